/*
 * Drives the GUI's check features end to end. Each @Test writes sample files under a temporary
 * home, then GuiDriver.run starts a separate JVM that runs one static scenario method named as
 * "class#method". The test then asserts on the "GUI key=value" lines that the scenario prints
 * through say. Scenarios run inside the GUI's JVM and find their files through user.home, so they
 * see what the test wrote under home/data. Each scenario calls start first, and results(n) counts
 * results tables, so the nth check of a scenario is read with n.
 */
package com.lf.digester.gui;

import static com.lf.digester.TestFiles.*;
import static com.lf.digester.gui.GuiDriver.button;
import static com.lf.digester.gui.GuiDriver.click;
import static com.lf.digester.gui.GuiDriver.find;
import static com.lf.digester.gui.GuiDriver.onEdt;
import static com.lf.digester.gui.GuiDriver.say;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.digester.ChildJvm;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.result.DigestResult;
import com.sun.net.httpserver.HttpServer;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The GUI's check jobs, run as users run them, under Xvfb. */
class CheckGuiTest {

  /**
   * Per-test temporary folder handed to GuiDriver.run and ChildJvm.cli; the scenarios reach its
   * data subfolder as user.home/data, and the download assertions look under it too.
   */
  @TempDir
  Path home;

  // --- scenarios, run in the GUI's JVM; the test made the files under user.home/data ---

  /** Passes the start hint and closes the first-time dialog of a fresh install. */
  static void start() throws Exception {
    SessionTest.continueHint();
    // Only the Close button owned by this dialog is clicked, so a Close button in another window
    // is not matched.
    JDialog first = find(JDialog.class, d -> "First Time Dialog".equals(d.getTitle()));
    click(find(AbstractButton.class, b -> "Close".equals(b.getText()) && owner(b) == first));
    // Polls at most 100 times at 100 ms, about ten seconds, until the dialog is hidden, so later
    // searches do not hit its components; it does not fail if the dialog stays up.
    for (int i = 0; i < 100 && onEdt(first::isShowing); i++) Thread.sleep(100);
  }

  /**
   * With an empty name this yields the data folder itself, which several scenarios select or turn
   * into a URI.
   */
  static File data(String name) {
    return new File(System.getProperty("user.home"), "data/" + name);
  }

  /** Waits for the results tab number n (1 = the first of this run) and prints its digest rows. */
  static void results(int n) throws Exception {
    // Polls at most 600 times at 100 ms, about a minute; if fewer than n tables exist by then,
    // get(n - 1) throws and the scenario fails.
    for (int i = 0; i < 600 && digestTables().size() < n; i++) Thread.sleep(100);
    JTable table = digestTables().get(n - 1);
    // Each row becomes "name algorithm status" from the file name in column 0 and the DigestResult
    // in the last column, e.g. "b.txt MD5 5"; sorting makes the printed line independent of the
    // table's row order, matching the tests' alphabetical expectations.
    say("rows" + n, onEdt(() -> IntStream.range(0, table.getRowCount()).mapToObj(r -> {
      DigestResult d = (DigestResult) table.getValueAt(r, table.getColumnCount() - 1);
      return new File(String.valueOf(table.getValueAt(r, 0))).getName() + " " + d.getAlgorithm() + " " + d.getStatus();
    }).sorted().collect(Collectors.joining(", "))));
    // Prints the first label starting with "Calculated", the status summary that the tests compare
    // in full.
    say("status" + n, find(JLabel.class, l -> l.getText() != null && l.getText().startsWith("Calculated")).getText());
  }

  /**
   * Gathers the digest tables of all windows on the EDT, depth-first in component order; results
   * takes the nth entry of this list as the nth run.
   */
  static List<JTable> digestTables() throws Exception {
    return onEdt(() -> {
      List<JTable> tables = new ArrayList<>();
      for (Window w : Window.getWindows()) collect(w, tables);
      return tables;
    });
  }

