// Stand-in for the maker's commons library, which is not available: tells whether the VFS library supports a URI's scheme.
package com.lf.commons.vfs;

import com.lf.vfslib.core.VFSLibSettings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tells whether a command-line value is a URI whose scheme the network file-system manager has
 * a provider for; otherwise the value is taken as a local path.
 */
public class SchemeSupport {
  // Two characters at least: "C:" is a Windows drive
  private static final Pattern SCHEME = Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]+):");
  /**
   * Tells whether the URI scheme of the text is supported.
   * @param uriString the full text, e.g. "sftp://host/dir"
   * @return false for text without a scheme and for unknown schemes
   */
  public static boolean isSupported(String uriString) {
    Matcher m = SCHEME.matcher(uriString == null ? "" : uriString);
    return m.find() && VFSLibSettings.getManagerNetwork().hasProvider(m.group(1).toLowerCase());
  }
}
