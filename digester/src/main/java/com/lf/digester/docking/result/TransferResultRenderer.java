/*
 * Draws the six columns of the transfer result table with one reused label component, after the
 * DefaultTableCellRenderer setup has applied colours and default text. Columns 0 and 4 copy a
 * prepared CellItem, and columns 1 and 2 show right-aligned text. Column 3 turns a mode Integer
 * into a direction arrow with a localized tooltip. Column 5 reads a whole TransferResult and maps
 * its status to an icon when it has a non-blank comment.
 */
package com.lf.digester.docking.result;

import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.table.CellItem;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.digester.core.AppContext;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TransferResultRenderer extends DefaultTableCellRenderer
{
    /**
     * Resolved from the classpath once at class load and requested through ImageLoader by their
     * string form when a cell is drawn.
     */
    public static final URL ICON_NONE = TransferResultRenderer.class
            .getResource( "/com/lf/commons/resource/document_16.png" );

    public static final URL ICON_PENDING = TransferResultRenderer.class
            .getResource( "/com/lf/digester/resource/gear_16.png" );

    public static final URL ICON_OK = TransferResultRenderer.class
            .getResource( "/com/lf/digester/resource/information_16.png" );

    public static final URL ICON_WARNING = TransferResultRenderer.class
            .getResource( "/com/lf/digester/resource/warning_16.png" );

    public static final URL ICON_ERROR = TransferResultRenderer.class
            .getResource( "/com/lf/digester/resource/flash_16.png" );

    public static final URL ICON_IGNORED = TransferResultRenderer.class
            .getResource( "/com/lf/digester/resource/folder_forbidden_16.png" );

    public static final URL ICON_SOURCE_TARGET = TransferResultRenderer.class
            .getResource(
                    "/com/lf/digester/resource/arrow_down_green_16.png" );

    public static final URL ICON_TARGET_SOURCE = TransferResultRenderer.class
            .getResource( "/com/lf/digester/resource/arrow_up_red_16.png" );

    /**
     * Declares the two direction messages and their default texts; they are looked up by this
     * class and key when column 3 is drawn.
     */
    @Localized(entries={@MessageEntry(key="MODE_SOURCE_TARGET",text="Transferred from source to target (normal mode)"), @MessageEntry(key="MODE_TARGET_SOURCE",text="Transferred from target to source (reverse mode)")})
    public TransferResultRenderer()
    {
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column )
    {

        super.getTableCellRendererComponent( table, value, isSelected, hasFocus,
                row, column );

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
            // String.valueOf renders a null value as "null" instead of throwing, unlike the
            // value.toString calls in the other renderers.
            this.setText( String.valueOf( value ) );
            this.setToolTipText( this.getText( ) );
            this.setIcon( null );
            this.setHorizontalAlignment( SwingConstants.RIGHT );
        }
        else if (column == 2)
        {
            this.setText( String.valueOf( value ) );
            this.setToolTipText( this.getText( ) );
            this.setIcon( null );
            this.setHorizontalAlignment( SwingConstants.RIGHT );
        }
        else if (column == 3)
        {
            // Column 3 must hold an Integer. 0 shows the green down arrow, 1 shows the red up
            // arrow, and any other value shows no icon.
            int mode = ( ( Integer ) value ).intValue( );
            if (mode == TransferResult.MODE_SOURCE_TARGET)
            {
                this.setIcon( ( ImageIcon ) ImageLoader.getInstance( )
                        .request( ICON_SOURCE_TARGET.toString( ) ) );
                String sourcetarget = AppContext.getMessage( this.getClass( ),
                        "MODE_SOURCE_TARGET" );
                this.setToolTipText( sourcetarget );
            }
            else if (mode == TransferResult.MODE_TARGET_SOURCE)
            {
                this.setIcon( ( ImageIcon ) ImageLoader.getInstance( )
                        .request( ICON_TARGET_SOURCE.toString( ) ) );
                String targetsource = AppContext.getMessage( this.getClass( ),
                        "MODE_TARGET_SOURCE" );
                this.setToolTipText( targetsource );
            }
            else
            {
                this.setIcon( null );
            }
            // The text is cleared so the cell shows only the centered arrow, leaving its meaning
            // to the tooltip.
            this.setText( null );
            this.setHorizontalAlignment( SwingConstants.CENTER );
        }
        else if (column == 4)
        {
            // Column 4 must hold a CellItem, copied the same way as column 0.
            CellItem item = (CellItem) value;
            this.setText( item.text );
            this.setToolTipText( item.toolTip );
            this.setIcon( item.icon );
            this.setHorizontalAlignment( SwingConstants.LEFT );
        }
        else if (column == 5)
        {
            TransferResult result = ( TransferResult ) value;
            String comment = result.getComment( );
            if (comment == null)
            {
                comment = "";
            }
            this.setText( comment );
            // The icon is cleared before the status test, so a blank comment or status OK leaves
            // no icon from the previous cell.
            this.setIcon( null );

            if (!comment.trim( ).isEmpty( ))
            {
                int status = result.getStatus( );

                // A pending transfer shows the gear icon only while its comment is non-blank,
                // because the whole status test sits inside the comment check.
                if (status == TransferResult.STATUS_PENDING)
                {
                    this.setIcon( ( ImageIcon ) ImageLoader.getInstance( )
                            .request( ICON_PENDING.toString( ) ) );
                }
                else if (status == TransferResult.STATUS_OK)
                {
                    this.setIcon( null );
                }
                else if (status == TransferResult.STATUS_WARNING)
                {
                    this.setIcon( ( ImageIcon ) ImageLoader.getInstance( )
                            .request( ICON_WARNING.toString( ) ) );
                }
                else if (status == TransferResult.STATUS_ERROR)
                {
                    this.setIcon( ( ImageIcon ) ImageLoader.getInstance( )
                            .request( ICON_ERROR.toString( ) ) );
                }
                else if (status == TransferResult.STATUS_IGNORED)
                {
                    this.setIcon( ( ImageIcon ) ImageLoader.getInstance( )
                            .request( ICON_IGNORED.toString( ) ) );
                }
                this.setToolTipText( comment );
            }
            else
            {
                this.setToolTipText( null );
            }
            this.setHorizontalAlignment( SwingConstants.LEFT );
        }
        return this;
    }
}
