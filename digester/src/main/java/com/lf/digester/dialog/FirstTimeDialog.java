package com.lf.digester.dialog;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.DialogUtils;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.ConfigurableUnitUtils;
import com.lf.digester.core.AppContext;
import com.lf.digester.gui.MainController;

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
 * Modal start dialog with three actions: check, generate and synchronize. Every button, the Escape
 * key and the title-bar close button all go through actionPerformed. Picking an action runs it and
 * then hides the dialog.
 */
public class FirstTimeDialog extends JDialog implements ConfigurableUnit, ActionListener {

	// -------------------- //
	// --- INSTANCE VARS. --
	// -------------------- //

	private String helpID = null;

	// ------------------ //
	// --- CONSTRUCTORS --
	// ------------------ //
	/**
	 * Do not use this constructor! This constructor is just here for
	 * compatibility reasons with the internal GUI-Designer and will throw an
	 * {@link InstantiationException} if used!
	 * 
	 * @throws InstantiationException
	 */
	@Localized(entries = @MessageEntry(key = "TITLE", text = "First Time Dialog"))
	public FirstTimeDialog() throws InstantiationException {
		super();
		// Only a GUI designer may build the dialog without an owner. At runtime this constructor
		// always throws.
		if (!Beans.isDesignTime()) {
			throw new InstantiationException("Do not use this constructor!");
		}
		initComponents();
	}

	/**
	 * Creates a new modal dialog for the given <code>owner</code> using the
	 * window-location of the <code>owner</code> to center the dialog.
	 * 
	 * @param owner
	 *            The <code>Frame</code> window that owns this dialog.
	 */
	public FirstTimeDialog(final Frame owner) {
		super(owner);
		// The null check has to follow super(owner), because Java requires the super call first.
		if (owner == null) {
			throw new NullPointerException("Frame owner must not be null");
		}
		// This modality does not last: initComponents runs next and sets APPLICATION_MODAL, which
		// is what takes effect.
		super.setModal(true);
		initComponents();
		// At design time the dialog is only laid out. It is not translated and gets no listeners,
		// so its buttons do nothing.
		if (Beans.isDesignTime()) {
			return;
		}
		init();
	}

	/**
	 * Creates a new modal dialog for the given <code>owner</code> using the
	 * window-location of the <code>owner</code> to center the dialog.
	 * 
	 * @param owner
	 *            The <code>Dialog</code> window that owns this dialog.
	 */
	public FirstTimeDialog(final Dialog owner) {
		super(owner);
		if (owner == null) {
			throw new NullPointerException("Dialog owner must not be null");
		}
		super.setModal(true);
		initComponents();
		if (Beans.isDesignTime()) {
			return;
		}
		init();
	}

	// ----------- //
	// --- INIT. --
	// ----------- //

	private void init() {
		// Translate GUI
		AppContext.translate(this, FirstTimeDialog.class);

		// Set Title
		super.setTitle(AppContext.getString(FirstTimeDialog.class, "TITLE"));

		// Action
		this.buttonCheck_I18N.addActionListener(this);
		// Listeners are attached only here, after translation has replaced the default texts from
		// initComponents.
		this.buttonGenerate_I18N.addActionListener(this);
		this.buttonSync_I18N.addActionListener(this);
		this.buttonClose_I18N.addActionListener(this);
		this.buttonHelp.addActionListener(this);

		// Enable Buttons
		this.buttonGenerate_I18N.setEnabled(true);
		this.buttonSync_I18N.setEnabled(true);
	}

	/**
	 * Add action listener that will close the dialog if the <tt>escapeKeyCode</tt>
	 * key is pressed.
	 * 
	 * @param escapeKeyCode
	 *            The ESC-Key code.
	 */
	public void allowEscapeOnKeyStroke(final int escapeKeyCode) {
		// The key is taken without modifiers. Because the root pane is registered as the source,
		// actionPerformed treats the key as "close".
		final KeyStroke escapeStroke = KeyStroke.getKeyStroke(escapeKeyCode, 0);
		super.getRootPane().registerKeyboardAction(this, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Until this method is called, the title-bar close button does nothing, since
		// initComponents sets DO_NOTHING_ON_CLOSE.
		super.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		super.addWindowListener(new WindowAdapter() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
			 */
			@Override
			public void windowClosing(final WindowEvent e) {
				// actionPerformed looks only at the source. The id 0 and the command string are
				// not read, and the root pane as source selects the close branch.
				actionPerformed(new ActionEvent(getRootPane(), 0, "allowEscapeOnKeyStroke"));
			}
		});

	}

