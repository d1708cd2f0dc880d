/*
 * Runs one complete command-line job from a single constructor. It expands and parses the
 * arguments against a fixed option table, settles the configuration and download directories,
 * loads settings and picks a locale, then requires exactly one of the check, generate, refresh and
 * sync modes. The options for that mode are merged from a stored template or sync mapping and the
 * remaining command-line options, and the selected digest algorithms are collected. Targets and
 * URLs are gathered through collectTargets and collectUrlCandidates, and a background task for the
 * mode is built and advanced while its results are pumped; the constructor finishes by calling
 * System.exit, with status 1 on each validation failure it reports. Static helpers print the
 * general usage, per-mode help cut from the usage text in fixed-width columns, the banner and the
 * version strings.
 */
package com.lf.digester.cli;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.args.ArgumentUtils;
import com.lf.commons.dialog.DownloadDialog;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.misc.HintDialog;
import com.lf.commons.pgp.PgpSignatureReader;
import com.lf.commons.i18n.Language;
import com.lf.commons.i18n.LanguageFlags;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.DigestCheckerDefaults;
import com.lf.commons.io.FileUtils;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ProductInfo;
import com.lf.commons.util.ObjectTable;
import com.lf.commons.util.OptionSpec;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.commons.queue.TaskQueue;
import com.lf.commons.messages.MessageResolver;
import com.lf.commons.network.NetworkConnections;
import com.lf.commons.task.BackgroundTask;
import com.lf.commons.task.TaskRunner;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.core.LicenseState;
import com.lf.digester.dialog.URLCandidateChecker;
import com.lf.digester.docking.check.CheckOptionsWindow;
import com.lf.digester.docking.check.DigestChecker;
import com.lf.digester.docking.generate.DigestGenerator;
import com.lf.digester.docking.generate.GenerateOptionsModel;
import com.lf.digester.docking.sync.DigestSynchronizer;
import com.lf.digester.docking.sync.SyncWindowModel;
import com.lf.commons.unit.ApplicationContext;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSFileSystemManager;
import com.lf.vfslib.net.VFSUtils;

import java.beans.Beans;
import java.io.File;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Formatter;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.vfs2.FileObject;

/**
 * Command line main class. The whole work is done by the constructor,
 * which exits the application when finished.
 */
public class DigesterCLI {
    /**
     * Defines the help column width.
     */
    public static final int HELP_COLUMN_WIDTH = 30;
    
    /**
     * Design time constructor carrying the localized messages of the command line.
     * @throws InstantiationException  If not used at design time.
     */
    @Localized({
        // parseUsageOptions cuts every trimmed line of this text that starts with a dash at
        // HELP_COLUMN_WIDTH, 30 characters, so an option and its arguments must fit in the first
        // 30 characters and the description must start after them. For the line "  -md5
        // process MD5 message digests" trimming gives the key "-md5" and the text "process MD5
        // message digests". The placeholder %name% is replaced with the lower-cased class name,
        // "digestercli". Option names here must agree with the lists in printModeHelp, or the mode
        // help shows an empty description.
        @MessageEntry(key="USAGE",text="\nUsage: %name% [-options] -targets <file|directory|url> ...\n\n"
            + "Supported options include (type '%name% -? sync' to see the sync mode options):\n\n"
            + "  -help | -? <mode>             print help and exit, modes: check, generate, refresh, sync\n"
            + "  -bsdperdirectory              process BSD-compliant file per directory\n"
            + "  -bsdpertarget                 process BSD-compliant file per target\n"
            + "  -calculateonly                no files, just calculate\n"
            + "  -check                        check message digest files\n"
            + "  -checkbsd                     check for BSD files\n"
            + "  -checkgnu                     check for GNU files\n"
            + "  -checkintermediates           check intermediate message digests\n"
            + "  -checkpgp                     check for PGP signature files\n"
            + "  -checkxml                     check for Digester XML files\n"
            + "  -checkxmlpgp                  check for Digester XML file signatures\n"
            + "  -configdir <value>            subdirectory of user's home for configuration\n"
            + "  -download                     download URLs and check, checked directly otherwise\n"
            + "  -downloaddir <value>          directory to store downloads\n"
            + "  -exponentialstart <value>     start creating XML intermediates at byte index\n"
            + "  -extmd2 <value>               file extension for MD2\n"
            + "  -extmd4 <value>               file extension for MD4\n"
            + "  -extmd5 <value>               file extension for MD5\n"
            + "  -extpgp <value>               file extension for PGP signatures\n"
            + "  -extripemd128 <value>         file extension for RIPEMD-128\n"
            + "  -extripemd160 <value>         file extension for RIPEMD-160\n"
            + "  -extripemd256 <value>         file extension for RIPEMD-256\n"
            + "  -extripemd320 <value>         file extension for RIPEMD-320\n"
            + "  -extsha1 <value>              file extension for SHA-1\n"
            + "  -extsha224 <value>            file extension for SHA-224\n"
            + "  -extsha256 <value>            file extension for SHA-256\n"
            + "  -extsha384 <value>            file extension for SHA-384\n"
            + "  -extsha512 <value>            file extension for SHA-512\n"
            + "  -exttiger <value>             file extension for Tiger\n"
            + "  -extwhirlpool <value>         file extension for Whirlpool\n"
            + "  -extxml <value>               file extension for Digester XML\n"
            + "  -failonerror                  exit if an error occurs\n"
            + "  -flipsourcetarget <set>       reverse mode: transfer from target set to source\n"
            + "  -generate                     generate message digests\n"
            + "  -gensrctemplate <template>    execute generate template before sync (source set)\n"
            + "  -gensrctemplaterefresh        execute generate template in refresh mode (source set)\n"
            + "  -gentemplate <set> <template> execute generate template before sync (named target set)\n"
            + "  -gentemplaterefresh <set>     execute generate template in refresh mode (named target set)\n"
            + "  -gnuperdirectory              process MD5SUM-compliant file per directory\n"
            + "  -gnupertarget                 process MD5SUM-compliant file per target\n"
            + "  -headless                     no GUI available, do not create dialogs\n"
            + "  -hexcase <value>              format of hexadecimal digests (lower|upper)\n"
            + "  -ignoredigests                do not generate digests for digest files\n"
            + "  -ignoreregex <value>          regular expression for files to be ignored\n"
            + "  -includeregex <value>         regular expression for files to be included\n"
            + "  -locale <value>               set user locale (eng_US|ger_DE|...)\n"
            + "  -maxintermediates <value>     limit the number of XML intermediates\n"
            + "  -md2                          process MD2 message digests\n"
            + "  -md4                          process MD4 message digests\n"
            + "  -md5                          process MD5 message digests\n"
            + "  -optdigest                    digests for source and target match\n"
            + "  -optfilesize                  source/target file sizes match\n"
            + "  -optintermediate              intermediates for source and target match\n"
            + "  -optpgpsig                    PGP signatures for source and target match\n"
            + "  -opttimestamp                 source/target timestamps match\n"
            + "  -optxmlentryfilesize          XML entry file sizes match source and target\n"
            + "  -optxmlentrytimestamp         XML entry timestamps match source and target\n"
            + "  -overwrite                    overwrite existing files\n"
            + "  -pgpformat <value>            write binary or ASCII PGP signature files (ascii|binary)\n"
            + "  -pgpkey <id> <url>            use PGP key with ID (required) and URL (optional)\n"
            + "  -pgpkeydownload               automatically download unknown PGP keys\n"
            + "  -pgpkeyignore                 ignore signatures for unknown PGP keys\n"
            + "  -pgpkeyinstall                install downloaded PGP keys permanently\n"
            + "  -pgppertarget                 process PGP signature file per target\n"
            + "  -pgpversion <value>           version header for PGP signatures\n"
            + "  -refresh                      refresh message digest files\n"
            + "  -refreshallformats            search files in all formats for existing digests\n"
            + "  -refreshgnubsdtimestamp       recycle digest if GNU/BSD file timestamp matches\n"
            + "  -refreshignoremissing         recycle digest although intermediates are missing\n"
            + "  -refreshpgptimestamp          recycle digest if PGP signature file timestamp matches\n"
            + "  -refreshremoveartifacts       delete message digest files without targets\n"
            + "  -refreshremoveother           delete message digest files in other formats\n"
            + "  -refreshxmltimestamp          recycle digest if XML file timestamp matches\n"
            + "  -refreshxmlentryfilesize      recycle digest if target XML entry file size matches\n"
            + "  -refreshxmlentrytimestamp     recycle digest if target XML entry timestamp matches\n"
            + "  -ripemd128                    process RIPEMD-128 hash files\n"
            + "  -ripemd160                    process RIPEMD-160 hash files\n"
            + "  -ripemd256                    process RIPEMD-256 hash files\n"
            + "  -ripemd320                    process RIPEMD-320 hash files\n"
            + "  -sha1 | sha                   process SHA-1 hash files\n"
            + "  -sha224                       process SHA-224 hash files\n"
            + "  -sha256                       process SHA-256 hash files\n"
            + "  -sha384                       process SHA-384 hash files\n"
            + "  -sha512                       process SHA-512 hash files\n"
            + "  -sourcetimestamp              apply source file timestamps to target files\n"
            + "  -stoponmismatch               stop calculation on intermediate mismatch\n"
            + "  -subdirectories               include subdirectories\n"
            + "  -summaryfile <value>          name of the directory files without extension\n"
            + "  -sync                         synchronize files and directories with message digests\n"
            + "  -syncgnubsdtimestamp          trust digests if file timestamp matches (GNU/BSD)\n"
            + "  -syncmapping <value>          use sync mapping options as defaults\n"
            + "  -syncpgptimestamp             trust signatures if file timestamp matches (PGP)\n"
            + "  -syncxmlentryfilesize         trust digests if XML entry file size matches\n"
            + "  -syncxmlentrytimestamp        trust digests if XML entry timestamp matches\n"
            + "  -syncxmltimestamp             trust digests if file timestamp matches (XML)\n"
            + "  -template <value>             use template options as defaults\n"
            + "  -tiger                        process Tiger hash files\n"
            + "  -timestamp                    apply target file timestamps for generated files\n"
            + "  -transferall                  transfer all sources without optimization\n"
            + "  -verbose                      print additional messages\n"
            + "  -whirlpool                    process Whirlpool hash files\n"
            + "  -version                      print product version and exit\n"
            + "  -xmlabsolutepaths             add absolute paths for Digester XML files\n"
            + "  -xmladdurls                   add URL elements for Digester XML files\n"
            + "  -xmlcomment <value>           comment for Digester XML files\n"
            + "  -xmldigestformat <value>      format of XML file digests (hex|base64)\n"
            + "  -xmlintermediates <value>     create XML intermediates (linear|exponential)\n"
            + "  -xmllinearevery <value>       create XML intermediates every n bytes\n"
            + "  -xmlperdirectory              process Digester XML file per directory\n"
            + "  -xmlpertarget                 process Digester XML file per target\n"
            + "  -xmlpgp                       add PGP signatures for Digester XML files\n"
            + "  -xmlpgpkeyid                  add PGP key IDs for Digester XML files\n"
            + "  -xmlpgpkeyname                add PGP key names for Digester XML files\n"
            + "  -xmlpgpkeyemail               add PGP key eMail addresses for Digester XML files\n"
            + "  -xmlpgpkeyurl                 add PGP key network addresses for Digester XML files\n"
            + "  -xmlurl <value>               URL address to be added, see xmladdurls\n"
        ),
        @MessageEntry(key="USAGE_MODE",text="\nUsage: %name% [-options] <file|directory|url> ...\n\n"
            + "Supported %mode% mode options include:\n\n"
        ),
        @MessageEntry(key="USAGE_SYNC",text="\nUsage: %name% [-options] -sourceset <file|directory|url> ... "
            + "-targetset <name> <file|directory|url> ...\n\n"
            + "Supported %mode% mode options include:\n\n"
        ),
        @MessageEntry(key="TRIAL_HINT_CLI_SINGLE",text="You are using an evaluation license (1 day left).\n"
            + "If you find this software useful, please obtain a commercial license.\n"
            + "This message disappears automatically after %timeout% seconds."
        ),
        @MessageEntry(key="TRIAL_HINT_CLI_MULTI",text="You are using an evaluation license (%days% days left).\n"
            + "If you find this software useful, please obtain a commercial license.\n"
            + "This message disappears automatically after %timeout% seconds."
        ),
        @MessageEntry(key="MSG_CONFIG_DIR",text="Command line configuration directory %dir% cannot be used"),
        @MessageEntry(key="MSG_EXITING",text="Exiting"),
        @MessageEntry(key="MSG_EXITING_EVAL",text="Exiting due to evaluation license"),
        @MessageEntry(key="MSG_CONFIG_DIR_ERROR",text="Default configuration directory %dir% cannot be used"),
        @MessageEntry(key="MSG_USING_CONFIG_DIR",text="Using configuration directory %dir%"),
        @MessageEntry(key="MSG_USING_DOWNLOAD_DIR",text="Using download directory %dir%"),
        @MessageEntry(key="MSG_USING_LOCALE",text="Using command line user locale %value%"),
        @MessageEntry(key="MSG_LOCALE_NOT_AVAILABLE",text="Command line user locale %value% is not available"),
        @MessageEntry(key="MSG_LOCALES",text="Supported locale codes are %value%"),
        @MessageEntry(key="MSG_RESTORED_LOCALE",text="Restored user locale from configuration to %value%"),
        @MessageEntry(key="MSG_INVALID_LOCALE",text="Previous user locale from configuration is invalid!"),
        @MessageEntry(key="MSG_NO_USER_LOCALE",text="No user locale available!"),
        @MessageEntry(key="MSG_GUESS_LOCALE",text="User locale set to best guess %value%"),
        @MessageEntry(key="MSG_OP_MODE_OVERALL",
            text="Exactly one of the supported operation modes must be set "
                + "(-check, -generate, -refresh, -sync)"
        ),
        @MessageEntry(key="MSG_OP_MODE_CALC",
            text="Invalid operation mode (-refresh, -check and -calculateonly)"
        ),
        @MessageEntry(key="MSG_INTERMEDIATE_MODE",
            text="The specified mode for XML intermediates is invalid (linear or exponential)"
        ),
        @MessageEntry(key="MSG_MISSING_ALGO",
            text="At least one digest algorithm must be specified"
        ),
        @MessageEntry(key="MSG_MISSING_ALGO_PGP",
            text="At least one digest algorithm or PGP key must be specified"
        ),
        @MessageEntry(key="MSG_INVALID_LICENSE",
            text="The license key is not valid, please register with a valid license key first"
        ),
        @MessageEntry(key="MSG_REQUIRES_SE",
            text="This application requires a license key for the Standard Edition (SE)"
        ),
        @MessageEntry(key="MSG_REQUIRES_EE",
            text="This application requires a license key for the Enterprise Edition (EE)"
        ),
        @MessageEntry(key="MSG_CHECK_OPTIONS",text="The following check options will be used:"),
        @MessageEntry(key="MSG_GENERATE_OPTIONS",text="The following generate options will be used:"),
        @MessageEntry(key="MSG_REFRESH_OPTIONS",text="The following refresh options will be used:"),
        @MessageEntry(key="MSG_SYNC_OPTIONS",text="The following sync options will be used:"),
        @MessageEntry(key="MSG_URL_EXIST_ERROR",text="URL %url% does not exist, ignored"),
        @MessageEntry(key="MSG_NO_CHECK_ERROR",text="Not in checking mode, URL %url% is ignored"),
        @MessageEntry(key="MSG_REL_TARGET",text="Relative target, trying %file%"),
        @MessageEntry(key="MSG_TARGET_EXIST_ERROR",text="Target %file% does not exist, ignored"),
        @MessageEntry(key="MSG_FOUND_DIGEST_URL",text="Found digest URL %url%"),
        @MessageEntry(key="MSG_FOUND_TARGET_URL",text="Found target URL %url%"),
        @MessageEntry(key="MSG_FOUND_STANDALONE_URL",text="Found target URL %url%"),
        @MessageEntry(key="MSG_USING_TEMPLATE",text="Using template %name% as default options"),
        @MessageEntry(key="MSG_INVALID_TEMPLATE",
            text="Invalid template %name%"
        ),
        @MessageEntry(key="MSG_USING_MAPPING",text="Using sync mapping %name% as default options"),
        @MessageEntry(key="MSG_INVALID_MAPPING",
            text="Invalid sync mapping %name%"
        ),
        @MessageEntry(key="MSG_FILE_ARG",text="Using command line file %file%"),
        @MessageEntry(key="MSG_URL_ARG",text="Using command line URL %url%"),
        @MessageEntry(key="MSG_INVALID_ENTRIES",
            text="Invalid source/target mapping from command line"
        ),
        @MessageEntry(key="MSG_INVALID_GENTEMPLATES",
            text="Invalid generate templates from command line"
        ),
        @MessageEntry(key="MSG_TARGET_SETS",text="Using target sets [%sets%]"),
        @MessageEntry(key="MSG_ENTRIES",text="Using the following source/target entries:"),
        @MessageEntry(key="MSG_GENTEMPLATE_SOURCE",text="Using generate template \"%name%\" for source set"),
        @MessageEntry(key="MSG_GENTEMPLATE_TARGET",
            text="Using generate template \"%name%\" for target set %set%"
        ),
        @MessageEntry(key="MSG_GENTEMPLATE_REFRESH",text="(refresh mode)"),
        @MessageEntry(key="MSG_FLIP",text="Flipping sources with targets in set [%name%] (reverse mode)"),
        @MessageEntry(key="MSG_PGP_FORMAT_BINARY",text="Binary"),
        @MessageEntry(key="MSG_INVALID_PGP_KEYS",
            text="Invalid PGP keys from command line, first is key ID (required), second is key URL (optional)"
        ),
        @MessageEntry(key="MSG_NO_SECRET_KEY",text="No secret key available for PGP key with ID %keyid%"),
        @MessageEntry(key="MSG_NO_PASSPHRASE",text="No passphrase available for PGP key with ID %keyid%"),
        @MessageEntry(key="MSG_PGP_KEYS",text="The following PGP keys and key URLs will be used:"),
        @MessageEntry(key="MSG_PGP_NO_KEY_URL",text="(no URL)"),
        @MessageEntry(key="MSG_INVALID_JAVA",text="This application requires Java %version%, please install a "
            + "valid runtime environment first"
        ),
    })
    public DigesterCLI() throws InstantiationException {
        /* design time only */
        if(!Beans.isDesignTime()) {throw new InstantiationException("Do not use this constructor!");}
    }
    
