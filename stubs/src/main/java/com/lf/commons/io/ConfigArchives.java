// Stand-in for the maker's commons library, which is not available: unpacks an exported configuration archive.
package com.lf.commons.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Unpacks a configuration archive (a ZIP of the configuration directory). */
public final class ConfigArchives {

  private ConfigArchives() {
  }

  /**
   * Unpacks every entry below the target directory, replacing files of the same name.
   *
   * @param archive the ZIP file; its entry paths are relative to the configuration directory
   * @param targetDir the configuration directory
   * @throws IOException when the archive cannot be read, an entry points outside targetDir, or a
   *     file cannot be written
   */
  public static void extract(File archive, File targetDir) throws IOException {
    Path root = targetDir.toPath().toAbsolutePath().normalize();
    try (ZipFile zip = new ZipFile(archive)) {
      for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();) {
        ZipEntry entry = en.nextElement();
        Path target = root.resolve(entry.getName()).normalize();
        // an entry such as "../x" must not write outside the configuration directory
        if (!target.startsWith(root)) throw new IOException("Archive entry outside the target: " + entry.getName());
        if (entry.isDirectory()) {
          Files.createDirectories(target);
          continue;
        }
        Files.createDirectories(target.getParent());
        try (InputStream in = zip.getInputStream(entry)) {
          Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }
}
