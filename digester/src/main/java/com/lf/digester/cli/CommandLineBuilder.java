/*
 * Translates the check, generate/refresh and sync settings held in a Configuration into argument
 * arrays for the digester command line, and reads parsed option tables back into a Configuration.
 * The build*Args methods read fixed configuration keys in a fixed order and append flags and
 * quoted values to a Vector. The build*Xml methods call them in inline mode, strip the quotes
 * again, add JDOM elements for PGP keys or sync sets, and pass everything to serializeDocument.
 * The read*Configuration methods go the other way: most flags are OR-ed with any earlier value,
 * and PGP keys and sync sets come back through caller-supplied Hashtables. The key names on the
 * build and read sides must match for a setting to survive a round trip.
 */
package com.lf.digester.cli;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.args.ArgumentUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ObjectTable;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.commons.vfs.SchemeSupport;
import com.lf.commons.xml.CommandDocument;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.generate.GenerateOptionsWindow;
import com.lf.digester.docking.generate.PGPKeyPanel;
import com.lf.digester.docking.sync.SyncWindowModel;
import com.lf.vfslib.net.VFSURI;
import com.lf.vfslib.net.VFSUtils;

import java.beans.Beans;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.vfs2.FileObject;
import org.jdom.Element;
import org.jdom.output.Format;

/**
 * Every member is static; callers use the class without creating an instance, and the constructor
 * below refuses ordinary use.
 */
public class CommandLineBuilder {

    /**
     * Throws InstantiationException unless java.beans reports design time. Outside a builder tool
     * no instance can be created, so code must call the static methods. At design time the
     * constructor returns normally, and there is no state to set up.
     */
    public CommandLineBuilder() throws InstantiationException {
        // Only allowed at design time
        if (Beans.isDesignTime() != true) {
            // Discourage instantiation
            throw new InstantiationException("Do not use this constructor!");
        }
    }

    /**
     * Builds the argument list for a check run from c. With inline false the list starts with the
     * lower-cased simple name of DigesterCLI and ends with a -targets section. With inline true
     * both are left out, so buildCheckXml can give the command name and targets to the document
     * separately. targets and urls may each be null. Each setting is read by a fixed key, and
     * readCheckConfiguration writes the same keys, so renaming a key on one side silently drops
     * that option.
     */
    public static String[] buildCheckArgs(Configuration c, File[] targets, FileObject[] urls, boolean inline) {
        // Arguments collect here in the order they will appear on the command line, so the order
        // of the blocks below is the emitted order.
        Vector argv = new Vector(0);
        if (!inline) {
            // Command
            argv.addElement(DigesterCLI.class.getSimpleName().toLowerCase());
        }
        // Execute command
        argv.addElement("-check");
        if (c.getBoolean("checkBoxVerbose")) {
            // Verbose output
            argv.addElement("-verbose");
        }
        // Check XML
        String sXMLExt = (String) c.getObject("textFieldXMLExtension", String.class, "");
        // A catalog family is checked only when its checkbox is set and its extension field is not
        // blank after trimming. The trimmed text, passed through ArgumentUtils.quote, follows its
        // -ext flag. Example: checkBoxXMLExtension true and the field holding " .digest " give
        // -checkxml, -extxml and the quoted ".digest". A checked box with a blank field adds
        // nothing for that family, and no warning is produced.
        if (c.getBoolean("checkBoxXMLExtension") && !sXMLExt.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-checkxml");
            argv.addElement("-extxml");
            argv.addElement(ArgumentUtils.quote(sXMLExt.trim()));
        }
        // Check PGP
        String sPGPExt = (String) c.getObject("textFieldPGPExtension", String.class, "");
        if (c.getBoolean("checkBoxPGPExtension") && !sPGPExt.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-checkpgp");
            argv.addElement("-extpgp");
            argv.addElement(ArgumentUtils.quote(sPGPExt.trim()));
        }
        // Check MD2
        String sMD2Ext = (String) c.getObject("textFieldMD2", String.class, "");
        // Each hash algorithm below repeats the checkbox-plus-extension rule and always adds three
        // tokens: the algorithm flag, its -ext flag and the quoted, trimmed extension. checkBoxX
        // and textFieldX are paired only by name, so both keys must change together.
        if (c.getBoolean("checkBoxMD2") && !sMD2Ext.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-md2");
            argv.addElement("-extmd2");
            argv.addElement(ArgumentUtils.quote(sMD2Ext.trim()));
        }
        // Check MD4
        String sMD4Ext = (String) c.getObject("textFieldMD4", String.class, "");
        if (c.getBoolean("checkBoxMD4") && !sMD4Ext.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-md4");
            argv.addElement("-extmd4");
            argv.addElement(ArgumentUtils.quote(sMD4Ext.trim()));
        }
        // Check MD5
        String sMD5Ext = (String) c.getObject("textFieldMD5", String.class, "");
        if (c.getBoolean("checkBoxMD5") && !sMD5Ext.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-md5");
            argv.addElement("-extmd5");
            argv.addElement(ArgumentUtils.quote(sMD5Ext.trim()));
        }
        // Check RIPEMD128
        String sRIPEMD128Ext = (String) c.getObject("textFieldRIPEMD128", String.class, "");
        if (c.getBoolean("checkBoxRIPEMD128") && !sRIPEMD128Ext.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-ripemd128");
            argv.addElement("-extripemd128");
            argv.addElement(ArgumentUtils.quote(sRIPEMD128Ext.trim()));
        }
        // Check RIPEMD160
        String sRIPEMD160Ext = (String) c.getObject("textFieldRIPEMD160", String.class, "");
        if (c.getBoolean("checkBoxRIPEMD160") && !sRIPEMD160Ext.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-ripemd160");
            argv.addElement("-extripemd160");
            argv.addElement(ArgumentUtils.quote(sRIPEMD160Ext.trim()));
        }
        // Check RIPEMD256
        String sRIPEMD256Ext = (String) c.getObject("textFieldRIPEMD256", String.class, "");
        if (c.getBoolean("checkBoxRIPEMD256") && !sRIPEMD256Ext.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-ripemd256");
            argv.addElement("-extripemd256");
            argv.addElement(ArgumentUtils.quote(sRIPEMD256Ext.trim()));
        }
        // Check RIPEMD320
        String sRIPEMD320Ext = (String) c.getObject("textFieldRIPEMD320", String.class, "");
        if (c.getBoolean("checkBoxRIPEMD320") && !sRIPEMD320Ext.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-ripemd320");
            argv.addElement("-extripemd320");
            argv.addElement(ArgumentUtils.quote(sRIPEMD320Ext.trim()));
        }
        // Check SHA-1
        String sSHA1Ext = (String) c.getObject("textFieldSHA1", String.class, "");
        if (c.getBoolean("checkBoxSHA1") && !sSHA1Ext.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-sha1");
            argv.addElement("-extsha1");
            argv.addElement(ArgumentUtils.quote(sSHA1Ext.trim()));
        }
        // Check SHA-224
        String sSHA224Ext = (String) c.getObject("textFieldSHA224", String.class, "");
        if (c.getBoolean("checkBoxSHA224") && !sSHA224Ext.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-sha224");
            argv.addElement("-extsha224");
            argv.addElement(ArgumentUtils.quote(sSHA224Ext.trim()));
        }
        // Check SHA-256
        String sSHA256Ext = (String) c.getObject("textFieldSHA256", String.class, "");
        if (c.getBoolean("checkBoxSHA256") && !sSHA256Ext.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-sha256");
            argv.addElement("-extsha256");
            argv.addElement(ArgumentUtils.quote(sSHA256Ext.trim()));
        }
        // Check SHA-384
        String sSHA384Ext = (String) c.getObject("textFieldSHA384", String.class, "");
        if (c.getBoolean("checkBoxSHA384") && !sSHA384Ext.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-sha384");
            argv.addElement("-extsha384");
            argv.addElement(ArgumentUtils.quote(sSHA384Ext.trim()));
        }
        // Check SHA-512
        String sSHA512Ext = (String) c.getObject("textFieldSHA512", String.class, "");
        if (c.getBoolean("checkBoxSHA512") && !sSHA512Ext.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-sha512");
            argv.addElement("-extsha512");
            argv.addElement(ArgumentUtils.quote(sSHA512Ext.trim()));
        }
        // Check Tiger
        String sTigerExt = (String) c.getObject("textFieldTiger", String.class, "");
        if (c.getBoolean("checkBoxTiger") && !sTigerExt.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-tiger");
            argv.addElement("-exttiger");
            argv.addElement(ArgumentUtils.quote(sTigerExt.trim()));
        }
        // Check Whirlpool
        String sWhirlpoolExt = (String) c.getObject("textFieldWhirlpool", String.class, "");
        if (c.getBoolean("checkBoxWhirlpool") && !sWhirlpoolExt.trim().isEmpty()) {
            // Add catalog
            argv.addElement("-whirlpool");
            argv.addElement("-extwhirlpool");
            argv.addElement(ArgumentUtils.quote(sWhirlpoolExt.trim()));
        }
        // Check GNU targets
        if (c.getBoolean("checkBoxGNUTarget")) {
            // Add catalog
            argv.addElement("-checkgnu");
        }
        // Check BSD targets
        if (c.getBoolean("checkBoxBSDTarget")) {
            // Add catalog
            argv.addElement("-checkbsd");
        }
        // Check PGP-signed digests
        if (c.getBoolean("checkBoxXMLPGP")) {
            // Add signature
            argv.addElement("-checkxmlpgp");
        }
        // Check intermediate digests
        if (c.getBoolean("checkBoxIntermediates")) {
            // Add option
            argv.addElement("-checkintermediates");
        }
        // Break on digest mismatch
        if (c.getBoolean("checkBoxMismatch")) {
            // Add option
            argv.addElement("-stoponmismatch");
        }
        // Check PGP signature
        if (c.getBoolean("radioButtonPGPKeyAsk") || c.getBoolean("radioButtonPGPKeyIgnore")) {
            // Ignore key
            argv.addElement("-pgpkeyignore");
        } else if (c.getBoolean("radioButtonPGPKeyDownload")) {
            // Import missing key
            argv.addElement("-pgpkeydownload");
            // Ask and Ignore above both produce -pgpkeyignore. -pgpkeyinstall is considered only
            // under the download choice, so with Ask or Ignore selected the install checkbox is
            // not read. When none of the three radio buttons is set, as readCheckConfiguration
            // leaves them when neither key option was parsed, no key-handling flag is written.
            if (c.getBoolean("checkBoxPGPKeyInstall")) {
                // Automatically install key
                argv.addElement("-pgpkeyinstall");
            }
        }
        // Include filter
        String sIncludeFilter = (String) c.getObject("textFieldInclude", String.class, "");
        // The include pattern must be non-blank and must also pass
        // PlaceholderUtils.isValidPattern; a pattern that fails that test is dropped without
        // notice. Unlike the extensions, the pattern is quoted untrimmed, so leading or trailing
        // spaces remain part of it.
        if (!sIncludeFilter.trim().isEmpty() && PlaceholderUtils.isValidPattern(sIncludeFilter)) {
            // A include filter was provided
            argv.addElement("-includeregex");
            argv.addElement(ArgumentUtils.quote(sIncludeFilter));
        }
        // Ignore filter
        String sIgnoreFilter = (String) c.getObject("textFieldIgnore", String.class, "");
        // The ignore pattern follows the same two tests as the include pattern. It is also quoted
        // without trimming, so both filters reach the command line as typed.
        if (!sIgnoreFilter.trim().isEmpty() && PlaceholderUtils.isValidPattern(sIgnoreFilter)) {
            // An ignore filter was provided
            argv.addElement("-ignoreregex");
            argv.addElement(ArgumentUtils.quote(sIgnoreFilter));
        }
        // Search subdirectories
        if (c.getBoolean("checkBoxSubdirs")) {
            // Add option
            argv.addElement("-subdirectories");
        }
        // Targets
        if (!inline) {
            // -targets is written once if either array is non-null. Local files are then joined
            // with spaces into a single token, and URLs into a second token. Example: two files a
            // and b plus one URL give -targets, then "a b" as one element, then the URL's display
            // form as another.
            if ((targets != null) || (urls != null)) {
                // Add parameter
                argv.addElement("-targets");
            }
            if (targets != null) {
                argv.addElement(PlaceholderUtils.joinFiles(targets, " "));
            }
            if (urls != null) {
                // Each FileObject is turned into text by VFSUtils.getDisplayURIWithoutCredentials
                // with a null second argument. That display text, not the FileObject itself, is
                // what the argument list carries.
                String[] sAddresses = new String[urls.length];
                for (int i = 0; i < urls.length; i++) {
                    // Add URL
                    sAddresses[i] = VFSUtils.getDisplayURIWithoutCredentials(urls[i], null);
                }
                argv.addElement(PlaceholderUtils.join(sAddresses, " "));
            }
        }
        // Convert the java.util.Vector<String> to an array of java.lang.String
        return (String[]) ArrayUtils.toArray(argv, new String[argv.size()]);
    }

