/*
 * Turns a validated XML summary document into DigestResult objects for the files it describes.
 * getDigestResults walks each target element and finds the file on local disk or through the
 * network VFS manager. For each target it first gathers the positional intermediate digests, then
 * builds one result per full digest with the matching-algorithm intermediates attached, then adds
 * signature results for version 1.1 documents. The private helpers check each digest or pgpsig
 * element into a Properties map and return a localized message or null, and the first message ends
 * the walk. Every public reader gives null, 0 or a message while isArmed is false.
 */
package com.lf.digester.docking;

import com.lf.commons.config.ConfigFactory;
import com.lf.commons.pgp.PgpSignatureReader;
import com.lf.commons.crypto.digest.AlgorithmSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.xml.validated.XmlDocument;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.result.DigestResult;
import com.lf.digester.resource.ResourceLocator;
import com.lf.vfslib.core.VFSLibSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileType;
import org.jdom.Element;

/**
 * XML document of kind "summary" whose targets are read through the path constants below; the
 * public methods read from it and none of them changes the parsed content.
 */
public class Summary extends XmlDocument {
    public static final String SUMMARY_VERSION_1_0 = "1.0";
    public static final String SUMMARY_VERSION_1_1 = "1.1";
    /**
     * Resolves to "summary-1.1.dtd", loaded next to ResourceLocator in the constructor, whatever
     * the version attribute of the loaded document says.
     */
    public static final String SUMMARY_DTD = "summary-" + SUMMARY_VERSION_1_1 + ".dtd";
    public static final String SUMMARY_DOCNAME = "summary";

    /**
     * Element paths handed to getElements and getAttributeValue: "/summary" for the root and
     * "/summary/target" for each described file.
     */
    private static final String SUMMARY_ROOT = "/" + SUMMARY_DOCNAME;
    private static final String SUMMARY_TARGET = SUMMARY_ROOT + "/target";

    /**
     * Messages are filled by replaceAll with a pattern such as "(%class%)", where the parentheses
     * form a regex group and are not literal, so only "%class%" is replaced: an IOException gives
     * "Unexpected error (IOException)".
     */
    @Localized(entries = {
            @MessageEntry(key = "ERROR_NOT_ARMED", text = "No XML data available"),
            @MessageEntry(key = "UNEXPECTED_ERROR_CLASS", text = "Unexpected error (%class%)"),
            @MessageEntry(key = "ERROR_UNSUPPORTED_FORMAT", text = "Unsupported format (%format%)"),
            @MessageEntry(key = "ERROR_UNSUPPORTED_ALGO", text = "Unsupported algorithm (%algo%)"),
            @MessageEntry(key = "ERROR_INVALID_SIZE", text = "Invalid size (%size%)"),
            @MessageEntry(key = "ERROR_INVALID_POS", text = "Invalid position (%pos%)"),
            @MessageEntry(key = "ERROR_INVALID_PGP_KEY_ID", text = "Invalid key ID (%keyid%)")
    })
    public Summary() {
        super(ResourceLocator.class.getResource(SUMMARY_DTD), SUMMARY_DOCNAME);
    }

    /**
     * Reads the root version attribute, which getDigestResults compares with "1.1" to decide
     * whether pgpsig elements are read.
     */
    public String getVersion() {
        if (!isArmed()) {
            return null;
        }
        return getAttributeValue(SUMMARY_ROOT + "/@version");
    }

