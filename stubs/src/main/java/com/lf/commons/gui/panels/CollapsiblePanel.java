// Stand-in for the maker's commons library, which is not available: a titled panel whose content can be collapsed.
package com.lf.commons.gui.panels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A header (arrow, title, optional close button) over a content component. Clicking the header
 * expands or collapses the content; listeners are told about it and about the close button.
 */
public class CollapsiblePanel extends JPanel {
  private final Component content;
  private final Header header;
  private final JLabel titleLabel;
  private final Vector<CollapsiblePanelListener> listeners = new Vector<>();
  private boolean expanded;

  /** The header; it is a CollapsibleComponent so mouse events on it identify the panel. */
  private static class Header extends JPanel implements CollapsibleComponent {
    Header() {
      super(new BorderLayout(4, 0));
    }
  }

  /**
   * @param content the content component
   * @param title the title
   * @param expanded true to start expanded
   * @param closable true to show a close button
   */
  public CollapsiblePanel(Component content, String title, boolean expanded, boolean closable) {
    super(new BorderLayout());
    this.content = content;
    this.expanded = expanded;
    header = new Header();
    header.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("Separator.foreground")),
      BorderFactory.createEmptyBorder(2, 4, 2, 4)));
    header.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    titleLabel = new JLabel(title);
    header.add(titleLabel, BorderLayout.CENTER);
    if (closable) {
      JButton close = new JButton("\u00d7");
      close.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
      close.setContentAreaFilled(false);
      close.setFocusable(false);
      close.addActionListener(e -> {
        for (CollapsiblePanelListener l : new Vector<>(listeners)) l.panelClosed(this);
      });
      header.add(close, BorderLayout.EAST);
    }
    header.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) setExpanded(!CollapsiblePanel.this.expanded);
      }
    });
    add(header, BorderLayout.NORTH);
    add(content, BorderLayout.CENTER);
    updateLook();
  }

  /**
   * @return the content component
   */
  public Component getContent() {
    return content;
  }

  /**
   * Same as {@link #getContent()}.
   */
  public Component getContentComponent() {
    return content;
  }

  /**
   * @return the header, which gets the mouse listeners for popups
   */
  public JComponent getHeader() {
    return header;
  }

  /**
   * @return true if the content is shown
   */
  public boolean isExpanded() {
    return expanded;
  }

  /**
   * Shows the content.
   */
  public void expand() {
    setExpanded(true);
  }

  /**
   * Hides the content.
   */
  public void collapse() {
    setExpanded(false);
  }

  /**
   * @param listener told about expanding, collapsing and closing
   */
  public void addPanelListener(CollapsiblePanelListener listener) {
    listeners.addElement(listener);
  }

  /**
   * @return the title
   */
  public String getTitle() {
    return titleLabel.getText();
  }

  /**
   * @param title the new title
   */
  public void setTitle(String title) {
    titleLabel.setText(title);
  }

  private void setExpanded(boolean expanded) {
    if (this.expanded == expanded) return;
    this.expanded = expanded;
    updateLook();
    // The group lays the panels out again and may collapse the others.
    CollapsiblePanelGroup group = (CollapsiblePanelGroup) SwingUtilities.getAncestorOfClass(CollapsiblePanelGroup.class, this);
    if (group != null) group.panelChanged(this);
    for (CollapsiblePanelListener l : new Vector<>(listeners)) {
      if (expanded) l.panelExpanded(this);
      else l.panelCollapsed(this);
    }
  }

  private void updateLook() {
    content.setVisible(expanded);
    titleLabel.setIcon(UIManager.getIcon(expanded ? "Tree.expandedIcon" : "Tree.collapsedIcon"));
    revalidate();
    repaint();
  }
}
