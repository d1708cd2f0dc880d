// Stand-in for the maker's commons library, which is not available: the OpenPGP key manager dialog.
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.pgp.DigestOptions;

/**
 * Modal list of the keys of the OpenPGP key store (key ID, user IDs, secret key present) with
 * buttons that make, import and export keys through the key dialog controller.
 */
public class PGPKeyDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  private final DefaultTableModel model;
  private final JTable table;
  private final DigestOptions store;

  /**
   * Creates the dialog over a key store.
   * @param parent the parent component, may be null
   * @param store the key store
   * @param controller the controller whose actions the buttons run
   */
  @Localized({
    @MessageEntry(key = "TITLE", text = "OpenPGP Keys"),
    @MessageEntry(key = "KEYRING_SUFFIX", text = "OpenPGP key rings"),
    @MessageEntry(key = "COLUMN_ID", text = "Key ID"),
    @MessageEntry(key = "COLUMN_USER", text = "User IDs"),
    @MessageEntry(key = "COLUMN_SECRET", text = "Secret key"),
    @MessageEntry(key = "NEW", text = "New..."),
    @MessageEntry(key = "IMPORT", text = "Import..."),
    @MessageEntry(key = "EXPORT", text = "Export..."),
    @MessageEntry(key = "CLOSE", text = "Close")
  })
  PGPKeyDialog(Component parent, DigestOptions store, PGPKeyDialogController controller) {
    super(DialogUtils.owner(parent), text("TITLE"), ModalityType.APPLICATION_MODAL);
    this.store = store;
    model = new DefaultTableModel(new Object[] {text("COLUMN_ID"), text("COLUMN_USER"), text("COLUMN_SECRET")}, 0) {
      private static final long serialVersionUID = 1L;

      @Override
      public boolean isCellEditable(int row, int column) {
        return false;
      }

      @Override
      public Class<?> getColumnClass(int column) {
        return column == 2 ? Boolean.class : String.class;
      }
    };
    table = new JTable(model);
    JButton add = new JButton(text("NEW"));
    add.setEnabled(DigestOptions.isKeyCreationAllowed());
    add.addActionListener(e -> {
      controller.generateKeys();
      refresh();
    });
    JButton load = new JButton(text("IMPORT"));
    load.addActionListener(e -> {
      controller.importKeys();
      refresh();
    });
    JButton save = new JButton(text("EXPORT"));
    save.addActionListener(e -> controller.export(this, getSelectedKeyIds()));
    JButton close = new JButton(text("CLOSE"));
    close.addActionListener(e -> setVisible(false));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(add);
    buttons.add(load);
    buttons.add(save);
    buttons.add(close);
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    DialogUtils.cancelOnKey(this, 27, e -> setVisible(false));
    setSize(600, 360);
    setLocation(DialogUtils.centerForWindow(getOwner(), 600, 360));
  }

  static String text(String key) {
    return CoreSupport.getMessage(PGPKeyDialog.class, key);
  }

  /** The key text of a key: "0x" and 16 hex digits. */
  static String keyId(KeyPairInformation key) {
    return String.format("0x%016X", key.getKeyID());
  }

  /** Lists the keys of the store again. */
  private void refresh() {
    model.setRowCount(0);
    for (KeyPairInformation key : store.getKeys(null)) {
      model.addRow(new Object[] {keyId(key), String.join(", ", key.getUserIDs()), key.getRawPrivateKeyRing() != null});
    }
  }

  /** @return the key texts of the selected rows, all keys when none is selected */
  private String[] getSelectedKeyIds() {
    Vector<String> ids = new Vector<>();
    int[] rows = table.getSelectedRows();
    for (int row = 0; row < model.getRowCount(); row++) {
      if (rows.length == 0 || table.isRowSelected(row)) {
        ids.add((String) model.getValueAt(row, 0));
      }
    }
    return ids.toArray(new String[0]);
  }

  /** Shows the keys and waits until the dialog is closed; callable from any thread. */
  void execute() {
    refresh();
    DialogUtils.showAndWait(this);
  }
}
