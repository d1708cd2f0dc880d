// Stand-in for the maker's commons library, which is not available: the library core (texts, help ids, help, logging, context).
package com.lf.commons.core;

import com.lf.commons.help.HelpDialog;
import com.lf.commons.i18n.Language;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.logging.LogFiles;
import com.lf.commons.messages.MessageResolver;
import com.lf.commons.unit.ApplicationContext;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.AnnotatedElement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The core of the commons library: it holds the registered application context, reads the
 * default texts of a class from the {@link Localized} table on its constructors (an interface's on
 * itself), resolves the library's message and help ids, shows help and logs.
 */
public final class CoreSupport {
  private static final Logger LOG = Logger.getLogger("com.lf.commons");
  private static final CoreSupport INSTANCE = new CoreSupport();

  private final MessageResolver messages = new MessageResolver();
  private ApplicationContext context;

  /**
   * Creates the core (singleton).
   */
  @Localized(entries = {
      @MessageEntry(key = "HELP_UNAVAILABLE", text = "No help window is open to show the help topic %id%")
  })
  private CoreSupport() {
  }

  /**
   * Returns the core.
   * @return the singleton
   */
  public static CoreSupport getInstance() {
    return INSTANCE;
  }

  /**
   * Registers the application context the library works with and notes the start of the session
   * in its log directory.
   * @param context the context
   */
  public synchronized void register(ApplicationContext context) {
    this.context = context;
    // before the session logs, so that earlier sessions' logs can be judged later
    LogFiles.markSessionStart(context.getLogDir());
  }

  /**
   * Returns the registered application context.
   * @return the context, or null
   */
  public synchronized ApplicationContext getContext() {
    return context;
  }

  /**
   * Returns the resolver of the library's numbered messages.
   * @return the resolver
   */
  public MessageResolver getMessages() {
    return messages;
  }

  /**
   * Same as {@link #getMessages()}.
   * @return the resolver
   */
  public MessageResolver getResources() {
    return messages;
  }

  /**
   * Returns the language of the running program (the JVM default locale).
   * @return the language
   */
  public Language getLocale() {
    Locale locale = Locale.getDefault();
    return new Language(locale.getISO3Language(), locale.getCountry());
  }

  /**
   * Returns the help id of a library help key. The library's help set maps its topics under
   * these keys, so the key is the id.
   * @param helpKey the key, e.g. "COMMONS_HELP_ID_REGEX"
   * @return the help id
   */
  public static String getHelpId(String helpKey) {
    return helpKey;
  }

  /**
   * Same as {@link #getHelpId(String)}.
   * @param helpKey the key
   * @return the help id
   */
  public static String getProperty(String helpKey) {
    return getHelpId(helpKey);
  }

  /**
   * Same as {@link #getHelpId(String)}.
   * @param helpKey the key
   * @return the help id
   */
  public static String getValue(String helpKey) {
    return getHelpId(helpKey);
  }

  /**
   * Brings the help window registered under "HelpDialog" to the front at the page of the topic;
   * without such a window the topic id is logged.
   * @param helpId the topic id
   */
  public static void showHelp(String helpId) {
    ApplicationContext ctx = INSTANCE.getContext();
    Object help = ctx == null ? null : ctx.getWindow("HelpDialog");
    Window window = help instanceof HelpDialog ? ((HelpDialog) help).getDialog() : null;
    if (window == null || GraphicsEnvironment.isHeadless()) {
      log(Level.INFO, getMessage(CoreSupport.class, "HELP_UNAVAILABLE", new String[] {"%id%"}, new String[] {helpId}));
      return;
    }
    ((HelpDialog) help).showTopic(helpId);
    window.setVisible(true);
    window.toFront();
  }

  /**
   * Same as {@link #showHelp(String)}.
   * @param helpId the topic id
   */
  public static void openHelp(String helpId) {
    showHelp(helpId);
  }

  /**
   * Logs a numbered library message.
   * @param messageId the id, e.g. "COMMONS-0006"
   * @param level the level
   */
  public static void log(String messageId, Level level) {
    LOG.log(level, INSTANCE.messages.getMessage(messageId, null, true));
  }

  /**
   * Same as {@link #log(String, Level)}.
   * @param messageId the id
   * @param level the level
   */
  public static void logMessage(String messageId, Level level) {
    log(messageId, level);
  }

  /**
   * Logs a plain text.
   * @param level the level
   * @param text the text
   */
  public static void log(Level level, String text) {
    LOG.log(level, text);
  }

  /**
   * Returns the default text of a key from the {@link Localized} table on the constructors of the
   * class, or on an interface itself, without instantiating it.
   * @param owner the class
   * @param key the key
   * @return the text, or the key itself when there is none
   */
  public static String getMessage(Class<?> owner, String key) {
    List<AnnotatedElement> places = new ArrayList<>(Arrays.asList(owner.getDeclaredConstructors()));
    // an interface has no constructor, so its table sits on the type itself
    places.add(owner);
    for (AnnotatedElement place : places) {
      Localized table = place.getAnnotation(Localized.class);
      if (table == null) {
        continue;
      }
      MessageEntry[][] lists = {table.value(), table.entries(), table.messages(), table.values(), table.keys(),
          table.strings(), table.texts()};
      for (MessageEntry[] list : lists) {
        for (MessageEntry entry : list) {
          if (key.equals(first(entry.key(), entry.k(), entry.id()))) {
            return first(entry.text(), entry.value(), entry.message(), entry.v());
          }
        }
      }
    }
    return key;
  }

  /**
   * Returns the default text with each placeholder replaced by its value.
   * @param owner the class
   * @param key the key
   * @param placeholders the placeholders, e.g. "%index%"
   * @param values their values
   * @return the text
   */
  public static String getMessage(Class<?> owner, String key, String[] placeholders, String[] values) {
    String text = getMessage(owner, key);
    for (int i = 0; i < placeholders.length && i < values.length; i++) {
      text = text.replace(placeholders[i], String.valueOf(values[i]));
    }
    return text;
  }

  /**
   * Same as {@link #getMessage(Class, String)}.
   * @param owner the class
   * @param key the key
   * @return the text
   */
  public static String getConstant(Class<?> owner, String key) {
    return getMessage(owner, key);
  }

  /**
   * Registers an open dialog with the application context, which restores its size and position.
   * @param key the key
   * @param dialog the dialog
   */
  public static void registerDialog(String key, Object dialog) {
    ApplicationContext ctx = INSTANCE.getContext();
    if (ctx != null) {
      ctx.registerDialog(key, dialog);
    }
  }

  /**
   * Unregisters a dialog; the context stores its size and position.
   * @param key the key
   */
  public static void unregisterDialog(String key) {
    ApplicationContext ctx = INSTANCE.getContext();
    if (ctx != null) {
      ctx.unregisterDialog(key);
    }
  }

  private static String first(String... candidates) {
    for (String candidate : candidates) {
      if (!candidate.isEmpty()) {
        return candidate;
      }
    }
    return "";
  }
}
