// Stand-in for the maker's commons library, which is not available: directory access checks.
package com.lf.commons.io;

import java.io.File;

/** Directory helpers. */
public final class DirectoryUtils {

  private DirectoryUtils() {
  }

  /**
   * Makes sure a directory can be used: it is created with its parents when missing and must
   * then be readable and writable.
   *
   * @param dir the directory
   * @return whether it exists as a readable and writable directory
   */
  public static boolean canAccess(File dir) {
    if (dir == null) return false;
    if (!dir.exists()) dir.mkdirs();
    return dir.isDirectory() && dir.canRead() && dir.canWrite();
  }
}
