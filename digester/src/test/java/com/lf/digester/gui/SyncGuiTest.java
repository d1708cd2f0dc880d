package com.lf.digester.gui;

import static com.lf.digester.gui.GuiDriver.button;
import static com.lf.digester.gui.GuiDriver.click;
import static com.lf.digester.gui.GuiDriver.find;
import static com.lf.digester.gui.GuiDriver.onEdt;
import static com.lf.digester.gui.GuiDriver.say;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.gui.panels.CollapsiblePanel;
import com.lf.commons.gui.template.TemplatePanel;
import com.lf.digester.ChildJvm;
import com.lf.digester.docking.sync.SourceTargetPanel;
import com.lf.digester.docking.sync.SyncWindow;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Random;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The sync wizard, the Sync window and synchronizing, run as users run them, under Xvfb. */
class SyncGuiTest {

  @TempDir
  Path home;
  byte[] data = new byte[70000];

  @BeforeEach
  void trees() throws Exception {
    new Random(17).nextBytes(data);
    Files.write(Files.createDirectories(home.resolve("src/sub")).resolve("c.bin"), data);
    Files.writeString(home.resolve("src/a.txt"), "first");
    Files.createDirectories(home.resolve("dst"));
  }

  private static File file(String name) {
    return new File(System.getProperty("user.home"), name);
  }

  private static <T extends java.awt.Component> T named(Class<T> type, String name) throws Exception {
    return find(type, c -> name.equals(c.getName()) && c.isShowing());
  }

  /** Picks the folder in the wizard's chooser page and goes on. */
  private static void choose(String dir) throws Exception {
    JFileChooser chooser = find(JFileChooser.class, JFileChooser::isShowing);
    onEdt(() -> {
      chooser.setSelectedFiles(new File[] {file(dir)});
      return null;
    });
    AbstractButton next = button("Next");
    for (int i = 0; i < 50 && !onEdt(next::isEnabled); i++) Thread.sleep(100);
    click(next);
  }

  /** The wizard makes the mapping "Backup" from src to dst, with a GNU MD5 file per target. */
  static void wizard() throws Exception {
    click(button("Continue (")); // the community edition hint
    wizard("Backup");
  }

  /** Runs the wizard: the mapping with the name from src to dst, with a GNU MD5 file per target. */
  static void wizard(String mapping) throws Exception {
    click(button("Sync Wizard"));
    choose("src");
    choose("dst");
    JTextField name = named(JTextField.class, "textFieldName_I18N");
    onEdt(() -> {
      name.setText(mapping);
      return null;
    });
    click(named(JCheckBox.class, "checkBoxGNUTarget_I18N"));
    click(button("Next"));
    // Finish needs an algorithm for the GNU file
    JCheckBox md5 = (JCheckBox) inDialog("Sync Wizard", "MD5");
    JCheckBox sha1 = (JCheckBox) inDialog("Sync Wizard", "SHA-1");
    AbstractButton finish = inDialog("Sync Wizard", "Finish");
    for (JCheckBox preset : new JCheckBox[] {md5, sha1}) {
      if (onEdt(preset::isSelected)) click(preset);
    }
    Thread.sleep(300);
    say("finish.none", onEdt(finish::isEnabled));
    click(md5);
    Thread.sleep(300);
    click(finish);
    say("status", find(JLabel.class, l -> String.valueOf(l.getText()).startsWith("The new sync")).getText());
    Thread.sleep(1000); // the Sync window shows the new mapping on a thread of its own
  }

  static void makeMappingWithTheWizard() throws Exception {
    wizard();
    JComboBox<?> mapping = find(JComboBox.class, c -> c.isShowing() && String.valueOf(c.getSelectedItem()).equals("Backup"));
    say("mapping", onEdt(mapping::getSelectedItem));
    JTable sources = find(JTable.class, t -> t.isShowing() && t.getRowCount() == 1 && t.getColumnName(1).equals("Name"));
    say("source", onEdt(() -> sources.getValueAt(0, 1)));
    JComboBox<?> template = named(JComboBox.class, "comboBoxTemplates");
    say("template", onEdt(template::getSelectedItem));
    click(button("Exit"));
    Thread.sleep(20_000);
  }

