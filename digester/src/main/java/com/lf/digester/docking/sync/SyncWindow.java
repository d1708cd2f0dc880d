/*
 * Swing panel for the docking framework that lets the user pair one source entry list with one or
 * more named target sets, and set the formats, algorithms, sync conditions and trust options a
 * synchronization uses. SyncWindowController, created in the constructor, receives nearly every
 * widget event and calls back into this class. After any change to entries, target sets or
 * options, updateComps re-checks everything and turns the Synchronize, command line and Ant
 * buttons on or off. The whole visible state can be written to a Configuration by getTemplate and
 * read back by setTemplate. SyncWindowModel caches one such Configuration per template name, and
 * configureUnit and storeUnit load and save that cache. The windowParams fields back every
 * DockingWindow getter and setter.
 */
package com.lf.digester.docking.sync;

import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingUtils;
import com.lf.commons.docking.DockingWindow;
import com.lf.commons.docking.WindowParamDef;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.gui.ActionDelegate;
import com.lf.commons.gui.ActionGroup;
import com.lf.commons.gui.ComponentUtils;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.panels.CollapsiblePanel;
import com.lf.commons.gui.panels.CollapsiblePanelGroup;
import com.lf.commons.gui.panels.CollapsibleComponent;
import com.lf.commons.gui.template.TemplatePanel;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.FileUtils;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ObjectTable;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnitUtils;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.generate.GenerateOptionsWindow;
import com.lf.vfslib.net.VFSURI;
import com.lf.vfslib.net.VFSUtils;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.Beans;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Window controlling the synchronization of source and target entries.
 *
 */
public class SyncWindow extends JPanel implements DockingWindow, ActionDelegate, ConfigurableUnit {
	/**
	 * Window parameter definitions.
	 */
	protected WindowParamDef windowParams = null;
	/**
	 * Individual configuration ID.
	 */
	protected String configID = null;
	/**
	 * Individual configuration backup.
	 */
	protected Configuration config = null;
	/**
	 * Focus listener for the source table.
	 */
	protected FocusListener buttonUpdater = null;
	/**
	 * Generate options window.
	 */
	protected GenerateOptionsWindow generateWindow = null;
	/**
	 * Actual properties.
	 */
	protected SyncWindowModel model = null;
	/**
	 * Control instance.
	 */
	protected SyncWindowController controller = null;
	/**
	 * All algorithms check boxes of the panel.
	 */
	protected Vector extensionCheckBoxes = new Vector(0);
	/**
	 * Help ID of the window.
	 */
	protected String helpID = null;

	private JLabel labelHeader_I18N;
	/**
	 * Combo box of named option sets. Before another template is loaded, saved or listed, the
	 * visible state is stored under the name selected here (updateTemplate).
	 */
	protected TemplatePanel templatePanel;
	private JTabbedPane tabbedPane;
	private JPanel tabEntries;
	private JSplitPane splitPaneEntries;
	private JPanel panelTop;
	private JPanel panel2;
	/**
	 * The single source list. Its entries become the keys of getEntryMapping, and row i of every
	 * target set is paired with row i here. So every list must have the same length before syncing
	 * is allowed.
	 */
	protected SourceTargetPanel panelSources;
	private JPanel panelBottom;
	protected JButton buttonAddTarget_I18N;
	protected JButton buttonRenameTarget_I18N;
	protected JButton buttonUpTarget_I18N;
	protected JButton buttonDownTarget_I18N;
	private JToolBar toolBarArrows;
	/**
	 * toggleSyncDown_I18N and toggleSyncUp_I18N share one ButtonGroup, built at the end of
	 * initComponents. Sync down accepts any number of expanded target sets. Sync up is enabled
	 * only while exactly one target set is expanded.
	 */
	protected JToggleButton toggleSyncDown_I18N;
	protected JToggleButton toggleSyncUp_I18N;
	/**
	 * Holds one CollapsiblePanel per target set, keyed by the set name, each wrapping a
	 * SourceTargetPanel. Every index, name list and panel array in this class is built by walking
	 * the keys of getPanels(). Code that pairs names and panels by position therefore relies on
	 * all of them using that same enumeration order.
	 */
	protected CollapsiblePanelGroup panelTargets;
	private JCheckBox checkBoxPreview_I18N;
	private JCheckBox checkBoxPreselect_I18N;
	private JScrollPane tabFormats;
	private JPanel panelFormats;
	private JPanel panelFormatOptionsTitled;
	private JPanel panelFormatOptions;
	private JLabel labelPerTarget_I18N;
	private JLabel labelPerDirectory_I18N;
	private JLabel labelGNUFile_I18N;
	protected JCheckBox checkBoxGNUTarget_I18N;
	protected JCheckBox checkBoxGNUDir_I18N;
	private JLabel labelBSDFile_I18N;
	protected JCheckBox checkBoxBSDTarget_I18N;
	protected JCheckBox checkBoxBSDDir_I18N;
	private JLabel labelPGPFile_I18N;
	protected JCheckBox checkBoxPGPTarget_I18N;
	private JLabel labelXMLFile_I18N;
	protected JCheckBox checkBoxXMLTarget_I18N;
	protected JCheckBox checkBoxXMLDir_I18N;
	private JPanel panelAlgosTitled;
	private JPanel panelAlgos;
	protected JCheckBox checkBoxMD2_I18N;
	protected JCheckBox checkBoxSHA1_I18N;
	protected JCheckBox checkBoxMD4_I18N;
	protected JCheckBox checkBoxSHA224_I18N;
	protected JCheckBox checkBoxMD5_I18N;
	protected JCheckBox checkBoxSHA256_I18N;
	protected JCheckBox checkBoxRIPEMD128_I18N;
	protected JCheckBox checkBoxSHA384_I18N;
	protected JCheckBox checkBoxRIPEMD160_I18N;
	protected JCheckBox checkBoxSHA512_I18N;
	protected JCheckBox checkBoxRIPEMD256_I18N;
	protected JCheckBox checkBoxTiger_I18N;
	protected JCheckBox checkBoxRIPEMD320_I18N;
	protected JCheckBox checkBoxWhirlpool_I18N;
	private JScrollPane tabSync;
	private JPanel panelTabSync;
	private JPanel panelSyncTitled;
	private JPanel panelSync;
	private JRadioButton radioButtonTransferAll_I18N;
	private JRadioButton radioButtonOptimize_I18N;
	protected JCheckBox checkBoxDigests_I18N;
	protected JCheckBox checkBoxSignatures_I18N;
	protected JCheckBox checkBoxIntermediates_I18N;
	protected JCheckBox checkBoxXMLFileSizes_I18N;
	protected JCheckBox checkBoxXMLTimestamps_I18N;
	protected JCheckBox checkBoxFileSizes_I18N;
	protected JCheckBox checkBoxTimestamps_I18N;
	private JCheckBox checkBoxApplySourceTimestamps_I18N;
	protected JCheckBox checkBoxOverwrite_I18N;
	private JScrollPane tabOptions;
	private JPanel panelTabOptions;
	private JPanel panelTrustTitled;
	private JPanel panelTrust;
	private JLabel labelDigests_I18N;
	protected JCheckBox checkBoxTimestampGNUBSD_I18N;
	protected JCheckBox checkBoxTimestampPGP_I18N;
	protected JCheckBox checkBoxTimestampXML_I18N;
	protected JCheckBox checkBoxEntrySizeXML_I18N;
	protected JCheckBox checkBoxEntryTimestampXML_I18N;
	private JPanel panelMiscTitled;
	private JPanel panelMisc;
	private JLabel labelInclude_I18N;
	/**
	 * Holds a regular expression. updateComps tints this field pink and blocks syncing while
	 * PlaceholderUtils.isValidRegex rejects the text. The ignore field is handled the same way.
	 */
	private JTextField textFieldInclude_I18N;
	protected JButton buttonHelp;
	private JLabel labelIgnore_I18N;
	private JTextField textFieldIgnore_I18N;
	protected JButton buttonHelp2;
	private JCheckBox checkBoxSubdirs_I18N;
	private JCheckBox checkBoxVerbose_I18N;
	private JCheckBox checkBoxResults_I18N;
	private JPanel panel9;
	/**
	 * Only updateComps enables or disables this button. buttonCLIArgs_I18N and buttonAnt_I18N copy
	 * its enabled state, so all three become usable or blocked together.
	 */
	protected JButton buttonSync_I18N;
	protected JButton buttonCLIArgs_I18N;
	protected JButton buttonAnt_I18N;

	/**
	 * Initializes the form and its specific properties.
	 */
	@Localized(messages = {@MessageEntry(key = "TITLE", text = "Sync"), @MessageEntry(key = "TOOLTIP", text = "Synchronize local with remote files and directories"), @MessageEntry(key = "TAB_TITLE_ENTRIES", text = "Entries"), @MessageEntry(key = "TAB_TITLE_SYNC", text = "Sync"), @MessageEntry(key = "TAB_TITLE_FORMATS", text = "Formats"), @MessageEntry(key = "TAB_TITLE_OPTIONS", text = "Options"), @MessageEntry(key = "CLI_ARGS_BORDERTITLE", text = "Command line arguments"), @MessageEntry(key = "CLI_ARGS_TITLE", text = "Sync Options"), @MessageEntry(key = "CLI_ARGS_CLOSE", text = "Close"), @MessageEntry(key = "ANT_BORDERTITLE", text = "Apache Ant build script tags"), @MessageEntry(key = "ANT_TITLE", text = "Sync Options"), @MessageEntry(key = "ANT_CLOSE", text = "Close"), @MessageEntry(key = "TARGET_DEFAULT", text = "Default"), @MessageEntry(key = "BORDER_SOURCES", text = "Sources"), @MessageEntry(key = "BORDER_TARGETS", text = "Targets"), @MessageEntry(key = "BORDER_SYNC", text = "Synchronization Options"), @MessageEntry(key = "BORDER_MISC", text = "Miscellaneous"), @MessageEntry(key = "BORDER_TRUST", text = "Trust Options"), @MessageEntry(key = "BORDER_FORMATS", text = "Checked Formats"), @MessageEntry(key = "BORDER_ALGOS", text = "Digest Algorithms"), @MessageEntry(key = "SYNCHRONIZE", text = "Use target set %set% for synchronization"), @MessageEntry(key = "HINT_UNIQUE_NAME", text = "<html><i>The new name needs to be unique again.</i></html>"), @MessageEntry(key = "ASK_RENAME", text = "Please enter new name"), @MessageEntry(key = "ASK_ADD_TARGET", text = "Please enter target set name"), @MessageEntry(key = "ASK_DELETE_TARGET", text = "<html>Shall the selected target set be deleted now?<br>You will not be able to restore it, the data will be lost!<p>&nbsp;<br>%id%<br>"), @MessageEntry(key = "BUTTON_DELETE", text = "Delete"), @MessageEntry(key = "BUTTON_KEEP", text = "Keep"), @MessageEntry(key = "PRESELECT_TITLE", text = "Pre-selection Dialog"), @MessageEntry(key = "PRESELECT_SUBTITLE", text = "Mapping %name%"), @MessageEntry(key = "PRESELECT_HINT", text = "Please select the target sets to be synchronized"), @MessageEntry(key = "PRESELECT_CANCELLED", text = "Target set pre-selection was cancelled"), @MessageEntry(key = "ASK_GENERATE_OPTIONS", text = "<html>A new source generate template has been set.<br>It makes sense to apply the template options now.<p>&nbsp;<br>Template \"%id%\"<br>"), @MessageEntry(key = "BUTTON_APPLY", text = "Apply Options"), @MessageEntry(key = "DIALOG_NO_SHOW", text = "Do not show dialog again"), @MessageEntry(key = "GENERATE_OPTIONS_APPLIED", text = "The generate template options have been applied"), @MessageEntry(key = "SYNC_TOOLTIP", text = "Synchronizes the currently selected files and directories"), @MessageEntry(key = "SYNC_TOOLTIP_ENTRIES", text = "Sync not possible: invalid source/target sets (e.g. different number of entries)"), @MessageEntry(key = "SYNC_TOOLTIP_INCLUDE", text = "Sync not possible: include regular expression is invalid"), @MessageEntry(key = "SYNC_TOOLTIP_IGNORE", text = "Sync not possible: ignore regular expression is invalid"), @MessageEntry(key = "SYNC_TOOLTIP_SINGLE", text = "Sync not possible: please select only one single target sets")})
	public SyncWindow() {
		// Set up GUI components and contents
		initComponents();
		// In a GUI builder at design time, only the widget tree from initComponents is built.
		// Localization, model, controller, listeners and the default target set below are skipped,
		// so those fields stay null in that case.
		if (Beans.isDesignTime() == true) return;
		// Initialize GUI after builder's visual reconstruction
		AppContext.localize(this, SyncWindow.class);
		// initComponents gives the titled borders fixed English text; these lines replace it with
		// the localized BORDER_* messages.
		panelTop.setBorder((new TitledBorder(AppContext.getMessage(getClass(), "BORDER_SOURCES"))));
		panelBottom.setBorder((new TitledBorder(AppContext.getMessage(getClass(), "BORDER_TARGETS"))));
		panelSyncTitled.setBorder((new TitledBorder(AppContext.getMessage(getClass(), "BORDER_SYNC"))));
		panelMiscTitled.setBorder((new TitledBorder(AppContext.getMessage(getClass(), "BORDER_MISC"))));
		panelTrustTitled.setBorder((new TitledBorder(AppContext.getMessage(getClass(), "BORDER_TRUST"))));
		panelFormatOptionsTitled.setBorder((new TitledBorder(AppContext.getMessage(getClass(), "BORDER_FORMATS"))));
		panelAlgosTitled.setBorder((new TitledBorder(AppContext.getMessage(getClass(), "BORDER_ALGOS"))));
		// Initialize docking window interface
		windowParams = new WindowParamDef();
		// These values are the defaults the docking manager sees until DockingUtils.configure in
		// configureUnit loads stored values. A value of -1 for window location, size and state
		// marks them as not yet known.
		windowParams.title = AppContext.getMessage(SyncWindow.class, "TITLE");
		windowParams.tooltip = AppContext.getMessage(SyncWindow.class, "TOOLTIP");
		windowParams.icon = getClass().getResource("/com/lf/digester/resource/replace2_16.png");
		windowParams.width = 300;
		windowParams.height = 190;
		windowParams.mode = 1;
		windowParams.automatic = true;
		windowParams.growing = false;
		windowParams.buttonVisible = true;
		windowParams.buttonPressed = false;
		windowParams.windowMode = false;
		windowParams.windowVisible = false;
		windowParams.windowLocationX = -1;
		windowParams.windowLocationY = -1;
		windowParams.windowWidth = -1;
		windowParams.windowHeight = -1;
		windowParams.windowState = -1;
		windowParams.dockingManager = null;
		// These strings are also the case labels in processAction and the names looked up in
		// startControl and updateSharedActions. Renaming one means renaming it in all four places.
		windowParams.supportedActions = new String[]{"Hide Window", "Help", "Delete", "Cut"};
		windowParams.actions = null;
		// The ID defaults to the simple class name, "SyncWindow", until setID replaces it.
		windowParams.windowID = SyncWindow.class.getSimpleName();
		// Initialize other attributes
		model = new SyncWindowModel();
		controller = new SyncWindowController(this);
		// Initialize value-dependent strings
		tabbedPane.setTitleAt(0, AppContext.getMessage(getClass(), "TAB_TITLE_ENTRIES"));
		tabbedPane.setTitleAt(1, AppContext.getMessage(getClass(), "TAB_TITLE_FORMATS"));
		tabbedPane.setTitleAt(2, AppContext.getMessage(getClass(), "TAB_TITLE_SYNC"));
		tabbedPane.setTitleAt(3, AppContext.getMessage(getClass(), "TAB_TITLE_OPTIONS"));
		// Establish control
		tabbedPane.addChangeListener(controller);
		textFieldInclude_I18N.getDocument().addDocumentListener(controller);
		textFieldIgnore_I18N.getDocument().addDocumentListener(controller);
		buttonAddTarget_I18N.addActionListener(controller);
		buttonRenameTarget_I18N.addActionListener(controller);
		buttonUpTarget_I18N.addActionListener(controller);
		buttonDownTarget_I18N.addActionListener(controller);
		toggleSyncDown_I18N.addActionListener(controller);
		toggleSyncUp_I18N.addActionListener(controller);
		buttonSync_I18N.addActionListener(controller);
		buttonCLIArgs_I18N.addActionListener(controller);
		buttonAnt_I18N.addActionListener(controller);
		checkBoxOverwrite_I18N.addActionListener(controller);
		panelSources.getComboBoxTemplates().addItemListener(controller);
		// Each of the three blocks collects the JCheckBox children of one panel (algorithms,
		// checked formats, trust options) into a fresh Vector. It then hands that Vector to
		// ComponentUtils.registerStateComponents, one call per panel.
		Vector stateComps = new Vector(0);
		ComponentUtils.collectComponents(panelAlgos, stateComps, JCheckBox.class.getName());
		ComponentUtils.registerStateComponents(stateComps);
		stateComps = new Vector(0);
		ComponentUtils.collectComponents(panelFormatOptions, stateComps, JCheckBox.class.getName());
		ComponentUtils.registerStateComponents(stateComps);
		stateComps = new Vector(0);
		ComponentUtils.collectComponents(panelTrust, stateComps, JCheckBox.class.getName());
		ComponentUtils.registerStateComponents(stateComps);
		checkBoxFileSizes_I18N.addChangeListener(controller);
		checkBoxTimestamps_I18N.addChangeListener(controller);
		checkBoxIntermediates_I18N.addChangeListener(controller);
		// Initialize templates
		templatePanel.setDefaultTemplate("<Default>");
		templatePanel.setEditable(true);
		templatePanel.addItemListener(controller);
		templatePanel.addTemplateListener(controller);
		templatePanel.setSortable(true);
		// Initialize source and target mapping panels
		panelSources.setParent(this);
		panelSources.setName("panelSources");
		// Creates the first target set, expanded, under the localized TARGET_DEFAULT name.
		// buttonUpdater is still null here, so addTargetPanel registers a null focus listener,
		// which AWT ignores. The loop after buttonUpdater is created attaches the real listener to
		// this set.
		addTargetPanel(AppContext.getMessage(SyncWindow.class, "TARGET_DEFAULT"), true);
		// Starting divider position in pixels from the top of the vertical split. setTemplate can
		// later restore a stored position through ConfigurableUnitUtils.configure.
		splitPaneEntries.setDividerLocation(230);
		// Establish control
		radioButtonTransferAll_I18N.addChangeListener(controller);
		radioButtonOptimize_I18N.addChangeListener(controller);
		checkBoxDigests_I18N.addChangeListener(controller);
		checkBoxSignatures_I18N.addChangeListener(controller);
		panelSources.getTable().getModel().addTableModelListener(controller);
		panelSources.getTable().getSelectionModel().addListSelectionListener(controller);
		// This one focus listener is shared by the source table and every target table, including
		// the default one, so gaining focus in any table refreshes the buttons and shared actions.
		buttonUpdater = new FocusListener() {
			public void focusGained(FocusEvent e) {
				// Always update buttons when a component gets focus
				updateComps();
			}

			public void focusLost(FocusEvent e) {
			}
		};
		panelSources.getTable().addFocusListener(buttonUpdater);
		// At this point the only target set is the default one added above. This loop gives it the
		// focus listener it missed. Sets created later get the listener inside addTargetPanel or
		// setTemplate.
		for (SourceTargetPanel defaultTarget : getTargetPanels())
			defaultTarget.getTable().addFocusListener(buttonUpdater);
		// Makes a keyboard cut in the source table act as a copy (see overrideTableCut). Target
		// panels get the same override when they are created.
		overrideTableCut(panelSources);
		// Establish control
		checkBoxGNUTarget_I18N.addChangeListener(controller);
		checkBoxGNUDir_I18N.addChangeListener(controller);
		checkBoxBSDTarget_I18N.addChangeListener(controller);
		checkBoxBSDDir_I18N.addChangeListener(controller);
		checkBoxPGPTarget_I18N.addChangeListener(controller);
		checkBoxXMLTarget_I18N.addChangeListener(controller);
		checkBoxXMLDir_I18N.addChangeListener(controller);
		// Fills extensionCheckBoxes with the algorithm check boxes found in panelAlgos.
		// updateComps scans this vector to see whether any algorithm is chosen, so a new algorithm
		// box counts only if it sits inside panelAlgos. Each box also gets the controller as both
		// action and change listener.
		ComponentUtils.collectComponents(panelAlgos, extensionCheckBoxes, JCheckBox.class.getName());
		for (Component component : (Vector<Component>) extensionCheckBoxes) {
			((JCheckBox) component).addActionListener(controller);
			((JCheckBox) component).addChangeListener(controller);
		}
		// Compute additional properties
		updateComps();
		// The two help buttons next to the include and ignore fields stay disabled, as
		// initComponents left them, unless the COMMONS_HELP_ID_REGEX property is defined.
		helpID = CoreSupport.getProperty("COMMONS_HELP_ID_REGEX");
		buttonHelp.setEnabled(helpID != null);
		buttonHelp2.setEnabled(helpID != null);
		buttonHelp.addActionListener(controller);
		buttonHelp2.addActionListener(controller);
	}

