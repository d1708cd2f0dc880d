package com.lf.digester.core;

import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.PGPKeyDialogController;
import com.lf.commons.dialog.ReleaseNotes;
import com.lf.commons.dialog.options.GUIUnit;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.gui.status.MessageType;
import com.lf.commons.i18n.Language;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.laf.LookAndFeelManager;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.runtime.RuntimeInfo;
import com.lf.commons.runtime.SystemInfo;
import com.lf.commons.support.SupportSender;
import com.lf.commons.util.AppInfo;
import com.lf.commons.util.ProductInfo;
import com.lf.commons.util.SecurityProvider;
import com.lf.digester.gui.ErrorReporter;
import com.lf.digester.gui.MainController;
import com.lf.digester.gui.MainWindow;
import com.lf.digester.resource.ResourceLocator;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.VFS;

/**
 * The application core that the GUI (DigesterGUI) and the command line (DigesterCLI) start from.
 * <p>
 * Static part: the texts of a class looked up by (class, key) from the {@link Localized} table on
 * its constructors, help ids, logging and error handling, a register of live dialogs and tasks,
 * and exit. These work before {@link #initialize()}, so that the command line can print texts
 * before its settings exist.
 * <p>
 * Instance part: the build information, the settings, the user locale, the log file in the
 * configuration directory, the licence state, the digest options (the key store), the main
 * controller and main window, and what the dialogs and windows ask the application for.
 */
public class AppContext {

  /** The language of the default texts; the only one the program has texts for. */
  public static final Language DEFAULT_LANGUAGE = new Language("eng", "US");

  /** The logger of the program (and, through its children, of the commons library). */
  private static final Logger LOGGER = Logger.getLogger("com.lf");

  private static AppContext instance;

  /** Live dialogs, tasks and components by id ("register → execute → remove"). */
  private static final Hashtable<String, Object> objects = new Hashtable<>();

  /** Texts of "_I18N" components recorded by {@link #localize(Object, Class)}, by owner#key. */
  private static final Hashtable<String, String> componentTexts = new Hashtable<>();

  private final ProductInfo productInfo = new ProductInfo();
  private final AppInfo appInfo = new AppInfo();
  private final SecurityProvider securityProvider = new SecurityProvider();
  private Workbench workbench;
  /** The settings of the OpenPGP key dialogs (key ring path). */
  private final Configuration pgpConfiguration = new Configuration();

  private DigesterSettings settings;
  private File configDir;
  private Language locale = DEFAULT_LANGUAGE;
  private File logFile;
  private String logEncoding = "UTF-8";
  private LicenseState licenseState;
  private DigestOptions digestOptions;
  private MainController mainController;
  private MainWindow mainWindow;
  private ScheduledExecutorService scheduler;
  private ScheduledFuture<?> edtMonitor;
  /** Whether an event-thread probe is waiting. */
  private volatile boolean edtProbe;
  /** When the event thread last ran a probe. */
  private volatile long edtAnswered;
  private volatile boolean edtHangReported;
  private String[] arguments = new String[0];
  private String[] startupFiles = new String[0];
  private FileObject[] startupObjects = new FileObject[0];
  private String windowTitle = "";
  private String fixedTitle;

  /**
   * Creates the context; the table holds the program's numbered messages.
   */
  @Localized(entries = {
      @MessageEntry(key = "DIGEST-0019", text = "%product%"),
      @MessageEntry(key = "DIGEST-0021", text = "The application stopped responding"),
      @MessageEntry(key = "DIGEST-0022", text = "The application ended unexpectedly"),
      @MessageEntry(key = "LOCALE_UNSUPPORTED", text = "No texts are available for the locale %locale%"),
      @MessageEntry(key = "LOG_OPEN_FAILED", text = "The log file %file% cannot be written")
  })
  private AppContext() {
  }

  // -----------------------------------------------------------------------------------------
  // Instance access
  // -----------------------------------------------------------------------------------------

  /**
   * Returns the application core, creating it on first use.
   * @return the singleton
   */
  public static synchronized AppContext getInstance() {
    if (instance == null) {
      instance = new AppContext();
    }
    return instance;
  }

  // -----------------------------------------------------------------------------------------
  // Texts by (owner class, key)
  // -----------------------------------------------------------------------------------------

  /**
   * Returns the text of a key of the given class: the entry of the {@link Localized} table on the
   * class's constructors (read without creating an instance), else a text recorded from one of
   * its "_I18N" components ("name.text", "name.tooltip"), else the key itself. Never null.
   * @param owner the class that declares the text
   * @param key the key
   * @return the text
   */
  public static String getMessage(Class<?> owner, String key) {
    String text = CoreSupport.getMessage(owner, key);
    if (text == null || text.equals(key)) {
      String recorded = componentTexts.get(owner.getName() + "#" + key);
      text = recorded != null ? recorded : key;
    }
    return text;
  }

  /** Same as {@link #getMessage(Class, String)}. */
  public static String getString(Class<?> owner, String key) {
    return getMessage(owner, key);
  }

  /** Same as {@link #getMessage(Class, String)}. */
  public static String getText(Class<?> owner, String key) {
    return getMessage(owner, key);
  }

  /** Same as {@link #getMessage(Class, String)}; used for constants such as file suffixes. */
  public static String getConstant(Class<?> owner, String key) {
    return getMessage(owner, key);
  }

  /** Same as {@link #getMessage(Class, String)}; used for the support report's property names. */
  public static String getCustomMessage(Class<?> owner, String key) {
    return getMessage(owner, key);
  }