    /**
     * Builds generate or refresh arguments. refresh chooses -refresh over -generate and adds the
     * refresh-only flags near the end. inline drops the command name and the -targets section.
     * keys controls whether -pgpkey arguments are written; buildGenerateXml passes false because
     * it writes the keys as XML elements instead. Several flags derived at the start gate whole
     * groups of options, so a checked box can still be ignored, depending on the output mode.
     */
    public static String[] buildGenerateArgs(Configuration c, File[] targets, FileObject[] urls, boolean inline, boolean refresh, boolean keys) {
        // Before any argument is added, flags are derived from c. generateXML needs
        // radioButtonFiles plus the per-target or per-directory XML checkbox. generateDirFiles is
        // true when any per-directory output (GNU, BSD or XML) is checked, and it does not look at
        // file mode. generateDirFiles later decides whether the summary file and the include and
        // ignore filters are written.
        Vector argv = new Vector(0);
        // Check whether this is calculate-only
        boolean calculateOnly = c.getBoolean("radioButtonNoFiles");
        // Check whether XML output is generated
        boolean generateXML = ((c.getBoolean("radioButtonFiles") == true) && ((c.getBoolean("checkBoxXMLTarget") == true) || (c.getBoolean("checkBoxXMLDir") == true)));
        // Check whether directory files are generated
        boolean generateDirFiles = ((c.getBoolean("checkBoxGNUDir") == true) || (c.getBoolean("checkBoxBSDDir") == true) || (c.getBoolean("checkBoxXMLDir") == true));
        // Check whether URLs are added
        boolean filterMani = c.getBoolean("checkBoxURL");
        // Read PGP keys and download URLs
        Hashtable htPGPKeyURLs = new Hashtable(0);
        // getKeysFromTemplate returns the fingerprints from the panelKeys settings and fills
        // htPGPKeyURLs with fingerprint-to-URL pairs; both are used again when -pgpkey arguments
        // are written. All three flags below need at least one key. Example: one key,
        // radioButtonFiles, checkBoxXMLTarget and checkBoxXMLPGP set, checkBoxPGPTarget clear:
        // generateXML and signDigests are true and generatePGP is false. So -xmlpgp is written,
        // but -pgppertarget and -pgpformat are not.
        String[] sPGPKeys = PGPKeyPanel.getKeysFromTemplate("panelKeys", c, htPGPKeyURLs);
        // Calculate-only
        boolean calculateOnlyKeys = (sPGPKeys.length >= 1) && (c.getBoolean("radioButtonNoFiles") == true);
        // PGP enabled
        boolean generatePGP = (sPGPKeys.length >= 1) && (c.getBoolean("radioButtonFiles") == true) && (c.getBoolean("checkBoxPGPTarget") == true);
        // XML PGP enabled
        boolean signDigests = (sPGPKeys.length >= 1) && (generateXML == true) && (c.getBoolean("checkBoxXMLPGP") == true);
        if (!inline) {
            // Command
            argv.addElement(DigesterCLI.class.getSimpleName().toLowerCase());
        }
        // Execute command
        argv.addElement((refresh ? "-refresh" : "-generate"));
        if (c.getBoolean("checkBoxVerbose")) {
            // Verbose output
            argv.addElement("-verbose");
        }
        // -calculateonly follows radioButtonNoFiles. The same value, held in calculateOnly, later
        // suppresses every per-target and per-directory output flag, -overwrite and -timestamp.
        if (c.getBoolean("radioButtonNoFiles")) {
            // Calculate digests only
            argv.addElement("-calculateonly");
        }
        // Any intermediate digests
        boolean intermediates = false;
        // MD2
        String sMD2Ext = (String) c.getObject("textFieldMD2", String.class, "");
        // intermediates records whether any algorithm was actually written, not merely checked. It
        // becomes true only when a checkbox is set and its extension is non-blank, and it later
        // decides whether -xmlintermediates can appear. Example: only checkBoxSHA256 set with an
        // empty textFieldSHA256 leaves intermediates false, so no intermediate digest options are
        // written even if radioButtonLinear is selected.
        if (c.getBoolean("checkBoxMD2") && !sMD2Ext.trim().isEmpty()) {
            intermediates = true;
            // Add catalog
            argv.addElement("-md2");
            argv.addElement("-extmd2");
            argv.addElement(ArgumentUtils.quote(sMD2Ext.trim()));
        }
        // MD4
        String sMD4Ext = (String) c.getObject("textFieldMD4", String.class, "");
        if (c.getBoolean("checkBoxMD4") && !sMD4Ext.trim().isEmpty()) {
            intermediates = true;
            // Add catalog
            argv.addElement("-md4");
            argv.addElement("-extmd4");
            argv.addElement(ArgumentUtils.quote(sMD4Ext.trim()));
        }
        // MD5
        String sMD5Ext = (String) c.getObject("textFieldMD5", String.class, "");
        if (c.getBoolean("checkBoxMD5") && !sMD5Ext.trim().isEmpty()) {
            intermediates = true;
            // Add catalog
            argv.addElement("-md5");
            argv.addElement("-extmd5");
            argv.addElement(ArgumentUtils.quote(sMD5Ext.trim()));
        }
        // RIPEMD128
        String sRIPEMD128Ext = (String) c.getObject("textFieldRIPEMD128", String.class, "");
        // Each remaining algorithm repeats the same steps: set intermediates, then write the flag,
        // the -ext flag and the trimmed, quoted extension.
        if (c.getBoolean("checkBoxRIPEMD128") && !sRIPEMD128Ext.trim().isEmpty()) {
            intermediates = true;
            // Add catalog
            argv.addElement("-ripemd128");
            argv.addElement("-extripemd128");
            argv.addElement(ArgumentUtils.quote(sRIPEMD128Ext.trim()));
        }
        // RIPEMD160
        String sRIPEMD160Ext = (String) c.getObject("textFieldRIPEMD160", String.class, "");
        if (c.getBoolean("checkBoxRIPEMD160") && !sRIPEMD160Ext.trim().isEmpty()) {
            intermediates = true;
            // Add catalog
            argv.addElement("-ripemd160");
            argv.addElement("-extripemd160");
            argv.addElement(ArgumentUtils.quote(sRIPEMD160Ext.trim()));
        }
        // RIPEMD256
        String sRIPEMD256Ext = (String) c.getObject("textFieldRIPEMD256", String.class, "");
        if (c.getBoolean("checkBoxRIPEMD256") && !sRIPEMD256Ext.trim().isEmpty()) {
            intermediates = true;
            // Add catalog
            argv.addElement("-ripemd256");
            argv.addElement("-extripemd256");
            argv.addElement(ArgumentUtils.quote(sRIPEMD256Ext.trim()));
        }
        // RIPEMD320
        String sRIPEMD320Ext = (String) c.getObject("textFieldRIPEMD320", String.class, "");
        if (c.getBoolean("checkBoxRIPEMD320") && !sRIPEMD320Ext.trim().isEmpty()) {
            intermediates = true;
            // Add catalog
            argv.addElement("-ripemd320");
            argv.addElement("-extripemd320");
            argv.addElement(ArgumentUtils.quote(sRIPEMD320Ext.trim()));
        }
        // SHA-1
        String sSHA1Ext = (String) c.getObject("textFieldSHA1", String.class, "");
        if (c.getBoolean("checkBoxSHA1") && !sSHA1Ext.trim().isEmpty()) {
            intermediates = true;
            // Add catalog
            argv.addElement("-sha1");
            argv.addElement("-extsha1");
            argv.addElement(ArgumentUtils.quote(sSHA1Ext.trim()));
        }
        // SHA-224
        String sSHA224Ext = (String) c.getObject("textFieldSHA224", String.class, "");
        if (c.getBoolean("checkBoxSHA224") && !sSHA224Ext.trim().isEmpty()) {
            intermediates = true;
            // Add catalog
            argv.addElement("-sha224");
            argv.addElement("-extsha224");
            argv.addElement(ArgumentUtils.quote(sSHA224Ext.trim()));
        }
        // SHA-256
        String sSHA256Ext = (String) c.getObject("textFieldSHA256", String.class, "");
        if (c.getBoolean("checkBoxSHA256") && !sSHA256Ext.trim().isEmpty()) {
            intermediates = true;
            // Add catalog
            argv.addElement("-sha256");
            argv.addElement("-extsha256");
            argv.addElement(ArgumentUtils.quote(sSHA256Ext.trim()));
        }
        // SHA-384
        String sSHA384Ext = (String) c.getObject("textFieldSHA384", String.class, "");
        if (c.getBoolean("checkBoxSHA384") && !sSHA384Ext.trim().isEmpty()) {
            intermediates = true;
            // Add catalog
            argv.addElement("-sha384");
            argv.addElement("-extsha384");
            argv.addElement(ArgumentUtils.quote(sSHA384Ext.trim()));
        }
        // SHA-512
        String sSHA512Ext = (String) c.getObject("textFieldSHA512", String.class, "");
        if (c.getBoolean("checkBoxSHA512") && !sSHA512Ext.trim().isEmpty()) {
            intermediates = true;
            // Add catalog
            argv.addElement("-sha512");
            argv.addElement("-extsha512");
            argv.addElement(ArgumentUtils.quote(sSHA512Ext.trim()));
        }
        // Tiger
        String sTigerExt = (String) c.getObject("textFieldTiger", String.class, "");
        if (c.getBoolean("checkBoxTiger") && !sTigerExt.trim().isEmpty()) {
            intermediates = true;
            // Add catalog
            argv.addElement("-tiger");
            argv.addElement("-exttiger");
            argv.addElement(ArgumentUtils.quote(sTigerExt.trim()));
        }
        // Whirlpool
        String sWhirlpoolExt = (String) c.getObject("textFieldWhirlpool", String.class, "");
        if (c.getBoolean("checkBoxWhirlpool") && !sWhirlpoolExt.trim().isEmpty()) {
            intermediates = true;
            // Add catalog
            argv.addElement("-whirlpool");
            argv.addElement("-extwhirlpool");
            argv.addElement(ArgumentUtils.quote(sWhirlpoolExt.trim()));
        }
        // Hexadecimal case
        String sCase = (String) c.getObject("comboBoxHexCase", String.class, "");
        // The hex case is written as whatever text the combo box holds, trimmed and quoted; a
        // blank value leaves -hexcase out entirely.
        if (!sCase.trim().isEmpty()) {
            // Case of hexadecimal digests
            argv.addElement("-hexcase");
            argv.addElement(ArgumentUtils.quote(sCase.trim()));
        }
        // No target specific files for calculate-only
        if (!calculateOnly) {
            // These output flags are checked only outside calculate-only mode, even when their
            // checkboxes are set. So the same Configuration gives different lists depending on
            // radioButtonNoFiles.
            if (c.getBoolean("checkBoxGNUTarget")) {
                // Generate one GNU-style file per target
                argv.addElement("-gnupertarget");
            }
            if (c.getBoolean("checkBoxGNUDir")) {
                // Generate one GNU-style file per target's directory
                argv.addElement("-gnuperdirectory");
            }
            if (c.getBoolean("checkBoxBSDTarget")) {
                // Generate one BSD-style file per target
                argv.addElement("-bsdpertarget");
            }
            if (c.getBoolean("checkBoxBSDDir")) {
                // Generate one BSD-style file per target's directory
                argv.addElement("-bsdperdirectory");
            }
            // -pgppertarget depends on generatePGP rather than on the raw checkbox, so it also
            // needs at least one key from panelKeys. With no key configured, no per-target
            // signature is requested.
            if (generatePGP) {
                // Generate one signature per target
                argv.addElement("-pgppertarget");
            }
            if (c.getBoolean("checkBoxXMLTarget")) {
                // Generate one XML file per target
                argv.addElement("-xmlpertarget");
            }
            if (c.getBoolean("checkBoxXMLDir")) {
                // Generate one XML file per target's directory
                argv.addElement("-xmlperdirectory");
            }
            if (c.getBoolean("checkBoxOverwrite")) {
                // Overwrite existing files
                argv.addElement("-overwrite");
            }
            if (c.getBoolean("checkBoxTimestamp")) {
                // Add timestamps
                argv.addElement("-timestamp");
            }
        }
        // The summary file name is written only when generateDirFiles is true. With only
        // per-target outputs checked, the field is ignored whatever it holds.
        String sSummaryFile = (String) c.getObject("textFieldSummary", String.class, "");
        if (!sSummaryFile.trim().isEmpty() && generateDirFiles) {
            // Directory checksum file
            argv.addElement("-summaryfile");
            argv.addElement(ArgumentUtils.quote(sSummaryFile.trim()));
        }
        // Include filter
        String sIncludeFilter = (String) c.getObject("textFieldInclude", String.class, "");
        // In generate mode the include and ignore filters need generateDirFiles in addition to the
        // non-blank and isValidPattern tests used in buildCheckArgs. Example: a valid include
        // pattern with only checkBoxGNUTarget set writes no -includeregex.
        if (!sIncludeFilter.trim().isEmpty() && PlaceholderUtils.isValidPattern(sIncludeFilter) && generateDirFiles) {
            // A include filter was provided
            argv.addElement("-includeregex");
            argv.addElement(ArgumentUtils.quote(sIncludeFilter));
        }
        // Ignore filter
        String sIgnoreFilter = (String) c.getObject("textFieldIgnore", String.class, "");
        if (!sIgnoreFilter.trim().isEmpty() && PlaceholderUtils.isValidPattern(sIgnoreFilter) && generateDirFiles) {
            // An ignore filter was provided
            argv.addElement("-ignoreregex");
            argv.addElement(ArgumentUtils.quote(sIgnoreFilter));
        }
        // Ignore file manifest digests
        if (c.getBoolean("checkBoxIgnoreDigests")) {
            // -ignoredigests is written whenever its checkbox is set, independent of file mode or
            // calculate-only.
            argv.addElement("-ignoredigests");
        }
        // Search subdirectories
        if (c.getBoolean("checkBoxSubdirs")) {
            // Add option
            argv.addElement("-subdirectories");
        }
        // PGP keys
        if (keys) {
            // Key arguments need the keys parameter and at least one PGP use. Each key becomes
            // -pgpkey and its quoted fingerprint, plus a third quoted token with the trimmed URL
            // when htPGPKeyURLs holds a non-blank URL for it. readGenerateConfiguration reads
            // these back as composite values: fingerprint at index 0, optional URL at index 1.
            // Example: key A with URL u and key B without one give -pgpkey A u -pgpkey B, each
            // value quoted.
            if (generatePGP || calculateOnlyKeys || signDigests) {
                // PGP is enabled
                for (String fingerprint : sPGPKeys) {
                    argv.addElement("-pgpkey");
                    argv.addElement(ArgumentUtils.quote(fingerprint));
                    // Append download URL
                    String url = (String) htPGPKeyURLs.get(fingerprint);
                    if ((url != null) && !url.trim().isEmpty()) {
                        argv.addElement(ArgumentUtils.quote(url.trim()));
                    }
                }
            }
        }
        // -pgpformat is written only when per-target signatures are produced. radioButtonPGPASCII
        // selects ascii; anything else, including neither radio button being set, selects binary.
        if (generatePGP) {
            if (c.getBoolean("radioButtonPGPASCII")) {
                // ASCII PGP signatures
                argv.addElement("-pgpformat");
                argv.addElement(ArgumentUtils.quote("ascii"));
            } else {
                // Binary PGP signatures
                argv.addElement("-pgpformat");
                argv.addElement(ArgumentUtils.quote("binary"));
            }
            // The signature extension is added only in the generatePGP case. A non-blank field is
            // ignored when signatures are used only for XML catalogs.
            String sPGPExt = (String) c.getObject("textFieldPGPExtension", String.class, "");
            if (!sPGPExt.trim().isEmpty()) {
                // Explicitly declare extension
                argv.addElement("-extpgp");
                argv.addElement(ArgumentUtils.quote(sPGPExt.trim()));
            }
        }
        // -pgpversion applies to every PGP use, including signed XML catalogs and calculate-only
        // with keys, so it is gated by the wider condition rather than by generatePGP alone.
        if (generatePGP || calculateOnlyKeys || signDigests) {
            // PGP is enabled
            String sPGPVersion = (String) c.getObject("textFieldPGPVersion", String.class, "");
            if (!sPGPVersion.trim().isEmpty()) {
                // Generate signature for a different OpenPGP version
                argv.addElement("-pgpversion");
                argv.addElement(ArgumentUtils.quote(sPGPVersion));
            }
        }
        // XML digest catalog
        String sXMLExt = (String) c.getObject("textFieldXMLExtension", String.class, "");
        // The XML catalog options from here to -xmlurl all need generateXML. In calculate-only
        // mode, or with neither XML output checkbox set, they are left out even when their fields
        // hold values.
        if (!sXMLExt.trim().isEmpty() && generateXML) {
            // Explicitly declare extension
            argv.addElement("-extxml");
            argv.addElement(ArgumentUtils.quote(sXMLExt.trim()));
        }
        // XML comment
        String sXMLComment = (String) c.getObject("textFieldXMLComment", String.class, "");
        if (!sXMLComment.trim().isEmpty() && generateXML) {
            // Explicitly declare comment
            argv.addElement("-xmlcomment");
            argv.addElement(ArgumentUtils.quote(sXMLComment.trim()));
        }
        // Digest format
        String sDigestFormat = (String) c.getObject("comboBoxDigestFormat", String.class, "");
        if (!sDigestFormat.trim().isEmpty() && generateXML) {
            // Explicitly declare digest format
            argv.addElement("-xmldigestformat");
            argv.addElement(ArgumentUtils.quote(sDigestFormat.trim()));
        }
        // Absolute paths
        if (c.getBoolean("checkBoxAbsPath") && generateXML) {
            // Output absolute paths
            argv.addElement("-xmlabsolutepaths");
        }
        // URL
        if (c.getBoolean("checkBoxURL") && generateXML) {
            // Add file URL entry
            argv.addElement("-xmladdurls");
        }
        // Sign XML digests
        if (signDigests) {
            // Write signed digests
            argv.addElement("-xmlpgp");
            // These four detail flags are read only when signDigests holds. Each checkbox adds its
            // own flag independently, and any combination of them may appear after -xmlpgp.
            if (c.getBoolean("checkBoxXMLPGPID")) {
                // Include key ID
                argv.addElement("-xmlpgpkeyid");
            }
            if (c.getBoolean("checkBoxXMLPGPName")) {
                // Include user name
                argv.addElement("-xmlpgpkeyname");
            }
            if (c.getBoolean("checkBoxXMLPGPeMail")) {
                // Include e-mail address
                argv.addElement("-xmlpgpkeyemail");
            }
            if (c.getBoolean("checkBoxXMLPGPURL")) {
                // Include key URL
                argv.addElement("-xmlpgpkeyurl");
            }
        }
        String sURL = (String) c.getObject("textFieldURL", String.class, "");
        // -xmlurl needs both generateXML and the checkBoxURL value held in filterMani. When both
        // hold, the trimmed field is written whatever it contains, a blank value included, because
        // the field itself is not tested.
        if ((generateXML == true) && (filterMani == true)) {
            // URL for the XML catalog
            argv.addElement("-xmlurl");
            argv.addElement(ArgumentUtils.quote(sURL.trim()));
        }
        // Intermediate digests
        if (intermediates) {
            // Save intermediate digests
            if (c.getBoolean("radioButtonLinear")) {
                // Linear intermediates
                argv.addElement("-xmlintermediates");
                // The mode keyword is added without quoting, unlike most values. Linear mode may
                // add -xmllinearevery and -maxintermediates. Exponential mode may add
                // -exponentialstart and the same -maxintermediates flag, so at most one maximum
                // reaches the command line. If neither radio button is set, nothing is written
                // even though intermediates is true.
                argv.addElement("linear");
                String sLinear = (String) c.getObject("textFieldLinearBytes", String.class, "");
                if (!sLinear.trim().isEmpty()) {
                    // Add option
                    argv.addElement("-xmllinearevery");
                    argv.addElement(ArgumentUtils.quote(sLinear.trim()));
                }
                String sLinearMax = (String) c.getObject("textFieldLinearMax", String.class, "");
                if (!sLinearMax.trim().isEmpty()) {
                    // Add option
                    argv.addElement("-maxintermediates");
                    argv.addElement(ArgumentUtils.quote(sLinearMax.trim()));
                }
            } else if (c.getBoolean("radioButtonExponential")) {
                // Exponential intermediates
                argv.addElement("-xmlintermediates");
                argv.addElement("exponential");
                String sExp = (String) c.getObject("comboBoxExpStarting", String.class, "");
                if (!sExp.trim().isEmpty()) {
                    // Add option
                    argv.addElement("-exponentialstart");
                    argv.addElement(ArgumentUtils.quote(sExp.trim()));
                }
                // Get max. nr of intermediates
                String sExpMax = (String) c.getObject("textFieldExpMax", String.class, "");
                if (!sExpMax.trim().isEmpty()) {
                    // Add option
                    argv.addElement("-maxintermediates");
                    argv.addElement(ArgumentUtils.quote(sExpMax.trim()));
                }
            }
        }
        // Refresh-only options are appended only when refresh is true. -refreshremoveother and
        // -refreshremoveartifacts are nested under -refreshallformats, so with the write-formats
        // choice their checkboxes are ignored.
        if (refresh) {
            if (c.getBoolean("radioButtonRefreshAllFormats")) {
                // Refresh all supported digest formats
                argv.addElement("-refreshallformats");
                if (c.getBoolean("checkBoxRefreshRemoveOther")) {
                    // Remove pre-existing write-only files
                    argv.addElement("-refreshremoveother");
                }
                if (c.getBoolean("checkBoxRefreshRemoveArtifacts")) {
                    // Remove write-only file artifacts
                    argv.addElement("-refreshremoveartifacts");
                }
            }
            // The missing-target, timestamp and entry flags below apply under either refresh
            // format choice and are checked one by one.
            if (c.getBoolean("checkBoxRefreshIgnoreMissing")) {
                // Do not persist targets missing in input catalog
                argv.addElement("-refreshignoremissing");
            }
            if (c.getBoolean("checkBoxSkipTimestampGNUBSD")) {
                // Skip timestamp update for GNU or BSD-style checksums
                argv.addElement("-refreshgnubsdtimestamp");
            }
            if (c.getBoolean("checkBoxSkipTimestampPGP")) {
                // Skip timestamp update for PGP signatures
                argv.addElement("-refreshpgptimestamp");
            }
            if (c.getBoolean("checkBoxSkipTimestampXML")) {
                // Skip timestamp update for XML digest catalogs
                argv.addElement("-refreshxmltimestamp");
            }
            if (c.getBoolean("checkBoxSkipEntrySizeXML")) {
                // Skip target file size update
                argv.addElement("-refreshxmlentryfilesize");
            }
            if (c.getBoolean("checkBoxSkipEntryTimestampXML")) {
                // Skip target timestamp update
                argv.addElement("-refreshxmlentrytimestamp");
            }
        }
        // Parameter targets
        if (!inline) {
            // The targets layout is the same as in buildCheckArgs: a single -targets flag, then
            // one space-joined token for the files and one for the URL display forms. inline
            // suppresses the whole section.
            if ((targets != null) || (urls != null)) {
                // Add parameter
                argv.addElement("-targets");
            }
            if (targets != null) {
                argv.addElement(PlaceholderUtils.joinFiles(targets, " "));
            }
            if (urls != null) {
                String[] sAddresses = new String[urls.length];
                for (int i = 0; i < urls.length; i++) {
                    sAddresses[i] = VFSUtils.getDisplayURIWithoutCredentials(urls[i], null);
                }
                argv.addElement(PlaceholderUtils.join(sAddresses, " "));
            }
        }
        // Convert the java.util.Vector<String> to an array of java.lang.String
        return (String[]) ArrayUtils.toArray(argv, new String[argv.size()]);
    }