    /**
     * Constructor.
     * @param  args  Command line arguments passed by {@link #main(String[])}.
     */
    public DigesterCLI(final String[] args) {
        // All state of a run lives in local variables of this constructor. The private helpers
        // receive what they need as arguments and hand their results back by filling the Vectors
        // and the TreeMap passed to them, so the only field is the column-width constant.
        super();
        
        /* application context */
        AppContext applicationContext = AppContext.getInstance();
        
        /* core registry */
        CoreSupport registry = CoreSupport.getInstance();
        
        /* default values */
        String userHome = ArrayUtils.getUserHome();
        // The separator joins the user home, configuration and download paths; each join adds it
        // only when the left part does not already end with it, so a home of "/home/u/" does not
        // produce a doubled separator.
        String separator = File.separator;
        // The build info supplies the version that names the default configuration directory
        // further down.
        ProductInfo buildInfo = applicationContext.getBuildInfo();
        // Each parsed option is stored under its dashed name, such as "-configdir", and its values
        // are read back as String[] arrays. Steps that act on an option remove it, so only the
        // rest reaches applyOptions later.
        Hashtable options = new Hashtable(0);
        // The verbose flag only gates informational messages on standard output; every error
        // message in this class goes to standard error regardless of it.
        boolean verbose = false;
        
        /* allowed options */
        OptionSpec[] allowedOptions = new OptionSpec[]{
            new OptionSpec("bsdperdirectory","0"),
            new OptionSpec("bsdpertarget","0"),
            new OptionSpec("calculateonly","0"),
            new OptionSpec("check","0"),
            new OptionSpec("checkbsd","0"),
            new OptionSpec("checkgnu","0"),
            new OptionSpec("checkintermediates","0"),
            new OptionSpec("checkpgp","0"),
            new OptionSpec("checkxml","0"),
            new OptionSpec("checkxmlpgp","0"),
            new OptionSpec("configdir","1"),
            new OptionSpec("download","0"),
            new OptionSpec("downloaddir","1"),
            new OptionSpec("exponentialstart","1"),
            new OptionSpec("extmd2","1"),
            new OptionSpec("extmd4","1"),
            new OptionSpec("extmd5","1"),
            new OptionSpec("extpgp","1"),
            new OptionSpec("extripemd128","1"),
            new OptionSpec("extripemd160","1"),
            new OptionSpec("extripemd256","1"),
            new OptionSpec("extripemd320","1"),
            new OptionSpec("extsha1","1"),
            new OptionSpec("extsha224","1"),
            new OptionSpec("extsha256","1"),
            new OptionSpec("extsha384","1"),
            new OptionSpec("extsha512","1"),
            new OptionSpec("exttiger","1"),
            new OptionSpec("extwhirlpool","1"),
            new OptionSpec("extxml","1"),
            new OptionSpec("failonerror","0"),
            new OptionSpec("flipsourcetarget","1"),
            new OptionSpec("generate","0"),
            new OptionSpec("gensrctemplate","1"),
            new OptionSpec("gensrctemplaterefresh","0"),
            new OptionSpec("gentemplate","2"),
            new OptionSpec("gentemplaterefresh","1"),
            new OptionSpec("gnuperdirectory","0"),
            new OptionSpec("gnupertarget","0"),
            new OptionSpec("headless","0"),
            new OptionSpec("hexcase","1"),
            new OptionSpec("ignoredigests","0"),
            new OptionSpec("ignoreregex","1"),
            new OptionSpec("includeregex","1"),
            new OptionSpec("locale","1"),
            new OptionSpec("maxintermediates","1"),
            new OptionSpec("md2","0"),
            new OptionSpec("md4","0"),
            new OptionSpec("md5","0"),
            new OptionSpec("optfilesize","0"),
            new OptionSpec("opttimestamp","0"),
            new OptionSpec("optxmlentryfilesize","0"),
            new OptionSpec("optxmlentrytimestamp","0"),
            new OptionSpec("optdigest","0"),
            new OptionSpec("optintermediate","0"),
            new OptionSpec("optpgpsig","0"),
            new OptionSpec("overwrite","0"),
            new OptionSpec("pgpformat","1"),
            new OptionSpec("pgpkey","+"),
            new OptionSpec("pgpkeydownload","0"),
            new OptionSpec("pgpkeyignore","0"),
            new OptionSpec("pgpkeyinstall","0"),
            new OptionSpec("pgppertarget","0"),
            new OptionSpec("pgpversion","1"),
            new OptionSpec("refresh","0"),
            new OptionSpec("refreshallformats","0"),
            new OptionSpec("refreshgnubsdtimestamp","0"),
            new OptionSpec("refreshignoremissing","0"),
            new OptionSpec("refreshpgptimestamp","0"),
            new OptionSpec("refreshremoveartifacts","0"),
            new OptionSpec("refreshremoveother","0"),
            new OptionSpec("refreshxmltimestamp","0"),
            new OptionSpec("refreshxmlentryfilesize","0"),
            new OptionSpec("refreshxmlentrytimestamp","0"),
            new OptionSpec("ripemd128","0"),
            new OptionSpec("ripemd160","0"),
            new OptionSpec("ripemd256","0"),
            new OptionSpec("ripemd320","0"),
            new OptionSpec("sha1","0"),
            new OptionSpec("sha","0"),
            new OptionSpec("sha224","0"),
            new OptionSpec("sha256","0"),
            new OptionSpec("sha384","0"),
            new OptionSpec("sha512","0"),
            new OptionSpec("sourceset","+"),
            new OptionSpec("sourcetimestamp","0"),
            new OptionSpec("stoponmismatch","0"),
            new OptionSpec("subdirectories","0"),
            new OptionSpec("summaryfile","1"),
            new OptionSpec("sync","0"),
            new OptionSpec("syncgnubsdtimestamp","0"),
            new OptionSpec("syncmapping","1"),
            new OptionSpec("syncpgptimestamp","0"),
            new OptionSpec("syncxmltimestamp","0"),
            new OptionSpec("syncxmlentryfilesize","0"),
            new OptionSpec("syncxmlentrytimestamp","0"),
            new OptionSpec("targets","+"),
            new OptionSpec("targetset","+"),
            new OptionSpec("template","1"),
            new OptionSpec("tiger","0"),
            new OptionSpec("timestamp","0"),
            new OptionSpec("transferall","0"),
            new OptionSpec("verbose","0"),
            new OptionSpec("whirlpool","0"),
            new OptionSpec("xmlabsolutepaths","0"),
            new OptionSpec("xmladdurls","0"),
            new OptionSpec("xmlcomment","1"),
            new OptionSpec("xmldigestformat","1"),
            new OptionSpec("xmlintermediates","1"),
            new OptionSpec("xmllinearevery","1"),
            new OptionSpec("xmlperdirectory","0"),
            new OptionSpec("xmlpertarget","0"),
            new OptionSpec("xmlpgp","0"),
            new OptionSpec("xmlpgpkeyid","0"),
            new OptionSpec("xmlpgpkeyname","0"),
            new OptionSpec("xmlpgpkeyemail","0"),
            new OptionSpec("xmlpgpkeyurl","0"),
            new OptionSpec("xmlurl","1"),
        };
        
        /* expand arguments if required */
        String[] arguments = args;
        // Expansion depends only on ArrayUtils.needsArgumentExpansion. When it applies, the
        // expanded array replaces args for every later step: parseFileArgs, parseOptions,
        // handleInfoOptions and applyOptions all see the same expanded arguments.
        boolean expandArguments = ArrayUtils.needsArgumentExpansion();
        if(expandArguments) {arguments = ArgumentUtils.expand(args);}
        
        /* file arguments */
        String[] fileArguments = ConfigUtils.parseFileArgs(arguments,allowedOptions);
        
        /* parse command line options */
        Hashtable duplicateOptions = new Hashtable(0);
        // The second value of each entry in allowedOptions matches the argument counts shown in
        // the usage text: "0" for flags, "1" for a single value, "2" for -gentemplate with its set
        // and template, and "+" for list options such as -targets, -sourceset, -targetset and
        // -pgpkey. The last array names -targetset, -gentemplate, -gentemplaterefresh and -pgpkey.
        // The duplicateOptions table filled here is later passed to the CommandLineBuilder readers
        // for generate, refresh and sync.
        ConfigUtils.parseOptions(
            arguments,
            options,
            fileArguments,
            duplicateOptions,
            new String[]{"-targetset","-gentemplate","-gentemplaterefresh","-pgpkey"}
        );
        
        /* append -targets values to the file arguments */
        if(options.containsKey("-targets")) {
            // Values given with -targets come back as a String[] and are appended to the bare file
            // arguments, so collectTargets treats "-targets a b" and plain "a b" the same way. The
            // key is then removed so that it does not reach applyOptions.
            String[] targets = (String[])options.get("-targets");
            for(String target : targets) {
                // The returned array is assigned back each time, because fileArguments is the
                // array later handed to collectTargets.
                fileArguments = (String[])ArrayUtils.appendElement(fileArguments,target);
            }
            options.remove("-targets");
        }
        // -verbose is read this early so that the directory and locale steps below can already
        // print their messages; unlike most consumed options, its key stays in options.
        if(options.containsKey("-verbose")) {verbose = true;}
        
        /* headless mode */
        if(options.containsKey("-headless")) {
            options.remove("-headless");
            // The headless property is set before the settings, hint dialog and download dialog
            // created later in this constructor. The key is removed because it has been acted on
            // here.
            System.setProperty("java.awt.headless","true");
        }
        
        /* configuration directory */
        File configurationDirectory = null;
        // configurationDirectoryFound stays false on an empty value, on a directory that cannot be
        // created, or on any exception, and each of these cases falls back to the default
        // directory below.
        boolean configurationDirectoryFound = false;
        File migratedConfigurationDirectory = null;
        if(options.containsKey("-configdir")) {
            String requestedDirectory = null;
            try {
                /* fix directory path */
                requestedDirectory = PlaceholderUtils.join((String[])options.get("-configdir")," ");
                // An empty joined value skips path building altogether, so found stays false and
                // the error message shows "(empty)" in place of a name.
                if(!requestedDirectory.isEmpty()) {
                    // Every run of backslashes or forward slashes collapses to a single "/", so
                    // "conf\\sub//x" becomes "conf/sub/x" whatever separators the user typed.
                    String finalDir = requestedDirectory.replaceAll("([\\\\]+|[\\/]+)","/");
                    // One leading slash is stripped, so the directory always lands under the user
                    // home. With home "/home/u" and -configdir "/tools\cfg", the steps give
                    // "/tools/cfg", then "tools/cfg", and finally "/home/u/tools/cfg/".
                    finalDir = finalDir.replaceAll("(^[\\/])","");
                    // The neutral "/" is turned into the platform separator only after the
                    // cleanup, so the endsWith checks on the next line compare against that same
                    // separator.
                    finalDir = finalDir.replace("/",separator);
                    // The path is built as home, separator, relative part and a trailing
                    // separator, with each separator added only when it is not already present.
                    configurationDirectory = new File(
                        userHome + (
                            userHome.endsWith(separator)
                                ? ""
                                : separator
                        ) + finalDir + (
                            finalDir.endsWith(separator)
                                ? ""
                                : separator
                        )
                    );
                    
                    /* create if necessary */
                    if(!configurationDirectory.exists()) {configurationDirectory.mkdirs();}
                    
                    /* check, if directory was created */
                    if(configurationDirectory.exists() && configurationDirectory.isDirectory()) {
                        // Success requires the path to exist as a directory after mkdirs; an
                        // existing plain file with that name leaves found false.
                        configurationDirectoryFound = true;
                    }
                }
            }
            catch(Exception ex) {}
            finally {options.remove("-configdir");}
            // A bad -configdir only prints a message on standard error. The run does not stop
            // here; it continues with the default directory.
            if(!configurationDirectoryFound) {
                // A null or empty request is shown as "(empty)" so that the message never contains
                // a blank name.
                if(requestedDirectory == null || requestedDirectory.isEmpty()) {requestedDirectory = "(empty)";}
                // Messages take parallel arrays of placeholder patterns and values, and the
                // directory name passes through FileUtils.escape before it is inserted.
                String errorMessage = AppContext.getMessage(
                    getClass(),
                    "MSG_CONFIG_DIR",
                    new String[] {"(%dir%)"},
                    new String[] {FileUtils.escape(requestedDirectory)}
                );
                System.err.println(errorMessage);
            }
        }
        
        /* use default if configuration directory was not found */
        if(!configurationDirectoryFound) {
            // The default name is "." plus the product ID, a dash and the version with its last
            // two numeric parts replaced. Version "3.1.4" matches "1.4" at its end and gives
            // "3.x.x", so every version sharing the leading number uses the same directory. A
            // version without a dotted numeric ending is used unchanged.
            String productId = AppContext.getInstance().getBuildInfo().getProductId();
            configurationDirectory = new File(
                userHome + (
                    userHome.endsWith(separator)
                        ? ""
                        : separator
                ) + "." + productId + "-" + buildInfo.getVersion().replaceFirst(
                    "([0-9]+[\\.][0-9]+$)",
                    "x.x"
                ) + separator
            );
            // mkdirs also creates missing parents. If the default directory still does not exist,
            // or is not a directory, there is no further fallback and the run exits with status 1.
            if(!configurationDirectory.exists()) {configurationDirectory.mkdirs();}
            if(!configurationDirectory.exists() || !configurationDirectory.isDirectory()) {
                System.err.println();
                String errorMessage = AppContext.getMessage(
                    getClass(),
                    "MSG_CONFIG_DIR_ERROR",
                    new String[] {"(%dir%)"},
                    new String[] {FileUtils.escape(String.valueOf(configurationDirectory))}
                );
                System.err.println(errorMessage);
                errorMessage = AppContext.getMessage(getClass(),"MSG_EXITING");
                System.err.println(errorMessage);
                System.exit(1);
            }
        }
        
        /* transfer current settings, if available */
        migratedConfigurationDirectory = applicationContext.migrateConfiguration(configurationDirectory);
        
        /* display configuration directory */
        if(verbose) {
            String message = AppContext.getMessage(
                getClass(),
                "MSG_USING_CONFIG_DIR",
                new String[] {"(%dir%)"},
                new String[] {FileUtils.escape(String.valueOf(configurationDirectory))}
            );
            System.out.println(message);
            // migrateConfiguration runs whether or not verbose is set. Only a non-null result,
            // naming the directory whose settings were transferred, produces the extra line.
            if(migratedConfigurationDirectory != null) {
                message = "Transferred existing configuration from previous version "
                    + migratedConfigurationDirectory.getAbsolutePath();
                System.out.println(message);
            }
        }
        
        /* download directory */
        File downloadDirectory = null;
        // -downloaddir is optional. Without it downloadDirectory stays null, and that null is what
        // the check task receives.
        if(options.containsKey("-downloaddir")) {
            String requestedDirectory = null;
            try {
                requestedDirectory = PlaceholderUtils.join((String[])options.get("-downloaddir")," ");
                // An empty joined value leaves downloadDirectory null, just as if the option had
                // been absent; the key is removed in either case.
                if(!requestedDirectory.isEmpty()) {
                    // Slashes are normalized as for -configdir, but the result is not placed under
                    // the user home. It stays as given (an absolute path stays absolute), and a
                    // trailing separator is always added.
                    String finalDir = requestedDirectory.replaceAll("([\\\\]+|[\\/]+)","/");
                    // Each "/" becomes the platform separator. On Windows the replacement must be
                    // an escaped backslash, because replaceAll treats a bare backslash in the
                    // replacement as an escape. So "C:/dl//in" becomes "C:\dl\in", and the
                    // trailing separator is added below.
                    finalDir = finalDir.replaceAll(
                        "([\\/])",
                        (separator.equals("\\")
                            ? "\\\\"
                            : separator
                        )
                    );
                    // Unlike the configuration directory, the download directory is neither
                    // created nor checked here; whatever path results is handed on as it is.
                    downloadDirectory = new File(
                        finalDir + (
                            finalDir.endsWith(separator)
                                ? ""
                                : separator
                        )
                    );
                }
            }
            catch(Exception ex) {
                // If the cleanup above throws, the raw joined text is used without slash
                // normalization. A second failure is ignored, and the option is removed in every
                // case by the finally block.
                try {
                    requestedDirectory = PlaceholderUtils.join((String[])options.get("-downloaddir")," ");
                    downloadDirectory = new File(
                        requestedDirectory + (
                            requestedDirectory.endsWith(separator)
                                ? ""
                                : separator
                        )
                    );
                }
                catch(Exception ex2) {}
            }
            finally {options.remove("-downloaddir");}
        }
        // The message is printed only when a download directory was actually set.
        if(verbose && downloadDirectory != null) {
            String message = AppContext.getMessage(
                getClass(),
                "MSG_USING_DOWNLOAD_DIR",
                new String[] {"(%dir%)"},
                new String[] {FileUtils.escape(String.valueOf(downloadDirectory))}
            );
            System.out.println(message);
        }
    
        /* build settings */
        String settingsFile = AppContext.getInstance().getBuildInfo().getProductId();
        // Settings live in the configuration directory in a file named after the product ID with
        // ".conf" appended on the line below, next to "keystore" and "keystore.conf".
        String keystoreFile = "keystore";
        String keystoreConf = "keystore.conf";
        settingsFile += ".conf";
        // The global java.beans design-time flag is switched on before the settings object is
        // created and is not switched back anywhere in this constructor.
        Beans.setDesignTime(true);
        DigesterSettings settings = new DigesterSettings(
            configurationDirectory,
            settingsFile,
            keystoreFile,
            keystoreConf
        );
        // The same settings instance is registered in the core registry, handed to the application
        // context after loading, and cast to ApplicationContext for configuration lookups, so all
        // of these work on one object.
        registry.register(settings);
        
        /* register virtual filesystem */
        VFSFileSystemManager fileSystemManager = VFSLibSettings.getManagerNetwork();
        // The network connections component wraps the network file system manager, and the
        // application context itself is registered as the component named "Settings".
        settings.registerComponent("NetworkConnections",new NetworkConnections(fileSystemManager));
        settings.registerComponent("Settings",applicationContext);
        Language savedLocale = null;
        try {
            // The saved locale is read before loadSettings runs. Any exception leaves savedLocale
            // null, and the locale search then falls through to the best guess.
            savedLocale = ((ApplicationContext)settings).getSettings().getObject(
                "Settings:locale",
                Language.class
            );
        }
        catch(Exception ex) {savedLocale = null;}
        
        /* load settings */
        settings.loadSettings(false);
        // Settings are loaded before being handed to the application context, and every later step
        // that reads option units uses this loaded instance.
        applicationContext.setSettings(settings);
        
        /* command line locale */
        Language commandLineLocale = null;
        if(options.containsKey("-locale")) {
            try {
                // An unparsable -locale value is caught and leaves commandLineLocale null without
                // any message, so the run silently continues with the saved or guessed locale. The
                // option is removed either way.
                commandLineLocale = Language.fromString(PlaceholderUtils.join((String[])options.get("-locale")," "));
            }
            catch(Exception ex) {commandLineLocale = null;}
            finally {options.remove("-locale");}
        }
        // availableLocales serves two purposes: it is the list printed when a requested locale is
        // rejected, and it is the candidate list for the best-match guess.
        Vector availableLocales = applicationContext.getLocales(true);
        // The locale comes from three sources tried in order: command line, saved configuration,
        // then best guess. Each later step runs only while localeSet is still false.
        boolean localeSet = false;
        
        /* check command line locale */
        if(commandLineLocale != null) {
            try {
                // If setLocale throws, the rejected value is printed along with the supported
                // codes joined by "|", for instance "eng_US|ger_DE". The run is not stopped; it
                // falls back to the saved locale.
                applicationContext.setLocale(
                    commandLineLocale,
                    new Vector(0)
                );
                localeSet = true;
                if(verbose) {
                    String message = AppContext.getMessage(
                        getClass(),
                        "MSG_USING_LOCALE",
                        new String[] {"(%value%)"},
                        new String[] {String.valueOf(applicationContext.getLocale())}
                    );
                    System.out.println(message);
                }
            }
            catch(Exception ex) {
                String errorMessage = AppContext.getMessage(
                    getClass(),
                    "MSG_LOCALE_NOT_AVAILABLE",
                    new String[] {"(%value%)"},
                    new String[] {String.valueOf(commandLineLocale)}
                );
                System.err.println(errorMessage);
                errorMessage = AppContext.getMessage(
                    getClass(),
                    "MSG_LOCALES",
                    new String[] {"(%value%)"},
                    new String[] {LanguageFlags.join(availableLocales,"|")}
                );
                System.err.println(errorMessage);
            }
        }
        
        /* use saved locale */
        if(!localeSet && savedLocale != null) {
            try {
                // A saved locale that setLocale rejects only prints a warning, and the run falls
                // through to the guess.
                applicationContext.setLocale(
                    savedLocale,
                    new Vector(0)
                );
                localeSet = true;
                if(verbose) {
                    String message = AppContext.getMessage(
                        getClass(),
                        "MSG_RESTORED_LOCALE",
                        new String[] {"(%value%)"},
                        new String[] {String.valueOf(applicationContext.getLocale())}
                    );
                    System.out.println(message);
                }
            }
            catch(Exception ex) {
                String errorMessage = AppContext.getMessage(getClass(),"MSG_INVALID_LOCALE");
                System.err.println(errorMessage);
            }
        }
        
        /* guess user locale */
        if(!localeSet) {
            try {
                // bestMatch chooses among the available locales and is given English (US) as its
                // second argument. If this call or setLocale throws, no locale can be set at all
                // and the run exits with status 1.
                Language userLocale = LanguageFlags.bestMatch(
                    availableLocales,
                    new Language("eng","US")
                );
                applicationContext.setLocale(
                    userLocale,
                    new Vector(0)
                );
                localeSet = true;
                if(verbose) {
                    String message = AppContext.getMessage(
                        getClass(),
                        "MSG_GUESS_LOCALE",
                        new String[] {"(%value%)"},
                        new String[] {String.valueOf(applicationContext.getLocale())}
                    );
                    System.out.println(message);
                }
            }
            catch(Exception ex) {
                String errorMessage = AppContext.getMessage(getClass(),"MSG_NO_USER_LOCALE");
                System.err.println("\n" + errorMessage);
                errorMessage = AppContext.getMessage(getClass(),"MSG_EXITING");
                System.err.println(errorMessage);
                System.exit(1);
            }
        }
        
        /* handle information options */
        handleInfoOptions(options,arguments);
        
        /* register file types */
        settings.registerFileTypes();
        
        /* evaluate options */
        boolean calculateOnly = ArgumentUtils.getFlag(options,"-calculateonly",false);
        // handleInfoOptions ran just above, after the locale was settled and before any mode
        // check, so -help, -? and -version print and exit with status 0 even when no mode is
        // given. From here on, mode flags and values are read from the remaining options.
        boolean generateMode = ArgumentUtils.getFlag(options,"-generate",true);
        String template = ArgumentUtils.get(options,"-template",true);
        String mapping = ArgumentUtils.get(options,"-syncmapping",true);
        boolean checkMode = ArgumentUtils.getFlag(options,"-check",true);
        boolean refreshMode = ArgumentUtils.getFlag(options,"-refresh",true);
        boolean syncMode = ArgumentUtils.getFlag(options,"-sync",true);
        // -xmlintermediates defaults to an empty string. Later checks treat that as "no
        // intermediates" rather than as an invalid mode, and no null test is needed.
        String intermediates = ArgumentUtils.get(options,"-xmlintermediates","",false);
        boolean failOnError = ArgumentUtils.getFlag(options,"-failonerror",true);
        boolean overwrite = ArgumentUtils.getFlag(options,"-overwrite",false);
        boolean download = ArgumentUtils.getFlag(options,"-download",true);
        
        /* validate parameters */
        int numModes = 0;
        if(checkMode) {numModes++;}
        if(generateMode) {numModes++;}
        if(refreshMode) {numModes++;}
        if(syncMode) {numModes++;}
        // The four mode flags are counted. "-check -generate" gives 2 and no mode at all gives 0,
        // and both exit with status 1; only a count of exactly 1 continues.
        if(numModes != 1) {
            String errorMessage = AppContext.getMessage(getClass(),"MSG_OP_MODE_OVERALL");
            System.err.println(errorMessage);
            errorMessage = AppContext.getMessage(getClass(),"MSG_EXITING");
            System.err.println(errorMessage);
            System.exit(1);
        }
        
        /* initialize and fill variables */
        Configuration optionsData = null;
        Hashtable templates = null;
        ObjectTable entries = null;
        Vector targetSets = null;
        String sourceGenerateTemplate = null;
        boolean sourceGenerateTemplateRefresh = false;
        Hashtable targetGenerateTemplates = null;
        Hashtable targetGenerateTemplatesRefresh = null;
        boolean flipSourceTarget = false;
        String flipTarget = null;
        // The command-line PGP key array starts empty rather than null, so the length checks below
        // need no null test. The key URL table stays null unless the generate or refresh reader
        // supplies one.
        KeyPairInformation[] commandLinePGPKeys = new KeyPairInformation[0];
        Hashtable commandLinePGPKeyURLs = null;
        
        /* initialize application context */
        applicationContext.initialize();
        
        /* digest options */
        DigestOptions digestOptions = applicationContext.getDigestOptions();
        
        /* check options used to compensate target selections */
        Configuration checkOptionsUnit = CheckOptionsWindow.getConfiguration(
            "CheckOptions",
            ((ApplicationContext)settings).getSettings(),
            true
        );
        
        /* checking options */
        if(checkMode) {
            /* get default options */
            optionsData = CommandLineBuilder.readCheckConfiguration(options);
        }
        else {
            /* generate, refresh or sync mode options */
            try {
                /* create unit */
                GenerateOptionsModel generateOptionsUnit = new GenerateOptionsModel();
                // Check mode took its configuration directly from the command line. Every other
                // mode first loads the stored generate options unit, which holds the named
                // templates.
                generateOptionsUnit.configureUnit(
                    "GenerateOptions",
                    ((ApplicationContext)settings).getSettings()
                );
                
                /* generate/refresh mode */
                if((generateMode || refreshMode) && template != null && !template.trim().isEmpty()) {
                    // In generate and refresh mode, a non-blank -template selects a stored
                    // template as the base configuration. An unknown name returns null, which is
                    // turned into an exception so that the catch below reports it and exits with
                    // status 1. In sync mode the whole template table is loaded instead and later
                    // passed to the synchronizer.
                    optionsData = generateOptionsUnit.getTemplate(template);
                    if(optionsData == null) {throw new IllegalArgumentException();}
                    if(verbose) {
                        String message = AppContext.getMessage(
                            getClass(),
                            "MSG_USING_TEMPLATE",
                            new String[] {"(%name%)"},
                            new String[] {String.valueOf(template)}
                        );
                        System.out.println(message);
                    }
                }
                
                /* sync mode */
                else if(syncMode) {templates = generateOptionsUnit.getTemplates();}
            }
            catch(Exception ex) {
                // Any exception while loading the unit or the template, not only an unknown
                // template name, ends here with status 1.
                String errorMessage = AppContext.getMessage(
                    getClass(),
                    "MSG_INVALID_TEMPLATE",
                    new String[] {"(%name%)"},
                    new String[] {String.valueOf(template)}
                );
                System.err.println(errorMessage);
                errorMessage = AppContext.getMessage(getClass(),"MSG_EXITING");
                System.err.println(errorMessage);
                System.exit(1);
            }
            
            /* sync mode */
            if(syncMode && mapping != null && !mapping.trim().isEmpty()) {
                try {
                    /* create unit */
                    SyncWindowModel syncUnit = new SyncWindowModel();
                    syncUnit.configureUnit(
                        "Sync",
                        ((ApplicationContext)settings).getSettings()
                    );
                    optionsData = syncUnit.getTemplate(mapping);
                    if(optionsData == null) {throw new IllegalArgumentException();}
                    if(verbose) {
                        String message = AppContext.getMessage(
                            getClass(),
                            "MSG_USING_MAPPING",
                            new String[] {"(%name%)"},
                            new String[] {mapping}
                        );
                        System.out.println(message);
                    }
                    entries = syncUnit.getEntryMapping(mapping);
                    targetSets = syncUnit.getTargetSetNames(mapping);
                    sourceGenerateTemplate = syncUnit.getSourceGenerateTemplate(mapping);
                    sourceGenerateTemplateRefresh = syncUnit.getSourceGenerateTemplateRefresh(mapping);
                    targetGenerateTemplates = syncUnit.getTargetGenerateTemplates(mapping);
                    targetGenerateTemplatesRefresh = syncUnit.getTargetGenerateTemplatesRefresh(mapping);
                    flipSourceTarget = syncUnit.getFlipSourceTarget(mapping);
                    flipTarget = syncUnit.getFlipTarget(mapping);
                }
                catch(Exception ex) {
                    String errorMessage = AppContext.getMessage(
                        getClass(),
                        "MSG_INVALID_MAPPING",
                        new String[] {"(%name%)"},
                        new String[] {String.valueOf(mapping)}
                    );
                    System.err.println(errorMessage);
                    errorMessage = AppContext.getMessage(getClass(),"MSG_EXITING");
                    System.err.println(errorMessage);
                    System.exit(1);
                }
            }
            
            /* update command line parameters */
            if(generateMode) {
                // The generate reader merges the remaining command-line options over optionsData,
                // which is the template or null, and returns the configuration to use. PGP keys
                // and their URLs come back through commandLineData under "pgpkeys" and
                // "pgpkeyurls".
                Hashtable commandLineData = new Hashtable(0);
                optionsData = CommandLineBuilder.readGenerateConfiguration(
                    options,
                    duplicateOptions,
                    optionsData,
                    commandLineData,
                    digestOptions
                );
                // An empty commandLineData keeps the defaults: the empty key array and the null
                // URL table.
                if(!commandLineData.isEmpty()) {
                    commandLinePGPKeys = (KeyPairInformation[])commandLineData.get("pgpkeys");
                    commandLinePGPKeyURLs = (Hashtable)commandLineData.get("pgpkeyurls");
                }
            }
            else if(refreshMode) {
                // Refresh mode reads its options the same way as generate mode, through the
                // refresh reader, and receives PGP keys under the same two names.
                Hashtable commandLineData = new Hashtable(0);
                optionsData = CommandLineBuilder.readRefreshConfiguration(
                    options,
                    duplicateOptions,
                    optionsData,
                    commandLineData,
                    digestOptions
                );
                if(!commandLineData.isEmpty()) {
                    commandLinePGPKeys = (KeyPairInformation[])commandLineData.get("pgpkeys");
                    commandLinePGPKeyURLs = (Hashtable)commandLineData.get("pgpkeyurls");
                }
            }
            else if(syncMode) {
                // For sync, the reader also fills flipSourceTargets with the set named by
                // -flipsourcetarget, and fills commandLineData with entries, target sets and
                // generate templates.
                Hashtable commandLineData = new Hashtable(0);
                Vector flipSourceTargets = new Vector(0);
                optionsData = CommandLineBuilder.readSyncConfiguration(
                    options,
                    duplicateOptions,
                    optionsData,
                    flipSourceTargets,
                    commandLineData
                );
                // When the command line supplied sync data, each of these values replaces the one
                // a sync mapping provided.
                if(!commandLineData.isEmpty()) {
                    entries = (ObjectTable)commandLineData.get("entries");
                    targetSets = (Vector)commandLineData.get("targetsets");
                    sourceGenerateTemplate = (String)commandLineData.get("sourcetemplate");
                    // An empty source template name is stored as null, so the verbose output below
                    // and the later null checks treat it as absent.
                    if(sourceGenerateTemplate.isEmpty()) {sourceGenerateTemplate = null;}
                    sourceGenerateTemplateRefresh = (Boolean)commandLineData.get("sourcerefresh");
                    targetGenerateTemplates = (Hashtable)commandLineData.get("targettemplates");
                    targetGenerateTemplatesRefresh = (Hashtable)commandLineData.get("targetrefresh");
                }
                // In every sync run these two values are set from flipSourceTargets, whatever a
                // mapping supplied. The first element names the target set to flip; an empty
                // vector gives null and false.
                flipTarget = (!flipSourceTargets.isEmpty() ? (String)flipSourceTargets.elementAt(0) : null);
                flipSourceTarget = flipTarget != null;
            }
        }
        
        /* apply options */
        applicationContext.applyOptions(options,arguments);
        
        /* command line PGP keys require PGP support */
        if(commandLinePGPKeys.length >= 1 && !DigestOptions.isPgpSupported()) {
            // Command-line keys require PGP support. When it is missing, a message from the shared
            // resolver, with the product name inserted, is printed and the run exits with status
            // 1.
            MessageResolver messageResolver = registry.getMessages();
            String msg = messageResolver.resolve("COMMONS-0025",applicationContext.getProductName(),true);
            System.err.println(msg);
            String errorMessage = AppContext.getMessage(getClass(),"MSG_EXITING");
            System.err.println(errorMessage);
            System.exit(1);
        }
        
        /* check license type */
        LicenseState licenseState = applicationContext.getLicenseState();
        // A license key whose status is anything other than "OK" ends the run with status 1. For a
        // community edition with no key or an expired key, a hint dialog is shown for 30 seconds,
        // and the run then continues.
        if(licenseState.getKey() != null && !licenseState.getStatus().equals("OK")) {
            /* error invalid license */
            String errorMessage = AppContext.getMessage(getClass(),"MSG_INVALID_LICENSE");
            System.err.println(errorMessage);
            errorMessage = AppContext.getMessage(getClass(),"MSG_EXITING");
            System.err.println(errorMessage);
            System.exit(1);
        }
        else if(licenseState.isCommunityEdition()) {
            /* community edition or expired */
            if(licenseState.getKey() == null || licenseState.isExpired()) {
                /* hint dialog with timeout */
                HintDialog.showHint(30,null,null,"CommunityEditionHint");
            }
        }
        
        /* check parameter restrictions */
        if(calculateOnly && (checkMode || refreshMode || syncMode)) {
            /* error: invalid operation mode */
            String errorMessage = AppContext.getMessage(getClass(),"MSG_OP_MODE_CALC");
            // -calculateonly is accepted only in generate mode; combined with check, refresh or
            // sync, the run exits with status 1.
            System.err.println(errorMessage);
            errorMessage = AppContext.getMessage(getClass(),"MSG_EXITING");
            System.err.println(errorMessage);
            System.exit(1);
        }
        // The intermediates mode is validated only in generate and refresh mode. Apart from empty,
        // only "linear" and "exponential" pass, so "-xmlintermediates log" exits with status 1.
        if((generateMode || refreshMode) && !intermediates.isEmpty() &&
           !intermediates.equals("linear") && !intermediates.equals("exponential")) {
             String errorMessage = AppContext.getMessage(getClass(),"MSG_INTERMEDIATE_MODE");
             System.err.println(errorMessage);
             errorMessage = AppContext.getMessage(getClass(),"MSG_EXITING");
             System.err.println(errorMessage);
             System.exit(1);
        }
        // pgpSignatures records whether signatures alone can justify the run. The verbose section
        // later uses it to decide whether the PGP key table is printed.
        boolean pgpSignatures = false;
        // The nested calls run innermost first, so the array is built in the order MD2, MD4, MD5,
        // the RIPEMD variants, the SHA variants, Tiger, then Whirlpool. With only the MD5 and
        // SHA-256 boxes set, the result is {"MD5","SHA-256"}. Sync mode skips this block and keeps
        // the empty array.
        String[] useAlgorithms = new String[0];
        if(checkMode || generateMode || refreshMode) {
             /* collect the selected digest algorithms */
             useAlgorithms = addAlgorithmIfEnabled(
                  optionsData,
                  "checkBoxWhirlpool",
                  addAlgorithmIfEnabled(
                      optionsData,
                      "checkBoxTiger",
                      addAlgorithmIfEnabled(
                          optionsData,
                          "checkBoxSHA512",
                          addAlgorithmIfEnabled(
                              optionsData,
                              "checkBoxSHA384",
                              addAlgorithmIfEnabled(
                                  optionsData,
                                  "checkBoxSHA256",
                                  addAlgorithmIfEnabled(
                                      optionsData,
                                      "checkBoxSHA224",
                                      addAlgorithmIfEnabled(
                                          optionsData,
                                          "checkBoxSHA1",
                                          addAlgorithmIfEnabled(
                                              optionsData,
                                              "checkBoxRIPEMD320",
                                              addAlgorithmIfEnabled(
                                                  optionsData,
                                                  "checkBoxRIPEMD256",
                                                  addAlgorithmIfEnabled(
                                                      optionsData,
                                                      "checkBoxRIPEMD160",
                                                      addAlgorithmIfEnabled(
                                                          optionsData,
                                                          "checkBoxRIPEMD128",
                                                          addAlgorithmIfEnabled(
                                                              optionsData,
                                                              "checkBoxMD5",
                                                              addAlgorithmIfEnabled(
                                                                  optionsData,
                                                                  "checkBoxMD4",
                                                                  addAlgorithmIfEnabled(
                                                                      optionsData,
                                                                      "checkBoxMD2",
                                                                      useAlgorithms,
                                                                      "MD2"
                                                                  ),
                                                                  "MD4"
                                                              ),
                                                              "MD5"
                                                          ),
                                                          "RIPEMD128"
                                                      ),
                                                      "RIPEMD160"
                                                  ),
                                                  "RIPEMD256"
                                              ),
                                              "RIPEMD320"
                                          ),
                                          "SHA-1"
                                      ),
                                      "SHA-224"
                                  ),
                                  "SHA-256"
                              ),
                              "SHA-384"
                          ),
                          "SHA-512"
                      ),
                      "Tiger"
                  ),
                  "Whirlpool"
             );
             // In check mode, signatures count when PGP signature files are checked, or when XML
             // files are checked together with their signatures. With no algorithm and no such
             // signature check, the run exits with status 1.
             if(!generateMode && !refreshMode) {
                /* check PGP and Digester XML file signature options */
                boolean pgp = optionsData.getBoolean("checkBoxPGPExtension");
                // Signatures of XML files count only when both checkBoxXMLExtension and
                // checkBoxXMLPGP are set.
                boolean digesterPGP = optionsData.getBoolean("checkBoxXMLExtension") &&
                                      optionsData.getBoolean("checkBoxXMLPGP");
                pgp = pgp || digesterPGP;
                pgpSignatures = pgp;
                if(useAlgorithms.length == 0 && !pgp) {
                    /* error: missing digest algorithm or signature option */
                    String errorMessage = AppContext.getMessage(getClass(),"MSG_MISSING_ALGO_PGP");
                    System.err.println(errorMessage);
                    errorMessage = AppContext.getMessage(getClass(),"MSG_EXITING");
                    System.err.println(errorMessage);
                    System.exit(1);
                }
            }
            else {
                /* PGP signature output options for files */
                boolean commandLinePGPFiles = commandLinePGPKeys.length >= 1 &&
                                              optionsData.getBoolean("radioButtonNoFiles");
                // In generate and refresh mode, signatures count only when at least one
                // command-line key exists, in one of three cases: radioButtonNoFiles is set;
                // radioButtonFiles and checkBoxPGPTarget are both set; or radioButtonNoFiles is
                // set with an XML per-target or per-directory box plus checkBoxXMLPGP. One -pgpkey
                // with the second combination lets a run without any selected algorithm pass.
                boolean commandLinePGPFileTargets = commandLinePGPKeys.length >= 1 &&
                                                    optionsData.getBoolean("radioButtonFiles") &&
                                                    optionsData.getBoolean("checkBoxPGPTarget");
                boolean commandLineXMLPGPFiles = optionsData.getBoolean("radioButtonNoFiles") &&
                                                 (
                    optionsData.getBoolean("checkBoxXMLTarget") || optionsData.getBoolean("checkBoxXMLDir")
                );
                boolean commandLineXMLPGPFileTargets = commandLinePGPKeys.length >= 1 &&
                                                       commandLineXMLPGPFiles &&
                                                       optionsData.getBoolean("checkBoxXMLPGP");
                boolean pgp = commandLinePGPFiles ||
                              commandLinePGPFileTargets ||
                              commandLineXMLPGPFileTargets;
                pgpSignatures = pgp;
                if(useAlgorithms.length == 0 && !pgp) {
                    /* error: missing digest algorithm or signature option */
                    String errorMessage = AppContext.getMessage(getClass(),"MSG_MISSING_ALGO_PGP");
                    System.err.println(errorMessage);
                    errorMessage = AppContext.getMessage(getClass(),"MSG_EXITING");
                    System.err.println(errorMessage);
                    System.exit(1);
                }
            }
        }
        
        /* display values in verbose mode */
        if(verbose) {
            // The download directory is shown as an escaped absolute path, or as an empty string
            // when none was given.
            String downloadDirectoryPath = downloadDirectory != null
                ? FileUtils.escape(downloadDirectory.getAbsolutePath())
                : "";
            // printOptionValues prints one table for the single active mode. What follows adds
            // sync details, or in generate and refresh mode the PGP key list; check mode prints
            // nothing more.
            printOptionValues(
                optionsData,
                checkMode,
                generateMode,
                refreshMode,
                syncMode,
                calculateOnly,
                template,
                intermediates,
                mapping,
                flipSourceTarget,
                download,
                downloadDirectoryPath
            );
            if(!generateMode && !refreshMode) {
                if(syncMode) {
                    String[] targets = new String[0];
                    // Target set names become an array. With no sets, an empty list is printed and
                    // null, not the empty array, is passed to debugEntryMapping.
                    if(targetSets != null && !targetSets.isEmpty()) {
                        targets = new String[targetSets.size()];
                        ArrayUtils.copyToArray(targetSets,targets);
                    }
                    String message = AppContext.getMessage(
                        getClass(),
                        "MSG_TARGET_SETS",
                        new String[] {"(%sets%)"},
                        new String[] {PlaceholderUtils.join(targets,", ")}
                    );
                    System.out.println(message);
                    if(entries != null && !entries.isEmpty()) {
                        message = AppContext.getMessage(getClass(),"MSG_ENTRIES");
                        System.out.println(message);
                        System.out.println(SyncWindowModel.debugEntryMapping(
                            entries,
                            (targets.length >= 1 ? targets : null)
                        ));
                        // The reverse-mode line and the generate template lines are printed only
                        // when there are source/target entries to show.
                        if(flipSourceTarget) {
                            message = AppContext.getMessage(
                                getClass(),
                                "MSG_FLIP",
                                new String[] {"(%name%)"},
                                new String[] {flipTarget}
                            );
                            System.out.println(message);
                        }
                        // A template line gets the localized "(refresh mode)" suffix when its
                        // refresh flag is set.
                        String refresh = AppContext.getMessage(getClass(),"MSG_GENTEMPLATE_REFRESH");
                        if(sourceGenerateTemplate != null) {
                            message = AppContext.getMessage(
                                getClass(),
                                "MSG_GENTEMPLATE_SOURCE",
                                new String[] {"(%name%)"},
                                new String[] {sourceGenerateTemplate}
                            );
                            if(sourceGenerateTemplateRefresh) {message += " " + refresh;}
                            System.out.println(message);
                        }
                        if(targetGenerateTemplates != null) {
                            Enumeration templatesEnum = targetGenerateTemplates.keys();
                            while(templatesEnum.hasMoreElements()) {
                                String set = (String)templatesEnum.nextElement();
                                message = AppContext.getMessage(
                                    getClass(),
                                    "MSG_GENTEMPLATE_TARGET",
                                    new String[] {"(%name%)","(%set%)"},
                                    new String[] {(String)targetGenerateTemplates.get(set),set}
                                );
                                // A target set missing from the refresh table is treated as not
                                // being in refresh mode.
                                if(targetGenerateTemplatesRefresh != null && targetGenerateTemplatesRefresh.containsKey(set) &&
                                   (Boolean)targetGenerateTemplatesRefresh.get(set)) {message += " " + refresh;}
                                System.out.println(message);
                            }
                        }
                    }
                }
            }
            else if(pgpSignatures) {
                /* display PGP keys */
                String message = AppContext.getMessage(getClass(),"MSG_PGP_KEYS") + "\n";
                System.out.println(message);
                // Each command-line key adds a row with its formatted key ID, first user ID and
                // URL. The URL table is keyed by the formatted ID, so a key without an entry shows
                // the "(no URL)" text. A key that throws while its row is built is left out of the
                // table.
                Object[][] displayTable = new Object[][]{};
                for(KeyPairInformation kpi : commandLinePGPKeys) {
                    try {
                        String keyID = PgpSignatureReader.formatKeyId(kpi.getKeyID());
                        String keyURL = AppContext.getMessage(getClass(),"MSG_PGP_NO_KEY_URL");
                        if(commandLinePGPKeyURLs != null && commandLinePGPKeyURLs.containsKey(keyID)) {
                            keyURL = (String)commandLinePGPKeyURLs.get(keyID);
                        }
                        displayTable = (Object[][])ArrayUtils.appendElement(
                            displayTable,
                            new Object[] {keyID,kpi.getUserIDs()[0],keyURL}
                        );
                    }
                    catch(Exception ex) {}
                }
                System.out.println(PlaceholderUtils.formatTable(displayTable,3,null));
            }
        }
        
        /* create targets */
        File[] targets = null;
        FileObject[] urls = null;
        Vector digestUrlsVector = null;
        Vector targetUrlsVector = null;
        Vector standaloneUrlsVector = null;
        String[] algorithms = useAlgorithms;
        // Broken-chain warnings are collected in a map ordered by the file object comparator. The
        // same map goes to the checker built for URL classification and to the background task.
        TreeMap urlBrokenChainWarnings = new TreeMap(VFSUtils.getFileObjectComparator());
        // Targets are gathered only for check, generate and refresh. In sync mode targets and urls
        // stay null, and the work is described by entries and target sets instead.
        if(checkMode || generateMode || refreshMode) {
            Vector targetsVector = new Vector(0);
            Vector urlsVector = new Vector(0);
            collectTargets(fileArguments,checkMode,verbose,targetsVector,urlsVector);
            targets = new File[targetsVector.size()];
            ArrayUtils.copyToArray(targetsVector,targets);
            // In check mode, the collected files are adjusted by compensateFileSelection using the
            // stored check options before they are used.
            if(checkMode) {targets = CheckOptionsWindow.compensateFileSelection(targets,checkOptionsUnit);}
            urls = new FileObject[urlsVector.size()];
            ArrayUtils.copyToArray(urlsVector,urls);
            // In check mode, URLs take one of two paths. With -download, collectUrlCandidates
            // sorts them into digest, target and standalone URLs. Without it,
            // compensateURLSelection adjusts the declared URLs, which are then checked directly.
            if(checkMode && !urlsVector.isEmpty()) {
                if(download) {
                    /* create digest URL list and target URL list */
                    digestUrlsVector = new Vector(0);
                    targetUrlsVector = new Vector(0);
                    standaloneUrlsVector = new Vector(0);
                    collectUrlCandidates(
                        urls,
                        verbose,
                        failOnError,
                        digestUrlsVector,
                        targetUrlsVector,
                        standaloneUrlsVector,
                        urlBrokenChainWarnings,
                        optionsData,
                        targets
                    );
                }
                else {
                    FileObject[] declaredURLs = new FileObject[urlsVector.size()];
                    ArrayUtils.copyToArray(urlsVector,declaredURLs);
                    urls = CheckOptionsWindow.compensateURLSelection(checkOptionsUnit,declaredURLs);
                }
            }
        }
        
        /* create task runner */
        TaskRunner runner = new TaskRunner();
        BackgroundTask task = null;
        
        /* get background task */
        if(checkMode) {
            // With -download, each of the three vectors becomes an array, and a vector left null
            // (no URL was given) becomes a zero-length array. Without -download, the URLs go in as
            // direct URLs and the other two arrays stay null.
            FileObject[] directURLs = null;
            FileObject[] targetURLs = null;
            FileObject[] standaloneURLs = null;
            if(download) {
                int digestURLCount = digestUrlsVector != null ? digestUrlsVector.size() : 0;
                directURLs = new FileObject[digestURLCount];
                if(digestUrlsVector != null) {ArrayUtils.copyToArray(digestUrlsVector,directURLs);}
                int targetURLCount = targetUrlsVector != null ? targetUrlsVector.size() : 0;
                targetURLs = new FileObject[targetURLCount];
                if(targetUrlsVector != null) {ArrayUtils.copyToArray(targetUrlsVector,targetURLs);}
                int standaloneURLCount = standaloneUrlsVector != null ? standaloneUrlsVector.size() : 0;
                standaloneURLs = new FileObject[standaloneURLCount];
                if(standaloneUrlsVector != null) {ArrayUtils.copyToArray(standaloneUrlsVector,standaloneURLs);}
            }
            else {
                directURLs = urls;
            }
            task = DigestChecker.createBackgroundTask(
                null,
                targets,
                optionsData,
                null,
                null,
                true,
                failOnError,
                directURLs,
                null,
                targetURLs,
                null,
                standaloneURLs,
                algorithms,
                urlBrokenChainWarnings,
                65535L,
                download,
                downloadDirectory,
                overwrite,
                digestOptions
            );
        }
        else if(generateMode || refreshMode) {
            // Every command-line key is looked up again in the digest options by its formatted ID
            // and replaced by the stored key pair. Keys not found there are dropped, so two
            // -pgpkey values of which one is unknown leave a single key.
            KeyPairInformation[] pgpKeys = new KeyPairInformation[0];
            if(commandLinePGPKeys.length >= 1) {for(KeyPairInformation kpi : commandLinePGPKeys) {
                String keyID = PgpSignatureReader.formatKeyId(kpi.getKeyID());
                kpi = digestOptions.findKeyPair(keyID);
                if(kpi != null) {pgpKeys = (KeyPairInformation[])ArrayUtils.appendElement(pgpKeys,kpi);}
            }}
            task = DigestGenerator.createBackgroundTask(
                null,
                targets,
                template,
                optionsData,
                null,
                null,
                true,
                failOnError,
                refreshMode,
                checkOptionsUnit,
                urls,
                urlBrokenChainWarnings,
                65535L,
                null,
                pgpKeys,
                commandLinePGPKeyURLs,
                digestOptions,
                null
            );
        }
        else if(syncMode) {
            // sets is null rather than empty when no target sets were given.
            String[] sets = targetSets != null ? new String[targetSets.size()] : null;
            if(targetSets != null) {ArrayUtils.copyToArray(targetSets,sets);}
            task = DigestSynchronizer.createBackgroundTask(
                null,
                mapping,
                entries,
                sets,
                optionsData,
                null,
                true,
                failOnError,
                checkOptionsUnit,
                null,
                null,
                templates,
                null,
                -1L,
                sourceGenerateTemplate,
                sourceGenerateTemplateRefresh,
                targetGenerateTemplates,
                targetGenerateTemplatesRefresh,
                flipSourceTarget,
                flipTarget
            );
        }
        
        /* run task */
        runner.advance(task);
        
        /* process results */
        try {
            // The advance call just before the try starts the task. The loop keeps advancing it
            // and pumps new results from lastIndex every 50 ms, and a final pump after the loop
            // picks up results added during the last step. Any exception here is swallowed, and
            // the run still exits with status 0.
            int lastIndex = -1;
            Vector results = task.getResults();
            while(runner.advance(task)) {
                // pump returns the new last index, which is passed to the next call so that
                // results already pumped are not handled again.
                lastIndex = TaskQueue.pump(results,lastIndex);
                Thread.sleep(50L);
            }
            TaskQueue.pump(results,lastIndex);
        }
        catch(Exception ex) {}
        
        /* exit */
        System.exit(0);

    }
    
