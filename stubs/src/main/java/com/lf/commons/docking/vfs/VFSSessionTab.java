// Stand-in for the maker's commons library, which is not available: one open network session in the network window.
package com.lf.commons.docking.vfs;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingUtils;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSURI;
import com.lf.vfslib.net.VFSUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.TransferHandler;
import javax.swing.UIManager;

import org.apache.commons.vfs2.FileObject;

/**
 * One open session (connection) of the network window: a list of the current remote folder with
 * its location above. Folders are entered with a double-click, ".." goes up, files go to the
 * window's file handlers. Folders are read in the background.
 */
public class VFSSessionTab extends TabbedWindow.AbstractTab {
  private final VFSSessionWindow window;
  private final VFSConnection connection;
  private final FileObject root;
  private final DefaultListModel<FileObject> model = new DefaultListModel<>();
  private final JList<FileObject> list = new JList<>(model);
  private final JTextField location = new JTextField();
  /** The folders among the entries, as read in the background: the list draws them without asking the server. */
  private final Set<FileObject> folders = ConcurrentHashMap.newKeySet();
  private FileObject folder;

  /**
   * Opens a session at a folder.
   * @param window the network window
   * @param connection the connection
   * @param root the folder the connection leads to
   * @param select the entry to select first, or null
   */
  @Localized({@MessageEntry(key = "UP", text = "..")})
  VFSSessionTab(VFSSessionWindow window, VFSConnection connection, FileObject root, FileObject select) {
    super(connection.getName());
    this.window = window;
    this.connection = connection;
    this.root = root;
    toolTip = VFSUtils.getDisplayURIUsernameOnly(root, null);
    location.setEditable(false);
    list.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(l, value, index, selected, focus);
        FileObject f = (FileObject) value;
        boolean up = isParentEntry(f);
        label.setText(up ? CoreSupport.getMessage(VFSSessionTab.class, "UP") : f.getName().getBaseName());
        label.setIcon(UIManager.getIcon(up || folders.contains(f) ? "FileView.directoryIcon" : "FileView.fileIcon"));
        return label;
      }
    });
    list.addListSelectionListener(e -> {
      if (!e.getValueIsAdjusting()) window.fireChange();
    });
    list.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        FileObject f = list.getSelectedValue();
        if (e.getClickCount() != 2 || f == null) return;
        if (VFSUtils.isDirectory(f, false)) browse(f, null);
        else window.open(getActiveSelection());
      }

      @Override
      public void mousePressed(MouseEvent e) {
        popup(e);
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        popup(e);
      }
    });
    add(location, BorderLayout.NORTH);
    add(new JScrollPane(list), BorderLayout.CENTER);
    browse(root, select);
  }

  /**
   * Shows the network window of a manager and selects a URL in it, opening a session for its
   * folder if no open session leads there.
   * @param uri the URL
   * @param manager the manager
   */
  public static void searchWindowAndShowEntry(VFSURI uri, DockingManager manager) {
    VFSSessionWindow window = DockingUtils.getVFSSessionWindow(manager);
    if (window == null) return;
    manager.showWindow(window);
    window.showEntry(uri);
  }

  /**
   * Returns the selected objects (without the ".." entry).
   * @return the selection
   */
  public FileObject[] getActiveSelection() {
    return list.getSelectedValuesList().stream().filter(f -> !isParentEntry(f)).toArray(FileObject[]::new);
  }

  /**
   * Same as {@link #getActiveSelection()}.
   * @return the selection
   */
  public FileObject[] getSelectedFiles() {
    return getActiveSelection();
  }

  /** @return the connection of the session */
  public VFSConnection getVFSConnection() {
    return connection;
  }

  /** @return the folder the session started at */
  public FileObject getRoot() {
    return root;
  }

  /** @return the folder shown */
  public FileObject getFolder() {
    return folder;
  }

  /**
   * Reads the folder shown again.
   */
  @Override
  public void refresh() {
    if (folder != null) browse(folder, null);
  }

  /**
   * Lets the selection be dragged out as a list of URLs (with the password hidden).
   * @param b true to allow dragging
   */
  void setDragEnabled(boolean b) {
    list.setDragEnabled(b);
    list.setTransferHandler(b ? new TransferHandler() {
      @Override
      public int getSourceActions(JComponent c) {
        return COPY;
      }

      @Override
      protected Transferable createTransferable(JComponent c) {
        return new StringSelection(Arrays.stream(getActiveSelection()).map(f -> f.getName().getFriendlyURI()).collect(Collectors.joining("\n")));
      }
    } : null);
  }

  /**
   * Shows a folder, read in the background, and selects an entry of it.
   * @param target the folder
   * @param select the entry to select, or null
   */
  void browse(FileObject target, FileObject select) {
    new SwingWorker<FileObject[], Void>() {
      @Override
      protected FileObject[] doInBackground() throws Exception {
        FileObject[] children = VFSUtils.getChildren(target);
        Arrays.stream(children).filter(f -> VFSUtils.isDirectory(f, false)).forEach(folders::add);
        Arrays.sort(children, Comparator.comparing((FileObject f) -> !folders.contains(f)).thenComparing(f -> f.getName().getBaseName().toLowerCase()));
        return children;
      }

      @Override
      protected void done() {
        try {
          FileObject[] children = get();
          folder = target;
          model.clear();
          // The parent entry ("..") leads up, but not above the session's root
          FileObject parent = target.equals(root) ? null : target.getParent();
          if (parent != null) model.addElement(parent);
          for (FileObject child : children) model.addElement(child);
          location.setText(VFSUtils.getDisplayURIUsernameOnly(target, null));
          if (select != null) list.setSelectedValue(select, true);
          window.fireChange();
        } catch (Exception ex) {
          location.setText(String.valueOf(ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage()));
        }
      }
    }.execute();
  }

  private boolean isParentEntry(FileObject f) {
    return model.size() > 0 && model.getElementAt(0) == f && folder != null && !folder.equals(root);
  }

  private void popup(MouseEvent e) {
    if (!e.isPopupTrigger()) return;
    int index = list.locationToIndex(e.getPoint());
    if (index >= 0 && !list.isSelectedIndex(index)) list.setSelectedIndex(index);
    window.showPopup(list, e.getX(), e.getY(), getActiveSelection());
  }
}
