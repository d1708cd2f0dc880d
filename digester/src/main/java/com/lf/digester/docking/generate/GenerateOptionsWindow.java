/*
 * Builds a dockable Swing panel for choosing how digest and signature files are generated or
 * refreshed: algorithms with their file extensions, output formats, include and ignore patterns,
 * signing keys, and XML and refresh options. The constructor lays out the controls through
 * initComponents, creates a GenerateOptionsModel whose cacheTemplates maps template names to
 * Configuration snapshots, and registers a GenerateOptionsController on most inputs. getTemplate
 * writes every control into a Configuration keyed by control name, and setTemplate reads it back
 * with defaults. updateComps validates the inputs and sets button states from the selection in a
 * docked file window. configureUnit must run after construction to load keys and templates, and
 * storeUnit saves them again.
 */
package com.lf.digester.docking.generate;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingUtils;
import com.lf.commons.docking.DockingWindow;
import com.lf.commons.docking.WindowParamDef;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.vfs.VFSSessionTab;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.ActionGroup;
import com.lf.commons.swing.button.ActionButton;
import com.lf.commons.swing.button.ActionMenuItem;
import com.lf.commons.gui.ActionDelegate;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.gui.combo.ComboBoxUtils;
import com.lf.commons.gui.template.TemplatePanel;
import com.lf.commons.gui.ComponentUtils;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.FileUtils;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.commons.util.StringUtils;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.ConfigurableUnitUtils;
import com.lf.commons.swing.button.ComponentCheck;
import com.lf.digester.core.AppContext;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.beans.Beans;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The panel plays three roles at once: it is the docking window itself, the action delegate for
 * the docking menu, and the configurable unit that persists its own state. Its controls are
 * fields, while the model and controller are separate objects created in the constructor and
 * shared with the methods below.
 */
public class GenerateOptionsWindow extends JPanel implements DockingWindow, ActionDelegate, ConfigurableUnit
{
    /**
     * These are the two entries of the XML digest format combo box. The selected string itself is
     * stored under "comboBoxDigestFormat", and setTemplate falls back to hex when a template lacks
     * that key.
     */
    public static final String DIGEST_FORMAT_HEX = "hex";
    public static final String DIGEST_FORMAT_BASE64 = "base64";

    /**
     * These are the values behind the hex case combo items. getTemplate stores these values and
     * not the localized labels, so a saved template keeps the same case after the language
     * changes. setTemplate looks the item up by value and falls back to lower case.
     */
    public static final String HEX_CASE_LOWER = "lower";
    public static final String HEX_CASE_UPPER = "upper";

    /**
     * Holds every DockingWindow property, and the accessors below only read and write its fields.
     * It is created in the constructor after the design-time check, so it stays null when the
     * panel is built by a design tool.
     */
    protected WindowParamDef windowParams = null;

    /**
     * Filled once in the constructor with the JCheckBoxes found in panelDigests, which are the
     * algorithm boxes. updateComps scans this list to learn whether at least one algorithm is
     * ticked, and finalize empties it.
     */
    protected Vector extensionCheckBoxes = new Vector(0);
    /**
     * Holds the text fields whose text must not be blank: the extension fields found in
     * panelDigests, plus the summary, PGP extension and XML extension fields that the constructor
     * appends. updateComps paints each blank one pink and treats it as an error.
     */
    protected Vector extensionTextFields = new Vector(0);

    /**
     * Owns cacheTemplates, the map from name to Configuration behind the template combo, and
     * currentTemplate, the name that configureUnit selects at the end. It also loads and stores
     * its own configuration values.
     */
    protected GenerateOptionsModel model = null;
    /**
     * Receives item, template, action, document and change events from the controls. It stays null
     * when the constructor returns early at design time, which is why the template getters test it
     * before they save the UI into the cache.
     */
    protected GenerateOptionsController controller = null;

    /**
     * Read from the COMMONS_HELP_ID_REGEX property. Here only its presence matters: a non-null
     * value enables both help buttons next to the include and ignore fields.
     */
    protected String helpID = null;
    
    /**
     * Each entry pairs a key with its default text. The constructor and updateComps fetch these
     * texts through AppContext.getString with this class and the key, so every key used there
     * needs an entry here.
     */
    @Localized(entries = 
    {
             @MessageEntry(key = "TITLE", value = "Generate")
            ,@MessageEntry(key = "TOOLTIP", value = "Shows options to generate message digest files")
            
            ,@MessageEntry(key = "TAB_TITLE_DIGESTS", value = "Digests")
            ,@MessageEntry(key = "TAB_TITLE_OPTIONS", value = "Options")
            ,@MessageEntry(key = "TAB_TITLE_PGP", value = "PGP")
            ,@MessageEntry(key = "TAB_TITLE_XML", value = "XML")
            ,@MessageEntry(key = "TAB_TITLE_REFRESH", value = "Refresh")
            
            ,@MessageEntry(key = "CLI_ARGS_BORDERTITLE", value = "Command line arguments")
            ,@MessageEntry(key = "CLI_ARGS_TITLE_GENERATE", value = "Generate Options")
            ,@MessageEntry(key = "CLI_ARGS_TITLE_REFRESH", value = "Refresh Options")
            ,@MessageEntry(key = "CLI_ARGS_CLOSE", value = "Close")

            ,@MessageEntry(key = "ANT_BORDERTITLE", value = "Apache Ant build script tags")
            ,@MessageEntry(key = "ANT_TITLE_GENERATE", value = "Generate Options")
            ,@MessageEntry(key = "ANT_TITLE_REFRESH", value = "Refresh Options")
            ,@MessageEntry(key = "ANT_CLOSE", value = "Close")

            ,@MessageEntry(key = "BORDER_ALGOS", value = "Algorithms")
            ,@MessageEntry(key = "BORDER_FORMATS", value = "Format Options")
            ,@MessageEntry(key = "BORDER_MISC", value = "Miscellaneous")
            ,@MessageEntry(key = "BORDER_PGP_COMMON", value = "PGP Options")
            ,@MessageEntry(key = "BORDER_PGP_KEYS", value = "Please select signature keys")
            ,@MessageEntry(key = "BORDER_XML_COMMON", value = "XML Options")
            ,@MessageEntry(key = "BORDER_XML_INTERMEDIATES", value = "Intermediate Digests")
            ,@MessageEntry(key = "BORDER_REFRESH_COMMON", value = "Refresh Options")
            ,@MessageEntry(key = "BORDER_REFRESH_GNUBSDPGP", value = "GNU / BSD / PGP")
            ,@MessageEntry(key = "BORDER_REFRESH_XML", value = "Digester XML")

            ,@MessageEntry(key = "POPUP_CLI_ARGS_GENERATE", value = "Generate...")
            ,@MessageEntry(key = "POPUP_CLI_ARGS_REFRESH", value = "Refresh...")

            ,@MessageEntry(key = "POPUP_ANT_GENERATE", value = "Generate...")
            ,@MessageEntry(key = "POPUP_ANT_REFRESH", value = "Refresh...")
            
            ,@MessageEntry(key = "TOOLTIP_NOPGPKEY", value = "Please select at least one PGP key to use this option")

            ,@MessageEntry(key = "HEX_CASE_LOWER", value = "Lower-case")
            ,@MessageEntry(key = "HEX_CASE_UPPER", value = "Upper-case")
    })
    public GenerateOptionsWindow()
    {
        // Initialize all components
        initComponents();

        // Do not execute control code right now
        if (Beans.isDesignTime() ) {
            // Returning here at design time leaves model, controller and windowParams null and
            // attaches no listeners, so only the bare layout from initComponents exists, with its
            // English literal texts.
            return;
        }

        // Initialize Application Context
        AppContext.initialize(this, GenerateOptionsWindow.class);

        // Allocate Model
        model = new GenerateOptionsModel();

        // Construct Controller
        controller = new GenerateOptionsController(this);
        
        // Set Panel Titles
        panelDigestsTitled.setBorder(new TitledBorder(AppContext.getString(this.getClass(), "BORDER_ALGOS")));
        // Replaces the literal titles given in initComponents with localized ones. Each key must
        // match an entry in the annotation on this constructor, or the lookup cannot find
        // localized text.
        panelFormatOptionsTitled.setBorder(new TitledBorder(AppContext.getString(this.getClass(), "BORDER_FORMATS")));
        panelMiscTitled.setBorder(new TitledBorder(AppContext.getString(this.getClass(), "BORDER_MISC")));
        panelPGPCommonTitled.setBorder(new TitledBorder(AppContext.getString(this.getClass(), "BORDER_PGP_COMMON")));
        panelPGPKeysTitled.setBorder(new TitledBorder(AppContext.getString(this.getClass(), "BORDER_PGP_KEYS")));
        panelXMLCommonTitled.setBorder(new TitledBorder(AppContext.getString(this.getClass(), "BORDER_XML_COMMON")));
        panelXMLIntermediatesTitled.setBorder(new TitledBorder(AppContext.getString(this.getClass(), "BORDER_XML_INTERMEDIATES")));
        panelRefreshCommonTitled.setBorder(new TitledBorder(AppContext.getString(this.getClass(), "BORDER_REFRESH_COMMON")));
        panelRefreshGNUBSDPGPTitled.setBorder(new TitledBorder(AppContext.getString(this.getClass(), "BORDER_REFRESH_GNUBSDPGP")));
        panelRefreshXMLTitled.setBorder(new TitledBorder(AppContext.getString(this.getClass(), "BORDER_REFRESH_XML")));
        
        // Fill Window Parameters
        windowParams = new WindowParamDef();
        // The title and tooltip come from localized texts, and getTitle and getToolTip return them
        // unchanged to the docking manager.
        windowParams.title = AppContext.getString(GenerateOptionsWindow.class, "TITLE");
        windowParams.tooltip = AppContext.getString(GenerateOptionsWindow.class, "TOOLTIP");
        // Stored as a resource URL. getIcon passes the string form of this URL to the image
        // loader, so the image has to be present on the classpath under this path.
        windowParams.icon = GenerateOptionsWindow.class.getResource("/com/lf/digester/resource/calculator_16.png");
        // Preferred docked size in pixels, read and written through getPreferredWidth and
        // getPreferredHeight.
        windowParams.width = 230;
        windowParams.height = 230;
        windowParams.mode = 1;
        windowParams.automatic = true;
        windowParams.growing = false;
        windowParams.buttonVisible = true;
        windowParams.buttonPressed = false;
        windowParams.windowMode = false;
        windowParams.windowVisible = false;
        // The location, size and state of the undocked window start at -1. In this class they are
        // touched only through their accessors.
        windowParams.windowLocationX = -1;
        windowParams.windowLocationY = -1;
        windowParams.windowWidth = -1;
        windowParams.windowHeight = -1;
        windowParams.windowState = -1;
        windowParams.dockingManager = null;     // no manager controls the window right now
        // These names must match the strings that startControl looks up and that processAction
        // compares, character for character. Otherwise the actions stay disabled or are ignored.
        windowParams.supportedActions = new String[] { "Hide Window", "Help" };
        windowParams.actions = null;
        // The default ID is the simple class name, "GenerateOptionsWindow", and setID can replace
        // it.
        windowParams.windowID = GenerateOptionsWindow.class.getSimpleName();

        // Localize all components
        tabbedPane.setTitleAt(0, AppContext.getString(GenerateOptionsWindow.class, "TAB_TITLE_DIGESTS"));
        // All five titles are set by index, so they rely on initComponents adding the tabs in the
        // order Digests, Options, OpenPGP, XML, Refresh. Reordering the addTab calls there would
        // put the titles on the wrong tabs.
        tabbedPane.setTitleAt(1, AppContext.getString(GenerateOptionsWindow.class, "TAB_TITLE_OPTIONS"));
        tabbedPane.setTitleAt(2, AppContext.getString(GenerateOptionsWindow.class, "TAB_TITLE_PGP"));
        tabbedPane.setTitleAt(3, AppContext.getString(GenerateOptionsWindow.class, "TAB_TITLE_XML"));
        tabbedPane.setTitleAt(4, AppContext.getString(GenerateOptionsWindow.class, "TAB_TITLE_REFRESH"));
        
        // Apply Controller to Template Panel
        templatePanel.setDefaultName("<Default>");
        // "<Default>" names the global template, and configureUnit skips that name when it refills
        // the combo. The controller listens both for item changes and for template events raised
        // by the panel.
        templatePanel.setDeletable(true);
        templatePanel.addItemListener(controller);
        templatePanel.addTemplateListener(controller);
        templatePanel.setEditable(true);
        
        // Apply Controller to Extension CheckBoxes
        ComponentUtils.collectComponents(panelDigests, extensionCheckBoxes, JCheckBox.class.getName());
        // Each algorithm box reports user clicks to the controller as action events. The same
        // boxes get change listeners further down, after they have been cleared.
        for (Object element : extensionCheckBoxes) {
            ((JCheckBox) element).addActionListener(controller);
        }
        
        // Apply Controller to Extension TextFields
        ComponentUtils.collectComponents(panelDigests, extensionTextFields, JTextField.class.getName());
        // These three fields lie outside panelDigests, so the collection above cannot find them.
        // Appending them subjects them to the same blank-text check in updateComps and to the
        // document listener below.
        extensionTextFields.addElement(textFieldSummary_I18N);
        extensionTextFields.addElement(textFieldPGPExtension_I18N);
        extensionTextFields.addElement(textFieldXMLExtension_I18N);
        // A document listener reports every insert and every removal, so the controller hears each
        // keystroke and can revalidate right away, not only when focus leaves the field.
        for (Object element : extensionTextFields) {
            ((JTextField) element).getDocument().addDocumentListener(controller);
        }
        
        // Apply Controller to Include/Ignore TextFields
        textFieldInclude_I18N.getDocument().addDocumentListener(controller);
        // The include and ignore fields are kept out of extensionTextFields because updateComps
        // checks them as patterns through PlaceholderUtils and not for blank text.
        textFieldIgnore_I18N.getDocument().addDocumentListener(controller);
        
        // Apply Controller to XML Intermediates TextFields and rest
        textFieldLinearBytes_I18N.getDocument().addDocumentListener(controller);
        textFieldLinearMax_I18N.getDocument().addDocumentListener(controller);
        // Both maximum fields start disabled. updateComps later enables each one when the radio
        // button of its intermediates mode is selected.
        ComponentUtils.setComponentEnabled(textFieldLinearMax_I18N, false);
        textFieldExpMax_I18N.getDocument().addDocumentListener(controller);
        ComponentUtils.setComponentEnabled(textFieldExpMax_I18N, false);
        
        // Apply Controller to Buttons
        buttonGenerate_I18N.addActionListener(controller);
        // All four buttons send action events to the controller. The command-line and Ant buttons
        // also get popup items below.
        buttonRefresh_I18N.addActionListener(controller);
        buttonCLIArgs_I18N.addActionListener(controller);
        buttonAnt_I18N.addActionListener(controller);

        // Calculate button enabled status
        ComponentCheck compCheckGenerate = new ComponentCheck()
        {
            // The argument is ignored. The check simply mirrors whether the Generate button is
            // enabled, so the popup items that use it follow that button.
            @Override
            public boolean isComponentPresent(Component the_comp) {
                return buttonGenerate_I18N.isEnabled();
            }
        };
        
        ComponentCheck compCheckRefresh = new ComponentCheck()
        {
            // Works like the check above but mirrors the Refresh button.
            @Override
            public boolean isComponentPresent(Component the_comp) {
                return buttonRefresh_I18N.isEnabled();
            }
        };

        // Add menu items to CLI Args button
        ActionMenuItem cliItems[] = new ActionMenuItem[]
        {
             new ActionMenuItem(AppContext.getString(this.getClass(), "POPUP_CLI_ARGS_GENERATE"), buttonCLIArgs_I18N.getActionCommand() + "_generate", null, compCheckGenerate, null)
            ,new ActionMenuItem(AppContext.getString(this.getClass(), "POPUP_CLI_ARGS_REFRESH"), buttonCLIArgs_I18N.getActionCommand() + "_refresh", null, compCheckRefresh, null)
        };
        
        // Each item's command is the button's command plus a suffix. With the command "cliargs"
        // set in initComponents, the two items carry "cliargs_generate" and "cliargs_refresh", so
        // one listener can tell them apart.
        for (ActionMenuItem cliMenuItem : cliItems) {
            buttonCLIArgs_I18N.addMenuItem(cliMenuItem);
        }
        
        // Add menu items to Ant button
        ActionMenuItem antItems[] = new ActionMenuItem[]
        {
             new ActionMenuItem(AppContext.getString(this.getClass(), "POPUP_ANT_GENERATE"), buttonAnt_I18N.getActionCommand() + "_generate", null, compCheckGenerate, null)
            ,new ActionMenuItem(AppContext.getString(this.getClass(), "POPUP_ANT_REFRESH"), buttonAnt_I18N.getActionCommand() + "_refresh", null, compCheckRefresh, null)
        };
        
        // With the command "ant", these items carry "ant_generate" and "ant_refresh". They use the
        // same enable checks as the command-line items.
        for (ActionMenuItem antMenuItem : antItems) {
            buttonAnt_I18N.addMenuItem(antMenuItem);
        }
        
        // Apply Controller to URL CheckBox
        checkBoxURL_I18N.addActionListener(controller);
        
        // Apply Controller to Option CheckBoxes
        Vector optionsCheckBoxes = new Vector(0);
        // Collects the check boxes under panelOptions, which holds the format and miscellaneous
        // panels, so the option toggles report clicks to the controller.
        ComponentUtils.collectComponents(panelOptions, optionsCheckBoxes, JCheckBox.class.getName());
        for (Object element : optionsCheckBoxes) {
            ((JCheckBox) element).addActionListener(controller);
        }
        // The vector was needed only for wiring. Emptying it does not remove the listeners already
        // attached to the boxes.
        optionsCheckBoxes.removeAllElements();
        
        // Add ChangeListener to Target RadioButtons
        radioButtonNoFiles_I18N.addChangeListener(controller);
        // A ChangeListener on a button fires on any change to the button model, including
        // rollover, press and arm, and not only on selection. The controller may therefore be
        // called several times for one click.
        radioButtonFiles_I18N.addChangeListener(controller);
        
        // Add ChangeListener to PGP XML Key CheckBox
        checkBoxXMLPGP_I18N.addChangeListener(controller);
        
        // Add ChangeListener to XML Intermediates RadioButtons
        radioButtonNoIntermediates_I18N.addChangeListener(controller);
        // The three intermediates radio buttons decide which linear or exponential fields
        // updateComps enables.
        radioButtonLinear_I18N.addChangeListener(controller);
        radioButtonExponential_I18N.addChangeListener(controller);
        
        // Add ChangeListener to Refresh RadioButtons
        radioButtonRefreshWriteFormats_I18N.addChangeListener(controller);
        // The two refresh radio buttons decide whether the two remove options are enabled.
        radioButtonRefreshAllFormats_I18N.addChangeListener(controller);
        
        // Initialize the Digest Format Combobox
        comboBoxDigestFormat_I18N.addItem(DIGEST_FORMAT_HEX);
        // The items are the raw constants, so getSelectedItem returns "hex" or "base64" directly.
        // Index 0 selects hex, which is also the default in setTemplate.
        comboBoxDigestFormat_I18N.addItem(DIGEST_FORMAT_BASE64);
        comboBoxDigestFormat_I18N.setSelectedIndex(0);
        
        // Initialize the Hex Case Combobox
        ComboItem itemHexLower = new ComboItem(HEX_CASE_LOWER, AppContext.getString(this.getClass(), "HEX_CASE_LOWER"));
        // Each ComboItem pairs a stored value with a localized label. Selecting index 0 makes
        // lower case the initial choice.
        comboBoxHexCase_I18N.addItem(itemHexLower);
        ComboItem itemHexUpper = new ComboItem(HEX_CASE_UPPER, AppContext.getString(this.getClass(), "HEX_CASE_UPPER"));
        comboBoxHexCase_I18N.addItem(itemHexUpper);
        comboBoxHexCase_I18N.setSelectedIndex(0);

        // Fill the XML Comment TextField
        textFieldXMLComment_I18N.setText(getDefaultComment());

        // Collect the digest CheckBoxes and add the Controller as ChangeListener
        Vector components = new Vector(0);
        // Gathers the algorithm boxes again into a separate vector and passes them to
        // ComponentUtils.clearAll. This happens before any ChangeListener is attached to them, so
        // change events caused by that call cannot reach the controller through these listeners.
        ComponentUtils.collectComponents(panelDigests, components, JCheckBox.class.getName());
        ComponentUtils.clearAll(components);
        for (Object element : components) {
            ((JCheckBox) element).addChangeListener(controller);
        }
        
        // Apply Controller to Refresh CheckBoxes
        checkBoxRefreshRemoveOther_I18N.addActionListener(controller);
        // These options are enabled only in the all-formats refresh mode, as set in updateComps.
        checkBoxRefreshRemoveArtifacts_I18N.addActionListener(controller);
        
        // Initialize the exponential starting point combobox
        comboBoxExpStarting_I18N.addItem("1K");
        comboBoxExpStarting_I18N.addItem("2K");
        comboBoxExpStarting_I18N.addItem("4K");
        comboBoxExpStarting_I18N.addItem("8K");
        comboBoxExpStarting_I18N.addItem("16K");
        comboBoxExpStarting_I18N.addItem("32K");
        comboBoxExpStarting_I18N.addItem("64K");
        comboBoxExpStarting_I18N.addItem("128K");
        comboBoxExpStarting_I18N.addItem("256K");
        comboBoxExpStarting_I18N.addItem("512K");
        // The list runs from 1K to 512K in powers of two, and 8K is the default, matching
        // setTemplate. According to the combo tooltip, 8K places the first intermediate at byte
        // 8192 and the next one at 16384.
        comboBoxExpStarting_I18N.setSelectedItem("8K");

        // The lambda below reloads the key table and the button states whenever the keystore
        // property changes, so a newly opened keystore shows up while the window stays open.
        AppContext appContext = AppContext.getInstance();
        DigestOptions digestOptions = appContext.getDigestOptions();
        // When no digest options exist at construction time, no listener is attached.
        // configureUnit still fills the key table later.
        if(digestOptions != null) {
            digestOptions.addPropertyChangeListener((evt) -> {
                // Comparing the event source with the instance appContext returns now ignores
                // events from a DigestOptions object that is no longer current.
                if (evt.getSource() == appContext.getDigestOptions() && evt.getPropertyName().equals("keystore"))
                {
                    panelKeys.setKeys(appContext.getDigestOptions().getKeyPairInfos(null));
                    updateComps();
                }
            });
        }
        // updateComps depends on which keys are selected, so it runs again whenever the key
        // selection changes.
        panelKeys.getTable().getSelectionModel().addListSelectionListener((evt) -> {
            // Events with the adjusting flag come during a drag. Waiting for the final event runs
            // updateComps once per selection change instead of once for every row crossed.
            if(!evt.getValueIsAdjusting()) {
                updateComps();
            }
        });

        // Retrieve Help ID from Properties
        helpID = CoreSupport.getProperty("COMMONS_HELP_ID_REGEX");

        // Set Button Enabled Status for Help
        buttonHelp.setEnabled(helpID != null);
        // Both help buttons start disabled in initComponents and become usable only when a help ID
        // property exists.
        buttonHelp2.setEnabled(helpID != null);

        // Add Listener for Help Buttons
        buttonHelp.addActionListener(controller);
        // The controller handles clicks on both help buttons, which sit next to the include and
        // ignore pattern fields.
        buttonHelp2.addActionListener(controller);
    }

