// Stand-in for install4j's update API, which is not available: how often the program looks for updates.
package com.install4j.api.update;

/**
 * The schedule of the automatic update check. The program is not installed by an installer, so
 * the schedule is only kept; nothing is checked against a server.
 */
public enum UpdateSchedule {
  /** Check at every start. */
  ON_EVERY_START,
  /** Check once a day. */
  DAILY,
  /** Check once a week. */
  WEEKLY,
  /** Check once a month. */
  MONTHLY,
  /** Never check. */
  NEVER
}
