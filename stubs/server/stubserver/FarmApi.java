package stubserver;

import static stubserver.Checks.*;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement (stand-in for the credit union's PHP server).
 * Farm reports (kopakub): the member's farm summary, the four report histories, the four report
 * inputs and the farm capacities.
 *
 * Data: "farm" → phone → {Nama_Unit_Kelompok, the four capacities (numbers), Reports [..]}, each
 * report {Kode_Transaksi, Jenis (telur|doc|ayam|indukan), Jenis_Laporan, Jenis_Produk, Jumlah,
 * Keterangan, Created_Date "yyyy-MM-dd HH:mm:ss", Create_By, Device}. The counts are never stored:
 * they are replayed from the reports in date order. A report of a kind's first code ("Baru") adds
 * to its product; the others take from it (a loss code also counts the loss), except chickens sold
 * (0032), which count as sold: the chickens' stock is the count less the sold, as SipaMain shows it.
 */
public final class FarmApi {
    private FarmApi() {}

    static final String KEY = "farm";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One report kind: code prefix, number of report and product codes, the loss and sold codes, a report that only takes one product. */
    static final class Kind {
        final String prefix, loss, sold, onlyReport, onlyProduct, onlyMessage;
        final int reports, products;

        Kind(String prefix, int reports, int products, String loss, String sold, String onlyReport, String onlyProduct, String onlyMessage) {
            this.prefix = prefix;
            this.reports = reports;
            this.products = products;
            this.loss = loss;
            this.sold = sold;
            this.onlyReport = onlyReport;
            this.onlyProduct = onlyProduct;
            this.onlyMessage = onlyMessage;
        }

        boolean valid(String code, int n) {
            if (code == null || code.length() != 4 || !code.startsWith(prefix)) return false;
            char c = code.charAt(3);
            return c >= '0' && c < '0' + n;
        }
    }

    static final Map<String, Kind> KINDS = Map.of(
            "telur", new Kind("001", 4, 3, "0012", null, "0013", "0012", "Harap Mengambil dari Jumlah Telur Vertil(Ditetaskan)"),
            "doc", new Kind("002", 4, 2, "0022", null, "0023", "0021", "Harap Mengambil dari Jumlah DOC(Dibesarkan)"),
            "ayam", new Kind("003", 3, 4, "0031", "0032", null, null, null),
            "indukan", new Kind("004", 3, 2, "0042", null, null, null, null));

    /** Running counts per product code (codes are unique across kinds). */
    static final class Tally {
        final Map<String, Long> count = new HashMap<>(), loss = new HashMap<>(), sold = new HashMap<>();

        long get(Map<String, Long> m, String product) {
            return m.getOrDefault(product, 0L);
        }

        /** What can still be taken: the count, less the sold for chickens. */
        long stock(String product) {
            return get(count, product) - get(sold, product);
        }

        /** Applies one report; false (and no change) if it takes more than the stock. */
        boolean apply(Kind k, String lap, String product, long n) {
            if (lap.equals(k.prefix + "0")) {
                count.merge(product, n, Long::sum);
                return true;
            }
            if (n > stock(product)) return false;
            if (lap.equals(k.sold)) {
                sold.merge(product, n, Long::sum);
            } else {
                count.merge(product, -n, Long::sum);
                if (lap.equals(k.loss)) loss.merge(product, n, Long::sum);
            }
            return true;
        }
    }

    static void register(StubServer s) {
        Db db = s.db;
        String api = "cuso_api";

        // SipaMain and the Input screens. Signature no_hp+no_ba; the bearer token is checked when
        // the call sends one (InputPenunjangPeternakan's GetDetail sends none).
        s.on(api, "kopakub_get_main_report.php", r -> {
            String noHp = r.p("no_hp"), noBa = r.p("no_ba");
            String no = checkA(r, noHp, noBa);
            if (no != null) return no;
            synchronized (db) {
                if (r.header("Authorization") != null) {
                    String who = auth(r);
                    if (who == null) return expired();
                    if (!who.equals(noHp)) return fail("Data anggota tidak ditemukan");
                }
                JSONObject m = db.member(noHp);
                if (m == null || !m.optBoolean("Registered") || !m.optString("No_BA").equals(noBa)) {
                    return fail("Data anggota tidak ditemukan");
                }
                JSONArray list = new JSONArray();
                JSONObject f = farm(db, noHp, false);
                if (f != null) list.put(summary(m, f));
                return loaded("list_report", list);
            }
        });

        for (String kind : KINDS.keySet()) {
            s.on(api, "kopakub_report_" + kind + "_get_list.php", r -> history(db, r, kind));
        }
        s.on(api, "kopakub_input_report_telur.php", r -> input(db, r, "telur"));
        s.on(api, "kopakub_input_report_doc.php", r -> input(db, r, "doc"));
        s.on(api, "kopakub_input_report_ayam.php", r -> input(db, r, "ayam"));
        s.on(api, "kopakub_input_report_indukan_ayam.php", r -> input(db, r, "indukan"));

        // InputPenunjangPeternakan: the four capacities, with the PIN.
        s.on(api, "kopakub_update_info_penunjang_peternakan.php", r -> {
            String noBa = r.p("no_ba");
            String no = checkA(r, cuId(), noBa);
            if (no != null) return no;
            synchronized (db) {
                String noHp = owner(db, r, noBa);
                if (noHp == null) return expired();
                if (noHp.isEmpty()) return fail("Data anggota tidak ditemukan");
                if (!db.pinOk(noHp, r.p("pin"))) return fail("PIN yang Anda masukan salah");
                String[][] fields = {
                        {"jumlah_kap_kandang_petelur", "Kapasitas_Kandang_Petelur"},
                        {"jumlah_kap_kandang_pembesaran", "Kapasitas_Kandang_Pembesaran"},
                        {"jumlah_kap_mesin_penetasan", "Kaspasitas_Mesin_Penetasan"},
                        {"jumlah_kap_kandang_doc", "Kapasitas_Kandang_doc"}};
                long[] v = new long[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    v[i] = amount(r.p(fields[i][0]));
                    if (v[i] < 0) return fail("Kapasitas tidak valid");
                }
                JSONObject f = farm(db, noHp, true);
                for (int i = 0; i < fields.length; i++) f.put(fields[i][1], v[i]);
                return ok("Input Berhasil").toString();
            }
        });
    }

    /** The member's farm, created empty when asked to and absent (null otherwise). */
    static JSONObject farm(Db db, String noHp, boolean create) {
        JSONObject f = db.obj(KEY).optJSONObject(noHp);
        if (f == null && create) {
            f = json("Nama_Unit_Kelompok", "-", "Kapasitas_Kandang_Petelur", 0, "Kapasitas_Kandang_Pembesaran", 0,
                    "Kapasitas_Kandang_doc", 0, "Kaspasitas_Mesin_Penetasan", 0, "Reports", new JSONArray());
            put(db.obj(KEY), noHp, f);
        }
        return f;
    }

    /** The farm's reports in date order (the stored order among equal dates). */
    static List<JSONObject> reports(JSONObject f) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = f.optJSONArray("Reports");
        if (a != null) for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        l.sort((x, y) -> x.optString("Created_Date").compareTo(y.optString("Created_Date")));
        return l;
    }

    /** Replays the reports; if around is given, it gets each report's product stock before and after it. */
    static Tally replay(JSONObject f, Map<JSONObject, long[]> around) {
        Tally t = new Tally();
        for (JSONObject x : reports(f)) {
            Kind k = KINDS.get(x.optString("Jenis"));
            if (k == null) continue;
            String p = x.optString("Jenis_Produk");
            long before = t.stock(p);
            t.apply(k, x.optString("Jenis_Laporan"), p, x.optLong("Jumlah"));
            if (around != null) around.put(x, new long[]{before, t.stock(p)});
        }
        return t;
    }

    static JSONObject summary(JSONObject m, JSONObject f) {
        Tally t = replay(f, null);
        JSONObject o = json("Nama", m.optString("Nama"), "No_BA", m.optString("No_BA"),
                "Nama_Unit_Kelompok", f.optString("Nama_Unit_Kelompok", "-"));
        for (String c : new String[]{"Kapasitas_Kandang_Petelur", "Kapasitas_Kandang_Pembesaran", "Kapasitas_Kandang_doc", "Kaspasitas_Mesin_Penetasan"}) {
            put(o, c, String.valueOf(f.optLong(c)));
        }
        Object[] fields = {
                "Jml_Telur_Non_Vertil", t.count, "0010", "Jml_Telur_Vertil_Dijual", t.count, "0011", "Jml_Telur_Vertil_Ditetaskan", t.count, "0012",
                "Jml_Telor_Non_Vertil_Rusak", t.loss, "0010", "Jml_Vertil_Dijual_Rusak", t.loss, "0011", "Jml_Vertil_Ditetaskan_Rusak", t.loss, "0012",
                "Jml_Doc_Dijual", t.count, "0020", "Jml_Doc_Dibesarkan", t.count, "0021",
                "Jml_Doc_Dijual_Mati", t.loss, "0020", "Jml_Doc_Dibesarkan_Mati", t.loss, "0021",
                "Jml_Ayam_Dibesarkan", t.count, "0030", "Jml_Ayam_Dijual_Lifebird", t.count, "0031", "Jml_Ayam_Dijual_Karkas", t.count, "0032",
                "Jml_Ayam_Indukan_Dijual", t.count, "0033",
                "Jml_Ayam_Indukan_Dijual_Terjual", t.sold, "0030", "Jml_Ayam_Lifebird_Terjual", t.sold, "0031", "Jml_Ayam_Karkas_Terjual", t.sold, "0032",
                "Jml_Ayam_Indukan_Mati_or_Rusak", t.loss, "0030", "Jml_Ayam_Lifebird_Mati_or_Rusak", t.loss, "0031", "Jml_Ayam_Karkas_Mati_or_Rusak", t.loss, "0032",
                "Jml_Indukan_Jantan", t.count, "0040", "Jml_Indukan_Betina", t.count, "0041",
                "Jml_Indukan_Jantan_Mati", t.loss, "0040", "Jml_Indukan_Betina_Mati", t.loss, "0041"};
        for (int i = 0; i < fields.length; i += 3) {
            @SuppressWarnings("unchecked")
            Map<String, Long> m2 = (Map<String, Long>) fields[i + 1];
            put(o, (String) fields[i], String.valueOf(t.get(m2, (String) fields[i + 2])));
        }
        return o;
    }

    /**
     * The phone of the member whose BA this is, if the bearer token is that member's; null if the
     * token is unknown or expired; "" if the BA is not the token's member.
     */
    static String owner(Db db, Req r, String noBa) {
        String who = auth(r);
        if (who == null) return null;
        JSONObject m = db.memberByBa(noBa);
        return m != null && who.equals(m.optString("No_HP")) ? who : "";
    }

    // Riwayat screens: reports of one kind from tgl_awal to tgl_akhir (yyyy-MM-dd), newest first.
    static String history(Db db, Req r, String kind) throws Exception {
        String noBa = r.p("no_ba");
        String no = checkA(r, cuId(), noBa);
        if (no != null) return no;
        LocalDate from, to;
        try {
            from = LocalDate.parse(r.p("tgl_awal", ""));
            to = LocalDate.parse(r.p("tgl_akhir", ""));
        } catch (RuntimeException e) {
            return fail("Tanggal tidak valid");
        }
        synchronized (db) {
            String noHp = owner(db, r, noBa);
            if (noHp == null) return expired();
            if (noHp.isEmpty()) return fail("Data anggota tidak ditemukan");
            JSONArray list = new JSONArray();
            JSONObject f = farm(db, noHp, false);
            if (f != null) {
                Map<JSONObject, long[]> around = new IdentityHashMap<>();
                replay(f, around);
                List<JSONObject> all = reports(f);
                for (int i = all.size() - 1; i >= 0; i--) {
                    JSONObject x = all.get(i);
                    String d = x.optString("Created_Date");
                    LocalDate day = LocalDate.parse(d.substring(0, 10));
                    if (!kind.equals(x.optString("Jenis")) || day.isBefore(from) || day.isAfter(to)) continue;
                    list.put(new JSONObject()
                            .put("Kode_Transaksi", x.optString("Kode_Transaksi"))
                            .put("Jenis_Laporan", x.optString("Jenis_Laporan"))
                            .put("Jenis_Produk", x.optString("Jenis_Produk"))
                            .put("Jumlah", String.valueOf(x.optLong("Jumlah")))
                            .put("Keterangan", x.optString("Keterangan"))
                            .put("Jumlah_Total_Sebelum", String.valueOf(around.get(x)[0]))
                            .put("Jumlah_Total_Sesudah", String.valueOf(around.get(x)[1]))
                            .put("Created_Date", d));
                }
            }
            return loaded("list_report", list);
        }
    }

    // Input screens: one report, with the PIN; it must not take more than the product's stock.
    static String input(Db db, Req r, String kind) throws Exception {
        String noBa = r.p("no_ba");
        String no = checkA(r, cuId(), noBa);
        if (no != null) return no;
        Kind k = KINDS.get(kind);
        synchronized (db) {
            String noHp = owner(db, r, noBa);
            if (noHp == null) return expired();
            if (noHp.isEmpty()) return fail("Data anggota tidak ditemukan");
            if (!db.pinOk(noHp, r.p("pin"))) return fail("PIN yang Anda masukan salah");
            String lap = r.p("jenis_laporan"), prod = r.p("jenis_produk");
            if (!k.valid(lap, k.reports)) return fail("Laporan Harap dipilih");
            if (!k.valid(prod, k.products)) return fail("Produk Harap dipilih");
            long n = amount(r.p("jumlah", ""));
            if (n <= 0) return fail("Jumlah Harap diisi");
            if (lap.equals(k.onlyReport) && !prod.equals(k.onlyProduct)) return fail(k.onlyMessage);
            JSONObject f = farm(db, noHp, true);
            Tally t = replay(f, null);
            if (!t.apply(k, lap, prod, n)) return fail("Jumlah melebihi stok (" + t.stock(prod) + ")");
            LocalDateTime now = LocalDateTime.now();
            JSONArray reps = f.optJSONArray("Reports");
            if (reps == null) f.put("Reports", reps = new JSONArray());
            reps.put(new JSONObject()
                    .put("Kode_Transaksi", "KPK" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", reps.length() + 1))
                    .put("Jenis", kind)
                    .put("Jenis_Laporan", lap)
                    .put("Jenis_Produk", prod)
                    .put("Jumlah", n)
                    .put("Keterangan", r.p("keterangan", "-"))
                    .put("Created_Date", now.format(STAMP))
                    .put("Create_By", r.p("create_by", noHp))
                    .put("Device", r.p("device", "")));
            return ok("Input Berhasil").toString();
        }
    }
}
