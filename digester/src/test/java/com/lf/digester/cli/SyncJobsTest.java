/*
 * Runs the command line's sync mode in child JVMs between a src and a dst folder under a temporary
 * home and checks the copies, the digest files and the messages. The before-each hook makes both
 * folders fresh for each test, and the sync helper adds the fixed source and target sets after the
 * options of a test. Most tests copy every source; others compare by digest, use a stored mapping,
 * run generate templates before copying or swap the direction.
 */
package com.lf.digester.cli;

import static com.lf.digester.TestFiles.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.config.Configuration;
import com.lf.digester.ChildJvm;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Random;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The sync jobs of the command line, run as users run them, without a display. */
class SyncJobsTest {

  @TempDir
  Path home;
  /**
   * Source folder, made anew for each test by trees.
   */
  Path src;
  /**
   * Target folder of the set named backup, made anew for each test by trees.
   */
  Path dst;

  @BeforeEach
  void trees() throws Exception {
    src = Files.createDirectories(home.resolve("src"));
    dst = Files.createDirectories(home.resolve("dst"));
  }

  private ChildJvm sync(String... options) throws Exception {
    // Six extra slots: one for -sync and five for the fixed source and target arguments; with 3
    // options that is 9, with the options at positions 1 to 3 and the fixed part at 4 to 8.
    String[] args = new String[options.length + 6];
    args[0] = "-sync";
    System.arraycopy(options, 0, args, 1, options.length);
    // The fixed part comes last, so the dst folder is the final argument, after -targetset backup.
    System.arraycopy(new String[] {"-sourceset", src.toString(), "-targetset", "backup", dst.toString()}, 0,
        args, options.length + 1, 5);
    return ChildJvm.cli(home, args);
  }

