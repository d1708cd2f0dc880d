// Stand-in for the maker's commons library, which is not available: the docked network (VFS) browser window.
package com.lf.commons.docking.vfs;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.filesys.FileHandler;
import com.lf.commons.docking.search.FileSearchOptionsView;
import com.lf.commons.docking.tabbed.TabListener;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.docking.tabbed.TabbedWindowTab;
import com.lf.commons.gui.ActionGroup;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.swing.toolbar.ToolBarItem;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSURI;
import com.lf.vfslib.net.VFSUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSelectInfo;
import org.apache.commons.vfs2.FileSelector;

/**
 * Docked network browser: one VFSSessionTab per open connection plus the result tabs of
 * searches. Connect asks for a URL and credentials (pre-filled from the saved connection chosen
 * in the combo box), Disconnect closes the session in front. Open sessions are kept alive by the
 * periodic task manager.
 */
public class VFSSessionWindow extends TabbedWindow {
  private final Vector<FileHandler> handlers = new Vector<>(0);
  private final Vector<ChangeListener> changeListeners = new Vector<>(0);
  private final JComboBox<VFSConnection> comboConnections = new JComboBox<>();
  private final JMenuItem menuItemConnect = new JMenuItem();
  private final JMenuItem menuItemDisconnect = new JMenuItem();
  private final Vector<JButton> disconnectButtons = new Vector<>(0);
  private FileSearchOptionsView searchOptions;
  private boolean dragEnabled;

  /**
   * Creates the window with the saved connections.
   */
  @Localized({
      @MessageEntry(key = "TITLE", text = "Network"),
      @MessageEntry(key = "CONNECT", text = "Connect..."),
      @MessageEntry(key = "DISCONNECT", text = "Disconnect"),
      @MessageEntry(key = "CONNECTION", text = "Connection:"),
      @MessageEntry(key = "URL", text = "URL:"),
      @MessageEntry(key = "USER", text = "User:"),
      @MessageEntry(key = "PASSWORD", text = "Password:"),
      @MessageEntry(key = "CONNECT_FAILED", text = "%url% could not be opened: %error%"),
      @MessageEntry(key = "FIND", text = "Find..."),
      @MessageEntry(key = "REFRESH", text = "Refresh"),
      @MessageEntry(key = "FIND_TITLE", text = "Find \"%pattern%\"")
  })
  public VFSSessionWindow() {
    windowParams.title = text("TITLE");
    windowParams.tooltip = windowParams.title;
    // Connect is not handed over with the focus: it opens a session whichever window is in front
    windowParams.supportedActions = new String[] {"Close Tab", "Hide Window", "Help", "Refresh", "Find", "Disconnect"};
    helpID = CoreSupport.getHelpId("COMMONS_HELP_ID_VFS_WINDOW");
    windowParams.icon = libraryResource("client_network_16.png");
    menuItemConnect.setIcon(libraryIcon("client_network_add_16.png"));
    menuItemDisconnect.setIcon(libraryIcon("client_network_16.png"));
    menuItemConnect.setText(text("CONNECT"));
    menuItemConnect.setActionCommand("vfsConnect");
    menuItemConnect.addActionListener(e -> connect());
    menuItemDisconnect.setText(text("DISCONNECT"));
    menuItemDisconnect.setActionCommand("vfsDisconnect");
    JPanel top = new JPanel(new BorderLayout(4, 0));
    top.add(new JLabel(text("CONNECTION")), BorderLayout.WEST);
    top.add(comboConnections, BorderLayout.CENTER);
    add(top, BorderLayout.NORTH);
    tabbedPane.addChangeListener(e -> {
      updateMenuAndToolbar();
      fireChange();
    });
    updateConnections();
    updateMenuAndToolbar();
  }

  /** @return the connection of the session in front, or null */
  public VFSConnection getSelectedConnection() {
    TabbedWindowTab tab = getSelectedTab();
    return tab instanceof VFSSessionTab ? ((VFSSessionTab) tab).getVFSConnection() : null;
  }

  /** @return the saved connection chosen in the combo box, or null */
  public VFSConnection getSelectedComboConnection() {
    return (VFSConnection) comboConnections.getSelectedItem();
  }

