// Stand-in for the maker's commons library, which is not available: the docked browser of the local file system.
package com.lf.commons.docking.filesys;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingWindow;
import com.lf.commons.docking.search.FileSearchOptionsView;
import com.lf.commons.docking.tabbed.FindWindow;
import com.lf.commons.docking.tabbed.TabListener;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.gui.ActionGroup;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.SettingsProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Docked browser of the local file system: a tree of folders and files whose context menu and
 * double-click go to the file handlers, a Find action that searches the selected folders with
 * the search options into the find window, drag support and change events when the selection
 * changes.
 */
public class FileSystemWindow extends TabbedWindow {
  private final Vector<FileHandler> handlers = new Vector<>(0);
  private final Vector<ChangeListener> changeListeners = new Vector<>(0);
  private final Vector<TabListener> findListeners = new Vector<>(0);
  private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
  private final DefaultTreeModel model = new DefaultTreeModel(root);
  private final JTree tree = new JTree(model);
  private FindWindow findWindow;
  private FileSearchOptionsView searchOptions;

  /**
   * Creates the window with the file-system roots.
   */
  @Localized({
      @MessageEntry(key = "TITLE", text = "File System"),
      @MessageEntry(key = "TAB", text = "Files"),
      @MessageEntry(key = "FIND", text = "Find..."),
      @MessageEntry(key = "REFRESH", text = "Refresh"),
      @MessageEntry(key = "FIND_TITLE", text = "Find \"%pattern%\"")
  })
  public FileSystemWindow() {
    windowParams.title = text("TITLE");
    windowParams.tooltip = windowParams.title;
    windowParams.supportedActions = new String[] {"Close Tab", "Hide Window", "Help", "Refresh", "Find"};
    helpID = CoreSupport.getHelpId("COMMONS_HELP_ID_FILE_SYSTEM_WINDOW");
    windowParams.icon = libraryResource("folder_16.png");
    for (File r : File.listRoots()) root.add(node(r));
    model.reload();
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.setCellRenderer(new DefaultTreeCellRenderer() {
      @Override
      public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean exp, boolean leaf, int row, boolean focus) {
        super.getTreeCellRendererComponent(t, value, sel, exp, leaf, row, focus);
        Object o = ((DefaultMutableTreeNode) value).getUserObject();
        if (o instanceof File) {
          File f = (File) o;
          setText(f.getName().isEmpty() ? f.getPath() : f.getName());
          setIcon(FileSystemView.getFileSystemView().getSystemIcon(f));
        }
        return this;
      }
    });
    tree.addTreeWillExpandListener(new TreeWillExpandListener() {
      @Override
      public void treeWillExpand(TreeExpansionEvent e) {
        load((DefaultMutableTreeNode) e.getPath().getLastPathComponent());
      }

      @Override
      public void treeWillCollapse(TreeExpansionEvent e) {
        // Loaded children are kept
      }
    });
    tree.addTreeSelectionListener(e -> fireChange());
    tree.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && !e.isPopupTrigger()) {
          File[] files = Arrays.stream(getActiveSelection()).filter(File::isFile).toArray(File[]::new);
          if (files.length > 0) open(files);
        }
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
    TabbedWindow.AbstractTab tab = new TabbedWindow.AbstractTab(text("TAB")) {
      @Override
      public void refresh() {
        FileSystemWindow.this.refresh();
      }
    };
    tab.add(new JScrollPane(tree), BorderLayout.CENTER);
    tab.setCloseAllowed(false);
    addTab(tab);
  }

  /**
   * Shows the first file system window of a manager and selects a file in it.
   * @param file the file
   * @param manager the manager
   */
  public static void searchWindowAndShowEntry(File file, DockingManager manager) {
    DockingWindow[] windows = manager.findWindows(FileSystemWindow.class);
    if (windows.length == 0) return;
    FileSystemWindow window = (FileSystemWindow) windows[0];
    manager.showWindow(window);
    window.select(file);
  }

  /**
   * Returns the selected files and folders.
   * @return the selection, empty if none
   */
  public File[] getActiveSelection() {
    TreePath[] paths = tree.getSelectionPaths();
    if (paths == null) return new File[0];
    return Arrays.stream(paths).map(p -> (File) ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject()).toArray(File[]::new);
  }

  /**
   * Same as {@link #getActiveSelection()}.
   * @return the selection
   */
  public File[] getSelectedFiles() {
    return getActiveSelection();
  }

  /** @param l told when the selection changes */
  public void addChangeListener(ChangeListener l) {
    if (!changeListeners.contains(l)) changeListeners.addElement(l);
  }

  /** @param l the listener to remove */
  public void removeChangeListener(ChangeListener l) {
    changeListeners.removeElement(l);
  }

  /** @param h a handler for context menus, open and edit */
  public void addFileHandler(FileHandler h) {
    if (h != null && !handlers.contains(h)) handlers.addElement(h);
  }

  /**
   * Registers a listener for the find-result tabs of this window.
   * @param l the listener; it hears only of FileSystemFindTabs
   */
  @Override
  public void addTabListener(TabListener l) {
    TabListener filtered = filter(FileSystemFindTab.class, l);
    findListeners.addElement(filtered);
    findTarget().addTabListener(filtered);
  }

  /** @param b whether files may be dragged out of the tree */
  public void setDragEnabled(boolean b) {
    tree.setDragEnabled(b);
    tree.setTransferHandler(b ? new TransferHandler() {
      @Override
      public int getSourceActions(JComponent c) {
        return COPY;
      }

      @Override
      protected Transferable createTransferable(JComponent c) {
        List<File> files = Arrays.asList(getActiveSelection());
        return new Transferable() {
          @Override
          public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {DataFlavor.javaFileListFlavor};
          }

          @Override
          public boolean isDataFlavorSupported(DataFlavor flavor) {
            return DataFlavor.javaFileListFlavor.equals(flavor);
          }

          @Override
          public Object getTransferData(DataFlavor flavor) {
            return files;
          }
        };
      }
    } : null);
  }

  /**
   * Sets the window that find results go to; find-tab listeners move with it.
   * @param w the find window
   */
  public void setFindWindow(FindWindow w) {
    for (TabListener l : findListeners) findTarget().removeTabListener(l);
    findWindow = w;
    for (TabListener l : findListeners) findTarget().addTabListener(l);
  }

  /** @param v the search options used by Find */
  public void setSearchOptions(FileSearchOptionsView v) {
    searchOptions = v;
  }

  /**
   * Selects the initial folder of the options when the window is added.
   * @param manager the manager
   * @param mode the docking mode
   */
  @Override
  public void windowAdded(DockingManager manager, int mode) {
    super.windowAdded(manager, mode);
    ApplicationContext context = CoreSupport.getInstance().getContext();
    if (context instanceof SettingsProvider) {
      String dir = String.valueOf(((SettingsProvider) context).getSetting("FileSystemUnitDir", ""));
      if (!dir.isEmpty() && new File(dir).isDirectory()) select(new File(dir));
    }
  }

  /**
   * Reads the expanded folders again, keeping the selection; callable from any thread.
   */
  @Override
  public void refresh() {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(this::refresh);
      return;
    }
    File[] selection = getActiveSelection();
    for (int row = tree.getRowCount() - 1; row >= 0; row--) {
      TreePath path = tree.getPathForRow(row);
      if (tree.isExpanded(path)) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        node.removeAllChildren();
        load(node);
        model.nodeStructureChanged(node);
      }
    }
    for (File f : selection) select(f);
  }

  @Override
  public void startControl(ActionGroup[] actions) {
    super.startControl(actions);
    ActionGroup group = ActionGroup.find(actions, "Find");
    if (group != null) group.setEnabled(true);
  }

  @Override
  public void processAction(ActionGroup action) {
    if (action.getName().equals("Find")) find();
    else super.processAction(action);
  }

  /**
   * Searches the selected folders (the parents of selected files; all roots without selection)
   * with the search options, in the background, into a new find tab.
   */
  public void find() {
    if (searchOptions == null) return;
    Vector<File> folders = new Vector<>(0);
    for (File f : getActiveSelection()) {
      File folder = f.isDirectory() ? f : f.getParentFile();
      if (folder != null && !folders.contains(folder)) folders.addElement(folder);
    }
    if (folders.isEmpty()) folders.addAll(Arrays.asList(File.listRoots()));
    String title = CoreSupport.getMessage(FileSystemWindow.class, "FIND_TITLE", new String[] {"%pattern%"}, new String[] {searchOptions.getPattern()});
    FileSearchOptionsView options = searchOptions;
    new SwingWorker<Vector<File>, Void>() {
      @Override
      protected Vector<File> doInBackground() {
        Vector<File> found = new Vector<>(0);
        for (File folder : folders) search(folder, options, found);
        return found;
      }

      @Override
      protected void done() {
        try {
          TabbedWindow target = findTarget();
          target.addTab(new FileSystemFindTab(title, get()));
          if (target.getDockingManager() != null) target.getDockingManager().showWindow(target);
        } catch (Exception ex) {
          CoreSupport.log(java.util.logging.Level.WARNING, ex.toString());
        }
      }
    }.execute();
  }

  private static void search(File folder, FileSearchOptionsView options, Vector<File> found) {
    File[] children = folder.listFiles();
    if (children == null) return;
    for (File child : children) {
      if (options.matches(child.getName())) found.addElement(child);
      if (child.isDirectory() && options.isRecursive()) search(child, options, found);
    }
  }

  private TabbedWindow findTarget() {
    return findWindow != null ? findWindow : this;
  }

  // Offers the files to the handlers in turn; each takes what it can
  private void open(File[] files) {
    Vector<File> rest = new Vector<>(Arrays.asList(files));
    for (FileHandler handler : handlers) {
      if (rest.isEmpty()) return;
      File[] done = handler.open(rest.toArray(new File[0]), false);
      if (done != null) rest.removeAll(Arrays.asList(done));
    }
  }

  private void popup(MouseEvent e) {
    if (!e.isPopupTrigger()) return;
    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
    if (path != null && !tree.isPathSelected(path)) tree.setSelectionPath(path);
    File[] selection = getActiveSelection();
    JPopupMenu menu = new JPopupMenu();
    for (FileHandler handler : handlers) {
      JMenuItem[] items = selection.length > 0 ? handler.handle(selection) : null;
      if (items == null || items.length == 0) continue;
      if (menu.getComponentCount() > 0) menu.addSeparator();
      // a handler may end its items with null; groups are separated here
      for (JMenuItem item : items) if (item != null) menu.add(item);
    }
    if (menu.getComponentCount() > 0) menu.addSeparator();
    JMenuItem find = new JMenuItem(text("FIND"));
    find.setEnabled(searchOptions != null);
    find.addActionListener(ev -> find());
    menu.add(find);
    JMenuItem refresh = new JMenuItem(text("REFRESH"));
    refresh.addActionListener(ev -> refresh());
    menu.add(refresh);
    menu.show(tree, e.getX(), e.getY());
  }

  // Expands the tree down to a file and selects it
  private void select(File file) {
    File target = file.getAbsoluteFile();
    Vector<File> chain = new Vector<>(0);
    for (File f = target; f != null; f = f.getParentFile()) chain.insertElementAt(f, 0);
    DefaultMutableTreeNode node = root;
    TreePath path = new TreePath(root);
    for (File f : chain) {
      DefaultMutableTreeNode next = null;
      load(node);
      for (int i = 0; i < node.getChildCount(); i++) {
        DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
        if (f.equals(child.getUserObject())) next = child;
      }
      if (next == null) break;
      node = next;
      path = path.pathByAddingChild(node);
    }
    tree.expandPath(path.getParentPath());
    tree.setSelectionPath(path);
    tree.scrollPathToVisible(path);
  }

  // Reads a folder's children once: folders first, then files, by name
  private void load(DefaultMutableTreeNode node) {
    if (node == root || node.getChildCount() > 0 && ((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject() != null) return;
    node.removeAllChildren();
    File[] children = ((File) node.getUserObject()).listFiles();
    if (children != null) {
      Arrays.sort(children, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(f -> f.getName().toLowerCase()));
      for (File child : children) {
        if (!child.isHidden()) node.add(node(child));
      }
    }
    model.nodeStructureChanged(node);
  }

  // Folders get a placeholder child, so that they can be expanded before they are read
  private static DefaultMutableTreeNode node(File f) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(f);
    if (f.isDirectory()) node.add(new DefaultMutableTreeNode(null));
    return node;
  }

  private void fireChange() {
    ChangeEvent event = new ChangeEvent(this);
    for (ChangeListener l : changeListeners.toArray(new ChangeListener[0])) l.stateChanged(event);
  }

  private static String text(String key) {
    return CoreSupport.getMessage(FileSystemWindow.class, key);
  }
}
