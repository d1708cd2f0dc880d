// Stand-in for the maker's commons library, which is not available: the options page for the output window.
package com.lf.commons.dialog.options;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** Options for the output window: how many characters it keeps. */
public class OutputWindowUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /** Creates the page. */
  @Localized({
    @MessageEntry(key = "TEXT", text = "Output"),
    @MessageEntry(key = "TITLE", text = "Settings of the output window"),
    @MessageEntry(key = "MAX_CHARACTERS", text = "Characters kept:")
  })
  public OutputWindowUnit() {
    super(CoreSupport.getMessage(OutputWindowUnit.class, "TEXT"), CoreSupport.getMessage(OutputWindowUnit.class, "TITLE"));
    addNumber("maxCharacters", CoreSupport.getMessage(OutputWindowUnit.class, "MAX_CHARACTERS"), 1000, Integer.MAX_VALUE);
  }

  /** @return the number of characters the output window keeps */
  public static int getMaxCharacters(String unitKey, Configuration config, int defaultValue) {
    return config.getInt(key(unitKey, "maxCharacters"), defaultValue);
  }

  /** Writes the default values of the page. */
  public static void storeDefaultValues(String unitKey, Configuration defaults, int maxCharacters) {
    defaults.setInt(key(unitKey, "maxCharacters"), maxCharacters);
  }
}
