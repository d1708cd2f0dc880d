package com.lf.digester.docking;

import com.lf.commons.i18n.Localized;
import com.lf.commons.io.FileTypeFilter;
import com.lf.commons.io.FileUtils;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.task.ProgressMonitor;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.result.DigestResult;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSUtils;

import java.beans.Beans;
import java.io.File;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import org.apache.commons.vfs2.FileObject;

/**
 * Static helpers for walking local directories or VFS trees and for picking digest results out of
 * vectors. Each File method has a FileObject twin that follows the same steps.
 */
public class DigesterUtils {

    @Localized({})
    public DigesterUtils() throws InstantiationException {
        // Outside design time this always throws, so only bean tools can create an instance; every
        // member is static.
        if (!Beans.isDesignTime()) {
            throw new InstantiationException("Do not use this constructor!");
        }
        /* END OF CONSTRUCTOR() */
    }

    // ---------------------------------------------------------------------
    // BYTE COMPARISON
    // ---------------------------------------------------------------------

    /**
     * Compares two byte arrays; null is treated as an empty array.
     */
    public static boolean compareBytes(byte[] dgst1, byte[] dgst2) {

        // turn null data into null array data if necessary
        if (dgst1 == null) {
            // Null and an empty array compare as equal, so compareBytes(null, new byte[0]) is
            // true. Arrays of different lengths are always unequal.
            dgst1 = new byte[0];
        }
        if (dgst2 == null) {
            dgst2 = new byte[0];
        }

        // do comparing
        if (dgst1.length != dgst2.length) {
            return false;
        }
        else {
            for (int i = 0; i < dgst1.length; i++) {
                if (dgst1[i] != dgst2[i]) {
                    return false;
                }
            }
        }

        return true;

        /* END OF compareBytes() */
    }

    // ---------------------------------------------------------------------
    // FITERING
    // ---------------------------------------------------------------------

    public static void collectAllFileEntries(final Vector result,
                                             final File rootDir,
                                             final ProgressMonitor pm) {

        // if forced to stop
        if (pm != null && pm.isCancelled()) {
            return;
        }

        // if invalid (root) arguments
        if (rootDir == null || result == null) {
            return;
        }

        // add rootDir first of all if nothing in result vector yet.
        if (result.isEmpty()) {
            // The root goes in only when the vector starts empty, so a caller passing a non-empty
            // vector gets no root entry. Recursive calls never add their root again, because each
            // child is added before the descent. The result lists directories and files together,
            // parent before contents.
            result.add(rootDir);
        }

        // if rootDir has been deleted when the search is ongoing
        if (!rootDir.exists()) {
            // The root is already listed at this point, so a root that is missing or is a plain
            // file yields exactly that one entry.
            return;
        }

        // if rootDir is not a directory
        if (!rootDir.isDirectory()) {
            return;
        }

        // if rootDir cannot be listed or is empty folder
        File[] subFiles = rootDir.listFiles();
        if (subFiles == null || subFiles.length <= 0) {
            return;
        }

        // add matchable file objects directory by directory
        for (int i = 0; i < subFiles.length; i++) {

            // get content of current directory
            result.add(subFiles[i]);

            // recursively go down to get content of the sub-directory
            if (subFiles[i].isDirectory()) {
                // Cancellation is checked inside the recursion and again after it returns, so a
                // cancel stops every level without adding further entries.
                collectAllFileEntries(result, subFiles[i], pm);
            }

            // if forced to stop
            if (pm != null && pm.isCancelled()) {
                return;
            }

        }

        /* END OF collectAllFileEntries() */
    }

