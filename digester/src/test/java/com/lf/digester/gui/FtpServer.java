/*
 * Serves one folder over FTP on the loopback interface for tests. start binds a free port and runs
 * a daemon accept thread, which hands each control connection to its own daemon session thread. A
 * session reads commands line by line and keeps its own state: the current folder, a pending
 * passive socket and an active address from PORT/EPRT. Each LIST, NLST, RETR or STOR opens one
 * data connection and then clears the passive socket, so a client sends PASV/EPSV again before
 * each passive transfer. Every path goes through resolve, which keeps it inside the root.
 */
package com.lf.digester.gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.stream.Stream;

/**
 * A small FTP server on 127.0.0.1 for the network tests: any login but the anonymous one, one
 * folder, active (PORT/EPRT) and passive (PASV/EPSV) data connections, LIST, SIZE, MDTM, RETR and
 * STOR.
 */
final class FtpServer {

  private FtpServer() {
  }

  /** Serves the folder until the returned socket is closed. */
  static ServerSocket start(Path root) throws IOException {
    // Port 0 picks a free port, which the caller reads through getLocalPort; the backlog is 5.
    ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    Thread accept = new Thread(() -> {
      // Closing the returned socket makes accept throw, which ends this loop.
      while (!server.isClosed()) {
        try {
          Socket control = server.accept();
          Thread session = new Thread(() -> serve(root, control));
          session.setDaemon(true);
          session.start();
        } catch (IOException e) {
          return;
        }
      }
    });
    // Daemon threads do not keep the test JVM alive.
    accept.setDaemon(true);
    accept.start();
    return server;
  }

