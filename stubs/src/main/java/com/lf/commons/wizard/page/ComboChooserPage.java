// Stand-in for the maker's commons library, which is not available: a wizard page choosing local files or URLs of a network connection.
package com.lf.commons.wizard.page;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.gui.status.MessageType;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.swing.StatusBar;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.commons.vfs2.FileObject;

/**
 * A chooser page with a combo to pick the local file system or one of the network connections.
 * For the local file system it shows the file chooser; for a connection a list of URLs, which are
 * resolved with that connection's settings. The result is the chosen File or FileObject entries.
 */
public class ComboChooserPage extends FileSystemPage {
  private static final String LOCAL_CARD = "local";
  private static final String REMOTE_CARD = "remote";
  private final JComboBox<Object> combo = new JComboBox<>();
  private final JPanel cards = new JPanel(new CardLayout());
  private final JTextField urlField = new JTextField();
  private final DefaultListModel<String> urls = new DefaultListModel<>();
  private final JList<String> urlList = new JList<>(urls);
  private DockingManager dockingManager = null;

  /**
   * Creates the page showing the local file system.
   */
  @Localized({
    @MessageEntry(key = "LOCAL", text = "Local File System"),
    @MessageEntry(key = "ADD", text = "Add"),
    @MessageEntry(key = "REMOVE", text = "Remove"),
    @MessageEntry(key = "NOT_RESOLVED", text = "Cannot resolve: %url%")
  })
  public ComboChooserPage() {
    remove(chooser);
    combo.addItem(text("LOCAL"));
    combo.addActionListener(e -> {
      ((CardLayout) cards.getLayout()).show(cards, isLocal() ? LOCAL_CARD : REMOTE_CARD);
      updateButtons();
    });
    JButton add = new JButton(text("ADD"));
    add.addActionListener(e -> {
      String url = urlField.getText().trim();
      if (!url.isEmpty() && !urls.contains(url)) urls.addElement(url);
      urlField.setText("");
      updateButtons();
    });
    urlField.addActionListener(e -> add.doClick());
    JButton remove = new JButton(text("REMOVE"));
    remove.addActionListener(e -> {
      for (String url : urlList.getSelectedValuesList()) urls.removeElement(url);
      updateButtons();
    });
    JPanel input = new JPanel(new BorderLayout(4, 0));
    input.add(urlField, BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
    buttons.add(add);
    buttons.add(remove);
    input.add(buttons, BorderLayout.EAST);
    JPanel remote = new JPanel(new BorderLayout(0, 4));
    remote.add(input, BorderLayout.NORTH);
    remote.add(new JScrollPane(urlList), BorderLayout.CENTER);
    cards.add(chooser, LOCAL_CARD);
    cards.add(remote, REMOTE_CARD);
    add(combo, BorderLayout.NORTH);
    add(cards, BorderLayout.CENTER);
  }

  private static String text(String key) {
    return CoreSupport.getMessage(ComboChooserPage.class, key);
  }

  /**
   * @param manager the docking manager, whose status bar is used when the page has none
   */
  public void setDockingManager(DockingManager manager) {
    dockingManager = manager;
  }

  /**
   * @param connections the network connections (VFSConnection) offered besides the local file system
   */
  public void setConnections(Vector connections) {
    Object selected = combo.getSelectedItem();
    while (combo.getItemCount() > 1) combo.removeItemAt(1);
    for (Object connection : connections) combo.addItem(connection);
    combo.setSelectedItem(selected);
  }

  /**
   * @param connection the connection to choose from
   */
  public void setSelectedConnection(VFSConnection connection) {
    combo.setSelectedItem(connection);
  }

  /**
   * Enables or disables the choice of a connection; the local file system stays usable.
   */
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    combo.setEnabled(enabled);
  }

  private boolean isLocal() {
    return combo.getSelectedIndex() <= 0;
  }

  /**
   * @return the chosen entries: java.io.File for the local file system, FileObject for a connection
   */
  @Override
  public Object[] getSelectedFiles() {
    if (isLocal()) return super.getSelectedFiles();
    VFSConnection connection = (VFSConnection) combo.getSelectedItem();
    Vector<FileObject> files = new Vector<>();
    for (int i = 0; i < urls.size(); i++) {
      try {
        files.addElement(VFSLibSettings.getManagerNetwork().resolveFile(urls.get(i), connection));
      } catch (Exception e) {
        report(text("NOT_RESOLVED").replace("%url%", urls.get(i)));
      }
    }
    return files.toArray();
  }

  @Override
  protected String selectionText(Object entry) {
    return (entry instanceof FileObject) ? ((FileObject) entry).getName().getURI() : super.selectionText(entry);
  }

  @Override
  protected void updateButtons() {
    // Remote URLs are only resolved when the result is taken, not on every change.
    if (!isLocal()) {
      if (dialog != null && showing) {
        dialog.setEnabledNext(!urls.isEmpty() && getNextPage() != null);
        dialog.setEnabledFinish(!urls.isEmpty() && getNextPage() == null);
      }
      return;
    }
    super.updateButtons();
  }

  @Override
  protected void report(String text) {
    StatusBar bar = (statusBar == null && dockingManager != null) ? dockingManager.getStatusBar() : statusBar;
    if (bar != null) bar.showMessage(text, MessageType.WARNING, 5000);
  }
}
