// Stand-in for the maker's commons library, which is not available: the options page for downloads.
package com.lf.commons.dialog.options;

import java.io.File;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * Options for downloads: into the application directory or a fixed directory, and the limits
 * of URL transfers.
 */
public class DownloadUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /** Downloads go to the application directory. */
  public static final int MODE_APP_DIR = 0;
  /** Downloads go to the fixed directory. */
  public static final int MODE_FIXED = 1;

  /** Creates the page. */
  @Localized({
    @MessageEntry(key = "TEXT", text = "Download"),
    @MessageEntry(key = "TITLE", text = "Where downloaded files are stored"),
    @MessageEntry(key = "MODE", text = "Download into:"),
    @MessageEntry(key = "MODE_APP_DIR", text = "the application directory"),
    @MessageEntry(key = "MODE_FIXED", text = "a fixed directory"),
    @MessageEntry(key = "DIRECTORY", text = "Fixed directory:"),
    @MessageEntry(key = "MAX_FILES", text = "Ask before transferring more URLs than:"),
    @MessageEntry(key = "MAX_LENGTH", text = "Ask before transferring more data than (e.g. 1G):")
  })
  public DownloadUnit() {
    super(CoreSupport.getMessage(DownloadUnit.class, "TEXT"), CoreSupport.getMessage(DownloadUnit.class, "TITLE"));
    addChoice("directoryMode", CoreSupport.getMessage(DownloadUnit.class, "MODE"), new String[] {
        CoreSupport.getMessage(DownloadUnit.class, "MODE_APP_DIR"),
        CoreSupport.getMessage(DownloadUnit.class, "MODE_FIXED")});
    addText("directory", CoreSupport.getMessage(DownloadUnit.class, "DIRECTORY"));
    // shown with the defaults the callers use while nothing is stored
    addNumber("maxFiles", CoreSupport.getMessage(DownloadUnit.class, "MAX_FILES"), 1, Integer.MAX_VALUE).setValue(100);
    addText("maxLength", CoreSupport.getMessage(DownloadUnit.class, "MAX_LENGTH")).setText("1G");
  }

  /** @param dir the application directory, the download directory in mode MODE_APP_DIR */
  public void setCurrentApplicationDirectory(File dir) {
    // shown on the page, so the user sees where MODE_APP_DIR puts the files
    setToolTipText(dir != null ? dir.getPath() : null);
  }

  /** @return MODE_APP_DIR or MODE_FIXED */
  public static int getDirectoryMode(String unitKey, Configuration config, int defaultMode) {
    return config.getInt(key(unitKey, "directoryMode"), defaultMode);
  }

  /** @return the fixed download directory, or the default when none is set */
  public static File getDirectory(String unitKey, Configuration config, File defaultDir) {
    String dir = config.getObject(key(unitKey, "directory"), String.class, null);
    return dir == null || dir.trim().isEmpty() ? defaultDir : new File(dir);
  }

  /** @return the maximum number of files of a transfer */
  public static int getMaxFiles(String unitKey, Configuration config, int defaultValue) {
    return config.getInt(key(unitKey, "maxFiles"), defaultValue);
  }

  /** @return the maximum total length of a transfer, as a size text such as "1G" */
  public static String getMaxLength(String unitKey, Configuration config, String defaultValue) {
    return config.getObject(key(unitKey, "maxLength"), String.class, defaultValue);
  }

  /** Writes the default values of the page. */
  public static void storeDefaultValues(String unitKey, Configuration defaults, int directoryMode, String directory) {
    defaults.setInt(key(unitKey, "directoryMode"), directoryMode);
    defaults.setObject(key(unitKey, "directory"), directory);
  }
}
