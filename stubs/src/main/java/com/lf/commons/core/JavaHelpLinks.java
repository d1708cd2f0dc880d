// Stand-in for the maker's commons library, which is not available: fills a menu with links into the help window.
package com.lf.commons.core;

import com.lf.commons.help.HelpDialog;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Fills a menu with the entry that opens the help set in the help window.
 */
public final class JavaHelpLinks {

  @Localized(entries = {
      @MessageEntry(key = "CONTENTS", text = "Help Contents")
  })
  private JavaHelpLinks() {
  }

  /**
   * Replaces the menu's entries with one that shows the help window; without a help set or
   * window the menu is disabled.
   * @param menu the menu
   * @param helpContext the application's help context
   * @param helpSet the help set
   * @param dialog the help window
   */
  public static void populateMenu(JMenu menu, Object helpContext, Object helpSet, HelpDialog dialog) {
    menu.removeAll();
    boolean available = helpContext != null && helpSet != null && dialog != null;
    menu.setEnabled(available);
    if (!available) {
      return;
    }
    JMenuItem contents = new JMenuItem(CoreSupport.getMessage(JavaHelpLinks.class, "CONTENTS"));
    contents.addActionListener(e -> {
      JDialog window = dialog.getDialog();
      window.setVisible(true);
      window.toFront();
    });
    menu.add(contents);
  }
}
