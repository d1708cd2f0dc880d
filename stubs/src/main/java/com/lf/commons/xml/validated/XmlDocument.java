// Stand-in for the maker's commons library, which is not available: an XML document read and validated against a DTD.
package com.lf.commons.xml.validated;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * An XML document that is read and validated against a DTD, whatever DOCTYPE the input declares,
 * and must have the expected root element. Once read successfully it is armed, and its content
 * can be reached with simple paths: "/root/child" for elements, "/root/@name" for attributes.
 */
public class XmlDocument {

  private final URL dtd;
  private final String rootName;
  private Document document;

  /**
   * Creates an empty (not armed) document.
   *
   * @param dtd the DTD to validate against
   * @param rootName the name of the expected root element
   */
  public XmlDocument(URL dtd, String rootName) {
    this.dtd = dtd;
    this.rootName = rootName;
  }

  /**
   * Reads and validates the document; on any failure it stays (or becomes) not armed.
   *
   * @param in the XML input; not closed here
   * @throws IOException if the input or the DTD cannot be read
   * @throws JDOMException if the input is not well-formed, not valid or has another root
   */
  public void read(InputStream in) throws IOException, JDOMException {
    document = null;
    if (dtd == null) throw new IOException("the DTD of <" + rootName + "> documents is not available");
    SAXBuilder plain = new SAXBuilder(false);
    // a DOCTYPE of the input is replaced below, so whatever DTD it names is not loaded
    plain.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    Document parsed = plain.build(in);
    if (!rootName.equals(parsed.getRootElement().getName())) {
      throw new JDOMException("root element is <" + parsed.getRootElement().getName() + ">, not <" + rootName + ">");
    }
    // the documents rarely declare the DTD, so it is set here and the text parsed again with validation
    parsed.setDocType(new DocType(rootName, dtd.toExternalForm()));
    SAXBuilder validating = new SAXBuilder(true);
    validating.setEntityResolver((publicId, systemId) -> {
      InputSource source = new InputSource(dtd.openStream());
      source.setSystemId(dtd.toExternalForm());
      return source;
    });
    document = validating.build(new StringReader(new XMLOutputter().outputString(parsed)));
  }

  /**
   * Tells whether a document was read and validated.
   *
   * @return true if armed
   */
  public boolean isArmed() {
    return document != null;
  }

  /**
   * Returns the value of the attribute at the path, e.g. "/summary/@version".
   *
   * @param path the path: elements from the root, then "@" and the attribute name
   * @return the value, or null if the document is not armed or there is no such attribute
   */
  public String getAttributeValue(String path) {
    int at = path.lastIndexOf("/@");
    if (at < 0) return null;
    List elements = getElements(path.substring(0, at));
    return elements.isEmpty() ? null : ((Element) elements.get(0)).getAttributeValue(path.substring(at + 2));
  }

  /**
   * Returns the elements at the path, e.g. "/summary/target" gives every target child of the root.
   *
   * @param path the element names from the root, separated by "/"
   * @return the elements (org.jdom.Element), empty if none or not armed
   */
  public List getElements(String path) {
    if (document == null) return Collections.EMPTY_LIST;
    String[] names = path.replaceFirst("^/", "").split("/");
    List current = Collections.singletonList(document.getRootElement());
    if (!names[0].equals(document.getRootElement().getName())) return Collections.EMPTY_LIST;
    for (int i = 1; i < names.length; i++) {
      List next = new java.util.ArrayList();
      for (Object parent : current) next.addAll(((Element) parent).getChildren(names[i]));
      current = next;
    }
    return current;
  }
}
