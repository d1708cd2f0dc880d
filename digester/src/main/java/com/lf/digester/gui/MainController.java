/*
 * Routes the application's menu commands, the quick-check button and the desktop About,
 * Preferences and Quit requests to dialogs, background digest tasks and lifecycle actions.
 * actionPerformed defers each command to the event queue and compares its action command with the
 * MainWindow menu items in turn, handing the heavier cases to the worker methods below. All state
 * is read on demand from the AppContext singleton (settings, main window, docking manager) and
 * from the DialogCache, so the controller keeps no fields of its own. Termination funnels through
 * exitApplication, which restart, update, uninstall, window closing and quit requests all reuse; a
 * true result there means the user cancelled. Confirmation dialogs follow one pattern: build,
 * register under an id, execute, release, then interpret the returned button index.
 */
package com.lf.digester.gui;

import static com.lf.digester.core.AppContext.getDefaultString;
import static com.lf.digester.core.AppContext.getString;
import static com.lf.digester.core.AppContext.log;
import static com.lf.digester.core.AppContext.logException;

import com.install4j.api.update.UpdateSchedule;
import com.install4j.api.update.UpdateScheduleRegistry;
import com.lf.commons.config.Configuration;
import com.lf.commons.dialog.CaptureFrame;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.dialog.DialogUtils;
import com.lf.commons.dialog.DownloadDialog;
import com.lf.commons.dialog.FileSystemDialog;
import com.lf.commons.dialog.InputDialog;
import com.lf.commons.dialog.OptionsDialog;
import com.lf.commons.dialog.RegisterDialog;
import com.lf.commons.dialog.ReleaseNotesDialog;
import com.lf.commons.dialog.StatusDialog;
import com.lf.commons.dialog.options.DockingUnit;
import com.lf.commons.dialog.options.DownloadUnit;
import com.lf.commons.dialog.options.DragAndDropUnit;
import com.lf.commons.dialog.options.FilesUnit;
import com.lf.commons.dialog.options.GUIUnit;
import com.lf.commons.dialog.options.SuppressedDialogUnit;
import com.lf.commons.dialog.status.AboutTab;
import com.lf.commons.dialog.status.LookAndFeelTab;
import com.lf.commons.distribution.FastSpringSupport;
import com.lf.commons.distribution.JnlpWriter;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingWindow;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.tabbed.OutputWindow;
import com.lf.commons.docking.tabbed.ResultsWindow;
import com.lf.commons.docking.vfs.VFSSessionTab;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.Language;
import com.lf.commons.installer.Installer;
import com.lf.commons.io.ConfigArchives;
import com.lf.commons.io.DigestCheckerDefaults;
import com.lf.commons.io.FileTypeFilter;
import com.lf.commons.io.FileUtils;
import com.lf.commons.laf.LookAndFeelManager;
import com.lf.commons.laf.LookAndFeelManager;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.misc.HintDialog;
import com.lf.commons.settings.ConfigArchive;
import com.lf.commons.swing.BalloonTip;
import com.lf.commons.gui.status.MessageType;
import com.lf.commons.task.BackgroundTask;
import com.lf.commons.thread.EDTHang;
import com.lf.commons.util.CacheManager;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.DebugTools;
import com.lf.commons.util.ProductInfo;
import com.lf.commons.util.ReflectionUtils;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.DialogCache;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.core.LicenseState;
import com.lf.digester.dialog.AlgorithmDialog;
import com.lf.digester.dialog.URLCandidateChecker;
import com.lf.digester.docking.check.CheckOptionsWindow;
import com.lf.digester.docking.check.DigestChecker;
import com.lf.digester.docking.generate.DigestGenerator;
import com.lf.digester.docking.sync.SyncWindow;
import com.lf.digester.wizard.generate.GenerateWizard;
import com.lf.digester.wizard.sync.SyncWizard;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.ClientPool;
import com.lf.vfslib.net.VFSFileSystemManager;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileType;

/**
 * The main controller class to process the main application's menu, buttons and
 * other components.
 * <p>
 * Additionally, AWT desktop integration is implemented with this class.
 * 
 */
public class MainController implements AboutHandler, PreferencesHandler, QuitHandler, ActionListener, WindowListener {

	/**
	 * Constructor.
	 * 
	 */
	@Localized({
			// Each key declared here is looked up with getString(MainController.class, key); where
			// the code below uses a text with %name% markers, it fills them itself, e.g. %target%
			// in ERROR_SAVE_CONFIG inside exitApplication or %from% and %to% in the rename
			// command.
			@MessageEntry(key = "CHECK_DIALOG_XML_SUFFIX", text = "Digester XML File"),
			@MessageEntry(key = "CHECK_DIALOG_TITLE", text = "Please specify digest files to be checked"),
			@MessageEntry(key = "GENERATE_DIALOG_TITLE", text = "Please specify target files to calculate digests for"),
			@MessageEntry(key = "GENERATE_DIALOG_GENERATED", text = "Digests successfully generated"),
			@MessageEntry(key = "ASK_RESTART", text = "<html>The program requires to be restarted.<br>Shall the program be restarted now?</html>"),
			@MessageEntry(key = "ASK_RETRY", text = "<html>The restart URL is currently not available.<br>Maybe your computer is offline or the server is down.<br>Do you want to check the URL again?</html>"),
			@MessageEntry(key = "BUTTON_RESTART", text = "Restart Now"),
			@MessageEntry(key = "BUTTON_RETRY", text = "Retry"),
			@MessageEntry(key = "COPIED_SELECTION", text = "Image data copied to clipboard"),
			@MessageEntry(key = "STORED_SELECTION", text = "Successfully stored image data"),
			@MessageEntry(key = "CACHES_RELEASED", text = "Caches have been released"),
			@MessageEntry(key = "GARBAGE_COLLECTED", text = "Garbage has been collected"),
			@MessageEntry(key = "BUTTON_RESET", text = "Reset Now"),
			@MessageEntry(key = "RESET_WINDOWS", text = "<html>You are about to reset the docking windows settings<br>including size, location, and state (pinned, unpinned, exclusive.)<br>&nbsp;<p>Do you want to reset the docking windows now?</html>"),
			@MessageEntry(key = "GENERATE_DIALOG_NOT_GENERATED", text = "Digests could not be generated!"),
			@MessageEntry(key = "ASK_MEM_SIZE", text = "Please specify the maximum memory size in megabytes"),
			@MessageEntry(key = "MEM_HINT", text = "<html>Caution: Application may not start if this value is inadequate!<br>Use values between 64 MB to the half of the physical memory.</html>"),
			@MessageEntry(key = "RESTART_FAILED", text = "Restart was cancelled or could not be performed"),
			@MessageEntry(key = "ASK_UNINSTALL", text = "<html>You are about to uninstall the application (Web Start).<br>The local configuration files and directories are kept.<br>Shall the program be uninstalled now?</html>"),
			@MessageEntry(key = "ASK_CLEAN_UNINSTALL", text = "<html>You are about to uninstall the application (Web Start).<br>Also your local configuration files are deleted now.<br>Shall the program be cleanly uninstalled now?</html>"),
			@MessageEntry(key = "BUTTON_UNINSTALL", text = "Uninstall Now"),
			@MessageEntry(key = "LICENSE_CHANGED", text = "The new license has been activated"),
			@MessageEntry(key = "LICENSE_UNCHANGED", text = "License has not been changed"),
			@MessageEntry(key = "ERROR_SAVE_CONFIG", text = "<html>The following configuration could not be stored:<br>&nbsp;<br>%target%</html>"),
			@MessageEntry(key = "CONFIG_ARCHIVE_SUFFIX", text = "Configuration Archive"),
			@MessageEntry(key = "EXPORT_DIALOG_TITLE", text = "Please choose configuration archive"),
			@MessageEntry(key = "CONFIG_EXPORTED", text = "Successfully exported current settings"),
			@MessageEntry(key = "ERROR_EXPORT_INCLUDED", text = "<html>The configuration archive cannot be created<br>within the current configuration directory.<br>Please choose a valid target location.</html>"),
			@MessageEntry(key = "IMPORT_DIALOG_TITLE", text = "Please choose configuration archive"),
			@MessageEntry(key = "ERROR_IMPORT_INVALID", text = "<html>The configuration archive cannot be used for this application.<br>Please choose a valid configuration archive.</html>"),
			@MessageEntry(key = "CONFIG_EXPORT_KEEP", text = "Configuration archive has not been overwritten"),
			@MessageEntry(key = "CONFIG_IMPORT_CANCELLED", text = "Configuration archive has not been imported"),
			@MessageEntry(key = "PDF_NOT_FOUND", text = "PDF manual %file% could not be found"),
			@MessageEntry(key = "PDF_NOT_DOWNLOADED", text = "PDF manual %file% is not available"),
			@MessageEntry(key = "ASK_PDF_RETRY", text = "<html>The PDF manual URL is currently not available.<br>Maybe your computer is offline or the server is down.<br>Do you want to check the URL again?</html>"),
			@MessageEntry(key = "PDF_HINT", text = "Opened PDF file %file%"),
			@MessageEntry(key = "OPTIONS_APPLIED", text = "New preferences have been applied"),
			@MessageEntry(key = "OPTIONS_UNCHANGED", text = "Preferences have not been changed"),
			@MessageEntry(key = "SUPPORT_NOT_AVAILABLE", text = "Sending status reports is not supported. Please update/upgrade to newer application version first."),
			@MessageEntry(key = "QUICK_CHECK_INVALID", text = "The quick check target cannot be accessed"),
			@MessageEntry(key = "FINAL_LOG", text = "Application terminated properly"),
			@MessageEntry(key = "DOWNLOAD_CANCELLED", text = "Download has been cancelled"),
			@MessageEntry(key = "CONNECTIONS_UNCHANGED", text = "Connection settings have not been changed"),
			@MessageEntry(key = "CHECKER_SUBTITLE_RESTART", text = "Checking Web Start URL"),
			@MessageEntry(key = "CHECKER_SUBTITLE_MANUAL", text = "Checking manual URL"),
			@MessageEntry(key = "DIALOG_NO_SHOW", text = "Do not show dialog again"),
			@MessageEntry(key = "CONFIG_SAVED", text = "Successfully saved current preferences"),
			@MessageEntry(key = "CONFIG_SAVE_ERROR", text = "An error occurred while saving the current preferences"),
			@MessageEntry(key = "JCE_POLICY", text = "Key strength is already limited, OpenPGP functionality is disabled"),
			@MessageEntry(key = "LARGER_FONTS", text = "Font size has been increased, scale factor is %value%%"),
			@MessageEntry(key = "SMALLER_FONTS", text = "Application displays smaller fonts now, scale factor is %value%%"),
			@MessageEntry(key = "RESET_FONTS", text = "The application displays the default font sizes now"),
			@MessageEntry(key = "DREAMBOX_RENAME", text = "Renaming %from% to %to%"),
			@MessageEntry(key = "JAVA_CLASS_DIALOG_TITLE", text = "Please specify Java class file"),
			@MessageEntry(key = "JAVA_CLASS_VERSION", text = "Java class file major version is %major% (%java%)"),
			@MessageEntry(key = "ZIP_LIST_DIALOG_TITLE", text = "Please specify ZIP archive file"),
			@MessageEntry(key = "MEMORY_FAILED", text = "Memory size could not be adjusted, please edit %file% manually"),
			@MessageEntry(key = "DELETE_CONNECTIONS", text = "Replace"),
			@MessageEntry(key = "DELETE_CONNECTIONS_MESSAGE", text = "<html>All configured connections will be deleted.<br>Do you want to replace them now?</html>") })
	public MainController() {
		// Beans.isDesignTime() is true inside a visual designer; the constructor then returns
		// without registering with AppContext.
		if (Beans.isDesignTime()) {
			return;
		}
		// Registers this instance with the AppContext, keyed by MainController.class.
		AppContext.register(this, MainController.class);
	}

