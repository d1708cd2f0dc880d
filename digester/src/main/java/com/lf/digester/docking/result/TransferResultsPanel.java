/*
 * Shows one target set's transfer results in a table, next to a vertical toolbar whose toggle
 * decides whether results with the ignored status are listed. The constructor replaces the
 * placeholder model with one that reads the tableData field. It then sets column widths, registers
 * one renderer for each column class and calls updateTable. updateTable never builds rows on the
 * event thread: if called there, it restarts itself in a new thread. It then hands the finished
 * array to the model on the event thread through invokeAndWait. configureUnit and storeUnit load
 * and save the table and toggle state.
 */
package com.lf.digester.docking.result;

import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.table.CellItem;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.util.DurationFormat;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.ConfigurableUnitUtils;
import com.lf.digester.core.AppContext;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.vfs2.FileObject;

public class TransferResultsPanel extends javax.swing.JPanel implements ConfigurableUnit, ActionListener {

  protected String[] tableColumns;
  /**
   * Indexed by column and returned by getColumnClass; this matters because renderers are
   * registered by class, so every column's class must map to the shared renderer.
   */
  protected Class[] tableClasses = { Object.class, String.class, String.class, Integer.class, Object.class, TransferResult.class };
  /**
   * Stays null until the first updateTable finishes, and getRowCount reports 0 until then; it is
   * only ever replaced as a whole, on the event thread, never edited in place.
   */
  protected Object[][] tableData = null;
  /**
   * The caller's vector itself, read by updateTable on every refresh and emptied by finalize.
   */
  protected Vector results          = null;
  private String     targetset      = null;

  @Localized(messages = { @MessageEntry(key = "COLUMN_SOURCE", text = "Source"), @MessageEntry(key = "COLUMN_SIZE", text = "Size"), @MessageEntry(key = "COLUMN_DURATION", text = "t/s"), @MessageEntry(key = "COLUMN_MODE", text = "Mode"), @MessageEntry(key = "COLUMN_TARGET", text = "Target"), @MessageEntry(key = "COLUMN_COMMENT", text = "Comment") })
  public TransferResultsPanel() {
    initComponents();
  }

  public TransferResultsPanel(Vector results, String targetset) {
    initComponents();
    // At design time only the placeholder components exist, so localization, the real model and
    // the results are skipped and results stays null.
    if (Beans.isDesignTime()) {
      return;
    }
    AppContext.localize(this, TransferResultsPanel.class);

    this.results = results;
    this.targetset = targetset;
    // Must be set before the model below is installed, because getColumnCount and getColumnName
    // read it; its six names line up with the six tableClasses entries and the six width settings.
    tableColumns = new String[] { AppContext.getString(TransferResultsPanel.class, "COLUMN_SOURCE"), AppContext.getString(TransferResultsPanel.class, "COLUMN_SIZE"), AppContext.getString(TransferResultsPanel.class, "COLUMN_DURATION"), AppContext.getString(TransferResultsPanel.class, "COLUMN_MODE"), AppContext.getString(TransferResultsPanel.class, "COLUMN_TARGET"), AppContext.getString(TransferResultsPanel.class, "COLUMN_COMMENT") };

    try {

      // The model reads the tableData field on every call, so swapping the field and firing
      // fireTableDataChanged is all a refresh needs.
      Runnable runnable = ( ) -> {
        table.setModel(new AbstractTableModel() {

          @Override
          public int getColumnCount() {
            return tableColumns.length;
          }

          @Override
          public String getColumnName(int col) {
            return tableColumns[col];
          }

          @Override
          public Class getColumnClass(int col) {
            return tableClasses[col];
          }

          @Override
          public int getRowCount() {
            return tableData == null ? 0 : tableData.length;
          }

          @Override
          public Object getValueAt(int row, int col) {
            return tableData[row][col];
          }
        });

      };

      // invokeAndWait throws an Error when called on the event thread, so the model is installed
      // directly there; otherwise waiting ensures the model exists before the column widths below
      // are set.
      if (SwingUtilities.isEventDispatchThread()) {
        runnable.run();
      } else {
        SwingUtilities.invokeAndWait(runnable);
      }

    } catch (Exception e) {
      // ignore
    }

    // Scales every preferred width and truncates it to int, e.g. 200 * 1.28 = 256, 70 * 1.28 =
    // 89.6 giving 89, and 40 * 1.28 = 51.2 giving 51.
    double x = 1.28;

    table.getColumnModel().getColumn(0).setPreferredWidth((int) (200 * x));
    table.getColumnModel().getColumn(1).setPreferredWidth((int) (70 * x));
    table.getColumnModel().getColumn(2).setPreferredWidth((int) (70 * x));
    table.getColumnModel().getColumn(3).setPreferredWidth((int) (40 * x));
    table.getColumnModel().getColumn(4).setPreferredWidth((int) (200 * x));
    table.getColumnModel().getColumn(5).setPreferredWidth((int) (120 * x));

    TransferResultRenderer renderer = new TransferResultRenderer();

    // Object appears twice in tableClasses, so it is registered twice with the same renderer,
    // which is harmless.
    for (int i = 0; i < table.getColumnCount(); i++) {
      table.setDefaultRenderer(table.getColumnClass(i), renderer);
    }

    table.setShowGrid(false);
    table.setIntercellSpacing(new Dimension(0, 0));
    table.getTableHeader().setReorderingAllowed(false);
    // Each toggle click reaches actionPerformed, which rebuilds the rows with the new filter
    // setting.
    toggleButtonIgnored_I18N.addActionListener(this);

    // If the constructor runs on the event thread, this only starts the updater thread and returns
    // at once.
    updateTable();
  }

