// Stand-in for the maker's commons library, which is not available: the "about" tab of the status report.
package com.lf.commons.dialog.status;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** The "about" page: icon, title, build, splash image and an information text. */
public class AboutTab extends JPanel {

  private static final long serialVersionUID = 1L;

  private final JLabel title = new JLabel();
  private final JLabel build = new JLabel();
  private final JLabel splash = new JLabel();
  private final JTextArea info = new JTextArea();

  /** Creates the empty page. */
  @Localized({
    @MessageEntry(key = "TITLE", text = "About")
  })
  public AboutTab() {
    super(new BorderLayout(10, 10));
    setName(CoreSupport.getMessage(AboutTab.class, "TITLE"));
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    title.setFont(title.getFont().deriveFont(title.getFont().getSize2D() * 1.5f));
    JPanel head = new JPanel(new BorderLayout());
    head.add(title, BorderLayout.NORTH);
    head.add(build, BorderLayout.SOUTH);
    info.setEditable(false);
    info.setOpaque(false);
    add(head, BorderLayout.NORTH);
    add(splash, BorderLayout.CENTER);
    add(info, BorderLayout.SOUTH);
  }

  /** @param text the title (product and version) */
  public void setTitleText(String text) {
    title.setText(text);
  }

  /** @param text the build line */
  public void setBuildText(String text) {
    build.setText(text);
  }

  /** @param icon the product icon, shown beside the title */
  public void setIcon(ImageIcon icon) {
    title.setIcon(icon);
  }

  /** @param icon the splash image */
  public void setSplashIcon(ImageIcon icon) {
    splash.setIcon(icon);
  }

  /** @param text the information lines (licence, Java, edition) */
  public void setInfoText(String text) {
    info.setText(text);
  }
}
