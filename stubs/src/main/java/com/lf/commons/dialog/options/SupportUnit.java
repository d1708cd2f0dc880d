// Stand-in for the maker's commons library, which is not available: the options page of the support data categories.
package com.lf.commons.dialog.options;

import java.util.Map;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** Options for support reports: which categories of data are included, one switch each. */
public class SupportUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /** Creates the page. */
  @Localized({
    @MessageEntry(key = "TEXT", text = "Support"),
    @MessageEntry(key = "TITLE", text = "Data included in support reports")
  })
  public SupportUnit() {
    super(CoreSupport.getMessage(SupportUnit.class, "TEXT"), CoreSupport.getMessage(SupportUnit.class, "TITLE"));
  }

  /**
   * Adds a category to the page (once per key).
   * @param categoryKey the category key
   * @param type the category name
   * @param description what it includes
   */
  public void addCategory(String categoryKey, String type, String description) {
    addEntry(categoryKey, type + ": " + description);
  }

  /** @return whether a category is included (off when never set) */
  public static boolean getCategoryEnabled(String unitKey, Configuration config, String categoryKey) {
    return config.getBoolean(key(unitKey, categoryKey), false);
  }

  /**
   * Writes the default values of the categories.
   * @param categoryDefaults category key to Boolean
   */
  public static void storeDefaultValues(String unitKey, Configuration defaults, Map<?, ?> categoryDefaults) {
    storeFlags(unitKey, defaults, categoryDefaults);
  }
}
