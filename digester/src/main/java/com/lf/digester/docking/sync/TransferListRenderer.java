/*
 * Renders the four transfer-preview columns of TransferListCustom tables, choosing the display by
 * the column key that the owning TablePanel reports for the view column index. SOURCE and TARGET
 * cells expect a CellItem, SIZE shows any value as right-aligned text, and MODE expects an Integer
 * that it shows only as a direction icon with a localized tooltip.
 */
package com.lf.digester.docking.sync;

import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.table.CellItem;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.table.TablePanel;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.result.TransferResult;
import com.lf.digester.docking.result.TransferResultRenderer;

import java.awt.Component;
import java.beans.Beans;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TransferListRenderer extends DefaultTableCellRenderer {

	@Localized({
		@MessageEntry(key = "MODE_SOURCE_TARGET", value="Transferred from source to target (normal mode)"),
		@MessageEntry(key = "MODE_TARGET_SOURCE", value="Transferred from target to source (reverse mode)"),
		}
	)
	public TransferListRenderer() throws InstantiationException {
		// The no-argument constructor exists only for GUI designers; at run time it throws, so a
		// TablePanel must always be supplied.
		if (!Beans.isDesignTime())
			throw new InstantiationException("Do not use this constructor!");
	}

	protected TablePanel tablePanel = null;
	
	public TransferListRenderer(TablePanel tablePanel) {
		this.tablePanel = tablePanel;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// super sets the selection colours and default text first; each branch then overwrites
		// icon, tooltip and alignment, which matters because this one component is reused for
		// every cell.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		try {
			String key = tablePanel.getColumnKey(column);

			if (key != null && key.equals("SOURCE")) {
				CellItem cell = (CellItem) value;
				setText(cell.text);
				setToolTipText(cell.tooltip);
				setIcon(cell.icon);
				setHorizontalAlignment(SwingConstants.LEFT);
			} else if (key != null && key.equals("SIZE")) {
				setText(String.valueOf(value));
				setToolTipText(getText());
				setIcon(null);
				setHorizontalAlignment(SwingConstants.RIGHT);
			} else if (key != null && key.equals("MODE")) {
				// A mode other than the two known constants leaves the cell with no icon, text or
				// tooltip.
				int mode = ((Integer) value).intValue();
				if (mode == TransferResult.MODE_SOURCE_TARGET) {
					setIcon((ImageIcon) ImageLoader.getInstance().request(TransferResultRenderer.ICON_SOURCE_TARGET.toString()));
					setToolTipText(AppContext.getString(getClass(), "MODE_SOURCE_TARGET"));
				} else if (mode == TransferResult.MODE_TARGET_SOURCE) {
					setIcon((ImageIcon) ImageLoader.getInstance().request(TransferResultRenderer.ICON_TARGET_SOURCE.toString()));
					setToolTipText(AppContext.getString(getClass(), "MODE_TARGET_SOURCE"));
				} else {
					setIcon(null);
					setToolTipText(null);
				}
				setText(null);
				setHorizontalAlignment(SwingConstants.CENTER);
			} else if (key != null && key.equals("TARGET")) {
				CellItem cell = (CellItem) value;
				setText(cell.text);
				setToolTipText(cell.tooltip);
				setIcon(cell.icon);
				setHorizontalAlignment(SwingConstants.LEFT);
			}
		} catch (Exception e) {
			// A value of the wrong type, such as a non-CellItem in SOURCE or null in MODE, is
			// logged, and the cell falls back to the text set by super with no icon.
			AppContext.logException(e);
			setIcon(null);
			setToolTipText(null);
			setHorizontalAlignment(SwingConstants.LEADING);
		}
		return this;
	}
}
