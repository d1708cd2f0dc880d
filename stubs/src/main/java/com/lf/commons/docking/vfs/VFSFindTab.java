// Stand-in for the maker's commons library, which is not available: the result tab of a search in a network session.
package com.lf.commons.docking.vfs;

import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.vfslib.net.VFSURI;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URISyntaxException;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.apache.commons.vfs2.FileObject;

/**
 * Result tab of a search in a network session: the objects found, by URL without password. A
 * double-click shows the object in its session.
 */
public class VFSFindTab extends TabbedWindow.AbstractTab {
  private final JList<FileObject> list;

  /**
   * Creates the tab.
   * @param title the title (the search)
   * @param results the objects found
   */
  public VFSFindTab(String title, Vector<FileObject> results) {
    super(title);
    list = new JList<>(results);
    list.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
        return super.getListCellRendererComponent(l, VFSUtils.getDisplayURIUsernameOnly((FileObject) value, null), index, selected, focus);
      }
    });
    list.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        FileObject f = list.getSelectedValue();
        if (e.getClickCount() != 2 || f == null || tabbedWindow == null || tabbedWindow.getDockingManager() == null) return;
        try {
          VFSSessionTab.searchWindowAndShowEntry(new VFSURI(f.getName().getURI()), tabbedWindow.getDockingManager());
        } catch (URISyntaxException ex) {
          // Names that commons-vfs2 built are URIs
          throw new IllegalStateException(ex);
        }
      }
    });
    add(new JScrollPane(list));
  }

  /**
   * Drops the objects that no longer exist.
   */
  @Override
  public void refresh() {
    Vector<FileObject> existing = new Vector<>(0);
    for (int i = 0; i < list.getModel().getSize(); i++) {
      FileObject f = list.getModel().getElementAt(i);
      if (VFSUtils.exists(f, true)) existing.addElement(f);
    }
    list.setListData(existing);
  }
}
