// Stand-in for the maker's commons library, which is not available: keeps a check box's state bound to the settings.
package com.lf.commons.gui;

import java.util.prefs.Preferences;

import javax.swing.JCheckBox;

/**
 * Binds a check box to a user setting: the box starts with the stored state and every change is
 * stored at once. The setting is keyed by the box's name (or its text if it has none).
 */
public class CheckBoxBinder {
  private static final Preferences NODE = Preferences.userNodeForPackage(CheckBoxBinder.class).node("checkboxes");

  /**
   * @param box the check box to bind
   */
  public CheckBoxBinder(JCheckBox box) {
    String key = (box.getName() != null) ? box.getName() : box.getText();
    if (key == null || key.isEmpty()) return;
    box.setSelected(NODE.getBoolean(key, box.isSelected()));
    box.addItemListener(e -> NODE.putBoolean(key, box.isSelected()));
  }
}
