// Stand-in for the maker's commons library, which is not available: persists the layout of the docking desktop.
package com.lf.commons.docking;

import com.lf.commons.config.Configuration;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;

/**
 * Stores and restores the layout of a DockingManager: which windows are on screen, the window
 * in front in each area and the split-pane dividers. Windows are named by their ids.
 */
public class WindowConfigurator implements ConfigurableUnit {
  private static final int[] AREAS = {DockingManager.LOCATION_LEFT, DockingManager.LOCATION_BOTTOM, DockingManager.LOCATION_RIGHT};
  private final DockingManager manager;

  /**
   * Creates the configurator of a desktop.
   * @param manager the desktop
   */
  public WindowConfigurator(DockingManager manager) {
    this.manager = manager;
  }

  /**
   * Applies the stored layout to the windows added so far.
   * @param keyPrefix the unit key
   * @param config the settings
   */
  @Override
  public void configureUnit(String keyPrefix, Configuration config) {
    for (DockingWindow window : manager.getAllWindows()) {
      String key = keyPrefix + ":" + window.getID() + ".visible";
      boolean visible = config.getBoolean(key, manager.isDocked(window));
      if (visible && !manager.isDocked(window)) manager.showWindow(window);
      else if (!visible && manager.isDocked(window)) manager.hideWindow(window);
    }
    for (int area : AREAS) {
      String id = config.getObject(keyPrefix + ":area" + area + ".selected", String.class, null);
      for (DockingWindow window : manager.getAllWindows()) {
        if (window.getID() != null && window.getID().equals(id) && manager.isDocked(window)) manager.showWindow(window);
      }
    }
    manager.setDividerLocations(config.getInt(keyPrefix + ":splitHorizontal.divider", -1), config.getInt(keyPrefix + ":splitVertical.divider", -1));
  }

  /**
   * Stores the current layout.
   * @param keyPrefix the unit key
   * @param config the settings
   */
  @Override
  public void storeUnit(String keyPrefix, Configuration config) {
    for (DockingWindow window : manager.getAllWindows()) {
      if (window.getID() != null) config.setBoolean(keyPrefix + ":" + window.getID() + ".visible", manager.isDocked(window));
    }
    for (int area : AREAS) {
      DockingWindow window = manager.getSelectedWindow(area);
      if (window != null) config.setObject(keyPrefix + ":area" + area + ".selected", window.getID());
    }
    int[] dividers = manager.getDividerLocations();
    config.setInt(keyPrefix + ":splitHorizontal.divider", dividers[0]);
    config.setInt(keyPrefix + ":splitVertical.divider", dividers[1]);
  }

  @Override
  public void unitRegistered(ApplicationContext context, String key) {
    // The layout is applied by openWindows once all windows are added
  }

  @Override
  public void unitUnregistered(ApplicationContext context, String key) {
    // Nothing is held for the registry
  }
}
