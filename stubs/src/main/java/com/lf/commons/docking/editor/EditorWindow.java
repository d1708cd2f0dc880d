// Stand-in for the maker's commons library, which is not available: the docked text-editor window.
package com.lf.commons.docking.editor;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.filesys.FileHandler;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.docking.tabbed.TabbedWindowTab;
import com.lf.commons.gui.ActionGroup;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.swing.toolbar.ToolBarItem;

import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * Docked window with one editor tab per document. It contributes Edit File, Save, Save As and
 * Save As URL to the File menu and the tool bar, and a line-wrap switch to the preferences.
 * Save actions reach the tab in front through the shared action groups.
 */
public class EditorWindow extends TabbedWindow {
  private final Vector<FileHandler> handlers = new Vector<>(0);
  private final JMenuItem menuItemEditFile = new JMenuItem();
  private final JMenuItem menuItemSave = new JMenuItem();
  private final JMenuItem menuItemSaveAs = new JMenuItem();
  private final JMenuItem menuItemSaveAsURL = new JMenuItem();
  private final JCheckBoxMenuItem menuItemWrap = new JCheckBoxMenuItem();
  private JButton buttonSave;

  /**
   * Creates the empty window.
   */
  @Localized({
      @MessageEntry(key = "TITLE", text = "Editor"),
      @MessageEntry(key = "EDIT_FILE", text = "Edit File..."),
      @MessageEntry(key = "SAVE", text = "Save"),
      @MessageEntry(key = "SAVE_AS", text = "Save As..."),
      @MessageEntry(key = "SAVE_AS_URL", text = "Save As URL..."),
      @MessageEntry(key = "WRAP", text = "Wrap Lines in Editor")
  })
  public EditorWindow() {
    windowParams.title = text("TITLE");
    windowParams.tooltip = windowParams.title;
    windowParams.supportedActions = new String[] {"Close Tab", "Hide Window", "Help", "Refresh", "Save", "Save As", "Save As URL"};
    helpID = CoreSupport.getHelpId("COMMONS_HELP_ID_EDITOR_WINDOW");
    windowParams.icon = libraryResource("document_16.png");
    menuItemEditFile.setIcon(libraryIcon("pencil2_16.png"));
    menuItemSave.setIcon(libraryIcon("disk_blue_16.png"));
    setup(menuItemEditFile, "EDIT_FILE", "editorEditFile");
    setup(menuItemSave, "SAVE", "editorSave");
    setup(menuItemSaveAs, "SAVE_AS", "editorSaveAs");
    setup(menuItemSaveAsURL, "SAVE_AS_URL", "editorSaveAsURL");
    menuItemWrap.setText(text("WRAP"));
    menuItemWrap.addActionListener(e -> {
      for (TabbedWindowTab tab : getTabs()) wrap(tab);
    });
  }

  /**
   * Adds a handler that Edit File offers the chosen files to.
   * @param h the handler
   */
  public void addFileHandler(FileHandler h) {
    if (h != null && !handlers.contains(h)) handlers.addElement(h);
  }

  /**
   * Puts the editor's items at the top of the File menu and its switch into the preferences.
   * @param fileMenu the File menu
   * @param preferencesMenu the preferences menu
   * @param handler the handler tried first by Edit File
   * @param separator true to separate the items from the rest of the File menu
   */
  public void populateMenu(JMenu fileMenu, JMenu preferencesMenu, FileHandler handler, boolean separator) {
    if (handler != null) {
      handlers.removeElement(handler);
      handlers.insertElementAt(handler, 0);
    }
    int index = 0;
    for (JMenuItem item : new JMenuItem[] {menuItemEditFile, menuItemSave, menuItemSaveAs, menuItemSaveAsURL}) {
      fileMenu.remove(item);
      fileMenu.insert(item, index++);
    }
    if (separator) fileMenu.insertSeparator(index);
    preferencesMenu.remove(menuItemWrap);
    preferencesMenu.add(menuItemWrap);
  }

  /**
   * Creates the tool bar items Edit File and Save; their buttons share the action commands of
   * the menu items.
   * @param toolBar the tool bar they go to
   * @param iconSize icon size in pixels
   * @param showLabels whether the labels are shown
   * @return the items, not yet added
   */
  public ToolBarItem[] createToolBarComps(JToolBar toolBar, int iconSize, boolean showLabels) {
    JButton buttonEdit = new JButton(menuItemEditFile.getIcon());
    buttonEdit.addActionListener(e -> editFile());
    // The Save button is bound to the shared Save group by the caller, like the menu item
    buttonSave = new JButton(menuItemSave.getIcon());
    ToolBarItem[] items = new ToolBarItem[2];
    JButton[] buttons = {buttonEdit, buttonSave};
    JMenuItem[] menuItems = {menuItemEditFile, menuItemSave};
    for (int i = 0; i < 2; i++) {
      buttons[i].setActionCommand(menuItems[i].getActionCommand());
      buttons[i].setToolTipText(menuItems[i].getText());
      buttons[i].setFocusable(false);
      items[i] = new ToolBarItem();
      items[i].setButton(buttons[i]);
      items[i].setText(menuItems[i].getText());
      items[i].setTextVisible(showLabels);
    }
    updateMenuAndToolbar();
    return items;
  }

