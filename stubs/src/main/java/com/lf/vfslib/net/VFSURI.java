// Stand-in for the maker's VFS library, which is not available: an unresolved VFS URI with its remembered file type.
package com.lf.vfslib.net;

import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.apache.commons.vfs2.FileType;

/**
 * The text of a VFS URI plus the file type it had when it was chosen. It is not resolved until
 * needed; two VFSURIs are equal when their texts are.
 */
public class VFSURI {
  // Decoded VFS URIs may hold spaces, so only the scheme is checked
  private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]+:.*", Pattern.DOTALL);
  private final String uri;
  private FileType fileType;

  /**
   * Creates a URI.
   * @param uri the URI text
   * @throws URISyntaxException if the text does not start with a scheme
   */
  public VFSURI(String uri) throws URISyntaxException {
    if (uri == null || !SCHEME.matcher(uri).matches()) throw new URISyntaxException(String.valueOf(uri), "No scheme");
    this.uri = uri;
  }

  /** @return the remembered file type, null if unknown */
  public FileType getFileType() {
    return fileType;
  }

  /** @param fileType the file type to remember */
  public void setFileType(FileType fileType) {
    this.fileType = fileType;
  }

  /** @return the URI text */
  @Override
  public String toString() {
    return uri;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof VFSURI && ((VFSURI) o).uri.equals(uri);
  }

  @Override
  public int hashCode() {
    return uri.hashCode();
  }
}
