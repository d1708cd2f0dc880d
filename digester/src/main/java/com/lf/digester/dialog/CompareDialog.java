/*
 * A modal Swing dialog that shows a reference digest in a read-only field and lets the user type
 * or paste a second value. When the user clicks Compare, it checks whether the two values are
 * equal after trimming and lowercasing, and reports match or mismatch in a message label. The
 * public constructors need a non-null owner; they build the layout in initComponents and then wire
 * listeners and the localized title in init, which is skipped at design time. Callers normally use
 * createDefaultDialog, then setDigest, optionally setHelpID and allowEscapeOnKeyStroke, and
 * finally execute. Every button click is dispatched from one actionPerformed, deferred with
 * invokeLater, while edits to the value field clear the message and toggle the Compare and Clear
 * buttons.
 */
package com.lf.digester.dialog;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.DialogUtils;
import com.lf.commons.swing.ClipboardUtils;
import com.lf.commons.swing.TextFieldHelper;
import com.lf.commons.swing.label.MessageLabel;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.ConfigurableUnitUtils;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.result.DigestResult;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Compares given hex value with a reference value
 *
 */
public class CompareDialog extends JDialog implements ConfigurableUnit, ActionListener, DocumentListener {

    /**
     * Stays null until setHelpID is called, and while null the help button remains disabled;
     * actionPerformed passes it to CoreSupport.openHelp when the help button is clicked.
     */
    private String helpID = null;

    // REGION > FIELDS
    private javax.swing.JPanel panel1;
    private javax.swing.JLabel labelDigest_I18N;
    private javax.swing.JTextField textFieldDigest_I18N;
    private javax.swing.JLabel labelValue_I18N;
    private javax.swing.JTextField textFieldValue_I18N;
    private javax.swing.JButton buttonClipboard_I18N;
    private javax.swing.JButton buttonClear_I18N;
    private javax.swing.JPanel buttonBar;
    /**
     * Package-visible, unlike the other fields, and also exposed through getButtonCompare; the
     * Enter key handler in init clicks it programmatically.
     */
    javax.swing.JButton buttonCompare_I18N;
    private javax.swing.JButton buttonClose_I18N;
    private javax.swing.JButton buttonHelp;
    /**
     * Shows the outcome of the last comparison; insertUpdate and removeUpdate blank it on every
     * edit of the value field.
     */
    private MessageLabel messageLabel;
    // ENDREGION

    // REGION > CONSTRUCTORS
    /**
     * Used for GUI Builder
     * 
     * @throws InstantiationException if not design time
     */
    @Localized(value = { @MessageEntry(key = "TITLE", text = "Compare Digest"),
            @MessageEntry(key = "STATUS_OK", text = "Digests match"),
            @MessageEntry(key = "STATUS_MISMATCH", text = "Different digests!"), })
    public CompareDialog() throws InstantiationException {
        // Outside a GUI builder this constructor always throws, so a dialog built with it never
        // gets listeners or a localized title.
        if (!Beans.isDesignTime()) {
            throw new InstantiationException("Do not use this constructor!");
        }

        initComponents();
    }

    /**
     * Constructs a dialog with a given frame/window owner
     * 
     * @param frame owner window, must not null
     */
    public CompareDialog(Frame frame) {
        super(frame);

        // The check can only come after super(frame), because Java requires the super call first;
        // a null owner therefore reaches JDialog before it is rejected here.
        if (frame == null) {
            throw new NullPointerException("Frame owner must not be null");
        }

        // Modality is switched on here, and initComponents then sets the modality type to
        // APPLICATION_MODAL explicitly.
        super.setModal(true);
        initComponents();

        // At design time only the components are built; AppContext lookups and listener wiring are
        // skipped.
        if (Beans.isDesignTime()) {
            return;
        }

        init();
    }

    /**
     * Constructs a dialog with a given dialog/window owner
     * 
     * @param dialog owner window, must not null
     */
    public CompareDialog(Dialog dialog) {
        super(dialog);

        // Same ordering as the Frame constructor: super first, then the null check, then component
        // creation.
        if (dialog == null) {
            throw new NullPointerException("Dialog owner must not be null");
        }

        super.setModal(true);
        initComponents();

        if (Beans.isDesignTime()) {
            return;
        }

        init();
    }
    // ENDREGION

