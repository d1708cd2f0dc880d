// Stand-in for the maker's commons library, which is not available: the network connections of the remote file system windows.
package com.lf.commons.network;

import com.lf.vfslib.net.VFSFileSystemManager;

/**
 * Holds the file system manager through which the network windows open their connections; it is
 * registered with the application context under "NetworkConnections".
 */
public class NetworkConnections {
  private final VFSFileSystemManager manager;

  /**
   * Creates the holder.
   * @param manager the network file system manager
   */
  public NetworkConnections(VFSFileSystemManager manager) {
    this.manager = manager;
  }

  /**
   * Returns the network file system manager.
   * @return the manager
   */
  public VFSFileSystemManager getManager() {
    return manager;
  }
}
