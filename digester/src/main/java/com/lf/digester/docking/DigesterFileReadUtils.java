package com.lf.digester.docking;

import com.lf.commons.pgp.PgpSignatureReader;
import com.lf.commons.crypto.digest.AlgorithmSupport;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.i18n.Localized;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.check.DigestChecker;
import com.lf.digester.docking.result.DigestResult;
import com.lf.digester.docking.result.FileResult;

import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

import org.bouncycastle.openpgp.PGPSignature;

/**
 * This class is used to read digest files (GNU/BSD, PGP signature or XML)
 * and create digest results from them.
 */
public class DigesterFileReadUtils {

    // This class can only be instantiated at design time
    //
    @Localized(messages={
        @MessageEntry(key="UNEXPECTED_ERROR_CLASS",text="Unexpected error (%class%)"),
        @MessageEntry(key="ERROR_MIXED_FORMATS",text="Mixed GNU and BSD lines"),
        @MessageEntry(key="ERROR_MIXED_FORMATS_MSG",text="Error while reading file %file% (mixed GNU/BSD lines)"),
        @MessageEntry(key="ERROR_INVALID_HEX",text="Invalid hex digest found"),
        @MessageEntry(key="ERROR_INVALID_HEX_MSG",text="Error while reading file %file% (invalid hex)"),
        @MessageEntry(key="ERROR_UNKNOWN_FORMAT",text="Not a GNU/BSD file"),
        @MessageEntry(key="ERROR_UNKNOWN_FORMAT_MSG",text="Error while reading file %file% (not a GNU/BSD file)"),
        @MessageEntry(key="ERROR_UNKNOWN_FORMAT_XML",text="Not a Digester XML file"),
        @MessageEntry(key="ERROR_UNKNOWN_FORMAT_XML_MSG",text="Error while reading file %file% (unknown format)"),
        @MessageEntry(key="ERROR_UNSUPPORTED_ALGO",text="Unsupported algorithm (%algo%)"),
        @MessageEntry(key="ERROR_UNSUPPORTED_ALGO_MSG",text="Error while reading file %file% (unsupported algorithm)"),
        @MessageEntry(key="ERROR_UNSUPPORTED_VERSION",text="Unsupported XML version (%version%)"),
        @MessageEntry(key="ERROR_UNSUPPORTED_VERSION_MSG",text="Error while reading file %file% (unsupported version)"),
        @MessageEntry(key="CHECKED_FILE_MSG",text="Analyzed digest file %file%"),
        @MessageEntry(key="CHECKED_FILE_MSG_URL",text="Analyzed digest URL %url%"),
        @MessageEntry(key="ERROR_INVALID_XML_MSG",text="Error while reading file %file% (invalid XML)"),
        @MessageEntry(key="FILE_READ_ERROR_MSG",text="Unexpected error while reading file %file%"),
        @MessageEntry(key="CHECKED_URL_MSG",text="Analyzed digest URL %url%"),
        @MessageEntry(key="ERROR_INVALID_XML_MSG_URL",text="Error while reading URL %url% (invalid XML)"),
        @MessageEntry(key="ERROR_UNSUPPORTED_VERSION_MSG_URL",text="Error while reading URL %url% (unsupported version)"),
        @MessageEntry(key="ERROR_UNKNOWN_FORMAT_XML_URL",text="Not a Digester XML URL"),
        @MessageEntry(key="ERROR_UNKNOWN_FORMAT_XML_MSG_URL",text="Error while reading URL %url% (unknown format)"),
        @MessageEntry(key="URL_READ_ERROR_MSG",text="Unexpected error while reading URL %url%"),
        @MessageEntry(key="ERROR_MIXED_FORMATS_MSG_URL",text="Error while reading URL %url% (mixed GNU/BSD lines)"),
        @MessageEntry(key="ERROR_INVALID_HEX_MSG_URL",text="Error while reading URL %url% (invalid hex)"),
        @MessageEntry(key="ERROR_UNSUPPORTED_ALGO_MSG_URL",text="Error while reading URL %url% (unsupported algorithm)"),
        @MessageEntry(key="ERROR_UNKNOWN_FORMAT_URL",text="Not a GNU/BSD URL"),
        @MessageEntry(key="ERROR_UNKNOWN_FORMAT_MSG_URL",text="Error while reading URL %url% (not a GNU/BSD URL)"),
        @MessageEntry(key="ERROR_UNKNOWN_FORMAT_PGP",text="Not a PGP signature file"),
        @MessageEntry(key="ERROR_UNKNOWN_FORMAT_PGP_MSG",text="Error while reading file %file% (not a PGP signature file)"),
        @MessageEntry(key="ERROR_UNKNOWN_FORMAT_PGP_URL",text="Not a PGP signature URL"),
        @MessageEntry(key="ERROR_UNKNOWN_FORMAT_PGP_MSG_URL",text="Error while reading URL %url% (not a PGP signature URL)")
    })
    public DigesterFileReadUtils() throws InstantiationException {
        // All methods are static. Outside design time (Beans.isDesignTime() false) construction
        // always fails with InstantiationException.
        if (! Beans.isDesignTime()) {
            throw new InstantiationException("Do not use this constructor!");
        }
    }

