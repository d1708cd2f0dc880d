package com.lf.digester.gui;

import static com.lf.digester.gui.GuiDriver.button;
import static com.lf.digester.gui.GuiDriver.click;
import static com.lf.digester.gui.GuiDriver.find;
import static com.lf.digester.gui.GuiDriver.onEdt;
import static com.lf.digester.gui.GuiDriver.say;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.dialog.RegisterDialog;
import com.lf.commons.logging.LogFiles;
import com.lf.commons.thread.EDTHang;
import com.lf.digester.ChildJvm;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.LicenseState;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Registration, status and crash reports and the Support menu, as a community install
 * sees them under Xvfb: the licence-server stand-in refuses every key, so nothing is unlocked.
 */
class LicenceGuiTest {

  /** A licence file that no licence server has confirmed, naming every feature. */
  private static final String FORGED = "key=FORGED-KEY\ninfo_type=trial\nsupport=true\nservice=true\njce=true\n";

  @TempDir
  Path home;

  /** Enters a key in the showing register dialog, presses Register and reports what it says. */
  static RegisterDialog enterKey(String key) throws Exception {
    RegisterDialog dialog = find(RegisterDialog.class, Dialog::isShowing);
    JTextArea field = in(dialog, JTextArea.class, t -> true);
    SwingUtilities.invokeAndWait(() -> field.setText(key));
    press(dialog, "Register");
    say("register", find(JLabel.class, l -> l.getText().startsWith("The licence server")).getText());
    return dialog;
  }

  /** Waits for a component of the type in the window that passes the test. */
  private static <T extends Component> T in(Window window, Class<T> type, Predicate<T> test) throws Exception {
    return find(type, c -> SwingUtilities.getWindowAncestor(c) == window && test.test(c));
  }

  /** Presses the dialog's button with the text. */
  private static void press(Window window, String text) throws Exception {
    click(in(window, AbstractButton.class, b -> text.equals(b.getText())));
  }

  /** Reports the licence as the program sees it. */
  static void sayLicence() {
    LicenseState state = AppContext.getInstance().getLicenseState();
    say("licence", state.getStatus() + " community=" + state.isCommunity() + " support=" + state.isSupportEnabled());
  }

  static void registerFromTheHintAndTheHelpMenu() throws Exception {
    // the start-up hint's Register... and then Help > Register...: both refused
    click(find(AbstractButton.class, b -> "Register...".equals(b.getText()) && b.isShowing()));
    RegisterDialog dialog = enterKey("ABCD-EFGH-1234");
    press(dialog, "Cancel");
    click(button("Continue ("));
    find(JLabel.class, l -> "Welcome!".equals(l.getText()));
    click(AppContext.getInstance().getMainWindow().menuItemRegister_I18N);
    RegisterDialog again = enterKey("ABCD-EFGH-1234");
    press(again, "Cancel");
    say("status", find(JLabel.class, l -> l.getText().startsWith("License has")).getText());
    sayLicence();
  }

  static void reportSupportMenuAndStatusReport() throws Exception {
    click(button("Continue ("));
    find(JLabel.class, l -> "Welcome!".equals(l.getText()));
    MainWindow window = AppContext.getInstance().getMainWindow();
    say("support", onEdt(() -> window.menuSupport_I18N.isVisible()));
    say("report", onEdt(() -> window.menuItemSupport_I18N.isEnabled()));
    say("joined", onEdt(() -> Stream.of(window.menuItemStatusReport_I18N, window.menuItemTouchFile_I18N,
        window.menuItemEvaluationExceeded_I18N).allMatch(i -> i.getActionListeners().length > 0)));
    // the disabled item's action itself, as MainController runs it, shows nothing either
    SwingUtilities.invokeLater(() -> ErrorReporter.showReportDialog(ErrorReporter.MODE_MANUAL_REPORT, null));
    Thread.sleep(2000);
    sayWindows();
    sayLicence();
  }

