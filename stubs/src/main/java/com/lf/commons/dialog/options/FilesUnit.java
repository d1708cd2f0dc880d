// Stand-in for the maker's commons library, which is not available: the options page for file handling.
package com.lf.commons.dialog.options;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * Options for files: the version written into PGP armour headers, and whether local copies of
 * URL data are used and cached.
 */
public class FilesUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /** Creates the page. */
  @Localized({
    @MessageEntry(key = "TEXT", text = "Files"),
    @MessageEntry(key = "TITLE", text = "Common settings to deal with files"),
    @MessageEntry(key = "PGP_HEADER_VERSION", text = "Version in PGP armour headers:"),
    @MessageEntry(key = "USE_LOCAL_DATA", text = "Use local data for URLs"),
    @MessageEntry(key = "LOCAL_DATA_CACHING", text = "Cache local data of URLs")
  })
  public FilesUnit() {
    super(CoreSupport.getMessage(FilesUnit.class, "TEXT"), CoreSupport.getMessage(FilesUnit.class, "TITLE"));
    addText("pgpHeaderVersion", CoreSupport.getMessage(FilesUnit.class, "PGP_HEADER_VERSION"));
    addFlag("useLocalData", CoreSupport.getMessage(FilesUnit.class, "USE_LOCAL_DATA"));
    addFlag("localDataCaching", CoreSupport.getMessage(FilesUnit.class, "LOCAL_DATA_CACHING"));
  }

  /** @return the PGP armour header version, or the default */
  public static String getPGPHeaderVersion(String unitKey, Configuration config, String defaultValue) {
    return config.getObject(key(unitKey, "pgpHeaderVersion"), String.class, defaultValue);
  }

  /** Sets the PGP armour header version. */
  public static void setPGPHeaderVersion(String unitKey, Configuration config, String version) {
    config.setObject(key(unitKey, "pgpHeaderVersion"), version);
  }

  /** @return whether local data of URLs is cached */
  public static boolean getLocalDataCaching(String unitKey, Configuration config, boolean defaultValue) {
    return config.getBoolean(key(unitKey, "localDataCaching"), defaultValue);
  }

  /** @return whether local data is used for URLs */
  public static boolean getUseLocalData(String unitKey, Configuration config, boolean defaultValue) {
    return config.getBoolean(key(unitKey, "useLocalData"), defaultValue);
  }

  /** Writes the default values of the page. */
  public static void storeDefaultValues(String unitKey, Configuration defaults, String pgpHeaderVersion,
      boolean useLocalData, boolean localDataCaching) {
    setPGPHeaderVersion(unitKey, defaults, pgpHeaderVersion);
    defaults.setBoolean(key(unitKey, "useLocalData"), useLocalData);
    defaults.setBoolean(key(unitKey, "localDataCaching"), localDataCaching);
  }
}
