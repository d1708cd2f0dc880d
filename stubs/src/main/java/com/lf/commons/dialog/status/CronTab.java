// Stand-in for the maker's commons library, which is not available: the status report tab of the scheduled jobs.
package com.lf.commons.dialog.status;

import java.util.Map;
import java.util.Properties;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** A status tab listing the scheduled jobs of the application's scheduler. */
public class CronTab extends ApplicationTab {

  private static final long serialVersionUID = 1L;

  /** Creates the tab; it is filled by {@link #setManager(Object)}. */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Scheduler"),
    @MessageEntry(key = "NONE", text = "(no scheduler)")
  })
  public CronTab() {
    super(CoreSupport.getMessage(CronTab.class, "TITLE"));
  }

  /**
   * Shows the jobs of a scheduler: the entries of a map (job to schedule), the items of a
   * collection, or the scheduler's own description.
   * @param cronManager the scheduler, may be null
   */
  public void setManager(Object cronManager) {
    Properties properties = new Properties();
    if (cronManager instanceof Map) {
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) cronManager).entrySet()) {
        properties.setProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
      }
    } else if (cronManager instanceof Iterable) {
      int index = 1;
      for (Object job : (Iterable<?>) cronManager) {
        properties.setProperty(String.format("%03d", index++), String.valueOf(job));
      }
    } else {
      properties.setProperty(CoreSupport.getMessage(CronTab.class, "TITLE"),
          cronManager != null ? cronManager.toString() : CoreSupport.getMessage(CronTab.class, "NONE"));
    }
    setProperties(properties);
  }
}