    /**
     * Appends to the caller's results vector and returns null on success or a message on failure;
     * a helper message returns at once and leaves results already added, while an exception clears
     * the whole vector.
     */
    public String getDigestResults(boolean useintermediates, Object parentdir, Vector results, boolean includepgsigs,
                                   boolean strictb64) {
        if (!isArmed()) {
            return (AppContext.getMessage(Summary.class, "ERROR_NOT_ARMED"));
        }
        // Checked before the try block, so a wrong parentdir type reaches the caller as
        // IllegalArgumentException instead of being turned into a message.
        if (!(parentdir instanceof File) && !(parentdir instanceof FileObject)) {
            throw (new IllegalArgumentException("Parameter parentdir must be either File or FileObject"));
        }
        // Parses the modified attribute in the layout Date.toString writes; the English locale
        // lets day and month names parse whatever the default locale is, and a new instance per
        // call avoids sharing a SimpleDateFormat across threads.
        SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", new Locale("en"));
        String version = getVersion();
        try {
            // A document with no target elements counts as success with nothing added.
            List targets = getElements(SUMMARY_TARGET);
            if (targets == null) {
                return (null);
            }
            for (Element target : (List<Element>) targets) {
                Object targetlocn = null;
                // getTargetFile can still return a FileObject when it falls back to url children,
                // so targetlocn stays an Object and the result constructors below test its real
                // type.
                if (parentdir instanceof File) {
                    targetlocn = getTargetFile(target, (File) parentdir);
                } else {
                    targetlocn = getTargetURL(target, (FileObject) parentdir);
                }
                // A target that cannot be found on any path is skipped silently and adds no
                // results.
                if (targetlocn == null) {
                    continue;
                }

                Vector intermediates = null;
                // Intermediates need a separate pass over the same digest children, because every
                // intermediate must be known before the full digests of that target are built.
                if (useintermediates) {
                    intermediates = new Vector(0);
                    String errmsg = getIntermediates(target, intermediates, strictb64);
                    if (errmsg != null) {
                        return (errmsg);
                    }
                }

                // A missing or non-numeric length, or a modified value that does not parse, leaves
                // -1 instead of failing the target.
                long length = -1;
                try {
                    length = Long.parseLong(target.getAttributeValue("length"));
                } catch (Exception ignore) {
                }
                long lastmod = -1;
                try {
                    lastmod = df.parse(target.getAttributeValue("modified")).getTime();
                } catch (Exception ignore) {
                }

                List elements = target.getChildren("digest");
                if (elements != null) {
                    for (Element element : (List<Element>) elements) {
                        Properties digestdata = new Properties();
                        String errmsg = getDigestData(element, digestdata, strictb64);
                        if (errmsg != null) {
                            return (errmsg);
                        }
                        // An element with pos was already taken by getIntermediates, so only full
                        // digests make results here.
                        if (digestdata.containsKey("pos")) { // intermediate digest
                            continue;
                        }
                        String digest = digestdata.getProperty("digest");
                        String algo = digestdata.getProperty("algorithm");
                        Vector intdigs = null;
                        // Matches intermediates to a full digest by algorithm: full MD5 and SHA1
                        // digests with MD5 intermediates at pos 1024 and 2048 give the MD5 result
                        // two entries and the SHA1 result an empty vector; with useintermediates
                        // false, intdigs stays null.
                        if (intermediates != null) {
                            intdigs = new Vector(0);
                            for (Object intermediate : intermediates) {
                                if (((IntermediateDigest) intermediate).getAlgorithm().equals(algo)) {
                                    intdigs.addElement(intermediate);
                                }
                            }
                        }
                        DigestResult completedigest = null;
                        if (targetlocn instanceof File) {
                            completedigest = new DigestResult((File) targetlocn, null, algo,
                                    ArrayUtils.hexToBytes(digest),
                                    digest, 0l, 1, "", intdigs, length, lastmod);
                        } else {
                            completedigest = new DigestResult(null, (FileObject) targetlocn, algo,
                                    ArrayUtils.hexToBytes(digest),
                                    digest, 0l, 1, "", intdigs, length, lastmod);
                        }
                        results.addElement(completedigest);
                    }
                }
                // Empties only this per-target list; the intdigs vectors given to the results keep
                // their own references to the same elements.
                if (intermediates != null) {
                    intermediates.removeAllElements();
                }

                elements = target.getChildren("pgpsig");
                // Signatures are read only when the caller asks and the version is exactly "1.1";
                // a 1.0 document or one with no version skips every pgpsig element.
                if (version != null && version.equals(SUMMARY_VERSION_1_1) && includepgsigs && elements != null) {
                    for (Element element : (List<Element>) elements) {
                        Properties sigdata = new Properties();
                        String errmsg = getSignatureData(element, sigdata);
                        if (errmsg != null) {
                            return (errmsg);
                        }
                        String signature = sigdata.getProperty("signature");
                        String keyurl = sigdata.getProperty("keyurl");
                        // getSignatureData stores "" for a missing keyurl, and whitespace-only
                        // values are treated the same, so setPGPSignKeyURL is called only for a
                        // real value.
                        if (keyurl != null && keyurl.trim().isEmpty()) {
                            keyurl = null;
                        }
                        DigestResult pgpsign = null;
                        if (targetlocn instanceof File) {
                            // The algorithm name "PGPSIG" marks this result as a signature in the
                            // same results vector as the digests, and no intermediates are
                            // attached.
                            pgpsign = new DigestResult((File) targetlocn, null, "PGPSIG",
                                    ArrayUtils.hexToBytes(signature),
                                    signature, 0l, 1, "", null, length, lastmod);
                        } else {
                            pgpsign = new DigestResult(null, (FileObject) targetlocn, "PGPSIG",
                                    ArrayUtils.hexToBytes(signature), signature, 0l, 1, "", null,
                                    length, lastmod);
                        }
                        if (keyurl != null) {
                            pgpsign.setPGPSignKeyURL(keyurl);
                        }
                        results.addElement(pgpsign);
                    }
                }
            }
            return (null);
        } catch (Exception e) {
            // Throws away partial output so a failed call leaves the vector empty, and the message
            // names the exception's simple class name.
            results.removeAllElements();
            return (AppContext.getMessage(Summary.class, "UNEXPECTED_ERROR_CLASS").
                    replaceAll("(%class%)", e.getClass().getSimpleName()));
        }
    }

