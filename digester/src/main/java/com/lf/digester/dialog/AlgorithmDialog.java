/*
 * Shows a modal Swing dialog in which the user ticks checksum algorithms, then reports the ticked
 * names and which button closed it. Each constructor builds the component tree in initComponents
 * and, outside design time, calls init to localize texts, wire listeners and keep OK enabled only
 * while at least one algorithm is ticked. execute shows the dialog and, because it is modal,
 * returns exitButton only after actionPerformed has set it and hidden the dialog. configureUnit
 * and storeUnit load and save the dialog and each algorithm box under fixed names. setFlagText and
 * setHelpID control an optional extra check box and the help button.
 */
package com.lf.digester.dialog;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.DialogUtils;
import com.lf.commons.gui.ButtonDefaultHandler;
import com.lf.commons.gui.ComponentUtils;
import com.lf.commons.i18n.LanguageFlags;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.ConfigurableUnitUtils;
import com.lf.digester.core.AppContext;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog to enter the checksum algorithms for calculation.
 */
public class AlgorithmDialog extends JDialog implements ConfigurableUnit, ActionListener {
    /**
     * These two values are the only ones assigned to exitButton, so they are the only values
     * execute can return.
     */
    public static final int BUTTON_OK = 1;
    public static final int BUTTON_CANCEL = 2;

    /**
     * Starts as BUTTON_CANCEL, so execute reports Cancel unless OK was pressed. execute never
     * resets it, so a reused dialog starts each run holding the result of its last close.
     */
    protected int exitButton = BUTTON_CANCEL;
    /**
     * Passed to CoreSupport.showHelp when the help button fires. While it is null, setHelpID keeps
     * that button disabled.
     */
    private String helpID = null;

    /**
     * The entries declare default texts for the TITLE and BORDER_TITLE keys, which init looks up
     * through AppContext.getText. This no-argument constructor only completes when
     * Beans.isDesignTime() is true; at run time it throws.
     */
    @Localized(
            entries = {
                    @MessageEntry(key = "TITLE", value = "Algorithm Dialog"),
                    @MessageEntry(key = "BORDER_TITLE", value = "Please specify algorithms to be calculated")
            }
    )
    public AlgorithmDialog() throws InstantiationException {
        // The guard keeps run-time code from building an ownerless dialog that skips init and so
        // has no listeners, localization or OK-button enabling.
        if (!Beans.isDesignTime())
            throw new InstantiationException("Do not use this constructor!");

        initComponents();
    }

    /**
     * super(owner) must run first, so the null check follows it. JDialog itself accepts a null
     * owner, which is why the explicit check is needed.
     */
    public AlgorithmDialog(Frame owner) {
        super(owner);

        if (owner == null) {
            throw new NullPointerException("Frame owner must not be null");
        }

        // Modality must be set before the dialog is shown, because execute relies on
        // setVisible(true) blocking until the dialog is hidden.
        super.setModal(true);
        initComponents();
        // At design time only the laid-out components are built; localization and listeners are
        // left out.
        if (Beans.isDesignTime())
            return;

        init();
    }

    /**
     * Same sequence as the Frame constructor, for dialogs opened from another dialog; a null owner
     * is rejected the same way.
     */
    public AlgorithmDialog(Dialog owner) {
        super(owner);

        if (owner == null) {
            throw new NullPointerException("Dialog owner must not be null");
        }

        super.setModal(true);
        initComponents();
        if (Beans.isDesignTime())
            return;

        init();
    }

