// Stand-in for the maker's commons library, which is not available: the registry of all object caches.
package com.lf.commons.util;

import java.awt.EventQueue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Remembers every {@link ObjectCache}. Registered caches have their expired objects released once a
 * minute; {@link #releaseAll()} releases everything that may be released.
 */
public final class CacheManager {

  private static final Vector CACHES = new Vector();
  private static Timer timer;

  private CacheManager() {
  }

  /**
   * Registers a cache.
   *
   * @param cache the cache
   */
  public static synchronized void register(ObjectCache cache) {
    if (!CACHES.contains(cache)) CACHES.addElement(cache);
    if (timer == null) {
      timer = new Timer("[commons] Cache Expiration", true);
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          // cached objects are mostly windows, which are cleaned up on the event thread
          EventQueue.invokeLater(CacheManager::releaseExpired);
        }
      }, 60000L, 60000L);
    }
  }

  /** Releases the releasable objects of all registered caches. */
  public static void releaseAll() {
    for (Object cache : (Vector) CACHES.clone()) ((ObjectCache) cache).releaseAll();
  }

  private static void releaseExpired() {
    for (Object cache : (Vector) CACHES.clone()) ((ObjectCache) cache).releaseExpired();
  }
}
