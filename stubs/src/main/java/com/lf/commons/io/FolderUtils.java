// Stand-in for the maker's commons library, which is not available: groups files and URLs by folder.
package com.lf.commons.io;

import java.io.File;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;

/** Folder helpers for the generator: root folders of targets and targets grouped by folder. */
public final class FolderUtils {

  private FolderUtils() {
  }

  /**
   * The folders the targets lie in: a directory stands for itself, a file for its parent.
   *
   * @param targets the targets
   * @return the distinct folders, in the order of the targets
   */
  public static Vector getFolders(File[] targets) {
    Vector<File> folders = new Vector<>();
    if (targets == null) return folders;
    for (File target : targets) {
      File abs = target.getAbsoluteFile();
      File folder = abs.isDirectory() ? abs : abs.getParentFile();
      if (folder != null && !folders.contains(folder)) folders.add(folder);
    }
    return folders;
  }

  /**
   * Groups files by the folder they lie in.
   *
   * @param files the files
   * @return map from folder to the Vector of its files, in the order given
   */
  public static Hashtable groupByFolder(Vector files) {
    Hashtable<File, Vector<File>> groups = new Hashtable<>();
    for (Object o : files) {
      File file = ((File) o).getAbsoluteFile();
      File folder = file.getParentFile();
      // a root directory has no parent and is its own group
      if (folder == null) folder = file;
      groups.computeIfAbsent(folder, k -> new Vector<>()).add((File) o);
    }
    return groups;
  }

  /**
   * Groups VFS objects by the folder they lie in.
   *
   * @param urls the VFS objects
   * @return map from folder (in FileObject order) to the Vector of its objects
   */
  public static TreeMap groupURLsByFolder(Vector urls) {
    TreeMap<FileObject, Vector<FileObject>> groups = new TreeMap<>();
    for (Object o : urls) {
      FileObject url = (FileObject) o;
      FileObject folder;
      try {
        folder = url.getParent();
      } catch (FileSystemException e) {
        folder = null;
      }
      if (folder == null) folder = url;
      groups.computeIfAbsent(folder, k -> new Vector<>()).add(url);
    }
    return groups;
  }
}