  /** The wizard again, then the Sync window's rename: the second Finish makes its mapping too; a renamed one stays renamed. */
  static void again() throws Exception {
    wizard();
    TemplatePanel mappings = find(TemplatePanel.class, t -> t.isShowing() && "Backup".equals(t.getSelectedTemplate()));
    wizard("Daily");
    find(TemplatePanel.class, t -> t == mappings && "Daily".equals(t.getSelectedTemplate()));
    click(find(AbstractButton.class, b -> "Rename template".equals(b.getToolTipText()) && SwingUtilities.isDescendingFrom(b, mappings)));
    answer("Weekly");
    SwingUtilities.invokeLater(() -> mappings.setSelectedTemplate("Backup"));
    Thread.sleep(1000);
    click(button("Exit"));
    Thread.sleep(20_000);
  }

  /** @return the text the table shows in the cell */
  private static String cell(JTable table, int row, int column) {
    return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText().trim();
  }

  /** @return the button with the text in the showing dialog with the title */
  private static AbstractButton inDialog(String title, String text) throws Exception {
    return find(AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing() && b.getTopLevelAncestor() instanceof JDialog
        && title.equals(((JDialog) b.getTopLevelAncestor()).getTitle()));
  }

  /** Synchronizes, continues in the preview and says its rows and the results tab's comments. */
  static void synchronize(String round) throws Exception {
    AbstractButton synchronize = find(AbstractButton.class, b -> "Synchronize".equals(b.getText()) && b.isShowing());
    click(synchronize);
    if (round.equals("second")) {
      // the target chooser: cancelled first, then the set is chosen
      click(inDialog("Pre-selection Dialog", "Cancel"));
      say("second.cancelled", find(JLabel.class, l -> l.isShowing() && String.valueOf(l.getText()).endsWith("cancelled")).getText());
      click(synchronize);
      JCheckBox set = find(JCheckBox.class, b -> b.isShowing() && "Targets".equals(b.getText()));
      if (!onEdt(set::isSelected)) click(set);
      Thread.sleep(300);
      click(inDialog("Pre-selection Dialog", "OK"));
    }
    JDialog preview = find(JDialog.class, d -> d.isShowing() && "Transfer Preview".equals(d.getTitle()));
    JTable rows = find(JTable.class, t -> t.isShowing() && t.getTopLevelAncestor() == preview);
    say(round + ".preview", onEdt(() -> IntStream.range(0, rows.getRowCount())
        .mapToObj(r -> new File(cell(rows, r, 0)).getName()).sorted().toList()));
    click(inDialog("Transfer Preview", "Continue"));
    // the task dialog offers Close when the task is done
    AbstractButton close = find(AbstractButton.class, b -> "Close".equals(b.getText()) && b.isShowing()
        && b.getTopLevelAncestor() instanceof JDialog && ((JDialog) b.getTopLevelAncestor()).getTitle().startsWith("Synchronizing"));
    if (round.equals("first")) {
      JTabbedPane results = find(JTabbedPane.class, t -> t.isShowing() && t.indexOfTab("Sync Backup") >= 0);
      JTable table = find(JTable.class, t -> t.isShowing() && t.getColumnName(t.getColumnCount() - 1).equals("Comment")
          && t.getColumnName(0).equals("Source"));
      say(round + ".results", onEdt(() -> IntStream.range(0, table.getRowCount())
          .mapToObj(r -> new File(cell(table, r, 0)).getName() + " " + cell(table, r, 5)).sorted().toList())
          + " in " + onEdt(() -> results.getTitleAt(results.getSelectedIndex())));
    }
    click(close);
  }

  static void synchronizeTwice() throws Exception {
    wizard();
    synchronize("first");
    Files.writeString(file("src/a.txt").toPath(), "second");
    click(named(AbstractButton.class, "checkBoxPreselect_I18N"));
    Thread.sleep(1000);
    synchronize("second");
  }

