// Stand-in for the maker's commons library, which is not available: observer of the life cycle of tabs.
package com.lf.commons.docking.tabbed;

/**
 * Observer of tabs being added, shown, hidden and removed. Every method does nothing by default,
 * so a listener implements only what it needs.
 */
public interface TabListener {
  /**
   * A tab was added; by default this secures the tab ({@link #tabSecured}).
   * @param window the window
   * @param title the window's id
   * @param tab the tab
   */
  default void tabAdded(TabbedWindow window, String title, TabbedWindowTab tab) {
    tabSecured(tab);
  }

  /**
   * A tab was added and may now be kept by the listener.
   * @param tab the tab
   */
  default void tabSecured(TabbedWindowTab tab) {
  }

  /** @param tab the tab about to be removed */
  default void tabBecomesRemoved(TabbedWindowTab tab) {
  }

  /**
   * A tab was removed.
   * @param window the window
   * @param title the window's id
   * @param tab the tab
   */
  default void tabRemoved(TabbedWindow window, String title, TabbedWindowTab tab) {
  }

  /** @param tab the tab that came on screen */
  default void tabBecomesShown(TabbedWindowTab tab) {
  }

  /** @param tab the tab that went off screen */
  default void tabBecomesHidden(TabbedWindowTab tab) {
  }

  /** @param tab the tab brought to front */
  default void tabIsShowing(TabbedWindowTab tab) {
  }

  /** @param tab the tab covered by another */
  default void tabIsHiding(TabbedWindowTab tab) {
  }
}
