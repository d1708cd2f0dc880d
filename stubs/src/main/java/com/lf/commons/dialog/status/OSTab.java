// Stand-in for the maker's commons library, which is not available: the status report tab of the operating system.
package com.lf.commons.dialog.status;

import com.lf.commons.runtime.SystemInfo;
import java.util.Properties;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** A status tab showing the operating system values. */
public class OSTab extends ApplicationTab {

  private static final long serialVersionUID = 1L;

  /** Creates the tab and fills it with the current values. */
  @Localized({
    @MessageEntry(key = "TITLE", text = "OS")
  })
  public OSTab() {
    super(CoreSupport.getMessage(OSTab.class, "TITLE"));
    Properties properties = new Properties();
    properties.putAll(new SystemInfo().getProperties());
    properties.setProperty("processors", String.valueOf(Runtime.getRuntime().availableProcessors()));
    setProperties(properties);
  }
}
