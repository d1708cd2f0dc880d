package com.lf.digester.gui;

import com.lf.commons.config.Configuration;
import com.lf.commons.dialog.CaptureFrame;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.dialog.CustomDialog;
import com.lf.commons.dialog.DialogUtils;
import com.lf.commons.dialog.FileSystemDialog;
import com.lf.commons.dialog.RegisterDialog;
import com.lf.commons.dialog.StatusDialog;
import com.lf.commons.dialog.SupportDataDialog;
import com.lf.commons.dialog.SupportDataViewer;
import com.lf.commons.dialog.options.SupportUnit;
import com.lf.commons.dialog.options.SuppressedDialogUnit;
import com.lf.commons.i18n.Language;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.FileTypeFilter;
import com.lf.commons.io.SupportItem;
import com.lf.commons.io.ds.FileDataSource;
import com.lf.commons.io.ds.ImageDataSource;
import com.lf.commons.io.ds.TextDataSource;
import com.lf.commons.licensing.LicenseInfo;
import com.lf.commons.runtime.RuntimeInfo;
import com.lf.commons.runtime.SystemInfo;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.support.SupportReports;
import com.lf.commons.support.SupportSender;
import com.lf.commons.swing.icons.IconUrls;
import com.lf.commons.tools.ReTraceRunner;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.DialogCache;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.core.LicenseState;

import java.awt.Dimension;
import java.awt.Window;
import java.beans.Beans;
import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Utility class for showing an Error Report Dialog.
 */
public class ErrorReporter {

  /**
   * Specifies a manual error report.
   */
  public static final int MODE_MANUAL_REPORT = 1;
  /**
   * Specifies an EDT hang.
   */
  public static final int MODE_EDT_HANG = 2;
  /**
   * Specifies an application not terminated properly.
   */
  public static final int MODE_APP_DIED = 3;

  /**
   * Specifies the report data is shown in the support data chooser.
   */
  public static final int CHOICE_SAVE = 1;
  /**
   * Specifies the report is submitted directly.
   */
  public static final int CHOICE_PREVIEW = 2;
  /**
   * Specifies the report is saved directly.
   */
  public static final int CHOICE_CONTINUE = 3;

  /**
   * Registers the localized texts of this class.
   */
  @Localized(entries={
      @MessageEntry(key  = "REPORT_SUBMIT",
                    text = "Submit Report"),
      @MessageEntry(key  = "REPORT_PREVIEW",
                    text = "Preview"),
      @MessageEntry(key  = "REPORT_SAVE",
                    text = "Save..."),
      @MessageEntry(key  = "DIALOG_FLAG",
                    text = "Do not show again"),
      @MessageEntry(key  = "EDT_HANG_STATUS",
                    text = "Action was interrupted due to an unexpected application state!"),
      @MessageEntry(key  = "EDT_HANG_TITLE",
                    text = "Unexpected Application State"),
      @MessageEntry(key  = "EDT_HANG_MESSAGE",
                    text = "<html>An unexpected application state has been detected!"
                       + "<br>Please send us a log file for debugging purposes.</html>"),
      @MessageEntry(key  = "EDT_HANG_TEXT",
                    text = "An unexpected application state has been detected!"
                       + "\nPlease check the log file for abnormal entries."),
      @MessageEntry(key  = "APP_DIED_STATUS",
                    text = "The application has not been terminated properly the last time"),
      @MessageEntry(key  = "APP_DIED_TITLE",
                    text = "Application Not Properly Terminated"),
      @MessageEntry(key  = "APP_DIED_MESSAGE",
                    text = "<html>The application has not been terminated properly the last time."
                       + "<br>Please send us a log file for debugging purposes.</html>"),
      @MessageEntry(key  = "APP_DIED_TEXT",
                    text = "The application has not been terminated properly."
                       + "\nPlease check the log file for abnormal entries."),
      @MessageEntry(key  = "STATUS_GATHERED",
                    text = "Status report data is being collected..."),
      @MessageEntry(key  = "RETRACEDIR_DIALOG_TITLE",
                    text = "Please choose the directory with ReTrace libs"),
      @MessageEntry(key  = "LOGFILE_DIALOG_TITLE",
                    text = "Please choose a log file"),
      @MessageEntry(key  = "MAPFILE_DIALOG_TITLE",
                    text = "Please choose a ProGuard map file"),
      @MessageEntry(key  = "PREVIEW_TITLE",
                    text = "De-obfuscated log file %file%"),
      @MessageEntry(key  = "PREVIEW_CLOSE",
                    text = "Close"),
  })
  public ErrorReporter() {
    // skip custom initialization in design mode
    if (Beans.isDesignTime()) {
      return;
    }
    // Registers the entries of the @Localized annotation above under ErrorReporter.class, the same
    // class every AppContext.getText(ErrorReporter.class, key) call below passes, e.g.
    // "REPORT_SUBMIT" or messageKey + "TITLE".
    AppContext.registerLocalized(this, ErrorReporter.class);
  }

