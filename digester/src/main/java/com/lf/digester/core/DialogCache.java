/*
 * Lazily builds, caches and disposes the application's dialogs and frames through a shared object
 * cache. The constructor registers the cache and seeds one empty entry per identifier. request
 * builds a window on its first use, sizes it, centres it and registers it with the settings, then
 * returns that same instance while the entry still holds it. canRelease lets a window go only when
 * it is neither visible nor showing, and cleanup unregisters its settings name and disposes it.
 * buildProperties and getInfoText assemble the property list and license text for the status
 * dialog, and the small static helpers expose the title, build and icon resources.
 */
package com.lf.digester.core;

import com.lf.commons.dialog.CaptureFrame;
import com.lf.commons.dialog.DialogUtils;
import com.lf.commons.dialog.EvaluationDialog;
import com.lf.commons.dialog.OptionsDialog;
import com.lf.commons.dialog.RegisterDialog;
import com.lf.commons.dialog.ReleaseNotes;
import com.lf.commons.dialog.ReleaseNotesDialog;
import com.lf.commons.dialog.StatusDialog;
import com.lf.commons.dialog.VFSNetMonitor;
import com.lf.commons.dialog.status.AboutTab;
import com.lf.commons.dialog.status.ApplicationTab;
import com.lf.commons.dialog.status.ArgumentTab;
import com.lf.commons.dialog.status.CronTab;
import com.lf.commons.dialog.status.EncodingTab;
import com.lf.commons.dialog.status.FactoryTab;
import com.lf.commons.dialog.status.FontTab;
import com.lf.commons.dialog.status.JavaTab;
import com.lf.commons.dialog.status.LookAndFeelTab;
import com.lf.commons.dialog.status.OSTab;
import com.lf.commons.dialog.status.ThreadTab;
import com.lf.commons.dialog.status.UIDefaultsTab;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.i18n.Language;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.util.CacheEntry;
import com.lf.commons.util.CacheManager;
import com.lf.commons.util.ObjectCache;
import com.lf.commons.util.ProductInfo;
import com.lf.commons.util.ExpirationPolicy;
import com.lf.commons.core.ReleaseNotesStore;
import com.lf.commons.help.HelpDialog;
import com.lf.digester.dialog.DigesterOptionsDialog;
import com.lf.digester.gui.DigesterGUI;
import com.lf.digester.gui.MainWindow;
import com.lf.digester.wizard.generate.GenerateWizard;
import com.lf.digester.wizard.sync.SyncWizard;
import com.lf.vfslib.core.VFSLibSettings;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * A factory cache for dialog objects
 */
public class DialogCache extends ObjectCache {

	/**
	 * Cache keys are fully qualified class names, and request, canRelease and cleanup compare ids
	 * against them with equals. A new window therefore needs a constant here, an entry in the
	 * constructor and a branch in each of those three methods.
	 */
	public static final String statusDialogId           = StatusDialog.class.getName();
	public static final String captureFrameId           = CaptureFrame.class.getName();
	public static final String helpDialogId             = HelpDialog.class.getName();
	public static final String generateWizardId         = GenerateWizard.class.getName();
	public static final String releaseNotesDialogId     = ReleaseNotesDialog.class.getName();
	public static final String registerDialogId         = RegisterDialog.class.getName();
	public static final String optionsDialogId          = OptionsDialog.class.getName();
	public static final String syncWizardId             = SyncWizard.class.getName();
	public static final String evaluationDialogId       = EvaluationDialog.class.getName();
	public static final String netMonitorId             = VFSNetMonitor.class.getName();
	
	/**
	 * Shared instance; it stays null until the first getInstance call.
	 */
	protected static DialogCache instance = null;

