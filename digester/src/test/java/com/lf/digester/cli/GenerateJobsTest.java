/*
 * Runs the command line's generate and refresh modes in child JVMs and checks the exit code, the
 * printed output and the files written to a temporary home folder. Expected digests are computed
 * in the test with the hex helper or MessageDigest, independently of the program. Each written
 * file is checked back against an outside reader where one fits: md5sum and sha256sum for GNU and
 * BSD files, a validating XML parser with the program's DTD for XML catalogs, and gpg for PGP
 * signatures. The server field is shared with the after-each hook so that a started HTTP server is
 * stopped after its test.
 */
package com.lf.digester.cli;

import static com.lf.digester.TestFiles.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.lf.commons.config.Configuration;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.util.SecurityProvider;
import com.lf.digester.ChildJvm;
import com.lf.digester.docking.generate.GenerateOptionsModel;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/** The generate and refresh jobs of the command line, run as users run them, without a display. */
class GenerateJobsTest {

  /** The algorithm flags and the names the program prints for them. */
  private static final String[][] ALGORITHMS = {{"-md2", "MD2"}, {"-md4", "MD4"}, {"-md5", "MD5"},
      {"-ripemd128", "RIPEMD128"}, {"-ripemd160", "RIPEMD160"}, {"-ripemd256", "RIPEMD256"}, {"-ripemd320", "RIPEMD320"},
      {"-sha1", "SHA-1"}, {"-sha224", "SHA-224"}, {"-sha256", "SHA-256"}, {"-sha384", "SHA-384"}, {"-sha512", "SHA-512"},
      {"-tiger", "Tiger"}, {"-whirlpool", "Whirlpool"}};

  /**
   * Fresh folder for each test, passed to every child run as its home; settings and the key store
   * are written under cfg inside it, and the tests read the output files from here.
   */
  @TempDir
  Path home;

  /**
   * Set only by the remote-target test; it stays null in every other test, which is why stopServer
   * checks for null.
   */
  private HttpServer server;

  @AfterEach
  void stopServer() {
    // A delay of 0 stops the server at once, so its port and handler thread do not outlive the
    // test.
    if (server != null) server.stop(0);
  }

  @Test
  void calculateOnlyPrintsEveryDigestAndWritesNothing() throws Exception {
    Path dir = home.resolve("data");
    Path a = write(dir.resolve("a.txt"), "alpha\n");
    // The binary file gives a target with arbitrary byte values besides the two small text files.
    Path b = Files.write(dir.resolve("b.bin"), randomBytes(70000));
    Path c = write(dir.resolve("sub/c.txt"), "gamma\n");
    List<String> args = new ArrayList<>(List.of("-generate", "-calculateonly", "-subdirectories"));
    // Every flag is added, so each of the 14 algorithms is run over every target.
    for (String[] algorithm : ALGORITHMS) args.add(algorithm[0]);
    args.add(dir.toString());

    ChildJvm run = ChildJvm.cli(home, args.toArray(new String[0]));
    assertEquals(0, run.exitCode, run.toString());
    for (Path file : List.of(a, b, c)) {
      for (String[] algorithm : ALGORITHMS) {
        // The expected line is the BSD-style form the program prints for calculate-only, with the
        // algorithm name from the second column and the full target path in parentheses.
        String line = algorithm[1] + " (" + file + ") = " + hex(algorithm[1], Files.readAllBytes(file));
        assertTrue(run.out.contains(line), line + "\n" + run);
      }
    }
    // 3 targets times 14 algorithms gives 42 digests, and calculate-only must create no file.
    assertTrue(run.out.contains("Calculated 42 digests/signatures, created 0 files"), run.toString());
    // Only the three data files remain, which shows that no digest file was written beside any
    // target.
    assertEquals(3, files(dir).size(), run.toString());
  }

