package com.lf.digester.core;

import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.EvaluationDialog;
import com.lf.commons.dialog.FileSystemDialog;
import com.lf.commons.dialog.PGPKeyDialog;
import com.lf.commons.dialog.RegisterDialog;
import com.lf.commons.dialog.VFSNetMonitor;
import com.lf.commons.dialog.options.DialogUnit;
import com.lf.commons.dialog.options.DockingUnit;
import com.lf.commons.dialog.options.DownloadUnit;
import com.lf.commons.dialog.options.DragAndDropUnit;
import com.lf.commons.dialog.options.EditorWindowUnit;
import com.lf.commons.dialog.options.EnergyUnit;
import com.lf.commons.dialog.options.FileSystemWindowUnit;
import com.lf.commons.dialog.options.FileTypeDef;
import com.lf.commons.dialog.options.FileTypeUnit;
import com.lf.commons.dialog.options.FilesUnit;
import com.lf.commons.dialog.options.GUIUnit;
import com.lf.commons.dialog.options.OutputWindowUnit;
import com.lf.commons.dialog.options.SupportUnit;
import com.lf.commons.dialog.options.SuppressedDialogUnit;
import com.lf.commons.dialog.options.VFSWindowUnit;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.gui.ComponentUtils;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.DigestCheckerDefaults;
import com.lf.commons.io.DirectoryUtils;
import com.lf.commons.io.FileTypeFilter;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.SecurityProvider;
import com.lf.commons.util.ObjectTable;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.SettingsProvider;
import com.lf.digester.dialog.options.DataLimitsUnit;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

/**
 * The Digester applications settings.
 */
public class DigesterSettings extends ApplicationContext implements SettingsProvider {
    /** The configuration archive file types key */
    public static final String FILTER_CONFIG_ARCHIVE_FILES_KEY = "FILTER_CONFIG_ARCHIVE_FILES";
    /** The file types key for PGP license files */
    public static final String FILTER_LICENSE_PGP_KEY = "FilterLicensePGP";
    /** The file types key for BMP image files */
    public static final String FILTER_IMAGE_BMP_KEY = "FilterImageBMP";
    /** The file types key for JPEG image files */
    public static final String FILTER_IMAGE_JPEG_KEY = "FilterImageJPEG";
    /** The file types key for WBMP image files */
    public static final String FILTER_IMAGE_WBMP_KEY = "FilterImageWBMP";
    /** The file types key for PNG image files */
    public static final String FILTER_IMAGE_PNG_KEY = "FilterImagePNG";
    /** The file types key for GIF image files */
    public static final String FILTER_IMAGE_GIF_KEY = "FilterImageGIF";
    /** The file types key for text editor files */
    public static final String FILTER_EDITOR_TEXT_KEY = "FILTER_EDITOR_TEXT";
    /** The file types key for xml editor files */
    public static final String FILTER_EDITOR_XML_KEY = "FILTER_EDITOR_XML";
    /** The file types key for properties editor files */
    public static final String FILTER_EDITOR_PROPERTIES_KEY = "FILTER_EDITOR_PROPERTIES";
    /** The file types key for PGP keyring files */
    public static final String FILTER_PGP_KEYRING_KEY = "FilterPGPKeyring";
    /** The key for suppressed EDT hang dialog */
    public static final String SUPPRESSED_EDT_HANG_KEY = "SUPPRESSED_EDT_HANG";
    /** The key for suppressed app died dialog */
    public static final String SUPPRESSED_APP_DIED_KEY = "SUPPRESSED_APP_DIED";
    /** The key for suppressed check maximum files threshold dialog */
    public static final String SUPPRESSED_CHECKER_MAX_FILES_KEY = "SUPPRESSED_CHECKER_MAX_FILES";
    /** The key for suppressed check maximum length threshold dialog */
    public static final String SUPPRESSED_CHECKER_MAX_LENGTH_KEY = "SUPPRESSED_CHECKER_MAX_LENGTH";
    /** The key for suppressed check URL download dialog */
    public static final String SUPPRESSED_CHECKER_URL_DOWNLOAD_KEY = "SUPPRESSED_CHECKER_URL_DOWNLOAD";
    /** The key for suppressed generate maximum files threshold dialog */
    public static final String SUPPRESSED_GENERATOR_MAX_FILES_KEY = "SUPPRESSED_GENERATOR_MAX_FILES";
    /** The key for suppressed generate maximum length threshold dialog */
    public static final String SUPPRESSED_GENERATOR_MAX_LENGTH_KEY = "SUPPRESSED_GENERATOR_MAX_LENGTH";
    /** The key for suppressed check maximum URLs threshold dialog */
    public static final String SUPPRESSED_CHECKER_MAX_URLS_KEY = "SUPPRESSED_CHECKER_MAX_URLS";
    /** The key for suppressed check maximum URLs length threshold dialog */
    public static final String SUPPRESSED_CHECKER_MAX_URLS_LENGTH_KEY = "SUPPRESSED_CHECKER_MAX_URLS_LENGTH";
    /** The key for suppressed algorithm selection dialog */
    public static final String SUPPRESSED_ALGORITHMS_KEY = "SUPPRESSED_ALGORITHMS";
    /** The key for suppressed JNLP restart dialog */
    public static final String SUPPRESSED_RESTART_JNLP_KEY = "SUPPRESSED_RESTART_JNLP";
    /** The key for suppressed generate maximum URLs threshold dialog */
    public static final String SUPPRESSED_GENERATOR_MAX_URLS_KEY = "SUPPRESSED_GENERATOR_MAX_URLS";
    /** The key for suppressed generate maximum URLs length threshold dialog */
    public static final String SUPPRESSED_GENERATOR_MAX_URLS_LENGTH_KEY = "SUPPRESSED_GENERATOR_MAX_URLS_LENGTH";
    /** The key for suppressed synchronization maximum files threshold dialog */
    public static final String SUPPRESSED_SYNC_MAX_FILES_KEY = "SUPPRESSED_SYNC_MAX_FILES";
    /** The key for suppressed synchronization maximum length threshold dialog */
    public static final String SUPPRESSED_SYNC_MAX_LENGTH_KEY = "SUPPRESSED_SYNC_MAX_LENGTH";
    /** The key for suppressed synchronization maximum URLs threshold dialog */
    public static final String SUPPRESSED_SYNC_MAX_URLS_KEY = "SUPPRESSED_SYNC_MAX_URLS";
    /** The key for suppressed synchronization maximum URLs length threshold dialog */
    public static final String SUPPRESSED_SYNC_MAX_URLS_LENGTH_KEY = "SUPPRESSED_SYNC_MAX_URLS_LENGTH";
    /** The key for suppressed synchronization generate options dialog */
    public static final String SUPPRESSED_SYNC_GENERATE_OPTIONS_KEY = "SUPPRESSED_SYNC_GENERATE_OPTIONS";
    /** The key for suppressed first time dialog */
    public static final String SUPPRESSED_FIRST_TIME_DIALOG_KEY = "SUPPRESSED_FIRST_TIME_DIALOG";
    /** The key for suppressed URL check dialog */
    public static final String SUPPRESSED_URL_CHECK_DIALOG_KEY = "SUPPRESSED_URL_CHECK_DIALOG";
    /** The key for suppressed VFS tab close dialog */
    public static final String SUPPRESSED_VFSTAB_CLOSE_KEY = "SUPPRESSED_VFSTAB_CLOSE";
    /** The key for DND file system window drag */
    public static final String DND_FSWINDOW_DRAG_KEY = "DND_FSWINDOW_DRAG";
    /** The key for DND Sync window drop */
    public static final String DND_SYNC_DROP_KEY = "DND_SYNC_DROP";
    /** The key for DND virtual file system window drag */
    public static final String DND_VFSWINDOW_DRAG_KEY = "DND_VFSWINDOW_DRAG";
    /** The settings key */
    public static final String SETTINGS_KEY = "Settings";
    /** The main window key */
    public static final String MAIN_WINDOW_KEY = "MainWindow";
    /** The main status dialog key */
    public static final String STATUS_DIALOG_KEY = "StatusDialog";
    /** The key for the application tab */
    public static final String APPLICATION_TAB_KEY = "ApplicationTab";
    /** The key for the OS tab */
    public static final String OS_TAB_KEY = "OSTab";
    /** The key for the java tab */
    public static final String JAVA_TAB_KEY = "JavaTab";
    /** The key for the font tab */
    public static final String FONT_TAB_KEY = "FontTab";
    /** The key for the encoding tab */
    public static final String ENCODING_TAB_KEY = "EncodingTab";
    /** The key for the UI tab */
    public static final String UI_TAB_KEY = "UITab";
    /** The key for the factory tab */
    public static final String FACTORY_TAB_KEY = "FactoryTab";
    /** The key for the thread tab */
    public static final String THREAD_TAB_KEY = "ThreadTab";
    /** The key for the PLAF tab */
    public static final String PLAF_TAB_KEY = "PLAFTab";
    /** The key for the Cron tab */
    public static final String CRON_TAB_KEY = "CronTab";
    
