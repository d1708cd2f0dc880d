// Stand-in for the maker's commons library, which is not available: the OpenPGP menu and the actions of the key dialogs.
package com.lf.commons.dialog;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.pgp.DigestOptions;

/**
 * The OpenPGP menu (new, import, export, manage) and its actions on the application's key
 * store, the user's store that the application opened on its key ring file. Making keys first
 * asks the application to allow unlimited-strength cryptography when the runtime limits it.
 */
public class PGPKeyDialogController {

  private final Configuration pgpConfiguration;
  private final JMenuItem menuItemNew = new JMenuItem();
  private final JMenuItem menuItemImport = new JMenuItem();
  private final JMenuItem menuItemExport = new JMenuItem();
  private final JMenuItem menuItemManage = new JMenuItem();
  private DockingManager dockingManager;
  private Runnable jcePolicySetter;

  /**
   * Creates the controller.
   * @param pgpConfiguration the OpenPGP settings ("keyringPath": the key ring file)
   */
  @Localized({
    @MessageEntry(key = "NEW", text = "New Key Pair..."),
    @MessageEntry(key = "IMPORT", text = "Import Keys..."),
    @MessageEntry(key = "EXPORT", text = "Export Keys..."),
    @MessageEntry(key = "MANAGE", text = "Manage Keys..."),
    @MessageEntry(key = "NEW_TITLE", text = "New OpenPGP Key Pair"),
    @MessageEntry(key = "NEW_BORDER", text = "Owner of the key"),
    @MessageEntry(key = "USER_ID", text = "User ID (Name <e-mail>):"),
    @MessageEntry(key = "PASSPHRASE", text = "Passphrase:"),
    @MessageEntry(key = "REPEAT", text = "Repeat passphrase:"),
    @MessageEntry(key = "KEEP", text = "Remember the passphrase"),
    @MessageEntry(key = "MISMATCH", text = "The passphrases differ, or a field is empty."),
    @MessageEntry(key = "KEY_FILES", text = "OpenPGP keys (*.asc, *.gpg, *.pgp)"),
    @MessageEntry(key = "NO_STORE", text = "The OpenPGP key store is not available."),
    @MessageEntry(key = "FAILED", text = "<html>The key operation failed:<br>%error%</html>")
  })
  public PGPKeyDialogController(Configuration pgpConfiguration) {
    this.pgpConfiguration = pgpConfiguration;
    menuItemNew.setText(text("NEW"));
    menuItemNew.addActionListener(e -> generateKeys());
    menuItemImport.setText(text("IMPORT"));
    menuItemImport.addActionListener(e -> importKeys());
    menuItemExport.setText(text("EXPORT"));
    menuItemExport.addActionListener(e -> exportKeys());
    menuItemManage.setText(text("MANAGE"));
    // The manage item carries the key icon, so the main window derives a tool bar button from it.
    menuItemManage.setIcon(new ImageIcon(PGPKeyDialogController.class.getResource("/com/lf/commons/resource/key1_16.png")));
    menuItemManage.addActionListener(e -> editKeys());
  }

  private static String text(String key) {
    return CoreSupport.getMessage(PGPKeyDialogController.class, key);
  }

  /** @param manager the docking manager, the parent of the dialogs */
  public void setDockingManager(DockingManager manager) {
    dockingManager = manager;
  }

  /** @param setter asks the application to allow unlimited-strength cryptography */
  public void setJCEPolicySetter(Runnable setter) {
    jcePolicySetter = setter;
  }

  /** @param menu the menu that gets the OpenPGP items */
  public void populateMenu(JMenu menu) {
    menu.add(menuItemNew);
    menu.add(menuItemImport);
    menu.add(menuItemExport);
    menu.addSeparator();
    menu.add(menuItemManage);
  }

  /** @return the "new key pair" item */
  public JMenuItem getMenuItemPGPNew() {
    return menuItemNew;
  }

  /** @return the "import keys" item */
  public JMenuItem getMenuItemPGPImport() {
    return menuItemImport;
  }

  /** @return the "export keys" item */
  public JMenuItem getMenuItemPGPExport() {
    return menuItemExport;
  }

  /** @return the "manage keys" item */
  public JMenuItem getMenuItemPGPManage() {
    return menuItemManage;
  }

  /** The application's key store, or null (reported) when it has none. */
  private DigestOptions store() {
    DigestOptions store = DigestOptions.getUserStore();
    if (store == null) {
      error(text("NO_STORE"));
    }
    return store;
  }

