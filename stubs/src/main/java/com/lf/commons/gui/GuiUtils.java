// Stand-in for the maker's commons library, which is not available: table, popup and drag-and-drop helpers.
package com.lf.commons.gui;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Static helpers for tables, popup menus and drag and drop inside the application.
 */
public final class GuiUtils {
  /** Flavor of a java.util.List of entries dragged between components of this JVM. */
  public static final DataFlavor LOCAL_OBJECT_FLAVOR = new DataFlavor(
    DataFlavor.javaJVMLocalObjectMimeType + ";class=" + List.class.getName(), "Local Object List");

  private GuiUtils() {
  }

  /**
   * Shows the popup on the popup trigger over the component; over a table the row under the
   * mouse is selected first unless it is already part of the selection.
   * @param c the component
   * @param popup the popup
   */
  public static void installPopupMenu(JComponent c, JPopupMenu popup) {
    c.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) { maybeShow(e); }
      public void mouseReleased(MouseEvent e) { maybeShow(e); }
      private void maybeShow(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        if (c instanceof JTable) {
          JTable table = (JTable) c;
          int row = table.rowAtPoint(e.getPoint());
          if (row >= 0 && !table.isRowSelected(row)) table.setRowSelectionInterval(row, row);
        }
        popup.show(c, e.getX(), e.getY());
      }
    });
  }

  /**
   * Sets every column's preferred width to the widest of its header and cells plus a margin.
   * @param table the table
   * @param margin extra pixels per column
   */
  public static void adjustColumnWidths(JTable table, int margin) {
    for (int col = 0; col < table.getColumnCount(); col++) {
      TableColumn column = table.getColumnModel().getColumn(col);
      TableCellRenderer header = column.getHeaderRenderer();
      if (header == null && table.getTableHeader() != null) header = table.getTableHeader().getDefaultRenderer();
      int width = 0;
      if (header != null) {
        width = header.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col).getPreferredSize().width;
      }
      for (int row = 0; row < table.getRowCount(); row++) {
        Component cell = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
        width = Math.max(width, cell.getPreferredSize().width);
      }
      column.setPreferredWidth(width + margin);
    }
  }

  /**
   * Adds one menu item per tool bar button (text = the button's name, same icon, same enabled
   * state, choosing it clicks the button) and a separator per tool bar separator.
   * @param popup the popup to fill
   * @param toolBar the tool bar
   * @param withIcons true to copy the button icons
   */
  public static void addToolBarItems(JPopupMenu popup, JToolBar toolBar, boolean withIcons) {
    for (Component c : toolBar.getComponents()) {
      if (c instanceof JToolBar.Separator) {
        popup.addSeparator();
      } else if (c instanceof AbstractButton) {
        AbstractButton button = (AbstractButton) c;
        JMenuItem item = new JMenuItem(button.getName());
        if (withIcons) item.setIcon(button.getIcon());
        item.setEnabled(button.isEnabled());
        // The item follows the button's state, which the panel changes with its selection.
        button.addPropertyChangeListener("enabled", e -> item.setEnabled(button.isEnabled()));
        item.addActionListener(e -> button.doClick());
        popup.add(item);
      }
    }
  }

  /** Same as {@link #addToolBarItems(JPopupMenu, JToolBar, boolean)}. */
  public static void copyToolBarToPopupMenu(JPopupMenu popup, JToolBar toolBar, boolean withIcons) {
    addToolBarItems(popup, toolBar, withIcons);
  }
}
