// Stand-in for the maker's commons library, which is not available: the docked window that shows find results.
package com.lf.commons.docking.tabbed;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * Docked window with one tab per search of the file system and network windows.
 */
public class FindWindow extends TabbedWindow {
  /**
   * Creates the empty window.
   */
  @Localized({@MessageEntry(key = "TITLE", text = "Find")})
  public FindWindow() {
    windowParams.title = CoreSupport.getMessage(FindWindow.class, "TITLE");
    windowParams.tooltip = windowParams.title;
    helpID = CoreSupport.getHelpId("COMMONS_HELP_ID_FIND_WINDOW");
  }
}
