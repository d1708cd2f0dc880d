// Stand-in for the maker's commons library, which is not available: the options page of the "do not show again" dialogs.
package com.lf.commons.dialog.options;

import java.util.Map;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * Lists the dialogs the user can suppress, one check box "show" per dialog key; the flags are
 * kept under {@code unitKey + ":" + dialogKey}.
 */
public class SuppressedDialogUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /** Creates the page. */
  @Localized({
    @MessageEntry(key = "TEXT", text = "Suppressed"),
    @MessageEntry(key = "TITLE", text = "Checked dialogs are shown, unchecked ones are suppressed")
  })
  public SuppressedDialogUnit() {
    super(CoreSupport.getMessage(SuppressedDialogUnit.class, "TEXT"),
        CoreSupport.getMessage(SuppressedDialogUnit.class, "TITLE"));
  }

  /**
   * Adds a dialog to the list (once per key).
   * @param dialogKey the dialog key
   * @param displayType the kind of dialog
   * @param description what the dialog asks
   */
  public void addDialog(String dialogKey, String displayType, String description) {
    addEntry(dialogKey, displayType + ": " + description);
  }

  /** @return whether the dialog is to be shown */
  public static boolean getShowDialog(String unitKey, Configuration config, String dialogKey, boolean defaultValue) {
    return config.getBoolean(key(unitKey, dialogKey), defaultValue);
  }

  /** Sets whether the dialog is to be shown. */
  public static void setShowDialog(String unitKey, Configuration config, String dialogKey, boolean show) {
    config.setBoolean(key(unitKey, dialogKey), show);
  }

  /**
   * Writes the default values of the page.
   * @param dialogDefaults dialog key to Boolean "show"
   */
  public static void storeDefaultValues(String unitKey, Configuration defaults, Map<?, ?> dialogDefaults) {
    storeFlags(unitKey, defaults, dialogDefaults);
  }
}
