package com.lf.digester.docking.result;

import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingUtils;
import com.lf.commons.docking.tabbed.TabListener;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.docking.tabbed.TabbedWindowTab;
import com.lf.commons.gui.ActionDelegate;
import com.lf.commons.gui.ActionGroup;
import com.lf.commons.gui.table.CellItem;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.FileTypeProvider;
import com.lf.commons.status.StatusMessage;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.DurationFormat;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.dialog.CompareDialog;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.vfs2.FileObject;

/**
 * The results tab of a generate or check run: the digests calculated for files and URLs, the
 * digest files and the digest URLs that were written (generate) or read (check), each in a table
 * of its own. It forwards tab events to the registered TabListeners. Sibling of
 * {@link TransferResultsTab}.
 */
public class GenerateResultsTab extends javax.swing.JPanel implements TabbedWindowTab, ActionDelegate {
  protected String              title = null;
  protected Icon                icon = null;
  protected StatusMessage       message = null;
  protected TabbedWindow        tabbedWindow = null;
  protected boolean             closeAllowed = true;

  /**
   * These names are matched literally in startControl and processAction.
   */
  protected String[]            supportedActions = new String[] { "Close Tab", "Refresh", "Hide Window", "Help" };
  protected ActionGroup[]       actions = null;
  protected Vector              listeners = new Vector (0);
  protected String              helpID = null;

  /**
   * Creates the tab.
   *
   * @param fileDigests DigestResults of files
   * @param digestFiles FileResults of the digest files written (generate) or read (check)
   * @param urlDigests DigestResults of URLs
   * @param digestURLs URLResults of the digest URLs written or read
   * @param title the tab title
   * @param icon the tab icon (the task's icon)
   * @param message the status message shown with the tab
   * @param checkMode true for a check run, false for a generate run
   * @param typeProvider the file type provider of a check run (not needed to show the results)
   */
  @Localized(entries = {
      @MessageEntry(key = "TAB_DIGESTS", text = "Digests"),
      @MessageEntry(key = "TAB_FILES_READ", text = "Digest Files Read"),
      @MessageEntry(key = "TAB_FILES_WRITTEN", text = "Digest Files Written"),
      @MessageEntry(key = "TAB_URLS_READ", text = "Digest URLs Read"),
      @MessageEntry(key = "TAB_URLS_WRITTEN", text = "Digest URLs Written"),
      @MessageEntry(key = "COLUMN_TARGET", text = "Target"),
      @MessageEntry(key = "COLUMN_ALGORITHM", text = "Algorithm"),
      @MessageEntry(key = "COLUMN_DIGEST", text = "Digest"),
      @MessageEntry(key = "COLUMN_DURATION", text = "t/s"),
      @MessageEntry(key = "COLUMN_SIZE", text = "Size"),
      @MessageEntry(key = "COLUMN_TYPE", text = "Type"),
      @MessageEntry(key = "COLUMN_DIGESTS", text = "Digests"),
      @MessageEntry(key = "COLUMN_FOLDER", text = "Folder"),
      @MessageEntry(key = "COLUMN_COMMENT", text = "Comment"),
      @MessageEntry(key = "TYPE_1", text = "GNU"),
      @MessageEntry(key = "TYPE_2", text = "GNU (multiple)"),
      @MessageEntry(key = "TYPE_3", text = "BSD"),
      @MessageEntry(key = "TYPE_4", text = "BSD (multiple)"),
      @MessageEntry(key = "TYPE_5", text = "PGP"),
      @MessageEntry(key = "TYPE_7", text = "XML"),
      @MessageEntry(key = "TYPE_8", text = "XML (multiple)"),
      @MessageEntry(key = "TYPE_100", text = "Unknown"),
      @MessageEntry(key = "TYPE_101", text = "Custom"),
      @MessageEntry(key = "COMPARE", text = "Compare Digest...")
  })
  public GenerateResultsTab (Vector fileDigests, Vector digestFiles, Vector urlDigests, Vector digestURLs, String title, Icon icon, StatusMessage message, boolean checkMode, FileTypeProvider typeProvider) {
    initComponents();
    this.title = title;
    this.icon = icon;
    this.message = message;

    Vector digests = new Vector (fileDigests);
    digests.addAll (urlDigests);
    JTable digestTable = addTable ("TAB_DIGESTS", digestRows (digests), new String[] { "COLUMN_TARGET", "COLUMN_ALGORITHM", "COLUMN_DIGEST", "COLUMN_DURATION", "COLUMN_SIZE", "COLUMN_COMMENT" }, new DigestResultRenderer ());
    if (digestTable != null) addCompare (digestTable);
    addTable (checkMode ? "TAB_FILES_READ" : "TAB_FILES_WRITTEN", fileRows (digestFiles), new String[] { "COLUMN_TARGET", "COLUMN_SIZE", "COLUMN_TYPE", "COLUMN_DIGESTS", "COLUMN_FOLDER", "COLUMN_COMMENT" }, new FileResultRenderer ());
    addTable (checkMode ? "TAB_URLS_READ" : "TAB_URLS_WRITTEN", urlRows (digestURLs), new String[] { "COLUMN_TARGET", "COLUMN_SIZE", "COLUMN_DIGESTS", "COLUMN_TYPE", "COLUMN_COMMENT" }, new URLResultRenderer ());
  }

