// Stand-in for the maker's commons library, which is not available: the status report tab of the registered service factories.
package com.lf.commons.dialog.status;

import java.security.Provider;
import java.security.Security;
import java.util.Properties;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** A status tab listing the security providers (the factories of digests, ciphers and keys) and their services. */
public class FactoryTab extends ApplicationTab {

  private static final long serialVersionUID = 1L;

  /** Creates the tab and fills it with the current values. */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Factories")
  })
  public FactoryTab() {
    super(CoreSupport.getMessage(FactoryTab.class, "TITLE"));
    Properties properties = new Properties();
    for (Provider provider : Security.getProviders()) {
      for (Provider.Service service : provider.getServices()) {
        properties.setProperty(provider.getName() + " " + service.getType() + " " + service.getAlgorithm(),
            service.getClassName());
      }
    }
    setProperties(properties);
  }
}
