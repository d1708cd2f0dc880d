// Stand-in for the maker's VFS library, which is not available: a commons-vfs2 manager with the network providers and saved connections.
package com.lf.vfslib.net;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.UserAuthenticationData;
import org.apache.commons.vfs2.provider.GenericFileName;
import org.apache.commons.vfs2.provider.http5.Http5FileSystemConfigBuilder;
import org.apache.commons.vfs2.util.UserAuthenticatorUtils;
import org.apache.hc.client5.http.auth.AuthScope;
import org.apache.hc.client5.http.auth.UsernamePasswordCredentials;
import org.apache.hc.client5.http.impl.auth.BasicCredentialsProvider;
import org.apache.hc.client5.http.protocol.HttpClientContext;
import org.apache.commons.vfs2.auth.StaticUserAuthenticator;
import org.apache.commons.vfs2.impl.DefaultFileSystemConfigBuilder;
import org.apache.commons.vfs2.cache.SoftRefFilesCache;
import org.apache.commons.vfs2.impl.DefaultFileReplicator;
import org.apache.commons.vfs2.impl.DefaultFileSystemManager;
import org.apache.commons.vfs2.provider.bzip2.Bzip2FileProvider;
import org.apache.commons.vfs2.provider.ftp.FtpFileProvider;
import org.apache.commons.vfs2.provider.ftps.FtpsFileProvider;
import org.apache.commons.vfs2.provider.gzip.GzipFileProvider;
import org.apache.commons.vfs2.provider.http5.Http5FileProvider;
import org.apache.commons.vfs2.provider.http5s.Http5sFileProvider;
import org.apache.commons.vfs2.provider.jar.JarFileProvider;
import org.apache.commons.vfs2.provider.local.DefaultLocalFileProvider;
import org.apache.commons.vfs2.provider.ram.RamFileProvider;
import org.apache.commons.vfs2.provider.res.ResourceFileProvider;
import org.apache.commons.vfs2.provider.sftp.SftpFileProvider;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystemConfigBuilder;
import org.apache.commons.vfs2.provider.tar.TarFileProvider;
import org.apache.commons.vfs2.provider.temp.TemporaryFileProvider;
import org.apache.commons.vfs2.provider.url.UrlFileProvider;
import org.apache.commons.vfs2.provider.zip.ZipFileProvider;

/**
 * A commons-vfs2 file-system manager for local files (paths, relative names and file:// URIs)
 * and the network protocols http, https, ftp, ftps and sftp; the "all protocols" form adds the
 * archive and resource providers. It also keeps the user's saved network connections and
 * resolves URLs with a connection's credentials.
 */
