/*
 * Drives the program's key, file system, search, network session and error windows through
 * GuiDriver. Each @Test prepares files under the temporary home and starts one child JVM whose
 * scenario is a static method named "class#method". It then asserts on the exit code, on the "GUI
 * key=value" lines the scenario printed and on files the scenario wrote. Scenario methods run in
 * the child JVM, so they read the home through user.home rather than the home field. They share
 * small helpers that look components up by type or text and act on the event thread. Every
 * scenario starts with start(), before any menu is used.
 */
package com.lf.digester.gui;

import static com.lf.digester.TestFiles.gpg;
import static com.lf.digester.gui.GuiDriver.button;
import static com.lf.digester.gui.GuiDriver.click;
import static com.lf.digester.gui.GuiDriver.find;
import static com.lf.digester.gui.GuiDriver.onEdt;
import static com.lf.digester.gui.GuiDriver.say;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.lf.commons.pgp.DigestOptions;
import com.lf.digester.ChildJvm;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** OpenPGP keys and the framework's windows, run as users run them, under Xvfb. */
class KeysAndWindowsGuiTest {

  /**
   * JUnit gives each test a fresh directory; the tests write their inputs here and the scenarios
   * find the same files through user.home.
   */
  @TempDir
  Path home;

  /** Passes the community edition hint and closes the "What next?" dialog. */
  static void start() throws Exception {
    SessionTest.continueHint();
    // The click is queued with invokeLater, so the dialog closes later; the loop below waits for
    // that instead of assuming it.
    click(exact("Close"));
    // Waits up to 5 s (50 × 100 ms) until only one window shows, so later searches cannot land in
    // a closing dialog.
    for (int i = 0; i < 50 && onEdt(() -> Arrays.stream(java.awt.Window.getWindows()).filter(java.awt.Window::isShowing).count()) > 1; i++) {
      Thread.sleep(100);
    }
  }

