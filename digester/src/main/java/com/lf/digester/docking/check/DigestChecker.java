/*
 * Checks local files and remote URLs against the digests and PGP signatures listed in digest
 * files, and can download remote targets while checking them. run drives the whole flow:
 * checkParams loads the option fields, readDigestFiles and readDigestURLs parse the sources into
 * DigestResult entries grouped by target, checkLimits and getOmittedDownloads may ask the user for
 * decisions, and the two calculate overloads stream each target once through every engine, PGP
 * verifier and intermediate check it needs. Counters and totals held in instance fields are shared
 * by these methods and feed the summary text and the results tab built at the end of run.
 * createChecker and createBackgroundTask set the fields that run and analyzeDigestURL read; all
 * output goes through bgTask, and the message helpers do nothing when it is null.
 */
package com.lf.digester.docking.check;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.pgp.PgpSignatureReader;
import com.lf.commons.crypto.SignatureVerifier;
import com.lf.commons.crypto.digest.AlgorithmSupport;
import com.lf.commons.crypto.digest.DigestEngine;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.dialog.DownloadDialog;
import com.lf.commons.dialog.FileSystemDialog;
import com.lf.commons.dialog.options.DownloadUnit;
import com.lf.commons.dialog.options.SuppressedDialogUnit;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.tabbed.TabbedWindowTab;
import com.lf.commons.docking.tabbed.TabListener;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.DigestCheckerDefaults;
import com.lf.commons.io.FileTypeProvider;
import com.lf.commons.io.FileUtils;
import com.lf.commons.status.StatusMessage;
import com.lf.commons.task.BackgroundTask;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.commons.util.TaskPriorities;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.dialog.options.DataLimitsUnit;
import com.lf.digester.docking.DigesterFileReadUtils;
import com.lf.digester.docking.DigesterURLReadUtils;
import com.lf.digester.docking.DigesterUtils;
import com.lf.digester.docking.IntermediateDigest;
import com.lf.digester.docking.result.DigestResult;
import com.lf.digester.docking.result.FileResult;
import com.lf.digester.docking.result.GenerateResultsTab;
import com.lf.digester.docking.result.URLResult;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSUtils;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.JDialog;

import org.apache.commons.vfs2.FileObject;
import org.bouncycastle.openpgp.PGPSignature;

/**
 * Reads digest files and performs actual digest calculations.
 *
 */
public class DigestChecker implements Runnable {

    public static final int FILE_TYPE_XML = 1;  // Digest file type: XML.
    public static final int FILE_TYPE_GNU_BSD = 2;  // Digest file type: GNU or BSD.
    public static final int FILE_TYPE_PGP = 3;  // Digest file type: PGP signature.
    public static final int FILE_TYPE_UNKNOWN = 100;  // Digest file type: unknown.

    /** Maximum size of a URL. */
    public static final long MAX_URL_SIZE = 65535L;

    /** Used to compute progress. */
    protected BackgroundTask bgTask = null;
    /** List of local digest files to be used. */
    protected File[] digestFiles = null;
    /** List of URLs of digest files. */
    protected FileObject[] digestUrls = null;
    /** Global check options. */
    protected Configuration options = null;
    /** Reference to tabbed result window. */
    protected TabbedWindow resultsWindow = null;
    /** Current filters for candidate selection. */
    protected Vector activeFilters = null;
    /** Verbose output. */
    protected boolean verbose = false;
    /** Terminate on error. */
    protected boolean failonerror = false;
    /** Reference to file system window. */
    protected FileSystemWindow fswindow = null;
    /** Reference to VFS session window. */
    protected VFSSessionWindow vfswindow = null;
    /** Number of generated digests. */
    protected int calculatedCount = 0;
    /** Number of generated intermediate digests. */
    protected int intermediateCount = 0;
    /** Total length of local target files to be checked. */
    protected long totalLengthFiles = 0;
    /** Total length of remote target URLs to be checked. */
    protected long totalLengthURLs = 0;
    /** Total length of files to be checked. */
    protected long totalLength = 0;
    /** Total number of local digest files. */
    protected long totalDigestFiles = 0;
    /** Total number of remote digest URLs. */
    protected long totalDigestURLs = 0;
    /** Total number of local target files. */
    protected long totalTargetFiles = 0;
    /** Total number of remote target URLs. */
    protected long totalTargetURLs = 0;
    /** Total length of checked files. */
    protected long calculatedLength = 0;
    /** Buffer to hold file data. */
    protected byte[] buffer = new byte[4096];
    /** Total number of matches. */
    protected int matchedCount = 0;
    /** Total number of mismatches. */
    protected int mismatchedCount = 0;
    /** Provider to map file names / URLs to MIME or other types. */
    protected FileTypeProvider typeProvider = null;
    /** List of URLs to be checked. */
    protected FileObject[] targeturls = null;
    /** List of standalone URLs to be checked. */
    protected FileObject[] standaloneurls = null;
    /** List of algorithms for standalone URLs. */
    protected String[] standalonealgos = null;
    /** Storage for downloaded data (for reuse). */
    protected TreeMap urlcache = null;
    /** Maximum size of a downloaded file. */
    protected long maxurlsize = -1L;
    /** Digest checker option settings. */
    protected boolean checkBoxXMLExtension = false, checkBoxPGPExtension = false, checkBoxMD2 = false;
    protected boolean checkBoxMD4 = false, checkBoxMD5 = false, checkBoxRIPEMD128 = false;
    protected boolean checkBoxRIPEMD160 = false, checkBoxRIPEMD256 = false, checkBoxRIPEMD320 = false;
    protected boolean checkBoxSHA1 = false, checkBoxSHA224 = false, checkBoxSHA256 = false;
    protected boolean checkBoxSHA384 = false, checkBoxSHA512 = false, checkBoxTiger = false;
    protected boolean checkBoxWhirlpool = false;
    /**
     * Extension lists are space- or tab-separated; accept splits them, normalizes and lowercases
     * each entry and compares it with the already lowercased extension of a path. getFileType and
     * checkFileType test these lists in a fixed order, XML first, then PGP, then the algorithm
     * lists.
     */
    protected String textFieldXMLExtension = ".digest";
    protected String textFieldPGPExtension = ".asc .sig";
    protected String textFieldMD2 = ".md2";
    protected String textFieldMD4 = ".md4";
    protected String textFieldMD5 = ".md5";
    protected String textFieldRIPEMD128 = ".rip128";
    protected String textFieldRIPEMD160 = "rip160";
    protected String textFieldRIPEMD256 = "rip256";
    protected String textFieldRIPEMD320 = "rip320";
    protected String textFieldSHA1 = ".sha .sha1";
    protected String textFieldSHA224 = ".sha224";
    protected String textFieldSHA256 = ".sha256";
    protected String textFieldSHA384 = ".sha384";
    protected String textFieldSHA512 = ".sha512";
    protected String textFieldTiger = ".tiger";
    protected String textFieldWhirlpool = ".wpool";
    /**
     * These defaults only hold until checkParams runs; it overwrites every flag and text field
     * below from options, and an exception there aborts the check with INVALID_OPTIONS.
     */
    protected boolean checkBoxGNUTarget = true, checkBoxBSDTarget = true, checkBoxXMLPGP = true;
    protected boolean checkBoxIntermediates = true, checkBoxMismatch = true;
    /**
     * checkPGPKeys tests Ask and Download first, so the Ignore flag only takes effect when both of
     * them are false; with all three false an unknown key leaves the result untouched.
     */
    protected boolean radioButtonPGPKeyAsk = true, radioButtonPGPKeyIgnore = true;
    protected boolean radioButtonPGPKeyDownload = true;
    protected boolean checkBoxPGPKeyInstall = true;
    /**
     * Regular expressions applied with replaceFirst to a target's file name; a name counts as
     * included or ignored only when the pattern consumes the whole name, leaving an empty string.
     */
    protected String textFieldInclude = "";
    protected String textFieldIgnore = "";
    /**
     * When set, directories named as digest sources are searched recursively for digest files or
     * digest URLs; otherwise only their direct children are used.
     */
    protected boolean checkBoxSubdirs = false;
    /** Flag whether the target URLs are downloaded. */
    protected boolean download = false;
    /** The directory to store the target URLs. */
    protected File downloadDir = null;
    /** Flag to determine whether an existing target should be overwritten. */
    protected boolean downloadOverwrite = false;
    /** Reference to crypto manager for signature keys. */
    protected DigestOptions cryptoManager = null;
    /** Working copy of the crypto manager for signature keys. */
    protected DigestOptions cryptoManagerWork = null;
    /** List of results for local digest files. */
    protected Vector fileResults = new Vector<>(0);
    /** List of results for remote digest URLs. */
    protected Vector urlResults = new Vector<>(0);
    /** List of digest files. */
    Vector fileDigests = new Vector<>(0);
    /** List of digest URLs. */
    Vector urlDigests = new Vector<>(0);

    /**
     * Default constructor.
     */
    @Localized({
            // Message keys with default texts for this class, looked up by AppContext.getMessage;
            // the %name% markers are filled by the getMessage overload that takes parallel arrays
            // of patterns and values, as the calls below show with patterns such as "(%file%)".
            @MessageEntry(key = "COMMENT_NO_DIGEST", text = "Not a digest file"),
            @MessageEntry(key = "COMMENT_NO_DIGEST_MSG", text = "Ignored file %file% (not a digest file)"),
            @MessageEntry(key = "COMMENT_NO_FILE", text = "Not a regular file"),
            @MessageEntry(key = "COMMENT_NO_FILE_MSG", text = "Ignored file %file% (not a regular file)"),
            @MessageEntry(key = "COMMENT_NOT_EXIST", text = "File does not exist"),
            @MessageEntry(key = "COMMENT_NOT_EXIST_MSG", text = "Ignored file %file% (does not exist)"),
            @MessageEntry(key = "COMMENT_CANNOT_READ", text = "Cannot read from file"),
            @MessageEntry(key = "COMMENT_CANNOT_READ_MSG", text = "Ignored file %file% (cannot read)"),
            @MessageEntry(key = "COMMENT_IGNORED_TYPE", text = "Not of desired file type"),
            @MessageEntry(key = "COMMENT_IGNORED_TYPE_MSG", text = "Ignored file %file% (undesired type)"),
            @MessageEntry(key = "COMMENT_GO", text = "File is OK"),
            @MessageEntry(key = "COMMENT_GO_MSG", text = "Match %algo% (%target%) = %hextarget% (digest file %file%)"),
            @MessageEntry(key = "COMMENT_GO_MSG_URL", text = "Match %algo% (%target%) = %hextarget% (digest URL %url%)"),
            @MessageEntry(key = "COMMENT_GO_MSG_PGP_SIGNATURE", text = "Match signature for %target% and PGP key %key% (signature file %file%)"),
            @MessageEntry(key = "COMMENT_GO_MSG_PGP_SIGNATURE_URL", text = "Match signature for %target% and PGP key %key% (signature URL %url%)"),
            @MessageEntry(key = "COMMENT_URL_DOWNLOADED", text = "Calculated %algo% (%target%) = %hextarget% (target URL %url%)"),
            @MessageEntry(key = "COMMENT_NOGO", text = "Digest mismatch"),
            @MessageEntry(key = "COMMENT_NOGO_MSG", text = "Mismatch %algo% (%target%) = %hextarget%, expected %hexdigest% (digest file %file%)"),
            @MessageEntry(key = "COMMENT_NOGO_MSG_URL", text = "Mismatch %algo% (%target%) = %hextarget%, expected %hexdigest% (digest URL %url%)"),
            @MessageEntry(key = "COMMENT_NOGO_PGP_SIGNATURE", text = "Signature mismatch"),
            @MessageEntry(key = "COMMENT_NOGO_PGP_SIGNATURE_MSG", text = "Mismatch signature for %target% and PGP key %key% (signature file %file%)"),
            @MessageEntry(key = "COMMENT_NOGO_PGP_SIGNATURE_MSG_URL", text = "Mismatch signature for %target% and PGP key %key% (signature file %url%)"),
            @MessageEntry(key = "COMMENT_INTERMEDIATE_NOGO", text = "Intermediate mismatch (# %index% at position %pos%)"),
            @MessageEntry(key = "COMMENT_INTERMEDIATE_NOGO_MSG", text = "Intermediate mismatch at # %index% %algo% (%target%, %pos%) = %hextarget%, expected %hexdigest% (digest file %file%)"),
            @MessageEntry(key = "COMMENT_INTERMEDIATE_NOGO_MSG_URL", text = "Intermediate mismatch at # %index% %algo% (%target%, %pos%) = %hextarget%, expected %hexdigest% (digest URL %url%)"),
            @MessageEntry(key = "COMMENT_INTERMEDIATE_STOPPED", text = "Stopped due to mismatch"),
            @MessageEntry(key = "COMMENT_NO_DOWNLOAD_DIR", text = "No valid download directory specified"),
            @MessageEntry(key = "COMMENT_WRITE_ERROR", text = "Local file could not be written"),
            @MessageEntry(key = "COMMENT_URL_IGNORED", text = "Ignored (not overwritten)"),

            @MessageEntry(key = "CALCULATED_SINGLE", text = "Calculated %count% digest"),
            @MessageEntry(key = "CALCULATED_MULTI", text = "Calculated %count% digests"),
            @MessageEntry(key = "INTERMEDIATES_SINGLE", text = ", calculated %count% intermediate"),
            @MessageEntry(key = "INTERMEDIATES_MULTI", text = ", calculated %count% intermediates"),
            @MessageEntry(key = "SCANNING", text = "Scanning for targets..."),
            @MessageEntry(key = "FILES_SINGLE", text = ", checked %count% target file"),
            @MessageEntry(key = "FILES_MULTI", text = ", checked %count% target files"),
            @MessageEntry(key = "URLS_SINGLE", text = ", checked %count% target URL"),
            @MessageEntry(key = "URLS_MULTI", text = ", checked %count% target URLS"),
            @MessageEntry(key = "ALL_MATCHED", text = " (all OK)"),
            @MessageEntry(key = "ALL_MISMATCHED", text = " (all mismatched)"),
            @MessageEntry(key = "MATCH_DETAILS", text = " (%matched% OK, %mismatched% mismatched)"),

            @MessageEntry(key = "ASK_MAX_FILES", text = "<html>Do you really want to process %count% files?<br></html>"),
            @MessageEntry(key = "ASK_MAX_LENGTH", text = "<html>Do you really want to process %length% bytes of data?<br></html>"),
            @MessageEntry(key = "UNEXPECTED_ERROR", text = "Unexpected error, check log"),
            @MessageEntry(key = "UNEXPECTED_ERROR_CLASS", text = "Unexpected error (%class%)"),
            @MessageEntry(key = "ERROR_FILE", text = "Target file not found"),
            @MessageEntry(key = "ERROR_URL", text = "Target URL not found"),
            @MessageEntry(key = "ERROR_FILE_MSG", text = "Target file %file% could be not found"),
            @MessageEntry(key = "ERROR_URL_MSG", text = "Target URL %url% could be not found"),
            @MessageEntry(key = "UNEXPECTED_ERROR_MSG", text = "Cannot process file %file% (unexpected error)"),
            @MessageEntry(key = "UNEXPECTED_ERROR_MSG_URL", text = "Cannot process URL %url% (unexpected error)"),
            @MessageEntry(key = "CANCELLED", text = "Checking was cancelled"),
            @MessageEntry(key = "CHECKING", text = "Checking digests"),
            @MessageEntry(key = "CHECK_TITLE", text = "Check"),
            @MessageEntry(key = "FILTER", text = "(filter)"),
            @MessageEntry(key = "OVERWRITE", text = "(file exists)"),
            @MessageEntry(key = "IGNORED", text = "Ignored"),
            @MessageEntry(key = "IGNORED_MSG", text = "Ignored file %file% (regular expression)"),
            @MessageEntry(key = "PROCESSING", text = "Processing"),
            @MessageEntry(key = "DOWNLOADING", text = "Downloading target URL %url% to %file%"),
            @MessageEntry(key = "NO_RESULT_WINDOW", text = "No result window specified"),
            @MessageEntry(key = "DIGEST_FILE_COUNT", text = "Number of digest files: %COUNT%"),
            @MessageEntry(key = "TARGET_FILE_COUNT", text = "Number of target files: %COUNT%"),
            @MessageEntry(key = "TARGET_FILE_TOTAL_LENGTH", text = "Total length of target files: %COUNT% bytes"),
            @MessageEntry(key = "NO_TARGETS", text = "No targets found to be processed"),
            @MessageEntry(key = "INVALID_DIGEST_FILES", text = "Digest files and URLs are invalid"),
            @MessageEntry(key = "INVALID_OPTIONS", text = "Check options are invalid"),
            @MessageEntry(key = "INVALID_INCLUDE_PATTERN", text = "Include pattern is invalid"),
            @MessageEntry(key = "INVALID_IGNORE_PATTERN", text = "Ignore pattern is invalid"),
            @MessageEntry(key = "DIALOG_NO_SHOW", text = "Do not show dialog again"),

            @MessageEntry(key = "ASK_MAX_URLS", text = "<html>Do you really want to process %count% URLs?<br></html>"),
            @MessageEntry(key = "ASK_MAX_URLS_LENGTH", text = "<html>Do you really want to process %length% bytes of URL data?<br></html>"),
            @MessageEntry(key = "DIGEST_URL_COUNT", text = "Number of digest URLs: %COUNT%"),
            @MessageEntry(key = "TARGET_URL_COUNT", text = "Number of target URLs: %COUNT%"),
            @MessageEntry(key = "TARGET_URL_TOTAL_LENGTH", text = "Total length of target URLs: %COUNT% bytes"),
            @MessageEntry(key = "COMMENT_URL_NO_DIGEST", text = "Not a digest URL"),
            @MessageEntry(key = "COMMENT_URL_NO_DIGEST_MSG", text = "Ignored URL %url% (not a digest URL)"),
            @MessageEntry(key = "COMMENT_URL_NO_FILE", text = "Not a regular URL"),
            @MessageEntry(key = "COMMENT_URL_NO_FILE_MSG", text = "Ignored URL %url% (not a regular URL)"),
            @MessageEntry(key = "COMMENT_URL_NOT_EXIST", text = "URL does not exist"),
            @MessageEntry(key = "COMMENT_URL_NOT_EXIST_MSG", text = "Ignored URL %url% (does not exist)"),
            @MessageEntry(key = "COMMENT_URL_CANNOT_READ", text = "Cannot read from URL"),
            @MessageEntry(key = "COMMENT_URL_CANNOT_READ_MSG", text = "Ignored URL %url% (cannot read)"),
            @MessageEntry(key = "COMMENT_URL_IGNORED_TYPE", text = "Not of desired URL type"),
            @MessageEntry(key = "COMMENT_URL_IGNORED_TYPE_MSG", text = "Ignored URL %url% (undesired type)"),
            @MessageEntry(key = "DOWNLOAD_DIALOG_TITLE", text = "Please choose directory to store downloads"),
            @MessageEntry(key = "INVALID_ALGOS", text = "At least one algorithm must be specified"),
            @MessageEntry(key = "IGNORE_OVERWRITE", text = "Ignored URL (file %file% exists)"),
            @MessageEntry(key = "WRITING_DIGEST_FILE", text = "Writing local digest file %file%"),
            @MessageEntry(key = "INVALID_PGP_SIGNATURE", text = "Invalid PGP signature"),
            @MessageEntry(key = "INVALID_PGP_SIGNATURE_MSG", text = "Ignored file %file% (invalid PGP signature)"),
            @MessageEntry(key = "INVALID_PGP_SIGNATURE_MSG_URL", text = "Ignored URL %url% (invalid PGP signature)"),
            @MessageEntry(key = "MISSING_CRYPTO_MANAGER", text = "The crypto manager is required to process PGP signatures"),
            @MessageEntry(key = "UNKNOWN_PGP_KEY_IGNORE", text = "Unknown PGP key (ignored)"),
            @MessageEntry(key = "UNKNOWN_PGP_KEY_IGNORE_MSG", text = "Unknown PGP key with ID %key%, ignored signature (signature file %file%)"),
            @MessageEntry(key = "UNKNOWN_PGP_KEY_IGNORE_MSG_URL", text = "Unknown PGP key with ID %key%, ignored signature (signature URL %url%)"),
            @MessageEntry(key = "PGP_KEY_DOWNLOAD_DIALOG_TITLE", text = "PGP Key Download"),
            @MessageEntry(key = "PGP_KEY_DOWNLOAD_DIALOG_BORDER", text = "Some PGP keys are unknown but may now be downloaded"),
            @MessageEntry(key = "PGP_KEY_DOWNLOAD_DIALOG_FLAG", text = "Install downloaded keys"),
            @MessageEntry(key = "UNKNOWN_PGP_KEY_DOWNLOAD_MSG", text = "Downloading PGP key with ID %key% from %url%"),
            @MessageEntry(key = "UNKNOWN_PGP_KEY_INSTALL_MSG", text = "Installing PGP key with ID %key% permanently"),
            @MessageEntry(key = "UNKNOWN_PGP_KEY_INSTALL_ERROR_MSG", text = "Unknown PGP key with ID %key% could not be installed"),

            @MessageEntry(key = "COMMENT_FILE_RESULT", text = "Checked file"),
            @MessageEntry(key = "COMMENT_URL_RESULT_DOWNLOAD", text = "Downloaded and checked"),
            @MessageEntry(key = "COMMENT_URL_RESULT", text = "Checked URL"),

    })
    public DigestChecker() {
        // Bean design tools instantiate the class with no running application, so registration
        // with AppContext is skipped in that mode.
        if(Beans.isDesignTime()) {
            return;
        }
        AppContext.register(this, getClass());
    }