    /** The capture dialog key */
    public static final String CAPTURE_DIALOG_KEY = "CaptureDialog";
    /** The help dialog key */
    public static final String HELP_DIALOG_KEY = "HelpDialog";
    /** The options dialog key */
    public static final String OPTIONS_DIALOG_KEY = "OptionsDialog";
    /** The generate wizard key */
    public static final String GENERATE_WIZARD_KEY = "GenerateWizard";
    /** The release notes key */
    public static final String RELEASE_NOTES_KEY = "ReleaseNotes";
    /** The register dialog key */
    public static final String REGISTER_DIALOG_KEY = "RegisterDialog";
    
    /** The key for the file dialog viewer */
    public static final String FILE_DIALOG_CHECK_KEY = "FileDialogCheck";
    /** The key for the XML file dialog viewer */
    public static final String FILE_DIALOG_XML_KEY = "FileDialogXML";
    /** The key for the VFS XML file dialog viewer */
    public static final String VFS_DIALOG_XML_KEY = "VFSDialogXML";
    /** The key for the screenshot file dialog viewer */
    public static final String FILE_DIALOG_SHOT_KEY = "FileDialogShot";
    
    /** The status bar key */
    public static final String STATUS_BAR_KEY = "StatusBar";
    
    /** The check options key */
    public static final String CHECK_OPTIONS_KEY = "CheckOptions";
    /** The generate options key */
    public static final String GENERATE_OPTIONS_KEY = "GenerateOptions";
    /** The output key */
    public static final String OUTPUT_KEY = "Output";
    /** The log file tab key */
    public static final String LOG_FILE_TAB_KEY = "LogFileTab";
    /** The tasks key */
    public static final String TASKS_KEY = "Tasks";
    /** The search options key */
    public static final String SEARCH_OPTIONS_KEY = "SearchOptions";
    /** The file search options key */
    public static final String FILE_SEARCH_OPTIONS_KEY = "FileSearchOptions";
    /** The find key */
    public static final String FIND_KEY = "Find";
    /** The find results key */
    public static final String FIND_RESULTS_KEY = "FindResults";
    /** The file system key */
    public static final String FILE_SYSTEM_KEY = "FileSystem";
    /** The results key */
    public static final String RESULTS_KEY = "Results";
    /** The generate results key */
    public static final String GENERATE_RESULTS_KEY = "GenerateResults";
    /** The VFS (Virtual File System) key */
    public static final String VFS_KEY = "VFS";
    /** The synchronization key */
    public static final String SYNC_KEY = "Sync";
    /** The maximum memory key */
    public static final String MAX_MEMORY_KEY = "MaxMemory";
    /** The check maximum files key */
    public static final String CHECKER_MAX_FILES_KEY = "CheckerMaxFiles";
    /** The check maximum length key */
    public static final String CHECKER_MAX_LENGTH_KEY = "CheckerMaxLength";
    /** The check download URLs key */
    public static final String CHECKER_DOWNLOAD_URLS_KEY = "CheckerDownloadURLs";
    /** The generate ask max files key */
    public static final String GENERATOR_ASK_MAX_FILES_KEY = "GeneratorAskMaxFiles";
    /** The generate ask max length key */
    public static final String GENERATOR_ASK_MAX_LENGTH_KEY = "GeneratorAskMaxLength";
    /** The generate delete key */
    public static final String GENERATE_DELETE_KEY = "GenerateDelete";
    /** The reset windows key */
    public static final String RESET_WINDOWS_KEY = "ResetWindows";
    /** The restart retry key */
    public static final String RESTART_RETRY_KEY = "RestartRetry";
    /** The save configuration key */
    public static final String SAVE_CONFIG_KEY = "SaveConfig";
    /** The delete retry key */
    public static final String DELETE_RETRY_KEY = "DeleteRetry";
    /** The uninstall key */
    public static final String UNINSTALL_KEY = "Uninstall";
    /** The restart as Installer key */
    public static final String RESTART_INSTALLER_KEY = "RestartInstaller";
    /** The restart as JNLP key */
    public static final String RESTART_JNLP_KEY = "RestartJNLP";
    /** The Window Configurator key */
    public static final String WINDOW_CONFIGURATOR_KEY = "WindowConfigurator";
    /** The check task key */
    public static final String CHECK_TASK_KEY = "CheckTask";
    /** The generate task key */
    public static final String GENERATE_TASK_KEY = "GenerateTask";
    /** The write XML task key */
    public static final String WRITE_XML_TASK_KEY = "WriteXMLTask";
    /** The file dialog export key */
    public static final String FILE_DIALOG_EXPORT_KEY = "FileDialogExport";
    /** The export error key */
    public static final String EXPORT_ERROR_KEY = "ExportError";
    /** The out of memory key */
    public static final String OUT_OF_MEMORY_KEY = "OutOfMemory";
    /** The PDF retry key */
    public static final String PDF_RETRY_KEY = "PDFRetry";
    /** The community edition hint key */
    public static final String COMMUNITY_EDITION_HINT_KEY = "CommunityEditionHint";
    
