// Stand-in for the maker's commons library, which is not available: a modal OK/Cancel dialog around a caller-chosen component.
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.swing.StatusBar;
import com.lf.commons.wizard.page.CheckBoxPage;

/**
 * Modal dialog with a titled main component, a status bar, a help button and OK/Cancel.
 * {@link #execute()} returns 1 for OK, 2 for Cancel and -1 when closed.
 */
public class CustomDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  private final JComponent mainComponent;
  private final StatusBar statusBar = new StatusBar();
  private final JButton buttonOK = new JButton();
  private final JButton buttonCancel = new JButton();
  private final JButton buttonHelp = new JButton();
  private String helpId;
  private int result = -1;

  /**
   * Builds the dialog.
   * @param parent the parent component, may be null
   * @param title the window title
   * @param borderTitle the title of the border around the main component, may be null
   * @param hint a line of text above the main component, may be null
   * @param content the main component
   */
  @Localized({
    @MessageEntry(key = "BUTTON_OK", text = "OK"),
    @MessageEntry(key = "BUTTON_CANCEL", text = "Cancel"),
    @MessageEntry(key = "BUTTON_HELP", text = "Help")
  })
  protected CustomDialog(Component parent, String title, String borderTitle, String hint, JComponent content) {
    super(DialogUtils.owner(parent), title, ModalityType.APPLICATION_MODAL);
    mainComponent = content;
    JPanel center = new JPanel(new BorderLayout(0, 6));
    center.setBorder(borderTitle != null ? BorderFactory.createTitledBorder(borderTitle)
        : BorderFactory.createEmptyBorder(6, 6, 6, 6));
    if (hint != null) {
      center.add(new JLabel(hint), BorderLayout.NORTH);
    }
    center.add(content, BorderLayout.CENTER);
    buttonOK.setText(CoreSupport.getMessage(CustomDialog.class, "BUTTON_OK"));
    buttonCancel.setText(CoreSupport.getMessage(CustomDialog.class, "BUTTON_CANCEL"));
    buttonHelp.setText(CoreSupport.getMessage(CustomDialog.class, "BUTTON_HELP"));
    buttonOK.addActionListener(e -> close(1));
    buttonCancel.addActionListener(e -> close(2));
    buttonHelp.addActionListener(e -> CoreSupport.showHelp(helpId));
    buttonHelp.setVisible(false);
    JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
    left.add(buttonHelp);
    JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    right.add(buttonOK);
    right.add(buttonCancel);
    JPanel buttons = new JPanel(new BorderLayout());
    buttons.add(left, BorderLayout.WEST);
    buttons.add(right, BorderLayout.EAST);
    JPanel south = new JPanel(new BorderLayout());
    south.add(buttons, BorderLayout.NORTH);
    south.add(statusBar, BorderLayout.SOUTH);
    getContentPane().add(center, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(buttonOK);
  }

  private void close(int code) {
    result = code;
    setVisible(false);
  }

  /**
   * A dialog whose main component is a scroll pane around a read-only editor pane for plain text
   * (callers show command lines and XML, which HTML would swallow).
   * @param parent the parent component
   * @param title the window title
   * @param borderTitle the border title
   * @param hint a hint line, may be null
   * @return the dialog
   */
  public static CustomDialog createStyledTextDialog(Component parent, String title, String borderTitle, String hint) {
    JEditorPane pane = new JEditorPane("text/plain", "");
    pane.setEditable(false);
    JScrollPane scroll = new JScrollPane(pane);
    // the pane's own preferred size stays about 100 px wide whatever its text, so packing gives a readable size here
    scroll.setPreferredSize(new Dimension(640, 240));
    return new CustomDialog(parent, title, borderTitle, hint, scroll);
  }

  /**
   * A dialog whose main component is a scroll pane around a read-only text area.
   * @param parent the parent component
   * @param title the window title
   * @param borderTitle the border title, may be null
   * @param hint a hint line, may be null
   * @return the dialog
   */
  public static CustomDialog createPlainTextDialog(Component parent, String title, String borderTitle, String hint) {
    JTextArea area = new JTextArea();
    area.setEditable(false);
    return new CustomDialog(parent, title, borderTitle, hint, new JScrollPane(area));
  }

  /**
   * A dialog whose main component is a check-box page.
   * @param parent the parent component
   * @param title the window title
   * @param borderTitle the border title
   * @param hint a hint line, may be null
   * @return the dialog
   */
  public static CustomDialog createCheckBoxDialog(Component parent, String title, String borderTitle, String hint) {
    return new CustomDialog(parent, title, borderTitle, hint, new CheckBoxPage());
  }

  /**
   * A dialog around the caller's component.
   * @param parent the parent component
   * @param title the window title
   * @param borderTitle the border title
   * @param hint a hint line, may be null
   * @param content the main component
   * @return the dialog
   */
  public static CustomDialog createDialog(Component parent, String title, String borderTitle, String hint,
      JComponent content) {
    return new CustomDialog(parent, title, borderTitle, hint, content);
  }

  /** @return the main component chosen by the factory */
  public JComponent getMainComponent() {
    return mainComponent;
  }

  /** @return the OK button (callers relabel it) */
  public JButton getButtonOK() {
    return buttonOK;
  }

  /** @return the Cancel button (callers may remove it from its parent) */
  public JButton getButtonCancel() {
    return buttonCancel;
  }

  /** @return the status bar at the bottom */
  public StatusBar getStatusBar() {
    return statusBar;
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

  /**
   * Shows the dialog and waits until it is closed; callable from any thread.
   * @return 1 OK, 2 Cancel, -1 closed
   */
  public int execute() {
    result = -1;
    if (getWidth() == 0) {
      pack();
      setLocation(DialogUtils.centerForWindow(getOwner(), getWidth(), getHeight()));
    }
    DialogUtils.showAndWait(this);
    return result;
  }
}