    /**
     * Releases the options, the active filters and the URL cache.
     */
    @Override
    protected void finalize() {
        // Clears collections when the checker is collected; options and urlcache are the objects
        // handed in by the creator, so clearing them empties the caller's instances as well, not a
        // private copy.
        try {
            super.finalize();
            if(options != null) {
                options.clear();
            }
            if(activeFilters != null) {
                activeFilters.removeAllElements();
            }
            if(urlcache != null) {
                urlcache.clear();
            }
        } catch(Throwable t) {
            // Any Throwable from super.finalize or the clears is rethrown unchanged through
            // sneakyThrow instead of being wrapped.
            throw sneakyThrow(t);
        }
    }

    /**
     * Executes the digest checking process for local digest files and remote
     * digest URLs.
     */
    @Override
    public void run() {

        // Final status passed to setStatusAndMessage: 4 when any mismatch occurred, 2 when at
        // least one match and no mismatch, otherwise 3; the catch block instead uses 6 for
        // cancellation and 5 for other errors.
        int matchStatus;

        int digestFileCount;
        int digestUrlCount;
        int targetFileCount;
        int targetUrlCount;

        // checkParams normalizes the input arrays, loads all option fields and validates the
        // patterns; when it fails it has already reported status 4 and a message, so run returns
        // without scanning anything.
        if(!checkParams()) {

            return;
        }

        DigesterSettings settings = AppContext.getInstance().getSettings();

        String genmsg = null;

        // fileTargets and urlTargets map each DigestResult to the digest file or digest URL it was
        // read from, used for messages and for writing digest files; fileGroups maps a local
        // target File to its results, and urlGroups maps a target FileObject to its results,
        // ordered by the VFS comparator so URL targets are processed in a stable order.
        Hashtable fileTargets = new Hashtable(0);
        Hashtable urlTargets = new Hashtable(0);
        Hashtable fileGroups = new Hashtable(0);
        TreeMap urlGroups = new TreeMap(VFSUtils.getFileObjectComparator());

        // Only intermediateCount is reset here; the other counters and the result vectors keep
        // whatever they held, so a second run on the same instance would add to the counts and
        // results of the first.
        intermediateCount = 0;

        // Local download paths the user declined to overwrite; stays null when nothing is
        // downloaded, and writeDigestFiles and the download loop both skip the paths listed here.
        File[] omittedurls = null;
        try {
            setMessageLine(AppContext.getMessage(getClass(), "SCANNING"));
            // Each reader returns false only when bgTask was cancelled during a recursive
            // directory scan; throwing InterruptedException routes that case to the cancelled
            // branch of the catch block.
            if(digestFiles != null && digestFiles.length >= 1) {
                if(!readDigestFiles(fileTargets, fileResults, fileDigests, fileGroups, urlGroups)) {
                    throw new InterruptedException();
                }
            }
            if(digestUrls != null && digestUrls.length >= 1) {
                if(!readDigestURLs(urlTargets, urlResults, urlDigests, urlGroups)) {
                    throw new InterruptedException();
                }
            }
            // Standalone URLs have no digest file: for each one, a DigestResult per requested
            // algorithm is added both to urlDigests, for the results tab, and to that URL's group
            // in urlGroups, for calculate. This only happens when download is set, and checkParams
            // has already rejected a download with standalone URLs but no algorithms.
            if(download && standaloneurls != null && standaloneurls.length >= 1) {

                FileObject url = null;
                for(int i = 0; i < standaloneurls.length; i++) {
                    url = standaloneurls[i];

                    Vector results = new Vector(0);
                    if(standalonealgos != null) {
                        String algo = null;
                        for(int j = 0; j < standalonealgos.length; j++) {
                            algo = standalonealgos[j];
                            DigestResult result = new DigestResult(null, url, algo, null, null, 0L, 1, "", null, -1L, -1L);
                            results.addElement(result);
                            urlDigests.addElement(result);
                        }
                        urlGroups.put(url, results);
                    }
                }
            }

            // ask if too many files or too much data,
            // only with GUI and for top calls
            // (from file system window or VFS window)
            if(!GraphicsEnvironment.isHeadless() && (fswindow != null || vfswindow != null)) {
                // checkLimits returns false when the user refuses or escapes any of its
                // confirmation dialogs, which ends the run as cancelled.
                if(!checkLimits()) {
                    throw new InterruptedException();
                }
            }

            // getOmittedDownloads may ask for a download directory and for overwrite permission,
            // and it removes results and groups for every declined download; null means the user
            // cancelled or no usable directory exists. It runs before the URL lengths are summed,
            // so declined URLs are not counted in the totals below.
            if(download && !urlGroups.isEmpty()) {

                omittedurls = getOmittedDownloads(urlGroups, urlTargets, fileDigests, urlDigests, urlResults);
                if(omittedurls == null) {

                    throw new InterruptedException();
                }
            }

            // Sums the length of each remaining target URL into totalLengthURLs and totalLength,
            // the denominator for progress in calculate; a URL whose length is unknown adds
            // nothing but is still counted as a target.
            if(!urlGroups.isEmpty()) {

                FileObject url = null;
                Set keySet = urlGroups.keySet();
                Iterator iterator = keySet.iterator();
                while(iterator.hasNext()) {
                    url = (FileObject)iterator.next();
                    Long length = VFSUtils.getLength(url);
                    if(length != null) {
                        totalLengthURLs += length.longValue();
                        totalLength += length.longValue();
                    }
                    totalTargetURLs++;
                }
            }
            // In verbose mode, reports the counts and byte totals gathered while reading;
            // totalDigestFiles and totalDigestURLs count only sources whose read result carried
            // status 1.
            if(verbose) {
                genmsg = AppContext.getMessage(getClass(), 
                    "DIGEST_FILE_COUNT", 
                    new String[] {
                    "(%COUNT%)"
                },
                    new String[] {
                    String.valueOf(totalDigestFiles),
                });
                setMessageLine(genmsg);
                genmsg = AppContext.getMessage(getClass(), 
                    "TARGET_FILE_COUNT", 
                    new String[] {
                    "(%COUNT%)"
                },
                    new String[] {
                    String.valueOf(totalTargetFiles),
                });
                setMessageLine(genmsg);
                genmsg = AppContext.getMessage(getClass(), 
                    "TARGET_FILE_TOTAL_LENGTH", 
                    new String[] {
                    "(%COUNT%)"
                },
                    new String[] {
                    String.valueOf(totalLengthFiles),
                });
                setMessageLine(genmsg);
                genmsg = AppContext.getMessage(getClass(), 
                    "DIGEST_URL_COUNT", 
                    new String[] {
                    "(%COUNT%)"
                },
                    new String[] {
                    String.valueOf(totalDigestURLs),
                });
                setMessageLine(genmsg);
                genmsg = AppContext.getMessage(getClass(), 
                    "TARGET_URL_COUNT", 
                    new String[] {
                    "(%COUNT%)"
                },
                    new String[] {
                    String.valueOf(totalTargetURLs),
                });
                setMessageLine(genmsg);
                genmsg = AppContext.getMessage(getClass(), 
                    "TARGET_URL_TOTAL_LENGTH", 
                    new String[] {
                    "(%COUNT%)"
                },
                    new String[] {
                    String.valueOf(totalLengthURLs),
                });
                setMessageLine(genmsg);
            }

            // Local targets are processed first, in Hashtable enumeration order; calculate returns
            // true when the task was cancelled, the key download dialog was cancelled, or a
            // mismatch occurred with failonerror, and each of these ends the run through the
            // cancelled branch.
            Enumeration enm = fileGroups.keys();
            File target = null;
            while(enm.hasMoreElements()) {
                target = (File)enm.nextElement();
                if(calculate(target, (Vector)fileGroups.get(target), fileTargets)) {
                    throw new InterruptedException();
                }
            }
            if(!urlGroups.isEmpty()) {
                // Download mode: writeDigestFiles first saves each source digest URL as a local
                // file in downloadDir, then every target URL is either recorded as ignored, when
                // its local path was declined, or streamed through calculate, which writes the
                // bytes to localfile while digesting them.
                if(download) {

                    writeDigestFiles(urlTargets, downloadDir, omittedurls, urlResults);
                    FileObject url = null;
                    File localfile = null;
                    boolean overwrite = false;
                    String comment = null;

                    Set keySet = urlGroups.keySet();
                    Iterator iterator = keySet.iterator();
                    while(iterator.hasNext()) {
                        url = (FileObject)iterator.next();
                        localfile = VFSUtils.getDownloadFile(downloadDir, url);
                        Vector results = (Vector)urlGroups.get(url);
                        // overwrite is true when the local path is not among the declined files;
                        // the declined URL still gets a URLResult with the COMMENT_URL_IGNORED
                        // text so it appears in the results tab.
                        overwrite = !ArrayUtils.contains(localfile, omittedurls);
                        if(!overwrite) {
                            comment = AppContext.getMessage(getClass(), "COMMENT_URL_IGNORED");
                            URLResult result = new URLResult(url, 101, 3, comment, -1, localfile);
                            urlResults.addElement(result);
                        } else {

                            if(calculate(url, localfile, results, urlTargets)) {
                                throw new InterruptedException();
                            }
                            comment = AppContext.getMessage(getClass(), "COMMENT_URL_RESULT_DOWNLOAD");
                            URLResult result = new URLResult(url, 101, 1, comment, -1, localfile);
                            urlResults.addElement(result);
                        }
                    }
                    // The file system window is refreshed after files were written into
                    // downloadDir; the VFS window refresh in the other branch runs when nothing
                    // was downloaded.
                    if(fswindow != null) {

                        fswindow.refresh();
                    }
                } else {
                    // Check-only mode: each target URL is read directly with no local copy, which
                    // is why calculate gets a null targetFile.
                    FileObject url = null;
                    String comment = null;

                    Set keySet = urlGroups.keySet();
                    Iterator iterator = keySet.iterator();
                    while(iterator.hasNext()) {
                        url = (FileObject)iterator.next();
                        if(calculate(url, null, (Vector)urlGroups.get(url), urlTargets)) {
                            throw new InterruptedException();
                        }
                        comment = AppContext.getMessage(getClass(), "COMMENT_URL_RESULT");
                        URLResult result = new URLResult(url, 101, 1, comment, -1, null);
                        urlResults.addElement(result);
                    }
                    if(vfswindow != null) {
                        vfswindow.refresh();
                    }
                }
            }

            // Progress is set to completion after all targets, whatever the byte-based progress
            // reached, for example when some URL lengths were unknown and added nothing to
            // totalLength.
            bgTask.setProgress(100.0F);

            // Counts for the summary come from the collections rather than the running totals:
            // digest entries that survived filtering and pruning, and distinct target groups.
            digestFileCount = fileDigests.size();
            digestUrlCount = urlDigests.size();
            targetFileCount = fileGroups.size();
            targetUrlCount = urlGroups.size();

            // The summary is built from fragments: singular or plural keys are chosen by count,
            // and the intermediate, file and URL fragments are left out at zero. Example: 3
            // digests, 0 intermediates, 2 target files, 0 URLs, 3 matches and no mismatch give
            // "Calculated 3 digests, checked 2 target files (all OK)".
            if(calculatedCount == 1) {

                genmsg = AppContext.getMessage(getClass(), 
                    "CALCULATED_SINGLE", 
                    new String[] {
                    "(%count%)"
                },
                    new String[] {
                    String.valueOf(calculatedCount)
                });
            } else {

                genmsg = AppContext.getMessage(getClass(), 
                    "CALCULATED_MULTI", 
                    new String[] {
                    "(%count%)"
                },
                    new String[] {
                    String.valueOf(calculatedCount)
                });
            }
            if(intermediateCount == 1) {
                genmsg = genmsg + AppContext.getMessage(getClass(), 
                    "INTERMEDIATES_SINGLE", 
                    new String[] {
                    "(%count%)"
                },
                    new String[] {
                    String.valueOf(intermediateCount)
                });
            } else if(intermediateCount >= 2) {
                genmsg = genmsg + AppContext.getMessage(getClass(), 
                    "INTERMEDIATES_MULTI", 
                    new String[] {
                    "(%count%)"
                },
                    new String[] {
                    String.valueOf(intermediateCount)
                });
            }
            if(targetFileCount == 1) {
                genmsg = genmsg + AppContext.getMessage(getClass(), 
                    "FILES_SINGLE", 
                    new String[] {
                    "(%count%)"
                },
                    new String[] {
                    String.valueOf(targetFileCount)
                });
            } else if(targetFileCount >= 2) {
                genmsg = genmsg + AppContext.getMessage(getClass(), 
                    "FILES_MULTI", 
                    new String[] {
                    "(%count%)"
                },
                    new String[] {
                    String.valueOf(targetFileCount)
                });
            }
            if(targetUrlCount == 1) {
                genmsg = genmsg + AppContext.getMessage(getClass(), 
                    "URLS_SINGLE", 
                    new String[] {
                    "(%count%)"
                },
                    new String[] {
                    String.valueOf(targetUrlCount)
                });
            } else if(targetUrlCount >= 2) {
                genmsg = genmsg + AppContext.getMessage(getClass(), 
                    "URLS_MULTI", 
                    new String[] {
                    "(%count%)"
                },
                    new String[] {
                    String.valueOf(targetUrlCount)
                });
            }
            // alloked needs at least one match and no mismatch; when both counters are zero, no
            // match fragment is appended at all.
            boolean alloked = false;
            if(matchedCount > 0 && mismatchedCount == 0) {
                genmsg = genmsg + AppContext.getMessage(getClass(), "ALL_MATCHED");
                alloked = true;
            } else if(matchedCount == 0 && mismatchedCount > 0) {
                genmsg = genmsg + AppContext.getMessage(getClass(), "ALL_MISMATCHED");
            } else if(matchedCount > 0 && mismatchedCount > 0) {
                genmsg = genmsg + AppContext.getMessage(getClass(), 
                    "MATCH_DETAILS", 
                    new String[] {
                    "(%matched%)",
                    "(%mismatched%)"
                },
                new String[] {
                    String.valueOf(matchedCount),
                    String.valueOf(mismatchedCount)
                });
            }
            // A results tab is created only when something was read or checked and a results
            // window was supplied; it holds the digest and result vectors for files and URLs.
            if(digestFileCount >= 1 || digestUrlCount >= 1 || targetFileCount >= 1 || targetUrlCount >= 1) {
                if(resultsWindow != null) {
                    StatusMessage smsg = StatusMessage.create(genmsg, 10000);
                    String title = AppContext.getMessage(getClass(), "CHECK_TITLE");
                    GenerateResultsTab resultsTab = new GenerateResultsTab(fileDigests, fileResults, urlDigests, urlResults, title, bgTask.getIcon(), smsg, true, typeProvider);
                    String helpId = AppContext.getHelpId("DIGESTER_HELP_ID_RESULTS_WINDOW_CHECK_TAB");
                    if(helpId != null) {
                        resultsTab.setHelpID(helpId);
                    }
                    // The tab is stored under "GenerateResults"; when it is secured later, the
                    // listener stores it again under an id built from the tab name with its first
                    // run of letters removed, so a tab named Check2 is stored as
                    // "GenerateResults2".
                    settings.putSetting("GenerateResults", resultsTab);
                    resultsTab.addTabListener(new TabListener() {

                        @Override
                        public void tabSecured(TabbedWindowTab tab) {
                            String id = "GenerateResults" + tab.getName().replaceFirst("([a-zA-Z]+)", "");
                            settings.putSetting(id, tab);
                        }
                    });
                    resultsWindow.addTab(resultsTab);
                    // The results window is shown only when its docking manager handles it
                    // automatically; any failure to show it is ignored because the check itself
                    // has already finished.
                    if(DockingManager.isAutomatic(resultsWindow)) {
                        try {
                            (resultsWindow.getDockingManager()).showWindow(resultsWindow);
                        } catch(Exception e) {
                        }
                    }
                }
            }
            // The three cases are exclusive because alloked requires mismatchedCount to be zero:
            // any mismatch gives 4, all matched gives 2, anything else, including no comparisons
            // at all, gives 3.
            if(mismatchedCount > 0) {
                matchStatus = 4;
            } else {
                matchStatus = 3;
            }
            if(alloked) {
                matchStatus = 2;
            }
            setStatusAndMessage(matchStatus, genmsg);
            // When no target file or URL was found, the summary status is replaced by the
            // NO_TARGETS message with status 3.
            if(targetFileCount == 0 && targetUrlCount == 0) {
                genmsg = AppContext.getMessage(getClass(), "NO_TARGETS");
                setStatusAndMessage(3, genmsg);
            }
        } catch(Exception ex) {
            // Cancellation is recognized by the exception class name, covering the
            // InterruptedException thrown on the paths above; every other exception is logged and
            // reported with status 5.
            if(ex.getClass().getName().equals("java.lang.InterruptedException")) {

                genmsg = AppContext.getMessage(getClass(), "CANCELLED");
                setStatusAndMessage(6, genmsg);
            } else {

                genmsg = AppContext.getMessage(getClass(), "UNEXPECTED_ERROR");
                setStatusAndMessage(5, genmsg);
                AppContext.log(ex);
            }
        } finally {
            // Empties the per-run group vectors and maps on every exit path; the DigestResult
            // objects stay reachable through fileDigests, urlDigests and the result vectors that
            // the results tab was given.
            Enumeration enm = fileGroups.keys();
            while(enm.hasMoreElements()) {
                ((Vector)fileGroups.get(enm.nextElement())).removeAllElements();
            }
            fileGroups.clear();

            Set keySet = urlGroups.keySet();
            Iterator iterator = keySet.iterator();
            while(iterator.hasNext()) {
                ((Vector)urlGroups.get((FileObject)iterator.next())).removeAllElements();
            }
            urlGroups.clear();
            fileTargets.clear();
            urlTargets.clear();
        }
    }

