// Stand-in for the maker's commons library, which is not available: the file chooser (Java or operating system style).
package com.lf.commons.dialog;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.unit.SettingsProvider;

/**
 * Static file chooser. The style (Java or operating system) comes from the application
 * setting "FileChooserStyle"; the folder last used is remembered per dialog key for the session.
 */
public final class FileSystemDialog {

  /** An open dialog. */
  public static final int SHOW_OPEN = 0;
  /** A save dialog. */
  public static final int SHOW_SAVE = 1;
  /** The Java (Swing) file chooser. */
  public static final int STYLE_JAVA = 0;
  /** The operating system's file chooser. */
  public static final int STYLE_OS = 1;

  /** Last folder per dialog key. */
  private static final Hashtable<String, File> FOLDERS = new Hashtable<>();

  private FileSystemDialog() {
  }

  /**
   * Shows a file chooser and waits for the choice; callable from any thread.
   * @param parent the parent component, may be null
   * @param title the title
   * @param helpId the help topic, may be null (the chooser has no help button)
   * @param filters the file filters offered, may be null
   * @param acceptAll whether the "all files" filter is offered
   * @param selectedFilter the filter selected first, may be null
   * @param selectionMode JFileChooser.FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES
   * @param multiSelection whether several files may be chosen
   * @param currentDirectory the folder shown first; null for the one last used with the key
   * @param settings the application settings (setting "FileChooserStyle")
   * @param dialogKey the key under which the folder is remembered
   * @param dialogType SHOW_OPEN or SHOW_SAVE
   * @param p13 unused (always null)
   * @param p14 unused (always null)
   * @param p15 unused (always null)
   * @param p16 unused (always null)
   * @return the chosen files, null when cancelled or without a display
   */
  public static File[] showDefaultDialog(Component parent, String title, String helpId, FileFilter[] filters,
      boolean acceptAll, FileFilter selectedFilter, int selectionMode, boolean multiSelection,
      File currentDirectory, SettingsProvider settings, String dialogKey, int dialogType, Object p13,
      Object p14, Object p15, Object p16) {
    if (GraphicsEnvironment.isHeadless()) {
      CoreSupport.log(java.util.logging.Level.WARNING, "No display for the file dialog " + dialogKey);
      return null;
    }
    File folder = currentDirectory != null ? currentDirectory : FOLDERS.get(String.valueOf(dialogKey));
    Object style = settings != null ? settings.getSetting("FileChooserStyle", STYLE_JAVA) : STYLE_JAVA;
    // the OS dialog cannot choose folders, so those always get the Java chooser
    boolean os = Integer.valueOf(STYLE_OS).equals(style) && selectionMode == JFileChooser.FILES_ONLY;
    File[] files = DialogUtils.onEventThread(() -> os
        ? showOS(parent, title, filters, multiSelection, folder, dialogType)
        : showJava(parent, title, filters, acceptAll, selectedFilter, selectionMode, multiSelection, folder,
            dialogType));
    if (files != null && files.length > 0) {
      File first = files[0];
      FOLDERS.put(String.valueOf(dialogKey), first.isDirectory() ? first : first.getAbsoluteFile().getParentFile());
    }
    return files;
  }

  private static File[] showJava(Component parent, String title, FileFilter[] filters, boolean acceptAll,
      FileFilter selectedFilter, int selectionMode, boolean multiSelection, File folder, int dialogType) {
    JFileChooser chooser = new JFileChooser(folder);
    chooser.setDialogTitle(title);
    chooser.setFileSelectionMode(selectionMode);
    chooser.setMultiSelectionEnabled(multiSelection);
    chooser.setAcceptAllFileFilterUsed(acceptAll);
    if (filters != null) {
      for (FileFilter filter : filters) {
        if (filter != null) {
          chooser.addChoosableFileFilter(filter);
        }
      }
    }
    if (selectedFilter != null) {
      chooser.setFileFilter(selectedFilter);
    }
    int answer = dialogType == SHOW_SAVE ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
    if (answer != JFileChooser.APPROVE_OPTION) {
      return null;
    }
    return multiSelection ? chooser.getSelectedFiles() : new File[] {chooser.getSelectedFile()};
  }

  private static File[] showOS(Component parent, String title, FileFilter[] filters, boolean multiSelection,
      File folder, int dialogType) {
    Window owner = DialogUtils.owner(parent);
    int mode = dialogType == SHOW_SAVE ? FileDialog.SAVE : FileDialog.LOAD;
    FileDialog dialog = owner instanceof java.awt.Dialog ? new FileDialog((java.awt.Dialog) owner, title, mode)
        : new FileDialog((Frame) owner, title, mode);
    dialog.setMultipleMode(multiSelection);
    if (folder != null) {
      dialog.setDirectory(folder.getPath());
    }
    if (filters != null) {
      // a file passes when any of the offered filters takes it
      dialog.setFilenameFilter((dir, name) -> {
        for (FileFilter filter : filters) {
          if (filter != null && filter.accept(new File(dir, name))) {
            return true;
          }
        }
        return false;
      });
    }
    dialog.setVisible(true);
    File[] files = dialog.getFiles();
    dialog.dispose();
    return files.length == 0 ? null : files;
  }
}
