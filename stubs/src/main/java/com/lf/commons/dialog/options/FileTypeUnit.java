// Stand-in for the maker's commons library, which is not available: the options page of the registered file types.
package com.lf.commons.dialog.options;

import java.util.Map;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.FileTypeFilter;

/**
 * Options for the registered file types: the suffixes of each type, kept under
 * {@code unitKey + ":" + typeKey + ".suffixes"} beside its MIME type, category and handling.
 * It makes the file filters of the file dialogs.
 */
public class FileTypeUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /** Creates the page. */
  @Localized({
    @MessageEntry(key = "TEXT", text = "Extensions"),
    @MessageEntry(key = "TITLE", text = "Suffixes of the file types, separated by spaces")
  })
  public FileTypeUnit() {
    super(CoreSupport.getMessage(FileTypeUnit.class, "TEXT"), CoreSupport.getMessage(FileTypeUnit.class, "TITLE"));
  }

  /**
   * Adds a file type to the page, where its suffixes can be edited (once per key).
   * @param filterKey the file type key
   * @param description the name of the type
   */
  public void addFileType(String filterKey, String description) {
    if (!getFields().contains(filterKey + ".suffixes")) {
      addText(filterKey + ".suffixes", description);
    }
  }

  /** Writes every field of a definition. */
  private static void store(String unitKey, Configuration config, FileTypeDef def, boolean withSuffixes) {
    String prefix = def.getKey() + ".";
    if (withSuffixes) {
      config.setObject(key(unitKey, prefix + "suffixes"), def.getSuffixes());
    }
    config.setObject(key(unitKey, prefix + "mimeType"), def.getMimeType());
    config.setInt(key(unitKey, prefix + "category"), def.getCategory());
    config.setInt(key(unitKey, prefix + "handling"), def.getHandling());
    config.setBoolean(key(unitKey, prefix + "listed"), def.isListed());
    config.setBoolean(key(unitKey, prefix + "changeable"), def.isChangeable());
  }

  /**
   * Writes the default values of the file types.
   * @param ignoreCase whether suffixes match regardless of case
   * @param fileTypeDefaults type key to FileTypeDef
   */
  public static void storeDefaultValues(String unitKey, Configuration defaults, boolean ignoreCase,
      Map<?, ?> fileTypeDefaults) {
    defaults.setBoolean(key(unitKey, "ignoreCase"), ignoreCase);
    for (Object def : fileTypeDefaults.values()) {
      store(unitKey, defaults, (FileTypeDef) def, true);
    }
  }

  /**
   * Puts the fixed parts of the definitions back over the settings before they are saved: the
   * suffixes the user may change are kept, the others and the MIME types, categories and
   * handling always come from the definitions.
   * @param fileTypeDefaults type key to FileTypeDef; nothing is done for null
   */
  public static void storeOverrideValues(String unitKey, Configuration settings, Map<?, ?> fileTypeDefaults) {
    if (fileTypeDefaults == null) {
      return;
    }
    for (Object value : fileTypeDefaults.values()) {
      FileTypeDef def = (FileTypeDef) value;
      boolean stored = settings.getObject(key(unitKey, def.getKey() + ".suffixes"), String.class, null) != null;
      store(unitKey, settings, def, !def.isChangeable() || !stored);
    }
  }

  /**
   * A file filter over the suffixes stored for a file type.
   * @param settings the settings
   * @param unitKey the unit key
   * @param filterKey the file type key
   * @param defaultDescription the name of the type
   * @param ignoreCase whether suffixes match regardless of case
   * @param descriptionKey the type key whose stored description is preferred
   * @return the filter; it accepts nothing when no suffixes are stored
   */
  public static FileTypeFilter getSuffixFilter(Configuration settings, String unitKey, String filterKey,
      String defaultDescription, boolean ignoreCase, String descriptionKey) {
    String suffixes = settings.getObject(key(unitKey, filterKey + ".suffixes"), String.class, "").trim();
    String[] extensions = suffixes.isEmpty() ? new String[0] : suffixes.split("\\s+");
    String description = settings.getObject(key(unitKey, descriptionKey + ".description"), String.class,
        defaultDescription);
    StringBuilder patterns = new StringBuilder();
    for (String extension : extensions) {
      patterns.append(patterns.length() == 0 ? "" : ", ").append("*.").append(extension);
    }
    return new FileTypeFilter(extensions, description + " (" + patterns + ")", ignoreCase,
        extensions.length > 0 ? extensions[0] : null);
  }
}