    /**
     * Builds sync arguments. oEntries maps each source (its key, written through String.valueOf)
     * to an Object[] of targets, one per name in syncTargetSets at the same index. buildSyncXml
     * passes null here, and the sets are then written as XML elements instead. syncsource is used
     * only with the sync-up toggle. No -targets section is produced, even when inline is false.
     */
    public static String[] buildSyncArgs(Configuration c, boolean inline, ObjectTable oEntries, String syncsource, String[] syncTargetSets) {
        Vector argv = new Vector(0);
        if (!inline) {
            // Command
            argv.addElement(DigesterCLI.class.getSimpleName().toLowerCase());
        }
        // Execute command
        argv.addElement("-sync");
        // Synchronization entries
        if (oEntries != null) {
            // Add option
            argv.addElement("-sourceset");
            // Source directories and files/URLs
            for (Enumeration e = oEntries.keys(); e.hasMoreElements();) {
                // Sources are listed one after another after -sourceset. readSyncConfiguration
                // reads them back as a String[] and pairs source index i with index i + 1 of each
                // target set's values.
                Object object = e.nextElement();
                // Add path/URI
                argv.addElement(String.valueOf(object));
            }
            // Template directory
            String sTemplate = SyncWindowModel.getSourceGenerateTemplate(c);
            // A source template, if SyncWindowModel returns one, is written unquoted after
            // -gensrctemplate. A bare -gensrctemplaterefresh follows when its refresh setting is
            // on.
            if (sTemplate != null) {
                // Template directory
                argv.addElement("-gensrctemplate");
                argv.addElement(sTemplate);
                // Refresh generated files
                if (SyncWindowModel.getSourceGenerateTemplateRefresh(c)) {
                    argv.addElement("-gensrctemplaterefresh");
                }
            }
            // Target generate templates
            Hashtable htTargetTemplates = SyncWindowModel.getTargetGenerateTemplates(c);
            Hashtable htTargetRefresh = SyncWindowModel.getTargetGenerateTemplatesRefresh(c);
            // For each target set i, the set name follows -targetset, then element i of every
            // entry's target array, in key order. The columns line up with the -sourceset list
            // only if oEntries.keys() yields the same order both times. Example: sources s1 and s2
            // with targets {x1, y1} and {x2, y2} and sets X and Y give -targetset X x1 x2
            // -targetset Y y1 y2. Each target array needs at least syncTargetSets.length elements.
            for (int i = 0; i < syncTargetSets.length; i++) {
                String name = syncTargetSets[i];
                argv.addElement("-targetset");
                argv.addElement(name);
                // List target directories and files/URLs
                for (Enumeration e = oEntries.keys(); e.hasMoreElements();) {
                    Object object = e.nextElement();
                    // Add path/URI
                    argv.addElement(String.valueOf(((Object[]) oEntries.get(object))[i]));
                }
                // Template directory
                String sTemplate1 = (String) htTargetTemplates.get(name);
                // A per-set template adds -gentemplate with the set name and path. htTargetRefresh
                // must hold a Boolean for every templated name, because the value is cast and
                // unboxed; readSyncConfiguration stores false for every target set it reads. A
                // true value adds -gentemplaterefresh followed by the name.
                if (sTemplate1 != null) {
                    // Template directory
                    argv.addElement("-gentemplate");
                    argv.addElement(name);
                    argv.addElement(sTemplate1);
                    // Refresh generated files
                    boolean refresh = ((Boolean) htTargetRefresh.get(name)).booleanValue();
                    if (refresh) {
                        argv.addElement("-gentemplaterefresh");
                        argv.addElement(name);
                    }
                }
            }
        }
        // -flipsourcetarget is written only when syncsource is non-null and toggleSyncUp is on.
        // The trimmed syncsource is quoted as its value, and readSyncConfiguration hands it back
        // through argv.
        if ((syncsource != null) && (c.getBoolean("toggleSyncUp") == true)) {
            // Flip source and target sequence
            argv.addElement("-flipsourcetarget");
            argv.addElement(ArgumentUtils.quote(syncsource.trim()));
        }
        // Transfer strategy
        boolean synchTransfer = c.getBoolean("radioButtonTransferAll", false);
        // synchTransfer is read with an explicit false default, so a configuration without the key
        // takes the optimized strategy. Under transfer-all the comparison flags below are not
        // written. The later block of sync timestamp, output-type and algorithm flags is skipped
        // as well.
        if (synchTransfer) {
            if (c.getBoolean("radioButtonTransferAll")) {
                // Transfer all
                argv.addElement("-transferall");
            }
        } else {
            if (c.getBoolean("checkBoxFileSizes")) {
                // Transfer files that differ in size
                argv.addElement("-optfilesize");
            }
            if (c.getBoolean("checkBoxTimestamps")) {
                // Transfer files that differ in timestamp
                argv.addElement("-opttimestamp");
            }
            if (c.getBoolean("checkBoxXMLFileSizes")) {
                // Transfer files with digest catalog entries that differ in size
                argv.addElement("-optxmlentryfilesize");
            }
            if (c.getBoolean("checkBoxXMLTimestamps")) {
                // Transfer files with digest catalog entries that differ in timestamp
                argv.addElement("-optxmlentrytimestamp");
            }
            if (c.getBoolean("checkBoxDigests")) {
                // Transfer files that differ in hash digest
                argv.addElement("-optdigest");
            }
            if (c.getBoolean("checkBoxIntermediates")) {
                // Transfer files with intermediate digests that differ in hash digest
                argv.addElement("-optintermediate");
            }
            if (c.getBoolean("checkBoxSignatures")) {
                // Transfer files signed by different keys
                argv.addElement("-optpgpsig");
            }
        }
        // -sourcetimestamp and -overwrite do not depend on the transfer strategy.
        if (c.getBoolean("checkBoxApplySourceTimestamps")) {
            // Apply source timestamps
            argv.addElement("-sourcetimestamp");
        }
        if (c.getBoolean("checkBoxOverwrite")) {
            // Overwrite existing files
            argv.addElement("-overwrite");
        }
        // Include filter
        String sIncludeFilter = (String) c.getObject("textFieldInclude", String.class, "");
        // Sync filters are trimmed before quoting and are not passed through isValidPattern, so
        // any non-blank text is passed on, unlike the check and generate lists.
        if (!sIncludeFilter.trim().isEmpty()) {
            // Regexp included filename filter
            argv.addElement("-includeregex");
            argv.addElement(ArgumentUtils.quote(sIncludeFilter.trim()));
        }
        // Ignore filter
        String sIgnoreFilter = (String) c.getObject("textFieldIgnore", String.class, "");
        if (!sIgnoreFilter.trim().isEmpty()) {
            // Regexp excluded filename filter
            argv.addElement("-ignoreregex");
            argv.addElement(ArgumentUtils.quote(sIgnoreFilter.trim()));
        }
        // Search subdirectories
        if (c.getBoolean("checkBoxSubdirs")) {
            // Add option
            argv.addElement("-subdirectories");
        }
        // Verbose output
        if (c.getBoolean("checkBoxVerbose")) {
            // Verbose output
            argv.addElement("-verbose");
        }
        // Options of the optimized transfer
        if (!synchTransfer) {
            // Only the optimized strategy adds this block. The output-type and algorithm flags
            // here are bare flags without -ext values. Each follows its checkbox alone, without
            // the extension test that generate applies.
            if (c.getBoolean("checkBoxTimestampGNUBSD")) {
                // Update files with GNU or BSD-style checksums
                argv.addElement("-syncgnubsdtimestamp");
            }
            if (c.getBoolean("checkBoxTimestampPGP")) {
                // Update files with PGP signatures
                argv.addElement("-syncpgptimestamp");
            }
            if (c.getBoolean("checkBoxTimestampXML")) {
                // Update files with digest catalog timestamps
                argv.addElement("-syncxmltimestamp");
            }
            if (c.getBoolean("checkBoxEntrySizeXML")) {
                // Update files with digest catalog entries with differing filesize
                argv.addElement("-syncxmlentryfilesize");
            }
            if (c.getBoolean("checkBoxEntryTimestampXML")) {
                // Update files with digest catalog entries with differing timestamps
                argv.addElement("-syncxmlentrytimestamp");
            }
            if (c.getBoolean("checkBoxGNUTarget")) {
                // Reference one GNU-style file per target
                argv.addElement("-gnupertarget");
            }
            if (c.getBoolean("checkBoxGNUDir")) {
                // Reference one GNU-style file per target's directory
                argv.addElement("-gnuperdirectory");
            }
            if (c.getBoolean("checkBoxBSDTarget")) {
                // Reference one BSD-style file per target
                argv.addElement("-bsdpertarget");
            }
            if (c.getBoolean("checkBoxBSDDir")) {
                // Reference one BSD-style file per target's directory
                argv.addElement("-bsdperdirectory");
            }
            // Unlike generate, -pgppertarget here follows checkBoxPGPTarget alone, with no
            // requirement that any PGP key be configured.
            if (c.getBoolean("checkBoxPGPTarget")) {
                // Reference one signature per target
                argv.addElement("-pgppertarget");
            }
            if (c.getBoolean("checkBoxXMLTarget")) {
                // Reference one XML file per target
                argv.addElement("-xmlpertarget");
            }
            if (c.getBoolean("checkBoxXMLDir")) {
                // Reference one XML file per target's directory
                argv.addElement("-xmlperdirectory");
            }
            // The algorithm flags use the same checkbox keys as generate but ignore the extension
            // text fields. A checked algorithm with a blank extension still produces its flag.
            if (c.getBoolean("checkBoxMD2")) {
                // Reference MD2
                argv.addElement("-md2");
            }
            if (c.getBoolean("checkBoxMD4")) {
                // Reference MD4
                argv.addElement("-md4");
            }
            if (c.getBoolean("checkBoxMD5")) {
                // Reference MD5
                argv.addElement("-md5");
            }
            if (c.getBoolean("checkBoxRIPEMD128")) {
                // Reference RIPEMD128
                argv.addElement("-ripemd128");
            }
            if (c.getBoolean("checkBoxRIPEMD160")) {
                // Reference RIPEMD160
                argv.addElement("-ripemd160");
            }
            if (c.getBoolean("checkBoxRIPEMD256")) {
                // Reference RIPEMD256
                argv.addElement("-ripemd256");
            }
            if (c.getBoolean("checkBoxRIPEMD320")) {
                // Reference RIPEMD320
                argv.addElement("-ripemd320");
            }
            if (c.getBoolean("checkBoxSHA1")) {
                // Reference SHA-1
                argv.addElement("-sha1");
            }
            if (c.getBoolean("checkBoxSHA224")) {
                // Reference SHA-224
                argv.addElement("-sha224");
            }
            if (c.getBoolean("checkBoxSHA256")) {
                // Reference SHA-256
                argv.addElement("-sha256");
            }
            if (c.getBoolean("checkBoxSHA384")) {
                // Reference SHA-384
                argv.addElement("-sha384");
            }
            if (c.getBoolean("checkBoxSHA512")) {
                // Reference SHA-512
                argv.addElement("-sha512");
            }
            if (c.getBoolean("checkBoxTiger")) {
                // Reference Tiger
                argv.addElement("-tiger");
            }
            if (c.getBoolean("checkBoxWhirlpool")) {
                // Reference Whirlpool
                argv.addElement("-whirlpool");
            }
        }
        // Convert the java.util.Vector<String> to an array of java.lang.String
        return (String[]) ArrayUtils.toArray(argv, new String[argv.size()]);
    }

