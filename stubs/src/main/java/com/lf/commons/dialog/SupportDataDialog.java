// Stand-in for the maker's commons library, which is not available: the chooser of the data for a support report (no support server exists, so nothing is sent).
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.SupportItem;
import com.lf.commons.io.ds.FileDataSource;
import com.lf.commons.io.ds.ImageDataSource;
import com.lf.commons.io.ds.TextDataSource;

/**
 * Modal chooser of the data of a support report: messages, attachments, licence, log files,
 * status information and screen shots, each with a check box, and a viewer of the chosen item.
 * There is no support server, so the dialog offers saving the report only; the submit button
 * stays disabled. {@link #getExitButton()} gives 3 after Save, -1 otherwise.
 */
public class SupportDataDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  public static final int EXIT_SAVE = 3;

  private final DefaultTableModel model;
  private final Vector<Object> items = new Vector<>();
  private final SupportDataViewer viewer = new SupportDataViewer();
  private final JButton help = new JButton();
  private String helpId;
  private int exitButton = -1;

  /**
   * Creates the chooser.
   * @param parent the parent component, may be null
   * @param title the title; null for the default
   */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Support Data"),
    @MessageEntry(key = "COLUMN_INCLUDE", text = "Include"),
    @MessageEntry(key = "COLUMN_KIND", text = "Kind"),
    @MessageEntry(key = "COLUMN_NAME", text = "Item"),
    @MessageEntry(key = "KIND_MESSAGE", text = "Message"),
    @MessageEntry(key = "KIND_ATTACHMENT", text = "Attachment"),
    @MessageEntry(key = "KIND_LICENSE", text = "License"),
    @MessageEntry(key = "KIND_LOG", text = "Log file"),
    @MessageEntry(key = "KIND_STATUS", text = "Status"),
    @MessageEntry(key = "KIND_SCREENSHOT", text = "Screen shot"),
    @MessageEntry(key = "SUBMIT", text = "Submit"),
    @MessageEntry(key = "NO_SERVER", text = "No support server is available; save the report and send it yourself."),
    @MessageEntry(key = "SAVE", text = "Save..."),
    @MessageEntry(key = "CANCEL", text = "Cancel"),
    @MessageEntry(key = "HELP", text = "Help")
  })
  protected SupportDataDialog(Component parent, String title) {
    super(DialogUtils.owner(parent), title != null ? title : text("TITLE"), ModalityType.APPLICATION_MODAL);
    model = new DefaultTableModel(new Object[] {text("COLUMN_INCLUDE"), text("COLUMN_KIND"), text("COLUMN_NAME")}, 0) {
      private static final long serialVersionUID = 1L;

      @Override
      public Class<?> getColumnClass(int column) {
        return column == 0 ? Boolean.class : String.class;
      }

      @Override
      public boolean isCellEditable(int row, int column) {
        return column == 0;
      }
    };
    JTable table = new JTable(model);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getSelectionModel().addListSelectionListener(e -> {
      int row = table.getSelectedRow();
      viewer.showItem(row >= 0 ? items.get(row) : null);
    });
    JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), viewer);
    split.setResizeWeight(0.4);
    JButton submit = new JButton(text("SUBMIT"));
    submit.setEnabled(false);
    submit.setToolTipText(text("NO_SERVER"));
    JButton save = new JButton(text("SAVE"));
    save.addActionListener(e -> close(EXIT_SAVE));
    JButton cancel = new JButton(text("CANCEL"));
    cancel.addActionListener(e -> close(-1));
    help.setText(text("HELP"));
    help.setVisible(false);
    help.addActionListener(e -> CoreSupport.showHelp(helpId));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(help);
    buttons.add(submit);
    buttons.add(save);
    buttons.add(cancel);
    JPanel south = new JPanel(new BorderLayout());
    south.add(new JLabel(text("NO_SERVER")), BorderLayout.WEST);
    south.add(buttons, BorderLayout.EAST);
    getContentPane().add(split, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
  }

  private static String text(String key) {
    return CoreSupport.getMessage(SupportDataDialog.class, key);
  }

  private void close(int code) {
    exitButton = code;
    setVisible(false);
  }

  /**
   * Creates the chooser.
   * @param parent the parent component, may be null
   * @param title the title; null for the default
   * @param p3 unused (always null)
   * @return the chooser
   */
  public static SupportDataDialog createDefaultDialog(Component parent, String title, String p3) {
    return new SupportDataDialog(parent, title);
  }

  /** @return an error message item */
  public static SupportItem createErrorMessage(String title, String text) {
    return new SupportItem("ERROR", title, text);
  }

  /** @return a message item written by the user */
  public static SupportItem createUserMessage(String title, String text) {
    return new SupportItem("USER", title, text);
  }

  /** @return a warning message item */
  public static SupportItem createWarningMessage(String title, String text) {
    return new SupportItem("WARNING", title, text);
  }

  /** @return the viewer of the chosen item */
  public SupportDataViewer getViewer() {
    return viewer;
  }

  /** @param helpId the help topic; null hides the help button */
  public void setHelpID(String helpId) {
    this.helpId = helpId;
    help.setVisible(helpId != null);
  }

  /** @param keyCode the key (and the close box) that closes the dialog as cancelled */
  public void allowEscapeOnKeyStroke(int keyCode) {
    DialogUtils.cancelOnKey(this, keyCode, e -> close(-1));
  }

  private void add(Object item, String kindKey, String name) {
    items.add(item);
    model.addRow(new Object[] {Boolean.TRUE, text(kindKey), name});
  }

  /** @param item a message */
  public void addMessage(SupportItem item) {
    add(item, "KIND_MESSAGE", item.getTitle());
  }

  /** @param file an attachment */
  public void addAttachment(FileDataSource file) {
    add(file, "KIND_ATTACHMENT", file.getFile().getName());
  }

  /** @param item licence information */
  public void addLicense(SupportItem item) {
    add(item, "KIND_LICENSE", item.getTitle());
  }

  /** @param log a log file */
  public void addLogFile(TextDataSource log) {
    add(log, "KIND_LOG", log.getName());
  }

  /** @param item status information */
  public void addStatusInfo(SupportItem item) {
    add(item, "KIND_STATUS", item.getTitle());
  }

  /** @param image a screen shot */
  public void addScreenShot(ImageDataSource image) {
    add(image, "KIND_SCREENSHOT", image.getName());
  }

  @Override
  public void setVisible(boolean visible) {
    if (visible) {
      exitButton = -1;
    }
    super.setVisible(visible);
  }

  /** @return 3 after Save, -1 when cancelled or closed */
  public int getExitButton() {
    return exitButton;
  }

  /** The checked items of one kind. */
  private <T> T[] selected(Class<?> kind, String kindKey, T[] empty) {
    Vector<Object> chosen = new Vector<>();
    for (int i = 0; i < items.size(); i++) {
      if (kind.isInstance(items.get(i)) && text(kindKey).equals(model.getValueAt(i, 1))
          && Boolean.TRUE.equals(model.getValueAt(i, 0))) {
        chosen.add(items.get(i));
      }
    }
    return chosen.toArray(empty);
  }

  /** @return the checked messages */
  public SupportItem[] getSelectedMessages() {
    return selected(SupportItem.class, "KIND_MESSAGE", new SupportItem[0]);
  }

  /** @return the checked attachments */
  public FileDataSource[] getSelectedAttachments() {
    return selected(FileDataSource.class, "KIND_ATTACHMENT", new FileDataSource[0]);
  }

  /** @return the checked licence items */
  public SupportItem[] getSelectedLicense() {
    return selected(SupportItem.class, "KIND_LICENSE", new SupportItem[0]);
  }

  /** @return the checked log files */
  public TextDataSource[] getSelectedLogFiles() {
    return selected(TextDataSource.class, "KIND_LOG", new TextDataSource[0]);
  }

  /** @return the checked status items */
  public SupportItem[] getSelectedStatusInfo() {
    return selected(SupportItem.class, "KIND_STATUS", new SupportItem[0]);
  }

  /** @return the checked screen shots */
  public ImageDataSource[] getSelectedScreenShots() {
    return selected(ImageDataSource.class, "KIND_SCREENSHOT", new ImageDataSource[0]);
  }
}
