// Stand-in for the maker's commons library, which is not available: the application's settings container and unit registry.
package com.lf.commons.unit;

import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.installer.Installer;
import com.lf.commons.settings.ConfigArchive;
import com.lf.commons.util.ProductInfo;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The application's settings container. It owns the settings configuration (a file in the data
 * directory), registers named configurable units, windows and dialogs whose state is restored from
 * and saved to the settings, named components, and groups of result tabs. It also lays out the
 * application directory (license/, download/) and imports and exports configuration archives.
 */
public class ApplicationContext {
  private static final Logger LOG = Logger.getLogger("com.lf.commons");

  /** The base (configuration) directory. */
  protected File baseDir;
  /** The directory of the data files; the same as the base directory. */
  protected File dataDir;
  /** The settings. */
  protected Configuration settings = new Configuration();

  private File settingsFile;
  private boolean firstStart = true;
  private Thread autoSaveHook;
  private final Hashtable<String, ConfigurableUnit> units = new Hashtable<>();
  private final Hashtable<String, Object> windows = new Hashtable<>();
  private final Hashtable<String, Object> components = new Hashtable<>();
  private final Hashtable<String, Vector<Object>> results = new Hashtable<>();

  /**
   * Creates a context without directories (bean use); it cannot save.
   */
  @Localized(entries = {
      @MessageEntry(key = "CONFIG_COMMENT", text = "Application settings, written by the application; do not edit while it runs"),
      @MessageEntry(key = "EXPORT_FAILED", text = "The configuration could not be exported to %target%: %error%"),
      @MessageEntry(key = "READ_FAILED", text = "The settings file %target% cannot be read, the defaults are used: %error%")
  })
  public ApplicationContext() {
  }

  /**
   * Creates the context of an application directory: the settings are the defaults
   * (applyConfiguration) with the values of the settings file over them.
   * @param homeDir the application (configuration) directory
   * @param name the settings file name within it
   */
  public ApplicationContext(File homeDir, String name) {
    baseDir = homeDir;
    dataDir = homeDir;
    // the standard folders of an application directory
    new File(baseDir, "license").mkdirs();
    new File(baseDir, "download").mkdirs();
    settingsFile = new File(dataDir, name);
    Configuration stored = new Configuration();
    if (settingsFile.exists()) {
      firstStart = false;
      try {
        stored.read(settingsFile);
      } catch (IOException e) {
        LOG.warning(text("READ_FAILED", settingsFile, e));
      }
    }
    // the defaults first, the stored values over them
    applyConfiguration();
    ConfigUtils.copyVariables(stored, settings);
  }

  /**
   * Clears the registries.
   */
  @Override
  protected void finalize() {
    units.clear();
    windows.clear();
    components.clear();
    results.clear();
  }

  /**
   * Registers a unit: it is configured from the settings and told of its registration.
   * @param key the unit key
   * @param unit the unit
   */
  public void setUnit(String key, ConfigurableUnit unit) {
    enterUnit(key, unit);
  }

  /**
   * Same as {@link #setUnit(String, ConfigurableUnit)}.
   * @param key the unit key
   * @param unit the unit
   */
  public void putUnit(String key, ConfigurableUnit unit) {
    enterUnit(key, unit);
  }

  /**
   * Registers a unit under its class's simple name.
   * @param unit the unit
   */
  public void putUnit(ConfigurableUnit unit) {
    enterUnit(unit.getClass().getSimpleName(), unit);
  }

  /**
   * Same as {@link #setUnit(String, ConfigurableUnit)}.
   * @param key the unit key
   * @param unit the unit
   */
  public void registerUnit(String key, ConfigurableUnit unit) {
    enterUnit(key, unit);
  }

  // the registration itself, apart from the public forms that subclasses may route elsewhere
  private void enterUnit(String key, ConfigurableUnit unit) {
    units.put(key, unit);
    unit.configureUnit(key, settings);
    unit.unitRegistered(this, key);
  }

