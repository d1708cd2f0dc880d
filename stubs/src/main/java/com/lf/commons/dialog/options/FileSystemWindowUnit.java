// Stand-in for the maker's commons library, which is not available: the options page for the file system window.
package com.lf.commons.dialog.options;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** Options for the file system window: which directory it opens first. */
public class FileSystemWindowUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /** Start at the file system roots. */
  public static final int MODE_ROOT = 0;
  /** Start at the user's home directory. */
  public static final int MODE_HOME = 1;
  /** Start at the given directory. */
  public static final int MODE_DIRECTORY = 2;

  /** Creates the page. */
  @Localized({
    @MessageEntry(key = "TEXT", text = "File System"),
    @MessageEntry(key = "TITLE", text = "Settings of the file system window"),
    @MessageEntry(key = "MODE", text = "Initial directory:"),
    @MessageEntry(key = "MODE_ROOT", text = "the file system roots"),
    @MessageEntry(key = "MODE_HOME", text = "the home directory"),
    @MessageEntry(key = "MODE_DIRECTORY", text = "the directory below"),
    @MessageEntry(key = "DIRECTORY", text = "Directory:")
  })
  public FileSystemWindowUnit() {
    super(CoreSupport.getMessage(FileSystemWindowUnit.class, "TEXT"),
        CoreSupport.getMessage(FileSystemWindowUnit.class, "TITLE"));
    addChoice("initialMode", CoreSupport.getMessage(FileSystemWindowUnit.class, "MODE"), new String[] {
        CoreSupport.getMessage(FileSystemWindowUnit.class, "MODE_ROOT"),
        CoreSupport.getMessage(FileSystemWindowUnit.class, "MODE_HOME"),
        CoreSupport.getMessage(FileSystemWindowUnit.class, "MODE_DIRECTORY")});
    addText("initialDirectory", CoreSupport.getMessage(FileSystemWindowUnit.class, "DIRECTORY"));
  }

  /** @return the initial directory mode (MODE_*) */
  public static int getInitialDirectoryMode(String unitKey, Configuration config, int defaultMode) {
    return config.getInt(key(unitKey, "initialMode"), defaultMode);
  }

  /** @return the initial directory of mode MODE_DIRECTORY */
  public static String getInitialDirectory(String unitKey, Configuration config, String defaultDir) {
    return config.getObject(key(unitKey, "initialDirectory"), String.class, defaultDir);
  }

  /** Writes the default values of the page. */
  public static void storeDefaultValues(String unitKey, Configuration defaults, int mode, String directory) {
    defaults.setInt(key(unitKey, "initialMode"), mode);
    defaults.setObject(key(unitKey, "initialDirectory"), directory);
  }
}
