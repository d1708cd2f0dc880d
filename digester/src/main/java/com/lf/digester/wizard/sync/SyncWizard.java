package com.lf.digester.wizard.sync;

import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingUtils;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.status.MessageType;
import com.lf.commons.util.ObjectTable;
import com.lf.commons.wizard.WizardDialog;
import com.lf.commons.wizard.page.ComboChooserPage;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.generate.GenerateOptionsWindow;
import com.lf.digester.docking.sync.SyncWindow;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.net.URL;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import lombok.SneakyThrows;

/**
 * The sync wizard
 */
public class SyncWizard extends WizardDialog {

	// PROPERTIES
	// ==========
	/** The page for sources list */
	protected ComboChooserPage pageSources = null;

	/** The page for targets list */
	protected ComboChooserPage pageTargets = null;

	/** The generating page */
	protected GeneratePage pageGenerate = null;

	/** The options page */
	protected OptionsPage pageOptions = null;
	
	/** The window containing the compression templates */
	protected GenerateOptionsWindow generateWindow = null;
	
	/** The current compression template */
	protected String currentTemplate = null;
		
	/** The window containing the sync templates */
	protected SyncWindow syncWindow = null;

	/** The sync mapping */
	protected Configuration syncMapping = null;

	/** The cache of compression templates */
	protected ObjectTable cacheTemplates = null;

	// CODE
	// ====
	/**
	 * Default constructor
	 */
	@Localized ( values = {
		@MessageEntry (id = "TITLE",
					message = "Sync Wizard"),
		@MessageEntry (id = "TITLE_SOURCES_PAGE", 
					message = "Please choose the source files and/or directories to be transferred"),
		@MessageEntry (id = "OVERVIEW_SOURCES_PAGE", 
					message = "Source entries"),
		@MessageEntry (id = "TITLE_TARGETS_PAGE", 
					message = "Please choose the target files and/or directories to be synchronized"),
		@MessageEntry (id = "MSG_FINISH", 
					message = "The new sync mapping has been activated, please click the \"Synchronize\" button to start"),
		@MessageEntry (id = "OVERVIEW_TARGETS_PAGE", 
					message = "Target entries"),
		@MessageEntry (id = "TARGET_NAME",
					message = "Targets"),
		@MessageEntry (id = "NEW_TEMPLATE", 
					message = "<My Sync%index%>"),
	} )
	@SneakyThrows
	public SyncWizard () {
		super ();
		// Allowed only at design time; at run time it throws InstantiationException, which
		// SneakyThrows lets through without a throws clause.
		if (!Beans.isDesignTime())
			throw new InstantiationException ("Do not use this constructor!");
	}