  /** @param l told when the session in front or its selection changes */
  public void addChangeListener(ChangeListener l) {
    if (!changeListeners.contains(l)) changeListeners.addElement(l);
  }

  /** @param l the listener to remove */
  public void removeTabChangeListener(ChangeListener l) {
    changeListeners.removeElement(l);
  }

  /** @param h a handler for context menus, open and edit */
  public void addFileHandler(FileHandler h) {
    if (h != null && !handlers.contains(h)) handlers.addElement(h);
  }

  /**
   * Registers a listener for the find-result tabs of this window.
   * @param l the listener; it hears only of VFSFindTabs
   */
  @Override
  public void addTabListener(TabListener l) {
    super.addTabListener(filter(VFSFindTab.class, l));
  }

  /** @param b whether objects may be dragged out of the sessions */
  public void setDragEnabled(boolean b) {
    dragEnabled = b;
    for (TabbedWindowTab tab : getTabs()) {
      if (tab instanceof VFSSessionTab) ((VFSSessionTab) tab).setDragEnabled(b);
    }
  }

  /** @param v the search options used by Find */
  public void setSearchOptions(FileSearchOptionsView v) {
    searchOptions = v;
  }

  /**
   * Keeps the open sessions alive: every five minutes each one reads its folder's state.
   * @param manager the scheduler of periodic tasks
   */
  public void setPeriodicTaskManager(ScheduledExecutorService manager) {
    if (manager == null) return;
    manager.scheduleWithFixedDelay(() -> {
      for (TabbedWindowTab tab : getTabs()) {
        if (tab instanceof VFSSessionTab && ((VFSSessionTab) tab).getFolder() != null) VFSUtils.exists(((VFSSessionTab) tab).getFolder(), true);
      }
    }, 5, 5, TimeUnit.MINUTES);
  }

  /**
   * Adds the Connect and Disconnect items to the network menu.
   * @param networkMenu the menu
   */
  public void populateMenu(JMenu networkMenu) {
    networkMenu.add(menuItemConnect);
    networkMenu.add(menuItemDisconnect);
  }

  /**
   * Creates tool bar items for Connect and Disconnect; their buttons share the action commands
   * of the menu items, so that the caller binds them to the same action groups.
   * @param toolBar the tool bar they go to
   * @param iconSize icon size in pixels
   * @param showLabels whether the labels are shown
   * @param connect whether to create the Connect item
   * @param disconnect whether to create the Disconnect item
   * @return the items, not yet added
   */
  public ToolBarItem[] createToolBarComps(JToolBar toolBar, int iconSize, boolean showLabels, boolean connect, boolean disconnect) {
    Vector<ToolBarItem> items = new Vector<>(0);
    if (connect) items.addElement(toolBarItem(menuItemConnect, showLabels));
    if (disconnect) {
      ToolBarItem item = toolBarItem(menuItemDisconnect, showLabels);
      disconnectButtons.addElement(item.getButton());
      items.addElement(item);
    }
    updateMenuAndToolbar();
    return items.toArray(new ToolBarItem[0]);
  }

  /** @return the Connect menu item */
  public JMenuItem getMenuItemConnect() {
    return menuItemConnect;
  }

  /** @return the Disconnect menu item */
  public JMenuItem getMenuItemDisconnect() {
    return menuItemDisconnect;
  }

  /**
   * Enables Disconnect only while a session is in front.
   */
  public void updateMenuAndToolbar() {
    boolean session = getSelectedTab() instanceof VFSSessionTab;
    menuItemDisconnect.setEnabled(session);
    for (JButton button : disconnectButtons) button.setEnabled(session);
  }

  /**
   * Reloads the saved connections into the combo box.
   */
  public void updateConnections() {
    Object selected = comboConnections.getSelectedItem();
    comboConnections.removeAllItems();
    for (VFSConnection c : VFSLibSettings.getManagerNetwork().getConnections()) comboConnections.addItem(c);
    if (selected != null) comboConnections.setSelectedItem(selected);
  }

