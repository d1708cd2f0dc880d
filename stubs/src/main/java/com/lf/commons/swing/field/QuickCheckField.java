// Stand-in for the maker's commons library, which is not available: an input field with a history of entries.
package com.lf.commons.swing.field;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * An editable field that remembers the last entries confirmed with Enter in a drop-down list.
 */
public class QuickCheckField extends JPanel {
  private static final int HISTORY_SIZE = 20;
  private final JComboBox<String> combo = new JComboBox<>();

  /**
   * Creates an empty field.
   */
  public QuickCheckField() {
    super(new BorderLayout());
    combo.setEditable(true);
    add(combo, BorderLayout.CENTER);
    getTextField().addActionListener(e -> remember(getInputText()));
  }

  /**
   * @return the inner text field
   */
  public JTextField getTextField() {
    return (JTextField) combo.getEditor().getEditorComponent();
  }

  /**
   * @return the entered text
   */
  public String getInputText() {
    return getTextField().getText();
  }

  /**
   * @param text the new text
   */
  public void setInputText(String text) {
    getTextField().setText(text);
  }

  @Override
  public void setToolTipText(String text) {
    super.setToolTipText(text);
    getTextField().setToolTipText(text);
  }

  private void remember(String text) {
    if (text == null || text.trim().isEmpty()) return;
    // The newest entry goes on top, without duplicates.
    combo.removeItem(text);
    combo.insertItemAt(text, 0);
    while (combo.getItemCount() > HISTORY_SIZE) combo.removeItemAt(HISTORY_SIZE);
    getTextField().setText(text);
  }
}
