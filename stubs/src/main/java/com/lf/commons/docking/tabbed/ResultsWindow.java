// Stand-in for the maker's commons library, which is not available: the docked window that collects result tabs.
package com.lf.commons.docking.tabbed;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * Docked window that collects the result tabs of check, generate and sync runs.
 */
public class ResultsWindow extends TabbedWindow {
  /**
   * Creates the empty window.
   */
  @Localized({@MessageEntry(key = "TITLE", text = "Results")})
  public ResultsWindow() {
    windowParams.title = CoreSupport.getMessage(ResultsWindow.class, "TITLE");
    windowParams.tooltip = windowParams.title;
    helpID = CoreSupport.getHelpId("COMMONS_HELP_ID_RESULTS_WINDOW");
  }
}
