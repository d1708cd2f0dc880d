package com.lf.digester.docking;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.config.ConfigFactory;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.pgp.PgpSignatureReader;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.FileUtils;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.commons.xml.PrettyXMLOutputter;
import com.lf.commons.xml.XmlStringUtils;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.result.DigestResult;
import com.lf.digester.docking.result.URLResult;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

import java.beans.Beans;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.apache.commons.vfs2.FileObject;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;

/**
 * Digester URL writing utilities
 */
public class DigesterURLWriteUtils {

	/**
	 * Design-time only constructor
	 */
	@Localized(entries = {
		@MessageEntry(key = "IGNORED", text = "Ignored"),
		@MessageEntry(key = "IGNORED_WRITING", text = "Ignored writing"),
		@MessageEntry(key = "URL_EXISTS", text = "(URL exists)"),
		@MessageEntry(key = "NO_DIGEST", text = "(no digest)"),
		@MessageEntry(key = "NO_PGPKEY", text = "(no PGP key specified)"),
		@MessageEntry(key = "UNEXPECTED_ERROR_CLASS", text = "Unexpected error (%class%)"),
		@MessageEntry(key = "IGNORED_URL_EXISTS", text = "Ignored (URL exists)"),
		@MessageEntry(key = "IGNORED_URL_EXISTS_MSG", text = "Ignored writing URL %url% (URL exists)"),
		@MessageEntry(key = "WRITTEN_URL_MSG", text = "Created URL %url%"),
		@MessageEntry(key = "URL_ERROR_MSG", text = "Unexpected error while writing URL %url%"),
		@MessageEntry(key = "APPLIED_TIMESTAMP_MSG", text = "Applied timestamp for URL %url%")
	})
	public DigesterURLWriteUtils()
		throws java.lang.InstantiationException {
		// All members are static. Outside design time this class must not be instantiated, and
		// doing so throws.
		if(!Beans.isDesignTime())
			throw new java.lang.InstantiationException("Do not use this constructor!");
	} // DigesterURLWriteUtils(.)

