/*
 * Reads a digest listing from a VFS file and turns its entries into DigestResult objects,
 * returning a URLResult that records the outcome. readDigestURL is the entry point: it checks that
 * the URL is a readable file of an accepted type, then hands it to readXML, readPGP or readGNUBSD
 * according to fileType. Each reader shares the same state: it stages entries in a temporary
 * vector and copies them into the caller's results vector and resultsHashtable only when no error
 * occurred. Every reader reports progress or failure as {text, "out"|"err"} pairs in messages, and
 * treats a null messages vector as silent mode.
 */
package com.lf.digester.docking;

import com.lf.commons.pgp.PgpSignatureReader;
import com.lf.commons.crypto.digest.AlgorithmSupport;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.check.DigestChecker;
import com.lf.digester.docking.result.DigestResult;
import com.lf.digester.docking.result.URLResult;
import com.lf.vfslib.net.VFSUtils;

import java.beans.Beans;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileType;
import org.bouncycastle.openpgp.PGPSignature;

public class DigesterURLReadUtils
{
	/**
	 * Fails with InstantiationException unless Beans reports design time, so outside a bean design
	 * tool the class is only used through its static methods.
	 */
	public DigesterURLReadUtils() throws InstantiationException
	{
		if (!Beans.isDesignTime())
		{
			throw new InstantiationException("Do not use this constructor!");
		}
	}

	/**
	 * Returns a URLResult without reading anything when a precondition fails; otherwise returns
	 * whatever the chosen reader returns. The guards run in a fixed order (fileType 100, not a
	 * file, missing, unreadable, type not accepted), and only the first failing one is reported.
	 * Status 3 is used for the two skip cases and status 2 for the three access errors; each of
	 * these results carries zero digests.
	 */
	public static URLResult readDigestURL(FileObject url,
				Vector results, Hashtable resultsHashtable,
				int fileType,
				boolean verbose, Vector messages,
				String algo, boolean gnu, boolean bsd, TreeMap cachedURLs,
				long maxURLCacheSize, boolean typeAccepted,
				String pgpExtensions, boolean includeSignatures, String comment)
	{ boolean typeIsFile = false; boolean fileExists = false;
	boolean readable = false;

	// Each probe has its own catch, so a VFS exception leaves its flag false and the URL falls
	// into the matching error branch below rather than aborting the call.
	try {typeIsFile = url.getType().equals(FileType.FILE);}
	catch (Exception iofe) {}
	try {fileExists = url.exists();}
	catch (Exception iofe) {}
	try {readable = url.isReadable();}
	catch (Exception iofe) {}

	// Every branch below assigns ur, so this initial status is only a default.
	int status = 2;
	URLResult ur = null;
	
	// 100 = no digest type known for this URL
	if (fileType == 100)
	{
		status = 3;
		comment = AppContext.getString(DigestChecker.class, "COMMENT_URL_NO_DIGEST");
		ur = new URLResult(url, fileType, status,
				comment, 0, null);

		if (verbose)
		{
			String message = AppContext.getReplacedString(DigestChecker.class, "COMMENT_URL_NO_DIGEST_MSG",
					new String[] {"(%url%)"},
					new String[] {VFSUtils.getDisplayURIUsernameOnly(url, null)});
			// Messages are added as a two-element array of text and stream name; the skip cases
			// use "out" while the access errors below use "err".
			messages.addElement(new String[] {message, "out"});
		}
	}
	else if (!typeIsFile)
	{
		status = 2;
		comment = AppContext.getString(DigestChecker.class, "COMMENT_URL_NO_FILE");

		ur = new URLResult(url, fileType, status,
				comment, 0, null);

		if (verbose)
		{
			String message = AppContext.getReplacedString(DigestChecker.class,
					"COMMENT_URL_NO_FILE_MSG",
					new String[] {"(%url%)"},
					new String[] {VFSUtils.getDisplayURIUsernameOnly(url, null)});
			
			messages.addElement(new String[] {message, "err"});
		}
	}
	else if (!fileExists)
	{
		status = 2;
		comment = AppContext.getString(DigestChecker.class, "COMMENT_URL_NOT_EXIST");

		ur = new URLResult(url, fileType, status,
				comment, 0, null);

		if (verbose)
		{
			String message = AppContext.getReplacedString(DigestChecker.class,
					"COMMENT_URL_NOT_EXIST_MSG",
					new String[] {"(%url%)"},
					new String[] {VFSUtils.getDisplayURIUsernameOnly(url, null)});

			messages.addElement(new String[] {message, "err"});
		}
	}
	else if (!readable)
	{
		status = 2;
		comment = AppContext.getString(DigestChecker.class, "COMMENT_URL_CANNOT_READ");

		ur = new URLResult(url, fileType, status,
				comment, 0, null);

		if (verbose)
		{
			String message = AppContext.getReplacedString(DigestChecker.class,
					"COMMENT_URL_CANNOT_READ_MSG",
					new String[] {"(%url%)"},
					new String[] {VFSUtils.getDisplayURIUsernameOnly(url, null)});
			messages.addElement(new String[] {message, "err"});
		}
	}
	else if (!typeAccepted)
	{
		status = 3;
		comment = AppContext.getString(DigestChecker.class, "COMMENT_URL_IGNORED_TYPE");

		ur = new URLResult(url, fileType, status,
				comment, 0, null);

		if (verbose)
		{
			String message = AppContext.getReplacedString(DigestChecker.class,
					"COMMENT_URL_IGNORED_TYPE_MSG",
					new String[] {"(%url%)"},
					new String[] {VFSUtils.getDisplayURIUsernameOnly(url, null)});
			messages.addElement(new String[] {message, "out"});
		}
	}
	else if (fileType == 1)
	{
		// The readers receive messages only in verbose mode; they test messages for null instead
		// of taking a verbose flag.
		ur = readXML(url, results, resultsHashtable,
				(verbose ? messages : null),
				cachedURLs, maxURLCacheSize, includeSignatures, comment);
	}
	else if (fileType == 3)
	{
		ur = readPGP(url, results, pgpExtensions, resultsHashtable,
				(verbose ? messages : null),
				cachedURLs, maxURLCacheSize, comment);
	}
	else
	{
		// Any fileType other than 1, 3 and 100 is read as a GNU or BSD line listing.
		ur = readGNUBSD(url, results, resultsHashtable,
				algo, gnu, bsd, (verbose ? messages : null),
				cachedURLs, maxURLCacheSize, comment);
	}

	return ur;
	}

