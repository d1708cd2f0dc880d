// Stand-in for the maker's commons library, which is not available: a wizard page with an embedded file chooser.
package com.lf.commons.wizard.page;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.gui.status.MessageType;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.swing.StatusBar;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * A wizard page with an embedded file chooser. Next and Finish need at least one existing
 * selected entry; entries that do not exist are reported in the status bar. The result is the
 * list of selected paths under "SELECTION".
 */
public class FileSystemPage extends BasicPage {
  /** The embedded chooser. */
  protected final JFileChooser chooser = new JFileChooser();
  /** The status bar for problem reports, may be null. */
  protected StatusBar statusBar = null;

  /**
   * Creates the page.
   */
  @Localized({
    @MessageEntry(key = "NOT_FOUND", text = "Not found: %file%")
  })
  public FileSystemPage() {
    super(new BorderLayout());
    chooser.setControlButtonsAreShown(false);
    chooser.addPropertyChangeListener(e -> {
      String name = e.getPropertyName();
      if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(name) || JFileChooser.SELECTED_FILES_CHANGED_PROPERTY.equals(name)) updateButtons();
    });
    add(chooser, BorderLayout.CENTER);
  }

  /** @param dir the folder the chooser shows */
  public void setCurrentDirectory(File dir) {
    chooser.setCurrentDirectory(dir);
  }

  /** @param mode JFileChooser.FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES */
  public void setFileSelectionMode(int mode) {
    chooser.setFileSelectionMode(mode);
  }

  /** @param b true to allow several entries */
  public void setMultiSelectionEnabled(boolean b) {
    chooser.setMultiSelectionEnabled(b);
  }

  /** @param bar the status bar for problem reports */
  public void setStatusBar(StatusBar bar) {
    statusBar = bar;
  }

  /**
   * @return the selected entries (java.io.File) that exist
   */
  public Object[] getSelectedFiles() {
    File[] files = chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles()
      : (chooser.getSelectedFile() == null ? new File[0] : new File[] { chooser.getSelectedFile() });
    Vector<File> existing = new Vector<>();
    for (File f : files) {
      if (f.exists()) existing.addElement(f);
      else report(CoreSupport.getMessage(FileSystemPage.class, "NOT_FOUND").replace("%file%", f.getPath()));
    }
    return existing.toArray();
  }

  /**
   * @return a configuration with the selected entries (String[]) under "SELECTION"
   */
  public Configuration getConfiguration() {
    Object[] files = getSelectedFiles();
    String[] paths = new String[files.length];
    for (int i = 0; i < files.length; i++) paths[i] = selectionText(files[i]);
    Configuration config = new Configuration();
    config.setObject("SELECTION", paths);
    return config;
  }

  /**
   * @param entry a selected entry
   * @return the text stored for it in the configuration
   */
  protected String selectionText(Object entry) {
    return ((File) entry).getAbsolutePath();
  }

  /**
   * Shows a problem in the status bar, if there is one.
   * @param text the message
   */
  protected void report(String text) {
    if (statusBar != null) statusBar.showMessage(text, MessageType.WARNING, 5000);
  }

  /**
   * Enables Next or Finish of the dialog when something usable is selected.
   */
  protected void updateButtons() {
    if (dialog == null || !showing) return;
    boolean selected = getSelectedFiles().length > 0;
    dialog.setEnabledNext(selected && getNextPage() != null);
    dialog.setEnabledFinish(selected && getNextPage() == null);
  }

  /** Restores the folder the chooser shows. */
  public void configureUnit(String prefix, Configuration config) {
    String dir = config.getObject(prefix + ":" + getClass().getSimpleName() + ".directory", String.class, null);
    if (dir != null && new File(dir).isDirectory()) chooser.setCurrentDirectory(new File(dir));
  }

  /** Stores the folder the chooser shows. */
  public void storeUnit(String prefix, Configuration config) {
    if (chooser.getCurrentDirectory() != null) {
      config.setObject(prefix + ":" + getClass().getSimpleName() + ".directory", chooser.getCurrentDirectory().getAbsolutePath());
    }
  }
}
