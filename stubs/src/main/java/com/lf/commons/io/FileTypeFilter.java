// Stand-in for the maker's commons library, which is not available: a file name filter over a list of extensions.
package com.lf.commons.io;

import java.io.File;
import java.util.Locale;
import javax.swing.filechooser.FileFilter;
import org.apache.commons.vfs2.FileObject;

/**
 * Accepts files whose names end in one of the given extensions (given without the dot), for
 * local files, VFS objects and file choosers. Directories pass, so a chooser can open them.
 */
public class FileTypeFilter extends FileFilter {

  private final String[] extensions;
  private final String description;
  private final boolean ignoreCase;
  private final String defaultExtension;

  /**
   * Creates the filter.
   *
   * @param extensions the extensions without the dot; empty entries are skipped
   * @param description the description shown in file choosers
   * @param ignoreCase whether upper and lower case count the same
   * @param defaultExtension the extension a save dialog appends, or null
   */
  public FileTypeFilter(String[] extensions, String description, boolean ignoreCase, String defaultExtension) {
    this.extensions = extensions.clone();
    this.description = description;
    this.ignoreCase = ignoreCase;
    this.defaultExtension = defaultExtension;
  }

  /**
   * Tells whether a file's name has one of the extensions; directories are accepted.
   *
   * @param file the file
   * @return whether it passes
   */
  @Override
  public boolean accept(File file) {
    return file.isDirectory() || matches(file.getName());
  }

  /**
   * Tells whether a VFS object's name has one of the extensions.
   *
   * @param file the VFS object
   * @return whether it passes
   */
  public boolean acceptURL(FileObject file) {
    return matches(file.getName().getBaseName());
  }

  private boolean matches(String name) {
    String n = ignoreCase ? name.toLowerCase(Locale.ROOT) : name;
    for (String ext : extensions) {
      if (ext == null || ext.isEmpty()) continue;
      String e = "." + (ignoreCase ? ext.toLowerCase(Locale.ROOT) : ext);
      if (n.endsWith(e) && n.length() > e.length()) return true;
    }
    return false;
  }

  /** @return the description shown in file choosers */
  @Override
  public String getDescription() {
    return description;
  }

  /** @return the extension a save dialog appends, or null */
  public String getDefaultExtension() {
    return defaultExtension;
  }
}
