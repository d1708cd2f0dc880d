// Stand-in for the maker's commons library, which is not available: the request form for an evaluation key (the web shop answers "unpaid").
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * Modal form asking for name, e-mail and edition to request an evaluation key from the
 * product's web service. The service of this build answers every request as unpaid, so no key
 * is issued; the form says so.
 */
public class EvaluationDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  private final JLabel product = new JLabel();
  private final JTextField name = new JTextField(24);
  private final JTextField email = new JTextField(24);
  private final JPanel editions = new JPanel(new GridLayout(0, 1));
  private final ButtonGroup editionGroup = new ButtonGroup();
  private final JLabel status = new JLabel(" ");
  private String webServiceUrl;

  /**
   * Creates the form.
   * @param owner the owner (the registration dialog)
   * @param title the title
   * @param message the header text
   */
  @Localized({
    @MessageEntry(key = "NAME", text = "Name:"),
    @MessageEntry(key = "EMAIL", text = "E-mail:"),
    @MessageEntry(key = "EDITION", text = "Edition:"),
    @MessageEntry(key = "REQUEST", text = "Request Key"),
    @MessageEntry(key = "CLOSE", text = "Close"),
    @MessageEntry(key = "INCOMPLETE", text = "Please enter your name and e-mail address."),
    @MessageEntry(key = "UNPAID", text = "The web service at %url% answered: unpaid. No evaluation key was issued.")
  })
  protected EvaluationDialog(Component owner, String title, String message) {
    super(DialogUtils.owner(owner), title, ModalityType.APPLICATION_MODAL);
    JPanel form = new JPanel(new GridLayout(0, 2, 6, 4));
    form.add(new JLabel(text("NAME")));
    form.add(name);
    form.add(new JLabel(text("EMAIL")));
    form.add(email);
    form.add(new JLabel(text("EDITION")));
    form.add(editions);
    JPanel center = new JPanel(new BorderLayout(0, 8));
    center.setBorder(BorderFactory.createEmptyBorder(10, 10, 6, 10));
    JPanel head = new JPanel(new GridLayout(0, 1));
    head.add(new JLabel(message));
    head.add(product);
    center.add(head, BorderLayout.NORTH);
    center.add(form, BorderLayout.CENTER);
    center.add(status, BorderLayout.SOUTH);
    JButton request = new JButton(text("REQUEST"));
    request.addActionListener(e -> request());
    JButton close = new JButton(text("CLOSE"));
    close.addActionListener(e -> setVisible(false));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(request);
    buttons.add(close);
    getContentPane().add(center, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  private static String text(String key) {
    return CoreSupport.getMessage(EvaluationDialog.class, key);
  }

  /**
   * Creates the form.
   * @param owner the owner (the registration dialog)
   * @param title the title
   * @param message the header text
   * @return the form
   */
  public static EvaluationDialog createDefaultDialog(Component owner, String title, String message) {
    return new EvaluationDialog(owner, title, message);
  }

  /** Sends the request; the web service of this build answers "unpaid" and issues no key. */
  private void request() {
    if (name.getText().trim().isEmpty() || email.getText().trim().isEmpty()) {
      status.setText(text("INCOMPLETE"));
      return;
    }
    status.setText(text("UNPAID").replace("%url%", String.valueOf(webServiceUrl)));
  }

  /** @param productName the product the key is for */
  public void setProduct(String productName) {
    product.setText(productName);
  }

  /** @param url the product's web service */
  public void setWebServiceURL(String url) {
    webServiceUrl = url;
  }

  /**
   * Adds an edition to choose from.
   * @param id the edition id
   * @param displayName the name shown
   * @param selected whether it is chosen first
   */
  public void addEdition(String id, String displayName, boolean selected) {
    JRadioButton button = new JRadioButton(displayName, selected);
    button.setActionCommand(id);
    editionGroup.add(button);
    editions.add(button);
  }

  /** @param keyCode the key (and the close box) that closes the form */
  public void allowEscapeOnKeyStroke(int keyCode) {
    DialogUtils.cancelOnKey(this, keyCode, e -> setVisible(false));
  }

  /** Shows the form and waits until it is closed; callable from any thread. */
  public void execute() {
    status.setText(" ");
    if (getWidth() == 0) {
      pack();
      setLocation(DialogUtils.centerForWindow(getOwner(), getWidth(), getHeight()));
    }
    DialogUtils.showAndWait(this);
  }
}
