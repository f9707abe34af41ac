package stubserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Server replacement (stand-in for the credit union's PHP server).
 * The project's paths and the app's own values (CU_ID, AES key/IV, tokens), read at start from
 * src/main/res/values/strings.xml, the one source of truth.
 */
public final class Conf {
    /** Project root (the directory holding stubs/ and src/). System property stub.root overrides the search. */
    public final Path root;
    public final Map<String, String> strings;
    public final String cuId, aesKey, aesIv, tokenA, tokenC;

    private Conf(Path root, Map<String, String> strings) {
        this.root = root;
        this.strings = Collections.unmodifiableMap(strings);
        this.cuId = need("CU_ID");
        this.aesKey = need("always");
        this.aesIv = need("sure");
        this.tokenA = need("aboutit");
        this.tokenC = need("cuso_api_token");
    }

    private String need(String name) {
        String v = strings.get(name);
        if (v == null) throw new IllegalStateException("strings.xml has no <string name=\"" + name + "\">");
        return v;
    }

    public Path dataDir() { return root.resolve("stubs/data"); }
    public Path imgDir() { return root.resolve("stubs/img"); }

    static Conf load() {
        Path root = findRoot();
        Path xml = root.resolve("src/main/res/values/strings.xml");
        try {
            var f = DocumentBuilderFactory.newInstance();
            var doc = f.newDocumentBuilder().parse(xml.toFile());
            NodeList nl = doc.getElementsByTagName("string");
            Map<String, String> m = new LinkedHashMap<>();
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                m.put(e.getAttribute("name"), unescape(e.getTextContent()));
            }
            return new Conf(root, m);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + xml + ": " + e, e);
        }
    }

    /** Android resource escapes: surrounding quotes, \' \" \n \t \\ and \@. */
    private static String unescape(String s) {
        s = s.trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) s = s.substring(1, s.length() - 1);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else b.append(c);
        }
        return b.toString();
    }

    private static Path findRoot() {
        String prop = System.getProperty("stub.root");
        if (prop != null) return Paths.get(prop).toAbsolutePath().normalize();
        Path p = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        for (Path q = p; q != null; q = q.getParent()) {
            if (Files.isDirectory(q.resolve("stubs/data")) && Files.exists(q.resolve("src/main/res/values/strings.xml"))) return q;
        }
        throw new IllegalStateException("no project root (stubs/data + src/main/res/values/strings.xml) above " + p
                + "; set -Dstub.root=...");
    }
}