    /**
     * The annotation declares every message key that this class reads through
     * AppContext.getMessage or getCustomMessage, with its value. The info lines keep their
     * trailing newline because the info text is built by plain concatenation. %type%, %users% and
     * %npgrade% are placeholders that request and getInfoText replace.
     */
    @Localized(entries={
    	@MessageEntry(key="LINE_LICENSE_TYPE",value="%type% for %users% User(s)\n"),
    	@MessageEntry(key="LINE_VISIT_BUY",value="Please visit our website to buy a commercial license\n"),
    	@MessageEntry(key="LINE_NPGRADE",value="Non-Profit Grade %npgrade%%\n"),
    	@MessageEntry(key="LINE_UNREGISTERED",value="This is the Community Edition for non-commercial use only\n"),
    	@MessageEntry(key="LINE_VISIT_GET",value="Please visit our website to get a commercial license\n"),
    	@MessageEntry(key="PROP_USERLOCALE",value="User Locale"),
    	@MessageEntry(key="PROP_LOGLOCALE",value="Log Locale"),
    	@MessageEntry(key="PROP_LOCALES",value="Available Locales"),
    	@MessageEntry(key="PROP_RESTART_URL",value="Restart URL"),
    	@MessageEntry(key="PROP_BASE_URL",value="Base URL"),
    	@MessageEntry(key="PROP_RESTART_EXE",value="Restart Executable"),
    	@MessageEntry(key="PROP_CONFIGDIR",value="Configuration Directory"),
    	@MessageEntry(key="PROP_JVMID",value="JVM Identifier"),
    	@MessageEntry(key="PROP_LOGFILE",value="Log File"),
    	@MessageEntry(key="PROP_LICENSEFILE",value="License File"),
    	@MessageEntry(key="SUPPORT_DATA_CHOOSER_TITLE",value="Status Report"),
    	@MessageEntry(key="EVAL_TITLE",value="Please enter your personal data"),
    	@MessageEntry(key="EVAL_HEADER",value="The evaluation license key is valid for 30 days"),
    	@MessageEntry(key="CATEGORY_COMMONS",value="Commons Framework"), 
    	@MessageEntry(key="CATEGORY_VFSLIB",value="VFSLib Library")
    })
    public DialogCache() {
		// keep track of this object
		CacheManager.register(this);
		// add all dialogs to the cache
		{
			// Each entry starts with a null object, so nothing is built here; request creates the
			// window the first time its id is asked for. Every entry is given the same
			// ExpirationPolicy argument.
			String className = StatusDialog.class.getName();
			CacheEntry entry = new CacheEntry(null, statusDialogId,
					className, new ExpirationPolicy(10), null, 0, 0);
			super.cacheObjectByID.put(statusDialogId, entry);
		}
		{
			String className = CaptureFrame.class.getName();
			CacheEntry entry = new CacheEntry(null, captureFrameId,
					className, new ExpirationPolicy(10), null, 0, 0);
			super.cacheObjectByID.put(captureFrameId, entry);
		}
		{
			String className = HelpDialog.class.getName();
			CacheEntry entry = new CacheEntry(null, helpDialogId, className,
					new ExpirationPolicy(10), null, 0, 0);
			super.cacheObjectByID.put(helpDialogId, entry);
		}
		{
			String className = GenerateWizard.class.getName();
			CacheEntry entry = new CacheEntry(null, generateWizardId, className,
					new ExpirationPolicy(10), null, 0, 0);
			super.cacheObjectByID.put(generateWizardId, entry);
		}
		{
			String className = ReleaseNotesDialog.class.getName();
			CacheEntry entry = new CacheEntry(null, releaseNotesDialogId, className,
					new ExpirationPolicy(10), null, 0, 0);
			super.cacheObjectByID.put(releaseNotesDialogId, entry);
		}
		{
			String className = RegisterDialog.class.getName();
			CacheEntry entry = new CacheEntry(null, registerDialogId, className,
					new ExpirationPolicy(10), null, 0, 0);
			super.cacheObjectByID.put(registerDialogId, entry);
		}
		{
			String className = OptionsDialog.class.getName();
			CacheEntry entry = new CacheEntry(null, optionsDialogId, className,
					new ExpirationPolicy(10), null, 0, 0);
			super.cacheObjectByID.put(optionsDialogId, entry);
		}
		{
			String className = SyncWizard.class.getName();
			CacheEntry entry = new CacheEntry(null, syncWizardId, className,
					new ExpirationPolicy(10), null, 0, 0);
			super.cacheObjectByID.put(syncWizardId, entry);
		}
		{
			String className = EvaluationDialog.class.getName();
			CacheEntry entry = new CacheEntry(null, evaluationDialogId, className,
					new ExpirationPolicy(10), null, 0, 0);
			super.cacheObjectByID.put(evaluationDialogId, entry);
		}
		{
			String className = VFSNetMonitor.class.getName();
			CacheEntry entry = new CacheEntry(null, netMonitorId, className,
					new ExpirationPolicy(10), null, 0, 0);
			super.cacheObjectByID.put(netMonitorId, entry);
		}
		// keep localized texts
		AppContext.registerLocalized(this,DialogCache.class);
	}

	/**
	 * Return an instance of this object.
	 * @return a data cache.
	 */
	public static DialogCache getInstance() {
		// Builds the cache only on the first call, which also registers it with CacheManager and
		// its localized texts. Later calls return the same object.
		if (instance == null)
			instance = new DialogCache();
		return instance;
	}
	
