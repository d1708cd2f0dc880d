/*
 * Builds the application's main frame: a toolbar and a quick check bar at the top, a docking area
 * in the centre, a status bar at the bottom, and a menu bar whose icon-bearing items are mirrored
 * as toolbar buttons that share the menu item's listeners. The constructor wires everything once
 * and routes menu actions and window events to the main controller taken from the application
 * context. openWindows creates the docking windows, registers each with the settings under a fixed
 * unit name and places it at a stored or default location. reloadWindows closes and reopens those
 * windows under the busy flag and re-applies license- and installer-dependent menu states, while
 * configureUnit and storeUnit read and write the view toggles and quick check field under matching
 * keys.
 */
package com.lf.digester.gui;

import com.install4j.api.update.UpdateSchedule;
import com.install4j.api.update.UpdateScheduleRegistry;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.JavaHelpLinks;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.dialog.PGPKeyDialogController;
import com.lf.commons.dialog.options.DockingUnit;
import com.lf.commons.dialog.options.DragAndDropUnit;
import com.lf.commons.dialog.options.FileTypeUnit;
import com.lf.commons.dialog.options.GUIUnit;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingUtils;
import com.lf.commons.docking.DockingWindow;
import com.lf.commons.docking.WindowConfigurator;
import com.lf.commons.docking.editor.EditorWindow;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.search.FileSearchOptionsView;
import com.lf.commons.docking.search.MultiViewSearchOptionsWindow;
import com.lf.commons.docking.tabbed.FindWindow;
import com.lf.commons.docking.tabbed.OutputWindow;
import com.lf.commons.docking.tabbed.ResultsWindow;
import com.lf.commons.docking.task.TaskWindow;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.help.HelpDialog;
import com.lf.commons.i18n.Language;
import com.lf.commons.i18n.LanguageFlags;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.installer.Installer;
import com.lf.commons.laf.LookAndFeelManager;
import com.lf.commons.gui.ActionGroup;
import com.lf.commons.swing.ActionManager;
import com.lf.commons.gui.ComponentUtils;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.swing.StatusBar;
import com.lf.commons.swing.button.ActionButton;
import com.lf.commons.swing.display.ImageLabel;
import com.lf.commons.gui.status.MessageType;
import com.lf.commons.swing.editors.EditorMenuBuilder;
import com.lf.commons.swing.field.QuickCheckField;
import com.lf.commons.swing.toolbar.ToolBarItem;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.ConfigurableUnitUtils;
import com.lf.commons.util.AppInfo;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.DialogCache;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.core.LicenseState;
import com.lf.digester.docking.DigesterFileHandler;
import com.lf.digester.docking.check.CheckHandler;
import com.lf.digester.docking.check.CheckOptionsWindow;
import com.lf.digester.docking.generate.GenerateHandler;
import com.lf.digester.docking.generate.GenerateOptionsWindow;
import com.lf.digester.docking.sync.SyncWindow;
import com.lf.vfslib.net.VFSURI;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.apache.commons.vfs2.FileObject;

/**
 * Implements ConfigurableUnit so the settings can restore and save the frame and its view toggles.
 * The widget fields declared at the bottom are created in initComponents, which the constructor
 * calls first, so nothing may read them before that call.
 */
public class MainWindow extends javax.swing.JFrame implements ConfigurableUnit {
	
	/**
	 * Application wide <code>ActionManager</code> keeping track of enabled/disabled states of menu and toolbar items.
	 */
	protected ActionManager actionManager = null;
	
	/**
	 * Popup toggle menu item.
	 */
	protected JMenuItem menuItemMemoryToggle;
	
	/**
	 * Popup toggle menu item.
	 */
	protected JMenuItem menuItemTimeToggle;
	
	/**
	 * Menu item for toggling the <code>JToolBar</code> visibility.
	 */
	protected JCheckBoxMenuItem menuItemToolBar;
	
	/**
	 * Menu item for toggling the <code>JPanel</code> ("quick check") visibility.
	 */
	protected JCheckBoxMenuItem menuItemQuickCheckBar;
	
	/**
	 * Menu item for toggling the <code>StatusBar</code> visibility.
	 */
	protected JCheckBoxMenuItem menuItemStatusBar;
	
	/**
	 * Menu item for toggling the text of the toolbar items.
	 */
	protected JCheckBoxMenuItem menuItemToolBarLabels = new JCheckBoxMenuItem();
	
	/**
	 * <code>WindowConfigurator</code> used for saving window coordinates and displays.
	 */
	protected WindowConfigurator windowConfigurator;
	
	/**
	 * Hierarchy bounds listener registered for the status bar once the window is visible.
	 */
	protected HierarchyBoundsListener memoryControllerListener = null;
	
	/**
	 * <code>JMenuItem</code> instances made available as quick access items.
	 */
	protected JMenuItem[] quickAccessItems = null;
	
	/**
	 * The <code>ToolBarItem</code> instances used by the VFS subsystem.
	 */
	protected ToolBarItem[] vfsToolBarItems = null; 
	
	/**
	 * The <code>DigesterFileHandler</code> instance used by several subsystems.
	 */
	protected DigesterFileHandler fileHandler = null;
	
	/**
	 * The <code>ToolBarItem</code> instances used by the file editor window.
	 */
	protected ToolBarItem[] fileToolBarItems = null; 
	
	/**
	 * Instance for managing OpenPGP keys and keyrings.
	 */
	protected PGPKeyDialogController pgpController = null;

	/**
	 * Indicates whether the GUI is busy, e.g. while windows are reloaded.
	 */
	protected boolean busy = false;
	
