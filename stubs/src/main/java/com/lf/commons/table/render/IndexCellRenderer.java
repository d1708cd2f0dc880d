// Stand-in for the maker's commons library, which is not available: renders the 1-based row number.
package com.lf.commons.table.render;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the 1-based number of the row, whatever the cell holds, so the numbers stay right after
 * rows are moved or removed; it looks like a table header cell.
 */
public class IndexCellRenderer extends DefaultTableCellRenderer {
  /**
   * Creates the renderer.
   */
  public IndexCellRenderer() {
    setHorizontalAlignment(SwingConstants.RIGHT);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, String.valueOf(row + 1), isSelected, false, row, column);
    if (!isSelected) {
      setBackground(UIManager.getColor("TableHeader.background"));
      setForeground(UIManager.getColor("TableHeader.foreground"));
    }
    return this;
  }
}
