// Stand-in for the maker's commons library, which is not available: a text attachment (a log file) of a support report.
package com.lf.commons.io.ds;

import com.lf.commons.i18n.Language;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Date;

/** A text attachment of a support report, read from a file in its encoding or given as text. */
public class TextDataSource {

  private final String name;
  private final String path;
  private final Date lastModified;
  private final String text;
  private final File file;
  private final String encoding;
  private final String languageCode;
  private final Language language;
  private final int mode;

  /**
   * Creates the source.
   *
   * @param name the name shown
   * @param path the path shown
   * @param lastModified the time of the last change
   * @param text the text, or null to read it from file
   * @param file the file
   * @param encoding the file's encoding, or null for the platform default
   * @param languageCode the code of the user's language
   * @param language the user's language
   * @param mode 1 for a support attachment
   */
  public TextDataSource(String name, String path, Date lastModified, String text, File file, String encoding,
      String languageCode, Language language, int mode) {
    this.name = name;
    this.path = path;
    this.lastModified = lastModified;
    this.text = text;
    this.file = file;
    this.encoding = encoding;
    this.languageCode = languageCode;
    this.language = language;
    this.mode = mode;
  }

  /** @return the name shown */
  public String getName() {
    return name;
  }

  /** @return the path shown */
  public String getPath() {
    return path;
  }

  /** @return the time of the last change */
  public Date getLastModified() {
    return lastModified;
  }

  /** @return the file */
  public File getFile() {
    return file;
  }

  /** @return the encoding, or null */
  public String getEncoding() {
    return encoding;
  }

  /** @return the code of the user's language */
  public String getLanguageCode() {
    return languageCode;
  }

  /** @return the user's language */
  public Language getLanguage() {
    return language;
  }

  /** @return 1 for a support attachment */
  public int getMode() {
    return mode;
  }

  /**
   * Returns the text.
   *
   * @return the text given, else the file read in its encoding
   * @throws IOException when the file cannot be read
   */
  public String getText() throws IOException {
    if (text != null) return text;
    Charset cs = encoding == null ? Charset.defaultCharset() : Charset.forName(encoding);
    return new String(Files.readAllBytes(file.toPath()), cs);
  }

  /** @return "name (path)", the line written into a report */
  @Override
  public String toString() {
    return name + " (" + path + ")";
  }
}
