package com.lf.digester.docking;

import com.lf.commons.config.Configuration;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.CacheMap;
import com.lf.commons.util.TimeUtils;
import com.lf.commons.task.BackgroundTask;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.check.CheckOptionsWindow;
import com.lf.digester.docking.result.DigestResult;
import com.lf.digester.docking.result.URLResult;
import com.lf.vfslib.net.VFSUtils;

import java.beans.Beans;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;

import lombok.SneakyThrows;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.VFS;

/**
 * This class is used to store all digest URLs where we have read digests from.
 *
 */
public class DigestURLSet {

	protected int[] urltypes = null;
	protected boolean verbose = false;
	protected BackgroundTask bgTask = null;
	protected TreeMap urlCache = null;
	protected long maxurlsize = -1L;

	// key = digest URL as FileObject, value = Vector of DigestResults
	protected CacheMap cacheAllDigests = null;
	// key = digest URL as FileObject, value = URLResult
	protected CacheMap cacheURLResults = null;
	// key = target URL as FileObject, value = Vector of best DigestResults
	protected CacheMap cacheBestDigests = null;

	/**
	 * Hidden constructor for the Bean instantiation.
	 */
	@Localized({ @MessageEntry(key = "MSG_DIGESTS_EXIST", message = "Existing digests found for target %url%"), @MessageEntry(key = "MSG_DIGEST", message = "Recycling %algo% digest from %url% (trust=%trust%)"), @MessageEntry(key = "MSG_REMOVE_OTHER", message = "Removed other format digest URL %url%"), @MessageEntry(key = "MSG_REMOVE_OTHER_ERROR", message = "Digest URL (other format) %url% could not be removed"), @MessageEntry(key = "MSG_REMOVE_ARTIFACT", message = "Removed artifact digest URL %url%"), @MessageEntry(key = "MSG_REMOVE_ARTIFACT_ERROR", message = "Digest URL (artifact) %url% could not be removed"), @MessageEntry(key = "MSG_URLTYPES_GNU_SINGLE", message = "Imported %digests% digest(s) from %urls% GNU URL(s) per target"), @MessageEntry(key = "MSG_URLTYPES_GNU_MULTIPLE", message = "Imported %digests% digest(s) from %urls% GNU URL(s) per directory"), @MessageEntry(key = "MSG_URLTYPES_BSD_SINGLE", message = "Imported %digests% digest(s) from %urls% BSD URL(s) per target"), @MessageEntry(key = "MSG_URLTYPES_BSD_MULTIPLE", message = "Imported %digests% digest(s) from %urls% BSD URL(s) per directory"), @MessageEntry(key = "MSG_URLTYPES_PGP_SINGLE", message = "Imported %digests% signature(s) from %urls% signature URL(s) per target"), @MessageEntry(key = "MSG_URLTYPES_XML_SINGLE", message = "Imported %digests% digest(s) from %urls% XML URL(s) per target"), @MessageEntry(key = "MSG_URLTYPES_XML_MULTIPLE", message = "Imported %digests% digest(s) from %urls% XML URL(s) per directory") })
	public DigestURLSet() throws InstantiationException {
		// Usable only by bean tools at design time. Any other use throws.
		if(!Beans.isDesignTime()) {
			throw new InstantiationException("Do not use this constructor!");
		}
	}

