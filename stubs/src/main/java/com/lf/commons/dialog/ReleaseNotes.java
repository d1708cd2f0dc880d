// Stand-in for the maker's commons library, which is not available: a release notes document that can be read and merged.
package com.lf.commons.dialog;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Release notes: a list of releases (version, date), each with entries (id of its kind, text).
 * The XML form read is
 * {@code <releasenotes><release version="1.0" date="yyyy-MM-dd"><entry id="16">text</entry>...}.
 */
public class ReleaseNotes {

  /** One release and its entries. */
  static final class Release {
    final String version;
    final Date date;
    final String category;
    final Vector<String[]> entries = new Vector<>();

    Release(String version, Date date, String category) {
      this.version = version;
      this.date = date;
      this.category = category;
    }
  }

  private final Vector<Release> releases = new Vector<>();

  /** Creates empty release notes. */
  public ReleaseNotes() {
  }

  /**
   * Adds the releases of an XML document.
   * @param in the XML
   * @throws Exception when it cannot be read or parsed
   */
  public void read(InputStream in) throws Exception {
    Document document = new SAXBuilder().build(in);
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    for (Object r : document.getRootElement().getChildren("release")) {
      Element element = (Element) r;
      String date = element.getAttributeValue("date");
      Release release = new Release(element.getAttributeValue("version"), date != null ? format.parse(date) : null, null);
      for (Object e : element.getChildren("entry")) {
        Element entry = (Element) e;
        release.entries.add(new String[] {entry.getAttributeValue("id"), entry.getTextTrim()});
      }
      releases.add(release);
    }
  }

  /**
   * Adds the releases of other notes within a period, keeping only entries of some kinds.
   * @param other the other notes
   * @param since the first date taken, may be null
   * @param until the last date taken, may be null
   * @param prefix put before the versions taken, e.g. "commons"
   * @param categoryTitle the heading of the releases taken
   * @param ids the entry kinds taken; null for all
   */
  public void merge(ReleaseNotes other, Date since, Date until, String prefix, String categoryTitle, String[] ids) {
    List<String> kinds = ids != null ? Arrays.asList(ids) : null;
    for (Release release : other.releases) {
      if (release.date != null && ((since != null && release.date.before(since))
          || (until != null && release.date.after(until)))) {
        continue;
      }
      Release taken = new Release(prefix + " " + release.version, release.date, categoryTitle);
      for (String[] entry : release.entries) {
        if (kinds == null || kinds.contains(entry[0])) {
          taken.entries.add(entry);
        }
      }
      if (!taken.entries.isEmpty()) {
        releases.add(taken);
      }
    }
  }

  /** The notes as HTML, newest release first. */
  String toHtml() {
    Vector<Release> sorted = new Vector<>(releases);
    sorted.sort((a, b) -> a.date == null || b.date == null ? 0 : b.date.compareTo(a.date));
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    StringBuilder html = new StringBuilder("<html><body>");
    for (Release release : sorted) {
      html.append("<h3>").append(escape(release.version));
      if (release.date != null) {
        html.append(" (").append(format.format(release.date)).append(')');
      }
      if (release.category != null) {
        html.append(" &ndash; ").append(escape(release.category));
      }
      html.append("</h3><ul>");
      for (String[] entry : release.entries) {
        html.append("<li>").append(escape(entry[1])).append("</li>");
      }
      html.append("</ul>");
    }
    return html.append("</body></html>").toString();
  }

  private static String escape(String text) {
    return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
