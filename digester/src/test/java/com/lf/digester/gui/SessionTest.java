/*
 * Drives the digester GUI as a user would and checks what it leaves behind. Each test starts a
 * child JVM through GuiDriver with a "SessionTest#scenario" name, and that static scenario method
 * runs inside the child. The scenario clicks through dialogs and reports values with say, which
 * the test reads back from the child's output as "GUI name=value". The test then checks the
 * child's exit code, stdout, stderr and the files under the temporary home. Tests that start
 * several children in one home rely on the settings an earlier child stored there, so the order of
 * starts within a test matters.
 */
package com.lf.digester.gui;

import static com.lf.digester.gui.GuiDriver.button;
import static com.lf.digester.gui.GuiDriver.click;
import static com.lf.digester.gui.GuiDriver.find;
import static com.lf.digester.gui.GuiDriver.onEdt;
import static com.lf.digester.gui.GuiDriver.say;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.docking.DockingWindow;
import com.lf.commons.swing.toolbar.ToolBarItem;
import com.lf.digester.ChildJvm;
import com.lf.digester.core.AppContext;
import com.lf.digester.dialog.FirstTimeDialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.stream.IntStream;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The GUI's start and session, run as users run it (DigesterGUI under Xvfb, one child JVM
 * per start). The static methods are the scenarios that run inside the GUI's JVM.
 */
class SessionTest {

  /**
   * Home directory for every child JVM a test starts; children started in one test share it, so
   * stored settings carry over from one start to the next.
   */
  @TempDir
  Path home;

  /** Passes the community edition hint that every start of a fresh install shows. */
  static void continueHint() throws Exception {
    click(button("Continue ("));
  }

  static void mainWindow() throws Exception {
    // Each scenario passes the hint first, because the windows the scenario looks for come after
    // it.
    continueHint();
    // Waiting for the welcome label and the first-time dialog first means the main window is built
    // before AppContext is asked for it.
    find(JLabel.class, l -> "Welcome!".equals(l.getText()));
    find(FirstTimeDialog.class, d -> true);
    MainWindow window = AppContext.getInstance().getMainWindow();
    say("title", onEdt(window::getTitle));
    say("menus", onEdt(() -> window.getJMenuBar().getMenuCount()));
    // The test looks for each expected docking window title as a whole word in this list, so the
    // order of the list and any extra windows do not matter.
    say("windows", onEdt(() -> Arrays.stream(window.dockingManager.getAllWindows()).map(DockingWindow::getTitle).toList()));
    say("logTab", find(JTabbedPane.class, t -> t.indexOfTab("Log File") >= 0).isShowing());
    // the tool bar copies the menu items with icons, the OpenPGP manage item among them
    say("keysButton", find(ToolBarItem.class, t -> t.getActionButton().getText().startsWith("Manage Keys")).getButton().isShowing());
    say("quickCheckBar", onEdt(window.quickCheckBar::isShowing));
    // The test expects the screenshot as a non-empty main.png in the home directory.
    GuiDriver.shot("main");
  }

  static void checkFiles() throws Exception {
    continueHint();
    // The table is told apart by having exactly two rows, one per line of the sums file the test
    // writes, and a first column named "Target".
    JTable table = find(JTable.class, t -> t.getRowCount() == 2 && "Target".equals(t.getColumnName(0)));
    // Columns 0 and 2 hold the target path and its digest, so each entry reads as "path digest".
    say("results", onEdt(() -> IntStream.range(0, 2).mapToObj(r -> table.getValueAt(r, 0) + " " + table.getValueAt(r, 2)).toList()));
    say("status", find(JLabel.class, l -> l.getText().startsWith("Calculated")).getText());
  }

  static void checkUrl() throws Exception {
    continueHint();
    // the task dialog waits for the user to close it
    find(JLabel.class, l -> "No targets found to be processed".equals(l.getText()));
    click(button("Close"));
    say("notice", find(JDialog.class, d -> "Important Notice".equals(d.getTitle())).isShowing());
  }