	/**
	 * Custom constructor
	 * 
	 * @param parent
	 *            the parent component
	 */
	public SyncWizard ( Frame parent ) {
		// Construction
		super (parent);
		DockingManager manager = AppContext.getInstance().getMainFrame().getDockingManager();
		generateWindow = (GenerateOptionsWindow)manager.findFirstBestWindow(GenerateOptionsWindow.class);
		syncWindow = (SyncWindow)manager.findFirstBestWindow(SyncWindow.class);
		// Both windows are required because finish writes templates into each, so the wizard fails
		// at construction rather than at finish.
		if ((generateWindow == null) || (syncWindow == null))
			throw new IllegalArgumentException("Both the GenerateOptionsWindow and the SyncWindow are required");
		cacheTemplates = new ObjectTable ( 0 );
		// Dialog title and icon
		super.setTitle ( AppContext.getMessage ( SyncWizard.class, "TITLE" ) );		
		URL resource = SyncWizard.class.getResource("/com/lf/digester/resource/replace2_16.png");
		// getResource returns null if the icon is not on the classpath, and toString then throws.
		super.setIconImage( ((ImageIcon)ImageLoader.getInstance().request(resource.toString())).getImage());
	    // Sources page
		pageSources = new ComboChooserPage();
		pageSources.setTitle ( AppContext.getMessage ( SyncWizard.class, "TITLE_SOURCES_PAGE" ) );
		pageSources.setOverviewText ( AppContext.getMessage (  SyncWizard.class, "OVERVIEW_SOURCES_PAGE" ) );
		pageSources.setFileSelectionMode (JFileChooser.FILES_AND_DIRECTORIES);				
		pageSources.setMultiSelectionEnabled (true);
		pageSources.setStatusBar ( super.statusBar );		
		// Targets page
		pageTargets = new ComboChooserPage();
		pageTargets.setTitle ( AppContext.getMessage ( SyncWizard.class, "TITLE_TARGETS_PAGE" ) );
		pageTargets.setOverviewText ( AppContext.getMessage (  SyncWizard.class, "OVERVIEW_TARGETS_PAGE" ) );
		pageTargets.setFileSelectionMode (JFileChooser.FILES_AND_DIRECTORIES);				
		pageTargets.setMultiSelectionEnabled (true);
		pageTargets.setStatusBar ( super.statusBar );
		// Get the binding connections
		VFSSessionWindow window = DockingUtils.getVFSSessionWindow(manager);
		// Without a VFS session window, both chooser pages are disabled instead of getting
		// connections.
		if (window != null) {
			// Get two combos, one is the source combo, the other is the target combo
			VFSConnection connection = window.getSelectedComboConnection();
			Vector list = VFSLibSettings.getManagerNetwork().getConnections();
			pageSources.setDockingManager(manager);
			pageTargets.setDockingManager(manager);
			pageSources.setConnections(list);
			pageTargets.setConnections(list);
			// Both pages start on the connection selected in the session window; with none
			// selected they keep their defaults.
			if (connection != null) {
				pageSources.setSelectedConnection(connection);
				pageTargets.setSelectedConnection(connection);
			}
		} else {
			 pageSources.setEnabled(false);
			 pageTargets.setEnabled(false);
		}
		generateWindow = (GenerateOptionsWindow)manager.findFirstBestWindow(GenerateOptionsWindow.class);
		syncWindow = (SyncWindow)manager.findFirstBestWindow(SyncWindow.class);
	    // Compression options
		pageGenerate = new GeneratePage( this );
		// Option page
		pageOptions = new OptionsPage( this );
		// Linking the pages
	 	pageSources.setNextPage(pageTargets);
	 	// Page order is sources, targets, generate, options; the null next page makes options the
	 	// last page.
	 	pageTargets.setNextPage(pageGenerate);
		pageGenerate.setNextPage ( pageOptions );
		pageOptions.setNextPage ( null );
		// Action listeners
		super.buttonFinish_I18N.addActionListener ( new ActionListener() {
			public void actionPerformed ( ActionEvent event ) {
				finish ();
			}
		} );
		// Start with the page 1
		super.setStartingPage ( pageSources );
	}

	/**
	 * Free the resources
	 */
	protected void finalize () {
		// Free superclass
		super.finalize ();
		// Free the resources
		if ( cacheTemplates != null )
			cacheTemplates.clear();
	}

	/**
	 * @return if the execution of this wizard has been terminated, then its configuration object 
	 * is hold in the returned value, otherwise if the execution was canceled, null is returned.
	 */
	public Configuration getConfiguration () {
		// Only exit button 1 counts as a completed run; any other exit value yields null instead
		// of a configuration.
		if ( super.getExitButton() != 1 )
			return null;
		Configuration result = new Configuration();
		Configuration auxiliary = null;
		// Regardless of the GenerateWindow, here we have global informations like the list of selected files
		result.setObject ( "pageSources.SELECTION", pageSources.getConfiguration().getObject ( "SELECTION", String[].class ) );
		result.setObject ( "pageTargets.SELECTION", pageTargets.getConfiguration().getObject ( "SELECTION", String[].class ) );
		// Then get the values from the template and subpages
		auxiliary = pageGenerate.getConfiguration();
		// The generate page's variables are stored under the "pageFormat." prefix, not
		// "pageGenerate.", so readers of this configuration must use that prefix.
		ConfigUtils.copyVariables(auxiliary, result, "pageFormat." );
		auxiliary = pageOptions.getConfiguration();
		ConfigUtils.copyVariables(auxiliary, result, "pageOptions." );
		return result;
	}

