package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server replacement (stand-in for the credit union's PHP server).
 * The in-memory data, seeded at each start from stubs/data/*.json (each file one JSON object;
 * top-level keys are merged; when two files have the same top-level key and both values are
 * objects, their keys are merged one level deeper).
 *
 * Members live under "members", keyed by phone number. Member fields: No_HP, No_BA, Nama,
 * Tgl_Lahir (yyyy-MM-dd), Email, Emails [..], Registered (boolean), PIN, CUSO_Pay, CUSO_Point
 * (numbers), Kategori_Anggota ("0" full, "1" candidate), Login_Fail_Counter (number),
 * Status_Blokir ("0"/"1"), Access_Token, FCM_Token, Riwayat [..].
 *
 * All methods are synchronized on this object; an area that edits JSON it got from here while
 * a test reads it should do so inside synchronized (db) { ... }.
 */
public final class Db {
    /** The whole merged data set. */
    public final JSONObject data;
    private final SecureRandom rnd = new SecureRandom();
    private int trxCounter;

    Db(JSONObject data) {
        this.data = data;
    }

    static Db load(Path dir) throws IOException {
        JSONObject all = new JSONObject();
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) {
            files = s.filter(f -> f.toString().endsWith(".json")).sorted().collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = Files.readString(f, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) continue;
            JSONObject o;
            try {
                o = new JSONObject(text);
            } catch (Exception e) {
                throw new IOException("bad JSON in " + f + ": " + e.getMessage(), e);
            }
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                Object v = o.opt(k);
                Object old = all.opt(k);
                if (old instanceof JSONObject && v instanceof JSONObject) {
                    JSONObject vo = (JSONObject) v;
                    for (Iterator<String> i2 = vo.keys(); i2.hasNext(); ) {
                        String k2 = i2.next();
                        Checks.put((JSONObject) old, k2, vo.opt(k2));
                    }
                } else {
                    Checks.put(all, k, v);
                }
            }
        }
        return new Db(all);
    }

    // ---- generic access -------------------------------------------------------------------

    /** The top-level object under key, created empty if absent. */
    public synchronized JSONObject obj(String key) {
        JSONObject o = data.optJSONObject(key);
        if (o == null) {
            o = new JSONObject();
            Checks.put(data, key, o);
        }
        return o;
    }

    /** The top-level array under key, created empty if absent. */
    public synchronized JSONArray list(String key) {
        JSONArray a = data.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            Checks.put(data, key, a);
        }
        return a;
    }

    // ---- members --------------------------------------------------------------------------

    public synchronized JSONObject members() {
        return obj("members");
    }

    /** The member with this phone number (registered in the app or not), or null. */
    public synchronized JSONObject member(String noHp) {
        if (noHp == null) return null;
        return members().optJSONObject(noHp.trim());
    }

    /** The member with this BA number, or null. */
    public synchronized JSONObject memberByBa(String noBa) {
        if (noBa == null) return null;
        JSONObject ms = members();
        for (Iterator<String> it = ms.keys(); it.hasNext(); ) {
            String k = it.next();
            JSONObject m = ms.optJSONObject(k);
            if (noBa.trim().equals(m.optString("No_BA"))) return m;
        }
        return null;
    }

    /** True if the member exists and has completed the app's registration. */
    public synchronized boolean registered(String noHp) {
        JSONObject m = member(noHp);
        return m != null && m.optBoolean("Registered");
    }

    public synchronized boolean blocked(String noHp) {
        JSONObject m = member(noHp);
        return m != null && "1".equals(m.optString("Status_Blokir", "0"));
    }

    /**
     * The phone of the registered member for whom this access token was issued (a sign-in or a
     * renewal; each stays valid until the member's tokens expire), or null.
     */
    public synchronized String memberByToken(String accessToken) {
        if (accessToken == null || accessToken.isEmpty()) return null;
        JSONObject ms = members();
        for (Iterator<String> it = ms.keys(); it.hasNext(); ) {
            String k = it.next();
            JSONObject m = ms.optJSONObject(k);
            JSONArray issued = m.optJSONArray("Access_Tokens");
            if (issued == null || !m.optBoolean("Registered")) continue;
            for (int i = 0; i < issued.length(); i++) {
                if (accessToken.equals(issued.optString(i))) return k;
            }
        }
        return null;
    }

    /** A new random access token, stored on the member as Access_Token (the newest one). */
    public synchronized String newAccessToken(String noHp) {
        JSONObject m = member(noHp);
        if (m == null) throw new IllegalArgumentException("no member " + noHp);
        String t = "AT" + hex(16);
        Checks.put(m, "Access_Token", t);
        JSONArray issued = m.optJSONArray("Access_Tokens");
        if (issued == null) {
            issued = new JSONArray();
            Checks.put(m, "Access_Tokens", issued);
        }
        issued.put(t);
        return t;
    }

    /** Expires the member's access tokens, so the next call with one gets the "expired" answer. */
    public synchronized void expireToken(String noHp) {
        JSONObject m = member(noHp);
        if (m != null) {
            Checks.put(m, "Access_Token", "");
            Checks.put(m, "Access_Tokens", new JSONArray());
        }
    }

    /** True if the member is registered, not blocked, and the PIN matches. Counts nothing. */
    public synchronized boolean pinOk(String noHp, String pin) {
        JSONObject m = member(noHp);
        return m != null && m.optBoolean("Registered") && !blocked(noHp)
                && pin != null && pin.equals(m.optString("PIN", null));
    }

    // ---- money ----------------------------------------------------------------------------

    public synchronized long cusoPay(String noHp) {
        JSONObject m = member(noHp);
        return m == null ? 0 : m.optLong("CUSO_Pay", 0);
    }

    public synchronized long cusoPoint(String noHp) {
        JSONObject m = member(noHp);
        return m == null ? 0 : m.optLong("CUSO_Point", 0);
    }

    /** Takes amount from the member's CUSO Pay; false (and no change) if unknown member, amount < 0 or short balance. */
    public synchronized boolean debit(String noHp, long amount) {
        JSONObject m = member(noHp);
        if (m == null || amount < 0) return false;
        long bal = m.optLong("CUSO_Pay", 0);
        if (bal < amount) return false;
        Checks.put(m, "CUSO_Pay", bal - amount);
        return true;
    }

    public synchronized void credit(String noHp, long amount) {
        JSONObject m = member(noHp);
        if (m == null) throw new IllegalArgumentException("no member " + noHp);
        Checks.put(m, "CUSO_Pay", m.optLong("CUSO_Pay", 0) + amount);
    }

    /** Takes points; false (and no change) if short. */
    public synchronized boolean debitPoint(String noHp, long amount) {
        JSONObject m = member(noHp);
        if (m == null || amount < 0) return false;
        long bal = m.optLong("CUSO_Point", 0);
        if (bal < amount) return false;
        Checks.put(m, "CUSO_Point", bal - amount);
        return true;
    }

    public synchronized void creditPoint(String noHp, long amount) {
        JSONObject m = member(noHp);
        if (m == null) throw new IllegalArgumentException("no member " + noHp);
        Checks.put(m, "CUSO_Point", m.optLong("CUSO_Point", 0) + amount);
    }

    // ---- history --------------------------------------------------------------------------

    /**
     * Records a transaction in the member's history (newest first) and returns its Kode_Transaksi.
     *
     * @param tipe          Tipe_Transaksi: "1" money out (shown red with "-"), "0" money in
     * @param jenis         Jenis_Transaksi code (e.g. "14" = billers; the detail dialog shows the status only for "14")
     * @param namaDetail    Nama_Jenis_Transaksi_Detail, the row's title (e.g. "Transfer CUSO Pay")
     * @param keterangan    Keterangan, free text
     * @param billersStatus Billers_Status: "0" Pending, "2" Gagal, anything else (use "1") Berhasil
     */
    public synchronized String addRiwayat(String noHp, String tipe, String jenis, String namaDetail, String keterangan,
                                          long nominalCusoPay, long nominalCusoPoint, long biaya, String billersStatus) {
        JSONObject m = member(noHp);
        if (m == null) throw new IllegalArgumentException("no member " + noHp);
        LocalDateTime now = LocalDateTime.now();
        String kode = "TRX" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++trxCounter % 10000);
        JSONObject r = new JSONObject();
        Checks.put(r, "Kode_Transaksi", kode);
        Checks.put(r, "Tipe_Transaksi", tipe);
        Checks.put(r, "Jenis_Transaksi", jenis);
        Checks.put(r, "Keterangan", keterangan == null ? "" : keterangan);
        Checks.put(r, "Tgl_Transaksi", now.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        Checks.put(r, "Jam_Transaksi", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        Checks.put(r, "Nama_Jenis_Transaksi_Detail", namaDetail);
        Checks.put(r, "Nominal_CUSO_Pay", String.valueOf(nominalCusoPay));
        Checks.put(r, "Nominal_CUSO_Point", String.valueOf(nominalCusoPoint));
        Checks.put(r, "Nominal_Biaya_Transaksi", String.valueOf(biaya));
        Checks.put(r, "Billers_Status", billersStatus == null ? "1" : billersStatus);
        JSONArray old = riwayat(noHp);
        JSONArray neu = new JSONArray();
        neu.put(r);
        for (int i = 0; i < old.length(); i++) neu.put(old.opt(i));
        Checks.put(m, "Riwayat", neu);
        return kode;
    }

    /** The member's history, newest first (live array; empty if none). */
    public synchronized JSONArray riwayat(String noHp) {
        JSONObject m = member(noHp);
        if (m == null) return new JSONArray();
        JSONArray a = m.optJSONArray("Riwayat");
        if (a == null) {
            a = new JSONArray();
            Checks.put(m, "Riwayat", a);
        }
        return a;
    }

    // ---- one-time codes (text-message gateway stand-in) -----------------------------------

    /** Validity of a one-time code. */
    public static final long OTP_MILLIS = 5 * 60_000L;

    /**
     * Issues a new 6-digit one-time code for this phone and purpose ("REGISTER", "LUPA PIN", ...),
     * replacing any earlier one; prints "OTP for <no_hp>: <code>" to stdout.
     */
    public synchronized String newOtp(String noHp, String purpose) {
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        JSONObject o = new JSONObject();
        Checks.put(o, "code", code);
        Checks.put(o, "purpose", purpose);
        Checks.put(o, "expires", System.currentTimeMillis() + OTP_MILLIS);
        Checks.put(o, "verified", false);
        Checks.put(obj("otp"), noHp, o);
        System.out.println("OTP for " + noHp + ": " + code);
        return code;
    }

    /** The code last issued for this phone (used or not), or null. */
    public synchronized String lastOtp(String noHp) {
        JSONObject o = obj("otp").optJSONObject(noHp);
        return o == null ? null : o.optString("code");
    }

    /** The purpose of the pending code for this phone, or null. */
    public synchronized String otpPurpose(String noHp) {
        JSONObject o = obj("otp").optJSONObject(noHp);
        return o == null ? null : o.optString("purpose", null);
    }

    /** Checks a code: right, unused and in time → marks it verified and returns true. */
    public synchronized boolean checkOtp(String noHp, String code) {
        JSONObject o = obj("otp").optJSONObject(noHp);
        if (o == null || code == null || o.optBoolean("verified") || o.optBoolean("used")) return false;
        if (System.currentTimeMillis() > o.optLong("expires")) return false;
        if (!code.trim().equals(o.optString("code"))) return false;
        Checks.put(o, "verified", true);
        return true;
    }

    /** True once if a verified code for this purpose exists; it is then used up. */
    public synchronized boolean consumeVerifiedOtp(String noHp, String purpose) {
        JSONObject o = obj("otp").optJSONObject(noHp);
        if (o == null || !o.optBoolean("verified") || o.optBoolean("used") || !purpose.equals(o.optString("purpose"))) return false;
        Checks.put(o, "used", true);
        return true;
    }

    // ---- misc -----------------------------------------------------------------------------

    /** Random lowercase hex, n bytes. */
    public synchronized String hex(int nBytes) {
        byte[] b = new byte[nBytes];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
