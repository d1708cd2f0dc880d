// Stand-in for the maker's commons library, which is not available: the options page for energy saving.
package com.lf.commons.dialog.options;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** Options for energy saving: the idle time after which background activity pauses. */
public class EnergyUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /** Creates the page. */
  @Localized({
    @MessageEntry(key = "TEXT", text = "Energy"),
    @MessageEntry(key = "TITLE", text = "Energy saving"),
    @MessageEntry(key = "IDLE_MINUTES", text = "Idle time before saving energy (minutes):"),
    @MessageEntry(key = "ENABLED", text = "Save energy when idle")
  })
  public EnergyUnit() {
    super(CoreSupport.getMessage(EnergyUnit.class, "TEXT"), CoreSupport.getMessage(EnergyUnit.class, "TITLE"));
    addNumber("idleMinutes", CoreSupport.getMessage(EnergyUnit.class, "IDLE_MINUTES"), 1, 1440);
    addFlag("enabled", CoreSupport.getMessage(EnergyUnit.class, "ENABLED"));
  }

  /** Writes the default values of the page. */
  public static void storeDefaultValues(String unitKey, Configuration defaults, int idleMinutes, boolean enabled) {
    defaults.setInt(key(unitKey, "idleMinutes"), idleMinutes);
    defaults.setBoolean(key(unitKey, "enabled"), enabled);
  }
}
