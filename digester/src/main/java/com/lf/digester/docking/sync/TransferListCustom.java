/*
 * Shows a preview of scheduled transfers as one tab per target-set key, each tab holding a
 * read-only four-column table of source, size, mode and target, and lets the user close tabs to
 * drop target sets. showPreviewDialog builds the panel inside a CustomDialog, calls
 * addTransferList for each key in order, selects the first tab that has transfers and runs the
 * dialog. cachePanels maps each key to its table; a close click on a tab's TabComponent goes
 * through actionPerformed to closeSelectedTab, which removes the tab and its map entry. When the
 * dialog returns 1, each key missing from cachePanels is removed from the caller's transferMap.
 */
package com.lf.digester.docking.sync;

import com.lf.commons.config.Configuration;
import com.lf.commons.dialog.CustomDialog;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.TabComponent;
import com.lf.commons.gui.table.CellItem;
import com.lf.commons.gui.status.MessageType;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.table.ColumnDef;
import com.lf.commons.table.TablePanel;
import com.lf.commons.table.TableUtils;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.result.TransferResult;
import com.lf.digester.docking.result.TransferResultRenderer;
import com.lf.vfslib.net.VFSUtils;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import lombok.SneakyThrows;

import org.apache.commons.vfs2.FileObject;

public class TransferListCustom extends JPanel implements ConfigurableUnit, ActionListener, ChangeListener {

	/**
	 * The second argument of each ColumnDef is the column key that initTable and
	 * TransferListRenderer use to address the column; the header text comes from the localized
	 * entries.
	 */
	protected static final ColumnDef[] COLUMN_DEFS = {
			new ColumnDef(AppContext.getString(TransferListCustom.class, "COLUMN_SOURCE"), "SOURCE", true),
			new ColumnDef(AppContext.getString(TransferListCustom.class, "COLUMN_SIZE"), "SIZE", true),
			new ColumnDef(AppContext.getString(TransferListCustom.class, "COLUMN_MODE"), "MODE", true),
			new ColumnDef(AppContext.getString(TransferListCustom.class, "COLUMN_TARGET"), "TARGET", true), };

	/**
	 * Set only by showPreviewDialog; while it is null, closeSelectedTab refuses to close the last
	 * tab without showing any warning.
	 */
	protected CustomDialog parent = null;
	/**
	 * Created by the first addTransferList call around that call's table and then shared by every
	 * table, which works because all tables get the same COLUMN_DEFS and so the same column keys.
	 */
	protected TransferListRenderer renderer = null;
	/**
	 * Maps each key passed to addTransferList to its table and stays null until the first table is
	 * added; a key leaving this map is what marks its target set as cancelled in
	 * showPreviewDialog.
	 */
	protected Hashtable cachePanels = null;

	@Localized({ 
		@MessageEntry(key = "DIALOG_TITLE", value = "Transfer Preview"),
		@MessageEntry(key = "DIALOG_BORDERTITLE", value ="Below you can see the files/URLS scheduled for transfer, " +
				"close tab to cancel target set"),
		@MessageEntry(key = "BUTTON_CONTINUE", value = "Continue"),
		@MessageEntry(key = "ASK_CLOSE_TARGET", value = "<html>Shall the selected target set be removed now?<br>" +
				"It will not be synchronized, all transfers removed.<p>&nbsp;<br>%id%<br>"),
		@MessageEntry(key = "BUTTON_CLOSE", value = "Close"),
		@MessageEntry(key = "BUTTON_KEEP", value = "Keep"),
		@MessageEntry(key = "WARN_LAST_TAB", value = "At least one target set must exist"),
		@MessageEntry(key = "TAB_TITLE_TARGETS", value = "Targets"),
		@MessageEntry(key = "COLUMN_SOURCE", value = "Source"),
		@MessageEntry(key = "COLUMN_SIZE", value = "Size"),
		@MessageEntry(key = "COLUMN_MODE", value = "Mode"),
		@MessageEntry(key = "COLUMN_TARGET", value = "Target"), })
	public TransferListCustom() {
		// The layout is built before the design-time check so a GUI designer still sees the tabbed
		// pane; binding and the change listener are needed only at run time.
		initComponents();

		// return here if used only in designer
		if (Beans.isDesignTime())
			return;

		AppContext.bind(this, getClass());

		tabbedPane.addChangeListener(this);
	}

	@Override
	@SneakyThrows
	protected void finalize() {
		super.finalize();
		if (cachePanels != null)
			cachePanels.clear();
	}

	/**
	 * Sorting and editing are switched off, so rows stay in the order addTransferList built them,
	 * and all four columns use the shared renderer.
	 */
	private void initTable(TablePanel table) {
		table.setSortColumn(null);
		table.setColumns(COLUMN_DEFS);
		table.setSortable(false);
		table.setColumnWidth("SOURCE", 400);
		table.setColumnWidth("SIZE", 80);
		table.setColumnWidth("MODE", 50);
		table.setColumnWidth("TARGET", 160);
		table.getTableView().setRowHeight(15);
		table.setEditable(false);

		table.setColumnRenderer("SOURCE", renderer);
		table.setColumnRenderer("SIZE", renderer);
		table.setColumnRenderer("MODE", renderer);
		table.setColumnRenderer("TARGET", renderer);
	}