    /**
     * Produces an XML command document for the current check settings. buildCheckArgs runs in
     * inline mode, so the list holds neither the command name nor -targets; serializeDocument
     * receives those as separate parameters. Returns null if serialization fails.
     */
    public static String buildCheckXml(Configuration c, File[] targets, FileObject[] urls) {
        // Build parameter list
        String[] arguments = CommandLineBuilder.buildCheckArgs(c, targets, urls, true);
        // The regular expression removes at most one double quote at the start and one at the end
        // of each argument, taking off any quotes wrapped around values above before they go into
        // the document. Example: a value written as ".md5" with its quotes becomes .md5, while a
        // flag such as -check is unchanged.
        for (int i = 0; i < arguments.length; i++) {
            // Strip quotes
            arguments[i] = arguments[i].replaceAll("(^[\\\"]|[\\\"]$)", "");
            // Unescape quotes
            arguments[i] = PlaceholderUtils.unescape(arguments[i]);
        }
        // Generate commandline
        return CommandLineBuilder.serializeDocument(DigesterCLI.class.getSimpleName().toLowerCase(), arguments, targets, urls, null);
    }

    /**
     * Builds generate or refresh arguments: refresh true gives -refresh and false gives -generate.
     * keys is false, so no -pgpkey arguments appear; the keys are written as pgpkey elements below
     * instead.
     */
    public static String buildGenerateXml(Configuration c, File[] targets, FileObject[] urls, boolean refresh) {
        // Build parameter list
        String[] arguments = CommandLineBuilder.buildGenerateArgs(c, targets, urls, true, refresh, false);
        // Same quote stripping and unescaping as in buildCheckXml; it must run before the
        // values are placed in the document.
        for (int i = 0; i < arguments.length; i++) {
            // Strip quotes
            arguments[i] = arguments[i].replaceAll("(^[\\\"]|[\\\"]$)", "");
            // Unescape quotes
            arguments[i] = PlaceholderUtils.unescape(arguments[i]);
        }
        // Read PGP keys and download URLs
        Hashtable htPGPKeyURLs = new Hashtable(0);
        // Keys are read again from panelKeys into a new URL table, because buildGenerateArgs keeps
        // its table local. Unlike the argument path, keys are added here whenever panelKeys lists
        // any, whatever the output mode. vXMLElements stays null when there are no keys. Each key
        // becomes a pgpkey element with an id child and, for a non-blank URL, a url child holding
        // the URL as stored.
        String[] sPGPKeys = PGPKeyPanel.getKeysFromTemplate("panelKeys", c, htPGPKeyURLs);
        Vector vXMLElements = null;
        if (sPGPKeys.length >= 1) {
            vXMLElements = new Vector(0);
            for (String fingerprint : sPGPKeys) {
                Element pgpKey = new Element("pgpkey");
                vXMLElements.addElement(pgpKey);
                Element id = new Element("id");
                id.addContent(fingerprint);
                pgpKey.addContent(id);
                // Add URL
                String url = (String) htPGPKeyURLs.get(fingerprint);
                if ((url != null) && !url.trim().isEmpty()) {
                    Element urlElement = new Element("url");
                    urlElement.addContent(url);
                    pgpKey.addContent(urlElement);
                }
            }
        }
        // Generate commandline
        return CommandLineBuilder.serializeDocument(DigesterCLI.class.getSimpleName().toLowerCase(), arguments, targets, urls, vXMLElements);
    }

