// Stand-in for the maker's commons library, which is not available: a popup item of an ActionButton.
package com.lf.commons.swing.button;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * An entry of an {@link ActionButton}'s popup; choosing it fires the button's listeners with the
 * item's action command. It is enabled only while its check answers true.
 */
public class ActionMenuItem extends JMenuItem {
  private final ComponentCheck check;

  /**
   * @param text the item text
   * @param actionCommand the command sent to the button's listeners
   * @param icon the icon, may be null
   * @param check decides whether the item is enabled, may be null (always enabled)
   * @param accelerator the shown key stroke, may be null
   */
  public ActionMenuItem(String text, String actionCommand, Icon icon, ComponentCheck check, KeyStroke accelerator) {
    super(text, icon);
    setActionCommand(actionCommand);
    setAccelerator(accelerator);
    this.check = check;
  }

  /**
   * @param owner the component the popup is shown for
   * @return true if the check allows the item
   */
  public boolean isAvailable(Component owner) {
    return check == null || check.isComponentPresent(owner);
  }
}
