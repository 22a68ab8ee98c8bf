import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step, run by the pom as `java build-tools/Resources.java FRAMEWORK_RES AAR_DIR TARGET [PKGS]`.
 * Compiles src/main/res together with the res/ folders of the unpacked AARs with aapt into
 * TARGET/resources.ap_ (the resource package Robolectric loads), writes the app's R class, and one
 * R class for each library package holding the symbols that library's R.txt names, with the
 * merged ids, as an Android build does for library code that reads its own resources. PKGS
 * (a:b:c) are the app's own packages that read the app's resources through an R of their own.
 */
public class Resources {
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    private static final Pattern SYMBOL = Pattern.compile("^(int(?:\\[\\])?) (\\w+) (\\w+) (.*)$");

    public static void main(String[] args) throws Exception {
        Path framework = Path.of(args[0]);
        Path aarDir = Path.of(args[1]);
        Path target = Path.of(args[2]);
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);

        // library res folders and packages, in a fixed order
        Map<Path, String> libraries = new LinkedHashMap<>();
        if (Files.isDirectory(aarDir)) {
            try (Stream<Path> dirs = Files.list(aarDir)) {
                for (Path dir : dirs.sorted().toList()) {
                    Path manifest = dir.resolve("AndroidManifest.xml");
                    if (!Files.exists(manifest)) continue;
                    Matcher m = PACKAGE.matcher(Files.readString(manifest));
                    if (m.find()) libraries.put(dir, m.group(1));
                }
            }
        }

        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-I", framework.toString(),
                "-F", target.resolve("resources.ap_").toString(), "-J", rDir.toString(),
                "--output-text-symbols", target.toString(), "-S", "src/main/res"));
        for (Path dir : libraries.keySet()) {
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                aapt.add("-S");
                aapt.add(res.toString());
            }
        }
        if (args.length > 3) {
            aapt.add("--extra-packages");
            aapt.add(args[3]);
        }
        if (Files.isDirectory(Path.of("src/main/assets"))) {
            aapt.add("-A");
            aapt.add("src/main/assets");
        }
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> merged = readSymbols(target.resolve("R.txt"));
        Map<String, Map<String, String>> byPackage = new TreeMap<>();
        for (Map.Entry<Path, String> library : libraries.entrySet()) {
            Path rTxt = library.getKey().resolve("R.txt");
            if (!Files.exists(rTxt)) continue;
            Map<String, String> symbols = byPackage.computeIfAbsent(library.getValue(), p -> new TreeMap<>());
            for (String key : readSymbols(rTxt).keySet()) {
                // a framework attr that API 29 lacks (android:lStar) reads its app-namespace twin
                String value = merged.getOrDefault(key, merged.get(key.replace("_android_", "_")));
                if (value != null) symbols.put(key, value);
            }
        }
        String appPackage = readPackage(Path.of("src/main/AndroidManifest.xml"));
        for (Map.Entry<String, Map<String, String>> entry : byPackage.entrySet()) {
            if (!entry.getKey().equals(appPackage)) writeR(rDir, entry.getKey(), entry.getValue());
        }
    }

    private static String readPackage(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    /** Maps "type class name" to "javaType value" for each line of an R.txt. */
    private static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> symbols = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            Matcher m = SYMBOL.matcher(line.trim());
            if (m.matches()) symbols.put(m.group(2) + " " + m.group(3), m.group(1) + " " + m.group(4));
        }
        return symbols;
    }

    private static void writeR(Path rDir, String pkg, Map<String, String> symbols) {
        Map<String, StringBuilder> classes = new TreeMap<>();
        for (Map.Entry<String, String> symbol : symbols.entrySet()) {
            String[] key = symbol.getKey().split(" ");
            String[] value = symbol.getValue().split(" ", 2);
            String init = value[0].equals("int[]") ? "new int[] " + value[1] : value[1];
            classes.computeIfAbsent(key[0], k -> new StringBuilder())
                    .append("        public static ").append(value[0]).append(' ').append(key[1])
                    .append(" = ").append(init).append(";\n");
        }
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        classes.forEach((type, body) -> out.append("    public static final class ").append(type)
                .append(" {\n").append(body).append("    }\n"));
        out.append("}\n");
        Path file = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
