// Stand-in for the maker's commons library, which is not available: the status report tab of the character encodings.
package com.lf.commons.dialog.status;

import java.nio.charset.Charset;
import java.util.Properties;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** A status tab listing the available character encodings and their aliases. */
public class EncodingTab extends ApplicationTab {

  private static final long serialVersionUID = 1L;

  /** Creates the tab and fills it with the current values. */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Encodings")
  })
  public EncodingTab() {
    super(CoreSupport.getMessage(EncodingTab.class, "TITLE"));
    Properties properties = new Properties();
    for (Charset charset : Charset.availableCharsets().values()) {
      properties.setProperty(charset.name(), String.join(", ", charset.aliases()));
    }
    properties.setProperty("(default)", Charset.defaultCharset().name());
    setProperties(properties);
  }
}