  /**
   * Show the Error Report Dialog.
   *
   * @param  mode  the error reporting mode
   * @param files current file selection
   */
  public static void showReportDialog (final int mode, final File[] files) {

    // Reports are only produced for an activated license or a running trial; otherwise the method
    // returns without any dialog or status message.
    AppContext context = AppContext.getInstance();
    LicenseState licenseState = context.getLicenseState();
    boolean active = licenseState.isActivated() || licenseState.isTrialActive();
    if (!active) {
      return;
    }

    MainWindow mainWindow = context.getMainWindow();
    DigesterSettings settings = context.getSettings();
    // The settings object is cast to ApplicationContext to reach the Configuration that holds both
    // the "OptionsSupport" category switches and the "OptionsSuppressed" dialog flags.
    Configuration config = ((ApplicationContext)settings).getConfiguration();

    // determine action behavior and message data
    String dialogKey = null;
    // Defaults used unless a mode branch overrides them: ask the user, run asynchronously, and
    // action 1 (CHOICE_SAVE), which has the same value as MODE_MANUAL_REPORT and therefore makes
    // sendReport open the support data chooser.
    String messageKey = null;
    Vector messageData = null;
    boolean showDialog = true;
    boolean sendNow = false;
    int action = CHOICE_SAVE;
    // Each flag says whether one support category is switched on in the "OptionsSupport" options;
    // inMessage only matters for the two automatic modes, where it decides whether a preset
    // message is created.
    boolean inMessage = SupportUnit.getCategoryEnabled("OptionsSupport", config, "SUPPORT_MESSAGE");
    boolean inAttachment = SupportUnit.getCategoryEnabled("OptionsSupport", config, "SUPPORT_ATTACHMENT");
    boolean inLicense = SupportUnit.getCategoryEnabled("OptionsSupport", config, "SUPPORT_LICENSE");
    boolean inLogFiles = SupportUnit.getCategoryEnabled("OptionsSupport", config, "SUPPORT_LOG");
    boolean inStatusInfo = SupportUnit.getCategoryEnabled("OptionsSupport", config, "SUPPORT_STATUS");
    boolean inScreenShots = SupportUnit.getCategoryEnabled("OptionsSupport", config, "SUPPORT_SCREENSHOT");
    if (mode == MODE_MANUAL_REPORT) {

      // A manual report skips the choice dialog, so the action stays 1 and sendReport shows the
      // chooser, where the user selects the data.
      showDialog = false;
      if (inScreenShots) {
        // When screenshots are enabled the report runs synchronously, and sendNow is also passed
        // on as the screenshot flag, so screenshots are captured only on this synchronous path.
        sendNow = true;
      }

    } else if (mode == MODE_EDT_HANG) {

      // If the user earlier ticked "Do not show again", the stored flag is false and the EDT-hang
      // report is dropped entirely; true is the default when nothing is stored.
      if (!SuppressedDialogUnit.getShowDialog("OptionsSuppressed",
          ((ApplicationContext)context.getSettings()).getConfiguration(),
          "SUPPRESSED_EDT_HANG", true)) {
        return;
      }
      // The prefix is joined with suffixes to form keys, e.g. "EDT_HANG_" + "TITLE" gives
      // "EDT_HANG_TITLE", and likewise for MESSAGE, TEXT and STATUS.
      messageKey = "EDT_HANG_";
      dialogKey = "EDTHang";
      if (inMessage) {
        // The title comes from a global message id, while the body text comes from this class's
        // own "EDT_HANG_TEXT" entry.
        String messageTitle = AppContext.getMessage("DIGEST-0021");
        String messageText = AppContext.getMessage(ErrorReporter.class, messageKey + "TEXT");
        Vector v = new Vector(1);
        // Each message entry is an Object[] of title, text and an autoboxed Integer type;
        // sendReport reads type 1 as an error message.
        v.addElement(new Object[] {
            messageTitle,
            messageText,
            1});
        messageData = v;
      }
      if (inScreenShots) {
        sendNow = true;
      }

    } else if (mode == MODE_APP_DIED) {

      if (!SuppressedDialogUnit.getShowDialog("OptionsSuppressed",
          ((ApplicationContext)context.getSettings()).getConfiguration(),
          "SUPPRESSED_APP_DIED", true)) {
        return;
      }
      // Unlike the EDT-hang branch, this branch never sets sendNow, so the report is always
      // gathered asynchronously and without screenshots.
      messageKey = "APP_DIED_";
      dialogKey = "AppDied";
      if (inMessage) {
        String messageTitle = AppContext.getMessage("DIGEST-0022");
        String messageText = AppContext.getMessage(ErrorReporter.class, messageKey + "TEXT");
        Vector v = new Vector(1);
        v.addElement(new Object[] {
            messageTitle,
            messageText,
            1});
        messageData = v;
      }

    } else {
      // Any other mode value returns without showing anything.
      return;
    }

    // determine action choice
    if (showDialog) {

      // show dialog
      ChoiceDialog dialog = ChoiceDialog.createErrorDialog(mainWindow.getDockingManager());
      // Buttons are indexed in the order added: submit 0, save 1, preview 2, continue 3; the
      // choice checks below rely on this order.
      dialog.addButton(AppContext.getText(ErrorReporter.class, "REPORT_SUBMIT")).setName("REPORT_SUBMIT");
      dialog.addButton(AppContext.getText(ErrorReporter.class, "REPORT_SAVE")).setName("REPORT_SAVE");
      dialog.addButton(AppContext.getText(ErrorReporter.class, "REPORT_PREVIEW")).setName("REPORT_PREVIEW");
      JButton continueButton = dialog.addButton(8);
      continueButton.setName("BUTTON_CONTINUE");
      // Index 3 is the continue button, so pressing Enter ends the dialog without sending a
      // report.
      dialog.setDefaultButton(3);
      dialog.setFlagText(AppContext.getText(ErrorReporter.class, "DIALOG_FLAG"), false);
      dialog.setTitle(AppContext.getText(ErrorReporter.class, messageKey + "TITLE"));
      dialog.setMessageText(AppContext.getText(ErrorReporter.class, messageKey + "MESSAGE"));
      dialog.setSize(500, 230);
      dialog.setHelpID(AppContext.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_SUPPORT"));
      // The dialog is registered under "EDTHang" or "AppDied" only while it is open and is
      // unregistered right after execute returns.
      AppContext.registerDialog(dialogKey, dialog);
      int choice = dialog.execute();
      boolean dontShowAgain = dialog.isFlagSelected();
      // The checkbox state is stored inverted as the show flag and is saved even when the user
      // cancels, so it controls the suppression check at the start of the next call for the same
      // mode.
      if (mode == MODE_EDT_HANG) {
        SuppressedDialogUnit.setShowDialog("OptionsSuppressed",
            ((ApplicationContext)settings).getConfiguration(),
            "SUPPRESSED_EDT_HANG", !dontShowAgain);
      } else {
        SuppressedDialogUnit.setShowDialog("OptionsSuppressed",
            ((ApplicationContext)settings).getConfiguration(),
            "SUPPRESSED_APP_DIED", !dontShowAgain);
      }
      AppContext.unregisterDialog(dialogKey);

      // cancel sending if dialog was cancelled (submit, save and preview are buttons 0, 1 and 2)
      if ((choice != 0)
          && (choice != 1)
          && (choice != 2)) {
        // Any choice other than 0, 1 or 2 (continue, or closing the dialog) ends here with a
        // warning in the status bar, e.g. "APP_DIED_STATUS", shown with a timeout value of
        // 20*1000.
        String status = AppContext.getText(ErrorReporter.class, messageKey + "STATUS");
        final URL statusIcon = IconUrls.WARNING;
        mainWindow.getDockingManager().getStatusBar().showMessage(status, statusIcon, 20*1000);
        return;
      }
      // Maps the button to the action value passed to sendReport as its mode: submit (0) gives 2,
      // which sends directly; save (1) gives 3, which equals MODE_APP_DIED and so sets the save
      // flag in the direct submit; preview (2) gives 1, which opens the chooser.
      if (choice == 0) {
        action = CHOICE_PREVIEW;
      } else if (choice == 1) {
        action = CHOICE_CONTINUE;
      } else {
        action = CHOICE_SAVE;
      }
    }

    // send report
    final int finalAction = action;
    // action and messageData are reassigned above and so are not effectively final; these copies
    // let the lambda capture them.
    final Vector finalMessageData = messageData;
    final boolean finalSendNow = sendNow;
    final boolean finalInAttachment = inAttachment;
    final boolean finalInLicense = inLicense;
    final boolean finalInLogFiles = inLogFiles;
    final boolean finalInStatusInfo = inStatusInfo;
    Runnable sender = () -> {
      File[] fileData = null;
      if (finalInAttachment) {
        // The current file selection becomes attachments only when the attachment category is
        // enabled; otherwise null is passed and no attachments are built.
        fileData = files;
      }
      sendReport(finalAction, finalMessageData, fileData,
          finalInLicense, finalInLogFiles,  finalInStatusInfo, finalSendNow);
      if (finalMessageData != null) {
        // The message Vector was created by this call alone, so it is emptied once the report has
        // been handled.
        finalMessageData.removeAllElements();
      }
    };

    // With sendNow the report runs on the calling thread; otherwise a busy message is shown first
    // and the work is queued with invokeLater, so the status bar can update before data gathering
    // starts.
    if (sendNow) {

      // send now
      sender.run();

    } else {

      // show progress, run asynchronously
      String status = AppContext.getText(ErrorReporter.class, "STATUS_GATHERED");
      mainWindow.getDockingManager().getStatusBar().showMessage(status, IconUrls.BUSY);
      SwingUtilities.invokeLater(sender);
    }
  }

  /**
   * Send the error report.
   *
   * @param mode  the action mode (send, save or preview)
   * @param messageData  the current message data
   * @param fileData  the current attachment data
   * @param inLicense  include license information
   * @param inLogFiles  include log file data
   * @param inStatusInfo  include status information
   * @param inScreenShots  include screen shots
   */
  public static void sendReport (int mode, Vector messageData, File[] fileData,
      boolean inLicense, boolean inLogFiles, boolean inStatusInfo, boolean inScreenShots) {

    // retrieve context constants
    AppContext context = AppContext.getInstance();
    MainWindow mainWindow = context.getMainWindow();
    DigesterSettings settings = context.getSettings();
    Language language = context.getLanguage();
    String encoding = context.getEncoding();
    // These properties are used only for the status information below.
    Properties props = DialogCache.buildProperties(true);
    SystemInfo sysInfo = context.getSystemInfo();
    RuntimeInfo runInfo = context.getRuntimeInfo();
    String[] args = context.getArguments();
    File logDir = context.getSettings().getLogDir();
    SupportSender support = context.getSupportSender();

    // initialize data
    SupportItem[] messages = null;
    FileDataSource[] attachments = null;
    SupportItem[] license = null;
    TextDataSource[] logFiles = null;
    SupportItem[] statusInfo = null;
    ImageDataSource[] screenShots = null;
    // A null or empty Vector leaves messages null, so no message section is added.
    if ((messageData != null) && !messageData.isEmpty()) {
      Iterator messageItems = messageData.iterator();
      Object[] messageItem;
      SupportItem message;
      String title;
      String text;
      int type;
      // Starts from an empty array and grows it by one per accepted item with ArrayUtils.append;
      // if every item has an unknown type, the result is an empty array, not null.
      messages = new SupportItem[0];
      while (messageItems.hasNext()) {
        messageItem = (Object[])messageItems.next();
        title = (String)messageItem[0];
        text = (String)messageItem[1];
        type = ((Integer)messageItem[2]).intValue();
        // Reset for each item, so a type other than 1, 2 or 3 leaves it null and the item is
        // skipped.
        message = null;
        // message types: 1 error, 2 user, 3 warning
        if (type == 1) {
          message = SupportDataDialog.createErrorMessage(title, text);
        } else if (type == 2) {
          message = SupportDataDialog.createUserMessage(title, text);
        } else if (type == 3) {
          message = SupportDataDialog.createWarningMessage(title, text);
        }
        if (message == null) {
          continue;
        }
        messages = (SupportItem[])ArrayUtils.append(messages, message);
      }
    }
    // Each file is wrapped in its own FileDataSource; a null or empty array leaves attachments
    // null.
    if ((fileData != null) && (fileData.length >= 1)) {
      FileDataSource attachment;
      attachments = new FileDataSource[0];
      for (File aFileData : fileData) {
        attachment = new FileDataSource(null, aFileData, 1);
        attachments = (FileDataSource[])ArrayUtils.append(attachments, attachment);
      }
    }
    if (inLicense) {
      // The license information is built from the current license state, which is passed for each
      // of the first three license arguments together with its details.
      LicenseInfo licenseState = context.getLicenseState();
      license = RegisterDialog.getCompleteLicenseInfo(licenseState.getLicense(), licenseState.getLicense(),
          licenseState.getLicense(), licenseState.getLicenseDetails());
    }
    if (inLogFiles) {
      // Only the current log file is included, described by its name, absolute path, modification
      // time, the context encoding and the current language.
      File logFile = context.getLogFile();
      TextDataSource logFileSource = new TextDataSource(
          logFile.getName(),
          logFile.getAbsolutePath(),
          new Date(logFile.lastModified()),
          null,
          logFile,
          encoding,
          Language.getCode(language),
          language,
          1);
      logFiles = new TextDataSource[] {logFileSource};
    }
    if (inStatusInfo) {
      statusInfo = StatusDialog.getCompleteStatusInfo(
          props,
          sysInfo,
          runInfo,
          null,
          DigesterGUI.getUsage(),
          args,
          DialogCache.getTitle(),
          DialogCache.getBuild(),
          DialogCache.getCheckIcon(),
          DialogCache.getSplashIcon(),
          DialogCache.getInfoText(),
          false);
    }
    if (inScreenShots) {
      // Captures every window, so this runs before the chooser dialog below is created.
      screenShots = CaptureFrame.captureAllWindows(true);
    }

    // clear status bar
    mainWindow.getDockingManager().getStatusBar().showMessage((String)null);

    // Mode 1 (a manual report, or the preview choice) opens the chooser; any other value submits
    // directly, with the save flag set only for 3, e.g. 2 sends and 3 saves.
    if (mode == MODE_MANUAL_REPORT) {

      // show support data chooser
      SupportDataDialog dialog = SupportDataDialog.createDefaultDialog(mainWindow, null, null);
      SupportDataViewer viewer = dialog.getViewer();
      DialogCache dialogCache = DialogCache.getInstance();
      RegisterDialog lockedRegisterDialog = null;
      // If a shared register dialog instance already exists, it is requested and released to keep
      // a reference to it; after the viewer takes its own instance, that reference is stored back
      // into the cache, otherwise the viewer's request is released.
      if (dialogCache.hasSharedInstance(DialogCache.registerDialogId)) {
        lockedRegisterDialog = (RegisterDialog)dialogCache.request(DialogCache.registerDialogId);
        dialogCache.release(DialogCache.registerDialogId);
      }
      viewer.setRegisterDialog((RegisterDialog)dialogCache.request(DialogCache.registerDialogId));
      if (lockedRegisterDialog != null) {
        dialogCache.set(DialogCache.registerDialogId, lockedRegisterDialog);
      } else {
        dialogCache.release(DialogCache.registerDialogId);
      }
      final Dimension size = dialog.getSize();
      dialog.setLocation(DialogUtils.centerForWindow(mainWindow, size.width, size.height));
      // The window is registered under "SupportDataChooser" in the settings while it is visible
      // and removed again after it closes.
      settings.addWindow("SupportDataChooser", dialog);
      dialog.setHelpID(AppContext.getHelpId("COMMONS_HELP_ID_SUPPORT_DATA_CHOOSER"));
      dialog.allowEscapeOnKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE);
      AppContext.getInstance().registerWindow((JDialog)dialog);
      dialog.setIconImage(mainWindow.getIconImage());
      dialog.setTitle(AppContext.getText(DialogCache.class, "SUPPORT_DATA_CHOOSER_TITLE"));
      // Only the sections gathered above are added; null arrays are skipped, so categories that
      // are switched off never appear in the chooser.
      if (messages != null) {
        for (SupportItem message : messages) {
          dialog.addMessage(message);
        }
      }
      if (attachments != null) {
        for (FileDataSource attachment : attachments) {
          dialog.addAttachment(attachment);
        }
      }
      if (license != null) {
        for (SupportItem licenseItem : license) {
          dialog.addLicense(licenseItem);
        }
      }
      if (logFiles != null) {
        for (TextDataSource logFileSource : logFiles) {
          dialog.addLogFile(logFileSource);
        }
      }
      if (statusInfo != null) {
        for (SupportItem item : statusInfo) {
          dialog.addStatusInfo(item);
        }
      }
      if (screenShots != null) {
        for (ImageDataSource screenShot : screenShots) {
          dialog.addScreenShot(screenShot);
        }
      }
      dialog.setVisible(true);

      // treat dialog data
      int exitButton = dialog.getExitButton();
      // The exit button is read after setVisible returns and then decides whether anything is
      // submitted.
      settings.removeWindow("SupportDataChooser");

      // clear status bar
      mainWindow.getDockingManager().getStatusBar().showMessage((String)null);

      // send data (exit button 1 sends, 3 saves)
      if ((exitButton == 1)
          || (exitButton == SupportDataDialog.EXIT_SAVE)) {
        // Only exit button 1 or EXIT_SAVE submits the user's selection, with the save flag true
        // only for EXIT_SAVE; any other exit discards the gathered data.
        SupportReports.submit(
            dialog.getSelectedMessages(),
            dialog.getSelectedAttachments(),
            dialog.getSelectedLicense(),
            dialog.getSelectedLogFiles(),
            dialog.getSelectedStatusInfo(),
            dialog.getSelectedScreenShots(),
            logDir,
            support,
            exitButton == SupportDataDialog.EXIT_SAVE,
            context.getSendSettings(),
            mainWindow,
            settings,
            mainWindow.getDockingManager().getStatusBar(),
            mainWindow.getDockingManager(),
            context.getLicenseState().getLicense());
      }
      // The dialog is disposed in every case, after any submission has been made.
      dialog.dispose();

    } else {

      // send or save data directly
      SupportReports.submit(
          messages,
          attachments,
          license,
          logFiles,
          statusInfo,
          screenShots,
          logDir,
          support,
          mode == MODE_APP_DIED,
          context.getSendSettings(),
          mainWindow,
          settings,
          mainWindow.getDockingManager().getStatusBar(),
          mainWindow.getDockingManager(),
          context.getLicenseState().getLicense());
    }
  }

