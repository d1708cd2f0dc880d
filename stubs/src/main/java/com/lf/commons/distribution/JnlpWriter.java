// Stand-in for the maker's commons library, which is not available: writes a JNLP file for a Web Start restart.
package com.lf.commons.distribution;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes JNLP content to a file.
 */
public final class JnlpWriter {

  private JnlpWriter() {
  }

  /**
   * Writes the JNLP text (UTF-8).
   * @param file the file
   * @param jnlpContent the JNLP document
   * @throws UncheckedIOException if the file cannot be written
   */
  public static void write(File file, String jnlpContent) {
    try {
      Files.write(file.toPath(), jnlpContent.getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