	/**
	 * Only one table loads the configuration, the one under the first key the Hashtable
	 * enumeration yields, which need not be the first tab; with no entries nothing is loaded.
	 */
	public void configureUnit(String key, Configuration config) {
		Enumeration keys = cachePanels.keys();
		if (keys.hasMoreElements()) {
			String next = (String) keys.nextElement();
			TablePanel table = (TablePanel) cachePanels.get(next);
			table.configureUnit(key, config);
		}
	}

	/**
	 * Mirrors configureUnit: only the first enumerated table stores its settings.
	 */
	public void storeUnit(String key, Configuration config) {
		Enumeration keys = cachePanels.keys();
		if (keys.hasMoreElements()) {
			String next = (String) keys.nextElement();
			TablePanel table = (TablePanel) cachePanels.get(next);
			table.storeUnit(key, config);
		}
	}

	public void unitRegistered(ApplicationContext unitContainer, String key) {
	}

	public void unitUnregistered(ApplicationContext unitContainer, String key) {
	}

	/**
	 * Removes the selected tab and its cachePanels entry, looked up by the tab's table. The last tab is
	 * never removed; if a dialog is attached, a warning shows for 5000 ms instead.
	 */
	public void closeSelectedTab() {
		// but do not allow the last one to be closed..
		if (tabbedPane.getTabCount() == 1) {
			if (parent != null) {
				String warning = AppContext.getString(this.getClass(), "WARN_LAST_TAB");
				parent.getStatusBar().showMessage(warning, MessageType.WARNING, 5000);
			}
			return;
		}

		int ixTabSelected = tabbedPane.getSelectedIndex();
		// values().remove drops the mapping whose table is the selected tab's component, so the
		// key is found even when the tab title differs from it, as with a blank key shown under
		// the Targets title.
		cachePanels.values().remove(tabbedPane.getComponentAt(ixTabSelected));

		tabbedPane.removeTabAt(ixTabSelected);
	}

	/**
	 * transfers must not be null, since its size and iterator are read; each element must be a
	 * TransferResult.
	 */
	public TablePanel addTransferList(String key, Vector transfers) {
		TablePanel table = new TablePanel();

		if (renderer == null)
			renderer = new TransferListRenderer(table);

		initTable(table);

		if (cachePanels == null)
			cachePanels = new Hashtable(0);
		cachePanels.put(key, table);

		// cachePanels already holds the raw key, so a blank key stays addressable there while its
		// tab is titled from TAB_TITLE_TARGETS.
		if (key.trim().isEmpty())
			key = AppContext.getString(this.getClass(), "TAB_TITLE_TARGETS");

		tabbedPane.addTab(key, table);
		// The TabComponent carries the tab's close button; registering this panel as its listener
		// routes clicks to actionPerformed.
		TabComponent tc = new TabComponent(key, null, null, true);
		tc.addListener(this);
		tabbedPane.setTabComponentAt(tabbedPane.indexOfComponent(table), tc);
		tc.update();

		// build a list of object arrays, skipping transfers with status 4
		int size = transfers.size();
		// The first pass only sizes the array, for example 5 transfers with 2 ignored give size 3,
		// so data is 3 rows by 4 columns, matching COLUMN_DEFS.
		for (Iterator iterator = transfers.iterator(); iterator.hasNext();) {
			TransferResult result = (TransferResult) iterator.next();
			if (result.getStatus() == TransferResult.STATUS_IGNORED)
				size--;
		}
		Object[][] data = new Object[size][3 + 1];

		ImageIcon iconFile = (ImageIcon) ImageLoader.getInstance().request(TransferResultRenderer.ICON_ERROR.toString());
		ImageIcon iconTarget = (ImageIcon) ImageLoader.getInstance().request(TransferResultRenderer.ICON_NONE.toString());

		// i counts only rows actually written, so it stays a dense row index even though ignored
		// transfers are skipped.
		int i = 0;
		for (Iterator iterator = transfers.iterator(); iterator.hasNext();) {
			TransferResult result = (TransferResult) iterator.next();
			if (result.getStatus() == TransferResult.STATUS_IGNORED)
				continue;

			// handle the entry
			Object entry = result.getSourceEntry();
			// A File source gets the ICON_ERROR icon and its formatted length followed by three
			// spaces; any other source is treated as a FileObject.
			if (entry instanceof File) {
				File file = (File) entry;
				data[i][0] = CellItem.create(file, iconFile);
				data[i][1] = ArrayUtils.formatSize(file.length()) + "   ";
			} else {
				// If the cast or the length lookup throws, the exception is dropped and the row
				// keeps whatever source and size cells were set so far; a null length gives a null
				// size cell.
				try {
					FileObject file = (FileObject) entry;
					data[i][0] = CellItem.create(file, iconTarget);
					Long length = VFSUtils.getLength(file);
					if (length != null)
						data[i][1] = ArrayUtils.formatSize(length);
					else
						data[i][1] = null;
				} catch (Exception e) {
					//ignore
				}
			}

			// handle mode
			data[i][2] = result.getMode();

			// handle the entry
			entry = result.getTargetEntry();
			if (entry instanceof File) {
				File file = (File) entry;
				// A File target is also given the table view and the current row index i.
				data[i][3] = CellItem.create(file, iconTarget, table.getTableView(), i);
			} else {
				FileObject target = (FileObject) entry;
				data[i][3] = CellItem.create(target, iconTarget);
			}
			i++;
		}
		table.setData(data);

		return table;
	}