	/**
	 * Finalizes the object.
	 */
	protected void finalize()
			throws Throwable {
		// Only delegates to the superclass; this class releases nothing of its own here.
		super.finalize();
	}

	/**
	 * Associate a generate window to get actual generate templates.
	 */
	public void setGenerateWindow(GenerateOptionsWindow window) {
		// A null window is rejected before any field changes.
		if (window == null) throw new NullPointerException();
		generateWindow = window;
		// Refreshes the template lists of the source panel and every target panel from the new
		// window. It then subscribes the controller to template changes in that window, so later
		// edits there reach this window.
		updateGenerateTemplates();
		generateWindow.getTemplatePanel().addTemplateListener(controller);
	}

	/**
	 * Maps the state of this window to a command line options object.
	 */
	public Configuration mapToSyncOptions(Configuration template, String sourceTitle, boolean sourceExpand, Object[] sourcePaths, Object[] targetPaths, String targetTitle) {
		// The model builds the options from the given template and paths. The source panel's
		// template list is refreshed afterwards, and the model's result is returned as is.
		Configuration syncOptions = model.mapToSyncOptions(template, sourceTitle, sourceExpand, sourcePaths, targetPaths, targetTitle);
		panelSources.updateTemplates();
		return syncOptions;
	}

	/**
	 * Returns the window ID.
	 */
	public String getID() {
		return windowParams.windowID;
	}

	/**
	 * Sets the window ID.
	 */
	public void setID(String id) {
		windowParams.windowID = id;
	}

	/**
	 * Returns the window title.
	 */
	public String getTitle() {
		return windowParams.title;
	}

	/**
	 * Returns a tool tip describing the features of the window.
	 */
	public String getToolTip() {
		return windowParams.tooltip;
	}

	/**
	 * Returns the window icon.
	 */
	public ImageIcon getIcon() {
		// The icon URL's string form is the lookup key for ImageLoader. The resource named in the
		// constructor must exist; otherwise windowParams.icon is null and this call throws.
		return (ImageIcon) ImageLoader.getInstance().request(windowParams.icon.toString());
	}

	/**
	 * Returns the window as component.
	 */
	public Component getComponent() {
		return this;
	}

	/**
	 * Returns the current window width in pixels.
	 */
	public int getPreferredWidth() {
		return windowParams.width;
	}

	/**
	 * Sets the current window width in pixels.
	 */
	public void setPreferredWidth(int width) {
		windowParams.width = width;
	}

	/**
	 * Returns the current window height in pixels.
	 */
	public int getPreferredHeight() {
		return windowParams.height;
	}

	/**
	 * Sets the current window height in pixels.
	 */
	public void setPreferredHeight(int height) {
		windowParams.height = height;
	}

	/**
	 * Returns the current window mode.
	 */
	public int getMode() {
		return windowParams.mode;
	}

	/**
	 * Sets the current window mode.
	 */
	public void setMode(int mode) {
		windowParams.mode = mode;
	}

	/**
	 * Is automatic docking allowed or disallowed?
	 */
	public boolean isAutomatic() {
		return windowParams.automatic;
	}

	/**
	 * Sets whether automatic docking is allowed or disallowed.
	 */
	public void setAutomatic(boolean automatic) {
		windowParams.automatic = automatic;
	}

	/**
	 * Is automatic growing mode enabled or disabled?
	 */
	public boolean isGrowing() {
		return windowParams.growing;
	}

	/**
	 * Sets the growing mode to enabled or disabled.
	 */
	public void setGrowing(boolean growing) {
		windowParams.growing = growing;
	}

	/**
	 * Should the button be visible (true) for this window?
	 */
	public boolean isButtonVisible() {
		return windowParams.buttonVisible;
	}

	/**
	 * Sets whether the button shall be visible for this window.
	 */
	public void setButtonVisible(boolean buttonVisible) {
		windowParams.buttonVisible = buttonVisible;
	}

	/**
	 * Is the button of this window pressed?
	 */
	public boolean isButtonPressed() {
		return windowParams.buttonPressed;
	}

	/**
	 * Sets whether the button is pressed for this window.
	 */
	public void setButtonPressed(boolean buttonPressed) {
		windowParams.buttonPressed = buttonPressed;
	}

	/**
	 * Should the window be in window mode (true) or docking mode (false)?
	 */
	public boolean isWindowMode() {
		return windowParams.windowMode;
	}

	/**
	 * Sets whether the window shall be in window mode or docking mode.
	 */
	public void setWindowMode(boolean windowMode) {
		windowParams.windowMode = windowMode;
	}

	/**
	 * Is the window visible on the screen?
	 */
	public boolean isWindowVisible() {
		return windowParams.windowVisible;
	}

	/**
	 * Set whether the window shall be visible on the screen.
	 */
	public void setWindowVisible(boolean windowVisible) {
		windowParams.windowVisible = windowVisible;
	}

	/**
	 * The location of the window on the screen (x-coordinate).
	 */
	public int getWindowLocationX() {
		return windowParams.windowLocationX;
	}

	/**
	 * Sets the location of the window on the screen (x-coordinate).
	 */
	public void setWindowLocationX(int windowLocationX) {
		windowParams.windowLocationX = windowLocationX;
	}

	/**
	 * The location of the window on the screen (y-coordinate).
	 */
	public int getWindowLocationY() {
		return windowParams.windowLocationY;
	}

	/**
	 * Sets the location of the window on the screen (y-coordinate).
	 */
	public void setWindowLocationY(int windowLocationY) {
		windowParams.windowLocationY = windowLocationY;
	}

	/**
	 * The width of the window (in windows mode) on the screen.
	 */
	public int getWindowWidth() {
		return windowParams.windowWidth;
	}

	/**
	 * Sets the width of the window (in windows mode) on the screen.
	 */
	public void setWindowWidth(int windowWidth) {
		windowParams.windowWidth = windowWidth;
	}

	/**
	 * The height of the window (in windows mode) on the screen.
	 */
	public int getWindowHeight() {
		return windowParams.windowHeight;
	}

	/**
	 * Sets the height of the window (in windows mode) on the screen.
	 */
	public void setWindowHeight(int windowHeight) {
		windowParams.windowHeight = windowHeight;
	}

	/**
	 * The state of the window (i.e. minimized or maximized) on the screen.
	 */
	public int getWindowState() {
		return windowParams.windowState;
	}

	/**
	 * Sets the state of the window (i.e. minimized or maximized) on the screen.
	 */
	public void setWindowState(int windowState) {
		windowParams.windowState = windowState;
	}

	/**
	 * Informs the window that the window has been added to a docking
	 * manager for further processing or use.
	 */
	public void windowAdded(DockingManager dockingManager, int location) {
		// Stores the manager that later calls need. windowBecomesShown and windowBecomesHidden use
		// it without a null check, so they expect this call to have happened first.
		windowParams.dockingManager = dockingManager;
	}

	/**
	 * Informs the window that the window has been removed from the
	 * docking manager.
	 */
	public void windowRemoved(DockingManager dockingManager, int location) {
		// With the manager cleared, getWindowLocation returns -1 and processAction skips hiding.
		windowParams.dockingManager = null;
	}

	/**
	 * Informs the window that it has been closed.
	 */
	public void windowClosed(int location) {
	}

	/**
	 * Informs the window that it is now visible.
	 */
	public void windowBecomesShown(int location) {
		// Only the first FileSystemWindow found counts, and only while it is showing; the
		// controller then listens to its changes. updateComps re-checks afterwards so the buttons
		// match the current entries.
		DockingWindow[] windows = windowParams.dockingManager.findWindows(FileSystemWindow.class);
		if (windows.length >= 1 && windows[0].getComponent().isShowing()) ((FileSystemWindow) windows[0]).addChangeListener(controller);
		updateComps();
	}

	/**
	 * Informs the window that it is not visible anymore.
	 */
	public void windowBecomesHidden(int location) {
		DockingWindow[] windows = windowParams.dockingManager.findWindows(FileSystemWindow.class);
		// Mirror of windowBecomesShown: the controller is detached from the first
		// FileSystemWindow, again only if that window is showing at this moment.
		if (windows.length >= 1 && windows[0].getComponent().isShowing()) ((FileSystemWindow) windows[0]).removeChangeListener(controller);
	}

	/**
	 * Informs the window that it is now the visible window at this location.
	 */
	public void windowIsShowing(int dockingLocation) {
		// Both focus requests are made in order, so the Synchronize button's request is the last
		// one issued.
		tabbedPane.requestFocus(true);
		buttonSync_I18N.requestFocus(true);
	}

	/**
	 * Informs the window that it is no longer the visible window at this location.
	 */
	public void windowIsHiding(int dockingLocation) {
	}

	/**
	 * Informs the window that it is now the active window of the
	 * docking manager.
	 */
	public void windowIsActive(int dockingLocation) {
		// Re-checks buttons and shared actions each time this window becomes the active one.
		updateComps();
	}

	/**
	 * Informs the window that it is no longer the active window of the
	 * docking manager.
	 */
	public void windowIsInactive(int dockingLocation) {
	}

	/**
	 * Returns the docking manager of the window.
	 */
	public DockingManager getDockingManager() {
		return windowParams.dockingManager;
	}

	/**
	 * Informs the window that it shall refresh its state.
	 */
	public void refresh() {
	}

	/**
	 * Returns the action delegate.
	 */
	public ActionDelegate getActionDelegate() {
		return this;
	}

	/**
	 * Returns the window location or -1 if unknown.
	 */
	public int getWindowLocation() {
		// -1 whenever the window is not attached to a docking manager.
		if (windowParams.dockingManager != null) return windowParams.dockingManager.getWindowLocation(this); else return -1;
	}

	/**
	 * Returns an array with supported action names or null
	 * if no actions are supported.
	 */
	public String[] getSupportedActions() {
		return windowParams.supportedActions;
	}

	/**
	 * Informs the window or the components of the window to start
	 * and enable the provided actions.
	 */
	public void startControl(ActionGroup[] actions) {
		// The action groups are kept for updateSharedActions. Only Hide Window and Help are
		// switched on here. Delete and Cut are left to updateSharedActions, which enables them
		// when a focused, showing table has selected rows. A null array returns right after the
		// stored actions are cleared.
		windowParams.actions = actions;
		if (windowParams.actions == null) return;
		ActionGroup action = null;
		action = ActionGroup.find(actions, "Hide Window");
		if (action != null) action.setEnabled(true);
		action = ActionGroup.find(actions, "Help");
		if (action != null) action.setEnabled(true);
	}

	/**
	 * Informs the window to stop and disable all actions.
	 */
	public void stopControl() {
		// Once the actions are cleared, updateSharedActions returns at once until startControl
		// supplies new ones.
		windowParams.actions = null;
	}