    /**
     * Runs only if the garbage collector finalizes this panel. After the superclass hook, it
     * empties both component vectors and so drops the panel's lists of collected controls.
     */
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();

        // Release all components
        extensionCheckBoxes.removeAllElements();
        extensionTextFields.removeAllElements();
    }

    /**
     * The DockingWindow accessors from here down to getDockingManager only read or write the
     * matching windowParams field and hold no other logic.
     */
    @Override
    public String getID()
    {
        return windowParams.windowID;
    }

    @Override
    public void setID(String the_id)
    {
        windowParams.windowID = the_id;
    }

    @Override
    public String getTitle()
    {
        return windowParams.title;
    }

    @Override
    public String getToolTip()
    {
        return windowParams.tooltip;
    }

    @Override
    public ImageIcon getIcon()
    {
        // Load image from special image loader
        return (ImageIcon)ImageLoader.getInstance().request(windowParams.icon.toString());
    }

    @Override
    public Component getComponent()
    {
        // The panel itself is the component that the docking manager places and shows.
        return this;
    }

    @Override
    public int getPreferredWidth()
    {
        return windowParams.width;
    }

    @Override
    public void setPreferredWidth(int the_width)
    {
        windowParams.width = the_width;
    }

    @Override
    public int getPreferredHeight()
    {
        return windowParams.height;
    }

    @Override
    public void setPreferredHeight(int the_height)
    {
        windowParams.height = the_height;
    }

    @Override
    public int getMode()
    {
        return windowParams.mode;
    }

    @Override
    public void setMode(int the_mode)
    {
        windowParams.mode = the_mode;
    }

    @Override
    public boolean isAutomatic()
    {
        return windowParams.automatic;
    }

    @Override
    public void setAutomatic(boolean is_automatic)
    {
        windowParams.automatic = is_automatic;
    }

    @Override
    public boolean isGrowing()
    {
        return windowParams.growing;
    }

    @Override
    public void setGrowing(boolean is_growing)
    {
        windowParams.growing = is_growing;
    }

    @Override
    public boolean isButtonVisible()
    {
        return windowParams.buttonVisible;
    }

    @Override
    public void setButtonVisible(boolean is_visible)
    {
        windowParams.buttonVisible = is_visible;
    }

    @Override
    public boolean isButtonPressed()
    {
        return windowParams.buttonPressed;
    }

    @Override
    public void setButtonPressed(boolean is_pressed)
    {
        windowParams.buttonPressed = is_pressed;
    }

    @Override
    public boolean isWindowMode()
    {
        return windowParams.windowMode;
    }

    @Override
    public void setWindowMode(boolean is_windowed)
    {
        windowParams.windowMode = is_windowed;
    }

    @Override
    public boolean isWindowVisible()
    {
        return windowParams.windowVisible;
    }

    @Override
    public void setWindowVisible(boolean is_visible)
    {
        windowParams.windowVisible = is_visible;
    }

    @Override
    public int getWindowLocationX()
    {
        return windowParams.windowLocationX;
    }

    @Override
    public void setWindowLocationX(int the_window_x)
    {
        windowParams.windowLocationX = the_window_x;
    }

    @Override
    public int getWindowLocationY()
    {
        return windowParams.windowLocationY;
    }

    @Override
    public void setWindowLocationY(int the_window_y)
    {
        windowParams.windowLocationY = the_window_y;
    }

    @Override
    public int getWindowWidth()
    {
        return windowParams.windowWidth;
    }

    @Override
    public void setWindowWidth(int the_window_width)
    {
        windowParams.windowWidth = the_window_width;
    }

    @Override
    public int getWindowHeight()
    {
        return windowParams.windowHeight;
    }

    @Override
    public void setWindowHeight(int the_window_height)
    {
        windowParams.windowHeight = the_window_height;
    }

    @Override
    public int getWindowState()
    {
        return windowParams.windowState;
    }

    @Override
    public void setWindowState(int the_state)
    {
        windowParams.windowState = the_state;
    }

    @Override
    public DockingManager getDockingManager()
    {
        // Null until windowAdded runs and null again after windowRemoved. The show, hide and
        // update methods read it from here.
        return windowParams.dockingManager;
    }

    /**
     * Nothing is needed here, because control states are refreshed through updateComps on
     * activation and on events.
     */
    @Override
    public void refresh()
    {
    }

    @Override
    public void windowAdded(DockingManager the_dockman, int the_location)
    {
        // Remembering the manager lets the show, hide, activate and action handlers find the file
        // windows and hide this window.
        windowParams.dockingManager = the_dockman;
    }

    @Override
    public void windowRemoved(DockingManager the_dockman, int the_location)
    {
        // Cleared on removal, so getWindowLocation reports -1 and Hide Window does nothing until
        // the window is added again.
        windowParams.dockingManager = null;
    }

    @Override
    public void windowClosed(int the_location)
    {
    }

    /**
     * Uses the manager stored by windowAdded without a null check, so the window must be docked
     * before it is shown. While this window is shown, the controller listens to the file windows
     * so that selection changes there reach it.
     */
    @Override
    public void windowBecomesShown(int the_location)
    {
        // Add Listener to File System Window
        DockingWindow winds[] = windowParams.dockingManager.findWindows(FileSystemWindow.class);
        // Only the first window found of each class is used, and any further ones are ignored.
        if (winds.length >= 1 )
        {
            FileSystemWindow filesysWin = (FileSystemWindow)winds[0];
            filesysWin.addChangeListener(controller);
        }

        // Add Listener to VFS File System Window
        winds = windowParams.dockingManager.findWindows(VFSSessionWindow.class);
        if (winds.length >= 1 )
        {
            VFSSessionWindow vfsfileWin = (VFSSessionWindow)winds[0];
            vfsfileWin.addChangeListener(controller);
        }
        
        // Update Button Enabled Status
        updateComps();
    }

    /**
     * Counterpart of windowBecomesShown: it detaches the controller from the first file system
     * window while this window is hidden. It too expects the manager to be set.
     */
    @Override
    public void windowBecomesHidden(int the_location)
    {
        // Remove Listener from File System Window
        DockingWindow winds[] = windowParams.dockingManager.findWindows(FileSystemWindow.class);
        if (winds.length >= 1 )
        {
            FileSystemWindow filesysWin = (FileSystemWindow)winds[0];
            filesysWin.removeChangeListener(controller);
        }

        // Remove Listener from VFS File System Window
        winds = windowParams.dockingManager.findWindows(VFSSessionWindow.class);
        if (winds.length >= 1 )
        {
            VFSSessionWindow vfsfileWin = (VFSSessionWindow)winds[0];
            vfsfileWin.removeTabChangeListener(controller);
        }
    }

    /**
     * Focus goes first to the tab pane and then to the Generate button, so the Generate request is
     * the last one made.
     */
    @Override
    public void windowIsShowing(int the_location)
    {
        tabbedPane.requestFocus(true);
        buttonGenerate_I18N.requestFocus(true);
    }

    @Override
    public void windowIsHiding(int the_location)
    {
    }

    /**
     * Re-evaluates the button states on activation, because file selections may have changed while
     * this window was inactive.
     */
    @Override
    public void windowIsActive(int the_location)
    {
        // Update Buttons
        updateComps();
    }

    @Override
    public void windowIsInactive(int the_location)
    {
    }

    /**
     * -1 stands for no location while no manager holds the window.
     */
    @Override
    public int getWindowLocation()
    {
        if (windowParams.dockingManager != null) {
            return windowParams.dockingManager.getWindowLocation(this);
        } else {
            return -1;
        }
    }

    @Override
    public String[] getSupportedActions()
    {
        return windowParams.supportedActions;
    }

    /**
     * Stores the action groups the menu offers. A null array is kept as it is and means there is
     * nothing to enable.
     */
    @Override
    public void startControl(ActionGroup[] the_actions)
    {
        // Assign action group array
        windowParams.actions = the_actions;
        if(windowParams.actions == null) {
            return;
        }

        // Always enable HIDE action
        ActionGroup grp = ActionGroup.findAction(the_actions, "Hide Window");
        // Actions are found by the names listed in supportedActions. A missing group is skipped
        // rather than causing an error.
        if (grp != null) {
            grp.setEnabled(true);
        }

        // Always enable HELP action
        grp = ActionGroup.findAction(the_actions, "Help");
        if (grp != null) {
            grp.setEnabled(true);
        }
    }

    @Override
    public ActionDelegate getActionDelegate()
    {
        return this;
    }

    /**
     * Dropping the array ends the link to the menu actions that startControl stored.
     */
    @Override
    public void stopControl()
    {
        windowParams.actions = null;
    }

    @Override
    public void processAction(ActionGroup the_action)
    {
        // Hide Window works only while the window is docked, because the manager does the hiding.
        if (the_action.getName().equals("Hide Window"))
        {
            if (windowParams.dockingManager != null)
            {
                windowParams.dockingManager.hideWindow(this);
            }
        }
        else if (the_action.getName().equals("Help"))
        {
            // The help ID comes from AppContext under this window's own key. It is independent of
            // helpID, which only governs the pattern help buttons.
            ArrayUtils.showHelp(AppContext.getHelpId("DIGESTER_HELP_ID_GENERATE_WINDOW"));
        }
    }

    /**
     * Update all GUI components
     */
    protected void updateComps()
    {
        // Calculate enable status
        boolean enableGenerate = false;
        // Any failed check below sets this flag. A true value disables Generate and Refresh, and
        // through them the command-line and Ant buttons, whatever files are selected.
        boolean colorError = false;

        // Prepare the colors
        UIDefaults defaults = UIManager.getDefaults();
        // These look-and-feel defaults restore the normal backgrounds after a field or label was
        // marked pink.
        Color colorTextField = defaults.getColor("TextField.background");
        Color colorLabel = defaults.getColor("Label.background");

        // An empty array means no key is selected, which is the case the PGP checks below test
        // for.
        String[] selectedKeys = panelKeys.getSelectedKeyIDs();

        // Check target file settings
        boolean bPGPCalcOnly = (selectedKeys.length >= 1 && radioButtonNoFiles_I18N.isSelected());
        // These flags count format boxes only while "Create files" is selected, so boxes left
        // ticked in calculate-only mode are ignored. The flag on the previous line makes
        // calculate-only mode with at least one selected key count as work to do, even when no
        // algorithm is ticked.
        boolean bPGPFiles = (radioButtonFiles_I18N.isSelected() && checkBoxPGPTarget_I18N.isSelected());
        boolean bGNUTarget = (radioButtonFiles_I18N.isSelected() && (checkBoxGNUTarget_I18N.isSelected() || checkBoxGNUDir_I18N.isSelected()));
        boolean bBSDTarget = (radioButtonFiles_I18N.isSelected() && (checkBoxBSDTarget_I18N.isSelected() || checkBoxBSDDir_I18N.isSelected()));
        boolean bXMLTarget = (radioButtonFiles_I18N.isSelected() && (checkBoxXMLTarget_I18N.isSelected() || checkBoxXMLDir_I18N.isSelected()));
        // The XML signature option counts only when an XML file is written, either per target or
        // per directory.
        boolean bXMLPGP = (bXMLTarget && checkBoxXMLPGP_I18N.isSelected());
        
        // Example: "Create files" with the XML directory box and the XML signature box ticked
        // makes bXMLTarget and bXMLPGP true, so PGP is required. Unticking both XML boxes makes
        // bXMLPGP false even though the signature box stays ticked.
        boolean bPGPRequired = bPGPCalcOnly || bPGPFiles || (bXMLTarget && bXMLPGP);

        // Check if any file is participating
        if(windowParams.dockingManager != null) {
            // Check if any extension is activated
            boolean extensions = false;
            // extensions becomes true at the first ticked algorithm box, and the loop stops there.
            for (Object element : extensionCheckBoxes) {
                if (((JCheckBox) element).isSelected())
                {
                    extensions = true;
                    break;
                }
            }

            // The file system window wins while it is showing; the VFS window is consulted only
            // otherwise. Without a docking manager, enableGenerate stays false and all four action
            // buttons end up disabled.
            DockingWindow winds[] = windowParams.dockingManager.findWindows(FileSystemWindow.class);
            if (winds.length >= 1 && winds[0].getComponent().isShowing() )
            {
                FileSystemWindow filesysWin = (FileSystemWindow)winds[0];
                enableGenerate = false;
                // Example: two selected files with SHA-1 ticked enable generation. The same
                // selection with no algorithm and no PGP work does not, and neither does an empty
                // selection.
                if(filesysWin.getActiveSelection().length >= 1 && (extensions || bPGPRequired)) {
                    enableGenerate = true;
                }
            }
            else
            {
                winds = windowParams.dockingManager.findWindows(VFSSessionWindow.class);
                if (winds.length >= 1 && winds[0].getComponent().isShowing() )
                {
                    VFSSessionWindow vfsfileWin = (VFSSessionWindow)winds[0];

                    // When no session tab is selected, generation stays disabled.
                    VFSSessionTab sessTab = (VFSSessionTab)vfsfileWin.getSelectedTab();
                    if(sessTab != null)
                    {
                        enableGenerate = false;
                        if(sessTab.getActiveSelection().length >= 1 && (extensions || bPGPRequired)) {
                            enableGenerate = true;
                        }
                    }
                }
            }
        }

        // Enable check for generate or refresh button
        boolean enableGenRefresh = enableGenerate;
        
        // Check extensions and show errors
        for (Object element : extensionTextFields) {
            // A field holding only spaces counts as empty, because its text is trimmed before the
            // test.
            JTextField txtField = (JTextField) element;
            
            // Do not allow empty extensions
            if (txtField.getText().trim().isEmpty())
            {
                colorError = true;
                // A component paints its background only when it is opaque, so setOpaque(true)
                // makes the pink visible. The reset branch below leaves the field opaque.
                txtField.setOpaque(true);
                txtField.setBackground(Color.PINK);
            }
            else
            {
                // Normalize background color now
                txtField.setBackground(colorTextField);
            }
        }

        // Check include pattern and show errors
        if (!PlaceholderUtils.isValidPattern(textFieldInclude_I18N.getText()) )
        {
            // The include text must be a pattern that PlaceholderUtils accepts. An invalid pattern
            // turns the field pink and blocks the buttons.
            colorError = true;
            textFieldInclude_I18N.setOpaque(true);
            textFieldInclude_I18N.setBackground(Color.PINK);
        }
        else
        {
            // Normalize background color now
            textFieldInclude_I18N.setBackground(colorTextField);
        }

        // Check ignore pattern and show errors
        if (!PlaceholderUtils.isValidPattern(textFieldIgnore_I18N.getText()) )
        {
            // The ignore pattern gets the same check as the include pattern.
            colorError = true;
            textFieldIgnore_I18N.setOpaque(true);
            textFieldIgnore_I18N.setBackground(Color.PINK);
        }
        else
        {
            // Normalize background color now
            textFieldIgnore_I18N.setBackground(colorTextField);
        }
        
        // Parse the linear bytes for getting an error if the value is wrong
        String valueStr = textFieldLinearBytes_I18N.getText();
        
        // Normalize background color now
        textFieldLinearBytes_I18N.setBackground(colorTextField);
        
        try {
            // The parsed result is discarded, and only a thrown exception matters. The check runs
            // even when linear mode is not selected, so a value that parseSize rejects blocks the
            // buttons in every intermediates mode.
            ArrayUtils.parseSize(valueStr);
        } catch (Exception ex) {
            colorError = true;
            textFieldLinearBytes_I18N.setOpaque(true);
            textFieldLinearBytes_I18N.setBackground(Color.PINK);
        }

        // Check at least one format individually
        if (radioButtonFiles_I18N.isSelected() && !checkBoxGNUTarget_I18N.isSelected() && !checkBoxGNUDir_I18N.isSelected() && !checkBoxBSDTarget_I18N.isSelected() && !checkBoxBSDDir_I18N.isSelected() && !checkBoxPGPTarget_I18N.isSelected() && !checkBoxXMLTarget_I18N.isSelected() && !checkBoxXMLDir_I18N.isSelected() )
        {
            // Example: "Create files" with no GNU, BSD, PGP or XML box ticked sets the error flag
            // without painting any control, so only the disabled buttons show it.
            colorError = true;
        }

        // Normalize backgrounds
        labelPGPFile_I18N.setBackground(colorLabel);
        // The labels and the XML signature box are reset on every call, so a PGP error marking
        // disappears once its cause is gone.
        labelPGPFile_I18N.setToolTipText(null);
        
        labelXMLFile_I18N.setBackground(colorLabel);
        labelXMLFile_I18N.setToolTipText(null);

        checkBoxXMLPGP_I18N.setBackground(colorLabel);
        checkBoxXMLPGP_I18N.setToolTipText(null);
        
        // If a PGP Key is missing, set the correct colors
        if(bPGPRequired && selectedKeys.length == 0)
        {
            // bPGPCalcOnly needs at least one selected key, so with no key selected the
            // requirement here always comes from bPGPFiles or bXMLPGP. Those two decide which
            // components turn pink. The error flag alone disables Generate, Refresh, CLI and Ant.
            colorError = true;
            
            if(bPGPFiles)
            {
                labelPGPFile_I18N.setOpaque(true);
                labelPGPFile_I18N.setBackground(Color.PINK);
                // The tooltip explains the pink marking. The reset above clears it again on the
                // next call.
                labelPGPFile_I18N.setToolTipText(AppContext.getString(this.getClass(), "TOOLTIP_NOPGPKEY"));
            }
            
            if(bXMLPGP)
            {
                labelXMLFile_I18N.setOpaque(true);
                labelXMLFile_I18N.setBackground(Color.PINK);
                labelXMLFile_I18N.setToolTipText(AppContext.getString(this.getClass(), "TOOLTIP_NOPGPKEY"));
                
                // The signature check box is marked too, because in this case it is the option
                // that requires a key.
                checkBoxXMLPGP_I18N.setOpaque(true);
                checkBoxXMLPGP_I18N.setBackground(Color.PINK);
                checkBoxXMLPGP_I18N.setToolTipText(AppContext.getString(this.getClass(), "TOOLTIP_NOPGPKEY"));
            }
        }
                
        // The key detail boxes follow the XML signature box alone, whether or not XML output is
        // selected.
        boolean xmlPgp = checkBoxXMLPGP_I18N.isSelected();

        // Update PGP XML Options
        checkBoxXMLPGPID_I18N.setEnabled(xmlPgp);
        checkBoxXMLPGPName_I18N.setEnabled(xmlPgp);
        checkBoxXMLPGPeMail_I18N.setEnabled(xmlPgp);
        checkBoxXMLPGPURL_I18N.setEnabled(xmlPgp);
        
        // Update Linear Controls
        boolean linear = radioButtonLinear_I18N.isSelected();
        // Disabled fields keep their text, and getTemplate still stores it.
        textFieldLinearBytes_I18N.setEnabled(linear);
        textFieldLinearMax_I18N.setEnabled(linear);
        
        // Update Exponential Controls
        boolean exp = radioButtonExponential_I18N.isSelected();
        // As with the linear controls, only the enabled state changes here; the chosen values
        // stay.
        comboBoxExpStarting_I18N.setEnabled(exp);
        textFieldExpMax_I18N.setEnabled(exp);

        // Check if No-Files-Target is active
        boolean noFiles = radioButtonNoFiles_I18N.isSelected();
        // Calculate-only mode disables every file-writing option but keeps its selection, which
        // getTemplate still saves into the template.
        checkBoxGNUTarget_I18N.setEnabled(!noFiles);
        checkBoxGNUDir_I18N.setEnabled(!noFiles);
        checkBoxBSDTarget_I18N.setEnabled(!noFiles);
        checkBoxBSDDir_I18N.setEnabled(!noFiles);
        checkBoxPGPTarget_I18N.setEnabled(!noFiles);
        checkBoxXMLTarget_I18N.setEnabled(!noFiles);
        checkBoxXMLDir_I18N.setEnabled(!noFiles);
        checkBoxOverwrite_I18N.setEnabled(!noFiles);
        checkBoxTimestamp_I18N.setEnabled(!noFiles);
        checkBoxResults_I18N.setEnabled(!noFiles);
        
        // Check if Refresh All Radio is active
        boolean refreshAll = radioButtonRefreshAllFormats_I18N.isSelected();
        // The two remove options apply only when all formats are analysed.
        checkBoxRefreshRemoveOther_I18N.setEnabled(refreshAll);
        checkBoxRefreshRemoveArtifacts_I18N.setEnabled(refreshAll);

        // Determine Enable Status for Buttons
        buttonGenerate_I18N.setEnabled(enableGenRefresh && !colorError);
        // Refresh also needs file output, so calculate-only mode disables it even while Generate
        // is enabled.
        buttonRefresh_I18N.setEnabled(enableGenRefresh && !colorError && !noFiles);
        // These two lines read the states set just above, so they must stay after them. Example:
        // Generate enabled and Refresh disabled gives an enabled command-line button, and the Ant
        // button follows it.
        buttonCLIArgs_I18N.setEnabled(buttonGenerate_I18N.isEnabled() || buttonRefresh_I18N.isEnabled() );
        buttonAnt_I18N.setEnabled(buttonCLIArgs_I18N.isEnabled() );

        // Enable/Disable the URL TextField
        textFieldURL_I18N.setEnabled(checkBoxURL_I18N.isSelected() );
    }

    /**
     * This method returns the options for Generate when called from the Digest submenu
     * 
     * @param the_algo                  The algorithm to use
     * @param the_format                The desired format
     * @return Configuration for template
     */
    public Configuration getDigestMenuOptions(String the_algo, String the_format)
    {
        // Retrieve current template for the best estimation of non-topped parameters
        Configuration newTemplate = getTemplate();
        
        // Set the Algorithms and the Write Formats
        newTemplate.setBoolean("checkBoxMD2", the_algo.equals("MD2"));
        // The template starts from the live UI through getTemplate. Only the box whose name
        // matches the_algo exactly is switched on, using the hyphenated spellings "SHA-1" to
        // "SHA-512" and the unhyphenated RIPEMD names. Example: "SHA-256" sets checkBoxSHA256 and
        // clears the other thirteen, while an unknown name clears all fourteen.
        newTemplate.setBoolean("checkBoxMD4", the_algo.equals("MD4"));
        newTemplate.setBoolean("checkBoxMD5", the_algo.equals("MD5"));
        newTemplate.setBoolean("checkBoxRIPEMD128", the_algo.equals("RIPEMD128"));
        newTemplate.setBoolean("checkBoxRIPEMD160", the_algo.equals("RIPEMD160"));
        newTemplate.setBoolean("checkBoxRIPEMD256", the_algo.equals("RIPEMD256"));
        newTemplate.setBoolean("checkBoxRIPEMD320", the_algo.equals("RIPEMD320"));
        newTemplate.setBoolean("checkBoxSHA1", the_algo.equals("SHA-1"));
        newTemplate.setBoolean("checkBoxSHA224", the_algo.equals("SHA-224"));
        newTemplate.setBoolean("checkBoxSHA256", the_algo.equals("SHA-256"));
        newTemplate.setBoolean("checkBoxSHA384", the_algo.equals("SHA-384"));
        newTemplate.setBoolean("checkBoxSHA512", the_algo.equals("SHA-512"));
        newTemplate.setBoolean("checkBoxTiger", the_algo.equals("Tiger"));
        newTemplate.setBoolean("checkBoxWhirlpool", the_algo.equals("Whirlpool"));
        
        // "Calc" selects calculate-only mode, and any other format selects file output.
        boolean calcOnly = the_format.equals("Calc");
        newTemplate.setBoolean("radioButtonNoFiles", calcOnly);
        newTemplate.setBoolean("radioButtonFiles", !calcOnly);
        // At most one per-target format follows the_format: "GNU", "BSD" or "XML". Per-directory
        // and PGP outputs are always off here. Example: "BSD" ticks only checkBoxBSDTarget, and
        // "Calc" ticks none, since no files are written anyway.
        newTemplate.setBoolean("checkBoxGNUTarget", the_format.equals("GNU"));
        newTemplate.setBoolean("checkBoxGNUDir", false);
        newTemplate.setBoolean("checkBoxBSDTarget", the_format.equals("BSD"));
        newTemplate.setBoolean("checkBoxBSDDir", false);
        newTemplate.setBoolean("checkBoxPGPTarget", false);
        newTemplate.setBoolean("checkBoxXMLTarget", the_format.equals("XML"));
        newTemplate.setBoolean("checkBoxXMLDir", false);
        
        // Supply some good defaults
        newTemplate.setBoolean("checkBoxOverwrite", false);
        // Fixed defaults that override the live UI. Keys not set here, such as the extensions, hex
        // case and XML options, keep the values taken from the current UI.
        newTemplate.setBoolean("checkBoxResults", true);
        newTemplate.setObject("textFieldSummary", "");
        newTemplate.setObject("textFieldInclude", "");
        newTemplate.setObject("textFieldIgnore", "");
        newTemplate.setBoolean("checkBoxIgnoreDigests", true);
        newTemplate.setBoolean("checkBoxSubdirs", true);
        newTemplate.setBoolean("checkBoxVerbose", false);

        // Return result
        return newTemplate;
    }
    
    /**
     * This method returns the options for Generate when called from the PGP submenu
     * 
     * @param keyInfo                   The signature key
     * @param sigFormat                 The desired signature format or XML
     * @return Configuration for template
     */
    public Configuration getPGPMenuOptions(KeyPairInformation keyInfo, String sigFormat)
    {
        // Retrieve current template for the best estimation of non-topped parameters
        Configuration newTemplate = getTemplate();

        // Turn all algorithms OFF
        newTemplate.setBoolean("checkBoxMD2", false);
        // All algorithms are off. With "Calc", updateComps then counts the selected key as the
        // work to do; with a file format, the PGP or XML signature is that work.
        newTemplate.setBoolean("checkBoxMD4", false);
        newTemplate.setBoolean("checkBoxMD5", false);
        newTemplate.setBoolean("checkBoxRIPEMD128", false);
        newTemplate.setBoolean("checkBoxRIPEMD160", false);
        newTemplate.setBoolean("checkBoxRIPEMD256", false);
        newTemplate.setBoolean("checkBoxRIPEMD320", false);
        newTemplate.setBoolean("checkBoxSHA1", false);
        newTemplate.setBoolean("checkBoxSHA224", false);
        newTemplate.setBoolean("checkBoxSHA256", false);
        newTemplate.setBoolean("checkBoxSHA384", false);
        newTemplate.setBoolean("checkBoxSHA512", false);
        newTemplate.setBoolean("checkBoxTiger", false);
        newTemplate.setBoolean("checkBoxWhirlpool", false);

        // Applies the same calculate-only rule as getDigestMenuOptions.
        boolean calcOnly = sigFormat.equals("Calc");
        newTemplate.setBoolean("radioButtonNoFiles", calcOnly);
        newTemplate.setBoolean("radioButtonFiles", !calcOnly);
        newTemplate.setBoolean("checkBoxGNUTarget", false);
        newTemplate.setBoolean("checkBoxGNUDir", false);
        newTemplate.setBoolean("checkBoxBSDTarget", false);
        newTemplate.setBoolean("checkBoxBSDDir", false);
        // "ASCII" and "Binary" write a PGP signature file per target, and "XML" writes an XML file
        // per target instead.
        newTemplate.setBoolean("checkBoxPGPTarget", sigFormat.equals("ASCII") || sigFormat.equals("Binary"));
        newTemplate.setBoolean("checkBoxXMLTarget", sigFormat.equals("XML"));
        newTemplate.setBoolean("checkBoxXMLDir", false);
        
        // Supply some good defaults
        newTemplate.setBoolean("checkBoxOverwrite", false);
        newTemplate.setBoolean("checkBoxResults", true);
        newTemplate.setObject("textFieldSummary", "");
        newTemplate.setObject("textFieldInclude", "");
        newTemplate.setObject("textFieldIgnore", "");
        newTemplate.setBoolean("checkBoxIgnoreDigests", true);
        newTemplate.setBoolean("checkBoxSubdirs", true);
        newTemplate.setBoolean("checkBoxVerbose", false);
        
        // Now set the signature file format
        newTemplate.setBoolean("radioButtonPGPASCII", sigFormat.equals("ASCII") );
        // For "XML" or "Calc" both radio buttons get false. setTemplate applies them to a
        // ButtonGroup, where false does not clear a selection, so the UI keeps its previous ASCII
        // or Binary choice.
        newTemplate.setBoolean("radioButtonPGPBinary", sigFormat.equals("Binary") );
        
        // Now set the selected key
        panelKeys.storeToTemplate("panelKeys", newTemplate, new KeyPairInformation[] { keyInfo });

        // Finally check for XML
        newTemplate.setBoolean("checkBoxXMLPGP", sigFormat.equals("XML"));

        // Return result
        return newTemplate;
    }
    
    /**
     * This method returns the plain format suffix for the specified approach and target
     * 
     * @param the_algo                  The algorithm to use
     * @param the_target                The target format of the generation
     * @return The file suffix for the format or null
     */
    public String getPlainFormatSuffix(String the_algo, String the_target)
    {
        // Declare suffix
        String suffix = null;

        // XML is tested first, so any algorithm with target "XML" yields the XML extension.
        if(the_target.equals("XML")) {
            suffix = FileUtils.toSuffix(textFieldXMLExtension_I18N.getText());
        } else if(the_algo.startsWith("0x")) {
            suffix = FileUtils.toSuffix(textFieldPGPExtension_I18N.getText());
        } else {
            // Plain algorithms have suffixes only for GNU and BSD targets, and any other target
            // returns null.
            if(!the_target.equals("GNU") && !the_target.equals("BSD"))
                return null;

            JTextField txtField = null;
            // Algorithm names use the same spellings as getDigestMenuOptions. Example: ("SHA-256",
            // "BSD") reads textFieldSHA256, which holds ".sha256" by default, and passes that text
            // to FileUtils.toSuffix.
            switch(the_algo) {
            case "MD2":
                txtField = textFieldMD2_I18N;
                break;
            case "MD4":
                txtField = textFieldMD4_I18N;
                break;
            case "MD5":
                txtField = textFieldMD5_I18N;
                break;
            case "RIPEMD128":
                txtField = textFieldRIPEMD128_I18N;
                break;
            case "RIPEMD160":
                txtField = textFieldRIPEMD160_I18N;
                break;
            case "RIPEMD256":
                txtField = textFieldRIPEMD256_I18N;
                break;
            case "RIPEMD320":
                txtField = textFieldRIPEMD320_I18N;
                break;
            case "SHA-1":
                txtField = textFieldSHA1_I18N;
                break;
            case "SHA-224":
                txtField = textFieldSHA224_I18N;
                break;
            case "SHA-256":
                txtField = textFieldSHA256_I18N;
                break;
            case "SHA-384":
                txtField = textFieldSHA384_I18N;
                break;
            case "SHA-512":
                txtField = textFieldSHA512_I18N;
                break;
            case "Tiger":
                txtField = textFieldTiger_I18N;
                break;
            case "Whirlpool":
                txtField = textFieldWhirlpool_I18N;
                break;
            }
            
            // Check if not found
            if(txtField == null) {
                // An unknown algorithm name yields null instead of a suffix.
                return null;
            }

            suffix = FileUtils.toSuffix(txtField.getText());
        }

        // return suffix
        return suffix;
    }
    
    /**
     * Returns the template name
     * 
     * @return The template name
     */
    public String getTemplateName()
    {
        // The cache stores templates under this name, which is the one shown as selected in the
        // template panel.
        return templatePanel.getSelectedName();
    }

    /**
     * Returns the template
     * 
     * @return The template for generation
     */
    public Configuration getTemplate()
    {
        // Create new Configuration
        Configuration config = new Configuration();
        
        // Handle all variables one by one
        config.setBoolean("checkBoxMD2", checkBoxMD2_I18N.isSelected());
        // Keys are the control field names without the "_I18N" suffix. setTemplate and the two
        // menu methods use the same strings, so renaming a key on one side silently drops that
        // setting when the template is loaded again.
        config.setBoolean("checkBoxMD4", checkBoxMD4_I18N.isSelected());
        config.setBoolean("checkBoxMD5", checkBoxMD5_I18N.isSelected());
        config.setBoolean("checkBoxRIPEMD128", checkBoxRIPEMD128_I18N.isSelected());
        config.setBoolean("checkBoxRIPEMD160", checkBoxRIPEMD160_I18N.isSelected());
        config.setBoolean("checkBoxRIPEMD256", checkBoxRIPEMD256_I18N.isSelected());
        config.setBoolean("checkBoxRIPEMD320", checkBoxRIPEMD320_I18N.isSelected());
        config.setBoolean("checkBoxSHA1", checkBoxSHA1_I18N.isSelected());
        config.setBoolean("checkBoxSHA224", checkBoxSHA224_I18N.isSelected());
        config.setBoolean("checkBoxSHA256", checkBoxSHA256_I18N.isSelected());
        config.setBoolean("checkBoxSHA384", checkBoxSHA384_I18N.isSelected());
        config.setBoolean("checkBoxSHA512", checkBoxSHA512_I18N.isSelected());
        config.setBoolean("checkBoxTiger", checkBoxTiger_I18N.isSelected());
        config.setBoolean("checkBoxWhirlpool", checkBoxWhirlpool_I18N.isSelected());

        // Stores the ComboItem's value, "lower" or "upper", and not its label. The cast assumes an
        // item is selected, which the constructor ensures by selecting index 0.
        config.setObject("comboBoxHexCase", ((ComboItem) comboBoxHexCase_I18N.getSelectedItem()).getValue() );

        config.setObject("textFieldMD2", textFieldMD2_I18N.getText());
        config.setObject("textFieldMD4", textFieldMD4_I18N.getText());
        config.setObject("textFieldMD5", textFieldMD5_I18N.getText());
        config.setObject("textFieldRIPEMD128", textFieldRIPEMD128_I18N.getText());
        config.setObject("textFieldRIPEMD160", textFieldRIPEMD160_I18N.getText());
        config.setObject("textFieldRIPEMD256", textFieldRIPEMD256_I18N.getText());
        config.setObject("textFieldRIPEMD320", textFieldRIPEMD320_I18N.getText());
        config.setObject("textFieldSHA1", textFieldSHA1_I18N.getText());
        config.setObject("textFieldSHA224", textFieldSHA224_I18N.getText());
        config.setObject("textFieldSHA256", textFieldSHA256_I18N.getText());
        config.setObject("textFieldSHA384", textFieldSHA384_I18N.getText());
        config.setObject("textFieldSHA512", textFieldSHA512_I18N.getText());
        config.setObject("textFieldTiger", textFieldTiger_I18N.getText());
        config.setObject("textFieldWhirlpool", textFieldWhirlpool_I18N.getText());
        
        // Both radio buttons are stored, so setTemplate can restore whichever of the two was true.
        config.setBoolean("radioButtonNoFiles", radioButtonNoFiles_I18N.isSelected());
        config.setBoolean("radioButtonFiles", radioButtonFiles_I18N.isSelected());
        config.setBoolean("checkBoxGNUTarget", checkBoxGNUTarget_I18N.isSelected());
        config.setBoolean("checkBoxGNUDir", checkBoxGNUDir_I18N.isSelected());
        config.setBoolean("checkBoxBSDTarget", checkBoxBSDTarget_I18N.isSelected());
        config.setBoolean("checkBoxBSDDir", checkBoxBSDDir_I18N.isSelected());
        config.setBoolean("checkBoxPGPTarget", checkBoxPGPTarget_I18N.isSelected());
        config.setBoolean("checkBoxXMLTarget", checkBoxXMLTarget_I18N.isSelected());
        config.setBoolean("checkBoxXMLDir", checkBoxXMLDir_I18N.isSelected());
        
        config.setBoolean("checkBoxOverwrite", checkBoxOverwrite_I18N.isSelected());
        config.setBoolean("checkBoxTimestamp", checkBoxTimestamp_I18N.isSelected());
        config.setBoolean("checkBoxResults", checkBoxResults_I18N.isSelected());

        // The three texts are stored as typed, even when blank or invalid; validation only happens
        // in updateComps.
        config.setObject("textFieldSummary", textFieldSummary_I18N.getText());
        config.setObject("textFieldInclude", textFieldInclude_I18N.getText());
        config.setObject("textFieldIgnore", textFieldIgnore_I18N.getText());
        
        config.setBoolean("checkBoxIgnoreDigests", checkBoxIgnoreDigests_I18N.isSelected());
        config.setBoolean("checkBoxSubdirs", checkBoxSubdirs_I18N.isSelected());
        config.setBoolean("checkBoxVerbose", checkBoxVerbose_I18N.isSelected());
        
        config.setBoolean("radioButtonPGPASCII", radioButtonPGPASCII_I18N.isSelected());
        config.setBoolean("radioButtonPGPBinary", radioButtonPGPBinary_I18N.isSelected());

        // The PGP version text is stored even when empty.
        config.setObject("textFieldPGPExtension", textFieldPGPExtension_I18N.getText());
        config.setObject("textFieldPGPVersion", textFieldPGPVersion_I18N.getText());
        
        // When a keystore exists, the key selection comes from the key panel.
        if(DigestOptions.hasKeystore()) {
            // Signing activated
            panelKeys.storeToTemplate("panelKeys", config);
        } else {
            // Keep keys from last selected template
            String lastName = getTemplateName();
            // Without a keystore, the "panelKeys" entries are copied from the cached template of
            // the selected name, so a key chosen earlier stays in the template while no keystore
            // is open. If nothing is cached under that name, the result has no key entries.
            Configuration oldConfig = (Configuration) model.cacheTemplates.getOrDefault(lastName, null);
            if(oldConfig != null) {
                ConfigUtils.copyVariablesStartsWith(oldConfig, config, "panelKeys", false);
            }
        }
        
        config.setObject("textFieldXMLExtension", textFieldXMLExtension_I18N.getText());
        config.setObject("textFieldXMLComment", textFieldXMLComment_I18N.getText());
        // Stores the selected string itself, "hex" or "base64".
        config.setObject("comboBoxDigestFormat", comboBoxDigestFormat_I18N.getSelectedItem());
        config.setBoolean("checkBoxAbsPath", checkBoxAbsPath_I18N.isSelected());

        // The URL text is saved even while its field is disabled because the box is unticked.
        config.setBoolean("checkBoxURL", checkBoxURL_I18N.isSelected() );
        config.setObject("textFieldURL", textFieldURL_I18N.getText() );

        config.setBoolean("checkBoxXMLPGP", checkBoxXMLPGP_I18N.isSelected() );
        config.setBoolean("checkBoxXMLPGPID", checkBoxXMLPGPID_I18N.isSelected() );
        config.setBoolean("checkBoxXMLPGPName", checkBoxXMLPGPName_I18N.isSelected() );
        config.setBoolean("checkBoxXMLPGPeMail", checkBoxXMLPGPeMail_I18N.isSelected() );
        config.setBoolean("checkBoxXMLPGPURL", checkBoxXMLPGPURL_I18N.isSelected() );

        config.setBoolean("radioButtonNoIntermediates", radioButtonNoIntermediates_I18N.isSelected() );
        config.setBoolean("radioButtonLinear", radioButtonLinear_I18N.isSelected() );
        config.setBoolean("radioButtonExponential", radioButtonExponential_I18N.isSelected() );
        config.setObject("textFieldLinearBytes", textFieldLinearBytes_I18N.getText() );
        config.setObject("textFieldLinearMax", textFieldLinearMax_I18N.getText() );
        // Stores the starting label, such as "8K", and not a byte count.
        config.setObject("comboBoxExpStarting", comboBoxExpStarting_I18N.getSelectedItem() );
        config.setObject("textFieldExpMax", textFieldExpMax_I18N.getText() );

        config.setBoolean("radioButtonRefreshWriteFormats", radioButtonRefreshWriteFormats_I18N.isSelected() );
        config.setBoolean("radioButtonRefreshAllFormats", radioButtonRefreshAllFormats_I18N.isSelected() );
        config.setBoolean("checkBoxRefreshRemoveOther", checkBoxRefreshRemoveOther_I18N.isSelected() );
        config.setBoolean("checkBoxRefreshRemoveArtifacts", checkBoxRefreshRemoveArtifacts_I18N.isSelected() );
        config.setBoolean("checkBoxRefreshIgnoreMissing", checkBoxRefreshIgnoreMissing_I18N.isSelected() );

        config.setBoolean("checkBoxSkipTimestampGNUBSD", checkBoxSkipTimestampGNUBSD_I18N.isSelected() );
        config.setBoolean("checkBoxSkipTimestampPGP", checkBoxSkipTimestampPGP_I18N.isSelected() );
        config.setBoolean("checkBoxSkipTimestampXML", checkBoxSkipTimestampXML_I18N.isSelected() );
        config.setBoolean("checkBoxSkipEntrySizeXML", checkBoxSkipEntrySizeXML_I18N.isSelected() );
        config.setBoolean("checkBoxSkipEntryTimestampXML", checkBoxSkipEntryTimestampXML_I18N.isSelected() );

        // Return result
        return config;
    }
    
    /**
     * Returns the default synchronization template according to the application name
     * 
     * @return The default synchronization template
     */
    public Configuration getDefaultSyncTemplate()
    {
        // The model builds this template, and this window only passes it on.
        return model.getDefaultSyncTemplate();
    }
    
    /**
     * Returns a template for the designated name
     * 
     * @param the_name                  Name of the template
     * @param the_copy                  Shall the template be copied?
     * @return The template
     */
    public Configuration getTemplate(String the_name, boolean the_copy)
    {
        // Update selected template
        if(controller != null)
            updateTemplate(templatePanel.getSelectedName() );

        // Get requested instance
        Configuration template = (Configuration) model.cacheTemplates.getOrDefault(the_name, null);

        // Check if copying is requested
        if(template != null && the_copy) {
            // Before the lookup, the live UI is saved under the selected name when a controller
            // exists, so asking for the selected template returns the current edits. With
            // the_copy, the variables go into a fresh Configuration, so the caller's changes leave
            // the cache alone; otherwise the caller gets the cached instance. An unknown name
            // returns null either way.
            Configuration newConf = new Configuration();
            ConfigUtils.copyVariables(template, newConf);
            template = newConf;
        }

        // Return result
        return template;
    }
    
    /**
     * Stores the current UI as the named template
     * 
     * @param the_name                  Name of the template
     */
    protected void updateTemplate(String the_name)
    {
        // Backup current template
        Configuration template = getTemplate();

        // Store template
        model.cacheTemplates.put(the_name, template);
    }

    /**
     * Sets the specified template to the cache
     * 
     * @param the_name                  Name of the template to replace
     * @param the_temp                  The content for this template
     */
    public void updateTemplate(String the_name, Configuration the_temp)
    {
        // Check template existance
        if(!model.cacheTemplates.containsKey(the_name))
            return;
        
        // Check if the name is currently active
        String selected = templatePanel.getSelectedName();
        // A null selection becomes an empty string, so the equals test below cannot fail on null.
        if(selected == null) {
            selected = "";
        }

        // Names not in the cache were already ignored above, so this method only replaces
        // templates and never adds new ones. When the replaced template is the selected one, the
        // controller's changeTemplate runs after the cache update and so sees the new content.
        boolean active = selected.equals(the_name);

        // Set specified template to cache
        model.cacheTemplates.put(the_name, the_temp);

        // Reset if being active
        if(active)
            controller.changeTemplate();
    }

    /**
     * Adds a new template cache entry
     * 
     * @param the_name                  The name for the new template
     * @param the_temp                  Content for the new template
     */
    public void addTemplate(String the_name, Configuration the_temp)
    {
        // Backup current template
        updateTemplate(templatePanel.getSelectedName() );
        
        // Create template cache
        model.cacheTemplates.put(the_name, the_temp);
        
        // Add template
        templatePanel.addTemplate(the_name, the_name);
    }
    
    /**
     * Switches to the designated template
     * 
     * @param the_name                  Name of the template
     */
    public void setSelectedTemplate(String the_name)
    {
        // The selection goes through the template panel, whose item listener is the controller.
        templatePanel.setSelectedTemplate(the_name);
    }

    /**
     * Sets the current UI by the template
     * 
     * @param the_temp                  The template for generation
     */
    public void setTemplate(Configuration the_temp)
    {
        // Get the AppContext for informations
        AppContext ctx = AppContext.getInstance();

        // Handle all variables one by one
        checkBoxMD2_I18N.setSelected(the_temp.getBoolean("checkBoxMD2", false));
        // Each read passes the default that applies when the key is missing. The algorithm
        // defaults tick only SHA-1, so an empty Configuration still selects one algorithm.
        checkBoxMD4_I18N.setSelected(the_temp.getBoolean("checkBoxMD4", false));
        checkBoxMD5_I18N.setSelected(the_temp.getBoolean("checkBoxMD5", false));
        checkBoxRIPEMD128_I18N.setSelected(the_temp.getBoolean("checkBoxRIPEMD128", false));
        checkBoxRIPEMD160_I18N.setSelected(the_temp.getBoolean("checkBoxRIPEMD160", false));
        checkBoxRIPEMD256_I18N.setSelected(the_temp.getBoolean("checkBoxRIPEMD256", false));
        checkBoxRIPEMD320_I18N.setSelected(the_temp.getBoolean("checkBoxRIPEMD320", false));
        // SHA-1 is the only algorithm whose default is ticked.
        checkBoxSHA1_I18N.setSelected(the_temp.getBoolean("checkBoxSHA1", true));
        checkBoxSHA224_I18N.setSelected(the_temp.getBoolean("checkBoxSHA224", false));
        checkBoxSHA256_I18N.setSelected(the_temp.getBoolean("checkBoxSHA256", false));
        checkBoxSHA384_I18N.setSelected(the_temp.getBoolean("checkBoxSHA384", false));
        checkBoxSHA512_I18N.setSelected(the_temp.getBoolean("checkBoxSHA512", false));
        checkBoxTiger_I18N.setSelected(the_temp.getBoolean("checkBoxTiger", false));
        checkBoxWhirlpool_I18N.setSelected(the_temp.getBoolean("checkBoxWhirlpool", false));
        
        // The stored value is mapped back to its ComboItem, and a missing key means lower case.
        ComboItem itemHexCase = ComboBoxUtils.findItem(comboBoxHexCase_I18N, (String)the_temp.getObject("comboBoxHexCase", String.class, HEX_CASE_LOWER) );
        comboBoxHexCase_I18N.setSelectedItem(itemHexCase);

        // The extension defaults are the same texts that initComponents puts into the fields.
        textFieldMD2_I18N.setText((String)the_temp.getObject("textFieldMD2", String.class, ".md2"));
        textFieldMD4_I18N.setText((String)the_temp.getObject("textFieldMD4", String.class, ".md4"));
        textFieldMD5_I18N.setText((String)the_temp.getObject("textFieldMD5", String.class, ".md5"));
        textFieldRIPEMD128_I18N.setText((String)the_temp.getObject("textFieldRIPEMD128", String.class, ".rip128"));
        textFieldRIPEMD160_I18N.setText((String)the_temp.getObject("textFieldRIPEMD160", String.class, ".rip160"));
        textFieldRIPEMD256_I18N.setText((String)the_temp.getObject("textFieldRIPEMD256", String.class, ".rip256"));
        textFieldRIPEMD320_I18N.setText((String)the_temp.getObject("textFieldRIPEMD320", String.class, ".rip320"));
        textFieldSHA1_I18N.setText((String)the_temp.getObject("textFieldSHA1", String.class, ".sha"));
        textFieldSHA224_I18N.setText((String)the_temp.getObject("textFieldSHA224", String.class, ".sha224"));
        textFieldSHA256_I18N.setText((String)the_temp.getObject("textFieldSHA256", String.class, ".sha256"));
        textFieldSHA384_I18N.setText((String)the_temp.getObject("textFieldSHA384", String.class, ".sha384"));
        textFieldSHA512_I18N.setText((String)the_temp.getObject("textFieldSHA512", String.class, ".sha512"));
        textFieldTiger_I18N.setText((String)the_temp.getObject("textFieldTiger", String.class, ".tiger"));
        textFieldWhirlpool_I18N.setText((String)the_temp.getObject("textFieldWhirlpool", String.class, ".wpool"));
        
        // Both radio buttons are set because they share a ButtonGroup. A false value does not
        // clear a selection there, so if both keys were false the previous choice would remain,
        // and if both were true the later call would win.
        radioButtonNoFiles_I18N.setSelected(the_temp.getBoolean("radioButtonNoFiles", false));
        radioButtonFiles_I18N.setSelected(the_temp.getBoolean("radioButtonFiles", true));
        checkBoxGNUTarget_I18N.setSelected(the_temp.getBoolean("checkBoxGNUTarget", true));
        checkBoxGNUDir_I18N.setSelected(the_temp.getBoolean("checkBoxGNUDir", false));
        checkBoxBSDTarget_I18N.setSelected(the_temp.getBoolean("checkBoxBSDTarget", false));
        checkBoxBSDDir_I18N.setSelected(the_temp.getBoolean("checkBoxBSDDir", false));
        checkBoxPGPTarget_I18N.setSelected(the_temp.getBoolean("checkBoxPGPTarget", false));
        checkBoxXMLTarget_I18N.setSelected(the_temp.getBoolean("checkBoxXMLTarget", false));
        checkBoxXMLDir_I18N.setSelected(the_temp.getBoolean("checkBoxXMLDir", false));
        
        checkBoxOverwrite_I18N.setSelected(the_temp.getBoolean("checkBoxOverwrite", false));
        checkBoxTimestamp_I18N.setSelected(the_temp.getBoolean("checkBoxTimestamp", true));
        checkBoxResults_I18N.setSelected(the_temp.getBoolean("checkBoxResults", true));
        
        // The summary defaults to "summary", and include and ignore default to empty text.
        textFieldSummary_I18N.setText((String)the_temp.getObject("textFieldSummary", String.class, "summary"));
        textFieldInclude_I18N.setText((String)the_temp.getObject("textFieldInclude", String.class, ""));
        textFieldIgnore_I18N.setText((String)the_temp.getObject("textFieldIgnore", String.class, ""));
        
        checkBoxIgnoreDigests_I18N.setSelected(the_temp.getBoolean("checkBoxIgnoreDigests", true));
        checkBoxSubdirs_I18N.setSelected(the_temp.getBoolean("checkBoxSubdirs", true));
        checkBoxVerbose_I18N.setSelected(the_temp.getBoolean("checkBoxVerbose", false));
        
        radioButtonPGPASCII_I18N.setSelected(the_temp.getBoolean("radioButtonPGPASCII", true));
        radioButtonPGPBinary_I18N.setSelected(the_temp.getBoolean("radioButtonPGPBinary", false));
        
        textFieldPGPExtension_I18N.setText((String)the_temp.getObject("textFieldPGPExtension", String.class, ".asc"));
        // A missing version key falls back to the running product's version.
        textFieldPGPVersion_I18N.setText((String)the_temp.getObject("textFieldPGPVersion", String.class, ctx.getProductInfo().getVersion() ));
        
        // The key panel reads its own entries from the template under the "panelKeys" name that
        // getTemplate and the PGP menu method also use.
        panelKeys.loadFromTemplate("panelKeys", the_temp );
        
        checkBoxXMLPGP_I18N.setSelected(the_temp.getBoolean("checkBoxXMLPGP", false ));
        checkBoxXMLPGPID_I18N.setSelected(the_temp.getBoolean("checkBoxXMLPGPID", true ));
        checkBoxXMLPGPName_I18N.setSelected(the_temp.getBoolean("checkBoxXMLPGPName", true ));
        checkBoxXMLPGPeMail_I18N.setSelected(the_temp.getBoolean("checkBoxXMLPGPeMail", true ));
        checkBoxXMLPGPURL_I18N.setSelected(the_temp.getBoolean("checkBoxXMLPGPURL", true ));

        textFieldXMLExtension_I18N.setText((String)the_temp.getObject("textFieldXMLExtension", String.class, ".digest"));
        textFieldXMLComment_I18N.setText((String)the_temp.getObject("textFieldXMLComment", String.class, ""));
        // On a non-editable JComboBox, setSelectedItem ignores a value that is not in the list, so
        // an unknown format keeps the current choice.
        comboBoxDigestFormat_I18N.setSelectedItem((String)the_temp.getObject("comboBoxDigestFormat", String.class, DIGEST_FORMAT_HEX));
        checkBoxAbsPath_I18N.setSelected(the_temp.getBoolean("checkBoxAbsPath", true ));
        checkBoxURL_I18N.setSelected(the_temp.getBoolean("checkBoxURL", false ));
        textFieldURL_I18N.setText((String)the_temp.getObject("textFieldURL", String.class, ""));

        // XML Intermediates
        radioButtonNoIntermediates_I18N.setSelected(the_temp.getBoolean("radioButtonNoIntermediates", false ));
        radioButtonLinear_I18N.setSelected(the_temp.getBoolean("radioButtonLinear", false ));
        // Exponential mode is the default intermediates mode, and the same ButtonGroup rule
        // applies to the three radio buttons.
        radioButtonExponential_I18N.setSelected(the_temp.getBoolean("radioButtonExponential", true ));
        
        textFieldLinearBytes_I18N.setText((String)the_temp.getObject("textFieldLinearBytes", String.class, "10M"));
        textFieldLinearMax_I18N.setText((String)the_temp.getObject("textFieldLinearMax", String.class, "5"));
        // A starting size outside the list from 1K to 512K likewise leaves the selection
        // unchanged.
        comboBoxExpStarting_I18N.setSelectedItem((String)the_temp.getObject("comboBoxExpStarting", String.class, "8K"));
        textFieldExpMax_I18N.setText((String)the_temp.getObject("textFieldExpMax", String.class, "5"));

        // Refresh
        radioButtonRefreshWriteFormats_I18N.setSelected(the_temp.getBoolean("radioButtonRefreshWriteFormats", true ));
        // The two refresh radio buttons follow the same ButtonGroup rule as the file-output pair.
        radioButtonRefreshAllFormats_I18N.setSelected(the_temp.getBoolean("radioButtonRefreshAllFormats", false ));
        checkBoxRefreshRemoveOther_I18N.setSelected(the_temp.getBoolean("checkBoxRefreshRemoveOther", false ));
        checkBoxRefreshRemoveArtifacts_I18N.setSelected(the_temp.getBoolean("checkBoxRefreshRemoveArtifacts", false ));
        
        // Refresh GNU/BSD/PGP
        checkBoxSkipTimestampGNUBSD_I18N.setSelected(the_temp.getBoolean("checkBoxSkipTimestampGNUBSD", true ));
        checkBoxSkipTimestampPGP_I18N.setSelected(the_temp.getBoolean("checkBoxSkipTimestampPGP", true ));

        // Refresh XML
        checkBoxSkipTimestampXML_I18N.setSelected(the_temp.getBoolean("checkBoxSkipTimestampXML", true ));
        checkBoxSkipEntrySizeXML_I18N.setSelected(the_temp.getBoolean("checkBoxSkipEntrySizeXML", true ));
        checkBoxSkipEntryTimestampXML_I18N.setSelected(the_temp.getBoolean("checkBoxSkipEntryTimestampXML", true ));
        checkBoxRefreshIgnoreMissing_I18N.setSelected(the_temp.getBoolean("checkBoxRefreshIgnoreMissing", true ));

        // Validate PGP version token from template
        String pgpVersion = textFieldPGPVersion_I18N.getText();
        // If the version field holds exactly the product name, as compared by StringUtils.isEqual,
        // it is replaced by the running product's version. Any other text is kept.
        if(StringUtils.isEqual(ctx.getProductInfo().getName(), pgpVersion) )
        {
            String curVersion = ctx.getProductInfo().getVersion();
            textFieldPGPVersion_I18N.setText(curVersion);
        }
    }
    
    /**
     * Returns the template panel
     * 
     * @return The template panel
     */
    public TemplatePanel getTemplatePanel()
    {
        // Exposes the template panel so that callers can work with the template list directly.
        return this.templatePanel;
    }

    /**
     * The order matters. Placement and tab state come first, then the keys, so that updateComps
     * sees them. Then the template list is rebuilt with the controller detached, and the saved
     * template is selected last, after the controller is attached again.
     */
    @Override
    public void configureUnit(String the_path, Configuration the_config)
    {
        // Let the DockingUtils configure the window
        DockingUtils.configure(the_path, the_config, this);

        // Configure tabbedPane
        ConfigurableUnitUtils.configureComponent(the_path, the_config, tabbedPane, "tabbedPane");
        
        // Configure the sort toggle of the template panel
        ConfigurableUnitUtils.configureComponent(the_path, the_config, (JToggleButton) templatePanel.getSortToggle(), "toggleSort");
        
        // Get the AppContext for informations
        AppContext ctx = AppContext.getInstance();

        // Let the key panel configure itself
        panelKeys.configureUnit(the_path, the_config);
        // Fills the key table from the current digest options before updateComps checks the key
        // selection.
        panelKeys.setKeys(ctx.getDigestOptions().getKeyPairInfos(null));
        
        // Init the buttons afterwards
        updateComps();

        // Detach the controller while the templates are filled
        templatePanel.removeItemListener(controller);
        
        // The controller was removed as item listener just before, so clearing and refilling the
        // combo cannot make it load or save templates halfway through. Afterwards the selection is
        // reset to -1, so selecting model.currentTemplate is a real change that fires an item
        // event to the reattached controller, even when that template is the first in the list.
        templatePanel.removeAllTemplates();

        // Call model's configure unit for model-owned config values
        model.configureUnit(the_path, the_config);

        // Add all templates to the panel
        for(String template : (Vector<String>) model.cacheTemplates.getKeys() ) {
            // Continue for global template
            if(template.equals("<Default>")) {
                // "<Default>" is skipped because the constructor already gave the template panel
                // this name as its default name.
                continue;
            }

            // Add the template
            templatePanel.addTemplate(template, template);
        }
        
        // Reset selection
        templatePanel.getComboBox().setSelectedIndex(-1);
        
        // Apply the controller for updating templates after setting them
        templatePanel.addItemListener(controller);

        // Set the correct template
        templatePanel.setSelectedTemplate(model.currentTemplate);
    }

    /**
     * Saves the live UI into the cache under the selected name before the model stores itself, so
     * unsaved edits to the selected template are written out too.
     */
    @Override
    public void storeUnit(String the_path, Configuration the_config)
    {
        // Let the DockingUtils store the window
        DockingUtils.store(the_path, the_config, this);

        // Store tabbedPane
        ConfigurableUnitUtils.storeComponent(the_path, the_config, tabbedPane, "tabbedPane");

        // Store the sort toggle of the template panel
        ConfigurableUnitUtils.storeComponent(the_path, the_config, (JToggleButton) templatePanel.getSortToggle(), "toggleSort");

        // Let the key panel store itself
        panelKeys.storeUnit(the_path, the_config);
        
        // Update the syncronization information with current user interface
        updateTemplate(templatePanel.getSelectedName());
        
        // Let the model config itself
        model.storeUnit(the_path, the_config);
    }

    /**
     * No work is needed on registration or on unregistration.
     */
    @Override
    public void unitRegistered(ApplicationContext applicationContext, String path)
    {
    }

    @Override
    public void unitUnregistered(ApplicationContext applicationContext, String path)
    {
    }
    
    /**
     * Returns the default comment for XML
     * 
     * @return The default XML comment
     */
    public static String getDefaultComment()
    {
        // Puts a fixed text before the product name. The constructor writes the result into the
        // XML comment field, while setTemplate's default for that field is empty.
        return "Created with Examplesoft " + AppContext.getInstance().getProductInfo().getName();
    }
    
    /**
     * Gets the templates from model
     * 
     * @return The templates
     */
    public Hashtable getTemplates()
    {
        // Retrospect the last template selection
        if(controller != null)
            updateTemplate(templatePanel.getSelectedName() );

        // Return templates
        return model.getTemplates();
    }

    /**
     * Returns all PGP key URLs as defined by user
     * 
     * @return PGP Key URL Cache
     */
    public Hashtable getPGPKeyURLs()
    {
        // Returns the key URLs entered by the user, as the key panel keeps them.
        return panelKeys.getURLCache();
    }    
    
    

    /**
     * Builds the whole control tree with English literal texts; the constructor then replaces the
     * titled borders and tab titles with localized text. Components used only for layout stay
     * local variables, and everything read later is a field, so this method must run before any
     * field is used.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        JPanel panelTemplate = new JPanel();
        labelHeader_I18N = new JLabel();
        templatePanel = new TemplatePanel();
        tabbedPane = new JTabbedPane();
        JScrollPane scrollDigests = new JScrollPane();
        JPanel panelDigestsContent = new JPanel();
        panelDigestsTitled = new JPanel();
        panelDigests = new JPanel();
        checkBoxMD2_I18N = new JCheckBox();
        textFieldMD2_I18N = new JTextField();
        checkBoxMD4_I18N = new JCheckBox();
        textFieldMD4_I18N = new JTextField();
        checkBoxMD5_I18N = new JCheckBox();
        textFieldMD5_I18N = new JTextField();
        checkBoxRIPEMD128_I18N = new JCheckBox();
        textFieldRIPEMD128_I18N = new JTextField();
        checkBoxRIPEMD160_I18N = new JCheckBox();
        textFieldRIPEMD160_I18N = new JTextField();
        checkBoxRIPEMD256_I18N = new JCheckBox();
        textFieldRIPEMD256_I18N = new JTextField();
        checkBoxRIPEMD320_I18N = new JCheckBox();
        textFieldRIPEMD320_I18N = new JTextField();
        checkBoxSHA1_I18N = new JCheckBox();
        textFieldSHA1_I18N = new JTextField();
        checkBoxSHA224_I18N = new JCheckBox();
        textFieldSHA224_I18N = new JTextField();
        checkBoxSHA256_I18N = new JCheckBox();
        textFieldSHA256_I18N = new JTextField();
        checkBoxSHA384_I18N = new JCheckBox();
        textFieldSHA384_I18N = new JTextField();
        checkBoxSHA512_I18N = new JCheckBox();
        textFieldSHA512_I18N = new JTextField();
        checkBoxTiger_I18N = new JCheckBox();
        textFieldTiger_I18N = new JTextField();
        checkBoxWhirlpool_I18N = new JCheckBox();
        textFieldWhirlpool_I18N = new JTextField();
        labelHexCase_I18N = new JLabel();
        comboBoxHexCase_I18N = new JComboBox();
        JScrollPane scrollOptions = new JScrollPane();
        panelOptions = new JPanel();
        panelFormatOptionsTitled = new JPanel();
        panelFormatOptions = new JPanel();
        radioButtonNoFiles_I18N = new JRadioButton();
        radioButtonFiles_I18N = new JRadioButton();
        labelPerTarget_I18N = new JLabel();
        labelPerDirectory_I18N = new JLabel();
        labelGNUFile_I18N = new JLabel();
        labelBSDFile_I18N = new JLabel();
        labelPGPFile_I18N = new JLabel();
        labelXMLFile_I18N = new JLabel();
        checkBoxGNUTarget_I18N = new JCheckBox();
        checkBoxGNUDir_I18N = new JCheckBox();
        checkBoxBSDTarget_I18N = new JCheckBox();
        checkBoxBSDDir_I18N = new JCheckBox();
        checkBoxPGPTarget_I18N = new JCheckBox();
        checkBoxXMLTarget_I18N = new JCheckBox();
        checkBoxXMLDir_I18N = new JCheckBox();
        checkBoxOverwrite_I18N = new JCheckBox();
        checkBoxTimestamp_I18N = new JCheckBox();
        checkBoxResults_I18N = new JCheckBox();
        panelMiscTitled = new JPanel();
        panelFormatMisc = new JPanel();
        labelSummary_I18N = new JLabel();
        textFieldSummary_I18N = new JTextField();
        labelInclude_I18N = new JLabel();
        textFieldInclude_I18N = new JTextField();
        JToolBar toolBarHelp = new JToolBar();
        buttonHelp = new JButton();
        labelIgnore_I18N = new JLabel();
        textFieldIgnore_I18N = new JTextField();
        JToolBar toolBarHelp2 = new JToolBar();
        buttonHelp2 = new JButton();
        checkBoxIgnoreDigests_I18N = new JCheckBox();
        checkBoxSubdirs_I18N = new JCheckBox();
        checkBoxVerbose_I18N = new JCheckBox();
        JScrollPane scrollPGP = new JScrollPane();
        panelPGP = new JPanel();
        panelPGPCommonTitled = new JPanel();
        panelPGPCommon = new JPanel();
        radioButtonPGPASCII_I18N = new JRadioButton();
        radioButtonPGPBinary_I18N = new JRadioButton();
        labelPGPExtension_I18N = new JLabel();
        textFieldPGPExtension_I18N = new JTextField();
        labelPGPVersion_I18N = new JLabel();
        textFieldPGPVersion_I18N = new JTextField();
        panelPGPKeysTitled = new JPanel();
        panelKeys = new PGPKeyPanel();
        JScrollPane scrollXML = new JScrollPane();
        panelXML = new JPanel();
        panelXMLCommonTitled = new JPanel();
        panelXMLCommon = new JPanel();
        labelXMLExtension_I18N = new JLabel();
        textFieldXMLExtension_I18N = new JTextField();
        labelXMLComment_I18N = new JLabel();
        textFieldXMLComment_I18N = new JTextField();
        labelDigestFormat_I18N = new JLabel();
        comboBoxDigestFormat_I18N = new JComboBox<>();
        checkBoxAbsPath_I18N = new JCheckBox();
        checkBoxURL_I18N = new JCheckBox();
        textFieldURL_I18N = new JTextField();
        checkBoxXMLPGP_I18N = new JCheckBox();
        JPanel panelXMLKeys = new JPanel();
        checkBoxXMLPGPID_I18N = new JCheckBox();
        checkBoxXMLPGPName_I18N = new JCheckBox();
        checkBoxXMLPGPeMail_I18N = new JCheckBox();
        checkBoxXMLPGPURL_I18N = new JCheckBox();
        panelXMLIntermediatesTitled = new JPanel();
        panelXMLIntermediates = new JPanel();
        radioButtonNoIntermediates_I18N = new JRadioButton();
        radioButtonLinear_I18N = new JRadioButton();
        labelLinearBytes_I18N = new JLabel();
        textFieldLinearBytes_I18N = new JTextField();
        labelLinearMax_I18N = new JLabel();
        textFieldLinearMax_I18N = new JTextField();
        radioButtonExponential_I18N = new JRadioButton();
        labelExpStarting_I18N = new JLabel();
        comboBoxExpStarting_I18N = new JComboBox<>();
        labelExpMax_I18N = new JLabel();
        textFieldExpMax_I18N = new JTextField();
        tabRefresh = new JScrollPane();
        panelRefresh = new JPanel();
        panelRefreshCommonTitled = new JPanel();
        panelRefreshCommon = new JPanel();
        radioButtonRefreshWriteFormats_I18N = new JRadioButton();
        radioButtonRefreshAllFormats_I18N = new JRadioButton();
        checkBoxRefreshRemoveOther_I18N = new JCheckBox();
        checkBoxRefreshRemoveArtifacts_I18N = new JCheckBox();
        panelRefreshGNUBSDPGPTitled = new JPanel();
        panelRefreshGNUBSDPGP = new JPanel();
        labelSkipGNUBSDPGP_I18N = new JLabel();
        checkBoxSkipTimestampGNUBSD_I18N = new JCheckBox();
        checkBoxSkipTimestampPGP_I18N = new JCheckBox();
        panelRefreshXMLTitled = new JPanel();
        panelRefreshXML = new JPanel();
        labelSkipXML_I18N = new JLabel();
        checkBoxSkipTimestampXML_I18N = new JCheckBox();
        checkBoxSkipEntrySizeXML_I18N = new JCheckBox();
        checkBoxSkipEntryTimestampXML_I18N = new JCheckBox();
        checkBoxRefreshIgnoreMissing_I18N = new JCheckBox();
        JPanel panelButtons = new JPanel();
        buttonGenerate_I18N = new JButton();
        buttonRefresh_I18N = new JButton();
        JToolBar toolBar = new JToolBar();
        buttonCLIArgs_I18N = new ActionButton();
        buttonAnt_I18N = new ActionButton();

        //======== this ========
        setBorder(new EtchedBorder());
        setName("this");
        // The template chooser sits north, the tabs in the center and the buttons south, with a
        // 4-pixel vertical gap between them.
        setLayout(new BorderLayout(0, 4));

        //======== panelTemplate ========
        {
            panelTemplate.setBorder(new EmptyBorder(5, 5, 5, 5));
            panelTemplate.setName("panel4");
            // The "Template:" label sits west of the template panel, which takes the remaining
            // width.
            panelTemplate.setLayout(new BorderLayout(6, 0));

            //---- labelHeader_I18N ----
            labelHeader_I18N.setText("Template:");
            labelHeader_I18N.setName("labelHeader_I18N");
            panelTemplate.add(labelHeader_I18N, BorderLayout.WEST);

            //---- templatePanel ----
            templatePanel.setName("templatePanel");
            panelTemplate.add(templatePanel, BorderLayout.CENTER);
        }
        add(panelTemplate, BorderLayout.NORTH);

        //======== tabbedPane ========
        {
            // "tabbedPane" is also the name that configureUnit and storeUnit pass when they load
            // and save the tab state.
            tabbedPane.setName("tabbedPane");

            //======== scrollDigests ========
            {
                scrollDigests.setName("tabDigests");

                //======== panelDigestsContent ========
                {
                    panelDigestsContent.setBorder(new EmptyBorder(5, 5, 5, 5));
                    panelDigestsContent.setName("panel1");
                    // TableLayout takes an array of column sizes followed by an array of row
                    // sizes. FILL shares out leftover space, PREFERRED uses the component's
                    // preferred size, and whole numbers of one or more are sizes in pixels.
                    panelDigestsContent.setLayout(new TableLayout(new double[][] {
                        {TableLayout.FILL},
                        {TableLayout.PREFERRED}}));
                    ((TableLayout)panelDigestsContent.getLayout()).setVGap(10);

                    //======== panelDigestsTitled ========
                    {
                        panelDigestsTitled.setBorder(new TitledBorder("Algorithms"));
                        panelDigestsTitled.setName("panelDigestsTitled");
                        panelDigestsTitled.setLayout(new TableLayout(new double[][] {
                            {TableLayout.FILL},
                            {TableLayout.PREFERRED}}));

                        //======== panelDigests ========
                        {
                            panelDigests.setBorder(new EmptyBorder(0, 5, 5, 5));
                            panelDigests.setName("panelDigests");
                            // Two columns, check box and extension field, by fifteen rows:
                            // fourteen algorithm rows plus the hex case row.
                            panelDigests.setLayout(new TableLayout(new double[][] {
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                            ((TableLayout)panelDigests.getLayout()).setHGap(5);
                            ((TableLayout)panelDigests.getLayout()).setVGap(5);

                            //---- checkBoxMD2_I18N ----
                            checkBoxMD2_I18N.setText("MD2");
                            checkBoxMD2_I18N.setToolTipText("Create MD2 message digests");
                            checkBoxMD2_I18N.setName("checkBoxMD2_I18N");
                            // The constraints give the first column and row, the last column and
                            // row, then horizontal and vertical alignment. MD2 occupies cell (0,0)
                            // with its field at (1,0), and each further algorithm moves one row
                            // down.
                            panelDigests.add(checkBoxMD2_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldMD2_I18N ----
                            textFieldMD2_I18N.setColumns(5);
                            textFieldMD2_I18N.setText(".md2");
                            textFieldMD2_I18N.setToolTipText("Extension for MD2 message digest files, do not use the characters \\ / : * ? \" < > |");
                            textFieldMD2_I18N.setName("textFieldMD2_I18N");
                            panelDigests.add(textFieldMD2_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxMD4_I18N ----
                            checkBoxMD4_I18N.setText("MD4");
                            checkBoxMD4_I18N.setToolTipText("Create MD4 message digests");
                            checkBoxMD4_I18N.setName("checkBoxMD4_I18N");
                            panelDigests.add(checkBoxMD4_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldMD4_I18N ----
                            textFieldMD4_I18N.setColumns(5);
                            textFieldMD4_I18N.setText(".md4");
                            textFieldMD4_I18N.setToolTipText("Extension for MD4 message digest files, do not use the characters \\ / : * ? \" < > |");
                            textFieldMD4_I18N.setName("textFieldMD4_I18N");
                            panelDigests.add(textFieldMD4_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxMD5_I18N ----
                            checkBoxMD5_I18N.setText("MD5");
                            checkBoxMD5_I18N.setToolTipText("Create MD5 message digests");
                            checkBoxMD5_I18N.setName("checkBoxMD5_I18N");
                            panelDigests.add(checkBoxMD5_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldMD5_I18N ----
                            textFieldMD5_I18N.setColumns(5);
                            textFieldMD5_I18N.setText(".md5");
                            textFieldMD5_I18N.setToolTipText("Extension for MD5 message digest files, do not use the characters \\ / : * ? \" < > |");
                            textFieldMD5_I18N.setName("textFieldMD5_I18N");
                            panelDigests.add(textFieldMD5_I18N, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxRIPEMD128_I18N ----
                            checkBoxRIPEMD128_I18N.setText("RIPEMD-128");
                            checkBoxRIPEMD128_I18N.setToolTipText("Create RIPEMD128 hash files");
                            checkBoxRIPEMD128_I18N.setName("checkBoxRIPEMD128_I18N");
                            panelDigests.add(checkBoxRIPEMD128_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldRIPEMD128_I18N ----
                            textFieldRIPEMD128_I18N.setColumns(5);
                            textFieldRIPEMD128_I18N.setText(".rip128");
                            textFieldRIPEMD128_I18N.setToolTipText("Extension for RIPEMD128 hash files, do not use the characters \\ / : * ? \" < > |");
                            textFieldRIPEMD128_I18N.setName("textFieldRIPEMD128_I18N");
                            panelDigests.add(textFieldRIPEMD128_I18N, new TableLayoutConstraints(1, 3, 1, 3, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxRIPEMD160_I18N ----
                            checkBoxRIPEMD160_I18N.setText("RIPEMD-160");
                            checkBoxRIPEMD160_I18N.setToolTipText("Create RIPEMD160 hash files");
                            checkBoxRIPEMD160_I18N.setName("checkBoxRIPEMD160_I18N");
                            panelDigests.add(checkBoxRIPEMD160_I18N, new TableLayoutConstraints(0, 4, 0, 4, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldRIPEMD160_I18N ----
                            textFieldRIPEMD160_I18N.setColumns(5);
                            textFieldRIPEMD160_I18N.setText(".rip160");
                            textFieldRIPEMD160_I18N.setToolTipText("Extension for RIPEMD160 hash files, do not use the characters \\ / : * ? \" < > |");
                            textFieldRIPEMD160_I18N.setName("textFieldRIPEMD160_I18N");
                            panelDigests.add(textFieldRIPEMD160_I18N, new TableLayoutConstraints(1, 4, 1, 4, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxRIPEMD256_I18N ----
                            checkBoxRIPEMD256_I18N.setText("RIPEMD-256");
                            checkBoxRIPEMD256_I18N.setToolTipText("Create RIPEMD256 hash files");
                            checkBoxRIPEMD256_I18N.setName("checkBoxRIPEMD256_I18N");
                            panelDigests.add(checkBoxRIPEMD256_I18N, new TableLayoutConstraints(0, 5, 0, 5, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldRIPEMD256_I18N ----
                            textFieldRIPEMD256_I18N.setColumns(5);
                            textFieldRIPEMD256_I18N.setText(".rip256");
                            textFieldRIPEMD256_I18N.setToolTipText("Extension for RIPEMD256 hash files, do not use the characters \\ / : * ? \" < > |");
                            textFieldRIPEMD256_I18N.setName("textFieldRIPEMD256_I18N");
                            panelDigests.add(textFieldRIPEMD256_I18N, new TableLayoutConstraints(1, 5, 1, 5, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxRIPEMD320_I18N ----
                            checkBoxRIPEMD320_I18N.setText("RIPEMD-320");
                            checkBoxRIPEMD320_I18N.setToolTipText("Create RIPEMD320 hash files");
                            checkBoxRIPEMD320_I18N.setName("checkBoxRIPEMD320_I18N");
                            panelDigests.add(checkBoxRIPEMD320_I18N, new TableLayoutConstraints(0, 6, 0, 6, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldRIPEMD320_I18N ----
                            textFieldRIPEMD320_I18N.setColumns(5);
                            textFieldRIPEMD320_I18N.setText(".rip320");
                            textFieldRIPEMD320_I18N.setToolTipText("Extension for RIPEMD320 hash files, do not use the characters \\ / : * ? \" < > |");
                            textFieldRIPEMD320_I18N.setName("textFieldRIPEMD320_I18N");
                            panelDigests.add(textFieldRIPEMD320_I18N, new TableLayoutConstraints(1, 6, 1, 6, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxSHA1_I18N ----
                            checkBoxSHA1_I18N.setText("SHA-1");
                            checkBoxSHA1_I18N.setToolTipText("Create SHA-1 hashes");
                            // SHA-1 is the only algorithm ticked initially, which matches the
                            // default in setTemplate.
                            checkBoxSHA1_I18N.setSelected(true);
                            checkBoxSHA1_I18N.setName("checkBoxSHA1_I18N");
                            panelDigests.add(checkBoxSHA1_I18N, new TableLayoutConstraints(0, 7, 0, 7, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldSHA1_I18N ----
                            textFieldSHA1_I18N.setColumns(5);
                            textFieldSHA1_I18N.setText(".sha");
                            textFieldSHA1_I18N.setToolTipText("Extension for SHA-1 hash files, do not use the characters \\ / : * ? \" < > |");
                            textFieldSHA1_I18N.setName("textFieldSHA1_I18N");
                            panelDigests.add(textFieldSHA1_I18N, new TableLayoutConstraints(1, 7, 1, 7, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxSHA224_I18N ----
                            checkBoxSHA224_I18N.setText("SHA-224");
                            checkBoxSHA224_I18N.setToolTipText("Create SHA-224 hashes");
                            checkBoxSHA224_I18N.setName("checkBoxSHA224_I18N");
                            panelDigests.add(checkBoxSHA224_I18N, new TableLayoutConstraints(0, 8, 0, 8, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldSHA224_I18N ----
                            textFieldSHA224_I18N.setColumns(5);
                            textFieldSHA224_I18N.setText(".sha224");
                            textFieldSHA224_I18N.setToolTipText("Extension for SHA-256 hash files, do not use the characters \\ / : * ? \" < > |");
                            textFieldSHA224_I18N.setName("textFieldSHA224_I18N");
                            panelDigests.add(textFieldSHA224_I18N, new TableLayoutConstraints(1, 8, 1, 8, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxSHA256_I18N ----
                            checkBoxSHA256_I18N.setText("SHA-256");
                            checkBoxSHA256_I18N.setToolTipText("Create SHA-256 hashes");
                            checkBoxSHA256_I18N.setName("checkBoxSHA256_I18N");
                            panelDigests.add(checkBoxSHA256_I18N, new TableLayoutConstraints(0, 9, 0, 9, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldSHA256_I18N ----
                            textFieldSHA256_I18N.setColumns(5);
                            textFieldSHA256_I18N.setText(".sha256");
                            textFieldSHA256_I18N.setToolTipText("Extension for SHA-256 hash files, do not use the characters \\ / : * ? \" < > |");
                            textFieldSHA256_I18N.setName("textFieldSHA256_I18N");
                            panelDigests.add(textFieldSHA256_I18N, new TableLayoutConstraints(1, 9, 1, 9, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxSHA384_I18N ----
                            checkBoxSHA384_I18N.setText("SHA-384");
                            checkBoxSHA384_I18N.setToolTipText("Create SHA-384 hashes");
                            checkBoxSHA384_I18N.setName("checkBoxSHA384_I18N");
                            panelDigests.add(checkBoxSHA384_I18N, new TableLayoutConstraints(0, 10, 0, 10, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldSHA384_I18N ----
                            textFieldSHA384_I18N.setColumns(5);
                            textFieldSHA384_I18N.setText(".sha384");
                            textFieldSHA384_I18N.setToolTipText("Extension for SHA-384 hash files, do not use the characters \\ / : * ? \" < > |");
                            textFieldSHA384_I18N.setName("textFieldSHA384_I18N");
                            panelDigests.add(textFieldSHA384_I18N, new TableLayoutConstraints(1, 10, 1, 10, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxSHA512_I18N ----
                            checkBoxSHA512_I18N.setText("SHA-512");
                            checkBoxSHA512_I18N.setToolTipText("Create SHA-512 hashes");
                            checkBoxSHA512_I18N.setName("checkBoxSHA512_I18N");
                            panelDigests.add(checkBoxSHA512_I18N, new TableLayoutConstraints(0, 11, 0, 11, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldSHA512_I18N ----
                            textFieldSHA512_I18N.setColumns(5);
                            textFieldSHA512_I18N.setText(".sha512");
                            textFieldSHA512_I18N.setToolTipText("Extension for SHA-512 hash files, do not use the characters \\ / : * ? \" < > |");
                            textFieldSHA512_I18N.setName("textFieldSHA512_I18N");
                            panelDigests.add(textFieldSHA512_I18N, new TableLayoutConstraints(1, 11, 1, 11, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxTiger_I18N ----
                            checkBoxTiger_I18N.setText("Tiger");
                            checkBoxTiger_I18N.setToolTipText("Create Tiger hashes");
                            checkBoxTiger_I18N.setName("checkBoxTiger_I18N");
                            panelDigests.add(checkBoxTiger_I18N, new TableLayoutConstraints(0, 12, 0, 12, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldTiger_I18N ----
                            textFieldTiger_I18N.setColumns(5);
                            textFieldTiger_I18N.setText(".tiger");
                            textFieldTiger_I18N.setToolTipText("Extension for Tiger hash files, do not use the characters \\ / : * ? \" < > |");
                            textFieldTiger_I18N.setName("textFieldTiger_I18N");
                            panelDigests.add(textFieldTiger_I18N, new TableLayoutConstraints(1, 12, 1, 12, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxWhirlpool_I18N ----
                            checkBoxWhirlpool_I18N.setText("Whirlpool");
                            checkBoxWhirlpool_I18N.setToolTipText("Create Whirlpool hashes");
                            checkBoxWhirlpool_I18N.setName("checkBoxWhirlpool_I18N");
                            panelDigests.add(checkBoxWhirlpool_I18N, new TableLayoutConstraints(0, 13, 0, 13, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldWhirlpool_I18N ----
                            textFieldWhirlpool_I18N.setColumns(5);
                            textFieldWhirlpool_I18N.setText(".wpool");
                            textFieldWhirlpool_I18N.setToolTipText("Extension for Whirlpool hash files, do not use the characters \\ / : * ? \" < > |");
                            textFieldWhirlpool_I18N.setName("textFieldWhirlpool_I18N");
                            panelDigests.add(textFieldWhirlpool_I18N, new TableLayoutConstraints(1, 13, 1, 13, TableLayout.FULL, TableLayout.FULL));

                            //---- labelHexCase_I18N ----
                            labelHexCase_I18N.setText("Hex digest format");
                            labelHexCase_I18N.setToolTipText("Shall hexadecimal digests be generated in upper-case or lower-case?");
                            labelHexCase_I18N.setBorder(new EmptyBorder(0, 5, 0, 0));
                            labelHexCase_I18N.setName("labelHexCase_I18N");
                            // Row 14 is the last row, below Whirlpool at row 13.
                            panelDigests.add(labelHexCase_I18N, new TableLayoutConstraints(0, 14, 0, 14, TableLayout.FULL, TableLayout.FULL));

                            //---- comboBoxHexCase_I18N ----
                            comboBoxHexCase_I18N.setToolTipText("Here you can select the possible hex digest cases");
                            comboBoxHexCase_I18N.setName("comboBoxHexCase_I18N");
                            panelDigests.add(comboBoxHexCase_I18N, new TableLayoutConstraints(1, 14, 1, 14, TableLayout.LEFT, TableLayout.FULL));
                        }
                        panelDigestsTitled.add(panelDigests, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
                    }
                    panelDigestsContent.add(panelDigestsTitled, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
                }
                scrollDigests.setViewportView(panelDigestsContent);
            }
            // Becomes the first tab, index 0, which the constructor retitles.
            tabbedPane.addTab("Digests", scrollDigests);

            //======== scrollOptions ========
            {
                scrollOptions.setName("tabOptions");

                //======== panelOptions ========
                {
                    panelOptions.setBorder(new EmptyBorder(5, 5, 5, 5));
                    panelOptions.setName("panelOptions");
                    panelOptions.setLayout(new TableLayout(new double[][] {
                        {TableLayout.FILL},
                        {TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                    ((TableLayout)panelOptions.getLayout()).setVGap(10);

                    //======== panelFormatOptionsTitled ========
                    {
                        panelFormatOptionsTitled.setBorder(new TitledBorder("Format Options"));
                        panelFormatOptionsTitled.setName("panelFormatOptionsTitled");
                        panelFormatOptionsTitled.setLayout(new TableLayout(new double[][] {
                            {TableLayout.FILL},
                            {TableLayout.PREFERRED}}));

                        //======== panelFormatOptions ========
                        {
                            panelFormatOptions.setBorder(new EmptyBorder(0, 5, 0, 5));
                            panelFormatOptions.setName("panelFormatOptions");
                            // Columns are a 15-pixel indent, the label, a 1-pixel spacer, then the
                            // Target and Directory check box columns. A 1-pixel row at index 6
                            // separates the format grid from the three options below it. Example:
                            // checkBoxGNUTarget sits at column 3, row 2, under the "Target" label
                            // at column 3, row 1.
                            panelFormatOptions.setLayout(new TableLayout(new double[][] {
                                {15, TableLayout.PREFERRED, 1, TableLayout.PREFERRED, TableLayout.PREFERRED},
                                {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 1, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                            ((TableLayout)panelFormatOptions.getLayout()).setVGap(5);

                            //---- radioButtonNoFiles_I18N ----
                            radioButtonNoFiles_I18N.setText("No files, just calculate");
                            radioButtonNoFiles_I18N.setToolTipText("Do not write files, just present the calculated message digests");
                            radioButtonNoFiles_I18N.setName("radioButtonNoFiles_I18N");
                            // Spans columns 0 to 4, the full width of the grid.
                            panelFormatOptions.add(radioButtonNoFiles_I18N, new TableLayoutConstraints(0, 0, 4, 0, TableLayout.LEFT, TableLayout.FULL));

                            //---- radioButtonFiles_I18N ----
                            radioButtonFiles_I18N.setText("Create files");
                            radioButtonFiles_I18N.setToolTipText("Create files for the calculated message digests in certain formats");
                            // File output is the initial mode. The ButtonGroup built at the end
                            // makes the two radio buttons exclusive.
                            radioButtonFiles_I18N.setSelected(true);
                            radioButtonFiles_I18N.setName("radioButtonFiles_I18N");
                            panelFormatOptions.add(radioButtonFiles_I18N, new TableLayoutConstraints(0, 1, 1, 1, TableLayout.LEFT, TableLayout.FULL));

                            //---- labelPerTarget_I18N ----
                            labelPerTarget_I18N.setText("Target");
                            labelPerTarget_I18N.setName("labelPerTarget_I18N");
                            panelFormatOptions.add(labelPerTarget_I18N, new TableLayoutConstraints(3, 1, 3, 1, TableLayout.CENTER, TableLayout.FULL));

                            //---- labelPerDirectory_I18N ----
                            labelPerDirectory_I18N.setText("Directory");
                            labelPerDirectory_I18N.setName("labelPerDirectory_I18N");
                            panelFormatOptions.add(labelPerDirectory_I18N, new TableLayoutConstraints(4, 1, 4, 1, TableLayout.CENTER, TableLayout.FULL));

                            //---- labelGNUFile_I18N ----
                            labelGNUFile_I18N.setText("GNU file per");
                            labelGNUFile_I18N.setName("labelGNUFile_I18N");
                            panelFormatOptions.add(labelGNUFile_I18N, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.LEFT, TableLayout.FULL));

                            //---- labelBSDFile_I18N ----
                            labelBSDFile_I18N.setText("BSD file per");
                            labelBSDFile_I18N.setName("labelBSDFile_I18N");
                            panelFormatOptions.add(labelBSDFile_I18N, new TableLayoutConstraints(1, 3, 1, 3, TableLayout.LEFT, TableLayout.FULL));

                            //---- labelPGPFile_I18N ----
                            labelPGPFile_I18N.setText("OpenPGP file per");
                            labelPGPFile_I18N.setName("labelPGPFile_I18N");
                            panelFormatOptions.add(labelPGPFile_I18N, new TableLayoutConstraints(1, 4, 1, 4, TableLayout.LEFT, TableLayout.FULL));

                            //---- labelXMLFile_I18N ----
                            labelXMLFile_I18N.setText("XML file per");
                            labelXMLFile_I18N.setName("labelXMLFile_I18N");
                            panelFormatOptions.add(labelXMLFile_I18N, new TableLayoutConstraints(1, 5, 1, 5, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxGNUTarget_I18N ----
                            checkBoxGNUTarget_I18N.setToolTipText("Write fully MD5SUM-compliant files for each target file (and each algorithm)");
                            // GNU per target is the only format ticked initially.
                            checkBoxGNUTarget_I18N.setSelected(true);
                            checkBoxGNUTarget_I18N.setName("checkBoxGNUTarget_I18N");
                            panelFormatOptions.add(checkBoxGNUTarget_I18N, new TableLayoutConstraints(3, 2, 3, 2, TableLayout.CENTER, TableLayout.FULL));

                            //---- checkBoxGNUDir_I18N ----
                            checkBoxGNUDir_I18N.setToolTipText("Write fully MD5SUM-compliant files on a directory basis");
                            checkBoxGNUDir_I18N.setName("checkBoxGNUDir_I18N");
                            panelFormatOptions.add(checkBoxGNUDir_I18N, new TableLayoutConstraints(4, 2, 4, 2, TableLayout.CENTER, TableLayout.FULL));

                            //---- checkBoxBSDTarget_I18N ----
                            checkBoxBSDTarget_I18N.setToolTipText("Write fully BSD-compliant files for each target file (and each algorithm)");
                            checkBoxBSDTarget_I18N.setName("checkBoxBSDTarget_I18N");
                            panelFormatOptions.add(checkBoxBSDTarget_I18N, new TableLayoutConstraints(3, 3, 3, 3, TableLayout.CENTER, TableLayout.FULL));

                            //---- checkBoxBSDDir_I18N ----
                            checkBoxBSDDir_I18N.setToolTipText("Write fully BSD-compliant files on a directory basis");
                            checkBoxBSDDir_I18N.setName("checkBoxBSDDir_I18N");
                            panelFormatOptions.add(checkBoxBSDDir_I18N, new TableLayoutConstraints(4, 3, 4, 3, TableLayout.CENTER, TableLayout.FULL));

                            //---- checkBoxPGPTarget_I18N ----
                            checkBoxPGPTarget_I18N.setToolTipText("Write PGP signature files for each target file (and each algorithm)");
                            checkBoxPGPTarget_I18N.setName("checkBoxPGPTarget_I18N");
                            // The PGP row has no Directory box, so only per-target signature files
                            // are offered.
                            panelFormatOptions.add(checkBoxPGPTarget_I18N, new TableLayoutConstraints(3, 4, 3, 4, TableLayout.CENTER, TableLayout.FULL));

                            //---- checkBoxXMLTarget_I18N ----
                            checkBoxXMLTarget_I18N.setToolTipText("Write digester specific XML files for each target file (containing all algorithms)");
                            checkBoxXMLTarget_I18N.setName("checkBoxXMLTarget_I18N");
                            panelFormatOptions.add(checkBoxXMLTarget_I18N, new TableLayoutConstraints(3, 5, 3, 5, TableLayout.CENTER, TableLayout.FULL));

                            //---- checkBoxXMLDir_I18N ----
                            checkBoxXMLDir_I18N.setToolTipText("Write digester specific XML files on a directory basis");
                            checkBoxXMLDir_I18N.setName("checkBoxXMLDir_I18N");
                            panelFormatOptions.add(checkBoxXMLDir_I18N, new TableLayoutConstraints(4, 5, 4, 5, TableLayout.CENTER, TableLayout.FULL));

                            //---- checkBoxOverwrite_I18N ----
                            checkBoxOverwrite_I18N.setText("Overwrite existing files");
                            checkBoxOverwrite_I18N.setToolTipText("Shall existing checksum files be overwritten?");
                            checkBoxOverwrite_I18N.setName("checkBoxOverwrite_I18N");
                            // Spans columns 1 to 4 on row 7, below the spacer row.
                            panelFormatOptions.add(checkBoxOverwrite_I18N, new TableLayoutConstraints(1, 7, 4, 7, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxTimestamp_I18N ----
                            checkBoxTimestamp_I18N.setText("Apply target file timestamp");
                            checkBoxTimestamp_I18N.setToolTipText("Apply the target file timestamp for GNU/BSD/XML files instead of current date?");
                            checkBoxTimestamp_I18N.setSelected(true);
                            checkBoxTimestamp_I18N.setName("checkBoxTimestamp_I18N");
                            panelFormatOptions.add(checkBoxTimestamp_I18N, new TableLayoutConstraints(1, 8, 4, 8, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxResults_I18N ----
                            checkBoxResults_I18N.setText("Show results");
                            checkBoxResults_I18N.setToolTipText("Shall existing checksum files be overwritten?");
                            checkBoxResults_I18N.setSelected(true);
                            checkBoxResults_I18N.setName("checkBoxResults_I18N");
                            panelFormatOptions.add(checkBoxResults_I18N, new TableLayoutConstraints(1, 9, 4, 9, TableLayout.LEFT, TableLayout.FULL));
                        }
                        panelFormatOptionsTitled.add(panelFormatOptions, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
                    }
                    panelOptions.add(panelFormatOptionsTitled, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

                    //======== panelMiscTitled ========
                    {
                        panelMiscTitled.setBorder(new TitledBorder("Miscellaneous"));
                        panelMiscTitled.setName("panelMiscTitled");
                        panelMiscTitled.setLayout(new TableLayout(new double[][] {
                            {TableLayout.FILL},
                            {TableLayout.PREFERRED}}));

                        //======== panelFormatMisc ========
                        {
                            panelFormatMisc.setBorder(new EmptyBorder(0, 5, 0, 5));
                            panelFormatMisc.setName("panelFormatMisc");
                            // The four columns are label, field, filler and the help toolbar at
                            // the right.
                            panelFormatMisc.setLayout(new TableLayout(new double[][] {
                                {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED},
                                {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                            ((TableLayout)panelFormatMisc.getLayout()).setHGap(5);
                            ((TableLayout)panelFormatMisc.getLayout()).setVGap(5);

                            //---- labelSummary_I18N ----
                            labelSummary_I18N.setText("Summary file");
                            labelSummary_I18N.setName("labelSummary_I18N");
                            panelFormatMisc.add(labelSummary_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldSummary_I18N ----
                            textFieldSummary_I18N.setColumns(8);
                            textFieldSummary_I18N.setText("summary");
                            textFieldSummary_I18N.setToolTipText("File name for the files per directory, do not use the characters \\ / : * ? \" < > |");
                            textFieldSummary_I18N.setName("textFieldSummary_I18N");
                            // The summary field spans columns 1 to 3, across the help column,
                            // because it has no help button.
                            panelFormatMisc.add(textFieldSummary_I18N, new TableLayoutConstraints(1, 0, 3, 0, TableLayout.FULL, TableLayout.FULL));

                            //---- labelInclude_I18N ----
                            labelInclude_I18N.setText("Include");
                            labelInclude_I18N.setName("labelInclude_I18N");
                            panelFormatMisc.add(labelInclude_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldInclude_I18N ----
                            textFieldInclude_I18N.setColumns(8);
                            textFieldInclude_I18N.setToolTipText("Regular expression specifying target files to be included for directory-based operations");
                            textFieldInclude_I18N.setName("textFieldInclude_I18N");
                            // The include field spans columns 1 and 2 and leaves column 3 for its
                            // help toolbar.
                            panelFormatMisc.add(textFieldInclude_I18N, new TableLayoutConstraints(1, 1, 2, 1, TableLayout.FULL, TableLayout.CENTER));

                            //======== toolBarHelp ========
                            {
                                // The toolbar is not floatable, so the help button cannot be
                                // dragged out of its row.
                                toolBarHelp.setFloatable(false);
                                toolBarHelp.setName("toolBar2");

                                //---- buttonHelp ----
                                buttonHelp.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/help2_16.png")));
                                // Disabled until the constructor finds a help ID.
                                buttonHelp.setEnabled(false);
                                buttonHelp.setName("buttonHelp");
                                toolBarHelp.add(buttonHelp);
                            }
                            panelFormatMisc.add(toolBarHelp, new TableLayoutConstraints(3, 1, 3, 1, TableLayout.FULL, TableLayout.FULL));

                            //---- labelIgnore_I18N ----
                            labelIgnore_I18N.setText("Ignore");
                            labelIgnore_I18N.setName("labelIgnore_I18N");
                            panelFormatMisc.add(labelIgnore_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldIgnore_I18N ----
                            textFieldIgnore_I18N.setColumns(8);
                            textFieldIgnore_I18N.setToolTipText("Regular expression specifying target files to be ignored for directory-based operations");
                            textFieldIgnore_I18N.setName("textFieldIgnore_I18N");
                            panelFormatMisc.add(textFieldIgnore_I18N, new TableLayoutConstraints(1, 2, 2, 2, TableLayout.FULL, TableLayout.CENTER));

                            //======== toolBarHelp2 ========
                            {
                                toolBarHelp2.setFloatable(false);
                                toolBarHelp2.setName("toolBar3");

                                //---- buttonHelp2 ----
                                buttonHelp2.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/help2_16.png")));
                                buttonHelp2.setEnabled(false);
                                buttonHelp2.setName("buttonHelp2");
                                toolBarHelp2.add(buttonHelp2);
                            }
                            panelFormatMisc.add(toolBarHelp2, new TableLayoutConstraints(3, 2, 3, 2, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxIgnoreDigests_I18N ----
                            checkBoxIgnoreDigests_I18N.setText("Ignore digest/signature files");
                            checkBoxIgnoreDigests_I18N.setToolTipText("Shall files with configured digest extension like .md5 be ignored?");
                            checkBoxIgnoreDigests_I18N.setSelected(true);
                            checkBoxIgnoreDigests_I18N.setName("checkBoxIgnoreDigests_I18N");
                            panelFormatMisc.add(checkBoxIgnoreDigests_I18N, new TableLayoutConstraints(0, 3, 3, 3, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxSubdirs_I18N ----
                            checkBoxSubdirs_I18N.setText("Include sub-directories");
                            checkBoxSubdirs_I18N.setToolTipText("Generate digests for target files in sub-directories automatically?");
                            checkBoxSubdirs_I18N.setSelected(true);
                            checkBoxSubdirs_I18N.setName("checkBoxSubdirs_I18N");
                            panelFormatMisc.add(checkBoxSubdirs_I18N, new TableLayoutConstraints(0, 4, 3, 4, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxVerbose_I18N ----
                            checkBoxVerbose_I18N.setText("Verbose messages");
                            checkBoxVerbose_I18N.setToolTipText("Generate more detailed messages?");
                            checkBoxVerbose_I18N.setName("checkBoxVerbose_I18N");
                            panelFormatMisc.add(checkBoxVerbose_I18N, new TableLayoutConstraints(0, 5, 3, 5, TableLayout.LEFT, TableLayout.FULL));
                        }
                        panelMiscTitled.add(panelFormatMisc, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
                    }
                    panelOptions.add(panelMiscTitled, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));
                }
                scrollOptions.setViewportView(panelOptions);
            }
            // Becomes the second tab, index 1.
            tabbedPane.addTab("Options", scrollOptions);

            //======== scrollPGP ========
            {
                // With no horizontal scroll bar, the PGP panel is held to the viewport width.
                scrollPGP.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                scrollPGP.setName("tabPGP");

                //======== panelPGP ========
                {
                    panelPGP.setBorder(new EmptyBorder(5, 5, 5, 5));
                    panelPGP.setName("panelPGP");
                    // The key row uses FILL, so the key panel takes the remaining height.
                    panelPGP.setLayout(new TableLayout(new double[][] {
                        {TableLayout.FILL},
                        {TableLayout.PREFERRED, TableLayout.FILL}}));
                    ((TableLayout)panelPGP.getLayout()).setVGap(10);

                    //======== panelPGPCommonTitled ========
                    {
                        panelPGPCommonTitled.setBorder(new TitledBorder("OpenPGP Options"));
                        panelPGPCommonTitled.setName("panelPGPCommonTitled");
                        panelPGPCommonTitled.setLayout(new TableLayout(new double[][] {
                            {TableLayout.FILL},
                            {TableLayout.PREFERRED}}));

                        //======== panelPGPCommon ========
                        {
                            panelPGPCommon.setBorder(new EmptyBorder(0, 5, 5, 5));
                            panelPGPCommon.setName("panelPGPCommon");
                            // Rows are the two radio buttons, a 5-pixel spacer, then the extension
                            // and the version.
                            panelPGPCommon.setLayout(new TableLayout(new double[][] {
                                {TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                            ((TableLayout)panelPGPCommon.getLayout()).setHGap(5);
                            ((TableLayout)panelPGPCommon.getLayout()).setVGap(5);

                            //---- radioButtonPGPASCII_I18N ----
                            radioButtonPGPASCII_I18N.setText("ASCII signature file format");
                            radioButtonPGPASCII_I18N.setToolTipText("Create ASCII-armored PGP signature files");
                            radioButtonPGPASCII_I18N.setSelected(true);
                            radioButtonPGPASCII_I18N.setName("radioButtonPGPASCII_I18N");
                            panelPGPCommon.add(radioButtonPGPASCII_I18N, new TableLayoutConstraints(0, 0, 1, 0, TableLayout.LEFT, TableLayout.FULL));

                            //---- radioButtonPGPBinary_I18N ----
                            radioButtonPGPBinary_I18N.setText("Binary signature file format");
                            radioButtonPGPBinary_I18N.setToolTipText("Create binary PGP signature files");
                            radioButtonPGPBinary_I18N.setName("radioButtonPGPBinary_I18N");
                            panelPGPCommon.add(radioButtonPGPBinary_I18N, new TableLayoutConstraints(0, 1, 1, 1, TableLayout.LEFT, TableLayout.FULL));

                            //---- labelPGPExtension_I18N ----
                            labelPGPExtension_I18N.setText("OpenPGP extension");
                            labelPGPExtension_I18N.setName("labelPGPExtension_I18N");
                            panelPGPCommon.add(labelPGPExtension_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldPGPExtension_I18N ----
                            textFieldPGPExtension_I18N.setColumns(8);
                            textFieldPGPExtension_I18N.setText(".asc");
                            textFieldPGPExtension_I18N.setToolTipText("File extension for the PGP signature files, do not use the characters \\ / : * ? \" < > |");
                            textFieldPGPExtension_I18N.setName("textFieldPGPExtension_I18N");
                            panelPGPCommon.add(textFieldPGPExtension_I18N, new TableLayoutConstraints(1, 3, 1, 3, TableLayout.FULL, TableLayout.FULL));

                            //---- labelPGPVersion_I18N ----
                            labelPGPVersion_I18N.setText("OpenPGP version");
                            labelPGPVersion_I18N.setName("labelPGPVersion_I18N");
                            panelPGPCommon.add(labelPGPVersion_I18N, new TableLayoutConstraints(0, 4, 0, 4, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldPGPVersion_I18N ----
                            textFieldPGPVersion_I18N.setColumns(8);
                            // Empty at first. setTemplate fills it with the product version when a
                            // template lacks the key.
                            textFieldPGPVersion_I18N.setToolTipText("Optional version info for ASCII-armored PGP signature files, leave empty to be omitted");
                            textFieldPGPVersion_I18N.setName("textFieldPGPVersion_I18N");
                            panelPGPCommon.add(textFieldPGPVersion_I18N, new TableLayoutConstraints(1, 4, 1, 4, TableLayout.FULL, TableLayout.FULL));
                        }
                        panelPGPCommonTitled.add(panelPGPCommon, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
                    }
                    panelPGP.add(panelPGPCommonTitled, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

                    //======== panelPGPKeysTitled ========
                    {
                        panelPGPKeysTitled.setBorder(new TitledBorder("Please select signature keys"));
                        panelPGPKeysTitled.setName("panelPGPKeysTitled");
                        panelPGPKeysTitled.setLayout(new BorderLayout());

                        //---- panelKeys ----
                        panelKeys.setName("panelKeys");
                        panelPGPKeysTitled.add(panelKeys, BorderLayout.CENTER);
                    }
                    panelPGP.add(panelPGPKeysTitled, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));
                }
                scrollPGP.setViewportView(panelPGP);
            }
            // Becomes the third tab, index 2, which the constructor retitles.
            tabbedPane.addTab("OpenPGP", scrollPGP);

            //======== scrollXML ========
            {
                scrollXML.setName("tabXML");

                //======== panelXML ========
                {
                    panelXML.setBorder(new EmptyBorder(5, 5, 5, 5));
                    panelXML.setName("panelXML");
                    panelXML.setLayout(new TableLayout(new double[][] {
                        {TableLayout.FILL},
                        {TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                    ((TableLayout)panelXML.getLayout()).setVGap(10);

                    //======== panelXMLCommonTitled ========
                    {
                        panelXMLCommonTitled.setBorder(new TitledBorder("XML Options"));
                        panelXMLCommonTitled.setName("panelXMLCommonTitled");
                        panelXMLCommonTitled.setLayout(new TableLayout(new double[][] {
                            {TableLayout.FILL},
                            {TableLayout.PREFERRED}}));

                        //======== panelXMLCommon ========
                        {
                            panelXMLCommon.setBorder(new EmptyBorder(0, 5, 5, 5));
                            panelXMLCommon.setName("panelXMLCommon");
                            // A 10-pixel first column lets the key detail grid start indented, and
                            // a 5-pixel row separates the text rows from the check box rows.
                            panelXMLCommon.setLayout(new TableLayout(new double[][] {
                                {10, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                            ((TableLayout)panelXMLCommon.getLayout()).setHGap(5);
                            ((TableLayout)panelXMLCommon.getLayout()).setVGap(5);

                            //---- labelXMLExtension_I18N ----
                            labelXMLExtension_I18N.setText("XML extension");
                            labelXMLExtension_I18N.setName("labelXMLExtension_I18N");
                            panelXMLCommon.add(labelXMLExtension_I18N, new TableLayoutConstraints(0, 0, 1, 0, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldXMLExtension_I18N ----
                            textFieldXMLExtension_I18N.setColumns(8);
                            textFieldXMLExtension_I18N.setText(".digest");
                            textFieldXMLExtension_I18N.setToolTipText("File extension for the digester specific XML files, do not use the characters \\ / : * ? \" < > |");
                            textFieldXMLExtension_I18N.setName("textFieldXMLExtension_I18N");
                            panelXMLCommon.add(textFieldXMLExtension_I18N, new TableLayoutConstraints(2, 0, 3, 0, TableLayout.FULL, TableLayout.FULL));

                            //---- labelXMLComment_I18N ----
                            labelXMLComment_I18N.setText("XML comment");
                            labelXMLComment_I18N.setName("labelXMLComment_I18N");
                            panelXMLCommon.add(labelXMLComment_I18N, new TableLayoutConstraints(0, 1, 1, 1, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldXMLComment_I18N ----
                            textFieldXMLComment_I18N.setColumns(8);
                            // Empty here; the constructor fills it with getDefaultComment.
                            textFieldXMLComment_I18N.setToolTipText("Optional comment for the XML file, leave empty to be omitted");
                            textFieldXMLComment_I18N.setName("textFieldXMLComment_I18N");
                            panelXMLCommon.add(textFieldXMLComment_I18N, new TableLayoutConstraints(2, 1, 3, 1, TableLayout.FULL, TableLayout.FULL));

                            //---- labelDigestFormat_I18N ----
                            labelDigestFormat_I18N.setText("XML digest format");
                            labelDigestFormat_I18N.setName("labelDigestFormat_I18N");
                            panelXMLCommon.add(labelDigestFormat_I18N, new TableLayoutConstraints(0, 2, 1, 2, TableLayout.LEFT, TableLayout.FULL));

                            //---- comboBoxDigestFormat_I18N ----
                            comboBoxDigestFormat_I18N.setToolTipText("Here you can select the possible digest formats to use for XML files");
                            comboBoxDigestFormat_I18N.setName("comboBoxDigestFormat_I18N");
                            panelXMLCommon.add(comboBoxDigestFormat_I18N, new TableLayoutConstraints(2, 2, 2, 2, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxAbsPath_I18N ----
                            checkBoxAbsPath_I18N.setText("Include absolute paths");
                            checkBoxAbsPath_I18N.setToolTipText("Write absolute paths in addition to the relative paths for Digester XML files?");
                            checkBoxAbsPath_I18N.setSelected(true);
                            checkBoxAbsPath_I18N.setName("checkBoxAbsPath_I18N");
                            panelXMLCommon.add(checkBoxAbsPath_I18N, new TableLayoutConstraints(0, 4, 2, 4, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxURL_I18N ----
                            checkBoxURL_I18N.setText("Include URLs");
                            checkBoxURL_I18N.setToolTipText("Add a target URL element e.g. to be replaced by SSI engine (Server Side Includes)?");
                            checkBoxURL_I18N.setName("checkBoxURL_I18N");
                            panelXMLCommon.add(checkBoxURL_I18N, new TableLayoutConstraints(0, 5, 1, 5, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldURL_I18N ----
                            textFieldURL_I18N.setColumns(8);
                            textFieldURL_I18N.setToolTipText("Optional content of the URL element per target, normally replaced by SSI engine (Server Side Includes)");
                            textFieldURL_I18N.setName("textFieldURL_I18N");
                            panelXMLCommon.add(textFieldURL_I18N, new TableLayoutConstraints(2, 5, 3, 5, TableLayout.FULL, TableLayout.FULL));

                            //---- checkBoxXMLPGP_I18N ----
                            checkBoxXMLPGP_I18N.setText("Include OpenPGP signatures with");
                            checkBoxXMLPGP_I18N.setToolTipText("Write absolute paths in addition to the relative paths for Digester XML files?");
                            checkBoxXMLPGP_I18N.setName("checkBoxXMLPGP_I18N");
                            // The signature box spans columns 0 to 2 on row 6. Its detail grid
                            // sits below it on row 7, starting in column 1.
                            panelXMLCommon.add(checkBoxXMLPGP_I18N, new TableLayoutConstraints(0, 6, 2, 6, TableLayout.LEFT, TableLayout.FULL));

                            //======== panelXMLKeys ========
                            {
                                panelXMLKeys.setBorder(new EmptyBorder(0, 5, 0, 0));
                                panelXMLKeys.setName("panel2");
                                // A two-by-two grid with ID and name on the first row and eMail
                                // and URL on the second.
                                panelXMLKeys.setLayout(new TableLayout(new double[][] {
                                    {TableLayout.PREFERRED, TableLayout.PREFERRED},
                                    {TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                                ((TableLayout)panelXMLKeys.getLayout()).setHGap(10);
                                ((TableLayout)panelXMLKeys.getLayout()).setVGap(5);

                                //---- checkBoxXMLPGPID_I18N ----
                                checkBoxXMLPGPID_I18N.setText("Key ID");
                                checkBoxXMLPGPID_I18N.setToolTipText("Write the PGP signature key identifiers into Digester XML files?");
                                // Only Key ID starts ticked.
                                checkBoxXMLPGPID_I18N.setSelected(true);
                                checkBoxXMLPGPID_I18N.setName("checkBoxXMLPGPID_I18N");
                                panelXMLKeys.add(checkBoxXMLPGPID_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

                                //---- checkBoxXMLPGPName_I18N ----
                                checkBoxXMLPGPName_I18N.setText("Key name");
                                checkBoxXMLPGPName_I18N.setToolTipText("Write the PGP signature key names into Digester XML files?");
                                checkBoxXMLPGPName_I18N.setName("checkBoxXMLPGPName_I18N");
                                panelXMLKeys.add(checkBoxXMLPGPName_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));

                                //---- checkBoxXMLPGPeMail_I18N ----
                                checkBoxXMLPGPeMail_I18N.setText("Key eMail");
                                checkBoxXMLPGPeMail_I18N.setToolTipText("Write the PGP signature key eMail addresses into Digester XML files?");
                                checkBoxXMLPGPeMail_I18N.setName("checkBoxXMLPGPeMail_I18N");
                                panelXMLKeys.add(checkBoxXMLPGPeMail_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));

                                //---- checkBoxXMLPGPURL_I18N ----
                                checkBoxXMLPGPURL_I18N.setText("Key URL");
                                checkBoxXMLPGPURL_I18N.setToolTipText("Write the PGP signature key URL addresses into Digester XML files?");
                                checkBoxXMLPGPURL_I18N.setName("checkBoxXMLPGPURL_I18N");
                                panelXMLKeys.add(checkBoxXMLPGPURL_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.FULL, TableLayout.FULL));
                            }
                            panelXMLCommon.add(panelXMLKeys, new TableLayoutConstraints(1, 7, 3, 7, TableLayout.FULL, TableLayout.FULL));
                        }
                        panelXMLCommonTitled.add(panelXMLCommon, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
                    }
                    panelXML.add(panelXMLCommonTitled, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

                    //======== panelXMLIntermediatesTitled ========
                    {
                        panelXMLIntermediatesTitled.setBorder(new TitledBorder("Intermediate Digests"));
                        panelXMLIntermediatesTitled.setName("panelXMLIntermediatesTitled");
                        panelXMLIntermediatesTitled.setLayout(new TableLayout(new double[][] {
                            {TableLayout.FILL},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)panelXMLIntermediatesTitled.getLayout()).setVGap(10);

                        //======== panelXMLIntermediates ========
                        {
                            panelXMLIntermediates.setBorder(new EmptyBorder(0, 5, 5, 5));
                            panelXMLIntermediates.setName("panelXMLIntermediates");
                            // The 10-pixel column indents the labels and fields under their radio
                            // buttons, which span all columns.
                            panelXMLIntermediates.setLayout(new TableLayout(new double[][] {
                                {10, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                                {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                            ((TableLayout)panelXMLIntermediates.getLayout()).setHGap(5);
                            ((TableLayout)panelXMLIntermediates.getLayout()).setVGap(5);

                            //---- radioButtonNoIntermediates_I18N ----
                            radioButtonNoIntermediates_I18N.setText("No intermediates");
                            radioButtonNoIntermediates_I18N.setToolTipText("Do not store intermediate message digests for digester XML files");
                            radioButtonNoIntermediates_I18N.setName("radioButtonNoIntermediates_I18N");
                            panelXMLIntermediates.add(radioButtonNoIntermediates_I18N, new TableLayoutConstraints(0, 0, 3, 0, TableLayout.LEFT, TableLayout.FULL));

                            //---- radioButtonLinear_I18N ----
                            radioButtonLinear_I18N.setText("Linear mode");
                            radioButtonLinear_I18N.setToolTipText("Store intermediate message digests every n bytes (linear mode)");
                            radioButtonLinear_I18N.setName("radioButtonLinear_I18N");
                            panelXMLIntermediates.add(radioButtonLinear_I18N, new TableLayoutConstraints(0, 1, 3, 1, TableLayout.LEFT, TableLayout.FULL));

                            //---- labelLinearBytes_I18N ----
                            labelLinearBytes_I18N.setText("Create every");
                            labelLinearBytes_I18N.setName("labelLinearBytes_I18N");
                            panelXMLIntermediates.add(labelLinearBytes_I18N, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldLinearBytes_I18N ----
                            textFieldLinearBytes_I18N.setColumns(8);
                            textFieldLinearBytes_I18N.setToolTipText("<html>\nCreate intermediate digests for digester XML files for faster error detection.<br>\nPlease specify a byte range after which an intermediate digest is stored.<br>\nYou can use abbreviations like 10M to store intermediate digests every 10 MB.<br>\nThe possible values are (K)ilobytes, (M)egabytes, (G)igabytes, (T)erabytes. \n</html>");
                            // The default step is 10M. updateComps validates this text with
                            // parseSize.
                            textFieldLinearBytes_I18N.setText("10M");
                            textFieldLinearBytes_I18N.setName("textFieldLinearBytes_I18N");
                            panelXMLIntermediates.add(textFieldLinearBytes_I18N, new TableLayoutConstraints(2, 2, 2, 2, TableLayout.LEFT, TableLayout.FULL));

                            //---- labelLinearMax_I18N ----
                            labelLinearMax_I18N.setText("Max digests");
                            labelLinearMax_I18N.setName("labelLinearMax_I18N");
                            panelXMLIntermediates.add(labelLinearMax_I18N, new TableLayoutConstraints(1, 3, 1, 3, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldLinearMax_I18N ----
                            textFieldLinearMax_I18N.setColumns(8);
                            textFieldLinearMax_I18N.setToolTipText("Create a maximum number of intermediates to keep the digester XML files small");
                            textFieldLinearMax_I18N.setText("5");
                            textFieldLinearMax_I18N.setName("textFieldLinearMax_I18N");
                            panelXMLIntermediates.add(textFieldLinearMax_I18N, new TableLayoutConstraints(2, 3, 2, 3, TableLayout.LEFT, TableLayout.FULL));

                            //---- radioButtonExponential_I18N ----
                            radioButtonExponential_I18N.setText("Exponential mode");
                            radioButtonExponential_I18N.setToolTipText("Store intermediate message digests every 2 pow (s+n), n=0,1,2,... bytes (exponential mode)\n");
                            // Exponential mode starts selected.
                            radioButtonExponential_I18N.setSelected(true);
                            radioButtonExponential_I18N.setName("radioButtonExponential_I18N");
                            panelXMLIntermediates.add(radioButtonExponential_I18N, new TableLayoutConstraints(0, 4, 3, 4, TableLayout.LEFT, TableLayout.FULL));

                            //---- labelExpStarting_I18N ----
                            labelExpStarting_I18N.setText("Starting at");
                            labelExpStarting_I18N.setName("labelExpStarting_I18N");
                            panelXMLIntermediates.add(labelExpStarting_I18N, new TableLayoutConstraints(1, 5, 1, 5, TableLayout.LEFT, TableLayout.FULL));

                            //---- comboBoxExpStarting_I18N ----
                            comboBoxExpStarting_I18N.setToolTipText("<html>\nA starting position of 8K means that the first intermediate digest be calculated<br>\nat position 8192 (=2 pow 13), the second at 16.384 (=2 pow 14), and so on.<br>\nIt is efficient to detect mismatches as early as possible so more intermediates should<br>\nbe generated for the very first blocks of a (large) target file than for the rest of it.\n</html>\n");
                            comboBoxExpStarting_I18N.setName("comboBoxExpStarting_I18N");
                            panelXMLIntermediates.add(comboBoxExpStarting_I18N, new TableLayoutConstraints(2, 5, 2, 5, TableLayout.FULL, TableLayout.FULL));

                            //---- labelExpMax_I18N ----
                            labelExpMax_I18N.setText("Max digests");
                            labelExpMax_I18N.setName("labelExpMax_I18N");
                            panelXMLIntermediates.add(labelExpMax_I18N, new TableLayoutConstraints(1, 6, 1, 6, TableLayout.LEFT, TableLayout.FULL));

                            //---- textFieldExpMax_I18N ----
                            textFieldExpMax_I18N.setColumns(8);
                            textFieldExpMax_I18N.setToolTipText("Create a maximum number of intermediates to keep the digester XML files small");
                            textFieldExpMax_I18N.setText("5");
                            textFieldExpMax_I18N.setName("textFieldExpMax_I18N");
                            panelXMLIntermediates.add(textFieldExpMax_I18N, new TableLayoutConstraints(2, 6, 2, 6, TableLayout.LEFT, TableLayout.FULL));
                        }
                        panelXMLIntermediatesTitled.add(panelXMLIntermediates, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
                    }
                    panelXML.add(panelXMLIntermediatesTitled, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));
                }
                scrollXML.setViewportView(panelXML);
            }
            // Becomes the fourth tab, index 3.
            tabbedPane.addTab("XML", scrollXML);

            //======== tabRefresh ========
            {
                tabRefresh.setName("tabRefresh");

                //======== panelRefresh ========
                {
                    panelRefresh.setBorder(new EmptyBorder(5, 5, 5, 5));
                    panelRefresh.setName("panelRefresh");
                    panelRefresh.setLayout(new TableLayout(new double[][] {
                        {TableLayout.FILL},
                        {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                    ((TableLayout)panelRefresh.getLayout()).setVGap(10);

                    //======== panelRefreshCommonTitled ========
                    {
                        panelRefreshCommonTitled.setBorder(new TitledBorder("Refresh Options"));
                        panelRefreshCommonTitled.setName("panelRefreshCommonTitled");
                        panelRefreshCommonTitled.setLayout(new TableLayout(new double[][] {
                            {TableLayout.FILL},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)panelRefreshCommonTitled.getLayout()).setVGap(10);

                        //======== panelRefreshCommon ========
                        {
                            panelRefreshCommon.setBorder(new EmptyBorder(0, 5, 5, 5));
                            panelRefreshCommon.setName("panelRefreshCommon");
                            // The 10-pixel column indents the two remove options under the radio
                            // buttons.
                            panelRefreshCommon.setLayout(new TableLayout(new double[][] {
                                {10, TableLayout.PREFERRED},
                                {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                            ((TableLayout)panelRefreshCommon.getLayout()).setVGap(5);

                            //---- radioButtonRefreshWriteFormats_I18N ----
                            radioButtonRefreshWriteFormats_I18N.setText("Analyze write formats only");
                            radioButtonRefreshWriteFormats_I18N.setToolTipText("Only digest files are analyzed which are configured to be written by the generator");
                            // Analysing write formats only is the initial refresh mode, so
                            // updateComps leaves the remove options disabled.
                            radioButtonRefreshWriteFormats_I18N.setSelected(true);
                            radioButtonRefreshWriteFormats_I18N.setName("radioButtonRefreshWriteFormats_I18N");
                            panelRefreshCommon.add(radioButtonRefreshWriteFormats_I18N, new TableLayoutConstraints(0, 0, 1, 0, TableLayout.LEFT, TableLayout.FULL));

                            //---- radioButtonRefreshAllFormats_I18N ----
                            radioButtonRefreshAllFormats_I18N.setText("Analyze all formats");
                            radioButtonRefreshAllFormats_I18N.setToolTipText("All digest files are analyzed for existing digests, not only the write formats");
                            radioButtonRefreshAllFormats_I18N.setName("radioButtonRefreshAllFormats_I18N");
                            panelRefreshCommon.add(radioButtonRefreshAllFormats_I18N, new TableLayoutConstraints(0, 1, 1, 1, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxRefreshRemoveOther_I18N ----
                            checkBoxRefreshRemoveOther_I18N.setText("Remove other format files");
                            checkBoxRefreshRemoveOther_I18N.setToolTipText("Enable this option if you like digest/signature files in other than the write formats be deleted");
                            checkBoxRefreshRemoveOther_I18N.setName("checkBoxRefreshRemoveOther_I18N");
                            panelRefreshCommon.add(checkBoxRefreshRemoveOther_I18N, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxRefreshRemoveArtifacts_I18N ----
                            checkBoxRefreshRemoveArtifacts_I18N.setText("Remove artifact files");
                            checkBoxRefreshRemoveArtifacts_I18N.setToolTipText("Enable this option if you like digest/signature files be removed where no target files could be found\n");
                            checkBoxRefreshRemoveArtifacts_I18N.setName("checkBoxRefreshRemoveArtifacts_I18N");
                            panelRefreshCommon.add(checkBoxRefreshRemoveArtifacts_I18N, new TableLayoutConstraints(1, 3, 1, 3, TableLayout.LEFT, TableLayout.FULL));
                        }
                        panelRefreshCommonTitled.add(panelRefreshCommon, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
                    }
                    panelRefresh.add(panelRefreshCommonTitled, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

                    //======== panelRefreshGNUBSDPGPTitled ========
                    {
                        panelRefreshGNUBSDPGPTitled.setBorder(new TitledBorder("GNU / BSD / OpenPGP"));
                        panelRefreshGNUBSDPGPTitled.setName("panelRefreshGNUBSDPGPTitled");
                        panelRefreshGNUBSDPGPTitled.setLayout(new TableLayout(new double[][] {
                            {TableLayout.FILL},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)panelRefreshGNUBSDPGPTitled.getLayout()).setVGap(10);

                        //======== panelRefreshGNUBSDPGP ========
                        {
                            panelRefreshGNUBSDPGP.setBorder(new EmptyBorder(0, 5, 5, 5));
                            panelRefreshGNUBSDPGP.setName("panelRefreshGNUBSDPGP");
                            panelRefreshGNUBSDPGP.setLayout(new TableLayout(new double[][] {
                                {10, TableLayout.PREFERRED},
                                {TableLayout.PREFERRED, 1, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                            ((TableLayout)panelRefreshGNUBSDPGP.getLayout()).setVGap(5);

                            //---- labelSkipGNUBSDPGP_I18N ----
                            labelSkipGNUBSDPGP_I18N.setText("<html>\nSkip file if digests/signatures match<br>\nand the following conditions are met:\n</html>");
                            labelSkipGNUBSDPGP_I18N.setToolTipText("Here you can set the conditions to ignore GNU/BSD/PGP target files due to existing digests/signatures");
                            labelSkipGNUBSDPGP_I18N.setName("labelSkipGNUBSDPGP_I18N");
                            panelRefreshGNUBSDPGP.add(labelSkipGNUBSDPGP_I18N, new TableLayoutConstraints(0, 0, 1, 0, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxSkipTimestampGNUBSD_I18N ----
                            checkBoxSkipTimestampGNUBSD_I18N.setText("GNU/BSD file timestamps match");
                            checkBoxSkipTimestampGNUBSD_I18N.setToolTipText("<html>\nTarget is skipped if the requested digest exists and the timestamps<br>\nof the digest and target files are equal. This option applies only to per<br>\ntarget digest files and not to digest files for whole directories since multiple files<br>\nnormally get different timestamps while they are copied. Standard GNU/BSD<br>\nfiles do not contain any extra pieces of information like original file sizes or<br>\ntimestamps. The option \"Apply target file timestamp\" should be enabled here, too.<br>\n</html>");
                            checkBoxSkipTimestampGNUBSD_I18N.setSelected(true);
                            checkBoxSkipTimestampGNUBSD_I18N.setName("checkBoxSkipTimestampGNUBSD_I18N");
                            panelRefreshGNUBSDPGP.add(checkBoxSkipTimestampGNUBSD_I18N, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxSkipTimestampPGP_I18N ----
                            checkBoxSkipTimestampPGP_I18N.setText("OpenPGP file timestamps match");
                            checkBoxSkipTimestampPGP_I18N.setToolTipText("<html>\nTarget is skipped if the requested signature exists and the timestamps<br>\nof the signature and target files are equal. Standard PGP signature files<br>\ndo not contain any extra pieces of information like original file sizes or<br>\ntimestamps. The option \"Apply target file timestamp\" should be enabled here, too.<br>\n</html>");
                            checkBoxSkipTimestampPGP_I18N.setSelected(true);
                            checkBoxSkipTimestampPGP_I18N.setName("checkBoxSkipTimestampPGP_I18N");
                            panelRefreshGNUBSDPGP.add(checkBoxSkipTimestampPGP_I18N, new TableLayoutConstraints(1, 3, 1, 3, TableLayout.LEFT, TableLayout.FULL));
                        }
                        panelRefreshGNUBSDPGPTitled.add(panelRefreshGNUBSDPGP, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
                    }
                    panelRefresh.add(panelRefreshGNUBSDPGPTitled, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));

                    //======== panelRefreshXMLTitled ========
                    {
                        panelRefreshXMLTitled.setBorder(new TitledBorder("Digester XML"));
                        panelRefreshXMLTitled.setName("panelRefreshXMLTitled");
                        panelRefreshXMLTitled.setLayout(new TableLayout(new double[][] {
                            {TableLayout.FILL},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)panelRefreshXMLTitled.getLayout()).setVGap(10);

                        //======== panelRefreshXML ========
                        {
                            panelRefreshXML.setBorder(new EmptyBorder(0, 5, 5, 5));
                            panelRefreshXML.setName("panelRefreshXML");
                            panelRefreshXML.setLayout(new TableLayout(new double[][] {
                                {10, TableLayout.PREFERRED, TableLayout.PREFERRED},
                                {TableLayout.PREFERRED, 1, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                            ((TableLayout)panelRefreshXML.getLayout()).setVGap(5);

                            //---- labelSkipXML_I18N ----
                            labelSkipXML_I18N.setText("<html>\nSkip file if digests/signatures match<br>\nand the following conditions are met:\n</html>");
                            labelSkipXML_I18N.setToolTipText("Here you can set the conditions to ignore XML target files due to existing digests");
                            labelSkipXML_I18N.setName("labelSkipXML_I18N");
                            panelRefreshXML.add(labelSkipXML_I18N, new TableLayoutConstraints(0, 0, 2, 0, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxSkipTimestampXML_I18N ----
                            checkBoxSkipTimestampXML_I18N.setText("XML file timestamps match");
                            checkBoxSkipTimestampXML_I18N.setToolTipText("<html>\nTarget is skipped if the requested digest exists and the timestamps of the digest<br>\nand target files are equal. This option applies only to per target digest files and<br>\nnot to digest files for whole directories since multiple files normally get different<br>\ntimestamps while they are copied. The option \"Apply target file timestamp\"<br> should be enabled here, too.<br>\n</html>");
                            checkBoxSkipTimestampXML_I18N.setSelected(true);
                            checkBoxSkipTimestampXML_I18N.setName("checkBoxSkipTimestampXML_I18N");
                            panelRefreshXML.add(checkBoxSkipTimestampXML_I18N, new TableLayoutConstraints(1, 2, 2, 2, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxSkipEntrySizeXML_I18N ----
                            checkBoxSkipEntrySizeXML_I18N.setText("XML entry file sizes match");
                            checkBoxSkipEntrySizeXML_I18N.setToolTipText("Target is skipped if the requested digest exists and the original file size inside the XML digest file matches the current target file size");
                            checkBoxSkipEntrySizeXML_I18N.setSelected(true);
                            checkBoxSkipEntrySizeXML_I18N.setName("checkBoxSkipEntrySizeXML_I18N");
                            panelRefreshXML.add(checkBoxSkipEntrySizeXML_I18N, new TableLayoutConstraints(1, 3, 2, 3, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxSkipEntryTimestampXML_I18N ----
                            checkBoxSkipEntryTimestampXML_I18N.setText("XML entry timestamps match");
                            checkBoxSkipEntryTimestampXML_I18N.setToolTipText("Target is skipped if the requested digest exists and the timestamp inside the XML digest file matches the timestamp of the target file");
                            checkBoxSkipEntryTimestampXML_I18N.setSelected(true);
                            checkBoxSkipEntryTimestampXML_I18N.setName("checkBoxSkipEntryTimestampXML_I18N");
                            panelRefreshXML.add(checkBoxSkipEntryTimestampXML_I18N, new TableLayoutConstraints(1, 4, 2, 4, TableLayout.LEFT, TableLayout.FULL));

                            //---- checkBoxRefreshIgnoreMissing_I18N ----
                            checkBoxRefreshIgnoreMissing_I18N.setText("Ignore missing intermediates");
                            checkBoxRefreshIgnoreMissing_I18N.setToolTipText("Do not process target files where digests could be found but expected intermediates are missing (Digester XML only)");
                            checkBoxRefreshIgnoreMissing_I18N.setSelected(true);
                            checkBoxRefreshIgnoreMissing_I18N.setName("checkBoxRefreshIgnoreMissing_I18N");
                            panelRefreshXML.add(checkBoxRefreshIgnoreMissing_I18N, new TableLayoutConstraints(1, 5, 2, 5, TableLayout.LEFT, TableLayout.FULL));
                        }
                        panelRefreshXMLTitled.add(panelRefreshXML, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));
                    }
                    panelRefresh.add(panelRefreshXMLTitled, new TableLayoutConstraints(0, 2, 0, 2, TableLayout.FULL, TableLayout.FULL));
                }
                tabRefresh.setViewportView(panelRefresh);
            }
            // Becomes the fifth tab, index 4.
            tabbedPane.addTab("Refresh", tabRefresh);
        }
        add(tabbedPane, BorderLayout.CENTER);

        //======== panelButtons ========
        {
            panelButtons.setName("panel5");
            // Buttons line up from the left.
            panelButtons.setLayout(new FlowLayout(FlowLayout.LEFT));

            //---- buttonGenerate_I18N ----
            buttonGenerate_I18N.setText("Generate");
            buttonGenerate_I18N.setToolTipText("Please select files and/or directories and start generation");
            buttonGenerate_I18N.setName("buttonGenerate_I18N");
            panelButtons.add(buttonGenerate_I18N);

            //---- buttonRefresh_I18N ----
            buttonRefresh_I18N.setText("Refresh");
            buttonRefresh_I18N.setToolTipText("Analyze existing digest files and process target files only if required");
            buttonRefresh_I18N.setName("buttonRefresh_I18N");
            panelButtons.add(buttonRefresh_I18N);

            //======== toolBar ========
            {
                toolBar.setFloatable(false);
                toolBar.setName("toolBar");

                //---- buttonCLIArgs_I18N ----
                buttonCLIArgs_I18N.setToolTipText("Generate call for the command line version of Digester based on the current settings");
                buttonCLIArgs_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/digester/resource/console_16.png")));
                // This is the base command from which the popup item commands are built.
                buttonCLIArgs_I18N.setActionCommand("cliargs");
                buttonCLIArgs_I18N.setName("buttonCLIArgs_I18N");
                toolBar.add(buttonCLIArgs_I18N);

                //---- buttonAnt_I18N ----
                buttonAnt_I18N.setToolTipText("Generate Ant build script tags based on the current settings");
                buttonAnt_I18N.setIcon(new ImageIcon(getClass().getResource("/com/lf/digester/resource/ant_16.png")));
                // Ant base command, extended with suffixes for the popup items.
                buttonAnt_I18N.setActionCommand("ant");
                buttonAnt_I18N.setName("buttonAnt_I18N");
                toolBar.add(buttonAnt_I18N);
            }
            panelButtons.add(toolBar);
        }
        add(panelButtons, BorderLayout.SOUTH);

        //---- buttonGroupFiles ----
        ButtonGroup buttonGroupFiles = new ButtonGroup();
        // Each ButtonGroup makes its radio buttons mutually exclusive. The groups are local
        // variables, but adding a button stores the group in the button's model, which keeps the
        // group in use.
        buttonGroupFiles.add(radioButtonNoFiles_I18N);
        buttonGroupFiles.add(radioButtonFiles_I18N);

        //---- buttonGroupPGP ----
        ButtonGroup buttonGroupPGP = new ButtonGroup();
        buttonGroupPGP.add(radioButtonPGPASCII_I18N);
        buttonGroupPGP.add(radioButtonPGPBinary_I18N);

        //---- buttonGroupIntermediates ----
        ButtonGroup buttonGroupIntermediates = new ButtonGroup();
        // Three intermediates modes, only one of which can be selected at a time.
        buttonGroupIntermediates.add(radioButtonNoIntermediates_I18N);
        buttonGroupIntermediates.add(radioButtonLinear_I18N);
        buttonGroupIntermediates.add(radioButtonExponential_I18N);

        //---- buttonGroupRefresh ----
        ButtonGroup buttonGroupRefresh = new ButtonGroup();
        // Two refresh modes, only one of which can be selected at a time.
        buttonGroupRefresh.add(radioButtonRefreshWriteFormats_I18N);
        buttonGroupRefresh.add(radioButtonRefreshAllFormats_I18N);
    }//GEN-END:initComponents


    

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel labelHeader_I18N;
    /**
     * Protected, like several controls below, so other classes in this package and subclasses can
     * reach it.
     */
    protected TemplatePanel templatePanel;
    private JTabbedPane tabbedPane;
    private JPanel panelDigestsTitled;
    private JPanel panelDigests;
    private JCheckBox checkBoxMD2_I18N;
    private JTextField textFieldMD2_I18N;
    private JCheckBox checkBoxMD4_I18N;
    private JTextField textFieldMD4_I18N;
    private JCheckBox checkBoxMD5_I18N;
    private JTextField textFieldMD5_I18N;
    private JCheckBox checkBoxRIPEMD128_I18N;
    private JTextField textFieldRIPEMD128_I18N;
    private JCheckBox checkBoxRIPEMD160_I18N;
    private JTextField textFieldRIPEMD160_I18N;
    private JCheckBox checkBoxRIPEMD256_I18N;
    private JTextField textFieldRIPEMD256_I18N;
    private JCheckBox checkBoxRIPEMD320_I18N;
    private JTextField textFieldRIPEMD320_I18N;
    private JCheckBox checkBoxSHA1_I18N;
    private JTextField textFieldSHA1_I18N;
    private JCheckBox checkBoxSHA224_I18N;
    private JTextField textFieldSHA224_I18N;
    private JCheckBox checkBoxSHA256_I18N;
    private JTextField textFieldSHA256_I18N;
    private JCheckBox checkBoxSHA384_I18N;
    private JTextField textFieldSHA384_I18N;
    private JCheckBox checkBoxSHA512_I18N;
    private JTextField textFieldSHA512_I18N;
    private JCheckBox checkBoxTiger_I18N;
    private JTextField textFieldTiger_I18N;
    private JCheckBox checkBoxWhirlpool_I18N;
    private JTextField textFieldWhirlpool_I18N;
    private JLabel labelHexCase_I18N;
    /**
     * A raw combo because its items are ComboItem objects, unlike the String-typed combos further
     * down.
     */
    private JComboBox comboBoxHexCase_I18N;
    private JPanel panelOptions;
    private JPanel panelFormatOptionsTitled;
    private JPanel panelFormatOptions;
    private JRadioButton radioButtonNoFiles_I18N;
    private JRadioButton radioButtonFiles_I18N;
    private JLabel labelPerTarget_I18N;
    private JLabel labelPerDirectory_I18N;
    private JLabel labelGNUFile_I18N;
    private JLabel labelBSDFile_I18N;
    private JLabel labelPGPFile_I18N;
    private JLabel labelXMLFile_I18N;
    /**
     * The per-target and per-directory format boxes are protected, so code in this package can
     * read them.
     */
    protected JCheckBox checkBoxGNUTarget_I18N;
    protected JCheckBox checkBoxGNUDir_I18N;
    protected JCheckBox checkBoxBSDTarget_I18N;
    protected JCheckBox checkBoxBSDDir_I18N;
    protected JCheckBox checkBoxPGPTarget_I18N;
    private JCheckBox checkBoxXMLTarget_I18N;
    private JCheckBox checkBoxXMLDir_I18N;
    protected JCheckBox checkBoxOverwrite_I18N;
    private JCheckBox checkBoxTimestamp_I18N;
    private JCheckBox checkBoxResults_I18N;
    private JPanel panelMiscTitled;
    private JPanel panelFormatMisc;
    private JLabel labelSummary_I18N;
    private JTextField textFieldSummary_I18N;
    private JLabel labelInclude_I18N;
    private JTextField textFieldInclude_I18N;
    protected JButton buttonHelp;
    private JLabel labelIgnore_I18N;
    private JTextField textFieldIgnore_I18N;
    protected JButton buttonHelp2;
    private JCheckBox checkBoxIgnoreDigests_I18N;
    private JCheckBox checkBoxSubdirs_I18N;
    private JCheckBox checkBoxVerbose_I18N;
    private JPanel panelPGP;
    private JPanel panelPGPCommonTitled;
    private JPanel panelPGPCommon;
    private JRadioButton radioButtonPGPASCII_I18N;
    private JRadioButton radioButtonPGPBinary_I18N;
    private JLabel labelPGPExtension_I18N;
    private JTextField textFieldPGPExtension_I18N;
    private JLabel labelPGPVersion_I18N;
    private JTextField textFieldPGPVersion_I18N;
    private JPanel panelPGPKeysTitled;
    /**
     * The key table panel. Its selection drives the PGP checks in updateComps.
     */
    protected PGPKeyPanel panelKeys;
    private JPanel panelXML;
    private JPanel panelXMLCommonTitled;
    private JPanel panelXMLCommon;
    private JLabel labelXMLExtension_I18N;
    private JTextField textFieldXMLExtension_I18N;
    private JLabel labelXMLComment_I18N;
    private JTextField textFieldXMLComment_I18N;
    private JLabel labelDigestFormat_I18N;
    private JComboBox<String> comboBoxDigestFormat_I18N;
    private JCheckBox checkBoxAbsPath_I18N;
    protected JCheckBox checkBoxURL_I18N;
    private JTextField textFieldURL_I18N;
    private JCheckBox checkBoxXMLPGP_I18N;
    private JCheckBox checkBoxXMLPGPID_I18N;
    private JCheckBox checkBoxXMLPGPName_I18N;
    private JCheckBox checkBoxXMLPGPeMail_I18N;
    private JCheckBox checkBoxXMLPGPURL_I18N;
    private JPanel panelXMLIntermediatesTitled;
    private JPanel panelXMLIntermediates;
    private JRadioButton radioButtonNoIntermediates_I18N;
    private JRadioButton radioButtonLinear_I18N;
    private JLabel labelLinearBytes_I18N;
    private JTextField textFieldLinearBytes_I18N;
    private JLabel labelLinearMax_I18N;
    private JTextField textFieldLinearMax_I18N;
    private JRadioButton radioButtonExponential_I18N;
    private JLabel labelExpStarting_I18N;
    private JComboBox<String> comboBoxExpStarting_I18N;
    private JLabel labelExpMax_I18N;
    private JTextField textFieldExpMax_I18N;
    private JScrollPane tabRefresh;
    private JPanel panelRefresh;
    private JPanel panelRefreshCommonTitled;
    private JPanel panelRefreshCommon;
    private JRadioButton radioButtonRefreshWriteFormats_I18N;
    private JRadioButton radioButtonRefreshAllFormats_I18N;
    protected JCheckBox checkBoxRefreshRemoveOther_I18N;
    protected JCheckBox checkBoxRefreshRemoveArtifacts_I18N;
    private JPanel panelRefreshGNUBSDPGPTitled;
    private JPanel panelRefreshGNUBSDPGP;
    private JLabel labelSkipGNUBSDPGP_I18N;
    private JCheckBox checkBoxSkipTimestampGNUBSD_I18N;
    private JCheckBox checkBoxSkipTimestampPGP_I18N;
    private JPanel panelRefreshXMLTitled;
    private JPanel panelRefreshXML;
    private JLabel labelSkipXML_I18N;
    private JCheckBox checkBoxSkipTimestampXML_I18N;
    private JCheckBox checkBoxSkipEntrySizeXML_I18N;
    private JCheckBox checkBoxSkipEntryTimestampXML_I18N;
    private JCheckBox checkBoxRefreshIgnoreMissing_I18N;
    /**
     * updateComps sets the enabled state, and the popup item checks read it back.
     */
    protected JButton buttonGenerate_I18N;
    protected JButton buttonRefresh_I18N;
    protected ActionButton buttonCLIArgs_I18N;
    protected ActionButton buttonAnt_I18N;
    // JFormDesigner - End of variables declaration//GEN-END:variables
}
