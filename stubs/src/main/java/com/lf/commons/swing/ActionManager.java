// Stand-in for the maker's commons library, which is not available: hands the shared actions to the focused window.
package com.lf.commons.swing;

import com.lf.commons.gui.ActionDelegate;
import com.lf.commons.gui.ActionGroup;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Registry of the application's shared actions and their ActionGroups. It follows the keyboard
 * focus: when a component inside another ActionDelegate gets the focus, the previous delegate is
 * stopped, the groups are disabled and the new delegate gets the groups of its supported actions
 * (it enables them itself). Actions registered with {@link #addAction(String)} are global: their
 * groups keep their state across focus changes. A triggered group is passed to the current
 * delegate if it handles it.
 */
public class ActionManager {
  private final Vector<ActionGroup> groups = new Vector<>();
  private final Vector<String> actions = new Vector<>();
  private final Vector<ActionGroup> handed = new Vector<>();
  private ActionDelegate current = null;

  /**
   * Creates the manager and starts following the focus.
   */
  public ActionManager() {
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", e -> {
      ActionDelegate delegate = findDelegate((Component) e.getNewValue());
      // Focus moving to a tool bar or menu keeps the last window in control.
      if (delegate != null && delegate != current) setDelegate(delegate);
    });
  }

  /**
   * @param group a group to manage; its buttons then act on the focused window
   */
  public void addGroup(ActionGroup group) {
    groups.addElement(group);
    group.setTrigger(e -> {
      if (current != null && handed.contains(group)) current.processAction(group);
    });
  }

  /**
   * Registers a global action (the value of ActionGroup.getAction()), whose groups are not
   * disabled when the focus moves.
   * @param action the action name
   */
  public void addAction(String action) {
    if (!actions.contains(action)) actions.addElement(action);
  }

  private static ActionDelegate findDelegate(Component c) {
    for (Component p = c; p != null; p = p.getParent()) {
      if (p instanceof ActionDelegate) return (ActionDelegate) p;
    }
    return null;
  }

  private void setDelegate(ActionDelegate delegate) {
    if (current != null) current.stopControl();
    for (ActionGroup group : groups) {
      if (!actions.contains(group.getAction())) group.setEnabled(false);
    }
    current = delegate;
    String[] supported = delegate.getSupportedActions();
    List<String> names = Arrays.asList(supported == null ? new String[0] : supported);
    handed.clear();
    for (ActionGroup group : groups) {
      if (names.contains(group.getName())) handed.addElement(group);
    }
    delegate.startControl(handed.toArray(new ActionGroup[0]));
  }
}
