// Stand-in for the maker's commons library, which is not available: finds log files of earlier sessions that ended abnormally.
package com.lf.commons.logging;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.unit.ApplicationContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Finds the log files of earlier sessions, in the log directory of the registered application
 * context, whose last record is not the final line a normal exit writes. Logs are appended to, so
 * only the part written before this session is judged: its length is noted when the application
 * context is registered, before the session starts logging.
 */
public final class LogFiles {
  private static final Hashtable<File, Long> SESSION_START = new Hashtable<>();

  private LogFiles() {
  }

  /**
   * Notes the length of the log files in the directory as the start of this session.
   * @param logDir the log directory
   */
  public static void markSessionStart(File logDir) {
    File[] files = logDir == null ? null : logDir.listFiles();
    if (files != null) {
      for (File file : files) {
        SESSION_START.put(file.getAbsoluteFile(), file.length());
      }
    }
  }

  /**
   * Returns the application's log files ("name.log", and with includeOlder also the older
   * generations "name.log.N") whose earlier sessions did not end with the final log line.
   * @param applicationName the log file name prefix
   * @param includeOlder true to look at the older generations too
   * @param finalLogMarker the text of the final log line
   * @return the files, never null
   */
  public static File[] find(String applicationName, boolean includeOlder, String finalLogMarker) {
    ApplicationContext context = CoreSupport.getInstance().getContext();
    File[] files = context == null || context.getLogDir() == null ? null : context.getLogDir().listFiles();
    Vector<File> found = new Vector<>();
    if (files == null) {
      return new File[0];
    }
    String current = applicationName.toLowerCase(Locale.ROOT) + ".log";
    for (File file : files) {
      String name = file.getName().toLowerCase(Locale.ROOT);
      if (file.isFile() && (name.equals(current) || (includeOlder && name.matches(current.replace(".", "[.]") + "[.][0-9]+")))) {
        String earlier = readEarlierSessions(file).trim();
        if (!earlier.isEmpty() && !earlier.endsWith(finalLogMarker)) {
          found.addElement(file);
        }
      }
    }
    return found.toArray(new File[0]);
  }

  /** The text the file had when this session started (all of it if not noted). */
  private static String readEarlierSessions(File file) {
    Long length = SESSION_START.get(file.getAbsoluteFile());
    try (InputStream in = Files.newInputStream(file.toPath())) {
      byte[] data = length == null ? in.readAllBytes() : in.readNBytes((int) Math.min(length, Integer.MAX_VALUE));
      return new String(data, StandardCharsets.ISO_8859_1);
    } catch (IOException e) {
      // an unreadable log cannot be judged
      return "";
    }
  }
}
