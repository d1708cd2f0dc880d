/*
 * Holds the outcome for one URL: its FileObject, a type code, a status code, a comment, a digest
 * count and an optional downloaded file. The full constructor rejects a null url and any type or
 * status outside fixed sets. setStatus accepts a wider set of status codes than the constructor.
 */
package com.lf.digester.docking.result;

import com.lf.commons.util.EqualityUtils;

import java.beans.Beans;
import java.io.File;

import org.apache.commons.vfs2.FileObject;

public class URLResult {
  private FileObject url;
  private int type;
  private int status;
  private String comment;
  private int digests;
  private File downloaded;

  /**
   * Only bean tools at design time may use this; anywhere else it throws.
   */
  public URLResult() throws InstantiationException {
    if (!Beans.isDesignTime()) {
      throw new InstantiationException("Do not use this constructor!");
    }
  }

  public URLResult(FileObject url, int type, int status, String comment, int digests, File downloaded) {
    super();

    if (url == null) {
      throw new NullPointerException();
    }
    this.url = url;

    // Accepted type codes are 1 to 5, 7, 8, 100 and 101; 6, for example, is rejected.
    if (type != 1 && type != 2 && type != 3 
     && type != 4 && type != 5 && type != 7 
     && type != 8 && type != 100 
     && type != 101) {

      throw new IllegalArgumentException("URL type is invalid");
    }
    this.type = type;

    // The constructor allows status 1 to 3, while setStatus also allows 4 and 5.
    if (status != 1 && status != 2 && status != 3) {
      throw new IllegalArgumentException("Status is invalid");
    }
    this.status = status;

    this.comment = comment;
    this.digests = digests;
    this.downloaded = downloaded;
  }

  public String toString() {
    return (url == null ? "" : url.toString());
  }

  /**
   * Takes a URLResult rather than Object, so it does not override Object.equals, and collections
   * still compare instances by identity.
   */
  public boolean equals(URLResult urlResult) {
    return EqualityUtils.areEqual(this, urlResult);
  }

  public FileObject getURL () {
    return url;
  }

  public int getType() {
    return type;
  }

  public int getStatus () {
    return status;
  }

  public void setStatus (int status ) {
    if (status != 1 && status != 2 && status != 3 && status != 4  && status != 5) {
      throw new IllegalArgumentException("Status is invalid");
    }
    this.status = status;
  }

  public String getComment () {
    return comment;
  }

  public void setComment (String comment) {
    this.comment = comment;
  }

  public int getDigests () {
    return digests;
  }

  public void setDownloaded(File downloaded) {
    this.downloaded = downloaded;
  }

  public File getDownloaded() {
    return downloaded;
  }
}