    /** The check CLI args key */
    public static final String CHECK_CLI_ARGS_KEY = "CheckCLIArgs";
    /** The generate CLI args key */
    public static final String GENERATE_CLI_ARGS_KEY = "GenerateCLIArgs";
    /** The Ant script for checking key */
    public static final String CHECK_ANT_KEY = "CheckAnt";
    /** The Ant script for generating key */
    public static final String GENERATE_ANT_KEY = "GenerateAnt";
    /** The files options key */
    public static final String OPTIONS_FILES_KEY = "OptionsFiles";
    /** The file types options key */
    public static final String OPTIONS_FILE_TYPES_KEY = "OptionsFileTypes";
    /** The download options key */
    public static final String OPTIONS_DOWNLOAD_KEY = "OptionsDownload";
    /** The GUI options key */
    public static final String OPTIONS_GUI_KEY = "OptionsGUI";
    /** The data limits key */
    public static final String OPTIONS_LIMITS_KEY = "OptionsLimits";
    /** The docking options key */
    public static final String OPTIONS_DOCKING_KEY = "OptionsDocking";
    /** The options for the file system window key */
    public static final String OPTIONS_FILE_SYSTEM_KEY = "OptionsFileSystem";
    /** The options for the VFS (Virtual File System) window key */
    public static final String OPTIONS_VFS_KEY = "OptionsVFS";
    /** The options for the editor key */
    public static final String OPTIONS_EDITOR_KEY = "OptionsEditor";
    /** The options for the output window key */
    public static final String OPTIONS_OUTPUT_KEY = "OptionsOutput";
    /** The EDT hang key */
    public static final String EDT_HANG_KEY = "EDTHang";
    /** The application died key */
    public static final String APP_DIED_KEY = "AppDied";
    /** The dialog options key */
    public static final String OPTIONS_DIALOGS_KEY = "OptionsDialogs";
    /** The suppressed dialogs key */
    public static final String OPTIONS_SUPPRESSED_KEY = "OptionsSuppressed";
    
    /** The check maximum URLs key */
    public static final String CHECKER_MAX_URLS_KEY = "CheckerMaxURLs";
    /** The check maximum URLs length key */
    public static final String CHECKER_MAX_URLS_LENGTH_KEY = "CheckerMaxURLsLength";
    /** The checker downloads file dialog key */
    public static final String FILE_DIALOG_CHECKER_DOWNLOADS_KEY = "FileDialogCheckerDownloads";
    /** The compare dialog key */
    public static final String COMPARE_DIALOG_KEY = "CompareDialog";
    /** The algorithm dialog key */
    public static final String ALGORITHM_DIALOG_KEY = "AlgorithmDialog";
    /** The add source dialog key */
    public static final String FILE_DIALOG_ADD_SOURCE_KEY = "FileDialogAddSource";
    /** The add VFS source dialog key */
    public static final String VFS_DIALOG_ADD_SOURCE_KEY = "VFSDialogAddSource";
    /** The rename target key */
    public static final String INPUT_DIALOG_SYNC_TARGET_RENAME_KEY = "InputDialogSyncTargetRename";
    /** The add target key */
    public static final String INPUT_DIALOG_SYNC_TARGET_ADD_KEY = "InputDialogSyncTargetAdd";
    /** The delete target key */
    public static final String CHOICE_DIALOG_SYNC_TARGET_DELETE_KEY = "ChoiceDialogSyncTargetDelete";
    /** The synchronize CLI args key */
    public static final String SYNC_CLI_ARGS_KEY = "SyncCLIArgs";
    /** The synchronize Ant script key */
    public static final String SYNC_ANT_KEY = "SyncAnt";
    /** The drag and drop options key */
    public static final String OPTIONS_DRAG_AND_DROP_KEY = "OptionsDragAndDrop";
    /** The synchronize task key */
    public static final String SYNCHRONIZE_TASK_KEY = "SynchronizeTask";
    /** The synchronize task dialog messages key */
    public static final String SYNC_TASK_DIALOG_MESSAGES_KEY = "SyncTaskDialogMessages";
    /** The check task dialog key */
    public static final String CHECK_TASK_DIALOG_KEY = "CheckTaskDialog";
    /** The generate task dialog key */
    public static final String GENERATE_TASK_DIALOG_KEY = "GenerateTaskDialog";
    /** The transfer results key */
    public static final String TRANSFER_RESULTS_KEY = "TransferResults";
    /** The synchronization preselect dialog key */
    public static final String SYNC_PRESELECT_DIALOG_KEY = "SyncPreselectDialog";
    /** The file editor key */
    public static final String FILE_EDITOR_KEY = "FileEditor";
    /** The generate maximum URLs key */
    public static final String GENERATOR_MAX_URLS_KEY = "GeneratorMaxURLs";
    /** The generate maximum URLs length key */
    public static final String GENERATOR_MAX_URLS_LENGTH_KEY = "GeneratorMaxURLsLength";
    /** The synchronize ask max files key */
    public static final String SYNC_ASK_MAX_FILES_KEY = "SyncAskMaxFiles";
    /** The synchronize ask max length key */
    public static final String SYNC_ASK_MAX_LENGTH_KEY = "SyncAskMaxLength";
    /** The synchronize maximum URLs key */
    public static final String SYNC_MAX_URLS_KEY = "SyncMaxURLs";
    /** The synchronize maximum URLs length key */
    public static final String SYNC_MAX_URLS_LENGTH_KEY = "SyncMaxURLsLength";
    /** The synchronize generate options choice dialog key */
    public static final String CHOICE_DIALOG_SYNC_GENERATE_OPTIONS_KEY = "ChoiceDialogSyncGenerateOptions";
    /** The custom transfer dialog key */
    public static final String TRANSFER_CUSTOM_KEY = "TransferCustom";
    /** The first-time dialog key */
    public static final String FIRST_TIME_DIALOG_KEY = "FirstTimeDialog";
    /** The synchronization wizard key */
    public static final String SYNC_WIZARD_KEY = "SyncWizard";
    /** The save digests dialog key */
    public static final String SAVE_DIGESTS_TASK_DIALOG_KEY = "SaveDigestsTaskDialog";
    /** The ask restart dialog key */
    public static final String ASK_RESTART_TASK_DIALOG_KEY = "AskRestartTaskDialog";
    /** The download manual check dialog key */
    public static final String DOWNLOAD_MANUAL_CHECK_TASK_DIALOG_KEY = "DownloadManualCheckTaskDialog";
    /** The download manual task dialog key */
    public static final String DOWNLOAD_MANUAL_TASK_DIALOG_KEY = "DownloadManualTaskDialog";
    /** The VFS (Virtual File System) search results key */
    public static final String VFS_FIND_RESULTS_KEY = "VFSFindResults";
    