    /**
     * Produces the sync command document. buildSyncArgs is called with null entries, so its list
     * holds only flags and options; the source and target sets are built as sourceset and
     * targetset elements here instead. Empty target arrays go to serializeDocument, and
     * syncTargetSets is read only when oEntries is non-null.
     */
    public static String buildSyncXml(Configuration c, String syncsource, ObjectTable oEntries, String[] syncTargetSets) {
        // Build parameter list
        String[] arguments = CommandLineBuilder.buildSyncArgs(c, true, null, syncsource, syncTargetSets);
        // Same quote stripping and unescaping as in buildCheckXml.
        for (int i = 0; i < arguments.length; i++) {
            // Strip quotes
            arguments[i] = arguments[i].replaceAll("(^[\\\"]|[\\\"]$)", "");
            // Unescape quotes
            arguments[i] = PlaceholderUtils.unescape(arguments[i]);
        }
        Vector vXMLElements = null;
        if (oEntries != null) {
            vXMLElements = new Vector(0);
            // One sourceset element is built and filled in order: an optional gentemplate child,
            // an empty gentemplaterefresh marker when refresh is on, then the elements for each
            // source entry.
            Element sourceset = new Element("sourceset");
            vXMLElements.addElement(sourceset);
            // Add generate template
            String sTemplate = SyncWindowModel.getSourceGenerateTemplate(c);
            if (sTemplate != null) {
                Element gentemplate = new Element("gentemplate");
                gentemplate.addContent(sTemplate);
                sourceset.addContent(gentemplate);
                if (SyncWindowModel.getSourceGenerateTemplateRefresh(c)) {
                    Element refresh = new Element("gentemplaterefresh");
                    sourceset.addContent(refresh);
                }
            }
            for (Enumeration e = oEntries.keys(); e.hasMoreElements();) {
                Object object = e.nextElement();
                // A File entry is expanded by CommandDocument.createFileElements, and the
                // resulting elements are appended in order; a VFSURI becomes a url element holding
                // its display form. An entry of any other type adds nothing. Emptying the
                // temporary Vector afterwards leaves the elements attached to sourceset.
                if (object instanceof File) {
                    // Local entry
                    Vector vElement = CommandDocument.createFileElements(new File[]{(File) object});
                    // Add elements
                    for (Element elm : (Vector<Element>) vElement) {
                        sourceset.addContent(elm);
                    }
                    // Remove all elements
                    vElement.removeAllElements();
                } else if (object instanceof VFSURI) {
                    Element url = new Element("url");
                    url.addContent(VFSUtils.getDisplayURIWithoutCredentials(((VFSURI) object), null));
                    // Add element
                    sourceset.addContent(url);
                }
            }
            Hashtable htTargetTemplates = SyncWindowModel.getTargetGenerateTemplates(c);
            Hashtable htTargetRefresh = SyncWindowModel.getTargetGenerateTemplatesRefresh(c);
            // One targetset element is added per name, in syncTargetSets order: a name child, an
            // optional gentemplate and refresh marker, then element i of each entry's target
            // array. As in buildSyncArgs, htTargetRefresh needs a Boolean for every templated
            // name.
            for (int i = 0; i < syncTargetSets.length; i++) {
                String name = syncTargetSets[i];
                Element targetset = new Element("targetset");
                vXMLElements.addElement(targetset);
                Element nameElement = new Element("name");
                nameElement.addContent(name);
                targetset.addContent(nameElement);
                // Template directory
                String sTemplate1 = (String) htTargetTemplates.get(name);
                if (sTemplate1 != null) {
                    Element gentemplate = new Element("gentemplate");
                    gentemplate.addContent(sTemplate1);
                    targetset.addContent(gentemplate);
                    // Refresh generated files
                    boolean refresh1 = ((Boolean) htTargetRefresh.get(name)).booleanValue();
                    if (refresh1) {
                        Element refreshElement = new Element("gentemplaterefresh");
                        targetset.addContent(refreshElement);
                    }
                }
                for (Enumeration e = oEntries.keys(); e.hasMoreElements();) {
                    // Only the i-th target of each entry is taken; the source keys are not
                    // repeated inside targetset. Column i must exist in every entry's array.
                    Object object = ((Object[]) oEntries.get(e.nextElement()))[i];
                    if (object instanceof File) {
                        // Local entry
                        Vector vElement = CommandDocument.createFileElements(new File[]{(File) object});
                        // Add elements
                        for (Element elm : (Vector<Element>) vElement) {
                            targetset.addContent(elm);
                        }
                        // Remove all elements
                        vElement.removeAllElements();
                    } else if (object instanceof VFSURI) {
                        Element url = new Element("url");
                        url.addContent(VFSUtils.getDisplayURIWithoutCredentials(((VFSURI) object), null));
                        // Add element
                        targetset.addContent(url);
                    }
                }
            }
        }
        // Generate commandline
        return CommandLineBuilder.serializeDocument(DigesterCLI.class.getSimpleName().toLowerCase(), arguments, new File[]{}, new FileObject[]{}, vXMLElements);
    }

    /**
     * Wraps the executable name, arguments, targets, URLs and optional extra elements in a
     * CommandDocument and writes it as pretty-printed XML with four-space indentation. The
     * platform default charset is used both to write the bytes and to decode them back into a
     * String. Line separators are then replaced with the system line.separator. Any exception goes
     * to AppContext.handleException and null is returned, so each build*Xml method may return
     * null.
     */
    private static String serializeDocument(String executable, String[] arguments, File[] targets, FileObject[] urls,
            Vector vXMLElements) {
        CommandDocument doc = new CommandDocument(executable, arguments, targets, urls, vXMLElements);
        // Default encoding
        String encoding = Charset.defaultCharset().name();
        try {
            // Generate output
            ByteArrayOutputStream stm = new ByteArrayOutputStream();
            // Indented output
            Format format = Format.getPrettyFormat();
            format.setIndent("    ");
            doc.setFormat(format);
            // Serialize XML
            doc.write(stm, encoding);
            // The stream is flushed and closed before toString. Closing a ByteArrayOutputStream
            // has no effect on later reads, so the buffered bytes are still available to decode.
            stm.flush();
            stm.close();
            // Return XML document as String
            return PlaceholderUtils.replaceLineSeparators(PlaceholderUtils.convertEncoding(stm.toString(encoding), encoding), 1, System.getProperty("line.separator"));
        } catch (Exception e) {
            AppContext.handleException(e);
            return null;
        }
    }

    /**
     * Builds a new Configuration from parsed check options. Unlike the generate and sync readers,
     * it never merges with an earlier configuration, so every key is set from the options or from
     * a fixed default. Extensions fall back to defaults when their -ext option is absent. The keys
     * set here are the ones buildCheckArgs reads.
     */
    protected static Configuration readCheckConfiguration(Hashtable htOptions) {
        // Create configuration
        Configuration c = new Configuration();
        // Set digest types
        c.setBoolean("checkBoxXMLExtension", ArgumentUtils.hasOption(htOptions, "-checkxml", true));
        c.setBoolean("checkBoxPGPExtension", ArgumentUtils.hasOption(htOptions, "-checkpgp", true));
        c.setBoolean("checkBoxMD2", ArgumentUtils.hasOption(htOptions, "-md2", true));
        c.setBoolean("checkBoxMD4", ArgumentUtils.hasOption(htOptions, "-md4", true));
        c.setBoolean("checkBoxMD5", ArgumentUtils.hasOption(htOptions, "-md5", true));
        c.setBoolean("checkBoxRIPEMD128", ArgumentUtils.hasOption(htOptions, "-ripemd128", true));
        c.setBoolean("checkBoxRIPEMD160", ArgumentUtils.hasOption(htOptions, "-ripemd160", true));
        c.setBoolean("checkBoxRIPEMD256", ArgumentUtils.hasOption(htOptions, "-ripemd256", true));
        c.setBoolean("checkBoxRIPEMD320", ArgumentUtils.hasOption(htOptions, "-ripemd320", true));
        // -sha is accepted as an alias here; either -sha1 or -sha turns SHA-1 on.
        c.setBoolean("checkBoxSHA1", (ArgumentUtils.hasOption(htOptions, "-sha1", true) || ArgumentUtils.hasOption(htOptions, "-sha", true)));
        c.setBoolean("checkBoxSHA224", ArgumentUtils.hasOption(htOptions, "-sha224", true));
        c.setBoolean("checkBoxSHA256", ArgumentUtils.hasOption(htOptions, "-sha256", true));
        c.setBoolean("checkBoxSHA384", ArgumentUtils.hasOption(htOptions, "-sha384", true));
        c.setBoolean("checkBoxSHA512", ArgumentUtils.hasOption(htOptions, "-sha512", true));
        c.setBoolean("checkBoxTiger", ArgumentUtils.hasOption(htOptions, "-tiger", true));
        c.setBoolean("checkBoxWhirlpool", ArgumentUtils.hasOption(htOptions, "-whirlpool", true));
        // These are the extension defaults used when no -ext option is given. The PGP and SHA-1
        // defaults each hold two extensions separated by a space.
        c.setObject("textFieldXMLExtension", ArgumentUtils.getOptionValue(htOptions, "-extxml", ".digest", true));
        c.setObject("textFieldPGPExtension", ArgumentUtils.getOptionValue(htOptions, "-extpgp", ".asc .sig", true));
        c.setObject("textFieldMD2", ArgumentUtils.getOptionValue(htOptions, "-extmd2", ".md2", true));
        c.setObject("textFieldMD4", ArgumentUtils.getOptionValue(htOptions, "-extmd4", ".md4", true));
        c.setObject("textFieldMD5", ArgumentUtils.getOptionValue(htOptions, "-extmd5", ".md5", true));
        c.setObject("textFieldRIPEMD128", ArgumentUtils.getOptionValue(htOptions, "-extripemd128", ".rip128", true));
        c.setObject("textFieldRIPEMD160", ArgumentUtils.getOptionValue(htOptions, "-extripemd160", ".rip160", true));
        c.setObject("textFieldRIPEMD256", ArgumentUtils.getOptionValue(htOptions, "-extripemd256", ".rip256", true));
        c.setObject("textFieldRIPEMD320", ArgumentUtils.getOptionValue(htOptions, "-extripemd320", ".rip320", true));
        c.setObject("textFieldSHA1", ArgumentUtils.getOptionValue(htOptions, "-extsha1", ".sha .sha1", true));
        c.setObject("textFieldSHA224", ArgumentUtils.getOptionValue(htOptions, "-extsha224", ".sha224", true));
        c.setObject("textFieldSHA256", ArgumentUtils.getOptionValue(htOptions, "-extsha256", ".sha256", true));
        c.setObject("textFieldSHA384", ArgumentUtils.getOptionValue(htOptions, "-extsha384", ".sha384", true));
        c.setObject("textFieldSHA512", ArgumentUtils.getOptionValue(htOptions, "-extsha512", ".sha512", true));
        c.setObject("textFieldTiger", ArgumentUtils.getOptionValue(htOptions, "-exttiger", ".tiger", true));
        c.setObject("textFieldWhirlpool", ArgumentUtils.getOptionValue(htOptions, "-extwhirlpool", ".wpool", true));
        // Read target types
        c.setBoolean("checkBoxGNUTarget", ArgumentUtils.hasOption(htOptions, "-checkgnu", true));
        c.setBoolean("checkBoxBSDTarget", ArgumentUtils.hasOption(htOptions, "-checkbsd", true));
        // Read output
        c.setBoolean("checkBoxXMLPGP", ArgumentUtils.hasOption(htOptions, "-checkxmlpgp", true));
        c.setBoolean("checkBoxIntermediates", ArgumentUtils.hasOption(htOptions, "-checkintermediates", true));
        c.setBoolean("checkBoxMismatch", ArgumentUtils.hasOption(htOptions, "-stoponmismatch", true));
        // Ask cannot come from the command line. When hasOption reports neither -pgpkeyignore nor
        // -pgpkeydownload, all three radio buttons are false, and buildCheckArgs then writes no
        // key-handling flag.
        c.setBoolean("radioButtonPGPKeyAsk", false);
        c.setBoolean("radioButtonPGPKeyIgnore", ArgumentUtils.hasOption(htOptions, "-pgpkeyignore", true));
        c.setBoolean("radioButtonPGPKeyDownload", ArgumentUtils.hasOption(htOptions, "-pgpkeydownload", false));
        c.setBoolean("checkBoxPGPKeyInstall", ArgumentUtils.hasOption(htOptions, "-pgpkeyinstall", false));
        // Read filters
        c.setObject("textFieldInclude", ArgumentUtils.getOptionValue(htOptions, "-includeregex", "", true));
        c.setObject("textFieldIgnore", ArgumentUtils.getOptionValue(htOptions, "-ignoreregex", "", true));
        c.setBoolean("checkBoxSubdirs", ArgumentUtils.hasOption(htOptions, "-subdirectories", true));
        // Read options
        c.setBoolean("checkBoxVerbose", ArgumentUtils.hasOption(htOptions, "-verbose", true));
        c.setBoolean("checkBoxOverwrite", ArgumentUtils.hasOption(htOptions, "-overwrite", true));
        // Return result
        return c;
    }

