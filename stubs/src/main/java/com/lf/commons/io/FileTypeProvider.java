// Stand-in for the maker's commons library, which is not available: maps file names and URLs to content types.
package com.lf.commons.io;

/** Maps file names or URLs to MIME content types, e.g. for the type column of a URL list. */
public interface FileTypeProvider {

  /**
   * Returns the content type of a name.
   *
   * @param name a file name, path or URL
   * @return the MIME type, or null when unknown
   */
  String getContentType(String name);
}