    /** The PGP data key */
    public static final String PGP_KEY = "PGP";
    /** The support data field chooser key */
    public static final String SUPPORT_DATA_CHOOSER_KEY = "SupportDataChooser";
    /** The generate URL edit dialog key */
    public static final String GENERATE_URL_EDIT_DIALOG_KEY = "GenerateURLEditDialog";
    /** The URL check dialog key */
    public static final String URL_CHECK_DIALOG_KEY = "URLCheckDialog";
    /** The support options key */
    public static final String OPTIONS_SUPPORT_KEY = "OptionsSupport";
    /** The energy options key */
    public static final String OPTIONS_ENERGY_KEY = "OptionsEnergy";
    /** The network connections key */
    public static final String NETWORK_CONNECTIONS_KEY = "NetworkConnections";
    /** The network monitor key */
    public static final String NET_MONITOR_KEY = "NetMonitor";
    /** The JWS update dialog key */
    public static final String JWS_UPDATE_DIALOG_KEY = "JWSUpdateDialog";
    /** The deobfuscate directory key */
    public static final String FILE_DIALOG_DEOBFUSCATE_DIR_KEY = "FileDialogDeobfuscateDir";
    /** The deobfuscate log file key */
    public static final String FILE_DIALOG_DEOBFUSCATE_LOG_KEY = "FileDialogDeobfuscateLog";
    /** The deobfuscate map file key */
    public static final String FILE_DIALOG_DEOBFUSCATE_MAP_KEY = "FileDialogDeobfuscateMap";
    /** The deobfuscate preview dialog key */
    public static final String FILE_DEOBFUSCATE_PREVIEW_DIALOG_KEY = "FileDeobfuscatePreviewDialog";
    /** The delete connections key */
    public static final String DELETE_CONNECTIONS_KEY = "DeleteConnections";
    
    
    /** the license file directory */
    protected File licenseDir;
    /** the application download directory */
    protected File downloadDir;
    
    /** The file type default values */
    protected ObjectTable fileTypeDefaults = null;
    /** The work directory */
    protected File workDir;
    /** The configuration file location */
    protected File configFile;
    /** The configuration */
    protected Configuration configuration;

