// Stand-in for the maker's commons library, which is not available: the viewer of the release notes.
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * Window showing the release notes, the running version and a button that opens the update
 * page in the browser. {@link #execute()} shows it and returns at once (it is not modal).
 */
public class ReleaseNotesDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  private final JEditorPane notes = new JEditorPane("text/html", "");
  private final JLabel version = new JLabel();
  private final JButton update = new JButton();
  private String updateUrl;

  /**
   * Creates the window.
   * @param owner the owner frame
   */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Release Notes"),
    @MessageEntry(key = "VERSION", text = "Installed version: %version%"),
    @MessageEntry(key = "UPDATE", text = "Check for Updates"),
    @MessageEntry(key = "CLOSE", text = "Close"),
    @MessageEntry(key = "NONE", text = "No release notes available.")
  })
  public ReleaseNotesDialog(Frame owner) {
    super(owner, CoreSupport.getMessage(ReleaseNotesDialog.class, "TITLE"), false);
    notes.setEditable(false);
    update.setText(CoreSupport.getMessage(ReleaseNotesDialog.class, "UPDATE"));
    update.addActionListener(e -> browse(updateUrl));
    JButton close = new JButton(CoreSupport.getMessage(ReleaseNotesDialog.class, "CLOSE"));
    close.addActionListener(e -> setVisible(false));
    JPanel south = new JPanel(new BorderLayout());
    south.add(version, BorderLayout.WEST);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(update);
    buttons.add(close);
    south.add(buttons, BorderLayout.EAST);
    getContentPane().add(new JScrollPane(notes), BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
  }

  private static void browse(String url) {
    try {
      Desktop.getDesktop().browse(new URI(url));
    } catch (Exception e) {
      CoreSupport.log(java.util.logging.Level.WARNING, "Cannot open " + url + ": " + e);
    }
  }

  /**
   * Sets what the window shows.
   * @param releaseNotes the notes, may be null
   * @param webServiceUrl the product's web service (the update page when no update URL is given),
   *        may be null or empty
   * @param installedVersion the running version
   * @param updateUrl the update page, may be null or empty
   */
  public void setReleaseNotes(ReleaseNotes releaseNotes, String webServiceUrl, String installedVersion,
      String updateUrl) {
    notes.setText(releaseNotes != null ? releaseNotes.toHtml()
        : "<html>" + CoreSupport.getMessage(ReleaseNotesDialog.class, "NONE") + "</html>");
    notes.setCaretPosition(0);
    version.setText(CoreSupport.getMessage(ReleaseNotesDialog.class, "VERSION").replace("%version%",
        String.valueOf(installedVersion)));
    this.updateUrl = updateUrl != null && !updateUrl.isEmpty() ? updateUrl : webServiceUrl;
    update.setEnabled(this.updateUrl != null && !this.updateUrl.isEmpty() && Desktop.isDesktopSupported());
  }

  /** @param keyCode the key (and the close box) that hides the window */
  public void allowEscapeOnKeyStroke(int keyCode) {
    DialogUtils.cancelOnKey(this, keyCode, e -> setVisible(false));
  }

  /** Shows the window; returns at once, so the caller can bring it to front. */
  public void execute() {
    setVisible(true);
  }
}
