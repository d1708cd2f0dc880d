// Stand-in for the maker's commons library, which is not available: the licence data a support report includes.
package com.lf.commons.licensing;

/**
 * The framework's view of the application's licence state, for support reports and the
 * registration dialog.
 */
public interface LicenseInfo {

  /**
   * Returns the licence (key or licence text).
   * @return the licence, or null when there is none
   */
  String getLicense();

  /**
   * Returns a readable description of the licence state.
   * @return the details
   */
  String getLicenseDetails();
}
