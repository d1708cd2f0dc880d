// Stand-in for the maker's commons library, which is not available: row operations on Object[][] table data.
package com.lf.commons.table;

import com.lf.commons.gui.table.CellItem;

import java.util.Objects;

import javax.swing.JTable;

/**
 * Static helpers for tables whose model reads an Object[][] of rows.
 */
public final class TableRowUtils {
  private TableRowUtils() {
  }

  /**
   * Removes the first row whose cell in the column is a CellItem with that source.
   * @param table the table showing the data; its selection is cleared when a row goes
   * @param data the rows
   * @param value the source to look for
   * @param column the column holding the CellItems
   * @return the rows without the matching one, or null if none matched
   */
  public static Object[][] removeRow(JTable table, Object[][] data, Object value, int column) {
    for (int row = 0; row < data.length; row++) {
      Object cell = data[row][column];
      if (cell instanceof CellItem && Objects.equals(((CellItem) cell).source, value)) {
        Object[][] result = new Object[data.length - 1][];
        System.arraycopy(data, 0, result, 0, row);
        System.arraycopy(data, row + 1, result, row, data.length - row - 1);
        // The selected indexes would point at other rows once the rows below have moved up.
        table.clearSelection();
        return result;
      }
    }
    return null;
  }

  /**
   * Swaps a row with the one offset rows away, in place.
   * @param data the rows
   * @param index the row to move
   * @param offset the distance, negative to move up
   * @throws IndexOutOfBoundsException if either row does not exist
   */
  public static void moveRow(Object[][] data, int index, int offset) {
    int target = index + offset;
    if (index < 0 || index >= data.length || target < 0 || target >= data.length) {
      throw new IndexOutOfBoundsException("Cannot move row " + index + " by " + offset);
    }
    Object[] row = data[index];
    data[index] = data[target];
    data[target] = row;
  }

  /**
   * @param table the table
   * @return true if exactly one row is selected and it is not the first
   */
  public static boolean canMoveUp(JTable table) {
    return table.getSelectedRowCount() == 1 && table.getSelectedRow() > 0;
  }

  /**
   * @param table the table
   * @return true if exactly one row is selected and it is not the last
   */
  public static boolean canMoveDown(JTable table) {
    return table.getSelectedRowCount() == 1 && table.getSelectedRow() < table.getRowCount() - 1;
  }
}