    /**
     * Collects target files and URLs and prints status messages.
     * @param  candidates  List of target candidates.
     * @param  check       Checking mode.
     * @param  verbose     Verbose mode.
     * @param  targets     List of internal target file objects (modified).
     * @param  urls        List of URL file objects (modified).
     */
    private void collectTargets(String[] candidates,boolean check,boolean verbose,
                                Vector targets,Vector urls) {
        /* check arguments */
        for(String fileName : candidates) {
            /* internet address or file? */
            FileObject fo = VFSUtils.getURL(VFSLibSettings.getManagerAllProtocols(),fileName);
            // A candidate is treated as a URL only when the file system manager resolves it and no
            // local file of that name exists, so an existing local file always takes precedence
            // over a URL-like name.
            File f = new File(fileName);
            if(fo != null && !f.exists()) {
                /* URL exists? */
                boolean exist = VFSUtils.exists(fo,false);
                // A URL that does not exist is reported on standard error and skipped, whatever
                // the mode.
                if(exist) {
                    /* add URL */
                    if(!urls.contains(fo)) {
                        // A URL already in the list is not added again, and only newly added URLs
                        // are reported in verbose mode.
                        urls.addElement(fo);
                        if(verbose) {
                            String message = AppContext.getMessage(
                                getClass(),
                                "MSG_URL_ARG",
                                new String[] {"(%url%)"},
                                new String[] {VFSUtils.getDisplayURIWithoutCredentials(fo,null)}
                            );
                            System.out.println(message);
                        }
                    }
                }
                else {
                    /* URL does not exist */
                    String message = AppContext.getMessage(
                        getClass(),
                        "MSG_URL_EXIST_ERROR",
                        new String[] {"(%url%)"},
                        new String[] {FileUtils.escape(String.valueOf(fileName))}
                    );
                    System.err.println(message);
                }
            }
            else {
                /* redefine file if relative path used */
                if(!f.exists() || !f.isAbsolute()) {
                    // A missing or relative name is retried under the working directory, so
                    // "data/a.txt" run from "/work" becomes "/work/data/a.txt". A missing absolute
                    // name is prefixed the same way and normally still fails, and the error then
                    // names the original argument.
                    f = new File(System.getProperty("user.dir") + File.separator + fileName);
                    if(verbose) {
                        String message = AppContext.getMessage(
                            getClass(),
                            "MSG_REL_TARGET",
                            new String[] {"(%file%)"},
                            new String[] {FileUtils.escape(String.valueOf(f))}
                        );
                        System.out.println(message);
                    }
                }

                /* file exists? */
                boolean exist = f.exists();
                if(exist) {
                    /* add file */
                    if(!targets.contains(f)) {
                        // File equality compares path names, so the same path given twice is added
                        // once, while two different spellings of one file are both kept.
                        targets.addElement(f);
                        if(verbose) {
                            String message = AppContext.getMessage(
                                getClass(),
                                "MSG_FILE_ARG",
                                new String[] {"(%file%)"},
                                new String[] {FileUtils.escape(String.valueOf(f))}
                            );
                            System.out.println(message);
                        }
                    }
                }
                else {
                    /* file does not exist */
                    String message = AppContext.getMessage(
                        getClass(),
                        "MSG_TARGET_EXIST_ERROR",
                        new String[] {"(%file%)"},
                        new String[] {FileUtils.escape(String.valueOf(fileName))}
                    );
                    System.err.println(message);
                }
            }
        }
    }
    
