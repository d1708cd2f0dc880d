// Stand-in for the maker's commons library, which is not available: a modal one-line input dialog with verifiers.
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.gui.FieldValidator;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * Modal dialog asking for one line of text (typed, or picked from preset items). OK is enabled
 * only while every verifier accepts the text. {@link #execute()} returns 1 OK, 2 Cancel, -1
 * closed; {@link #getInput()} gives the text.
 */
public class InputDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  private final JComboBox<String> combo = new JComboBox<>();
  private final JTextComponent field;
  private final JButton buttonOK = new JButton();
  private final JButton buttonHelp = new JButton();
  private final Vector<FieldValidator> verifiers = new Vector<>();
  private boolean emptyAllowed;
  private String helpId;
  private int result = -1;

  /**
   * Builds the dialog.
   * @param parent the parent component, may be null
   * @param icon the icon left of the caption, may be null
   * @param caption the caption (also the title)
   * @param hint the line above the input field
   */
  @Localized({
    @MessageEntry(key = "BUTTON_OK", text = "OK"),
    @MessageEntry(key = "BUTTON_CANCEL", text = "Cancel"),
    @MessageEntry(key = "BUTTON_HELP", text = "Help")
  })
  protected InputDialog(Component parent, Icon icon, String caption, String hint) {
    super(DialogUtils.owner(parent), caption, ModalityType.APPLICATION_MODAL);
    combo.setEditable(true);
    field = (JTextComponent) combo.getEditor().getEditorComponent();
    field.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        verify();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        verify();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        verify();
      }
    });
    JPanel center = new JPanel(new BorderLayout(8, 6));
    center.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
    if (icon != null) {
      center.add(new JLabel(icon), BorderLayout.WEST);
    }
    center.add(new JLabel(hint), BorderLayout.NORTH);
    center.add(combo, BorderLayout.SOUTH);
    JButton buttonCancel = new JButton(CoreSupport.getMessage(InputDialog.class, "BUTTON_CANCEL"));
    buttonOK.setText(CoreSupport.getMessage(InputDialog.class, "BUTTON_OK"));
    buttonHelp.setText(CoreSupport.getMessage(InputDialog.class, "BUTTON_HELP"));
    buttonOK.addActionListener(e -> close(1));
    buttonCancel.addActionListener(e -> close(2));
    buttonHelp.addActionListener(e -> CoreSupport.showHelp(helpId));
    buttonHelp.setVisible(false);
    // Enter in the editable combo fires an action: it confirms like OK, when OK is allowed
    combo.addActionListener(e -> {
      if ("comboBoxEdited".equals(e.getActionCommand()) && buttonOK.isEnabled() && isVisible()) {
        close(1);
      }
    });
    JPanel buttons = new JPanel(new BorderLayout());
    JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
    left.add(buttonHelp);
    JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    right.add(buttonOK);
    right.add(buttonCancel);
    buttons.add(left, BorderLayout.WEST);
    buttons.add(right, BorderLayout.EAST);
    getContentPane().add(center, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    verify();
  }

  /**
   * Creates an input dialog.
   * @param parent the parent component, may be null
   * @param icon the icon, may be null
   * @param caption the caption
   * @param hint the hint line
   * @return the dialog
   */
  public static InputDialog createDefaultDialog(Component parent, Icon icon, String caption, String hint) {
    return new InputDialog(parent, icon, caption, hint);
  }

  private void close(int code) {
    result = code;
    setVisible(false);
  }

  /** Enables OK only for text that is allowed and accepted by every verifier. */
  private void verify() {
    boolean ok = emptyAllowed || !field.getText().trim().isEmpty();
    for (FieldValidator verifier : verifiers) {
      ok = ok && verifier.validate(field);
    }
    buttonOK.setEnabled(ok);
  }

  /** @param helpId the help topic; null hides the help button */
  public void setHelpID(String helpId) {
    this.helpId = helpId;
    buttonHelp.setVisible(helpId != null);
  }

  /** @param keyCode the key (and the close box) that closes the dialog with -1 */
  public void allowEscapeOnKeyStroke(int keyCode) {
    DialogUtils.cancelOnKey(this, keyCode, e -> close(-1));
  }

  /** @param allowed whether an empty text may be confirmed */
  public void setEmptyAllowed(boolean allowed) {
    emptyAllowed = allowed;
    verify();
  }

  /** @param verifier a check the text must pass before OK is enabled */
  public void addDocumentVerifier(FieldValidator verifier) {
    verifiers.add(verifier);
    verify();
  }

  /** @param items preset choices offered in the drop-down list */
  public void setItems(String[] items) {
    String text = field.getText();
    combo.removeAllItems();
    for (String item : items) {
      combo.addItem(item);
    }
    // filling the list selects its first item; the typed text stays
    field.setText(text);
  }

  /**
   * @param text the initial text
   * @param selectAll whether it is selected, so typing replaces it
   */
  public void setInputText(String text, boolean selectAll) {
    field.setText(text);
    if (selectAll) {
      field.selectAll();
    }
  }

  /**
   * Shows the dialog and waits until it is closed; callable from any thread.
   * @return 1 OK, 2 Cancel, -1 closed
   */
  public int execute() {
    result = -1;
    if (getWidth() == 0) {
      pack();
      setSize(Math.max(getWidth(), 400), getHeight());
    }
    if (getX() == 0 && getY() == 0) {
      // not placed by the caller (or by restored settings)
      setLocation(DialogUtils.centerForWindow(getOwner(), getWidth(), getHeight()));
    }
    field.requestFocusInWindow();
    DialogUtils.showAndWait(this);
    return result;
  }

  /** @return the text entered */
  public String getInput() {
    return field.getText();
  }
}
