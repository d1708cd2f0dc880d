// Stand-in for the maker's commons library, which is not available: the transport of support reports; no support server exists.
package com.lf.commons.support;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

import java.io.File;
import java.io.IOException;

/**
 * Sends support reports to the maker's support server. No such server is available to this
 * program, so every send fails with an IOException that says so; nothing is transmitted.
 */
public class SupportSender {

  /**
   * Creates the sender.
   */
  @Localized(entries = {
      @MessageEntry(key = "NO_SERVER", text = "No support server is available; the report %file% was not sent")
  })
  public SupportSender() {
  }

  /**
   * Sends a report.
   * @param report the report file
   * @throws IOException always: there is no support server
   */
  public void send(File report) throws IOException {
    throw new IOException(CoreSupport.getMessage(SupportSender.class, "NO_SERVER", new String[] {"%file%"},
        new String[] {String.valueOf(report)}));
  }
}
