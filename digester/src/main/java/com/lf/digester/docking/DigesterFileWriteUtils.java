package com.lf.digester.docking;

import com.lf.commons.config.ConfigFactory;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.FileUtils;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.pgp.PgpSignatureReader;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.commons.xml.PrettyXMLOutputter;
import com.lf.commons.xml.XmlStringUtils;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.result.DigestResult;
import com.lf.digester.docking.result.FileResult;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import lombok.SneakyThrows;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;

/**
 * Static-only writer for digest output files in four layouts: sha*sum style ("GNU"), "ALGO (name)
 * = hex" style ("BSD"), PGP signature files and an XML summary. Every write* method that owns a
 * file appends one FileResult row per output file, whether the file was written, skipped or
 * failed. The status codes used throughout are 1 written, 2 failed with an exception and 3
 * skipped; 0 is only the value before a branch is taken.
 */
public class DigesterFileWriteUtils {

    /**
     * These entries hold the keys and default texts that the methods below read through
     * AppContext.getMessage with this class as the owner. The %file% and %class% tokens are the
     * placeholders that get substituted later, so a text that drops them loses the file name or
     * exception name.
     */
    @Localized(entries={

            @MessageEntry(key="IGNORED"              , text="Ignored") ,
            @MessageEntry(key="IGNORED_WRITING"      , text="Ignored writing") ,
            @MessageEntry(key="FILE_EXISTS"          , text="(file exists)") ,
            @MessageEntry(key="NO_DIGEST"            , text="(no digest)") ,
            @MessageEntry(key="NO_PGPKEY"            , text="(no PGP key specified)") ,

            @MessageEntry(key="UNEXPECTED_ERROR_CLASS"     , text="Unexpected error (%class%)") ,
            @MessageEntry(key="IGNORED_FILE_EXISTS"        , text="Ignored (file exists)") ,
            @MessageEntry(key="IGNORED_FILE_EXISTS_MSG"    , text="Ignored writing file %file% (file exists)") ,
            @MessageEntry(key="WRITTEN_FILE_MSG"           , text="Created file %file%") ,
            @MessageEntry(key="FILE_ERROR_MSG"             , text="Unexpected error while writing file %file%") ,
            @MessageEntry(key="APPLIED_TIMESTAMP_MSG"      , text="Applied timestamp for file %file%")
    })
    public DigesterFileWriteUtils() throws InstantiationException {

        // Construction is allowed only while design-time mode is on. At run time this always
        // throws, so the class is used only through its static methods.
        if (!java.beans.Beans.isDesignTime())
            throw new InstantiationException("Do not use this constructor!");

    }

