// Stand-in for the maker's commons library, which is not available: the community edition hint (a dialog in the GUI, printed text on the command line).
package com.lf.commons.misc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * Shows a hint such as the community edition note. In the GUI it is a modal dialog with a link,
 * "Register" and "Continue"; it continues by itself when its time is up. Without a parent
 * window or a display it prints the text and continues.
 */
public final class HintDialog {

  /** Answer: go on. */
  public static final int CONTINUE = 0;
  /** Answer: open the registration. */
  public static final int REGISTER = 1;
  /** Answer: closed without a choice (show again). */
  public static final int AGAIN = 2;

  @Localized({
    @MessageEntry(key = "TITLE_CommunityEditionHint", text = "Community Edition"),
    @MessageEntry(key = "TEXT_CommunityEditionHint", text = "<html>You are using the Community Edition.<br>It is free for non-commercial use; a licence unlocks all features.</html>"),
    @MessageEntry(key = "LINK", text = "More information: %url%"),
    @MessageEntry(key = "OPEN", text = "Open Web Page"),
    @MessageEntry(key = "REGISTER", text = "Register..."),
    @MessageEntry(key = "CONTINUE", text = "Continue (%seconds%)")
  })
  private HintDialog() {
  }

  private static String text(String key) {
    return CoreSupport.getMessage(HintDialog.class, key);
  }

  /**
   * Shows a hint and waits for the answer; callable from any thread.
   * @param timeoutSeconds after this time the hint continues by itself
   * @param url a web page offered with the hint, may be null
   * @param parent the parent window; null prints the hint
   * @param dialogKey the hint ("CommunityEditionHint")
   * @return CONTINUE (0), REGISTER (1) or AGAIN (2)
   */
  public static int show(int timeoutSeconds, String url, Component parent, String dialogKey) {
    String message = text("TEXT_" + dialogKey);
    if (parent == null || GraphicsEnvironment.isHeadless()) {
      // the command line: plain text, no window, no waiting
      System.out.println(message.replaceAll("<br>", System.lineSeparator()).replaceAll("<[^>]+>", ""));
      if (url != null) {
        System.out.println(text("LINK").replace("%url%", url));
      }
      return CONTINUE;
    }
    int[] answer = {AGAIN};
    Runnable dialog = () -> {
      JDialog window = new JDialog(SwingUtilities.getWindowAncestor(parent) != null
          ? SwingUtilities.getWindowAncestor(parent) : (java.awt.Window) (parent instanceof java.awt.Window ? parent : null),
          text("TITLE_" + dialogKey), java.awt.Dialog.ModalityType.APPLICATION_MODAL);
      JButton open = new JButton(text("OPEN"));
      open.setVisible(url != null && Desktop.isDesktopSupported());
      open.addActionListener(e -> {
        try {
          Desktop.getDesktop().browse(new URI(url));
        } catch (Exception ex) {
          CoreSupport.log(java.util.logging.Level.WARNING, "Cannot open " + url + ": " + ex);
        }
      });
      JButton register = new JButton(text("REGISTER"));
      register.addActionListener(e -> {
        answer[0] = REGISTER;
        window.setVisible(false);
      });
      JButton go = new JButton();
      int[] left = {timeoutSeconds};
      go.setText(text("CONTINUE").replace("%seconds%", String.valueOf(left[0])));
      Timer timer = new Timer(1000, e -> {
        left[0]--;
        go.setText(text("CONTINUE").replace("%seconds%", String.valueOf(left[0])));
        if (left[0] <= 0) {
          go.doClick();
        }
      });
      go.addActionListener(e -> {
        answer[0] = CONTINUE;
        window.setVisible(false);
      });
      JLabel label = new JLabel(message);
      label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(open);
      buttons.add(register);
      buttons.add(go);
      window.getContentPane().add(label, BorderLayout.CENTER);
      window.getContentPane().add(buttons, BorderLayout.SOUTH);
      window.getRootPane().setDefaultButton(go);
      window.pack();
      window.setLocationRelativeTo(parent);
      timer.start();
      window.setVisible(true);
      timer.stop();
      window.dispose();
    };
    if (SwingUtilities.isEventDispatchThread()) {
      dialog.run();
    } else {
      try {
        SwingUtilities.invokeAndWait(dialog);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } catch (java.lang.reflect.InvocationTargetException e) {
        throw new IllegalStateException(e.getCause());
      }
    }
    return answer[0];
  }

  /**
   * Same as {@link #show(int, String, Component, String)}.
   * @param timeoutSeconds after this time the hint continues by itself
   * @param url a web page offered with the hint, may be null
   * @param parent the parent window; null prints the hint
   * @param dialogKey the hint
   * @return CONTINUE (0), REGISTER (1) or AGAIN (2)
   */
  public static int showHint(int timeoutSeconds, String url, Component parent, String dialogKey) {
    return show(timeoutSeconds, url, parent, dialogKey);
  }
}
