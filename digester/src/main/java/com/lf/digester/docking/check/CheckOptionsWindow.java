package com.lf.digester.docking.check;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.CustomDialog;
import com.lf.commons.dialog.options.DownloadUnit;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingUtils;
import com.lf.commons.docking.DockingWindow;
import com.lf.commons.docking.WindowParamDef;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.tabbed.ResultsWindow;
import com.lf.commons.docking.vfs.VFSSessionTab;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.gui.ActionDelegate;
import com.lf.commons.gui.ActionGroup;
import com.lf.commons.gui.ComponentUtils;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.DigestCheckerDefaults;
import com.lf.commons.io.FileTypeFilter;
import com.lf.commons.io.FileUtils;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.ConfigurableUnitUtils;
import com.lf.commons.task.BackgroundTask;
import com.lf.digester.cli.CommandLineBuilder;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.gui.MainWindow;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSFileSystemManager;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.vfs2.FileObject;

/**
 * Shows options concerning checking of message digest files.
 */
public class CheckOptionsWindow extends javax.swing.JPanel implements DockingWindow, ActionDelegate, ConfigurableUnit, ActionListener, ChangeListener, DocumentListener
	{
	/**
	 * The window's parameters.
	 */
	protected WindowParamDef windowParams;
	
	/**
	 * The checkboxes (on the extensions tab).
	 */
	protected Vector extensionCheckBoxes = new Vector(0);
	
	/**
	 * The text fields (on the extensions and options tabs).
	 */
	protected Vector extensionTextFields = new Vector(0);
	
	/**
	 * The help ID.
	 */
	protected String helpID = null;
	
	/**
	 * The most recently started component update; only this one changes the widgets.
	 */
	private volatile Thread latestUpdate = null;
	
	/**
	 * Constructor.
	 */
	@Localized(messages={
			@MessageEntry(key="TITLE", text="Check"),
			@MessageEntry(key="TOOLTIP", text="Shows options to check message digest files"),
			@MessageEntry(key="SUFFIX_MD2", text="MD2 Digest File"),
			@MessageEntry(key="SUFFIX_MD4", text="MD4 Digest File"),
			@MessageEntry(key="SUFFIX_MD5", text="MD5 Digest File"),
			@MessageEntry(key="SUFFIX_RIPEMD128", text="RIPEMD128 Digest File"),
			@MessageEntry(key="SUFFIX_RIPEMD160", text="RIPEMD160 Digest File"),
			@MessageEntry(key="SUFFIX_RIPEMD256", text="RIPEMD256 Digest File"),
			@MessageEntry(key="SUFFIX_RIPEMD320", text="RIPEMD320 Digest File"),
			@MessageEntry(key="SUFFIX_SHA1", text="SHA-1 Digest File"),
			@MessageEntry(key="SUFFIX_SHA224", text="SHA-224 Digest File"),
			@MessageEntry(key="SUFFIX_SHA256", text="SHA-256 Digest File"),
			@MessageEntry(key="SUFFIX_SHA384", text="SHA-384 Digest File"),
			@MessageEntry(key="SUFFIX_SHA512", text="SHA-512 Digest File"),
			@MessageEntry(key="SUFFIX_TIGER", text="Tiger Digest File"),
			@MessageEntry(key="SUFFIX_WHIRLPOOL", text="Whirlpool Digest File"),
			@MessageEntry(key="SUFFIX_DIGESTER_XML", text="Digester XML File"),
			@MessageEntry(key="SUFFIX_PGP", text="PGP Signature File"),
			@MessageEntry(key="TAB_TITLE_EXTENSIONS", text="Extensions"),
			@MessageEntry(key="CLI_ARGS_BORDERTITLE", text="Command line arguments"),
			@MessageEntry(key="CLI_ARGS_TITLE", text="Check Options"),
			@MessageEntry(key="CLI_ARGS_CLOSE", text="Close"),
			@MessageEntry(key="ANT_BORDERTITLE", text="Apache Ant build script tags"),
			@MessageEntry(key="ANT_TITLE", text="Check Options"),
			@MessageEntry(key="ANT_CLOSE", text="Close"),
			@MessageEntry(key="TAB_TITLE_OPTIONS", text="Options"),
			@MessageEntry(key="BORDER_ALGOS", text="Algorithms / Formats"),
			@MessageEntry(key="BORDER_CHECK", text="Check Options"),
			@MessageEntry(key="BORDER_PGP", text="OpenPGP Options"),
			@MessageEntry(key="BORDER_MISC", text="Miscellaneous")
		})
	public CheckOptionsWindow ()
		{
		initComponents();
		
		// In a GUI builder at design time only the form is built. Localization, window parameters
		// and listeners need the running application and are skipped, so windowParams stays null
		// in that state and the DockingWindow getters cannot be used.
		if (Beans.isDesignTime())
			return;
		
		// Localize
		AppContext.localize(this, CheckOptionsWindow.class);
		
		// Set parameters
		this.windowParams = new WindowParamDef();
		// These values describe the window to the docking framework. For location, size and state,
		// -1 means unknown until stored values are set through the setters. dockingManager is
		// filled in by windowAdded, and actions by startControl.
		this.windowParams.title = AppContext.getMessage(CheckOptionsWindow.class, "TITLE");
		this.windowParams.tooltip = AppContext.getMessage(CheckOptionsWindow.class, "TOOLTIP");
		this.windowParams.icon = this.getClass().getResource("/com/lf/digester/resource/check_16.png");
		this.windowParams.width = 230;
		this.windowParams.height = 230;
		this.windowParams.mode = 1;
		this.windowParams.automatic = true;
		this.windowParams.growing = false;
		this.windowParams.buttonVisible = true;
		this.windowParams.buttonPressed = false;
		this.windowParams.windowMode = false;
		this.windowParams.windowVisible = false;
		this.windowParams.windowLocationX = -1;
		this.windowParams.windowLocationY = -1;
		this.windowParams.windowWidth = -1;
		this.windowParams.windowHeight = -1;
		this.windowParams.windowState = -1;
		this.windowParams.dockingManager = null;
		// These names must match the strings looked up in startControl and compared in
		// processAction.
		this.windowParams.supportedActions = new String[]
			{
			"Hide Window",
			"Help"
			};
		this.windowParams.actions = null;
		// getID returns this simple class name unless setID replaces it.
		this.windowParams.windowID = CheckOptionsWindow.class.getSimpleName();
		
		// Localize tab titles
		this.tabbedPane.setTitleAt(0, AppContext.getMessage(CheckOptionsWindow.class, "TAB_TITLE_EXTENSIONS"));
		// Indexes 0 and 1 follow the order of the addTab calls in initComponents: Extensions
		// first, Options second.
		this.tabbedPane.setTitleAt(1, AppContext.getMessage(CheckOptionsWindow.class, "TAB_TITLE_OPTIONS"));
		
		// Set borders
		this.panelExtensionsTitled.setBorder(new TitledBorder(AppContext.getMessage(CheckOptionsWindow.class, "BORDER_ALGOS")));
		this.panelCheckOptionsTitled.setBorder(new TitledBorder(AppContext.getMessage(CheckOptionsWindow.class, "BORDER_CHECK")));
		this.panelPGPTitled.setBorder(new TitledBorder(AppContext.getMessage(CheckOptionsWindow.class, "BORDER_PGP")));
		this.panelMiscTitled.setBorder(new TitledBorder(AppContext.getMessage(CheckOptionsWindow.class, "BORDER_MISC")));
		
		// Record text fields on tabs
		ComponentUtils.collectComponents(this.panelExtensions, this.extensionTextFields, javax.swing.JTextField.class.getName());
		// Text fields from both tabs share one list. It includes the include and ignore fields
		// from the Options tab, which updateComps validates as regular expressions rather than as
		// non-blank suffix text. Every insertion or removal in any of them reruns updateComps.
		ComponentUtils.collectComponents(this.panelOptions, this.extensionTextFields, javax.swing.JTextField.class.getName());
		for (Object extensionTextField : this.extensionTextFields)
			{
			JTextField textField = (JTextField) extensionTextField;
			textField.getDocument().addDocumentListener(this);
			}
		
		// Record checkboxes on tabs
		ComponentUtils.collectComponents(this.panelExtensions, this.extensionCheckBoxes, javax.swing.JCheckBox.class.getName());
		// Suffix check boxes trigger updateComps, because whether a selected directory can be
		// checked depends on at least one of them being ticked.
		for (Object extensionCheckBox : this.extensionCheckBoxes)
			{
			JCheckBox checkBox = (JCheckBox) extensionCheckBox;
			checkBox.addChangeListener(this);
			}
		
		// Add listeners
		this.buttonCheck_I18N.addActionListener(this);
		this.buttonCLIArgs_I18N.addActionListener(this);
		this.buttonAnt_I18N.addActionListener(this);
		
		// The GNU and BSD boxes feed the at-least-one rule in stateChanged. The intermediates box
		// decides whether the mismatch option is enabled.
		this.checkBoxGNUTarget_I18N.addChangeListener(this);
		this.checkBoxBSDTarget_I18N.addChangeListener(this);
		this.checkBoxIntermediates_I18N.addChangeListener(this);
		
		// The radio buttons decide whether the install option is enabled, so each change must
		// rerun updateComps.
		this.radioButtonPGPKeyAsk_I18N.addChangeListener(this);
		this.radioButtonPGPKeyIgnore_I18N.addChangeListener(this);
		this.radioButtonPGPKeyDownload_I18N.addChangeListener(this);
		
		Vector checkBoxes = new Vector(0);
		ComponentUtils.collectComponents(this.panelExtensions, checkBoxes, javax.swing.JCheckBox.class.getName());
		ComponentUtils.prepareComponents(checkBoxes);
		for (Object checkBoxe1 : checkBoxes)
			{
			JCheckBox checkBox1 = (JCheckBox) checkBoxe1;
			checkBox1.addChangeListener(this);
			}
		
		// Help
		this.helpID = CoreSupport.getHelpId("COMMONS_HELP_ID_REGEX");
		// Both help buttons start disabled in initComponents and are enabled only when a help ID
		// was found. actionPerformed shows that ID.
		this.buttonHelp.setEnabled(this.helpID != null);
		this.buttonHelp2.setEnabled(this.helpID != null);
		this.buttonHelp.addActionListener(this);
		this.buttonHelp2.addActionListener(this);
		} // End constructor
	
	/**
	 * Finalize this object.
	 */
	@Override
	protected void finalize () throws Throwable
		{
		super.finalize();
		
		// Release components recorded to tabs
		this.extensionTextFields.removeAllElements();
		this.extensionCheckBoxes.removeAllElements();
		} // End finalize()
	
	/**
	 * Returns the window's unique identifier.
	 * 
	 * @return Identifier.
	 */
	@Override
	public String getID ()
		{
		return this.windowParams.windowID;
		} // End getID()
	
	/**
	 * Sets the window's unique identifier.
	 * 
	 * @param text The identifier text.
	 */
	@Override
	public void setID (final String text)
		{
		this.windowParams.windowID = text;
		} // End setID()
	
	/**
	 * Returns the window's text that is used as a title or a tab caption.
	 * 
	 * @return Window title.
	 */
	@Override
	public String getTitle ()
		{
		return this.windowParams.title;
		} // End getTitle()
	
	/**
	 * Returns the window's tooltip text.
	 * 
	 * @return Window tootip.
	 */
	@Override
	public String getToolTip ()
		{
		return this.windowParams.tooltip;
		} // End getToolTip()
	
	/**
	 * Returns the window's icon.
	 * 
	 * @return Window icon.
	 */
	@Override
	public ImageIcon getIcon ()
		{
		// The string form of the icon resource URL is the key passed to ImageLoader.
		return (ImageIcon) ImageLoader.getInstance().request(this.windowParams.icon.toString());
		} // End getIcon()
	
	/**
	 * Returns the visual representation of the window.
	 * 
	 * @return Visual component
	 */
	@Override
	public java.awt.Component getComponent ()
		{
		return this;
		} // End getComponent()
	
	/**
	 * Returns the preferred width of the window.
	 * 
	 * @return Preferred width.
	 */
	@Override
	public int getPreferredWidth ()
		{
		return this.windowParams.width;
		} // End getPreferredWidth()
	
	/**
	 * Sets a new preferred width for the window.
	 * 
	 * @param width New width.
	 */
	@Override
	public void setPreferredWidth (final int width)
		{
		this.windowParams.width = width;
		} // End setPreferredWidth()
	
	/**
	 * Returns the preferred height of the window.
	 * 
	 * @return Preferred height.
	 */
	@Override
	public int getPreferredHeight ()
		{
		return this.windowParams.height;
		} // End getPreferredHeight()
	
	/**
	 * Sets a new preferred height for the window.
	 * 
	 * @param height New height.
	 */
	@Override
	public void setPreferredHeight (final int height)
		{
		this.windowParams.height = height;
		} // End setPreferredHeight()
	
	/**
	 * Returns the window mode.
	 * 
	 * @return Window mode.
	 */
	@Override
	public int getMode ()
		{
		return this.windowParams.mode;
		} // End getMode()
	
	/**
	 * Sets the new window mode.
	 * 
	 * @param mode New window mode.
	 */
	@Override
	public void setMode (final int mode)
		{
		this.windowParams.mode = mode;
		} // End setMode()
	
	/**
	 * Is the automatic settings of size constraints active for this component?
	 * 
	 * @return {@code true} if component size will grow automatically or {@code false} otherwise.
	 */
	@Override
	public boolean isAutomatic ()
		{
		return this.windowParams.automatic;
		} // End isAutomatic()
	
	/**
	 * Sets a new state to show whether this component will grow automatically.
	 * 
	 * @param flag Is component size growing by itself?
	 */
	@Override
	public void setAutomatic (final boolean flag)
		{
		this.windowParams.automatic = flag;
		} // End setAutomatic()
	
	/**
	 * Is the preferred width and/or height a lower or a higher limit?
	 * 
	 * @return {@code true} when the resulting size is at least as high as the preferred values.
	 */
	@Override
	public boolean isGrowing ()
		{
		return this.windowParams.growing;
		} // End isGrowing()
	
	/**
	 * Sets a new state to show whether the resulting size is at least as high as defined by the preferred values.
	 * 
	 * @param flag Is preferred width and height a lower limit?
	 */
	@Override
	public void setGrowing (final boolean flag)
		{
		this.windowParams.growing = flag;
		} // End setGrowing()
	
	/**
	 * Is a button visible for this window in the button bar?
	 * 
	 * @return {@code true} when the button is visible or {@code false} otherwise.
	 */
	@Override
	public boolean isButtonVisible ()
		{
		return this.windowParams.buttonVisible;
		} // End isButtonVisible()
	
	/**
	 * Sets the new state of the button for the window.
	 * 
	 * @param flag Is button visible?
	 */
	@Override
	public void setButtonVisible (final boolean flag)
		{
		this.windowParams.buttonVisible = flag;
		} // End setButtonVisible()
	
	/**
	 * Is the button for the window currently pressed.
	 * 
	 * @return {@code true} when the button is pressed or {@code false} otherwise.
	 */
	@Override
	public boolean isButtonPressed ()
		{
		return this.windowParams.buttonPressed;
		} // End isButtonPressed()
	
	/**
	 * Sets the new state of the button for the window.
	 * 
	 * @param flag Is button pressed?
	 */
	@Override
	public void setButtonPressed (final boolean flag)
		{
		this.windowParams.buttonPressed = flag;
		}
	
	/**
	 * Is the window assigned to be shown in window mode?
	 * 
	 * @return {@code true} if the window will be shown in window mode or {@code false} if the window will be shown in
	 * tabbed view mode.
	 */
	@Override
	public boolean isWindowMode ()
		{
		return this.windowParams.windowMode;
		} // End isWindowMode()
	
	/**
	 * Sets whether the window should be shown in window mode.
	 * 
	 * @param flag Should the window be shown in window mode?
	 */
	@Override
	public void setWindowMode (final boolean flag)
		{
		this.windowParams.windowMode = flag;
		} // End setWindowMode()
	
	/**
	 * Is the window currently shown?
	 * 
	 * @return {@code true} if the window is visible.
	 */
	@Override
	public boolean isWindowVisible ()
		{
		return this.windowParams.windowVisible;
		} // End isWindowVisible()
	
	/**
	 * Adjusts whether the window is currently visible in its window form.
	 * 
	 * @param flag Should the window currently be shown in window mode?
	 */
	@Override
	public void setWindowVisible (final boolean flag)
		{
		this.windowParams.windowVisible = flag;
		} // End setWindowVisible()
	
	/**
	 * Returns the last window x location on screen that was obtained from storing parameters.
	 * 
	 * @return Last window x location or -1 if unknown.
	 */
	@Override
	public int getWindowLocationX ()
		{
		return this.windowParams.windowLocationX;
		} // End getWindowLocationX()
	
	/**
	 * Sets the window x location on screen as e.g. stored in a property file.
	 * 
	 * @param posX New x location or -1 if unknown.
	 */
	@Override
	public void setWindowLocationX (final int posX)
		{
		this.windowParams.windowLocationX = posX;
		} // End setWindowLocationX()
	
	/**
	 * Returns the last window y location on screen that was obtained from storing parameters.
	 * 
	 * @return Last window y location or -1 if unknown.
	 */
	@Override
	public int getWindowLocationY ()
		{
		return this.windowParams.windowLocationY;
		} // End getWindowLocationY()
	
	/**
	 * Sets the window y location on screen as e.g. stored in a property file.
	 * 
	 * @param posY New y location or -1 if unknown.
	 */
	@Override
	public void setWindowLocationY (final int posY)
		{
		this.windowParams.windowLocationY = posY;
		} // End setWindowLocationY()
	
	/**
	 * Returns the last window width that was obtained from storing parameters.
	 * 
	 * @return Last window width or -1 if unknown.
	 */
	@Override
	public int getWindowWidth ()
		{
		return this.windowParams.windowWidth;
		} // End getWindowWidth()
	
	/**
	 * Sets the new width for the window as e.g. stored in a property file.
	 * 
	 * @param width New window width or -1 if unknown.
	 */
	@Override
	public void setWindowWidth (final int width)
		{
		this.windowParams.windowWidth = width;
		} // End setWindowWidth()
	
	/**
	 * Returns the last window height that was obtained from storing parameters.
	 * 
	 * @return Last window height or -1 if unknown.
	 */
	@Override
	public int getWindowHeight ()
		{
		return this.windowParams.windowHeight;
		} // End getWindowHeight()
	
	/**
	 * Sets the new height for the window as e.g. stored in a property file.
	 * 
	 * @param height New window height or -1 if unknown.
	 */
	@Override
	public void setWindowHeight (final int height)
		{
		this.windowParams.windowHeight = height;
		} // End setWindowHeight()
	
	/**
	 * Returns the window state.
	 * 
	 * @return Window state flags or -1 if unknown.
	 */
	@Override
	public int getWindowState ()
		{
		return this.windowParams.windowState;
		} // End getWindowState()
	
	/**
	 * Sets the new window state.
	 * 
	 * @param state Window state flags.
	 */
	@Override
	public void setWindowState (final int state)
		{
		this.windowParams.windowState = state;
		} // End setWindowState()
	
	/**
	 * Adjusts the docking manager for the window.
	 * 
	 * @param dockingManager New docking manager for the window.
	 * @param windowMode The window mode when the window was added.
	 */
	@Override
	public void windowAdded (final DockingManager dockingManager, final int windowMode)
		{
		// windowBecomesShown, windowBecomesHidden, updateComps and actionPerformed all rely on
		// this reference.
		this.windowParams.dockingManager = dockingManager;
		} // End windowAdded()
	
	/**
	 * Notifies the window after it was removed from the docking framework.
	 * 
	 * @param dockingManager The docking manager that the window was removed from.
	 * @param windowMode The window mode when the window was removed.
	 */
	@Override
	public void windowRemoved (final DockingManager dockingManager, final int windowMode)
		{
		// After removal, updateComps leaves the action buttons disabled and actionPerformed
		// ignores events until the window is added again.
		this.windowParams.dockingManager = null;
		} // End windowRemoved()
	
	/**
	 * Notifies the window about being closed.
	 * 
	 * @param windowMode The window mode when the window was closed.
	 */
	@Override
	public void windowClosed (final int windowMode)
		{
		// Nothing to do
		} // End windowClosed()
	
	/**
	 * Lets the window know that it is now shown.
	 * 
	 * @param windowMode The window mode when the window became shown.
	 */
	@Override
	public void windowBecomesShown (final int windowMode)
		{
		// Listen to the file system and VFS session windows
		DockingWindow[] fileSystemWindows = this.windowParams.dockingManager.findWindows(FileSystemWindow.class);
		// dockingManager is set in windowAdded, so the window must be added before it is shown.
		// Only the first window of each type gets this window as a change listener; selection
		// changes there arrive through stateChanged and refresh the Check button.
		if (fileSystemWindows.length >= 1)
			((FileSystemWindow) fileSystemWindows[0]).addChangeListener(this);
		
		DockingWindow[] vfsSessionWindows = this.windowParams.dockingManager.findWindows(VFSSessionWindow.class);
		if (vfsSessionWindows.length >= 1)
			((VFSSessionWindow) vfsSessionWindows[0]).addChangeListener(this);
		
		// Finally update new comps
		this.updateComps();
		} // End windowBecomesShown()
	
	/**
	 * Lets the window know that it is now hidden.
	 * 
	 * @param windowMode The window mode when the window became hidden.
	 */
	@Override
	public void windowBecomesHidden (final int windowMode)
		{
		// Stop listening to the file system and VFS session windows
		DockingWindow[] fileSystemWindows = this.windowParams.dockingManager.findWindows(FileSystemWindow.class);
		// Stops selection events from those windows while this one is hidden. dockingManager must
		// still be set at this point.
		if (fileSystemWindows.length >= 1)
			((FileSystemWindow) fileSystemWindows[0]).removeChangeListener(this);
		
		DockingWindow[] vfsSessionWindows = this.windowParams.dockingManager.findWindows(VFSSessionWindow.class);
		if (vfsSessionWindows.length >= 1)
			((VFSSessionWindow) vfsSessionWindows[0]).removeTabChangeListener(this);
		} // End windowBecomesHidden()
	
	/**
	 * Lets the window know that its tab is now being shown.
	 * 
	 * @param windowMode The window mode when the window became shown.
	 */
	@Override
	public void windowIsShowing (final int windowMode)
		{
		// Request focus for the tabbed pane first
		this.tabbedPane.requestFocus(true);
		
		// Move focus to Check button
		this.buttonCheck_I18N.requestFocus(true);
		} // End windowIsShowing()
	
	/**
	 * Notifies the window about being hidden in a new window mode.
	 * 
	 * @param windowMode The window mode when the window was hidden.
	 */
	@Override
	public void windowIsHiding (final int windowMode)
		{
		// Nothing to do
		} // End windowIsHiding()
	
	/**
	 * Notifies the window that it is now active e.g. shown and being worked on.
	 * 
	 * @param windowMode The window mode when the window became active.
	 */
	@Override
	public void windowIsActive (final int windowMode)
		{
		// Enable/disable controls
		this.updateComps();
		} // End windowIsActive()

	/**
	 * Notifies the window that it is now inactive e.g. shown but not being worked on now.
	 * 
	 * @param windowMode The window mode when the window became inactive.
	 */
	@Override
	public void windowIsInactive (final int windowMode)
		{
		// Nothing to do
		} // End windowIsInactive()
	
	/**
	 * Returns the docking manager of this window.
	 * 
	 * @return Docking manager used.
	 */
	@Override
	public DockingManager getDockingManager ()
		{
		return this.windowParams.dockingManager;
		} // End getDockingManager()
	
	/**
	 * Lets the window update its parts that should be up-to-date.
	 */
	@Override
	public void refresh ()
		{
		// Nothing to do
		} // End refresh()
	
	/**
	 * Returns the action delegate of this window (e.g. offering hiding).
	 * 
	 * @return Action delegate.
	 */
	@Override
	public ActionDelegate getActionDelegate ()
		{
		return this;
		} // End getActionDelegate()
	
	/**
	 * Returns the current location of the window as defined by the docking framework.
	 * 
	 * @return Window location or {@code -1} if there is no docking manager.
	 */
	@Override
	public int getWindowLocation ()
		{
		if (this.windowParams.dockingManager != null)
			return this.windowParams.dockingManager.getWindowLocation(this);
		return -1;
		} // End getWindowLocation()
	
	/**
	 * Returns the action names supported by this window.
	 * 
	 * @return An array of Strings for action names.
	 */
	@Override
	public String[] getSupportedActions ()
		{
		return this.windowParams.supportedActions;
		} // End getSupportedActions()
	
	/**
	 * Lets the window know which actions are placed for it and enables the supported ones.
	 * 
	 * @param actionGroups An array of actions or {@code null} for none.
	 */
	@Override
	public void startControl (final ActionGroup[] actionGroups)
		{
		// A null array means no actions are placed. Only the two supported names are looked up,
		// and a name that is absent from the array is skipped.
		this.windowParams.actions = actionGroups;
		if (this.windowParams.actions == null)
			return;
		
		ActionGroup hideWindowAction = ActionGroup.findAction(actionGroups, "Hide Window");
		if (hideWindowAction != null)
			hideWindowAction.setEnabled(true);
		
		ActionGroup helpAction = ActionGroup.findAction(actionGroups, "Help");
		if (helpAction != null)
			helpAction.setEnabled(true);
		} // End startControl()
	
	/**
	 * Lets the action provider know it must stop controlling the window.
	 */
	@Override
	public void stopControl ()
		{
		this.windowParams.actions = null;
		} // End stopControl()
	
	/**
	 * Processes the action with the given name.
	 * 
	 * @param actionGroup Action to process.
	 */
	@Override
	public void processAction (final ActionGroup actionGroup)
		{
		// Names compared here must match supportedActions. Hiding goes through the docking manager
		// and does nothing when none is set, and any other name is ignored.
		if (actionGroup.getName().equals("Hide Window"))
			{
			if (this.windowParams.dockingManager != null)
				this.windowParams.dockingManager.hideWindow(this);
			return;
			} // End if (Hide)
		
		if (actionGroup.getName().equals("Help"))
			{
			// The Help action uses the window help ID from AppContext, not the helpID found in the
			// constructor, which only the two help buttons use.
			ArrayUtils.showHelp(AppContext.getHelpId("DIGESTER_HELP_ID_CHECK_WINDOW"));
			return;
			} // End if (Help)
		} // End processAction()
	
	/**
	 * Updates the enablement and validation state of the GUI components. When called on the event dispatch thread, the update is
	 * moved to a separate thread.
	 */
	protected void updateComps ()
		{
		// Every listener in this class calls updateComps on the event dispatch thread. In that
		// case the method starts a new thread that calls it again and returns at once; the second
		// call fails this test and runs the body. The body asks the local file system and VFS
		// whether the selected items exist and what kind they are, so those lookups do not run on
		// the event dispatch thread. Each event starts its own thread.
		if (SwingUtilities.isEventDispatchThread())
			{
			this.latestUpdate = new Thread(this::updateComps, "[digester] Check Options");
			this.latestUpdate.start();
			return;
			} // End if
		
		// Disable/enable
		File[] files;
		int l;
		
		boolean checkEnabled = false;
		// This is the look-and-feel text field background. It is put back on fields that pass
		// validation after an earlier run painted them pink.
		Color textFieldColor = UIManager.getDefaults().getColor("TextField.background");
		// Without a docking manager no selection is examined, checkEnabled stays false, and the
		// three action buttons end up disabled.
		if (this.windowParams.dockingManager != null)
			{
			DockingWindow[] fileSystemWindows = this.windowParams.dockingManager.findWindows(FileSystemWindow.class);
			// The file system window takes precedence while it is showing; the VFS session window
			// is examined only when it is not. In both cases only the first window of that type is
			// looked at.
			if ((fileSystemWindows.length >= 1) && fileSystemWindows[0].getComponent().isShowing()) // Show Check for File System
				{
				files = ((FileSystemWindow) fileSystemWindows[0]).getActiveSelection();
				// An empty selection leaves checkEnabled false. Otherwise Check is enabled unless
				// an item fails the rules below: it must exist, and a regular file must be a
				// digest file or have a digest file beside it. A directory is accepted only while
				// at least one suffix check box is ticked.
				if (files.length >= 1) // At least one file
					{
					checkEnabled = true;
					for (File file : files)
						{
						if (!file.exists())
							{
							checkEnabled = false;
							break;
							} // End if
						
						// Directory: at least one file type must be selected
						if (file.isDirectory())
							{
							// Build allowed file filter
							Vector extensions = new Vector(0);
							// A directory is searched with the suffixes ticked on the Extensions
							// tab, so at least one box must be selected. The first directory ends
							// the scan, and items after it in the selection are not examined.
							ComponentUtils.collectComponents(this.panelExtensions, extensions, javax.swing.JCheckBox.class.getName());
							
							// At least one file type selected?
							l = 0;
							for (Object extension : extensions)
								{
								JCheckBox checkBox = (JCheckBox) extension;
								if (checkBox.isSelected())
									l++;
								} // End for (extensions)
							if (l == 0) // None selected
								checkEnabled = false;
							extensions.removeAllElements();
							break;
							} // End if (isDirectory)
						else if (file.isFile())
							{
							// Both calls pass checkedOnly false, so every suffix field counts even
							// when its check box is off. Example: a.txt passes when a.txt.s exists
							// for some configured suffix s, or when a.txt itself ends in such a
							// suffix.
							if (!this.isDigesterFile(file, false) && !this.hasDigestFilePerTarget(file, false))
								{
								checkEnabled = false;
								break;
								} // End if
							} // End else if (isFile)
						} // End for (files)
					} // End if (activeSelection)
				} // End if (File System)
			else
				{
				DockingWindow[] vfsSessionWindows = this.windowParams.dockingManager.findWindows(VFSSessionWindow.class);
				if ((vfsSessionWindows.length >= 1) && vfsSessionWindows[0].getComponent().isShowing()) // Show Check for VFS Session
					{
					VFSSessionTab vfsSessionTab = (VFSSessionTab) ((VFSSessionWindow) vfsSessionWindows[0]).getSelectedTab();
					if (vfsSessionTab != null)
						{
						// Only the selected tab of the session window counts. If no tab is
						// selected, or the selection is empty, checkEnabled stays false. A VFS
						// file must itself carry a digest suffix; digest files beside a target are
						// not looked up in this branch.
						FileObject[] selectedObjects = vfsSessionTab.getActiveSelection();
						if (selectedObjects.length >= 1)
							{
							// From here on, an item can only switch checkEnabled off, never back
							// on.
							checkEnabled = true;
							for (FileObject selectedObject : selectedObjects)
								{
								if (!VFSUtils.exists(selectedObject, false))
									{
									checkEnabled = false;
									break;
									} // End if
								
								// Directory: at least one file type must be selected
								if (VFSUtils.isDirectory(selectedObject, false))
									{
									// Build allowed file filter
									Vector extensions = new Vector(0);
									ComponentUtils.collectComponents(this.panelExtensions, extensions, javax.swing.JCheckBox.class.getName());
									
									// At least one file type selected?
									l = 0;
									for (Object extension : extensions)
										{
										JCheckBox checkBox = (JCheckBox) extension;
										if (checkBox.isSelected())
											l++;
										} // End for (extensions)
									if (l == 0) // None selected
										checkEnabled = false;
									extensions.removeAllElements();
									break;
									} // End if (isDirectory)
								else if (VFSUtils.isFile(selectedObject, false))
									if (!this.isDigesterURL(selectedObject, false))
										checkEnabled = false;
								} // End for (files)
							} // End if
						} // End if
					} // End if (VFS Session)
				} // End else if
			} // End if (docking manager)
		
		// Widget changes are made on the event dispatch thread, and only by the most recent run.
		final boolean fCheckEnabled = checkEnabled;
		final Thread update = Thread.currentThread();
		SwingUtilities.invokeLater(() ->
			{
			if (update != this.latestUpdate)
				return;
		
		// Enablement
		this.checkBoxMismatch_I18N.setEnabled(this.checkBoxIntermediates_I18N.isSelected());
		// The mismatch option only applies while intermediate digests are checked, and key
		// installation only while keys are downloaded automatically. Disabled options keep their
		// state and are still stored and passed into the configuration.
		this.checkBoxPGPKeyInstall_I18N.setEnabled(this.radioButtonPGPKeyDownload_I18N.isSelected());
		
		// Validation
		boolean invalidFields = false;
		// The include and ignore fields must hold a regular expression that PlaceholderUtils
		// accepts. Every other recorded field is a suffix field and must not be blank after
		// trimming. A failing field is painted pink. setOpaque(true) is needed because a component
		// that is not opaque does not paint its background.
		for (Object extensionTextField : this.extensionTextFields)
			{
			JTextField textField = (JTextField) extensionTextField;
			
			String text = textField.getText();
			if ((textField == this.textFieldInclude_I18N) || (textField == this.textFieldIgnore_I18N))
				{
				if (!PlaceholderUtils.isValidRegex(textField.getText()))
					{
					invalidFields = true;
					textField.setOpaque(true);
					textField.setBackground(java.awt.Color.PINK);
					} // End if
				else
					textField.setBackground(textFieldColor);
				} // End if
			else
				{
				// All others: Empty not allowed
				if (text.trim().isEmpty())
					{
					invalidFields = true;
					textField.setOpaque(true);
					textField.setBackground(java.awt.Color.PINK);
					} // End if
				else
					textField.setBackground(textFieldColor);
				} // End else
			} // End for (extensionTextFields)
		
		// Enablement of other controls
		this.buttonCheck_I18N.setEnabled(fCheckEnabled && !invalidFields);
		// The three buttons share one condition: an acceptable selection and no invalid field.
		this.buttonCLIArgs_I18N.setEnabled(fCheckEnabled && !invalidFields);
		this.buttonAnt_I18N.setEnabled(fCheckEnabled && !invalidFields);
			});
		} // End updateComps()
	
	/**
	 * Returns the current check options configuration.
	 * 
	 * @return Configuration (never null).
	 */
	public Configuration getConfiguration ()
		{
		// This is a snapshot of the widget states under the bare component names, with no prefix
		// and no ".selected" or ".text" ending. These bare keys are what getAllExtensions,
		// getSuffixFilters, getAlgorithm, getFileType and the other Configuration-based methods
		// read. So those methods accept this result and the result of the static getConfiguration
		// alike.
		Configuration configuration = new Configuration();
		
		configuration.setBoolean("checkBoxXMLExtension", this.checkBoxXMLExtension_I18N.isSelected());
		configuration.setBoolean("checkBoxPGPExtension", this.checkBoxPGPExtension_I18N.isSelected());
		configuration.setBoolean("checkBoxMD2", this.checkBoxMD2_I18N.isSelected());
		configuration.setBoolean("checkBoxMD4", this.checkBoxMD4_I18N.isSelected());
		configuration.setBoolean("checkBoxMD5", this.checkBoxMD5_I18N.isSelected());
		configuration.setBoolean("checkBoxRIPEMD128", this.checkBoxRIPEMD128_I18N.isSelected());
		configuration.setBoolean("checkBoxRIPEMD160", this.checkBoxRIPEMD160_I18N.isSelected());
		configuration.setBoolean("checkBoxRIPEMD256", this.checkBoxRIPEMD256_I18N.isSelected());
		configuration.setBoolean("checkBoxRIPEMD320", this.checkBoxRIPEMD320_I18N.isSelected());
		configuration.setBoolean("checkBoxSHA1", this.checkBoxSHA1_I18N.isSelected());
		configuration.setBoolean("checkBoxSHA224", this.checkBoxSHA224_I18N.isSelected());
		configuration.setBoolean("checkBoxSHA256", this.checkBoxSHA256_I18N.isSelected());
		configuration.setBoolean("checkBoxSHA384", this.checkBoxSHA384_I18N.isSelected());
		configuration.setBoolean("checkBoxSHA512", this.checkBoxSHA512_I18N.isSelected());
		configuration.setBoolean("checkBoxTiger", this.checkBoxTiger_I18N.isSelected());
		configuration.setBoolean("checkBoxWhirlpool", this.checkBoxWhirlpool_I18N.isSelected());
		
		// Suffix texts are stored as typed, blanks included. Splitting into single suffixes
		// happens later in addSuffixes and addSuffixFilters.
		configuration.setObject("textFieldXMLExtension", this.textFieldXMLExtension_I18N.getText());
		configuration.setObject("textFieldPGPExtension", this.textFieldPGPExtension_I18N.getText());
		configuration.setObject("textFieldMD2", this.textFieldMD2_I18N.getText());
		configuration.setObject("textFieldMD4", this.textFieldMD4_I18N.getText());
		configuration.setObject("textFieldMD5", this.textFieldMD5_I18N.getText());
		configuration.setObject("textFieldRIPEMD128", this.textFieldRIPEMD128_I18N.getText());
		configuration.setObject("textFieldRIPEMD160", this.textFieldRIPEMD160_I18N.getText());
		configuration.setObject("textFieldRIPEMD256", this.textFieldRIPEMD256_I18N.getText());
		configuration.setObject("textFieldRIPEMD320", this.textFieldRIPEMD320_I18N.getText());
		configuration.setObject("textFieldSHA1", this.textFieldSHA1_I18N.getText());
		configuration.setObject("textFieldSHA224", this.textFieldSHA224_I18N.getText());
		configuration.setObject("textFieldSHA256", this.textFieldSHA256_I18N.getText());
		configuration.setObject("textFieldSHA384", this.textFieldSHA384_I18N.getText());
		configuration.setObject("textFieldSHA512", this.textFieldSHA512_I18N.getText());
		configuration.setObject("textFieldTiger", this.textFieldTiger_I18N.getText());
		configuration.setObject("textFieldWhirlpool", this.textFieldWhirlpool_I18N.getText());
		
		configuration.setBoolean("checkBoxGNUTarget", this.checkBoxGNUTarget_I18N.isSelected());
		configuration.setBoolean("checkBoxBSDTarget", this.checkBoxBSDTarget_I18N.isSelected());
		
		configuration.setBoolean("checkBoxXMLPGP", this.checkBoxXMLPGP_I18N.isSelected());
		configuration.setBoolean("checkBoxIntermediates", this.checkBoxIntermediates_I18N.isSelected());
		configuration.setBoolean("checkBoxMismatch", this.checkBoxMismatch_I18N.isSelected());
		
		configuration.setBoolean("radioButtonPGPKeyAsk", this.radioButtonPGPKeyAsk_I18N.isSelected());
		configuration.setBoolean("radioButtonPGPKeyIgnore", this.radioButtonPGPKeyIgnore_I18N.isSelected());
		configuration.setBoolean("radioButtonPGPKeyDownload", this.radioButtonPGPKeyDownload_I18N.isSelected());
		configuration.setBoolean("checkBoxPGPKeyInstall", this.checkBoxPGPKeyInstall_I18N.isSelected());
		
		configuration.setObject("textFieldInclude", this.textFieldInclude_I18N.getText());
		configuration.setObject("textFieldIgnore", this.textFieldIgnore_I18N.getText());
		
		configuration.setBoolean("checkBoxSubdirs", this.checkBoxSubdirs_I18N.isSelected());
		configuration.setBoolean("checkBoxVerbose", this.checkBoxVerbose_I18N.isSelected());
		
		// Return it
		return configuration;
		} // End getConfiguration()
	
	/**
	 * Returns a check options configuration from the specified configuration and the specified key subset.
	 * 
	 * @param keyPrefix The prefix that is used to look up the values from the specified configuration.
	 * @param configuration The source configuration to be searched.
	 * @param useDefaults Should the default values be used for missing keys?
	 * @return Configuration (never null).
	 */
	public static Configuration getConfiguration (final String keyPrefix, final Configuration configuration,
			final boolean useDefaults)
		{
		// Stored values are read under keyPrefix + ":" + name + ".selected" or ".text" and written
		// under the bare name. For example, prefix "Check" reads "Check:checkBoxMD5.selected" into
		// "checkBoxMD5". With useDefaults true, missing entries take the initial states that
		// initComponents sets on the widgets. Those are: XML, PGP, MD5 and SHA-1 suffixes on; GNU
		// and BSD formats, XML signatures, intermediates, stop on mismatch, ask for keys and
		// sub-directories on; and each suffix field's form text. With useDefaults false every
		// missing flag is off and every missing suffix text is empty. MD2, MD4, the RIPEMD
		// variants, SHA-224 to SHA-512, Tiger, Whirlpool, ignore, download, install and verbose
		// default to off either way, and include and ignore default to empty either way.
		Configuration resultConfiguration = new Configuration();
		
		resultConfiguration.setBoolean("checkBoxXMLExtension",
				configuration.getBoolean(keyPrefix + ":checkBoxXMLExtension.selected", useDefaults));
		resultConfiguration.setBoolean("checkBoxPGPExtension",
				configuration.getBoolean(keyPrefix + ":checkBoxPGPExtension.selected", useDefaults));
		resultConfiguration.setBoolean("checkBoxMD2", configuration.getBoolean(keyPrefix + ":checkBoxMD2.selected", false));
		resultConfiguration.setBoolean("checkBoxMD4", configuration.getBoolean(keyPrefix + ":checkBoxMD4.selected", false));
		resultConfiguration.setBoolean("checkBoxMD5", configuration.getBoolean(keyPrefix + ":checkBoxMD5.selected", useDefaults));
		resultConfiguration.setBoolean("checkBoxRIPEMD128",
				configuration.getBoolean(keyPrefix + ":checkBoxRIPEMD128.selected", false));
		resultConfiguration.setBoolean("checkBoxRIPEMD160",
				configuration.getBoolean(keyPrefix + ":checkBoxRIPEMD160.selected", false));
		resultConfiguration.setBoolean("checkBoxRIPEMD256",
				configuration.getBoolean(keyPrefix + ":checkBoxRIPEMD256.selected", false));
		resultConfiguration.setBoolean("checkBoxRIPEMD320",
				configuration.getBoolean(keyPrefix + ":checkBoxRIPEMD320.selected", false));
		resultConfiguration.setBoolean("checkBoxSHA1", configuration.getBoolean(keyPrefix + ":checkBoxSHA1.selected", useDefaults));
		resultConfiguration.setBoolean("checkBoxSHA224", configuration.getBoolean(keyPrefix + ":checkBoxSHA224.selected", false));
		resultConfiguration.setBoolean("checkBoxSHA256", configuration.getBoolean(keyPrefix + ":checkBoxSHA256.selected", false));
		resultConfiguration.setBoolean("checkBoxSHA384", configuration.getBoolean(keyPrefix + ":checkBoxSHA384.selected", false));
		resultConfiguration.setBoolean("checkBoxSHA512", configuration.getBoolean(keyPrefix + ":checkBoxSHA512.selected", false));
		resultConfiguration.setBoolean("checkBoxTiger", configuration.getBoolean(keyPrefix + ":checkBoxTiger.selected", false));
		resultConfiguration.setBoolean("checkBoxWhirlpool",
				configuration.getBoolean(keyPrefix + ":checkBoxWhirlpool.selected", false));

		resultConfiguration.setObject("textFieldXMLExtension",
				configuration.getObject(keyPrefix + ":textFieldXMLExtension.text", String.class, useDefaults ? ".digest" : ""));
		resultConfiguration.setObject("textFieldPGPExtension",
				configuration.getObject(keyPrefix + ":textFieldPGPExtension.text", String.class, useDefaults ? ".asc .sig" : ""));
		resultConfiguration.setObject("textFieldMD2",
				configuration.getObject(keyPrefix + ":textFieldMD2.text", String.class, useDefaults ? ".md2" : ""));
		resultConfiguration.setObject("textFieldMD4",
				configuration.getObject(keyPrefix + ":textFieldMD4.text", String.class, useDefaults ? ".md4" : ""));
		resultConfiguration.setObject("textFieldMD5",
				configuration.getObject(keyPrefix + ":textFieldMD5.text", String.class, useDefaults ? ".md5" : ""));
		resultConfiguration.setObject("textFieldRIPEMD128",
				configuration.getObject(keyPrefix + ":textFieldRIPEMD128.text", String.class, useDefaults ? ".rip128" : ""));
		resultConfiguration.setObject("textFieldRIPEMD160",
				configuration.getObject(keyPrefix + ":textFieldRIPEMD160.text", String.class, useDefaults ? ".rip160" : ""));
		resultConfiguration.setObject("textFieldRIPEMD256",
				configuration.getObject(keyPrefix + ":textFieldRIPEMD256.text", String.class, useDefaults ? ".rip256" : ""));
		resultConfiguration.setObject("textFieldRIPEMD320",
				configuration.getObject(keyPrefix + ":textFieldRIPEMD320.text", String.class, useDefaults ? ".rip320" : ""));
		resultConfiguration.setObject("textFieldSHA1",
				configuration.getObject(keyPrefix + ":textFieldSHA1.text", String.class, useDefaults ? ".sha .sha1" : ""));
		resultConfiguration.setObject("textFieldSHA224",
				configuration.getObject(keyPrefix + ":textFieldSHA224.text", String.class, useDefaults ? ".sha224" : ""));
		resultConfiguration.setObject("textFieldSHA256",
				configuration.getObject(keyPrefix + ":textFieldSHA256.text", String.class, useDefaults ? ".sha256" : ""));
		resultConfiguration.setObject("textFieldSHA384",
				configuration.getObject(keyPrefix + ":textFieldSHA384.text", String.class, useDefaults ? ".sha384" : ""));
		resultConfiguration.setObject("textFieldSHA512",
				configuration.getObject(keyPrefix + ":textFieldSHA512.text", String.class, useDefaults ? ".sha512" : ""));
		resultConfiguration.setObject("textFieldTiger",
				configuration.getObject(keyPrefix + ":textFieldTiger.text", String.class, useDefaults ? ".tiger" : ""));
		resultConfiguration.setObject("textFieldWhirlpool",
				configuration.getObject(keyPrefix + ":textFieldWhirlpool.text", String.class, useDefaults ? ".wpool" : ""));
		
		resultConfiguration.setBoolean("checkBoxGNUTarget", configuration.getBoolean(keyPrefix + ":checkBoxGNUTarget.selected", useDefaults));
		resultConfiguration.setBoolean("checkBoxPGPASCIITarget", configuration.getBoolean(keyPrefix + ":checkBoxPGPASCIITarget.selected",
				useDefaults));
		resultConfiguration.setBoolean("checkBoxPGPBinaryTarget", configuration.getBoolean(keyPrefix + ":checkBoxPGPBinaryTarget.selected",
				useDefaults));
		resultConfiguration.setBoolean("checkBoxBSDTarget", configuration.getBoolean(keyPrefix + ":checkBoxBSDTarget.selected", useDefaults));
		
		resultConfiguration.setBoolean("checkBoxXMLPGP", configuration.getBoolean(keyPrefix + ":checkBoxXMLPGP.selected", useDefaults));
		resultConfiguration.setBoolean("checkBoxIntermediates",
				configuration.getBoolean(keyPrefix + ":checkBoxIntermediates.selected", useDefaults));
		resultConfiguration.setBoolean("checkBoxMismatch", configuration.getBoolean(keyPrefix + ":checkBoxMismatch.selected", useDefaults));
		
		resultConfiguration.setBoolean("radioButtonPGPKeyAsk",
				configuration.getBoolean(keyPrefix + ":radioButtonPGPKeyAsk.selected", useDefaults));
		resultConfiguration.setBoolean("radioButtonPGPKeyIgnore",
				configuration.getBoolean(keyPrefix + ":radioButtonPGPKeyIgnore.selected", false));
		resultConfiguration.setBoolean("radioButtonPGPKeyDownload",
				configuration.getBoolean(keyPrefix + ":radioButtonPGPKeyDownload.selected", false));
		resultConfiguration.setBoolean("checkBoxPGPKeyInstall",
				configuration.getBoolean(keyPrefix + ":checkBoxPGPKeyInstall.selected", false));
		
		resultConfiguration.setObject("textFieldInclude",
				configuration.getObject(keyPrefix + ":textFieldInclude.text", String.class, ""));
		resultConfiguration.setObject("textFieldIgnore",
				configuration.getObject(keyPrefix + ":textFieldIgnore.text", String.class, ""));
		
		resultConfiguration.setBoolean("checkBoxSubdirs", configuration.getBoolean(keyPrefix + ":checkBoxSubdirs.selected", useDefaults));
		resultConfiguration.setBoolean("checkBoxVerbose", configuration.getBoolean(keyPrefix + ":checkBoxVerbose.selected", false));
		
		// Return it
		return resultConfiguration;
		} // End getConfiguration()
	
	/**
	 * Returns a Vector of suffix filters corresponding to the current known suffixes.
	 * 
	 * @param checkedOnly Should only selected check boxes be processed?
	 * @return A Vector (never {@code null}).
	 */
	public Vector getSuffixFilters (final boolean checkedOnly)
		{
		// Adds one ExtensionFilter per suffix field, in the order XML, PGP, then the algorithms,
		// each described by its localized SUFFIX_ message. With checkedOnly false, every field
		// yields a filter whatever its check box says.
		Vector suffixFilterList = new Vector(15);
		String suffixDescription;
		
		// Digester XML
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_DIGESTER_XML");
		addSuffixFilters(this.checkBoxXMLExtension_I18N.isSelected(), this.textFieldXMLExtension_I18N.getText(), suffixFilterList, checkedOnly,
				suffixDescription);
		// OpenPGP signature files
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_PGP");
		addSuffixFilters(this.checkBoxPGPExtension_I18N.isSelected(), this.textFieldPGPExtension_I18N.getText(), suffixFilterList, checkedOnly,
				suffixDescription);
		// MD2
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_MD2");
		addSuffixFilters(this.checkBoxMD2_I18N.isSelected(), this.textFieldMD2_I18N.getText(), suffixFilterList, checkedOnly, suffixDescription);
		// MD4
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_MD4");
		addSuffixFilters(this.checkBoxMD4_I18N.isSelected(), this.textFieldMD4_I18N.getText(), suffixFilterList, checkedOnly, suffixDescription);
		// MD5
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_MD5");
		addSuffixFilters(this.checkBoxMD5_I18N.isSelected(), this.textFieldMD5_I18N.getText(), suffixFilterList, checkedOnly, suffixDescription);
		// RIPEMD128
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_RIPEMD128");
		addSuffixFilters(this.checkBoxRIPEMD128_I18N.isSelected(), this.textFieldRIPEMD128_I18N.getText(), suffixFilterList, checkedOnly,
				suffixDescription);
		// RIPEMD160
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_RIPEMD160");
		addSuffixFilters(this.checkBoxRIPEMD160_I18N.isSelected(), this.textFieldRIPEMD160_I18N.getText(), suffixFilterList, checkedOnly,
				suffixDescription);
		// RIPEMD256
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_RIPEMD256");
		addSuffixFilters(this.checkBoxRIPEMD256_I18N.isSelected(), this.textFieldRIPEMD256_I18N.getText(), suffixFilterList, checkedOnly,
				suffixDescription);
		// RIPEMD320
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_RIPEMD320");
		addSuffixFilters(this.checkBoxRIPEMD320_I18N.isSelected(), this.textFieldRIPEMD320_I18N.getText(), suffixFilterList, checkedOnly,
				suffixDescription);
		// SHA-1
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_SHA1");
		addSuffixFilters(this.checkBoxSHA1_I18N.isSelected(), this.textFieldSHA1_I18N.getText(), suffixFilterList, checkedOnly, suffixDescription);
		// SHA-224
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_SHA224");
		addSuffixFilters(this.checkBoxSHA224_I18N.isSelected(), this.textFieldSHA224_I18N.getText(), suffixFilterList, checkedOnly,
				suffixDescription);
		// SHA-256
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_SHA256");
		addSuffixFilters(this.checkBoxSHA256_I18N.isSelected(), this.textFieldSHA256_I18N.getText(), suffixFilterList, checkedOnly,
				suffixDescription);
		// SHA-384
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_SHA384");
		addSuffixFilters(this.checkBoxSHA384_I18N.isSelected(), this.textFieldSHA384_I18N.getText(), suffixFilterList, checkedOnly,
				suffixDescription);
		// SHA-512
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_SHA512");
		addSuffixFilters(this.checkBoxSHA512_I18N.isSelected(), this.textFieldSHA512_I18N.getText(), suffixFilterList, checkedOnly,
				suffixDescription);
		// Tiger
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_TIGER");
		addSuffixFilters(this.checkBoxTiger_I18N.isSelected(), this.textFieldTiger_I18N.getText(), suffixFilterList, checkedOnly,
				suffixDescription);
		// Whirlpool
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_WHIRLPOOL");
		addSuffixFilters(this.checkBoxWhirlpool_I18N.isSelected(), this.textFieldWhirlpool_I18N.getText(), suffixFilterList, checkedOnly,
				suffixDescription);
		
		return suffixFilterList;
		} // End getSuffixFilters()
	
	/**
	 * Returns a Vector of suffix filters corresponding to the specified configuration.
	 * 
	 * @param configuration The source configuration to be used.
	 * @param checkedOnly Should only selected check boxes be processed?
	 * @return A Vector (never {@code null}).
	 */
	public static Vector getSuffixFilters (final Configuration configuration, final boolean checkedOnly)
		{
		// Same as the instance method, reading the bare keys produced by getConfiguration.
		Vector suffixFilterList = new Vector(15);
		String suffixDescription;
		
		// Digester XML
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_DIGESTER_XML");
		addSuffixFilters(configuration.getBoolean("checkBoxXMLExtension"), (String) configuration.getObject("textFieldXMLExtension", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// OpenPGP signature files
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_PGP");
		addSuffixFilters(configuration.getBoolean("checkBoxPGPExtension"), (String) configuration.getObject("textFieldPGPExtension", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// MD2
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_MD2");
		addSuffixFilters(configuration.getBoolean("checkBoxMD2"), (String) configuration.getObject("textFieldMD2", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// MD4
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_MD4");
		addSuffixFilters(configuration.getBoolean("checkBoxMD4"), (String) configuration.getObject("textFieldMD4", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// MD5
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_MD5");
		addSuffixFilters(configuration.getBoolean("checkBoxMD5"), (String) configuration.getObject("textFieldMD5", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// RIPEMD128
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_RIPEMD128");
		addSuffixFilters(configuration.getBoolean("checkBoxRIPEMD128"), (String) configuration.getObject("textFieldRIPEMD128", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// RIPEMD160
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_RIPEMD160");
		addSuffixFilters(configuration.getBoolean("checkBoxRIPEMD160"), (String) configuration.getObject("textFieldRIPEMD160", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// RIPEMD256
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_RIPEMD256");
		addSuffixFilters(configuration.getBoolean("checkBoxRIPEMD256"), (String) configuration.getObject("textFieldRIPEMD256", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// RIPEMD320
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_RIPEMD320");
		addSuffixFilters(configuration.getBoolean("checkBoxRIPEMD320"), (String) configuration.getObject("textFieldRIPEMD320", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// SHA-1
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_SHA1");
		addSuffixFilters(configuration.getBoolean("checkBoxSHA1"), (String) configuration.getObject("textFieldSHA1", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// SHA-224
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_SHA224");
		addSuffixFilters(configuration.getBoolean("checkBoxSHA224"), (String) configuration.getObject("textFieldSHA224", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// SHA-256
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_SHA256");
		addSuffixFilters(configuration.getBoolean("checkBoxSHA256"), (String) configuration.getObject("textFieldSHA256", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// SHA-384
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_SHA384");
		addSuffixFilters(configuration.getBoolean("checkBoxSHA384"), (String) configuration.getObject("textFieldSHA384", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// SHA-512
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_SHA512");
		addSuffixFilters(configuration.getBoolean("checkBoxSHA512"), (String) configuration.getObject("textFieldSHA512", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// Tiger
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_TIGER");
		addSuffixFilters(configuration.getBoolean("checkBoxTiger"), (String) configuration.getObject("textFieldTiger", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		// Whirlpool
		suffixDescription = AppContext.getMessage(CheckOptionsWindow.class, "SUFFIX_WHIRLPOOL");
		addSuffixFilters(configuration.getBoolean("checkBoxWhirlpool"), (String) configuration.getObject("textFieldWhirlpool", String.class),
				suffixFilterList, checkedOnly, suffixDescription);
		
		return suffixFilterList;
		} // End getSuffixFilters()
	
	/**
	 * Add an {@link ExtensionFilter} to a Vector if a set of suffixes is appropriate.
	 * 
	 * @param isCheckboxSelected Is the corresponding check box selected?
	 * @param suffixString The list of space-separated suffixes.
	 * @param suffixFilterVectorToAdd The destination Vector (will be modified).
	 * @param checkedOnly Should only selected check boxes be processed?
	 * @param suffixDescription The description of these filters.
	 */
	private static void addSuffixFilters (final boolean isCheckboxSelected, final String suffixString,
			final Vector suffixFilterVectorToAdd, final boolean checkedOnly, final String suffixDescription)
		{
		// Is this suffix set appropriate?
		if (!checkedOnly || isCheckboxSelected)
			{
			// Build array and create filter
			String[] suffixArray = suffixString.split("[ \t]");
			// String.split drops trailing empty pieces, so the array is empty only when the text
			// consists of blanks and tabs alone. For example, " " gives length 0, and no filter is
			// added for that field. Each remaining piece is reduced by FileNames.getExtension and
			// lowercased, so the case the user typed does not affect the stored suffixes.
			if (suffixArray.length > 0)
				{
				for (int i = 0; i < suffixArray.length; i++)
					suffixArray[i] = FileUtils.getExtension(suffixArray[i]).toLowerCase();
				suffixFilterVectorToAdd.addElement(new FileTypeFilter(suffixArray, suffixDescription, true, null));
				} // End if
			} // End if
		} // End addSuffixFilters()
	
	/**
	 * Checks whether the specified file is indeed a digester file i.e. a message digest file.
	 * 
	 * @param file The file to check.
	 * @param checkedOnly Should only selected check boxes be processed?
	 * @return {@code true} if the file is a digester file (message digest file).
	 */
	public boolean isDigesterFile (final File file, final boolean checkedOnly)
		{
		String fileName;
		String fileSuffix;
		
		// Valid name?
		fileName = FileUtils.getExtension(file);
		// A name without an extension is rejected before the file system is asked. Both the file's
		// suffix and the list entries come from FileNames.getExtension and are lowercased, so a
		// suffix typed as .md5 also matches a name ending in .MD5.
		if (fileName == null)
			return false;
		fileSuffix = fileName.toLowerCase();
		
		// Accept file?
		if (!file.isFile() || !file.exists())
			return false;
		else
			{
			boolean ok = false;
			// With checkedOnly false a suffix counts even when its check box is off. Every call to
			// this method within this class passes false.
			Vector suffixes = this.getAllExtensions(checkedOnly);
			for (Object suffix : suffixes)
				{
				String suf = (String) suffix;
				if (suf.equals(fileSuffix)) // Suffix found
					{
					ok = true;
					break;
					} // End if
				} // End for (suffixes)
			
			// Release Vector
			suffixes.removeAllElements();
			
			// Return
			return ok;
			} // End else
		} // End isDigesterFile()
	
	/**
	 * Checks whether the specified file is indeed a digester XML file i.e. a message digest file containing meta data.
	 * 
	 * @param file The file to check.
	 * @return {@code true} if the file is a digester XML file (message digest XML file).
	 */
	public boolean isDigesterXMLFile (final File file)
		{
		// Valid name?
		if (FileUtils.getExtension(file) == null)
			return false;
		
		// Accept file?
		if (!file.isFile() || !file.exists())
			return false;
		else
			{
			boolean ok = false;
			Vector filters = new Vector(0);
			
			try
				{
				// Only the XML suffix field is used, and its check box is ignored because true and
				// checkedOnly false are passed. If the field holds only blanks, addSuffixFilters
				// adds no filter, elementAt(0) throws, and the catch leaves ok false.
				addSuffixFilters(true, this.textFieldXMLExtension_I18N.getText(), filters, false, null);
			
				// Check this file
				ok = ((FileTypeFilter) filters.elementAt(0)).accept(file);
				} // End try
			catch (Exception exception)	// Just in case
				{
				// Ok, not really
				} // End catch
			
			// Release Vector
			filters.removeAllElements();
			
			// Accepted?
			return ok;
			} // End else
		} // End isDigesterXMLFile()

	/**
	 * Checks whether the specified URL is indeed a digester URL i.e. a URL pointing to a message digest file.
	 * 
	 * @param url The URL to check.
	 * @param checkedOnly Should only selected check boxes be processed?
	 * @return {@code true} if the URL is a digester URL (URL pointing to a message digest file).
	 */
	public boolean isDigesterURL (final FileObject url, final boolean checkedOnly)
		{
		String fileName;
		String fileSuffix;
		
		// Valid name?
		fileName = FileUtils.getURLExtension(url);
		// Same rule as isDigesterFile, applied to a VFS object. Any exception from the VFS calls
		// gives false.
		if (fileName == null)
			return false;
		fileSuffix = fileName.toLowerCase();
		
		// Accept URL?
		try
			{
			if (!VFSUtils.isFile(url, false) || !VFSUtils.exists(url, false))
				return false;
			else
				{
				boolean ok = false;
				Vector suffixes = this.getAllExtensions(checkedOnly);
				for (Object suffix : suffixes)
					{
					String suf = (String) suffix;
					if (suf.equals(fileSuffix)) // Suffix found
						{
						ok = true;
						break;
						} // End if
					} // End for (suffixes)
				
				// Release Vector
				suffixes.removeAllElements();
				
				// Return
				return ok;
				} // End else
			} // End try
		catch (Exception exception) // Some error
			{
			return false;
			} // End catch
		} // End isDigesterURL()
	
	/**
	 * Checks whether the specified URL is indeed a digester XML URL i.e. a URL pointing to a message digest file containing meta data.
	 * 
	 * @param url The URL to check.
	 * @return {@code true} if the URL is a digester XML URL (URL pointing to a message digest XML file).
	 */
	public boolean isDigesterXMLURL (final FileObject url)
		{
		// Valid name?
		if (FileUtils.getURLExtension(url) == null)
			return false;
		
		// Accept URL?
		if (!VFSUtils.isFile(url, false) || !VFSUtils.exists(url, false))
			return false;
		else
			{
			boolean ok = false;
			Vector filters = new Vector(0);
			
			try
				{
				// Same rule as isDigesterXMLFile, with acceptURL for VFS objects. A blank XML
				// suffix field makes elementAt(0) throw, and the result is false.
				addSuffixFilters(true, this.textFieldXMLExtension_I18N.getText(), filters, false, null);
			
				// Check this file
				ok = ((FileTypeFilter) filters.elementAt(0)).acceptURL(url);
				} // End try
			catch (Exception exception)	// Just in case
				{
				// Ok, not really
				} // End catch
			
			// Release Vector
			filters.removeAllElements();
			
			// Accepted?
			return ok;
			} // End else
		} // End isDigesterXMLURL()
	
	/**
	 * Checks whether the specified URL is indeed a digester URL i.e. a URL pointing to a message digest file.
	 * This version works with a specific configuration.
	 * 
	 * @param configuration The configuration to use.
	 * @param url The URL to check.
	 * @param checkedOnly Should only selected check boxes be processed?
	 * @return {@code true} if the URL is a digester URL (URL pointing to a message digest file).
	 */
	public static boolean isDigesterURL (final Configuration configuration, final FileObject url, final boolean checkedOnly)
		{
		// Same as the instance method, with suffixes taken from a configuration in the bare-key
		// form.
		String fileName;
		String fileSuffix;
		
		// Valid name?
		fileName = FileUtils.getURLExtension(url);
		if (fileName == null)
			return false;
		fileSuffix = fileName.toLowerCase();
		
		// Accept URL?
		try
			{
			if (!VFSUtils.isFile(url, false) || !VFSUtils.exists(url, false))
				return false;
			else
				{
				boolean ok = false;
				Vector suffixes = getAllExtensions(configuration, checkedOnly);
				for (Object suffix : suffixes)
					{
					String suf = (String) suffix;
					if (suf.equals(fileSuffix)) // Suffix found
						{
						ok = true;
						break;
						} // End if
					} // End for (suffixes)
				
				// Release Vector
				suffixes.removeAllElements();
				
				// Return
				return ok;
				} // End else
			} // End try
		catch (Exception exception) // Some error
			{
			return false;
			} // End catch
		} // End isDigesterURL()
	
	/**
	 * Checks whether a message digest file exists per target file to check (file is likely not a message digest file itself).
	 * 
	 * @param file The file to lookup.
	 * @param checkedOnly Should only selected check boxes be processed?
	 * @return {@code true} if at least one message digest file for the specified file can be found.
	 * @see #getDigestFilesPerTarget(java.io.File, boolean)
	 */
	public boolean hasDigestFilePerTarget (final File file, final boolean checkedOnly)
		{
		// Digest files are looked for beside the target by appending "." and each suffix to the
		// full path. For /d/a.txt and suffix s the candidate is /d/a.txt.s. The search stops at
		// the first candidate that is an existing regular file.
		boolean ok = false;
		File fi;
		
		// Get extensions
		Vector suffixes = this.getAllExtensions(checkedOnly);
		for (Object suffix : suffixes)
			{
			String suf = (String) suffix;
			fi = new File(file.toString() + "." + suf);
			if (fi.isFile() && fi.exists())
				{
				ok = true;
				break;
				} // End if
			} // End for (suffixes)
		
		// Release Vector
		suffixes.removeAllElements();
		
		return ok;
		} // End hasDigestFilePerTarget()
	
	/**
	 * Returns all message digest files for the specified target file.
	 * 
	 * @param file The file to lookup.
	 * @param checkedOnly Should only selected check boxes be processed?
	 * @return A Vector containing all message digest files for the specified file.
	 * @see #hasDigestFilePerTarget(java.io.File, boolean)
	 */
	public Vector getDigestFilesPerTarget (final File file, final boolean checkedOnly)
		{
		// Collects every existing candidate in suffix order; the result may be empty. The same
		// path can appear twice when one suffix is listed in two fields.
		Vector digestFiles = new Vector(0);
		File fi;
		
		// Get extensions
		Vector suffixes = this.getAllExtensions(checkedOnly);
		for (Object suffix : suffixes)
			{
			String suf = (String) suffix;
			fi = new File(file.toString() + "." + suf);
			if (fi.isFile() && fi.exists())
				digestFiles.addElement(fi);
			} // End for (suffixes)
		
		// Release Vector
		suffixes.removeAllElements();
		
		return digestFiles;
		} // End getDigestFilesPerTarget()
	
	/**
	 * Returns all message digest files for the specified target file.
	 * This version works with a specific configuration.
	 * 
	 * @param configuration The configuration to use.
	 * @param file The file to lookup.
	 * @param checkedOnly Should only selected check boxes be processed?
	 * @return A Vector (never {@code null}) containing all message digest files for the specified file.
	 * @see #hasDigestFilePerTarget(java.io.File, boolean)
	 */
	public static Vector getDigestFilesPerTarget (final Configuration configuration, final File file, final boolean checkedOnly)
		{
		// Same as the instance method, with suffixes from a configuration in the bare-key form
		// produced by getConfiguration.
		Vector digestFiles = new Vector(0);
		File fi;
		
		// Get extensions
		Vector suffixes = getAllExtensions(configuration, checkedOnly);
		for (Object suffix : suffixes)
			{
			String suf = (String) suffix;
			fi = new File(file.toString() + "." + suf);
			if (fi.isFile() && fi.exists())
				digestFiles.addElement(fi);
			} // End for (suffixes)
		
		// Release Vector
		suffixes.removeAllElements();
		
		return digestFiles;
		} // End getDigestFilesPerTarget()
	
	/**
	 * Returns all existing message digest URLs for the specified URL.
	 * 
	 * @param url The URL to lookup.
	 * @param checkedOnly Should only selected check boxes be processed?
	 * @return A Vector (can be empty) containing all message digest URLs for the specified URL.
	 * @see #getDigestURLCandidatesPerTarget(Configuration, FileObject, boolean)
	 */
	public Vector getDigestURLCandidatesPerTarget (final FileObject url, final boolean checkedOnly)
		{
		// Each candidate is the target's URL string plus "." and the suffix, resolved through the
		// network VFS manager. Only existing files are kept. A candidate whose resolution or
		// lookup throws is skipped, and the remaining suffixes are still tried.
		Vector digestURLs = new Vector(0);
		FileObject fo;
		
		// Get extensions
		Vector suffixes = this.getAllExtensions(checkedOnly);
		for (Object suffix : suffixes)
			{
			String suf = (String) suffix;
			try
				{
				fo = VFSLibSettings.getManagerNetwork().resolveFile(url.toString() + "." + suf);
				if (VFSUtils.isFile(fo, false) && fo.exists())
					digestURLs.addElement(fo);
				} // End try
			catch (Exception exception)
				{
				// Ignore
				} // End catch
			} // End for (suffixes)
		
		// Release Vector
		suffixes.removeAllElements();
		
		return digestURLs;
		} // End getDigestURLCandidatesPerTarget()
	
	/**
	 * Returns all message digest URL candidates for the specified target URL without checking their existence.
	 * This version works with a specific configuration.
	 * 
	 * @param configuration The configuration to use.
	 * @param url The url to lookup.
	 * @param checkedOnly Should only selected check boxes be processed?
	 * @return A Vector (can be empty) containing all message digest URLs for the specified candidate URL.
	 * @see #getDigestURLCandidatesPerTarget(FileObject, boolean)
	 */
	public static Vector getDigestURLCandidatesPerTarget (final Configuration configuration, final FileObject url, final boolean checkedOnly)
		{
		// There is no existence check here: every resolvable candidate is returned, one per
		// suffix. An exception from the manager or from a resolve ends the loop and keeps the
		// candidates resolved before it. The finally block clears the suffix Vector in either
		// case.
		Vector digestURLs = new Vector(0);

		// Get extensions
		Vector suffixes = getAllExtensions(configuration, checkedOnly);
		try
			{
			FileObject fo;
			VFSFileSystemManager vfsManager = VFSLibSettings.getManagerNetwork();
			
			for (Object suffix : suffixes)
				{
				String suf = (String) suffix;
				fo = vfsManager.resolveFile(url.toString() + "." + suf);
				digestURLs.addElement(fo);
				} // End for (suffixes)
			} // End try
		catch (Exception exception)
			{
			// Ignore this
			} // End catch
		finally
			{
			// Release Vector
			suffixes.removeAllElements();
			} // End finally
		
		return digestURLs;
		} // End getDigestURLCandidatesPerTarget()
	
	/**
	 * Takes a set of selected files and replaces each target file by the message digest files found for it. Message digest files and
	 * entries that are no files are kept. Duplicates are removed.
	 * 
	 * @param originalSelection The original selection to process.
	 * @return A new selection.
	 */
	public File[] compensateFileSelection (final File[] originalSelection)
		{
		// Regular files that are not digest files are replaced by the digest files beside them,
		// and the target itself is dropped. With s a configured suffix, the selection [a.txt, b.s,
		// dir], where a.txt.s exists, gives [a.txt.s, b.s, dir]. A target without any digest file
		// vanishes from the result. Order of first appearance is kept, and contains compares File
		// objects by path, so a file reached twice appears once.
		Vector externalList = new Vector(0);
		File[] resultFiles;
		Vector computedDigestFiles;
		
		// Walk through the specified selected list, add associated files per selected file
		for (File originalSelectedFile : originalSelection)
			{
			// Do we have a message digest file? It could already be a message digest file.
			if (originalSelectedFile.isFile() && !this.isDigesterFile(originalSelectedFile, false))
				{
				// Obtain associated files for the non-digest file (there could be a XML digest file and more than one source digest file)
				computedDigestFiles = this.getDigestFilesPerTarget(originalSelectedFile, false);
				for (Object computedDigestFile : computedDigestFiles)
					{
					File computedFile = (File) computedDigestFile;
					if (!externalList.contains(computedFile))
						externalList.addElement(computedFile);
					} // End for (computedDigestFiles)
				
				// Release Vector
				computedDigestFiles.removeAllElements();
				} // End if
			else // This is directly a message digest file
				{
				if (!externalList.contains(originalSelectedFile))
					externalList.addElement(originalSelectedFile);
				} // End else
			} // End for (originalSelection)
		
		// Put the collected files in resultFiles
		int size = externalList.size();
		resultFiles = new File[size];
		
		for (int i = 0; i < size; i++)
			resultFiles[i] = (File) externalList.elementAt(i);
		
		// Release Vector
		externalList.removeAllElements();
		
		// Return
		return resultFiles;
		} // End compensateFileSelection()
	
	/**
	 * Takes a set of selected files and replaces each target file by the message digest files found for it. Message digest files and
	 * entries that are no files are kept. Duplicates are removed.
	 * This version does not operate on the current configuration but on the specified one.
	 * 
	 * @param originalSelection The original selection to process.
	 * @param configuration The configuration to use.
	 * @return A new selection.
	 */
	public static File[] compensateFileSelection (final File[] originalSelection, final Configuration configuration)
		{
		// Suffixes are computed once for the whole selection. The digest test is
		// isDigesterFile(String, Vector), which matches the end of the absolute path instead of
		// comparing the extension.
		Vector externalList = new Vector(0);
		File[] resultFiles;
		Vector computedDigestFiles;
		
		// Build list of extensions to consider as digest files
		Vector suffixes = CheckOptionsWindow.getAllExtensions(configuration, false);
		
		// Walk through the specified selected list, add associated files per selected file
		for (File originalSelectedFile : originalSelection)
			{
			// Do we have a message digest file? It could already be a message digest file.
			if (originalSelectedFile.isFile() && !CheckOptionsWindow.isDigesterFile(originalSelectedFile.getAbsolutePath(), suffixes))
				{
				// Obtain associated files for the non-digest file (there could be a XML digest file and more than one source digest file)
				computedDigestFiles = CheckOptionsWindow.getDigestFilesPerTarget(configuration, originalSelectedFile, false);
				for (Object computedDigestFile : computedDigestFiles)
					{
					File computedFile = (File) computedDigestFile;
					if (!externalList.contains(computedFile))
						externalList.addElement(computedFile);
					} // End for (computedDigestFiles)
				
				// Release Vector
				computedDigestFiles.removeAllElements();
				} // End if
			else // This is directly a message digest file
				{
				if (!externalList.contains(originalSelectedFile))
					externalList.addElement(originalSelectedFile);
				} // End else
			} // End for (originalSelection)
		
		// Put the collected files in resultFiles
		int size = externalList.size();
		resultFiles = new File[size];
		
		for (int i = 0; i < size; i++)
			resultFiles[i] = (File) externalList.elementAt(i);
		
		// Release Vector
		externalList.removeAllElements();
		
		// Return
		return resultFiles;
		} // End compensateFileSelection()
	
	/**
	 * Takes a set of selected URLs and enriches it with the message digest URLs found for each target URL. Duplicates are removed and
	 * URLs causing errors are skipped.
	 * 
	 * @param originalSelection The original selection to process.
	 * @return A new selection.
	 */
	public FileObject[] compensateURLSelection (final FileObject[] originalSelection)
		{
		// Unlike compensateFileSelection, the target URL is kept and its existing digest URLs
		// follow it. With s a configured suffix, [u] with u.s present gives [u, u.s]. Digest URLs
		// are kept as they are. Objects that isDigesterURL rejects, such as directories, are
		// treated as targets too. An exception skips the rest of that entry, but what was already
		// added for it stays.
		Vector externalList = new Vector(0);
		FileObject[] resultFiles;
		Vector computedDigestURLs;
		
		// Walk through the specified selected list, add associated URLs per selected URL
		for (FileObject originalSelectedURL : originalSelection)
			{
			try
				{
				// Do we have a message digest file/URL?
				if (!this.isDigesterURL(originalSelectedURL, false))
					{
					// Add original URL
					if (!externalList.contains(originalSelectedURL))
						externalList.addElement(originalSelectedURL);
					
					// Obtain associated URLs for the non-digest URL (there could be a XML digest file and more than one source digest file)
					computedDigestURLs = this.getDigestURLCandidatesPerTarget(originalSelectedURL, false);
					for (Object computedDigestURL : computedDigestURLs)
						{
						FileObject computedURL = (FileObject) computedDigestURL;
						if (!externalList.contains(computedURL))
							externalList.addElement(computedURL);
						} // End for (computedDigestURLs)
					
					// Release Vector
					computedDigestURLs.removeAllElements();
					} // End if
				else // This is directly a message digest file
					{
					if (!externalList.contains(originalSelectedURL))
						externalList.addElement(originalSelectedURL);
					} // End else
				} // End try
			catch (Exception exception) // Some error
				{
				// Skip this URL
				} // End catch
			} // End for (originalSelection)
		
		// Put the collected URLs in resultFiles
		int size = externalList.size();
		resultFiles = new FileObject[size];
		
		for (int i = 0; i < size; i++)
			resultFiles[i] = (FileObject) externalList.elementAt(i);
		
		// Release Vector
		externalList.removeAllElements();
		
		// Return
		return resultFiles;
		} // End compensateURLSelection()
	
	/**
	 * Takes a set of selected URLs and enriches it with the message digest URL candidates for each target URL. Only URLs that are
	 * files are kept. Duplicates are removed and URLs causing errors are skipped.
	 * This version works with a specific configuration.
	 * 
	 * @param configuration The configuration to use.
	 * @param originalSelection The original selection to process.
	 * @return A new selection.
	 */
	public static FileObject[] compensateURLSelection (final Configuration configuration, final FileObject[] originalSelection)
		{
		// Only VFS files are considered, and other objects are dropped. Candidate URLs are added
		// without an existence check, because the Configuration-based
		// getDigestURLCandidatesPerTarget does not check existence.
		Vector externalList = new Vector(0);
		FileObject[] resultFiles;
		Vector computedDigestURLs;
		
		// Walk through the specified selected list, add associated URLs per selected URL
		for (FileObject originalSelectedURL : originalSelection)
			{
			try
				{
				// Only files are considered
				if (VFSUtils.isFile(originalSelectedURL, false))
					{
					// Do we have a message digest file/URL?
					if (!isDigesterURL(configuration, originalSelectedURL, false))
						{
						// Add original URL
						if (!externalList.contains(originalSelectedURL))
							externalList.addElement(originalSelectedURL);
						
						// Obtain associated URLs for the non-digest URL (there could be a XML digest file and more than one source digest file)
						computedDigestURLs = CheckOptionsWindow.getDigestURLCandidatesPerTarget(configuration, originalSelectedURL, false);
						for (Object computedDigestURL : computedDigestURLs)
							{
							FileObject computedURL = (FileObject) computedDigestURL;
							if (!externalList.contains(computedURL))
								externalList.addElement(computedURL);
							} // End for (computedDigestURLs)
						
						// Release Vector
						computedDigestURLs.removeAllElements();
						} // End if
					else // This is directly a message digest file
						{
						if (!externalList.contains(originalSelectedURL))
							externalList.addElement(originalSelectedURL);
						} // End else
					} // End if (isFile)
				} // End try
			catch (Exception exception) // Some error
				{
				// Skip this URL
				} // End catch
			} // End for (originalSelection)
		
		// Put the collected URLs in resultFiles
		int size = externalList.size();
		resultFiles = new FileObject[size];
		
		for (int i = 0; i < size; i++)
			resultFiles[i] = (FileObject) externalList.elementAt(i);
		
		// Release Vector
		externalList.removeAllElements();
		
		// Return
		return resultFiles;
		} // End compensateURLSelection()
	
	/**
	 * Returns all message digest file suffixes combined in a Vector.
	 * 
	 * @param checkedOnly Should only selected check boxes be processed?
	 * @return A Vector (can be empty) containing all message digest file suffixes.
	 * @see #getAllExtensions(Configuration, boolean)
	 */
	public Vector getAllExtensions (final boolean checkedOnly)
		{
		// This is a flat list of the suffixes of all sixteen fields, in field order, lowercased,
		// with duplicates kept. 16 is only a starting capacity, since one field can hold several
		// suffixes: ".sha .sha1" adds two entries.
		Vector extensions = new Vector(16);
		
		addSuffixes(this.checkBoxXMLExtension_I18N, this.textFieldXMLExtension_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxPGPExtension_I18N, this.textFieldPGPExtension_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxMD2_I18N, this.textFieldMD2_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxMD4_I18N, this.textFieldMD4_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxMD5_I18N, this.textFieldMD5_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxRIPEMD128_I18N, this.textFieldRIPEMD128_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxRIPEMD160_I18N, this.textFieldRIPEMD160_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxRIPEMD256_I18N, this.textFieldRIPEMD256_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxRIPEMD320_I18N, this.textFieldRIPEMD320_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxSHA1_I18N, this.textFieldSHA1_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxSHA224_I18N, this.textFieldSHA224_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxSHA256_I18N, this.textFieldSHA256_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxSHA384_I18N, this.textFieldSHA384_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxSHA512_I18N, this.textFieldSHA512_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxTiger_I18N, this.textFieldTiger_I18N, extensions, checkedOnly);
		addSuffixes(this.checkBoxWhirlpool_I18N, this.textFieldWhirlpool_I18N, extensions, checkedOnly);
		
		return extensions;
		} // End getAllExtensions()
	
	/**
	 * Returns all message digest file suffixes combined in a Vector.
	 * This version takes a specified configuration.
	 * 
	 * @param configuration The configuration to apply.
	 * @param checkedOnly Should only selected check boxes be processed?
	 * @return A Vector (can be empty) containing all message digest file suffixes.
	 * @see #getAllExtensions(boolean) 
	 */
	public static Vector getAllExtensions (final Configuration configuration, final boolean checkedOnly)
		{
		// Reads the bare keys written by either getConfiguration method.
		Vector extensions = new Vector(16);
		
		addSuffixes(configuration.getBoolean("checkBoxXMLExtension"),
				(String) configuration.getObject("textFieldXMLExtension", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxPGPExtension"),
				(String) configuration.getObject("textFieldPGPExtension", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxMD2"), (String) configuration.getObject("textFieldMD2", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxMD4"), (String) configuration.getObject("textFieldMD4", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxMD5"), (String) configuration.getObject("textFieldMD5", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxRIPEMD128"),
				(String) configuration.getObject("textFieldRIPEMD128", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxRIPEMD160"),
				(String) configuration.getObject("textFieldRIPEMD160", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxRIPEMD256"),
				(String) configuration.getObject("textFieldRIPEMD256", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxRIPEMD320"),
				(String) configuration.getObject("textFieldRIPEMD320", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxSHA1"), (String) configuration.getObject("textFieldSHA1", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxSHA224"), (String) configuration.getObject("textFieldSHA224", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxSHA256"), (String) configuration.getObject("textFieldSHA256", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxSHA384"), (String) configuration.getObject("textFieldSHA384", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxSHA512"), (String) configuration.getObject("textFieldSHA512", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxTiger"), (String) configuration.getObject("textFieldTiger", String.class), extensions, checkedOnly);
		addSuffixes(configuration.getBoolean("checkBoxWhirlpool"), (String) configuration.getObject("textFieldWhirlpool", String.class), extensions, checkedOnly);
		
		return extensions;
		} // End getAllExtensions()
	
	/**
	 * Returns true if the specified filename ends with one of the specified extensions.
	 * Note that it is not adjusted for upper/lower-case.
	 * 
	 * @param lowerCaseFilename The filename that is considered digester file if its suffixes are among the specified "Vector".
	 * @param extensions The Vector of already determined extensions from {@link #getAllExtensions(boolean)} or
	 * {@link #getAllExtensions(Configuration, boolean)}.
	 * @return {@code true} if the specified filename is determined to be a digester file.
	 */
	public static boolean isDigesterFile (final String lowerCaseFilename, final Vector extensions)
		{
		// Check filename
		for (Object suffix : extensions)
			{
			String suffixString = (String) suffix;
			// An empty suffix would match every file name, since endsWith with an empty argument
			// is always true. Such pieces come from splitting suffix text on single blanks or
			// tabs: ".sha  .sha1".split("[ \t]") yields ".sha", an empty piece and ".sha1".
			// addSuffixes keeps every piece.
			if (!suffixString.isEmpty())	// Safeguard
				{
				if (lowerCaseFilename.endsWith(suffixString))
					return true;
				} // End if
			} // End for
		
		// No valid message digest file
		return false;
		} // End isDigesterFile()
	
	/**
	 * Returns the digest algorithm for the specified filename or {@code null} if the filename is not an established message digest name.
	 * 
	 * @param filename The filename that is considered a standard digester file if its suffixes are among the suffixes of the
	 * configured message digest files.
	 * @param configuration The configuration to use.
	 * @return The digest algorithm or {@code null} if not found.
	 */
	public static String getAlgorithm (final String filename, final Configuration configuration)
		{
		// Determine the lower-case name
		String name = FileUtils.getFileName(filename);
		// The first field whose suffixes accept the lowercased name wins, in the order listed, so
		// if two fields share a suffix the earlier algorithm is returned. The third argument of
		// each getObject call is that field's initial form text. XML and PGP suffixes are not
		// tested here, so their file names give null.
		if (name != null)
			{
			String lowerCaseFilename = name.toLowerCase();
			
			// Check filename
			if (DigestChecker.accept((String) configuration.getObject("textFieldMD2", String.class, ".md2"), lowerCaseFilename))
				return "MD2";
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldMD4", String.class, ".md4"), lowerCaseFilename))
				return "MD4";
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldMD5", String.class, ".md5"), lowerCaseFilename))
				return "MD5";
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldRIPEMD128", String.class, ".rip128"), lowerCaseFilename))
				return "RIPEMD128";
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldRIPEMD160", String.class, ".rip160"), lowerCaseFilename))
				return "RIPEMD160";
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldRIPEMD256", String.class, ".rip256"), lowerCaseFilename))
				return "RIPEMD256";
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldRIPEMD320", String.class, ".rip320"), lowerCaseFilename))
				return "RIPEMD320";
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldSHA1", String.class, ".sha .sha1"), lowerCaseFilename))
				return "SHA-1";
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldSHA224", String.class, ".sha224"), lowerCaseFilename))
				return "SHA-224";
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldSHA256", String.class, ".sha256"), lowerCaseFilename))
				return "SHA-256";
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldSHA384", String.class, ".sha384"), lowerCaseFilename))
				return "SHA-384";
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldSHA512", String.class, ".sha512"), lowerCaseFilename))
				return "SHA-512";
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldTiger", String.class, ".tiger"), lowerCaseFilename))
				return "Tiger";
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldWhirlpool", String.class, ".wpool"), lowerCaseFilename))
				return "Whirlpool";
			} // End if
		
		// No valid message digest file
		return null;
		} // End getAlgorithm()
	
	/**
	 * Returns a Digester file type according to the file extension.
	 * 
	 * @param filename The filename that is considered a Digester file if its suffixes are among the suffixes of the
	 * configured message digest files.
	 * @param configuration The configuration to apply.
	 * @return 1 for Digester XML files, 3 for OpenPGP signature files, 2 for single message digest files or 100 otherwise.
	 */
	public static int getFileType (final String filename, final Configuration configuration)
		{
		// Determine the lower-case name
		String name = FileUtils.getFileName(filename);
		// Order decides the result: XML suffixes first, then PGP, then the algorithm fields. A
		// name that matches both an XML and an algorithm suffix is type 1. If
		// FileNames.getFileName gives null, the result is 100.
		if (name != null)
			{
			String lowerCaseFilename = name.toLowerCase();
			
			// Check filename
			if (DigestChecker.accept((String) configuration.getObject("textFieldXMLExtension", String.class, ".digest"), lowerCaseFilename))
				return 1;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldPGPExtension", String.class, ".asc .sig"), lowerCaseFilename))
				return 3;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldMD2", String.class, ".md2"), lowerCaseFilename))
				return 2;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldMD4", String.class, ".md4"), lowerCaseFilename))
				return 2;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldMD5", String.class, ".md5"), lowerCaseFilename))
				return 2;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldRIPEMD128", String.class, ".rip128"), lowerCaseFilename))
				return 2;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldRIPEMD160", String.class, ".rip160"), lowerCaseFilename))
				return 2;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldRIPEMD256", String.class, ".rip256"), lowerCaseFilename))
				return 2;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldRIPEMD320", String.class, ".rip320"), lowerCaseFilename))
				return 2;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldSHA1", String.class, ".sha .sha1"), lowerCaseFilename))
				return 2;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldSHA224", String.class, ".sha224"), lowerCaseFilename))
				return 2;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldSHA256", String.class, ".sha256"), lowerCaseFilename))
				return 2;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldSHA384", String.class, ".sha384"), lowerCaseFilename))
				return 2;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldSHA512", String.class, ".sha512"), lowerCaseFilename))
				return 2;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldTiger", String.class, ".tiger"), lowerCaseFilename))
				return 2;
			
			if (DigestChecker.accept((String) configuration.getObject("textFieldWhirlpool", String.class, ".wpool"), lowerCaseFilename))
				return 2;
			} // End if
		
		// No valid message digest file
		return 100;
		} // End getFileType()
	
	/**
	 * Adds extensions contained in the current text field content to an existing Vector.
	 * 
	 * @param extensionCheckBox The checkbox of the current tab.
	 * @param extensionTextField The text field of the current tab.
	 * @param extensions The Vector to expand (will be modified).
	 * @param checkedOnly Should only selected check boxes be processed?
	 */
	private static void addSuffixes (final JCheckBox extensionCheckBox, final JTextField extensionTextField, final Vector extensions,
			final boolean checkedOnly)
		{
		// Is this suffix set appropriate?
		if (!checkedOnly || extensionCheckBox.isSelected())
			{
			// Process this
			String[] suffixArray = extensionTextField.getText().split("[ \t]");
			// Every piece of the split is passed through getExtension and added, including those
			// from doubled separators. Callers that match names have to tolerate empty entries.
			for (String suffix : suffixArray)
				extensions.addElement(FileUtils.getExtension(suffix).toLowerCase());
			} // End if
		} // End addSuffixes()
	
	/**
	 * Adds extensions contained in the specified text field content to an existing Vector.
	 * 
	 * @param extensionCheckBoxSelected Is the checkbox for the specified extensions selected?
	 * @param extensionTextFieldText The string (text field) containing the extensions separated by blanks.
	 * @param extensions The Vector to expand (will be modified).
	 * @param checkedOnly Should only selected check boxes be processed?
	 */
	private static void addSuffixes (final boolean extensionCheckBoxSelected, final String extensionTextFieldText, final Vector extensions,
			final boolean checkedOnly)
		{
		// Is this suffix set appropriate?
		if (!checkedOnly || extensionCheckBoxSelected)
			{
			// Process this
			String[] suffixArray = extensionTextFieldText.split("[ \t]");
			for (String suffix : suffixArray)
				extensions.addElement(FileUtils.getExtension(suffix).toLowerCase());
			} // End if
		} // End addSuffixes()
	
	/**
	 * Loads the specified component properties.
	 * 
	 * @param keyPrefix The key prefix to use.
	 * @param configuration The Configuration for properties to be retrieved
	 */
	@Override
	public void configureUnit (final String keyPrefix, final Configuration configuration)
		{
		// Load docking manager related properties
		DockingUtils.configure(keyPrefix, configuration, this);
		
		// Load component properties
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.tabbedPane, "tabbedPane");
        
        // The names must equal those in storeUnit, or a stored value is written under one key and
        // looked up under another. Docking properties are loaded first, then the selected tab,
        // then each option.
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxXMLExtension_I18N, "checkBoxXMLExtension");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxPGPExtension_I18N, "checkBoxPGPExtension");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxMD2_I18N, "checkBoxMD2");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxMD4_I18N, "checkBoxMD4");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxMD5_I18N, "checkBoxMD5");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxRIPEMD128_I18N, "checkBoxRIPEMD128");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxRIPEMD160_I18N, "checkBoxRIPEMD160");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxRIPEMD256_I18N, "checkBoxRIPEMD256");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxRIPEMD320_I18N, "checkBoxRIPEMD320");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxSHA1_I18N, "checkBoxSHA1");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxSHA224_I18N, "checkBoxSHA224");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxSHA256_I18N, "checkBoxSHA256");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxSHA384_I18N, "checkBoxSHA384");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxSHA512_I18N, "checkBoxSHA512");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxTiger_I18N, "checkBoxTiger");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxWhirlpool_I18N, "checkBoxWhirlpool");
        
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldXMLExtension_I18N, "textFieldXMLExtension");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldPGPExtension_I18N, "textFieldPGPExtension");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldMD2_I18N, "textFieldMD2");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldMD4_I18N, "textFieldMD4");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldMD5_I18N, "textFieldMD5");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldRIPEMD128_I18N, "textFieldRIPEMD128");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldRIPEMD160_I18N, "textFieldRIPEMD160");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldRIPEMD256_I18N, "textFieldRIPEMD256");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldRIPEMD320_I18N, "textFieldRIPEMD320");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldSHA1_I18N, "textFieldSHA1");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldSHA224_I18N, "textFieldSHA224");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldSHA256_I18N, "textFieldSHA256");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldSHA384_I18N, "textFieldSHA384");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldSHA512_I18N, "textFieldSHA512");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldTiger_I18N, "textFieldTiger");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldWhirlpool_I18N, "textFieldWhirlpool");
        
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxGNUTarget_I18N, "checkBoxGNUTarget");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxBSDTarget_I18N, "checkBoxBSDTarget");
        
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxXMLPGP_I18N, "checkBoxXMLPGP");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxIntermediates_I18N, "checkBoxIntermediates");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxMismatch_I18N, "checkBoxMismatch");
        
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.radioButtonPGPKeyAsk_I18N, "radioButtonPGPKeyAsk");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.radioButtonPGPKeyIgnore_I18N, "radioButtonPGPKeyIgnore");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.radioButtonPGPKeyDownload_I18N, "radioButtonPGPKeyDownload");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxPGPKeyInstall_I18N, "checkBoxPGPKeyInstall");
        
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldInclude_I18N, "textFieldInclude");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.textFieldIgnore_I18N, "textFieldIgnore");
        
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxSubdirs_I18N, "checkBoxSubdirs");
        ConfigurableUnitUtils.configureComponent(keyPrefix, configuration, this.checkBoxVerbose_I18N, "checkBoxVerbose");
		} // End configureUnit()
	
	/**
	 * Saves the specified component properties.
	 * 
	 * @param keyPrefix The key prefix to use.
	 * @param configuration The configuration where properties will be saved.
	 */
	@Override
	public void storeUnit (final String keyPrefix, final Configuration configuration)
		{
		// Store docking manager related properties
		DockingUtils.store(keyPrefix, configuration, this);
		
		// Store component properties
		ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.tabbedPane, "tabbedPane");
        
        // These are the same components and names as configureUnit, and the static
        // getConfiguration reads the same entries back with keyPrefix. A new option therefore
        // needs an entry in storeUnit, in configureUnit, in both getConfiguration methods and, for
        // a suffix field, in the extension and type lookups.
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxXMLExtension_I18N, "checkBoxXMLExtension");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxPGPExtension_I18N, "checkBoxPGPExtension");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxMD2_I18N, "checkBoxMD2");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxMD4_I18N, "checkBoxMD4");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxMD5_I18N, "checkBoxMD5");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxRIPEMD128_I18N, "checkBoxRIPEMD128");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxRIPEMD160_I18N, "checkBoxRIPEMD160");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxRIPEMD256_I18N, "checkBoxRIPEMD256");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxRIPEMD320_I18N, "checkBoxRIPEMD320");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxSHA1_I18N, "checkBoxSHA1");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxSHA224_I18N, "checkBoxSHA224");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxSHA256_I18N, "checkBoxSHA256");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxSHA384_I18N, "checkBoxSHA384");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxSHA512_I18N, "checkBoxSHA512");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxTiger_I18N, "checkBoxTiger");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxWhirlpool_I18N, "checkBoxWhirlpool");
        
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldXMLExtension_I18N, "textFieldXMLExtension");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldPGPExtension_I18N, "textFieldPGPExtension");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldMD2_I18N, "textFieldMD2");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldMD4_I18N, "textFieldMD4");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldMD5_I18N, "textFieldMD5");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldRIPEMD128_I18N, "textFieldRIPEMD128");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldRIPEMD160_I18N, "textFieldRIPEMD160");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldRIPEMD256_I18N, "textFieldRIPEMD256");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldRIPEMD320_I18N, "textFieldRIPEMD320");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldSHA1_I18N, "textFieldSHA1");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldSHA224_I18N, "textFieldSHA224");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldSHA256_I18N, "textFieldSHA256");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldSHA384_I18N, "textFieldSHA384");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldSHA512_I18N, "textFieldSHA512");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldTiger_I18N, "textFieldTiger");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldWhirlpool_I18N, "textFieldWhirlpool");
        
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxGNUTarget_I18N, "checkBoxGNUTarget");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxBSDTarget_I18N, "checkBoxBSDTarget");
        
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxXMLPGP_I18N, "checkBoxXMLPGP");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxIntermediates_I18N, "checkBoxIntermediates");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxMismatch_I18N, "checkBoxMismatch");
        
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.radioButtonPGPKeyAsk_I18N, "radioButtonPGPKeyAsk");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.radioButtonPGPKeyIgnore_I18N, "radioButtonPGPKeyIgnore");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.radioButtonPGPKeyDownload_I18N, "radioButtonPGPKeyDownload");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxPGPKeyInstall_I18N, "checkBoxPGPKeyInstall");
        
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldInclude_I18N, "textFieldInclude");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.textFieldIgnore_I18N, "textFieldIgnore");
        
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxSubdirs_I18N, "checkBoxSubdirs");
        ConfigurableUnitUtils.storeComponent(keyPrefix, configuration, this.checkBoxVerbose_I18N, "checkBoxVerbose");
		} // End storeUnit()
	
	/**
	 * Notifies the object being registered with the application context.
	 * 
	 * @param applicationContext Context to use.
	 * @param id The unique ID of this object.
	 */
	@Override
	public void unitRegistered (final ApplicationContext applicationContext, final String id)
		{
		// Nothing to do
		} // End unitRegistered()
	
	/**
	 * Notifies the object being unregistered from the application context.
	 * 
	 * @param applicationContext Context to use.
	 * @param id The unique ID of this object.
	 */
	@Override
	public void unitUnregistered (final ApplicationContext applicationContext, final String id)
		{
		// Nothing to do
		} // End unitUnregistered()
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        // Generated form code. The order of the addTab calls fixes the tab indexes the constructor
        // localizes. Texts set here are the defaults before localization and before configureUnit
        // loads stored states. The selected states set here match the useDefaults values in
        // getConfiguration(String, Configuration, boolean).
        javax.swing.JPanel panel7 = new javax.swing.JPanel();
        tabbedPane = new javax.swing.JTabbedPane();
        javax.swing.JScrollPane tabExtensions = new javax.swing.JScrollPane();
        javax.swing.JPanel panel1 = new javax.swing.JPanel();
        panelExtensionsTitled = new javax.swing.JPanel();
        panelExtensions = new javax.swing.JPanel();
        checkBoxXMLExtension_I18N = new javax.swing.JCheckBox();
        textFieldXMLExtension_I18N = new javax.swing.JTextField();
        checkBoxPGPExtension_I18N = new javax.swing.JCheckBox();
        textFieldPGPExtension_I18N = new javax.swing.JTextField();
        checkBoxMD2_I18N = new javax.swing.JCheckBox();
        textFieldMD2_I18N = new javax.swing.JTextField();
        checkBoxMD4_I18N = new javax.swing.JCheckBox();
        textFieldMD4_I18N = new javax.swing.JTextField();
        checkBoxMD5_I18N = new javax.swing.JCheckBox();
        textFieldMD5_I18N = new javax.swing.JTextField();
        checkBoxRIPEMD128_I18N = new javax.swing.JCheckBox();
        textFieldRIPEMD128_I18N = new javax.swing.JTextField();
        checkBoxRIPEMD160_I18N = new javax.swing.JCheckBox();
        textFieldRIPEMD160_I18N = new javax.swing.JTextField();
        checkBoxRIPEMD256_I18N = new javax.swing.JCheckBox();
        textFieldRIPEMD256_I18N = new javax.swing.JTextField();
        checkBoxRIPEMD320_I18N = new javax.swing.JCheckBox();
        textFieldRIPEMD320_I18N = new javax.swing.JTextField();
        checkBoxSHA1_I18N = new javax.swing.JCheckBox();
        textFieldSHA1_I18N = new javax.swing.JTextField();
        checkBoxSHA224_I18N = new javax.swing.JCheckBox();
        textFieldSHA224_I18N = new javax.swing.JTextField();
        checkBoxSHA256_I18N = new javax.swing.JCheckBox();
        textFieldSHA256_I18N = new javax.swing.JTextField();
        checkBoxSHA384_I18N = new javax.swing.JCheckBox();
        textFieldSHA384_I18N = new javax.swing.JTextField();
        checkBoxSHA512_I18N = new javax.swing.JCheckBox();
        textFieldSHA512_I18N = new javax.swing.JTextField();
        checkBoxTiger_I18N = new javax.swing.JCheckBox();
        textFieldTiger_I18N = new javax.swing.JTextField();
        checkBoxWhirlpool_I18N = new javax.swing.JCheckBox();
        textFieldWhirlpool_I18N = new javax.swing.JTextField();
        tabOptions = new javax.swing.JScrollPane();
        panelOptions = new javax.swing.JPanel();
        panelCheckOptionsTitled = new javax.swing.JPanel();
        panelCheckOptions = new javax.swing.JPanel();
        checkBoxGNUTarget_I18N = new javax.swing.JCheckBox();
        checkBoxBSDTarget_I18N = new javax.swing.JCheckBox();
        checkBoxXMLPGP_I18N = new javax.swing.JCheckBox();
        checkBoxIntermediates_I18N = new javax.swing.JCheckBox();
        checkBoxMismatch_I18N = new javax.swing.JCheckBox();
        panelPGPTitled = new javax.swing.JPanel();
        panelMisc2 = new javax.swing.JPanel();
        labelPGPDownload_I18N = new javax.swing.JLabel();
        radioButtonPGPKeyAsk_I18N = new javax.swing.JRadioButton();
        radioButtonPGPKeyIgnore_I18N = new javax.swing.JRadioButton();
        radioButtonPGPKeyDownload_I18N = new javax.swing.JRadioButton();
        checkBoxPGPKeyInstall_I18N = new javax.swing.JCheckBox();
        panelMiscTitled = new javax.swing.JPanel();
        panelMisc = new javax.swing.JPanel();
        labelInclude_I18N = new javax.swing.JLabel();
        textFieldInclude_I18N = new javax.swing.JTextField();
        javax.swing.JToolBar toolBar2 = new javax.swing.JToolBar();
        buttonHelp = new javax.swing.JButton();
        labelIgnore_I18N = new javax.swing.JLabel();
        textFieldIgnore_I18N = new javax.swing.JTextField();
        javax.swing.JToolBar toolBar3 = new javax.swing.JToolBar();
        buttonHelp2 = new javax.swing.JButton();
        checkBoxSubdirs_I18N = new javax.swing.JCheckBox();
        checkBoxVerbose_I18N = new javax.swing.JCheckBox();
        javax.swing.JPanel panel5 = new javax.swing.JPanel();
        buttonCheck_I18N = new javax.swing.JButton();
        javax.swing.JToolBar toolBar = new javax.swing.JToolBar();
        buttonCLIArgs_I18N = new javax.swing.JButton();
        buttonAnt_I18N = new javax.swing.JButton();

        setBorder(new javax.swing.border.EtchedBorder());
        setName("this"); // NOI18N
        setLayout(new java.awt.BorderLayout(0, 4));

        panel7.setBorder(javax.swing.BorderFactory.createEmptyBorder());
        panel7.setName("panel7"); // NOI18N
        panel7.setLayout(new java.awt.BorderLayout());
        add(panel7, java.awt.BorderLayout.NORTH);

        tabbedPane.setName("tabbedPane"); // NOI18N

        tabExtensions.setName("tabExtensions"); // NOI18N

        panel1.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
        panel1.setName("panel1"); // NOI18N
        panel1.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.PREFERRED}}));

        panelExtensionsTitled.setBorder(new javax.swing.border.TitledBorder("Algorithms / Formats"));
        panelExtensionsTitled.setName("panelExtensionsTitled"); // NOI18N
        panelExtensionsTitled.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.PREFERRED}}));

        panelExtensions.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 5, 5, 5)));
        panelExtensions.setName("panelExtensions"); // NOI18N
        // Sixteen rows, numbered 0 to 15, one per pair of suffix check box and text field; a new
        // suffix field needs a new row here.
        panelExtensions.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED}}));
        ((info.clearthought.layout.TableLayout)panelExtensions.getLayout()).setHGap(5);
        ((info.clearthought.layout.TableLayout)panelExtensions.getLayout()).setVGap(5);

        checkBoxXMLExtension_I18N.setText("Digester XML");
        checkBoxXMLExtension_I18N.setSelected(true);
        checkBoxXMLExtension_I18N.setToolTipText("Recognize Digester XML files for directory-based checking?");
        checkBoxXMLExtension_I18N.setName("checkBoxXMLExtension_I18N"); // NOI18N
        panelExtensions.add(checkBoxXMLExtension_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldXMLExtension_I18N.setColumns(8);
        textFieldXMLExtension_I18N.setText(".digest");
        textFieldXMLExtension_I18N.setToolTipText("<html>\nFile extensions for the digester XML files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>\n");
        textFieldXMLExtension_I18N.setName("textFieldXMLExtension_I18N"); // NOI18N
        panelExtensions.add(textFieldXMLExtension_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxPGPExtension_I18N.setText("OpenPGP signatures");
        checkBoxPGPExtension_I18N.setSelected(true);
        checkBoxPGPExtension_I18N.setToolTipText("Recognize OpenPGP signature files for directory-based checking?");
        checkBoxPGPExtension_I18N.setSelectedIcon(null);
        checkBoxPGPExtension_I18N.setName("checkBoxPGPExtension_I18N"); // NOI18N
        panelExtensions.add(checkBoxPGPExtension_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 1, 0, 1, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldPGPExtension_I18N.setColumns(8);
        textFieldPGPExtension_I18N.setText(".asc .sig");
        textFieldPGPExtension_I18N.setToolTipText("<html>\nFile extensions for the PGP signature files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>\n");
        textFieldPGPExtension_I18N.setName("textFieldPGPExtension_I18N"); // NOI18N
        panelExtensions.add(textFieldPGPExtension_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 1, 1, 1, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxMD2_I18N.setText("MD2");
        checkBoxMD2_I18N.setToolTipText("Recognize MD2 files for directory-based checking?");
        checkBoxMD2_I18N.setName("checkBoxMD2_I18N"); // NOI18N
        panelExtensions.add(checkBoxMD2_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 2, 0, 2, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldMD2_I18N.setColumns(5);
        textFieldMD2_I18N.setText(".md2");
        textFieldMD2_I18N.setToolTipText("<html>\nFile extensions for MD2 message digest files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>");
        textFieldMD2_I18N.setName("textFieldMD2_I18N"); // NOI18N
        panelExtensions.add(textFieldMD2_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 2, 1, 2, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxMD4_I18N.setText("MD4");
        checkBoxMD4_I18N.setToolTipText("Recognize MD4 files for directory-based checking?");
        checkBoxMD4_I18N.setName("checkBoxMD4_I18N"); // NOI18N
        panelExtensions.add(checkBoxMD4_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 3, 0, 3, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldMD4_I18N.setColumns(5);
        textFieldMD4_I18N.setText(".md4");
        textFieldMD4_I18N.setToolTipText("<html>\nFile extensions for MD4 message digest files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>");
        textFieldMD4_I18N.setName("textFieldMD4_I18N"); // NOI18N
        panelExtensions.add(textFieldMD4_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 3, 1, 3, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxMD5_I18N.setText("MD5");
        checkBoxMD5_I18N.setSelected(true);
        checkBoxMD5_I18N.setToolTipText("Recognize MD5 files for directory-based checking?");
        checkBoxMD5_I18N.setName("checkBoxMD5_I18N"); // NOI18N
        panelExtensions.add(checkBoxMD5_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 4, 0, 4, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldMD5_I18N.setColumns(5);
        textFieldMD5_I18N.setText(".md5");
        textFieldMD5_I18N.setToolTipText("<html>\nFile extensions for MD5 message digest files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>");
        textFieldMD5_I18N.setName("textFieldMD5_I18N"); // NOI18N
        panelExtensions.add(textFieldMD5_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 4, 1, 4, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxRIPEMD128_I18N.setText("RIPEMD-128");
        checkBoxRIPEMD128_I18N.setToolTipText("Recognize RIPEMD128 files for directory-based checking?");
        checkBoxRIPEMD128_I18N.setName("checkBoxRIPEMD128_I18N"); // NOI18N
        panelExtensions.add(checkBoxRIPEMD128_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 5, 0, 5, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldRIPEMD128_I18N.setColumns(5);
        textFieldRIPEMD128_I18N.setText(".rip128");
        textFieldRIPEMD128_I18N.setToolTipText("<html>\nFile extensions for RIPEMD128 hash files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>");
        textFieldRIPEMD128_I18N.setName("textFieldRIPEMD128_I18N"); // NOI18N
        panelExtensions.add(textFieldRIPEMD128_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 5, 1, 5, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxRIPEMD160_I18N.setText("RIPEMD-160");
        checkBoxRIPEMD160_I18N.setToolTipText("Recognize RIPEMD160 files for directory-based checking?");
        checkBoxRIPEMD160_I18N.setName("checkBoxRIPEMD160_I18N"); // NOI18N
        panelExtensions.add(checkBoxRIPEMD160_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 6, 0, 6, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldRIPEMD160_I18N.setColumns(5);
        textFieldRIPEMD160_I18N.setText(".rip160");
        textFieldRIPEMD160_I18N.setToolTipText("<html>\nFile extensions for RIPEMD160 hash files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>");
        textFieldRIPEMD160_I18N.setName("textFieldRIPEMD160_I18N"); // NOI18N
        panelExtensions.add(textFieldRIPEMD160_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 6, 1, 6, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxRIPEMD256_I18N.setText("RIPEMD-256");
        checkBoxRIPEMD256_I18N.setToolTipText("Recognize RIPEMD256 files for directory-based checking?");
        checkBoxRIPEMD256_I18N.setName("checkBoxRIPEMD256_I18N"); // NOI18N
        panelExtensions.add(checkBoxRIPEMD256_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 7, 0, 7, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldRIPEMD256_I18N.setColumns(5);
        textFieldRIPEMD256_I18N.setText(".rip256");
        textFieldRIPEMD256_I18N.setToolTipText("<html>\nFile extensions for RIPEMD256 hash files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>");
        textFieldRIPEMD256_I18N.setName("textFieldRIPEMD256_I18N"); // NOI18N
        panelExtensions.add(textFieldRIPEMD256_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 7, 1, 7, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxRIPEMD320_I18N.setText("RIPEMD-320");
        checkBoxRIPEMD320_I18N.setToolTipText("Recognize RIPEMD320 files for directory-based checking?");
        checkBoxRIPEMD320_I18N.setName("checkBoxRIPEMD320_I18N"); // NOI18N
        panelExtensions.add(checkBoxRIPEMD320_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 8, 0, 8, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldRIPEMD320_I18N.setColumns(5);
        textFieldRIPEMD320_I18N.setText(".rip320");
        textFieldRIPEMD320_I18N.setToolTipText("<html>\nFile extensions for RIPEMD320 hash files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>");
        textFieldRIPEMD320_I18N.setName("textFieldRIPEMD320_I18N"); // NOI18N
        panelExtensions.add(textFieldRIPEMD320_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 8, 1, 8, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxSHA1_I18N.setText("SHA-1");
        checkBoxSHA1_I18N.setSelected(true);
        checkBoxSHA1_I18N.setToolTipText("Recognize SHA-1 files for directory-based checking?");
        checkBoxSHA1_I18N.setName("checkBoxSHA1_I18N"); // NOI18N
        panelExtensions.add(checkBoxSHA1_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 9, 0, 9, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldSHA1_I18N.setColumns(5);
        textFieldSHA1_I18N.setText(".sha .sha1");
        textFieldSHA1_I18N.setToolTipText("<html>\nFile extensions for SHA-1 hash files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>");
        textFieldSHA1_I18N.setName("textFieldSHA1_I18N"); // NOI18N
        panelExtensions.add(textFieldSHA1_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 9, 1, 9, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxSHA224_I18N.setText("SHA-224");
        checkBoxSHA224_I18N.setToolTipText("Recognize SHA-224 files for directory-based checking?");
        checkBoxSHA224_I18N.setName("checkBoxSHA224_I18N"); // NOI18N
        panelExtensions.add(checkBoxSHA224_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 10, 0, 10, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldSHA224_I18N.setColumns(5);
        textFieldSHA224_I18N.setText(".sha224");
        textFieldSHA224_I18N.setToolTipText("<html>\nFile extensions for SHA-224 hash files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>");
        textFieldSHA224_I18N.setName("textFieldSHA224_I18N"); // NOI18N
        panelExtensions.add(textFieldSHA224_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 10, 1, 10, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxSHA256_I18N.setText("SHA-256");
        checkBoxSHA256_I18N.setToolTipText("Recognize SHA-256 files for directory-based checking?");
        checkBoxSHA256_I18N.setName("checkBoxSHA256_I18N"); // NOI18N
        panelExtensions.add(checkBoxSHA256_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 11, 0, 11, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldSHA256_I18N.setColumns(5);
        textFieldSHA256_I18N.setText(".sha256");
        textFieldSHA256_I18N.setToolTipText("<html>\nFile extensions for SHA-256 hash files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>");
        textFieldSHA256_I18N.setName("textFieldSHA256_I18N"); // NOI18N
        panelExtensions.add(textFieldSHA256_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 11, 1, 11, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxSHA384_I18N.setText("SHA-384");
        checkBoxSHA384_I18N.setToolTipText("Recognize SHA-384 files for directory-based checking?");
        checkBoxSHA384_I18N.setName("checkBoxSHA384_I18N"); // NOI18N
        panelExtensions.add(checkBoxSHA384_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 12, 0, 12, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldSHA384_I18N.setColumns(5);
        textFieldSHA384_I18N.setText(".sha384");
        textFieldSHA384_I18N.setToolTipText("<html>\nFile extensions for SHA-384 hash files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>");
        textFieldSHA384_I18N.setName("textFieldSHA384_I18N"); // NOI18N
        panelExtensions.add(textFieldSHA384_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 12, 1, 12, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxSHA512_I18N.setText("SHA-512");
        checkBoxSHA512_I18N.setToolTipText("Recognize SHA-512 files for directory-based checking?");
        checkBoxSHA512_I18N.setName("checkBoxSHA512_I18N"); // NOI18N
        panelExtensions.add(checkBoxSHA512_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 13, 0, 13, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldSHA512_I18N.setColumns(5);
        textFieldSHA512_I18N.setText(".sha512");
        textFieldSHA512_I18N.setToolTipText("<html>\nFile extensions for SHA-512 hash files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>");
        textFieldSHA512_I18N.setName("textFieldSHA512_I18N"); // NOI18N
        panelExtensions.add(textFieldSHA512_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 13, 1, 13, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxTiger_I18N.setText("Tiger");
        checkBoxTiger_I18N.setToolTipText("Recognize Tiger files for directory-based checking?");
        checkBoxTiger_I18N.setName("checkBoxTiger_I18N"); // NOI18N
        panelExtensions.add(checkBoxTiger_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 14, 0, 14, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldTiger_I18N.setColumns(5);
        textFieldTiger_I18N.setText(".tiger");
        textFieldTiger_I18N.setToolTipText("<html>\nFile extensions for Tiger hash files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>");
        textFieldTiger_I18N.setName("textFieldTiger_I18N"); // NOI18N
        panelExtensions.add(textFieldTiger_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 14, 1, 14, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxWhirlpool_I18N.setText("Whirlpool");
        checkBoxWhirlpool_I18N.setToolTipText("Recognize Whirlpool files for directory-based checking?");
        checkBoxWhirlpool_I18N.setName("checkBoxWhirlpool_I18N"); // NOI18N
        panelExtensions.add(checkBoxWhirlpool_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 15, 0, 15, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldWhirlpool_I18N.setColumns(5);
        textFieldWhirlpool_I18N.setText(".wpool");
        textFieldWhirlpool_I18N.setToolTipText("<html>\nFile extensions for Whirlpool hash files separated<br>\nby whitespaces. Do not use the characters \\ / : * ? \" < > |\n</html>");
        textFieldWhirlpool_I18N.setName("textFieldWhirlpool_I18N"); // NOI18N
        panelExtensions.add(textFieldWhirlpool_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 15, 1, 15, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        panelExtensionsTitled.add(panelExtensions, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        panel1.add(panelExtensionsTitled, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        tabExtensions.setViewportView(panel1);

        tabbedPane.addTab("Extensions", tabExtensions);

        tabOptions.setName("tabOptions"); // NOI18N

        panelOptions.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
        panelOptions.setName("panelOptions"); // NOI18N
        panelOptions.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED}}));
        ((info.clearthought.layout.TableLayout)panelOptions.getLayout()).setVGap(10);

        panelCheckOptionsTitled.setBorder(new javax.swing.border.TitledBorder("Check Options"));
        panelCheckOptionsTitled.setName("panelCheckOptionsTitled"); // NOI18N
        panelCheckOptionsTitled.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.FILL}}));

        panelCheckOptions.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 5, 5, 5)));
        panelCheckOptions.setName("panelCheckOptions"); // NOI18N
        // Column 0 is a fixed indent of 15 pixels. The mismatch box starts in column 1, so it sits
        // under the intermediates box that enables it.
        panelCheckOptions.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{15.0, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED}}));
        ((info.clearthought.layout.TableLayout)panelCheckOptions.getLayout()).setHGap(5);
        ((info.clearthought.layout.TableLayout)panelCheckOptions.getLayout()).setVGap(5);

        checkBoxGNUTarget_I18N.setText("Check for GNU file format");
        checkBoxGNUTarget_I18N.setToolTipText("Check for MD5SUM-compliant message digest files or choose BSD file format");
        checkBoxGNUTarget_I18N.setSelected(true);
        checkBoxGNUTarget_I18N.setName("checkBoxGNUTarget_I18N"); // NOI18N
        panelCheckOptions.add(checkBoxGNUTarget_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 2, 0, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxBSDTarget_I18N.setText("Check for BSD file format");
        checkBoxBSDTarget_I18N.setToolTipText("Check for BSD-style message digest files or choose GNU file format");
        checkBoxBSDTarget_I18N.setSelected(true);
        checkBoxBSDTarget_I18N.setName("checkBoxBSDTarget_I18N"); // NOI18N
        panelCheckOptions.add(checkBoxBSDTarget_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 1, 2, 1, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxXMLPGP_I18N.setText("Check XML OpenPGP signatures");
        checkBoxXMLPGP_I18N.setToolTipText("Check included PGP signatures in Digester XML files");
        checkBoxXMLPGP_I18N.setSelected(true);
        checkBoxXMLPGP_I18N.setName("checkBoxXMLPGP_I18N"); // NOI18N
        panelCheckOptions.add(checkBoxXMLPGP_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 2, 2, 2, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxIntermediates_I18N.setText("Check intermediate digests");
        checkBoxIntermediates_I18N.setToolTipText("Check included intermediate digests in Digester XML files");
        checkBoxIntermediates_I18N.setSelected(true);
        checkBoxIntermediates_I18N.setName("checkBoxIntermediates_I18N"); // NOI18N
        panelCheckOptions.add(checkBoxIntermediates_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 3, 2, 3, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxMismatch_I18N.setText("Stop calculation on mismatch");
        checkBoxMismatch_I18N.setToolTipText("Stop calculating other algorithms for the target file on intermediate mismatch");
        checkBoxMismatch_I18N.setSelected(true);
        checkBoxMismatch_I18N.setName("checkBoxMismatch_I18N"); // NOI18N
        panelCheckOptions.add(checkBoxMismatch_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 4, 2, 4, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        panelCheckOptionsTitled.add(panelCheckOptions, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        panelOptions.add(panelCheckOptionsTitled, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        panelPGPTitled.setBorder(new javax.swing.border.TitledBorder("OpenPGP Options"));
        panelPGPTitled.setName("panelPGPTitled"); // NOI18N
        panelPGPTitled.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.PREFERRED}}));
        ((info.clearthought.layout.TableLayout)panelPGPTitled.getLayout()).setVGap(10);

        panelMisc2.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 5, 5, 5)));
        panelMisc2.setName("panelMisc2"); // NOI18N
        // Same 15 pixel indent, so the install box in column 1 sits under the download option that
        // enables it.
        panelMisc2.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{15.0, info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED}}));
        ((info.clearthought.layout.TableLayout)panelMisc2.getLayout()).setHGap(5);
        ((info.clearthought.layout.TableLayout)panelMisc2.getLayout()).setVGap(5);

        labelPGPDownload_I18N.setText("If unknown OpenPGP keys are required:");
        labelPGPDownload_I18N.setName("labelPGPDownload_I18N"); // NOI18N
        panelMisc2.add(labelPGPDownload_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 1, 0, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        radioButtonPGPKeyAsk_I18N.setText("Ask me what to do (GUI only)");
        radioButtonPGPKeyAsk_I18N.setToolTipText("Ask the user what to do if keys are available (not for command line application)");
        radioButtonPGPKeyAsk_I18N.setSelected(true);
        radioButtonPGPKeyAsk_I18N.setName("radioButtonPGPKeyAsk_I18N"); // NOI18N
        panelMisc2.add(radioButtonPGPKeyAsk_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 1, 1, 1, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        radioButtonPGPKeyIgnore_I18N.setText("Do nothing (ignore signatures)");
        radioButtonPGPKeyIgnore_I18N.setToolTipText("Signatures for unknown keys are simply ignored and not checked");
        radioButtonPGPKeyIgnore_I18N.setName("radioButtonPGPKeyIgnore_I18N"); // NOI18N
        panelMisc2.add(radioButtonPGPKeyIgnore_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 2, 1, 2, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        radioButtonPGPKeyDownload_I18N.setText("Download keys automatically");
        radioButtonPGPKeyDownload_I18N.setToolTipText("Automatically download PGP keys from the associated key URLs (Digester XML only)");
        radioButtonPGPKeyDownload_I18N.setName("radioButtonPGPKeyDownload_I18N"); // NOI18N
        panelMisc2.add(radioButtonPGPKeyDownload_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 3, 1, 3, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxPGPKeyInstall_I18N.setText("Install downloaded keys");
        checkBoxPGPKeyInstall_I18N.setToolTipText("Downloaded PGP keys are installed permanently to be re-used or rejected otherwise");
        checkBoxPGPKeyInstall_I18N.setName("checkBoxPGPKeyInstall_I18N"); // NOI18N
        panelMisc2.add(checkBoxPGPKeyInstall_I18N, new info.clearthought.layout.TableLayoutConstraints(1, 4, 1, 4, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        panelPGPTitled.add(panelMisc2, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        panelOptions.add(panelPGPTitled, new info.clearthought.layout.TableLayoutConstraints(0, 1, 0, 1, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        panelMiscTitled.setBorder(new javax.swing.border.TitledBorder("Miscellaneous"));
        panelMiscTitled.setName("panelMiscTitled"); // NOI18N
        panelMiscTitled.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.PREFERRED}}));
        ((info.clearthought.layout.TableLayout)panelMiscTitled.getLayout()).setVGap(10);

        panelMisc.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 5, 5, 5)));
        panelMisc.setName("panelMisc"); // NOI18N
        panelMisc.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{15.0, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.FILL, info.clearthought.layout.TableLayout.PREFERRED}, {info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.PREFERRED}}));
        ((info.clearthought.layout.TableLayout)panelMisc.getLayout()).setHGap(5);
        ((info.clearthought.layout.TableLayout)panelMisc.getLayout()).setVGap(5);

        labelInclude_I18N.setText("Include");
        labelInclude_I18N.setName("labelInclude_I18N"); // NOI18N
        panelMisc.add(labelInclude_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 1, 0, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldInclude_I18N.setToolTipText("Regular expression specifying target files to be included for directory-based operations");
        textFieldInclude_I18N.setColumns(8);
        textFieldInclude_I18N.setName("textFieldInclude_I18N"); // NOI18N
        panelMisc.add(textFieldInclude_I18N, new info.clearthought.layout.TableLayoutConstraints(2, 0, 2, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.CENTER));

        toolBar2.setFloatable(false);
        toolBar2.setName("toolBar2"); // NOI18N

        buttonHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lf/commons/resource/help2_16.png"))); // NOI18N
        // Stays disabled unless the constructor finds a help ID.
        buttonHelp.setEnabled(false);
        buttonHelp.setName("buttonHelp"); // NOI18N
        toolBar2.add(buttonHelp);

        panelMisc.add(toolBar2, new info.clearthought.layout.TableLayoutConstraints(3, 0, 3, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        labelIgnore_I18N.setText("Ignore");
        labelIgnore_I18N.setName("labelIgnore_I18N"); // NOI18N
        panelMisc.add(labelIgnore_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 1, 1, 1, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        textFieldIgnore_I18N.setToolTipText("Regular expression specifying files to be ignored for directory-based operations");
        textFieldIgnore_I18N.setColumns(8);
        textFieldIgnore_I18N.setName("textFieldIgnore_I18N"); // NOI18N
        panelMisc.add(textFieldIgnore_I18N, new info.clearthought.layout.TableLayoutConstraints(2, 1, 2, 1, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.CENTER));

        toolBar3.setFloatable(false);
        toolBar3.setName("toolBar3"); // NOI18N

        buttonHelp2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lf/commons/resource/help2_16.png"))); // NOI18N
        buttonHelp2.setEnabled(false);
        buttonHelp2.setName("buttonHelp2"); // NOI18N
        toolBar3.add(buttonHelp2);

        panelMisc.add(toolBar3, new info.clearthought.layout.TableLayoutConstraints(3, 1, 3, 1, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxSubdirs_I18N.setText("Include sub-directories");
        checkBoxSubdirs_I18N.setToolTipText("Search sub-directories for message digest files automatically?");
        checkBoxSubdirs_I18N.setSelected(true);
        checkBoxSubdirs_I18N.setName("checkBoxSubdirs_I18N"); // NOI18N
        panelMisc.add(checkBoxSubdirs_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 2, 3, 2, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        checkBoxVerbose_I18N.setText("Verbose messages");
        checkBoxVerbose_I18N.setToolTipText("Generate more detailed messages?");
        checkBoxVerbose_I18N.setName("checkBoxVerbose_I18N"); // NOI18N
        panelMisc.add(checkBoxVerbose_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 3, 3, 3, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

        panelMiscTitled.add(panelMisc, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        panelOptions.add(panelMiscTitled, new info.clearthought.layout.TableLayoutConstraints(0, 2, 0, 2, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

        tabOptions.setViewportView(panelOptions);

        tabbedPane.addTab("Options", tabOptions);

        add(tabbedPane, java.awt.BorderLayout.CENTER);

        panel5.setName("panel5"); // NOI18N
        panel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // No action command is set, so actionPerformed matches this button by its label.
        buttonCheck_I18N.setText("Check");
        buttonCheck_I18N.setToolTipText("Please select files and/or directories and start checking");
        buttonCheck_I18N.setName("buttonCheck_I18N"); // NOI18N
        panel5.add(buttonCheck_I18N);

        toolBar.setFloatable(false);
        toolBar.setName("toolBar"); // NOI18N

        buttonCLIArgs_I18N.setToolTipText("Generate call for the command line version of Digester based on the current settings");
        buttonCLIArgs_I18N.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lf/digester/resource/console_16.png"))); // NOI18N
        // Fixed command string matched in actionPerformed.
        buttonCLIArgs_I18N.setActionCommand("cliargs");
        buttonCLIArgs_I18N.setName("buttonCLIArgs_I18N"); // NOI18N
        toolBar.add(buttonCLIArgs_I18N);

        buttonAnt_I18N.setToolTipText("Generate Ant build script tags based on the current settings");
        buttonAnt_I18N.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lf/digester/resource/ant_16.png"))); // NOI18N
        buttonAnt_I18N.setActionCommand("ant");
        buttonAnt_I18N.setName("buttonAnt_I18N"); // NOI18N
        toolBar.add(buttonAnt_I18N);

        panel5.add(toolBar);

        add(panel5, java.awt.BorderLayout.SOUTH);

        // The group makes the three key options mutually exclusive. It remains reachable through
        // the buttons' models after this method returns.
        javax.swing.ButtonGroup buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup2.add(radioButtonPGPKeyAsk_I18N);
        buttonGroup2.add(radioButtonPGPKeyIgnore_I18N);
        buttonGroup2.add(radioButtonPGPKeyDownload_I18N);

    }//GEN-END:initComponents
	
	/**
	 * Called when the state of the currently watched component is changed.
	 * 
	 * @param event Specifies the event that happened.
	 */
	@Override
	public void stateChanged (final ChangeEvent event)
		{
		// Configuration parameters
		boolean atLeastOne;
		// This handler receives events from the GNU and BSD format boxes, the intermediates box,
		// the three PGP key radio buttons, the suffix check boxes, and the file system and VFS
		// session windows hooked up in windowBecomesShown. Rule kept here: at least one of the GNU
		// and BSD formats stays selected. Unticking the last one re-ticks the box that fired the
		// event. For example, with BSD off, unticking GNU sets GNU back on. That setSelected fires
		// stateChanged a second time, but atLeastOne is then true, so nothing more is forced and
		// there is no loop. Every event ends in updateComps.
		Object source = event.getSource();
		
		// File format selection
		atLeastOne = this.checkBoxGNUTarget_I18N.isSelected() || this.checkBoxBSDTarget_I18N.isSelected();
		
		// Enforce selection of GNU file format
		if ((source == this.checkBoxGNUTarget_I18N) && !atLeastOne)
			this.checkBoxGNUTarget_I18N.setSelected(true);
		
		// Enforce selection of BSD file format
		else if ((source == this.checkBoxBSDTarget_I18N) && !atLeastOne)
			this.checkBoxBSDTarget_I18N.setSelected(true);
		
		// Update GUI components
		this.updateComps();
		} // End stateChanged()
	
	/**
	 * Invoked when an action occurs.
	 * 
	 * @param event The action event.
	 */
	@Override
	public void actionPerformed (final ActionEvent event)
		{
		// All work is deferred with invokeLater and runs after the current event is finished.
		// Without a docking manager (before windowAdded or after windowRemoved) no window can be
		// searched, so the action is dropped.
		SwingUtilities.invokeLater(() ->
			{
			if (this.windowParams.dockingManager == null)
				return;
			
			// Selected files
			File[] selectedFiles;
			FileObject[] selectedURLs;
			DockingWindow[] dockingWindows;
			FileSystemWindow fileSystemWindow;
			VFSSessionWindow sessionWindow;
			VFSSessionTab sessionTab;
			
			// Check for local help
			Object o = event.getSource();
			// The help buttons show the ID found in the constructor; they are enabled only when
			// that ID is not null.
			if ((o == this.buttonHelp) || (o == this.buttonHelp2))
				{
				CoreSupport.showHelp(this.helpID);
				return;
				} // End if
			
			// Build file selection for file based calculations
			fileSystemWindow = null;
			selectedFiles = null;
			// Files are taken only while the first file system window is actually showing, and
			// URLs only while the session window is showing. Otherwise that selection stays null.
			// Both can be set when both windows are visible, and each consumer below handles a
			// null side.
			dockingWindows = this.windowParams.dockingManager.findWindows(FileSystemWindow.class);
			if (dockingWindows.length >= 1)
				{
				fileSystemWindow = (FileSystemWindow) dockingWindows[0];
				if (fileSystemWindow.getComponent().isShowing())
					selectedFiles = fileSystemWindow.getActiveSelection();
				} // End if
			
			// Build file selection for URL based calculations
			selectedURLs = null;
			sessionWindow = (VFSSessionWindow) this.windowParams.dockingManager.findFirstBestWindow(VFSSessionWindow.class);
			if ((sessionWindow != null) && sessionWindow.getComponent().isShowing())
				{
				sessionTab = (VFSSessionTab) sessionWindow.getSelectedTab();
				if (sessionTab != null)
					selectedURLs = sessionTab.getActiveSelection();
				} // End if
			
			// Get application context
			final AppContext appContext = AppContext.getInstance();
			final MainWindow mainWindow = appContext.getMainWindow();
			
			// Effectively final copies for the task thread
			final File[] fSelectedFiles = selectedFiles;
			final FileObject[] fSelectedURLs = selectedURLs;
			final FileSystemWindow fFileSystemWindow = fileSystemWindow;
			final VFSSessionWindow fSessionWindow = sessionWindow;
			
			// What to do?
			String command = event.getActionCommand();
			// The Check button has no action command of its own, so
			// AbstractButton.getActionCommand returns its label text. Comparing against the
			// button's own getActionCommand keeps this branch matching whatever label localization
			// gives it. The two tool bar buttons use the fixed commands "cliargs" and "ant" from
			// initComponents. Any other source, such as a help button when no help ID was found,
			// falls through to updateComps.
			if (command.equals(this.buttonCheck_I18N.getActionCommand()))
				{
				// Run task
				new Thread(() ->
					{
					// Find results window
					ResultsWindow resultsWindow;
					DockingWindow[] resultsWindows;
					resultsWindow = null;
					// The check runs on a thread of its own. The selection compensation below
					// looks for digest files on disk and through VFS, and the task is built and
					// started from that thread too. Only the first ResultsWindow is passed on; if
					// there is none, resultsWindow stays null.
					resultsWindows = this.windowParams.dockingManager.findWindows(ResultsWindow.class);
					if (resultsWindows.length >= 1)
						resultsWindow = (ResultsWindow) resultsWindows[0];

					// Replace target files by their message digest files
					File[] newFileSelection = fSelectedFiles;
					// Target files are replaced by the digest files found beside them, so the
					// checker receives digest files, directories and entries that are not regular
					// files. A target with no digest file beside it drops out; see
					// compensateFileSelection.
					if (newFileSelection != null)
						newFileSelection = compensateFileSelection(newFileSelection);

					// Add message digest URLs for target URLs
					FileObject[] newURLSelection = fSelectedURLs;
					// For URLs the targets are kept and their existing digest URLs are added after
					// them, unlike the file case above.
					if (newURLSelection != null)
						newURLSelection = compensateURLSelection(newURLSelection);

					// Download directory
					File downloadDirectory = null;
					
					// Check mode
					DigesterSettings settings = appContext.getSettings();
					// The download directory follows the stored "OptionsDownload" mode.
					// MODE_APP_DIR takes the directory from the settings, MODE_FIXED reads a
					// configured directory, and any other mode leaves it null.
					int mode = DownloadUnit.getDirectoryMode("OptionsDownload", ((ApplicationContext) settings).getConfiguration(),
							DownloadUnit.MODE_APP_DIR);
					if (mode == DownloadUnit.MODE_APP_DIR)
						downloadDirectory = settings.getDownloadDir();
					else if (mode == DownloadUnit.MODE_FIXED)
						downloadDirectory = DownloadUnit.getDirectory("OptionsDownload", ((ApplicationContext) settings).getConfiguration(), null);
					
					// Prepare task
					ImageIcon windowIcon = this.getIcon();
					// The options are read from the widgets when this thread reaches this line,
					// after the compensation above, not at the moment of the click.
					Configuration checkConfiguration = this.getConfiguration();
					DigestOptions digestOptions = appContext.getDigestOptions();
					BackgroundTask digestTask = DigestChecker.createBackgroundTask(windowIcon, newFileSelection, checkConfiguration,
							resultsWindow, fFileSystemWindow, true, false, newURLSelection, DigestCheckerDefaults.getDefault(), null,
							fSessionWindow, null, null, null, -1L, false, downloadDirectory, false,
							digestOptions);

					// Run task
					this.windowParams.dockingManager.startBackgroundTask(digestTask, windowIcon, "CheckTaskDialog", null);
					}, "[digester] Check Options").start();
				} // End if (check)
			
			else if (command.equals(this.buttonCLIArgs_I18N.getActionCommand()))
				{
				// Create dialog
				String borderTitle = AppContext.getMessage(CheckOptionsWindow.class, "CLI_ARGS_BORDERTITLE");
				CustomDialog customDialog = CustomDialog.createStyledTextDialog(mainWindow, borderTitle, borderTitle, null);
				
				// Get main component
				JScrollPane jspTemp = (JScrollPane) customDialog.getMainComponent();
				JEditorPane jepSummary = (JEditorPane) jspTemp.getViewport().getView();
				
				// Change titles
				customDialog.setTitle(AppContext.getMessage(CheckOptionsWindow.class, "CLI_ARGS_TITLE"));
				
				// The Cancel button is removed so the dialog offers a single button. Its OK button
				// is relabelled Close, since the dialog only displays generated text.
				customDialog.getButtonCancel().getParent().remove(customDialog.getButtonCancel());
				customDialog.getButtonOK().setText(AppContext.getMessage(CheckOptionsWindow.class, "CLI_ARGS_CLOSE"));
				
				// Help
				customDialog.setHelpID(AppContext.getHelpId("DIGESTER_HELP_ID_CHECK_CLI_ARGS"));
				
				// Change some defaults
				customDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
				
				// Add dialog
				AppContext.getInstance().addDialog((JDialog) customDialog);
				DigesterSettings settings = appContext.getSettings();
				// The dialog is registered under "CheckCLIArgs" only while execute runs, and
				// unregistered once execute returns.
				settings.registerDialog("CheckCLIArgs", customDialog);
				
				// Display dialog
				jepSummary.setText(PlaceholderUtils.join(CommandLineBuilder.buildCheckArgs(this.getConfiguration(), fSelectedFiles, fSelectedURLs,
						false), " "));
				jepSummary.setEditable(false);
				
				customDialog.execute();
				
				// Remove dialog
				settings.unregisterDialog("CheckCLIArgs");
				} // End if "cliargs"
			
			else if (command.equals(this.buttonAnt_I18N.getActionCommand()))
				{
				// Create dialog
				String borderTitle = AppContext.getMessage(CheckOptionsWindow.class, "ANT_BORDERTITLE");
				CustomDialog customDialog = CustomDialog.createStyledTextDialog(mainWindow, borderTitle, borderTitle, null);
				
				// Get main component
				JScrollPane jspTemp = (JScrollPane) customDialog.getMainComponent();
				JEditorPane jepSummary = (JEditorPane) jspTemp.getViewport().getView();
				
				// Change titles
				customDialog.setTitle(AppContext.getMessage(CheckOptionsWindow.class, "ANT_TITLE"));
				
				customDialog.getButtonCancel().getParent().remove(customDialog.getButtonCancel());
				customDialog.getButtonOK().setText(AppContext.getMessage(CheckOptionsWindow.class, "ANT_CLOSE"));
				
				// Help
				customDialog.setHelpID(AppContext.getHelpId("DIGESTER_HELP_ID_CHECK_ANT"));
				
				// Change some defaults
				customDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
				
				// Add dialog
				AppContext.getInstance().addDialog((JDialog) customDialog);
				DigesterSettings settings = appContext.getSettings();
				// Same dialog handling as the command line case, under the name "CheckAnt".
				settings.registerDialog("CheckAnt", customDialog);
				
				// Display dialog
				jepSummary.setText(CommandLineBuilder.buildCheckXml(this.getConfiguration(), fSelectedFiles, fSelectedURLs));
				jepSummary.setEditable(false);
				
				customDialog.execute();
				
				// Remove dialog
				settings.unregisterDialog("CheckAnt");
				} // End if "ant"
			
			else
				this.updateComps();
			});
		} // End actionPerformed()
	
	/**
	 * Gives notification that an attribute or set of attributes changed.
	 * 
	 * @param event Information about the document change.
	 */
	@Override
	public void changedUpdate (final DocumentEvent event)
		{
		// Nothing
		} // End changedUpdate()
	
	/**
	 * Gives notification that a text fragment has been inserted.
	 * 
	 * @param event Information about the document change.
	 */
	@Override
	public void insertUpdate (final DocumentEvent event)
		{
		// Each character typed or deleted in any recorded text field reruns validation; attribute
		// changes through changedUpdate do not.
		this.updateComps();
		} // End insertUpdate()
	
	/**
	 * Gives notification that a text fragment has been removed.
	 * 
	 * @param event Information about the document change.
	 */
	@Override
	public void removeUpdate (final DocumentEvent event)
		{
		this.updateComps();
		} // End removeUpdate()
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton buttonAnt_I18N;
    private javax.swing.JButton buttonCLIArgs_I18N;
    /**
     * The only generated field declared protected, so subclasses and this package can reach the
     * Check button.
     */
    protected javax.swing.JButton buttonCheck_I18N;
    private javax.swing.JButton buttonHelp;
    private javax.swing.JButton buttonHelp2;
    private javax.swing.JCheckBox checkBoxBSDTarget_I18N;
    private javax.swing.JCheckBox checkBoxGNUTarget_I18N;
    private javax.swing.JCheckBox checkBoxIntermediates_I18N;
    private javax.swing.JCheckBox checkBoxMD2_I18N;
    private javax.swing.JCheckBox checkBoxMD4_I18N;
    private javax.swing.JCheckBox checkBoxMD5_I18N;
    private javax.swing.JCheckBox checkBoxMismatch_I18N;
    private javax.swing.JCheckBox checkBoxPGPExtension_I18N;
    private javax.swing.JCheckBox checkBoxPGPKeyInstall_I18N;
    private javax.swing.JCheckBox checkBoxRIPEMD128_I18N;
    private javax.swing.JCheckBox checkBoxRIPEMD160_I18N;
    private javax.swing.JCheckBox checkBoxRIPEMD256_I18N;
    private javax.swing.JCheckBox checkBoxRIPEMD320_I18N;
    private javax.swing.JCheckBox checkBoxSHA1_I18N;
    private javax.swing.JCheckBox checkBoxSHA224_I18N;
    private javax.swing.JCheckBox checkBoxSHA256_I18N;
    private javax.swing.JCheckBox checkBoxSHA384_I18N;
    private javax.swing.JCheckBox checkBoxSHA512_I18N;
    private javax.swing.JCheckBox checkBoxSubdirs_I18N;
    private javax.swing.JCheckBox checkBoxTiger_I18N;
    private javax.swing.JCheckBox checkBoxVerbose_I18N;
    private javax.swing.JCheckBox checkBoxWhirlpool_I18N;
    private javax.swing.JCheckBox checkBoxXMLExtension_I18N;
    private javax.swing.JCheckBox checkBoxXMLPGP_I18N;
    private javax.swing.JLabel labelIgnore_I18N;
    private javax.swing.JLabel labelInclude_I18N;
    private javax.swing.JLabel labelPGPDownload_I18N;
    private javax.swing.JPanel panelCheckOptions;
    private javax.swing.JPanel panelCheckOptionsTitled;
    private javax.swing.JPanel panelExtensions;
    private javax.swing.JPanel panelExtensionsTitled;
    private javax.swing.JPanel panelMisc;
    private javax.swing.JPanel panelMisc2;
    private javax.swing.JPanel panelMiscTitled;
    private javax.swing.JPanel panelOptions;
    private javax.swing.JPanel panelPGPTitled;
    private javax.swing.JRadioButton radioButtonPGPKeyAsk_I18N;
    private javax.swing.JRadioButton radioButtonPGPKeyDownload_I18N;
    private javax.swing.JRadioButton radioButtonPGPKeyIgnore_I18N;
    private javax.swing.JScrollPane tabOptions;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JTextField textFieldIgnore_I18N;
    private javax.swing.JTextField textFieldInclude_I18N;
    private javax.swing.JTextField textFieldMD2_I18N;
    private javax.swing.JTextField textFieldMD4_I18N;
    private javax.swing.JTextField textFieldMD5_I18N;
    private javax.swing.JTextField textFieldPGPExtension_I18N;
    private javax.swing.JTextField textFieldRIPEMD128_I18N;
    private javax.swing.JTextField textFieldRIPEMD160_I18N;
    private javax.swing.JTextField textFieldRIPEMD256_I18N;
    private javax.swing.JTextField textFieldRIPEMD320_I18N;
    private javax.swing.JTextField textFieldSHA1_I18N;
    private javax.swing.JTextField textFieldSHA224_I18N;
    private javax.swing.JTextField textFieldSHA256_I18N;
    private javax.swing.JTextField textFieldSHA384_I18N;
    private javax.swing.JTextField textFieldSHA512_I18N;
    private javax.swing.JTextField textFieldTiger_I18N;
    private javax.swing.JTextField textFieldWhirlpool_I18N;
    private javax.swing.JTextField textFieldXMLExtension_I18N;
    // End of variables declaration//GEN-END:variables
	
	} // End CheckOptionsWindow class
