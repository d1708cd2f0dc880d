// Stand-in for the maker's commons library, which is not available: the status bar with messages, clock, memory monitor and task indicator.
package com.lf.commons.swing;

import com.lf.commons.config.Configuration;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.status.MessageType;
import com.lf.commons.runtime.BackgroundTaskManager;
import com.lf.commons.swing.handler.PriorityHandler;
import com.lf.commons.swing.icons.IconUrls;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.net.URL;
import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * The bottom bar of the main window: a message that may vanish after a time, an indicator of
 * running background tasks, a memory monitor and a clock. Only the clock's visibility is kept in
 * the settings.
 */
public class StatusBar extends JPanel implements ConfigurableUnit {
  private final JLabel message = new JLabel(" ");
  private final JLabel tasks = new JLabel();
  private final JLabel clock = new JLabel();
  private final MemoryMonitor memory = new MemoryMonitor();
  private final Timer clearTimer;
  private BackgroundTaskManager taskManager = null;

  /**
   * The memory monitor: a bar of the used heap. Mode 1 shows the bar, mode 2 keeps only a small
   * empty area (for its popup). Whenever the used share reaches the threshold, mode 1 is taken;
   * below it mode 2. When the heap is nearly full, the memory listeners are called by priority.
   */
  public static class MemoryMonitor extends JComponent {
    private final Vector<PriorityHandler> listeners = new Vector<>();
    private int mode = 2;
    private int threshold = 75;
    private boolean lowReported = false;

    MemoryMonitor() {
      setToolTipText(" ");
    }

    /**
     * @return 1 if the bar is shown, 2 if not
     */
    public int getMode() {
      return mode;
    }

    /**
     * @param h called (highest priority first) when the heap is nearly full
     */
    public void addMemoryListener(PriorityHandler h) {
      listeners.addElement(h);
    }

    /**
     * Runs the garbage collector and shows the new usage.
     */
    public void collectGarbage() {
      System.gc();
      update();
    }

    void setMode(int mode) {
      this.mode = mode;
      revalidate();
      repaint();
    }

    void update() {
      Runtime rt = Runtime.getRuntime();
      long used = rt.totalMemory() - rt.freeMemory();
      int percent = (int) (used * 100 / rt.maxMemory());
      int newMode = (percent >= threshold) ? 1 : 2;
      if (newMode != mode) setMode(newMode);
      setToolTipText((used >> 20) + " MB / " + (rt.maxMemory() >> 20) + " MB (" + percent + "%)");
      repaint();
      // Reported once per shortage; a new report needs the usage to drop below 90% first.
      if (percent >= 95 && !lowReported) {
        lowReported = true;
        Vector<PriorityHandler> sorted = new Vector<>(listeners);
        sorted.sort(Comparator.comparingInt(PriorityHandler::getPriority).reversed());
        for (PriorityHandler h : sorted) h.handle();
      } else if (percent < 90) {
        lowReported = false;
      }
    }

    @Override
    public Dimension getPreferredSize() {
      return new Dimension(mode == 1 ? 100 : 12, 14);
    }

    @Override
    protected void paintComponent(Graphics g) {
      if (mode != 1) return;
      Runtime rt = Runtime.getRuntime();
      long used = rt.totalMemory() - rt.freeMemory();
      int w = getWidth() - 1;
      int h = getHeight() - 1;
      int filled = (int) (w * used / rt.maxMemory());
      g.setColor(UIManager.getColor("ProgressBar.foreground") != null ? UIManager.getColor("ProgressBar.foreground") : Color.BLUE);
      g.fillRect(0, 0, filled, h);
      g.setColor(Color.GRAY);
      g.drawRect(0, 0, w, h);
      g.setColor(getForeground());
      String text = (used >> 20) + "M / " + (rt.maxMemory() >> 20) + "M";
      g.drawString(text, (w - g.getFontMetrics().stringWidth(text)) / 2, (h + g.getFontMetrics().getAscent()) / 2);
    }
  }

  /**
   * Creates the status bar and starts its clock and monitors.
   */
  public StatusBar() {
    super(new BorderLayout(6, 0));
    setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    add(message, BorderLayout.CENTER);
    JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
    right.setOpaque(false);
    tasks.setIcon(IconUrls.BUSY != null ? ImageLoader.getInstance().request(IconUrls.BUSY.toString()) : null);
    tasks.setVisible(false);
    right.add(tasks);
    right.add(memory);
    right.add(clock);
    add(right, BorderLayout.EAST);
    clearTimer = new Timer(0, e -> setMessage(null, null, null));
    clearTimer.setRepeats(false);
    Timer tick = new Timer(1000, e -> tick());
    tick.start();
    tick();
  }