  /** @return the Edit File menu item */
  public JMenuItem getMenuItemEditFile() {
    return menuItemEditFile;
  }

  /** @return the Save menu item */
  public JMenuItem getMenuItemSave() {
    return menuItemSave;
  }

  /** @return the Save As menu item */
  public JMenuItem getMenuItemSaveAs() {
    return menuItemSaveAs;
  }

  /** @return the Save As URL menu item */
  public JMenuItem getMenuItemSaveAsURL() {
    return menuItemSaveAsURL;
  }

  /**
   * Enables the save items for the tab in front: Save only with unsaved changes.
   */
  public void updateMenuAndToolbar() {
    TabbedWindowTab tab = getSelectedTab();
    boolean editor = tab instanceof EditorTab && ((EditorTab) tab).getEditor() != null;
    menuItemSave.setEnabled(editor && ((EditorTab) tab).isModified());
    menuItemSaveAs.setEnabled(editor);
    menuItemSaveAsURL.setEnabled(editor);
    if (buttonSave != null) buttonSave.setEnabled(menuItemSave.isEnabled());
  }

  /**
   * Adds a tab, wrapped as the preferences say.
   * @param tab the tab
   */
  @Override
  public void addTab(TabbedWindowTab tab) {
    wrap(tab);
    super.addTab(tab);
    updateMenuAndToolbar();
  }

  /**
   * Removes a tab after asking to save its unsaved changes.
   * @param tab the tab
   * @return true if removed
   */
  @Override
  public boolean removeTab(TabbedWindowTab tab) {
    if (tab instanceof EditorTab && !((EditorTab) tab).confirmClose()) return false;
    boolean removed = super.removeTab(tab);
    updateMenuAndToolbar();
    return removed;
  }

  /**
   * Asks for every tab with unsaved changes whether to save them.
   * @return false if the user cancelled
   */
  public boolean confirmClose() {
    for (TabbedWindowTab tab : getTabs()) {
      if (tab instanceof EditorTab && !((EditorTab) tab).confirmClose()) return false;
    }
    return true;
  }

  @Override
  public void processAction(ActionGroup action) {
    TabbedWindowTab tab = getSelectedTab();
    if (tab instanceof EditorTab && action.getName().startsWith("Save")) ((EditorTab) tab).processAction(action);
    else super.processAction(action);
  }

  @Override
  public void startControl(ActionGroup[] actions) {
    super.startControl(actions);
    if (actions == null) return;
    updateMenuAndToolbar();
    JMenuItem[] items = {menuItemSave, menuItemSaveAs, menuItemSaveAsURL};
    String[] names = {"Save", "Save As", "Save As URL"};
    for (int i = 0; i < names.length; i++) {
      ActionGroup group = ActionGroup.find(actions, names[i]);
      if (group != null) group.setEnabled(items[i].isEnabled());
    }
  }

  // Asks for local files and offers them to the handlers until one edits them
  private void editFile() {
    JFileChooser chooser = new JFileChooser();
    chooser.setMultiSelectionEnabled(true);
    if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
    Vector<File> rest = new Vector<>(java.util.Arrays.asList(chooser.getSelectedFiles()));
    for (FileHandler handler : handlers) {
      if (rest.isEmpty()) break;
      File[] done = handler.edit(rest.toArray(new File[0]), false);
      if (done != null) rest.removeAll(java.util.Arrays.asList(done));
    }
  }

  private void wrap(TabbedWindowTab tab) {
    if (tab instanceof EditorTab && ((EditorTab) tab).getEditor() != null) {
      // A JEditorPane wraps when it tracks the viewport width
      ((EditorTab) tab).setLineWrap(menuItemWrap.isSelected());
    }
  }

  private void setup(JMenuItem item, String key, String command) {
    item.setText(text(key));
    item.setActionCommand(command);
    if (item == menuItemEditFile) item.addActionListener(e -> editFile());
  }

  private static String text(String key) {
    return CoreSupport.getMessage(EditorWindow.class, key);
  }
}