	/**
	 * Shows the modal dialog on the AWT Event-Dispatch-Thread.
	 */
	public void execute() {
		// setVisible on a modal dialog blocks until the dialog is hidden. invokeAndWait therefore
		// holds the calling thread until the user closes it.
		final Runnable runnable = () -> FirstTimeDialog.this.setVisible(true);
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(runnable);
			} catch (final Exception ex) {
				// If the wait is interrupted, or showing the dialog fails, the exception is handed
				// to the application handler instead of being thrown.
				AppContext.handleException(ex);
			}
		} else {
			this.setVisible(true);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Dialog#setVisible(boolean)
	 */
	@Override
	public void setVisible(final boolean visible) {
		// Set Visible
		super.setVisible(visible);
	}

	/**
	 * Creates a default, pre-configured instance of
	 * <code>FirstTimeDialog</code>. The current
	 * {@link DialogUtils#getWindowParent(java.awt.Component) parent-frame} is used
	 * to determine the window's position.
	 * 
	 * @param parent
	 *            The current parent component.
	 * @return Returns the new default dialog.
	 */
	public static FirstTimeDialog createDefaultDialog(final Component parent) {

		// Creates the dialog for the parent window.
		FirstTimeDialog ret;
		// The owner type decides which constructor is used. The dialog is always modal and
		// parented to the surrounding window.
		final Window windowParent = DialogUtils.getWindowParent(parent);
		if (windowParent instanceof Frame) {
			ret = new FirstTimeDialog((Frame) windowParent);
		} else if (windowParent instanceof Dialog) {
			ret = new FirstTimeDialog((Dialog) windowParent);
		} else {
			ret = new FirstTimeDialog(JOptionPane.getRootFrame());
			CoreSupport.logMessage("COMMONS-0006", Level.WARNING);
		}

		// Default size
		ret.setSize(460, 240);

		// The size must be fixed before centering, because the centre point is computed from it.
		// For example, 460 x 240 centred on a 1000 x 800 owner at (0,0) gives (270, 280) if
		// centred plainly.
		final Dimension size = ret.getSize();
		// Center window
		if (windowParent != null) {
			// Without a window parent, the location stays as set by setLocationRelativeTo in
			// initComponents.
			ret.setLocation(DialogUtils.centerForWindow(windowParent, size.width, size.height));
		}
		return ret;
	}

	// --------------------------------- //
	// --- ImplementsConfigurableUnit ---
	// --------------------------------- //

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lf.commons.unit.ConfigurableUnit#configureUnit(java.lang.String,
	 * com.lf.commons.config.Configuration)
	 */
	@Override
	public void configureUnit(final String key, final Configuration config) {
		// "this" matches the name given to the dialog by setName in initComponents.
		ConfigurableUnitUtils.configure(key, config, this, "this");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lf.commons.unit.ConfigurableUnit#storeUnit(java.lang.String,
	 * com.lf.commons.config.Configuration)
	 */
	@Override
	public void storeUnit(final String key, final Configuration config) {
		ConfigurableUnitUtils.store(key, config, this, "this");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lf.commons.unit.ConfigurableUnit#unitRegistered(com.lf.commons.unit.ApplicationContext
	 * , java.lang.String)
	 */
	@Override
	public void unitRegistered(ApplicationContext context, String key) {
		// do nothing
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lf.commons.unit.ConfigurableUnit#unitUnregistered(com.lf.commons.unit.ApplicationContext
	 * , java.lang.String)
	 */
	@Override
	public void unitUnregistered(ApplicationContext context, String key) {
		// do nothing
	}

	/**
	 * Sets the ID for the user's help context.
	 * 
	 * @param helpID
	 *            Help context ID
	 */
	public void setHelpID(final String helpID) {
		this.helpID = helpID;
		// The help button is enabled only while a non-null ID is set. initComponents leaves it
		// disabled.
		buttonHelp.setEnabled(this.helpID != null);
	}

	/**
	 * Gets the close button for the dialog.
	 * 
	 * @return Returns the close button.
	 */
	public JButton getButtonClose() {
		return buttonClose_I18N;
	}

	// ----------------- //
	// --- IMPLEMENTS -- //
	// ----------------- //

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		// The work is always deferred with invokeLater, even on the EDT, so it runs after the
		// current event has finished.
		final Runnable runnable = () -> {
			// Get Source
			final Object source = e.getSource();

			// the specific action
			if (source == FirstTimeDialog.this.getRootPane() || source == FirstTimeDialog.this.buttonClose_I18N) {
				// action: close
				FirstTimeDialog.this.setVisible(false);
			} else if (source == FirstTimeDialog.this.buttonCheck_I18N) {
				// action: check digests
				MainController.checkDigests();
				// The dialog is hidden only after the controller call returns. The help action is
				// the only one that keeps the dialog open.
				FirstTimeDialog.this.setVisible(false);
			} else if (source == FirstTimeDialog.this.buttonGenerate_I18N) {
				// action: open wizard
				MainController.generateDigests();
				FirstTimeDialog.this.setVisible(false);
			} else if (source == FirstTimeDialog.this.buttonSync_I18N) {
				// action: open wizard
				MainController.synchronize();
				FirstTimeDialog.this.setVisible(false);
			} else if (source == FirstTimeDialog.this.buttonHelp) {
				// action: open help
				CoreSupport.showHelp(FirstTimeDialog.this.helpID);
			}
		};
		// We must trigger this action on AWT Event-Dispatch-Thread!
		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Sets the text and the selection state of the check box in the button panel.
	 * 
	 * @param text
	 *            The new text or <code>null</code> if to remove it from view.
	 * @param selected
	 *            <code>true</code> if selected; <code>false</code> if not
	 *            selected.
	 */
	public void setFlagText(final String text, final boolean selected) {
		// Null text hides the checkbox and stores "" as its text. The selection is still applied
		// while it is hidden.
		this.checkBoxFlag_I18N.setVisible(text != null);
		this.checkBoxFlag_I18N.setText((text != null) ? text : "");
		this.checkBoxFlag_I18N.setSelected(selected);
	}

	/**
	 * Sets the <code>selected</code> state of the checkbox in the button panel.
	 * 
	 * @param selected
	 *            <code>true</code> if selected; <code>false</code> if not
	 *            selected.
	 */
	public void setFlagSelected(final boolean selected) {
		this.checkBoxFlag_I18N.setSelected(selected);
	}

	/**
	 * Returns the <code>selected</code> state of the checkbox in the button
	 * panel.
	 * 
	 * @return Returns <code>true</code> if selected; <code>false</code> if not
	 *         selected.
	 */
	public boolean isFlagSelected() {
		return this.checkBoxFlag_I18N.isSelected();
	}

	/**
	 * Inits the components.
	 */
	private void initComponents() {
		final JPanel dialogPane = new JPanel();
		panel1 = new JPanel();
		buttonCheck_I18N = new JButton();
		buttonGenerate_I18N = new JButton();
		buttonSync_I18N = new JButton();
		buttonBar = new JPanel();
		final JPanel panel3 = new JPanel();
		final JPanel panel2 = new JPanel();
		buttonClose_I18N = new JButton();
		final JToolBar toolBar = new JToolBar();
		buttonHelp = new JButton();
		checkBoxFlag_I18N = new JCheckBox();

		// ======== this ========
		setTitle("First Time Dialog");
		// This runs after setModal(true) in the constructors, so application modality is what
		// finally applies.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// The title-bar close button stays inert unless allowEscapeOnKeyStroke installs a window
		// listener.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setName("this");
		final Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== dialogPane ========
		dialogPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		dialogPane.setName("dialogPane");
		dialogPane.setLayout(new BorderLayout());

		// ======== panel1 ========
		panel1.setBorder(new TitledBorder(null, "What would you like to do next?", TitledBorder.LEADING,
				TitledBorder.TOP));
		panel1.setName("panel1");
		// The three action buttons share the width equally in one full-height row.
		panel1.setLayout(new TableLayout(new double[][] { { TableLayout.FILL, TableLayout.FILL, TableLayout.FILL }, { TableLayout.FILL } }));
		((TableLayout) panel1.getLayout()).setHGap(5);
		((TableLayout) panel1.getLayout()).setVGap(5);

		// ---- buttonCheck_I18N ----
		buttonCheck_I18N
				.setIcon(new ImageIcon(getClass().getResource("/com/lf/digester/resource/check_48.png")));
		// The icon resources must be on the classpath. A missing one makes getResource return
		// null, and the ImageIcon constructor then throws.
		buttonCheck_I18N.setText("Check...");
		buttonCheck_I18N.setVerticalTextPosition(SwingConstants.BOTTOM);
		buttonCheck_I18N.setHorizontalTextPosition(SwingConstants.CENTER);
		buttonCheck_I18N.setToolTipText("Click here to choose digest files to be checked");
		// The action commands are not used for dispatch; actionPerformed compares event sources.
		buttonCheck_I18N.setActionCommand("actionCheck");
		buttonCheck_I18N.setName("buttonCheck_I18N");
		panel1.add(buttonCheck_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL,
				TableLayoutConstraints.FULL));

		// ---- buttonGenerate_I18N ----
		buttonGenerate_I18N
				.setIcon(new ImageIcon(getClass().getResource("/com/lf/digester/resource/calculator_48.png")));
		buttonGenerate_I18N.setText("Generate...");
		buttonGenerate_I18N.setVerticalTextPosition(SwingConstants.BOTTOM);
		buttonGenerate_I18N.setHorizontalTextPosition(SwingConstants.CENTER);
		buttonGenerate_I18N.setToolTipText("Here, you can open the wizard to generate digests");
		buttonGenerate_I18N.setActionCommand("actionGenerate");
		buttonGenerate_I18N.setName("buttonGenerate_I18N");
		panel1.add(buttonGenerate_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL,
				TableLayoutConstraints.FULL));

		// ---- buttonSync_I18N ----
		buttonSync_I18N
				.setIcon(new ImageIcon(getClass().getResource("/com/lf/digester/resource/replace2_48.png")));
		buttonSync_I18N.setText("Synchronize...");
		buttonSync_I18N.setVerticalTextPosition(SwingConstants.BOTTOM);
		buttonSync_I18N.setHorizontalTextPosition(SwingConstants.CENTER);
		buttonSync_I18N
				.setToolTipText("Opens the wizard to synchronize files or folders using digests");
		buttonSync_I18N.setActionCommand("actionSync");
		buttonSync_I18N.setName("buttonSync_I18N");
		panel1.add(buttonSync_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL,
				TableLayoutConstraints.FULL));

		dialogPane.add(panel1, BorderLayout.CENTER);

		// ======== buttonBar ========
		buttonBar.setBorder(new EmptyBorder(5, 0, 0, 0));
		buttonBar.setName("buttonBar");
		buttonBar.setLayout(new BorderLayout());

		// ======== panel3 ========
		panel3.setName("panel3");
		panel3.setLayout(new FlowLayout());

		// ======== panel2 ========
		panel2.setName("panel2");
		// Two columns at preferred width: the Close button, then the toolbar holding the help
		// button.
		panel2.setLayout(new TableLayout(new double[][] { { TableLayout.PREFERRED, TableLayout.PREFERRED },
				{ TableLayout.PREFERRED } }));
		((TableLayout) panel2.getLayout()).setHGap(5);

		// ---- buttonClose_I18N ----
		buttonClose_I18N.setText("Close");
		buttonClose_I18N.setName("buttonClose_I18N");
		panel2.add(buttonClose_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL,
				TableLayoutConstraints.CENTER));

		// ======== toolBar ========
		toolBar.setFloatable(false);
		toolBar.setName("toolBar");

		// ---- buttonHelp ----
		buttonHelp.setIcon(new ImageIcon(
				getClass().getResource("/com/lf/commons/resource/help2_16.png")));
		buttonHelp.setEnabled(false);
		buttonHelp.setName("buttonHelp");
		toolBar.add(buttonHelp);

		panel2.add(toolBar, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL,
				TableLayoutConstraints.CENTER));

		panel3.add(panel2);

		// EAST keeps the buttons right-aligned, and the checkbox in CENTER takes the remaining
		// width.
		buttonBar.add(panel3, BorderLayout.EAST);

		// ---- checkBoxFlag_I18N ----
		checkBoxFlag_I18N.setText("Do not show again");
		checkBoxFlag_I18N.setVerticalAlignment(SwingConstants.TOP);
		checkBoxFlag_I18N.setName("checkBoxFlag_I18N");
		buttonBar.add(checkBoxFlag_I18N, BorderLayout.CENTER);

		dialogPane.add(buttonBar, BorderLayout.SOUTH);
		contentPane.add(dialogPane, BorderLayout.CENTER);
		// createDefaultDialog later replaces both this packed size and this location.
		pack();
		setLocationRelativeTo(getOwner());
	}

	private JPanel panel1;
	private JButton buttonCheck_I18N;
	private JButton buttonGenerate_I18N;
	private JButton buttonSync_I18N;
	private JPanel buttonBar;
	private JButton buttonClose_I18N;
	private JButton buttonHelp;
	private JCheckBox checkBoxFlag_I18N;
}
