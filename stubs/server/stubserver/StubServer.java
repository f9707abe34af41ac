package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the credit union's PHP server, on http://127.0.0.1:8765/.
 * Paths: /BASE/NAME with BASE one of cuso_api, spi, doku, inquiry, pages; /img/FILE serves stubs/img/FILE.
 * GET and POST; query and form parameters are merged. Unknown path: 404. Handler exception: 500.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8765;
    public static final Set<String> BASES = Set.of("cuso_api", "spi", "doku", "inquiry", "pages");

    private static volatile StubServer current;

    public final Conf conf;
    public final Db db;
    private final int port;
    private final HttpServer http;
    private final ExecutorService exec;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Set false to silence the one-line request log. */
    public volatile boolean log = !Boolean.getBoolean("stub.quiet");

    private StubServer(Conf conf, Db db, int port) throws IOException {
        this.conf = conf;
        this.db = db;
        this.port = port;
        this.http = HttpServer.create();
        http.bind(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", this::serve);
        exec = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stubserver-" + port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(exec);
    }

    /**
     * Starts a fresh server (fresh seed data) on the port that the app's server_address names
     * (8765); stops one already running in this JVM first.
     */
    public static StubServer start() {
        int port = java.net.URI.create(Conf.load().strings.get("server_address")).getPort();
        return start(port > 0 ? port : DEFAULT_PORT);
    }

    public static synchronized StubServer start(int port) {
        if (current != null) current.stop();
        try {
            Conf conf = Conf.load();
            Db db = Db.load(conf.dataDir());
            StubServer s = new StubServer(conf, db, port);
            current = s;
            CoreApi.register(s);
            MainApi.register(s);
            SavingsApi.register(s);
            TransferApi.register(s);
            BillersApi.register(s);
            FarmApi.register(s);
            MiscApi.register(s);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start on port " + port + ": " + e, e);
        }
    }

    /** The running server, or the last one started. */
    public static StubServer current() {
        StubServer s = current;
        if (s == null) throw new IllegalStateException("StubServer not started");
        return s;
    }

    public void stop() {
        http.stop(0);
        exec.shutdownNow();
        synchronized (StubServer.class) {
            if (current == this) current = null;
        }
    }

    public int port() {
        return port;
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** URL of a picture in stubs/img, for Foto_URL fields: http://127.0.0.1:PORT/img/NAME */
    public String img(String name) {
        return baseUrl() + "img/" + name;
    }

    private static final String IMG_ANSWER = "\u0000img:";

    /** A handler's answer that sends the picture stubs/img/NAME instead of text (e.g. a photo endpoint). */
    public static String imgAnswer(String name) {
        return IMG_ANSWER + name;
    }

    /** Registers /base/name (e.g. on("cuso_api", "auth_refresh.php", h)). A later registration replaces an earlier one. */
    public void on(String base, String name, Handler h) {
        if (!BASES.contains(base)) throw new IllegalArgumentException("unknown base " + base);
        routes.put(base + "/" + name, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String decoded = ex.getRequestURI().getPath();
            byte[] in;
            try (InputStream is = ex.getRequestBody()) {
                in = is.readAllBytes();
            }
            if (decoded.startsWith("/img/")) {
                serveImg(ex, decoded.substring(5));
                return;
            }
            String rest = decoded.startsWith("/") ? decoded.substring(1) : decoded;
            int slash = rest.indexOf('/');
            String base = slash < 0 ? rest : rest.substring(0, slash);
            String name = slash < 0 ? "" : rest.substring(slash + 1);
            Handler h = routes.get(base + "/" + name);
            if (h == null) {
                if (log) System.out.println("STUB 404 " + ex.getRequestMethod() + " " + path);
                send(ex, 404, "text/plain; charset=UTF-8", ("Not Found: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) headers.put(e.getKey(), e.getValue().get(0));
            }
            Req r = new Req(ex.getRequestMethod(), decoded, base, name, ex.getRequestURI().getRawQuery(),
                    new String(in, StandardCharsets.UTF_8), ex.getRequestHeaders().getFirst("Content-Type"), headers);
            String out;
            try {
                out = h.handle(r);
            } catch (Exception e) {
                System.out.println("STUB 500 " + r + ": " + e);
                e.printStackTrace(System.out);
                send(ex, 500, "text/plain; charset=UTF-8", ("Internal error: " + e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (out == null) out = "";
            if (out.startsWith(IMG_ANSWER)) {
                serveImg(ex, out.substring(IMG_ANSWER.length()));
                return;
            }
            if (log) {
                String shown = out.length() > 300 ? out.substring(0, 300) + "..." : out;
                System.out.println("STUB " + r.method + " /" + base + "/" + name + " " + r.params + " -> " + shown.replace('\n', ' '));
            }
            String t = out.stripLeading();
            String type = t.startsWith("{") || t.startsWith("[") ? "application/json; charset=UTF-8" : "text/html; charset=UTF-8";
            send(ex, 200, type, out.getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace(System.out);
            try {
                send(ex, 500, "text/plain; charset=UTF-8", new byte[0]);
            } catch (IOException ignore) {
            }
        } finally {
            ex.close();
        }
    }

    private void serveImg(HttpExchange ex, String file) throws IOException {
        Path dir = conf.imgDir().toAbsolutePath().normalize();
        Path f = dir.resolve(file).normalize();
        if (!f.startsWith(dir) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.getFileName().toString().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** Standalone run: java -cp ... stubserver.StubServer  (-Dstub.port=N, -Dstub.root=DIR). Blocks. */
    public static void main(String[] args) throws InterruptedException {
        Integer port = Integer.getInteger("stub.port");
        StubServer s = port == null ? start() : start(port);
        System.out.println("Stub server running at " + s.baseUrl() + " (cuso_api/, spi/, doku/, inquiry/, pages/, img/); data from "
                + s.conf.dataDir());
        Thread.currentThread().join();
    }
}