  // Rows of DigestResults: the renderer expects a CellItem, the algorithm, the digest, two
  // right-aligned texts and the result itself.
  private static Object[][] digestRows (Vector results) {
    Object[][] rows = new Object[results.size ()][];
    for (int i = 0; i < rows.length; i++) {
      DigestResult result = (DigestResult) results.elementAt (i);
      File file = result.getTargetFile ();
      String hex = result.getHexDigest ();
      int unit = DurationFormat.selectUnit (result.getDuration (), new int[] { DurationFormat.MILLISECONDS, DurationFormat.SECONDS });
      rows[i] = new Object[] {
          item (file, result.getTargetURL ()),
          result.isPGPSignature () ? DigestResult.TYPE_PGP_SIGNATURE : String.valueOf (result.getAlgorithm ()),
          hex != null ? hex : "",
          DurationFormat.format (result.getDuration (), unit),
          file != null ? ArrayUtils.formatSize (file.length ()) : "",
          result };
    }
    return rows;
  }

  // Rows of FileResults: CellItem, size (Long), type, digest count, folder and the result.
  private static Object[][] fileRows (Vector results) {
    Object[][] rows = new Object[results.size ()][];
    for (int i = 0; i < rows.length; i++) {
      FileResult result = (FileResult) results.elementAt (i);
      File file = result.getFile ();
      rows[i] = new Object[] {
          item (file, null),
          Long.valueOf (file.length ()),
          AppContext.getMessage (GenerateResultsTab.class, "TYPE_" + result.getType ()),
          String.valueOf (Math.max (result.getDigests (), 0)),
          String.valueOf (file.getAbsoluteFile ().getParent ()),
          result };
    }
    return rows;
  }

  // Rows of URLResults: CellItem, size (Long; the downloaded copy), digest count (-1 shows
  // empty), type and the result.
  private static Object[][] urlRows (Vector results) {
    Object[][] rows = new Object[results.size ()][];
    for (int i = 0; i < rows.length; i++) {
      URLResult result = (URLResult) results.elementAt (i);
      File downloaded = result.getDownloaded ();
      rows[i] = new Object[] {
          item (null, result.getURL ()),
          Long.valueOf (downloaded != null ? downloaded.length () : 0L),
          String.valueOf (result.getDigests ()),
          AppContext.getMessage (GenerateResultsTab.class, "TYPE_" + result.getType ()),
          result };
    }
    return rows;
  }

  private static CellItem item (File file, FileObject url) {
    ImageIcon error = image (FileResultRenderer.ICON_ERROR);
    return file != null ? CellItem.forFile (file, error) : CellItem.forFileObject (url, image (DigestResultRenderer.ICON_EMPTY), error);
  }

  private static ImageIcon image (URL url) {
    return url != null ? new ImageIcon (url) : null;
  }

  // The selected digest can be compared with a reference value: popup item or double-click.
  private void addCompare (JTable table) {
    JMenuItem item = new JMenuItem (AppContext.getMessage (GenerateResultsTab.class, "COMPARE"));
    item.addActionListener (e -> compare (table));
    JPopupMenu menu = new JPopupMenu ();
    menu.add (item);
    table.setComponentPopupMenu (menu);
    table.addMouseListener (new MouseAdapter () {
      @Override
      public void mouseClicked (MouseEvent e) {
        if (e.getClickCount () == 2) compare (table);
      }
    });
  }

  // Opens the CompareDialog for the selected row, if it has a digest; its size is kept.
  private void compare (JTable table) {
    int row = table.getSelectedRow ();
    DigestResult result = row < 0 ? null : (DigestResult) table.getModel ().getValueAt (table.convertRowIndexToModel (row), table.getModel ().getColumnCount () - 1);
    if (result == null || result.getHexDigest () == null) return;
    CompareDialog dialog = CompareDialog.createDefaultDialog (this);
    dialog.setDigest (result);
    dialog.allowEscapeOnKeyStroke (java.awt.event.KeyEvent.VK_ESCAPE);
    DigesterSettings settings = AppContext.getInstance ().getSettings ();
    settings.restoreDialog (DigesterSettings.COMPARE_DIALOG_KEY, dialog);
    dialog.execute ();
    settings.storeDialog (DigesterSettings.COMPARE_DIALOG_KEY);
  }

