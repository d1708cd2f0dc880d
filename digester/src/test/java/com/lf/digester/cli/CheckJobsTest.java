/*
 * Runs the command-line program end to end through ChildJvm.cli: each test writes files under a
 * fresh temporary home, computes the expected digests with TestFiles.hex apart from the program,
 * then starts headless child JVMs and searches their stdout and stderr for report lines. Tests
 * that need HTTP serve a folder on the loopback address through serveFolder, which keeps the
 * server in a field so stopServer can end it after the test. Later runs within a test rely on
 * files that earlier runs left behind, such as generated digest files, installed keys and
 * downloads. Several tests expect exit code 0 even when they report mismatches or errors, so the
 * printed text is what they check.
 */
package com.lf.digester.cli;

import static com.lf.digester.TestFiles.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.lf.digester.ChildJvm;
import com.sun.net.httpserver.HttpServer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The check jobs of the command line, run as users run them, without a display. */
class CheckJobsTest {

  /**
   * JUnit makes a new folder for each test and removes it afterwards; it is the child's user home
   * and working folder, so the relative config folder cfg and the captured output files end up in
   * it.
   */
  @TempDir
  Path home;

  /**
   * Stays null unless the test calls serveFolder, which each test here does at most once.
   */
  private HttpServer server;

  @AfterEach
  void stopServer() {
    // Most tests start no server, hence the null check; stop(0) ends it without waiting for open
    // exchanges.
    if (server != null) server.stop(0);
  }

  @Test
  void gnuAndBsdDigestFilesReportMatchesMismatchesAndMissingTargets() throws Exception {
    Path dir = home.resolve("data");
    Path a = write(dir.resolve("a.txt"), "alpha\n");
    Path b = write(dir.resolve("b.txt"), "beta\n");
    Path c = write(dir.resolve("sub/c.txt"), "gamma\n");
    // as md5sum -b and md5sum --tag write them
    write(dir.resolve("sums.md5"), hex("MD5", a) + " *a.txt\n" + hex("MD5", b) + " *b.txt\n" + hex("MD5", a) + " *gone.txt\n");
    // BSD style "SHA256 (name) = hex", which is read only with -checkbsd.
    write(dir.resolve("a.txt.sha256"), "SHA256 (a.txt) = " + hex("SHA-256", a) + "\n");
    // GNU text mode (two spaces), in a subfolder, so it is read only with -subdirectories.
    write(dir.resolve("sub/c.txt.md5"), hex("MD5", c) + "  c.txt\n");
    // b changes after its digest was recorded, so the stored MD5 no longer matches.
    write(b, "beta changed\n");

    ChildJvm run = ChildJvm.cli(home, "-check", "-md5", "-sha256", "-checkgnu", "-checkbsd", "-verbose", "-subdirectories", dir.toString());
    String all = run.out + run.err;
    // Exit code 0 even though there is a mismatch and a missing target.
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("Match MD5 (" + a + ") = " + hex("MD5", a) + " (digest file " + dir.resolve("sums.md5") + ")"), run.toString());
    assertTrue(run.out.contains("Match SHA256 (" + a + ") = " + hex("SHA-256", a)), run.toString());
    assertTrue(run.out.contains("Match MD5 (" + c + ")"), run.toString());
    // Mismatches go to stderr while matches go to stdout.
    assertTrue(run.err.contains("Mismatch MD5 (" + b + ") = " + hex("MD5", b) + ", expected "), run.toString());
    // Both streams are searched because this test does not fix which one carries the message.
    assertTrue(all.contains("Target file " + dir.resolve("gone.txt") + " could be not found"), run.toString());
    // 4 digests are a (MD5), a (SHA256), b (MD5) and c (MD5); 3 are OK and b mismatches, and the
    // missing gone.txt is not counted among them.
    assertTrue(all.contains("Calculated 4 digests, checked 4 target files (3 OK, 1 mismatched)"), run.toString());

