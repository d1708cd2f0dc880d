// Stand-in for the maker's commons library, which is not available: loads icons by URL and keeps them in a cache.
package com.lf.commons.gui;

import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons from URLs (usually class path resources) and caches them by URL string. A URL that
 * cannot be loaded gives an empty 16x16 icon, so a missing resource never breaks a menu.
 */
public class ImageLoader {
  private static ImageLoader instance = null;
  private final Hashtable<String, ImageIcon> cache = new Hashtable<>();

  private ImageLoader() {
  }

  /**
   * @return the shared loader
   */
  public static synchronized ImageLoader getInstance() {
    if (instance == null) instance = new ImageLoader();
    return instance;
  }

  /**
   * Returns the icon at the URL, loading it on first use.
   * @param url the URL as a string
   * @return the icon (an ImageIcon)
   */
  public Icon request(String url) {
    String key = String.valueOf(url);
    ImageIcon icon = cache.get(key);
    if (icon == null) {
      icon = load(key);
      cache.put(key, icon);
    }
    return icon;
  }

  /**
   * Same as {@code getInstance().request(url)}.
   * @param url the URL as a string
   * @return the icon
   */
  public static Icon getIcon(String url) {
    return getInstance().request(url);
  }

  /**
   * Same as {@link #getIcon(String)}, typed as ImageIcon.
   * @param url the URL as a string
   * @return the icon
   */
  public static ImageIcon loadIcon(String url) {
    return (ImageIcon) getInstance().request(url);
  }

  private static ImageIcon load(String url) {
    try {
      ImageIcon icon = new ImageIcon(new URL(url));
      if (icon.getIconWidth() > 0) return icon;
    } catch (MalformedURLException e) {
      // handled below like an unreadable image
    }
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }
}
