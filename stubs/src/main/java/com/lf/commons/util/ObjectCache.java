// Stand-in for the maker's commons library, which is not available: the base of caches of factory-built objects.
package com.lf.commons.util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A cache of objects built on request by the subclass (the factory). Each id has a
 * {@link CacheEntry} in {@link #cacheObjectByID}; releasing an id cleans its object up and drops
 * it, so the next request builds a new one.
 */
public abstract class ObjectCache {

  /** The entries by id. */
  protected Hashtable cacheObjectByID = new Hashtable();

  /**
   * Returns the object for the id, building it if needed.
   *
   * @param id the identifier
   * @return the object, or null if the request cannot be served
   */
  public abstract Object request(Object id);

  /**
   * Tells whether the object of the id may be released now (e.g. it is not showing).
   *
   * @param id the identifier
   * @return true if it may be released
   */
  public abstract boolean canRelease(Object id);

  /**
   * Cleans up the object of the id before it is dropped.
   *
   * @param id the identifier
   */
  public abstract void cleanup(Object id);

  /**
   * Returns the identifier of this factory.
   *
   * @return the identifier
   */
  public abstract String getUniqueFactoryId();

  /**
   * Releases the object of the id if it may be released: cleans it up and drops it.
   *
   * @param id the identifier
   */
  public void release(Object id) {
    if (canRelease(id)) drop(id);
  }

  /** Cleans up and drops every built object, whether it may be released or not. */
  public void releaseForced() {
    for (Object id : new Vector(cacheObjectByID.keySet())) {
      CacheEntry entry = (CacheEntry) cacheObjectByID.get(id);
      if (entry.object != null) drop(id);
    }
  }

  /** Releases every object that may be released. */
  public void releaseAll() {
    for (Object id : new Vector(cacheObjectByID.keySet())) release(id);
  }

  /** Releases every object that may be released and has been idle longer than its policy allows. */
  public void releaseExpired() {
    for (Object id : new Vector(cacheObjectByID.keySet())) {
      CacheEntry entry = (CacheEntry) cacheObjectByID.get(id);
      if (entry.object != null && entry.policy != null && entry.policy.isExpired(entry.lastAccess)) release(id);
    }
  }

  /**
   * Tells whether a built object is cached for the id.
   *
   * @param id the identifier
   * @return true if an object is held
   */
  public boolean hasSharedInstance(Object id) {
    CacheEntry entry = (CacheEntry) cacheObjectByID.get(id);
    return entry != null && entry.object != null;
  }

  /**
   * Puts an object held elsewhere back into the entry of the id.
   *
   * @param id the identifier
   * @param object the object
   */
  public void set(Object id, Object object) {
    CacheEntry entry = (CacheEntry) cacheObjectByID.get(id);
    if (entry == null) return;
    entry.object = object;
    entry.lastAccess = new java.util.Date();
  }

  private void drop(Object id) {
    CacheEntry entry = (CacheEntry) cacheObjectByID.get(id);
    cleanup(id);
    entry.object = null;
    entry.useCount = 0;
    entry.releaseCount++;
  }
}
