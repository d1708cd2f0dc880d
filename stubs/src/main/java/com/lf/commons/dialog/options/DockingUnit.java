// Stand-in for the maker's commons library, which is not available: the options page for docking windows.
package com.lf.commons.dialog.options;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * Options for docking windows: closing with Escape, what closing does, and how the main window
 * follows (iconify, deiconify, to front).
 */
public class DockingUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /** Closing a docked window hides it; it is shown again from the menu. */
  public static final int CLOSE_DOCK_SHOW = 0;
  /** Closing a docked window disposes of it. */
  public static final int CLOSE_DISPOSE = 1;

  /** Creates the page. */
  @Localized({
    @MessageEntry(key = "TEXT", text = "Docking"),
    @MessageEntry(key = "TITLE", text = "Behaviour of the docking windows"),
    @MessageEntry(key = "CLOSE_ON_ESCAPE", text = "Close windows with Escape"),
    @MessageEntry(key = "CLOSE_ACTION", text = "Closing a window:"),
    @MessageEntry(key = "CLOSE_DOCK_SHOW", text = "hides it"),
    @MessageEntry(key = "CLOSE_DISPOSE", text = "removes it"),
    @MessageEntry(key = "MAIN_ICONIFY", text = "Iconify the windows with the main window"),
    @MessageEntry(key = "MAIN_DEICONIFY", text = "Deiconify the windows with the main window"),
    @MessageEntry(key = "MAIN_TO_FRONT", text = "Bring the windows to front with the main window")
  })
  public DockingUnit() {
    super(CoreSupport.getMessage(DockingUnit.class, "TEXT"), CoreSupport.getMessage(DockingUnit.class, "TITLE"));
    addFlag("closeOnEscape", CoreSupport.getMessage(DockingUnit.class, "CLOSE_ON_ESCAPE"));
    addChoice("closeAction", CoreSupport.getMessage(DockingUnit.class, "CLOSE_ACTION"), new String[] {
        CoreSupport.getMessage(DockingUnit.class, "CLOSE_DOCK_SHOW"),
        CoreSupport.getMessage(DockingUnit.class, "CLOSE_DISPOSE")});
    addFlag("mainIconify", CoreSupport.getMessage(DockingUnit.class, "MAIN_ICONIFY"));
    addFlag("mainDeiconify", CoreSupport.getMessage(DockingUnit.class, "MAIN_DEICONIFY"));
    addFlag("mainToFront", CoreSupport.getMessage(DockingUnit.class, "MAIN_TO_FRONT"));
  }

  /** @return whether Escape closes a docked window */
  public static boolean getCloseOnEscape(String unitKey, Configuration config, boolean defaultValue) {
    return config.getBoolean(key(unitKey, "closeOnEscape"), defaultValue);
  }

  /** @return the close action, CLOSE_DOCK_SHOW or CLOSE_DISPOSE */
  public static int getCloseAction(String unitKey, Configuration config, int defaultValue) {
    return config.getInt(key(unitKey, "closeAction"), defaultValue);
  }

  /** @return whether the windows are iconified with the main window */
  public static boolean getMainIconify(String unitKey, Configuration config, boolean defaultValue) {
    return config.getBoolean(key(unitKey, "mainIconify"), defaultValue);
  }

  /** @return whether the windows are deiconified with the main window */
  public static boolean getMainDeiconify(String unitKey, Configuration config, boolean defaultValue) {
    return config.getBoolean(key(unitKey, "mainDeiconify"), defaultValue);
  }

  /** @return whether the windows come to front with the main window */
  public static boolean getMainToFront(String unitKey, Configuration config, boolean defaultValue) {
    return config.getBoolean(key(unitKey, "mainToFront"), defaultValue);
  }

  /** Writes the default values of the page. */
  public static void storeDefaultValues(String unitKey, Configuration defaults, boolean closeOnEscape,
      int closeAction, boolean mainIconify, boolean mainDeiconify, boolean mainToFront) {
    defaults.setBoolean(key(unitKey, "closeOnEscape"), closeOnEscape);
    defaults.setInt(key(unitKey, "closeAction"), closeAction);
    defaults.setBoolean(key(unitKey, "mainIconify"), mainIconify);
    defaults.setBoolean(key(unitKey, "mainDeiconify"), mainDeiconify);
    defaults.setBoolean(key(unitKey, "mainToFront"), mainToFront);
  }
}