  static void findPreviousLogAndFreeze() throws Exception {
    click(button("Continue ("));
    find(JLabel.class, l -> "Welcome!".equals(l.getText()));
    say("found", Arrays.toString(LogFiles.find("digester", true, "Application terminated properly")));
    // a frozen GUI too, with the hang monitor set to 1 s as the GUI options would
    AppContext context = AppContext.getInstance();
    context.getSettings().getConfiguration().setInt("OptionsGUI:edtMonitorSeconds", 1);
    context.refreshOptions();
    EDTHang.simulate(context.getMainWindow(), 4);
    // the previous-log check runs 5 s after the welcome
    Thread.sleep(8000);
    sayWindows();
  }

  static void forged() throws Exception {
    RegisterDialog dialog = enterKey("FORGED-KEY");
    sayLicence();
    press(dialog, "Cancel");
    // the program ends by itself with status 1
    Thread.sleep(60_000);
  }

  /** Reports the titles of the showing dialogs, but for the first-time dialog every fresh start shows. */
  private static void sayWindows() throws Exception {
    say("dialogs", onEdt(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof Dialog && w.isShowing())
        .filter(w -> !"First Time Dialog".equals(((Dialog) w).getTitle()))
        .map(w -> ((Dialog) w).getTitle()).toList()));
  }

  private Path cfg() {
    return home.resolve("cfg");
  }

  private void assertNoReport() throws Exception {
    try (Stream<Path> files = Files.walk(home)) {
      assertTrue(files.noneMatch(f -> f.getFileName().toString().startsWith("support-report")));
    }
  }

  @Test
  void registerRefusesEveryKey() throws Exception {
    ChildJvm run = GuiDriver.run(home, LicenceGuiTest.class.getName() + "#registerFromTheHintAndTheHelpMenu");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("GUI register=The licence server did not accept this key"), run.toString());
    assertTrue(run.out.contains("GUI status=License has not been changed"), run.toString());
    assertTrue(run.out.contains("GUI licence=NONE community=true support=false"), run.toString());
    assertEquals(0, cfg().resolve("license").toFile().list().length, run.toString());
  }

  @Test
  void supportMenuHiddenAndStatusReportOff() throws Exception {
    ChildJvm run = GuiDriver.run(home, LicenceGuiTest.class.getName() + "#reportSupportMenuAndStatusReport");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("GUI support=false\nGUI report=false\nGUI joined=true\nGUI dialogs=[]"), run.toString());
    assertNoReport();
  }

  @Test
  void improperEndSendsNothingWithoutActivation() throws Exception {
    Files.createDirectories(cfg());
    Files.writeString(cfg().resolve("digester.log"), "INFO: Digester 1.0.0 Build 100\nSEVERE: out of memory\n");
    ChildJvm run = GuiDriver.run(home, LicenceGuiTest.class.getName() + "#findPreviousLogAndFreeze");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.matches("(?s).*GUI found=\\[\\S*/cfg/digester\\.log\\].*"), run.toString());
    assertTrue(run.out.contains("GUI dialogs=[]"), run.toString());
    assertTrue(Files.readString(cfg().resolve("digester.log")).contains("The event thread has not responded for 1 seconds"));
    assertNoReport();
  }

  @Test
  void unconfirmedLicenceFileForcesRegistrationAndEnds() throws Exception {
    Path licence = cfg().resolve("license").resolve("license.dat");
    Files.createDirectories(licence.getParent());
    Files.writeString(licence, FORGED);
    ChildJvm run = GuiDriver.run(home, LicenceGuiTest.class.getName() + "#forged");
    assertEquals(1, run.exitCode, run.toString());
    assertTrue(run.out.contains("GUI register=The licence server did not accept this key"), run.toString());
    assertTrue(run.out.contains("GUI licence=UNCONFIRMED community=true support=false"), run.toString());
    assertEquals(FORGED, Files.readString(licence));
    assertFalse(new File(licence.getParent().toFile(), "license.key").exists());
  }
}
