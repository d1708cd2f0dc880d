// Stand-in for the maker's commons library, which is not available: loads and stores the state of Swing components in a configuration.
package com.lf.commons.unit;

import com.lf.commons.config.Configuration;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

/**
 * Restores and saves one component's state under "prefix:name.property": buttons and check boxes
 * ".selected", text fields ".text", combo boxes, tabbed panes ".selectedIndex", split panes
 * ".divider", tables ".columns" (order and widths), windows ".bounds" (and frames ".state").
 * Other containers are handled through their first text field or combo box. The many names are
 * the forms the callers use; each load form restores, each store form saves.
 */
public final class ConfigurableUnitUtils {

  private ConfigurableUnitUtils() {
  }

  /**
   * Restores the component's state; missing entries leave it unchanged.
   * @param prefix the unit key
   * @param c the configuration
   * @param comp the component
   * @param name the component name
   */
  public static void configureComponent(String prefix, Configuration c, Component comp, String name) {
    String key = prefix + ":" + name;
    if (comp instanceof AbstractButton) {
      AbstractButton button = (AbstractButton) comp;
      button.setSelected(c.getBoolean(key + ".selected", button.isSelected()));
    } else if (comp instanceof JTextComponent) {
      JTextComponent text = (JTextComponent) comp;
      text.setText(c.getObject(key + ".text", String.class, text.getText()));
    } else if (comp instanceof JComboBox) {
      JComboBox combo = (JComboBox) comp;
      int index = c.getInt(key + ".selectedIndex", combo.getSelectedIndex());
      if (index >= -1 && index < combo.getItemCount()) {
        combo.setSelectedIndex(index);
      }
    } else if (comp instanceof JTabbedPane) {
      JTabbedPane tabs = (JTabbedPane) comp;
      int index = c.getInt(key + ".selectedIndex", tabs.getSelectedIndex());
      if (index >= 0 && index < tabs.getTabCount()) {
        tabs.setSelectedIndex(index);
      }
    } else if (comp instanceof JSplitPane) {
      JSplitPane split = (JSplitPane) comp;
      split.setDividerLocation(c.getInt(key + ".divider", split.getDividerLocation()));
    } else if (comp instanceof JTable) {
      loadColumns(c.getObject(key + ".columns", String.class), ((JTable) comp).getColumnModel());
    } else if (comp instanceof Window) {
      loadWindow(c, key, (Window) comp);
    } else if (comp instanceof Container) {
      Component inner = findValueComponent((Container) comp);
      if (inner != null) {
        configureComponent(prefix, c, inner, name);
      }
    }
  }

  /**
   * Saves the component's state.
   * @param prefix the unit key
   * @param c the configuration
   * @param comp the component
   * @param name the component name
   */
  public static void storeComponent(String prefix, Configuration c, Component comp, String name) {
    String key = prefix + ":" + name;
    if (comp instanceof AbstractButton) {
      c.setBoolean(key + ".selected", ((AbstractButton) comp).isSelected());
    } else if (comp instanceof JTextComponent) {
      c.setObject(key + ".text", ((JTextComponent) comp).getText());
    } else if (comp instanceof JComboBox) {
      c.setInt(key + ".selectedIndex", ((JComboBox) comp).getSelectedIndex());
    } else if (comp instanceof JTabbedPane) {
      c.setInt(key + ".selectedIndex", ((JTabbedPane) comp).getSelectedIndex());
    } else if (comp instanceof JSplitPane) {
      c.setInt(key + ".divider", ((JSplitPane) comp).getDividerLocation());
    } else if (comp instanceof JTable) {
      StringBuilder columns = new StringBuilder();
      TableColumnModel model = ((JTable) comp).getColumnModel();
      for (int i = 0; i < model.getColumnCount(); i++) {
        TableColumn column = model.getColumn(i);
        columns.append(i == 0 ? "" : ",").append(column.getModelIndex()).append(':').append(column.getWidth());
      }
      c.setObject(key + ".columns", columns.toString());
    } else if (comp instanceof Window) {
      Rectangle r = comp.getBounds();
      if (comp instanceof Frame) {
        c.setInt(key + ".state", ((Frame) comp).getExtendedState());
      }
      // a maximised frame keeps the bounds it had before
      if (!(comp instanceof Frame) || ((Frame) comp).getExtendedState() == Frame.NORMAL) {
        c.setObject(key + ".bounds", r.x + "," + r.y + "," + r.width + "," + r.height);
      }
    } else if (comp instanceof Container) {
      Component inner = findValueComponent((Container) comp);
      if (inner != null) {
        storeComponent(prefix, c, inner, name);
      }
    }
  }