    /**
     * This writes an XML digest summary file
     *
     * @param out               normally a FileOutputStream for the xml output
     * @param targets           the target files
     * @param digests           the found digests for all selected hash algorithms
     * @param absolutePathRef   true for absolute file paths, false for relative paths
     * @param absolutePathRoot  for relative paths the absolute path of the directory containing the given target files
     * @param digestsFormat     the desired digest format
     * @param summaryComment    the summary comment
     * @param urlTemplate       the url template
     * @param savePgpSignatures true to count and write PGP signatures
     * @param saveKeyID         true to save key ID
     * @param saveKeyName       true to save key name
     * @param saveKeyEmail      true to save key email
     * @param saveKeyUrl        true to save key URL
     * @param digestOptions     an instance of DigestOptions (useful for key mappings)
     * @return                  the number of digests written
     */
    @SneakyThrows
    public static int writeXML(OutputStream     out,
                               File[]           targets,
                               Vector           digests,
                               boolean          absolutePathRef,
                               File             absolutePathRoot,
                               String           digestsFormat,
                               String           summaryComment,
                               String           urlTemplate,
                               boolean          savePgpSignatures,
                               boolean          saveKeyID,
                               boolean          saveKeyName,
                               boolean          saveKeyEmail,
                               boolean          saveKeyUrl,
                               DigestOptions    digestOptions) {

        // The English locale keeps day and month names the same on every machine, e.g. "Mon Jan 05
        // 14:03:22 CET 2015". The same formatter serves both the summary "date" attribute and each
        // target's "modified" attribute.
        SimpleDateFormat dformat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", new Locale("en"));

        // This counts top-level <digest> and <pgpsig> elements across all targets. Intermediate
        // digests are not counted, so callers that store this number get that count.
        int wroteDigestOrSignature = 0;
        String xmlOutEncoding = "UTF-8";
        // The writer's charset and the Format encoding set before output must both be UTF-8.
        // Otherwise the XML declaration would name a different encoding from the actual bytes.
        BufferedWriter output = new BufferedWriter(new OutputStreamWriter(out, xmlOutEncoding));
        Element root = new Element("summary");
        Document doc = new Document(root);

        // ---------------
        // Add top comment
        // ---------------
        String now = null;

        try {

            // If formatting fails, `now` stays null and the "date" attribute is left out instead
            // of written empty.
            now = dformat.format(new Date());

        } catch (Exception e) {
            //ignore
        }

        root.setAttribute(new Attribute("version", "1.1"));
        if (now != null) {
            root.setAttribute(new Attribute("date", now));
        }
        // The "targets" count is the array length, including files that no longer exist or that
        // have no digests.
        root.setAttribute(new Attribute("targets", String.valueOf(targets.length)));

        // A comment that is blank after trimming produces no <comment> element at all.
        if (summaryComment != null && !summaryComment.trim().isEmpty()) {
            Element commentElement = new Element("comment");
            commentElement.addContent(XmlStringUtils.sanitize(summaryComment, null));
            root.addContent(commentElement);
        }

        // ---------------------
        // Target file iteration
        // ---------------------
        for (File t : targets) {

            // For a missing target, "modified" stays "" but is still written, while "length" is
            // left out entirely.
            String fmod = "";
            String flen   = null;

            Element target = new Element("target");
            root.addContent(target);

            if (t.exists()) {
                flen = String.valueOf(t.length());
                try {
                    fmod = dformat.format(new Date(t.lastModified()));
                } catch (Exception e) {
                    //ignore
                }
            }

            // digestCount feeds the per-target "digests" attribute. A PGP result counts as a
            // signature only when savePgpSignatures is set and as a digest otherwise.
            // Intermediates add their number on top, so one SHA-256 with 3 intermediates gives
            // digests="4".
            int digestCount = 0;
            int signatureCount = 0;

            Vector fdigests = new Vector(0);

            for (java.util.Iterator it = digests.iterator(); it.hasNext();) {
                DigestResult result = (DigestResult) it.next();
                if (result.getTargetFile().equals(t)) {
                    // Results with no raw digest are dropped here. They appear neither in the
                    // counts nor in either write loop below.
                    if (result.getRawDigest() != null) {
                        fdigests.addElement(result);
                        if (result.isPGPSignature() && savePgpSignatures) {
                            ++signatureCount;
                        }
                        else {
                            ++digestCount;
                        }
                        Vector v = result.getIntermediates();
                        if (v != null) {
                            if (!v.isEmpty()) {
                                digestCount += v.size();
                            }
                        }
                    }
                }
            }

            // A null relative path (no relation to the root) becomes "". That empty value then
            // forces "abspath" to be written as well.
            String relpath = FileUtils.getRelativePath(absolutePathRoot, t);
            String relpathFinal = relpath == null ? "" : XmlStringUtils.sanitize(relpath, null);
            String abspathFinal = XmlStringUtils.sanitize(t.getAbsolutePath(), null);

            // "relpath" is always present, possibly empty. "abspath" appears when absolute paths
            // are requested or when no relative path exists, so every target carries at least one
            // usable path.
            if (absolutePathRef || relpathFinal.isEmpty()) {
                target.setAttribute(new Attribute("abspath", abspathFinal));
            }

            target.setAttribute(new Attribute("relpath", relpathFinal));

            if (flen != null) {
                target.setAttribute(new Attribute("length", flen));
            }

            target.setAttribute(new Attribute("modified", fmod));
            target.setAttribute(new Attribute("digests", String.valueOf(digestCount)));
            target.setAttribute(new Attribute("pgpsigs", String.valueOf(signatureCount)));

            if (urlTemplate != null) {

                // The regexes match the literal tokens ${target:relpath} and ${target:abspath}; $,
                // { and } are escaped because they are regex metacharacters. For example,
                // "files/${target:relpath}" with relpath "sub/a.iso" becomes "files/sub/a.iso".
                // The values are the already sanitized strings, so they match the path attributes.
                String[] placeholders = new String[] {"([\\$][\\{]target:relpath[\\}])", "([\\$][\\{]target:abspath[\\}])"};
                String[] values = new String[] {relpathFinal, abspathFinal};
                String targetUrl = PlaceholderUtils.replacePatterns(urlTemplate, placeholders, values);
                Element urlElt = new Element("url");
                urlElt.addContent(targetUrl);
                target.addContent(urlElt);

            }


            // ---------------------------------------
            // Write digests (note PGP sig are outside)
            // ---------------------------------------
            for (java.util.Iterator it = fdigests.iterator(); it.hasNext(); ) {

                DigestResult digest = (DigestResult) it.next();
                // PGP results are written as <pgpsig> elements in the later loop and never as
                // <digest> elements.
                if (digest.getAlgorithm().equals("PGPSIG")) {
                    continue;
                }

                Element digestElt = new Element("digest");
                target.addContent(digestElt);
                // This element is attached and counted before its content is known, so a digest
                // with neither hex nor raw data still counts.
                ++wroteDigestOrSignature;

                String hexStringDigest = digest.getHexDigest();
                byte[] rawDigest   = digest.getRawDigest();
                String size = null;
                if (digest.getRawDigest() != null) {
                    size = String.valueOf(digest.getRawDigest().length);
                }
                digestElt.setAttribute(new Attribute("algorithm", digest.getAlgorithm()));
                if (size != null) {
                    digestElt.setAttribute(new Attribute("size", size));
                }
                // Hex is used only when a hex string exists and "hex" was requested; every other
                // case falls back to base64 of the raw bytes. When a hex string exists,
                // digestsFormat must not be null here, because equals is called on it.
                if (hexStringDigest != null && digestsFormat.equals("hex")) {
                    digestElt.setAttribute(new Attribute("format", "hex"));
                    digestElt.addContent(hexStringDigest);
                }
                else {
                    digestElt.setAttribute(new Attribute("format", "base64"));
                    digestElt.addContent(ConfigFactory.createTypeHandler(byte[].class).serialize(rawDigest));
                }

                Vector v = digest.getIntermediates();
                if (v != null) {
                    if (!v.isEmpty()) {
                        // Intermediate digests become sibling <digest> elements of the full digest
                        // inside the same <target>, not children of it. The "pos" attribute tells
                        // them apart.
                        for (java.util.Iterator iti = v.iterator(); iti.hasNext();) {
                            IntermediateDigest ii = (IntermediateDigest) iti.next();

                            // The element is added before the validity test. An intermediate
                            // without raw bytes, without an algorithm or with a negative position
                            // remains as an empty <digest/> with no attributes.
                            Element intermediateDigestELT = new Element("digest");
                            target.addContent(intermediateDigestELT);

                            String hexStringiDigest = ii.getHexDigest();
                            byte[] rawiDigest   = ii.getRawDigest();
                            long iPos           = ii.getPosition();
                            String algo         = ii.getAlgorithm();
                            if (rawiDigest != null && iPos >= 0 && algo != null) {
                                intermediateDigestELT.setAttribute(new Attribute("algorithm", algo));
                                intermediateDigestELT.setAttribute(new Attribute("size", String.valueOf(rawiDigest.length)));
                                intermediateDigestELT.setAttribute(new Attribute("pos", String.valueOf(iPos)));
                                // Unlike full digests, intermediates ignore digestsFormat: hex
                                // wins whenever it is present.
                                if (hexStringiDigest != null) {
                                    intermediateDigestELT.setAttribute(new Attribute("format", "hex"));
                                    intermediateDigestELT.addContent(hexStringiDigest);
                                }
                                else {
                                    intermediateDigestELT.setAttribute(new Attribute("format", "base64"));
                                    intermediateDigestELT.addContent(ConfigFactory.createTypeHandler(byte[].class).serialize(rawiDigest));
                                }
                            }


                        }
                    }
                }


            }

            // ------------------------
            // Write PGP Signature data
            // ------------------------
            if (savePgpSignatures) {

                for (java.util.Iterator it = fdigests.iterator(); it.hasNext(); ) {

                    DigestResult digest = (DigestResult) it.next();

                    String hexStringDigest  = digest.getHexDigest();
                    String keyID            = digest.getPGPSignKeyUserID();
                    String url              = digest.getPGPSignKeyURL();

                    // Only PGPSIG results that have both the signature text and a key user ID are
                    // written; all other results are passed over without a trace.
                    if (!digest.getAlgorithm().equals("PGPSIG") || hexStringDigest == null || keyID == null) {
                        continue;
                    }

                    // digestOptions must be non-null here and must resolve this user ID, since the
                    // key lookup result is dereferenced directly. Name and email are parsed from
                    // the user ID string itself.
                    String _keyID = PgpSignatureReader.formatKeyId(digestOptions.findKey(keyID).getKeyID());
                    String _keyName = PgpSignatureReader.getKeyName(keyID);
                    String _keyEmail = PgpSignatureReader.getKeyEmail(keyID);

                    Element digestElt = new Element("pgpsig");
                    target.addContent(digestElt);
                    ++wroteDigestOrSignature;

                    if (saveKeyID) {
                        digestElt.setAttribute(new Attribute("keyid", _keyID));
                    }
                    if (saveKeyName) {
                        digestElt.setAttribute(new Attribute("keyname", _keyName));
                    }
                    // With a flag on, the keyemail and keyurl attributes are always present,
                    // written empty when no value exists, so readers can rely on them being there.
                    if (saveKeyEmail) {
                        if (_keyEmail != null) {
                            digestElt.setAttribute(new Attribute("keyemail", _keyEmail));
                        }
                        else {
                            digestElt.setAttribute(new Attribute("keyemail", ""));
                        }
                    }
                    if (saveKeyUrl) {
                        if (url != null) {
                            digestElt.setAttribute(new Attribute("keyurl", url));
                       }
                       else {
                            digestElt.setAttribute(new Attribute("keyurl", ""));
                       }

                    }

                    // "size" here is the character length of the ASCII signature text, not a byte
                    // length of a raw digest. An armored block of 480 characters gives size="480".
                    digestElt.setAttribute(new Attribute("size", String.valueOf(hexStringDigest.length())));
                    digestElt.setAttribute(new Attribute("format", "ascii"));
                    digestElt.addContent(hexStringDigest);

                }

            }

            // Free the digest array
            fdigests.removeAllElements();

        }

        // -------------------------------------------
        // Output the document with the pretty format
        // -------------------------------------------
        Format sublevelFormat = Format.getPrettyFormat();
        // The declared encoding has to match the UTF-8 OutputStreamWriter wrapped around `out`.
        sublevelFormat.setEncoding(xmlOutEncoding);
        // Lines end with the platform separator, so output differs byte-for-byte between Windows
        // and Unix hosts.
        sublevelFormat.setLineSeparator(java.lang.System.getProperty("line.separator"));
        PrettyXMLOutputter xout = new PrettyXMLOutputter(sublevelFormat);
        // The output is flushed but never closed; the caller owns `out` and closes it, as the
        // *Single and *Multiple writers do.
        xout.output(doc, output);
        output.flush();

        return wroteDigestOrSignature;

    }

