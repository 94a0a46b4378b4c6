// Runs in generate-sources through exec-maven-plugin as `java src/build/AarPrep.java ...`
// (a single-file source program: JDK only, nothing to compile first).
//
// Maven can resolve AARs (type aar) but cannot unpack them (plexus-archiver has no 'aar'
// unarchiver) and puts none on a class path. This program, for the AARs that
// maven-dependency-plugin:copy-dependencies put under <aarDir>/<scope>/:
//  1. unzips each AAR to <aarDir>/exploded/<name>/;
//  2. extracts its classes.jar and libs/*.jar into <classesDir> (compile/runtime/provided
//     scope) or <testClassesDir> (test scope), so javac and surefire see them;
//  3. runs aapt once over the app's res + every non-empty AAR res folder, writing R.java
//     (final constant ids) for the app package and, through --extra-packages, for every
//     library package that has resources, plus the resource apk;
//  4. writes com/android/tools/test_config.properties for Robolectric.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarPrep {
  public static void main(String[] a) throws Exception {
    Map<String, String> o = new HashMap<>();
    // Arguments come as --key value pairs: the leading -- is stripped, a later duplicate key wins
    // and an odd trailing argument is dropped. Example: --aars target/aars --gen gen gives
    // {aars=target/aars, gen=gen}.
    for (int i = 0; i + 1 < a.length; i += 2) o.put(a[i].replaceFirst("^--", ""), a[i + 1]);
    // A missing required key leaves null here and Paths.get fails at once; only assets, aapt,
    // packages and test-config may be left out.
    Path aarDir = Paths.get(o.get("aars"));
    Path exploded = aarDir.resolve("exploded");
    Path classes = Paths.get(o.get("classes"));
    Path testClasses = Paths.get(o.get("test-classes"));
    Path manifest = Paths.get(o.get("manifest"));
    Path appRes = Paths.get(o.get("res"));
    Path gen = Paths.get(o.get("gen"));
    Path apk = Paths.get(o.get("apk"));
    Path assets = o.containsKey("assets") ? Paths.get(o.get("assets")) : null;
    String aapt = o.getOrDefault("aapt", "aapt");
    String framework = o.get("framework");
    if (!Files.isRegularFile(Paths.get(framework))) {
      throw new IllegalStateException(framework + " is missing: apt-get install aapt android-framework-res");
    }

    List<Path> resDirs = new ArrayList<>();
    LinkedHashSet<String> extraPackages = new LinkedHashSet<>();
    List<Path> aars;
    // Depth 2 reaches <aarDir>/<scope>/x.aar; sorting fixes the order of the AARs, and with it the
    // order of the -S folders and library packages, from run to run.
    try (Stream<Path> s = Files.walk(aarDir, 2)) {
      aars = s.filter(p -> p.toString().endsWith(".aar") && !p.startsWith(exploded))
          .sorted().collect(Collectors.toList());
    }
    if (aars.isEmpty()) throw new IllegalStateException("no .aar under " + aarDir);
    for (Path aar : aars) {
      // Only a parent folder named exactly test sends classes to testClasses; every other scope
      // name goes to classes.
      String scope = aar.getParent().getFileName().toString();
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = exploded.resolve(name);
      deleteTree(dir);
      unzip(aar, dir);
      Path target = scope.equals("test") ? testClasses : classes;
      List<Path> jars = new ArrayList<>();
      // classes.jar is extracted before the libs jars, so where they share an entry name the later
      // jar's copy is the one left in target.
      if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs"))) {
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      }
      // Keeps every .class entry, even under META-INF/, and every other entry outside META-INF/;
      // e.g. a/B.class and a/x.properties are kept, META-INF/MANIFEST.MF is not.
      for (Path jar : jars) unzip(jar, target, n -> n.endsWith(".class") || !n.startsWith("META-INF/"));
      Path res = dir.resolve("res");
      // A res folder holding only empty subfolders counts as empty, so neither it nor its package
      // reaches aapt.
      if (Files.isDirectory(res) && !isEmptyTree(res)) {
        resDirs.add(res);
        // The set drops a package seen twice and keeps first-seen order; an AAR with resources but
        // no readable package in its manifest stops the run.
        extraPackages.add(packageOf(dir.resolve("AndroidManifest.xml")));
      }
    }

    Files.createDirectories(gen);
    Files.createDirectories(apk.getParent());
    // -m writes R.java under gen in package folders, -f overwrites earlier outputs, and
    // --auto-add-overlay lets resources found only in a library folder be added; the app's res
    // comes ahead of every library folder.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m",
        "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework, "-J", gen.toString(), "-F", apk.toString(),
        "-S", appRes.toString()));
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    // Robolectric 4.18.1 ignores android_merged_assets: assets must be inside the resource apk.
    if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // the project's own packages whose code uses an R of its own (R without an import, or its own import)
    if (o.containsKey("packages")) extraPackages.addAll(Arrays.asList(o.get("packages").split(":")));
    // The app package is taken out because aapt already writes its R from the manifest given with
    // -M; e.g. packages a.b:com.app with manifest package com.app leaves only a.b here.
    extraPackages.remove(packageOf(manifest));
    if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
    System.out.println("[AarPrep] " + aars.size() + " AARs, " + resDirs.size() + " with resources");
    System.out.println("[AarPrep] " + String.join(" ", cmd));
    Process p;
    try {
      p = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      throw new IllegalStateException("cannot run " + aapt + ": apt-get install aapt android-framework-res", e);
    }
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);

    if (o.containsKey("test-config")) {
      Path cfg = Paths.get(o.get("test-config"));
      Files.createDirectories(cfg.getParent());
      Properties props = new Properties();
      // Robolectric 4.18.1 (DefaultManifestFactory) reads only these three keys.
      props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
      props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
      props.setProperty("android_custom_package", packageOf(manifest));
      try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "written by src/build/AarPrep.java"); }
      System.out.println("[AarPrep] wrote " + cfg);
    }
  }

  /**
   * A regex, not an XML parser: it takes the first package="..." inside the first <manifest tag,
   * double quotes only; e.g. <manifest xmlns:android="..." package="a.b"> gives a.b, while a
   * single-quoted value throws.
   */
  static String packageOf(Path manifest) throws IOException {
    Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL)
        .matcher(Files.readString(manifest));
    if (!m.find()) throw new IllegalStateException("no package in " + manifest);
    return m.group(1);
  }

  static boolean isEmptyTree(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.noneMatch(Files::isRegularFile); }
  }

  static void unzip(Path zip, Path dest) throws IOException { unzip(zip, dest, n -> true); }

  static void unzip(Path zip, Path dest, java.util.function.Predicate<String> keep) throws IOException {
    Path root = dest.toAbsolutePath().normalize();
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || !keep.test(e.getName())) continue;
        Path out = root.resolve(e.getName()).normalize();
        // An entry name such as ../x normalizes to a path outside root and aborts the whole
        // extraction with an IOException; files already written stay.
        if (!out.startsWith(root)) throw new IOException("bad entry " + e.getName() + " in " + zip);
        Files.createDirectories(out.getParent());
        // Files.copy stops at the end of the current entry and leaves the stream open for the
        // next; REPLACE_EXISTING lets a later jar overwrite an earlier one's file.
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      // Reverse order puts children before parents, e.g. d/a/b.txt, d/a, d, so each folder is
      // empty when it is deleted.
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }
}
