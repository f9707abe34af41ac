/*
 * Turns the library archives under the target directory into extracted classes, aapt-ready
 * resource folders, a generated R.java tree and a resource APK, and does the work only when a
 * fingerprint of its inputs has changed. main drives everything in order: it compares stamp output
 * with the saved stamp file, unpacks each archive through unzip and extractClasses, rewrites
 * resource folders, builds an optional framework supplement, then runs aapt once over app and
 * library resources. The R.txt that aapt writes feeds writeLibraryR, so each library R class
 * carries the app's ids. The stamp is written only after every step succeeds.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by exec-maven-plugin in generate-sources: unpacks the AARs that
 * maven-dependency-plugin copied to target/aars/{main,test} (classes into target/classes, and
 * those only in test into target/test-classes), rewrites their resources so that Debian's aapt 1 accepts them, declares
 * the framework resources newer than the API 29 framework-res.apk in a small supplement package,
 * runs aapt (R.java, R.txt, target/resources.apk for Robolectric) and writes each library's R
 * class from its own R.txt with the app's ids. Skipped when its inputs are unchanged.
 * Usage: java build/Tool.java TARGET_DIR FRAMEWORK_RES_APK ANDROID_ALL_JAR
 */
public class Tool {
    /**
     * An archive whose manifest names this package gets no library R class, because aapt already
     * generates R for the manifest package.
     */
    static final String APP_PACKAGE = "com.norrarel.cusomobile";

    /**
     * Takes three arguments: the target directory, the framework-res APK passed to aapt -I, and
     * the android-all jar used for framework ids. src/main paths are relative, so the working
     * directory must be the project root.
     */
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        String framework = args[1];
        Path androidAll = Paths.get(args[2]);
        Path manifest = Paths.get("src/main/AndroidManifest.xml");
        Path appRes = Paths.get("src/main/res");

