// Stand-in for the maker's commons library, which is not available: value/text converters for configuration and XML values.
package com.lf.commons.config;

import java.util.Base64;

/**
 * Gives converters between values of a class and their text form. Byte arrays are written as
 * Base64 text.
 */
public final class ConfigFactory {

  private ConfigFactory() {
  }

  /**
   * Converts values of one type to text and back.
   */
  public interface TypeHandler {
    /**
     * Returns the text form of a value.
     * @param value the value
     * @return the text
     */
    String serialize(Object value);

    /**
     * Returns the value of a text form.
     * @param text the text
     * @return the value
     */
    Object deserialize(String text);
  }

  /**
   * Returns the converter for a type.
   * @param type the value type (byte[])
   * @return the converter
   * @throws IllegalArgumentException for a type that has no text form
   */
  public static TypeHandler createTypeHandler(Class<?> type) {
    if (type != byte[].class) {
      throw new IllegalArgumentException("No text form for " + type.getName());
    }
    return new TypeHandler() {
      @Override
      public String serialize(Object value) {
        return Base64.getEncoder().encodeToString((byte[]) value);
      }

      @Override
      public Object deserialize(String text) {
        // line breaks and indentation of the XML text are not part of the data
        return Base64.getMimeDecoder().decode(text.trim());
      }
    };
  }
}
