package com.lf.digester.core;

import com.lf.commons.licensing.LicenseInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The licence state of the running program, decided from the licence data kept in the
 * configuration directory's license/ folder. The data is a properties text (key, info_type,
 * info_users, product_npgrade, ...). Only the licence server can declare data valid, and no
 * licence server is available: without data the program is the Community Edition with no key,
 * and data that is present is never confirmed, so its status is not "OK" either.
 */
public class LicenseState implements LicenseInfo {

  /** Status of a confirmed licence; the only status that unlocks licensed features. */
  public static final String STATUS_OK = "OK";
  /** Status without any licence data: the Community Edition. */
  public static final String STATUS_NONE = "NONE";
  /** Status of licence data that the licence server did not confirm. */
  public static final String STATUS_UNCONFIRMED = "UNCONFIRMED";

  private final byte[] data;
  private final Properties properties;
  private final String status;

  /**
   * Reads the licence data from the first of the given files that exists and is not empty
   * (an empty file is only a marker).
   *
   * @param sources the licence files, in order of preference
   */
  public LicenseState(File... sources) {
    byte[] found = null;
    Properties props = null;
    for (File source : sources) {
      try {
        if (source != null && source.isFile() && source.length() > 0) {
          found = Files.readAllBytes(source.toPath());
          props = new Properties();
          props.load(new ByteArrayInputStream(found));
          break;
        }
      } catch (Exception ex) {
        // unreadable data counts as present but unconfirmed
        props = new Properties();
      }
    }
    data = found;
    properties = props;
    // Confirmation needs the licence server, which always refuses.
    status = data == null ? STATUS_NONE : STATUS_UNCONFIRMED;
  }

  /**
   * @return "OK" for a confirmed licence, otherwise another status text
   */
  public String getStatus() {
    return status;
  }

  /**
   * @return the raw licence data, or null when there is none
   */
  public byte[] getLicenseData() {
    return data;
  }

  /**
   * @return whether the licence is registered (confirmed)
   */
  public boolean isRegistered() {
    return isValid();
  }

  /**
   * @return the licence key from the data, or null when there is none
   */
  public String getKey() {
    return properties == null ? null : properties.getProperty("key");
  }

  /**
   * Same as {@link #getKey()}.
   * @return the licence key or null
   */
  public String getLicenseKey() {
    return getKey();
  }

  /**
   * @return whether the program runs as the Community Edition, i.e. without a confirmed licence
   */
  public boolean isCommunityEdition() {
    return !isValid();
  }

  /**
   * Same as {@link #isCommunityEdition()}.
   * @return whether this is the Community Edition
   */
  public boolean isCommunity() {
    return isCommunityEdition();
  }

  /**
   * @return whether a licence key is present whose licence is not (or no longer) confirmed
   */
  public boolean isExpired() {
    return getKey() != null && !isValid();
  }

  /**
   * @return whether the licence is activated
   */
  public boolean isActivated() {
    return isValid();
  }

  /**
   * @return whether a confirmed trial licence is running
   */
  public boolean isTrialActive() {
    return isValid() && "trial".equalsIgnoreCase(properties.getProperty("info_type"));
  }

  /**
   * @return whether the licence includes support (the Support menu)
   */
  public boolean isSupportEnabled() {
    return isFeature("support");
  }

  /**
   * @return whether the licence gives access to the support service (status reports)
   */
  public boolean isServiceAccessAvailable() {
    return isFeature("service");
  }

  /**
   * @return whether the licence forbids updates
   */
  public boolean isUpdateDisabled() {
    return isFeature("noupdates");
  }

  /**
   * @return whether the licence enables the advanced features (extra status tabs)
   */
  public boolean isAdvanced() {
    return isFeature("advanced");
  }

  /**
   * @return whether the licence is a commercial one
   */
  public boolean isCommercial() {
    return isFeature("commercial");
  }

  /**
   * @return the licence properties (info_type, info_users, product_npgrade, ...), or null
   *         without licence data
   */
  public Properties getProperties() {
    return properties;
  }

  /**
   * @return the name of the licensee, or null
   */
  public String getLicenseName() {
    return properties == null ? null : properties.getProperty("name");
  }

  /**
   * @return the licence data as text, or null when there is none
   */
  @Override
  public String getLicense() {
    return data == null ? null : new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
  }

  /**
   * @return a readable description of this state
   */
  @Override
  public String getLicenseDetails() {
    return (isCommunityEdition() ? "Community Edition" : "Licensed") + ", status " + status
        + (getKey() != null ? ", key " + getKey() : ", no key");
  }

  /**
   * The licence manager of this state, as the register menu asks the licence provider for it.
   * @return this state
   */
  public LicenseState getLicenseManager() {
    return this;
  }

  /**
   * @return whether the licence allows the unlimited-strength JCE policy
   */
  public boolean isJCEEnabled() {
    return isFeature("jce");
  }

  private boolean isValid() {
    return STATUS_OK.equals(status);
  }

  // A feature counts only with a confirmed licence that names it.
  private boolean isFeature(String name) {
    return isValid() && Boolean.parseBoolean(properties.getProperty(name));
  }
}
