// Stand-in for the maker's commons library, which is not available: a wizard page with one check box per item.
package com.lf.commons.wizard.page;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A wizard page (also usable as a plain panel) with one check box per item, laid out in a grid.
 * Next and Finish stay disabled while fewer than the minimum number of items are checked. The
 * result is the list of checked keys under "SELECTION_ARRAY".
 */
public class CheckBoxPage extends BasicPage {
  private final JPanel grid = new JPanel(new GridLayout(0, 1));
  private final LinkedHashMap<String, JCheckBox> items = new LinkedHashMap<>();
  private int minimum = 0;
  private MouseListener popupListener = null;

  /**
   * Creates an empty page.
   */
  @Localized({
    @MessageEntry(key = "SELECT_ALL", text = "Select All"),
    @MessageEntry(key = "SELECT_NONE", text = "Select None")
  })
  public CheckBoxPage() {
    super(new BorderLayout());
    add(grid, BorderLayout.NORTH);
  }

  /**
   * Adds a check box.
   * @param key the item key
   * @param text the shown text
   * @return the new box
   */
  public JCheckBox addItem(String key, String text) {
    JCheckBox box = new JCheckBox(text);
    box.setName(key);
    box.addItemListener(e -> updateButtons());
    if (popupListener != null) box.addMouseListener(popupListener);
    items.put(key, box);
    grid.add(box);
    grid.revalidate();
    return box;
  }

  /**
   * Checks an item.
   * @param key the item key
   */
  public void setSelectedItem(String key) {
    JCheckBox box = items.get(key);
    if (box != null) box.setSelected(true);
  }

  /**
   * @param count the number of items that must be checked before the wizard can go on
   */
  public void setMinimumSelection(int count) {
    minimum = count;
    updateButtons();
  }

  /**
   * @param layout the grid the boxes are laid out in (filled row by row in adding order)
   */
  public void setGridLayout(GridLayout layout) {
    grid.setLayout(layout);
    grid.revalidate();
  }

  /**
   * Gives the page and its boxes a popup to check all or no items.
   */
  public void installGroupPopup() {
    JPopupMenu popup = new JPopupMenu();
    JMenuItem all = new JMenuItem(CoreSupport.getMessage(CheckBoxPage.class, "SELECT_ALL"));
    all.addActionListener(e -> items.values().forEach(b -> b.setSelected(true)));
    JMenuItem none = new JMenuItem(CoreSupport.getMessage(CheckBoxPage.class, "SELECT_NONE"));
    none.addActionListener(e -> items.values().forEach(b -> b.setSelected(false)));
    popup.add(all);
    popup.add(none);
    popupListener = new MouseAdapter() {
      public void mousePressed(MouseEvent e) { maybeShow(e); }
      public void mouseReleased(MouseEvent e) { maybeShow(e); }
      private void maybeShow(MouseEvent e) {
        if (e.isPopupTrigger()) popup.show(e.getComponent(), e.getX(), e.getY());
      }
    };
    addMouseListener(popupListener);
    grid.addMouseListener(popupListener);
    for (JCheckBox box : items.values()) box.addMouseListener(popupListener);
  }

  /**
   * @return a configuration with the checked keys (String[]) under "SELECTION_ARRAY"
   */
  public Configuration getConfiguration() {
    Configuration config = new Configuration();
    config.setObject("SELECTION_ARRAY", selectedKeys());
    return config;
  }

  /**
   * @param selection the checked keys, may be null
   * @param key the key
   * @return true if the key is among the checked keys
   */
  public static boolean isItemSelected(String[] selection, String key) {
    if (selection == null) return false;
    for (String s : selection) {
      if (s.equals(key)) return true;
    }
    return false;
  }

  private String[] selectedKeys() {
    Vector<String> keys = new Vector<>();
    items.forEach((k, b) -> {
      if (b.isSelected()) keys.addElement(k);
    });
    return keys.toArray(new String[0]);
  }

  protected void updateButtons() {
    if (dialog == null || !showing) return;
    boolean enough = selectedKeys().length >= minimum;
    dialog.setEnabledNext(enough && getNextPage() != null);
    dialog.setEnabledFinish(enough && getNextPage() == null);
  }

  /** Restores the boxes' states. */
  public void configureUnit(String prefix, Configuration config) {
    items.forEach((k, b) -> b.setSelected(config.getBoolean(prefix + ":" + k + ".selected", b.isSelected())));
  }

  /** Stores the boxes' states. */
  public void storeUnit(String prefix, Configuration config) {
    items.forEach((k, b) -> config.setBoolean(prefix + ":" + k + ".selected", b.isSelected()));
  }
}
