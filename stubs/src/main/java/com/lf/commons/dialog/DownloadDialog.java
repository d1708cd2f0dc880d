// Stand-in for the maker's commons library, which is not available: the list of candidate URLs to download (a dialog, or a headless list on the command line).
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.VFS;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.FileTypeProvider;
import com.lf.commons.swing.StatusBar;

/**
 * A table of candidate URLs, each with a check box and its type, plus a status bar and an
 * optional flag. On a display it is a modal dialog ({@link Window}); {@link #execute()} returns
 * 2 for Cancel, -1 when closed, 1 for OK. Without a display (the command line) it is the same
 * table without a window ({@link Headless}), filled by a checker the caller runs itself.
 * A checker set with {@link #setURLChecker(Runnable)} is started when the dialog is shown, adds
 * rows with {@link #addToList(FileObject, boolean)} and stops when {@link #getExitCode()} is 2.
 */
@Localized({
  @MessageEntry(key = "TITLE", text = "Download URLs"),
  @MessageEntry(key = "COLUMN_SELECTED", text = "Download"),
  @MessageEntry(key = "COLUMN_URL", text = "URL"),
  @MessageEntry(key = "COLUMN_TYPE", text = "Type"),
  @MessageEntry(key = "CHECKING", text = "Checking URL %index% of %count%"),
  @MessageEntry(key = "BUTTON_OK", text = "Download"),
  @MessageEntry(key = "BUTTON_CANCEL", text = "Cancel")
})
public interface DownloadDialog {

  /** Exit code of the Cancel button. */
  int CANCEL = 2;

  /**
   * Creates the dialog, or its headless form when there is no display.
   * @param parent the parent component, may be null
   * @param title the title, may be null for the default one
   * @param borderTitle the title of the border around the table, may be null
   * @return the dialog
   */
  static DownloadDialog createDefaultDialog(Component parent, String title, String borderTitle) {
    return GraphicsEnvironment.isHeadless() ? new Headless() : new Window(parent, title, borderTitle);
  }

  /** @return the table, flag and state shared by both forms */
  Rows rows();

  /** @param keyCode the key (and the close box) that closes the dialog with -1 */
  void allowEscapeOnKeyStroke(int keyCode);

  /**
   * Shows the dialog and waits until it is closed, running the URL checker meanwhile.
   * @return 1 OK, 2 Cancel, -1 closed (always -1 without a display)
   */
  int execute();

  /** @param provider maps file names to the types shown in the table */
  default void setTypeProvider(FileTypeProvider provider) {
    rows().provider = provider;
  }

  /**
   * Shows a check box under the table.
   * @param text the box text
   * @param selected whether it starts checked
   */
  default void setFlagText(String text, boolean selected) {
    rows().flag.setText(text);
    rows().flag.setSelected(selected);
    rows().flag.setVisible(text != null);
  }

  /** @return whether the check box was checked */
  default boolean isFlagSelected() {
    return rows().flag.isVisible() && rows().flag.isSelected();
  }

  /**
   * Fills the table with URLs; those that cannot be resolved are logged and left out.
   * @param urls the URLs
   * @param selected whether their boxes start checked
   */
  default void setURLCandidates(String[] urls, boolean selected) {
    for (String url : urls) {
      try {
        addToList(VFS.getManager().resolveFile(url), selected);
      } catch (Exception e) {
        CoreSupport.log(java.util.logging.Level.WARNING, "URL left out: " + url + " (" + e + ")");
      }
    }
  }

  /** @param checker the task that adds rows while the dialog is shown */
  default void setURLChecker(Runnable checker) {
    rows().checker = checker;
  }

  /** @return the URLs whose boxes are checked, in table order */
  default FileObject[] getSelectedURLs() {
    DefaultTableModel model = rows().model;
    Vector<FileObject> selected = new Vector<>();
    for (int i = 0; i < model.getRowCount(); i++) {
      if (Boolean.TRUE.equals(model.getValueAt(i, 0))) {
        selected.add((FileObject) model.getValueAt(i, 1));
      }
    }
    return selected.toArray(new FileObject[0]);
  }

  /**
   * @param url a URL of the table
   * @return whether its box is checked (false when it is not in the table)
   */
  default boolean isURLSelected(FileObject url) {
    DefaultTableModel model = rows().model;
    for (int i = 0; i < model.getRowCount(); i++) {
      if (url.equals(model.getValueAt(i, 1))) {
        return Boolean.TRUE.equals(model.getValueAt(i, 0));
      }
    }
    return false;
  }

