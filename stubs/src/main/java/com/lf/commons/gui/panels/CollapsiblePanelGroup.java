// Stand-in for the maker's commons library, which is not available: a vertical stack of collapsible panels kept by name.
package com.lf.commons.gui.panels;

import com.lf.commons.util.ObjectTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A vertical stack of {@link CollapsiblePanel}s kept in a name-to-panel table in stack order.
 * Expanded panels share the height; with auto-collapse, expanding one collapses the others.
 */
public class CollapsiblePanelGroup extends JPanel {
  private final ObjectTable panels = new ObjectTable(0);
  private boolean autoCollapse = false;

  /**
   * Creates an empty group.
   */
  public CollapsiblePanelGroup() {
    super(new GridBagLayout());
  }

  /**
   * @param b true to collapse the other panels when one is expanded
   */
  public void setAutoCollapse(boolean b) {
    autoCollapse = b;
  }

  /**
   * Adds a panel at the bottom.
   * @param key the name of the panel in the table
   * @param content the content component
   * @param title the title
   * @param expanded true to start expanded
   * @param closable true to show a close button
   * @return the new panel
   */
  public CollapsiblePanel addPanel(String key, Component content, String title, boolean expanded, boolean closable) {
    CollapsiblePanel panel = new CollapsiblePanel(content, title, expanded, closable);
    panels.put(key, panel);
    if (expanded) panelChanged(panel);
    relayout();
    return panel;
  }

  /**
   * @param panel the panel to remove
   */
  public void removePanel(CollapsiblePanel panel) {
    String key = keyOf(panel);
    if (key != null) panels.remove(key);
    relayout();
  }

  /**
   * Removes all panels.
   */
  public void removeAllPanels() {
    panels.clear();
    relayout();
  }

  /**
   * Gives a panel a new name and title; it keeps its place.
   * @param panel the panel
   * @param newName the new name
   */
  public void renamePanel(CollapsiblePanel panel, String newName) {
    String key = keyOf(panel);
    if (key == null) return;
    Vector<String> order = keys();
    order.set(order.indexOf(key), newName);
    Vector<CollapsiblePanel> values = values();
    rebuild(order, values);
    panel.setTitle(newName);
  }

  /**
   * @param panel the panel to move one place up
   */
  public void moveUp(CollapsiblePanel panel) {
    move(panel, -1);
  }

  /**
   * @param panel the panel to move one place down
   */
  public void moveDown(CollapsiblePanel panel) {
    move(panel, 1);
  }

  /**
   * @return the live table of names to panels, in stack order
   */
  public ObjectTable getPanels() {
    return panels;
  }

  /**
   * Same as {@link #getPanels()}.
   */
  public ObjectTable getPanelMap() {
    return panels;
  }

  /**
   * Called by a panel of this group after it was expanded or collapsed.
   * @param panel the panel
   */
  void panelChanged(CollapsiblePanel panel) {
    if (autoCollapse && panel.isExpanded()) {
      for (CollapsiblePanel other : values()) {
        if (other != panel && other.isExpanded()) other.collapse();
      }
    }
    relayout();
  }

  private void move(CollapsiblePanel panel, int offset) {
    String key = keyOf(panel);
    if (key == null) return;
    Vector<String> order = keys();
    Vector<CollapsiblePanel> values = values();
    int index = order.indexOf(key);
    int target = index + offset;
    if (target < 0 || target >= order.size()) return;
    order.set(index, order.get(target));
    order.set(target, key);
    values.set(index, values.get(target));
    values.set(target, panel);
    rebuild(order, values);
  }

  private void rebuild(Vector<String> order, Vector<CollapsiblePanel> values) {
    // The table keeps insertion order, so refilling it sets the new order.
    panels.clear();
    for (int i = 0; i < order.size(); i++) panels.put(order.get(i), values.get(i));
    relayout();
  }

  private String keyOf(CollapsiblePanel panel) {
    for (Enumeration e = panels.keys(); e.hasMoreElements();) {
      Object key = e.nextElement();
      if (panels.get(key) == panel) return (String) key;
    }
    return null;
  }

  private Vector<String> keys() {
    Vector<String> keys = new Vector<>();
    for (Enumeration e = panels.keys(); e.hasMoreElements();) keys.addElement((String) e.nextElement());
    return keys;
  }

  private Vector<CollapsiblePanel> values() {
    Vector<CollapsiblePanel> values = new Vector<>();
    for (String key : keys()) values.addElement((CollapsiblePanel) panels.get(key));
    return values;
  }

  /**
   * @return the size of the titles only, so a split pane above may give the other side room and
   *         let the expanded content scroll
   */
  @Override
  public Dimension getMinimumSize() {
    Dimension size = new Dimension(0, 0);
    for (CollapsiblePanel panel : values()) size.height += panel.getHeader().getMinimumSize().height;
    return size;
  }

  private void relayout() {
    removeAll();
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    boolean anyExpanded = false;
    int row = 0;
    for (CollapsiblePanel panel : values()) {
      c.gridy = row++;
      c.weighty = panel.isExpanded() ? 1.0 : 0.0;
      anyExpanded |= panel.isExpanded();
      add(panel, c);
    }
    // Without an expanded panel the headers stay at the top.
    if (!anyExpanded) {
      c.gridy = row;
      c.weighty = 1.0;
      add(new JPanel(), c);
    }
    revalidate();
    repaint();
  }
}
