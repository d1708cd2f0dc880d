/*
 * Reads digest files found under a set of directories into caches, then picks the most trusted
 * digest per algorithm for each target file. The constructor collects digest files with
 * DigesterUtils and reads each through DigesterFileReadUtils. It fills cacheAllDigests (digest
 * file to its DigestResult list) and cacheFileResults (digest file to its FileResult) together,
 * keeping only reads with status 1. findBestDigests must run before the best-digest getters,
 * because only it fills cacheBestDigests (target file to chosen DigestResults), through
 * analyzeCache, and it drops targets whose set is incomplete. The remove methods delete digest
 * files from disk by type, or when none of their targets exists.
 */
package com.lf.digester.docking;

import com.lf.commons.config.Configuration;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.FileUtils;
import com.lf.commons.task.BackgroundTask;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.CacheMap;
import com.lf.commons.util.TimeUtils;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.check.CheckOptionsWindow;
import com.lf.digester.docking.result.DigestResult;
import com.lf.digester.docking.result.FileResult;
import lombok.SneakyThrows;

import java.beans.Beans;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Manages set(s) of digest files and their intermediates (for XML only).
 */
public class DigestFileSet {
    /**
     * File types to accept.
     */
    protected int[] filetypes = null;
    /**
     * Whether displaying messages.
     */
    protected boolean verbose = false;
    /**
     * Background task.
     */
    protected BackgroundTask bgTask = null;
    /**
     * Maps digest files with their digest results.
     */
    protected CacheMap cacheAllDigests = null;
    /**
     * Maps digest files with corresponding file-related results.
     */
    protected CacheMap cacheFileResults = null;
    /**
     * Maps target files with best (most trustworthy) digest(s).
     */
    protected CacheMap cacheBestDigests = null;

    /**
     * Each entry pairs a key with message text. The methods below fetch these through
     * AppContext.localize with this class and the key, passing placeholder patterns such as
     * "(%file%)" together with their values. The no-argument constructor itself succeeds only
     * while java.beans.Beans reports design time; outside design time it throws
     * InstantiationException and leaves every cache null.
     */
    @Localized(messages = {@MessageEntry(key = "MSG_DIGESTS_EXIST", message = "Existing digests found for %file%"),
            @MessageEntry(key = "MSG_DIGEST", message = "Recycling %algo% digest from %file% (trust=%trust%)"),
            @MessageEntry(key = "MSG_REMOVE_OTHER", message = "Removed other format digest file %file%"),
            @MessageEntry(key = "MSG_REMOVE_OTHER_ERROR", message = "Digest file (other format) %file% could not be removed"),
            @MessageEntry(key = "MSG_REMOVE_ARTIFACT", message = "Removed artifact digest file %file%"),
            @MessageEntry(key = "MSG_REMOVE_ARTIFACT_ERROR", message = "Digest file (artifact) %file% could not be removed"),
            @MessageEntry(key = "MSG_FILETYPES_GNU_SINGLE", message = "Imported %digests% digest(s) from %files% GNU file(s) per target"),
            @MessageEntry(key = "MSG_FILETYPES_GNU_MULTIPLE", message = "Imported %digests% digest(s) from %files% GNU file(s) per directory"),
            @MessageEntry(key = "MSG_FILETYPES_BSD_SINGLE", message = "Imported %digests% digest(s) from %files% BSD file(s) per target"),
            @MessageEntry(key = "MSG_FILETYPES_BSD_MULTIPLE", message = "Imported %digests% digest(s) from %files% BSD file(s) per directory"),
            @MessageEntry(key = "MSG_FILETYPES_PGP_SINGLE", message = "Imported %digests% signatures(s) from %files% signature file(s) per target"),
            @MessageEntry(key = "MSG_FILETYPES_XML_SINGLE", message = "Imported %digests% digest(s) from %files% XML file(s) per target"),
            @MessageEntry(key = "MSG_FILETYPES_XML_MULTIPLE", message = "Imported %digests% digest(s) from %files% XML file(s) per directory")})
    public DigestFileSet() throws InstantiationException {
        if (!Beans.isDesignTime()) {
            throw new InstantiationException("Do not use this constructor!");
        }
    }