  @Test
  void gnuFilePerTargetIsReadByMd5sumAndKeptWithoutOverwrite() throws Exception {
    Path dir = home.resolve("data");
    Path a = write(dir.resolve("a.txt"), "alpha\n");
    write(dir.resolve("sub/c.txt"), "gamma\n");
    // -subdirectories takes in sub/c.txt, so 2 targets times 2 algorithms gives the 4 files
    // expected below.
    ChildJvm run = ChildJvm.cli(home, "-generate", "-gnupertarget", "-md5", "-sha256", "-subdirectories", dir.toString());
    assertTrue(run.out.contains("created 4 files"), run.toString());
    // The GNU line is the lower-case hex digest, a space, an asterisk and the bare file name.
    assertEquals(hex("MD5", a) + " *a.txt\n", Files.readString(Path.of(a + ".md5")));
    // md5sum and sha256sum -c run inside each file's own folder, because the GNU lines hold bare
    // names.
    assertTrue(coreutils(dir, "md5sum", "a.txt.md5") && coreutils(dir.resolve("sub"), "sha256sum", "c.txt.sha256"));

    // an existing digest file is kept without -overwrite, replaced with it
    write(a, "alpha changed\n");
    // A fixed old modification time lets the -timestamp run below be checked, since the new .md5
    // file must take the target's time.
    Files.setLastModifiedTime(a, FileTime.fromMillis(1600000000000L));
    ChildJvm kept = ChildJvm.cli(home, "-generate", "-gnupertarget", "-md5", "-verbose", a.toString());
    // Without -overwrite the earlier .md5 file is left alone, and -verbose makes the program
    // report that.
    assertTrue(kept.out.contains("Ignored writing " + a + ".md5 (file exists)"), kept.toString());
    // The kept file still holds the digest of the old text, so md5sum now reports a mismatch.
    assertFalse(coreutils(dir, "md5sum", "a.txt.md5"));
    ChildJvm.cli(home, "-generate", "-gnupertarget", "-md5", "-hexcase", "upper", "-timestamp", "-overwrite", a.toString());
    // -hexcase upper writes the digest in capitals; md5sum still accepts it, as the check two
    // lines down shows.
    assertEquals(hex("MD5", a).toUpperCase() + " *a.txt\n", Files.readString(Path.of(a + ".md5")));
    assertEquals(1600000000000L, Files.getLastModifiedTime(Path.of(a + ".md5")).toMillis());
    assertTrue(coreutils(dir, "md5sum", "a.txt.md5"));
  }

  @Test
  void gnuFilePerDirectoryHasTheSummaryNameAndHonoursTheFilters() throws Exception {
    Path dir = home.resolve("data");
    Path a = write(dir.resolve("a.txt"), "alpha\n");
    write(dir.resolve("b.log"), "beta\n");
    Path c = write(dir.resolve("sub/c.txt"), "gamma\n");
    // -verbose prints the option table, which reads the summary name and the intermediate counts
    ChildJvm run = ChildJvm.cli(home, "-generate", "-gnuperdirectory", "-summaryfile", "sums", "-sha256", "-subdirectories",
        "-ignoreregex", ".*\\.log", "-verbose", dir.toString());
    // This text only appears in the verbose option table, which is how the test confirms that the
    // table was printed.
    assertTrue(run.out.contains("maxintermediates (linear)"), run.toString());
    // -ignoreregex drops b.log, so the summary of the top folder holds only a.txt; the name is the
    // -summaryfile value with the algorithm's extension.
    assertEquals(hex("SHA-256", a) + " *a.txt\n", Files.readString(dir.resolve("sums.sha256")), run.toString());
    // Each folder gets its own summary, so c.txt is listed in sub/sums.sha256 under its bare name.
    assertEquals(hex("SHA-256", c) + " *c.txt\n", Files.readString(dir.resolve("sub/sums.sha256")));
    assertTrue(coreutils(dir, "sha256sum", "sums.sha256") && coreutils(dir.resolve("sub"), "sha256sum", "sums.sha256"));

    // With no -summaryfile the name is summary, and -includeregex keeps b.log as the only listed
    // target.
    ChildJvm included = ChildJvm.cli(home, "-generate", "-gnuperdirectory", "-md5", "-includeregex", ".*\\.log", dir.toString());
    assertEquals(hex("MD5", dir.resolve("b.log")) + " *b.log\n", Files.readString(dir.resolve("summary.md5")), included.toString());
  }

