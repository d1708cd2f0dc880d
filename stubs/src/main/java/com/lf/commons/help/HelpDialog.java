// Stand-in for the maker's commons library, which is not available: the help viewer window (navigator and content).
package com.lf.commons.help;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Point;
import java.net.URL;
import javax.help.HelpSet;
import javax.help.Map;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * The help viewer: a navigator beside the content pane, in a window that modal dialogs do not
 * block. It is not a window itself; {@link #getDialog()} gives the window. The help set is the
 * JavaHelp set of the application, whose pages {@link #showTopic(String)} shows by help id; a
 * help set given as URL is opened as the start page.
 */
public class HelpDialog {

  private final JDialog dialog = new JDialog((java.awt.Frame) null, false);
  private final JSplitPane split;
  private final JEditorPane content = new JEditorPane();
  private HelpSet helpSet;

  /**
   * Creates the viewer of a help set.
   * @param helpSet the help set (its URL is opened as the start page)
   */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Help"),
    @MessageEntry(key = "NOT_FOUND", text = "The help page cannot be shown: ")
  })
  public HelpDialog(Object helpSet) {
    dialog.setTitle(CoreSupport.getMessage(HelpDialog.class, "TITLE"));
    content.setEditable(false);
    content.setContentType("text/html");
    content.addHyperlinkListener(e -> {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        open(e.getURL());
      }
    });
    if (helpSet instanceof HelpSet) {
      this.helpSet = (HelpSet) helpSet;
    }
    JTree navigator = new JTree(new DefaultMutableTreeNode(this.helpSet != null ? this.helpSet.getTitle() : String.valueOf(helpSet)));
    split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(navigator), new JScrollPane(content));
    dialog.getContentPane().add(split, BorderLayout.CENTER);
    if (helpSet instanceof URL) {
      open((URL) helpSet);
    }
  }

  private void open(URL page) {
    try {
      content.setPage(page);
    } catch (Exception e) {
      content.setText(CoreSupport.getMessage(HelpDialog.class, "NOT_FOUND") + page);
    }
  }

  /**
   * Shows the page of a help id; an id the help set does not map shows its home page.
   * @param helpId the help id
   */
  public void showTopic(String helpId) {
    if (helpSet == null) {
      return;
    }
    Map map = helpSet.getCombinedMap();
    try {
      open(map.getURLFromID(helpId != null && map.isValidID(helpId, helpSet) ? Map.ID.create(helpId, helpSet) : helpSet.getHomeID()));
    } catch (Exception e) {
      content.setText(CoreSupport.getMessage(HelpDialog.class, "NOT_FOUND") + helpId);
    }
  }

  /** @return the window of the viewer */
  public JDialog getDialog() {
    return dialog;
  }

  /** @param p the window location */
  public void setLocation(Point p) {
    dialog.setLocation(p);
  }

  /** @param pixels the width of the navigator */
  public void setDividerLocation(int pixels) {
    split.setDividerLocation(pixels);
  }

  /** @param image the window icon */
  public void setIconImage(Image image) {
    dialog.setIconImage(image);
  }

  /** @param keyCode the key that hides the window */
  public void allowEscapeOnKeyStroke(int keyCode) {
    dialog.getRootPane().registerKeyboardAction(e -> dialog.setVisible(false),
        javax.swing.KeyStroke.getKeyStroke(keyCode, 0), javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
  }
}
