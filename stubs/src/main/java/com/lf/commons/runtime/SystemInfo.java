// Stand-in for the maker's commons library, which is not available: a snapshot of the operating system for status reports.
package com.lf.commons.runtime;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

/**
 * The operating system's data at the time of creation: name, version, architecture, user,
 * locale, time zone and default encoding.
 */
public class SystemInfo {
  private final Properties properties = new Properties();

  /**
   * Takes the snapshot.
   */
  public SystemInfo() {
    for (String key : new String[] {"os.name", "os.version", "os.arch", "user.name", "user.home", "user.dir",
        "file.separator", "line.separator"}) {
      properties.setProperty(key, System.getProperty(key, ""));
    }
    properties.setProperty("locale", Locale.getDefault().toString());
    properties.setProperty("timezone", TimeZone.getDefault().getID());
    properties.setProperty("encoding", Charset.defaultCharset().name());
  }

  /**
   * Returns the data.
   * @return name to value
   */
  public Properties getProperties() {
    return properties;
  }
}