  private void error(String message) {
    ChoiceDialog dialog = ChoiceDialog.createErrorDialog(dockingManager);
    dialog.setMessageText(message);
    dialog.addButton(1);
    dialog.allowEscapeOnKeyStroke(27);
    dialog.execute();
    dialog.dispose();
  }

  private void failed(Exception e) {
    error(text("FAILED").replace("%error%", String.valueOf(e.getMessage())));
  }

  private FileFilter keyFilter() {
    return new FileNameExtensionFilter(text("KEY_FILES"), "asc", "gpg", "pgp");
  }

  /** Asks for user ID and passphrase and makes a new key pair in the store. */
  public void generateKeys() {
    DigestOptions store = store();
    if (store == null) {
      return;
    }
    if (!DigestOptions.isUnlimitedStrength() && jcePolicySetter != null) {
      // strong keys need the unlimited policy; the application asks and restarts for it
      jcePolicySetter.run();
      return;
    }
    JTextField user = new JTextField(30);
    JPasswordField pass = new JPasswordField();
    JPasswordField repeat = new JPasswordField();
    JCheckBox keep = new JCheckBox(text("KEEP"));
    JPanel form = new JPanel(new GridLayout(0, 2, 6, 4));
    form.add(new JLabel(text("USER_ID")));
    form.add(user);
    form.add(new JLabel(text("PASSPHRASE")));
    form.add(pass);
    form.add(new JLabel(text("REPEAT")));
    form.add(repeat);
    form.add(keep);
    CustomDialog dialog = CustomDialog.createDialog(dockingManager, text("NEW_TITLE"), text("NEW_BORDER"), null, form);
    dialog.allowEscapeOnKeyStroke(27);
    while (dialog.execute() == 1) {
      char[] first = pass.getPassword();
      if (user.getText().trim().isEmpty() || first.length == 0 || !Arrays.equals(first, repeat.getPassword())) {
        error(text("MISMATCH"));
        continue;
      }
      try {
        store.generateKeyPair(user.getText().trim(), new String(first), keep.isSelected());
      } catch (Exception e) {
        failed(e);
      }
      break;
    }
    dialog.dispose();
  }

  /** Asks for key files and imports their keys into the store. */
  public void importKeys() {
    DigestOptions store = store();
    if (store == null) {
      return;
    }
    FileFilter filter = keyFilter();
    File[] files = FileSystemDialog.showDefaultDialog(dockingManager, text("IMPORT"), null, new FileFilter[] {filter},
        true, filter, 0, true, keyringFolder(), null, "FileDialogPGPImport", FileSystemDialog.SHOW_OPEN, null, null,
        null, null);
    if (files == null) {
      return;
    }
    for (File file : files) {
      try {
        store.importKeys(Files.readAllBytes(file.toPath()));
      } catch (Exception e) {
        failed(e);
      }
    }
  }

  /** Exports the public keys of the store into an armoured file. */
  public void exportKeys() {
    DigestOptions store = store();
    if (store != null) {
      String[] ids = Arrays.stream(store.getKeys(null)).map(PGPKeyDialog::keyId).toArray(String[]::new);
      export(dockingManager, ids);
    }
  }

  /** Exports the public keys of the given key texts into an armoured file the user chooses. */
  void export(Component parent, String[] keyIds) {
    DigestOptions store = store();
    if (store == null || keyIds.length == 0) {
      return;
    }
    FileFilter filter = keyFilter();
    File[] files = FileSystemDialog.showDefaultDialog(parent, text("EXPORT"), null, new FileFilter[] {filter}, true,
        filter, 0, false, keyringFolder(), null, "FileDialogPGPExport", FileSystemDialog.SHOW_SAVE, null, null, null,
        null);
    if (files == null) {
      return;
    }
    try {
      Files.write(files[0].toPath(), store.export(keyIds, false, true, true));
    } catch (Exception e) {
      failed(e);
    }
  }

  /** Shows the key manager. */
  public void editKeys() {
    DigestOptions store = store();
    if (store != null) {
      PGPKeyDialog dialog = new PGPKeyDialog(dockingManager, store, this);
      dialog.execute();
      dialog.dispose();
    }
  }

  /** The folder of the key ring file, where key files are looked for first. */
  private File keyringFolder() {
    String path = pgpConfiguration.getObject("keyringPath", String.class, null);
    return path != null ? new File(path).getAbsoluteFile().getParentFile() : null;
  }
}
