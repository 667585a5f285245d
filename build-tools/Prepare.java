// Build step run by Maven before the compilers: puts the classes of every AAR on the class path,
// copies the sources that are not excluded in pom.xml to target/main-src, and makes R and the
// resource package (target/resources.ap_) with Debian's aapt, which Robolectric then loads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Prepare {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = base.resolve("target");
        String frameworkRes = args[1];
        Set<String> excludes = new HashSet<>(Arrays.asList(args.length > 2 ? args[2].trim().split("\\s+") : new String[0]));
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path aarRes = target.resolve("aar-res");
        deleteTree(aarRes);
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        Path aars = target.resolve("aar-files");
        List<Path> aarList = Files.exists(aars) ? Files.list(aars).sorted().collect(Collectors.toList()) : List.of();
        for (Path aar : aarList) {
            String name = aar.getFileName().toString().replace(".aar", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        explodeJar(zip.getInputStream(e), classes, name);
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        Path out = aarRes.resolve(name).resolve(n);
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (n.endsWith(".xml")) data = sanitize(new String(data, "UTF-8")).getBytes("UTF-8");
                        Files.write(out, data);
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
            if (Files.exists(aarRes.resolve(name).resolve("res"))) resDirs.add(aarRes.resolve(name).resolve("res"));
        }
        // Sources kept in the build
        Path src = base.resolve("src/main/java"), mainSrc = target.resolve("main-src");
        deleteTree(mainSrc);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(p).toString().replace('\\', '/');
                if (excludes.contains(rel)) continue;
                Path out = mainSrc.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.copy(p, out);
            }
        }
        // R and the resource package
        Path rOut = target.resolve("generated-sources/r");
        deleteTree(rOut);
        Files.createDirectories(rOut);
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-J", rOut.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Path res = base.resolve("src/main/res");
        if (Files.exists(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.exists(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        packages.removeIf(p -> p.equals("com.sydavex.cast"));
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", new LinkedHashSet<>(packages))); }
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + (Files.exists(assets) ? "android_merged_assets=" + assets + "\n" : "")
                + "android_custom_package=com.sydavex.cast\n");
    }

    // Attributes that API 29's framework-res, which aapt links against, does not know.
    static String sanitize(String xml) {
        return xml.replaceAll("\\s*android:lStar=\"[^\"]*\"", "")
                .replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
                .replaceAll("<item name=\"android:lStar\">[^<]*</item>", "")
                .replaceAll("<id name=", "<item type=\"id\" name=")
                .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
    }

    static void explodeJar(InputStream in, Path classes, String owner) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                String n = e.getName();
                if (!n.endsWith(".class") && !n.endsWith(".kotlin_module")) continue;
                Path out = classes.resolve(n);
                if (n.endsWith(".kotlin_module") && Files.exists(out)) out = classes.resolve(n.replace(".kotlin_module", "-" + owner + ".kotlin_module"));
                Files.createDirectories(out.getParent());
                Files.write(out, zin.readAllBytes());
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
