// Stand-in for the maker's commons library, which is not available: a cut/copy/paste popup for a text field.
package com.lf.commons.swing;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * Gives a text field a popup menu with Cut, Copy, Paste, Delete and Select All.
 */
public class TextFieldHelper {
  /**
   * @param field the text field
   */
  @Localized({
    @MessageEntry(key = "CUT", text = "Cut"),
    @MessageEntry(key = "COPY", text = "Copy"),
    @MessageEntry(key = "PASTE", text = "Paste"),
    @MessageEntry(key = "DELETE", text = "Delete"),
    @MessageEntry(key = "SELECT_ALL", text = "Select All")
  })
  public TextFieldHelper(JTextField field) {
    JPopupMenu popup = new JPopupMenu();
    JMenuItem cut = item(popup, "CUT", e -> field.cut());
    JMenuItem copy = item(popup, "COPY", e -> field.copy());
    JMenuItem paste = item(popup, "PASTE", e -> field.paste());
    JMenuItem delete = item(popup, "DELETE", e -> field.replaceSelection(""));
    popup.addSeparator();
    item(popup, "SELECT_ALL", e -> field.selectAll());
    field.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) { maybeShow(e); }
      public void mouseReleased(MouseEvent e) { maybeShow(e); }
      private void maybeShow(MouseEvent e) {
        if (!e.isPopupTrigger() || !field.isEnabled()) return;
        boolean selection = field.getSelectionStart() != field.getSelectionEnd();
        cut.setEnabled(selection && field.isEditable());
        copy.setEnabled(selection);
        paste.setEnabled(field.isEditable());
        delete.setEnabled(selection && field.isEditable());
        field.requestFocusInWindow();
        popup.show(field, e.getX(), e.getY());
      }
    });
  }

  private static JMenuItem item(JPopupMenu popup, String key, java.awt.event.ActionListener action) {
    JMenuItem item = new JMenuItem(CoreSupport.getMessage(TextFieldHelper.class, key));
    item.addActionListener(action);
    popup.add(item);
    return item;
  }
}