  @Test
  void transferAllCopiesEverySourceIntoNewFoldersAndKeepsExistingFiles() throws Exception {
    byte[] data = new byte[70000];
    // A fixed seed gives the same 70000 bytes on every run.
    new Random(24).nextBytes(data);
    Path deep = Files.write(Files.createDirectories(src.resolve("sub/deeper")).resolve("c.bin"), data);
    // A fixed old time lets the test see that -sourcetimestamp gives the copy the source's
    // modification time.
    Files.setLastModifiedTime(deep, FileTime.fromMillis(946684800000L));
    write(src.resolve("a.txt"), "new");
    write(dst.resolve("a.txt"), "old");
    // -subdirectories makes the copy create sub/deeper under dst.
    ChildJvm run = sync("-transferall", "-subdirectories", "-sourcetimestamp");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("Skipping digest analysis (transfer all sources)"), run.toString());
    assertTrue(run.out.contains("Transferring file " + deep), run.toString());
    Path copy = dst.resolve("sub/deeper/c.bin");
    assertArrayEquals(data, Files.readAllBytes(copy));
    assertEquals(946684800000L, Files.getLastModifiedTime(copy).toMillis());
    // an existing target is kept without -overwrite, replaced with it
    assertEquals("old", Files.readString(dst.resolve("a.txt")));
    sync("-transferall", "-overwrite");
    assertEquals("new", Files.readString(dst.resolve("a.txt")));
  }

  @Test
  void optimizedSyncCopiesOnlyWhatDiffersAndUpdatesItsDigestFiles() throws Exception {
    for (String name : new String[] {"a.txt", "b.txt"}) {
      Path file = write(src.resolve(name), "first " + name);
      write(src.resolve(name + ".md5"), hex("MD5", file) + " *" + name + "\n");
      Files.copy(file, dst.resolve(name));
      Files.copy(src.resolve(name + ".md5"), dst.resolve(name + ".md5"));
    }
    // A fixed time on b's copy shows later whether b was written again.
    Files.setLastModifiedTime(dst.resolve("b.txt"), FileTime.fromMillis(946684800000L));
    Path changed = write(src.resolve("a.txt"), "second a.txt");
    write(src.resolve("a.txt.md5"), hex("MD5", changed) + " *a.txt\n");
    // Digest comparison uses the .md5 files on both sides; only a's digests differ, so only a is
    // copied and its .md5 file updated.
    ChildJvm run = sync("-verbose", "-optdigest", "-gnupertarget", "-md5", "-overwrite");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("Compare failed: digest mismatch for source=" + changed), run.toString());
    assertTrue(run.out.contains("1 digest file/URL updated"), run.toString());
    assertEquals(hex("MD5", changed), hex("MD5", dst.resolve("a.txt")));
    assertEquals(Files.readString(src.resolve("a.txt.md5")), Files.readString(dst.resolve("a.txt.md5")));
    // the equal file was left alone
    assertEquals(946684800000L, Files.getLastModifiedTime(dst.resolve("b.txt")).toMillis());
    // With both sides equal, a second run copies nothing.
    ChildJvm again = sync("-optdigest", "-gnupertarget", "-md5", "-overwrite");
    assertTrue(again.out.contains("Total 0 file transfers"), again.toString());
    assertTrue(again.out.contains("Target files are up-to-date"), again.toString());
  }

  @Test
  void optimizedSyncWithRelativePathsMatchesTheTargetDigests() throws Exception {
    for (String name : new String[] {"a.txt", "b.txt"}) {
      write(src.resolve(name + ".md5"), hex("MD5", write(src.resolve(name), "first " + name)) + " *" + name + "\n");
    }
    // The entries are relative paths; the expected counts below hold only if they resolve to the
    // src and dst folders under home.
    String[] relative = {"-sync", "-verbose", "-optdigest", "-gnupertarget", "-md5", "-overwrite", "-sourceset", "src", "-targetset", "backup", "dst"};
    // Two data files and their two .md5 files give 4 transfers on the first run.
    assertTrue(ChildJvm.cli(home, relative).out.contains("Total 4 file transfers"));
    ChildJvm again = ChildJvm.cli(home, relative);
    // The second run finds both .md5 files already in the target and copies nothing.
    assertTrue(again.out.contains("found 2 usable target file digest(s)"), again.toString());
    assertTrue(again.out.contains("Total 0 file transfers"), again.toString());
    // The new .md5 must be written together with the new content, or the source digest would not
    // show the change.
    write(src.resolve("a.txt.md5"), hex("MD5", write(src.resolve("a.txt"), "second a.txt")) + " *a.txt\n");
    ChildJvm changed = ChildJvm.cli(home, relative);
    assertTrue(changed.out.contains("Transferring file " + src.resolve("a.txt")), changed.toString());
    assertFalse(changed.out.contains("Transferring file " + src.resolve("b.txt")), changed.toString());
  }

  @Test
  void storedMappingRunsAndAnUnknownMappingExitsWith1() throws Exception {
    Path file = write(src.resolve("sub/m.txt"), "mapped");
    // the mapping as the sync window stores it in the settings file
    Configuration mapping = new Configuration();
    // The keys follow the layout in which the sync window stores a mapping: one source entry and
    // one target set named backup with one entry.
    mapping.setInt("sources", 1);
    mapping.setObject("sources_1.type", "File");
    mapping.setObject("sources_1.entry", src.toString());
    mapping.setInt("targets", 1);
    mapping.setObject("target_1.title", "backup");
    mapping.setInt("target_1", 1);
    mapping.setObject("target_1_1.type", "File");
    mapping.setObject("target_1_1.entry", dst.toString());
    mapping.setBoolean("radioButtonTransferAll", true);
    // The subfolder flag lets sub/m.txt be copied.
    mapping.setBoolean("checkBoxSubdirs", true);
    Configuration settings = new Configuration();
    settings.setInt("Sync:templates", 1);
    settings.setObject("Sync:template_1.id", "nightly");
    settings.setObject("Sync:template_1", mapping);
    settings.write(home.resolve("cfg/digester.conf").toFile());
    // The stored mapping supplies the source, the target and the options; no set is given on the
    // command line.
    ChildJvm run = ChildJvm.cli(home, "-sync", "-verbose", "-syncmapping", "nightly");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("Using sync mapping nightly as default options"), run.toString());
    assertEquals(hex("SHA-256", file), hex("SHA-256", dst.resolve("sub/m.txt")));
    // An unknown mapping name stops the start with exit code 1.
    ChildJvm unknown = ChildJvm.cli(home, "-sync", "-syncmapping", "weekly");
    assertEquals(1, unknown.exitCode, unknown.toString());
    assertTrue(unknown.err.contains("Invalid sync mapping weekly"), unknown.toString());
  }

  @Test
  void generateTemplatesRunOnSourcesAndTargetsBeforeSyncing() throws Exception {
    Path file = write(src.resolve("a.txt"), "alpha");
    Path old = write(dst.resolve("old.txt"), "kept");
    // a target template without -gentemplaterefresh runs in generate mode
    ChildJvm run = sync("-transferall", "-gensrctemplate", "<Default>", "-gentemplate", "backup", "<Default>");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("Executing target template \"<Default>\""), run.toString());
    // The default template writes a GNU SHA-1 line to a file with a .sha extension.
    assertEquals(hex("SHA-1", file) + " *a.txt", Files.readString(src.resolve("a.txt.sha")).trim());
    // The source's digest file is copied along with its data file.
    assertEquals(Files.readString(src.resolve("a.txt.sha")), Files.readString(dst.resolve("a.txt.sha")));
    // The target template also covers old.txt, which exists only in dst.
    assertEquals(hex("SHA-1", old) + " *old.txt", Files.readString(dst.resolve("old.txt.sha")).trim());
  }

  @Test
  void reverseSyncCopiesTheTargetSetBackIntoTheSources() throws Exception {
    Path file = write(dst.resolve("back.txt"), "from the target");
    // -flipsourcetarget with the set name backup copies from dst into src.
    ChildJvm run = sync("-transferall", "-flipsourcetarget", "backup");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("Transferring file " + file), run.toString());
    assertEquals(hex("SHA-256", file), hex("SHA-256", src.resolve("back.txt")));
  }

  @Test
  void entriesTemplatesAndModeAreValidatedBeforeAnythingIsCopied() throws Exception {
    write(src.resolve("a.txt"), "a");
    // Two source entries against one target entry is an invalid mapping; the messages appear but
    // the exit code is still 0.
    ChildJvm fewer = ChildJvm.cli(home, "-sync", "-transferall", "-sourceset", src.toString(), home.toString(),
        "-targetset", "backup", dst.toString());
    assertEquals(0, fewer.exitCode, fewer.toString());
    assertTrue(fewer.err.contains("Invalid source/target mapping from command line"), fewer.toString());
    assertTrue(fewer.err.contains("Source/target entries are invalid"), fewer.toString());
    // An unknown template name, or a flip of an unknown set, is rejected as an invalid template.
    ChildJvm template = sync("-transferall", "-gensrctemplate", "none");
    assertTrue(template.err.contains("Generate/refresh templates are invalid"), template.toString());
    ChildJvm flip = sync("-transferall", "-flipsourcetarget", "other");
    assertTrue(flip.err.contains("Generate/refresh templates are invalid"), flip.toString());
    // -calculateonly is no option for sync and stops the start with exit code 1.
    ChildJvm calculate = sync("-calculateonly");
    assertEquals(1, calculate.exitCode, calculate.toString());
    assertTrue(calculate.err.contains("Invalid operation mode"), calculate.toString());
    // None of the rejected runs may have copied anything into dst.
    try (var files = Files.list(dst)) {
      assertEquals(0, files.count());
    }
  }

  @Test
  void filtersSelectTheFilesAndFailOnErrorStopsAtTheFirstFailedTransfer() throws Exception {
    write(src.resolve("a.txt"), "a");
    write(src.resolve("b.log"), "b");
    write(src.resolve("skip.txt"), "s");
    // The include filter keeps only .txt files, and the ignore filter then drops skip.txt.
    ChildJvm run = sync("-transferall", "-includeregex", ".*\\.txt", "-ignoreregex", "skip.*");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(Files.exists(dst.resolve("a.txt")), run.toString());
    assertFalse(Files.exists(dst.resolve("b.log")) || Files.exists(dst.resolve("skip.txt")), run.toString());
    // a folder in place of the target file makes the copy fail
    Files.createDirectories(dst.resolve("b.log"));
    ChildJvm fail = sync("-transferall", "-overwrite", "-failonerror", "-includeregex", "b.*");
    assertTrue(fail.err.contains("Unexpected error (" + src.resolve("b.log") + ")"), fail.toString());
    // -failonerror stops the run at the error, so the closing Total summary is never printed.
    assertTrue(fail.err.contains("Unexpected error, check log") && !fail.out.contains("Total"), fail.toString());
  }
}
