// Stand-in for the maker's commons library, which is not available: purchase through the web shop; no purchase can be made.
package com.lf.commons.distribution;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.logging.Level;
import javax.swing.JOptionPane;

/**
 * The purchase and trial-licence dialogs of the web shop. No shop is reachable from this program:
 * both answer that the licence is unpaid and that no purchase or trial licence can be obtained.
 * They are called by reflection.
 */
public final class FastSpringSupport {

  @Localized(entries = {
      @MessageEntry(key = "TITLE", text = "License"),
      @MessageEntry(key = "UNPAID", text = "The web shop is not available: no purchase can be made, the license remains unpaid."),
      @MessageEntry(key = "NO_TRIAL", text = "The web shop is not available: no trial license can be issued.")
  })
  private FastSpringSupport() {
  }

  /**
   * Tells the user that no purchase can be made.
   * @param parent the parent window
   */
  public static void showFastSpringDialog(Component parent) {
    inform(parent, "UNPAID");
  }

  /**
   * Tells the user that no trial licence can be issued.
   * @param parent the parent window
   */
  public static void showTrialLicenseDialog(Component parent) {
    inform(parent, "NO_TRIAL");
  }

  private static void inform(Component parent, String key) {
    String text = CoreSupport.getMessage(FastSpringSupport.class, key);
    if (GraphicsEnvironment.isHeadless()) {
      CoreSupport.log(Level.INFO, text);
      return;
    }
    JOptionPane.showMessageDialog(parent, text, CoreSupport.getMessage(FastSpringSupport.class, "TITLE"),
        JOptionPane.INFORMATION_MESSAGE);
  }
}