	/**
	 * Default constructor for this main window.
	 */
	@Localized({
		// Each key in this list is read back through AppContext.getMessage with MainWindow.class,
		// for example NOT_AVAILABLE for an empty language menu or NO_JCE_POLICY for the status bar
		// error. A key used in a getMessage call must also appear here.
		@MessageEntry(k="MENU_VIEW_TOOLBAR",v="Tool Bar"),
		@MessageEntry(k="MENU_VIEW_QUICK_CHECK_BAR",v="Quick Check Bar"),
		@MessageEntry(k="MENU_VIEW_STATUSBAR",v="Status Bar"),
		@MessageEntry(k="STATUSBAR_POPUP_HIDE",v="Hide Status Bar"),
		@MessageEntry(k="QUICK_CHECK_BAR_POPUP_HIDE",v="Hide Quick Check Bar"),
		@MessageEntry(k="MC_POPUP_HIDE",v="Hide Memory Controller"),
		@MessageEntry(k="MC_POPUP_SHOW",v="Show Memory Controller"),
		@MessageEntry(k="TIME_POPUP_HIDE",v="Hide Time"),
		@MessageEntry(k="TIME_POPUP_SHOW",v="Show Time"),
		@MessageEntry(k="NOT_AVAILABLE",v="<Not Available>"),
		@MessageEntry(k="WINDOWS_RESET",v="Docking windows have been reset"),
		@MessageEntry(k="WELCOME",v="Welcome!"),
		@MessageEntry(k="BUTTON_MEMORY",v="Memory Size..."),
		@MessageEntry(k="OUTOFMEMORY_TASKS",
				v="<html>The application has not enough memory to proceed.<br>"
				+"All running tasks have been interrupted programmatically.<br>Please adjust the memory settings and start tasks again.</html>"),
		@MessageEntry(k="SEARCH_OPTIONS_TITLE",v="Search"),
		@MessageEntry(k="SEARCH_OPTIONS_TAB_TITLE",v="File System"),
		@MessageEntry(k="QUICK_CHECK_HINT",v="Please enter digest file path or network address"),
		@MessageEntry(k="NO_JCE_POLICY",v="Error: key strength is limited to 128 bits, OpenPGP functionality cannot be used")
	})
	public MainWindow() {
		//create components
		initComponents();

		// In a GUI builder's design mode Beans.isDesignTime() is true and only the bare component
		// tree from initComponents is built; all wiring below, which needs the application
		// context, is skipped.
		if (Beans.isDesignTime()) return;
		
		//hide toolbar until windows have been opened
		toolBar.setVisible(false);

		// Runs before the toolbar is built from menu item texts, so whatever texts it assigns are
		// the ones later copied into toolbar labels and tool tips.
		com.lf.digester.core.AppContext.localizeComponent(this,MainWindow.class);
		// A close request neither hides nor disposes the frame on its own; the main controller,
		// registered below as window listener, receives the closing event and decides what
		// happens.
		super.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		//obtain controller and settings
		final com.lf.digester.core.AppContext appContext = com.lf.digester.core.AppContext.getInstance();
		// The same controller instance is added as listener to every menu item, the language items
		// and the Go button, so it has to tell them apart by action command.
		MainController mainController = appContext.getMainController();
		final com.lf.digester.core.DigesterSettings configurator = appContext.getSettings();

		//compute the central position of the frame
		Dimension screenSize = getToolkit().getScreenSize();
		int width = 1024;
		int height = 768;
		// Centres the frame horizontally only: on a 1920-pixel-wide screen left = (1920 - 1024) /
		// 2.0 = 448, and the cast truncates any half pixel; top is fixed at 100.
		int left = (int) ((screenSize.width - width) / 2.0);
		int top = 100;

		//set dimensions
		setSize(width, height);
		setLocation(left, top);

		updateTitle();

		// The configurator wraps the docking manager and is registered under "WindowConfigurator";
		// openWindows later calls configureUnit with that same name once the docking windows
		// exist, so the name must stay in step in both places.
		windowConfigurator = new WindowConfigurator(dockingManager);
		configurator.registerUnit("WindowConfigurator",windowConfigurator);

		//prepare and assign icon
		try {
			FileObject image = appContext.getResourceFolder().getChild("check_32.png");
			// Because && binds tighter than ||, the 256-pixel icon is used on macOS always and on
			// Windows only with a HiDPI display; every other case keeps the 32-pixel one. Any
			// failure while loading is caught below and leaves the frame's default icon.
			if (ArrayUtils.isMacOS() || ArrayUtils.isWindows() && ComponentUtils.isHiDPI()) image = appContext.getResourceFolder().getChild("check_256.png");
            setIconImage(ComponentUtils.loadIcon(image).getImage());		  		  
		} catch(Exception ex) {		  
		 //ignore		  
		}

		// The content panel built in initComponents already holds toolbar, quick check bar,
		// docking manager and status bar, so setting it here makes the whole layout live at once.
		setContentPane(contentPanel);

		//have app controller receive events
		addWindowListener(mainController);

		//set menu bar
		super.setJMenuBar(menuBar);

		//register action listeners
		Vector menuItemClasses = new Vector(0);
		// Collects plain and check box menu items from the whole menu bar and gives each the main
		// controller as action listener. This must happen before the toolbar loop below, which
		// copies each menu item's listeners at that moment onto its toolbar buttons.
		ComponentUtils.collectComponents(menuBar, menuItemClasses, JMenuItem.class.getName());
		ComponentUtils.collectComponents(menuBar, menuItemClasses, JCheckBoxMenuItem.class.getName());
		int menuItemClassCount = menuItemClasses.size();
		JMenuItem currentItem;
		for (int counter=0; counter<menuItemClassCount; counter++) {
			currentItem = (JMenuItem)menuItemClasses.elementAt(counter);
			currentItem.addActionListener(mainController);
		}
		// The vector is cleared so it can be reused as an empty collector in the quick access
		// loop.
		menuItemClasses.removeAllElements();
		
		//create PGP utilities
		pgpController = new PGPKeyDialogController(appContext.getPGPConfiguration());
		pgpController.setDockingManager(dockingManager);
		// Callback run when OpenPGP needs stronger keys than the runtime allows: it shows the
		// current maximum key strength and the policy URL, which is passed as null when the app
		// info has none.
		pgpController.setJCEPolicySetter(() -> {
			final AppInfo appInfo = appContext.getAppInfo();
			final String keyStrengthString = String.valueOf(ArrayUtils.getMaxKeyStrength());
			final URL policyURL = appInfo.getPolicyURL();
			final String policyURLString = policyURL != null ? policyURL.toString() : null;
			// If the user accepts, the application restarts when an installer is available and
			// otherwise exits; if the user declines, an error is shown in the status bar instead.
			final boolean CUse = ChoiceDialog.showUnlimitedKeyStrengthDialog(appContext.getMainWindow(),keyStrengthString,policyURLString);
			if (CUse) {
				if (Installer.isAvailable()) {
					appContext.getMainController().restartApplication();
				} else {
					appContext.getMainController().exitApplication(true,false);
				}
			} else {
				final String message = com.lf.digester.core.AppContext.getMessage(MainWindow.class,"NO_JCE_POLICY");
				// The error message stays in the status bar for 15000 ms, that is 15 seconds.
				dockingManager.getStatusBar().showMessage(message,MessageType.ERROR,15000);
			}
		});
		// The OpenPGP menu is filled here, before the toolbar loop, so its items get toolbar
		// buttons too; the lookup of the PGP manage toolbar item further down and the VFS button
		// placement in openWindows both depend on this order.
		pgpController.populateMenu(menuPGP_I18N);

		//create QuickAccess items
		int menuCount = menuBar.getMenuCount();
		JMenu currentMenu;
		for (int counter=0; counter<menuCount; counter++) {
			// Items are collected per top-level menu, so toolbar buttons appear in menu bar order,
			// then in item order within each menu.
			currentMenu = menuBar.getMenu(counter);
			ComponentUtils.collectComponents(currentMenu, menuItemClasses, JMenuItem.class.getName());
			menuItemClassCount = menuItemClasses.size();
			for (int menuItemCounter=0; menuItemCounter<menuItemClassCount; menuItemCounter++) {
				currentItem = (JMenuItem)menuItemClasses.elementAt(menuItemCounter);
				
				//exclude specific menu items
				if (currentItem.getActionCommand().equals(menuItemExit_I18N.getActionCommand())) continue;
				if (currentItem.getActionCommand().equals(menuItemAbout_I18N.getActionCommand())) continue;
				if (currentItem.getActionCommand().equals(menuItemStatusReport_I18N.getActionCommand())) continue;
				if (currentItem.getActionCommand().equals(menuItemCalcDiscount_I18N.getActionCommand())) continue;

				//create a corresponding JToolBar button
				ImageIcon icon = (ImageIcon)currentItem.getIcon();
				// Only items with an icon get a toolbar item; the icon has to be an ImageIcon for
				// this cast and is scaled to 24 pixels. Items whose icon is set to null in
				// initComponents, such as Restart or Rename, therefore stay menu-only.
				if (icon!=null) {
					icon = ComponentUtils.scaleIcon(icon, 24);
					
					JButton button = new JButton();
					button.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
					button.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
					button.setVerticalAlignment(javax.swing.SwingConstants.TOP);
					button.setMargin(new Insets(1,3,1,3));
					button.setIcon(icon);
					// Copying the menu item's action command lets later lookups such as
					// ComponentUtils.findToolBarItem find this toolbar item by the same command.
					button.setActionCommand(currentItem.getActionCommand());

					//create toolbar item, set text labels if configured
					final ToolBarItem toolBarItem = new ToolBarItem();
					// Items with empty text get only the plain button. Items with text also get
					// the tool tip, the stripped label and a configured ActionButton that carries
					// the same command and listeners.
					if (!currentItem.getText().isEmpty()) {
						button.setToolTipText(currentItem.getText());
						toolBarItem.setText(PlaceholderUtils.stripPlaceholders(currentItem.getText()));
						// At this point menuItemToolBarLabels still has the unselected state of
						// its field initializer; configureUnit later selects it by default and
						// re-applies label visibility to the whole toolbar.
						toolBarItem.setTextVisible(menuItemToolBarLabels.isSelected());
						
						final ActionButton actionButton = toolBarItem.getActionButton();
						actionButton.setDragEnabled(false);
						actionButton.setDropEnabled(false);
						// Assigning the URI can throw; the exception is swallowed so the rest of
						// the toolbar is still built.
						try {
							actionButton.setURI(new VFSURI("dummy://test"));
						} catch(Exception ex) {
							//ignore
						}
						actionButton.setActionCommand(currentItem.getActionCommand());
						
						// Only listeners attached to the menu item at this moment are copied,
						// which includes the main controller and those added by the OpenPGP menu;
						// listeners added to the menu item later do not reach its toolbar buttons.
						ActionListener[] actionListeners = currentItem.getActionListeners();
						for (ActionListener listener: actionListeners) {
							actionButton.addActionListener(listener);
						}						
					}
					toolBarItem.setButton(button);
					toolBar.add(toolBarItem);
					
					ActionListener[] actionListeners = currentItem.getActionListeners();
					for (ActionListener listener: actionListeners) {
						button.addActionListener(listener);
					}					
				}
			}
			// Clearing after each menu is needed because collectComponents adds to the vector;
			// without it, items of earlier menus would be processed again and receive duplicate
			// toolbar buttons.
			menuItemClasses.removeAllElements();
		}

		//update created toolbar item(s)
		final String pgpCommand = pgpController.getMenuItemPGPManage().getActionCommand();
		// Copies the enabled state of the PGP manage menu item onto both its toolbar buttons once,
		// at construction.
		ToolBarItem pgpItem = ComponentUtils.findToolBarItem(toolBar, pgpCommand);		
		pgpItem.getButton().setEnabled(pgpController.getMenuItemPGPManage().isEnabled());
		pgpItem.getActionButton().setEnabled(pgpController.getMenuItemPGPManage().isEnabled());		
	
		//finish L&F creation
		LookAndFeelManager.getInstance().populateMenu(menuLookAndFeel_I18N, true, 1);

		//collect and add languages
		final boolean CFunctional = ArrayUtils.isFunctional();
		// Passing false to getLanguages is done as is; a null or empty result leads to the single
		// disabled NOT_AVAILABLE item in the else branch.
		final Vector languages = appContext.getLanguages(false);
		if (languages != null && !languages.isEmpty()) {
			final Language currentLanguage = appContext.getCurrentLanguage();
			Language currentLang;
			JCheckBoxMenuItem currentLangMenuItem;
			ImageIcon flagIcon;
			for (Object language : languages) {
				currentLang = (Language) language;
				String langName = Language.getDisplayName(currentLang, currentLanguage);
				currentLangMenuItem = new JCheckBoxMenuItem();
				if (currentLang.equals(currentLanguage)) currentLangMenuItem.setSelected(true);
				currentLangMenuItem.setText(langName);
				// The current language is shown checked but disabled, and every other language is
				// enabled only when ArrayUtils.isFunctional() is true; so with a non-functional
				// result all language items are disabled.
				currentLangMenuItem.setEnabled(CFunctional && !currentLang.equals(currentLanguage));
				// The command is "language" followed by the Language's string form, which the main
				// controller receives because it is added as listener just below.
				currentLangMenuItem.setActionCommand("language"+currentLang);
				flagIcon = LanguageFlags.getFlagIcon(currentLang);
				if (flagIcon != null) {
					currentLangMenuItem.setIcon(flagIcon);
				} else {
					// When no flag icon exists for a language, an empty 16-pixel icon is used, so
					// every language item carries an icon.
					currentLangMenuItem.setIcon(ImageLoader.getIcon(String.valueOf(this.getClass().getResource("/com/lf/commons/resource/empty_16.png"))));
				}
				currentLangMenuItem.addActionListener(mainController);
				menuLanguage_I18N.add(currentLangMenuItem);
			}
		} else {
			JMenuItem notAvailItem = new JMenuItem();
			notAvailItem.setText(com.lf.digester.core.AppContext.getMessage(MainWindow.class,"NOT_AVAILABLE"));
			notAvailItem.setEnabled(false);
			menuLanguage_I18N.add(notAvailItem);
		}

		//create actionManager and register toolbar items		
		actionManager = new ActionManager();
		// The docking manager receives the action manager so it can drive the enabled state of the
		// groups registered below.
		dockingManager.setActionManager(actionManager);

		ToolBarItem toolBarItem;
		JButton button;

		// Each group joins a menu item, its plain toolbar button and its ActionButton. All seven
		// of these items (cut, copy, paste, delete, find, refresh, help) have icons set in
		// initComponents, which is what gives them toolbar items; removing such an icon would
		// leave this lookup without a toolbar item.
		toolBarItem = ComponentUtils.findToolBarItem(toolBar, menuItemCut_I18N.getActionCommand());
		button = toolBarItem.getButton();
		actionManager.addGroup(ActionGroup.createCutGroup(new AbstractButton[]{menuItemCut_I18N,button,toolBarItem.getActionButton()}));

		toolBarItem = ComponentUtils.findToolBarItem(toolBar, menuItemCopy_I18N.getActionCommand());
		button = toolBarItem.getButton();
		actionManager.addGroup(ActionGroup.createCopyGroup(new AbstractButton[]{menuItemCopy_I18N,button,toolBarItem.getActionButton()}));

		toolBarItem = ComponentUtils.findToolBarItem(toolBar, menuItemPaste_I18N.getActionCommand());
		button = toolBarItem.getButton();
		actionManager.addGroup(ActionGroup.createPasteGroup(new AbstractButton[]{menuItemPaste_I18N,button,toolBarItem.getActionButton()}));

		toolBarItem = ComponentUtils.findToolBarItem(toolBar, menuItemDelete_I18N.getActionCommand());
		button = toolBarItem.getButton();
		actionManager.addGroup(ActionGroup.createDeleteGroup(new AbstractButton[]{menuItemDelete_I18N,button,toolBarItem.getActionButton()}));
				
		toolBarItem = ComponentUtils.findToolBarItem(toolBar, menuItemFind_I18N.getActionCommand());
		button = toolBarItem.getButton();
		actionManager.addGroup(ActionGroup.createFindGroup(new AbstractButton[]{menuItemFind_I18N,button,toolBarItem.getActionButton()}));

		toolBarItem = ComponentUtils.findToolBarItem(toolBar, menuRefresh_I18N.getActionCommand());
		button = toolBarItem.getButton();
		actionManager.addGroup(ActionGroup.createRefreshGroup(new AbstractButton[]{menuRefresh_I18N,button,toolBarItem.getActionButton()}));

		toolBarItem = ComponentUtils.findToolBarItem(toolBar, menuItemCSHelp_I18N.getActionCommand());
		button = toolBarItem.getButton();
		actionManager.addGroup(ActionGroup.createHelpGroup(new AbstractButton[]{menuItemCSHelp_I18N,button,toolBarItem.getActionButton()}));

		// Close tab, rename and hide have no icon and hence no toolbar button, so their groups
		// contain only the menu item.
		actionManager.addGroup(ActionGroup.createCloseTabGroup(new AbstractButton[]{menuCloseTab_I18N}));

		actionManager.addGroup(ActionGroup.createRenameGroup(new AbstractButton[]{menuItemRename_I18N}));

		actionManager.addGroup(ActionGroup.createHideWindowGroup(new AbstractButton[]{menuHideWindow_I18N}));

		//set docking accelerators
		dockingManager.setDockingAccelerators(new JMenuItem[]{menuItemCut_I18N,menuItemCopy_I18N,menuItemPaste_I18N,menuItemDelete_I18N,menuItemFind_I18N,menuRefresh_I18N,
				menuItemCSHelp_I18N,menuCloseTab_I18N,menuItemRename_I18N,menuHideWindow_I18N});
		
		// The docking manager fills the Docking Windows menu, shows messages through this status
		// bar and uses this frame as parent window.
		dockingManager.setMenu(menuDocking_I18N);		
		dockingManager.setStatusBar(statusBar);
		dockingManager.setParentWindow(this);
		
		//background image
		ImageLabel splashLabel = new ImageLabel();
		// The splash image is scaled to 65, centred on a black opaque background and shown by the
		// docking manager as its non-centre background component.
		splashLabel.setImageScale(65);
		URL url = this.getClass().getResource("/com/lf/digester/resource/splash.png");
		ImageIcon splashIcon = (ImageIcon) ImageLoader.getInstance().request(url.toString());
		splashLabel.setIcon(splashIcon);
		splashLabel.setHorizontalAlignment( SwingConstants.CENTER );
		splashLabel.setVerticalAlignment( SwingConstants.CENTER );
		splashLabel.setOpaque(true);
		splashLabel.setBackground(Color.BLACK);		
		dockingManager.setNonCenterBackgroundComponent(splashLabel);		

		menuItemTooltips_I18N.addActionListener(mainController);

		String text = com.lf.digester.core.AppContext.getMessage(MainWindow.class,"MENU_VIEW_TOOLBAR");
		// Each visibility item is appended to the View menu, after separator13, and toggles the
		// given component; the three fields keep the items so configureUnit and storeUnit can
		// restore and save their state.
		menuItemToolBar = ComponentUtils.createVisibilityMenuItem(menuView_I18N, toolBar, text);

		text = com.lf.digester.core.AppContext.getMessage(MainWindow.class,"MENU_VIEW_QUICK_CHECK_BAR");
		menuItemQuickCheckBar = ComponentUtils.createVisibilityMenuItem(menuView_I18N, quickCheckBar, text);

		text = com.lf.digester.core.AppContext.getMessage(MainWindow.class,"MENU_VIEW_STATUSBAR");
		menuItemStatusBar = ComponentUtils.createVisibilityMenuItem(menuView_I18N, statusBar, text);
		
		//do memory settings
		statusBar.setMemoryControllerMode(2);
		statusBar.setVisible(true);
		statusBar.setTimeVisible(true);
		final Configuration configuration = configurator.getConfiguration();
		// Reads the memory controller threshold from the "OptionsGUI" configuration, using 75 when
		// none is stored.
		int threshold = GUIUnit.getMCThreshold("OptionsGUI",configuration,75);
		statusBar.setMemoryThreshold(threshold);

		//enable Restart only if functional
		menuItemRestart_I18N.setEnabled(CFunctional);
		
		//enable memory resize only if functional
		menuItemMaxMem_I18N.setEnabled(CFunctional);
		
		//disable installer related functionality if not available
		boolean CInstaller = Installer.isAvailable();
		// Every installer-related menu item is disabled when Installer.isAvailable() is false.
		menuItemUpdate_I18N.setEnabled(CInstaller);
		menuItemUpdateCheckOnStart_I18N.setEnabled(CInstaller);
		menuItemUpdateCheckDaily_I18N.setEnabled(CInstaller);
		menuItemUpdateCheckWeekly_I18N.setEnabled(CInstaller);
		menuItemUpdateCheckMonthly_I18N.setEnabled(CInstaller);
		menuItemUpdateCheckNever_I18N.setEnabled(CInstaller);
		menuItemUninstall_I18N.setEnabled(CInstaller);
		
		//set default update schedule on first start
		if (CInstaller && configurator.isFirstStart()) {
			// On the first start with an installer present, the update check schedule is set to
			// monthly; updateUpdateScheduleItems right after makes the check box items reflect the
			// registry.
			UpdateScheduleRegistry.setUpdateSchedule(UpdateSchedule.MONTHLY);
		}		
		updateUpdateScheduleItems();
		
		//create popup menus for status bar and quick check bar
		JPopupMenu popupMenu = new JPopupMenu();
		// The StatusBarPopupListener receives this frame, so it can refresh the popup's labels
		// when the popup is shown.
		popupMenu.addPopupMenuListener(new StatusBarPopupListener(this));		
		JMenuItem popupMenuItem = new JMenuItem(com.lf.digester.core.AppContext.getMessage(MainWindow.class,"STATUSBAR_POPUP_HIDE"));
		// The toggle runs later on the event thread, and the View menu check box is set to the new
		// visibility so both stay in step.
		ActionListener actionListener = e -> SwingUtilities.invokeLater(() -> {
			statusBar.setVisible(!statusBar.isVisible());					
			menuItemStatusBar.setSelected(statusBar.isVisible());				
		});
		popupMenuItem.addActionListener(actionListener);
		popupMenu.add(popupMenuItem);
		ComponentUtils.addPopupMenu(statusBar, popupMenu);
		
		// The quick check bar popup follows the same pattern: hiding it also unchecks the matching
		// View menu item.
		popupMenu = new JPopupMenu();
		popupMenuItem = new JMenuItem(com.lf.digester.core.AppContext.getMessage(MainWindow.class,"QUICK_CHECK_BAR_POPUP_HIDE"));
		actionListener = e -> SwingUtilities.invokeLater(() -> {
			quickCheckBar.setVisible(!quickCheckBar.isVisible());					
			menuItemQuickCheckBar.setSelected(quickCheckBar.isVisible());				
		});
		popupMenuItem.addActionListener(actionListener);
		popupMenu.add(popupMenuItem);
		ComponentUtils.addPopupMenu(quickCheckBar, popupMenu);		
				
		popupMenu = new JPopupMenu();
		menuItemMemoryToggle = new JMenuItem();
		// Toggles the memory controller through its threshold: if the controller reports mode 2,
		// the threshold becomes 0, any other mode gives 100; the resulting threshold is then
		// written back to the "OptionsGUI" configuration so it survives a restart.
		actionListener = e -> SwingUtilities.invokeLater(() -> {
			int mode = statusBar.getMemoryController().getMode();
			if (mode==2) {
				statusBar.setMemoryThreshold(0);
			} else {
				statusBar.setMemoryThreshold(100);
			}	
			GUIUnit.setMCThreshold("OptionsGUI",configurator.getConfiguration(),statusBar.getMemoryThreshold());			
		});
		menuItemMemoryToggle.addActionListener(actionListener);
		popupMenu.add(menuItemMemoryToggle);
		ComponentUtils.addPopupMenu(statusBar.getMemoryController(), popupMenu);
		
		menuItemTimeToggle = new JMenuItem();
		actionListener = e -> SwingUtilities.invokeLater(() -> {
			// Inverts the time display of the status bar; the label of this item is set in
			// updatePopupMenuLabels.
			boolean CVisible = statusBar.isTimeVisible();
			statusBar.setTimeVisible(!CVisible);
		});
		menuItemTimeToggle.addActionListener(actionListener);
		popupMenu.add(menuItemTimeToggle);
		ComponentUtils.addPopupMenu(statusBar.getMemoryController(), popupMenu);
		
		// The handler is told about memory events from the status bar's memory controller.
		final OutOfMemoryHandler outOfMemoryHandler = new OutOfMemoryHandler(this);
		statusBar.getMemoryController().addMemoryListener(outOfMemoryHandler);

		/*
		 * Disable notes when installation does not have release notes available.
		 */
		menuItemNotes_I18N.setEnabled(appContext.getReleaseNotes() != null);
		
		//register status bar
		appContext.getSettings().registerUnit("StatusBar",statusBar);
		
		//fill resolutions
		ComponentUtils.populateResolutionsMenu(menuResolutions_I18N, this);
		
		//disable menu "Support",will be filled and enabled if necessary
		menuSupport_I18N.setVisible(false);
		
		//enable quick check
		ComponentUtils.bindEnterKey(fieldQuickCheck_I18N.getTextField(), buttonGo_I18N);		
		// Pressing Go, or Enter in the quick check field through the key binding above, sends the
		// "actionQuickCheck" command to the main controller.
		buttonGo_I18N.addActionListener(mainController);
		
		//create list of quick access items
		quickAccessItems = new JMenuItem[]{menuItemHelp_I18N,menuItemCapture_I18N,menuItemPreferences_I18N};
	}
	
