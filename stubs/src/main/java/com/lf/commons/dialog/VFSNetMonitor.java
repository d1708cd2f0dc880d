// Stand-in for the maker's commons library, which is not available: the monitor of the network (VFS) traffic.
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * Window that lists what the network file systems log (connections, transfers, errors) while it
 * is shown. It is not modal.
 */
public class VFSNetMonitor extends JDialog {

  private static final long serialVersionUID = 1L;

  /** The loggers of the network file systems. */
  private static final String[] LOGGERS = {"org.apache.commons.vfs2", "com.lf.vfslib"};

  private final JTextArea log = new JTextArea();
  private final Handler handler = new Handler() {
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS");

    @Override
    public void publish(LogRecord record) {
      String line = format.format(new Date(record.getMillis())) + " " + record.getLevel() + " "
          + record.getLoggerName() + ": " + record.getMessage() + "\n";
      SwingUtilities.invokeLater(() -> log.append(line));
    }

    @Override
    public void flush() {
      // the lines go straight to the window
    }

    @Override
    public void close() {
      // nothing is held
    }
  };

  /**
   * Creates the monitor.
   * @param owner the owner frame
   */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Network Monitor"),
    @MessageEntry(key = "CLEAR", text = "Clear"),
    @MessageEntry(key = "CLOSE", text = "Close")
  })
  public VFSNetMonitor(Frame owner) {
    super(owner, CoreSupport.getMessage(VFSNetMonitor.class, "TITLE"), false);
    log.setEditable(false);
    handler.setLevel(Level.FINE);
    JButton clear = new JButton(CoreSupport.getMessage(VFSNetMonitor.class, "CLEAR"));
    clear.addActionListener(e -> log.setText(""));
    JButton close = new JButton(CoreSupport.getMessage(VFSNetMonitor.class, "CLOSE"));
    close.addActionListener(e -> setVisible(false));
    JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    south.add(clear);
    south.add(close);
    getContentPane().add(new JScrollPane(log), BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
  }

  /** Listens to the network loggers only while shown. */
  @Override
  public void setVisible(boolean visible) {
    for (String name : LOGGERS) {
      Logger logger = Logger.getLogger(name);
      logger.removeHandler(handler);
      if (visible) {
        logger.addHandler(handler);
        if (logger.getLevel() == null || logger.getLevel().intValue() > Level.FINE.intValue()) {
          logger.setLevel(Level.FINE);
        }
      }
    }
    super.setVisible(visible);
  }

  /** @param keyCode the key (and the close box) that hides the monitor */
  public void allowEscapeOnKeyStroke(int keyCode) {
    DialogUtils.cancelOnKey(this, keyCode, e -> setVisible(false));
  }
}
