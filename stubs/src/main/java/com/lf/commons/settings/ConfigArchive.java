// Stand-in for the maker's commons library, which is not available: an opened configuration archive.
package com.lf.commons.settings;

import java.io.File;

/**
 * A configuration archive (zip) with its name, e.g. "digester-2.0.11_136", which the archive
 * carries as its comment.
 */
public class ConfigArchive {
  private final File file;
  private final String name;

  /**
   * Creates the archive.
   * @param file the zip file
   * @param name the archive name, or null when it has none
   */
  public ConfigArchive(File file, String name) {
    this.file = file;
    this.name = name;
  }

  /**
   * Returns the archive name.
   * @return the name, or null
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the zip file.
   * @return the file
   */
  public File getFile() {
    return file;
  }
}