	/**
	 * Configure the wizard and its pages
	 * 
	 * @param context
	 *            the configuration key prefix
	 * @param config
	 *            the configuration object
	 */
	public void configureUnit ( String context, Configuration config ) {
		super.configureUnit(context, config);
		// Suffixes must match those in storeUnit; for context "sync" the sources page uses
		// "sync.sources".
		pageSources.configureUnit(context + ".sources", config);
		pageTargets.configureUnit(context + ".targets", config);
		pageGenerate.configureUnit( context + ".generate", config);
		pageOptions.configureUnit( context + ".options", config);
	}

	/**
	 * Store the wizard and its pages
	 * 
	 * @param context
	 *            the configuration key prefix
	 * @param config
	 *            the configuration object
	 */
	public void storeUnit ( String context, Configuration config ) {
		super.storeUnit(context, config);
		// Suffixes mirror configureUnit so stored values load back into the same pages.
		pageSources.storeUnit(context + ".sources", config);
		pageTargets.storeUnit(context + ".targets", config);
		pageGenerate.storeUnit( context + ".generate", config);
		pageOptions.storeUnit( context + ".options", config);
	}

	/**
	 * Notification of a component which has been added
	 * 
	 * @param context
	 *            the application context
	 * @param component
	 *            the component which has been added
	 */
	public void unitRegistered ( ApplicationContext context, String component ) {
	}

	/**
	 * Notification of a component which has been removed
	 * 
	 * @param context
	 *            the application context
	 * @param component
	 *            the component which has been removed
	 */
	public void unitUnregistered ( ApplicationContext context, String component ) {
	}

	/**
	 * Reset the interior page
	 */
	public void reset () {
		// Free all the data
		currentTemplate = null;
		syncMapping = null;
		if ( cacheTemplates != null )
			cacheTemplates.clear();
		// Clearing the cache above discards unsaved template edits before the template panel is
		// rebuilt.
		pageGenerate.templatePanel.removeItemListener(pageGenerate);
		pageGenerate.templatePanel.removeAllTemplates();
		// Component graphics initialization
		pageOptions.panelKeys.getTable().getSelectionModel().clearSelection();
	}

	/**
	 * Update a template by setting it with the values from the corresponding page.
	 *  
	 * @param templateKey the template key
	 */
	protected void updateTemplate ( String templateKey ) {
		AppContext.log ( Level.FINE, "updateTemplate() id=" + templateKey );
		// The key must already have an entry in cacheTemplates; a null entry makes the setBoolean
		// calls below fail.
		Configuration template = (Configuration)cacheTemplates.get ( templateKey );		
		pageGenerate.storeTemplate( template );
		pageOptions.storeTemplate( template );
		// Before saving, we need to sanitize the configuration
		boolean checkBoxIntermediatesSelected = pageGenerate.checkBoxIntermediates_I18N.isSelected();
		// The intermediates checkbox picks exactly one of the two radio flags and linear is always
		// off: checked gives NoIntermediates=false, Exponential=true; unchecked gives the reverse.
		template.setBoolean( "radioButtonNoIntermediates", !checkBoxIntermediatesSelected );
		template.setBoolean( "radioButtonLinear", false );
		template.setBoolean( "radioButtonExponential", checkBoxIntermediatesSelected );
		// GNU and BSD targets share one skip-timestamp flag, which is set if either is selected.
		template.setBoolean( "checkBoxSkipTimestampGNUBSD", 
				pageGenerate.checkBoxGNUTarget_I18N.isSelected() || pageGenerate.checkBoxBSDTarget_I18N.isSelected() );
		template.setBoolean( "checkBoxSkipTimestampPGP", pageGenerate.checkBoxPGPTarget_I18N.isSelected() );
		template.setBoolean( "checkBoxSkipTimestampXML", pageGenerate.checkBoxXMLTarget_I18N.isSelected() );
		// Either XML option turns on all three XML-related flags below; with neither selected, all
		// three are false.
		boolean xmlFormatsSelected = pageGenerate.checkBoxXMLTarget_I18N.isSelected() || pageGenerate.checkBoxXMLDir_I18N.isSelected();
		template.setBoolean( "checkBoxSkipEntrySizeXML", xmlFormatsSelected );
		template.setBoolean( "checkBoxSkipEntryTimestampXML", xmlFormatsSelected );
		template.setBoolean( "checkBoxRefreshIgnoreMissing", xmlFormatsSelected );
		// Finally the template is saved in the cache session
		cacheTemplates.put( templateKey, template );
	}

