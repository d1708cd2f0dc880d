// Stand-in for the maker's commons library, which is not available: clipboard checks.
package com.lf.commons.swing;

import java.awt.datatransfer.Clipboard;

/**
 * Static clipboard helpers.
 */
public final class ClipboardUtils {
  private ClipboardUtils() {
  }

  /**
   * @param clipboard the clipboard, may be null
   * @return true if the clipboard can be read now (it exists and no other application holds it)
   */
  public static boolean isClipboardAvailable(Clipboard clipboard) {
    if (clipboard == null) return false;
    try {
      clipboard.getContents(null);
      return true;
    } catch (IllegalStateException e) {
      return false;
    }
  }
}