	/**
	 * Overridden for registering the status bar listener once the window is shown.
	 * @param CVisible Indicates the visibility
	 */
	@Override
	public void setVisible(boolean CVisible) {
		// The superclass call comes first, so the frame is already shown when the queued tasks
		// below run.
		super.setVisible(CVisible);
		
		//registered after the main window has become visible
		if (CVisible && memoryControllerListener==null) {
			// The hierarchy bounds listener for the status bar is created only once, on the first
			// call that shows the frame; the null check stops later calls from adding more.
			SwingUtilities.invokeLater(() -> memoryControllerListener = ComponentUtils.createHierarchyBoundsListener(statusBar,this));			
		}
		// The quick check hint is queued only if the quick check field is on screen, so a hidden
		// quick check bar gets no hint.
		if (CVisible && fieldQuickCheck_I18N.isShowing()) SwingUtilities.invokeLater(new QuickCheckHinter(this));
	}
	
	/**
	 * Re-checks the labels of the popup menu.
	 */
	final void updatePopupMenuLabels() {
		// Both time labels are fetched and the one matching the current time visibility is chosen:
		// visible gives the Hide text, hidden the Show text.
		String label = com.lf.digester.core.AppContext.getMessage(MainWindow.class,"TIME_POPUP_HIDE");	
		String labelShow = com.lf.digester.core.AppContext.getMessage(MainWindow.class,"TIME_POPUP_SHOW");
		menuItemTimeToggle.setText(statusBar.isTimeVisible()?label:labelShow);
		
		int mode = statusBar.getMemoryController().getMode();
		// Memory controller mode 1 selects the Hide label, every other mode the Show label.
		boolean CShown = mode==1;
		label = com.lf.digester.core.AppContext.getMessage(MainWindow.class,"MC_POPUP_HIDE");	
		labelShow = com.lf.digester.core.AppContext.getMessage(MainWindow.class,"MC_POPUP_SHOW");
		menuItemMemoryToggle.setText(CShown?label:labelShow);
	}
	
	/**
	 * Accessor methods.
	 * @return The current <code>DockingManager</code> instance
	 */
	public DockingManager getDockingManager() {
		return dockingManager;
	}
	
	/**
	 * Updates title and menus; if requested, closes all current windows and opens newly created ones.
	 * @param reload Indicates whether windows are to be reloaded
	 */
	public void reloadWindows(final boolean reload) {
		
		//start with title
		updateTitle();
		
		// Windows are swapped only on request; the title, menus and license states below are
		// refreshed in both cases.
		if (reload) {
			try {
				// The busy flag is set for the whole swap, and the finally block clears it even if
				// closing or opening throws.
				setBusy(true);				
				// Closing comes first so each window's unit name is unregistered before
				// openWindows registers new windows under the same names; openWindows is given
				// false, so stored locations are kept rather than reset.
				closeAllWindows();
				openWindows(false);
			} finally {
				setBusy(false);
			}
		}
		
		//"cosmetics"
		SwingUtilities.invokeLater(this::toFront);
		
		//support menu and editor window enable/disable
		final AppContext appContext = AppContext.getInstance();
		final LicenseState licenseState = appContext.getLicenseState();
		// The support menu is shown only when the license enables support; the editor menus and
		// help links are filled only in that case.
		final boolean CVisible = licenseState.isSupportEnabled(); 
		menuSupport_I18N.setVisible(CVisible);
		if (CVisible) {
			// Only the first EditorWindow found is used for the editor menus, and nothing is
			// filled when there is none.
			final DockingWindow[] editorWindows = dockingManager.findWindows(EditorWindow.class);
			if (editorWindows.length>=1) {
				final EditorWindow editorWindow = (EditorWindow) editorWindows[0];
				// The two calls differ only in the read-only flag: false fills the Editors menu,
				// true fills the read-only one.
				EditorMenuBuilder.populateMenu(menuEditors_I18N,editorWindow,appContext.getEditorSource(),appContext.getEditorTarget(),false,appContext.getSettings().isFirstStart());
				EditorMenuBuilder.populateMenu(menuEditorsReadOnly_I18N,editorWindow,appContext.getEditorSource(),appContext.getEditorTarget(),true,appContext.getSettings().isFirstStart());
			}
			
			//populate JavaHelp links menu
			final HelpDialog helpDialog = (HelpDialog) DialogCache.getInstance().request(DialogCache.helpDialogId);
			// The help dialog is taken from the dialog cache and passed along with the help
			// context and its help set.
			JavaHelpLinks.populateMenu(menuJavaHelp_I18N,appContext.getHelpContext(),appContext.getHelpContext().getHelpSet(),helpDialog);
		}
		
		//state of "status report"
		menuItemSupport_I18N.setEnabled(licenseState.isServiceAccessAvailable() || licenseState.isSupportEnabled());

		//installer menu
		final boolean CInstaller = Installer.isAvailable();
		// With updates disabled by the license, both the update item and the schedule menu are
		// disabled even when an installer exists.
		final boolean CNoUpdates = licenseState.isUpdateDisabled();
		menuItemUpdate_I18N.setEnabled(CInstaller && !CNoUpdates);
		menuUpdateSchedule_I18N.setEnabled(CInstaller && !CNoUpdates);
		if (CNoUpdates) {
			// The registry schedule is also forced to NEVER and the check box items refreshed, so
			// the menu shows Never selected when an installer is present.
			UpdateScheduleRegistry.setUpdateSchedule(UpdateSchedule.NEVER);
			updateUpdateScheduleItems();
		}
		
		//clear dialog caches
		DialogCache.getInstance().releaseForced();
		
		//re-set PGP "New" menu item		
		boolean CAllowed = DigestOptions.isKeyCreationAllowed();
		PGPKeyDialogController pgpController = getPgpController();
		// The PGP New item follows DigestOptions.isKeyCreationAllowed() again on each reload.
		pgpController.getMenuItemPGPNew().setEnabled(CAllowed);
		
		//Generator(s)
		menuItemGenerateFile_I18N.setEnabled(true);
		// The Generate item is enabled, and its toolbar button, looked up by the same action
		// command, copies that state if it exists.
		String command = menuItemGenerateFile_I18N.getActionCommand();
		AbstractButton button = ComponentUtils.findToolBarButton(toolBar, command);
		if (button!=null) button.setEnabled(menuItemGenerateFile_I18N.isEnabled());
		
		//Sync 
		menuItemSync_I18N.setEnabled(true);
		// Same for Sync: the menu item is enabled and its toolbar button, when found, mirrors it.
		command = menuItemSync_I18N.getActionCommand();
		button = ComponentUtils.findToolBarButton(toolBar, command);
		if (button!=null) button.setEnabled(menuItemSync_I18N.isEnabled());		
		
	}