  /**
   * Show the Support Data Chooser - without a preset message.
   */
  public static void showSupportDataChooser () {

    // retrieve context constants
    AppContext context = AppContext.getInstance();
    // Sets up the chooser the same way as the manual path of sendReport, but without preset
    // content; SupportReports.handleChooser then takes over showing it and handling the result.
    MainWindow mainWindow = context.getMainWindow();
    DigesterSettings settings = context.getSettings();

    // show support data chooser
    SupportDataDialog dialog = SupportDataDialog.createDefaultDialog(mainWindow, null, null);
    SupportDataViewer viewer = dialog.getViewer();
    DialogCache dialogCache = DialogCache.getInstance();
    RegisterDialog lockedRegisterDialog = null;
    // Same register dialog handling as in sendReport: an existing shared instance is kept and
    // stored back after the viewer has requested its own.
    if (dialogCache.hasSharedInstance(DialogCache.registerDialogId)) {
      lockedRegisterDialog = (RegisterDialog)dialogCache.request(DialogCache.registerDialogId);
      dialogCache.release(DialogCache.registerDialogId);
    }
    viewer.setRegisterDialog((RegisterDialog)dialogCache.request(DialogCache.registerDialogId));
    if (lockedRegisterDialog != null) {
      dialogCache.set(DialogCache.registerDialogId, lockedRegisterDialog);
    } else {
      dialogCache.release(DialogCache.registerDialogId);
    }
    final Dimension size = dialog.getSize();
    dialog.setLocation(DialogUtils.centerForWindow(mainWindow, size.width, size.height));
    // The window is added to the settings under "SupportDataChooser"; unlike sendReport, this
    // method does not remove it again.
    settings.addWindow("SupportDataChooser", dialog);
    dialog.setHelpID(AppContext.getHelpId("COMMONS_HELP_ID_SUPPORT_DATA_CHOOSER"));
    dialog.allowEscapeOnKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE);
    AppContext.getInstance().registerWindow((JDialog)dialog);
    dialog.setIconImage(mainWindow.getIconImage());
    dialog.setTitle(AppContext.getText(DialogCache.class, "SUPPORT_DATA_CHOOSER_TITLE"));

