// Stand-in for the maker's commons library, which is not available: the options page for the editor window.
package com.lf.commons.dialog.options;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** Options for the editor window: what it shows at start and what closing a changed tab does. */
public class EditorWindowUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /** The editor starts empty. */
  public static final int MODE_INITIAL_NONE = 0;
  /** The editor reopens the files of the last session. */
  public static final int MODE_INITIAL_LAST = 1;
  /** Closing a changed tab asks whether to save. */
  public static final int MODE_CLOSE_ASK = 0;
  /** Closing a changed tab saves it. */
  public static final int MODE_CLOSE_SAVE = 1;
  /** Closing a changed tab drops the changes. */
  public static final int MODE_CLOSE_DISCARD = 2;

  /** Creates the page. */
  @Localized({
    @MessageEntry(key = "TEXT", text = "Editor"),
    @MessageEntry(key = "TITLE", text = "Settings of the editor window"),
    @MessageEntry(key = "INITIAL", text = "At start:"),
    @MessageEntry(key = "INITIAL_NONE", text = "open no file"),
    @MessageEntry(key = "INITIAL_LAST", text = "reopen the last files"),
    @MessageEntry(key = "CLOSE", text = "Closing a changed file:"),
    @MessageEntry(key = "CLOSE_ASK", text = "asks"),
    @MessageEntry(key = "CLOSE_SAVE", text = "saves it"),
    @MessageEntry(key = "CLOSE_DISCARD", text = "drops the changes")
  })
  public EditorWindowUnit() {
    super(CoreSupport.getMessage(EditorWindowUnit.class, "TEXT"), CoreSupport.getMessage(EditorWindowUnit.class, "TITLE"));
    addChoice("initialMode", CoreSupport.getMessage(EditorWindowUnit.class, "INITIAL"), new String[] {
        CoreSupport.getMessage(EditorWindowUnit.class, "INITIAL_NONE"),
        CoreSupport.getMessage(EditorWindowUnit.class, "INITIAL_LAST")});
    addChoice("closeMode", CoreSupport.getMessage(EditorWindowUnit.class, "CLOSE"), new String[] {
        CoreSupport.getMessage(EditorWindowUnit.class, "CLOSE_ASK"),
        CoreSupport.getMessage(EditorWindowUnit.class, "CLOSE_SAVE"),
        CoreSupport.getMessage(EditorWindowUnit.class, "CLOSE_DISCARD")});
  }

  /** Writes the default values of the page. */
  public static void storeDefaultValues(String unitKey, Configuration defaults, int initialMode, int closeMode) {
    defaults.setInt(key(unitKey, "initialMode"), initialMode);
    defaults.setInt(key(unitKey, "closeMode"), closeMode);
  }
}