	/**
	 * Request a cache object associated with the given id.
	 * @param id  the object identifier.
	 * @return an object associated with the id, or <code>null</code> if
	 *         the request could not be served.
	 */
	@Override
	public Object request(Object id) {
		// Context, settings and main window are fetched up front because every builder branch
		// below centres its window on the main window, and most register the window with the
		// settings under a fixed name.
		AppContext context = AppContext.getInstance();
		DigesterSettings dialogSettings = context.getSettings();
		MainWindow mainWindow = context.getMainWindow();
		// Ids that the constructor did not seed have no entry and yield null.
		CacheEntry entry = (CacheEntry) super.cacheObjectByID.get(id);
		if (entry == null)
			return null;
		// skip if there is a non-null reference to the actual dialog still present
		if (entry.object != null) {
			if (entry.object instanceof JDialog) {
				// release the dialog in case the RootPaneContaner is different
				// from the one the dialog has been loaded with.
				Window parent = ((JDialog)entry.object).getOwner();
				// A cached dialog whose owner is not the currently active window for the main
				// window is released, so that a dialog is rebuilt below with the right owner.
				// Dialogs with no owner, and cached objects that are not JDialogs, are kept.
				if (parent!=null && parent!=DialogUtils.getActiveWindow(context.getMainWindow())) {
					super.release(id);
				}
			}
			// Checked again because the release above may have cleared the object. If it is gone,
			// control falls through and a fresh window is built.
			if (entry.object != null) {
				// update the entry and return the pending object
				entry.lastAccess = new Date();
				// A reused object counts one more use. A newly built object restarts the count at
				// 1 at the end of this method.
				entry.useCount++;
				return entry.object;
			}
		}
		if (id.equals(statusDialogId)) {
			// The advanced flag is read once here and later decides whether the font, UI defaults,
			// factory and cron tabs are added.
			LicenseState licenseState = context.getLicenseState();
			boolean isAdvanced = licenseState.isAdvanced();
			// build the status dialog
			StatusDialog dialog = new StatusDialog(mainWindow);
			Dimension size = new Dimension(640,520);
			dialog.setSize(size);
			// position the dialog in the center of the parent
			Point location = DialogUtils.centerForWindow(mainWindow, size.width, size.height);
			dialog.setLocation(location);
			dialogSettings.registerWindow("StatusDialog", dialog);
			dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			AppContext.getInstance().addWindow((JDialog)dialog);
			// build tab content
			dialog.setIconImage(mainWindow.getIconImage());
			// about tab
			AboutTab aboutTab = new AboutTab();
			// info
			aboutTab.setTitleText(DigesterGUI.getShortVersion());
			aboutTab.setBuildText(DigesterGUI.getBuildString());
			// The images must be on the classpath, because a missing resource makes getResource
			// return null before toString is called on it.
			URL url = getClass().getResource("/com/lf/digester/resource/check_48.png");
			aboutTab.setIcon((ImageIcon)ImageLoader.getInstance().request(url.toString()));
			url = getClass().getResource("/com/lf/digester/resource/splash.png");
			aboutTab.setSplashIcon((ImageIcon)ImageLoader.getInstance().request(url.toString()));
			// This info text matches getInfoText, except that a non-empty license name is added to
			// the first line.
			StringBuilder buffer = new StringBuilder(0);
			// A license counts as registered only when its properties exist and its status equals
			// OK. Otherwise the two community-edition lines are shown instead.
			if (licenseState.getProperties() != null && 
				licenseState.getStatus().equals("OK")) {
				Properties properties = licenseState.getProperties();
				// A missing type or user count shows as ?, while a blank non-profit grade becomes
				// 0.
				String type  = properties.getProperty("info_type",  "?");
				String users = properties.getProperty("info_users", "?");
				String npGrade = properties.getProperty("product_npgrade");
				if (npGrade!=null && npGrade.trim().isEmpty())
					npGrade = "0";
				String licenseName  = licenseState.getLicenseName();
				String limitsLine = AppContext.getMessage(DialogCache.class, "LINE_LICENSE_TYPE");
				if (licenseName!=null && !licenseName.trim().isEmpty()) {
					// Replaces the first newline of the template with a space, the license name
					// and a newline. With the name Team, the template becomes %type% for %users%
					// User(s) Team plus a newline before the placeholders are filled.
					limitsLine = limitsLine.replaceFirst("([\\n])", " "+licenseName+"\n");
				}
				// With info_type Standard and info_users 5, this appends Standard for 5 User(s),
				// then the license name if there is one, then a newline.
				buffer.append(limitsLine.replaceAll("(%type%)", type).replaceAll("(%users%)", users));
				if (licenseState.isCommercial()) {
					buffer.append(AppContext.getMessage(DialogCache.class, "LINE_VISIT_BUY"));
				} else {
					// The template ends in %npgrade%%, so a grade of 50 yields Non-Profit Grade
					// 50% followed by a newline.
					buffer.append(AppContext.getMessage(DialogCache.class, "LINE_NPGRADE").replaceAll("(%npgrade%)", npGrade));
				}
			} else {
				buffer.append(AppContext.getMessage(DialogCache.class, "LINE_UNREGISTERED"));
				buffer.append(AppContext.getMessage(DialogCache.class, "LINE_VISIT_GET"));
			}
			// The Java version and VM vendor form one line. The edition name follows it with no
			// trailing newline.
			String version = System.getProperty("java.version");
			String vendor  = System.getProperty("java.vm.vendor");
			buffer.append("Java ").append(version).append(" (").append(vendor).append(")\n");
			buffer.append(AppContext.getInstance().getProductInfo().getEditionName());
			aboutTab.setInfoText(buffer.toString());
			dialog.addTab(aboutTab);
			// application tab
			ApplicationTab applicationTab = new ApplicationTab();
			dialogSettings.registerWindow("ApplicationTab", applicationTab);
			// Passing false makes the property labels come from getMessage rather than
			// getCustomMessage.
			Properties applicationProperties = buildProperties(false);
			applicationTab.setProperties(applicationProperties);
			dialog.addTab(applicationTab);
			// encoding tab
			EncodingTab encodingTab = new EncodingTab();
			dialog.addTab(encodingTab);
			dialogSettings.registerWindow("EncodingTab", encodingTab);
			// look & feel tab
			LookAndFeelTab lnfTab = new LookAndFeelTab();
			dialog.addTab(lnfTab);
			dialogSettings.registerWindow("PLAFTab", lnfTab);
			// Operating System
			OSTab osTab = new OSTab();
			dialog.addTab(osTab);
			dialogSettings.registerWindow("OSTab", osTab);
			// Java Settings
			JavaTab javaTab = new JavaTab();
			dialog.addTab(javaTab);
			dialogSettings.registerWindow("JavaTab", javaTab);
			// Current Threads
			ThreadTab threadTab = new ThreadTab();
			dialog.addTab(threadTab);
			dialogSettings.registerWindow("ThreadTab", threadTab);
			// additional tabs for advanced license states
			if (isAdvanced) {
				// Font Settings
				FontTab fontTab = new FontTab();
				// The font, UI defaults, factory and cron tabs appear only for advanced license
				// states. They come after the thread tab and before the argument tab.
				dialog.addTab(fontTab);
				dialogSettings.registerWindow("FontTab", fontTab);
				// UI Defaults
				UIDefaultsTab uiTab = new UIDefaultsTab();
				dialog.addTab(uiTab);
				dialogSettings.registerWindow("UITab", uiTab);
				// Factories
				FactoryTab factoryTab = new FactoryTab();
				dialog.addTab(factoryTab);
				dialogSettings.registerWindow("FactoryTab", factoryTab);
				CronTab cronTab = new CronTab();
				// The cron tab displays the context's cron manager.
				cronTab.setManager(context.getCronManager());
				dialog.addTab(cronTab);
				dialogSettings.registerWindow("CronTab", cronTab);
			}
			// The argument tab is always the last tab and pairs the usage text with the command
			// line arguments held by the context.
			ArgumentTab argTab = new ArgumentTab();
			argTab.setArguments(DigesterGUI.getUsage(), context.getCommandLineArgs());
			dialog.addTab(argTab);
			// The object is stored only after all tabs are added. If building throws, the entry
			// stays empty and the next request starts over.
			entry.object = dialog;
		} else if (id.equals(captureFrameId)) {
			// build the capture dialog
			CaptureFrame dialog = new CaptureFrame();
			Dimension size = new Dimension(450, 350);
			dialog.setSize(size);
			// position the dialog in the center of the parent
			Point location = DialogUtils.centerForWindow(mainWindow, size.width, size.height);
			dialog.setLocation(location);
			dialogSettings.registerWindow("CaptureDialog", dialog);
			dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			// The capture window is a JFrame, not a JDialog, so the owner check at the top of
			// request never releases it.
			AppContext.getInstance().addWindow((JFrame)dialog);
			// build the icon
			{
				URL url = getClass().getResource("/com/lf/digester/resource/check_16.png");
				ImageIcon icon = (ImageIcon)ImageLoader.getInstance().request(url.toString());
				dialog.setIconImage(icon.getImage());
			}
			// attach the docking manager
			dialog.setDockingManager(context.getMainWindow().getDockingManager());
			entry.object = dialog;
		} else if (id.equals(helpDialogId)) {
			try {
				// Help content is found through a JarLocator class whose package is named after
				// the locale string. Any failure to load that class falls back to the eng_US
				// locator.
				String localeName = context.getLocale().toString();
				Class clazz = null;
				try {
					clazz = Class.forName("com.lf.digester.help."+localeName+".JarLocator");
				} catch (Exception e) {
					clazz = Class.forName("com.lf.digester.help.eng_US.JarLocator");
				}
		        // help.hs is resolved relative to the locator class.
		        URL hsURL = clazz.getResource("help.hs");
				HelpSet helpSet = new HelpSet(null, hsURL);
				HelpDialog dialog = new HelpDialog(helpSet);
				// size the dialog
				Dimension size = new Dimension(640,480);
				// Size and modality exclusion are set on the wrapped dialog, while location,
				// divider, icon and key binding go through HelpDialog itself.
				dialog.getDialog().setSize(size.width, size.height);
				// the dialog is not blocked by modal dialogs
				dialog.getDialog().setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
				// position the dialog in the center of the parent
				Point location = DialogUtils.centerForWindow(mainWindow, size.width, size.height);
				dialog.setLocation(location);
				dialog.setDividerLocation(230);
				dialogSettings.registerWindow("HelpDialog", dialog);
				dialog.setIconImage(context.getMainWindow().getIconImage());
				dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
				entry.object = dialog;
			} catch (Exception e) {
				// Any failure while building the help set is reported and leaves the entry empty,
				// so request returns null for the help dialog.
				AppContext.reportError(e);
			}
		} else if (id.equals(generateWizardId)) {
			// build the dialog
			GenerateWizard dialog = new GenerateWizard(context.getMainWindow());
			// The help id is looked up through AppContext from a fixed key.
			dialog.setHelpID(AppContext.getHelpId("DIGESTER_HELP_ID_GENERATE_WIZARD"));
			Dimension size = new Dimension(720,480);
			dialog.setSize(size);
			Point location = DialogUtils.centerForWindow(mainWindow, size.width, size.height);
			dialog.setLocation(location);
			// Both wizards place the divider at 170 and bind Enter and Escape through
			// allowConfirmOnKeyStroke and allowEscapeOnKeyStroke.
			dialog.setDividerLocation(170);
			dialogSettings.registerWindow("GenerateWizard", dialog);
			dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			dialog.allowConfirmOnKeyStroke(KeyEvent.VK_ENTER);
			entry.object = dialog;
		} else if (id.equals(releaseNotesDialogId)) {
			// build the release notes dialog
			ReleaseNotesDialog dialog = new ReleaseNotesDialog(mainWindow);
			Dimension size = new Dimension(720,540);
			dialog.setSize(size);
			// position the dialog in the center of the parent
			Point location = DialogUtils.centerForWindow(mainWindow, size.width, size.height);
			dialog.setLocation(location);
			// assemble release notes
			ReleaseNotes notes = context.getReleaseNotes();
			try {
				// The since date is parsed from a fixed string. A parse or merge failure is
				// reported, and the dialog is still built with whatever notes the context holds.
				Date since = new SimpleDateFormat("yyyy-MM-dd").parse("2008-10-31");
				// commons library release notes
				ReleaseNotes commonsReleaseNotes = ReleaseNotesStore.getInstance().getReleaseNotes();
				if (commonsReleaseNotes != null)
					notes.merge(commonsReleaseNotes, since, null, "commons", AppContext.getMessage(DialogCache.class,"CATEGORY_COMMONS"), new String[]{"16", "17", "19", "26"});
				// VFSLib Library release notes
				byte[] data = VFSLibSettings.getSharedInstance().getReleaseNotes();
		 		// VFSLib notes arrive as bytes and are read through a stream. Any error there is
		 		// swallowed, so the commons notes still show.
		 		if (data != null) {
		 			try {
				 		ReleaseNotes vfsReleaseNotes = new ReleaseNotes();
		 				ByteArrayInputStream bais = new ByteArrayInputStream(data);
			 			vfsReleaseNotes.read(bais);
		 				bais.close();
		 				notes.merge(vfsReleaseNotes, since, null, "vfslib", AppContext.getMessage(DialogCache.class,"CATEGORY_VFSLIB"), new String[]{"14"});
		 			} catch (Exception e) {
		 				// ignore errors in the VFSLib release notes
		 			}
		 		}
			} catch (Exception e) {
				AppContext.reportError(e);
			}
			ProductInfo productInfo = context.getProductInfo();
			// The dialog also receives the web service URL, the current version and the update URL
			// from the product info.
			dialog.setReleaseNotes(notes, productInfo.getWebServiceUrl(), productInfo.getVersion(), productInfo.getUpdateUrl());
			dialogSettings.registerWindow("ReleaseNotes", dialog);
			dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			AppContext.getInstance().addWindow((JDialog)dialog);
			// build the icon
			{
				URL url = getClass().getResource("/com/lf/digester/resource/check_16.png");
				ImageIcon icon = (ImageIcon)ImageLoader.getInstance().request(url.toString());
				dialog.setIconImage(icon.getImage());
			}
			entry.object = dialog;
		} else if (id.equals(registerDialogId)) {
			// build the dialog
			RegisterDialog dialog = new RegisterDialog(context.getMainWindow());
			Dimension size = new Dimension(680,450);
			dialog.setSize(size);
			// position the dialog in the center of the parent
			Point location = DialogUtils.centerForWindow(mainWindow, size.width, size.height);
			dialog.setLocation(location);
			dialogSettings.registerWindow("RegisterDialog", dialog);
			// The register dialog works on the context's license state.
			dialog.setLicenseManager(context.getLicenseState());
			dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			AppContext.getInstance().addWindow((JDialog)dialog);
			entry.object = dialog;
		} else if (id.equals(optionsDialogId)) {
			// build the dialog
			DigesterOptionsDialog dialog = new DigesterOptionsDialog(context.getMainWindow(), dialogSettings);
			Dimension size = new Dimension(700,520);
			dialog.setSize(size);
			// position the dialog in the center of the parent
			Point location = DialogUtils.centerForWindow(mainWindow, size.width, size.height);
			dialog.setLocation(location);
			dialogSettings.registerWindow("OptionsDialog", dialog);
			dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			AppContext.getInstance().addWindow((JDialog)dialog);
			entry.object = dialog;
		} else if (id.equals(syncWizardId)) {
			// build the dialog
			SyncWizard dialog = new SyncWizard(context.getMainWindow());
			dialog.setHelpID(AppContext.getHelpId("DIGESTER_HELP_ID_SYNC_WIZARD"));
			Dimension size = new Dimension(800,530);
			dialog.setSize(size);
			Point location = DialogUtils.centerForWindow(mainWindow, size.width, size.height);
			dialog.setLocation(location);
			dialog.setDividerLocation(170);
			dialogSettings.registerWindow("SyncWizard", dialog);
			dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			dialog.allowConfirmOnKeyStroke(KeyEvent.VK_ENTER);
			entry.object = dialog;
		} else if (id.equals(evaluationDialogId)) {
			String title         = AppContext.getMessage(DialogCache.class,"EVAL_TITLE");
			String message       = AppContext.getMessage(DialogCache.class,"EVAL_HEADER");
			// The evaluation dialog is parented to the register dialog, fetched through request
			// itself. That call builds the register dialog if needed and counts one more use of
			// it. If it yields null, no evaluation dialog is built and null is returned.
			RegisterDialog parent = (RegisterDialog) request(DialogCache.registerDialogId);
			if (parent != null) {
				EvaluationDialog dialog = EvaluationDialog.createDefaultDialog(parent, title, message);
				dialog.setProduct(context.getProductInfo().getProductName());
				dialog.setWebServiceURL(context.getProductInfo().getWebServiceUrl());
				// Three editions are offered, and only Basic is passed true as the last argument.
				dialog.addEdition("Basic Edition", "Data Digester Basic Edition",true);
				dialog.addEdition("Standard Edition", "Data Digester Standard Edition",false);
				dialog.addEdition("Enterprise Edition", "Data Digester Enterprise Edition",false);
				dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
				entry.object = dialog;
			}
		} else if (id.equals(netMonitorId)) {
			// build the dialog
			VFSNetMonitor dialog = new VFSNetMonitor(mainWindow);
			Dimension size = new Dimension(720,360);
			dialog.setSize(size);
			// position the dialog in the center of the parent
			Point location = DialogUtils.centerForWindow(mainWindow, size.width, size.height);
			dialog.setLocation(location);
			dialogSettings.registerWindow("NetMonitor", dialog);
			dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			AppContext.getInstance().addWindow((JDialog)dialog);
			entry.object = dialog;
		}
		// The object is still empty here when no branch matched, when the help set failed or when
		// the evaluation parent was missing; all of those cases return null.
		if (entry.object != null) {
			// update the entry and return the pending object
			entry.lastAccess = new Date();
			entry.useCount = 1;
			return entry.object;
		}
		return null;
	}

