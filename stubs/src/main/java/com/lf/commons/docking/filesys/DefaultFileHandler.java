// Stand-in for the maker's commons library, which is not available: the default file handler (system program or text editor window).
package com.lf.commons.docking.filesys;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.options.FileTypeUnit;
import com.lf.commons.docking.editor.EditorTab;
import com.lf.commons.docking.editor.EditorWindow;
import com.lf.commons.editor.text.TextEditorKit;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.ds.FileDataSource;
import com.lf.commons.io.ds.URLDataSource;
import com.lf.commons.unit.ApplicationContext;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JMenuItem;

import org.apache.commons.vfs2.FileObject;

/**
 * Default file handler: "Open" hands local files to the program the system registers for them,
 * "Edit" opens files and VFS objects as text in the editor window. It offers no hex editor.
 */
public class DefaultFileHandler implements FileHandler {
  /** The editor window that edited documents go to; null if there is none. */
  protected EditorWindow editwindow;

  /**
   * Creates a handler without editor window (for bean builders).
   */
  @Localized({
      @MessageEntry(key = "OPEN", text = "Open"),
      @MessageEntry(key = "EDIT", text = "Edit")
  })
  public DefaultFileHandler() {
  }

  /**
   * Creates the handler of an application.
   * @param context the settings
   * @param unitName key of the file-type options
   * @param unit the file-type options
   * @param editorWindow the editor window, or null
   * @param a not used (always null)
   * @param b not used (always null)
   * @param c not used (always null)
   */
  public DefaultFileHandler(ApplicationContext context, String unitName, FileTypeUnit unit, EditorWindow editorWindow, Object a, Object b, Object c) {
    this.editwindow = editorWindow;
  }

  @Override
  public JMenuItem[] handle(File[] files) {
    Vector<JMenuItem> items = new Vector<>(0);
    if (canOpen()) items.addElement(item("OPEN", () -> open(files, false)));
    if (editwindow != null) items.addElement(item("EDIT", () -> edit(files, false)));
    return items.toArray(new JMenuItem[0]);
  }

  /**
   * Opens the regular files with the program the system registers for them.
   * @param files the files
   * @param background not used: the system program always comes up
   * @return the files opened
   */
  @Override
  public File[] open(File[] files, boolean background) {
    Vector<File> done = new Vector<>(0);
    if (!canOpen()) return new File[0];
    for (File file : files) {
      try {
        if (file.isFile()) {
          Desktop.getDesktop().open(file);
          done.addElement(file);
        }
      } catch (Exception ex) {
        CoreSupport.log(Level.WARNING, file + ": " + ex.getMessage());
      }
    }
    return done.toArray(new File[0]);
  }

  /**
   * Opens the regular files as text in the editor window.
   * @param files the files
   * @param background true to leave the editor window as it is
   * @return the files opened
   */
  @Override
  public File[] edit(File[] files, boolean background) {
    Vector<File> done = new Vector<>(0);
    if (editwindow == null) return new File[0];
    for (File file : files) {
      if (!file.isFile()) continue;
      try {
        addTab(new EditorTab(new FileDataSource(contentType(file.getName()), file, 2), new TextEditorKit(), true, statusBar()), background);
        done.addElement(file);
      } catch (Exception ex) {
        CoreSupport.log(Level.WARNING, file + ": " + ex.getMessage());
      }
    }
    return done.toArray(new File[0]);
  }

  /**
   * @param files the files
   * @return none: there is no hex editor
   */
  @Override
  public File[] hexedit(File[] files) {
    return new File[0];
  }

  @Override
  public JMenuItem[] handle(FileObject[] objects) {
    return editwindow == null ? new JMenuItem[0] : new JMenuItem[] {item("EDIT", () -> edit(objects, false))};
  }

  /**
   * Opens the VFS objects: remote content is shown in the editor window.
   * @param objects the objects
   * @param background true to leave the editor window as it is
   * @return the objects opened
   */
  @Override
  public FileObject[] open(FileObject[] objects, boolean background) {
    return edit(objects, background);
  }

  /**
   * Opens the VFS files as text in the editor window.
   * @param objects the objects
   * @param background true to leave the editor window as it is
   * @return the objects opened
   */
  @Override
  public FileObject[] edit(FileObject[] objects, boolean background) {
    Vector<FileObject> done = new Vector<>(0);
    if (editwindow == null) return FileObject.EMPTY_ARRAY;
    for (FileObject object : objects) {
      try {
        if (!object.isFile()) continue;
        addTab(new EditorTab(new URLDataSource(contentType(object.getName().getBaseName()), object, null, 2), new TextEditorKit(), true, statusBar()), background);
        done.addElement(object);
      } catch (Exception ex) {
        CoreSupport.log(Level.WARNING, object + ": " + ex.getMessage());
      }
    }
    return done.toArray(FileObject.EMPTY_ARRAY);
  }

  /**
   * @param objects the objects
   * @return none: there is no hex editor
   */
  @Override
  public FileObject[] hexedit(FileObject[] objects) {
    return FileObject.EMPTY_ARRAY;
  }

  private void addTab(EditorTab tab, boolean background) {
    if (tab.getEditor() == null) return;
    editwindow.addTab(tab);
    if (!background && editwindow.getDockingManager() != null) editwindow.getDockingManager().showWindow(editwindow);
  }

  private com.lf.commons.swing.StatusBar statusBar() {
    return editwindow.getDockingManager() == null ? null : editwindow.getDockingManager().getStatusBar();
  }

  private static boolean canOpen() {
    return !GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN);
  }

  private static String contentType(String name) {
    return name.toLowerCase().endsWith(".xml") ? "text/xml" : "text/plain";
  }

  private static JMenuItem item(String key, Runnable action) {
    JMenuItem item = new JMenuItem(CoreSupport.getMessage(DefaultFileHandler.class, key));
    item.addActionListener(e -> action.run());
    return item;
  }
}
