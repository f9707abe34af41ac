/*
 * Registers the savings and loan handlers under cuso_api, all reading and writing the per-phone
 * objects under the Db's savings key. Each handler is wrapped in h, so lookup helpers such as
 * need, cu, who, samePhone, sameBa, fullMember, area, loan, account, amount and date can stop a
 * request by throwing No, whose answer string becomes the response. Savings balances are summed
 * from the Mutasi lists by saldo and ssSaldo rather than stored, while loan balances live in
 * Saldo_Pinjaman. The payment handlers run inside synchronized (db) in one order: check the
 * amounts, debit CUSO Pay for the total plus the fee, record the history entry with addRiwayat,
 * then update the loan or account. A refused debit returns before any loan or account is changed.
 */
package stubserver;

import static stubserver.Checks.*;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement (stand-in for the credit union's PHP server).
 * Savings and loans (InfodanSetoran): the member overview and photo, loans (list, header,
 * mutations, instalment card, fixed and variable instalment payments), term deposits, daily
 * savings (list, mutations, deposit), ship savings (list, mutations, deposit), and member
 * savings (mutations, detail, payment).
 *
 * Seed: stubs/data/savings.json, "savings": {"Biaya_Transaksi_Koperasi": fee, PHONE: {...}} with
 * per member the overview fields, "Anggota" (member savings: SP/SW lebih-kurang, bills, status
 * flags, "Mutasi" from which the balances are summed), "Pinjaman" (loans with their schedule
 * fields and "Transaksi"), "Simpanan_Harian" and "Simpanan_Kapal" (accounts whose balance is the
 * running sum of their "Mutasi") and "Simpanan_Berjangka". Dates are stored yyyy-MM-dd and shown
 * dd-MM-yyyy.
 *
 * Every data call checks token (aboutit, or cuso_api_token where the app sends that), the
 * signature the app computes, cu_id, and the bearer token (unknown or expired: success "2"); the
 * account asked for must belong to the bearer's member. Payments debit CUSO Pay (amount plus
 * fee, refused when short), credit the loan or account, add a mutation and a history entry.
 */
public final class SavingsApi {
    private SavingsApi() {}

    /** History codes (Jenis_Transaksi) of this area's payments. */
    static final String JENIS_ANGSURAN = "4", JENIS_SETOR_SH = "5", JENIS_SETOR_SS = "6";

    static final String SHORT = "Saldo CUSO Pay Anda tidak mencukupi";

    /** A refusal answer thrown by the helpers below; h() turns it into the response. */
    static final class No extends Exception {
        final String answer;

        No(String answer) {
            super(answer);
            this.answer = answer;
        }
    }

    static Handler h(Handler inner) {
        return r -> {
            try {
                return inner.handle(r);
            } catch (No n) {
                return n.answer;
            }
        };
    }