    /**
     * @param destinationFile the file whose digest is written to a file named after it plus the suffix
     * @param digests vector with DigestResults
     * @param writeResults vector with FileResults
     * @param sglAlgorithm the desired hash algorithm for which to write a digest
     * @param sglFileSuffix the digest summary file suffix
     * @param forceOverwrite identifies if we write the digest file even if an existing file is there.
     * @param setTimestamp if true, the modification date for output file will be the one of input file, otherwise it is current system date.
     * @param messages vector to post messages
     * @param verbose true to post the additional messages
     * @param comment the result message kept when no other message is set
     * @return 1 if writing was attempted, 0 if it was ignored
     */
    public static int writeGNUSingle(File destinationFile, Vector digests, Vector writeResults, String sglAlgorithm, String sglFileSuffix, boolean forceOverwrite, boolean setTimestamp, Vector messages, boolean verbose, String comment) {

        // Returns 1 whenever a write was attempted, including when it failed, and 0 only when it
        // was skipped.
        int ret = 0;
        // The found result is dereferenced at once, and a null hex digest within it leads to the
        // skip branch.
        DigestResult result = DigesterUtils.searchDigest(digests, destinationFile, sglAlgorithm);
        String digest = result.getHexDigest();

        // The suffix is appended to the full path, so "/data/a.iso" with ".sha256" gives
        // "/data/a.iso.sha256" next to the source file.
        File digestFile = new File(destinationFile.getAbsolutePath() + sglFileSuffix);
        String op_message = comment;
        int op_status = 0;

        // Skip when an existing file must not be overwritten or when no digest exists. If both
        // apply, the message reports the existing file.
        if ((digestFile.exists() && !forceOverwrite) || digest == null) {

            // Here if we have to inhibit overwriting, or no digest available.
            op_status = 3;

            String prefix = AppContext.getMessage(DigesterFileWriteUtils.class, "IGNORED");
            String s1 = AppContext.getMessage(DigesterFileWriteUtils.class, "FILE_EXISTS");
            String s2 = AppContext.getMessage(DigesterFileWriteUtils.class, "NO_DIGEST");

            // This becomes, for example, "Ignored (file exists)". The same reason is repeated in
            // the longer message with the path.
            op_message = prefix + " " + ((digestFile.exists() && !forceOverwrite)? s1:s2);
            if (messages != null && verbose) {
                String m = AppContext.getMessage(DigesterFileWriteUtils.class, "IGNORED_WRITING") + " " + digestFile.getAbsolutePath() + " " +
                    ((digestFile.exists() && !forceOverwrite)? s1:s2);

                messages.addElement(new String[] {m , "out"});
            }
        }
        else {

            try (FileOutputStream     fout = new FileOutputStream(digestFile)) {

                String digestFileName = destinationFile.getName();

                // No charset is given, so the platform default encoding is used. Only the file
                // name may hold non-ASCII characters.
                java.io.BufferedWriter outTXT = new java.io.BufferedWriter(new java.io.OutputStreamWriter(fout));

                //  Convention 1 used by Unix (*BSD, Linux) sha256sum and md5sum
                //  E7DF1563A6005937CD3B77D892A86E6042FF31789DCA7DC521881A7BD85F6EE5 *MyFile.iso
                outTXT.write(digest + " *" + digestFileName + "\n");

                // The data is flushed and closed before the timestamp is set. Setting the time
                // first would let the final write move it again.
                outTXT.flush();
                fout.close();

                if (setTimestamp) {
                    // We reset this digest file to the timestamp of the matching file
                    digestFile.setLastModified(destinationFile.lastModified());
                    if (messages != null && verbose) {
                        String m = AppContext.getMessage(DigesterFileWriteUtils.class, "APPLIED_TIMESTAMP_MSG");
                        StringBuffer sb = new StringBuffer(m);
                        PlaceholderUtils.replacePlaceholder(sb, "%file%", digestFile.getAbsolutePath());
                        messages.addElement(new String[] {sb.toString(),"out"});
                    }
                }
                else {
                    digestFile.setLastModified((new java.util.Date()).getTime());
                }

                op_status = 1;

                if (messages != null) {
                    String m = AppContext.getMessage(DigesterFileWriteUtils.class, "WRITTEN_FILE_MSG");
                    StringBuffer sb = new StringBuffer(m);
                    PlaceholderUtils.replacePlaceholder(sb, "%file%", digestFile.getAbsolutePath());
                    messages.addElement(new String[] {sb.toString() , "out"});
                }

            } catch (Exception e) {
                op_status = 2;
                // In replaceAll the parentheses form a regex group, so only the literal %class% is
                // replaced and the brackets in the text stay: "Unexpected error (IOException)".
                op_message = AppContext.getMessage(DigesterFileWriteUtils.class, "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", e.getClass().getSimpleName());
                if (messages != null) {
                    String m = AppContext.getMessage(DigesterFileWriteUtils.class, "FILE_ERROR_MSG");
                    StringBuffer sb = new StringBuffer(m);
                    PlaceholderUtils.replacePlaceholder(sb, "%file%", digestFile.getAbsolutePath());
                    messages.addElement(new String[] {sb.toString(), "err"});
                }

            }

            // Counted after the try, so a failed write still counts as an attempt.
            ret++;

        }

        // One more row in the file results table
        writeResults.addElement(new FileResult(digestFile , 1 , op_status , op_message , 1));

        return ret;

    }

