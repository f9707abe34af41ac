package stubserver;

import static stubserver.Checks.*;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement (stand-in for the credit union's PHP server).
 * Bills and phone credit (billers): balance and fees, phone credit / data products, the bill
 * inquiry service's stand-in (base "inquiry", path /inquiry/?cmd=...) and the payment host's
 * stand-in (base "spi": SPI_Billpayment.php, SPI_Prepaid_Reload.php).
 *
 * Seeds (stubs/data/billers.json, key "billers"): fees per biller (admin = what the member pays,
 * spi = the host's cost), bills per service keyed by customer number (tagihan, lunas), PLN
 * prepaid meters and token amounts, operators with their number prefixes, pulsa and data
 * products per operator id.
 */
public final class BillersApi {
    private BillersApi() {}

    /** Jenis_Transaksi of bill and credit payments (the result dialog shows the status for it). */
    static final String JENIS_BILLERS = "14";

    static void register(StubServer s) {
        Db db = s.db;
        String api = "cuso_api";

        // BPJS, Telkom, Pulsa, PLN on create: balance and each biller's fees.
        s.on(api, "user_check_cusopay.php", r -> {
            String noHp = r.p("no_hp");
            String no = checkA(r, noHp, cuId(), r.p("no_ba"));
            if (no != null) return no;
            if (!mine(r, noHp)) return expired();
            synchronized (db) {
                JSONObject m = db.member(noHp);
                if (m == null || !m.optString("No_BA").equals(r.p("no_ba"))) return fail("Data anggota tidak ditemukan");
                JSONObject o = ok("Success").put("Saldo_CUSO_Pay", String.valueOf(db.cusoPay(noHp)));
                JSONObject fees = billers(db).getJSONObject("fees");
                for (java.util.Iterator<String> it = fees.keys(); it.hasNext(); ) {
                    String k = it.next();
                    o.put(k + "_Biaya_Admin", String.valueOf(fees.getJSONObject(k).getLong("admin")));
                    o.put(k + "_Biaya_SPI", String.valueOf(fees.getJSONObject(k).getLong("spi")));
                }
                return o.toString();
            }
        });

        // PDAM on create: GET ?token=cuso_api_token&no_hp=...
        s.on(api, "billers_get_cusopay.php", r -> {
            if (!tokenC(r)) return badToken();
            String noHp = r.p("no_hp");
            synchronized (db) {
                if (!db.registered(noHp)) return fail("Nomor Ponsel belum terdaftar");
                return ok("Success").put("Saldo_CUSO_Pay", String.valueOf(db.cusoPay(noHp))).toString();
            }
        });

        // Pulsa: the operator named by the number's first four digits, with its products.
        s.on(api, "pulsa_get_list_product.php", r -> products(db, r, "pulsa"));
        s.on(api, "data_get_list_product.php", r -> products(db, r, "data"));

        // The bill-inquiry service's stand-in: GET /inquiry/?cmd=...&uid=...&nop=...
        s.on("inquiry", "", r -> {
            String cmd = r.p("cmd", ""), nop = r.p("nop", "").trim();
            if (r.p("uid", "").isEmpty()) return json("rc", "0005", "ket", "uid required").toString();
            synchronized (db) {
                JSONObject b = billers(db);
                switch (cmd) {
                    case "PDAMKES": {
                        JSONObject c = b.getJSONObject("pdam").optJSONObject(nop);
                        if (c == null) return json("ket", "Unregistered subscriber number/ID").toString();
                        if (c.optBoolean("lunas")) return json("ket", "Bill already paid").toString();
                        JSONObject fee = fee(db, "PDAM");
                        long tagihan = c.getLong("tagihan");
                        return json("ket", "sucessful", "idpel", nop, "nama", c.getString("nama"), "tarif", c.getString("tarif"),
                                "periode", c.getString("periode"), "tagihan", String.valueOf(tagihan),
                                "admin", String.valueOf(fee.getLong("admin")), "total", String.valueOf(tagihan + fee.getLong("admin")),
                                "hpp", String.valueOf(tagihan + fee.getLong("spi")),
                                "kode_produk", "PAYPDAM", "nama_produk", "Pembayaran PDAM").toString();
                    }
                    case "BPJSKES": {
                        JSONObject c = bill(b, "bpjs", nop);
                        if (c == null || c.optBoolean("lunas")) return json("rc", c == null ? "0014" : "0088").toString();
                        return json("rc", "0000", "nova", nop, "nama", c.getString("nama"), "jbln", c.getString("jbln"),
                                "jpst", c.getString("jpst"), "premi", String.valueOf(c.getLong("tagihan"))).toString();
                    }
                    case "INQPPOB": {
                        if (!"PAYTELKOM".equals(r.p("vcr"))) return json("rc", "0030", "ket", "Unknown product").toString();
                        JSONObject c = bill(b, "telkom", nop);
                        if (c == null || c.optBoolean("lunas")) return json("rc", c == null ? "0014" : "0088").toString();
                        return json("rc", "0000", "nopel", nop, "nama", c.getString("nama"), "periode", c.getString("periode"),
                                "ref", c.getString("ref"), "nominal", String.valueOf(c.getLong("tagihan"))).toString();
                    }
                    case "PLNPRA": {
                        JSONObject c = bill(b, "pln_prepaid", nop);
                        if (c == null) return json("rc", "0014").toString();
                        return json("rc", "0000", "idpel", nop, "nama", c.getString("nama"), "tarif", c.getString("tarif"),
                                "daya", c.getString("daya")).toString();
                    }
                    case "PLNPASCA": {
                        JSONObject c = bill(b, "pln_postpaid", nop);
                        if (c == null || c.optBoolean("lunas")) return json("rc", c == null ? "0014" : "0088").toString();
                        return json("rc", "0000", "idpel", nop, "nama", c.getString("nama"), "tarif", c.getString("tarif"),
                                "daya", c.getString("daya"), "periode", c.getString("periode"),
                                "nominal", String.valueOf(c.getLong("tagihan"))).toString();
                    }
                    default:
                        return json("rc", "0030", "ket", "Unknown command").toString();
                }
            }
        });

        // The payment host: bills (PDAM, BPJS, TELKOM, PLN). PDAM's form carries no token and no
        // signature (only the PIN); the others carry token, signature and the bearer token.
        s.on("spi", "SPI_Billpayment.php", r -> {
            String jenis = r.p("jenis_billers", ""), noHp = r.p("id_anggota"), idpel = r.p("no_hp", "").trim();
            String[] kind = billKind(jenis);
            if (kind == null) return fail("Jenis billers tidak dikenal");
            if (!jenis.equals("PDAM")) {
                String no = checkA(r, noHp, cuId(), r.p("no_ba"));
                if (no != null) return no;
                if (!mine(r, noHp)) return expired();
            }
            synchronized (db) {
                if (!db.pinOk(noHp, r.p("pin"))) return fail("PIN salah");
                JSONObject c = bill(billers(db), kind[0], idpel);
                if (c == null) return fail("Pelanggan tidak ditemukan");
                if (c.optBoolean("lunas")) return fail("Tagihan sudah lunas");
                long tagihan = c.getLong("tagihan"), admin = fee(db, kind[1]).getLong("admin");
                if (amount(r.p("totalharga")) + amount(r.p("biayaadmin", "0")) != tagihan + admin) {
                    return fail("Nominal tagihan tidak sesuai");
                }
                if (!db.debit(noHp, tagihan + admin)) return fail("Saldo tidak mencukupi");
                c.put("lunas", true);
                db.addRiwayat(noHp, "1", JENIS_BILLERS, kind[2],
                        kind[2] + " " + idpel + " a.n. " + c.getString("nama") + (c.has("periode") ? " periode " + c.getString("periode") : ""),
                        tagihan, 0, admin, "1");
                if ("1".equals(r.p("status_favorit"))) TransferApi.addFavourite(db, noHp, jenis, idpel, c.getString("nama"));
                return ok("Transaksi berhasil").toString();
            }
        });

        // The payment host: phone credit and data (PULSADATA), PLN prepaid tokens (PLNPRA).
        s.on("spi", "SPI_Prepaid_Reload.php", r -> {
            String jenis = r.p("jenis_billers", ""), noHp = r.p("id_anggota"), target = r.p("no_hp", "").trim();
            String no = checkA(r, noHp, cuId(), r.p("no_ba"));
            if (no != null) return no;
            if (!mine(r, noHp)) return expired();
            synchronized (db) {
                if (!db.pinOk(noHp, r.p("pin"))) return fail("PIN salah");
                JSONObject b = billers(db);
                long harga = amount(r.p("totalharga")), admin = amount(r.p("biayaadmin", "0"));
                if (jenis.equals("PULSADATA")) {
                    String kode = r.p("kode_produk", "");
                    JSONObject p = null;
                    String opId = null;
                    for (String list : new String[]{"pulsa", "data"}) {
                        JSONObject byOp = b.getJSONObject(list);
                        for (java.util.Iterator<String> it = byOp.keys(); it.hasNext(); ) {
                            String op = it.next();
                            JSONArray a = byOp.getJSONArray(op);
                            for (int i = 0; i < a.length(); i++) {
                                if (a.getJSONObject(i).getString("Kode_Produk").equals(kode)) {
                                    p = a.getJSONObject(i);
                                    opId = op;
                                }
                            }
                        }
                    }
                    if (p == null) return fail("Produk tidak ditemukan");
                    JSONObject op = operator(b, target);
                    if (!target.matches("08[0-9]{8,11}") || op == null || !op.getString("id").equals(opId)) {
                        return fail("Nomor telpon tidak benar");
                    }
                    if (harga != p.getLong("Harga_Jual") || admin != 0) return fail("Nominal tidak sesuai");
                    if (!db.debit(noHp, harga)) return fail("Saldo tidak mencukupi");
                    boolean data = b.getJSONObject("data").getJSONArray(opId).toString().contains("\"" + kode + "\"");
                    db.addRiwayat(noHp, "1", JENIS_BILLERS, data ? "Pembelian Paket Data" : "Pembelian Pulsa",
                            r.p("nama_produk", kode) + " " + target, harga, 0, 0, "1");
                    return ok("Transaksi berhasil").toString();
                }
                if (jenis.equals("PLNPRA")) {
                    JSONObject c = bill(b, "pln_prepaid", target);
                    if (c == null) return fail("Nomor meter tidak ditemukan");
                    boolean offered = false;
                    JSONArray nominal = b.getJSONArray("pln_token_nominal");
                    for (int i = 0; i < nominal.length(); i++) offered |= nominal.getLong(i) == harga;
                    if (!offered || admin != fee(db, "PLN").getLong("admin")) {
                        return fail("Nominal tidak sesuai");
                    }
                    if (!db.debit(noHp, harga + admin)) return fail("Saldo tidak mencukupi");
                    StringBuilder token = new StringBuilder();
                    for (int i = 0; i < 5; i++) {
                        if (i > 0) token.append('-');
                        token.append(String.format("%04d", Integer.parseInt(db.hex(2), 16) % 10000));
                    }
                    db.addRiwayat(noHp, "1", JENIS_BILLERS, "Token PLN",
                            "Token PLN " + target + " a.n. " + c.getString("nama") + ": " + token, harga, 0, admin, "1");
                    return ok("Transaksi berhasil").toString();
                }
                return fail("Jenis billers tidak dikenal");
            }
        });
    }

    static JSONObject billers(Db db) {
        return db.obj("billers");
    }

    /** The fees of one biller: admin, spi. */
    static JSONObject fee(Db db, String name) {
        return billers(db).optJSONObject("fees").optJSONObject(name);
    }

    /** The customer record of a service, or null. */
    static JSONObject bill(JSONObject billers, String service, String customerId) throws Exception {
        return billers.getJSONObject(service).optJSONObject(customerId);
    }

    /** jenis_billers → {seed key, fees key, transaction name}, or null. */
    static String[] billKind(String jenis) {
        switch (jenis) {
            case "PDAM": return new String[]{"pdam", "PDAM", "Pembayaran PDAM"};
            case "BPJS": return new String[]{"bpjs", "BPJS", "Pembayaran BPJS"};
            case "TELKOM": return new String[]{"telkom", "Telkom", "Pembayaran Telkom Group"};
            case "PLN": return new String[]{"pln_postpaid", "PLN", "Pembayaran PLN Pascabayar"};
            default: return null;
        }
    }

    /** The operator whose prefix starts the number, or null. */
    static JSONObject operator(JSONObject billers, String number) {
        if (number == null || number.length() < 4) return null;
        JSONArray ops = billers.optJSONArray("operators");
        for (int i = 0; i < ops.length(); i++) {
            JSONObject op = ops.optJSONObject(i);
            if (op.optJSONArray("prefix").toString().contains("\"" + number.substring(0, 4) + "\"")) return op;
        }
        return null;
    }

    static String products(Db db, Req r, String list) throws Exception {
        String noHp = r.p("no_hp");
        String no = checkA(r, noHp, cuId(), r.p("no_ba"));
        if (no != null) return no;
        if (!mine(r, noHp)) return expired();
        synchronized (db) {
            JSONObject b = billers(db);
            JSONObject op = operator(b, r.p("prefix"));
            JSONArray a = op == null ? null : b.getJSONObject(list).optJSONArray(op.getString("id"));
            if (a == null) return fail("Produk tidak ditemukan");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < a.length(); i++) {
                JSONObject p = a.getJSONObject(i), row = new JSONObject();
                for (java.util.Iterator<String> it = p.keys(); it.hasNext(); ) {
                    String k = it.next();
                    row.put(k, String.valueOf(p.get(k)));
                }
                rows.put(row);
            }
            return ok("Load Berhasil").put("ID_Operator", op.getString("id")).put("Nama_Operator", op.getString("nama"))
                    .put(list, rows).toString();
        }
    }
}