	/**
	 * Creates and opens the docking windows.
	 * @param CReset Indicates whether windows shall be reset
	 */
	public void openWindows(final boolean CReset) {
		// Any Throwable while building windows goes to AppContext.handleException, and the finally
		// block makes the toolbar visible as the View menu says, so a failure does not leave it
		// hidden.
		try {
			AppContext appContext = AppContext.getInstance();
			DigesterSettings settings = appContext.getSettings();
			final Configuration configuration = settings.getConfiguration();
			
			// The main window comes from the application context and is used only to reach its
			// status bar for the background task manager.
			MainWindow parentWindow = appContext.getMainWindow();

			//CHECK options window
			CheckOptionsWindow checkOptionsWindow = new CheckOptionsWindow();
			// Each window follows the same steps: set mode, size and ID, then either reset (drop
			// stored configuration and reset the unit) or read the stored location with this
			// default, register the unit, and add the window at that location.
			int defaultLocation = 4;
			checkOptionsWindow.setMode(1);
			checkOptionsWindow.setAutomatic(true);
			checkOptionsWindow.setPreferredWidth(320);
			checkOptionsWindow.setPreferredHeight(280);			
			checkOptionsWindow.setID("CheckOptions");
			// With CReset true the stored configuration under the window's name is removed and the
			// unit reset, so the window opens at its built-in default location.
			if (CReset) {
				settings.removeConfiguration("CheckOptions");
				settings.resetUnit("CheckOptions");
			} else {
				// Without a reset, the location stored for "CheckOptions" in the configuration
				// wins over the default 4.
				defaultLocation = DockingUtils.getWindowLocation("CheckOptions",configuration,defaultLocation);
			}
			// The unit is registered before being added to the docking manager; closeAllWindows
			// later unregisters it by the same object.
			settings.registerUnit("CheckOptions",checkOptionsWindow);
			dockingManager.addWindow(checkOptionsWindow,defaultLocation);			
			
			//GENERATE options window
			GenerateOptionsWindow generateOptionsWindow = new GenerateOptionsWindow();
			defaultLocation = 4;
			generateOptionsWindow.setMode(1);
			generateOptionsWindow.setAutomatic(true);
			generateOptionsWindow.setPreferredWidth(320);
			generateOptionsWindow.setPreferredHeight(280);
			generateOptionsWindow.setID("GenerateOptions");
			if (CReset) {
				settings.removeConfiguration("GenerateOptions");
				settings.resetUnit("GenerateOptions");
			} else {
				defaultLocation = DockingUtils.getWindowLocation("GenerateOptions",configuration,defaultLocation);
			}
			settings.registerUnit("GenerateOptions",generateOptionsWindow);
			dockingManager.addWindow(generateOptionsWindow,defaultLocation);			

			//OUTPUT		  
			OutputWindow outputWindow = new OutputWindow();
			defaultLocation = 3;
			outputWindow.setMode(1);
			outputWindow.setAutomatic(true);
			outputWindow.setPreferredWidth(190);
			outputWindow.setPreferredHeight(190);
			outputWindow.setButtonVisible(true);
			outputWindow.setID("Output");
			if (CReset) {
				settings.removeConfiguration("Output");
				settings.resetUnit("Output");
			} else {
				defaultLocation = DockingUtils.getWindowLocation("Output",configuration,defaultLocation);
			}
			settings.registerUnit("Output",outputWindow);
			dockingManager.addWindow(outputWindow,defaultLocation);			

			//TASK
			TaskWindow taskWindow = new TaskWindow();
			defaultLocation = 3;
			// Unlike the other windows, the task window is created with automatic set to false and
			// mode 2.
			taskWindow.setMode(2);
			taskWindow.setAutomatic(false);
			taskWindow.setPreferredWidth(190);
			taskWindow.setPreferredHeight(190);
			taskWindow.setButtonVisible(true);
			taskWindow.setID("Tasks");
			if (CReset) {
				settings.removeConfiguration("Tasks");
				settings.resetUnit("Tasks");
			} else {
				defaultLocation = DockingUtils.getWindowLocation("Tasks",configuration,defaultLocation);
			}
			settings.registerUnit("Tasks",taskWindow);
			// The task window must be added before the status bar is given the docking manager's
			// background task manager.
			dockingManager.addWindow(taskWindow,defaultLocation);
			
			//assign background task manager to status bar
			parentWindow.getDockingManager().getStatusBar().setBackgroundTaskManager(dockingManager.getBackgroundTaskManager());
			
			//FIND
			URL url = this.getClass().getResource("/com/lf/commons/resource/folder_view_16.png");
			// The search options window is created here so its location can be read now, but it is
			// added to the docking manager only after the Sync window.
			MultiViewSearchOptionsWindow searchOptionsWindow = new MultiViewSearchOptionsWindow(
					com.lf.digester.core.AppContext.getMessage(MainWindow.class,"SEARCH_OPTIONS_TITLE"),null,url
			);
			searchOptionsWindow.setMode(2);
			searchOptionsWindow.setAutomatic(true);
			searchOptionsWindow.setPreferredWidth(230);
			searchOptionsWindow.setPreferredHeight(230);
			searchOptionsWindow.setButtonVisible(true);
			searchOptionsWindow.setID("SearchOptions");
			int searchOptionsLocation = 4;
			if (CReset) {
				settings.removeConfiguration("SearchOptions");
				settings.resetUnit("SearchOptions");
			} else {
				// searchOptionsLocation keeps the value read here until the window is added
				// further down.
				searchOptionsLocation = DockingUtils.getWindowLocation("SearchOptions",configuration,searchOptionsLocation);
			}
			FileSearchOptionsView searchView = new FileSearchOptionsView(com.lf.digester.core.AppContext.getMessage(MainWindow.class,"SEARCH_OPTIONS_TAB_TITLE"));
			// One FileSearchOptionsView is registered as "FileSearchOptions" and shared by the
			// file system window, the VFS window and the search options window.
			settings.registerUnit("FileSearchOptions",searchView);
			
			ResultsWindow resultsWindow;
			int resultsLocation;
			FindWindow findWindow;
			int findLocation;
			findWindow = new FindWindow();
			findLocation = 3;
			findWindow.setMode(2);
			findWindow.setAutomatic(true);
			findWindow.setPreferredWidth(190);
			findWindow.setPreferredHeight(190);								
			findWindow.setID("Find");
			if (CReset) {
				settings.removeConfiguration("Find");
				settings.resetUnit("Find");
			} else {
				findLocation = DockingUtils.getWindowLocation("Find",configuration,findLocation);
			}
			settings.registerUnit("Find",findWindow);
			// The Find window is added before the file system window, which keeps a reference to
			// it.
			dockingManager.addWindow(findWindow, findLocation);			
				
			//FILESYSTEM  
			FileSystemWindow fsWindow = new FileSystemWindow();
			fsWindow.setMode(1);
			fsWindow.setAutomatic(true);
			fsWindow.setGrowing(true);
			// The file system window uses the shared search view and the Find window for its
			// searches.
			fsWindow.setSearchOptions(searchView);
			fsWindow.setFindWindow(findWindow);
			final boolean CDragAndDrop = DragAndDropUnit.getDragAndDropEnabled("OptionsDragAndDrop", settings.getConfiguration());
			final boolean CFileSystemDrag = DragAndDropUnit.getGestureEnabled("OptionsDragAndDrop", settings.getConfiguration(), "DND_FSWINDOW_DRAG");			
			// Dragging from the file system window needs both the global drag and drop switch and
			// the "DND_FSWINDOW_DRAG" gesture; either one false disables it.
			fsWindow.setDragEnabled(CDragAndDrop && CFileSystemDrag);
			fsWindow.setPreferredWidth(100);
			fsWindow.setPreferredHeight(100);
			// The same CheckHandler is given to the file system window and later to the VFS
			// window, so both send files to the one check options window.
			final CheckHandler checkHandler = new CheckHandler(checkOptionsWindow);			
			fsWindow.addFileHandler(checkHandler);
			GenerateHandler generateHandler = null;
			if (generateOptionsWindow != null) {
                generateHandler = new GenerateHandler(generateOptionsWindow);
                fsWindow.addFileHandler(generateHandler);
            }
			// The file system window's button is pressed on first start or after a reset;
			// otherwise its state is left as is.
			if (settings.isFirstStart() || CReset) fsWindow.setButtonPressed(true); //pressed on first start or reset
			fsWindow.setID("FileSystem");
			defaultLocation = 2;
			if (CReset) {
				settings.removeConfiguration("FileSystem");
				settings.resetUnit("FileSystem");
			} else {
				defaultLocation = DockingUtils.getWindowLocation("FileSystem",configuration,defaultLocation);
			}
			settings.registerUnit("FileSystem",fsWindow);
			dockingManager.addWindow(fsWindow,defaultLocation);
			
			// The tab listener gets this frame, the reset flag and the settings.
			fsWindow.addTabListener(new FindResultsTabListener(this,CReset,settings));
				
			//RESULTS
			resultsWindow = new ResultsWindow();
			resultsLocation = 3;
			resultsWindow.setMode(2);
			resultsWindow.setAutomatic(true);
			resultsWindow.setPreferredWidth(190);
			resultsWindow.setPreferredHeight(190);
			resultsWindow.setID("Results");
			if (CReset) {
				settings.removeConfiguration("Results");
				settings.resetUnit("Results");
			} else {
				resultsLocation = DockingUtils.getWindowLocation("Results",configuration,resultsLocation);
			}
			settings.registerUnit("Results",resultsWindow);
			dockingManager.addWindow(resultsWindow,resultsLocation);
			
			//VFS
			VFSSessionWindow vfsWindow = new VFSSessionWindow();
			defaultLocation = 2;
			vfsWindow.setMode(1);
			vfsWindow.setAutomatic(true);
			vfsWindow.setGrowing(true);
			vfsWindow.setPreferredWidth(190);
			vfsWindow.setPreferredHeight(190);
			vfsWindow.setID("VFS");
			vfsWindow.setSearchOptions(searchView);
			// The VFS window gets the application's periodic task manager.
			vfsWindow.setPeriodicTaskManager(appContext.getPeriodicTaskManager());
			boolean CVfsDrag = DragAndDropUnit.getGestureEnabled("OptionsDragAndDrop", settings.getConfiguration(), "DND_VFSWINDOW_DRAG");			
			// VFS drag needs the global drag and drop switch and the "DND_VFSWINDOW_DRAG" gesture.
			vfsWindow.setDragEnabled(CDragAndDrop && CVfsDrag);			
			if (CReset) {
				settings.removeConfiguration("VFS");
				settings.resetUnit("VFS");
			} else {
				defaultLocation = DockingUtils.getWindowLocation("VFS",configuration,defaultLocation);
			}
			vfsWindow.addTabListener(new VfsFindResultsTabListener(this,CReset,settings));
			// The VFS window receives the same check handler and generate handler as the file
			// system window.
			vfsWindow.addFileHandler(checkHandler);
			vfsWindow.addFileHandler(generateHandler);			
		
			//repopulate VFS menu and toolbar
			menuNetwork_I18N.removeAll();
			if (vfsToolBarItems != null) {
				for (ToolBarItem toolBarItem : vfsToolBarItems) {
					toolBar.remove(toolBarItem);
				}
			}
			vfsWindow.populateMenu(menuNetwork_I18N);
			// The new VFS toolbar items are created at 24 pixels with labels as the toolbar labels
			// item says; the returned array is kept for removal on the next call.
			vfsToolBarItems = vfsWindow.createToolBarComps(toolBar, 24, menuItemToolBarLabels.isSelected(), true, true);
			
			int index;
			ToolBarItem comp;
			comp = ComponentUtils.findToolBarItem(toolBar, pgpController.getMenuItemPGPManage().getActionCommand());
			index = toolBar.getComponentIndex(comp);
			// Inserting in reverse at one fixed index keeps their order: for items A, B, C at
			// index 5, C goes to 5, then B to 5 (C moves to 6), then A to 5, giving A, B, C right
			// before the PGP manage item.
			for (int counter=vfsToolBarItems.length-1; counter>=0; counter--) {
				toolBar.add(vfsToolBarItems[counter],index);
			}
			
			settings.registerUnit("VFS",vfsWindow);
			dockingManager.addWindow(vfsWindow,defaultLocation);
			
			// Menu and toolbar state of the VFS window are updated only after the window has been
			// added.
			vfsWindow.updateMenuAndToolbar();
			
			JMenuItem menuItem = vfsWindow.getMenuItemConnect();
			AbstractButton button = ComponentUtils.findToolBarButton(toolBar, menuItem.getActionCommand());
			// Connect and disconnect each get a group of menu item and toolbar button, and their
			// actions are added to the action manager as well.
			ActionGroup group = ActionGroup.createConnectGroup(new AbstractButton[]{menuItem,button});
			actionManager.addAction(group.getAction());
			actionManager.addGroup(group);
			
			menuItem = vfsWindow.getMenuItemDisconnect();
			button = ComponentUtils.findToolBarButton(toolBar, menuItem.getActionCommand());
			group = ActionGroup.createDisconnectGroup(new AbstractButton[]{menuItem,button});
			actionManager.addAction(group.getAction());
			actionManager.addGroup(group);
			
			//SYNC
			SyncWindow syncWindow = new SyncWindow();
			defaultLocation = 4;
			syncWindow.setMode(1);
			syncWindow.setAutomatic(true);
			final boolean CDragAndDropForSync = DragAndDropUnit.getDragAndDropEnabled("OptionsDragAndDrop", settings.getConfiguration());
			final boolean CSyncDrop = DragAndDropUnit.getGestureEnabled("OptionsDragAndDrop", settings.getConfiguration(), "DND_SYNC_DROP");			
			// Dropping onto the Sync window needs the global drag and drop switch and the
			// "DND_SYNC_DROP" gesture.
			syncWindow.setDropEnabled(CDragAndDropForSync && CSyncDrop);
			syncWindow.setPreferredWidth(420);
			syncWindow.setPreferredHeight(420);
			syncWindow.setID("Sync");
			if (CReset) {
				settings.removeConfiguration("Sync");
				settings.resetUnit("Sync");
			} else {				
				defaultLocation = DockingUtils.getWindowLocation("Sync",configuration,defaultLocation);
			}
			// The Sync window gets the generate options window created above.
			syncWindow.setGenerateWindow(generateOptionsWindow);
			settings.registerUnit("Sync",syncWindow);
			dockingManager.addWindow(syncWindow,defaultLocation);	
			
			
			//FIND
			settings.registerUnit("SearchOptions",searchOptionsWindow);
			dockingManager.addWindow(searchOptionsWindow,searchOptionsLocation);
			// The shared search view is added to the search options window after that window has
			// been docked.
			searchOptionsWindow.addView(searchView);
			 
			//EDITOR
			EditorWindow fileEditorWindow = new EditorWindow();
			defaultLocation = 2;
			fileEditorWindow.setMode(1);
			fileEditorWindow.setAutomatic(true);
			fileEditorWindow.setGrowing(true);
			fileEditorWindow.setID("FileEditor");
			if (CReset) {
				settings.removeConfiguration("FileEditor");
				settings.resetUnit("FileEditor");
			} else {
				defaultLocation = DockingUtils.getWindowLocation("FileEditor", configuration, defaultLocation);
			}

			// The file type unit is looked up from the settings under "OptionsFileTypes", and the
			// same name is passed to the file handler.
			final FileTypeUnit fileTypeUnit = (FileTypeUnit) settings.getUnit("OptionsFileTypes");
			fileHandler = new DigesterFileHandler(settings,"OptionsFileTypes",fileTypeUnit,fileEditorWindow, checkOptionsWindow);
			
			// The one DigesterFileHandler is shared by the file system, VFS and editor windows and
			// kept in the fileHandler field.
			fsWindow.addFileHandler(fileHandler);
			vfsWindow.addFileHandler(fileHandler);			
			fileEditorWindow.addFileHandler(fileHandler);

			//repopulate file-related menu and toolbar
			if (fileToolBarItems != null) {
				for (ToolBarItem toolBarItem : fileToolBarItems) {
					toolBar.remove(toolBarItem);
				}
			}
			fileEditorWindow.populateMenu(menuFile_I18N,menuFilePreferences_I18N,fileHandler,true);
			// Edit File gets Ctrl+E and Save gets Ctrl+S here, after populateMenu has added them
			// to the File menu.
			fileEditorWindow.getMenuItemEditFile().setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_E,java.awt.event.InputEvent.CTRL_MASK));
			fileEditorWindow.getMenuItemSave().setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S,java.awt.event.InputEvent.CTRL_MASK));
			fileToolBarItems = fileEditorWindow.createToolBarComps(toolBar,24,menuItemToolBarLabels.isSelected());
			
			comp = ComponentUtils.findToolBarItem(toolBar, menuItemCut_I18N.getActionCommand());
			index = toolBar.getComponentIndex(comp);
			// The file items are inserted in reverse before the Cut item, so they appear in their
			// created order in front of the edit buttons.
			for (int counter=fileToolBarItems.length-1; counter>=0; counter--) {
				toolBar.add(fileToolBarItems[counter],index);
			}
			// Save joins its menu item and toolbar button; Save As and Save As URL below have only
			// menu items in their groups.
			menuItem = fileEditorWindow.getMenuItemSave();
			button = ComponentUtils.findToolBarButton(toolBar,menuItem.getActionCommand());
			group = ActionGroup.createSaveGroup(new AbstractButton[]{menuItem,button});
			actionManager.addAction(group.getAction());
			actionManager.addGroup(group);
			menuItem = fileEditorWindow.getMenuItemSaveAs();
			group = ActionGroup.createSaveAsGroup(new AbstractButton[]{menuItem});
			actionManager.addAction(group.getAction());
			actionManager.addGroup(group);
			menuItem = fileEditorWindow.getMenuItemSaveAsURL();
			group = ActionGroup.createSaveAsURLGroup(new AbstractButton[]{menuItem});
			actionManager.addAction(group.getAction());
			actionManager.addGroup(group);

			settings.registerUnit("FileEditor",fileEditorWindow);
			dockingManager.addWindow(fileEditorWindow,defaultLocation);
			
			fileEditorWindow.updateMenuAndToolbar();			
			
			// Only when not resetting is the stored docking layout restored, under the
			// "WindowConfigurator" name registered in the constructor; after a reset the default
			// locations stay.
			if (!CReset) {
				windowConfigurator.configureUnit("WindowConfigurator",configuration);
			}

			// When close-on-escape is enabled, Escape is set on the Hide item; otherwise a null
			// accelerator removes the Escape binding set in initComponents.
			final boolean CCloseOnEscape = DockingUnit.getCloseOnEscape("OptionsDocking", settings.getConfiguration(), false);
			dockingManager.setWindowCloseOnEscape(CCloseOnEscape);
			KeyStroke escapeKeystroke = CCloseOnEscape? KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0) : null;
			menuHideWindow_I18N.setAccelerator(escapeKeystroke);

			// The close action from "OptionsDocking" defaults to DockingUnit.CLOSE_DOCK_SHOW.
			final int closeAction = DockingUnit.getCloseAction("OptionsDocking", settings.getConfiguration(), DockingUnit.CLOSE_DOCK_SHOW);
			dockingManager.setWindowCloseAction(closeAction);						
			
			final boolean CMainIconify = DockingUnit.getMainIconify("OptionsDocking", settings.getConfiguration(), true);
			final boolean CMainDeiconify = DockingUnit.getMainDeiconify("OptionsDocking", settings.getConfiguration(), true);
			final boolean CMainToFront = DockingUnit.getMainToFront("OptionsDocking", configuration, true);			
			// The iconify, deiconify and to-front settings each default to true when nothing is
			// stored.
			dockingManager.setMainWindowActions(CMainIconify,CMainDeiconify,CMainToFront);
		} catch(Throwable ex) {
			// Errors are passed on instead of thrown, so the caller, such as reloadWindows,
			// continues after a failed build.
			AppContext.handleException(ex);
		} finally {
			// The toolbar, hidden since construction, is shown only here, and only if the View
			// menu's toolbar item is selected.
			toolBar.setVisible(menuItemToolBar.isSelected());
		}
	}
	
	/**
	 * Closes all open windows. Unregisters all configurable components.
	 */
	public void closeAllWindows() {
		final com.lf.digester.core.DigesterSettings configurator = com.lf.digester.core.AppContext.getInstance().getSettings();
		// The window array is fetched once, so removing windows inside the loop does not affect
		// the iteration.
		DockingWindow[] windows = dockingManager.getAllWindows();
		for (DockingWindow currentWindow : windows) {
			try {
				// A window that is not a ConfigurableUnit throws on this cast, and the exception
				// is swallowed, so the window is still hidden, closed and removed.
				configurator.unregisterUnit((ConfigurableUnit) currentWindow);
			} catch(Exception ex) {
				//ignore
			}
			// Each window is hidden, then closed, then removed from the docking manager.
			dockingManager.hideWindow(currentWindow);
			dockingManager.closeWindow(currentWindow);
			dockingManager.removeWindow(currentWindow);
		}		
	}

	/**
	 * Updates the window title, based on current language.
	 */
	public void updateTitle() {
		 // The title comes from the application context, so calling this after a language change
		 // shows the new title.
		 setTitle(com.lf.digester.core.AppContext.getInstance().getApplicationTitle());
	}
	
	//*****************************************************************************************************************************************
	//CONFIGURABLEUNIT INTERFACE
	//*****************************************************************************************************************************************
	
	public void configureUnit(String unitName, Configuration configuration) {
		// Keys here must match those in storeUnit, for example "menuItemToolBar" in both, or saved
		// values are not read back.
		ConfigurableUnitUtils.configureComponent(unitName,configuration,this,"this");
		ConfigurableUnitUtils.configureComponent(unitName,configuration,menuItemTooltips_I18N,"menuItemTooltips");
		// The toolbar item is selected before configureComponent runs, so selected is the state
		// that holds unless the configuration changes it.
		menuItemToolBar.setSelected(true);
		ConfigurableUnitUtils.configureComponent(unitName,configuration,menuItemToolBar,"menuItemToolBar");
		ConfigurableUnitUtils.configureComponent(unitName,configuration,menuItemQuickCheckBar,"menuItemQuickCheckBar");
		ConfigurableUnitUtils.configureComponent(unitName,configuration,menuItemStatusBar,"menuItemStatusBar");
		// Toolbar labels are selected in the same way before their stored value is applied.
		menuItemToolBarLabels.setSelected(true);
		ConfigurableUnitUtils.configureComponent(unitName,configuration,menuItemToolBarLabels,"menuItemToolBarLabels");
		
		// Label visibility is applied to all toolbar items, including those created by
		// openWindows.
		ComponentUtils.setToolBarLabelsVisible(toolBar, menuItemToolBarLabels.isSelected());
		// The toolbar popup menu gets the toolbar and labels items with the current labels state.
		ComponentUtils.addToolBarPopupMenu(toolBar, menuItemToolBar, menuItemToolBarLabels, menuItemToolBarLabels.isSelected());
	
		ConfigurableUnitUtils.configureComponent(unitName,configuration,fieldQuickCheck_I18N,"fieldQuickCheck");

		//apply current settings
		ToolTipManager.sharedInstance().setEnabled(menuItemTooltips_I18N.isSelected());
		// Quick check bar and status bar visibility follow their restored View menu items.
		quickCheckBar.setVisible(menuItemQuickCheckBar.isSelected());
		statusBar.setVisible(menuItemStatusBar.isSelected());			
	}

	public void storeUnit(String unitName, Configuration configuration) {
		// Stores the same keys that configureUnit reads, including the quick check field.
		ConfigurableUnitUtils.storeComponent(unitName,configuration,this,"this");
		ConfigurableUnitUtils.storeComponent(unitName,configuration,menuItemTooltips_I18N,"menuItemTooltips");
		ConfigurableUnitUtils.storeComponent(unitName,configuration,menuItemToolBar,"menuItemToolBar");
		ConfigurableUnitUtils.storeComponent(unitName,configuration,menuItemQuickCheckBar,"menuItemQuickCheckBar");
		ConfigurableUnitUtils.storeComponent(unitName,configuration,menuItemStatusBar,"menuItemStatusBar");
		ConfigurableUnitUtils.storeComponent(unitName,configuration,menuItemToolBarLabels,"menuItemToolBarLabels");
		ConfigurableUnitUtils.storeComponent(unitName,configuration,fieldQuickCheck_I18N,"fieldQuickCheck");
	}

	public void unitRegistered(ApplicationContext appContext, String unitName) {
	}
	
	public void unitUnregistered(ApplicationContext appContext, String unitName) {
	}
		
	//*****************************************************************************************************************************************
	//ACCESSOR METHODS
	//*****************************************************************************************************************************************	
	
	/**
	 * Accessor methods.
	 * @return The <code>JMenuItem</code> instances used as quick access items
	 */
	public JMenuItem[] getQuickAccessItems() {
		// Returns the Help Topics, Capture Tool and Preferences items set at the end of the
		// constructor, or null before that.
		return quickAccessItems;
	}

	/**
	 * Accessor method.
	 * @return The menu item for (re-)checking one or more files/locations
	 */
	public JMenuItem getMenuItemCheckFile() {
		return menuItemCheckFile_I18N;
	}
	
	/**
	 * Accessor method.
	 * @return The OpenPGP controller
	 */
	public PGPKeyDialogController getPgpController() {
		return pgpController;
	}
	
	/**
	 * Accessor method.
	 * @return Whether the GUI is busy
	 */
	public boolean isBusy() {
		return busy;
	}
	
	/**
	 * Accessor methods.
	 * @param busy Indicates whether the GUI is busy
	 */
	public void setBusy(boolean busy) {
		// The flag is set and cleared by reloadWindows around the window swap.
		this.busy = busy;
	}
	
	/**
	 * Updates the menu items dealing with update check schedules. If there is no installer available these are deselected.
	 */
	protected void updateUpdateScheduleItems() {
		boolean CInstaller = Installer.isAvailable();
		UpdateSchedule schedule = UpdateScheduleRegistry.getUpdateSchedule();
		// A schedule item is selected only when an installer exists and the registry schedule
		// matches it; without an installer all five are deselected, and with MONTHLY only the
		// Monthly item is selected.
		menuItemUpdateCheckOnStart_I18N.setSelected(CInstaller && schedule==UpdateSchedule.ON_EVERY_START);
		menuItemUpdateCheckDaily_I18N.setSelected(CInstaller && schedule==UpdateSchedule.DAILY);
		menuItemUpdateCheckWeekly_I18N.setSelected(CInstaller && schedule==UpdateSchedule.WEEKLY);
		menuItemUpdateCheckMonthly_I18N.setSelected(CInstaller && schedule==UpdateSchedule.MONTHLY);
		menuItemUpdateCheckNever_I18N.setSelected(CInstaller && schedule==UpdateSchedule.NEVER);
	}
	
	//*****************************************************************************************************************************************
	//INITIALIZE GUI
	//*****************************************************************************************************************************************
	
	private void initComponents() {

	  //create menu items and menus
		contentPanel = new javax.swing.JPanel();
		// panel1 holds the toolbar and panel2 stacks panel1 above the quick check bar; both are
		// local and reachable only through the component tree.
		javax.swing.JPanel panel1 = new javax.swing.JPanel();
		javax.swing.JPanel panel2 = new javax.swing.JPanel();
		toolBar = new javax.swing.JToolBar();
		quickCheckBar = new javax.swing.JPanel();
		label_I18N = new javax.swing.JLabel();
		fieldQuickCheck_I18N = new QuickCheckField();
		buttonGo_I18N = new javax.swing.JButton();
		// The docking manager is a component placed in the centre of the content panel.
		dockingManager = new com.lf.commons.docking.DockingManager();
		javax.swing.JPanel statusBarPanel = new javax.swing.JPanel();
		statusBar = new StatusBar();
		menuBar = new javax.swing.JMenuBar();
		menuFile_I18N = new javax.swing.JMenu();
		menuItemCheckFile_I18N = new javax.swing.JMenuItem();
		menuItemGenerateFile_I18N = new javax.swing.JMenuItem();
		menuItemSync_I18N = new javax.swing.JMenuItem();
		menuFilePreferences_I18N = new javax.swing.JMenu();
		menuItemSavePreferences_I18N = new javax.swing.JMenuItem();
		menuItemImportPreferences_I18N = new javax.swing.JMenuItem();
		menuItemExportPreferences_I18N = new javax.swing.JMenuItem();
		menuItemRestart_I18N = new javax.swing.JMenuItem();
		menuItemExit_I18N = new javax.swing.JMenuItem();
		menuEdit_I18N = new javax.swing.JMenu();
		menuItemCut_I18N = new javax.swing.JMenuItem();
		menuItemCopy_I18N = new javax.swing.JMenuItem();
		menuItemPaste_I18N = new javax.swing.JMenuItem();
		menuItemDelete_I18N = new javax.swing.JMenuItem();
		menuItemRename_I18N = new javax.swing.JMenuItem();
		menuItemFind_I18N = new javax.swing.JMenuItem();
		menuSetup_I18N = new javax.swing.JMenu();
		menuLanguage_I18N = new javax.swing.JMenu();
		menuLookAndFeel_I18N = new javax.swing.JMenu();
		menuItemLookAndFeel_I18N = new javax.swing.JMenuItem();
		menuFontSize_I18N = new javax.swing.JMenu();
		menuItemLargerFonts_I18N = new javax.swing.JMenuItem();
		menuItemSmallerFonts_I18N = new javax.swing.JMenuItem();
		menuItemResetFonts_I18N = new javax.swing.JMenuItem();
		menuMC_I18N = new javax.swing.JMenu();
		menuItemRelease_I18N = new javax.swing.JMenuItem();
		menuItemMaxMem_I18N = new javax.swing.JMenuItem();
		menuItemGC_I18N = new javax.swing.JMenuItem();
		menuView_I18N = new javax.swing.JMenu();
		menuItemTooltips_I18N = new javax.swing.JCheckBoxMenuItem();
		separator13 = new javax.swing.JSeparator();
		menuInstaller_I18N = new javax.swing.JMenu();
		menuItemUpdate_I18N = new javax.swing.JMenuItem();
		menuUpdateSchedule_I18N = new javax.swing.JMenu();
		menuItemUpdateCheckOnStart_I18N = new javax.swing.JCheckBoxMenuItem();
		menuItemUpdateCheckDaily_I18N = new javax.swing.JCheckBoxMenuItem();
		menuItemUpdateCheckWeekly_I18N = new javax.swing.JCheckBoxMenuItem();
		menuItemUpdateCheckMonthly_I18N = new javax.swing.JCheckBoxMenuItem();
		menuItemUpdateCheckNever_I18N = new javax.swing.JCheckBoxMenuItem();
		separator17 = new javax.swing.JSeparator();
		menuItemUninstall_I18N = new javax.swing.JMenuItem();
		menuItemPreferences_I18N = new javax.swing.JMenuItem();
		menuNetwork_I18N = new javax.swing.JMenu();
		menuPGP_I18N = new javax.swing.JMenu();
		menuSupport_I18N = new javax.swing.JMenu();
		menuItemStatusReport_I18N = new javax.swing.JMenuItem();
		menuItemDeobfuscate_I18N = new javax.swing.JMenuItem();
		menuEditors_I18N = new javax.swing.JMenu();
		menuEditorsReadOnly_I18N = new javax.swing.JMenu();
		menuJavaHelp_I18N = new javax.swing.JMenu();
		menuItemResetPolicy_I18N = new javax.swing.JMenuItem();
		menuItemCalcDiscount_I18N = new javax.swing.JMenuItem();
		menuPurchase_I18N = new javax.swing.JMenu();
		menuItemTrialLicense_I18N = new javax.swing.JMenuItem();
		menuItemPurchaseFS_I18N = new javax.swing.JMenuItem();
		menuItemEDTHang_I18N = new javax.swing.JMenuItem();
		menuItemVFSDebug_I18N = new javax.swing.JMenuItem();
		menuItemVFSDefaults_I18N = new javax.swing.JMenuItem();
		menuItemTouchFile_I18N = new javax.swing.JMenuItem();
		menuItemJavaClass_I18N = new javax.swing.JMenuItem();
		menuItemZIPContents_I18N = new javax.swing.JMenuItem();
		menuDreambox_I18N = new javax.swing.JMenu();
		menuItemDreamboxRename_I18N = new javax.swing.JMenuItem();
		menuItemBalloon_I18N = new javax.swing.JMenuItem();
		menuItemEvaluationExceeded_I18N = new javax.swing.JMenuItem();
		menuWindow_I18N = new javax.swing.JMenu();
		menuDocking_I18N = new javax.swing.JMenu();
		menuScreenShot_I18N = new javax.swing.JMenu();
		menu1_I18N = new javax.swing.JMenu();
		menuItemWindowPrint_I18N = new javax.swing.JMenuItem();
		menuItemWindowSave_I18N = new javax.swing.JMenuItem();
		menuItemWindowClipboard_I18N = new javax.swing.JMenuItem();
		menu2_I18N = new javax.swing.JMenu();
		menuItemScreenPrint_I18N = new javax.swing.JMenuItem();
		menuItemScreenSave_I18N = new javax.swing.JMenuItem();
		menuItemScreenClipboard_I18N = new javax.swing.JMenuItem();
		menuItemCapture_I18N = new javax.swing.JMenuItem();
		menuResolutions_I18N = new javax.swing.JMenu();
		menuResetWindows_I18N = new javax.swing.JMenuItem();
		menuCloseTab_I18N = new javax.swing.JMenuItem();
		menuHideWindow_I18N = new javax.swing.JMenuItem();
		menuRefresh_I18N = new javax.swing.JMenuItem();
		menuHelp_I18N = new javax.swing.JMenu();
		menuItemCSHelp_I18N = new javax.swing.JMenuItem();
		menuItemHelp_I18N = new javax.swing.JMenuItem();
		menuItemNotes_I18N = new javax.swing.JMenuItem();
		menuItemSupport_I18N = new javax.swing.JMenuItem();
		menuItemHomepage_I18N = new javax.swing.JMenuItem();
		menuItemBuy_I18N = new javax.swing.JMenuItem();
		menuItemRegister_I18N = new javax.swing.JMenuItem();
		menuItemAbout_I18N = new javax.swing.JMenuItem();

		//CONTENT PANE
		
		contentPanel.setName("panelContent"); // NOI18N
		// Content panel layout: panel2 (toolbar and quick check bar) in NORTH, the docking manager
		// in CENTER, the status bar panel in SOUTH.
		contentPanel.setLayout(new java.awt.BorderLayout());

		panel2.setName("panelTop"); // NOI18N
		panel2.setLayout(new java.awt.BorderLayout());

		panel1.setBorder(new javax.swing.border.EmptyBorder(0, 5, 0, 0));
		panel1.setName("panel1"); // NOI18N
		panel1.setLayout(new java.awt.BorderLayout());

		toolBar.setFloatable(false);
		toolBar.setName("toolBar"); // NOI18N
		// The toolbar sits WEST in panel1, so its buttons stay at their preferred width on the
		// left.
		panel1.add(toolBar, java.awt.BorderLayout.WEST);

		panel2.add(panel1, java.awt.BorderLayout.NORTH);

		quickCheckBar.setBorder(new javax.swing.border.EmptyBorder(5, 7, 5, 30));
		quickCheckBar.setName("quickCheckBar"); // NOI18N
		// Three columns (preferred, fill, preferred) and one filling row: the label and the Go
		// button keep their preferred width while the quick check field takes the remaining space,
		// with 5-pixel gaps.
		quickCheckBar.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED}, {TableLayout.FILL}}));
		((info.clearthought.layout.TableLayout)quickCheckBar.getLayout()).setHGap(5);
		((info.clearthought.layout.TableLayout)quickCheckBar.getLayout()).setVGap(5);

		label_I18N.setText("Quick Check");
		label_I18N.setName("label_I18N"); // NOI18N
		quickCheckBar.add(label_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		fieldQuickCheck_I18N.setToolTipText("Please enter a local path or an URL to be checked, then hit ENTER");
		fieldQuickCheck_I18N.setName("fieldQuickCheck_I18N"); // NOI18N
		quickCheckBar.add(fieldQuickCheck_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		buttonGo_I18N.setText("Go");
		buttonGo_I18N.setToolTipText("Click here to start checking the specified target");
		// This action command is what the main controller receives when Go is pressed or Enter is
		// hit in the field.
		buttonGo_I18N.setActionCommand("actionQuickCheck");
		buttonGo_I18N.setName("buttonGo_I18N"); // NOI18N
		quickCheckBar.add(buttonGo_I18N, new info.clearthought.layout.TableLayoutConstraints(2, 0, 2, 0, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

		panel2.add(quickCheckBar, java.awt.BorderLayout.SOUTH);

		contentPanel.add(panel2, java.awt.BorderLayout.NORTH);

		dockingManager.setName("dockingManager"); // NOI18N
		contentPanel.add(dockingManager, java.awt.BorderLayout.CENTER);

		statusBarPanel.setBorder(new javax.swing.border.EmptyBorder(0, 0, 2, 0));
		statusBarPanel.setName("panel2"); // NOI18N
		statusBarPanel.setLayout(new java.awt.BorderLayout());

		statusBar.setOpaque(false);
		statusBar.setName("statusBar"); // NOI18N
		statusBarPanel.add(statusBar, java.awt.BorderLayout.CENTER);

		contentPanel.add(statusBarPanel, java.awt.BorderLayout.SOUTH);

		//MENU BAR
		
		menuBar.setName("menuBar"); // NOI18N

		menuFile_I18N.setText("File");
		menuFile_I18N.setName("menuFile_I18N"); // NOI18N

		menuItemCheckFile_I18N.setText("Check Files...");
		menuItemCheckFile_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/check_16.png")));
		// Action commands set here are what the main controller sees and what toolbar lookups
		// compare; changing one affects both.
		menuItemCheckFile_I18N.setActionCommand("actionCheckFile");
		menuItemCheckFile_I18N.setName("menuItemCheckFile_I18N"); // NOI18N
		menuFile_I18N.add(menuItemCheckFile_I18N);

		menuItemGenerateFile_I18N.setText("Generate Wizard...");
		menuItemGenerateFile_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/calculator_16.png")));
		menuItemGenerateFile_I18N.setActionCommand("actionGenerateFile");
		menuItemGenerateFile_I18N.setName("menuItemGenerateFile_I18N"); // NOI18N
		menuFile_I18N.add(menuItemGenerateFile_I18N);

		menuItemSync_I18N.setText("Sync Wizard...");
		menuItemSync_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/replace2_16.png")));
		menuItemSync_I18N.setActionCommand("actionSync");
		menuItemSync_I18N.setName("menuItemSync_I18N"); // NOI18N
		menuFile_I18N.add(menuItemSync_I18N);

		menuFile_I18N.addSeparator();
		
		menuFilePreferences_I18N.setText("Preferences");
		menuFilePreferences_I18N.setName("menuFilePreferences_I18N"); // NOI18N

		menuItemSavePreferences_I18N.setText("Save Preferences");
		menuItemSavePreferences_I18N.setActionCommand("actionSavePreferences");
		// Save Preferences uses Ctrl+Alt+S, while Preferences further down uses Alt+S.
		menuItemSavePreferences_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
		menuItemSavePreferences_I18N.setName("menuItemSavePreferences_I18N"); // NOI18N
		menuFilePreferences_I18N.add(menuItemSavePreferences_I18N);

		menuItemImportPreferences_I18N.setText("Import Preferences...");
		menuItemImportPreferences_I18N.setActionCommand("actionImportPreferences");
		menuItemImportPreferences_I18N.setName("menuItemImportPreferences_I18N"); // NOI18N
		menuFilePreferences_I18N.add(menuItemImportPreferences_I18N);

		menuItemExportPreferences_I18N.setText("Export Preferences...");
		menuItemExportPreferences_I18N.setActionCommand("actionExportPreferences");
		menuItemExportPreferences_I18N.setName("menuItemExportPreferences_I18N"); // NOI18N
		menuFilePreferences_I18N.add(menuItemExportPreferences_I18N);

		menuFile_I18N.add(menuFilePreferences_I18N);

		menuFile_I18N.addSeparator();

		menuItemRestart_I18N.setText("Restart");
		// A null icon keeps Restart off the toolbar, since only items with an icon get toolbar
		// buttons.
		menuItemRestart_I18N.setIcon(null);
		menuItemRestart_I18N.setActionCommand("actionRestart");
		menuItemRestart_I18N.setName("menuItemRestart_I18N"); // NOI18N
		menuFile_I18N.add(menuItemRestart_I18N);

		menuItemExit_I18N.setText("Exit");
		menuItemExit_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/exit_16.png")));
		menuItemExit_I18N.setActionCommand("actionExit");
		// The menu shortcut mask from the Toolkit depends on the platform, so Exit uses the usual
		// quit modifier there.
		menuItemExit_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
		menuItemExit_I18N.setName("menuItemExit_I18N"); // NOI18N
		menuFile_I18N.add(menuItemExit_I18N);

		menuBar.add(menuFile_I18N);

		menuEdit_I18N.setText("Edit");
		menuEdit_I18N.setName("menuEdit_I18N"); // NOI18N

		menuItemCut_I18N.setText("Cut");
		menuItemCut_I18N.setActionCommand("actionCut");
		menuItemCut_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, Toolkit.getDefaultToolkit().
        getMenuShortcutKeyMaskEx()));
		menuItemCut_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/cut_16.png")));
		menuItemCut_I18N.setName("menuItemCut_I18N"); // NOI18N
		menuEdit_I18N.add(menuItemCut_I18N);

		menuItemCopy_I18N.setText("Copy");
		menuItemCopy_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/copy_16.png")));
		menuItemCopy_I18N.setActionCommand("actionCopy");
		menuItemCopy_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().
        getMenuShortcutKeyMaskEx()));
		menuItemCopy_I18N.setName("menuItemCopy_I18N"); // NOI18N
		menuEdit_I18N.add(menuItemCopy_I18N);

		menuItemPaste_I18N.setText("Paste");
		menuItemPaste_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/paste_16.png")));
		menuItemPaste_I18N.setActionCommand("actionPaste");
		menuItemPaste_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, Toolkit.getDefaultToolkit().
        getMenuShortcutKeyMaskEx()));
		menuItemPaste_I18N.setName("menuItemPaste_I18N"); // NOI18N
		menuEdit_I18N.add(menuItemPaste_I18N);

		menuEdit_I18N.addSeparator();

		menuItemDelete_I18N.setText("Delete");
		menuItemDelete_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/delete2_16.png")));
		menuItemDelete_I18N.setActionCommand("actionDelete");
		menuItemDelete_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		menuItemDelete_I18N.setName("menuItemDelete_I18N"); // NOI18N
		menuEdit_I18N.add(menuItemDelete_I18N);

		menuItemRename_I18N.setText("Rename");
		menuItemRename_I18N.setIcon(null);
		menuItemRename_I18N.setActionCommand("actionRename");
		menuItemRename_I18N.setName("menuItemRename_I18N"); // NOI18N
		menuEdit_I18N.add(menuItemRename_I18N);

		menuEdit_I18N.addSeparator();

		menuItemFind_I18N.setText("Find...");
		menuItemFind_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/view_16.png")));
		menuItemFind_I18N.setActionCommand("actionFind");
		menuItemFind_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().
        getMenuShortcutKeyMaskEx()));
		menuItemFind_I18N.setName("menuItemFind_I18N"); // NOI18N
		menuEdit_I18N.add(menuItemFind_I18N);

		menuBar.add(menuEdit_I18N);

		menuSetup_I18N.setText("Setup");
		menuSetup_I18N.setName("menuSetup_I18N"); // NOI18N

		menuLanguage_I18N.setText("Language");
		menuLanguage_I18N.setName("menuLanguage_I18N"); // NOI18N
		menuSetup_I18N.add(menuLanguage_I18N);

		menuLookAndFeel_I18N.setText("Look & Feel");
		menuLookAndFeel_I18N.setName("menuLookAndFeel_I18N"); // NOI18N

		// The Look and Feel menu starts with a separator and the overview item;
		// LookAndFeelManager.populateMenu adds its entries in the constructor.
		menuLookAndFeel_I18N.addSeparator();

		menuItemLookAndFeel_I18N.setText("Show Overview...");
		menuItemLookAndFeel_I18N.setName("menuItemLookAndFeel_I18N"); // NOI18N
		menuLookAndFeel_I18N.add(menuItemLookAndFeel_I18N);

		menuSetup_I18N.add(menuLookAndFeel_I18N);

		menuFontSize_I18N.setText("Fonts");
		menuFontSize_I18N.setName("menuFontSize_I18N"); // NOI18N

		menuItemLargerFonts_I18N.setText("Larger Fonts");
		menuItemLargerFonts_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, Toolkit.getDefaultToolkit().
        getMenuShortcutKeyMaskEx()));
		menuItemLargerFonts_I18N.setName("menuItemLargerFonts_I18N"); // NOI18N
		menuFontSize_I18N.add(menuItemLargerFonts_I18N);

		menuItemSmallerFonts_I18N.setText("Smaller Fonts");
		menuItemSmallerFonts_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, Toolkit.getDefaultToolkit().
        getMenuShortcutKeyMaskEx()));
		menuItemSmallerFonts_I18N.setName("menuItemSmallerFonts_I18N"); // NOI18N
		menuFontSize_I18N.add(menuItemSmallerFonts_I18N);

		menuItemResetFonts_I18N.setText("Reset Font Size");
		menuItemResetFonts_I18N.setName("menuItemResetFonts_I18N"); // NOI18N
		menuFontSize_I18N.add(menuItemResetFonts_I18N);

		menuSetup_I18N.add(menuFontSize_I18N);

		menuMC_I18N.setText("Memory       ");
		menuMC_I18N.setName("menuMC_I18N"); // NOI18N

		menuItemRelease_I18N.setText("Release Caches");
		menuItemRelease_I18N.setName("menuItemRelease_I18N"); // NOI18N
		menuMC_I18N.add(menuItemRelease_I18N);

		menuItemMaxMem_I18N.setText("Memory Size...");
		menuItemMaxMem_I18N.setName("menuItemMaxMem_I18N"); // NOI18N
		menuMC_I18N.add(menuItemMaxMem_I18N);

		menuItemGC_I18N.setText("Collect Garbage");
		menuItemGC_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().
        getMenuShortcutKeyMaskEx()));
		menuItemGC_I18N.setName("menuItemGC_I18N"); // NOI18N
		menuMC_I18N.add(menuItemGC_I18N);

		menuSetup_I18N.add(menuMC_I18N);

		menuView_I18N.setText("View");
		menuView_I18N.setName("menuView_I18N"); // NOI18N

		menuItemTooltips_I18N.setText("Tool Tips");
		menuItemTooltips_I18N.setActionCommand("tooltips");
		// Tool tips start selected; configureUnit may change this from the stored configuration.
		menuItemTooltips_I18N.setSelected(true);
		menuItemTooltips_I18N.setName("menuItemTooltips_I18N"); // NOI18N
		menuView_I18N.add(menuItemTooltips_I18N);

		separator13.setName("separator13"); // NOI18N
		// The visibility items for toolbar, quick check bar and status bar are appended after this
		// separator in the constructor.
		menuView_I18N.add(separator13);

		menuSetup_I18N.add(menuView_I18N);

		menuInstaller_I18N.setText("Installer");
		menuInstaller_I18N.setName("menuInstaller_I18N"); // NOI18N

		menuItemUpdate_I18N.setText("Check for Updates...");
		menuItemUpdate_I18N.setIcon(null);
		menuItemUpdate_I18N.setActionCommand("actionUpdate");
		menuItemUpdate_I18N.setName("menuItemUpdate_I18N"); // NOI18N
		menuInstaller_I18N.add(menuItemUpdate_I18N);

		menuUpdateSchedule_I18N.setText("Update Check Schedule");
		menuUpdateSchedule_I18N.setName("menuUpdateSchedule_I18N"); // NOI18N

		menuItemUpdateCheckOnStart_I18N.setText("On Every Start");
		menuItemUpdateCheckOnStart_I18N.setIcon(null);
		menuItemUpdateCheckOnStart_I18N.setActionCommand("actionUpdateCheckOnStart");
		menuItemUpdateCheckOnStart_I18N.setName("menuItemUpdateCheckOnStart_I18N"); // NOI18N
		menuUpdateSchedule_I18N.add(menuItemUpdateCheckOnStart_I18N);

		menuItemUpdateCheckDaily_I18N.setText("Daily");
		menuItemUpdateCheckDaily_I18N.setIcon(null);
		menuItemUpdateCheckDaily_I18N.setActionCommand("actionUpdateCheckDaily");
		menuItemUpdateCheckDaily_I18N.setName("menuItemUpdateCheckDaily_I18N"); // NOI18N
		menuUpdateSchedule_I18N.add(menuItemUpdateCheckDaily_I18N);

		menuItemUpdateCheckWeekly_I18N.setText("Weekly");
		menuItemUpdateCheckWeekly_I18N.setIcon(null);
		menuItemUpdateCheckWeekly_I18N.setActionCommand("actionUpdateCheckWeekly");
		menuItemUpdateCheckWeekly_I18N.setName("menuItemUpdateCheckWeekly_I18N"); // NOI18N
		menuUpdateSchedule_I18N.add(menuItemUpdateCheckWeekly_I18N);

		menuItemUpdateCheckMonthly_I18N.setText("Monthly");
		menuItemUpdateCheckMonthly_I18N.setIcon(null);
		menuItemUpdateCheckMonthly_I18N.setActionCommand("actionUpdateCheckMonthly");
		menuItemUpdateCheckMonthly_I18N.setName("menuItemUpdateCheckMonthly_I18N"); // NOI18N
		menuUpdateSchedule_I18N.add(menuItemUpdateCheckMonthly_I18N);

		menuItemUpdateCheckNever_I18N.setText("Never");
		menuItemUpdateCheckNever_I18N.setIcon(null);
		menuItemUpdateCheckNever_I18N.setActionCommand("actionUpdateCheckNever");
		menuItemUpdateCheckNever_I18N.setName("menuItemUpdateCheckNever_I18N"); // NOI18N
		menuUpdateSchedule_I18N.add(menuItemUpdateCheckNever_I18N);

		menuInstaller_I18N.add(menuUpdateSchedule_I18N);

		separator17.setName("separator17"); // NOI18N
		menuInstaller_I18N.add(separator17);

		menuItemUninstall_I18N.setText("Uninstall...");
		menuItemUninstall_I18N.setName("menuItemUninstall_I18N"); // NOI18N
		menuInstaller_I18N.add(menuItemUninstall_I18N);

		menuSetup_I18N.add(menuInstaller_I18N);

		menuSetup_I18N.addSeparator();

		menuItemPreferences_I18N.setText("Preferences...");
		menuItemPreferences_I18N.setActionCommand("actionPreferences");
		menuItemPreferences_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/gearwheel_16.png")));
		// Preferences has an icon, so it gets a toolbar button, and it is one of the quick access
		// items.
		menuItemPreferences_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK));
		menuItemPreferences_I18N.setName("menuItemPreferences_I18N"); // NOI18N
		menuSetup_I18N.add(menuItemPreferences_I18N);

		menuBar.add(menuSetup_I18N);

		menuNetwork_I18N.setText("Network");
		menuNetwork_I18N.setName("menuNetwork_I18N"); // NOI18N
		menuBar.add(menuNetwork_I18N);

		menuPGP_I18N.setText("OpenPGP");
		menuPGP_I18N.setName("menuPGP_I18N"); // NOI18N
		menuBar.add(menuPGP_I18N);



		// The Support menu is hidden in the constructor and shown by reloadWindows only when the
		// license enables support.
		menuSupport_I18N.setText("[Support]");
		menuSupport_I18N.setName("menuSupport_I18N"); // NOI18N

		menuItemStatusReport_I18N.setText("Open Status Report...");
		menuItemStatusReport_I18N.setActionCommand("actionStatusReport");
		menuItemStatusReport_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/form_yellow_16.png")));
		menuItemStatusReport_I18N.setName("menuItemStatusReport_I18N"); // NOI18N
		menuSupport_I18N.add(menuItemStatusReport_I18N);

		menuItemDeobfuscate_I18N.setText("De-obfuscate Log File...");
		menuItemDeobfuscate_I18N.setActionCommand("actionDeobfuscate");
		menuItemDeobfuscate_I18N.setName("menuItemDeobfuscate_I18N"); // NOI18N
		menuSupport_I18N.add(menuItemDeobfuscate_I18N);

		menuSupport_I18N.addSeparator();

		menuEditors_I18N.setText("Editors");
		menuEditors_I18N.setName("menuEditors_I18N"); // NOI18N
		menuSupport_I18N.add(menuEditors_I18N);

		menuEditorsReadOnly_I18N.setText("Editors (Read-only)");
		menuEditorsReadOnly_I18N.setSelectedIcon(null);
		menuEditorsReadOnly_I18N.setName("menuEditorsReadOnly_I18N"); // NOI18N
		menuSupport_I18N.add(menuEditorsReadOnly_I18N);

		menuJavaHelp_I18N.setText("JavaHelp Links");
		menuJavaHelp_I18N.setName("menuJavaHelp_I18N"); // NOI18N
		menuSupport_I18N.add(menuJavaHelp_I18N);

		menuSupport_I18N.addSeparator();

		menuItemResetPolicy_I18N.setText("Reset JCE Policy Files");
		menuItemResetPolicy_I18N.setActionCommand("actionResetCrypto");
		menuItemResetPolicy_I18N.setName("menuItemResetPolicy_I18N"); // NOI18N
		menuSupport_I18N.add(menuItemResetPolicy_I18N);

		menuSupport_I18N.addSeparator();

		menuItemCalcDiscount_I18N.setText("Calculate Volume Discount...");
		menuItemCalcDiscount_I18N.setActionCommand("actionCalcDiscount");
		menuItemCalcDiscount_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/currency_euro_16.png")));
		menuItemCalcDiscount_I18N.setName("menuItemCalcDiscount_I18N"); // NOI18N
		menuSupport_I18N.add(menuItemCalcDiscount_I18N);

		menuPurchase_I18N.setText("Simulate Purchase");
		menuPurchase_I18N.setName("menuPurchase_I18N"); // NOI18N

		menuItemTrialLicense_I18N.setText("Trial License...");
		menuItemTrialLicense_I18N.setActionCommand("actionTrialLicense");
		menuItemTrialLicense_I18N.setName("menuItemTrialLicense_I18N"); // NOI18N
		menuPurchase_I18N.add(menuItemTrialLicense_I18N);

		menuItemPurchaseFS_I18N.setText("FastSpring...");
		menuItemPurchaseFS_I18N.setActionCommand("actionPurchaseFS");
		menuItemPurchaseFS_I18N.setName("menuItemPurchaseFS_I18N"); // NOI18N
		menuPurchase_I18N.add(menuItemPurchaseFS_I18N);

		menuSupport_I18N.add(menuPurchase_I18N);

		menuItemEDTHang_I18N.setText("Freeze GUI");
		menuItemEDTHang_I18N.setActionCommand("actionEDTHang");
		menuItemEDTHang_I18N.setName("menuItemEDTHang_I18N"); // NOI18N
		menuSupport_I18N.add(menuItemEDTHang_I18N);

		menuItemVFSDebug_I18N.setText("Debug Open VFS Clients");
		menuItemVFSDebug_I18N.setActionCommand("actionVFSDebug");
		menuItemVFSDebug_I18N.setName("menuItemVFSDebug_I18N"); // NOI18N
		menuSupport_I18N.add(menuItemVFSDebug_I18N);

		menuItemVFSDefaults_I18N.setText("Default VFS Connections");
		menuItemVFSDefaults_I18N.setName("menuItemVFSDefaults_I18N"); // NOI18N
		menuSupport_I18N.add(menuItemVFSDefaults_I18N);

		menuItemTouchFile_I18N.setText("Touch File (Timestamp)");
		menuItemTouchFile_I18N.setActionCommand("actionTouchFile");
		menuItemTouchFile_I18N.setName("menuItemTouchFile_I18N"); // NOI18N
		menuSupport_I18N.add(menuItemTouchFile_I18N);

		menuItemJavaClass_I18N.setText("Java Class Version...");
		menuItemJavaClass_I18N.setActionCommand("actionJavaClass");
		menuItemJavaClass_I18N.setName("menuItemJavaClass_I18N"); // NOI18N
		menuSupport_I18N.add(menuItemJavaClass_I18N);

		menuItemZIPContents_I18N.setText("ZIP Content List...");
		menuItemZIPContents_I18N.setActionCommand("actionZIPContents");
		menuItemZIPContents_I18N.setName("menuItemZIPContents_I18N"); // NOI18N
		menuSupport_I18N.add(menuItemZIPContents_I18N);

		menuDreambox_I18N.setText("Dreambox");
		menuDreambox_I18N.setName("menuDreambox_I18N"); // NOI18N

		menuItemDreamboxRename_I18N.setText("Rename to Simple (SFTP)");
		menuItemDreamboxRename_I18N.setActionCommand("actionDreamboxRename");
		menuItemDreamboxRename_I18N.setName("menuItemDreamboxRename_I18N"); // NOI18N
		menuDreambox_I18N.add(menuItemDreamboxRename_I18N);

		menuSupport_I18N.add(menuDreambox_I18N);

		menuItemBalloon_I18N.setText("Show BalloonTip...");
		menuItemBalloon_I18N.setActionCommand("actionBalloon");
		menuItemBalloon_I18N.setName("menuItemBalloon_I18N"); // NOI18N
		menuSupport_I18N.add(menuItemBalloon_I18N);

		menuItemEvaluationExceeded_I18N.setText("Show Evaluation Exceeded Dialog...");
		menuItemEvaluationExceeded_I18N.setActionCommand("actionEvaluationExceeded");
		menuItemEvaluationExceeded_I18N.setName("menuItemEvaluationExceeded_I18N"); // NOI18N
		menuSupport_I18N.add(menuItemEvaluationExceeded_I18N);

		menuBar.add(menuSupport_I18N);

		menuWindow_I18N.setText("Window");
		menuWindow_I18N.setName("menuWindow_I18N"); // NOI18N

		menuDocking_I18N.setText("Docking Windows");
		menuDocking_I18N.setIcon(null);
		menuDocking_I18N.setName("menuDocking_I18N"); // NOI18N
		// Docking Windows is filled by the docking manager after setMenu in the constructor.
		menuWindow_I18N.add(menuDocking_I18N);

		menuWindow_I18N.addSeparator();

		menuScreenShot_I18N.setText("Screen Shot");
		menuScreenShot_I18N.setIcon(null);
		menuScreenShot_I18N.setName("menuScreenShot_I18N"); // NOI18N

		menu1_I18N.setText("This Window");
		menu1_I18N.setIcon(null);
		menu1_I18N.setName("menu1_I18N"); // NOI18N

		menuItemWindowPrint_I18N.setText("Print...");
		menuItemWindowPrint_I18N.setActionCommand("actionWindowPrint");
		menuItemWindowPrint_I18N.setName("menuItemWindowPrint_I18N"); // NOI18N
		menu1_I18N.add(menuItemWindowPrint_I18N);

		menuItemWindowSave_I18N.setText("Save As...");
		menuItemWindowSave_I18N.setActionCommand("actionWindowSave");
		menuItemWindowSave_I18N.setName("menuItemWindowSave_I18N"); // NOI18N
		menu1_I18N.add(menuItemWindowSave_I18N);

		menuItemWindowClipboard_I18N.setText("Copy To Clipboard");
		menuItemWindowClipboard_I18N.setActionCommand("actionWindowClipboard");
		menuItemWindowClipboard_I18N.setName("menuItemWindowClipboard_I18N"); // NOI18N
		menu1_I18N.add(menuItemWindowClipboard_I18N);

		menuScreenShot_I18N.add(menu1_I18N);

		menu2_I18N.setText("Full Screen");
		menu2_I18N.setIcon(null);
		menu2_I18N.setName("menu2_I18N"); // NOI18N

		menuItemScreenPrint_I18N.setText("Print...");
		menuItemScreenPrint_I18N.setActionCommand("actionScreenPrint");
		menuItemScreenPrint_I18N.setName("menuItemScreenPrint_I18N"); // NOI18N
		menu2_I18N.add(menuItemScreenPrint_I18N);

		menuItemScreenSave_I18N.setText("Save As...");
		menuItemScreenSave_I18N.setActionCommand("actionScreenSave");
		menuItemScreenSave_I18N.setName("menuItemScreenSave_I18N"); // NOI18N
		menu2_I18N.add(menuItemScreenSave_I18N);

		menuItemScreenClipboard_I18N.setText("Copy To Clipboard");
		menuItemScreenClipboard_I18N.setActionCommand("actionScreenClipboard");
		menuItemScreenClipboard_I18N.setName("menuItemScreenClipboard_I18N"); // NOI18N
		menu2_I18N.add(menuItemScreenClipboard_I18N);

		menuScreenShot_I18N.add(menu2_I18N);

		menuScreenShot_I18N.addSeparator();

		menuItemCapture_I18N.setText("Capture Tool...");
		menuItemCapture_I18N.setIcon(null);
		menuItemCapture_I18N.setActionCommand("actionCapture");
		menuItemCapture_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
		menuItemCapture_I18N.setName("menuItemCapture_I18N"); // NOI18N
		menuScreenShot_I18N.add(menuItemCapture_I18N);

		menuWindow_I18N.add(menuScreenShot_I18N);

		menuWindow_I18N.addSeparator();

		menuResolutions_I18N.setText("Resolutions");
		menuResolutions_I18N.setName("menuResolutions_I18N"); // NOI18N
		// Resolutions is filled by ComponentUtils.populateResolutionsMenu in the constructor.
		menuWindow_I18N.add(menuResolutions_I18N);

		menuResetWindows_I18N.setText("Reset Windows");
		menuResetWindows_I18N.setName("menuResetWindows_I18N"); // NOI18N
		menuWindow_I18N.add(menuResetWindows_I18N);

		menuWindow_I18N.addSeparator();

		menuCloseTab_I18N.setText("Close Tab");
		menuCloseTab_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, Toolkit.getDefaultToolkit().
        getMenuShortcutKeyMaskEx()));
		menuCloseTab_I18N.setName("menuCloseTab_I18N"); // NOI18N
		menuWindow_I18N.add(menuCloseTab_I18N);

		menuHideWindow_I18N.setText("Hide");
		// Escape is the default Hide accelerator; openWindows keeps or removes it depending on the
		// close-on-escape option.
		menuHideWindow_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		menuHideWindow_I18N.setName("menuHideWindow_I18N"); // NOI18N
		menuWindow_I18N.add(menuHideWindow_I18N);

		menuRefresh_I18N.setText("Refresh");
		menuRefresh_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/refresh_16.png")));
		// Refresh has an icon and F5, so it gets a toolbar button and joins the refresh action
		// group.
		menuRefresh_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		menuRefresh_I18N.setName("menuRefresh_I18N"); // NOI18N
		menuWindow_I18N.add(menuRefresh_I18N);

		menuBar.add(menuWindow_I18N);

		menuHelp_I18N.setText("Help");
		menuHelp_I18N.setName("menuHelp_I18N"); // NOI18N

		menuItemCSHelp_I18N.setText("Help...");
		menuItemCSHelp_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/help2_16.png")));
		menuItemCSHelp_I18N.setActionCommand("actionHelp");
		// The context help item is bound to F1 and joins the help action group with its toolbar
		// buttons.
		menuItemCSHelp_I18N.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		menuItemCSHelp_I18N.setName("menuItemCSHelp_I18N"); // NOI18N
		menuHelp_I18N.add(menuItemCSHelp_I18N);

		menuItemHelp_I18N.setText("Help Topics...");
		menuItemHelp_I18N.setActionCommand("actionTopics");
		menuItemHelp_I18N.setName("menuItemHelp_I18N"); // NOI18N
		menuHelp_I18N.add(menuItemHelp_I18N);

		menuItemNotes_I18N.setText("Release Notes...");
		menuItemNotes_I18N.setIcon(null);
		menuItemNotes_I18N.setActionCommand("actionWhat");
		menuItemNotes_I18N.setName("menuItemNotes_I18N"); // NOI18N
		menuHelp_I18N.add(menuItemNotes_I18N);

		menuHelp_I18N.addSeparator();

		menuItemSupport_I18N.setText("Send Status Report...");
		menuItemSupport_I18N.setActionCommand("actionSupport");
		menuItemSupport_I18N.setName("menuItemSupport_I18N"); // NOI18N
		menuHelp_I18N.add(menuItemSupport_I18N);

		menuHelp_I18N.addSeparator();

		menuItemHomepage_I18N.setText("Product Homepage...");
		menuItemHomepage_I18N.setIcon(null);
		menuItemHomepage_I18N.setActionCommand("actionHomepage");
		menuItemHomepage_I18N.setName("menuItemHomepage_I18N"); // NOI18N
		menuHelp_I18N.add(menuItemHomepage_I18N);

		menuItemBuy_I18N.setText("Buy License...");
		menuItemBuy_I18N.setIcon(null);
		menuItemBuy_I18N.setActionCommand("actionBuy");
		menuItemBuy_I18N.setName("menuItemBuy_I18N"); // NOI18N
		menuHelp_I18N.add(menuItemBuy_I18N);

		menuItemRegister_I18N.setText("Register...");
		menuItemRegister_I18N.setIcon(null);
		menuItemRegister_I18N.setActionCommand("actionRegister");
		menuItemRegister_I18N.setName("menuItemRegister_I18N"); // NOI18N
		menuHelp_I18N.add(menuItemRegister_I18N);

		menuHelp_I18N.addSeparator();

		// About has an icon but is excluded from the toolbar by action command in the constructor.
		menuItemAbout_I18N.setText("About Digester...");
		menuItemAbout_I18N.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/com/lf/digester/resource/about_16.png")));
		menuItemAbout_I18N.setActionCommand("actionAbout");
		menuItemAbout_I18N.setName("menuItemAbout_I18N"); // NOI18N
		menuHelp_I18N.add(menuItemAbout_I18N);

		menuBar.add(menuHelp_I18N);

	}

	protected javax.swing.JPanel contentPanel;
	/**
	 * Hidden from construction until openWindows finishes; openWindows inserts and removes VFS and
	 * file items in it.
	 */
	protected javax.swing.JToolBar toolBar;
	protected javax.swing.JPanel quickCheckBar;
	protected javax.swing.JLabel label_I18N;
	/**
	 * Its text field gets the Enter key binding to the Go button, and its content is stored and
	 * restored under "fieldQuickCheck".
	 */
	protected QuickCheckField fieldQuickCheck_I18N;
	protected javax.swing.JButton buttonGo_I18N;
	/**
	 * Central component of the frame that hosts all docking windows and receives the action
	 * manager, menu and status bar.
	 */
	protected com.lf.commons.docking.DockingManager dockingManager;
	/**
	 * Shows messages, time and memory controller; registered with the settings as "StatusBar".
	 */
	protected StatusBar statusBar;
	protected javax.swing.JMenuBar menuBar;
	protected javax.swing.JMenu menuFile_I18N;
	protected javax.swing.JMenuItem menuItemCheckFile_I18N;
	protected javax.swing.JMenuItem menuItemGenerateFile_I18N;
	protected javax.swing.JMenuItem menuItemSync_I18N;

	protected javax.swing.JMenu menuFilePreferences_I18N;
	protected javax.swing.JMenuItem menuItemSavePreferences_I18N;
	protected javax.swing.JMenuItem menuItemImportPreferences_I18N;
	protected javax.swing.JMenuItem menuItemExportPreferences_I18N;
	protected javax.swing.JMenuItem menuItemRestart_I18N;
	protected javax.swing.JMenuItem menuItemExit_I18N;
	protected javax.swing.JMenu menuEdit_I18N;
	protected javax.swing.JMenuItem menuItemCut_I18N;
	protected javax.swing.JMenuItem menuItemCopy_I18N;
	protected javax.swing.JMenuItem menuItemPaste_I18N;
	protected javax.swing.JMenuItem menuItemDelete_I18N;
	protected javax.swing.JMenuItem menuItemRename_I18N;
	protected javax.swing.JMenuItem menuItemFind_I18N;
	protected javax.swing.JMenu menuSetup_I18N;
    protected javax.swing.JMenu menuLanguage_I18N;
    protected javax.swing.JMenu menuLookAndFeel_I18N;
    protected javax.swing.JMenuItem menuItemLookAndFeel_I18N;
    protected javax.swing.JMenu menuFontSize_I18N;
    protected javax.swing.JMenuItem menuItemLargerFonts_I18N;
    protected javax.swing.JMenuItem menuItemSmallerFonts_I18N;
    protected javax.swing.JMenuItem menuItemResetFonts_I18N;
    protected javax.swing.JMenu menuMC_I18N;
	protected javax.swing.JMenuItem menuItemRelease_I18N;
	protected javax.swing.JMenuItem menuItemMaxMem_I18N;
	protected javax.swing.JMenuItem menuItemGC_I18N;

	protected javax.swing.JMenu menuView_I18N;
	protected javax.swing.JCheckBoxMenuItem menuItemTooltips_I18N;
	protected javax.swing.JSeparator separator13;
	protected javax.swing.JMenu menuInstaller_I18N;
	protected javax.swing.JMenuItem menuItemUpdate_I18N;
	protected javax.swing.JMenu menuUpdateSchedule_I18N;
	protected javax.swing.JCheckBoxMenuItem menuItemUpdateCheckOnStart_I18N;
	protected javax.swing.JCheckBoxMenuItem menuItemUpdateCheckDaily_I18N;
	protected javax.swing.JCheckBoxMenuItem menuItemUpdateCheckWeekly_I18N;
	protected javax.swing.JCheckBoxMenuItem menuItemUpdateCheckMonthly_I18N;
	protected javax.swing.JCheckBoxMenuItem menuItemUpdateCheckNever_I18N;
	protected javax.swing.JSeparator separator17;
	protected javax.swing.JMenuItem menuItemUninstall_I18N;

	protected javax.swing.JMenuItem menuItemPreferences_I18N;
	/**
	 * Emptied and refilled by the VFS window each time openWindows runs.
	 */
	protected javax.swing.JMenu menuNetwork_I18N;
	/**
	 * Filled by the PGP key dialog controller in the constructor before the toolbar is built.
	 */
	protected javax.swing.JMenu menuPGP_I18N;

	protected javax.swing.JMenu menuSupport_I18N;
    protected javax.swing.JMenuItem menuItemStatusReport_I18N;
	protected javax.swing.JMenuItem menuItemDeobfuscate_I18N;
	protected javax.swing.JMenu menuEditors_I18N;
	protected javax.swing.JMenu menuEditorsReadOnly_I18N;
	protected javax.swing.JMenu menuJavaHelp_I18N;
	protected javax.swing.JMenuItem menuItemResetPolicy_I18N;
	protected javax.swing.JMenuItem menuItemCalcDiscount_I18N;
	protected javax.swing.JMenu menuPurchase_I18N;
	protected javax.swing.JMenuItem menuItemTrialLicense_I18N;
	protected javax.swing.JMenuItem menuItemPurchaseFS_I18N;
	protected javax.swing.JMenuItem menuItemEDTHang_I18N;

	protected javax.swing.JMenuItem menuItemVFSDebug_I18N;
	protected javax.swing.JMenuItem menuItemVFSDefaults_I18N;

	protected javax.swing.JMenuItem menuItemTouchFile_I18N;
	protected javax.swing.JMenuItem menuItemJavaClass_I18N;
	protected javax.swing.JMenuItem menuItemZIPContents_I18N;

	protected javax.swing.JMenu menuDreambox_I18N;
	protected javax.swing.JMenuItem menuItemDreamboxRename_I18N;
	protected javax.swing.JMenuItem menuItemBalloon_I18N;
	protected javax.swing.JMenuItem menuItemEvaluationExceeded_I18N;
	protected javax.swing.JMenu menuWindow_I18N;
	protected javax.swing.JMenu menuDocking_I18N;
    protected javax.swing.JMenu menuScreenShot_I18N;
	protected javax.swing.JMenu menu1_I18N;
	protected javax.swing.JMenuItem menuItemWindowPrint_I18N;
	protected javax.swing.JMenuItem menuItemWindowSave_I18N;
	protected javax.swing.JMenuItem menuItemWindowClipboard_I18N;
	protected javax.swing.JMenu menu2_I18N;
	protected javax.swing.JMenuItem menuItemScreenPrint_I18N;
	protected javax.swing.JMenuItem menuItemScreenSave_I18N;
	protected javax.swing.JMenuItem menuItemScreenClipboard_I18N;
    protected javax.swing.JMenuItem menuItemCapture_I18N;

	protected javax.swing.JMenu menuResolutions_I18N;
	protected javax.swing.JMenuItem menuResetWindows_I18N;
	protected javax.swing.JMenuItem menuCloseTab_I18N;
	/**
	 * Its accelerator changes with the close-on-escape option in openWindows.
	 */
	protected javax.swing.JMenuItem menuHideWindow_I18N;
	protected javax.swing.JMenuItem menuRefresh_I18N;
	protected javax.swing.JMenu menuHelp_I18N;
	protected javax.swing.JMenuItem menuItemCSHelp_I18N;
	protected javax.swing.JMenuItem menuItemHelp_I18N;
	protected javax.swing.JMenuItem menuItemNotes_I18N;
	protected javax.swing.JMenuItem menuItemSupport_I18N;
	protected javax.swing.JMenuItem menuItemHomepage_I18N;
	protected javax.swing.JMenuItem menuItemBuy_I18N;
	protected javax.swing.JMenuItem menuItemRegister_I18N;
	protected javax.swing.JMenuItem menuItemAbout_I18N;
	
}
