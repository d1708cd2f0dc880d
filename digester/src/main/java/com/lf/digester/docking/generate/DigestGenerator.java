/*
 * Runs one digest-generation job as a Runnable. createBackgroundTask builds an instance, copies
 * the caller's targets, options and windows into its fields, and wraps it in a BackgroundTask
 * whose thread later calls run. run validates and unpacks the options through checkParams, then
 * collects target files and VFS URLs and filters them with the include, ignore and refresh rules.
 * It feeds each remaining entry through one of the two calculate overloads, which stream the data
 * through every selected digest engine and PGP signer and can record intermediate digests. The
 * resulting DigestResult vectors go to the single-target or per-folder writers for the chosen GNU,
 * BSD, PGP and XML formats, merged in refresh mode with reusable existing digests from
 * DigestFileSet and DigestURLSet. Counters kept in fields are reset in run and drive the final
 * status line and the optional results tab.
 */
package com.lf.digester.docking.generate;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.config.Configuration;
import com.lf.commons.crypto.DefaultSigningContext;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.pgp.PgpSignatureReader;
import com.lf.commons.crypto.PgpSigner;
import com.lf.commons.crypto.SigningContext;
import com.lf.commons.crypto.digest.AlgorithmSupport;
import com.lf.commons.crypto.digest.DigestEngine;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.dialog.options.DownloadUnit;
import com.lf.commons.dialog.options.SuppressedDialogUnit;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.tabbed.TabListener;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.FolderUtils;
import com.lf.commons.status.StatusMessage;
import com.lf.commons.task.BackgroundTask;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.commons.util.TaskPriorities;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.dialog.options.DataLimitsUnit;
import com.lf.digester.docking.DigestFileSet;
import com.lf.digester.docking.DigestURLSet;
import com.lf.digester.docking.DigesterFileWriteUtils;
import com.lf.digester.docking.DigesterURLWriteUtils;
import com.lf.digester.docking.DigesterUtils;
import com.lf.digester.docking.IntermediateDigest;
import com.lf.digester.docking.check.CheckOptionsWindow;
import com.lf.digester.docking.result.DigestResult;
import com.lf.digester.docking.result.GenerateResultsTab;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.Icon;

import org.apache.commons.vfs2.FileObject;

/**
 * Class generating digest files.
 */
