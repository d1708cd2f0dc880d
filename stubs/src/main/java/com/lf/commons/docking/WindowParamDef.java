// Stand-in for the maker's commons library, which is not available: the docking parameters of one window.
package com.lf.commons.docking;

import com.lf.commons.gui.ActionGroup;

import java.net.URL;

/**
 * Backing store for a DockingWindow's getters and setters. Sizes and geometry of -1 are unknown.
 */
public class WindowParamDef {
  /** Window id. */
  public String windowID;
  /** Title and tooltip. */
  public String title, tooltip;
  /** Icon resource. */
  public URL icon;
  /** Preferred size and docking mode. */
  public int width = -1, height = -1, mode = 1;
  /** Flags, see DockingWindow. */
  public boolean automatic, growing, buttonVisible, buttonPressed, windowMode, windowVisible;
  /** Floating geometry and frame state. */
  public int windowLocationX = -1, windowLocationY = -1, windowWidth = -1, windowHeight = -1, windowState;
  /** The manager the window is added to. */
  public DockingManager dockingManager;
  /** Action names the window handles. */
  public String[] supportedActions;
  /** Shared actions handed over by startControl. */
  public ActionGroup[] actions;
}
