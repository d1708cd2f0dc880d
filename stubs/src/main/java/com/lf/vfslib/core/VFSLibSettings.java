// Stand-in for the maker's VFS library, which is not available: the library's global settings and shared file-system managers.
package com.lf.vfslib.core;

import com.lf.vfslib.net.VFSFileSystemManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

/**
 * Global settings of the VFS library: the shared "network" manager used to resolve URLs
 * everywhere, a manager with every provider for command-line arguments, the library logger
 * and the library's release notes.
 */
public class VFSLibSettings {
  private static VFSLibSettings sharedInstance;
  private static VFSFileSystemManager managerNetwork;
  private static VFSFileSystemManager managerAllProtocols;

  private final Logger logger = Logger.getLogger("com.lf.vfslib");

  /**
   * Returns the shared settings object.
   * @return the settings
   */
  public static synchronized VFSLibSettings getSharedInstance() {
    if (sharedInstance == null) sharedInstance = new VFSLibSettings();
    return sharedInstance;
  }

  /**
   * Returns the shared manager for local files and the network protocols (http, https, ftp,
   * ftps, sftp). It also keeps the user's saved connections.
   * @return the initialised manager
   */
  public static synchronized VFSFileSystemManager getManagerNetwork() {
    if (managerNetwork == null) managerNetwork = new VFSFileSystemManager(false);
    return managerNetwork;
  }

  /**
   * Returns the shared manager that knows every provider, archives included.
   * @return the initialised manager
   */
  public static synchronized VFSFileSystemManager getManagerAllProtocols() {
    if (managerAllProtocols == null) managerAllProtocols = new VFSFileSystemManager(true);
    return managerAllProtocols;
  }

  /**
   * Returns the logger of the library.
   * @return the logger "com.lf.vfslib"
   */
  public Logger getLogger() {
    return logger;
  }

  /**
   * Returns the release notes XML of the library, read from its resource folder.
   * @return the XML bytes, or null when the library ships none
   * @throws IOException if the resource cannot be read
   */
  public byte[] getReleaseNotes() throws IOException {
    try (InputStream in = VFSLibSettings.class.getResourceAsStream("/com/lf/vfslib/resource/releasenotes.xml")) {
      return in == null ? null : in.readAllBytes();
    }
  }
}