    // without -subdirectories the digest file in sub/ is not read
    ChildJvm flat = ChildJvm.cli(home, "-check", "-md5", "-checkgnu", "-verbose", dir.toString());
    // c's path must appear nowhere in the output.
    assertFalse(flat.out.contains(c.toString()), flat.toString());
  }

  @Test
  void dataFileIsCheckedThroughItsSiblingDigestFiles() throws Exception {
    Path iso = home.resolve("a.iso");
    // The content is random on each run, but the expected digests are read back from the same
    // file.
    Files.write(iso, randomBytes(70000));
    // Digest lines name the data file by its bare name, relative to the folder of the digest file.
    write(home.resolve("a.iso.md5"), hex("MD5", iso) + " *a.iso\n");
    write(home.resolve("a.iso.sha1"), hex("SHA-1", iso) + "  a.iso\n");

    // The argument is the data file itself, not a digest file; the digest files beside it are
    // used, as the expected lines show.
    ChildJvm run = ChildJvm.cli(home, "-check", "-md5", "-sha1", "-checkgnu", "-verbose", iso.toString());
    assertTrue(run.out.contains("Match MD5 (" + iso + ") = " + hex("MD5", iso) + " (digest file " + iso + ".md5)"), run.toString());
    assertTrue(run.out.contains("Match SHA-1 (" + iso + ") = " + hex("SHA-1", iso) + " (digest file " + iso + ".sha1)"), run.toString());
    // Two digest files for one data file still count as one target file.
    assertTrue(run.out.contains("checked 1 target file (all OK)"), run.toString());
  }

  @Test
  void xmlDigestFilesAreCheckedWithTheirIntermediates() throws Exception {
    Path big = home.resolve("big.bin");
    // The bytes stay in memory so one bit can be flipped later and a prefix hashed.
    byte[] data = randomBytes(100000);
    Files.write(big, data);
    ChildJvm generate = ChildJvm.cli(home, "-generate", "-md5", "-sha256", "-xmlpertarget", "-xmlintermediates", "exponential",
        "-exponentialstart", "8K", big.toString());
    // -xmlpertarget writes one XML file per target, named after it with .digest added.
    assertTrue(Files.isRegularFile(home.resolve("big.bin.digest")), generate.toString());

    ChildJvm ok = ChildJvm.cli(home, "-check", "-checkxml", "-md5", "-sha256", "-checkintermediates", home.toString());
    // 8 intermediates are 2 algorithms at 4 points each: 8192, 16384, 32768 and 65536, since the
    // next doubling (131072) is past the 100000 bytes.
    assertTrue(ok.out.contains("Calculated 2 digests, calculated 8 intermediates, checked 1 target file (all OK)"), ok.toString());

    // a change between the 2nd (16384) and 3rd (32768) intermediate; the first mismatch stops the target
    data[20000] ^= 1;
    // Byte 20000 lies past 16384 but before 32768, so only the 3rd intermediate and later ones can
    // differ.
    Files.write(big, data);
    ChildJvm changed = ChildJvm.cli(home, "-check", "-checkxml", "-md5", "-sha256", "-checkintermediates", "-stoponmismatch",
        home.resolve("big.bin.digest").toString());
    // The expected text holds the MD5 of the changed 32768-byte prefix, which is what the program
    // computes.
    assertTrue(changed.err.contains("Intermediate mismatch at # 3 MD5 (" + big + ", 32768) = "
        + hex("MD5", Arrays.copyOf(data, 32768))), changed.toString());
    // With limit -1 the split keeps trailing empty pieces, so the piece count minus one equals the
    // number of occurrences; exactly one shows that -stoponmismatch stops the target.
    assertEquals(1, changed.err.split("Intermediate mismatch", -1).length - 1, changed.toString());
    assertTrue(changed.err.contains("(all mismatched)"), changed.toString());
  }

  @Test
  void gpgSignaturesVerifyWithDownloadedKeysAndTamperingIsReported() throws Exception {
    // gpg gets its own home folder, which leaves the user's keyring untouched.
    Path gnupg = Files.createDirectory(home.resolve("gnupg"));
    // The test is skipped when gpg is absent or fails, since gpg returns false on either.
    assumeTrue(gpg(gnupg, "--quick-gen-key", "Tester <tester@example.org>", "ed25519", "sign", "never"), "gpg is needed");
    // The try block lets the finally part always stop the agent.
    try {
      Path keys = Files.createDirectory(home.resolve("keys"));
      // The armored public key is served later as the key URL.
      assertTrue(gpg(gnupg, "--armor", "--output", keys.resolve("key.asc").toString(), "--export"));
      Path dir = Files.createDirectory(home.resolve("signed"));
      Path f = write(dir.resolve("f.txt"), "signed text\n");
      Path g = write(dir.resolve("g.txt"), "signed binary\n");
      // One armored detached signature (.asc) and one binary one (.sig).
      assertTrue(gpg(gnupg, "--armor", "--output", f + ".asc", "--detach-sign", f.toString()));
      assertTrue(gpg(gnupg, "--output", g + ".sig", "--detach-sign", g.toString()));

      // With -pgpkeyignore the key is unknown to the program, so the signature is reported as
      // ignored and not matched.
      ChildJvm ignored = ChildJvm.cli(home, "-check", "-checkpgp", "-pgpkeyignore", "-verbose", dir.toString());
      assertTrue(ignored.out.contains("ignored signature (signature file " + f + ".asc)"), ignored.toString());
      assertFalse(ignored.out.contains("Match signature"), ignored.toString());

      // an XML digest file with an embedded signature and the URL of its key
      String base = serveFolder(keys);
      Path x = write(dir.resolve("x.txt"), "signed in XML\n");
      ChildJvm.cli(home, "-generate", "-sha256", "-xmlpertarget", x.toString());
      // The armored signature is read as text and its file deleted, so only the copy embedded in
      // the XML remains.
      assertTrue(gpg(gnupg, "--armor", "--output", x + ".asc", "--detach-sign", x.toString()));
      String signature = Files.readString(Path.of(x + ".asc"));
      Files.delete(Path.of(x + ".asc"));
      Path xml = dir.resolve("x.txt.digest");
      // Raises the signature count to 1 and inserts a pgpsig element before the closing target
      // tag; size is the length in characters, which for armored ASCII equals its byte count.
      Files.writeString(xml, Files.readString(xml).replace("pgpsigs=\"0\"", "pgpsigs=\"1\"").replace("</target>",
          "<pgpsig keyurl=\"" + base + "key.asc\" size=\"" + signature.length() + "\" format=\"ascii\">" + signature + "</pgpsig></target>"));
      // -pgpkeydownload fetches the key from keyurl and -pgpkeyinstall keeps it, so the run on the
      // detached files below needs no download.
      ChildJvm xmlRun = ChildJvm.cli(home, "-check", "-checkxml", "-checkxmlpgp", "-pgpkeydownload", "-pgpkeyinstall", "-verbose", xml.toString());
      assertTrue(xmlRun.out.contains("Downloading PGP key with ID "), xmlRun.toString());
      assertTrue(xmlRun.out.contains("Match signature for " + x + " and PGP key Tester <tester@example.org>"), xmlRun.toString());
      assertTrue(xmlRun.out.contains("checked 1 target file (all OK)"), xmlRun.toString());

      // the installed key now verifies the detached signatures
      write(g, "tampered\n");
      // The signature files are passed directly; g was rewritten after it was signed.
      ChildJvm detached = ChildJvm.cli(home, "-check", "-checkpgp", "-verbose", f + ".asc", g + ".sig");
      assertTrue(detached.out.contains("Match signature for " + f + " and PGP key Tester <tester@example.org> (signature file " + f + ".asc)"),
          detached.toString());
      assertTrue(detached.err.contains("Mismatch signature for " + g), detached.toString());
    } finally {
      // the agent gpg started for this home folder
      new ProcessBuilder("gpgconf", "--homedir", gnupg.toString(), "--kill", "gpg-agent").start().waitFor();
    }
  }

  @Test
  void includeAndIgnoreFiltersSelectTheTargets() throws Exception {
    Path a = write(home.resolve("a.txt"), "a\n");
    Path b = write(home.resolve("b.log"), "b\n");
    Path c = write(home.resolve("c.txt"), "c\n");
    write(home.resolve("all.md5"), hex("MD5", a) + " *a.txt\n" + hex("MD5", b) + " *b.log\n" + hex("MD5", c) + " *c.txt\n");

    // The include pattern keeps a.txt and c.txt and drops b.log; the ignore pattern then drops
    // c.txt.
    ChildJvm run = ChildJvm.cli(home, "-check", "-md5", "-checkgnu", "-verbose", "-includeregex", ".*\\.txt", "-ignoreregex", "c.*",
        home.toString());
    assertTrue(run.out.contains("Match MD5 (" + a + ")"), run.toString());
    // c is reported as ignored by pattern, while b, which fails the include pattern, is expected
    // not to be named at all.
    assertTrue(run.out.contains("Ignored file " + c + " (regular expression)"), run.toString());
    assertFalse(run.out.contains("Match MD5 (" + c + ")") || run.out.contains(b.toString()), run.toString());
  }

  @Test
  void remoteDigestUrlsAreCheckedDirectly() throws Exception {
    Path site = Files.createDirectory(home.resolve("site"));
    Path r = site.resolve("r.bin");
    Files.write(r, randomBytes(5000));
    write(site.resolve("r.bin.md5"), hex("MD5", r) + " *r.bin\n");
    write(site.resolve("r.bin.sha256"), "SHA256 (r.bin) = " + hex("SHA-256", r) + "\n");
    // The site folder is served, so its files are reachable as URLs.
    String base = serveFolder(site);

    // the data URL brings its sibling digest URLs
    ChildJvm run = ChildJvm.cli(home, "-check", "-md5", "-sha256", "-checkgnu", "-checkbsd", "-verbose", base + "r.bin");
    assertTrue(run.out.contains("Match MD5 (" + base + "r.bin) = " + hex("MD5", r) + " (digest URL " + base + "r.bin.md5)"), run.toString());
    assertTrue(run.out.contains("Match SHA256 (" + base + "r.bin) = " + hex("SHA-256", r)), run.toString());
    assertTrue(run.out.contains("checked 1 target URL (all OK)"), run.toString());

    // The served file gets new content, so the stored digests are stale; hex now reads that new
    // content, which is what the program downloads and hashes.
    Files.write(r, randomBytes(5000));
    // The digest URL itself is the target; mismatches reach stderr even without -verbose.
    ChildJvm changed = ChildJvm.cli(home, "-check", "-md5", "-checkgnu", base + "r.bin.md5");
    assertTrue(changed.err.contains("Mismatch MD5 (" + base + "r.bin) = " + hex("MD5", r)), changed.toString());
  }

  @Test
  void downloadStoresTheUrlsAndChecksThem() throws Exception {
    Path site = Files.createDirectory(home.resolve("site"));
    Path r = site.resolve("r.bin");
    Files.write(r, randomBytes(5000));
    write(site.resolve("r.bin.md5"), hex("MD5", r) + " *r.bin\n");
    Path s = write(site.resolve("s.dat"), "standalone\n");
    String base = serveFolder(site);
    Path downloads = Files.createDirectory(home.resolve("downloads"));
    // The same arguments are reused for the runs below.
    String[] args = {"-check", "-download", "-downloaddir", downloads.toString(), "-md5", "-checkgnu", "-verbose",
        base + "r.bin.md5", base + "s.dat"};

    ChildJvm run = ChildJvm.cli(home, args);
    // The digest file is saved unchanged in the download folder.
    assertEquals(Files.readString(site.resolve("r.bin.md5")), Files.readString(downloads.resolve("r.bin.md5")), run.toString());
    // The data file named in the digest file is downloaded too.
    assertEquals(hex("MD5", r), hex("MD5", downloads.resolve("r.bin")));
    assertTrue(run.out.contains("Match MD5 (" + downloads.resolve("r.bin") + ")"), run.toString());
    // s.dat has no digest file, so its digest is only calculated and reported with its source URL.
    assertTrue(run.out.contains("Calculated MD5 (" + downloads.resolve("s.dat") + ") = " + hex("MD5", s) + " (target URL " + base + "s.dat)"),
        run.toString());

    // existing downloads are kept unless -overwrite is given
    Files.write(r, randomBytes(5000));
    // r.bin already exists locally, so this run keeps it.
    ChildJvm again = ChildJvm.cli(home, args);
    assertTrue(again.out.contains("Ignored URL (file " + downloads.resolve("r.bin") + " exists)"), again.toString());
    List<String> overwrite = new ArrayList<>(Arrays.asList(args));
    // Index 1 puts -overwrite right after -check.
    overwrite.add(1, "-overwrite");
    ChildJvm replaced = ChildJvm.cli(home, overwrite.toArray(new String[0]));
    // Now the local copy holds the new content, while the digest file still records the old
    // digest.
    assertEquals(hex("MD5", r), hex("MD5", downloads.resolve("r.bin")), replaced.toString());
    assertTrue(replaced.err.contains("Mismatch MD5 (" + downloads.resolve("r.bin") + ")"), replaced.toString());
  }

  @Test
  void failOnErrorStopsAtTheFirstMismatch() throws Exception {
    StringBuilder sums = new StringBuilder();
    for (String name : new String[] {"a", "b", "c"}) {
      Path file = write(home.resolve(name + ".txt"), name + "\n");
      sums.append(hex("MD5", file)).append(" *").append(name).append(".txt\n");
      // a and b are rewritten after their digests were recorded and c is left alone, so without
      // -failonerror two mismatches would be reported.
      if (!name.equals("c")) write(file, "changed\n");
    }
    write(home.resolve("all.md5"), sums.toString());

    ChildJvm run = ChildJvm.cli(home, "-check", "-md5", "-checkgnu", "-failonerror", home.resolve("all.md5").toString());
    // The process still exits with 0 after cancelling.
    assertEquals(0, run.exitCode, run.toString());
    // Only one mismatch is reported before checking stops.
    assertEquals(1, run.err.split("Mismatch MD5", -1).length - 1, run.toString());
    assertTrue(run.err.contains("Checking was cancelled"), run.toString());
  }

  @Test
  void unreadableDigestFilesAndMissingArgumentsAreReportedAndSkipped() throws Exception {
    Path a = write(home.resolve("a.txt"), "a\n");
    // One file holding both a GNU and a BSD line.
    write(home.resolve("mixed.md5"), hex("MD5", a) + " *a.txt\nMD5 (a.txt) = " + hex("MD5", a) + "\n");
    // abc is not a valid MD5 value.
    write(home.resolve("odd.md5"), "abc *a.txt\n");
    Path gnu = write(home.resolve("gnu.md5"), hex("MD5", a) + " *a.txt\n");

    // none.md5 does not exist.
    ChildJvm run = ChildJvm.cli(home, "-check", "-md5", "-checkgnu", "-checkbsd", "-verbose", home.resolve("mixed.md5").toString(),
        home.resolve("odd.md5").toString(), home.resolve("none.md5").toString());
    String all = run.out + run.err;
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(all.contains("Target " + home.resolve("none.md5") + " does not exist, ignored"), run.toString());
    assertTrue(all.contains("(mixed GNU/BSD lines)") && all.contains("(invalid hex)"), run.toString());
    // Each of the three arguments is rejected, so no target remains.
    assertTrue(all.contains("No targets found to be processed"), run.toString());

    // GNU lines are only read with -checkgnu
    ChildJvm bsdOnly = ChildJvm.cli(home, "-check", "-md5", "-checkbsd", "-verbose", gnu.toString());
    // gnu.md5 holds only GNU lines, and without -checkgnu it is not accepted as a digest file.
    assertTrue((bsdOnly.out + bsdOnly.err).contains("(not a GNU/BSD file)"), bsdOnly.toString());
  }

  @Test
  void invalidCheckParametersEndTheTaskWithAMessage() throws Exception {
    Path a = write(home.resolve("a.txt"), "a\n");
    write(home.resolve("a.txt.md5"), hex("MD5", a) + " *a.txt\n");

    // ( opens a group that is never closed, so the pattern cannot compile.
    ChildJvm pattern = ChildJvm.cli(home, "-check", "-md5", "-checkgnu", "-includeregex", "(", home.toString());
    assertEquals(0, pattern.exitCode, pattern.toString());
    assertTrue(pattern.err.contains("Include pattern is invalid"), pattern.toString());

    String base = serveFolder(home);
    // -download without -downloaddir.
    ChildJvm noDirectory = ChildJvm.cli(home, "-check", "-download", "-md5", "-checkgnu", base + "a.txt.md5");
    assertTrue(noDirectory.err.contains("No valid download directory specified"), noDirectory.toString());
    assertTrue(noDirectory.err.contains("Checking was cancelled"), noDirectory.toString());
  }

  /** Serves the files of a folder over HTTP on the loopback address; returns the base URL. */
  private String serveFolder(Path dir) throws Exception {
    // Kept in the field so stopServer can stop it after the test.
    server = serve(dir);
    return base(server);
  }

}
