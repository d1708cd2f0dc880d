// Stand-in for the maker's commons library, which is not available: the shared file-type detector and URL data settings.
package com.lf.commons.io;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

/**
 * The shared defaults of the checker and the download lists: the content type of file names
 * (digest files, signatures, then the platform's name table), the application directory and
 * whether data read from URLs is cached locally.
 */
public final class DigestCheckerDefaults implements FileTypeProvider {

  private static final DigestCheckerDefaults INSTANCE = new DigestCheckerDefaults();

  private volatile File directory;
  private volatile boolean caching = true;

  private DigestCheckerDefaults() {
  }

  /** @return the shared instance */
  public static DigestCheckerDefaults get() {
    return INSTANCE;
  }

  /** @return the shared instance */
  public static DigestCheckerDefaults getDefault() {
    return INSTANCE;
  }

  /** @return the shared instance */
  public static DigestCheckerDefaults getDefaults() {
    return INSTANCE;
  }

  /** @return the shared instance */
  public static DigestCheckerDefaults getTypeProvider() {
    return INSTANCE;
  }

  /** @return the shared instance */
  public static DigestCheckerDefaults getInstance() {
    return INSTANCE;
  }

  /** @return the shared instance */
  public static DigestCheckerDefaults getSharedInstance() {
    return INSTANCE;
  }

  /** @param appDir the application directory (where local URL data is kept) */
  public void setDirectory(File appDir) {
    directory = appDir;
  }

  /** @return the application directory, or null when not set */
  public File getDirectory() {
    return directory;
  }

  /** @param enabled whether data read from URLs is cached locally */
  public void setCaching(boolean enabled) {
    caching = enabled;
  }

  /** Same as {@link #setCaching(boolean)}. @param enabled whether URL data is cached locally */
  public void setLocalDataCaching(boolean enabled) {
    setCaching(enabled);
  }

  /** @return whether data read from URLs is cached locally */
  public boolean isCaching() {
    return caching;
  }

  @Override
  public String getContentType(String name) {
    if (name == null) return null;
    String ext = FileUtils.getExtension(name).toLowerCase(Locale.ROOT);
    switch (ext) {
      case "digest": case "xml":
        return "text/xml";
      case "asc": case "sig":
        return "application/pgp-signature";
      case "md2": case "md4": case "md5": case "sha": case "sha1": case "sha224": case "sha256": case "sha384": case "sha512":
      case "rip128": case "rip160": case "rip256": case "rip320": case "tiger": case "wpool":
        return "text/plain";
      default:
        return URLConnection.guessContentTypeFromName(name);
    }
  }
}
