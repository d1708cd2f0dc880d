// Stand-in for the maker's VFS library, which is not available: one saved network connection (URL and credentials).
package com.lf.vfslib.net;

import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.auth.StaticUserAuthenticator;
import org.apache.commons.vfs2.impl.DefaultFileSystemConfigBuilder;

/**
 * A saved network connection: a display name, the base URL of the remote file system and the
 * credentials used to open it.
 */
public class VFSConnection {
  private final String name;
  private final String url;
  private final String user;
  private final String password;

  /**
   * Creates a connection.
   * @param name display name (the URL when null)
   * @param url base URL, e.g. "sftp://host/dir"
   * @param user user name or null
   * @param password password or null
   */
  public VFSConnection(String name, String url, String user, String password) {
    this.name = name != null ? name : url;
    this.url = url;
    this.user = user;
    this.password = password;
  }

  /** @return the display name */
  public String getName() {
    return name;
  }

  /** @return the base URL */
  public String getURL() {
    return url;
  }

  /** @return the user name or null */
  public String getUser() {
    return user;
  }

  /**
   * Returns the options that carry this connection's credentials to the providers.
   * @return new options
   * @throws FileSystemException if the options cannot be set
   */
  public FileSystemOptions getFileSystemOptions() throws FileSystemException {
    FileSystemOptions options = new FileSystemOptions();
    if (user != null || password != null) {
      DefaultFileSystemConfigBuilder.getInstance().setUserAuthenticator(options, new StaticUserAuthenticator(null, user, password));
    }
    return options;
  }

  /** @return the display name, as shown in combo boxes */
  @Override
  public String toString() {
    return name;
  }
}
