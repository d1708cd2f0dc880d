// Stand-in for the maker's commons library, which is not available: a tab listener to subclass.
package com.lf.commons.docking.tabbed;

/**
 * A TabListener for anonymous subclasses. A removed tab is reported as closed.
 */
public class TabAdapter implements TabListener {
  /**
   * Reports the removed tab to {@link #tabClosed}.
   * @param window the window
   * @param title the window's id
   * @param tab the tab
   */
  @Override
  public void tabRemoved(TabbedWindow window, String title, TabbedWindowTab tab) {
    tabClosed(window, tab);
  }

  /**
   * A tab was closed; does nothing unless overridden.
   * @param window the window
   * @param tab the tab
   */
  public void tabClosed(TabbedWindow window, TabbedWindowTab tab) {
  }
}
