// Stand-in for the maker's commons library, which is not available: resolves the library's numbered messages.
package com.lf.commons.messages;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

/**
 * Resolves the commons library's numbered messages ("COMMONS-nnnn") to their texts. Only the
 * default (English) texts exist, so a locale argument does not change the result.
 */
public class MessageResolver {

  /**
   * Creates a resolver.
   */
  @Localized(entries = {
      @MessageEntry(key = "COMMONS-0006", text = "A dialog was opened without a parent window"),
      @MessageEntry(key = "COMMONS-0025", text = "PGP support is not available: the key store (secret keys in the "
          + "configuration directory) cannot be used%value%")
  })
  public MessageResolver() {
  }

  /**
   * Returns the text of a numbered message.
   * @param messageId the id
   * @param localeOrArg the locale, or a text (e.g. the product name) that is appended as " (text)"
   * @param withId true to put the id in front of the text
   * @return the text (the id itself if unknown)
   */
  public String getMessage(String messageId, Object localeOrArg, boolean withId) {
    String value = localeOrArg instanceof String ? " (" + localeOrArg + ")" : "";
    String text = CoreSupport.getMessage(MessageResolver.class, messageId, new String[] {"%value%"}, new String[] {value});
    return withId && !text.equals(messageId) ? messageId + ": " + text : text;
  }

  /**
   * Same as {@link #getMessage(String, Object, boolean)}.
   * @param messageId the id
   * @param localeOrArg the locale or a text
   * @param withId true to put the id in front
   * @return the text
   */
  public String getString(String messageId, Object localeOrArg, boolean withId) {
    return getMessage(messageId, localeOrArg, withId);
  }

  /**
   * Same as {@link #getMessage(String, Object, boolean)}.
   * @param messageId the id
   * @param productName the product name
   * @param withId true to put the id in front
   * @return the text
   */
  public String resolve(String messageId, Object productName, boolean withId) {
    return getMessage(messageId, productName, withId);
  }
}
