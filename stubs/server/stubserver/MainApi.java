package stubserver;

import static stubserver.Checks.*;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement (stand-in for the credit union's PHP server).
 * Main screen: member detail, banners, the credit union's figures, product and news headlines
 * (HomeFragment, DetailInfoProduct), history (RiwayatFragment), Ruang Usaha lists (fragment,
 * RuangUsahaList, RuangUsahaDetail) and the event check-in (ScanActivity).
 *
 * Seeds (stubs/data/main.json): cu_aset [{Data, Jumlah}], ruang_usaha [{Kode, Jenis KS|KL,
 * Nama_Kategori, Judul, Harga, No_HP_Whatsapp, Foto}], ruang_usaha_banner [{Kode (a ruang_usaha
 * item), Foto}], info_produk [{Kode_Produk, Judul, Deskripsi, Foto}], event_undangan_acara
 * {code: {Nama_Event, Uang_Transport, Uang_Konsumsi}}, event_undangan {phone: {code: {SHU,
 * Hadir}}}. Foto is a file in stubs/img, handed out as Foto_URL. The news headlines come from
 * misc.json's news_list, the one store of news (MiscApi).
 */
public final class MainApi {
    private MainApi() {}

    /** The marker ScanActivity routes to the event check; the event's code follows it. */
    public static final String EVENT_MARKER = "900022|";

    static void register(StubServer s) {
        Db db = s.db;
        String api = "cuso_api";

        // HomeFragment: token=cuso_api_token, id, signature=SIG(id+CU_ID), bearer.
        s.on(api, "user_get_detail_info.php", r -> {
            String id = r.p("id");
            String no = member(r, checkC(r, id, cuId()), id);
            if (no != null) return no;
            synchronized (db) {
                JSONObject m = db.member(id);
                return loaded("anggota", one(new JSONObject()
                        .put("ID", id)
                        .put("Nama", m.optString("Nama"))
                        .put("CUSO_Pay", String.valueOf(db.cusoPay(id)))
                        .put("CUSO_Point", String.valueOf(db.cusoPoint(id)))
                        .put("No_BA", m.optString("No_BA"))
                        .put("Email", m.optString("Email"))));
            }
        });

        // HomeFragment and RuangUsahaFragment: token=aboutit, signature=SIG(CU_ID), bearer.
        s.on(api, "user_get_banner.php", r -> {
            String no = checkA(r, cuId());
            if (no != null) return no;
            if (auth(r) == null) return expired();
            synchronized (db) {
                JSONArray rows = new JSONArray();
                JSONArray b = db.list("ruang_usaha_banner");
                for (int i = 0; i < b.length(); i++) {
                    JSONObject o = b.getJSONObject(i);
                    JSONObject item = usaha(db, o.optString("Kode"));
                    rows.put(new JSONObject()
                            .put("Kode", o.optString("Kode"))
                            .put("Foto_URL", s.img(o.optString("Foto")))
                            .put("No_HP_Whatsapp", item == null ? "" : item.optString("No_HP_Whatsapp")));
                }
                return loaded("list_ru", rows);
            }
        });

        // HomeFragment: token=cuso_api_token, id, signature=SIG(id+CU_ID), bearer.
        s.on(api, "user_get_asset_cu.php", r -> {
            String id = r.p("id");
            String no = member(r, checkC(r, id, cuId()), id);
            if (no != null) return no;
            synchronized (db) {
                return loaded("aset", db.list("cu_aset"));
            }
        });

        // HomeFragment (first four) and DetailInfoProduct: token=cuso_api_token, id, SIG(id+CU_ID), bearer.
        s.on(api, "main_infoproduct_get_list.php", r -> {
            String id = r.p("id");
            String no = member(r, checkC(r, id, cuId()), id);
            if (no != null) return no;
            synchronized (db) {
                JSONArray rows = new JSONArray();
                JSONArray p = db.list("info_produk");
                for (int i = 0; i < p.length(); i++) {
                    JSONObject o = p.getJSONObject(i);
                    rows.put(new JSONObject()
                            .put("Kode_Produk", o.optString("Kode_Produk"))
                            .put("Judul", o.optString("Judul"))
                            .put("Deskripsi", o.optString("Deskripsi"))
                            .put("Foto_URL", s.img(o.optString("Foto"))));
                }
                return loaded("list_product", rows);
            }
        });

        // HomeFragment's five news slots: token=aboutit, id, SIG(id+CU_ID), bearer. The headlines
        // are the five newest items (newest first, as seeded).
        s.on(api, "main_get_list_news_headline.php", r -> {
            String id = r.p("id");
            String no = member(r, checkA(r, id, cuId()), id);
            if (no != null) return no;
            synchronized (db) {
                JSONArray rows = new JSONArray();
                JSONArray n = db.list("news_list");
                for (int i = 0; i < n.length() && i < 5; i++) {
                    JSONObject o = n.getJSONObject(i);
                    rows.put(new JSONObject()
                            .put("Kode_News", o.optString("Kode_News"))
                            .put("Judul", o.optString("Judul"))
                            .put("Tanggal", o.optString("Tanggal"))
                            .put("Prev", o.optString("Prev"))
                            .put("Foto_URL", s.img(o.optString("Foto"))));
                }
                return loaded("list_news", rows);
            }
        });

        // RiwayatFragment: token=aboutit, id_anggota, SIG(id_anggota+CU_ID), bearer; "2" renews the token.
        s.on(api, "riwayat_get_list.php", r -> {
            String id = r.p("id_anggota");
            String no = member(r, checkA(r, id, cuId()), id);
            if (no != null) return no;
            synchronized (db) {
                return loaded("riwayat", db.riwayat(id));
            }
        });

        // RuangUsahaFragment, RuangUsahaList, RuangUsahaDetail: token=aboutit, SIG(CU_ID), bearer.
        s.on(api, "ruang_usaha_get_list.php", r -> usahaList(s, r, "KS"));
        s.on(api, "ruang_usaha_get_list_koperasi_lain.php", r -> usahaList(s, r, "KL"));

        // ScanActivity: token=aboutit, no_ba, event_id (the whole QR text), id_anggota,
        // SIG(no_ba+CU_ID), bearer. "5" = token expired; "2" = checked in now, with the amounts;
        // "1" = a message (already checked in, not invited, unknown event).
        s.on(api, "event_check_undangan.php", r -> {
            String noBa = r.p("no_ba"), id = r.p("id_anggota");
            String no = checkA(r, noBa, cuId());
            if (no != null) return no;
            synchronized (db) {
                String phone = auth(r);
                if (phone == null) return json("success", "5", "message", "Token expired").toString();
                JSONObject m = db.member(phone);
                if (!phone.equals(id) || !m.optString("No_BA").equals(noBa)) return fail("Data anggota tidak sesuai");
                String text = r.p("event_id", "");
                int at = text.indexOf(EVENT_MARKER);
                String kode = at < 0 ? "" : text.substring(at + EVENT_MARKER.length()).trim();
                JSONObject acara = db.obj("event_undangan_acara").optJSONObject(kode);
                if (acara == null) return ok("Kode acara tidak dikenal").toString();
                JSONObject mine = db.obj("event_undangan").optJSONObject(phone);
                JSONObject u = mine == null ? null : mine.optJSONObject(kode);
                if (u == null) return ok("Anda tidak terdaftar sebagai undangan " + acara.optString("Nama_Event")).toString();
                if (u.optBoolean("Hadir")) {
                    return ok("Anda sudah melakukan absensi pada " + acara.optString("Nama_Event")
                            + " (" + u.optString("Waktu_Hadir") + ")").toString();
                }
                u.put("Hadir", true);
                u.put("Waktu_Hadir", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")));
                u.put("Device", r.p("device", ""));
                return json("success", "2", "message", "Absensi berhasil")
                        .put("Nama_Event", acara.optString("Nama_Event"))
                        .put("Uang_Transport", acara.optString("Uang_Transport", "0"))
                        .put("Uang_Konsumsi", acara.optString("Uang_Konsumsi", "0"))
                        .put("SHU", u.optString("SHU", "0"))
                        .toString();
            }
        });
    }

    /**
     * null if the token/signature check passed (refusal == null) and the bearer token belongs to
     * member id; else the refusal, the expired answer, or a refusal for another member's token.
     */
    private static String member(Req r, String refusal, String id) {
        if (refusal != null) return refusal;
        String phone = auth(r);
        if (phone == null) return expired();
        if (!phone.equals(id)) return fail("Akses ditolak");
        return null;
    }

    /** The ruang_usaha item with this Kode, or null. */
    private static JSONObject usaha(Db db, String kode) {
        JSONArray a = db.list("ruang_usaha");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && o.optString("Kode").equals(kode)) return o;
        }
        return null;
    }

    private static String usahaList(StubServer s, Req r, String jenis) throws Exception {
        String no = checkA(r, cuId());
        if (no != null) return no;
        if (auth(r) == null) return expired();
        synchronized (s.db) {
            JSONArray rows = new JSONArray();
            JSONArray a = s.db.list("ruang_usaha");
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                if (!jenis.equals(o.optString("Jenis"))) continue;
                rows.put(new JSONObject()
                        .put("Kode", o.optString("Kode"))
                        .put("No_HP_Whatsapp", o.optString("No_HP_Whatsapp"))
                        .put("Foto_URL", s.img(o.optString("Foto")))
                        .put("Nama_Kategori", o.optString("Nama_Kategori"))
                        .put("Judul", o.optString("Judul"))
                        .put("Harga", o.optString("Harga")));
            }
            return loaded("list_ru", rows);
        }
    }
}
