// Stand-in for the maker's commons library, which is not available: the status report tab of the Java system properties.
package com.lf.commons.dialog.status;


import java.util.Properties;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** A status tab showing the Java system properties. */
public class JavaTab extends ApplicationTab {

  private static final long serialVersionUID = 1L;

  /** Creates the tab and fills it with the current values. */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Java")
  })
  public JavaTab() {
    super(CoreSupport.getMessage(JavaTab.class, "TITLE"));
    Properties properties = new Properties();
    for (String name : System.getProperties().stringPropertyNames()) {
      properties.setProperty(name, System.getProperty(name, ""));
    }
    setProperties(properties);
  }
}
