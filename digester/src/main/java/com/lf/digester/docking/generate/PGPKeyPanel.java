/*
 * Shows the loaded PGP key pairs in a four-column table (URL marker, user name, email, formatted
 * key ID) and lets the user attach a URL to each key. setKeys rebuilds the row array and the
 * key-ID-to-key cache; a separate key-ID-to-URL table survives reloads and is only pruned down to
 * the loaded keys. The anonymous table model and cell renderer read these fields on every call, so
 * a data-change event is enough to show new contents. Toolbar buttons forward to the main frame's
 * PGP key dialog controller, and the URL buttons edit the URL table. Selected key IDs and all URLs
 * are saved to and restored from a Configuration under an id prefix; selection can only be
 * restored after setKeys has created the rows.
 */
package com.lf.digester.docking.generate;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.config.Configuration;
import com.lf.commons.dialog.InputDialog;
import com.lf.commons.dialog.PGPKeyDialogController;
import com.lf.commons.gui.GuiUtils;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.i18n.Localized;
import com.lf.commons.pgp.PgpSignatureReader;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.ConfigurableUnitUtils;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.util.ArrayUtils;
import com.lf.digester.core.AppContext;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class PGPKeyPanel
    extends JPanel
    implements ConfigurableUnit, ActionListener, ListSelectionListener, PopupMenuListener
{
    /**
     * Icon drawn in column 0 for every key that has a cached URL; it is loaded once in the
     * constructor and shared by all cells.
     */
    public static final URL ICON_URL = PGPKeyPanel.class.getResource("/com/lf/commons/resource/download_16.png");

    /**
     * Filled from localized strings in the constructor; the model reports its length as the column
     * count, so it must stay in step with tableClasses and the row width.
     */
    protected String[] tableColumns;
    /**
     * Every column reports String.class, so the one renderer registered for String.class in the
     * constructor draws all four columns, including the icon column.
     */
    protected Class[] tableClasses = { String.class, String.class, String.class, String.class };
    /**
     * One row per key: index 0 is always null, 1 is the user name, 2 the email, 3 the formatted
     * key ID. setKeys replaces the whole array, and the model and renderer read it directly.
     */
    protected Object[][] tableData = null;

    protected JPopupMenu popupMenu;

    /**
     * Formatted key ID to KeyPairInformation for the rows currently shown; setKeys clears and
     * refills it, and getSelectedKeys resolves rows through it.
     */
    protected Hashtable cacheKeys = null;
    /**
     * Formatted key ID to URL string. setKeys does not clear it; removeArtifactURLs only drops
     * entries whose key is no longer loaded, so a URL survives a reload of the same key.
     */
    protected Hashtable cacheURLs = null;

    protected JToolBar toolBar;
    protected JButton buttonAdd_I18N;
    protected JButton buttonImport_I18N;
    protected JButton buttonExport_I18N;
    protected JButton buttonManage_I18N;
    protected JToggleButton toggleButtonAdjust_I18N;

    private JScrollPane scrollPane;
    protected JTable table;
    private JPanel panelURL;
    private JLabel labelURL_I18N;
    private JButton buttonURLEdit_I18N;
    private JButton buttonURLDelete_I18N;

    @Localized(value = { @MessageEntry(key = "COLUMN_URL",   text = "URL"),
             @MessageEntry(key = "COLUMN_NAME",  text = "Name"),
             @MessageEntry(key = "COLUMN_EMAIL", text = "eMail"),
             @MessageEntry(key = "COLUMN_ID",    text = "Key Id"),
             @MessageEntry(key = "ITEM_NEW",     text = "Create New Key..."),
             @MessageEntry(key = "ITEM_IMPORT",  text = "Import Keys..."),
             @MessageEntry(key = "ITEM_EXPORT",  text = "Export Keys..."),
             @MessageEntry(key = "ITEM_MANAGE",  text = "Manage Keys..."),
             @MessageEntry(key = "HINT_URL_EDIT", text = "<html><i>The key URL may be based on protocols like http, ftp etc.</i></html>"),
             @MessageEntry(key = "ASK_URL_EDIT",  text = "Please enter a PGP key URL")
           }
       )
    public PGPKeyPanel()
    {
        // Components are built first so that a GUI builder can show the layout even though the
        // rest of the constructor is skipped there.
        initComponents();

        // At design time the builder gets the bare layout only, without localization, caches, the
        // custom model or listeners.
        if ( Beans.isDesignTime() == true )
        {
            return;
        }

        AppContext.localize( this, PGPKeyPanel.class );

        this.cacheKeys = new Hashtable( 0 );
        this.cacheURLs = new Hashtable( 0 );

        this.tableColumns = new String[]
            { AppContext.getString( this.getClass(), "COLUMN_URL" ),
              AppContext.getString( this.getClass(), "COLUMN_NAME" ),
              AppContext.getString( this.getClass(), "COLUMN_EMAIL" ),
              AppContext.getString( this.getClass(), "COLUMN_ID" )
            };

        // Each method goes through PGPKeyPanel.this, so after tableData is swapped for a new array
        // only fireTableDataChanged is needed, with no new model.
        final AbstractTableModel  model = new AbstractTableModel()
        {
            @Override
            public int getColumnCount()
            {
                return PGPKeyPanel.this.tableColumns.length;
            }

            @Override
            public String getColumnName( int col )
            {
                return PGPKeyPanel.this.tableColumns[ col ];
            }

            @Override
            public Class getColumnClass( int columnIndex )
            {
                return PGPKeyPanel.this.tableClasses[ columnIndex ];
            }

            @Override
            public int getRowCount()
            {
                return PGPKeyPanel.this.tableData.length;
            }

            @Override
            public Object getValueAt( int row, int column )
            {
                return PGPKeyPanel.this.tableData[ row ][ column ];
            }
        };

        try
        {
            // Setting the model makes JTable rebuild its columns from it, so the four-column setup
            // below only works after this has finished; invokeAndWait blocks until it has, and on
            // the event thread the model is set directly.
            Runnable  runnable = () -> table.setModel( model );

            if ( SwingUtilities.isEventDispatchThread() == true )
            {
                runnable.run();
            }
            else
            {
                SwingUtilities.invokeAndWait( runnable );
            }
        }
        catch ( Exception exception )
        {
            // Ignore...
        }

        // Column 0 only holds an icon, so it is kept narrow; these widths stick because
        // initComponents turns auto-resize off.
        this.table.getColumnModel().getColumn( 0 ).setPreferredWidth( 25 );
        this.table.getColumnModel().getColumn( 1 ).setPreferredWidth( 70 );
        this.table.getColumnModel().getColumn( 2 ).setPreferredWidth( 70 );
        this.table.getColumnModel().getColumn( 3 ).setPreferredWidth( 70 );

        this.table.setShowGrid( false );
        this.table.setIntercellSpacing(new Dimension( 0, 0 ) );
        // Every selection change reaches valueChanged, which re-enables the buttons for the new
        // selection.
        this.table.getSelectionModel().addListSelectionListener( this );
        this.table.getTableHeader().setReorderingAllowed( false );

        final ImageIcon  icon = ImageLoader.loadIcon( ICON_URL.toString() );

        final DefaultTableCellRenderer  renderer = new DefaultTableCellRenderer()
        {
            @Override
            public Component getTableCellRendererComponent( JTable table,
                                                            Object  value,
                                                            boolean isSelected,
                                                            boolean hasFocus,
                                                            int     row,
                                                            int     column )
            {
                super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

                // The key ID always comes from column 3 of the same row, whatever column is being
                // drawn; the row index is used directly as an index into tableData.
                String  keyID = ( String )PGPKeyPanel.this.tableData[ row ][ 3 ];

                // Column 0's own value is always null, so it is drawn from cacheURLs instead. For
                // example, a row whose key ID has a cached URL shows the icon centered, with the
                // URL as its tooltip; a row without one shows an empty cell with no tooltip.
                if ( column == 0 )
                {
                    super.setText( null );

                    String  url = keyID != null ? ( String )PGPKeyPanel.this.cacheURLs.get( keyID ) : null;

                    super.setIcon( url != null ? icon : null );
                    super.setToolTipText( url );
                    super.setHorizontalAlignment( CENTER );
                }
                else
                {
                    // Text columns show the value left-aligned and repeat it as a tooltip, so long
                    // names and emails stay readable in narrow columns.
                    super.setText( String.valueOf( value ) );
                    super.setIcon( null );
                    super.setToolTipText( value != null ? String.valueOf( value ) : null );
                    super.setHorizontalAlignment( LEFT );
                }

                // The same renderer label is reused for every cell, so each branch resets text,
                // icon, tooltip and alignment to avoid carrying values over from the previous
                // cell.
                return this;
            }
        };

        this.table.setDefaultRenderer( String.class, renderer );

        // Left empty here; popupMenuWillBecomeVisible fills it from the toolbar each time it
        // opens.
        this.popupMenu = new JPopupMenu();

        this.popupMenu.addPopupMenuListener( this );
        GuiUtils.installPopupMenu( this.table , popupMenu );

        this.buttonAdd_I18N.addActionListener( this );
        this.buttonImport_I18N.addActionListener( this );
        this.buttonExport_I18N.addActionListener( this );
        this.buttonManage_I18N.addActionListener( this );
        this.toggleButtonAdjust_I18N.addActionListener( this );
        this.buttonURLEdit_I18N.addActionListener( this );
        this.buttonURLDelete_I18N.addActionListener( this );

        // An empty array with four columns per row makes getRowCount return 0 until setKeys
        // supplies rows.
        this.tableData = new Object[ 0 ][ this.tableClasses.length ];

        // With no rows selected, the URL edit and delete buttons start disabled.
        updateButtons();
    }

    @Override
    protected void finalize()
        throws Throwable
    {
        // Both caches are emptied when the panel is collected.
        super.finalize();

        this.cacheKeys.clear();
        this.cacheURLs.clear();
    }

    public synchronized void setKeys( KeyPairInformation[] keys )
    {
        // The selection is saved as key IDs rather than row indices because the rows are rebuilt
        // below and indices may shift.
        final String[]  keyIDs = getSelectedKeyIDs();

        this.cacheKeys.clear();
        // keys must not be null, and each key must have at least one user ID, because the first
        // one is read to split it into a name and an email.
        this.tableData = new Object[ keys.length ][ this.tableClasses.length ];

        for ( int index = 0; index < keys.length; index++ )
        {
            // The formatted ID is the key in both caches and the text in column 3, so every lookup
            // elsewhere formats IDs the same way before comparing.
            final String  keyID = PgpSignatureReader.formatKeyID( keys[ index ].getKeyID() );
            final String  user  = keys[ index ].getUserIDs()[ 0 ];

            this.tableData[ index ] = new Object[ this.tableClasses.length ];

            this.tableData[ index ][ 0 ] = null;
            this.tableData[ index ][ 1 ] = PgpSignatureReader.getUserName( user );
            this.tableData[ index ][ 2 ] = PgpSignatureReader.getUserEmail( user );
            this.tableData[ index ][ 3 ] = keyID;

            // If two keys format to the same ID, both rows stay in the table but the cache keeps
            // only the later key, so both rows resolve to it.
            this.cacheKeys.put( keyID, keys[ index ] );
        }

        // URLs for keys that are not in the new set are dropped now, so they are not written out
        // later.
        removeArtifactURLs();

        ( ( AbstractTableModel )this.table.getModel() ).fireTableDataChanged();

        // Revalidation and repaint make the table pick up the new row count and the column 0 icons
        // at once.
        this.table.invalidate();
        this.table.repaint();

        // Keys that are still present are reselected; keys that have gone are dropped from the
        // selection without error.
        setSelectedKeyIDs( keyIDs );

        // Columns are refitted to the new content only while the auto-adjust toggle is pressed.
        if ( this.toggleButtonAdjust_I18N.isSelected() == true )
        {
            GuiUtils.adjustColumnWidths( this.table, 5 );
        }

        // Runs last so that the button states match the restored selection.
        updateButtons();
    }

    /**
     * Drops every cacheURLs entry whose key ID matches no loaded key. For example, with URLs
     * cached for A and B and only A loaded, B's entry is removed. Key IDs are collected first and
     * removed afterwards, so the table is not changed while its keys are being enumerated.
     */
    private void removeArtifactURLs()
    {
        Vector  keys = new Vector( 0 );
        Enumeration  enu = this.cacheURLs.keys();

        while ( enu.hasMoreElements() == true )
        {
            String  key = ( String )enu.nextElement();
            boolean  matches = false;

            Enumeration  enu2 = this.cacheKeys.keys();

            while ( enu2.hasMoreElements() == true )
            {
                // Each loaded key's ID is formatted again, so the comparison uses the same form in
                // which URLs are stored.
                String  keyID1 = PgpSignatureReader.formatKeyID( ( ( KeyPairInformation )this.cacheKeys.get( enu2.nextElement() ) ).getKeyID() );

                if ( keyID1.equals( key ) == true )
                {
                    matches = true;
                    break;
                }
            }

            if ( matches == false )
            {
                keys.addElement( key );
            }
        }

        for ( String key : ( Vector<String> )keys )
        {
            this.cacheURLs.remove( key );
        }

        keys.clear();
    }

    /**
     * Returns the selected rows' keys in ascending row order, or an empty array when nothing is
     * selected; view row indices are used directly as tableData indices.
     */
    public KeyPairInformation[] getSelectedKeys()
    {
        final int[]  rows = this.table.getSelectedRows();
        final KeyPairInformation[]  infos = new KeyPairInformation[ rows.length ];

        for ( int row = 0; row < rows.length; row++ )
        {
            final String  keyID = (String)this.tableData[ rows[ row ] ][ 3 ];

            infos[ row ] = (KeyPairInformation)this.cacheKeys.get( keyID );
        }

        return ( infos );
    }

    /**
     * Same walk as getSelectedKeys but returns the column 3 strings, which is the form
     * setSelectedKeyIDs needs to restore a selection after the rows change.
     */
    public String[] getSelectedKeyIDs()
    {
        final int[]  rows = this.table.getSelectedRows();
        final String[]  keyIDs = new String[ rows.length ];

        for ( int row = 0; row < rows.length; row++ )
        {
            final String  keyID = (String)this.tableData[ rows[ row ] ][ 3 ];

            keyIDs[ row ] = keyID;
        }

        return ( keyIDs );
    }

    /**
     * The selection is cleared and rebuilt row by row. IDs that match no row are ignored, and each
     * added interval fires valueChanged, which refreshes the buttons.
     */
    public synchronized void setSelectedKeyIDs( String[] keyIDs )
    {
        this.table.getSelectionModel().clearSelection();

        for ( int row = 0; row < this.tableData.length; row++ )
        {
            final String  keyID = (String)this.tableData[ row ][ 3 ];

            if ( ArrayUtils.contains( keyID, keyIDs ) == true )
            {
                this.table.getSelectionModel().addSelectionInterval( row, row );
            }
        }
    }

    /**
     * Returns the live URL table itself, so a caller that changes it changes what the panel shows
     * and stores.
     */
    public Hashtable getURLCache()
    {
        return ( this.cacheURLs );
    }

    public void updateButtons()
    {
        // selected means at least one row; single means exactly one, which URL editing requires.
        final int[]  rows = this.table.getSelectedRows();

        final boolean  selected = rows.length >= 1;
        final boolean  single   = rows.length == 1;

        // count is the number of selected keys that have a URL. For example, with three rows
        // selected and one of them having a URL, count is 1, so delete is enabled and edit is not.
        final KeyPairInformation[]  keys = getSelectedKeys();

        int  count = 0;

        for ( KeyPairInformation key : keys )
        {
            final String  keyID = PgpSignatureReader.formatKeyID( key.getKeyID() );

            if ( this.cacheURLs.containsKey( keyID ) == true )
            {
                count++;
            }
        }

        // The controller can be null; in that case all four toolbar buttons are disabled.
        // Otherwise each button copies the enabled state of the matching controller menu item.
        final PGPKeyDialogController  controller = AppContext.getMainFrame().getDialogs().getPGPKeyDialogController();

        this.buttonAdd_I18N.setEnabled( controller != null ? controller.getMenuItemPGPNew().isEnabled() : false );
        this.buttonImport_I18N.setEnabled( controller != null ? controller.getMenuItemPGPImport().isEnabled() : false );
        this.buttonExport_I18N.setEnabled( controller != null ? controller.getMenuItemPGPExport().isEnabled() : false );
        this.buttonManage_I18N.setEnabled( controller != null ? controller.getMenuItemPGPManage().isEnabled() : false );

        this.buttonURLEdit_I18N.setEnabled( single );
        // Delete is only offered when at least one selected key has a URL to remove.
        this.buttonURLDelete_I18N.setEnabled( selected == true && count >= 1 );
        this.toggleButtonAdjust_I18N.setEnabled( true );
    }

    //-------------------
    // Unit  members
    //-------------------

    @Override
    public void configureUnit( String id, Configuration config )
    {
        // Restores the table state and the auto-adjust toggle from config under the unit id, using
        // the same "table" and "toggleButtonAdjust" suffixes that storeUnit writes.
        ConfigurableUnitUtils.configureTable( id, config, this.table, "table" );
        ConfigurableUnitUtils.configureButton( id, config, this.toggleButtonAdjust_I18N, "toggleButtonAdjust" );
    }

    @Override
    public void storeUnit( String id, Configuration config )
    {
        ConfigurableUnitUtils.storeTable( id, config, this.table, "table" );
        ConfigurableUnitUtils.storeButton( id, config, this.toggleButtonAdjust_I18N, "toggleButtonAdjust" );
    }

    @Override
    public void unitRegistered( ApplicationContext context, String id )
    {
    }

    @Override
    public void unitUnregistered( ApplicationContext context, String id )
    {
    }

    // <-- Unit  members

    //-------------------
    // PGPKeyPanel  members
    //-------------------

    public JTable getTable()
    {
        return ( this.table );
    }

    /**
     * Reads the layout that storeToTemplate writes: id.urls.count with 1-based id.urls.N.keyid and
     * id.urls.N.url pairs, then id.keys.count with 1-based id.keys.N key IDs. Existing URLs are
     * discarded first, and an entry that fails to read is skipped.
     */
    public void loadFromTemplate( String id, Configuration config )
    {
        this.cacheURLs.clear();

        int  urls = config.getInt( id + ".urls.count" , 0 );

        for ( int index = 0; index < urls; index++ )
        {
            try
            {
                String  keyID = ( String )config.getObject( id + ".urls." + ( index + 1 ) + ".keyid" , String.class );
                String  url   = ( String )config.getObject( id + ".urls." + ( index + 1 ) + ".url" , String.class );

                this.cacheURLs.put( keyID, url );
            }
            catch ( Exception exception )
            {
                // Ignore...
            }
        }

        // Only rows already loaded by setKeys can be selected, so this must run after setKeys.
        // URLs loaded here for keys that are not loaded stay cached until the next setKeys or
        // storeToTemplate prunes them.
        String[]  keyids = new String[ 0 ];
        int       keys   = config.getInt( id + ".keys.count" , 0 );

        for ( int index = 0; index < keys; index++ )
        {
            try
            {
                keyids = ( String[] )ArrayUtils.add( keyids, ( String )config.getObject( id + ".keys." + ( index + 1 ) , String.class ) );
            }
            catch ( Exception exception )
            {
                // Ignore...
            }
        }

        setSelectedKeyIDs( keyids );
    }

    /**
     * Reads the same template layout without needing a panel. URL pairs are added to the given
     * cache without clearing it, so a repeated key ID overwrites the older URL; a null cache skips
     * URLs. Entries that fail to read are left out, so the returned array can be shorter than
     * id.keys.count.
     */
    public static String[] getKeysFromTemplate( String id, Configuration config, Hashtable cache )
    {
        if ( cache != null )
        {
            int  urls = config.getInt( id + ".urls.count" , 0 );

            for ( int index = 0; index < urls; index++ )
            {
                try
                {
                    String  keyID = ( String )config.getObject( id + ".urls." + ( index + 1 ) + ".keyid" , String.class );
                    String  url   = ( String )config.getObject( id + ".urls." + ( index + 1 ) + ".url" , String.class );

                    cache.put( keyID, url );
                }
                catch ( Exception exception )
                {
                    // Ignore...
                }
            }
        }

        String[]  keyids = new String[ 0 ];
        int       keys   = config.getInt( id + ".keys.count" , 0 );

        for ( int index = 0; index < keys; index++ )
        {
            try
            {
                keyids = ( String[] )ArrayUtils.add( keyids, ( String )config.getObject( id + ".keys." + ( index + 1 ) , String.class ) );
            }
            catch ( Exception exception )
            {
                // Ignore...
            }
        }

        return ( keyids );
    }

    public void storeToTemplate( String id, Configuration config )
    {
        // Only the currently selected keys are saved as the template's key list.
        storeToTemplate( id, config, getSelectedKeys() );
    }

    protected void storeToTemplate( String id, Configuration config, KeyPairInformation[] keys )
    {
        // Key IDs are written formatted and numbered from 1. For example, two selected keys give
        // id.keys.count = 2, id.keys.1 and id.keys.2.
        config.setInt( id + ".keys.count", keys.length );

        for ( int index = 0; index < keys.length; index++ )
        {
            config.setObject( id + ".keys." + ( index + 1 ), PgpSignatureReader.formatKeyID( keys[ index ].getKeyID() ) );
        }

        // Pruning first makes the stored URL count equal the number of pairs written below.
        removeArtifactURLs();

        // Every cached URL is written, not only those of selected keys. Entries numbered above the
        // new count from an earlier store stay in the configuration, but readers stop at the
        // count.
        config.setInt( id + ".urls.count", this.cacheURLs.size() );

        // The URL numbering follows the Hashtable's enumeration order, not the table's row order;
        // readers only rely on each keyid and url pair sharing a number.
        int  index  = 1;
        Enumeration  enumeration = this.cacheURLs.keys();

        while ( enumeration.hasMoreElements() == true )
        {
            String  keyID = ( String )enumeration.nextElement();

            config.setObject( id + ".urls." + index + ".keyid", keyID );

            config.setObject( id + ".urls." + index + ".url", this.cacheURLs.get( keyID ) );

            index++;
        }
    }

    // <-- PGPKeyPanel  members

    //-------------------
    // PGPKeyPanel  protected members
    //-------------------

    protected JPanel getURLPanel()
    {
        return ( this.panelURL );
    }

    public JToggleButton getButtonAutoAdjust()
    {
        return ( this.toggleButtonAdjust_I18N );
    }

    // <-- PGPKeyPanel  protected members

    //-------------------------
    // Generated methods
    //-------------------------

   private void initComponents()
    {
        // Lays the panel out in three rows: the toolbar at its preferred height, the table filling
        // the remaining space, and the URL row at its preferred height.
        this.toolBar = new JToolBar();
        this.buttonAdd_I18N = new JButton();
        this.buttonImport_I18N = new JButton();
        this.buttonExport_I18N = new JButton();
        this.buttonManage_I18N = new JButton();
        this.toggleButtonAdjust_I18N = new JToggleButton();
        this.scrollPane = new JScrollPane();
        this.table = new JTable();
        this.panelURL = new JPanel();
        this.labelURL_I18N = new JLabel();
        JToolBar bar = new JToolBar();
        this.buttonURLEdit_I18N = new JButton();
        this.buttonURLDelete_I18N = new JButton();

        this.setName("this"); // NOI18N
        this.setLayout(new TableLayout(new double[][] {{TableLayout.FILL},
            {TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED}}));

        this.toolBar.setFloatable(false);
        this.toolBar.setRollover(true);
        this.toolBar.setName("toolBar"); // NOI18N

        this.buttonAdd_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/add2_16.png")));
        this.buttonAdd_I18N.setToolTipText("Create new PGP key");
        // actionPerformed tells buttons apart by comparing these action command strings, so each
        // command must be unique within the panel.
        this.buttonAdd_I18N.setActionCommand("add");
        this.buttonAdd_I18N.setName("buttonAdd_I18N"); // NOI18N
        this.toolBar.add(this.buttonAdd_I18N);

        this.buttonImport_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/folder_16.png")));
        this.buttonImport_I18N.setToolTipText("Import keys");
        this.buttonImport_I18N.setActionCommand("import");
        this.buttonImport_I18N.setName("buttonImport_I18N"); // NOI18N
        this.toolBar.add(this.buttonImport_I18N);

        this.buttonExport_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/disk_blue_16.png")));
        this.buttonExport_I18N.setToolTipText("Export keys");
        this.buttonExport_I18N.setActionCommand("export");
        this.buttonExport_I18N.setName("buttonExport_I18N"); // NOI18N
        this.toolBar.add(this.buttonExport_I18N);

        this.buttonManage_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/key1_16.png")));
        this.buttonManage_I18N.setToolTipText("Manage PGP keys");
        this.buttonManage_I18N.setActionCommand("manage");
        this.buttonManage_I18N.setName("buttonManage_I18N"); // NOI18N
        this.toolBar.add(this.buttonManage_I18N);

        this.toggleButtonAdjust_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/layout_vertical_16.png")));
        this.toggleButtonAdjust_I18N.setToolTipText("Adjust the column widths automatically");
        this.toggleButtonAdjust_I18N.setActionCommand("autowidth");
        this.toggleButtonAdjust_I18N.setName("toggleButtonAdjust_I18N"); // NOI18N
        this.toolBar.add(this.toggleButtonAdjust_I18N);

        this.add(this.toolBar, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        this.scrollPane.setToolTipText("Please select one or multiple secret keys to create signatures");
        this.scrollPane.setName("scrollPane"); // NOI18N

        // This three-column placeholder model is replaced by the four-column model in the
        // constructor.
        this.table.setModel(new DefaultTableModel(
            new Object [][] {},
            new String [] {
                "URL", "Name", "eMail"
            }
        ));
        // With auto-resize off, columns keep the widths set in the constructor or by auto-adjust,
        // and the scroll pane scrolls horizontally instead.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.table.setPreferredScrollableViewportSize(new Dimension(100, 100));
        this.table.setName("table"); // NOI18N
        this.scrollPane.setViewportView(this.table);

        this.add(this.scrollPane, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        this.panelURL.setBorder(new EmptyBorder(5, 0, 5, 0));
        this.panelURL.setName("panelURL"); // NOI18N
        // The URL row holds the label, then the URL toolbar, then a filler column that takes up
        // the remaining width.
        this.panelURL.setLayout(new TableLayout(new double[][] {{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
            {TableLayout.PREFERRED}}));
        ((TableLayout)this.panelURL.getLayout()).setHGap(5);
        ((TableLayout)this.panelURL.getLayout()).setVGap(5);

        this.labelURL_I18N.setText("Key URL");
        this.labelURL_I18N.setName("labelURL_I18N"); // NOI18N
        this.panelURL.add(this.labelURL_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        bar.setFloatable(false);
        bar.setName("toolBarURL"); // NOI18N

        this.buttonURLEdit_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/pencil2_16.png")));
        this.buttonURLEdit_I18N.setToolTipText("Edit the URL for the selected PGP key");
        this.buttonURLEdit_I18N.setActionCommand("Edit URL");
        this.buttonURLEdit_I18N.setName("buttonURLEdit_I18N"); // NOI18N
        bar.add(this.buttonURLEdit_I18N);

        this.buttonURLDelete_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/delete2_16.png")));
        this.buttonURLDelete_I18N.setToolTipText("Delete the URL for the selected PGP key");
        this.buttonURLDelete_I18N.setActionCommand("Delete URL");
        this.buttonURLDelete_I18N.setName("buttonURLDelete_I18N"); // NOI18N
        bar.add(this.buttonURLDelete_I18N);

        this.panelURL.add(bar, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

        this.add(this.panelURL, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
    }

    //-------------------------
    // Callbacks
    //-------------------------

    @Override
    public void valueChanged( ListSelectionEvent event )
    {
        // Intermediate events during a drag selection are skipped; only the final selection
        // updates the buttons.
        if ( event.getValueIsAdjusting() == true )
        {
            return;
        }

        String  url = null;

        final KeyPairInformation[]  keys = getSelectedKeys();

        if ( keys.length == 1 )
        {
            final String  keyID = PgpSignatureReader.formatKeyID( keys[ 0 ].getKeyID() );

            url = ( String )this.cacheURLs.get( keyID );
        }

        updateButtons();
    }

    @Override
    public void actionPerformed( ActionEvent event )
    {
        // The handling is queued to run after the current event has finished, so the dialogs
        // opened below do not start inside the button's event handling.
        SwingUtilities.invokeLater(
            () ->
            {
                // The controller is looked up again on each action and may be null, in which case
                // the four key-management commands do nothing.
                final PGPKeyDialogController  controller = AppContext.getMainFrame().getDialogs().getPGPKeyDialogController();

                final String  command = event.getActionCommand();

                if ( command.equals( this.toggleButtonAdjust_I18N.getActionCommand() ) == true )
                {
                    // Turning the toggle off leaves the current widths as they are; only turning
                    // it on refits the columns.
                    if ( this.toggleButtonAdjust_I18N.isSelected() == true )
                    {
                        GuiUtils.adjustColumnWidths( this.table, 5 );
                    }
                }
                else if ( command.equals( this.buttonAdd_I18N.getActionCommand() ) == true )
                {
                    if ( controller != null )
                    {
                        controller.generateKeys();
                    }
                }
                else if ( command.equals( this.buttonImport_I18N.getActionCommand() ) == true )
                {
                    if ( controller != null )
                    {
                        controller.importKeys();
                    }
                }
                else if ( command.equals( this.buttonExport_I18N.getActionCommand() ) == true )
                {
                    if ( controller != null )
                    {
                        controller.exportKeys();
                    }
                }
                else if ( command.equals( this.buttonManage_I18N.getActionCommand() ) == true )
                {
                    if ( controller != null )
                    {
                        controller.editKeys();
                    }
                }
                else if ( command.equals( this.buttonURLEdit_I18N.getActionCommand() ) == true )
                {
                    final KeyPairInformation[]  keys = getSelectedKeys();

                    // Guards against a selection change between enabling the button and this
                    // deferred run.
                    if ( keys.length != 1 )
                    {
                        return;
                    }

                    final String  keyID = PgpSignatureReader.formatKeyID( keys[ 0 ].getKeyID() );
                    final String  url   = (String)this.cacheURLs.get( keyID );

                    final String  ask  = AppContext.getString( PGPKeyPanel.class, "ASK_URL_EDIT" );
                    final String  hint = AppContext.getString( PGPKeyPanel.class, "HINT_URL_EDIT" );

                    final InputDialog  dialog = InputDialog.createDefaultDialog( this, this.buttonURLEdit_I18N.getIcon(), ask, hint );

                    // Empty input is accepted because clearing the field is how a URL is removed.
                    dialog.setEmptyAllowed( true );
                    dialog.setHelpID( AppContext.getProperty( "DIGESTER_HELP_ID_GENERATE_URL_EDIT" ) );
                    // The dialog starts with the current URL, or no text when the key has none.
                    dialog.setInputText( url, true );
                    dialog.allowEscapeOnKeyStroke( KeyEvent.VK_ESCAPE );

                    AppContext.getMainFrame().prepareDialog( dialog );
                    dialog.setSize( new Dimension( 440, 220 ) );

                    final String  dialogId = "GenerateURLEditDialog";

                    // The dialog is registered under a fixed id only while the modal execute call
                    // is running.
                    AppContext.registerDialog( dialogId, dialog );

                    final int  button = dialog.execute();

                    AppContext.unregisterDialog( dialogId );

                    // 2 = cancelled, -1 = closed
                    if ( button == 2 || button == -1 )
                    {
                        return;
                    }

                    final String  line = dialog.getInput();

                    // Unchanged input returns early, skipping the refresh.
                    if ( line.equals( url ) == true )
                    {
                        return;
                    }
                    else if ( line.trim().isEmpty() == true )
                    {
                        this.cacheURLs.remove( keyID );
                    }
                    else
                    {
                        this.cacheURLs.put( keyID, line );
                    }

                    // The selection is saved here because the data-change event below clears it.
                    final String[]  selectedIDs = getSelectedKeyIDs();

                    ( ( AbstractTableModel )this.table.getModel() ).fireTableDataChanged();

                    // The full data-change event also clears the table selection, so it is
                    // restored before updateButtons runs.
                    this.table.invalidate();
                    this.table.repaint();

                    setSelectedKeyIDs( selectedIDs );

                    if ( this.toggleButtonAdjust_I18N.isSelected() == true )
                    {
                        GuiUtils.adjustColumnWidths( this.table, 5 );
                    }

                    updateButtons();
                }
                else if ( command.equals( this.buttonURLDelete_I18N.getActionCommand() ) == true )
                {
                    // URLs are removed for every selected key; keys without a URL are unaffected.
                    final KeyPairInformation[]  keys = getSelectedKeys();

                    for ( KeyPairInformation key : keys )
                    {
                        final String  keyID = PgpSignatureReader.formatKeyID( key.getKeyID() );

                        this.cacheURLs.remove( keyID );
                    }

                    final String[]  selectedIDs = getSelectedKeyIDs();

                    ( ( AbstractTableModel )this.table.getModel() ).fireTableDataChanged();

                    this.table.invalidate();
                    this.table.repaint();

                    setSelectedKeyIDs( selectedIDs );

                    if ( this.toggleButtonAdjust_I18N.isSelected() == true )
                    {
                        GuiUtils.adjustColumnWidths( this.table, 5 );
                    }

                    updateButtons();
                }
            }
          );
    }

    @Override
    public void popupMenuCanceled( PopupMenuEvent event )
    {
    }

    @Override
    public void popupMenuWillBecomeInvisible( PopupMenuEvent event )
    {
    }

    @Override
    public void popupMenuWillBecomeVisible( PopupMenuEvent event )
    {
        // The menu is rebuilt on every opening, so it mirrors the toolbar buttons' current enabled
        // state.
        this.popupMenu.removeAll();

        // Each time, the button names set in initComponents are replaced with the localized ITEM_
        // texts just before the toolbar is copied into the menu.
        this.buttonAdd_I18N.setName( AppContext.getString( this.getClass(), "ITEM_NEW" ) );
        this.buttonImport_I18N.setName( AppContext.getString( this.getClass(), "ITEM_IMPORT" ) );
        this.buttonExport_I18N.setName( AppContext.getString( this.getClass(), "ITEM_EXPORT" ) );
        this.buttonManage_I18N.setName( AppContext.getString( this.getClass(), "ITEM_MANAGE" ) );

        GuiUtils.copyToolBarToPopupMenu( this.popupMenu, this.toolBar, true );
    }

}
