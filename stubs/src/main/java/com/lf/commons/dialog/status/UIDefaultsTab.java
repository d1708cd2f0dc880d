// Stand-in for the maker's commons library, which is not available: the status report tab of the Swing UI defaults.
package com.lf.commons.dialog.status;

import javax.swing.UIManager;
import java.util.Properties;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** A status tab listing the Swing UI defaults of the current look and feel. */
public class UIDefaultsTab extends ApplicationTab {

  private static final long serialVersionUID = 1L;

  /** Creates the tab and fills it with the current values. */
  @Localized({
    @MessageEntry(key = "TITLE", text = "UI Defaults")
  })
  public UIDefaultsTab() {
    super(CoreSupport.getMessage(UIDefaultsTab.class, "TITLE"));
    Properties properties = new Properties();
    for (Object key : UIManager.getDefaults().keySet().toArray()) {
      properties.setProperty(String.valueOf(key), String.valueOf(UIManager.get(key)));
    }
    setProperties(properties);
  }
}