public class VFSFileSystemManager extends DefaultFileSystemManager {
  // "http(s)://user[:password]@rest"
  private static final Pattern HTTP_USERINFO = Pattern.compile("^(https?://)([^:/@]*)(?::([^/@]*))?@(.*)$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private final Vector<VFSConnection> connections = new Vector<>(0);
  // The remote file systems (one client each) opened through this manager; weak, so closed ones go
  private final Set<FileSystem> openFileSystems = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

  /**
   * Creates and initialises a manager.
   * @param allProtocols true to add archives (zip, jar, tar, gz, bz2), res, ram and tmp
   */
  public VFSFileSystemManager(boolean allProtocols) {
    try {
      addProvider("file", new DefaultLocalFileProvider());
      addProvider("http", new Http5FileProvider() {
        @Override
        protected HttpClientContext createHttpClientContext(Http5FileSystemConfigBuilder builder, GenericFileName rootName, FileSystemOptions options, UserAuthenticationData authData) {
          return withCredentials(super.createHttpClientContext(builder, rootName, options, authData), rootName, authData);
        }
      });
      addProvider("https", new Http5sFileProvider() {
        @Override
        protected HttpClientContext createHttpClientContext(Http5FileSystemConfigBuilder builder, GenericFileName rootName, FileSystemOptions options, UserAuthenticationData authData) {
          return withCredentials(super.createHttpClientContext(builder, rootName, options, authData), rootName, authData);
        }
      });
      addProvider("ftp", new FtpFileProvider());
      addProvider("ftps", new FtpsFileProvider());
      addProvider("sftp", new SftpFileProvider());
      if (allProtocols) {
        addProvider("zip", new ZipFileProvider());
        addProvider("jar", new JarFileProvider());
        addProvider("tar", new TarFileProvider());
        addProvider("gz", new GzipFileProvider());
        addProvider("bz2", new Bzip2FileProvider());
        addProvider("res", new ResourceFileProvider());
        addProvider("ram", new RamFileProvider());
        addProvider("tmp", new TemporaryFileProvider());
        // Any other scheme java.net.URL knows is read through it
        setDefaultProvider(new UrlFileProvider());
      }
      setFilesCache(new SoftRefFilesCache());
      setReplicator(new DefaultFileReplicator());
      init();
      // Relative names resolve against the working directory, as java.io.File does
      setBaseFile(new File(System.getProperty("user.dir")));
    } catch (FileSystemException ex) {
      throw new IllegalStateException(ex.getMessage(), ex);
    }
  }

  /**
   * Resolves a name and remembers the remote file system it opened.
   * @param baseFile base for relative names
   * @param uri the name or URL
   * @param options provider options
   * @return the file object
   * @throws FileSystemException if it cannot be resolved
   */
  @Override
  public FileObject resolveFile(FileObject baseFile, String uri, FileSystemOptions options) throws FileSystemException {
    Matcher m = HTTP_USERINFO.matcher(uri);
    if (m.matches()) {
      // httpclient5 refuses user info in request URIs: the credentials go in the options instead
      String user = URLDecoder.decode(m.group(2), StandardCharsets.UTF_8);
      String password = m.group(3) == null ? null : URLDecoder.decode(m.group(3), StandardCharsets.UTF_8);
      options = options == null ? new FileSystemOptions() : (FileSystemOptions) options.clone();
      DefaultFileSystemConfigBuilder.getInstance().setUserAuthenticator(options, new StaticUserAuthenticator(null, user, password));
      uri = m.group(1) + m.group(4);
    }
    if (uri.regionMatches(true, 0, "sftp:", 0, 5)) {
      // The path of an sftp URL is absolute, as with the other schemes, not below the user's home
      options = options == null ? new FileSystemOptions() : (FileSystemOptions) options.clone();
      SftpFileSystemConfigBuilder.getInstance().setUserDirIsRoot(options, false);
    }
    FileObject result = super.resolveFile(baseFile, uri, options);
    if (!"file".equals(result.getName().getScheme())) openFileSystems.add(result.getFileSystem());
    return result;
  }

  /**
   * Returns the remote file systems opened through this manager that are still in use.
   * @return a snapshot
   */
  public FileSystem[] getOpenFileSystems() {
    synchronized (openFileSystems) {
      return openFileSystems.toArray(new FileSystem[0]);
    }
  }

  // The provider clears the authentication data after building the context, which also blanks
  // the password held by its credentials; the context gets credentials of its own instead
  private static HttpClientContext withCredentials(HttpClientContext context, GenericFileName rootName, UserAuthenticationData authData) {
    char[] user = UserAuthenticatorUtils.getData(authData, UserAuthenticationData.USERNAME, UserAuthenticatorUtils.toChar(rootName.getUserName()));
    char[] password = UserAuthenticatorUtils.getData(authData, UserAuthenticationData.PASSWORD, UserAuthenticatorUtils.toChar(rootName.getPassword()));
    if (user != null && user.length > 0) {
      BasicCredentialsProvider credentials = new BasicCredentialsProvider();
      credentials.setCredentials(new AuthScope(rootName.getHostName(), -1), new UsernamePasswordCredentials(new String(user), password == null ? new char[0] : password.clone()));
      context.setCredentialsProvider(credentials);
    }
    return context;
  }

  /**
   * Resolves a URL with the credentials and options of a saved connection.
   * @param uri the URL
   * @param connection the connection, or null for none
   * @return the file object
   * @throws FileSystemException if the URL cannot be resolved
   */
  public FileObject resolveFile(String uri, VFSConnection connection) throws FileSystemException {
    if (connection == null) return resolveFile(uri);
    return resolveFile(uri, connection.getFileSystemOptions());
  }

  /**
   * Returns the saved connections (the live list).
   * @return Vector of VFSConnection
   */
  public Vector<VFSConnection> getConnections() {
    return connections;
  }

  /**
   * Adds a saved connection unless one of that name exists.
   * @param connection the connection
   */
  public void addConnection(VFSConnection connection) {
    for (VFSConnection c : connections) {
      if (c.getName().equals(connection.getName())) return;
    }
    connections.addElement(connection);
  }

  /**
   * Removes a saved connection.
   * @param connection the connection
   */
  public void removeConnection(VFSConnection connection) {
    connections.removeElement(connection);
  }
}