    /**
     * @param destinationFile the file whose digest is written to a file named after it plus the suffix
     * @param digests vector with DigestResults
     * @param writeResults vector with FileResults
     * @param sglAlgorithm the desired hash algorithm for which to write a digest
     * @param sglFileSuffix the digest summary file suffix
     * @param forceOverwrite identifies if we write the digest file even if an existing file is there.
     * @param setTimestamp if true, the modification date for output file will be the one of input file, otherwise it is current system date.
     * @param messages vector to post messages
     * @param verbose true to post the additional messages
     * @param comment the result message kept when no other message is set
     * @return 1 if writing was attempted, 0 if it was ignored
     */
    public static int writeBSDSingle(File       destinationFile,
                                     Vector     digests,
                                     Vector     writeResults,
                                     String     sglAlgorithm,
                                     String     sglFileSuffix,
                                     boolean    forceOverwrite,
                                     boolean    setTimestamp,
                                     Vector     messages,
                                     boolean    verbose,
                                     String     comment) {

        int ret = 0;
        // This lookup behaves as in writeGNUSingle, and a null hex digest leads to the skip
        // branch.
        DigestResult result = DigesterUtils.searchDigest(digests, destinationFile, sglAlgorithm);
        String digest = result.getHexDigest();

        File digestFile = new File(destinationFile.getAbsolutePath() + sglFileSuffix);
        String op_message = comment;
        int op_status = 0;

        // The skip rule is the same as in writeGNUSingle; an existing file takes precedence in the
        // message over a missing digest.
        if ((digestFile.exists() && !forceOverwrite) || digest == null) {

            // Here if we have to inhibit overwriting, or no digest available.

            op_status = 3;
            String prefix = AppContext.getMessage(DigesterFileWriteUtils.class, "IGNORED");
            String s1 = AppContext.getMessage(DigesterFileWriteUtils.class, "FILE_EXISTS");
            String s2 = AppContext.getMessage(DigesterFileWriteUtils.class, "NO_DIGEST");

            op_message = prefix + " " + ((digestFile.exists() && !forceOverwrite)? s1:s2);
            if (messages != null && verbose) {
                String m = AppContext.getMessage(DigesterFileWriteUtils.class, "IGNORED_WRITING") + " " + digestFile.getAbsolutePath() + " " +
                    ((digestFile.exists() && !forceOverwrite)? s1:s2);

                messages.addElement(new String[] {m , "out"});
            }

        }
        else {

            try (FileOutputStream     fout = new FileOutputStream(digestFile)) {

                String digestFileName = destinationFile.getName();

                // The platform default charset is used, as in the GNU writer.
                java.io.BufferedWriter outTXT = new java.io.BufferedWriter(new java.io.OutputStreamWriter(fout));

                //  Convention 2 used by Unix (*BSD, Linux)
                //  SHA256 (MyFile.iso) = E7DF1563A6005937CD3B77D892A86E6042FF31789DCA7DC521881A7BD85F6EE5
                outTXT.write(sglAlgorithm + " (" + digestFileName + ") = " + digest + "\n");

                // The data is closed before the timestamp is set, so the final write cannot move
                // it.
                outTXT.flush();
                fout.close();

                if (setTimestamp) {
                    // We reset this digest file to the timestamp of the matching file
                    digestFile.setLastModified(destinationFile.lastModified());
                    if (messages != null && verbose) {
                        String m = AppContext.getMessage(DigesterFileWriteUtils.class, "APPLIED_TIMESTAMP_MSG");
                        StringBuffer sb = new StringBuffer(m);
                        PlaceholderUtils.replacePlaceholder(sb, "%file%", digestFile.getAbsolutePath());
                        messages.addElement(new String[] {sb.toString(),"out"});
                    }
                }
                else {
                    digestFile.setLastModified((new java.util.Date()).getTime());
                }

                op_status = 1;

                if (messages != null) {
                    String m = AppContext.getMessage(DigesterFileWriteUtils.class, "WRITTEN_FILE_MSG");
                    StringBuffer sb = new StringBuffer(m);
                    PlaceholderUtils.replacePlaceholder(sb, "%file%", digestFile.getAbsolutePath());
                    messages.addElement(new String[] {sb.toString() , "out"});
                }

            } catch (Exception e) {
                op_status = 2;
                // Only the literal %class% is replaced; the surrounding brackets stay, e.g.
                // "Unexpected error (IOException)".
                op_message = AppContext.getMessage(DigesterFileWriteUtils.class, "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", e.getClass().getSimpleName());
                if (messages != null) {
                    String m = AppContext.getMessage(DigesterFileWriteUtils.class, "FILE_ERROR_MSG");
                    StringBuffer sb = new StringBuffer(m);
                    PlaceholderUtils.replacePlaceholder(sb, "%file%", digestFile.getAbsolutePath());
                    messages.addElement(new String[] {sb.toString(), "err"});
                }

            }

            // This counts the attempt whether or not the write succeeded.
            ret++;

        }

        // One more row in the file results table
        writeResults.addElement(new FileResult(digestFile , 3 , op_status , op_message , 1));

        return ret;

    }

