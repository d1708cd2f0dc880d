// Stand-in for the maker's commons library, which is not available: one entry of an object cache.
package com.lf.commons.util;

import java.util.Date;

/**
 * One entry of an {@link ObjectCache}: the cached object (null until built) and its bookkeeping.
 * The fields are public because the cache's factory reads and writes them directly.
 */
public class CacheEntry {

  /** The cached object, null while not built. */
  public Object object;
  /** The entry's identifier. */
  public Object id;
  /** The class of the object the factory builds. */
  public String className;
  /** When the object expires once idle. */
  public ExpirationPolicy policy;
  /** The last access, null if none. */
  public Date lastAccess;
  /** How often the object was handed out since it was built. */
  public int useCount;
  /** How often the object was released. */
  public int releaseCount;

  /**
   * Creates an entry.
   *
   * @param object the cached object, or null
   * @param id the identifier
   * @param className the class of the object
   * @param policy when the idle object expires
   * @param lastAccess the last access, or null
   * @param useCount the use count
   * @param releaseCount the release count
   */
  public CacheEntry(Object object, Object id, String className, ExpirationPolicy policy, Date lastAccess,
      int useCount, int releaseCount) {
    this.object = object;
    this.id = id;
    this.className = className;
    this.policy = policy;
    this.lastAccess = lastAccess;
    this.useCount = useCount;
    this.releaseCount = releaseCount;
  }
}
