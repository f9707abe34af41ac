package stubserver;

import static stubserver.Checks.*;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TEMPORARY (billers worktree only; deleted at merge, when TransferApi's real endpoints take
 * over): minimal versions of the five endpoints the billers screens share with the transfer
 * area, shaped as the billers screens parse them. Favourites are kept under "tmp_favourites".
 */
final class TmpSharedApi {
    private TmpSharedApi() {}

    static void register(StubServer s) {
        Db db = s.db;
        String api = "cuso_api";

        // PDAM: GET ?token=cuso_api_token&no_hp&cu_id&pin → status[].Is_Login_Success
        s.on(api, "login_cek_pin.php", r -> {
            if (!tokenC(r)) return badToken();
            String noHp = r.p("no_hp");
            synchronized (db) {
                if (!db.registered(noHp)) return fail("Nomor Ponsel belum terdaftar");
                return loaded("status", one(json("No_HP", noHp, "Is_Login_Success", db.pinOk(noHp, r.p("pin")) ? "YES" : "NO")));
            }
        });

        // The newest history entry: token, cu_id, id_anggota, signature SIG(id_anggota+CU_ID), bearer.
        s.on(api, "riwayat_get_last_trx.php", r -> {
            String noHp = r.p("id_anggota");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            if (!noHp.equals(auth(r))) return expired();
            synchronized (db) {
                JSONArray all = db.riwayat(noHp), rows = new JSONArray();
                if (all.length() > 0) rows.put(all.get(0));
                return loaded("riwayat", rows);
            }
        });

        // "Sucess" (spelled so) when the customer id is not yet a favourite: the switch is offered.
        s.on(api, "billers_check_customerid_favourite.php", r -> {
            String noHp = r.p("id_anggota");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            if (!noHp.equals(auth(r))) return expired();
            synchronized (db) {
                if (find(db, noHp, r.p("jenis_billers"), r.p("id_pelanggan")) >= 0) return fail("Sudah ada di daftar favorit");
                return ok("Sucess").toString();
            }
        });

        s.on(api, "billers_get_list_favourite.php", r -> {
            String noHp = r.p("id_anggota");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            if (!noHp.equals(auth(r))) return expired();
            synchronized (db) {
                JSONArray all = list(db, noHp), rows = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    JSONObject f = all.getJSONObject(i);
                    if (f.getString("Jenis").equals(r.p("jenis_billers"))) {
                        rows.put(json("ID_Pelanggan", f.getString("ID_Pelanggan"), "Nomor_Ponsel", f.getString("ID_Pelanggan"),
                                "Nama", f.getString("Nama")));
                    }
                }
                return loaded("favourite", rows);
            }
        });

        s.on(api, "billers_delete_favourite_customerid.php", r -> {
            String noHp = r.p("id_anggota");
            String no = checkA(r, noHp, cuId());
            if (no != null) return no;
            if (!noHp.equals(auth(r))) return expired();
            synchronized (db) {
                int i = find(db, noHp, r.p("jenis_billers"), r.p("id_pelanggan"));
                if (i < 0) return fail("Data favorit tidak ditemukan");
                list(db, noHp).remove(i);
                return ok("Success").toString();
            }
        });
    }

    static void addFavourite(Db db, String noHp, String jenis, String customerId, String name) {
        synchronized (db) {
            if (find(db, noHp, jenis, customerId) < 0) {
                list(db, noHp).put(json("Jenis", jenis, "ID_Pelanggan", customerId, "Nama", name));
            }
        }
    }

    private static JSONArray list(Db db, String noHp) {
        JSONObject all = db.obj("tmp_favourites");
        JSONArray a = all.optJSONArray(noHp);
        if (a == null) {
            a = new JSONArray();
            put(all, noHp, a);
        }
        return a;
    }

    private static int find(Db db, String noHp, String jenis, String customerId) {
        JSONArray a = list(db, noHp);
        for (int i = 0; i < a.length(); i++) {
            JSONObject f = a.optJSONObject(i);
            if (f.optString("Jenis").equals(jenis) && f.optString("ID_Pelanggan").equals(customerId)) return i;
        }
        return -1;
    }
}