    /**
     * Merges parsed generate options into cIn, or into a new Configuration when cIn is null, and
     * returns that object. OR-ed flags can be switched on by an option but never off. Text
     * settings take the option value, else the stored value, else a fixed default. -pgpkey entries
     * are resolved against digestOptions and reported through htResults, not the Configuration.
     * Example: cIn with checkBoxMD5 true and no -md5 option keeps MD5 on.
     */
    protected static Configuration readGenerateConfiguration(Hashtable htParams, Hashtable htCompositeParams,
            Configuration cIn, Hashtable htResults, DigestOptions digestOptions) {
        // Create configuration if none was given
        Configuration c = cIn;
        if (c == null) {
            c = new Configuration();
        }
        // Set digest types
        c.setBoolean("checkBoxMD2", (ArgumentUtils.hasOption(htParams, "-md2", true) || c.getBoolean("checkBoxMD2", false)));
        c.setBoolean("checkBoxMD4", (ArgumentUtils.hasOption(htParams, "-md4", true) || c.getBoolean("checkBoxMD4", false)));
        c.setBoolean("checkBoxMD5", (ArgumentUtils.hasOption(htParams, "-md5", true) || c.getBoolean("checkBoxMD5", false)));
        c.setBoolean("checkBoxRIPEMD128", (ArgumentUtils.hasOption(htParams, "-ripemd128", true) || c.getBoolean("checkBoxRIPEMD128", false)));
        c.setBoolean("checkBoxRIPEMD160", (ArgumentUtils.hasOption(htParams, "-ripemd160", true) || c.getBoolean("checkBoxRIPEMD160", false)));
        c.setBoolean("checkBoxRIPEMD256", (ArgumentUtils.hasOption(htParams, "-ripemd256", true) || c.getBoolean("checkBoxRIPEMD256", false)));
        c.setBoolean("checkBoxRIPEMD320", (ArgumentUtils.hasOption(htParams, "-ripemd320", true) || c.getBoolean("checkBoxRIPEMD320", false)));
        c.setBoolean("checkBoxSHA1", (ArgumentUtils.hasOption(htParams, "-sha1", true) || ArgumentUtils.hasOption(htParams, "-sha", true) || c.getBoolean("checkBoxSHA1", false)));
        c.setBoolean("checkBoxSHA224", (ArgumentUtils.hasOption(htParams, "-sha224", true) || c.getBoolean("checkBoxSHA224", false)));
        c.setBoolean("checkBoxSHA256", (ArgumentUtils.hasOption(htParams, "-sha256", true) || c.getBoolean("checkBoxSHA256", false)));
        c.setBoolean("checkBoxSHA384", (ArgumentUtils.hasOption(htParams, "-sha384", true) || c.getBoolean("checkBoxSHA384", false)));
        c.setBoolean("checkBoxSHA512", (ArgumentUtils.hasOption(htParams, "-sha512", true) || c.getBoolean("checkBoxSHA512", false)));
        c.setBoolean("checkBoxTiger", (ArgumentUtils.hasOption(htParams, "-tiger", true) || c.getBoolean("checkBoxTiger", false)));
        c.setBoolean("checkBoxWhirlpool", (ArgumentUtils.hasOption(htParams, "-whirlpool", true) || c.getBoolean("checkBoxWhirlpool", false)));
        // Set digest catalog extensions
        c.setObject("textFieldMD2", ArgumentUtils.getOptionValue(htParams, "-extmd2", (String) c.getObject("textFieldMD2", String.class, ".md2"), true));
        // Each extension falls back first to its stored value and only then to the fixed default.
        // The SHA-1 default here is a single extension, while readCheckConfiguration uses two.
        c.setObject("textFieldMD4", ArgumentUtils.getOptionValue(htParams, "-extmd4", (String) c.getObject("textFieldMD4", String.class, ".md4"), true));
        c.setObject("textFieldMD5", ArgumentUtils.getOptionValue(htParams, "-extmd5", (String) c.getObject("textFieldMD5", String.class, ".md5"), true));
        c.setObject("textFieldRIPEMD128", ArgumentUtils.getOptionValue(htParams, "-extripemd128", (String) c.getObject("textFieldRIPEMD128", String.class, ".rip128"), true));
        c.setObject("textFieldRIPEMD160", ArgumentUtils.getOptionValue(htParams, "-extripemd160", (String) c.getObject("textFieldRIPEMD160", String.class, ".rip160"), true));
        c.setObject("textFieldRIPEMD256", ArgumentUtils.getOptionValue(htParams, "-extripemd256", (String) c.getObject("textFieldRIPEMD256", String.class, ".rip256"), true));
        c.setObject("textFieldRIPEMD320", ArgumentUtils.getOptionValue(htParams, "-extripemd320", (String) c.getObject("textFieldRIPEMD320", String.class, ".rip320"), true));
        c.setObject("textFieldSHA1", ArgumentUtils.getOptionValue(htParams, "-extsha1", (String) c.getObject("textFieldSHA1", String.class, ".sha"), true));
        c.setObject("textFieldSHA224", ArgumentUtils.getOptionValue(htParams, "-extsha224", (String) c.getObject("textFieldSHA224", String.class, ".sha224"), true));
        c.setObject("textFieldSHA256", ArgumentUtils.getOptionValue(htParams, "-extsha256", (String) c.getObject("textFieldSHA256", String.class, ".sha256"), true));
        c.setObject("textFieldSHA384", ArgumentUtils.getOptionValue(htParams, "-extsha384", (String) c.getObject("textFieldSHA384", String.class, ".sha384"), true));
        c.setObject("textFieldSHA512", ArgumentUtils.getOptionValue(htParams, "-extsha512", (String) c.getObject("textFieldSHA512", String.class, ".sha512"), true));
        c.setObject("textFieldTiger", ArgumentUtils.getOptionValue(htParams, "-exttiger", (String) c.getObject("textFieldTiger", String.class, ".tiger"), true));
        c.setObject("textFieldWhirlpool", ArgumentUtils.getOptionValue(htParams, "-extwhirlpool", (String) c.getObject("textFieldWhirlpool", String.class, ".wpool"), true));
        // The hex case defaults to lower when neither the option nor a stored value exists.
        c.setObject("comboBoxHexCase", ArgumentUtils.getOptionValue(htParams, "-hexcase", (String) c.getObject("comboBoxHexCase", String.class, "lower"), true));
        // Read target types
        c.setBoolean("radioButtonNoFiles", (ArgumentUtils.hasOption(htParams, "-calculateonly", true) || c.getBoolean("radioButtonNoFiles", false)));
        c.setBoolean("radioButtonFiles", !c.getBoolean("radioButtonNoFiles"));
        c.setBoolean("checkBoxGNUTarget", (ArgumentUtils.hasOption(htParams, "-gnupertarget", true) || c.getBoolean("checkBoxGNUTarget", false)));
        c.setBoolean("checkBoxGNUDir", (ArgumentUtils.hasOption(htParams, "-gnuperdirectory", true) || c.getBoolean("checkBoxGNUDir", false)));
        c.setBoolean("checkBoxBSDTarget", (ArgumentUtils.hasOption(htParams, "-bsdpertarget", true) || c.getBoolean("checkBoxBSDTarget", false)));
        c.setBoolean("checkBoxBSDDir", (ArgumentUtils.hasOption(htParams, "-bsdperdirectory", true) || c.getBoolean("checkBoxBSDDir", false)));
        c.setBoolean("checkBoxPGPTarget", (ArgumentUtils.hasOption(htParams, "-pgppertarget", true) || c.getBoolean("checkBoxPGPTarget", false)));
        c.setBoolean("checkBoxXMLTarget", (ArgumentUtils.hasOption(htParams, "-xmlpertarget", true) || c.getBoolean("checkBoxXMLTarget", false)));
        c.setBoolean("checkBoxXMLDir", (ArgumentUtils.hasOption(htParams, "-xmlperdirectory", true) || c.getBoolean("checkBoxXMLDir", false)));
        // -overwrite and -timestamp are read even when calculate-only is set, although
        // buildGenerateArgs writes them only in file mode.
        c.setBoolean("checkBoxOverwrite", (ArgumentUtils.hasOption(htParams, "-overwrite", true) || c.getBoolean("checkBoxOverwrite", false)));
        c.setBoolean("checkBoxTimestamp", (ArgumentUtils.hasOption(htParams, "-timestamp", true) || c.getBoolean("checkBoxTimestamp", false)));
        c.setBoolean("checkBoxResults", false);
        c.setObject("textFieldSummary", ArgumentUtils.getOptionValue(htParams, "-summaryfile", (String) c.getObject("textFieldSummary", String.class, "summary"), true));
        // Read filters
        c.setObject("textFieldInclude", ArgumentUtils.getOptionValue(htParams, "-includeregex", (String) c.getObject("textFieldInclude", String.class, ""), true));
        c.setObject("textFieldIgnore", ArgumentUtils.getOptionValue(htParams, "-ignoreregex", (String) c.getObject("textFieldIgnore", String.class, ""), true));
        c.setBoolean("checkBoxIgnoreDigests", (ArgumentUtils.hasOption(htParams, "-ignoredigests", true) || c.getBoolean("checkBoxIgnoreDigests", false)));
        c.setBoolean("checkBoxSubdirs", (ArgumentUtils.hasOption(htParams, "-subdirectories", true) || c.getBoolean("checkBoxSubdirs", false)));
        // Read options
        c.setBoolean("checkBoxVerbose", (ArgumentUtils.hasOption(htParams, "-verbose", true) || c.getBoolean("checkBoxVerbose", false)));
        // The format default comes from the stored ASCII radio, which itself defaults to true, so
        // with no -pgpformat and nothing stored the result is ascii. Both radio buttons compare
        // the value ignoring case; any value other than ascii or binary leaves both false.
        String sPGPFormat = ArgumentUtils.getOptionValue(htParams, "-pgpformat", (c.getBoolean("radioButtonPGPASCII", true) ? "ascii" : "binary"), true);
        c.setBoolean("radioButtonPGPASCII", sPGPFormat.equalsIgnoreCase("ascii"));
        c.setBoolean("radioButtonPGPBinary", sPGPFormat.equalsIgnoreCase("binary"));
        c.setObject("textFieldPGPExtension", ArgumentUtils.getOptionValue(htParams, "-extpgp", (String) c.getObject("textFieldPGPExtension", String.class, ".asc"), true));
        c.setObject("textFieldPGPVersion", ArgumentUtils.getOptionValue(htParams, "-pgpversion", (String) c.getObject("textFieldPGPVersion", String.class, ""), true));
        KeyPairInformation[] pairs = new KeyPairInformation[]{};
        Hashtable htPGPKeyURLs = new Hashtable(0);
        try {
            // Read PGP keys
            Vector vKeys = (Vector) htCompositeParams.get("-pgpkey");
            // Each -pgpkey occurrence arrives in htCompositeParams as a String[]: index 0 the
            // fingerprint, index 1 the optional URL. The option is then removed from htParams so
            // the plain table no longer holds it.
            if (vKeys != null) {
                // Remove parameters
                htParams.remove("-pgpkey");
                // Check if private keys are available for the keys specified
                boolean missingKey = false;
                boolean missingPassphrase = false;
                for (String[] sValues : (Vector<String[]>) vKeys) {
                    // Key specification
                    String fingerprint = sValues[0];
                    // A null pair counts as a missing secret key. A message goes to standard
                    // error, preceded by the key store location text when DigestOptions reports
                    // the store as not loaded. The loop continues, so every missing key is
                    // reported.
                    KeyPairInformation pair = digestOptions.getSecretKey(fingerprint);
                    if (pair == null) {
                        // PGP key missing
                        if (DigestOptions.isKeyStoreLoaded() == false) {
                            // Get manager
                            CoreSupport msg = CoreSupport.getInstance();
                            String sUserHome = msg.getResources().getString("COMMONS-0025", msg.getLocale(), true);
                            // Display path to secret key storage
                            System.err.println(sUserHome);
                        }
                        System.err.println(AppContext.getFormattedMessage(DigesterCLI.class, "MSG_NO_SECRET_KEY", new String[]{"(%keyid%)"}, new String[]{fingerprint}));
                        missingKey = true;
                    } else {
                        // Check if passphrase is available
                        String sPassphrase = null;
                        // Any exception from getPassphrase is treated like a null passphrase, and
                        // the key is then reported as lacking one.
                        try {
                            // Read passphrase
                            sPassphrase = digestOptions.getPassphrase(fingerprint);
                        } catch (Exception exception) {
                            // No passphrase
                        }
                        if (sPassphrase == null) {
                            // No passphrase available
                            System.err.println(AppContext.getFormattedMessage(DigesterCLI.class, "MSG_NO_PASSPHRASE", new String[]{"(%keyid%)"}, new String[]{fingerprint}));
                            missingPassphrase = true;
                        } else {
                            // All properties available
                            pairs = (KeyPairInformation[]) ArrayUtils.append(pairs, pair);
                            // Add key URL
                            try {
                                // When the value has no second element, or that element is null,
                                // put throws; the exception is swallowed and the key stays in
                                // pairs without a URL entry.
                                htPGPKeyURLs.put(fingerprint, sValues[1]);
                            } catch (Exception exception) {
                            }
                        }
                    }
                }
                // Keys are accepted all or none: one missing key or passphrase empties both the
                // key array and the URL table, including keys that resolved. Example: keys A, B
                // and C where only B lacks a passphrase print one message and still return no
                // keys.
                if (missingKey || missingPassphrase) {
                    // Exclude all keys if any one misses a passphrase or key
                    pairs = new KeyPairInformation[]{};
                    htPGPKeyURLs.clear();
                }
            }
        } catch (Exception exception) {
            // Exclude invalid PGP key definitions
            System.err.println(AppContext.getMessage(DigesterCLI.class, "MSG_INVALID_PGP_KEYS"));
            // Any other failure in the key block, such as a composite value of the wrong type,
            // prints MSG_INVALID_PGP_KEYS and falls back to no keys and no URLs.
            pairs = new KeyPairInformation[]{};
            htPGPKeyURLs.clear();
        }
        // Set output parameter
        htResults.put("pgpkeys", pairs);
        // htResults always receives both entries, possibly empty: pgpkeys as a
        // KeyPairInformation[] and pgpkeyurls as fingerprint-to-URL pairs.
        htResults.put("pgpkeyurls", htPGPKeyURLs);
        // Set XML properties
        c.setObject("textFieldXMLExtension", ArgumentUtils.getOptionValue(htParams, "-extxml", (String) c.getObject("textFieldXMLExtension", String.class, ".digest"), true));
        // When nothing is stored, the comment default comes from
        // GenerateOptionsWindow.getDefaultComment; the other XML defaults are literal strings.
        c.setObject("textFieldXMLComment", ArgumentUtils.getOptionValue(htParams, "-xmlcomment", (String) c.getObject("textFieldXMLComment", String.class, GenerateOptionsWindow.getDefaultComment()), true));
        c.setObject("comboBoxDigestFormat", ArgumentUtils.getOptionValue(htParams, "-xmldigestformat", (String) c.getObject("comboBoxDigestFormat", String.class, "hex"), true));
        c.setBoolean("checkBoxAbsPath", (ArgumentUtils.hasOption(htParams, "-xmlabsolutepaths", true) || c.getBoolean("checkBoxAbsPath", false)));
        c.setBoolean("checkBoxURL", (ArgumentUtils.hasOption(htParams, "-xmladdurls", true) || c.getBoolean("checkBoxURL", false)));
        c.setObject("textFieldURL", ArgumentUtils.getOptionValue(htParams, "-xmlurl", (String) c.getObject("textFieldURL", String.class, ""), true));
        // The signed-catalog flags are stored as given. buildGenerateArgs acts on them only when
        // at least one key is configured and XML output is on.
        c.setBoolean("checkBoxXMLPGP", (ArgumentUtils.hasOption(htParams, "-xmlpgp", true) || c.getBoolean("checkBoxXMLPGP", false)));
        c.setBoolean("checkBoxXMLPGPID", (ArgumentUtils.hasOption(htParams, "-xmlpgpkeyid", true) || c.getBoolean("checkBoxXMLPGPID", false)));
        c.setBoolean("checkBoxXMLPGPName", (ArgumentUtils.hasOption(htParams, "-xmlpgpkeyname", true) || c.getBoolean("checkBoxXMLPGPName", false)));
        c.setBoolean("checkBoxXMLPGPeMail", (ArgumentUtils.hasOption(htParams, "-xmlpgpkeyemail", true) || c.getBoolean("checkBoxXMLPGPeMail", false)));
        c.setBoolean("checkBoxXMLPGPURL", (ArgumentUtils.hasOption(htParams, "-xmlpgpkeyurl", true) || c.getBoolean("checkBoxXMLPGPURL", false)));
        // Set intermediates type
        boolean bLinear;
        boolean bExponential;
        // An explicit -xmlintermediates sets the mode from its value, compared case-sensitively:
        // linear, exponential, or anything else meaning none. Without the option, the stored radio
        // choices are kept.
        if (htParams.containsKey("-xmlintermediates")) {
            // Intermediate digest catalogs requested
            String sIntermediates = ArgumentUtils.getOptionValue(htParams, "-xmlintermediates", "", true);
            // Determine whether xmlintermediates is linear or exponential
            bLinear = sIntermediates.equals("linear");
            bExponential = sIntermediates.equals("exponential");
        } else {
            // Previous values
            bLinear = c.getBoolean("radioButtonLinear", false);
            bExponential = c.getBoolean("radioButtonExponential", false);
        }
        // Read maxintermediates value, which may be shared by the exponential and linear intermediate digests
        String sLinearMax = ArgumentUtils.getOptionValue(htParams, "-maxintermediates", (String) c.getObject("textFieldLinearMax", String.class, "5"), false);
        // Both maximum fields read the same -maxintermediates option, because buildGenerateArgs
        // writes that one flag for whichever mode is active. When the option is absent, each field
        // keeps its own stored value, default 5. The two reads differ only in their final flag,
        // false above and true here.
        String sExponentialMax = ArgumentUtils.getOptionValue(htParams, "-maxintermediates", (String) c.getObject("textFieldExpMax", String.class, "5"), true);
        // Default linear/exponential evaluation
        c.setBoolean("radioButtonNoIntermediates", !bLinear && !bExponential);
        // radioButtonNoIntermediates is on only when neither mode was chosen, so at most one of
        // the three radio buttons is true. Example: -xmlintermediates exponential sets Exponential
        // true and the other two false.
        c.setBoolean("radioButtonLinear", bLinear);
        c.setBoolean("radioButtonExponential", bExponential);
        // The defaults are 10M for linear spacing and 8K for the exponential start, kept as text
        // exactly as typed or parsed.
        c.setObject("textFieldLinearBytes", ArgumentUtils.getOptionValue(htParams, "-xmllinearevery", (String) c.getObject("textFieldLinearBytes", String.class, "10M"), true));
        c.setObject("textFieldLinearMax", sLinearMax);
        c.setObject("comboBoxExpStarting", ArgumentUtils.getOptionValue(htParams, "-exponentialstart", (String) c.getObject("comboBoxExpStarting", String.class, "8K"), true));
        c.setObject("textFieldExpMax", sExponentialMax);
        // Return result
        return c;
    }