  /**
   * Adds a row.
   * @param url the URL
   * @param selected whether its box is checked
   */
  default void addToList(FileObject url, boolean selected) {
    Rows rows = rows();
    String name = url.getName().getBaseName();
    String type = rows.provider != null ? rows.provider.getContentType(name) : null;
    rows.model.addRow(new Object[] {selected, url, type != null ? type : URLConnection.guessContentTypeFromName(name)});
  }

  /** @return the number of rows added so far */
  default int getItemCount() {
    return rows().model.getRowCount();
  }

  /** @return the exit code so far: -1 while open or closed, 1 OK, 2 Cancel */
  default int getExitCode() {
    return rows().exitCode;
  }

  /** @return the table (its model is a DefaultTableModel: checked, URL, type) */
  default JTable getTable() {
    return rows().table;
  }

  /** @return the status bar that shows the checker's progress */
  default StatusBar getStatusBar() {
    return rows().statusBar;
  }

  /** The table, flag, status bar and state of a download dialog. */
  final class Rows {
    final DefaultTableModel model;
    final JTable table;
    final JCheckBox flag = new JCheckBox();
    final StatusBar statusBar = new StatusBar();
    FileTypeProvider provider;
    Runnable checker;
    volatile int exitCode = -1;

    Rows() {
      model = new DefaultTableModel(new Object[] {text("COLUMN_SELECTED"), text("COLUMN_URL"), text("COLUMN_TYPE")}, 0) {
        private static final long serialVersionUID = 1L;

        @Override
        public Class<?> getColumnClass(int column) {
          return column == 0 ? Boolean.class : Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
          return column == 0;
        }
      };
      table = new JTable(model);
      flag.setVisible(false);
    }

    static String text(String key) {
      return CoreSupport.getMessage(DownloadDialog.class, key);
    }
  }

  /** The dialog shown on a display. */
  final class Window extends JDialog implements DownloadDialog {
    private static final long serialVersionUID = 1L;
    private final Rows rows = new Rows();

    Window(Component parent, String title, String borderTitle) {
      super(DialogUtils.owner(parent), title != null ? title : Rows.text("TITLE"), ModalityType.APPLICATION_MODAL);
      JScrollPane scroll = new JScrollPane(rows.table);
      JPanel center = new JPanel(new BorderLayout());
      center.setBorder(borderTitle != null ? BorderFactory.createTitledBorder(borderTitle)
          : BorderFactory.createEmptyBorder(6, 6, 6, 6));
      center.add(scroll, BorderLayout.CENTER);
      center.add(rows.flag, BorderLayout.SOUTH);
      JButton ok = new JButton(Rows.text("BUTTON_OK"));
      ok.addActionListener(e -> close(1));
      JButton cancel = new JButton(Rows.text("BUTTON_CANCEL"));
      cancel.addActionListener(e -> close(CANCEL));
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(ok);
      buttons.add(cancel);
      JPanel south = new JPanel(new BorderLayout());
      south.add(buttons, BorderLayout.NORTH);
      south.add(rows.statusBar, BorderLayout.SOUTH);
      getContentPane().add(center, BorderLayout.CENTER);
      getContentPane().add(south, BorderLayout.SOUTH);
      setSize(600, 400);
    }

    private void close(int code) {
      rows.exitCode = code;
      setVisible(false);
    }

    @Override
    public Rows rows() {
      return rows;
    }

    @Override
    public void allowEscapeOnKeyStroke(int keyCode) {
      DialogUtils.cancelOnKey(this, keyCode, e -> close(-1));
    }

    @Override
    public int execute() {
      rows.exitCode = -1;
      if (rows.checker != null) {
        Thread worker = new Thread(rows.checker, "[commons] URL checker");
        worker.setDaemon(true);
        // started once the dialog is up, so its rows arrive in a visible table
        SwingUtilities.invokeLater(worker::start);
      }
      DialogUtils.showAndWait(this);
      return rows.exitCode;
    }
  }

  /** The form used without a display: the same table, never shown. */
  final class Headless implements DownloadDialog {
    private final Rows rows = new Rows();

    @Override
    public Rows rows() {
      return rows;
    }

    @Override
    public void allowEscapeOnKeyStroke(int keyCode) {
      // there is no window to close
    }

    @Override
    public int execute() {
      // nobody can answer: counts as closed
      return -1;
    }
  }
}