    /**
     * Adds one IntermediateDigest per digest element that has a pos and skips full digests; it
     * returns null, or the first helper message, or the unexpected-error message after logging the
     * exception.
     */
    private static String getIntermediates(Element target, Vector intermediates, boolean strictb64) {
        Properties intdigdata = null;
        try {
            List elements = target.getChildren("digest");
            if (elements != null) {
                for (Element element : (List<Element>) elements) {
                    intdigdata = new Properties();
                    String errmsg = getDigestData(element, intdigdata, strictb64);
                    if (errmsg != null) {
                        return (errmsg);
                    }
                    if (!intdigdata.containsKey("pos")) { // full digest
                        continue;
                    }
                    String digest = intdigdata.getProperty("digest");
                    byte[] digbytes = ArrayUtils.hexToBytes(digest);
                    // If parseLong still throws, for instance on a pos too large for a long, the
                    // catch below turns it into the unexpected-error message.
                    intermediates.addElement(new IntermediateDigest(intdigdata.getProperty("algorithm"),
                            digbytes, digest, Long.parseLong(intdigdata.getProperty("pos"))));
                    intdigdata.clear();
                }
            }
            return (null);
        } catch (Exception e) {
            AppContext.logException(e);
            if (intdigdata != null) {
                intdigdata.clear();
            }
            return (AppContext.getMessage(Summary.class, "UNEXPECTED_ERROR_CLASS").
                    replaceAll("(%class%)", e.getClass().getSimpleName()));
        }
    }

    /**
     * A null list from getElements throws a NullPointerException that is caught here, so it gives
     * 0 just like an unarmed document.
     */
    public int getTargetCount() {
        if (!isArmed()) {
            return (0);
        }
        try {
            return (getElements(SUMMARY_TARGET).size());
        } catch (Exception e) {
            return (0);
        }
    }

    /**
     * Looks only at the first target element: if that one is not found the result is null even
     * when later targets exist.
     */
    public File getFirstTargetFile(File parentdir) {
        if (!isArmed()) {
            return (null);
        }
        try {
            List elements = getElements(SUMMARY_TARGET);
            if (elements == null) {
                return (null);
            }
            for (Object object : elements) {
                // If the first target was found through a url child, getTargetFile returns a
                // FileObject, the cast throws ClassCastException, and the catch returns null.
                return ((File) getTargetFile((Element) object, parentdir));
            }
            return (null);
        } catch (Exception e) {
            return (null);
        }
    }

    /**
     * Same first-target-only rule as getFirstTargetFile, but resolved against a FileObject parent.
     */
    public FileObject getFirstTargetURL(FileObject parentdir) {
        if (!isArmed()) {
            return (null);
        }
        try {
            List elements = getElements(SUMMARY_TARGET);
            if (elements == null) {
                return (null);
            }
            for (Object object : elements) {
                return (getTargetURL((Element) object, parentdir));
            }
            return (null);
        } catch (Exception e) {
            return (null);
        }
    }