	/**
	 * Parses the file line by line, accepting GNU lines when gnu is set and BSD lines when bsd is
	 * set, and stops at the first bad line. The returned fileType is 1 or 2 for GNU content and 3
	 * or 4 for BSD content, where the lower value means exactly one entry whose URL is per-target.
	 * On any error, status becomes 2, numDigests is reset to 0 and nothing is added to results.
	 */
	public static URLResult readGNUBSD(FileObject url, Vector results,
			Hashtable resultsHashtable, String preferredAlgo,
			boolean gnu, boolean bsd, Vector messages,
			TreeMap cachedURLs, long maxURLCacheSize, String comment)
	{ String hexChars;
	Vector tempResults = null;

	InputStream is = null;
	LineNumberReader lnr;

	String readLine;
	DigestResult dr;
	URLResult ur;

	// Stays 100 when the file holds only blank lines, so an empty listing returns status 1 with no
	// digests and no known type.
	int fileType = 100;
	int status = 1;

	// For the line "0a1b  *data.bin", group 1 is "0a1b" and group 3 is "data.bin"; the optional
	// "*" or space after the spaces is swallowed by group 2.
	String expressionURL       = "^([A-Fa-f0-9]+)([ ]+[\\* ]?)(.+)$"; // $1=digest; $3=filename
	// For the line "SHA-256 (data.bin) = 0a1b", group 1 is "SHA-256", group 2 is "data.bin" and
	// group 3 is "0a1b".
	String expressionBSDURL    = "^([A-Za-z0-9\\-]+)[ ]+[\\(](.+)[\\)][ ]+[\\=][ ]+([A-Fa-f0-9]+)$";
															// $1=algorithm; $2=filename; $3=digest
	String algo;
	String urlString;

	FileObject urlRelative;

	String errStr;
	StringBuffer sb;

	int numDigests = 0;

	try
	{
		tempResults = new Vector(0);

		is = VFSUtils.openCachedURL(url, cachedURLs, maxURLCacheSize);
		// The stream comes from the URL cache, so it may be served from cachedURLs and not from a
		// new remote read.
		lnr = new LineNumberReader(new InputStreamReader(is));
		while ((readLine = lnr.readLine()) != null)
		{
			if (readLine.trim().equals(""))
			{
				// Ignore blank lines
			}
			else if (gnu && readLine.replaceFirst(expressionURL, "").equals(""))
			{
				// Both patterns are anchored with ^ and $, so replacing the match with "" leaves
				// an empty string only when the whole line matched; that is the format test used
				// in the else-if above.
				hexChars = readLine.replaceFirst(expressionURL, "$1");
				urlString = readLine.replaceFirst(expressionURL, "$3");
				
				// File names are resolved against the parent of the listing, so a listing that
				// names "sub/a.txt" refers to a file next to it.
				urlRelative = VFSUtils.getRelativeFileURL(null, url.getParent(), urlString);
		
				// Each byte needs two hex characters, so a digest such as "abc" (length 3) is
				// rejected before hexToBytes sees it.
				if ((hexChars.length() % 2) != 0)
				{
					status = 2;
					comment = AppContext.getString(DigesterFileReadUtils.class, "ERROR_INVALID_HEX");
						
					numDigests = 0;
					
					if (messages != null)
					{
						sb = new StringBuffer(
								AppContext.getString(DigesterFileReadUtils.class, "ERROR_INVALID_HEX_MSG_URL"));
						PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
						errStr = sb.toString();
						
						messages.addElement(new String[] {errStr, "err"});
					}
					
					break;
				}
				
				// The count is raised before the format check; the error paths that follow reset
				// it to 0.
				numDigests++;
				
				// BSD entries already read: formats must not be mixed
				if (fileType == 3 || fileType == 4)
				{
					status = 2;
					comment = AppContext.getString(DigesterFileReadUtils.class, "ERROR_MIXED_FORMATS");
						
					numDigests = 0;
					
					if (messages != null)
					{
						sb = new StringBuffer(
								AppContext.getString(DigesterFileReadUtils.class, "ERROR_MIXED_FORMATS_MSG_URL"));
						PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
						errStr = sb.toString();
						
						messages.addElement(new String[] {errStr, "err"});
					}
					
					break;
				}
				else
				{
					// Only the first entry can set type 1; a second GNU entry makes numDigests 2
					// and switches the type to 2 for the rest of the file.
					if (numDigests == 1 && DigesterUtils.isURLPerTarget(url, urlRelative))
					{
						fileType = 1;
					}
					else
					{
						fileType = 2;
					}
				}
					
				// GNU lines carry no algorithm name, so the caller's preferred algorithm is stored
				// with each entry.
				tempResults.addElement(new DigestResult(
						null, urlRelative,
						preferredAlgo, ArrayUtils.hexToBytes(hexChars),
						hexChars, (long) 0,
						1, "", null, -1L, -1L));
			}
			else if (bsd && readLine.replaceFirst(expressionBSDURL, "").equals(""))
			{
				algo = readLine.replaceFirst(expressionBSDURL, "$1");
				hexChars = readLine.replaceFirst(expressionBSDURL, "$3");
				urlString = readLine.replaceFirst(expressionBSDURL, "$2");
				
				urlRelative = VFSUtils.getRelativeFileURL(null, url.getParent(), urlString);

				// The algorithm name is taken from the line itself, so an unknown name stops the
				// whole file and the message carries that name.
				if (!AlgorithmSupport.isSupported(algo))
				{
					status = 2;
					comment = AppContext.getString(DigesterFileReadUtils.class, "ERROR_UNSUPPORTED_ALGO").replaceAll("(%algo%)", algo);
						
					numDigests = 0;
					
					if (messages != null)
					{
						sb = new StringBuffer(
								AppContext.getString(DigesterFileReadUtils.class, "ERROR_UNSUPPORTED_ALGO_MSG_URL"));
						PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
						errStr = sb.toString();
						
						messages.addElement(new String[] {errStr, "err"});
					}
					
					break;
				}
				else if ((hexChars.length() % 2) != 0)
				{
					status = 2;
					comment = AppContext.getString(DigesterFileReadUtils.class, "ERROR_INVALID_HEX");
						
					numDigests = 0;
					
					if (messages != null)
					{
						sb = new StringBuffer(
								AppContext.getString(DigesterFileReadUtils.class, "ERROR_INVALID_HEX_MSG_URL"));
						PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
						errStr = sb.toString();
						
						messages.addElement(new String[] {errStr, "err"});
					}
					
					break;
				}
				
				numDigests++;
				
				// GNU entries already read: formats must not be mixed
				if (fileType == 1 || fileType == 2)
				{
					status = 2;
					comment = AppContext.getString(DigesterFileReadUtils.class, "ERROR_MIXED_FORMATS");
						
					numDigests = 0;
					
					if (messages != null)
					{
						sb = new StringBuffer(
								AppContext.getString(DigesterFileReadUtils.class, "ERROR_MIXED_FORMATS_MSG_URL"));
						PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
						errStr = sb.toString();
						
						messages.addElement(new String[] {errStr, "err"});
					}
					
					break;
				}
				else if (numDigests == 1 && DigesterUtils.isURLPerTarget(url, urlRelative))
				{
					// Same rule as the GNU branch: a first BSD entry that is per-target gives 3,
					// and any further entry gives 4.
					fileType = 3;
				}
				else
				{
					fileType = 4;
				}
					
				tempResults.addElement(new DigestResult(null, urlRelative,
						algo, ArrayUtils.hexToBytes(hexChars), hexChars, (long) 0,
						1, "", null, -1L, -1L));
			}
			else
			{
				// A line that matches neither enabled format ends parsing; for example, a GNU line
				// is unknown here when gnu is false.
				status = 2;
				comment = AppContext.getString(DigesterFileReadUtils.class, "ERROR_UNKNOWN_FORMAT_URL");
					
				numDigests = 0;
				
				if (messages != null)
				{
					sb = new StringBuffer(
							AppContext.getString(DigesterFileReadUtils.class, "ERROR_UNKNOWN_FORMAT_MSG_URL"));
					PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
					errStr = sb.toString();
					
					messages.addElement(new String[] {errStr, "err"});
				}
				
				break;
			}
		}
		
		lnr.close();
		
		// Entries are published only after the whole file parsed cleanly; each is mapped in
		// resultsHashtable to the listing URL it came from.
		if (status == 1)
		{
			for (int j = 0; j < tempResults.size(); j++)
			{
				dr = (DigestResult) tempResults.elementAt(j);
					
				results.addElement(dr);
				resultsHashtable.put(dr, url);
			}
				
			if (messages != null)
			{
				sb = new StringBuffer(
						AppContext.getString(DigesterFileReadUtils.class, "CHECKED_URL_MSG"));
				PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
				errStr = sb.toString();
				
				messages.addElement(new String[] {errStr, "out"});
			}
		}
	}
	catch (Exception e)
	{
		// The comment names the exception by its simple class name, for example IOException, and
		// the stream is closed here because lnr.close above was not reached.
		status = 2;
		comment = AppContext.getString(DigesterFileReadUtils.class, "UNEXPECTED_ERROR_CLASS");
		comment = comment.replaceAll("(%class%)", e.getClass().getSimpleName());
		if (is != null) {try {is.close();} catch (Exception ce) {}}
			
		if (messages != null)
		{
			sb = new StringBuffer(AppContext.getString(DigesterFileReadUtils.class, "URL_READ_ERROR_MSG"));
			PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
			errStr = sb.toString();
			
			messages.addElement(new String[] {errStr, "err"});
		}
	}
	finally
	{
		// The staging vector is emptied on every path; its entries are only referenced from
		// results after a successful parse.
		if (tempResults != null)
		{
			tempResults.removeAllElements();
			tempResults = null;
		}
	}

	// numDigests is the number of parsed entries on success and 0 after any error.
	ur = new URLResult(url, fileType, status, comment,
			numDigests, null);
		
	return ur;
	}