    static void register(StubServer s) {
        Db db = s.db;
        String api = "cuso_api";

        // ---- overview -----------------------------------------------------------------------

        // InfoSetoran. signature SIG(no_hp+CU_ID+no_ba).
        s.on(api, "infoanggota_get_detail.php", h(r -> {
            String noHp = r.p("no_hp"), noBa = r.p("no_ba");
            need(checkA(r, noHp, cuId(), noBa));
            synchronized (db) {
                String hp = who(r, db);
                samePhone(hp, noHp);
                sameBa(db, hp, noBa);
                JSONObject m = db.member(hp), a = area(db, hp), aa = a.getJSONObject("Anggota");
                long[] ss = ssSaldo(aa);
                JSONObject info = new JSONObject()
                        .put("Nama", m.optString("Nama"))
                        .put("No_BA", m.optString("No_BA"))
                        .put("Nama_Unit_Kelompok", a.optString("Nama_Unit_Kelompok"))
                        .put("AA_Saldo_SP", s(ss[0])).put("AA_Saldo_SW", s(ss[1]))
                        .put("AA_Saldo_SS", s(ss[2])).put("AA_Saldo_SSukarela", s(ss[3]))
                        .put("AA_SW_Sampai_Dengan", aa.optString("AA_SW_Sampai_Dengan"))
                        .put("AA_Saldo_Lebih_Kurang", s(aa.optLong("SW_Lebih_Kurang")))
                        .put("Status_Penggunaan_SWK", aa.optString("Status_Penggunaan_SWK"))
                        .put("Status_Penggunaan_SSukarela", aa.optString("Status_Penggunaan_SSukarela"))
                        .put("Status_Penggunaan_DS", a.optString("Status_Penggunaan_DS"))
                        .put("Status_Penggunaan_IB", a.optString("Status_Penggunaan_IB"))
                        .put("Status_Denda_SW", aa.optString("Status_Denda_SW"))
                        .put("AA_DS_Lebih_Kurang", a.optString("AA_DS_Lebih_Kurang"))
                        .put("AA_IB_Lebih_Kurang", a.optString("AA_IB_Lebih_Kurang"))
                        .put("AA_Denda_Kurang", s(aa.optLong("Denda")))
                        .put("Jml_Piutang_Toko", s(a.optLong("Jml_Piutang_Toko")))
                        .put("Kategori_Anggota", m.optString("Kategori_Anggota"));
                JSONArray sh = a.getJSONArray("Simpanan_Harian");
                long saldoSh = 0;
                for (int i = 0; i < sh.length(); i++) saldoSh += saldo(sh.getJSONObject(i));
                info.put("Jml_Rek", s(sh.length())).put("Saldo_Simpanan", s(saldoSh));
                JSONArray sb = a.getJSONArray("Simpanan_Berjangka");
                long jmlSb = 0;
                for (int i = 0; i < sb.length(); i++) jmlSb += sb.getJSONObject(i).getLong("Jml_Simpanan");
                info.put("Jml_Sertifikat", s(sb.length())).put("Jml_Simpanan", s(jmlSb));
                JSONArray pj = a.getJSONArray("Pinjaman");
                long nPj = 0, saldoPj = 0;
                for (int i = 0; i < pj.length(); i++) {
                    long saldo = pj.getJSONObject(i).getLong("Saldo_Pinjaman");
                    if (saldo > 0) {
                        nPj++;
                        saldoPj += saldo;
                    }
                }
                info.put("Jml_Pinjaman", s(nPj)).put("Saldo_Pinjaman", s(saldoPj));
                JSONArray kapal = a.getJSONArray("Simpanan_Kapal");
                if (kapal.length() > 0) {
                    long saldoKapal = 0;
                    for (int i = 0; i < kapal.length(); i++) saldoKapal += saldo(kapal.getJSONObject(i));
                    info.put("Jml_Kapal", s(kapal.length())).put("Jml_SaldoSWKapal", s(saldoKapal));
                }
                return loaded("info", one(info));
            }
        }));

        // The member's photo (InfoSetoran, SipaMain): a GET with token=cuso_api_token, cu_id,
        // no_ba and a clock stamp; no bearer header. Answers the placeholder picture.
        s.on(api, "infoanggota_get_detail_pic.php", h(r -> {
            if (!tokenC(r)) return badToken();
            cu(r);
            String stamp = r.p("stamp", "");
            if (!stamp.matches("\\d{8,14}")) return fail("Parameter stamp tidak valid");
            if (db.memberByBa(r.p("no_ba")) == null) return fail("Anggota tidak ditemukan");
            return StubServer.imgAnswer("member.png");
        }));

        // ---- loans --------------------------------------------------------------------------

        // PJList. signature SIG(CU_ID+no_ba). Loans still owing.
        s.on(api, "pinjaman_get_list_pinjaman.php", h(r -> {
            String noBa = r.p("no_ba");
            need(checkA(r, cuId(), noBa));
            synchronized (db) {
                String hp = who(r, db);
                sameBa(db, hp, noBa);
                JSONArray pj = area(db, hp).getJSONArray("Pinjaman"), rows = new JSONArray();
                for (int i = 0; i < pj.length(); i++) {
                    JSONObject l = pj.getJSONObject(i);
                    if (l.getLong("Saldo_Pinjaman") <= 0) continue;
                    JSONObject row = new JSONObject();
                    for (String k : new String[]{"No_Pinjaman", "Kategori_Pembukuan_Jasa_Pinjaman", "Nama_Pinjaman",
                            "Jenis_Pembayaran", "Jenis_Angsuran", "Jumlah_Pinjaman", "Jangka_Waktu", "Suku_Bunga",
                            "Suku_Bunga_Yg_Disisihkan", "Saldo_Pinjaman", "Mutasi"}) {
                        row.put(k, l.get(k).toString());
                    }
                    rows.put(row.put("Tgl_Pinjam", tgl(l.getString("Tgl_Pinjam"))));
                }
                return loaded("pinjaman", rows);
            }
        }));

        // PJMutasi header. signature SIG(CU_ID+no_pj). message "Success" (the app tests it).
        s.on(api, "pinjaman_get_header.php", h(r -> {
            String noPj = r.p("no_pj");
            need(checkA(r, cuId(), noPj));
            synchronized (db) {
                JSONObject l = loan(db, who(r, db), noPj);
                return ok("Success")
                        .put("No_Pinjaman", noPj)
                        .put("Status_Potongan", l.getString("Status_Potongan"))
                        .put("Saldo_Pinjaman", s(l.getLong("Saldo_Pinjaman"))).toString();
            }
        }));

        // PJMutasi list. signature SIG(CU_ID+no_pj).
        s.on(api, "pinjaman_get_list_mutasi.php", h(r -> {
            String noPj = r.p("no_pj");
            need(checkA(r, cuId(), noPj));
            synchronized (db) {
                JSONArray tr = loan(db, who(r, db), noPj).getJSONArray("Transaksi"), rows = new JSONArray();
                for (int i = 0; i < tr.length(); i++) {
                    JSONObject t = tr.getJSONObject(i), row = new JSONObject();
                    for (java.util.Iterator<String> it = t.keys(); it.hasNext(); ) {
                        String k = it.next();
                        row.put(k, t.get(k).toString());
                    }
                    rows.put(row.put("Tgl_Transaksi", tgl(t.getString("Tgl_Transaksi"))));
                }
                return loaded("pinjaman", rows);
            }
        }));

        // KartuAngsuran: the fixed loan's instalments still to pay. signature SIG(CU_ID) only.
        s.on(api, "pinjaman_get_list_kartuangsuran.php", h(r -> {
            need(checkA(r, cuId()));
            synchronized (db) {
                JSONObject l = loan(db, who(r, db), r.p("no_pj"));
                JSONArray rows = new JSONArray();
                if ("0".equals(l.getString("Jenis_Pembayaran"))) {
                    long saldo = l.getLong("Saldo_Pinjaman");
                    for (int k = l.getInt("Angsuran_Terbayar") + 1; k <= l.getInt("Jangka_Waktu") && saldo > 0; k++) {
                        long pokok = Math.min(l.getLong("Angsuran_Pokok"), saldo);
                        long jasa = l.getLong("Jasa") + l.getLong("Jasa_Yg_Disisihkan");
                        rows.put(new JSONObject()
                                .put("Angsuran_Ke", s(k))
                                .put("Tgl_Angsuran", tgl(dueDate(l, k)))
                                .put("Besar_Angsuran", s(pokok + jasa + l.getLong("Adm_Pinjaman")))
                                .put("Angsuran_Pokok", s(pokok))
                                .put("Jasa", s(jasa)));
                        saldo -= pokok;
                    }
                }
                return loaded("pinjaman", rows);
            }
        }));

        // PJSetorAngsuranTetap load: the next instalment. signature SIG(no_hp+CU_ID).
        s.on(api, "pinjamantetap_setoran_get_detail.php", h(r -> fixedDetail(r, db, false)));
        s.on(api, "pinjamantetap_setoran_get_detail_acrual_base.php", h(r -> fixedDetail(r, db, true)));

        // PJSetorAngsuranTetap pay. The acrual form sends token=cuso_api_token (the app puts it last).
        s.on(api, "pinjamantetap_setoran_input.php", h(r -> fixedPay(r, db, false)));
        s.on(api, "pinjamantetap_setoran_input_acrual_base.php", h(r -> fixedPay(r, db, true)));

        // PJSetorAngsuranTidakTetap load. signature SIG(no_hp+CU_ID).
        s.on(api, "pinjamantidaktetap_setoran_get_detail.php", h(r -> {
            String noHp = r.p("no_hp");
            need(checkA(r, noHp, cuId()));
            cu(r);
            synchronized (db) {
                String hp = who(r, db);
                samePhone(hp, noHp);
                JSONObject l = variableLoan(db, hp, r.p("no_pj"));
                return loaded("info", one(new JSONObject()
                        .put("Saldo_CUSO_Pay", s(db.cusoPay(hp)))
                        .put("Biaya_Transaksi_Koperasi", s(fee(db)))
                        .put("Nama_Pinjaman", l.getString("Nama_Pinjaman"))
                        .put("Jumlah_Pinjaman", s(l.getLong("Jumlah_Pinjaman")))
                        .put("Saldo_Pinjaman", s(l.getLong("Saldo_Pinjaman")))
                        .put("Tgl_Angsur_Terakhir", tgl(l.getString("Tgl_Angsur_Terakhir")))
                        .put("Jasa", s(l.getLong("Jasa")))
                        .put("Jasa_Yg_Disisihkan", s(l.getLong("Jasa_Yg_Disisihkan")))
                        .put("Denda", s(l.getLong("Denda")))
                        .put("Denda_Lewat_Perjanjian", s(l.getLong("Denda_Lewat_Perjanjian")))));
            }
        }));

        // PJSetorAngsuranTidakTetap pay: the member's principal plus the running jasa and fines.
        s.on(api, "pinjamantidaktetap_setoran_input.php", h(r -> {
            String id = r.p("id_anggota");
            need(checkA(r, id, cuId()));
            cu(r);
            synchronized (db) {
                String hp = who(r, db);
                samePhone(hp, id);
                JSONObject l = variableLoan(db, hp, r.p("no_pj"));
                long pokok = amount(r, "angsuran_pokok");
                if (pokok > l.getLong("Saldo_Pinjaman")) {
                    return fail("Jumlah pembayaran Angsuran Pokok tidak boleh melebihi Saldo Pinjaman");
                }
                long jasa = l.getLong("Jasa"), sisih = l.getLong("Jasa_Yg_Disisihkan");
                long denda = l.getLong("Denda"), lewat = l.getLong("Denda_Lewat_Perjanjian");
                sameParts(r, jasa, sisih, denda, lewat);
                long total = pokok + jasa + sisih + denda + lewat;
                if (total <= 0) return fail("Total Transaksi harus lebih dari 0");
                if (amount(r, "jml_setoran") != total) return fail("Jumlah setoran tidak sesuai dengan rincian angsuran");
                long fee = fee(db);
                if (!db.debit(hp, total + fee)) return fail(SHORT);
                String kode = db.addRiwayat(hp, "1", JENIS_ANGSURAN, "Angsuran Pinjaman",
                        "Angsuran " + l.getString("Nama_Pinjaman") + " " + l.getString("No_Pinjaman"), total, 0, fee, "1");
                l.put("Saldo_Pinjaman", l.getLong("Saldo_Pinjaman") - pokok);
                l.put("Jasa", 0).put("Jasa_Yg_Disisihkan", 0).put("Denda", 0).put("Denda_Lewat_Perjanjian", 0);
                l.put("Tgl_Angsur_Terakhir", LocalDate.now().toString());
                addLoanTrx(l, kode, pokok, jasa, sisih, denda, lewat, 0, "Angsuran via CUSO Mobile");
                return ok("Transaksi berhasil").put("Kode_Transaksi", kode).toString();
            }
        }));

        // ---- term deposits, daily savings, ship savings --------------------------------------

        // SBList. signature SIG(CU_ID+no_ba).
        s.on(api, "simpananberjangka_get_list.php", h(r -> {
            String noBa = r.p("no_ba");
            need(checkA(r, cuId(), noBa));
            synchronized (db) {
                String hp = who(r, db);
                sameBa(db, hp, noBa);
                JSONArray sb = area(db, hp).getJSONArray("Simpanan_Berjangka"), rows = new JSONArray();
                for (int i = 0; i < sb.length(); i++) {
                    JSONObject b = sb.getJSONObject(i);
                    rows.put(new JSONObject()
                            .put("No_SertifikatSB", b.getString("No_SertifikatSB"))
                            .put("No_RekeningSH", b.getString("No_RekeningSH"))
                            .put("Jenis_Simpanan_Berjangka", b.getString("Jenis_Simpanan_Berjangka"))
                            .put("Jml_Simpanan", s(b.getLong("Jml_Simpanan")))
                            .put("Jangka_Waktu", b.get("Jangka_Waktu").toString())
                            .put("Suku_Bunga", b.get("Suku_Bunga").toString())
                            .put("Suku_Bunga_Saat_Ini", b.get("Suku_Bunga_Saat_Ini").toString())
                            .put("Tgl_Mulai", tgl(b.getString("Tgl_Mulai")))
                            .put("Jatuh_Tempo_Awal", tgl(b.getString("Jatuh_Tempo_Awal")))
                            .put("Jatuh_Tempo_Sekarang", tgl(b.getString("Jatuh_Tempo_Sekarang")))
                            .put("Jml_Bunga", s(b.getLong("Jml_Bunga")))
                            .put("Auto_Rollover", b.getString("Auto_Rollover")));
                }
                return loaded("berjangka", rows);
            }
        }));

        // SHList. signature SIG(CU_ID+no_ba).
        s.on(api, "simpananharian_get_list_simpanan_new.php", h(r -> {
            String noBa = r.p("no_ba");
            need(checkA(r, cuId(), noBa));
            synchronized (db) {
                String hp = who(r, db);
                sameBa(db, hp, noBa);
                JSONArray sh = area(db, hp).getJSONArray("Simpanan_Harian"), rows = new JSONArray();
                for (int i = 0; i < sh.length(); i++) {
                    JSONObject a = sh.getJSONObject(i);
                    rows.put(new JSONObject()
                            .put("No_RekeningSH", a.getString("No_RekeningSH"))
                            .put("Nama_Golongan", a.getString("Nama_Golongan"))
                            .put("Saldo_Simpanan", s(saldo(a)))
                            .put("Tgl_Transaksi_Terakhir", tgl(lastDate(a)))
                            .put("Nama", db.member(hp).optString("Nama"))
                            .put("Nama_QQ", a.getString("Nama_QQ"))
                            .put("Keterangan", a.getString("Keterangan"))
                            .put("Jangka_Waktu", a.getString("Jangka_Waktu"))
                            .put("Tgl_Jatuh_Tempo", a.getString("Tgl_Jatuh_Tempo"))
                            .put("Saldo_Simpanan_Diagunkan", s(a.getLong("Saldo_Simpanan_Diagunkan")))
                            .put("Kewajiban_Setor_Perbulan", a.getString("Kewajiban_Setor_Perbulan"))
                            .put("Besar_Kewajiban_Simpanan", s(a.getLong("Besar_Kewajiban_Simpanan")))
                            .put("Besar_Tagihan", s(a.getLong("Saldo_Simpanan_Seharusnya") - a.getLong("Saldo_Tersetor"))));
                }
                return loaded("sibuhar", rows);
            }
        }));

        // SHMutasi, and SKMutasi with a ship number as no_rek. signature SIG(CU_ID+no_rek).
        // Rows dated tgl_awal..tgl_akhir (yyyy-MM-dd, inclusive), with the running balance.
        s.on(api, "simpananharian_get_list_mutasi.php", h(r -> {
            String noRek = r.p("no_rek");
            need(checkA(r, cuId(), noRek));
            cu(r);
            LocalDate from = date(r.p("tgl_awal")), to = date(r.p("tgl_akhir"));
            synchronized (db) {
                JSONObject acc = account(area(db, who(r, db)), noRek);
                JSONArray mut = acc.getJSONArray("Mutasi"), rows = new JSONArray();
                long saldo = 0;
                for (int i = 0; i < mut.length(); i++) {
                    JSONObject t = mut.getJSONObject(i);
                    saldo += t.getLong("Kredit") - t.getLong("Debit");
                    LocalDate d = LocalDate.parse(t.getString("Tgl_Transaksi"));
                    if (d.isBefore(from) || d.isAfter(to)) continue;
                    rows.put(new JSONObject()
                            .put("Kode_Sandi", t.getString("Kode_Sandi"))
                            .put("Tgl_Transaksi", tgl(t.getString("Tgl_Transaksi")))
                            .put("Debit", s(t.getLong("Debit")))
                            .put("Kredit", s(t.getLong("Kredit")))
                            .put("Saldo", s(saldo))
                            .put("Keterangan", t.getString("Keterangan")));
                }
                return loaded("sibuhar", rows);
            }
        }));

        // SHSetor load. signature SIG(no_hp+CU_ID).
        s.on(api, "simpananharian_setoran_get_detail.php", h(r -> {
            String noHp = r.p("no_hp");
            need(checkA(r, noHp, cuId()));
            cu(r);
            synchronized (db) {
                String hp = who(r, db);
                samePhone(hp, noHp);
                JSONObject a = account(area(db, hp), r.p("no_rek"));
                return loaded("info", one(new JSONObject()
                        .put("Saldo_CUSO_Pay", s(db.cusoPay(hp)))
                        .put("Biaya_Transaksi_Koperasi", s(fee(db)))
                        .put("Saldo_Simpanan", s(saldo(a)))
                        .put("Minimum_Setoran", s(a.getLong("Minimum_Setoran")))
                        .put("Kewajiban_Setor_Perbulan", a.getString("Kewajiban_Setor_Perbulan"))
                        .put("Besar_Kewajiban_Simpanan", s(a.getLong("Besar_Kewajiban_Simpanan")))
                        .put("Saldo_Tersetor", s(a.getLong("Saldo_Tersetor")))
                        .put("Saldo_Simpanan_Seharusnya", s(a.getLong("Saldo_Simpanan_Seharusnya")))
                        .put("Nama_Golongan", a.getString("Nama_Golongan"))));
            }
        }));

        // SHSetor pay: id_anggota, norek_sh, jml_setoran. signature SIG(id_anggota+CU_ID).
        s.on(api, "simpananharian_setoran_input.php", h(r -> {
            String id = r.p("id_anggota");
            need(checkA(r, id, cuId()));
            cu(r);
            synchronized (db) {
                String hp = who(r, db);
                samePhone(hp, id);
                JSONObject a = account(area(db, hp), r.p("norek_sh"));
                long jml = amount(r, "jml_setoran");
                if (jml <= 0) return fail("Nominal Setor tidak boleh 0");
                if ("1".equals(a.getString("Kewajiban_Setor_Perbulan")) && jml < a.getLong("Minimum_Setoran")) {
                    return fail("Jml Setoran harus lebih dari Minimum Setor");
                }
                long fee = fee(db);
                if (!db.debit(hp, jml + fee)) return fail(SHORT);
                String kode = db.addRiwayat(hp, "1", JENIS_SETOR_SH, "Setoran Simpanan Harian",
                        "Setoran " + a.getString("Nama_Golongan") + " " + r.p("norek_sh"), jml, 0, fee, "1");
                a.put("Saldo_Tersetor", a.getLong("Saldo_Tersetor") + jml);
                a.getJSONArray("Mutasi").put(new JSONObject()
                        .put("Kode_Sandi", "29").put("Tgl_Transaksi", LocalDate.now().toString())
                        .put("Debit", 0).put("Kredit", jml).put("Keterangan", "Setoran via CUSO Mobile " + kode));
                return ok("Transaksi berhasil").put("Kode_Transaksi", kode).toString();
            }
        }));

        // SKList. signature SIG(CU_ID+no_ba).
        s.on(api, "simpanankapal_get_list_kapal.php", h(r -> {
            String noBa = r.p("no_ba");
            need(checkA(r, cuId(), noBa));
            synchronized (db) {
                String hp = who(r, db);
                sameBa(db, hp, noBa);
                JSONArray k = area(db, hp).getJSONArray("Simpanan_Kapal"), rows = new JSONArray();
                for (int i = 0; i < k.length(); i++) {
                    JSONObject a = k.getJSONObject(i);
                    rows.put(new JSONObject()
                            .put("No_Kapal", a.getString("No_Kapal"))
                            .put("Nama_Kapal", a.getString("Nama_Kapal"))
                            .put("Saldo_SW", s(saldo(a)))
                            .put("Tgl_Transaksi_Terakhir", tgl(lastDate(a))));
                }
                return loaded("sw_kapal", rows);
            }
        }));

        // ---- member savings (full members only) -----------------------------------------------

        // SSMutasi list. signature SIG(CU_ID+no_ba); tgl_awal..tgl_akhir inclusive.
        s.on(api, "simpanananggota_get_list_mutasi.php", h(r -> {
            String noBa = r.p("no_ba");
            need(checkA(r, cuId(), noBa));
            cu(r);
            LocalDate from = date(r.p("tgl_awal")), to = date(r.p("tgl_akhir"));
            synchronized (db) {
                String hp = fullMember(r, db, noBa);
                JSONArray mut = area(db, hp).getJSONObject("Anggota").getJSONArray("Mutasi"), rows = new JSONArray();
                for (int i = 0; i < mut.length(); i++) {
                    JSONObject t = mut.getJSONObject(i);
                    LocalDate d = LocalDate.parse(t.getString("Tgl_Transaksi"));
                    if (d.isBefore(from) || d.isAfter(to)) continue;
                    rows.put(new JSONObject()
                            .put("Kode_Transaksi", t.getString("Kode_Transaksi"))
                            .put("Kode_Sandi", t.getString("Kode_Sandi"))
                            .put("Tgl_Transaksi", tgl(t.getString("Tgl_Transaksi")))
                            .put("Jumlah", s(ssJumlah(t))));
                }
                return loaded("saham", rows);
            }
        }));

        // SSMutasi detail of one transaction (kode). signature SIG(CU_ID+no_ba).
        s.on(api, "simpanananggota_get_detail_mutasi.php", h(r -> {
            String noBa = r.p("no_ba"), kode = r.p("kode", "");
            need(checkA(r, cuId(), noBa));
            cu(r);
            synchronized (db) {
                String hp = fullMember(r, db, noBa);
                JSONArray mut = area(db, hp).getJSONObject("Anggota").getJSONArray("Mutasi");
                long sp = 0, sw = 0, sk = 0, ssk = 0;
                for (int i = 0; i < mut.length(); i++) {
                    JSONObject t = mut.getJSONObject(i);
                    sp += t.getLong("Jml_SP");
                    sw += t.getLong("Jml_SW");
                    sk += t.getLong("Jml_SS");
                    ssk += t.getLong("Jml_SSukarela");
                    if (!kode.equals(t.getString("Kode_Transaksi"))) continue;
                    return loaded("saham", one(new JSONObject()
                            .put("Kode_Transaksi", kode)
                            .put("Kode_Sandi", t.getString("Kode_Sandi"))
                            .put("Tgl_Transaksi", tgl(t.getString("Tgl_Transaksi")))
                            .put("Jml_SP", s(t.getLong("Jml_SP"))).put("Jml_SW", s(t.getLong("Jml_SW")))
                            .put("Jml_SS", s(t.getLong("Jml_SS"))).put("Jml_SSukarela", s(t.getLong("Jml_SSukarela")))
                            .put("Jml_Denda", s(t.getLong("Jml_Denda")))
                            .put("Jumlah", s(ssJumlah(t)))
                            .put("Saldo_SP", s(sp)).put("Saldo_SW", s(sw)).put("Saldo_SS", s(sk)).put("Saldo_SSukarela", s(ssk))
                            .put("Saldo", s(sp + sw + sk + ssk))
                            .put("Saham", s(sp + sw))
                            .put("Denda", s(t.getLong("Jml_Denda")))
                            .put("Kode_Cabang", t.getString("Kode_Cabang"))
                            .put("Keterangan", t.getString("Keterangan"))));
                }
                return fail("Transaksi tidak ditemukan");
            }
        }));

        // SSSetor load. signature SIG(no_hp+CU_ID). Negative bills are amounts owed.
        s.on(api, "simpanananggota_setoran_get_detail.php", h(r -> {
            String noHp = r.p("no_hp");
            need(checkA(r, noHp, cuId()));
            cu(r);
            synchronized (db) {
                String hp = fullMember(r, db, r.p("no_ba"));
                samePhone(hp, noHp);
                JSONObject aa = area(db, hp).getJSONObject("Anggota");
                long[] ss = ssSaldo(aa);
                return loaded("info", one(new JSONObject()
                        .put("Saldo_CUSO_Pay", s(db.cusoPay(hp)))
                        .put("Biaya_Transaksi_Koperasi", s(fee(db)))
                        .put("AA_Saldo_SP", s(ss[0])).put("AA_Saldo_SW", s(ss[1]))
                        .put("AA_Saldo_SS", s(ss[2])).put("AA_Saldo_SSukarela", s(ss[3]))
                        .put("AA_SW_Sampai_Dengan", aa.optString("AA_SW_Sampai_Dengan"))
                        .put("SW_Kurang_Lebih", s(aa.getLong("SW_Lebih_Kurang")))
                        .put("SP_Kurang_Lebih", s(aa.getLong("SP_Lebih_Kurang")))
                        .put("Nominal_Tagihan_Denda", s(aa.getLong("Denda")))
                        .put("AA_Denda_Kurang", s(aa.getLong("Denda")))
                        .put("Status_Penggunaan_SWK", aa.getString("Status_Penggunaan_SWK"))
                        .put("Status_Setoran_SWK", aa.getString("Status_Setoran_SWK"))
                        .put("Status_Penggunaan_SSukarela", aa.getString("Status_Penggunaan_SSukarela"))
                        .put("Status_Denda_SW", aa.getString("Status_Denda_SW"))
                        .put("AA_Tagihan_Pokok", s(aa.getLong("SP_Lebih_Kurang")))
                        .put("AA_Tagihan_Wajib", s(aa.getLong("SW_Lebih_Kurang")))
                        .put("Tagihan_SS", s(aa.getLong("Tagihan_SS")))));
            }
        }));

        // SSSetor pay: jml_sp, jml_sw, jml_ss (kapitalisasi), jml_ssukarela, jml_denda.
        s.on(api, "simpanananggota_setoran_input.php", h(r -> {
            String id = r.p("id_anggota");
            need(checkA(r, id, cuId()));
            cu(r);
            synchronized (db) {
                String hp = fullMember(r, db, r.p("no_ba"));
                samePhone(hp, id);
                JSONObject aa = area(db, hp).getJSONObject("Anggota");
                long sp = amount(r, "jml_sp"), sw = amount(r, "jml_sw"), sk = amount(r, "jml_ss");
                long ssk = amount(r, "jml_ssukarela"), denda = amount(r, "jml_denda");
                if (sk > 0 && "1".equals(aa.getString("Status_Penggunaan_SWK"))) return fail("Simpanan Kapitalisasi tidak digunakan");
                if (ssk > 0 && "1".equals(aa.getString("Status_Penggunaan_SSukarela"))) return fail("Simpanan Sukarela tidak digunakan");
                if (denda > aa.getLong("Denda")) return fail("Jumlah denda melebihi tagihan denda");
                long total = sp + sw + sk + ssk + denda;
                if (total <= 0) return fail("Nominal Setor tidak boleh 0");
                long fee = fee(db);
                if (!db.debit(hp, total + fee)) return fail(SHORT);
                String kode = db.addRiwayat(hp, "1", JENIS_SETOR_SS, "Setoran Simpanan Anggota",
                        "Setoran simpanan anggota BA " + db.member(hp).optString("No_BA"), total, 0, fee, "1");
                aa.put("SP_Lebih_Kurang", aa.getLong("SP_Lebih_Kurang") + sp);
                aa.put("SW_Lebih_Kurang", aa.getLong("SW_Lebih_Kurang") + sw);
                aa.put("Tagihan_SS", Math.max(0, aa.getLong("Tagihan_SS") - sk));
                aa.put("Denda", aa.getLong("Denda") - denda);
                aa.getJSONArray("Mutasi").put(new JSONObject()
                        .put("Kode_Transaksi", kode).put("Kode_Sandi", "18").put("Tgl_Transaksi", LocalDate.now().toString())
                        .put("Jml_SP", sp).put("Jml_SW", sw).put("Jml_SS", sk).put("Jml_SSukarela", ssk).put("Jml_Denda", denda)
                        .put("Kode_Cabang", cuId()).put("Keterangan", "Setoran via CUSO Mobile"));
                return ok("Transaksi berhasil").put("Kode_Transaksi", kode).toString();
            }
        }));
    }