    // REGION > HELPER - INIT, UPDATE
    private void init() {
        // Runs before the title lookup, which reads the TITLE entry declared in the @Localized
        // annotation on the no-arg constructor.
        AppContext.initialize(this, CompareDialog.class);
        super.setTitle(AppContext.getString(CompareDialog.class, "TITLE"));

        // add listeners
        this.buttonClipboard_I18N.addActionListener(this);
        // All five buttons share this dialog as their listener, and actionPerformed tells them
        // apart by event source.
        this.buttonClear_I18N.addActionListener(this);
        this.buttonCompare_I18N.addActionListener(this);
        this.buttonClose_I18N.addActionListener(this);
        this.buttonHelp.addActionListener(this);

        // Pressing Enter in the value field clicks Compare; while the field is blank the button is
        // disabled and doClick fires no action, so Enter then does nothing.
        this.textFieldValue_I18N.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    buttonCompare_I18N.doClick();
                }
            }
        });

        // Only the value field is observed; changes to the reference digest field neither clear
        // the message nor update the buttons.
        this.textFieldValue_I18N.getDocument().addDocumentListener(this);

        // attach helper to the value field
        new TextFieldHelper(this.textFieldValue_I18N);

        // The value field starts empty, so this first call leaves Compare and Clear disabled.
        updateButtons();
    }

    /**
     * Sets the digest value to be compared
     * 
     * @param digest computed digest
     */
    public void setDigest(DigestResult digest) {
        // The digest must be non-null. The method replaces the reference text but does not clear
        // an earlier match message, since that field has no document listener.
        this.textFieldDigest_I18N.setText(digest.getHexDigest());
    }

    /**
     * Allows the given key to close this dialog
     * 
     * @param keyCode one of java.awt.event.KeyEvent keys
     */
    public void allowEscapeOnKeyStroke(int keyCode) {
        // add the Escape key (cancel dialog)
        KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, 0);

        // The keystroke event arrives with the root pane as its source, which actionPerformed
        // treats the same as Close; the binding works while any component in the window has focus.
        super.getRootPane().registerKeyboardAction(this, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        super.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // The window close control is routed through the same root-pane path, so closing via the
        // title bar hides the dialog just like the chosen key.
        super.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                actionPerformed(new ActionEvent(getRootPane(), 0, "allowEscapeOnKeyStroke"));
            }
        });
    }

    /**
     * Updates state of buttons
     */
    protected void updateButtons() {
        // Whitespace counts as empty: a field holding only "   " trims to "" and disables both
        // buttons.
        boolean hasValue = !this.textFieldValue_I18N.getText().trim().isEmpty();
        this.buttonCompare_I18N.setEnabled(hasValue);
        this.buttonClear_I18N.setEnabled(hasValue);
    }
    // ENDREGION

    /**
     * Displays dialog
     */
    public void execute() {
        // The dialog is modal, so setVisible(true) blocks until the dialog is hidden; from a
        // non-EDT thread, invokeAndWait therefore waits until the dialog closes.
        Runnable runnable = () -> setVisible(true);

        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                // make sure that's set visible in EventQueue
                SwingUtilities.invokeAndWait(runnable);
            }
            catch (Exception e) {
                // Interruption or a failure inside setVisible is logged and not rethrown, so the
                // caller cannot tell whether the dialog was shown.
                AppContext.logError(e);
            }
        }
        else {
            this.setVisible(true);
        }
    }

    // REGION - OVER
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }
    // ENDREGION

    // REGION > HELPERS
    /**
     * Creates an instance of dialog with defaults:
     * <ul>
     * <li>280px height x 540px width</li>
     * <li>frame or dialog is used for modality</li>
     * </ul>
     * After creation, dialog is centered on its parent, if any
     * 
     * @param c optional parent component, can be null
     * @return instance of compare dialog
     */
    public static CompareDialog createDefaultDialog(Component c) {
        // A Frame parent is checked before a Dialog parent; if neither is found, the shared
        // JOptionPane root frame becomes the owner and a warning is logged.
        Window parent = DialogUtils.getWindowParent(c);
        CompareDialog dialog;

        if (parent instanceof Frame) {
            dialog = new CompareDialog((Frame) parent);
        }
        else if (parent instanceof Dialog) {
            dialog = new CompareDialog((Dialog) parent);
        }
        else {
            dialog = new CompareDialog(JOptionPane.getRootFrame());
            CoreSupport.log("COMMONS-0006", Level.WARNING);
        }

        // default contstraints
        dialog.setSize(540, 280);

        Dimension size = dialog.getSize();
        // Centering only happens for a real parent; with the root-frame fallback the dialog keeps
        // the position set by setLocationRelativeTo in initComponents.
        if (parent != null) {
            dialog.setLocation(DialogUtils.centerForWindow(parent, size.width, size.height));
        }

        return dialog;
    }
    // ENDREGION

    // REGION > CONFIGURABLE UNIT
    @Override
    public void configureUnit(String key, Configuration config) {
        // "this" matches the component name given to the dialog in initComponents.
        ConfigurableUnitUtils.load(key, config, this, "this");
    }

    @Override
    public void storeUnit(String key, Configuration config) {
        ConfigurableUnitUtils.save(key, config, this, "this");
    }

    /**
     * Registration callbacks need no action here.
     */
    @Override
    public void unitRegistered(ApplicationContext context, String name) {
    }

    @Override
    public void unitUnregistered(ApplicationContext context, String name) {
    }
    // ENDREGION

    // REGION > CONFIGURATION
    /**
     * Sets the help ID; the help button is enabled only if it is not null
     * 
     * @param helpID help ID, can be null
     */
    public void setHelpID(String helpID) {
        this.helpID = helpID;
        // Passing null disables the help button again, so a click never reaches openHelp without
        // an ID having been set.
        this.buttonHelp.setEnabled(this.helpID != null);
    }
    // ENDREGION

    /**
     * Returns button 'Compare'
     * 
     * @return compare button
     */
    public JButton getButtonCompare() {
        return this.buttonCompare_I18N;
    }

    /**
     * Returns close button
     * 
     * @return close button
     */
    public JButton getButtonClose() {
        return this.buttonClose_I18N;
    }

    // REGION > COMPONENTS
    private void initComponents() {
        JPanel dialogPane = new JPanel();
        panel1 = new JPanel();
        labelDigest_I18N = new JLabel();
        textFieldDigest_I18N = new JTextField();
        labelValue_I18N = new JLabel();
        textFieldValue_I18N = new JTextField();
        buttonClipboard_I18N = new JButton();
        buttonClear_I18N = new JButton();
        buttonBar = new JPanel();
        JPanel panel3 = new JPanel();
        JPanel panel2 = new JPanel();
        buttonCompare_I18N = new JButton();
        buttonClose_I18N = new JButton();
        JToolBar toolBar = new JToolBar();
        buttonHelp = new JButton();
        JPanel panel4 = new JPanel();
        messageLabel = new MessageLabel();

        // ======== this ========
        setTitle("Compare Digest");
        // APPLICATION_MODAL blocks input to every other window of the application while the dialog
        // is shown.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        // With DO_NOTHING_ON_CLOSE, the title-bar close control does nothing unless
        // allowEscapeOnKeyStroke has added its windowClosing listener.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setName("this");
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());

        // ======== dialogPane ========
        {
            dialogPane.setBorder(new EmptyBorder(5, 5, 5, 5));
            dialogPane.setName("dialogPane");
            dialogPane.setLayout(new BorderLayout());

            // ======== panel1 ========
            {
                panel1.setBorder(new TitledBorder(null, "Please enter value to be compared",
                        TitledBorder.LEADING, TitledBorder.TOP));
                panel1.setName("panel1");
                // The columns are label, stretching field area, and two button columns; row 0 has
                // zero height, so only the 10-pixel vertical gap separates the border title from
                // the digest row.
                panel1.setLayout(new TableLayout(new double[][] {
                        { TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED,
                                TableLayout.PREFERRED },
                        { 0.0, TableLayout.PREFERRED, TableLayout.PREFERRED,
                                TableLayout.PREFERRED } }));
                ((TableLayout) panel1.getLayout()).setHGap(5);
                ((TableLayout) panel1.getLayout()).setVGap(10);

                // ---- labelDigest_I18N ----
                labelDigest_I18N.setText("Reference Digest");
                labelDigest_I18N.setName("labelDigest_I18N");
                panel1.add(labelDigest_I18N, new TableLayoutConstraints(0, 1, 0, 1,
                        TableLayout.FULL, TableLayout.FULL));

                // ---- textFieldDigest_I18N ----
                textFieldDigest_I18N.setEditable(false);
                // Only the bold bit is cleared, and other style bits are kept: BOLD|ITALIC becomes
                // ITALIC, and PLAIN stays PLAIN.
                textFieldDigest_I18N.setFont(textFieldDigest_I18N.getFont().deriveFont(
                        textFieldDigest_I18N.getFont().getStyle() & ~Font.BOLD));
                textFieldDigest_I18N.setName("textFieldDigest_I18N");
                // Both text fields span columns 1 to 3, so the two buttons in row 3 sit under
                // their right end.
                panel1.add(textFieldDigest_I18N, new TableLayoutConstraints(1, 1, 3, 1,
                        TableLayout.FULL, TableLayout.FULL));

                // ---- labelValue_I18N ----
                labelValue_I18N.setText("Compare Value");
                labelValue_I18N.setName("labelValue_I18N");
                panel1.add(labelValue_I18N, new TableLayoutConstraints(0, 2, 0, 2,
                        TableLayout.FULL, TableLayout.FULL));

                // ---- textFieldValue_I18N ----
                textFieldValue_I18N.setName("textFieldValue_I18N");
                panel1.add(textFieldValue_I18N, new TableLayoutConstraints(1, 2, 3, 2,
                        TableLayout.FULL, TableLayout.FULL));

                // ---- buttonClipboard_I18N ----
                buttonClipboard_I18N.setText("Paste From Clipboard");
                buttonClipboard_I18N.setName("buttonClipboard_I18N");
                panel1.add(buttonClipboard_I18N, new TableLayoutConstraints(2, 3, 2, 3,
                        TableLayout.FULL, TableLayout.FULL));

                // ---- buttonClear_I18N ----
                buttonClear_I18N.setText("Clear");
                buttonClear_I18N.setName("buttonClear_I18N");
                panel1.add(buttonClear_I18N, new TableLayoutConstraints(3, 3, 3, 3,
                        TableLayout.FULL, TableLayout.FULL));
            }
            dialogPane.add(panel1, BorderLayout.CENTER);

            // ======== buttonBar ========
            {
                buttonBar.setBorder(new EmptyBorder(5, 0, 0, 0));
                buttonBar.setName("buttonBar");
                buttonBar.setLayout(new BorderLayout());

                // ======== panel3 ========
                {
                    panel3.setName("panel3");
                    panel3.setLayout(new FlowLayout());

                    // ======== panel2 ========
                    {
                        panel2.setName("panel2");
                        // Three preferred-width cells hold Compare, Close and the non-floatable
                        // toolbar that carries the help icon.
                        panel2.setLayout(new TableLayout(new double[][] {
                                { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED },
                                { TableLayout.PREFERRED } }));
                        ((TableLayout) panel2.getLayout()).setHGap(5);

                        // ---- buttonCompare_I18N ----
                        buttonCompare_I18N.setText("Compare");
                        buttonCompare_I18N.setName("buttonCompare_I18N");
                        panel2.add(buttonCompare_I18N, new TableLayoutConstraints(0, 0, 0, 0,
                                TableLayout.FULL, TableLayout.CENTER));

                        // ---- buttonClose_I18N ----
                        buttonClose_I18N.setText("Close");
                        buttonClose_I18N.setName("buttonClose_I18N");
                        panel2.add(buttonClose_I18N, new TableLayoutConstraints(1, 0, 1, 0,
                                TableLayout.FULL, TableLayout.CENTER));

                        // ======== toolBar ========
                        {
                            toolBar.setFloatable(false);
                            toolBar.setName("toolBar");

                            // ---- buttonHelp ----
                            buttonHelp.setIcon(new ImageIcon(getClass().getResource(
                                    "/com/lf/commons/resource/help2_16.png")));
                            // Enabled only through setHelpID with a non-null ID.
                            buttonHelp.setEnabled(false);
                            buttonHelp.setName("buttonHelp");
                            toolBar.add(buttonHelp);
                        }
                        panel2.add(toolBar, new TableLayoutConstraints(2, 0, 2, 0,
                                TableLayout.FULL, TableLayout.CENTER));
                    }
                    panel3.add(panel2);
                }
                // The buttons sit at the east edge, and the message panel in the centre takes the
                // remaining width.
                buttonBar.add(panel3, BorderLayout.EAST);

                // ======== panel4 ========
                {
                    panel4.setBorder(new EmptyBorder(0, 5, 0, 0));
                    panel4.setName("panel4");
                    panel4.setLayout(new BorderLayout());

                    // ---- messageLabel ----
                    messageLabel.setName("messageLabel");
                    panel4.add(messageLabel, BorderLayout.CENTER);
                }
                buttonBar.add(panel4, BorderLayout.CENTER);
            }
            dialogPane.add(buttonBar, BorderLayout.SOUTH);
        }
        contentPane.add(dialogPane, BorderLayout.CENTER);
        // Packing and centering on the owner give the default layout; createDefaultDialog later
        // resizes and may re-centre.
        pack();
        setLocationRelativeTo(getOwner());
    }
    // ENDREGION

    // REGION > ACTION
    @Override
    public void actionPerformed(ActionEvent e) {
        // The handler runs as a later EDT task, after the current event has finished dispatching.
        SwingUtilities.invokeLater(() -> {
            Object src = e.getSource();

            // 'escape' key
            if ((src == getRootPane()) || (src == buttonClose_I18N)) {
                setVisible(false);
            }
            else if (src == buttonCompare_I18N) {
                // The comparison ignores surrounding whitespace and letter case: " AB12 " matches
                // "ab12", but "ab 12" does not match "ab12". Lowercasing uses the default locale.
                if (textFieldDigest_I18N.getText().trim().toLowerCase().equals(textFieldValue_I18N.getText().trim()
                        .toLowerCase())) {
                    String message = AppContext.getString(CompareDialog.class, "STATUS_OK");
                    messageLabel.showMessage(message, MessageLabel.SUCCESS);
                }
                else {
                    String message = AppContext.getString(CompareDialog.class, "STATUS_MISMATCH");
                    messageLabel.showMessage(message, MessageLabel.ERROR);
                }
            }
            else if (src == buttonClipboard_I18N) {
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                Clipboard cb = toolkit.getSystemClipboard();

                // If the clipboard cannot be used, the value field is left untouched.
                if (!ClipboardUtils.isClipboardAvailable(cb)) {
                    return;
                }

                if (cb.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
                    try {
                        // A successful paste replaces the whole field, and the resulting document
                        // events clear the message and re-enable the buttons; any exception while
                        // reading leaves the field as it was.
                        String text = String.valueOf(cb.getData(DataFlavor.stringFlavor));
                        this.textFieldValue_I18N.setText(text);
                    }
                    catch (Exception ex) {
                        // swallow exception
                    }
                }
            }
            else if (src == buttonClear_I18N) {
                // Emptying the field fires removeUpdate, which clears the message and disables
                // both Compare and Clear.
                textFieldValue_I18N.setText("");
            }
            // open help - if assigned
            else if (src == buttonHelp) {
                CoreSupport.openHelp(helpID);
            }
        });
    }
    // ENDREGION

    // REGION - DOCUMENT
    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * changedUpdate reports attribute changes only, which cannot alter the text, so it is ignored.
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        // Any text change makes the previous comparison result stale, so the message is blanked
        // before the buttons are re-evaluated.
        this.messageLabel.setMessage("");
        updateButtons();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        this.messageLabel.setMessage("");
        updateButtons();
    }
    // ENDREGION
}
