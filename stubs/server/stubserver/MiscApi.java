/*
 * Registers handlers under the cuso_api base that answer the app's profile, news, notification,
 * event, loan-type, deposit-simulation, referral and loan-application calls from JSON lists and
 * per-phone objects held in the shared Db. Most handlers first check the token kind, signature and
 * cu id through the Checks helpers, then do their lookup or change inside synchronized (db).
 * Per-member rows are reached through perMember, which creates an empty array under the phone on
 * first use, and ownerOf ties a BA number to the bearer's phone. Answers are JSON strings built
 * with ok, fail, loaded and one, except the news viewer, which returns an HTML page built by page.
 */
package stubserver;

import static stubserver.Checks.*;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement (stand-in for the credit union's PHP server).
 * Profile (change PIN), news, notifications, events, loan and deposit simulations, referrals
 * ("Ajak Anggota") and loan applications. Seeds: stubs/data/misc.json, keys news_list (the news
 * for home's headlines, BeritaList and the article page: Kode_News, Tanggal, Judul, Prev, Foto, Isi),
 * notifikasi (by phone), event_list (Undangan = invited BA numbers), jenis_pinjaman,
 * simpanan_berjangka (Jasa = yearly percent per term in months, "0" = term not offered),
 * ajak_anggota and pengajuan_pinjaman (both by the member's phone).
 * The FAQ, privacy and terms pages are CoreApi's /pages/.
 */
public final class MiscApi {
    private MiscApi() {}

    private static int counter;

    static void register(StubServer s) {
        Db db = s.db;
        String api = "cuso_api";

        // UbahPin: token=aboutit, CU_Id, old_pin, new_pin, ID_Anggota (phone), SIG(ID_Anggota+CU_ID), bearer.
        // The app looks for "Berhasil", then "PIN Lama tidak sesuai", then success "2".
        s.on(api, "profil_ubah_pin.php", r -> {
            String noHp = r.p("ID_Anggota");
            if (!tokenA(r) || !cuId().equals(r.p("CU_Id"))) return badToken();
            if (!signed(r, noHp, cuId())) return badSignature();
            synchronized (db) {
                if (!mine(r, noHp)) return expired();
                if (!db.pinOk(noHp, r.p("old_pin"))) return fail("PIN Lama tidak sesuai");
                String pin = r.p("new_pin", "");
                if (!pin.matches("\\d{6}")) return fail("PIN Baru harus 6 angka");
                db.member(noHp).put("PIN", pin);
                return ok("Ubah PIN Berhasil").toString();
            }
        });

        // BeritaList: token=cuso_api_token, cu_id, id (phone), SIG(id+CU_ID), bearer. Newest first.
        s.on(api, "main_get_list_news.php", r -> {
            String noHp = r.p("id");
            String no = checkC(r, noHp, cuId());
            if (no != null) return no;
            synchronized (db) {
                if (!mine(r, noHp)) return expired();
                JSONArray rows = new JSONArray();
                JSONArray news = db.list("news_list");
                for (int i = 0; i < news.length(); i++) {
                    JSONObject n = news.getJSONObject(i);
                    rows.put(new JSONObject()
                            .put("Kode_News", n.getString("Kode_News"))
                            .put("Tanggal", n.getString("Tanggal"))
                            .put("Judul", n.getString("Judul"))
                            .put("Prev", n.getString("Isi").replaceAll("<[^>]*>", " ").trim())
                            .put("Foto_URL", s.img(n.getString("Foto"))));
                }
                return loaded("list_news", rows);
            }
        });

        // BeritaDetail's WebView: GET cuso_news/htmleditor/viewer.php?id=CU_ID&newsid=Kode_News.
        s.on(api, "cuso_news/htmleditor/viewer.php", r -> {
            JSONObject n = null;
            synchronized (db) {
                JSONArray news = db.list("news_list");
                for (int i = 0; i < news.length(); i++) {
                    if (news.getJSONObject(i).getString("Kode_News").equals(r.p("newsid"))) n = news.getJSONObject(i);
                }
            }
            if (!cuId().equals(r.p("id")) || n == null) return page("Berita", "<p>Berita tidak ditemukan.</p>");
            return page(n.getString("Judul"), "<p><small>" + n.getString("Tanggal") + "</small></p>"
                    + "<img src=\"" + s.img(n.getString("Foto")) + "\" width=\"100%\">" + n.getString("Isi"));
        });

        // NotifikasiActivity: token=aboutit, cu_id, id_anggota (phone), no_ba, SIG(id_anggota+CU_ID), bearer.
        s.on(api, "notifikasi_get_list.php", r -> {
            String noHp = r.p("id_anggota");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            synchronized (db) {
                if (!mine(r, noHp)) return expired();
                JSONArray rows = db.obj("notifikasi").optJSONArray(noHp);
                return loaded("notifikasi", rows == null ? new JSONArray() : rows);
            }
        });

        // Event: token=aboutit, cu_id, no_ba, SIG(no_ba+CU_ID), no bearer. The events the BA is invited to.
        s.on(api, "event_get_list_event.php", r -> {
            String noBa = r.p("no_ba");
            String no = checkA(r, noBa, cuId());
            if (no != null) return no;
            synchronized (db) {
                if (db.memberByBa(noBa) == null) return fail("Data anggota tidak ditemukan");
                JSONArray rows = new JSONArray();
                JSONArray events = db.list("event_list");
                for (int i = 0; i < events.length(); i++) {
                    JSONObject e = events.getJSONObject(i);
                    JSONArray inv = e.optJSONArray("Undangan");
                    boolean invited = false;
                    for (int j = 0; inv != null && j < inv.length(); j++) invited |= noBa.equals(inv.getString(j));
                    if (!invited) continue;
                    JSONObject row = new JSONObject(e.toString());
                    row.remove("Undangan");
                    rows.put(row);
                }
                return loaded("event", rows);
            }
        });

        // Loan types (AjukanPembiayaan sends token=aboutit, SimulasiPembiayaan cuso_api_token), SIG(CU_ID), bearer.
        s.on(api, "loanssimulation_get_loanscategory.php", r -> {
            if (!tokenA(r) && !tokenC(r)) return badToken();
            if (!signed(r, cuId()) || !cuId().equals(r.p("cu_id"))) return badSignature();
            if (auth(r) == null) return expired();
            return loaded("jenispinjaman", db.list("jenis_pinjaman"));
        });

        // SimulasiDeposito, three steps, each token=aboutit, cu_id, SIG(CU_ID), bearer.
        s.on(api, "simulasideposito_get_jenissimpanan.php", r -> {
            String no = checkA(r, cuId());
            if (no != null) return no;
            if (auth(r) == null) return expired();
            synchronized (db) {
                JSONArray rows = new JSONArray();
                JSONArray kinds = db.list("simpanan_berjangka");
                for (int i = 0; i < kinds.length(); i++) {
                    JSONObject k = kinds.getJSONObject(i);
                    rows.put(new JSONObject().put("Kode_Jenis", k.getString("Kode_Jenis"))
                            .put("Jenis_Simpanan_Berjangka", k.getString("Jenis_Simpanan_Berjangka")));
                }
                return loaded("jenissimpanan", rows);
            }
        });

        // + kode_jenis: one row holding the yearly percent for every term key ("0" = not offered).
        s.on(api, "simulasideposito_get_jangkawaktu.php", r -> {
            String no = checkA(r, cuId());
            if (no != null) return no;
            if (auth(r) == null) return expired();
            JSONObject k = deposito(db, r.p("kode_jenis"));
            if (k == null) return fail("Jenis simpanan tidak ditemukan");
            return loaded("jangkawaktu", one(new JSONObject(k.getJSONObject("Jasa").toString())));
        });

        // + jenis, jangka (months): Persen_Jasa of that term; a term not offered is refused.
        s.on(api, "simulasideposito_get_besarjasa.php", r -> {
            String no = checkA(r, cuId());
            if (no != null) return no;
            if (auth(r) == null) return expired();
            JSONObject k = deposito(db, r.p("jenis"));
            if (k == null) return fail("Jenis simpanan tidak ditemukan");
            String pct = k.getJSONObject("Jasa").optString(r.p("jangka", ""), "0");
            if (Double.parseDouble(pct) <= 0) return fail("Jangka waktu tidak tersedia");
            return loaded("besarjasa", one(new JSONObject().put("Persen_Jasa", pct)));
        });

        // DashboardAA counters: token=aboutit, no_ba, cu_id, SIG(CU_ID+no_ba), bearer of that member.
        s.on(api, "references_member_get_header.php", r -> {
            String noBa = r.p("no_ba");
            String no = checkA(r, cuId(), noBa);
            if (no != null) return no;
            synchronized (db) {
                String noHp = ownerOf(db, r, noBa);
                if (noHp == null) return expired();
                JSONArray rows = perMember(db, "ajak_anggota", noHp);
                int waiting = count(rows, "Status_Pengajuan", "0"), approved = count(rows, "Status_Pengajuan", "1");
                return loaded("ajak_anggota", one(new JSONObject()
                        .put("Total_Pengajuan", String.valueOf(rows.length()))
                        .put("Menunggu_Approval", String.valueOf(waiting))
                        .put("Sudah_DiApprove", String.valueOf(approved))));
            }
        });

        // DashboardAA list, + filter: "0" all, "1" waiting (status 0), "2" approved (status 1). Newest first.
        s.on(api, "references_member_get_list.php", r -> {
            String noBa = r.p("no_ba");
            String no = checkA(r, cuId(), noBa);
            if (no != null) return no;
            synchronized (db) {
                String noHp = ownerOf(db, r, noBa);
                if (noHp == null) return expired();
                String f = r.p("filter", "0");
                JSONArray rows = perMember(db, "ajak_anggota", noHp), out = new JSONArray();
                for (int i = rows.length() - 1; i >= 0; i--) {
                    JSONObject a = rows.getJSONObject(i);
                    String st = a.getString("Status_Pengajuan");
                    if (f.equals("0") || (f.equals("1") && st.equals("0")) || (f.equals("2") && st.equals("1"))) out.put(a);
                }
                return loaded("ajak_anggota", out);
            }
        });

        // AjakAnggota: token=aboutit, cu_id, no_ba, nama, no_hp (the invitee), SIG(CU_ID+no_ba), bearer.
        // Stored as waiting for approval (status "0").
        s.on(api, "references_member_input.php", r -> {
            String noBa = r.p("no_ba");
            String no = checkA(r, cuId(), noBa);
            if (no != null) return no;
            synchronized (db) {
                String noHp = ownerOf(db, r, noBa);
                if (noHp == null) return expired();
                String nama = r.p("nama", "").trim(), hp = r.p("no_hp", "").trim();
                if (nama.isEmpty()) return fail("Nama tidak boleh kosong");
                if (!hp.matches("08\\d{8,11}")) return fail("Nomor Ponsel tidak valid");
                if (db.member(hp) != null) return fail("Nomor Ponsel tersebut sudah menjadi anggota");
                JSONArray rows = perMember(db, "ajak_anggota", noHp);
                for (int i = 0; i < rows.length(); i++) {
                    if (rows.getJSONObject(i).getString("No_HP").equals(hp)) return fail("Nomor Ponsel tersebut sudah pernah diajak");
                }
                rows.put(new JSONObject()
                        .put("ID_Pengajuan_Anggota", "AA" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                                + String.format("%04d", ++counter % 10000))
                        .put("Tanggal_Pengajuan", LocalDate.now().toString())
                        .put("Nama", nama)
                        .put("No_HP", hp)
                        .put("Status_Pengajuan", "0"));
                return ok("Ajak Anggota Berhasil").toString();
            }
        });

        // DashboardPP counters: token=aboutit, no_ba, cu_id, SIG(CU_ID+no_ba), bearer. Status 0 Belum Diproses,
        // 1 Dalam Proses (the app shows Sudah_DiApprove there), 2 Disetujui, 3 Tidak Disetujui, 4 Telah Dicairkan.
        // Menunggu_Approval and Disetujui count the rows their lists (filters "1" and "2") show.
        s.on(api, "submit_loans_get_header.php", r -> {
            String noBa = r.p("no_ba");
            String no = checkA(r, cuId(), noBa);
            if (no != null) return no;
            synchronized (db) {
                String noHp = ownerOf(db, r, noBa);
                if (noHp == null) return expired();
                JSONArray rows = perMember(db, "pengajuan_pinjaman", noHp);
                String k = "Status_Pengajuan";
                return loaded("pengajuan_pinjaman", one(new JSONObject()
                        .put("Total_Pengajuan", String.valueOf(rows.length()))
                        .put("Menunggu_Approval", String.valueOf(ppCount(rows, "1")))
                        .put("Sudah_DiApprove", String.valueOf(count(rows, k, "1")))
                        .put("Disetujui", String.valueOf(ppCount(rows, "2")))
                        .put("Tidak_Disetujui", String.valueOf(count(rows, k, "3")))
                        .put("Telah_Dicairkan", String.valueOf(count(rows, k, "4")))));
            }
        });

        // DashboardPP list: token=cuso_api_token (the app overwrites aboutit), + filter "0" all,
        // "1" waiting (status 0), "2" approved (status 2 or 4). Newest first.
        s.on(api, "pengajuan_pinjaman_get_list.php", r -> {
            String noBa = r.p("no_ba");
            String no = checkC(r, cuId(), noBa);
            if (no != null) return no;
            synchronized (db) {
                String noHp = ownerOf(db, r, noBa);
                if (noHp == null) return expired();
                String f = r.p("filter", "0");
                JSONArray rows = perMember(db, "pengajuan_pinjaman", noHp), out = new JSONArray();
                for (int i = rows.length() - 1; i >= 0; i--) {
                    JSONObject a = rows.getJSONObject(i);
                    String st = a.getString("Status_Pengajuan");
                    if (!ppShows(f, st)) continue;
                    JSONObject jenis = jenisPinjaman(db, a.getString("Kode_Jenis"));
                    out.put(new JSONObject()
                            .put("ID_Pengajuan", a.getString("ID_Pengajuan"))
                            .put("Tanggal_Pengajuan", a.getString("Tanggal_Pengajuan"))
                            .put("Jenis_Pinjaman", jenis == null ? a.getString("Kode_Jenis") : jenis.getString("Nama_Pinjaman"))
                            .put("Jumlah_Pengajuan_Pinjaman", a.getString("Jumlah_Pengajuan_Pinjaman"))
                            .put("Jangka_Waktu", a.getString("Jangka_Waktu"))
                            .put("Status_Pengajuan", st));
                }
                return loaded("pengajuan_pinjaman", out);
            }
        });

        // AjukanPembiayaan.Save: token=aboutit, cu_id, id_pengajuan, no_ba, tgl_pengajuan, kode_jenis, jenis_angsuran,
        // jumlah_pengajuan, jangka_waktu, besar_angsuran, tujuan_pengajuan, no_ponsel, cabang,
        // SIG(no_ponsel+CU_ID+no_ba), bearer = the token CekLogin got. The app looks for "Berhasil".
        s.on(api, "submit_loans_input.php", r -> {
            String noHp = r.p("no_ponsel"), noBa = r.p("no_ba");
            String no = checkA(r, noHp, cuId(), noBa);
            if (no != null) return no;
            synchronized (db) {
                if (!mine(r, noHp)) return expired();
                if (noBa == null || !noBa.equals(db.member(noHp).optString("No_BA"))) return fail("Data anggota tidak sesuai");
                if (!noBa.substring(2, 4).equals(r.p("cabang"))) return fail("Kode cabang tidak sesuai");
                JSONObject jenis = jenisPinjaman(db, r.p("kode_jenis"));
                if (jenis == null) return fail("Jenis pinjaman tidak ditemukan");
                if (!jenis.getString("Jenis_Perhitungan_Angsuran_Mobile").equals(r.p("jenis_angsuran"))) return fail("Jenis angsuran tidak sesuai");
                long jumlah, jangka, angsuran;
                try {
                    jumlah = Long.parseLong(r.p("jumlah_pengajuan", ""));
                    jangka = Long.parseLong(r.p("jangka_waktu", ""));
                    angsuran = Long.parseLong(r.p("besar_angsuran", ""));
                } catch (NumberFormatException e) {
                    return fail("Jumlah, jangka waktu dan angsuran harus angka");
                }
                if (jumlah <= 0 || jangka <= 0 || angsuran <= 0) return fail("Jumlah, jangka waktu dan angsuran harus lebih dari 0");
                String tujuan = r.p("tujuan_pengajuan", "").trim();
                if (tujuan.isEmpty()) return fail("Tujuan pengajuan tidak boleh kosong");
                String id = r.p("id_pengajuan", "");
                if (!id.startsWith(noBa)) return fail("ID pengajuan tidak sesuai");
                JSONArray rows = perMember(db, "pengajuan_pinjaman", noHp);
                for (int i = 0; i < rows.length(); i++) {
                    if (rows.getJSONObject(i).getString("ID_Pengajuan").equals(id)) return fail("Pengajuan sudah pernah dikirim");
                }
                rows.put(new JSONObject()
                        .put("ID_Pengajuan", id)
                        .put("Tanggal_Pengajuan", r.p("tgl_pengajuan", LocalDate.now().toString()))
                        .put("Kode_Jenis", r.p("kode_jenis"))
                        .put("Jenis_Angsuran", r.p("jenis_angsuran"))
                        .put("Jumlah_Pengajuan_Pinjaman", String.valueOf(jumlah))
                        .put("Jangka_Waktu", String.valueOf(jangka))
                        .put("Besar_Angsuran", String.valueOf(angsuran))
                        .put("Tujuan_Pengajuan", tujuan)
                        .put("Cabang", r.p("cabang"))
                        .put("Status_Pengajuan", "0"));
                return ok("Pengajuan Pinjaman Berhasil").toString();
            }
        });
    }

    /** The phone of the member with this BA if the bearer token is that member's, else null. */
    private static String ownerOf(Db db, Req r, String noBa) {
        String noHp = auth(r);
        JSONObject m = db.memberByBa(noBa);
        return noHp != null && m != null && noHp.equals(m.optString("No_HP")) ? noHp : null;
    }

    /** The member's rows under a per-member key, created empty. */
    private static JSONArray perMember(Db db, String key, String noHp) {
        JSONObject all = db.obj(key);
        JSONArray rows = all.optJSONArray(noHp);
        if (rows == null) {
            rows = new JSONArray();
            put(all, noHp, rows);
        }
        return rows;
    }

    private static int count(JSONArray rows, String key, String value) {
        int n = 0;
        for (int i = 0; i < rows.length(); i++) if (value.equals(rows.optJSONObject(i).optString(key))) n++;
        return n;
    }

    /** DashboardPP's list filters: "0" all, "1" waiting (status 0), "2" approved (status 2 or 4). */
    private static boolean ppShows(String filter, String status) {
        return filter.equals("0") || (filter.equals("1") && status.equals("0"))
                || (filter.equals("2") && (status.equals("2") || status.equals("4")));
    }

    /** How many applications DashboardPP's list shows under this filter. */
    private static int ppCount(JSONArray rows, String filter) {
        int n = 0;
        for (int i = 0; i < rows.length(); i++) if (ppShows(filter, rows.optJSONObject(i).optString("Status_Pengajuan"))) n++;
        return n;
    }

    private static JSONObject jenisPinjaman(Db db, String kode) {
        return find(db.list("jenis_pinjaman"), kode);
    }

    private static JSONObject deposito(Db db, String kode) {
        return find(db.list("simpanan_berjangka"), kode);
    }

    private static JSONObject find(JSONArray rows, String kode) {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.optJSONObject(i);
            if (o.optString("Kode_Jenis").equals(kode)) return o;
        }
        return null;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html lang=\"id\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title + "</title></head>"
                + "<body><h2>" + title + "</h2>" + body + "</body></html>";
    }
}