  /**
   * Returns the untranslated default text of the class's table, e.g. for the final log line,
   * which must read the same in every language. Never null.
   * @param owner the class
   * @param key the key
   * @return the default text, or the key
   */
  public static String getDefaultString(Class<?> owner, String key) {
    String text = CoreSupport.getMessage(owner, key);
    return text != null ? text : key;
  }

  /** Same as {@link #getDefaultString(Class, String)}. */
  public static String getResourceText(Class<?> owner, String key) {
    return getDefaultString(owner, key);
  }

  /**
   * Returns a numbered message of the program ("DIGEST-nnnn") in the user locale.
   * @param messageId the id
   * @return the text
   */
  public static String getMessage(String messageId) {
    AppContext context = getInstance();
    return context.getMessage(messageId, context.getUserLocale(), false);
  }

  /**
   * Returns the text of a key with each pattern (a regular expression such as "(%file%)")
   * replaced by its value (a replacement string, escaped by the caller).
   * @param owner the class
   * @param key the key
   * @param patterns the patterns
   * @param values the values
   * @return the text
   */
  public static String getMessage(Class<?> owner, String key, String[] patterns, String[] values) {
    String text = getMessage(owner, key);
    for (int i = 0; patterns != null && values != null && i < patterns.length && i < values.length; i++) {
      text = text.replaceAll(patterns[i], String.valueOf(values[i]));
    }
    return text;
  }

  /** Same as {@link #getMessage(Class, String, String[], String[])}. */
  public static String getFormattedText(Class<?> owner, String key, String[] patterns, String[] values) {
    return getMessage(owner, key, patterns, values);
  }

  /** Same as {@link #getMessage(Class, String, String[], String[])}. */
  public static String formatMessage(Class<?> owner, String key, String[] patterns, String[] values) {
    return getMessage(owner, key, patterns, values);
  }

  /** Same as {@link #getMessage(Class, String, String[], String[])}. */
  public static String localize(Class<?> owner, String key, String[] patterns, String[] values) {
    return getMessage(owner, key, patterns, values);
  }

  /** Same as {@link #getMessage(Class, String, String[], String[])}. */
  public static String getFormattedMessage(Class<?> owner, String key, String[] patterns, String[] values) {
    return getMessage(owner, key, patterns, values);
  }

  /** Same as {@link #getMessage(Class, String, String[], String[])}. */
  public static String getReplacedString(Class<?> owner, String key, String[] patterns, String[] values) {
    return getMessage(owner, key, patterns, values);
  }

  /** Same as {@link #getMessage(Class, String, String[], String[])}. */
  public static String getString(Class<?> owner, String key, String[] patterns, String[] values) {
    return getMessage(owner, key, patterns, values);
  }

  /** Same as {@link #getMessage(Class, String, String[], String[])}. */
  public static String getText(Class<?> owner, String key, String[] patterns, String[] values) {
    return getMessage(owner, key, patterns, values);
  }

  // -----------------------------------------------------------------------------------------
  // Help ids
  // -----------------------------------------------------------------------------------------

  /**
   * Returns the help id of a symbolic help key: the commons library's own keys
   * ("COMMONS_HELP_ID_...") are resolved by the library, the program's keys
   * ("DIGESTER_HELP_ID_TOPIC") name the topic "digester.topic".
   * @param key the help key
   * @return the help id, or null for an unknown key
   */
  public static String getHelpId(String key) {
    final String prefix = "DIGESTER_HELP_ID_";
    if (key != null && key.startsWith(prefix) && key.length() > prefix.length()) {
      return "digester." + key.substring(prefix.length()).toLowerCase();
    }
    return key == null ? null : CoreSupport.getHelpId(key);
  }

  /** Same as {@link #getHelpId(String)}. */
  public static String getHelpID(String key) {
    return getHelpId(key);
  }

  /** Same as {@link #getHelpId(String)}. */
  public static String getProperty(String key) {
    return getHelpId(key);
  }

  // -----------------------------------------------------------------------------------------
  // Localizing objects
  // -----------------------------------------------------------------------------------------

