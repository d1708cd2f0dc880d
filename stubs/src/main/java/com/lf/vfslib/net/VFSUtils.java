// Stand-in for the maker's VFS library, which is not available: null-safe helpers around commons-vfs2 file objects.
package com.lf.vfslib.net;

import com.lf.vfslib.core.VFSLibSettings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Comparator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.apache.commons.vfs2.Capability;
import org.apache.commons.vfs2.FileContent;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;

/**
 * Null-safe, exception-swallowing wrappers around commons-vfs2 file objects: existence, type,
 * length and time stamps, URL parsing that gives null on failure, display forms of URIs without
 * credentials, a comparator for sorted maps and a content cache for remote reads. The boolean
 * "refresh" parameters drop the cached state of the object before asking.
 */
public class VFSUtils {
  /** Warn (in the library log) when a remote object is accessed on the event dispatch thread. */
  public static boolean WARN_FOR_EVENT_DISPATCH_THREAD = false;

  // A scheme of two or more characters: "C:\x" is a Windows path, not a URL
  private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]+:.*", Pattern.DOTALL);

  private static final Comparator<FileObject> COMPARATOR =
      Comparator.nullsFirst(Comparator.comparing((FileObject f) -> f.getName().getURI()));

  /**
   * Tells whether the object exists.
   * @param f the object (null gives false)
   * @param refresh drop the cached state first
   * @return false also on error
   */
  public static boolean exists(FileObject f, boolean refresh) {
    try {
      return f != null && prepare(f, refresh).exists();
    } catch (FileSystemException ex) {
      return false;
    }
  }

  /**
   * Tells whether the object is a file.
   * @param f the object
   * @param refresh drop the cached state first
   * @return false also on error
   */
  public static boolean isFile(FileObject f, boolean refresh) {
    try {
      return f != null && prepare(f, refresh).isFile();
    } catch (FileSystemException ex) {
      return false;
    }
  }

  /**
   * Tells whether the URI names a file: its remembered type, else the resolved object's.
   * @param u the URI
   * @param refresh ignore the remembered type and ask the server
   * @return false also on error
   */
  public static boolean isFile(VFSURI u, boolean refresh) {
    if (u == null) return false;
    if (!refresh && u.getFileType() != null) return u.getFileType() == FileType.FILE;
    return isFile(resolve(u), refresh);
  }

  /**
   * Tells whether the object is a folder.
   * @param f the object
   * @param refresh drop the cached state first
   * @return false also on error
   */
  public static boolean isDirectory(FileObject f, boolean refresh) {
    try {
      return f != null && prepare(f, refresh).isFolder();
    } catch (FileSystemException ex) {
      return false;
    }
  }

  /**
   * Tells whether the URI names a folder: its remembered type, else the resolved object's.
   * @param u the URI
   * @param refresh ignore the remembered type and ask the server
   * @return false also on error
   */
  public static boolean isDirectory(VFSURI u, boolean refresh) {
    if (u == null) return false;
    if (!refresh && u.getFileType() != null) return u.getFileType().hasChildren();
    return isDirectory(resolve(u), refresh);
  }

  /**
   * Tells whether the object can be read.
   * @param f the object
   * @param refresh drop the cached state first
   * @return false also on error
   */
  public static boolean canRead(FileObject f, boolean refresh) {
    try {
      return f != null && prepare(f, refresh).isReadable();
    } catch (FileSystemException ex) {
      return false;
    }
  }

  /**
   * Tells whether the vector holds an object with the same URL.
   * @param v Vector of FileObject
   * @param f the object
   * @return true if found
   */
  public static boolean contains(Vector v, FileObject f) {
    if (v == null || f == null) return false;
    String uri = f.getName().getURI();
    for (Object o : v) {
      if (o instanceof FileObject && ((FileObject) o).getName().getURI().equals(uri)) return true;
    }
    return false;
  }

  /**
   * Returns the children of a folder.
   * @param folder the folder
   * @return the children
   * @throws FileSystemException if they cannot be listed
   */
  public static FileObject[] getChildren(FileObject folder) throws FileSystemException {
    warnOnEDT(folder);
    return folder.getChildren();
  }

  /**
   * Returns the children of a folder, or the given default on error.
   * @param folder the folder
   * @param defaultOnError returned when the children cannot be listed
   * @return the children
   */
  public static FileObject[] getChildren(FileObject folder, FileObject[] defaultOnError) {
    try {
      return getChildren(folder);
    } catch (FileSystemException | RuntimeException ex) {
      return defaultOnError;
    }
  }

  /**
   * Returns the URI for display, without user name and password.
   * @param f the object
   * @param unused not used (always null)
   * @return the display URI, a local path for local files
   */
  public static String getDisplayURIWithoutCredentials(FileObject f, Object unused) {
    return f == null ? null : display(f, false);
  }

  /**
   * Returns the URI for display, without user name and password.
   * @param u the URI
   * @param unused not used (always null)
   * @return the display URI
   */
  public static String getDisplayURIWithoutCredentials(VFSURI u, Object unused) {
    return u == null ? null : display(u.toString(), false);
  }

  /**
   * Returns the URI for display with the user name but without the password.
   * @param f the object
   * @param unused not used (always null)
   * @return the display URI, a local path for local files
   */
  public static String getDisplayURIUsernameOnly(FileObject f, Object unused) {
    return f == null ? null : display(f, true);
  }

  /**
   * Returns the URI for display with the user name but without the password.
   * @param u the URI
   * @param unused not used (always null)
   * @return the display URI
   */
  public static String getDisplayURIUsernameOnly(VFSURI u, Object unused) {
    return u == null ? null : display(u.toString(), true);
  }

  /**
   * Returns the local file a URL is downloaded to: its base name in the download folder.
   * @param downloadDir the download folder
   * @param url the URL
   * @return the local file, null if either is missing
   */
  public static File getDownloadFile(File downloadDir, FileObject url) {
    if (downloadDir == null || url == null) return null;
    String name = url.getName().getBaseName();
    // The root of a site has no base name
    if (name.isEmpty()) name = url.getName().getScheme();
    return new File(downloadDir, name);
  }

  /**
   * Returns a comparator that orders file objects by URI.
   * @return the comparator
   */
  public static Comparator<FileObject> getFileObjectComparator() {
    return COMPARATOR;
  }

  /**
   * Returns the folders of the objects: a folder itself, the parent of anything else, each once.
   * @param objects the objects
   * @return Vector of FileObject, in the order of the objects
   * @throws FileSystemException if a type or parent cannot be read
   */
  public static Vector getFolders(FileObject[] objects) throws FileSystemException {
    Vector<FileObject> folders = new Vector<>(0);
    for (FileObject o : objects) {
      FileObject folder = o.isFolder() ? o : o.getParent();
      if (folder != null && !contains(folders, folder)) folders.addElement(folder);
    }
    return folders;
  }

  /**
   * Returns the length of a file.
   * @param f the file
   * @return the length, null if unknown
   */
  public static Long getLength(FileObject f) {
    try {
      warnOnEDT(f);
      return f.getContent().getSize();
    } catch (FileSystemException | RuntimeException ex) {
      return null;
    }
  }

  /**
   * Returns the length of a file.
   * @param f the file
   * @param defaultValue returned if unknown
   * @return the length
   */
  public static long getLength(FileObject f, long defaultValue) {
    Long length = getLength(f);
    return length == null ? defaultValue : length;
  }

  /**
   * Returns the modification time.
   * @param f the object
   * @return milliseconds since 1970
   * @throws FileSystemException if unknown
   */
  public static Long lastModified(FileObject f) throws FileSystemException {
    warnOnEDT(f);
    return f.getContent().getLastModifiedTime();
  }

  /**
   * Returns the modification time.
   * @param f the object
   * @param defaultValue returned if unknown
   * @return milliseconds since 1970
   */
  public static long lastModified(FileObject f, long defaultValue) {
    try {
      return lastModified(f);
    } catch (FileSystemException | RuntimeException ex) {
      return defaultValue;
    }
  }

  /**
   * Sets the modification time where the provider can; elsewhere (FTP, HTTP) the object keeps
   * the time its server gives it.
   * @param f the object
   * @param time milliseconds since 1970
   * @throws FileSystemException if the time cannot be set
   */
  public static void setLastModified(FileObject f, long time) throws FileSystemException {
    warnOnEDT(f);
    // The callers set it after every write: a provider without the capability is no write error
    if (f.getFileSystem().hasCapability(Capability.SET_LAST_MODIFIED_FILE)) f.getContent().setLastModifiedTime(time);
  }

  /**
   * Returns the parent folder.
   * @param f the object
   * @return the parent, null for a root
   * @throws FileSystemException if it cannot be resolved
   */
  public static FileObject getParent(FileObject f) throws FileSystemException {
    return f.getParent();
  }

  /**
   * Resolves a path written in a digest file relative to that file's folder. Absolute URLs and
   * absolute local paths are resolved as they are.
   * @param manager the manager, null for the shared network manager
   * @param base the digest file's folder
   * @param relativePath the path, '\' or '/' separated
   * @return the object
   * @throws FileSystemException if it cannot be resolved
   */
  public static FileObject getRelativeFileURL(VFSFileSystemManager manager, FileObject base, String relativePath) throws FileSystemException {
    if (manager == null) manager = VFSLibSettings.getManagerNetwork();
    if (SCHEME.matcher(relativePath).matches() || new File(relativePath).isAbsolute()) return manager.resolveFile(relativePath);
    // taken as a folder without asking: an HTTP server reports its folders as files
    return manager.resolveFile(base, relativePath.replace('\\', '/'));
  }

  /**
   * Resolves a URL. Text without a scheme (a local path) is not a URL. A URL on a file system the
   * manager has open (a network session's) is resolved with that file system's options, so with
   * the session's login.
   * @param manager the manager, null for the shared network manager
   * @param url the text
   * @return the object, null if the text is not a resolvable URL
   */
  public static FileObject getURL(VFSFileSystemManager manager, String url) {
    if (url == null || !SCHEME.matcher(url).matches()) return null;
    if (manager == null) manager = VFSLibSettings.getManagerNetwork();
    try {
      // The URL of an object of a session carries no login: the session's file system has it
      for (FileSystem fs : manager.getOpenFileSystems()) {
        if (url.startsWith(fs.getRootURI())) return manager.resolveFile(url, fs.getFileSystemOptions());
      }
      return manager.resolveFile(url);
    } catch (FileSystemException | RuntimeException ex) {
      return null;
    }
  }

  /**
   * Tells whether the provider of the target needs the content length before an upload.
   * @param target the object written to
   * @return true for http(s) targets
   * @throws FileSystemException if the object cannot be inspected
   */
  public static boolean isContentLengthRequired(FileObject target) throws FileSystemException {
    // Only HTTP uploads send the length in a header before the body
    return target.getName().getScheme().startsWith("http");
  }

  /**
   * Opens a URL for reading through a cache of contents: a cached URL is served from memory;
   * otherwise the content is read and kept while the cache stays within its size.
   * @param url the URL
   * @param cache FileObject to byte[], ordered by {@link #getFileObjectComparator()}; null (the
   *        GUI's checks) reads the URL directly
   * @param maxCacheSize the most bytes the cache holds
   * @return a stream of the content
   * @throws IOException if the URL cannot be read
   */
  public static InputStream openCachedURL(FileObject url, TreeMap cache, long maxCacheSize) throws IOException {
    warnOnEDT(url);
    if (cache == null) return url.getContent().getInputStream();
    synchronized (cache) {
      byte[] cached = (byte[]) cache.get(url);
      if (cached != null) return new ByteArrayInputStream(cached);
    }
    FileContent content = url.getContent();
    long used = 0;
    synchronized (cache) {
      for (Object o : cache.values()) used += ((byte[]) o).length;
    }
    long size = getLength(url, -1);
    // Too big for what is left: stream it directly
    if (size < 0 || used + size > maxCacheSize) return content.getInputStream();
    byte[] data;
    try (InputStream in = content.getInputStream()) {
      data = in.readAllBytes();
    }
    if (used + data.length <= maxCacheSize) {
      synchronized (cache) {
        cache.put(url, data);
      }
    }
    return new ByteArrayInputStream(data);
  }

  // Drops the cached attributes when asked, and warns about remote access on the EDT
  private static FileObject prepare(FileObject f, boolean refresh) throws FileSystemException {
    warnOnEDT(f);
    if (refresh) f.refresh();
    return f;
  }

  private static void warnOnEDT(FileObject f) {
    if (WARN_FOR_EVENT_DISPATCH_THREAD && f != null && !"file".equals(f.getName().getScheme()) && SwingUtilities.isEventDispatchThread()) {
      VFSLibSettings.getSharedInstance().getLogger().log(Level.WARNING, "VFS access on the event dispatch thread: " + display(f, false), new Throwable());
    }
  }

  private static FileObject resolve(VFSURI u) {
    try {
      return VFSLibSettings.getManagerNetwork().resolveFile(u.toString());
    } catch (FileSystemException ex) {
      return null;
    }
  }

  // Local files show as paths, others as their decoded URI without credentials
  private static String display(FileObject f, boolean keepUser) {
    if ("file".equals(f.getName().getScheme())) {
      try {
        return f.getPath().toString();
      } catch (RuntimeException ex) {
        // Not a path of the default file system: show the URI
      }
    }
    return display(f.toString(), keepUser);
  }

  // Removes the password (and the user unless keepUser) from a URI; local files show as paths
  private static String display(String uri, boolean keepUser) {
    try {
      URI u = new URI(uri);
      if ("file".equals(u.getScheme())) return new File(u).getPath();
      String info = u.getRawUserInfo();
      if (info == null) return uri;
      int colon = info.indexOf(':');
      String user = colon >= 0 ? info.substring(0, colon) : info;
      String replacement = keepUser ? user + "@" : "";
      return uri.replaceFirst(Pattern.quote(info + "@"), java.util.regex.Matcher.quoteReplacement(replacement));
    } catch (Exception ex) {
      // Not a parsable URI: strip "user:password@" after the scheme by hand
      return uri.replaceFirst("^([a-zA-Z][a-zA-Z0-9+.-]*://)([^:/@]*)(:[^/@]*)?@", keepUser ? "$1$2@" : "$1");
    }
  }
}
