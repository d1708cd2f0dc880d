// Stand-in for the maker's commons library, which is not available: helpers behind the debug menu.
package com.lf.commons.util;

import java.awt.Component;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.vfslib.net.VFSFileSystemManager;

/**
 * Helpers behind the debug menu.
 */
public final class DebugTools {

  @Localized(entries = {
      @MessageEntry(key = "DISCOUNT_TITLE", text = "Discount Calculator"),
      @MessageEntry(key = "DISCOUNT_PRICE", text = "Price:"),
      @MessageEntry(key = "DISCOUNT_PERCENT", text = "Discount (%):"),
      @MessageEntry(key = "DISCOUNT_RESULT", text = "Discounted price:"),
      @MessageEntry(key = "DISCOUNT_INVALID", text = "<invalid input>")
  })
  private DebugTools() {
  }

  /**
   * Shows a modal calculator of a price less a discount in percent; the result follows the input.
   *
   * @param parent the parent component
   */
  public static void showDiscountCalculator(Component parent) {
    JTextField price = new JTextField(10);
    JTextField percent = new JTextField(5);
    JLabel result = new JLabel(text("DISCOUNT_INVALID"));
    NumberFormat format = NumberFormat.getNumberInstance();
    format.setMinimumFractionDigits(2);
    format.setMaximumFractionDigits(2);
    DocumentListener update = new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        try {
          double p = format.parse(price.getText().trim()).doubleValue();
          double d = format.parse(percent.getText().trim()).doubleValue();
          result.setText(format.format(p * (100.0 - d) / 100.0));
        } catch (ParseException ex) {
          result.setText(text("DISCOUNT_INVALID"));
        }
      }
    };
    price.getDocument().addDocumentListener(update);
    percent.getDocument().addDocumentListener(update);
    JPanel panel = new JPanel(new GridLayout(3, 2, 8, 4));
    panel.add(new JLabel(text("DISCOUNT_PRICE")));
    panel.add(price);
    panel.add(new JLabel(text("DISCOUNT_PERCENT")));
    panel.add(percent);
    panel.add(new JLabel(text("DISCOUNT_RESULT")));
    panel.add(result);
    JOptionPane.showMessageDialog(parent, panel, text("DISCOUNT_TITLE"), JOptionPane.PLAIN_MESSAGE);
  }

  /**
   * Drops all cached remote files and closes the network file systems no longer in use, so the
   * next access connects again.
   *
   * @param manager the network file system manager
   */
  public static void resetConnections(VFSFileSystemManager manager) {
    manager.getFilesCache().close();
    manager.freeUnusedResources();
  }

  private static String text(String key) {
    return CoreSupport.getMessage(DebugTools.class, key);
  }
}
