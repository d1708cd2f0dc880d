// Stand-in for the maker's commons library, which is not available: the about / status report dialog.
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.nio.charset.Charset;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.SupportItem;
import com.lf.commons.runtime.RuntimeInfo;
import com.lf.commons.runtime.SystemInfo;

/**
 * Modal dialog with one tab per status page (about, application, encodings, look and feel,
 * system, Java, threads, ...). The static {@link #getCompleteStatusInfo} gives the same data as
 * support report items without a window.
 */
public class StatusDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  private final JTabbedPane tabs = new JTabbedPane();

  /**
   * Creates the dialog without tabs.
   * @param owner the owner frame
   */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Status"),
    @MessageEntry(key = "BUTTON_CLOSE", text = "Close"),
    @MessageEntry(key = "ITEM_ABOUT", text = "About"),
    @MessageEntry(key = "ITEM_APPLICATION", text = "Application"),
    @MessageEntry(key = "ITEM_SYSTEM", text = "Operating System"),
    @MessageEntry(key = "ITEM_RUNTIME", text = "Java Runtime"),
    @MessageEntry(key = "ITEM_PROPERTIES", text = "Java Properties"),
    @MessageEntry(key = "ITEM_ARGUMENTS", text = "Arguments")
  })
  public StatusDialog(Frame owner) {
    super(owner, CoreSupport.getMessage(StatusDialog.class, "TITLE"), true);
    JButton close = new JButton(CoreSupport.getMessage(StatusDialog.class, "BUTTON_CLOSE"));
    close.addActionListener(e -> setVisible(false));
    JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    south.add(close);
    getContentPane().add(tabs, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
  }

  /** @param tab a status page; its component name is the tab title */
  public void addTab(Component tab) {
    tabs.addTab(tab.getName() != null ? tab.getName() : tab.getClass().getSimpleName(), tab);
  }

  /** @param tabClassName the class name of the page to show first */
  public void setSelectedTab(String tabClassName) {
    for (int i = 0; i < tabs.getTabCount(); i++) {
      if (tabs.getComponentAt(i).getClass().getName().equals(tabClassName)) {
        tabs.setSelectedIndex(i);
      }
    }
  }

  /** @param keyCode the key (and the close box) that closes the dialog */
  public void allowEscapeOnKeyStroke(int keyCode) {
    DialogUtils.cancelOnKey(this, keyCode, e -> setVisible(false));
  }

  /** Shows the dialog and waits until it is closed; callable from any thread. */
  public void execute() {
    DialogUtils.showAndWait(this);
  }

  private static String format(Properties properties) {
    StringBuilder text = new StringBuilder();
    for (String name : new TreeSet<>(properties.stringPropertyNames())) {
      text.append(name).append(" = ").append(properties.getProperty(name)).append('\n');
    }
    return text.toString();
  }

  private static SupportItem item(String key, String text) {
    return new SupportItem("STATUS", CoreSupport.getMessage(StatusDialog.class, key), text);
  }

  /**
   * The status data as support report items, without showing anything.
   * @param appProperties the application properties
   * @param sysInfo the operating system values
   * @param runInfo the Java runtime values
   * @param p4 unused (always null)
   * @param usage the command-line usage
   * @param args the arguments the program was started with
   * @param title the product title
   * @param build the build line
   * @param checkIcon the product icon (not part of the text items)
   * @param splashIcon the splash image (not part of the text items)
   * @param infoText the about information text
   * @param p12 unused (always false)
   * @return the items
   */
  public static SupportItem[] getCompleteStatusInfo(Properties appProperties, SystemInfo sysInfo,
      RuntimeInfo runInfo, Object p4, String usage, String[] args, String title, String build,
      ImageIcon checkIcon, ImageIcon splashIcon, String infoText, boolean p12) {
    Vector<SupportItem> items = new Vector<>();
    items.add(item("ITEM_ABOUT", title + "\n" + build + "\n" + infoText));
    if (appProperties != null) {
      items.add(item("ITEM_APPLICATION", format(appProperties)));
    }
    if (sysInfo != null) {
      items.add(item("ITEM_SYSTEM", format(sysInfo.getProperties()) + "charset = " + Charset.defaultCharset()));
    }
    if (runInfo != null) {
      items.add(item("ITEM_RUNTIME", format(runInfo.getProperties())));
    }
    items.add(item("ITEM_PROPERTIES", format(System.getProperties())));
    items.add(item("ITEM_ARGUMENTS", (args != null ? String.join(" ", args) : "") + "\n\n" + usage));
    return items.toArray(new SupportItem[0]);
  }
}