  /** The showing button with exactly the text. */
  static javax.swing.AbstractButton exact(String text) throws Exception {
    // Needs equality and isShowing, unlike button(), which takes any text with the given prefix
    // and may fall back to a menu item.
    return find(javax.swing.AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
  }

  /**
   * Clicks the component at the point (its coordinates) until it has the focus, as a user
   * does; the focus hands the window in front the shared actions (Save, Find, Disconnect).
   */
  static void focus(java.awt.Component c, java.awt.Point inside) throws Exception {
    // Real mouse events from a Robot, not requestFocus, so focus moves the way a user's click
    // moves it.
    java.awt.Robot robot = new java.awt.Robot();
    // At most 50 tries, 200 ms apart (about 10 s); if focus never arrives it returns quietly, and
    // the caller's wait for an enabled menu item bounds the damage.
    for (int i = 0; i < 50 && !onEdt(c::isFocusOwner); i++) {
      // The screen position is read again on each try, because the window may have moved or been
      // laid out since the last one.
      java.awt.Point at = onEdt(c::getLocationOnScreen);
      robot.mouseMove(at.x + inside.x, at.y + inside.y);
      robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
      robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
      Thread.sleep(200);
    }
  }

  /** The menu item with the text. */
  static javax.swing.JMenuItem item(String text) throws Exception {
    // JMenu extends JMenuItem, so menus are excluded to keep a menu title of the same text from
    // matching; find() descends into menus, so items of closed menus are found too.
    return find(javax.swing.JMenuItem.class, i -> text.equals(i.getText()) && !(i instanceof javax.swing.JMenu));
  }

  /** Chooses the file in the showing file chooser. */
  static void choose(File file) throws Exception {
    // The first file chooser found is used, whatever its title.
    JFileChooser chooser = find(JFileChooser.class, c -> true);
    onEdt(() -> {
      // Selecting the file and approving it acts like the user pressing the approve button; both
      // calls run on the event thread.
      chooser.setSelectedFiles(new File[] {file});
      chooser.approveSelection();
      return null;
    });
  }

  /** The rows of a table as "cell | cell | ..." texts. */
  static List<String> rows(JTable table) throws Exception {
    return onEdt(() -> IntStream.range(0, table.getRowCount()).mapToObj(r -> IntStream.range(0, table.getColumnCount())
        .mapToObj(c -> String.valueOf(table.getValueAt(r, c))).reduce((a, b) -> a + " | " + b).orElse("")).toList());
  }

  /**
   * Makes a key pair, imports friend.asc, lists the keys, exports the new key to export.asc and
   * gives it a key URL; prints "keys" and "urls".
   */
  static void makeImportAndExportKeys() throws Exception {
    start();
    File home = new File(System.getProperty("user.home"));
    click(item("New Key Pair..."));
    JDialog dialog = find(JDialog.class, d -> "New OpenPGP Key Pair".equals(d.getTitle()));
    onEdt(() -> {
      List<JTextField> fields = new ArrayList<>();
      collect(dialog, JTextField.class, fields);
      // Password fields get "secret" and every other text field the user ID, so passphrase and
      // confirmation agree.
      fields.forEach(f -> f.setText(f instanceof JPasswordField ? "secret" : "Tester <tester@example.org>"));
      List<JCheckBox> keep = new ArrayList<>();
      collect(dialog, JCheckBox.class, keep);
      // Ticks the first check box in depth-first component order; collect() visits a parent before
      // its children.
      keep.get(0).setSelected(true);
      return null;
    });
    click(button("OK"));
    // Up to 30 s for the user store to hold a key, since generation continues after OK is clicked.
    for (int i = 0; i < 300 && DigestOptions.getUserStore().getKeys(null).length == 0; i++) Thread.sleep(100);
    click(item("Import Keys..."));
    choose(new File(home, "friend.asc"));
    click(item("Manage Keys..."));
    JDialog keys = find(JDialog.class, d -> "OpenPGP Keys".equals(d.getTitle()));
    // Three columns, more than one row (both keys present) and inside the keys dialog, so a table
    // elsewhere is not taken.
    JTable table = find(JTable.class, t -> t.getColumnCount() == 3 && t.getRowCount() > 1 && SwingUtilities.isDescendingFrom(t, keys));
    List<String> rows = rows(table);
    say("keys", rows);
    onEdt(() -> {
      // Indexes in rows match table rows, because rows() built the list in row order; orElseThrow
      // fails the scenario if no row names the tester.
      int tester = rows.indexOf(rows.stream().filter(r -> r.contains("Tester")).findFirst().orElseThrow());
      table.setRowSelectionInterval(tester, tester);
      return null;
    });
    click(exact("Export..."));
    choose(new File(home, "export.asc"));
    // Waits up to 10 s for the export file before the dialog is closed.
    for (int i = 0; i < 100 && !new File(home, "export.asc").exists(); i++) Thread.sleep(100);
    click(exact("Close"));
    // the key URL of the new key, in the key table of the Generate window
    com.lf.digester.docking.generate.PGPKeyPanel panel = find(com.lf.digester.docking.generate.PGPKeyPanel.class, p -> true);
    onEdt(() -> {
      JTable keyTable = panel.getTable();
      // Column 1 of the Generate window's key table is searched for the tester's name.
      int row = IntStream.range(0, keyTable.getRowCount()).filter(r -> String.valueOf(keyTable.getValueAt(r, 1))
          .contains("Tester")).findFirst().orElseThrow();
      keyTable.setRowSelectionInterval(row, row);
      return null;
    });
    // This button is matched by its component name, not by its text.
    click(find(javax.swing.AbstractButton.class, b -> "buttonURLEdit_I18N".equals(b.getName())));
    // The URL dialog is recognised only as a showing dialog holding a combo box.
    JDialog ask = find(JDialog.class, d -> d.isShowing() && has(d, JComboBox.class));
    onEdt(() -> {
      List<JTextField> fields = new ArrayList<>();
      collect(ask, JTextField.class, fields);
      // The first text field in depth-first order receives the URL.
      fields.get(0).setText("https://keys.example.org/tester.asc");
      return null;
    });
    click(button("OK"));
    // Up to 5 s for the cache to fill; the test expects exactly one entry mapping the key ID to
    // this URL.
    for (int i = 0; i < 50 && panel.getURLCache().isEmpty(); i++) Thread.sleep(100);
    say("urls", panel.getURLCache());
  }

  /** Expands the file system tree down to the file and selects it, row by row as a user clicks. */
  static JTree browse(File file) throws Exception {
    // The file system tree is the one whose first row is the root "/"; its nodes carry File
    // objects as user objects.
    JTree tree = find(JTree.class, t -> t.getRowCount() > 0 && t.getPathForRow(0).getLastPathComponent().toString().equals("/"));
    onEdt(() -> {
      // The loop reads getRowCount anew each pass, so children inserted below an expanded row are
      // visited in the same sweep.
      for (int row = 0; row < tree.getRowCount(); row++) {
        File f = (File) ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
        // Expands only ancestors of the file: f's path must be a prefix ending at a separator.
        // Example: file /h/docs, row /h/doc: the prefix matches but charAt(6) is 's', so the row
        // is skipped. The root needs its own case, since "/" is followed by a name, not '/'.
        if (file.getPath().startsWith(f.getPath()) && (file.equals(f) || file.getPath().charAt(f.getPath().length()) == '/'
            || f.getPath().equals("/"))) {
          if (file.equals(f)) {
            tree.setSelectionRow(row);
            break;
          }
          // Expanding rather than selecting keeps the walk going down until the file itself is
          // reached.
          tree.expandRow(row);
        }
      }
      return null;
    });
    return tree;
  }

  /**
   * Selects docs in the tree, reports its children and the active selection, then edits
   * docs/a.txt, saves it and saves it as b.txt.
   */
  static void browseAndEditFiles() throws Exception {
    start();
    File docs = new File(System.getProperty("user.home"), "docs");
    JTree tree = browse(docs);
    onEdt(() -> {
      // Fails the scenario if browse() never reached docs, since there is then no selected row.
      tree.expandRow(tree.getSelectionRows()[0]);
      return null;
    });
    // Keeps only rows whose parent node is docs, i.e. its direct children; the test expects [sub,
    // a.txt].
    say("folder", onEdt(() -> IntStream.range(0, tree.getRowCount()).mapToObj(r -> tree.getPathForRow(r))
        .filter(p -> p.getPathCount() > 1 && docs.equals(((DefaultMutableTreeNode) p.getParentPath().getLastPathComponent())
            .getUserObject())).map(p -> ((File) ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject()).getName()).toList()));
    // The test expects the home folder here, not docs.
    say("selection", Arrays.toString(find(com.lf.commons.docking.filesys.FileSystemWindow.class, w -> true).getActiveSelection()));
    click(item("Edit File..."));
    choose(new File(docs, "a.txt"));
    // Found by its content, which also proves the file has been loaded.
    javax.swing.JEditorPane editor = find(javax.swing.JEditorPane.class, e -> e.isShowing() && e.getText().contains("first line"));
    onEdt(() -> {
      // Appends at the document's end, after "first line\n".
      editor.getDocument().insertString(editor.getDocument().getLength(), "added line\n", null);
      return null;
    });
    focus(editor, new java.awt.Point(5, 5));
    // Up to 5 s for Save to become enabled once the focused editor has handed the window its
    // action.
    for (int i = 0; i < 50 && !item("Save").isEnabled(); i++) Thread.sleep(100);
    click(item("Save"));
    // Save turning disabled again is taken as the sign that writing finished.
    for (int i = 0; i < 50 && item("Save").isEnabled(); i++) Thread.sleep(100);
    click(item("Save As..."));
    choose(new File(docs, "b.txt"));
    for (int i = 0; i < 50 && !new File(docs, "b.txt").exists(); i++) Thread.sleep(100);
  }

  /**
   * Sets the search pattern "*.TXT", focuses the selected docs folder and runs Find; prints the
   * tab title and the sorted results.
   */
  static void findFilesUnderTheSelectedFolder() throws Exception {
    start();
    File docs = new File(System.getProperty("user.home"), "docs");
    JTree tree = browse(docs);
    click(item("Search"));
    com.lf.commons.docking.search.FileSearchOptionsView options = find(com.lf.commons.docking.search.FileSearchOptionsView.class, v -> true);
    onEdt(() -> {
      List<JTextField> fields = new ArrayList<>();
      collect(options, JTextField.class, fields);
      // The test expects both a.txt and c.TXT to match and e.txt outside docs to be left out.
      fields.get(0).setText("*.TXT");
      return null;
    });
    // Scrolled into view first, so the bounds, in tree coordinates, lie on screen.
    java.awt.Rectangle row = onEdt(() -> {
      tree.scrollPathToVisible(tree.getSelectionPath());
      return tree.getPathBounds(tree.getSelectionPath());
    });
    // Clicks 5 px into the selected row at half its height, so the click lands on the folder that
    // is already selected.
    focus(tree, new java.awt.Point(row.x + 5, row.y + row.height / 2));
    for (int i = 0; i < 50 && !item("Find...").isEnabled(); i++) Thread.sleep(100);
    click(item("Find..."));
    com.lf.commons.docking.filesys.FileSystemFindTab tab = find(com.lf.commons.docking.filesys.FileSystemFindTab.class, t -> true);
    javax.swing.JList<?> list = find(javax.swing.JList.class, l -> SwingUtilities.isDescendingFrom(l, tab));
    // Sorted, because the order of the results is not part of what the test asserts.
    say("find", onEdt(() -> tab.getTitle() + " " + IntStream.range(0, list.getModel().getSize())
        .mapToObj(i -> list.getModel().getElementAt(i).toString()).sorted().toList()));
  }

  /**
   * Connects to the FTP server, checks a.txt.md5, writes a SHA-256 file and a signature for a.txt,
   * enters "sub" and disconnects.
   */
  static void browseCheckAndSignOnAnFtpServer() throws Exception {
    start();
    // The test writes the URL to this file because the server's port is only known at run time.
    String url = Files.readString(Path.of(System.getProperty("user.home"), "url.txt")).trim();
    click(item("Connect..."));
    JDialog dialog = find(JDialog.class, d -> "Connect...".equals(d.getTitle()));
    onEdt(() -> {
      List<JTextField> fields = new ArrayList<>();
      collect(dialog, JTextField.class, fields);
      // Fields are filled by depth-first order: URL, user, password.
      fields.get(0).setText(url);
      fields.get(1).setText("tester");
      fields.get(2).setText("secret");
      return null;
    });
    click(button("OK"));
    com.lf.commons.docking.vfs.VFSSessionTab tab = find(com.lf.commons.docking.vfs.VFSSessionTab.class, t -> true);
    // A non-empty list means the server's root listing has arrived.
    javax.swing.JList<?> list = find(javax.swing.JList.class, l -> SwingUtilities.isDescendingFrom(l, tab) && l.getModel().getSize() > 0);
    say("root", onEdt(() -> IntStream.range(0, list.getModel().getSize()).mapToObj(i -> list.getModel().getElementAt(i).toString()).toList()));
    // the digest file on the server is checked from the session's context menu
    popup(list, "a.txt.md5");
    click(item("Check File"));
    // The results table is told apart by its last column being "Comment".
    JTable results = find(JTable.class, t -> t.getRowCount() > 0 && t.getColumnName(t.getColumnCount() - 1).equals("Comment"));
    say("check", rows(results));
    // a SHA-256 file for a.txt is written to the server from the same menu
    popup(list, "/a.txt");
    // Matching the parent popup's invoker to "Generate Checksum" keeps a same-named submenu under
    // another menu from being taken.
    javax.swing.JMenu sha256 = find(javax.swing.JMenu.class, m -> "SHA-256".equals(m.getText())
        && ((javax.swing.JPopupMenu) m.getParent()).getInvoker() instanceof javax.swing.JMenu g && "Generate Checksum".equals(g.getText()));
    click(Arrays.stream(sha256.getMenuComponents()).map(javax.swing.JMenuItem.class::cast).filter(i -> "Generate GNU File".equals(i.getText()))
        .findFirst().orElseThrow());
    // shown() waits up to 60 s for the message.
    say("generate", shown("created 1 URL"));
    // and its OpenPGP signature beside it, with the session's login
    popup(list, "/a.txt");
    javax.swing.JMenu signer = find(javax.swing.JMenu.class, m -> String.valueOf(m.getText()).startsWith("Signer")
        && ((javax.swing.JPopupMenu) m.getParent()).getInvoker() instanceof javax.swing.JMenu g && "Generate Signature".equals(g.getText()));
    click(Arrays.stream(signer.getMenuComponents()).map(javax.swing.JMenuItem.class::cast).filter(i -> "Generate ASCII File".equals(i.getText()))
        .findFirst().orElseThrow());
    // The expected message names the signature file's full URL beside a.txt.
    say("signed", shown("Created URL " + url + "a.txt.asc"));
    onEdt(() -> {
      // as a mouse click on the item does, the menu closes
      javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
      return null;
    });
    // into the folder "sub" with a double-click
    onEdt(() -> {
      // A click event with count 2 is dispatched straight to the list; the entry is also selected
      // first.
      int sub = IntStream.range(0, list.getModel().getSize()).filter(i -> list.getModel().getElementAt(i).toString().endsWith("/sub"))
          .findFirst().orElseThrow();
      list.setSelectedIndex(sub);
      java.awt.Rectangle cell = list.getCellBounds(sub, sub);
      list.dispatchEvent(new java.awt.event.MouseEvent(list, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 2, false));
      return null;
    });
    // Identity with the captured list plus a last entry ending in c.txt means the listing of "sub"
    // has replaced the root's.
    find(javax.swing.JList.class, l -> l == list && l.getModel().getSize() > 0 && l.getModel().getElementAt(l.getModel().getSize() - 1).toString().endsWith("c.txt"));
    say("sub", onEdt(() -> IntStream.range(0, list.getModel().getSize()).mapToObj(i -> list.getModel().getElementAt(i).toString()).toList()));
    // a click into the session gives it the focus, which hands it the Disconnect action
    focus(list, new java.awt.Point(5, 5));
    click(item("Disconnect"));
    // Up to 20 s for the session tab to stop showing; the test expects "open=false".
    for (int i = 0; i < 200 && tab.getComponent().isShowing(); i++) Thread.sleep(100);
    say("open", tab.getComponent().isShowing());
  }

  /** Selects the entry of the session's list whose URL ends with the text and opens its context menu. */
  static void popup(javax.swing.JList<?> list, String end) throws Exception {
    // Fails the scenario if no entry ends with the text; the first such entry is used.
    onEdt(() -> {
      int entry = IntStream.range(0, list.getModel().getSize()).filter(i -> list.getModel().getElementAt(i).toString().endsWith(end))
          .findFirst().orElseThrow();
      list.setSelectedIndex(entry);
      java.awt.Rectangle cell = list.getCellBounds(entry, entry);
      // A button-3 press marked as popup trigger, dispatched directly, so no pointer or focus is
      // involved.
      list.dispatchEvent(new java.awt.event.MouseEvent(list, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, true,
          java.awt.event.MouseEvent.BUTTON3));
      return null;
    });
  }

  /** The unlimited key-strength dialog on a Java whose policy limits key strength: set before the program first uses JCE. */
  static class LimitedPolicy {
    static {
      // Class.forName in GuiDriver.main initializes this class, running this block before
      // DigesterGUI.main starts.
      java.security.Security.setProperty("crypto.policy", "limited");
    }

    /**
     * Opens New Key Pair, declines the policy question and prints the question, the status line
     * and the key count.
     */
    static void declineTheUnlimitedPolicy() throws Exception {
      start();
      click(item("New Key Pair..."));
      // The test expects the label to read "The current Java policy limits keys to 128 bits."
      javax.swing.JLabel ask = find(javax.swing.JLabel.class, l -> l.getText() != null && l.getText().contains("limits keys to"));
      say("ask", ask.getText());
      click(button("Cancel"));
      say("status", find(javax.swing.JLabel.class, l -> l.getText() != null && l.getText().startsWith("Error: key strength")).getText());
      say("keys", DigestOptions.getUserStore().getKeys(null).length);
    }
  }

  /** Waits for a showing label or text component whose text contains the text; returns its text. */
  static String shown(String text) throws Exception {
    // Returns the whole label text for a label, but for a text component only the text searched
    // for. String.valueOf turns a null label text into "null", so no exception occurs.
    return find(javax.swing.JComponent.class, c -> c.isShowing() && (c instanceof javax.swing.JLabel
        && String.valueOf(((javax.swing.JLabel) c).getText()).contains(text) || c instanceof javax.swing.text.JTextComponent
        && ((javax.swing.text.JTextComponent) c).getText().contains(text))) instanceof javax.swing.JLabel l ? l.getText() : text;
  }

  /**
   * Tries a key pair with differing passphrases, then a connection to a closed port, printing both
   * messages and the key count.
   */
  static void errors() throws Exception {
    start();
    click(item("New Key Pair..."));
    JDialog dialog = find(JDialog.class, d -> "New OpenPGP Key Pair".equals(d.getTitle()));
    onEdt(() -> {
      List<JTextField> fields = new ArrayList<>();
      collect(dialog, JTextField.class, fields);
      fields.get(0).setText("Tester <tester@example.org>");
      // The two passphrase fields get different values, "one" and "two".
      fields.get(1).setText("one");
      fields.get(2).setText("two");
      return null;
    });
    click(button("OK"));
    say("mismatch", shown("The passphrases differ"));
    // Closes the message; the next line then checks that the key dialog itself is still showing.
    click(button("OK"));
    find(JDialog.class, d -> d == dialog && d.isShowing());
    click(button("Cancel"));
    Thread.sleep(500);
    say("keys", DigestOptions.getUserStore().getKeys(null).length);
    click(item("Connect..."));
    JDialog connect = find(JDialog.class, d -> "Connect...".equals(d.getTitle()));
    onEdt(() -> {
      List<JTextField> fields = new ArrayList<>();
      collect(connect, JTextField.class, fields);
      // url.txt points at a port nothing listens on.
      fields.get(0).setText(Files.readString(Path.of(System.getProperty("user.home"), "url.txt")).trim());
      return null;
    });
    click(button("OK"));
    say("connect", shown("could not be opened"));
  }

  /**
   * Collecting with Object.class gathers every component, then the type is tested; unlike find()
   * it does not enter JMenu contents.
   */
  static boolean has(java.awt.Component c, Class<?> type) {
    List<Object> found = new ArrayList<>();
    collect(c, Object.class, found);
    return found.stream().anyMatch(type::isInstance);
  }

  /**
   * Depth-first, a parent before its children, so index 0 is the first matching component in
   * container order; the scenarios' fields.get(0..2) rely on that.
   */
  static <T> void collect(java.awt.Component c, Class<T> type, List<T> found) {
    if (type.isInstance(c)) found.add(type.cast(c));
    if (c instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container) c).getComponents()) collect(child, type, found);
    }
  }

  @Test
  void keyPairMadeImportedExportedAndUsedByTheCommandLine() throws Exception {
    // A separate gpg home keeps the test away from the user's keyring.
    Path gnupg = Files.createDirectory(home.resolve("gnupg"));
    // Skips the test, rather than failing it, when gpg cannot make a key.
    assumeTrue(gpg(gnupg, "--quick-gen-key", "Friend <friend@example.org>", "ed25519", "sign", "never"), "gpg is needed");
    // friend.asc in home is what the scenario imports.
    assertTrue(gpg(gnupg, "--armor", "--output", home.resolve("friend.asc").toString(), "--export"));
    try {
      ChildJvm run = GuiDriver.run(home, KeysAndWindowsGuiTest.class.getName() + "#makeImportAndExportKeys");
      assertEquals(0, run.exitCode, run.toString());
      // The generated key's row must end "| true" and the imported key's "| false".
      assertTrue(run.out.contains("Tester <tester@example.org> | true") && run.out.contains("Friend <friend@example.org> | false"),
          run.toString());
      assertTrue(gpg(gnupg, "--import", home.resolve("export.asc").toString()), run.toString());
      // The key ID is the 0x plus 16 hex digits in the cell before the tester's name.
      java.util.regex.Matcher tester = java.util.regex.Pattern.compile("(0x[0-9A-F]{16}) \\| Tester").matcher(run.out);
      assertTrue(tester.find(), run.toString());
      String keyId = tester.group(1);
      assertTrue(run.out.contains("GUI urls={" + keyId + "=https://keys.example.org/tester.asc}"), run.toString());
      Path a = Files.writeString(home.resolve("a.txt"), "signed text\n");
      // The command line signs a.txt with the key made in the GUI; gpg then verifies it with the
      // exported public key.
      ChildJvm sign = ChildJvm.cli(home, "-generate", "-pgppertarget", "-extpgp", ".asc", "-pgpkey", keyId, "-targets", a.toString());
      assertTrue(gpg(gnupg, "--verify", a + ".asc", a.toString()), sign.toString());
    } finally {
      // Ends the gpg-agent that gpg runs for this gpg home, even when an assertion failed.
      new ProcessBuilder("gpgconf", "--homedir", gnupg.toString(), "--kill", "gpg-agent").start().waitFor();
    }
  }

  @Test
  void networkSessionBrowsesAndChecksOnAnFtpServerAndDisconnects() throws Exception {
    GenerateGuiTest.signingKey(home);
    // site is site/sub, so site.resolveSibling puts a.txt and its digest files in site, the
    // server's root.
    Path site = Files.createDirectories(home.resolve("site/sub"));
    Files.writeString(site.resolveSibling("a.txt"), "alpha\n");
    Files.writeString(site.resolve("c.txt"), "gamma\n");
    String md5 = java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("MD5").digest("alpha\n".getBytes()));
    // A digest file in "hash, two spaces, name" form for the scenario to check.
    Files.writeString(site.resolveSibling("a.txt.md5"), md5 + "  a.txt\n");
    // try-with-resources closes the server socket when the test ends.
    try (java.net.ServerSocket server = FtpServer.start(site.getParent())) {
      Files.writeString(home.resolve("url.txt"), "ftp://127.0.0.1:" + server.getLocalPort() + "/");
      ChildJvm run = GuiDriver.run(home, KeysAndWindowsGuiTest.class.getName() + "#browseCheckAndSignOnAnFtpServer");
      assertEquals(0, run.exitCode, run.toString());
      String url = "ftp://127.0.0.1:" + server.getLocalPort() + "/";
      // The root listing must be exactly sub, a.txt, a.txt.md5, in that order.
      assertTrue(run.out.contains("GUI root=[" + url + "sub, " + url + "a.txt, " + url + "a.txt.md5]"), run.toString());
      assertTrue(run.out.contains("GUI check=[" + url + "a.txt | MD5 | " + md5 + " | "), run.toString());
      String sha256 = java.util.HexFormat.of().formatHex(java.security.MessageDigest.getInstance("SHA-256").digest("alpha\n".getBytes()));
      // The written line marks the file with "*" after the hash.
      assertEquals(sha256 + " *a.txt\n", Files.readString(site.resolveSibling("a.txt.sha256")), run.toString());
      // written with the session's login (the server refuses anonymous ones), no timestamp error on FTP
      assertTrue(run.out.contains("GUI signed=") && Files.readString(site.resolveSibling("a.txt.asc")).startsWith("-----BEGIN PGP SIGNATURE-----"),
          run.toString());
      // After entering sub, the list holds the parent's URL and sub/c.txt.
      assertTrue(run.out.contains("GUI sub=[" + url + ", " + url + "sub/c.txt]") && run.out.contains("GUI open=false"), run.toString());
    }
  }

  @Test
  void limitedKeyStrengthAsksForTheUnlimitedPolicyAndDecliningKeepsOpenPgpOff() throws Exception {
    // The scenario lives in LimitedPolicy so its static block runs in the child JVM.
    ChildJvm run = GuiDriver.run(home, KeysAndWindowsGuiTest.LimitedPolicy.class.getName() + "#declineTheUnlimitedPolicy");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("The current Java policy limits keys to 128 bits."), run.toString());
    assertTrue(run.out.contains("GUI status=Error: key strength is limited to 128 bits, OpenPGP functionality cannot be used"), run.toString());
    assertTrue(run.out.contains("GUI keys=0"), run.toString());
  }

  @Test
  void fileSystemWindowBrowsesAndTheEditorSavesAndSavesAs() throws Exception {
    // docs is docs/sub; resolveSibling gives docs/a.txt.
    Path docs = Files.createDirectories(home.resolve("docs/sub"));
    Files.writeString(docs.resolveSibling("a.txt"), "first line\n");
    ChildJvm run = GuiDriver.run(home, KeysAndWindowsGuiTest.class.getName() + "#browseAndEditFiles");
    assertEquals(0, run.exitCode, run.toString());
    // docs.getParent() is the docs folder itself.
    assertTrue(run.out.contains("GUI folder=[sub, a.txt]") && run.out.contains("GUI selection=[" + docs.getParent() + "]"), run.toString());
    assertEquals("first line\nadded line\n", Files.readString(docs.resolveSibling("a.txt")), run.toString());
    assertEquals("first line\nadded line\n", Files.readString(docs.resolveSibling("b.txt")), run.toString());
  }

  @Test
  void findListsTheFilesMatchingThePatternUnderTheSelectedFolder() throws Exception {
    Path sub = Files.createDirectories(home.resolve("docs/sub"));
    // e.txt lies outside docs and d.md5 does not match, so only two files should be found.
    for (String name : new String[] {"docs/a.txt", "docs/sub/c.TXT", "docs/sub/d.md5", "e.txt"}) Files.writeString(home.resolve(name), name);
    ChildJvm run = GuiDriver.run(home, KeysAndWindowsGuiTest.class.getName() + "#findFilesUnderTheSelectedFolder");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("GUI find=Find \"*.TXT\" [" + sub.resolveSibling("a.txt") + ", " + sub.resolve("c.TXT") + "]"), run.toString());
  }

  @Test
  void mismatchedPassphrasesMakeNoKeyAndAnUnreachableServerIsReported() throws Exception {
    int closedPort;
    // Port 0 gets a free port; closing the socket leaves it without a listener, so the connection
    // should be refused.
    try (java.net.ServerSocket probe = new java.net.ServerSocket(0)) {
      closedPort = probe.getLocalPort();
    }
    Files.writeString(home.resolve("url.txt"), "ftp://127.0.0.1:" + closedPort + "/");
    ChildJvm run = GuiDriver.run(home, KeysAndWindowsGuiTest.class.getName() + "#errors");
    assertEquals(0, run.exitCode, run.toString());
    // No key may be stored after the mismatch.
    assertTrue(run.out.contains("GUI mismatch=The passphrases differ, or a field is empty.") && run.out.contains("GUI keys=0"), run.toString());
    assertTrue(run.out.contains("GUI connect=ftp://127.0.0.1:" + closedPort + "/ could not be opened: "), run.toString());
  }
}
