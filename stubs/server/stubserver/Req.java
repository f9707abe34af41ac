package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/** Server replacement (stand-in for the credit union's PHP server): one request: query parameters and form parameters merged (form wins), URL-decoded as UTF-8. */
public final class Req {
    public final String method;
    /** Full path, e.g. /cuso_api/auth_check_block.php */
    public final String path;
    /** First path segment, e.g. cuso_api */
    public final String base;
    /** Rest of the path after the base, e.g. auth_check_block.php ("" for /inquiry/) */
    public final String name;
    /** Raw body text (UTF-8). */
    public final String body;
    public final Map<String, String> params;
    /** Header names are case-insensitive; the first value of each header. */
    public final Map<String, String> headers;

    Req(String method, String path, String base, String name, String query, String body,
        String contentType, Map<String, String> headers) {
        this.method = method;
        this.path = path;
        this.base = base;
        this.name = name;
        this.body = body == null ? "" : body;
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(query, p);
        if (contentType == null || contentType.toLowerCase().contains("x-www-form-urlencoded")) {
            parseForm(this.body, p);
        }
        this.params = Collections.unmodifiableMap(p);
        TreeMap<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        h.putAll(headers);
        this.headers = Collections.unmodifiableMap(h);
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** The parameter's value, or null if absent. */
    public String p(String name) {
        return params.get(name);
    }

    /** The value of the first of these parameters that is present (the app names one field id / id_anggota / ID_Anggota). */
    public String pAny(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null) return v;
        }
        return null;
    }

    /** The parameter's value, or def if absent. */
    public String p(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** The value after "bearer " (case-insensitive) in the Authorization header, or null. */
    public String bearer() {
        String a = headers.get("Authorization");
        if (a == null) return null;
        a = a.trim();
        if (a.length() >= 7 && a.substring(0, 7).equalsIgnoreCase("bearer ")) return a.substring(7).trim();
        return null;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }
}
