// Stand-in for the maker's commons library, which is not available: loads and stores a window's docking properties.
package com.lf.commons.docking;

import com.lf.commons.config.Configuration;
import com.lf.commons.docking.vfs.VFSSessionWindow;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Static helpers: a window's docking properties (size, mode, flags, floating geometry, area and
 * visibility) are kept under {@code keyPrefix + ":docking." + property}.
 */
public class DockingUtils {
  private static final String KEY = ":docking.";

  /**
   * Reads the stored area of a window.
   * @param unitId the window's unit key
   * @param config the settings
   * @param defaultLocation used when none is stored
   * @return the area
   */
  public static int getWindowLocation(String unitId, Configuration config, int defaultLocation) {
    return config.getInt(unitId + KEY + "location", defaultLocation);
  }

  /**
   * Loads a window's docking properties; missing values keep the window's own.
   * @param keyPrefix the window's unit key
   * @param config the settings
   * @param window the window
   */
  public static void configure(String keyPrefix, Configuration config, DockingWindow window) {
    String k = keyPrefix + KEY;
    window.setPreferredWidth(config.getInt(k + "width", window.getPreferredWidth()));
    window.setPreferredHeight(config.getInt(k + "height", window.getPreferredHeight()));
    window.setMode(config.getInt(k + "mode", window.getMode()));
    window.setButtonPressed(config.getBoolean(k + "buttonPressed", window.isButtonPressed()));
    window.setWindowMode(config.getBoolean(k + "windowMode", window.isWindowMode()));
    window.setWindowVisible(config.getBoolean(k + "windowVisible", window.isWindowVisible()));
    window.setWindowLocationX(config.getInt(k + "windowLocationX", window.getWindowLocationX()));
    window.setWindowLocationY(config.getInt(k + "windowLocationY", window.getWindowLocationY()));
    window.setWindowWidth(config.getInt(k + "windowWidth", window.getWindowWidth()));
    window.setWindowHeight(config.getInt(k + "windowHeight", window.getWindowHeight()));
    window.setWindowState(config.getInt(k + "windowState", window.getWindowState()));
  }

  /**
   * Stores a window's docking properties, its area and whether it is on screen.
   * @param keyPrefix the window's unit key
   * @param config the settings
   * @param window the window
   */
  public static void store(String keyPrefix, Configuration config, DockingWindow window) {
    String k = keyPrefix + KEY;
    DockingManager manager = window.getDockingManager();
    // The on-screen size becomes the preferred size of the next start
    Component c = window.getComponent();
    boolean shown = manager != null && manager.isDocked(window);
    config.setInt(k + "width", shown && c.getWidth() > 0 ? c.getWidth() : window.getPreferredWidth());
    config.setInt(k + "height", shown && c.getHeight() > 0 ? c.getHeight() : window.getPreferredHeight());
    config.setInt(k + "mode", window.getMode());
    config.setBoolean(k + "buttonPressed", window.isButtonPressed());
    config.setBoolean(k + "windowMode", window.isWindowMode());
    config.setBoolean(k + "windowVisible", manager != null ? shown : window.isWindowVisible());
    config.setInt(k + "windowLocationX", window.getWindowLocationX());
    config.setInt(k + "windowLocationY", window.getWindowLocationY());
    config.setInt(k + "windowWidth", window.getWindowWidth());
    config.setInt(k + "windowHeight", window.getWindowHeight());
    config.setInt(k + "windowState", window.getWindowState());
    if (manager != null) config.setInt(k + "location", manager.getWindowLocation(window));
  }

  /**
   * Finds the docking manager that contains a component.
   * @param c the component
   * @return the manager, null if the component is not inside one
   */
  public static DockingManager findDockingManager(Component c) {
    return (DockingManager) SwingUtilities.getAncestorOfClass(DockingManager.class, c);
  }

  /**
   * Returns the first VFS session window of a manager.
   * @param manager the manager
   * @return the window, null if there is none
   */
  public static VFSSessionWindow getVFSSessionWindow(DockingManager manager) {
    DockingWindow[] found = manager == null ? new DockingWindow[0] : manager.findWindows(VFSSessionWindow.class);
    return found.length > 0 ? (VFSSessionWindow) found[0] : null;
  }
}
