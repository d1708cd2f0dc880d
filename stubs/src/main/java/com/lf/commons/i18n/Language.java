// Stand-in for the maker's commons library, which is not available: a language and country (ISO 639-2 code plus country).
package com.lf.commons.i18n;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

/**
 * A language (three-letter ISO 639-2 code) with an optional country (two-letter ISO 3166 code).
 * Its text form "eng_US" is read back by {@link #fromCode(String)}.
 */
public final class Language implements Serializable {
  private static final long serialVersionUID = 1L;

  private final String language;
  private final String country;

  /**
   * Creates a language.
   * @param language the ISO 639 code (two or three letters)
   * @param country the ISO 3166 country code, or ""
   */
  public Language(String language, String country) {
    String lower = language.toLowerCase(Locale.ROOT);
    this.language = lower.length() == 2 ? new Locale(lower).getISO3Language() : lower;
    this.country = country == null ? "" : country.toUpperCase(Locale.ROOT);
  }

  /**
   * Reads a code such as "eng_US", "eng-US", "en US" or "eng".
   * @param code the code
   * @return the language
   * @throws IllegalArgumentException if the code is malformed
   */
  public static Language fromCode(String code) {
    String trimmed = code == null ? "" : code.trim();
    if (!trimmed.matches("[a-zA-Z]{2,3}([_\\- ]+[a-zA-Z]{2})?")) {
      throw new IllegalArgumentException("Invalid language code: " + code);
    }
    String[] parts = trimmed.split("[_\\- ]+");
    return new Language(parts[0], parts.length > 1 ? parts[1] : "");
  }

  /**
   * Same as {@link #fromCode(String)}.
   * @param code the code
   * @return the language
   */
  public static Language fromString(String code) {
    return fromCode(code);
  }

  /**
   * Returns the code of a language ("eng_US").
   * @param l the language
   * @return the code
   */
  public static String getCode(Language l) {
    return l.toString();
  }

  /**
   * Returns the name of a language as written in another language, e.g. "English (United States)".
   * @param l the language
   * @param inLanguage the language to write the name in
   * @return the name
   */
  public static String getDisplayName(Language l, Language inLanguage) {
    return l.toLocale().getDisplayName(inLanguage.toLocale());
  }

  /**
   * Returns the matching Java locale.
   * @return the locale
   */
  public Locale toLocale() {
    for (String iso2 : Locale.getISOLanguages()) {
      if (new Locale(iso2).getISO3Language().equals(language)) {
        return new Locale(iso2, country);
      }
    }
    return new Locale(language, country);
  }

  /**
   * Returns the language code.
   * @return the ISO 639-2 code
   */
  public String getLanguage() {
    return language;
  }

  /**
   * Returns the country code.
   * @return the ISO 3166 code, or ""
   */
  public String getCountry() {
    return country;
  }

  @Override
  public String toString() {
    return country.isEmpty() ? language : language + "_" + country;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Language && ((Language) other).language.equals(language)
        && ((Language) other).country.equals(country);
  }

  @Override
  public int hashCode() {
    return Objects.hash(language, country);
  }
}
