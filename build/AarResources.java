/*
 * Unpacks AAR archives, rewrites old android.support names in their classes and resource XML, runs
 * aapt once over app and library resources, and generates R sources that all share one id table.
 * main drives the steps in order: it parses the arguments and checks aapt and the framework file.
 * It re-extracts only when the stamp of AAR names and sizes has changed, then collects each main
 * AAR's res directory and R.txt symbols. It then runs aapt, parses the R.java it writes with
 * parseR, emits R classes through rClass and writeIfChanged, and deletes stale generated files.
 * The static fields args, extracted and warned are shared state, filled during main and read back
 * by it.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources: unpacks the AAR dependencies (classes onto the
 * class paths, res for aapt), runs Debian's aapt v1 once over the app and library resources, and
 * writes R classes with one set of ids for the app, the extra packages and every AAR package.
 * Run as: java build/AarResources.java --key=value ...
 */
public class AarResources {
    /**
     * Keys are support class paths after "android/support/", in slash form, and values are the
     * full androidx or material paths; mapSupport only looks names up here.
     */
    static final Map<String, String> SUPPORT = new LinkedHashMap<>();
    static {
        SUPPORT.put("design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        SUPPORT.put("design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        SUPPORT.put("v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        // Each name is added under both prefixes, so "v4/view/ViewCompat" maps to
        // "androidx/core/view/ViewCompat".
        for (String n : List.of("NestedScrollingChild", "NestedScrollingChildHelper", "NestedScrollingParent",
                "NestedScrollingParentHelper", "ScrollingView", "ViewCompat", "AccessibilityDelegateCompat",
                "MotionEventCompat", "VelocityTrackerCompat", "ViewConfigurationCompat",
                "accessibility/AccessibilityNodeInfoCompat", "accessibility/AccessibilityRecordCompat")) {
            SUPPORT.put("v4/view/" + n, "androidx/core/view/" + n);
        }
        SUPPORT.put("v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter");
        SUPPORT.put("v4/widget/EdgeEffectCompat", "androidx/core/widget/EdgeEffectCompat");
        for (String n : List.of("ParcelableCompat", "ParcelableCompatCreatorCallbacks")) {
            SUPPORT.put("v4/os/" + n, "androidx/core/os/" + n);
        }
        SUPPORT.put("v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        SUPPORT.put("v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        for (String n : List.of("Fragment", "FragmentActivity", "FragmentManager")) {
            SUPPORT.put("v4/app/" + n, "androidx/fragment/app/" + n);
        }
        SUPPORT.put("v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }
    /**
     * Group 1 captures the separator after "android", so a replacement keeps slash form for class
     * files and dot form for XML. Group 2 ends at the first capitalized segment, so in
     * "android.support.v4.view.ViewPager$SavedState" the match stops before "$SavedState" and that
     * suffix is kept.
     */
    static final Pattern SUPPORT_NAME = Pattern.compile("android([/.])support[/.]((?:[a-z0-9_]+[/.])*[A-Z][A-Za-z0-9_]*)");
    /**
     * Holds unmapped names in dot form; as a TreeSet it prints each warning once, in sorted order.
     */
    static final Set<String> warned = new TreeSet<>();

    /**
     * Filled by main from the command line and read by path, aaptStarts and the aapt call.
     */
    static Map<String, String> args = new HashMap<>();
    /**
     * Absolute paths of every class-path file that extract writes; main saves them so the next
     * re-extraction can delete them first.
     */
    static List<String> extracted = new ArrayList<>();

    public static void main(String[] argv) throws Exception {
        for (String a : argv) {
            // Each argument must look like "--key=value": substring(2, eq) drops the two leading
            // dashes, and a later duplicate key overwrites an earlier one.
            int eq = a.indexOf('=');
            args.put(a.substring(2, eq), a.substring(eq + 1));
        }
        Path framework = path("framework");
        // Both prerequisites are checked before anything is deleted or extracted; if either is
        // missing the build exits with status 1.
        if (!Files.isRegularFile(framework) || !aaptStarts()) {
            System.err.println("aapt or " + framework + " is missing: apt-get install -y aapt android-framework-res");
            System.exit(1);
        }
        // Resource directories with a -vN qualifier above this value are dropped in extract.
        int maxApi = Integer.parseInt(args.get("maxApi"));
        Path work = path("work"), classes = path("classes"), testClasses = path("testClasses");
        List<Path> mainAars = aars(path("aarMain")), testAars = aars(path("aarTest"));
        // The stamp starts with maxApi and adds one line per AAR, "dir/file size", so changing
        // maxApi or adding, removing or resizing an AAR changes the text.
        StringBuilder stamp = new StringBuilder("api " + maxApi + "\n");
        for (Path p : concat(mainAars, testAars)) {
            stamp.append(p.getParent().getFileName()).append('/').append(p.getFileName()).append(' ').append(Files.size(p)).append('\n');
        }
        Path workStamp = work.resolve("stamp.txt"), classStamp = classes.resolve("aar-stamp.txt");
        Path list = classes.getParent().resolve("aar-extracted.txt");
        // Both copies must match; deleting either directory removes its stamp, read returns "",
        // and a full re-extraction follows.
        if (!stamp.toString().equals(read(workStamp)) || !stamp.toString().equals(read(classStamp))) {
            if (Files.exists(list)) {
                // Removes the class files written by the previous extraction, so classes from an
                // AAR that is no longer listed do not linger on the class path.
                for (String f : Files.readAllLines(list)) {
                    Files.deleteIfExists(Paths.get(f));
                }
            }
            deleteTree(work);
            for (Path aar : mainAars) {
                extract(aar, work, classes, maxApi, true);
            }
            for (Path aar : testAars) {
                extract(aar, work, testClasses, maxApi, false);
            }
            // Creates the classes directory, and with it the parent that holds the list file, even
            // when no jar was extracted.
            Files.createDirectories(classes);
            Files.write(list, extracted);
            // The stamps are written last, so an extraction that fails part way leaves the old
            // stamps and is redone on the next run.
            Files.writeString(workStamp, stamp);
            Files.writeString(classStamp, stamp);
        }

        // Library res and their R symbols.
        List<String> resDirs = new ArrayList<>();
        // Keyed by package and sorted; several AARs that declare the same package merge into one
        // symbol set.
        Map<String, Set<String>> packageSymbols = new TreeMap<>();
        for (Path aar : mainAars) {
            Path dir = work.resolve(name(aar));
            Path res = dir.resolve("res");
            // Only non-empty res directories are passed to aapt.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                resDirs.add(res.toString());
            }
            Path manifest = dir.resolve("AndroidManifest.xml"), rtxt = dir.resolve("R.txt");
            // If the manifest is absent, read returns "", find fails, and the AAR adds no symbols.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
            if (m.find() && Files.exists(rtxt)) {
                Set<String> symbols = packageSymbols.computeIfAbsent(m.group(1), k -> new HashSet<>());
                for (String line : Files.readAllLines(rtxt)) {
                    // An R.txt line "int[] styleable Foo { ... }" gives "styleable/Foo". The value
                    // fields are ignored because ids come from the single aapt run.
                    String[] parts = line.split(" ");
                    if (parts.length >= 3) {
                        symbols.add(parts[1] + "/" + parts[2]);
                    }
                }
            }
        }

        // One aapt run.
        Path scratch = work.resolve("aapt-r");
        // Clearing the scratch directory keeps an R.java left by an earlier run from being parsed.
        deleteTree(scratch);
        Files.createDirectories(scratch);
        Path apk = path("apk");
        Files.createDirectories(apk.getParent());
        // The app's res directory comes first, then each library res directory in sorted AAR
        // order. --auto-add-overlay lets later -S directories add resources the app lacks.
        List<String> cmd = new ArrayList<>(List.of(args.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", args.get("manifest"), "-I", framework.toString(), "-S", args.get("res")));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        cmd.addAll(List.of("-J", scratch.toString(), "-F", apk.toString()));
        // inheritIO sends aapt's output and errors straight to the build log.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            System.err.println("aapt failed");
            System.exit(1);
        }
        String appPackage = manifestPackage(Paths.get(args.get("manifest")));
        // Because every res directory went into one aapt run, the app's R.java holds ids for the
        // library resources too; this is the only table used.
        Path appR = scratch.resolve(appPackage.replace('.', '/')).resolve("R.java");
        Map<String, List<String[]>> table = parseR(Files.readString(appR));

        // The R classes.
        Path gen = path("gen");
        Map<Path, String> files = new LinkedHashMap<>();
        // Packages in this set get the whole table: the app package plus extraPackages, which may
        // be separated by ':' or ','. Blank items are skipped and duplicates collapse.
        Set<String> whole = new TreeSet<>();
        whole.add(appPackage);
        for (String p : args.getOrDefault("extraPackages", "").split("[:,]")) {
            if (!p.isBlank()) {
                whole.add(p.trim());
            }
        }
        for (String p : whole) {
            files.put(rPath(gen, p), rClass(p, table, null));
        }
        for (Map.Entry<String, Set<String>> e : packageSymbols.entrySet()) {
            // A library package already in the whole set keeps the full class; any other library
            // package gets only the symbols listed in its R.txt.
            if (!whole.contains(e.getKey())) {
                files.put(rPath(gen, e.getKey()), rClass(e.getKey(), table, e.getValue()));
            }
        }
        int changed = 0;
        for (Map.Entry<Path, String> e : files.entrySet()) {
            // writeIfChanged leaves identical files untouched, so their modification times stay
            // the same.
            changed += writeIfChanged(e.getKey(), e.getValue()) ? 1 : 0;
        }
        // Any file under gen that was not produced in this run is deleted, such as the R.java of a
        // removed AAR; empty directories remain.
        if (Files.isDirectory(gen)) {
            try (Stream<Path> s = Files.walk(gen)) {
                for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    if (!files.containsKey(p)) {
                        Files.delete(p);
                    }
                }
            }
        }
        // Records the manifest, the resource apk and the package as absolute paths, written onto
        // the test class path at com/android/tools/test_config.properties.
        String config = "android_merged_manifest=" + Paths.get(args.get("manifest")).toAbsolutePath()
                + "\nandroid_resource_apk=" + apk.toAbsolutePath() + "\nandroid_custom_package=" + appPackage + "\n";
        writeIfChanged(testClasses.resolve("com/android/tools/test_config.properties"), config);
        for (String w : warned) {
            System.out.println("WARNING: no androidx mapping for android.support." + w);
        }
        System.out.println("AarResources: " + (mainAars.size() + testAars.size()) + " AARs, " + resDirs.size()
                + " with res, " + files.size() + " R packages, " + changed + " R files changed");
    }

    static Path path(String key) {
        return Paths.get(args.get(key));
    }

    /**
     * Runs "aapt version" and drains its merged output so the child cannot stall on a full pipe.
     * It returns false on a non-zero exit or if the process fails to start.
     */
    static boolean aaptStarts() {
        try {
            Process p = new ProcessBuilder(args.get("aapt"), "version").redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            return p.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /**
     * A missing directory gives an empty list; sorting keeps the stamp and the extraction order
     * stable between runs.
     */
    static List<Path> aars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static <T> List<T> concat(List<T> a, List<T> b) {
        List<T> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    /**
     * Drops the last four characters, ".aar"; every path comes from aars, which keeps only names
     * with that ending.
     */
    static String name(Path aar) {
        String n = aar.getFileName().toString();
        return n.substring(0, n.length() - 4);
    }

    static String read(Path p) throws IOException {
        return Files.exists(p) ? Files.readString(p) : "";
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                // Sorting in reverse puts children before their parents, so each directory is
                // already empty when it is deleted.
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(p);
                }
            }
        }
    }

    /** Unzips an AAR, puts its jars' classes on the class path, drops newer res and rewrites res XML. */
    static void extract(Path aar, Path work, Path classes, int maxApi, boolean main) throws IOException {
        Path dir = work.resolve(name(aar));
        String n = aar.getFileName().toString();
        // Only AARs whose file names do not start with androidx. or com.google.android.material
        // have their classes rewritten.
        boolean jetify = !n.startsWith("androidx.") && !n.startsWith("com.google.android.material");
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                // Entries whose names contain ".." are skipped, so nothing is written outside the
                // AAR's work directory.
                if (e.isDirectory() || e.getName().contains("..")) {
                    continue;
                }
                Path out = dir.resolve(e.getName());
                Files.createDirectories(out.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        int jetified = 0;
        for (Path jar : jars) {
            try (ZipFile zip = new ZipFile(jar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String en = e.getName();
                    // The jar manifest and multi-release entries are skipped, so the merged
                    // directory holds only plain entries.
                    if (e.isDirectory() || en.contains("..") || en.equals("META-INF/MANIFEST.MF") || en.startsWith("META-INF/versions/")) {
                        continue;
                    }
                    byte[] bytes;
                    try (InputStream in = zip.getInputStream(e)) {
                        bytes = in.readAllBytes();
                    }
                    // The plain byte search is a cheap pre-check; only class files that contain
                    // the ASCII bytes "android/support/" are parsed and rewritten.
                    if (jetify && en.endsWith(".class") && contains(bytes, "android/support/".getBytes(StandardCharsets.US_ASCII))) {
                        bytes = jetifyClass(bytes);
                        jetified++;
                    }
                    Path out = classes.resolve(en);
                    Files.createDirectories(out.getParent());
                    Files.write(out, bytes);
                    // Class files from test AARs are recorded too, so they are deleted on the next
                    // re-extraction as well.
                    extracted.add(out.toAbsolutePath().toString());
                }
            }
        }
        if (jetified > 0) {
            System.out.println("jetified " + jetified + " classes of " + n);
        }
        Path res = dir.resolve("res");
        // Resources are processed only for main AARs; test AARs contribute classes only.
        if (!main || !Files.isDirectory(res)) {
            return;
        }
        try (Stream<Path> s = Files.list(res)) {
            for (Path d : s.collect(Collectors.toList())) {
                // With maxApi 26, "values-v28" is deleted and "values-v21" is kept; the "(-|$)"
                // part also matches "drawable-v27-hdpi".
                Matcher m = Pattern.compile("-v(\\d+)(-|$)").matcher(d.getFileName().toString());
                if (m.find() && Integer.parseInt(m.group(1)) > maxApi) {
                    deleteTree(d);
                    System.out.println("dropped " + n + "/res/" + d.getFileName());
                }
            }
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(p), out = mapSupport(text);
                // Only values directories get these rewrites. For example, <dimen
                // name="x">50%</dimen> becomes <item name="x" type="dimen"
                // format="fraction">50%</item>, and attr declarations named android:... lose their
                // format in either attribute order.
                if (p.getParent().getFileName().toString().startsWith("values")) {
                    out = out.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                            .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"")
                            .replaceAll("<dimen\\s+name=\"([^\"]+)\">([-0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                } else {
                    // Outside values directories, every "@id/" reference becomes "@+id/", so aapt
                    // creates the id if no file declares it.
                    out = out.replace("\"@id/", "\"@+id/");
                }
                if (!out.equals(text)) {
                    Files.writeString(p, out);
                }
            }
        }
    }

    /**
     * Returns false when part is longer than data; an empty part matches at index 0.
     */
    static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    /** Maps android.support names (slash or dot form, any $Inner suffix kept) to androidx/material. */
    static String mapSupport(String text) {
        Matcher m = SUPPORT_NAME.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            // "android.support.v7.widget.RecyclerView" gives the key "v7/widget/RecyclerView",
            // maps to "androidx/recyclerview/widget/RecyclerView", and is written back with dots.
            String sep = m.group(1), key = m.group(2).replace('.', '/');
            String to = key.startsWith("annotation/") ? "androidx/" + key : SUPPORT.get(key);
            // An unmapped name is recorded in warned and written back unchanged; annotation
            // classes need no table entry.
            if (to == null) {
                warned.add(key.replace('/', '.'));
                to = "android/support/" + key;
            }
            // quoteReplacement keeps a '$' in a class name from being read as a group reference.
            m.appendReplacement(out, Matcher.quoteReplacement(to.replace("/", sep)));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Rewrites the CONSTANT_Utf8 entries of a class file's constant pool. */
    static byte[] jetifyClass(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(bytes.length + 256);
        DataOutputStream out = new DataOutputStream(buffer);
        // The magic number and the minor and major versions are copied unchanged.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indexes run from 1 to count - 1.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int size;
            switch (tag) {
                case 1:
                    // Class files store Utf8 entries in modified UTF-8, the format readUTF and
                    // writeUTF use. A changed entry changes its own length only; the rest of the
                    // class file refers to pool entries by index, not by byte offset.
                    out.writeUTF(mapSupport(in.readUTF()));
                    continue;
                case 5: case 6:
                    size = 8;
                    // Long and Double entries take two pool slots, so the index is advanced past
                    // the unusable second one.
                    i++;
                    break;
                // These tags carry 4-byte payloads: Integer, Float, the three member refs,
                // NameAndType, Dynamic and InvokeDynamic.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    size = 4;
                    break;
                case 15:
                    size = 3;
                    break;
                // Class, String, MethodType, Module and Package entries each hold a single 2-byte
                // index.
                case 7: case 8: case 16: case 19: case 20:
                    size = 2;
                    break;
                default:
                    // Without a known size the rest of the pool cannot be located, so the whole
                    // build stops.
                    throw new IOException("unknown constant pool tag " + tag);
            }
            byte[] b = new byte[size];
            in.readFully(b);
            out.write(b);
        }
        // Fields, methods and attributes follow the pool and are copied byte for byte.
        out.write(in.readAllBytes());
        return buffer.toByteArray();
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Uses the first package attribute in the manifest.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        m.find();
        return m.group(1);
    }

    /** type -> list of {declared type, name, value}, from aapt's R.java with its comments dropped. */
    static Map<String, List<String[]>> parseR(String source) {
        // Comments are removed first so that declarations quoted in aapt's comments are not
        // matched as fields.
        String code = source.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
        Map<String, List<String[]>> table = new LinkedHashMap<>();
        Matcher classes = Pattern.compile("public static final class (\\w+)\\s*\\{").matcher(code);
        List<int[]> starts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        while (classes.find()) {
            // Each nested class is scanned from the end of its header to the start of the next
            // header, or to the end of the code for the last one.
            starts.add(new int[] {classes.start(), classes.end()});
            names.add(classes.group(1));
        }
        Pattern field = Pattern.compile("public static final (int\\[\\]|int) (\\w+)\\s*=\\s*(\\{[^}]*\\}|[^;]+);");
        for (int i = 0; i < names.size(); i++) {
            int end = i + 1 < names.size() ? starts.get(i + 1)[0] : code.length();
            Matcher f = field.matcher(code.substring(starts.get(i)[1], end));
            List<String[]> fields = new ArrayList<>();
            while (f.find()) {
                // Whitespace is collapsed, so a multi-line array initializer becomes "{ a, b }" on
                // one line.
                fields.add(new String[] {f.group(1), f.group(2), f.group(3).replaceAll("\\s+", " ").trim()});
            }
            table.put(names.get(i), fields);
        }
        return table;
    }

    static Path rPath(Path gen, String pkg) {
        return gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    }

    /** An R class of the whole table, or of the symbols given as "type/name". */
    static String rClass(String pkg, Map<String, List<String[]>> table, Set<String> symbols) {
        StringBuilder s = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n    private R() {\n    }\n");
        for (Map.Entry<String, List<String[]>> type : table.entrySet()) {
            StringBuilder body = new StringBuilder();
            for (String[] f : type.getValue()) {
                // With symbols null every field is kept; otherwise a field is kept only if
                // "type/name", such as "styleable/Foo", is listed, and a type with no kept field
                // is left out.
                if (symbols == null || symbols.contains(type.getKey() + "/" + f[1])) {
                    body.append("        public static final ").append(f[0]).append(' ').append(f[1]).append(" = ").append(f[2]).append(";\n");
                }
            }
            if (body.length() > 0) {
                s.append("\n    public static final class ").append(type.getKey()).append(" {\n").append(body).append("    }\n");
            }
        }
        return s.append("}\n").toString();
    }

    static boolean writeIfChanged(Path p, String content) throws IOException {
        // A missing file reads as "", so empty content for a missing file returns false and
        // creates nothing.
        if (content.equals(read(p))) {
            return false;
        }
        Files.createDirectories(p.getParent());
        Files.writeString(p, content);
        return true;
    }
}
