// Stand-in for the maker's commons library, which is not available: the status report tab of the available fonts.
package com.lf.commons.dialog.status;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Properties;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** A status tab listing the fonts of the graphics environment. */
public class FontTab extends ApplicationTab {

  private static final long serialVersionUID = 1L;

  /** Creates the tab and fills it with the current values. */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Fonts")
  })
  public FontTab() {
    super(CoreSupport.getMessage(FontTab.class, "TITLE"));
    Properties properties = new Properties();
    for (Font font : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
      properties.setProperty(font.getFontName(), font.getFamily());
    }
    setProperties(properties);
  }
}
