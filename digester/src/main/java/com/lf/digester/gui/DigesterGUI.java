/*
 * Starts the desktop application from its command line and provides the version, usage and dialog
 * helpers used later in startup. The constructor parses the options, picks or creates the
 * configuration directory, builds and registers the settings, and chooses a user locale from the
 * command line, the saved configuration or a best guess. It then handles help, version and
 * headless exits, initializes the core, shows the main window and queues a LicenseCheckTask on the
 * event dispatch thread. Messages produced before logging exists are collected as LogRecord
 * objects and handed to core.initialize. WelcomeTask later calls checkPreviousLogs and
 * showFirstTimeDialog, then sets the ready flag.
 */
package com.lf.digester.gui;

import com.install4j.api.update.UpdateSchedule;
import com.install4j.api.update.UpdateScheduleRegistry;
import com.lf.commons.args.ArgumentUtils;
import com.lf.commons.config.ConfigUtils;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.dialog.options.SuppressedDialogUnit;
import com.lf.commons.i18n.Language;
import com.lf.commons.i18n.LanguageFlags;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.installer.Installer;
import com.lf.commons.logging.LogFiles;
import com.lf.commons.network.NetworkConnections;
import com.lf.commons.gui.ComponentUtils;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ProductInfo;
import com.lf.commons.util.OptionSpec;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.dialog.FirstTimeDialog;
import com.lf.digester.docking.check.DigestChecker;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSFileSystemManager;
import com.lf.vfslib.net.VFSUtils;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.File;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class DigesterGUI {

    /**
     * Stays false during construction; WelcomeTask sets it to true as its last step, after the log
     * tab, welcome message, log check and first-time dialog. isReady reads it.
     */
    boolean ready = false;

    // CONSTRUCTION

    /**
     * This constructor may be used to avoid the automatic creation of all GUIs
     * and dialogs. However, calling new DigesterGUI() will not render a usable
     * instance.
     *
     * @throws InstantiationException
     *             if the Beans framework is not in design time mode
     */
    @Localized(//
            entries = { //
                    // update available
                    @MessageEntry(key = "UPDATES_AVAILABLE", //
                            value = "Updates are available!" //
                    ) //
                    // command line usage
                    , @MessageEntry(key = "USAGE", //
                            value = "\n" //
                                    + "Usage: %name% [-options] < file>\n" //
                                    + "\n" //
                                    + "Supported options include:\n" //
                                    + "\n" //
                                    + "  -help | -?          print this help message and exit\n" //
                                    + "  -configdir <value>  subdirectory of user's home for configuration\n" //
                                    + "  -files < file> ...   list of files to be checked\n" //
                                    + "  -headless           no GUI available, do not create dialogs\n" //
                                    + "  -locale <value>     set user locale (eng_US|ger_DE|...)\n" //
                                    + "  -logconsole         activates the console logging\n" //
                                    + "  -logenc <value>     set log encoding (ISO-8859-1|UTF-8|...)\n" //
                                    + "  -loglevel <value>   (SEVERE|WARNING|INFO|CONFIG|FINE|FINER|FINEST|ALL|OFF)\n" //
                                    + "  -logpipe            pipe stdout and stderr to the logger\n" //
                                    + "  -plaf <value>       pluggable look & feel\n" //
                                    + "  -theme <value>      theme for pluggable look & feel\n" //
                                    + "  -title              title of the main window\n" //
                                    + "  -urls <url> ...     list of network resources to be downloaded and checked\n" //
                                    + "  -version            print product version and exit\n" //
                    ) //
                    , @MessageEntry(key = "EDT_HANG", //
                            value = "Action was interrupted due to illegal application state!" //
                    ) //
                    , @MessageEntry(key = "NO_GUI", //
                            value = "Sorry, this application requires a graphical environment" //
                    ) //
                    , @MessageEntry(key = "URL_CHECK_TITLE", //
                            value = "Important Notice" //

                    ) //
                    , @MessageEntry(key = "URL_CHECK_MSG", //
                            value = "" //
                                    + "<html>" //
                                    + "Digest files downloaded from the Internet often cannot be checked<br>" //
                                    + "since the network addresses of the referenced files are not known.<br>" //
                                    + " <br>" //
                                    + "Please do the following instead:<br>" //
                                    + " <br>" //
                                    + "1. Open your Internet browser again.<br>" //
                                    + "2. Copy the digest file address using the right mouse button.<br>" //
                                    + "3. Paste into the Digester Quick Check field and hit the GO button." //
                                    + "</html>" //
                    ) //
            } //

    )
    public DigesterGUI() throws InstantiationException {

        // we are not allowed to use this constructor
        if (!Beans.isDesignTime()) {
            // The constructor carries the @Localized message entries; the getText calls in this
            // class read the USAGE, NO_GUI, URL_CHECK_TITLE and URL_CHECK_MSG keys declared here.
            throw new InstantiationException("Do not use this constructor!");
        }
    }

    /**
     * The constructor of the application takes a variable number of command
     * line arguments.
     *
     * @param args
     *            the command line arguments
     */
    public DigesterGUI(String[] args) {
        // Both are process-wide singletons; the settings built below are handed to each of them.
        final AppContext core = AppContext.getInstance();
        final CoreSupport registry = CoreSupport.getInstance();

        // if we are not installed, we will warn GUI developers of possible
        // synchronization problems when accessing the file system from the EDT
        if (!Installer.isInstalled()) {
            VFSUtils.WARN_FOR_EVENT_DISPATCH_THREAD = true;
        }

        // ANALYZE CONFIGURATION

        // pre-initialization logging
        final Vector logRecords = new Vector(0);

        // user home directory
        final String userHome = ArrayUtils.getUserHome();
        // Every path built below ends with exactly one separator, so the directory is always given
        // as a folder path.
        final String fileSeparator = File.separator;

        // build info
        final ProductInfo buildInfo = core.getBuildInfo();

        // options from the command line
        final Hashtable options = new Hashtable(0);

        // Keys in the options table carry a leading dash, while the OptionSpec names below do not.
        final String OPT_CONFIGDIR = "-configdir";
        final String OPT_HEADLESS = "-headless";
        final String OPT_LOCALE = "-locale";
        // The specs tell ConfigUtils which tokens belong to options, so whatever remains can be
        // returned as file arguments.
        final OptionSpec cmdSpecs[] = { //
                new OptionSpec("configdir", "1") //
                , new OptionSpec("files", "+") //
                , new OptionSpec("headless", "0") //
                , new OptionSpec("locale", "1") //
                , new OptionSpec("logenc", "1") //
                , new OptionSpec("loglevel", "1") //
                , new OptionSpec("plaf", "1") //
                , new OptionSpec("theme", "1") //
                , new OptionSpec("title", "1") //
                , new OptionSpec("urls", "+") //
        };

        // check if arguments are given encoded
        if (ArrayUtils.isArgsEncoded()) {
            // Normalizing must happen before any parsing, because both parseFileArgs and
            // parseOptions read the same array.
            args = ArgumentUtils.normalizeArgs(args);
        }

        // get file arguments from command line
        String[] fileArgs = ConfigUtils.parseFileArgs(args, cmdSpecs);

        // parse options for later use
        ConfigUtils.parseOptions(args, options, fileArgs);

        // check for headless mode
        if (options.containsKey(OPT_HEADLESS)) {
            // Removing the option keeps it out of the table passed to core.initialize.
            options.remove(OPT_HEADLESS);
            // The property is set before any AWT class is used, so the
            // GraphicsEnvironment.isHeadless check in handleInfoOptions sees it. With -headless,
            // only -help or -version let the program finish normally; otherwise it exits with
            // status 1.
            System.setProperty("java.awt.headless", (new Boolean(true)).toString());
        }

        // if preferences location was overridden handle it now
        File configDir = null;
        // Declared outside the try block so the warning below can name the rejected value.
        String cmdLineConfigDir = null;
        {
            // Becomes true only once a directory exists and is a folder; it decides whether the
            // default directory is tried next.
            boolean useConfigDir = false;
            String errorMsg = null;

            if (options.containsKey(OPT_CONFIGDIR)) {
                try {

                    // get directory string from command line
                    cmdLineConfigDir = PlaceholderUtils.join(((String[]) options.get(OPT_CONFIGDIR)), " ");

                    // An empty value skips path building, so the default directory is used
                    // instead.
                    if (!cmdLineConfigDir.isEmpty()) {

                        // construct absolute path
                        String relPath = cmdLineConfigDir.replaceAll("([\\\\]+|[/]+)", "/") //
                                .replaceAll("(^[/])", "") //
                                .replace("/", fileSeparator);
                        // Example: home "/home/u" and value "\\cfg//app" become "/cfg/app", then
                        // "cfg/app", giving "/home/u/cfg/app/".
                        configDir = new File(userHome //
                                + (userHome.endsWith(fileSeparator) ? "" : fileSeparator) + relPath //
                                + (relPath.endsWith(fileSeparator) ? "" : fileSeparator));

                        // create directory it if non-existent
                        if (!configDir.exists()) {
                            // The result of mkdirs is not checked here; the exists and isDirectory
                            // test below decides whether the folder is usable.
                            configDir.mkdirs();
                        }

                        // check for overridden preferences dir
                        if (configDir.exists() && configDir.isDirectory()) {
                            useConfigDir = true;
                        }
                    }
                } catch (Exception ex) {
                } finally {

                    // remove option
                    options.remove(OPT_CONFIGDIR);
                }

                // arguments missing or invalid
                if (!useConfigDir) {
                    // Covers both a missing value and an exception thrown before cmdLineConfigDir
                    // was set.
                    if ((cmdLineConfigDir == null) || (cmdLineConfigDir.isEmpty())) {
                        cmdLineConfigDir = "(empty)";
                    }
                    errorMsg = "Command line configuration directory " + cmdLineConfigDir + " cannot be used";

                    // This is deferred as a record because no logger is configured yet.
                    logRecords.addElement(new LogRecord(Level.WARNING, errorMsg));
                }
            }

            // no command line configuration directory available
            if (!useConfigDir) {
                // Kept so that, if the default also fails, both reasons are printed to stderr.
                String originalErrorMsg = errorMsg;

                String productName = AppContext.getInstance().getBuildInfo().getProductName();
                // The last two numeric parts of the version are replaced by "x.x", so bug-fix
                // releases share a folder. Example: product "P", version "3.4.2" and home
                // "/home/u" give "/home/u/.P-3.x.x/".
                configDir = new File(userHome //
                        + (userHome.endsWith(fileSeparator) ? "" : fileSeparator) //
                        + "." + productName + "-" //
                        + buildInfo.getVersion().replaceFirst("([0-9]+[\\.][0-9]+$)", "x.x") //
                        + fileSeparator //
                );
                if (!configDir.exists()) {
                    configDir.mkdirs();
                }
                // An unusable default directory is fatal, because the settings below need a
                // configuration folder.
                if ((configDir.exists()) && (configDir.isDirectory())) {
                    useConfigDir = true;
                }

                // serious failure, do let nobody continue
                else {
                    System.err.println();
                    if (originalErrorMsg != null) {
                        System.err.println(originalErrorMsg);
                    }
                    errorMsg = "Default configuration directory " + configDir + " cannot be used";

                    // Alert, we have no open windows yet
                    System.err.println(errorMsg);
                    System.err.println("Exiting");
                    // No windows exist yet, so the reason goes only to stderr before exiting with
                    // status 1.
                    AppContext.exit(1);
                }
            }

            // done
            File legacyConfig = core.migrateConfiguration(configDir);
            // When migrateConfiguration returns a non-null folder, it is logged as the source the
            // existing configuration was transferred from.
            String message = "Using configuration directory " + configDir;
            logRecords.addElement(new LogRecord(Level.INFO, message));
            if (legacyConfig != null) {
                message = "Transferred existing configuration from previous version " + legacyConfig.getAbsolutePath();
                logRecords.addElement(new LogRecord(Level.INFO, message));
            }
        }

        // configuration files and folder
        {
            // The preferences file is named after the product, for example "P.conf"; the keystore
            // files use fixed names.
            String appName = AppContext.getInstance().getBuildInfo().getProductName();
            String preferencesFileName = appName + ".conf";
            String keyStoreFileName = "keystore";
            String keyStoreConfFileName = "keystore.conf";
            //
            Beans.setDesignTime(true);
            DigesterSettings settings = new DigesterSettings(configDir, // configDir
                    preferencesFileName, // preferencesFileName
                    keyStoreFileName, // keyStoreFileName
                    keyStoreConfFileName // keyStoreConfFileName
            );
            // The settings are registered before they are filled, so later lookups through the
            // registry see the same instance.
            registry.register(settings);

            // forward settings to network managers
            VFSFileSystemManager managerNetwork = VFSLibSettings.getManagerNetwork();
            // Stored under the key "NetworkConnections", wrapping the file system manager
            // configured in VFSLibSettings.
            settings.putSetting("NetworkConnections", new NetworkConnections(managerNetwork));

            // register the context as setting
            settings.putSetting("Settings", core);

            // locale selection from configuration
            Language localeFromConfiguration;
            try {
                // Reads the locale saved under the "Settings:locale" preference. Any failure, such
                // as a missing or unreadable entry, leaves it null so that the next fallback is
                // used.
                String CONF_LOCALE = "Settings" + ":locale";
                localeFromConfiguration = settings.getPreferences().getObject(CONF_LOCALE, Language.class);
            } catch (Exception ex) {
                localeFromConfiguration = null;
            }

            settings.setAutoSave(false);
            // The core holds the settings from here on; later steps and the static helpers reach
            // them through core.getSettings().
            core.setSettings(settings);

            // locale selection from command line
            Language localeFromCommandLine = null;
            {
                // A locale code that cannot be parsed leaves localeFromCommandLine null, and the
                // option is removed in either case.
                if (options.containsKey(OPT_LOCALE)) {
                    try {

                        // set new application locale
                        String localeString = PlaceholderUtils.join((String[]) options.get(OPT_LOCALE), " ");
                        // Expects a code such as "eng_US", the form shown in the usage text.
                        localeFromCommandLine = Language.fromCode(localeString);
                    } catch (Exception ex) {
                    } finally {
                        options.remove(OPT_LOCALE);
                    }
                }
            }

            // Used both to list the valid codes in warnings and to pick the best match as the last
            // fallback.
            Vector supportedLocales = core.getSupportedLocales(true);
            // Gates the three attempts so the first one that succeeds wins: command line, then
            // saved configuration, then best guess.
            boolean callSetLocale = true;

            // command line language
            if (callSetLocale && (localeFromCommandLine != null)) {
                try {

                    // may throw an exception if core cannot serve the locale ...
                    core.setUserLocale(localeFromCommandLine, logRecords);
                    callSetLocale = false;
                    String message = "Using command line user locale " + core.getUserLocale();
                    logRecords.addElement(new LogRecord(Level.INFO, message));
                } catch (Exception ex) {
                    String message = "Command line user locale " + localeFromCommandLine + " is not available";
                    logRecords.addElement(new LogRecord(Level.WARNING, message));
                    // The warning lists every supported code joined by "|", for example
                    // "eng_US|ger_DE".
                    message = "Supported locale codes are " + LanguageFlags.joinLocales(supportedLocales, "|");
                    logRecords.addElement(new LogRecord(Level.WARNING, message));
                }
            }

            // saved language
            if (callSetLocale && (localeFromConfiguration != null)) {
                try {

                    // may throw an exception if core cannot serve the locale ...
                    core.setUserLocale(localeFromConfiguration, logRecords);
                    // A saved locale is only used when no command line locale was accepted.
                    callSetLocale = false;
                    String message = "Restored user locale from configuration to " + core.getUserLocale();
                    logRecords.addElement(new LogRecord(Level.INFO, message));
                } catch (Exception ex) {
                    logRecords.addElement(new LogRecord(Level.WARNING,
                            "Previous user locale from configuration is invalid!"));
                }
            }

            // best guess
            if (callSetLocale) {
                try {
                    // Picks the supported locale closest to eng_US.
                    Language bestGuess = LanguageFlags.bestMatch(supportedLocales, new Language("eng", "US"));
                    core.setUserLocale(bestGuess, logRecords);
                    callSetLocale = false;
                    String message = "User locale set to best guess " + core.getUserLocale();
                    logRecords.addElement(new LogRecord(Level.INFO, message));
                } catch (Exception ex) {
                    // Without any usable locale no text can be localized, so the program prints
                    // the reason and exits with status 1.
                    System.err.println("\n" + "No user locale available!");
                    System.err.println("Exiting");
                    AppContext.exit(1);
                }
            }

            // handle version/help options
            {
                // Runs after a user locale is set, so the texts it prints are looked up in that
                // locale; help and version end the program here.
                handleInfoOptions(options);
            }

            // localize settings
            Beans.setDesignTime(false);
            // A provisional title; it is replaced after initialization by the localized
            // DIGEST-0019 message.
            core.setWindowTitle(getVersionString());

            // DATA INITIALIZATION

            // initialize the programs main data structures
            core.initialize(options, args, logRecords, fileArgs);
            // All options have been consumed by core.initialize, so the table is emptied.
            options.clear();

            // register all supported file types
            settings.registerFileTypes();

            // now we can localize className and component
            AppContext.localize(this, DigesterGUI.class);

            // localize the default title
            core.setWindowTitle(//
                    core.getMessages().getMessage("DIGEST-0019", //
                            core.getUserLocale(), false));

            // prepare windows
            core.prepareWindows();

            // start services
            core.startServices();

            // make main window visible, no other invocation needed
            MainWindow mainWindow = core.getMainWindow();
            // The window is shown before the license check, which is queued on the event dispatch
            // thread below.
            mainWindow.setVisible(true);

            boolean doUpdateCheck = settings.isUpdateCheckEnabled();
            if (doUpdateCheck) {
                // A monthly update schedule is set only when update checks are enabled, and the
                // window's schedule menu items are refreshed to match.
                UpdateScheduleRegistry.setUpdateSchedule(UpdateSchedule.MONTHLY);
                mainWindow.updateUpdateScheduleItems();
            }

            // Deferred so the license dialog opens after the window is visible. LicenseCheckTask
            // then starts either StartupTask or, after registration, WelcomeTask on a new thread.
            SwingUtilities.invokeLater(new LicenseCheckTask(this, core, mainWindow));
        }
    }

    // HELPERS

    /**
     * This startup thread is used to provide the recently created logs to a
     * {@link ErrorReporter} just in case they have some interesting
     * information.
     */
    static void checkPreviousLogs() {
        // Runs on its own thread, so the five-second wait does not block the event dispatch
        // thread.
        Thread startupThread = new Thread(() -> {

            // wait 5 secs
            try {
                // An interrupted sleep is ignored, and the log check continues anyway.
                Thread.sleep(5L * 1000);
            } catch (Exception ex) {
            }

            // check out previous log files
            AppContext.log(Level.CONFIG, "Check out previous log files");
            AppContext core = AppContext.getInstance();
            // The lower-cased application name is what LogFiles.find uses to locate this
            // application's log files.
            final String applicationName = AppContext.getInstance().getBuildInfo().getApplicationName().toLowerCase();
            File[] logFiles = //
                    LogFiles.find(applicationName, //
                            core.getSettings().isUpdateCheckEnabled(), //
                            AppContext.getResourceText(MainController.class, "FINAL_LOG"));
            // With no log files found, no report dialog is shown.
            if (logFiles.length == 0) {
                return;
            }
            ErrorReporter.showReportDialog(1 | 2, logFiles);
        }, "[digester] Digester GUI");
        startupThread.start();
    }

    /**
     * Shows the first-time dialog unless it has been suppressed.
     */
    static void showFirstTimeDialog() {
        // Takes its settings and main window from the core, so it is only called after
        // core.setSettings and prepareWindows have run.
        final AppContext core = AppContext.getInstance();
        DigesterSettings settings = core.getSettings();
        // The default of true shows the dialog until the user has suppressed it.
        boolean showDialog = SuppressedDialogUnit.getShowDialog("OptionsSuppressed", settings.getPreferences(),
                "SUPPRESSED_FIRST_TIME_DIALOG", true);
        if (!showDialog)
            return;

        FirstTimeDialog dialog = FirstTimeDialog.createDefaultDialog(core.getMainWindow());
        dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
        // Registered with the core, and stored under "FirstTimeDialog" only while execute runs.
        core.addDialog((JDialog) dialog);
        settings.putSetting("FirstTimeDialog", dialog);
        dialog.execute();
        // A selected checkbox means "do not show again", so the stored show value is its inverse.
        SuppressedDialogUnit.setShowDialog("OptionsSuppressed", //
                settings.getPreferences(), //
                "SUPPRESSED_FIRST_TIME_DIALOG", //
                !dialog.isFlagSelected());
        settings.removeSetting("FirstTimeDialog");

        // if and only if auto-update-check enabled
        boolean doUpdateCheck = settings.isUpdateCheckEnabled();
        if (doUpdateCheck) {

            // show tooltip for fieldQuickCheck_I18N
            final int quickCheckTooltipSeconds = 60;
            final boolean quickCheckTooltipCentered = true;
            final MainWindow mainWindow = core.getMainWindow();
            ComponentUtils.showHint("fieldQuickCheck_I18N", //
                    mainWindow.fieldQuickCheck_I18N, //
                    mainWindow.fieldQuickCheck_I18N.getToolTipText(), //
                    quickCheckTooltipSeconds, //
                    quickCheckTooltipCentered);
        }
    }

    /**
     * Shows a notice about checking digest files downloaded from the Internet, unless the user has
     * suppressed it. It uses the same preference store and inverted checkbox logic as
     * showFirstTimeDialog.
     */
    static void showUrlCheckDialog() {
        final AppContext core = AppContext.getInstance();
        final MainWindow mainWindow = core.getMainWindow();
        final String NAME_BUTTON_CLOSE = "BUTTON_CLOSE";
        final String SUPPRESSED_URL_CHECK_DIALOG = "SUPPRESSED_URL_CHECK_DIALOG";
        final String NAME_URL_CHECK_DIALOG = "URLCheckDialog";
        // Both texts come from the message entries declared on the no-argument constructor.
        final String TITLE = AppContext.getText(DigesterGUI.class, "URL_CHECK_TITLE");
        final String MESSAGE = AppContext.getText(DigesterGUI.class, "URL_CHECK_MSG");
        final String DIALOG_NO_SHOW = "DIALOG_NO_SHOW";
        DigesterSettings settings = core.getSettings();
        boolean showDialog = SuppressedDialogUnit.getShowDialog("OptionsSuppressed", //
                settings.getPreferences(), //
                SUPPRESSED_URL_CHECK_DIALOG, // constant entry
                true);
        if (!showDialog)
            return;
        // Created as an info dialog attached to the main window's docking manager.
        final ChoiceDialog dialog = ChoiceDialog.createInfoDialog(mainWindow.dockingManager);
        final int closeId = 11;
        final String helpId = "DIGESTER_HELP_ID_URL_CHECK";
        dialog.setTitle(TITLE);
        dialog.setMessageText(MESSAGE);
        // The button gets a name so that it can be found by name later.
        dialog.addButton(closeId).setName(NAME_BUTTON_CLOSE);
        dialog.setDefaultButton(0);
        // The "do not show" checkbox text is borrowed from DigestChecker's messages and starts
        // unchecked.
        dialog.setFlagText(AppContext.getText(DigestChecker.class, DIALOG_NO_SHOW), false /* flagSelected */
        );
        dialog.setSize(530, 320);
        dialog.setHelpID(helpId);
        // The dialog is registered under a fixed name only while it is executing, and unregistered
        // afterwards.
        AppContext.registerDialog(NAME_URL_CHECK_DIALOG, dialog);
        dialog.execute();
        SuppressedDialogUnit.setShowDialog("OptionsSuppressed", //
                settings.getPreferences(), //
                SUPPRESSED_URL_CHECK_DIALOG, //
                !dialog.isFlagSelected());
        AppContext.unregisterDialog(NAME_URL_CHECK_DIALOG);
    }

    /**
     * Runs once a locale is set, and decides whether startup continues at all.
     */
    private static void handleInfoOptions(Hashtable options) {

        // handle help
        if (options.containsKey("-help") || options.containsKey("-?")) {

            // print document
            printUsage();

            // print banner
            printBanner();

            // notify
            System.out.println();
            // Help takes precedence; if both -help and -version are given, only the usage and
            // banner are printed.
            AppContext.exit(0);
        }

        // handle version
        if (options.containsKey("-version")) {

            // print version
            System.out.println();
            printVersion();

            // print banner
            System.out.println();
            printBanner();

            // notify
            System.out.println();
            AppContext.exit(0);
        }

        // stop here if headless
        if (GraphicsEnvironment.isHeadless()) {
            String message = AppContext.getText(DigesterGUI.class, "NO_GUI");
            System.err.println("\n" + message);
            // This exit is reached in headless mode whenever neither help nor version was
            // requested.
            AppContext.exit(1);
        }
    }

    // INFORMATION

    public static String getVersionString() {
        // Builds "<product> <version> Build <number> (<date>)". Example: product "P", version
        // "1.2" and build "45" give "P 1.2 Build 45 (yyyy-MM-dd)", with the build date in that
        // pattern.
        final ProductInfo buildInfo = AppContext.getInstance().getBuildInfo();
        final String version = buildInfo.getVersion();
        final String buildNumber = buildInfo.getBuildNumber();
        final Date date = buildInfo.getBuildDate();
        // The locale is fixed to English so that the date text does not depend on the user's
        // locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        StringBuffer sb = new StringBuffer(0);
        df.format(date, sb, new FieldPosition(0));
        String dateString = sb.toString();
        final String productNameVersion = AppContext.getInstance() //
                .getBuildInfo().getProductName() + " " + version;
        return productNameVersion + " Build " + buildNumber + " (" + dateString + ")";
    }

    public static String getShortVersion() {
        final ProductInfo buildInfo = AppContext.getInstance().getBuildInfo();
        // The date's default toString text is placed before the version, with no fixed format
        // applied.
        return buildInfo.getBuildDate() + " " + buildInfo.getVersion();
    }

    /**
     * Uses the same date formatting as getVersionString but leaves out the product name and
     * version.
     */
    public static String getBuildString() {
        final ProductInfo buildInfo = AppContext.getInstance().getBuildInfo();
        final String buildNumber = buildInfo.getBuildNumber();
        final Date date = buildInfo.getBuildDate();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        StringBuffer sb = new StringBuffer(0);
        df.format(date, sb, new FieldPosition(0));
        String dateString = sb.toString();
        return "Build " + buildNumber + " (" + dateString + ")";
    }

    public static void printBanner() {
        // Prints the banner text provided by the build info.
        System.out.println(AppContext.getInstance().getBuildInfo().getBanner());
    }

    public static void printUsage() {
        System.out.println(getUsage());
    }

    /**
     * Replaces every "%name%" in the localized usage text with the lower-cased simple class name,
     * "digestergui".
     */
    public static String getUsage() {
        return //
        AppContext.getText(DigesterGUI.class, "USAGE") //
                .replaceAll("(%name%)", DigesterGUI.class.getSimpleName().toLowerCase() //
                );
    }

    private static void printVersion() {
        // Shares its text with the window title set during construction.
        System.out.println(getVersionString());
    }

    // MAIN

    /**
     * The programs main thread.
     */
    public static void main(String[] args) {
        // All startup work happens inside the constructor. After main returns, the window and the
        // queued tasks keep the application running.
        DigesterGUI GUI = new DigesterGUI(args);
    }

    // GETTERS

    public boolean isReady() {
        // Reports whether WelcomeTask has finished its startup steps.
        return this.ready;
    }
}