  /**
   * Stores a unit's state and removes it.
   * @param unit the unit
   */
  public void unregisterUnit(ConfigurableUnit unit) {
    for (Map.Entry<String, ConfigurableUnit> entry : new Hashtable<>(units).entrySet()) {
      if (entry.getValue() == unit) {
        unit.storeUnit(entry.getKey(), settings);
        units.remove(entry.getKey());
        unit.unitUnregistered(this, entry.getKey());
      }
    }
  }

  /**
   * Removes a unit without storing its state.
   * @param key the unit key
   */
  public void deleteUnit(String key) {
    ConfigurableUnit unit = units.remove(key);
    if (unit != null) {
      unit.unitUnregistered(this, key);
    }
  }

  /**
   * Returns a registered unit.
   * @param key the unit key
   * @return the unit, or null
   */
  public ConfigurableUnit getUnit(String key) {
    return units.get(key);
  }

  /**
   * Tells whether a unit is registered.
   * @param key the unit key
   * @return true if registered
   */
  public boolean containsUnit(String key) {
    return units.containsKey(key);
  }

  /**
   * Configures a unit again from the settings (after removeConfiguration: its defaults).
   * @param key the unit key
   */
  public void resetUnit(String key) {
    ConfigurableUnit unit = units.get(key);
    if (unit != null) {
      unit.configureUnit(key, settings);
    }
  }

  /**
   * Removes the stored entries of a unit or window, including its sub-units ("key.sub").
   * @param key the key
   */
  public void removeConfiguration(String key) {
    settings.removeStartsWith(key + ":");
    settings.removeStartsWith(key + ".");
  }

  /**
   * Registers a window, frame, dialog or unit and restores its state from the settings.
   * @param key the key
   * @param window the window
   */
  public void registerWindow(String key, Object window) {
    windows.put(key, window);
    if (window instanceof ConfigurableUnit) {
      ((ConfigurableUnit) window).configureUnit(key, settings);
    } else if (window instanceof Component) {
      ConfigurableUnitUtils.configureComponent(key, settings, (Component) window, "window");
    }
  }

  /**
   * Same as {@link #registerWindow(String, Object)}.
   * @param key the key
   * @param window the window
   */
  public void addWindow(String key, Object window) {
    registerWindow(key, window);
  }

  /**
   * Returns a registered window.
   * @param key the key
   * @return the window, or null
   */
  public Object getWindow(String key) {
    return windows.get(key);
  }

  /**
   * Stores a registered window's state and removes it.
   * @param key the key
   */
  public void unregisterWindow(String key) {
    Object window = windows.remove(key);
    store(key, window);
  }

  /**
   * Same as {@link #unregisterWindow(String)}.
   * @param key the key
   */
  public void removeWindow(String key) {
    unregisterWindow(key);
  }

  /**
   * Registers a dialog and restores its size and position.
   * @param key the key
   * @param dialog the dialog
   */
  public void registerDialog(String key, Object dialog) {
    registerWindow(key, dialog);
  }

  /**
   * Same as {@link #registerDialog(String, Object)}.
   * @param key the key
   * @param dialog the dialog
   */
  public void putDialog(String key, Object dialog) {
    registerWindow(key, dialog);
  }

  /**
   * Same as {@link #registerDialog(String, Object)}.
   * @param key the key
   * @param dialog the dialog
   */
  public void setDialog(String key, Object dialog) {
    registerWindow(key, dialog);
  }

  /**
   * Same as {@link #registerDialog(String, Object)}: restores size and position before the dialog is shown.
   * @param key the key
   * @param dialog the dialog
   */
  public void restoreDialog(String key, Object dialog) {
    registerWindow(key, dialog);
  }

  /**
   * Stores a dialog's size and position and removes it.
   * @param key the key
   */
  public void unregisterDialog(String key) {
    unregisterWindow(key);
  }

  /**
   * Same as {@link #unregisterDialog(String)}.
   * @param key the key
   */
  public void removeDialog(String key) {
    unregisterWindow(key);
  }

  /**
   * Same as {@link #unregisterDialog(String)}: stores size and position after the dialog was shown.
   * @param key the key
   */
  public void storeDialog(String key) {
    unregisterWindow(key);
  }

  /**
   * Registers a named component; null removes it.
   * @param key the name
   * @param component the component
   */
  public void registerComponent(String key, Object component) {
    if (component == null) {
      components.remove(key);
    } else {
      components.put(key, component);
    }
  }

