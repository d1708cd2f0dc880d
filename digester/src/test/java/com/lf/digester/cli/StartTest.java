/*
 * Starts the command-line and GUI programs in child JVMs with a temporary home folder and checks
 * what happens before any job runs: the usage text, the help for a single mode, the version line
 * and the errors for a missing or doubled mode. The GUI is expected to print help and version
 * without a display but to exit with 1 on a plain start.
 */
package com.lf.digester.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.digester.ChildJvm;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Usage, the help for one mode, the version and the start of both programs, run as users run them, without a display. */
class StartTest {

  @TempDir
  Path home;

  @Test
  void usagePrintsAllOptionsWithTheProgramName() throws Exception {
    ChildJvm run = ChildJvm.cli(home, "-help");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("Usage: digestercli [-options]"), run.toString());
    assertTrue(run.out.contains("-calculateonly"), run.toString());
    // The usage text is expected to carry no unfilled %name% placeholder.
    assertTrue(!run.out.contains("%name%"), run.toString());
    // -? must print exactly the same usage text as -help.
    assertEquals(run.out, ChildJvm.cli(home, "-?").out);
    // the configuration directory is made under the user's home with its folders
    assertTrue(Files.isDirectory(home.resolve("cfg/license")), run.toString());
    assertTrue(Files.isDirectory(home.resolve("cfg/download")), run.toString());
  }

  @Test
  void modeHelpPrintsThatModesOptions() throws Exception {
    ChildJvm sync = ChildJvm.cli(home, "-help", "sync");
    assertEquals(0, sync.exitCode, sync.toString());
    assertTrue(sync.out.contains("-targetset <name>"), sync.toString());
    assertTrue(sync.out.contains("-transferall"), sync.toString());
    ChildJvm check = ChildJvm.cli(home, "-help", "check");
    // The check help lists check options and none that belong to sync only.
    assertTrue(check.out.contains("-checkgnu") && !check.out.contains("-transferall"), check.toString());
  }

  @Test
  void versionPrintsProductBuildAndDate() throws Exception {
    ChildJvm run = ChildJvm.cli(home, "-version");
    assertEquals(0, run.exitCode, run.toString());
    // The version line must show the product, a build and a date in year-month-day form.
    assertTrue(run.out.matches("(?s)\\s*DigesterCLI \\S+ Build \\S+ \\(\\d{4}-\\d\\d-\\d\\d\\).*"), run.toString());
  }

  @Test
  void exactlyOneModeAndAnAlgorithmAreRequired() throws Exception {
    // A target with no mode flag at all is rejected.
    ChildJvm none = ChildJvm.cli(home, home.toString());
    assertEquals(1, none.exitCode, none.toString());
    assertTrue(none.err.contains("Exactly one of the supported operation modes must be set"), none.toString());
    // Two modes together also exit with 1.
    ChildJvm two = ChildJvm.cli(home, "-check", "-generate", "-md5", home.toString());
    assertEquals(1, two.exitCode, two.toString());
    ChildJvm noAlgorithm = ChildJvm.cli(home, "-check", home.toString());
    assertEquals(1, noAlgorithm.exitCode, noAlgorithm.toString());
    assertTrue(noAlgorithm.err.contains("At least one digest algorithm"), noAlgorithm.toString());
  }

  @Test
  void guiPrintsHelpAndVersionButNeedsADisplay() throws Exception {
    String gui = "com.lf.digester.gui.DigesterGUI";
    ChildJvm help = ChildJvm.run(home, gui, "-configdir", "gui", "-help");
    assertEquals(0, help.exitCode, help.toString());
    // The GUI gets its own configuration folder name so that it stays apart from the command
    // line's.
    assertTrue(help.out.contains("-files <file> ...") || help.out.contains("-files"), help.toString());
    assertEquals(0, ChildJvm.run(home, gui, "-configdir", "gui", "-version").exitCode);
    // Without help or version the GUI tries to open a window and exits with 1, as the test expects
    // with no display.
    ChildJvm start = ChildJvm.run(home, gui, "-configdir", "gui");
    assertEquals(1, start.exitCode, start.toString());
    assertTrue((start.out + start.err).contains("requires a graphical environment"), start.toString());
  }
}