    /**
     * Fills digestdata with algorithm, optional size, format, digest as hex, and an optional pos;
     * on any failure it clears the map so no partial entries remain, and returns the message.
     */
    private static String getDigestData(Element element, Properties digestdata, boolean strictb64) {
        try {
            String algo = element.getAttributeValue("algorithm");
            // A missing algorithm is passed to the support check as an empty string and, if
            // rejected, shows in the message as empty.
            if (algo == null) {
                algo = "";
            }
            if (!AlgorithmSupport.isSupported(algo)) { // reject digests we do not support
                digestdata.clear();
                return (AppContext.getMessage(Summary.class, "ERROR_UNSUPPORTED_ALGO").replaceAll("(%algo%)", algo));
            }
            digestdata.setProperty("algorithm", algo);

            String size = element.getAttributeValue("size");
            if (size != null && !ArrayUtils.isNumber(size)) {
                digestdata.clear();
                return (AppContext.getMessage(Summary.class, "ERROR_INVALID_SIZE").replaceAll("(%size%)", size));
            }
            if (size != null) {
                digestdata.setProperty("size", size);
            }

            String format = element.getAttributeValue("format");
            if (format == null) {
                format = "";
            }
            String digest;
            // Hex text is only trimmed, while base64 text is decoded through the config byte[]
            // type handler and written back as hex, so callers always see hex.
            if (format.equals("hex")) {
                String data = element.getText();
                if (data == null) {
                    digest = "";
                } else {
                    digest = data.trim();
                }
            } else if (format.equals("base64")) {
                String data = element.getText();
                if (data == null) {
                    data = "";
                } else {
                    data = data.trim();
                }
                byte[] digestbytes =
                        (byte[]) ConfigFactory.createTypeHandler(byte[].class).deserialize(data);
                digest = ArrayUtils.bytesToHex(digestbytes, strictb64);
            } else {
                digestdata.clear();
                return (AppContext.getMessage(Summary.class, "ERROR_UNSUPPORTED_FORMAT").
                        replaceAll("(%format%)", format));
            }

            digestdata.setProperty("format", format);
            digestdata.setProperty("digest", digest);

            String pos = element.getAttributeValue("pos");
            // pos is checked last, after the digest text, and whether it is present is what marks
            // an element as an intermediate for both callers.
            if (pos != null && !ArrayUtils.isNumber(pos)) {
                digestdata.clear();
                return (AppContext.getMessage(Summary.class, "ERROR_INVALID_POS").replaceAll("(%pos%)", pos));
            }
            if (pos != null) {
                digestdata.setProperty("pos", pos);
            }

            return (null);
        } catch (Exception e) {
            AppContext.logException(e);
            digestdata.clear();
            return (AppContext.getMessage(Summary.class, "UNEXPECTED_ERROR_CLASS").
                    replaceAll("(%class%)", e.getClass().getSimpleName()));
        }
    }