	/**
	 * Builds label/value pairs for the application tab. It starts from the ApplicationTab
	 * defaults, then adds locale, config, JVM, log and license entries, three launcher system
	 * properties and the available locales. Passing true takes each label from getCustomMessage,
	 * and passing false takes it from getMessage.
	 */
	public static Properties buildProperties(boolean localized) {
		AppContext context = AppContext.getInstance();
		LicenseState licenseState = context.getLicenseState();
		// Product info reaches the defaults only for advanced license states; otherwise null is
		// passed.
		ProductInfo info = licenseState.isAdvanced() ? context.getProductInfo() : null;
		Properties properties = ApplicationTab.getDefaultProperties(info);
	    properties.setProperty(localized ? AppContext.getCustomMessage(DialogCache.class, "PROP_USERLOCALE") : AppContext.getMessage(DialogCache.class, "PROP_USERLOCALE"),context.getLocale().toString());
	    properties.setProperty(localized ? AppContext.getCustomMessage(DialogCache.class, "PROP_LOGLOCALE") : AppContext.getMessage(DialogCache.class, "PROP_LOGLOCALE"),context.getLogLocale().toString());
	    properties.setProperty(localized ? AppContext.getCustomMessage(DialogCache.class, "PROP_CONFIGDIR") : AppContext.getMessage(DialogCache.class, "PROP_CONFIGDIR"),context.getConfigDir().toString());
	    properties.setProperty(localized ? AppContext.getCustomMessage(DialogCache.class, "PROP_JVMID") : AppContext.getMessage(DialogCache.class, "PROP_JVMID"),context.getJvmId());
	    properties.setProperty(localized ? AppContext.getCustomMessage(DialogCache.class, "PROP_LOGFILE") : AppContext.getMessage(DialogCache.class, "PROP_LOGFILE"),context.getLogFile().toString());
	    properties.setProperty(localized ? AppContext.getCustomMessage(DialogCache.class, "PROP_LICENSEFILE") : AppContext.getMessage(DialogCache.class, "PROP_LICENSEFILE"),context.getLicenseFile().toString());
	    // Unset system properties are stored as empty strings, because Properties cannot hold a
	    // null value.
	    String restartURL = System.getProperty("com.lf.restart.url", "");
	    properties.setProperty(localized ? AppContext.getCustomMessage(DialogCache.class, "PROP_RESTART_URL") : AppContext.getMessage(DialogCache.class, "PROP_RESTART_URL"), restartURL);
	    String baseURL = System.getProperty("com.lf.base.url", "");
	    properties.setProperty(localized ? AppContext.getCustomMessage(DialogCache.class, "PROP_BASE_URL") : AppContext.getMessage(DialogCache.class, "PROP_BASE_URL"), baseURL);
	    String launcherExe = System.getProperty("exe4j.moduleName", "");
	    properties.setProperty(localized ? AppContext.getCustomMessage(DialogCache.class, "PROP_RESTART_EXE") : AppContext.getMessage(DialogCache.class, "PROP_RESTART_EXE"), launcherExe);
	    // assemble list of locales
	    StringBuilder localeList = new StringBuilder(0);
	    Vector<Language> locales = context.getLocales(false);
		if (locales != null) {
			for (Language language : locales) {
				if (localeList.isEmpty()) {
					localeList.append(language.toString());
				} else {
					localeList.append(' ').append(language.toString());
				}
			}
	    }
	    properties.setProperty(localized ? AppContext.getCustomMessage(DialogCache.class, "PROP_LOCALES") : AppContext.getMessage(DialogCache.class, "PROP_LOCALES"), localeList.toString());
	    return properties;
	}