  /**
   * Same as {@link #registerComponent(String, Object)}.
   * @param key the name
   * @param ref the component
   */
  public void putReference(String key, Object ref) {
    registerComponent(key, ref);
  }

  /**
   * Same as {@link #registerComponent(String, Object)}.
   * @param key the name
   * @param ref the component
   */
  public void setReference(String key, Object ref) {
    registerComponent(key, ref);
  }

  /**
   * Removes a named component.
   * @param key the name
   */
  public void removeSetting(String key) {
    components.remove(key);
  }

  /**
   * Returns a named component.
   * @param key the name
   * @return the component, or null
   */
  public Object getComponent(String key) {
    return components.get(key);
  }

  /**
   * Starts an empty group of result tabs.
   * @param group the group
   */
  public void createResults(String group) {
    results.putIfAbsent(group, new Vector<>());
  }

  /**
   * Empties a group of result tabs.
   * @param group the group
   */
  public void clearResults(String group) {
    Vector<Object> tabs = results.get(group);
    if (tabs != null) {
      tabs.clear();
    }
  }

  /**
   * Adds a result tab to a group.
   * @param group the group
   * @param tab the tab
   */
  public void addResultsTab(String group, Object tab) {
    createResults(group);
    results.get(group).addElement(tab);
  }

  /**
   * Removes a result tab from its group.
   * @param tab the tab
   */
  public void removeResultsTab(Object tab) {
    for (Vector<Object> tabs : results.values()) {
      tabs.removeElement(tab);
    }
  }

  /**
   * Returns the result tabs of a group.
   * @param group the group
   * @return the tabs (empty if none)
   */
  public Vector<Object> getResults(String group) {
    Vector<Object> tabs = results.get(group);
    return tabs == null ? new Vector<>() : new Vector<>(tabs);
  }

  /**
   * Returns the settings.
   * @return the settings
   */
  public Configuration getSettings() {
    return settings;
  }

  /**
   * Same as {@link #getSettings()}.
   * @return the settings
   */
  public Configuration getPreferences() {
    return settings;
  }

  /**
   * Returns the configuration; here the settings.
   * @return the configuration
   */
  public Configuration getConfiguration() {
    return settings;
  }

  /**
   * Loads the settings: the defaults (applyConfiguration), then the stored values over them, then
   * the registered units are configured.
   * @param reset true to drop the stored values and keep the defaults only
   */
  public void loadSettings(boolean reset) {
    Configuration stored = new Configuration();
    ConfigUtils.copyVariables(settings, stored);
    settings.clear();
    applyConfiguration();
    if (!reset) {
      ConfigUtils.copyVariables(stored, settings);
    }
    for (Map.Entry<String, ConfigurableUnit> entry : units.entrySet()) {
      entry.getValue().configureUnit(entry.getKey(), settings);
    }
  }

  /**
   * Saves the units' and windows' state and writes the settings file.
   * @return true if the file was written
   */
  public boolean saveConfiguration() {
    saveOverrideValues();
    if (settingsFile == null) {
      return false;
    }
    try {
      settings.setComment(CoreSupport.getMessage(ApplicationContext.class, "CONFIG_COMMENT"));
      settings.write(settingsFile);
      firstStart = false;
      return true;
    } catch (IOException e) {
      LOG.log(Level.WARNING, "Cannot write " + settingsFile, e);
      return false;
    }
  }