    /**
     * FileObject twin of collectAllFileEntries. Here an empty child array just skips the loop
     * rather than returning early.
     */
    public static void collectAllURLEntries(final Vector result,
                                            final FileObject rootDirOrURL,
                                            ProgressMonitor pm) {

        // if forced to stop
        if (pm != null && pm.isCancelled()) {
            return;
        }

        // if invalid (root) arguments
        if (rootDirOrURL == null || result == null) {
            return;
        }

        // add rootDirOrURL first of all if nothing in result vector yet.
        if (result.isEmpty()) {
            result.add(rootDirOrURL);
        }

        // if rootDirOrURL has been deleted when the search is ongoing
        if (!VFSUtils.exists(rootDirOrURL, false)) {
            return;
        }

        // if rootDirOrURL is not a directory
        if (!VFSUtils.isDirectory(rootDirOrURL, false)) {
            return;
        }

        // if the children of rootDirOrURL cannot be read
        FileObject[] subFiles = null;
        try {
            // Any failure reading the children is treated like an unlistable directory. The walk
            // stops at this level, but entries already added stay in the vector.
            subFiles = VFSUtils.getChildren(rootDirOrURL);
        } catch (Exception e) {
            subFiles = null;
        }
        if (subFiles == null) {
            return;
        }

        // add matchable file objects directory by directory
        for (int i = 0; i < subFiles.length; i++) {

            // get content of current directory
            result.add(subFiles[i]);

            // recursively go down to get content of the sub-directory
            if (VFSUtils.isDirectory(subFiles[i], false)) {
                collectAllURLEntries(result, subFiles[i], pm);
            }

            // if forced to stop
            if (pm != null && pm.isCancelled()) {
                return;
            }

        }

        /* END OF collectAllURLEntries() */
    }

    // ---------------------------------------------------------------------
    // FILTERING
    // ---------------------------------------------------------------------

    /**
     * should apply even when isRecursive is false.
     * 
     * @throws NullPointerException
     *             if file is null
     */
    public static boolean isDigestFile(final File file, final Vector digestFilters) {

        // if digestFilters is null
        if (digestFilters == null) {
            // With no filter list nothing matches. An empty list also matches nothing.
            return false;
        }

        // if file is an existing regular file
        if (file.isFile() && file.exists()) {
            // A file matches as soon as any one filter accepts it. Directories and missing files
            // never reach the filters.
            for (Iterator it = digestFilters.iterator(); it.hasNext();) {
                if (((FileTypeFilter) it.next()).accept(file)) {
                    return true;
                }
            }
        }

        // false by default
        return false;

        /* END OF isDigestFile() */
    }

    /**
     * should apply even when isRecursive is false.
     */
    public static boolean isDigestURL(final FileObject url, final Vector digestFilters) {

        // if digestFilters is null
        if (digestFilters == null) {
            return false;
        }

        // if url is an existing regular file
        if (VFSUtils.isFile(url, false) && VFSUtils.exists(url, false)) {
            // The same rule applies to VFS objects, but filters are asked through acceptURL
            // instead of accept.
            for (Iterator it = digestFilters.iterator(); it.hasNext();) {
                if (((FileTypeFilter) it.next()).acceptURL(url)) {
                    return true;
                }
            }
        }

        // false by default
        return false;

        /* END OF isDigestURL() */
    }

    // ---------------------------------------------------------------------
    // LOCATE ALL DIGEST-RESULT FILES UNDER A ROOT DIRECTORY
    // ---------------------------------------------------------------------

    public static void collectAllDigestFiles(final Vector result,
                                             final File rootDir,
                                             final boolean isRecursive,
                                             final ProgressMonitor pm,
                                             final Vector digestFilters) {

        // if forced to stop
        if (pm != null && pm.isCancelled()) {
            return;
        }

        // if invalid (root) arguments
        if (rootDir == null || result == null)
            return;

        // if rootDir has been deleted when the search is ongoing
        if (!rootDir.exists()) {
            return;
        }

        // if rootDir is not a directory
        if (!rootDir.isDirectory()) {
            return;
        }

        // if rootDir cannot be listed
        AppContext.log(Level.CONFIG, "Unsafe listFiles() "+rootDir);
        // Unlike the entry collectors, this adds neither the root nor any directory. Only regular
        // files accepted by a filter go into the vector.
        File[] subFiles = rootDir.listFiles();
        if (subFiles == null)
            return;

        // add matchable file objects directory by directory
        for (int i = 0; i < subFiles.length; i++) {

            // recursively go down to get matchable contents
            // of the sub-directory when recursion is requested
            if (subFiles[i].isDirectory()) {
                // With isRecursive false, a subdirectory is neither descended nor added, so only
                // the direct files of rootDir are checked.
                if (isRecursive) {
                    collectAllDigestFiles(result,
                                          subFiles[i],
                                          isRecursive,
                                          pm,
                                          digestFilters);
                }
            }

            // retrieve matching file
            else if (isDigestFile(subFiles[i], digestFilters)) {
                result.add(subFiles[i]);
            }

            // if forced to stop
            if (pm != null && pm.isCancelled()) {
                return;
            }

        }

        /* END OF collectAllDigestFiles() */
    }

