// Stand-in for the maker's commons library, which is not available: the commons library's own release notes.
package com.lf.commons.core;

import com.lf.commons.dialog.ReleaseNotes;

import java.io.InputStream;
import java.util.logging.Level;

/**
 * Gives the commons library's release notes, read from the library's resource
 * "/com/lf/commons/resource/releasenotes.xml".
 */
public final class ReleaseNotesStore {
  private static final ReleaseNotesStore INSTANCE = new ReleaseNotesStore();

  private ReleaseNotesStore() {
  }

  /**
   * Returns the store.
   * @return the singleton
   */
  public static ReleaseNotesStore getInstance() {
    return INSTANCE;
  }

  /**
   * Reads the release notes.
   * @return the notes, or null when the resource is missing or unreadable
   */
  public ReleaseNotes getReleaseNotes() {
    try (InputStream in = ReleaseNotesStore.class.getResourceAsStream("/com/lf/commons/resource/releasenotes.xml")) {
      if (in == null) {
        return null;
      }
      ReleaseNotes notes = new ReleaseNotes();
      notes.read(in);
      return notes;
    } catch (Exception e) {
      CoreSupport.log(Level.WARNING, "Release notes cannot be read: " + e);
      return null;
    }
  }
}
