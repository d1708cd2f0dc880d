// Stand-in for the maker's commons library, which is not available: the status report tab that lists and switches look and feels.
package com.lf.commons.dialog.status;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** A status tab listing the installed look and feels; the chosen one is applied to all windows. */
public class LookAndFeelTab extends JPanel {

  private static final long serialVersionUID = 1L;

  /** Creates the tab with the current look and feel selected. */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Look & Feel"),
    @MessageEntry(key = "APPLY", text = "Apply"),
    @MessageEntry(key = "FAILED", text = "The look and feel cannot be applied: ")
  })
  public LookAndFeelTab() {
    super(new BorderLayout());
    setName(CoreSupport.getMessage(LookAndFeelTab.class, "TITLE"));
    UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
    JList<String> list = new JList<>();
    String[] names = new String[installed.length];
    for (int i = 0; i < installed.length; i++) {
      names[i] = installed[i].getName();
    }
    list.setListData(names);
    list.setSelectedValue(UIManager.getLookAndFeel().getName(), true);
    JButton apply = new JButton(CoreSupport.getMessage(LookAndFeelTab.class, "APPLY"));
    apply.addActionListener(e -> {
      int index = list.getSelectedIndex();
      if (index < 0) {
        return;
      }
      try {
        UIManager.setLookAndFeel(installed[index].getClassName());
        for (Window window : Window.getWindows()) {
          SwingUtilities.updateComponentTreeUI(window);
        }
      } catch (Exception ex) {
        CoreSupport.log(java.util.logging.Level.WARNING, CoreSupport.getMessage(LookAndFeelTab.class, "FAILED") + ex);
      }
    });
    JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    south.add(apply);
    add(new JScrollPane(list), BorderLayout.CENTER);
    add(south, BorderLayout.SOUTH);
  }
}
