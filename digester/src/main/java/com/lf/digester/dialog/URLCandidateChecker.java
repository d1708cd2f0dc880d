package com.lf.digester.dialog;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.DownloadDialog;
import com.lf.commons.swing.StatusBar;
import com.lf.commons.gui.status.MessageType;
import com.lf.commons.util.ArrayUtils;
import com.lf.digester.docking.check.CheckOptionsWindow;
import com.lf.digester.docking.check.DigestChecker;
import com.lf.vfslib.net.VFSUtils;

import java.beans.Beans;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.vfs2.FileObject;

/**
 * Internal worker that checks every URL candidate.
 */
public class URLCandidateChecker implements Runnable {
	/**
	 * The dialog with are the matches for digest URLs.
	 */
	private DownloadDialog dialog = null;

	/**
	 * The URLs to be added.
	 */
	private FileObject[] urls = null;

	/**
	 * The check options.
	 */
	private Configuration checkoptions = null;

	/**
	 * The checker.
	 */
	private DigestChecker checker = null;

	/**
	 * Temporary digest target cache.
	 */
	private TreeMap cacheTargetsByDigest = null;

	/**
	 * Do not use this constructor! This constructor is just here for
	 * compatibility reasons with the internal GUI-Designer and will throw an
	 * {@link InstantiationException} if used!
	 *
	 * @throws InstantiationException
	 */
	public URLCandidateChecker() throws InstantiationException {
		super();
		if (!Beans.isDesignTime()) {
			throw new InstantiationException("Do not use this constructor!");
		}
	}