    // ---- fixed instalments ----------------------------------------------------------------------

    static String fixedDetail(Req r, Db db, boolean acrual) throws Exception {
        String noHp = r.p("no_hp");
        need(checkA(r, noHp, cuId()));
        cu(r);
        synchronized (db) {
            String hp = who(r, db);
            samePhone(hp, noHp);
            JSONObject l = fixedLoan(db, hp, r.p("no_pj"), acrual);
            int k = l.getInt("Angsuran_Terbayar") + 1;
            return loaded("info", one(new JSONObject()
                    .put("Saldo_CUSO_Pay", s(db.cusoPay(hp)))
                    .put("Biaya_Transaksi_Koperasi", s(fee(db)))
                    .put("Nama_Pinjaman", l.getString("Nama_Pinjaman"))
                    .put("Jumlah_Pinjaman", s(l.getLong("Jumlah_Pinjaman")))
                    .put("Saldo_Pinjaman", s(l.getLong("Saldo_Pinjaman")))
                    .put("Angsuran_Ke", s(k))
                    .put("Angsuran_Pokok", s(pokok(l)))
                    .put("Adm_Pinjaman", s(l.getLong("Adm_Pinjaman")))
                    .put("Jasa", s(l.getLong("Jasa")))
                    .put("Jasa_Yg_Disisihkan", s(l.getLong("Jasa_Yg_Disisihkan")))
                    .put("Denda", s(l.getLong("Denda")))
                    .put("Denda_Lewat_Perjanjian", s(l.getLong("Denda_Lewat_Perjanjian")))
                    .put("Kode_KartuAngsuran", kodeKa(l, k))));
        }
    }

