/*
 * Draws the six columns of the checksum-file result table with one reused label component. After
 * the DefaultTableCellRenderer setup, each column gets its own text, tooltip, icon and alignment.
 * Column 1 shows a formatted size, with the exact byte count and a localized unit word as its
 * tooltip. Column 5 takes a whole FileResult and maps its status to an icon when a comment is
 * present.
 */
package com.lf.digester.docking.result;

import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.table.CellItem;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.util.ArrayUtils;
import com.lf.digester.core.AppContext;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class FileResultRenderer extends DefaultTableCellRenderer
{
    public static final URL ICON_OK = FileResultRenderer.class
            .getResource( "/com/lf/digester/resource/information_16.png" );

    public static final URL ICON_ERROR = FileResultRenderer.class
            .getResource( "/com/lf/digester/resource/flash_16.png" );

    public static final URL ICON_IGNORED = FileResultRenderer.class
            .getResource( "/com/lf/digester/resource/folder_forbidden_16.png" );

    /**
     * Declares the BYTES message and its default text; the renderer looks it up by this class and
     * key when drawing column 1.
     */
    @Localized(entries=@MessageEntry(key="BYTES",text="Bytes"))
    public FileResultRenderer()
    {
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column )
    {

        super.getTableCellRendererComponent( table, value, isSelected, hasFocus,
                row, column );

        // Column 0 must hold a CellItem, whose text, tooltip and icon are copied unchanged.
        if (column == 0)
        {
            CellItem item = (CellItem) value;
            this.setText( item.text );
            this.setToolTipText( item.toolTip );
            this.setIcon( item.icon );
            this.setHorizontalAlignment( SwingConstants.LEFT );
        }
        else if (column == 1)
        {
            // Formatted file size as cell text
            this.setText( ArrayUtils.formatSize(
                    ( ( Long ) value ).longValue( ) )
                    + "   " );

            // Byte count for the tooltip
            String byteSize = ArrayUtils.formatBytes(
                    ( ( Long ) value ).longValue( ) );

            // Get localized 'bytes' word
            String bytesText = AppContext.getMessage( this.getClass( ),
                    "BYTES" ) + " ";

            // Column 1 values must be Long objects, since both formatting calls above unbox them.
            // The tooltip joins the exact byte count and the unit word, while the trailing spaces
            // on the cell text keep it off the right border.
            this.setToolTipText( byteSize + " " + bytesText );
            this.setIcon( null );
            this.setHorizontalAlignment( SwingConstants.RIGHT );
        }
        else if (column == 2)
        {
            // Columns 2 to 4 show the value's toString and use the same text as the tooltip, so a
            // null value in these columns throws NullPointerException.
            this.setText( value.toString( ) );
            this.setToolTipText( this.getText( ) );
            this.setIcon( null );
            this.setHorizontalAlignment( SwingConstants.LEFT );
        }
        else if (column == 3)
        {
            this.setText( value.toString( ) );
            this.setToolTipText( this.getText( ) );
            this.setIcon( null );
            this.setHorizontalAlignment( SwingConstants.LEFT );
        }
        else if (column == 4)
        {
            this.setText( value.toString( ) );
            this.setToolTipText( this.getText( ) );
            this.setIcon( null );
            this.setHorizontalAlignment( SwingConstants.LEFT );
        }
        else if (column == 5)
        {
            FileResult result = ( FileResult ) value;
            String comment = result.getComment( );
            if (comment == null)
            {
                comment = "";
            }
            this.setText( comment );

            // Only a non-blank comment gets a tooltip and a status icon. STATUS_OK leaves the text
            // plain, while error and ignored add their icons.
            if (!comment.trim( ).isEmpty( ))
            {
                int status = result.getStatus( );

                if (status == FileResult.STATUS_OK)
                {
                    this.setIcon( null );
                }
                else if (status == FileResult.STATUS_ERROR)
                {
                    this.setIcon( ( ImageIcon ) ImageLoader.getInstance( )
                            .request( ICON_ERROR.toString( ) ) );
                }
                else if (status == FileResult.STATUS_IGNORED)
                {
                    this.setIcon( ( ImageIcon ) ImageLoader.getInstance( )
                            .request( ICON_IGNORED.toString( ) ) );
                }
                this.setToolTipText( comment );
            }
            else
            {
                this.setIcon( null );
                this.setToolTipText( null );
            }
            this.setHorizontalAlignment( SwingConstants.LEFT );
        }
        return this;
    }
}
