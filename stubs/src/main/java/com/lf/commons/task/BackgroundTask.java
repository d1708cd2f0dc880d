// Stand-in for the maker's commons library, which is not available: a long-running job with progress, message log, status and cancel.
package com.lf.commons.task;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.TaskDialog;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * Runs an engine (a Runnable) in its own thread and carries what the engine reports: progress in
 * percent, a message log, a final status and a cancel request that the engine polls.
 * <p>
 * Status codes: {@link #WAITING}, {@link #RUNNING}, then the engine's result {@link #OK},
 * {@link #WARNING}, {@link #FAILED}, {@link #ERROR} or {@link #CANCELLED}. The message log
 * ({@link #getResults()}) holds String[]{text, style} with style "out" or "err"; each text carries
 * its own line end.
 * <p>
 * An interactive task started while the application shows a window gets a {@link TaskDialog} over
 * it; without a window (command line, headless) it runs without any. Observers are told of changes
 * through property change events: "progress", "message", "status" and "finished".
 */
public class BackgroundTask implements ProgressMonitor {

  /** Status: not started yet. */
  public static final int WAITING = 0;
  /** Status: running. */
  public static final int RUNNING = 1;
  /** Status: finished successfully. */
  public static final int OK = 2;
  /** Status: finished with a warning. */
  public static final int WARNING = 3;
  /** Status: failed (invalid input, mismatches). */
  public static final int FAILED = 4;
  /** Status: ended by an unexpected error. */
  public static final int ERROR = 5;
  /** Status: cancelled. */
  public static final int CANCELLED = 6;

  /** Notified once when the task has finished. */
  public interface FinishedListener {
    /**
     * Called in the task's thread after the engine returned.
     *
     * @param task the finished task
     */
    void taskFinished(BackgroundTask task);
  }

  // the task whose thread is running, so a sub-task run inside it can report to it
  private static final ThreadLocal<BackgroundTask> CURRENT = new ThreadLocal<>();

  private final Runnable task;
  private final String title;
  private final String description;
  private final String threadName;
  private final int priority;
  private final boolean indeterminate;
  private final boolean highlightErrors;
  private final int mode;
  private final boolean advanced;
  private final Icon icon;
  private final boolean closable;
  private final boolean system;
  private final boolean showDetails;
  private final boolean autoClose;
  private final String helpId;
  private final boolean interactive;

  private final Vector results = new Vector();
  private final Vector finishedListeners = new Vector();
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private volatile float progress;
  private volatile int status = WAITING;
  private volatile String statusMessage;
  private volatile boolean cancelled;
  private volatile boolean finished;
  private final AtomicBoolean started = new AtomicBoolean();
  private volatile TaskDialog dialog;
  private volatile BackgroundTask parent;

  /**
   * Creates a task; {@link #start()} runs it.
   *
   * @param task the engine
   * @param title the title shown for the task
   * @param description what the task does
   * @param threadName the name of the task's thread
   * @param priority the thread priority
   * @param indeterminate true if the progress cannot be foreseen at first
   * @param highlightErrors true to make "err" messages stand out
   * @param mode the display mode of the dialog
   * @param advanced true to show the advanced dialog controls
   * @param icon the task's icon
   * @param closable true if the dialog may be closed while the task runs
   * @param system true for a task of the application rather than of the user
   * @param showDetails true to show the message log in the dialog
   * @param autoClose true to close the dialog when the task ends
   * @param helpId the help id of the dialog
   * @param interactive true to show a dialog when a window is there to own it
   */
  @Localized(entries = {
      @MessageEntry(key = "UNEXPECTED_ERROR", text = "Unexpected error (%error%)")
  })
  public BackgroundTask(Runnable task, String title, String description, String threadName, int priority,
      boolean indeterminate, boolean highlightErrors, int mode, boolean advanced, Icon icon, boolean closable,
      boolean system, boolean showDetails, boolean autoClose, String helpId, boolean interactive) {
    this.task = task;
    this.title = title;
    this.description = description;
    this.threadName = threadName;
    this.priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
    this.indeterminate = indeterminate;
    this.highlightErrors = highlightErrors;
    this.mode = mode;
    this.advanced = advanced;
    this.icon = icon;
    this.closable = closable;
    this.system = system;
    this.showDetails = showDetails;
    this.autoClose = autoClose;
    this.helpId = helpId;
    this.interactive = interactive;
  }

  /**
   * Returns the percentage of (current - start) in (total - start).
   *
   * @param start the value at 0 %
   * @param total the value at 100 %
   * @param current the value reached
   * @return the percentage, 0 to 100
   */
  public static float computeProgress(long start, long total, long current) {
    if (total <= start) return 100.0F;
    return Math.max(0.0F, Math.min(100.0F, (current - start) * 100.0F / (total - start)));
  }

  /**
   * Starts the engine in the task's own thread (once); an interactive task gets its dialog first
   * if the application shows a window.
   */
  public void start() {
    // checked without a lock: creating the dialog waits for the event thread, which may ask
    if (!started.compareAndSet(false, true)) return;
    Frame owner = interactive && dialog == null ? findOwner() : null;
    if (owner != null) createDialog(owner);
    status = RUNNING;
    Thread thread = new Thread(this::execute, threadName);
    thread.setPriority(priority);
    thread.start();
    TaskDialog shown = dialog;
    if (owner != null && shown != null) EventQueue.invokeLater(() -> shown.setVisible(true));
  }

  private static Frame findOwner() {
    if (GraphicsEnvironment.isHeadless()) return null;
    for (Frame frame : Frame.getFrames()) {
      if (frame.isShowing()) return frame;
    }
    return null;
  }

  private void createDialog(Frame owner) {
    Runnable create = () -> dialog = new TaskDialog(owner, this);
    if (EventQueue.isDispatchThread()) {
      create.run();
      return;
    }
    try {
      EventQueue.invokeAndWait(create);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (InvocationTargetException e) {
      // the task still runs, only without its dialog
      Logger.getLogger(BackgroundTask.class.getName()).log(Level.WARNING, title, e.getCause());
    }
  }

  private void execute() {
    CURRENT.set(this);
    try {
      task.run();
    } catch (RuntimeException | Error e) {
      Logger.getLogger(BackgroundTask.class.getName()).log(Level.SEVERE, title, e);
      setStatus(ERROR, CoreSupport.getMessage(BackgroundTask.class, "UNEXPECTED_ERROR", new String[] {"%error%"},
          new String[] {String.valueOf(e)}) + System.lineSeparator());
    } finally {
      CURRENT.remove();
      if (status == RUNNING) status = cancelled ? CANCELLED : OK;
      finished = true;
      changes.firePropertyChange("finished", false, true);
      for (Object listener : (Vector) finishedListeners.clone()) ((FinishedListener) listener).taskFinished(this);
    }
  }

  /**
   * Tells whether the task was started.
   *
   * @return true once started
   */
  public boolean isStarted() {
    return started.get();
  }

  /**
   * Tells whether the engine has returned.
   *
   * @return true once finished
   */
  public boolean isFinished() {
    return finished;
  }

  /** Asks the engine to stop; it sees the request at its next {@link #isCancelled()}. */
  public void cancel() {
    if (cancelled) return;
    cancelled = true;
    changes.firePropertyChange("status", null, status);
  }

  /**
   * Tells whether this task, or the task it runs inside, was cancelled.
   *
   * @return true once cancelled
   */
  @Override
  public boolean isCancelled() {
    BackgroundTask outer = parent;
    return cancelled || (outer != null && outer.isCancelled());
  }

  /**
   * Sets the progress.
   *
   * @param percent 0 to 100
   */
  public void setProgress(float percent) {
    float old = progress;
    progress = Math.max(0.0F, Math.min(100.0F, percent));
    changes.firePropertyChange("progress", old, progress);
  }

  /**
   * Returns the progress.
   *
   * @return 0 to 100
   */
  public float getProgress() {
    return progress;
  }

  /**
   * Sets the final status and adds its message to the log ("err" for a failure, error or cancel).
   *
   * @param status the status code
   * @param message the message, with its line end
   */
  public void setStatus(int status, String message) {
    this.status = status;
    statusMessage = message;
    appendMessage(message, status >= FAILED ? "err" : "out");
    changes.firePropertyChange("status", null, status);
  }

  /** Same as {@link #setStatus(int, String)}. */
  public void setStatusMessage(int status, String message) {
    setStatus(status, message);
  }

  /**
   * Returns the status code.
   *
   * @return the status
   */
  public int getStatus() {
    return status;
  }

  /**
   * Returns the message given with the final status.
   *
   * @return the message, or null
   */
  public String getStatusMessage() {
    return statusMessage;
  }

  /**
   * Adds a message to the log with style "out".
   *
   * @param text the text, with its line end if it ends a line
   */
  public void appendMessage(String text) {
    appendMessage(text, "out");
  }

  /**
   * Adds a message to the log; a sub-task also adds it to the log of the task it runs in.
   *
   * @param text the text, with its line end if it ends a line
   * @param style "out" or "err"
   */
  public void appendMessage(String text, String style) {
    results.addElement(new String[] {text, style});
    changes.firePropertyChange("message", null, text);
    BackgroundTask outer = parent;
    if (outer != null) outer.appendMessage(text, style);
  }

  /** Same as {@link #appendMessage(String)}. */
  public void addMessage(String text) {
    appendMessage(text);
  }

  /** Same as {@link #appendMessage(String, String)}. */
  public void addMessage(String text, String style) {
    appendMessage(text, style);
  }

  /** Same as {@link #appendMessage(String, String)}. */
  public void appendStyledMessage(String text, String style) {
    appendMessage(text, style);
  }

  /** Same as {@link #appendMessage(String, String)}. */
  public void report(String text, String style) {
    appendMessage(text, style);
  }

  /** Same as {@link #appendMessage(String, String)}. */
  public void write(String text, String style) {
    appendMessage(text, style);
  }

  /**
   * Returns the message log, which grows while the task runs.
   *
   * @return the log; elements are String[]{text, style}
   */
  public Vector getResults() {
    return results;
  }

  /**
   * Returns the dialog showing the task.
   *
   * @return the dialog, or null if none is shown
   */
  public TaskDialog getTaskDialog() {
    return dialog;
  }

  /** Same as {@link #getTaskDialog()}. */
  public TaskDialog getDialog() {
    return dialog;
  }

  /**
   * Makes this task a sub-task that shares a dialog: when called from inside a running task (whose
   * thread then runs this task's engine), this task's messages also go to that task's log and its
   * cancel also stops this one.
   *
   * @param dialog the shared dialog, or null when there is none
   */
  public void setDialog(TaskDialog dialog) {
    this.dialog = dialog;
    BackgroundTask outer = CURRENT.get();
    if (outer != this) parent = outer;
  }

  /**
   * Returns the engine.
   *
   * @return the engine
   */
  public Runnable getTask() {
    return task;
  }

  /**
   * Adds a listener told once the task has finished.
   *
   * @param listener the listener
   */
  public void addFinishedListener(FinishedListener listener) {
    finishedListeners.addElement(listener);
  }

  /**
   * Adds an observer of the "progress", "message", "status" and "finished" changes (sent in the
   * thread that made them).
   *
   * @param listener the observer
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changes.addPropertyChangeListener(listener);
  }

  /**
   * Removes an observer.
   *
   * @param listener the observer
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changes.removePropertyChangeListener(listener);
  }

  /** @return the title shown for the task */
  public String getTitle() {
    return title;
  }

  /** @return what the task does */
  public String getDescription() {
    return description;
  }

  /** @return the task's icon, also used for its results tab */
  public Icon getIcon() {
    return icon;
  }

  /** @return the help id of the dialog */
  public String getHelpId() {
    return helpId;
  }

  /** @return true if a dialog is shown when a window is there to own it */
  public boolean isInteractive() {
    return interactive;
  }

  /** @return true if the progress cannot be foreseen at first */
  public boolean isIndeterminate() {
    return indeterminate;
  }

  /** @return true to make "err" messages stand out */
  public boolean isHighlightErrors() {
    return highlightErrors;
  }

  /** @return the display mode of the dialog */
  public int getMode() {
    return mode;
  }

  /** @return true to show the advanced dialog controls */
  public boolean isAdvanced() {
    return advanced;
  }

  /** @return true if the dialog may be closed while the task runs */
  public boolean isClosable() {
    return closable;
  }

  /** @return true for a task of the application rather than of the user */
  public boolean isSystem() {
    return system;
  }

  /** @return true to show the message log in the dialog */
  public boolean isShowDetails() {
    return showDetails;
  }

  /** @return true to close the dialog when the task ends */
  public boolean isAutoClose() {
    return autoClose;
  }

  /** @return the title, as task lists show it */
  @Override
  public String toString() {
    return title;
  }
}