    /**
     * Reads a file and returns the digest(s) found in it.
     * <p>
     * @param digestFile     The digest file
     * @param digestResults  Digest results. The results found in the file are
     *                       returned here. Must not be <code>null</code>.
     * @param sourceFiles    When successful, each digest result found is
     *                       associated here with the digest file it was
     *                       gathered from. Must not be <code>null</code>.
     * @param fileType       The type of file to read: 100 (no digest expected),
     *                       1 (XML), 3 (PGP signature), otherwise GNU/BSD.
     * @param verbose        Whether messages are written to
     *                       <code>readMessages</code>.
     * @param readMessages   Messages where the method will write successes and/or
     *                       failures. Not used when <code>verbose</code> is
     *                       <code>false</code>, can be <code>null</code> in such
     *                       case. Otherwise this vector receives arrays of
     *                       length 2, the first cell contains the message, the
     *                       second one 'out' or 'err', depending on whether the
     *                       message should be sent to standard or error stream.
     * @param algo           The algorithm assumed for GNU-type lines.
     * @param gnuEnabled     Whether GNU-type lines are recognized.
     * @param bsdEnabled     Whether BSD-type lines are recognized.
     * @param typeAccepted   Whether this digest file type is accepted; when
     *                       <code>false</code> the file is ignored.
     * @param pgpSuffixes    Space separated suffixes removed from the file name
     *                       to locate the related target (can be
     *                       <code>null</code>).
     * @param includeSignatures Passed on when reading in XML format.
     * @param generalError   Error text returned in the result when the file
     *                       is read without error.
     * @return               A <code>FileResult</code> that includes the outcome
     *                       of the operation.
     */
    public static FileResult readDigestFile(File digestFile, Vector digestResults,
                                            Hashtable sourceFiles, int fileType,
                                            boolean verbose, Vector readMessages,
                                            String algo, boolean gnuEnabled,
                                            boolean bsdEnabled, boolean typeAccepted,
                                            String pgpSuffixes, boolean includeSignatures,
                                            String generalError) {

        // The order of the checks below decides which status wins. A fileType of 100 returns
        // status 3 before the path is looked at, so that file need not exist. Status 3 marks a
        // file skipped on purpose, and status 2 one that could not be used.
        FileResult readResult;

        // No digest expected for this file
        if (fileType == 100) {

            String errMsg =
                AppContext.getMessage(DigestChecker.class,"COMMENT_NO_DIGEST");

            readResult = new FileResult(digestFile,
                                             fileType,
                                             3,
                                             errMsg,
                                             0);

            if (verbose) {
                // Every backslash is doubled before the path goes to getMessage,
                // so C:\sums\a.md5 becomes C:\\sums\\a.md5. The readers below insert %file% with
                // StringBufferUtils.replace and use the path as it is.
                String absPath = digestFile.getAbsolutePath().replaceAll("([\\\\])","\\\\\\\\");
                String msg = AppContext.getMessage(DigestChecker.class,"COMMENT_NO_DIGEST_MSG",new String[] {"(%file%)"},new String[] {absPath});
                readMessages.addElement(new String[] {msg,"out"});
            }
            return readResult;
        }

        // File.isFile() is false for a directory and also for a path that does not exist, so both
        // end here with COMMENT_NO_FILE.
        if (! digestFile.isFile()) {
            String errMsg =
                AppContext.getMessage(DigestChecker.class,"COMMENT_NO_FILE");
            readResult = new FileResult(digestFile,
                                             fileType,
                                             2,
                                             errMsg,
                                             0);

            if (verbose) {
                String absPath = digestFile.getAbsolutePath().replaceAll("([\\\\])","\\\\\\\\");
                String msg = AppContext.getMessage(DigestChecker.class,"COMMENT_NO_FILE_MSG",new String[] {"(%file%)"},new String[] {absPath});
                readMessages.addElement(new String[] {msg,"err"});
            }
            return readResult;
        }

        // File not found, break off operation with specific message
        if (! digestFile.exists()) {
            String errMsg =
                AppContext.getMessage(DigestChecker.class,"COMMENT_NOT_EXIST");
            readResult = new FileResult(digestFile,
                                             fileType,
                                             2,
                                             errMsg,
                                             0);

            if (verbose) {
                String absPath = digestFile.getAbsolutePath().replaceAll("([\\\\])","\\\\\\\\");
                String msg = AppContext.getMessage(DigestChecker.class,"COMMENT_NOT_EXIST_MSG",new String[] {"(%file%)"},new String[] {absPath});
                readMessages.addElement(new String[] {msg,"err"});
            }
            return readResult;
        }

        // File cannot be read, break off operation with specific message
        if (! digestFile.canRead()) {
            String errMsg =
                AppContext.getMessage(DigestChecker.class,"COMMENT_CANNOT_READ");
            readResult = new FileResult(digestFile,
                                             fileType,
                                             2,
                                             errMsg,
                                             0);
            if (verbose) {
                String absPath = digestFile.getAbsolutePath().replaceAll("([\\\\])","\\\\\\\\");
                String msg = AppContext.getMessage(DigestChecker.class,"COMMENT_CANNOT_READ_MSG",new String[] {"(%file%)"},new String[] {absPath});
                readMessages.addElement(new String[] {msg,"err"});
            }
            return readResult;
        }

        // Digest file type/format not accepted
        if (! typeAccepted) {
            // This check is reached only for a readable regular file. A missing or unreadable file
            // of an ignored type is therefore still reported with status 2, not 3.
            String errMsg =
                AppContext.getMessage(DigestChecker.class,"COMMENT_IGNORED_TYPE");
            readResult = new FileResult(digestFile,
                                             fileType,
                                             3,
                                             errMsg,
                                             0);
            if (verbose) {
                String absPath = digestFile.getAbsolutePath().replaceAll("([\\\\])","\\\\\\\\");
                String msg = AppContext.getMessage(DigestChecker.class,"COMMENT_IGNORED_TYPE_MSG",new String[] {"(%file%)"},new String[] {absPath});
                readMessages.addElement(new String[] {msg,"out"});
            }
            return readResult;
        }

        // Read the file
        if (fileType == 1) {

            // The readers receive the message vector only when verbose is set and null otherwise,
            // and they test for null instead of taking the flag.
            readResult =
                DigesterFileReadUtils.readXML(digestFile,
                                              digestResults,
                                              sourceFiles,
                                              (verbose)?readMessages:null,
                                              includeSignatures,
                                              generalError);
        } else if (fileType == 3) {

            // readPGP takes the suffixes before sourceFiles, unlike the other two readers.
            readResult =
                DigesterFileReadUtils.readPGP(digestFile,
                                              digestResults,
                                              pgpSuffixes,
                                              sourceFiles,
                                              (verbose)?readMessages:null,
                                              generalError);
        } else {

            // Any fileType other than 100, 1 and 3 lands here. The input codes differ from the
            // codes returned in the FileResult: the readers report 1 to 4 for GNU/BSD, 5 for PGP
            // and 7 or 8 for XML.
            readResult =
            DigesterFileReadUtils.readGNUBSD(digestFile,
                                             digestResults,
                                             sourceFiles,
                                             algo,
                                             gnuEnabled,
                                             bsdEnabled,
                                             (verbose)?readMessages:null,
                                             generalError);
        }

        return readResult;
    }