	/**
	 * Writes an XML file to an output stream
	 * @param dos               digests output stream
	 * @param tga               target(s)
	 * @param dgs               digests
	 * @param absolutePrefix    absolute path prefix
	 * @param baseDir           base directory
	 * @param _digestTag        digest tag ("hex" or other for base64)
	 * @param _comment          comment
	 * @param urlStr            URL template
	 * @param includeSignatures include PGP signatures
	 * @return the number of digests and PGP signatures written
	 *         in the <code>XML</code> file.
	 */
	public static int writeXML(OutputStream dos, FileObject[] tga, Vector dgs,
							   boolean absolutePrefix,
							   FileObject baseDir, String _digestTag, String _comment,
							   String urlStr,
							   boolean includeSignatures,
							   boolean saveKeyID, boolean saveKeyName, boolean saveKeyEmail, boolean saveKeyUrl,
							   DigestOptions digestOptions) {
		// An English locale keeps day and month names fixed whatever the platform default.
		// Example: "Mon Jan 05 10:00:00 UTC 2015".
		SimpleDateFormat sdf = new SimpleDateFormat(
			"EEE MMM dd HH:mm:ss zzz yyyy", new Locale("en"));
		Vector tdgs, ads;
		String keyId, keyUserName, keyUserEmail, sigURL;
		int ndgs, signatures;
		String xmlEncoding;
		BufferedWriter bw;
		Format frmtr;
		PrettyXMLOutputter xmlOut;
		String relPathString, absPathString, lenString, modifiedString;
		Element elDgs, elComment, elSigDgs;
		Document docXML;
		Element root;
		String algorithm, size;
		int digestsLen;
		String value = null;
		byte[] rawDigest;

		xmlEncoding = "UTF-8";

		try {
			bw = new BufferedWriter(new OutputStreamWriter(dos, xmlEncoding));
			
			root = new Element("summary");
			docXML = new Document(root);

			// A formatting failure only drops the "date" attribute. The document is still written.
			try { value = sdf.format(new Date()); } catch(Exception ex) { /* Nothing */ }
			root.setAttribute(new Attribute("version", "1.1"));
			if(value != null) root.setAttribute(new Attribute("date", value));
			
			// Targets
			root.setAttribute(new Attribute("targets", String.valueOf(tga.length)));
			
			// Comment
			if(_comment != null &&
			     !_comment.trim().isEmpty()) {
				elComment = new Element("comment");
				elComment.addContent(XmlStringUtils.escape(_comment, null));
				root.addContent(elComment);
			} // if

			ndgs = 0;
			
			for(FileObject targetURL_ : tga) {
				Element el_ = new Element("target");
				root.addContent(el_);
				
				lenString = null;
				modifiedString = "";
				if (targetURL_.exists()) {
					lenString = String.valueOf(VFSUtils.getLength(targetURL_));
					// A target that exists but whose time cannot be read keeps an empty "modified"
					// value.
					try { modifiedString = sdf.format(new Date(VFSUtils.lastModified(targetURL_))); } catch(Exception ex) { /* Nothing */ }
				}
				// A new vector per target, so results never carry over between targets.
				tdgs = new Vector(0); // Target digests
				ads = null;
				digestsLen = 0;
				signatures = 0;
				for(Object next_ : dgs) {
					DigestResult dr_ = (DigestResult) next_;
					// Matching relies on FileObject equality between the digest's target and this
					// target.
					if(dr_.getTargetURL().equals(targetURL_)) {
						// Only results with raw bytes are kept, so every entry in tdgs has a
						// non-null raw digest and the "size" attribute is always set for regular
						// digests.
						if(dr_.getRawDigest() != null) {
							tdgs.addElement(dr_);
							// With signatures excluded, a PGPSIG result is counted in "digests"
							// rather than "pgpsigs".
							if(dr_.isPGPSignature() && includeSignatures) signatures++; else digestsLen++;
							ads = dr_.getIntermediates();
							// Intermediates add to the "digests" attribute but not to the returned
							// count. One result with 3 intermediates gives digests="4" and adds 1
							// to ndgs.
							if(ads != null && !ads.isEmpty()) digestsLen += ads.size();
						} // if
					} // if
				} // for
				
				relPathString = FileUtils.relativePath(baseDir, targetURL_);

				// An unresolvable relative path becomes empty. That in turn forces the absolute
				// path below.
				if(relPathString == null) relPathString = "";
				else relPathString = XmlStringUtils.escape(relPathString, null);
				
				absPathString = XmlStringUtils.escape(VFSUtils.getDisplayURIWithoutCredentials(targetURL_, null), null);

				// When no relative path can be computed, the absolute path is written even if not
				// requested, so the target can always be located.
				if(absolutePrefix || relPathString.isEmpty()) el_.setAttribute(new Attribute("abspath", absPathString));
				el_.setAttribute(new Attribute("relpath", relPathString));
				
				if(lenString != null) el_.setAttribute(new Attribute("length", lenString));
				el_.setAttribute(new Attribute("modified", modifiedString));
				el_.setAttribute(new Attribute("digests", String.valueOf(digestsLen)));
				el_.setAttribute(new Attribute("pgpsigs", String.valueOf(signatures)));
				
				if(null != urlStr) {
					// Both placeholders take the escaped paths. The template
					// "files/${target:relpath}" with relpath "a/b.txt" yields "files/a/b.txt".
					String targetUrlStr = PlaceholderUtils.replaceAll(
							urlStr,
							new String[] { "([\\$][\\{]target:relpath[\\}])", "([\\$][\\{]target:abspath[\\}])" },
							new String[] { relPathString, absPathString }
							);
					
					Element urlElement = new Element("url");
					
					urlElement.addContent(targetUrlStr);
					el_.addContent(urlElement);
				}
					
				for(Object next_ : tdgs) {
					DigestResult dr_ = (DigestResult) next_;
					
					// Regular digests
					if(!dr_.getAlgorithm().equals("PGPSIG")) {
						elDgs = new Element("digest");
						el_.addContent(elDgs);
						ndgs++;
						value = dr_.getHexDigest();
						rawDigest = dr_.getRawDigest();
						size = null;
						if(dr_.getRawDigest() != null)
							size = String.valueOf(dr_.getRawDigest().length);
						algorithm = dr_.getAlgorithm();
						elDgs.setAttribute(new Attribute("algorithm", algorithm));
						if(size != null) elDgs.setAttribute(new Attribute("size", size));

						// The tag is only read when a hex digest exists, so it may be null only
						// for results without one. Any tag other than "hex" falls back to base64
						// of the raw bytes.
						if(value != null && _digestTag.equals("hex")) {
							elDgs.setAttribute(new Attribute("format", "hex"));
							elDgs.addContent(value);
						} else {
							elDgs.setAttribute(new Attribute("format", "base64"));
							elDgs.addContent(ConfigFactory
										.createTypeHandler(byte[].class)
										.serialize(rawDigest));
						}
						// Intermediate digests
						ads = dr_.getIntermediates();
						if(ads != null && !ads.isEmpty()) {
							for(Object o_ : ads) {
								elDgs = new Element("digest");
								el_.addContent(elDgs);
								IntermediateDigest id_ = (IntermediateDigest) o_;
								String digestHex = id_.getHexDigest();
								rawDigest = id_.getRawDigest();
								long position = id_.getPosition();
								algorithm = id_.getAlgorithm();
	
								// An intermediate with no bytes, a negative position or no
								// algorithm gets no attributes or content.
								if(rawDigest == null || position < 0L ||
											algorithm == null) continue;
								elDgs.setAttribute(new Attribute("algorithm", algorithm));
								elDgs.setAttribute(new Attribute("size", String.valueOf(rawDigest.length)));
								elDgs.setAttribute(new Attribute("pos", String.valueOf(position)));
	
								if(digestHex != null) {
									elDgs.setAttribute(new Attribute("format", "hex"));
									elDgs.addContent(digestHex);
								} else {
									// Base64
									elDgs.setAttribute(new Attribute("format", "base64"));
									elDgs.addContent(ConfigFactory
												.createTypeHandler(byte[].class)
												.serialize(rawDigest));
								} // if..else
							} // for
						} // if
					} // if
				} // for
				
				// PGP signatures
				if(includeSignatures) {
					// Signatures are written after all regular digests of the target, so pgpsig
					// elements always follow the digest elements.
					for(Object o_ : tdgs) {
						DigestResult dr_ = (DigestResult) o_;
						value = dr_.getHexDigest();
						KeyPairInformation selectedKey = digestOptions.findKeyInfo(dr_.getPGPSignKeyUserID());
						sigURL = dr_.getPGPSignKeyURL();
						// A signature is written only when it has armored text and its signing key
						// is found in the digest options by user ID. Otherwise it is left out
						// silently.
						if(dr_.getAlgorithm().equals("PGPSIG") &&
								value != null && selectedKey != null) {
							keyId = PgpSignatureReader.keyIdHex(selectedKey.getKeyID());
							// Name and e-mail come from the key's first user ID only.
							keyUserName = PgpSignatureReader.keyName(selectedKey.getUserIDs()[0]);
							keyUserEmail = PgpSignatureReader.keyEmail(selectedKey.getUserIDs()[0]);
							elSigDgs = new Element("pgpsig");
							el_.addContent(elSigDgs);
							ndgs++;
							// Each of the four flags controls one optional key attribute. A
							// missing e-mail or key URL is written as an empty string, not
							// omitted.
							if(saveKeyID) elSigDgs.setAttribute(new Attribute("keyid", keyId));
							if(saveKeyName) elSigDgs.setAttribute(new Attribute("keyname", keyUserName));
							if(saveKeyEmail) elSigDgs.setAttribute(new Attribute("keyemail", (keyUserEmail != null ? keyUserEmail : "")));
							if(saveKeyUrl) elSigDgs.setAttribute(new Attribute("keyurl", (sigURL != null ? sigURL : "")));
							// The size here is the character count of the armored text, not a byte
							// count.
							elSigDgs.setAttribute(new Attribute("size", String.valueOf(value.length())));
							elSigDgs.setAttribute(new Attribute("format", "ascii"));
							elSigDgs.addContent(value);
						} // if
					} // for
				} // if
				tdgs.removeAllElements();
			} // for
			
			frmtr = Format.getPrettyFormat();
			// The declared encoding must match the UTF-8 writer above, or the XML declaration
			// would not describe the bytes actually written.
			frmtr.setEncoding(xmlEncoding);
			frmtr.setLineSeparator( System.getProperty("line.separator") );
			xmlOut = new PrettyXMLOutputter(frmtr);
			xmlOut.output(docXML, bw);

			// The writer is flushed but never closed, so the caller's stream stays open. Each
			// caller closes it after this returns.
			bw.flush();
		} catch(Throwable exc) {
			// T is inferred as an unchecked type, so the original Throwable, including a checked
			// IOException, an Error or a parser failure, leaves this method unwrapped. Callers
			// that catch Exception record it as a write error.
			throw sneakyThrow(exc);
		} // catch
		return ndgs;
	} // writeXML(.)
	
