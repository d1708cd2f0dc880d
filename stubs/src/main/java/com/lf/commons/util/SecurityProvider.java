// Stand-in for the maker's commons library, which is not available: the product's settings password and PGP header data.
package com.lf.commons.util;

/**
 * Supplies the password of the protected settings file and the "Version:" header the product
 * writes into PGP output. The header key is the product name and the current header is the name
 * followed by the version; the password is the key "password" of the product resource (see
 * {@link ProductInfo}), the product id when absent, which only keeps the file from casual reading.
 */
public class SecurityProvider {

  private final String key;
  private final String headerVersion;
  private final String password;

  /**
   * Reads the values from the product resource.
   *
   * @throws IllegalStateException if the product resource is missing or invalid
   */
  public SecurityProvider() {
    ProductInfo product = new ProductInfo();
    key = product.getProductName();
    headerVersion = key + " " + product.getVersion();
    password = product.get("password").isEmpty() ? product.getProductId() : product.get("password");
  }

  /**
   * Returns the password of the protected settings file.
   *
   * @return the password
   */
  public String getPassword() {
    return password;
  }

  /**
   * Returns the product's header key.
   *
   * @return the key
   */
  public String getKey() {
    return key;
  }

  /**
   * Returns the current PGP header version.
   *
   * @return the header version
   */
  public String getHeaderVersion() {
    return headerVersion;
  }

  /**
   * Tells whether a stored header version was written by this product (it starts with the key), so
   * it may be replaced by the current one; a header chosen by the user does not match.
   *
   * @param key the product's header key
   * @param storedVersion the stored header version, may be null or empty
   * @return true if it is one of the product's own header versions
   */
  public static boolean matches(String key, String storedVersion) {
    return key != null && !key.isEmpty() && storedVersion != null && storedVersion.trim().startsWith(key);
  }
}
