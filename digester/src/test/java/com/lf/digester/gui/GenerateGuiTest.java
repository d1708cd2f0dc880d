/*
 * Exercises digest and signature generation through the GUI. Each @Test prepares files under a
 * temporary home, runs one static scenario in a GUI child JVM through gui, and checks both the
 * printed "GUI key=value" lines and the files written, using MessageDigest hex values and
 * follow-up CLI runs. Scenarios reach private components of the Generate window by reflection
 * through field and set, the latter mapping "name=true" to the field name_I18N. Most scenarios
 * begin with start, which clears the startup dialogs and selects the target in the file system
 * window, so the Generate window's actions apply to that selection.
 */
package com.lf.digester.gui;

import static com.lf.digester.gui.GuiDriver.button;
import static com.lf.digester.gui.GuiDriver.click;
import static com.lf.digester.gui.GuiDriver.find;
import static com.lf.digester.gui.GuiDriver.onEdt;
import static com.lf.digester.gui.GuiDriver.say;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.vfs.VFSSessionTab;
import com.lf.commons.gui.template.TemplatePanel;
import com.lf.digester.ChildJvm;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.generate.GenerateOptionsWindow;
import com.lf.vfslib.net.VFSURI;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Generating digests and signatures through the GUI's windows, and the command lines they show, under Xvfb. */
class GenerateGuiTest {

  /**
   * Per-test temporary folder passed to GuiDriver.run and ChildJvm.cli; scenarios find its data
   * folder through user.home, and signingKey writes its key store under it.
   */
  @TempDir
  Path home;

  static File data(String name) {
    return new File(new File(System.getProperty("user.home"), "data"), name);
  }

  /**
   * Starts the session past the community edition hint and the first-time dialog, selects the
   * entry in the file system window and returns the Generate window, shown.
   */
  static GenerateOptionsWindow start(String select) throws Exception {
    // Clicks the hint's Continue button and then the first showing Close button, which closes the
    // first-time dialog.
    click(button("Continue ("));
    click(find(AbstractButton.class, b -> "Close".equals(b.getText()) && b.isShowing()));
    DockingManager docking = AppContext.getInstance().getMainWindow().dockingManager;
    // The Generate window is the first one the docking manager finds of that class.
    GenerateOptionsWindow window = (GenerateOptionsWindow) docking.findWindows(GenerateOptionsWindow.class)[0];
    onEdt(() -> {
      // Selecting and showing must happen on the EDT; with "" the data folder itself is selected.
      FileSystemWindow.searchWindowAndShowEntry(data(select), docking);
      docking.showWindow(window);
      return null;
    });
    return window;
  }

  /** A component of a window by its field name. */
  @SuppressWarnings("unchecked")
  static <T> T field(Object owner, String name) throws Exception {
    // getDeclaredField searches only the runtime class, not its superclasses, so the field must be
    // declared there; the unchecked cast fails only where the caller uses the value as the wrong
    // type.
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(owner);
  }

  /** Clicks the window's check boxes/radio buttons whose state differs from name=true|false. */
  static void set(Object owner, String... states) throws Exception {
    for (String s : states) {
      // Each state is "name=true" or "name=false"; the component is the field name plus "_I18N",
      // e.g. checkBoxMD5=true reaches checkBoxMD5_I18N.
      String[] kv = s.split("=");
      AbstractButton b = field(owner, kv[0] + "_I18N");
      onEdt(() -> {
        // doClick fires the listeners as a user click does and is skipped when the state already
        // matches, so repeating a state changes nothing; any value other than true counts as
        // false.
        if (b.isSelected() != Boolean.parseBoolean(kv[1])) b.doClick();
        return null;
      });
    }
  }

  /** Waits for the task's status bar message, which starts with the text. */
  static String status(String start) throws Exception {
    return find(JLabel.class, l -> l.getText() != null && l.getText().startsWith(start)).getText();
  }

  /** Types the text into the input dialog and presses the button. */
  static void answer(String text, String button) throws Exception {
    // Takes the first option pane; a null text leaves its field alone, as for a yes/no question
    // with no input.
    JOptionPane pane = find(JOptionPane.class, p -> true);
    onEdt(() -> {
      if (text != null) search(pane, JTextField.class).setText(text);
      return null;
    });
    click(search(pane, AbstractButton.class, button));
    // Waits at most 100 times 50 ms for the pane to disappear.
    for (int i = 0; i < 100 && pane.isShowing(); i++) Thread.sleep(50);
  }

