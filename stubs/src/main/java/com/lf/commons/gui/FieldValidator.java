// Stand-in for the maker's commons library, which is not available: a check of a text field's content.
package com.lf.commons.gui;

import javax.swing.text.JTextComponent;

/**
 * Decides whether the text of a field is acceptable.
 */
public interface FieldValidator {
  /**
   * @param field the field to check
   * @return true if its text is valid
   */
  boolean validate(JTextComponent field);
}
