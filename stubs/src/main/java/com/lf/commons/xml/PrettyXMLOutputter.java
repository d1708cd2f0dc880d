// Stand-in for the maker's commons library, which is not available: the XML outputter for digest files.
package com.lf.commons.xml;

import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * A jdom outputter for the format the caller prepared (encoding, indent and line separator set);
 * the document is written with the inherited output methods.
 */
public class PrettyXMLOutputter extends XMLOutputter {

  /**
   * Creates an outputter.
   *
   * @param format the output format
   */
  public PrettyXMLOutputter(Format format) {
    super(format);
  }
}