    static String fixedPay(Req r, Db db, boolean acrual) throws Exception {
        String id = r.p("id_anggota");
        if (acrual) need(checkC(r, id, cuId()));
        else need(checkA(r, id, cuId()));
        cu(r);
        synchronized (db) {
            String hp = who(r, db);
            samePhone(hp, id);
            JSONObject l = fixedLoan(db, hp, r.p("no_pj"), acrual);
            int k = l.getInt("Angsuran_Terbayar") + 1;
            if (!kodeKa(l, k).equals(r.p("kode_ka"))) return fail("Angsuran ini sudah dibayar atau tidak ditemukan");
            long pokok = pokok(l), jasa = l.getLong("Jasa"), sisih = l.getLong("Jasa_Yg_Disisihkan");
            long denda = l.getLong("Denda"), lewat = l.getLong("Denda_Lewat_Perjanjian");
            long adm = acrual ? l.getLong("Adm_Pinjaman") : 0;
            if (amount(r, "angsuran_pokok") != pokok || (acrual && amount(r, "admin") != adm)) {
                return fail("Rincian angsuran tidak sesuai, silakan muat ulang");
            }
            sameParts(r, jasa, sisih, denda, lewat);
            long total = pokok + jasa + sisih + denda + lewat + adm;
            if (amount(r, "jml_setoran") != total) return fail("Jumlah setoran tidak sesuai dengan rincian angsuran");
            long fee = fee(db);
            if (!db.debit(hp, total + fee)) return fail(SHORT);
            String kode = db.addRiwayat(hp, "1", JENIS_ANGSURAN, "Angsuran Pinjaman",
                    "Angsuran ke-" + k + " " + l.getString("Nama_Pinjaman") + " " + l.getString("No_Pinjaman"), total, 0, fee, "1");
            l.put("Angsuran_Terbayar", k);
            l.put("Saldo_Pinjaman", l.getLong("Saldo_Pinjaman") - pokok);
            l.put("Denda", 0).put("Denda_Lewat_Perjanjian", 0);
            addLoanTrx(l, kode, pokok, jasa, sisih, denda, lewat, adm, "Angsuran ke-" + k + " via CUSO Mobile");
            return ok("Transaksi berhasil").put("Kode_Transaksi", kode).toString();
        }
    }

