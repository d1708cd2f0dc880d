// Stand-in for the maker's commons library, which is not available: the licence registration dialog (the licence server always refuses).
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.SupportItem;
import com.lf.commons.licensing.LicenseInfo;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.SettingsProvider;

/**
 * Modal licence registration dialog. A key entered is sent to the licence server for checking;
 * the server of this build refuses every key, so no licence is ever registered: after
 * {@link #execute()} {@link #getLicenseManager()} is null (licence unchanged). An evaluation
 * key can be asked for through the application's evaluation dialog.
 */
public class RegisterDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  private final JTextArea key = new JTextArea(8, 40);
  private final JLabel status = new JLabel(" ");
  private LicenseInfo licenseManager;

  /**
   * Creates the dialog.
   * @param owner the owner frame
   */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Register"),
    @MessageEntry(key = "HEADER", text = "Paste your licence key here:"),
    @MessageEntry(key = "REGISTER", text = "Register"),
    @MessageEntry(key = "EVALUATE", text = "Evaluation Key..."),
    @MessageEntry(key = "CANCEL", text = "Cancel"),
    @MessageEntry(key = "EMPTY", text = "Please enter a licence key."),
    @MessageEntry(key = "REFUSED", text = "The licence server did not accept this key. The licence is unchanged."),
    @MessageEntry(key = "ENCRYPTED_SUFFIX", text = "Encrypted licence files"),
    @MessageEntry(key = "ITEM_LICENSE", text = "License"),
    @MessageEntry(key = "ITEM_DETAILS", text = "License details"),
    @MessageEntry(key = "NO_LICENSE", text = "(no licence)")
  })
  public RegisterDialog(Frame owner) {
    super(owner, text("TITLE"), true);
    JButton register = new JButton(text("REGISTER"));
    register.addActionListener(e -> register());
    JButton evaluate = new JButton(text("EVALUATE"));
    evaluate.addActionListener(e -> evaluate());
    JButton cancel = new JButton(text("CANCEL"));
    cancel.addActionListener(e -> setVisible(false));
    JPanel center = new JPanel(new BorderLayout(0, 6));
    center.setBorder(BorderFactory.createEmptyBorder(10, 10, 6, 10));
    center.add(new JLabel(text("HEADER")), BorderLayout.NORTH);
    center.add(new JScrollPane(key), BorderLayout.CENTER);
    center.add(status, BorderLayout.SOUTH);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(evaluate);
    buttons.add(register);
    buttons.add(cancel);
    getContentPane().add(center, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  private static String text(String key) {
    return CoreSupport.getMessage(RegisterDialog.class, key);
  }

  /**
   * The licence server of this build: it refuses every key, and nothing is stored.
   * @param licenseKey the key entered
   * @return false, always
   */
  private static boolean checkWithLicenseServer(String licenseKey) {
    return false;
  }

  /** Sends the key to the licence server and reports its refusal; the licence stays as it is. */
  private void register() {
    String entered = key.getText().trim();
    if (entered.isEmpty()) {
      status.setText(text("EMPTY"));
    } else if (!checkWithLicenseServer(entered)) {
      status.setText(text("REFUSED"));
    }
  }

  /** Opens the application's evaluation dialog (setting "EvaluateDialog"), if it has one. */
  private void evaluate() {
    ApplicationContext context = CoreSupport.getInstance().getContext();
    Object dialog = context instanceof SettingsProvider
        ? ((SettingsProvider) context).getSetting("EvaluateDialog", null) : null;
    if (dialog instanceof EvaluationDialog) {
      ((EvaluationDialog) dialog).execute();
    }
  }

  /** @param manager the licence the dialog works on */
  public void setLicenseManager(LicenseInfo manager) {
    licenseManager = manager;
  }

  /** @return the licence if it was changed by the dialog, null when unchanged */
  public LicenseInfo getLicenseManager() {
    return licenseManager;
  }

  /** @param keyCode the key (and the close box) that closes the dialog */
  public void allowEscapeOnKeyStroke(int keyCode) {
    DialogUtils.cancelOnKey(this, keyCode, e -> setVisible(false));
  }

  /**
   * Shows the dialog and waits until it is closed; callable from any thread. As no key is ever
   * accepted, the licence is unchanged afterwards and {@link #getLicenseManager()} is null.
   */
  public void execute() {
    key.setText("");
    status.setText(" ");
    DialogUtils.showAndWait(this);
    licenseManager = null;
  }

  /**
   * The licence data as support report items; equal licence texts are given once.
   * @param license1 a licence text, may be null
   * @param license2 a licence text, may be null
   * @param license3 a licence text, may be null
   * @param details the licence details, may be null
   * @return the items
   */
  public static SupportItem[] getCompleteLicenseInfo(String license1, String license2, String license3,
      String details) {
    Set<String> licenses = new LinkedHashSet<>();
    for (String license : new String[] {license1, license2, license3}) {
      if (license != null) {
        licenses.add(license);
      }
    }
    Vector<SupportItem> items = new Vector<>();
    for (String license : licenses) {
      items.add(new SupportItem("LICENSE", text("ITEM_LICENSE"), license));
    }
    if (licenses.isEmpty()) {
      items.add(new SupportItem("LICENSE", text("ITEM_LICENSE"), text("NO_LICENSE")));
    }
    if (details != null) {
      items.add(new SupportItem("LICENSE", text("ITEM_DETAILS"), details));
    }
    return items.toArray(new SupportItem[0]);
  }
}