        List<Path> mainAars = list(target.resolve("aars/main"), ".aar");
        List<Path> testAars = list(target.resolve("aars/test"), ".aar");
        // The script's own path is included, so editing this tool also invalidates the stamp.
        String stamp = stamp(mainAars, testAars, appRes, manifest, Paths.get("build/Tool.java"));
        Path stampFile = target.resolve("aapt/stamp");
        // classes/androidx acts as a marker that extracted classes are still present; if classes
        // are wiped but the stamp matches, everything is rebuilt.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(target.resolve("resources.apk"))
                && Files.exists(target.resolve("classes/androidx"))) {
            System.out.println("Tool: resources up to date");
            return;
        }

        Path work = target.resolve("aar");
        List<Path> libRes = new ArrayList<>();
        Map<String, Path> libSymbols = new LinkedHashMap<>();
        for (Path aar : mainAars) {
            // Each archive gets its own folder named after the file, e.g. core-1.0.aar unpacks
            // into target/aar/core-1.0, which unzip clears first.
            Path dir = work.resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir);
            extractClasses(dir, target.resolve("classes"));
            Path res = dir.resolve("res");
            // A res folder holding only empty directories is not passed to aapt.
            if (Files.isDirectory(res) && hasFiles(res)) {
                Path fixed = dir.resolve("res-aapt1");
                rewriteResources(res, fixed);
                libRes.add(fixed);
            }
            Path rtxt = dir.resolve("R.txt");
            String pkg = packageOf(dir.resolve("AndroidManifest.xml"));
            // A library R class needs a manifest package other than the app's and a non-empty
            // R.txt; if two archives share a package, the later archive's R.txt replaces the
            // earlier one.
            if (pkg != null && Files.exists(rtxt) && Files.size(rtxt) > 0 && !pkg.equals(APP_PACKAGE)) {
                libSymbols.put(pkg, rtxt);
            }
        }
        // Test archives with the same file name as a main archive were already unpacked, so they
        // are skipped; the rest add classes to test-classes only, never resources or R classes.
        Set<String> mainNames = mainAars.stream().map(a -> a.getFileName().toString()).collect(Collectors.toSet());
        for (Path aar : testAars) {
            if (mainNames.contains(aar.getFileName().toString())) {
                continue;
            }
            Path dir = work.resolve(aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir);
            extractClasses(dir, target.resolve("test-classes"));
        }

        Path aaptDir = target.resolve("aapt");
        Files.createDirectories(aaptDir);
        // Must follow the loop above, because it scans the rewritten library folders.
        Path supplement = buildSupplement(aaptDir, framework, androidAll, libRes, appRes);

        Path gen = target.resolve("generated-sources/r");
        // Cleared so that R classes of libraries removed since the last run do not remain.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m creates package folders under -J. With several -S folders aapt takes the first match,
        // so the app's res comes before the libraries'.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-S", appRes.toString()));
        for (Path r : libRes) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        cmd.addAll(List.of("-I", framework));
        if (supplement != null) {
            cmd.addAll(List.of("-I", supplement.toString()));
        }
        // --output-text-symbols writes aaptDir/R.txt, which is read just below.
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", aaptDir.toString(),
                "-F", target.resolve("resources.apk").toString()));
        run(cmd);

        Map<String, String> appSymbols = readSymbols(aaptDir.resolve("R.txt"));
        for (Map.Entry<String, Path> lib : libSymbols.entrySet()) {
            writeLibraryR(lib.getKey(), lib.getValue(), appSymbols, gen);
        }
        Files.writeString(stampFile, stamp);
        System.out.println("Tool: resources built, " + libSymbols.size() + " library R classes");
    }

    /**
     * Returns matching files sorted by path, or an empty list when dir is missing.
     */
    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) {
            return new ArrayList<>();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /**
     * One line per file with path, modification millis and size, in a fixed order. Touching,
     * resizing, adding or removing any file changes the text. res must exist, or Files.walk
     * throws.
     */
    static String stamp(List<Path> a, List<Path> b, Path res, Path manifest, Path tool) throws IOException {
        StringBuilder sb = new StringBuilder();
        List<Path> all = new ArrayList<>(a);
        all.addAll(b);
        all.add(manifest);
        all.add(tool);
        try (Stream<Path> s = Files.walk(res)) {
            s.filter(Files::isRegularFile).sorted().forEach(all::add);
        }
        for (Path p : all) {
            sb.append(p).append(' ').append(Files.getLastModifiedTime(p).toMillis()).append(' ')
                    .append(Files.size(p)).append('\n');
        }
        return sb.toString();
    }

    /**
     * Entry paths are normalized, and an entry that would land outside dir, e.g. ../x, is skipped.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        deleteTree(dir);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parent folders are created per file because archives need not list their
                    // directory entries.
                    Files.createDirectories(out.getParent());
                    copy(in, out);
                }
            }
        }
    }

    static void copy(InputStream in, Path out) throws IOException {
        try (OutputStream os = Files.newOutputStream(out)) {
            in.transferTo(os);
        }
    }

    /**
     * Copies classes.jar and then each jar under libs; a later jar overwrites a same-named entry
     * from an earlier one. The jar's MANIFEST.MF is not copied.
     */
    static void extractClasses(Path aarDir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) {
            jars.add(aarDir.resolve("classes.jar"));
        }
        jars.addAll(list(aarDir.resolve("libs"), ".jar"));
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                ZipEntry e;
                while ((e = in.getNextEntry()) != null) {
                    String name = e.getName();
                    if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF")) {
                        continue;
                    }
                    Path out = classes.resolve(name).normalize();
                    Files.createDirectories(out.getParent());
                    copy(in, out);
                }
            }
        }
    }

    /**
     * Matches a self-closing <id name="x"/>; rewriteResources turns it into <item type="id"
     * name="x"/>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * Group 1 keeps everything up to the name's closing quote, so <attr name="android:foo"
     * format="color"/> becomes <attr name="android:foo"/>.
     */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");

    /** Copies a library's res folder with the rewrites aapt 1 needs (see BUILD-NOTES). */
    static void rewriteResources(Path from, Path to) throws IOException {
        deleteTree(to);
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            Path out = to.resolve(from.relativize(f).toString());
            Files.createDirectories(out.getParent());
            // The direct parent folder name, e.g. values-v21 or layout, decides which rewrite
            // applies.
            String folder = f.getParent().getFileName().toString();
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, out);
                continue;
            }
            String text = Files.readString(f, StandardCharsets.UTF_8);
            if (folder.startsWith("values")) {
                text = ID_TAG.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
                text = ANDROID_ATTR_FORMAT.matcher(text).replaceAll("$1");
            } else {
                // Outside values folders, @id/ references become @+id/, so an id first named there
                // gets declared.
                text = text.replace("\"@id/", "\"@+id/");
            }
            Files.writeString(out, text, StandardCharsets.UTF_8);
        }
    }

    static final Pattern FRAMEWORK_REF = Pattern.compile(
            "@android:(attr|color|dimen|drawable|style|string|id|integer)/([A-Za-z0-9_.]+)"
                    + "|\\?android:(?:attr/)?([A-Za-z0-9_]+)"
                    + "|name=\"android:([A-Za-z0-9_]+)\""
                    + "|\\sandroid:([A-Za-z0-9_]+)=");

    /**
     * Declares, in a package "android" built with aapt -x, the framework resources that the
     * resources refer to and that the API 29 framework-res.apk lacks, with their real ids read from
     * android-all's android.R classes. Returns null when none is needed.
     */
    static Path buildSupplement(Path aaptDir, String framework, Path androidAll, List<Path> libRes, Path appRes)
            throws Exception {
        Set<String> known = new TreeSet<>();
        // The dump is read fully before waitFor, so aapt cannot stall on a full output pipe.
        Process p = new ProcessBuilder("aapt", "dump", "resources", framework).redirectErrorStream(true).start();
        String dump = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        // Each spec line yields type/name, e.g. a line ending android:attr/foo adds attr/foo to
        // known.
        Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([A-Za-z0-9_.]+)").matcher(dump);
        while (m.find()) {
            known.add(m.group(1) + "/" + m.group(2));
        }
        Set<String> wanted = new TreeSet<>();
        List<Path> roots = new ArrayList<>(libRes);
        roots.add(appRes);
        for (Path root : roots) {
            List<Path> files;
            try (Stream<Path> s = Files.walk(root)) {
                files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
            }
            for (Path f : files) {
                Matcher r = FRAMEWORK_REF.matcher(Files.readString(f, StandardCharsets.UTF_8));
                while (r.find()) {
                    String ref;
                    if (r.group(1) != null) {
                        ref = r.group(1) + "/" + r.group(2);
                    } else {
                        // Whichever of groups 3 to 5 matched is filed as an attribute, e.g.
                        // ?android:attr/foo becomes attr/foo.
                        String attr = r.group(3) != null ? r.group(3) : r.group(4) != null ? r.group(4) : r.group(5);
                        ref = "attr/" + attr;
                    }
                    // wanted is a sorted set, so duplicate references collapse and output order
                    // stays the same from run to run.
                    if (!known.contains(ref)) {
                        wanted.add(ref);
                    }
                }
            }
        }
        StringBuilder values = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder publics = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        int count = 0;
        // A null parent limits lookups to this jar plus the bootstrap classes, so android.R comes
        // from android-all.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
            for (String ref : wanted) {
                String type = ref.substring(0, ref.indexOf('/'));
                String name = ref.substring(ref.indexOf('/') + 1);
                int id;
                try {
                    // Dots become underscores to match Java field names; a missing class or field
                    // skips the reference.
                    id = loader.loadClass("android.R$" + type).getField(name.replace('.', '_')).getInt(null);
                } catch (ReflectiveOperationException e) {
                    continue;
                }
                // Only attr, color, dimen, string and integer get a placeholder entry; other types
                // such as style or drawable are skipped.
                switch (type) {
                    case "attr": values.append("  <attr name=\"").append(name).append("\"/>\n"); break;
                    case "color": values.append("  <color name=\"").append(name).append("\">#ff808080</color>\n"); break;
                    case "dimen": values.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                    case "string": values.append("  <string name=\"").append(name).append("\"></string>\n"); break;
                    case "integer": values.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
                    default: continue;
                }
                // public.xml pins each name to its android.R id; toHexString drops leading zeros.
                publics.append("  <public type=\"").append(type).append("\" name=\"").append(name)
                        .append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
                count++;
            }
        }
        if (count == 0) {
            return null;
        }
        Path dir = aaptDir.resolve("supplement");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), publics + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("supplement.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /**
     * Takes the first package="..." text anywhere in the file; null if the file or the text is
     * missing.
     */
    static String packageOf(Path manifest) throws IOException {
        if (!Files.exists(manifest)) {
            return null;
        }
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** R.txt lines keyed by "type name", e.g. "attr lStar" → "int attr lStar 0x7f010000". */
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // Splits into Java type, resource type, name and value; an int[] value keeps its
            // spaces, e.g. int[] styleable Foo { 0x7f010000, 0x7f010001 }. Lines with fewer parts
            // are ignored.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) {
                map.put(parts[1] + " " + parts[2], line);
            }
        }
        return map;
    }

    /**
     * Keeps only the symbols listed in the library's R.txt, takes type and value from the app's
     * table and drops any symbol the app lacks. Nested classes follow the library file's order.
     */
    static void writeLibraryR(String pkg, Path rtxt, Map<String, String> app, Path gen) throws IOException {
        Map<String, List<String>> byType = new LinkedHashMap<>();
        for (String key : readSymbols(rtxt).keySet()) {
            String line = app.get(key);
            if (line == null) {
                continue;
            }
            String[] parts = line.split(" ", 4);
            // Fields are not final, e.g. int attr lStar 0x7f010000 becomes public static int lStar
            // = 0x7f010000; an int[] brace list is a valid array initializer.
            String javaType = parts[0].equals("int[]") ? "int[]" : "int";
            String value = parts[3].trim();
            byType.computeIfAbsent(parts[1], t -> new ArrayList<>())
                    .add("        public static " + javaType + " " + parts[2] + " = " + value + ";");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\n/** Generated by build/Tool.java. */\npublic final class R {\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            sb.append("    public static final class ").append(e.getKey()).append(" {\n");
            for (String f : e.getValue()) {
                sb.append(f).append('\n');
            }
            sb.append("    }\n");
        }
        sb.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    static void run(List<String> cmd) throws Exception {
        // Output goes to the build log; a non-zero exit stops the build with the full command.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", cmd));
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Deepest paths are deleted first, so each directory is already empty when it is
            // removed.
            for (Path p : s.sorted((x, y) -> y.getNameCount() - x.getNameCount()).collect(Collectors.toList())) {
                Files.delete(p);
            }
        }
    }
}