    /** The principal of the next instalment: the scheduled amount, at most the balance. */
    static long pokok(JSONObject l) throws Exception {
        return Math.min(l.getLong("Angsuran_Pokok"), l.getLong("Saldo_Pinjaman"));
    }

    static String kodeKa(JSONObject l, int k) throws Exception {
        return "KA" + l.getString("No_Pinjaman").substring(2) + String.format("%03d", k);
    }

    static String dueDate(JSONObject l, int k) throws Exception {
        return LocalDate.parse(l.getString("Tgl_Angsuran_Pertama")).plusMonths(k - 1).toString();
    }

    static void addLoanTrx(JSONObject l, String kode, long pokok, long jasa, long sisih, long denda, long lewat,
                           long adm, String ket) throws Exception {
        l.getJSONArray("Transaksi").put(new JSONObject()
                .put("Kode_Transaksi", kode).put("Tgl_Transaksi", LocalDate.now().toString()).put("Kode_Sandi", "15")
                .put("Angsuran", pokok).put("Bunga", jasa).put("Bunga_Yg_Disisihkan", sisih)
                .put("Denda", denda).put("Denda_Jt_Tempo", lewat).put("Administrasi", adm).put("Bunga_Batal", 0)
                .put("Saldo", l.getLong("Saldo_Pinjaman")).put("Bunga_Kurang", 0).put("Keterangan", ket));
    }

