// Stand-in for the maker's commons library, which is not available: the status report tab of the running threads.
package com.lf.commons.dialog.status;


import java.util.Properties;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** A status tab listing the live threads with their state and priority. */
public class ThreadTab extends ApplicationTab {

  private static final long serialVersionUID = 1L;

  /** Creates the tab and fills it with the current values. */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Threads")
  })
  public ThreadTab() {
    super(CoreSupport.getMessage(ThreadTab.class, "TITLE"));
    Properties properties = new Properties();
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      properties.setProperty(thread.getName() + " #" + thread.getId(), thread.getState() + ", priority "
          + thread.getPriority() + (thread.isDaemon() ? ", daemon" : ""));
    }
    setProperties(properties);
  }
}