	/**
	 * Reads PGP signatures from the file, either as text blocks or as binary signature packets,
	 * and records each one as a "PGPSIG" DigestResult that points at the signed target. The
	 * returned fileType is always 5, and status becomes 2 when no signature of either kind is
	 * found or an exception occurs.
	 */
	public static URLResult readPGP(FileObject url, Vector results,
			String extensions, Hashtable resultsHashtable, Vector messages,
			TreeMap cachedURLs, long maxURLCacheSize, String comment)
	{ InputStream is=null;
	Vector<DigestResult> tempDigests = new Vector<>(0);
	Vector<String> tempResults = null;
	PGPSignature[] tempPGPResults = null;

	String targetName;
	String signatureText;
	DigestResult dr;
	URLResult ur;

	FileObject fo;

	String errStr;
	StringBuffer sb;

	int fileType = 5;
	int numDigests = 0;
	int status = 1;

	byte[] encoded;

	String charset = "UTF-8";

	try
	{
		// The armored text form is tried first; an empty list means the file held no text
		// signatures.
		tempResults = PgpSignatureReader.readSignatureTexts(
				is = VFSUtils.openCachedURL(url, cachedURLs, maxURLCacheSize));
		if (tempResults.isEmpty())
		{
			// The first stream was consumed by the text reader, so the URL is opened again from
			// the cache before the binary signatures are read.
			is.close();
			is = VFSUtils.openCachedURL(url, cachedURLs, maxURLCacheSize);
			tempPGPResults = PgpSignatureReader.readSignatures(is);
		}
		
		// The target is the signature file name with one configured extension removed, resolved
		// next to the signature file.
		targetName = getPGPTarget(url, extensions);

		fo = null;
		if (targetName != null)
		{
			fo = VFSUtils.getRelativeFileURL(null, url.getParent(), targetName);
		}
		
		// When no extension matches, or the relative name cannot be resolved, the signature file
		// itself is used as the target.
		if (fo == null)
		{
			fo = url;
		}

		if (!tempResults.isEmpty())
		{
			for (String result : tempResults)
			{
				dr = new DigestResult(null, fo,
						"PGPSIG", ArrayUtils.hexToBytes(result),
						result, (long) 0, 1,
						"", null, -1L, -1L);

				tempDigests.addElement(dr);
			}
		}
		else if (tempPGPResults != null && tempPGPResults.length >= 1)
		{
			for (PGPSignature result : tempPGPResults)
			{
				// Binary signatures are encoded back to text and stored the same way as text
				// signatures, so later steps see one form.
				encoded = PgpSignatureReader.encodeSignature(result, true, null);
				signatureText = new String(encoded, charset);
		
				dr = new DigestResult(null, fo,
						"PGPSIG",
						ArrayUtils.hexToBytes(signatureText),
						signatureText, (long) 0,
						1, "", null, -1L, -1L);

				tempDigests.addElement(dr);
			}
		}
		else
		{
			// Reached when the text list is empty and the binary read yielded null or no
			// signatures; numDigests stays 0.
			status = 2;
			comment = AppContext.getString(DigesterFileReadUtils.class, "ERROR_UNKNOWN_FORMAT_PGP_URL");
			
			numDigests = 0;
			
			if (messages != null)
			{
				sb = new StringBuffer(AppContext.getString(DigesterFileReadUtils.class, "ERROR_UNKNOWN_FORMAT_PGP_MSG_URL")); 
				PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
				errStr = sb.toString();
				
				messages.addElement(new String[] {errStr, "err"});
			}
		}
			
		if (status == 1)
		{
			for (DigestResult result : tempDigests)
			{
				results.addElement(result);
				resultsHashtable.put(result, url);
			}
			// The count is the number of signatures found, for example 2 for a file that holds two
			// signature blocks.
			numDigests = tempDigests.size();

			if (messages != null)
			{
				sb = new StringBuffer(AppContext.getString(DigesterFileReadUtils.class, "CHECKED_FILE_MSG_URL"));
				PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
				errStr = sb.toString();
				
				messages.addElement(new String[] {errStr, "out"});
			}
		}
	}
	catch (Exception e)
	{
		status = 2;
		comment = AppContext.getString(DigesterFileReadUtils.class, "UNEXPECTED_ERROR_CLASS");
		comment = comment.replaceAll("(%class%)", e.getClass().getSimpleName());
		
		if (messages != null)
		{
			sb = new StringBuffer(AppContext.getString(DigesterFileReadUtils.class, "URL_READ_ERROR_MSG")); 
			PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
			errStr = sb.toString();
			messages.addElement(new String[] {errStr, "err"});
		}
	}
	finally
	{
		tempDigests.removeAllElements();
		if (tempResults != null) {tempResults.removeAllElements();tempResults = null;}
		if (is != null) {try {is.close();} catch (Exception e) {}}
	}
	
	ur = new URLResult(url, fileType, status, comment,
			numDigests, null);

	return ur;
	}