public class DigestGenerator implements Runnable {

/**
 * Each entry maps a key used with AppContext.getMessage or formatMessage in this class to its
 * default text. Tokens such as %count%, %id% or %file% are filled in by the formatMessage and
 * PlaceholderUtils.replace calls below. The FILE_COUNT family uses %COUNT% in upper case, and the
 * calls that format those keys pass the matching upper-case token, so text and call must change
 * together.
 */
@Localized(entries={
  @MessageEntry(key="SCANNING",text="Scanning for targets..."),
  @MessageEntry(key="ASK_MAX_FILES",text="<html>Do you really want to process %count% files?<br></html>"),
  @MessageEntry(key="ASK_MAX_LENGTH",text="<html>Do you really want to process %length% bytes of data?<br></html>"),
  @MessageEntry(key="CALCULATED_SINGLE",text="Calculated %count% digest/signature"),
  @MessageEntry(key="CALCULATED_MULTI",text="Calculated %count% digests/signatures"),
  @MessageEntry(key="INTERMEDIATES_SINGLE",text=", calculated %count% intermediate"),
  @MessageEntry(key="INTERMEDIATES_MULTI",text=", calculated %count% intermediates"),
  @MessageEntry(key="FILES_SINGLE",text=", created %count% file"),
  @MessageEntry(key="FILES_MULTI",text=", created %count% files"),
  @MessageEntry(key="URLS_SINGLE",text=", created %count% URL"),
  @MessageEntry(key="URLS_MULTI",text=", created %count% URLs"),
  @MessageEntry(key="REMOVED_FILES_SINGLE",text=", removed %count% file"),
  @MessageEntry(key="REMOVED_FILES_MULTI",text=", removed %count% files"),
  @MessageEntry(key="REMOVED_URLS_SINGLE",text=", removed %count% URL"),
  @MessageEntry(key="REMOVED_URLS_MULTI",text=", removed %count% URLs"),
  @MessageEntry(key="GENERATE_TITLE",text="Generate %id%"),
  @MessageEntry(key="REFRESH_TITLE",text="Refresh %id%"),
  @MessageEntry(key="DIALOG_DESC",text="Processing template %id%"),
  @MessageEntry(key="NO_RESULT_WINDOW",text="No result window specified"),
  @MessageEntry(key="UNEXPECTED_ERROR",text="Unexpected error, check log"),
  @MessageEntry(key="CANCELLED",text="Generating was cancelled"),
  @MessageEntry(key="IGNORED",text="Ignored"),
  @MessageEntry(key="DIGEST_FILE",text="(digest file)"),
  @MessageEntry(key="DIGEST_URL",text="(digest URL)"),
  @MessageEntry(key="FILTER",text="(filter)"),
  @MessageEntry(key="REFRESH_EXISTS",text="(digests/signatures recycled)"),
  @MessageEntry(key="PROCESSING_FILE",text="Calculating target file"),
  @MessageEntry(key="PROCESSING_URL",text="Calculating target URL"),
  @MessageEntry(key="UNEXPECTED_ERROR_CLASS",text="Unexpected error (%class%)"),
  @MessageEntry(key="UNEXPECTED_ERROR_FILE",text="Unexpected error (%file%)"),
  @MessageEntry(key="UNEXPECTED_ERROR_URL",text="Unexpected error (%url%)"),
  @MessageEntry(key="FILE_ERROR_MSG",text="Unexpected error while calculating file %file%"),
  @MessageEntry(key="INVALID_TARGETS",text="Either target files or URLs must be specified"),
  @MessageEntry(key="INVALID_TARGET_FILES",text="Target files are invalid"),
  @MessageEntry(key="INVALID_TARGET_URLS",text="Target URLs are invalid"),
  @MessageEntry(key="INVALID_OPTIONS",text="Generate options are invalid"),
  @MessageEntry(key="INVALID_INCLUDE_PATTERN",text="Include pattern is invalid"),
  @MessageEntry(key="INVALID_IGNORE_PATTERN",text="Ignore pattern is invalid"),
  @MessageEntry(key="INVALID_FORMAT",text="Digest format is invalid, needs to be either hex or base64"),
  @MessageEntry(key="INVALID_HEX_CASE",text="Digest hex case is invalid, needs to be either lower or upper"),
  @MessageEntry(key="INVALID_FILE_FORMAT",text="Target file formats are invalid, at least one format needs to be specified"),
  @MessageEntry(key="INVALID_GNU_BSD",text="Target file formats are invalid, either GNU or BSD format can be used"),
  @MessageEntry(key="INVALID_PGP_KEYS",text="PGP signature keys are invalid, at least one secret key must be specified"),
  @MessageEntry(key="MISSING_CRYPTO_MANAGER",text="PGP keys have been specified, the crypto manager is required"),
  @MessageEntry(key="NO_TARGETS",text="No targets found to be processed"),
  @MessageEntry(key="GENERATING",text="Generating %id%"),
  @MessageEntry(key="REFRESHING",text="Refreshing %id%"),
  @MessageEntry(key="FILE_COUNT",text="Number of target files: %COUNT%"),
  @MessageEntry(key="FILE_TOTAL_LENGTH",text="Total length of target files: %COUNT% bytes"),
  @MessageEntry(key="URL_COUNT",text="Number of target URLs: %COUNT%"),
  @MessageEntry(key="URL_TOTAL_LENGTH",text="Total length of target URLs: %COUNT% bytes"),
  @MessageEntry(key="DIALOG_NO_SHOW",text="Do not show dialog again"),
  @MessageEntry(key="SCANNING_REFRESH",text="Searching for best-matching existing digests/signatures..."),
  @MessageEntry(key="REFRESH_FILE_RESULTS",text="Analysis completed: found %digests% usable digests/signatures, %files% target file(s) will not be calculated"),
  @MessageEntry(key="REFRESH_URL_RESULTS",text="Analysis completed: found %digests% usable digests/signatures, %urls% target URL(s) will not be calculated"),
  @MessageEntry(key="REFRESH_UPTODATE",text=", digest files are up-to-date"),
  @MessageEntry(key="REFRESH_DIGEST_ARTIFACTS",text="Removed %count% artifact digests/signatures (missing target)"),
  @MessageEntry(key="ASK_MAX_URLS",text="<html>Do you really want to process %count% URLs?<br></html>"),
  @MessageEntry(key="ASK_MAX_URLS_LENGTH",text="<html>Do you really want to process %length% bytes of URL data?<br></html>"),
  @MessageEntry(key="MISSING_CHECK_OPTIONS",text="Check options are missing"),
  @MessageEntry(key="COMMENT_FILE_RESULT",text="Created file"),
  @MessageEntry(key="COMMENT_URL_RESULT",text="Created URL"),
  @MessageEntry(key="COMMENT_DIGEST_RESULT",text="Calculated")
})
public DigestGenerator() {
    super();
}

/** The background task. */
protected BackgroundTask bgTask=null;

/** The target files. */
protected File[] targetFiles=null;

/** The template ID. */
protected String templateID=null;

/** The target URLs. */
protected FileObject[] targetURLs=null;

/** The options. */
protected Configuration options=null;

/** The check options. */
protected Configuration checkoptions=null;

/** The supported extensions of existing digest check files. */
protected Vector checkextensions=null;

/** The results window. */
protected TabbedWindow resultsWindow=null;

/** The file system window. */
protected FileSystemWindow fswindow=null;

/** The VFS session window. */
protected VFSSessionWindow vfswindow=null;

/** The VFS connection. */
protected VFSConnection vfsConn=null;

/** The buffer. */
protected byte[] buffer=new byte[4096];

/** The number of calculated digests. */
protected int calculatedCount=0;

/** The number of written digest files. */
protected int writtenCountFiles=0;

/** The number of written digest URLs. */
protected int writtenCountURLs=0;

/** The total length of file data to digest. */
protected long totalLengthFiles=0L;

/** The total length of URL data to digest. */
protected long totalLengthURLs=0L;

/** The length of data which has been digested so far. */
protected long calculatedLength=0L;

/** Number of intermediate digest values. */
protected int intermediateCount=0;

/** Intermediate digest values, linear value (bytes). */
protected long linearBytes=0L;

/** Intermediate digest values, linear maximum values. */
protected int linearMax=0;

/** Intermediate digest values, starting value (bytes). */
protected long expStarting=0L;

/** Intermediate digest values, exponential maximum values. */
protected int expMax=0;

/** Set to true for the verbose task. */
protected boolean verbose=false;

/** Set to true if the task shall stop on any error condition. */
protected boolean failonerror=false;

/** Set to true for refresh mode. */
protected boolean refresh=false;

/** The VFS cache. */
protected TreeMap urlcache=null;

/** The max download file size in bytes. */
protected long maxurlsize=-1L;

/**
 * Algorithm selection flags, one per supported digest. checkParams reloads each one from the
 * options configuration under a key equal to the field name, and collectAlgosAndSuffices turns
 * each true flag into an algorithm name plus its suffix. The false defaults only hold until
 * checkParams has run.
 */
protected boolean checkBoxMD2=false;

protected boolean checkBoxMD4=false;

protected boolean checkBoxMD5=false;

protected boolean checkBoxRIPEMD128=false;

protected boolean checkBoxRIPEMD160=false;

protected boolean checkBoxRIPEMD256=false;

protected boolean checkBoxRIPEMD320=false;

protected boolean checkBoxSHA1=false;

protected boolean checkBoxSHA224=false;

protected boolean checkBoxSHA256=false;

protected boolean checkBoxSHA384=false;

protected boolean checkBoxSHA512=false;

protected boolean checkBoxTiger=false;

protected boolean checkBoxWhirlpool=false;

/**
 * File name suffixes paired with the algorithm flags above. collectAlgosAndSuffices stores each
 * suffix at the same index as its algorithm, and the single-target writers pass it to the GNU and
 * BSD writers. checkParams replaces these defaults with the configured text.
 */
protected String textFieldMD2=".md2";

protected String textFieldMD4=".md4";

protected String textFieldMD5=".md5";

protected String textFieldRIPEMD128=".rip128";

protected String textFieldRIPEMD160="rip160";

protected String textFieldRIPEMD256="rip256";

protected String textFieldRIPEMD320="rip320";

protected String textFieldSHA1=".sha";

protected String textFieldSHA224=".sha224";

protected String textFieldSHA256=".sha256";

protected String textFieldSHA384=".sha384";

protected String textFieldSHA512=".sha512";

protected String textFieldTiger=".tiger";

protected String textFieldWhirlpool=".wpool";

/**
 * Either "lower" or "upper", because checkParams rejects anything else. Every hex conversion in
 * calculate and extractIntermediates asks for upper case only when this equals "upper".
 */
protected String comboBoxHexCase="lower";

/**
 * True when digest files are to be written. When false, run writes no files, calculate prints
 * every digest line to the task messages, and the results tab is shown without needing
 * checkBoxResults.
 */
protected boolean radioButtonFiles=false;

/**
 * Output format flags: the Target variants write one file beside each target and the Dir variants
 * one summary per folder. checkParams requires at least one of them when radioButtonFiles is set,
 * and forbids GNU together with BSD at the same scope.
 */
protected boolean checkBoxGNUTarget=false;

protected boolean checkBoxGNUDir=false;

protected boolean checkBoxBSDTarget=false;

protected boolean checkBoxBSDDir=false;

protected boolean checkBoxPGPTarget=false;

protected boolean checkBoxXMLTarget=false;

protected boolean checkBoxXMLDir=false;

/**
 * Overwrite and timestamp are only forwarded to the writer calls; this class makes no decision of
 * its own based on them.
 */
protected boolean checkBoxOverwrite=false;

protected boolean checkBoxTimestamp=false;

/**
 * Consulted only when radioButtonFiles is true; it then decides whether the results tab is opened
 * at the end of run.
 */
protected boolean checkBoxResults=false;

protected String textFieldXMLExtension=".digest";

protected String textFieldXMLComment="";

protected String textFieldSummary="summary";

/**
 * Must be "hex" or "base64", which checkParams enforces. It is passed only to the XML writers,
 * single and per-folder.
 */
protected String comboBoxDigestFormat="hex";

/**
 * Regular expressions applied to the bare file name or URL base name, for include and ignore
 * alike. A name matches only when replaceFirst removes all of it, so the first match must span the
 * whole name. With "[a-z]+\\.txt", "a.txt" matches, while "a.txt.bak" leaves ".bak" and does not.
 */
protected String textFieldInclude="";

protected String textFieldIgnore="";

/**
 * When true, run drops every entry whose name CheckOptionsWindow recognizes as an existing digest
 * file by the extensions in checkextensions. This applies even when the user selected that entry
 * directly.
 */
protected boolean checkBoxIgnoreDigests=false;

/**
 * Controls recursion. Without it, only the direct children of a selected directory are collected;
 * with it, DigesterUtils walks the nested directories as well.
 */
protected boolean checkBoxSubdirs=false;

/**
 * Forwarded to the PGP single-target writers as the ASCII choice for signature files.
 */
protected boolean radioButtonPGPASCII=false;

protected boolean radioButtonPGPBinary=false;

protected String textFieldPGPExtension="";

/**
 * Set on each PgpSigner just before its signature is taken.
 */
protected String textFieldPGPVersion="";

/**
 * Keys to sign each target with. checkParams replaces the array with only the keys that carry a
 * private key ring, so calculate can build one signer per element. A null or empty array means no
 * signing.
 */
protected KeyPairInformation[] signKeys=null;

/**
 * Maps a key ID, formatted by PgpSignatureReader.formatKeyID, to a URL that calculate attaches to
 * that key's signature results. The table may be null, in which case no URL is attached.
 */
protected Hashtable signKeyURLs=null;

/** The crypto manager. */
protected DigestOptions cryptoManager=null;

protected boolean checkBoxAbsPath=false;

/**
 * textFieldURL reaches the XML writers only while checkBoxURL is set; otherwise they receive null.
 */
protected boolean checkBoxURL=false;

protected String textFieldURL=null;

/**
 * The XML PGP flags are forwarded to the XML writers. checkBoxXMLPGP also makes the refresh scan
 * compare PGP timestamps when an XML format is chosen.
 */
protected boolean checkBoxXMLPGP=false;

protected boolean checkBoxXMLPGPID=false;

protected boolean checkBoxXMLPGPName=false;

protected boolean checkBoxXMLPGPeMail=false;

protected boolean checkBoxXMLPGPURL=false;

/**
 * Intermediate digest mode. run parses the string fields below into linearBytes, linearMax,
 * expStarting and expMax at its start, and a value that does not parse leaves its field at -1.
 */
protected boolean radioButtonLinear=false;

protected boolean radioButtonExponential=false;

protected String textFieldLinearBytes="";

protected String textFieldLinearMax="";

protected String comboBoxExpStarting="";

protected String textFieldExpMax="";

/**
 * Refresh-only options. checkParams reads them only when refresh is true and otherwise leaves them
 * false. radioButtonRefreshWriteFormats narrows the formats scanned for reusable digests to the
 * selected ones through getFileTypes.
 */
protected boolean radioButtonRefreshWriteFormats=false;

protected boolean radioButtonRefreshAllFormats=false;

protected boolean checkBoxRefreshRemoveOther=false;

protected boolean checkBoxRefreshRemoveArtifacts=false;

protected boolean checkBoxRefreshIgnoreMissing=false;

/**
 * The skip flags are forwarded unchanged to both findBestDigests calls in refresh mode.
 */
protected boolean checkBoxSkipTimestampGNUBSD=false;

protected boolean checkBoxSkipTimestampPGP=false;

protected boolean checkBoxSkipTimestampXML=false;

protected boolean checkBoxSkipEntrySizeXML=false;

protected boolean checkBoxSkipEntryTimestampXML=false;

/**
 * The class finalizer.
 *
 * @throws Throwable        an exception
 */
@Override
protected void finalize() throws Throwable {
    // Empties the options configuration, the extension list and the key URL table. options and
    // signKeyURLs are the same objects the caller passed to createBackgroundTask, so the caller
    // sees them cleared too.
    super.finalize();
    if(options!=null) options.clear();
    if(checkextensions!=null) checkextensions.removeAllElements();
    if(signKeyURLs!=null) signKeyURLs.clear();
}

/**
 * The main execute method, called within a thread.
 */
@Override
public void run() {

    // checkParams reports its own error status, so a failed check just returns. It also replaces
    // null target arrays with empty ones and loads every option field this method reads, so it has
    // to run first.
    if(!checkParams()) return;
    // algorithms and suffixes are parallel vectors: index k of each belongs to the same digest,
    // and the writers rely on that pairing.
    Vector algorithms=new Vector(0),suffixes=new Vector(0);
    DigestFileSet fset=null;
    DigestURLSet uset=null;
    // These start empty rather than null so the summary and the finally block can always size and
    // clear them; refresh mode may replace the removed vectors with new ones.
    Vector removedFiles=new Vector(0),removedURLs=new Vector(0);
    Vector fileWrites=new Vector(0),urlWrites=new Vector(0);
    Vector bestfilematches=null,bestURLMatches=null;
    // Captured once so the anonymous tab listener further down can clear the GenerateResults
    // reference when the tab closes.
    DigesterSettings settings=AppContext.getInstance().getSettings();

    // The crypto manager's current signing context is saved and restored in finally, because run
    // replaces it with a context that holds the passwords entered for this task.
    SigningContext previousContext=null;
    if(cryptoManager!=null) previousContext=cryptoManager.getSigningContext();

    try {
        AppContext appInstance=AppContext.getInstance();
        String keyringPath=appInstance.getPGPOptions().getKeyringPath();
        // A new context over the application key store and keyring. It receives one password per
        // signing key below before it is handed to the crypto manager.
        SigningContext context=new DefaultSigningContext(appInstance.getKeyStore(),keyringPath);

        /* entry variables */
        int i,n;
        File targets[],entry;
        FileObject verifyurls[],verifyentry;
        Vector verifyentries=new Vector(0),verifyurlentries=new Vector(0);
        // The counters live in fields so calculate, extractIntermediates and the write helpers can
        // update them; they are reset here for this run.
        calculatedCount=0;
        writtenCountFiles=0;
        writtenCountURLs=0;
        intermediateCount=0;
        // -1 means unset. If textFieldLinearMax does not parse, linearMax stays -1, which
        // calculate and extractIntermediates treat as no cap. If textFieldLinearBytes does not
        // parse, linearBytes stays -1 and calculate does not enable linear intermediates.
        linearBytes=-1L;
        linearMax=-1;
        expStarting=-1L;
        expMax=-1;
        if(radioButtonLinear) {
            try {
                linearBytes=ArrayUtils.parseSize(textFieldLinearBytes);
            } catch(Exception e) { }
            try {
                linearMax=Integer.parseInt(textFieldLinearMax);
            } catch(Exception e) { }
        } else if(radioButtonExponential) {
            try {
                expStarting=ArrayUtils.parseSize(comboBoxExpStarting);
            } catch(Exception e) { }
            try {
                expMax=Integer.parseInt(textFieldExpMax);
            } catch(Exception e) { }
        }

        /* collect all file entries */
        setMessageLine(AppContext.getMessage(getClass(),"SCANNING"));
        // Only files named directly and the files inside named directories are collected. A child
        // directory is descended into only with checkBoxSubdirs, and errors from the recursive
        // walk are swallowed so one unreadable folder does not stop the scan.
        targets=targetFiles;
        for(i=0;i<targets.length;i++) {
            // A target that is neither a file nor a directory, such as a path that does not exist,
            // contributes nothing.
            if(targets[i].isFile()) verifyentries.addElement(targets[i]);
            else if(targets[i].isDirectory()) {
                File child[]=targets[i].listFiles();
                for(n=0;n<child.length;n++) {
                    if(child[n].isFile()) verifyentries.addElement(child[n]);
                    else if(child[n].isDirectory()&&checkBoxSubdirs) {
                        try {
                            DigesterUtils.collectAllFileEntries(verifyentries,child[n],bgTask);
                        } catch(Exception e) { /* ignore any error here */ }
                        // A cancel during the recursive walk becomes an InterruptedException, so
                        // the catch at the end reports it as cancelled.
                        if(bgTask.isCancelled()) throw new InterruptedException();
                    }
                }
            }
        }

        /* apply include mask on files */
        boolean match;
        // Directories and names failing the include pattern are removed in place. i is stepped
        // back after each removal because the next element shifts into the current index. An
        // include pattern that throws inside replaceFirst counts as a match, so the entry is kept.
        for(i=0;i<verifyentries.size();i++) {
            entry=(File)verifyentries.elementAt(i);
            if(entry.isDirectory()) {
                verifyentries.remove(i);
                i--;
                continue;
            }
            match=true;
            if(textFieldInclude!=null&&!textFieldInclude.trim().isEmpty()) {
                try {
                    match=entry.getName().replaceFirst(textFieldInclude,"").isEmpty();
                } catch(Exception e) {
                    match=true;
                }
            }
            if(!match) {
                verifyentries.remove(i);
                i--;
                continue;
            }
        }

        /* collect all URL entries */
        verifyurls=targetURLs;
        // URL targets are collected in the same way as files, through VFSUtils type checks. A
        // directory whose children cannot be listed just contributes nothing.
        for(i=0;i<verifyurls.length;i++) {
            if(VFSUtils.isFile(verifyurls[i],false)) verifyurlentries.addElement(verifyurls[i]);
            else if(VFSUtils.isDirectory(verifyurls[i],false)) {
                FileObject child[]=null;
                try {
                    child=VFSUtils.getChildren(verifyurls[i]);
                } catch(Exception e) { /* ignore any error here */ }
                if(child!=null) {
                    for(n=0;n<child.length;n++) {
                        if(VFSUtils.isFile(child[n],false)) verifyurlentries.addElement(child[n]);
                        else if(VFSUtils.isDirectory(child[n],false)&&checkBoxSubdirs) {
                            try {
                                DigesterUtils.collectAllURLEntries(verifyurlentries,child[n],bgTask);
                            } catch(Exception e) { /* ignore any error here */ }
                            if(bgTask.isCancelled()) throw new InterruptedException();
                        }
                    }
                }
            }
        }

        /* apply include mask on URLs */
        for(i=0;i<verifyurlentries.size();i++) {
            // Same include filtering as for files, applied to the URL's base name only, so path
            // segments never take part in the match.
            verifyentry=(FileObject)verifyurlentries.elementAt(i);
            if(VFSUtils.isDirectory(verifyentry,false)) {
                verifyurlentries.remove(i);
                i--;
                continue;
            }
            match=true;
            if(textFieldInclude!=null&&!textFieldInclude.trim().isEmpty()) {
                try {
                    match=verifyentry.getName().getBaseName().replaceFirst(textFieldInclude,"").isEmpty();
                } catch(Exception e) {
                    match=true;
                }
            }
            if(!match) {
                verifyurlentries.remove(i);
                i--;
                continue;
            }
        }

        /* determine total length of all entries */
        totalLengthFiles=0L;
        // calculatedLength is the running base that both calculate overloads add to when they
        // report progress.
        totalLengthURLs=0L;
        calculatedLength=0L;
        // The totals are taken after include filtering but before ignore and refresh filtering, so
        // they count entries that may be skipped later. checkLimits compares them with the
        // configured limits. A URL whose length cannot be read adds 0.
        for(File tmpFile:(Vector<File>)verifyentries) totalLengthFiles+=tmpFile.length();
        for(FileObject tmpURL:(Vector<FileObject>)verifyurlentries) totalLengthURLs+=VFSUtils.getLength(tmpURL,0L);

        /* show result */
        if(verbose) {
            setMessageLine(AppContext.formatMessage(getClass(),"FILE_COUNT",new String[]{"(%COUNT%)"},new String[]{String.valueOf(verifyentries.size())}));
            setMessageLine(AppContext.formatMessage(getClass(),"FILE_TOTAL_LENGTH",new String[]{"(%COUNT%)"},new String[]{String.valueOf(totalLengthFiles)}));
            setMessageLine(AppContext.formatMessage(getClass(),"URL_COUNT",new String[]{"(%COUNT%)"},new String[]{String.valueOf(verifyurlentries.size())}));
            setMessageLine(AppContext.formatMessage(getClass(),"URL_TOTAL_LENGTH",new String[]{"(%COUNT%)"},new String[]{String.valueOf(totalLengthURLs)}));
        }

        /* check limits, only with a display and a window for the dialogs */
        if(!GraphicsEnvironment.isHeadless()&&(fswindow!=null||vfswindow!=null)) {
            // checkLimits needs a docking manager from fswindow or vfswindow, so it only runs when
            // one of them exists and a display is available. A refusal in any of its dialogs
            // cancels the whole run.
            if(!checkLimits(verifyentries,verifyurlentries)) throw new InterruptedException();
        }

        /* ask for the passwords of the signing keys */
        boolean signing=(signKeys!=null&&signKeys.length>=1);
        // One password per key is requested through the crypto manager, and without a display no
        // window is passed. A null password, including one left null by an exception, ends the run
        // as a cancel before any data is read.
        if(signing) {
            String keyID,password;
            KeyPairInformation signkey;
            for(n=0;n<signKeys.length;n++) {
                signkey=signKeys[n];
                // The same formatted ID is used later in calculate to look up the key's URL in
                // signKeyURLs.
                keyID=PgpSignatureReader.formatKeyID(signkey.getKeyID());
                password=null;
                try {
                    FileSystemWindow usewindow=null;
                    if(!GraphicsEnvironment.isHeadless()) usewindow=fswindow;
                    password=cryptoManager.getPassword(keyID,usewindow);
                } catch(Exception e) { /* ignore any error here, password=null causes cancel */ }
                if(password==null) throw new InterruptedException();
                context.setPassword(keyID,password);
            }
        }

        /* assign the signing context to the crypto manager */
        if(cryptoManager!=null) cryptoManager.setSigningContext(context);

        /* setup algorithm and suffix arrays */
        collectAlgosAndSuffices(algorithms,suffixes);
        // A run must produce something, either a digest algorithm or a signing key. The catch
        // below reports this IllegalArgumentException as an unexpected error.
        if(!signing&&algorithms.isEmpty()) {
            throw new IllegalArgumentException("No algorithms and no signatures specified");
        }

        /* clear digests if no format is selected */
        if(radioButtonFiles) {
            // In file mode, when the only output format chosen is the PGP target, the algorithm
            // list is emptied and only signatures are computed. This happens after the check
            // above, so that check still sees the selected algorithms.
            if(!(checkBoxGNUTarget||checkBoxGNUDir||checkBoxBSDTarget||checkBoxBSDDir||checkBoxXMLTarget||checkBoxXMLDir)) {
                algorithms.removeAllElements();
                suffixes.removeAllElements();
            }
        }

        /* in refresh mode check the digest target files or URLs */
        if(refresh&&radioButtonFiles) {
            setMessageLine(AppContext.getMessage(getClass(),"SCANNING_REFRESH"));

            // With radioButtonRefreshWriteFormats, only the formats selected for writing are
            // scanned for reusable digests; otherwise every code from getFileTypes(false) is
            // scanned.
            int fileFormats[]=getFileTypes(radioButtonRefreshWriteFormats);
            Vector fileSuffices=CheckOptionsWindow.getSuffixFilters(checkoptions,false);
            // These flags tell findBestDigests whether to compare intermediates and PGP
            // timestamps. Intermediates count only when an XML format is written with linear or
            // exponential intermediates. PGP timestamps count when a PGP target is written, or an
            // XML format with checkBoxXMLPGP.
            boolean matchIntermediates=(checkBoxXMLTarget||checkBoxXMLDir)&&(radioButtonLinear||radioButtonExponential);
            boolean matchPGPTimestamp=checkBoxPGPTarget||(checkBoxXMLTarget||checkBoxXMLDir)&&checkBoxXMLPGP;
            Vector fileRoots=FolderUtils.getFolders(targetFiles);
            // The file set scans the folders of the targets. fset stays referenced after this
            // block because the write phase takes its best digests, targets and artifacts from it.
            fset=new DigestFileSet(fileRoots,checkBoxSubdirs,fileFormats,verbose,checkoptions,fileSuffices,bgTask,"");
            // bestfilematches holds the targets whose existing digests are reused. Both the filter
            // below and calculate skip these entries, so they are not digested again.
            bestfilematches=fset.findBestDigests(verifyentries,algorithms,checkBoxSkipTimestampGNUBSD,checkBoxSkipTimestampPGP,checkBoxSkipTimestampXML,checkBoxSkipEntrySizeXML,checkBoxSkipEntryTimestampXML,matchIntermediates,checkBoxRefreshIgnoreMissing,matchPGPTimestamp);
            setMessageLine(AppContext.formatMessage(getClass(),"REFRESH_FILE_RESULTS",new String[]{"(%digests%)","(%files%)"},new String[]{String.valueOf(fset.getBestDigestCount()),String.valueOf(bestfilematches.size())}));
            fileRoots.removeAllElements();

            Vector urlRoots=VFSUtils.getFolders(targetURLs);
            uset=new DigestURLSet(urlRoots,checkBoxSubdirs,fileFormats,verbose,checkoptions,fileSuffices,bgTask,urlcache,maxurlsize,"");
            // The URL side repeats the same search, also passing the VFS cache and the download
            // size limit, and fills bestURLMatches.
            bestURLMatches=uset.findBestDigests(verifyurlentries,algorithms,checkBoxSkipTimestampGNUBSD,checkBoxSkipTimestampPGP,checkBoxSkipTimestampXML,checkBoxSkipEntrySizeXML,checkBoxSkipEntryTimestampXML,matchIntermediates,checkBoxRefreshIgnoreMissing,matchPGPTimestamp);
            setMessageLine(AppContext.formatMessage(getClass(),"REFRESH_URL_RESULTS",new String[]{"(%digests%)","(%urls%)"},new String[]{String.valueOf(uset.getBestDigestCount()),String.valueOf(bestURLMatches.size())}));
            urlRoots.removeAllElements();
        }

        /* ensure that the best matches vectors are not null */
        if(bestfilematches==null) bestfilematches=new Vector(0);
        // Outside refresh mode both stay empty, so the contains checks below need no null test.
        if(bestURLMatches==null) bestURLMatches=new Vector(0);

        /* update the calculate list, files */
        boolean ignore;
        // Second filter pass. An entry is dropped when it matches the ignore pattern or already
        // has a reusable digest, unless the user selected it directly. It is also dropped whenever
        // digest files are to be ignored and it is one. An ignore pattern that throws counts as no
        // match.
        for(i=0;i<verifyentries.size();i++) {
            entry=(File)verifyentries.elementAt(i);

            /* ignore file name */
            ignore=false;
            try {
                ignore=entry.getName().replaceFirst(textFieldIgnore,"").isEmpty();
            } catch(Exception e) { /* ignore the exception, assume no match */ }
            if(!ignore) ignore=bestfilematches.contains(entry);

            /* if ignored skip */
            if((ignore&&!isSelected(entry))||(checkBoxIgnoreDigests&&CheckOptionsWindow.isDigesterFile(entry.getName(),checkextensions))) {
                // Removing by object and then stepping i back keeps the scan on the element that
                // slid into this index.
                verifyentries.remove(entry);
                i--;
            }
        }

        /* update the calculate list, URLs */
        for(i=0;i<verifyurlentries.size();i++) {
            verifyentry=(FileObject)verifyurlentries.elementAt(i);

            /* ignore URL name */
            ignore=false;
            try {
                ignore=verifyentry.getName().getBaseName().replaceFirst(textFieldIgnore,"").isEmpty();
            } catch(Exception e) { /* ignore the exception, assume no match */ }
            // Membership of a URL in the best matches is tested with VFSUtils.contains, as are the
            // other FileObject vector lookups in run.
            if(!ignore) ignore=VFSUtils.contains(bestURLMatches,verifyentry);

            /* if ignored skip */
            if((ignore&&!isSelected(verifyentry))||(checkBoxIgnoreDigests&&CheckOptionsWindow.isDigesterFile(verifyentry.getName().getBaseName(),checkextensions))) {
                verifyurlentries.remove(verifyentry);
                i--;
            }
        }

        /* iterate all verified files */
        Vector results=new Vector(0);
        // Each calculate call appends its DigestResults to results, first one per algorithm in
        // list order and then one per signature. A true return, from a cancel or from an error
        // with failonerror, aborts the run as cancelled.
        for(File tmpFile:(Vector<File>)verifyentries) {
            if(calculate(tmpFile,results,algorithms,bestfilematches,signKeys)) throw new InterruptedException();
        }

        /* iterate all verified URLs */
        Vector urlResults=new Vector(0);
        for(FileObject tmpURL:(Vector<FileObject>)verifyurlentries) {
            if(calculate(tmpURL,urlResults,algorithms,bestURLMatches,signKeys)) throw new InterruptedException();
        }
        // Progress is set to complete once all entries are processed, whatever the last computed
        // value was.
        bgTask.setProgress(100.0F);

        /* write file digests in refresh mode */
        if(radioButtonFiles) {
            // fset and uset are not null here, because both are built under refresh combined with
            // radioButtonFiles, the same condition as this branch.
            if(refresh) {

                /* remove artifact entries */
                if(checkBoxRefreshRemoveArtifacts) {
                    // removeArtifacts returns the digest files or URLs it removed. Duplicates are
                    // skipped while copying, so each removed item is counted once in the summary.
                    Vector artifactFiles=fset.removeArtifacts();
                    removedFiles=new Vector(0);
                    for(File tmpFile:(Vector<File>)artifactFiles) {
                        if(!removedFiles.contains(tmpFile)) removedFiles.addElement(tmpFile);
                    }
                    artifactFiles.removeAllElements();
                    Vector artifactURLs=uset.removeArtifacts();
                    removedURLs=new Vector(0);
                    for(FileObject tmpURL:(Vector<FileObject>)artifactURLs) {
                        if(!VFSUtils.contains(removedURLs,tmpURL)) removedURLs.addElement(tmpURL);
                    }
                    artifactURLs.removeAllElements();
                }

                /* find best digests and best matches */
                Vector fileDigests=fset.getBestDigests();
                for(DigestResult tmpResult:(Vector<DigestResult>)results) fileDigests.addElement(tmpResult);
                Vector fileTargets=fset.getBestDigestTargets();
                for(File tmpFile:(Vector<File>)verifyentries) {
                    if(!fileTargets.contains(tmpFile)) fileTargets.addElement(tmpFile);
                }

                /* write file digests */
                if(checkBoxGNUTarget||checkBoxBSDTarget||checkBoxPGPTarget||checkBoxXMLTarget) {
                    // Single-target formats get one write call per target. The per-folder formats
                    // below take the whole target list at once.
                    for(File tmpFile:(Vector<File>)fileTargets) writeFileDigestsSingle(tmpFile,fileDigests,fileWrites,algorithms,suffixes);
                }
                if(checkBoxGNUDir||checkBoxBSDDir||checkBoxXMLDir) writeFileDigestsMultiple(fileTargets,fileDigests,fileWrites,algorithms,suffixes);
                fileDigests.removeAllElements();
                fileTargets.removeAllElements();

                /* find best digests and best matches */
                Vector urlDigests=uset.getBestDigests();
                // Same merge for URLs: recycled URL digests plus new URL results, over recycled
                // and new URL targets.
                for(DigestResult tmpResult:(Vector<DigestResult>)urlResults) urlDigests.addElement(tmpResult);
                Vector urlTargets=uset.getBestDigestTargets();
                for(FileObject tmpURL:(Vector<FileObject>)verifyurlentries) {
                    if(!VFSUtils.contains(urlTargets,tmpURL)) urlTargets.addElement(tmpURL);
                }

                /* write URL digests */
                if(checkBoxGNUTarget||checkBoxBSDTarget||checkBoxPGPTarget||checkBoxXMLTarget) {
                    for(FileObject tmpURL:(Vector<FileObject>)urlTargets) writeURLDigestsSingle(tmpURL,urlDigests,urlWrites,algorithms,suffixes);
                }
                if(checkBoxGNUDir||checkBoxBSDDir||checkBoxXMLDir) writeURLDigestsMultiple(urlTargets,urlDigests,urlWrites,algorithms,suffixes);
                urlDigests.removeAllElements();
                urlTargets.removeAllElements();

                /* remove other formats */
                if(checkBoxRefreshRemoveOther) {
                    // Other formats are removed only after writing, and getFileTypes(true)
                    // supplies the selected formats, so the formats just written are among those
                    // passed in.
                    removedFiles.addAll(fset.removeOtherFormats(getFileTypes(true)));
                    removedURLs.addAll(uset.removeOtherFormats(getFileTypes(true)));
                }
            } else {
                // Outside refresh mode the writers run only when something was calculated on that
                // side, and they receive the filtered entry list together with its results.
                if(!results.isEmpty()) {
                    if(checkBoxGNUTarget||checkBoxBSDTarget||checkBoxPGPTarget||checkBoxXMLTarget) {
                        for(File tmpFile:(Vector<File>)verifyentries) writeFileDigestsSingle(tmpFile,results,fileWrites,algorithms,suffixes);
                    }
                    if(checkBoxGNUDir||checkBoxBSDDir||checkBoxXMLDir) writeFileDigestsMultiple(verifyentries,results,fileWrites,algorithms,suffixes);
                }
                if(!urlResults.isEmpty()) {
                    if(checkBoxGNUTarget||checkBoxBSDTarget||checkBoxPGPTarget||checkBoxXMLTarget) {
                        for(FileObject tmpURL:(Vector<FileObject>)verifyurlentries) writeURLDigestsSingle(tmpURL,urlResults,urlWrites,algorithms,suffixes);
                    }
                    if(checkBoxGNUDir||checkBoxBSDDir||checkBoxXMLDir) writeURLDigestsMultiple(verifyurlentries,urlResults,urlWrites,algorithms,suffixes);
                }
            }
        }

        /* if files were modified refresh any file system window */
        if(!fileWrites.isEmpty()||(removedFiles!=null&&!removedFiles.isEmpty())) {
            // The file system and VFS views are refreshed only when this run wrote or removed
            // something on their side.
            if(fswindow!=null) fswindow.refresh();
        }

        /* if URLs were modified refresh any VFS window */
        if(!urlWrites.isEmpty()||(removedURLs!=null&&!removedURLs.isEmpty())) {
            if(vfswindow!=null) vfswindow.refresh();
        }

        /* create message */
        String s1;
        // The summary picks singular or plural per counter. With calculatedCount 1 and nothing
        // written it reads "Calculated 1 digest/signature, created 0 files, created 0 URLs". The
        // intermediate and removal parts appear only for counts of one or more.
        if(calculatedCount==1L) s1=AppContext.formatMessage(getClass(),"CALCULATED_SINGLE",new String[]{"(%count%)"},new String[]{String.valueOf(calculatedCount)});
        else s1=AppContext.formatMessage(getClass(),"CALCULATED_MULTI",new String[]{"(%count%)"},new String[]{String.valueOf(calculatedCount)});
        if(intermediateCount==1) s1+=AppContext.formatMessage(getClass(),"INTERMEDIATES_SINGLE",new String[]{"(%count%)"},new String[]{String.valueOf(intermediateCount)});
        else if(intermediateCount>=2) s1+=AppContext.formatMessage(getClass(),"INTERMEDIATES_MULTI",new String[]{"(%count%)"},new String[]{String.valueOf(intermediateCount)});
        if(writtenCountFiles==1L) s1+=AppContext.formatMessage(getClass(),"FILES_SINGLE",new String[]{"(%count%)"},new String[]{String.valueOf(writtenCountFiles)});
        else s1+=AppContext.formatMessage(getClass(),"FILES_MULTI",new String[]{"(%count%)"},new String[]{String.valueOf(writtenCountFiles)});
        if(writtenCountURLs==1L) s1+=AppContext.formatMessage(getClass(),"URLS_SINGLE",new String[]{"(%count%)"},new String[]{String.valueOf(writtenCountURLs)});
        else s1+=AppContext.formatMessage(getClass(),"URLS_MULTI",new String[]{"(%count%)"},new String[]{String.valueOf(writtenCountURLs)});
        // Removal counts belong to refresh runs in file mode, the only path that removes digest
        // files.
        if(refresh&&radioButtonFiles) {
            if(removedFiles!=null||removedURLs!=null) {
                if(removedFiles!=null) {
                    n=removedFiles.size();
                    if(n==1L) s1+=AppContext.formatMessage(getClass(),"REMOVED_FILES_SINGLE",new String[]{"(%count%)"},new String[]{String.valueOf(n)});
                    else if(n>=2L) s1+=AppContext.formatMessage(getClass(),"REMOVED_FILES_MULTI",new String[]{"(%count%)"},new String[]{String.valueOf(n)});
                }
                if(removedURLs!=null) {
                    n=removedURLs.size();
                    if(n==1L) s1+=AppContext.formatMessage(getClass(),"REMOVED_URLS_SINGLE",new String[]{"(%count%)"},new String[]{String.valueOf(n)});
                    else if(n>=2L) s1+=AppContext.formatMessage(getClass(),"REMOVED_URLS_MULTI",new String[]{"(%count%)"},new String[]{String.valueOf(n)});
                }
            }
        }

        /* show results */
        String s2,s3;
        // The results tab opens only if something was calculated or written, a results window was
        // supplied, and either no files are written or checkBoxResults asks for it.
        if((!results.isEmpty()||!urlResults.isEmpty()||!fileWrites.isEmpty()||!urlWrites.isEmpty())&&resultsWindow!=null&&(!radioButtonFiles||checkBoxResults)) {
            StatusMessage notice=StatusMessage.create(s1,10000);
            s2=AppContext.getMessage(getClass(),"GENERATE_TITLE");
            if(refresh) s2=AppContext.getMessage(getClass(),"REFRESH_TITLE");
            try {
                s2=PlaceholderUtils.replace(s2,"(%id%)",templateID!=null?templateID:"");
            } catch(Exception e) { /* ignore any error here */ }
            // The tab title is the generate or refresh text, with %id% replaced by the template
            // ID, or by an empty text when no ID is set.
            GenerateResultsTab tab=new GenerateResultsTab(results,fileWrites,urlResults,urlWrites,s2,bgTask.getIcon(),notice,false,null);
            s3=AppContext.getHelpID("DIGESTER_HELP_ID_RESULTS_WINDOW_GENERATE_TAB");
            if(s3!=null) tab.setHelpID(s3);
            // The tab is published under GenerateResults in the settings, and the listener clears
            // that reference when the tab closes, so the settings do not keep a closed tab.
            settings.putReference("GenerateResults",tab);
            tab.addTabListener(new TabListener() {
                public void tabIsChanging(TabbedWindow parentWindow,int tabindex,boolean istabactivate) { }
                public void tabChanged(TabbedWindow parentWindow,int tabindex,boolean istabactivate) { }
                public void tabIsClosing(TabbedWindow parentWindow,int tabindex) {
                    settings.putReference("GenerateResults",null);
                }
            });
            resultsWindow.addTab(tab);
            // The window is brought forward only when its docking manager treats it as automatic.
            // A failure here does not change the run's outcome.
            if(DockingManager.isAutomatic(resultsWindow)) {
                try {
                    resultsWindow.getDockingManager().showWindow(resultsWindow);
                } catch(Exception e) { /* ignore any error here */ }
            }
        }
        // The summary becomes the task's final status even when nothing was found. The no-target
        // line is appended after it, with the up-to-date hint added in refresh file mode.
        setStatusAndMessage(2,s1);
        if(verifyentries.isEmpty()&&verifyurlentries.isEmpty()) {
            s1=AppContext.getMessage(getClass(),"NO_TARGETS");
            if(refresh&&radioButtonFiles) s1+=AppContext.getMessage(getClass(),"REFRESH_UPTODATE");
            setMessageLine(s1);
        }
    } catch(Exception e) {
        AppContext.logException(e);
        // Only an exact InterruptedException counts as a cancel. That is how a user cancel, a
        // refused limit dialog, a missing password and a failonerror abort all end up here. Any
        // other exception yields the unexpected-error status.
        if(e.getClass().getName().equals("java.lang.InterruptedException")) {
            setStatusAndMessage(6,AppContext.getMessage(getClass(),"CANCELLED"));
            return;
        }
        setStatusAndMessage(5,AppContext.getMessage(getClass(),"UNEXPECTED_ERROR"));
        AppContext.logException(e);
    } finally {
        // Restores the signing context saved at the start on every exit path, including cancel and
        // error, when one was saved.
        if(previousContext!=null) cryptoManager.setSigningContext(previousContext);
        algorithms.removeAllElements();
        suffixes.removeAllElements();
        if(removedFiles!=null) removedFiles.removeAllElements();
        if(removedURLs!=null) removedURLs.removeAllElements();
        if(bestfilematches!=null) bestfilematches.removeAllElements();
        if(bestURLMatches!=null) bestURLMatches.removeAllElements();
    }
}

/**
 * Calculate the digests of a particular file object.
 *
 * @param fileobj           the file object to calculate
 * @param results           the results vector containing the hashes
 * @param algorithms        the vector of algorithms
 * @param bestmatches       the vector of best digest matches
 * @param signKeys          the signing keys
 * @return                  true if cancel was requested, else false
 */
private boolean calculate(File fileobj,Vector results,Vector algorithms,Vector bestmatches,KeyPairInformation[] signKeys) {
    int n,k,status;
    // Start time for executiontime, which is measured per result from this point. Later results of
    // the same entry therefore include the time spent building the earlier ones.
    long filestarted0=new Date().getTime();
    boolean ignore=false;

    /* ignore file name */
    try {
        // Same ignore-pattern test as in run; a pattern that throws counts as no match.
        ignore=fileobj.getName().replaceFirst(textFieldIgnore,"").isEmpty();
    } catch(Exception e) { /* ignore the exception, assume no match */ }

    /* if file shall be ignored or entry is existing digest file */
    boolean isdigesterfile=CheckOptionsWindow.isDigesterFile(fileobj.getName(),checkextensions);
    // Entries that reach this point normally survived run's filters. A directly selected entry
    // that has a reusable digest is kept by them and lands in this branch instead. It gets one
    // status-3 result per algorithm, labeled as digest file, recycled or filtered in that order of
    // precedence. No signatures are made and no counters change.
    if((!isSelected(fileobj)&&ignore)||(checkBoxIgnoreDigests&&isdigesterfile)||bestmatches.contains(fileobj)) {
        String tmpIgnoreLabel=AppContext.getMessage(getClass(),"IGNORED");
        String tmpIgnoreDigesterFile=AppContext.getMessage(getClass(),"DIGEST_FILE");
        String tmpIgnoreFilter=AppContext.getMessage(getClass(),"FILTER");
        String tmpIgnoreExists=AppContext.getMessage(getClass(),"REFRESH_EXISTS");
        String tmpIgnored=tmpIgnoreLabel+" "+(isdigesterfile?tmpIgnoreDigesterFile:(bestmatches.contains(fileobj)?tmpIgnoreExists:tmpIgnoreFilter));
        for(n=0;n<algorithms.size();n++) {
            results.addElement(new DigestResult(fileobj,null,(String)algorithms.elementAt(n),null,null,0L,3,tmpIgnored,null,-1L,-1L));
        }
        if(verbose) setMessageLine(tmpIgnoreLabel+" "+fileobj.getAbsolutePath()+" "+(isdigesterfile?tmpIgnoreDigesterFile:(bestmatches.contains(fileobj)?tmpIgnoreExists:tmpIgnoreFilter)));
        return false;
    }
    // A fresh engine per algorithm for each entry. The array index equals the index in algorithms,
    // and the result loops below depend on that.
    DigestEngine[] digests=new DigestEngine[algorithms.size()];
    for(n=0;n<digests.length;n++) {
        digests[n]=AlgorithmSupport.createDigest((String)algorithms.elementAt(n));
        digests[n].reset();
    }
    Vector fileResults=new Vector(digests.length),fileStrResults=new Vector(digests.length);
    // One intermediate list per engine, all growing in step, so the size of the first list gives
    // the number of intermediate points taken so far.
    Vector intResults=new Vector(digests.length);
    for(n=0;n<digests.length;n++) intResults.addElement(new Vector(0));
    int signlen=(signKeys!=null?signKeys.length:0);
    Vector sigResults=new Vector(signlen),sigStrResults=new Vector(signlen);
    String encoding="UTF-8";
    PgpSigner signers[]=new PgpSigner[signlen];
    for(n=0;n<signlen;n++) {
        signers[n]=new PgpSigner();
        // Each signer is bound to the crypto manager, whose signing context now holds the
        // passwords entered in run, and to the key's first user ID.
        signers[n].init(cryptoManager,signKeys[n].getUserIDs()[0]);
    }
    // progress starts from the bytes of the entries processed before, so the bar covers the whole
    // run.
    long progress=calculatedLength,len1=fileobj.length(),rd=0L,nextVal=-1L;
    int maxint=-1,ntimes=0;
    boolean intermediates=false;
    // Intermediates are taken only when at least one digest runs and either no files are written
    // or an XML format is chosen.
    if((radioButtonFiles&&!(checkBoxXMLTarget||checkBoxXMLDir))||digests.length==0) intermediates=false;
    else {
        if(radioButtonLinear&&linearBytes!=-1) {
            // nextVal is the zero-based offset of the last byte before an intermediate. For
            // example, linearBytes 1000 gives nextVal 999, so the first intermediate covers the
            // first 1000 bytes. Exponential mode starts the same way from expStarting.
            nextVal=linearBytes-1L;
            intermediates=true;
            maxint=linearMax;
        } else if(radioButtonExponential) {
            nextVal=expStarting-1L;
            intermediates=true;
            maxint=expMax;
        }
    }
    FileInputStream in=null;
    try {
        setMessageLine(AppContext.getMessage(getClass(),"PROCESSING_FILE")+" "+fileobj.getAbsolutePath());
        in=new FileInputStream(fileobj);
        // Reads until end of stream or cancel. The buffer field is shared with
        // extractIntermediates, which reads the same chunk that was just filled here.
        while(!bgTask.isCancelled()) {
            n=in.read(buffer,0,buffer.length);
            if(n<=0) break;

            /* update all signature algorithms */
            for(PgpSigner signer:signers) signer.update(buffer,0,n);

            /* update all digests */
            if(intermediates&&(maxint==-1||ntimes<maxint)&&nextVal>=rd&&nextVal<rd+n) {
                // The byte-wise path runs only when the next intermediate offset lies inside this
                // chunk, from rd up to rd+n, and the cap is not reached. It feeds the whole chunk
                // itself, so the else branch must not run for the same chunk. Example: rd 0, n
                // 4096, nextVal 999 triggers it; after one linear step nextVal is 1999, still
                // inside the chunk, and is handled in the same call.
                nextVal=extractIntermediates(rd,n,nextVal,digests,intResults,maxint);
                // ntimes is recounted from the lists, because extractIntermediates keeps its own
                // local counter.
                ntimes=((Vector)intResults.elementAt(0)).size();
            } else {
                for(DigestEngine digest:digests) digest.update(buffer,0,n);
            }
            rd+=n;
            progress+=n;
            // Progress for files is measured against totalLengthFiles, the summed length of all
            // file entries.
            bgTask.setProgress(BackgroundTask.computeProgress(0L,totalLengthFiles,progress));
        }
        in.close();

        /* check for interrupted process */
        if(bgTask.isCancelled()) return true;
        // After a normal end of stream every byte has already reached the engines. n is clamped
        // from -1 to 0, so the update calls below add nothing and never get a negative length.
        if(n<0) n=0;

        /* update all digests with data from buffer */
        byte[] rawdigest;
        String hexdigest;
        for(DigestEngine digest:digests) {
            digest.update(buffer,0,n);
            rawdigest=new byte[digest.getDigestSize()];
            // doFinal fills a buffer sized by getDigestSize. The hex form is stored at the same
            // index as the raw bytes.
            digest.doFinal(rawdigest,0);
            hexdigest=ArrayUtils.toHex(rawdigest,comboBoxHexCase.equals("upper"));
            fileResults.addElement(rawdigest);
            fileStrResults.addElement(hexdigest);
            // Digest lines are printed for every entry when no files are written, and otherwise
            // only in verbose mode.
            if(!radioButtonFiles||verbose) setMessageLine(digest.getAlgorithmName()+" ("+fileobj.getAbsolutePath()+") = "+hexdigest);
        }

        /* update all signature algorithms with data from buffer */
        for(PgpSigner signer:signers) {
            signer.update(buffer,0,n);
            signer.setVersion(textFieldPGPVersion);
            String text;
            // Each signer yields two forms: the false variant is stored raw, and the true variant
            // is decoded as UTF-8 and stored as text, both at the signer's index.
            byte[] rawSig=signer.getSignature(false);
            text=new String(signer.getSignature(true),encoding);
            sigResults.addElement(rawSig);
            sigStrResults.addElement(text);
        }
        status=1;
    } catch(Exception e) {
        AppContext.logException(e);
        // On any error, the partial vectors are emptied and status 2 is recorded. The loops below
        // then fill in null values instead of indexing the emptied vectors.
        status=2;
        AppContext.formatMessage(getClass(),"UNEXPECTED_ERROR_CLASS",new String[]{"(%class%)"},new String[]{e.getClass().getSimpleName()});
        if(in!=null) {
            try {
                in.close();
            } catch(Exception ce) { /* ignore any error here */ }
        }
        fileResults.removeAllElements();
        fileStrResults.removeAllElements();
        intResults.removeAllElements();
        sigResults.removeAllElements();
        sigStrResults.removeAllElements();
        setMessageLine(AppContext.formatMessage(getClass(),"UNEXPECTED_ERROR_FILE",new String[]{"(%file%)"},new String[]{fileobj.getAbsolutePath()}),"err");
        // With failonerror, the error aborts the run; otherwise the entry still gets its failed
        // results and processing continues with the next entry.
        if(failonerror) return true;
    }

    /* update main calculated counts, used for status */
    calculatedCount+=fileResults.size();
    // Only successful values add to calculatedCount, because the vectors are empty after an error.
    // calculatedLength grows by the full entry length in either case.
    calculatedCount+=sigResults.size();
    calculatedLength+=len1;
    setMessageLine("");

    /* create digest results */
    Vector intvec;
    String resultMessage;
    long executiontime;
    byte rawdigest[];
    String hexdigest;
    byte rawSignature[];
    String pgpSigStr;
    for(k=0;k<digests.length;k++) {
        // Digest results are built in algorithm order, each with its own intermediate list, or
        // with null values when the entry failed.
        intvec=(status==2?null:(Vector)intResults.elementAt(k));
        executiontime=new Date().getTime()-filestarted0;
        rawdigest=(status==2?null:(byte[])fileResults.elementAt(k));
        hexdigest=(status==2?null:(String)fileStrResults.elementAt(k));
        resultMessage=AppContext.getMessage(getClass(),"COMMENT_DIGEST_RESULT");
        results.addElement(new DigestResult(fileobj,null,(String)algorithms.elementAt(k),rawdigest,hexdigest,executiontime,status,resultMessage,intvec,-1L,-1L));
    }
    fileResults.removeAllElements();
    fileStrResults.removeAllElements();
    intResults.removeAllElements();

    /* create signature results */
    for(k=0;k<signlen;k++) {
        executiontime=new Date().getTime()-filestarted0;
        rawSignature=(status==2?null:(byte[])sigResults.elementAt(k));
        pgpSigStr=(status==2?null:(String)sigStrResults.elementAt(k));
        resultMessage=AppContext.getMessage(getClass(),"COMMENT_DIGEST_RESULT");
        // Signature results use the algorithm name PGPSIG and carry no intermediates. The key's
        // first user ID is attached, and so is its URL when signKeyURLs has an entry for the
        // formatted key ID.
        DigestResult result=new DigestResult(fileobj,null,"PGPSIG",rawSignature,pgpSigStr,executiontime,status,resultMessage,null,-1L,-1L);
        result.setPGPSignKeyUserID(signKeys[k].getUserIDs()[0]);
        String keyID=PgpSignatureReader.formatKeyID(signKeys[k].getKeyID());
        String keyURL=(signKeyURLs!=null?(String)signKeyURLs.get(keyID):null);
        if(keyURL!=null) result.setPGPSignKeyURL(keyURL);
        results.addElement(result);
    }
    sigResults.removeAllElements();
    sigStrResults.removeAllElements();
    return false;
}

/**
 * Calculate the digests of a particular URL object.
 *
 * @param fileobj           the URL to calculate
 * @param results           the results vector containing the hashes
 * @param algorithms        the vector of algorithms
 * @param bestmatches       the vector of best digest matches
 * @param signKeys          the signing keys
 * @return                  true if cancel was requested, else false
 */
private boolean calculate(FileObject fileobj,Vector results,Vector algorithms,Vector bestmatches,KeyPairInformation[] signKeys) {
    int n,k,status;
    long filestarted0=new Date().getTime();
    boolean ignore=false;

    /* ignore file name */
    try {
        // Same rules as the file overload, applied to the URL's base name. Results fill the URL
        // slot of DigestResult and leave the file slot null.
        ignore=fileobj.getName().getBaseName().replaceFirst(textFieldIgnore,"").isEmpty();
    } catch(Exception e) { /* ignore the exception, assume no match */ }

    /* if file shall be ignored or entry is existing digest file */
    boolean isdigesterfile=CheckOptionsWindow.isDigesterFile(fileobj.getName().getBaseName(),checkextensions);
    if((!isSelected(fileobj)&&ignore)||(checkBoxIgnoreDigests&&isdigesterfile)||VFSUtils.contains(bestmatches,fileobj)) {
        String tmpIgnoreLabel=AppContext.getMessage(getClass(),"IGNORED");
        String tmpIgnoreDigesterFile=AppContext.getMessage(getClass(),"DIGEST_URL");
        String tmpIgnoreFilter=AppContext.getMessage(getClass(),"FILTER");
        String tmpIgnoreExists=AppContext.getMessage(getClass(),"REFRESH_EXISTS");
        String tmpIgnored=tmpIgnoreLabel+" "+(isdigesterfile?tmpIgnoreDigesterFile:(VFSUtils.contains(bestmatches,fileobj)?tmpIgnoreExists:tmpIgnoreFilter));
        for(n=0;n<algorithms.size();n++) {
            results.addElement(new DigestResult(null,fileobj,(String)algorithms.elementAt(n),null,null,0L,3,tmpIgnored,null,-1L,-1L));
        }
        if(verbose) setMessageLine(tmpIgnoreLabel+" "+fileobj+" "+(isdigesterfile?tmpIgnoreDigesterFile:(VFSUtils.contains(bestmatches,fileobj)?tmpIgnoreExists:tmpIgnoreFilter)));
        return false;
    }
    DigestEngine[] digests=new DigestEngine[algorithms.size()];
    for(n=0;n<digests.length;n++) {
        digests[n]=AlgorithmSupport.createDigest((String)algorithms.elementAt(n));
        digests[n].reset();
    }
    Vector fileResults=new Vector(digests.length),fileStrResults=new Vector(digests.length);
    Vector intResults=new Vector(digests.length);
    for(n=0;n<digests.length;n++) intResults.addElement(new Vector(0));
    int signlen=(signKeys!=null?signKeys.length:0);
    Vector sigResults=new Vector(signlen),sigStrResults=new Vector(signlen);
    String encoding="UTF-8";
    PgpSigner signers[]=new PgpSigner[signlen];
    for(n=0;n<signlen;n++) {
        signers[n]=new PgpSigner();
        signers[n].init(cryptoManager,signKeys[n].getUserIDs()[0]);
    }
    // The length falls back to 0 when VFSUtils cannot determine it, and then adds nothing to
    // calculatedLength.
    long progress=calculatedLength,len1=VFSUtils.getLength(fileobj,0L),rd=0L,nextVal=-1L;
    int maxint=-1,ntimes=0;
    boolean intermediates=false;
    if((radioButtonFiles&&!(checkBoxXMLTarget||checkBoxXMLDir))||digests.length==0) intermediates=false;
    else {
        if(radioButtonLinear&&linearBytes!=-1) {
            nextVal=linearBytes-1L;
            intermediates=true;
            maxint=linearMax;
        } else if(radioButtonExponential) {
            nextVal=expStarting-1L;
            intermediates=true;
            maxint=expMax;
        }
    }
    InputStream in=null;
    try {
        // The displayed URI leaves out credentials; the error line further down shows only the
        // user name.
        setMessageLine(AppContext.getMessage(getClass(),"PROCESSING_URL")+" "+VFSUtils.getDisplayURIWithoutCredentials(fileobj,null));
        // The data is streamed from the FileObject's content, through the same shared buffer as
        // for files.
        in=fileobj.getContent().getInputStream();
        while(!bgTask.isCancelled()) {
            n=in.read(buffer,0,buffer.length);
            if(n<=0) break;

            /* update all signature algorithms */
            for(PgpSigner signer:signers) signer.update(buffer,0,n);

            /* update all digests */
            if(intermediates&&(maxint==-1||ntimes<maxint)&&nextVal>=rd&&nextVal<rd+n) {
                nextVal=extractIntermediates(rd,n,nextVal,digests,intResults,maxint);
                ntimes=((Vector)intResults.elementAt(0)).size();
            } else {
                for(DigestEngine digest:digests) digest.update(buffer,0,n);
            }
            rd+=n;
            progress+=n;
            // URL progress is measured against totalLengthURLs.
            bgTask.setProgress(BackgroundTask.computeProgress(0L,totalLengthURLs,progress));
        }
        in.close();

        /* check for interrupted process */
        if(bgTask.isCancelled()) return true;
        if(n<0) n=0;

        /* update all digests with data from buffer */
        byte[] rawdigest;
        String hexdigest;
        for(DigestEngine digest:digests) {
            digest.update(buffer,0,n);
            rawdigest=new byte[digest.getDigestSize()];
            digest.doFinal(rawdigest,0);
            hexdigest=ArrayUtils.toHex(rawdigest,comboBoxHexCase.equals("upper"));
            fileResults.addElement(rawdigest);
            fileStrResults.addElement(hexdigest);
            if(!radioButtonFiles||verbose) setMessageLine(digest.getAlgorithmName()+" ("+VFSUtils.getDisplayURIWithoutCredentials(fileobj,null)+") = "+hexdigest);
        }

        /* update all signature algorithms with data from buffer */
        for(PgpSigner signer:signers) {
            signer.update(buffer,0,n);
            signer.setVersion(textFieldPGPVersion);
            String text;
            byte[] rawSig=signer.getSignature(false);
            text=new String(signer.getSignature(true),encoding);
            sigResults.addElement(rawSig);
            sigStrResults.addElement(text);
        }
        status=1;
    } catch(Exception e) {
        AppContext.logException(e);
        status=2;
        AppContext.formatMessage(getClass(),"UNEXPECTED_ERROR_CLASS",new String[]{"(%class%)"},new String[]{e.getClass().getSimpleName()});
        if(in!=null) {
            try {
                in.close();
            } catch(Exception ce) { /* ignore any error here */ }
        }
        fileResults.removeAllElements();
        fileStrResults.removeAllElements();
        intResults.removeAllElements();
        sigResults.removeAllElements();
        sigStrResults.removeAllElements();
        // The failure line names the URL in its username-only display form and uses the err style.
        setMessageLine(AppContext.formatMessage(getClass(),"UNEXPECTED_ERROR_URL",new String[]{"(%url%)"},new String[]{VFSUtils.getDisplayURIUsernameOnly(fileobj,null)}),"err");
        if(failonerror) return true;
    }

    /* update main calculated count, used for status */
    calculatedCount+=fileResults.size()+sigResults.size();
    calculatedLength+=len1;
    setMessageLine("");

    /* create digest results */
    Vector intvec;
    String resultMessage;
    long executiontime;
    byte rawdigest[];
    String hexdigest;
    byte rawSignature[];
    String pgpSigStr;
    for(k=0;k<digests.length;k++) {
        intvec=(status==2?null:(Vector)intResults.elementAt(k));
        executiontime=new Date().getTime()-filestarted0;
        rawdigest=(status==2?null:(byte[])fileResults.elementAt(k));
        hexdigest=(status==2?null:(String)fileStrResults.elementAt(k));
        resultMessage=AppContext.getMessage(getClass(),"COMMENT_DIGEST_RESULT");
        results.addElement(new DigestResult(null,fileobj,(String)algorithms.elementAt(k),rawdigest,hexdigest,executiontime,status,resultMessage,intvec,-1L,-1L));
    }
    fileResults.removeAllElements();
    fileStrResults.removeAllElements();
    intResults.removeAllElements();

    /* create signature results */
    for(k=0;k<signlen;k++) {
        executiontime=new Date().getTime()-filestarted0;
        rawSignature=(status==2?null:(byte[])sigResults.elementAt(k));
        pgpSigStr=(status==2?null:(String)sigStrResults.elementAt(k));
        resultMessage=AppContext.getMessage(getClass(),"COMMENT_DIGEST_RESULT");
        DigestResult result=new DigestResult(null,fileobj,"PGPSIG",rawSignature,pgpSigStr,executiontime,status,resultMessage,null,-1L,-1L);
        result.setPGPSignKeyUserID(signKeys[k].getUserIDs()[0]);
        String keyID=PgpSignatureReader.formatKeyID(signKeys[k].getKeyID());
        String keyURL=(signKeyURLs!=null?(String)signKeyURLs.get(keyID):null);
        if(keyURL!=null) result.setPGPSignKeyURL(keyURL);
        results.addElement(result);
    }
    sigResults.removeAllElements();
    sigStrResults.removeAllElements();
    return false;
}

/**
 * Extract intermediate values.
 *
 * @param rd                the total amount of processed data of this file
 * @param n                 the number of bytes read
 * @param nextVal           the next intermediate target byte
 * @param digests           the digest vector
 * @param intResults        the intermediate result vector
 * @param maxint            the maximum number of intermediate values
 * @return                  the new target byte for intermediates
 */
private long extractIntermediates(long rd,int n,long nextVal,DigestEngine digests[],Vector intResults,int maxint) {
    // ntimes starts from the number of intermediates already taken for this entry. It is read from
    // the first engine's list, since all lists grow together.
    int j,k,ntimes=((Vector)intResults.elementAt(0)).size();
    for(j=0;j<n;j++) {
        // Feeding one byte at a time lets a snapshot be taken exactly after byte nextVal, wherever
        // chunk boundaries fall. Every byte of the chunk passes through here, which is why the
        // caller skips its normal update for this chunk.
        for(DigestEngine digest:digests) digest.update(buffer,j,1);
        if(rd+j==nextVal&&(maxint==-1||ntimes<maxint)) {
            for(k=0;k<digests.length;k++) {
                // The snapshot is finalized on a copy, so the live engine keeps accumulating the
                // rest of the stream. The recorded position nextVal+1 is the number of bytes
                // covered.
                DigestEngine intdigest=AlgorithmSupport.copyDigest(digests[k]);
                String intalgo=digests[k].getAlgorithmName();
                byte[] intregtBlock=new byte[intdigest.getDigestSize()];
                intdigest.doFinal(intregtBlock,0);
                String reshex=ArrayUtils.toHex(intregtBlock,comboBoxHexCase.equals("upper"));
                IntermediateDigest intdg=new IntermediateDigest(intalgo,intregtBlock,reshex,nextVal+1L);
                ((Vector)intResults.elementAt(k)).addElement(intdg);
                intermediateCount++;
            }
            // Linear mode advances by a fixed step, while exponential mode doubles the number of
            // bytes covered. Example with expStarting 1024: nextVal 1023 becomes 2047 and then
            // 4095, giving intermediates after 1024, 2048 and 4096 bytes.
            if(radioButtonLinear) nextVal+=linearBytes;
            else if(radioButtonExponential) {
                nextVal++;
                nextVal=nextVal<<1;
                nextVal--;
            }
            ntimes++;
        }
    }
    // The returned offset may lie beyond this chunk; the caller tests it against later chunks.
    return nextVal;
}

/**
 * Write file digests with the single method.
 *
 * @param fileobj           the file to be checked
 * @param fileCompResults   the file digest results
 * @param fileResults       the vector of file results
 * @param algorithms        the selected algorithms
 * @param suffixes          the digest suffixes
 */
private void writeFileDigestsSingle(File fileobj,Vector fileCompResults,Vector fileResults,Vector algorithms,Vector suffixes) {
    // For each algorithm, the GNU or BSD writer creates one file per target with that algorithm's
    // suffix; checkParams allows at most one of the two at target scope. Each writer returns how
    // many files it created, which is added to writtenCountFiles.
    int n,z=algorithms.size();
    String algo,suffix;
    Vector results=new Vector(0);
    String comment=AppContext.getMessage(getClass(),"COMMENT_FILE_RESULT");
    for(n=0;n<z;n++) {
        algo=(String)algorithms.elementAt(n);
        suffix=(String)suffixes.elementAt(n);
        if(checkBoxGNUTarget) writtenCountFiles+=DigesterFileWriteUtils.writeGNUSingle(fileobj,fileCompResults,fileResults,algo,suffix,checkBoxOverwrite,checkBoxTimestamp,results,verbose,comment);
        if(checkBoxBSDTarget) writtenCountFiles+=DigesterFileWriteUtils.writeBSDSingle(fileobj,fileCompResults,fileResults,algo,suffix,checkBoxOverwrite,checkBoxTimestamp,results,verbose,comment);
        // Writers report messages as pairs of text and style name. These are printed and the list
        // is emptied, so each batch is printed once.
        for(String res[]:(Vector<String[]>)results) setMessageLine(res[0],res[1]);
        results.removeAllElements();
    }
    // PGP and XML target files are written once per target, not once per algorithm. The XML writer
    // also receives the crypto manager for its PGP details.
    if(checkBoxPGPTarget) {
        writtenCountFiles+=DigesterFileWriteUtils.writePGPSingle(fileobj,fileCompResults,fileResults,radioButtonPGPASCII,textFieldPGPExtension,checkBoxOverwrite,checkBoxTimestamp,results,verbose,comment);
        for(String res[]:(Vector<String[]>)results) setMessageLine(res[0],res[1]);
        results.removeAllElements();
    }
    if(checkBoxXMLTarget) {
        writtenCountFiles+=DigesterFileWriteUtils.writeXMLSingle(fileobj,fileCompResults,fileResults,textFieldXMLExtension,checkBoxOverwrite,checkBoxAbsPath,comboBoxDigestFormat,textFieldXMLComment,checkBoxTimestamp,results,verbose,(checkBoxURL?textFieldURL:null),checkBoxXMLPGP,checkBoxXMLPGPID,checkBoxXMLPGPName,checkBoxXMLPGPeMail,checkBoxXMLPGPURL,comment,cryptoManager);
        for(String res[]:(Vector<String[]>)results) setMessageLine(res[0],res[1]);
        results.removeAllElements();
    }
}

/**
 * Writes a URL digest file with the single method.
 *
 * @param fileobj           the URL to be checked
 * @param fileCompResults   the URL digest results
 * @param fileResults       the vector of URL results
 * @param algorithms        the vector of algorithms
 * @param suffixes          the vector of suffixes
 */
private void writeURLDigestsSingle(FileObject fileobj,Vector fileCompResults,Vector fileResults,Vector algorithms,Vector suffixes) {
    // Mirror of the file version for URLs. Each writer except the PGP one also receives vfsConn,
    // and the counts go to writtenCountURLs.
    int n,z=algorithms.size();
    String algo,suffix;
    Vector results=new Vector(0);
    String comment=AppContext.getMessage(getClass(),"COMMENT_URL_RESULT");
    for(n=0;n<z;n++) {
        algo=(String)algorithms.elementAt(n);
        suffix=(String)suffixes.elementAt(n);
        if(checkBoxGNUTarget) writtenCountURLs+=DigesterURLWriteUtils.writeGNUSingle(fileobj,fileCompResults,fileResults,algo,suffix,checkBoxOverwrite,checkBoxTimestamp,results,verbose,comment,vfsConn);
        if(checkBoxBSDTarget) writtenCountURLs+=DigesterURLWriteUtils.writeBSDSingle(fileobj,fileCompResults,fileResults,algo,suffix,checkBoxOverwrite,checkBoxTimestamp,results,verbose,comment,vfsConn);
        for(String res[]:(Vector<String[]>)results) setMessageLine(res[0],res[1]);
        results.removeAllElements();
    }
    if(checkBoxPGPTarget) {
        writtenCountURLs+=DigesterURLWriteUtils.writePGPSingle(fileobj,fileCompResults,fileResults,radioButtonPGPASCII,textFieldPGPExtension,checkBoxOverwrite,checkBoxTimestamp,results,verbose,comment);
        for(String res[]:(Vector<String[]>)results) setMessageLine(res[0],res[1]);
        results.removeAllElements();
    }
    if(checkBoxXMLTarget) {
        writtenCountURLs+=DigesterURLWriteUtils.writeXMLSingle(fileobj,fileCompResults,fileResults,textFieldXMLExtension,checkBoxOverwrite,checkBoxAbsPath,comboBoxDigestFormat,textFieldXMLComment,checkBoxTimestamp,results,verbose,(checkBoxURL?textFieldURL:null),checkBoxXMLPGP,checkBoxXMLPGPID,checkBoxXMLPGPName,checkBoxXMLPGPeMail,checkBoxXMLPGPURL,comment,cryptoManager,vfsConn);
        for(String res[]:(Vector<String[]>)results) setMessageLine(res[0],res[1]);
        results.removeAllElements();
        results.removeAllElements();
    }
}

/**
 * Write file digests with the multiple method.
 *
 * @param fileobjs          the files to be checked
 * @param fileCompResults   the file digest results
 * @param fileResults       the vector of file results
 * @param algorithms        the vector of algorithms
 * @param suffixes          the vector of suffixes
 */
private void writeFileDigestsMultiple(Vector fileobjs,Vector fileCompResults,Vector fileResults,Vector algorithms,Vector suffixes) {
    String comment=AppContext.getMessage(getClass(),"COMMENT_FILE_RESULT");
    // Targets are grouped by parent folder. Each folder gets its summary files for the chosen Dir
    // formats, and each summary covers all algorithms at once.
    Hashtable dirs=FolderUtils.groupByFolder(fileobjs);
    File folder;
    Vector subfolders;
    Enumeration enm;
    Vector results=new Vector(0);
    enm=dirs.keys();
    while(enm.hasMoreElements()) {
        folder=(File)enm.nextElement();
        subfolders=(Vector)dirs.get(folder);
        if(checkBoxGNUDir) writtenCountFiles+=DigesterFileWriteUtils.writeGNUMultiple(folder,subfolders,fileCompResults,fileResults,algorithms,suffixes,checkBoxOverwrite,textFieldSummary,results,verbose,comment);
        if(checkBoxBSDDir) writtenCountFiles+=DigesterFileWriteUtils.writeBSDMultiple(folder,subfolders,fileCompResults,fileResults,algorithms,suffixes,checkBoxOverwrite,textFieldSummary,results,verbose,comment);
        if(checkBoxXMLDir) writtenCountFiles+=DigesterFileWriteUtils.writeXMLMultiple(folder,subfolders,fileCompResults,fileResults,checkBoxOverwrite,textFieldSummary,textFieldXMLExtension,checkBoxAbsPath,comboBoxDigestFormat,textFieldXMLComment,results,verbose,(checkBoxURL?textFieldURL:null),checkBoxXMLPGP,checkBoxXMLPGPID,checkBoxXMLPGPName,checkBoxXMLPGPeMail,checkBoxXMLPGPURL,comment,cryptoManager);
        for(String res[]:(Vector<String[]>)results) setMessageLine(res[0],res[1]);
        results.removeAllElements();
        // Each folder's grouped vector is cleared as soon as that folder is done, and the table
        // itself is cleared at the end.
        subfolders.removeAllElements();
    }
    dirs.clear();
}

/**
 * Write URL digests with the multiple method.
 *
 * @param urlobjs           the URLs to be checked
 * @param urlCompResults    the URL digest results
 * @param urlResults        the vector of URL results
 * @param algorithms        the vector of algorithms
 * @param suffixes          the vector of suffixes
 */
private void writeURLDigestsMultiple(Vector urlobjs,Vector urlCompResults,Vector urlResults,Vector algorithms,Vector suffixes) {
    String comment=AppContext.getMessage(getClass(),"COMMENT_URL_RESULT");
    // Same as the file version. Folders are processed in the key order of the TreeMap built by
    // groupURLsByFolder.
    TreeMap dirs=FolderUtils.groupURLsByFolder(urlobjs);
    FileObject folder;
    Vector subfolders;
    Vector results=new Vector(0);
    for(Object url:dirs.keySet()) {
        folder=(FileObject)url;
        subfolders=(Vector)dirs.get(folder);
        if(checkBoxGNUDir) writtenCountURLs+=DigesterURLWriteUtils.writeGNUMultiple(folder,subfolders,urlCompResults,urlResults,algorithms,suffixes,checkBoxOverwrite,textFieldSummary,results,verbose,comment,vfsConn);
        if(checkBoxBSDDir) writtenCountURLs+=DigesterURLWriteUtils.writeBSDMultiple(folder,subfolders,urlCompResults,urlResults,algorithms,suffixes,checkBoxOverwrite,textFieldSummary,results,verbose,comment,vfsConn);
        if(checkBoxXMLDir) writtenCountURLs+=DigesterURLWriteUtils.writeXMLMultiple(folder,subfolders,urlCompResults,urlResults,checkBoxOverwrite,textFieldSummary,textFieldXMLExtension,checkBoxAbsPath,comboBoxDigestFormat,textFieldXMLComment,results,verbose,(checkBoxURL?textFieldURL:null),checkBoxXMLPGP,checkBoxXMLPGPID,checkBoxXMLPGPName,checkBoxXMLPGPeMail,checkBoxXMLPGPURL,comment,cryptoManager,vfsConn);
        for(String res[]:(Vector<String[]>)results) setMessageLine(res[0],res[1]);
        results.removeAllElements();
        subfolders.removeAllElements();
    }
    dirs.clear();
}

/**
 * Collect the algorithms and suffices for calculate.
 *
 * @param algorithms        the vector of selected algorithms
 * @param suffixes          the vector of selected suffixes
 */
private void collectAlgosAndSuffices(Vector algorithms,Vector suffixes) {

    /* MD2 */
    if(checkBoxMD2) {
        // The fixed order of these checks sets the order of algorithms, and so the order of digest
        // results and intermediate lists for each entry. Each name is later passed to
        // AlgorithmSupport.createDigest.
        algorithms.addElement("MD2");
        suffixes.addElement(textFieldMD2);
    }

    /* MD4 */
    if(checkBoxMD4) {
        algorithms.addElement("MD4");
        suffixes.addElement(textFieldMD4);
    }

    /* MD5 */
    if(checkBoxMD5) {
        algorithms.addElement("MD5");
        suffixes.addElement(textFieldMD5);
    }

    /* RIPEMD128 */
    if(checkBoxRIPEMD128) {
        algorithms.addElement("RIPEMD128");
        suffixes.addElement(textFieldRIPEMD128);
    }

    /* RIPEMD160 */
    if(checkBoxRIPEMD160) {
        algorithms.addElement("RIPEMD160");
        suffixes.addElement(textFieldRIPEMD160);
    }

    /* RIPEMD256 */
    if(checkBoxRIPEMD256) {
        algorithms.addElement("RIPEMD256");
        suffixes.addElement(textFieldRIPEMD256);
    }

    /* RIPEMD320 */
    if(checkBoxRIPEMD320) {
        algorithms.addElement("RIPEMD320");
        suffixes.addElement(textFieldRIPEMD320);
    }

    /* SHA1 */
    if(checkBoxSHA1) {
        algorithms.addElement("SHA-1");
        suffixes.addElement(textFieldSHA1);
    }

    /* SHA224 */
    if(checkBoxSHA224) {
        algorithms.addElement("SHA-224");
        suffixes.addElement(textFieldSHA224);
    }

    /* SHA256 */
    if(checkBoxSHA256) {
        algorithms.addElement("SHA-256");
        suffixes.addElement(textFieldSHA256);
    }

    /* SHA384 */
    if(checkBoxSHA384) {
        algorithms.addElement("SHA-384");
        suffixes.addElement(textFieldSHA384);
    }

    /* SHA512 */
    if(checkBoxSHA512) {
        algorithms.addElement("SHA-512");
        suffixes.addElement(textFieldSHA512);
    }

    /* Tiger */
    if(checkBoxTiger) {
        algorithms.addElement("Tiger");
        suffixes.addElement(textFieldTiger);
    }

    /* Whirlpool */
    if(checkBoxWhirlpool) {
        algorithms.addElement("Whirlpool");
        suffixes.addElement(textFieldWhirlpool);
    }
}

/**
 * Check limits and ask user if processing shall continue.
 *
 * @param verifyentries     the vector of verified file entries
 * @param verifyurlentries  the vector of verified URL entries
 * @return                  true if processing shall continue, else false
 */
private boolean checkLimits(Vector verifyentries,Vector verifyurlentries) {
    String key;
    ChoiceDialog dialog;
    DigesterSettings settings=AppContext.getInstance().getSettings();
    // run calls this only when fswindow or vfswindow is set, so one of the two always supplies the
    // docking manager.
    DockingManager manager=(fswindow!=null?fswindow.getDockingManager():vfswindow.getDockingManager());

    /* check max files limit, ask if suppressed dialogs allow dialog */
    int maxFiles=DataLimitsUnit.getMaxFiles("OptionsLimits",((ApplicationContext)settings).getConfiguration(),1000);
    boolean showDialog=SuppressedDialogUnit.getShowDialog("OptionsSuppressed",((ApplicationContext)settings).getConfiguration(),"SUPPRESSED_GENERATOR_MAX_FILES",true);
    if(verifyentries.size()>maxFiles&&showDialog) {
        dialog=ChoiceDialog.createInfoDialog(manager);
        dialog.setMessageText(AppContext.formatMessage(getClass(),"ASK_MAX_FILES",new String[]{"(%count%)"},new String[]{String.valueOf(verifyentries.size())}));
        dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
        AppContext.getInstance().prepareDialog(dialog);
        dialog.setFlagText(AppContext.getMessage(getClass(),"DIALOG_NO_SHOW"),false);
        dialog.setHelpID(AppContext.getHelpID("DIGESTER_HELP_ID_CHOICE_DIALOG_GENERATOR_MAX_FILES"));
        dialog.addButton(3).setName("BUTTON_YES");
        dialog.addButton(2).setName("BUTTON_CANCEL");
        dialog.setDefaultButton(1);
        key="GeneratorAskMaxFiles";
        AppContext.registerDialog(key,dialog);
        int choice=dialog.execute();
        // The suppression setting is stored as the inverse of the dialog's flag, so ticking the
        // flag disables this question next time, whichever button was chosen.
        SuppressedDialogUnit.setShowDialog("OptionsSuppressed",((ApplicationContext)settings).getConfiguration(),"SUPPRESSED_GENERATOR_MAX_FILES",!dialog.isFlagSelected());
        AppContext.unregisterDialog(key);
        // A choice of 1 or -1 ends processing; any other choice moves on to the next check.
        if(choice==1||choice==-1) return false;
    }

    /* check max length limit, ask if suppressed dialogs allow dialog */
    long maxLength=ArrayUtils.parseSize(DataLimitsUnit.getMaxLength("OptionsLimits",((ApplicationContext)settings).getConfiguration(),"1G"));
    showDialog=SuppressedDialogUnit.getShowDialog("OptionsSuppressed",((ApplicationContext)settings).getConfiguration(),"SUPPRESSED_GENERATOR_MAX_LENGTH",true);
    if(totalLengthFiles>maxLength&&showDialog) {
        dialog=ChoiceDialog.createInfoDialog(manager);
        dialog.setMessageText(AppContext.formatMessage(getClass(),"ASK_MAX_LENGTH",new String[]{"(%length%)"},new String[]{String.valueOf(totalLengthFiles)}));
        dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
        AppContext.getInstance().prepareDialog(dialog);
        dialog.setFlagText(AppContext.getMessage(getClass(),"DIALOG_NO_SHOW"),false);
        dialog.setHelpID(AppContext.getHelpID("DIGESTER_HELP_ID_CHOICE_DIALOG_GENERATOR_MAX_LENGTH"));
        dialog.addButton(3).setName("BUTTON_YES");
        dialog.addButton(2).setName("BUTTON_CANCEL");
        dialog.setDefaultButton(1);
        key="GeneratorAskMaxLength";
        AppContext.registerDialog(key,dialog);
        int choice=dialog.execute();
        SuppressedDialogUnit.setShowDialog("OptionsSuppressed",((ApplicationContext)settings).getConfiguration(),"SUPPRESSED_GENERATOR_MAX_LENGTH",!dialog.isFlagSelected());
        AppContext.unregisterDialog(key);
        if(choice==1||choice==-1) return false;
    }

    /* check max files limit for VFS transfer */
    int vfsMaxFiles=DownloadUnit.getMaxFiles("OptionsDownload",((ApplicationContext)settings).getConfiguration(),100);
    showDialog=SuppressedDialogUnit.getShowDialog("OptionsSuppressed",((ApplicationContext)settings).getConfiguration(),"SUPPRESSED_GENERATOR_MAX_URLS",true);
    if(verifyurlentries.size()>vfsMaxFiles&&showDialog) {
        dialog=ChoiceDialog.createInfoDialog(manager);
        dialog.setMessageText(AppContext.formatMessage(getClass(),"ASK_MAX_URLS",new String[]{"(%count%)"},new String[]{String.valueOf(verifyurlentries.size())}));
        dialog.setHelpID(AppContext.getHelpID("DIGESTER_HELP_ID_CHOICE_DIALOG_GENERATOR_MAX_URLS"));
        dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
        AppContext.getInstance().prepareDialog(dialog);
        dialog.setFlagText(AppContext.getMessage(getClass(),"DIALOG_NO_SHOW"),false);
        dialog.addButton(3).setName("BUTTON_YES");
        dialog.addButton(2).setName("BUTTON_CANCEL");
        dialog.setDefaultButton(1);
        key="GeneratorMaxURLs";
        AppContext.registerDialog(key,dialog);
        int choice=dialog.execute();
        SuppressedDialogUnit.setShowDialog("OptionsSuppressed",((ApplicationContext)settings).getConfiguration(),"SUPPRESSED_GENERATOR_MAX_URLS",!dialog.isFlagSelected());
        AppContext.unregisterDialog(key);
        if(choice==1||choice==-1) return false;
    }

    /* check max length limit for VFS transfer */
    long vfsMaxLength=ArrayUtils.parseSize(DownloadUnit.getMaxLength("OptionsDownload",((ApplicationContext)settings).getConfiguration(),"1G"));
    showDialog=SuppressedDialogUnit.getShowDialog("OptionsSuppressed",((ApplicationContext)settings).getConfiguration(),"SUPPRESSED_GENERATOR_MAX_URLS_LENGTH",true);
    if(totalLengthURLs>vfsMaxLength&&showDialog) {
        dialog=ChoiceDialog.createInfoDialog(manager);
        dialog.setMessageText(AppContext.formatMessage(getClass(),"ASK_MAX_URLS_LENGTH",new String[]{"(%length%)"},new String[]{String.valueOf(totalLengthURLs)}));
        dialog.setHelpID(AppContext.getHelpID("DIGESTER_HELP_ID_CHOICE_DIALOG_GENERATOR_MAX_URLS_LENGTH"));
        dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
        AppContext.getInstance().prepareDialog(dialog);
        dialog.setFlagText(AppContext.getMessage(getClass(),"DIALOG_NO_SHOW"),false);
        dialog.addButton(3).setName("BUTTON_YES");
        dialog.addButton(2).setName("BUTTON_CANCEL");
        dialog.setDefaultButton(1);
        key="GeneratorMaxURLsLength";
        AppContext.registerDialog(key,dialog);
        int choice=dialog.execute();
        SuppressedDialogUnit.setShowDialog("OptionsSuppressed",((ApplicationContext)settings).getConfiguration(),"SUPPRESSED_GENERATOR_MAX_URLS_LENGTH",!dialog.isFlagSelected());
        AppContext.unregisterDialog(key);
        if(choice==1||choice==-1) return false;
    }
    return true;
}

/**
 * Check if file was selected.
 *
 * @param fileobj           the file object
 * @return                  true if file was selected, else false
 */
private boolean isSelected(File fileobj) {
    // Only the top-level targets count as selected. A file reached by scanning a selected
    // directory is not, so the ignore and refresh filters apply to it. The comparison uses
    // File.equals, which compares abstract path names.
    for(File entry:targetFiles) {
        if(entry.equals(fileobj)) return true;
    }
    return false;
}

/**
 * Check if URL was selected.
 *
 * @param fileobj           the file object
 * @return                  true if URL was selected, else false
 */
private boolean isSelected(FileObject fileobj) {
    // Same rule for URLs, using FileObject.equals against the entries of targetURLs.
    for(FileObject url:targetURLs) {
        if(url.equals(fileobj)) return true;
    }
    return false;
}

/**
 * Get file types.
 *
 * @param selectedOnly      false=all file types, true=only the selected formats
 * @return                  the file types list
 */
private int[] getFileTypes(boolean selectedOnly) {
    // false returns every code: 1, 2, 3, 4, 5, 7, 8. true returns only the chosen formats; with
    // just GNUTarget and XMLDir chosen, that gives {1, 8}. Code 6 is never produced.
    int[] fileformats=new int[0];
    // ArrayUtils.append returns the array to use from then on, so each call's result replaces
    // fileformats.
    if(!selectedOnly||checkBoxGNUTarget) fileformats=(int[])ArrayUtils.append(fileformats,1);
    if(!selectedOnly||checkBoxGNUDir) fileformats=(int[])ArrayUtils.append(fileformats,2);
    if(!selectedOnly||checkBoxBSDTarget) fileformats=(int[])ArrayUtils.append(fileformats,3);
    if(!selectedOnly||checkBoxBSDDir) fileformats=(int[])ArrayUtils.append(fileformats,4);
    if(!selectedOnly||checkBoxPGPTarget) fileformats=(int[])ArrayUtils.append(fileformats,5);
    if(!selectedOnly||checkBoxXMLTarget) fileformats=(int[])ArrayUtils.append(fileformats,7);
    if(!selectedOnly||checkBoxXMLDir) fileformats=(int[])ArrayUtils.append(fileformats,8);
    return fileformats;
}

/**
 * Set the status and the message line.
 *
 * @param status            the status
 * @param message           the message
 */
private void setStatusAndMessage(int status,String message) {
    // All output goes through bgTask and is dropped when no task is attached. A line separator is
    // appended to every status text.
    if(bgTask!=null) {
        bgTask.setStatus(status,message+ArrayUtils.NEWLINE);
    }
}

/**
 * Set message line with a line separator at end.
 *
 * @param msg               the message
 */
private void setMessageLine(String msg) {
    if(bgTask!=null) {
        bgTask.appendMessage(msg+ArrayUtils.NEWLINE);
    }
}

/**
 * Add a message line with a line separator at end and a style name.
 *
 * @param msg               the message
 * @param styleName         the style name
 */
private void setMessageLine(String msg,String styleName) {
    // styleName selects a display style for the line; calculate passes "err" for its failure
    // lines.
    if(bgTask!=null) {
        bgTask.appendMessage(msg+ArrayUtils.NEWLINE,styleName);
    }
}

/**
 * Add a message part without a line separator.
 *
 * @param msg               the message
 */
private void setMessagePart(String msg) {
    // No separator is added, so the next message continues on the same line.
    if(bgTask!=null) {
        bgTask.appendMessage(msg);
    }
}

/**
 * Check the task parameters.
 *
 * @return                  true if everything is OK, else false if error
 */
private boolean checkParams() {

    /* must have at least one target selected */
    if(targetFiles==null&&targetURLs==null) {
        // At least one of the two target arrays must be given. The other is then replaced by an
        // empty array, so later loops need no null checks.
        setStatusAndMessage(4,AppContext.getMessage(getClass(),"INVALID_TARGETS"));
        return false;
    }
    if(targetFiles==null) targetFiles=new File[0];
    if(targetURLs==null) targetURLs=FileObject.EMPTY_ARRAY;

    /* targetfiles must not contain null entries */
    try {
        // A null element anywhere in the array rejects the whole target list.
        for(File targetFile:targetFiles) {
            if(targetFile==null) throw new IllegalArgumentException();
        }
    } catch(Exception e) {
        setStatusAndMessage(4,AppContext.getMessage(getClass(),"INVALID_TARGET_FILES"));
        return false;
    }

    /* targeturls must not contain null entries */
    try {
        for(FileObject targetURL:targetURLs) {
            if(targetURL==null) throw new IllegalArgumentException();
        }
    } catch(Exception e) {
        setStatusAndMessage(4,AppContext.getMessage(getClass(),"INVALID_TARGET_URLS"));
        return false;
    }

    /* verify options */
    if(checkoptions==null||checkoptions.isEmpty()) {
        // Check options are required because they supply the digest file extensions used to
        // recognize existing digest files, and the suffix filters for the refresh scan.
        setStatusAndMessage(4,AppContext.getMessage(getClass(),"MISSING_CHECK_OPTIONS"));
        return false;
    }
    // These extensions are what isDigesterFile checks names against, both in run's filter and in
    // calculate.
    checkextensions=CheckOptionsWindow.getAllExtensions(checkoptions,false);
    try {

        /* get algorithm checkboxes */
        checkBoxMD2=options.getBoolean("checkBoxMD2");
        checkBoxMD4=options.getBoolean("checkBoxMD4");
        checkBoxMD5=options.getBoolean("checkBoxMD5");
        checkBoxRIPEMD128=options.getBoolean("checkBoxRIPEMD128");
        checkBoxRIPEMD160=options.getBoolean("checkBoxRIPEMD160");
        checkBoxRIPEMD256=options.getBoolean("checkBoxRIPEMD256");
        checkBoxRIPEMD320=options.getBoolean("checkBoxRIPEMD320");
        checkBoxSHA1=options.getBoolean("checkBoxSHA1");
        checkBoxSHA224=options.getBoolean("checkBoxSHA224");
        checkBoxSHA256=options.getBoolean("checkBoxSHA256");
        checkBoxSHA384=options.getBoolean("checkBoxSHA384");
        checkBoxSHA512=options.getBoolean("checkBoxSHA512");
        checkBoxTiger=options.getBoolean("checkBoxTiger");
        checkBoxWhirlpool=options.getBoolean("checkBoxWhirlpool");

        /* get algorithm textfields */
        textFieldMD2=(String)options.getObject("textFieldMD2",String.class);
        textFieldMD4=(String)options.getObject("textFieldMD4",String.class);
        textFieldMD5=(String)options.getObject("textFieldMD5",String.class);
        textFieldRIPEMD128=(String)options.getObject("textFieldRIPEMD128",String.class);
        textFieldRIPEMD160=(String)options.getObject("textFieldRIPEMD160",String.class);
        textFieldRIPEMD256=(String)options.getObject("textFieldRIPEMD256",String.class);
        textFieldRIPEMD320=(String)options.getObject("textFieldRIPEMD320",String.class);
        textFieldSHA1=(String)options.getObject("textFieldSHA1",String.class);
        textFieldSHA224=(String)options.getObject("textFieldSHA224",String.class);
        textFieldSHA256=(String)options.getObject("textFieldSHA256",String.class);
        textFieldSHA384=(String)options.getObject("textFieldSHA384",String.class);
        textFieldSHA512=(String)options.getObject("textFieldSHA512",String.class);
        textFieldTiger=(String)options.getObject("textFieldTiger",String.class);
        textFieldWhirlpool=(String)options.getObject("textFieldWhirlpool",String.class);

        /* get algorithm combo boxes */
        comboBoxHexCase=(String)options.getObject("comboBoxHexCase",String.class);

        /* get file output checkboxes and radiobuttons */
        options.getBoolean("radioButtonNoFiles");
        radioButtonFiles=options.getBoolean("radioButtonFiles");
        checkBoxGNUTarget=options.getBoolean("checkBoxGNUTarget");
        checkBoxGNUDir=options.getBoolean("checkBoxGNUDir");
        checkBoxBSDTarget=options.getBoolean("checkBoxBSDTarget");
        checkBoxBSDDir=options.getBoolean("checkBoxBSDDir");
        checkBoxPGPTarget=options.getBoolean("checkBoxPGPTarget");
        checkBoxXMLTarget=options.getBoolean("checkBoxXMLTarget");
        checkBoxXMLDir=options.getBoolean("checkBoxXMLDir");
        checkBoxOverwrite=options.getBoolean("checkBoxOverwrite");
        checkBoxTimestamp=options.getBoolean("checkBoxTimestamp");
        checkBoxResults=options.getBoolean("checkBoxResults");

        /* get file output textfields and comboboxes */
        textFieldXMLExtension=(String)options.getObject("textFieldXMLExtension",String.class);
        textFieldXMLComment=(String)options.getObject("textFieldXMLComment",String.class);
        textFieldSummary=(String)options.getObject("textFieldSummary",String.class);
    	comboBoxDigestFormat=(String)options.getObject("comboBoxDigestFormat",String.class);

        /* get chooser textfields */
        textFieldInclude=(String)options.getObject("textFieldInclude",String.class);
        textFieldIgnore=(String)options.getObject("textFieldIgnore",String.class);
        checkBoxSubdirs=options.getBoolean("checkBoxSubdirs");

        /* get global options */
       verbose=options.getBoolean("checkBoxVerbose");

        /* get PGP options */
        radioButtonPGPASCII=options.getBoolean("radioButtonPGPASCII");
        radioButtonPGPBinary=options.getBoolean("radioButtonPGPBinary");
        textFieldPGPExtension=(String)options.getObject("textFieldPGPExtension",String.class);
        textFieldPGPVersion=(String)options.getObject("textFieldPGPVersion",String.class);

        /* get XML options */
        checkBoxAbsPath=options.getBoolean("checkBoxAbsPath");
        checkBoxURL=options.getBoolean("checkBoxURL");
        textFieldURL=(String)options.getObject("textFieldURL",String.class);

        /* get XML PGP options */
        checkBoxXMLPGP=options.getBoolean("checkBoxXMLPGP");
        checkBoxXMLPGPID=options.getBoolean("checkBoxXMLPGPID");
        checkBoxXMLPGPName=options.getBoolean("checkBoxXMLPGPName");
        checkBoxXMLPGPeMail=options.getBoolean("checkBoxXMLPGPeMail");
        checkBoxXMLPGPURL=options.getBoolean("checkBoxXMLPGPURL");

        /* get ignore digest files from check window */
        checkBoxIgnoreDigests=options.getBoolean("checkBoxIgnoreDigests");

        /* get intermediate values */
        options.getBoolean("radioButtonNoIntermediates");
        radioButtonLinear=options.getBoolean("radioButtonLinear");
        radioButtonExponential=options.getBoolean("radioButtonExponential");
        textFieldLinearBytes=(String)options.getObject("textFieldLinearBytes",String.class);
        textFieldLinearMax=(String)options.getObject("textFieldLinearMax",String.class);
        comboBoxExpStarting=(String)options.getObject("comboBoxExpStarting",String.class);
        textFieldExpMax=(String)options.getObject("textFieldExpMax",String.class);

        /* get refresh options */
        if(refresh) {
            radioButtonRefreshWriteFormats=options.getBoolean("radioButtonRefreshWriteFormats");
            radioButtonRefreshAllFormats=options.getBoolean("radioButtonRefreshAllFormats");
            checkBoxRefreshRemoveOther=options.getBoolean("checkBoxRefreshRemoveOther");
            checkBoxRefreshRemoveArtifacts=options.getBoolean("checkBoxRefreshRemoveArtifacts");
            checkBoxRefreshIgnoreMissing=options.getBoolean("checkBoxRefreshIgnoreMissing");
            checkBoxSkipTimestampGNUBSD=options.getBoolean("checkBoxSkipTimestampGNUBSD");
            checkBoxSkipTimestampPGP=options.getBoolean("checkBoxSkipTimestampPGP");
            checkBoxSkipTimestampXML=options.getBoolean("checkBoxSkipTimestampXML");
            checkBoxSkipEntrySizeXML=options.getBoolean("checkBoxSkipEntrySizeXML");
            checkBoxSkipEntryTimestampXML=options.getBoolean("checkBoxSkipEntryTimestampXML");
        }
    } catch(Exception e) {
        AppContext.logException(e);
        setStatusAndMessage(4,AppContext.getMessage(getClass(),"INVALID_OPTIONS"));
        return false;
    }

    /* verify checker patterns */
    if(!textFieldInclude.trim().isEmpty()&&!PlaceholderUtils.isValidPattern(textFieldInclude)) {
        setStatusAndMessage(4,AppContext.getMessage(getClass(),"INVALID_INCLUDE_PATTERN"));
        return false;
    }
    if(!textFieldIgnore.trim().isEmpty()&&!PlaceholderUtils.isValidPattern(textFieldIgnore)) {
        setStatusAndMessage(4,AppContext.getMessage(getClass(),"INVALID_IGNORE_PATTERN"));
        return false;
    }

    /* verify digest format */
    if(!comboBoxDigestFormat.equals("hex")&&!comboBoxDigestFormat.equals("base64")) {
        setStatusAndMessage(4,AppContext.getMessage(getClass(),"INVALID_FORMAT"));
        return false;
    }

    /* verify hex case */
    if(!comboBoxHexCase.equals("lower")&&!comboBoxHexCase.equals("upper")) {
        setStatusAndMessage(4,AppContext.getMessage(getClass(),"INVALID_HEX_CASE"));
        return false;
    }

    /* verify file output specification */
    if(radioButtonFiles) {
        // In file mode at least one output format is required, and GNU and BSD may not both be
        // chosen at the same scope. GNUTarget with BSDDir passes, while GNUTarget with BSDTarget
        // does not.
        if(!checkBoxGNUTarget&&!checkBoxGNUDir&&!checkBoxBSDTarget&&!checkBoxBSDDir&&!checkBoxPGPTarget&&!checkBoxXMLTarget&&!checkBoxXMLDir) {
            setStatusAndMessage(4,AppContext.getMessage(getClass(),"INVALID_FILE_FORMAT"));
            return false;
        }
        if((checkBoxGNUTarget&&checkBoxBSDTarget)||(checkBoxGNUDir&&checkBoxBSDDir)) {
            setStatusAndMessage(4,AppContext.getMessage(getClass(),"INVALID_GNU_BSD"));
            return false;
        }
    }

    /* verify PGP signature keys */
    if(signKeys!=null&&signKeys.length>=1) {
        // Password prompts, the signing context and the signers all go through the crypto manager,
        // so keys without one are rejected.
        if(cryptoManager==null) {
            setStatusAndMessage(4,AppContext.getMessage(getClass(),"MISSING_CRYPTO_MANAGER"));
            return false;
        }
        KeyPairInformation[] verifiedSignKeys=new KeyPairInformation[0];
        for(KeyPairInformation signKey:signKeys) {
            // Keys without a private key ring are dropped without a message; it is an error only
            // when none remain. Example: three keys of which one has a private ring leaves
            // signKeys holding that one key.
            if(signKey.getRawPrivateKeyRing()==null) continue;
            verifiedSignKeys=(KeyPairInformation[])ArrayUtils.append(verifiedSignKeys,signKey);

        }
        if(verifiedSignKeys.length==0) {
            setStatusAndMessage(4,AppContext.getMessage(getClass(),"INVALID_PGP_KEYS"));
            return false;
        }
        // The field now refers to the filtered array, so run and calculate see only keys that have
        // a private key ring.
        signKeys=verifiedSignKeys;
    }
    return true;
}

/**
 * Create the digest generator background task.
 *
 * @param icon              the task icon
 * @param targetFiles       the target files
 * @param templateID        the template ID
 * @param options           the options configuration
 * @param resultsWindow     the results window
 * @param fswindow          the file system window
 * @param interactive       true for interactive mode, else false
 * @param failonerror       true if the task shall stop on any error condition, else false
 * @param refresh           true for refresh mode, else false
 * @param checkoptions      the configuration of existing check files
 * @param targetURLs        the target URLs
 * @param urlcache          the VFS download cache
 * @param maxurlsize        the max download file size in bytes or -1
 * @param vfswindow         the VFS session
 * @param signKeys          the signature keys
 * @param signKeyURLs       the PGP key URLs, indexed by key ID
 * @param cryptoManager     the crypto manager
 * @param vfsConn           the background VFS connection
 * @return                  the background task
 */
public static BackgroundTask createBackgroundTask (Icon icon,File[] targetFiles,String templateID,Configuration options,TabbedWindow resultsWindow,FileSystemWindow fswindow,boolean interactive,boolean failonerror,boolean refresh,Configuration checkoptions,FileObject[] targetURLs,TreeMap urlcache,long maxurlsize,VFSSessionWindow vfswindow,KeyPairInformation[] signKeys,Hashtable signKeyURLs,DigestOptions cryptoManager,VFSConnection vfsConn) {
    // Targets are logged at CONFIG level, with URL targets shown in their username-only display
    // form.
    if(targetFiles!=null) AppContext.log(Level.CONFIG,"targetfiles="+PlaceholderUtils.join(targetFiles,", "));
    if(targetURLs!=null) {
        String hosts[]=new String[targetURLs.length];
        for(int i=0;i<targetURLs.length;i++) {
            hosts[i]=VFSUtils.getDisplayURIUsernameOnly(targetURLs[i],null);
        }
        AppContext.log(Level.CONFIG,"targeturls="+PlaceholderUtils.join(hosts,", "));
    }
    int priority=TaskPriorities.getPriority();
    String name=AppContext.getMessage(DigestGenerator.class,"GENERATING");
    // The task name switches to the refreshing text in refresh mode. Name and description fill
    // %id% with the template ID, or with an empty text when none is given, and a failed
    // replacement keeps the unfilled text.
    if(refresh) name=AppContext.getMessage(DigestGenerator.class,"REFRESHING");
    String description=AppContext.getMessage(DigestGenerator.class,"DIALOG_DESC");
    try {
        name=PlaceholderUtils.replace(name,"(%id%)",templateID!=null?templateID:"");
    } catch(Exception e) {
        /* ignore exception */
    }
    try {
        description=PlaceholderUtils.replace(description,"(%id%)",templateID!=null?templateID:"");
    } catch(Exception e) {
        /* ignore */
    }
    String threadName="[commons] Digest Generator";
    boolean indeterminate=true,highlightErrors=false,advanced=false,closable=false;
    String helpid=AppContext.getHelpID("DIGESTER_HELP_ID_TASK_DIALOG_GENERATOR");
    // The generator becomes the task's runnable, but its fields are filled only after the task
    // object exists. The task therefore must not run before the assignments below are done.
    DigestGenerator generator=new DigestGenerator();
    BackgroundTask task=new BackgroundTask(generator,name,description,threadName,priority,indeterminate,highlightErrors,0,advanced,icon,closable,true,true,false,helpid,interactive);
    // run and calculate use bgTask without null checks for cancel and progress, so it must be set
    // before run starts.
    generator.bgTask=task;
    generator.targetFiles=targetFiles;
    generator.templateID=templateID;
    generator.options=options;
    generator.resultsWindow=resultsWindow;
    generator.fswindow=fswindow;
    generator.failonerror=failonerror;
    generator.refresh=refresh;
    generator.checkoptions=checkoptions;
    generator.targetURLs=targetURLs;
    generator.urlcache=urlcache;
    generator.maxurlsize=maxurlsize;
    generator.vfswindow=vfswindow;
    generator.vfsConn=vfsConn;
    generator.signKeys=signKeys;
    generator.signKeyURLs=signKeyURLs;
    generator.cryptoManager=cryptoManager;
    // The task is registered under GenerateTask before it is returned.
    AppContext.registerTask("GenerateTask",task);
    return task;
}

}
