// Stand-in for the maker's commons library, which is not available: assembles support reports and saves or sends them.
package com.lf.commons.support;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.SupportDataDialog;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.SupportItem;
import com.lf.commons.io.ds.FileDataSource;
import com.lf.commons.io.ds.ImageDataSource;
import com.lf.commons.io.ds.TextDataSource;
import com.lf.commons.swing.StatusBar;
import com.lf.commons.unit.ApplicationContext;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

/**
 * Assembles a support report (messages, attachments, licence, logs, status, screenshots) into a
 * text file in the log directory and sends it through a {@link SupportSender}, or only saves it.
 * The outcome is shown in the status bar and logged.
 */
public final class SupportReports {

  @Localized(entries = {
      @MessageEntry(key = "SAVED", text = "Support report saved to %file%"),
      @MessageEntry(key = "SENT", text = "Support report sent"),
      @MessageEntry(key = "NOT_SENT", text = "Support report not sent: %error% It is saved in %file%"),
      @MessageEntry(key = "FAILED", text = "Support report could not be written: %error%")
  })
  private SupportReports() {
  }

  /**
   * Writes the report and sends or saves it.
   * @param messages the messages
   * @param attachments the attached files
   * @param license the licence items
   * @param logFiles the log files
   * @param statusInfo the status items
   * @param screenShots the screenshots
   * @param logDir the directory the report file is written to
   * @param sender the transport
   * @param saveInsteadOfSend true to save only
   * @param sendSettings the transport settings (not used: there is only one transport)
   * @param parent the parent window
   * @param settings the application settings
   * @param statusBar the status bar for the outcome, or null
   * @param dockingManager the window manager
   * @param licenseKey the licence, written in the report head
   */
  public static void submit(SupportItem[] messages, FileDataSource[] attachments, SupportItem[] license,
      TextDataSource[] logFiles, SupportItem[] statusInfo, ImageDataSource[] screenShots, File logDir,
      SupportSender sender, boolean saveInsteadOfSend, Object sendSettings, Component parent,
      ApplicationContext settings, StatusBar statusBar, DockingManager dockingManager, String licenseKey) {
    StringBuilder report = new StringBuilder("Support report ").append(new Date()).append('\n');
    report.append("License: ").append(licenseKey).append('\n');
    section(report, "Messages", messages);
    section(report, "Attachments", attachments);
    section(report, "License", license);
    section(report, "Log files", logFiles);
    section(report, "Status", statusInfo);
    section(report, "Screenshots", screenShots);
    File dir = logDir != null ? logDir : new File(System.getProperty("java.io.tmpdir"));
    File file = new File(dir, "support-report-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".txt");
    String outcome;
    try {
      Files.write(file.toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
      if (saveInsteadOfSend) {
        outcome = text("SAVED", file, null);
      } else {
        try {
          sender.send(file);
          outcome = text("SENT", file, null);
        } catch (IOException e) {
          outcome = text("NOT_SENT", file, e);
        }
      }
    } catch (IOException e) {
      outcome = text("FAILED", file, e);
    }
    CoreSupport.log(Level.INFO, outcome);
    if (statusBar != null) {
      statusBar.showMessage(outcome);
    }
  }

  /**
   * Shows the support data chooser (modal) and then sends or saves what the user selected.
   * @param sendSettings the transport settings
   * @param sender the transport
   * @param parent the parent window
   * @param settings the application settings
   * @param dockingManager the window manager, whose status bar shows the outcome
   * @param dialog the chooser
   */
  public static void handleChooser(Object sendSettings, SupportSender sender, Component parent,
      ApplicationContext settings, DockingManager dockingManager, SupportDataDialog dialog) {
    dialog.setVisible(true);
    int exitButton = dialog.getExitButton();
    // 1 sends, 3 saves, anything else cancels
    if (exitButton == 1 || exitButton == 3) {
      submit(dialog.getSelectedMessages(), dialog.getSelectedAttachments(), dialog.getSelectedLicense(),
          dialog.getSelectedLogFiles(), dialog.getSelectedStatusInfo(), dialog.getSelectedScreenShots(),
          settings.getLogDir(), sender, exitButton == 3, sendSettings, parent, settings,
          dockingManager == null ? null : dockingManager.getStatusBar(), dockingManager, null);
    }
    dialog.dispose();
  }

  private static void section(StringBuilder report, String title, Object[] items) {
    report.append("\n== ").append(title).append(" ==\n");
    if (items != null) {
      for (Object item : items) {
        report.append(item).append('\n');
      }
    }
  }

  private static String text(String key, File file, Exception e) {
    return CoreSupport.getMessage(SupportReports.class, key, new String[] {"%file%", "%error%"},
        new String[] {String.valueOf(file), e == null ? "" : String.valueOf(e.getMessage())});
  }
}