  private static void collect(Component c, List<JTable> tables) {
    // A digest table is recognised by exactly six columns with "Algorithm" as column 1, which
    // keeps other tables, such as the quick check's URL table, out of the count.
    if (c instanceof JTable t && t.getColumnCount() == 6 && "Algorithm".equals(t.getColumnName(1))) tables.add(t);
    if (c instanceof java.awt.Container p) for (Component child : p.getComponents()) collect(child, tables);
  }

  static void selectInFileSystem(File file) throws Exception {
    onEdt(() -> {
      // Shows and selects the file in the file system window of the main window's docking manager;
      // it runs on the EDT because it changes Swing components.
      FileSystemWindow.searchWindowAndShowEntry(file, AppContext.getInstance().getMainWindow().dockingManager);
      return null;
    });
  }

  static AbstractButton named(String name) throws Exception {
    // Requiring showing and enabled skips a same-named button in a hidden window or one that is
    // not yet usable.
    return find(AbstractButton.class, b -> name.equals(b.getName()) && b.isShowing() && b.isEnabled());
  }

  /** Clicks the button of a dialog that shows the text and prints the text. */
  static void answer(String key, String text, String button) throws Exception {
    // The dialog is the one whose labels or text components contain the text; the key then prints
    // the expected text itself, so the line appears only once such a dialog was found.
    JDialog dialog = find(JDialog.class, d -> has(d, text));
    say(key, text);
    // The button is looked up only inside that dialog.
    click(find(AbstractButton.class, b -> button.equals(b.getText()) && owner(b) == dialog));
  }

  /** Waits for the item of a popup menu and closes the menu, as a click on the item does. */
  static AbstractButton menuItem(String text) throws Exception {
    // The item's parent is the popup menu; hiding it on the EDT leaves the caller to click the
    // item, and the menu does not stay open over later searches.
    AbstractButton item = button(text);
    onEdt(() -> {
      item.getParent().setVisible(false);
      return null;
    });
    return item;
  }

  private static boolean has(Component c, String text) {
    // Recursive depth-first search through labels and text components; a label with null text is
    // skipped.
    if (c instanceof JLabel l && l.getText() != null && l.getText().contains(text)) return true;
    if (c instanceof JTextComponent t && t.getText().contains(text)) return true;
    if (c instanceof java.awt.Container p) for (Component child : p.getComponents()) if (has(child, text)) return true;
    return false;
  }

  /**
   * Used to scope searches to one dialog by comparing window ancestors.
   */
  private static Window owner(Component c) {
    return javax.swing.SwingUtilities.getWindowAncestor(c);
  }

  static void checkFilesFromTheFileDialog() throws Exception {
    start();
    click(button("Check Files"));
    JFileChooser chooser = find(JFileChooser.class, c -> true);
    // Prints the descriptions of all choosable filters; the test checks that the digest file types
    // are offered in order.
    say("filters", onEdt(() -> Arrays.stream(chooser.getChoosableFileFilters()).map(FileFilter::getDescription).toList()));
    onEdt(() -> {
      // Selects three digest files of different formats, GNU, BSD and XML, and approves as the
      // Open button would.
      chooser.setSelectedFiles(new File[] {data("sums.md5"), data("a.txt.sha1"), data("c.txt.digest")});
      chooser.approveSelection();
      return null;
    });
    results(1);
  }

