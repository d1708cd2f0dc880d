// The program's help locator, missing from the first commit: its package holds the English help set (help.hs).
package com.lf.digester.help.eng_US;

/**
 * Marks where the English help set lies: DialogCache loads help.hs next to this class.
 */
public final class JarLocator {

  private JarLocator() {
  }
}