    /**
     * Runs once per dialog after initComponents, because it needs the components that method
     * creates.
     */
    private void init() {
        // Localize this dialog.
        AppContext.localizeFields(this, AlgorithmDialog.class);
        // Replaces the English border title from initComponents with the localized BORDER_TITLE
        // text.
        LanguageFlags.setBorderTitle(panelMain, AppContext.getText(getClass(), "BORDER_TITLE"));
        super.setTitle(AppContext.getText(AlgorithmDialog.class, "TITLE"));

        // Initialize actions.
        buttonOK_I18N.addActionListener(this);
        // All three buttons report to actionPerformed, which tells them apart by event source.
        buttonCancel_I18N.addActionListener(this);
        buttonHelp.addActionListener(this);

        // Initialize flags.
        Vector<Component> checkBoxes = new Vector<>(0);
        ComponentUtils.collectComponents(panelBoxes, checkBoxes, JCheckBox.class.getName());
        for (Component checkBox : checkBoxes) {
            ((JCheckBox)checkBox).addItemListener(e -> updateButtons());
        }
        // The vector is only a temporary holder; the listeners stay attached after it is cleared.
        ComponentUtils.clearList(checkBoxes);
        // Sets the initial OK state from the defaults. With MD5 and SHA-1 preselected in
        // initComponents, OK starts enabled.
        updateButtons();

        // Set OK button as default button.
        new ButtonDefaultHandler(buttonOK_I18N);
    }

