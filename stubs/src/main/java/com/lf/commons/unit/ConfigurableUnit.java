// Stand-in for the maker's commons library, which is not available: a component whose state is kept in the settings.
package com.lf.commons.unit;

import com.lf.commons.config.Configuration;

/**
 * A component whose state is kept in the application settings under a key. The application
 * context restores it with configureUnit, saves it with storeUnit and tells it when it is
 * registered and unregistered.
 */
public interface ConfigurableUnit {

  /**
   * Restores the state from the configuration.
   * @param key the unit key (prefix of the unit's entries)
   * @param config the configuration
   */
  void configureUnit(String key, Configuration config);

  /**
   * Saves the state into the configuration.
   * @param key the unit key (prefix of the unit's entries)
   * @param config the configuration
   */
  void storeUnit(String key, Configuration config);

  /**
   * Called when the unit has been registered.
   * @param context the application context
   * @param key the unit key
   */
  void unitRegistered(ApplicationContext context, String key);

  /**
   * Called when the unit has been unregistered.
   * @param context the application context
   * @param key the unit key
   */
  void unitUnregistered(ApplicationContext context, String key);
}