    /**
     * Collects URL candidates.
     * @param  urls                       URL file objects.
     * @param  verbose                    Verbose mode.
     * @param  failOnError                Exit if an error occurs.
     * @param  digestUrlsVector           URL of digest files to load (modified).
     * @param  targetUrlsVector           URL of target files (modified).
     * @param  standaloneUrlsVector       URL of standalone targets (modified).
     * @param  urlBrokenChainWarnings     Broken chain warnings.
     * @param  configuration              Configuration.
     * @param  targets                    File or directories.
     */
    private void collectUrlCandidates(final FileObject[] urls,boolean verbose,boolean failOnError,
                                      Vector digestUrlsVector,Vector targetUrlsVector,Vector standaloneUrlsVector,
                                      TreeMap urlBrokenChainWarnings,Configuration configuration,File[] targets) {
        /* check URLs */
        DigestOptions digestOptions = AppContext.getInstance().getDigestOptions();
        // A checker is built over the given targets and URLs with the default checker settings.
        // Here it only serves the URL candidate checker, which decides which category each URL
        // belongs to.
        DigestChecker checker = DigestChecker.createChecker(
            targets,
            configuration,
            null,
            null,
            null,
            failOnError,
            urls,
            DigestCheckerDefaults.getDefaults(),
            urlBrokenChainWarnings,
            65535L,
            digestOptions
        );
        
        /* create download dialog */
        DownloadDialog downloadDialog = DownloadDialog.createDefaultDialog(null,null,null);
        // The URL checker and the download dialog refer to each other, so the checker is set on
        // the dialog before run is called.
        URLCandidateChecker urlChecker = new URLCandidateChecker(downloadDialog,urls,configuration,checker);
        downloadDialog.setURLChecker(urlChecker);
        
        /* run checker */
        urlChecker.run();
        
        /* create vectors */
        FileObject[] foundURLs = urlChecker.getDigestURLs();
        // run is called directly on this thread, so the digest, target and standalone URL arrays
        // are complete when read here. They are appended to the caller's vectors, which may
        // already hold elements.
        for(FileObject fo : foundURLs) {digestUrlsVector.addElement(fo);}
        foundURLs = urlChecker.getTargetURLs();
        for(FileObject fo : foundURLs) {targetUrlsVector.addElement(fo);}
        foundURLs = urlChecker.getStandaloneURLs();
        for(FileObject fo : foundURLs) {standaloneUrlsVector.addElement(fo);}
        
        /* verbose mode */
        if(verbose) {
            // Verbose output lists the found URLs by category, with credentials removed from each
            // displayed address.
            if(!digestUrlsVector.isEmpty()) {
                for(FileObject fo : (Vector<FileObject>)digestUrlsVector) {
                    String message = AppContext.getMessage(
                        getClass(),
                        "MSG_FOUND_DIGEST_URL",
                        new String[] {"(%url%)"},
                        new String[] {VFSUtils.getDisplayURIWithoutCredentials(fo,null)}
                    );
                    System.out.println(message);
                }
            }
            if(!targetUrlsVector.isEmpty()) {
                for(FileObject fo : (Vector<FileObject>)targetUrlsVector) {
                    String message = AppContext.getMessage(
                        getClass(),
                        "MSG_FOUND_TARGET_URL",
                        new String[] {"(%url%)"},
                        new String[] {VFSUtils.getDisplayURIWithoutCredentials(fo,null)}
                    );
                    System.out.println(message);
                }
            }
            if(!standaloneUrlsVector.isEmpty()) {
                for(FileObject fo : (Vector<FileObject>)standaloneUrlsVector) {
                    String message = AppContext.getMessage(
                        getClass(),
                        "MSG_FOUND_STANDALONE_URL",
                        new String[] {"(%url%)"},
                        new String[] {VFSUtils.getDisplayURIWithoutCredentials(fo,null)}
                    );
                    System.out.println(message);
                }
            }
        }
    }
    