  /**
   * Stores the state of the registered units and windows into the settings.
   */
  protected void saveOverrideValues() {
    for (Map.Entry<String, ConfigurableUnit> entry : units.entrySet()) {
      entry.getValue().storeUnit(entry.getKey(), settings);
    }
    for (Map.Entry<String, Object> entry : windows.entrySet()) {
      store(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Copies the default configuration into the settings.
   */
  protected void applyConfiguration() {
    ConfigUtils.copyVariables(createDefaultConfiguration(), settings);
  }

  /**
   * Returns the default configuration; subclasses fill it.
   * @return the defaults
   */
  public Configuration createDefaultConfiguration() {
    return new Configuration();
  }

  /**
   * Sets whether the settings are saved when the program ends.
   * @param autoSave true to save at exit
   */
  public synchronized void setAutoSave(boolean autoSave) {
    if (autoSave && autoSaveHook == null) {
      autoSaveHook = new Thread(this::saveConfiguration, "settings auto-save");
      Runtime.getRuntime().addShutdownHook(autoSaveHook);
    } else if (!autoSave && autoSaveHook != null) {
      Runtime.getRuntime().removeShutdownHook(autoSaveHook);
      autoSaveHook = null;
    }
  }

  /**
   * Tells whether no settings file existed yet.
   * @return true on the first start
   */
  public boolean isFirstStart() {
    return firstStart;
  }

  /**
   * Tells whether update checks are enabled; updates come through the installer, so only an
   * installed program checks.
   * @return true if enabled
   */
  public boolean isUpdateCheckEnabled() {
    return Installer.isAvailable();
  }

  /**
   * Returns the application's own data directory (downloads and cached data).
   * @return the directory
   */
  public File getAppDir() {
    return baseDir == null ? null : new File(baseDir, "download");
  }

  /**
   * Same as {@link #getAppDir()}.
   * @return the directory
   */
  public File getApplicationDirectory() {
    return getAppDir();
  }

  /**
   * Returns the base (configuration) directory.
   * @return the directory
   */
  public File getBaseDirectory() {
    return baseDir;
  }

  /**
   * Returns the directory the settings are stored in.
   * @return the directory
   */
  public File getStorageDirectory() {
    return dataDir;
  }

  /**
   * Returns the directory of the log files: the configuration directory.
   * @return the directory
   */
  public File getLogDir() {
    return baseDir;
  }

  /**
   * Opens a configuration archive (zip) made by exportConfigArchive.
   * @param file the archive
   * @return the archive, or null if the file is no readable zip
   */
  public ConfigArchive openConfigArchive(File file) {
    try (ZipFile zip = new ZipFile(file)) {
      return new ConfigArchive(file, zip.getComment());
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Saves the settings and writes the configuration directory into a zip archive named (by its
   * comment) "product-version_build".
   * @param target the archive
   * @param excludeRegex files whose name matches are left out
   * @param info the product, for the archive name
   * @param saveFirst true to save the settings first
   * @return null on success, else the error text
   */
  public String exportConfigArchive(File target, String excludeRegex, ProductInfo info, boolean saveFirst) {
    if (saveFirst) {
      saveConfiguration();
    }
    Pattern exclude = excludeRegex == null ? null : Pattern.compile(excludeRegex);
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target))) {
      zip.setComment(info.getProductId() + "-" + info.getVersion() + "_" + info.getBuild());
      addToArchive(zip, baseDir, "", exclude, target.getAbsoluteFile());
      return null;
    } catch (IOException | RuntimeException e) {
      target.delete();
      return text("EXPORT_FAILED", target, e);
    }
  }

  private void addToArchive(ZipOutputStream zip, File dir, String path, Pattern exclude, File target) throws IOException {
    File[] files = dir.listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      if (file.getAbsoluteFile().equals(target) || (exclude != null && exclude.matcher(file.getName()).find())) {
        continue;
      }
      if (file.isDirectory()) {
        zip.putNextEntry(new ZipEntry(path + file.getName() + "/"));
        zip.closeEntry();
        addToArchive(zip, file, path + file.getName() + "/", exclude, target);
      } else {
        zip.putNextEntry(new ZipEntry(path + file.getName()));
        Files.copy(file.toPath(), zip);
        zip.closeEntry();
      }
    }
  }

  private void store(String key, Object window) {
    if (window instanceof ConfigurableUnit) {
      ((ConfigurableUnit) window).storeUnit(key, settings);
    } else if (window instanceof Component) {
      ConfigurableUnitUtils.storeComponent(key, settings, (Component) window, "window");
    }
  }

  private static String text(String key, File target, Exception e) {
    return CoreSupport.getMessage(ApplicationContext.class, key, new String[] {"%target%", "%error%"},
        new String[] {String.valueOf(target), String.valueOf(e.getMessage())});
  }
}
