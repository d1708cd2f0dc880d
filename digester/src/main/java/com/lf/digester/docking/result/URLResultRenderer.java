/*
 * Renders URL result table cells, choosing text, tooltip, icon and alignment by column index.
 * Column 0 expects a CellItem and column 1 a Long size. Columns 2 and 3 show plain values, and
 * column 4 expects the URLResult itself, whose comment and status pick the text and icon.
 */
package com.lf.digester.docking.result;

import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.table.CellItem;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.util.ArrayUtils;
import com.lf.digester.core.AppContext;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class URLResultRenderer extends DefaultTableCellRenderer {

  @Localized (messages = {
    @MessageEntry(key = "BYTES", text = "Bytes")
  })
  public URLResultRenderer() {

  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // The superclass sets selection colours and a default text first; each branch below then
    // overrides text, tooltip, icon and alignment.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    if (column == 0) {
      CellItem item = (CellItem) value;
      setText(item.text);
      setToolTipText(item.toolTip);
      setIcon(item.icon);
      setHorizontalAlignment(LEFT);

    } else if (column == 1) {
      // The visible size is padded with three spaces; the tooltip shows the exact byte count
      // followed by the localized word for bytes.
      setText(ArrayUtils.formatSize(((Long) value).longValue()) + "   ");
      String l = ArrayUtils.formatBytes(((Long) value).longValue());
      String bytes = (AppContext.getString (getClass(), "BYTES") + " ");
      setToolTipText(l + " " + bytes);
      setIcon(null);
      setHorizontalAlignment(RIGHT);

    } else if (column == 2) {
      // A value whose text is "-1" is shown as a blank cell.
      if (String.valueOf(value).equals("-1")) {
        setText("");
      } else {
        setText(value.toString());
      }
      setToolTipText(getText());
      setIcon(null);
      setHorizontalAlignment(LEFT);

    } else if (column == 3) {
      setText(value.toString());
      setToolTipText(getText());
      setIcon(null);
      setHorizontalAlignment(LEFT);

    } else if (column == 4) {
      URLResult result = (URLResult) value;
      String s = result.getComment();
      if (s == null) s = "";
      setText(s);
      setIcon(null);

      // A status icon is shown only for a comment with non-whitespace text: status 1 shows none, 2
      // the error icon and 3 the ignored icon, and any other status keeps the null icon set above.
      if (! s.trim().isEmpty()) {
        int status = result.getStatus();
        if (status == 1) {
          setIcon(null);
        } else if (status == 2) {
          setIcon((ImageIcon) ImageLoader.getInstance().request(FileResultRenderer.ICON_ERROR.toString()));
        } else if (status == 3) {
          setIcon((ImageIcon) ImageLoader.getInstance().request(FileResultRenderer.ICON_IGNORED.toString()));
        }
        setToolTipText(s);      
      } else {
        setToolTipText(null);
      }
      setHorizontalAlignment(LEFT);
    }
    return this;
  }
}