    /**
     * @param destinationFile the file whose signatures are written to a file named after it plus the suffix
     * @param digests vector with DigestResults
     * @param writeResults vector with FileResults
     * @param asText true to write the hex digest strings, false to write the raw digests
     * @param sglFileSuffix the digest summary file suffix
     * @param forceOverwrite identifies if we write the digest file even if an existing file is there.
     * @param setTimestamp if true, the modification date for output file will be the one of input file, otherwise it is current system date.
     * @param messages vector to post messages
     * @param verbose true to post the additional messages
     * @param comment the result message kept when no other message is set
     * @return 1 if writing was attempted, 0 if it was ignored
     */
    public static int writePGPSingle(File       destinationFile,
                                     Vector     digests,
                                     Vector     writeResults,
                                     boolean    asText,
                                     String     sglFileSuffix,
                                     boolean    forceOverwrite,
                                     boolean    setTimestamp,
                                     Vector     messages,
                                     boolean    verbose,
                                     String     comment) {

        int ret = 0;

        // This copy buffer is shared by all signatures. read_length holds the byte count of the
        // last chunk read.
        byte[] copyBuffer = new byte[1024];
        int read_length = 0;

        java.io.FileOutputStream fout = null;

        DigestResult[] pgpSignatures = DigesterUtils.searchDigests(digests, destinationFile, "PGPSIG");
        int digestPGPSig = 0;

        for (DigestResult result : pgpSignatures) {
            if (result.getHexDigest() != null) {
                digestPGPSig++;
            }
        }

        File digestFile = new File(destinationFile.getAbsolutePath() + sglFileSuffix);

        String op_message = comment;
        int op_status = 0;

        // All or nothing: the file is written only when at least one signature exists and every
        // signature has text. With 2 signatures of which 1 has text, nothing is written.
        if ((digestFile.exists() && !forceOverwrite) || pgpSignatures.length == 0 || digestPGPSig < pgpSignatures.length ) {

            // Here if we have to inhibit overwriting, or no digest available.

            op_status = 3;

            String prefix = AppContext.getMessage(DigesterFileWriteUtils.class, "IGNORED");
            String s1 = AppContext.getMessage(DigesterFileWriteUtils.class, "FILE_EXISTS");
            String s2 = AppContext.getMessage(DigesterFileWriteUtils.class, "NO_DIGEST");

            // When no signature has text at all, the more specific "no PGP key specified" reason
            // replaces "no digest".
            if (digestPGPSig == 0) {
                s2 = AppContext.getMessage(DigesterFileWriteUtils.class, "NO_PGPKEY");
            }

            op_message = prefix + " " + ((digestFile.exists() && !forceOverwrite)? s1:s2);

            if (messages != null && verbose) {
                String m = AppContext.getMessage(DigesterFileWriteUtils.class, "IGNORED_WRITING") + " " + digestFile.getAbsolutePath() + " " +
                    ((digestFile.exists() && !forceOverwrite)? s1:s2);

                messages.addElement(new String[] {m , "out"});
            }

        }
        else {

            // Every signature found for the file is appended to the same output file.

            try {

                // FileOutputStream truncates any existing file, then all signatures for this file
                // are appended one after another with no separator.
                fout = new FileOutputStream(digestFile);

                for (DigestResult result : pgpSignatures) {

                    byte[] gDigestReturned = result.getRawDigest();
                    String hDigestReturned = result.getHexDigest();

                    java.io.ByteArrayInputStream tin = null;

                    // With asText false the raw bytes are copied, which requires getRawDigest to
                    // be non-null for every signature. The check above tested only the text form.
                    if (asText == false) {
                        tin = new java.io.ByteArrayInputStream(gDigestReturned);
                    }
                    else {
                        // The text form is written as UTF-8 regardless of the platform charset,
                        // unlike the GNU and BSD writers.
                        tin = new java.io.ByteArrayInputStream(hDigestReturned.getBytes(StandardCharsets.UTF_8));
                    }

                    while ((read_length = tin.read(copyBuffer)) != -1) {
                        fout.write(copyBuffer, 0, read_length);
                    }

                    fout.flush();

                }

                // The stream is closed before the timestamp is set, so the last write cannot move
                // it.
                fout.close();

                if (setTimestamp) {
                    // We reset this digest file to the timestamp of the matching file
                    digestFile.setLastModified(destinationFile.lastModified());
                    if (messages != null && verbose) {
                        String m = AppContext.getMessage(DigesterFileWriteUtils.class, "APPLIED_TIMESTAMP_MSG");
                        StringBuffer sb = new StringBuffer(m);
                        PlaceholderUtils.replacePlaceholder(sb, "%file%", digestFile.getAbsolutePath());
                        messages.addElement(new String[] {sb.toString(),"out"});
                    }
                }
                else {
                    digestFile.setLastModified((new java.util.Date()).getTime());
                }

                op_status = 1;

                if (messages != null) {
                    String m = AppContext.getMessage(DigesterFileWriteUtils.class, "WRITTEN_FILE_MSG");
                    StringBuffer sb = new StringBuffer(m);
                    PlaceholderUtils.replacePlaceholder(sb, "%file%", digestFile.getAbsolutePath());
                    messages.addElement(new String[] {sb.toString() , "out"});
                }

            } catch (Exception e) {
                op_status = 2;
                // Only the literal %class% is replaced; the surrounding brackets stay, e.g.
                // "Unexpected error (IOException)".
                op_message = AppContext.getMessage(DigesterFileWriteUtils.class, "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", e.getClass().getSimpleName());
                if (messages != null) {
                    String m = AppContext.getMessage(DigesterFileWriteUtils.class, "FILE_ERROR_MSG");
                    StringBuffer sb = new StringBuffer(m);
                    PlaceholderUtils.replacePlaceholder(sb, "%file%", digestFile.getAbsolutePath());
                    messages.addElement(new String[] {sb.toString(), "err"});
                }

                if (fout != null) {
                    try {
                        fout.close();
                    } catch (Exception ignored) {
                        // the write error above is the one reported
                    }
                }

            }

            // This counts the attempt whether or not the write succeeded.
            ret++;

        }

        // One more row in the file results table
        writeResults.addElement(new FileResult(digestFile , 5 , op_status , op_message , 1));

        return ret;

    }