  @Override
  public void startControl(ActionGroup[] actions) {
    super.startControl(actions);
    if (actions == null) return;
    boolean session = getSelectedTab() instanceof VFSSessionTab;
    enable(actions, "Disconnect", session);
    enable(actions, "Find", session && searchOptions != null);
  }

  @Override
  public void processAction(ActionGroup action) {
    switch (action.getName()) {
      case "Disconnect" -> disconnect();
      case "Find" -> find();
      default -> super.processAction(action);
    }
  }

  /**
   * Asks for a URL and credentials and opens a session; the connection is saved in the manager.
   */
  public void connect() {
    VFSConnection preset = getSelectedComboConnection();
    JTextField url = new JTextField(preset != null ? preset.getURL() : "sftp://", 30);
    JTextField user = new JTextField(preset != null && preset.getUser() != null ? preset.getUser() : "");
    JPasswordField password = new JPasswordField();
    JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
    panel.add(new JLabel(text("URL")));
    panel.add(url);
    panel.add(new JLabel(text("USER")));
    panel.add(user);
    panel.add(new JLabel(text("PASSWORD")));
    panel.add(password);
    if (JOptionPane.showConfirmDialog(this, panel, text("CONNECT"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;
    String u = user.getText().trim();
    VFSConnection connection = new VFSConnection(null, url.getText().trim(), u.isEmpty() ? null : u, password.getPassword().length == 0 ? null : new String(password.getPassword()));
    open(connection, null);
  }

  /**
   * Closes the session in front and its file system.
   */
  public void disconnect() {
    TabbedWindowTab tab = getSelectedTab();
    if (!(tab instanceof VFSSessionTab)) return;
    if (removeTab(tab)) VFSLibSettings.getManagerNetwork().closeFileSystem(((VFSSessionTab) tab).getRoot().getFileSystem());
  }

  /**
   * Searches the folder of the session in front with the search options, in the background,
   * into a new find tab.
   */
  public void find() {
    TabbedWindowTab tab = getSelectedTab();
    if (!(tab instanceof VFSSessionTab) || searchOptions == null) return;
    FileObject folder = ((VFSSessionTab) tab).getFolder();
    FileSearchOptionsView options = searchOptions;
    String title = CoreSupport.getMessage(VFSSessionWindow.class, "FIND_TITLE", new String[] {"%pattern%"}, new String[] {options.getPattern()});
    new SwingWorker<FileObject[], Void>() {
      @Override
      protected FileObject[] doInBackground() throws Exception {
        return folder.findFiles(new FileSelector() {
          @Override
          public boolean includeFile(FileSelectInfo info) {
            return info.getDepth() > 0 && options.matches(info.getFile().getName().getBaseName());
          }

          @Override
          public boolean traverseDescendents(FileSelectInfo info) {
            return info.getDepth() == 0 || options.isRecursive();
          }
        });
      }

      @Override
      protected void done() {
        try {
          addTab(new VFSFindTab(title, new Vector<>(Arrays.asList(get()))));
        } catch (Exception ex) {
          CoreSupport.log(Level.WARNING, ex.toString());
        }
      }
    }.execute();
  }

  /**
   * Offers the objects to the file handlers in turn; each takes what it can.
   * @param objects the objects
   */
  void open(FileObject[] objects) {
    Vector<FileObject> rest = new Vector<>(Arrays.asList(objects));
    for (FileHandler handler : handlers) {
      if (rest.isEmpty()) return;
      FileObject[] done = handler.open(rest.toArray(FileObject.EMPTY_ARRAY), false);
      if (done != null) rest.removeAll(Arrays.asList(done));
    }
  }

  /**
   * Shows the context menu of a session: the file handlers' items, Find and Refresh.
   * @param invoker the list
   * @param x position
   * @param y position
   * @param selection the selected objects
   */
  void showPopup(Component invoker, int x, int y, FileObject[] selection) {
    JPopupMenu menu = new JPopupMenu();
    for (FileHandler handler : handlers) {
      JMenuItem[] items = selection.length > 0 ? handler.handle(selection) : null;
      if (items == null || items.length == 0) continue;
      if (menu.getComponentCount() > 0) menu.addSeparator();
      // a handler may end its items with null; groups are separated here
      for (JMenuItem item : items) if (item != null) menu.add(item);
    }
    if (menu.getComponentCount() > 0) menu.addSeparator();
    JMenuItem find = new JMenuItem(text("FIND"));
    find.setEnabled(searchOptions != null);
    find.addActionListener(e -> find());
    menu.add(find);
    JMenuItem refresh = new JMenuItem(text("REFRESH"));
    refresh.addActionListener(e -> refresh());
    menu.add(refresh);
    menu.show(invoker, x, y);
  }

  /**
   * Selects a URL: in the open session that leads to it, else in a new session of its folder.
   * @param uri the URL
   */
  void showEntry(VFSURI uri) {
    new SwingWorker<FileObject, Void>() {
      @Override
      protected FileObject doInBackground() throws Exception {
        return VFSLibSettings.getManagerNetwork().resolveFile(uri.toString());
      }

      @Override
      protected void done() {
        try {
          FileObject entry = get();
          FileObject parent = entry.getParent() != null ? entry.getParent() : entry;
          for (TabbedWindowTab tab : getTabs()) {
            if (!(tab instanceof VFSSessionTab)) continue;
            org.apache.commons.vfs2.FileName rootName = ((VFSSessionTab) tab).getRoot().getName();
            if (parent.getName().equals(rootName) || parent.getName().isDescendent(rootName)) {
              tabbedPane.setSelectedComponent(tab.getComponent());
              ((VFSSessionTab) tab).browse(parent, entry);
              return;
            }
          }
          open(new VFSConnection(null, parent.getName().getURI(), null, null), entry);
        } catch (Exception ex) {
          report(uri.toString(), ex);
        }
      }
    }.execute();
  }

  /**
   * Tells the change listeners that the session in front or its selection changed.
   */
  void fireChange() {
    ChangeEvent event = new ChangeEvent(this);
    for (ChangeListener l : changeListeners.toArray(new ChangeListener[0])) l.stateChanged(event);
  }

  // Resolves the connection's URL in the background and adds a session tab for it
  private void open(VFSConnection connection, FileObject select) {
    new SwingWorker<FileObject, Void>() {
      @Override
      protected FileObject doInBackground() throws Exception {
        return VFSLibSettings.getManagerNetwork().resolveFile(connection.getURL(), connection);
      }

      @Override
      protected void done() {
        try {
          FileObject root = get();
          VFSLibSettings.getManagerNetwork().addConnection(connection);
          updateConnections();
          VFSSessionTab tab = new VFSSessionTab(VFSSessionWindow.this, connection, root, select);
          tab.setDragEnabled(dragEnabled);
          addTab(tab);
          if (getDockingManager() != null) getDockingManager().showWindow(VFSSessionWindow.this);
        } catch (Exception ex) {
          report(connection.getURL(), ex);
        }
      }
    }.execute();
  }

  private void report(String url, Exception ex) {
    Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
    String text = CoreSupport.getMessage(VFSSessionWindow.class, "CONNECT_FAILED", new String[] {"%url%", "%error%"}, new String[] {url, String.valueOf(cause.getMessage())});
    JOptionPane.showMessageDialog(this, text, windowParams.title, JOptionPane.ERROR_MESSAGE);
  }

  private ToolBarItem toolBarItem(JMenuItem menuItem, boolean showLabels) {
    // Tool bar buttons show the icon; the item's label carries the text
    JButton button = menuItem.getIcon() != null ? new JButton(menuItem.getIcon()) : new JButton(menuItem.getText());
    button.setActionCommand(menuItem.getActionCommand());
    button.setToolTipText(menuItem.getText());
    button.setFocusable(false);
    if (menuItem == menuItemConnect) button.addActionListener(e -> connect());
    ToolBarItem item = new ToolBarItem();
    item.setButton(button);
    item.setText(menuItem.getText());
    item.setTextVisible(showLabels);
    return item;
  }

  private static void enable(ActionGroup[] actions, String name, boolean enabled) {
    ActionGroup group = ActionGroup.find(actions, name);
    if (group != null) group.setEnabled(enabled);
  }

  private static String text(String key) {
    return CoreSupport.getMessage(VFSSessionWindow.class, key);
  }
}
