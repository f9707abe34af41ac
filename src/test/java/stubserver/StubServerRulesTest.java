package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrarel.cusomobile.AesCrypto;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The shared rules of the server replacement and the app's request signature (AesCrypto), over real HTTP. */
public class StubServerRulesTest {
    static final String BUDI = "081234567890";
    StubServer s;
    final HttpClient http = HttpClient.newHttpClient();

    @Before
    public void start() {
        s = StubServer.start();
    }

    @After
    public void stop() {
        s.stop();
    }

    String post(String path, Map<String, String> form, String bearer) throws Exception {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (b.length() > 0) b.append('&');
            b.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        HttpRequest.Builder rb = HttpRequest.newBuilder(URI.create(s.baseUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .POST(HttpRequest.BodyPublishers.ofString(b.toString()));
        if (bearer != null) rb.header("Authorization", "bearer " + bearer);
        HttpResponse<String> r = http.send(rb.build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, r.statusCode());
        return r.body();
    }

    Map<String, String> form(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    String cu() {
        return s.conf.cuId;
    }

    String blockCheck(String token, String signature) throws Exception {
        return post("cuso_api/auth_check_block.php",
                form("cu_id", cu(), "no_hp", BUDI, "token", token, "signature", signature), BUDI);
    }

    @Test
    public void validRequestIsAnswered() throws Exception {
        String body = blockCheck(s.conf.tokenA, Checks.sig(BUDI + cu()));
        assertTrue(body, body.contains("Load Berhasil"));
        assertEquals("0", new JSONObject(body).getJSONArray("status").getJSONObject(0).getString("Status_Blokir"));
    }

    @Test
    public void wrongSignatureIsRefused() throws Exception {
        String body = blockCheck(s.conf.tokenA, Checks.sig(cu() + BUDI));
        assertFalse(body, body.contains("Load Berhasil"));
        assertEquals("0", new JSONObject(body).getString("success"));
        body = post("cuso_api/auth_check_block.php", form("cu_id", cu(), "no_hp", BUDI, "token", s.conf.tokenA), BUDI);
        assertEquals("0", new JSONObject(body).getString("success"));
    }

    @Test
    public void wrongTokenIsRefused() throws Exception {
        String body = blockCheck(s.conf.tokenC, Checks.sig(BUDI + cu()));
        assertFalse(body, body.contains("Load Berhasil"));
        assertEquals("0", new JSONObject(body).getString("success"));
    }

    @Test
    public void appSignatureIsAccepted() throws Exception {
        String sig = AesCrypto.encrypt(s.conf.strings.get("always"), s.conf.strings.get("sure"), BUDI + cu());
        assertEquals(Checks.sig(BUDI + cu()), sig);
        String body = post("cuso_api/auth_check_secretnumber_authorization.php",
                form("cu_id", cu(), "no_hp", BUDI, "token", s.conf.tokenA, "pin", "246810", "device", "x", "signature", sig), BUDI);
        JSONObject st = new JSONObject(body).getJSONArray("status").getJSONObject(0);
        assertEquals("YES", st.getString("Is_Login_Success"));
        assertEquals(BUDI, s.db.memberByToken(st.getString("Access_Token")));
    }
}
