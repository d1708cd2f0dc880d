// Stand-in for the maker's commons library, which is not available: finds and selects combo entries by key.
package com.lf.commons.gui.combo;

import java.util.Objects;

import javax.swing.JComboBox;

/**
 * Static helpers for combo boxes holding {@link ComboItem}s.
 */
public final class ComboBoxUtils {
  private ComboBoxUtils() {
  }

  /**
   * @param combo the combo box
   * @param key the key
   * @return the first entry with that key, or null
   */
  public static ComboItem findByKey(JComboBox combo, Object key) {
    for (int i = 0; i < combo.getItemCount(); i++) {
      Object item = combo.getItemAt(i);
      if (item instanceof ComboItem && Objects.equals(((ComboItem) item).getKey(), key)) return (ComboItem) item;
    }
    return null;
  }

  /** Same as {@link #findByKey(JComboBox, Object)}. */
  public static ComboItem findItem(JComboBox combo, Object key) {
    return findByKey(combo, key);
  }

  /**
   * Selects the entry with that key.
   * @param combo the combo box
   * @param key the key
   * @return the selected entry, or null (selection unchanged) if there is none
   */
  public static ComboItem selectByKey(JComboBox combo, Object key) {
    ComboItem item = findByKey(combo, key);
    if (item != null) combo.setSelectedItem(item);
    return item;
  }
}
