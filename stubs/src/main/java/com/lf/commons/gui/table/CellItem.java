// Stand-in for the maker's commons library, which is not available: a table cell value for a file or URL.
package com.lf.commons.gui.table;

import com.lf.vfslib.net.VFSURI;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;

import org.apache.commons.vfs2.FileObject;

/**
 * Value of a table cell showing a file or URL: text, tool tip and icon for the renderer, and the
 * underlying entry (File, FileObject or VFSURI) as source.
 */
public class CellItem {
  /** The shown text. */
  public String text;
  /** The tool tip. */
  public String toolTip;
  /** The tool tip (the same text as {@link #toolTip}, under the other spelling some renderers read). */
  public String tooltip;
  /** The icon, may be null. */
  public Icon icon;
  /** The entry the cell stands for. */
  public Object source;

  private CellItem(Object source, String text, String toolTip, Icon icon) {
    this.source = source;
    this.text = text;
    this.toolTip = toolTip;
    this.tooltip = toolTip;
    this.icon = icon;
  }

  /**
   * @param file a local file
   * @param errorIcon the icon shown when the file cannot be read
   * @return a cell with the file's path; the icon is errorIcon only if the file is unreadable
   */
  public static CellItem forFile(File file, ImageIcon errorIcon) {
    return new CellItem(file, file.getPath(), file.getAbsolutePath(), file.canRead() ? null : errorIcon);
  }

  /**
   * @param file a file of a file system
   * @param icon the icon of a readable file
   * @param errorIcon the icon shown when the file does not exist or cannot be reached
   * @return a cell with the file's URI
   */
  public static CellItem forFileObject(FileObject file, ImageIcon icon, ImageIcon errorIcon) {
    boolean ok;
    try {
      ok = file.exists();
    } catch (Exception e) {
      ok = false;
    }
    String uri = file.getName().getFriendlyURI();
    return new CellItem(file, uri, uri, ok ? icon : errorIcon);
  }

  /**
   * Same as {@link #forFile(File, ImageIcon)}; the row of the table does not change the cell.
   */
  public static CellItem forTableFile(File file, ImageIcon errorIcon, JTable table, int row) {
    return forFile(file, errorIcon);
  }

  /**
   * @param file a local file
   * @param icon the icon
   * @return a cell with the file's path and the icon
   */
  public static CellItem create(File file, ImageIcon icon) {
    return new CellItem(file, file.getPath(), file.getAbsolutePath(), icon);
  }

  /**
   * @param file a file of a file system
   * @param icon the icon
   * @return a cell with the file's URI and the icon
   */
  public static CellItem create(FileObject file, ImageIcon icon) {
    String uri = file.getName().getFriendlyURI();
    return new CellItem(file, uri, uri, icon);
  }

  /**
   * Same as {@link #create(File, ImageIcon)}; the row of the table does not change the cell.
   */
  public static CellItem create(File file, ImageIcon icon, JTable table, int row) {
    return create(file, icon);
  }

  /**
   * @param file a local file entry
   * @return a cell with the file's path and no icon
   */
  public static CellItem fromFile(File file) {
    return new CellItem(file, file.getPath(), file.getAbsolutePath(), null);
  }

  /**
   * @param uri a URL entry
   * @return a cell with the URI text and no icon
   */
  public static CellItem fromURI(VFSURI uri) {
    String text = String.valueOf(uri);
    return new CellItem(uri, text, text, null);
  }

  /**
   * @return the shown text
   */
  @Override
  public String toString() {
    return text;
  }

  /**
   * A cell equals a cell for an equal entry and the entry itself, so tables can be searched for
   * an entry (a drop of an entry already listed is refused that way).
   */
  @Override
  public boolean equals(Object other) {
    Object entry = (other instanceof CellItem) ? ((CellItem) other).source : other;
    return source == null ? this == other : source.equals(entry);
  }

  @Override
  public int hashCode() {
    return source == null ? System.identityHashCode(this) : source.hashCode();
  }
}