	/**
	 * Check if the object with given ID can be released safely.
	 * @param id the object identifier  
	 * @return <code>true</code> if the object can be released safely and <code>false</code> otherwise.
	 */
	@Override
	public boolean canRelease(Object id) {
		// Reports false for an id with no entry or with no built window.
		CacheEntry entry = (CacheEntry) super.cacheObjectByID.get(id);
		if (entry == null || entry.object == null)
			return false;
		if (id.equals(statusDialogId)) {
			StatusDialog dialog = (StatusDialog) entry.object;
			// A window may be released only when it is neither visible nor showing.
			return !dialog.isVisible() && !dialog.isShowing();
		} else if (id.equals(captureFrameId)) {
			CaptureFrame frame = (CaptureFrame) entry.object;
			return !frame.isVisible() && !frame.isShowing();
		} else if (id.equals(helpDialogId)) {
			HelpDialog dialog = (HelpDialog) entry.object;
			return !dialog.getDialog().isVisible() && !dialog.getDialog().isShowing();
		} else if (id.equals(generateWizardId)) {
			GenerateWizard dialog = (GenerateWizard) entry.object;
			return !dialog.isVisible() && !dialog.isShowing();
		} else if (id.equals(releaseNotesDialogId)) {
			ReleaseNotesDialog dialog = (ReleaseNotesDialog) entry.object;
			return !dialog.isVisible() && !dialog.isShowing();
		} else if (id.equals(registerDialogId)) {
			RegisterDialog dialog = (RegisterDialog) entry.object;
			return !dialog.isVisible() && !dialog.isShowing();
		} else if (id.equals(optionsDialogId)) {
			OptionsDialog dialog = (OptionsDialog) entry.object;
			return !dialog.isVisible() && !dialog.isShowing();
		} else if (id.equals(syncWizardId)) {
			SyncWizard dialog = (SyncWizard) entry.object;
			return !dialog.isVisible() && !dialog.isShowing();
		} else if (id.equals(netMonitorId)) {
			VFSNetMonitor dialog = (VFSNetMonitor) entry.object;
			return !dialog.isVisible() && !dialog.isShowing();
		}
		// Ids with no branch above, including the evaluation dialog, may be released whenever they
		// hold an object.
		return true;
	}

