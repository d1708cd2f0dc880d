// Stand-in for the maker's commons library, which is not available: one allowed command-line option.
package com.lf.commons.util;

/**
 * One allowed command-line option: its name without the dash and how many values follow it: "0"
 * (a flag), a number, or "+" (all values up to the next option).
 */
public class OptionSpec {

  private final String name;
  private final String valueCount;

  /**
   * Creates an option.
   *
   * @param name the name without the dash
   * @param valueCount "0", a number, or "+"
   */
  public OptionSpec(String name, String valueCount) {
    this.name = name;
    this.valueCount = valueCount;
  }

  /**
   * Returns the name without the dash.
   *
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Returns how many values follow the option: "0", a number, or "+".
   *
   * @return the value count
   */
  public String getValueCount() {
    return valueCount;
  }
}