    /**
     * Reads a digest file in GNU/BSD format and generates digests from it.
     * <p>
     * @param digestFile     The digest file
     * @param digestResults  Digest results. The results found in the file are
     *                       returned here. Must not be <code>null</code>.
     * @param sourceFiles    When successful, each digest result found is
     *                       associated here with the digest file it was
     *                       gathered from. Must not be <code>null</code>.
     * @param expectedAlgo   The algorithm assumed for GNU-type lines (BSD-type
     *                       lines name their own algorithm).
     * @param GNUEnabled     Whether GNU-type lines are recognized.
     * @param BSDEnabled     Whether BSD-type lines are recognized.
     * @param readMessages   Messages where the method will write successes and/or
     *                       failures, can be <code>null</code>. Otherwise this
     *                       vector receives arrays of length 2, the first cell
     *                       contains the message, the second one 'out' or 'err',
     *                       depending on whether the message should be sent to
     *                       standard or error stream.
     * @param generalError   Error text returned in the result when the file
     *                       is read without error.
     * @return               A <code>FileResult</code> that includes the outcome
     *                       of the operation.
     */
    public static FileResult readGNUBSD(File digestFile,
                                             Vector digestResults,
                                             Hashtable sourceFiles,
                                             String expectedAlgo,
                                             boolean GNUEnabled,
                                             boolean BSDEnabled,
                                             Vector readMessages,
                                             String generalError) {

        // File type stays 100 until a valid line is found;
        // linesReadOK is 1 on success, 2 on error
        int fileType = 100;
        int linesReadOK = 1;
        // Counts accepted digest lines. Every error branch inside the loop puts it back to 0, so a
        // rejected file reports 0 lines.
        int linePerFile = 0;

        // Patterns used to match the strings we're looking for
        final String GNUPATTERN = "^([A-Fa-f0-9]+)([ ]+[\\* ]?)(.+)$";
        // GNUPATTERN takes a hex digest, then one or more spaces with an optional '*' or extra
        // space, then the path: "0a1b *dir/x.iso" gives digest "0a1b" and path "dir/x.iso".
        // BSDPATTERN takes an algorithm name of letters, digits and hyphens, a path in
        // parentheses, " = " and the hex digest, as in "SHA256 (x.iso) = 0a1b". Its path group is
        // greedy, so a path holding ")" is read up to the last ") = ". Both patterns are anchored
        // and each hex group needs at least one digit, so a line with an empty digest never
        // matches.
        final String BSDPATTERN = "^([A-Za-z0-9\\-]+)[ ]+[\\(](.+)[\\)][ ]+[\\=][ ]+([A-Fa-f0-9]+)$";
        LineNumberReader bReader = null;

        // Vector temporarily used to gather digest data before depositing it in the "root" vector
        Vector digests = new Vector(0);

        // May raise unforeseen exceptions (over and above FileNotFoundException)
        try {

            String currentLine;

            bReader = new LineNumberReader(new FileReader(digestFile));

            //  Loop line by line
            while ((currentLine = bReader.readLine()) != null) {

                // If line is empty, keep on searching
                if (currentLine.trim().isEmpty()) {
                    // Only lines that are blank after trimming are skipped. Every other line is
                    // matched untrimmed, so a leading space makes it fit neither pattern and ends
                    // the read with ERROR_UNKNOWN_FORMAT. Trailing spaces make a BSD line
                    // unmatched and become part of the path on a GNU line.
                    continue;
                }

                // Try to match a GNU-like line of text
                if (GNUEnabled && currentLine.replaceFirst(GNUPATTERN,"").isEmpty()) {

                    // A line counts as matching when replaceFirst with the anchored pattern leaves
                    // nothing, that is, when the whole line matched. The GNU test runs first, so
                    // with both formats enabled a line fitting both patterns is read as GNU.
                    String digest   = currentLine.replaceFirst(GNUPATTERN, "$1");
                    String relPath  = currentLine.replaceFirst(GNUPATTERN,"$3");

                    // Use the relative path to deduce the absolute one
                    File target = new File(digestFile.getParent() + File.separator + relPath);

                    // A hex digest of odd length is invalid
                    if (digest.length() % 2 == 0) {

                        // Raised before the mixed-format test, which puts it back to 0 if the line
                        // is rejected.
                        linePerFile++;

                        // A BSD line was already read
                        if ((fileType == 3) || (fileType == 4)) {
                            // fileType 3 or 4 can only have been set by an earlier BSD line. Codes
                            // 1 and 2 mean GNU, 3 and 4 mean BSD.
                            linesReadOK = 2;
                            generalError = AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_MIXED_FORMATS");

                            // Forget any digest gathered so far
                            linePerFile = 0;

                            if (readMessages != null) {
                                StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_MIXED_FORMATS_MSG"));
                                PlaceholderUtils.replace(buff,"%file%", digestFile.getAbsolutePath());
                                String realMsg = buff.toString();
                                readMessages.addElement(new String[] {realMsg,"err"});
                            }
                            break;
                        }

                        // First digest: check whether the digest file is named after its target
                        if (linePerFile == 1) {

                            // Only the first accepted line can give the per-target code. Every
                            // later line forces 2 (or 4 for BSD), so a file with two or more
                            // digests is never classified per target, whatever its name.
                            if (DigesterUtils.isFilePerTarget(digestFile, target)) {
                                fileType = 1;
                            } else {
                                fileType = 2;
                            }

                        } else {

                            fileType = 2;
                        }

                        // Keep the digest we just found
                        DigestResult digestResult = new DigestResult(target,            // "Target" parameter
                                                                     null,
                                                                     expectedAlgo,      // "Algorithm" parameter
                                                                     ArrayUtils.hexToBytes(digest), // "Digest" parameter
                                                                     digest,            // "Hex digest" parameter (a hex string)
                                                                     0L,
                                                                     1,
                                                                     "",
                                                                     null,
                                                                     -1L,
                                                                     -1L);

                        // Digests wait in the local vector and reach digestResults and sourceFiles
                        // only after the whole file read without error, so one bad line anywhere
                        // leaves the caller's collections untouched. GNU lines name no algorithm,
                        // so expectedAlgo is stored without the AlgorithmSupport check applied to
                        // BSD lines.
                        digests.addElement(digestResult);

                    } else {

                        linesReadOK = 2;
                        generalError = AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_INVALID_HEX");

                        // Forget any digest gathered so far
                        linePerFile = 0;

                        if (readMessages != null) {
                            StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_INVALID_HEX_MSG"));
                            PlaceholderUtils.replace(buff,"%file%", digestFile.getAbsolutePath());
                            String realMsg = buff.toString();
                            readMessages.addElement(new String[] {realMsg,"err"});
                        }
                        break;
                    }

                } else if (BSDEnabled && currentLine.replaceFirst(BSDPATTERN,"").isEmpty()) {

                    // The support check below runs before the hex-length and mixed-format checks.
                    // An unsupported algorithm is therefore the error reported even on a line that
                    // would also mix formats.
                    String relPath = currentLine.replaceFirst(BSDPATTERN,"$2");
                    String algo = currentLine.replaceFirst(BSDPATTERN,"$1");
                    String digest = currentLine.replaceFirst(BSDPATTERN,"$3");

                    // Use the relative path to deduce the absolute one
                    File target = new File(digestFile.getParent() + File.separator + relPath);

                    // The BSD line names the algorithm: check that it is supported
                    if (! AlgorithmSupport.isSupported(algo)) {

                        linesReadOK = 2;
                        // The algorithm name goes in as replaceAll replacement text. BSDPATTERN
                        // limits it to letters, digits and hyphens, so it holds no '$' or '\' for
                        // the replacement to interpret.
                        generalError = AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_UNSUPPORTED_ALGO").replaceAll("(%algo%)",algo);

                        // Forget any digest gathered so far
                        linePerFile = 0;

                        if (readMessages != null) {
                            StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_UNSUPPORTED_ALGO_MSG"));
                            PlaceholderUtils.replace(buff,"%file%", digestFile.getAbsolutePath());
                            String realMsg = buff.toString();
                            readMessages.addElement(new String[] {realMsg,"err"});
                        }
                        break;
                    }

                    // A hex digest of odd length is invalid
                    if (digest.length() % 2 == 0) {

                        linePerFile++;

                        // A GNU line was already read
                        if ((fileType == 1) || (fileType == 2)) {
                            // fileType 1 or 2 can only come from an earlier GNU line.
                            linesReadOK = 2;
                            generalError = AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_MIXED_FORMATS");

                            // Forget any digest gathered so far
                            linePerFile = 0;

                            if (readMessages != null) {
                                StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_MIXED_FORMATS_MSG"));
                                PlaceholderUtils.replace(buff,"%file%", digestFile.getAbsolutePath());
                                String realMsg = buff.toString();
                                readMessages.addElement(new String[] {realMsg,"err"});
                            }
                            break;
                        }

                        // First digest: check whether the digest file is named after its target
                        if (linePerFile == 1) {

                            if (DigesterUtils.isFilePerTarget(digestFile, target)) {
                                fileType = 3;
                            } else {
                                fileType = 4;
                            }
                        } else {

                            fileType = 4;
                        }

                    } else {

                        linesReadOK = 2;
                        generalError = AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_INVALID_HEX");

                        // Forget any digest gathered so far
                        linePerFile = 0;

                        if (readMessages != null) {
                            StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_INVALID_HEX_MSG"));
                            PlaceholderUtils.replace(buff,"%file%", digestFile.getAbsolutePath());
                            String realMsg = buff.toString();
                            readMessages.addElement(new String[] {realMsg,"err"});
                        }
                        break;
                    }

                    // Keep everything that is important to us
                    DigestResult digestResult = new DigestResult(target,        // "Target" parameter
                                                                 null,
                                                                 algo,          // "Algorithm" parameter - given by the current line
                                                                 ArrayUtils.hexToBytes(digest), // "Digest" parameter
                                                                 digest,        // "Hex digest" parameter (a hex string)
                                                                 0L,
                                                                 1,
                                                                 "",
                                                                 null,
                                                                 -1L,
                                                                 -1L);

                    // The result is built only after all checks, since every failing branch above
                    // leaves the loop with break. The algorithm stored is the name read from the
                    // line, not expectedAlgo.
                    digests.addElement(digestResult);

                } else {

                    // Line matches none of the enabled formats
                    linesReadOK = 2;
                    // Also reached for a well-formed line whose format is disabled, such as a BSD
                    // line when BSDEnabled is false. One such line fails the whole file.
                    generalError = AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_UNKNOWN_FORMAT");

                    // Forget any digest gathered so far
                    linePerFile = 0;

                    if (readMessages != null) {
                        StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_UNKNOWN_FORMAT_MSG"));
                        PlaceholderUtils.replace(buff,"%file%", digestFile.getAbsolutePath());
                        String realMsg = buff.toString();
                        readMessages.addElement(new String[] {realMsg,"err"});
                    }
                    break;
                }
            }

            bReader.close();

            // All lines have been read OK
            if (linesReadOK == 1) {

                // Now update collection passed as parameter
                for (DigestResult digestResult : (Vector<DigestResult>) digests) {
                    digestResults.addElement(digestResult);
                    // sourceFiles is keyed by the DigestResult object itself, mapping each result
                    // to the file it came from.
                    sourceFiles.put(digestResult, digestFile);
                }
                // This block also runs for a file with no digest lines at all, empty or blank
                // only. Nothing is added and CHECKED_FILE_MSG is still written. The result keeps
                // fileType 100, status 1 and 0 lines.
                if (readMessages != null) {
                    StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"CHECKED_FILE_MSG"));
                    PlaceholderUtils.replace(buff,"%file%", digestFile.getAbsolutePath());
                    String realMsg = buff.toString();
                    readMessages.addElement(new String[] {realMsg,"out"});
                }
            }
        } catch (Exception e) {
            // Only the status and error text are overwritten here, giving for example "Unexpected
            // error (FileNotFoundException)". fileType and linePerFile keep whatever values the
            // loop had reached.
            linesReadOK = 2;
            generalError = AppContext.getMessage(DigesterFileReadUtils.class,"UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)",e.getClass().getSimpleName());

            if (readMessages != null) {
                StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"FILE_READ_ERROR_MSG"));
                PlaceholderUtils.replace(buff,"%file%", digestFile.getAbsolutePath());
                String realMsg = buff.toString();
                readMessages.addElement(new String[] {realMsg,"err"});
            }
        } finally {
            // Make sure no object leaks due to this clas usage
            digests.removeAllElements();
            if (bReader != null) {
                try { bReader.close(); } catch (Exception e) {}
            }
        }

        // fileType is 100 when no valid line was read, 1 or 2 for GNU, 3 or 4 for BSD. The status
        // is 1 on success and 2 on failure, and the last value is the number of digest lines
        // counted.
        return new FileResult(digestFile,
                                   fileType,
                                   linesReadOK,
                                   generalError,
                                   linePerFile);
    }

    /**
     * Reads a PGP signature file and obtains digest(s) from it. The target
     * is located by removing one of the given suffixes from the file name;
     * when no suffix matches, the target is assumed to be the signature
     * file itself. When the file contains no signature, an error is returned.
     * <p>
     * @param digestFile     The digest file
     * @param digestResults  Digest results. The results found in the file are
     *                       returned here. Must not be <code>null</code>.
     * @param pgpSuffixes    Space separated suffixes removed from the file name
     *                       to locate the related target (can be
     *                       <code>null</code>).
     * @param sourceFiles    When successful, each digest result found is
     *                       associated here with the digest file it was
     *                       gathered from. Must not be <code>null</code>.
     * @param readMessages   Messages where the method will write successes and/or
     *                       failures, can be <code>null</code>. Otherwise this
     *                       vector receives arrays of length 2, the first cell
     *                       contains the message, the second one 'out' or 'err',
     *                       depending on whether the message should be sent to
     *                       standard or error stream.
     * @param generalError   Error text returned in the result when the file
     *                       is read without error.
     * @return               A <code>FileResult</code> that includes the outcome
     *                       of the operation.
     */
    public static FileResult readPGP(File digestFile, Vector digestResults,
                                     String pgpSuffixes, Hashtable sourceFiles,
                                     Vector readMessages, String generalError) {

        // The PGP type code is 5 whatever the outcome. linePerFile is never raised in this method,
        // so PGP results always report 0 lines.
        int fileType = 5;
        // Charset used to turn each encoded binary signature into the string stored in its
        // DigestResult.
        String targetEncoding = "UTF-8";
        int linesReadOK = 1;
        int linePerFile = 0;

        // BouncyCastle features
        FileInputStream in = null;
        PGPSignature[] sigs = null;
        Vector<String> sigsStrings = null;

        // Vector temporarily used to gather digest data before depositing it in the "root" vector
        Vector digests = new Vector(0);

        // May raise unforeseen exceptions (over and above FileNotFoundException)
        try {

            in = new FileInputStream(digestFile);
            // The first pass looks for signatures in text form. If it finds none, the binary read
            // below is tried.
            sigsStrings = PgpSignatureReader.readSignatureStrings(in);

            // No signature as text: read the file again as PGP signatures
            if (sigsStrings.isEmpty()) {
                // The first pass consumed the stream. It is closed here and the file is reopened
                // so that the binary read starts from the first byte.
                in.close();
                in = new FileInputStream(digestFile);
                // sigs stays null whenever text signatures were found, which the else-if below
                // tests for.
                sigs = PgpSignatureReader.readSignatures(in);
            }

            // Work with file name to guess target
            String targetNameOnly = getPGPTarget(digestFile, pgpSuffixes);

            // The target is the stripped name in the signature file's directory. With suffixes
            // ".sig .asc", "dl/x.iso.sig" gives "dl/x.iso". When no suffix matches, the signature
            // file is its own target.
            File target = (targetNameOnly != null)?new File(digestFile.getParent() + File.separator + targetNameOnly):null;
            if (target == null) {
                target = digestFile;
            }

            // Signatures were found as text
            if (! sigsStrings.isEmpty()) {
                // Both branches store "PGPSIG" as the algorithm and the signature string in the
                // hex-digest slot. Only the source of that string differs.
                for (String sigsString : sigsStrings) {
                    String sigData = sigsString;

                    // Keep everything that is important to us
                    DigestResult digestResult = new DigestResult(target,        // "Target" parameter
                                                                 null,
                                                                 "PGPSIG",      // "Algorithm" parameter
                                                                 ArrayUtils.hexToBytes(sigData),// "Digest" parameter
                                                                 sigData,        // the PGP signature string
                                                                 0L,
                                                                 1,
                                                                 "",
                                                                 null,
                                                                 -1L,
                                                                 -1L);

                    digests.addElement(digestResult);
                }

            // Signatures were found as PGPSignature
            } else if ((sigs != null) && (sigs.length >= 1)) {

                for (PGPSignature sig : sigs) {
                    // Each binary signature is encoded with PgpUtils and decoded with
                    // targetEncoding, so this branch also stores a string.
                    String sigData = new String(PgpSignatureReader.encodeSignature(sig, true, null),targetEncoding);

                    // Keep everything that is important to us
                    DigestResult digestResult = new DigestResult(target,        // "Target" parameter
                                                                 null,
                                                                 "PGPSIG",      // "Algorithm" parameter
                                                                 ArrayUtils.hexToBytes(sigData),// "Digest" parameter
                                                                 sigData,       // the PGP signature string
                                                                 0L,
                                                                 1,
                                                                 "",
                                                                 null,
                                                                 -1L,
                                                                 -1L);

                    digests.addElement(digestResult);
                }

            // None can be found, we cannot proceed
            } else {

                // Reached when neither pass found a signature, which includes an empty file.
                linesReadOK = 2;
                generalError = AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_UNKNOWN_FORMAT_PGP");

                if (readMessages != null) {
                    StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_UNKNOWN_FORMAT_PGP_MSG"));
                    PlaceholderUtils.replace(buff,"%file%", digestFile.getAbsolutePath());
                    String realMsg = buff.toString();
                    readMessages.addElement(new String[] {realMsg,"err"});
                }
            }

            // All signatures have been read OK
            if (linesReadOK == 1) {

                // Now update collection passed as parameter
                for (DigestResult digestResult : (Vector<DigestResult>) digests) {
                    digestResults.addElement(digestResult);
                    sourceFiles.put(digestResult, digestFile);
                }
                if (readMessages != null) {
                    StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"CHECKED_FILE_MSG"));
                    PlaceholderUtils.replace(buff,"%file%", digestFile.getAbsolutePath());
                    String realMsg = buff.toString();
                    readMessages.addElement(new String[] {realMsg,"out"});
                }
            }
        } catch (Exception e) {
            linesReadOK = 2;
            generalError = AppContext.getMessage(DigesterFileReadUtils.class,"UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)",e.getClass().getSimpleName());

            if (readMessages != null) {
                StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"FILE_READ_ERROR_MSG"));
                PlaceholderUtils.replace(buff,"%file%", digestFile.getAbsolutePath());
                String realMsg = buff.toString();
                readMessages.addElement(new String[] {realMsg,"err"});
            }
        } finally {
            // Make sure no object leaks due to this clas usage
            digests.removeAllElements();
            // sigsStrings stays null when opening the file or the first read threw.
            if (sigsStrings != null) {
                sigsStrings.removeAllElements();
            }
            // At most one stream is open here, since the first one is closed before it is
            // replaced. A failure while closing is ignored so it cannot alter the result already
            // set.
            if (in != null) {
                try { in.close(); } catch (Exception e) {}
            }
        }

        return new FileResult(digestFile,
                                   fileType,
                                   linesReadOK,
                                   generalError,
                                   linePerFile);
    }

    /**
     * Reads an XML file and creates digest(s) from it.
     * <p>
     * @param xmlFile        The file to read from
     * @param digestResults  Digest results. The results found in the file are
     *                       returned here. Must not be <code>null</code>.
     * @param sourceFiles    When successful, each digest result found is
     *                       associated here with the digest file it was
     *                       gathered from. Must not be <code>null</code>.
     * @param readMessages   Messages where the method will write successes and/or
     *                       failures, can be <code>null</code>. Otherwise this
     *                       vector receives arrays of length 2, the first cell
     *                       contains the message, the second one 'out' or 'err',
     *                       depending on whether the message should be sent to
     *                       standard or error stream.
     * @param includeSignatures Passed on to the reading of the digest results.
     * @param generalError   Error text returned in the result when the file
     *                       is read without error.
     * @return               A <code>FileResult</code> that includes the outcome
     *                       of the operation.
     */
    public static FileResult readXML(File xmlFile, Vector digestResults,
                                          Hashtable sourceFiles, Vector readMessages,
                                          boolean includeSignatures, String generalError) {
        // Stays 100 on every failure; only a successful read sets 7 or 8.
        int fileType = 100;

        // 1 on success, 2 on error
        int readResult = 1;
        int linePerFile = 0;
        // Stays null when the read fails before the version check passes; the finally block tests
        // for that.
        Vector digests = null;
        InputStream is = null;
        try {

            // Parse the file
            Summary xmlStore = new Summary();
            is = Files.newInputStream(xmlFile.toPath());
            xmlStore.read(is);
            is.close();

            // Check that the file is a Digester XML file
            if (xmlStore.isArmed()) {

                // Only versions "1.0" and "1.1" are read. A missing version is reported as
                // unsupported with the text "null", which is what String.valueOf gives for it.
                String version = xmlStore.getVersion();

                // Check for version compatibility
                if ((version != null) &&
                    (version.equals("1.0")
                     || version.equals("1.1"))) {

                    // The XML file's directory is passed both to getDigestResults and
                    // getFirstTargetFile.
                    File source = xmlFile.getParentFile();

                    digests = new Vector(0);
                    // Returns null on success, otherwise the error text that replaces
                    // generalError.
                    String genError = xmlStore.getDigestResults(true,
                                                                source,
                                                                digests,
                                                                includeSignatures,
                                                                false);

                    // Something happened while reading this XML file
                    if (genError != null) {

                        // Any digests gathered before the error are not handed to the caller; the
                        // finally block clears them.
                        generalError = genError;

                        readResult = 2;

                        if (readMessages != null) {
                            StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_INVALID_XML_MSG"));
                            PlaceholderUtils.replace(buff,"%file%", xmlFile.getAbsolutePath());
                            String realMsg = buff.toString();
                            readMessages.addElement(new String[] {realMsg,"err"});
                        }

                    // No problem: gather read digest
                    } else {

                        // Now update collection passed as parameter
                        for (DigestResult digestResult : (Vector<DigestResult>) digests) {

                            digestResults.addElement(digestResult);
                            sourceFiles.put(digestResult, xmlFile);

                            // Every digest result counts once plus once per intermediate: two
                            // results, one of them with three intermediates, give 5.
                            linePerFile++;

                            // Count the intermediate digests too
                            Vector digestInters = digestResult.getIntermediates();
                            if (digestInters != null) {
                                linePerFile+=digestInters.size();
                            }
                        }

                        // The per-target test uses the number of targets recorded in the summary,
                        // not the number of digest results, and it checks the name against the
                        // first target only. One such target gives 7, anything else gives 8.
                        int targetCount = xmlStore.getTargetCount();
                        File target = xmlStore.getFirstTargetFile(source);

                        // Single target, and the digest file is named after it
                        if ((targetCount == 1) && (DigesterUtils.isFilePerTarget(xmlFile, target))) {
                            fileType = 7;
                        } else {
                            fileType = 8;
                        }
                        if (readMessages != null) {
                            StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"CHECKED_FILE_MSG"));
                            PlaceholderUtils.replace(buff,"%file%", xmlFile.getAbsolutePath());
                            String realMsg = buff.toString();
                            readMessages.addElement(new String[] {realMsg,"out"});
                        }
                    }

                // Other version -> not supported
                } else {

                    readResult = 2;
                    // The version comes from the file and may hold '$' or '\'.
                    // Matcher.quoteReplacement keeps replaceAll from treating those as group
                    // references or escapes.
                    generalError = AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_UNSUPPORTED_VERSION").replaceAll("(%version%)",Matcher.quoteReplacement(String.valueOf(version)));

                    if (readMessages != null) {
                        StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_UNSUPPORTED_VERSION_MSG"));
                        PlaceholderUtils.replace(buff,"%file%", xmlFile.getAbsolutePath());
                        String realMsg = buff.toString();
                        readMessages.addElement(new String[] {realMsg,"err"});
                    }
                }

            } else {

                readResult = 2;
                generalError = AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_UNKNOWN_FORMAT_XML");

                if (readMessages != null) {
                    StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"ERROR_UNKNOWN_FORMAT_XML_MSG"));
                    PlaceholderUtils.replace(buff,"%file%", xmlFile.getAbsolutePath());
                    String realMsg = buff.toString();
                    readMessages.addElement(new String[] {realMsg,"err"});
                }
            }
        } catch (Exception e) {

            readResult = 2;
            generalError = AppContext.getMessage(DigesterFileReadUtils.class,"UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)",e.getClass().getSimpleName());

            if (readMessages != null) {
                StringBuffer buff = new StringBuffer(AppContext.getMessage(DigesterFileReadUtils.class,"FILE_READ_ERROR_MSG"));
                PlaceholderUtils.replace(buff,"%file%", xmlFile.getAbsolutePath());
                String realMsg = buff.toString();
                readMessages.addElement(new String[] {realMsg,"err"});
            }
        } finally {
            if (digests != null) {
                digests.removeAllElements();
            }
            if (is != null) {
                try { is.close(); } catch (Exception e) {}
            }
        }

        return new FileResult(xmlFile,
                                   fileType,
                                   readResult,
                                   generalError,
                                   linePerFile);
    }

    // Removes the suffix from the file name to determine the target's name
    private static String getPGPTarget(File digestFile, String pgpSuffixes) {

        // No suffixes means no target name, and readPGP then uses the signature file as its own
        // target.
        if ((pgpSuffixes == null) || (pgpSuffixes.trim().isEmpty())) {
            return null;
        }

        // Try to suppress suffix from file name
        try {

            // The list is split on each single space, and suffixes are tried in the given order,
            // the first one ending the name winning. For "x.tar.gz.sig", ".sig .gz.sig" gives
            // "x.tar.gz", while ".gz.sig .sig" gives "x.tar". A leading or doubled space yields an
            // empty suffix, which ends every name and returns it unchanged.
            String suffixes[] = pgpSuffixes.split("[ ]");
            String fileName = digestFile.getName();

            for (String suffix : suffixes) {

                if (fileName.endsWith(suffix)) {
                    return fileName.substring(0,fileName.length()-suffix.length());
                }
            }

            // No listed suffix ends the file name.
            return null;

        // Unexpected error: no target could be found
        } catch (Exception sze) {
            // Any exception yields null, which readPGP handles like an unmatched suffix.
            return null;
        }
    }
}