    // hand the dialog over to the report sender
    SupportReports.handleChooser(
        context.getSendSettings(),
        context.getSupportSender(),
        mainWindow,
        settings,
        mainWindow.getDockingManager(),
        dialog);
  }

  /**
   * Preview the de-obfuscated log file.
   */
  public static void previewDeobfuscatedLog () {

    // retrieve context constants
    AppContext context = AppContext.getInstance();
    MainWindow mainWindow = context.getMainWindow();
    DigesterSettings settings = context.getSettings();

    // ask for ReTrace directory
    File retraceDir = new File("L:\\bin");
    String title = AppContext.getText(ErrorReporter.class, "RETRACEDIR_DIALOG_TITLE");
    File[] retraceFiles = FileSystemDialog.showDefaultDialog(
        mainWindow,
        title,
        null,
        null,
        true,
        null,
        1,
        false,
        retraceDir,
        settings,
        "FileDialogDeobfuscateDir",
        FileSystemDialog.SHOW_OPEN,
        null,
        null,
        null,
        null);
    // Each of the three file dialogs returns null on cancel, and each check returns early, so the
    // retrace only runs once a directory, a log file and a map file have all been chosen.
    if (retraceFiles == null) {
      // operation cancelled
      return;
    }

    // ask for log file
    FileTypeFilter[] fileFilters = new FileTypeFilter[] {
        new FileTypeFilter(
        new String[] {"log"},
        "Log file",
        true,
        "log")};
    title = AppContext.getText(ErrorReporter.class, "LOGFILE_DIALOG_TITLE");
    File[] logFiles = FileSystemDialog.showDefaultDialog(
        mainWindow,
        title,
        AppContext.getHelpId("DIGESTER_HELP_ID_FILE_SYSTEM_DIALOG_CHOOSE"),
        fileFilters,
        true,
        null,
        0,
        false,
        null,
        settings,
        "FileDialogDeobfuscateLog",
        FileSystemDialog.SHOW_OPEN,
        null,
        null,
        null,
        null);
    if (logFiles == null) {
      // operation cancelled
      return;
    }

    // ask for obfuscation map file
    fileFilters = new FileTypeFilter[] {
        new FileTypeFilter(
        new String[] {"map"},
        "ProGuard map file",
        true,
        "map")};
    title = AppContext.getText(ErrorReporter.class, "MAPFILE_DIALOG_TITLE");
    File[] mapFiles = FileSystemDialog.showDefaultDialog(
        mainWindow,
        title,
        AppContext.getHelpId("DIGESTER_HELP_ID_FILE_SYSTEM_DIALOG_CHOOSE"),
        fileFilters,
        true,
        null,
        0,
        false,
        null,
        settings,
        "FileDialogDeobfuscateMap",
        FileSystemDialog.SHOW_OPEN,
        null,
        null,
        null,
        null);
    if (mapFiles == null) {
      // operation cancelled
      return;
    }

    // perform re-trace
    try {

      // launch trace
      String content = ReTraceRunner.retrace(retraceFiles[0],
          logFiles[0],
          mapFiles[0],
          context.getEncoding());

      // show result
      CustomDialog dialog = CustomDialog.createPlainTextDialog(
          mainWindow,
          AppContext.getText(ErrorReporter.class, "PREVIEW_TITLE", new String[] {"(%file%)"}, new String[] {logFiles[0].getName()}),
          null,
          null);
      // The cast chain assumes the plain text dialog's main component is a JScrollPane whose view
      // is a JTextArea; the text is made read-only before the retraced content is set.
      JTextArea textArea = (JTextArea)((JScrollPane)dialog.getMainComponent()).getViewport().getView();
      textArea.setEditable(false);
      textArea.setText(content);
      // The size is set before it is read back for centering; if no parent window is found, the
      // dialog keeps its default location.
      dialog.setSize(800, 600);
      final Dimension size = dialog.getSize();
      Window parent = DialogUtils.getWindowParent(mainWindow);
      if (parent != null) {
        dialog.setLocation(DialogUtils.centerForWindow(parent, size.width, size.height));
      }
      // The cancel button is removed and OK is relabelled "Close", leaving a single button that
      // closes the preview.
      dialog.getButtonCancel().getParent().remove(dialog.getButtonCancel());
      dialog.getButtonOK().setText(AppContext.getText(ErrorReporter.class, "PREVIEW_CLOSE"));
      dialog.allowEscapeOnKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE);
      AppContext.getInstance().registerWindow((JDialog)dialog);
      String dialogKey = "FileDeobfuscatePreviewDialog";
      AppContext.registerDialog(dialogKey, dialog);
      dialog.execute();
      AppContext.unregisterDialog(dialogKey);

    } catch (Exception e) {
      // Any exception from the retrace run or from building the preview is passed to the
      // application's exception handler instead of propagating to the caller.
      AppContext.handleException(e);
    }
  }
}
