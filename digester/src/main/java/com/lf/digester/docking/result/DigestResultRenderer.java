/*
 * Draws the six columns of the checksum result table with one reused label component. Each call
 * first lets DefaultTableCellRenderer set colours and default text, then the column index decides
 * how the value is cast, formatted, aligned and decorated. Column 5 expects a whole DigestResult
 * and turns its status into an icon. Column 2 reads column 1 of the same row to decide on an HTML
 * tooltip.
 */
package com.lf.digester.docking.result;

import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.table.CellItem;

import java.awt.Component;
import java.awt.Font;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DigestResultRenderer extends DefaultTableCellRenderer
{
    /**
     * Icon locations are resolved from the classpath once, when the class loads. The status icons
     * are then requested from ImageLoader by the URL's string form.
     */
    public static final URL ICON_OK = DigestResultRenderer.class
            .getResource( "/com/lf/digester/resource/information_16.png" );

    public static final URL ICON_ERROR = DigestResultRenderer.class
            .getResource( "/com/lf/digester/resource/flash_16.png" );

    public static final URL ICON_IGNORED = DigestResultRenderer.class
            .getResource( "/com/lf/digester/resource/folder_forbidden_16.png" );

    public static final URL ICON_DIGEST_VALID = DigestResultRenderer.class
            .getResource( "/com/lf/digester/resource/check_16.png" );

    public static final URL ICON_DIGEST_INVALID = DigestResultRenderer.class
            .getResource( "/com/lf/digester/resource/warning_16.png" );

    public static final URL ICON_EMPTY = DigestResultRenderer.class
            .getResource( "/com/lf/commons/resource/empty_16.png" );

    public static final URL ICON_WARNING = DigestResultRenderer.class
            .getResource( "/com/lf/digester/resource/warning_16.png" );

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column )
    {

        // Runs first because the same component draws every cell: the superclass applies selection
        // colours, the table font and default text. Each branch below then sets text, tooltip,
        // icon and alignment itself, so no value carries over from the previously drawn cell.
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus,
                row, column );

        if (column == 0)
        {
            // Column 0 must hold a CellItem; its text, tooltip and icon are copied as given.
            CellItem item = (CellItem) value;
            this.setText( item.text );
            this.setToolTipText( item.toolTip );
            this.setIcon( item.icon );
            this.setHorizontalAlignment( SwingConstants.LEFT );
        }
        else if (column == 1)
        {
            this.setText( value.toString( ) );
            this.setToolTipText( this.getText( ) );
            this.setIcon( null );
            this.setHorizontalAlignment( SwingConstants.LEFT );
        }
        else if (column == 2)
        {
            // The monospaced font keeps digest characters aligned. The superclass step on the next
            // call restores the table font for other cells.
            this.setFont( new Font( Font.MONOSPACED, Font.PLAIN,
                    this.getFont( ).getSize( ) ) );
            this.setText( value.toString( ) );

            if (( ( String ) table.getValueAt( row, 1 ) )
                    .equals( DigestResult.TYPE_PGP_SIGNATURE ))
            {
                // Each run of line breaks becomes a single <br>, so "ab\r\ncd" shows as two lines,
                // and <pre> keeps the spacing of the signature block inside the HTML tooltip.
                this.setToolTipText( "<html><pre>"
                        + value.toString( ).replaceAll( "([\n\r]+)", "<br>" )
                        + "</pre></html>" );
            }
            else
            {
                this.setToolTipText( this.getText( ) );
            }

            this.setIcon( null );
            this.setHorizontalAlignment( SwingConstants.LEFT );
        }
        else if (column == 3)
        {
            // The trailing space keeps right-aligned text off the cell border.
            this.setText( value.toString( ) + " " );
            this.setToolTipText( this.getText( ) );
            this.setIcon( null );
            this.setHorizontalAlignment( SwingConstants.RIGHT );
        }
        else if (column == 4)
        {
            this.setText( value.toString( ) + " " );
            this.setToolTipText( this.getText( ) );
            this.setIcon( null );
            this.setHorizontalAlignment( SwingConstants.RIGHT );
        }
        else if (column == 5)
        {
            DigestResult result = ( DigestResult ) value;
            String comment = result.getComment( );
            if (comment == null)
            {
                comment = "";
            }
            this.setText( comment );

            // A blank or whitespace-only comment gets no icon and no tooltip, so status is shown
            // only alongside a comment. STATUS_OK shows the comment without any icon.
            if (!comment.trim( ).isEmpty( ))
            {
                int status = result.getStatus( );

                if (status == DigestResult.STATUS_OK)
                {
                    this.setIcon( null );
                }
                else if (status == DigestResult.STATUS_ERROR)
                {
                    this.setIcon( ( ImageIcon ) ImageLoader.getInstance( )
                            .request( ICON_ERROR.toString( ) ) );
                }
                else if (status == DigestResult.STATUS_IGNORED)
                {
                    this.setIcon( ( ImageIcon ) ImageLoader.getInstance( )
                            .request( ICON_IGNORED.toString( ) ) );
                }
                else if (status == DigestResult.STATUS_VALID)
                {
                    this.setIcon( ( ImageIcon ) ImageLoader.getInstance( )
                            .request( ICON_DIGEST_VALID.toString( ) ) );
                }
                else if (status == DigestResult.STATUS_INVALID)
                {
                    this.setIcon( ( ImageIcon ) ImageLoader.getInstance( )
                            .request( ICON_DIGEST_INVALID.toString( ) ) );
                }
                else if (status == DigestResult.STATUS_WARNING)
                {
                    this.setIcon( ( ImageIcon ) ImageLoader.getInstance( )
                            .request( ICON_WARNING.toString( ) ) );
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
