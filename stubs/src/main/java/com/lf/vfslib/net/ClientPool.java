// Stand-in for the maker's VFS library, which is not available: the pool of open network clients of the shared manager.
package com.lf.vfslib.net;

import com.lf.vfslib.core.VFSLibSettings;

import org.apache.commons.vfs2.FileSystem;

/**
 * The network clients (FTP, SFTP, HTTP sessions) that the shared network manager holds open:
 * commons-vfs2 keeps one client per open remote file system.
 */
public class ClientPool {
  private static final ClientPool shared = new ClientPool();

  /**
   * Returns the pool of the shared network manager.
   * @return the pool
   */
  public static ClientPool getSharedInstance() {
    return shared;
  }

  /**
   * Writes the open network clients, one line per open remote file system (its root with the
   * password hidden), to the console and the library log.
   */
  public void debugPrint() {
    FileSystem[] systems = VFSLibSettings.getManagerNetwork().getOpenFileSystems();
    StringBuilder sb = new StringBuilder("Open VFS clients: ").append(systems.length);
    for (FileSystem fs : systems) {
      sb.append(System.lineSeparator()).append("  ").append(fs.getRootName().getFriendlyURI());
    }
    System.out.println(sb);
    VFSLibSettings.getSharedInstance().getLogger().info(sb.toString());
  }
}