	/**
	 * Clean up the object associated with the given id and remove
	 * all references to it from the cached object.
	 * @param id  the object identifier.
	 */
	@Override
	public void cleanup(Object id) {
		// There is nothing to clean when no window was built.
		CacheEntry entry = (CacheEntry) super.cacheObjectByID.get(id);
		if (entry == null || entry.object == null)
			return;
		DigesterSettings dialogSettings = AppContext.getInstance().getSettings();
		if (id.equals(statusDialogId)) {
			// Each unregisterWindow name matches the name given to registerWindow for that window
			// in request. The evaluation dialog has no branch here and is left untouched.
			dialogSettings.unregisterWindow("StatusDialog");
			StatusDialog dialog = (StatusDialog) entry.object;
			dialog.dispose();
		} else if (id.equals(captureFrameId)) {
			dialogSettings.unregisterWindow("CaptureDialog");
			CaptureFrame dialog = (CaptureFrame) entry.object;
			// The capture frame is reset before it is disposed.
			dialog.reset();
			dialog.dispose();
		} else if (id.equals(helpDialogId)) {
			dialogSettings.unregisterWindow("HelpDialog");
			((HelpDialog) entry.object).getDialog().dispose();
		} else if (id.equals(generateWizardId)) {
			dialogSettings.unregisterWindow("GenerateWizard");
			((GenerateWizard) entry.object).dispose();
		} else if (id.equals(releaseNotesDialogId)) {
			dialogSettings.unregisterWindow("ReleaseNotes");
			((ReleaseNotesDialog) entry.object).dispose();
		} else if (id.equals(registerDialogId)) {
			dialogSettings.unregisterWindow("RegisterDialog");
			((RegisterDialog) entry.object).dispose();
		} else if (id.equals(optionsDialogId)) {
			dialogSettings.unregisterWindow("OptionsDialog");
			((OptionsDialog) entry.object).dispose();
		} else if (id.equals(syncWizardId)) {
			dialogSettings.unregisterWindow("SyncWizard");
			((SyncWizard) entry.object).dispose();
		} else if (id.equals(netMonitorId)) {
			dialogSettings.unregisterWindow("NetMonitor");
			((VFSNetMonitor) entry.object).dispose();
		}
	}

