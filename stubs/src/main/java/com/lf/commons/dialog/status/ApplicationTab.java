// Stand-in for the maker's commons library, which is not available: the status report tab of the application properties (and the base of the other property tabs).
package com.lf.commons.dialog.status;

import java.awt.BorderLayout;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.util.ProductInfo;

/** A tab of the status dialog showing name/value pairs, sorted by name. */
public class ApplicationTab extends JPanel {

  private static final long serialVersionUID = 1L;

  private final DefaultTableModel model;

  /** Creates the tab of the application properties. */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Application"),
    @MessageEntry(key = "COLUMN_NAME", text = "Name"),
    @MessageEntry(key = "COLUMN_VALUE", text = "Value"),
    @MessageEntry(key = "PROP_PRODUCT", text = "Product"),
    @MessageEntry(key = "PROP_VERSION", text = "Version"),
    @MessageEntry(key = "PROP_EDITION", text = "Edition"),
    @MessageEntry(key = "PROP_JAVA", text = "Java version")
  })
  public ApplicationTab() {
    this(CoreSupport.getMessage(ApplicationTab.class, "TITLE"));
  }

  /**
   * Creates a property tab.
   * @param title the tab title (its component name)
   */
  protected ApplicationTab(String title) {
    super(new BorderLayout());
    setName(title);
    model = new DefaultTableModel(new Object[] {CoreSupport.getMessage(ApplicationTab.class, "COLUMN_NAME"),
        CoreSupport.getMessage(ApplicationTab.class, "COLUMN_VALUE")}, 0) {
      private static final long serialVersionUID = 1L;

      @Override
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
  }

  /** @param properties the pairs shown, replacing the earlier ones */
  public void setProperties(Properties properties) {
    model.setRowCount(0);
    for (String name : new TreeSet<>(properties.stringPropertyNames())) {
      model.addRow(new Object[] {name, properties.getProperty(name)});
    }
  }

  /**
   * The basic properties of the running product.
   * @param info the product, may be null (then only the Java version)
   * @return the properties
   */
  public static Properties getDefaultProperties(ProductInfo info) {
    Properties properties = new Properties();
    if (info != null) {
      properties.setProperty(CoreSupport.getMessage(ApplicationTab.class, "PROP_PRODUCT"), String.valueOf(info.getProductName()));
      properties.setProperty(CoreSupport.getMessage(ApplicationTab.class, "PROP_VERSION"), String.valueOf(info.getVersion()));
      properties.setProperty(CoreSupport.getMessage(ApplicationTab.class, "PROP_EDITION"), String.valueOf(info.getEditionName()));
    }
    properties.setProperty(CoreSupport.getMessage(ApplicationTab.class, "PROP_JAVA"), System.getProperty("java.version"));
    return properties;
  }
}
