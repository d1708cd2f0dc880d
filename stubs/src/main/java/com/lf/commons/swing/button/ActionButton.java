// Stand-in for the maker's commons library, which is not available: a tool bar button with an optional popup of actions.
package com.lf.commons.swing.button;

import com.lf.vfslib.net.VFSURI;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

/**
 * A tool bar button. With menu items, pressing it opens a popup of them, and choosing one fires
 * the button's action listeners with the item's command. It can also drag its URI away as text
 * and take a dropped URI text, which becomes its URI and triggers it.
 */
public class ActionButton extends JButton {
  private final Vector<ActionMenuItem> items = new Vector<>();
  private boolean dragEnabled = false;
  private boolean dropEnabled = false;
  private VFSURI uri = null;

  /**
   * Creates a button without items.
   */
  public ActionButton() {
    setTransferHandler(new TransferHandler() {
      public int getSourceActions(JComponent c) {
        return (dragEnabled && uri != null) ? COPY : NONE;
      }
      protected Transferable createTransferable(JComponent c) {
        return new StringSelection(String.valueOf(uri));
      }
      public boolean canImport(TransferSupport support) {
        return dropEnabled && support.isDataFlavorSupported(DataFlavor.stringFlavor);
      }
      public boolean importData(TransferSupport support) {
        if (!canImport(support)) return false;
        try {
          uri = new VFSURI((String) support.getTransferable().getTransferData(DataFlavor.stringFlavor));
        } catch (Exception e) {
          return false;
        }
        doClick();
        return true;
      }
    });
  }

  /**
   * @param item an entry of the button's popup
   */
  public void addMenuItem(ActionMenuItem item) {
    items.addElement(item);
  }

  /**
   * @param enabled true to let the URI be dragged away
   */
  public void setDragEnabled(boolean enabled) {
    dragEnabled = enabled;
  }

  /**
   * @param enabled true to accept a dropped URI
   */
  public void setDropEnabled(boolean enabled) {
    dropEnabled = enabled;
  }

  /**
   * @param uri the URI the button stands for (dragged away as text)
   */
  public void setURI(VFSURI uri) {
    this.uri = uri;
  }

  @Override
  protected void fireActionPerformed(ActionEvent event) {
    if (items.isEmpty()) {
      super.fireActionPerformed(event);
      return;
    }
    // With items the press opens the popup; the chosen item fires with its own command.
    JPopupMenu popup = new JPopupMenu();
    for (ActionMenuItem item : items) {
      item.setEnabled(item.isAvailable(this));
      for (java.awt.event.ActionListener l : item.getActionListeners()) item.removeActionListener(l);
      item.addActionListener(e -> super.fireActionPerformed(
        new ActionEvent(this, ActionEvent.ACTION_PERFORMED, item.getActionCommand(), e.getWhen(), e.getModifiers())));
      popup.add(item);
    }
    popup.show(this, 0, getHeight());
  }
}
