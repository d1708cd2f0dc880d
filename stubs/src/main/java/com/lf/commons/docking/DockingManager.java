// Stand-in for the maker's commons library, which is not available: the docking desktop of the main frame (split panes with tabbed areas).
package com.lf.commons.docking;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.editor.EditorWindow;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.runtime.BackgroundTaskManager;
import com.lf.commons.swing.ActionManager;
import com.lf.commons.swing.StatusBar;
import com.lf.commons.task.BackgroundTask;
import com.lf.commons.task.TaskRunner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The docking desktop: windows are placed in tabbed areas (left, right, bottom) joined by split
 * panes. Windows are shown, hidden, focused, closed and removed by the manager, which calls
 * their life-cycle methods; the Docking menu holds a check item per window. The manager also
 * owns the status bar and the background tasks it starts.
 */
public class DockingManager extends JPanel {
  /** Area on the left. */
  public static final int LOCATION_LEFT = 2;
  /** Area at the bottom. */
  public static final int LOCATION_BOTTOM = 3;
  /** Area on the right. */
  public static final int LOCATION_RIGHT = 4;

  private final Vector<DockingWindow> windows = new Vector<>(0);
  private final Hashtable<DockingWindow, Integer> locations = new Hashtable<>();
  private final Hashtable<DockingWindow, JCheckBoxMenuItem> menuItems = new Hashtable<>();
  private final Hashtable<Integer, JTabbedPane> areas = new Hashtable<>();
  // The window selected in each area, to tell it when another one covers it
  private final Hashtable<JTabbedPane, DockingWindow> selected = new Hashtable<>();
  // The docked windows that have been told they are on screen
  private final java.util.Set<DockingWindow> shown = new java.util.HashSet<>();
  private final JSplitPane splitHorizontal = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
  private final JSplitPane splitVertical = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
  private final BackgroundTaskManager backgroundTaskManager = new BackgroundTaskManager();
  private final Vector<BackgroundTask> tasks = new Vector<>(0);
  private final Vector<Runnable> taskListeners = new Vector<>(0);

  private StatusBar statusBar;
  private JMenu menu;
  private JFrame parentWindow;
  private JComponent background = new JPanel();
  private JMenuItem[] accelerators = new JMenuItem[0];
  private DockingWindow active;
  private int closeAction;
  private boolean mainDeiconify = true, mainToFront = true;

