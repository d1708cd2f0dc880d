// Stand-in for the maker's commons library, which is not available: the chooser of remote (VFS) files.
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.VFS;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.unit.SettingsProvider;
import com.lf.vfslib.net.VFSConnection;

/**
 * Modal chooser of remote files over the application's network connections: a location line
 * (a connection's URL or any URL typed), the entries of the folder, OK and Cancel.
 */
public class VFSDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  private final JComboBox<String> location = new JComboBox<>();
  private final DefaultListModel<FileObject> entries = new DefaultListModel<>();
  private final JList<FileObject> list = new JList<>(entries);
  private final Vector<VFSConnection> connections;
  private final int selectionMode;
  private FileObject folder;
  private FileObject[] result;

  /** Builds the chooser. */
  @Localized({
    @MessageEntry(key = "BUTTON_OK", text = "OK"),
    @MessageEntry(key = "BUTTON_CANCEL", text = "Cancel"),
    @MessageEntry(key = "BUTTON_UP", text = "Up"),
    @MessageEntry(key = "BUTTON_HELP", text = "Help"),
    @MessageEntry(key = "NOT_REACHABLE", text = "The location cannot be opened: ")
  })
  private VFSDialog(Component parent, String title, String helpId, boolean multiSelection, int selectionMode,
      Vector<VFSConnection> connections) {
    super(DialogUtils.owner(parent), title, ModalityType.APPLICATION_MODAL);
    this.connections = connections != null ? connections : new Vector<>();
    this.selectionMode = selectionMode;
    location.setEditable(true);
    for (VFSConnection connection : this.connections) {
      location.addItem(connection.getURL());
    }
    location.addActionListener(e -> {
      if (location.getSelectedItem() != null && isVisible()) {
        open(String.valueOf(location.getSelectedItem()));
      }
    });
    list.setSelectionMode(multiSelection ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
        : ListSelectionModel.SINGLE_SELECTION);
    list.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        FileObject entry = list.getSelectedValue();
        if (e.getClickCount() == 2 && entry != null && isFolder(entry)) {
          show(entry);
        }
      }
    });
    JButton up = new JButton(text("BUTTON_UP"));
    up.addActionListener(e -> {
      try {
        if (folder != null && folder.getParent() != null) {
          show(folder.getParent());
        }
      } catch (Exception ex) {
        CoreSupport.log(java.util.logging.Level.WARNING, text("NOT_REACHABLE") + ex);
      }
    });
    JButton ok = new JButton(text("BUTTON_OK"));
    ok.addActionListener(e -> confirm());
    JButton cancel = new JButton(text("BUTTON_CANCEL"));
    cancel.addActionListener(e -> setVisible(false));
    JButton help = new JButton(text("BUTTON_HELP"));
    help.setVisible(helpId != null);
    help.addActionListener(e -> CoreSupport.showHelp(helpId));
    JPanel north = new JPanel(new BorderLayout(4, 0));
    north.add(location, BorderLayout.CENTER);
    north.add(up, BorderLayout.EAST);
    JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    south.add(help);
    south.add(ok);
    south.add(cancel);
    getContentPane().add(north, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
    DialogUtils.cancelOnKey(this, 27, e -> setVisible(false));
  }

  private static String text(String key) {
    return CoreSupport.getMessage(VFSDialog.class, key);
  }

  private static boolean isFolder(FileObject file) {
    try {
      return file.getType().hasChildren();
    } catch (Exception e) {
      return false;
    }
  }

  /** Opens a typed URL, with the options of the connection it belongs to. */
  private void open(String url) {
    try {
      FileSystemOptions options = null;
      for (VFSConnection connection : connections) {
        if (url.startsWith(connection.getURL())) {
          options = connection.getFileSystemOptions();
        }
      }
      show(VFS.getManager().resolveFile(url, options));
    } catch (Exception e) {
      CoreSupport.log(java.util.logging.Level.WARNING, text("NOT_REACHABLE") + e);
    }
  }

  /** Lists a folder's entries. */
  private void show(FileObject newFolder) {
    try {
      FileObject[] children = newFolder.getChildren();
      folder = newFolder;
      entries.clear();
      for (FileObject child : children) {
        entries.addElement(child);
      }
      location.getEditor().setItem(folder.getPublicURIString());
    } catch (Exception e) {
      CoreSupport.log(java.util.logging.Level.WARNING, text("NOT_REACHABLE") + e);
    }
  }

  /** Takes the selected entries that fit the selection mode, or the folder itself for folders. */
  private void confirm() {
    Vector<FileObject> chosen = new Vector<>();
    for (FileObject entry : list.getSelectedValuesList()) {
      boolean dir = isFolder(entry);
      if (selectionMode == JFileChooser.FILES_AND_DIRECTORIES
          || dir == (selectionMode == JFileChooser.DIRECTORIES_ONLY)) {
        chosen.add(entry);
      }
    }
    if (chosen.isEmpty() && folder != null && selectionMode != JFileChooser.FILES_ONLY) {
      chosen.add(folder);
    }
    if (!chosen.isEmpty()) {
      result = chosen.toArray(new FileObject[0]);
      setVisible(false);
    }
  }

  /**
   * Shows the chooser and waits for the choice; callable from any thread.
   * @param parent the parent component, may be null
   * @param title the title
   * @param helpId the help topic, may be null
   * @param filters unused (always null)
   * @param acceptAll unused (always true)
   * @param selectedFilter unused (always null)
   * @param selectionMode JFileChooser.FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES
   * @param multiSelection whether several entries may be chosen
   * @param currentDirectory the folder shown first, may be null
   * @param settings unused here (the application settings)
   * @param dialogKey the key of the dialog
   * @param dialogType FileSystemDialog.SHOW_OPEN (the only type)
   * @param p13 unused (always null)
   * @param p14 unused (always null)
   * @param p15 unused (always null)
   * @param connections the network connections (VFSConnection) offered as locations
   * @param p17 unused (always null)
   * @param dockingManager the docking manager, the parent when parent is null
   * @param p19 unused (always true)
   * @return the chosen files, null when cancelled or without a display
   */
  @SuppressWarnings("unchecked")
  public static FileObject[] showDefaultDialog(Component parent, String title, String helpId, FileFilter[] filters,
      boolean acceptAll, FileFilter selectedFilter, int selectionMode, boolean multiSelection,
      FileObject currentDirectory, SettingsProvider settings, String dialogKey, int dialogType, Object p13,
      Object p14, Object p15, Vector connections, Object p17, DockingManager dockingManager, boolean p19) {
    if (GraphicsEnvironment.isHeadless()) {
      CoreSupport.log(java.util.logging.Level.WARNING, "No display for the network file dialog " + dialogKey);
      return null;
    }
    return DialogUtils.onEventThread(() -> {
      VFSDialog dialog = new VFSDialog(parent != null ? parent : dockingManager, title, helpId, multiSelection,
          selectionMode, connections);
      if (currentDirectory != null) {
        dialog.show(currentDirectory);
      } else if (dialog.location.getItemCount() > 0) {
        dialog.open(dialog.location.getItemAt(0));
      }
      dialog.setSize(560, 400);
      dialog.setLocation(DialogUtils.centerForWindow(dialog.getOwner(), 560, 400));
      dialog.setVisible(true);
      dialog.dispose();
      return dialog.result;
    });
  }
}
