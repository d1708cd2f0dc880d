// Stand-in for the maker's commons library, which is not available: a label that paints its image scaled to the available area.
package com.lf.commons.swing.display;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A label that paints its ImageIcon scaled (keeping the aspect ratio) to a percentage of its
 * size, centred; used as a background picture.
 */
public class ImageLabel extends JLabel {
  private int scale = 100;

  /**
   * Creates an empty label.
   */
  public ImageLabel() {
  }

  /**
   * @param percent the share of the label's width or height the image fills
   */
  public void setImageScale(int percent) {
    scale = percent;
    repaint();
  }

  @Override
  protected void paintComponent(Graphics g) {
    if (!(getIcon() instanceof ImageIcon)) {
      super.paintComponent(g);
      return;
    }
    if (isOpaque()) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    Image image = ((ImageIcon) getIcon()).getImage();
    int iw = image.getWidth(null);
    int ih = image.getHeight(null);
    if (iw <= 0 || ih <= 0) return;
    double factor = Math.min((double) getWidth() / iw, (double) getHeight() / ih) * scale / 100.0;
    int w = (int) (iw * factor);
    int h = (int) (ih * factor);
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    g2.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
    g2.dispose();
  }
}
