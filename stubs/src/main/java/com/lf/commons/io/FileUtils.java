// Stand-in for the maker's commons library, which is not available: file, path and name helpers for local files and VFS objects.
package com.lf.commons.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.provider.UriParser;

/**
 * Static helpers for java.io.File and VFS FileObject: byte I/O, extensions (always without the
 * dot), relative paths, containment tests and paths made safe as message placeholder values.
 */
public final class FileUtils {

  private FileUtils() {
  }

  /**
   * Writes a file, replacing its contents.
   *
   * @param path the file path
   * @param data the contents
   * @throws IOException when the file cannot be written
   */
  public static void writeBytes(String path, byte[] data) throws IOException {
    Files.write(new File(path).toPath(), data);
  }

  /** Same as {@link #writeBytes(String, byte[])}. @param path the file path @param data the contents @throws IOException when the file cannot be written */
  public static void writeFile(String path, byte[] data) throws IOException {
    writeBytes(path, data);
  }

  /**
   * Reads a file.
   *
   * @param file the file
   * @return its contents
   * @throws IOException when it cannot be read
   */
  public static byte[] readBytes(File file) throws IOException {
    return Files.readAllBytes(file.toPath());
  }

  /**
   * Reads a VFS file.
   *
   * @param file the file
   * @return its contents
   * @throws IOException when it cannot be read
   */
  public static byte[] readFileObject(FileObject file) throws IOException {
    try (InputStream in = file.getContent().getInputStream()) {
      return in.readAllBytes();
    }
  }

  /**
   * Creates a directory and its missing parents.
   *
   * @param dir the directory
   * @param mustBeNew whether an existing directory is an error
   * @throws IOException when it cannot be created, or exists and mustBeNew is set
   */
  public static void createDirectory(File dir, boolean mustBeNew) throws IOException {
    if (mustBeNew && dir.exists()) throw new FileAlreadyExistsException(dir.toString());
    Files.createDirectories(dir.toPath());
  }

  /**
   * The absolute path without "." and ".." steps.
   *
   * @param file the file
   * @return the normalized file
   */
  public static File normalize(File file) {
    return file.toPath().toAbsolutePath().normalize().toFile();
  }

  /**
   * Tells whether a file is the directory itself or lies below it (links resolved where they exist).
   *
   * @param file the file
   * @param dir the directory
   * @return whether file is dir or inside it
   */
  public static boolean isInside(File file, File dir) {
    Path f = real(file);
    Path d = real(dir);
    return f.startsWith(d);
  }

  private static Path real(File file) {
    try {
      return file.getCanonicalFile().toPath();
    } catch (IOException e) {
      return normalize(file).toPath();
    }
  }

  /**
   * Tells whether one of two files or VFS objects lies strictly below the other.
   *
   * @param a a File or FileObject
   * @param b a File or FileObject
   * @return whether one contains the other (false when they are the same)
   */
  public static boolean isParentOrChild(Object a, Object b) {
    String pa = pathOf(a);
    String pb = pathOf(b);
    if (pa == null || pb == null || pa.equals(pb)) return false;
    return below(pa, pb) || below(pb, pa);
  }

  /** The comparable path of a File or FileObject: a local path for local files, else the URI. */
  private static String pathOf(Object o) {
    if (o instanceof File) return normalize((File) o).getPath().replace(File.separatorChar, '/');
    if (o instanceof FileObject) {
      FileObject fo = (FileObject) o;
      return "file".equals(fo.getName().getScheme()) ? fo.getName().getPath() : fo.getName().getURI();
    }
    return null;
  }

  private static boolean below(String child, String parent) {
    String prefix = parent.endsWith("/") ? parent : parent + "/";
    return child.startsWith(prefix) && child.length() > prefix.length();
  }

  /**
   * The files of an array as a Vector.
   *
   * @param files the files; null gives an empty Vector
   * @return the Vector
   */
  public static Vector toVector(Object[] files) {
    return files == null ? new Vector(0) : new Vector(Arrays.asList(files));
  }

  /**
   * The extension of a name or path: the text after the last dot of its last segment; for a
   * segment without a dot (a suffix list entry such as "rip160") the segment itself.
   *
   * @param name the name, path or suffix entry (".md5" gives "md5")
   * @return the extension, never null for a non-null name
   */
  public static String getExtension(String name) {
    if (name == null) return null;
    String last = lastSegment(name);
    return last.substring(last.lastIndexOf('.') + 1);
  }

