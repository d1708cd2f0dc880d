// Stand-in for the maker's commons library, which is not available: the options page for the user interface.
package com.lf.commons.dialog.options;

import java.util.logging.Level;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * Options for the user interface: memory controller threshold, font size, the monitor of a
 * hanging event thread, log level and scroll positions.
 */
public class GUIUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /** The log levels offered, in the order of the choice. */
  private static final Level[] LEVELS = {Level.SEVERE, Level.WARNING, Level.INFO, Level.CONFIG,
      Level.FINE, Level.FINER, Level.FINEST, Level.ALL};

  /** Creates the page. */
  @Localized({
    @MessageEntry(key = "TEXT", text = "GUI"),
    @MessageEntry(key = "TITLE", text = "Settings of the user interface"),
    @MessageEntry(key = "MC_THRESHOLD", text = "Memory warning threshold (%):"),
    @MessageEntry(key = "AUTO_GC", text = "Free memory automatically above the threshold"),
    @MessageEntry(key = "EDT_MONITOR", text = "Watch for a hanging user interface"),
    @MessageEntry(key = "EDT_SECONDS", text = "Report a hang after (seconds):"),
    @MessageEntry(key = "FONT_SCALE", text = "Font size (%):"),
    @MessageEntry(key = "LOG_LEVEL", text = "Log level:"),
    @MessageEntry(key = "SCROLL_RESTORE", text = "Restore scroll positions"),
    @MessageEntry(key = "DEBUG", text = "Show debugging aids"),
    @MessageEntry(key = "MESSAGE_SECONDS", text = "Show status messages for (seconds):")
  })
  public GUIUnit() {
    super(CoreSupport.getMessage(GUIUnit.class, "TEXT"), CoreSupport.getMessage(GUIUnit.class, "TITLE"));
    addNumber("mcThreshold", CoreSupport.getMessage(GUIUnit.class, "MC_THRESHOLD"), 1, 100);
    addFlag("autoGC", CoreSupport.getMessage(GUIUnit.class, "AUTO_GC"));
    addFlag("edtMonitor", CoreSupport.getMessage(GUIUnit.class, "EDT_MONITOR"));
    addNumber("edtMonitorSeconds", CoreSupport.getMessage(GUIUnit.class, "EDT_SECONDS"), 1, 3600);
    addNumber("fontSizeScale", CoreSupport.getMessage(GUIUnit.class, "FONT_SCALE"), 50, 400);
    String[] levels = new String[LEVELS.length];
    for (int i = 0; i < levels.length; i++) {
      levels[i] = LEVELS[i].getName();
    }
    addText("logLevel", CoreSupport.getMessage(GUIUnit.class, "LOG_LEVEL")).setToolTipText(String.join(", ", levels));
    addFlag("scrollRestore", CoreSupport.getMessage(GUIUnit.class, "SCROLL_RESTORE"));
    addFlag("debug", CoreSupport.getMessage(GUIUnit.class, "DEBUG"));
    addNumber("messageSeconds", CoreSupport.getMessage(GUIUnit.class, "MESSAGE_SECONDS"), 1, 3600);
  }

  /** @return the memory controller threshold in percent */
  public static int getMCThreshold(String unitKey, Configuration config, int defaultValue) {
    return config.getInt(key(unitKey, "mcThreshold"), defaultValue);
  }

  /** Sets the memory controller threshold in percent. */
  public static void setMCThreshold(String unitKey, Configuration config, int value) {
    config.setInt(key(unitKey, "mcThreshold"), value);
  }

  /** @return the font size in percent of the normal size */
  public static int getFontSizeScale(String unitKey, Configuration config, int defaultValue) {
    return config.getInt(key(unitKey, "fontSizeScale"), defaultValue);
  }

  /** Sets the font size in percent of the normal size. */
  public static void setFontSizeScale(String unitKey, Configuration config, int value) {
    config.setInt(key(unitKey, "fontSizeScale"), value);
  }

  /** @return the seconds after which a hanging event thread is reported */
  public static int getEDTMonitorSeconds(String unitKey, Configuration config, int defaultValue) {
    return config.getInt(key(unitKey, "edtMonitorSeconds"), defaultValue);
  }

  /** @return the log level, or the default when none or an unknown name is stored */
  public static Level getLogLevel(String unitKey, Configuration config, Level defaultValue) {
    String name = config.getObject(key(unitKey, "logLevel"), String.class, null);
    try {
      return name == null ? defaultValue : Level.parse(name.trim());
    } catch (IllegalArgumentException e) {
      return defaultValue;
    }
  }

  /** @return whether scroll positions are restored */
  public static boolean getScrollRestore(String unitKey, Configuration config, boolean defaultValue) {
    return config.getBoolean(key(unitKey, "scrollRestore"), defaultValue);
  }

  /** Sets whether scroll positions are restored. */
  public static void setScrollRestore(String unitKey, Configuration config, boolean value) {
    config.setBoolean(key(unitKey, "scrollRestore"), value);
  }

  /** Writes the default values of the page. */
  public static void storeDefaultValues(String unitKey, Configuration defaults, int mcThreshold, boolean autoGC,
      int edtMonitorSeconds, int fontSizeScale, boolean edtMonitor, Level logLevel, boolean scrollRestore,
      boolean debug, int messageSeconds) {
    setMCThreshold(unitKey, defaults, mcThreshold);
    defaults.setBoolean(key(unitKey, "autoGC"), autoGC);
    defaults.setInt(key(unitKey, "edtMonitorSeconds"), edtMonitorSeconds);
    setFontSizeScale(unitKey, defaults, fontSizeScale);
    defaults.setBoolean(key(unitKey, "edtMonitor"), edtMonitor);
    defaults.setObject(key(unitKey, "logLevel"), logLevel.getName());
    setScrollRestore(unitKey, defaults, scrollRestore);
    defaults.setBoolean(key(unitKey, "debug"), debug);
    defaults.setInt(key(unitKey, "messageSeconds"), messageSeconds);
  }
}