    /**
     * Prints option values.
     * @param  optionsData        Options.
     * @param  checkMode          Check mode.
     * @param  generateMode       Generate mode.
     * @param  refreshMode        Refresh mode.
     * @param  syncMode           Sync mode.
     * @param  calculateOnly      Calculate only.
     * @param  template           Template. 
     * @param  intermediates      XML intermediates.
     * @param  mapping            Mapping template.
     * @param  flipSourceTarget   Reverse mode.
     * @param  download           Download remote files.
     * @param  downloadDir        Download directory.
     */
    private void printOptionValues(Configuration optionsData,
                                   boolean checkMode,boolean generateMode,boolean refreshMode,boolean syncMode,
                                   boolean calculateOnly,String template,String intermediates,String mapping,
                                   boolean flipSourceTarget,boolean download,String downloadDir) {
        /* print option values */
        String MSG_PGP_FORMAT_BINARY = "MSG_PGP_FORMAT_BINARY";
        // The caller has already ensured that exactly one mode is set, so exactly one table is
        // built. MSG_PGP_FORMAT_BINARY holds the key of the localized "Binary" text shown for
        // pgpformat.
        Object[][] table = null;
        // Each row pairs a command-line option name with the configuration value it maps to, so
        // the printout shows the effective settings after templates, mappings and command-line
        // options were merged.
        if(checkMode) {
            String message = AppContext.getMessage(getClass(),"MSG_CHECK_OPTIONS") + "\n";
            System.out.println(message);
            table = new Object[][]{
                {"check",checkMode},
                {"checkbsd",optionsData.getBoolean("checkBoxBSDTarget")},
                {"checkgnu",optionsData.getBoolean("checkBoxGNUTarget")},
                {"checkintermediates",optionsData.getBoolean("checkBoxIntermediates")},
                {"checkpgp",optionsData.getBoolean("checkBoxPGPExtension")},
                {"checkxml",optionsData.getBoolean("checkBoxXMLExtension")},
                {"checkxmlpgp",optionsData.getBoolean("checkBoxXMLPGP")},
                {"download",download},
                {"downloaddir",downloadDir},
                {"extmd2",optionsData.getObject("textFieldMD2",String.class)},
                {"extmd4",optionsData.getObject("textFieldMD4",String.class)},
                {"extmd5",optionsData.getObject("textFieldMD5",String.class)},
                {"extpgp",optionsData.getObject("textFieldPGPExtension",String.class)},
                {"extripemd128",optionsData.getObject("textFieldRIPEMD128",String.class)},
                {"extripemd160",optionsData.getObject("textFieldRIPEMD160",String.class)},
                {"extripemd256",optionsData.getObject("textFieldRIPEMD256",String.class)},
                {"extripemd320",optionsData.getObject("textFieldRIPEMD320",String.class)},
                {"extsha1",optionsData.getObject("textFieldSHA1",String.class)},
                {"extsha224",optionsData.getObject("textFieldSHA224",String.class)},
                {"extsha256",optionsData.getObject("textFieldSHA256",String.class)},
                {"extsha384",optionsData.getObject("textFieldSHA384",String.class)},
                {"extsha512",optionsData.getObject("textFieldSHA512",String.class)},
                {"exttiger",optionsData.getObject("textFieldTiger",String.class)},
                {"extwhirlpool",optionsData.getObject("textFieldWhirlpool",String.class)},
                {"extxml",optionsData.getObject("textFieldXMLExtension",String.class)},
                {"ignoreregex",optionsData.getObject("textFieldIgnore",String.class)},
                {"includeregex",optionsData.getObject("textFieldInclude",String.class)},
                {"md2",optionsData.getBoolean("checkBoxMD2")},
                {"md4",optionsData.getBoolean("checkBoxMD4")},
                {"md5",optionsData.getBoolean("checkBoxMD5")},
                {"overwrite",optionsData.getBoolean("checkBoxOverwrite")},
                {"pgpkeydownload",optionsData.getBoolean("radioButtonPGPKeyDownload")},
                {"pgpkeyignore",optionsData.getBoolean("radioButtonPGPKeyIgnore")},
                {"pgpkeyinstall",optionsData.getBoolean("checkBoxPGPKeyInstall")},
                {"ripemd128",optionsData.getBoolean("checkBoxRIPEMD128")},
                {"ripemd160",optionsData.getBoolean("checkBoxRIPEMD160")},
                {"ripemd256",optionsData.getBoolean("checkBoxRIPEMD256")},
                {"ripemd320",optionsData.getBoolean("checkBoxRIPEMD320")},
                {"sha1",optionsData.getBoolean("checkBoxSHA1")},
                {"sha224",optionsData.getBoolean("checkBoxSHA224")},
                {"sha256",optionsData.getBoolean("checkBoxSHA256")},
                {"sha384",optionsData.getBoolean("checkBoxSHA384")},
                {"sha512",optionsData.getBoolean("checkBoxSHA512")},
                {"stoponmismatch",optionsData.getBoolean("checkBoxMismatch")},
                {"subdirectories",optionsData.getBoolean("checkBoxSubdirs")},
                {"tiger",optionsData.getBoolean("checkBoxTiger")},
                {"verbose",optionsData.getBoolean("checkBoxVerbose")},
                {"whirlpool",optionsData.getBoolean("checkBoxWhirlpool")},
            };
        }
        else if(generateMode) {
            // Generate rows show -calculateonly and -template as given on the command line.
            // -maxintermediates is split into its linear and exponential limits, which are read
            // from two separate keys.
            String message = AppContext.getMessage(getClass(),"MSG_GENERATE_OPTIONS") + "\n";
            System.out.println(message);
            table = new Object[][]{
                {"generate",generateMode},
                {"bsdperdirectory",optionsData.getBoolean("checkBoxBSDDir")},
                {"bsdpertarget",optionsData.getBoolean("checkBoxBSDTarget")},
                {"calculateonly",calculateOnly},
                {"exponentialstart",optionsData.getObject("comboBoxExpStarting",String.class)},
                {"extmd2",optionsData.getObject("textFieldMD2",String.class)},
                {"extmd4",optionsData.getObject("textFieldMD4",String.class)},
                {"extmd5",optionsData.getObject("textFieldMD5",String.class)},
                {"extpgp",optionsData.getObject("textFieldPGPExtension",String.class)},
                {"extripemd128",optionsData.getObject("textFieldRIPEMD128",String.class)},
                {"extripemd160",optionsData.getObject("textFieldRIPEMD160",String.class)},
                {"extripemd256",optionsData.getObject("textFieldRIPEMD256",String.class)},
                {"extripemd320",optionsData.getObject("textFieldRIPEMD320",String.class)},
                {"extsha1",optionsData.getObject("textFieldSHA1",String.class)},
                {"extsha224",optionsData.getObject("textFieldSHA224",String.class)},
                {"extsha256",optionsData.getObject("textFieldSHA256",String.class)},
                {"extsha384",optionsData.getObject("textFieldSHA384",String.class)},
                {"extsha512",optionsData.getObject("textFieldSHA512",String.class)},
                {"exttiger",optionsData.getObject("textFieldTiger",String.class)},
                {"extwhirlpool",optionsData.getObject("textFieldWhirlpool",String.class)},
                {"extxml",optionsData.getObject("textFieldXMLExtension",String.class)},
                {"gnuperdirectory",optionsData.getBoolean("checkBoxGNUDir")},
                {"gnupertarget",optionsData.getBoolean("checkBoxGNUTarget")},
                {"hexcase",optionsData.getObject("comboBoxHexCase",String.class)},
                {"ignoredigests",optionsData.getBoolean("checkBoxIgnoreDigests")},
                {"ignoreregex",optionsData.getObject("textFieldIgnore",String.class)},
                {"includeregex",optionsData.getObject("textFieldInclude",String.class)},
                {"maxintermediates (linear)",optionsData.getInt("textFieldLinearMax")},
                {"maxintermediates (exponential)",optionsData.getInt("textFieldExpMax")},
                {"md2",optionsData.getBoolean("checkBoxMD2")},
                {"md4",optionsData.getBoolean("checkBoxMD4")},
                {"md5",optionsData.getBoolean("checkBoxMD5")},
                {"overwrite",optionsData.getBoolean("checkBoxOverwrite")},
                {"pgpformat",(optionsData.getBoolean("radioButtonPGPASCII") ? "ASCII" : AppContext.getMessage(getClass(),MSG_PGP_FORMAT_BINARY))},
                {"pgppertarget",optionsData.getBoolean("checkBoxPGPTarget")},
                {"pgpversion",optionsData.getObject("textFieldPGPVersion",String.class)},
                {"ripemd128",optionsData.getBoolean("checkBoxRIPEMD128")},
                {"ripemd160",optionsData.getBoolean("checkBoxRIPEMD160")},
                {"ripemd256",optionsData.getBoolean("checkBoxRIPEMD256")},
                {"ripemd320",optionsData.getBoolean("checkBoxRIPEMD320")},
                {"sha1",optionsData.getBoolean("checkBoxSHA1")},
                {"sha224",optionsData.getBoolean("checkBoxSHA224")},
                {"sha256",optionsData.getBoolean("checkBoxSHA256")},
                {"sha384",optionsData.getBoolean("checkBoxSHA384")},
                {"sha512",optionsData.getBoolean("checkBoxSHA512")},
                {"subdirectories",optionsData.getBoolean("checkBoxSubdirs")},
                {"summaryfile",optionsData.getBoolean("textFieldSummary")},
                {"template",(template != null ? template : "")},
                {"tiger",optionsData.getBoolean("checkBoxTiger")},
                {"timestamp",optionsData.getBoolean("checkBoxTimestamp")},
                {"verbose",optionsData.getBoolean("checkBoxVerbose")},
                {"whirlpool",optionsData.getBoolean("checkBoxWhirlpool")},
                {"xmlabsolutepaths",optionsData.getBoolean("checkBoxAbsPath")},
                {"xmladdurls",optionsData.getBoolean("checkBoxURL")},
                {"xmlcomment",optionsData.getObject("textFieldXMLComment",String.class)},
                {"xmldigestformat",optionsData.getObject("comboBoxDigestFormat",String.class)},
                {"xmlintermediates",(intermediates.isEmpty() ? "(none)" : intermediates)},
                {"xmllinearevery",optionsData.getObject("textFieldLinearBytes",String.class)},
                {"xmlperdirectory",optionsData.getBoolean("checkBoxXMLDir")},
                {"xmlpertarget",optionsData.getBoolean("checkBoxXMLTarget")},
                {"xmlpgp",optionsData.getBoolean("checkBoxXMLPGP")},
                {"xmlpgpkeyid",optionsData.getBoolean("checkBoxXMLPGPID")},
                {"xmlpgpkeyname",optionsData.getBoolean("checkBoxXMLPGPName")},
                {"xmlpgpkeyemail",optionsData.getBoolean("checkBoxXMLPGPeMail")},
                {"xmlpgpkeyurl",optionsData.getBoolean("checkBoxXMLPGPURL")},
                {"xmlurl",optionsData.getObject("textFieldURL",String.class)},
            };
        }
        else if(refreshMode) {
            // Refresh rows are the generate rows without calculateonly, plus the refresh options
            // that decide which existing digests are reused and which digest files are removed.
            String message = AppContext.getMessage(getClass(),"MSG_REFRESH_OPTIONS") + "\n";
            System.out.println(message);
            table = new Object[][]{
                {"refresh",refreshMode},
                {"bsdperdirectory",optionsData.getBoolean("checkBoxBSDDir")},
                {"bsdpertarget",optionsData.getBoolean("checkBoxBSDTarget")},
                {"exponentialstart",optionsData.getObject("comboBoxExpStarting",String.class)},
                {"extmd2",optionsData.getObject("textFieldMD2",String.class)},
                {"extmd4",optionsData.getObject("textFieldMD4",String.class)},
                {"extmd5",optionsData.getObject("textFieldMD5",String.class)},
                {"extpgp",optionsData.getObject("textFieldPGPExtension",String.class)},
                {"extripemd128",optionsData.getObject("textFieldRIPEMD128",String.class)},
                {"extripemd160",optionsData.getObject("textFieldRIPEMD160",String.class)},
                {"extripemd256",optionsData.getObject("textFieldRIPEMD256",String.class)},
                {"extripemd320",optionsData.getObject("textFieldRIPEMD320",String.class)},
                {"extsha1",optionsData.getObject("textFieldSHA1",String.class)},
                {"extsha224",optionsData.getObject("textFieldSHA224",String.class)},
                {"extsha256",optionsData.getObject("textFieldSHA256",String.class)},
                {"extsha384",optionsData.getObject("textFieldSHA384",String.class)},
                {"extsha512",optionsData.getObject("textFieldSHA512",String.class)},
                {"exttiger",optionsData.getObject("textFieldTiger",String.class)},
                {"extwhirlpool",optionsData.getObject("textFieldWhirlpool",String.class)},
                {"extxml",optionsData.getObject("textFieldXMLExtension",String.class)},
                {"gnuperdirectory",optionsData.getBoolean("checkBoxGNUDir")},
                {"gnupertarget",optionsData.getBoolean("checkBoxGNUTarget")},
                {"hexcase",optionsData.getObject("comboBoxHexCase",String.class)},
                {"ignoredigests",optionsData.getBoolean("checkBoxIgnoreDigests")},
                {"ignoreregex",optionsData.getObject("textFieldIgnore",String.class)},
                {"includeregex",optionsData.getObject("textFieldInclude",String.class)},
                {"maxintermediates (linear)",optionsData.getInt("textFieldLinearMax")},
                {"maxintermediates (exponential)",optionsData.getInt("textFieldExpMax")},
                {"md2",optionsData.getBoolean("checkBoxMD2")},
                {"md4",optionsData.getBoolean("checkBoxMD4")},
                {"md5",optionsData.getBoolean("checkBoxMD5")},
                {"overwrite",optionsData.getBoolean("checkBoxOverwrite")},
                {"pgpformat",(optionsData.getBoolean("radioButtonPGPASCII") ? "ASCII" : AppContext.getMessage(getClass(),MSG_PGP_FORMAT_BINARY))},
                {"pgppertarget",optionsData.getBoolean("checkBoxPGPTarget")},
                {"pgpversion",optionsData.getObject("textFieldPGPVersion",String.class)},
                {"refreshallformats",optionsData.getBoolean("radioButtonRefreshAllFormats")},
                {"refreshremoveother",optionsData.getBoolean("checkBoxRefreshRemoveOther")},
                {"refreshremoveartifacts",optionsData.getBoolean("checkBoxRefreshRemoveArtifacts")},
                {"refreshignoremissing",optionsData.getBoolean("checkBoxRefreshIgnoreMissing")},
                {"refreshgnubsdtimestamp",optionsData.getBoolean("checkBoxSkipTimestampGNUBSD")},
                {"refreshpgptimestamp",optionsData.getBoolean("checkBoxSkipTimestampPGP")},
                {"refreshxmltimestamp",optionsData.getBoolean("checkBoxSkipTimestampXML")},
                {"refreshxmlentryfilesize",optionsData.getBoolean("checkBoxSkipEntrySizeXML")},
                {"refreshxmlentrytimestamp",optionsData.getBoolean("checkBoxSkipEntryTimestampXML")},
                {"ripemd128",optionsData.getBoolean("checkBoxRIPEMD128")},
                {"ripemd160",optionsData.getBoolean("checkBoxRIPEMD160")},
                {"ripemd256",optionsData.getBoolean("checkBoxRIPEMD256")},
                {"ripemd320",optionsData.getBoolean("checkBoxRIPEMD320")},
                {"sha1",optionsData.getBoolean("checkBoxSHA1")},
                {"sha224",optionsData.getBoolean("checkBoxSHA224")},
                {"sha256",optionsData.getBoolean("checkBoxSHA256")},
                {"sha384",optionsData.getBoolean("checkBoxSHA384")},
                {"sha512",optionsData.getBoolean("checkBoxSHA512")},
                {"subdirectories",optionsData.getBoolean("checkBoxSubdirs")},
                {"summaryfile",optionsData.getBoolean("textFieldSummary")},
                {"template",(template != null ? template : "")},
                {"tiger",optionsData.getBoolean("checkBoxTiger")},
                {"timestamp",optionsData.getBoolean("checkBoxTimestamp")},
                {"verbose",optionsData.getBoolean("checkBoxVerbose")},
                {"whirlpool",optionsData.getBoolean("checkBoxWhirlpool")},
                {"xmlabsolutepaths",optionsData.getBoolean("checkBoxAbsPath")},
                {"xmladdurls",optionsData.getBoolean("checkBoxURL")},
                {"xmlcomment",optionsData.getObject("textFieldXMLComment",String.class)},
                {"xmldigestformat",optionsData.getObject("comboBoxDigestFormat",String.class)},
                {"xmlintermediates",(intermediates.isEmpty() ? "(none)" : intermediates)},
                {"xmllinearevery",optionsData.getObject("textFieldLinearBytes",String.class)},
                {"xmlperdirectory",optionsData.getBoolean("checkBoxXMLDir")},
                {"xmlpertarget",optionsData.getBoolean("checkBoxXMLTarget")},
                {"xmlpgp",optionsData.getBoolean("checkBoxXMLPGP")},
                {"xmlpgpkeyid",optionsData.getBoolean("checkBoxXMLPGPID")},
                {"xmlpgpkeyname",optionsData.getBoolean("checkBoxXMLPGPName")},
                {"xmlpgpkeyemail",optionsData.getBoolean("checkBoxXMLPGPeMail")},
                {"xmlpgpkeyurl",optionsData.getBoolean("checkBoxXMLPGPURL")},
                {"xmlurl",optionsData.getObject("textFieldURL",String.class)},
            };
        }
        else if(syncMode) {
            // Sync rows show reverse mode as decided in the constructor, and the mapping name, or
            // an empty string when no mapping was given.
            String message = AppContext.getMessage(getClass(),"MSG_SYNC_OPTIONS") + "\n";
            System.out.println(message);
            table = new Object[][]{
                {"sync",syncMode},
                {"bsdperdirectory",optionsData.getBoolean("checkBoxBSDDir")},
                {"bsdpertarget",optionsData.getBoolean("checkBoxBSDTarget")},
                {"flipsourcetarget",flipSourceTarget},
                {"gnuperdirectory",optionsData.getBoolean("checkBoxGNUDir")},
                {"gnupertarget",optionsData.getBoolean("checkBoxGNUTarget")},
                {"ignoreregex",optionsData.getObject("textFieldIgnore",String.class)},
                {"includeregex",optionsData.getObject("textFieldInclude",String.class)},
                {"md2",optionsData.getBoolean("checkBoxMD2")},
                {"md4",optionsData.getBoolean("checkBoxMD4")},
                {"md5",optionsData.getBoolean("checkBoxMD5")},
                {"optdigest",optionsData.getBoolean("checkBoxDigests")},
                {"optfilesize",optionsData.getBoolean("checkBoxFileSizes")},
                {"optintermediate",optionsData.getBoolean("checkBoxIntermediates")},
                {"optpgpsig",optionsData.getBoolean("checkBoxSignatures")},
                {"opttimestamp",optionsData.getBoolean("checkBoxTimestamps")},
                {"optxmlentryfilesize",optionsData.getBoolean("checkBoxXMLFileSizes")},
                {"optxmlentrytimestamp",optionsData.getBoolean("checkBoxXMLTimestamps")},
                {"overwrite",optionsData.getBoolean("checkBoxOverwrite")},
                {"pgppertarget",optionsData.getBoolean("checkBoxPGPTarget")},
                {"ripemd128",optionsData.getBoolean("checkBoxRIPEMD128")},
                {"ripemd160",optionsData.getBoolean("checkBoxRIPEMD160")},
                {"ripemd256",optionsData.getBoolean("checkBoxRIPEMD256")},
                {"ripemd320",optionsData.getBoolean("checkBoxRIPEMD320")},
                {"sha1",optionsData.getBoolean("checkBoxSHA1")},
                {"sha224",optionsData.getBoolean("checkBoxSHA224")},
                {"sha256",optionsData.getBoolean("checkBoxSHA256")},
                {"sha384",optionsData.getBoolean("checkBoxSHA384")},
                {"sha512",optionsData.getBoolean("checkBoxSHA512")},
                {"sourcetimestamp",optionsData.getBoolean("checkBoxApplySourceTimestamps")},
                {"subdirectories",optionsData.getBoolean("checkBoxSubdirs")},
                {"syncgnubsdtimestamp",optionsData.getBoolean("checkBoxTimestampGNUBSD")},
                {"syncmapping",(mapping != null ? mapping : "")},
                {"syncpgptimestamp",optionsData.getBoolean("checkBoxTimestampPGP")},
                {"syncxmlentryfilesize",optionsData.getBoolean("checkBoxEntrySizeXML")},
                {"syncxmlentrytimestamp",optionsData.getBoolean("checkBoxEntryTimestampXML")},
                {"syncxmltimestamp",optionsData.getBoolean("checkBoxTimestampXML")},
                {"tiger",optionsData.getBoolean("checkBoxTiger")},
                {"transferall",optionsData.getBoolean("radioButtonTransferAll")},
                {"verbose",optionsData.getBoolean("checkBoxVerbose")},
                {"whirlpool",optionsData.getBoolean("checkBoxWhirlpool")},
                {"xmlperdirectory",optionsData.getBoolean("checkBoxXMLDir")},
                {"xmlpertarget",optionsData.getBoolean("checkBoxXMLTarget")}
            };
        }
        // Every row holds two entries, an option name and its value, and
        // PlaceholderUtils.formatTable lays them out for printing.
        System.out.println(PlaceholderUtils.formatTable(table,3,null));
    }
    