	/**
	 * Constructor for a DigestURLSet.
	 *
	 * @param fileObjects
	 *            Vector of file objects; the directories among them are
	 *            searched for digest URLs
	 * @param recursive
	 *            when fileObjects contains a directory, process it recursively?
	 * @param urltypes
	 *            array of selected URL types
	 * @param verbose
	 *            print verbose messages?
	 * @param configuration
	 *            configuration used to determine algorithms and file types
	 * @param extensions
	 *            Vector of file extensions used when collecting digest URLs
	 */
	@SneakyThrows
	public DigestURLSet(Vector fileObjects, boolean recursive, int[] urltypes,
			boolean verbose, Configuration configuration, Vector extensions,
			BackgroundTask bgTask, TreeMap urlCache, long maxurlsize, String comment) {
		this.urltypes = urltypes;
		this.verbose = verbose;
		this.bgTask = bgTask;
		this.urlCache = urlCache;
		this.maxurlsize = maxurlsize;
		// All three caches are keyed by FileObject and ordered with the VFS comparator, so lookups
		// and contains checks go through that comparator.
		this.cacheAllDigests = new CacheMap(VFSUtils.getFileObjectComparator());
		this.cacheURLResults = new CacheMap(VFSUtils.getFileObjectComparator());
		this.cacheBestDigests = new CacheMap(VFSUtils.getFileObjectComparator());
		Vector digestURLs = new Vector(0);
		Vector tmp = new Vector(0);

		Vector alreadyListed = new Vector(0);
		// Only directories among fileObjects are searched. Other entries are ignored.
		for(Iterator it = fileObjects.iterator(); it.hasNext();) {
			FileObject current = (FileObject) it.next();
			if(VFSUtils.isDirectory(current, false)) {
				// Avoid reading a directory twice
				if(!VFSUtils.contains(alreadyListed, current)) {
					alreadyListed.addElement(current);
					// tmp is reused for every directory, so it is emptied before each collection.
					tmp.removeAllElements();
					// Collect all digest URLs
					DigesterUtils.collectAllDigestURLs(tmp, current, recursive, bgTask, extensions);
					for(Iterator it2 = tmp.iterator(); it2.hasNext();) {
						FileObject digestURL = (FileObject) it2.next();
						// A digest URL reached from several listed directories, for example a
						// parent searched recursively and one of its subdirectories, is kept only
						// once.
						if(!VFSUtils.contains(digestURLs, digestURL)) {
							digestURLs.addElement(digestURL);
						}
					}
					// Cancellation is checked once per directory. The InterruptedException leaves
					// the constructor through @SneakyThrows even though it is not declared.
					if(this.bgTask != null && this.bgTask.isCancelled()) {
						throw new InterruptedException();
					}
				}
			}
		}
		tmp.removeAllElements();
		alreadyListed.removeAllElements();

		String algorithm;
		int type;

		// Read the digests depending on their namespace/format
		Hashtable directIntermediates = new Hashtable(0);
		// Warnings arrive as two-element String arrays holding the message and the report channel.
		// The vector is emptied after each URL so no warning is reported twice, while
		// directIntermediates is shared across all URLs and cleared only at the end.
		Vector iIntermediates = new Vector(0);

		for(Iterator it = digestURLs.iterator(); it.hasNext();) {
			FileObject digestURL = (FileObject) it.next();
			Vector iDigests = new Vector(0);
			algorithm = CheckOptionsWindow.getAlgorithm(String
					.valueOf(digestURL), configuration);
			type = CheckOptionsWindow.getFileType(String.valueOf(digestURL),
					configuration);
			// Skip file types whose URL types were not selected
			if(!((type == 2
					&& !ArrayUtils.contains(1, urltypes)
					&& !ArrayUtils.contains(2, urltypes)
					&& !ArrayUtils.contains(3, urltypes)
					&& !ArrayUtils.contains(4, urltypes))
					|| (type == 3 && !ArrayUtils.contains(5, urltypes))
					|| (type == 1
							&& !ArrayUtils.contains(7, urltypes)
							&& !ArrayUtils.contains(8, urltypes))
					|| type == 100)) {
				// Reached only when the file type fits a selected URL type. File type 2 needs one
				// of 1 to 4, file type 3 needs 5, and file type 1 needs 7 or 8. File type 100 is
				// always skipped, and any other file type is always read.
				String pgpExtensions = (String) configuration.getObject(
						"textFieldPGPExtension", String.class,
						".asc .sig");
				boolean xmlPGP = configuration.getBoolean(
						"checkBoxXMLPGP", true);
				URLResult urlResult = DigesterURLReadUtils.readDigestURL(digestURL, iDigests,
						directIntermediates, type, this.verbose, iIntermediates,
						algorithm, true, true, this.urlCache, this.maxurlsize, true,
						pgpExtensions, xmlPGP, comment);
				// Report possible warnings
				if(this.bgTask != null) {
					for(Iterator it2 = iIntermediates.iterator(); it2
							.hasNext();) {
						String[] messageAndType = (String[]) it2.next();
						this.bgTask.report(messageAndType[0]
								+ ArrayUtils.SEPARATOR, messageAndType[1]);
					}
				}
				iIntermediates.removeAllElements();
				// Cache the digests when the URLResult has status 1
				if(urlResult != null
						&& urlResult.getStatus() == 1) {
					// Only status 1 results are cached, and always into both caches under the same
					// key. getDigestURLs relies on this to find a URLResult for each key of
					// cacheAllDigests. Digests read from URLs with any other status are discarded.
					cacheAllDigests.put(digestURL, iDigests);
					cacheURLResults.put(digestURL, urlResult);
				}
				if(this.bgTask != null && this.bgTask.isCancelled()) {
					throw new InterruptedException();
				}
			}
		}
		digestURLs.removeAllElements();
		directIntermediates.clear();

		// One summary per URL type that has cached URLs, with digests counted from
		// cacheAllDigests. For example, two GNU single URLs holding 3 digests each report 6
		// digests from 2 URLs.
		if(this.verbose && this.bgTask != null) {
			String message;
			Vector gnuSingle = this.getDigestURLs(1);
			if(!gnuSingle.isEmpty()) {
				message = AppContext.localize(DigestURLSet.class,
						"MSG_URLTYPES_GNU_SINGLE", new String[] { "(%digests%)",
								"(%urls%)" }, new String[] {
								String.valueOf(this.getDigestCount(gnuSingle)),
								String.valueOf(gnuSingle.size()) });
				this.bgTask.report(message + ArrayUtils.SEPARATOR,
						"out");
			}
			gnuSingle.removeAllElements();
			Vector gnuMultiple = this.getDigestURLs(2);
			if(!gnuMultiple.isEmpty()) {
				message = AppContext.localize(DigestURLSet.class,
						"MSG_URLTYPES_GNU_MULTIPLE", new String[] { "(%digests%)",
								"(%urls%)" }, new String[] {
								String.valueOf(this
										.getDigestCount(gnuMultiple)),
								String.valueOf(gnuMultiple.size()) });
				this.bgTask.report(message + ArrayUtils.SEPARATOR,
						"out");
			}
			gnuMultiple.removeAllElements();
			Vector bsdSingle = this.getDigestURLs(3);
			if(!bsdSingle.isEmpty()) {
				message = AppContext.localize(DigestURLSet.class,
						"MSG_URLTYPES_BSD_SINGLE", new String[] { "(%digests%)",
								"(%urls%)" }, new String[] {
								String.valueOf(this.getDigestCount(bsdSingle)),
								String.valueOf(bsdSingle.size()) });
				this.bgTask.report(message + ArrayUtils.SEPARATOR,
						"out");
			}
			bsdSingle.removeAllElements();
			Vector bsdMultiple = this.getDigestURLs(4);
			if(!bsdMultiple.isEmpty()) {
				message = AppContext.localize(DigestURLSet.class,
						"MSG_URLTYPES_BSD_MULTIPLE", new String[] { "(%digests%)",
								"(%urls%)" }, new String[] {
								String.valueOf(this
										.getDigestCount(bsdMultiple)),
								String.valueOf(bsdMultiple.size()) });
				this.bgTask.report(message + ArrayUtils.SEPARATOR,
						"out");
			}
			bsdMultiple.removeAllElements();
			Vector sigPGP = this.getDigestURLs(5);
			if(!sigPGP.isEmpty()) {
				message = AppContext.localize(DigestURLSet.class,
						"MSG_URLTYPES_PGP_SINGLE", new String[] { "(%digests%)",
								"(%urls%)" }, new String[] {
								String.valueOf(this
										.getDigestCount(sigPGP)),
								String.valueOf(sigPGP.size()) });
				this.bgTask.report(message + ArrayUtils.SEPARATOR,
						"out");
			}
			sigPGP.removeAllElements();
			Vector xmlSingle = this.getDigestURLs(7);
			if(!xmlSingle.isEmpty()) {
				message = AppContext.localize(DigestURLSet.class,
						"MSG_URLTYPES_XML_SINGLE", new String[] { "(%digests%)",
								"(%urls%)" }, new String[] {
								String.valueOf(this
										.getDigestCount(xmlSingle)),
								String.valueOf(xmlSingle.size()) });
				this.bgTask.report(message + ArrayUtils.SEPARATOR,
						"out");
			}
			xmlSingle.removeAllElements();
			Vector xmlMultiple = this.getDigestURLs(8);
			if(!xmlMultiple.isEmpty()) {
				message = AppContext.localize(DigestURLSet.class,
						"MSG_URLTYPES_XML_MULTIPLE", new String[] {
								"(%digests%)", "(%urls%)" },
						new String[] {
								String.valueOf(this.getDigestCount(xmlMultiple)),
								String.valueOf(xmlMultiple.size()) });
				this.bgTask.report(message + ArrayUtils.SEPARATOR,
						"out");
			}
			xmlMultiple.removeAllElements();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#finalize()
	 */
	@Override
	@SneakyThrows
	protected void finalize() {
		// These vectors are the same instances handed out by getAllDigests and
		// getBestDigests(target), so anyone still holding one sees it emptied.
		super.finalize();
		if(this.cacheAllDigests != null) {
			for(Iterator it = this.cacheAllDigests.values().iterator(); it
					.hasNext();) {
				((Vector) it.next()).removeAllElements();
			}
			this.cacheAllDigests.clear();
		}
		if(this.cacheURLResults != null) {
			this.cacheURLResults.clear();
		}
		if(this.cacheBestDigests != null) {
			for(Iterator it = this.cacheBestDigests.values().iterator(); it
					.hasNext();) {
				((Vector) it.next()).removeAllElements();
			}
			this.cacheBestDigests.clear();
		}
	}

	/**
	 * Find all best digests. This method fills the cacheBestDigests.
	 * Previously collected digests stored in the cacheAllDigests are reanalyzed
	 * depending on what trust factor the user wants, i.e. whether timestamps
	 * have to match etc.
	 *
	 * @param targets
	 *            only analyze the digests for these target file objects
	 * @param algorithms
	 *            Vector of selected algorithms (MDx, SHA) we want to evaluate
	 *            for matching digests
	 * @param useTimestamp
	 *            digest URL (and target file object) have to have same
	 *            timestamp?
	 * @param usePgpTimestamp
	 *            signature URL (and target file object) have to have same
	 *            timestamp?
	 * @param useXmlTimestamp
	 *            evaluate timestamp from XML file?
	 * @param useXmlSize
	 *            evaluate size from XML file?
	 * @param useXmlEntryTimestamp
	 *            evaluate XML entry timestamp from XML file?
	 * @param requireIntermediates
	 *            require to have at least an empty intermediates
	 * @param allowEmptyIntermediates
	 *            when also requiring intermediates to be embedded, allow them
	 *            to be empty
	 * @param allowPgpSignature
	 *            also accept PGP signatures (algorithm PGPSIG)? if yes, one
	 *            more result per target is expected
	 * @return Vector of FileObjects we found a valid digest URL with selected
	 *         digest plus signature for them
	 */
	public Vector findBestDigests(Vector targets, Vector algorithms,
			boolean useTimestamp, boolean usePgpTimestamp, boolean useXmlTimestamp,
			boolean useXmlSize, boolean useXmlEntryTimestamp,
			boolean requireIntermediates, boolean allowEmptyIntermediates,
			boolean allowPgpSignature) {
		// Put the cached results into the cacheBestDigests
		this.analyzeCache(targets, this.cacheAllDigests, algorithms,
				useTimestamp, usePgpTimestamp, useXmlTimestamp, useXmlSize,
				useXmlEntryTimestamp, requireIntermediates,
				allowEmptyIntermediates, allowPgpSignature);
		Vector retvec = new Vector(0);
		// A target is complete only with one result per selected algorithm, plus one more when PGP
		// signatures are allowed. For example, MD5 and SHA1 with signatures allowed require
		// exactly 3 results.
		int algorithmFoundCount = algorithms.size();
		if(allowPgpSignature) {
			algorithmFoundCount++;
		}
		Vector invalidKeys = new Vector(0);
		FileObject target = null;
		Vector tuples;
		for(Iterator it = this.cacheBestDigests.keys().iterator(); it
				.hasNext();) {
			target = (FileObject) it.next();
			tuples = (Vector) this.cacheBestDigests.get(target);
			// Any other count, including the empty entries analyzeCache can leave, makes the
			// target invalid.
			if(tuples.size() != algorithmFoundCount) {
				invalidKeys.addElement(target);
			} else {
				retvec.addElement(target);
				if(this.verbose && this.bgTask != null) {
					String message = AppContext.localize(DigestURLSet.class,
							"MSG_DIGESTS_EXIST", new String[] { "(%url%)" },
							new String[] { VFSUtils.getDisplayURIWithoutCredentials(target, null) });
					this.bgTask
							.report(message + ArrayUtils.SEPARATOR, "out");
					DigestResult tuple;
					for(Iterator it2 = tuples.iterator(); it2.hasNext();) {
						tuple = (DigestResult) it2.next();
						message = AppContext.localize(DigestURLSet.class,
								"MSG_DIGEST", new String[] { "(%algo%)",
										"(%url%)", "(%trust%)" }, new String[] {
										tuple.getAlgorithm(),
										VFSUtils.getDisplayURIWithoutCredentials(getDigestURL(tuple), null),
										String.valueOf(tuple.getTrust()) });
						this.bgTask.report(message + ArrayUtils.SEPARATOR,
								"out");
					}
				}
			}
		}

		// Clean from cacheBestDigests any entry which is invalid
		for(Iterator it = invalidKeys.iterator(); it.hasNext();) {
			this.cacheBestDigests.remove((FileObject) it.next());
		}
		return retvec;
	}

	/**
	 * Get the corresponding digest URL to a DigestResult object.
	 *
	 * @param digestResult
	 *            the DigestResult object where we want to find the digest URI
	 *            for
	 * @return corresponding digest URL as a FileObject or null if not found
	 */
	private FileObject getDigestURL(DigestResult digestResult) {
		// This scans every cached digest of every URL and is called once per reported result. Any
		// failure simply yields null.
		try {
			FileObject digestURL;
			Vector value;
			for(Iterator it = this.cacheAllDigests.keys().iterator(); it
					.hasNext();) {
				digestURL = (FileObject) it.next();
				value = (Vector) this.cacheAllDigests.get(digestURL);
				for(Iterator it2 = value.iterator(); it2.hasNext();) {
					// Reference comparison finds the URL that holds this exact instance, not one
					// holding an equal result.
					if((DigestResult) it2.next() == digestResult) {
						return digestURL;
					}
				}
			}
		} catch(Exception e) {
			// just to make sure an exception is not thrown somewhere else
		}
		return null;
	}

	/**
	 * Put the cached file DigestURL results (digest, target file, algorithm
	 * etc.) into cacheBestDigests.
	 *
	 * @param targets
	 *            only analyze the digests for these target file objects
	 * @param cache
	 *            the cache as a SortedCache, key = digest URL as a FileObject,
	 *            value = Vector of DigestResults
	 * @param algorithms
	 *            Vector of selected algorithms (MDx, SHA) we want to evaluate
	 *            for matching digests
	 * @param useTimestamp
	 *            digest URL (and target file object) have to have same
	 *            timestamp?
	 * @param usePgpTimestamp
	 *            signature URL (and target file object) have to have same
	 *            timestamp?
	 * @param useXmlTimestamp
	 *            evaluate timestamp from XML file?
	 * @param useXmlSize
	 *            evaluate size from XML file?
	 * @param useXmlEntryTimestamp
	 *            evaluate XML entry timestamp from XML file?
	 * @param requireIntermediates
	 *            require to have at least an empty intermediates
	 * @param allowEmptyIntermediates
	 *            when also requiring intermediates to be embedded, allow them
	 *            to be empty
	 * @param allowPgpSignature
	 *            also accept PGP signatures (algorithm PGPSIG)?
	 */
	private void analyzeCache(Vector targets, CacheMap cache,
			Vector algorithms, boolean useTimestamp, boolean usePgpTimestamp,
			boolean useXmlTimestamp, boolean useXmlSize,
			boolean useXmlEntryTimestamp, boolean requireIntermediates,
			boolean allowEmptyIntermediates, boolean allowPgpSignature) {
		FileObject digestURL, targetURL;
		Vector value, intermediates, bestDigests;
		int type, trust;
		DigestResult digestResult, oldDigestResult;
		URLResult urlResult;
		boolean inserted;
		String algorithm;
		for(Iterator it = cache.keys().iterator(); it.hasNext();) {
			digestURL = (FileObject) it.next();
			value = (Vector) cache.get(digestURL);
			for(Iterator it2 = value.iterator(); it2.hasNext();) {
				digestResult = (DigestResult) it2.next();
				targetURL = digestResult.getTargetURL();
				// Only analyze the given targets
				if(!VFSUtils.contains(targets, targetURL)) {
					continue;
				}
				urlResult = (URLResult) cacheURLResults.get(digestURL);
				if(urlResult == null) {
					continue;
				}

				// Trust counts the checks the caller requested and the result passed. A requested
				// check that fails drops the result altogether. For example, an XML single result
				// with timestamp, size and entry timestamp all requested and passing gets trust 3.
				trust = 0;
				// Get the valid intermediates
				intermediates = null;
				type = urlResult.getType();
				// Check for timestamps as user requested it?
				if(type == 1
						|| type == 2
						|| type == 3
						|| type == 4) {
					// The URL has to match the date of the digest URL
					if(useTimestamp
							&& (type == 1 || type == 3)) {
						if(!checkURLTimestamp(digestURL, digestResult)) {
							continue;
						}
						trust++;
					}
				} else if(type == 5) {
					// The URL has to match the date of the signature URL
					if(usePgpTimestamp) {
						if(!checkURLTimestamp(digestURL, digestResult)) {
							continue;
						}
						trust++;
					}
				} else if(type == 7
						|| type == 8) {
					AppContext.log(Level.FINE, "xmltimestamp=" + useXmlTimestamp + ", urltype=" + type);
					// User wants to have it same XML timestamp?
					if(useXmlTimestamp
							&& type == 7) {
						if(!checkURLTimestamp(digestURL, digestResult)) {
							continue;
						}
						trust++;
					}
					AppContext.log(Level.FINE, "xmlentrysize=" + useXmlSize);
					// User wants to have it same size?
					if(useXmlSize) {
						if(!checkXMLEntrySize(digestResult)) {
							continue;
						}
						trust++;
					}
					AppContext.log(Level.FINE, "xmlentrytimestamp=" + useXmlEntryTimestamp);
					// User wants to have it same timestamp?
					if(useXmlEntryTimestamp) {
						if(!checkXMLEntryTimestamp(digestResult)) {
							continue;
						}
						trust++;
					}

					// Intermediates are read only for the XML types. For every other type they
					// stay null, so with requireIntermediates set and allowEmptyIntermediates
					// cleared, all non-XML results are rejected below.
					intermediates = digestResult.getIntermediates();
				} else {
					// Other URL types are not analyzed
					continue;
				}

				// When allowEmptyIntermediates is true this filter never rejects anything,
				// whatever requireIntermediates says.
				if(requireIntermediates
						&& !allowEmptyIntermediates
						&& (intermediates == null || intermediates.isEmpty())) {
					continue;
				}
				AppContext.log(Level.FINE, "trust=" + trust);
				// The trust is written into the cached DigestResult itself, so each call to
				// findBestDigests overwrites the value left by the previous call.
				digestResult.setTrust(trust);

				inserted = false;
				bestDigests = (Vector) this.cacheBestDigests.get(targetURL);
				if(bestDigests == null) {
					bestDigests = new Vector(1);
					// The vector is registered before the algorithm filter runs. A target whose
					// first result has an unselected algorithm therefore keeps an empty entry.
					// Later results for it take the else branch, and findBestDigests drops the
					// entry if the count never matches.
					this.cacheBestDigests.put(targetURL, bestDigests);
					algorithm = digestResult.getAlgorithm();
					// Only accept algorithms selected by the user?
					if(algorithms.contains(algorithm)
							|| (algorithm.equals("PGPSIG") && allowPgpSignature)) {
						bestDigests.addElement(digestResult);
					}
				} else {
					algorithm = digestResult.getAlgorithm();
					// Only accept algorithms selected by the user?
					if(!algorithms.contains(algorithm)
							&& !(algorithm.equals("PGPSIG") && allowPgpSignature)) {
						continue;
					}
					// Each target holds at most one result per algorithm. A new result replaces
					// the held one only on strictly greater trust, so on a tie the result met
					// first in cache key order stays.
					for(Iterator it3 = bestDigests.iterator(); it3.hasNext();) {
						oldDigestResult = (DigestResult) it3.next();
						// Only accept results with the same algorithm
						if(algorithm.equals(oldDigestResult.getAlgorithm())) {
							if(digestResult.getTrust() > oldDigestResult.getTrust()) {
								// We have a better alternative -> remove the old entry
								bestDigests.remove(oldDigestResult);
								bestDigests.addElement(digestResult);
							}
							inserted = true;
							break;
						}
					}
					if(!inserted) {
						bestDigests.addElement(digestResult);
					}
				}
			}
		}
	}

	/**
	 * Check for an URL timestamp(digest URL = target) in cacheAllDigests and
	 * use it to schedule better digests in cacheBestDigests.
	 *
	 * @param digestURL
	 *            digest URL as FileObject
	 * @param digestResult
	 *            DigestResult we want to check and which is stored with key
	 *            digestURL in cacheAllDigests
	 * @return digest URL timestamp equals target?
	 */
	private boolean checkURLTimestamp(FileObject digestURL,
			DigestResult digestResult) {
		try {
			FileObject targetURL = digestResult.getTargetURL();
			AppContext.log(Level.FINE, "URL modified("+VFSUtils.getDisplayURIWithoutCredentials(targetURL, null)+")="
					+ VFSUtils.lastModified(targetURL) + " vs. "
					+ VFSUtils.lastModified(digestURL));
			// The raw modification times must be exactly equal. If either timestamp cannot be
			// read, the exception is caught and counts as a mismatch.
			return VFSUtils.lastModified(targetURL).longValue() == VFSUtils.lastModified(digestURL)
					.longValue();
		} catch(Exception e) {
			AppContext.log(e);
			return false;
		}
	}

	/**
	 * Check for an XML entry size (digest target) in cacheAllDigests and use it
	 * to schedule better digests in cacheBestDigests.
	 *
	 * @param digestResult
	 *            DigestResult we want to check
	 * @return whether XML entry size (digest target) equals to real target size
	 */
	protected static boolean checkXMLEntrySize(DigestResult digestResult) {
		try {
			FileObject targetURL = digestResult.getTargetURL();
			AppContext.log(Level.FINE,
					"XML entry size("+VFSUtils.getDisplayURIWithoutCredentials(targetURL, null)+")="
							+ VFSUtils.getLength(targetURL, 0L) + " vs. "
							+ digestResult.getXMLLength());
			return VFSUtils.getLength(digestResult.getTargetURL(), 0L) == digestResult
					.getXMLLength();
		} catch(Exception e) {
			AppContext.log(e);
			return false;
		}
	}

	/**
	 * Check for an XML entry modification date (digest target) in
	 * cacheAllDigests and use it to schedule better digests in cacheBestDigests.
	 *
	 * @param digestResult
	 *            DigestResult we want to check
	 * @return whether XML entry timestamp (digest target) equals to real target
	 *         timestamp
	 */
	protected static boolean checkXMLEntryTimestamp(DigestResult digestResult) {
		try {
			FileObject targetURL = digestResult.getTargetURL();
			// Only the target time is normalized with TimeUtils. The XML value is compared as
			// stored.
			long targetLastModified = TimeUtils
					.normalize(VFSUtils.lastModified(
							digestResult.getTargetURL(), 0L));
			AppContext.log(Level.FINE,
					"XML entry modified("+VFSUtils.getDisplayURIWithoutCredentials(targetURL, null)+")="
							+ targetLastModified + " vs. "
							+ digestResult.getXMLModified());
			return targetLastModified == digestResult.getXMLModified();
		} catch(Exception e) {
			AppContext.log(e);
			return false;
		}
	}

	/**
	 * Return the number of currently found digests which are the best in a given
	 * situation, i.e. after having checked resp. of UTC timestamps etc.
	 *
	 * @return number of currently found best digests
	 */
	public int getBestDigestCount() {
		int retint = 0;
		for(Iterator it = this.cacheBestDigests.values().iterator(); it
				.hasNext();) {
			retint += ((Vector) it.next()).size();
		}
		return retint;
	}

	/**
	 * Return the number of digests found in given digestURLs list.
	 *
	 * @param digestURLs
	 *            Vector of FileObjects we want to search digests for
	 * @return number of digests found in given digestURLs list, e.g. each digest
	 *         URL contains 3 digests, then there were 6 different digest URLs
	 *         for a given Vector which would return an int value of 18.
	 */
	public int getDigestCount(Vector digestURLs) {
		// URLs that are not cached add nothing.
		int retint = 0;
		Vector value;
		FileObject digestURL;
		for(Iterator it = digestURLs.iterator(); it.hasNext();) {
			digestURL = (FileObject) it.next();
			value = (Vector) this.cacheAllDigests.get(digestURL);
			if(value != null) {
				retint += value.size();
			}
		}
		return retint;
	}

	/**
	 * Get all best collected digests.
	 *
	 * @return Vector of DigestResults with the best digests which were found
	 */
	public Vector getBestDigests() {
		Vector retvec = new Vector(0);
		Vector value;
		for(Iterator it = this.cacheBestDigests.values().iterator(); it
				.hasNext();) {
			value = (Vector) it.next();
			for(Iterator it2 = value.iterator(); it2.hasNext();) {
				retvec.addElement((DigestResult) it2.next());
			}
		}
		return retvec;
	}

	/**
	 * Get the previously calculated best digest for a given FileObject.
	 *
	 * @param target
	 *            the target FileObject we want to get the best digests for
	 * @return Vector of DigestResults with the best digests which were found for
	 *         the given target, or an empty Vector if there are none
	 */
	public Vector getBestDigests(FileObject target) {
		// The cached vector itself is returned, so changes to it change the cache. A fresh empty
		// vector is returned when the target has no entry.
		Vector retvec = (Vector) this.cacheBestDigests.get(target);
		return retvec != null ? retvec : new Vector(0);
	}

	/**
	 * Get all targets for best digests.
	 *
	 * @return Vector of FileObjects
	 */
	public Vector getBestDigestTargets() {
		Vector retvec = new Vector(0);
		for(Iterator it = this.cacheBestDigests.keys().iterator(); it
				.hasNext();) {
			retvec.addElement((FileObject) it.next());
		}
		return retvec;
	}

	/**
	 * Remove all other formats and only keep those selected.
	 *
	 * @param selectedUrlTypes
	 *            array of digest URL types to keep; digest URLs of the other
	 *            types are deleted
	 * @return Vector of the deleted digest URLs
	 */
	public Vector removeOtherFormats(int[] selectedUrlTypes) {
		Vector retvec = new Vector(0);
		if(this.cacheURLResults != null) {
			AppContext.log(Level.FINE, "cacheFileResults(): " + this.cacheURLResults.size());
			URLResult tuple;
			FileObject digestURL;
			for(Iterator it = this.cacheURLResults.values().iterator(); it.hasNext();) {
				tuple = (URLResult) it.next();
				digestURL = tuple.getURL();
				AppContext.log(Level.FINE, "type=" + tuple.getType());
				// Check if the other format type was selected and thus not to be
				// removed
				if(!ArrayUtils.contains(tuple.getType(), selectedUrlTypes)) {
					try {
						// A delete that returns false or throws leaves the URL out of the result,
						// and it is reported on the error channel.
						if(digestURL.delete()) {
							retvec.addElement(digestURL);
						}
					} catch(Exception e) {
						// just to make sure no exception is thrown
					}
					if(this.verbose && this.bgTask != null) {
						// Whether the deletion succeeded is decided by membership in the returned
						// vector.
						if(VFSUtils.contains(retvec, digestURL)) {
							String message = AppContext.localize(
									DigestURLSet.class, "MSG_REMOVE_OTHER",
									new String[] { "(%url%)" },
									new String[] { VFSUtils.getDisplayURIWithoutCredentials(digestURL, null) });
							this.bgTask.report(message + ArrayUtils.SEPARATOR,
									"out");
						} else {
							this.bgTask.report(AppContext.localize(
									DigestURLSet.class, "MSG_REMOVE_OTHER_ERROR",
									new String[] { "(%url%)" },
									new String[] { VFSUtils.getDisplayURIWithoutCredentials(digestURL, null) })
									+ ArrayUtils.SEPARATOR, "err");
						}
					}
				}
			}
		}
		AppContext.log(Level.FINE, "removeOtherFormats(): " + retvec.size());
		return retvec;
	}

	/**
	 * Remove all artifacts, i.e. digest URIs which do not have any valid targets
	 * registered.
	 */
	public Vector removeArtifacts() {
		Vector retvec = new Vector(0);
		// Any exception ends the scan early and returns the deletions made so far.
		try {
			FileObject artifact;
			int artifactCount;
			FileObject target;
			for(Iterator it = this.cacheAllDigests.keys().iterator(); it
					.hasNext();) {
				artifact = (FileObject) it.next();
				// Counts the digests whose target currently exists. The URL is deleted only when
				// the count stays 0, which includes a URL with an empty digest vector.
				artifactCount = 0;
				for(Iterator it2 = ((Vector) this.cacheAllDigests.get(artifact))
						.iterator(); it2.hasNext();) {
					target = ((DigestResult) it2.next()).getTargetURL();
					if(target != null && VFSUtils.exists(target, false)) {
						artifactCount++;
					}
				}
				if(artifactCount == 0) {
					try {
						if(artifact.delete()) {
							retvec.addElement(artifact);
						}
					} catch(Exception e) {
						// just to make sure no exception is thrown
					}
					if(this.verbose && this.bgTask != null) {
						if(VFSUtils.contains(retvec, artifact)) {
							String message = AppContext.localize(
									DigestURLSet.class, "MSG_REMOVE_ARTIFACT",
									new String[] { "(%url%)" },
									new String[] { VFSUtils.getDisplayURIWithoutCredentials(artifact, null) });
							this.bgTask.report(message + ArrayUtils.SEPARATOR,
									"out");
						} else {
							this.bgTask.report(AppContext.localize(
									DigestURLSet.class,
									"MSG_REMOVE_ARTIFACT_ERROR",
									new String[] { "(%url%)" },
									new String[] { VFSUtils.getDisplayURIWithoutCredentials(artifact, null) })
									+ ArrayUtils.SEPARATOR, "err");
						}
					}
				}
			}
		} catch(Exception e) {
			//just to make sure no exception is thrown
		}
		AppContext.log(Level.FINE, "removeArtifacts(): " + retvec.size());
		return retvec;
	}

	/**
	 * Debug print method to see what got cached.
	 */
	public void debugPrint() {
		StringBuilder buffy = new StringBuilder(0);

		FileObject f1;
		FileObject f2;
		Vector digestURLs;
		Vector v;
		DigestResult tuple;

		// Every URL returned here is a key of cacheAllDigests, so the vector looked up below is
		// present.
		digestURLs = getDigestURLs(1);
		buffy.append("\nNumber of digest URLs (GNU single): " + digestURLs.size()
				+ "\n");
		for(Iterator it = digestURLs.iterator(); it.hasNext();) {
			f1 = (FileObject) it.next();
			v = (Vector) this.cacheAllDigests.get(f1);
			buffy.append(f1 + "\n");
			for(Iterator it2 = v.iterator(); it2.hasNext();) {
				tuple = (DigestResult) it2.next();
				f2 = tuple.getTargetURL();
				if(f2 == null) {
					f2 = tuple.getTargetURL();
				}
				buffy.append("-----> " + tuple.getAlgorithm() + "(" + f2 + ")="
						+ tuple.getHexDigest() + "\n");
			}
		}
		digestURLs.removeAllElements();

		digestURLs = this.getDigestURLs(2);
		buffy.append("\nNumber of digest URLs (GNU multiple): " + digestURLs.size()
				+ "\n");
		for(Iterator it = digestURLs.iterator(); it.hasNext();) {
			f1 = (FileObject) it.next();
			v = (Vector) this.cacheAllDigests.get(f1);
			buffy.append(f1 + "\n");
			for(Iterator it2 = v.iterator(); it2.hasNext();) {
				tuple = (DigestResult) it2.next();
				f2 = tuple.getTargetURL();
				if(f2 == null) {
					f2 = tuple.getTargetURL();
				}
				buffy.append("-----> " + tuple.getAlgorithm() + "(" + f2 + ")="
						+ tuple.getHexDigest() + "\n");
			}
		}
		digestURLs.removeAllElements();

		digestURLs = this.getDigestURLs(3);
		buffy.append("\nNumber of digest URLs (BSD single): " + digestURLs.size() + "\n");
		for(Iterator it = digestURLs.iterator(); it.hasNext();) {
			f1 = (FileObject) it.next();
			v = (Vector) this.cacheAllDigests.get(f1);
			buffy.append(f1 + "\n");
			for(Iterator it2 = v.iterator(); it2.hasNext();) {
				tuple = (DigestResult) it2.next();
				f2 = tuple.getTargetURL();
				if(f2 == null) {
					f2 = tuple.getTargetURL();
				}
				buffy.append("-----> " + tuple.getAlgorithm() + "(" + f2 + ")="
						+ tuple.getHexDigest() + "\n");
			}
		}
		digestURLs.removeAllElements();

		digestURLs = this.getDigestURLs(4);
		buffy.append("\nNumber of digest URLs (BSD multiple): " + digestURLs.size()
				+ "\n");
		for(Iterator it = digestURLs.iterator(); it.hasNext();) {
			f1 = (FileObject) it.next();
			v = (Vector) this.cacheAllDigests.get(f1);
			buffy.append(f1 + "\n");
			for(Iterator it2 = v.iterator(); it2.hasNext();) {
				tuple = (DigestResult) it2.next();
				f2 = tuple.getTargetURL();
				if(f2 == null) {
					f2 = tuple.getTargetURL();
				}
				buffy.append("-----> " + tuple.getAlgorithm() + "(" + f2 + ")="
						+ tuple.getHexDigest() + "\n");
			}
		}
		digestURLs.removeAllElements();

		digestURLs = this.getDigestURLs(5);
		buffy.append("\nNumber of signature URLs (PGP single): " + digestURLs.size()
				+ "\n");
		for(Iterator it = digestURLs.iterator(); it.hasNext();) {
			f1 = (FileObject) it.next();
			v = (Vector) this.cacheAllDigests.get(f1);
			buffy.append(f1 + "\n");
			for(Iterator it2 = v.iterator(); it2.hasNext();) {
				tuple = (DigestResult) it2.next();
				f2 = tuple.getTargetURL();
				if(f2 == null) {
					f2 = tuple.getTargetURL();
				}
				buffy.append("-----> " + tuple.getAlgorithm() + "(" + f2 + ")="
						+ tuple.getHexDigest() + "\n");
			}
		}
		digestURLs.removeAllElements();

		digestURLs = this.getDigestURLs(7);
		buffy.append("\nNumber of digest URLs (XML single): " + digestURLs.size() + "\n");
		for(Iterator it = digestURLs.iterator(); it.hasNext();) {
			f1 = (FileObject) it.next();
			v = (Vector) this.cacheAllDigests.get(f1);
			buffy.append(f1 + "\n");
			for(Iterator it2 = v.iterator(); it2.hasNext();) {
				tuple = (DigestResult) it2.next();
				f2 = tuple.getTargetURL();
				if(f2 == null) {
					f2 = tuple.getTargetURL();
				}
				buffy.append("-----> " + tuple.getAlgorithm() + "(" + f2 + ")="
						+ tuple.getHexDigest() + "\n");
			}
		}
		digestURLs.removeAllElements();

		digestURLs = this.getDigestURLs(8);
		buffy.append("\nNumber of digest URLs (XML multiple): " + digestURLs.size()
				+ "\n");
		for(Iterator it = digestURLs.iterator(); it.hasNext();) {
			f1 = (FileObject) it.next();
			v = (Vector) this.cacheAllDigests.get(f1);
			buffy.append(f1 + "\n");
			for(Iterator it2 = v.iterator(); it2.hasNext();) {
				tuple = (DigestResult) it2.next();
				f2 = tuple.getTargetURL();
				if(f2 == null) {
					f2 = tuple.getTargetURL();
				}
				buffy.append("-----> " + tuple.getAlgorithm() + "(" + f2 + ")="
						+ tuple.getHexDigest() + "\n");
			}
		}

		URLResult urlResult;
		buffy.append("\nNumber of digest URLs (URLResult): "
				+ this.cacheURLResults.size() + "\n");
		for(Iterator it = this.cacheURLResults.keys().iterator(); it.hasNext();) {
			f1 = (FileObject) it.next();
			urlResult = (URLResult) this.cacheURLResults.get(f1);
			buffy.append(f1 + "\n");
			buffy.append("-----> " + urlResult + "\n");
		}

		buffy.append("\nNumber of digest URLs (best-matching): "
				+ this.cacheBestDigests.size() + "\n");
		for(Iterator it = this.cacheBestDigests.keys().iterator(); it.hasNext();) {
			f1 = (FileObject) it.next();
			v = (Vector) this.cacheBestDigests.get(f1);
			buffy.append(f1 + "\n");
			for(Iterator it2 = v.iterator(); it2.hasNext();) {
				tuple = (DigestResult) it2.next();
				f2 = tuple.getTargetURL();
				if(f2 == null) {
					f2 = tuple.getTargetURL();
				}
				buffy.append("-----> " + tuple.getAlgorithm() + "(" + f2 + ")="
						+ tuple.getHexDigest() + "\n");
			}
		}
		// The dump goes to standard output, not to the log or the background task.
		System.out.println(buffy);
	}

	/**
	 * Return all digest URLs (as FileObjects) of where we collected the digests
	 * from which we used to fill cacheAllDigests.
	 *
	 * @param urlType
	 *            integer value of type of digest URL which we are interested in
	 * @return vector of digest URLs (as FileObjects) which have this type
	 * @see URLResult#getType()
	 * @see CheckOptionsWindow#getFileType(String, Configuration)
	 */
	public Vector getDigestURLs(int urlType) {
		Vector retvec = new Vector(0);
		URLResult value;
		for(Iterator it = this.cacheAllDigests.keys().iterator(); it.hasNext();) {
			FileObject digestURL = (FileObject) it.next();
			value = (URLResult) this.cacheURLResults.get(digestURL);
			// Only URLs present in both caches can match, which given how the constructor fills
			// them means the status 1 URLs.
			if(value != null && value.getType() == urlType) {
				retvec.addElement(digestURL);
			}
		}
		return retvec;
	}

	/**
	 * Return all digest URLs (as FileObjects) of where we collected the digests
	 * from which contain a given target file object.
	 *
	 * @param targetURL
	 *            targetURL we want to search digest URLs for
	 * @return vector of digest URLs (as FileObjects) which contain this
	 *         targetURL
	 * @see com.lf.digester.docking.result.DigestResult#getTargetURL()
	 */
	public Vector getDigestURLs(File targetURL) {
		Vector retvec = new Vector(0);
		Vector value;
		DigestResult tuple;
		Vector targets = new Vector(1);
		try {
			targets.addElement(VFS.getManager().toFileObject(targetURL));
		} catch(Exception e) {
			return retvec;
		}
		for(Iterator it = this.cacheAllDigests.keys().iterator(); it.hasNext();) {
			FileObject digestURL = (FileObject) it.next();
			value = (Vector) this.cacheAllDigests.get(digestURL);
			for(Iterator it2 = value.iterator(); it2.hasNext();) {
				tuple = (DigestResult) it2.next();
				if(tuple.getTargetURL() != null
						&& VFSUtils.contains(targets, tuple.getTargetURL())
						&& !VFSUtils.contains(retvec, digestURL)) {
					retvec.addElement(digestURL);
				}
			}
		}
		return retvec;
	}

	/**
	 * Get the XML entry size (digest target) for a given target file object.
	 *
	 * @param target
	 *            the target FileObject we want to know the XML entry size for
	 * @return =-1: if there was no such entry (or there was an error); =-2: if
	 *         ocurred inconsistent XML sizes; otherwise >-1.
	 */
	public long getXMLEntrySize(FileObject target) {
		try {
			// -1 means no size found yet. Entries reporting -1 are ignored. For example, sizes 10,
			// -1, 10 give 10, while 10 and 12 give -2.
			long size = -1;
			Vector directDigests = (Vector) this.cacheBestDigests.get(target);
			if(directDigests != null && !directDigests.isEmpty()) {
				DigestResult tuple;
				for(Iterator it4 = directDigests.iterator(); it4.hasNext();) {
					tuple = (DigestResult) it4.next();
					if(tuple.getXMLLength() != -1) {
						if(size == -1) {
							size = tuple.getXMLLength();
						} else if(size != tuple.getXMLLength()) {
							return -2;
						}
					}
				}
			}
			return size;
		} catch(Exception e) {
			return -1;
		}
	}

	/**
	 * Get the XML entry timestamp (digest target) for a given target file
	 * object.
	 *
	 * @param target
	 *            the target FileObject we want to know the XML entry timestamp
	 *            for
	 * @return =-1: if there was no such entry (or there was an error); =-2: if
	 *         ocurred inconsistent XML timestamps; otherwise the XML entry
	 *         timestamp.
	 */
	public long getXMLEntryTimestamp(FileObject target) {
		try {
			// Same rule as getXMLEntrySize. Entries reporting -1 are ignored, the first other
			// value is kept, and any different value gives -2.
			long modified = -1;
			Vector directDigests = (Vector) this.cacheBestDigests.get(target);
			if(directDigests != null && !directDigests.isEmpty()) {
				DigestResult tuple;
				for(Iterator it4 = directDigests.iterator(); it4.hasNext();) {
					tuple = (DigestResult) it4.next();
					if(tuple.getXMLModified() != -1) {
						if(modified == -1) {
							modified = tuple.getXMLModified();
						} else if(modified != tuple.getXMLModified()) {
							return -2;
						}
					}
				}
			}
			return modified;
		} catch(Exception e) {
			return -1;
		}
	}

	/**
	 * Get all digests from a given digest URL.
	 *
	 * @param digestURL
	 *            the digest URLs we want to get all digests from
	 * @return Vector of DigestResults
	 */
	public Vector getAllDigests(FileObject digestURL) {
		// Returns the cached vector itself, or null when the URL was not cached.
		return (Vector) this.cacheAllDigests.get(digestURL);
	}

	/**
	 * Remove any digest stored for a given target URI.
	 *
	 * @param target
	 *            the target file we want to remove any stored digests for
	 */
	public void removeTarget(FileObject target) {
		Vector directDigests = (Vector) this.cacheBestDigests.get(target);
		if(directDigests != null) {
			// The vector is emptied before removal, so a caller still holding it from
			// getBestDigests(target) sees it emptied too.
			directDigests.removeAllElements();
			this.cacheBestDigests.remove(target);
		}
	}

}