    /**
     * The application settings constructor
     */
    @Localized(
            entries = {
                    @MessageEntry(key = "CONFIG_ARCHIVE_SUFFIX", text = "Configuration Archive"),
                    @MessageEntry(key = "EDITOR_TEXT_SUFFIX", text = "Plain Text"),
                    @MessageEntry(key = "EDITOR_XML_SUFFIX", text = "eXtensible Markup Language"),
                    @MessageEntry(key = "EDITOR_PROPERTIES_SUFFIX", text = "Java Properties")
            }
            )
    public DigesterSettings() {
        try {
            // for bean context only
            if (!Beans.isDesignTime()) {
                // Outside design time this no-argument constructor always fails, so a usable
                // instance comes only from the four-argument constructor.
                throw new InstantiationException("Do not use this constructor!");
            }
        } catch (Throwable thrown) {
            // Rethrows the checked InstantiationException without declaring it. sneakyThrow's type
            // parameter is inferred as RuntimeException here, so the compiler accepts it, and the
            // call never returns normally.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Create the application context for the digester
     * @param homeDir the installation directory
     * @param appDir the application directory
     * @param workDirName the work directory name
     * @param configFileName the configuration file name
     */
    public DigesterSettings(File homeDir, String appDir, String workDirName, String configFileName) {
        // The baseDir and dataDir fields used below are inherited and are only read after the
        // superclass constructor has run.
        super(homeDir, appDir);
        AppContext appContext = AppContext.getInstance();
        
        // check the license and download directories
        licenseDir = new File(baseDir + File.separator + "license");
        // Construction fails before any configuration is read if the license directory cannot be
        // accessed. For example, a baseDir of /opt/app requires /opt/app/license.
        if (!DirectoryUtils.canAccess(licenseDir)) {
            // the license directory does not exist or cannot be accessed
            String message = "Directory " + licenseDir + " cannot be accessed";
            throw new IllegalArgumentException(message);
        }
        downloadDir = new File(baseDir + File.separator + "download");
        // The download directory follows the same rule under baseDir, for example
        // /opt/app/download.
        if (!DirectoryUtils.canAccess(downloadDir)) {
            // the download directory does not exist or cannot be accessed
            String message = "Directory " + downloadDir + " cannot be accessed";
            throw new IllegalArgumentException(message);
        }

        // the working directory
        workDir = new File(dataDir.toString() + File.separator + workDirName);

        // The configuration file lives in the data directory, next to the work directory.
        try {
            // initialize the data configuration
            configFile = new File(dataDir.toString() + File.separator + configFileName);
            String password = appContext.getSecurityProvider().getPassword();
            configuration = new Configuration();
            // The key and password must be set before read, otherwise the file would be read
            // without them.
            configuration.setSecure(appContext.getSecureKey(), password);
            configuration.read(configFile);
        } catch (IOException ioe) {
            // Only a configuration file that exists but cannot be read aborts construction. A
            // missing file is the expected first-start case and is passed over quietly, leaving
            // configuration as the freshly created, unread instance.
            if (configFile.exists()) {
                // the file does exist, however it cannot be read
                String message = "File " + configFile.toString() + " cannot be accessed";
                throw new IllegalArgumentException(message);
            }
        }
        
        // set the digester units
        super.setUnit(OPTIONS_FILES_KEY, new FilesUnit());
        // super.setUnit is used here, so these registrations bypass this class's setUnit override.
        super.setUnit(OPTIONS_FILE_TYPES_KEY, new FileTypeUnit());
        DownloadUnit downloadUnit = new DownloadUnit();
        // The download unit is given the download directory before it is registered.
        downloadUnit.setCurrentApplicationDirectory(downloadDir);
        super.setUnit(OPTIONS_DOWNLOAD_KEY, downloadUnit);
        super.setUnit(OPTIONS_LIMITS_KEY, new DataLimitsUnit());
        super.setUnit(OPTIONS_DOCKING_KEY, new DockingUnit());
        super.setUnit(OPTIONS_FILE_SYSTEM_KEY, new FileSystemWindowUnit());
        super.setUnit(OPTIONS_VFS_KEY, new VFSWindowUnit());
        super.setUnit(OPTIONS_DIALOGS_KEY, new DialogUnit());
        super.setUnit(OPTIONS_SUPPRESSED_KEY, new SuppressedDialogUnit());
        super.setUnit(OPTIONS_DRAG_AND_DROP_KEY, new DragAndDropUnit());
        super.setUnit(OPTIONS_GUI_KEY, new GUIUnit());
        super.setUnit(OPTIONS_EDITOR_KEY, new EditorWindowUnit());
        super.setUnit(OPTIONS_OUTPUT_KEY, new OutputWindowUnit());
        super.setUnit(OPTIONS_SUPPORT_KEY, new SupportUnit());
        super.setUnit(OPTIONS_ENERGY_KEY, new EnergyUnit());
        // This runs after FilesUnit is registered, so its stored PGP header version is visible
        // through getSettings(); "" is used when none is stored. When the stored version matches
        // the provider's key, it is replaced by the provider's current header version and written
        // back into the settings.
        String pgpVersion = FilesUnit.getPGPHeaderVersion(OPTIONS_FILES_KEY, getSettings(), "");
        if (SecurityProvider.matches(appContext.getSecurityProvider().getKey(), pgpVersion)) {
            // upgrade to the current header version
            pgpVersion = appContext.getSecurityProvider().getHeaderVersion();
            FilesUnit.setPGPHeaderVersion(OPTIONS_FILES_KEY, getSettings(), pgpVersion);
        }
        
        // Caching defaults to true when not stored. These values are set on the
        // DigestCheckerDefaults instance, not on this object, each time a settings object is
        // constructed.
        boolean caching = FilesUnit.getLocalDataCaching(OPTIONS_FILES_KEY, getSettings(), true);
        DigestCheckerDefaults.getInstance().setDirectory(super.getAppDir());
        DigestCheckerDefaults.getInstance().setCaching(caching);
    }
    
    /**
     * Clear the settings
     */
    @Override
    protected void finalize() {
        // The superclass is finalized first. fileTypeDefaults is null when
        // createDefaultConfiguration never ran.
        super.finalize();
        if (fileTypeDefaults != null) {
            fileTypeDefaults.clear();
        }
    }
    
    /**
     * Register the file types for this application.
     */
    public void registerFileTypes() {
        // register a filter for the file types
        FileTypeUnit unit = (FileTypeUnit) getUnit(DigesterSettings.OPTIONS_FILE_TYPES_KEY);
        
        // Assumes the unit registered in the constructor still sits under this key; another unit
        // type here fails the cast. Descriptions come from this class's localized entries or from
        // constants on other classes. Each key must match a case in getFileTypeFilter.
        unit.addFileType(FILTER_CONFIG_ARCHIVE_FILES_KEY, AppContext.getConstant(this.getClass(),
                "CONFIG_ARCHIVE_SUFFIX"));
        unit.addFileType(FILTER_LICENSE_PGP_KEY, CoreSupport.getConstant(RegisterDialog.class,
                "ENCRYPTED_SUFFIX"));
        unit.addFileType(FILTER_IMAGE_BMP_KEY, CoreSupport.getConstant(ComponentUtils.class,
                "IMAGE_BMP"));
        unit.addFileType(FILTER_IMAGE_JPEG_KEY, CoreSupport.getConstant(ComponentUtils.class,
                "IMAGE_JPEG"));
        unit.addFileType(FILTER_IMAGE_WBMP_KEY, CoreSupport.getConstant(ComponentUtils.class,
                "IMAGE_WBMP"));
        unit.addFileType(FILTER_IMAGE_PNG_KEY, CoreSupport.getConstant(ComponentUtils.class,
                "IMAGE_PNG"));
        unit.addFileType(FILTER_IMAGE_GIF_KEY, CoreSupport.getConstant(ComponentUtils.class,
                "IMAGE_GIF"));
        unit.addFileType(FILTER_PGP_KEYRING_KEY, CoreSupport.getConstant(PGPKeyDialog.class,
                "KEYRING_SUFFIX"));
        unit.addFileType(FILTER_EDITOR_TEXT_KEY, AppContext.getConstant(this.getClass(),
                "EDITOR_TEXT_SUFFIX"));
        unit.addFileType(FILTER_EDITOR_XML_KEY, AppContext.getConstant(this.getClass(),
                "EDITOR_XML_SUFFIX"));
        unit.addFileType(FILTER_EDITOR_PROPERTIES_KEY, AppContext.getConstant(this.getClass(),
                "EDITOR_PROPERTIES_SUFFIX"));
    }
    
    /**
     * Set the given configurable unit.
     * @param key the unit key
     * @param unit the unit
     */
    @Override
    public void setUnit(String key, ConfigurableUnit unit) {
        // The override routes through putUnit. The constructor's super.setUnit calls do not pass
        // through this method.
        super.putUnit(key, unit);
    }
    
    /**
     * Add the given configurable unit.
     * @param unit the unit to set
     */
    public void addUnit(ConfigurableUnit unit) {
        super.putUnit(unit);
    }
    
    /**
     * Remove the given configurable unit.
     * @param key the unit key
     */
    public void removeUnit(String key) {
        // Once the file type unit's key is removed, registerFileTypes fails on the null unit.
        super.deleteUnit(key);
    }
    
    /**
     * Retrieve the specified application settings.
     * @param key the settings key
     * @param defaultValue the default value
     */
    public Object getSetting(String key, Object defaultValue) {
        // Unknown keys, and lookups that yield null, return defaultValue. The archive and editor
        // filter keys have no case here, so they also return defaultValue.
        Object result = defaultValue;
        switch(key) {
            case "PGPHeaderVersion":
                String version = FilesUnit.getPGPHeaderVersion(OPTIONS_FILES_KEY, getSettings(), "");
                // "" is passed as the default, yet null is still checked, so a null result falls
                // back to defaultValue.
                if (version != null) {
                    result = version;
                }
                break;

            case FILTER_LICENSE_PGP_KEY:
                FileTypeFilter encryptedFilter = getFileTypeFilter(FILTER_LICENSE_PGP_KEY);
                if (encryptedFilter != null) {
                    result = encryptedFilter;
                }
                break;
                
            case FILTER_IMAGE_BMP_KEY:
                FileTypeFilter bmpFilter = getFileTypeFilter(FILTER_IMAGE_BMP_KEY);
                if (bmpFilter != null) {
                    result = bmpFilter;
                }
                break;
                
            case FILTER_IMAGE_JPEG_KEY:
                FileTypeFilter jpegFilter = getFileTypeFilter(FILTER_IMAGE_JPEG_KEY);
                if (jpegFilter != null) {
                    result = jpegFilter;
                }
                break;
                
            case FILTER_IMAGE_WBMP_KEY:
                FileTypeFilter wbmpFilter = getFileTypeFilter(FILTER_IMAGE_WBMP_KEY);
                if (wbmpFilter != null) {
                    result = wbmpFilter;
                }
                break;
                
            case FILTER_IMAGE_PNG_KEY:
                FileTypeFilter pngFilter = getFileTypeFilter(FILTER_IMAGE_PNG_KEY);
                if (pngFilter != null) {
                    result = pngFilter;
                }
                break;
                
            case FILTER_IMAGE_GIF_KEY:
                FileTypeFilter gifFilter = getFileTypeFilter(FILTER_IMAGE_GIF_KEY);
                if (gifFilter != null) {
                    result = gifFilter;
                }
                break;
                
            // From here to "URLLocalDataCaching", the unit value is returned directly. The
            // caller's defaultValue is ignored and the fallback given in each call applies
            // instead.
            case "FileSystemUnitMode":
                result = FileSystemWindowUnit.getInitialDirectoryMode(OPTIONS_FILE_SYSTEM_KEY, getSettings(),
                        FileSystemWindowUnit.MODE_ROOT);
                break;
                
            case "FileSystemUnitDir":
                result = FileSystemWindowUnit.getInitialDirectory(OPTIONS_FILE_SYSTEM_KEY, getSettings(), "");
                break;
                
            case "VFSUnitMode":
                result = VFSWindowUnit.getInitialConnectionMode(OPTIONS_VFS_KEY, getSettings(),
                        VFSWindowUnit.MODE_NONE);
                break;
                
            case "FileChooserStyle":
                result = DialogUnit.getFileChooserStyle(OPTIONS_DIALOGS_KEY, getSettings(),
                        DialogUnit.STYLE_JAVA);
                break;
                
            case "TaskDialogTimeout":
                // 2000 matches the default stored for the dialog unit in
                // createDefaultConfiguration.
                result = DialogUnit.getTaskDialogTimeout(OPTIONS_DIALOGS_KEY, getSettings(), 2000);
                break;
                
            case "URLLocalData":
                result = FilesUnit.getUseLocalData(OPTIONS_FILES_KEY, getSettings(), false);
                break;
                
            case "URLLocalDataCaching":
                result = FilesUnit.getLocalDataCaching(OPTIONS_FILES_KEY, getSettings(), true);
                break;
                
            case FILTER_PGP_KEYRING_KEY:
                FileTypeFilter pgpFilter = getFileTypeFilter(FILTER_PGP_KEYRING_KEY);
                if (pgpFilter != null) {
                    result = pgpFilter;
                }
                break;
                
            case "EvaluateDialog":
                EvaluationDialog evalDialog = (EvaluationDialog)
                        DialogCache.getInstance().request(DialogCache.evaluationDialogId);
                // A null from the dialog cache leaves defaultValue as the result.
                if (evalDialog != null) {
                    result = evalDialog;
                }
                break;
                
            case "DockingManager":
                // Returned without a null check, so this may be null even when a defaultValue was
                // given.
                result = AppContext.getInstance().getWindows().getDockingManager();
                break;
                
            case "NetMonitor":
                VFSNetMonitor monitor = (VFSNetMonitor)
                        DialogCache.getInstance().request(DialogCache.netMonitorId);
                if (monitor != null) {
                    result = monitor;
                }
                break;
                
            case "ShowDialogVFSTabClose":
                boolean display = true;
                try {
                    // defaultValue is only a fallback here. A null causes an unboxing
                    // NullPointerException, and a non-Boolean causes a ClassCastException; both
                    // are swallowed, and display stays true.
                    display = (Boolean) defaultValue;
                } catch (Exception e) {
                    // ignored
                }
                result = SuppressedDialogUnit.getShowDialog(DigesterSettings.OPTIONS_SUPPRESSED_KEY, getSettings(),
                        DigesterSettings.SUPPRESSED_VFSTAB_CLOSE_KEY, display);
                break;
                
            case "GUIUnitScrollRestore":
                result = GUIUnit.getScrollRestore(OPTIONS_GUI_KEY, getSettings(), true);
                break;

            default:
                break;
        }
        return result;
    }
    
    /**
     * Store the specified application setting.
     * @param key the settings key
     * @param value the settings value
     */
    public void putSetting(String key, Object value) {
        // Only these two keys are stored. Any other key is ignored without notice.
        switch(key) {
            case "ShowDialogVFSTabClose":
                try {
                    // A value that cannot be used as a Boolean raises an exception that is
                    // swallowed, leaving the stored setting unchanged.
                    SuppressedDialogUnit.setShowDialog(OPTIONS_SUPPRESSED_KEY, getSettings(), SUPPRESSED_VFSTAB_CLOSE_KEY,
                            (Boolean) value);
                } catch (Exception e) {
                    // ignored
                }
                break;
                
            case "GUIUnitScrollRestore":
                try {
                    GUIUnit.setScrollRestore(DigesterSettings.OPTIONS_GUI_KEY, getSettings(), (Boolean) value);
                } catch (Exception e) {
                    // ignored
                }
                break;

            default:
                break;
        }
    }
    
    /**
     * Get the base application settings
     * @return the application settings
     */
    public ApplicationContext getBaseSettings() {
        // Returns this same object, typed as its superclass.
        return this;
    }

    /**
     * Get the license file directory
     * @return the directory
     */
    public File getLicenseDir() {
        return licenseDir;
    }
    
    /**
     * Get the application download directory
     * @return the directory
     */
    public File getDownloadDir() {
        return downloadDir;
    }
    
    /**
     * Get the work directory.
     * @return the work directory
     */
    public File getWorkDir() {
        return workDir;
    }
    
    /**
     * Get the configuration file.
     * @return the configuration file
     */
    public File getConfigFile() {
        return configFile;
    }

    /**
     * Get the configuration.
     * @return the configuration
     */
    public Configuration getConfiguration() {
        return settings;
    }

    /**
     * Save the current configuration overwriting the existing configuration.
     * @return whether the value was saved successfully
     */
    @Override
    public boolean saveConfiguration() {
        // The base configuration is always saved first. When digester options are disabled, its
        // result is returned as is and the digester file is not touched.
        boolean saved = super.saveConfiguration();
        if (!DigestOptions.isEnabled()) {
            // digester options disabled
            return saved;
        }
        try {
            AppContext appContext = AppContext.getInstance();
            // The store is reset before the PGP unit is put into the configuration, then the
            // format options are set, and only then is the file written. Changing this order would
            // write stale or unformatted data.
            appContext.getConfigStore().reset();
            appContext.getConfigStore().storeUnit(PGP_KEY, configuration);
            String comment = CoreSupport.getConstant(ApplicationContext.class, "CONFIG_COMMENT");
            configuration.setComment(comment);
            configuration.setCompression("UNCOMPRESSED");
            // ISO-8859-1 is the encoding of the Java properties format. Sorted keys give the same
            // key order on every save.
            configuration.setEncoding("ISO-8859-1");
            configuration.setSorting(true);
            configuration.write(configFile);
        } catch (Exception e) {
            AppContext.logError(e);
            // Any failure while writing the digester file is logged and reported as false, even
            // when the base save succeeded.
            saved = false;
        }
        return saved;
    }
    
    /**
     * Apply the default configuration to the settings.
     */
    protected void applyConfiguration() {
        // copy the default values to the settings variables
        ConfigUtils.copyVariables(createDefaultConfiguration(), settings);
    }
    
    /**
     * Create the application default configuration.
     * @return the default configuration
     */
    public Configuration createDefaultConfiguration() {
        // Each call also replaces fileTypeDefaults with a new map, which saveOverrideValues later
        // passes on. Until this method has run, that field is null.
        Configuration defaults = new Configuration();
        
        // Digester settings
        FilesUnit.storeDefaultValues(OPTIONS_FILES_KEY, defaults, AppContext.getInstance().
                getSecurityProvider().getHeaderVersion(), false, true);

        // the default file type descriptions and suffixes
        fileTypeDefaults = new ObjectTable(0);
        // Every key put here must also be handled in getFileTypeFilter and registerFileTypes, so
        // that a filter and its stored default stay paired.
        fileTypeDefaults.put(FILTER_CONFIG_ARCHIVE_FILES_KEY, FileTypeDef.createConfigZIPTypeDef
                (FILTER_CONFIG_ARCHIVE_FILES_KEY, 0, false, false));
        fileTypeDefaults.put(FILTER_LICENSE_PGP_KEY, FileTypeDef.createLicensePGPTypeDef
                (FILTER_LICENSE_PGP_KEY, 0, false, false));
        fileTypeDefaults.put(FILTER_IMAGE_BMP_KEY, FileTypeDef.createImageBMPTypeDef
                (FILTER_IMAGE_BMP_KEY, 3, true, true));
        fileTypeDefaults.put(FILTER_IMAGE_JPEG_KEY, FileTypeDef.createImageJPEGTypeDef
                (FILTER_IMAGE_JPEG_KEY, 3, true, true));
        fileTypeDefaults.put(FILTER_IMAGE_WBMP_KEY, FileTypeDef.createImageWBMPTypeDef
                (FILTER_IMAGE_WBMP_KEY, 3, true, true));
        fileTypeDefaults.put(FILTER_IMAGE_PNG_KEY, FileTypeDef.createImagePNGTypeDef
                (FILTER_IMAGE_PNG_KEY, 3, true, true));
        fileTypeDefaults.put(FILTER_IMAGE_GIF_KEY, FileTypeDef.createImageGIFTypeDef
                (FILTER_IMAGE_GIF_KEY, 3, true, true));
        fileTypeDefaults.put(FILTER_PGP_KEYRING_KEY, FileTypeDef.createPGPKeyringTypeDef
                (FILTER_PGP_KEYRING_KEY, 0, false, false));
        // Suffixes are separated by spaces, so this entry covers four of them: txt, log, asc and
        // sig.
        fileTypeDefaults.put(FILTER_EDITOR_TEXT_KEY, new FileTypeDef(FILTER_EDITOR_TEXT_KEY,
                "txt log asc sig", FileTypeDef.CATEGORY_TEXT, "text/plain",
                3, true, true));
        fileTypeDefaults.put(FILTER_EDITOR_XML_KEY, new FileTypeDef(FILTER_EDITOR_XML_KEY,
                "xml", FileTypeDef.CATEGORY_TEXT, "text/xml",
                3, true, true));
        fileTypeDefaults.put(FILTER_EDITOR_PROPERTIES_KEY, new FileTypeDef(FILTER_EDITOR_PROPERTIES_KEY,
                "conf properties", FileTypeDef.CATEGORY_TEXT, "text/properties",
                3, true, true));
        // The same map is kept in fileTypeDefaults so that saveOverrideValues works from identical
        // defaults.
        FileTypeUnit.storeDefaultValues(OPTIONS_FILE_TYPES_KEY, defaults, true, fileTypeDefaults);

        DownloadUnit.storeDefaultValues(OPTIONS_DOWNLOAD_KEY, defaults,
                DownloadUnit.MODE_APP_DIR, "");
        DataLimitsUnit.storeDefaultValues(OPTIONS_LIMITS_KEY, defaults,
                1000, "1G");
        

        // the docking settings (default values)
        DockingUnit.storeDefaultValues(OPTIONS_DOCKING_KEY, defaults,
                false, DockingUnit.CLOSE_DOCK_SHOW,
                true, true, 
                true);
        FileSystemWindowUnit.storeDefaultValues(OPTIONS_FILE_SYSTEM_KEY, defaults,
                FileSystemWindowUnit.MODE_ROOT, "");
        VFSWindowUnit.storeDefaultValues(OPTIONS_VFS_KEY, defaults,
                VFSWindowUnit.MODE_NONE, true,
                5);
        EditorWindowUnit.storeDefaultValues(OPTIONS_EDITOR_KEY, defaults,
                EditorWindowUnit.MODE_INITIAL_NONE, EditorWindowUnit.MODE_CLOSE_ASK);
        OutputWindowUnit.storeDefaultValues(OPTIONS_OUTPUT_KEY, defaults,
                50000);
        
        // dialog settings
        boolean nativeChooser = ArrayUtils.isMac() && System.getProperty("apple.laf.useNativeFileChooser") != null
                && Boolean.parseBoolean(System.getProperty("apple.laf.useNativeFileChooser"));
        // The OS file chooser is the default only on macOS with apple.laf.useNativeFileChooser set
        // to a value that Boolean.parseBoolean accepts. For example, "TRUE" selects it, while
        // "yes" or an unset property gives the Java chooser. The 2000 here is the same fallback
        // getSetting uses for TaskDialogTimeout.
        DialogUnit.storeDefaultValues(OPTIONS_DIALOGS_KEY, defaults,
                nativeChooser ? FileSystemDialog.STYLE_OS : FileSystemDialog.STYLE_JAVA, 2000);
        
        ObjectTable suppressedDefaults = new ObjectTable(4);
        // Every dialog key starts as true, the same value getSetting falls back to for the VFS tab
        // close dialog.
        suppressedDefaults.put(SUPPRESSED_EDT_HANG_KEY, true);
        suppressedDefaults.put(SUPPRESSED_APP_DIED_KEY, true);
        suppressedDefaults.put(SUPPRESSED_CHECKER_MAX_FILES_KEY, true);
        suppressedDefaults.put(SUPPRESSED_CHECKER_MAX_LENGTH_KEY, true);
        suppressedDefaults.put(SUPPRESSED_CHECKER_URL_DOWNLOAD_KEY, true);
        suppressedDefaults.put(SUPPRESSED_CHECKER_MAX_URLS_KEY, true);
        suppressedDefaults.put(SUPPRESSED_CHECKER_MAX_URLS_LENGTH_KEY, true);
        suppressedDefaults.put(SUPPRESSED_GENERATOR_MAX_FILES_KEY, true);
        suppressedDefaults.put(SUPPRESSED_GENERATOR_MAX_LENGTH_KEY, true);
        suppressedDefaults.put(SUPPRESSED_GENERATOR_MAX_URLS_KEY, true);
        suppressedDefaults.put(SUPPRESSED_GENERATOR_MAX_URLS_LENGTH_KEY, true);
        suppressedDefaults.put(SUPPRESSED_SYNC_MAX_FILES_KEY, true);
        suppressedDefaults.put(SUPPRESSED_SYNC_MAX_LENGTH_KEY, true);
        suppressedDefaults.put(SUPPRESSED_SYNC_MAX_URLS_KEY, true);
        suppressedDefaults.put(SUPPRESSED_SYNC_MAX_URLS_LENGTH_KEY, true);
        suppressedDefaults.put(SUPPRESSED_SYNC_GENERATE_OPTIONS_KEY, true);
        suppressedDefaults.put(SUPPRESSED_ALGORITHMS_KEY, true);
        suppressedDefaults.put(SUPPRESSED_RESTART_JNLP_KEY, true);
        suppressedDefaults.put(SUPPRESSED_FIRST_TIME_DIALOG_KEY, true);
        suppressedDefaults.put(SUPPRESSED_URL_CHECK_DIALOG_KEY, true);
        suppressedDefaults.put(SUPPRESSED_VFSTAB_CLOSE_KEY, true);
        SuppressedDialogUnit.storeDefaultValues(OPTIONS_SUPPRESSED_KEY, defaults, suppressedDefaults);
        suppressedDefaults.clear();

        // the drag and drop settings
        DragAndDropUnit.setDragAndDropEnabled(OPTIONS_DRAG_AND_DROP_KEY, defaults, true);
        // The global drag-and-drop switch is on, and each of the three windows also starts
        // enabled.
        ObjectTable dndDefaults = new ObjectTable(3);
        dndDefaults.put(DND_FSWINDOW_DRAG_KEY, true);
        dndDefaults.put(DND_SYNC_DROP_KEY, true);
        dndDefaults.put(DND_VFSWINDOW_DRAG_KEY, true);
        DragAndDropUnit.storeDefaultValues(OPTIONS_DRAG_AND_DROP_KEY, defaults, dndDefaults);
        dndDefaults.clear();
        
        // the GUI settings (default values)
        GUIUnit.storeDefaultValues(OPTIONS_GUI_KEY, defaults,
                75, false,
                60, 100,
                true, Level.INFO,
                true, false,
                60);

        // the help support settings
        ObjectTable supportDefaults = new ObjectTable(6);
        // All six support data items start selected.
        supportDefaults.put("SUPPORT_MESSAGE", true);
        supportDefaults.put("SUPPORT_ATTACHMENT", true);
        supportDefaults.put("SUPPORT_LICENSE", true);
        supportDefaults.put("SUPPORT_LOG", true);
        supportDefaults.put("SUPPORT_STATUS", true);
        supportDefaults.put("SUPPORT_SCREENSHOT", true);
        SupportUnit.storeDefaultValues(OPTIONS_SUPPORT_KEY, defaults, supportDefaults);
        supportDefaults.clear();
        
        // the energy settings
        EnergyUnit.storeDefaultValues(OPTIONS_ENERGY_KEY, defaults,
                30, false);
        
        return defaults;
    }
    
    /**
     * Save the override context.
     */
    @Override
    protected void saveOverrideValues() {
        // The base overrides are saved first. A failure while storing the file type overrides,
        // including a null fileTypeDefaults, is swallowed, so the base values still stand.
        super.saveOverrideValues();
        
        // remember the file type settings
        try {
            FileTypeUnit.storeOverrideValues(OPTIONS_FILE_TYPES_KEY, settings, fileTypeDefaults);
        } catch (Exception e) {
            // ignored
        }
    }
    
    /**
     * Get the file type filter.
     * @param filterKey the file type key
     * @return the file type filter
     */
    public FileTypeFilter getFileTypeFilter(String filterKey) {
        // A null key and an unknown key both return null instead of throwing.
        if (filterKey == null) {
            return null;
        }
        String defaultFileType;
        switch(filterKey) {
            case FILTER_CONFIG_ARCHIVE_FILES_KEY:
                defaultFileType = AppContext.getConstant(DigesterSettings.class, "CONFIG_ARCHIVE_SUFFIX");
                break;
            case FILTER_LICENSE_PGP_KEY:
                defaultFileType = CoreSupport.getConstant(RegisterDialog.class, "ENCRYPTED_SUFFIX");
                break;
            case FILTER_IMAGE_BMP_KEY:
                defaultFileType = CoreSupport.getConstant(ComponentUtils.class, "IMAGE_BMP");
                break;
            case FILTER_IMAGE_JPEG_KEY:
                defaultFileType = CoreSupport.getConstant(ComponentUtils.class, "IMAGE_JPEG");
                break;
            case FILTER_IMAGE_WBMP_KEY:
                defaultFileType = CoreSupport.getConstant(ComponentUtils.class, "IMAGE_WBMP");
                break;
            case FILTER_IMAGE_PNG_KEY:
                defaultFileType = CoreSupport.getConstant(ComponentUtils.class, "IMAGE_PNG");
                break;
            case FILTER_IMAGE_GIF_KEY:
                defaultFileType = CoreSupport.getConstant(ComponentUtils.class, "IMAGE_GIF");
                break;
                
            case FILTER_EDITOR_TEXT_KEY:
                defaultFileType = AppContext.getConstant(DigesterSettings.class, "EDITOR_TEXT_SUFFIX");
                break;
            case FILTER_EDITOR_XML_KEY:
                defaultFileType = AppContext.getConstant(DigesterSettings.class, "EDITOR_XML_SUFFIX");
                break;
            case FILTER_EDITOR_PROPERTIES_KEY:
                defaultFileType = AppContext.getConstant(DigesterSettings.class, "EDITOR_PROPERTIES_SUFFIX");
                break;
                
            case FILTER_PGP_KEYRING_KEY:
                defaultFileType = CoreSupport.getConstant(PGPKeyDialog.class, "KEYRING_SUFFIX");
                break;
                
            default:
                // unexpected filter name
                return null;
        }
        // defaultFileType is the description used when the settings hold none for this key.
        return FileTypeUnit.getSuffixFilter(settings, OPTIONS_FILE_TYPES_KEY, filterKey,
                defaultFileType, true, filterKey);
    }
    
    /**
     * Get all file type filters.
     * @return the file type filters
     */
    public FileTypeFilter[] getFileTypeFilters() {
        // Keeps a fixed order. Every key here is handled in getFileTypeFilter, so none is rejected
        // as unknown.
        return new FileTypeFilter[] {
                getFileTypeFilter(FILTER_CONFIG_ARCHIVE_FILES_KEY),
                getFileTypeFilter(FILTER_LICENSE_PGP_KEY),
                getFileTypeFilter(FILTER_IMAGE_BMP_KEY),
                getFileTypeFilter(FILTER_IMAGE_JPEG_KEY),
                getFileTypeFilter(FILTER_IMAGE_WBMP_KEY),
                getFileTypeFilter(FILTER_IMAGE_PNG_KEY),
                getFileTypeFilter(FILTER_IMAGE_GIF_KEY),
                getFileTypeFilter(FILTER_EDITOR_TEXT_KEY),
                getFileTypeFilter(FILTER_EDITOR_XML_KEY),
                getFileTypeFilter(FILTER_EDITOR_PROPERTIES_KEY),
                getFileTypeFilter(FILTER_PGP_KEYRING_KEY)
        };
    }
    
    /**
     * Get the security provider.
     * @return the provider
     */
    public SecurityProvider getSecurityProvider() {
        return AppContext.getInstance().getSecurityProvider();
    }
    
    /**
     * Check whether the option is enabled.
     * @return whether the option is enabled
     */
    public boolean isOptionEnabled(boolean premium, boolean paid) {
        // Delegates entirely to the application options. This object keeps no state of its own for
        // it.
        return AppContext.getInstance().getOptions().isEnabled(premium, paid);
    }

    /**
     * Rethrow the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable propagates
        // unchanged, checked or not. The RuntimeException return type only lets callers write
        // "throw sneakyThrow(...)" so that flow analysis sees the statement end.
        throw (T) thrown;
    }
}