  @Test
  void bsdFilesPerTargetAndPerDirectoryNameTheAlgorithm() throws Exception {
    Path dir = home.resolve("data");
    Path a = write(dir.resolve("a.txt"), "alpha\n");
    Path b = write(dir.resolve("b.txt"), "beta\n");
    // 2 targets times 2 algorithms makes 4 per-target files, and 1 summary per algorithm in the
    // single folder adds 2, for 6 in all.
    ChildJvm run = ChildJvm.cli(home, "-generate", "-bsdpertarget", "-bsdperdirectory", "-md5", "-sha256", dir.toString());
    assertTrue(run.out.contains("created 6 files"), run.toString());
    // The BSD line names the algorithm, then the file name in parentheses, then the hex digest.
    assertEquals("MD5 (a.txt) = " + hex("MD5", a) + "\n", Files.readString(Path.of(a + ".md5")));
    assertEquals("SHA-256 (b.txt) = " + hex("SHA-256", b) + "\n", Files.readString(Path.of(b + ".sha256")));
    List<String> summary = Files.readAllLines(dir.resolve("summary.sha256"));
    // The per-directory summary lists both targets, one line each; the new per-target files are
    // not taken in as targets.
    assertTrue(summary.contains("SHA-256 (a.txt) = " + hex("SHA-256", a)) && summary.size() == 2, summary.toString());
    // md5sum -c accepts the BSD tagged form too, so the same tool checks both the summary and a
    // per-target file.
    assertTrue(coreutils(dir, "md5sum", "summary.md5") && coreutils(dir, "md5sum", "b.txt.md5"));
  }