  private static String lastSegment(String path) {
    return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
  }

  /**
   * The extension of a file name.
   *
   * @param file the file
   * @return the text after the last dot, or null when the name has none
   */
  public static String getExtension(File file) {
    return extensionOf(file.getName());
  }

  private static String extensionOf(String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 || dot == name.length() - 1 ? null : name.substring(dot + 1);
  }

  /**
   * The extension of a VFS object's name.
   *
   * @param file the VFS object
   * @return the text after the last dot, or null when the name has none
   */
  public static String getURLExtension(FileObject file) {
    return extensionOf(file.getName().getBaseName());
  }

  /** Same as {@link #getExtension(String)}: ".md5" gives "md5". @param suffixEntry a suffix list entry @return the extension */
  public static String normalizeExtension(String suffixEntry) {
    return getExtension(suffixEntry);
  }

  /**
   * The type part of the name at the end of a path, compared by the callers with the entries of
   * the suffix lists: the text after its last dot, or the whole name when it has none.
   *
   * @param path a path or URL
   * @return the type part, or null when the path ends without a name
   */
  public static String getFileName(String path) {
    if (path == null || lastSegment(path).isEmpty()) return null;
    return getExtension(path);
  }

  /**
   * The extension of a digest file, e.g. "md5" for report.md5.
   *
   * @param digestFile the digest file
   * @return the extension, or null
   */
  public static String getDigestExtension(File digestFile) {
    return getExtension(digestFile);
  }

  /**
   * The extension of a digest file on a VFS.
   *
   * @param digestFile the digest file
   * @return the extension, or null
   */
  public static String getURLDigestExtension(FileObject digestFile) {
    return getURLExtension(digestFile);
  }

  /**
   * The path of a file relative to a root directory, with the platform separator.
   *
   * @param root the root
   * @param target the file
   * @return the relative path ("" for the root itself), or null when target is not below root
   */
  public static String getRelativePath(File root, File target) {
    Path r = normalize(root).toPath();
    Path t = normalize(target).toPath();
    return t.startsWith(r) ? r.relativize(t).toString() : null;
  }

  /**
   * The path of a VFS object relative to a root folder, with "/" separators.
   *
   * @param root the root
   * @param target the VFS object
   * @return the relative path ("" for the root itself), or null when target is not below root
   */
  public static String getRelativeURLPath(FileObject root, FileObject target) {
    String r = root.getName().getURI();
    String t = target.getName().getURI();
    if (t.equals(r)) return "";
    return below(t, r) ? t.substring(r.endsWith("/") ? r.length() : r.length() + 1) : null;
  }

  /**
   * The path of target relative to root, as names for a digest file: {@link
   * #getRelativeURLPath(FileObject, FileObject)} without the URI's escapes ("space name.txt").
   *
   * @param root the root
   * @param target the VFS object
   * @return the relative path, or null when target is not below root
   */
  public static String relativePath(FileObject root, FileObject target) {
    String path = getRelativeURLPath(root, target);
    try {
      // Local digest files carry the names as they are, so the URLs' ones must match them
      return UriParser.decode(path);
    } catch (FileSystemException ex) {
      // Not escaped the way commons-vfs escapes: kept as it is
      return path;
    }
  }

  /**
   * The first entry of a blank-separated suffix list, without its dot: ".md5 .MD5" gives "md5".
   *
   * @param suffixList the list
   * @return the suffix, "" for an empty list
   */
  public static String toSuffix(String suffixList) {
    String trimmed = suffixList == null ? "" : suffixList.trim();
    if (trimmed.isEmpty()) return "";
    return normalizeExtension(trimmed.split("[ \t]+")[0]);
  }

  /**
   * A path made safe as the replacement text of a message placeholder (filled with
   * String.replaceAll): '\' and '$' are escaped.
   *
   * @param path the path
   * @return the escaped path; null gives "null"
   */
  public static String formatPath(String path) {
    return Matcher.quoteReplacement(String.valueOf(path));
  }

  /** Same as {@link #formatPath(String)}. @param path the path @return the escaped path */
  public static String displayPath(String path) {
    return formatPath(path);
  }

  /** Same as {@link #formatPath(String)}. @param text the path @return the escaped path */
  public static String escape(String text) {
    return formatPath(text);
  }

  /** Same as {@link #formatPath(String)} for a file's absolute path. @param file the file @return the escaped path */
  public static String toDisplayPath(File file) {
    return formatPath(file.getAbsolutePath());
  }
}
