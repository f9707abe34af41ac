package stubserver;

import static stubserver.Checks.*;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement (stand-in for the credit union's PHP server).
 * Top-up and transfer (cashin/, cashout/): fixed and open virtual accounts, top-up from savings,
 * transfers to members and to bank accounts, the favourites (shared with billers/) and
 * riwayat_get_last_trx (shared). Under base "doku" a plain stand-in for the VA and bank-transfer
 * gateway (jokul_bni/bsi, DOKU_Transfer_Dana(_Inquiry), DOKU_CASHOUT_inquiry/remit).
 * Seed: stubs/data/transfer.json, key "transfer" (fixed_va, open_va, fees, banks, bank_accounts
 * (bank code -> account -> holder), no_id, simpanan (phone -> savings accounts), favourites
 * (phone -> [{Jenis_Billers, ID_Pelanggan, Nomor_Ponsel, Nama, Nama_Bank}])).
 */
public final class TransferApi {
    private TransferApi() {}

    /** Jenis_Transaksi codes recorded here ("14" is billers, which shows the status row). */
    static final String JENIS_TOPUP_VA = "1", JENIS_TOPUP_SIMPANAN = "2", JENIS_TRANSFER_SESAMA = "3", JENIS_TRANSFER_BANK = "4";

    private static int counter;

    static void register(StubServer s) {
        Db db = s.db;
        String api = "cuso_api";

        // ---- top-up -------------------------------------------------------------------------

        // DetailVA: the fixed VA of a bank (prefix + last 8 digits of the phone, made by the app).
        s.on(api, "va_get_detail.php", r -> {
            String cc = r.p("cc");
            String no = checkA(r, cc);
            if (no != null) return no;
            if (auth(r) == null) return expired();
            JSONObject va = data(db).getJSONObject("fixed_va").optJSONObject(cc == null ? "" : cc);
            if (va == null) return fail("Bank tidak ditemukan");
            return loaded("va", one(json("VA_Prefix", va.getString("VA_Prefix"), "Bank", va.getString("Bank"),
                    "Manual_URL", s.baseUrl() + api + "/manual_VA/" + va.getString("Manual") + "_manual.php")));
        });

        for (String bank : new String[]{"bni", "bsi", "bri", "cimb", "mandiri", "permata"}) {
            s.on(api, "manual_VA/" + bank + "_manual.php", r -> manual(bank.toUpperCase()));
        }

        // CloseVA (gateway stand-in): an open VA for the member and amount.
        for (String bank : new String[]{"bni", "bsi"}) {
            s.on("doku", "jokul_" + bank + ".php", r -> {
                String noHp = r.p("id_anggota");
                String no = checkA(r, noHp, cuId(), r.p("no_ba"));
                if (no != null) return no;
                if (!mine(r, noHp)) return expired();
                synchronized (db) {
                    JSONObject m = db.member(noHp);
                    if (!m.optString("No_BA").equals(r.p("no_ba"))) return fail("Data anggota tidak sesuai");
                    JSONObject ov = data(db).getJSONObject("open_va");
                    long amount = amount(r.p("amount"));
                    if (amount < ov.getLong("Minimum")) return fail("Minimal Topup Rp10.000");
                    if (amount > ov.getLong("Maximum")) return fail("Maksimal Topup melebihi batas");
                    int n = ++counter;
                    String va = ov.getJSONObject(bank).getString("Prefix") + noHp.substring(noHp.length() - 8)
                            + String.format("%04d", n % 10000);
                    LocalDateTime now = LocalDateTime.now();
                    DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
                    String invoice = "INV-" + bank.toUpperCase() + "-" + now.format(f) + "-" + n;
                    return new JSONObject()
                            .put("order", json("invoice_number", invoice, "amount", amount))
                            .put("virtual_account_info", json(
                                    "virtual_account_number", va,
                                    "how_to_pay_page", s.baseUrl() + api + "/manual_VA/" + bank + "_manual.php",
                                    "how_to_pay_api", "",
                                    "created_date", now.format(f),
                                    "expired_date", now.plusHours(ov.getLong("Expired_Hours")).format(f)))
                            .put("customer", json("name", r.p("nama", ""), "email", r.p("email", "")))
                            .toString();
                }
            });
        }

        // TabunganList: the member's savings accounts usable for top-up.
        s.on(api, "topupsimpananharian_get_list_simpanan.php", r -> {
            String noBa = r.p("no_ba");
            String no = checkA(r, cuId(), noBa);
            if (no != null) return no;
            String noHp = auth(r);
            if (noHp == null) return expired();
            synchronized (db) {
                if (!db.member(noHp).optString("No_BA").equals(noBa)) return fail("Data anggota tidak sesuai");
                JSONArray rows = new JSONArray();
                JSONArray acc = simpanan(db, noHp);
                for (int i = 0; i < acc.length(); i++) rows.put(row(acc.getJSONObject(i)));
                return loaded("sibuhar", rows);
            }
        });

        // TabunganTopUp on create: balances and limits.
        s.on(api, "topupsimpananharian_get_detail.php", r -> {
            String noHp = r.p("no_hp");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            if (!mine(r, noHp)) return expired();
            synchronized (db) {
                JSONObject a = account(db, noHp, r.p("no_rek"));
                if (a == null) return fail("Rekening simpanan tidak ditemukan");
                JSONObject fees = data(db).getJSONObject("fees");
                JSONObject info = row(a)
                        .put("Saldo_CUSO_Pay", String.valueOf(db.cusoPay(noHp)))
                        .put("Topup_SimpananHarian_Biaya_Transfer", fees.getString("Topup_SimpananHarian_Biaya_Transfer"))
                        .put("Min_Topup", fees.getString("Min_Topup"))
                        .put("Max_Topup", fees.getString("Max_Topup"))
                        .put("Maksimal_Isi_Dompet", fees.getString("Maksimal_Isi_Dompet"));
                return loaded("info", one(info));
            }
        });

        // TabunganTopUp: moves money from the savings account to CUSO Pay (bearer = CekLogin's token).
        s.on(api, "topupsimpananharian_input.php", r -> {
            String noHp = r.p("id_anggota");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            if (!mine(r, noHp)) return expired();
            synchronized (db) {
                if (!db.pinOk(noHp, r.p("pin"))) return fail("PIN yang Anda masukan salah");
                JSONObject a = account(db, noHp, r.p("norek_sh"));
                if (a == null) return fail("Rekening simpanan tidak ditemukan");
                JSONObject fees = data(db).getJSONObject("fees");
                long jml = amount(r.p("jml_topup"));
                long fee = fees.getLong("Topup_SimpananHarian_Biaya_Transfer");
                if (jml <= 0) return fail("Nominal Topup tidak boleh 0");
                if (jml < fees.getLong("Min_Topup")) return fail("Minimum Topup Rp. " + rp(fees.getLong("Min_Topup")));
                if (jml > fees.getLong("Max_Topup")) return fail("Maksimum Topup Rp. " + rp(fees.getLong("Max_Topup")));
                if (topupToday(db, noHp) + jml > fees.getLong("Maksimal_Isi_Dompet")) {
                    return fail("Maksimum Topup perhari Rp. " + rp(fees.getLong("Maksimal_Isi_Dompet")));
                }
                if (jml + fee > usable(a)) return fail("Saldo simpanan tidak mencukupi");
                a.put("Saldo_Simpanan", a.getLong("Saldo_Simpanan") - jml - fee);
                db.credit(noHp, jml);
                db.addRiwayat(noHp, "0", JENIS_TOPUP_SIMPANAN, "Top Up CUSO Pay",
                        "Top Up CUSO Pay dari " + a.getString("Nama_Golongan") + " " + a.getString("No_RekeningSH"), jml, 0, fee, "1");
                return ok("Transaksi berhasil").toString();
            }
        });

        // ---- history, PIN, favourites (shared with billers/) ----------------------------------

        // The member's newest transaction, in the shape of riwayat_get_list's rows.
        s.on(api, "riwayat_get_last_trx.php", r -> {
            String noHp = r.p("id_anggota");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            if (!mine(r, noHp)) return expired();
            synchronized (db) {
                JSONArray all = db.riwayat(noHp);
                JSONArray last = new JSONArray();
                if (all.length() > 0) last.put(new JSONObject(all.getJSONObject(0).toString()));
                return loaded("riwayat", last);
            }
        });

        // PIN check before a payment (billers PDAM: POST, token = cuso_api_token, no signature;
        // TransferBankNew: POST with its placeholder token and signature, refused).
        s.on(api, "login_cek_pin.php", r -> {
            String noHp = r.p("no_hp");
            if (!tokenC(r)) return badToken();
            String sg = r.p("signature");
            if (sg != null && !sg.isEmpty() && !signed(r, noHp, cuId())) return badSignature();
            synchronized (db) {
                if (!db.registered(noHp)) return fail("Nomor Ponsel belum terdaftar");
                return loaded("status", one(json("No_HP", noHp, "Is_Login_Success", db.pinOk(noHp, r.p("pin")) ? "YES" : "NO")));
            }
        });

        // "Sucess" (sic, as the callers compare) = not yet a favourite, so the add-switch is offered;
        // any other message hides it. An expired token answers success "2" with that same message,
        // as the callers look for "2" only inside the "Sucess" branch.
        s.on(api, "billers_check_customerid_favourite.php", r -> {
            String noHp = r.p("id_anggota");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            if (!bearerOk(r, noHp)) return json("success", "2", "message", "Sucess").toString();
            synchronized (db) {
                if (findFavourite(db, noHp, r.p("jenis_billers"), r.p("id_pelanggan")) >= 0) {
                    return fail("Sudah ada di daftar favorit");
                }
                return json("success", "1", "message", "Sucess").toString();
            }
        });

        // The member's favourites of one kind; nama_bank (other than NONBANK) narrows bank transfers to that bank.
        s.on(api, "billers_get_list_favourite.php", r -> {
            String noHp = r.p("id_anggota");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            if (!bearerOk(r, noHp)) return expired();
            String jenis = r.p("jenis_billers", ""), bank = r.p("nama_bank", "NONBANK");
            synchronized (db) {
                JSONArray rows = new JSONArray();
                JSONArray fav = favourites(db, noHp);
                for (int i = 0; i < fav.length(); i++) {
                    JSONObject f = fav.getJSONObject(i);
                    if (!f.optString("Jenis_Billers").equals(jenis)) continue;
                    if (!"NONBANK".equals(bank) && !f.optString("Nama_Bank").equals(bank)) continue;
                    rows.put(json("ID_Pelanggan", f.optString("ID_Pelanggan"), "Nomor_Ponsel", f.optString("Nomor_Ponsel"),
                            "Nama", f.optString("Nama"), "Nama_Bank", f.optString("Nama_Bank")));
                }
                return loaded("favourite", rows);
            }
        });

        s.on(api, "billers_delete_favourite_customerid.php", r -> {
            String noHp = r.p("id_anggota");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            if (!mine(r, noHp)) return expired();
            synchronized (db) {
                int i = findFavourite(db, noHp, r.p("jenis_billers"), r.p("id_pelanggan"));
                if (i < 0) return fail("Data favorit tidak ditemukan");
                favourites(db, noHp).remove(i);
                return ok("Success").toString();
            }
        });

        // ---- transfer to a member -------------------------------------------------------------

        s.on(api, "transfer_get_detail.php", r -> {
            String noHp = r.p("no_hp");
            String no = checkA(r, noHp, cuId(), r.p("no_ba"));
            if (no != null) return no;
            if (!mine(r, noHp)) return expired();
            synchronized (db) {
                JSONObject fees = data(db).getJSONObject("fees");
                return ok("Success").put("info", one(json(
                        "Saldo_CUSO_Pay", String.valueOf(db.cusoPay(noHp)),
                        "Transfer_CUSO_Biaya_Transfer", fees.getString("Transfer_CUSO_Biaya_Transfer"),
                        "Minimal_Transfer_Sesama", fees.getString("Minimal_Transfer_Sesama"),
                        "Maksimal_Transfer_Sesama", fees.getString("Maksimal_Transfer_Sesama")))).toString();
            }
        });

        // The recipient must be another registered member (by phone or BA); success "6" = a limit message.
        s.on(api, "transfer_inquiry.php", r -> {
            String noHp = r.p("id_anggota_pengirim");
            String no = checkA(r, noHp, cuId(), r.p("no_ba"));
            if (no != null) return no;
            if (!mine(r, noHp)) return expired();
            synchronized (db) {
                String to = recipient(db, r.p("id_anggota_penerima"));
                if (to == null || to.equals(noHp)) return fail("ID Anggota tidak ditemukan");
                String limit = limitSesama(db, amount(r.p("jumlah")));
                if (limit != null) return json("success", "6", "message", limit).toString();
                return ok("Success").put("ID", to).put("Nama", db.member(to).optString("Nama")).toString();
            }
        });

        // Moves CUSO Pay (amount + fee) from the sender to the recipient (bearer = CekLogin's token).
        s.on(api, "transfer_remit.php", r -> {
            String noHp = r.p("id_pengirim");
            String no = checkA(r, noHp, cuId(), r.p("no_ba"));
            if (no != null) return no;
            if (!mine(r, noHp)) return expired();
            synchronized (db) {
                if (!db.pinOk(noHp, r.p("pin"))) return fail("PIN yang Anda masukan salah");
                String to = recipient(db, r.p("id_penerima"));
                if (to == null || to.equals(noHp)) return fail("ID Anggota tidak ditemukan");
                long jml = amount(r.p("jumlah"));
                String limit = limitSesama(db, jml);
                if (limit != null) return fail(limit);
                long fee = data(db).getJSONObject("fees").getLong("Transfer_CUSO_Biaya_Transfer");
                if (!db.debit(noHp, jml + fee)) return fail("Saldo CUSO Pay Anda tidak mencukupi");
                db.credit(to, jml);
                String nama = db.member(to).optString("Nama"), ket = r.p("keterangan", "");
                db.addRiwayat(noHp, "1", JENIS_TRANSFER_SESAMA, "Transfer CUSO Pay",
                        "Transfer ke " + nama + " (" + to + ")" + (ket.isEmpty() ? "" : " - " + ket), jml, 0, fee, "1");
                db.addRiwayat(to, "0", JENIS_TRANSFER_SESAMA, "Terima CUSO Pay",
                        "Transfer dari " + db.member(noHp).optString("Nama") + " (" + noHp + ")" + (ket.isEmpty() ? "" : " - " + ket), jml, 0, 0, "1");
                if ("1".equals(r.p("status_favorit"))) addFavourite(db, noHp, r.p("jenis_billers", "INTERNALTRANSFER"), to, nama);
                return ok("Transaksi berhasil").toString();
            }
        });

        // ---- transfer to a bank account -------------------------------------------------------

        s.on(api, "cashout_get_detail.php", r -> {
            String noHp = r.p("no_hp");
            String no = checkA(r, noHp, cuId(), r.p("no_ba"));
            if (no != null) return no;
            if (!mine(r, noHp)) return expired();
            synchronized (db) {
                JSONObject fees = data(db).getJSONObject("fees"), m = db.member(noHp);
                return ok("Success").put("info", one(json(
                        "Saldo_CUSO_Pay", String.valueOf(db.cusoPay(noHp)),
                        "Minimal_Transfer_Bank", fees.getString("Minimal_Transfer_Bank"),
                        "Maksimal_Transfer_Bank", fees.getString("Maksimal_Transfer_Bank"),
                        "Cash_Out_Minimum_Transfer", fees.getString("Minimal_Transfer_Bank"),
                        "Cash_Out_Biaya_Transfer", fees.getString("Cash_Out_Biaya_Transfer"),
                        "Tgl_Lahir", m.optString("Tgl_Lahir"),
                        "No_ID", data(db).getJSONObject("no_id").optString(noHp)))).toString();
            }
        });

        s.on(api, "bank_get_list.php", r -> {
            String no = checkA(r, cuId(), r.p("no_ba"));
            if (no != null) return no;
            if (auth(r) == null) return expired();
            synchronized (db) {
                return loaded("bank", new JSONArray(data(db).getJSONArray("banks").toString()));
            }
        });

        // Gateway stand-in: the account holder's name (no token or signature is sent; the bearer is).
        s.on("doku", "DOKU_Transfer_Dana_Inquiry.php", r -> {
            String noHp = r.p("id_anggota");
            if (!mine(r, noHp)) return expired();
            synchronized (db) {
                return bankInquiry(db, noHp, r);
            }
        });

        // Gateway stand-in: debits CUSO Pay plus fee and records the transaction (done at once).
        s.on("doku", "DOKU_Transfer_Dana.php", r -> {
            String noHp = r.p("id_anggota");
            String no = checkA(r, noHp, cuId(), r.p("no_ba"));
            if (no != null) return no;
            if (!mine(r, noHp)) return expired();
            synchronized (db) {
                if (!db.pinOk(noHp, r.p("pin"))) return fail("PIN yang Anda masukan salah");
                String answer = bankRemit(db, noHp, r);
                if (answer == null && "1".equals(r.p("status_favorit"))) {
                    addFavourite(db, noHp, r.p("jenis_billers", "EXTERNALTRANSFER"), r.p("no_rek"), r.p("nama_penerima"), r.p("bank_name"));
                }
                return answer == null ? ok("Transaksi berhasil").toString() : answer;
            }
        });

        // TransferBankNew's pair: no bearer; the inquiry sends no credentials at all, the remit the
        // code's placeholder signature (refused like any wrong one).
        s.on("doku", "DOKU_CASHOUT_inquiry.php", r -> {
            synchronized (db) {
                return bankInquiry(db, null, r);
            }
        });

        s.on("doku", "DOKU_CASHOUT_remit.php", r -> {
            String noHp = r.p("id_anggota");
            if (!signed(r, noHp, cuId(), r.p("no_ba"))) return badSignature();
            synchronized (db) {
                if (!db.registered(noHp)) return fail("Nomor Ponsel belum terdaftar");
                String answer = bankRemit(db, noHp, r);
                return answer == null ? ok("Transaksi berhasil").toString() : answer;
            }
        });
    }

    /**
     * Adds (or renames) a favourite of this kind for the member: called when a payment or
     * transfer is sent with status_favorit "1". jenis is the call's jenis_billers (BPJS, TELKOM,
     * PULSADATA, INTERNALTRANSFER, ...); customerId its id_pelanggan.
     */
    static void addFavourite(Db db, String noHp, String jenis, String customerId, String name) {
        addFavourite(db, noHp, jenis, customerId, name, "NONBANK");
    }

    /** As above, for a bank account: bank is the bank's name (the list's nama_bank). */
    static void addFavourite(Db db, String noHp, String jenis, String customerId, String name, String bank) {
        synchronized (db) {
            if (customerId == null || customerId.trim().isEmpty()) return;
            JSONArray fav = favourites(db, noHp);
            int i = findFavourite(db, noHp, jenis, customerId);
            if (i >= 0) fav.remove(i);
            fav.put(json("Jenis_Billers", jenis, "ID_Pelanggan", customerId.trim(), "Nomor_Ponsel", customerId.trim(),
                    "Nama", name == null ? "" : name, "Nama_Bank", bank == null ? "NONBANK" : bank));
        }
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static JSONObject data(Db db) {
        return db.obj("transfer");
    }

    private static JSONArray favourites(Db db, String noHp) {
        JSONObject all = data(db).optJSONObject("favourites");
        if (all == null) put(data(db), "favourites", all = new JSONObject());
        JSONArray a = all.optJSONArray(noHp);
        if (a == null) put(all, noHp, a = new JSONArray());
        return a;
    }

    private static int findFavourite(Db db, String noHp, String jenis, String customerId) {
        JSONArray fav = favourites(db, noHp);
        for (int i = 0; i < fav.length(); i++) {
            JSONObject f = fav.optJSONObject(i);
            if (f.optString("Jenis_Billers").equals(jenis) && customerId != null && f.optString("ID_Pelanggan").equals(customerId.trim())) return i;
        }
        return -1;
    }

    /** The bearer must be the member's token when one is sent (billers' PulsaData lists favourites without one). */
    private static boolean bearerOk(Req r, String noHp) {
        return r.bearer() == null || noHp != null && noHp.equals(auth(r));
    }

    private static JSONArray simpanan(Db db, String noHp) throws Exception {
        JSONArray a = data(db).getJSONObject("simpanan").optJSONArray(noHp);
        return a == null ? new JSONArray() : a;
    }

    private static JSONObject account(Db db, String noHp, String noRek) throws Exception {
        JSONArray acc = simpanan(db, noHp);
        for (int i = 0; i < acc.length(); i++) {
            JSONObject a = acc.optJSONObject(i);
            if (a.optString("No_RekeningSH").equals(noRek)) return a;
        }
        return null;
    }

    private static JSONObject row(JSONObject a) {
        return json("No_RekeningSH", a.optString("No_RekeningSH"), "Nama_Golongan", a.optString("Nama_Golongan"),
                "Saldo_Simpanan", String.valueOf(a.optLong("Saldo_Simpanan")),
                "Saldo_Simpanan_Diagunkan", String.valueOf(a.optLong("Saldo_Simpanan_Diagunkan")),
                "Saldo_Minimum", String.valueOf(a.optLong("Saldo_Minimum")));
    }

    private static long usable(JSONObject a) {
        return a.optLong("Saldo_Simpanan") - a.optLong("Saldo_Simpanan_Diagunkan") - a.optLong("Saldo_Minimum");
    }

    /** Today's top-ups from savings (from the history). */
    private static long topupToday(Db db, String noHp) {
        String today = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        long sum = 0;
        JSONArray h = db.riwayat(noHp);
        for (int i = 0; i < h.length(); i++) {
            JSONObject t = h.optJSONObject(i);
            if (JENIS_TOPUP_SIMPANAN.equals(t.optString("Jenis_Transaksi")) && today.equals(t.optString("Tgl_Transaksi"))) {
                sum += amount(t.optString("Nominal_CUSO_Pay"));
            }
        }
        return sum;
    }

    /** The registered member with this phone or BA number, or null. */
    private static String recipient(Db db, String id) {
        if (id == null || id.trim().isEmpty()) return null;
        JSONObject m = db.member(id.trim());
        if (m == null) m = db.memberByBa(id.trim());
        if (m == null || !m.optBoolean("Registered") || db.blocked(m.optString("No_HP"))) return null;
        return m.optString("No_HP");
    }

    private static String limitSesama(Db db, long jml) throws Exception {
        JSONObject fees = data(db).getJSONObject("fees");
        if (jml < fees.optLong("Minimal_Transfer_Sesama")) return "Nominal Transfer kurang dari minimal transfer Rp. " + rp(fees.optLong("Minimal_Transfer_Sesama"));
        if (jml > fees.optLong("Maksimal_Transfer_Sesama")) return "Nominal Transfer melebihi maksimal transfer Rp. " + rp(fees.optLong("Maksimal_Transfer_Sesama"));
        return null;
    }

    private static JSONObject bank(Db db, String code) throws Exception {
        JSONArray b = data(db).getJSONArray("banks");
        for (int i = 0; i < b.length(); i++) {
            if (b.optJSONObject(i).optString("Bank_Code").equals(code)) return b.optJSONObject(i);
        }
        return null;
    }

    /**
     * The account holder's name for bank_code + no_rek: "Transfer Inquiry Approve" with
     * inquiry.idToken and inquiry.beneficiaryAccount; success "6" with a message for a limit; else success "0".
     */
    private static String bankInquiry(Db db, String noHp, Req r) throws Exception {
        String code = r.p("bank_code", ""), rek = r.p("no_rek", "").trim();
        JSONObject holders = data(db).getJSONObject("bank_accounts").optJSONObject(code);
        String name = holders == null ? null : holders.optString(rek, null);
        if (bank(db, code) == null || name == null) return fail("Nomor Rekening tidak ditemukan");
        JSONObject fees = data(db).getJSONObject("fees");
        long jml = amount(r.p("jumlah"));
        if (jml < fees.optLong("Minimal_Transfer_Bank")) return json("success", "6", "message", "Nominal Transfer kurang dari minimal transfer Rp. " + rp(fees.optLong("Minimal_Transfer_Bank"))).toString();
        if (jml > fees.optLong("Maksimal_Transfer_Bank")) return json("success", "6", "message", "Nominal Transfer melebihi maksimal transfer Rp. " + rp(fees.optLong("Maksimal_Transfer_Bank"))).toString();
        String id = "INQ" + db.hex(8);
        JSONObject inq = data(db).optJSONObject("inquiries");
        if (inq == null) put(data(db), "inquiries", inq = new JSONObject());
        put(inq, id, json("No_HP", noHp == null ? "" : noHp, "Bank_Code", code, "No_Rek", rek, "Name", name));
        return put(json("success", "1", "message", "Transfer Inquiry Approve"), "inquiry", json(
                "idToken", id,
                "beneficiaryAccount", json("name", name, "accountNumber", rek, "bank", bank(db, code).optString("Bank_Name")))).toString();
    }

    /** Checks the inquiry, debits amount + fee, records the transaction; null on success, else the refusal. */
    private static String bankRemit(Db db, String noHp, Req r) throws Exception {
        JSONObject inqs = data(db).optJSONObject("inquiries");
        JSONObject inq = inqs == null ? null : inqs.optJSONObject(r.p("inquiry_id", ""));
        String rek = r.p("no_rek", "").trim();
        if (inq == null || !inq.optString("No_Rek").equals(rek) || !inq.optString("Bank_Code").equals(r.p("bank_code"))
                || !(inq.optString("No_HP").isEmpty() || inq.optString("No_HP").equals(noHp))) {
            return fail("Inquiry tidak ditemukan, silakan ulangi transaksi");
        }
        JSONObject fees = data(db).getJSONObject("fees");
        long jml = amount(r.p("jumlah"));
        if (jml <= 0 || jml < fees.optLong("Minimal_Transfer_Bank") || jml > fees.optLong("Maksimal_Transfer_Bank")) return fail("Nominal Transfer tidak valid");
        long fee = fees.optLong("Cash_Out_Biaya_Transfer");
        if (!db.debit(noHp, jml + fee)) return fail("Saldo CUSO Pay Anda tidak mencukupi");
        inqs.remove(r.p("inquiry_id"));
        String ket = r.p("keterangan", "");
        db.addRiwayat(noHp, "1", JENIS_TRANSFER_BANK, "Transfer Bank",
                "Transfer ke " + r.p("bank_name", "") + " " + rek + " a.n. " + inq.optString("Name") + (ket.isEmpty() ? "" : " - " + ket),
                jml, 0, fee, "1");
        return null;
    }

    private static String rp(long v) {
        return String.format("%,d", v).replace(',', '.');
    }

    private static String manual(String bank) {
        return "<!DOCTYPE html><html lang=\"id\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Cara Top Up " + bank + "</title></head>"
                + "<body><h3>Cara Top Up CUSO Pay melalui " + bank + " Virtual Account</h3><ol>"
                + "<li>Buka aplikasi mobile banking, internet banking atau ATM " + bank + ".</li>"
                + "<li>Pilih menu Transfer ke Virtual Account.</li>"
                + "<li>Masukkan nomor Virtual Account yang tertera di aplikasi CUSO Mobile.</li>"
                + "<li>Periksa nama dan nominal, lalu konfirmasi pembayaran.</li>"
                + "<li>Saldo CUSO Pay bertambah setelah pembayaran berhasil.</li></ol></body></html>";
    }
}