  /** Types the text into the field of the showing dialog with an OK button and presses OK. */
  private static void answer(String text) throws Exception {
    AbstractButton ok = find(AbstractButton.class, b -> "OK".equals(b.getText()) && b.isShowing() && b.getTopLevelAncestor() instanceof JDialog);
    JTextField field = find(JTextField.class, f -> f.isShowing() && f.getTopLevelAncestor() == ok.getTopLevelAncestor());
    onEdt(() -> {
      field.setText(text);
      return null;
    });
    click(ok);
  }

  /** Picks the entry in the showing open dialog (a JFileChooser) and approves it. */
  private static void open(String name) throws Exception {
    JFileChooser chooser = find(JFileChooser.class, c -> c.isShowing() && c.getTopLevelAncestor() instanceof JDialog);
    onEdt(() -> {
      if (chooser.isMultiSelectionEnabled()) chooser.setSelectedFiles(new File[] {file(name)});
      else chooser.setSelectedFile(file(name));
      chooser.approveSelection();
      return null;
    });
  }

  /** Drops the entry on the panel as a file manager does; @return whether it was taken. */
  private static boolean drop(SourceTargetPanel panel, String name) throws Exception {
    Transferable files = new Transferable() {
      public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {DataFlavor.javaFileListFlavor};
      }

      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.javaFileListFlavor.equals(flavor);
      }