	/**
	 * Reads an XML summary through Summary and copies the digest results it yields into results.
	 * It accepts only armed summaries of version 1.0 or 1.1; any other case sets status 2 and
	 * leaves fileType at 100. The returned fileType is 7 for a single target reached by a
	 * per-target URL and 8 otherwise.
	 */
	public static URLResult readXML(FileObject url, Vector results,
			Hashtable resultsHashtable, Vector messages, TreeMap cachedURLs,
			long maxURLCacheSize, boolean includeSignatures, String comment)
	{ Vector<DigestResult> tempResults = null;
	InputStream is = null;
	Summary summary;
	URLResult ur;

	String errStr;
	StringBuffer sb;

	int fileType = 100;
	int numDigests = 0;
	int status = 1;

	try
	{
		summary = new Summary();
		
		is = VFSUtils.openCachedURL(url, cachedURLs, maxURLCacheSize);
		
		// The whole summary is parsed before the stream is closed; isArmed is then the test that
		// the content was recognised.
		summary.read(is);

		is.close();
	
		if (summary.isArmed())
		{
			String version = summary.getVersion();
			if ((version != null) && (version.equals("1.0") || version.equals("1.1")))
			{
				FileObject parentURL = VFSUtils.getParent(url);
				
				tempResults = new Vector<>(0);
				
				// Targets are resolved against the parent of the summary URL; a non-null return is
				// an error text that becomes the result comment.
				errStr = summary.getDigestResults(true, parentURL, tempResults, includeSignatures, false);
	
				if (errStr == null)
				{
					for (DigestResult tempResult : tempResults)
					{
						results.addElement(tempResult);	
						resultsHashtable.put(tempResult, url);
							
						// Each result counts once plus its intermediates, so two results where one
						// has 3 intermediates give numDigests 5.
						numDigests++;
						Vector tempIntermediates = tempResult.getIntermediates();
						if (tempIntermediates != null)
						{
							numDigests += tempIntermediates.size();
						}
					}
				
					int numTargets = summary.getTargetCount();
					FileObject firstTargetURL = summary.getFirstTargetURL(parentURL);

					// Like the GNU and BSD rule, a per-target type needs exactly one target, and
					// the URL is checked against that target.
					if (numTargets == 1 && 
							DigesterUtils.isURLPerTarget(url, firstTargetURL))
					{
						fileType = 7;
					}
					else
					{
						fileType = 8;
					}
						
					if (messages != null)
					{
						sb = new StringBuffer(AppContext.getString(DigesterFileReadUtils.class, "CHECKED_URL_MSG"));
						PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
						errStr = sb.toString();

						messages.addElement(new String[] {errStr, "out"});
					}
				}
				else
				{
					status = 2;
					comment = errStr;
						
					numDigests = 0;
					if (messages != null)
					{
						errStr = AppContext.getString(DigesterFileReadUtils.class, "ERROR_INVALID_XML_MSG_URL");
						sb = new StringBuffer(errStr);
						PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
						errStr = sb.toString();

						messages.addElement(new String[] {errStr, "err"});
					}
				}
			}
			else
			{
				status = 2;
				comment = AppContext.getString(DigesterFileReadUtils.class, "ERROR_UNSUPPORTED_VERSION");
				// String.valueOf turns a missing version into the text "null", so the comment can
				// still be built.
				comment = comment.replaceAll("(%version%)", String.valueOf(version));
					
				numDigests = 0;
				if (messages != null)
				{
					errStr = AppContext.getString(DigesterFileReadUtils.class, "ERROR_UNSUPPORTED_VERSION_MSG_URL");
					sb = new StringBuffer(errStr);
					PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
					errStr = sb.toString();

					messages.addElement(new String[] {errStr, "err"});
				}
			}
		}
		else
		{
			status = 2;
			comment = AppContext.getString(DigesterFileReadUtils.class, "ERROR_UNKNOWN_FORMAT_XML_URL");
				
			numDigests = 0;
			if (messages != null)
			{
				errStr = AppContext.getString(DigesterFileReadUtils.class, "ERROR_UNKNOWN_FORMAT_XML_MSG_URL");
				sb = new StringBuffer(errStr);
				PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
				errStr = sb.toString();

				messages.addElement(new String[] {errStr, "err"});
			}
		}
	}
	catch (Exception e)
	{
		status = 2;
		comment = AppContext.getString(DigesterFileReadUtils.class, "UNEXPECTED_ERROR_CLASS");
		comment = comment.replaceAll("(%class%)", e.getClass().getSimpleName());
		
		if (messages != null)
		{
			sb = new StringBuffer(AppContext.getString(DigesterFileReadUtils.class, "URL_READ_ERROR_MSG")); 
			PlaceholderUtils.replace(sb, "%url%", VFSUtils.getDisplayURIUsernameOnly(url, null));
			errStr = sb.toString();
				
			messages.addElement(new String[] {errStr, "err"});
		}
	}
	finally
	{
		if (tempResults != null)
		{
			tempResults.removeAllElements();
			tempResults = null;
		}
	}
		
	// Closes the stream a second time, which covers the exception path where the close after read
	// was skipped.
	if (is != null) {try {is.close();} catch (Exception e) {}}
	ur = new URLResult(url, fileType, status,
			comment, numDigests, null);
		
	return ur;
	}

	/**
	 * Returns the base name of fo with the first matching extension removed, or null when
	 * extensions is null, blank, or none matches. For extensions ".sig .asc" and base name
	 * "pkg.tar.gz.asc", ".sig" fails and ".asc" matches, giving "pkg.tar.gz".
	 */
	private static String getPGPTarget(FileObject fo, String extensions)
	{ String[] ext;
	String shortname;

	if ((extensions == null) || (extensions.trim().isEmpty()))
	{
		return null;
	}

	try
	{
		// Extensions are split on single spaces and tried in the order given, so the first one
		// that matches wins.
		ext = extensions.split("[ ]");

		shortname = fo.getName().getBaseName();

		for (int j = 0; j < ext.length; j++)
		{
			if (shortname.endsWith(ext[j]))
			{
				// Only the matched suffix is removed; a name that equals the extension gives an
				// empty string and not null.
				return shortname.substring(0, shortname.length() - ext[j].length());
			}
		}
	}
	catch (Exception e) {}

	return null;
	}
}
