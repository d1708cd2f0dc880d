/*
 * Static scenario methods run inside a child JVM that GuiDriver.run starts on the test's temporary
 * home, while the @Test methods in this JVM launch them, check the exit code and the "GUI
 * key=value" lines that say printed, and inspect files left in that home. Each scenario first
 * waits for the main window with start, then drives it through its menu items and finds dialogs,
 * buttons and labels by title or text with find. Component state is read inside onEdt. Several
 * tests run the child twice on the same home, so the second start must see what the first one
 * stored.
 */
package com.lf.digester.gui;

import static com.lf.digester.gui.GuiDriver.button;
import static com.lf.digester.gui.GuiDriver.click;
import static com.lf.digester.gui.GuiDriver.endWith;
import static com.lf.digester.gui.GuiDriver.find;
import static com.lf.digester.gui.GuiDriver.onEdt;
import static com.lf.digester.gui.GuiDriver.say;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.install4j.api.update.UpdateSchedule;
import com.install4j.api.update.UpdateScheduleRegistry;
import com.lf.commons.thread.EDTHang;
import com.lf.digester.ChildJvm;
import com.lf.digester.core.AppContext;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.stream.IntStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Preferences, appearance, memory, installer, help and screenshots under Xvfb. */
class PreferencesGuiTest {

  @TempDir
  Path home;

  /**
   * Every scenario begins here: the start-up hint is continued and the "Welcome!" label is
   * awaited, so the main window returned is already set up.
   */
  static MainWindow start() throws Exception {
    SessionTest.continueHint();
    find(JLabel.class, l -> "Welcome!".equals(l.getText()));
    return AppContext.getInstance().getMainWindow();
  }

  /** Opens File > Preferences, reports its units, clicks the check box of the unit and presses OK. */
  static void clickPreference(MainWindow window, String unit, String box) throws Exception {
    click(window.menuItemPreferences_I18N);
    JDialog dialog = find(JDialog.class, d -> "Digester Preferences".equals(d.getTitle()));
    JTree tree = find(JTree.class, t -> t.getTopLevelAncestor() == dialog);
    say("units", onEdt(() -> {
      // Expanding row r inserts its children after it and raises getRowCount, which the loop
      // condition reads again on each pass, so nested units are expanded and listed too.
      for (int r = 0; r < tree.getRowCount(); r++) tree.expandRow(r);
      return IntStream.range(0, tree.getRowCount()).mapToObj(r -> tree.getPathForRow(r).getLastPathComponent().toString()).toList();
    }));
    // setSelectionRow is called for each row whose text matches, so if two units shared a name the
    // last one would end up selected.
    onEdt(() -> {
      for (int r = 0; r < tree.getRowCount(); r++) {
        if (tree.getPathForRow(r).getLastPathComponent().toString().equals(unit)) tree.setSelectionRow(r);
      }
      return null;
    });
    // Only a showing check box counts, so it has to be on the panel that the tree selection just
    // brought up.
    JCheckBox check = find(JCheckBox.class, b -> box.equals(b.getText()) && b.isShowing());
    onEdt(() -> { check.doClick(); return null; });
    // OK applies the change; changeAndSavePreference then expects the status text "New preferences
    // have been applied".
    click(button("OK"));
  }

  static void changeAndSavePreference() throws Exception {
    MainWindow window = start();
    clickPreference(window, "Docking", "Close windows with Escape");
    // Label text may be null, so it is checked before contains.
    say("status", find(JLabel.class, l -> l.getText() != null && l.getText().contains("preferences")).getText());
    // String.valueOf turns a missing accelerator into "null"; once the Escape box is ticked the
    // test expects "pressed ESCAPE".
    say("escape", onEdt(() -> String.valueOf(window.menuHideWindow_I18N.getAccelerator())));
    click(window.menuItemSavePreferences_I18N);
    text("Successfully saved");
    // Reports whether the saved digester.conf holds the ticked box; reportStoredPreference, run in
    // a second child on the same home, must then find the accelerator set again.
    say("stored", Files.readString(AppContext.getInstance().getConfigDirectory().toPath().resolve("digester.conf")).contains("closeOnEscape=b:true"));
  }

