// Stand-in for the maker's commons library, which is not available: the options page for dialogs.
package com.lf.commons.dialog.options;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.FileSystemDialog;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/** Options for dialogs: the file chooser style and how long a finished task dialog stays open. */
public class DialogUnit extends CategoryUnit {

  private static final long serialVersionUID = 1L;

  /** The Java file chooser (the same value as FileSystemDialog.STYLE_JAVA). */
  public static final int STYLE_JAVA = FileSystemDialog.STYLE_JAVA;
  /** The operating system's file chooser. */
  public static final int STYLE_OS = FileSystemDialog.STYLE_OS;

  /** Creates the page. */
  @Localized({
    @MessageEntry(key = "TEXT", text = "Dialogs"),
    @MessageEntry(key = "TITLE", text = "Settings of the dialogs"),
    @MessageEntry(key = "STYLE", text = "File chooser:"),
    @MessageEntry(key = "STYLE_JAVA", text = "Java"),
    @MessageEntry(key = "STYLE_OS", text = "Operating system"),
    @MessageEntry(key = "TIMEOUT", text = "Close finished task dialogs after (ms):")
  })
  public DialogUnit() {
    super(CoreSupport.getMessage(DialogUnit.class, "TEXT"), CoreSupport.getMessage(DialogUnit.class, "TITLE"));
    // the choice index is the style value: STYLE_JAVA 0, STYLE_OS 1
    addChoice("fileChooserStyle", CoreSupport.getMessage(DialogUnit.class, "STYLE"), new String[] {
        CoreSupport.getMessage(DialogUnit.class, "STYLE_JAVA"),
        CoreSupport.getMessage(DialogUnit.class, "STYLE_OS")});
    addNumber("taskDialogTimeout", CoreSupport.getMessage(DialogUnit.class, "TIMEOUT"), 0, 3600000);
  }

  /** @return the file chooser style, STYLE_JAVA or STYLE_OS */
  public static int getFileChooserStyle(String unitKey, Configuration config, int defaultStyle) {
    return config.getInt(key(unitKey, "fileChooserStyle"), defaultStyle);
  }

  /** @return the milliseconds a finished task dialog stays open */
  public static int getTaskDialogTimeout(String unitKey, Configuration config, int defaultMillis) {
    return config.getInt(key(unitKey, "taskDialogTimeout"), defaultMillis);
  }

  /** Writes the default values of the page. */
  public static void storeDefaultValues(String unitKey, Configuration defaults, int fileChooserStyle,
      int taskDialogTimeout) {
    defaults.setInt(key(unitKey, "fileChooserStyle"), fileChooserStyle);
    defaults.setInt(key(unitKey, "taskDialogTimeout"), taskDialogTimeout);
  }
}