    /**
     * Constructor.
     * Establish digest file set based per directory set and filter params.
     * @param dirs the head directory set
     * @param recurse whether descending into subsequent directories
     * @param filetypes file types to recognize
     * @param verbose whether displaying debug messages
     * @param configuration configuration
     * @param filters filename filters
     * @param bgTask background task
     * @param comment comment for the digest file results
     */
    @SneakyThrows
    public DigestFileSet(final Vector dirs, final boolean recurse, final int[] filetypes, final boolean verbose, final Configuration configuration, final Vector filters, final BackgroundTask bgTask, final String comment) {
        // The field keeps the accepted types, but the acceptance test further down reads the
        // parameter. bgTask receives the reader's messages and is polled for cancellation; verbose
        // additionally gates the summary, the best-digest messages and the removal messages.
        this.filetypes = filetypes;
        this.verbose = verbose;
        this.bgTask = bgTask;

        // Undim the caches
        this.cacheAllDigests = new CacheMap(0);
        this.cacheFileResults = new CacheMap(0);
        // cacheBestDigests stays empty here and is filled only by findBestDigests.
        this.cacheBestDigests = new CacheMap(0);

        // Read contents of all digest files
        File dir;
        // files gathers the union of digest files found under all directories, _files is the
        // scratch list for one directory, and dirs2 holds the directories already scanned. All
        // three de-duplicate through Vector.contains, which relies on File.equals.
        final Vector files = new Vector(0);
        final Vector _files = new Vector(0);
        final Vector dirs2 = new Vector(0);
        // Skip duplicate directories
        for (final Iterator i = dirs.iterator(); i.hasNext();) {
            dir = (File)i.next();
            // Entries that are not existing directories, or that equal a directory already
            // scanned, are skipped without notice.
            if (dir.isDirectory() && !dirs2.contains(dir)) {
                dirs2.addElement(dir);
                // The scratch list is cleared before each collect, so the inner loop merges only
                // what was found under the current directory.
                _files.removeAllElements();
                DigesterUtils.collectAllDigestFiles(_files, dir, recurse, bgTask, filters);
                // Filter out the duplicate entries
                for (Iterator i2 = _files.iterator(); i2.hasNext();) {
                    // dir is reused here for a digest file. A file reached from two overlapping
                    // head directories is kept once, for example when recursion reaches a
                    // subfolder that is also listed on its own.
                    dir = (File)i2.next();
                    if (!files.contains(dir)) {
                        files.addElement(dir);
                    }
                }
                // Cancellation is polled after each directory. @SneakyThrows lets the checked
                // InterruptedException leave this constructor undeclared, so a cancelled build
                // yields no object.
                if ((this.bgTask != null) && this.bgTask.isCancelled()) {
                    throw new InterruptedException();
                }
            }
        }
        // The scratch lists are emptied once scanning ends; files is kept for the read loop and
        // emptied after it.
        _files.removeAllElements();
        dirs2.removeAllElements();

        FileResult result = null;
        Vector digests = null;
        String defaultAlgo = null;
        int defaultFileType;
        // length is taken once; files does not change inside the loop.
        int length = files.size();
        final Hashtable sourceFiles = new Hashtable(0);
        // Each read adds String[] entries of message text and output stream name to messages; they
        // are forwarded and then cleared for every file.
        final Vector messages = new Vector(0);
        for (int h = 0; h < length; h++) {
            dir = (File)files.elementAt(h);
            digests = new Vector(0);
            // The default algorithm and the file type are looked up in the configuration by this
            // digest file's absolute path.
            defaultAlgo = CheckOptionsWindow.getAlgorithm(dir.getAbsolutePath(), configuration);
            defaultFileType = CheckOptionsWindow.getFileType(dir.getAbsolutePath(), configuration);
            // A file is skipped without being read when its configured type is 100. It is also
            // skipped when its configured type is 2, 3 or 1 and none of the types paired with it
            // is in filetypes: 1 to 4 for type 2, 5 for type 3, and 7 or 8 for type 1. Any other
            // configured value falls through and is read.
            if (((defaultFileType == 2) && !ArrayUtils.contains(Integer.valueOf(1), filetypes) && !ArrayUtils.contains(Integer.valueOf(2), filetypes) && !ArrayUtils.contains(Integer.valueOf(3), filetypes) && !ArrayUtils.contains(Integer.valueOf(4), filetypes))
                || ((defaultFileType == 3) && !ArrayUtils.contains(Integer.valueOf(5), filetypes))
                || ((defaultFileType == 1) && !ArrayUtils.contains(Integer.valueOf(7), filetypes) && !ArrayUtils.contains(Integer.valueOf(8), filetypes))
                || (defaultFileType == 100)) {
                continue;
            }
            // sourceFiles is shared by every read in this loop and cleared only after it. The
            // default algorithm is the per-path one from configuration, and the constructor's
            // comment is passed on for the results.
            result = DigesterFileReadUtils.readDigestFile(dir, digests, sourceFiles, defaultFileType, verbose, messages, defaultAlgo, true, true, true, (String)configuration.getObject("textFieldPGPExtension", String.class, ".asc .sig"), configuration.getBoolean("checkBoxXMLPGP", true), comment);
            // The reader's messages reach the task even when verbose is false. The second element
            // is passed where other calls pass "out" or "err".
            if (bgTask != null) {
                for (final Iterator i = messages.iterator(); i.hasNext();) {
                    final String[] message = (String[])i.next();
                    this.bgTask.write(message[0] + ArrayUtils.LINE_SEPARATOR, message[1]);
                }
            }
            // The list is cleared whether or not a task exists, so one file's messages are never
            // written again with the next file's.
            messages.removeAllElements();
            if (result != null) {
                // Only reads with status 1 enter the caches. Both caches get the same key at once,
                // and getDigestFiles(int) and analyzeCache rely on this pairing to find the
                // FileResult of a cached digest file.
                if (result.getStatus() == 1) {
                    this.cacheAllDigests.put(dir, digests);
                    this.cacheFileResults.put(dir, result);
                }
            }
            // Cancellation is polled again after every digest file read.
            if ((this.bgTask != null) && this.bgTask.isCancelled()) {
                throw new InterruptedException();
            }
        }

        files.removeAllElements();
        sourceFiles.clear();

        // --- Display values ---
        if (this.verbose && (this.bgTask != null)) {
            // One summary per digest file type: getDigestFiles picks the cached files of that type
            // and getDigestCount adds up their digest lists. A type with no files prints nothing.
            // For example, three per-target GNU files with one digest each give 3 digests from 3
            // files.
            String resultstr = null;
            final Vector v = getDigestFiles(1);
            if (!v.isEmpty()) {
                resultstr = AppContext.localize(DigestFileSet.class, "MSG_FILETYPES_GNU_SINGLE", new String[] {"(%digests%)", "(%files%)"}, new String[] {String.valueOf(getDigestCount(v)), String.valueOf(v.size())});
                this.bgTask.write(resultstr + ArrayUtils.LINE_SEPARATOR, "out");
            }
            // getDigestFiles returns a new Vector each time, so clearing these lists does not
            // touch the caches.
            v.removeAllElements();
            final Vector v2 = getDigestFiles(2);
            if (!v2.isEmpty()) {
                resultstr = AppContext.localize(DigestFileSet.class, "MSG_FILETYPES_GNU_MULTIPLE", new String[] {"(%digests%)", "(%files%)"}, new String[] {String.valueOf(getDigestCount(v2)), String.valueOf(v2.size())});
                this.bgTask.write(resultstr + ArrayUtils.LINE_SEPARATOR, "out");
            }
            v2.removeAllElements();
            final Vector v3 = getDigestFiles(3);
            if (!v3.isEmpty()) {
                resultstr = AppContext.localize(DigestFileSet.class, "MSG_FILETYPES_BSD_SINGLE", new String[] {"(%digests%)", "(%files%)"}, new String[] {String.valueOf(getDigestCount(v3)), String.valueOf(v3.size())});
                this.bgTask.write(resultstr + ArrayUtils.LINE_SEPARATOR, "out");
            }
            v3.removeAllElements();
            final Vector v4 = getDigestFiles(4);
            if (!v4.isEmpty()) {
                resultstr = AppContext.localize(DigestFileSet.class, "MSG_FILETYPES_BSD_MULTIPLE", new String[] {"(%digests%)", "(%files%)"}, new String[] {String.valueOf(getDigestCount(v4)), String.valueOf(v4.size())});
                this.bgTask.write(resultstr + ArrayUtils.LINE_SEPARATOR, "out");
            }
            v4.removeAllElements();
            final Vector v5 = getDigestFiles(5);
            if (!v5.isEmpty()) {
                resultstr = AppContext.localize(DigestFileSet.class, "MSG_FILETYPES_PGP_SINGLE", new String[] {"(%digests%)", "(%files%)"}, new String[] {String.valueOf(getDigestCount(v5)), String.valueOf(v5.size())});
                this.bgTask.write(resultstr + ArrayUtils.LINE_SEPARATOR, "out");
            }
            v5.removeAllElements();
            final Vector v6 = getDigestFiles(7);
            if (!v6.isEmpty()) {
                resultstr = AppContext.localize(DigestFileSet.class, "MSG_FILETYPES_XML_SINGLE", new String[] {"(%digests%)", "(%files%)"}, new String[] {String.valueOf(getDigestCount(v6)), String.valueOf(v6.size())});
                this.bgTask.write(resultstr + ArrayUtils.LINE_SEPARATOR, "out");
            }
            v6.removeAllElements();
            final Vector v7 = getDigestFiles(8);
            if (!v7.isEmpty()) {
                resultstr = AppContext.localize(DigestFileSet.class, "MSG_FILETYPES_XML_MULTIPLE", new String[] {"(%digests%)", "(%files%)"}, new String[] {String.valueOf(getDigestCount(v7)), String.valueOf(v7.size())});
                this.bgTask.write(resultstr + ArrayUtils.LINE_SEPARATOR, "out");
            }
            v7.removeAllElements();
        }
    }

