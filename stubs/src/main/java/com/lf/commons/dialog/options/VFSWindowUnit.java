// Stand-in for the maker's commons library, which is not available: the options page for the network (VFS) window.
package com.lf.commons.dialog.options;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** Options for the network window: which connection it opens first, reconnecting and timeouts. */
public class VFSWindowUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /** No connection is opened at start. */
  public static final int MODE_NONE = 0;
  /** The last used connection is opened at start. */
  public static final int MODE_LAST = 1;

  /** Creates the page. */
  @Localized({
    @MessageEntry(key = "TEXT", text = "Network"),
    @MessageEntry(key = "TITLE", text = "Settings of the network window"),
    @MessageEntry(key = "MODE", text = "At start open:"),
    @MessageEntry(key = "MODE_NONE", text = "no connection"),
    @MessageEntry(key = "MODE_LAST", text = "the last connection"),
    @MessageEntry(key = "RECONNECT", text = "Reconnect lost connections"),
    @MessageEntry(key = "RETRIES", text = "Connection attempts:")
  })
  public VFSWindowUnit() {
    super(CoreSupport.getMessage(VFSWindowUnit.class, "TEXT"), CoreSupport.getMessage(VFSWindowUnit.class, "TITLE"));
    addChoice("connectionMode", CoreSupport.getMessage(VFSWindowUnit.class, "MODE"), new String[] {
        CoreSupport.getMessage(VFSWindowUnit.class, "MODE_NONE"),
        CoreSupport.getMessage(VFSWindowUnit.class, "MODE_LAST")});
    addFlag("reconnect", CoreSupport.getMessage(VFSWindowUnit.class, "RECONNECT"));
    addNumber("retries", CoreSupport.getMessage(VFSWindowUnit.class, "RETRIES"), 1, 100);
  }

  /** @return the initial connection mode (MODE_*) */
  public static int getInitialConnectionMode(String unitKey, Configuration config, int defaultMode) {
    return config.getInt(key(unitKey, "connectionMode"), defaultMode);
  }

  /** Writes the default values of the page. */
  public static void storeDefaultValues(String unitKey, Configuration defaults, int connectionMode,
      boolean reconnect, int retries) {
    defaults.setInt(key(unitKey, "connectionMode"), connectionMode);
    defaults.setBoolean(key(unitKey, "reconnect"), reconnect);
    defaults.setInt(key(unitKey, "retries"), retries);
  }
}