  /** Presses the button of a question dialog and waits until the dialog is gone. */
  static void choose(String button) throws Exception {
    AbstractButton b = button(button);
    click(b);
    // Waits up to five seconds for the button, and with it its dialog, to stop showing.
    for (int i = 0; i < 100 && b.isShowing(); i++) Thread.sleep(50);
  }

  /** The first component of the type inside c (a button: with the text, if given). */
  static <T extends Component> T search(Component c, Class<T> type, String... text) {
    // Depth-first, the first match wins; the text filter casts to AbstractButton, so a text may
    // only be given with a button type.
    if (type.isInstance(c) && (text.length == 0 || text[0].equals(((AbstractButton) c).getText()))) return type.cast(c);
    if (c instanceof java.awt.Container) {
      for (Component child : ((java.awt.Container) c).getComponents()) {
        T found = search(child, type, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Opens the file system window's context menu on the selection and clicks the item at the path. */
  static void popup(String... path) throws Exception {
    // The tree with a selection is taken to be the file system window's.
    JTree tree = find(JTree.class, t -> t.getSelectionCount() > 0);
    onEdt(() -> {
      Rectangle r = tree.getPathBounds(tree.getSelectionPath());
      // A synthetic right-button press with popupTrigger true on the selected row opens the
      // context menu.
      tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
      return null;
    });
    // The first path element must match a menu exactly; each following element matches a child
    // item by prefix, and every element before the last must be a JMenu.
    JMenuItem item = find(JMenu.class, m -> path[0].equals(m.getText()));
    for (int i = 1; i < path.length; i++) {
      String text = path[i];
      item = (JMenuItem) java.util.Arrays.stream(((JMenu) item).getMenuComponents())
          .filter(c -> c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(text)).findFirst().orElseThrow();
    }
    JMenuItem last = item;
    onEdt(() -> {
      last.doClick();
      // doClick fires the item's action; clearing the selection path closes the open popup and
      // submenus so they do not cover later searches.
      javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
      return null;
    });
  }

  /** The text of the read-only dialog that the CLI args or Ant button shows; closes the dialog. */
  static String shown(AbstractButton button, String item) throws Exception {
    click(button);
    // When item is given, the button opens a menu and the item picks which command is shown; null
    // means the button opens the dialog directly.
    if (item != null) click(find(JMenuItem.class, m -> item.equals(m.getText()) && m.isShowing()));
    // The shown text is recognised as read-only and starting like a command line or an XML
    // document.
    JTextComponent text = find(JTextComponent.class, t -> !t.isEditable()
        && (t.getText().startsWith("digestercli") || t.getText().startsWith("<?xml")));
    String shown = onEdt(text::getText);
    // Close is searched inside the same window as the text, then the method waits up to five
    // seconds for it to vanish.
    AbstractButton close = search(SwingUtilities.getWindowAncestor(text), AbstractButton.class, "Close");
    click(close);
    for (int i = 0; i < 100 && close.isShowing(); i++) Thread.sleep(50);
    return shown;
  }

  static void generateWithTheWizard() throws Exception {
    start("a.txt");
    click(button("Generate Wizard"));
    JFileChooser chooser = find(JFileChooser.class, c -> true);
    onEdt(() -> {
      // Selects both targets in the wizard's file chooser.
      chooser.setCurrentDirectory(data(""));
      chooser.setSelectedFiles(new File[] {data("a.txt"), data("b.txt")});
      return null;
    });
    click(button("Next >"));
    // SHA-256 is clicked only in the wizard's own window, the chooser's window ancestor, so a
    // same-labelled button elsewhere is not matched.
    click(find(AbstractButton.class, b -> "SHA-256".equals(b.getText()) && SwingUtilities.getWindowAncestor(b) == SwingUtilities.getWindowAncestor(chooser)));
    // Short pauses let each wizard page settle before Next is pressed.
    Thread.sleep(300);
    click(button("Next >"));
    Thread.sleep(300);
    click(button("Next >"));
    // the formats: an XML file per folder besides GNU per target, which leads to the intermediates
    set(find(com.lf.digester.wizard.generate.GenerateFormatPage.class, Component::isShowing), "checkBoxXMLDir=true");
    Thread.sleep(300);
    click(button("Next >"));
    click(button("Linear mode"));
    // The linear interval field is found by its preset text 10M; setting 4 asks for an
    // intermediate digest every 4 bytes.
    JTextField every = find(JTextField.class, f -> "10M".equals(f.getText()) && f.isShowing());
    onEdt(() -> {
      every.setText("4");
      return null;
    });
    Thread.sleep(300);
    click(button("Finish"));
    // With MD5, which the test's a.txt.md5 shows to be on, and SHA-256 for two files, 4 digests
    // result; a.txt (6 bytes) and b.txt (5 bytes) each reach position 4 once per algorithm, giving
    // 4 intermediates.
    say("status", status("Calculated"));
  }

  static void generateEveryFormatAndSign() throws Exception {
    GenerateOptionsWindow window = start("");
    set(window, "checkBoxMD5=true", "checkBoxSHA256=true", "checkBoxGNUTarget=true", "checkBoxBSDDir=true",
        "checkBoxPGPTarget=true", "checkBoxXMLTarget=true", "checkBoxXMLPGP=true", "checkBoxXMLPGPID=true");
    AbstractButton generate = field(window, "buttonGenerate_I18N");
    Thread.sleep(300);
    // Before a key is chosen, prints whether Generate is enabled and the PGP label's tooltip; the
    // test expects false and the hint to select a key.
    say("withoutKey", onEdt(generate::isEnabled) + " " + onEdt(((JLabel) field(window, "labelPGPFile_I18N"))::getToolTipText));
    JTable keys = ((com.lf.digester.docking.generate.PGPKeyPanel) field(window, "panelKeys")).getTable();
    onEdt(() -> {
      // Selecting the first row of the key table enables Generate.
      keys.setRowSelectionInterval(0, 0);
      return null;
    });
    Thread.sleep(300);
    click(generate);
    say("status", status("Calculated"));
    // a network target: the URL of a file, through the network window
    DockingManager docking = AppContext.getInstance().getMainWindow().dockingManager;
    onEdt(() -> {
      // Opens home/net/c.txt as a file: URI in the network window so the second Generate targets a
      // URL instead of a local file.
      VFSSessionTab.searchWindowAndShowEntry(new VFSURI(new File(data(""), "../net/c.txt").toURI().toString()), docking);
      return null;
    });
    // Waits for a showing network tab with exactly one selected entry before generating.
    find(VFSSessionTab.class, t -> t.isShowing() && t.getActiveSelection().length == 1);
    click(generate);
    // Matches a status naming at least one created URL.
    say("url", find(JLabel.class, l -> String.valueOf(l.getText()).matches("Calculated .* created [1-9]\\d* URLs?")).getText());
  }

  static void refreshAndRemoveOtherFormatsAndArtifacts() throws Exception {
    GenerateOptionsWindow window = start("");
    set(window, "checkBoxSHA1=false", "checkBoxMD5=true", "checkBoxGNUTarget=true", "checkBoxTimestamp=true",
        "checkBoxIgnoreDigests=true", "radioButtonRefreshAllFormats=true", "checkBoxSkipTimestampGNUBSD=true");
    // Each of these options shows a confirmation first, answered with Continue before the next one
    // is set.
    for (String option : new String[] {"checkBoxOverwrite=true", "checkBoxRefreshRemoveOther=true", "checkBoxRefreshRemoveArtifacts=true"}) {
      set(window, option);
      choose("Continue");
    }
    // Refresh runs with all options set, rewriting digest files and deleting the other formats and
    // artifacts.
    click(field(window, "buttonRefresh_I18N"));
    say("status", status("Calculated"));
  }

  static void generateChecksumsFromTheContextMenu() throws Exception {
    start("a.txt");
    // The first run meets the existing a.txt.sha256 and is cancelled, so nothing is written.
    popup("Generate Checksum", "SHA-256", "Generate GNU File");
    choose("Cancel");
    say("cancelled", status("No files"));
    popup("Generate Checksum", "SHA-256", "Generate GNU File");
    // The same command again, this time overwriting the stale file.
    choose("Overwrite");
    say("status", status("Calculated"));
    popup("Generate Checksum", "MD5", "Calculate Only");
    say("calculated", status("Calculated 1 digest/signature, created 0 files"));
    JTable results = find(JTable.class, t -> t.isShowing() && t.getRowCount() > 0 && t.getColumnCount() > 2);
    // Prints every column of the last results row, which the test expects to begin with the path,
    // MD5 and the hex digest.
    say("results", onEdt(() -> IntStream.range(0, results.getColumnCount()).mapToObj(c -> String.valueOf(results.getValueAt(results.getRowCount() - 1, c))).toList()));
  }

  static void signFromTheContextMenu() throws Exception {
    start("a.txt");
    // Signs with the key Signer as a binary file, which the test later verifies as a.txt.asc.
    popup("Generate Signature", "Signer", "Generate Binary File");
    say("binary", status("Calculated"));
    Thread.sleep(300);
    onEdt(() -> {
      // Selects a.txt again before the second context menu, so the XML signature also targets it.
      FileSystemWindow.searchWindowAndShowEntry(data("a.txt"), AppContext.getInstance().getMainWindow().dockingManager);
      return null;
    });
    popup("Generate Signature", "Signer", "Generate XML File");
    // Waits up to ten seconds for a.txt.digest to exist before the status is read.
    for (int i = 0; i < 100 && !data("a.txt.digest").exists(); i++) Thread.sleep(100);
    say("xml", status("Calculated"));
  }

  /** The showing tool button with the tooltip. */
  static AbstractButton tool(String tip) throws Exception {
    return find(AbstractButton.class, b -> tip.equals(b.getToolTipText()) && b.isShowing());
  }

  static void editAndSortTemplates() throws Exception {
    GenerateOptionsWindow window = start("");
    TemplatePanel templates = field(window, "templatePanel");
    click(tool("New template"));
    answer("Nightly", "OK");
    set(window, "checkBoxSHA1=false", "checkBoxSHA256=true", "checkBoxGNUTarget=false", "checkBoxGNUDir=true");
    // Copy takes the current template, Nightly with its changed options, and Rename then renames
    // that copy to Alpha; the test confirms this by running the CLI with template Alpha.
    click(tool("Copy template"));
    answer("Copy", "OK");
    click(tool("Rename template"));
    answer("Alpha", "OK");
    click(tool("New template"));
    answer("Temp", "OK");
    click(tool("Delete template"));
    // Delete only asks for confirmation, so no text is typed; it removes the just-created Temp.
    answer(null, "Yes");
    JComboBox<?> combo = templates.getComboBox();
    // Before sorting, templates are listed in creation order after <Default>.
    say("listed", onEdt(() -> IntStream.range(0, combo.getItemCount()).mapToObj(i -> String.valueOf(combo.getItemAt(i))).toList()));
    onEdt(() -> {
      // The expected sorted result keeps <Default> first.
      templates.getSortButton().doClick();
      return null;
    });
    say("sorted", onEdt(() -> IntStream.range(0, combo.getItemCount()).mapToObj(i -> String.valueOf(combo.getItemAt(i))).toList()));
    // Saving the preferences lets the CLI, a separate JVM, find the templates.
    click(button("Save Preferences"));
    say("saved", status("Successfully saved"));
  }

  static void showGenerateArgumentsAndGenerate() throws Exception {
    GenerateOptionsWindow window = start("");
    set(window, "checkBoxMD5=true", "checkBoxBSDDir=true");
    // The CLI args button offers Generate... and Refresh... commands; each is printed, and the Ant
    // text is joined onto one line.
    say("generate", shown(field(window, "buttonCLIArgs_I18N"), "Generate..."));
    say("refresh", shown(field(window, "buttonCLIArgs_I18N"), "Refresh..."));
    say("ant", shown(field(window, "buttonAnt_I18N"), "Generate...").replace('\n', ' '));
    // Generating afterwards writes files that the test compares with a CLI run of the printed
    // arguments.
    click(field(window, "buttonGenerate_I18N"));
    say("status", status("Calculated"));
  }

  static void showSyncArguments() throws Exception {
    // SyncGuiTest.wizard opens the sync setup; its buttons are found by component name instead of
    // through a field.
    SyncGuiTest.wizard();
    say("sync", shown(find(AbstractButton.class, b -> "buttonCLIArgs_I18N".equals(b.getName()) && b.isShowing()), null));
    say("syncant", shown(find(AbstractButton.class, b -> "buttonAnt_I18N".equals(b.getName()) && b.isShowing()), null).replace('\n', ' '));
  }

  // ---- the tests (test JVM) ----

  private Path write(String name, String text) throws Exception {
    // Creates the data folder as needed and returns the written path.
    return Files.writeString(Files.createDirectories(home.resolve("data")).resolve(name), text);
  }

  private String read(String name) throws Exception {
    return Files.readString(home.resolve("data").resolve(name));
  }

  private static String hex(String algorithm, String text) throws Exception {
    // Hex of the text's bytes in the platform charset; the texts here are ASCII.
    return java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance(algorithm).digest(text.getBytes()));
  }

  private ChildJvm gui(String scenario) throws Exception {
    // Exit code 0 is required; the whole run is the assertion message.
    ChildJvm run = GuiDriver.run(home, GenerateGuiTest.class.getName() + "#" + scenario);
    assertEquals(0, run.exitCode, run.toString());
    return run;
  }

  /** A key pair "Signer" with its passphrase kept, in the key store of the configuration under home. */
  static void signingKey(Path home) throws Exception {
    // Creates the key pair Signer with passphrase secret in cfg/keystore/keyring.asc under home,
    // the configuration's key store used by the GUI and CLI runs.
    new com.lf.commons.pgp.DigestOptions(new com.lf.commons.util.SecurityProvider().getPassword(),
        Files.createDirectories(home.resolve("cfg/keystore")).resolve("keyring.asc").toFile())
        .generateKeyPair("Signer <signer@example.org>", "secret", true);
  }

  @Test
  void wizardWritesGnuAndXmlFilesWithIntermediates() throws Exception {
    Path a = write("a.txt", "alpha\n");
    write("b.txt", "beta\n");
    // A fixed modification time for a.txt, later expected on a.txt.md5.
    Files.setLastModifiedTime(a, java.nio.file.attribute.FileTime.fromMillis(1600000000000L));
    ChildJvm run = gui("generateWithTheWizard");
    assertTrue(run.out.contains("GUI status=Calculated 4 digests/signatures, calculated 4 intermediates, created 5 files"), run.toString());
    assertEquals(hex("SHA-256", "beta\n") + " *b.txt\n", read("b.txt.sha256"));
    assertEquals(hex("MD5", "alpha\n") + " *a.txt\n", read("a.txt.md5"));
    // the target's timestamp is applied
    assertEquals(1600000000000L, Files.getLastModifiedTime(home.resolve("data/a.txt.md5")).toMillis());
    // a linear intermediate digest every 4 bytes
    assertTrue(read("summary.digest").contains("<digest algorithm=\"MD5\" size=\"16\" pos=\"4\" format=\"hex\">" + hex("MD5", "alph")),
        run.toString());
  }

  @Test
  void generateWindowWritesEveryFormatAndSignsWithTheChosenKey() throws Exception {
    signingKey(home);
    Path a = write("a.txt", "alpha\n");
    write("b.txt", "beta\n");
    Path c = Files.writeString(Files.createDirectories(home.resolve("net")).resolve("c.txt"), "gamma\n");
    ChildJvm run = gui("generateEveryFormatAndSign");
    // the PGP target needs a key: Generate stays off until one is chosen
    assertTrue(run.out.contains("GUI withoutKey=false Please select at least one PGP key"), run.toString());
    assertTrue(run.out.contains("GUI status=Calculated 8 digests/signatures, created 13 files"), run.toString());
    assertEquals(hex("MD5", "alpha\n") + " *a.txt\n", read("a.txt.md5"));
    assertTrue(read("summary.sha256").contains("SHA-256 (b.txt) = " + hex("SHA-256", "beta\n")), run.toString());
    assertTrue(read("a.txt.digest").contains(">" + hex("SHA-256", "alpha\n") + "</digest>"), run.toString());
    // the same formats for the URL of c.txt, written through the network window
    assertTrue(run.out.contains("GUI url=Calculated 4 digests/signatures, created 0 files, created 8 URLs"), run.toString());
    assertEquals(hex("MD5", "gamma\n") + " *c.txt\n", Files.readString(home.resolve("net/c.txt.md5")));
    // The CLI then verifies the binary signature and XML file of a.txt and the signature written
    // next to net/c.txt.
    ChildJvm check = ChildJvm.cli(home, "-check", "-checkpgp", "-checkxml", "-checkxmlpgp", "-verbose", a + ".asc", a + ".digest", c + ".asc");
    assertTrue(check.out.contains("Match signature for " + a + " and PGP key Signer <signer@example.org> (signature file " + a + ".asc)"),
        check.toString());
    assertTrue(check.out.contains("(signature file " + a + ".digest)") && check.out.contains("(signature file " + c + ".asc)")
        && check.out.contains("(all OK)"), check.toString());
  }

  @Test
  void refreshRecalculatesChangedFilesAndRemovesOtherFormatsAndArtifacts() throws Exception {
    Path a = write("a.txt", "alpha\n");
    Path b = write("b.txt", "beta\n");
    for (Path p : new Path[] {a, b}) Files.setLastModifiedTime(p, java.nio.file.attribute.FileTime.fromMillis(1600000000000L));
    // The CLI first writes per-target GNU and XML MD5 files with timestamps; then b.txt is changed
    // and a c.txt.md5 for a missing c.txt is added.
    ChildJvm.cli(home, "-generate", "-gnupertarget", "-xmlpertarget", "-md5", "-timestamp", home.resolve("data").toString());
    write("b.txt", "beta changed\n");
    write("c.txt.md5", hex("MD5", "gone") + " *c.txt\n");
    ChildJvm run = gui("refreshAndRemoveOtherFormatsAndArtifacts");
    // a.txt's digest is taken over, b.txt's recalculated; both XML files and c.txt.md5 go
    assertTrue(run.out.contains("GUI status=Calculated 1 digest/signature, created 2 files, created 0 URLs, removed 3 files"), run.toString());
    assertEquals(hex("MD5", "beta changed\n") + " *b.txt\n", read("b.txt.md5"));
    assertEquals(hex("MD5", "alpha\n") + " *a.txt\n", read("a.txt.md5"));
    try (var files = Files.list(home.resolve("data"))) {
      // Nothing else may remain in data.
      assertEquals(java.util.List.of("a.txt", "a.txt.md5", "b.txt", "b.txt.md5"), files.map(p -> p.getFileName().toString()).sorted().toList());
    }
  }

  @Test
  void contextMenuChecksumAsksBeforeOverwriting() throws Exception {
    write("a.txt", "alpha\n");
    // A stale SHA-256 file makes the context menu ask before overwriting.
    write("a.txt.sha256", "stale\n");
    ChildJvm run = gui("generateChecksumsFromTheContextMenu");
    assertTrue(run.out.contains("GUI cancelled=No files to be generated"), run.toString());
    assertTrue(run.out.contains("GUI status=Calculated 1 digest/signature, created 1 file"), run.toString());
    assertEquals(hex("SHA-256", "alpha\n") + " *a.txt\n", read("a.txt.sha256"));
    // Calculate Only shows the digest in the results tab and writes nothing
    assertTrue(run.out.contains("GUI calculated=Calculated 1 digest/signature, created 0 files"), run.toString());
    assertTrue(run.out.contains("GUI results=[" + home.resolve("data/a.txt") + ", MD5, " + hex("MD5", "alpha\n")), run.toString());
    assertTrue(Files.notExists(home.resolve("data/a.txt.md5")), run.toString());
  }

  @Test
  void contextMenuSignatureSignsWithTheKey() throws Exception {
    signingKey(home);
    Path a = write("a.txt", "alpha\n");
    ChildJvm run = gui("signFromTheContextMenu");
    assertTrue(run.out.contains("GUI binary=Calculated 1 digest/signature, created 1 file"), run.toString());
    assertTrue(run.out.contains("GUI xml=Calculated 1 digest/signature, created 1 file"), run.toString());
    // The XML file records the signer's key name and e-mail.
    assertTrue(read("a.txt.digest").contains("<pgpsig keyname=\"Signer\" keyemail=\"signer@example.org\""), run.toString());
    ChildJvm check = ChildJvm.cli(home, "-check", "-checkpgp", "-checkxml", "-checkxmlpgp", "-verbose", a + ".asc", a + ".digest");
    assertTrue(check.out.contains("(signature file " + a + ".asc)") && check.out.contains("(signature file " + a + ".digest)")
        && check.out.contains("(all OK)"), check.toString());
  }

  @Test
  void templatesAreEditedSortedAndFoundByTheCommandLine() throws Exception {
    Path a = write("a.txt", "alpha\n");
    ChildJvm run = gui("editAndSortTemplates");
    // Nightly, then Alpha, the renamed copy; Temp is gone.
    assertTrue(run.out.contains("GUI listed=[<Default>, Nightly, Alpha]"), run.toString());
    assertTrue(run.out.contains("GUI sorted=[<Default>, Alpha, Nightly]"), run.toString());
    // Alpha is the renamed copy of Nightly: SHA-256 in a GNU file per folder
    ChildJvm cli = ChildJvm.cli(home, "-generate", "-template", "Alpha", "-targets", a.toString());
    assertTrue(cli.out.contains("created 1 file"), cli.toString());
    assertEquals(hex("SHA-256", "alpha\n") + " *a.txt\n", read("summary.sha256"));
    // Temp is deleted, Copy renamed
    for (String name : new String[] {"Temp", "Copy"}) {
      ChildJvm gone = ChildJvm.cli(home, "-generate", "-template", name, "-targets", a.toString());
      assertTrue(gone.err.contains("Invalid template " + name), gone.toString());
    }
  }

  @Test
  void shownArgumentsGiveTheSameFilesOnTheCommandLine() throws Exception {
    write("a.txt", "alpha\n");
    write("b.txt", "beta\n");
    ChildJvm run = gui("showGenerateArgumentsAndGenerate");
    // Extracts the generate command line printed by the scenario.
    String args = run.out.replaceFirst("(?s).*GUI generate=digestercli ([^\n]*)\n.*", "$1");
    assertTrue(args.startsWith("-generate -md5 ") && args.endsWith(" -targets " + home.resolve("data")), run.toString());
    assertTrue(run.out.contains("GUI refresh=digestercli -refresh -md5 "), run.toString());
    assertTrue(run.out.contains("<exec executable=\"digestercli\">") && run.out.contains("<arg value=\"-bsdperdirectory\" />"), run.toString());
    assertTrue(run.out.contains("GUI status=Calculated 4 digests/signatures, created 6 files"), run.toString());
    java.util.Map<String, String> written = new java.util.TreeMap<>();
    // The six files of the GUI run are kept and deleted so the CLI run has to create them anew;
    // their contents must then match name by name.
    for (String name : new String[] {"a.txt.md5", "a.txt.sha", "b.txt.md5", "b.txt.sha", "summary.md5", "summary.sha"}) {
      written.put(name, read(name));
      Files.delete(home.resolve("data").resolve(name));
    }
    // Splitting on single spaces assumes the printed arguments contain no quoted paths with
    // spaces.
    ChildJvm cli = ChildJvm.cli(home, args.split(" "));
    assertTrue(cli.out.contains("Calculated 4 digests/signatures, created 6 files"), cli.toString());
    for (String name : written.keySet()) assertEquals(written.get(name), read(name), name);
  }

  @Test
  void syncWindowShowsItsArgumentsAndAntTags() throws Exception {
    Files.createDirectories(home.resolve("dst"));
    Files.writeString(Files.createDirectories(home.resolve("src")).resolve("a.txt"), "first");
    ChildJvm run = gui("showSyncArguments");
    // The sync arguments name the source and target folders under the temporary home.
    assertTrue(run.out.contains("GUI sync=digestercli -sync -sourceset " + home.resolve("src")), run.toString());
    assertTrue(run.out.contains("-targetset Targets " + home.resolve("dst")), run.toString());
    assertTrue(run.out.contains("GUI syncant=<?xml"), run.toString());
  }
}
