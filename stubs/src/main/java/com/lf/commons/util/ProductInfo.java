// Stand-in for the maker's commons library, which is not available: the running product's name, version, build and web addresses.
package com.lf.commons.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * The running product's name, id, edition, version, build, build date, banner and web addresses,
 * read from the resource {@value #RESOURCE} that the application ships at the root of its class
 * path (UTF-8). Keys: name, id, version, build, date (yyyy-MM-dd) are required; application
 * (defaults to name), edition, banner (defaults to "name version"), homepage, purchase,
 * webservice, update, policy, icon and password are optional (the last three are read by
 * {@link AppInfo} and {@link SecurityProvider}).
 */
public class ProductInfo {

  /** The class path resource the values are read from. */
  public static final String RESOURCE = "/product.properties";

  private final Properties values = new Properties();
  private final Date date;

  /**
   * Reads the product information.
   *
   * @throws IllegalStateException if the resource or a required key is missing
   */
  public ProductInfo() {
    try (InputStream in = ProductInfo.class.getResourceAsStream(RESOURCE)) {
      if (in == null) throw new IllegalStateException(RESOURCE + " is not on the class path");
      values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new IllegalStateException("cannot read " + RESOURCE, e);
    }
    for (String key : new String[] {"name", "id", "version", "build", "date"}) {
      if (values.getProperty(key, "").trim().isEmpty()) throw new IllegalStateException(RESOURCE + " lacks " + key);
    }
    try {
      date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(values.getProperty("date").trim());
    } catch (ParseException e) {
      throw new IllegalStateException(RESOURCE + ": date is not yyyy-MM-dd", e);
    }
  }

  /**
   * Shortens a Java version for display: "1.8.0_202" becomes "8 Update 202"; newer forms keep
   * their numbers without build suffix ("17.0.2+8" becomes "17.0.2").
   *
   * @param javaVersion the java.version text
   * @return the display form
   */
  public static String formatVersion(String javaVersion) {
    if (javaVersion.matches("1\\.\\d+\\.\\d+_\\d+.*")) {
      return javaVersion.replaceFirst("1\\.(\\d+)\\.\\d+_(\\d+).*", "$1 Update $2");
    }
    return javaVersion.replaceFirst("[+-].*$", "");
  }

  /**
   * Returns a value of the resource.
   *
   * @param key the key
   * @return the trimmed value, "" if absent
   */
  String get(String key) {
    return values.getProperty(key, "").trim();
  }

  /**
   * Returns a value of the resource as an address.
   *
   * @param key the key
   * @return the address, null if absent
   */
  URL getURL(String key) {
    try {
      return get(key).isEmpty() ? null : new URL(get(key));
    } catch (MalformedURLException e) {
      throw new IllegalStateException(RESOURCE + ": " + key + " is not a URL", e);
    }
  }

  /** @return the version, e.g. "3.1.4" */
  public String getVersion() {
    return get("version");
  }

  /** @return the product name */
  public String getProductName() {
    return get("name");
  }

  /** @return the product name, which is also the product's own PGP header key */
  public String getName() {
    return getProductName();
  }

  /** @return the name of the edition, or "" */
  public String getEditionName() {
    return get("edition");
  }

  /** @return the address of the product's web service, or "" */
  public String getWebServiceUrl() {
    return get("webservice");
  }

  /** @return the address of the update information, or "" */
  public String getUpdateUrl() {
    return get("update");
  }

  /** @return the product's home page, or null */
  public URL getHomepageURL() {
    return getURL("homepage");
  }

  /** @return the product's purchase page, or null */
  public URL getPurchaseURL() {
    return getURL("purchase");
  }

  /** @return the version of the Java runtime the product runs on */
  public String getJavaVersion() {
    return System.getProperty("java.version");
  }

  /** @return the start of the log file names: the application name in lower case */
  public String getLogFilePrefix() {
    return getApplicationName().toLowerCase(Locale.ROOT);
  }

  /** @return the build number */
  public String getBuild() {
    return get("build");
  }

  /** Same as {@link #getBuild()}. */
  public String getBuildNumber() {
    return getBuild();
  }

  /** @return the build date */
  public Date getDate() {
    return (Date) date.clone();
  }

  /** Same as {@link #getDate()}. */
  public Date getBuildDate() {
    return getDate();
  }

  /** @return the product id, used for the configuration directory and file names */
  public String getProductId() {
    return get("id");
  }

  /** @return the application name, the product name unless given */
  public String getApplicationName() {
    return get("application").isEmpty() ? getProductName() : get("application");
  }

  /** @return the banner printed after the usage and version texts */
  public String getBanner() {
    return get("banner").isEmpty() ? getProductName() + " " + getVersion() : get("banner");
  }
}
