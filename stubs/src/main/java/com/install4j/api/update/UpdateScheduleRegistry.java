// Stand-in for install4j's update API, which is not available: keeps the chosen update schedule.
package com.install4j.api.update;

import java.util.prefs.Preferences;

/**
 * Stores the update schedule the user chose in the user preferences, so it survives a restart.
 * No updater is started and no server is asked.
 */
public final class UpdateScheduleRegistry {

  private static final String KEY = "updateSchedule";

  private UpdateScheduleRegistry() {
  }

  private static Preferences node() {
    return Preferences.userNodeForPackage(UpdateScheduleRegistry.class);
  }

  /**
   * Stores the schedule.
   *
   * @param schedule the schedule; null removes it
   */
  public static void setUpdateSchedule(UpdateSchedule schedule) {
    // A preference back end that cannot be written (read-only home) must not break the menu
    try {
      if (schedule == null) node().remove(KEY);
      else node().put(KEY, schedule.name());
    } catch (RuntimeException e) {
      // nothing stored; the next getUpdateSchedule answers from what the back end holds
    }
  }

  /**
   * Returns the stored schedule.
   *
   * @return the schedule, or null when none has been stored
   */
  public static UpdateSchedule getUpdateSchedule() {
    try {
      String name = node().get(KEY, null);
      return name == null ? null : UpdateSchedule.valueOf(name);
    } catch (RuntimeException e) {
      // unknown name or no preference back end: treated as not set
      return null;
    }
  }
}