    /**
     * This writes an XML digest summary file
     *
     * @param destinationFile   the file whose digests are written to an XML file named after it plus the suffix
     * @param digests           the found digests for all selected hash algorithms
     * @param writeResults      vector with FileResult instances
     * @param sglFileSuffix     the digest summary file suffix
     * @param forceOverwrite    true to force overwriting the output file
     * @param absolutePathRef   true for absolute file path, false for relative file path
     * @param digestsFormat     base64 or hex
     * @param summaryComment    the summary comment
     * @param setTimestamp      true to set the timestamp from the destination/target file
     * @param messages          the messages
     * @param verbose           true to post the additional messages
     * @param urlTemplate       the url template
     * @param savePgpSignatures true to write PGP signatures
     * @param saveKeyID         true to save key ID in a pgpsig child
     * @param saveKeyName       true to save key name in a pgpsig child
     * @param saveKeyEmail      true to save key email in a pgpsig child
     * @param saveKeyUrl        true to save key URL in a pgpsig child
     * @param comment           the result message kept when no other message is set
     * @param digestOptions     needed to map keys
     * @return                  1 if writing was attempted, 0 if it was ignored
     */
    public static int writeXMLSingle(File            destinationFile,
                                     Vector          digests,
                                     Vector          writeResults,
                                     String          sglFileSuffix,
                                     boolean         forceOverwrite,
                                     boolean         absolutePathRef,
                                     String          digestsFormat,
                                     String          summaryComment,
                                     boolean         setTimestamp,
                                     Vector          messages,
                                     boolean         verbose,
                                     String          urlTemplate,
                                     boolean         savePgpSignatures,
                                     boolean         saveKeyID,
                                     boolean         saveKeyName,
                                     boolean         saveKeyEmail,
                                     boolean         saveKeyUrl,
                                     String          comment,
                                     DigestOptions   digestOptions) {

        int ret = 0;

        // The XML file is named after the source plus the suffix, e.g. "/data/a.iso.xml".
        File xmlDigestFile = new File(destinationFile.getAbsolutePath() + sglFileSuffix);
        String op_message = comment;
        int op_status = 0;

        // Unlike the text writers, there is no digest check. The XML file is written even when no
        // digests exist, and it then lists the target with digests="0".
        if ((xmlDigestFile.exists() && !forceOverwrite)) {

            // Here if we have to inhibit overwriting

            op_status = 3;
            String prefix = AppContext.getMessage(DigesterFileWriteUtils.class, "IGNORED");
            String s1 = AppContext.getMessage(DigesterFileWriteUtils.class, "FILE_EXISTS");
            String s2 = AppContext.getMessage(DigesterFileWriteUtils.class, "NO_DIGEST");

            // The "no digest" text is shown only if the file disappears between the two exists
            // checks.
            op_message = prefix + " " + (xmlDigestFile.exists() ? s1:s2);
            if (messages != null && verbose) {
                String m = AppContext.getMessage(DigesterFileWriteUtils.class, "IGNORED_WRITING") + " " + xmlDigestFile.getAbsolutePath() + " " + (xmlDigestFile.exists()? s1:s2);
                messages.addElement(new String[] {m , "out"});
            }

        }
        else {

            try (FileOutputStream fout = new FileOutputStream(xmlDigestFile)) {

                File[] targets = new File[]{destinationFile};

                // The relative-path root is the XML file's own directory, which is also the
                // source's directory, so relpath is just the file name. The count that writeXML
                // returns is not used here.
                DigesterFileWriteUtils.writeXML(fout,
                                                targets,
                                                digests,
                                                absolutePathRef,
                                                xmlDigestFile.getParentFile(),
                                                digestsFormat,
                                                summaryComment,
                                                urlTemplate,
                                                savePgpSignatures,
                                                saveKeyID,
                                                saveKeyName,
                                                saveKeyEmail,
                                                saveKeyUrl,
                                                digestOptions);

                // The stream is closed here because writeXML only flushes. The timestamp is
                // applied after closing.
                fout.close();

                if (setTimestamp) {

                    // We reset this digest file to the timestamp of the matching file
                    xmlDigestFile.setLastModified(destinationFile.lastModified());

                    if (messages != null && verbose) {
                        String m = AppContext.getMessage(DigesterFileWriteUtils.class, "APPLIED_TIMESTAMP_MSG");
                        StringBuffer sb = new StringBuffer(m);
                        PlaceholderUtils.replacePlaceholder(sb, "%file%", xmlDigestFile.getAbsolutePath());
                        messages.addElement(new String[] {sb.toString(),"out"});
                    }

                }
                else {

                    xmlDigestFile.setLastModified((new java.util.Date()).getTime());

                }

                op_status = 1;

                if (messages != null) {
                    String m = AppContext.getMessage(DigesterFileWriteUtils.class, "WRITTEN_FILE_MSG");
                    StringBuffer sb = new StringBuffer(m);
                    PlaceholderUtils.replacePlaceholder(sb, "%file%", xmlDigestFile.getAbsolutePath());
                    messages.addElement(new String[] {sb.toString() , "out"});
                }

            } catch (Exception e) {
                op_status = 2;
                // Only the literal %class% is replaced, leaving the brackets, e.g. "Unexpected
                // error (IOException)".
                op_message = AppContext.getMessage(DigesterFileWriteUtils.class, "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", e.getClass().getSimpleName());
                if (messages != null) {
                    String m = AppContext.getMessage(DigesterFileWriteUtils.class, "FILE_ERROR_MSG");
                    StringBuffer sb = new StringBuffer(m);
                    PlaceholderUtils.replacePlaceholder(sb, "%file%", xmlDigestFile.getAbsolutePath());
                    messages.addElement(new String[] {sb.toString(), "err"});
                }

            }

            // This counts the attempt whether or not the write succeeded.
            ret++;

        }

        // One more row in the file results table
        writeResults.addElement(new FileResult(xmlDigestFile, 7, op_status , op_message , 1));

        return ret;

    }