      public Object getTransferData(DataFlavor flavor) {
        return List.of(file(name));
      }
    };
    return onEdt(() -> panel.getTransferHandler().importData(new TransferHandler.TransferSupport(panel, files)));
  }

  /** Opens the popup menu of the target set's header as a right click does and picks the item. */
  private static void popup(String set, String item) throws Exception {
    JComponent header = find(CollapsiblePanel.class, c -> c.isShowing() && set.equals(c.getTitle())).getHeader();
    SwingUtilities.invokeLater(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 10, 5, 1, true, MouseEvent.BUTTON3)));
    click(button(item));
  }

  /** A mapping "Mirror" made in the Sync window: buttons, a target set, a drop, options. */
  static void editMappingInTheSyncWindow() throws Exception {
    click(button("Continue (")); // the community edition hint
    click(find(AbstractButton.class, b -> "Close".equals(b.getText()) && b.isShowing())); // the first time dialog
    SyncWindow window = find(SyncWindow.class, w -> true);
    JTabbedPane docking = find(JTabbedPane.class, t -> t.isShowing() && t.indexOfTab("Sync") >= 0 && t.indexOfTab("Check") >= 0);
    onEdt(() -> {
      docking.setSelectedIndex(docking.indexOfTab("Sync"));
      return null;
    });
    click(find(AbstractButton.class, b -> "New template".equals(b.getToolTipText()) && b.isShowing()));
    answer("Mirror");
    Thread.sleep(1000); // the window shows the new mapping on a thread of its own
    SourceTargetPanel sources = named(SourceTargetPanel.class, "panelSources");
    click(find(AbstractButton.class, b -> "buttonAddFile_I18N".equals(b.getName()) && b.getParent().getParent() == sources));
    open("src");
    AbstractButton sync = named(AbstractButton.class, "buttonSync_I18N");
    click(named(AbstractButton.class, "buttonAddTarget_I18N"));
    answer("Backup set");
    SourceTargetPanel target = find(SourceTargetPanel.class, p -> p.isShowing() && "Backup set".equals(p.getName()));
    say("syncable.before", onEdt(sync::isEnabled));
    say("dropped", drop(target, "dst"));
    Thread.sleep(1000); // the panel adds the entry on a thread of its own
    say("dropped.again", drop(target, "dst"));
    say("syncable", onEdt(sync::isEnabled));
    // the header popup adds a second, empty target set, which blocks Synchronize, then closes it
    popup("Backup set", "Add target set...");
    answer("Spare");
    find(CollapsiblePanel.class, c -> c.isShowing() && "Spare".equals(c.getTitle()));
    // the window updates the button on a thread of its own
    for (int i = 0; i < 100 && onEdt(sync::isEnabled); i++) Thread.sleep(100);
    say("syncable.spare", onEdt(sync::isEnabled));
    popup("Spare", "Close this");
    click(find(AbstractButton.class, b -> "Delete".equals(b.getText()) && b.isShowing() && b.getTopLevelAncestor() instanceof JDialog));
    Thread.sleep(1000);
    say("sets", onEdt(() -> Arrays.toString(window.getNamesTargetPanel())) + " " + onEdt(sync::isEnabled));
    // a generate template for the sources offers to take over its options
    JComboBox<?> template = find(JComboBox.class, c -> "comboBoxTemplates".equals(c.getName()) && SwingUtilities.isDescendingFrom(c, sources));
    SwingUtilities.invokeLater(() -> template.setSelectedIndex(1));
    click(find(AbstractButton.class, b -> "Apply Options".equals(b.getText()) && b.isShowing()));
    say("applied", find(JLabel.class, l -> l.isShowing() && String.valueOf(l.getText()).endsWith("applied")).getText());
    say("template", onEdt(template::getSelectedItem));
    // options: transfer all sources, with the sub-directories, no preview
    for (String name : new String[] {"radioButtonTransferAll_I18N", "checkBoxSubdirs_I18N", "-checkBoxPreview_I18N"}) {
      AbstractButton option = find(AbstractButton.class, b -> b.getName() != null && name.endsWith(b.getName()) && SwingUtilities.isDescendingFrom(b, window));
      if (onEdt(option::isSelected) == name.startsWith("-")) click(option);
    }
    // an invalid include expression blocks Synchronize until it is mended
    JTextField include = find(JTextField.class, f -> "textFieldInclude_I18N".equals(f.getName()) && SwingUtilities.isDescendingFrom(f, window));
    for (String regex : new String[] {"[", ""}) {
      onEdt(() -> {
        include.setText(regex);
        return null;
      });
      Thread.sleep(500);
      say("include." + regex, onEdt(sync::isEnabled) + " " + sync.getToolTipText());
    }
    TemplatePanel mappings = find(TemplatePanel.class, t -> SwingUtilities.isDescendingFrom(t, window));
    say("mapping", onEdt(mappings::getSelectedTemplate));
    click(button("Exit"));
    Thread.sleep(20_000);
  }

  private static String md5(byte[] bytes) throws Exception {
    return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
  }

  @Test
  void wizardCreatesMappingThatSyncWindowShowsAndCommandLineRuns() throws Exception {
    ChildJvm run = GuiDriver.run(home, SyncGuiTest.class.getName() + "#makeMappingWithTheWizard");
    assertEquals(0, run.exitCode, run.toString());
    assertTrue(run.out.contains("GUI finish.none=false"), run.toString());
    assertTrue(run.out.contains("GUI status=The new sync mapping has been activated"), run.toString());
    assertTrue(run.out.contains("GUI mapping=Backup"), run.toString());
    assertTrue(run.out.contains("GUI template=<My Sync1>"), run.toString());
    assertTrue(run.out.contains("GUI source=" + home.resolve("src")), run.toString());
    // no transfer by the wizard; the command line finds the stored mapping and runs it
    assertEquals(List.of(), List.of(home.resolve("dst").toFile().list()));
    ChildJvm cli = ChildJvm.cli(home, "-sync", "-syncmapping", "Backup");
    assertTrue(cli.out.contains("Target set \"Targets\": transferred"), cli.toString());
    assertArrayEquals(data, Files.readAllBytes(home.resolve("dst/sub/c.bin")));
    assertTrue(Files.readString(home.resolve("dst/sub/c.bin.md5")).startsWith(md5(data)), cli.toString());
  }

  @Test
  void wizardFinishesAgainAndRenamedMappingIsStoredUnderItsNewName() throws Exception {
    ChildJvm run = GuiDriver.run(home, SyncGuiTest.class.getName() + "#again");
    assertEquals(0, run.exitCode, run.toString());
    ChildJvm gone = ChildJvm.cli(home, "-sync", "-syncmapping", "Daily");
    assertTrue(gone.err.contains("Invalid sync mapping Daily"), gone.toString());
    ChildJvm cli = ChildJvm.cli(home, "-sync", "-syncmapping", "Weekly");
    assertTrue(cli.out.contains("Target set \"Targets\": transferred"), cli.toString());
  }

  @Test
  void syncWindowEditsMappingThatIsStoredWithTheSettings() throws Exception {
    ChildJvm run = GuiDriver.run(home, SyncGuiTest.class.getName() + "#editMappingInTheSyncWindow");
    assertEquals(0, run.exitCode, run.toString());
    // Synchronize waits for as many target entries as sources; a dropped entry is taken once
    assertTrue(run.out.contains("GUI syncable.before=false"), run.toString());
    assertTrue(run.out.contains("GUI dropped=true"), run.toString());
    assertTrue(run.out.contains("GUI dropped.again=false"), run.toString());
    assertTrue(run.out.contains("GUI syncable=true"), run.toString());
    assertTrue(run.out.contains("GUI syncable.spare=false"), run.toString());
    assertTrue(run.out.contains("GUI sets=[Backup set] true"), run.toString());
    assertTrue(run.out.contains("GUI include.[=false Sync not possible: include regular expression is invalid"), run.toString());
    assertTrue(run.out.contains("GUI include.=true"), run.toString());
    assertTrue(run.out.contains("GUI applied=The generate template options have been applied"), run.toString());
    assertTrue(run.out.contains("GUI template=<Default>"), run.toString());
    assertTrue(run.out.contains("GUI mapping=Mirror"), run.toString());
    // the stored mapping runs from the command line with the options chosen in the window: the
    // generate template (SHA-1 file per file) first, then all sources with sub-directories
    ChildJvm cli = ChildJvm.cli(home, "-sync", "-syncmapping", "Mirror");
    assertTrue(cli.out.contains("Skipping digest analysis (transfer all sources)"), cli.toString());
    assertTrue(cli.out.contains("Target set \"Backup set\": transferred 4 files of 4"), cli.toString());
    assertArrayEquals(data, Files.readAllBytes(home.resolve("dst/sub/c.bin")));
    assertEquals("first", Files.readString(home.resolve("dst/a.txt")));
    String sha1 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data));
    assertTrue(Files.readString(home.resolve("dst/sub/c.bin.sha")).startsWith(sha1), cli.toString());
  }

  @Test
  void synchronizeRunsTemplatePreviewAndCopiesWhatDiffers() throws Exception {
    ChildJvm run = GuiDriver.run(home, SyncGuiTest.class.getName() + "#synchronizeTwice");
    assertEquals(0, run.exitCode, run.toString());
    // the generate template (GNU MD5 per file, XML per folder preset) made the digest files first;
    // all is new on the first run
    assertTrue(run.out.contains("GUI first.preview=[a.txt, a.txt.md5, c.bin, c.bin.md5, summary.digest, summary.digest]"), run.toString());
    assertTrue(run.out.contains("GUI first.results=[a.txt Transferred, a.txt.md5 Transferred, c.bin Transferred, "
        + "c.bin.md5 Transferred, summary.digest Transferred, summary.digest Transferred] in Sync Backup"), run.toString());
    // a cancelled target chooser stops the run; then only the changed file and the digest files
    // of its folder differ
    assertTrue(run.out.contains("GUI second.cancelled=Target set pre-selection was cancelled"), run.toString());
    assertTrue(run.out.contains("GUI second.preview=[a.txt, a.txt.md5, summary.digest]"), run.toString());
    assertArrayEquals(data, Files.readAllBytes(home.resolve("dst/sub/c.bin")));
    assertEquals("second", Files.readString(home.resolve("dst/a.txt")));
    assertTrue(Files.readString(home.resolve("dst/a.txt.md5")).startsWith(md5("second".getBytes())), run.toString());
  }
}