    /** The jasa and fines the app sends back must be the ones it was given. */
    static void sameParts(Req r, long jasa, long sisih, long denda, long lewat) throws No {
        if (amount(r, "jasa") != jasa || amount(r, "jasa_disisihkan") != sisih
                || amount(r, "denda") != denda || amount(r, "denda_lewat_perjanjian") != lewat) {
            throw new No(fail("Rincian angsuran tidak sesuai, silakan muat ulang"));
        }
    }

    // ---- lookups (each throws No with the refusal) ---------------------------------------------

    static void need(String refusal) throws No {
        if (refusal != null) throw new No(refusal);
    }

    static void cu(Req r) throws No {
        if (!cuId().equals(r.p("cu_id"))) throw new No(fail("CU tidak dikenal"));
    }

    /** The bearer's member; an unknown or expired token gets success "2". */
    static String who(Req r, Db db) throws No {
        String hp = auth(r);
        if (hp == null) throw new No(expired());
        return hp;
    }

    static void samePhone(String hp, String noHp) throws No {
        if (!hp.equals(noHp == null ? null : noHp.trim())) throw new No(fail("Nomor ponsel tidak sesuai dengan akun"));
    }

    static void sameBa(Db db, String hp, String noBa) throws No {
        if (noBa == null || !noBa.trim().equals(db.member(hp).optString("No_BA"))) {
            throw new No(fail("Nomor BA tidak sesuai dengan akun"));
        }
    }