    /**
     * Expands digestFiles into candidate digest files, parses each through DigesterFileReadUtils
     * into fileDigests and fileTargets, drops results whose target fails the include pattern, and
     * groups the rest by target into fileGroups or urlGroups. Returns false only when the task is
     * cancelled during a recursive directory scan.
     */
    private boolean readDigestFiles(Hashtable fileTargets, Vector fileResults, Vector fileDigests, Hashtable fileGroups, TreeMap urlGroups) {

        Vector files = new Vector(0);
        File file = null;
        File[] dfiles = digestFiles;
        for(int i = 0; i < dfiles.length; i++) {
            file = dfiles[i];
            // Files named directly are always kept, even when their names do not match the suffix
            // filters; only entries found inside a named directory must pass
            // DigesterUtils.isDigestFile.
            if(file.isFile()) {

                files.addElement(file);
            } else if(file.isDirectory()) {
                AppContext.log(Level.CONFIG, "Unsafe listFiles() " + file);
                // Only the direct children of a named directory are listed here; deeper levels are
                // collected by collectAllDigestFiles, and only when checkBoxSubdirs is set.
                File[] entries = file.listFiles();
                for(int j = 0; j < entries.length; j++) {
                    if(entries[j].isFile()) {

                        if(DigesterUtils.isDigestFile(entries[j], activeFilters)) {
                            files.addElement(entries[j]);
                        }
                    } else if(entries[j].isDirectory() && checkBoxSubdirs) {
                        // Errors during the recursive collection are ignored and scanning
                        // continues with the next entry; cancellation is checked right after each
                        // subdirectory.
                        try {
                            DigesterUtils.collectAllDigestFiles(files, entries[j], true, bgTask, activeFilters);
                        } catch(Exception e) {
                        }
                        if(bgTask.isCancelled()) {

                            return false;
                        }
                    }
                }
            }
        }

        Vector infos = new Vector(0);
        FileResult result = null;

        int type = FILE_TYPE_UNKNOWN;

        String algo = null;

        boolean checkfiletype = false;

        String comment = null;
        for(int i = 0; i < files.size(); i++) {
            file = (File)files.elementAt(i);
            type = getFileType(file.getAbsolutePath());
            // optional is true for files found by scanning rather than named directly; for those,
            // checkFileType also requires the checkbox of the matching algorithm, while named
            // files only need a recognized extension.
            boolean optional = !ArrayUtils.contains(file, digestFiles);
            algo = CheckOptionsWindow.getAlgorithm(file.getAbsolutePath(), options);
            checkfiletype = checkFileType(file.getAbsolutePath(), optional);
            comment = AppContext.getMessage(getClass(), "COMMENT_FILE_RESULT");
            // The reader appends DigestResult entries to fileDigests, maps each to its source in
            // fileTargets, and queues message pairs in infos; it returns one FileResult per digest
            // file or null.
            result = DigesterFileReadUtils.readDigestFile(file, fileDigests, fileTargets, type, verbose, infos, algo, checkBoxGNUTarget, checkBoxBSDTarget, checkfiletype, textFieldPGPExtension, checkBoxXMLPGP, comment);
            if(result != null) {
                fileResults.addElement(result);
                // Only results with status 1 are counted in totalDigestFiles, which feeds the
                // verbose DIGEST_FILE_COUNT line.
                if(result.getStatus() == 1) {
                    totalDigestFiles++;
                }
            }
        }

        // Messages from the reader are emitted only after all files are parsed; element 0 of each
        // pair is the text and element 1 the style passed to setMessageLine.
        String[] infoentry = null;
        for(int i = 0; i < infos.size(); i++) {

            infoentry = (String[])infos.elementAt(i);
            setMessageLine(infoentry[0], infoentry[1]);
        }
        infos.removeAllElements();
        files.removeAllElements();

        DigestResult digestResult = null;
        File target = null;
        // A result is kept when its target is one of the named digest files, when textFieldInclude
        // is blank, or when the pattern consumes the whole target name. Example: pattern .*\.iso
        // keeps disk.iso, whose name becomes empty, and drops disk.txt, which is unchanged. A
        // result whose target is a URL has no target file; the failing getName call is caught,
        // selected stays true and the result is kept.
        for(int i = 0; i < fileDigests.size(); i++) {
            digestResult = (DigestResult)fileDigests.elementAt(i);
            target = digestResult.getTargetFile();
            if(!isSelected(target)) {

                boolean selected = true;
                if(textFieldInclude != null && !(textFieldInclude.trim()).isEmpty()) {
                    try {
                        selected = target.getName().replaceFirst(textFieldInclude, "").isEmpty();
                    } catch(Exception ignore) {
                    }
                }
                if(!selected) {

                    // Removing shifts the later elements down by one, so i is decremented to
                    // examine the element that moved into this index.
                    fileDigests.remove(i);
                    i--;
                }
            }
        }

        Vector filesProcessed = new Vector(0);
        target = null;
        // Each result goes to fileGroups under its local target, or to urlGroups under its target
        // URL; lengths and the target count grow once per distinct file, tracked by
        // filesProcessed. Example: MD5 and SHA1 results for the same a.iso form one group of two
        // and add a.iso's length once.
        for(int i = 0; i < fileDigests.size(); i++) {
            digestResult = (DigestResult)fileDigests.elementAt(i);
            target = digestResult.getTargetFile();
            FileObject url = digestResult.getTargetURL();
            if(target != null) {

                Vector vector = (Vector)fileGroups.computeIfAbsent(target, k -> new Vector(1));
                vector.addElement(digestResult);
                if(!filesProcessed.contains(target)) {

                    totalLengthFiles += target.length();
                    totalLength += target.length();
                    filesProcessed.addElement(target);
                    totalTargetFiles++;
                }
            } else if(url != null) {

                Vector vector = (Vector)urlGroups.computeIfAbsent(url, k -> new Vector(1));
                vector.addElement(digestResult);
            }
        }
        filesProcessed.removeAllElements();
        return true;
    }

    /**
     * URL counterpart of readDigestFiles: expands digestUrls, parses each digest URL through
     * DigesterURLReadUtils with urlcache and maxurlsize, optionally keeps only results whose
     * target is in targeturls, and groups the results by target URL. Returns false only on
     * cancellation during a recursive scan; URL lengths are summed later in run, not here.
     */
    private boolean readDigestURLs(Hashtable urlTargets, Vector urlResults, Vector urlDigests, TreeMap urlGroups) {

        Vector urls = new Vector(0);
        FileObject url = null;
        for(int i = 0; i < digestUrls.length; i++) {
            url = digestUrls[i];
            // URLs named directly are kept without filtering; children of a named directory must
            // pass DigesterUtils.isDigestURL, and deeper levels are collected only when
            // checkBoxSubdirs is set.
            if(VFSUtils.isFile(url, false)) {

                urls.addElement(url);
            } else if(VFSUtils.isDirectory(url, false)) {
                AppContext.log(Level.CONFIG, "Unsafe listFiles() " + url);
                FileObject[] entries = VFSUtils.getChildren(url, FileObject.EMPTY_ARRAY);
                for(int j = 0; j < entries.length; j++) {
                    if(VFSUtils.isFile(entries[j], false)) {

                        if(DigesterUtils.isDigestURL(entries[j], activeFilters)) {
                            urls.addElement(entries[j]);
                        }
                    } else if(VFSUtils.isDirectory(entries[j], false) && checkBoxSubdirs) {
                        try {
                            DigesterUtils.collectAllDigestURLs(urls, entries[j], true, bgTask, activeFilters);
                        } catch(Exception e) {
                        }
                        if(bgTask.isCancelled()) {

                            return false;
                        }
                    }
                }
            }
        }

        Vector urlinfos = new Vector(0);
        URLResult result = null;

        int type = FILE_TYPE_UNKNOWN;

        String algo = null;

        boolean checkfiletype = false;

        String comment = null;
        for(int i = 0; i < urls.size(); i++) {
            url = (FileObject)urls.elementAt(i);
            // As for files, optional marks URLs found by scanning, which must also have the
            // checkbox of their matching algorithm set to pass checkFileType.
            boolean optional = !ArrayUtils.contains(url, digestUrls);
            type = getFileType(url.toString());
            algo = CheckOptionsWindow.getAlgorithm(url.toString(), options);
            checkfiletype = checkFileType(url.toString(), optional);
            comment = AppContext.getMessage(getClass(), "COMMENT_URL_RESULT");
            result = DigesterURLReadUtils.readDigestURL(url, urlDigests, urlTargets, type, verbose, urlinfos, algo, checkBoxGNUTarget, checkBoxBSDTarget, urlcache, maxurlsize, checkfiletype, textFieldPGPExtension, checkBoxXMLPGP, comment);
            if(result != null) {
                urlResults.addElement(result);
                // Only results with status 1 are counted in totalDigestURLs for the verbose
                // DIGEST_URL_COUNT line.
                if(result.getStatus() == 1) {
                    totalDigestURLs++;
                }
            }
        }

        String[] infoentry = null;
        for(int i = 0; i < urlinfos.size(); i++) {
            infoentry = (String[])urlinfos.elementAt(i);
            setMessageLine(infoentry[0], infoentry[1]);
        }
        urlinfos.removeAllElements();
        urls.removeAllElements();

        DigestResult digestResult = null;
        // When targeturls is given, every result whose target URL is not in that list is dropped
        // from urlDigests and from urlTargets, so it is neither checked nor used by
        // writeDigestFiles.
        if(targeturls != null && targeturls.length >= 1) {

            for(int i = 0; i < urlDigests.size(); i++) {
                digestResult = (DigestResult)urlDigests.elementAt(i);
                if(!ArrayUtils.contains(digestResult.getTargetURL(), targeturls)) {

                    urlDigests.removeElementAt(i);
                    i--;
                    urlTargets.remove(digestResult);
                }
            }
        }

        Vector urlsProcessed = new Vector(0);

        FileObject target = null;
        digestResult = null;
        // Every remaining result lands in urlGroups under its target URL, next to any URL-target
        // results already added by readDigestFiles and the standalone results added later in run.
        for(int i = 0; i < urlDigests.size(); i++) {
            digestResult = (DigestResult)urlDigests.elementAt(i);
            target = digestResult.getTargetURL();

            Vector vector = (Vector)urlGroups.computeIfAbsent(target, k -> new Vector(1));
            vector.addElement(digestResult);

            if(!urlsProcessed.contains(target)) {
                urlsProcessed.addElement(target);
            }
        }
        urlsProcessed.removeAllElements();
        return true;
    }