	/**
	 * Selects the first tab, in order, whose title maps to a non-empty Vector; titles are used as
	 * map keys, and if none matches, the selection is left as it was.
	 */
	protected void setSelectedTab(Hashtable transferMap) {
		int count = tabbedPane.getTabCount();
		for (int i = 0; i < count; i++) {

			String key = tabbedPane.getTitleAt(i);
			Vector transfers = (Vector) transferMap.get(key);

			if (transfers != null && !transfers.isEmpty()) {
				tabbedPane.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Each element of keys must map to a Vector in transferMap and adds one tab in array order.
	 * Returns true only when execute returns 1, the OK button relabelled Continue, and in that
	 * case transferMap is also changed in place.
	 */
	public static boolean showPreviewDialog(Hashtable transferMap, Component parent, String[] keys) {

		TransferListCustom panel = new TransferListCustom();
		CustomDialog dialog = CustomDialog.createDialog(parent,
				AppContext.getString(TransferListCustom.class, "DIALOG_TITLE"),
				AppContext.getString(TransferListCustom.class, "DIALOG_BORDERTITLE"), null, panel);
		panel.parent = dialog;
		dialog.setSize(800, 500);
		dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
		AppContext.getDialogManager().manage(dialog);
		dialog.setHelpID(AppContext.getHelpId("DIGESTER_HELP_ID_TRANSFER_CUSTOM"));

		dialog.getButtonOK().setText(AppContext.getString(TransferListCustom.class, "BUTTON_CONTINUE"));

		TablePanel[] tables = new TablePanel[0];
		for (String key : keys) {

			Vector transferList = (Vector) transferMap.get(key);

			TablePanel table = panel.addTransferList(key, transferList);
			// concat returns a new array each time, so tables ends up holding every table in key
			// order for layoutTables.
			tables = (TablePanel[]) ArrayUtils.concat(tables, table);
		}
		panel.setSelectedTab(transferMap);

		TableUtils.layoutTables(tables, 15);

		String id = "TransferCustom";
		// The dialog is registered under this fixed id only while execute runs.
		AppContext.registerDialog(id, dialog);

		int selected = dialog.execute();

		AppContext.unregisterDialog(id);

		boolean ok = selected == 1;

		if (ok) {
			// go back and remove any deselected targets
			for (String key : keys) {
				// Keys absent from cachePanels are the tabs the user closed; when the dialog is
				// not confirmed, transferMap is left untouched.
				if (!panel.cachePanels.containsKey(key))
					transferMap.remove(key);
			}
		}

		return ok;
	}

	private void initComponents() {
		// //GEN-BEGIN:initComponents
		tabbedPane = new JTabbedPane();

		// ======== this ========
		setBorder(BorderFactory.createEmptyBorder());
		setName("this");
		// A single FILL row and column, so the tabbed pane takes the whole panel.
		setLayout(new TableLayout(new double[][] { { TableLayout.FILL }, { TableLayout.FILL } }));

		// ======== tabbedPane ========
		{
			tabbedPane.setName("tabbedPane");
		}
		add(tabbedPane, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
		// //GEN-END:initComponents
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	protected JTabbedPane tabbedPane;
	// End of variables declaration//GEN-END:variables

	@Override
	public void stateChanged(ChangeEvent e) {
		// Refreshes every tab component whenever the selection changes; tabs without one return
		// null and are skipped.
		int tabCount = tabbedPane.getTabCount();
		for (int i = 0; i < tabCount; i++) {

			TabComponent tab = (TabComponent) tabbedPane.getTabComponentAt(i);
			if (tab != null)
				tab.update();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The close is deferred with invokeLater so it runs after the current button event
		// finishes; it reacts only to a JButton whose action command is the TabComponent close
		// command and closes the tab selected at that moment.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (e.getSource() instanceof JButton) {
					JButton button = (JButton) e.getSource();
					if (button.getActionCommand().equals(TabComponent.getCloseCommand()))
						closeSelectedTab();
				}
			}
		});
	}

}