	/**
	 * Creates the checker thread.
	 *
	 * @param dialog
	 *            The dialog with are the matches for digest URLs.
	 * @param urls
	 *            The URLs to be added.
	 * @param checkoptions
	 *            The check options.
	 * @param checker
	 *            The checker.
	 */
	public URLCandidateChecker(DownloadDialog dialog, FileObject[] urls, Configuration checkoptions,
			DigestChecker checker) {
		super();
		this.dialog = dialog;
		this.urls = urls;
		this.checkoptions = checkoptions;
		this.checker = checker;
		// Keys are digest files and values are Vectors of their readable targets. Lookups compare
		// keys with the VFS comparator, not equals().
		this.cacheTargetsByDigest = new TreeMap(VFSUtils.getFileObjectComparator());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		if (cacheTargetsByDigest != null) {
			Set digests = cacheTargetsByDigest.keySet();
			for (Iterator iter = digests.iterator(); iter.hasNext();) {
				Object key = iter.next();
				Vector val = (Vector) cacheTargetsByDigest.get(key);
				val.removeAllElements();
			}
			cacheTargetsByDigest.clear();
			cacheTargetsByDigest = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// list holds the expanded URLs, checked ensures each file reaches the table once, and
		// found counts the rows queued for the table.
		Vector list = new Vector(0);
		Vector checked = new Vector(0);
		int found = 0;
		try {

			// The status bar component
			StatusBar statusbar = dialog.getStatusBar();

			JTable table = dialog.getTable();
			FileObject[] compensated = null;
			int count = -1;

			// copy to vector
			for (FileObject url : urls) {
				// URLs are expanded one at a time, so the scan order follows the input order.
				compensated = CheckOptionsWindow.compensateURLSelection(checkoptions, new FileObject[] { url });
				for (FileObject urlComp : compensated) {
					list.addElement(urlComp);
				}
			}

			count = list.size();
			for (int i = 0; i < count; i++) {
				// The index is 1-based; the third of 10 URLs shows index 3, count 10.
				statusbar.setStatus(
						CoreSupport.getMessage(DownloadDialog.class, "CHECKING", new String[] { "%index%", "%count%" },
								new String[] { String.valueOf(i + 1), String.valueOf(count) }),
						MessageType.PROGRESS);
				var url = (FileObject) list.elementAt(i);
				CoreSupport.log(Level.CONFIG, "Checking URL " + url);

				try {
					// Folders and unreadable files are skipped without a table row.
					if (VFSUtils.isFile(url, false) && VFSUtils.canRead(url, false)) {
						// determine targets (digest files)
						if (CheckOptionsWindow.isDigesterURL(checkoptions, url, false)) {
							FileObject[] targets = checker.analyzeDigestURL(url);
							if (targets == null || targets.length == 0) {
								// A digest file with no targets is left out entirely: no row, no
								// cache entry.
								continue;
							}

							// The entry is created before the targets are filtered, so it may
							// remain empty if none is readable.
							var cache = (Vector) cacheTargetsByDigest.computeIfAbsent(url, k -> new Vector(0));
							for (FileObject target : targets) {
								if (VFSUtils.isFile(target, false) && VFSUtils.canRead(target, false)) {
									// A target gets one table row overall, but it is recorded
									// under every digest that lists it.
									if (!checked.contains(target)) {
										found++;
										addCandidate(table, target);
										checked.addElement(target);
									}

									if (!cache.contains(target)) {
										cache.addElement(target);
									}
								}
							}
						}

						// A digest file is added after its targets.
						if (!checked.contains(url)) {
							found++;
							addCandidate(table, url);
							checked.addElement(url);
						}
					}
				} catch (Exception e) {
					CoreSupport.log(Level.WARNING, "Checking URL " + url + " failed: " + e);
				}
				// Exit code 2 stops the scan early. The finally block still clears the vectors,
				// and the wait below is skipped.
				if (dialog.getExitCode() == 2) {
					return;
				}
			} // end of for loop

		} catch (Exception e) {
			CoreSupport.log(Level.SEVERE, "Checking URL candidates failed: " + e);
		} finally {
			// remove all from the vectors again
			list.removeAllElements();
			checked.removeAllElements();
		}

		// Wait until all items have been added to list table
		while (found != dialog.getItemCount()) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Adds a target to the table.
	 *
	 * @param table
	 *            The table showing the candidates.
	 * @param file
	 *            The file to be added.
	 */
	private void addCandidate(JTable table, FileObject file) {
		// The list and the table model are touched only on the EDT. fireTableDataChanged redraws
		// the whole table.
		final Runnable runnable = () -> {
			dialog.addToList(file, true);
			// Repaint now!
			var model = (AbstractTableModel) table.getModel();
			model.fireTableDataChanged();
			table.invalidate();
			table.repaint();
		};

		// We must trigger this action on AWT Event-Dispatch-Thread!
		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Returns the selected URLs that are not covered by a selected digest file
	 * or a selected target.
	 *
	 * @return Returns the standalone URLs.
	 */
	public FileObject[] getStandaloneURLs() {
		// Classification example: digest D lists A. Selected {D, A} gives no standalone URLs.
		// Selected {D} alone gives D, and selected {A} alone gives A.
		var result = FileObject.EMPTY_ARRAY;
		FileObject[] urls = dialog.getSelectedURLs();
		for (FileObject url : urls) {
			// A non-digest URL is standalone unless a selected digest lists it.
			if (!CheckOptionsWindow.isDigesterURL(checkoptions, url, false)) {

				var digestSelected = false;
				for (FileObject digest : (Set<FileObject>) cacheTargetsByDigest.keySet()) {
					// url is contained in the digest files actually selected by the user
					if (((Vector) cacheTargetsByDigest.get(digest)).contains(url) && dialog.isURLSelected(digest)) {
						digestSelected = true;
						break;
					}
				}
				if (!digestSelected && !ArrayUtils.contains(url, result)) {
					result = (FileObject[]) ArrayUtils.add(result, url);
				}
			} else {
				// This is null for a digest that produced no targets or was never scanned, and
				// such a digest counts as standalone.
				Vector<FileObject> cache = (Vector<FileObject>) cacheTargetsByDigest.get(url);

				var digestSelected = false;
				if (cache != null) {
					for (FileObject fo : cache) {
						if (dialog.isURLSelected(fo)) {
							digestSelected = true;
							break;
						}
					}
				}

				if (!digestSelected && !ArrayUtils.contains(url, result)) {
					result = (FileObject[]) ArrayUtils.add(result, url);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the selected digest URLs that are not standalone.
	 *
	 * @return Returns the selected digest URLs.
	 */
	public FileObject[] getDigestURLs() {
		var result = FileObject.EMPTY_ARRAY;
		FileObject[] standaloneURLs = getStandaloneURLs();
		FileObject[] urls = dialog.getSelectedURLs();
		for (FileObject url : urls) {
			// These are the selected digests minus the standalone ones. With {D, A} selected and D
			// listing A, this gives D.
			if (CheckOptionsWindow.isDigesterURL(checkoptions, url, false) && !ArrayUtils.contains(url, standaloneURLs)
					&& !ArrayUtils.contains(url, result)) {
				result = (FileObject[]) ArrayUtils.add(result, url);
			}
		}
		return result;
	}

	/**
	 * Returns the selected target URLs.
	 *
	 * @return Returns the selected target URLs.
	 */
	public FileObject[] getTargetURLs() {
		var result = FileObject.EMPTY_ARRAY;
		FileObject[] urls = dialog.getSelectedURLs();
		for (FileObject url : urls) {
			// Only non-digest URLs listed by a selected digest count as targets. With {D, A}
			// selected, this gives A.
			if (!CheckOptionsWindow.isDigesterURL(checkoptions, url, false)) {

				// url is contained in the digest files
				for (FileObject digest : (Set<FileObject>) cacheTargetsByDigest.keySet()) {
					if (((Vector) cacheTargetsByDigest.get(digest)).contains(url) && dialog.isURLSelected(digest)
							&& !ArrayUtils.contains(url, result)) {
						result = (FileObject[]) ArrayUtils.add(result, url);
					}
				}
			}
		}
		return result;
	}
}