  static void checkTheSelectedFolderAndShowItsCommand() throws Exception {
    start();
    selectInFileSystem(data(""));
    // Checks the folder selected in the file system window with the Check window's current
    // options.
    click(named("buttonCheck_I18N"));
    results(1);
    // For both the CLI and Ant buttons, prints the shown text with every whitespace run collapsed
    // to one space, so the command sits on one output line that the test can cut at the line end
    // and parse.
    for (String name : new String[] {"buttonCLIArgs_I18N", "buttonAnt_I18N"}) {
      click(named(name));
      JDialog dialog = find(JDialog.class, d -> "Check Options".equals(d.getTitle()));
      JTextComponent text = find(JTextComponent.class, t -> owner(t) == dialog);
      say(name, onEdt(text::getText).replaceAll("\\s+", " "));
      click(find(AbstractButton.class, b -> "Close".equals(b.getText()) && owner(b) == dialog));
      // Waits up to about ten seconds for the dialog to close before the next button is clicked.
      for (int i = 0; i < 100 && onEdt(dialog::isShowing); i++) Thread.sleep(100);
    }
    // without the MD5 extension the folder's sums.md5 is not read
    click(named("checkBoxMD5_I18N"));
    // A second check with MD5 switched off opens a second results tab, read as results(2).
    click(named("buttonCheck_I18N"));
    results(2);
  }