  @Override
  protected void finalize() {
    try {
      super.finalize();
      if (results != null) {
        // Clears the vector the caller passed in, since the panel holds that same reference.
        results.removeAllElements();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  protected void updateTable() {
    if (SwingUtilities.isEventDispatchThread()) {
      // Building rows, including the length lookups for source entries, stays off the event
      // thread; the new thread calls this method again, and because that thread is not the event
      // thread it takes the path below.
      new Thread(this::updateTable, "[commons] Transfer Results Table Updater").start();
      return;
    }

    // The toggle starts selected, meaning ignored results are shown; when it is deselected,
    // STATUS_IGNORED entries are left out.
    boolean filterSet = !toggleButtonIgnored_I18N.isSelected();
    // The array is sized exactly before filling it, e.g. 10 results with 3 ignored and the toggle
    // off gives 7 rows; the filling loop must skip exactly the same entries or the row index runs
    // past the array.
    int rows = results.size();

    if (filterSet) {
      for (Iterator iter = results.iterator(); iter.hasNext();) {
        TransferResult result = (TransferResult) iter.next();
        if (result.getStatus() == TransferResult.STATUS_IGNORED) {
          rows--;
        }
      }
    }

    // Both icons are fetched once per update and shared by every row.
    ImageIcon ICON_ERROR = (ImageIcon) ImageLoader.getInstance().request(TransferResultRenderer.ICON_ERROR.toString());
    ImageIcon ICON_NONE = (ImageIcon) ImageLoader.getInstance().request(TransferResultRenderer.ICON_NONE.toString());

    int row = 0;
    // Rows are built in a local array and handed to the table on the event thread below.
    Object[][] tableData = new Object[rows][tableColumns.length];

    for (Iterator iter = results.iterator(); iter.hasNext();) {
      TransferResult result = (TransferResult) iter.next();
      if (filterSet && result.getStatus() == TransferResult.STATUS_IGNORED) {
        continue;
      }

      // A File source gets its size padded with three spaces; any other source is cast to
      // FileObject, and an exception in that branch is swallowed, leaving that row's source and
      // size cells as they were.
      Object object = result.getSourceEntry();
      if (object instanceof File file) {
        tableData[row][0] = CellItem.forFile(file, ICON_ERROR);
        tableData[row][1] = ArrayUtils.formatSize(file.length()) + "   ";
      } else
        try {
          FileObject fo = (FileObject) object;
          tableData[row][0] = CellItem.forFileObject(fo, ICON_NONE, ICON_ERROR);
          Long len = VFSUtils.getLength(fo);
          if (len != null) {
            tableData[row][1] = ArrayUtils.formatSize(len);
          } else {
            // A length that VFSUtils cannot report shows as an empty size cell.
            tableData[row][1] = null;
          }

        } catch (Exception e) {
          // ignore
        }
      // DurationFormat.selectUnit chooses the unit for this duration from seconds and minutes.
      int unit = DurationFormat.selectUnit(result.getDuration(), new int[] { DurationFormat.SECONDS, DurationFormat.MINUTES });

      // Formats the duration in the unit just chosen.
      tableData[row][2] = DurationFormat.format(result.getDuration(), unit);
      tableData[row][3] = result.getMode();

      object = result.getTargetEntry();
      if (object instanceof File fileTarget) {
        // File targets are given the table and row index; unlike the source column, the FileObject
        // branch has no try, so an exception here ends the update before the table is replaced.
        tableData[row][4] = CellItem.forTableFile(fileTarget, ICON_ERROR, table, row);
      } else {
        FileObject fo = (FileObject) object;
        tableData[row][4] = CellItem.forFileObject(fo, ICON_NONE, ICON_ERROR);
      }
      // The last column holds the whole result object, so its renderer can read status and comment
      // from it.
      tableData[row][5] = result;
      row++;
    }

    try {

      // Blocks the updater thread until the field is swapped and listeners are notified, so the
      // new array is written and read on the event thread only.
      SwingUtilities.invokeAndWait(( ) -> {
        this.tableData = tableData;
        ((AbstractTableModel) table.getModel()).fireTableDataChanged();
        table.invalidate();
        table.repaint();
      });

    } catch (Exception e) {
      // If the hand-off fails, the error is logged and the table keeps its previous rows.
      AppContext.logException(e);
    }
  }

  @Override
  public void configureUnit(String id, com.lf.commons.config.Configuration config) {
    // The keys "table" and "toggleButtonIgnored" under the unit id must match the ones storeUnit
    // writes.
    ConfigurableUnitUtils.load(id, config, table, "table");
    ConfigurableUnitUtils.load(id, config, toggleButtonIgnored_I18N, "toggleButtonIgnored");
  }

  @Override
  public void storeUnit(String id, com.lf.commons.config.Configuration config) {
    ConfigurableUnitUtils.store(id, config, table, "table");
    ConfigurableUnitUtils.store(id, config, toggleButtonIgnored_I18N, "toggleButtonIgnored");
  }

  public void unitRegistered(ApplicationContext appContext, String id) {}

  public void unitUnregistered(ApplicationContext appContext, String id) {}

  public JToggleButton getButtonIgnore() {
    return toggleButtonIgnored_I18N;
  }

  public JTable getTable() {
    return table;
  }

  public String getTargetSet() {
    return targetset;
  }

  /**
   * Builds a placeholder one-row model with fixed English headers and editable columns 3 and 4;
   * outside design time the constructor replaces it. Auto-resize is off so the preferred widths
   * hold and the view scrolls horizontally.
   */
  private void initComponents() {

    javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane();
    table = new javax.swing.JTable();
    javax.swing.JToolBar toolBar = new javax.swing.JToolBar();
    toggleButtonIgnored_I18N = new javax.swing.JToggleButton();

    setBorder(null);
    setName("this"); // NOI18N
    setLayout(new java.awt.BorderLayout());

    scrollPane.setName("scrollPane");

    table.setModel(new javax.swing.table.DefaultTableModel(new Object[][] { { null, null, null, null, null, null } }, new String[] { "Source", "Size", "t/s", "Mode", "Target", "Comment" }) {

      boolean[] canEdit = new boolean[] { false, false, false, true, true, false };

      @Override
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit[columnIndex];
      }
    });

    table.setShowHorizontalLines(false);
    table.setShowVerticalLines(false);
    table.setFocusTraversalPolicyProvider(true);
    table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
    table.setName("table"); // NOI18N

    scrollPane.setViewportView(table);

    add(scrollPane, java.awt.BorderLayout.CENTER);

    toolBar.setFloatable(false);
    toolBar.setRollover(true);
    toolBar.setOrientation(javax.swing.SwingConstants.VERTICAL);
    toolBar.setName("toolBar"); // NOI18N

    toggleButtonIgnored_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/digester/resource/folder_forbidden_16.png")));
    toggleButtonIgnored_I18N.setToolTipText("Show ignored target files");
    toggleButtonIgnored_I18N.setActionCommand("filterIgnoredDigests");
    // Starts selected, so ignored results are listed until the user switches the toggle off.
    toggleButtonIgnored_I18N.setSelected(true);
    toggleButtonIgnored_I18N.setName("toggleButtonIgnored_I18N"); // NOI18N
    toolBar.add(toggleButtonIgnored_I18N);

    add(toolBar, java.awt.BorderLayout.EAST);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Only the toggle's action command triggers a refresh; since this runs on the event thread,
    // updateTable hands the work to a new thread.
    SwingUtilities.invokeLater(( ) -> {
      if (e.getActionCommand().equals(toggleButtonIgnored_I18N.getActionCommand())) {
        updateTable();
      }
    });
  }

  // Rethrows a checked throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Type erasure removes the cast, so the throwable propagates unchanged; the RuntimeException
    // return type lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }

  private javax.swing.JToggleButton toggleButtonIgnored_I18N;
  protected javax.swing.JTable      table;
}