	// -----------------------------------------------------------------------
	// ActionListener
	// -----------------------------------------------------------------------

	/**
	 * This is a minimal implementation for an action listener to process
	 * application's menu selections and other actions.
	 * 
	 * @see ActionListener#actionPerformed(ActionEvent)
	 * @see MainWindow
	 */
	@Override
	public void actionPerformed(final ActionEvent event) {
		// The whole dispatch is queued to run later on the event dispatch thread, so every dialog
		// below is built and shown there whichever thread fired the event; branches that do long
		// work start their own threads.
		SwingUtilities.invokeLater(() -> {
			// The command string is matched by equality against each menu item's own action
			// command; only the startsWith("language") test is a prefix match, catching any
			// language command not matched by an earlier branch.
			String cmd = event.getActionCommand();
			log(Level.CONFIG, ArrayUtils.getMethodName(false) + ": cmd=" + cmd);

			// Shared objects are fetched once per event; DialogCache hands out reusable dialog
			// instances by id, so repeating a command reopens the same dialog object.
			final DialogCache dialogCache = DialogCache.getInstance();
			final AppContext appContext = AppContext.getInstance();
			final DigesterSettings settings = appContext.getSettings();
			final ProductInfo productInfo = appContext.getProductInfo();
			// mainWindow is dereferenced without a null check, so commands are expected only once
			// the main window exists.
			final MainWindow mainWindow = appContext.getMainWindow();

			if (cmd.equals(mainWindow.menuItemCheckFile_I18N.getActionCommand())) {
				checkDigests();
			} else if (cmd.equals(mainWindow.menuItemGenerateFile_I18N.getActionCommand())) {
				generateDigests();
			} else if (cmd.equals(mainWindow.menuItemSync_I18N.getActionCommand())) {
				synchronize();
			} else if (cmd.equals(mainWindow.menuItemSavePreferences_I18N.getActionCommand())) {
				// saveConfiguration returns false on failure; the error message is then shown with
				// a duration of 15000 instead of the 5000 used for success.
				if (settings.saveConfiguration()) {
					final String message = getString(MainController.class, "CONFIG_SAVED");
					mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
				} else {
					final String message = getString(MainController.class, "CONFIG_SAVE_ERROR");
					mainWindow.statusBar.showMessage(message, MessageType.ERROR, 15000);
				}
			} else if (cmd.equals(mainWindow.menuItemImportPreferences_I18N.getActionCommand())) {
				importConfiguration();
			} else if (cmd.equals(mainWindow.menuItemExportPreferences_I18N.getActionCommand())) {
				exportConfiguration();
			} else if (cmd.equals(mainWindow.menuItemRestart_I18N.getActionCommand())) {
				// confirmRestart returns false when no installer is present, so in that case
				// nothing restarts.
				if (confirmRestart()) {
					restartApplication();
				}
				final String message = getString(MainController.class, "RESTART_FAILED");
				mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
			} else if (cmd.equals(mainWindow.menuItemExit_I18N.getActionCommand())) {
				// Exits with saving; if the user cancels inside exitApplication (active tasks,
				// unsaved results or a failed save) the application keeps running.
				exitApplication(true, true);
			} else if (cmd.equals(mainWindow.menuItemLookAndFeel_I18N.getActionCommand())) {
				// The status dialog is shared with About; selecting the look-and-feel tab by its
				// class name before execute decides which page opens.
				final StatusDialog dialog = (StatusDialog) dialogCache.request(DialogCache.statusDialogId);
				dialog.setSelectedTab(LookAndFeelTab.class.getName());
				dialog.execute();
			} else if (cmd.equals(mainWindow.menuItemWindowPrint_I18N.getActionCommand())) {
				// The window variants pass the main window to getScreenShot, the screen variants
				// below pass null; a null image means nothing was captured and the command does
				// nothing.
				final BufferedImage image = DialogUtils.getScreenShot(mainWindow);
				if (image != null) {
					DialogUtils.printScreenShot(image, "Digester Screen Shot", null);
				}
			} else if (cmd.equals(mainWindow.menuItemWindowSave_I18N.getActionCommand())) {
				final BufferedImage image = DialogUtils.getScreenShot(mainWindow);
				if (image != null) {
					// A non-null return from saveScreenShot is taken as a completed save; the
					// success message also needs a docking manager to reach its status bar.
					if (DialogUtils.saveScreenShot(image, mainWindow, "FileDialogShot", settings, null) != null) {
						if (mainWindow.dockingManager != null) {
							final String message = getString(MainController.class, "STORED_SELECTION");
							mainWindow.dockingManager.getStatusBar().showMessage(message, MessageType.INFO, 5000);
						}
					}
				}
			} else if (cmd.equals(mainWindow.menuItemWindowClipboard_I18N.getActionCommand())) {
				final BufferedImage image = DialogUtils.getScreenShot(mainWindow);
				if (image != null) {
					DialogUtils.copyScreenShot(image);
					if (mainWindow.dockingManager != null) {
						final String message = getString(MainController.class, "COPIED_SELECTION");
						mainWindow.dockingManager.getStatusBar().showMessage(message, MessageType.INFO, 5000);
					}
				}
			} else if (cmd.equals(mainWindow.menuItemScreenPrint_I18N.getActionCommand())) {
				// Same as the window print above, but with null as the capture source.
				final BufferedImage image = DialogUtils.getScreenShot(null);
				if (image != null) {
					DialogUtils.printScreenShot(image, "Digester Screen Shot", null);
				}
			} else if (cmd.equals(mainWindow.menuItemScreenSave_I18N.getActionCommand())) {
				final BufferedImage image = DialogUtils.getScreenShot(null);
				if (image != null) {
					if (DialogUtils.saveScreenShot(image, mainWindow, "FileDialogShot", settings, null) != null) {
						if (mainWindow.dockingManager != null) {
							final String message = getString(MainController.class, "STORED_SELECTION");
							mainWindow.dockingManager.getStatusBar().showMessage(message, MessageType.INFO, 5000);
						}
					}
				}
			} else if (cmd.equals(mainWindow.menuItemScreenClipboard_I18N.getActionCommand())) {
				final BufferedImage image = DialogUtils.getScreenShot(null);
				if (image != null) {
					DialogUtils.copyScreenShot(image);
					if (mainWindow.dockingManager != null) {
						final String message = getString(MainController.class, "COPIED_SELECTION");
						mainWindow.dockingManager.getStatusBar().showMessage(message, MessageType.INFO, 5000);
					}
				}
			} else if (cmd.equals(mainWindow.menuItemCapture_I18N.getActionCommand())) {
				// The capture frame is cached; execute is only called while it is hidden,
				// otherwise an already open frame is just raised.
				final CaptureFrame frame = (CaptureFrame) dialogCache.request(DialogCache.captureFrameId);
				if (!frame.isVisible()) {
					frame.execute();
				}
				frame.toFront();
			} else if (cmd.equals(mainWindow.menuItemLargerFonts_I18N.getActionCommand())) {
				final LookAndFeelManager lookAndFeel = LookAndFeelManager.getInstance();
				// The stored scale defaults to 100 and moves in steps of 10, e.g. 100 becomes 110;
				// it is applied to the look and feel first and then written back under OptionsGUI,
				// where applyOptions reads it again.
				int scale = GUIUnit.getFontSizeScale("OptionsGUI", settings.getConfiguration(), 100);
				scale += 10;
				lookAndFeel.setFontSizeScale(scale, true);
				GUIUnit.setFontSizeScale("OptionsGUI", settings.getConfiguration(), scale);
				// The %value% marker is filled with the new scale, e.g. 110 gives "scale factor is
				// 110%".
				final String message = getString(MainController.class, "LARGER_FONTS", new String[] { "(%value%)" }, new String[] { String.valueOf(scale) });
				mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
			} else if (cmd.equals(mainWindow.menuItemSmallerFonts_I18N.getActionCommand())) {
				final LookAndFeelManager lookAndFeel = LookAndFeelManager.getInstance();
				int scale = GUIUnit.getFontSizeScale("OptionsGUI", settings.getConfiguration(), 100);
				// Decreasing uses the same step of 10, e.g. 100 becomes 90, and stores the result
				// the same way.
				scale -= 10;
				lookAndFeel.setFontSizeScale(scale, true);
				GUIUnit.setFontSizeScale("OptionsGUI", settings.getConfiguration(), scale);
				final String message = getString(MainController.class, "SMALLER_FONTS", new String[] { "(%value%)" }, new String[] { String.valueOf(scale) });
				mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
			} else if (cmd.equals(mainWindow.menuItemResetFonts_I18N.getActionCommand())) {
				final LookAndFeelManager lookAndFeel = LookAndFeelManager.getInstance();
				// Reset writes the fixed default 100 rather than reading the stored value.
				int scale = 100;
				lookAndFeel.setFontSizeScale(scale, true);
				GUIUnit.setFontSizeScale("OptionsGUI", settings.getConfiguration(), scale);
				final String message = getString(MainController.class, "RESET_FONTS");
				mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
			} else if (cmd.equals(mainWindow.menuItemRelease_I18N.getActionCommand())) {
				CacheManager.releaseAll();
				final String message = getString(MainController.class, "CACHES_RELEASED");
				mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
			} else if (cmd.equals(mainWindow.menuItemMaxMem_I18N.getActionCommand())) {
				setMaxMemory();
			} else if (cmd.equals(mainWindow.menuItemGC_I18N.getActionCommand())) {
				// Garbage collection is delegated to the memory monitor of the status bar.
				mainWindow.statusBar.getMemoryMonitor().collectGarbage();
				final String message = getString(MainController.class, "GARBAGE_COLLECTED");
				mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
			} else if (cmd.equals(mainWindow.menuItemHelp_I18N.getActionCommand())) {
				// Help ids are resolved through AppContext.getHelpId before the help manager opens
				// the page.
				final String helpId = AppContext.getHelpId("DIGESTER_HELP_ID_OVERVIEW");
				appContext.getHelpManager().showHelp(helpId);
			} else if (cmd.equals(mainWindow.menuItemNotes_I18N.getActionCommand())) {
				// Like the capture frame, the cached release notes dialog is only executed while
				// hidden and is always brought to the front.
				final ReleaseNotesDialog dialog = (ReleaseNotesDialog) dialogCache.request(DialogCache.releaseNotesDialogId);
				if (!dialog.isVisible()) {
					dialog.execute();
				}
				dialog.toFront();
			} else if (cmd.equals(mainWindow.menuItemHomepage_I18N.getActionCommand())) {
				// A failure to open the homepage is only logged; the user sees no message.
				String urlText = productInfo.getHomepageURL().toString();
				try {
					ArrayUtils.openURL(urlText);
				} catch (Exception e) {
					logException(e);
				}
			} else if (cmd.equals(mainWindow.menuItemUpdate_I18N.getActionCommand())) {
				// Updates are only offered when the installer runtime is available; its callback
				// ends the application through exitApplication with saving.
				if (Installer.isAvailable()) {
					Installer.checkForUpdates("checkforupdates", () -> {
						exitApplication(true, true);
					});
				}
			} else if (cmd.equals(mainWindow.menuItemUpdateCheckOnStart_I18N.getActionCommand())) {
				// Each schedule item writes the chosen interval to the installer's schedule
				// registry, then updateUpdateScheduleItems refreshes the menu to reflect the new
				// choice.
				UpdateScheduleRegistry.setUpdateSchedule(UpdateSchedule.ON_EVERY_START);
				mainWindow.updateUpdateScheduleItems();
			} else if (cmd.equals(mainWindow.menuItemUpdateCheckDaily_I18N.getActionCommand())) {
				UpdateScheduleRegistry.setUpdateSchedule(UpdateSchedule.DAILY);
				mainWindow.updateUpdateScheduleItems();
			} else if (cmd.equals(mainWindow.menuItemUpdateCheckWeekly_I18N.getActionCommand())) {
				UpdateScheduleRegistry.setUpdateSchedule(UpdateSchedule.WEEKLY);
				mainWindow.updateUpdateScheduleItems();
			} else if (cmd.equals(mainWindow.menuItemUpdateCheckMonthly_I18N.getActionCommand())) {
				UpdateScheduleRegistry.setUpdateSchedule(UpdateSchedule.MONTHLY);
				mainWindow.updateUpdateScheduleItems();
			} else if (cmd.equals(mainWindow.menuItemUpdateCheckNever_I18N.getActionCommand())) {
				UpdateScheduleRegistry.setUpdateSchedule(UpdateSchedule.NEVER);
				mainWindow.updateUpdateScheduleItems();
			} else if (cmd.equals(mainWindow.menuItemSupport_I18N.getActionCommand())) {
				ErrorReporter.showReportDialog(1, null);
			} else if (cmd.equals(mainWindow.menuItemBuy_I18N.getActionCommand())) {
				// As with the homepage, a failure to open the purchase page is only logged.
				final String urlText = productInfo.getPurchaseURL().toString();
				try {
					ArrayUtils.openURL(urlText);
				} catch (Exception e) {
					logException(e);
				}
			} else if (cmd.equals(mainWindow.menuItemRegister_I18N.getActionCommand())) {
				// Any failure to obtain the license manager is swallowed and treated like a
				// missing one, which ends the command silently.
				LicenseState licenseManager = null;
				try {
					licenseManager = (LicenseState) appContext.getLicenseProvider().getLicenseManager();
				} catch (Exception e) {
				}
				if (licenseManager == null) {
					return;
				}

				// The dialog works on the license manager passed in; a non-null getLicenseManager
				// after execute is read as an accepted registration, null as no change.
				final RegisterDialog dialog = (RegisterDialog) dialogCache.request(DialogCache.registerDialogId);
				dialog.setLicenseManager(licenseManager);
				dialog.execute();
				if (dialog.getLicenseManager() != null) {
					appContext.setLicenseManager(licenseManager);
					try {
						// The provider's current license data decide the files on disk: data
						// present means the license file is rewritten, null means an existing
						// license file is deleted.
						final byte[] data = appContext.getLicenseProvider().getLicenseData();
						if (data != null) {
							FileUtils.writeBytes(appContext.getLicenseFile().toString(), data);
							// The JCE file is an empty marker whose presence mirrors isJCEEnabled:
							// it is created with zero bytes when enabled and removed when not.
							File jceFile = appContext.getJCEFile();
							if (appContext.getLicenseProvider().isJCEEnabled()) {
								if (!jceFile.exists()) {
									FileUtils.writeBytes(jceFile.toString(), new byte[0]);
								}
							} else if (jceFile.exists()) {
								jceFile.delete();
							}
						} else {
							File licenseFile = appContext.getLicenseFile();
							if (licenseFile.exists()) {
								licenseFile.delete();
							}
						}
					} catch (Exception e) {
						// A failed file write is only logged; the license manager is already set
						// in the AppContext, so the reload below still runs.
						logException(e);
					}
					// Reloading the windows runs on a separate thread, so the event dispatch
					// thread is not held while reloadWindows works; the status message follows
					// from that thread once the reload is done.
					Thread t = new Thread(() -> {
						mainWindow.reloadWindows(false);

						final String message = getString(MainController.class, "LICENSE_CHANGED");
						mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
					}, "[digester] Digester Register");
					t.start();
				} else {
					final String message = getString(MainController.class, "LICENSE_UNCHANGED");
					mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
				}
			} else if (cmd.equals(mainWindow.menuItemAbout_I18N.getActionCommand())) {
				// The menu item takes the same path as the desktop About handler, with no event.
				handleAbout(null);
			} else if (cmd.equals(mainWindow.menuItemTooltips_I18N.getActionCommand())) {
				// The checkbox state after the click decides whether tool tips are shown
				// application wide.
				ToolTipManager.sharedInstance().setEnabled(mainWindow.menuItemTooltips_I18N.isSelected());
			} else if (cmd.startsWith("language")) {
				try {
					// Language commands carry the code after the 8-character prefix "language",
					// e.g. "languagede" yields "de"; any parse or cast failure is ignored and the
					// language stays unchanged.
					final Language language = Language.fromCode(cmd.substring(8));
					// Without an installer nothing happens; with one, the new language is only
					// stored if the user agrees to restart immediately.
					if (Installer.isAvailable()) {
						if (confirmRestart()) {
							appContext.setLanguage(language);
							restartApplication();
						} else {
							// non auto-select
							JCheckBoxMenuItem source = (JCheckBoxMenuItem) event.getSource();
							// Declining unticks the menu item the user just selected, so the menu
							// does not show a language that was never applied.
							source.setSelected(false);
						}
					}
				} catch (Exception e) {
				}
			} else if (cmd.equals(mainWindow.menuResetWindows_I18N.getActionCommand())) {
				// The first added button (Reset) returns 0 and the second (Cancel) returns 1,
				// which is why only result 0 triggers the reset below.
				final ChoiceDialog dialog = ChoiceDialog.createInfoDialog(mainWindow.dockingManager);
				JButton button = dialog.addButton(3);
				button.setName("BUTTON_YES");
				button.setText(getString(MainController.class, "BUTTON_RESET"));
				button = dialog.addButton(2);
				button.setName("BUTTON_CANCEL");
				dialog.setMessageText(getString(MainController.class, "RESET_WINDOWS"));
				// Makes the second button, Cancel, the default choice.
				dialog.setDefaultButton(1);
				dialog.setSize(440, 220);
				dialog.setHelpID(AppContext.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_RESET_WINDOWS"));

				final String dialogId = "ResetWindows";
				// The dialog is registered under an id while open and released right after
				// execute, the pattern each modal dialog in this class follows.
				AppContext.registerDialog(dialogId, dialog);
				final int result = dialog.execute();
				AppContext.releaseDialog(dialogId);
				if (result == 0) {
					// The reset runs off the event dispatch thread; setBusy(false) sits in finally
					// so a failure while closing or reopening windows does not leave the main
					// window busy.
					Thread t = new Thread(() -> {
						try {
							mainWindow.setBusy(true);
							mainWindow.closeAllWindows();
							mainWindow.openWindows(true);
							// The confirmation text is a MainWindow resource, not one of this
							// class's keys.
							final String message = getString(MainWindow.class, "WINDOWS_RESET");
							mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
						} finally {
							mainWindow.setBusy(false);
						}
					}, "[digester] Digester Reset");
					t.start();
				}
			}

			else if (cmd.equals(mainWindow.menuItemUninstall_I18N.getActionCommand())) {
				uninstall();
			}

			else if (cmd.equals(mainWindow.menuItemPreferences_I18N.getActionCommand())) {
				handlePreferences(null);
			}

			else if (cmd.equals(mainWindow.menuItemEDTHang_I18N.getActionCommand())) {
				// The simulated hang is one second longer than the configured monitor time, e.g.
				// the default 15 gives 16, so it exceeds that time.
				int duration = GUIUnit.getEDTMonitorSeconds("OptionsGUI", settings.getConfiguration(), 15);
				EDTHang.simulate(mainWindow.dockingManager, duration + 1);
			}

			// ----------------------------------------------------------------
			// Debug Menu
			// ----------------------------------------------------------------
			else if (cmd.equals(mainWindow.menuItemTouchFile_I18N.getActionCommand())) {
				// Only the first file system window is used; each selected file's modification
				// time is set to now, and an exception stops the loop silently before the window
				// is refreshed.
				DockingWindow[] windows = mainWindow.dockingManager.findWindows(FileSystemWindow.class);
				if (windows.length >= 1) {
					FileSystemWindow window = (FileSystemWindow) windows[0];
					File[] files = window.getSelectedFiles();
					try {
						final Date date = new Date();
						for (File file : files) {
							file.setLastModified(date.getTime());
						}
					} catch (Exception e) {
					}
					window.refresh();
				}
			}

			else if (cmd.equals(mainWindow.menuItemResetPolicy_I18N.getActionCommand())) {
				// When key strength is already limited there is nothing to reset, and only a
				// notice is shown.
				if (!DigestOptions.isUnlimitedStrength()) {
					final String message = getString(MainController.class, "JCE_POLICY");
					mainWindow.dockingManager.getStatusBar().showMessage(message, MessageType.INFO, 5000);
				} else {
					final String javaVersion = ProductInfo.formatVersion(productInfo.getJavaVersion());
					// If the user agrees, the application restarts through the installer, or
					// without an installer exits without saving the configuration.
					boolean reset = ChoiceDialog.showResetKeyStrengthDialog(appContext.getMainWindow(), javaVersion);
					if (reset) {
						if (Installer.isAvailable()) {
							appContext.getMainController().restartApplication();
						} else {
							appContext.getMainController().exitApplication(true, false);
						}
					}
				}
			}

			else if (cmd.equals(mainWindow.menuItemStatusReport_I18N.getActionCommand())) {
				ErrorReporter.showSupportDataChooser();
			}

			else if (cmd.equals(mainWindow.menuItemDeobfuscate_I18N.getActionCommand())) {
				ErrorReporter.previewDeobfuscatedLog();
			}

			else if (cmd.equals(mainWindow.menuItemCalcDiscount_I18N.getActionCommand())) {
				DebugTools.showDiscountCalculator(mainWindow);
			}

			else if (cmd.equals(mainWindow.menuItemVFSDebug_I18N.getActionCommand())) {
				// Prints the state of the shared client pool for debugging.
				ClientPool.getSharedInstance().debugPrint();
			}

			else if (cmd.equals(mainWindow.menuItemVFSDefaults_I18N.getActionCommand())) {
				// A warning dialog guards this reset; only the first button, Replace, returns 0.
				final ChoiceDialog dialog = ChoiceDialog.createWarningDialog(mainWindow.dockingManager);
				JButton button = dialog.addButton(3);
				button.setText(getString(MainController.class, "DELETE_CONNECTIONS"));
				button.setName("DELETE_CONNECTIONS");
				dialog.addButton(2).setName("BUTTON_CANCEL");

				String message = getString(MainController.class, "DELETE_CONNECTIONS_MESSAGE");
				// The second button, Cancel, is the default.
				dialog.setDefaultButton(1);
				dialog.setMessageText(message);

				final String dialogId = "DeleteConnections";
				AppContext.registerDialog(dialogId, dialog);
				final int result = dialog.execute();
				AppContext.releaseDialog(dialogId);
				// Result 1 is the Cancel button, and -1 means the dialog was closed.
				if (result != 0) {
					return;
				}

				// Without a session window the command ends before anything is reset.
				DockingWindow[] windows = mainWindow.dockingManager.findWindows(VFSSessionWindow.class);
				if (windows.length == 0) {
					return;
				}
				VFSSessionWindow window = (VFSSessionWindow) windows[0];
				// Connections are reset on the network file system manager, then the session
				// window reloads its connection list, menu and toolbar.
				DebugTools.resetConnections(VFSLibSettings.getManagerNetwork());

				window.updateConnections();
				window.updateMenuAndToolbar();
			}

			// ----------------------------------------------------------------
			// Button Group
			// ----------------------------------------------------------------
			else if (cmd.equals(mainWindow.buttonGo_I18N.getActionCommand())) {
				// The quick check moves itself off the event dispatch thread (see quickCheck).
				quickCheck();
			}

			else if (cmd.equals(mainWindow.menuItemDreamboxRename_I18N.getActionCommand())) {
				// Renaming runs on its own thread, keeping the file operations, which may be
				// remote, off the event dispatch thread.
				final Thread t = new Thread(() -> {
					final DockingWindow[] windows = mainWindow.dockingManager.findWindows(VFSSessionWindow.class);
					if (windows.length >= 1) {
						final VFSSessionWindow window = (VFSSessionWindow) windows[0];
						// Only the selected tab of the first session window is processed.
						VFSSessionTab tab = (VFSSessionTab) window.getSelectedTab();
						final FileObject[] files = tab.getSelectedFiles();
						try {
							for (FileObject file : files) {
								final String oldName = file.getName().getBaseName();
								final String ext = FileUtils.getExtension(oldName);
								// The new base name is the old name without its extension, with
								// spaces turned into underscores, German umlauts and ß spelled
								// out, upper-cased, and stripped of everything except A-Z, digits,
								// underscore and hyphen; the extension keeps its case. Example:
								// "My Film ä.ts" becomes "My_Film_ä", then "My_Film_ae", then
								// "MY_FILM_AE.ts".
								String newName = oldName.substring(0, oldName.length() - ext.length() - 1).replace(' ', '_').replaceAll("[ä]", "ae").replaceAll("[ö]", "oe")
												.replaceAll("[ü]", "ue").replaceAll("[ß]", "ss").replaceAll("[Ä]", "AE").replaceAll("[Ö]", "OE").replaceAll("[Ü]", "UE").toUpperCase()
												.replaceAll("[^A-Z0-9_-]", "") + "." + ext;
								// Files already named this way are left alone, so running the
								// command twice changes nothing more.
								if (!newName.equals(file.getName().getBaseName())) {
									String parent = file.getParent().toString();
									String newPath = parent + "/" + newName;
									// The target path is resolved against the tab's own
									// connection, so the move happens on that same connection.
									FileObject newFile = VFSLibSettings.getManagerNetwork().resolveFile(newPath, tab.getVFSConnection());

									// The status message is shown before each move; an exception
									// ends the whole loop, keeping the renames already done.
									final String message = getString(MainController.class, "DREAMBOX_RENAME", new String[] { "%from%", "%to%" }, new String[] { file.getName().getBaseName(), newName });
									mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
									file.moveTo(newFile);
								}
							}
						} catch (Exception e1) {
							logException(e1);
						}
						window.refresh();
					}
				}, "[digester] Digester Dreambox");
				t.start();
			}

			else if (cmd.equals(mainWindow.menuItemJavaClass_I18N.getActionCommand())) {
				// choose Java class file
				FileTypeFilter[] filters = new FileTypeFilter[] { new FileTypeFilter(new String[] { "class" }, "Java Class", true, "class") };

				// The chooser returns null when cancelled; otherwise only the first chosen file is
				// read.
				File[] files = FileSystemDialog.showDefaultDialog(mainWindow, getString(MainController.class, "JAVA_CLASS_DIALOG_TITLE"), AppContext
								.getHelpId("DIGESTER_HELP_ID_FILE_SYSTEM_DIALOG_CHOOSE"), filters, true, null, 0, false, null, settings, "FileDialogCheck", FileSystemDialog.SHOW_OPEN, null, null,
								null, null);
				if (files == null) {
					return;
				}
				// Any read error, including an ArrayIndexOutOfBoundsException for a file shorter
				// than 8 bytes, is swallowed and no status message appears.
				try {
					byte[] classBytes = FileUtils.readBytes(files[0]);
					int major = ((int) classBytes[6] & 0xff) * 256 + (int) classBytes[7] & 0xff;
					log(Level.CONFIG, "major=" + major);
					String java = "?";
					// Known major versions 45 to 51 map to a release label; any other number,
					// including newer ones, is reported as "?".
					if (major == 51) {
						java = "J2SE 7";
					} else if (major == 50) {
						java = "J2SE 6.0";
					} else if (major == 49) {
						java = "J2SE 5.0";
					} else if (major == 48) {
						java = "JDK 1.4";
					} else if (major == 47) {
						java = "JDK 1.3";
					} else if (major == 46) {
						java = "JDK 1.2";
					} else if (major == 45) {
						java = "JDK 1.1";
					}
					final String message = getString(MainController.class, "JAVA_CLASS_VERSION", new String[] { "%major%", "%java%" }, new String[] { String.valueOf(major), java });
					// This message uses the showMessage overload without a duration.
					mainWindow.statusBar.showMessage(message, MessageType.INFO);
				} catch (Exception e1) {
				}
			}

			else if (cmd.equals(mainWindow.menuItemZIPContents_I18N.getActionCommand())) {
				// choose ZIP file
				FileTypeFilter[] filters = new FileTypeFilter[] { new FileTypeFilter(new String[] { "zip" }, "ZIP Archive", true, "zip") };

				File[] files = FileSystemDialog.showDefaultDialog(mainWindow, getString(MainController.class, "ZIP_LIST_DIALOG_TITLE"), AppContext
								.getHelpId("DIGESTER_HELP_ID_FILE_SYSTEM_DIALOG_CHOOSE"), filters, true, null, 0, false, null, settings, "FileDialogCheck", FileSystemDialog.SHOW_OPEN, null, null,
								null, null);
				if (files == null) {
					return;
				}

				// create content
				FileInputStream in = null;
				// Entries are collected first and the streams closed in finally, so after a read
				// error the entries read so far are still sorted and logged.
				ZipInputStream zipIn = null;
				Vector<ZipEntry> entries = new Vector<>(0);
				try {
					in = new FileInputStream(files[0]);
					zipIn = new ZipInputStream(in);

					// getNextEntry returns null after the last entry, ending the loop; an empty
					// archive gives an empty listing.
					ZipEntry zipEntry = zipIn.getNextEntry();
					while (zipEntry != null) {
						entries.addElement(zipEntry);
						zipEntry = zipIn.getNextEntry();
					}
				} catch (Exception e1) {
					logException(e1);
				} finally {
					if (zipIn != null) {
						try {
							zipIn.close();
						} catch (Exception e2) {
						}
					}
					if (in != null) {
						try {
							in.close();
						} catch (Exception e2) {
						}
					}
				}

				// sort the list
				Collections.sort(entries, new ZipEntryComparator(this));

				// write the listing to the log
				StringBuilder listing = new StringBuilder(100);
				// Each entry goes on its own line, indented by four spaces, using the entry's
				// toString.
				for (ZipEntry zipEntry : entries) {
					listing.append("    " + zipEntry + "\n");
				}
				// The listing goes to the log at CONFIG level, not to a dialog.
				log(Level.CONFIG, "\n\n" + listing);
			}

			// ----------------------------------------------------------------
			// FastSpring
			// ----------------------------------------------------------------
			else if (cmd.equals(mainWindow.menuItemPurchaseFS_I18N.getActionCommand())) {
				// Both purchase dialogs are invoked by reflection on a static method taking one
				// Component, with the main window as the argument.
				ReflectionUtils.invokeStatic(false, FastSpringSupport.class, "showFastSpringDialog", new Class[] { Component.class }, new Object[] { mainWindow });
			}

			else if (cmd.equals(mainWindow.menuItemTrialLicense_I18N.getActionCommand())) {
				ReflectionUtils.invokeStatic(true, FastSpringSupport.class, "showTrialLicenseDialog", new Class[] { Component.class }, new Object[] { mainWindow });
			}

			else if (cmd.equals(mainWindow.menuItemBalloon_I18N.getActionCommand())) {
				// The balloon repeats the quick check field's tool tip text next to that field.
				BalloonTip.show("menuItemBalloon_I18N", mainWindow.fieldQuickCheck_I18N, mainWindow.fieldQuickCheck_I18N.getToolTipText(), 60, false);
			}

			else if (cmd.equals(mainWindow.menuItemEvaluationExceeded_I18N.getActionCommand())) {
				// The hint receives the purchase URL as text, or null when none is configured, and
				// is shown from a separate thread.
				final Thread t = new Thread(() -> {
					final URL downloadURL = appContext.getProductInfo().getPurchaseURL();
					HintDialog.show(30, downloadURL != null ? String.valueOf(downloadURL) : null, appContext.getMainWindow(), "CommunityEditionHint");
				}, "[digester] Evaluation Exceeded");
				t.start();
			}
		});
	}

	// -----------------------------------------------------------------------
	// WindowListener
	// -----------------------------------------------------------------------

	@Override
	public void windowActivated(WindowEvent event) {
	}

	/**
	 * The remaining WindowListener callbacks are empty; only windowClosing reacts.
	 */
	@Override
	public void windowClosed(WindowEvent event) {
	}

	/**
	 * Exit application.
	 * 
	 * @see #exitApplication(boolean, boolean)
	 */
	@Override
	public void windowClosing(WindowEvent event) {
		// Exit runs on a new thread so this listener returns at once while exitApplication may
		// still show its dialogs; a cancelled exit simply leaves the window open.
		Thread t = new Thread(() -> {
			exitApplication(true, true);
		});
		t.start();
	}

	/**
	 * Terminate the program, save settings, etc.
	 * 
	 * @param exit
	 *            exit with status {@code 0} if {@code true}, otherwise return
	 *            and leave the end of the process to the caller
	 * @param saveConfig
	 *            save the configuration before terminating
	 * @return {@code true} if exit was cancelled
	 */
	public boolean exitApplication(boolean exit, boolean saveConfig) {
		// Callers depend on the result: true means the exit was cancelled and nothing was torn
		// down, false means logging was closed and the window hidden.
		final AppContext appContext = AppContext.getInstance();
		final MainWindow mainWindow = appContext.getMainWindow();
		// active tasks?
		if (mainWindow.dockingManager.getBackgroundTaskManager().hasActiveTasks()) {
			if (!ChoiceDialog.showActiveTasksDialog(mainWindow.dockingManager, mainWindow.dockingManager.getStatusBar(), mainWindow.dockingManager.getBackgroundTaskManager())) {
				return true;
			}
		}
		// unsaved results?
		if (!mainWindow.dockingManager.canExit()) {
			return true;
		}

		// stay open if save error and not retry (cancel)
		final DigesterSettings settings = appContext.getSettings();
		try {
			// The storage directory is created first and a failure is ignored, leaving
			// saveConfiguration to report the problem through the retry dialog.
			FileUtils.createDirectory(settings.getStorageDirectory(), false);
		} catch (Exception e) {
		}
		// With saveConfig false the loop is skipped. Otherwise each failed save shows a dialog:
		// Retry (0) saves again, Cancel (1) or closing (-1) aborts the exit with true, and any
		// other result leaves the loop and continues without the configuration saved.
		while (saveConfig && !settings.saveConfiguration()) {
			ChoiceDialog dialog = ChoiceDialog.createErrorDialog(mainWindow);
			dialog.setMessageText(getString(MainController.class, "ERROR_SAVE_CONFIG")
							.replaceAll("(%target%)", settings.getConfiguration().toString().replaceAll("([\\\\])", "/")));
			dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			AppContext.getInstance().setDialogOwner(dialog);
			dialog.setHelpID(AppContext.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_SAVE_RETRY"));
			dialog.addButton(9).setName("BUTTON_RETRY");
			dialog.addButton(2).setName("BUTTON_CANCEL");
			dialog.setDefaultButton(0);

			final String dialogId = "SaveConfig";
			AppContext.registerDialog(dialogId, dialog);
			int result = dialog.execute();
			AppContext.releaseDialog(dialogId);
			if (result == 0) {
				continue;
			} else if (result == 1 || result == -1) {
				return true;
			}
			break;
		}
		// The logger is forced to INFO before the final line so that line is written even if a
		// stricter level was set; file handlers are then flushed and closed.
		Logger logger = appContext.getLogger();
		logger.setLevel(Level.INFO);
		logger.log(Level.INFO, getDefaultString(MainController.class, "FINAL_LOG"));
		for (Handler handler : logger.getHandlers()) {
			if (handler instanceof FileHandler) {
				handler.flush();
				handler.close();
			}
		}
		// The window is hidden in both modes; with exit false the caller must end the process, as
		// restartWithJnlp and handleQuitRequestWith do.
		mainWindow.setVisible(false);
		if (exit) {
			AppContext.exit(0);
		}
		return false;
	}

	/**
	 * Terminate the program and restart using JNLP file.
	 * 
	 * @param jnlpContent
	 *            JNLP contents
	 * @param saveSession
	 *            save the configuration before terminating
	 * @see #exitApplication(boolean, boolean)
	 */
	protected void restartWithJnlp(String jnlpContent, final boolean saveSession) {
		final AppContext appContext = AppContext.getInstance();

		// terminate, then write the JNLP file
		exitApplication(false, saveSession);
		// The JNLP content is written to restart.jnlp under the base directory only after
		// exitApplication has hidden the window and closed logging; the process then ends.
		File configDir = appContext.getSettings().getBaseDirectory();

		File jnlpFile = new File(configDir + File.separator + "restart.jnlp");
		jnlpFile = FileUtils.normalize(jnlpFile);
		JnlpWriter.write(jnlpFile, jnlpContent);

		// force the JVM to terminate
		AppContext.exit(0);
	}

	/**
	 * Terminate the program and restart using installer process.
	 * 
	 * @see #exitApplication(boolean, boolean)
	 */
	protected void restartApplication() {
		// The installer performs the restart and calls back into exitApplication with saving to
		// end this instance.
		Installer.restart("restart", () -> {
			exitApplication(true, true);
		});
	}

	@Override
	public void windowDeactivated(WindowEvent event) {
	}

	@Override
	public void windowDeiconified(WindowEvent event) {
	}

	@Override
	public void windowIconified(WindowEvent event) {
	}

	@Override
	public void windowOpened(WindowEvent event) {
	}

	// -----------------------------------------------------------------------
	// Worker methods
	// -----------------------------------------------------------------------

	public static void checkDigests() {
		// Lets the user choose digest files, then starts a background check task configured from
		// the check options window.
		final String XML_SUFFIX = "digest";
		final AppContext appContext = AppContext.getInstance();
		final MainWindow mainWindow = appContext.getMainWindow();
		// first check options dialog
		Vector<FileTypeFilter> filters = null;
		// Chooser filters come from the check options window; if it is missing or returns null,
		// one filter for the "digest" suffix is used instead.
		DockingWindow[] dockingWindows = mainWindow.dockingManager.findWindows(CheckOptionsWindow.class);
		if (dockingWindows.length != 0) {
			filters = ((CheckOptionsWindow) dockingWindows[0]).getSuffixFilters(false);
		}
		if (filters == null) {
			filters = new Vector<>(1);
			filters.addElement(new FileTypeFilter(new String[] { XML_SUFFIX }, getString(MainController.class, "CHECK_DIALOG_XML_SUFFIX"), true, XML_SUFFIX));
		}
		DigesterSettings settings = appContext.getSettings();
		// The filter vector is converted to an array for the chooser, which returns null on cancel
		// and ends the method.
		File[] files = FileSystemDialog.showDefaultDialog(mainWindow, getString(MainController.class, "CHECK_DIALOG_TITLE"), AppContext.getHelpId("DIGESTER_HELP_ID_FILE_SYSTEM_DIALOG_CHOOSE"),
						(FileTypeFilter[]) ArrayUtils.toArray(filters, new FileTypeFilter[filters.size()]), true, null, 0, true, null, settings, "FileDialogCheck", FileSystemDialog.SHOW_OPEN, null,
						null, null, null);
		if (files == null) {
			return;
		}

		// use selected format for results
		dockingWindows = appContext.getMainWindow().dockingManager.findWindows(FileSystemWindow.class);
		// A file system window is required; without one the method ends even though the user has
		// already chosen files.
		if (dockingWindows.length == 0) {
			return;
		}
		FileSystemWindow fileSystemWindow = (FileSystemWindow) dockingWindows[0];

		// search windows (can be null, but that's valid)
		dockingWindows = appContext.getMainWindow().dockingManager.findWindows(VFSSessionWindow.class);
		VFSSessionWindow vfsSessionWindow = null;
		if (dockingWindows.length >= 1) {
			vfsSessionWindow = (VFSSessionWindow) dockingWindows[0];
		}
		dockingWindows = appContext.getMainWindow().dockingManager.findWindows(ResultsWindow.class);
		ResultsWindow resultsWindow = null;
		if (dockingWindows.length >= 1) {
			resultsWindow = (ResultsWindow) dockingWindows[0];
		}
		// duplicate files among selection?
		dockingWindows = appContext.getMainWindow().dockingManager.findWindows(CheckOptionsWindow.class);
		// Without a check options window no task is started either; that window supplies the check
		// configuration.
		if (dockingWindows.length >= 1) {
			CheckOptionsWindow optionsWindow = (CheckOptionsWindow) dockingWindows[0];
			files = optionsWindow.compensateFileSelection(files);

			// start task in background thread
			final Icon icon = mainWindow.menuItemCheckFile_I18N.getIcon();
			Configuration checkConfiguration = optionsWindow.getConfiguration();
			final DigestOptions digestOptions = appContext.getDigestOptions();
			// The nulls and -1L fill the URL-related arguments that quickCheck sets, so this is a
			// check of local files only.
			BackgroundTask task = DigestChecker.createBackgroundTask(icon, files, checkConfiguration, resultsWindow, fileSystemWindow, true, false, null, DigestCheckerDefaults.getSharedInstance(), null,
							vfsSessionWindow, null, null, null, -1L, false, null, false, digestOptions);
			mainWindow.dockingManager.startBackgroundTask(task, icon, "CheckTaskDialog", null);
		}
	}

	/**
	 * Create digest files for the selected files and go. This method starts a
	 * background task.
	 */
	public static void generateDigests() {
		final DialogCache dialogCache = DialogCache.getInstance();
		final MainWindow mainWindow = AppContext.getInstance().getMainWindow();
		final DockingManager dockingManager = mainWindow.getDockingManager();

		// The wizard instance is cached; a result of 2 is treated as cancel and ends the method.
		GenerateWizard dialog = (GenerateWizard) dialogCache.request(DialogCache.generateWizardId);
		if (dialog.execute() == 2) {
			return;
		}

		Configuration configuration = dialog.getConfiguration();
		// The wizard stores the chosen paths under SELECTION; a missing entry becomes an empty
		// array, so the task is started with no targets rather than failing.
		String[] selection = configuration.getObject("SELECTION", String[].class);
		if (selection == null) {
			selection = new String[0];
		}
		final File[] targetFiles = new File[selection.length];
		for (int i = 0; i < selection.length; i++) {
			targetFiles[i] = new File(selection[i]);
		}

		// search windows (can be null, but that's valid)
		ResultsWindow resultsWindow = null;
		// The results, file system and options windows are all optional here; a missing one is
		// passed as null.
		DockingWindow[] dockingWindows = dockingManager.findWindows(ResultsWindow.class);
		if (dockingWindows.length >= 1) {
			resultsWindow = (ResultsWindow) dockingWindows[0];
		}
		// use selected format for results
		FileSystemWindow fileSystemWindow = null;
		dockingWindows = dockingManager.findWindows(FileSystemWindow.class);
		if (dockingWindows.length >= 1) {
			fileSystemWindow = (FileSystemWindow) dockingWindows[0];
		}
		// use selected digest algorithms
		Configuration algorithmConfiguration = null;
		dockingWindows = dockingManager.findWindows(CheckOptionsWindow.class);
		if (dockingWindows.length >= 1) {
			final CheckOptionsWindow optionsWindow = (CheckOptionsWindow) dockingWindows[0];
			algorithmConfiguration = optionsWindow.getConfiguration();
		}

		// start task in background thread
		Icon icon = mainWindow.menuItemGenerateFile_I18N.getIcon();
		BackgroundTask task = DigestGenerator.createBackgroundTask(icon, targetFiles, null, configuration, resultsWindow, fileSystemWindow, true, false, false, algorithmConfiguration, null, null, -1L,
						null, null, null, null, null);
		dockingManager.startBackgroundTask(task, icon, "GenerateTaskDialog", null);
	}

	/**
	 * Match file sets.
	 */
	public static void synchronize() {
		final DialogCache dialogCache = DialogCache.getInstance();
		final MainWindow mainWindow = AppContext.getInstance().getMainWindow();

		// hasSharedInstance is checked before request, since request creates the wizard on first
		// use; only a reused wizard is reset so it starts again from its initial state.
		final boolean hadWizard = dialogCache.hasSharedInstance(DialogCache.syncWizardId);
		SyncWizard wizard = (SyncWizard) dialogCache.request(DialogCache.syncWizardId);
		if (hadWizard) {
			wizard.reset();
		}
		// Nothing follows the wizard in this method, so both the cancel result 2 and any other
		// result end here.
		if (wizard.execute() == 2) {
			return;
		}
	}

	/**
	 * @return {@code true} if the user confirms the restart
	 */
	private static boolean confirmRestart() {
		final MainWindow mainWindow = AppContext.getInstance().getMainWindow();
		// Without the installer no restart is possible, so false is returned without asking.
		if (!Installer.isAvailable()) {
			return false;
		}

		final ChoiceDialog dialog = ChoiceDialog.createAskingDialog(mainWindow.dockingManager);
		dialog.setHelpID(AppContext.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_RESTART_INSTALLER"));
		dialog.setMessageText(getString(MainController.class, "ASK_RESTART"));
		dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
		AppContext.getInstance().setDialogOwner(dialog);
		dialog.setSize(new Dimension(440, 220));
		// The Restart button is added first and returns 0, Cancel second; only 0 counts as
		// confirmation, so closing the dialog also declines.
		dialog.addButton(getString(MainController.class, "BUTTON_RESTART")).setName("BUTTON_RESTART");
		dialog.addButton(2).setName("BUTTON_CANCEL");
		dialog.setDefaultButton(1);

		String dialogId = "RestartInstaller";
		AppContext.registerDialog(dialogId, dialog);
		int result = dialog.execute();
		AppContext.releaseDialog(dialogId);
		return result == 0;
	}

	/**
	 * Imports a configuration archive and restarts: the archive must pass a name check, the user
	 * must confirm, and extraction happens after exitApplication has run.
	 */
	private void importConfiguration() {
		final AppContext appContext = AppContext.getInstance();
		final MainWindow mainWindow = appContext.getMainWindow();
		final DigesterSettings settings = appContext.getSettings();

		// query for filename (QUERY rather than SAVE)
		FileTypeFilter[] filters = new FileTypeFilter[] { settings.getFileTypeFilter("FILTER_CONFIG_ARCHIVE_FILES") };

		File[] files = null;
		ConfigArchive configArchive = null;
		// The loop repeats until an archive passes the checks; cancelling the chooser or the error
		// dialog returns with nothing changed.
		while (configArchive == null) {
			files = FileSystemDialog.showDefaultDialog(mainWindow, getString(MainController.class, "IMPORT_DIALOG_TITLE"), AppContext.getHelpId("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPTIONS_IMPORT"),
							filters, true, filters[0], 0, false, null, settings, "FileDialogExport", FileSystemDialog.SHOW_OPEN, null, null, null, null);
			if (files == null) {
				return;
			}

			// A null archive or an archive with a null name both count as invalid.
			configArchive = settings.openConfigArchive(files[0]);
			if (configArchive != null) {
				final String archiveName = configArchive.getName();
				if (archiveName != null) {
					// e.g. "digester-2.0.11_136"
					if (!archiveName.replaceFirst("(^digester[\\-]2[\\.][0-9]+[\\.][0-9]+_[0-9]+$)", "").isEmpty()) {
						configArchive = null;
					}
				} else {
					configArchive = null;
				}
			}

			// OK (0) on the error dialog falls through to the next loop pass, which reopens the
			// chooser.
			if (configArchive == null) {
				final ChoiceDialog dialog = ChoiceDialog.createErrorDialog(mainWindow);
				dialog.setMessageText(getString(MainController.class, "ERROR_IMPORT_INVALID"));
				dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
				AppContext.getInstance().setDialogOwner(dialog);
				dialog.setHelpID(AppContext.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_IMPORT"));
				dialog.addButton(1).setName("BUTTON_OK");
				dialog.addButton(2).setName("BUTTON_CANCEL");
				dialog.setDefaultButton(0);

				String dialogId = "ExportError";
				AppContext.registerDialog(dialogId, dialog);
				int result = dialog.execute();
				AppContext.releaseDialog(dialogId);
				if (result == 0) {
					// try again
				} else if (result == 1 || result == -1) {
					return;
				}
			}
		}

		// The import always asks this restart question, with its own help id and dialog id,
		// whether or not an installer exists; only the first button, Restart, proceeds.
		final ChoiceDialog dialog = ChoiceDialog.createAskingDialog(mainWindow.dockingManager);
		dialog.setHelpID(AppContext.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_RESTART"));
		dialog.setMessageText(getString(MainController.class, "ASK_RESTART"));
		dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
		AppContext.getInstance().setDialogOwner(dialog);
		dialog.setSize(new Dimension(440, 220));
		dialog.addButton(getString(MainController.class, "BUTTON_RESTART")).setName("BUTTON_RESTART");
		dialog.addButton(2).setName("BUTTON_CANCEL");
		dialog.setDefaultButton(1);

		String dialogId = "RestartJNLP";
		AppContext.registerDialog(dialogId, dialog);
		int result = dialog.execute();
		AppContext.releaseDialog(dialogId);
		if (result == 1 || result == -1) {
			final String message = getString(MainController.class, "CONFIG_IMPORT_CANCELLED");
			mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
			return;
		}

		// OK to import and restart
		final boolean cancelled = exitApplication(false, false);
		// exitApplication ran without saving and without ending the process; true means the user
		// cancelled at the tasks or unsaved-results check, and the import is abandoned.
		if (!cancelled) {
			try {
				// Extraction writes into the configuration directory after shutdown; a failure is
				// only logged and the restart still follows.
				ConfigArchives.extract(files[0], appContext.getConfigDirectory());
			} catch (Exception ex) {
				logException(ex);
			}
			restartApplication();
			// where no installer restarts the program, it ends here; the next start reads the imported settings
			AppContext.exit(0);
		} else {
			final String message = getString(MainController.class, "CONFIG_IMPORT_CANCELLED");
			mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
		}
	}

	/**
	 * Exports the current configuration to an archive the user chooses outside the configuration
	 * directory, with retry on errors.
	 */
	private void exportConfiguration() {
		final AppContext appContext = AppContext.getInstance();
		final MainWindow mainWindow = appContext.getMainWindow();
		final DigesterSettings settings = appContext.getSettings();

		// create filename (SAVE rather than QUERY)
		FileTypeFilter[] filters = new FileTypeFilter[] { settings.getFileTypeFilter("FILTER_CONFIG_ARCHIVE_FILES") };
		File[] files = null;
		while (files == null) {
			files = FileSystemDialog.showDefaultDialog(mainWindow, getString(MainController.class, "EXPORT_DIALOG_TITLE"), AppContext.getHelpId("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_OPTIONS_EXPORT"),
							filters, true, filters[0], 0, false, null, settings, "FileDialogExport", FileSystemDialog.SHOW_SAVE, null, null, null, null);
			if (files == null) {
				return;
			}

			// A target inside the configuration directory is refused; OK (0) clears files so the
			// while loop reopens the chooser, while Cancel or closing returns.
			if (FileUtils.isInside(files[0], appContext.getConfigDirectory())) {
				final ChoiceDialog dialog = ChoiceDialog.createErrorDialog(mainWindow);
				dialog.setMessageText(getString(MainController.class, "ERROR_EXPORT_INCLUDED"));
				dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
				AppContext.getInstance().setDialogOwner(dialog);
				dialog.setHelpID(AppContext.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_EXPORT"));
				dialog.addButton(1).setName("BUTTON_OK");
				dialog.addButton(2).setName("BUTTON_CANCEL");
				dialog.setDefaultButton(0);

				String dialogId = "ExportError";
				AppContext.registerDialog(dialogId, dialog);
				int result = dialog.execute();
				AppContext.releaseDialog(dialogId);
				if (result == 0) {
					files = null;
				} else if (result == 1 || result == -1) {
					return;
				}
			}
		}

		// request overwrite (SAVE)
		String overwriteHelpId = AppContext.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_OVERWRITE");
		// An existing file is only replaced after the overwrite dialog agrees; declining keeps it
		// and reports that.
		if (files[0].exists() && !ChoiceDialog.showFileOverwriteDialog(mainWindow, files[0], overwriteHelpId)) {
			final String message = getString(MainController.class, "CONFIG_EXPORT_KEEP");
			mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
			return;
		}

		// export
		// and ignore ".lck" files in getConfigDirectory()
		String regexp = AppContext.getInstance().getProductInfo().getLogFilePrefix() + "([\\.]log[\\.]lck$|[\\.]log[\\.][0-9]+[\\.]lck$)";
		// The regexp skips the log's lock files: with a log prefix P it matches names ending in
		// P.log.lck or P.log.<n>.lck, such as P.log.0.lck.
		final ProductInfo productInfo = appContext.getProductInfo();
		// exportConfigArchive returns null on success or an error text; each error offers Retry
		// (0), which exports again, or Cancel and closing, which return without the success
		// message.
		for (String message; (message = appContext.getSettings().exportConfigArchive(files[0], regexp, productInfo, true)) != null;) {
			ChoiceDialog dialog = ChoiceDialog.createErrorDialog(mainWindow);
			dialog.setMessageText(message);
			dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			AppContext.getInstance().setDialogOwner(dialog);
			dialog.addButton(9).setName("BUTTON_RETRY");
			dialog.addButton(2).setName("BUTTON_CANCEL");
			dialog.setDefaultButton(0);
			dialog.setHelpID(AppContext.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_EXPORT_RETRY"));

			final String dialogId = "SaveConfig";
			AppContext.registerDialog(dialogId, dialog);
			int result = dialog.execute();
			AppContext.releaseDialog(dialogId);
			if (result == 0) {
				// try again
			} else if (result == 1 || result == -1) {
				return;
			} else {
				break;
			}
		}
		final String message = getString(MainController.class, "CONFIG_EXPORTED");
		mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
	}

	/**
	 * Set the application's maximum memory using the settings file.
	 */
	protected void setMaxMemory() {
		final AppContext appContext = AppContext.getInstance();
		final MainWindow mainWindow = appContext.getMainWindow();

		InputDialog dialog = InputDialog.createDefaultDialog(mainWindow, null, getString(MainController.class, "ASK_MEM_SIZE"), getString(MainController.class, "MEM_HINT"));
		dialog.setSize(500, 250);
		dialog.setHelpID(AppContext.getHelpId("COMMONS_HELP_ID_INPUT_DIALOG_MEMORY"));
		dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
		AppContext.getInstance().setDialogOwner(dialog);
		dialog.setEmptyAllowed(false);
		// Input is valid only as an integer of at least 64, e.g. "48" or "abc" are rejected; empty
		// input is refused separately by setEmptyAllowed(false).
		dialog.addDocumentVerifier(view -> {
			try {
				int size = Integer.parseInt(view.getText());
				if (size >= 64) {
					return true;
				}
				return false;
			} catch (Exception ex) {
				return false;
			}
		});
		// Preset sizes from 64 to 1024 are offered; the verifier applies to whatever text ends up
		// in the field.
		dialog.setItems(new String[] { "64", "128", "256", "512", "1024" });

		final DigesterSettings settings = appContext.getSettings();
		// The dialog's stored state is restored before and stored after execution under
		// "MaxMemory", even when it is cancelled.
		settings.restoreDialog("MaxMemory", dialog);
		final int result = dialog.execute();
		settings.storeDialog("MaxMemory");
		// Here 1 means OK, unlike the ChoiceDialogs where 0 is the first button.
		if (result != 1) {
			return;
		}

		int memSize = Integer.parseInt(dialog.getInput());
		if (Installer.isAvailable()) {
			// A null return is taken as success and leads to the restart question; a non-null file
			// is shown as the options file the user must edit by hand.
			File optionsFile = Installer.setMaxMemory(memSize);
			if (optionsFile == null) {
				if (confirmRestart()) {
					restartApplication();
				}
				return;
			}
			final String message = getString(MainController.class, "MEMORY_FAILED").replaceAll("(%file%)", FileUtils.toDisplayPath(optionsFile));
			mainWindow.statusBar.showMessage(message, MessageType.INFO, 30000);
		}
		// else: not launched with installer
	}

	// -----------------------------------------------------------------------
	// Desktop stuff
	// -----------------------------------------------------------------------

	/**
	 * Show about dialog.
	 */
	@Override
	public void handleAbout(final AboutEvent event) {
		final DialogCache dialogCache = DialogCache.getInstance();

		// About reuses the shared status dialog, selecting its About tab by class name.
		final StatusDialog dialog = (StatusDialog) dialogCache.request(DialogCache.statusDialogId);
		dialog.setSelectedTab(AboutTab.class.getName());
		dialog.execute();
	}

	/**
	 * Show program options (same as preferences; hardcoded in menu).
	 */
	@Override
	public void handlePreferences(final PreferencesEvent event) {
		// The desktop preferences request and the Preferences menu item both end in applyOptions.
		applyOptions();
	}

	/**
	 * Check for running tasks and query user.
	 */
	@Override
	public void handleQuitRequestWith(final QuitEvent event, final QuitResponse response) {
		// exit is false so the platform's QuitResponse, not this code, ends the process after
		// performQuit; a cancelled exit becomes cancelQuit.
		boolean cancelled = exitApplication(false, true);
		if (cancelled) {
			response.cancelQuit();
		} else {
			response.performQuit();
		}
	}

	// -----------------------------------------------------------------------
	// Static options methods
	// -----------------------------------------------------------------------

	/**
	 * Process changes in the options dialog.
	 */
	public static void applyOptions() {
		final DialogCache dialogCache = DialogCache.getInstance();
		final AppContext appContext = AppContext.getInstance();
		final MainWindow mainWindow = appContext.getMainWindow();
		final DigesterSettings settings = appContext.getSettings();

		// request options dialog and reload it
		final OptionsDialog dialog = (OptionsDialog) dialogCache.request(DialogCache.optionsDialogId);
		// The cached options dialog is reloaded before it is shown, and any result other than 1
		// (OK) leaves everything unchanged.
		dialog.reload();
		if (dialog.execute() != 1) {
			final String message = getString(MainController.class, "OPTIONS_UNCHANGED");
			mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
			return;
		}

		// After OK, each options page is read back from the shared configuration and pushed into
		// the live objects: memory threshold, font scale, caching, PGP header, drag and drop,
		// docking behaviour and log level.
		final Configuration configuration = settings.getConfiguration();

		// GUI options
		// memory threshold (default 75)
		int threshold = GUIUnit.getMCThreshold("OptionsGUI", configuration, 75);
		mainWindow.statusBar.setMemoryThreshold(threshold);
		appContext.refreshOptions();
		appContext.refreshComponents();

		int scale = GUIUnit.getFontSizeScale("OptionsGUI", configuration, 100);
		LookAndFeelManager.getInstance().setFontSizeScale(scale, true);

		// Files options
		boolean cacheEnable = FilesUnit.getLocalDataCaching("OptionsFiles", configuration, true);
		DigestCheckerDefaults.getSharedInstance().setLocalDataCaching(cacheEnable);

		String pgpHeaderVersion = FilesUnit.getPGPHeaderVersion("OptionsFiles", configuration, null);
		// A null header version leaves both the PGP and the digest options at their previous
		// value.
		if (pgpHeaderVersion != null) {
			appContext.getPGPOptions().setPGPHeaderVersion(pgpHeaderVersion);
			appContext.getDigestOptions().setPGPHeaderVersion(pgpHeaderVersion);
		}

		// Drag and Drop options
		final DockingManager dockingManager = mainWindow.dockingManager;
		// The global switch and each window's own gesture flag must both be true; e.g. with the
		// global switch on but DND_SYNC_DROP off, dropping on the sync window is disabled.
		final boolean enableGestures = DragAndDropUnit.getDragAndDropEnabled("OptionsDragAndDrop", configuration);

		boolean gestureEnabled;
		DockingWindow[] dockingWindows = dockingManager.findWindows(FileSystemWindow.class);
		if (dockingWindows.length >= 1) {
			FileSystemWindow window = (FileSystemWindow) dockingWindows[0];
			gestureEnabled = DragAndDropUnit.getGestureEnabled("OptionsDragAndDrop", configuration, "DND_FSWINDOW_DRAG");
			window.setDragEnabled(enableGestures && gestureEnabled);
		}
		dockingWindows = dockingManager.findWindows(VFSSessionWindow.class);
		if (dockingWindows.length >= 1) {
			VFSSessionWindow window = (VFSSessionWindow) dockingWindows[0];
			gestureEnabled = DragAndDropUnit.getGestureEnabled("OptionsDragAndDrop", configuration, "DND_VFSWINDOW_DRAG");
			window.setDragEnabled(enableGestures && gestureEnabled);
		}
		dockingWindows = dockingManager.findWindows(OutputWindow.class);
		// The output window has no drag option; it only rereads its maximum character count.
		if (dockingWindows.length >= 1) {
			OutputWindow window = (OutputWindow) dockingWindows[0];
			window.updateMaxCharacters();
		}
		dockingWindows = dockingManager.findWindows(SyncWindow.class);
		if (dockingWindows.length >= 1) {
			final SyncWindow window = (SyncWindow) dockingWindows[0];
			gestureEnabled = DragAndDropUnit.getGestureEnabled("OptionsDragAndDrop", configuration, "DND_SYNC_DROP");
			window.setDropEnabled(enableGestures && gestureEnabled);
		}

		// Docking options
		boolean closeOnEscape = DockingUnit.getCloseOnEscape("OptionsDocking", configuration, false);
		dockingManager.setWindowCloseOnEscape(closeOnEscape);
		// When close-on-escape is on, Escape also becomes the accelerator of the hide-window menu
		// item; when off, the accelerator is removed by passing null.
		KeyStroke stroke = closeOnEscape ? KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0) : null;
		mainWindow.menuHideWindow_I18N.setAccelerator(stroke);
		dockingManager.setWindowCloseAction(DockingUnit.getCloseAction("OptionsDocking", configuration, DockingUnit.CLOSE_DOCK_SHOW));
		dockingManager.setMainWindowActions(DockingUnit.getMainIconify("OptionsDocking", configuration, true), DockingUnit.getMainDeiconify("OptionsDocking", configuration, true), DockingUnit
						.getMainToFront("OptionsDocking", configuration, true));

		// Log level
		Level logLevel = GUIUnit.getLogLevel("OptionsGUI", settings.getConfiguration(), null);
		// A null level keeps both the application logger and the VFS library logger at their
		// current level.
		if (logLevel != null) {
			appContext.getLogger().setLevel(logLevel);
			VFSLibSettings.getSharedInstance().getLogger().setLevel(logLevel);
		}

		// dialog finishing
		final String message = getString(MainController.class, "OPTIONS_APPLIED");
		mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
	}

	/**
	 * Start a new quick check with the quick check field's setting.
	 */
	protected static void quickCheck() {
		// Called on the event dispatch thread, the method restarts itself on a new thread and
		// returns, so the resolution and dialogs below never run on that thread.
		if (SwingUtilities.isEventDispatchThread()) {
			Thread t = new Thread(MainController::quickCheck, "[digester] Digester Quick Checker");
			t.start();
			return;
		}

		final AppContext appContext = AppContext.getInstance();
		final DigesterSettings settings = appContext.getSettings();
		final MainWindow mainWindow = appContext.getMainWindow();
		final DockingManager dockingManager = mainWindow.dockingManager;
		DockingWindow[] dockingWindows = dockingManager.findWindows(FileSystemWindow.class);

		// A file system window is required; the session and results windows are optional and may
		// stay null.
		if (dockingWindows.length == 0) {
			return;
		}
		FileSystemWindow fileSystemWindow = (FileSystemWindow) dockingWindows[0];

		// search windows (can be null, but that's valid)
		dockingWindows = dockingManager.findWindows(VFSSessionWindow.class);
		VFSSessionWindow vfsSessionWindow = null;
		if (dockingWindows.length >= 1) {
			vfsSessionWindow = (VFSSessionWindow) dockingWindows[0];
		}
		dockingWindows = dockingManager.findWindows(ResultsWindow.class);
		ResultsWindow resultsWindow = null;
		if (dockingWindows.length >= 1) {
			resultsWindow = (ResultsWindow) dockingWindows[0];
		}
		File[] files = null;
		FileObject[] digestURLs = null;
		FileObject[] targetURLs = null;
		FileObject[] standaloneURLs = null;
		FileObject[] allURLs = null;
		String[] selectedAlgorithms = null;
		// tempURLs is ordered by the VFS file object comparator and handed to the checker; each
		// early return below clears it first.
		final TreeMap tempURLs = new TreeMap<>(VFSUtils.getFileObjectComparator());

		// duplicate files among selection?
		dockingWindows = dockingManager.findWindows(CheckOptionsWindow.class);
		// Without a check options window nothing happens at all, since the whole check lives in
		// this block.
		if (dockingWindows.length >= 1) {
			CheckOptionsWindow optionsWindow = (CheckOptionsWindow) dockingWindows[0];
			// The same text is tried both as a local file and as a VFS location.
			final String text = mainWindow.fieldQuickCheck_I18N.getInputText();

			// file?
			File file = new File(text);
			// An existing local path becomes a one-element array, which compensateFileSelection
			// then adjusts as in checkDigests.
			if (file.exists()) {
				files = new File[] { new File(text) };
			}
			if (files != null) {
				files = optionsWindow.compensateFileSelection(files);
			}

			// The flag is read before the dialog and written back from its do-not-show checkbox,
			// so ticking it makes later checks take the classification branch.
			boolean showDownloadDialog = SuppressedDialogUnit.getShowDialog("OptionsSuppressed", settings.getConfiguration(), "SUPPRESSED_CHECKER_URL_DOWNLOAD", true);
			Configuration configuration = optionsWindow.getConfiguration();

			// add URLs
			try {
				VFSFileSystemManager managerNetwork = VFSLibSettings.getManagerNetwork();
				FileObject fileObject = managerNetwork.resolveFile(text);
				allURLs = new FileObject[] { fileObject };
				String urlText = String.valueOf(fileObject);
				if (urlText != null && !urlText.startsWith("file://")) {
					if (!fileObject.exists() || !fileObject.getType().equals(FileType.FILE)) {
						allURLs = null;
					}
				} else {
					allURLs = null;
				}
			} catch (Exception e) {
			}

			// enhance targets?
			if (allURLs != null) {
				if (showDownloadDialog) {
					// A checker is created for the URLCandidateChecker, which the download dialog
					// uses to split the URLs into digest, target and standalone lists.
					DownloadDialog dialog = DownloadDialog.createDefaultDialog(dockingManager, null, null);
					dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
					AppContext.getInstance().setDialogOwner(dialog);
					dialog.setTypeProvider(DigestCheckerDefaults.getSharedInstance());
					DigestOptions recordOptions = appContext.getDigestOptions();
					DigestChecker task = DigestChecker.createChecker(files, configuration, resultsWindow, fileSystemWindow, vfsSessionWindow, false, allURLs, DigestCheckerDefaults.getSharedInstance(),
									tempURLs, 65535L, recordOptions);
					URLCandidateChecker urlChecker = new URLCandidateChecker(dialog, allURLs, optionsWindow.getConfiguration(), task);
					dialog.setURLChecker(urlChecker);
					String dialogId = "CheckerDownloadURLs";
					AppContext.registerDialog(dialogId, dialog);
					int result = dialog.execute();
					SuppressedDialogUnit.setShowDialog("OptionsSuppressed", settings.getConfiguration(), "SUPPRESSED_CHECKER_URL_DOWNLOAD", !dialog.isFlagSelected());
					AppContext.releaseDialog(dialogId);
					// Results 2 and -1 mean cancel; a cancel with no local file ends the quick
					// check, while a cancel with a local file continues with the file alone.
					if (result != 2 && result != -1) {
						digestURLs = urlChecker.getDigestURLs();
						targetURLs = urlChecker.getTargetURLs();
						standaloneURLs = urlChecker.getStandaloneURLs();

						// determine algorithms (maybe especially for URLs only)
						boolean algorithmsVisible = SuppressedDialogUnit.getShowDialog("OptionsSuppressed", settings.getConfiguration(), "SUPPRESSED_ALGORITHMS", true);
						// Algorithms are only asked for when standalone URLs exist and the
						// algorithm dialog is not suppressed; cancelling it drops all URLs, and
						// ends the check if no local file remains.
						if (standaloneURLs.length >= 1 && algorithmsVisible) {
							AlgorithmDialog algorithmDialog = AlgorithmDialog.createDefaultDialog(fileSystemWindow);
							algorithmDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
							AppContext.getInstance().setDialogOwner(algorithmDialog);
							settings.restoreDialog("AlgorithmDialog", algorithmDialog);
							int algorithmResult = algorithmDialog.execute();
							SuppressedDialogUnit.setShowDialog("OptionsSuppressed", settings.getConfiguration(), "SUPPRESSED_ALGORITHMS", !algorithmDialog.isFlagSelected());
							settings.storeDialog("AlgorithmDialog");
							if (algorithmResult != 2 && algorithmResult != -1) {
								selectedAlgorithms = algorithmDialog.getSelectedAlgorithms();
							} else {
								targetURLs = digestURLs = standaloneURLs = null;
								if (files == null) {
									final String message = getString(MainController.class, "DOWNLOAD_CANCELLED");
									mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
									tempURLs.clear();
									return;
								}
							}
						}
					} else if (files == null) {
						final String message = getString(MainController.class, "DOWNLOAD_CANCELLED");
						mainWindow.statusBar.showMessage(message, MessageType.INFO, 5000);
						tempURLs.clear();
						return;
					}
				} else {
					// classify the URLs without the download dialog
					for (FileObject url : allURLs) {
						// Without the dialog no target URLs are produced: each URL accepted by
						// isDigesterURL goes to digestURLs and every other one to standaloneURLs.
						if (optionsWindow.isDigesterURL(url, false)) {
							if (digestURLs == null) {
								digestURLs = new FileObject[] { url };
							} else {
								digestURLs = (FileObject[]) ArrayUtils.append(digestURLs, url);
							}
						} else {
							if (standaloneURLs == null) {
								standaloneURLs = new FileObject[] { url };
							} else {
								standaloneURLs = (FileObject[]) ArrayUtils.append(standaloneURLs, url);
							}
						}
					}
				}
			}

			// search targets
			if (files == null && digestURLs == null && targetURLs == null && standaloneURLs == null) {
				// No file and no URL list means the input could not be used; an error is shown
				// with duration 10000 and the check ends.
				final String message = getString(MainController.class, "QUICK_CHECK_INVALID");
				mainWindow.statusBar.showMessage(message, MessageType.ERROR, 10000);
				mainWindow.fieldQuickCheck_I18N.setInputText(mainWindow.fieldQuickCheck_I18N.getInputText());
				tempURLs.clear();
				return;
			}

			// # of detected targets
			int numOfFiles = files != null ? files.length : 0;
			int numOfURLs = digestURLs != null ? digestURLs.length : 0;
			numOfURLs += targetURLs != null ? targetURLs.length : 0;
			numOfURLs += standaloneURLs != null ? standaloneURLs.length : 0;
			log(Level.INFO, "Starting quick check with files (" + numOfFiles + ") and urls (" + numOfURLs + ")");

			// download directory
			File downloadDirectory = null;
			// The download directory defaults to the application directory; fixed mode reads the
			// configured directory, and any other mode leaves it null.
			int directoryMode = DownloadUnit.getDirectoryMode("OptionsDownload", settings.getConfiguration(), DownloadUnit.MODE_APP_DIR);
			if (directoryMode == DownloadUnit.MODE_APP_DIR) {
				downloadDirectory = settings.getApplicationDirectory();
			} else if (directoryMode == DownloadUnit.MODE_FIXED) {
				downloadDirectory = DownloadUnit.getDirectory("OptionsDownload", settings.getConfiguration(), null);
			}

			// start task in background thread
			final Icon icon = mainWindow.menuItemCheckFile_I18N.getIcon();
			final DigestOptions digestOptions = appContext.getDigestOptions();
			final BackgroundTask task = DigestChecker.createBackgroundTask(icon, files, configuration, resultsWindow, fileSystemWindow, true, false, digestURLs,
							DigestCheckerDefaults.getSharedInstance(), targetURLs, vfsSessionWindow, standaloneURLs, selectedAlgorithms, tempURLs, 65535L, true, downloadDirectory, false,
							digestOptions);

			// The starter thread runs at minimum priority and waits 500 ms before handing the task
			// to the docking manager.
			Runnable runnable = () -> {
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}

				dockingManager.startBackgroundTask(task, icon, "CheckTaskDialog", null);
			};
			Thread t = new Thread(runnable, "[commons] Task Starter");
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}

	// -----------------------------------------------------------------------
	// Worker methods
	// -----------------------------------------------------------------------

	/**
	 * @param cleanUninstall
	 *            {@code true} to delete local configuration files and directories
	 * @return {@code true} if the user confirms the uninstall
	 */
	protected boolean confirmUninstall(final boolean cleanUninstall) {
		final AppContext appContext = AppContext.getInstance();
		final MainWindow mainWindow = appContext.getMainWindow();

		// Follows the confirmRestart pattern: the Uninstall button returns 0, the only confirming
		// result, and the flag only chooses between the two question texts.
		final ChoiceDialog dialog = ChoiceDialog.createAskingDialog(mainWindow.dockingManager);
		final String question = cleanUninstall ? "ASK_CLEAN_UNINSTALL" : "ASK_UNINSTALL";
		dialog.setMessageText(getString(MainController.class, question));
		dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
		AppContext.getInstance().setDialogOwner(dialog);
		dialog.setSize(new Dimension(440, 220));
		dialog.addButton(getString(MainController.class, "BUTTON_UNINSTALL")).setName("BUTTON_UNINSTALL");
		dialog.addButton(2).setName("BUTTON_CANCEL");
		dialog.setDefaultButton(1);

		final String dialogId = "Uninstall";
		AppContext.registerDialog(dialogId, dialog);
		int result = dialog.execute();
		AppContext.releaseDialog(dialogId);
		return result == 0;
	}

	/**
	 * Uninstall the program using the installer.
	 */
	protected void uninstall() {
		// Uninstalling needs the installer; without it the command does nothing.
		if (!Installer.isAvailable()) {
			// not supported
			return;
		}

		// This path asks the non-clean question, which keeps the local configuration.
		boolean confirmed = confirmUninstall(false);
		if (!confirmed) {
			return;
		}
		// After confirmation the installer performs the uninstall and ends this instance through
		// exitApplication with saving.
		Installer.uninstall("uninstall", () -> {
			exitApplication(true, true);
		});
	}
}
