// Stand-in for the maker's commons library, which is not available: name-field behaviour (edit popup, no illegal characters).
package com.lf.commons.gui;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import com.lf.commons.swing.TextFieldHelper;

/**
 * Makes a text field a name field: it gets the cut/copy/paste popup of {@link TextFieldHelper}
 * and refuses characters that are not allowed in file and template names.
 */
public class NameFieldHelper {
  private static final String ILLEGAL = "\\/:*?\"<>|";

  /**
   * @param field the name field
   */
  public NameFieldHelper(JTextField field) {
    // A field keeps the helper it got first; a second one would add a second popup.
    if (field.getClientProperty(NameFieldHelper.class) != null) return;
    field.putClientProperty(NameFieldHelper.class, this);
    new TextFieldHelper(field);
    if (field.getDocument() instanceof AbstractDocument) {
      ((AbstractDocument) field.getDocument()).setDocumentFilter(new DocumentFilter() {
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
          super.insertString(fb, offset, clean(text), attr);
        }
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
          super.replace(fb, offset, length, clean(text), attrs);
        }
      });
    }
  }

  private static String clean(String text) {
    if (text == null) return null;
    StringBuilder sb = new StringBuilder(text.length());
    for (char c : text.toCharArray()) {
      if (ILLEGAL.indexOf(c) < 0 && !Character.isISOControl(c)) sb.append(c);
    }
    return sb.toString();
  }
}
