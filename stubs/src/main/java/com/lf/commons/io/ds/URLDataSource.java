// Stand-in for the maker's commons library, which is not available: a document backed by a VFS file.
package com.lf.commons.io.ds;

import com.lf.commons.io.DigestCheckerDefaults;
import org.apache.commons.vfs2.FileObject;

/** Data backed by a VFS object (a remote or archive file), for an editor tab. */
public class URLDataSource {

  private final String contentType;
  private final FileObject file;
  private final Object connection;
  private final int mode;

  /**
   * Creates the source.
   *
   * @param contentType the MIME type, or null to take it from the name
   * @param file the VFS object
   * @param connection the connection the object was resolved with, or null
   * @param mode 2 for an editor tab
   */
  public URLDataSource(String contentType, FileObject file, Object connection, int mode) {
    this.contentType = contentType;
    this.file = file;
    this.connection = connection;
    this.mode = mode;
  }

  /** @return the MIME type given, else the one of the name, else "application/octet-stream" */
  public String getContentType() {
    if (contentType != null) return contentType;
    String type = DigestCheckerDefaults.getInstance().getContentType(file.getName().getBaseName());
    return type != null ? type : "application/octet-stream";
  }

  /** @return the VFS object */
  public FileObject getFileObject() {
    return file;
  }

  /** @return the connection given, or null */
  public Object getConnection() {
    return connection;
  }

  /** @return 2 for an editor tab */
  public int getMode() {
    return mode;
  }
}
