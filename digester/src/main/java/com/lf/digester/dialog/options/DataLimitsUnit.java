package com.lf.digester.dialog.options;

import com.lf.commons.config.Configuration;
import com.lf.commons.dialog.options.CategoryUnit;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.digester.core.AppContext;

/**
 * The "Limits" options page: beyond a maximum number of files or a maximum total length the
 * check, generate and sync runs ask for confirmation before they start. The values are kept
 * under {@code prefix + ":maxFiles"} and {@code prefix + ":maxLength"}.
 */
public class DataLimitsUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /**
   * Creates the page.
   */
  @Localized(entries = {
      @MessageEntry(key = "TEXT", text = "Limits"),
      @MessageEntry(key = "TITLE", text = "Confirm runs that exceed these limits"),
      @MessageEntry(key = "MAX_FILES", text = "Maximum number of files:"),
      @MessageEntry(key = "MAX_LENGTH", text = "Maximum total length (e.g. 500M, 1G):")
  })
  public DataLimitsUnit() {
    super(AppContext.getMessage(DataLimitsUnit.class, "TEXT"), AppContext.getMessage(DataLimitsUnit.class, "TITLE"));
    addNumber("maxFiles", AppContext.getMessage(DataLimitsUnit.class, "MAX_FILES"), 1, Integer.MAX_VALUE);
    addText("maxLength", AppContext.getMessage(DataLimitsUnit.class, "MAX_LENGTH"));
  }

  /**
   * Writes the default values of the page.
   * @param prefix the unit key
   * @param defaults the default configuration
   * @param maxFiles the maximum number of files
   * @param maxLength the maximum total length, a size text such as "1G"
   */
  public static void storeDefaultValues(String prefix, Configuration defaults, int maxFiles, String maxLength) {
    defaults.setInt(prefix + ":maxFiles", maxFiles);
    defaults.setObject(prefix + ":maxLength", maxLength);
  }

  /**
   * @param prefix the unit key
   * @param config the configuration
   * @param defaultValue the value when none is stored
   * @return the maximum number of files
   */
  public static int getMaxFiles(String prefix, Configuration config, int defaultValue) {
    return config.getInt(prefix + ":maxFiles", defaultValue);
  }

  /**
   * @param prefix the unit key
   * @param config the configuration
   * @param defaultValue the value when none is stored
   * @return the maximum total length, a size text such as "1G"
   */
  public static String getMaxLength(String prefix, Configuration config, String defaultValue) {
    String value = config.getObject(prefix + ":maxLength", String.class, defaultValue);
    // an emptied field means the default, not "no data at all"
    return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
  }
}
