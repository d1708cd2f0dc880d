// Stand-in for the maker's commons library, which is not available: a modal message box with caller-defined buttons.
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.commons.vfs2.FileObject;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.gui.status.MessageType;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.runtime.BackgroundTaskManager;
import com.lf.commons.swing.StatusBar;

/**
 * Modal message box: an icon for its kind, an HTML-capable message, the buttons the caller
 * adds, an optional "do not show again" box and a help button. {@link #execute()} returns the
 * index of the pressed button in the order of the addButton calls, -1 when closed.
 */
public class ChoiceDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  /** Keys of the predefined buttons, indexed by button type (1 OK ... 11 Close). */
  private static final String[] BUTTON_KEYS = {null, "BUTTON_OK", "BUTTON_CANCEL", "BUTTON_YES",
      "BUTTON_NO", "BUTTON_ABORT", "BUTTON_IGNORE", "BUTTON_SKIP", "BUTTON_CONTINUE",
      "BUTTON_RETRY", "BUTTON_SAVE", "BUTTON_CLOSE"};

  private final JLabel message = new JLabel();
  private final JCheckBox flag = new JCheckBox();
  private final JButton help = new JButton();
  private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  private final Vector<JButton> added = new Vector<>();
  private String helpId;
  private int defaultIndex = -1;
  private int result = -1;

  /**
   * Creates an empty message box of one kind.
   * @param parent the parent component (its window owns the dialog), may be null
   * @param icon the icon of the kind
   * @param titleKey the key of the default title
   */
  @Localized({
    @MessageEntry(key = "TITLE_INFO", text = "Information"),
    @MessageEntry(key = "TITLE_WARNING", text = "Warning"),
    @MessageEntry(key = "TITLE_ERROR", text = "Error"),
    @MessageEntry(key = "TITLE_QUESTION", text = "Question"),
    @MessageEntry(key = "BUTTON_OK", text = "OK"),
    @MessageEntry(key = "BUTTON_CANCEL", text = "Cancel"),
    @MessageEntry(key = "BUTTON_YES", text = "Yes"),
    @MessageEntry(key = "BUTTON_NO", text = "No"),
    @MessageEntry(key = "BUTTON_ABORT", text = "Abort"),
    @MessageEntry(key = "BUTTON_IGNORE", text = "Ignore"),
    @MessageEntry(key = "BUTTON_SKIP", text = "Skip"),
    @MessageEntry(key = "BUTTON_CONTINUE", text = "Continue"),
    @MessageEntry(key = "BUTTON_RETRY", text = "Retry"),
    @MessageEntry(key = "BUTTON_SAVE", text = "Save"),
    @MessageEntry(key = "BUTTON_CLOSE", text = "Close"),
    @MessageEntry(key = "BUTTON_KEEP", text = "Keep"),
    @MessageEntry(key = "BUTTON_KEEP_ALL", text = "Keep All"),
    @MessageEntry(key = "BUTTON_OVERWRITE", text = "Overwrite"),
    @MessageEntry(key = "BUTTON_OVERWRITE_ALL", text = "Overwrite All"),
    @MessageEntry(key = "BUTTON_HELP", text = "Help"),
    @MessageEntry(key = "BUTTON_EXIT", text = "Exit"),
    @MessageEntry(key = "BUTTON_RESTART", text = "Restart"),
    @MessageEntry(key = "ASK_OVERWRITE", text = "<html>The file <b>%file%</b> already exists.<br>Do you want to overwrite it?</html>"),
    @MessageEntry(key = "ASK_DATA_LOSS", text = "<html>Unsaved changes will be lost.<br>Do you want to continue?</html>"),
    @MessageEntry(key = "ASK_ACTIVE_TASKS", text = "<html>Background tasks are still running.<br>Cancel them and exit?</html>"),
    @MessageEntry(key = "EXIT_CANCELLED", text = "Exit cancelled, the background tasks go on"),
    @MessageEntry(key = "ASK_RESET_KEY_STRENGTH", text = "<html>The unlimited strength cryptography of Java %version% is reset to its default policy.<br>The application restarts to apply this. Continue?</html>"),
    @MessageEntry(key = "ASK_UNLIMITED_KEY_STRENGTH", text = "<html>The current Java policy limits keys to %strength% bits.<br>Allow unlimited strength cryptography and restart the application?<br>%url%</html>")
  })
  protected ChoiceDialog(Component parent, Icon icon, String titleKey) {
    super(DialogUtils.owner(parent), text(titleKey), ModalityType.APPLICATION_MODAL);
    JLabel iconLabel = new JLabel(icon);
    iconLabel.setVerticalAlignment(JLabel.TOP);
    iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
    message.setVerticalAlignment(JLabel.TOP);
    JPanel center = new JPanel(new BorderLayout());
    center.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
    center.add(iconLabel, BorderLayout.WEST);
    center.add(message, BorderLayout.CENTER);
    flag.setVisible(false);
    center.add(flag, BorderLayout.SOUTH);
    help.setText(text("BUTTON_HELP"));
    help.setVisible(false);
    help.addActionListener(e -> CoreSupport.showHelp(helpId));
    JPanel south = new JPanel(new BorderLayout());
    JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
    left.add(help);
    south.add(left, BorderLayout.WEST);
    south.add(buttons, BorderLayout.EAST);
    getContentPane().add(center, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
  }

  private static String text(String key) {
    return CoreSupport.getMessage(ChoiceDialog.class, key);
  }

  /** @param parent the parent component, may be null @return an information box */
  public static ChoiceDialog createInfoDialog(Component parent) {
    return new ChoiceDialog(parent, UIManager.getIcon("OptionPane.informationIcon"), "TITLE_INFO");
  }

  /** @param parent the parent component, may be null @return a warning box */
  public static ChoiceDialog createWarningDialog(Component parent) {
    return new ChoiceDialog(parent, UIManager.getIcon("OptionPane.warningIcon"), "TITLE_WARNING");
  }

  /** @param parent the parent component, may be null @return an error box */
  public static ChoiceDialog createErrorDialog(Component parent) {
    return new ChoiceDialog(parent, UIManager.getIcon("OptionPane.errorIcon"), "TITLE_ERROR");
  }

  /** @param parent the parent component, may be null @return a question box */
  public static ChoiceDialog createAskingDialog(Component parent) {
    return new ChoiceDialog(parent, UIManager.getIcon("OptionPane.questionIcon"), "TITLE_QUESTION");
  }

  /**
   * Adds a button with the caller's text; pressing it closes the box with its index.
   * @param text the button text
   * @return the button
   */
  public JButton addButton(String text) {
    JButton button = new JButton(text);
    final int index = added.size();
    button.addActionListener(e -> {
      result = index;
      setVisible(false);
    });
    added.add(button);
    buttons.add(button);
    return button;
  }

  /**
   * Adds a predefined localized button: 1 OK, 2 Cancel, 3 Yes, 4 No, 5 Abort, 6 Ignore, 7 Skip,
   * 8 Continue, 9 Retry, 10 Save, 11 Close.
   * @param buttonType the button type
   * @return the button
   */
  public JButton addButton(int buttonType) {
    if (buttonType < 1 || buttonType >= BUTTON_KEYS.length) {
      throw new IllegalArgumentException("Unknown button type " + buttonType);
    }
    return addButton(text(BUTTON_KEYS[buttonType]));
  }

  /** @param index the index (addButton order) of the button that gets the focus and Enter */
  public void setDefaultButton(int index) {
    defaultIndex = index;
  }

  /** @param html the message, plain or HTML */
  public void setMessageText(String html) {
    message.setText(html);
  }

  /**
   * Shows a check box under the message, usually "do not show again".
   * @param text the box text
   * @param selected whether it starts checked
   */
  public void setFlagText(String text, boolean selected) {
    flag.setText(text);
    flag.setSelected(selected);
    flag.setVisible(text != null);
  }

  /** @return whether the check box was checked */
  public boolean isFlagSelected() {
    return flag.isVisible() && flag.isSelected();
  }

  /** @param helpId the help topic of the help button; null hides the button */
  public void setHelpID(String helpId) {
    this.helpId = helpId;
    help.setVisible(helpId != null);
  }

  /** @param keyCode the key (and the close box) that closes the box with -1 */
  public void allowEscapeOnKeyStroke(int keyCode) {
    DialogUtils.cancelOnKey(this, keyCode, e -> {
      result = -1;
      setVisible(false);
    });
  }

  /**
   * Shows the box and waits until a button is pressed or it is closed; callable from any thread.
   * @return the index of the pressed button, -1 when closed
   */
  public int execute() {
    result = -1;
    if (getWidth() == 0) {
      pack();
      setSize(Math.max(getWidth(), 360), getHeight());
    }
    if (defaultIndex >= 0 && defaultIndex < added.size()) {
      getRootPane().setDefaultButton(added.get(defaultIndex));
      added.get(defaultIndex).requestFocusInWindow();
    }
    if (!isShowing()) {
      setLocation(DialogUtils.centerForWindow(getOwner(), getWidth(), getHeight()));
    }
    DialogUtils.showAndWait(this);
    return result;
  }

  /** An asking box with the given buttons, shown at once; returns the pressed index. */
  private static int ask(Component parent, String html, String helpId, String... buttonKeys) {
    ChoiceDialog dialog = createAskingDialog(parent);
    dialog.setMessageText(html);
    dialog.setHelpID(helpId);
    for (String key : buttonKeys) {
      dialog.addButton(text(key));
    }
    dialog.setDefaultButton(0);
    dialog.allowEscapeOnKeyStroke(27);
    try {
      return dialog.execute();
    } finally {
      dialog.dispose();
    }
  }

  private static String overwriteText(String name) {
    return text("ASK_OVERWRITE").replace("%file%", name);
  }

  /**
   * Asks whether an existing file may be overwritten.
   * @param parent the parent component
   * @param file the file
   * @param helpId the help topic, may be null
   * @return true to overwrite
   */
  public static boolean showFileOverwriteDialog(Component parent, File file, String helpId) {
    return ask(parent, overwriteText(file.getPath()), helpId, "BUTTON_OVERWRITE", "BUTTON_CANCEL") == 0;
  }

  /**
   * Asks for each existing file whether it may be overwritten; files that do not exist pass.
   * @param parent the parent component
   * @param files the files
   * @param helpId the help topic, may be null
   * @return the files that may be written, null when the user cancelled
   */
  public static File[] showFileOverwriteDialog(Component parent, File[] files, String helpId) {
    Vector<File> allowed = new Vector<>();
    boolean all = false;
    for (File file : files) {
      if (all || !file.exists()) {
        allowed.add(file);
        continue;
      }
      int answer = ask(parent, overwriteText(file.getPath()), helpId, "BUTTON_OVERWRITE",
          "BUTTON_OVERWRITE_ALL", "BUTTON_SKIP", "BUTTON_CANCEL");
      if (answer == 3 || answer == -1) {
        return null;
      }
      all = answer == 1;
      if (answer != 2) {
        allowed.add(file);
      }
    }
    return allowed.toArray(new File[0]);
  }

  /**
   * Asks for each existing remote file whether it may be overwritten.
   * @param parent the parent component
   * @param urls the remote files
   * @param helpId the help topic, may be null
   * @return the files that may be written, null when the user cancelled
   */
  public static FileObject[] showFileOverwriteDialog(Component parent, FileObject[] urls, String helpId) {
    Vector<FileObject> allowed = new Vector<>();
    boolean all = false;
    for (FileObject url : urls) {
      boolean exists;
      try {
        exists = url.exists();
      } catch (Exception e) {
        // an unreachable file is asked for like an existing one, to be safe
        exists = true;
      }
      if (all || !exists) {
        allowed.add(url);
        continue;
      }
      int answer = ask(parent, overwriteText(url.getPublicURIString()), helpId, "BUTTON_OVERWRITE",
          "BUTTON_OVERWRITE_ALL", "BUTTON_SKIP", "BUTTON_CANCEL");
      if (answer == 3 || answer == -1) {
        return null;
      }
      all = answer == 1;
      if (answer != 2) {
        allowed.add(url);
      }
    }
    return allowed.toArray(new FileObject[0]);
  }

  /**
   * Asks whether unsaved changes may be dropped.
   * @param parent the parent component
   * @param helpId the help topic, may be null
   * @return true to go on and lose the changes
   */
  public static boolean showDataLossDialog(Component parent, String helpId) {
    return ask(parent, text("ASK_DATA_LOSS"), helpId, "BUTTON_CONTINUE", "BUTTON_CANCEL") == 0;
  }

  /**
   * Before exiting: when background tasks still run, asks whether to cancel them and exit.
   * @param parent the parent component
   * @param statusBar the status bar that reports a cancelled exit
   * @param tasks the running background tasks
   * @return true to exit (the tasks are then cancelled), false to stay
   */
  public static boolean showActiveTasksDialog(Component parent, StatusBar statusBar,
      BackgroundTaskManager tasks) {
    if (tasks == null || !tasks.hasRunningTasks()) {
      return true;
    }
    if (ask(parent, text("ASK_ACTIVE_TASKS"), null, "BUTTON_EXIT", "BUTTON_CANCEL") == 0) {
      tasks.cancelAll();
      return true;
    }
    if (statusBar != null) {
      statusBar.showMessage(text("EXIT_CANCELLED"), MessageType.INFO, 5000);
    }
    return false;
  }

  /**
   * Asks whether the unlimited key strength policy is to be reset (the caller restarts).
   * @param parent the parent component
   * @param javaVersion the Java version shown
   * @return true when confirmed
   */
  public static boolean showResetKeyStrengthDialog(Component parent, String javaVersion) {
    return ask(parent, text("ASK_RESET_KEY_STRENGTH").replace("%version%", String.valueOf(javaVersion)),
        null, "BUTTON_RESTART", "BUTTON_CANCEL") == 0;
  }

  /**
   * Asks whether unlimited strength cryptography is to be allowed (the caller restarts).
   * @param parent the parent component
   * @param keyStrength the current maximum key strength
   * @param policyUrl where the policy comes from, may be null
   * @return true when accepted
   */
  public static boolean showUnlimitedKeyStrengthDialog(Component parent, String keyStrength, String policyUrl) {
    String html = text("ASK_UNLIMITED_KEY_STRENGTH").replace("%strength%", String.valueOf(keyStrength))
        .replace("%url%", policyUrl != null ? policyUrl : "");
    return ask(parent, html, null, "BUTTON_RESTART", "BUTTON_CANCEL") == 0;
  }
}