    /**
     * Decides which local download files will be written and strips everything tied to the
     * declined ones from urlGroups, urlTargets, fileDigests, urlDigests and urlResults. Returns
     * null when no download directory is available or the user cancels a dialog; otherwise an
     * array of declined files, empty when nothing was declined. run calls it only with a non-empty
     * urlGroups, so targets below is never empty.
     */
    private File[] getOmittedDownloads(TreeMap urlGroups, Hashtable urlTargets, Vector fileDigests, Vector urlDigests, Vector urlResults) {

        File[] omittedTargets = null;
        DigesterSettings settings = AppContext.getInstance().getSettings();

        DigestResult result = null;

        FileObject url = null;

        File file = null;

        // Without an existing download directory, a GUI run asks for one with a save dialog from
        // the available window; headless runs or runs without a window report status 5 and return
        // null.
        if(downloadDir == null || !downloadDir.exists() || !downloadDir.isDirectory()) {
            if(GraphicsEnvironment.isHeadless() || fswindow == null && vfswindow == null) {

                setStatusAndMessage(5, AppContext.getMessage(getClass(), "COMMENT_NO_DOWNLOAD_DIR"));
                return null;
            } else {
                File[] localFiles = FileSystemDialog.showDefaultDialog(fswindow != null ? fswindow.getDockingManager() : vfswindow.getDockingManager(), 
                    AppContext.getMessage(getClass(), "DOWNLOAD_DIALOG_TITLE"), 
                    AppContext.getHelpId("DIGESTER_HELP_ID_FILE_SYSTEM_DIALOG_CHECKER_DOWNLOADS"), null, true, null, 1, false, null, settings, "FileDialogCheckerDownloads", 
                    FileSystemDialog.SHOW_SAVE, null, null, null, null);

                if(localFiles == null) {

                    return null;
                }
                // The first selected entry becomes the download directory for this and all later
                // steps, including writeDigestFiles and the download loop in run.
                downloadDir = localFiles[0];
            }
        }
        // downloadFiles collects the distinct local paths of both target URLs and source digest
        // URLs, so the digest files that writeDigestFiles will save are offered for overwrite too;
        // targets maps each local path back to the first URL that produced it.
        Hashtable targets = new Hashtable(0);
        File[] downloadFiles = new File[0];
        Set keySet = urlGroups.keySet();
        Iterator iterator = keySet.iterator();
        while(iterator.hasNext()) {
            url = (FileObject)iterator.next();
            file = VFSUtils.getDownloadFile(downloadDir, url);
            // A URL that maps to no local path aborts with IllegalArgumentException, which run
            // reports as an unexpected error with status 5.
            if(file == null) {
                throw new IllegalArgumentException();
            }
            if(!ArrayUtils.contains(file, downloadFiles)) {

                downloadFiles = (File[])ArrayUtils.append(downloadFiles, file);

                targets.put(file, url);
            }
        }

        Enumeration targetsEnum = urlTargets.keys();
        while(targetsEnum.hasMoreElements()) {
            result = (DigestResult)targetsEnum.nextElement();
            url = (FileObject)urlTargets.get(result);
            file = VFSUtils.getDownloadFile(downloadDir, url);
            if(file == null) {
                throw new IllegalArgumentException();
            }
            if(!ArrayUtils.contains(file, downloadFiles)) {

                downloadFiles = (File[])ArrayUtils.append(downloadFiles, file);

                targets.put(file, url);
            }
        }

        if(!targets.isEmpty()) {
            File[] localFiles = null;
            // With a GUI, the user selects the files that may be written; without one,
            // downloadOverwrite decides: true allows all paths, false allows only paths that are
            // not existing regular files and, in verbose mode, reports each skipped path.
            if(!GraphicsEnvironment.isHeadless() && (fswindow != null || vfswindow != null)) {
                String helpId = CoreSupport.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_OVERWRITE");
                localFiles = ChoiceDialog.showFileOverwriteDialog(fswindow != null ? fswindow.getDockingManager() : vfswindow.getDockingManager(), downloadFiles, helpId);
                if(localFiles == null) {

                    return null;
                }
            } else {
                if(downloadOverwrite) {

                    localFiles = downloadFiles;
                } else {

                    localFiles = new File[0];
                    for(int i = 0; i < downloadFiles.length; i++) {
                        file = downloadFiles[i];
                        if(file.isFile() && file.exists()) {
                            if(verbose) {

                                // Backslashes are doubled before the name is used as a replacement
                                // value in the message, so C:\data\a.iso becomes C:\\data\\a.iso;
                                // the same escaping appears wherever a path or URL is put into a
                                // message.
                                String filename = String.valueOf(file).replaceAll("([\\\\])", "\\\\\\\\");

                                String genmsg = AppContext.getMessage(getClass(), 
                                    "IGNORE_OVERWRITE", 
                                    new String[] {
                                    "(%file%)"
                                }, new String[] {
                                    filename
                                });
                                setMessageLine(genmsg);
                            }
                        } else {
                            localFiles = (File[])ArrayUtils.append(localFiles, file);
                        }
                    }
                }
            }
            // Every download path that was not allowed is omitted: each result targeting its URL
            // is removed from the group vectors, from both digest lists and from urlTargets, and
            // every URLResult for that URL is dropped.
            omittedTargets = new File[0];

            FileObject urlnotok = null;
            for(int i = 0; i < downloadFiles.length; i++) {
                file = downloadFiles[i];
                if(!ArrayUtils.contains(file, localFiles)) {
                    if(!ArrayUtils.contains(file, omittedTargets)) {
                        omittedTargets = (File[])ArrayUtils.append(omittedTargets, file);
                    }

                    urlnotok = (FileObject)targets.get(file);

                    Set gkeySet = urlGroups.keySet();
                    Iterator giterator = gkeySet.iterator();
                    while(giterator.hasNext()) {
                        url = (FileObject)giterator.next();
                        Vector results = (Vector)urlGroups.get(url);
                        for(int j = 0; j < results.size(); j++) {
                            result = (DigestResult)results.elementAt(j);
                            if(((Object)result.getTargetURL()).equals(urlnotok)) {

                                fileDigests.remove(result);
                                urlDigests.remove(result);
                                // Removing from the group shifts the later elements down, so j is
                                // decremented to examine the element now at this index.
                                results.removeElementAt(j);
                                j--;
                            }
                        }
                    }

                    targetsEnum = urlTargets.keys();
                    while(targetsEnum.hasMoreElements()) {
                        result = (DigestResult)targetsEnum.nextElement();
                        if(((FileObject)urlTargets.get(result)).equals(urlnotok)) {
                            urlTargets.remove(result);
                            fileDigests.remove(result);
                            urlDigests.remove(result);
                        }
                    }
                    URLResult uresult = null;

                    for(int j = 0; j < urlResults.size(); j++) {
                        uresult = (URLResult)urlResults.elementAt(j);
                        if(((Object)uresult.getURL()).equals(urlnotok)) {

                            urlResults.removeElementAt(j);
                            j--;
                        }
                    }
                }
            }
            targets.clear();

            Vector rvector = null;

            // Drops group entries whose result is no longer in either digest list, then removes
            // URLs whose group became empty through iterator.remove, so the iteration over
            // urlGroups can continue.
            keySet = urlGroups.keySet();
            iterator = keySet.iterator();
            while(iterator.hasNext()) {
                url = (FileObject)iterator.next();
                rvector = (Vector)urlGroups.get(url);
                if(!rvector.isEmpty()) {
                    for(int i = 0; i < rvector.size(); i++) {
                        result = (DigestResult)rvector.elementAt(i);
                        if(!fileDigests.contains(result)) {
                            if(!urlDigests.contains(result)) {

                                rvector.removeElementAt(i);
                                i--;
                            }
                        }
                    }
                }

                if(rvector.isEmpty()) {
                    iterator.remove();
                }
            }
        }
        return omittedTargets;
    }