  /** With the hang monitor's box unticked a block of the event thread longer than the period is not logged; ticked, it is. */
  static void hangMonitor() throws Exception {
    MainWindow window = start();
    // The period is set to 1 s before the preference dialog is first confirmed, so each 2 s block
    // below exceeds it.
    AppContext.getInstance().getSettings().getConfiguration().setInt("OptionsGUI:edtMonitorSeconds", 1);
    // Each pass toggles the box, so over the two passes the box is unticked once and ticked once;
    // the test counts exactly one logged hang, which is the pass with the box ticked.
    for (int i = 0; i < 2; i++) {
      clickPreference(window, "GUI", "Watch for a hanging user interface");
      // The pause before the block gives the changed option time to take hold; the 3 s pause after
      // it outlasts the 2 s block.
      Thread.sleep(1000);
      EDTHang.simulate(window, 2);
      Thread.sleep(3000);
    }
  }

  /** A second start finds the stored preference in use. */
  static void reportStoredPreference() throws Exception {
    // Runs in a second child on the home the first run saved into, so the accelerator comes only
    // from the stored preference.
    MainWindow window = start();
    say("escape", onEdt(() -> String.valueOf(window.menuHideWindow_I18N.getAccelerator())));
  }

  /** Waits for a showing label or text component whose text contains the part and returns its text. */
  static String text(String part) throws Exception {
    // String.valueOf keeps a label with null text from failing the check; text components are
    // matched on their text directly.
    JComponent c = find(JComponent.class, t -> t.isShowing() && (t instanceof JLabel && String.valueOf(((JLabel) t).getText()).contains(part)
        || t instanceof JTextComponent && ((JTextComponent) t).getText().contains(part)));
    // The text is read again on the found component, so the caller gets its whole text and not
    // just the part searched for.
    return onEdt(() -> c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText());
  }

  /** Chooses the file in the file dialog that opens. */
  static void choose(File file) throws Exception {
    JFileChooser chooser = find(JFileChooser.class, JFileChooser::isShowing);
    // Selecting the file and then approving stands for typing the name and pressing the chooser's
    // approve button.
    onEdt(() -> {
      chooser.setSelectedFile(file);
      chooser.approveSelection();
      return null;
    });
  }

