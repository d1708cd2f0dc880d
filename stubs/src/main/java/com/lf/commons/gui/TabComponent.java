// Stand-in for the maker's commons library, which is not available: a tab header with title and close button.
package com.lf.commons.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Header of a tab: title (bold while the tab is selected) and an optional close button. The close
 * button first selects its tab and then fires an action event with {@link #getCloseCommand()} to
 * the registered listeners.
 */
public class TabComponent extends JPanel {
  private static final String CLOSE_COMMAND = "TabComponent.close";
  private final JLabel label;
  private final JButton closeButton;

  /**
   * @param title the tab title
   * @param icon the title icon, may be null
   * @param toolTip the tool tip, may be null
   * @param closable true to show the close button
   */
  public TabComponent(String title, Icon icon, String toolTip, boolean closable) {
    super(new FlowLayout(FlowLayout.LEFT, 2, 0));
    setOpaque(false);
    label = new JLabel(title, icon, JLabel.LEFT);
    label.setToolTipText(toolTip);
    add(label);
    closeButton = new JButton("\u00d7");
    closeButton.setActionCommand(CLOSE_COMMAND);
    closeButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
    closeButton.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    closeButton.setContentAreaFilled(false);
    closeButton.setFocusable(false);
    closeButton.setPreferredSize(new Dimension(16, 16));
    // Selecting the own tab first lets listeners act on "the selected tab" (they defer the close).
    closeButton.addActionListener(e -> {
      JTabbedPane pane = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, this);
      if (pane != null) {
        int index = pane.indexOfTabComponent(this);
        if (index >= 0) pane.setSelectedIndex(index);
      }
    });
    closeButton.setVisible(closable);
    add(closeButton);
  }

  /**
   * @param l the listener to be told when the close button is pressed
   */
  public void addListener(ActionListener l) {
    closeButton.addActionListener(l);
  }

  /**
   * Refreshes the look: the title is bold while its tab is the selected one.
   */
  public void update() {
    JTabbedPane pane = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, this);
    boolean selected = pane != null && pane.getSelectedIndex() >= 0 && pane.indexOfTabComponent(this) == pane.getSelectedIndex();
    label.setFont(label.getFont().deriveFont(selected ? Font.BOLD : Font.PLAIN));
    revalidate();
    repaint();
  }

  /**
   * @return the action command of close events
   */
  public static String getCloseCommand() {
    return CLOSE_COMMAND;
  }
}
