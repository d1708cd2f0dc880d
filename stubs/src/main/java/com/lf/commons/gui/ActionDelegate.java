// Stand-in for the maker's commons library, which is not available: the receiver of the shared edit actions while a window has the focus.
package com.lf.commons.gui;

/**
 * A window or tab that handles the shared actions (Cut, Copy, Delete, ...) while it has the focus.
 */
public interface ActionDelegate {
  /**
   * @return the names of the actions (ActionGroup names) this delegate handles
   */
  String[] getSupportedActions();

  /**
   * Called when the delegate gets the focus.
   * @param actions the groups of the supported actions, may be null
   */
  void startControl(ActionGroup[] actions);

  /**
   * Called when the delegate loses the focus; it must no longer touch the groups.
   */
  void stopControl();

  /**
   * Performs the action of the group that the user triggered.
   * @param action the triggered group
   */
  void processAction(ActionGroup action);
}
