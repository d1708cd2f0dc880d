// Stand-in for the maker's commons library, which is not available: a combo box entry with a key and a shown label.
package com.lf.commons.gui.combo;

/**
 * A combo box entry: a key (the stored value) and the label that is shown. Entries with equal keys
 * are equal, so a combo can select an entry by a new item with the same key.
 */
public class ComboItem {
  private final Object key;
  private final String label;

  /**
   * @param key the key
   * @param label the shown text
   */
  public ComboItem(Object key, String label) {
    this.key = key;
    this.label = label;
  }

  /**
   * @return the key
   */
  public Object getKey() {
    return key;
  }

  /**
   * Same as {@link #getKey()}.
   */
  public Object getValue() {
    return key;
  }

  /**
   * @return the label
   */
  @Override
  public String toString() {
    return label;
  }

  @Override
  public boolean equals(Object o) {
    return (o instanceof ComboItem) && java.util.Objects.equals(key, ((ComboItem) o).key);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(key);
  }
}
