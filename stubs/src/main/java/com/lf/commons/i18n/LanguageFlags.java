// Stand-in for the maker's commons library, which is not available: helpers for language lists and flags.
package com.lf.commons.i18n;

import java.net.URL;
import java.util.Locale;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Helpers for lists of languages: the best supported match, flag icons, code lists and titled
 * borders.
 */
public final class LanguageFlags {

  private LanguageFlags() {
  }

  /**
   * Returns the supported language closest to the wanted one: the same language and country,
   * else the same language, else the first supported one.
   * @param locales the supported languages
   * @param wanted the wanted language
   * @return the match
   * @throws IllegalArgumentException if no language is supported
   */
  public static Language bestMatch(Vector locales, Language wanted) {
    if (locales == null || locales.isEmpty()) {
      throw new IllegalArgumentException("No language is supported");
    }
    if (locales.contains(wanted)) {
      return wanted;
    }
    for (Object candidate : locales) {
      if (((Language) candidate).getLanguage().equals(wanted.getLanguage())) {
        return (Language) candidate;
      }
    }
    return (Language) locales.firstElement();
  }

  /**
   * Returns the flag icon of the language's country from the library's resources.
   * @param l the language
   * @return the icon, or null when there is no flag
   */
  public static ImageIcon getFlagIcon(Language l) {
    if (l.getCountry().isEmpty()) {
      return null;
    }
    URL url = LanguageFlags.class.getResource("/com/lf/commons/resource/flags/"
        + l.getCountry().toLowerCase(Locale.ROOT) + ".png");
    return url == null ? null : new ImageIcon(url);
  }

  /**
   * Joins the codes of the languages.
   * @param locales the languages
   * @param separator the separator
   * @return the codes, e.g. "deu_DE|eng_US"
   */
  public static String join(Vector locales, String separator) {
    StringBuilder joined = new StringBuilder();
    for (Object l : locales) {
      joined.append(joined.length() == 0 ? "" : separator).append(l);
    }
    return joined.toString();
  }

  /**
   * Same as {@link #join(Vector, String)}.
   * @param locales the languages
   * @param separator the separator
   * @return the codes
   */
  public static String joinLocales(Vector locales, String separator) {
    return join(locales, separator);
  }

  /**
   * Gives a component a titled border.
   * @param panel the component
   * @param title the (localized) title
   */
  public static void setBorderTitle(JComponent panel, String title) {
    panel.setBorder(BorderFactory.createTitledBorder(title));
  }
}