    /**
     * Reads the generate settings first, with the same key handling and htResults output, then
     * merges the refresh-only flags onto that Configuration, each OR-ed with its stored value. The
     * returned object is the one readGenerateConfiguration produced, which is c itself when c is
     * non-null.
     */
    protected static Configuration readRefreshConfiguration(Hashtable htParams, Hashtable htCompositeParams,
            Configuration c, Hashtable htResults, DigestOptions digestOptions) {
        // Read generate configuration
        Configuration cGenerate = readGenerateConfiguration(htParams, htCompositeParams, c, htResults, digestOptions);
        // Read refresh configuration
        cGenerate.setBoolean("radioButtonRefreshAllFormats", (ArgumentUtils.hasOption(htParams, "-refreshallformats", true) || cGenerate.getBoolean("radioButtonRefreshAllFormats", false)));
        // radioButtonRefreshWriteFormats is the opposite of all-formats, so exactly one of the two
        // choices is on.
        cGenerate.setBoolean("radioButtonRefreshWriteFormats", !cGenerate.getBoolean("radioButtonRefreshAllFormats"));
        cGenerate.setBoolean("checkBoxRefreshRemoveOther", (ArgumentUtils.hasOption(htParams, "-refreshremoveother", true) || cGenerate.getBoolean("checkBoxRefreshRemoveOther", false)));
        cGenerate.setBoolean("checkBoxRefreshRemoveArtifacts", (ArgumentUtils.hasOption(htParams, "-refreshremoveartifacts", true) || cGenerate.getBoolean("checkBoxRefreshRemoveArtifacts", false)));
        cGenerate.setBoolean("checkBoxRefreshIgnoreMissing", (ArgumentUtils.hasOption(htParams, "-refreshignoremissing", true) || cGenerate.getBoolean("checkBoxRefreshIgnoreMissing", false)));
        cGenerate.setBoolean("checkBoxSkipTimestampGNUBSD", (ArgumentUtils.hasOption(htParams, "-refreshgnubsdtimestamp", true) || cGenerate.getBoolean("checkBoxSkipTimestampGNUBSD", false)));
        cGenerate.setBoolean("checkBoxSkipTimestampPGP", (ArgumentUtils.hasOption(htParams, "-refreshpgptimestamp", true) || cGenerate.getBoolean("checkBoxSkipTimestampPGP", false)));
        cGenerate.setBoolean("checkBoxSkipTimestampXML", (ArgumentUtils.hasOption(htParams, "-refreshxmltimestamp", true) || cGenerate.getBoolean("checkBoxSkipTimestampXML", false)));
        cGenerate.setBoolean("checkBoxSkipEntrySizeXML", (ArgumentUtils.hasOption(htParams, "-refreshxmlentryfilesize", true) || cGenerate.getBoolean("checkBoxSkipEntrySizeXML", false)));
        cGenerate.setBoolean("checkBoxSkipEntryTimestampXML", (ArgumentUtils.hasOption(htParams, "-refreshxmlentrytimestamp", true) || cGenerate.getBoolean("checkBoxSkipEntryTimestampXML", false)));
        // Return result
        return cGenerate;
    }