  /**
   * Creates an empty desktop.
   */
  @Localized({@MessageEntry(key = "CLOSE_WINDOW", text = "Close Window")})
  public DockingManager() {
    super(new BorderLayout());
    for (int location : new int[] {LOCATION_LEFT, LOCATION_BOTTOM, LOCATION_RIGHT}) {
      JTabbedPane pane = new JTabbedPane(location == LOCATION_BOTTOM ? JTabbedPane.BOTTOM : JTabbedPane.TOP);
      pane.addChangeListener(e -> selectionChanged(pane));
      pane.addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          popup(pane, e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
          popup(pane, e);
        }
      });
      areas.put(location, pane);
    }
    // The area that takes the extra space is decided in layoutAreas
    splitHorizontal.setOneTouchExpandable(true);
    splitVertical.setOneTouchExpandable(true);
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", e -> focusChanged((Component) e.getNewValue()));
    layoutAreas();
  }

  /**
   * Adds a window to an area. A window of mode 1, or one whose stored state is visible, is
   * shown at once; others wait for showWindow.
   * @param window the window
   * @param location 2 = left, 3 = bottom, 4 = right; other values put it on the left
   */
  public void addWindow(DockingWindow window, int location) {
    if (windows.contains(window)) return;
    if (!areas.containsKey(location)) location = LOCATION_LEFT;
    windows.addElement(window);
    locations.put(window, location);
    JCheckBoxMenuItem item = new JCheckBoxMenuItem(window.getTitle(), window.getIcon());
    item.addActionListener(e -> {
      if (item.isSelected()) showWindow(window);
      else hideWindow(window);
    });
    menuItems.put(window, item);
    if (menu != null) menu.add(item);
    window.windowAdded(this, window.getMode());
    if (window.getMode() == 1 || window.isWindowVisible()) dock(window, window.isButtonPressed());
  }

  /**
   * Shows a window, brings its tab to front and gives it the focus.
   * @param window the window
   */
  public void showWindow(DockingWindow window) {
    if (!windows.contains(window)) return;
    onEDT(() -> {
      dock(window, true);
      if (parentWindow != null) {
        if (mainDeiconify && (parentWindow.getExtendedState() & Frame.ICONIFIED) != 0) parentWindow.setExtendedState(parentWindow.getExtendedState() & ~Frame.ICONIFIED);
        if (mainToFront) parentWindow.toFront();
      }
      window.getComponent().requestFocusInWindow();
    });
  }

  /**
   * Takes a window off screen; it stays added and can be shown again.
   * @param window the window
   */
  public void hideWindow(DockingWindow window) {
    if (window == null) return;
    // the area is looked up now: removeWindow forgets the location before a later EDT run
    JTabbedPane pane = areas.get(locations.getOrDefault(window, LOCATION_LEFT));
    onEDT(() -> {
      int index = pane.indexOfComponent(window.getComponent());
      if (index < 0) return;
      boolean wasActive = active == window;
      if (wasActive) setActive(null);
      boolean wasShown = shown.remove(window);
      if (wasShown && selected.get(pane) == window) window.windowIsHiding(window.getMode());
      pane.removeTabAt(index);
      window.setWindowVisible(false);
      if (wasShown) window.windowBecomesHidden(window.getMode());
      JCheckBoxMenuItem item = menuItems.get(window);
      if (item != null) item.setSelected(false);
      layoutAreas();
      // The window now in front takes the focus, and with it the shared actions
      if (wasActive && pane.getSelectedComponent() != null) pane.getSelectedComponent().requestFocusInWindow();
    });
  }

  /**
   * Closes a window: hides it and tells it that it was closed.
   * @param window the window
   */
  public void closeWindow(DockingWindow window) {
    hideWindow(window);
    window.windowClosed(window.getMode());
  }

  /**
   * Removes a window from the desktop.
   * @param window the window
   */
  public void removeWindow(DockingWindow window) {
    if (!windows.contains(window)) return;
    hideWindow(window);
    windows.removeElement(window);
    locations.remove(window);
    JCheckBoxMenuItem item = menuItems.remove(window);
    if (menu != null && item != null) menu.remove(item);
    window.windowRemoved(this, window.getMode());
  }

  /**
   * Returns the added windows that are instances of a type.
   * @param type the class looked for
   * @return the windows in the order they were added, empty if none
   */
  public DockingWindow[] findWindows(Class<?> type) {
    Vector<DockingWindow> found = new Vector<>(0);
    for (DockingWindow window : getAllWindows()) {
      if (type.isInstance(window)) found.addElement(window);
    }
    return found.toArray(new DockingWindow[0]);
  }

  /**
   * Returns the best window of a type: the first one on screen, else the first one added.
   * @param type the class looked for
   * @return the window or null
   */
  public DockingWindow findFirstBestWindow(Class<?> type) {
    DockingWindow[] found = findWindows(type);
    for (DockingWindow window : found) {
      if (isDocked(window)) return window;
    }
    return found.length > 0 ? found[0] : null;
  }

  /**
   * Returns all added windows.
   * @return the windows in the order they were added
   */
  public DockingWindow[] getAllWindows() {
    return windows.toArray(new DockingWindow[0]);
  }

  /**
   * Returns the area of a window.
   * @param window the window
   * @return the location given to addWindow, -1 if the window is not added
   */
  public int getWindowLocation(DockingWindow window) {
    return locations.getOrDefault(window, -1);
  }

  /**
   * Tells whether a window is shown automatically when it gets new content.
   * @param window the window
   * @return its automatic flag
   */
  public static boolean isAutomatic(DockingWindow window) {
    return window.isAutomatic();
  }

  /**
   * Asks the editor windows to save or drop their modified documents before exit.
   * @return false if the user cancelled the exit
   */
  public boolean canExit() {
    for (DockingWindow window : findWindows(EditorWindow.class)) {
      if (!((EditorWindow) window).confirmClose()) return false;
    }
    return true;
  }

  /** @return the status bar of the main frame */
  public StatusBar getStatusBar() {
    return statusBar;
  }

  /** @param statusBar the status bar of the main frame */
  public void setStatusBar(StatusBar statusBar) {
    this.statusBar = statusBar;
  }

  /** @return the manager of the background tasks started here */
  public BackgroundTaskManager getBackgroundTaskManager() {
    return backgroundTaskManager;
  }

  /**
   * Starts a background task (the task shows its own progress dialog when it is interactive),
   * registers it with the task manager and lists it in the task window until it finishes.
   * @param task the task
   * @param icon its icon
   * @param dialogId id of the task's dialog ("CheckTaskDialog", "GenerateTaskDialog")
   * @param ignored always null
   */
  public void startBackgroundTask(BackgroundTask task, Icon icon, String dialogId, Object ignored) {
    tasks.addElement(task);
    fireTasksChanged();
    // The runner starts the task in its own thread; this thread watches it until it ends
    Thread watcher = new Thread(() -> {
      TaskRunner runner = new TaskRunner();
      try {
        runner.advance(task);
        while (runner.advance(task)) Thread.sleep(250);
      } catch (InterruptedException ex) {
        Thread.currentThread().interrupt();
      } finally {
        backgroundTaskManager.removeTask(Thread.currentThread());
        tasks.removeElement(task);
        fireTasksChanged();
      }
    }, "[commons] " + dialogId);
    backgroundTaskManager.addTask(watcher, task::cancel);
    watcher.start();
  }

  /**
   * Returns the running tasks started here.
   * @return a snapshot
   */
  public BackgroundTask[] getTasks() {
    return tasks.toArray(new BackgroundTask[0]);
  }

  /**
   * Registers a listener called (on the event thread) when the task list changes.
   * @param listener the listener
   */
  public void addTaskListener(Runnable listener) {
    taskListeners.addElement(listener);
  }

  /**
   * Sets the manager of the shared actions. It follows the keyboard focus into the windows by
   * itself; the desktop moves the focus to the window in front when the active one is hidden.
   * @param manager the manager of the shared actions
   */
  public void setActionManager(ActionManager manager) {
    // Nothing to keep: the manager hands its groups to the focused window on its own
  }

  /**
   * Sets the menu items of the shared actions; they are offered again in the context menu of
   * the window tabs.
   * @param items the menu items
   */
  public void setDockingAccelerators(JMenuItem[] items) {
    this.accelerators = items != null ? items : new JMenuItem[0];
  }

  /**
   * Sets the Docking menu, which gets a check item per window to show or hide it.
   * @param dockingMenu the menu
   */
  public void setMenu(JMenu dockingMenu) {
    this.menu = dockingMenu;
    for (DockingWindow window : windows) dockingMenu.add(menuItems.get(window));
  }

  /** @param frame the main frame the desktop lives in */
  public void setParentWindow(JFrame frame) {
    this.parentWindow = frame;
  }

  /**
   * Sets what is shown when no window is on screen.
   * @param c the component
   */
  public void setNonCenterBackgroundComponent(JComponent c) {
    this.background = c;
    layoutAreas();
  }

  /**
   * Lets Escape close the window that has the focus (as the close action says).
   * @param flag true to bind Escape
   */
  public void setWindowCloseOnEscape(boolean flag) {
    KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    if (flag) {
      getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, "hideActiveWindow");
      getActionMap().put("hideActiveWindow", new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          if (active != null) closeByUser(active);
        }
      });
    } else {
      getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(escape);
    }
  }

  /**
   * Sets what closing a window by Escape or its tab menu does: 0 (CLOSE_DOCK_SHOW) hides it,
   * 1 (CLOSE_DISPOSE) closes it; either way the Docking menu can show it again.
   * @param action the close action
   */
  public void setWindowCloseAction(int action) {
    this.closeAction = action;
  }

  /**
   * Sets how showing a window affects the main frame.
   * @param iconify iconify the docked windows with the main frame (always so, as they are in it)
   * @param deiconify restore the main frame when a window is shown
   * @param toFront bring the main frame to front when a window is shown
   */
  public void setMainWindowActions(boolean iconify, boolean deiconify, boolean toFront) {
    this.mainDeiconify = deiconify;
    this.mainToFront = toFront;
  }

  /**
   * Tells whether a window is on screen in its area.
   * @param window the window
   * @return true if docked
   */
  public boolean isDocked(DockingWindow window) {
    JTabbedPane pane = areas.get(locations.getOrDefault(window, LOCATION_LEFT));
    return pane.indexOfComponent(window.getComponent()) >= 0;
  }

  /**
   * Returns the window selected in an area.
   * @param location the area
   * @return the window or null
   */
  public DockingWindow getSelectedWindow(int location) {
    JTabbedPane pane = areas.get(location);
    return pane == null ? null : windowOf(pane.getSelectedComponent());
  }

  /**
   * Returns the divider positions of the two split panes.
   * @return {horizontal, vertical}
   */
  public int[] getDividerLocations() {
    return new int[] {splitHorizontal.getDividerLocation(), splitVertical.getDividerLocation()};
  }

  /**
   * Sets the divider positions of the two split panes (negative values are left alone).
   * @param horizontal between left and right
   * @param vertical between top and bottom
   */
  public void setDividerLocations(int horizontal, int vertical) {
    if (horizontal >= 0) splitHorizontal.setDividerLocation(horizontal);
    if (vertical >= 0) splitVertical.setDividerLocation(vertical);
  }

  // Puts a window into its area (if not there yet) and optionally selects it
  private void dock(DockingWindow window, boolean select) {
    JTabbedPane pane = areas.get(locations.get(window));
    Component c = window.getComponent();
    boolean added = pane.indexOfComponent(c) < 0;
    if (added) {
      pane.addTab(window.getTitle(), window.getIcon(), c, window.getToolTip());
      window.setWindowVisible(true);
      menuItems.get(window).setSelected(true);
      layoutAreas();
      announceWhenShowing(window);
    }
    if (select) pane.setSelectedComponent(c);
    // The first tab of an area is selected by the pane itself, without a change event
    if (pane.getSelectedComponent() == c && selected.get(pane) != window) selectionChanged(pane);
  }

  // The window is told once it is really on screen: the frame may not be visible yet, and the
  // other windows it looks for may still be being added
  private void announceWhenShowing(DockingWindow window) {
    Component c = window.getComponent();
    if (c.isShowing()) {
      SwingUtilities.invokeLater(() -> announce(window));
      return;
    }
    c.addHierarchyListener(new HierarchyListener() {
      @Override
      public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && c.isShowing()) {
          c.removeHierarchyListener(this);
          SwingUtilities.invokeLater(() -> announce(window));
        }
      }
    });
  }

  // Tells a docked window that it is on screen, and in front if its tab is selected
  private void announce(DockingWindow window) {
    if (!isDocked(window) || shown.contains(window)) return;
    shown.add(window);
    window.windowBecomesShown(window.getMode());
    JTabbedPane pane = areas.get(locations.get(window));
    if (pane.getSelectedComponent() == window.getComponent()) {
      selected.put(pane, window);
      window.windowIsShowing(window.getMode());
    }
  }

  // Tells the windows of an area which one is in front now
  private void selectionChanged(JTabbedPane pane) {
    DockingWindow now = windowOf(pane.getSelectedComponent());
    DockingWindow before = selected.get(pane);
    if (now == before) return;
    if (before != null && shown.contains(before)) before.windowIsHiding(before.getMode());
    if (now != null) {
      selected.put(pane, now);
      if (shown.contains(now)) now.windowIsShowing(now.getMode());
    } else {
      selected.remove(pane);
    }
  }

  // Makes the window holding the focus owner the active one
  private void focusChanged(Component owner) {
    if (owner == null || !SwingUtilities.isDescendingFrom(owner, this)) return;
    for (Component c = owner; c != null; c = c.getParent()) {
      DockingWindow window = windowOf(c);
      if (window != null) {
        setActive(window);
        return;
      }
    }
  }

  private void setActive(DockingWindow window) {
    if (window == active) return;
    if (active != null) active.windowIsInactive(active.getMode());
    active = window;
    if (active != null) active.windowIsActive(active.getMode());
  }

  private DockingWindow windowOf(Component c) {
    if (c == null) return null;
    for (DockingWindow window : windows) {
      if (window.getComponent() == c) return window;
    }
    return null;
  }

  // Rebuilds the split panes from the areas that hold windows; growing windows take extra space
  private void layoutAreas() {
    Component left = area(LOCATION_LEFT), right = area(LOCATION_RIGHT), bottom = area(LOCATION_BOTTOM);
    Component top = join(splitHorizontal, left, right, growing(LOCATION_LEFT) || !growing(LOCATION_RIGHT) ? 1.0 : 0.0);
    Component all = join(splitVertical, top, bottom, growing(LOCATION_BOTTOM) ? 0.0 : 1.0);
    removeAll();
    add(all != null ? all : background, BorderLayout.CENTER);
    revalidate();
    repaint();
  }

  private Component area(int location) {
    JTabbedPane pane = areas.get(location);
    if (pane.getTabCount() == 0) return null;
    // The area asks for the largest preferred size of its windows
    int w = 0, h = 0;
    for (DockingWindow window : windows) {
      if (locations.get(window) == location) {
        w = Math.max(w, window.getPreferredWidth());
        h = Math.max(h, window.getPreferredHeight());
      }
    }
    if (w > 0 && h > 0) pane.setPreferredSize(new Dimension(w, h));
    return pane;
  }

  private boolean growing(int location) {
    for (DockingWindow window : windows) {
      if (locations.get(window) == location && window.isGrowing()) return true;
    }
    return false;
  }

  private static Component join(JSplitPane split, Component first, Component second, double weight) {
    if (first == null) return second;
    if (second == null) return first;
    split.setLeftComponent(first);
    split.setRightComponent(second);
    split.setResizeWeight(weight);
    return split;
  }

  // Closes or hides a window as the close action says
  private void closeByUser(DockingWindow window) {
    if (closeAction == 1) closeWindow(window);
    else hideWindow(window);
  }

  // Context menu of the window tabs: Close Window, then the shared actions for the clicked window
  private void popup(JTabbedPane pane, MouseEvent e) {
    if (!e.isPopupTrigger()) return;
    int index = pane.indexAtLocation(e.getX(), e.getY());
    if (index < 0) return;
    pane.setSelectedIndex(index);
    DockingWindow window = windowOf(pane.getComponentAt(index));
    window.getComponent().requestFocusInWindow();
    JPopupMenu popup = new JPopupMenu();
    JMenuItem close = new JMenuItem(CoreSupport.getMessage(DockingManager.class, "CLOSE_WINDOW"));
    close.addActionListener(ev -> closeByUser(window));
    popup.add(close);
    if (accelerators.length > 0) popup.addSeparator();
    for (JMenuItem original : accelerators) {
      JMenuItem item = new JMenuItem(original.getText(), original.getIcon());
      item.setEnabled(original.isEnabled());
      item.addActionListener(ev -> original.doClick());
      popup.add(item);
    }
    popup.show(pane, e.getX(), e.getY());
  }

  private void fireTasksChanged() {
    onEDT(() -> {
      for (Runnable listener : taskListeners) listener.run();
    });
  }

  private static void onEDT(Runnable r) {
    if (SwingUtilities.isEventDispatchThread()) r.run();
    else SwingUtilities.invokeLater(r);
  }
}