    /**
     * Returns a new algorithm array, including the algorithm, if selected.
     * @param  optionsData  Configuration.
     * @param  key          Key.
     * @param  algorithms   Original algorithm array.
     * @param  name         Algorithm.
     * @return              Algorithm array.
     */
    private static String[] addAlgorithmIfEnabled(final Configuration optionsData,final String key,
                                                  final String[] algorithms,final String name) {
         /* append the algorithm if its option is selected */
         if(optionsData.getBoolean(key)) {return (String[])ArrayUtils.appendElement(algorithms,name);}
         // When the key is not set, the same array is returned, so a chain of calls over unset
         // keys passes the starting array through unchanged. When it is set, the name is appended
         // at the end: {"MD5"} with SHA-1 set becomes {"MD5","SHA-1"}.
         return algorithms;
    }
    
    /**
     * Handle information options like {@code -help}. If such an option is found, an appropriate message is printed
     * and the application finishes execution.
     * @param  options  Processed options.
     * @param  args     All command line arguments.
     */
    private static void handleInfoOptions(Hashtable options,String[] args) {
        /* show help */
        if(options.containsKey("-help") || options.containsKey("-?")) {
            // -help takes precedence over -? when both appear, and the mode is read from the raw
            // arguments rather than from the parsed options.
            String mode = options.containsKey("-help") ? ArgumentUtils.get(args,"-help") : ArgumentUtils.get(args,"-?");
            // Only the four mode names select mode help; a missing or different value prints the
            // general usage instead.
            if(mode != null && (mode.equals("check") || mode.equals("generate") ||
                                mode.equals("refresh") || mode.equals("sync"))) {
                // Mode help, the banner and a blank line are printed, and the process exits with
                // status 0 before the general usage is reached.
                printModeHelp(mode);
                printBanner();
                System.out.println();
                System.exit(0);
            }
            printUsage();
            printBanner();
            System.out.println();
            System.exit(0);
        }
        // -version is reached only when no help option was given, because the help branch always
        // exits first.
        if(options.containsKey("-version")) {
            System.out.println();
            printVersion();
            System.out.println();
            printBanner();
            System.out.println();
            System.exit(0);
        }
    }
    
