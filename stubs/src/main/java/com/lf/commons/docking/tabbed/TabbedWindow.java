// Stand-in for the maker's commons library, which is not available: a dockable window that hosts tabs.
package com.lf.commons.docking.tabbed;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingUtils;
import com.lf.commons.docking.DockingWindow;
import com.lf.commons.docking.WindowParamDef;
import com.lf.commons.gui.ActionDelegate;
import com.lf.commons.gui.ActionGroup;
import com.lf.commons.gui.status.MessageType;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.status.StatusMessage;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * A dockable window whose content is a set of TabbedWindowTabs. It calls the tabs' life-cycle
 * methods as they are added, selected and removed, and tells its TabListeners the same. Its
 * docking properties are kept in a WindowParamDef and persisted through DockingUtils.
 */
public abstract class TabbedWindow extends JPanel implements DockingWindow, ActionDelegate, ConfigurableUnit {
  /** The docking properties of the window. */
  protected WindowParamDef windowParams = new WindowParamDef();
  /** The tabs. */
  protected JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
  /** Help id of the window, used when a tab has none. */
  protected String helpID;

  private final Vector<TabbedWindowTab> tabs = new Vector<>(0);
  private final Vector<TabListener> listeners = new Vector<>(0);
  private TabbedWindowTab selectedTab;

