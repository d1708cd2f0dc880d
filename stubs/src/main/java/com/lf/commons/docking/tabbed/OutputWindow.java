// Stand-in for the maker's commons library, which is not available: the docked output window (log tabs).
package com.lf.commons.docking.tabbed;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.options.OutputWindowUnit;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.unit.ApplicationContext;

/**
 * Docked window with output tabs such as the application log. The number of characters a tab
 * keeps comes from the output options (OutputWindowUnit).
 */
public class OutputWindow extends TabbedWindow {
  /** Unit key of the output options. */
  public static final String OPTIONS_KEY = "OptionsOutput";
  private static final int DEFAULT_MAX_CHARACTERS = 50000;

  private int maxCharacters = DEFAULT_MAX_CHARACTERS;

  /**
   * Creates the empty window and reads the character limit.
   */
  @Localized({@MessageEntry(key = "TITLE", text = "Output")})
  public OutputWindow() {
    windowParams.title = CoreSupport.getMessage(OutputWindow.class, "TITLE");
    windowParams.tooltip = windowParams.title;
    helpID = CoreSupport.getHelpId("COMMONS_HELP_ID_OUTPUT_WINDOW");
    updateMaxCharacters();
  }

  /**
   * Re-reads the character limit from the options and applies it to the tabs.
   */
  public void updateMaxCharacters() {
    ApplicationContext context = CoreSupport.getInstance().getContext();
    maxCharacters = context == null ? DEFAULT_MAX_CHARACTERS
        : OutputWindowUnit.getMaxCharacters(OPTIONS_KEY, context.getSettings(), DEFAULT_MAX_CHARACTERS);
    refresh();
  }

  /**
   * Returns the number of characters an output tab keeps.
   * @return the limit
   */
  public int getMaxCharacters() {
    return maxCharacters;
  }

  /**
   * Refreshes every tab, so that they apply the current limit.
   */
  @Override
  public void refresh() {
    for (TabbedWindowTab tab : getTabs()) tab.refresh();
  }
}