    /**
     * Keeps keyid, keyname, keyemail and keyurl, using "" for any that are absent, plus an
     * optional size, the format and the signature text; only "ascii" format is accepted.
     */
    private static String getSignatureData(Element element, Properties sigdata) {
        try {
            String keyid = element.getAttributeValue("keyid");
            if (keyid == null) {
                keyid = "";
            }

            // A keyid may be left out, but one that is present must parse through
            // PgpSignatureReader.parseKeyId, which returns -1 when it cannot.
            if (!keyid.isEmpty()) {
                if (PgpSignatureReader.parseKeyId(keyid) == -1) {
                    sigdata.clear();
                    return (AppContext.getMessage(Summary.class, "ERROR_INVALID_PGP_KEY_ID").
                            replaceAll("(%keyid%)", keyid));
                }
            }

            sigdata.setProperty("keyid", keyid);

            String name = element.getAttributeValue("keyname");
            if (name == null) {
                name = "";
            }
            sigdata.setProperty("keyname", name);

            String email = element.getAttributeValue("keyemail");
            if (email == null) {
                email = "";

            }
            sigdata.setProperty("keyemail", email);

            String keyurl = element.getAttributeValue("keyurl");
            if (keyurl == null) {
                keyurl = "";
            }
            sigdata.setProperty("keyurl", keyurl);

            String size = element.getAttributeValue("size");
            if (size != null && !ArrayUtils.isNumber(size)) {
                sigdata.clear();
                return (AppContext.getMessage(Summary.class, "ERROR_INVALID_SIZE").replaceAll("(%size%)", size));
            }
            if (size != null) {
                sigdata.setProperty("size", size);
            }

            String format = element.getAttributeValue("format");
            if (format == null) {
                format = "";
            }
            String signature;
            if (format.equals("ascii")) {
                String data = element.getText();
                if (data == null) {
                    signature = "";
                } else {
                    // Unlike digest text, the signature text is kept untrimmed, whitespace
                    // included.
                    signature = data;
                }
            } else {
                sigdata.clear();
                return (AppContext.getMessage(Summary.class, "ERROR_UNSUPPORTED_FORMAT").
                        replaceAll("(%format%)", format));
            }

            sigdata.setProperty("format", format);
            sigdata.setProperty("signature", signature);

            return (null);
        } catch (Exception e) {
            AppContext.logException(e);
            sigdata.clear();
            return (AppContext.getMessage(Summary.class, "UNEXPECTED_ERROR_CLASS").
                    replaceAll("(%class%)", e.getClass().getSimpleName()));
        }
    }

    /**
     * Tries relpath under parentdir, then abspath, then each url child in order, and the first one
     * that exists as a regular file wins; the first two give a File and a url gives a FileObject.
     */
    private static Object getTargetFile(Element target, File parentdir) {
        // try using the relative path first
        String relpath = target.getAttributeValue("relpath");
        if (relpath != null) {
            // Joins by string with the platform separator, so parentdir "/data" with relpath
            // "sub/a.iso" checks "/data/sub/a.iso" on Unix.
            File file = new File(parentdir.toString() + File.separator + relpath);
            if (file.exists() && file.isFile()) {
                return (file);
            }
        }
        // now use the absolute path if present
        String abspath = target.getAttributeValue("abspath");
        if (abspath != null) {
            File file = new File(abspath);
            if (file.exists() && file.isFile()) {
                return (file);
            }
        }
        // last of all use the URL(s) if present
        List urls = target.getChildren("url");
        if (urls != null) {
            for (Object object : urls) {
                String urlstr = ((Element) object).getText();
                try {
                    // A url that fails to resolve or to report its type is skipped and the next
                    // url is tried.
                    FileObject file = VFSLibSettings.getManagerNetwork().
                            resolveFile(urlstr);
                    if (file.exists() && file.getType().equals(FileType.FILE)) {
                        return (file);
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return (null);
    }

    /**
     * Like getTargetFile but with no abspath step: the relative path is joined onto the parent's
     * URL string, then each url child is tried in order.
     */
    private static FileObject getTargetURL(Element target, FileObject parentdir) {
        // try using the relative path first
        String relpath = target.getAttributeValue("relpath");
        if (relpath != null) {
            try {
                // Adds "/" only when the parent string lacks one, so a parent ending "dir" and one
                // ending "dir/" both give "dir/" followed by relpath, with no double slash.
                String urlstr = parentdir.toString() + (parentdir.toString().endsWith("/") ? "" : '/') + relpath;
                FileObject file = VFSLibSettings.getManagerNetwork().resolveFile(urlstr);
                if (file.exists() && file.getType().equals(FileType.FILE)) {
                    return (file);
                }
            } catch (Exception ignore) {
            }
        }
        // last of all use the URL(s) if present
        List urls = target.getChildren("url");
        // The url fallback is reached when relpath is missing, fails to resolve, or is not an
        // existing regular file.
        if (urls != null) {
            for (Object object : urls) {
                String urlstr = ((Element) object).getText();
                try {
                    FileObject file = VFSLibSettings.getManagerNetwork().
                            resolveFile(urlstr);
                    if (file.exists() && file.getType().equals(FileType.FILE)) {
                        return (file);
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return (null);
    }
}
