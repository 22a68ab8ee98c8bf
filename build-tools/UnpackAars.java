import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Build step, run by build-tools/android-libs as `java build-tools/UnpackAars.java AARS OUT CLASSES`.
 * For each AAR in AARS: its res/, R.txt and AndroidManifest.xml go to OUT/NAME (for aapt), and
 * the classes of its classes.jar and libs/*.jar to CLASSES (the first copy of a class wins).
 * Resource XML is rewritten for aapt1 on the way (see forAapt1).
 */
public class UnpackAars {
    private static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    private static final Pattern MACRO_USE = Pattern.compile("@macro/([\\w.]+)");
    private static final Pattern STYLEABLE = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL);
    private static final Pattern ATTR = Pattern.compile("<attr name=\"([^\"]+)\"(?:[^>/]*/>|[^/]*?>.*?</attr>)", Pattern.DOTALL);

    public static void main(String[] args) throws IOException {
        Path aars = Path.of(args[0]);
        Path out = Path.of(args[1]);
        Path classes = Path.of(args[2]);
        try (Stream<Path> files = Files.list(aars)) {
            for (Path aar : files.filter(f -> f.toString().endsWith(".aar")).sorted().toList()) {
                String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    Map<String, String> macros = new HashMap<>();
                    for (ZipEntry entry : zip.stream().toList()) {
                        if (entry.getName().matches("res/values[^/]*/[^/]+\\.xml")) {
                            Matcher m = MACRO.matcher(new String(zip.getInputStream(entry).readAllBytes(), UTF_8));
                            while (m.find()) macros.put(m.group(1), m.group(2).trim());
                        }
                    }
                    for (ZipEntry entry : zip.stream().toList()) {
                        String path = entry.getName();
                        if (entry.isDirectory() || path.matches("res/[^/]+-v[3-9]\\d(-[^/]*)?/.*")) continue;
                        if (path.startsWith("res/") && path.endsWith(".xml")) {
                            String xml = forAapt1(new String(zip.getInputStream(entry).readAllBytes(), UTF_8), macros);
                            if (path.startsWith("res/layout")) xml = xml.replace("\"@id/", "\"@+id/");
                            copy(new ByteArrayInputStream(xml.getBytes(UTF_8)), out.resolve(name).resolve(path));
                        } else if (path.startsWith("res/") || path.equals("R.txt") || path.equals("AndroidManifest.xml")) {
                            copy(zip.getInputStream(entry), out.resolve(name).resolve(path));
                        } else if (path.equals("classes.jar") || path.matches("libs/[^/]+\\.jar")) {
                            unjar(zip.getInputStream(entry).readAllBytes(), classes);
                        }
                    }
                }
            }
        }
    }

    /**
     * Debian's aapt is aapt1 with the API 29 framework: it knows no {@code <id>} or {@code <macro>}
     * tags (aapt2's) nor a fraction in a dimen tag, refuses an attr named twice in one declare-styleable or a framework attr given
     * a format again, nor the API 31 attr android:lStar, nor an @id in a layout that no layout declares first. The XML is rewritten to its
     * aapt1 form; folders for API 30 and up are left out.
     */
    static String forAapt1(String xml, Map<String, String> macros) {
        xml = MACRO.matcher(xml).replaceAll("").replace("<attr format=\"dimension\" name=\"android:", "<attr name=\"android:")
                .replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
        Matcher use = MACRO_USE.matcher(xml);
        StringBuilder out = new StringBuilder();
        while (use.find()) {
            use.appendReplacement(out, Matcher.quoteReplacement(macros.getOrDefault(use.group(1), use.group())));
        }
        use.appendTail(out);
        xml = out.toString().replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<dimen name=\"([^\"]+)\">([\\d.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        Matcher styleable = STYLEABLE.matcher(xml);
        out = new StringBuilder();
        while (styleable.find()) {
            Set<String> seen = new HashSet<>();
            Matcher attr = ATTR.matcher(styleable.group());
            StringBuilder block = new StringBuilder();
            while (attr.find()) {
                attr.appendReplacement(block, Matcher.quoteReplacement(seen.add(attr.group(1)) ? attr.group() : ""));
            }
            attr.appendTail(block);
            styleable.appendReplacement(out, Matcher.quoteReplacement(block.toString()));
        }
        styleable.appendTail(out);
        return out.toString();
    }

    private static void unjar(byte[] jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                String path = entry.getName();
                if (entry.isDirectory() || path.equals("META-INF/MANIFEST.MF")
                        || path.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                Path target = classes.resolve(path);
                if (!Files.exists(target)) copy(in, target);
            }
        }
    }

    private static void copy(InputStream in, Path target) throws IOException {
        Files.createDirectories(target.getParent());
        Files.write(target, in.readAllBytes());
    }
}
