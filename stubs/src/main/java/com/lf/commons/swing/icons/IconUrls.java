// Stand-in for the maker's commons library, which is not available: URLs of the library's own icons.
package com.lf.commons.swing.icons;

import java.net.URL;

/**
 * Class path URLs of icons shipped with the library.
 */
public final class IconUrls {
  /** Warning sign. */
  public static final URL WARNING = IconUrls.class.getResource("/com/lf/commons/resource/warning_16.png");
  /** Busy (work in progress) sign. */
  public static final URL BUSY = IconUrls.class.getResource("/com/lf/commons/resource/busy_16.png");

  private IconUrls() {
  }
}