  /** Same as {@link #configureComponent}. */
  public static void configure(String prefix, Configuration c, Component comp, String name) {
    configureComponent(prefix, c, comp, name);
  }

  /** Same as {@link #configureComponent}. */
  public static void load(String prefix, Configuration c, Component comp, String name) {
    configureComponent(prefix, c, comp, name);
  }

  /** Same as {@link #configureComponent}. */
  public static void loadValue(String prefix, Configuration c, Component comp, String name) {
    configureComponent(prefix, c, comp, name);
  }

  /** Same as {@link #configureComponent}. */
  public static void configureButton(String prefix, Configuration c, Component comp, String name) {
    configureComponent(prefix, c, comp, name);
  }

  /** Same as {@link #configureComponent}. */
  public static void configureTable(String prefix, Configuration c, Component comp, String name) {
    configureComponent(prefix, c, comp, name);
  }

  /** Same as {@link #storeComponent}. */
  public static void store(String prefix, Configuration c, Component comp, String name) {
    storeComponent(prefix, c, comp, name);
  }

  /** Same as {@link #storeComponent}. */
  public static void save(String prefix, Configuration c, Component comp, String name) {
    storeComponent(prefix, c, comp, name);
  }

  /** Same as {@link #storeComponent}. */
  public static void storeValue(String prefix, Configuration c, Component comp, String name) {
    storeComponent(prefix, c, comp, name);
  }

  /** Same as {@link #storeComponent}. */
  public static void storeButton(String prefix, Configuration c, Component comp, String name) {
    storeComponent(prefix, c, comp, name);
  }

  /** Same as {@link #storeComponent}. */
  public static void storeTable(String prefix, Configuration c, Component comp, String name) {
    storeComponent(prefix, c, comp, name);
  }

  /** Same as {@link #storeComponent}. */
  public static void storeSelection(String prefix, Configuration c, Component comp, String name) {
    storeComponent(prefix, c, comp, name);
  }

  private static void loadWindow(Configuration c, String key, Window window) {
    String bounds = c.getObject(key + ".bounds", String.class);
    if (bounds != null) {
      String[] p = bounds.split(",");
      try {
        window.setBounds(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
      } catch (RuntimeException e) {
        // a damaged entry leaves the window where it is
      }
    }
    if (window instanceof Frame) {
      // a frame stored while iconified comes back in its normal or maximised state
      int state = c.getInt(key + ".state", ((Frame) window).getExtendedState());
      ((Frame) window).setExtendedState(state & ~Frame.ICONIFIED);
    }
  }

  /** Restores "modelIndex:width" pairs in view order. */
  private static void loadColumns(String columns, TableColumnModel model) {
    if (columns == null || columns.isEmpty()) {
      return;
    }
    String[] pairs = columns.split(",");
    try {
      for (int view = 0; view < pairs.length && view < model.getColumnCount(); view++) {
        String[] p = pairs[view].split(":");
        int modelIndex = Integer.parseInt(p[0]);
        for (int i = view; i < model.getColumnCount(); i++) {
          if (model.getColumn(i).getModelIndex() == modelIndex) {
            model.moveColumn(i, view);
            TableColumn column = model.getColumn(view);
            column.setPreferredWidth(Integer.parseInt(p[1]));
            column.setWidth(Integer.parseInt(p[1]));
            break;
          }
        }
      }
    } catch (RuntimeException e) {
      // a damaged entry keeps the remaining columns as they are
    }
  }

  /** The first text field or combo box inside a composite field. */
  private static Component findValueComponent(Container container) {
    for (Component child : container.getComponents()) {
      if (child instanceof JTextComponent || child instanceof JComboBox) {
        return child;
      }
      if (child instanceof Container) {
        Component inner = findValueComponent((Container) child);
        if (inner != null) {
          return inner;
        }
      }
    }
    return null;
  }
}
