// Stand-in for the maker's commons library, which is not available: de-obfuscates a log with ProGuard ReTrace.
package com.lf.commons.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs ProGuard ReTrace from the jar the user chose, in a child JVM, on an obfuscated log with
 * its mapping file.
 */
public final class ReTraceRunner {

  private ReTraceRunner() {
  }

  /**
   * Returns the de-obfuscated text of the log.
   *
   * @param retraceJar the ReTrace jar
   * @param logFile the obfuscated log
   * @param mapFile the mapping file of the build
   * @param encoding the encoding of the log and of ReTrace's output
   * @return the de-obfuscated text
   * @throws IOException if ReTrace cannot be run or fails
   * @throws InterruptedException if interrupted while waiting for it
   */
  public static String retrace(File retraceJar, File logFile, File mapFile, String encoding)
      throws IOException, InterruptedException {
    String java = new File(new File(System.getProperty("java.home"), "bin"), "java").getPath();
    ProcessBuilder builder = new ProcessBuilder(java, "-Dfile.encoding=" + encoding, "-jar",
        retraceJar.getPath(), mapFile.getPath(), logFile.getPath());
    builder.redirectErrorStream(true);
    Process process = builder.start();
    process.getOutputStream().close();
    String output = read(process.getInputStream(), encoding);
    int exit = process.waitFor();
    if (exit != 0) throw new IOException("ReTrace failed (exit code " + exit + "): " + output);
    return output;
  }

  private static String read(InputStream in, String encoding) throws IOException {
    try (InputStream stream = in) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      stream.transferTo(bytes);
      return bytes.toString(encoding);
    }
  }
}
