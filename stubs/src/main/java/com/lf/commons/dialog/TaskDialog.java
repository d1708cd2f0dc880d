// Stand-in for the maker's commons library, which is not available: the progress dialog of a background task.
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.task.BackgroundTask;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.SettingsProvider;

/**
 * Progress window of a background task: description, progress bar, message log and status.
 * Cancel asks the task to stop; when the task has finished the button closes the window, and a
 * task that closes itself does so after the "TaskDialogTimeout" of the application settings.
 * It is not modal: the application goes on while the task runs.
 */
public class TaskDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  private final BackgroundTask task;
  private final JProgressBar progress = new JProgressBar(0, 1000);
  private final JTextArea log = new JTextArea(8, 50);
  private final JLabel status = new JLabel(" ");
  private final JButton button = new JButton();

  /**
   * Creates the window of a task and follows its changes.
   * @param owner the owner frame
   * @param task the task
   */
  @Localized({
    @MessageEntry(key = "CANCEL", text = "Cancel"),
    @MessageEntry(key = "CLOSE", text = "Close"),
    @MessageEntry(key = "HELP", text = "Help"),
    @MessageEntry(key = "CANCELLING", text = "Cancelling...")
  })
  public TaskDialog(Frame owner, BackgroundTask task) {
    super(owner, task.getTitle(), false);
    this.task = task;
    if (task.getIcon() instanceof javax.swing.ImageIcon) {
      setIconImage(((javax.swing.ImageIcon) task.getIcon()).getImage());
    }
    progress.setIndeterminate(task.isIndeterminate());
    progress.setStringPainted(!task.isIndeterminate());
    log.setEditable(false);
    button.setText(text("CANCEL"));
    button.addActionListener(e -> {
      if (task.isFinished()) {
        setVisible(false);
        dispose();
      } else {
        status.setText(text("CANCELLING"));
        task.cancel();
      }
    });
    JButton help = new JButton(text("HELP"));
    help.setVisible(task.getHelpId() != null);
    help.addActionListener(e -> CoreSupport.showHelp(task.getHelpId()));
    JPanel north = new JPanel(new BorderLayout(0, 6));
    north.setBorder(BorderFactory.createEmptyBorder(10, 10, 6, 10));
    north.add(new JLabel(task.getDescription()), BorderLayout.NORTH);
    north.add(progress, BorderLayout.CENTER);
    north.add(status, BorderLayout.SOUTH);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(help);
    buttons.add(button);
    getContentPane().add(north, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(log), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(owner);
    task.addPropertyChangeListener(e -> SwingUtilities.invokeLater(() -> changed(e)));
  }

  private static String text(String key) {
    return CoreSupport.getMessage(TaskDialog.class, key);
  }

  /** Shows a change of the task; runs on the event thread. */
  private void changed(PropertyChangeEvent e) {
    switch (e.getPropertyName()) {
      case "progress":
        progress.setValue(Math.round(task.getProgress() * 10));
        break;
      case "message":
        log.append(String.valueOf(e.getNewValue()));
        break;
      case "status":
        status.setText(task.getStatusMessage() != null ? task.getStatusMessage().trim() : " ");
        break;
      case "finished":
        finished();
        break;
      default:
        break;
    }
  }

  /** The task has ended: the button now closes, and a self-closing dialog closes itself. */
  private void finished() {
    progress.setIndeterminate(false);
    button.setText(text("CLOSE"));
    if (!task.isAutoClose() || task.getStatus() != BackgroundTask.OK) {
      // a failure or warning stays on screen until read
      return;
    }
    ApplicationContext context = CoreSupport.getInstance().getContext();
    Object timeout = context instanceof SettingsProvider
        ? ((SettingsProvider) context).getSetting("TaskDialogTimeout", 2000) : 2000;
    Timer timer = new Timer(timeout instanceof Integer ? (Integer) timeout : 2000, e -> {
      setVisible(false);
      dispose();
    });
    timer.setRepeats(false);
    timer.start();
  }
}