    /** The bearer's member, with this BA, a full member (Kategori_Anggota "0"). */
    static String fullMember(Req r, Db db, String noBa) throws No {
        String hp = who(r, db);
        sameBa(db, hp, noBa);
        if (!"0".equals(db.member(hp).optString("Kategori_Anggota"))) {
            throw new No(fail("Calon Anggota Tidak Diizinkan Mengakses Fitur ini"));
        }
        return hp;
    }

    static JSONObject area(Db db, String hp) throws No {
        JSONObject a = db.obj("savings").optJSONObject(hp);
        if (a == null) throw new No(fail("Data simpanan dan pinjaman anggota tidak ditemukan"));
        return a;
    }

    static long fee(Db db) {
        return db.obj("savings").optLong("Biaya_Transaksi_Koperasi", 0);
    }

    static JSONObject loan(Db db, String hp, String noPj) throws Exception {
        JSONArray pj = area(db, hp).getJSONArray("Pinjaman");
        for (int i = 0; i < pj.length(); i++) {
            if (pj.getJSONObject(i).getString("No_Pinjaman").equals(noPj == null ? null : noPj.trim())) return pj.getJSONObject(i);
        }
        throw new No(fail("Pinjaman tidak ditemukan"));
    }

    /** A fixed-instalment loan of this bookkeeping kind with an instalment left to pay. */
    static JSONObject fixedLoan(Db db, String hp, String noPj, boolean acrual) throws Exception {
        JSONObject l = loan(db, hp, noPj);
        if (!"0".equals(l.getString("Jenis_Pembayaran"))) throw new No(fail("Pinjaman ini bukan pinjaman angsuran tetap"));
        if (!(acrual ? "1" : "0").equals(l.getString("Kategori_Pembukuan_Jasa_Pinjaman"))) {
            throw new No(fail("Jenis pembukuan jasa pinjaman tidak sesuai"));
        }
        if (l.getLong("Saldo_Pinjaman") <= 0 || l.getInt("Angsuran_Terbayar") >= l.getInt("Jangka_Waktu")) {
            throw new No(fail("Tidak ada angsuran untuk dibayar"));
        }
        return l;
    }

