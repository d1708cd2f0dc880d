// Stand-in for the maker's commons library, which is not available: scrolls a table to its last row.
package com.lf.commons.gui;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Scrolls a table to its last row once the pending events (e.g. the rows just added) are done.
 */
public class TableEndScroller {
  /**
   * @param table the table
   */
  public TableEndScroller(JTable table) {
    SwingUtilities.invokeLater(() -> {
      int last = table.getRowCount() - 1;
      if (last >= 0) table.scrollRectToVisible(table.getCellRect(last, 0, true));
    });
  }
}