    /**
     * Asks up to four confirmations in order: target file count over the limit (default 1000),
     * target file bytes over the limit (default "1G"), target URL count over the download limit
     * (default 100) and target URL bytes (default "1G"). A dialog is skipped when its suppression
     * setting says not to show it. Returns false as soon as one dialog is refused, true otherwise.
     */
    private boolean checkLimits() {
        DigesterSettings settings = AppContext.getInstance().getSettings();

        DockingManager dockingManager = fswindow != null ? fswindow.getDockingManager() : vfswindow != null ? vfswindow.getDockingManager() : null;
        int maxfiles = DataLimitsUnit.getMaxFiles("OptionsLimits", ((ApplicationContext)settings).getConfiguration(), 1000);
        boolean showmaxfiles = SuppressedDialogUnit.getShowDialog("OptionsSuppressed", ((ApplicationContext)settings).getConfiguration(), "SUPPRESSED_CHECKER_MAX_FILES", true);
        // The dialog appears only when the count exceeds the limit, so exactly 1000 files with the
        // default limit pass without a question.
        if(totalTargetFiles > maxfiles && showmaxfiles) {
            ChoiceDialog choiceDialog = ChoiceDialog.createInfoDialog(dockingManager);
            choiceDialog.setMessageText(AppContext.getMessage(getClass(), 
                "ASK_MAX_FILES", 
                new String[] {
                "(%count%)"
            }, new String[] {
                String.valueOf(totalTargetFiles)
            }));
            String helpId = AppContext.getHelpId("DIGESTER_HELP_ID_CHOICE_DIALOG_CHECKER_MAX_FILES");
            choiceDialog.setHelpID(helpId);
            choiceDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
            AppContext.getInstance().centerDialog((JDialog)choiceDialog);
            choiceDialog.setFlagText(AppContext.getMessage(getClass(), "DIALOG_NO_SHOW"), false);
            choiceDialog.addButton(3).setName("BUTTON_YES");
            choiceDialog.addButton(2).setName("BUTTON_CANCEL");
            choiceDialog.setDefaultButton(1);
            String dialogId = "CheckerMaxFiles";
            AppContext.register(dialogId, choiceDialog);

            int result = choiceDialog.execute();
            // The "do not show again" flag is stored for this dialog whatever the answer, so a
            // refusal can also suppress the dialog for later checks.
            SuppressedDialogUnit.setShowDialog("OptionsSuppressed", ((ApplicationContext)settings).getConfiguration(), "SUPPRESSED_CHECKER_MAX_FILES", !choiceDialog.isFlagSelected());
            AppContext.unregister(dialogId);
            // Answers 1 and -1 are treated as refusal and stop the check; any other answer
            // continues with the next limit.
            if(result == 1 || result == -1) {
                return false;
            }
        }
        // The data limit is a text setting turned into a byte count by ArrayUtils.parseSize before
        // comparing it with totalLengthFiles.
        long lndata = ArrayUtils.parseSize(DataLimitsUnit.getMaxLength("OptionsLimits", ((ApplicationContext)settings).getConfiguration(), "1G"));
        boolean showmaxdata = SuppressedDialogUnit.getShowDialog("OptionsSuppressed", ((ApplicationContext)settings).getConfiguration(), "SUPPRESSED_CHECKER_MAX_LENGTH", true);
        if(totalLengthFiles > lndata && showmaxdata) {
            ChoiceDialog choiceDialog = ChoiceDialog.createInfoDialog(dockingManager);
            choiceDialog.setMessageText(AppContext.getMessage(getClass(), 
                "ASK_MAX_LENGTH", 
                new String[] {
                "(%length%)"
            }, new String[] {
                String.valueOf(totalLengthFiles)
            }));
            String helpId = AppContext.getHelpId("DIGESTER_HELP_ID_CHOICE_DIALOG_CHECKER_MAX_LENGTH");
            choiceDialog.setHelpID(helpId);
            choiceDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
            AppContext.getInstance().centerDialog((JDialog)choiceDialog);
            choiceDialog.setFlagText(AppContext.getMessage(getClass(), "DIALOG_NO_SHOW"), false);
            choiceDialog.addButton(3).setName("BUTTON_YES");
            choiceDialog.addButton(2).setName("BUTTON_CANCEL");
            choiceDialog.setDefaultButton(1);
            String dialogId = "CheckerMaxLength";
            AppContext.register(dialogId, choiceDialog);

            int result = choiceDialog.execute();
            SuppressedDialogUnit.setShowDialog("OptionsSuppressed", ((ApplicationContext)settings).getConfiguration(), "SUPPRESSED_CHECKER_MAX_LENGTH", !choiceDialog.isFlagSelected());
            AppContext.unregister(dialogId);
            if(result == 1 || result == -1) {
                return false;
            }
        }
        // The URL limits are read from the download options unit, not from the data limits used
        // for local files.
        maxfiles = DownloadUnit.getMaxFiles("OptionsDownload", ((ApplicationContext)settings).getConfiguration(), 100);
        boolean showmaxurls = SuppressedDialogUnit.getShowDialog("OptionsSuppressed", ((ApplicationContext)settings).getConfiguration(), "SUPPRESSED_CHECKER_MAX_URLS", true);
        if(totalTargetURLs > maxfiles && showmaxurls) {
            ChoiceDialog choiceDialog = ChoiceDialog.createInfoDialog(dockingManager);
            choiceDialog.setMessageText(AppContext.getMessage(getClass(), 
                "ASK_MAX_URLS", 
                new String[] {
                "(%count%)"
            }, new String[] {
                String.valueOf(totalTargetURLs)
            }));
            String helpId = AppContext.getHelpId("DIGESTER_HELP_ID_CHOICE_DIALOG_CHECKER_MAX_URLS");
            choiceDialog.setHelpID(helpId);
            choiceDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
            AppContext.getInstance().centerDialog((JDialog)choiceDialog);
            choiceDialog.setFlagText(AppContext.getMessage(getClass(), "DIALOG_NO_SHOW"), false);
            choiceDialog.addButton(3).setName("BUTTON_YES");
            choiceDialog.addButton(2).setName("BUTTON_CANCEL");
            choiceDialog.setDefaultButton(1);
            String dialogId = "CheckerMaxURLs";
            AppContext.register(dialogId, choiceDialog);

            int result = choiceDialog.execute();
            SuppressedDialogUnit.setShowDialog("OptionsSuppressed", ((ApplicationContext)settings).getConfiguration(), "SUPPRESSED_CHECKER_MAX_URLS", !choiceDialog.isFlagSelected());
            AppContext.unregister(dialogId);
            if(result == 1 || result == -1) {
                return false;
            }
        }
        lndata = ArrayUtils.parseSize(DownloadUnit.getMaxLength("OptionsDownload", ((ApplicationContext)settings).getConfiguration(), "1G"));
        boolean showmaxurldata = SuppressedDialogUnit.getShowDialog("OptionsSuppressed", ((ApplicationContext)settings).getConfiguration(), "SUPPRESSED_CHECKER_MAX_URLS_LENGTH", true);
        if(totalLengthURLs > lndata && showmaxurldata) {
            ChoiceDialog choiceDialog = ChoiceDialog.createInfoDialog(dockingManager);
            choiceDialog.setMessageText(AppContext.getMessage(getClass(), 
                "ASK_MAX_URLS_LENGTH", 
                new String[] {
                "(%length%)"
            }, new String[] {
                String.valueOf(totalLengthURLs)
            }));
            String helpId = AppContext.getHelpId("DIGESTER_HELP_ID_CHOICE_DIALOG_CHECKER_MAX_URLS_LENGTH");
            choiceDialog.setHelpID(helpId);
            choiceDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
            AppContext.getInstance().centerDialog((JDialog)choiceDialog);
            choiceDialog.setFlagText(AppContext.getMessage(getClass(), "DIALOG_NO_SHOW"), false);
            choiceDialog.addButton(3).setName("BUTTON_YES");
            choiceDialog.addButton(2).setName("BUTTON_CANCEL");
            choiceDialog.setDefaultButton(1);
            String dialogId = "CheckerMaxURLsLength";
            AppContext.register(dialogId, choiceDialog);

            int result = choiceDialog.execute();
            SuppressedDialogUnit.setShowDialog("OptionsSuppressed", ((ApplicationContext)settings).getConfiguration(), "SUPPRESSED_CHECKER_MAX_URLS_LENGTH", !choiceDialog.isFlagSelected());
            AppContext.unregister(dialogId);
            if(result == 1 || result == -1) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Maps a path's lowercased extension to a digest file type by testing the extension lists in
     * fixed order; the first list that accepts it wins, so an extension listed both as XML and as
     * PGP counts as XML. A path with no extension, or one that no list accepts, stays
     * FILE_TYPE_UNKNOWN.
     */
    private int getFileType(String filePath) {
        int filetype = FILE_TYPE_UNKNOWN;

        String ext = FileUtils.getExtension(filePath);
        if(ext != null) {
            ext = ext.toLowerCase();
            if(accept(textFieldXMLExtension, ext)) {
                filetype = FILE_TYPE_XML;
            } else if(accept(textFieldPGPExtension, ext)) {
                filetype = FILE_TYPE_PGP;
            } else if(accept(textFieldMD2, ext)) {
                filetype = FILE_TYPE_GNU_BSD;
            } else if(accept(textFieldMD4, ext)) {
                filetype = FILE_TYPE_GNU_BSD;
            } else if(accept(textFieldMD5, ext)) {
                filetype = FILE_TYPE_GNU_BSD;
            } else if(accept(textFieldRIPEMD128, ext)) {
                filetype = FILE_TYPE_GNU_BSD;
            } else if(accept(textFieldRIPEMD160, ext)) {
                filetype = FILE_TYPE_GNU_BSD;
            } else if(accept(textFieldRIPEMD256, ext)) {
                filetype = FILE_TYPE_GNU_BSD;
            } else if(accept(textFieldRIPEMD320, ext)) {
                filetype = FILE_TYPE_GNU_BSD;
            } else if(accept(textFieldSHA1, ext)) {
                filetype = FILE_TYPE_GNU_BSD;
            } else if(accept(textFieldSHA224, ext)) {
                filetype = FILE_TYPE_GNU_BSD;
            } else if(accept(textFieldSHA256, ext)) {
                filetype = FILE_TYPE_GNU_BSD;
            } else if(accept(textFieldSHA384, ext)) {
                filetype = FILE_TYPE_GNU_BSD;
            } else if(accept(textFieldSHA512, ext)) {
                filetype = FILE_TYPE_GNU_BSD;
            } else if(accept(textFieldTiger, ext)) {
                filetype = FILE_TYPE_GNU_BSD;
            } else if(accept(textFieldWhirlpool, ext)) {
                filetype = FILE_TYPE_GNU_BSD;
            }
        }
        return filetype;
    }

    /**
     * Same test order as getFileType, but for optional paths the matching checkbox must also be
     * set; an extension accepted by a list whose checkbox is off does not stop the test, so a
     * later list containing the same extension with its checkbox on can still return true. Returns
     * false for a path without an extension.
     */
    private boolean checkFileType(String filePath, boolean optional) {
        String ext = FileUtils.getExtension(filePath);
        if(ext != null) {
            ext = ext.toLowerCase();
            if(accept(textFieldXMLExtension, ext) && (!optional || checkBoxXMLExtension)) {
                return true;
            } else if(accept(textFieldPGPExtension, ext) && (!optional || checkBoxPGPExtension)) {
                return true;
            } else if(accept(textFieldMD2, ext) && (!optional || checkBoxMD2)) {
                return true;
            } else if(accept(textFieldMD4, ext) && (!optional || checkBoxMD4)) {
                return true;
            } else if(accept(textFieldMD5, ext) && (!optional || checkBoxMD5)) {
                return true;
            } else if(accept(textFieldRIPEMD128, ext) && (!optional || checkBoxRIPEMD128)) {
                return true;
            } else if(accept(textFieldRIPEMD160, ext) && (!optional || checkBoxRIPEMD160)) {
                return true;
            } else if(accept(textFieldRIPEMD256, ext) && (!optional || checkBoxRIPEMD256)) {
                return true;
            } else if(accept(textFieldRIPEMD320, ext) && (!optional || checkBoxRIPEMD320)) {
                return true;
            } else if(accept(textFieldSHA1, ext) && (!optional || checkBoxSHA1)) {
                return true;
            } else if(accept(textFieldSHA224, ext) && (!optional || checkBoxSHA224)) {
                return true;
            } else if(accept(textFieldSHA256, ext) && (!optional || checkBoxSHA256)) {
                return true;
            } else if(accept(textFieldSHA384, ext) && (!optional || checkBoxSHA384)) {
                return true;
            } else if(accept(textFieldSHA512, ext) && (!optional || checkBoxSHA512)) {
                return true;
            } else if(accept(textFieldTiger, ext) && (!optional || checkBoxTiger)) {
                return true;
            } else if(accept(textFieldWhirlpool, ext) && (!optional || checkBoxWhirlpool)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the filter on single spaces or tabs, so two consecutive separators yield an empty
     * entry that is normalized and compared as well. Example: ".asc .sig" gives the entries .asc
     * and .sig, each normalized and lowercased before comparing with pathname, which callers pass
     * already lowercased.
     */
    public static boolean accept(String filter, String pathname) {
        String[] entries = filter.split("[ \t]");
        String entry = null;
        for(int i = 0; i < entries.length; i++) {
            entry = entries[i];
            if((FileUtils.normalizeExtension(entry)).toLowerCase().equals(pathname)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks one local target: builds one engine per distinct algorithm and one verifier per PGP
     * signature, reads the file once feeding all of them, then sets status, comment and duration
     * on every result of the target. Returns true only when the whole run must stop: key dialog
     * cancelled, task cancelled, or a mismatch with failonerror; an intermediate mismatch with
     * checkBoxMismatch stops only this target and returns false.
     */
    private boolean calculate(File target, Vector targetInfos, Hashtable fileTargets) {
        Date start = new Date();

        boolean ignored = false;
        try {
            // ignored is true when textFieldIgnore consumes the whole file name; an empty pattern
            // leaves the name unchanged, so nothing is ignored, and an invalid pattern throws,
            // leaving ignored false.
            ignored = target.getName().replaceFirst(textFieldIgnore, "").isEmpty();
        } catch(Exception e) {
        }

        // Targets that are named digest files are never ignored; an ignored target gets status 3
        // and the filter comment on every result, and its file is not read at all.
        if(!isSelected(target) && ignored) {

            String info = AppContext.getMessage(getClass(), "IGNORED") + " " + AppContext.getMessage(getClass(), "FILTER");

            for(int j = 0; j < targetInfos.size(); j++) {
                DigestResult result = (DigestResult)targetInfos.elementAt(j);
                result.setStatus(3);
                result.setComment(info);

                String genmsg = null;
                if(verbose) {

                    String filename = ((target.getAbsolutePath()).replaceAll("([\\\\])", "\\\\\\\\"));
                    genmsg = AppContext.getMessage(getClass(), 
                        "IGNORED_MSG", 
                        new String[] {
                        "(%file%)"
                    }, new String[] {
                        filename
                    });
                    setMessageLine(genmsg);
                }
            }
            return false;
        }

        Vector algos = new Vector(0);
        Hashtable sigChecks = new Hashtable(0);
        for(int j = 0; j < targetInfos.size(); j++) {
            DigestResult result = (DigestResult)targetInfos.elementAt(j);
            // For PGPSIG results the hex digest field holds the armored signature text; it is
            // parsed and a verifier is initialized with the working key store. A parse or init
            // failure marks the result with status 2 and the INVALID_PGP_SIGNATURE comment, and
            // the verification below skips it.
            if(result.getAlgorithm().equals("PGPSIG")) {

                try {

                    String armoredSignature = result.getHexDigest();

                    // Only the first signature found in the armored text is used.
                    PGPSignature signature = PgpSignatureReader.parseSignatures(new ByteArrayInputStream(armoredSignature.getBytes(StandardCharsets.UTF_8)))[0];
                    SignatureVerifier verifier = new SignatureVerifier();
                    verifier.init(cryptoManagerWork, signature);
                    sigChecks.put(result, verifier);
                } catch(Exception ex) {
                    result.setStatus(2);

                    result.setComment(AppContext.getMessage(getClass(), "INVALID_PGP_SIGNATURE"));

                    String filename = ((target.getAbsolutePath()).replaceAll("([\\\\])", "\\\\\\\\"));
                    String genmsg = AppContext.getMessage(getClass(), 
                        "INVALID_PGP_SIGNATURE_MSG", 
                        new String[] {
                        "(%file%)"
                    }, new String[] {
                        filename
                    });
                    setMessageLine(genmsg);
                }
            } else if(!algos.contains(result.getAlgorithm())) {
                algos.addElement(result.getAlgorithm());
            }
        }

        int algoCounter = algos.size();
        int algoCntr = 0;
        DigestEngine[] calculators = new DigestEngine[algoCounter];
        for(algoCntr = 0; algoCntr < algoCounter; algoCntr++) {
            calculators[algoCntr] = AlgorithmSupport.create((String)algos.elementAt(algoCntr));
            calculators[algoCntr].reset();
        }
        algos.removeAllElements();

        Vector depths = new Vector(0);
        // Collects the zero-based offsets of the last byte of every intermediate digest, position
        // minus 1, without duplicates. Example: intermediates at positions 1024 and 4096 give
        // offsets 1023 and 4095, where the engines have seen exactly 1024 and 4096 bytes.
        if(checkBoxIntermediates) {
            for(int j = 0; j < targetInfos.size(); j++) {
                DigestResult result = (DigestResult)targetInfos.elementAt(j);
                Vector intermediates = result.getIntermediates();

                if(intermediates != null && !intermediates.isEmpty()) {
                    for(int k = 0; k < intermediates.size(); k++) {
                        IntermediateDigest intmdt = (IntermediateDigest)intermediates.elementAt(k);
                        if(!(depths.contains((intmdt.getPosition() - 1L)))) {

                            depths.addElement(intmdt.getPosition() - 1L);
                        }
                    }
                }
            }
        }

        // Keys must be resolved before reading, because the verification after the read looks up
        // the signer by user id in cryptoManagerWork; true from checkPGPKeys means the key
        // download dialog was cancelled.
        if(!sigChecks.isEmpty()) {

            if(checkPGPKeys(sigChecks, fileTargets)) {
                return true;
            }
        }

        Vector digests = new Vector(calculators.length);

        // curOverallPos starts at the bytes of all targets finished earlier, so progress runs
        // across the whole check rather than restarting for each file.
        long curOverallPos = calculatedLength;
        long curLength = target.length();

        long curPos = 0;

        String genmsg = null;

        String errormsg = null;

        int read = 0;

        FileInputStream in = null;

        try {
            genmsg = AppContext.getMessage(getClass(), "PROCESSING") + " " + target.getAbsolutePath();
            setMessageLine(genmsg);
            in = new FileInputStream(target);
            while(true) {
                if(bgTask.isCancelled()) {

                    break;
                }
                read = in.read(buffer, 0, buffer.length);
                if(read <= 0) {
                    break;
                }
                DigestResult result = null;
                SignatureVerifier verifier = null;
                // Every verifier receives every chunk, whether or not the chunk contains an
                // intermediate offset.
                for(int j = 0; j < targetInfos.size(); j++) {
                    result = (DigestResult)targetInfos.elementAt(j);
                    verifier = (SignatureVerifier)sigChecks.get(result);
                    if(verifier != null) {
                        verifier.update(buffer, 0, read);
                    }
                }
                // A chunk containing an intermediate offset is fed byte by byte through
                // checkIntermediates, which also updates the engines; other chunks go to the
                // engines in one call. Example: offset 5000 with curPos 4096 and read 4096 takes
                // the byte-wise path, since 4096 <= 5000 < 8192.
                if(checkBoxIntermediates && checkPositions(depths, curPos, read)) {
                    if(checkIntermediates(curPos, read, calculators, targetInfos, start, fileTargets, null)) {
                        // With checkBoxMismatch, checkIntermediates has already set status and
                        // comment on every result of this target, so reading stops and false lets
                        // the run continue with the next target; without it a true result does not
                        // stop the read.
                        if(checkBoxMismatch) {
                            digests.removeAllElements();
                            depths.removeAllElements();
                            return false;
                        }
                    }
                } else {
                    for(int j = 0; j < calculators.length; j++) {
                        if(calculators[j] != null) {
                            calculators[j].update(buffer, 0, read);
                        }
                    }
                }

                curPos += read;

                curOverallPos += read;
                float curProgress = BackgroundTask.computeProgress(0L, totalLength, curOverallPos);
                bgTask.setProgress(curProgress);
            }
            in.close();
            // After a cancellation the partial digests are discarded and true ends the run.
            if(bgTask.isCancelled()) {

                return true;
            }

            for(int i = 0; i < calculators.length; i++) {
                if(calculators[i] != null) {
                    calculators[i].update(buffer, 0, read);
                    byte[] targetDigest = new byte[calculators[i].getLength()];
                    calculators[i].finish(targetDigest, 0);
                    digests.addElement(targetDigest);
                }
            }
            // calculatedCount grows by the number of finished engines, and calculatedLength by the
            // file length taken before reading, which is where the next target's progress starts.
            calculatedCount += digests.size();
            calculatedLength += curLength;

            setMessageLine("");
        } catch(Exception ex) {

            AppContext.log(ex);

            File dfile = target;
            String filename = dfile.getAbsolutePath();
            filename = filename.replaceAll("([\\\\])", "\\\\\\\\");
            if(!dfile.exists()) {

                errormsg = AppContext.getMessage(getClass(), "ERROR_FILE");
                genmsg = AppContext.getMessage(getClass(), 
                    "ERROR_FILE_MSG", 
                    new String[] {
                    "(%file%)"
                }, new String[] {
                    filename
                });
            } else {

                errormsg = AppContext.getMessage(getClass(), "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", ex.getClass().getSimpleName());
                genmsg = AppContext.getMessage(getClass(), 
                    "UNEXPECTED_ERROR_MSG", 
                    new String[] {
                    "(%file%)"
                }, new String[] {
                    filename
                });
            }
            setMessageLine(genmsg);
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
            } catch(Exception ignore) {
            }
        }

        boolean go = true;

        byte[] targetDigest = null;

        DigestResult result = null;

        SignatureVerifier verifier = null;
        String userid = null;
        KeyPairInformation key = null;
        for(int j = 0; j < targetInfos.size(); j++) {
            result = (DigestResult)targetInfos.elementAt(j);

            // After a read error, every result of the target gets status 2 and the error text; no
            // digest or signature is compared.
            if(errormsg != null) {

                result.setStatus(2);
                result.setComment(errormsg);
                continue;
            }

            if(result.getAlgorithm().equals("PGPSIG")) {
                // Signature results set to 2 by the parse failure above or to 6 by checkPGPKeys
                // are skipped, as are results without a verifier, without a resolved signer user
                // id, or whose key is not in cryptoManagerWork; these keep their current status.
                if(result.getStatus() == 2 || result.getStatus() == 6) {
                    continue;
                }
                verifier = (SignatureVerifier)sigChecks.get(result);
                if(verifier == null) {
                    continue;
                }
                userid = result.getPGPSignKeyUserID();
                if(userid == null) {
                    continue;
                }
                key = cryptoManagerWork.findByUserId(userid);
                if(key == null) {
                    continue;
                }
                try {

                    if(!verifier.verify()) {
                        // A false verification result is turned into an exception so the catch
                        // block records it exactly like a verification error: status 5, the
                        // signature mismatch comment and an error line.
                        throw new NullPointerException();
                    }

                    result.setStatus(4);
                    result.setComment(AppContext.getMessage(getClass(), "COMMENT_GO"));
                    matchedCount++;
                    if(verbose) {

                        String filename = ((target.getAbsolutePath()).replaceAll("([\\\\])", "\\\\\\\\"));
                        // fileTargets gives the digest file this result came from, named in the
                        // message as the signature file.
                        String digestFileOrUrl = ((File)fileTargets.get(result)).getAbsolutePath();
                        digestFileOrUrl = digestFileOrUrl.replaceAll("([\\\\])", "\\\\\\\\");
                        genmsg = AppContext.getMessage(getClass(), 
                            "COMMENT_GO_MSG_PGP_SIGNATURE", 
                            new String[] {
                            "(%target%)",
                            "(%key%)",
                            "(%file%)"
                        }, new String[] {
                            filename,
                            key.getUserIDs()[0],
                            digestFileOrUrl
                        });
                        setMessageLine(genmsg);
                    }
                } catch(Exception e) {

                    result.setStatus(5);
                    result.setComment(AppContext.getMessage(getClass(), "COMMENT_NOGO_PGP_SIGNATURE"));
                    mismatchedCount++;
                    String filename = ((target.getAbsolutePath()).replaceAll("([\\\\])", "\\\\\\\\"));
                    String digestFileOrUrl = ((File)fileTargets.get(result)).getAbsolutePath();
                    digestFileOrUrl = digestFileOrUrl.replaceAll("([\\\\])", "\\\\\\\\");
                    genmsg = AppContext.getMessage(getClass(), 
                        "COMMENT_NOGO_PGP_SIGNATURE_MSG", 
                        new String[] {
                        "(%target%)",
                        "(%key%)",
                        "(%file%)"
                    }, new String[] {
                        filename,
                        key.getUserIDs()[0],
                        digestFileOrUrl
                    });
                    setMessageLine(genmsg, "err");

                    if(failonerror) {
                        return true;
                    }
                }

                // Each checked signature, match or mismatch, counts as one calculated digest in
                // the summary.
                calculatedCount++;
                result.setDuration(new Date().getTime() - start.getTime());
            } else {
                // Finds the engine for the result's algorithm; when checkIntermediates has set
                // that engine to null after an intermediate mismatch, no index is found and the
                // result keeps the status set there.
                int index = -1;
                for(int i = 0; i < calculators.length; i++) {
                    if(calculators[i] != null) {
                        if((calculators[i].getAlgorithm()).equals(result.getAlgorithm())) {

                            index = i;
                            break;
                        }
                    }
                }
                if(index != -1) {
                    targetDigest = (byte[])digests.elementAt(index);
                    // The computed digest is taken from digests at the found index and compared
                    // byte by byte with the expected raw digest from the digest file.
                    go = DigesterUtils.compareBytes(targetDigest, result.getRawDigest());
                    if(go) {

                        result.setStatus(4);
                        result.setComment(AppContext.getMessage(getClass(), "COMMENT_GO"));
                        matchedCount++;
                        if(verbose) {

                            String hexdigest = ArrayUtils.toHex((byte[])digests.elementAt(index), false);
                            String filename = ((target.getAbsolutePath()).replaceAll("([\\\\])", "\\\\\\\\"));
                            String digestFileOrUrl = ((File)fileTargets.get(result)).getAbsolutePath();
                            digestFileOrUrl = digestFileOrUrl.replaceAll("([\\\\])", "\\\\\\\\");
                            genmsg = AppContext.getMessage(getClass(), 
                                "COMMENT_GO_MSG", 
                                new String[] {
                                "(%algo%)",
                                "(%target%)",
                                "(%hextarget%)",
                                "(%file%)"
                            }, new String[] {
                                result.getAlgorithm(),
                                filename,
                                hexdigest,
                                digestFileOrUrl
                            });
                            setMessageLine(genmsg);
                        }
                    } else {

                        result.setStatus(5);
                        result.setComment(AppContext.getMessage(getClass(), "COMMENT_NOGO"));
                        mismatchedCount++;

                        String hextarget = ArrayUtils.toHex((byte[])digests.elementAt(index), false);
                        String algo = result.getAlgorithm();
                        String filename = ((target.getAbsolutePath()).replaceAll("([\\\\])", "\\\\\\\\"));
                        String hexdigest = result.getHexDigest();
                        String digestFileOrUrl = ((File)fileTargets.get(result)).getAbsolutePath();
                        digestFileOrUrl = digestFileOrUrl.replaceAll("([\\\\])", "\\\\\\\\");
                        genmsg = AppContext.getMessage(getClass(), 
                            "COMMENT_NOGO_MSG", 
                            new String[] {
                            "(%algo%)",
                            "(%target%)",
                            "(%hextarget%)",
                            "(%hexdigest%)",
                            "(%file%)"
                        }, new String[] {
                            algo,
                            filename,
                            hextarget,
                            hexdigest,
                            digestFileOrUrl
                        }
                        );
                        setMessageLine(genmsg, "err");

                        // With failonerror the first mismatch stops the run; results later in
                        // targetInfos keep their earlier status and no duration is recorded for
                        // them.
                        if(failonerror) {
                            return true;
                        }
                    }

                    result.setDuration(new Date().getTime() - start.getTime());
                }
            }
        }

        digests.removeAllElements();
        depths.removeAllElements();
        sigChecks.clear();
        return false;
    }

    /**
     * URL counterpart of the File overload with these differences: no include or ignore filtering,
     * a non-null targetFile receives a copy of the streamed bytes and is set on every result, a
     * result without an expected digest gets the computed digest stored instead of compared, and
     * any read error returns true, which ends the whole run; an intermediate mismatch with
     * checkBoxMismatch also returns true here.
     */
    private boolean calculate(FileObject target, File targetFile, Vector targetInfos, Hashtable urlTargets) {
        Date start = new Date();

        Vector algos = new Vector(0);
        Hashtable sigChecks = new Hashtable(0);
        for(int j = 0; j < targetInfos.size(); j++) {
            DigestResult result = (DigestResult)targetInfos.elementAt(j);
            if(result.getAlgorithm().equals("PGPSIG")) {

                try {

                    String armoredSignature = result.getHexDigest();

                    PGPSignature signature = PgpSignatureReader.parseSignatures(new ByteArrayInputStream(armoredSignature.getBytes(StandardCharsets.UTF_8)))[0];
                    SignatureVerifier verifier = new SignatureVerifier();
                    verifier.init(cryptoManagerWork, signature);
                    sigChecks.put(result, verifier);
                } catch(Exception ex) {
                    result.setStatus(2);

                    result.setComment(AppContext.getMessage(getClass(), "INVALID_PGP_SIGNATURE"));
                    setMessageLine(AppContext.getMessage(getClass(), 
                        "INVALID_PGP_SIGNATURE_MSG_URL", 
                        new String[] {
                        "(%url%)"
                    }, new String[] {
                        VFSUtils.getDisplayURIWithoutCredentials(target, null)
                    }));
                }
            } else if(!algos.contains(result.getAlgorithm())) {
                algos.addElement(result.getAlgorithm());
            }

            // Recording the local copy on each result lets the results tab and later messages show
            // the downloaded file instead of the URL.
            if(targetFile != null) {

                result.setTargetFile(targetFile);
            }
        }

        int algoCounter = algos.size();
        int algoCntr = 0;
        DigestEngine[] calculators = new DigestEngine[algoCounter];
        for(algoCntr = 0; algoCntr < algoCounter; algoCntr++) {
            calculators[algoCntr] = AlgorithmSupport.create((String)algos.elementAt(algoCntr));
            calculators[algoCntr].reset();
        }
        algos.removeAllElements();

        Vector depths = new Vector(0);
        if(checkBoxIntermediates) {
            for(int j = 0; j < targetInfos.size(); j++) {
                DigestResult result = (DigestResult)targetInfos.elementAt(j);
                Vector intermediates = result.getIntermediates();

                if(intermediates != null && !intermediates.isEmpty()) {
                    for(int k = 0; k < intermediates.size(); k++) {
                        IntermediateDigest intmdt = (IntermediateDigest)intermediates.elementAt(k);
                        if(!(depths.contains((intmdt.getPosition() - 1L)))) {

                            depths.addElement(intmdt.getPosition() - 1L);
                        }
                    }
                }
            }
        }

        if(!sigChecks.isEmpty()) {

            if(checkPGPKeys(sigChecks, urlTargets)) {
                return true;
            }
        }

        Vector digests = new Vector(calculators.length);

        long curOverallPos = calculatedLength;
        // The URL length can be unknown (null); then progress is not updated during the read and
        // calculatedLength does not grow afterwards.
        Long lnLength = VFSUtils.getLength(target);

        long curPos = 0;
        int read = 0;

        boolean failing = false;

        OutputStream out = null;

        InputStream in = null;

        try {
            if(targetFile != null) {
                String filename = String.valueOf(targetFile).replaceAll("([\\\\])", "\\\\\\\\");
                String genmsg = AppContext.getMessage(getClass(), 
                    "DOWNLOADING", 
                    new String[] {
                    "(%url%)",
                    "(%file%)"
                }, new String[] {
                    VFSUtils.getDisplayURIWithoutCredentials(target, null),
                    filename
                });
                setMessageLine(genmsg);
            }
            in = target.getContent().getInputStream();
            if(targetFile != null) {

                AppContext.log(Level.CONFIG, "Writing local target file  " + targetFile);
                // Files.newOutputStream creates the file or truncates an existing one;
                // getOmittedDownloads has already settled which existing files may be replaced.
                out = Files.newOutputStream(targetFile.toPath());
            }

            while(true) {
                if(bgTask.isCancelled()) {

                    break;
                }
                read = in.read(buffer, 0, buffer.length);
                if(read <= 0) {
                    break;
                }
                DigestResult result = null;
                SignatureVerifier verifier = null;
                for(int j = 0; j < targetInfos.size(); j++) {
                    result = (DigestResult)targetInfos.elementAt(j);
                    verifier = (SignatureVerifier)sigChecks.get(result);
                    if(verifier != null) {
                        verifier.update(buffer, 0, read);
                    }
                }
                if(checkBoxIntermediates && checkPositions(depths, curPos, read)) {
                    if(checkIntermediates(curPos, read, calculators, targetInfos, start, null, urlTargets)) {
                        // On an intermediate mismatch with checkBoxMismatch, the local copy is
                        // closed and deleted so no partial download stays behind, and true ends
                        // the run.
                        if(checkBoxMismatch) {
                            digests.removeAllElements();
                            depths.removeAllElements();
                            try {
                                out.close();
                            } catch(Exception e) {
                            }
                            if(targetFile != null) {
                                try {
                                    targetFile.delete();
                                    return true;
                                } catch(Exception e) {
                                    return true;
                                }
                            }
                            return true;
                        }
                    }
                } else {
                    for(int j = 0; j < calculators.length; j++) {
                        if(calculators[j] != null) {
                            calculators[j].update(buffer, 0, read);
                        }
                    }
                }

                curPos += read;

                curOverallPos += read;
                if(lnLength != null) {
                    float curProgress = BackgroundTask.computeProgress(0L, totalLength, curOverallPos);
                    bgTask.setProgress(curProgress);
                }
                // Bytes are written to the local copy after they were digested, so the file holds
                // exactly the data that was checked.
                if(out != null) {

                    out.write(buffer, 0, read);
                }
            }
            in.close();
            if(out != null) {
                out.flush();
            }
            try {
                out.close();
            } catch(Exception ignore) {
            }
            // A cancelled download is deleted, so a cancelled run leaves no partial local file.
            if(bgTask.isCancelled()) {

                try {
                    out.close();
                } catch(Exception ignore) {
                }
                if(targetFile != null) {
                    try {
                        targetFile.delete();
                        return true;
                    } catch(Exception e) {
                        return true;
                    }
                }
                return true;
            }

            // Finished digests are appended in engine order, skipping engines set to null by an
            // intermediate mismatch.
            for(int i = 0; i < calculators.length; i++) {
                if(calculators[i] != null) {
                    calculators[i].update(buffer, 0, read);
                    byte[] targetDigest = new byte[calculators[i].getLength()];
                    calculators[i].finish(targetDigest, 0);
                    digests.addElement(targetDigest);
                }
            }
            calculatedCount += digests.size();
            if(lnLength != null) {
                calculatedLength += lnLength.longValue();
            }

            setMessageLine("");
        } catch(Exception ex) {
            // failing makes the method return true after cleanup, so any error while reading or
            // writing one URL ends the run.
            failing = true;

            AppContext.log(ex);

            String genmsg;
            // The message tells apart a URL that no longer exists from other errors; the partial
            // local copy is then deleted.
            if(!VFSUtils.exists(target, false)) {
                AppContext.getMessage(getClass(), "ERROR_URL");
                genmsg = AppContext.getMessage(getClass(), 
                    "ERROR_URL_MSG", 
                    new String[] {
                    "(%url%)"
                }, new String[] {
                    VFSUtils.getDisplayURIWithoutCredentials(target, null)
                });
            } else {

                AppContext.getMessage(getClass(), "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", ex.getClass().getSimpleName());
                genmsg = AppContext.getMessage(getClass(), 
                    "UNEXPECTED_ERROR_MSG_URL", 
                    new String[] {
                    "(%url%)"
                }, new String[] {
                    VFSUtils.getDisplayURIWithoutCredentials(target, null)
                });
            }
            setMessageLine(genmsg);
            try {
                out.close();
            } catch(Exception ignore2) {
            }
            if(targetFile != null) {
                try {
                    targetFile.delete();
                } catch(Exception e) {
                }
            }
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
            } catch(Exception ignore) {
            }
        }

        if(failing) {
            return true;
        }

        String genmsg = null;

        DigestResult result = null;

        SignatureVerifier verifier = null;
        String userid = null;
        KeyPairInformation key = null;

        for(int j = 0; j < targetInfos.size(); j++) {
            result = (DigestResult)targetInfos.elementAt(j);

            // Signature handling mirrors the File overload; skipped results keep their status and
            // a false verification is turned into an exception to reach the mismatch branch.
            if(result.getAlgorithm().equals("PGPSIG")) {
                if(result.getStatus() == 2 || result.getStatus() == 6) {
                    continue;
                }
                verifier = (SignatureVerifier)sigChecks.get(result);
                if(verifier == null) {
                    continue;
                }

                userid = result.getPGPSignKeyUserID();
                if(userid == null) {
                    continue;
                }

                key = cryptoManagerWork.findByUserId(userid);
                if(key == null) {
                    continue;
                }
                try {

                    if(!verifier.verify()) {
                        throw new NullPointerException();
                    }

                    result.setStatus(4);
                    result.setComment(AppContext.getMessage(getClass(), "COMMENT_GO"));
                    matchedCount++;
                    if(verbose) {
                        String filestr = (targetFile != null) ? (targetFile.getAbsolutePath()) : VFSUtils.getDisplayURIWithoutCredentials(target, null);
                        String filename = filestr.replaceAll("([\\\\])", "\\\\\\\\");
                        // The message names the digest URL the result came from, falling back to
                        // the target URL itself for results that have no entry in urlTargets, such
                        // as those created for standalone URLs.
                        String url = VFSUtils.getDisplayURIWithoutCredentials(urlTargets.get(result) != null ? (FileObject)urlTargets.get(result) : target, null);
                        String urlstr = url.replaceAll("([\\\\])", "\\\\\\\\");

                        genmsg = AppContext.getMessage(getClass(), 
                            "COMMENT_GO_MSG_PGP_SIGNATURE_URL", 
                            new String[] {
                            "(%target%)",
                            "(%key%)",
                            "(%url%)"
                        }, new String[] {
                            filename,
                            key.getUserIDs()[0],
                            urlstr
                        });
                        setMessageLine(genmsg);
                    }
                } catch(Exception e) {

                    result.setStatus(5);
                    result.setComment(AppContext.getMessage(getClass(), "COMMENT_NOGO_PGP_SIGNATURE"));
                    mismatchedCount++;
                    String filestr = (targetFile != null) ? (targetFile.getAbsolutePath()) : VFSUtils.getDisplayURIWithoutCredentials(target, null);
                    String filename = filestr.replaceAll("([\\\\])", "\\\\\\\\");
                    String url = VFSUtils.getDisplayURIWithoutCredentials(urlTargets.get(result) != null ? (FileObject)urlTargets.get(result) : target, null);
                    String urlstr = url.replaceAll("([\\\\])", "\\\\\\\\");
                    genmsg = AppContext.getMessage(getClass(), 
                        "COMMENT_NOGO_PGP_SIGNATURE_MSG_URL", 
                        new String[] {
                        "(%target%)",
                        "(%key%)",
                        "(%url%)"
                    }, new String[] {
                        filename,
                        key.getUserIDs()[0],
                        urlstr
                    });
                    setMessageLine(genmsg, "err");

                    if(failonerror) {
                        return true;
                    }
                }

                calculatedCount++;
                result.setDuration(new Date().getTime() - start.getTime());
            } else {
                int index = -1;
                for(int i = 0; i < calculators.length; i++) {
                    if(calculators[i] != null) {
                        if((calculators[i].getAlgorithm()).equals(result.getAlgorithm())) {

                            index = i;
                            break;
                        }
                    }
                }

                if(index != -1) {
                    boolean go = DigesterUtils.compareBytes((byte[])digests.elementAt(index), result.getRawDigest());
                    if(go) {

                        result.setStatus(4);
                        result.setComment(AppContext.getMessage(getClass(), "COMMENT_GO"));
                        matchedCount++;
                        if(verbose) {

                            String hexdigest = ArrayUtils.toHex((byte[])digests.elementAt(index), false);
                            String filestr = (targetFile != null) ? (targetFile.getAbsolutePath()) : VFSUtils.getDisplayURIWithoutCredentials(target, null);
                            String filename = filestr.replaceAll("([\\\\])", "\\\\\\\\");
                            String url = VFSUtils.getDisplayURIWithoutCredentials(urlTargets.get(result) != null ? (FileObject)urlTargets.get(result) : target, null);
                            String urlstr = url.replaceAll("([\\\\])", "\\\\\\\\");

                            genmsg = AppContext.getMessage(getClass(), 
                                "COMMENT_GO_MSG_URL", 
                                new String[] {
                                "(%algo%)",
                                "(%target%)",
                                "(%hextarget%)",
                                "(%url%)"
                            }, new String[] {
                                result.getAlgorithm(),
                                filename,
                                hexdigest,
                                urlstr
                            });
                            setMessageLine(genmsg);
                        }
                    } else {
                        // A mismatch is reported only when an expected digest exists; compareBytes
                        // returning false with no expected digest leads to the branch that stores
                        // the computed value.
                        if(result.getRawDigest() != null) {

                            result.setStatus(5);
                            result.setComment(AppContext.getMessage(getClass(), "COMMENT_NOGO"));
                            mismatchedCount++;

                            String hextarget = ArrayUtils.toHex((byte[])digests.elementAt(index), false);
                            String algo = result.getAlgorithm();
                            String filestr = (targetFile != null) ? (targetFile.getAbsolutePath()) : VFSUtils.getDisplayURIWithoutCredentials(target, null);
                            String filename = filestr.replaceAll("([\\\\])", "\\\\\\\\");
                            String hexdigest = result.getHexDigest();
                            String url = VFSUtils.getDisplayURIWithoutCredentials(urlTargets.get(result) != null ? (FileObject)urlTargets.get(result) : target, null);
                            String urlstr = url.replaceAll("([\\\\])", "\\\\\\\\");
                            genmsg = AppContext.getMessage(getClass(), 
                                "COMMENT_NOGO_MSG_URL", 
                                new String[] {
                                "(%algo%)",
                                "(%target%)",
                                "(%hextarget%)",
                                "(%hexdigest%)",
                                "(%url%)"
                            }, new String[] {
                                algo,
                                filename,
                                hextarget,
                                hexdigest,
                                urlstr
                            }
                            );
                            setMessageLine(genmsg, "err");

                            if(failonerror) {
                                return true;
                            }
                        } else {

                            // Results without an expected digest, such as those created for
                            // standalone URLs in run, take the computed digest in raw and hex
                            // form; their status is left as it was and neither match counter
                            // changes.
                            result.setRawDigest((byte[])digests.elementAt(index));

                            String hextarget = ArrayUtils.toHex((byte[])digests.elementAt(index), false);
                            result.setHexDigest(hextarget);

                            if(verbose) {

                                String filestr = (targetFile != null) ? (targetFile.getAbsolutePath()) : VFSUtils.getDisplayURIWithoutCredentials(target, null);
                                String filename = filestr.replaceAll("([\\\\])", "\\\\\\\\");
                                String url = VFSUtils.getDisplayURIWithoutCredentials(urlTargets.get(result) != null ? (FileObject)urlTargets.get(result) : target, null);
                                String urlstr = url.replaceAll("([\\\\])", "\\\\\\\\");

                                genmsg = AppContext.getMessage(getClass(), 
                                    "COMMENT_URL_DOWNLOADED", 
                                    new String[] {
                                    "(%algo%)",
                                    "(%target%)",
                                    "(%hextarget%)",
                                    "(%url%)"
                                }, new String[] {
                                    result.getAlgorithm(),
                                    filename,
                                    hextarget,
                                    urlstr
                                }
                                );
                                setMessageLine(genmsg);
                            }
                        }
                    }

                    result.setDuration(new Date().getTime() - start.getTime());
                }
            }
        }

        digests.removeAllElements();
        depths.removeAllElements();
        sigChecks.clear();
        return false;
    }

    /**
     * For each signature, looks up the signer key by id in cryptoManagerWork; a known key sets the
     * result's signer user id. An unknown key is queued for download from the URL named by the
     * result, or marked ignored with status 6. Queued keys are downloaded into a temporary store,
     * imported into cryptoManagerWork and, when installation is chosen, into cryptoManager.
     * Returns true only when the download dialog is cancelled.
     */
    private boolean checkPGPKeys(Hashtable sigChecks, Hashtable targetFiles) {

        TreeMap toBeDownloaded = new TreeMap(VFSUtils.getFileObjectComparator());
        String[] defaultNames = new String[0];

        DigestResult result = null;
        SignatureVerifier verifier = null;
        PGPSignature signature = null;
        String pgpSignKeyID = null;
        KeyPairInformation key = null;
        int status;
        String comment = null;
        String info = null;
        String displayPath = null;
        boolean ignoreKeys = false;

        DockingManager dockingManager = (fswindow != null) ? fswindow.getDockingManager() : ((vfswindow != null) ? vfswindow.getDockingManager() : null);
        String dialogId = null;
        String title = null;
        String border = null;
        String flagmsg = null;
        FileObject url = null;
        Enumeration sciter = sigChecks.keys();
        while(sciter.hasMoreElements()) {

            result = (DigestResult)sciter.nextElement();
            verifier = (SignatureVerifier)sigChecks.get(result);
            if(verifier == null) {

                continue;
            }
            signature = verifier.getSignature();
            if(signature == null) {

                continue;
            }
            key = null;
            // The numeric key id of the signature is formatted into the text form used for lookups
            // in both key stores.
            pgpSignKeyID = PgpSignatureReader.formatKeyId(signature.getKeyID());
            try {
                if(pgpSignKeyID != null) {
                    key = cryptoManagerWork.findById(pgpSignKeyID);
                }
            } catch(Exception ignore) {
            }
            // A known key needs no download; its first user id is stored on the result, which is
            // what calculate uses to find the key again before verifying.
            if(key != null) {
                result.setPGPSignKeyUserID(key.getUserIDs()[0]);
                continue;
            }

            ignoreKeys = false;

            // Ask and Download both try the key URL from the result; a missing or unresolvable URL
            // marks the key as ignored. Ignore applies only when neither is set, and with none of
            // the three set the result stays unchanged.
            if(radioButtonPGPKeyAsk || radioButtonPGPKeyDownload) {
                String publicKeyURL = result.getPGPSignKeyURL();
                if(publicKeyURL != null) {
                    url = VFSUtils.getURL(VFSLibSettings.getManagerNetwork(), publicKeyURL);
                    if(url != null) {

                        // toBeDownloaded maps each key URL to a result; two results naming the
                        // same key URL keep only the last one in the map, while defaultNames still
                        // lists the URL twice for the dialog.
                        toBeDownloaded.put(url, result);
                        defaultNames = (String[])ArrayUtils.append(defaultNames, publicKeyURL);
                    } else {
                        ignoreKeys = true;
                    }
                } else {
                    ignoreKeys = true;
                }
            } else if(radioButtonPGPKeyIgnore) {
                ignoreKeys = true;
            }
            if(ignoreKeys) {

                status = 6;
                comment = AppContext.getMessage(getClass(), "UNKNOWN_PGP_KEY_IGNORE");
                result.setStatus(status);
                result.setComment(comment);

                if(!DigestOptions.isAvailable()) {

                    CoreSupport coreSupport = CoreSupport.getInstance();
                    String info2 = coreSupport.getMessages().getMessage("COMMONS-0025", coreSupport.getLocale(), true);
                    setMessageLine(info2);
                }

                if(verbose) {
                    // targetFiles holds File sources for local targets and FileObject sources for
                    // URL targets, so the message variant is chosen by the type of the source.
                    Object source = targetFiles.get(result);
                    if(source instanceof File) {
                        displayPath = ((File)source).getAbsolutePath().replaceAll("([\\\\])", "\\\\\\\\");
                        info = AppContext.getMessage(getClass(), 
                            "UNKNOWN_PGP_KEY_IGNORE_MSG", 
                            new String[] {
                            "(%key%)",
                            "(%file%)"
                        }, new String[] {
                            pgpSignKeyID,
                            displayPath
                        });
                    } else {
                        displayPath = (VFSUtils.getDisplayURIWithoutCredentials((FileObject)source, null)).replaceAll("([\\\\])", "\\\\\\\\");
                        info = AppContext.getMessage(getClass(), 
                            "UNKNOWN_PGP_KEY_IGNORE_MSG_URL", 
                            new String[] {
                            "(%key%)",
                            "(%url%)"
                        }, new String[] {
                            pgpSignKeyID,
                            displayPath
                        });
                    }
                    setMessageLine(info);
                }
            }
        }

        FileObject[] keySourceURLs = null;
        Boolean install = null;
        if(!toBeDownloaded.isEmpty()) {

            // The dialog appears only in Ask mode with a GUI and a window; in Download mode, or
            // without a GUI, every queued URL is downloaded without asking.
            if(radioButtonPGPKeyAsk && !GraphicsEnvironment.isHeadless() && dockingManager != null) {

                title = AppContext.getMessage(getClass(), "PGP_KEY_DOWNLOAD_DIALOG_TITLE");
                border = AppContext.getMessage(getClass(), "PGP_KEY_DOWNLOAD_DIALOG_BORDER");
                flagmsg = AppContext.getMessage(getClass(), "PGP_KEY_DOWNLOAD_DIALOG_FLAG");

                DownloadDialog downloadDialog = DownloadDialog.createDefaultDialog(dockingManager, title, border);
                downloadDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
                AppContext.getInstance().centerDialog((JDialog)downloadDialog);
                downloadDialog.setTypeProvider(DigestCheckerDefaults.getTypeProvider());
                downloadDialog.setFlagText(flagmsg, checkBoxPGPKeyInstall);
                dialogId = "CheckerDownloadURLs";
                AppContext.register(dialogId, downloadDialog);

                downloadDialog.setURLCandidates(defaultNames, true);

                int choiceValue = downloadDialog.execute();
                AppContext.unregister(dialogId);
                // The install choice from the dialog overrides checkBoxPGPKeyInstall; when no
                // dialog was shown, install stays null and the checkbox decides below.
                install = downloadDialog.isFlagSelected();
                // Answers 2 and -1 are treated as cancellation, which calculate passes on as true
                // so the run stops.
                if(choiceValue == 2 || choiceValue == -1) {

                    return true;
                } else {
                    keySourceURLs = downloadDialog.getSelectedURLs();
                }
            } else {

                keySourceURLs = FileObject.EMPTY_ARRAY;
                Set keySet = toBeDownloaded.keySet();
                Iterator iterator = keySet.iterator();
                while(iterator.hasNext()) {
                    url = (FileObject)iterator.next();
                    keySourceURLs = (FileObject[])ArrayUtils.append(keySourceURLs, url);
                }
            }
        }

        // A fresh temporary store receives the downloaded keys; when it cannot be created, no key
        // is downloaded and the unresolved signatures are skipped during verification.
        DigestOptions keysTemporary = null;
        try {
            keysTemporary = new DigestOptions("changeit", null);
        } catch(Exception e) {
        }

        if(keySourceURLs != null && keySourceURLs.length >= 1 && keysTemporary != null) {
            for(int i = 0; i < keySourceURLs.length; i++) {
                // Each key URL is handled in its own try, so a failed download or import is logged
                // and the remaining URLs are still processed.
                try {
                    url = keySourceURLs[i];
                    // The result is found again through the downloaded URL; URLs chosen in the
                    // dialog are looked up in toBeDownloaded, which orders and compares them with
                    // the VFS comparator.
                    result = (DigestResult)toBeDownloaded.get(url);
                    pgpSignKeyID = PgpSignatureReader.formatKeyId(((SignatureVerifier)sigChecks.get(result)).getSignature().getKeyID());

                    if(!DigestOptions.isAvailable()) {

                        CoreSupport coreSupport = CoreSupport.getInstance();
                        String info2 = coreSupport.getMessages().getMessage("COMMONS-0025", coreSupport.getLocale(), true);
                        setMessageLine(info2);
                    }
                    if(verbose) {
                        displayPath = VFSUtils.getDisplayURIWithoutCredentials(url, null);
                        displayPath = displayPath.replaceAll("([\\\\])", "\\\\\\\\");
                        String info2 = AppContext.getMessage(getClass(), 
                            "UNKNOWN_PGP_KEY_DOWNLOAD_MSG", 
                            new String[] {
                            "(%key%)",
                            "(%url%)"
                        }, new String[] {
                            pgpSignKeyID,
                            displayPath
                        });
                        setMessageLine(info2);
                    }
                    keysTemporary.add(url);

                    // The key is exported from the temporary store by id and imported into
                    // cryptoManagerWork, so the verification in calculate can find it by the user
                    // id stored on the result.
                    result.setPGPSignKeyUserID(keysTemporary.findById(pgpSignKeyID).getUserIDs()[0]);
                    byte[] keysData = keysTemporary.export(new String[] {
                        pgpSignKeyID
                    }, false, true, true);
                    cryptoManagerWork.importKeys(keysData);
                    // Permanent installation goes to cryptoManager only when one was supplied; an
                    // import failure there is reported as a message without affecting the check.
                    if(install != null ? install : checkBoxPGPKeyInstall) {

                        if(cryptoManager != null) {

                            if(verbose) {
                                info = AppContext.getMessage(getClass(), 
                                    "UNKNOWN_PGP_KEY_INSTALL_MSG", 
                                    new String[] {
                                    "(%key%)"
                                }, new String[] {
                                    pgpSignKeyID
                                });
                                setMessageLine(info);
                            }
                            try {
                                cryptoManager.importKeys(keysData);
                            } catch(Exception e) {
                                info = AppContext.getMessage(getClass(), 
                                    "UNKNOWN_PGP_KEY_INSTALL_ERROR_MSG", 
                                    new String[] {
                                    "(%key%)"
                                }, new String[] {
                                    pgpSignKeyID
                                });
                                setMessageLine(info);
                            }
                        }
                    }
                } catch(Exception ex) {
                    AppContext.log(ex);
                }
            }
        }
        if(keysTemporary != null) {
            keysTemporary.close();
        }
        toBeDownloaded.clear();
        return false;
    }

    /**
     * Feeds one chunk byte by byte into every active engine and, after each byte, checks whether
     * any result has an intermediate digest ending at that offset; a copy of the matching engine
     * is finished so the running engine keeps its state, and the value is compared. Returns true
     * on a mismatch with checkBoxMismatch, or on any intermediate mismatch with failonerror; false
     * otherwise.
     */
    private boolean checkIntermediates(long curPos, int read, DigestEngine[] calculators, Vector targetInfos, Date start, Hashtable targetFiles, Hashtable urlTargets) {

        DigestEngine clone = null;

        long ppos = 0;

        IntermediateDigest intermediateDigest = null;
        byte[] intermediate = null;

        // position of the intermediate digest within its result (1-based)
        int digestIndex = 0;

        // index of the calculator matching the intermediate's algorithm
        int index = 0;

        boolean go = false;

        DigestResult result = null;
        DigestResult other = null;

        String genmsg = null;

        for(int i = 0; i < read; i++) {

            for(int j = 0; j < calculators.length; j++) {
                if(calculators[j] != null) {
                    // Updating one byte at a time lets the engine state be sampled exactly after
                    // the byte at each intermediate offset.
                    calculators[j].update(buffer, i, 1);
                }
            }

            for(int j = 0; j < targetInfos.size(); j++) {
                result = (DigestResult)targetInfos.elementAt(j);

                Vector intermediates = result.getIntermediates();
                if(intermediates == null || intermediates.isEmpty()) {
                    continue;
                }

                digestIndex = 0;
                for(int k = 0; k < intermediates.size(); k++) {
                    intermediateDigest = (IntermediateDigest)intermediates.elementAt(k);
                    ++digestIndex;
                    // ppos is the absolute zero-based offset of the byte just hashed, so a match
                    // with position minus 1 means the engines have seen exactly position bytes.
                    // Example: curPos 4096 and i 3 give ppos 4099, which matches an intermediate
                    // at position 4100; ppos is then set to 4100 for the messages.
                    ppos = curPos + i;
                    if(ppos == intermediateDigest.getPosition() - 1L) {

                        ppos = intermediateDigest.getPosition();

                        intermediate = null;

                        index = -1;
                        for(int u = 0; u < calculators.length; u++) {
                            if(calculators[u] != null) {
                                if((calculators[u].getAlgorithm()).equals(intermediateDigest.getAlgorithm())) {
                                    index = u;
                                    // finish is applied to the copy returned by
                                    // AlgorithmSupport.copy, not to calculators[u], so the
                                    // full-length digest keeps accumulating; each finished copy
                                    // counts as one intermediate.
                                    clone = AlgorithmSupport.copy(calculators[u]);
                                    intermediate = new byte[clone.getLength()];
                                    clone.finish(intermediate, 0);
                                    ++intermediateCount;
                                }
                            }
                        }
                        // An intermediate whose algorithm has no active engine, because no result
                        // of this target uses it or its engine was already dropped, is not
                        // checked.
                        if(intermediate == null) {
                            continue;
                        }

                        go = DigesterUtils.compareBytes(intermediate, intermediateDigest.getRawDigest());
                        if(go) {

                            continue;
                        } else {
                            // With checkBoxMismatch, every result of the target gets status 5 and
                            // its duration: the mismatching one gets the intermediate comment, a
                            // mismatch count and an error line, the others the stopped comment.
                            // With failonerror the method returns right after the mismatching
                            // result, leaving later results unmarked.
                            if(checkBoxMismatch) {
                                for(int h = 0; h < targetInfos.size(); h++) {
                                    other = (DigestResult)targetInfos.elementAt(h);
                                    other.setStatus(5);
                                    if(other == result) {
                                        other.setComment(AppContext.getMessage(getClass(), 
                                            "COMMENT_INTERMEDIATE_NOGO", 
                                            new String[] {
                                            "(%index%)",
                                            "(%pos%)"
                                        }, new String[] {
                                            String.valueOf(digestIndex),
                                            String.valueOf(ppos)
                                        }
                                        )
                                        );
                                        mismatchedCount++;
                                        String hextarget = ArrayUtils.toHex(intermediate, false);
                                        // targetFiles is non-null only for local targets, so its
                                        // presence selects the file message; URL targets are
                                        // described by their target file or URL and their source
                                        // digest URL.
                                        if(targetFiles != null) {
                                            String algo = intermediateDigest.getAlgorithm();
                                            String filename = ((result.getTargetFile().getAbsolutePath()).replaceAll("([\\\\])", "\\\\\\\\"));
                                            String hexdigest = intermediateDigest.getHexDigest();
                                            String digestFileOrUrl = ((File)targetFiles.get(result)).getAbsolutePath();
                                            digestFileOrUrl = digestFileOrUrl.replaceAll("([\\\\])", "\\\\\\\\");
                                            genmsg = AppContext.getMessage(getClass(), 
                                                "COMMENT_INTERMEDIATE_NOGO_MSG", 
                                                new String[] {
                                                "(%algo%)",
                                                "(%target%)",
                                                "(%hextarget%)",
                                                "(%hexdigest%)",
                                                "(%file%)",
                                                "(%index%)",
                                                "(%pos%)"
                                            }, new String[] {
                                                algo,
                                                filename,
                                                hextarget,
                                                hexdigest,
                                                digestFileOrUrl,
                                                String.valueOf(digestIndex),
                                                String.valueOf(ppos)
                                            }
                                            );
                                        } else {
                                            String algo = intermediateDigest.getAlgorithm();
                                            String filename = ((result.getTargetFile() != null ? result.getTargetFile().getAbsolutePath() : VFSUtils.getDisplayURIWithoutCredentials(result.getTargetURL(), null)).replaceAll("([\\\\])", "\\\\\\\\"));
                                            String hexdigest = intermediateDigest.getHexDigest();
                                            String url = VFSUtils.getDisplayURIWithoutCredentials((FileObject)urlTargets.get(result), null);
                                            genmsg = AppContext.getMessage(getClass(), 
                                                "COMMENT_INTERMEDIATE_NOGO_MSG_URL", 
                                                new String[] {
                                                "(%algo%)",
                                                "(%target%)",
                                                "(%hextarget%)",
                                                "(%hexdigest%)",
                                                "(%url%)",
                                                "(%index%)",
                                                "(%pos%)"
                                            }, new String[] {
                                                algo,
                                                filename,
                                                hextarget,
                                                hexdigest,
                                                url,
                                                String.valueOf(digestIndex),
                                                String.valueOf(ppos)
                                            }
                                            );
                                        }
                                        setMessageLine(genmsg, "err");

                                        if(failonerror) {
                                            return true;
                                        }
                                    } else {
                                        genmsg = AppContext.getMessage(getClass(), "COMMENT_INTERMEDIATE_STOPPED");
                                        other.setComment(genmsg);

                                        if(verbose) {
                                            setMessageLine(genmsg);
                                        }
                                    }
                                    other.setDuration(new Date().getTime() - start.getTime());
                                }
                                return true;
                            } else {

                                // Without checkBoxMismatch, only this algorithm's engine is
                                // dropped by setting it to null, so later chunks skip it and the
                                // final comparison finds no engine for results of this algorithm;
                                // the other engines and results continue normally.
                                calculators[index] = null;
                                result.setStatus(5);
                                result.setComment(AppContext.getMessage(getClass(), 
                                    "COMMENT_INTERMEDIATE_NOGO", 
                                    new String[] {
                                    "(%index%)",
                                    "(%pos%)"
                                }, new String[] {
                                    String.valueOf(digestIndex),
                                    String.valueOf(ppos)
                                }
                                )
                                );
                                mismatchedCount++;
                                result.setDuration(new Date().getTime() - start.getTime());

                                String hextarget = ArrayUtils.toHex(intermediate, false);
                                if(targetFiles != null) {
                                    String algo = intermediateDigest.getAlgorithm();
                                    String filename = ((result.getTargetFile().getAbsolutePath()).replaceAll("([\\\\])", "\\\\\\\\"));
                                    String hexdigest = intermediateDigest.getHexDigest();
                                    String digestFileOrUrl = ((File)targetFiles.get(result)).getAbsolutePath();
                                    digestFileOrUrl = digestFileOrUrl.replaceAll("([\\\\])", "\\\\\\\\");
                                    genmsg = AppContext.getMessage(getClass(), 
                                        "COMMENT_INTERMEDIATE_NOGO_MSG", 
                                        new String[] {
                                        "(%algo%)",
                                        "(%target%)",
                                        "(%hextarget%)",
                                        "(%hexdigest%)",
                                        "(%file%)",
                                        "(%index%)",
                                        "(%pos%)"
                                    }, new String[] {
                                        algo,
                                        filename,
                                        hextarget,
                                        hexdigest,
                                        digestFileOrUrl,
                                        String.valueOf(digestIndex),
                                        String.valueOf(ppos)
                                    });
                                } else {
                                    String algo = intermediateDigest.getAlgorithm();
                                    String filename = ((result.getTargetFile() != null ? result.getTargetFile().getAbsolutePath() : VFSUtils.getDisplayURIWithoutCredentials(result.getTargetURL(), null)).replaceAll("([\\\\])", "\\\\\\\\"));
                                    String hexdigest = intermediateDigest.getHexDigest();
                                    String url = VFSUtils.getDisplayURIWithoutCredentials((FileObject)urlTargets.get(result), null);
                                    genmsg = AppContext.getMessage(getClass(), 
                                        "COMMENT_INTERMEDIATE_NOGO_MSG_URL", 
                                        new String[] {
                                        "(%algo%)",
                                        "(%target%)",
                                        "(%hextarget%)",
                                        "(%hexdigest%)",
                                        "(%url%)",
                                        "(%index%)",
                                        "(%pos%)"
                                    }, new String[] {
                                        algo,
                                        filename,
                                        hextarget,
                                        hexdigest,
                                        url,
                                        String.valueOf(digestIndex),
                                        String.valueOf(ppos)
                                    }
                                    );
                                }
                                setMessageLine(genmsg, "err");

                                if(failonerror) {

                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when any sampling offset lies in the chunk range curPos to curPos plus read, end
     * excluded. Example: offsets {1023} with curPos 0 and read 4096 give true; with curPos 4096
     * they give false.
     */
    private static boolean checkPositions(Vector depths, long curPos, int read) {
        for(int i = 0; i < depths.size(); i++) {
            Long ln = (Long)depths.elementAt(i);
            long lpos = ln.longValue();
            if(lpos >= curPos && lpos < curPos + read) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the file equals one of the digest files named directly; a null file never
     * matches, because File.equals returns false for null.
     */
    private boolean isSelected(File file) {

        File[] dfiles = digestFiles;
        for(int i = 0; i < dfiles.length; i++) {
            if(dfiles[i].equals(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses one digest URL without running a check and returns the distinct target URLs it names,
     * in first-seen order. An unknown type, a URL that is not a regular existing readable file, or
     * one whose extension is not accepted, yields an empty array; XML and PGP digests are parsed
     * only when their extension checkbox is set, and all other types are read as GNU or BSD lists.
     * The checkbox fields are loaded by checkParams, which createChecker runs for this purpose.
     */
    public FileObject[] analyzeDigestURL(FileObject url) {
        FileObject[] targetURLs = FileObject.EMPTY_ARRAY;
        boolean isFile = VFSUtils.isFile(url, false), isExisting = VFSUtils.exists(url, false), isCanRead = VFSUtils.canRead(url, false);
        // The URL is treated as named directly (not optional), so only its extension has to be
        // recognized, not the per-algorithm checkbox.
        boolean checkfiletype = checkFileType(url.toString(), false);
        int type = getFileType(url.toString());
        if(type != FILE_TYPE_UNKNOWN && isFile && isExisting && isCanRead && checkfiletype) {
            Vector urlDigests = new Vector(0);
            DigestResult result = null;
            Hashtable fileDigests = new Hashtable(0);
            String comment = AppContext.getMessage(getClass(), "COMMENT_URL_RESULT");

            if(type == FILE_TYPE_XML) {
                if(checkBoxXMLExtension) {
                    DigesterURLReadUtils.readXML(url, urlDigests, fileDigests, null, urlcache, maxurlsize, checkBoxXMLPGP, comment);
                }
            } else if(type == FILE_TYPE_PGP) {
                if(checkBoxPGPExtension) {
                    DigesterURLReadUtils.readPGP(url, urlDigests, textFieldPGPExtension, fileDigests, null, urlcache, maxurlsize, comment);
                }
            } else {
                String algo = CheckOptionsWindow.getAlgorithm(url.toString(), options);
                // The algorithm is derived from the URL text and the options, the same way
                // readDigestURLs does for each digest URL.
                DigesterURLReadUtils.readGNUBSD(url, urlDigests, fileDigests, algo, checkBoxGNUTarget, checkBoxBSDTarget, null, urlcache, maxurlsize, comment);
            }

            FileObject target = null;
            for(int j = 0; j < urlDigests.size(); j++) {
                result = (DigestResult)urlDigests.elementAt(j);
                target = result.getTargetURL();
                if(!ArrayUtils.contains(target, targetURLs)) {

                    targetURLs = (FileObject[])ArrayUtils.append(targetURLs, target);
                }
            }
            urlDigests.removeAllElements();
            fileDigests.clear();
        }
        return targetURLs;
    }

    /**
     * Saves each distinct source digest URL from urlTargets to its download path, unless that path
     * is among the declined files, and updates every URLResult of that URL with the local file, a
     * write error comment, or status 3 with the ignored comment.
     */
    private void writeDigestFiles(Hashtable urlTargets, File downloaddir, File[] exclfiles, Vector urlResults) {
        Vector digestFiles = new Vector(0);
        Enumeration digests = urlTargets.keys();
        FileObject url = null;
        File localfile = null;
        URLResult urlResult = null;
        while(digests.hasMoreElements()) {

            url = (FileObject)urlTargets.get(digests.nextElement());
            localfile = VFSUtils.getDownloadFile(downloaddir, url);
            // Several results usually share one digest URL; the digestFiles vector makes sure each
            // local path is handled once.
            if(localfile != null && !digestFiles.contains(localfile)) {

                digestFiles.addElement(localfile);
                if(!(ArrayUtils.contains(localfile, exclfiles))) {

                    AppContext.log(Level.CONFIG, "Writing local digest file  " + localfile);
                    if(verbose) {
                        String filename = String.valueOf(localfile).replaceAll("([\\\\])", "\\\\\\\\");

                        String genmsg = AppContext.getMessage(getClass(), 
                            "WRITING_DIGEST_FILE", 
                            new String[] {
                            "(%file%)"
                        }, new String[] {
                            filename
                        });
                        setMessageLine(genmsg);
                    }
                    try {

                        // The whole digest URL content is read into memory and written to the
                        // local file in one step; a failure is logged and noted on the matching
                        // URLResults without stopping the run.
                        FileUtils.writeFile(localfile.toString(), FileUtils.readFileObject(url));

                        for(int j = 0; j < urlResults.size(); j++) {
                            urlResult = (URLResult)urlResults.elementAt(j);
                            if(((Object)urlResult.getURL()).equals(url)) {
                                urlResult.setDownloaded(localfile);
                            }
                        }
                    } catch(Exception e) {
                        AppContext.log(e);

                        for(int j = 0; j < urlResults.size(); j++) {
                            urlResult = (URLResult)urlResults.elementAt(j);
                            if(((Object)urlResult.getURL()).equals(url)) {

                                urlResult.setComment(AppContext.getMessage(getClass(), "COMMENT_WRITE_ERROR"));
                            }
                        }
                    }
                } else {

                    AppContext.log(Level.CONFIG, "Writing local digest file  " + localfile + " (not overwritten)");
                    for(int j = 0; j < urlResults.size(); j++) {
                        urlResult = (URLResult)urlResults.elementAt(j);
                        if(((Object)urlResult.getURL()).equals(url)) {

                            urlResult.setStatus(3);
                            urlResult.setComment(AppContext.getMessage(getClass(), "COMMENT_URL_IGNORED"));
                        }
                    }
                }
            }
        }
        digestFiles.removeAllElements();
    }

    /**
     * All message helpers do nothing without bgTask, as for checkers built by createChecker; the
     * line variants append ArrayUtils.LINE_BREAK after the text.
     */
    private void setStatusAndMessage(int status, String message) {

        if(bgTask != null) {
            bgTask.setStatusMessage(status, message + ArrayUtils.LINE_BREAK);
        }
    }

    private void setMessageLine(String message) {

        if(bgTask != null) {
            bgTask.addMessage(message + ArrayUtils.LINE_BREAK);
        }
    }

    private void setMessageLine(String message, String style) {

        if(bgTask != null) {
            bgTask.addMessage(message + ArrayUtils.LINE_BREAK, style);
        }
    }

    /**
     * Appends text without a line break, so several parts can form one line.
     */
    private void setMessagePart(String message) {

        if(bgTask != null) {
            bgTask.addMessage(message);
        }
    }

    /**
     * Counts the results that calculate marked with status 4, together with COMMENT_GO, whose
     * target file or URL still exists; a target named by several such results is counted once per
     * result.
     */
    public int getCheckedTargetCount() {
        int result = 0;

        if(fileDigests != null) {
            DigestResult digestResult = null;
            for(int i = 0; i < fileDigests.size(); i++) {
                digestResult = (DigestResult)fileDigests.elementAt(i);
                if(digestResult.getStatus() == 4) {

                    File f = digestResult.getTargetFile();
                    if(f.exists()) {
                        ++result;
                    }
                }
            }
        }

        if(urlDigests != null) {
            DigestResult digestResult = null;
            for(int i = 0; i < urlDigests.size(); i++) {
                digestResult = (DigestResult)urlDigests.elementAt(i);
                if(digestResult.getStatus() == 4) {

                    FileObject f = digestResult.getTargetURL();
                    if(VFSUtils.exists(f, false)) {
                        ++result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Normalizes null digest arrays to empty ones, requires at least one non-null digest file,
     * digest URL or standalone URL, and requires algorithms for standalone downloads; then loads
     * every option field and validates the include and ignore patterns. Each failure reports
     * status 4 with a message and returns false.
     */
    private boolean checkParams() {

        int digestFileCount = 0;
        int digestUrlCount = 0;
        int standaloneFileCount = 0;
        if(digestFiles != null) {
            for(File f : digestFiles) {
                if(f != null) {
                    ++digestFileCount;
                }
            }
        } else {
            digestFiles = new File[0];
        }
        if(digestUrls != null) {

            for(FileObject f : digestUrls) {
                if(f != null) {
                    ++digestUrlCount;
                }
            }
        } else {
            digestUrls = FileObject.EMPTY_ARRAY;
        }

        if(standaloneurls != null) {
            for(FileObject f : standaloneurls) {
                if(f != null) {
                    // Standalone URLs count as digest URLs too, so a check with only standalone
                    // URLs passes the empty-input test.
                    ++standaloneFileCount;
                    ++digestUrlCount;
                }
            }
        }

        if(digestFileCount == 0 && digestUrlCount == 0) {

            String genmsg = AppContext.getMessage(getClass(), "INVALID_DIGEST_FILES");
            setStatusAndMessage(4, genmsg);
            return false;
        }
        if(download && standaloneFileCount >= 1 && (standalonealgos == null || standalonealgos.length == 0)) {

            String genmsg = AppContext.getMessage(getClass(), "INVALID_ALGOS");
            setStatusAndMessage(4, genmsg);
            return false;
        }
        try {
            checkBoxXMLExtension = options.getBoolean("checkBoxXMLExtension");
            checkBoxPGPExtension = options.getBoolean("checkBoxPGPExtension");
            checkBoxMD2 = options.getBoolean("checkBoxMD2");
            checkBoxMD4 = options.getBoolean("checkBoxMD4");
            checkBoxMD5 = options.getBoolean("checkBoxMD5");
            checkBoxRIPEMD128 = options.getBoolean("checkBoxRIPEMD128");
            checkBoxRIPEMD160 = options.getBoolean("checkBoxRIPEMD160");
            checkBoxRIPEMD256 = options.getBoolean("checkBoxRIPEMD256");
            checkBoxRIPEMD320 = options.getBoolean("checkBoxRIPEMD320");
            checkBoxSHA1 = options.getBoolean("checkBoxSHA1");
            checkBoxSHA224 = options.getBoolean("checkBoxSHA224");
            checkBoxSHA256 = options.getBoolean("checkBoxSHA256");
            checkBoxSHA384 = options.getBoolean("checkBoxSHA384");
            checkBoxSHA512 = options.getBoolean("checkBoxSHA512");
            checkBoxTiger = options.getBoolean("checkBoxTiger");
            checkBoxWhirlpool = options.getBoolean("checkBoxWhirlpool");
            textFieldXMLExtension = (String)options.getObject("textFieldXMLExtension", String.class);
            textFieldPGPExtension = (String)options.getObject("textFieldPGPExtension", String.class);
            textFieldMD2 = (String)options.getObject("textFieldMD2", String.class);
            textFieldMD4 = (String)options.getObject("textFieldMD4", String.class);
            textFieldMD5 = (String)options.getObject("textFieldMD5", String.class);
            textFieldRIPEMD128 = (String)options.getObject("textFieldRIPEMD128", String.class);
            textFieldRIPEMD160 = (String)options.getObject("textFieldRIPEMD160", String.class);
            textFieldRIPEMD256 = (String)options.getObject("textFieldRIPEMD256", String.class);
            textFieldRIPEMD320 = (String)options.getObject("textFieldRIPEMD320", String.class);
            textFieldSHA1 = (String)options.getObject("textFieldSHA1", String.class);
            textFieldSHA224 = (String)options.getObject("textFieldSHA224", String.class);
            textFieldSHA256 = (String)options.getObject("textFieldSHA256", String.class);
            textFieldSHA384 = (String)options.getObject("textFieldSHA384", String.class);
            textFieldSHA512 = (String)options.getObject("textFieldSHA512", String.class);
            textFieldTiger = (String)options.getObject("textFieldTiger", String.class);
            textFieldWhirlpool = (String)options.getObject("textFieldWhirlpool", String.class);
            checkBoxGNUTarget = options.getBoolean("checkBoxGNUTarget");
            checkBoxBSDTarget = options.getBoolean("checkBoxBSDTarget");
            checkBoxXMLPGP = options.getBoolean("checkBoxXMLPGP");
            checkBoxIntermediates = options.getBoolean("checkBoxIntermediates");
            checkBoxMismatch = options.getBoolean("checkBoxMismatch");
            radioButtonPGPKeyAsk = options.getBoolean("radioButtonPGPKeyAsk");
            radioButtonPGPKeyIgnore = options.getBoolean("radioButtonPGPKeyIgnore");
            radioButtonPGPKeyDownload = options.getBoolean("radioButtonPGPKeyDownload");
            checkBoxPGPKeyInstall = options.getBoolean("checkBoxPGPKeyInstall");
            textFieldInclude = (String)options.getObject("textFieldInclude", String.class);
            textFieldIgnore = (String)options.getObject("textFieldIgnore", String.class);
            checkBoxSubdirs = options.getBoolean("checkBoxSubdirs");
            verbose = options.getBoolean("checkBoxVerbose");
        } catch(Exception e) {
            AppContext.log(e);

            String genmsg = AppContext.getMessage(getClass(), "INVALID_OPTIONS");
            setStatusAndMessage(4, genmsg);
            return false;
        }
        // A blank pattern is accepted without validation; calculate and readDigestFiles treat a
        // blank pattern as filtering nothing.
        if(!textFieldInclude.trim().isEmpty() && !PlaceholderUtils.isValidPattern(textFieldInclude)) {
            String genmsg = AppContext.getMessage(getClass(), "INVALID_INCLUDE_PATTERN");
            setStatusAndMessage(4, genmsg);
            return false;
        }
        if(!textFieldIgnore.trim().isEmpty() && !PlaceholderUtils.isValidPattern(textFieldIgnore)) {
            String genmsg = AppContext.getMessage(getClass(), "INVALID_IGNORE_PATTERN");
            setStatusAndMessage(4, genmsg);
            return false;
        }
        return true;
    }

    /**
     * Builds a checker for direct calls without a background task: bgTask stays null, so no
     * messages are emitted, and checkParams runs at once so the option fields are loaded. Target
     * URLs, standalone URLs and the download settings keep their defaults.
     */
    public static DigestChecker createChecker(File[] digestFiles, Configuration options, TabbedWindow resultsWindow, FileSystemWindow fswindow, VFSSessionWindow vfswindow, boolean failonerror, FileObject[] digestUrls, FileTypeProvider typeProvider, TreeMap urlcache, long maxurlsize, DigestOptions cryptoManager) {
        DigestChecker checker = new DigestChecker();
        checker.bgTask = null;
        checker.digestFiles = digestFiles;
        checker.options = options;
        checker.resultsWindow = resultsWindow;
        checker.fswindow = fswindow;
        checker.vfswindow = vfswindow;
        checker.failonerror = failonerror;
        checker.digestUrls = digestUrls;
        checker.typeProvider = typeProvider;
        checker.urlcache = urlcache;
        checker.maxurlsize = maxurlsize;
        checker.cryptoManager = cryptoManager;
        // cryptoManagerWork is a separate store filled with the keys of cryptoManager, so keys
        // downloaded during a check reach cryptoManager only when installation is chosen; if
        // creating or filling it fails, cryptoManagerWork stays null.
        if(cryptoManager != null) {
            try {
                checker.cryptoManagerWork = new DigestOptions("changeit", null);
                checker.cryptoManagerWork.copyKeysFrom(checker.cryptoManager);
            } catch(Exception ignore) {
            }
        }

        // The suffix filters decide which entries of scanned directories count as digest files or
        // digest URLs.
        checker.activeFilters = CheckOptionsWindow.getSuffixFilters(options, false);
        checker.checkParams();
        return checker;
    }

    /**
     * Logs the inputs at CONFIG level, with URLs shown through VFSUtils.getDisplayURIUsernameOnly,
     * then wraps a new checker in a BackgroundTask that runs it and sets every field run reads.
     * checkParams is not called here because run calls it first.
     */
    public static BackgroundTask createBackgroundTask(Icon icon, File[] digestFiles, Configuration options, TabbedWindow resultsWindow, FileSystemWindow fswindow, boolean taskDialog, boolean failonerror, FileObject[] digestUrls, FileTypeProvider typeProvider, FileObject[] targeturls, VFSSessionWindow vfswindow, FileObject[] standaloneurls, String[] standalonealgos, TreeMap urlcache, long maxurlsize, boolean download, File downloadDir, boolean downloadOverwrite, DigestOptions cryptoManager) {

        if(digestFiles != null) {
            AppContext.log(Level.CONFIG, "DigestChecker files=" + PlaceholderUtils.join(digestFiles, ", "));
        }
        if(digestUrls != null) {
            String[] names = new String[digestUrls.length];
            for(int i = 0; i < digestUrls.length; i++) {
                names[i] = VFSUtils.getDisplayURIUsernameOnly(digestUrls[i], null);
            }
            AppContext.log(Level.CONFIG, "DigestChecker digesturls=" + PlaceholderUtils.join(names, ", "));
        }
        if(targeturls != null) {
            String[] names = new String[targeturls.length];
            for(int i = 0; i < targeturls.length; i++) {
                names[i] = VFSUtils.getDisplayURIUsernameOnly(targeturls[i], null);
            }
            AppContext.log(Level.CONFIG, "DigestChecker targeturls=" + PlaceholderUtils.join(names, ", "));
        }
        if(standaloneurls != null) {
            String[] names = new String[standaloneurls.length];
            for(int i = 0; i < standaloneurls.length; i++) {
                names[i] = VFSUtils.getDisplayURIUsernameOnly(standaloneurls[i], null);
            }
            AppContext.log(Level.CONFIG, "DigestChecker standaloneurls=" + PlaceholderUtils.join(names, ", "));
        }
        if(standalonealgos != null) {
            AppContext.log(Level.CONFIG, "DigestChecker standalonealgos=" + PlaceholderUtils.join(standalonealgos, ", "));
        }

        int maxprog = TaskPriorities.getMaxProgress();

        String title = AppContext.getMessage(DigestChecker.class, "CHECKING");

        String threadName = "[commons] Digest Checker";
        boolean indeterminate = true;

        boolean highlightErrors = false;
        int mode = 0;
        boolean advanced = false;
        boolean taskClosable = false;
        boolean system = false;
        boolean showDetails = true;
        boolean autoClose = false;
        String helpId = AppContext.getHelpId("DIGESTER_HELP_ID_TASK_DIALOG_CHECKER");
        DigestChecker checker = new DigestChecker();
        // The task is built with the checker as its runnable, and the checker gets the task
        // reference right afterwards so progress and messages go to it.
        BackgroundTask checktask = new BackgroundTask(checker, title, title, threadName, maxprog, indeterminate, highlightErrors, mode, advanced, icon, taskClosable, system, showDetails, autoClose, helpId, taskDialog);
        checker.bgTask = checktask;
        checker.digestFiles = digestFiles;
        checker.options = options;
        checker.resultsWindow = resultsWindow;
        checker.fswindow = fswindow;
        checker.vfswindow = vfswindow;
        checker.failonerror = failonerror;
        checker.digestUrls = digestUrls;
        checker.typeProvider = typeProvider;
        checker.targeturls = targeturls;
        checker.standaloneurls = standaloneurls;
        checker.standalonealgos = standalonealgos;
        checker.urlcache = urlcache;
        checker.maxurlsize = maxurlsize;
        checker.download = download;
        checker.downloadDir = downloadDir;
        checker.downloadOverwrite = downloadOverwrite;
        checker.cryptoManager = cryptoManager;
        if(cryptoManager != null) {
            try {
                checker.cryptoManagerWork = new DigestOptions("changeit", null);
                checker.cryptoManagerWork.copyKeysFrom(checker.cryptoManager);
            } catch(Exception ignore) {
            }
        }

        checker.activeFilters = CheckOptionsWindow.getSuffixFilters(options, false);
        // Registers the task under "CheckTask" so other parts of the application can look it up
        // through AppContext.
        AppContext.register("CheckTask", checktask);
        return checktask;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the throwable is thrown unchanged even when
        // checked; the RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T)thrown;
    }
}