    static JSONObject variableLoan(Db db, String hp, String noPj) throws Exception {
        JSONObject l = loan(db, hp, noPj);
        if ("0".equals(l.getString("Jenis_Pembayaran"))) throw new No(fail("Pinjaman ini bukan pinjaman angsuran tidak tetap"));
        return l;
    }

    static JSONObject dailyAccount(JSONObject area, String noRek) throws Exception {
        JSONArray sh = area.getJSONArray("Simpanan_Harian");
        for (int i = 0; i < sh.length(); i++) {
            if (sh.getJSONObject(i).getString("No_RekeningSH").equals(noRek)) return sh.getJSONObject(i);
        }
        throw new No(fail("Rekening simpanan tidak ditemukan"));
    }

    /** A daily-savings account or a ship (SKMutasi, and the SHSetor it opens, ask with the ship number). */
    static JSONObject account(JSONObject area, String noRek) throws Exception {
        JSONArray k = area.getJSONArray("Simpanan_Kapal");
        for (int i = 0; i < k.length(); i++) {
            if (k.getJSONObject(i).getString("No_Kapal").equals(noRek)) return k.getJSONObject(i);
        }
        return dailyAccount(area, noRek);
    }

    // ---- values ---------------------------------------------------------------------------------

    /** Balance of an account kept as a list of mutations (Kredit - Debit). */
    static long saldo(JSONObject acc) throws Exception {
        JSONArray m = acc.getJSONArray("Mutasi");
        long s = 0;
        for (int i = 0; i < m.length(); i++) s += m.getJSONObject(i).getLong("Kredit") - m.getJSONObject(i).getLong("Debit");
        return s;
    }

    static String lastDate(JSONObject acc) throws Exception {
        JSONArray m = acc.getJSONArray("Mutasi");
        return m.length() == 0 ? "" : m.getJSONObject(m.length() - 1).getString("Tgl_Transaksi");
    }

    /** Member-savings balances SP, SW, SS (kapitalisasi), SSukarela: the sums of the mutations. */
    static long[] ssSaldo(JSONObject aa) throws Exception {
        long[] s = new long[4];
        JSONArray m = aa.getJSONArray("Mutasi");
        for (int i = 0; i < m.length(); i++) {
            JSONObject t = m.getJSONObject(i);
            s[0] += t.getLong("Jml_SP");
            s[1] += t.getLong("Jml_SW");
            s[2] += t.getLong("Jml_SS");
            s[3] += t.getLong("Jml_SSukarela");
        }
        return s;
    }

    static long ssJumlah(JSONObject t) throws Exception {
        return t.getLong("Jml_SP") + t.getLong("Jml_SW") + t.getLong("Jml_SS") + t.getLong("Jml_SSukarela") + t.getLong("Jml_Denda");
    }

    /** A whole, non-negative amount parameter; anything else is refused. */
    static long amount(Req r, String name) throws No {
        String v = r.p(name, "").trim();
        if (!v.matches("\\d+(\\.0+)?")) throw new No(fail("Nominal " + name + " tidak valid"));
        return Long.parseLong(v.replaceAll("\\.0+$", ""));
    }

    static LocalDate date(String v) throws No {
        try {
            return LocalDate.parse(v == null ? "" : v.trim());
        } catch (DateTimeParseException e) {
            throw new No(fail("Format tanggal tidak valid"));
        }
    }

    /** yyyy-MM-dd as dd-MM-yyyy. */
    static String tgl(String iso) {
        if (iso == null || !iso.matches("\\d{4}-\\d{2}-\\d{2}")) return iso;
        return iso.substring(8) + "-" + iso.substring(5, 7) + "-" + iso.substring(0, 4);
    }

    static String s(long v) {
        return String.valueOf(v);
    }
}
