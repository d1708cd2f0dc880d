// Stand-in for the maker's commons library, which is not available: the preferences dialog over the option units.
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.options.CategoryUnit;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;

/**
 * Preferences dialog: a tree of option units (pages) on the left, the chosen page on the right.
 * The pages are loaded from the model's settings when shown and written back on OK.
 * {@link #execute()} returns 1 for OK, 2 for Cancel, -1 when closed.
 */
public class OptionsDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  /** Viewing mode: all pages side by side under the root. */
  public static final int MODE_FLAT = 1;
  /** Viewing mode: pages nested under their parent pages. */
  public static final int MODE_TREE = 2;

  /** The application context that holds the units and their settings. */
  protected ApplicationContext model;

  private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
  private final DefaultTreeModel treeModel = new DefaultTreeModel(root);
  private final JTree tree = new JTree(treeModel);
  private final CardLayout cards = new CardLayout();
  private final JPanel pages = new JPanel(cards);
  private final Map<String, ConfigurableUnit> units = new Hashtable<>();
  private final Map<String, DefaultMutableTreeNode> nodes = new Hashtable<>();
  private int viewingMode = MODE_TREE;
  private int result = -1;

  /** For GUI builders only: a dialog without model. */
  protected OptionsDialog() {
    build();
  }

  /**
   * Creates the dialog.
   * @param owner the owner frame
   * @param model the application context that holds the units
   */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Options"),
    @MessageEntry(key = "BUTTON_OK", text = "OK"),
    @MessageEntry(key = "BUTTON_CANCEL", text = "Cancel")
  })
  public OptionsDialog(Frame owner, ApplicationContext model) {
    super(owner, CoreSupport.getMessage(OptionsDialog.class, "TITLE"), true);
    this.model = model;
    build();
  }

  /**
   * Creates the dialog.
   * @param owner the owner dialog
   * @param model the application context that holds the units
   */
  public OptionsDialog(Dialog owner, ApplicationContext model) {
    super(owner, CoreSupport.getMessage(OptionsDialog.class, "TITLE"), true);
    this.model = model;
    build();
  }

  private void build() {
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.addTreeSelectionListener(e -> {
      Object node = e.getPath().getLastPathComponent();
      for (Map.Entry<String, DefaultMutableTreeNode> entry : nodes.entrySet()) {
        if (entry.getValue() == node) {
          cards.show(pages, entry.getKey());
        }
      }
    });
    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), new JScrollPane(pages));
    split.setDividerLocation(200);
    JButton ok = new JButton(CoreSupport.getMessage(OptionsDialog.class, "BUTTON_OK"));
    ok.addActionListener(e -> close(1));
    JButton cancel = new JButton(CoreSupport.getMessage(OptionsDialog.class, "BUTTON_CANCEL"));
    cancel.addActionListener(e -> close(2));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);
    getContentPane().add(split, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(ok);
  }

  private void close(int code) {
    result = code;
    setVisible(false);
  }

  /** @param mode MODE_TREE (pages nested under their parents) or MODE_FLAT */
  public void setViewingMode(int mode) {
    viewingMode = mode;
  }

  /**
   * Adds a page. A parent that is not there yet is added first as a category page through
   * {@link #addCategoryUnit(String, String, String)}, with the key made from its id
   * ("OptionsFiles" gives "FILES").
   * @param id the unit key
   * @param unit the unit; its page is the unit itself when it is a component
   * @param parentId the key of the parent page, null for a top page
   */
  public void addUnit(String id, ConfigurableUnit unit, String parentId) {
    if (parentId != null && !nodes.containsKey(parentId)) {
      addCategoryUnit(parentId, parentId.replaceFirst("^Options", "").toUpperCase(), null);
    }
    DefaultMutableTreeNode node = nodes.get(id);
    if (node == null) {
      node = new DefaultMutableTreeNode();
      DefaultMutableTreeNode parent = viewingMode == MODE_TREE && parentId != null ? nodes.get(parentId) : root;
      treeModel.insertNodeInto(node, parent, parent.getChildCount());
      nodes.put(id, node);
    } else {
      // the same id again replaces the page
      pages.remove((Component) units.get(id));
    }
    node.setUserObject(unit instanceof CategoryUnit ? ((CategoryUnit) unit).getText() : id);
    treeModel.nodeChanged(node);
    units.put(id, unit);
    pages.add(unit instanceof Component ? (Component) unit : new JLabel(id), id);
    tree.expandPath(new TreePath(node.getPath()).getParentPath());
    if (model != null) {
      unit.configureUnit(id, model.getSettings());
    }
  }

  /**
   * Adds a category page without settings; the base texts are the key itself.
   * @param id the page key
   * @param key the text key of the category
   * @param parentId the key of the parent page, may be null
   */
  protected void addCategoryUnit(String id, String key, String parentId) {
    addUnit(id, new CategoryUnit(key, key), parentId);
  }

  /** Loads every page again from the settings, dropping edits of an earlier cancelled run. */
  public void reload() {
    if (model == null) {
      return;
    }
    Configuration settings = model.getSettings();
    for (Map.Entry<String, ConfigurableUnit> entry : units.entrySet()) {
      entry.getValue().configureUnit(entry.getKey(), settings);
    }
  }

  /** @param keyCode the key (and the close box) that closes the dialog with -1 */
  public void allowEscapeOnKeyStroke(int keyCode) {
    DialogUtils.cancelOnKey(this, keyCode, e -> close(-1));
  }

  /**
   * Shows the dialog and waits until it is closed; on OK the pages are written into the
   * settings. Callable from any thread.
   * @return 1 OK, 2 Cancel, -1 closed
   */
  public int execute() {
    result = -1;
    if (tree.getSelectionCount() == 0 && tree.getRowCount() > 0) {
      tree.setSelectionRow(0);
    }
    DialogUtils.showAndWait(this);
    if (result == 1 && model != null) {
      Configuration settings = model.getSettings();
      for (Map.Entry<String, ConfigurableUnit> entry : units.entrySet()) {
        entry.getValue().storeUnit(entry.getKey(), settings);
      }
    }
    return result;
  }
}
