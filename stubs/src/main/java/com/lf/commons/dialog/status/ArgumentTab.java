// Stand-in for the maker's commons library, which is not available: the status report tab of the command-line usage and arguments.
package com.lf.commons.dialog.status;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** A status tab showing the arguments the program was started with and its usage text. */
public class ArgumentTab extends JPanel {

  private static final long serialVersionUID = 1L;

  private final JTextArea area = new JTextArea();

  /** Creates the tab. */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Arguments"),
    @MessageEntry(key = "ARGUMENTS", text = "Arguments:"),
    @MessageEntry(key = "USAGE", text = "Usage:")
  })
  public ArgumentTab() {
    super(new BorderLayout());
    setName(CoreSupport.getMessage(ArgumentTab.class, "TITLE"));
    area.setEditable(false);
    area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, area.getFont().getSize()));
    add(new JScrollPane(area), BorderLayout.CENTER);
  }

  /**
   * @param usage the usage text
   * @param args the arguments, may be null
   */
  public void setArguments(String usage, String[] args) {
    StringBuilder text = new StringBuilder(CoreSupport.getMessage(ArgumentTab.class, "ARGUMENTS")).append('\n');
    if (args != null) {
      for (String arg : args) {
        text.append("  ").append(arg).append('\n');
      }
    }
    text.append('\n').append(CoreSupport.getMessage(ArgumentTab.class, "USAGE")).append('\n').append(usage);
    area.setText(text.toString());
    area.setCaretPosition(0);
  }
}