    /**
     * Merges parsed sync options into cIn, or into a new Configuration, and returns it; flags are
     * OR-ed with stored values as in readGenerateConfiguration. Sets and templates go through
     * htOutput, not the Configuration, and a -flipsourcetarget value is appended to argv. A
     * failure in the entries block or the template block prints a message and empties only that
     * block's results.
     */
    @SuppressWarnings("unchecked")
    protected static Configuration readSyncConfiguration(Hashtable htParams,
            Hashtable htCompositeParams,
            Configuration cIn,
            Vector argv,
            Hashtable htOutput) {
        // Create configuration if none was given
        Configuration c = cIn;
        if (c == null) {
            c = new Configuration();
        }
        // Synchronization strategy
        boolean bTransferAll = (ArgumentUtils.hasOption(htParams, "-transferall", true) || c.getBoolean("radioButtonTransferAll", false));
        // radioButtonOptimize is set as the opposite of transfer-all, so exactly one transfer
        // strategy is selected.
        c.setBoolean("radioButtonTransferAll", bTransferAll);
        c.setBoolean("radioButtonOptimize", !bTransferAll);
        // These comparison flags are stored even under transfer-all, but buildSyncArgs writes them
        // only for the optimized strategy.
        c.setBoolean("checkBoxFileSizes", (ArgumentUtils.hasOption(htParams, "-optfilesize", true) || c.getBoolean("checkBoxFileSizes", false)));
        c.setBoolean("checkBoxTimestamps", (ArgumentUtils.hasOption(htParams, "-opttimestamp", true) || c.getBoolean("checkBoxTimestamps", false)));
        c.setBoolean("checkBoxXMLFileSizes", (ArgumentUtils.hasOption(htParams, "-optxmlentryfilesize", true) || c.getBoolean("checkBoxXMLFileSizes", false)));
        c.setBoolean("checkBoxXMLTimestamps", (ArgumentUtils.hasOption(htParams, "-optxmlentrytimestamp", true) || c.getBoolean("checkBoxXMLTimestamps", false)));
        c.setBoolean("checkBoxDigests", (ArgumentUtils.hasOption(htParams, "-optdigest", true) || c.getBoolean("checkBoxDigests", false)));
        c.setBoolean("checkBoxSignatures", (ArgumentUtils.hasOption(htParams, "-optpgpsig", true) || c.getBoolean("checkBoxSignatures", false)));
        c.setBoolean("checkBoxIntermediates", (ArgumentUtils.hasOption(htParams, "-optintermediate", true) || c.getBoolean("checkBoxIntermediates", false)));
        // Application of source timestamps
        c.setBoolean("checkBoxApplySourceTimestamps", (ArgumentUtils.hasOption(htParams, "-sourcetimestamp", true) || c.getBoolean("checkBoxApplySourceTimestamps", false)));
        // Overwrite flag
        c.setBoolean("checkBoxOverwrite", (ArgumentUtils.hasOption(htParams, "-overwrite", true) || c.getBoolean("checkBoxOverwrite", false)));
        // Set filters
        c.setObject("textFieldInclude", ArgumentUtils.getOptionValue(htParams, "-includeregex", (String) c.getObject("textFieldInclude", String.class, ""), true));
        c.setObject("textFieldIgnore", ArgumentUtils.getOptionValue(htParams, "-ignoreregex", (String) c.getObject("textFieldIgnore", String.class, ""), true));
        c.setBoolean("checkBoxSubdirs", (ArgumentUtils.hasOption(htParams, "-subdirectories", true) || c.getBoolean("checkBoxSubdirs", false)));
        // Set options
        c.setBoolean("checkBoxVerbose", (ArgumentUtils.hasOption(htParams, "-verbose", true) || c.getBoolean("checkBoxVerbose", false)));
        // Results, preselect and preview are always switched off here, whatever the stored
        // configuration held.
        c.setBoolean("checkBoxResults", false);
        c.setBoolean("checkBoxPreselect", false);
        c.setBoolean("checkBoxPreview", false);
        // The -sync timestamp and entry options map to checkBox keys without the Skip prefix used
        // by readRefreshConfiguration; these are the keys buildSyncArgs reads.
        c.setBoolean("checkBoxTimestampGNUBSD", (ArgumentUtils.hasOption(htParams, "-syncgnubsdtimestamp", true) || c.getBoolean("checkBoxTimestampGNUBSD", false)));
        c.setBoolean("checkBoxTimestampPGP", (ArgumentUtils.hasOption(htParams, "-syncpgptimestamp", true) || c.getBoolean("checkBoxTimestampPGP", false)));
        c.setBoolean("checkBoxTimestampXML", (ArgumentUtils.hasOption(htParams, "-syncxmltimestamp", true) || c.getBoolean("checkBoxTimestampXML", false)));
        c.setBoolean("checkBoxEntrySizeXML", (ArgumentUtils.hasOption(htParams, "-syncxmlentryfilesize", true) || c.getBoolean("checkBoxEntrySizeXML", false)));
        c.setBoolean("checkBoxEntryTimestampXML", (ArgumentUtils.hasOption(htParams, "-syncxmlentrytimestamp", true) || c.getBoolean("checkBoxEntryTimestampXML", false)));
        c.setBoolean("checkBoxGNUTarget", (ArgumentUtils.hasOption(htParams, "-gnupertarget", true) || c.getBoolean("checkBoxGNUTarget", false)));
        c.setBoolean("checkBoxGNUDir", (ArgumentUtils.hasOption(htParams, "-gnuperdirectory", true) || c.getBoolean("checkBoxGNUDir", false)));
        c.setBoolean("checkBoxBSDTarget", (ArgumentUtils.hasOption(htParams, "-bsdpertarget", true) || c.getBoolean("checkBoxBSDTarget", false)));
        c.setBoolean("checkBoxBSDDir", (ArgumentUtils.hasOption(htParams, "-bsdperdirectory", true) || c.getBoolean("checkBoxBSDDir", false)));
        c.setBoolean("checkBoxPGPTarget", (ArgumentUtils.hasOption(htParams, "-pgppertarget", true) || c.getBoolean("checkBoxPGPTarget", false)));
        c.setBoolean("checkBoxXMLTarget", (ArgumentUtils.hasOption(htParams, "-xmlpertarget", true) || c.getBoolean("checkBoxXMLTarget", false)));
        c.setBoolean("checkBoxXMLDir", (ArgumentUtils.hasOption(htParams, "-xmlperdirectory", true) || c.getBoolean("checkBoxXMLDir", false)));
        // Message digest options
        c.setBoolean("checkBoxMD2", (ArgumentUtils.hasOption(htParams, "-md2", true) || c.getBoolean("checkBoxMD2", false)));
        c.setBoolean("checkBoxMD4", (ArgumentUtils.hasOption(htParams, "-md4", true) || c.getBoolean("checkBoxMD4", false)));
        c.setBoolean("checkBoxMD5", (ArgumentUtils.hasOption(htParams, "-md5", true) || c.getBoolean("checkBoxMD5", false)));
        c.setBoolean("checkBoxRIPEMD128", (ArgumentUtils.hasOption(htParams, "-ripemd128", true) || c.getBoolean("checkBoxRIPEMD128", false)));
        c.setBoolean("checkBoxRIPEMD160", (ArgumentUtils.hasOption(htParams, "-ripemd160", true) || c.getBoolean("checkBoxRIPEMD160", false)));
        c.setBoolean("checkBoxRIPEMD256", (ArgumentUtils.hasOption(htParams, "-ripemd256", true) || c.getBoolean("checkBoxRIPEMD256", false)));
        c.setBoolean("checkBoxRIPEMD320", (ArgumentUtils.hasOption(htParams, "-ripemd320", true) || c.getBoolean("checkBoxRIPEMD320", false)));
        // As in the other readers, -sha also turns on SHA-1.
        c.setBoolean("checkBoxSHA1", (ArgumentUtils.hasOption(htParams, "-sha1", true) || ArgumentUtils.hasOption(htParams, "-sha", true) || c.getBoolean("checkBoxSHA1", false)));
        c.setBoolean("checkBoxSHA224", (ArgumentUtils.hasOption(htParams, "-sha224", true) || c.getBoolean("checkBoxSHA224", false)));
        c.setBoolean("checkBoxSHA256", (ArgumentUtils.hasOption(htParams, "-sha256", true) || c.getBoolean("checkBoxSHA256", false)));
        c.setBoolean("checkBoxSHA384", (ArgumentUtils.hasOption(htParams, "-sha384", true) || c.getBoolean("checkBoxSHA384", false)));
        c.setBoolean("checkBoxSHA512", (ArgumentUtils.hasOption(htParams, "-sha512", true) || c.getBoolean("checkBoxSHA512", false)));
        c.setBoolean("checkBoxTiger", (ArgumentUtils.hasOption(htParams, "-tiger", true) || c.getBoolean("checkBoxTiger", false)));
        c.setBoolean("checkBoxWhirlpool", (ArgumentUtils.hasOption(htParams, "-whirlpool", true) || c.getBoolean("checkBoxWhirlpool", false)));
        // Read synchronization entries
        ObjectTable oEntries = new ObjectTable(0);
        Vector<String> vTargets = new Vector(0);
        try {
            // Read source directories and URLs
            String[] sSource = (String[]) htParams.get("-sourceset");
            // -sourceset arrives in htParams as a plain String[] of sources, one per entry, and is
            // removed from htParams once read.
            if (sSource != null) {
                // Remove parameter
                htParams.remove("-sourceset");
            }
            // Get target sets
            Vector<String[]> vTargetSets = (Vector<String[]>) htCompositeParams.get("-targetset");
            // Each target set's values are [name, target for source 0, target for source 1, ...],
            // so value i + 1 belongs to source i. Example: -sourceset a b with -targetset X x1 x2
            // and -targetset Y y1 y2 gives entries a to [x1, y1] and b to [x2, y2], and names X,
            // Y. A path stays a File, absolute for targets, when getURL returns null, the path
            // exists locally, or SchemeSupport rejects it; otherwise it is kept as the FileObject.
            if (vTargetSets != null) {
                // Remove parameter
                htParams.remove("-targetset");
            }
            // Get names of target sets
            for (String[] sValues : vTargetSets) {
                // vTargets keeps the set names in command-line order and becomes the targetsets
                // output.
                vTargets.addElement(sValues[0]);
            }
            // Store synchronization entries
            for (int i = 0; i < sSource.length; i++) {
                // Read target entries
                Object[] oaTargets = new Object[]{};
                // Read target synchronization entries
                for (String[] sValues : vTargetSets) {
                    // Test if the synchronization target is a URI
                    FileObject fosTarget = VFSUtils.getURL(null, sValues[i + 1]);
                    // Test if the synchronization target is a local path
                    File fTarget = new File(sValues[i + 1]).getAbsoluteFile();
                    // Add local target or URI
                    if ((fosTarget == null)
                            // Check for local path
                            || (fTarget.exists() == true)
                            // Check if URI scheme is supported by library
                            || (SchemeSupport.isSupported(sValues[i + 1]) == false)) {
                        // Local path or no URI
                        oaTargets = (Object[]) ArrayUtils.append(oaTargets, fTarget);
                    } else {
                        // No local path
                        oaTargets = (Object[]) ArrayUtils.append(oaTargets, fosTarget);
                    }
                }
                // Test if the source is a URI
                FileObject fosSource = VFSUtils.getURL(null, sSource[i]);
                // Test if the source is a local path
                File fSource = new File(sSource[i]);
                // Add local source or URI
                if ((fosSource == null)
                        // Check for local path
                        || (fSource.exists() == true)
                        // Check if URI scheme is supported by library
                        || (SchemeSupport.isSupported(sSource[i]) == false)) {
                    // Local path or no URI
                    oEntries.put(fSource, oaTargets);
                } else {
                    // URI
                    oEntries.put(fosSource, oaTargets);
                }
            }
        } catch (Exception exception) {
            // Exclude invalid synchronization entries
            System.err.println(AppContext.getMessage(DigesterCLI.class, "MSG_INVALID_ENTRIES"));
            // When reading the sets fails, both the entries and the set names are emptied after
            // the message, so no partial table is returned.
            oEntries.clear();
            vTargets.removeAllElements();
        }
        String sGenTemplate = null;
        boolean bGenRefresh = false;
        Hashtable htGenTargetTemplates = new Hashtable(0);
        Hashtable htGenTargetRefresh = new Hashtable(0);
        try {
            // Read templates
            sGenTemplate = ArgumentUtils.getOptionValue(htParams, "-gensrctemplate", null, true);
            // With a null default, sGenTemplate stays null when -gensrctemplate is absent; that
            // null decides below whether a source template counts as given.
            bGenRefresh = ArgumentUtils.hasOption(htParams, "-gensrctemplaterefresh", true);
            // Get target templates
            Vector<String[]> vTemplates = (Vector<String[]>) htCompositeParams.get("-gentemplate");
            if (vTemplates != null) {
                // Remove parameters
                htParams.remove("-gentemplate");
                // Store templates
                for (String[] target : vTemplates) {
                    // Each -gentemplate value is [set name, template path]. A name given twice
                    // keeps the later path, because Hashtable.put replaces the earlier entry.
                    htGenTargetTemplates.put(target[0], target[1]);
                }
            }
            // Every target set gets a refresh flag, as a stored mapping has: the engine requires one
            // for each target template and for the flipped set
            for (String sSet : vTargets) {
                htGenTargetRefresh.put(sSet, false);
            }
            // Get target template refresh options
            Vector<String[]> vRefresh = (Vector<String[]>) htCompositeParams.get("-gentemplaterefresh");
            // Each -gentemplaterefresh value carries the set name at index 0. A name not among
            // vTargets still receives a true entry.
            if (vRefresh != null) {
                // Remove parameters
                htParams.remove("-gentemplaterefresh");
                // Store refresh option
                for (String[] target : vRefresh) {
                    // Target sets named by -gentemplaterefresh are switched to true. Any other set
                    // keeps false, meaning no refresh.
                    htGenTargetRefresh.put(target[0], true);
                }
            }
        } catch (Exception exception) {
            // Exclude invalid generate templates
            System.err.println(AppContext.getMessage(DigesterCLI.class, "MSG_INVALID_GENTEMPLATES"));
            // A failure in the template block empties both target tables but keeps sGenTemplate
            // and bGenRefresh as they had already been read.
            htGenTargetTemplates.clear();
            htGenTargetRefresh.clear();
        }
        // Set output parameters if any were specified
        if (!oEntries.isEmpty() || !vTargets.isEmpty() || (sGenTemplate != null) || !htGenTargetTemplates.isEmpty() || !htGenTargetRefresh.isEmpty()) {
            // Save values
            htOutput.put("entries", oEntries);
            // Output is stored only if something was read; otherwise htOutput is left as it was. A
            // missing source template is stored as an empty string rather than null.
            htOutput.put("targetsets", vTargets);
            htOutput.put("sourcetemplate", (sGenTemplate != null ? sGenTemplate : ""));
            htOutput.put("sourcerefresh", bGenRefresh);
            htOutput.put("targettemplates", htGenTargetTemplates);
            htOutput.put("targetrefresh", htGenTargetRefresh);
        }
        // Read value of -flipsourcetarget option
        String sSourceTarget = ArgumentUtils.getOptionValue(htParams, "-flipsourcetarget", null, true);
        // The flipped source name is appended to the caller's argv as a bare value rather than
        // stored in the Configuration.
        if (sSourceTarget != null) {
            // Add option and parameter
            argv.addElement(sSourceTarget);
        }
        // Return result
        return c;
    }

}
