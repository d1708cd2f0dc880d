// Stand-in for the maker's commons library, which is not available: a scrollable table whose columns are addressed by key.
package com.lf.commons.table;

import com.lf.commons.config.Configuration;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * A scrollable table built from {@link ColumnDef}s; columns are addressed by key for widths,
 * renderers and sorting. The data is an Object[][] of rows. The column widths are kept in the
 * settings.
 */
public class TablePanel extends JPanel {
  private final JTable table = new JTable();
  private final Model model = new Model();
  private ColumnDef[] columns = new ColumnDef[0];
  private Object[][] data = new Object[0][0];
  private boolean editable = false;
  private boolean sortable = true;
  private String sortColumn = null;

  private class Model extends AbstractTableModel {
    public int getRowCount() {
      return data.length;
    }
    public int getColumnCount() {
      return columns.length;
    }
    public String getColumnName(int column) {
      return columns[column].getTitle();
    }
    public Object getValueAt(int row, int column) {
      return (column < data[row].length) ? data[row][column] : null;
    }
    public boolean isCellEditable(int row, int column) {
      return editable;
    }
    public void setValueAt(Object value, int row, int column) {
      data[row][column] = value;
      fireTableCellUpdated(row, column);
    }
  }

  /**
   * Creates an empty table.
   */
  public TablePanel() {
    super(new BorderLayout());
    table.setModel(model);
    add(new JScrollPane(table), BorderLayout.CENTER);
  }

  /**
   * @param columnKey the key of the column to sort by, null for the data order
   */
  public void setSortColumn(String columnKey) {
    sortColumn = columnKey;
    updateSorter();
  }

  /**
   * @param columns the columns; hidden ones stay in the model but leave the view
   */
  public void setColumns(ColumnDef[] columns) {
    this.columns = columns.clone();
    model.fireTableStructureChanged();
    for (int i = columns.length - 1; i >= 0; i--) {
      if (!columns[i].isVisible()) table.removeColumn(table.getColumnModel().getColumn(i));
    }
    updateSorter();
  }

  /**
   * @param b true to let the user sort by clicking the headers
   */
  public void setSortable(boolean b) {
    sortable = b;
    updateSorter();
  }

  /**
   * @param columnKey the column key
   * @param width the preferred width in pixels
   */
  public void setColumnWidth(String columnKey, int width) {
    TableColumn column = viewColumn(columnKey);
    if (column != null) column.setPreferredWidth(width);
  }

  /**
   * @return the table component
   */
  public JTable getTableView() {
    return table;
  }

  /**
   * @param b true to let the user edit the cells
   */
  public void setEditable(boolean b) {
    editable = b;
  }

  /**
   * @param columnKey the column key
   * @param renderer the renderer of the column's cells
   */
  public void setColumnRenderer(String columnKey, TableCellRenderer renderer) {
    TableColumn column = viewColumn(columnKey);
    if (column != null) column.setCellRenderer(renderer);
  }

  /**
   * @param data the rows, one value per column
   */
  public void setData(Object[][] data) {
    this.data = (data == null) ? new Object[0][0] : data;
    model.fireTableDataChanged();
  }

  /**
   * @param columnIndex a column index of the view
   * @return the key of that column, null if there is none
   */
  public String getColumnKey(int columnIndex) {
    if (columnIndex < 0 || columnIndex >= table.getColumnCount()) return null;
    return columns[table.convertColumnIndexToModel(columnIndex)].getKey();
  }

  /**
   * Restores the column widths.
   */
  public void configureUnit(String prefix, Configuration config) {
    for (ColumnDef def : columns) {
      TableColumn column = viewColumn(def.getKey());
      if (column != null) column.setPreferredWidth(config.getInt(prefix + ":" + def.getKey() + ".width", column.getPreferredWidth()));
    }
  }

  /**
   * Stores the column widths.
   */
  public void storeUnit(String prefix, Configuration config) {
    for (ColumnDef def : columns) {
      TableColumn column = viewColumn(def.getKey());
      if (column != null) config.setInt(prefix + ":" + def.getKey() + ".width", column.getWidth());
    }
  }

  private TableColumn viewColumn(String key) {
    for (int i = 0; i < table.getColumnCount(); i++) {
      if (columns[table.convertColumnIndexToModel(i)].getKey().equals(key)) return table.getColumnModel().getColumn(i);
    }
    return null;
  }

  private void updateSorter() {
    if (!sortable && sortColumn == null) {
      table.setRowSorter(null);
      return;
    }
    TableRowSorter<Model> sorter = new TableRowSorter<>(model);
    for (int i = 0; i < columns.length; i++) {
      sorter.setSortable(i, sortable);
      if (columns[i].getKey().equals(sortColumn)) sorter.setSortKeys(java.util.List.of(new RowSorter.SortKey(i, SortOrder.ASCENDING)));
    }
    table.setRowSorter(sorter);
  }
}
