// Stand-in for the maker's commons library, which is not available: the options page for drag and drop.
package com.lf.commons.dialog.options;

import java.util.Map;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** Options for drag and drop: a global switch and one switch per registered gesture. */
public class DragAndDropUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /** Creates the page. */
  @Localized({
    @MessageEntry(key = "TEXT", text = "Drag and Drop"),
    @MessageEntry(key = "TITLE", text = "Where files can be dragged and dropped"),
    @MessageEntry(key = "ENABLED", text = "Enable drag and drop")
  })
  public DragAndDropUnit() {
    super(CoreSupport.getMessage(DragAndDropUnit.class, "TEXT"), CoreSupport.getMessage(DragAndDropUnit.class, "TITLE"));
    addFlag("enabled", CoreSupport.getMessage(DragAndDropUnit.class, "ENABLED"));
  }

  /**
   * Adds a gesture to the page (once per key).
   * @param gestureKey the gesture key
   * @param type the kind of gesture
   * @param description what it does
   */
  public void addGesture(String gestureKey, String type, String description) {
    addEntry(gestureKey, type + ": " + description);
  }

  /** Sets the global drag and drop switch. */
  public static void setDragAndDropEnabled(String unitKey, Configuration config, boolean enabled) {
    config.setBoolean(key(unitKey, "enabled"), enabled);
  }

  /** @return the global drag and drop switch (off when never set) */
  public static boolean getDragAndDropEnabled(String unitKey, Configuration config) {
    return config.getBoolean(key(unitKey, "enabled"), false);
  }

  /** @return whether a gesture is enabled (off when never set) */
  public static boolean getGestureEnabled(String unitKey, Configuration config, String gestureKey) {
    return config.getBoolean(key(unitKey, gestureKey), false);
  }

  /**
   * Writes the default values of the gestures.
   * @param gestureDefaults gesture key to Boolean
   */
  public static void storeDefaultValues(String unitKey, Configuration defaults, Map<?, ?> gestureDefaults) {
    storeFlags(unitKey, defaults, gestureDefaults);
  }
}