	/**
	 * Return a unique identifier to identify the factory.
	 * 
	 * This identifier is used to put a object cache into a list based
	 * on unique identifier.  Return a name that identifies the cache and
	 * sufficiently differentiates between multiple instances. Usually the
	 * class name is used and enhanced by some instance identifiers.
	 * 
	 * @return the identifier of the factory
	 */
	@Override
	public String getUniqueFactoryId() {
		// The class name serves as the factory id, so every instance of this class reports the
		// same id.
		return getClass().getName();
	}


	/**
	 * Return the title of the application.
	 * @return the application title.
	 */
	public static String getTitle() {
		// Delegates to the GUI class's short version, which is also the about tab's title.
		return DigesterGUI.getShortVersion();
	}

	/**
	 * Return the build string.
	 * @return the build string.
	 */
	public static String getBuild() {
		// Delegates to the GUI class's build string, which is also the about tab's build text.
		return DigesterGUI.getBuildString();
	}

	/**
	 * Returns an icon with a check mark in it.
	 * @return an icon with the check mark.
	 */
	public static ImageIcon getCheckIcon() {
		// Loads the image by URL string through the shared ImageLoader; it is the same icon the
		// about tab shows.
		URL url = DialogCache.class.getResource("/com/lf/digester/resource/check_48.png");
		return (ImageIcon) ImageLoader.getInstance().request(url.toString());
	}

