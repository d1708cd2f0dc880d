// Stand-in for the maker's commons library, which is not available: a Hashtable that keeps the insertion order of its keys.
package com.lf.commons.util;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

/**
 * A Hashtable whose keys(), elements() and collection views follow the order in which the keys were
 * first put; putting an existing key again keeps its place. The views are read-only snapshots.
 */
public class ObjectTable extends Hashtable {

  private final Vector order = new Vector();

  /**
   * Creates an empty table.
   *
   * @param initialCapacity the initial capacity
   */
  public ObjectTable(int initialCapacity) {
    super(Math.max(initialCapacity, 1));
  }

  @Override
  public synchronized Object put(Object key, Object value) {
    Object old = super.put(key, value);
    if (old == null) order.addElement(key);
    return old;
  }

  @Override
  public synchronized Object remove(Object key) {
    Object old = super.remove(key);
    if (old != null) order.removeElement(key);
    return old;
  }

  @Override
  public synchronized void clear() {
    super.clear();
    order.removeAllElements();
  }

  @Override
  public synchronized Enumeration keys() {
    return ((Vector) order.clone()).elements();
  }

  @Override
  public synchronized Enumeration elements() {
    return getValueVector().elements();
  }

  @Override
  public synchronized Set keySet() {
    return Collections.unmodifiableSet(new LinkedHashSet(order));
  }

  @Override
  public synchronized Collection values() {
    return Collections.unmodifiableList(getValueVector());
  }

  @Override
  public synchronized Set entrySet() {
    Set entries = new LinkedHashSet();
    for (Object key : order) entries.add(new AbstractMap.SimpleImmutableEntry(key, get(key)));
    return Collections.unmodifiableSet(entries);
  }

  /**
   * Returns a snapshot of the keys in order; the table may be changed while looping over it.
   *
   * @return the keys
   */
  public synchronized Object[] keyArray() {
    return order.toArray();
  }

  /**
   * Returns a copy of the keys in order.
   *
   * @return the keys
   */
  public synchronized Vector getKeys() {
    return (Vector) order.clone();
  }

  /** Same as {@link #getKeys()}. */
  public Vector getKeyList() {
    return getKeys();
  }

  /**
   * Returns the values in the order of their keys.
   *
   * @return the values
   */
  public synchronized Vector getValueVector() {
    Vector values = new Vector(order.size());
    for (Object key : order) values.addElement(get(key));
    return values;
  }
}