  private void tick() {
    clock.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));
    memory.update();
    tasks.setVisible(taskManager != null && taskManager.hasRunningTasks());
  }

  /**
   * Shows a message for a time.
   * @param text the text, null to clear
   * @param type the level (colour)
   * @param millis how long it stays; 0 or less keeps it
   */
  public void showMessage(String text, MessageType type, int millis) {
    post(text, type, null, millis);
  }

  /**
   * Shows a message that stays.
   */
  public void showMessage(String text, MessageType type) {
    post(text, type, null, 0);
  }

  /**
   * Shows a message with an icon for a time.
   */
  public void showMessage(String text, Icon icon, int millis) {
    post(text, null, icon, millis);
  }

  /**
   * Shows a message with the icon at a URL for a time.
   */
  public void showMessage(String text, URL icon, int millis) {
    post(text, null, (icon == null) ? null : ImageLoader.getInstance().request(icon.toString()), millis);
  }

  /**
   * Shows a message with the icon at a URL that stays.
   */
  public void showMessage(String text, URL icon) {
    showMessage(text, icon, 0);
  }

  /**
   * Shows a plain message that stays; null clears the message.
   */
  public void showMessage(String text) {
    post(text, null, null, 0);
  }

  /**
   * Same as {@link #showMessage(String, MessageType)}.
   */
  public void setStatus(String text, MessageType type) {
    showMessage(text, type);
  }

  private void post(String text, MessageType type, Icon icon, int millis) {
    // Worker threads report here too; the labels are only touched on the event thread.
    Runnable r = () -> {
      setMessage(text, type, icon);
      clearTimer.stop();
      if (text != null && millis > 0) {
        clearTimer.setInitialDelay(millis);
        clearTimer.restart();
      }
    };
    if (SwingUtilities.isEventDispatchThread()) r.run();
    else SwingUtilities.invokeLater(r);
  }

  private void setMessage(String text, MessageType type, Icon icon) {
    // A blank keeps the bar's height when there is no message.
    message.setText(text == null || text.isEmpty() ? " " : text);
    message.setIcon(text == null ? null : icon);
    Color color = (type == null) ? null : type.getColor();
    message.setForeground(color != null ? color : UIManager.getColor("Label.foreground"));
  }

  /**
   * @param mode 1 shows the memory bar, 2 hides it until the threshold is reached
   */
  public void setMemoryControllerMode(int mode) {
    memory.setMode(mode);
  }

  /**
   * @param percent the heap usage in percent from which the memory bar is shown (0 = always)
   */
  public void setMemoryThreshold(int percent) {
    memory.threshold = percent;
    memory.update();
  }

  /**
   * @return the heap usage in percent from which the memory bar is shown
   */
  public int getMemoryThreshold() {
    return memory.threshold;
  }

  /**
   * @param b true to show the clock
   */
  public void setTimeVisible(boolean b) {
    clock.setVisible(b);
  }

  /**
   * @return true if the clock is shown
   */
  public boolean isTimeVisible() {
    return clock.isVisible();
  }

  /**
   * @return the memory monitor component
   */
  public MemoryMonitor getMemoryController() {
    return memory;
  }

  /**
   * Same as {@link #getMemoryController()}.
   */
  public MemoryMonitor getMemoryMonitor() {
    return memory;
  }

  /**
   * @param m the manager whose running tasks the busy indicator shows
   */
  public void setBackgroundTaskManager(BackgroundTaskManager m) {
    taskManager = m;
  }

  /**
   * Restores the clock's visibility.
   */
  public void configureUnit(String prefix, Configuration config) {
    setTimeVisible(config.getBoolean(prefix + ":timeVisible", isTimeVisible()));
  }

  /**
   * Stores the clock's visibility.
   */
  public void storeUnit(String prefix, Configuration config) {
    config.setBoolean(prefix + ":timeVisible", isTimeVisible());
  }

  /** Nothing to prepare when registered. */
  public void unitRegistered(ApplicationContext context, String name) {
  }

  /** Nothing to release when unregistered. */
  public void unitUnregistered(ApplicationContext context, String name) {
  }
}