	/**
	 * Returns the splash icon.
	 * @return the splash icon.
	 */
	public static ImageIcon getSplashIcon() {
		// Loads the image by URL string through the shared ImageLoader; it is the same splash
		// image the about tab shows.
		URL url = DialogCache.class.getResource("/com/lf/digester/resource/splash.png");
		return (ImageIcon) ImageLoader.getInstance().request(url.toString());
	}

	/**
	 * Returns version and build information.
	 * @return version and build information.
	 */
	public static String getInfoText() {
		// Builds the same license and Java lines as the status dialog's about tab, but without the
		// license name on the first line.
		AppContext context = AppContext.getInstance();
		StringBuilder buffer = new StringBuilder(0);
		LicenseState licenseState = context.getLicenseState();
		if (licenseState.getProperties() != null && 
			licenseState.getStatus().equals("OK")) {
			Properties properties = licenseState.getProperties();
			String type  = (properties != null) ? properties.getProperty("info_type",  "?") : "?";
			String users = (properties != null) ? properties.getProperty("info_users", "?") : "?";
			String npGrade = (properties != null) ? properties.getProperty("product_npgrade") : "?";
			// A blank grade becomes 0, so the non-profit line then reads Non-Profit Grade 0%.
			if (npGrade!=null && npGrade.trim().isEmpty())
				npGrade = "0";
			buffer.append(AppContext.getMessage(DialogCache.class, "LINE_LICENSE_TYPE").replaceAll("(%type%)", type).replaceAll("(%users%)", users));
			if (licenseState.isCommercial()) {
				buffer.append(AppContext.getMessage(DialogCache.class, "LINE_VISIT_BUY"));
			} else {
				buffer.append(AppContext.getMessage(DialogCache.class, "LINE_NPGRADE").replaceAll("(%npgrade%)", npGrade));
			}
		} else {
			buffer.append(AppContext.getMessage(DialogCache.class, "LINE_UNREGISTERED"));
			buffer.append(AppContext.getMessage(DialogCache.class, "LINE_VISIT_GET"));
		}
		String version = System.getProperty("java.version");
		String vendor  = System.getProperty("java.vm.vendor");
		buffer.append("Java ").append(version).append(" (").append(vendor).append(")\n");
		// The edition name ends the text without a trailing newline.
		buffer.append(AppContext.getInstance().getProductInfo().getEditionName());
		return buffer.toString();
	}

}