  /**
   * Localizes the "_I18N" components of an object with the texts of its owner class: a table
   * entry "name.text" or "name.tooltip" (name without "_I18N") replaces the component's text or
   * tool tip, and the resulting texts are recorded, so that other classes can look them up as
   * keys of the owner class.
   * @param target the object, usually {@code this} after initComponents()
   * @param owner the class whose texts apply
   */
  public static void localize(Object target, Class<?> owner) {
    if (target == null || owner == null) {
      return;
    }
    for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
      for (Field field : type.getDeclaredFields()) {
        if (!field.getName().endsWith("_I18N")) {
          continue;
        }
        String name = field.getName().substring(0, field.getName().length() - "_I18N".length());
        try {
          field.setAccessible(true);
          Object component = field.get(target);
          if (component instanceof AbstractButton || component instanceof JLabel || component instanceof JTextComponent) {
            String text = CoreSupport.getMessage(owner, name + ".text");
            if (!text.equals(name + ".text")) {
              setComponentText(component, text);
            }
            record(owner, name + ".text", getComponentText(component));
          }
          if (component instanceof JComponent) {
            JComponent jc = (JComponent) component;
            String tip = CoreSupport.getMessage(owner, name + ".tooltip");
            if (!tip.equals(name + ".tooltip")) {
              jc.setToolTipText(tip);
            }
            record(owner, name + ".tooltip", jc.getToolTipText());
          }
        } catch (Exception ex) {
          // a field that cannot be read keeps the text initComponents() gave it
          LOGGER.log(Level.FINE, "Cannot localize " + field, ex);
        }
      }
    }
  }

  private static void record(Class<?> owner, String key, String text) {
    if (text != null) {
      componentTexts.put(owner.getName() + "#" + key, text);
    }
  }

  private static String getComponentText(Object component) {
    if (component instanceof AbstractButton) return ((AbstractButton) component).getText();
    if (component instanceof JLabel) return ((JLabel) component).getText();
    return ((JTextComponent) component).getText();
  }

  private static void setComponentText(Object component, String text) {
    if (component instanceof AbstractButton) ((AbstractButton) component).setText(text);
    else if (component instanceof JLabel) ((JLabel) component).setText(text);
    else ((JTextComponent) component).setText(text);
  }

  /** Same as {@link #localize(Object, Class)}. */
  public static void initialize(Object target, Class<?> owner) {
    localize(target, owner);
  }

  /** Same as {@link #localize(Object, Class)}. */
  public static void localizeFields(Object target, Class<?> owner) {
    localize(target, owner);
  }

  /** Same as {@link #localize(Object, Class)}. */
  public static void localizeComponent(Object target, Class<?> owner) {
    localize(target, owner);
  }

  /** Same as {@link #localize(Object, Class)}. */
  public static void translate(Object target, Class<?> owner) {
    localize(target, owner);
  }

  /** Same as {@link #localize(Object, Class)}. */
  public static void injectFields(Object target, Class<?> owner) {
    localize(target, owner);
  }

  /** Same as {@link #localize(Object, Class)}. */
  public static void bind(Object target, Class<?> owner) {
    localize(target, owner);
  }

  /** Same as {@link #localize(Object, Class)}. */
  public static void registerLocalized(Object target, Class<?> owner) {
    localize(target, owner);
  }

  /** Same as {@link #localize(Object, Class)}. */
  public static void register(Object target, Class<?> owner) {
    localize(target, owner);
  }

  // -----------------------------------------------------------------------------------------
  // Register of live objects
  // -----------------------------------------------------------------------------------------

  /**
   * Registers a live dialog or task under an id while it runs.
   * @param id the id
   * @param object the dialog or task; null removes the id
   */
  public static void register(String id, Object object) {
    if (object == null) {
      objects.remove(id);
    } else {
      objects.put(id, object);
    }
  }

  /** Same as {@link #register(String, Object)}. */
  public static void registerDialog(String id, Object dialog) {
    register(id, dialog);
  }

  /** Same as {@link #register(String, Object)}. */
  public static void putObject(String id, Object object) {
    register(id, object);
  }

  /** Same as {@link #register(String, Object)}. */
  public static void registerTask(String id, Object task) {
    register(id, task);
  }

  /**
   * Removes a registered object.
   * @param id the id
   */
  public static void unregister(String id) {
    objects.remove(id);
  }

  /** Same as {@link #unregister(String)}. */
  public static void unregisterDialog(String id) {
    unregister(id);
  }

  /** Same as {@link #unregister(String)}. */
  public static void releaseDialog(String id) {
    unregister(id);
  }

  /** Same as {@link #unregister(String)}. */
  public static void removeObject(String id) {
    unregister(id);
  }

  // -----------------------------------------------------------------------------------------
  // Logging, errors and exit
  // -----------------------------------------------------------------------------------------

  /**
   * Logs a text.
   * @param level the level
   * @param message the text
   */
  public static void log(Level level, String message) {
    LOGGER.log(level, message);
  }

  /**
   * Logs a caught exception with its stack trace.
   * @param t the exception
   */
  public static void log(Throwable t) {
    LOGGER.log(Level.WARNING, String.valueOf(t), t);
  }

  /** Same as {@link #log(Throwable)}. */
  public static void logException(Throwable t) {
    log(t);
  }

  /** Same as {@link #log(Throwable)}. */
  public static void logError(Throwable t) {
    log(t);
  }

  /**
   * Handles an exception the code cannot recover from: it is logged as severe and, in the GUI,
   * shown in the main window's status bar.
   * @param t the exception
   */
  public static void handleException(Throwable t) {
    LOGGER.log(Level.SEVERE, String.valueOf(t), t);
    // the field, not getInstance(): an error while the context is being created must not recurse
    final MainWindow window = instance == null ? null : instance.mainWindow;
    if (window != null && window.isShowing()) {
      SwingUtilities.invokeLater(() -> window.getDockingManager().getStatusBar()
          .showMessage(String.valueOf(t), MessageType.ERROR, 15000));
    }
  }

  /** Same as {@link #handleException(Throwable)}. */
  public static void handleError(Throwable t) {
    handleException(t);
  }

  /** Same as {@link #handleException(Throwable)}. */
  public static void reportError(Throwable t) {
    handleException(t);
  }

  /**
   * Ends the program after the log is flushed.
   * @param status the exit status
   */
  public static void exit(int status) {
    for (Handler handler : LOGGER.getHandlers()) {
      handler.flush();
    }
    System.exit(status);
  }

  /**
   * @return the program's logger; its file handler writes the log file
   */
  public Logger getLogger() {
    return LOGGER;
  }

  /**
   * @return the log file in the configuration directory, or null before initialization
   */
  public File getLogFile() {
    return logFile;
  }

  /**
   * @return the encoding of the log file
   */
  public String getEncoding() {
    return logEncoding;
  }

  // -----------------------------------------------------------------------------------------
  // Dialogs and windows
  // -----------------------------------------------------------------------------------------

  /**
   * Prepares a dialog or frame before it is shown: it is placed over the main window and gets
   * the main window's icon. Without a main window (command line) nothing is done.
   * @param dialog the dialog or frame (a Window)
   */
  public void prepareDialog(Object dialog) {
    // a dialog without a window (the headless form of a commons dialog) needs no placing
    if (!(dialog instanceof Window) || mainWindow == null) {
      return;
    }
    Window window = (Window) dialog;
    window.setLocationRelativeTo(mainWindow);
    if (window.getIconImages().isEmpty()) {
      window.setIconImages(mainWindow.getIconImages());
    }
  }

  /** Same as {@link #prepareDialog(Object)}. */
  public void setDialogOwner(Object dialog) {
    prepareDialog(dialog);
  }

  /** Same as {@link #prepareDialog(Object)}. */
  public void addWindow(Window window) {
    prepareDialog(window);
  }

  /** Same as {@link #prepareDialog(Object)}. */
  public void centerDialog(Object dialog) {
    prepareDialog(dialog);
  }

  /** Same as {@link #prepareDialog(Object)}. */
  public void addDialog(Object dialog) {
    prepareDialog(dialog);
  }

  /** Same as {@link #prepareDialog(Object)}. */
  public void registerWindow(Object dialog) {
    prepareDialog(dialog);
  }

  /** Same as {@link #prepareDialog(Object)}. */
  public void registerDialog(Object dialog) {
    prepareDialog(dialog);
  }

  /** Same as {@link #prepareDialog(Object)}; the dialog manager is this context. */
  public void manage(Object dialog) {
    prepareDialog(dialog);
  }

  /**
   * @return the manager that prepares dialogs (this context)
   */
  public static AppContext getDialogManager() {
    return getInstance();
  }

  // -----------------------------------------------------------------------------------------
  // Main window, controller and workbench
  // -----------------------------------------------------------------------------------------

  /**
   * @return the main window, or null on the command line
   */
  public MainWindow getMainWindow() {
    return mainWindow;
  }

  /**
   * @return the main controller, or null on the command line
   */
  public MainController getMainController() {
    return mainController;
  }

  /**
   * @return the workbench: docking manager, dialogs and application info of the main window
   */
  public static Workbench getMainFrame() {
    return getInstance().getWorkbench();
  }

  /** Same as {@link #getMainFrame()}. */
  public synchronized Workbench getWorkbench() {
    // made when first asked for: a component starts AWT, which must wait for the -headless option
    if (workbench == null) {
      workbench = new Workbench();
    }
    return workbench;
  }

  /** Same as {@link #getMainFrame()}. */
  public Workbench getGui() {
    return getWorkbench();
  }

  /** Same as {@link #getMainFrame()}. */
  public Workbench getWindows() {
    return getWorkbench();
  }

  /** Same as {@link #getMainFrame()}. */
  public static Workbench getContext() {
    return getMainFrame();
  }

  /**
   * The parts of the main window that dialogs and tasks work with. It is a component so that
   * it can be given as the parent of dialogs; they are then placed over the main window.
   */
  public final class Workbench extends JComponent {

    private Workbench() {
    }

    /**
     * @return the docking manager of the main window, or null on the command line
     */
    public DockingManager getDockingManager() {
      return mainWindow == null ? null : mainWindow.getDockingManager();
    }

    /** Same as {@link #getDockingManager()}: the window area with the status bar. */
    public DockingManager getMainWindow() {
      return getDockingManager();
    }

    /**
     * @return the docking part of the workbench (this workbench)
     */
    public Workbench getDocking() {
      return this;
    }

    /** Same as {@link #getDockingManager()}: the root of all docking windows. */
    public DockingManager getRootWindow() {
      return getDockingManager();
    }

    /**
     * @return the dialogs of the main window (this workbench)
     */
    public Workbench getDialogs() {
      return this;
    }

    /**
     * @return the controller of the OpenPGP key dialogs
     */
    public PGPKeyDialogController getPGPKeyDialogController() {
      return mainWindow == null ? null : mainWindow.getPgpController();
    }

    /** Same as {@link AppContext#prepareDialog(Object)}. */
    public void prepareDialog(Object dialog) {
      AppContext.this.prepareDialog(dialog);
    }

    /**
     * @return the application information
     */
    public AppInfo getAppInfo() {
      return appInfo;
    }

    // Dialogs given this workbench as parent belong to the main window.
    @Override
    public java.awt.Container getParent() {
      return mainWindow;
    }
  }

  /**
   * Creates the main controller and the main window and opens the docking windows.
   */
  public void prepareWindows() {
    // The main window's constructor asks for the controller, so the controller comes first.
    mainController = new MainController();
    mainWindow = new MainWindow();
    settings.registerUnit("MainWindow", mainWindow);
    mainWindow.openWindows(false);
    mainWindow.reloadWindows(false);
    // the help window registers itself, so that help ids (menu, F1, help buttons) can be shown
    DialogCache.getInstance().request(DialogCache.helpDialogId);
  }

  /**
   * Starts the background services: the scheduler of periodic tasks and the monitor that reports
   * a hanging event thread.
   */
  public void startServices() {
    getCronManager();
    refreshOptions();
  }

  /**
   * @return the scheduler of timed tasks (cron tab)
   */
  public synchronized ScheduledExecutorService getCronManager() {
    if (scheduler == null) {
      scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "[digester] scheduler");
        thread.setDaemon(true);
        return thread;
      });
    }
    return scheduler;
  }

  /** Same as {@link #getCronManager()}. */
  public ScheduledExecutorService getPeriodicTaskManager() {
    return getCronManager();
  }

  /**
   * Applies changed options to the running services: the event-thread monitor reports a hang
   * longer than the period of the GUI options, unless their flag "edtMonitor" switches it off.
   */
  public synchronized void refreshOptions() {
    if (edtMonitor != null) {
      edtMonitor.cancel(false);
      edtMonitor = null;
    }
    if (settings == null || mainWindow == null) {
      return;
    }
    final int seconds = GUIUnit.getEDTMonitorSeconds("OptionsGUI", settings.getConfiguration(), 15);
    if (seconds > 0 && settings.getConfiguration().getBoolean("OptionsGUI:edtMonitor", true)) {
      edtAnswered = System.currentTimeMillis();
      // checked often, so that a hang is seen soon after the period, wherever it starts
      edtMonitor = getCronManager().scheduleWithFixedDelay(() -> checkEventThread(seconds), 100, 100, TimeUnit.MILLISECONDS);
    }
  }

  // Posts a probe to the event thread unless one is waiting; no probe run for longer than the
  // period means a hang, which is reported once until the event thread runs again.
  private void checkEventThread(int seconds) {
    if (!edtProbe) {
      edtProbe = true;
      SwingUtilities.invokeLater(() -> {
        edtAnswered = System.currentTimeMillis();
        edtProbe = false;
        edtHangReported = false;
      });
    } else if (!edtHangReported && System.currentTimeMillis() - edtAnswered > seconds * 1000L) {
      edtHangReported = true;
      LOGGER.log(Level.WARNING, "The event thread has not responded for " + seconds + " seconds");
      new Thread(() -> ErrorReporter.showReportDialog(ErrorReporter.MODE_EDT_HANG, null), "[digester] EDT hang").start();
    }
  }

  /**
   * Redraws the main window after look and feel or font changes.
   */
  public void refreshComponents() {
    if (mainWindow != null) {
      SwingUtilities.updateComponentTreeUI(mainWindow);
    }
  }

  /**
   * Sets the title of the main window; a title given with -title is kept instead.
   * @param title the title
   */
  public void setWindowTitle(String title) {
    windowTitle = title;
    if (mainWindow != null) {
      mainWindow.updateTitle();
    }
  }

  /**
   * @return the title of the main window
   */
  public String getApplicationTitle() {
    return fixedTitle != null ? fixedTitle : windowTitle;
  }

  // -----------------------------------------------------------------------------------------
  // Life cycle
  // -----------------------------------------------------------------------------------------

  /**
   * Takes over the files of the latest other version's default configuration directory (a
   * sibling ".name-N.x.x") when this default directory is still empty. Directories given with
   * -configdir are never filled this way.
   * @param directory the configuration directory
   * @return the directory taken over, or null
   */
  public File migrateConfiguration(File directory) {
    configDir = directory;
    final String version = "-\\d+\\.x\\.x";
    String[] present = directory.list();
    String name = directory.getName();
    File parent = directory.getAbsoluteFile().getParentFile();
    if (present == null || present.length > 0 || parent == null || !name.matches("\\..+" + version)) {
      return null;
    }
    final String pattern = java.util.regex.Pattern.quote(name.substring(0, name.lastIndexOf('-'))) + version;
    File legacy = null;
    File[] candidates = parent.listFiles(f -> f.isDirectory() && f.getName().matches(pattern) && !f.getName().equals(name));
    for (File candidate : candidates == null ? new File[0] : candidates) {
      if (legacy == null || candidate.lastModified() > legacy.lastModified()) {
        legacy = candidate;
      }
    }
    if (legacy == null) {
      return null;
    }
    final Path from = legacy.toPath();
    final Path to = directory.toPath();
    try (Stream<Path> paths = Files.walk(from)) {
      for (Path path : (Iterable<Path>) paths::iterator) {
        Path target = to.resolve(from.relativize(path).toString());
        // log files and their locks belong to the old version's sessions
        if (path.getFileName().toString().contains(".log")) continue;
        if (Files.isDirectory(path)) Files.createDirectories(target);
        else Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
      }
    } catch (Exception ex) {
      LOGGER.log(Level.WARNING, "Configuration of " + legacy + " not taken over", ex);
      return null;
    }
    return legacy;
  }

  /**
   * @param settings the loaded settings of the program
   */
  public void setSettings(DigesterSettings settings) {
    this.settings = settings;
    if (settings.getBaseDirectory() != null) {
      configDir = settings.getBaseDirectory();
    }
  }

  /**
   * @return the settings
   */
  public DigesterSettings getSettings() {
    return settings;
  }

  /**
   * Initializes the command line run: the log file, the licence state and the key store.
   */
  public void initialize() {
    initialize(new Hashtable(0), arguments, new Vector(0), new String[0]);
  }

  /**
   * Initializes the program: the log file (options -loglevel, -logenc, -logconsole, -logpipe),
   * the look and feel (-plaf, -theme, else the one the settings keep) and the stored font size,
   * a fixed window title (-title), the start-up files (file arguments and -files) and URLs
   * (-urls), the licence state and the key store. The log records collected before are written
   * to the log first.
   * @param options the options ("-name" → String[])
   * @param args the command line
   * @param logRecords LogRecords collected before logging was set up
   * @param fileArgs the file arguments
   */
  public void initialize(Hashtable options, String[] args, Vector logRecords, String[] fileArgs) {
    applyOptions(options, args);
    for (Object rec : logRecords) {
      LOGGER.log((LogRecord) rec);
    }
    LOGGER.log(Level.INFO, getVersionLine());
    Vector<String> files = new Vector<>();
    for (String file : fileArgs == null ? new String[0] : fileArgs) files.addElement(file);
    for (String file : values(options, "-files")) files.addElement(file);
    startupFiles = files.toArray(new String[0]);
    Vector<FileObject> urls = new Vector<>();
    for (String url : values(options, "-urls")) {
      try {
        urls.addElement(VFS.getManager().resolveFile(url));
      } catch (Exception ex) {
        LOGGER.log(Level.WARNING, "Start-up URL " + url + " cannot be used", ex);
      }
    }
    startupObjects = urls.toArray(new FileObject[0]);
    if (options.containsKey("-title")) fixedTitle = String.join(" ", values(options, "-title"));
    // -plaf wins over the look and feel chosen in the menu; the font size is the stored one
    String plaf = options.containsKey("-plaf") ? String.join(" ", values(options, "-plaf"))
        : settings == null ? null : settings.getConfiguration().getObject(LookAndFeelManager.SETTINGS_KEY, String.class, null);
    if (plaf != null && !GraphicsEnvironment.isHeadless()) {
      setLookAndFeel(plaf, String.join(" ", values(options, "-theme")));
    }
    if (settings != null && !GraphicsEnvironment.isHeadless()) {
      LookAndFeelManager.getInstance().setFontSizeScale(GUIUnit.getFontSizeScale("OptionsGUI", settings.getConfiguration(), 100), false);
    }
    getLicenseState();
    getDigestOptions();
  }

  /**
   * Applies the options that concern the whole program (the log options) and keeps the command
   * line for status reports. The log file is opened on the first call.
   * @param options the options ("-name" → String[])
   * @param args the command line
   */
  public void applyOptions(Hashtable options, String[] args) {
    arguments = args == null ? new String[0] : args;
    if (options.containsKey("-logenc")) logEncoding = String.join(" ", values(options, "-logenc"));
    Level level = Level.INFO;
    if (options.containsKey("-loglevel")) {
      try {
        level = Level.parse(String.join(" ", values(options, "-loglevel")).toUpperCase());
      } catch (IllegalArgumentException ex) {
        LOGGER.log(Level.WARNING, "Unknown log level, using " + level);
      }
    }
    LOGGER.setLevel(level);
    // without -logconsole the log goes only to the log file, so the console stays the program's
    LOGGER.setUseParentHandlers(options.containsKey("-logconsole"));
    if (logFile == null && configDir != null) {
      File file = new File(configDir, productInfo.getLogFilePrefix() + ".log");
      try {
        FileHandler handler = new FileHandler(file.getPath(), true);
        handler.setEncoding(logEncoding);
        handler.setFormatter(new SimpleFormatter());
        LOGGER.addHandler(handler);
        logFile = file;
      } catch (Exception ex) {
        System.err.println(getMessage(AppContext.class, "LOG_OPEN_FAILED", new String[] {"%file%"},
            new String[] {file.getPath().replace("\\", "\\\\").replace("$", "\\$")}));
      }
    }
    if (options.containsKey("-logpipe")) {
      System.setOut(pipe(Level.INFO));
      System.setErr(pipe(Level.WARNING));
    }
  }

  // Writes the lines printed to a stream into the log.
  private static PrintStream pipe(final Level level) {
    return new PrintStream(new ByteArrayOutputStream() {
      @Override
      public synchronized void write(int b) {
        if (b == '\n') {
          LOGGER.log(level, toString().replace("\r", ""));
          reset();
        } else {
          super.write(b);
        }
      }

      @Override
      public synchronized void write(byte[] b, int off, int len) {
        for (int i = off; i < off + len; i++) write(b[i]);
      }
    }, true);
  }

  private static String[] values(Hashtable options, String name) {
    Object value = options.get(name);
    return value instanceof String[] ? (String[]) value : new String[0];
  }

  // -plaf names an installed look and feel or a class; -theme picks a Metal theme.
  private void setLookAndFeel(String plaf, String theme) {
    try {
      String className = plaf;
      for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
        if (info.getName().equalsIgnoreCase(plaf)) className = info.getClassName();
      }
      if (!theme.isEmpty()) {
        javax.swing.plaf.metal.MetalLookAndFeel.setCurrentTheme("ocean".equalsIgnoreCase(theme)
            ? new javax.swing.plaf.metal.OceanTheme() : new javax.swing.plaf.metal.DefaultMetalTheme());
      }
      UIManager.setLookAndFeel(className);
    } catch (Exception ex) {
      LOGGER.log(Level.WARNING, "Look and feel " + plaf + " is not available", ex);
    }
  }

  private String getVersionLine() {
    return productInfo.getProductName() + " " + productInfo.getVersion() + " Build " + productInfo.getBuildNumber()
        + ", Java " + System.getProperty("java.version") + ", " + System.getProperty("os.name");
  }

  /**
   * @return the command line
   */
  public String[] getArguments() {
    return arguments;
  }

  /** Same as {@link #getArguments()}. */
  public String[] getCommandLineArgs() {
    return arguments;
  }

  /**
   * @return the files to check at start-up
   */
  public String[] getStartupFiles() {
    return startupFiles;
  }

  /**
   * @return the URLs to check at start-up
   */
  public FileObject[] getStartupObjects() {
    return startupObjects;
  }

  // -----------------------------------------------------------------------------------------
  // Information
  // -----------------------------------------------------------------------------------------

  /**
   * @return the build information
   */
  public ProductInfo getBuildInfo() {
    return productInfo;
  }

  /** Same as {@link #getBuildInfo()}. */
  public ProductInfo getProductInfo() {
    return productInfo;
  }

  /**
   * The product information, whose version is the default PGP "Version" header.
   * @return the product information
   */
  public ProductInfo getPgp() {
    return productInfo;
  }

  /**
   * @return the product name
   */
  public String getProductName() {
    return productInfo.getProductName();
  }

  /**
   * @return the application information
   */
  public AppInfo getAppInfo() {
    return appInfo;
  }

  /**
   * @return the configuration directory
   */
  public File getConfigDir() {
    return configDir;
  }

  /** Same as {@link #getConfigDir()}. */
  public File getConfigDirectory() {
    return configDir;
  }

  private File getLicenseDir() {
    return new File(configDir, "license");
  }

  /**
   * @return the licence file, which exists (empty) exactly while the licence is registered
   */
  public File getLicenseFile() {
    return new File(getLicenseDir(), "license.key");
  }

  /**
   * @return the file with the licence data
   */
  public File getLicenseStateFile() {
    return new File(getLicenseDir(), "license.dat");
  }

  /**
   * @return the marker file of the unlimited-strength JCE policy
   */
  public File getJCEFile() {
    return new File(getLicenseDir(), "jce.enabled");
  }

  /**
   * @return the identity of this Java VM (process id and host)
   */
  public String getJvmId() {
    return ManagementFactory.getRuntimeMXBean().getName();
  }

  /**
   * @return the program's resource folder (icons), or null when it cannot be reached
   */
  public FileObject getResourceFolder() {
    try {
      return VFS.getManager().resolveFile(ResourceLocator.class.getResource("").toExternalForm());
    } catch (Exception ex) {
      LOGGER.log(Level.FINE, "Resource folder not reachable", ex);
      return null;
    }
  }

  /**
   * Reads the program's release notes from its resource "releasenotes.xml"; each call gives new
   * notes, since the release notes dialog merges the libraries' notes into them.
   * @return the notes, or null when the resource cannot be read
   */
  public ReleaseNotes getReleaseNotes() {
    try (InputStream in = ResourceLocator.class.getResourceAsStream("releasenotes.xml")) {
      ReleaseNotes notes = new ReleaseNotes();
      notes.read(in);
      return notes;
    } catch (Exception ex) {
      LOGGER.log(Level.WARNING, "Release notes cannot be read", ex);
      return null;
    }
  }

  /**
   * @return the runtime information for status reports
   */
  public RuntimeInfo getRuntimeInfo() {
    return new RuntimeInfo();
  }

  /**
   * @return the system information for status reports
   */
  public SystemInfo getSystemInfo() {
    return new SystemInfo();
  }

  /**
   * @return the transport of support reports
   */
  public SupportSender getSupportSender() {
    return new SupportSender();
  }

  /**
   * @return the settings of support reports (the preferences holding the support options)
   */
  public Configuration getSendSettings() {
    return settings == null ? null : settings.getPreferences();
  }

  /**
   * @return the security provider of the encrypted configuration
   */
  public SecurityProvider getSecurityProvider() {
    return securityProvider;
  }

  /**
   * @return the key of the encrypted configuration
   */
  public String getSecureKey() {
    return securityProvider.getKey();
  }

  /**
   * @return the store that writes the PGP settings into the digester configuration (this context)
   */
  public AppContext getConfigStore() {
    return this;
  }

  /**
   * Brings the PGP settings up to date with the key store.
   */
  public void reset() {
    pgpConfiguration.setObject("keyringPath", getDigestOptions().getKeyringPath());
  }

  /**
   * Writes the PGP settings into a configuration under a unit key.
   * @param key the unit key
   * @param configuration the configuration
   */
  public void storeUnit(String key, Configuration configuration) {
    configuration.removeStartsWith(key + ":");
    ConfigUtils.copyVariables(pgpConfiguration, configuration, key + ":");
  }

  /**
   * @return the settings of the OpenPGP key dialogs
   */
  public Configuration getPGPConfiguration() {
    reset();
    return pgpConfiguration;
  }

  /**
   * @return the folder of configuration files shown read-only in the Support menu
   */
  public File getEditorSource() {
    return configDir;
  }

  /**
   * @return the folder of configuration files the Support menu opens for editing
   */
  public File getEditorTarget() {
    return settings == null ? configDir : settings.getStorageDirectory();
  }

  /**
   * @return the help context (this context)
   */
  public AppContext getHelpContext() {
    return this;
  }

  /**
   * @return the help set of the user locale (its URL), or null when none is installed
   */
  public URL getHelpSet() {
    URL url = AppContext.class.getResource("/com/lf/digester/help/" + locale + "/help.hs");
    return url != null ? url : AppContext.class.getResource("/com/lf/digester/help/" + DEFAULT_LANGUAGE + "/help.hs");
  }

  /**
   * @return the help manager (this context)
   */
  public AppContext getHelpManager() {
    return this;
  }

  /**
   * Shows a help topic.
   * @param helpId the help id
   */
  public void showHelp(String helpId) {
    CoreSupport.showHelp(helpId);
  }

  /**
   * @return the update configuration (this context)
   */
  public AppContext getUpdateConfig() {
    return this;
  }

  /**
   * @return the address of the update information, or null
   */
  public URL getUrl() {
    try {
      String url = productInfo.getUpdateUrl();
      return url == null || url.isEmpty() ? null : new URL(url);
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * @return the catalogue of numbered messages (this context)
   */
  public AppContext getMessages() {
    return this;
  }

  /**
   * Returns a numbered message of the program.
   * @param messageId the id, e.g. "DIGEST-0019"
   * @param language the language
   * @param withId true to put the id in front of the text
   * @return the text
   */
  public String getMessage(String messageId, Language language, boolean withId) {
    String text = getMessage(AppContext.class, messageId, new String[] {"%product%"},
        new String[] {(productInfo.getProductName() + " " + productInfo.getVersion()).replace("$", "\\$")});
    return withId && !text.equals(messageId) ? messageId + ": " + text : text;
  }

  // -----------------------------------------------------------------------------------------
  // Option sets
  // -----------------------------------------------------------------------------------------

  /**
   * Returns the key store and digest options; the key ring lives in the settings' work directory
   * ("keystore"); before the settings exist the store is a temporary one in memory.
   * @return the digest options
   */
  public synchronized DigestOptions getDigestOptions() {
    // a temporary store made before the settings existed gives way to the user's store
    if (digestOptions == null || digestOptions.getKeyringPath() == null && settings != null) {
      File keyring = settings == null ? null : new File(settings.getWorkDir(), "keyring.asc");
      digestOptions = new DigestOptions(securityProvider.getPassword(), keyring);
    }
    return digestOptions;
  }

  /** Same as {@link #getDigestOptions()}. */
  public DigestOptions getOptions() {
    return getDigestOptions();
  }

  /** Same as {@link #getDigestOptions()}. */
  public DigestOptions getPGPOptions() {
    return getDigestOptions();
  }

  /** Same as {@link #getDigestOptions()}. */
  public DigestOptions getKeyManager() {
    return getDigestOptions();
  }

  /** Same as {@link #getDigestOptions()}. */
  public DigestOptions getKeyStore() {
    return getDigestOptions();
  }

  // -----------------------------------------------------------------------------------------
  // Language
  // -----------------------------------------------------------------------------------------

  /**
   * @return the user locale
   */
  public Language getLocale() {
    return locale;
  }

  /** Same as {@link #getLocale()}. */
  public Language getUserLocale() {
    return locale;
  }

  /** Same as {@link #getLocale()}. */
  public Language getLanguage() {
    return locale;
  }

  /** Same as {@link #getLocale()}. */
  public Language getCurrentLanguage() {
    return locale;
  }

  /**
   * @return the language of the log, which is always written with the default texts
   */
  public Language getLogLocale() {
    return DEFAULT_LANGUAGE;
  }

  /**
   * Returns the languages the program has texts for.
   * @param complete true for the languages with complete texts only; all texts are complete
   * @return the languages
   */
  public Vector<Language> getLocales(boolean complete) {
    Vector<Language> result = new Vector<>(1);
    result.addElement(DEFAULT_LANGUAGE);
    return result;
  }

  /** Same as {@link #getLocales(boolean)}. */
  public Vector<Language> getLanguages(boolean complete) {
    return getLocales(complete);
  }

  /** Same as {@link #getLocales(boolean)}. */
  public Vector<Language> getSupportedLocales(boolean complete) {
    return getLocales(complete);
  }

  /**
   * Sets the user locale.
   * @param language the locale
   * @param logRecords receives a record of the change (logging may not be set up yet)
   * @throws IllegalArgumentException when the program has no texts for the locale
   */
  public void setLocale(Language language, Vector logRecords) {
    if (language == null || !getLocales(false).contains(language)) {
      throw new IllegalArgumentException(getMessage(AppContext.class, "LOCALE_UNSUPPORTED",
          new String[] {"%locale%"}, new String[] {String.valueOf(language)}));
    }
    locale = language;
    if (logRecords != null) {
      logRecords.addElement(new LogRecord(Level.CONFIG, "User locale " + language));
    }
  }

  /** Same as {@link #setLocale(Language, Vector)}. */
  public void setUserLocale(Language language, Vector logRecords) {
    setLocale(language, logRecords);
  }

  /**
   * Chooses the language of the next start; it is kept in the settings.
   * @param language the language
   */
  public void setLanguage(Language language) {
    if (settings != null) {
      settings.getPreferences().setObject("Settings:locale", language);
    }
  }

  // -----------------------------------------------------------------------------------------
  // Licence
  // -----------------------------------------------------------------------------------------

  /**
   * Returns the licence state, read from the licence data in the configuration directory.
   * @return the licence state
   */
  public synchronized LicenseState getLicenseState() {
    if (licenseState == null) {
      licenseState = configDir == null ? new LicenseState() : new LicenseState(getLicenseStateFile(), getLicenseFile());
    }
    return licenseState;
  }

  /**
   * @param state the licence state after a registration
   */
  public synchronized void setLicenseManager(LicenseState state) {
    licenseState = state;
  }

  /**
   * @return the licence provider (the licence state)
   */
  public LicenseState getLicenseProvider() {
    return getLicenseState();
  }
}