  /** Ticks "Do not show again" in the first-time dialog and picks Check..., then exits. */
  static void firstTimeCheck() throws Exception {
    continueHint();
    // Ticking this box before the choice is what makes the later firstTimeAgain start in the same
    // home report no first-time dialog.
    click(button("Do not show again"));
    firstTimeChoice("Check...");
    GuiDriver.endWith(button("Exit"));
  }

  static void firstTimeGenerate() throws Exception {
    continueHint();
    firstTimeChoice("Generate...");
  }

  static void firstTimeSync() throws Exception {
    continueHint();
    firstTimeChoice("Synchronize...");
  }

  /** Picks a button of the first-time dialog, reports the dialog that it opens and cancels it. */
  static void firstTimeChoice(String choice) throws Exception {
    click(button(choice));
    // The first-time dialog itself and untitled dialogs are excluded, so the match is the dialog
    // the choice opened.
    JDialog opened = find(JDialog.class, d -> !(d instanceof FirstTimeDialog) && d.getTitle() != null && !d.getTitle().isEmpty());
    say("opened", opened.getTitle());
    click(button("Cancel"));
  }

  /** Reports whether the first-time dialog shows within 5 s of the welcome message. */
  static void firstTimeAgain() throws Exception {
    continueHint();
    find(JLabel.class, l -> "Welcome!".equals(l.getText()));
    // A false report means only that no first-time dialog was showing 5 s after the welcome
    // message.
    Thread.sleep(5000);
    say("firstTime", onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof FirstTimeDialog)));
  }

  /** Hides the quick check bar through the View menu, then closes the main window. */
  static void hideBarAndClose() throws Exception {
    continueHint();
    find(FirstTimeDialog.class, d -> true);
    // Close dismisses the first-time dialog so the View menu item can be reached.
    click(button("Close"));
    MainWindow window = AppContext.getInstance().getMainWindow();
    click(button("Quick Check Bar"));
    // Waits until the quick check bar panel is hidden, so the hide has taken effect before the
    // window is closed.
    find(JPanel.class, p -> p == window.quickCheckBar && !p.isVisible());
    SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    // A working close ends the child JVM during this wait, and the test sees exit code 0; if the
    // program is still running after 30 s, the AssertionError fails the scenario instead.
    Thread.sleep(30_000);
    throw new AssertionError("closing the window did not end the program");
  }

  /** Reports the quick check bar and Restart, then ends through File > Exit. */
  static void reportAndExit() throws Exception {
    continueHint();
    find(FirstTimeDialog.class, d -> true);
    click(button("Close"));
    MainWindow window = AppContext.getInstance().getMainWindow();
    // Bar visibility and the menu item's check state are reported together; after hideBarAndClose
    // in the same home, both are expected to be false.
    say("quickCheckBar", onEdt(() -> window.quickCheckBar.isVisible() + " " + window.menuItemQuickCheckBar.isSelected()));
    say("restart", onEdt(() -> window.menuItemRestart_I18N.isEnabled()));
    GuiDriver.endWith(button("Exit"));
  }

  private ChildJvm start(Path home, String scenario, String... args) throws Exception {
    // GuiDriver uses the class name and the scenario after "#" to pick the static method the child
    // runs.
    return GuiDriver.run(home, SessionTest.class.getName() + "#" + scenario, args);
  }

  @Test
  void mainWindowOpensWithItsDockingWindows() throws Exception {
    ChildJvm run = start(home, "mainWindow");
    assertEquals(0, run.exitCode, run.toString());
    // the title comes from message DIGEST-0019: product and version
    assertTrue(run.out.matches("(?s).*GUI title=digester \\d[^ \\n]*\\n.*"), run.toString());
    assertTrue(run.out.contains("GUI menus=8"), run.toString());
    for (String title : new String[] {"Check", "Output", "File System", "Results", "Network"}) {
      assertTrue(run.out.matches("(?s).*GUI windows=\\[.*\\b" + title + "\\b.*"), title + "\n" + run);
    }
    assertTrue(run.out.contains("GUI logTab=true"), run.toString());
    assertTrue(run.out.contains("GUI keysButton=true") && run.out.contains("GUI quickCheckBar=true"), run.toString());
    assertTrue(Files.size(home.resolve("main.png")) > 0, run.toString());
  }

  @Test
  void headlessEndsWithItsNoticeThoughADisplayIsThere() throws Exception {
    // DigesterGUI is started directly, with no scenario and with a display present, to show that
    // -headless still ends with exit code 1.
    ChildJvm run = ChildJvm.run(GuiDriver.display(), home, DigesterGUI.class.getName(), "-headless", "-configdir", "cfg");
    assertEquals(1, run.exitCode, run.toString());
    assertTrue(run.err.contains("requires a graphical environment"), run.toString());
  }

  @Test
  void startupFilesAreCheckedAndANoticeFollowsWhenNothingIsCheckable() throws Exception {
    Path a = Files.writeString(home.resolve("a.txt"), "hello\n");
    Files.writeString(home.resolve("b.txt"), "world\n");
    // The real MD5 of a.txt goes on one line and 32 zeros stand against b.txt, so the check yields
    // exactly one OK and one mismatch.
    String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(a)));
    Path sums = Files.writeString(home.resolve("sums.md5"),
        md5 + "  a.txt\n" + "0".repeat(32) + "  b.txt\n", StandardCharsets.UTF_8);
    ChildJvm run = start(home, "checkFiles", "-files", sums.toString());
    assertEquals(0, run.exitCode, run.toString());
    // Only the first row is checked in full: a.txt's path followed by its real MD5.
    assertTrue(run.out.contains("GUI results=[" + a + " " + md5 + ", "), run.toString());
    assertTrue(run.out.contains("checked 2 target files (1 OK, 1 mismatched)"), run.toString());

    ChildJvm url = start(home, "checkUrl", "-urls", a.toUri().toString());
    assertEquals(0, url.exitCode, url.toString());
    assertTrue(url.out.contains("GUI notice=true"), url.toString());
  }

  @Test
  void firstTimeDialogLeadsToTheJobsAndCanBeSuppressed() throws Exception {
    ChildJvm check = start(home, "firstTimeCheck");
    assertEquals(0, check.exitCode, check.toString());
    assertTrue(check.out.contains("GUI opened=Please specify digest files to be checked"), check.toString());
    ChildJvm again = start(home, "firstTimeAgain");
    assertTrue(again.out.contains("GUI firstTime=false"), again.toString());

    // The fresh home has none of the settings firstTimeCheck stored, so the first-time dialog
    // shows again for the Generate and Synchronize choices.
    Path fresh = Files.createDirectory(home.resolve("fresh"));
    ChildJvm generate = start(fresh, "firstTimeGenerate");
    assertTrue(generate.out.contains("GUI opened=Generate Wizard"), generate.toString());
    ChildJvm sync = start(fresh, "firstTimeSync");
    assertTrue(sync.out.contains("GUI opened=Sync Wizard"), sync.toString());
  }

  @Test
  void closingAndExitEndTheProgramWithTheSettingsSaved() throws Exception {
    ChildJvm close = start(home, "hideBarAndClose");
    assertEquals(0, close.exitCode, close.toString());
    // The window close alone has to have written the configuration file.
    assertTrue(Files.exists(home.resolve("cfg/digester.conf")), close.toString());
    // This second start uses the same home, so its report reflects the settings hideBarAndClose
    // saved.
    ChildJvm exit = start(home, "reportAndExit");
    assertEquals(0, exit.exitCode, exit.toString());
    assertTrue(exit.out.contains("GUI quickCheckBar=false false"), exit.toString());
    // Restart needs the installer's launcher, which this start does not have
    assertTrue(exit.out.contains("GUI restart=false"), exit.toString());
    // The log must record a proper end for the File > Exit path.
    assertTrue(Files.readString(home.resolve("cfg/digester.log")).contains("Application terminated properly"), exit.toString());
  }
}
