// Stand-in for the maker's commons library, which is not available: an output tab that follows a log file.
package com.lf.commons.docking.tabbed;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

/**
 * Output tab that shows a log file and appends what is written to it, once a second while the
 * tab is on screen. It keeps at most the output window's number of characters.
 */
public class OutputLogFileTab extends TabbedWindow.AbstractTab {
  private final File logFile;
  private final Charset charset;
  private final JTextArea textArea = new JTextArea();
  private final Timer timer = new Timer(1000, e -> refresh());
  private long position;

  /**
   * Creates the tab.
   * @param logFile the log file
   * @param encoding its encoding, null for the platform default
   */
  @Localized({@MessageEntry(key = "TITLE", text = "Log File")})
  public OutputLogFileTab(File logFile, String encoding) {
    super(CoreSupport.getMessage(OutputLogFileTab.class, "TITLE"));
    this.logFile = logFile;
    this.charset = encoding == null ? Charset.defaultCharset() : Charset.forName(encoding);
    toolTip = logFile == null ? title : logFile.getPath();
    closeAllowed = false;
    textArea.setEditable(false);
    textArea.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, textArea.getFont().getSize()));
    add(new JScrollPane(textArea));
    refresh();
  }

  /**
   * Appends what was written to the log since the last read, and trims the text to the limit.
   */
  @Override
  public void refresh() {
    if (logFile == null || !logFile.isFile()) return;
    try (RandomAccessFile in = new RandomAccessFile(logFile, "r")) {
      // A log that was rotated (shorter now) is read again from the start
      if (in.length() < position) {
        position = 0;
        textArea.setText("");
      }
      byte[] data = new byte[(int) Math.min(in.length() - position, Integer.MAX_VALUE)];
      in.seek(position);
      in.readFully(data);
      position += data.length;
      if (data.length > 0) textArea.append(new String(data, charset));
    } catch (IOException ex) {
      textArea.append(ex.getMessage() + System.lineSeparator());
    }
    int max = tabbedWindow instanceof OutputWindow ? ((OutputWindow) tabbedWindow).getMaxCharacters() : Integer.MAX_VALUE;
    int excess = textArea.getDocument().getLength() - max;
    if (excess > 0) textArea.replaceRange("", 0, excess);
    textArea.setCaretPosition(textArea.getDocument().getLength());
  }

  @Override
  public void tabAdded(TabbedWindow window, String layoutID) {
    super.tabAdded(window, layoutID);
    refresh();
  }

  @Override
  public void tabBecomesShown() {
    timer.start();
  }

  @Override
  public void tabBecomesHidden() {
    timer.stop();
  }
}