    /**
     * @param targetDirectory write digest summary files in this directory (ie. /home/folder). Ensure it does not end with '/' or '\'
     * @param targetFiles the source files (ie. /document.pdf, /picture.jpx)
     * @param digests all available digests
     * @param writeResults vector with FileResult instances
     * @param multiHashAlgorithms Vector of strings containing the digest algorithms to write, one file per algorithm.
     * @param multiHashFileSuffixes Vector of strings with the file name suffix matching each algorithm.
     * @param forceOverwrite identifies if we write the digest file even if an existing file is there.
     * @param multiOutputFormat the file name put before each suffix
     * @param messages vector to post messages
     * @param verbose true to post the additional messages
     * @param comment the result message kept when no other message is set
     * @return amount of files created.
     */
    public static int writeGNUMultiple(File         targetDirectory,
                                       Vector       targetFiles,
                                       Vector       digests,
                                       Vector       writeResults,
                                       Vector       multiHashAlgorithms,
                                       Vector       multiHashFileSuffixes,
                                       boolean      forceOverwrite,
                                       String       multiOutputFormat,
                                       Vector       messages,
                                       boolean      verbose,
                                       String       comment) {

        int amountFilesCreated = 0;
        // op_status and op_message live outside the loop. A message set for one algorithm, such as
        // an error, stays on the rows of later algorithms unless they set their own.
        int op_status = 0;
        String op_message = comment;

        for (int i=0; i<multiHashAlgorithms.size(); i++) {

            // --------------------------------------------------
            // Write the requested number of digests in each file
            // --------------------------------------------------
            String currentHashAlgorithm = (String) multiHashAlgorithms.elementAt(i);
            // The suffixes are matched by index, so multiHashFileSuffixes must have at least as
            // many elements as multiHashAlgorithms.
            String currentHashAlgorithmSuffix = (String) multiHashFileSuffixes.elementAt(i);
            // "/home/folder" + "/" + "digests" + ".md5" gives "/home/folder/digests.md5". A
            // trailing separator on targetDirectory would double it.
            String digestTgtFile = targetDirectory + System.getProperty("file.separator") + multiOutputFormat + currentHashAlgorithmSuffix;
            File f = new File(digestTgtFile);
            int digestsCreated = 0;

            // Unlike the single-file writers, this skip message names only the existing file,
            // since a missing digest never prevents writing here.
            if (f.exists() && !forceOverwrite) {

                // Here if we have to inhibit overwriting

                op_status = 3;
                op_message = AppContext.getMessage(DigesterFileWriteUtils.class, "IGNORED_FILE_EXISTS");
                if (messages != null && verbose) {
                    String m = AppContext.getMessage(DigesterFileWriteUtils.class, "IGNORED_FILE_EXISTS_MSG");
                    StringBuffer sb = new StringBuffer(m);
                    PlaceholderUtils.replacePlaceholder(sb, "%file%", f.getAbsolutePath());
                    messages.addElement(new String[] {sb.toString(), "out"});
                }

            }
            else {

                try (FileOutputStream do_fout = new FileOutputStream(f)) {

                    // The file is created even when no target has a digest for this algorithm; it
                    // is then empty and the row reports 0 digests.
                    java.io.BufferedWriter do_outTXT = new java.io.BufferedWriter(new java.io.OutputStreamWriter(do_fout));

                    // ------------------------------------------------------------
                    // Traverse the target files and write each associated digest
                    // ------------------------------------------------------------

                    for (int p=0; p<targetFiles.size(); p++) {

                        File targetFile = (File) targetFiles.elementAt(p);
                        // Only the base name is written. Targets in different directories with the
                        // same name produce lines that cannot be told apart.
                        String fileName = targetFile.getName();
                        String foundDigest = DigesterUtils.searchDigest(digests, targetFile, currentHashAlgorithm).getHexDigest();

                        if (foundDigest != null) {
                            // Convention 1 used by Unix (*BSD, Linux) sha256sum and md5sum
                            // Note : a '*' sign is prepended to the filename
                            do_outTXT.write(foundDigest + " *" + fileName + "\n");
                            digestsCreated++;
                        }

                    }

                    do_outTXT.flush();
                    // The timestamp is always the current time here; setTimestamp is not offered,
                    // because one file covers many sources.
                    do_fout.close();

                    // We reset this digest file to the timestamp of the current system date
                    f.setLastModified((new java.util.Date()).getTime());

                    op_status = 1;
                    if (messages != null) {
                        String m = AppContext.getMessage(DigesterFileWriteUtils.class, "WRITTEN_FILE_MSG");
                        StringBuffer sb = new StringBuffer(m);
                        PlaceholderUtils.replacePlaceholder(sb, "%file%", f.getAbsolutePath());
                        messages.addElement(new String[] {sb.toString() , "out"});
                    }


                } catch (Exception e) {
                    op_status = 2;
                    op_message = AppContext.getMessage(DigesterFileWriteUtils.class, "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", e.getClass().getSimpleName());
                    if (messages != null) {
                        String m = AppContext.getMessage(DigesterFileWriteUtils.class, "FILE_ERROR_MSG");
                        StringBuffer sb = new StringBuffer(m);
                        PlaceholderUtils.replacePlaceholder(sb, "%file%", f.getAbsolutePath());
                        messages.addElement(new String[] {sb.toString(), "err"});
                    }

                }

                // Incremented after the try, so failed files also count as "created".
                amountFilesCreated++;

            }

            // One more row in the file results table
            writeResults.addElement(new FileResult(f , 2 , op_status , op_message , digestsCreated));

        }

        return amountFilesCreated;

    }

    /**
     * @param targetDirectory write digest summary files in this directory (ie. /home/folder). Ensure it does not end with / or \
     * @param targetFiles the source files (ie. /document.pdf, /picture.jpx)
     * @param digests all available digests
     * @param writeResults vector with FileResult instances
     * @param multiHashAlgorithms Vector of strings containing the digest algorithms to write, one file per algorithm.
     * @param multiHashFileSuffixes Vector of strings with the file name suffix matching each algorithm.
     * @param forceOverwrite identifies if we write the digest file even if an existing file is there.
     * @param multiOutputFormat the file name put before each suffix
     * @param messages vector to post messages
     * @param verbose true to post the additional messages
     * @param comment the result message kept when no other message is set
     * @return amount of files created.
     */
    public static int writeBSDMultiple(File      targetDirectory,
                                       Vector    targetFiles,
                                       Vector    digests,
                                       Vector    writeResults,
                                       Vector    multiHashAlgorithms,
                                       Vector    multiHashFileSuffixes,
                                       boolean   forceOverwrite,
                                       String    multiOutputFormat,
                                       Vector    messages,
                                       boolean   verbose,
                                       String    comment) {

        int amountFilesCreated = 0;
        // Status and message persist across algorithms, as in writeGNUMultiple.
        int op_status = 0;
        String op_message = comment;

        for (int i=0; i<multiHashAlgorithms.size(); i++) {

            // --------------------------------------------------
            // Write the requested number of digests in each file
            // --------------------------------------------------
            String currentHashAlgorithm = (String) multiHashAlgorithms.elementAt(i);
            // The suffixes are matched by index and must be at least as many as the algorithms.
            String currentHashAlgorithmSuffix = (String) multiHashFileSuffixes.elementAt(i);

            // The output path is built as directory + separator + name + suffix; targetDirectory
            // must not end with a separator.
            String digestTgtFile = targetDirectory + System.getProperty("file.separator") + multiOutputFormat + currentHashAlgorithmSuffix;
            File f = new File(digestTgtFile);
            int digestsCreated = 0;

            if (f.exists() && !forceOverwrite) {

                // Here if we have to inhibit overwriting

                op_status = 3;
                op_message = AppContext.getMessage(DigesterFileWriteUtils.class, "IGNORED_FILE_EXISTS");
                if (messages != null && verbose) {
                    String m = AppContext.getMessage(DigesterFileWriteUtils.class, "IGNORED_FILE_EXISTS_MSG");
                    StringBuffer sb = new StringBuffer(m);
                    PlaceholderUtils.replacePlaceholder(sb, "%file%", f.getAbsolutePath());
                    messages.addElement(new String[] {sb.toString(), "out"});
                }

            }
            else {

                try (FileOutputStream do_fout = new FileOutputStream(f)) {

                    // The file is created even when no target has a digest for this algorithm, and
                    // it is then empty.
                    java.io.BufferedWriter do_outTXT = new java.io.BufferedWriter(new java.io.OutputStreamWriter(do_fout));

                    // ------------------------------------------------------------
                    // Traverse the target files and write each associated digest
                    // ------------------------------------------------------------
                    for (int p=0; p<targetFiles.size(); p++) {

                        File targetFile = (File) targetFiles.elementAt(p);
                        // Only the base name is written; files with equal names from different
                        // directories look identical.
                        String fileName = targetFile.getName();
                        String foundDigest = DigesterUtils.searchDigest(digests, targetFile, currentHashAlgorithm).getHexDigest();

                        if (foundDigest != null) {
                            // Convention 2 used by Unix (*BSD, Linux)
                            // SHA256 (MyFile.iso) = AA560B8E8BE0EDCD2ADE5101B272110DF181E9B0427C52AA176C18A866371A59
                            do_outTXT.write(currentHashAlgorithm + " (" + fileName + ") = " + foundDigest + "\n");
                            digestsCreated++;
                        }

                    }

                    do_outTXT.flush();
                    // The stream is closed before the timestamp is set, which is always the
                    // current time here.
                    do_fout.close();

                    // We reset this digest file to the timestamp of the current system date
                    f.setLastModified((new java.util.Date()).getTime());

                    op_status = 1;
                    if (messages != null) {
                        String m = AppContext.getMessage(DigesterFileWriteUtils.class, "WRITTEN_FILE_MSG");
                        StringBuffer sb = new StringBuffer(m);
                        PlaceholderUtils.replacePlaceholder(sb, "%file%", f.getAbsolutePath());
                        messages.addElement(new String[] {sb.toString() , "out"});
                    }


                } catch (Exception e) {
                    op_status = 2;
                    op_message = AppContext.getMessage(DigesterFileWriteUtils.class, "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", e.getClass().getSimpleName());
                    if (messages != null) {
                        String m = AppContext.getMessage(DigesterFileWriteUtils.class, "FILE_ERROR_MSG");
                        StringBuffer sb = new StringBuffer(m);
                        PlaceholderUtils.replacePlaceholder(sb, "%file%", f.getAbsolutePath());
                        messages.addElement(new String[] {sb.toString(), "err"});
                    }

                }

                // Incremented after the try, so failed files also count.
                amountFilesCreated++;

            }

            // One more row in the file results table
            writeResults.addElement(new FileResult(f , 4, op_status, op_message, digestsCreated));

        }

        return amountFilesCreated;

    }

