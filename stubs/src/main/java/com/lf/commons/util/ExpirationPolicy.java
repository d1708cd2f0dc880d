// Stand-in for the maker's commons library, which is not available: when an idle cache entry may be released.
package com.lf.commons.util;

import java.util.Date;

/**
 * Says when an idle cache entry expires: after the given number of minutes without access.
 */
public class ExpirationPolicy {

  private final long idleMillis;

  /**
   * Creates a policy.
   *
   * @param idleMinutes minutes without access after which an entry expires
   */
  public ExpirationPolicy(int idleMinutes) {
    idleMillis = idleMinutes * 60000L;
  }

  /**
   * Tells whether an entry last accessed at the given time has expired.
   *
   * @param lastAccess the last access, or null if the entry was never accessed
   * @return true if expired
   */
  public boolean isExpired(Date lastAccess) {
    return lastAccess == null || System.currentTimeMillis() - lastAccess.getTime() >= idleMillis;
  }
}
