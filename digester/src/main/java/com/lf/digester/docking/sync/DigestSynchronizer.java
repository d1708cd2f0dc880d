package com.lf.digester.docking.sync;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.config.Configuration;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.dialog.options.DownloadUnit;
import com.lf.commons.dialog.options.SuppressedDialogUnit;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.tabbed.TabbedWindowTab;
import com.lf.commons.docking.tabbed.TabAdapter;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.FileUtils;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.pgp.PgpSignatureReader;
import com.lf.commons.status.StatusMessage;
import com.lf.commons.task.BackgroundTask;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ObjectTable;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.commons.util.TaskPriorities;
import com.lf.commons.util.TimeUtils;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.dialog.options.DataLimitsUnit;
import com.lf.digester.docking.DigestFileSet;
import com.lf.digester.docking.DigestURLSet;
import com.lf.digester.docking.DigesterUtils;
import com.lf.digester.docking.IntermediateDigest;
import com.lf.digester.docking.check.CheckOptionsWindow;
import com.lf.digester.docking.generate.DigestGenerator;
import com.lf.digester.docking.generate.PGPKeyPanel;
import com.lf.digester.docking.result.DigestResult;
import com.lf.digester.docking.result.TransferResult;
import com.lf.digester.docking.result.TransferResultsTab;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JDialog;

import org.apache.commons.vfs2.FileObject;

/**
 * This class implements the digest synchronizer.
 */

public class DigestSynchronizer implements Runnable {

	// background task
	protected BackgroundTask bgTask = null;

	// mapping ID
	protected String mappingID = null;
	// mapping entries
	protected ObjectTable entries = null;
	// target sets
	protected String[] targetSets = null;

	// configuration
	protected Configuration options = null;
	// results window
	protected TabbedWindow resultsWindow = null;
	// verbose mode
	protected boolean verbose = false;
	
	// fail on error?
	protected boolean failonerror = false;
	
	// source template
	protected String sourceTemplate = null;
	// refresh mode for source template?
	protected boolean sourceRefresh = false;
	// target templates
	protected Hashtable targetTemplates = null;
	// refresh mode for target templates?
	protected Hashtable targetRefresh = null;
	// flip source/target?
	protected boolean flipsourcetarget = false;
	// target set with flip
	protected String fliptargetset = null;
	
	// check options
	protected Configuration checkoptions = null;
	// accepted file extensions
	protected Vector checkextensions = null;
	
	// file system window
	protected FileSystemWindow fswindow = null;
	// VFS session window
	protected VFSSessionWindow vfswindow = null;
	// generate templates
	protected Hashtable generateTemplates = null;
	
	// URL cache
	protected TreeMap urlcache = null;
	// buffer for transfers
	protected byte[] buffer = new byte[4096];
	// maximum file size for URL
	protected long maxurlsize = -1;
	
	// total file length being transferred
	protected long totalLengthFiles = 0;
	// total length of URLs being transferred
	protected long totalLengthURLs = 0;
	// transferred file length
	protected long transferredLength = 0;

	/**
	 * Note: DigestSynchronizer objects must be created via class methods.
	 */
	@Localized(entries = {@MessageEntry(key = "EXECUTING_TEMPLATES", text = "Executing generate templates..."),
			@MessageEntry(key = "FLIP_SOURCE_TARGET", text = "Using reverse mode: source becomes target, active target becomes source"),
			@MessageEntry(key = "SOURCE_TEMPLATE", text = "Executing source template \"%name%\""),
			@MessageEntry(key = "TARGET_TEMPLATE", text = "Executing target template \"%name%\""),
			@MessageEntry(key = "TEMPLATE_REFRESH", text = "(refresh mode)"), @MessageEntry(key = "CANCELLED", text = "Synchronization was cancelled"),
			@MessageEntry(key = "DIALOG_TITLE", text = "Synchronizing %id%"), @MessageEntry(key = "DIALOG_DESC", text = "Processing mapping %id%"),
			@MessageEntry(key = "UNEXPECTED_ERROR", text = "Unexpected error, check log"),
			@MessageEntry(key = "INVALID_ENTRIES", text = "Source/target entries are invalid"),
			@MessageEntry(key = "INVALID_TEMPLATES", text = "Generate/refresh templates are invalid"),
			@MessageEntry(key = "MISSING_CHECK_OPTIONS", text = "Check options are missing"),
			@MessageEntry(key = "INVALID_OPTIONS", text = "Sync options are invalid"),
			@MessageEntry(key = "SCANNING_TRANSFER", text = "Scanning for transfer candidates..."),
			@MessageEntry(key = "SCANNING_DIGESTS", text = "Searching for best-matching existing digests..."),
			@MessageEntry(key = "TRANSFER_ALL", text = "Skipping digest analysis"),
			@MessageEntry(key = "TRANSFER_ALL_OPTION", text = "(transfer all sources)"),
			@MessageEntry(key = "TRANSFER_ALL_NO_ALGOS", text = "(no algorithms specified)"),
			@MessageEntry(key = "TRANSFER_ALL_NO_FORMATS", text = "(no formats specified)"),
			@MessageEntry(key = "FILE_COUNT", text = "Number of transfer candidate files: %COUNT% (including digest files)"),
			@MessageEntry(key = "FILE_TOTAL_LENGTH", text = "Total length of transfer candidate files: %COUNT% bytes"),
			@MessageEntry(key = "URL_COUNT", text = "Number of transfer candidate URLs: %COUNT% (including digest URLs)"),
			@MessageEntry(key = "URL_TOTAL_LENGTH", text = "Total length of transfer candidate URLs: %COUNT% bytes"),
			@MessageEntry(key = "ASK_MAX_FILES", text = "<html>Do you really want to process %count% files?<br></html>"),
			@MessageEntry(key = "ASK_MAX_LENGTH", text = "<html>Do you really want to process %length% bytes of data?<br></html>"),
			@MessageEntry(key = "DIALOG_NO_SHOW", text = "Do not show dialog again"),
			@MessageEntry(key = "ASK_MAX_URLS", text = "<html>Do you really want to process %count% URLs?<br></html>"),
			@MessageEntry(key = "ASK_MAX_URLS_LENGTH", text = "<html>Do you really want to process %length% bytes of URL data?<br></html>"),
			@MessageEntry(key = "SOURCE_FILE_RESULTS", text = "Analysis completed: found %digests% usable source file digest(s)"),
			@MessageEntry(key = "SOURCE_URL_RESULTS", text = "Analysis completed: found %digests% usable source URL digest(s)"),
			@MessageEntry(key = "TARGET_FILE_RESULTS", text = "Analysis completed: found %digests% usable target file digest(s) for \"%name%\""),
			@MessageEntry(key = "TARGET_URL_RESULTS", text = "Analysis completed: found %digests% usable target URL digest(s) for \"%name%\""),
			@MessageEntry(key = "TARGETS_UPTODATE", text = "Target files are up-to-date"), @MessageEntry(key = "SYNC_TITLE", text = "Sync %id%"),
			@MessageEntry(key = "TRANSFERRED_FILES_SINGLE", text = "Target set \"%name%\": transferred %count% file of %total%"),
			@MessageEntry(key = "TRANSFERRED_FILES_MULTI", text = "Target set \"%name%\": transferred %count% files of %total%"),
			@MessageEntry(key = "TRANSFERRED_URLS_SINGLE", text = ", transferred %count% URL of %total%"),
			@MessageEntry(key = "TRANSFERRED_URLS_MULTI", text = ", transferred %count% URLs of %total%"),
			@MessageEntry(key = "TRANSFERRED_SINGLE", text = "Total %count% file transfer"),
			@MessageEntry(key = "TRANSFERRED_MULTI", text = "Total %count% file transfers"),
			@MessageEntry(key = "UPDATED_SINGLE", text = ", %count% digest file/URL updated"),
			@MessageEntry(key = "UPDATED_MULTI", text = ", %count% digest files/URLs updated"), @MessageEntry(key = "IGNORED", text = "Ignored"),
			@MessageEntry(key = "FILTER", text = "(filter)"), @MessageEntry(key = "FILE_EXISTS", text = "(file exists)"),
			@MessageEntry(key = "URL_EXISTS", text = "(URL exists)"), @MessageEntry(key = "TARGET_UPTODATE", text = "(target up-to-date)"),
			@MessageEntry(key = "UNEXPECTED_ERROR_CLASS", text = "Unexpected error (%class%)"),
			@MessageEntry(key = "UNEXPECTED_ERROR_FILE", text = "Unexpected error (%file%)"),
			@MessageEntry(key = "UNEXPECTED_ERROR_URL", text = "Unexpected error (%url%)"),
			@MessageEntry(key = "TRANSFERRING_FILE", text = "Transferring file"), @MessageEntry(key = "TRANSFERRING_URL", text = "Transferring URL"),
			@MessageEntry(key = "UPDATING_DIGEST_FILE", text = "Updating digest file"),
			@MessageEntry(key = "UPDATING_DIGEST_URL", text = "Updating digest URL"),
			@MessageEntry(key = "CREATING_DIRECTORIES", text = "Creating target directories..."),
			@MessageEntry(key = "MKDIR_ERROR", text = "Target set \"%name%\": directory %dir% could not be created"),
			@MessageEntry(key = "COMPARE_FILE_SIZE", text = "Compare failed: file size mismatch for source=%source%, target=%target%"),
			@MessageEntry(key = "COMPARE_FILE_TIMESTAMP", text = "Compare failed: file timestamp mismatch for source=%source%, target=%target%"),
			@MessageEntry(key = "COMPARE_XML_SIZE", text = "Compare failed: XML size mismatch for source=%source%, target=%target%"),
			@MessageEntry(key = "COMPARE_XML_TIMESTAMP", text = "Compare failed: XML timestamp mismatch for source=%source%, target=%target%"),
			@MessageEntry(key = "COMPARE_DIGEST", text = "Compare failed: digest mismatch for source=%source%, target=%target%"),
			@MessageEntry(key = "COMPARE_MISSING_SOURCE_DIGEST", text = "Compare failed: missing digest for source=%source%"),
			@MessageEntry(key = "COMPARE_MISSING_TARGET_DIGEST", text = "Compare failed: missing digest for target=%target%"),
			@MessageEntry(key = "COMPARE_INTERMEDIATES", text = "Compare failed: intermediate mismatch for source=%source%, target=%target%"),
			@MessageEntry(key = "COMPARE_MISSING_SOURCE_INTERMEDIATES", text = "Compare failed: missing intermediates for source=%source%"),
			@MessageEntry(key = "COMPARE_MISSING_TARGET_INTERMEDIATES", text = "Compare failed: missing intermediates for target=%target%"),
			@MessageEntry(key = "COMMENT_TRANSFER", text = "Transferred"), @MessageEntry(key = "COMMENT_FILE_RESULT", text = "Created file"),
			@MessageEntry(key = "COMMENT_URL_RESULT", text = "Created URL")})
	public DigestSynchronizer() {
	}
	