    /**
     * Prints a version line.
     */
    private static void printVersion() {System.out.println(getVersionString());}
    
    /**
     * Returns the version string.
     * @return  Version.
     */
    public static String getVersionString() {
        // The result has the form "DigesterCLI <version> Build <build> (<yyyy-MM-dd>)". The date
        // pattern uses a fixed English locale, so the output does not depend on the user locale
        // chosen earlier.
        ProductInfo buildInfo = AppContext.getInstance().getBuildInfo();
        String version = buildInfo.getVersion();
        String build = buildInfo.getBuild();
        Date date = buildInfo.getDate();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",new Locale("en"));
        StringBuffer dateString = new StringBuffer(0);
        formatter.format(date,dateString,new FieldPosition(0));
        return DigesterCLI.class.getSimpleName() + " " + version + " Build " + build + " (" + dateString.toString() + ")";
    }
    
    /**
     * Returns the product name.
     * @return  Product name plus version.
     */
    public static String getProductName() {
        ProductInfo buildInfo = AppContext.getInstance().getBuildInfo();
        // Joins the simple class name and the version, giving for instance "DigesterCLI 3.1.4".
        return DigesterCLI.class.getSimpleName() + " " + buildInfo.getVersion();
    }

    /**
     * Returns the build info.
     * @return  Build and date.
     */
    public static String getBuildInfo() {
        // Uses the same fixed-locale date formatting as getVersionString, but without the name and
        // version.
        ProductInfo buildInfo = AppContext.getInstance().getBuildInfo();
        String build = buildInfo.getBuild();
        Date date = buildInfo.getDate();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",new Locale("en"));
        StringBuffer dateString = new StringBuffer(0);
        formatter.format(date,dateString,new FieldPosition(0));
        return "Build " + build + " (" + dateString.toString() + ")";
    }
    