    /**
     * @param targetDirectory write digest summary files in this directory (ie. /home/folder). Ensure it does not end with / or \
     * @param targetFiles the source files (ie. /document.pdf, /picture.jpx)
     * @param digests all available digests
     * @param writeResults vector with FileResult instances
     * @param forceOverwrite identifies if we write the digest file even if an existing file is there.
     * @param customFileName file name without suffix (eg. "digests")
     * @param customFileSuffix the custom file suffix
     * @param absolutePathRef true for absolute file path, false for relative file path
     * @param digestsFormat base64 or hex
     * @param summaryComment the summary comment
     * @param messages vector to post messages
     * @param verbose true to post the additional messages
     * @param urlTemplate the url template
     * @param savePgpSignatures true to write PGP signatures
     * @param saveKeyID true to save the key ID
     * @param saveKeyName true to save the key name
     * @param saveKeyEmail true to save the key UID
     * @param saveKeyUrl true to save the key Url
     * @param comment the result message kept when no other message is set
     * @param digestOptions the options used to map keys
     * @return amount of files created.
     */
    public static int writeXMLMultiple(File             targetDirectory,
                                       Vector           targetFiles,
                                       Vector           digests,
                                       Vector           writeResults,
                                       boolean          forceOverwrite,
                                       String           customFileName,
                                       String           customFileSuffix,
                                       boolean          absolutePathRef,
                                       String           digestsFormat,
                                       String           summaryComment,
                                       Vector           messages,
                                       boolean          verbose,
                                       String           urlTemplate,
                                       boolean          savePgpSignatures,
                                       boolean          saveKeyID,
                                       boolean          saveKeyName,
                                       boolean          saveKeyEmail,
                                       boolean          saveKeyUrl,
                                       String           comment,
                                       DigestOptions    digestOptions) {

        int amountFilesCreated = 0;
        // digestsCreated is writeXML's count of <digest> and <pgpsig> elements, without
        // intermediates. It stays 0 when the file is skipped or writeXML throws.
        int digestsCreated     = 0;
        int op_status = 0;
        String op_message = comment;

        // --------------------
        // Prepare target files
        // --------------------
        File[] targetFilesParam = new File[targetFiles.size()];
        // writeXML takes an array, so the Vector is copied in its own order; <target> elements
        // follow that order.
        for (int i=0; i<targetFilesParam.length; i++) {
            targetFilesParam[i] = (File) targetFiles.elementAt(i);
        }

        // For example, "/home/folder" + "/" + "digests" + ".xml" gives "/home/folder/digests.xml".
        String xmlTgtFileAbsolutePath = targetDirectory + System.getProperty("file.separator") + customFileName + customFileSuffix;
        File xmlTgtFile = new File(xmlTgtFileAbsolutePath);

        if (xmlTgtFile.exists() && !forceOverwrite) {

            // Here if we have to inhibit overwriting
            op_status = 3;
            op_message = AppContext.getMessage(DigesterFileWriteUtils.class, "IGNORED_FILE_EXISTS");
            if (messages != null && verbose) {

                String m = AppContext.getMessage(DigesterFileWriteUtils.class, "IGNORED_FILE_EXISTS_MSG");
                StringBuffer sb = new StringBuffer(m);
                PlaceholderUtils.replacePlaceholder(sb, "%file%", xmlTgtFile.getAbsolutePath());

                messages.addElement(new String[] {sb.toString(), "out"});
            }

        }
        else {

            try (FileOutputStream fout2 = new FileOutputStream(xmlTgtFile)) {
                // Relative paths are taken from the XML file's directory, which is
                // targetDirectory. Targets outside it get an empty relpath and therefore an
                // abspath.
                digestsCreated = DigesterFileWriteUtils.writeXML(fout2, targetFilesParam, digests, absolutePathRef, xmlTgtFile.getParentFile(), digestsFormat, summaryComment, urlTemplate, savePgpSignatures, saveKeyID, saveKeyName, saveKeyEmail, saveKeyUrl, digestOptions);
                fout2.close();

                // One summary covers many sources, so it gets the current time rather than any
                // source's timestamp.
                xmlTgtFile.setLastModified((new java.util.Date()).getTime());

                op_status = 1;
                if (messages != null) {
                    String m = AppContext.getMessage(DigesterFileWriteUtils.class, "WRITTEN_FILE_MSG");
                    StringBuffer sb = new StringBuffer(m);
                    PlaceholderUtils.replacePlaceholder(sb, "%file%", xmlTgtFile.getAbsolutePath());
                    messages.addElement(new String[] {sb.toString() , "out"});
                }

                // Unlike the other writers, this is counted only on success; a failed write
                // returns 0.
                amountFilesCreated++;

            } catch (Exception e) {
                op_status = 2;
                op_message = AppContext.getMessage(DigesterFileWriteUtils.class, "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", e.getClass().getSimpleName());
                if (messages != null) {
                    String m = AppContext.getMessage(DigesterFileWriteUtils.class, "FILE_ERROR_MSG");
                    StringBuffer sb = new StringBuffer(m);
                    PlaceholderUtils.replacePlaceholder(sb, "%file%", xmlTgtFile.getAbsolutePath());
                    messages.addElement(new String[] {sb.toString(), "err"});
                }

            }

        }

        // One more row in the file results table
        writeResults.addElement(new FileResult(xmlTgtFile, 8, op_status, op_message, digestsCreated));

        return amountFilesCreated;

    }

}