    /**
     * Allows the dialog to be closed by a key-stroke. If the values in the dialog are
     * modified, they are discarded and the program assumes that the "Cancel"
     * button has been pressed.
     * @param keycode The key-stroke to be registered for dialog closing.
     */
    public void allowEscapeOnKeyStroke(int keycode) {
        // Modifiers are 0, so only the bare key counts; for example, passing the Escape key code
        // makes Escape cancel.
        KeyStroke stroke = KeyStroke.getKeyStroke(keycode, 0);
        // The root pane becomes the source of the resulting ActionEvent, and actionPerformed
        // treats that source as Cancel.
        super.getRootPane().registerKeyboardAction(this, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The window's own close button is handled only by the listener added below, so that
        // closing by this route also records Cancel.
        super.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        super.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the window is turned into a synthetic event whose source is the root
                // pane. It therefore takes the same Cancel path as the key stroke.
                actionPerformed(new ActionEvent(getRootPane(), 0,
                        "allowEscapeOnKeyStroke"));
            }
        });
    }

    /**
     * Callers may use this from any thread. In both branches the call returns only after the modal
     * dialog is hidden again.
     */
    public int execute() {
        Runnable runnable = () -> setVisible(true);

        // Off the event dispatch thread, invokeAndWait blocks the caller until setVisible(true)
        // returns. If it fails, the error is logged and the current exitButton is still returned.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (Exception e) {
                AppContext.logError(e);
            }
        } else
            setVisible(true);

        // Read after the dialog closes, so it holds the value actionPerformed stored for the
        // button that closed it.
        return exitButton;
    }

    /**
     * Delegates unchanged. execute and actionPerformed both show and hide through this method, so
     * an override in a subclass sees every show and hide.
     */
    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    public static AlgorithmDialog createDefaultDialog(final Component component) {
        // Finds the window that contains the given component and uses it as the owner.
        Window w = DialogUtils.getWindowParent(component);
        AlgorithmDialog dialog;

        // The owner's type selects the constructor. A component inside a frame gets a frame-owned
        // dialog; if neither a Frame nor a Dialog is found, JOptionPane's shared root frame is
        // used and a warning is logged.
        if (w instanceof Frame)
            dialog = new AlgorithmDialog((Frame)w);
        else if (w instanceof Dialog)
            dialog = new AlgorithmDialog((Dialog)w);
        else {
            dialog = new AlgorithmDialog(JOptionPane.getRootFrame());
            CoreSupport.log("COMMONS-0006", Level.WARNING);
        }

        // The fixed 500 by 400 size replaces the packed size from initComponents.
        dialog.setSize(500, 400);
        Dimension dim = dialog.getSize();
        // The dialog is centred over its owner only when an owning window was found. Otherwise it
        // keeps the location set in initComponents, which was computed for the packed size.
        if (w != null) {
            dialog.setLocation(DialogUtils.centerForWindow(w, dim.width, dim.height));
        }
        return dialog;
    }

    // Implementation of ConfigurableUnit interface
    // ============================================

    @Override
    public void configureUnit(String key, Configuration config) {
        // The dialog itself is loaded under "this", and each algorithm box under its field name
        // without the _I18N suffix. The flag box is neither loaded nor stored.
        ConfigurableUnitUtils.load(key, config, this, "this");
        ConfigurableUnitUtils.load(key, config, checkBoxMD2_I18N, "checkBoxMD2");
        ConfigurableUnitUtils.load(key, config, checkBoxMD4_I18N, "checkBoxMD4");
        ConfigurableUnitUtils.load(key, config, checkBoxMD5_I18N, "checkBoxMD5");
        ConfigurableUnitUtils.load(key, config, checkBoxRIPEMD128_I18N, "checkBoxRIPEMD128");
        ConfigurableUnitUtils.load(key, config, checkBoxRIPEMD160_I18N, "checkBoxRIPEMD160");
        ConfigurableUnitUtils.load(key, config, checkBoxRIPEMD256_I18N, "checkBoxRIPEMD256");
        ConfigurableUnitUtils.load(key, config, checkBoxRIPEMD320_I18N, "checkBoxRIPEMD320");
        ConfigurableUnitUtils.load(key, config, checkBoxSHA1_I18N, "checkBoxSHA1");
        ConfigurableUnitUtils.load(key, config, checkBoxSHA224_I18N, "checkBoxSHA224");
        ConfigurableUnitUtils.load(key, config, checkBoxSHA256_I18N, "checkBoxSHA256");
        ConfigurableUnitUtils.load(key, config, checkBoxSHA384_I18N, "checkBoxSHA384");
        ConfigurableUnitUtils.load(key, config, checkBoxSHA512_I18N, "checkBoxSHA512");
        ConfigurableUnitUtils.load(key, config, checkBoxTiger_I18N, "checkBoxTiger");
        ConfigurableUnitUtils.load(key, config, checkBoxWhirlpool_I18N, "checkBoxWhirlpool");
    }

    @Override
    public void storeUnit(String key, Configuration config) {
        // The names must match those in configureUnit one for one; a name changed in only one list
        // loses that setting on the next load.
        ConfigurableUnitUtils.store(key, config, this, "this");
        ConfigurableUnitUtils.store(key, config, checkBoxMD2_I18N, "checkBoxMD2");
        ConfigurableUnitUtils.store(key, config, checkBoxMD4_I18N, "checkBoxMD4");
        ConfigurableUnitUtils.store(key, config, checkBoxMD5_I18N, "checkBoxMD5");
        ConfigurableUnitUtils.store(key, config, checkBoxRIPEMD128_I18N, "checkBoxRIPEMD128");
        ConfigurableUnitUtils.store(key, config, checkBoxRIPEMD160_I18N, "checkBoxRIPEMD160");
        ConfigurableUnitUtils.store(key, config, checkBoxRIPEMD256_I18N, "checkBoxRIPEMD256");
        ConfigurableUnitUtils.store(key, config, checkBoxRIPEMD320_I18N, "checkBoxRIPEMD320");
        ConfigurableUnitUtils.store(key, config, checkBoxSHA1_I18N, "checkBoxSHA1");
        ConfigurableUnitUtils.store(key, config, checkBoxSHA224_I18N, "checkBoxSHA224");
        ConfigurableUnitUtils.store(key, config, checkBoxSHA256_I18N, "checkBoxSHA256");
        ConfigurableUnitUtils.store(key, config, checkBoxSHA384_I18N, "checkBoxSHA384");
        ConfigurableUnitUtils.store(key, config, checkBoxSHA512_I18N, "checkBoxSHA512");
        ConfigurableUnitUtils.store(key, config, checkBoxTiger_I18N, "checkBoxTiger");
        ConfigurableUnitUtils.store(key, config, checkBoxWhirlpool_I18N, "checkBoxWhirlpool");
    }

    /**
     * Registration and unregistration need no action here.
     */
    @Override
    public void unitRegistered(ApplicationContext context, String key) { }

    @Override
    public void unitUnregistered(ApplicationContext context, String key) { }

    // API
    // ===

    public void setHelpID(String helpID) {
        // The help button's enabled state follows whether an ID is set, so a null ID disables
        // help.
        this.helpID = helpID;
        buttonHelp.setEnabled(this.helpID != null);
    }

    /**
     * Both getters return the live buttons, so changes made by callers affect the dialog directly.
     */
    public JButton getButtonOK() { return buttonOK_I18N; }

    public JButton getButtonCancel() { return buttonCancel_I18N; }

    /**
     * Appends one name per ticked box in a fixed order: MD2, MD4, MD5, RIPEMD, SHA, Tiger,
     * Whirlpool. This order differs from the grid order. For example, with only the defaults
     * ticked the result is {"MD5", "SHA-1"}; with nothing ticked it is an empty array.
     */
    public String[] getSelectedAlgorithms() {
        String[] result = new String[0];

        if (checkBoxMD2_I18N.isSelected())
            result = (String[]) ArrayUtils.append(result, "MD2");
        if (checkBoxMD4_I18N.isSelected())
            result = (String[]) ArrayUtils.append(result, "MD4");
        if (checkBoxMD5_I18N.isSelected())
            result = (String[]) ArrayUtils.append(result, "MD5");
        if (checkBoxRIPEMD128_I18N.isSelected())
            result = (String[]) ArrayUtils.append(result, "RIPEMD128");
        // The returned RIPEMD names have no hyphen (RIPEMD160), while the box labels do
        // (RIPEMD-160). The SHA names keep the hyphen in both.
        if (checkBoxRIPEMD160_I18N.isSelected())
            result = (String[]) ArrayUtils.append(result, "RIPEMD160");
        if (checkBoxRIPEMD256_I18N.isSelected())
            result = (String[]) ArrayUtils.append(result, "RIPEMD256");
        if (checkBoxRIPEMD320_I18N.isSelected())
            result = (String[]) ArrayUtils.append(result, "RIPEMD320");
        if (checkBoxSHA1_I18N.isSelected())
            result = (String[]) ArrayUtils.append(result, "SHA-1");
        if (checkBoxSHA224_I18N.isSelected())
            result = (String[]) ArrayUtils.append(result, "SHA-224");
        if (checkBoxSHA256_I18N.isSelected())
            result = (String[]) ArrayUtils.append(result, "SHA-256");
        if (checkBoxSHA384_I18N.isSelected())
            result = (String[]) ArrayUtils.append(result, "SHA-384");
        if (checkBoxSHA512_I18N.isSelected())
            result = (String[]) ArrayUtils.append(result, "SHA-512");
        if (checkBoxTiger_I18N.isSelected())
            result = (String[]) ArrayUtils.append(result, "Tiger");
        if (checkBoxWhirlpool_I18N.isSelected())
            result = (String[]) ArrayUtils.append(result, "Whirlpool");

        return result;
    }

    /**
     * A null text hides the flag box and blanks its label, but the given selection is still
     * applied to the hidden box.
     */
    public void setFlagText(String flagText, boolean flagSelected) {
        checkBoxFlag_I18N.setVisible(flagText != null);
        checkBoxFlag_I18N.setText(flagText != null ? flagText : "");
        checkBoxFlag_I18N.setSelected(flagSelected);
    }

    public void setFlagSelected(boolean selected) {
        checkBoxFlag_I18N.setSelected(selected);
    }

    /**
     * Reads the box even when setFlagText has hidden it, so callers get whatever selection was
     * last set.
     */
    public boolean isFlagSelected() {
        return checkBoxFlag_I18N.isSelected();
    }

    /**
     * Rebuilds the whole selection on every toggle. OK is enabled exactly when the array has at
     * least one name, so the dialog cannot be confirmed with no algorithm chosen.
     */
    protected void updateButtons() {
        buttonOK_I18N.setEnabled(getSelectedAlgorithms().length >= 1);
    }

    /**
     * Builds the component tree and sets the English default texts; init later overwrites the
     * title and border title with localized ones.
     */
    private void initComponents() {
        JPanel dialogPane = new JPanel();
        panelMain = new JPanel();
        panelBoxes = new JPanel();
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
        buttonBar = new JPanel();
        JPanel panel3 = new JPanel();
        JPanel panel2 = new JPanel();
        buttonOK_I18N = new JButton();
        buttonCancel_I18N = new JButton();
        JToolBar toolBar = new JToolBar();
        buttonHelp = new JButton();
        checkBoxFlag_I18N = new JCheckBox();

        //======== this ========
        setTitle("Algorithm Dialog");
        // Application-modal is the same modality that setModal(true) in the constructors selects.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        // With this setting the window's close button does nothing until allowEscapeOnKeyStroke
        // installs its window listener.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // The component name matches the "this" name passed to ConfigurableUnitUtils.
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        //======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(5, 5, 5, 5));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            //======== panelMain ========
            {
                // English default, replaced by init outside design time.
                panelMain.setBorder(new TitledBorder(null, "Please specify algorithms to be calculated", TitledBorder.LEADING, TitledBorder.TOP));
                panelMain.setName("panelMain");
                // A single cell that fills the panel, holding panelBoxes.
                panelMain.setLayout(new TableLayout(new double[][] {
                    {TableLayout.FILL},
                    {TableLayout.FILL}}));
                ((TableLayout)panelMain.getLayout()).setHGap(5);
                ((TableLayout)panelMain.getLayout()).setVGap(10);

                //======== panelBoxes ========
                {
                    panelBoxes.setBorder(new EmptyBorder(10, 10, 10, 10));
                    panelBoxes.setName("panelBoxes");
                    // Two equal-width columns and eight rows of preferred height. Only rows 0 to 6
                    // are filled: column 0 holds the MD and RIPEMD boxes and column 1 the SHA,
                    // Tiger and Whirlpool boxes.
                    panelBoxes.setLayout(new TableLayout(new double[][] {
                        {TableLayout.FILL, TableLayout.FILL},
                        {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                    ((TableLayout)panelBoxes.getLayout()).setHGap(5);
                    ((TableLayout)panelBoxes.getLayout()).setVGap(10);

                    //---- checkBoxMD2_I18N ----
                    checkBoxMD2_I18N.setText("MD2");
                    checkBoxMD2_I18N.setToolTipText("Recognize MD2 files for directory-based checking?");
                    checkBoxMD2_I18N.setName("checkBoxMD2_I18N");
                    // The constraints give first column, first row, last column, last row, then
                    // horizontal and vertical alignment. Here that is one cell at column 0, row 0,
                    // left aligned.
                    panelBoxes.add(checkBoxMD2_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- checkBoxSHA1_I18N ----
                    checkBoxSHA1_I18N.setText("SHA-1");
                    // SHA-1 starts ticked.
                    checkBoxSHA1_I18N.setSelected(true);
                    checkBoxSHA1_I18N.setToolTipText("Recognize SHA-1 files for directory-based checking?");
                    checkBoxSHA1_I18N.setName("checkBoxSHA1_I18N");
                    panelBoxes.add(checkBoxSHA1_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- checkBoxMD4_I18N ----
                    checkBoxMD4_I18N.setText("MD4");
                    checkBoxMD4_I18N.setToolTipText("Recognize MD4 files for directory-based checking?");
                    checkBoxMD4_I18N.setName("checkBoxMD4_I18N");
                    panelBoxes.add(checkBoxMD4_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- checkBoxSHA224_I18N ----
                    checkBoxSHA224_I18N.setText("SHA-224");
                    checkBoxSHA224_I18N.setToolTipText("Recognize SHA-224 files for directory-based checking?");
                    checkBoxSHA224_I18N.setName("checkBoxSHA224_I18N");
                    panelBoxes.add(checkBoxSHA224_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- checkBoxMD5_I18N ----
                    checkBoxMD5_I18N.setText("MD5");
                    // MD5 also starts ticked, so a new dialog has two algorithms selected and OK
                    // enabled.
                    checkBoxMD5_I18N.setSelected(true);
                    checkBoxMD5_I18N.setToolTipText("Recognize MD5 files for directory-based checking?");
                    checkBoxMD5_I18N.setName("checkBoxMD5_I18N");
                    panelBoxes.add(checkBoxMD5_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- checkBoxSHA256_I18N ----
                    checkBoxSHA256_I18N.setText("SHA-256");
                    checkBoxSHA256_I18N.setToolTipText("Recognize SHA-256 files for directory-based checking?");
                    checkBoxSHA256_I18N.setName("checkBoxSHA256_I18N");
                    panelBoxes.add(checkBoxSHA256_I18N, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- checkBoxRIPEMD128_I18N ----
                    checkBoxRIPEMD128_I18N.setText("RIPEMD-128");
                    checkBoxRIPEMD128_I18N.setToolTipText("Recognize RIPEMD128 files for directory-based checking?");
                    checkBoxRIPEMD128_I18N.setName("checkBoxRIPEMD128_I18N");
                    panelBoxes.add(checkBoxRIPEMD128_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- checkBoxSHA384_I18N ----
                    checkBoxSHA384_I18N.setText("SHA-384");
                    checkBoxSHA384_I18N.setToolTipText("Recognize SHA-384 files for directory-based checking?");
                    checkBoxSHA384_I18N.setName("checkBoxSHA384_I18N");
                    panelBoxes.add(checkBoxSHA384_I18N, new TableLayoutConstraints(1, 3, 1, 3, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- checkBoxRIPEMD160_I18N ----
                    checkBoxRIPEMD160_I18N.setText("RIPEMD-160");
                    checkBoxRIPEMD160_I18N.setToolTipText("Recognize RIPEMD160 files for directory-based checking?");
                    checkBoxRIPEMD160_I18N.setName("checkBoxRIPEMD160_I18N");
                    panelBoxes.add(checkBoxRIPEMD160_I18N, new TableLayoutConstraints(0, 4, 0, 4, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- checkBoxSHA512_I18N ----
                    checkBoxSHA512_I18N.setText("SHA-512");
                    checkBoxSHA512_I18N.setToolTipText("Recognize SHA-512 files for directory-based checking?");
                    checkBoxSHA512_I18N.setName("checkBoxSHA512_I18N");
                    panelBoxes.add(checkBoxSHA512_I18N, new TableLayoutConstraints(1, 4, 1, 4, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- checkBoxRIPEMD256_I18N ----
                    checkBoxRIPEMD256_I18N.setText("RIPEMD-256");
                    checkBoxRIPEMD256_I18N.setToolTipText("Recognize RIPEMD256 files for directory-based checking?");
                    checkBoxRIPEMD256_I18N.setName("checkBoxRIPEMD256_I18N");
                    panelBoxes.add(checkBoxRIPEMD256_I18N, new TableLayoutConstraints(0, 5, 0, 5, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- checkBoxTiger_I18N ----
                    checkBoxTiger_I18N.setText("Tiger");
                    checkBoxTiger_I18N.setToolTipText("Recognize Tiger files for directory-based checking?");
                    checkBoxTiger_I18N.setName("checkBoxTiger_I18N");
                    panelBoxes.add(checkBoxTiger_I18N, new TableLayoutConstraints(1, 5, 1, 5, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- checkBoxRIPEMD320_I18N ----
                    checkBoxRIPEMD320_I18N.setText("RIPEMD-320");
                    checkBoxRIPEMD320_I18N.setToolTipText("Recognize RIPEMD320 files for directory-based checking?");
                    checkBoxRIPEMD320_I18N.setName("checkBoxRIPEMD320_I18N");
                    panelBoxes.add(checkBoxRIPEMD320_I18N, new TableLayoutConstraints(0, 6, 0, 6, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

                    //---- checkBoxWhirlpool_I18N ----
                    checkBoxWhirlpool_I18N.setText("Whirlpool");
                    checkBoxWhirlpool_I18N.setToolTipText("Recognize Whirlpool files for directory-based checking?");
                    checkBoxWhirlpool_I18N.setName("checkBoxWhirlpool_I18N");
                    panelBoxes.add(checkBoxWhirlpool_I18N, new TableLayoutConstraints(1, 6, 1, 6, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
                }
                panelMain.add(panelBoxes, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));
            }
            dialogPane.add(panelMain, BorderLayout.CENTER);

            //======== buttonBar ========
            {
                // Column 0 fills the remaining width and holds the flag box; column 1 takes its
                // preferred width for the buttons.
                buttonBar.setBorder(new EmptyBorder(5, 10, 0, 0));
                buttonBar.setName("buttonBar");
                buttonBar.setLayout(new TableLayout(new double[][] {
                    {TableLayout.FILL, TableLayout.PREFERRED},
                    {TableLayout.FILL}}));

                //======== panel3 ========
                {
                    panel3.setName("panel3");
                    panel3.setLayout(new FlowLayout());

                    //======== panel2 ========
                    {
                        panel2.setName("panel2");
                        // Three preferred-width cells, in order: OK, Cancel and the help toolbar.
                        panel2.setLayout(new TableLayout(new double[][] {
                            {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED},
                            {TableLayout.PREFERRED}}));
                        ((TableLayout)panel2.getLayout()).setHGap(5);

                        //---- buttonOK_I18N ----
                        buttonOK_I18N.setText("OK");
                        buttonOK_I18N.setName("buttonOK_I18N");
                        panel2.add(buttonOK_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

                        //---- buttonCancel_I18N ----
                        buttonCancel_I18N.setText("Cancel");
                        buttonCancel_I18N.setName("buttonCancel_I18N");
                        panel2.add(buttonCancel_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));

                        //======== toolBar ========
                        {
                            toolBar.setFloatable(false);
                            toolBar.setName("toolBar");

                            //---- buttonHelp ----
                            buttonHelp.setIcon(new ImageIcon(getClass().getResource("/com/lf/commons/resource/help2_16.png")));
                            // Stays disabled until setHelpID is given a non-null ID.
                            buttonHelp.setEnabled(false);
                            buttonHelp.setName("buttonHelp");
                            toolBar.add(buttonHelp);
                        }
                        panel2.add(toolBar, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.CENTER));
                    }
                    panel3.add(panel2);
                }
                buttonBar.add(panel3, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL, TableLayoutConstraints.FULL));

                //---- checkBoxFlag_I18N ----
                checkBoxFlag_I18N.setText("Do not show again");
                checkBoxFlag_I18N.setVerticalAlignment(SwingConstants.TOP);
                checkBoxFlag_I18N.setName("checkBoxFlag_I18N");
                buttonBar.add(checkBoxFlag_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // pack sizes the dialog to its preferred layout; createDefaultDialog later replaces this
        // size.
        pack();
        // With a null owner, as at design time, the dialog is centred on the screen.
        setLocationRelativeTo(getOwner());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The handling is deferred with invokeLater, so exitButton and the hide take effect after
        // the current event has finished.
        SwingUtilities.invokeLater(() -> {
            Object source = e.getSource();
            // The root pane is the source for the escape key stroke and for the synthetic
            // window-close event, so both count as Cancel.
            if (source == getRootPane() || source == buttonCancel_I18N) {
                exitButton = BUTTON_CANCEL;
                setVisible(false);
            } else if (source == buttonOK_I18N) {
                exitButton = BUTTON_OK;
                setVisible(false);
            } else if (source == buttonHelp) {
                // Reached only by clicking the help button, which is enabled only while helpID is
                // non-null.
                CoreSupport.showHelp(helpID);
            }
        });

    }

    /**
     * panelMain carries the localized titled border; panelBoxes is the container searched in init
     * for algorithm boxes.
     */
    private JPanel panelMain;
    private JPanel panelBoxes;
    /**
     * Each algorithm box is read by getSelectedAlgorithms and saved under its name without the
     * _I18N suffix.
     */
    private JCheckBox checkBoxMD2_I18N;
    private JCheckBox checkBoxSHA1_I18N;
    private JCheckBox checkBoxMD4_I18N;
    private JCheckBox checkBoxSHA224_I18N;
    private JCheckBox checkBoxMD5_I18N;
    private JCheckBox checkBoxSHA256_I18N;
    private JCheckBox checkBoxRIPEMD128_I18N;
    private JCheckBox checkBoxSHA384_I18N;
    private JCheckBox checkBoxRIPEMD160_I18N;
    private JCheckBox checkBoxSHA512_I18N;
    private JCheckBox checkBoxRIPEMD256_I18N;
    private JCheckBox checkBoxTiger_I18N;
    private JCheckBox checkBoxRIPEMD320_I18N;
    private JCheckBox checkBoxWhirlpool_I18N;
    /**
     * Holds the flag box and the button panel, separate from panelBoxes.
     */
    private JPanel buttonBar;
    private JButton buttonOK_I18N;
    private JButton buttonCancel_I18N;
    private JButton buttonHelp;
    /**
     * The optional flag box; it lies outside panelBoxes, so it never affects the OK button.
     */
    private JCheckBox checkBoxFlag_I18N;
}
