/*
 * Renders the cells of the source and target tables. Column 1 shows a CellItem's text, tooltip and
 * icon, tinted pink when the owning panel lists it as an error. Column 2 shows a byte size, or a
 * localized "N/A" when absent. Other columns keep the default rendering apart from the selection
 * background.
 */
package com.lf.digester.docking.sync;

import com.lf.commons.gui.table.CellItem;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.laf.LookAndFeelManager;
import com.lf.digester.core.AppContext;

import java.awt.Color;
import java.awt.Component;
import java.beans.Beans;
import java.net.URL;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table renderer for the source and target tables.
 */
public class SourceTargetRenderer extends DefaultTableCellRenderer {

	public static final URL ICON_ERROR = SourceTargetRenderer.class.getResource("/com/lf/digester/resource/flash_16.png");

	// data =================================================================================================================

	protected SourceTargetPanel parent = null;

	// constructors =========================================================================================================

	@Localized(messages={
		@MessageEntry(key="NOT_AVAILABLE",text="N/A"),
		@MessageEntry(key="BYTES",text="Bytes")
	})
	public SourceTargetRenderer() throws InstantiationException {
		// The no-argument constructor exists only for GUI builders at design time; at run time it
		// always throws, and the renderer must be built with its panel.
		if (!Beans.isDesignTime()) throw new InstantiationException("Do not use this constructor!");
	}

	public SourceTargetRenderer(final SourceTargetPanel parent) {
		this.parent = parent;
	}

	// methods ==============================================================================================================

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Swing reuses this one component for every cell, so each property set below must be reset
		// on every call, not only when it applies.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (isSelected) {
			// Nimbus keeps its selected-row colour under a different UIManager key than other
			// look-and-feels.
			if (LookAndFeelManager.getInstance().isNimbus())
				super.setBackground(UIManager.getColor("Table[Enabled+Selected].textBackground"));
			else
				super.setBackground(UIManager.getColor("Table.selectionBackground"));
		} else {
			// Resetting to the table background also clears any pink left from a previously
			// rendered error row.
			setBackground(UIManager.getDefaults().getColor("Table.background"));
		}

		if (column == 1) {

			// Column 1 values must be CellItem instances; a null or other type fails here or on
			// the next line.
			CellItem node = (CellItem) value;

			// set label properties
			setText(node.text);
			setToolTipText(node.toolTip);
			setIcon(node.icon);
			setHorizontalAlignment(LEFT);
			
			// highlight entries that are listed as errors
			if (parent != null && parent.errors != null && ArrayUtils.contains(value, parent.errors)) {
				setBackground(Color.PINK);
			}
			
		} else if (column == 2) {

			if (value != null) {
				// For example, 2048 becomes the formatted size followed by three spaces, which
				// keep the right-aligned text off the cell edge; the tooltip gives the full byte
				// count with the localized "Bytes" label.
				setText(ArrayUtils.formatSize(((Long) value).longValue()) + "   ");
				String size = ArrayUtils.formatByteCount(((Long) value).longValue());
				String bytes = AppContext.getMessage(this.getClass(), "BYTES") + " ";
				setToolTipText(size + " " + bytes);
			} else {
				setText(AppContext.getMessage(SourceTargetRenderer.class, "NOT_AVAILABLE"));
				setToolTipText(null);
			}
			// The icon is cleared because a column 1 icon would otherwise carry over to this
			// reused component.
			setIcon(null);
			setHorizontalAlignment(RIGHT);
		}
		return this;
	}

}
