// Stand-in for the maker's commons library, which is not available: the running application's icon and policy download address.
package com.lf.commons.util;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The running application's icon and the address where the unlimited-strength JCE policy files can
 * be downloaded, read from the keys "icon" (a class path resource) and "policy" of the product
 * resource (see {@link ProductInfo}).
 */
public class AppInfo {

  private final URL policyURL;
  private final URL iconURL;
  private Icon icon;

  /**
   * Reads the info.
   *
   * @throws IllegalStateException if the product resource is missing or invalid
   */
  public AppInfo() {
    ProductInfo product = new ProductInfo();
    policyURL = product.getURL("policy");
    iconURL = product.get("icon").isEmpty() ? null : AppInfo.class.getResource(product.get("icon"));
  }

  /**
   * Returns the JCE policy download address.
   *
   * @return the address, or null
   */
  public URL getPolicyURL() {
    return policyURL;
  }

  /**
   * Returns the application icon.
   *
   * @return the icon, or null
   */
  public Icon getIcon() {
    // made when first asked for: loading it starts AWT, which must wait for the -headless option
    if (icon == null && iconURL != null) {
      icon = new ImageIcon(iconURL);
    }
    return icon;
  }
}
