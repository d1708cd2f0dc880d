// Stand-in for the maker's commons library, which is not available: common column layout of several tables.
package com.lf.commons.table;

import com.lf.commons.gui.GuiUtils;

import javax.swing.JTable;

/**
 * Static helpers for {@link TablePanel}s.
 */
public final class TableUtils {
  private TableUtils() {
  }

  /**
   * Gives the tables one column layout: every column gets the widest content of that column in
   * any of the tables plus the margin.
   * @param tables tables with the same columns
   * @param margin extra pixels per column
   */
  public static void layoutTables(TablePanel[] tables, int margin) {
    int columns = Integer.MAX_VALUE;
    for (TablePanel panel : tables) columns = Math.min(columns, panel.getTableView().getColumnCount());
    if (tables.length == 0) return;
    int[] widths = new int[columns];
    for (TablePanel panel : tables) {
      JTable table = panel.getTableView();
      GuiUtils.adjustColumnWidths(table, margin);
      for (int c = 0; c < columns; c++) widths[c] = Math.max(widths[c], table.getColumnModel().getColumn(c).getPreferredWidth());
    }
    for (TablePanel panel : tables) {
      for (int c = 0; c < columns; c++) panel.getTableView().getColumnModel().getColumn(c).setPreferredWidth(widths[c]);
    }
  }
}
