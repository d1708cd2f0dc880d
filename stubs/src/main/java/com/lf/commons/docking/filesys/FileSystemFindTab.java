// Stand-in for the maker's commons library, which is not available: the result tab of a local file search.
package com.lf.commons.docking.filesys;

import com.lf.commons.docking.tabbed.TabbedWindow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Result tab of a search of the local file system: the files found, by path. A double-click
 * shows the file in the file system window.
 */
public class FileSystemFindTab extends TabbedWindow.AbstractTab {
  private final JList<File> list;

  /**
   * Creates the tab.
   * @param title the title (the search)
   * @param results the files found
   */
  public FileSystemFindTab(String title, Vector<File> results) {
    super(title);
    list = new JList<>(results);
    list.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        File file = list.getSelectedValue();
        if (e.getClickCount() == 2 && file != null && tabbedWindow != null && tabbedWindow.getDockingManager() != null) {
          FileSystemWindow.searchWindowAndShowEntry(file, tabbedWindow.getDockingManager());
        }
      }
    });
    add(new JScrollPane(list));
  }

  private File[] getResults() {
    File[] files = new File[list.getModel().getSize()];
    for (int i = 0; i < files.length; i++) files[i] = list.getModel().getElementAt(i);
    return files;
  }

  /**
   * Drops the files that no longer exist.
   */
  @Override
  public void refresh() {
    Vector<File> existing = new Vector<>(0);
    for (File f : getResults()) {
      if (f.exists()) existing.addElement(f);
    }
    list.setListData(existing);
  }
}
