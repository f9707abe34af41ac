package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replacement (stand-in for the credit union's PHP server).
 * The shared request checks and the standard answers.
 *
 * Answers (all {"success": ..., "message": ...}):
 *  ok(msg)          success "1"   (a JSONObject: add fields, then toString())
 *  loaded(k, rows)  success "1", message "Load Berhasil", k: rows
 *  fail(msg)        success "0"
 *  expired()        success "2", "Token expired"  (the app's token-refresh signal; event_check_undangan uses "5" instead)
 *  badSignature()   fail("Signature tidak valid")
 *  badToken()       fail("Token tidak valid")
 * No refusal text contains "Sukses", "Success", "Load Berhasil", "Not Registered" or "Already Registered",
 * which the app looks for with contains().
 */
public final class Checks {
    private Checks() {}

    static Conf conf() {
        return StubServer.current().conf;
    }

    public static String cuId() {
        return conf().cuId;
    }

    /** AES/CBC/PKCS5Padding of plain with the app's key (always) and IV (sure), Base64 standard: the app's SIG(x). */
    public static String sig(String plain) {
        try {
            Conf c = conf();
            Cipher ci = Cipher.getInstance("AES/CBC/PKCS5Padding");
            ci.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(c.aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(c.aesIv.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(ci.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** signature param == SIG(concatenation of parts); a null part counts as "null", as Java's + does. */
    public static boolean signed(Req r, String... parts) {
        String s = r.p("signature");
        if (s == null || s.isEmpty()) return false;
        StringBuilder b = new StringBuilder();
        for (String p : parts) b.append(p);
        return s.trim().equals(sig(b.toString()));
    }

    /** param "token" equals the app's aboutit */
    public static boolean tokenA(Req r) {
        return conf().tokenA.equals(r.p("token"));
    }

    /** param "token" equals the app's cuso_api_token */
    public static boolean tokenC(Req r) {
        return conf().tokenC.equals(r.p("token"));
    }

    /** The phone of the member to whom the bearer value was issued as an access token, else null. */
    public static String auth(Req r) {
        return StubServer.current().db.memberByToken(r.bearer());
    }

    /** True if the bearer token is one issued to the member with this phone. */
    public static boolean mine(Req r, String noHp) {
        return noHp != null && noHp.equals(auth(r));
    }

    /** A whole amount from the app's text ("50000", "50000.0"); -1 if not a number. */
    public static long amount(String s) {
        try {
            return Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** null if token "token"==aboutit and signature==SIG(parts), else the refusal answer. */
    public static String checkA(Req r, String... sigParts) {
        if (!tokenA(r)) return badToken();
        if (!signed(r, sigParts)) return badSignature();
        return null;
    }

    /** null if token "token"==cuso_api_token and signature==SIG(parts), else the refusal answer. */
    public static String checkC(Req r, String... sigParts) {
        if (!tokenC(r)) return badToken();
        if (!signed(r, sigParts)) return badSignature();
        return null;
    }

    // ---- answers --------------------------------------------------------------------------

    public static JSONObject ok(String message) {
        return json("success", "1", "message", message);
    }

    public static String loaded(String key, JSONArray rows) {
        return put(ok("Load Berhasil"), key, rows).toString();
    }

    public static String fail(String message) {
        return json("success", "0", "message", message).toString();
    }

    public static String expired() {
        return json("success", "2", "message", "Token expired").toString();
    }

    public static String badSignature() {
        return fail("Signature tidak valid");
    }

    public static String badToken() {
        return fail("Token tidak valid");
    }

    // ---- org.json helpers: Android's org.json (android-all, on the test class path) throws the
    // checked JSONException; these wrap it so that helpers can be used anywhere.

    /** A new object from key, value pairs: json("Nama", "Budi", "Umur", 30). */
    public static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    /** o.put(key, value) without the checked exception; returns o. */
    public static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Parses a JSON object without the checked exception. */
    public static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A one-element array holding o (the app reads most single records as arrays). */
    public static JSONArray one(JSONObject o) {
        return new JSONArray().put(o);
    }
}
