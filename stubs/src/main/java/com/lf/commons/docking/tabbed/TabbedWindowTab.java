// Stand-in for the maker's commons library, which is not available: one tab inside a tabbed docking window.
package com.lf.commons.docking.tabbed;

import com.lf.commons.gui.ActionDelegate;
import com.lf.commons.status.StatusMessage;

import java.awt.Component;

import javax.swing.Icon;

/**
 * One tab of a TabbedWindow: its title, tooltip, icon, component and message, whether it may be
 * closed, and the callbacks the window makes while the tab is added, shown, hidden and removed.
 */
public interface TabbedWindowTab {
  /** @return the tab title */
  String getTitle();

  /** @return the tab tooltip */
  String getToolTip();

  /** @return the tab icon or null */
  Icon getIcon();

  /** @return the component shown in the tab */
  Component getComponent();

  /** @return a status message that goes with the tab, or null */
  StatusMessage getMessage();

  /** @return whether the user may close the tab */
  boolean isCloseAllowed();

  /**
   * Called after the tab was added to a window.
   * @param window the window
   * @param layoutID the window's id
   */
  void tabAdded(TabbedWindow window, String layoutID);

  /** Called before the tab is removed. */
  void tabBecomesRemoved();

  /**
   * Called after the tab was removed from a window.
   * @param window the window
   * @param layoutID the window's id
   */
  void tabRemoved(TabbedWindow window, String layoutID);

  /** Called when the tab comes on screen. */
  void tabBecomesShown();

  /** Called when the tab goes off screen. */
  void tabBecomesHidden();

  /** Called when the tab is brought to front. */
  void tabIsShowing();

  /** Called when another tab is brought to front over this one. */
  void tabIsHiding();

  /** @return the window holding the tab, null before tabAdded */
  TabbedWindow getTabbedWindow();

  /** Updates what the tab shows. */
  void refresh();

  /** @return the receiver of the shared actions while the tab has the focus */
  ActionDelegate getActionDelegate();

  /** @return the component name of the tab */
  String getName();
}
