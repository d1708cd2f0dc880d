package com.lf.digester.docking.sync;

import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.ConfigurableUnitUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.dialog.FileSystemDialog;
import com.lf.commons.dialog.VFSDialog;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingUtils;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.vfs.VFSSessionTab;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.gui.GuiUtils;
import com.lf.commons.gui.TableEndScroller;
import com.lf.commons.gui.combo.ComboBoxUtils;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.table.CellItem;
import com.lf.commons.gui.template.TemplatePanel;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.table.TableRowUtils;
import com.lf.commons.table.render.IndexCellRenderer;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.DumpUtils;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.DigesterSettings;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSURI;

import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileType;

/**
 * Panel listing source or target entries as a two-column table: a 1-based index and a TableEntry
 * wrapping a File or VFSURI. It also holds the generate-template choice and the refresh flag, and
 * saves all of these through ConfigurableUnit.
 */
public class SourceTargetPanel extends JPanel implements
		ConfigurableUnit, ActionListener, ListSelectionListener,
		PopupMenuListener {
	/**
	 * Key of the "<None>" template item. It is written to the configuration when no template is
	 * selected and returned by getGenerateTemplate in that case.
	 */
	public static final String ID_NONE_TEMPLATE = "";
	protected SyncWindow parent = null;

	protected String[] tableColumns;
	/**
	 * Sets the width of every row in tableData and must stay the same length as tableColumns. The
	 * classes serve as renderer keys: column 0's class picks the index renderer in setupTable, and
	 * every other column gets the SourceTargetRenderer.
	 */
	protected Class[] tableClasses = new Class[] { IndexCellRenderer.class, CellItem.class };
	protected Object[][] tableData = new Object[0][tableClasses.length];
	protected JPopupMenu popupMenu;
	protected boolean dropEnabled = false;
	/**
	 * Set through setErrors and left null until then.
	 */
	protected Object[] errors = null;

	// @formatter:off
	@Localized( strings = {
		@MessageEntry(key="COLUMN_SOURCES_INDEX", text="#"),
		@MessageEntry(key="COLUMN_SOURCES_FILE", text="Name"),
		@MessageEntry(key="COLUMN_SOURCES_SIZE", text="Size"),
		@MessageEntry(key="COLUMN_SOURCES_MODIFIED", text="Modified"),
		@MessageEntry(key="ITEM_ADJUST_SOURCE", text="Adjust columns"),
		@MessageEntry(key="ITEM_ADD_SOURCE_FILE", text="Add file/directory..."),
		@MessageEntry(key="ITEM_ADD_SOURCE_URL", text="Add URL..."),
		@MessageEntry(key="ITEM_DELETE_SOURCE", text="Delete"),
		@MessageEntry(key="ITEM_UP_SOURCE", text="Move up"),
		@MessageEntry(key="ITEM_DOWN_SOURCE", text="Move down"),
		@MessageEntry(key="ITEM_SHOW_SOURCE_FILE", text="Show File"),
		@MessageEntry(key="ITEM_SHOW_SOURCE_URL", text="Show URL"),
		@MessageEntry(key="ADD_CHOOSER_TITLE", text="Please choose a file or directory"),
		@MessageEntry(key="NONE_TEMPLATE", text="<None>")
	})
	// @formatter:on
	public SourceTargetPanel() {
		// The components must exist before localize runs, because it works on the fields
		// initComponents creates.
		initComponents();

		AppContext.localize(this, SourceTargetPanel.class);

		// assign transfer handler
		setTransferHandler(new SourceTargetTransferHandler());
	}

	/**
	 * Rejects a null parent. Unlike the no-argument constructor, it installs the table model at
	 * once through setupTable.
	 */
	public SourceTargetPanel(SyncWindow parent) {
		this();
		if (parent == null)
			throw new NullPointerException();
		this.parent = parent;

		setupTable();
	}

	/**
	 * The table keeps the placeholder DefaultTableModel from initComponents until setupTable runs
	 * here or in the other constructor. Until then the casts to AbstractTableModel in addEntry,
	 * removeEntry, setEntries and moveRowSource fail.
	 */
	public void setParent(SyncWindow parent) {
		this.parent = parent;

		setupTable();
	}

	/**
	 * The model reads tableColumns, tableClasses and tableData on every call. Replacing tableData
	 * and firing a change is therefore enough to show new rows, and no data is copied into the
	 * model.
	 */
	protected void setupTable() {
		// calculate tableColumns
		tableColumns = new String[] {
			AppContext.getString(getClass(), "COLUMN_SOURCES_INDEX"),
			AppContext.getString(getClass(), "COLUMN_SOURCES_FILE")
		};

		// create table model
		final AbstractTableModel o = new AbstractTableModel() {
			@Override
			public int getColumnCount() {
				return tableColumns.length;
			} // getColumnCount

			@Override
			public String getColumnName(int columnIndex) {
				return tableColumns[columnIndex];
			} // getColumnName

			@Override
			public Class getColumnClass(int columnIndex) {
				return tableClasses[columnIndex];
			} // getColumnClass

			@Override
			public int getRowCount() {
				return tableData.length;
			} // getRowCount

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				return tableData[rowIndex][columnIndex];
			} // getValueAt
		}; // AbstractTableModel

		// ensure we are in EDT
		try {
			// All table and listener wiring happens on the EDT. It runs at once when already
			// there, otherwise it is queued and finishes after setupTable returns.
			Runnable r = () -> {
				// ONLY FOR EDT
				// set own model
				table.setModel(o);

				// set preferred column widths
				table.getColumnModel().getColumn(0).setPreferredWidth(25);
				table.getColumnModel().getColumn(1).setPreferredWidth(160);

				IndexCellRenderer icr = new IndexCellRenderer();
				// Renderers are registered per column class, so each column class needs its own
				// entry in tableClasses to get its own renderer.
				table.setDefaultRenderer(table.getColumnClass(0), icr);
				SourceTargetRenderer gcr = new SourceTargetRenderer(
					SourceTargetPanel.this);
				for (int c = 1; c < table.getColumnCount(); c++)
					table.setDefaultRenderer(table.getColumnClass(c), gcr);

				// hide grid
				table.setShowGrid(false);
				table.setIntercellSpacing(new Dimension(0, 0));

				// add selection listener
				table.getSelectionModel().addListSelectionListener(SourceTargetPanel.this);
				// Column reordering is disabled because code elsewhere addresses the entry column
				// by its fixed index 1.
				table.getTableHeader().setReorderingAllowed(false);

				// create popup menu and attach it to the table
				popupMenu = new JPopupMenu();
				popupMenu.addPopupMenuListener(SourceTargetPanel.this);
				GuiUtils.installPopupMenu(table, popupMenu);

				// add listeners to buttons
				toggleButtonAdjust_I18N.addActionListener(SourceTargetPanel.this);
				buttonAddFile_I18N.addActionListener(SourceTargetPanel.this);
				buttonAddURL_I18N.addActionListener(SourceTargetPanel.this);
				buttonDelete_I18N.addActionListener(SourceTargetPanel.this);
				buttonUp_I18N.addActionListener(SourceTargetPanel.this);
				buttonDown_I18N.addActionListener(SourceTargetPanel.this);
				buttonShowFile_I18N.addActionListener(SourceTargetPanel.this);
				buttonShowURL_I18N.addActionListener(SourceTargetPanel.this);

				// update
				updateButtons();
				// When auto-adjust is on, column widths are fitted to their content with a margin
				// of 5 after every data change. The same step repeats in addEntry, removeEntry,
				// setEntries and moveRowSource.
				if (toggleButtonAdjust_I18N.isSelected()) {
					GuiUtils.adjustColumnWidths(table, 5);
					table.invalidate();
					table.repaint();
				} // if
			}; // Runnable
			if (SwingUtilities.isEventDispatchThread())
				r.run();
			else
				SwingUtilities.invokeLater(r);
		} catch (Exception e) {
			// ignore
		} // try
	} // setupTable

	/**
	 * Accepts only File, VFSURI or FileObject and throws IllegalArgumentException for anything
	 * else, including null. On any thread the row is added before return, and the table is
	 * notified of it later on the EDT.
	 */
	public synchronized void addEntry(final Object o_source) {
		// check parameter
		if (!(o_source instanceof File) && !(o_source instanceof VFSURI)
			&& !(o_source instanceof FileObject))
			throw new IllegalArgumentException(
				"Parameter source must be either File, VFSURI, or FileObject");

		// Row numbers start at 1: the first appended row gets index value 1, the third gets 3.
		Runnable r = () -> {
			try {
				// add new row
				Object[] o_row = new Object[tableClasses.length];
				// The extended array replaces the field. The model reads the field on every call,
				// so nothing else needs updating.
				tableData = (Object[][]) ArrayUtils.append(tableData, o_row);

				// assign values
				int row = tableData.length - 1;

				// assign entry index
				tableData[row][0] = row + 1;

				// assign source entry
				if (o_source instanceof File) {
					File f = (File) o_source;

					tableData[row][1] = CellItem.fromFile(f);
				} else {
					// A FileObject is stored as a VFSURI built from its string form, carrying over
					// its file type. Rows therefore only ever hold File or VFSURI sources, which
					// getEntries and updateButtons rely on.
					VFSURI u = (o_source instanceof VFSURI) ? (VFSURI) o_source
						: new VFSURI(String.valueOf(o_source));
					if (o_source instanceof FileObject) {
						FileObject o = (FileObject) o_source;

						u.setFileType(o.getType());
					} // if

					tableData[row][1] = CellItem.fromURI(u);
				} // if

				// notify data change in EDT
				SwingUtilities.invokeLater(() -> {
					((AbstractTableModel) table.getModel()).fireTableDataChanged();
					// Runs later on the EDT through invokeLater, so the adding thread, which holds
					// this panel's lock, does not wait for the EDT.
					table.invalidate();
					table.repaint();
					if (toggleButtonAdjust_I18N.isSelected()) {
						GuiUtils.adjustColumnWidths(table, 5);
						table.invalidate();
						table.repaint();
					} // if
				});

				// update
				updateButtons();
			} catch (Exception e) {
				// The table data is logged at CONFIG level with a dump depth of 3, so the row that
				// failed can be seen.
				AppContext.logException(e);
				AppContext.log(java.util.logging.Level.CONFIG, DumpUtils.dump(3,
					tableData));
			} // try
		}; // Runnable
		// The table notification is queued with invokeLater, so the work runs inline on any
		// thread, including the EDT.
		r.run();
	} // addEntry

	/**
	 * Accepts only File or VFSURI, the two source types rows can hold, and matches them against
	 * column 1. Returns true only if a row was removed.
	 */
	public synchronized boolean removeEntry(Object o_source) {
		// check parameter
		if (!(o_source instanceof File) && !(o_source instanceof VFSURI))
			throw new IllegalArgumentException(
				"Parameter source must be either File or VFSURI");

		// remove row
		Object[][] oo_data = TableRowUtils.removeRow(table,
			tableData, o_source, 1);
		if (oo_data != null) {
			tableData = oo_data;

			// notify data change
			((AbstractTableModel) table.getModel()).fireTableDataChanged();
			table.invalidate();
			table.repaint();
			if (toggleButtonAdjust_I18N.isSelected()) {
				GuiUtils.adjustColumnWidths(table, 5);
				table.invalidate();
				table.repaint();
			} // if

			// update
			updateButtons();
		} // if

		return (oo_data != null);
	} // removeEntry

	/**
	 * Returns File and VFSURI sources as stored when resolve is false. When resolve is true, each
	 * VFSURI is resolved to a FileObject through the network manager, and a single failure makes
	 * the whole result null rather than partial. File sources are never resolved.
	 */
	public synchronized Object[] getEntries(boolean resolve) {
		Object[] oo_result = new Object[tableData.length];

		for (int i = 0; i < tableData.length; i++) {
			// Column 1 always holds a TableEntry, as set by addEntry.
			Object o_source = ((CellItem) tableData[i][1]).source;
			if (o_source instanceof File) {
				oo_result[i] = o_source;
				continue;
			} // if

			VFSURI u = (VFSURI) o_source;
			if (!resolve) {
				oo_result[i] = u;
				continue;
			} // if

			try {
				oo_result[i] = VFSLibSettings.getManagerNetwork()
					.resolveFile(String.valueOf(u));
			} catch (Exception e) {
				// handle exception
				AppContext.logException(e);
				return null;
			} // try
		} // for

		return oo_result;
	} // getEntries

	/**
	 * Clears the table, then adds each entry through addEntry, so each entry follows addEntry's
	 * type rules and threading.
	 */
	public synchronized void setEntries(Object[] oo_entries) {
		// reset
		tableData = new Object[0][tableClasses.length];

		// add entries
		for (Object o_entry : oo_entries)
			addEntry(o_entry);

		// notify data change
		((AbstractTableModel) table.getModel()).fireTableDataChanged();
		table.invalidate();
		table.repaint();
		if (toggleButtonAdjust_I18N.isSelected()) {
			GuiUtils.adjustColumnWidths(table, 5);
			table.invalidate();
			table.repaint();
		} // if

		// update
		updateButtons();
	} // setEntries

	/**
	 * Moves one row by offset and selects it at its new position; for example, index 2 with offset
	 * -1 selects row 1. A negative index, or any failure during the move, returns false and leaves
	 * the buttons as they were.
	 */
	protected synchronized boolean moveRowSource(int index, int offset) {
		// check index parameter
		if (index < 0)
			return false;

		// try to move data
		try {
			// move data
			TableRowUtils.moveRow(tableData, index, offset);
			// notify data change
			((AbstractTableModel) table.getModel()).fireTableDataChanged();
			table.invalidate();
			table.repaint();
			// select moved row
			table.getSelectionModel().setSelectionInterval(index + offset,
				index + offset);
			if (toggleButtonAdjust_I18N.isSelected()) {
				GuiUtils.adjustColumnWidths(table, 5);
				table.invalidate();
				table.repaint();
			} // if

			// update
			updateButtons();

			return true;
		} catch (Exception e) {
			return false;
		} // try
	} // moveRowSource

	/**
	 * Delete needs at least one selected row. Move and show need exactly one, and show also needs
	 * the matching source type. Add URL depends only on whether a VFS session window is open.
	 */
	protected void updateButtons() {
		// get selected rows
		int[] selection = table.getSelectedRows();
		boolean isSelected = (selection.length >= 1);
		boolean isSingleSelected = (selection.length == 1);
		Object o_entry = (isSingleSelected) ? ((CellItem) table.getModel()
			.getValueAt(selection[0], 1)).source : null;

		// get docking manager and vfs session window, if any
		DockingManager dm = AppContext.getInstance().getGui().getDockingManager();
		VFSSessionWindow w = DockingUtils.getVFSSessionWindow(dm);

		// enable buttons
		buttonAddURL_I18N.setEnabled((w != null));
		buttonDelete_I18N.setEnabled(isSelected);
		buttonUp_I18N.setEnabled(isSingleSelected && TableRowUtils.canMoveUp(table));
		buttonDown_I18N.setEnabled(isSingleSelected && TableRowUtils.canMoveDown(table));
		buttonShowFile_I18N.setEnabled(isSingleSelected && (o_entry instanceof File));
		buttonShowURL_I18N.setEnabled(isSingleSelected && (o_entry instanceof VFSURI));
	} // updateButtons

	/**
	 * Reads the layout written by storeUnit. unitPrefix holds the entry count, and entries use the
	 * keys unitPrefix_N.type, .entry and .vfstype, with N counting from 1. For example, with
	 * prefix "src" and two entries, "src" is 2 and the first entry's path is under "src_1.entry".
	 */
	public void configureUnit(String unitPrefix, Configuration config) {
		ConfigurableUnitUtils.configureTable(unitPrefix, config, table, "table");
		ConfigurableUnitUtils.configureButton(unitPrefix, config, toggleButtonAdjust_I18N, "toggleButtonAdjust");

		// get template setting
		String template = (String) config.getObject(unitPrefix + ".template",
			String.class, ID_NONE_TEMPLATE);
		// select template, fall back to none template if not available
		ComboItem c_item = ComboBoxUtils.selectByKey(comboBoxTemplates, template);
		if (c_item == null)
			c_item = ComboBoxUtils.selectByKey(comboBoxTemplates, ID_NONE_TEMPLATE);
		comboBoxTemplates.setSelectedItem(c_item);

		// get refresh setting
		ConfigurableUnitUtils.configureButton(unitPrefix, config, checkBoxRefresh_I18N, "checkBoxRefresh");

		// get entries
		int iNoOfEntries = config.getInt(unitPrefix, 0);
		// Entries that fail to convert are logged and skipped, so fewer entries than the stored
		// count may be loaded.
		Object[] oo_entries = new Object[] {};

		// for every entry
		for (int l = 1; l <= iNoOfEntries; l++) {
			// read type
			String type = (String) config.getObject(unitPrefix + "_" + l
				+ ".type", String.class, "");
			String entry = (String) config.getObject(unitPrefix + "_" + l
				+ ".entry", String.class, "");
			String stored = (String) config.getObject(unitPrefix + "_" + l + ".vfstype", String.class, "");
			FileType vfstype = java.util.Arrays.stream(FileType.values()).filter(t -> t.toString().equals(stored)).findFirst().orElse(null);

			// depending on type, create new file or url
			if (type.equals(File.class.getSimpleName())) {
				// create a new file
				File o = new File(entry);
				// organize entry
				oo_entries = (Object[]) ArrayUtils.append(oo_entries, o);
			} else {
				// For this type the current file type is taken from a live resolve. If the resolve
				// fails, the stored vfstype is used as for any other non-File type.
				if (type.equals(FileObject.class.getSimpleName())) {
					try {
						FileObject o = VFSLibSettings.getManagerNetwork()
							.resolveFile(String.valueOf(entry));
						// create VFS URI
						VFSURI u = new VFSURI(String.valueOf(entry));
						u.setFileType(o.getType());
						// organize entry
						oo_entries = (Object[]) ArrayUtils.append(oo_entries, u);
						// Skips the fallback that uses the stored vfstype.
						continue;
					} catch (Exception e) {
						// handle exception, fall back to stored VFS type
						AppContext.logException(e);
					} // try
				} // if
				try {
					// create VFS URI
					VFSURI u = new VFSURI(String.valueOf(entry));
					u.setFileType(vfstype);
					// organize entry
					oo_entries = (Object[]) ArrayUtils.append(oo_entries, u);
				} catch (Exception e) {
					// handle exception
					AppContext.logException(e);
				} // try
			} // if
		} // for

		// set entries
		setEntries(oo_entries);
	} // configureUnit

	/**
	 * Uses getEntries(false), so saving never resolves anything over the network. Keys must match
	 * what configureUnit reads.
	 */
	public void storeUnit(String unitPrefix, Configuration config) {
		Object[] oo_entries = getEntries(false);

		ConfigurableUnitUtils.storeTable(unitPrefix, config, table, "table");
		ConfigurableUnitUtils.storeButton(unitPrefix, config, toggleButtonAdjust_I18N, "toggleButtonAdjust");

		// get template setting
		ComboItem c_item = (ComboItem) comboBoxTemplates.getSelectedItem();
		Object template = (c_item != null) ? c_item.getKey() : ID_NONE_TEMPLATE;
		// write template name
		config.setObject(unitPrefix + ".template", template);

		// write refresh setting
		ConfigurableUnitUtils.storeButton(unitPrefix, config, checkBoxRefresh_I18N, "checkBoxRefresh");

		// write entries
		config.setInt(unitPrefix, oo_entries.length);
		// for every entry
		for (int j = 1; j <= oo_entries.length; j++) {
			// determine type

			VFSURI u = null;
			FileType vfstype = null;
			String type, entry;
			// File entries are written as "File" and every other entry as "VFSURI". configureUnit
			// therefore rebuilds the latter from the stored vfstype without resolving them.
			if (oo_entries[j - 1] instanceof File) {
				type = File.class.getSimpleName();
			} else {
				type = VFSURI.class.getSimpleName();
				u = (VFSURI) oo_entries[j - 1];
				vfstype = u.getFileType();
			} // if

			// write type
			config.setObject(unitPrefix + "_" + j + ".type", type);
			// write entry
			entry = String.valueOf(oo_entries[j - 1]);
			// The entry is written in its string form. configureUnit rebuilds it from that string.
			config.setObject(unitPrefix + "_" + j + ".entry", entry);
			// write VFS type
			config.setObject(unitPrefix + "_" + j + ".vfstype", String.valueOf(vfstype));
		} // for
	} // storeUnit

	/**
	 * Writes the same entry keys as the instance method without needing a panel, but stores no
	 * table layout. Non-File entries are expected to be FileObjects so their type can be read;
	 * otherwise the exception is logged and "null" is written as vfstype.
	 */
	public static void storeUnit(String unitPrefix, Configuration config,
		Object[] oo_entries, String template, boolean refresh, boolean adjust) {
		// write adjust flag
		config.setBoolean(unitPrefix + ":toggleButtonAdjust.selected", adjust);
		// write template name
		config.setObject(unitPrefix + ".template",
			(template != null) ? template : ID_NONE_TEMPLATE);
		// write refresh setting
		config.setBoolean(unitPrefix + ":checkBoxRefresh.selected", refresh);

		// write entries
		config.setInt(unitPrefix, oo_entries.length);
		// for every entry
		for (int j = 1; j <= oo_entries.length; j++) {
			// determine type
			FileType vfstype = null;
			String type, entry;
			if (oo_entries[j - 1] instanceof File) {
				type = File.class.getSimpleName();
			} else {
				type = VFSURI.class.getSimpleName();
				try {
					FileObject o = (FileObject) oo_entries[j - 1];
					vfstype = o.getType();
				} catch (Exception e) {
					// handle exception
					AppContext.logException(e);
				} // try
			} // if

			// write type
			config.setObject(unitPrefix + "_" + j + ".type", type);
			// write entry
			entry = String.valueOf(oo_entries[j - 1]);
			config.setObject(unitPrefix + "_" + j + ".entry", entry);
			// write VFS type
			config.setObject(unitPrefix + "_" + j + ".vfstype", String.valueOf(vfstype));
		} // for
	} // storeUnit

	public void unitRegistered(ApplicationContext regContext,
		String registrationKey) {
	} // unitRegistered

	public void unitUnregistered(ApplicationContext regContext,
		String registrationKey) {
	} // unitUnregistered

	/**
	 * The drop mode is set whatever the flag is; only the flag decides whether canImport and
	 * importData accept a drop.
	 */
	public void setDropEnabled(boolean dropEnabled) {
		this.dropEnabled = dropEnabled;
		table.setDropMode(DropMode.ON);
	} // setDropEnabled

	public boolean getDropEnabled() {
		return this.dropEnabled;
	} // getDropEnabled

	public JTable getTable() {
		return table;
	} // getTable

	public JButton getButtonDelete() {
		return buttonDelete_I18N;
	} // getButtonDelete

	/**
	 * Rebuilds the list with "<None>" first, followed by the generate window's templates when that
	 * window exists. The previous choice is reselected by key when it is still present. parent
	 * must be set before this is called.
	 */
	protected void updateTemplates() {
		// get currently selected template
		ComboItem c_item = (ComboItem) comboBoxTemplates.getSelectedItem();
		comboBoxTemplates.removeAllItems();
		// add none template
		String none = AppContext.getString(getClass(),
			"NONE_TEMPLATE");
		comboBoxTemplates.addItem(new ComboItem(ID_NONE_TEMPLATE,
			none));
		// add templates from generate window, if any
		if (parent.generateWindow != null) {
			// get generate panel
			TemplatePanel pnlGenerate = parent.generateWindow.getTemplatePanel();
			// add entries from generate panel
			int iEntries = pnlGenerate.getTemplateComboBox()
				.getItemCount();
			for (int l = 0; l < iEntries; l++) {
				ComboItem i_entry = (ComboItem) pnlGenerate.getTemplateComboBox()
					.getItemAt(l);
				comboBoxTemplates.addItem(i_entry);
			} // for
		} // if

		// select previously selected template
		if (c_item != null) {
			ComboItem c_sel_item = ComboBoxUtils.findByKey(
				comboBoxTemplates, c_item.getKey());
			if (c_sel_item != null)
				comboBoxTemplates.setSelectedItem(c_sel_item);
		} // if
	} // updateTemplates

	public JComboBox getComboBoxTemplates() {
		return comboBoxTemplates;
	} // getComboBoxTemplates

	/**
	 * Returns ID_NONE_TEMPLATE when nothing is selected.
	 */
	public String getGenerateTemplate() {
		ComboItem c_item = (ComboItem) comboBoxTemplates.getSelectedItem();
		return (c_item != null) ? (String) c_item.getKey() : ID_NONE_TEMPLATE;
	} // getGenerateTemplate

	/**
	 * Repaints so the table is redrawn with the new errors.
	 */
	public void setErrors(Object[] oo_errors) {
		errors = oo_errors;
		table.repaint();
	} // setErrors

	/**
	 * Accepts drops only while dropEnabled is set.
	 */
	class SourceTargetTransferHandler extends TransferHandler {
		@Override
		public boolean canImport(TransferSupport support) {
			// check whether drop is enabled
			if (!dropEnabled)
				return false;

			try {
				// get transferable
				Transferable t = support.getTransferable();

				// check for file list flavor or local object flavor
				DataFlavor[] dfs = t.getTransferDataFlavors();
				// Only the first offered flavor is checked, and it must be a file list or the
				// local object flavor.
				if (!dfs[0].equals(DataFlavor.javaFileListFlavor)
					&& !dfs[0].equals(GuiUtils.LOCAL_OBJECT_FLAVOR)
					)
					return false;

				// collecting source entries
				@SuppressWarnings("unchecked")
				List<Object> li_entries = (List<Object>) t
					.getTransferData(dfs[0]);

				// check for duplicates
				for (Object o_source : li_entries) {
					// The whole drop is refused if any dropped object is already an element of any
					// existing row.
					for (Object[] oo_row : tableData) {
						if (ArrayUtils.isElementOf(o_source, oo_row))
							return false;
					} // for
				} // for

				// everything in question is approved
				return true;
			} catch (Exception e) {
				// handle exception
				AppContext.logException(e);
				return false;
			} // try
		} // canImport

		/**
		 * Repeats the canImport check before adding, and reads the same first flavor that
		 * canImport checked.
		 */
		@Override
		public boolean importData(TransferSupport support) {
			// check whether drop is enabled
			if (!dropEnabled)
				return false;

			// check whether transfer is possible
			if (!canImport(support))
				return false;

			// Each dropped object goes through addEntry, so anything other than File, VFSURI or
			// FileObject aborts the drop with a logged exception. Entries added before that point
			// stay in the table.
			try {
				// get transferable
				Transferable t = support.getTransferable();

				// collecting source entries
				@SuppressWarnings("unchecked")
				List<Object> li_entries = (List<Object>) t
					.getTransferData(t.getTransferDataFlavors()[0]);

				// add entries
				for (Object o_source : li_entries)
					addEntry(o_source);

				// scroll to end
				if (!li_entries.isEmpty())
					new TableEndScroller(table);

				// drop was successful
				return true;
			} catch (Exception e) {
				// handle exception
				AppContext.logException(e);
				return false;
			} // try
		} // importData
	} // SourceTargetTransferHandler

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		toolBar = new javax.swing.JToolBar();
		buttonAddFile_I18N = new javax.swing.JButton();
		buttonAddURL_I18N = new javax.swing.JButton();
		buttonDelete_I18N = new javax.swing.JButton();
		buttonShowFile_I18N = new javax.swing.JButton();
		buttonShowURL_I18N = new javax.swing.JButton();
		toggleButtonAdjust_I18N = new javax.swing.JToggleButton();
		buttonUp_I18N = new javax.swing.JButton();
		buttonDown_I18N = new javax.swing.JButton();
		scrollPane = new javax.swing.JScrollPane();
		table = new javax.swing.JTable();
		panelTemplate = new javax.swing.JPanel();
		labelTemplate_I18N = new javax.swing.JLabel();
		comboBoxTemplates = new javax.swing.JComboBox<>();
		checkBoxRefresh_I18N = new javax.swing.JCheckBox();

		setName("this"); // NOI18N
		setLayout(new info.clearthought.layout.TableLayout(new double[][] {
			{ info.clearthought.layout.TableLayout.FILL },
			{ info.clearthought.layout.TableLayout.PREFERRED,
				info.clearthought.layout.TableLayout.FILL,
				info.clearthought.layout.TableLayout.PREFERRED } }));

		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setName("toolBar"); // NOI18N

		buttonAddFile_I18N.setIcon(new javax.swing.ImageIcon(
			getClass().getResource(
				"/com/lf/commons/resource/folder_add_16.png"))); // NOI18N
		buttonAddFile_I18N
			.setToolTipText("Add a new file or directory");
		buttonAddFile_I18N.setActionCommand("addsourcefile");
		buttonAddFile_I18N.setName("buttonAddFile_I18N"); // NOI18N
		toolBar.add(buttonAddFile_I18N);

		buttonAddURL_I18N
			.setIcon(new javax.swing.ImageIcon(
				getClass()
					.getResource(
						"/com/lf/commons/resource/client_network_add_16.png"))); // NOI18N
		buttonAddURL_I18N
			.setToolTipText("Add a new network address");
		buttonAddURL_I18N.setActionCommand("addsourceurl");
		buttonAddURL_I18N.setName("buttonAddURL_I18N"); // NOI18N
		toolBar.add(buttonAddURL_I18N);

		buttonDelete_I18N.setIcon(new javax.swing.ImageIcon(getClass()
			.getResource("/com/lf/commons/resource/delete2_16.png"))); // NOI18N
		buttonDelete_I18N
			.setToolTipText("Delete the selected entries from list");
		buttonDelete_I18N.setActionCommand("deletesource");
		buttonDelete_I18N.setName("buttonDelete_I18N"); // NOI18N
		toolBar.add(buttonDelete_I18N);

		buttonShowFile_I18N.setIcon(new javax.swing.ImageIcon(getClass()
			.getResource("/com/lf/commons/resource/folder_16.png"))); // NOI18N
		buttonShowFile_I18N
			.setToolTipText("Show selected file/directory in file system window");
		buttonShowFile_I18N.setActionCommand("showfile");
		buttonShowFile_I18N.setName("buttonShowFile_I18N"); // NOI18N
		toolBar.add(buttonShowFile_I18N);

		buttonShowURL_I18N
			.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource(
					"/com/lf/commons/resource/client_network_16.png"))); // NOI18N
		buttonShowURL_I18N
			.setToolTipText("Show selected entry/folder in network files window");
		buttonShowURL_I18N.setActionCommand("showurl");
		buttonShowURL_I18N.setName("buttonShowURL_I18N"); // NOI18N
		toolBar.add(buttonShowURL_I18N);

		toggleButtonAdjust_I18N
			.setIcon(new javax.swing.ImageIcon(
				getClass()
					.getResource(
						"/com/lf/commons/resource/layout_vertical_16.png"))); // NOI18N
		toggleButtonAdjust_I18N
			.setToolTipText("Adjust the column widths automatically");
		toggleButtonAdjust_I18N.setActionCommand("autowidth");
		toggleButtonAdjust_I18N.setName("toggleButtonAdjust_I18N"); // NOI18N
		toolBar.add(toggleButtonAdjust_I18N);

		buttonUp_I18N.setIcon(new javax.swing.ImageIcon(getClass()
			.getResource("/com/lf/digester/resource/arrow_up_blue_16.png"))); // NOI18N
		buttonUp_I18N
			.setToolTipText("Move selection one position up");
		buttonUp_I18N.setActionCommand("upsource");
		buttonUp_I18N.setName("buttonUp_I18N"); // NOI18N
		toolBar.add(buttonUp_I18N);

		buttonDown_I18N.setIcon(new javax.swing.ImageIcon(getClass()
			.getResource("/com/lf/digester/resource/arrow_down_blue_16.png"))); // NOI18N
		buttonDown_I18N
			.setToolTipText("Move selection one position down");
		buttonDown_I18N.setActionCommand("downsource");
		buttonDown_I18N.setName("buttonDown_I18N"); // NOI18N
		toolBar.add(buttonDown_I18N);

		add(toolBar, new info.clearthought.layout.TableLayoutConstraints(0, 0,
			0, 0, info.clearthought.layout.TableLayoutConstraints.FULL,
			info.clearthought.layout.TableLayoutConstraints.FULL));

		scrollPane.setName("scrollPane"); // NOI18N

		// Placeholder model only. setupTable replaces it, and the rest of the class assumes an
		// AbstractTableModel with the index in column 0 and the TableEntry in column 1.
		table.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {
			{ null, null } }, new String[] { "Type", "Path" }));
		// With auto-resize off, the preferred and adjusted column widths are kept rather than
		// stretched to the viewport, and the scroll pane can scroll horizontally.
		table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		table.setName("table"); // NOI18N
		scrollPane.setViewportView(table);

		add(scrollPane, new info.clearthought.layout.TableLayoutConstraints(0,
			1, 0, 1,
			info.clearthought.layout.TableLayoutConstraints.FULL,
			info.clearthought.layout.TableLayoutConstraints.FULL));

		panelTemplate.setBorder(javax.swing.BorderFactory
			.createEmptyBorder(5, 5, 5, 5));
		panelTemplate.setName("panelTemplate"); // NOI18N
		panelTemplate
			.setLayout(new info.clearthought.layout.TableLayout(new double[][] {
				{ info.clearthought.layout.TableLayout.PREFERRED,
					info.clearthought.layout.TableLayout.PREFERRED,
					info.clearthought.layout.TableLayout.PREFERRED },
				{ info.clearthought.layout.TableLayout.PREFERRED } }));
		((info.clearthought.layout.TableLayout) panelTemplate.getLayout())
			.setHGap(5);
		((info.clearthought.layout.TableLayout) panelTemplate.getLayout())
			.setVGap(5);

		labelTemplate_I18N.setText("Generate template:");
		labelTemplate_I18N
			.setToolTipText("Please choose a generate/refresh template to be executed before the synchronization (optional)");
		labelTemplate_I18N.setName("labelTemplate_I18N"); // NOI18N
		panelTemplate
			.add(labelTemplate_I18N,
				new info.clearthought.layout.TableLayoutConstraints(
					0,
					0,
					0,
					0,
					info.clearthought.layout.TableLayoutConstraints.FULL,
					info.clearthought.layout.TableLayoutConstraints.FULL));

		comboBoxTemplates.setName("comboBoxTemplates"); // NOI18N
		panelTemplate
			.add(comboBoxTemplates,
				new info.clearthought.layout.TableLayoutConstraints(
					1,
					0,
					1,
					0,
					info.clearthought.layout.TableLayoutConstraints.FULL,
					info.clearthought.layout.TableLayoutConstraints.FULL));

		checkBoxRefresh_I18N.setText("Refresh");
		checkBoxRefresh_I18N
			.setToolTipText("Enable this flag to execute the generate template in refresh mode");
		checkBoxRefresh_I18N.setName("checkBoxRefresh_I18N"); // NOI18N
		panelTemplate
			.add(checkBoxRefresh_I18N,
				new info.clearthought.layout.TableLayoutConstraints(
					2,
					0,
					2,
					0,
					info.clearthought.layout.TableLayoutConstraints.LEFT,
					info.clearthought.layout.TableLayoutConstraints.FULL));

		add(panelTemplate,
			new info.clearthought.layout.TableLayoutConstraints(
				0,
				2,
				0,
				2,
				info.clearthought.layout.TableLayoutConstraints.FULL,
				info.clearthought.layout.TableLayoutConstraints.FULL));
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Source selection changed, possibly update.
	 * 
	 * @param le_what
	 *            The list selection event.
	 */
	@Override
	public void valueChanged(ListSelectionEvent le_what) {
		// ignore, if value is adjusting
		if (le_what.getValueIsAdjusting())
			return;

		// call update for buttons
		updateButtons();
	} // valueChanged

	/**
	 * Action performed by a toolbar button or popup menu item.
	 * 
	 * @param ae_what
	 *            The action event.
	 */
	@Override
	public void actionPerformed(ActionEvent ae_what) {
		// run as required in EDT
		SwingUtilities.invokeLater(() -> {
			// obtain settings
			DigesterSettings i_settings = AppContext.getInstance().getSettings();

			// obtain action command
			String s_action = ae_what.getActionCommand();

			// adjust columns
			if (s_action.equals(toggleButtonAdjust_I18N.getActionCommand())) {
				// adjust columns, if required
				if (toggleButtonAdjust_I18N.isSelected())
					GuiUtils.adjustColumnWidths(table, 5);
				// repaint table
				table.invalidate();
				// The adjust toggle only relayouts the table and does not reach the parent update
				// at the end.
				table.repaint();
				return;
			} // if

			// check for add source item
			if (s_action.equals(buttonAddFile_I18N.getActionCommand())) {
				// displays a file system dialog
				File[] oo_files = FileSystemDialog.showDefaultDialog(
					parent,
					AppContext.getString(SourceTargetPanel.class,
						"ADD_CHOOSER_TITLE"),
					AppContext
						.getHelpId("DIGESTER_HELP_ID_FILE_SYSTEM_DIALOG_ADD_SOURCETARGET"),
					null, true, null, 2,
					true, null, i_settings, "FileDialogAddSource",
					FileSystemDialog.SHOW_OPEN, null, null, null, null);
				// check whether anything is selected
				if (oo_files == null)
					return;
				// add to entry list, if necessary
				for (File f : oo_files)
					addEntry(f);
			} else if (s_action.equals(buttonAddURL_I18N.getActionCommand())) {
				// run in a separate thread
				new Thread(() -> {
					// obtain docking manager and vfs session window, if any
					DockingManager i_dock_manager =
						AppContext.getInstance().getGui().getDockingManager();
					// This thread is off the EDT, so each addEntry below runs inline and returns
					// only once its row has been added.
					VFSSessionWindow vfs_session_window =
						DockingUtils.getVFSSessionWindow(i_dock_manager);
					if (vfs_session_window == null)
						return;
	
					// obtain connections
					Vector vi_connections = VFSLibSettings.getManagerNetwork().getConnections();
	
					// invoke show open dialog from vfs dialog
					FileObject[] oo_vfs_files =
						VFSDialog.showDefaultDialog(parent,
							AppContext.getString(SourceTargetPanel.class,
								"ADD_CHOOSER_TITLE"),
							AppContext
								.getHelpId("DIGESTER_HELP_ID_VFS_DIALOG_ADD_SOURCETARGET"),
							null, true, null,
							2, true, null,
							i_settings, "VFSDialogAddSource",
							FileSystemDialog.SHOW_OPEN, null, null, null,
							vi_connections, null, i_dock_manager, true);
					// check whether anything is selected
					if (oo_vfs_files == null)
						return;
					// add to entry list, if necessary
					for (FileObject o : oo_vfs_files)
						addEntry(o);
				}, "[digester] Source Target Panel").start();
			} else if (s_action.equals(buttonDelete_I18N.getActionCommand())) {
				// obtain selection
				int[] ii_sel = table.getSelectedRows();
				// Rows are removed from the last selected to the first, and each source is read
				// just before its removal. Lower selected indices therefore still point at their
				// rows after a later row is gone.
				if (ii_sel == null)
					return;
				// get table model
				javax.swing.table.TableModel mod = table.getModel();
				// remove each entry in a given selection
				for (int l = ii_sel.length - 1; l >= 0; l--)
					removeEntry(((CellItem) mod.getValueAt(ii_sel[l], 1)).source);
			} else if (s_action.equals(buttonUp_I18N.getActionCommand())) {
				// obtain selection
				int[] ii_sel = table.getSelectedRows();
				if (ii_sel == null)
					return;
				if (ii_sel.length != 1)
					return;
				// try to move entry in selection
				if (!TableRowUtils.canMoveUp(table))
					return;
				// TableRowUtils.canMoveUp is checked first, so moveRowSource is only reached for a
				// row that can move.
				moveRowSource(ii_sel[0], -1);
			} else if (s_action.equals(buttonDown_I18N.getActionCommand())) {
				// obtain selection
				int[] ii_sel = table.getSelectedRows();
				if (ii_sel == null)
					return;
				if (ii_sel.length != 1)
					return;
				// try to move entry in selection
				if (!TableRowUtils.canMoveDown(table))
					return;
				moveRowSource(ii_sel[0], 1);
			} else if (s_action.equals(buttonShowFile_I18N.getActionCommand())) {
				// obtain selection
				int[] ii_sel = table.getSelectedRows();
				if (ii_sel == null)
					return;
				if (ii_sel.length != 1)
					return;
				// display window and search for entry
				Object o_entry = ((CellItem) table.getModel().getValueAt(
					ii_sel[0], 1)).source;
				// Show File only acts on File sources; a VFSURI is shown through Show URL instead.
				if (o_entry instanceof File) {
					File f = (File) o_entry;
					// find file system window and select given file
					FileSystemWindow.searchWindowAndShowEntry(f, AppContext
						.getInstance()
						.getGui().getDockingManager());
				} // if
			} else if (s_action.equals(buttonShowURL_I18N.getActionCommand())) {
				// obtain selection
				int[] ii_sel = table.getSelectedRows();
				if (ii_sel == null)
					return;
				if (ii_sel.length != 1)
					return;
				// display window and search for entry
				Object o_entry = ((CellItem) table.getModel().getValueAt(
					ii_sel[0], 1)).source;
				if (o_entry instanceof VFSURI) {
					VFSURI u = (VFSURI) o_entry;
					// find vfs session window and select given url
					VFSSessionTab.searchWindowAndShowEntry(u, AppContext
						.getInstance()
						.getGui().getDockingManager());
				} // if
			} else {
				// update parent window
				parent.updateComps();
			} // if
		});
	} // actionPerformed

	/**
	 * Called when source popup menu is about to be canceled. 
	 * 
	 * @param popupMenuEvent
	 *            The popup menu event.
	 */
	@Override
	public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
	} // popupMenuCanceled

	/**
	 * Called when source popup menu is about to become invisible.
	 *
	 * @param popupMenuEvent
	 *            The popup menu event.
	 */
	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
	} // popupMenuWillBecomeInvisible

	/**
	 * Called when source popup menu is about to become visible. Adds all items
	 * in a toolbar to the popup menu.
	 *
	 * @param popupMenuEvent
	 *            The popup menu event.
	 */
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
		// remove previous items
		popupMenu.removeAll();
		// name toolbar items for the popup menu
		toggleButtonAdjust_I18N.setName(AppContext.getString(
			getClass(), "ITEM_ADJUST_SOURCE"));
		// The toolbar buttons are given localized item names each time the menu opens, because the
		// menu items are rebuilt from the toolbar on every opening.
		buttonAddFile_I18N.setName(AppContext.getString(
			getClass(), "ITEM_ADD_SOURCE_FILE"));
		buttonAddURL_I18N.setName(AppContext.getString(
			getClass(), "ITEM_ADD_SOURCE_URL"));
		buttonDelete_I18N.setName(AppContext.getString(
			getClass(), "ITEM_DELETE_SOURCE"));
		buttonUp_I18N.setName(AppContext.getString(
			getClass(), "ITEM_UP_SOURCE"));
		buttonDown_I18N.setName(AppContext.getString(
			getClass(), "ITEM_DOWN_SOURCE"));
		buttonShowFile_I18N.setName(AppContext.getString(
			getClass(), "ITEM_SHOW_SOURCE_FILE"));
		buttonShowURL_I18N.setName(AppContext.getString(
			getClass(), "ITEM_SHOW_SOURCE_URL"));
		// create items from toolbar
		GuiUtils.addToolBarItems(popupMenu, toolBar, true);
	} // popupMenuWillBecomeVisible

	// Variables declaration//GEN-BEGIN:variables
	protected javax.swing.JButton buttonAddFile_I18N;
	protected javax.swing.JButton buttonAddURL_I18N;
	protected javax.swing.JButton buttonDelete_I18N;
	protected javax.swing.JButton buttonDown_I18N;
	protected javax.swing.JButton buttonShowFile_I18N;
	protected javax.swing.JButton buttonShowURL_I18N;
	protected javax.swing.JButton buttonUp_I18N;
	private javax.swing.JCheckBox checkBoxRefresh_I18N;
	private javax.swing.JComboBox comboBoxTemplates;
	private javax.swing.JLabel labelTemplate_I18N;
	private javax.swing.JPanel panelTemplate;
	private javax.swing.JScrollPane scrollPane;
	protected javax.swing.JTable table;
	protected javax.swing.JToolBar toolBar;
	protected javax.swing.JToggleButton toggleButtonAdjust_I18N;

	// End of variables declaration//GEN-END:variables
} // SourceTargetPanel