	/**
	 * Writes GNU digests for a single target.
	 * @param targetURL  the target URL whose digest has to be saved
	 * @param dgs        the digests vector
	 * @param rslts      the results vector
	 * @param algorithm  the digest algorithm
	 * @param suffix     the file suffix
	 * @param overwrite  overwrite or not the digest file
	 * @param preserve   keep timestamp
	 * @param lgmgs      logger vector
	 * @param outMsgs    output messages switch
	 * @param vfsConnection VFS connection config
	 * @return 1 if writing the digest URL was attempted, zero otherwise.
	 */
	public static int writeGNUSingle(FileObject targetURL,
								Vector dgs, Vector rslts, String algorithm,
								String suffix,
								boolean overwrite, boolean preserve,
								Vector lgmgs, boolean outMsgs, String ttl,
								VFSConnection vfsConnection) {
		String hexDigest;
		String name;
		DigestResult dgsr;
		OutputStream os;
		BufferedWriter bw;
		FileObject outDigestsURL;
		int wr;
		int status;
		String ignored, message, urlExists, noDigest;
		StringBuffer sb;

		wr = 0;

		os = null;
		// The search result is dereferenced without a check, so it must not be null. A missing
		// digest has to come back as a result with a null hex digest.
		dgsr = DigesterUtils.searchDigest(dgs, targetURL, algorithm);
		
		hexDigest = dgsr.getHexDigest();

		try {
			// The output name is the target URL with the suffix appended, e.g. "a.iso" plus ".md5"
			// gives "a.iso.md5". If it cannot be resolved, nothing is recorded in the results and
			// 0 is returned.
			outDigestsURL = VFSLibSettings.getManagerNetwork().resolveFile(targetURL + suffix, vfsConnection);
		} catch (Exception ex) {
			// No target to write to...
			return 0;
		} // try

		// Skipped when the file exists without overwrite, or when there is no digest. If both
		// apply, the reason shown is "URL exists".
		if((VFSUtils.exists(outDigestsURL, false) && !overwrite) || hexDigest == null) {
			// Status codes used throughout: 1 written, 2 error, 3 ignored. On success the caller's
			// title is kept, and the other two replace it.
			status = 3;
			// Ignored
			ignored = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "IGNORED");
			urlExists = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "URL_EXISTS");
			noDigest = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "NO_DIGEST");
			ttl = ignored + " " + (VFSUtils.exists(outDigestsURL, false) && !overwrite ? urlExists : noDigest);
			if(lgmgs != null && outMsgs) {
				ignored = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "IGNORED_WRITING");
				lgmgs.addElement(new String[] {
					ignored + " " + outDigestsURL + " " + 
					(VFSUtils.exists(outDigestsURL, false) && !overwrite ? urlExists : noDigest)
					, "out" });
			} // if
		} else {
			try {
				name = targetURL.getName().getBaseName();
				os = outDigestsURL.getContent().getOutputStream();
				// No charset is given, so the platform default encodes the line.
				bw = new BufferedWriter(new OutputStreamWriter(os));
				// GNU format is "<hex> *<name>", where the asterisk marks binary mode. Only the
				// base name is written, so the file is meant to sit beside the target.
				bw.write(hexDigest + " *" + name + "\n");
				bw.flush();
				os.close();

				// The timestamp is set only after the stream is closed, so no later write replaces
				// it. With preserve it copies the target's time, otherwise it uses the current
				// time.
				if(preserve == true) {
					VFSUtils.setLastModified(outDigestsURL,
							VFSUtils.lastModified(targetURL));
					if(lgmgs != null && outMsgs) {
						message = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "APPLIED_TIMESTAMP_MSG");
						sb = new StringBuffer(message);
						PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
						lgmgs.addElement(new String[] { sb.toString(), "out" });
					} // if
				} else VFSUtils.setLastModified(outDigestsURL,
													new Date().getTime());
				status = 1;
				if(lgmgs != null) {
					message = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "WRITTEN_URL_MSG");
					sb = new StringBuffer(message);
					PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
					lgmgs.addElement(new String[] { sb.toString(), "out" });
				} // if
			} catch(Exception ex) {
				closeQuietly(os);
				// The regex group matches the literal "%class%", giving e.g. "Unexpected error
				// (IOException)".
				ttl = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", ex.getClass().getSimpleName());
				status = 2;
				if(lgmgs != null) {
					message = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "URL_ERROR_MSG");
					sb = new StringBuffer(message);
					PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
					lgmgs.addElement(new String[] { sb.toString(), "err" });
				} // if
			} // try..catch
			// Counted whether the write succeeded or failed. The return value reports attempts,
			// not successes.
			wr++;
		} // if..else

		rslts.addElement(new URLResult(outDigestsURL, 1, status, ttl, 1, null));

		return wr;
	} // writeGNUSingle(.)
	
	/**
	 * Writes BSD digests for a single target.
	 * @param targetURL  the target URL whose digest has to be saved
	 * @param dgs        the digests vector
	 * @param rslts      the results vector
	 * @param algorithm  the digest algorithm
	 * @param suffix     the file suffix
	 * @param overwrite  overwrite or not the digest file
	 * @param preserve   keep timestamp
	 * @param lgmgs      logger vector
	 * @param outMsgs    output messages switch
	 * @param vfsConnection VFS connection config
	 * @return 1 if writing the digest URL was attempted, zero otherwise.
	 */
	public static int writeBSDSingle(FileObject targetURL,
								Vector dgs, Vector rslts, String algorithm,
								String suffix,
								boolean overwrite, boolean preserve,
								Vector lgmgs, boolean outMsgs, String ttl,
								VFSConnection vfsConnection) {
		String hexDigest;
		String name;
		DigestResult dgsr;
		OutputStream os;
		BufferedWriter bw;
		FileObject outDigestsURL;
		int wr;
		int status;
		String ignored, message, urlExists, noDigest;
		StringBuffer sb;
		
		wr = 0;

		dgsr = DigesterUtils.searchDigest(dgs, targetURL, algorithm);
		hexDigest = dgsr.getHexDigest();
		try {
			outDigestsURL = VFSLibSettings.getManagerNetwork().resolveFile(targetURL + suffix, vfsConnection);
		} catch (Exception ex) {
			// No target to write to...
			return 0;
		} // try

		if((VFSUtils.exists(outDigestsURL, false) && !overwrite) || hexDigest == null) {
			status = 3;
			ignored = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "IGNORED");
			urlExists = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "URL_EXISTS");
			noDigest = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "NO_DIGEST");
			ttl = ignored + " " + (VFSUtils.exists(outDigestsURL, false) && !overwrite ? urlExists : noDigest);
			if(lgmgs != null && outMsgs) {
				ignored = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "IGNORED_WRITING");
				lgmgs.addElement(new String[] {
					ignored + " " + outDigestsURL + " " + (VFSUtils.exists(outDigestsURL, false) && !overwrite ? urlExists : noDigest),
					"out" });
			} // if
		} else {
			try {
				name = targetURL.getName().getBaseName();
				os = outDigestsURL.getContent().getOutputStream();
				bw = new BufferedWriter(new OutputStreamWriter(os));
				// BSD format is "<ALG> (<name>) = <hex>", e.g. "MD5 (a.iso) = abc123", using the
				// algorithm string exactly as passed.
				bw.write(algorithm + " (" + name + ") = " + hexDigest + "\n");
				bw.flush();
				os.close();

				if(preserve == true) {
					VFSUtils.setLastModified(outDigestsURL,
						VFSUtils.lastModified(targetURL));
					if(lgmgs != null && outMsgs) {
						message = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "APPLIED_TIMESTAMP_MSG");
						sb = new StringBuffer(message);
						PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
						lgmgs.addElement(new String[] { sb.toString(), "out" });
					} // if
				} else VFSUtils.setLastModified(outDigestsURL,
													new Date().getTime());
				status = 1;
				if(lgmgs != null) {
					message = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "WRITTEN_URL_MSG");
					sb = new StringBuffer(message);
					PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
					lgmgs.addElement(new String[] { sb.toString(), "out" });
				} // if
			} catch(Exception ex) {
				ttl = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", ex.getClass().getSimpleName());
				status = 2;
				if(lgmgs != null) {
					message = com.lf.digester.core.AppContext.getMessage(DigesterURLWriteUtils.class, "URL_ERROR_MSG");
					sb = new StringBuffer(message);
					PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
					lgmgs.addElement(new String[] { sb.toString(), "err" });
				} // if
			} // try..catch
			wr++;
		} // if..else

		rslts.addElement(new URLResult(outDigestsURL, 3, status, ttl, 1, null));

		return wr;
	} // writeBSDSingle(.)

	/**
	 * Writes the PGP signatures of a single target.
	 * @param targetURL URL
	 * @param dgs       digests
	 * @param rslts     results
	 * @param ascii     ASCII (hex digest) or binary (raw digest) format
	 * @param suffix    file suffix
	 * @param overwrite overwrite flag
	 * @param preserve  preserve timestamp flag
	 * @param lgmgs     output messages vector
	 * @param outMsgs   output messages
	 * @param ttl       title
	 * @return 1 if writing the signature URL was attempted, zero otherwise.
	 */
	public static int writePGPSingle(FileObject targetURL,
								Vector dgs, Vector rslts, boolean ascii, 
								String suffix,
								boolean overwrite, boolean preserve,
								Vector lgmgs, boolean outMsgs, String ttl) {
		byte[] rawDgst, chunk;
		OutputStream os;
		FileObject outDigestsURL;
		int wr;
		int status;
		String ignored, message, urlExists, noDigest;
		StringBuffer sb;
		DigestResult[] pgpdgs;
		ByteArrayInputStream bais_;
		int len;
		String hexDigest;
		int n;

		wr = 0;
		chunk = new byte[1024];
		
		pgpdgs = DigesterUtils.searchDigests(dgs, targetURL, "PGPSIG");
		
		n = 0;
		
		for(DigestResult dg_ : pgpdgs) {
			hexDigest = dg_.getHexDigest();
			// n counts the signatures that have armored text.
			if(hexDigest != null) n++;
		} // for
		
		try {
			// Unlike the other writers, this resolves without the VFS connection settings.
			outDigestsURL = VFSUtils.getURL(null, targetURL + suffix);
		} catch (Exception ex) {
			// No target to write to...
			return 0;
		} // try

		// The file is skipped unless every PGPSIG result has text. One result without text blocks
		// the whole file, as does having none.
		if((VFSUtils.exists(outDigestsURL, false) && !overwrite) || 
			pgpdgs.length == 0 || n < pgpdgs.length) {
			status = 3;
			// Ignored
			ignored = AppContext.getMessage(DigesterURLWriteUtils.class, "IGNORED");
			urlExists = AppContext.getMessage(DigesterURLWriteUtils.class, "URL_EXISTS");
			noDigest = AppContext.getMessage(DigesterURLWriteUtils.class, "NO_DIGEST");
			// The "no PGP key" reason is used only when no signature has text at all.
			if(n == 0) noDigest = AppContext.getMessage(DigesterFileWriteUtils.class, "NO_PGPKEY");
			ttl = ignored + " " + (VFSUtils.exists(outDigestsURL, false) && !overwrite ? urlExists : noDigest);
			if(lgmgs != null && outMsgs) {
				ignored = AppContext.getMessage(DigesterURLWriteUtils.class, "IGNORED_WRITING");
				lgmgs.addElement(new String[] {
					ignored + " " + outDigestsURL + " " + (VFSUtils.exists(outDigestsURL, false) && !overwrite ? urlExists : noDigest)
					, "out" });
			} // if
		} else {
			try {
				os = outDigestsURL.getContent().getOutputStream();
				
				for(DigestResult dg_ : pgpdgs) {
					rawDgst = dg_.getRawDigest();
					hexDigest = dg_.getHexDigest();
					// In ASCII mode the armored text is written as UTF-8, otherwise the raw
					// signature bytes. Several signatures are concatenated with no separator.
					bais_ = new ByteArrayInputStream((ascii ? hexDigest.getBytes(StandardCharsets.UTF_8) : rawDgst));
					while((len = bais_.read(chunk)) != -1) os.write(chunk, 0, len);
					os.flush();
				} // for

				os.close();

				if(preserve == true) {
					VFSUtils.setLastModified(outDigestsURL,
						VFSUtils.lastModified(targetURL));
					if(lgmgs != null && outMsgs) {
						message = AppContext.getMessage(DigesterURLWriteUtils.class, "APPLIED_TIMESTAMP_MSG");
						sb = new StringBuffer(message);
						PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
						lgmgs.addElement(new String[] { sb.toString(), "out" });
					} // if
				} else VFSUtils.setLastModified(outDigestsURL,
													new Date().getTime());
				status = 1;
				if(lgmgs != null) {
					message = AppContext.getMessage(DigesterURLWriteUtils.class, "WRITTEN_URL_MSG");
					sb = new StringBuffer(message);
					PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
					lgmgs.addElement(new String[] { sb.toString(), "out" });
				} // if
			} catch(Exception ex) {
				ttl = AppContext.getMessage(DigesterURLWriteUtils.class, "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", ex.getClass().getSimpleName());
				status = 2;
				if(lgmgs != null) {
					message = AppContext.getMessage(DigesterURLWriteUtils.class, "URL_ERROR_MSG");
					sb = new StringBuffer(message);
					PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
					lgmgs.addElement(new String[] { sb.toString(), "err" });
				} // if
			} // try..catch
			wr++;
		} // if..else

		rslts.addElement(new URLResult(outDigestsURL, 5, status, ttl, 1, null));

		return wr;
	} // writePGPSingle(.)

	/**
	 * Writes an XML digests file for a single target.
	 * @param targetURL         the target URL whose digest has to be saved
	 * @param dgs               the digests vector
	 * @param rslts             the results vector
	 * @param suffix            the file suffix
	 * @param overwrite         overwrite or not the digest file
	 * @param absolutePrefix    absolute path prefix
	 * @param digestTag         digest tag ("hex" or other for base64)
	 * @param comment           comment
	 * @param preserve          preserve file timestamp
	 * @param lgmgs             logger vector
	 * @param outMsgs           output messages
	 * @param urlStr            URL template
	 * @param includeSignatures include PGP signatures
	 * @param ttl               title
	 * @param digestOptions     digest options
	 * @param vfsConnection VFS connection config
	 * @return 1 if writing the <code>XML</code> file was attempted,
	 *         zero otherwise.
	 */
	public static int writeXMLSingle(FileObject targetURL,
									Vector dgs, Vector rslts, 
									String suffix,
									boolean overwrite, 
									boolean absolutePrefix,
									String digestTag, String comment,
									boolean preserve,
									Vector lgmgs, boolean outMsgs, String urlStr,
									boolean includeSignatures,
									boolean saveKeyID, boolean saveKeyName,
									boolean saveKeyEmail, boolean saveKeyUrl, 
									String ttl,
									DigestOptions digestOptions,
									VFSConnection vfsConnection) {
		FileObject outDigestsURL;
		FileObject[] tgs;
		OutputStream os = null;
		int wr;
		int status;
		String ignored, message, urlExists, noDigest;
		StringBuffer sb;

		wr = 0;

		try {
			outDigestsURL = VFSLibSettings.getManagerNetwork().resolveFile(targetURL + suffix, vfsConnection);
		} catch(Exception ex) {
			// No target to write to...
			return 0;
		} // try

		// Only an existing file without overwrite causes a skip. A target without digests still
		// gets an XML file describing it.
		if(VFSUtils.exists(outDigestsURL, false) && !overwrite) {
			status = 3;
			// Ignored
			ignored = AppContext.getMessage(DigesterURLWriteUtils.class, "IGNORED");
			urlExists = AppContext.getMessage(DigesterURLWriteUtils.class, "URL_EXISTS");
			noDigest = AppContext.getMessage(DigesterURLWriteUtils.class, "NO_DIGEST");
			ttl = ignored + " " + (VFSUtils.exists(outDigestsURL, false) ? urlExists : noDigest);
			if(lgmgs != null && outMsgs) {
				ignored = AppContext.getMessage(DigesterURLWriteUtils.class, "IGNORED_WRITING");
				lgmgs.addElement(new String[] {
					ignored + " " + outDigestsURL + " " + (VFSUtils.exists(outDigestsURL, false) ? urlExists : noDigest), "out" });
			} // if
		} else {
			try {
				tgs = new FileObject[1];
				tgs[0] = targetURL;
				os = outDigestsURL.getContent().getOutputStream();
				// The output file's parent is the base for relative paths, so relpath is computed
				// against the directory the XML is written to.
				DigesterURLWriteUtils.writeXML(os, tgs, dgs, absolutePrefix,
						   outDigestsURL.getParent(), digestTag, comment, urlStr,
						   includeSignatures, saveKeyID, saveKeyName, saveKeyEmail, saveKeyUrl, digestOptions);
				os.close();
				
				if(preserve == true) {
					VFSUtils.setLastModified(outDigestsURL,
						VFSUtils.lastModified(targetURL));
					if(lgmgs != null && outMsgs) {
						message = AppContext.getMessage(DigesterURLWriteUtils.class, "APPLIED_TIMESTAMP_MSG");
						sb = new StringBuffer(message);
						PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
						lgmgs.addElement(new String[] { sb.toString(), "out" });
					} // if
				} else VFSUtils.setLastModified(outDigestsURL, new Date().getTime());
				
				status = 1;
				
				if(lgmgs != null) {
					message = AppContext.getMessage(DigesterURLWriteUtils.class, "WRITTEN_URL_MSG");
					sb = new StringBuffer(message);
					PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
					lgmgs.addElement(new String[] { sb.toString(), "out" });
				} // if
			} catch(Exception ex) {
				closeQuietly(os);
				ttl = AppContext.getMessage(DigesterURLWriteUtils.class, "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", ex.getClass().getSimpleName());
				status = 2;
				if(lgmgs != null) {
					message = AppContext.getMessage(DigesterURLWriteUtils.class, "URL_ERROR_MSG");
					sb = new StringBuffer(message);
					PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
					lgmgs.addElement(new String[] { sb.toString(), "err" });
				} // if
			} // try..catch
			wr++;
		} // if..else

		rslts.addElement(new URLResult(outDigestsURL, 7, status, ttl, 1, null));

		return wr;
	} // writeXMLSingle(.)

	/**
	 * Writes GNU multiple digests file.
	 * @param targetURL  the base URL the digests files are written under
	 * @param dirs       the targets
	 * @param dgs        the digests vector
	 * @param rslts      the results vector
	 * @param algorithms the digest algorithms vector
	 * @param suffixes   the file suffixes vector
	 * @param overwrite  overwrite or not the digest file
	 * @param absolutePrefix  file name prefix
	 * @param lgmgs      logger vector
	 * @param outMsgs    output messages switch
	 * @param ttl        title
	 * @param vfsConnection VFS connection config
	 * @return the number of digests files whose writing was attempted.
	 */
	public static int writeGNUMultiple(FileObject targetURL,
								Vector dirs, Vector dgs, Vector rslts,
								Vector algorithms, Vector suffixes,
								boolean overwrite, String absolutePrefix,
								Vector lgmgs, boolean outMsgs, String ttl,
								VFSConnection vfsConnection) {
		String hexDigest;
		String name;
		DigestResult dgsr;
		OutputStream os;
		BufferedWriter bw;
		FileObject outDigestsURL, dirURL;
		int wr, n, size;
		int status;
		String message;
		StringBuffer sb;
		String suffix, algorithm, sep;
		int writtenLines;
		Vector dirURLs;

		wr = 0;
		writtenLines = 0;
		sep = System.getProperty("file.separator");

		size = algorithms.size();

		// One output file per algorithm. Suffixes are paired with algorithms by index, so the
		// suffixes vector needs at least as many entries.
		for(n = 0; n < size; n++) {
			algorithm = (String) algorithms.elementAt(n);
			suffix = (String) suffixes.elementAt(n);
			writtenLines = 0;
			os = null;
			try {
				// The name is base + platform file separator + prefix + suffix. On Unix, base
				// "out", prefix "digests" and suffix ".md5" give "out/digests.md5".
				outDigestsURL = VFSLibSettings.getManagerNetwork().resolveFile(targetURL
						+ sep + absolutePrefix + suffix, vfsConnection);
		} catch (Exception ex) {
			// No target to write to...
			return 0;
		} // try

			if(VFSUtils.exists(outDigestsURL, false) && !overwrite) {
				status = 3;
				// Ignored
				ttl = AppContext.getMessage(DigesterURLWriteUtils.class, "IGNORED_URL_EXISTS");
				if(lgmgs != null && outMsgs) {
					message = AppContext.getMessage(DigesterURLWriteUtils.class, "IGNORED_URL_EXISTS_MSG");
					sb = new StringBuffer(message);
					PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
					lgmgs.addElement(new String[] { sb.toString(), "out" });
				} // if
			} else {
			try {
				os = outDigestsURL.getContent().getOutputStream();
				bw = new BufferedWriter(new OutputStreamWriter(os));

				dirURLs = dirs;
				int dirCount = dirURLs.size();
					for(int z = 0; z < dirCount; z++) {
						dirURL = (FileObject) dirURLs.elementAt(z);

						dgsr = DigesterUtils.searchDigest(dgs, dirURL, algorithm);

						hexDigest = dgsr.getHexDigest();
						// Targets without a digest for this algorithm get no line. The file is
						// still written, even if it ends up empty.
						if(hexDigest != null) {
							name = dirURL.getName().getBaseName();
							bw.write(hexDigest + " *" + name + "\n");
							writtenLines++;
						} // if
					} // for
					bw.flush();
					os.close();

				// Multi-target files have no preserve option and always take the current time.
				VFSUtils.setLastModified(outDigestsURL,
									new Date().getTime());
				status = 1;
				if(lgmgs != null) {
					message = AppContext.getMessage(DigesterURLWriteUtils.class, "WRITTEN_URL_MSG");
					sb = new StringBuffer(message);
					PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
					lgmgs.addElement(new String[] { sb.toString(), "out" });
				} // if
			} catch(Exception ex) {
				closeQuietly(os);
				ttl = AppContext.getMessage(DigesterURLWriteUtils.class, "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", ex.getClass().getSimpleName());
				status = 2;
				if(lgmgs != null) {
					message = AppContext.getMessage(DigesterURLWriteUtils.class, "URL_ERROR_MSG");
					sb = new StringBuffer(message);
					PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
					lgmgs.addElement(new String[] { sb.toString(), "err" });
				} // if
			} // try..catch
			wr++;
		} // if..else

			rslts.addElement(new URLResult(outDigestsURL, 2, status, ttl, writtenLines, null));
		} // for

		return wr;
	} // writeGNUMultiple(.)

	/**
	 * Writes BSD multiple digests file.
	 * @param targetURL  the base URL the digests files are written under
	 * @param dirs       the targets
	 * @param dgs        the digests vector
	 * @param rslts      the results vector
	 * @param algorithms the digest algorithms vector
	 * @param suffixes   the file suffixes vector
	 * @param overwrite  overwrite or not the digest file
	 * @param absolutePrefix  file name prefix
	 * @param lgmgs      logger vector
	 * @param outMsgs    output messages switch
	 * @param ttl        title
	 * @param vfsConnection VFS connection config
	 * @return the number of digests files whose writing was attempted.
	 */
	public static int writeBSDMultiple(FileObject targetURL,
								Vector dirs, Vector dgs, Vector rslts,
								Vector algorithms, Vector suffixes,
								boolean overwrite, String absolutePrefix,
								Vector lgmgs, boolean outMsgs, String ttl,
								VFSConnection vfsConnection) {
		String hexDigest;
		String name;
		DigestResult dgsr;
		OutputStream os;
		BufferedWriter bw;
		FileObject outDigestsURL, dirURL;
		int wr, n, size;
		int status;
		String message;
		StringBuffer sb;
		String suffix, algorithm, sep;
		int writtenLines;
		Vector dirURLs;

		wr = 0;
		writtenLines = 0;
		sep = System.getProperty("file.separator");

		size = algorithms.size();

		for(n = 0; n < size; n++) {
			algorithm = (String) algorithms.elementAt(n);
			suffix = (String) suffixes.elementAt(n);
			writtenLines = 0;
			try {
				// Same naming as the GNU variant: base, platform separator, prefix, suffix, one
				// file per algorithm.
				outDigestsURL = VFSLibSettings.getManagerNetwork().resolveFile(targetURL + sep
							+ absolutePrefix + suffix, vfsConnection);
			} catch (Exception ex) {
				// No target to write to...
				return 0;
			} // try

			if(VFSUtils.exists(outDigestsURL, false) && !overwrite) {
				status = 3;
				// Ignored
				ttl = AppContext.getMessage(DigesterURLWriteUtils.class, "IGNORED_URL_EXISTS");
				if(lgmgs != null && outMsgs) {
					message = AppContext.getMessage(DigesterURLWriteUtils.class, "IGNORED_URL_EXISTS_MSG");
					sb = new StringBuffer(message);
					PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
					lgmgs.addElement(new String[] { sb.toString(), "out" });
				} // if
			} else {
				try {
					os = outDigestsURL.getContent().getOutputStream();
					bw = new BufferedWriter(new OutputStreamWriter(os));

					dirURLs = dirs;
					int dirCount = dirURLs.size();
					for(int z = 0; z < dirCount; z++) {
						dirURL = (FileObject) dirURLs.elementAt(z);
						dgsr = DigesterUtils.searchDigest(dgs, dirURL, algorithm);
						hexDigest = dgsr.getHexDigest();
						if(hexDigest != null) {
							name = dirURL.getName().getBaseName();
							// One BSD line per target that has a digest for this algorithm.
							// Targets without one are left out.
							bw.write(algorithm + " (" + name + ") = " + hexDigest + "\n");
							writtenLines++;
						} // if
					} // for
					bw.flush();
					os.close();

					VFSUtils.setLastModified(outDigestsURL,
											new Date().getTime());
					status = 1;
					if(lgmgs != null) {
						message = AppContext.getMessage(DigesterURLWriteUtils.class, "WRITTEN_URL_MSG");
						sb = new StringBuffer(message);
						PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
						lgmgs.addElement(new String[] { sb.toString(), "out" });
					} // if
				} catch(Exception ex) {
					ttl = AppContext.getMessage(DigesterURLWriteUtils.class, "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", ex.getClass().getSimpleName());
					status = 2;
					if(lgmgs != null) {
						message = AppContext.getMessage(DigesterURLWriteUtils.class, "URL_ERROR_MSG");
						sb = new StringBuffer(message);
						PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
						lgmgs.addElement(new String[] { sb.toString(), "err" });
					} // if
				} // try..catch
				wr++;
			} // if..else

			rslts.addElement(new URLResult(outDigestsURL, 4, status, ttl, writtenLines, null));
		} // for

		return wr;
	} // writeBSDMultiple(.)

	/**
	 * Writes XML multiple digests file.
	 * @param targetURL         the base URL the digests file is written under
	 * @param files             the targets
	 * @param dgs               the digests vector
	 * @param rslts             the results vector
	 * @param overwrite         overwrite or not the digest file
	 * @param absolutePrefix    file name prefix
	 * @param fileSuffix        file suffix name
	 * @param showAbsolutePath  always write the absolute path
	 * @param digestTag         digest tag ("hex" or other for base64)
	 * @param comment           comment string
	 * @param lgmgs             logger vector
	 * @param outMsgs           output messages switch
	 * @param urlStr            URL template
	 * @param includeSignatures include PGP signatures
	 * @param ttl               title
	 * @param digestOptions     digest options
	 * @param vfsConnection VFS connection config
	 * @return 1 if the <code>XML</code> file was written, zero otherwise.
	 */
	public static int writeXMLMultiple(FileObject targetURL,
								Vector files, Vector dgs, Vector rslts,
								boolean overwrite, String absolutePrefix,
								String fileSuffix,
								boolean showAbsolutePath, String digestTag, String comment,
								Vector lgmgs, boolean outMsgs, String urlStr,
								boolean includeSignatures,
								boolean saveKeyID, boolean saveKeyName, boolean saveKeyEmail, boolean saveKeyUrl,
								String ttl,
								DigestOptions digestOptions,
								VFSConnection vfsConnection) {
		OutputStream os;
		FileObject outDigestsURL;
		FileObject[] tgs;
		int wr, size;
		int status;
		String message;
		StringBuffer sb;
		String sep;
		int writtenLines;

		wr = 0;
		writtenLines = 0;

		sep = System.getProperty("file.separator");

		// <target> list
		size = files.size();
		tgs = new FileObject[size];
		// Targets keep the order of the files vector, which is the order of the target elements in
		// the XML.
		for(int i = 0 ; i < size; i++) tgs[i] = (FileObject) files.elementAt(i);

		try {
			outDigestsURL = VFSLibSettings.getManagerNetwork().resolveFile(targetURL + sep +
				absolutePrefix + fileSuffix, vfsConnection);

		} catch (Exception ex) {
			// No target to write to...
			return 0;
		} // try

		if(VFSUtils.exists(outDigestsURL, false) && !overwrite) {
			status = 3;
			// Ignored
			ttl = AppContext.getMessage(DigesterURLWriteUtils.class, "IGNORED_URL_EXISTS");
			if(lgmgs != null && outMsgs) {
				message = AppContext.getMessage(DigesterURLWriteUtils.class, "IGNORED_URL_EXISTS_MSG");
				sb = new StringBuffer(message);
				PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
				lgmgs.addElement(new String[] { sb.toString(), "out" });
			} // if
		} else {
			try {
				os = outDigestsURL.getContent().getOutputStream();
				// The count is the number of digest and signature elements written, excluding
				// intermediates. It stays 0 when the file is skipped or fails.
				writtenLines = DigesterURLWriteUtils.writeXML(os, tgs, dgs,
									showAbsolutePath, outDigestsURL.getParent(),
									digestTag, comment, urlStr,
									includeSignatures, saveKeyID, saveKeyName, saveKeyEmail, saveKeyUrl,
									digestOptions);
				// Closing is left to this caller, because writeXML only flushes.
				os.close();

				VFSUtils.setLastModified(outDigestsURL,
										new Date().getTime());
				status = 1;
				if(lgmgs != null) {
					message = AppContext.getMessage(DigesterURLWriteUtils.class, "WRITTEN_URL_MSG");
					sb = new StringBuffer(message);
					PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
					lgmgs.addElement(new String[] { sb.toString(), "out" });
				} // if
				// Unlike the other writers, 1 is returned only after a successful write, not on a
				// failed attempt.
				wr = 1;
			} catch(Exception ex) {
				ttl = AppContext.getMessage(DigesterURLWriteUtils.class, "UNEXPECTED_ERROR_CLASS").replaceAll("(%class%)", ex.getClass().getSimpleName());
				status = 2;
				if(lgmgs != null) {
					message = AppContext.getMessage(DigesterURLWriteUtils.class, "URL_ERROR_MSG");
					sb = new StringBuffer(message);
					PlaceholderUtils.replaceIn(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(outDigestsURL, null));
					lgmgs.addElement(new String[] { sb.toString(), "err" });
				} // if
			} // try..catch
		} // if..else

		rslts.addElement(new URLResult(outDigestsURL, 8, status, ttl, writtenLines, null));

		return wr;
	} // writeXMLMultiple(.)

	// Closes a stream left open by a failed write, ignoring any further error
	private static void closeQuietly(OutputStream os) {
		if(os == null) return;
		try { os.close(); } catch(Exception ex) { /* Nothing */ }
	} // closeQuietly(.)

	// Rethrows any throwable unchanged, without wrapping checked exceptions
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original object is thrown as is. The
		// RuntimeException return type only lets callers write "throw sneakyThrow(x)" so the
		// compiler sees the branch end.
		throw (T) thrown;
	} // sneakyThrow(.)
	
} // class DigesterURLWriteUtils
