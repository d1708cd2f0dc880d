// Stand-in for the maker's commons library, which is not available: the application-side lookup of named settings.
package com.lf.commons.unit;

/**
 * Lets the framework read and write application values by name.
 */
public interface SettingsProvider {

  /**
   * Returns a named application value.
   * @param key the name
   * @param defaultValue the value used when there is none
   * @return the value
   */
  Object getSetting(String key, Object defaultValue);

  /**
   * Stores a named application value.
   * @param key the name
   * @param value the value
   */
  void putSetting(String key, Object value);
}