  static void checkFromContextMenusAndByOpeningDigestFiles() throws Exception {
    start();
    selectInFileSystem(data("sums.md5"));
    // The tree with a selection is taken to be the file system window's, as selectInFileSystem
    // just selected an entry.
    JTree tree = find(JTree.class, t -> t.getSelectionPath() != null);
    onEdt(() -> {
      Rectangle r = tree.getPathBounds(tree.getSelectionPath());
      // A synthetic right-button press with popupTrigger true, 5 pixels inside the selected row's
      // bounds, opens the tree's context menu.
      tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
      return null;
    });
    click(menuItem("Check File"));
    results(1);
    selectInFileSystem(data("a.txt.sha1"));
    onEdt(() -> {
      Rectangle r = tree.getPathBounds(tree.getSelectionPath());
      // A synthetic left click with click count 2 on the selected row opens the file, which starts
      // a check of a.txt.sha1.
      tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1));
      return null;
    });
    results(2);
    // the same in the Network window, on a session of the folder (the tool bar's Connect...)
    click(find(AbstractButton.class, b -> "Connect...".equals(b.getToolTipText()) && b.isShowing()));
    JDialog connect = find(JDialog.class, d -> "Connect...".equals(d.getTitle()));
    JTextField url = find(JTextField.class, f -> owner(f) == connect);
    onEdt(() -> {
      // Enters the data folder as a file: URI so the network window opens a session on it.
      url.setText(data("").toURI().toString());
      return null;
    });
    // OK is looked up in the same window as the URL field.
    click(find(AbstractButton.class, b -> "OK".equals(b.getText()) && owner(b) == owner(url)));
    // Waits for a showing list whose last entry ends with sums.md5, i.e. the session's listing of
    // the data folder has loaded.
    JList<?> list = find(JList.class, l -> l.isShowing() && l.getModel().getSize() > 0
        && l.getModel().getElementAt(l.getModel().getSize() - 1).toString().endsWith("sums.md5"));
    // Repeats both ways in the network list: n = 3 opens the context menu on sums.md5 and clicks
    // Check File, n = 4 double-clicks a.txt.sha1; each run opens the next results tab.
    for (int n = 3; n <= 4; n++) {
      boolean menu = n == 3;
      String name = menu ? "sums.md5" : "a.txt.sha1";
      onEdt(() -> {
        // getAsInt throws if no entry ends with the name.
        int index = IntStream.range(0, list.getModel().getSize())
            .filter(i -> list.getModel().getElementAt(i).toString().endsWith(name)).findFirst().getAsInt();
        list.setSelectedIndex(index);
        Rectangle r = list.getCellBounds(index, index);
        list.dispatchEvent(new MouseEvent(list, menu ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5,
            menu ? 1 : 2, menu, menu ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
        return null;
      });
      if (menu) click(menuItem("Check File"));
      results(n);
    }
  }

  static void quickCheckUrlsAndALocalPath() throws Exception {
    start();
    // The HTTP base URL comes from url.txt, written by the test, because the scenario runs in
    // another JVM.
    String base = Files.readString(data("url.txt").toPath()).trim();
    MainWindow window = AppContext.getInstance().getMainWindow();
    // Go is read before any input; the test expects it disabled.
    say("goEmpty", onEdt(window.buttonGo_I18N::isEnabled));
    onEdt(() -> {
      // A path to a file that does not exist should produce the quick check's access error label,
      // printed under "missing".
      window.fieldQuickCheck_I18N.setInputText(data("missing.md5").getPath());
      return null;
    });
    click(window.buttonGo_I18N);
    say("missing", find(JLabel.class, l -> l.getText() != null && l.getText().startsWith("The quick check")).getText());
    onEdt(() -> {
      window.fieldQuickCheck_I18N.setInputText(base + "r.bin");
      return null;
    });
    say("goFilled", onEdt(window.buttonGo_I18N::isEnabled));
    click(window.buttonGo_I18N);
    JButton download = (JButton) button("Download");
    // The candidate table has "URL" as column 1 and two rows; both URLs are printed.
    JTable urls = find(JTable.class, t -> "URL".equals(t.getColumnName(1)) && t.getRowCount() == 2);
    say("candidates", onEdt(() -> urls.getValueAt(0, 1) + " " + urls.getValueAt(1, 1)));
    click(download);
    results(1);
    // a URL without digest file: the algorithms are asked for
    onEdt(() -> {
      // s.dat has no digest file on the server, so after Download the Algorithm Dialog asks for
      // algorithms; its OK keeps the preset choice, which the test expects to yield MD5 and SHA-1
      // rows.
      window.fieldQuickCheck_I18N.setInputText(base + "s.dat");
      return null;
    });
    click(window.buttonGo_I18N);
    click(button("Download"));
    find(JDialog.class, d -> "Algorithm Dialog".equals(d.getTitle()));
    click(button("OK"));
    results(2);
    // a local path
    onEdt(() -> {
      // A local digest file path checks a.txt as a third run.
      window.fieldQuickCheck_I18N.setInputText(data("a.txt.sha1").getPath());
      return null;
    });
    click(window.buttonGo_I18N);
    results(3);
  }

  static void compareASelectedDigest() throws Exception {
    start();
    selectInFileSystem(data("sums.md5"));
    click(named("buttonCheck_I18N"));
    results(1);
    // Row 0's column 2 holds the digest as hex text, used as the value to compare against.
    JTable table = digestTables().get(0);
    String hex = onEdt(() -> {
      table.setRowSelectionInterval(0, 0);
      return String.valueOf(table.getValueAt(0, 2));
    });
    onEdt(() -> {
      // Opens the table's popup menu directly at (5, 5) instead of through a synthetic mouse
      // event.
      table.getComponentPopupMenu().show(table, 5, 5);
      return null;
    });
    click(menuItem("Compare Digest"));
    JDialog dialog = find(JDialog.class, d -> "Compare Digest".equals(d.getTitle()));
    // First value: the same digest in upper case with surrounding spaces, expected to match;
    // second: the first two hex characters replaced by "00", expected to differ.
    for (String value : new String[] {" " + hex.toUpperCase() + " ", "00" + hex.substring(2)}) {
      JTextComponent field = find(JTextComponent.class, t -> t.isEditable() && t.isShowing() && owner(t) == dialog);
      onEdt(() -> {
        field.setText(value);
        return null;
      });
      click(find(AbstractButton.class, b -> "Compare".equals(b.getText()) && owner(b) == dialog));
      // Gives the dialog half a second to update its result label before it is read.
      Thread.sleep(500);
      // Both result texts begin with "Di", so one search matches either outcome within this
      // dialog.
      say("compare", find(JLabel.class, l -> l.getText() != null && l.getText().startsWith("Di") && owner(l) == dialog).getText());
    }
  }

  static void limits() throws Exception {
    start();
    var config = AppContext.getInstance().getSettings().getConfiguration();
    // A file limit of 1 makes the folder check ask first; the expected question names 2 files
    // though the folder holds four.
    config.setInt("OptionsLimits:maxFiles", 1);
    selectInFileSystem(data(""));
    click(named("buttonCheck_I18N"));
    answer("askFiles", "Do you really want to process 2 files?", "Cancel");
    say("cancelled", find(JLabel.class, l -> l.getText() != null && l.getText().contains("cancel")).getText());
    config.setInt("OptionsLimits:maxFiles", 1000);
    // With the file limit raised, a length limit of 10 bytes triggers the second question: 19
    // bytes equals a.txt (6 bytes) plus the changed b.txt (13 bytes).
    config.setObject("OptionsLimits:maxLength", "10");
    click(named("buttonCheck_I18N"));
    // Yes lets the check run, so one results tab appears.
    answer("askLength", "Do you really want to process 19 bytes of data?", "Yes");
    results(1);
  }

  // --- tests ---

  /** data/: a.txt, b.txt (changed since sums.md5 was written), sums.md5 (GNU), a.txt.sha1 (BSD). */
  private Path files() throws Exception {
    Path dir = home.resolve("data");
    // Both targets are written first so sums.md5 holds their original MD5 digests.
    Path a = write(dir.resolve("a.txt"), "alpha\n");
    Path b = write(dir.resolve("b.txt"), "beta\n");
    write(dir.resolve("sums.md5"), hex("MD5", a) + " *a.txt\n" + hex("MD5", b) + " *b.txt\n");
    write(dir.resolve("a.txt.sha1"), "SHA1 (a.txt) = " + hex("SHA-1", a) + "\n");
    // Rewriting b.txt after sums.md5 makes its MD5 row mismatch while a.txt still matches.
    write(b, "beta changed\n");
    return dir;
  }

  private ChildJvm run(String scenario) throws Exception {
    // The child JVM runs the named static scenario; a non-zero exit code fails the test with the
    // captured run as message.
    ChildJvm run = GuiDriver.run(home, CheckGuiTest.class.getName() + "#" + scenario);
    assertEquals(0, run.exitCode, run.toString());
    return run;
  }

  @Test
  void checkFilesChosenInTheFileDialog() throws Exception {
    Path dir = files();
    // The CLI writes an XML digest file for c.txt with SHA-256, giving the file dialog a third
    // format to open.
    write(dir.resolve("c.txt"), "gamma\n");
    ChildJvm.cli(home, "-generate", "-sha256", "-xmlpertarget", dir.resolve("c.txt").toString());
    ChildJvm run = run("checkFilesFromTheFileDialog");
    // The printed filter descriptions must include these three in this order.
    assertTrue(run.out.contains("Digester XML File, PGP Signature File, MD2 Digest File"), run.toString());
    assertTrue(run.out.contains("GUI rows1=a.txt MD5 4, a.txt SHA1 4, b.txt MD5 5, c.txt SHA-256 4"), run.toString());
    assertTrue(run.out.contains("GUI status1=Calculated 4 digests, checked 3 target files (3 OK, 1 mismatched)"), run.toString());
  }

  @Test
  void checkWindowChecksTheSelectedFolderAndShowsItsCommand() throws Exception {
    Path dir = files();
    ChildJvm run = run("checkTheSelectedFolderAndShowItsCommand");
    assertTrue(run.out.contains("GUI rows1=a.txt MD5 4, a.txt SHA1 4, b.txt MD5 5"), run.toString());
    assertTrue(run.out.contains("GUI buttonAnt_I18N=<?xml") && run.out.contains("<arg file=\"" + dir + "\" />"), run.toString());
    // the command line shown gives the same result
    String command = run.out.split("GUI buttonCLIArgs_I18N=digestercli ")[1].split("\n")[0];
    List<String> args = new ArrayList<>();
    // Splits on whitespace while keeping a double-quoted argument, such as a path with spaces, as
    // one token without its quotes.
    Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(command);
    while (m.find()) args.add(m.group(1) != null ? m.group(1) : m.group(2));
    assertTrue(args.containsAll(List.of("-check", "-md5", "-sha1", "-targets", dir.toString())), command);
    // Running the shown arguments through the CLI must give the same summary as the GUI's first
    // check.
    ChildJvm cli = ChildJvm.cli(home, args.toArray(new String[0]));
    assertTrue((cli.out + cli.err).contains("Calculated 3 digests, checked 2 target files (2 OK, 1 mismatched)"), cli.toString());
    // The trailing newline makes sure the run without MD5 produced only the SHA1 row.
    assertTrue(run.out.contains("GUI rows2=a.txt SHA1 4\n"), run.toString());
  }

  @Test
  void contextMenuAndOpeningADigestFileCheckIt() throws Exception {
    files();
    ChildJvm run = run("checkFromContextMenusAndByOpeningDigestFiles");
    assertTrue(run.out.contains("GUI rows1=a.txt MD5 4, b.txt MD5 5"), run.toString());
    assertTrue(run.out.contains("GUI rows2=a.txt SHA1 4"), run.toString());
    assertTrue(run.out.contains("GUI rows3=a.txt MD5 4, b.txt MD5 5"), run.toString());
    assertTrue(run.out.contains("GUI rows4=a.txt SHA1 4"), run.toString());
  }

  @Test
  void quickCheckOfUrlsDownloadsAndChecksThem() throws Exception {
    Path site = home.resolve("site");
    // r.bin gets a GNU MD5 file next to it on the site; s.dat gets none.
    Path r = write(site.resolve("r.bin"), "remote data\n");
    write(site.resolve("r.bin.md5"), hex("MD5", r) + " *r.bin\n");
    write(site.resolve("s.dat"), "standalone\n");
    // The server is stopped in finally whatever the outcome of the scenario.
    HttpServer server = serve(site);
    try {
      String base = base(server);
      write(files().resolve("url.txt"), base);
      ChildJvm run = run("quickCheckUrlsAndALocalPath");
      assertTrue(run.out.contains("GUI goEmpty=false") && run.out.contains("GUI goFilled=true"), run.toString());
      assertTrue(run.out.contains("GUI missing=The quick check target cannot be accessed"), run.toString());
      assertTrue(run.out.contains("GUI rows1=r.bin MD5 4"), run.toString());
      assertTrue(run.out.contains("GUI rows2=s.dat MD5 1, s.dat SHA-1 1"), run.toString());
      assertTrue(run.out.contains("GUI rows3=a.txt SHA1 4"), run.toString());
      // the downloads are kept in the application's download folder
      Path downloads = home.resolve("cfg/download");
      assertEquals(hex("MD5", r), hex("MD5", downloads.resolve("r.bin")));
      assertEquals(Files.readString(site.resolve("s.dat")), Files.readString(downloads.resolve("s.dat")));
    } finally {
      server.stop(0);
    }
  }

  @Test
  void compareDialogComparesASelectedDigest() throws Exception {
    files();
    ChildJvm run = run("compareASelectedDigest");
    // Both compare results must appear consecutively, the match first.
    assertTrue(run.out.contains("GUI compare=Digests match\nGUI compare=Different digests!"), run.toString());
  }

  @Test
  void dataLimitsAskBeforeLargeChecks() throws Exception {
    files();
    ChildJvm run = run("limits");
    // The questions and the cancel message must come in this order.
    assertTrue(run.out.contains("GUI askFiles=Do you really want to process 2 files?\nGUI cancelled=Checking was cancelled\nGUI askLength="), run.toString());
    assertTrue(run.out.contains("GUI rows1=a.txt MD5 4, a.txt SHA1 4, b.txt MD5 5"), run.toString());
  }
}
