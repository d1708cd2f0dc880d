// Stand-in for the maker's commons library, which is not available: a screenshot attached to a support report.
package com.lf.commons.io.ds;

import java.awt.image.BufferedImage;

/** A screenshot of a support report, kept as an image. */
public class ImageDataSource {

  private final String name;
  private final BufferedImage image;

  /**
   * Creates the source.
   *
   * @param name the name, e.g. the window title
   * @param image the image
   */
  public ImageDataSource(String name, BufferedImage image) {
    this.name = name;
    this.image = image;
  }

  /** @return the name */
  public String getName() {
    return name;
  }

  /** @return the image */
  public BufferedImage getImage() {
    return image;
  }

  /** @return the name, the line written into a report */
  @Override
  public String toString() {
    return name;
  }
}
