// Stand-in for the maker's commons library, which is not available: a document or attachment backed by a local file.
package com.lf.commons.io.ds;

import com.lf.commons.io.DigestCheckerDefaults;
import java.io.File;

/** Data backed by a local file, for an editor tab (mode 2) or a support attachment (mode 1). */
public class FileDataSource {

  private final String contentType;
  private final File file;
  private final int mode;

  /**
   * Creates the source.
   *
   * @param contentType the MIME type, or null to take it from the file name
   * @param file the file
   * @param mode 1 for a support attachment, 2 for an editor tab
   */
  public FileDataSource(String contentType, File file, int mode) {
    this.contentType = contentType;
    this.file = file;
    this.mode = mode;
  }

  /** @return the MIME type given, else the one of the file name, else "application/octet-stream" */
  public String getContentType() {
    if (contentType != null) return contentType;
    String type = DigestCheckerDefaults.getInstance().getContentType(file.getName());
    return type != null ? type : "application/octet-stream";
  }

  /** @return the file */
  public File getFile() {
    return file;
  }

  /** @return 1 for a support attachment, 2 for an editor tab */
  public int getMode() {
    return mode;
  }

  /** @return the file path, the line written into a report */
  @Override
  public String toString() {
    return file.getPath();
  }
}