    /**
     * Prints the default literal banner.
     */
    public static void printBanner() {
         // The banner text is taken as it is from the build info of the application context.
         System.out.println(AppContext.getInstance().getBuildInfo().getBanner());
    }
    
    /**
     * Prints the usage.
     */
    public static void printUsage() {System.out.println(getUsageText());}
    
    /**
     * Returns the usage text.
     * @return  Usage text.
     */
    public static String getUsageText() {
        // Every %name% in the usage text becomes "digestercli", the lower-cased simple class name;
        // the group around the pattern does not change what is matched.
        return AppContext.getMessage(DigesterCLI.class,"USAGE").replaceAll(
            "(%name%)",DigesterCLI.class.getSimpleName().toLowerCase()
        );
    }
    
    /**
     * Prints the usage of a specific mode.
     * @param  mode  Operation mode.
     */
    public static void printModeHelp(String mode) {
        /* get options from usage */
        ObjectTable options = parseUsageOptions();
        
        /* allowed options */
        String[] allowedGenerate = new String[]{
            "generate",
            "bsdperdirectory",
            "bsdpertarget",
            "calculateonly",
            "exponentialstart",
            "extmd2",
            "extmd4",
            "extmd5",
            "extpgp",
            "extripemd128",
            "extripemd160",
            "extripemd256",
            "extripemd320",
            "extsha1",
            "extsha224",
            "extsha256",
            "extsha384",
            "extsha512",
            "exttiger",
            "extwhirlpool",
            "extxml",
            "gnuperdirectory",
            "gnupertarget",
            "hexcase",
            "ignoredigests",
            "ignoreregex",
            "includeregex",
            "maxintermediates",
            "md2",
            "md4",
            "md5",
            "overwrite",
            "pgpformat",
            "pgpkey",
            "pgppertarget",
            "pgpversion",
            "ripemd128",
            "ripemd160",
            "ripemd256",
            "ripemd320",
            "sha1",
            "sha224",
            "sha256",
            "sha384",
            "sha512",
            "subdirectories",
            "summaryfile",
            "template",
            "tiger",
            "timestamp",
            "verbose",
            "whirlpool",
            "xmlabsolutepaths",
            "xmladdurls",
            "xmlcomment",
            "xmldigestformat",
            "xmlintermediates",
            "xmllinearevery",
            "xmlperdirectory",
            "xmlpertarget",
            "xmlpgp",
            "xmlpgpkeyid",
            "xmlpgpkeyname",
            "xmlpgpkeyemail",
            "xmlpgpkeyurl",
            "xmlurl"
        };
        // Each list names, without the dash and in display order, the options shown for one mode.
        // Each name must match the start of an option line in the usage text, or the help prints
        // it with an empty description.
        String[] allowedCheck = new String[]{
            "check",
            "checkbsd",
            "checkgnu",
            "checkintermediates",
            "checkpgp",
            "checkxml",
            "checkxmlpgp",
            "download",
            "downloaddir",
            "extmd2",
            "extmd4",
            "extmd5",
            "extpgp",
            "extripemd128",
            "extripemd160",
            "extripemd256",
            "extripemd320",
            "extsha1",
            "extsha224",
            "extsha256",
            "extsha384",
            "extsha512",
            "exttiger",
            "extwhirlpool",
            "extxml",
            "ignoreregex",
            "includeregex",
            "md2",
            "md4",
            "md5",
            "overwrite",
            "pgpkeydownload",
            "pgpkeyignore",
            "pgpkeyinstall",
            "ripemd128",
            "ripemd160",
            "ripemd256",
            "ripemd320",
            "sha1",
            "sha224",
            "sha256",
            "sha384",
            "sha512",
            "stoponmismatch",
            "subdirectories",
            "tiger",
            "verbose",
            "whirlpool"
        };
        // The refresh list is the generate list without calculateonly, plus the refresh options.
        String[] allowedRefresh = new String[]{
            "refresh",
            "bsdperdirectory",
            "bsdpertarget",
            "exponentialstart",
            "extmd2",
            "extmd4",
            "extmd5",
            "extpgp",
            "extripemd128",
            "extripemd160",
            "extripemd256",
            "extripemd320",
            "extsha1",
            "extsha224",
            "extsha256",
            "extsha384",
            "extsha512",
            "exttiger",
            "extwhirlpool",
            "extxml",
            "gnuperdirectory",
            "gnupertarget",
            "hexcase",
            "ignoredigests",
            "ignoreregex",
            "includeregex",
            "maxintermediates",
            "md2",
            "md4",
            "md5",
            "overwrite",
            "pgpformat",
            "pgpkey",
            "pgppertarget",
            "pgpversion",
            "refreshallformats",
            "refreshremoveother",
            "refreshremoveartifacts",
            "refreshignoremissing",
            "refreshgnubsdtimestamp",
            "refreshpgptimestamp",
            "refreshxmltimestamp",
            "refreshxmlentryfilesize",
            "refreshxmlentrytimestamp",
            "ripemd128",
            "ripemd160",
            "ripemd256",
            "ripemd320",
            "sha1",
            "sha224",
            "sha256",
            "sha384",
            "sha512",
            "subdirectories",
            "summaryfile",
            "template",
            "tiger",
            "timestamp",
            "verbose",
            "whirlpool",
            "xmlabsolutepaths",
            "xmladdurls",
            "xmlcomment",
            "xmldigestformat",
            "xmlintermediates",
            "xmllinearevery",
            "xmlperdirectory",
            "xmlpertarget",
            "xmlpgp",
            "xmlpgpkeyid",
            "xmlpgpkeyname",
            "xmlpgpkeyemail",
            "xmlpgpkeyurl",
            "xmlurl"
        };
        // The sync list covers the mapping, reverse mode, generate templates and the source/target
        // match options; -sourceset and -targetset appear in the sync header instead.
        String[] allowedSyncMap = new String[]{
            "sync",
            "bsdperdirectory",
            "bsdpertarget",
            "flipsourcetarget",
            "gensrctemplate",
            "gensrctemplaterefresh",
            "gentemplate",
            "gentemplaterefresh",
            "gnuperdirectory",
            "gnupertarget",
            "ignoreregex",
            "includeregex",
            "md2",
            "md4",
            "md5",
            "optdigest",
            "optfilesize",
            "optintermediate",
            "optpgpsig",
            "opttimestamp",
            "optxmlentryfilesize",
            "optxmlentrytimestamp",
            "overwrite",
            "pgppertarget",
            "ripemd128",
            "ripemd160",
            "ripemd256",
            "ripemd320",
            "sha1",
            "sha224",
            "sha256",
            "sha384",
            "sha512",
            "sourcetimestamp",
            "subdirectories",
            "syncgnubsdtimestamp",
            "syncmapping",
            "syncpgptimestamp",
            "syncxmlentryfilesize",
            "syncxmlentrytimestamp",
            "syncxmltimestamp",
            "tiger",
            "transferall",
            "verbose",
            "whirlpool",
            "xmlperdirectory",
            "xmlpertarget"
        };
        // The switch selects the list. Any other mode prints the general usage and returns,
        // although handleInfoOptions only ever passes the four known names.
        String[] allowedOptions = new String[]{};
        switch(mode) {
            case "check":
                allowedOptions = allowedCheck;
                break;
            case "generate":
                allowedOptions = allowedGenerate;
                break;
            case "refresh":
                allowedOptions = allowedRefresh;
                break;
            case "sync":
                allowedOptions = allowedSyncMap;
                break;
            default:
                printUsage();
                return;
        }
        
        /* print format */
        StringBuilder builder = new StringBuilder(0);
        Formatter formatter = new Formatter(builder);
        for(String option : allowedOptions) {
            // Options without arguments are found directly under their dashed name, such as
            // "-md5".
            String text = (String)options.get("-" + option);
            if(text == null) {
                /* look for an option with parameters */
                for(Enumeration en = options.keys();en.hasMoreElements();) {
                    // Options with arguments are stored under keys that include the arguments, so
                    // the first key starting with the name and a space is used, and the shown name
                    // becomes the whole key. "pgpkey" turns into "pgpkey <id> <url>", and "sha1"
                    // into "sha1 | sha". Which key matches first follows the table's key
                    // enumeration.
                    String key = (String)en.nextElement();
                    if(!key.startsWith("-" + option + " ")) {continue;}
                    option = key.replaceFirst("(^[\\-])","");
                    text = (String)options.get(key);
                    break;
                }
            }
            // A name not found at all is still printed, with an empty description.
            if(text == null) {text = "";}
            // "%1$-31s" pads "  -option" to 31 characters and a space follows, so 32 characters
            // precede each description, the same layout as in the usage text. A longer name is not
            // cut; it pushes its description to the right.
            formatter.format("%1$-31s","  -" + option);
            builder.append(' ').append(text).append('\n');
        }
        System.out.println(getModeUsageHeader(mode) + builder);
    }
    
    /**
     * Returns the localized usage header.
     * @param  mode  Operation mode.
     * @return       Header.
     */
    public static String getModeUsageHeader(final String mode) {
        // Sync gets its own header describing source and target sets; the other three modes share
        // one header with the mode name filled in.
        String usage = AppContext.getMessage(DigesterCLI.class,"USAGE_MODE");
        if(mode.equals("sync")) {usage = AppContext.getMessage(DigesterCLI.class,"USAGE_SYNC");}
        // The mode is inserted after %name% is replaced; when called from printModeHelp, it is
        // always one of the four mode names.
        return usage.replaceAll(
            "(%name%)",DigesterCLI.class.getSimpleName().toLowerCase()
        ).replaceAll("(%mode%)",mode);
    }
    
    /**
     * Parse usage options.
     * @return  Options hash table (null if there was an error).
     */
    public static ObjectTable parseUsageOptions() {
        try {
            ObjectTable options = new ObjectTable(0);
            String usage = getUsageText();
            // The usage text is split into lines, and each trimmed line starting with a dash
            // becomes one entry; headings and blank lines are skipped.
            String[] lines = usage.split("[\\n]");
            for(String line : lines) {
                line = line.trim();
                if(!line.startsWith("-")) {continue;}
                // After trimming, the first 30 characters hold the option with its arguments, and
                // the rest is the description. "-pgpkey <id> <url>            use PGP key ..."
                // gives the key "-pgpkey <id> <url>" and the text "use PGP key with ID (required)
                // and URL (optional)". A trimmed option line shorter than 30 characters makes
                // substring throw; the catch then logs the exception and returns null.
                String option = line.substring(0,HELP_COLUMN_WIDTH).trim();
                String text = line.substring(HELP_COLUMN_WIDTH).trim();
                options.put(option,text);
            }
            return options;
        }
        catch(Exception ex) {
            AppContext.logException(ex);
            return null;
        }
    }
    
    /**
     * Main entry point of the command line version.
     * The whole operation is done via {@link #DigesterCLI(String[])}.
     * @param  args  Command line arguments. See {@link #printUsage()} for details.
     */
    public static void main(String args[]) {
        // The constructor performs the whole run and finishes by calling System.exit, so nothing
        // after it in main is reached in normal operation.
        new DigesterCLI(args);
    }
}
