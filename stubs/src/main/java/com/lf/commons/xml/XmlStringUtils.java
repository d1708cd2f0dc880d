// Stand-in for the maker's commons library, which is not available: makes text safe for XML content.
package com.lf.commons.xml;

/**
 * Makes text safe for XML element content and attributes: characters XML 1.0 does not allow are
 * dropped or replaced. Markup characters (&amp;, &lt;, &gt;) are left alone; the XML writer escapes
 * them itself.
 */
public final class XmlStringUtils {

  private XmlStringUtils() {
  }

  /**
   * Replaces the characters XML 1.0 does not allow.
   *
   * @param text the text, may be null
   * @param replacement what replaces each illegal character, null to drop it
   * @return the safe text, null for null
   */
  public static String sanitize(String text, String replacement) {
    if (text == null) return null;
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); ) {
      int c = text.codePointAt(i);
      i += Character.charCount(c);
      boolean legal = c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
          || (c >= 0xE000 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0x10FFFF);
      // a lone surrogate is returned by codePointAt as itself and falls in no legal range
      if (legal) sb.appendCodePoint(c);
      else if (replacement != null) sb.append(replacement);
    }
    return sb.toString();
  }

  /** Same as {@link #sanitize(String, String)}. */
  public static String escape(String text, String replacement) {
    return sanitize(text, replacement);
  }
}
