/*
 * Prepares Android inputs for a plain Java build. Each listed AAR is unpacked once and its jar
 * contents are copied into the compile or test output, while compile-list AARs also supply
 * resource folders and manifest packages. A stamp built from the AAR paths plus the path,
 * modification time and size of every file under the app manifest, res and assets decides whether
 * aapt reruns to regenerate R sources and the resource APK. After that, a generated R is moved
 * aside and Robolectric's properties file is written, pointing at the manifest and APK.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (JDK single-file launcher): unpacks the AARs that
 * maven-dependency-plugin listed, puts their classes on the compile (or test) class path, runs
 * Debian's aapt to make R and the resource APK, and writes Robolectric's test_config.properties.
 * Args: basedir targetDir compileAarList testAarList artifactId
 */
public class AndroidPrep {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String OWN_R_PACKAGES = "com.selneza.android.photo:com.selneza.android.product_editor";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Files.createDirectories(target.resolve("tmp"));
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        StringBuilder stamp = new StringBuilder();
        // Pass i==2 reads the compile list into classes, and i==3 reads the test list into
        // test-classes. Test AARs count toward the stamp but add no resources or packages.
        for (int i = 2; i <= 3; i++) {
            Path out = i == 2 ? classes : testClasses;
            for (String aar : readList(Paths.get(args[i]))) {
                Path dir = unpack(Paths.get(aar), target.resolve("aars"), out);
                stamp.append(aar).append('\n');
                if (i == 3) continue;
                Path res = dir.resolve("res");
                if (Files.isDirectory(res))
                    try (java.util.stream.Stream<Path> s = Files.list(res)) { if (s.findAny().isPresent()) resDirs.add(res); }
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                if (pkg != null) packages.add(pkg);
            }
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
        // treeStamp returns "" for a missing path, so an absent assets folder still gives a stable
        // stamp.
        for (Path p : Arrays.asList(manifest, appRes, assets)) stamp.append(treeStamp(p));
        Path apk = target.resolve(args[4] + "-resources.apk");
        Path gen = target.resolve("generated-sources/aapt");
        Path stampFile = target.resolve("aapt.stamp");
        String newStamp = stamp.toString();
        // aapt is skipped only when the stamp file, the APK and the generated folder all exist and
        // the stamp text matches exactly. Any added, removed, touched or resized file changes the
        // stamp.
        boolean same = Files.exists(stampFile) && Files.exists(apk) && Files.isDirectory(gen)
                && new String(Files.readAllBytes(stampFile), "UTF-8").equals(newStamp);
        if (!same) {
            Files.createDirectories(gen);
            List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                    "-M", manifest.toString(), "-I", FRAMEWORK, "-S", appRes.toString()));
            for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
            if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
            // This is added after the stamp is built, so it never affects the stamp. The set keeps
            // insertion order and drops duplicates, and the constant already holds two names
            // joined by ':', so the join below still yields one colon list.
            packages.add(OWN_R_PACKAGES);
            cmd.addAll(Arrays.asList("--extra-packages", String.join(":", packages),
                    "-J", gen.toString(), "-F", apk.toString()));
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
            // The stamp is written only after aapt exits with 0, so a failed run is retried on the
            // next build.
            Files.write(stampFile, newStamp.getBytes("UTF-8"));
        }
        // The pom's exclude of the hand-kept product_editor/R.java matches this generated R at the
        // same path too, so it moves one folder down (javac goes by its package line).
        Path peR = gen.resolve("com/selneza/android/product_editor/R.java");
        // This runs on every build, including skipped ones; once the file has been moved, peR no
        // longer exists and nothing happens.
        if (Files.exists(peR)) {
            Path moved = gen.resolve("com/selneza/android/product_editor/generated/R.java");
            Files.createDirectories(moved.getParent());
            Files.move(peR, moved, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", manifest.toString());
        props.setProperty("android_resource_apk", apk.toString());
        props.setProperty("android_custom_package", "com.eldalix.app.android.ca");
        // The file is rewritten on every run, even when aapt was skipped.
        try (OutputStream o = Files.newOutputStream(config)) { props.store(o, null); }
    }

    static List<String> readList(Path file) throws IOException {
        // A missing or blank list file means no AARs.
        if (!Files.exists(file)) return Collections.emptyList();
        String text = new String(Files.readAllBytes(file), "UTF-8").trim();
        if (text.isEmpty()) return Collections.emptyList();
        // Entries are split on the platform path separator, which is ':' on Unix.
        return Arrays.asList(text.split(File.pathSeparator));
    }

    /** Unzips an AAR once into aars/, then copies its classes.jar and libs/*.jar entries into out. */
    static Path unpack(Path aar, Path aars, Path out) throws IOException {
        // The name is the directory three levels above the AAR, then '_', then the file name. For
        // example, .../org/lib/2.1/lib-2.1.aar gives "org_lib-2.1.aar", which becomes the folder
        // "org_lib-2.1" once ".aar" is removed.
        String name = aar.getParent().getParent().getParent().getFileName() + "_" + aar.getFileName();
        Path dir = aars.resolve(name.replace(".aar", ""));
        Path done = dir.resolve(".done");
        // The .done marker is created only at the end, so an interrupted unpack repeats fully. A
        // finished one returns early, skipping the copy into out as well.
        if (Files.exists(done)) return dir;
        Files.createDirectories(dir);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path to = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path would leave dir are skipped.
                if (!to.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(to); continue; }
                Files.createDirectories(to.getParent());
                Files.copy(zip, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) { s.forEach(jars::add); }
        for (Path jar : jars) {
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    // META-INF entries are not copied into out. When jars share a class path, the
                    // later jar overwrites the earlier one.
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                    Path to = out.resolve(e.getName()).normalize();
                    if (!to.startsWith(out)) continue;
                    Files.createDirectories(to.getParent());
                    Files.copy(zip, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Files.createFile(done);
        return dir;
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." attribute found in the raw text and returns null when
        // there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
        return m.find() ? m.group(1) : null;
    }

    static String treeStamp(Path root) throws IOException {
        if (!Files.exists(root)) return "";
        StringBuilder sb = new StringBuilder();
        try (java.util.stream.Stream<Path> s = Files.walk(root)) {
            // Sorting makes the stamp independent of the order in which the walk finds files.
            s.filter(Files::isRegularFile).sorted().forEach(p -> {
                try { sb.append(p).append(' ').append(Files.getLastModifiedTime(p).toMillis()).append(' ').append(Files.size(p)).append('\n'); }
                catch (IOException e) { throw new UncheckedIOException(e); }
            });
        }
        return sb.toString();
    }
}