	/**
	 * Save the settings and load them for a new template
	 */
	protected void changeTemplate () {
		// The outgoing template is saved only when one was already current and the selection
		// differs, so the first selection loads without saving anything.
		String newTemplate = pageGenerate.templatePanel.getSelectedTemplate();
		// If it's really changed, update the old
		if ( currentTemplate != null )
			if ( !currentTemplate.equals( newTemplate ) )
				updateTemplate( currentTemplate );
		// Swap the template configurations
		currentTemplate = newTemplate;
		Configuration template = (Configuration)cacheTemplates.get( currentTemplate );
		pageGenerate.loadTemplate();
		pageOptions.loadTemplate();
	}

	/**
	 * Handle the finish button
	 */
	final void finish () {
		// Runs on the event thread, as it changes the windows' templates, and before the Finish
		// button closes the wizard: while the wizard shows, the Sync window asks nothing.
		// First save the last template
		String key = pageGenerate.templatePanel.getSelectedTemplate();
		// With no template selected, finish does nothing: no templates are saved and no status
		// message appears.
		if( key == null)
			return;
		// Puts the sanitized template back into the cache, so it must run before the cache lookup
		// below.
		updateTemplate( key );
		Configuration template = (Configuration)cacheTemplates.get( key );
		// Save the generate options template
		if (generateWindow.getTemplate(key, false) != null)
			generateWindow.updateTemplate(key, template);
		else
			generateWindow.addTemplate(key, template );
		// Selected after the add or update, so the key always exists in the window.
		generateWindow.setSelectedTemplate( key );
		// Create a temporary compression configuration, which is applied on every synchronization
		Object [] sources = pageSources.getSelectedFiles();
		Object [] targets = pageTargets.getSelectedFiles();
		Configuration syncConfig = syncWindow.mapToSyncOptions(template, key, 
				pageGenerate.checkBoxRefresh_I18N.isSelected(), sources, targets, AppContext.getMessage( this.getClass(), "TARGET_NAME" ) );
		// Save the sync templates
		key = pageGenerate.textFieldName_I18N.getText();
		// The key now holds the name typed in textFieldName_I18N, so the sync template can be
		// named differently from the compression template it references.
		if (syncWindow.getTemplate(key, false) != null)
			syncWindow.updateTemplate(key, syncConfig);
		else
			syncWindow.addTemplate(key, syncConfig );
		syncWindow.setSelectedTemplate( key );
		// Show the sync template window
		if (DockingManager.isAutomatic(syncWindow))
			try {
				syncWindow.getDockingManager().showWindow(syncWindow);
			} catch (Exception e) {
				// TODO HANDLE ME!
			}
		// Display a little status message with the sync mission completed
		String info = AppContext.getMessage( this.getClass(), "MSG_FINISH" );
		AppContext.getInstance().getMainFrame().getDockingManager().getStatusBar().showMessage( info, MessageType.INFO, 15000 );
	}

}