	@Override
	protected void finalize() {
		try {
			super.finalize();
			
			if (entries != null) {
				entries.clear();
			}
			if (options != null) {
				options.clear();
			}
			if (targetTemplates != null) {
				targetTemplates.clear();
			}
			if (targetRefresh != null) {
				targetRefresh.clear();
			}
			if (checkextensions != null) {
				checkextensions.removeAllElements();
			}
			if (generateTemplates != null) {
				generateTemplates.clear();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * Runs the target selection.
	 */
	@Override
	public void run() {
		
		// check parameters
		if (!checkParams()) {
			return;
		}

		Hashtable fileSets = null;
		Hashtable urlSets = null;
		Vector algorithms = new Vector(0);
		Vector results = null;
		ObjectTable candidates = new ObjectTable(0);
		Hashtable targetAssociations = null;
		
		try {
		
			// extract options
			String textfieldinclude = (String)options.getObject("textFieldInclude", String.class);
			String textfieldignore = (String)options.getObject("textFieldIgnore", String.class);
			boolean checkboxsubdirs = options.getBoolean("checkBoxSubdirs");		
			boolean radiobuttontransferall = options.getBoolean("radioButtonTransferAll");
			boolean radiobuttonoptimize = options.getBoolean("radioButtonOptimize");
			
			boolean checkboxfilesizes = options.getBoolean("checkBoxFileSizes");
			boolean checkboxtimestamps = options.getBoolean("checkBoxTimestamps");
			boolean checkboxdigests = options.getBoolean("checkBoxDigests");
			boolean checkboxsignatures = options.getBoolean("checkBoxSignatures");
			boolean checkboxxmlfilesizes = options.getBoolean("checkBoxXMLFileSizes");
			boolean checkboxxmltimestamps = options.getBoolean("checkBoxXMLTimestamps");
			boolean checkboxintermediates = options.getBoolean("checkBoxIntermediates");

			boolean checkboxtimestampgnubsd = options.getBoolean("checkBoxTimestampGNUBSD");
			boolean checkboxtimestamppgp = options.getBoolean("checkBoxTimestampPGP");
			boolean checkboxtimestampxml = options.getBoolean("checkBoxTimestampXML");			
			boolean checkboxentrysizexml = options.getBoolean("checkBoxEntrySizeXML");			
			boolean checkboxentrytimestampxml = options.getBoolean("checkBoxEntryTimestampXML");			
			
			boolean checkboxshowresults = options.getBoolean("checkBoxResults");
			boolean checkboxoverwrite = options.getBoolean("checkBoxOverwrite");
			boolean checkboxapplysourcetimestamps = options.getBoolean("checkBoxApplySourceTimestamps");
			
			boolean checkboxpreview = options.getBoolean("checkBoxPreview");
			
			boolean checkboxgnutarget =	options.getBoolean("checkBoxGNUTarget");
			boolean checkboxgnudir =	options.getBoolean("checkBoxGNUDir");
			boolean checkboxbsdtarget =	options.getBoolean("checkBoxBSDTarget");
			boolean checkboxbsddir =	options.getBoolean("checkBoxBSDDir");
			boolean checkboxxmltarget =	options.getBoolean("checkBoxXMLTarget");
			boolean checkboxxmldir =	options.getBoolean("checkBoxXMLDir");

			ObjectTable theentries = entries;
			String[] thetargetsets = targetSets;
			String thesourcetemplate = sourceTemplate;
			boolean thesourcerefresh = sourceRefresh;
			Hashtable thetargettemplates = targetTemplates;
			Hashtable thetargetrefresh = targetRefresh;
			if (flipsourcetarget && (fliptargetset != null)) {
				if (verbose) {
					setMessageLine(AppContext.getText(getClass(), "FLIP_SOURCE_TARGET"));
				}
				// Reverse mode. The chosen target set becomes the only source and the original
				// sources become the single target. The mapping, template and refresh values are
				// all replaced before anything below uses them.
				theentries = SyncWindowModel.getFlippedEntryMapping(entries, fliptargetset, targetSets);
				// After flipping there is exactly one target set, named by the empty string. The
				// same key is used for the flipped template and refresh maps below, and this name
				// is never checked by checkParams.
				thetargetsets = new String[] {""};
				thesourcetemplate = (targetTemplates != null) ? (String)targetTemplates.get(fliptargetset) : null;
				// Refresh mode is read under the flipped set's name. checkParams only guarantees
				// targetRefresh has a key for every targetTemplates key.
				thesourcerefresh = (targetRefresh != null) && Boolean.TRUE.equals(targetRefresh.get(fliptargetset));
				// When there is no source template, both maps stay null, so the flipped run
				// executes no target templates.
				thetargettemplates = (sourceTemplate != null) ? new ObjectTable(0) : null;
				thetargetrefresh = (sourceTemplate != null) ? new ObjectTable(0) : null;
				if (sourceTemplate != null) {
					thetargettemplates.put("", sourceTemplate);
					thetargetrefresh.put("", sourceRefresh);
				}
			}
			
			// execute generate tasks
			if (thesourcetemplate != null || (thetargettemplates != null && !thetargettemplates.isEmpty())) {

				setMessageLine(AppContext.getText(getClass(), "EXECUTING_TEMPLATES"));

				DigestOptions digestoptions = AppContext.getInstance().getDigestOptions();

				VFSConnection vfsconnection = null;
				
				String refreshstring = AppContext.getText(getClass(), "TEMPLATE_REFRESH");
					
				// execute source template
				if (thesourcetemplate != null) {
					// execute task
					setMessageLine(AppContext.getFormattedText(getClass(), "SOURCE_TEMPLATE", new String[] {"(%name%)"}, new String[] {thesourcetemplate}) + (thesourcerefresh ? (" " + refreshstring) : ""));
					
					// get template keys
					Hashtable thesourcetemplateparams = new Hashtable(0);
					String[] sourcekeyids = PGPKeyPanel.getKeysFromTemplate("panelKeys", (Configuration)generateTemplates.get(thesourcetemplate), thesourcetemplateparams);
					// collect matching keys
					KeyPairInformation[] seckeys = digestoptions.getSecretKeys(null);
					KeyPairInformation[] thesourcekeys = new KeyPairInformation[] {};
					for (int i=0; i<seckeys.length; i++) {
						// Only secret keys whose formatted key ID appears in the template's key
						// list are used for signing.
						if (ArrayUtils.contains(PgpSignatureReader.formatKeyID((seckeys[i]).getKeyID()), sourcekeyids)) {
							thesourcekeys = (KeyPairInformation[])ArrayUtils.append(thesourcekeys, seckeys[i]);
						}
					}
					// get public keys from secret keys if applicable
					KeyPairInformation[] thesourcepubkeys = new KeyPairInformation[] {};
					// Every selected secret key is paired with its public key by ID. A secret key
					// with no public key is dropped without a message.
					if (thesourcekeys.length >= 1) {
						for (KeyPairInformation key : thesourcekeys) {
							KeyPairInformation pubkey = digestoptions.getPublicKey(PgpSignatureReader.formatKeyID(key.getKeyID()));
							if (pubkey != null) {
								thesourcepubkeys = (KeyPairInformation[])ArrayUtils.append(thesourcepubkeys, pubkey);
							}
						}
					}
					
					BackgroundTask subtask = null;
					// Each generate subtask shares this task's dialog and is run here, before the
					// scan below, so the scan can see digest files written by the templates. The
					// interactive flag follows whether a dialog exists.
					subtask = DigestGenerator.createBackgroundTask(null, getSourceBaseFiles(theentries), thesourcetemplate, (Configuration)generateTemplates.get(thesourcetemplate), null, fswindow, (bgTask.getDialog() != null), failonerror, thesourcerefresh, checkoptions, getSourceBaseURLs(theentries), null, -1, vfswindow, thesourcepubkeys, thesourcetemplateparams, digestoptions, vfsconnection);
					
					subtask.setDialog(bgTask.getDialog());
					subtask.getTask().run();
				}
					
				// execute target templates
				if (thetargettemplates != null) {
					for (String targetset : thetargetsets) {
						// execute task
						String template = (String)thetargettemplates.get(targetset);
						Boolean refresh = (Boolean)thetargetrefresh.get(targetset);
						if (template != null) {
							setMessageLine(AppContext.getFormattedText(getClass(), "TARGET_TEMPLATE", new String[] {"(%name%)"}, new String[] {template}) + ((refresh != null && refresh.booleanValue()) ? (" " + refreshstring) : ""));
							
							// get template keys
							Hashtable targettemplateparams = new Hashtable(0);
							String[] targetkeyids = PGPKeyPanel.getKeysFromTemplate("panelKeys", (Configuration)generateTemplates.get(template), targettemplateparams);
							// collect matching keys
							KeyPairInformation[] seckeys = digestoptions.getSecretKeys(null);
							KeyPairInformation[] thetargetkeys = new KeyPairInformation[] {};
							for (int i=0; i<seckeys.length; i++) {
								if (ArrayUtils.contains(PgpSignatureReader.formatKeyID((seckeys[i]).getKeyID()), targetkeyids)) {
									thetargetkeys = (KeyPairInformation[])ArrayUtils.append(thetargetkeys, seckeys[i]);
								}
							}
							// get public keys from secret keys if applicable
							KeyPairInformation[] thetargetpubkeys = new KeyPairInformation[] {};
							if (thetargetkeys.length >= 1) {
								for (KeyPairInformation key : thetargetkeys) {
									KeyPairInformation pubkey = digestoptions.getPublicKey(PgpSignatureReader.formatKeyID(key.getKeyID()));
									if (pubkey != null) {
										thetargetpubkeys = (KeyPairInformation[])ArrayUtils.append(thetargetpubkeys, pubkey);
									}
								}
							}
							
							BackgroundTask subtask = null;
							subtask = DigestGenerator.createBackgroundTask(null, getTargetBaseFiles(targetset, theentries, thetargetsets), template, (Configuration)generateTemplates.get(template), null, fswindow, (bgTask.getDialog() != null), failonerror, (refresh != null && refresh.booleanValue()), checkoptions, getTargetBaseURLs(targetset, theentries, thetargetsets), null, -1, vfswindow, thetargetpubkeys, targettemplateparams, digestoptions, vfsconnection);
							
							subtask.setDialog(bgTask.getDialog());
							subtask.getTask().run();
						}
					}
				}
			}
			
			// pre-scan for file and directory entries
			setMessageLine(AppContext.getText(getClass(), "SCANNING_TRANSFER"));
			
			Vector allfiles = new Vector(0);
			Vector allurls = new Vector(0);
			
			// candidates maps each concrete entry to the top-level selected entry it came from. A
			// selected file maps to itself. These parent values are what target associations are
			// resolved against later.
			Enumeration entriesenum = theentries.keys();
			while (entriesenum.hasMoreElements()) {
				Object entry = entriesenum.nextElement();
				if (entry instanceof File) {
					if (((File)entry).isFile()) {
						candidates.put(entry, entry);
					} else if (((File)entry).isDirectory()) {
						// add entries from directory
						File[] children = ((File)entry).listFiles();
						for (File child : children) {
							if (child.isFile()) {
								candidates.put(child, entry);
							} else if (child.isDirectory()) {
								// Without the subdirectory option only the immediate children of a
								// selected directory are taken. Deeper directories are skipped
								// entirely.
								if (checkboxsubdirs) {
									// Collection errors are swallowed. Whatever was gathered
									// before the failure is still added as candidates.
									try {
										// The scratch vector is shared across children and cleared
										// first, so one child's entries are never added twice.
										allfiles.removeAllElements();
										DigesterUtils.collectAllFileEntries(allfiles, child, bgTask);
									} catch (Exception e) {
									}
									for (Object allentry : allfiles) {
										candidates.put(allentry, entry);
									}
									if (bgTask.isCancelled()) {
										throw new InterruptedException();
									}
								}
							}
						}
					}
				} else if (entry instanceof FileObject) {
					if (VFSUtils.isFile((FileObject)entry, false)) {
						candidates.put(entry, entry);
					} else if (VFSUtils.isDirectory((FileObject)entry, false)) {
						// add entries from directory
						FileObject[] children = VFSUtils.getChildren((FileObject)entry);
						for (FileObject child : children) {
							if (VFSUtils.isFile(child, false)) {
								candidates.put(child, entry);
							} else if (VFSUtils.isDirectory(child, false)) {
								if (checkboxsubdirs) {
									try {
										allurls.removeAllElements();
										DigesterUtils.collectAllURLEntries(allurls, child, bgTask);
									} catch (Exception e) {
									}
									for (Object allentry : allurls) {
										candidates.put(allentry, entry);
									}
									if (bgTask.isCancelled()) {
										throw new InterruptedException();
									}
								}
							}
						}
					}
				}
			}
			allfiles.removeAllElements();
			allurls.removeAllElements();
			
			// filter file entries by include pattern
			if (textfieldinclude != null && textfieldinclude.trim().length() >= 1) {
				// Removals are gathered first and applied after the pass over the key snapshot.
				Vector removed = new Vector(0);
				Object[] candidatesarr = candidates.keyArray();
				for (Object candidate: candidatesarr) {
					if (candidate instanceof File && ((File)candidate).isFile()) {
						boolean match = true;
						try {
							match = PlaceholderUtils.matches(((File)candidate).getName(), textfieldinclude);
						} catch (Exception e) {
						}
						if (!match) {
							removed.addElement(candidate);
						}
					} else if (candidate instanceof FileObject && VFSUtils.isFile((FileObject)candidate, false)) {
						boolean match = true;
						try {
							match = PlaceholderUtils.matches(((FileObject)candidate).getName().getBaseName(), textfieldinclude);
						} catch (Exception e) {
						}
						if (!match) {
							removed.addElement(candidate);
						}
					}
				}
				for (Object removeme :removed) {
					candidates.remove(removeme);
				}
				removed.removeAllElements();
			}
				
			// reset file length counter
			totalLengthFiles = 0;
			totalLengthURLs = 0;
			transferredLength = 0;

			// collect file and URL entries from selected
			Vector sourcefiles = collectSourceFiles(candidates);
			Vector sourceurls = collectSourceURLs(candidates);
			
			// calculate total file lengths
			for (File sourcefile : (Vector<File>)sourcefiles) {
				if (sourcefile.isFile()) {
					// Only entries that currently exist as files add to the total. A VFS length
					// that cannot be read counts as 0.
					totalLengthFiles = totalLengthFiles + sourcefile.length();
				}
			}
			for (FileObject sourceurl : (Vector<FileObject>)sourceurls) {
				Long len = VFSUtils.getLength(sourceurl);
				totalLengthURLs = totalLengthURLs + ((len != null) ? len.longValue() : 0);
			}
			
			// verbose mode?
			if (verbose) {
				setMessageLine(AppContext.getFormattedText(getClass(), "FILE_COUNT", new String[] {"(%COUNT%)"}, new String[] {String.valueOf(sourcefiles.size())}));
				setMessageLine(AppContext.getFormattedText(getClass(), "FILE_TOTAL_LENGTH", new String[] {"(%COUNT%)"}, new String[] {String.valueOf(totalLengthFiles)}));
				setMessageLine(AppContext.getFormattedText(getClass(), "URL_COUNT", new String[] {"(%COUNT%)"}, new String[] {String.valueOf(sourceurls.size())}));
				setMessageLine(AppContext.getFormattedText(getClass(), "URL_TOTAL_LENGTH", new String[] {"(%COUNT%)"}, new String[] {String.valueOf(totalLengthURLs)}));
			}
			
			// confirm total file count and length limits
			if (!GraphicsEnvironment.isHeadless() && ((fswindow != null) || (vfswindow != null))) {
				if (!checkLimits(sourcefiles, sourceurls)) {
					throw new InterruptedException();
				}
			}
			
			// initialize results set
			Hashtable theresults = new Hashtable(0);
			for (String name : thetargetsets) {
				theresults.put(name, new Vector(1));
			}

			// extract target associations
			targetAssociations = new Hashtable(0);
			extractTargetAssociations(candidates, targetAssociations, theentries, thetargetsets);

			// create directories before collecting transfer candidates
			setMessageLine(AppContext.getText(getClass(), "CREATING_DIRECTORIES"));
			Vector removeEntries = new Vector(0);
			
			// Target directories are created before any file is copied, so copies into new
			// directories can succeed. File.mkdir creates one level only, so a nested directory
			// succeeds only if its parent already exists.
			Object[] allentries = candidates.keyArray();
			for (Object entry : allentries) {
				if ((entry instanceof File && ((File)entry).isDirectory()) || (entry instanceof FileObject && VFSUtils.isDirectory((FileObject)entry, false))) {
					for (String targetset : thetargetsets) {
						Object target = getAssociatedTarget(entry, targetset, targetAssociations);
						if (target instanceof File) {
							// create directory
							try {
								((File)target).mkdir();
							} catch (Exception e) {
							}
							// Success is judged by existence, not by the mkdir return value, so a
							// directory that already exists is not an error.
							if (!((File)target).exists()) {
								// log error
								setMessageLine(AppContext.getFormattedText(getClass(), "MKDIR_ERROR", new String[] {"(%name%)", "(%dir%)"}, new String[] {targetset, FileUtils.formatPath(((File)target).getAbsolutePath())}), "err");
								// stop processing for errors?
								if (failonerror) {
									// With failonerror this exception ends the run, and the outer
									// handler reports it as an unexpected error (status 5).
									throw new IllegalArgumentException();
								}
							}
						} else if (target instanceof FileObject) {
							// create directory
							try {
								((FileObject)target).createFolder();
							} catch (Exception e) {
							}
							if (!VFSUtils.exists((FileObject)target, false)) {
								// log error
								setMessageLine(AppContext.getFormattedText(getClass(), "MKDIR_ERROR", new String[] {"(%name%)", "(%dir%)"}, new String[] {targetset, VFSUtils.getDisplayURIWithoutCredentials((FileObject)target, null)}), "err");
								// stop processing for errors?
								if (failonerror) {
									throw new IllegalArgumentException();
								}
							}
						}
					}
					// Directory entries leave candidates and every set's associations, so only
					// files and URLs reach the transfer loops.
					removeEntries.addElement(entry);
				}
				if (bgTask.isCancelled()) {
					throw new InterruptedException();
				}
			}
			// remove directory entries
			for (Object removeentry : removeEntries) {
				candidates.remove(removeentry);
				for (String targetset : thetargetsets) {
					Hashtable associations = (Hashtable)targetAssociations.get(targetset);
					// extractTargetAssociations created a table for every target set, so this
					// lookup is never null.
					associations.remove(removeentry);
				}
			}
			removeEntries.removeAllElements();

			// collect selected algorithms and digest file types
			int[] thetypes = collectAlgosAndFileTypes(algorithms);
			// if no digest files will be generated or no source files have to be scanned for digest files, empty the algorithm list
			if (!checkboxgnutarget && !checkboxgnudir && !checkboxbsdtarget && !checkboxbsddir && !checkboxxmltarget && !checkboxxmldir) {
				algorithms.removeAllElements();
			}
			// enable digest-based check?
			boolean checkxmlfiles = (checkboxxmltarget || checkboxxmldir);
			// Digest mode needs the optimize option, at least one digest format, and at least one
			// comparison. The XML-only comparisons count only when an XML format is selected.
			boolean digestmode = (radiobuttonoptimize && thetypes.length >= 1 && (checkboxfilesizes || checkboxtimestamps || checkboxdigests || checkboxsignatures || (checkxmlfiles && (checkboxxmlfilesizes || checkboxxmltimestamps || checkboxintermediates))));
			if (digestmode) {
				
				setMessageLine(AppContext.getText(getClass(), "SCANNING_DIGESTS"));
				
				// get suffix filters from check options
				Vector suffixfilters = CheckOptionsWindow.getSuffixFilters(checkoptions, false);
				
				// scan source base files
				Vector sourcefiles2 = FileUtils.toVector(getSourceBaseFiles(theentries));
				String sourcecomment = AppContext.getText(getClass(), "COMMENT_FILE_RESULT");
				DigestFileSet sourceFileSet = new DigestFileSet(sourcefiles2, checkboxsubdirs, thetypes, verbose, checkoptions, suffixfilters, bgTask, sourcecomment);
				sourceFileSet.findBestDigests(sourcefiles, algorithms, checkboxtimestampgnubsd, checkboxtimestamppgp, checkboxtimestampxml, checkboxentrysizexml, checkboxentrytimestampxml, false, true, checkboxsignatures);
				setMessageLine(AppContext.getFormattedText(getClass(), "SOURCE_FILE_RESULTS", new String[] {"(%digests%)"}, new String[] {String.valueOf(sourceFileSet.getBestDigestCount())}));
				sourcefiles2.removeAllElements();
				// scan source base URLs
				Vector sourcefolders = VFSUtils.getFolders(getSourceBaseURLs(theentries));
				String sourcecomment2 = AppContext.getText(getClass(), "COMMENT_URL_RESULT");
				DigestURLSet sourceURLSet = new DigestURLSet(sourcefolders, checkboxsubdirs, thetypes, verbose, checkoptions, suffixfilters, bgTask, urlcache, maxurlsize, sourcecomment2);
				sourceURLSet.findBestDigests(sourceurls, algorithms, checkboxtimestampgnubsd, checkboxtimestamppgp, checkboxtimestampxml, checkboxentrysizexml, checkboxentrytimestampxml, false, true, checkboxsignatures);
				setMessageLine(AppContext.getFormattedText(getClass(), "SOURCE_URL_RESULTS", new String[] {"(%digests%)"}, new String[] {String.valueOf(sourceURLSet.getBestDigestCount())}));
				sourcefolders.removeAllElements();
				
				// scan for all target digest files
				fileSets = new Hashtable(0);
				urlSets = new Hashtable(0);
				for (String targetset : thetargetsets) {
					// scan target files
					Vector targetfiles = collectTargetFiles((Hashtable)targetAssociations.get(targetset));
					Vector targetFiles2 = FileUtils.toVector(getTargetBaseFiles(targetset, theentries, thetargetsets));
					String targetcomment = AppContext.getText(getClass(), "COMMENT_FILE_RESULT");
					DigestFileSet targetSet = new DigestFileSet(targetFiles2, checkboxsubdirs, thetypes, verbose, checkoptions, suffixfilters, bgTask, targetcomment);
					targetSet.findBestDigests(targetfiles, algorithms, checkboxtimestampgnubsd, checkboxtimestamppgp, checkboxtimestampxml, checkboxentrysizexml, checkboxentrytimestampxml, false, true, checkboxsignatures);
					setMessageLine(AppContext.getFormattedText(getClass(), "TARGET_FILE_RESULTS", new String[] {"(%digests%)", "(%name%)"}, new String[] {String.valueOf(targetSet.getBestDigestCount()), targetset}));
					targetFiles2.removeAllElements();
					fileSets.put(targetset, targetSet);
					// scan target URLs
					Vector targeturls = collectTargetURLs((Hashtable)targetAssociations.get(targetset));
					Vector targetfolders = VFSUtils.getFolders(getTargetBaseURLs(targetset, theentries, thetargetsets));
					String targetcomment2 = AppContext.getText(getClass(), "COMMENT_URL_RESULT");
					DigestURLSet targetURLSet = new DigestURLSet(targetfolders, checkboxsubdirs, thetypes, verbose, checkoptions, suffixfilters, bgTask, urlcache, maxurlsize, targetcomment2);
					targetURLSet.findBestDigests(targeturls, algorithms, checkboxtimestampgnubsd, checkboxtimestamppgp, checkboxtimestampxml, checkboxentrysizexml, checkboxentrytimestampxml, false, true, checkboxsignatures);
					setMessageLine(AppContext.getFormattedText(getClass(), "TARGET_URL_RESULTS", new String[] {"(%digests%)", "(%name%)"}, new String[] {String.valueOf(targetURLSet.getBestDigestCount()), targetset}));
					targetfolders.removeAllElements();
					urlSets.put(targetset, targetURLSet);
					targetfiles.removeAllElements();
					targeturls.removeAllElements();
					
					if (bgTask.isCancelled()) {
						throw new InterruptedException();
					}
				}
				
				// process all entries
				for (String targetset : thetargetsets) {
					// Every candidate is checked against every target set, so one source can
					// produce one result per set.
					for (Object entry : candidates.keyArray()) {
						Object target = getAssociatedTarget(entry, targetset, targetAssociations);
						// check if source or target entry is a digest file
						String entrypath = (entry instanceof File) ? ((File)entry).getAbsolutePath() : VFSUtils.getDisplayURIWithoutCredentials((FileObject)entry, null);
						boolean isdigestfile = CheckOptionsWindow.isDigesterFile(entrypath, checkextensions);
						// skip entry if it is no digest file and equals its target
						if (!isdigestfile && compare(entry, target, sourceFileSet, sourceURLSet, (DigestFileSet)fileSets.get(targetset), (DigestURLSet)urlSets.get(targetset), checkboxfilesizes, checkboxtimestamps, checkboxdigests, checkboxsignatures, checkboxxmlfilesizes, checkboxxmltimestamps, checkboxintermediates, checkxmlfiles)) {
							continue;
						}
						// The first argument records the direction: 1 for a reversed run, 0
						// otherwise.
						TransferResult result = new TransferResult(flipsourcetarget ? 1 : 0, entry, target, 0, 0, 0, null, isdigestfile);
						((Vector)theresults.get(targetset)).addElement(result);
						
						if (bgTask.isCancelled()) {
							throw new InterruptedException();
						}
					}
				}
				
				// discard digest files and URLs without associated transfers
				filterDigestFiles(theresults, fileSets, urlSets, candidates, sourceFileSet, sourceURLSet);
				
			} else {
				
				// process all entries
				for (String targetset : thetargetsets) {
					for (Object entry : candidates.keyArray()) {
						String entrypath = (entry instanceof File) ? ((File)entry).getAbsolutePath() : VFSUtils.getDisplayURIWithoutCredentials((FileObject)entry, null);
						boolean isdigestfile = CheckOptionsWindow.isDigesterFile(entrypath, checkextensions);
						Object target = getAssociatedTarget(entry, targetset, targetAssociations);
						TransferResult result = new TransferResult(flipsourcetarget ? 1 : 0, entry, target, 0, 0, 0, null, isdigestfile);
						((Vector)theresults.get(targetset)).addElement(result);
						
						if (bgTask.isCancelled()) {
							throw new InterruptedException();
						}
					}
				}
				
				// The log explains why analysis was skipped: transfer-all was chosen, no
				// algorithms remain, or no formats are selected.
				setMessageLine(AppContext.getText(getClass(), "TRANSFER_ALL") + (radiobuttontransferall ? (" " + AppContext.getText(getClass(), "TRANSFER_ALL_OPTION")) : (algorithms.isEmpty() ? (" " + AppContext.getText(getClass(), "TRANSFER_ALL_NO_ALGOS")) : (thetypes.length == 0) ? (" " + AppContext.getText(getClass(), "TRANSFER_ALL_NO_FORMATS")) : "")));
			}	
			sourcefiles.removeAllElements();
			// keep URL count for summary
			int numsourceurls = sourceurls.size();
			sourceurls.removeAllElements();

			// filter regular expression for files
			filterRegex(theresults, textfieldignore, theentries);
			
			// preview mode?
			if (checkboxpreview && getEntryCount(theresults) >= 1 && !GraphicsEnvironment.isHeadless() && ((fswindow != null) || (vfswindow != null))) {
				DockingManager dm = null;
				if (fswindow != null) {
					dm = fswindow.getDockingManager();
				} else if (vfswindow != null) {
					dm = vfswindow.getDockingManager();
				}
				if (!TransferListCustom.showPreviewDialog(theresults, dm, thetargetsets)) {
					throw new InterruptedException();
				}
			}
			
			// reset file length counter
			totalLengthFiles = 0;
			totalLengthURLs = 0;
			// calculate total lengths of entries to transfer
			for (String targetset : thetargetsets) {
				results = (Vector)theresults.get(targetset);
				if (results != null) {
					for (TransferResult result : (Vector<TransferResult>)results) {
						// skip ignored entries
						if (result.getStatus() == 4) {
							continue;
						}
						// update file length counter
						Object source = result.getSourceEntry();
						if (source instanceof File) {
							if (((File)source).isFile()) {
								totalLengthFiles = totalLengthFiles + ((File)source).length();
							}
						} else if (source instanceof FileObject) {
							Long len = VFSUtils.getLength((FileObject)source);
							totalLengthURLs = totalLengthURLs + ((len != null) ? len.longValue() : 0);
						}
					}
				}
			}
			
			// copy selected files
			int numupdated = 0;
			for (String targetset : thetargetsets) {
				results = (Vector)theresults.get(targetset);
				if (results != null) {
					for (TransferResult result : (Vector<TransferResult>)results) {
						// skip ignored entries
						if (result.getStatus() == 4) {
							continue;
						}
						int status = transfer(result, checkboxoverwrite, checkboxapplysourcetimestamps);
						// user canceled transfer?
						if (status == -1) {
							throw new InterruptedException();
						}
						// stop processing for errors?
						if (status == 3 && failonerror) {
							throw new IllegalStateException();
						}
						// increase target updated count
						if (status == 1 && result.getDigestFileURL()) {
							numupdated++;
						}
						// check if interrupted
						if (bgTask.isCancelled()) {
							throw new InterruptedException();
						}
					}
				}
			}
			
			// clear removed entries
			removeEntries.removeAllElements();
			
			// set status and summary
			bgTask.setProgress(100.0F);
			int numsource = 0;
			for (String targetset : thetargetsets) {
				String numsourcefiles = null;
				// add source file count
				int filescount = getSourceFilesCount((Vector)theresults.get(targetset));
				numsource = numsource + filescount;
				if (filescount == 1) {
					numsourcefiles = AppContext.getFormattedText(getClass(), "TRANSFERRED_FILES_SINGLE", new String[] {"(%name%)", "(%count%)", "(%total%)"}, new String[] {targetset, String.valueOf(filescount), String.valueOf(candidates.size())});
				} else {
					numsourcefiles = AppContext.getFormattedText(getClass(), "TRANSFERRED_FILES_MULTI", new String[] {"(%name%)", "(%count%)", "(%total%)"}, new String[] {targetset, String.valueOf(filescount), String.valueOf(candidates.size())});					
				}
				// add source URL count
				int urlscount = getSourceURLsCount((Vector)theresults.get(targetset));
				numsource = numsource + urlscount;
				// The URL part is appended only when at least one URL was transferred.
				if (urlscount == 1) {
					numsourcefiles = numsourcefiles + AppContext.getFormattedText(getClass(), "TRANSFERRED_URLS_SINGLE", new String[] {"(%count%)", "(%total%)"}, new String[] {String.valueOf(urlscount), String.valueOf(numsourceurls)});
				} else if (urlscount >= 2) {
					numsourcefiles = numsourcefiles + AppContext.getFormattedText(getClass(), "TRANSFERRED_URLS_MULTI", new String[] {"(%count%)", "(%total%)"}, new String[] {String.valueOf(urlscount), String.valueOf(numsourceurls)});
				}
				setMessageLine(numsourcefiles);
			}
			String numtransferred = null;
			if (numsource == 1) {
				numtransferred = AppContext.getFormattedText(getClass(), "TRANSFERRED_SINGLE", new String[] {"(%count%)"}, new String[] {String.valueOf(numsource)});
			} else {
				numtransferred = AppContext.getFormattedText(getClass(), "TRANSFERRED_MULTI", new String[] {"(%count%)"}, new String[] {String.valueOf(numsource)});
			}
			// Zero updates use the plural text, so the summary reads "0 digest files/URLs
			// updated".
			if (numupdated == 1) {
				numtransferred = numtransferred + AppContext.getFormattedText(getClass(), "UPDATED_SINGLE", new String[] {"(%count%)"}, new String[] {String.valueOf(numupdated)});
			} else {
				numtransferred = numtransferred + AppContext.getFormattedText(getClass(), "UPDATED_MULTI", new String[] {"(%count%)"}, new String[] {String.valueOf(numupdated)});
			}
			// get digester settings
			DigesterSettings digestersettings = AppContext.getInstance().getSettings();
			
			// The results tab is created only when requested, when a window exists, and when some
			// result is not ignored.
			if (checkboxshowresults && getEntryCount(theresults) >= 1 && resultsWindow != null) {
				// create status message
				StatusMessage statusmessage = StatusMessage.create(numtransferred, 10000);
				// create tab
				String mappingid = AppContext.getText(getClass(), "SYNC_TITLE");
				try {
					mappingid = PlaceholderUtils.replace(mappingid, "(%id%)", (mappingID != null) ? mappingID : "");
				} catch (Exception e) {
				}
				TransferResultsTab tab = new TransferResultsTab(theresults, thetargetsets, mappingid, bgTask.getIcon(), statusmessage);
				String helpid = AppContext.getHelpID("DIGESTER_HELP_ID_RESULTS_WINDOW_TRANSFER_TAB");
				if (helpid != null) {
					tab.setHelpID(helpid);
				}
				// The tab is published in the settings and unregistered by the listener when the
				// tab closes.
				digestersettings.setReference("TransferResults", tab);
				tab.addTabListener(new TabAdapter() {
					public void tabClosed(TabbedWindow window, TabbedWindowTab tab) {
						digestersettings.setReference("TransferResults", null);
					}
				});
				// add tab
				resultsWindow.addTab(tab);
				// show tab
				if (DockingManager.isAutomatic(resultsWindow)) {
					try {
						resultsWindow.getDockingManager().showWindow(resultsWindow);
					} catch (Exception e) {
					}
				}
			}
			setStatusAndMessage(2, numtransferred);
			// This line is logged in every digest-mode run, whatever the number of transfers.
			if (digestmode) {
				setMessageLine(AppContext.getText(getClass(), "TARGETS_UPTODATE"));
			}

			// refresh file system window?
			if (fswindow != null) {
				fswindow.refresh();
			}
			// refresh VFS session window?
			if (vfswindow != null) {
				vfswindow.refresh();
			}
			
		} catch (Exception ee) {
			// Cancellation is recognized by the exact class name, so subclasses of
			// InterruptedException are reported as errors. Status 6 means cancelled and status 5
			// means failed.
			if (ee.getClass().getName().equals("java.lang.InterruptedException")) {
				setStatusAndMessage(6, AppContext.getText(getClass(), "CANCELLED"));
			} else {
				setStatusAndMessage(5, AppContext.getText(getClass(), "UNEXPECTED_ERROR"));
				AppContext.logException(ee);
			}
		} finally {
		
			// clear temporary collections
			algorithms.removeAllElements();
			
			if (fileSets != null) {
				fileSets.clear();
			}
			if (urlSets != null) {
				urlSets.clear();
			}
			
			if (targetAssociations != null) {
				targetAssociations.clear();
			}
			if (candidates != null) {
				candidates.clear();
			}
		}
	}
	
	/**
	 * Copies a source file to a target file or URL.
	 * @param result transfer result
	 * @param overwrite overwrite existing files?
	 * @param applysourcetimestamps apply source timestamp to transferred file or URL?
	 * @return status code
	 */
	private int transfer(TransferResult result, boolean overwrite, boolean applysourcetimestamps) {
		
		// status already set?
		if (result.getStatus() != 0) {
			return result.getStatus();
		}
		
		// get start time
		Date starttime = new Date();
		
		// extract source and target files
		File sourcefile = null;
		File targetfile = null;
		FileObject sourceurl = null;
		FileObject targeturl = null;
		// source
		String sourcename = null;
		if (result.getSourceEntry() instanceof File) {
			sourcefile = (File)result.getSourceEntry();
			sourcename = sourcefile.getAbsolutePath();
		} else {
			sourceurl = (FileObject)result.getSourceEntry();
			sourcename = VFSUtils.getDisplayURIWithoutCredentials(sourceurl, null);
		}
		String sourcelog = sourcename;
		// target
		String targetname = null;
		if (result.getTargetEntry() instanceof File) {
			targetfile = (File)result.getTargetEntry();
			targetname = targetfile.getAbsolutePath();
		} else {
			targeturl = (FileObject)result.getTargetEntry();
			targetname = VFSUtils.getDisplayURIWithoutCredentials(targeturl, null);
		}
		
		// build result parts
		String intro = AppContext.getText(getClass(), "IGNORED");

		// overwrite existing file or URL?
		boolean targetexists = ((targetfile != null && targetfile.exists()) || (targeturl != null && VFSUtils.exists(targeturl, false)));
		// Without overwrite, an existing target is marked ignored (4). The comment picks the file
		// or URL wording from the source type, not the target type.
		if (!overwrite && targetexists) {
			// set ignore status
			result.setStatus(4);
			// add ignore comment
			String fileorurl = AppContext.getText(getClass(), "FILE_EXISTS");
			String fileorurl2 = AppContext.getText(getClass(), "URL_EXISTS");
			result.setComment(intro + " " + ((sourcefile != null) ? fileorurl : fileorurl2));
				
			if (verbose) {
				// log action
				setMessageLine(intro + " " + FileUtils.formatPath(sourcelog) + " " + ((sourcefile != null) ? fileorurl : fileorurl2));
			}
				
			// return ignore code
			return result.getStatus();
		}
		
		// reset file length
		long thelength = transferredLength;
		// add transferred file length
		long addlength = (sourcefile != null) ? sourcefile.length() : VFSUtils.getLength(sourceurl, 0);

		InputStream in = null;
		OutputStream out = null;
		try {
			
			// copy file to file
			if (sourcefile != null) {
				// log action
				if (result.getDigestFileURL()) {
					if (verbose) {
						setMessageLine(AppContext.getText(getClass(), "UPDATING_DIGEST_FILE") + " " + targetname);
					}
				} else {
					setMessageLine(AppContext.getText(getClass(), "TRANSFERRING_FILE") + " " + sourcename);
				}
				in = new FileInputStream(sourcefile);
				if (targetfile != null) {
					// FileOutputStream replaces the contents of an existing target file, so from
					// here on an error can leave the target truncated or partly written.
					out = new FileOutputStream(targetfile);
				} else {
					try {
						// Some VFS targets need the length before the upload. A failure while
						// setting that attribute is ignored, and the write is still attempted.
						boolean required = VFSUtils.isContentLengthRequired(targeturl);
						if (required) {
							targeturl.getContent().setAttribute("Content-Length", sourcefile.length());
						}
					} catch (Exception e) {
					}
					out = targeturl.getContent().getOutputStream();
				}
				
				// transfer file
				while (!bgTask.isCancelled()) {
					// get amount of bytes read
					int read = in.read(buffer, 0, buffer.length);
					// A read of -1 means end of stream. A read of 0 also ends the loop, which only
					// happens with a zero-length buffer.
					if (read <= 0) {
						break;
					}
					out.write(buffer, 0, read);
					// increase total file length
					thelength = thelength + read;
					// calculate and set progress
					float progress = BackgroundTask.computeProgress(0, totalLengthFiles, thelength);
					bgTask.setProgress(progress);
				}
				// close input stream
				in.close();
				// flush output stream
				out.flush();
				// close output stream
				out.close();
				// apply source timestamp to target file?
				if (applysourcetimestamps) {
					if (targetfile != null) {
						targetfile.setLastModified(sourcefile.lastModified());
					} else {
						VFSUtils.setLastModified(targeturl, sourcefile.lastModified());
					}
				}
				
			// copy URL to URL
			} else {
				// log action
				if (result.getDigestFileURL()) {
					if (verbose) {
						setMessageLine(AppContext.getText(getClass(), "UPDATING_DIGEST_URL") + " " + targetname);
					}
				} else {
					setMessageLine(AppContext.getText(getClass(), "TRANSFERRING_URL") + " " + FileUtils.formatPath(sourcename));
				}
				in = sourceurl.getContent().getInputStream();
				if (targetfile != null) {
					out = new FileOutputStream(targetfile);
				} else {
					try {
						boolean required = VFSUtils.isContentLengthRequired(targeturl);
						if (required) {
							targeturl.getContent().setAttribute("Content-Length", sourceurl.getContent().getSize());
						}
					} catch (Exception e) {
					}
					out = targeturl.getContent().getOutputStream();
				}
				
				// transfer file
				while (!bgTask.isCancelled()) {
					// get amount of bytes read
					int read = in.read(buffer, 0, buffer.length);
					if (read <= 0) {
						break;
					}
					out.write(buffer, 0, read);
					// increase total file length
					thelength = thelength + read;
					// calculate and set progress
					float progress = BackgroundTask.computeProgress(0, totalLengthURLs, thelength);
					bgTask.setProgress(progress);
				}
				// close input stream
				in.close();
				// flush output stream
				out.flush();
				// close output stream
				out.close();
				// apply source timestamp to target file?
				if (applysourcetimestamps) {
					if (targetfile != null) {
						targetfile.setLastModified(VFSUtils.lastModified(sourceurl));
					} else {
						VFSUtils.setLastModified(targeturl, VFSUtils.lastModified(sourceurl));
					}
				}
			}
			
			// user clicked cancel button?
			if (bgTask.isCancelled()) {
				try {
					in.close();
				} catch (Exception e) {
				}
				try {
					out.flush();
				} catch (Exception e) {
				}
				try {
					out.close();
				} catch (Exception e) {
				}
				return -1;
			}

			result.setStatus(1);
			result.setDuration(new Date().getTime() - starttime.getTime());
			// set result
			result.setComment(AppContext.getText(getClass(), "COMMENT_TRANSFER"));

		} catch (Exception e) {
			
			// print exception stack trace
			AppContext.logException(e);

			// set error comment
			targetname = AppContext.getFormattedText(getClass(), "UNEXPECTED_ERROR_CLASS", new String[] {"(%class%)"}, new String[] {e.getClass().getSimpleName()});
			
			// Status 3 marks a failed transfer. run() stops on it only when failonerror is set,
			// and otherwise moves on to the next result.
			result.setStatus(3);
			result.setComment(targetname);
			// log error
			String msg = null;
			if (sourcefile != null) {
				msg = AppContext.getFormattedText(getClass(), "UNEXPECTED_ERROR_FILE", new String[] {"(%file%)"}, new String[] {FileUtils.formatPath(sourcelog)});
			} else {
				msg = AppContext.getFormattedText(getClass(), "UNEXPECTED_ERROR_URL", new String[] {"(%url%)"}, new String[] {FileUtils.formatPath(sourcelog)});
			}
			setMessageLine(msg, "err");
			// return error status
			return result.getStatus();
		} finally {
			// These close calls repeat the ones in the try block and also run when a stream was
			// never opened. Exceptions from closing twice, and null-stream exceptions, are all
			// swallowed here.
			try {
				in.close();
			} catch (Exception ee) {
			}
			try {
				out.flush();
			} catch (Exception ee) {
			}
			try {
				out.close();
			} catch (Exception ee) {
			}
		}

		// increase total file length
		transferredLength = transferredLength + addlength;
		// set empty message
		setMessageLine("");
		
		// return copy status
		return result.getStatus();
	}
	
	/**
	 * Compares source to target entry.
	 * @param sourceEntry source entry
	 * @param targetEntry target entry
	 * @param sourceFileSet best file source digest set or null
	 * @param sourceURLSet best URL source digest set or null
	 * @param targetFileSet best file target digest set or null
	 * @param targetURLSet best URL target digest set or null
	 * @param checkboxfilesizes check file sizes?
	 * @param checkboxtimestamps check timestamps?
	 * @param checkboxdigests check digests?
	 * @param checkboxsignatures check signatures?
	 * @param checkboxxmlfilesizes check XML digest file entry sizes?
	 * @param checkboxxmltimestamps check XML digest file entry timestamps?
	 * @param checkboxintermediates check XML intermediate digests?
	 * @param checkxmlfiles respect XML digest files?
	 * @return true if entries equal
	 */
	private boolean compare(Object sourceEntry, Object targetEntry, DigestFileSet sourceFileSet, DigestURLSet sourceURLSet, DigestFileSet targetFileSet, DigestURLSet targetURLSet, boolean checkboxfilesizes, boolean checkboxtimestamps, boolean checkboxdigests, boolean checkboxsignatures, boolean checkboxxmlfilesizes, boolean checkboxxmltimestamps, boolean checkboxintermediates, boolean checkxmlfiles) {
		
		// no checks selected? report modification
		if (!checkboxfilesizes && !checkboxtimestamps && !checkboxdigests && !checkboxsignatures && !checkboxxmlfilesizes && !checkboxxmltimestamps && !checkboxintermediates) {
			// With no comparison selected the entries are reported as different, so the entry is
			// transferred.
			return false;
		}
		
		// extract source and target files
		File sourcefile = null;
		File targetfile = null;
		FileObject sourceurl = null;
		FileObject targeturl = null;
		// source
		String sourcename = null;
		if (sourceEntry instanceof File) {
			sourcefile = (File)sourceEntry;
			sourcename = sourcefile.getAbsolutePath();
		} else {
			sourceurl = (FileObject)sourceEntry;
			sourcename = VFSUtils.getDisplayURIWithoutCredentials(sourceurl, null);
		}
		// target
		String targetname = null;
		if (targetEntry instanceof File) {
			targetfile = (File)targetEntry;
			targetname = targetfile.getAbsolutePath();
		} else {
			targeturl = (FileObject)targetEntry;
			targetname = VFSUtils.getDisplayURIWithoutCredentials(targeturl, null);
		}
		
		// difference between entries detected?
		boolean difference = false;

		// check source and target file sizes
		long sourcefilesize = (sourcefile != null) ? sourcefile.length() : VFSUtils.getLength(sourceurl, 0);
		long targetfilesize = (targetfile != null) ? targetfile.length() : VFSUtils.getLength(targeturl, 0);
		if (checkboxfilesizes && sourcefilesize != targetfilesize) {
			// add to difference flag
			difference = true;
			// log action
			if (verbose) {
				setMessageLine(AppContext.getFormattedText(getClass(), "COMPARE_FILE_SIZE", new String[] {"(%source%)", "(%target%)"}, new String[] {FileUtils.formatPath(sourcename), FileUtils.formatPath(targetname)}));
			}
		}
		
		// check source and target timestamps
		long sourcefiletimestamp = (sourcefile != null) ? sourcefile.lastModified() : VFSUtils.lastModified(sourceurl, -1);
		long targetfiletimestamp = (targetfile != null) ? targetfile.lastModified() : VFSUtils.lastModified(targeturl, -1);
		if (checkboxtimestamps && sourcefiletimestamp != targetfiletimestamp) {
			// add to difference flag
			difference = true;
			// log action
			if (verbose) {
				setMessageLine(AppContext.getFormattedText(getClass(), "COMPARE_FILE_TIMESTAMP", new String[] {"(%source%)", "(%target%)"}, new String[] {FileUtils.formatPath(sourcename), FileUtils.formatPath(targetname)}));
			}
		}
		
		// check XML digest file entry sizes
		// this option only applies to XML format sources/targets
		
		if (checkxmlfiles && checkboxxmlfilesizes) {

			// source and target XML entries are invalid if entry not found, digest file invalid, entry invalid/corrupt
			
			int xmlerrorcount = 0;
			
			// getXMLEntrySize returns -1 when the entry is not found and -2 when the digest file
			// or entry is invalid. Both sides must hold a valid XML size equal to their real size,
			// or the pair counts as different.
			long sourcexmlfilesize = 0;
			if (sourcefile != null) {
				sourcexmlfilesize = sourceFileSet.getXMLEntrySize(sourcefile);
			} else {
				sourcexmlfilesize = sourceURLSet.getXMLEntrySize(sourceurl);
			}
			// invalid if entry not found
			if (sourcexmlfilesize == -1) {
				xmlerrorcount++;
			// invalid if digest file invalid or entry invalid/corrupt
			} else if (sourcexmlfilesize == -2) {
				xmlerrorcount++;
			// source not up-to-date if XML size not up-to-date
			} else if (sourcexmlfilesize != sourcefilesize) {
					xmlerrorcount++;
			}
		
			long targetxmlfilesize = 0;
			if (targetfile != null) {
				targetxmlfilesize = targetFileSet.getXMLEntrySize(targetfile);
			} else {
				targetxmlfilesize = targetURLSet.getXMLEntrySize(targeturl);
			}
			// invalid if entry not found
			if (targetxmlfilesize == -1) {
				xmlerrorcount++;
			// invalid if digest file invalid or entry invalid/corrupt
			} else if (targetxmlfilesize == -2) {
				xmlerrorcount++;
			// target not up-to-date if XML size not up-to-date
			} else if (targetxmlfilesize != targetfilesize) {
				xmlerrorcount++;
			}
			
			// any invalid XML entries?
			if (xmlerrorcount >= 1) {
				// add to difference flag
				difference = true;
				if (verbose) {
					setMessageLine(AppContext.getFormattedText(getClass(), "COMPARE_XML_SIZE", new String[] {"(%source%)", "(%target%)"}, new String[] {FileUtils.formatPath(sourcename), FileUtils.formatPath(targetname)}));
				}
			}
		}
		
		// check XML digest file entry timestamps
		// this option only applies to XML format sources/targets
		
		if (checkxmlfiles && checkboxxmltimestamps) {
			
			// XML-related difference detected?
			boolean xmldifference = false;
			
			// source and target XML entries are invalid if entry not found, digest file invalid, entry invalid/corrupt

			long sourcexmlfiletimestamp = 0;
			if (sourcefile != null) {
				sourcexmlfiletimestamp = sourceFileSet.getXMLEntryTimestamp(sourcefile);
			} else {
				sourcexmlfiletimestamp = sourceURLSet.getXMLEntryTimestamp(sourceurl);
			}
			// invalid if entry not found
			if (sourcexmlfiletimestamp == -1) {
				xmldifference = true;
				// digest file invalid or entry invalid/corrupt
			} else if (sourcexmlfiletimestamp == -2) {
				xmldifference = true;
			} else {
				// source not up-to-date if XML timestamp not up-to-date
				try {
					// Real timestamps are normalized before being compared with XML values. If
					// normalizing throws, no difference is recorded for that side.
					if (sourcexmlfiletimestamp != TimeUtils.normalize(sourcefiletimestamp)) {
						xmldifference = true;
					}
				} catch (Exception e) {
				}
			}

			long targetxmlfiletimestamp = 0;
			if (targetfile != null) {
				targetxmlfiletimestamp = targetFileSet.getXMLEntryTimestamp(targetfile);
			} else {
				targetxmlfiletimestamp = targetURLSet.getXMLEntryTimestamp(targeturl);
			}
			// invalid if entry not found
			if (targetxmlfiletimestamp == -1) {
				xmldifference = true;
				// digest file invalid or entry invalid/corrupt
			} else if (targetxmlfiletimestamp == -2) {
				xmldifference = true;
			} else {
				// target not up-to-date if XML timestamp not up-to-date
				try {
					if (targetxmlfiletimestamp != TimeUtils.normalize(targetfiletimestamp)) {
						xmldifference = true;
					}
				} catch (Exception e) {
				}
			}
				
			// any invalid XML entries?
			if (xmldifference) {
				// add to difference flag
				difference = true;
				if (verbose) {
					setMessageLine(AppContext.getFormattedText(getClass(), "COMPARE_XML_TIMESTAMP", new String[] {"(%source%)", "(%target%)"}, new String[] {FileUtils.formatPath(sourcename), FileUtils.formatPath(targetname)}));
				}
			}
		}

		// get best digests for source and target entries
		Vector sourcedigests = (sourcefile != null) ? sourceFileSet.getBestDigests(sourcefile) : sourceURLSet.getBestDigests(sourceurl);
		Vector targetdigests = (targetfile != null) ? targetFileSet.getBestDigests(targetfile) : targetURLSet.getBestDigests(targeturl);
		
		// report difference if any best digests set is not found or different usable best digest count
		if (checkboxdigests || checkboxsignatures) {
			// Digest equality needs non-empty lists of the same length, and every source digest
			// must match the first target digest with the same algorithm. Example: source {MD5,
			// SHA-1} against target {MD5, SHA-256} gives at most 1 match out of 2, so the pair is
			// different.
			if (!sourcedigests.isEmpty() && !targetdigests.isEmpty() && sourcedigests.size() == targetdigests.size()) {
				// set number of matched digests must be different from targets to report difference
				int numdigests = sourcedigests.size();
				int matches = 0;
				for (DigestResult sourcedigest : (Vector<DigestResult>)sourcedigests) {
					// search for best-matching target digest
					String algo = sourcedigest.getAlgorithm();
					for (DigestResult targetdigest : (Vector<DigestResult>)targetdigests) {
						if (targetdigest.getAlgorithm().equals(algo)) {
							if (DigesterUtils.compareBytes(sourcedigest.getRawDigest(), targetdigest.getRawDigest())) {
								matches++;
							}
							break;
						}
					}
				}
				// difference found?
				if (matches != numdigests) {
					// add to difference flag
					difference = true;
					// log action
					if (verbose) {
						setMessageLine(AppContext.getFormattedText(getClass(), "COMPARE_DIGEST", new String[] {"(%source%)", "(%target%)"}, new String[] {FileUtils.formatPath(sourcename), FileUtils.formatPath(targetname)}));
					}
				}
			} else {
				// add to difference flag
				difference = true;
				// log action
				if (verbose) {
					// Only the empty or shorter side is named in the log. For equal non-zero
					// lengths the other branch applies.
					if (sourcedigests.isEmpty() || sourcedigests.size() < targetdigests.size()) {
						setMessageLine(AppContext.getFormattedText(getClass(), "COMPARE_MISSING_SOURCE_DIGEST", new String[] {"(%source%)"}, new String[] {FileUtils.formatPath(sourcename)}));
					}
					if (targetdigests.isEmpty() || targetdigests.size() < sourcedigests.size()) {
						setMessageLine(AppContext.getFormattedText(getClass(), "COMPARE_MISSING_TARGET_DIGEST", new String[] {"(%target%)"}, new String[] {FileUtils.formatPath(targetname)}));
					}
				}
			}
		}
		
		// if intermediates option: compare intermediates of source and target XML digest files
		if (checkxmlfiles && checkboxintermediates) {
			// The intermediate check also demands matching, non-empty best digest lists. Otherwise
			// the pair counts as different.
			if (!sourcedigests.isEmpty() && !targetdigests.isEmpty() && sourcedigests.size() == targetdigests.size()) {
				
				// check intermediate entries on best digests
				
				int sourcenum = 0;
				for (DigestResult digestresult : (Vector<DigestResult>)sourcedigests) {
					Vector intermediates = digestresult.getIntermediates();
					if (intermediates != null) {
						sourcenum = sourcenum + intermediates.size();
					}
				}
				int targetnum = 0;
				boolean intermediatefail = false;
				// compare intermediates only if the source has any
				if (sourcenum >= 1) {
					// compare each target digest with appropriate source digest
					for (DigestResult sourcedigest : (Vector<DigestResult>)sourcedigests) {
						Vector sourceintermediates = sourcedigest.getIntermediates();
						if (sourceintermediates == null) {
							continue;
						}
						// determine matching target digest
						String algo = sourcedigest.getAlgorithm();
						for (DigestResult targetdigest : (Vector<DigestResult>)targetdigests) {
							if (!targetdigest.getAlgorithm().equals(algo)) {
								continue;
							}
							Vector targetintermediates = targetdigest.getIntermediates();
							if (targetintermediates == null) {
								continue;
							}
							// compare intermediates from source and target for the same algorithm one by one
							int intermediatecount = targetintermediates.size();
							// Intermediates are compared by position, so both sides need the same
							// count for an algorithm. A count mismatch fails at once.
							if (intermediatecount != sourceintermediates.size()) {
								// source/target must have equal intermediate digest count
								intermediatefail = true;
								// This break leaves only the target loop. The check below ends the
								// source loop as well.
								break;
							}
							for (int i=0; i<intermediatecount; i++) {
								// failure if any intermediate differs
								if (DigesterUtils.compareBytes(((IntermediateDigest)sourceintermediates.elementAt(i)).getRawDigest(), ((IntermediateDigest)targetintermediates.elementAt(i)).getRawDigest())) {
									targetnum++;
								} else {
									intermediatefail = true;
								}
							}
						}
						// exit processing loop?
						if (intermediatefail) {
							break;
						}
					}
				}
				
				// intermediate failure? report difference
				if (intermediatefail || (sourcenum >= 1 && targetnum != sourcenum)) {
					// add to difference flag
					difference = true;
					// log action
					if (verbose) {
						setMessageLine(AppContext.getFormattedText(getClass(), "COMPARE_INTERMEDIATES", new String[] {"(%source%)", "(%target%)"}, new String[] {FileUtils.formatPath(sourcename), FileUtils.formatPath(targetname)}));
					}
				}
			} else {
				// add to difference flag
				difference = true;
				// log action
				if (verbose) {
					if (sourcedigests.isEmpty() || sourcedigests.size() < targetdigests.size()) {
						setMessageLine(AppContext.getFormattedText(getClass(), "COMPARE_MISSING_SOURCE_INTERMEDIATES", new String[] {"(%source%)"}, new String[] {FileUtils.formatPath(sourcename)}));
					}
					if (targetdigests.isEmpty() || targetdigests.size() < sourcedigests.size()) {
						setMessageLine(AppContext.getFormattedText(getClass(), "COMPARE_MISSING_TARGET_INTERMEDIATES", new String[] {"(%target%)"}, new String[] {FileUtils.formatPath(targetname)}));
					}
				}
			}
		}
		
		// difference detected? report modification
		if (difference) {
			return false;
			// otherwise assume entries equal
		} else {
			return true;
		}
	}
	
	/**
	 * Checks if too many files/directories are about to be processed or length of files exceeds limit.
	 * @param sourcefiles source files
	 * @param sourceurls source URLs
	 * @return true if processing may continue
	 */
	private boolean checkLimits(Vector sourcefiles, Vector sourceurls) {
		
		DigesterSettings digestersettings = AppContext.getInstance().getSettings();
		
		// get parent frame
		DockingManager dm = null;
		if (fswindow != null) {
			dm = fswindow.getDockingManager();
		} else if (vfswindow != null) {
			dm = vfswindow.getDockingManager();
		}
		// show dialog if more than number of entries processed at a time
		int maxfiles = DataLimitsUnit.getMaxFiles("OptionsLimits", ((ApplicationContext)digestersettings).getConfiguration(), 1000);
		boolean showdialog = SuppressedDialogUnit.getShowDialog("OptionsSuppressed", ((ApplicationContext)digestersettings).getConfiguration(), "SUPPRESSED_SYNC_MAX_FILES", true);
		if (sourcefiles.size() > maxfiles && showdialog) {
			// ask user to confirm processing of files
			ChoiceDialog cd = ChoiceDialog.createInfoDialog(dm);
			cd.setMessageText(AppContext.getFormattedText(getClass(), "ASK_MAX_FILES", new String[] {"(%count%)"}, new String[] {String.valueOf(sourcefiles.size())}));
			cd.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			AppContext.getInstance().prepareDialog((JDialog)cd);
			cd.setFlagText(AppContext.getText(getClass(), "DIALOG_NO_SHOW"), false);
			cd.setHelpID(AppContext.getHelpID("DIGESTER_HELP_ID_CHOICE_DIALOG_SYNC_MAX_FILES"));
			cd.addButton(3).setName("BUTTON_YES");
			cd.addButton(2).setName("BUTTON_CANCEL");
			cd.setDefaultButton(1);
			// show dialog
			String key = "SyncAskMaxFiles";
			// While open, the dialog is registered in the application context under its key, and
			// it is removed right after it closes.
			AppContext.putObject(key, cd);
			int status = cd.execute();
			// store suppression flag
			SuppressedDialogUnit.setShowDialog("OptionsSuppressed", ((ApplicationContext)digestersettings).getConfiguration(), "SUPPRESSED_SYNC_MAX_FILES", !cd.isFlagSelected());
			AppContext.removeObject(key);
			// cancel processing?
			if (status == 1 || status == -1) {
				return false;
			}
		}
		
		// show dialog if number of bytes transferred at a time exceeds limit
		long maxlength = ArrayUtils.parseLength(DataLimitsUnit.getMaxLength("OptionsLimits", ((ApplicationContext)digestersettings).getConfiguration(), "1G"));
		boolean showdialoglength = SuppressedDialogUnit.getShowDialog("OptionsSuppressed", ((ApplicationContext)digestersettings).getConfiguration(), "SUPPRESSED_SYNC_MAX_LENGTH", true);
		if (totalLengthFiles > maxlength && showdialoglength) {
			// ask user to confirm processing of files
			ChoiceDialog cd = ChoiceDialog.createInfoDialog(dm);
			cd.setMessageText(AppContext.getFormattedText(getClass(), "ASK_MAX_LENGTH", new String[] {"(%length%)"}, new String[] {String.valueOf(totalLengthFiles)}));
			cd.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			AppContext.getInstance().prepareDialog((JDialog)cd);
			cd.setFlagText(AppContext.getText(getClass(), "DIALOG_NO_SHOW"), false);
			cd.setHelpID(AppContext.getHelpID("DIGESTER_HELP_ID_CHOICE_DIALOG_SYNC_MAX_LENGTH"));
			cd.addButton(3).setName("BUTTON_YES");
			cd.addButton(2).setName("BUTTON_CANCEL");
			cd.setDefaultButton(1);
			// show dialog
			String key = "SyncAskMaxLength";
			AppContext.putObject(key, cd);
			int status = cd.execute();
			// store suppression flag
			SuppressedDialogUnit.setShowDialog("OptionsSuppressed", ((ApplicationContext)digestersettings).getConfiguration(), "SUPPRESSED_SYNC_MAX_LENGTH", !cd.isFlagSelected());
			AppContext.removeObject(key);
			// cancel processing?
			if (status == 1 || status == -1) {
				return false;
			}
		}
		
		// show dialog if number of URLs processed at a time exceeds limit
		int maxurls = DownloadUnit.getMaxFiles("OptionsDownload", ((ApplicationContext)digestersettings).getConfiguration(), 100);
		boolean showdialogurl = SuppressedDialogUnit.getShowDialog("OptionsSuppressed", ((ApplicationContext)digestersettings).getConfiguration(), "SUPPRESSED_SYNC_MAX_URLS", true);
		if (sourceurls.size() > maxurls && showdialogurl) {
			// ask user to confirm processing of URLs
			ChoiceDialog cd = ChoiceDialog.createInfoDialog(dm);
			cd.setMessageText(AppContext.getFormattedText(getClass(), "ASK_MAX_URLS", new String[] {"(%count%)"}, new String[] {String.valueOf(sourceurls.size())}));
			cd.setHelpID(AppContext.getHelpID("DIGESTER_HELP_ID_CHOICE_DIALOG_SYNC_MAX_URLS"));
			cd.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			AppContext.getInstance().prepareDialog((JDialog)cd);
			cd.setFlagText(AppContext.getText(getClass(), "DIALOG_NO_SHOW"), false);
			cd.addButton(3).setName("BUTTON_YES");
			cd.addButton(2).setName("BUTTON_CANCEL");
			cd.setDefaultButton(1);
			// show dialog
			String key = "SyncMaxURLs";
			AppContext.putObject(key, cd);
			int status = cd.execute();
			// store suppression flag
			SuppressedDialogUnit.setShowDialog("OptionsSuppressed", ((ApplicationContext)digestersettings).getConfiguration(), "SUPPRESSED_SYNC_MAX_URLS", !cd.isFlagSelected());
			AppContext.removeObject(key);
			// cancel processing?
			if (status == 1 || status == -1) {
				return false;
			}
		}
		
		// show dialog if number of bytes transferred at a time exceeds limit
		long maxurlslength = ArrayUtils.parseLength(DownloadUnit.getMaxLength("OptionsDownload", ((ApplicationContext)digestersettings).getConfiguration(), "1G"));
		boolean showdialogurlslength = SuppressedDialogUnit.getShowDialog("OptionsSuppressed", ((ApplicationContext)digestersettings).getConfiguration(), "SUPPRESSED_SYNC_MAX_URLS_LENGTH", true);
		if (totalLengthURLs > maxurlslength && showdialogurlslength) {
			// ask user to confirm processing of files
			ChoiceDialog cd = ChoiceDialog.createInfoDialog(dm);
			cd.setMessageText(AppContext.getFormattedText(getClass(), "ASK_MAX_URLS_LENGTH", new String[] {"(%length%)"}, new String[] {String.valueOf(totalLengthURLs)}));
			cd.setHelpID(AppContext.getHelpID("DIGESTER_HELP_ID_CHOICE_DIALOG_SYNC_MAX_URLS_LENGTH"));
			cd.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
			AppContext.getInstance().prepareDialog((JDialog)cd);
			cd.setFlagText(AppContext.getText(getClass(), "DIALOG_NO_SHOW"), false);
			cd.addButton(3).setName("BUTTON_YES");
			cd.addButton(2).setName("BUTTON_CANCEL");
			cd.setDefaultButton(1);
			// show dialog
			String key = "SyncMaxURLsLength";
			AppContext.putObject(key, cd);
			int status = cd.execute();
			// store suppression flag
			SuppressedDialogUnit.setShowDialog("OptionsSuppressed", ((ApplicationContext)digestersettings).getConfiguration(), "SUPPRESSED_SYNC_MAX_URLS_LENGTH", !cd.isFlagSelected());
			AppContext.removeObject(key);
			// cancel processing?
			if (status == 1 || status == -1) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Gets list of base entries from target set.
	 * @param targetset target set name
	 * @param mapping entry mapping source/targets
	 * @param targetsets target names
	 * @return base files
	 */
	protected File[] getTargetBaseFiles(String targetset, ObjectTable mapping, String[] targetsets) {

		File[] basefiles = new File[] {};
		
		for (int i=0; i<targetsets.length; i++) {
			if (targetsets[i].equals(targetset)) {
				
				Enumeration children = mapping.keys();
				while (children.hasMoreElements()) {
					// get target for child
					Object[] targets = (Object[])mapping.get(children.nextElement());
					Object base = targets[i];
					if (base instanceof File) {
						basefiles = (File[])ArrayUtils.append(basefiles, base);
					}
				}
			}
		}

		return basefiles;
	}

	/**
	 * Gets list of base entries URLs from target set.
	 * @param targetset target set name
	 * @param mapping entry mapping source/targets
	 * @param targetsets target names
	 * @return base URLs
	 */
	protected FileObject[] getTargetBaseURLs(String targetset, ObjectTable mapping, String[] targetsets) {

		FileObject[] baseurls = new FileObject[] {};
		
		for (int i=0; i<targetsets.length; i++) {
			if (targetsets[i].equals(targetset)) {
				
				Enumeration children = mapping.keys();
				while (children.hasMoreElements()) {
					// get target for child
					Object[] targets = (Object[])mapping.get(children.nextElement());
					Object base = targets[i];
					if (base instanceof FileObject) {
						baseurls = (FileObject[])ArrayUtils.append(baseurls, base);
					}
				}
			}
		}

		return baseurls;
	}

	/**
	 * Gets list of base entries from target set.
	 * @param mapping entry mapping source/targets
	 * @param targetsets target names
	 * @return base entries per target set
	 */
	protected Hashtable getTargetBaseEntries(ObjectTable mapping, String[] targetsets) {

		Hashtable baseentries = new Hashtable(0);
		
		for (int i=0; i<targetsets.length; i++) {
			Object[] targets = new Object[] {};
			Enumeration children = mapping.keys();
			while (children.hasMoreElements()) {
				// get target of this set for child
				targets = (Object[])ArrayUtils.append(targets, ((Object[])mapping.get(children.nextElement()))[i]);
			}
			baseentries.put(targetsets[i], (targets != null) ? targets : new Object[] {});
		}

		return baseentries;
	}
	
	/**
	 * Gets list of base entries from source set.
	 * @param mapping entry mapping source/targets
	 * @return base entries
	 */
	protected Object[] getSourceBaseEntries(ObjectTable mapping) {

		Object[] baseentries = new Object[] {};
		
		Enumeration children = mapping.keys();
		while (children.hasMoreElements()) {
			baseentries = (Object[])ArrayUtils.append(baseentries, children.nextElement());
		}

		return baseentries;
	}
	
	/**
	 * Gets list of base entries from source set.
	 * @param mapping entry mapping source/targets
	 * @return base files
	 */
	protected File[] getSourceBaseFiles(ObjectTable mapping) {

		File[] basefiles = new File[] {};
		
		Enumeration children = mapping.keys();
		while (children.hasMoreElements()) {
			Object base = children.nextElement();
			if (base instanceof File) {
				basefiles = (File[])ArrayUtils.append(basefiles, base);
			}
		}

		return basefiles;
	}
	
	/**
	 * Gets list of base entries from source set.
	 * @param mapping entry mapping source/targets
	 * @return base URLs
	 */
	protected FileObject[] getSourceBaseURLs(ObjectTable mapping) {

		FileObject[] baseurls = new FileObject[] {};
		
		Enumeration children = mapping.keys();
		while (children.hasMoreElements()) {
			Object base = children.nextElement();
			if (base instanceof FileObject) {
				baseurls = (FileObject[])ArrayUtils.append(baseurls, base);
			}
		}

		return baseurls;
	}
	
	/**
	 * Collects all digest algorithms and digest file types from configuration.
	 * @param algorithms vector to receive the selected algorithm names
	 * @return digest file type codes
	 */
	private int[] collectAlgosAndFileTypes(Vector algorithms) {
		
		if (options.getBoolean("checkBoxMD2")) {
			algorithms.addElement("MD2");
		}
		if (options.getBoolean("checkBoxMD4")) {
			algorithms.addElement("MD4");
		}
		if (options.getBoolean("checkBoxMD5")) {
			algorithms.addElement("MD5");
		}
		if (options.getBoolean("checkBoxRIPEMD128")) {
			algorithms.addElement("RIPEMD128");
		}
		if (options.getBoolean("checkBoxRIPEMD160")) {
			algorithms.addElement("RIPEMD160");
		}
		if (options.getBoolean("checkBoxRIPEMD256")) {
			algorithms.addElement("RIPEMD256");
		}
		if (options.getBoolean("checkBoxRIPEMD320")) {
			algorithms.addElement("RIPEMD320");
		}
		if (options.getBoolean("checkBoxSHA1")) {
			algorithms.addElement("SHA-1");
		}
		if (options.getBoolean("checkBoxSHA224")) {
			algorithms.addElement("SHA-224");
		}
		if (options.getBoolean("checkBoxSHA256")) {
			algorithms.addElement("SHA-256");
		}
		if (options.getBoolean("checkBoxSHA384")) {
			algorithms.addElement("SHA-384");
		}
		if (options.getBoolean("checkBoxSHA512")) {
			algorithms.addElement("SHA-512");
		}
		if (options.getBoolean("checkBoxTiger")) {
			algorithms.addElement("Tiger");
		}
		if (options.getBoolean("checkBoxWhirlpool")) {
			algorithms.addElement("Whirlpool");
		}
		
		int[] types = new int[] {};
		if (options.getBoolean("checkBoxGNUTarget")) {
			types = (int[])ArrayUtils.append(types, 1);
		}
		if (options.getBoolean("checkBoxGNUDir")) {
			types = (int[])ArrayUtils.append(types, 2);
		}
		if (options.getBoolean("checkBoxBSDTarget")) {
			types = (int[])ArrayUtils.append(types, 3);
		}
		if (options.getBoolean("checkBoxBSDDir")) {
			types = (int[])ArrayUtils.append(types, 4);
		}
		if (options.getBoolean("checkBoxPGPTarget")) {
			types = (int[])ArrayUtils.append(types, 5);
		}
		if (options.getBoolean("checkBoxXMLTarget")) {
			types = (int[])ArrayUtils.append(types, 7);
		}
		if (options.getBoolean("checkBoxXMLDir")) {
			types = (int[])ArrayUtils.append(types, 8);
		}
		
		return types;
	}
	
	/**
	 * Returns number of non-ignored entries in a results hashtable.
	 * @param results results hashtable
	 * @return number of source entries
	 */
	private int getEntryCount(Hashtable results) {
		
		int count = 0;
		Enumeration targetsets = results.keys();
		while (targetsets.hasMoreElements()) {
			Vector resultlist = (Vector)results.get((String)targetsets.nextElement());
			count = count + resultlist.size();
			for (TransferResult result : (Vector<TransferResult>)resultlist) {
				if (result.getStatus() == 4) {
					count--;
				}
			}
		}
		
		return count;
	}
	
	/**
	 * Returns number of transferred source files in a result vector.
	 * @param results results vector
	 * @return number of source entries
	 */
	private int getSourceFilesCount(Vector results) {
		
		if (results == null) {
			return 0;
		}
		
		int sourcefilescount = 0;
		for (TransferResult result : (Vector<TransferResult>)results) {
			if (result.getSourceEntry() instanceof File && result.getStatus() == 1) {
				sourcefilescount++;
			}
		}
		
		return sourcefilescount;
	}
	
	/**
	 * Returns number of transferred source URLs in a result vector.
	 * @param results results vector
	 * @return number of source entries
	 */
	private int getSourceURLsCount(Vector results) {
		
		if (results == null) {
			return 0;
		}
		
		int sourceurlscount = 0;
		for (TransferResult result : (Vector<TransferResult>)results) {
			if ((result.getSourceEntry() instanceof FileObject) && result.getStatus() == 1) {
				sourceurlscount++;
			}
		}
		
		return sourceurlscount;
	}
	
	/**
	 * Checks if an entry was selected.
	 * @param entry entry to check
	 * @param entries entry mapping
	 * @return true if entry in mapping
	 */
	private boolean isSelected(Object entry, ObjectTable entries) {
		
		// Only top-level keys of the mapping count as selected, not entries found inside selected
		// directories.
		return entries.containsKey(entry);
	}
	
	/**
	 * Extracts all file and directory target associations.
	 * @param entries entry mapping
	 * @param destination associations destination hashtable
	 * @param entrymapping entry mapping of source entries to targets
	 * @param targetsets target names
	 */
	private void extractTargetAssociations(ObjectTable entries, Hashtable destination, ObjectTable entrymapping, String[] targetsets) {

		for (String targetset : targetsets) {
			
			// create a new hash for the target set
			Hashtable associations = new Hashtable(0);
			destination.put(targetset, associations);
			
			// traverse all directories and files
			for (Object entry : entries.keyArray()) {
				Object parent = entries.get(entry);
				// resolve target of entry from the target base of its parent and add it to hash
				associations.put(entry, DigesterUtils.getAssociatedTarget(parent, entry, getTargetBase(parent, targetset, entrymapping, targetsets)));
			}
		}
	}
	
	/**
	 * Returns target or null for parent/targetset combination.
	 * @param parent parent entry
	 * @param targetset target set name
	 * @param entries entry mapping
	 * @param targetsets target names
	 * @return target base or null
	 */
	private Object getTargetBase(Object parent, String targetset, ObjectTable entries, String[] targetsets) {
		
		Object target = null;
		Object[] targets = null;
		
		// get targets corresponding to top parent
		targets = (Object[])entries.get(parent);
		// A parent that is missing from the mapping gives a null target base.
		if (targets != null) {
			// search for target name in list of targets and return if found
			for (int t=0; t<targetsets.length; t++) {
				if (targetsets[t].equals(targetset)) {
					return targets[t];
				}
			}
		}
		
		return target;
	}

	/**
	 * Gets target associated with child/targetset pair.
	 * @param child child entry
	 * @param targetset target name
	 * @param associations associations destination hashtable
	 * @return target
	 */
	private Object getAssociatedTarget(Object child, String targetset, Hashtable associations) {
		
		Hashtable targets = (Hashtable)associations.get(targetset);
		if (targets != null) {
			// null is returned when the set or the entry has no association.
			return targets.get(child);
		}
		
		return null;
	}
	
	/**
	 * Collects source files from candidates map.
	 * @param candidates source files, directories and target associations
	 */
	protected Vector collectSourceFiles(ObjectTable candidates) {
	
		Vector files = new Vector(0);
		
		Object[] entries = candidates.keyArray();
		for (Object entry : entries) {
			if (entry instanceof File && ((File)entry).isFile()) {
				files.addElement((File)entry);
			}
		}
		
		return files;
	}

	/**
	 * Collects source URLs from candidates map.
	 * @param candidates source files, directories and target associations
	 */
	protected Vector collectSourceURLs(ObjectTable candidates) {
	
		Vector urls = new Vector(0);
		
		Object[] entries = candidates.keyArray();
		for (Object entry : entries) {
			if (entry instanceof FileObject && VFSUtils.isFile((FileObject)entry, false)) {
				urls.addElement((FileObject)entry);
			}
		}
		
		return urls;
	}

	/**
	 * Collects target files from target hashtable.
	 * @param targets associations destination hashtable
	 */
	protected Vector collectTargetFiles(Hashtable targets) {

		Vector files = new Vector(0);
		
		Enumeration entries = targets.keys();
		while (entries.hasMoreElements()) {
			Object target = targets.get(entries.nextElement());
			if (target instanceof File) {
				files.addElement((File)target);
			}
		}
		
		return files;
	}
	
	/**
	 * Collects target URLs from target hashtable.
	 * @param targets associations destination hashtable
	 */
	protected Vector collectTargetURLs(Hashtable targets) {

		Vector urls = new Vector(0);
		
		Enumeration entries = targets.keys();
		while (entries.hasMoreElements()) {
			Object target = targets.get(entries.nextElement());
			if (target instanceof FileObject) {
				urls.addElement((FileObject)target);
			}
		}
		
		return urls;
	}
	
	/**
	 * Filters all digest files and URLs without associated transfer.
	 * @param results result hashtable of target/vectors
	 * @param fileSet hashtable of target/file sets
	 * @param urlSet hashtable of target/URL sets
	 * @param candidates table of entry/parent pairs
	 * @param sourceFileSet centralized source file set
	 * @param sourceURLSet centralized source URL set
	 */
	private void filterDigestFiles(Hashtable results, Hashtable fileSet, Hashtable urlSet, ObjectTable candidates, DigestFileSet sourceFileSet, DigestURLSet sourceURLSet) {
		
		// process all possible targets
		Enumeration targetssets = results.keys();
		while (targetssets.hasMoreElements()) {
			String target = (String)targetssets.nextElement();
			Vector output = (Vector)results.get(target);
			DigestFileSet fileset = (DigestFileSet)fileSet.get(target);
			DigestURLSet urlset = (DigestURLSet)urlSet.get(target);
			
			for (int i=0; i<output.size(); i++) {
				Object ent = ((TransferResult)output.elementAt(i)).getTargetEntry();
				
				// only process digest files on targets
				String name = (ent instanceof File) ? ((File)ent).getAbsolutePath() : VFSUtils.getDisplayURIWithoutCredentials((FileObject)ent, null);
				if (CheckOptionsWindow.isDigesterFile(name, checkextensions)) {
					
					// get digests for digest file or URL
					Vector digests = null;
					
					if (ent instanceof File && fileset != null) {
						digests = fileset.getAllDigests((File)ent);
					} else if (ent instanceof FileObject && urlset != null) {
						digests = urlset.getAllDigests((FileObject)ent);
					}
					
					if (digests != null) {
						// see if any digest has an associated transfer
						boolean digestused = false;
						
						for (DigestResult digest : (Vector<DigestResult>)digests) {
							
							Object target2 = digest.getTargetFile();
							if (target2 == null) {
								target2 = digest.getTargetURL();
							}
							
							if (target2 != null && isTargetTransferred(target2, output)) {
								digestused = true;
								break;
							}
						}

						// discard file without associated transfer
						if (!digestused) {
							
							// get digests for source file or URL
							Object sourceentry = ((TransferResult)output.elementAt(i)).getSourceEntry();
							Vector sourcedigests = null;
							// The guards test this set's file and URL sets, while the lookups use
							// the shared source sets.
							if (sourceentry instanceof File && fileset != null) {
								sourcedigests = sourceFileSet.getAllDigests((File)sourceentry);
							} else if (sourceentry instanceof FileObject && urlset != null) {
								sourcedigests = sourceURLSet.getAllDigests((FileObject)sourceentry);
							}
							
							if (sourcedigests != null) {
								// see if any source digest has an associated transfer
								boolean sourcedigestused = false;
								for (DigestResult sourcedigest : (Vector<DigestResult>)sourcedigests) {
									Object target3 = sourcedigest.getTargetFile();
									if (target3 == null) {
										target3 = sourcedigest.getTargetURL();
									}
									if (target3 != null && isSourceTransferred(target3, output)) {
										sourcedigestused = true;
										break;
									}
								}
								
								// source digest not used either?
								if (!sourcedigestused) {
									// delete transfer from list and candidates map
									candidates.remove(((TransferResult)output.elementAt(i)).getSourceEntry());
									output.remove(i);
									// The index steps back after a removal so the element that
									// moved into this slot is not skipped.
									i--;
								}
							}							
						}
					}					
				}
			}
		}
	}
	
	/**
	 * Checks if any files are being transferred to the target.
	 * @param target target file or URL
	 * @param results results vector
	 * @return true if target is used in transfer vectors
	 */
	private boolean isTargetTransferred(Object target, Vector results) {
		
		for (TransferResult result : (Vector<TransferResult>)results) {
			// Matching uses equals against each result's target entry, so target entries must be
			// non-null.
			if (result.getTargetEntry().equals(target)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Checks if transfers from the source are taking place.
	 * @param source source file or URL
	 * @param results results vector
	 * @return true if source is used in transfer vectors
	 */
	private boolean isSourceTransferred(Object source, Vector results) {
		
		for (TransferResult result : (Vector<TransferResult>)results) {
			if (result.getSourceEntry().equals(source)) {
				return true;
			}
		}
		
		return false;		
	}
	
	/**
	 * Marks all unselected entries matching the ignore pattern as ignored in the results hashtable.
	 * @param results results hashtable (target/vector)
	 * @param textfieldignore regular expression mask
	 * @param entries mapping of selected source files
	 */
	private void filterRegex(Hashtable results, String textfieldignore, ObjectTable entries) {
		
		// no exclusion regex?
		if (textfieldignore == null || textfieldignore.isEmpty()) {
			return;
		}
		
		String intro = AppContext.getText(getClass(), "IGNORED");
		
		// process all results
		Enumeration targetsets = results.keys();
		while (targetsets.hasMoreElements()) {
			String targetset = (String)targetsets.nextElement();
			Vector output = (Vector)results.get(targetset);
			
			for (int i=0; i<output.size(); i++) {
				TransferResult result  = ((TransferResult)output.elementAt(i));
				Object source = result.getSourceEntry();
				// do not exclude selected sources
				if (isSelected(source, entries)) {
					continue;
				}
				
				try {
					// get name for regex check
					String nameonly = null;
					String fullpath = null;
					if (source instanceof File) {
						nameonly = ((File)source).getName();
						fullpath = ((File)source).getAbsolutePath();
					} else {
						nameonly = ((FileObject)source).getName().getBaseName();
						fullpath = VFSUtils.getDisplayURIWithoutCredentials((FileObject)source, null);
					}
					
					// process exclusion regular expression
					if (textfieldignore != null && !textfieldignore.isEmpty() && PlaceholderUtils.matches(nameonly, textfieldignore)) {
						// change results status
						result.setStatus(4);
						
						// add ignore comment
						String filter = AppContext.getText(getClass(), "FILTER");
						result.setComment(intro + " " + filter);
						
						if (verbose) {
							// log action
							setMessageLine(intro + " " + fullpath + " " + filter);
						}
					}
					
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Sets background task status and status message.
	 * @param status status code
	 * @param message status text (translated)
	 */
	private void setStatusAndMessage(int status, String message) {
		
		if (bgTask != null) {
			bgTask.setStatus(status, message + ArrayUtils.NEWLINE);
		}
	}

	/**
	 * Sets background task message.
	 * @param message message text (translated)
	 */
	private void setMessageLine(String message) {
		
		if (bgTask != null) {
			bgTask.appendMessage(message + ArrayUtils.NEWLINE);
		}
	}
	
	/**
	 * Sets background task message.
	 * @param message message text (translated)
	 * @param style message style attribute
	 */
	private void setMessageLine(String message, String style) {
		
		if (bgTask != null) {
			bgTask.appendStyledMessage(message + ArrayUtils.NEWLINE, style);
		}
	}

	/**
	 * Sets background task message without new line.
	 * @param message message text (translated)
	 */
	private void setMessagePart(String message) {
		
		if (bgTask != null) {
			bgTask.appendMessage(message);
		}
	}
	
	/**
	 * Checks mapping and options parameters.
	 * @return true if parameter check successful
	 */
	private boolean checkParams() {
		
		try {
			
			// check if source list and all mapping values have the same length
			int len = -1;
			Enumeration mapkeys = entries.keys();
			while (mapkeys.hasMoreElements()) {
				Object key = mapkeys.nextElement();
				Object[] vals = (Object[])entries.get(key);
				// Every mapping value must have the same non-zero length, equal to the number of
				// target sets. Example: 2 target sets need a 2-element array for every source. An
				// empty mapping leaves len at -1 and is rejected.
				if (len == 0) {
					throw new IllegalArgumentException();
				}
				if (len == -1) {
					len = vals.length;
				} else {
					if (vals.length != len) {
						throw new IllegalArgumentException();
					}
				}
			}
			if (len != targetSets.length) {
				throw new IllegalArgumentException();
			}
			
			// check target set names are not null or empty
			for (String name : targetSets) {
				if (name == null || name.isEmpty()) {
					throw new IllegalArgumentException();
				}
			}
			
			// check mapping configuration
			Object[] sources = getSourceBaseEntries(entries);
			Hashtable targets = this.getTargetBaseEntries(entries, targetSets);
			if (!SyncWindow.checkSourceTargetSets(sources, targetSets, targets, null, null)) {
				throw new IllegalArgumentException();
			}
		} catch (Exception e) {
			// error status and message
			setStatusAndMessage(4, AppContext.getText(getClass(), "INVALID_ENTRIES"));
			// return failure
			return false;
		}
		
		try {
			// check if source and target templates are in list, if present
			if ((sourceTemplate != null) && !generateTemplates.containsKey(sourceTemplate)) {
				throw new IllegalArgumentException();
			}
			if (targetTemplates != null) {
				if (targetRefresh == null) {
					throw new IllegalArgumentException();
				}
				Enumeration templatekeys = targetTemplates.keys();
				while (templatekeys.hasMoreElements()) {
					String key = (String)templatekeys.nextElement();
					if (!generateTemplates.containsKey(targetTemplates.get(key))) {
						throw new IllegalArgumentException();
					}
					if (!targetRefresh.containsKey(key)) {
						throw new IllegalArgumentException();
					}
				}
			}
			// check if flipped target name is in target set names
			if (flipsourcetarget && !ArrayUtils.contains(fliptargetset, targetSets)) {
				throw new IllegalArgumentException();				
			}
		} catch (Exception e) {
			// print exception stack trace
			AppContext.logException(e);
			// error status and message
			setStatusAndMessage(4, AppContext.getText(getClass(), "INVALID_TEMPLATES"));
			// return failure
			return false;
		}
		
		if (checkoptions != null && !checkoptions.isEmpty()) {
			// set accepted extensions
			checkextensions = CheckOptionsWindow.getAllExtensions(checkoptions, true);
		} else {
			// error status and message
			setStatusAndMessage(4, AppContext.getText(getClass(), "MISSING_CHECK_OPTIONS"));
			// return failure
			return false;
		}
		
		try {
			// check options values
			options.getBoolean("radioButtonTransferAll");
			options.getBoolean("radioButtonOptimize");
			
			options.getBoolean("checkBoxFileSizes");
			options.getBoolean("checkBoxTimestamps");
			options.getBoolean("checkBoxDigests");
			options.getBoolean("checkBoxSignatures");
			options.getBoolean("checkBoxXMLFileSizes");
			options.getBoolean("checkBoxXMLTimestamps");
			options.getBoolean("checkBoxIntermediates");
			
			options.getBoolean("checkBoxApplySourceTimestamps");
			options.getBoolean("checkBoxOverwrite");
			
			options.getObject("textFieldInclude", String.class);
			options.getObject("textFieldIgnore", String.class);
			options.getBoolean("checkBoxSubdirs");
			verbose = options.getBoolean("checkBoxVerbose");
			options.getBoolean("checkBoxResults");
			options.getBoolean("checkBoxPreselect");
			options.getBoolean("checkBoxPreview");
			
			options.getBoolean("checkBoxTimestampGNUBSD");
			options.getBoolean("checkBoxTimestampPGP");
			options.getBoolean("checkBoxTimestampXML");
			options.getBoolean("checkBoxEntrySizeXML");
			options.getBoolean("checkBoxEntryTimestampXML");

			options.getBoolean("checkBoxGNUTarget");
			options.getBoolean("checkBoxGNUDir");
			options.getBoolean("checkBoxBSDTarget");
			options.getBoolean("checkBoxBSDDir");
			options.getBoolean("checkBoxPGPTarget");
			options.getBoolean("checkBoxXMLTarget");
			options.getBoolean("checkBoxXMLDir");
			
			options.getBoolean("checkBoxMD2");
			options.getBoolean("checkBoxMD4");
			options.getBoolean("checkBoxMD5");
			options.getBoolean("checkBoxRIPEMD128");
			options.getBoolean("checkBoxRIPEMD160");
			options.getBoolean("checkBoxRIPEMD256");
			options.getBoolean("checkBoxRIPEMD320");
			options.getBoolean("checkBoxSHA1");
			options.getBoolean("checkBoxSHA224");
			options.getBoolean("checkBoxSHA256");
			options.getBoolean("checkBoxSHA384");
			options.getBoolean("checkBoxSHA512");
			options.getBoolean("checkBoxTiger");
			options.getBoolean("checkBoxWhirlpool");
			
		} catch (Exception e) {
			AppContext.logException(e);
			// error status and message
			setStatusAndMessage(4, AppContext.getText(getClass(), "INVALID_OPTIONS"));
			// return failure
			return false;
		}
		
		// return success
		return true;
	}

	/**
	 * Creates a background task.
	 * @param icon task dialog icon
	 * @param mappingID mapping ID
	 * @param entries mapping of selected source files
	 * @param targetSets target names
	 * @param options options for run
	 * @param resultsWindow results window
	 * @param interactive interactive mode?
	 * @param failonerror fail on error?
	 * @param checkoptions check options
	 * @param fswindow file system window
	 * @param vfswindow VFS session window
	 * @param generateTemplates generate templates
	 * @param urlcache URL cache
	 * @param maxurlsize maximum file size for URL
	 * @param sourceTemplate source template
	 * @param sourceRefresh refresh mode for source template?
	 * @param targetTemplates target templates
	 * @param targetRefresh refresh mode for target templates?
	 * @param flipsourcetarget flip source/target?
	 * @param fliptargetset target set for flip
	 * @return background task
	 */
	public static BackgroundTask createBackgroundTask(Icon icon, String mappingID, ObjectTable entries, String[] targetSets, Configuration options, TabbedWindow resultsWindow, boolean interactive, boolean failonerror, Configuration checkoptions, FileSystemWindow fswindow, VFSSessionWindow vfswindow, Hashtable generateTemplates, TreeMap urlcache, long maxurlsize, String sourceTemplate, boolean sourceRefresh, Hashtable targetTemplates, Hashtable targetRefresh, boolean flipsourcetarget, String fliptargetset) {
	
		int priority = TaskPriorities.getType();
		String title = AppContext.getText(DigestSynchronizer.class, "DIALOG_TITLE");
		String msg = AppContext.getText(DigestSynchronizer.class, "DIALOG_DESC");
		try {
			// If the placeholder replacement fails, the text keeps the placeholder.
			title = PlaceholderUtils.replace(title, "(%id%)", (mappingID != null) ? mappingID : "");
		} catch (Exception e) {
		}
		try {
			msg = PlaceholderUtils.replace(msg, "(%id%)", (mappingID != null) ? mappingID : "");
		} catch (Exception e) {
		}
		String name = "[commons] Digest Synchronizer";
		boolean indeterminate = true;
		boolean highlighterrors = false;
		int mode = 0;
		boolean advanced = false;
		boolean closable = false;
		boolean system = true;
		boolean showdetails = true;
		boolean autoclose = false;
		String helpid = AppContext.getHelpID("DIGESTER_HELP_ID_TASK_DIALOG_SYNCHRONIZER");

		// create task
		DigestSynchronizer csrunner = new DigestSynchronizer();
		// The runner's fields are filled after the task is built, and run() reads them, so the
		// task must not start before this method returns.
		BackgroundTask t = new BackgroundTask(csrunner, title, msg, name, priority, indeterminate, highlighterrors, mode, advanced, icon, closable, system, showdetails, autoclose, helpid, interactive);
		
		csrunner.bgTask = t;

		csrunner.mappingID = mappingID;
		csrunner.entries = entries;
		csrunner.targetSets = targetSets;

		csrunner.options = options;
		csrunner.resultsWindow = resultsWindow;

		csrunner.failonerror = failonerror;

		csrunner.checkoptions = checkoptions;
		csrunner.fswindow = fswindow;
		csrunner.vfswindow = vfswindow;
		csrunner.generateTemplates = generateTemplates;

		csrunner.urlcache = urlcache;
		csrunner.maxurlsize = maxurlsize;
		
		csrunner.sourceTemplate = sourceTemplate;
		csrunner.sourceRefresh = sourceRefresh;
		csrunner.targetTemplates = targetTemplates;
		csrunner.targetRefresh = targetRefresh;
		
		csrunner.flipsourcetarget = flipsourcetarget;
		csrunner.fliptargetset = fliptargetset;
		
		// store task
		AppContext.putObject("SynchronizeTask", t);
		
		return t;
	}

	/**
	 * Rethrows a checked throwable without declaring it.
	 * @param thrown throwable to rethrow
	 * @return never returns normally
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked generic cast lets any checked Throwable propagate undeclared. The
		// RuntimeException return type exists only so callers can write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
