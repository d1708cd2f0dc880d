// Stand-in for the maker's commons library, which is not available: fills a menu with entries that open configuration files.
package com.lf.commons.swing.editors;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Fills a menu with one entry per file of a folder (the application's configuration or support
 * files); choosing an entry opens the file with the system's editor, or its viewer when the menu
 * is read-only.
 */
public final class EditorMenuBuilder {
  @Localized({
    @MessageEntry(key = "NO_FILES", text = "<No Files>"),
    @MessageEntry(key = "OPEN_FAILED", text = "The file cannot be opened: %file%")
  })
  private EditorMenuBuilder() {
  }

  /**
   * Replaces the menu's entries with the files of a folder.
   * @param menu the menu
   * @param window the editor window, parent of error messages
   * @param source the folder of the shipped files (File), listed in the read-only menu
   * @param target the folder of the user's files (File), listed in the editable menu
   * @param readOnly true to list source files for viewing, false to list target files for editing
   * @param firstStart true on the first start, when the user's folder may not be filled yet
   */
  public static void populateMenu(JMenu menu, Object window, Object source, Object target, boolean readOnly, boolean firstStart) {
    menu.removeAll();
    Object folder = readOnly ? source : target;
    // On the first start the user's files are not written yet, so the shipped ones are shown.
    if (!readOnly && firstStart) folder = source;
    File[] files = (folder instanceof File) ? ((File) folder).listFiles(File::isFile) : null;
    if (files == null || files.length == 0) {
      JMenuItem none = new JMenuItem(CoreSupport.getMessage(EditorMenuBuilder.class, "NO_FILES"));
      none.setEnabled(false);
      menu.add(none);
      return;
    }
    Arrays.sort(files);
    for (File file : files) {
      JMenuItem item = new JMenuItem(file.getName());
      item.addActionListener(e -> open(file, readOnly, window));
      menu.add(item);
    }
  }

  private static void open(File file, boolean readOnly, Object window) {
    try {
      if (readOnly || !Desktop.getDesktop().isSupported(Desktop.Action.EDIT)) Desktop.getDesktop().open(file);
      else Desktop.getDesktop().edit(file);
    } catch (Exception ex) {
      String text = CoreSupport.getMessage(EditorMenuBuilder.class, "OPEN_FAILED").replace("%file%", file.getPath());
      JOptionPane.showMessageDialog((window instanceof Component) ? (Component) window : null, text, file.getName(), JOptionPane.ERROR_MESSAGE);
    }
  }
}