  private static void serve(Path root, Socket control) {
    String cwd = "/";
    ServerSocket passive = null;
    String[] active = null;
    try (control; BufferedReader in = new BufferedReader(new InputStreamReader(control.getInputStream(), StandardCharsets.UTF_8));
        PrintWriter out = new PrintWriter(control.getOutputStream(), true, StandardCharsets.UTF_8)) {
      reply(out, "220 ready");
      for (String line; (line = in.readLine()) != null;) {
        // The command word is upper-cased in the ROOT locale; the argument is everything after the
        // first space, trimmed.
        String command = line.split(" ", 2)[0].toUpperCase(Locale.ROOT);
        String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
        // Leading option words are removed before resolving, so "-la /sub" names /sub; the path is
        // computed for every command, even those that ignore it.
        Path path = resolve(root, cwd, arg.replaceAll("^(-\\S+\\s*)+", ""));
        switch (command) {
          // Only the user name "anonymous" is refused; any other user is logged in by PASS with
          // any password.
          case "USER" -> reply(out, arg.equals("anonymous") ? "530 login needed" : "331 password");
          case "PASS" -> reply(out, "230 logged in");
          case "SYST" -> reply(out, "215 UNIX Type: L8");
          case "PWD" -> reply(out, "257 \"" + cwd + "\"");
          case "TYPE", "NOOP", "MODE", "STRU" -> reply(out, "200 OK");
          case "CWD" -> {
            if (Files.isDirectory(path)) {
              // The new folder is stored relative to the root with forward slashes; the root
              // itself relativizes to "", giving "/".
              cwd = "/" + root.relativize(path).toString().replace('\\', '/');
              reply(out, "250 OK");
            } else {
              reply(out, "550 no folder");
            }
          }
          case "CDUP" -> {
            // Drops the last segment: "/a/b" becomes "/a", and "/a" becomes "/".
            cwd = cwd.equals("/") || cwd.lastIndexOf('/') == 0 ? "/" : cwd.substring(0, cwd.lastIndexOf('/'));
            reply(out, "250 OK");
          }
          case "PORT" -> {
            String[] p = arg.split(",");
            // PORT sends h1,h2,h3,h4,p1,p2; the port is p1 * 256 + p2, so 19,137 gives 5001.
            active = new String[] {String.join(".", p[0], p[1], p[2], p[3]), String.valueOf(Integer.parseInt(p[4]) * 256 + Integer.parseInt(p[5]))};
            reply(out, "200 OK");
          }
          case "EPRT" -> {
            String[] p = arg.split("\\|");
            active = new String[] {p[2], p[3]};
            reply(out, "200 OK");
          }
          case "PASV", "EPSV" -> {
            passive = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            int port = passive.getLocalPort();
            // The 227 reply encodes the port as PORT does, 5001 as 19,137; EPSV's 229 reply gives
            // it as one number.
            reply(out, command.equals("EPSV") ? "229 passive (|||" + port + "|)" : "227 passive (127,0,0,1," + port / 256 + "," + port % 256 + ")");
          }
          case "SIZE" -> reply(out, Files.isRegularFile(path) ? "213 " + Files.size(path) : "550 no file");
          // MDTM reports the modification time in UTC as yyyyMMddHHmmss.
          case "MDTM" -> reply(out, Files.exists(path) ? "213 " + utc("yyyyMMddHHmmss").format(new Date(Files.getLastModifiedTime(path).toMillis())) : "550 none");
          case "LIST", "NLST", "RETR" -> {
            if (!Files.exists(path)) {
              reply(out, "550 not found");
              // Skips the data connection and goes on with the next command line.
              continue;
            }
            reply(out, "150 data");
            // A pending passive socket is preferred; otherwise the data connection goes to the
            // address from PORT or EPRT.
            try (Socket data = passive != null ? passive.accept() : new Socket(active[0], Integer.parseInt(active[1]));
                OutputStream o = data.getOutputStream()) {
              if (command.equals("RETR")) {
                Files.copy(path, o);
              } else {
                StringBuilder listing = new StringBuilder();
                try (Stream<Path> entries = Files.isDirectory(path) ? Files.list(path) : Stream.of(path)) {
                  for (Path e : entries.sorted().toList()) {
                    // LIST writes ls -l style lines with size and UTC time, NLST only names;
                    // entries are sorted by path and each line ends with CRLF.
                    listing.append(command.equals("NLST") ? "" : (Files.isDirectory(e) ? "drwxr-xr-x" : "-rw-r--r--") + " 1 user group "
                        + Files.size(e) + " " + utc("MMM dd HH:mm").format(new Date(Files.getLastModifiedTime(e).toMillis())) + " ")
                        .append(e.getFileName()).append("\r\n");
                  }
                }
                o.write(listing.toString().getBytes(StandardCharsets.UTF_8));
              }
            } finally {
              // The passive socket serves one transfer only.
              if (passive != null) passive.close();
              passive = null;
            }
            reply(out, "226 done");
          }
          case "STOR" -> {
            reply(out, "150 data");
            try (Socket data = passive != null ? passive.accept() : new Socket(active[0], Integer.parseInt(active[1]))) {
              // STOR replaces an existing file.
              Files.copy(data.getInputStream(), path, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } finally {
              if (passive != null) passive.close();
              passive = null;
            }
            reply(out, "226 done");
          }
          case "QUIT" -> {
            reply(out, "221 bye");
            // Returning closes the control connection and its streams through the
            // try-with-resources.
            return;
          }
          default -> reply(out, "502 not implemented");
        }
      }
    } catch (IOException e) {
      // the client went away
    }
  }

  private static void reply(PrintWriter out, String text) {
    // Ends replies with CRLF as FTP requires instead of a platform separator; print does not
    // trigger the writer's autoflush, so the explicit flush sends each reply at once.
    out.print(text + "\r\n");
    out.flush();
  }

  private static Path resolve(Path root, String cwd, String arg) {
    // An empty argument or "." means the current folder, a leading slash an absolute path,
    // anything else is joined to cwd.
    String p = arg.isEmpty() || arg.equals(".") ? cwd : arg.startsWith("/") ? arg : cwd + "/" + arg;
    // Leading slashes are stripped so the path resolves under root; after normalize, a path
    // outside root, such as "../x" from "/", falls back to root itself.
    Path resolved = root.resolve(p.replaceAll("^/+", "")).normalize();
    return resolved.startsWith(root) ? resolved : root;
  }

  private static SimpleDateFormat utc(String pattern) {
    // A new format per call because sessions run on separate threads and SimpleDateFormat is not
    // thread-safe; Locale.US keeps LIST month names in English.
    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
    format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
    return format;
  }
}