	/**
	 * Computes and processes changes based on the provided actions.
	 */
	public void processAction(ActionGroup action) {
		// Dispatches on the names declared in supportedActions; any other name matches no case and
		// does nothing.
		switch (action.getName()) {
			case "Hide Window": {
				if (windowParams.dockingManager != null) windowParams.dockingManager.hideWindow(this);
				break;
			}
			case "Help": {
				// The DIGESTER_HELP_ID_SYNC_WINDOW property supplies the help ID passed to
				// ArrayUtils.showHelp.
				ArrayUtils.showHelp(AppContext.getProperty("DIGESTER_HELP_ID_SYNC_WINDOW"));
				break;
			}
			case "Delete":
			case "Cut": {
				// Delete and Cut both remove rows. The source table is checked first; otherwise
				// the request goes to whichever target table has focus. The panel's own delete
				// handling is reached by faking a press of that panel's delete button. If no table
				// has focus, nothing happens.
				if (panelSources.getTable().hasFocus() == true) {

					JButton buttonDelete = panelSources.getButtonDelete();
					// The panel's actionPerformed receives the delete button as source, event id
					// -1 and the button's own action command, as if the button had been pressed.
					ActionEvent eventDelete = new ActionEvent(buttonDelete, -1, buttonDelete.getActionCommand());
					panelSources.actionPerformed(eventDelete);
				} else {
					ObjectTable targetPanels = panelTargets.getPanels();
					Enumeration enumTargets = targetPanels.keys();
					// Target tables are scanned in panel order, and the loop stops at the first
					// focused one, so at most one panel handles the request.
					while (enumTargets.hasMoreElements() == true) {
						String name = (String) enumTargets.nextElement();
						CollapsiblePanel collapsePanel = (CollapsiblePanel) targetPanels.get(name);
						SourceTargetPanel panelTarget = (SourceTargetPanel) collapsePanel.getContent();
						if (panelTarget.getTable().hasFocus() == true) {
							JButton buttonDelete = panelTarget.getButtonDelete();
							panelTarget.actionPerformed(new ActionEvent(buttonDelete, -1, buttonDelete.getActionCommand()));
							break;
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Updates the components based on the current settings of the model.
	 */
	protected void updateComps() {
		// On the event dispatch thread, this call only starts a new thread that repeats it, then
		// returns. All work below then happens in that thread, after the caller has moved on.
		if (SwingUtilities.isEventDispatchThread() == true) {
			new Thread(this::updateComps).start();
			return;
		}

		// Get information
		ObjectTable targetPanels = panelTargets.getPanels();
		SourceTargetPanel targetPanel = getActiveTargetPanel();
		int targetIndex = targetPanel != null ? getIndexTargetPanel(targetPanel) : -1;
		int targetCount = targetPanel != null ? 1 : 0;
		int panelCount = targetPanels.size();
		// The look-and-feel's default text field background restores a field once its expression
		// is valid again.
		Color colorStandard = UIManager.getDefaults().getColor("TextField.background");
		String toolTipSync = AppContext.getMessage(SyncWindow.class, "SYNC_TOOLTIP");
		// errors collects every reason to block syncing. toolTipSync starts as the normal tooltip
		// and is overwritten by each failing check that sets a message, so the last such check
		// decides the tooltip text.
		boolean errors = false;

		// Validate regular expressions
		if (PlaceholderUtils.isValidRegex(textFieldInclude_I18N.getText()) == false) {
			errors = true;
			textFieldInclude_I18N.setOpaque(true);
			textFieldInclude_I18N.setBackground(Color.PINK);
			toolTipSync = AppContext.getMessage(SyncWindow.class, "SYNC_TOOLTIP_INCLUDE");
		} else {
			textFieldInclude_I18N.setBackground(colorStandard);
		}
		if (PlaceholderUtils.isValidRegex(textFieldIgnore_I18N.getText()) == false) {
			errors = true;
			textFieldIgnore_I18N.setOpaque(true);
			textFieldIgnore_I18N.setBackground(Color.PINK);
			toolTipSync = AppContext.getMessage(SyncWindow.class, "SYNC_TOOLTIP_IGNORE");
		} else {
			textFieldIgnore_I18N.setBackground(colorStandard);
		}

		// Validate the source and target sets
		if (errors == false) {
			// Entry counts are only checked when both expressions are valid, so a regex message is
			// never replaced by the entry message.
			errors = checkEntryMapping() == false;
			if (errors == true) toolTipSync = AppContext.getMessage(SyncWindow.class, "SYNC_TOOLTIP_ENTRIES");
		}
		// The error markers are refreshed even when earlier checks failed. Names and panels both
		// come from panelTargets in the same order, so targetEntries, the names array and the
		// panel array stay aligned index by index, as checkSourceTargetSets requires.
		Object[] sourceEntries = panelSources.getEntries(false);
		Hashtable targetEntries = new Hashtable(0);
		SourceTargetPanel[] targetPanelsTmp = getTargetPanels();
		for (int it = 0; it < targetPanelsTmp.length; it++)
			targetEntries.put(getTargetSetNames()[it], targetPanelsTmp[it].getEntries(false));
		boolean entrySetsOK = checkSourceTargetSets(sourceEntries, getTargetSetNames(), targetEntries, panelSources, getTargetPanels());
		// The marker result only sets errors and the tooltip if nothing failed before.
		if (errors == false) {
			errors = entrySetsOK == false;
			if (errors == true) toolTipSync = AppContext.getMessage(SyncWindow.class, "SYNC_TOOLTIP_ENTRIES");
		}

		// Check that at least one digest format and one algorithm are selected
		boolean pgpExists = checkBoxPGPTarget_I18N.isSelected();
		boolean gnuExists = checkBoxGNUTarget_I18N.isSelected() || checkBoxGNUDir_I18N.isSelected();
		boolean bsdExists = checkBoxBSDTarget_I18N.isSelected() || checkBoxBSDDir_I18N.isSelected();
		boolean xmlExists = checkBoxXMLTarget_I18N.isSelected() || checkBoxXMLDir_I18N.isSelected();
		boolean algoSelected = false;
		for (Component checkBox : (Vector<Component>) extensionCheckBoxes) {
			if (((JCheckBox) checkBox).isSelected() == true) {
				algoSelected = true;
				break;
			}
		}

		if (errors == false) {
			if (pgpExists == false) {
				errors = (gnuExists == false && bsdExists == false && xmlExists == false) || algoSelected == false;
			}
		}

		// Enable the optimization options
		boolean optimizeSelected = radioButtonOptimize_I18N.isSelected();
		checkBoxFileSizes_I18N.setEnabled(optimizeSelected);
		checkBoxTimestamps_I18N.setEnabled(optimizeSelected);
		checkBoxXMLFileSizes_I18N.setEnabled(optimizeSelected);
		checkBoxXMLTimestamps_I18N.setEnabled(optimizeSelected);
		checkBoxDigests_I18N.setEnabled(optimizeSelected);
		checkBoxSignatures_I18N.setEnabled(optimizeSelected);
		checkBoxIntermediates_I18N.setEnabled(optimizeSelected);
		checkBoxTimestampGNUBSD_I18N.setEnabled(optimizeSelected);
		checkBoxTimestampPGP_I18N.setEnabled(optimizeSelected);
		checkBoxTimestampXML_I18N.setEnabled(optimizeSelected);
		checkBoxEntrySizeXML_I18N.setEnabled(optimizeSelected);
		checkBoxEntryTimestampXML_I18N.setEnabled(optimizeSelected);
		checkBoxGNUTarget_I18N.setEnabled(optimizeSelected);
		checkBoxGNUDir_I18N.setEnabled(optimizeSelected);
		checkBoxBSDTarget_I18N.setEnabled(optimizeSelected);
		checkBoxBSDDir_I18N.setEnabled(optimizeSelected);
		checkBoxPGPTarget_I18N.setEnabled(optimizeSelected);
		checkBoxXMLTarget_I18N.setEnabled(optimizeSelected);
		checkBoxXMLDir_I18N.setEnabled(optimizeSelected);

		checkBoxMD2_I18N.setEnabled(optimizeSelected);
		checkBoxMD4_I18N.setEnabled(optimizeSelected);
		checkBoxMD5_I18N.setEnabled(optimizeSelected);
		checkBoxRIPEMD128_I18N.setEnabled(optimizeSelected);
		checkBoxRIPEMD160_I18N.setEnabled(optimizeSelected);
		checkBoxRIPEMD256_I18N.setEnabled(optimizeSelected);
		checkBoxRIPEMD320_I18N.setEnabled(optimizeSelected);
		checkBoxSHA1_I18N.setEnabled(optimizeSelected);
		checkBoxSHA224_I18N.setEnabled(optimizeSelected);
		checkBoxSHA256_I18N.setEnabled(optimizeSelected);
		checkBoxSHA384_I18N.setEnabled(optimizeSelected);
		checkBoxSHA512_I18N.setEnabled(optimizeSelected);
		checkBoxTiger_I18N.setEnabled(optimizeSelected);
		checkBoxWhirlpool_I18N.setEnabled(optimizeSelected);

		// Buttons to manage target sets
		buttonAddTarget_I18N.setEnabled(true);
		buttonRenameTarget_I18N.setEnabled(targetPanel != null);
		buttonUpTarget_I18N.setEnabled(targetIndex >= 1);
		buttonDownTarget_I18N.setEnabled(targetIndex >= 0 && targetIndex < panelCount - 1);

		// Buttons for synchronization
		boolean syncDown = toggleSyncDown_I18N.isSelected();
		boolean goodTarget = syncDown == true || targetCount == 1;
		if (goodTarget == false) toolTipSync = AppContext.getMessage(SyncWindow.class, "SYNC_TOOLTIP_SINGLE");

		// Synchronize needs both no errors and a usable target choice. The command line and Ant
		// buttons follow it, so neither is offered for a state that could not be synchronized.
		toggleSyncUp_I18N.setEnabled(targetCount == 1);
		buttonSync_I18N.setEnabled(errors == false && goodTarget == true);
		buttonSync_I18N.setToolTipText(toolTipSync);
		buttonCLIArgs_I18N.setEnabled(buttonSync_I18N.isEnabled());
		buttonAnt_I18N.setEnabled(buttonSync_I18N.isEnabled());

		// Shared actions
		updateSharedActions();
	}

	/**
	 * Updates the source and target panels with error markers, based on the actual sets.
	 */
	public static boolean checkSourceTargetSets(Object[] sources, String[] names, Hashtable targets, SourceTargetPanel panelSource, SourceTargetPanel[] panelTarget) {
		// Counts the markers finally handed to the panels, and the result is true only if this
		// stays 0. Only panels actually passed in are counted, so with both panel arguments null
		// the result is true. targets must hold an Object[] for every name, and panelTarget[i]
		// must belong to names[i].
		int entryErrorCount = 0;
		Hashtable entryTableErrors = new Hashtable(0);
		try {
			// First check the source list for duplicates (e.g. c:\test1 twice)
			Object[] sourceErrors = checkSet(sources);
			// checkSet returns null for a list with no findings; an empty array is used instead so
			// entries can be appended below.
			if (sourceErrors == null) sourceErrors = new Object[]{};

			// Then check all target lists for duplicates
			for (String name : names) {
				Object[] targetErrors = checkSet((Object[]) targets.get(name));
				// Only sets with findings get an entry here, so a missing key later means a target
				// set without findings.
				if (targetErrors != null) entryTableErrors.put(name, targetErrors);
			}

			// Then check all sources against all targets for mismatching types
			for (Object source : sources) {
				boolean sourceIsFile = false;
				boolean sourceIsDirectory = false;
				if (source instanceof File) {
					sourceIsFile = ((File) source).isFile();
					sourceIsDirectory = ((File) source).isDirectory();
				} else if (source instanceof VFSURI) {
					sourceIsFile = VFSUtils.isFile((VFSURI) source, false);
					sourceIsDirectory = VFSUtils.isDirectory((VFSURI) source, false);
				}

				for (String name : names) {
					for (Object target : (Object[]) targets.get(name)) {
						boolean targetIsFile = false;
						boolean targetIsDirectory = false;
						if (target instanceof File) {
							targetIsFile = ((File) target).isFile();
							targetIsDirectory = ((File) target).isDirectory();
						} else if (target instanceof VFSURI) {
							targetIsFile = VFSUtils.isFile((VFSURI) target, false);
							targetIsDirectory = VFSUtils.isDirectory((VFSURI) target, false);
						}

						// Check whether the types are identical: file vs file, directory vs directory
						if (sourceIsFile != targetIsFile || sourceIsDirectory != targetIsDirectory) {
							// A target whose kind differs from a source, for example a file target
							// against a directory source, is added once to its set's list.
							// ArrayUtils.contains prevents repeats when several sources disagree
							// with the same target.
							Object[] targetErrors = (Object[]) entryTableErrors.get(name);
							if (targetErrors == null) targetErrors = new Object[]{};
							if (ArrayUtils.contains(target, targetErrors) == false)
								entryTableErrors.put(name, (Object[]) ArrayUtils.add(targetErrors, target));
						}
					}
				}
			}

			// Then check all sources and targets that are stored in the panels for children and parents
			for (Object source : sources) {
				for (String name : names) {
					for (Object target : (Object[]) targets.get(name)) {
						boolean childOrParent = source.equals(target) == true || FileUtils.isParentOrChild(source, target) == true;
						if (childOrParent == true) {
							if (ArrayUtils.contains(source, sourceErrors) == false)
								sourceErrors = (Object[]) ArrayUtils.add(sourceErrors, source);
							// Add error to the target panel
							Object[] targetErrors = (Object[]) entryTableErrors.get(name);
							if (targetErrors == null) targetErrors = new Object[]{};
							if (ArrayUtils.contains(target, targetErrors) == false)
								entryTableErrors.put(name, (Object[]) ArrayUtils.add(targetErrors, target));
						}
					}
				}
			}

			// Set errors in source and target panels
			if (panelSource != null) {
				// A null array is passed when the source list has no findings, so the panel
				// receives no markers.
				panelSource.setErrors(sourceErrors.length >= 1 ? sourceErrors : null);
				entryErrorCount += sourceErrors.length;
			}
			// Markers go to panelTarget[it] by looking up names[it]. A set without findings gets
			// null, so markers from an earlier pass are cleared.
			if (panelTarget != null) {
				for (int it = 0; it < panelTarget.length; it++) {
					if (entryTableErrors.get(names[it]) != null) {
						panelTarget[it].setErrors((Object[]) entryTableErrors.get(names[it]));
						entryErrorCount += ((Object[]) entryTableErrors.get(names[it])).length;
					} else
						panelTarget[it].setErrors(null);
				}
			}
		} catch (Exception e) {
			// Any exception is logged through AppContext.logException and not rethrown. The count
			// then holds only the markers applied before it occurred.
			AppContext.logException(e);
		}
		entryTableErrors.clear();
		return entryErrorCount == 0;
	}

	/**
	 * Returns all duplicate references and parents/children of the provided list.
	 */
	public static Object[] checkSet(Object[] set) {
		// First of two quadratic passes: entries equal by equals count as duplicates, and only the
		// earlier element of each pair is added, once. Example: for [a, b, a], indices 0 and 2 are
		// equal, so a is added a single time. The list itself must not be null, since its length
		// is read at once.
		Object[] setErrors = new Object[]{};
		for (int i1 = 0; i1 < set.length; i1++)
			for (int i2 = i1 + 1; i2 < set.length; i2++)
				if (set[i1].equals(set[i2]) && !ArrayUtils.contains(set[i1], setErrors))
					setErrors = (Object[]) ArrayUtils.add(setErrors, set[i1]);

		// Second pass: both elements of every pair for which FileUtils.isParentOrChild holds are
		// added, each at most once, even if the first pass already listed one of them.
		for (int i1 = 0; i1 < set.length; i1++)
			for (int i2 = i1 + 1; i2 < set.length; i2++)
				if (FileUtils.isParentOrChild(set[i1], set[i2])) {
					if (!ArrayUtils.contains(set[i1], setErrors)) setErrors = (Object[]) ArrayUtils.add(setErrors, set[i1]);
					if (!ArrayUtils.contains(set[i2], setErrors)) setErrors = (Object[]) ArrayUtils.add(setErrors, set[i2]);
				}

		// An empty result is returned as null, which callers treat as a list without findings.
		if (setErrors != null && setErrors.length == 0) setErrors = null;
		return setErrors;
	}

	/**
	 * Updates the enabling state of the shared actions.
	 * Shared actions are Delete and Cut.
	 */
	protected void updateSharedActions() {
		// Does nothing until startControl has supplied the action groups.
		if (windowParams.actions == null) return;
		ActionGroup actionDelete = null;
		ActionGroup actionCut = null;

		SourceTargetPanel targetPanel = getActiveTargetPanel();
		// Rows only count from a table that has focus and is showing. The source table is checked
		// first, then the single expanded target set. With several or no expanded sets, only the
		// source table can enable Delete and Cut.
		boolean rowsSelected = false;
		if (panelSources.getTable().hasFocus() == true && panelSources.getTable().isShowing() == true)
			rowsSelected = panelSources.getTable().getSelectedRowCount() >= 1;
		else if (targetPanel != null && targetPanel.getTable().hasFocus() == true && targetPanel.getTable().isShowing() == true)
			rowsSelected = targetPanel.getTable().getSelectedRowCount() >= 1;
		// Delete and Cut always get the same enabled state.
		actionDelete = ActionGroup.find(windowParams.actions, "Delete");
		if (actionDelete != null) actionDelete.setEnabled(rowsSelected);

		actionCut = ActionGroup.find(windowParams.actions, "Cut");
		if (actionCut != null) actionCut.setEnabled(rowsSelected);
	}

	/**
	 * Stores the currently shown option set as the given template.
	 */
	protected void updateTemplate(String id) {
		// Snapshots the visible state with getTemplate() and stores it under id in the model
		// cache, replacing any previous value. addTemplate, storeUnit, getTemplate(id, clone) and
		// getTemplates call this first so edits to the selected template are kept.
		Configuration optionSet = getTemplate();
		model.cacheTemplates.put(id, optionSet);
	}

	/**
	 * Updates the specified template with the given option set.
	 */
	public void updateTemplate(String id, Configuration optionSet) {
		// Only existing templates are replaced; an unknown id is ignored here, and adding new ones
		// is left to addTemplate.
		if (model.cacheTemplates.containsKey(id) == false) return;
		String currentID = templatePanel.getSelectedTemplate();
		// A null selection is compared as an empty string so the equals call below cannot fail.
		currentID = currentID == null ? "" : currentID;
		boolean updateCurrent = currentID.equals(id);

		model.cacheTemplates.put(id, optionSet);
		// If the replaced template is the one on display, the controller reloads the view from the
		// new option set; otherwise only the cache changes.
		if (updateCurrent == true) controller.changeTemplate();
	}

	/**
	 * Adds a new template to the existing list.
	 */
	public void addTemplate(String id, Configuration optionSet) {
		// The visible state is saved into the still-selected template first, so adding a template
		// does not lose unsaved edits. The option set is then cached, and the id is added to the
		// combo box as both key and label.
		updateTemplate(templatePanel.getSelectedTemplate());
		model.cacheTemplates.put(id, optionSet);
		templatePanel.addTemplate(id, id);
	}

	/**
	 * Sets the selected template.
	 */
	public void setSelectedTemplate(String id) {
		templatePanel.setSelectedTemplate(id);
	}

	/**
	 * Gets the title of the selected template. The option set might have been changed.
	 */
	public String getTemplateName() {
		return templatePanel.getSelectedTemplate();
	}

	/**
	 * Gets the currently shown option set (not necessarily the cached template).
	 */
	public Configuration getTemplate() {
		// Builds a new Configuration from the widgets. setTemplate reads exactly these keys back,
		// so a key added or renamed here must be changed there as well.
		Configuration configuration = new Configuration();
		panelSources.storeUnit("sources", configuration);
		// Entries including order and expanded property
		int count = 1;
		ObjectTable collPanels = panelTargets.getPanels();
		configuration.setInt("targets", collPanels.size());

		Enumeration panelEnum = collPanels.keys();
		while (panelEnum.hasMoreElements() == true) {
			String panelTitle = (String) panelEnum.nextElement();
			CollapsiblePanel collPanel = (CollapsiblePanel) collPanels.get(panelTitle);
			configuration.setObject("target_" + count + ".title", panelTitle);
			configuration.setBoolean("target_" + count + ".expanded", collPanel.isExpanded());
			SourceTargetPanel panelTarget = (SourceTargetPanel) collPanel.getContent();
			panelTarget.storeUnit("target_" + count, configuration);
			count++;
		}

		// State of the window
		configuration.setBoolean("radioButtonTransferAll", radioButtonTransferAll_I18N.isSelected());
		configuration.setBoolean("radioButtonOptimize", radioButtonOptimize_I18N.isSelected());
		configuration.setBoolean("checkBoxFileSizes", checkBoxFileSizes_I18N.isSelected());
		configuration.setBoolean("checkBoxTimestamps", checkBoxTimestamps_I18N.isSelected());
		configuration.setBoolean("checkBoxDigests", checkBoxDigests_I18N.isSelected());
		configuration.setBoolean("checkBoxSignatures", checkBoxSignatures_I18N.isSelected());
		configuration.setBoolean("checkBoxXMLFileSizes", checkBoxXMLFileSizes_I18N.isSelected());
		configuration.setBoolean("checkBoxXMLTimestamps", checkBoxXMLTimestamps_I18N.isSelected());
		configuration.setBoolean("checkBoxIntermediates", checkBoxIntermediates_I18N.isSelected());
		configuration.setBoolean("checkBoxApplySourceTimestamps", checkBoxApplySourceTimestamps_I18N.isSelected());
		configuration.setBoolean("checkBoxOverwrite", checkBoxOverwrite_I18N.isSelected());
		configuration.setObject("textFieldInclude", textFieldInclude_I18N.getText());
		configuration.setObject("textFieldIgnore", textFieldIgnore_I18N.getText());
		configuration.setBoolean("checkBoxSubdirs", checkBoxSubdirs_I18N.isSelected());
		configuration.setBoolean("checkBoxVerbose", checkBoxVerbose_I18N.isSelected());
		configuration.setBoolean("checkBoxResults", checkBoxResults_I18N.isSelected());
		configuration.setBoolean("checkBoxPreselect", checkBoxPreselect_I18N.isSelected());
		configuration.setBoolean("checkBoxPreview", checkBoxPreview_I18N.isSelected());
		configuration.setBoolean("checkBoxTimestampGNUBSD", checkBoxTimestampGNUBSD_I18N.isSelected());
		configuration.setBoolean("checkBoxTimestampPGP", checkBoxTimestampPGP_I18N.isSelected());
		configuration.setBoolean("checkBoxTimestampXML", checkBoxTimestampXML_I18N.isSelected());
		configuration.setBoolean("checkBoxEntrySizeXML", checkBoxEntrySizeXML_I18N.isSelected());
		configuration.setBoolean("checkBoxEntryTimestampXML", checkBoxEntryTimestampXML_I18N.isSelected());
		configuration.setBoolean("checkBoxGNUTarget", checkBoxGNUTarget_I18N.isSelected());
		configuration.setBoolean("checkBoxGNUDir", checkBoxGNUDir_I18N.isSelected());
		configuration.setBoolean("checkBoxBSDTarget", checkBoxBSDTarget_I18N.isSelected());
		configuration.setBoolean("checkBoxBSDDir", checkBoxBSDDir_I18N.isSelected());
		configuration.setBoolean("checkBoxPGPTarget", checkBoxPGPTarget_I18N.isSelected());
		configuration.setBoolean("checkBoxXMLTarget", checkBoxXMLTarget_I18N.isSelected());
		configuration.setBoolean("checkBoxXMLDir", checkBoxXMLDir_I18N.isSelected());
		configuration.setBoolean("checkBoxMD2", checkBoxMD2_I18N.isSelected());
		configuration.setBoolean("checkBoxMD4", checkBoxMD4_I18N.isSelected());
		configuration.setBoolean("checkBoxMD5", checkBoxMD5_I18N.isSelected());
		configuration.setBoolean("checkBoxRIPEMD128", checkBoxRIPEMD128_I18N.isSelected());
		configuration.setBoolean("checkBoxRIPEMD160", checkBoxRIPEMD160_I18N.isSelected());
		configuration.setBoolean("checkBoxRIPEMD256", checkBoxRIPEMD256_I18N.isSelected());
		configuration.setBoolean("checkBoxRIPEMD320", checkBoxRIPEMD320_I18N.isSelected());
		configuration.setBoolean("checkBoxSHA1", checkBoxSHA1_I18N.isSelected());
		configuration.setBoolean("checkBoxSHA224", checkBoxSHA224_I18N.isSelected());
		configuration.setBoolean("checkBoxSHA256", checkBoxSHA256_I18N.isSelected());
		configuration.setBoolean("checkBoxSHA384", checkBoxSHA384_I18N.isSelected());
		configuration.setBoolean("checkBoxSHA512", checkBoxSHA512_I18N.isSelected());
		configuration.setBoolean("checkBoxTiger", checkBoxTiger_I18N.isSelected());
		configuration.setBoolean("checkBoxWhirlpool", checkBoxWhirlpool_I18N.isSelected());
		configuration.setBoolean("toggleSyncDown", toggleSyncDown_I18N.isSelected());
		configuration.setBoolean("toggleSyncUp", toggleSyncUp_I18N.isSelected());
		// The split pane divider is stored under an empty configuration ID with the name
		// splitPaneEntries, and setTemplate reads it back the same way.
		ConfigurableUnitUtils.store("", configuration, splitPaneEntries, "splitPaneEntries");

		return configuration;
	}

	/**
	 * Gets a specific option set.
	 */
	public Configuration getTemplate(String id, boolean clone) {
		// While controller is still null, the save is skipped. Afterwards the visible state is
		// first saved into the selected template, so the cache is current before the lookup.
		if (controller != null) updateTemplate(templatePanel.getSelectedTemplate());

		// Returns null for an unknown id. With clone true, the caller gets a new Configuration
		// filled by ConfigUtils.copyVariables, so setting values on it leaves the cached object
		// untouched. With clone false, the cached object itself is returned.
		Configuration templateOptions = (Configuration) model.cacheTemplates.getOrDefault(id, null);
		if (templateOptions != null && clone == true) {
			Configuration optionClone = new Configuration();
			ConfigUtils.copyVariables(templateOptions, optionClone);
			templateOptions = optionClone;
		}
		return templateOptions;
	}

	/**
	 * Gets a reference to all available option sets.
	 */
	public Hashtable getTemplates() {
		// Same save-first step as getTemplate(id, clone), so the model's table includes the latest
		// edits of the selected template.
		if (controller != null) updateTemplate(templatePanel.getSelectedTemplate());
		return model.getTemplates();
	}

	/**
	 * Changes the displayed option set but not the underlying template and updates the view.
	 */
	public void setTemplate(Configuration config) {
		if (SwingUtilities.isEventDispatchThread() == true) {
			// As in updateComps, a call on the event dispatch thread only starts a thread named
			// "[digester] Sync Window" that repeats the call, then returns.
			new Thread(() -> setTemplate(config), "[digester] Sync Window").start();
			return;
		}

		// Entries including order and expanded property
		controller.itemEventTemplatesDisabled = true;
		panelSources.configureUnit("sources", config);
		controller.itemEventTemplatesDisabled = false;
		// All target sets are dropped and rebuilt from the option set, so the panels that existed
		// before are replaced, not updated.
		panelTargets.removeAllPanels();

		// A missing "targets" key gives 0 and leaves the window without any target set.
		// getEntryMapping then returns null, and syncing stays blocked.
		int targetCount = config.getInt("targets", 0);
		for (int it = 1; it <= targetCount; it++) {
			String targetTitle = (String) config.getObject("target_" + it + ".title", String.class);
			boolean targetExpanded = config.getBoolean("target_" + it + ".expanded");
			// Each rebuilt panel is wired as in addTargetPanel: drop setting copied from the
			// source panel, cut-to-copy override, table model, selection and focus listeners. Its
			// template list is refreshed before its own data is loaded from the target_N prefix.
			SourceTargetPanel targetPanel = new SourceTargetPanel(this);
			targetPanel.setName(targetTitle);
			targetPanel.setDropEnabled(getDropEnabled());
			overrideTableCut(targetPanel);
			targetPanel.getTable().getModel().addTableModelListener(controller);
			targetPanel.getTable().getSelectionModel().addListSelectionListener(controller);
			targetPanel.getTable().addFocusListener(buttonUpdater);
			targetPanel.updateTemplates();
			targetPanel.configureUnit("target_" + it, config);
			// The stored expanded flag becomes the new set's expanded state. The controller
			// listens both to the collapsible panel and to mouse events on its header.
			CollapsiblePanel collPanel = panelTargets.addPanel(targetTitle, targetPanel, targetTitle, targetExpanded, true);
			collPanel.addPanelListener(controller);
			collPanel.getHeader().addMouseListener(controller);
		}

		// State of the window
		radioButtonTransferAll_I18N.setSelected(config.getBoolean("radioButtonTransferAll", false));
		radioButtonOptimize_I18N.setSelected(config.getBoolean("radioButtonOptimize", true));
		checkBoxFileSizes_I18N.setSelected(config.getBoolean("checkBoxFileSizes", true));
		checkBoxTimestamps_I18N.setSelected(config.getBoolean("checkBoxTimestamps", true));
		checkBoxDigests_I18N.setSelected(config.getBoolean("checkBoxDigests", true));
		checkBoxSignatures_I18N.setSelected(config.getBoolean("checkBoxSignatures", true));
		checkBoxXMLFileSizes_I18N.setSelected(config.getBoolean("checkBoxXMLFileSizes", false));
		checkBoxXMLTimestamps_I18N.setSelected(config.getBoolean("checkBoxXMLTimestamps", false));
		checkBoxIntermediates_I18N.setSelected(config.getBoolean("checkBoxIntermediates", false));
		checkBoxApplySourceTimestamps_I18N.setSelected(config.getBoolean("checkBoxApplySourceTimestamps", true));
		checkBoxOverwrite_I18N.setSelected(config.getBoolean("checkBoxOverwrite", true));
		textFieldInclude_I18N.setText((String) config.getObject("textFieldInclude", String.class, ""));
		textFieldIgnore_I18N.setText((String) config.getObject("textFieldIgnore", String.class, ""));
		checkBoxSubdirs_I18N.setSelected(config.getBoolean("checkBoxSubdirs", true));
		checkBoxVerbose_I18N.setSelected(config.getBoolean("checkBoxVerbose", false));
		checkBoxResults_I18N.setSelected(config.getBoolean("checkBoxResults", true));
		checkBoxPreselect_I18N.setSelected(config.getBoolean("checkBoxPreselect", false));
		checkBoxPreview_I18N.setSelected(config.getBoolean("checkBoxPreview", true));
		checkBoxTimestampGNUBSD_I18N.setSelected(config.getBoolean("checkBoxTimestampGNUBSD", true));
		checkBoxTimestampPGP_I18N.setSelected(config.getBoolean("checkBoxTimestampPGP", true));
		checkBoxTimestampXML_I18N.setSelected(config.getBoolean("checkBoxTimestampXML", true));
		checkBoxEntrySizeXML_I18N.setSelected(config.getBoolean("checkBoxEntrySizeXML", true));
		checkBoxEntryTimestampXML_I18N.setSelected(config.getBoolean("checkBoxEntryTimestampXML", true));
		checkBoxGNUTarget_I18N.setSelected(config.getBoolean("checkBoxGNUTarget", true));
		checkBoxGNUDir_I18N.setSelected(config.getBoolean("checkBoxGNUDir", true));
		checkBoxBSDTarget_I18N.setSelected(config.getBoolean("checkBoxBSDTarget", true));
		checkBoxBSDDir_I18N.setSelected(config.getBoolean("checkBoxBSDDir", true));
		checkBoxPGPTarget_I18N.setSelected(config.getBoolean("checkBoxPGPTarget", true));
		checkBoxXMLTarget_I18N.setSelected(config.getBoolean("checkBoxXMLTarget", true));
		checkBoxXMLDir_I18N.setSelected(config.getBoolean("checkBoxXMLDir", true));
		checkBoxMD2_I18N.setSelected(config.getBoolean("checkBoxMD2", false));
		checkBoxMD4_I18N.setSelected(config.getBoolean("checkBoxMD4", false));
		checkBoxMD5_I18N.setSelected(config.getBoolean("checkBoxMD5", true));
		checkBoxRIPEMD128_I18N.setSelected(config.getBoolean("checkBoxRIPEMD128", false));
		checkBoxRIPEMD160_I18N.setSelected(config.getBoolean("checkBoxRIPEMD160", false));
		checkBoxRIPEMD256_I18N.setSelected(config.getBoolean("checkBoxRIPEMD256", false));
		checkBoxRIPEMD320_I18N.setSelected(config.getBoolean("checkBoxRIPEMD320", false));
		checkBoxSHA1_I18N.setSelected(config.getBoolean("checkBoxSHA1", false));
		checkBoxSHA224_I18N.setSelected(config.getBoolean("checkBoxSHA224", false));
		checkBoxSHA256_I18N.setSelected(config.getBoolean("checkBoxSHA256", false));
		checkBoxSHA384_I18N.setSelected(config.getBoolean("checkBoxSHA384", false));
		checkBoxSHA512_I18N.setSelected(config.getBoolean("checkBoxSHA512", false));
		checkBoxTiger_I18N.setSelected(config.getBoolean("checkBoxTiger", false));
		checkBoxWhirlpool_I18N.setSelected(config.getBoolean("checkBoxWhirlpool", false));
		toggleSyncDown_I18N.setSelected(config.getBoolean("toggleSyncDown", true));
		toggleSyncUp_I18N.setSelected(config.getBoolean("toggleSyncUp", false));
		ConfigurableUnitUtils.configure("", config, splitPaneEntries, "splitPaneEntries");
		// One re-check at the end covers all the changes made above.
		updateComps();
	}

	/**
	 * Initializes all internal properties.
	 */
	public void configureUnit(String configurationID, Configuration config) {
		// The ID and configuration are kept so that target sets added later by addTargetPanel can
		// restore their stored table and adjust-button settings.
		this.configID = configurationID;
		this.config = config;
		// Initialize docking windows
		DockingUtils.configure(configurationID, config, this);
		// Initialize window state
		ConfigurableUnitUtils.configure(configurationID, config, tabbedPane, "tabbedPane");
		ConfigurableUnitUtils.configure(configurationID, config, (JToggleButton) templatePanel.getToggleButtonSort(), "toggleSort");
		// The controller is detached while the combo box is emptied and refilled, so those changes
		// do not reach it.
		templatePanel.removeItemListener(controller);
		templatePanel.removeAllTemplates();
		// Load model
		model.configureUnit(configurationID, config);
		// Load template combo box
		for (String id : (Vector<String>) model.cacheTemplates.getKeyList()) {
			if (id.equals("<Default>") == false)
				templatePanel.addTemplate(id, id);
		}
		// Clearing the selection before the listener is re-added makes the following
		// setSelectedTemplate a change from no selection to model.currentTemplate, made while the
		// controller listens again.
		templatePanel.getComboBox().setSelectedIndex(-1);
		templatePanel.addItemListener(controller);
		templatePanel.setSelectedTemplate(model.currentTemplate);
	}

	/**
	 * Stores all internal properties.
	 */
	public void storeUnit(String configurationID, Configuration config) {
		// Docking state, selected tab and sort toggle are written first. The visible state is then
		// saved into the selected template, so the model stores the latest edits rather than the
		// state from when that template was loaded.
		DockingUtils.store(configurationID, config, this);
		ConfigurableUnitUtils.store(configurationID, config, tabbedPane, "tabbedPane");
		ConfigurableUnitUtils.store(configurationID, config, (JToggleButton) templatePanel.getToggleButtonSort(), "toggleSort");
		updateTemplate(templatePanel.getSelectedTemplate());
		model.storeUnit(configurationID, config);
	}

	/**
	 * Informs the unit that it has been registered in the
	 * application context.
	 */
	public void unitRegistered(ApplicationContext context, String unitName) {
	}

	/**
	 * Informs the unit that it has been unregistered from the
	 * application context.
	 */
	public void unitUnregistered(ApplicationContext context, String unitName) {
	}

	/**
	 * Adds and returns a new target panel.
	 */
	protected synchronized CollapsiblePanel addTargetPanel(String name, boolean createInCollection) {
		// Target set names are the keys of panelTargets, so a duplicate name is refused with an
		// IllegalArgumentException before anything is created.
		if (panelTargets.getPanels().containsKey(name) == true)
			throw new IllegalArgumentException("Target panel does already exist: " + name);

		// Same wiring as in setTemplate: drop setting copied from the source panel, cut-to-copy
		// override, and the controller plus buttonUpdater on the table.
		SourceTargetPanel targetPanel = new SourceTargetPanel(this);
		targetPanel.setName(name);
		targetPanel.setDropEnabled(getDropEnabled());
		overrideTableCut(targetPanel);
		targetPanel.getTable().getModel().addTableModelListener(controller);
		targetPanel.getTable().getSelectionModel().addListSelectionListener(controller);
		targetPanel.getTable().addFocusListener(buttonUpdater);
		// configID and config are only set once configureUnit has run. Sets created before that,
		// such as the default one built in the constructor, do not receive the stored tableTargets
		// and toggleButtonAdjustTargets settings.
		if (configID != null && config != null) {
			ConfigurableUnitUtils.configure(configID, config, targetPanel.table, "tableTargets");
			ConfigurableUnitUtils.configure(configID, config, targetPanel.toggleButtonAdjust_I18N, "toggleButtonAdjustTargets");
		}
		// createInCollection sits where setTemplate passes the stored expanded flag, so it decides
		// whether the new set starts expanded; the constructor passes true for the default set.
		CollapsiblePanel collPanel = panelTargets.addPanel(name, targetPanel, name, createInCollection, true);
		collPanel.addPanelListener(controller);
		collPanel.getHeader().addMouseListener(controller);
		targetPanel.updateTemplates();
		// Re-checks because the number of target sets, and possibly which one is expanded, has
		// changed.
		updateComps();
		return collPanel;
	}

	/**
	 * Removes a target panel from the collapsible panels.
	 */
	protected synchronized void removeTargetPanel(CollapsiblePanel collPanel) {
		// A panel that is not in the group is ignored. Otherwise the loop finds its name by
		// comparing the CollapsiblePanel references.
		ObjectTable targetPanels = panelTargets.getPanels();
		if (targetPanels.containsValue(collPanel) == false) return;
		String name = null;
		Enumeration enumTargets = targetPanels.keys();
		while (enumTargets.hasMoreElements() == true) {
			String targetName = (String) enumTargets.nextElement();
			CollapsiblePanel targetPanel = (CollapsiblePanel) targetPanels.get(targetName);
			if (targetPanel == collPanel) {
				name = targetName;
				break;
			}
		}

		// The panel to be deleted gets removed from the GUI,
		// the target panel list will be automatically updated
		// within the collapsible panels
		panelTargets.removePanel(collPanel);

		// If there is only one expandable panel left, at least one panel needs to be expanded
		if (targetPanels.size() == 1) {
			enumTargets = targetPanels.keys();
			if (enumTargets.hasMoreElements() == true) {
				String targetName = (String) enumTargets.nextElement();
				CollapsiblePanel targetPanel = (CollapsiblePanel) targetPanels.get(targetName);
				targetPanel.expand();
			}
		}

		updateComps();
	}

	/**
	 * Sets whether the tables shall support drag and drop.
	 */
	public void setDropEnabled(boolean enabled) {
		// The source panel's setting doubles as the window-wide flag: getDropEnabled reports it,
		// and new target sets copy it, so it is set first.
		panelSources.setDropEnabled(enabled);
		ObjectTable targetPanels = panelTargets.getPanels();
		Enumeration enumTargets = targetPanels.keys();
		while (enumTargets.hasMoreElements() == true) {
			String name = (String) enumTargets.nextElement();
			CollapsiblePanel collPanel = (CollapsiblePanel) targetPanels.get(name);
			SourceTargetPanel targetPanel = (SourceTargetPanel) collPanel.getContent();
			targetPanel.setDropEnabled(enabled);
		}
	}

	/**
	 * Checks whether drag and drop is enabled.
	 */
	public boolean getDropEnabled() {
		return panelSources.getDropEnabled();
	}

	/**
	 * Gets the active target panel or null if there is no panel or more than one active panel.
	 */
	public SourceTargetPanel getActiveTargetPanel() {
		// Returns the content of the only expanded set. As soon as a second expanded set is found
		// the result is null, and it is also null when none is expanded. Rename, up/down, sync up
		// and the shared actions all follow this rule.
		SourceTargetPanel targetPanel = null;
		ObjectTable targetPanels = panelTargets.getPanels();
		Enumeration enumTargets = targetPanels.keys();
		while (enumTargets.hasMoreElements() == true) {
			String name = (String) enumTargets.nextElement();
			CollapsiblePanel collPanel = (CollapsiblePanel) targetPanels.get(name);
			if (collPanel.isExpanded() == true) {
				if (targetPanel == null) targetPanel = (SourceTargetPanel) collPanel.getContent();
				else return null;
			}
		}
		return targetPanel;
	}

	/**
	 * Gets the active target panel's name or null if there is no name or more than one active name.
	 */
	public String getActiveTargetPanelName() {
		// Same rule as getActiveTargetPanel, returning the set name instead of its panel.
		String targetName = null;
		ObjectTable targetPanels = panelTargets.getPanels();
		Enumeration enumTargets = targetPanels.keys();
		while (enumTargets.hasMoreElements() == true) {
			String name = (String) enumTargets.nextElement();
			CollapsiblePanel collPanel = (CollapsiblePanel) targetPanels.get(name);
			if (collPanel.isExpanded() == true) {
				if (targetName == null) targetName = name;
				else return null;
			}
		}
		return targetName;
	}

	/**
	 * Gets the first target panel from the list.
	 */
	public SourceTargetPanel getFirstBestTargetPanel() {
		// Takes whichever key the enumeration yields first, regardless of expansion; null when
		// there are no target sets.
		ObjectTable targetPanels = panelTargets.getPanels();
		Enumeration enumTargets = targetPanels.keys();
		if (enumTargets.hasMoreElements() == true) {
			String name = (String) enumTargets.nextElement();
			CollapsiblePanel collPanel = (CollapsiblePanel) targetPanels.get(name);
			return (SourceTargetPanel) collPanel.getContent();
		}
		return null;
	}

	/**
	 * Gets the (0-based) index of the given source target panel.
	 */
	public int getIndexTargetPanel(SourceTargetPanel sourceTargetPanel) {
		// Counts positions in the panelTargets enumeration and compares panels by reference.
		// Returns -1 for a panel that is not a target set, such as the source panel.
		int index = 0;
		ObjectTable targetPanels = panelTargets.getPanels();
		Enumeration keyEnum = targetPanels.keys();
		while (keyEnum.hasMoreElements() == true) {
			String key = (String) keyEnum.nextElement();
			SourceTargetPanel nextPanel = (SourceTargetPanel) ((CollapsiblePanel) targetPanels.get(key)).getContent();
			if (nextPanel == sourceTargetPanel) return index;
			index++;
		}
		return -1;
	}

	/**
	 * Gets the collapsible panel name of the associated source target panel or null if not found.
	 */
	public String getNameTargetPanel(SourceTargetPanel sourceTargetPanel) {
		// Finds the key whose CollapsiblePanel wraps exactly this panel, compared by reference;
		// getTargetPanelName performs the same search.
		ObjectTable targetPanels = panelTargets.getPanels();
		Enumeration keyEnum = targetPanels.keys();
		while (keyEnum.hasMoreElements() == true) {
			String key = (String) keyEnum.nextElement();
			SourceTargetPanel nextPanel = (SourceTargetPanel) ((CollapsiblePanel) targetPanels.get(key)).getContent();
			if (nextPanel == sourceTargetPanel) return key;
		}
		return null;
	}

	/**
	 * Gets the collapsible panel name of the associated collapsible panel or null if not found.
	 */
	public String getNameTargetPanel(CollapsiblePanel collPanel) {
		// Compares the CollapsiblePanel itself by reference and returns its key, or null.
		ObjectTable targetPanels = panelTargets.getPanels();
		Enumeration keyEnum = targetPanels.keys();
		while (keyEnum.hasMoreElements() == true) {
			String key = (String) keyEnum.nextElement();
			CollapsiblePanel nextCollPanel = (CollapsiblePanel) targetPanels.get(key);
			if (nextCollPanel == collPanel) return key;
		}
		return null;
	}

	/**
	 * Gets the collapsible panel of a specific target panel.
	 */
	public CollapsiblePanel getCollapsiblePanel(SourceTargetPanel sourceTargetPanel) {
		// Returns the wrapper whose content is this exact panel, or null; renameTargetPanel relies
		// on it.
		ObjectTable targetPanels = panelTargets.getPanels();
		Enumeration keyEnum = targetPanels.keys();
		while (keyEnum.hasMoreElements() == true) {
			String key = (String) keyEnum.nextElement();
			CollapsiblePanel collPanel = (CollapsiblePanel) targetPanels.get(key);
			if (((SourceTargetPanel) collPanel.getContent()) == sourceTargetPanel) return collPanel;
		}
		return null;
	}

	/**
	 * Gets the collapsible panel of a specific panel header (the popup source).
	 */
	public CollapsiblePanel getCollapsiblePanel(CollapsibleComponent sourceTargetPanel) {
		// Compares each set's header by reference, so an event coming from a header can be traced
		// back to its target set.
		ObjectTable targetPanels = panelTargets.getPanels();
		Enumeration keyEnum = targetPanels.keys();
		while (keyEnum.hasMoreElements() == true) {
			String key = (String) keyEnum.nextElement();
			CollapsiblePanel collPanel = (CollapsiblePanel) targetPanels.get(key);
			if (collPanel.getHeader() == sourceTargetPanel) return collPanel;
		}
		return null;
	}

	/**
	 * Gets the names of all target panels.
	 */
	public String[] getNamesTargetPanel() {
		// Same names in the same order as getTargetSetNames, written into an array sized in
		// advance.
		int index = 0;
		ObjectTable targetPanels = panelTargets.getPanels();
		String[] names = new String[targetPanels.size()];
		Enumeration keyEnum = targetPanels.keys();
		while (keyEnum.hasMoreElements() == true) {
			String key = (String) keyEnum.nextElement();
			names[index] = key;
			index++;
		}
		return names;
	}

	/**
	 * Gets a modifiable list of all target panels without the source panel.
	 */
	public SourceTargetPanel[] getTargetPanels() {
		// A new array is built on every call, so callers may change it without touching the group.
		// Its order matches getTargetSetNames, which updateComps relies on when it pairs the two.
		SourceTargetPanel[] targetPanelCopy = new SourceTargetPanel[]{};
		ObjectTable targetPanels = panelTargets.getPanels();
		Enumeration keyEnum = targetPanels.keys();
		while (keyEnum.hasMoreElements() == true) {
			String key = (String) keyEnum.nextElement();
			targetPanelCopy = (SourceTargetPanel[]) ArrayUtils.add(targetPanelCopy, (SourceTargetPanel) ((CollapsiblePanel) targetPanels.get(key)).getContent());
		}
		return targetPanelCopy;
	}

	/**
	 * Renames a specific target panel.
	 */
	public synchronized void renameTargetPanel(SourceTargetPanel targetPanel, String newName) {
		// Looks up the wrapper with getCollapsiblePanel and lets the group rename it.
		CollapsiblePanel collPanel = getCollapsiblePanel(targetPanel);
		panelTargets.renamePanel(collPanel, newName);
	}

	/**
	 * Gets the entries of all panels or null if there is no mapping possible.
	 */
	public ObjectTable getEntryMapping(boolean resolve) {
		// The result maps each source entry to an array with one slot per target set, in panel
		// order. Example: sources [S1, S2] with sets Default [A1, A2] and Backup [B1, B2] give S1
		// -> [A1, B1] and S2 -> [A2, B2].
		Object[] sourceEntries = panelSources.getEntries(resolve);
		// Make sure sources (and targets) are existing and the target has at least one entry
		if (sourceEntries.length == 0) return null;
		// Null is returned for an empty source list, when there are no target sets, or as soon as
		// one set's length differs from the source list, e.g. Backup holding only [B1] in the
		// example above.
		ObjectTable panelMap = new ObjectTable(0);
		ObjectTable targetPanels = panelTargets.getPanels();
		if (targetPanels.isEmpty() == true) return null;

		// Create a new empty table for all source entries and every table entry
		for (Object entry : sourceEntries)
			panelMap.put(entry, new Object[targetPanels.size()]);

		// Fill in the targets for every panel
		Enumeration enumTargets = targetPanels.keys();
		int targetIndex = 0;
		while (enumTargets.hasMoreElements() == true) {
			String key = (String) enumTargets.nextElement();
			SourceTargetPanel nextPanel = (SourceTargetPanel) ((CollapsiblePanel) targetPanels.get(key)).getContent();
			// resolve is passed to every getEntries call, so sources and targets are counted in
			// the same form.
			Object[] targetEntries = nextPanel.getEntries(resolve);
			// All target lists must have the same size
			if (targetEntries.length != sourceEntries.length) {
				// Mapping is not possible
				panelMap.clear();
				return null;
			}
			for (int entryIndex = 0; entryIndex < sourceEntries.length; entryIndex++) {
				Object[] entryTargets = (Object[]) panelMap.get(sourceEntries[entryIndex]);
				// Row entryIndex of this set fills slot targetIndex of the array stored for source
				// entry entryIndex.
				entryTargets[targetIndex] = targetEntries[entryIndex];
			}
			targetIndex++;
		}
		return panelMap;
	}

	/**
	 * Gets the specific target panel according to its name or null if not found.
	 */
	public SourceTargetPanel getTargetPanel(String targetSetName) {
		// Exact, case-sensitive name match with String.equals; null when no set has that name.
		ObjectTable targetPanels = panelTargets.getPanels();
		Enumeration keyEnum = targetPanels.keys();
		while (keyEnum.hasMoreElements() == true) {
			String key = (String) keyEnum.nextElement();
			if (key.equals(targetSetName) == true)
				return (SourceTargetPanel) ((CollapsiblePanel) targetPanels.get(key)).getContent();
		}
		return null;
	}

	/**
	 * Gets all names of the target panels.
	 */
	public String[] getTargetSetNames() {
		// Grows a new array by one for each key, in enumeration order; the result is empty when
		// there are no target sets.
		String[] targetNames = new String[]{};
		ObjectTable targetPanels = panelTargets.getPanels();
		Enumeration keyEnum = targetPanels.keys();
		while (keyEnum.hasMoreElements() == true) {
			String key = (String) keyEnum.nextElement();
			targetNames = (String[]) ArrayUtils.add(targetNames, key);
		}
		return targetNames;
	}

	/**
	 * Checks whether all panels map to the same number of entries.
	 */
	protected boolean checkEntryMapping() {
		// Entries are taken unresolved, so every set must match the source list exactly in
		// length.
		return getEntryMapping(false) != null;
	}

	/**
	 * Gets the name of a target panel.
	 */
	public String getTargetPanelName(SourceTargetPanel searchPanel) {
		// Same reference search as getNameTargetPanel(SourceTargetPanel).
		ObjectTable panelMap = panelTargets.getPanels();
		Enumeration enumTargets = panelMap.keys();
		while (enumTargets.hasMoreElements() == true) {
			String panelName = (String) enumTargets.nextElement();
			SourceTargetPanel targetPanel = (SourceTargetPanel) ((CollapsiblePanel) panelMap.get(panelName)).getContent();
			if (targetPanel == searchPanel) return panelName;
		}
		return null;
	}

	/**
	 * Overrides the cut operation of a source or target table and performs a copy operation instead.
	 */
	protected void overrideTableCut(SourceTargetPanel sourcePanel) {
		// Replaces the "cut" entry in the table's ActionMap, so the JTable's standard cut key
		// binding runs this action. It forwards the event to the panel with the command changed to
		// "copy", so the panel handles it as a copy and this path removes no rows. The
		// window-level Cut in processAction deletes instead.
		Action cutDummy = new AbstractAction("cut") {
			public void actionPerformed(ActionEvent e) {
				ActionEvent copyEvent = new ActionEvent(e.getSource(), e.getID(), "copy", e.getWhen(), e.getModifiers());
				sourcePanel.actionPerformed(copyEvent);
			}
		};

		sourcePanel.getTable().getActionMap().put("cut", cutDummy);
	}

	/**
	 * Updates the templates of all panels.
	 */
	protected void updateGenerateTemplates() {
		SourceTargetPanel panelTemp;
		// Only the source panel refresh runs with itemEventTemplatesDisabled set, as in
		// setTemplate; the target panels are refreshed after the flag is cleared.
		controller.itemEventTemplatesDisabled = true;
		panelSources.updateTemplates();
		controller.itemEventTemplatesDisabled = false;
		ObjectTable collPanels = panelTargets.getPanels();
		Enumeration panelEnum = collPanels.keys();
		while (panelEnum.hasMoreElements() == true) {
			CollapsiblePanel collPanel = (CollapsiblePanel) collPanels.get((String) panelEnum.nextElement());
			panelTemp = (SourceTargetPanel) collPanel.getContent();
			panelTemp.updateTemplates();
		}
	}

	/**
	 * Flip the target and one source.
	 */
	protected void flipTargetAndSource(SourceTargetPanel flipPanel) {
		// Only a panel that is currently one of the target sets is accepted. Null or the source
		// panel returns without any change.
		if (flipPanel == null || ArrayUtils.contains(flipPanel, getTargetPanels()) == false) return;

		Object[] tempSource = null;
		Object[] tempTarget = null;

		// Entries are read unresolved and swapped as whole lists. Their lengths may differ, and
		// updateComps then reports that through its entry checks.
		tempSource = panelSources.getEntries(false);
		tempTarget = flipPanel.getEntries(false);
		panelSources.setEntries(tempTarget);
		flipPanel.setEntries(tempSource);
		updateComps();
	}

	/**
	 * Builds only the widget tree. The constructor adds listeners, localized titles and the state
	 * logic afterwards. Locals such as panel7 or toolBarTargets are layout containers not needed
	 * later.
	 */
	private void initComponents() {
		JPanel panel7 = new JPanel();
		JPanel panel4 = new JPanel();
		labelHeader_I18N = new JLabel();
		templatePanel = new TemplatePanel();
		tabbedPane = new JTabbedPane();
		tabEntries = new JPanel();
		splitPaneEntries = new JSplitPane();
		JPanel panel1 = new JPanel();
		panelTop = new JPanel();
		panel2 = new JPanel();
		panelSources = new SourceTargetPanel();
		JPanel panel6 = new JPanel();
		panelBottom = new JPanel();
		JPanel panel3 = new JPanel();
		JToolBar toolBarTargets = new JToolBar();
		buttonAddTarget_I18N = new JButton();
		buttonRenameTarget_I18N = new JButton();
		buttonUpTarget_I18N = new JButton();
		buttonDownTarget_I18N = new JButton();
		toolBarArrows = new JToolBar();
		toggleSyncDown_I18N = new JToggleButton();
		toggleSyncUp_I18N = new JToggleButton();
		panelTargets = new CollapsiblePanelGroup();
		JPanel panel8 = new JPanel();
		checkBoxPreview_I18N = new JCheckBox();
		checkBoxPreselect_I18N = new JCheckBox();
		tabFormats = new JScrollPane();
		panelFormats = new JPanel();
		panelFormatOptionsTitled = new JPanel();
		panelFormatOptions = new JPanel();
		labelPerTarget_I18N = new JLabel();
		labelPerDirectory_I18N = new JLabel();
		labelGNUFile_I18N = new JLabel();
		checkBoxGNUTarget_I18N = new JCheckBox();
		checkBoxGNUDir_I18N = new JCheckBox();
		labelBSDFile_I18N = new JLabel();
		checkBoxBSDTarget_I18N = new JCheckBox();
		checkBoxBSDDir_I18N = new JCheckBox();
		labelPGPFile_I18N = new JLabel();
		checkBoxPGPTarget_I18N = new JCheckBox();
		labelXMLFile_I18N = new JLabel();
		checkBoxXMLTarget_I18N = new JCheckBox();
		checkBoxXMLDir_I18N = new JCheckBox();
		panelAlgosTitled = new JPanel();
		panelAlgos = new JPanel();
		checkBoxMD2_I18N = new JCheckBox();
		checkBoxSHA1_I18N = new JCheckBox();
		checkBoxMD4_I18N = new JCheckBox();
		checkBoxSHA224_I18N = new JCheckBox();
		checkBoxMD5_I18N = new JCheckBox();
		checkBoxSHA256_I18N = new JCheckBox();
		checkBoxRIPEMD128_I18N = new JCheckBox();
		checkBoxSHA384_I18N = new JCheckBox();
		checkBoxRIPEMD160_I18N = new JCheckBox();
		checkBoxSHA512_I18N = new JCheckBox();
		checkBoxRIPEMD256_I18N = new JCheckBox();
		checkBoxTiger_I18N = new JCheckBox();
		checkBoxRIPEMD320_I18N = new JCheckBox();
		checkBoxWhirlpool_I18N = new JCheckBox();
		tabSync = new JScrollPane();
		panelTabSync = new JPanel();
		panelSyncTitled = new JPanel();
		panelSync = new JPanel();
		radioButtonTransferAll_I18N = new JRadioButton();
		radioButtonOptimize_I18N = new JRadioButton();
		checkBoxDigests_I18N = new JCheckBox();
		checkBoxSignatures_I18N = new JCheckBox();
		checkBoxIntermediates_I18N = new JCheckBox();
		checkBoxXMLFileSizes_I18N = new JCheckBox();
		checkBoxXMLTimestamps_I18N = new JCheckBox();
		checkBoxFileSizes_I18N = new JCheckBox();
		checkBoxTimestamps_I18N = new JCheckBox();
		checkBoxApplySourceTimestamps_I18N = new JCheckBox();
		checkBoxOverwrite_I18N = new JCheckBox();
		tabOptions = new JScrollPane();
		panelTabOptions = new JPanel();
		panelTrustTitled = new JPanel();
		panelTrust = new JPanel();
		labelDigests_I18N = new JLabel();
		checkBoxTimestampGNUBSD_I18N = new JCheckBox();
		checkBoxTimestampPGP_I18N = new JCheckBox();
		checkBoxTimestampXML_I18N = new JCheckBox();
		checkBoxEntrySizeXML_I18N = new JCheckBox();
		checkBoxEntryTimestampXML_I18N = new JCheckBox();
		panelMiscTitled = new JPanel();
		panelMisc = new JPanel();
		labelInclude_I18N = new JLabel();
		textFieldInclude_I18N = new JTextField();
		JToolBar toolBar2 = new JToolBar();
		buttonHelp = new JButton();
		labelIgnore_I18N = new JLabel();
		textFieldIgnore_I18N = new JTextField();
		JToolBar toolBar3 = new JToolBar();
		buttonHelp2 = new JButton();
		checkBoxSubdirs_I18N = new JCheckBox();
		checkBoxVerbose_I18N = new JCheckBox();
		checkBoxResults_I18N = new JCheckBox();
		panel9 = new JPanel();
		JPanel panel5 = new JPanel();
		buttonSync_I18N = new JButton();
		JToolBar toolBar = new JToolBar();
		buttonCLIArgs_I18N = new JButton();
		buttonAnt_I18N = new JButton();

		//======== this ========
		setBorder(new EtchedBorder());
		setName("this");
		// BorderLayout with a 4 px vertical gap: the template header at the top, the tabs in the
		// center, and the Synchronize and export buttons at the bottom.
		setLayout(new BorderLayout(0, 4));

		//======== panel7 ========
		{
			panel7.setBorder(new EmptyBorder(5, 5, 0, 5));
			panel7.setName("panel7");
			panel7.setLayout(new BorderLayout());

			//======== panel4 ========
			{
				panel4.setName("panel4");
				panel4.setLayout(new BorderLayout(6, 0));

				//---- labelHeader_I18N ----
				labelHeader_I18N.setText("Mapping:");
				labelHeader_I18N.setName("labelHeader_I18N");
				panel4.add(labelHeader_I18N, BorderLayout.WEST);

				//---- templatePanel ----
				templatePanel.setName("templatePanel");
				panel4.add(templatePanel, BorderLayout.CENTER);
			}
			panel7.add(panel4, BorderLayout.CENTER);
		}
		add(panel7, BorderLayout.NORTH);

		//======== tabbedPane ========
		{
			tabbedPane.setName("tabbedPane");

			//======== tabEntries ========
			{
				tabEntries.setBorder(null);
				tabEntries.setName("tabEntries");
				// One column: the split pane fills the first row, and the preview and
				// pre-selection check boxes take their preferred height below it.
				tabEntries.setLayout(new TableLayout(new double[][]{
						{TableLayout.FILL},
						{TableLayout.FILL, TableLayout.PREFERRED}}));

				//======== splitPaneEntries ========
				{
					splitPaneEntries.setOrientation(JSplitPane.VERTICAL_SPLIT);
					// A resize weight of 0.6 gives the sources part 60 percent of any extra height
					// when the split pane grows; the constructor sets the starting divider
					// position.
					splitPaneEntries.setResizeWeight(0.6);
					splitPaneEntries.setName("splitPaneEntries");

					//======== panel1 ========
					{
						panel1.setBorder(new EmptyBorder(5, 5, 5, 5));
						panel1.setName("panel1");
						panel1.setLayout(new TableLayout(new double[][]{
								{TableLayout.FILL},
								{TableLayout.FILL}}));

						//======== panelTop ========
						{
							// This literal border text, like the other titled borders here, is
							// replaced by a localized message in the constructor.
							panelTop.setBorder(new TitledBorder("Sources"));
							panelTop.setName("panelTop");
							panelTop.setLayout(new BorderLayout());

							//======== panel2 ========
							{
								panel2.setName("panel2");
								panel2.setLayout(new TableLayout(new double[][]{
										{TableLayout.FILL},
										{TableLayout.FILL}}));
								((TableLayout) panel2.getLayout()).setHGap(5);
								((TableLayout) panel2.getLayout()).setVGap(2);

								//---- panelSources ----
								panelSources.setName("panelSources");
								panel2.add(panelSources, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
							}
							panelTop.add(panel2, BorderLayout.CENTER);
						}
						panel1.add(panelTop, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
					}
					splitPaneEntries.setTopComponent(panel1);

					//======== panel6 ========
					{
						panel6.setBorder(new EmptyBorder(5, 5, 5, 5));
						panel6.setName("panel6");
						panel6.setLayout(new BorderLayout());

						//======== panelBottom ========
						{
							panelBottom.setBorder(new TitledBorder("Targets"));
							panelBottom.setName("panelBottom");
							panelBottom.setLayout(new TableLayout(new double[][]{
									{TableLayout.FILL},
									{TableLayout.PREFERRED, TableLayout.FILL}}));

							//======== panel3 ========
							{
								panel3.setName("panel3");
								// Columns: the target set toolbar stretching across the width,
								// then the direction toggles; the third, preferred-size column
								// receives no component.
								panel3.setLayout(new TableLayout(new double[][]{
										{TableLayout.FILL, TableLayout.PREFERRED, TableLayout.PREFERRED},
										{TableLayout.PREFERRED}}));

								//======== toolBarTargets ========
								{
									toolBarTargets.setFloatable(false);
									toolBarTargets.setName("toolBarTargets");

									//---- buttonAddTarget_I18N ----
									buttonAddTarget_I18N.setToolTipText("Add a new target set");
									buttonAddTarget_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/add2_16.png")));
									// This action command string, like those of the other toolbar
									// buttons, is delivered with each ActionEvent to the
									// controller, which is registered on the button in the
									// constructor.
									buttonAddTarget_I18N.setActionCommand("addtarget");
									buttonAddTarget_I18N.setName("buttonAddTarget_I18N");
									toolBarTargets.add(buttonAddTarget_I18N);

									//---- buttonRenameTarget_I18N ----
									buttonRenameTarget_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/pencil2_16.png")));
									buttonRenameTarget_I18N.setToolTipText("Rename the expanded target set");
									buttonRenameTarget_I18N.setActionCommand("renametarget");
									buttonRenameTarget_I18N.setName("buttonRenameTarget_I18N");
									toolBarTargets.add(buttonRenameTarget_I18N);

									//---- buttonUpTarget_I18N ----
									buttonUpTarget_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/digester/resource/arrow_up_blue_16.png")));
									buttonUpTarget_I18N.setToolTipText("Move expanded target set one position up");
									buttonUpTarget_I18N.setActionCommand("uptarget");
									buttonUpTarget_I18N.setName("buttonUpTarget_I18N");
									toolBarTargets.add(buttonUpTarget_I18N);

									//---- buttonDownTarget_I18N ----
									buttonDownTarget_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/digester/resource/arrow_down_blue_16.png")));
									buttonDownTarget_I18N.setToolTipText("Move expanded target set one position down");
									buttonDownTarget_I18N.setActionCommand("downtarget");
									buttonDownTarget_I18N.setName("buttonDownTarget_I18N");
									toolBarTargets.add(buttonDownTarget_I18N);
								}
								panel3.add(toolBarTargets, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

								//======== toolBarArrows ========
								{
									toolBarArrows.setFloatable(false);
									toolBarArrows.setName("toolBarArrows");

									//---- toggleSyncDown_I18N ----
									toggleSyncDown_I18N.setToolTipText("Synchronize entries from source to targets (normal mode)");
									toggleSyncDown_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/digester/resource/arrow_down_green_24.png")));
									toggleSyncDown_I18N.setActionCommand("syncdown");
									// Sync down is the starting direction; within its ButtonGroup
									// this leaves sync up unselected.
									toggleSyncDown_I18N.setSelected(true);
									toggleSyncDown_I18N.setName("toggleSyncDown_I18N");
									toolBarArrows.add(toggleSyncDown_I18N);

									//---- toggleSyncUp_I18N ----
									toggleSyncUp_I18N.setToolTipText("Synchronize from single active target (expanded) to source (reverse mode)");
									toggleSyncUp_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/digester/resource/arrow_up_red_24.png")));
									toggleSyncUp_I18N.setActionCommand("syncup");
									toggleSyncUp_I18N.setName("toggleSyncUp_I18N");
									toolBarArrows.add(toggleSyncUp_I18N);
								}
								panel3.add(toolBarArrows, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
							}
							panelBottom.add(panel3, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

							//---- panelTargets ----
							panelTargets.setAutoCollapse(true);
							panelTargets.setName("panelTargets");
							panelBottom.add(panelTargets, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
						}
						panel6.add(panelBottom, BorderLayout.CENTER);
					}
					splitPaneEntries.setBottomComponent(panel6);
				}
				tabEntries.add(splitPaneEntries, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

				//======== panel8 ========
				{
					panel8.setBorder(new EmptyBorder(5, 5, 5, 5));
					panel8.setName("panel8");
					panel8.setLayout(new TableLayout(new double[][]{
							{TableLayout.PREFERRED, TableLayout.PREFERRED},
							{TableLayout.PREFERRED}}));
					((TableLayout) panel8.getLayout()).setHGap(10);

					//---- checkBoxPreview_I18N ----
					checkBoxPreview_I18N.setText("Show transfer preview");
					checkBoxPreview_I18N.setToolTipText("Show the transfer lists before the transfer starts");
					checkBoxPreview_I18N.setSelected(true);
					checkBoxPreview_I18N.setName("checkBoxPreview_I18N");
					panel8.add(checkBoxPreview_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

					//---- checkBoxPreselect_I18N ----
					checkBoxPreselect_I18N.setText("Show target chooser");
					checkBoxPreselect_I18N.setToolTipText("Show the list of targets before the synchronization for pre-selection");
					checkBoxPreselect_I18N.setName("checkBoxPreselect_I18N");
					panel8.add(checkBoxPreselect_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
				}
				tabEntries.add(panel8, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
			}
			tabbedPane.addTab("Entries", tabEntries);

			//======== tabFormats ========
			{
				tabFormats.setName("tabFormats");

				//======== panelFormats ========
				{
					panelFormats.setBorder(new EmptyBorder(5, 5, 5, 5));
					panelFormats.setName("panelFormats");
					panelFormats.setLayout(new TableLayout(new double[][]{
							{TableLayout.FILL},
							{TableLayout.PREFERRED, TableLayout.PREFERRED}}));
					((TableLayout) panelFormats.getLayout()).setHGap(5);
					((TableLayout) panelFormats.getLayout()).setVGap(10);

					//======== panelFormatOptionsTitled ========
					{
						panelFormatOptionsTitled.setBorder(new TitledBorder("Checked Formats"));
						panelFormatOptionsTitled.setName("panelFormatOptionsTitled");
						panelFormatOptionsTitled.setLayout(new TableLayout(new double[][]{
								{TableLayout.FILL},
								{TableLayout.PREFERRED}}));

						//======== panelFormatOptions ========
						{
							panelFormatOptions.setBorder(new EmptyBorder(0, 5, 5, 5));
							panelFormatOptions.setName("panelFormatOptions");
							// Four columns (row label, per source/target box, per directory box,
							// filler) and five rows: the column headings, then GNU, BSD, PGP and
							// XML. PGP has no directory box, so its third cell stays empty.
							panelFormatOptions.setLayout(new TableLayout(new double[][]{
									{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
									{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
							((TableLayout) panelFormatOptions.getLayout()).setHGap(10);
							((TableLayout) panelFormatOptions.getLayout()).setVGap(5);

							//---- labelPerTarget_I18N ----
							labelPerTarget_I18N.setText("Source/Target");
							labelPerTarget_I18N.setName("labelPerTarget_I18N");
							panelFormatOptions.add(labelPerTarget_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

							//---- labelPerDirectory_I18N ----
							labelPerDirectory_I18N.setText("Directory");
							labelPerDirectory_I18N.setName("labelPerDirectory_I18N");
							panelFormatOptions.add(labelPerDirectory_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

							//---- labelGNUFile_I18N ----
							labelGNUFile_I18N.setText("GNU file per");
							labelGNUFile_I18N.setName("labelGNUFile_I18N");
							panelFormatOptions.add(labelGNUFile_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxGNUTarget_I18N ----
							checkBoxGNUTarget_I18N.setToolTipText("Read MD5SUM-compliant files for each source/target file (and each algorithm)");
							checkBoxGNUTarget_I18N.setSelected(true);
							checkBoxGNUTarget_I18N.setName("checkBoxGNUTarget_I18N");
							panelFormatOptions.add(checkBoxGNUTarget_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

							//---- checkBoxGNUDir_I18N ----
							checkBoxGNUDir_I18N.setToolTipText("Read fully MD5SUM-compliant files on a directory basis");
							checkBoxGNUDir_I18N.setSelected(true);
							checkBoxGNUDir_I18N.setName("checkBoxGNUDir_I18N");
							panelFormatOptions.add(checkBoxGNUDir_I18N, new TableLayoutConstraints(2, 1, 2, 1, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

							//---- labelBSDFile_I18N ----
							labelBSDFile_I18N.setText("BSD file per");
							labelBSDFile_I18N.setName("labelBSDFile_I18N");
							panelFormatOptions.add(labelBSDFile_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxBSDTarget_I18N ----
							checkBoxBSDTarget_I18N.setToolTipText("Read fully BSD-compliant files for each source/target file (and each algorithm)");
							checkBoxBSDTarget_I18N.setSelected(true);
							checkBoxBSDTarget_I18N.setName("checkBoxBSDTarget_I18N");
							panelFormatOptions.add(checkBoxBSDTarget_I18N, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

							//---- checkBoxBSDDir_I18N ----
							checkBoxBSDDir_I18N.setToolTipText("Read fully BSD-compliant files on a directory basis");
							checkBoxBSDDir_I18N.setSelected(true);
							checkBoxBSDDir_I18N.setName("checkBoxBSDDir_I18N");
							panelFormatOptions.add(checkBoxBSDDir_I18N, new TableLayoutConstraints(2, 2, 2, 2, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

							//---- labelPGPFile_I18N ----
							labelPGPFile_I18N.setText("PGP file per");
							labelPGPFile_I18N.setName("labelPGPFile_I18N");
							panelFormatOptions.add(labelPGPFile_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxPGPTarget_I18N ----
							checkBoxPGPTarget_I18N.setToolTipText("Read PGP signature files for each source/target file");
							checkBoxPGPTarget_I18N.setSelected(true);
							checkBoxPGPTarget_I18N.setName("checkBoxPGPTarget_I18N");
							panelFormatOptions.add(checkBoxPGPTarget_I18N, new TableLayoutConstraints(1, 3, 1, 3, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

							//---- labelXMLFile_I18N ----
							labelXMLFile_I18N.setText("XML file per");
							labelXMLFile_I18N.setName("labelXMLFile_I18N");
							panelFormatOptions.add(labelXMLFile_I18N, new TableLayoutConstraints(0, 4, 0, 4, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxXMLTarget_I18N ----
							checkBoxXMLTarget_I18N.setToolTipText("Read digester specific XML files for each source/target file (containing all algorithms)");
							checkBoxXMLTarget_I18N.setSelected(true);
							checkBoxXMLTarget_I18N.setName("checkBoxXMLTarget_I18N");
							panelFormatOptions.add(checkBoxXMLTarget_I18N, new TableLayoutConstraints(1, 4, 1, 4, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

							//---- checkBoxXMLDir_I18N ----
							checkBoxXMLDir_I18N.setToolTipText("Read digester specific XML files on a directory basis");
							checkBoxXMLDir_I18N.setSelected(true);
							checkBoxXMLDir_I18N.setName("checkBoxXMLDir_I18N");
							panelFormatOptions.add(checkBoxXMLDir_I18N, new TableLayoutConstraints(2, 4, 2, 4, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));
						}
						panelFormatOptionsTitled.add(panelFormatOptions, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
					}
					panelFormats.add(panelFormatOptionsTitled, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

					//======== panelAlgosTitled ========
					{
						// The constructor replaces this title with the BORDER_ALGOS message.
						panelAlgosTitled.setBorder(new TitledBorder("Algorithms"));
						panelAlgosTitled.setName("panelAlgosTitled");
						panelAlgosTitled.setLayout(new TableLayout(new double[][]{
								{TableLayout.FILL, TableLayout.FILL},
								{TableLayout.PREFERRED}}));

						//======== panelAlgos ========
						{
							panelAlgos.setBorder(new EmptyBorder(0, 5, 5, 5));
							panelAlgos.setName("panelAlgos");
							// Two columns by seven rows hold the 14 algorithm boxes: MD and RIPEMD
							// variants on the left, SHA, Tiger and Whirlpool on the right. The 30
							// px gap separates the two columns.
							panelAlgos.setLayout(new TableLayout(new double[][]{
									{TableLayout.PREFERRED, TableLayout.PREFERRED},
									{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
							((TableLayout) panelAlgos.getLayout()).setHGap(30);
							((TableLayout) panelAlgos.getLayout()).setVGap(5);

							//---- checkBoxMD2_I18N ----
							checkBoxMD2_I18N.setText("MD2");
							checkBoxMD2_I18N.setToolTipText("Expect MD2 message digests");
							checkBoxMD2_I18N.setName("checkBoxMD2_I18N");
							panelAlgos.add(checkBoxMD2_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxSHA1_I18N ----
							checkBoxSHA1_I18N.setText("SHA-1");
							checkBoxSHA1_I18N.setToolTipText("Expect SHA-1 hashes");
							// SHA-1 and MD5 are the algorithms checked before any template is
							// loaded.
							checkBoxSHA1_I18N.setSelected(true);
							checkBoxSHA1_I18N.setName("checkBoxSHA1_I18N");
							panelAlgos.add(checkBoxSHA1_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxMD4_I18N ----
							checkBoxMD4_I18N.setText("MD4");
							checkBoxMD4_I18N.setToolTipText("Expect MD4 message digests");
							checkBoxMD4_I18N.setName("checkBoxMD4_I18N");
							panelAlgos.add(checkBoxMD4_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxSHA224_I18N ----
							checkBoxSHA224_I18N.setText("SHA-224");
							checkBoxSHA224_I18N.setToolTipText("Expect SHA-224 hashes");
							checkBoxSHA224_I18N.setName("checkBoxSHA224_I18N");
							panelAlgos.add(checkBoxSHA224_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxMD5_I18N ----
							checkBoxMD5_I18N.setText("MD5");
							checkBoxMD5_I18N.setToolTipText("Expect MD5 message digests");
							checkBoxMD5_I18N.setSelected(true);
							checkBoxMD5_I18N.setName("checkBoxMD5_I18N");
							panelAlgos.add(checkBoxMD5_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxSHA256_I18N ----
							checkBoxSHA256_I18N.setText("SHA-256");
							checkBoxSHA256_I18N.setToolTipText("Expect SHA-256 hashes");
							checkBoxSHA256_I18N.setName("checkBoxSHA256_I18N");
							panelAlgos.add(checkBoxSHA256_I18N, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxRIPEMD128_I18N ----
							checkBoxRIPEMD128_I18N.setText("RIPEMD-128");
							checkBoxRIPEMD128_I18N.setToolTipText("Expect RIPEMD128 hash files");
							checkBoxRIPEMD128_I18N.setName("checkBoxRIPEMD128_I18N");
							panelAlgos.add(checkBoxRIPEMD128_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxSHA384_I18N ----
							checkBoxSHA384_I18N.setText("SHA-384");
							checkBoxSHA384_I18N.setToolTipText("Expect SHA-384 hashes");
							checkBoxSHA384_I18N.setName("checkBoxSHA384_I18N");
							panelAlgos.add(checkBoxSHA384_I18N, new TableLayoutConstraints(1, 3, 1, 3, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxRIPEMD160_I18N ----
							checkBoxRIPEMD160_I18N.setText("RIPEMD-160");
							checkBoxRIPEMD160_I18N.setToolTipText("Expect RIPEMD160 hash files");
							checkBoxRIPEMD160_I18N.setName("checkBoxRIPEMD160_I18N");
							panelAlgos.add(checkBoxRIPEMD160_I18N, new TableLayoutConstraints(0, 4, 0, 4, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxSHA512_I18N ----
							checkBoxSHA512_I18N.setText("SHA-512");
							checkBoxSHA512_I18N.setToolTipText("Expect SHA-512 hashes");
							checkBoxSHA512_I18N.setName("checkBoxSHA512_I18N");
							panelAlgos.add(checkBoxSHA512_I18N, new TableLayoutConstraints(1, 4, 1, 4, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxRIPEMD256_I18N ----
							checkBoxRIPEMD256_I18N.setText("RIPEMD-256");
							checkBoxRIPEMD256_I18N.setToolTipText("Expect RIPEMD256 hash files");
							checkBoxRIPEMD256_I18N.setName("checkBoxRIPEMD256_I18N");
							panelAlgos.add(checkBoxRIPEMD256_I18N, new TableLayoutConstraints(0, 5, 0, 5, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxTiger_I18N ----
							checkBoxTiger_I18N.setText("Tiger");
							checkBoxTiger_I18N.setToolTipText("Expect Tiger hashes");
							checkBoxTiger_I18N.setName("checkBoxTiger_I18N");
							panelAlgos.add(checkBoxTiger_I18N, new TableLayoutConstraints(1, 5, 1, 5, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxRIPEMD320_I18N ----
							checkBoxRIPEMD320_I18N.setText("RIPEMD-320");
							checkBoxRIPEMD320_I18N.setToolTipText("Expect RIPEMD320 hash files");
							checkBoxRIPEMD320_I18N.setName("checkBoxRIPEMD320_I18N");
							panelAlgos.add(checkBoxRIPEMD320_I18N, new TableLayoutConstraints(0, 6, 0, 6, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxWhirlpool_I18N ----
							checkBoxWhirlpool_I18N.setText("Whirlpool");
							checkBoxWhirlpool_I18N.setToolTipText("Expect Whirlpool hashes");
							checkBoxWhirlpool_I18N.setName("checkBoxWhirlpool_I18N");
							panelAlgos.add(checkBoxWhirlpool_I18N, new TableLayoutConstraints(1, 6, 1, 6, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
						}
						panelAlgosTitled.add(panelAlgos, new TableLayoutConstraints(0, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
					}
					panelFormats.add(panelAlgosTitled, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
				}
				tabFormats.setViewportView(panelFormats);
			}
			tabbedPane.addTab("Formats", tabFormats);

			//======== tabSync ========
			{
				tabSync.setName("tabSync");

				//======== panelTabSync ========
				{
					panelTabSync.setBorder(new EmptyBorder(5, 5, 5, 5));
					panelTabSync.setName("panelTabSync");
					panelTabSync.setLayout(new TableLayout(new double[][]{
							{TableLayout.FILL},
							{TableLayout.PREFERRED, TableLayout.PREFERRED}}));
					((TableLayout) panelTabSync.getLayout()).setHGap(5);
					((TableLayout) panelTabSync.getLayout()).setVGap(10);

					//======== panelSyncTitled ========
					{
						panelSyncTitled.setBorder(new TitledBorder("Synchronization Options"));
						panelSyncTitled.setName("panelSyncTitled");
						panelSyncTitled.setLayout(new TableLayout(new double[][]{
								{TableLayout.FILL},
								{TableLayout.PREFERRED}}));
						((TableLayout) panelSyncTitled.getLayout()).setHGap(5);
						((TableLayout) panelSyncTitled.getLayout()).setVGap(10);

						//======== panelSync ========
						{
							panelSync.setBorder(new EmptyBorder(0, 5, 5, 5));
							panelSync.setName("panelSync");
							// Two fixed 10 px columns create the indent. The radio buttons span
							// columns 0 to 2, the optimize conditions start at column 1, and the
							// last two general options span all columns again after the 5 px
							// spacer row 9.
							panelSync.setLayout(new TableLayout(new double[][]{
									{10, 10, TableLayout.FILL},
									{
											TableLayout.PREFERRED,
											TableLayout.PREFERRED,
											TableLayout.PREFERRED,
											TableLayout.PREFERRED,
											TableLayout.PREFERRED,
											TableLayout.PREFERRED,
											TableLayout.PREFERRED,
											TableLayout.PREFERRED,
											TableLayout.PREFERRED,
											5,
											TableLayout.PREFERRED,
											TableLayout.PREFERRED}}));
							((TableLayout) panelSync.getLayout()).setHGap(5);
							((TableLayout) panelSync.getLayout()).setVGap(5);

							//---- radioButtonTransferAll_I18N ----
							radioButtonTransferAll_I18N.setText("Transfer all sources");
							radioButtonTransferAll_I18N.setToolTipText("All source entries are transferred without checking the target entries");
							radioButtonTransferAll_I18N.setName("radioButtonTransferAll_I18N");
							panelSync.add(radioButtonTransferAll_I18N, new TableLayoutConstraints(0, 0, 2, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- radioButtonOptimize_I18N ----
							radioButtonOptimize_I18N.setText("Optimize: Skip transfer if");
							radioButtonOptimize_I18N.setToolTipText("<html>\nSingle source file transfers can be skipped if all selected options are matched.<br>\nSome options are only applicable for Digester XML files and should only be<br>\nselected if such digests files exist on both the source and target side.\n</html>");
							radioButtonOptimize_I18N.setSelected(true);
							radioButtonOptimize_I18N.setName("radioButtonOptimize_I18N");
							panelSync.add(radioButtonOptimize_I18N, new TableLayoutConstraints(0, 1, 2, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxDigests_I18N ----
							checkBoxDigests_I18N.setText("Digests for source/target match");
							checkBoxDigests_I18N.setToolTipText("Message digests must match, files are transferred otherwise");
							checkBoxDigests_I18N.setSelected(true);
							checkBoxDigests_I18N.setName("checkBoxDigests_I18N");
							panelSync.add(checkBoxDigests_I18N, new TableLayoutConstraints(1, 2, 2, 2, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxSignatures_I18N ----
							checkBoxSignatures_I18N.setText("PGP signatures for source/target match");
							checkBoxSignatures_I18N.setToolTipText("PGP signatures must match, files are transferred otherwise");
							checkBoxSignatures_I18N.setSelected(true);
							checkBoxSignatures_I18N.setName("checkBoxSignatures_I18N");
							panelSync.add(checkBoxSignatures_I18N, new TableLayoutConstraints(1, 3, 2, 3, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxIntermediates_I18N ----
							checkBoxIntermediates_I18N.setText("Intermediates for source/target match");
							checkBoxIntermediates_I18N.setToolTipText("The intermediate digests must match (Digester XML digest files only, transferred if missing)");
							checkBoxIntermediates_I18N.setName("checkBoxIntermediates_I18N");
							panelSync.add(checkBoxIntermediates_I18N, new TableLayoutConstraints(1, 4, 2, 4, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxXMLFileSizes_I18N ----
							checkBoxXMLFileSizes_I18N.setText("XML entry file sizes match source/target");
							checkBoxXMLFileSizes_I18N.setToolTipText("File sizes must match the sizes found in Digester XML files (Digester XML digest files only, transferred if missing)");
							checkBoxXMLFileSizes_I18N.setName("checkBoxXMLFileSizes_I18N");
							panelSync.add(checkBoxXMLFileSizes_I18N, new TableLayoutConstraints(1, 5, 2, 5, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxXMLTimestamps_I18N ----
							checkBoxXMLTimestamps_I18N.setText("XML entry timestamps match source/target");
							checkBoxXMLTimestamps_I18N.setToolTipText("File timestamps must match the timestamps found in Digester XML files (Digester XML digest files only, transferred if missing)");
							checkBoxXMLTimestamps_I18N.setName("checkBoxXMLTimestamps_I18N");
							panelSync.add(checkBoxXMLTimestamps_I18N, new TableLayoutConstraints(1, 6, 2, 6, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxFileSizes_I18N ----
							checkBoxFileSizes_I18N.setText("File sizes of source/target match");
							checkBoxFileSizes_I18N.setToolTipText("Sizes of source and target files must match, files are transferred otherwise");
							checkBoxFileSizes_I18N.setSelected(true);
							checkBoxFileSizes_I18N.setName("checkBoxFileSizes_I18N");
							panelSync.add(checkBoxFileSizes_I18N, new TableLayoutConstraints(1, 7, 2, 7, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxTimestamps_I18N ----
							checkBoxTimestamps_I18N.setText("Timestamps of source/target match");
							checkBoxTimestamps_I18N.setToolTipText("<html>\nTimestamps of source and target files must match, files are transferred otherwise.<br>\nIt makes sense to enable option \"Apply source file timestamps to target files\" here, too.\n</html>");
							checkBoxTimestamps_I18N.setSelected(true);
							checkBoxTimestamps_I18N.setName("checkBoxTimestamps_I18N");
							panelSync.add(checkBoxTimestamps_I18N, new TableLayoutConstraints(1, 8, 2, 8, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxApplySourceTimestamps_I18N ----
							checkBoxApplySourceTimestamps_I18N.setText("Apply source file timestamps to target files");
							checkBoxApplySourceTimestamps_I18N.setToolTipText("Apply the source file timestamps to the associated target files?");
							checkBoxApplySourceTimestamps_I18N.setSelected(true);
							checkBoxApplySourceTimestamps_I18N.setName("checkBoxApplySourceTimestamps_I18N");
							panelSync.add(checkBoxApplySourceTimestamps_I18N, new TableLayoutConstraints(0, 10, 2, 10, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxOverwrite_I18N ----
							checkBoxOverwrite_I18N.setText("Overwrite existing files");
							checkBoxOverwrite_I18N.setToolTipText("Shall existing target files be overwritten?");
							checkBoxOverwrite_I18N.setSelected(true);
							checkBoxOverwrite_I18N.setName("checkBoxOverwrite_I18N");
							panelSync.add(checkBoxOverwrite_I18N, new TableLayoutConstraints(0, 11, 2, 11, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
						}
						panelSyncTitled.add(panelSync, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
					}
					panelTabSync.add(panelSyncTitled, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
				}
				tabSync.setViewportView(panelTabSync);
			}
			tabbedPane.addTab("Sync", tabSync);

			//======== tabOptions ========
			{
				tabOptions.setName("tabOptions");

				//======== panelTabOptions ========
				{
					panelTabOptions.setBorder(new EmptyBorder(5, 5, 5, 5));
					panelTabOptions.setName("panelTabOptions");
					panelTabOptions.setLayout(new TableLayout(new double[][]{
							{TableLayout.FILL},
							{TableLayout.PREFERRED, TableLayout.PREFERRED}}));
					((TableLayout) panelTabOptions.getLayout()).setHGap(5);
					((TableLayout) panelTabOptions.getLayout()).setVGap(10);

					//======== panelTrustTitled ========
					{
						panelTrustTitled.setBorder(new TitledBorder("Trust Options"));
						panelTrustTitled.setName("panelTrustTitled");
						panelTrustTitled.setLayout(new TableLayout(new double[][]{
								{TableLayout.FILL},
								{TableLayout.PREFERRED}}));
						((TableLayout) panelTrustTitled.getLayout()).setVGap(10);

						//======== panelTrust ========
						{
							panelTrust.setBorder(new EmptyBorder(0, 5, 5, 5));
							panelTrust.setName("panelTrust");
							// A 10 px indent column, and a 1 px spacer row after the heading
							// label; the trust boxes sit in rows 2 to 6, starting at column 1.
							panelTrust.setLayout(new TableLayout(new double[][]{
									{10, TableLayout.PREFERRED, TableLayout.FILL},
									{TableLayout.PREFERRED, 1, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
							((TableLayout) panelTrust.getLayout()).setVGap(5);

							//---- labelDigests_I18N ----
							labelDigests_I18N.setText("Digests and signatures are trusted most if");
							labelDigests_I18N.setToolTipText("<html>\nBy default, existing digests is trusted always. The best-matching (most trusted)<br>\ndigests can be found by setting the following trust options. A digest is trusted<br>\nmost, if all selected trust options are matched. Disable all format options or all<br>\nalgorithms to avoid digest files from being scanned at all.\n</html>");
							labelDigests_I18N.setName("labelDigests_I18N");
							panelTrust.add(labelDigests_I18N, new TableLayoutConstraints(0, 0, 2, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxTimestampGNUBSD_I18N ----
							checkBoxTimestampGNUBSD_I18N.setText("GNU/BSD file timestamp matches");
							checkBoxTimestampGNUBSD_I18N.setToolTipText("<html>\nTrusted most if the requested digest exists and the timestamps of the digest and<br>\nassociated file are equal. This option applies only to per target digest files and<br>\nnot to digest files for whole directories since multiple files normally get different<br>\ntimestamps while they are copied.\n</html>");
							checkBoxTimestampGNUBSD_I18N.setSelected(true);
							checkBoxTimestampGNUBSD_I18N.setName("checkBoxTimestampGNUBSD_I18N");
							panelTrust.add(checkBoxTimestampGNUBSD_I18N, new TableLayoutConstraints(1, 2, 2, 2, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxTimestampPGP_I18N ----
							checkBoxTimestampPGP_I18N.setText("PGP file timestamp matches");
							checkBoxTimestampPGP_I18N.setToolTipText("<html>\nTrusted most if the requested signature exists and the timestamps<br>\nof the signature and associated file are equal. \n</html>");
							checkBoxTimestampPGP_I18N.setSelected(true);
							checkBoxTimestampPGP_I18N.setName("checkBoxTimestampPGP_I18N");
							panelTrust.add(checkBoxTimestampPGP_I18N, new TableLayoutConstraints(1, 3, 2, 3, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxTimestampXML_I18N ----
							checkBoxTimestampXML_I18N.setText("XML file timestamp matches");
							checkBoxTimestampXML_I18N.setToolTipText("<html>\nTrusted most if the requested digest exists and the timestamps of the digest and<br>\nassociated file are equal. This option applies only to per target digest files and<br>\nnot to digest files for whole directories since multiple files normally get different<br>\ntimestamps while they are copied.\n</html>");
							checkBoxTimestampXML_I18N.setSelected(true);
							checkBoxTimestampXML_I18N.setName("checkBoxTimestampXML_I18N");
							panelTrust.add(checkBoxTimestampXML_I18N, new TableLayoutConstraints(1, 4, 2, 4, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxEntrySizeXML_I18N ----
							checkBoxEntrySizeXML_I18N.setText("XML entry file size matches");
							checkBoxEntrySizeXML_I18N.setToolTipText("Trusted most if the requested digest exists and the original file size inside the XML digest file matches the current size of the associated file");
							checkBoxEntrySizeXML_I18N.setSelected(true);
							checkBoxEntrySizeXML_I18N.setName("checkBoxEntrySizeXML_I18N");
							panelTrust.add(checkBoxEntrySizeXML_I18N, new TableLayoutConstraints(1, 5, 2, 5, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxEntryTimestampXML_I18N ----
							checkBoxEntryTimestampXML_I18N.setText("XML entry timestamp matches");
							checkBoxEntryTimestampXML_I18N.setToolTipText("Trusted most if the requested digest exists and the original file timestamp inside the XML digest file matches the current timestamp of the associated file");
							checkBoxEntryTimestampXML_I18N.setSelected(true);
							checkBoxEntryTimestampXML_I18N.setName("checkBoxEntryTimestampXML_I18N");
							panelTrust.add(checkBoxEntryTimestampXML_I18N, new TableLayoutConstraints(1, 6, 2, 6, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
						}
						panelTrustTitled.add(panelTrust, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
					}
					panelTabOptions.add(panelTrustTitled, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

					//======== panelMiscTitled ========
					{
						panelMiscTitled.setBorder(new TitledBorder("Miscellaneous"));
						panelMiscTitled.setName("panelMiscTitled");
						panelMiscTitled.setLayout(new TableLayout(new double[][]{
								{TableLayout.FILL},
								{TableLayout.PREFERRED}}));
						((TableLayout) panelMiscTitled.getLayout()).setHGap(5);
						((TableLayout) panelMiscTitled.getLayout()).setVGap(10);

						//======== panelMisc ========
						{
							panelMisc.setBorder(new EmptyBorder(0, 5, 5, 5));
							panelMisc.setName("panelMisc");
							// Each of the include and ignore rows has a label, a stretching text
							// field and a help toolbar. A 1 px spacer row 2 separates them from
							// the three check boxes, which span the first two columns.
							panelMisc.setLayout(new TableLayout(new double[][]{
									{TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED},
									{TableLayout.PREFERRED, TableLayout.PREFERRED, 1, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
							((TableLayout) panelMisc.getLayout()).setHGap(5);
							((TableLayout) panelMisc.getLayout()).setVGap(5);

							//---- labelInclude_I18N ----
							labelInclude_I18N.setText("Include");
							labelInclude_I18N.setName("labelInclude_I18N");
							panelMisc.add(labelInclude_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- textFieldInclude_I18N ----
							textFieldInclude_I18N.setColumns(8);
							// The constructor registers the controller on this field's document,
							// and updateComps checks the text with PlaceholderUtils.isValidRegex.
							textFieldInclude_I18N.setToolTipText("Regular expression specifying source files to be included for directory-based operations");
							textFieldInclude_I18N.setName("textFieldInclude_I18N");
							panelMisc.add(textFieldInclude_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

							//======== toolBar2 ========
							{
								toolBar2.setFloatable(false);
								toolBar2.setName("toolBar2");

								//---- buttonHelp ----
								buttonHelp.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/help2_16.png")));
								// Stays disabled unless the constructor finds the
								// COMMONS_HELP_ID_REGEX property; the same holds for buttonHelp2.
								buttonHelp.setEnabled(false);
								buttonHelp.setName("buttonHelp");
								toolBar2.add(buttonHelp);
							}
							panelMisc.add(toolBar2, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

							//---- labelIgnore_I18N ----
							labelIgnore_I18N.setText("Ignore");
							labelIgnore_I18N.setName("labelIgnore_I18N");
							panelMisc.add(labelIgnore_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- textFieldIgnore_I18N ----
							textFieldIgnore_I18N.setColumns(8);
							textFieldIgnore_I18N.setToolTipText("Regular expression specifying source files to be ignored for directory-based operations");
							textFieldIgnore_I18N.setName("textFieldIgnore_I18N");
							panelMisc.add(textFieldIgnore_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

							//======== toolBar3 ========
							{
								toolBar3.setFloatable(false);
								toolBar3.setName("toolBar3");

								//---- buttonHelp2 ----
								buttonHelp2.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/help2_16.png")));
								buttonHelp2.setEnabled(false);
								buttonHelp2.setName("buttonHelp2");
								toolBar3.add(buttonHelp2);
							}
							panelMisc.add(toolBar3, new TableLayoutConstraints(2, 1, 2, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

							//---- checkBoxSubdirs_I18N ----
							checkBoxSubdirs_I18N.setText("Include sub-directories");
							checkBoxSubdirs_I18N.setToolTipText("Process sub-directories automatically?");
							checkBoxSubdirs_I18N.setSelected(true);
							checkBoxSubdirs_I18N.setName("checkBoxSubdirs_I18N");
							panelMisc.add(checkBoxSubdirs_I18N, new TableLayoutConstraints(0, 3, 1, 3, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxVerbose_I18N ----
							checkBoxVerbose_I18N.setText("Verbose messages");
							checkBoxVerbose_I18N.setToolTipText("Generate more detailed messages?");
							checkBoxVerbose_I18N.setName("checkBoxVerbose_I18N");
							panelMisc.add(checkBoxVerbose_I18N, new TableLayoutConstraints(0, 4, 1, 4, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

							//---- checkBoxResults_I18N ----
							checkBoxResults_I18N.setText("Show results");
							checkBoxResults_I18N.setToolTipText("Show the detailed transfer status after the synchronization?");
							checkBoxResults_I18N.setSelected(true);
							checkBoxResults_I18N.setName("checkBoxResults_I18N");
							panelMisc.add(checkBoxResults_I18N, new TableLayoutConstraints(0, 5, 1, 5, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
						}
						panelMiscTitled.add(panelMisc, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
					}
					panelTabOptions.add(panelMiscTitled, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
				}
				tabOptions.setViewportView(panelTabOptions);
			}
			tabbedPane.addTab("Options", tabOptions);
		}
		add(tabbedPane, BorderLayout.CENTER);

		//======== panel9 ========
		{
			panel9.setName("panel9");
			panel9.setLayout(new TableLayout(new double[][]{
					{TableLayout.FILL},
					{TableLayout.FILL}}));

			//======== panel5 ========
			{
				panel5.setName("panel5");
				panel5.setLayout(new FlowLayout(FlowLayout.LEFT));

				//---- buttonSync_I18N ----
				buttonSync_I18N.setText("Synchronize");
				buttonSync_I18N.setToolTipText("Synchronizes the source and target files and directories");
				buttonSync_I18N.setName("buttonSync_I18N");
				panel5.add(buttonSync_I18N);

				//======== toolBar ========
				{
					toolBar.setFloatable(false);
					toolBar.setName("toolBar");

					//---- buttonCLIArgs_I18N ----
					buttonCLIArgs_I18N.setToolTipText("Generate call for the command line tool based on the current settings");
					buttonCLIArgs_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/digester/resource/console_16.png")));
					buttonCLIArgs_I18N.setActionCommand("cliargs");
					buttonCLIArgs_I18N.setName("buttonCLIArgs_I18N");
					toolBar.add(buttonCLIArgs_I18N);

					//---- buttonAnt_I18N ----
					buttonAnt_I18N.setToolTipText("Generate Ant build script tags based on the current settings");
					buttonAnt_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/digester/resource/ant_16.png")));
					buttonAnt_I18N.setActionCommand("ant");
					buttonAnt_I18N.setName("buttonAnt_I18N");
					toolBar.add(buttonAnt_I18N);
				}
				panel5.add(toolBar);
			}
			panel9.add(panel5, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
		}
		add(panel9, BorderLayout.SOUTH);

		//---- Button Group 1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		buttonGroup1.add(toggleSyncDown_I18N);
		buttonGroup1.add(toggleSyncUp_I18N);

		//---- Button Group 2 ----
		ButtonGroup buttonGroup2 = new ButtonGroup();
		buttonGroup2.add(radioButtonTransferAll_I18N);
		buttonGroup2.add(radioButtonOptimize_I18N);
	}
}
