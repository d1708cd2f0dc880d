// Stand-in for the maker's commons library, which is not available: the contract between the docking manager and one dockable window.
package com.lf.commons.docking;

import com.lf.commons.gui.ActionDelegate;

import java.awt.Component;

import javax.swing.Icon;

/**
 * One dockable window: identity, title and icon, preferred size, docking mode and flags, the
 * floating geometry that DockingUtils persists, and the life-cycle callbacks of the manager.
 */
public interface DockingWindow {
  /** The window's id (its unit and configuration key). */
  String getID();
  /** Sets the id. */
  void setID(String id);
  /** The title shown on the window's tab. */
  String getTitle();
  /** The tooltip of the window's tab. */
  String getToolTip();
  /** The icon of the window's tab. */
  Icon getIcon();
  /** The component that is docked. */
  Component getComponent();
  /** Preferred width in pixels. */
  int getPreferredWidth();
  /** Sets the preferred width. */
  void setPreferredWidth(int width);
  /** Preferred height in pixels. */
  int getPreferredHeight();
  /** Sets the preferred height. */
  void setPreferredHeight(int height);
  /** Docking mode: 1 = shown when added, 2 = added hidden. */
  int getMode();
  /** Sets the docking mode. */
  void setMode(int mode);
  /** Whether the window is shown automatically when it gets new content. */
  boolean isAutomatic();
  /** Sets the automatic flag. */
  void setAutomatic(boolean flag);
  /** Whether the window takes the extra space of its area. */
  boolean isGrowing();
  /** Sets the growing flag. */
  void setGrowing(boolean flag);
  /** Whether the window has an entry in the docking menu. */
  boolean isButtonVisible();
  /** Sets the button flag. */
  void setButtonVisible(boolean flag);
  /** Whether the window is selected in its area. */
  boolean isButtonPressed();
  /** Sets the pressed flag. */
  void setButtonPressed(boolean flag);
  /** Whether the window floats in its own frame. */
  boolean isWindowMode();
  /** Sets the floating flag. */
  void setWindowMode(boolean flag);
  /** Whether the window is visible. */
  boolean isWindowVisible();
  /** Sets the visible flag. */
  void setWindowVisible(boolean flag);
  /** Floating frame x, -1 if unknown. */
  int getWindowLocationX();
  /** Sets the floating frame x. */
  void setWindowLocationX(int x);
  /** Floating frame y, -1 if unknown. */
  int getWindowLocationY();
  /** Sets the floating frame y. */
  void setWindowLocationY(int y);
  /** Floating frame width, -1 if unknown. */
  int getWindowWidth();
  /** Sets the floating frame width. */
  void setWindowWidth(int width);
  /** Floating frame height, -1 if unknown. */
  int getWindowHeight();
  /** Sets the floating frame height. */
  void setWindowHeight(int height);
  /** Floating frame state (java.awt.Frame state). */
  int getWindowState();
  /** Sets the floating frame state. */
  void setWindowState(int state);
  /** Called after the window was added to a manager. */
  void windowAdded(DockingManager manager, int mode);
  /** Called after the window was removed from its manager. */
  void windowRemoved(DockingManager manager, int mode);
  /** Called when the window was closed. */
  void windowClosed(int mode);
  /** Called when the window is put on screen. */
  void windowBecomesShown(int mode);
  /** Called when the window is taken off screen. */
  void windowBecomesHidden(int mode);
  /** Called when the window is brought to front (its tab selected). */
  void windowIsShowing(int mode);
  /** Called when another window's tab is selected over this one. */
  void windowIsHiding(int mode);
  /** Called when the window gets the focus. */
  void windowIsActive(int mode);
  /** Called when the window loses the focus. */
  void windowIsInactive(int mode);
  /** The manager the window is added to, null if none. */
  DockingManager getDockingManager();
  /** Updates what the window shows. */
  void refresh();
  /** Receiver of the shared actions while the window has the focus. */
  ActionDelegate getActionDelegate();
  /** The window's area in its manager, -1 without one. */
  int getWindowLocation();
}
