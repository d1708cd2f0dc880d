// Stand-in for the maker's commons library, which is not available: a named shared action bound to menu items and tool bar buttons.
package com.lf.commons.gui;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * A named shared action ("Cut", "Copy", ...) bound to a menu item and tool bar buttons. Enabling
 * the group enables all of its buttons; triggering one of them hands the group to the listener
 * the ActionManager installs, which passes it to the focused window's ActionDelegate.
 */
public class ActionGroup {
  private final String name;
  private final AbstractButton[] buttons;
  private ActionListener trigger = null;

  /**
   * @param name the action name
   * @param buttons the bound buttons; null entries are skipped
   */
  public ActionGroup(String name, AbstractButton[] buttons) {
    this.name = name;
    this.buttons = (buttons == null) ? new AbstractButton[0] : buttons;
    // Every button forwards to the current trigger, which may be set after the buttons are bound.
    for (AbstractButton button : this.buttons) {
      if (button != null) {
        button.addActionListener(e -> {
          if (trigger != null) trigger.actionPerformed(e);
        });
      }
    }
  }

  /**
   * Finds a group by name.
   * @param groups the groups to search, may be null
   * @param name the action name
   * @return the group or null if absent
   */
  public static ActionGroup find(ActionGroup[] groups, String name) {
    if (groups == null) return null;
    for (ActionGroup group : groups) {
      if (group != null && group.name.equals(name)) return group;
    }
    return null;
  }

  /**
   * Same as {@link #find(ActionGroup[], String)}.
   */
  public static ActionGroup findAction(ActionGroup[] groups, String name) {
    return find(groups, name);
  }

  /**
   * @return the action name
   */
  public String getName() {
    return name;
  }

  /**
   * @return the action this group stands for, which is its name
   */
  public String getAction() {
    return name;
  }

  /**
   * Enables or disables every bound button.
   * @param enabled the new state
   */
  public void setEnabled(boolean enabled) {
    for (AbstractButton button : buttons) {
      if (button != null) button.setEnabled(enabled);
    }
  }

  /**
   * Sets the listener called when one of the buttons is triggered (used by the ActionManager).
   * @param listener the listener, null for none
   */
  public void setTrigger(ActionListener listener) {
    trigger = listener;
  }

  /** @return a "Cut" group */
  public static ActionGroup createCutGroup(AbstractButton[] buttons) { return new ActionGroup("Cut", buttons); }
  /** @return a "Copy" group */
  public static ActionGroup createCopyGroup(AbstractButton[] buttons) { return new ActionGroup("Copy", buttons); }
  /** @return a "Paste" group */
  public static ActionGroup createPasteGroup(AbstractButton[] buttons) { return new ActionGroup("Paste", buttons); }
  /** @return a "Delete" group */
  public static ActionGroup createDeleteGroup(AbstractButton[] buttons) { return new ActionGroup("Delete", buttons); }
  /** @return a "Find" group */
  public static ActionGroup createFindGroup(AbstractButton[] buttons) { return new ActionGroup("Find", buttons); }
  /** @return a "Refresh" group */
  public static ActionGroup createRefreshGroup(AbstractButton[] buttons) { return new ActionGroup("Refresh", buttons); }
  /** @return a "Help" group */
  public static ActionGroup createHelpGroup(AbstractButton[] buttons) { return new ActionGroup("Help", buttons); }
  /** @return a "Close Tab" group */
  public static ActionGroup createCloseTabGroup(AbstractButton[] buttons) { return new ActionGroup("Close Tab", buttons); }
  /** @return a "Rename" group */
  public static ActionGroup createRenameGroup(AbstractButton[] buttons) { return new ActionGroup("Rename", buttons); }
  /** @return a "Hide Window" group */
  public static ActionGroup createHideWindowGroup(AbstractButton[] buttons) { return new ActionGroup("Hide Window", buttons); }
  /** @return a "Connect" group */
  public static ActionGroup createConnectGroup(AbstractButton[] buttons) { return new ActionGroup("Connect", buttons); }
  /** @return a "Disconnect" group */
  public static ActionGroup createDisconnectGroup(AbstractButton[] buttons) { return new ActionGroup("Disconnect", buttons); }
  /** @return a "Save" group */
  public static ActionGroup createSaveGroup(AbstractButton[] buttons) { return new ActionGroup("Save", buttons); }
  /** @return a "Save As" group */
  public static ActionGroup createSaveAsGroup(AbstractButton[] buttons) { return new ActionGroup("Save As", buttons); }
  /** @return a "Save As URL" group */
  public static ActionGroup createSaveAsURLGroup(AbstractButton[] buttons) { return new ActionGroup("Save As URL", buttons); }
}