    @Override
    @SneakyThrows
    protected void finalize() {
        // The DigestResult lists are emptied before their maps are cleared. cacheFileResults holds
        // single FileResult values and is only cleared. The null checks cover an object left by
        // the design-time constructor, whose caches were never created.
        super.finalize();
        if (cacheAllDigests != null) {
            Vector v2 = null;
            for (Iterator i = cacheAllDigests.values().iterator(); i.hasNext();) {
                v2 = (Vector)i.next();
                v2.removeAllElements();
            }
            cacheAllDigests.clear();
        }
        if (cacheFileResults != null) {
            cacheFileResults.clear();
        }
        if (cacheBestDigests != null) {
            Vector v2 = null;
            for (Iterator i = cacheBestDigests.values().iterator(); i.hasNext();) {
                v2 = (Vector)i.next();
                v2.removeAllElements();
            }
            cacheBestDigests.clear();
        }
    }

    /**
     * Find best-matching digests for the given targets.
     * @param targets target files to match
     * @param algos default algorithms
     * @param checkGNUBSDFileTimestamps whether checking if GNU/BSD file timestamps match
     * @param checkPGPFileTimestamps whether checking if PGP file timestamps match
     * @param checkXMLFileTimestamps whether checking if XML file timestamps match
     * @param checkXMLEntrySizes whether checking if XML entry sizes match
     * @param checkXMLEntryTimestamps whether checking if XML entry timestamps match
     * @param checkXMLIntermediateHashes whether checking if XML intermediate hashes match
     * @param allowMissing whether missing XML intermediate hashes should be treated as match
     * @param handlePGPSignature whether validating PGP signature
     * @return targets with a complete set of best digests
     */
    public Vector findBestDigests(final Vector targets, final Vector algos, final boolean checkGNUBSDFileTimestamps, final boolean checkPGPFileTimestamps, final boolean checkXMLFileTimestamps, final boolean checkXMLEntrySizes, final boolean checkXMLEntryTimestamps, final boolean checkXMLIntermediateHashes, final boolean allowMissing, final boolean handlePGPSignature) {
        // Trust analysis
        analyzeCache(targets, this.cacheAllDigests, algos, checkGNUBSDFileTimestamps, checkPGPFileTimestamps, checkXMLFileTimestamps, checkXMLEntrySizes, checkXMLEntryTimestamps, checkXMLIntermediateHashes, allowMissing, handlePGPSignature);
        // analyzeCache has merged into cacheBestDigests, which it does not clear first. Entries
        // from an earlier call therefore remain and compete with this call's results, and trust
        // values are rewritten on the shared DigestResult objects.
        DigestResult digestRslt = null;
        final Vector bestTargets = new Vector(0);
        // A target is complete only with one best digest per requested algorithm, plus one PGPSIG
        // entry when signatures are handled. For example, two algorithms with handlePGPSignature
        // give 3, so a target holding digests for both algorithms but no signature is dropped.
        int requiredCount = algos.size();
        if (handlePGPSignature) {
            requiredCount++;
        }
        // Digest difference check and cache cleaning
        File targetFile = null;
        // v gathers incomplete targets so they can be removed after the key scan, not while
        // cacheBestDigests is being walked.
        final Vector v = new Vector(0);
        Vector v2 = null;
        for (Iterator i = this.cacheBestDigests.keys().iterator(); i.hasNext();) {
            targetFile = (File)i.next();
            v2 = (Vector)this.cacheBestDigests.get(targetFile);
            if (v2.size() != requiredCount) {
                v.addElement(targetFile);
            }
            else {
                // bestTargets follows the key order of cacheBestDigests, not the order of the
                // targets argument.
                bestTargets.addElement(targetFile);
                // Message for user
                if (this.verbose && (this.bgTask != null)) {
                    final String message = AppContext.localize(DigestFileSet.class, "MSG_DIGESTS_EXIST", new String[] {"(%file%)"}, new String[] {FileUtils.displayPath(targetFile.getAbsolutePath())});
                    this.bgTask.write(message + ArrayUtils.LINE_SEPARATOR, "out");
                    for (final Iterator i2 = v2.iterator(); i2.hasNext();) {
                        digestRslt = (DigestResult)i2.next();
                        // getDigestFile scans cacheAllDigests for the file that holds this exact
                        // object. When none is found, String.valueOf turns the null into the text
                        // "null" before displayPath.
                        final String message2 = AppContext.localize(DigestFileSet.class, "MSG_DIGEST", new String[] {"(%algo%)", "(%file%)", "(%trust%)"}, new String[] {digestRslt.getAlgorithm(), FileUtils.displayPath(String.valueOf(getDigestFile(digestRslt))), String.valueOf(digestRslt.getTrust())});
                        this.bgTask.write(message2 + ArrayUtils.LINE_SEPARATOR, "out");
                    }
                }
            }
        }
        // Removed targets lose their entries entirely, so getBestDigests(File) then returns an
        // empty list and getXMLEntrySize reports -1 for them.
        for (final Iterator i = v.iterator(); i.hasNext();) {
            this.cacheBestDigests.remove((File)i.next());
        }
        return bestTargets;
    }