  /**
   * Creates an empty window.
   */
  @Localized({@MessageEntry(key = "CLOSE_TAB", text = "Close Tab")})
  protected TabbedWindow() {
    super(new BorderLayout());
    windowParams.supportedActions = new String[] {"Close Tab", "Hide Window", "Help", "Refresh"};
    add(tabbedPane, BorderLayout.CENTER);
    tabbedPane.addChangeListener(e -> selectionChanged());
    // Right-click on a tab offers to close it
    tabbedPane.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        popup(e);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        popup(e);
      }
    });
  }

  /**
   * Adds a tab, brings it to front and shows its message in the status bar. Callable from any
   * thread: off the event thread the tab is added later, on it.
   * @param tab the tab
   */
  public void addTab(TabbedWindowTab tab) {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(() -> addTab(tab));
      return;
    }
    if (tabs.contains(tab)) return;
    tabs.addElement(tab);
    tabbedPane.addTab(tab.getTitle(), tab.getIcon(), tab.getComponent(), tab.getToolTip());
    tab.tabAdded(this, getID());
    for (TabListener l : listenerArray()) l.tabAdded(this, getID(), tab);
    tabbedPane.setSelectedComponent(tab.getComponent());
    selectionChanged();
    StatusMessage message = tab.getMessage();
    DockingManager manager = getDockingManager();
    if (message != null && manager != null && manager.getStatusBar() != null) {
      manager.getStatusBar().showMessage(message.getText(), MessageType.INFO, message.getTimeout());
    }
  }

  /**
   * Removes a tab if it may be closed.
   * @param tab the tab
   * @return true if it was removed
   */
  public boolean removeTab(TabbedWindowTab tab) {
    if (tab == null || !tabs.contains(tab) || !tab.isCloseAllowed()) return false;
    tab.tabBecomesRemoved();
    for (TabListener l : listenerArray()) l.tabBecomesRemoved(tab);
    if (tab == selectedTab) {
      tab.tabIsHiding();
      tab.tabBecomesHidden();
      selectedTab = null;
    }
    tabs.removeElement(tab);
    tabbedPane.remove(tab.getComponent());
    tab.tabRemoved(this, getID());
    for (TabListener l : listenerArray()) l.tabRemoved(this, getID(), tab);
    return true;
  }

  /**
   * Closes the tab in front, if it may be closed.
   */
  public void closeSelectedTab() {
    removeTab(getSelectedTab());
  }

  /**
   * Returns the tab in front.
   * @return the tab or null
   */
  public TabbedWindowTab getSelectedTab() {
    return tabOf(tabbedPane.getSelectedComponent());
  }

  /**
   * Returns all tabs.
   * @return the tabs in their order
   */
  public TabbedWindowTab[] getTabs() {
    return tabs.toArray(new TabbedWindowTab[0]);
  }

  /**
   * Updates the title, tooltip and icon shown for a tab after they changed.
   * @param tab the tab
   */
  public void updateTab(TabbedWindowTab tab) {
    int index = tabbedPane.indexOfComponent(tab.getComponent());
    if (index < 0) return;
    tabbedPane.setTitleAt(index, tab.getTitle());
    tabbedPane.setToolTipTextAt(index, tab.getToolTip());
    tabbedPane.setIconAt(index, tab.getIcon());
  }

  /**
   * Registers a listener for the tabs of this window.
   * @param l the listener
   */
  public void addTabListener(TabListener l) {
    if (!listeners.contains(l)) listeners.addElement(l);
  }

  /**
   * Removes a listener.
   * @param l the listener
   */
  public void removeTabListener(TabListener l) {
    listeners.removeElement(l);
  }

  /**
   * Returns the default help id of the window.
   * @return the help id or null
   */
  public String getHelpID() {
    return helpID;
  }

  /**
   * Returns a file of the library's resource folder.
   * @param name file name in /com/lf/commons/resource/
   * @return its URL, null if the library lacks it
   */
  protected static URL libraryResource(String name) {
    return TabbedWindow.class.getResource("/com/lf/commons/resource/" + name);
  }

  /**
   * Returns an icon of the library's resource folder.
   * @param name file name in /com/lf/commons/resource/
   * @return the icon, null if the library lacks it
   */
  protected static ImageIcon libraryIcon(String name) {
    URL url = libraryResource(name);
    return url == null ? null : new ImageIcon(url);
  }

  /**
   * Wraps a listener so that it hears only of tabs of one type.
   * @param type the tab class
   * @param l the listener
   * @return the filtering listener
   */
  protected static TabListener filter(Class<?> type, TabListener l) {
    return new TabListener() {
      @Override
      public void tabAdded(TabbedWindow window, String title, TabbedWindowTab tab) {
        if (type.isInstance(tab)) l.tabAdded(window, title, tab);
      }

      @Override
      public void tabBecomesRemoved(TabbedWindowTab tab) {
        if (type.isInstance(tab)) l.tabBecomesRemoved(tab);
      }

      @Override
      public void tabRemoved(TabbedWindow window, String title, TabbedWindowTab tab) {
        if (type.isInstance(tab)) l.tabRemoved(window, title, tab);
      }

      @Override
      public void tabBecomesShown(TabbedWindowTab tab) {
        if (type.isInstance(tab)) l.tabBecomesShown(tab);
      }

      @Override
      public void tabBecomesHidden(TabbedWindowTab tab) {
        if (type.isInstance(tab)) l.tabBecomesHidden(tab);
      }

      @Override
      public void tabIsShowing(TabbedWindowTab tab) {
        if (type.isInstance(tab)) l.tabIsShowing(tab);
      }

      @Override
      public void tabIsHiding(TabbedWindowTab tab) {
        if (type.isInstance(tab)) l.tabIsHiding(tab);
      }
    };
  }

  // DockingWindow

  @Override
  public String getID() {
    return windowParams.windowID;
  }

  @Override
  public void setID(String id) {
    windowParams.windowID = id;
  }

  @Override
  public String getTitle() {
    return windowParams.title;
  }

  @Override
  public String getToolTip() {
    return windowParams.tooltip;
  }

  @Override
  public Icon getIcon() {
    return windowParams.icon == null ? null : new ImageIcon(windowParams.icon);
  }

  @Override
  public Component getComponent() {
    return this;
  }

  @Override
  public int getPreferredWidth() {
    return windowParams.width;
  }

  @Override
  public void setPreferredWidth(int width) {
    windowParams.width = width;
  }

  @Override
  public int getPreferredHeight() {
    return windowParams.height;
  }

  @Override
  public void setPreferredHeight(int height) {
    windowParams.height = height;
  }

  @Override
  public int getMode() {
    return windowParams.mode;
  }

  @Override
  public void setMode(int mode) {
    windowParams.mode = mode;
  }

  @Override
  public boolean isAutomatic() {
    return windowParams.automatic;
  }

  @Override
  public void setAutomatic(boolean flag) {
    windowParams.automatic = flag;
  }

  @Override
  public boolean isGrowing() {
    return windowParams.growing;
  }

  @Override
  public void setGrowing(boolean flag) {
    windowParams.growing = flag;
  }

  @Override
  public boolean isButtonVisible() {
    return windowParams.buttonVisible;
  }

  @Override
  public void setButtonVisible(boolean flag) {
    windowParams.buttonVisible = flag;
  }

  @Override
  public boolean isButtonPressed() {
    return windowParams.buttonPressed;
  }

  @Override
  public void setButtonPressed(boolean flag) {
    windowParams.buttonPressed = flag;
  }

  @Override
  public boolean isWindowMode() {
    return windowParams.windowMode;
  }

  @Override
  public void setWindowMode(boolean flag) {
    windowParams.windowMode = flag;
  }

  @Override
  public boolean isWindowVisible() {
    return windowParams.windowVisible;
  }

  @Override
  public void setWindowVisible(boolean flag) {
    windowParams.windowVisible = flag;
  }

  @Override
  public int getWindowLocationX() {
    return windowParams.windowLocationX;
  }

  @Override
  public void setWindowLocationX(int x) {
    windowParams.windowLocationX = x;
  }

  @Override
  public int getWindowLocationY() {
    return windowParams.windowLocationY;
  }

  @Override
  public void setWindowLocationY(int y) {
    windowParams.windowLocationY = y;
  }

  @Override
  public int getWindowWidth() {
    return windowParams.windowWidth;
  }

  @Override
  public void setWindowWidth(int width) {
    windowParams.windowWidth = width;
  }

  @Override
  public int getWindowHeight() {
    return windowParams.windowHeight;
  }

  @Override
  public void setWindowHeight(int height) {
    windowParams.windowHeight = height;
  }

  @Override
  public int getWindowState() {
    return windowParams.windowState;
  }

  @Override
  public void setWindowState(int state) {
    windowParams.windowState = state;
  }

  @Override
  public void windowAdded(DockingManager manager, int mode) {
    windowParams.dockingManager = manager;
  }

  @Override
  public void windowRemoved(DockingManager manager, int mode) {
    windowParams.dockingManager = null;
  }

  @Override
  public void windowClosed(int mode) {
    // The tabs stay; a closed window can be shown again with its content
  }

  @Override
  public void windowBecomesShown(int mode) {
    TabbedWindowTab tab = getSelectedTab();
    if (tab != null) tab.tabBecomesShown();
  }

  @Override
  public void windowBecomesHidden(int mode) {
    TabbedWindowTab tab = getSelectedTab();
    if (tab != null) tab.tabBecomesHidden();
  }

  @Override
  public void windowIsShowing(int mode) {
    TabbedWindowTab tab = getSelectedTab();
    if (tab != null) tab.tabIsShowing();
  }

  @Override
  public void windowIsHiding(int mode) {
    TabbedWindowTab tab = getSelectedTab();
    if (tab != null) tab.tabIsHiding();
  }

  @Override
  public void windowIsActive(int mode) {
    // The tab in front gets the focus with its window
    TabbedWindowTab tab = getSelectedTab();
    if (tab != null) tab.getComponent().requestFocusInWindow();
  }

  @Override
  public void windowIsInactive(int mode) {
    // Nothing is held while the window has the focus
  }

  @Override
  public DockingManager getDockingManager() {
    return windowParams.dockingManager;
  }

  /**
   * Refreshes the tab in front; callable from any thread (the engines refresh after a run).
   */
  @Override
  public void refresh() {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(this::refresh);
      return;
    }
    TabbedWindowTab tab = getSelectedTab();
    if (tab != null) tab.refresh();
  }

  @Override
  public ActionDelegate getActionDelegate() {
    return this;
  }

  @Override
  public int getWindowLocation() {
    return windowParams.dockingManager == null ? -1 : windowParams.dockingManager.getWindowLocation(this);
  }

  // ActionDelegate

  @Override
  public String[] getSupportedActions() {
    return windowParams.supportedActions;
  }

  @Override
  public void startControl(ActionGroup[] actions) {
    windowParams.actions = actions;
    if (actions == null) return;
    TabbedWindowTab tab = getSelectedTab();
    enable("Close Tab", tab != null && tab.isCloseAllowed());
    enable("Hide Window", true);
    enable("Help", helpID != null);
    enable("Refresh", tab != null);
  }

  @Override
  public void stopControl() {
    windowParams.actions = null;
  }

  @Override
  public void processAction(ActionGroup action) {
    String name = action.getName();
    if (name.equals("Close Tab")) {
      closeSelectedTab();
    } else if (name.equals("Hide Window")) {
      if (getDockingManager() != null) getDockingManager().hideWindow(this);
    } else if (name.equals("Help")) {
      if (helpID != null) CoreSupport.showHelp(helpID);
    } else if (name.equals("Refresh")) {
      refresh();
    }
  }

  // ConfigurableUnit

  @Override
  public void configureUnit(String keyPrefix, Configuration config) {
    DockingUtils.configure(keyPrefix, config, this);
  }

  @Override
  public void storeUnit(String keyPrefix, Configuration config) {
    DockingUtils.store(keyPrefix, config, this);
  }

  @Override
  public void unitRegistered(ApplicationContext context, String key) {
    // The properties were loaded by configureUnit
  }

  @Override
  public void unitUnregistered(ApplicationContext context, String key) {
    // Stored by storeUnit when the settings are saved
  }

  private void enable(String name, boolean enabled) {
    ActionGroup group = ActionGroup.find(windowParams.actions, name);
    if (group != null) group.setEnabled(enabled);
  }

  private TabbedWindowTab tabOf(Component c) {
    for (TabbedWindowTab tab : tabs) {
      if (tab.getComponent() == c) return tab;
    }
    return null;
  }

  private TabListener[] listenerArray() {
    return listeners.toArray(new TabListener[0]);
  }

  // Tells the old and the new tab in front, and the listeners
  private void selectionChanged() {
    TabbedWindowTab now = getSelectedTab();
    if (now == selectedTab) return;
    if (selectedTab != null) {
      selectedTab.tabIsHiding();
      selectedTab.tabBecomesHidden();
      for (TabListener l : listenerArray()) {
        l.tabIsHiding(selectedTab);
        l.tabBecomesHidden(selectedTab);
      }
    }
    selectedTab = now;
    if (now != null) {
      now.tabBecomesShown();
      now.tabIsShowing();
      for (TabListener l : listenerArray()) {
        l.tabBecomesShown(now);
        l.tabIsShowing(now);
      }
    }
    if (windowParams.actions != null) startControl(windowParams.actions);
  }

  private void popup(MouseEvent e) {
    if (!e.isPopupTrigger()) return;
    int index = tabbedPane.indexAtLocation(e.getX(), e.getY());
    if (index < 0) return;
    TabbedWindowTab tab = tabOf(tabbedPane.getComponentAt(index));
    JPopupMenu menu = new JPopupMenu();
    JMenuItem close = new JMenuItem(CoreSupport.getMessage(TabbedWindow.class, "CLOSE_TAB"));
    close.setEnabled(tab != null && tab.isCloseAllowed());
    close.addActionListener(ev -> removeTab(tab));
    menu.add(close);
    menu.show(tabbedPane, e.getX(), e.getY());
  }

  /**
   * A plain tab for the library's windows: a panel with a title, tooltip, icon and help id that
   * may be closed. It handles Close Tab, Refresh and Help itself and passes the other actions
   * on to its window.
   */
  public abstract static class AbstractTab extends JPanel implements TabbedWindowTab, ActionDelegate {
    /** Title, tooltip and help id. */
    protected String title, toolTip, helpID;
    /** Icon or null. */
    protected Icon icon;
    /** Whether the user may close the tab. */
    protected boolean closeAllowed = true;
    /** The window holding the tab. */
    protected TabbedWindow tabbedWindow;

    /**
     * Creates a tab.
     * @param title the title
     */
    protected AbstractTab(String title) {
      super(new BorderLayout());
      this.title = title;
      this.toolTip = title;
    }

    /** @param closeAllowed whether the user may close the tab */
    public void setCloseAllowed(boolean closeAllowed) {
      this.closeAllowed = closeAllowed;
    }

    /** @param helpID the help id of the tab */
    public void setHelpID(String helpID) {
      this.helpID = helpID;
    }

    @Override
    public String getTitle() {
      return title;
    }

    @Override
    public String getToolTip() {
      return toolTip;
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
      return null;
    }

    @Override
    public boolean isCloseAllowed() {
      return closeAllowed;
    }

    @Override
    public void tabAdded(TabbedWindow window, String layoutID) {
      tabbedWindow = window;
    }

    @Override
    public void tabBecomesRemoved() {
      // Nothing is held that needs releasing before removal
    }

    @Override
    public void tabRemoved(TabbedWindow window, String layoutID) {
      tabbedWindow = null;
    }

    @Override
    public void tabBecomesShown() {
      // Shown content is up to date
    }

    @Override
    public void tabBecomesHidden() {
      // Nothing to stop while hidden
    }

    @Override
    public void tabIsShowing() {
      // Nothing to prepare when brought to front
    }

    @Override
    public void tabIsHiding() {
      // Nothing to stop when covered
    }

    @Override
    public TabbedWindow getTabbedWindow() {
      return tabbedWindow;
    }

    @Override
    public ActionDelegate getActionDelegate() {
      return this;
    }

    /**
     * Returns Close Tab, Refresh and Help plus the actions of the window, which the tab passes on.
     * @return the action names
     */
    @Override
    public String[] getSupportedActions() {
      Vector<String> names = new Vector<>(java.util.Arrays.asList("Close Tab", "Refresh", "Help"));
      if (tabbedWindow != null) {
        for (String name : tabbedWindow.getSupportedActions()) {
          if (!names.contains(name)) names.addElement(name);
        }
      }
      return names.toArray(new String[0]);
    }

    @Override
    public void startControl(ActionGroup[] actions) {
      if (tabbedWindow != null) tabbedWindow.startControl(actions);
      if (actions == null) return;
      ActionGroup group = ActionGroup.find(actions, "Close Tab");
      if (group != null) group.setEnabled(closeAllowed);
      group = ActionGroup.find(actions, "Refresh");
      if (group != null) group.setEnabled(true);
      group = ActionGroup.find(actions, "Help");
      if (group != null) group.setEnabled(currentHelpID() != null);
    }

    @Override
    public void stopControl() {
      if (tabbedWindow != null) tabbedWindow.stopControl();
    }

    @Override
    public void processAction(ActionGroup action) {
      String name = action.getName();
      if (name.equals("Close Tab")) {
        if (tabbedWindow != null) tabbedWindow.removeTab(this);
      } else if (name.equals("Refresh")) {
        refresh();
      } else if (name.equals("Help")) {
        if (currentHelpID() != null) CoreSupport.showHelp(currentHelpID());
      } else if (tabbedWindow != null) {
        tabbedWindow.processAction(action);
      }
    }

    private String currentHelpID() {
      return helpID != null ? helpID : tabbedWindow != null ? tabbedWindow.getHelpID() : null;
    }
  }
}
