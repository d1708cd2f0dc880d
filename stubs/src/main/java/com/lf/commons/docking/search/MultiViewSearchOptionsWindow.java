// Stand-in for the maker's commons library, which is not available: the docked window that hosts search-option views.
package com.lf.commons.docking.search;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.tabbed.TabbedWindow;

import java.awt.BorderLayout;
import java.net.URL;

/**
 * Docked window with one tab per search-options view.
 */
public class MultiViewSearchOptionsWindow extends TabbedWindow {
  /**
   * Creates the window.
   * @param title the title
   * @param tooltip the tooltip, null for the title
   * @param iconURL the icon resource or null
   */
  public MultiViewSearchOptionsWindow(String title, String tooltip, URL iconURL) {
    windowParams.title = title;
    windowParams.tooltip = tooltip != null ? tooltip : title;
    windowParams.icon = iconURL;
    helpID = CoreSupport.getHelpId("COMMONS_HELP_ID_SEARCH_OPTIONS_WINDOW");
  }

  /**
   * Adds a view as a tab.
   * @param view the view
   */
  public void addView(FileSearchOptionsView view) {
    TabbedWindow.AbstractTab tab = new TabbedWindow.AbstractTab(view.getTitle()) {
      @Override
      public void refresh() {
        view.revalidate();
      }
    };
    tab.add(view, BorderLayout.CENTER);
    tab.setCloseAllowed(false);
    addTab(tab);
  }
}