    /**
     * Get digest file which contains digest result.
     * @param dr digest result
     * @return digest file
     */
    private File getDigestFile(final DigestResult dr) {
        // Matching uses object identity, not equals, so only the very DigestResult instance stored
        // in cacheAllDigests is found. The first digest file holding it wins, and any exception
        // during the scan also gives null.
        try {
            for (final Iterator i = this.cacheAllDigests.keys().iterator(); i.hasNext();) {
                final File key = (File)i.next();
                for (final Iterator i2 = ((Vector)this.cacheAllDigests.get(key)).iterator(); i2.hasNext();) {
                    if (((DigestResult)i2.next()) == dr) {
                        return key;
                    }
                }
            }
            return null;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Rates every cached digest whose target is in targets and merges it into cacheBestDigests,
     * keeping per target at most one result per accepted algorithm, the one with the highest
     * trust. Trust counts the enabled checks that passed; a failed check drops the result.
     * Example: a type 7 result with file timestamp, entry size and entry timestamp checks all on
     * and matching gets trust 3. A type 8 result can reach only 2, because its file timestamp is
     * never checked.
     */
    private void analyzeCache(final Vector targets, final CacheMap cache, final Vector algos, final boolean checkGNUBSDFileTimestamps, final boolean checkPGPFileTimestamps, final boolean checkXMLFileTimestamps, final boolean checkXMLEntrySizes, final boolean checkXMLEntryTimestamps, final boolean checkXMLIntermediateHashes, final boolean allowMissing, final boolean handlePGPSignature) {
        File digestFile;
        Vector v2;
        File targetFile = null;
        FileResult filerslt = null;
        DigestResult digestRslt = null;
        int trust;
        int filetype;
        Vector v3 = null;
        Vector v4 = null;
        for (final Iterator i = cache.keys().iterator(); i.hasNext();) {
            digestFile = (File)i.next();
            v2 = (Vector)cache.get(digestFile);
            for (final Iterator i2 = v2.iterator(); i2.hasNext();) {
                digestRslt = (DigestResult)i2.next();
                // Skip results with invalid targets
                targetFile = digestRslt.getTargetFile();
                // Matching relies on File.equals through targets.contains, so the target must
                // equal the form in which the reader stored it.
                if (!targets.contains(targetFile)) {
                    continue;
                }
                // A digest file without a FileResult has no type and is skipped.
                filerslt = (FileResult)this.cacheFileResults.get(digestFile);
                if (filerslt == null) {
                    continue;
                }
                // trust and v3 are reset for each result; v3 stays null for every non-XML type.
                trust = 0;
                filetype = filerslt.getType();
                v3 = null;
                switch (filetype) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // Of types 1 to 4, only 1 and 3, the per-target kinds in debugPrint's
                        // labels, are timestamp-checked. Types 2 and 4 always keep trust 0.
                        if (checkGNUBSDFileTimestamps) {
                            if (((filetype == 1) || (filetype == 3))) {
                                // Verify target timestamp
                                if (!checkFileTimestamp(digestFile, digestRslt)) {
                                    // continue inside the switch moves on to the next digest
                                    // result of the outer loop, so this result is dropped
                                    // entirely.
                                    continue;
                                }
                                trust++;
                            }
                        }
                        break;
                    case 5:
                        // Signature files are rated only by their timestamp, so their trust is 0
                        // or 1.
                        if (checkPGPFileTimestamps) {
                            if (!checkFileTimestamp(digestFile, digestRslt)) {
                                continue;
                            }
                            trust++;
                        }
                        break;
                    case 7:
                    case 8:
                        AppContext.log(Level.FINE, "xmltimestamp=" + checkXMLFileTimestamps + ", filetype=" + filetype);
                        // File timestamp is only checked for XML files per target
                        if (checkXMLFileTimestamps && (filetype == 7)) {
                            // Verify target timestamp
                            if (!checkFileTimestamp(digestFile, digestRslt)) {
                                continue;
                            }
                            trust++;
                        }
                        // Check target entry size and timestamp
                        AppContext.log(Level.FINE, "xmlentrysize=" + checkXMLEntrySizes);
                        // Entry size and entry timestamp are compared against values stored per
                        // entry, so they apply to types 7 and 8 alike.
                        if (checkXMLEntrySizes) {
                            if (!checkXMLEntrySize(digestRslt)) {
                                continue;
                            }
                            trust++;
                        }
                        AppContext.log(Level.FINE, "xmlentrytimestamp=" + checkXMLEntryTimestamps);
                        // Check for XML target entry timestamp match
                        if (checkXMLEntryTimestamps) {
                            if (!checkXMLEntryTimestamp(digestRslt)) {
                                continue;
                            }
                            trust++;
                        }
                        // Intermediates of the XML entry
                        v3 = digestRslt.getIntermediates();
                        break;
                    default:
                        // Any type not listed, such as 6, is dropped without rating.
                        continue;
                }
                // With intermediate checking on and missing values not allowed, results without
                // intermediates are dropped. v3 is set only for types 7 and 8, so this also drops
                // every non-XML result.
                if (checkXMLIntermediateHashes && !allowMissing && ((v3 == null) || v3.isEmpty())) {
                    continue;
                }
                AppContext.log(Level.FINE, "trust=" + trust);
                // The trust is stored on the DigestResult object that cacheAllDigests also lists,
                // so a later call overwrites it.
                digestRslt.setTrust(trust);
                v4 = (Vector)this.cacheBestDigests.get(targetFile);
                // For the first result of a target, the list is created and stored even when the
                // algorithm is not wanted. In that case it stays empty unless later results add to
                // it, and it still takes part in findBestDigests' size test.
                if (v4 == null) {
                    // Specific entry isn't there yet, so create now
                    v4 = new Vector(1);
                    this.cacheBestDigests.put(targetFile, v4);
                    final String algo = digestRslt.getAlgorithm();
                    // PGPSIG results count only when handlePGPSignature is set; every other
                    // algorithm must appear in algos.
                    if (algos.contains(algo) || (algo.equals("PGPSIG") && handlePGPSignature)) {
                        v4.addElement(digestRslt);
                    }
                    continue;
                }
                // The loop looks for an entry with the same algorithm; the wanted-algorithm test
                // inside gives the same answer on every pass. Only a strictly higher trust
                // replaces the entry, so on a tie the result met first stays, and a replacement
                // moves to the end of the list.
                boolean flag = false;
                final int v5 = v4.size();
                final String algo = digestRslt.getAlgorithm();
                for (int j = 0; j < v5; j++) {
                    if (algos.contains(algo) || (algo.equals("PGPSIG") && handlePGPSignature)) {
                        if (algo.equals(((DigestResult)v4.elementAt(j)).getAlgorithm())) {
                            // Overwrite using most trusted digest
                            if (digestRslt.getTrust() > ((DigestResult)v4.elementAt(j)).getTrust()) {
                                v4.removeElement(v4.elementAt(j));
                                v4.addElement(digestRslt);
                            }
                            flag = true;
                            break;
                        }
                    }
                }
                // No entry with this algorithm exists yet, so the result is appended; this keeps
                // each target at one entry per algorithm.
                if (!flag && (algos.contains(algo) || (algo.equals("PGPSIG") && handlePGPSignature))) {
                    v4.addElement(digestRslt);
                }
            }
        }
    }

    /**
     * Determine whether the target file timestamp matches the digest file timestamp.
     * @param digestFile digest file to compare
     * @param digestRslt digest result
     * @return result
     */
    private boolean checkFileTimestamp(final File digestFile, final DigestResult digestRslt) {
        try {
            AppContext.log(Level.FINE, "file modified(" + digestRslt.getTargetFile() + ")=" + digestRslt.getTargetFile().lastModified() + " vs. " + digestFile.lastModified());
            // The times must be equal to the millisecond as File.lastModified reports them. A
            // missing target reports 0 and fails unless the digest file also reports 0. Any
            // exception, such as from a null target, yields false.
            return digestRslt.getTargetFile().lastModified() == digestFile.lastModified();
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Determine whether XML entry size matches.
     * @param digestRslt digest result
     * @return result
     */
    protected static boolean checkXMLEntrySize(final DigestResult digestRslt) {
        try {
            AppContext.log(Level.FINE, "XML entry size(" + digestRslt.getTargetFile() + ")=" + digestRslt.getTargetFile().length() + " vs. " + digestRslt.getXMLLength());
            // The file length on disk is compared with the size stored in the XML entry.
            // File.length gives 0 for a missing file, and a stored -1 can never equal a length.
            return digestRslt.getTargetFile().length() == digestRslt.getXMLLength();
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Determine whether XML entry timestamp matches.
     * @param digestRslt digest result
     * @return result
     */
    protected static boolean checkXMLEntryTimestamp(final DigestResult digestRslt) {
        try {
            // Only the target's timestamp passes through TimeUtils.normalizeTimestamp; the stored
            // XML value is compared unchanged.
            final long s = TimeUtils.normalizeTimestamp(digestRslt.getTargetFile().lastModified());
            AppContext.log(Level.FINE, "XML entry modified(" + digestRslt.getTargetFile() + ")=" + s + " vs. " + digestRslt.getXMLModified());
            return s == digestRslt.getXMLModified();
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Get target entry size value based on best matching digest-values of given target file.
     * @return value: (-1: no value specified, -2: values mismatch)
     */
    public long getXMLEntrySize(final File targetFile) {
        try {
            // -1 means no value and -2 means disagreement among the target's best digests; entries
            // reporting -1 are ignored. Trace: sizes -1, 100, 100 give 100; sizes 100, 200 return
            // -2 at the second entry; a missing or empty list gives -1.
            long v = -1;
            DigestResult digestRslt;
            final Vector r = (Vector)this.cacheBestDigests.get(targetFile);
            if ((r != null) && !r.isEmpty()) {
                for (final Iterator i = r.iterator(); i.hasNext();) {
                    digestRslt = (DigestResult)i.next();
                    if (digestRslt.getXMLLength() != -1) {
                        if (v == -1) {
                            v = digestRslt.getXMLLength();
                        }
                        else {
                            if (v != digestRslt.getXMLLength()) {
                                // Error, return
                                return -2;
                            }
                        }
                    }
                }
                // OK
                return v;
            }
            else {
                // No value
                return v;
            }
        }
        catch (Exception e) {
            return -1;
        }
    }

    /**
     * Get target entry timestamp value based on best matching digest-values of given target file.
     * @return value: (-1: no value specified, -2: values mismatch)
     */
    public long getXMLEntryTimestamp(final File targetFile) {
        try {
            // Works like getXMLEntrySize, applied to the stored entry timestamps. Entries with -1
            // are skipped, the first other value is kept, and the first differing value returns
            // -2.
            long v = -1;
            DigestResult digestRslt;
            final Vector r = (Vector)this.cacheBestDigests.get(targetFile);
            if ((r != null) && !r.isEmpty()) {
                for (final Iterator i = r.iterator(); i.hasNext();) {
                    digestRslt = (DigestResult)i.next();
                    if (digestRslt.getXMLModified() != -1) {
                        if (v == -1) {
                            v = digestRslt.getXMLModified();
                        }
                        else {
                            if (v != digestRslt.getXMLModified()) {
                                // Error, return
                                return -2;
                            }
                        }
                    }
                }
                // OK
                return v;
            }
            else {
                // No value
                return v;
            }
        }
        catch (Exception e) {
            return -1;
        }
    }

    /**
     * Get number of best-matching digests.
     * @return digest count
     */
    public int getBestDigestCount() {
        // Counts entries, not targets: two targets with three best digests each give 6.
        int n = 0;
        for (final Iterator i = cacheBestDigests.values().iterator(); i.hasNext(); ) {
            n += ((Vector)i.next()).size();
        }
        return n;
    }

    /**
     * Get number of digests from a set of digest files.
     * @param files file set to evaluate
     * @return digest count
     */
    public int getDigestCount(final Vector files) {
        // Files without cached digests add nothing, for example ones whose read did not end with
        // status 1.
        int n = 0;
        Vector v = null;
        for (final Iterator i = files.iterator(); i.hasNext(); ) {
            v = (Vector)this.cacheAllDigests.get((File)i.next());
            if (v != null) {
                n += v.size();
            }
        }
        return n;
    }

    /**
     * Get best-matching digests.
     * @return best digest set
     */
    public Vector getBestDigests() {
        // Builds a new flat list on each call, grouped by target in the key order of
        // cacheBestDigests.
        final Vector v = new Vector(0);
        for (final Iterator i = cacheBestDigests.values().iterator(); i.hasNext(); ) {
            for (final Iterator i2 = ((Vector)i.next()).iterator(); i2.hasNext(); ) {
                v.addElement((DigestResult)i2.next());
            }
        }
        return v;
    }

    /**
     * Get best-matching digests of a specific target.
     * @param target file or virtual target name to identify target
     * @return best digest set
     */
    public Vector getBestDigests(final File target) {
        final Vector v = (Vector)this.cacheBestDigests.get(target);
        // An unknown target gives a new empty Vector instead of null, so callers can iterate
        // without a check.
        return (v != null) ? v : new Vector(0);
    }

    /**
     * Get trusted bases for all targets.
     * @return targets
     */
    public Vector getBestDigestTargets() {
        // Empty until findBestDigests has run. Afterwards it holds only targets whose best set was
        // complete, minus any taken out by removeTarget.
        final Vector v = new Vector(0);
        for (final Iterator i = this.cacheBestDigests.keys().iterator(); i.hasNext(); ) {
            v.addElement((File)i.next());
        }
        return v;
    }

    /**
     * Remove other formats (inconsistent, invalid, not selected by option) from digest set according to configuration options.
     * @param filetypes file types to include
     * @return digest file list of removed files
     */
    public Vector removeOtherFormats(final int[] filetypes) {
        // The given types, not the constructor's filetypes field, decide which files stay. Only
        // files with a FileResult, that is reads with status 1, are considered, and the caches
        // keep their entries for files deleted here.
        final Vector removeFiles = new Vector(0);
        if (this.cacheFileResults != null) {
            AppContext.log(Level.FINE, "cacheFileResults(): " + this.cacheFileResults.size());
            File digestFile = null;
            FileResult filerslt = null;
            for (final Iterator i = cacheFileResults.values().iterator(); i.hasNext(); ) {
                filerslt = (FileResult)i.next();
                digestFile = filerslt.getFile();
                AppContext.log(Level.FINE, "type=" + filerslt.getType());
                if (!ArrayUtils.contains(Integer.valueOf(filerslt.getType()), filetypes)) {
                    try {
                        // A file enters removeFiles only when delete returned true. A false return
                        // or an exception leaves it out, and the message below then reports it as
                        // an error on the "err" stream.
                        if (digestFile.delete()) {
                            removeFiles.addElement(digestFile);
                        }
                    }
                    catch (Exception ignored) {
                    }
                    // Message output
                    if (this.verbose && (this.bgTask != null)) {
                        if (removeFiles.contains(digestFile)) {
                            final String message = AppContext.localize(DigestFileSet.class, "MSG_REMOVE_OTHER", new String[] {"(%file%)"}, new String[] {FileUtils.displayPath(digestFile.getAbsolutePath())});
                            this.bgTask.write(message + ArrayUtils.LINE_SEPARATOR, "out");
                        }
                        else {
                            final String message = AppContext.localize(DigestFileSet.class, "MSG_REMOVE_OTHER_ERROR", new String[] {"(%file%)"}, new String[] {FileUtils.displayPath(digestFile.getAbsolutePath())});
                            this.bgTask.write(message + ArrayUtils.LINE_SEPARATOR, "err");
                        }
                    }
                }
            }
        }
        AppContext.log(Level.FINE, "removeOtherFormats(): " + removeFiles.size());
        return removeFiles;
    }

    /**
     * Remove none-filetype digest set artifacts.
     * @return digest file list of removed files
     */
    public Vector removeArtifacts() {
        final Vector removeFiles = new Vector(0);

        // Any exception while scanning ends the scan silently and returns the files removed so
        // far.
        try {
            File digestFile = null;
            Vector v = null;
            int num;
            DigestResult digestRslt = null;
            for (final Iterator i = this.cacheAllDigests.keys().iterator(); i.hasNext(); ) {
                digestFile = (File)i.next();
                v = (Vector)this.cacheAllDigests.get(digestFile);
                num = 0;
                for (final Iterator i2 = v.iterator(); i2.hasNext(); ) {
                    digestRslt = (DigestResult)i2.next();
                    if ((digestRslt.getTargetFile() != null) && digestRslt.getTargetFile().exists()) {
                        num++;
                    }
                }
                // A digest file counts as an artifact when none of its results names a target file
                // that exists. A file with an empty digest list also counts 0 and is deleted.
                if (num == 0) {
                    try {
                        if (digestFile.delete()) {
                            removeFiles.addElement(digestFile);
                        }
                    }
                    catch (Exception ignored) {
                    }
                    // Message output
                    if (this.verbose && (this.bgTask != null)) {
                        if (removeFiles.contains(digestFile)) {
                            final String message = AppContext.localize(DigestFileSet.class, "MSG_REMOVE_ARTIFACT", new String[] {"(%file%)"}, new String[] {FileUtils.displayPath(digestFile.getAbsolutePath())});
                            this.bgTask.write(message + ArrayUtils.LINE_SEPARATOR, "out");
                        }
                        else {
                            final String message = AppContext.localize(DigestFileSet.class, "MSG_REMOVE_ARTIFACT_ERROR", new String[] {"(%file%)"}, new String[] {FileUtils.displayPath(digestFile.getAbsolutePath())});
                            this.bgTask.write(message + ArrayUtils.LINE_SEPARATOR, "err");
                        }
                    }
                }
            }
        }
        catch (Exception e) {
        }

        AppContext.log(Level.FINE, "removeArtifacts(): " + removeFiles.size());
        return removeFiles;
    }

    /**
     * Assists in debugging by printing digest file set contents to system out.
     */
    public void debugPrint() {
        // Prints each digest file of types 1 to 5, 7 and 8 with its results, then every
        // FileResult, then the best digests per target. A result without a target file shows its
        // target URL instead.
        final StringBuilder sb = new StringBuilder(0);
        Vector v = getDigestFiles(1);
        sb.append("\nNumber of digest files (GNU single): " + v.size() + "\n");
        Vector v2;
        DigestResult digestRslt;
        for (Iterator i = v.iterator(); i.hasNext();) {
            final Object key = i.next();
            v2 = (Vector)this.cacheAllDigests.get(key);
            sb.append(key + "\n");
            for (Iterator i2 = v2.iterator(); i2.hasNext(); ) {
                digestRslt = (DigestResult)i2.next();
                Object o = digestRslt.getTargetFile();
                if (o == null) {
                    o = digestRslt.getTargetURL();
                }
                sb.append("-----> " + digestRslt.getAlgorithm() + "(" + o + ")=" + digestRslt.getHexDigest() + "\n");
            }
        }
        v.removeAllElements();
        v = getDigestFiles(2);
        sb.append("\nNumber of digest files (GNU multiple): " + v.size() + "\n");
        for (Iterator i = v.iterator(); i.hasNext();) {
            final Object key = i.next();
            v2 = (Vector)this.cacheAllDigests.get(key);
            sb.append(key + "\n");
            for (Iterator i2 = v2.iterator(); i2.hasNext(); ) {
                digestRslt = (DigestResult)i2.next();
                Object o = digestRslt.getTargetFile();
                if (o == null) {
                    o = digestRslt.getTargetURL();
                }
                sb.append("-----> " + digestRslt.getAlgorithm() + "(" + o + ")=" + digestRslt.getHexDigest() + "\n");
            }
        }
        v.removeAllElements();
        v = getDigestFiles(3);
        sb.append("\nNumber of digest files (BSD single): " + v.size() + "\n");
        for (Iterator i = v.iterator(); i.hasNext();) {
            final Object key = i.next();
            v2 = (Vector)this.cacheAllDigests.get(key);
            sb.append(key + "\n");
            for (Iterator i2 = v2.iterator(); i2.hasNext(); ) {
                digestRslt = (DigestResult)i2.next();
                Object o = digestRslt.getTargetFile();
                if (o == null) {
                    o = digestRslt.getTargetURL();
                }
                sb.append("-----> " + digestRslt.getAlgorithm() + "(" + o + ")=" + digestRslt.getHexDigest() + "\n");
            }
        }
        v.removeAllElements();
        v = getDigestFiles(4);
        sb.append("\nNumber of digest files (BSD multiple): " + v.size() + "\n");
        for (Iterator i = v.iterator(); i.hasNext();) {
            final Object key = i.next();
            v2 = (Vector)this.cacheAllDigests.get(key);
            sb.append(key + "\n");
            for (Iterator i2 = v2.iterator(); i2.hasNext(); ) {
                digestRslt = (DigestResult)i2.next();
                Object o = digestRslt.getTargetFile();
                if (o == null) {
                    o = digestRslt.getTargetURL();
                }
                sb.append("-----> " + digestRslt.getAlgorithm() + "(" + o + ")=" + digestRslt.getHexDigest() + "\n");
            }
        }
        v.removeAllElements();
        v = getDigestFiles(5);
        sb.append("\nNumber of signature files (PGP single): " + v.size() + "\n");
        for (Iterator i = v.iterator(); i.hasNext();) {
            final Object key = i.next();
            v2 = (Vector)this.cacheAllDigests.get(key);
            sb.append(key + "\n");
            for (Iterator i2 = v2.iterator(); i2.hasNext(); ) {
                digestRslt = (DigestResult)i2.next();
                Object o = digestRslt.getTargetFile();
                if (o == null) {
                    o = digestRslt.getTargetURL();
                }
                sb.append("-----> " + digestRslt.getAlgorithm() + "(" + o + ")=" + digestRslt.getHexDigest() + "\n");
            }
        }
        v.removeAllElements();
        v = getDigestFiles(7);
        sb.append("\nNumber of digest files (XML single): " + v.size() + "\n");
        for (Iterator i = v.iterator(); i.hasNext();) {
            final Object key = i.next();
            v2 = (Vector)this.cacheAllDigests.get(key);
            sb.append(key + "\n");
            for (Iterator i2 = v2.iterator(); i2.hasNext(); ) {
                digestRslt = (DigestResult)i2.next();
                Object o = digestRslt.getTargetFile();
                if (o == null) {
                    o = digestRslt.getTargetURL();
                }
                sb.append("-----> " + digestRslt.getAlgorithm() + "(" + o + ")=" + digestRslt.getHexDigest() + "\n");
            }
        }
        v.removeAllElements();
        v = getDigestFiles(8);
        sb.append("\nNumber of digest files (XML multiple): " + v.size() + "\n");
        for (Iterator i = v.iterator(); i.hasNext();) {
            final Object key = i.next();
            v2 = (Vector)this.cacheAllDigests.get(key);
            sb.append(key + "\n");
            for (Iterator i2 = v2.iterator(); i2.hasNext(); ) {
                digestRslt = (DigestResult)i2.next();
                Object o = digestRslt.getTargetFile();
                if (o == null) {
                    o = digestRslt.getTargetURL();
                }
                sb.append("-----> " + digestRslt.getAlgorithm() + "(" + o + ")=" + digestRslt.getHexDigest() + "\n");
            }
        }
        // This section lists cacheFileResults directly, so files of a type without a section of
        // their own appear only here.
        sb.append("\nNumber of digest files (FileResult): " + this.cacheFileResults.size() + "\n");
        FileResult filerslt;
        for (final Iterator i = cacheFileResults.keys().iterator(); i.hasNext(); ) {
            final Object key = i.next();
            filerslt = (FileResult)this.cacheFileResults.get(key);
            sb.append(key + "\n");
            sb.append("-----> " + filerslt + "\n");
        }

        sb.append("\nNumber of digest files (best-matching): " + this.cacheBestDigests.size() + "\n");
        for (Iterator i = this.cacheBestDigests.keys().iterator(); i.hasNext();) {
            final Object key = i.next();
            v2 = (Vector)this.cacheBestDigests.get(key);
            sb.append(key + "\n");
            for (Iterator i2 = v2.iterator(); i2.hasNext(); ) {
                digestRslt = (DigestResult)i2.next();
                Object o = digestRslt.getTargetFile();
                if (o == null) {
                    o = digestRslt.getTargetURL();
                }
                sb.append("-----> " + digestRslt.getAlgorithm() + "(" + o + ")=" + digestRslt.getHexDigest() + "\n");
            }
        }
        // The output goes to standard output, not to the background task or to AppContext.log.
        System.out.println(sb);
    }

    /**
     * Get file set with digests of given type.
     * @param digestType digest file type
     * @return set
     */
    public Vector getDigestFiles(final int digestType) {
        // A file is listed only when it is in both caches. The constructor fills them together, so
        // this yields every cached file of that type, in the key order of cacheAllDigests.
        final Vector files = new Vector(0);
        File key = null;
        FileResult filerslt = null;
        for (final Iterator i = this.cacheAllDigests.keys().iterator(); i.hasNext(); ) {
            key = (File)i.next();
            filerslt = (FileResult)this.cacheFileResults.get(key);
            if ((filerslt != null) && (filerslt.getType() == digestType)) {
                files.addElement(key);
            }
        }
        return files;
    }

    /**
     * Get file set with digests for given file.
     * @param file local file to locate in digests
     * @return set
     */
    public Vector getDigestFiles(final File file) {
        // Targets are compared with File.equals, and each digest file is listed once however many
        // of its results name that file. Results that carry only a target URL never match.
        final Vector files = new Vector(0);
        File key = null;
        DigestResult digestRslt = null;
        for (final Iterator i = this.cacheAllDigests.keys().iterator(); i.hasNext(); ) {
            key = (File)i.next();
            // Each key may consist of multiple DigestResult objects, and multiple keys may contain file
            for (final Iterator i2 = ((Vector)this.cacheAllDigests.get(key)).iterator(); i2.hasNext(); ) {
                digestRslt = (DigestResult)i2.next();
                if ((digestRslt.getTargetFile() != null) && digestRslt.getTargetFile().equals(file)) {
                    // File may exist multiple times in cache
                    if (!files.contains(key)) {
                        files.addElement(key);
                    }
                }
            }
        }
        return files;
    }

    /**
     * Get file set with raw digests in specified file.
     * @param digestFile digest file
     * @return set
     */
    public Vector getAllDigests(final File digestFile) {
        // Returns whatever the cache holds for the key. analyzeCache and getDigestCount treat a
        // missing key as null, so a file that was never read successfully gives null, not an empty
        // list.
        return (Vector)this.cacheAllDigests.get(digestFile);
    }

    /**
     * Remove target from cache by target key (virtual target name, or absolute path).
     * @param target target to remove
     */
    public void removeTarget(final File target) {
        // The list is emptied before its mapping is removed; an unknown target changes nothing.
        final Vector v = (Vector)this.cacheBestDigests.get(target);
        if (v != null) {
            v.removeAllElements();
            // Remove
            this.cacheBestDigests.remove(target);
        }
    }
}

// EOF