  static void saveExportAndImportPreferences() throws Exception {
    MainWindow window = start();
    click(window.menuItemSavePreferences_I18N);
    say("saved", text("preferences"));
    // The test later opens home.resolve("prefs.zip"), so user.home in the child is the test's
    // temporary home.
    File archive = new File(System.getProperty("user.home"), "prefs.zip");
    click(window.menuItemExportPreferences_I18N);
    choose(archive);
    say("exported", text("exported"));
    try (ZipFile zip = new ZipFile(archive)) {
      // The zip comment is printed with the sorted entry names; the test expects the comment to
      // name the application and digester.conf to be the first entry.
      say("archive", zip.getComment() + " " + zip.stream().map(ZipEntry::getName).sorted().toList());
    }
    // the archive just exported has the name the import expects ("digester-2.<n>.<n>_<n>")
    click(window.menuItemImportPreferences_I18N);
    choose(archive);
    say("ask", text("restart"));
    // Cancelling at the restart question leaves the configuration as it was; the status then reads
    // "Configuration archive has not been imported".
    click(button("Cancel"));
    say("cancelled", text("import"));
    File other = new File(System.getProperty("user.home"), "other.zip");
    // This archive's comment names another application, and the import refuses it with "cannot be
    // used" before any restart is offered.
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(other))) {
      zip.setComment("other-1.0.0_1");
      zip.putNextEntry(new ZipEntry("imported.txt"));
      zip.write("x".getBytes());
    }
    click(window.menuItemImportPreferences_I18N);
    choose(other);
    say("refused", text("cannot be used"));
    click(button("Cancel"));
    // a preference changed after the export is undone by importing the archive
    click(window.menuItemLargerFonts_I18N);
    // Saving after Larger Fonts makes the stored digester.conf differ from the archived one, so
    // the test's final equality check shows that the import replaced it.
    click(window.menuItemSavePreferences_I18N);
    text("Successfully saved");
    click(window.menuItemImportPreferences_I18N);
    choose(archive);
    text("restart");
    // Restart Now ends this run; the test expects exit code 0 and then compares the configuration
    // files.
    endWith(button("Restart Now"));
  }

  static void changeAppearance() throws Exception {
    MainWindow window = start();
    // A disabled language item gets " (off)" appended, which is how the test sees that the
    // language cannot change.
    say("languages", onEdt(() -> Arrays.stream(window.menuLanguage_I18N.getMenuComponents())
        .map(c -> ((JMenuItem) c).getText() + (((JMenuItem) c).isEnabled() ? "" : " (off)")).toList()));
    say("lafs", onEdt(() -> Arrays.stream(window.menuLookAndFeel_I18N.getMenuComponents())
        .filter(c -> c instanceof JMenuItem).map(c -> ((JMenuItem) c).getText()).toList()));
    // Taken before the change: with the 110% scale 12 becomes 13 (12 × 1.1 = 13.2, shown as 13),
    // and Reset Fonts brings it back to 12.
    int size = onEdt(() -> UIManager.getFont("Label.font").getSize());
    click(window.menuItemLargerFonts_I18N);
    say("larger", text("scale factor"));
    say("fonts", size + "->" + onEdt(() -> UIManager.getFont("Label.font").getSize()));
    click(window.menuItemResetFonts_I18N);
    text("default font sizes");
    say("reset", onEdt(() -> UIManager.getFont("Label.font").getSize()));
    // The same callable is read before and after toggling both bars, giving "true true->false
    // false".
    Callable<String> bars = () -> window.toolBar.isVisible() + " " + window.statusBar.isVisible();
    String before = onEdt(bars);
    click(window.menuItemToolBar);
    click(window.menuItemStatusBar);
    say("bars", before + "->" + onEdt(bars));
    // Only the status bar is switched back on before the docking windows are reset.
    click(window.menuItemStatusBar);
    click(window.menuResetWindows_I18N);
    // Resetting windows asks for confirmation first; "Reset Now" confirms it.
    click(button("Reset Now"));
    say("windows", text("have been reset"));
  }

  /** Reports the look and feel and the label font size, then chooses Nimbus and larger fonts and exits. */
  static void lookAndFeel() throws Exception {
    MainWindow window = start();
    // The test runs this three times on one home: Metal 12 first, Nimbus 13 on the second start,
    // and with -plaf Metal, Metal 14, because the second run enlarged the fonts again from 13.
    say("laf", onEdt(() -> UIManager.getLookAndFeel().getName() + " " + UIManager.getFont("Label.font").getSize()));
    click(button("Nimbus"));
    click(window.menuItemLargerFonts_I18N);
    // The status label's own font is read, showing the new size under the new look and feel.
    JLabel status = find(JLabel.class, l -> l.isShowing() && String.valueOf(l.getText()).contains("scale factor"));
    say("now", onEdt(() -> UIManager.getLookAndFeel().getName() + " " + status.getFont().getSize()));
    // The next run on the same home has to see the chosen look and feel and font size, so this run
    // ends through Exit.
    endWith(button("Exit"));
  }

  static void useMemoryItems() throws Exception {
    MainWindow window = start();
    click(window.menuItemRelease_I18N);
    say("release", text("Caches"));
    click(window.menuItemGC_I18N);
    say("gc", text("Garbage"));
    // The test expects false here, since Memory Size is not usable in this run.
    say("memorySize", onEdt(window.menuItemMaxMem_I18N::isEnabled));
  }

  static void reportInstallerItems() throws Exception {
    MainWindow window = start();
    // Each item is reported as its text, " on" or " off", plus " selected" where it is selected.
    say("installer", onEdt(() -> Arrays.stream(new JMenuItem[] {window.menuItemUpdate_I18N, window.menuUpdateSchedule_I18N,
        window.menuItemUpdateCheckOnStart_I18N, window.menuItemUpdateCheckMonthly_I18N, window.menuItemUpdateCheckNever_I18N,
        window.menuItemUninstall_I18N, window.menuItemRestart_I18N}).map(i -> i.getText() + (i.isEnabled() ? " on" : " off")
        + (i.isSelected() ? " selected" : "")).toList()));
    // The first run expects null; setting WEEKLY below makes the second run on the same home
    // report WEEKLY.
    say("schedule", UpdateScheduleRegistry.getUpdateSchedule());
    // as an installed copy would store it; the next start without installer must keep it
    UpdateScheduleRegistry.setUpdateSchedule(UpdateSchedule.WEEKLY);
  }

  /**
   * Lists the showing windows by simple class name, with the title for dialogs; after Print the
   * test looks for "JDialog:Message".
   */
  static String windows() throws Exception {
    return onEdt(() -> Arrays.stream(java.awt.Window.getWindows()).filter(java.awt.Window::isShowing)
        .map(w -> w.getClass().getSimpleName() + (w instanceof java.awt.Dialog ? ":" + ((java.awt.Dialog) w).getTitle() : "")).toList().toString());
  }

  static void openHelpAboutAndReleaseNotes() throws Exception {
    MainWindow window = start();
    click(window.menuItemHelp_I18N);
    JDialog help = find(JDialog.class, d -> "Help".equals(d.getTitle()));
    JEditorPane page = find(JEditorPane.class, p -> p.getTopLevelAncestor() == help);
    // Reports the page's URL and whether its text mentions checking digests; the test expects a
    // URL ending in eng_US/help.html.
    say("help", onEdt(() -> page.getPage() + " " + page.getDocument().getText(0, page.getDocument().getLength()).contains("Checking digests")));
    onEdt(() -> { help.setVisible(false); return null; });
    // F1 in the Check window, once the modal first-time guidance is closed
    JCheckBox inCheck = find(JCheckBox.class, b -> "Digester XML".equals(b.getText()));
    JDialog first = find(JDialog.class, d -> "First Time Dialog".equals(d.getTitle()));
    click(find(AbstractButton.class, b -> "Close".equals(b.getText()) && b.getTopLevelAncestor() == first));
    // Waits up to 100 × 100 ms = 10 s for the first-time dialog to disappear before clicking into
    // the Check window.
    for (int i = 0; i < 100 && onEdt(first::isShowing); i++) Thread.sleep(100);
    java.awt.Point at = onEdt(inCheck::getLocationOnScreen);
    Robot robot = new Robot();
    // Real mouse clicks are repeated until the check box has focus, for at most 40 × 250 ms = 10
    // s, because F1 opens help for the focused part; the test then expects the page anchor #check.
    for (int i = 0; i < 40 && !onEdt(inCheck::hasFocus); i++) {
      robot.mouseMove(at.x + 5, at.y + 5);
      robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
      Thread.sleep(250);
    }
    robot.keyPress(KeyEvent.VK_F1);
    robot.keyRelease(KeyEvent.VK_F1);
    find(JDialog.class, d -> "Help".equals(d.getTitle()));
    // The help dialog and its page from before are reused, so the page read now is the one F1
    // chose.
    say("f1", onEdt(() -> String.valueOf(page.getPage())));
    onEdt(() -> { help.setVisible(false); return null; });
    click(window.menuItemAbout_I18N);
    // The about dialog is matched by its simple class name, StatusDialog.
    JDialog status = find(JDialog.class, d -> d.getClass().getSimpleName().equals("StatusDialog"));
    JTabbedPane tabs = find(JTabbedPane.class, t -> t.getTopLevelAncestor() == status);
    say("about", onEdt(() -> status.getTitle() + " " + tabs.getTitleAt(tabs.getSelectedIndex()) + " "
        + IntStream.range(0, tabs.getTabCount()).mapToObj(tabs::getTitleAt).toList()));
    onEdt(() -> { status.setVisible(false); return null; });
    // The Look and Feel item reopens the same status dialog; after 1 s the earlier tabs reference
    // must show "Look & Feel" selected.
    click(window.menuItemLookAndFeel_I18N);
    Thread.sleep(1000);
    say("laf", onEdt(() -> tabs.getTitleAt(tabs.getSelectedIndex())));
    click(window.menuItemNotes_I18N);
    JDialog notes = find(JDialog.class, d -> "Release Notes".equals(d.getTitle()));
    JEditorPane text = find(JEditorPane.class, p -> p.getTopLevelAncestor() == notes);
    // Newlines become spaces so the test can match the release notes as one line.
    say("notes", onEdt(() -> text.getDocument().getText(0, text.getDocument().getLength()).trim().replace('\n', ' ')));
    // product.properties names no update address
    say("update", onEdt(find(AbstractButton.class, b -> b.getTopLevelAncestor() == notes && "Check for Updates".equals(b.getText()))::isEnabled));
  }

  static void takeScreenShots() throws Exception {
    MainWindow window = start();
    // Shadows the test's home field; here it is the child's user.home.
    File home = new File(System.getProperty("user.home"));
    click(window.menuItemWindowSave_I18N);
    // Given as "window" without extension; the test reads window.png, so the save adds the
    // extension.
    choose(new File(home, "window"));
    say("saved", text("Successfully stored"));
    click(window.menuItemScreenSave_I18N);
    choose(new File(home, "screen.png"));
    text("Successfully stored");
    // The test expects widths 1024 and 1280, the main window and the whole screen.
    say("sizes", ImageIO.read(new File(home, "window.png")).getWidth() + " " + ImageIO.read(new File(home, "screen.png")).getWidth());
    click(window.menuItemWindowClipboard_I18N);
    say("copied", text("clipboard"));
    say("clipboard", onEdt(() -> Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor)));
    click(window.menuItemWindowPrint_I18N);
    // The print dialog is given 2 s to appear; with no printer it is a message dialog that OK then
    // closes.
    Thread.sleep(2000);
    say("print", windows());
    click(button("OK"));
    click(window.menuItemCapture_I18N);
    JFrame capture = find(JFrame.class, f -> "Screen Capture".equals(f.getTitle()));
    click(button("Capture"));
    // The preview label gets an icon only after Capture, so a found label means the capture ran.
    JLabel preview = find(JLabel.class, l -> l.getTopLevelAncestor() == capture && l.getIcon() != null);
    say("captured", onEdt(() -> preview.getIcon().getIconWidth()));
  }

  @Test
  void preferencesChangedValueIsStoredAndUsed() throws Exception {
    ChildJvm run = GuiDriver.run(home, PreferencesGuiTest.class.getName() + "#changeAndSavePreference");
    assertEquals(0, run.exitCode, run.toString());
    // The list holds every unit, nested ones included, because clickPreference expanded every row
    // first.
    assertTrue(run.out.contains("GUI units=[Files, Extensions, Limits, Download, Docking, File System, Network, Editor, Output, Dialogs, Suppressed, Drag and Drop, GUI, Support, Energy]"), run.toString());
    assertTrue(run.out.contains("GUI status=New preferences have been applied"), run.toString());
    assertTrue(run.out.contains("GUI escape=pressed ESCAPE") && run.out.contains("GUI stored=true"), run.toString());
    run = GuiDriver.run(home, PreferencesGuiTest.class.getName() + "#reportStoredPreference");
    assertTrue(run.out.contains("GUI escape=pressed ESCAPE"), run.toString());
  }

  @Test
  void hangMonitorOnlyWhenTicked() throws Exception {
    ChildJvm run = GuiDriver.run(home, PreferencesGuiTest.class.getName() + "#hangMonitor");
    assertEquals(0, run.exitCode, run.toString());
    String log = Files.readString(home.resolve("cfg/digester.log"));
    // Splitting with limit -1 gives one more piece than there are matches, even when a match ends
    // the log, so length − 1 is the count: one match gives two pieces.
    assertEquals(1, log.split("The event thread has not responded for 1 seconds", -1).length - 1, log);
  }

  @Test
  void preferencesSavedExportedAndImportedAfterTheArchiveNameCheck() throws Exception {
    ChildJvm run = GuiDriver.run(home, PreferencesGuiTest.class.getName() + "#saveExportAndImportPreferences");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("GUI saved=Successfully saved current preferences"), run.toString());
    assertTrue(run.out.contains("GUI exported=Successfully exported current settings"), run.toString());
    assertTrue(run.out.contains("GUI archive=digester-2.0.0_100 [digester.conf,"), run.toString());
    assertTrue(run.out.contains("GUI refused=<html>The configuration archive cannot be used for this application."), run.toString());
    assertTrue(run.out.contains("GUI ask=<html>The program requires to be restarted."), run.toString());
    assertTrue(run.out.contains("GUI cancelled=Configuration archive has not been imported"), run.toString());
    // After the import and restart the stored digester.conf must equal the archived one, undoing
    // the Larger Fonts change saved after the export.
    try (ZipFile zip = new ZipFile(home.resolve("prefs.zip").toFile())) {
      assertEquals(new String(zip.getInputStream(zip.getEntry("digester.conf")).readAllBytes()),
          Files.readString(home.resolve("cfg/digester.conf")), run.toString());
    }
  }

  @Test
  void appearanceLanguagesFontsBarsAndWindowReset() throws Exception {
    ChildJvm run = GuiDriver.run(home, PreferencesGuiTest.class.getName() + "#changeAppearance");
    assertEquals(0, run.exitCode, run.toString());
    // without installer the language cannot change: the current one is shown checked and off
    assertTrue(run.out.contains("GUI languages=[English (United States) (off)]"), run.toString());
    assertTrue(run.out.contains("Show Overview...]"), run.toString());
    assertTrue(run.out.contains("GUI larger=Font size has been increased, scale factor is 110%"), run.toString());
    assertTrue(run.out.contains("GUI fonts=12->13") && run.out.contains("GUI reset=12"), run.toString());
    assertTrue(run.out.contains("GUI bars=true true->false false"), run.toString());
    assertTrue(run.out.contains("GUI windows=Docking windows have been reset"), run.toString());
  }

  @Test
  void lookAndFeelAndFontSizeChosenAreInForceAfterARestart() throws Exception {
    String scenario = PreferencesGuiTest.class.getName() + "#lookAndFeel";
    ChildJvm run = GuiDriver.run(home, scenario);
    assertTrue(run.out.contains("GUI laf=Metal 12"), run.toString());
    // in force at once under Nimbus too
    assertTrue(run.out.contains("GUI now=Nimbus 13"), run.toString());
    run = GuiDriver.run(home, scenario);
    assertTrue(run.out.contains("GUI laf=Nimbus 13"), run.toString());
    // -plaf wins over the chosen look and feel
    run = GuiDriver.run(home, scenario, "-plaf", "Metal");
    assertTrue(run.out.contains("GUI laf=Metal 14"), run.toString());
  }

  @Test
  void memoryItems() throws Exception {
    ChildJvm run = GuiDriver.run(home, PreferencesGuiTest.class.getName() + "#useMemoryItems");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("GUI release=Caches have been released"), run.toString());
    assertTrue(run.out.contains("GUI gc=Garbage has been collected"), run.toString());
    // Memory Size needs the launcher (install4j) to be functional
    assertTrue(run.out.contains("GUI memorySize=false"), run.toString());
  }

  @Test
  void installerItemsOffWithoutInstallerAndScheduleKept() throws Exception {
    ChildJvm run = GuiDriver.run(home, PreferencesGuiTest.class.getName() + "#reportInstallerItems");
    assertTrue(run.out.contains("GUI installer=[Check for Updates... off, Update Check Schedule off, On Every Start off, Monthly off, "
        + "Never off, Uninstall... off, Restart off]"), run.toString());
    assertTrue(run.out.contains("GUI schedule=null"), run.toString());
    // Second run on the same home, after the first stored WEEKLY.
    run = GuiDriver.run(home, PreferencesGuiTest.class.getName() + "#reportInstallerItems");
    assertTrue(run.out.contains("GUI schedule=WEEKLY"), run.toString());
  }

  @Test
  void helpForTheContextAboutStatusTabsAndReleaseNotes() throws Exception {
    ChildJvm run = GuiDriver.run(home, PreferencesGuiTest.class.getName() + "#openHelpAboutAndReleaseNotes");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("eng_US/help.html true"), run.toString());
    assertTrue(run.out.contains("eng_US/help.html#check"), run.toString());
    assertTrue(run.out.contains("GUI about=Status About [About, Application, Encodings, Look & Feel, OS, Java, Threads, Arguments]"), run.toString());
    assertTrue(run.out.contains("GUI laf=Look & Feel"), run.toString());
    assertTrue(run.out.contains("GUI notes=2.0.0 (2026-12-17) Generates, checks and synchronises message digests"), run.toString());
    assertTrue(run.out.contains("GUI update=false"), run.toString());
  }

  @Test
  void screenShotsSavedCopiedPrintedAndCaptured() throws Exception {
    ChildJvm run = GuiDriver.run(home, PreferencesGuiTest.class.getName() + "#takeScreenShots");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("GUI saved=Successfully stored image data"), run.toString());
    assertTrue(run.out.contains("GUI sizes=1024 1280"), run.toString());
    assertTrue(run.out.contains("GUI copied=Image data copied to clipboard") && run.out.contains("GUI clipboard=true"), run.toString());
    // no printer here: the print dialog says so
    assertTrue(run.out.contains("JDialog:Message]"), run.toString());
    // Any captured width from 1 upward passes, since the frame's size is not fixed.
    assertTrue(run.out.matches("(?s).*GUI captured=[1-9].*"), run.toString());
  }
}
