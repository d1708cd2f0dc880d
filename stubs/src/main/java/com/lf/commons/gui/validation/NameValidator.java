// Stand-in for the maker's commons library, which is not available: accepts a non-empty name that is not taken yet.
package com.lf.commons.gui.validation;

import com.lf.commons.gui.FieldValidator;

import javax.swing.text.JTextComponent;

/**
 * Accepts a field whose trimmed text is not empty and not equal to any of the taken names.
 */
public class NameValidator implements FieldValidator {
  private final String[] takenNames;

  /**
   * @param takenNames the names already in use; null entries are ignored
   */
  public NameValidator(String[] takenNames) {
    this.takenNames = (takenNames == null) ? new String[0] : takenNames.clone();
  }

  /**
   * @param field the field
   * @return true if the name is not empty and not taken
   */
  public boolean validate(JTextComponent field) {
    String name = field.getText().trim();
    if (name.isEmpty()) return false;
    for (String taken : takenNames) {
      if (taken != null && taken.trim().equals(name)) return false;
    }
    return true;
  }
}
