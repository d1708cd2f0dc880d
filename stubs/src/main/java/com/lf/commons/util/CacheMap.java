// Stand-in for the maker's commons library, which is not available: a synchronized cache map, kept in insertion or comparator order.
package com.lf.commons.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A map used as a cache. Created with a capacity it keeps insertion order; created with a
 * comparator it is sorted by that comparator. keys() and values() return snapshots, so entries may
 * be removed after a loop over them.
 */
public class CacheMap {

  private final Map map;

  /**
   * Creates a cache kept in insertion order.
   *
   * @param initialCapacity the initial capacity
   */
  public CacheMap(int initialCapacity) {
    map = Collections.synchronizedMap(new LinkedHashMap(Math.max(initialCapacity, 1)));
  }

  /**
   * Creates a cache sorted by the comparator.
   *
   * @param keyComparator orders the keys
   */
  public CacheMap(Comparator keyComparator) {
    map = Collections.synchronizedMap(new TreeMap(keyComparator));
  }

  /**
   * Stores the value under the key.
   *
   * @param key the key
   * @param value the value
   * @return the value stored before, or null
   */
  public Object put(Object key, Object value) {
    return map.put(key, value);
  }

  /**
   * Returns the value stored under the key.
   *
   * @param key the key
   * @return the value, or null
   */
  public Object get(Object key) {
    return map.get(key);
  }

  /**
   * Removes the key.
   *
   * @param key the key
   * @return the value removed, or null
   */
  public Object remove(Object key) {
    return map.remove(key);
  }

  /** Removes all entries. */
  public void clear() {
    map.clear();
  }

  /**
   * Returns the number of entries.
   *
   * @return the size
   */
  public int size() {
    return map.size();
  }

  /**
   * Returns a snapshot of the keys in order.
   *
   * @return the keys
   */
  public Collection keys() {
    synchronized (map) {
      return new ArrayList(map.keySet());
    }
  }

  /**
   * Returns a snapshot of the values in key order.
   *
   * @return the values
   */
  public Collection values() {
    synchronized (map) {
      return new ArrayList(map.values());
    }
  }
}