  @Test
  void xmlCatalogsFollowTheDtdAndAreCheckedBack() throws Exception {
    Path dir = home.resolve("data");
    Path a = write(dir.resolve("a.txt"), "alpha\n");
    Path b = Files.write(dir.resolve("b.bin"), randomBytes(5000));
    // The url pattern contains a ${target:relpath} placeholder, which the program fills with the
    // target's path relative to the given folder, as the url check below expects.
    ChildJvm run = ChildJvm.cli(home, "-generate", "-xmlpertarget", "-xmlperdirectory", "-md5", "-sha256", "-xmlcomment", "nightly",
        "-xmlabsolutepaths", "-xmladdurls", "-xmlurl", "http://mirror.example/${target:relpath}", dir.toString());
    String target = validXml(Path.of(a + ".digest"));
    String summary = validXml(dir.resolve("summary.digest"));
    assertTrue(target.contains("<comment>nightly</comment>") && target.contains("abspath=\"" + a + "\""), target);
    assertTrue(target.contains("<url>http://mirror.example/a.txt</url>"), target);
    // The size attribute is the digest's byte length, 32 for SHA-256.
    assertTrue(target.contains("<digest algorithm=\"SHA-256\" size=\"32\" format=\"hex\">" + hex("SHA-256", a) + "</digest>"), target);
    // The summary counts both targets and holds the MD5 digest of the binary file as well.
    assertTrue(summary.contains("targets=\"2\"") && summary.contains(">" + hex("MD5", b) + "</digest>"), summary);
    // The check mode reads the summary catalog back and recomputes both algorithms for both
    // targets.
    ChildJvm check = ChildJvm.cli(home, "-check", "-checkxml", "-md5", "-sha256", dir.resolve("summary.digest").toString());
    assertTrue(check.out.contains("checked 2 target files (all OK)"), run + "\n" + check);

    // -extxml replaces the default .digest extension, and without -xmlabsolutepaths no abspath
    // attribute is written.
    ChildJvm.cli(home, "-generate", "-xmlpertarget", "-sha1", "-xmldigestformat", "base64", "-extxml", ".xml", a.toString());
    String base64 = validXml(Path.of(a + ".xml"));
    // The expected value is standard Base64 of the raw SHA-1 bytes.
    String value = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(a)));
    assertTrue(base64.contains("format=\"base64\">" + value + "</digest>") && !base64.contains("abspath"), base64);
  }

  @Test
  void xmlIntermediatesAreDigestsOfTheLeadingBytes() throws Exception {
    // 50000 bytes is longer than every intermediate position the assertions below expect.
    Path big = Files.write(home.resolve("big.bin"), randomBytes(50000));
    byte[] data = Files.readAllBytes(big);
    ChildJvm linear = ChildJvm.cli(home, "-generate", "-xmlpertarget", "-md5", "-xmlintermediates", "linear",
        "-xmllinearevery", "10K", "-maxintermediates", "3", big.toString());
    assertTrue(linear.out.contains("calculated 3 intermediates"), linear.toString());
    String xml = validXml(Path.of(big + ".digest"));
    for (int pos : new int[] {10240, 20480, 30720}) {
      // Each intermediate is the MD5 of the bytes before its pos, so it matches the digest of the
      // array cut at that length.
      assertTrue(xml.contains("pos=\"" + pos + "\" format=\"hex\">" + hex("MD5", Arrays.copyOf(data, pos)) + "<"), xml);
    }
    // steps shorter than the read buffer: the limit holds within one buffer too
    linear = ChildJvm.cli(home, "-generate", "-xmlpertarget", "-md5", "-overwrite", "-xmlintermediates", "linear",
        "-xmllinearevery", "1K", "-maxintermediates", "3", big.toString());
    assertTrue(linear.out.contains("calculated 3 intermediates"), linear.toString());

    ChildJvm.cli(home, "-generate", "-xmlpertarget", "-md5", "-overwrite", "-xmlintermediates", "exponential",
        "-exponentialstart", "8K", big.toString());
    xml = validXml(Path.of(big + ".digest"));
    for (int pos : new int[] {8192, 16384, 32768}) {
      assertTrue(xml.contains("pos=\"" + pos + "\" format=\"hex\">" + hex("MD5", Arrays.copyOf(data, pos)) + "<"), xml);
    }
    // -checkintermediates makes the check recompute those 3 positions as well as the full digest.
    ChildJvm check = ChildJvm.cli(home, "-check", "-checkxml", "-md5", "-checkintermediates", big + ".digest");
    assertTrue(check.out.contains("calculated 3 intermediates, checked 1 target file (all OK)"), check.toString());
  }

  @Test
  void detachedPgpSignaturesAreAcceptedByGpg() throws Exception {
    Path gnupg = Files.createDirectory(home.resolve("gnupg"));
    // Skips the test, rather than failing it, when gpg cannot make a key.
    String keyId = gpgKeyInStore(gnupg);
    try {
      Path a = write(home.resolve("data/a.txt"), "signed text\n");
      Path b = Files.write(home.resolve("data/b.bin"), randomBytes(3000));
      // without -extpgp the signature takes the default extension .asc, beside the unchanged data file
      ChildJvm ascii = ChildJvm.cli(home, "-generate", "-pgppertarget", "-overwrite", "-pgpkey", keyId, "-targets", "data/a.txt");
      assertTrue(ascii.out.contains("Created file " + a + ".asc"), ascii.toString());
      assertTrue(Files.readString(Path.of(a + ".asc")).startsWith("-----BEGIN PGP SIGNATURE-----"));
      assertEquals("signed text\n", Files.readString(a));
      // gpg verifies the detached signature against the unchanged data file, using the key ring in
      // which the key was made.
      assertTrue(gpg(gnupg, "--verify", a + ".asc", a.toString()), ascii.toString());
      // The binary format with a custom .sig extension is verified by gpg in the same way.
      ChildJvm binary = ChildJvm.cli(home, "-generate", "-pgppertarget", "-pgpformat", "binary", "-extpgp", ".sig", "-pgpkey", keyId,
          "-targets", b.toString());
      assertTrue(gpg(gnupg, "--verify", b + ".sig", b.toString()), binary.toString());
    } finally {
      // gpg starts an agent for this home folder; it is stopped here even when an assertion fails,
      // so that no process outlives the temporary folder.
      new ProcessBuilder("gpgconf", "--homedir", gnupg.toString(), "--kill", "gpg-agent").start().waitFor();
    }
  }

  @Test
  void xmlCatalogsEmbedPgpSignaturesOfTheKey() throws Exception {
    Path gnupg = Files.createDirectory(home.resolve("gnupg"));
    String keyId = gpgKeyInStore(gnupg);
    try {
      Path a = write(home.resolve("data/a.txt"), "signed text\n");
      // The three key flags ask for the key's ID, name and e-mail as attributes of the embedded
      // signature.
      ChildJvm run = ChildJvm.cli(home, "-generate", "-xmlpertarget", "-xmlpgp", "-xmlpgpkeyid", "-xmlpgpkeyname", "-xmlpgpkeyemail",
          "-sha256", "-pgpkey", keyId, "-targets", a.toString());
      String xml = validXml(Path.of(a + ".digest"));
      assertTrue(xml.contains("<pgpsig keyid=\"" + keyId + "\" keyname=\"Signer\" keyemail=\"signer@example.org\""), run + xml);
      // (?s) lets the body of pgpsig span lines, because an armored signature has several.
      Matcher signature = Pattern.compile("(?s)<pgpsig [^>]*>(.*)</pgpsig>").matcher(xml);
      assertTrue(signature.find(), xml);
      // The embedded armored text is saved as its own file so that gpg can verify it as a detached
      // signature of a.txt.
      Path asc = write(home.resolve("embedded.asc"), signature.group(1));
      assertTrue(gpg(gnupg, "--verify", asc.toString(), a.toString()));
      // -checkxmlpgp makes the check verify the embedded signature, and -verbose prints the key's
      // name and e-mail on a match.
      ChildJvm check = ChildJvm.cli(home, "-check", "-checkxml", "-checkxmlpgp", "-sha256", "-verbose", a + ".digest");
      assertTrue(check.out.contains("Match signature for " + a + " and PGP key Signer <signer@example.org>"), check.toString());
    } finally {
      new ProcessBuilder("gpgconf", "--homedir", gnupg.toString(), "--kill", "gpg-agent").start().waitFor();
    }
  }

  @Test
  void storedTemplateGivesTheDefaultsAndTheCommandLineAddsToThem() throws Exception {
    // as the GUI stores a template made from the default one in the settings file
    Configuration template = new GenerateOptionsModel().getTemplate("<Default>");
    template.setBoolean("checkBoxSHA1", false);
    template.setBoolean("checkBoxSHA256", true);
    template.setBoolean("checkBoxGNUTarget", false);
    template.setBoolean("checkBoxGNUDir", true);
    template.setObject("textFieldSummary", "nightly");
    Configuration settings = new Configuration();
    // The template count and the numbered id and value keys are written to the settings file for
    // the child run to read.
    settings.setInt("GenerateOptions:templates", 1);
    settings.setObject("GenerateOptions:template_1.id", "Nightly");
    settings.setObject("GenerateOptions:template_1", template);
    // Written under cfg in home, where the child run looks for its settings.
    settings.write(home.resolve("cfg/digester.conf").toFile());
    Path dir = home.resolve("data");
    Path a = write(dir.resolve("a.txt"), "alpha\n");
    Path c = write(dir.resolve("sub/c.txt"), "gamma\n");

    // -md5 on the command line adds to the template's SHA-256 rather than replacing it.
    ChildJvm run = ChildJvm.cli(home, "-generate", "-template", "Nightly", "-md5", "-verbose", dir.toString());
    assertTrue(run.out.contains("Using template Nightly as default options"), run.toString());
    // The summary name nightly comes from textFieldSummary, and GNU per-directory output comes
    // from checkBoxGNUDir.
    assertEquals(hex("SHA-256", a) + " *a.txt\n", Files.readString(dir.resolve("nightly.sha256")), run.toString());
    // The template's subdirectory setting takes in sub, whose summary holds the MD5 line from the
    // command line.
    assertEquals(hex("MD5", c) + " *c.txt\n", Files.readString(dir.resolve("sub/nightly.md5")));

    ChildJvm unknown = ChildJvm.cli(home, "-generate", "-template", "Weekly", dir.toString());
    // An unknown template name stops the start with exit code 1.
    assertEquals(1, unknown.exitCode, unknown.toString());
    assertTrue(unknown.err.contains("Invalid template Weekly"), unknown.toString());
  }

  @Test
  void remoteTargetsAreReadThroughTheirUrls() throws Exception {
    byte[] data = randomBytes(20000);
    // Port 0 lets the system pick a free port, which is read back from the server address below.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/files/image.bin", exchange -> {
      // A HEAD request answers with the length header and no body (-1), while any other method
      // gets the full bytes with a matching length.
      if (exchange.getRequestMethod().equals("HEAD")) {
        exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
        exchange.sendResponseHeaders(200, -1);
      } else {
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
          out.write(data);
        }
      }
      exchange.close();
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/image.bin";

    // A URL target is read over HTTP; -calculateonly prints the digests with the URL in place of a
    // file path.
    ChildJvm run = ChildJvm.cli(home, "-generate", "-calculateonly", "-md5", "-sha256", url);
    assertTrue(run.out.contains("Calculating target URL " + url), run.toString());
    assertTrue(run.out.contains("MD5 (" + url + ") = " + hex("MD5", data)), run.toString());
    assertTrue(run.out.contains("SHA-256 (" + url + ") = " + hex("SHA-256", data)), run.toString());
  }

  @Test
  void refreshReusesTrustedDigestsAndRecalculatesChangedFiles() throws Exception {
    Path dir = home.resolve("data");
    Path a = write(dir.resolve("a.txt"), "alpha\n");
    Path b = write(dir.resolve("b.txt"), "beta\n");
    // Both files get the same fixed modification time, which the -timestamp run copies to their
    // digest files.
    for (Path p : List.of(a, b)) Files.setLastModifiedTime(p, FileTime.fromMillis(1600000000000L));
    ChildJvm.cli(home, "-generate", "-gnupertarget", "-sha256", "-timestamp", dir.toString());
    // b now differs from its stored digest, and c has no digest file at all.
    write(b, "beta changed\n");
    Path c = write(dir.resolve("c.txt"), "gamma\n");

    // With -refreshgnubsdtimestamp an existing digest is reused only when the digest file's time
    // still matches the target's; only a passes, so b and c are calculated.
    ChildJvm run = ChildJvm.cli(home, "-refresh", "-gnupertarget", "-sha256", "-timestamp", "-overwrite", "-ignoredigests",
        "-refreshgnubsdtimestamp", "-verbose", dir.toString());
    assertTrue(run.out.contains("Recycling SHA-256 digest from " + a + ".sha256"), run.toString());
    // One reused digest and two new ones: a's file is rewritten from the recycled value and all
    // three are created under -overwrite.
    assertTrue(run.out.contains("found 1 usable digests/signatures, 1 target file(s) will not be calculated"), run.toString());
    assertFalse(run.out.contains("Calculating target file " + a), run.toString());
    assertTrue(run.out.contains("Calculated 2 digests/signatures, created 3 files"), run.toString());
    for (Path p : List.of(a, b, c)) {
      assertEquals(hex("SHA-256", p) + " *" + p.getFileName() + "\n", Files.readString(Path.of(p + ".sha256")));
    }
    // digests of an algorithm that is not asked for leave the asked one usable
    ChildJvm.cli(home, "-generate", "-gnupertarget", "-md5", "-timestamp", dir.toString());
    run = ChildJvm.cli(home, "-refresh", "-gnupertarget", "-sha256", "-timestamp", "-overwrite", "-ignoredigests",
        "-refreshgnubsdtimestamp", "-verbose", dir.toString());
    // All three .sha256 files now carry their targets' times, so all 3 are reused.
    assertTrue(run.out.contains("found 3 usable digests/signatures, 3 target file(s) will not be calculated"), run.toString());
  }

  @Test
  void refreshAcrossFormatsRemovesOtherFormatsAndArtifacts() throws Exception {
    Path dir = home.resolve("data");
    Path a = write(dir.resolve("a.txt"), "alpha\n");
    Path gone = write(dir.resolve("gone.txt"), "gone\n");
    Files.setLastModifiedTime(a, FileTime.fromMillis(1600000000000L));
    ChildJvm.cli(home, "-generate", "-gnupertarget", "-sha256", "-timestamp", dir.toString());
    // gone.txt is deleted, which leaves its .sha256 file without a target.
    Files.delete(gone);

    // -refreshallformats lets the GNU files feed the new XML summary; the remove options delete
    // the GNU files of other formats and those of missing targets.
    ChildJvm run = ChildJvm.cli(home, "-refresh", "-xmlperdirectory", "-sha256", "-ignoredigests", "-refreshallformats",
        "-refreshremoveother", "-refreshremoveartifacts", "-refreshgnubsdtimestamp", "-verbose", dir.toString());
    // the GNU digest fills the XML catalog without a new calculation
    assertTrue(run.out.contains("Calculated 0 digests/signatures, created 1 file"), run.toString());
    assertTrue(run.out.contains("Removed artifact digest file " + gone + ".sha256"), run.toString());
    assertTrue(run.out.contains("Removed other format digest file " + a + ".sha256"), run.toString());
    // Only the data file and the new XML summary are left in the folder.
    assertEquals(List.of("a.txt", "summary.digest"), files(dir), run.toString());
    assertTrue(validXml(dir.resolve("summary.digest")).contains(">" + hex("SHA-256", a) + "</digest>"));
  }

  @Test
  void invalidGenerateOptionsEndTheTaskWithAMessage() throws Exception {
    Path a = write(home.resolve("a.txt"), "alpha\n");
    // Each case pairs space-separated options with the message they must produce.
    String[][] cases = {
        {"-gnupertarget -bsdpertarget -md5", "Target file formats are invalid, either GNU or BSD format can be used"},
        {"-md5", "Target file formats are invalid, at least one format needs to be specified"},
        {"-gnupertarget -md5 -hexcase mixed", "Digest hex case is invalid, needs to be either lower or upper"},
        {"-xmlpertarget -md5 -xmldigestformat octal", "Digest format is invalid, needs to be either hex or base64"},
        {"-gnupertarget -md5 -includeregex (", "Include pattern is invalid"}};
    for (String[] c : cases) {
      List<String> args = new ArrayList<>(List.of("-generate"));
      // Splitting on spaces works only because no option value in the cases contains a space.
      args.addAll(List.of(c[0].split(" ")));
      args.add(a.toString());
      ChildJvm run = ChildJvm.cli(home, args.toArray(new String[0]));
      // These errors end the task with a message, but the process still exits with 0.
      assertTrue(run.exitCode == 0 && (run.out + run.err).contains(c[1]), c[0] + "\n" + run);
    }
    // no digest file was written
    try (Stream<Path> list = Files.list(home)) {
      assertTrue(list.noneMatch(p -> p.getFileName().toString().startsWith("a.txt.")));
    }
  }

  @Test
  void optionConflictsAndUnusableKeysStopTheStart() throws Exception {
    Path a = write(home.resolve("a.txt"), "alpha\n");
    // -refresh and -calculateonly together are an invalid mode, and the start stops with exit code
    // 1.
    ChildJvm calculate = ChildJvm.cli(home, "-refresh", "-calculateonly", "-md5", a.toString());
    assertEquals(1, calculate.exitCode, calculate.toString());
    assertTrue(calculate.err.contains("Invalid operation mode (-refresh, -check and -calculateonly)"), calculate.toString());
    ChildJvm mode = ChildJvm.cli(home, "-generate", "-xmlpertarget", "-md5", "-xmlintermediates", "quadratic", a.toString());
    assertEquals(1, mode.exitCode, mode.toString());
    assertTrue(mode.err.contains("The specified mode for XML intermediates is invalid"), mode.toString());
    // a key that is not in the key store is dropped, which leaves nothing to sign with
    ChildJvm key = ChildJvm.cli(home, "-generate", "-pgppertarget", "-extpgp", ".asc", "-pgpkey", "0x1234567890ABCDEF",
        "-targets", a.toString());
    assertEquals(1, key.exitCode, key.toString());
    assertTrue(key.err.contains("No secret key available for PGP key with ID 0x1234567890ABCDEF"), key.toString());
    assertTrue(key.err.contains("At least one digest algorithm or PGP key must be specified"), key.toString());
    // a missing target is reported and the others are processed
    ChildJvm missing = ChildJvm.cli(home, "-generate", "-gnupertarget", "-md5", home.resolve("none.txt").toString(), a.toString());
    assertTrue(missing.err.contains("Target " + home.resolve("none.txt") + " does not exist, ignored"), missing.toString());
    assertTrue(Files.isRegularFile(Path.of(a + ".md5")), missing.toString());
  }

  /**
   * Makes an OpenPGP key with gpg and puts it with its passphrase into the program's key store, as
   * the GUI's key manager does (the command line has no way to import a secret key); returns its ID.
   */
  private String gpgKeyInStore(Path gnupg) throws Exception {
    // Makes an ed25519 signing key that never expires in a private gpg home; the test is skipped
    // when gpg cannot do so.
    assumeTrue(gpg(gnupg, "--quick-gen-key", "Signer <signer@example.org>", "ed25519", "sign", "never"), "gpg is needed");
    Path secret = home.resolve("secret.asc");
    assertTrue(gpg(gnupg, "--armor", "--output", secret.toString(), "--export-secret-keys"));
    Process list = new ProcessBuilder("gpg", "--homedir", gnupg.toString(), "--with-colons", "--list-keys").start();
    String listing = new String(list.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // In the colon listing the fifth field of the pub record is the 16-digit key ID, which is read
    // with the 0x prefix the program expects.
    Matcher pub = Pattern.compile("(?m)^pub:[^:]*:[^:]*:[^:]*:([0-9A-F]{16}):").matcher(listing);
    assertTrue(pub.find(), listing);
    String keyId = "0x" + pub.group(1);
    // The store file sits under cfg in home, where the child runs look for their keys.
    DigestOptions store = new DigestOptions(new SecurityProvider().getPassword(), home.resolve("cfg/keystore/keyring.asc").toFile());
    store.importKeys(Files.readAllBytes(secret));
    // The passphrase set here is the one the program uses to unlock the key when signing.
    store.setPassphrase(keyId, "secret");
    return keyId;
  }

  /** Runs md5sum or sha256sum -c on a digest file in its folder; true if every line is OK. */
  private static boolean coreutils(Path dir, String tool, String digestFile) throws Exception {
    // stderr is merged into stdout, so one stream carries all of the tool's output.
    Process process = new ProcessBuilder(tool, "-c", digestFile).directory(dir.toFile()).redirectErrorStream(true).start();
    // Drains the output before waiting, so a full pipe cannot block the tool.
    process.getInputStream().readAllBytes();
    return process.waitFor() == 0;
  }

  /** Reads an XML digest file, checking it against the program's summary-1.1.dtd; returns its text. */
  private static String validXml(Path file) throws Exception {
    String text = Files.readString(file, StandardCharsets.UTF_8);
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // A validating parser needs a DOCTYPE, which the file itself lacks and which is added below.
    factory.setValidating(true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    // Any DTD reference is answered with the DTD from the classpath, so no file or network lookup
    // takes place.
    builder.setEntityResolver((publicId, systemId) ->
        new InputSource(GenerateJobsTest.class.getResourceAsStream("/com/lf/digester/resource/summary-1.1.dtd")));
    builder.setErrorHandler(new DefaultHandler() {
      @Override
      public void error(SAXParseException e) throws SAXParseException {
        // Validity errors are only reported by default; rethrowing makes any of them fail the
        // parse and the test.
        throw e;
      }
    });
    // The DOCTYPE goes right after the XML declaration, which is assumed to be the first ?> in the
    // text.
    String withDoctype = text.replaceFirst("\\?>", "?><!DOCTYPE summary SYSTEM \"summary-1.1.dtd\">");
    builder.parse(new ByteArrayInputStream(withDoctype.getBytes(StandardCharsets.UTF_8)));
    // The text returned is the file unchanged, without the added DOCTYPE.
    return text;
  }

  /** The names of the files below a folder, relative to it and sorted. */
  private static List<String> files(Path dir) throws Exception {
    try (Stream<Path> walk = Files.walk(dir)) {
      // The walk includes subfolders and uses relative names, and sorting lets the result be
      // compared with a fixed list.
      return walk.filter(Files::isRegularFile).map(p -> dir.relativize(p).toString()).sorted().collect(Collectors.toList());
    }
  }

}