    /**
     * True only for the file named after rootDir plus a dot and its digest extension. For example,
     * rootDir /data/report with extension md5 matches /data/report.md5 only. Absolute path strings
     * are compared exactly.
     */
    public static boolean isFilePerTarget(File file, File rootDir) {
        try {
            String ext = FileUtils.getDigestExtension(file);
            return file.getAbsolutePath().equals(rootDir.getAbsolutePath() + "." + ext);
        } catch (Exception e) {
            // Any exception, including one from a null argument, counts as no match.
            return false;
        }
    }

    public static boolean isURLPerTarget(FileObject file, FileObject rootURL) {
        try {
            String ext = FileUtils.getURLDigestExtension(file);
            return file.toString().equals(rootURL.toString() + "." + ext);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * FileObject twin of collectAllDigestFiles. A failed child read ends the walk at that level,
     * just as an unlistable directory does.
     */
    public static void collectAllDigestURLs(final Vector result,
                                            final FileObject rootURL,
                                            final boolean isRecursive,
                                            final ProgressMonitor pm,
                                            final Vector digestFilters) {

        // if forced to stop
        if (pm != null && pm.isCancelled()) {
            return;
        }

        // if invalid (root) arguments
        if (rootURL == null || result == null)
            return;

        // if rootURL has been deleted when the search is ongoing
        if (!VFSUtils.exists(rootURL, false)) {
            return;
        }

        // if rootURL is not a directory
        if (!VFSUtils.isDirectory(rootURL, false)) {
            return;
        }

        // if the children of rootURL cannot be read
        FileObject[] subFiles = null;
        AppContext.log(Level.CONFIG, "Unsafe listFiles() "+VFSUtils.getDisplayURIWithoutCredentials(rootURL, null));
        try {
            subFiles = VFSUtils.getChildren(rootURL);
        } catch (Exception e) {
            subFiles = null;
        }
        if (subFiles == null)
            return;

        // add matchable file objects directory by directory
        for (int i = 0; i < subFiles.length; i++) {

            // recursively go down to get matchable contents
            // of the sub-directory when recursion is requested
            if (VFSUtils.isDirectory(subFiles[i], false)) {
                if (isRecursive) {
                    collectAllDigestURLs(result,
                                         subFiles[i],
                                         isRecursive,
                                         pm,
                                         digestFilters);
                }
            }

            // retrieve matching file
            else if (isDigestURL(subFiles[i], digestFilters)) {
                result.add(subFiles[i]);
            }

            // if forced to stop
            if (pm != null && pm.isCancelled()) {
                return;
            }

        }

        /* END OF collectAllDigestURLs() */
    }

    // ---------------------------------------------------------------------
    // SEARCH IN RESULTS
    // ---------------------------------------------------------------------

    public static DigestResult searchDigest(final Vector result,
                                            final File file,
                                            final String algorithmName) {

        File rootFile;
        String algo;
        DigestResult dr;
        // Returns the first match in vector order. result must not be null, and every element must
        // be a DigestResult with a non-null target file and algorithm; otherwise a runtime
        // exception escapes.
        for (Iterator it = result.iterator(); it.hasNext();) {
            dr = (DigestResult) it.next();
            rootFile = dr.getTargetFile();
            algo = dr.getAlgorithm();
            if (rootFile.equals(file) && algo.equals(algorithmName)) {
                return dr;
            }
        }

        // nothing found
        return null;

        /* END OF searchDigest() */
    }

    /**
     * @return [object != null]
     */
    public static DigestResult[] searchDigests(final Vector result,
                                               final File file,
                                               final String algorithmName) {

        // Starts as an empty array, so callers always get an array, of length 0 when nothing
        // matches. Matches keep their vector order.
        DigestResult[] derr = new DigestResult[0];
        DigestResult dr;

        // scan
        File rootFile;
        String algo;
        for (Iterator it = result.iterator(); it.hasNext();) {
            dr = (DigestResult) it.next();
            rootFile = dr.getTargetFile();
            algo = dr.getAlgorithm();
            if (rootFile.equals(file) && algo.equals(algorithmName)) {
                derr = (DigestResult[]) ArrayUtils.append(derr, dr);
            }
        }

        return derr;

        /* END OF searchDigests() */
    }

    /**
     * FileObject twin. It matches on getTargetURL, so every element must carry a non-null target
     * URL.
     */
    public static DigestResult searchDigest(final Vector result,
                                            final FileObject file,
                                            final String algorithmName) {

        FileObject rootFile;
        String algo;
        DigestResult dr;
        for (Iterator it = result.iterator(); it.hasNext();) {
            dr = (DigestResult) it.next();
            rootFile = dr.getTargetURL();
            algo = dr.getAlgorithm();
            if (rootFile.equals(file) && algo.equals(algorithmName)) {
                return dr;
            }
        }

        // nothing found
        return null;

        /* END OF searchDigest() */
    }

    /**
     * @return [object != null]
     */
    public static DigestResult[] searchDigests(final Vector result,
                                               final FileObject file,
                                               final String algorithmName) {

        // Never null: an empty array means no match. Matches keep their vector order.
        DigestResult[] derr = new DigestResult[0];
        DigestResult dr;

        // scan
        FileObject rootFile;
        String algo;
        for (Iterator it = result.iterator(); it.hasNext();) {
            dr = (DigestResult) it.next();
            rootFile = dr.getTargetURL();
            algo = dr.getAlgorithm();
            if (rootFile.equals(file) && algo.equals(algorithmName)) {
                derr = (DigestResult[]) ArrayUtils.append(derr, dr);
            }
        }

        return derr;

        /* END OF searchDigests() */
    }

    // ---------------------------------------------------------------------
    // GET RELATIVE TO-TARGET OF RELATIVE FROM-TARGET
    // targets are checked by the corresponding instanceof first.
    // ---------------------------------------------------------------------

    /**
     * @throws NullPointerException
     *             if fromRootTarget is null
     */
    public static Object getAssociatedTarget(final Object fromRootTarget,
                                             final Object fromTarget,
                                             final Object toRootTarget) {

        // normal case
        if (fromRootTarget.equals(fromTarget)) {
            // When fromTarget is the root itself, toRootTarget is returned as is, whatever its
            // type.
            return toRootTarget;
        }

        // for File target(s)
        File fromFile, toFile;
        fromFile = (fromTarget instanceof File) ? (File) fromTarget : null;

        // for FileObject target(s)
        FileObject fromURL;
        fromURL = (fromTarget instanceof FileObject) ? (FileObject) fromTarget : null;

        // get relative path
        String relPath = null;
        // fromRootTarget must be of the same kind as fromTarget, or the cast throws
        // ClassCastException. A fromTarget of any other type leaves relPath null and yields null.
        if (fromFile != null) {
            relPath = FileUtils.getRelativePath((File) fromRootTarget, fromFile);
        }
        else if (fromURL != null) {
            relPath = FileUtils.getRelativeURLPath((FileObject) fromRootTarget, fromURL);
        }

        // make up to-target
        if (relPath != null) {
            if (toRootTarget instanceof File) {
                toFile = (File) toRootTarget;
                // For example, toRoot /dst and relPath a/b.txt give /dst/a/b.txt. A File source
                // may also map onto a FileObject root and the other way round.
                return new File(toFile.getAbsolutePath() + File.separatorChar + relPath);
            }
            else if (toRootTarget instanceof FileObject) {
                try {
                    // Joined with "/" regardless of the platform separator. A resolve failure is
                    // logged and falls through to null.
                    return VFSLibSettings.getManagerNetwork().resolveFile(toRootTarget + "/" + relPath);
                } catch (Exception e) {
                    AppContext.logException(e);
                }
            }
        }

        // for all other exceptional cases
        return null;

        /* END OF getAssociatedTarget() */
    }

    /* END CLASS */
}