  /**
   * Adds a table of results as an inner tab; empty result lists get no tab.
   * @return the table, null if there was nothing to show
   */
  private JTable addTable (String tabKey, Object[][] rows, String[] columnKeys, TableCellRenderer renderer) {
    if (rows.length == 0) return null;
    String[] columns = new String[columnKeys.length];
    for (int i = 0; i < columns.length; i++) {
      columns[i] = AppContext.getMessage (GenerateResultsTab.class, columnKeys[i]);
    }
    JTable table = new JTable (new DefaultTableModel (rows, columns) {
      @Override
      public boolean isCellEditable (int row, int column) {
        return false;
      }
    });
    table.setDefaultRenderer (Object.class, renderer);
    table.setAutoCreateRowSorter (true);
    tabbedPane.addTab (AppContext.getMessage (GenerateResultsTab.class, tabKey), new JScrollPane (table));
    return table;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getToolTip() {
    return title;
  }

  @Override
  public Icon getIcon() {
    return icon;
  }

  @Override
  public Component getComponent() {
    return this;
  }

  @Override
  public StatusMessage getMessage() {
    return message;
  }

  @Override
  public boolean isCloseAllowed () {
    return closeAllowed;
  }

  @Override
  public void tabAdded(TabbedWindow window, String layoutID) {
    // Kept for Close Tab, Hide Window and Help, which use the window after this point.
    tabbedWindow = window;
    for (Object l : listeners) ((TabListener) l).tabAdded (window, layoutID, this);
  }

  @Override
  public void tabBecomesRemoved() {
    for (Object l : listeners) ((TabListener) l).tabBecomesRemoved (this);
  }

  @Override
  public void tabRemoved (TabbedWindow window, String layoutID) {
    for (Object l : listeners) ((TabListener) l).tabRemoved (window, layoutID, this);
  }

  @Override
  public void tabBecomesShown () {
    for (Object l : listeners) ((TabListener) l).tabBecomesShown (this);
  }

  @Override
  public void tabBecomesHidden () {
    for (Object l : listeners) ((TabListener) l).tabBecomesHidden (this);
  }

  @Override
  public void tabIsShowing () {
    for (Object l : listeners) ((TabListener) l).tabIsShowing (this);
  }

  @Override
  public void tabIsHiding () {
    for (Object l : listeners) ((TabListener) l).tabIsHiding (this);
  }

  @Override
  public TabbedWindow getTabbedWindow () {
    return tabbedWindow;
  }

  @Override
  public void refresh () {
    repaint ();
  }

  @Override
  public ActionDelegate getActionDelegate() {
    return this;
  }

  @Override
  public String[] getSupportedActions() {
    return supportedActions;
  }

  /**
   * Enables Close Tab, Refresh and Hide Window; Help only if this tab or its window has a help
   * id.
   */
  @Override
  public void startControl(ActionGroup[] actionGroups) {
    this.actions = actionGroups;
    if (this.actions == null) return;
    for (String name : new String[] { "Close Tab", "Refresh", "Hide Window" }) {
      ActionGroup action = ActionGroup.find (actions, name);
      if (action != null) action.setEnabled (true);
    }
    ActionGroup action = ActionGroup.find (actions, "Help");
    if (action != null) action.setEnabled (getHelp () != null);
  }

  @Override
  public void stopControl() {
    actions = null;
  }

  @Override
  public void processAction (ActionGroup action) {
    if (action.getName().equals ("Close Tab")) {
      tabbedWindow.closeSelectedTab ();
    } else if (action.getName().equals ("Refresh")) {
      refresh ();
    } else if (action.getName().equals ("Hide Window")) {
      DockingManager manager = DockingUtils.findDockingManager (this);
      if (manager != null) manager.hideWindow (tabbedWindow);
    } else if (action.getName().equals ("Help") && getHelp () != null) {
      ArrayUtils.showHelp (getHelp ());
    }
  }

  // This tab's own help id takes precedence over the window's default.
  private String getHelp () {
    return helpID != null ? helpID : tabbedWindow != null ? tabbedWindow.getHelpID () : null;
  }

  /**
   * @param listener receives the tab events; added at most once
   */
  public void addTabListener (TabListener listener) {
    if (! listeners.contains (listener)) listeners.addElement(listener);
  }

  /**
   * @param helpID the help id of this tab
   */
  public void setHelpID(String helpID) {
    this.helpID = helpID;
  }

  private void initComponents() {
    tabbedPane = new javax.swing.JTabbedPane();
    setBorder(null);
    setName("this"); // NOI18N
    setLayout(new java.awt.BorderLayout());
    tabbedPane.setTabPlacement(javax.swing.SwingConstants.BOTTOM);
    tabbedPane.setName("tabbedPane"); // NOI18N
    add(tabbedPane, java.awt.BorderLayout.CENTER);
  }

  private javax.swing.JTabbedPane tabbedPane;
}
