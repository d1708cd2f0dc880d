// Stand-in for the maker's commons library, which is not available: an Apache Ant exec element for a command line.
package com.lf.commons.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import org.apache.commons.vfs2.FileObject;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The Apache Ant tags that run a command line: an &lt;exec executable="..."&gt; element with one
 * &lt;arg value="..."/&gt; per argument, then the target files as &lt;arg file="..."/&gt;, the
 * target URLs as &lt;arg value="..."/&gt; and any further elements the caller adds.
 */
public class CommandDocument {

  private final Document document;
  private Format format = Format.getPrettyFormat();

  /**
   * Builds the document.
   *
   * @param executable the command to run
   * @param arguments its arguments, unquoted
   * @param targets the target files, may be null
   * @param urls the target URLs, may be null
   * @param extraElements further org.jdom.Element children, or null
   */
  public CommandDocument(String executable, String[] arguments, File[] targets, FileObject[] urls,
      Vector extraElements) {
    Element exec = new Element("exec");
    exec.setAttribute("executable", executable);
    for (String argument : arguments) exec.addContent(new Element("arg").setAttribute("value", argument));
    if (targets != null) exec.addContent(createFileElements(targets));
    if (urls != null) {
      for (FileObject url : urls) exec.addContent(new Element("arg").setAttribute("value", url.getName().getFriendlyURI()));
    }
    if (extraElements != null) exec.addContent(extraElements);
    document = new Document(exec);
  }

  /**
   * Builds one &lt;arg file="..."/&gt; element per file, with its absolute path.
   *
   * @param files the files
   * @return the elements (org.jdom.Element)
   */
  public static Vector createFileElements(File[] files) {
    Vector elements = new Vector(files.length);
    for (File file : files) elements.addElement(new Element("arg").setAttribute("file", file.getAbsolutePath()));
    return elements;
  }

  /**
   * Sets the output format; the encoding is given to {@link #write(OutputStream, String)}.
   *
   * @param format the format
   */
  public void setFormat(Format format) {
    this.format = format;
  }

  /**
   * Writes the document in the encoding.
   *
   * @param out the stream; not closed here
   * @param encoding the encoding
   * @throws IOException if writing fails
   */
  public void write(OutputStream out, String encoding) throws IOException {
    Format used = (Format) format.clone();
    used.setEncoding(encoding);
    new XMLOutputter(used).output(document, out);
  }
}
