// Stand-in for the maker's commons library, which is not available: the editor kit of the text editor tab.
package com.lf.commons.editor.text;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.WrappedPlainView;

/**
 * Editor kit for plain text and XML documents in the editor tab: the Swing default kit with its
 * cut, copy, paste and caret actions, whose views wrap long lines at word boundaries on demand.
 */
public class TextEditorKit extends DefaultEditorKit implements ViewFactory {
  private boolean lineWrap;

  /**
   * Creates the kit; lines are not wrapped.
   */
  public TextEditorKit() {
  }

  /** @param lineWrap whether views made from now on wrap long lines */
  public void setLineWrap(boolean lineWrap) {
    this.lineWrap = lineWrap;
  }

  /** @return whether long lines are wrapped */
  public boolean isLineWrap() {
    return lineWrap;
  }

  @Override
  public ViewFactory getViewFactory() {
    return this;
  }

  @Override
  public View create(Element elem) {
    return lineWrap ? new WrappedPlainView(elem, true) : new PlainView(elem);
  }
}
