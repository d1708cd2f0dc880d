// Stand-in for the maker's commons library, which is not available: a tool bar slot with an icon button and a text button below.
package com.lf.commons.swing.toolbar;

import com.lf.commons.swing.button.ActionButton;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * One slot of a tool bar: the icon button on top and, below it, an ActionButton carrying the text
 * label, which does the same action and can be hidden.
 */
public class ToolBarItem extends JPanel {
  private final ActionButton actionButton = new ActionButton();
  private JButton button = null;
  private boolean textVisible = true;

  /**
   * Creates an empty slot.
   */
  public ToolBarItem() {
    super(new BorderLayout());
    setOpaque(false);
    actionButton.setBorderPainted(false);
    actionButton.setContentAreaFilled(false);
    actionButton.setFocusable(false);
    actionButton.setMargin(new Insets(0, 2, 0, 2));
    actionButton.setFont(actionButton.getFont().deriveFont(Font.PLAIN, actionButton.getFont().getSize2D() - 1f));
    add(actionButton, BorderLayout.SOUTH);
    updateLabel();
  }

  /**
   * @param text the label text
   */
  public void setText(String text) {
    actionButton.setText(text);
    updateLabel();
  }

  /**
   * @param visible true to show the label
   */
  public void setTextVisible(boolean visible) {
    textVisible = visible;
    updateLabel();
  }

  /**
   * @return the label button
   */
  public ActionButton getActionButton() {
    return actionButton;
  }

  /**
   * @param button the icon button
   */
  public void setButton(JButton button) {
    if (this.button != null) remove(this.button);
    this.button = button;
    add(button, BorderLayout.CENTER);
    revalidate();
  }

  /**
   * @return the icon button, null before setButton
   */
  public JButton getButton() {
    return button;
  }

  private void updateLabel() {
    String text = actionButton.getText();
    actionButton.setVisible(textVisible && text != null && !text.isEmpty());
    revalidate();
  }
}
