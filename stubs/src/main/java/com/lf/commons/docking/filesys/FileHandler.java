// Stand-in for the maker's commons library, which is not available: a plug-in of the file windows for context menus, open and edit.
package com.lf.commons.docking.filesys;

import java.io.File;

import javax.swing.JMenuItem;

import org.apache.commons.vfs2.FileObject;

/**
 * Plug-in of the file system, network and editor windows. For a selection of local files or
 * VFS objects it supplies context-menu items and opens, edits or hex-edits them. Each action
 * returns the items it handled; the window offers the rest to the next handler.
 */
public interface FileHandler {
  /**
   * @param files the selected files
   * @return context-menu items for them, null or empty for none
   */
  JMenuItem[] handle(File[] files);

  /**
   * @param files the files to open
   * @param background true to open without bringing a window to front
   * @return the files handled
   */
  File[] open(File[] files, boolean background);

  /**
   * @param files the files to edit
   * @param background true to edit without bringing a window to front
   * @return the files handled
   */
  File[] edit(File[] files, boolean background);

  /**
   * @param files the files to edit as bytes
   * @return the files handled
   */
  File[] hexedit(File[] files);

  /**
   * @param objects the selected VFS objects
   * @return context-menu items for them, null or empty for none
   */
  JMenuItem[] handle(FileObject[] objects);

  /**
   * @param objects the objects to open
   * @param background true to open without bringing a window to front
   * @return the objects handled
   */
  FileObject[] open(FileObject[] objects, boolean background);

  /**
   * @param objects the objects to edit
   * @param background true to edit without bringing a window to front
   * @return the objects handled
   */
  FileObject[] edit(FileObject[] objects, boolean background);

  /**
   * @param objects the objects to edit as bytes
   * @return the objects handled
   */
  FileObject[] hexedit(FileObject[] objects);
}
