package com.lf.digester.docking.sync;

import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ObjectTable;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.digester.core.AppContext;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSURI;
import com.lf.vfslib.net.VFSUtils;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import lombok.SneakyThrows;

import org.apache.commons.vfs2.FileObject;

/**
 * Holds named sync templates, always seeded with "<Default>", and reads and writes them through
 * configureUnit and storeUnit under "varname:template_N" keys. Methods taking a template name
 * return null, or false, for an unknown name.
 */
public class SyncWindowModel implements ConfigurableUnit {

	protected ObjectTable cacheTemplates;
	protected Configuration templateDefault = null;

	// The currently selected template.
	protected String currentTemplate;

	public SyncWindowModel() {
		super();
		// getDefaultTemplate builds a new instance per call, so templateDefault and the cached
		// "<Default>" are separate objects and edits to one do not reach the other.
		this.cacheTemplates = new ObjectTable(0);
		this.currentTemplate = "<Default>";
		this.templateDefault = this.getDefaultTemplate();
		this.cacheTemplates.put("<Default>", this.getDefaultTemplate());
	}

	/**
	 * Finalizer.
	 */
	@Override
	@SneakyThrows
	protected void finalize() {
		// If the call above throws, @SneakyThrows passes it on unchecked and the table is not
		// cleared.
		super.finalize();
		if (this.cacheTemplates != null) {
			this.cacheTemplates.clear();
		}
	}

	/**
	 * Returns a new built-in default template configuration, with MD5 and SHA1 digests and PGP signatures enabled.
	 * 
	 * @return The default template configuration.
	 */
	public Configuration getDefaultTemplate() {
		// Built fresh on every call, so callers may change the result freely. It holds no source
		// or target sets.
		Configuration config = new Configuration();
		// Options.
		config.setBoolean("radioButtonTransferAll", false);
		config.setBoolean("radioButtonOptimize", true);
		config.setBoolean("checkBoxFileSizes", true);
		config.setBoolean("checkBoxTimestamps", true);
		config.setBoolean("checkBoxDigests", true);
		config.setBoolean("checkBoxSignatures", true);
		config.setBoolean("checkBoxXMLFileSizes", false);
		config.setBoolean("checkBoxXMLTimestamps", false);
		config.setBoolean("checkBoxIntermediates", false);
		config.setBoolean("checkBoxApplySourceTimestamps", true);
		config.setBoolean("checkBoxOverwrite", true);
		config.setObject("textFieldInclude", "");
		config.setObject("textFieldIgnore", "");
		config.setBoolean("checkBoxSubdirs", true);
		config.setBoolean("checkBoxVerbose", false);
		config.setBoolean("checkBoxResults", true);
		config.setBoolean("checkBoxPreselect", false);
		config.setBoolean("checkBoxPreview", true);
		// Timestamp and XML entry options.
		config.setBoolean("checkBoxTimestampGNUBSD", true);
		config.setBoolean("checkBoxTimestampPGP", true);
		config.setBoolean("checkBoxTimestampXML", true);
		config.setBoolean("checkBoxEntrySizeXML", true);
		config.setBoolean("checkBoxEntryTimestampXML", true);
		// Message Digests.
		config.setBoolean("checkBoxGNUTarget", true);
		config.setBoolean("checkBoxGNUDir", true);
		config.setBoolean("checkBoxBSDTarget", true);
		config.setBoolean("checkBoxBSDDir", true);
		config.setBoolean("checkBoxPGPTarget", true);
		config.setBoolean("checkBoxXMLTarget", true);
		config.setBoolean("checkBoxXMLDir", true);
		config.setBoolean("checkBoxMD2", false);
		config.setBoolean("checkBoxMD4", false);
		config.setBoolean("checkBoxMD5", true);
		config.setBoolean("checkBoxRIPEMD128", false);
		config.setBoolean("checkBoxRIPEMD160", false);
		config.setBoolean("checkBoxRIPEMD256", false);
		config.setBoolean("checkBoxRIPEMD320", false);
		config.setBoolean("checkBoxSHA1", true);
		config.setBoolean("checkBoxSHA224", false);
		config.setBoolean("checkBoxSHA256", false);
		config.setBoolean("checkBoxSHA384", false);
		config.setBoolean("checkBoxSHA512", false);
		config.setBoolean("checkBoxTiger", false);
		config.setBoolean("checkBoxWhirlpool", false);
		// Sync direction toggles.
		config.setBoolean("toggleSyncDown", true);
		// getFlipSourceTarget reads toggleSyncUp, so this template never flips source and target.
		config.setBoolean("toggleSyncUp", false);
		// Return.
		return config;
	}

	/**
	 * Converts a template configuration to a sync options configuration.
	 * 
	 * @param template The template to convert.
	 * @param sourceTitle The source title.
	 * @param sourceExpand Whether the source expanded.
	 * @param sourcePaths The source files/paths.
	 * @param targetPaths The target files/paths.
	 * @param targetTitle The target title.
	 * @return The sync options configuration.
	 */
	protected Configuration mapToSyncOptions(Configuration template, String sourceTitle, boolean sourceExpand, Object[] sourcePaths, Object[] targetPaths, String targetTitle) {
		// Only the output file kinds, digest algorithms, intermediates and subdirs come from the
		// template; every other option is fixed here.
		Configuration options = new Configuration();
		// Sources.
		SourceTargetPanel.storeUnit("sources", options, sourcePaths, sourceTitle, sourceExpand, true);
		// Targets.
		options.setInt("targets", 1);
		// Exactly one target set is written and it is marked expanded, so getFlipTarget on such
		// options would return this title.
		options.setObject("target_1.title", targetTitle);
		options.setBoolean("target_1.expanded", true);
		SourceTargetPanel.storeUnit("target_1", options, targetPaths, null, false, true);
		// Preview and preselection.
		options.setBoolean("checkBoxPreview", true);
		options.setBoolean("checkBoxPreselect", false);
		// Synchronization (toggles).
		options.setBoolean("toggleSyncDown", true);
		// Always synchronizes downward, whatever the template's toggleSyncUp holds.
		options.setBoolean("toggleSyncUp", false);
		// Synchronization (which files to create).
		options.setBoolean("checkBoxGNUTarget", template.getBoolean("checkBoxGNUTarget"));
		options.setBoolean("checkBoxGNUDir", template.getBoolean("checkBoxGNUDir"));
		options.setBoolean("checkBoxBSDTarget", template.getBoolean("checkBoxBSDTarget"));
		options.setBoolean("checkBoxBSDDir", template.getBoolean("checkBoxBSDDir"));
		options.setBoolean("checkBoxPGPTarget", template.getBoolean("checkBoxPGPTarget"));
		options.setBoolean("checkBoxXMLTarget", template.getBoolean("checkBoxXMLTarget"));
		options.setBoolean("checkBoxXMLDir", template.getBoolean("checkBoxXMLDir"));
		options.setBoolean("checkBoxMD2", template.getBoolean("checkBoxMD2"));
		options.setBoolean("checkBoxMD4", template.getBoolean("checkBoxMD4"));
		options.setBoolean("checkBoxMD5", template.getBoolean("checkBoxMD5"));
		options.setBoolean("checkBoxRIPEMD128", template.getBoolean("checkBoxRIPEMD128"));
		options.setBoolean("checkBoxRIPEMD160", template.getBoolean("checkBoxRIPEMD160"));
		options.setBoolean("checkBoxRIPEMD256", template.getBoolean("checkBoxRIPEMD256"));
		options.setBoolean("checkBoxRIPEMD320", template.getBoolean("checkBoxRIPEMD320"));
		options.setBoolean("checkBoxSHA1", template.getBoolean("checkBoxSHA1"));
		options.setBoolean("checkBoxSHA224", template.getBoolean("checkBoxSHA224"));
		options.setBoolean("checkBoxSHA256", template.getBoolean("checkBoxSHA256"));
		options.setBoolean("checkBoxSHA384", template.getBoolean("checkBoxSHA384"));
		options.setBoolean("checkBoxSHA512", template.getBoolean("checkBoxSHA512"));
		options.setBoolean("checkBoxTiger", template.getBoolean("checkBoxTiger"));
		options.setBoolean("checkBoxWhirlpool", template.getBoolean("checkBoxWhirlpool"));
		// Digests count as on if any GNU, BSD or XML checksum file is enabled; the PGP file alone
		// enables only signatures.
		boolean digest = (template.getBoolean("checkBoxGNUTarget") || template.getBoolean("checkBoxGNUDir") || template.getBoolean("checkBoxBSDTarget") || template.getBoolean("checkBoxBSDDir") || template.getBoolean("checkBoxXMLTarget") || template.getBoolean("checkBoxXMLDir"));
		boolean signature = template.getBoolean("checkBoxPGPTarget");
		boolean xmlEntries = (template.getBoolean("checkBoxXMLTarget") || template.getBoolean("checkBoxXMLDir"));
		boolean intermediates = template.getBoolean("checkBoxIntermediates");
		// Synchronization (options).
		options.setBoolean("radioButtonTransferAll", false);
		options.setBoolean("radioButtonOptimize", true);
		options.setBoolean("checkBoxDigests", digest);
		options.setBoolean("checkBoxSignatures", signature);
		// Intermediates and the XML size and timestamp entries follow whether any XML file is
		// produced; the template's own XML size and timestamp flags are not read.
		options.setBoolean("checkBoxIntermediates", xmlEntries && intermediates);
		options.setBoolean("checkBoxXMLFileSizes", xmlEntries);
		options.setBoolean("checkBoxXMLTimestamps", xmlEntries);
		options.setBoolean("checkBoxFileSizes", true);
		// File sizes are compared but filesystem timestamps are not, independent of the template.
		options.setBoolean("checkBoxTimestamps", false);
		options.setBoolean("checkBoxApplySourceTimestamps", true);
		options.setBoolean("checkBoxOverwrite", true);
		// Advanced (options).
		options.setBoolean("checkBoxTimestampGNUBSD", true);
		options.setBoolean("checkBoxTimestampPGP", true);
		options.setBoolean("checkBoxTimestampXML", true);
		options.setBoolean("checkBoxEntrySizeXML", true);
		options.setBoolean("checkBoxEntryTimestampXML", true);
		options.setObject("textFieldInclude", "");
		options.setObject("textFieldIgnore", "");
		options.setBoolean("checkBoxSubdirs", template.getBoolean("checkBoxSubdirs"));
		options.setBoolean("checkBoxVerbose", false);
		options.setBoolean("checkBoxResults", true);
		// Return.
		return options;
	}

	/**
	 * Returns the names of the target sets in a template.
	 * 
	 * @param templateKey The template key.
	 * @return The target set names or <code>null</code> if the template does not exist.
	 */
	public Vector getTargetSetNames(String templateKey) {

		// Validate.
		if (!this.cacheTemplates.containsKey(templateKey)) {
			return null;
		}

		// Get stored template.
		Configuration config = (Configuration) this.cacheTemplates.get(templateKey);

		// Get target names from template.
		Vector targetNames = new Vector(0);
		int targetSets = config.getInt("targets");
		for (int t = 1; t <= targetSets; t++) {
			// A missing title reads as "". Duplicate titles are listed once, so the result can be
			// shorter than "targets" and its positions need not match the indices from getTargets.
			String targetTitle = (String) config.getObject("target_" + t + ".title", String.class, "");
			if (!targetNames.contains(targetTitle)) {
				targetNames.addElement(targetTitle);
			}
		}

		// Return.
		return targetNames;
	}

	/**
	 * Returns a list of source files for a given template.
	 * 
	 * @param templateKey The template key.
	 * @return The source entries or <code>null</code> if the template does not exist.
	 */
	public Object[] getSourceEntries(String templateKey) {

		// Validate.
		if (!this.cacheTemplates.containsKey(templateKey)) {
			return null;
		}

		// Get stored template.
		Configuration config = (Configuration) this.cacheTemplates.get(templateKey);

		// Get source entries.
		Object[] sourceEntries = new Object[0];
		String sourceName = "sources";
		int sourceEntriesCount = config.getInt(sourceName, 0);
		for (int s = 1; s <= sourceEntriesCount; s++) {
			String type = (String) config.getObject(sourceName + "_" + s + ".type", String.class, "");
			String entry = (String) config.getObject(sourceName + "_" + s + ".entry", String.class, "");
			// Only a type equal to "File" yields a java.io.File; any other type, including a
			// missing one read as "", is resolved through the network VFS manager.
			if (type.equals(File.class.getSimpleName())) {
				sourceEntries = (Object[]) ArrayUtils.append(sourceEntries, new File(entry));
			} else {
				try {
					sourceEntries = (Object[]) ArrayUtils.append(sourceEntries, VFSLibSettings.getManagerNetwork().resolveFile(entry));
				} catch (Exception e) {
					// A failing entry is reported and left out, so the array can be shorter than
					// the stored "sources" count.
					AppContext.handleException(e);
				}
			}
		}

		// Return stored source entries.
		return sourceEntries;
	}

	/**
	 * Returns the targets sets for a given template.
	 * 
	 * @param templateKey The template key.
	 * @return A vector containing targets sets or <code>null</code> if the template does not exist. Each element is an object array and
	 *         holds the specific set.
	 */
	public Vector getTargets(String templateKey) {

		// Validate.
		if (!this.cacheTemplates.containsKey(templateKey)) {
			return null;
		}

		// Get stored template.
		Configuration config = (Configuration) this.cacheTemplates.get(templateKey);

		// Get target entries.
		Vector targets = new Vector(0);
		int targetEntriesCount = config.getInt("targets");
		for (int t = 1; t <= targetEntriesCount; t++) {
			Object[] targetEntries = new Object[0];
			String targetName = "target_" + t;
			// Each set stores its own entry count under "target_N" and its entries as
			// "target_N_E.type" and ".entry", both counted from 1; e.g. "target_2_1.entry" is the
			// first entry of the second set.
			int targetEntriesLimit = config.getInt(targetName, 0);
			for (int e = 1; e <= targetEntriesLimit; e++) {
				String type = (String) config.getObject(targetName + "_" + e + ".type", String.class, "");
				String entry = (String) config.getObject(targetName + "_" + e + ".entry", String.class, "");
				if (type.equals(File.class.getSimpleName())) {
					targetEntries = (Object[]) ArrayUtils.append(targetEntries, new File(entry));
				} else {
					try {
						targetEntries = (Object[]) ArrayUtils.append(targetEntries, VFSLibSettings.getManagerNetwork().resolveFile(entry));
					} catch (Exception ex) {
						AppContext.handleException(ex);
					}
				}
			}
			// A set is added even when empty, so vector index i always corresponds to
			// "target_(i+1)".
			targets.addElement(targetEntries);
		}

		// Return stored targets.
		return targets;
	}

	/**
	 * Returns the entry mapping between the source and targets entries as set in the specified template.
	 * 
	 * @param templateKey The template key.
	 * @return A hash table containing a source file as a key and its target files/paths, or <code>null</code> if the template does not
	 *         exist or a target set does not have as many entries as the sources.<br />
	 *         <br />
	 *         Through the returned instance it is possible to get the target paths for a given source path:<br />
	 *         <br />
	 *         Object[] targets = (Object[]) hashtable.get(source);<br />
	 *         <br />
	 *         Each array corresponds to the passed set of target paths with the first element starting from index 0 with the same index,
	 *         e.g. 0 index holds the first target path and so on.
	 */
	public ObjectTable getEntryMapping(String templateKey) {

		// Validate.
		if (!this.cacheTemplates.containsKey(templateKey)) {
			return null;
		}

		// Initialize result.
		ObjectTable hashtable = new ObjectTable(0);

		// Get source entries.
		Object[] sourceEntries = this.getSourceEntries(templateKey);

		// Get target entries.
		Vector targets = this.getTargets(templateKey);

		// Initialize hash table mapping with source entries.
		for (Object o : sourceEntries) {
			// Each source key gets one slot per target set. Equal sources share one key and one
			// array, so at the later position their targets overwrite the earlier ones in every
			// slot.
			hashtable.put(o, new Object[targets.size()]);
		}

		// Map source and target entries.
		// Note: the number of target entries should match the
		// source entries.
		for (int t = 0, tLength = targets.size(); t < tLength; t++) {
			// Sets arrive in getTargets order, so index t always matches "target_(t+1)". Entries
			// that failed to resolve were left out of both lists, which shortens a list and shifts
			// its later positions down.
			Object[] mapping = (Object[]) targets.elementAt(t);
			// Check if this set is valid.
			if (mapping.length != sourceEntries.length) {
				// Clear any hash table data.
				hashtable.clear();
				// A mismatching set invalidates the whole mapping.
				return null;
			}
			// Slot t of each source's array receives entry e of set t+1, pairing entries by
			// position. Example: with sources {a, b} and sets {x1, x2} and {y1, y2}, a maps to
			// [x1, y1] and b to [x2, y2].
			for (int e = 0; e < sourceEntries.length; e++) {
				((Object[]) hashtable.get(sourceEntries[e]))[t] = mapping[e];
			}
		}

		// Done.
		return hashtable;
	}

	/**
	 * Flips an entry mapping.
	 * 
	 * @param mapping The mapping to flip.
	 * @param target The target for which the mapping should be flipped.
	 * @param targetNames The target names of the mapping. Used to find the index of the target.
	 * @return The flipped mapping or <code>null</code> if the target was not found or an error occurred.<br />
	 *         <br />
	 *         Each key corresponds to the flipped target which now is the source and its source is the flipped source which now is the
	 *         target.
	 */
	public static ObjectTable getFlippedEntryMapping(ObjectTable mapping, String target, String[] targetNames) {

		// Initialize.
		ObjectTable flippedMapping = null;

		try {
			// Initialize result.
			flippedMapping = new ObjectTable(0);
			// Get target index.
			int targetIndex = -1;
			// Positions in targetNames must match the slot order of the mapping's arrays; the
			// first equal name wins. A null array or null element throws and ends in the catch
			// below, which returns null.
			for (int t = 0; t < targetNames.length; t++) {
				if (targetNames[t].equals(target)) {
					targetIndex = t;
					break;
				}
			}
			// Validate.
			if (targetIndex == -1) {
				return null;
			}
			// Build the flipped mapping for the given target.
			// Targets will become sources with a single target: the initial source.
			Enumeration keys = mapping.keys();
			while (keys.hasMoreElements()) {
				Object targetIndexPath = keys.nextElement();
				Object source = ((Object[]) mapping.get(targetIndexPath))[targetIndex];
				// Each original target becomes a key whose value is a one-element array holding
				// its original source. If several sources share the same target at this index, the
				// one enumerated last replaces the others.
				flippedMapping.put(source, new Object[] { targetIndexPath });
			}

		} catch (Exception e) {
			AppContext.handleException(e);
			return null;
		}

		// Done.
		return flippedMapping;
	}

	/**
	 * Configure object.
	 */
	public void configureUnit(String varname, Configuration config) {
		// Synchronization templates.
		int templates = config.getInt(varname + ":templates", 0);
		// Loaded templates are added to those already cached, and an id already present, such as
		// "<Default>", is replaced. A failing entry is reported and skipped while the rest still
		// load. The selection read afterwards is not checked against the cache.
		for (int t = 1; t <= templates; t++) {
			try {
				String key = (String) config.getObject(varname + ":template_" + t + ".id", String.class);
				Configuration cfg = (Configuration) config.getObject(varname + ":template_" + t, Configuration.class);
				this.cacheTemplates.put(key, cfg);
			} catch (Exception e) {
				AppContext.handleException(e);
			}
		}
		// Current selection.
		this.currentTemplate = (String) config.getObject(varname + ":templates.selection", String.class, "<Default>");
	}

	/**
	 * Store object.
	 */
	public void storeUnit(String varname, Configuration config) {
		// Remove existing keys.
		config.removeStartsWith(varname + ":template");
		// Store synchronization templates.
		config.setInt(varname + ":templates", this.cacheTemplates.size());
		// Keys with the ":template" prefix were removed above, which also covers ":templates" and
		// ":templates.selection", so storing fewer templates leaves no stale numbered entries.
		// Numbering starts at 1 in the table's enumeration order, the layout configureUnit reads
		// back.
		int s = 1;
		Enumeration keys = this.cacheTemplates.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			config.setObject(varname + ":template_" + s + ".id", key);
			Configuration cfg = (Configuration) this.cacheTemplates.get(key);
			config.setObject(varname + ":template_" + s, cfg);
			s++;
		}
		// Store current selection.
		config.setObject(varname + ":templates.selection", this.currentTemplate);
	}

	/**
	 * Unit registered callback.
	 */
	public void unitRegistered(ApplicationContext sender, String tag) {
	}

	/**
	 * Unit unregistered callback.
	 */
	public void unitUnregistered(ApplicationContext sender, String tag) {
	}

	/**
	 * Returns copies of all templates.
	 * 
	 * @return A dictionary with a copy of each template per template name as key.
	 */
	public Hashtable getTemplates() {
		Hashtable table = new Hashtable(0);
		Enumeration keys = this.cacheTemplates.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			Configuration config = new Configuration();
			// Each value is a new Configuration filled from the cached one, so adding or removing
			// variables on the result leaves the cached template as it was.
			ConfigUtils.copyVariables((Configuration) this.cacheTemplates.get(key), config);
			table.put(key, config);
		}
		return table;
	}

	/**
	 * Returns a copy of a template.
	 * 
	 * @param id The template name.
	 * @return A copy of the template or <code>null</code> if the template does not exist.
	 */
	public Configuration getTemplate(String id) {
		Configuration config = (Configuration) this.cacheTemplates.get(id);
		if (config == null) {
			return null;
		}
		Configuration copy = new Configuration();
		ConfigUtils.copyVariables(config, copy);
		return copy;
	}

	/**
	 * Shows the templates contents on console.
	 */
	protected void debugTemplates() {
		// Iterate.
		Enumeration keys = this.cacheTemplates.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			Configuration config = (Configuration) this.cacheTemplates.get(key);
			System.out.println("Template: " + key);
			System.out.println(ConfigUtils.debugVariables(config));
		}
	}

	/**
	 * Returns the contents of the specified mapping in string format to debug it.
	 * 
	 * @param mapping The mapping to debug.
	 * @param targetTitles A string array with the target titles, in order.
	 * @return A string with the contents of the mapping.
	 */
	public static String debugEntryMapping(ObjectTable mapping, String[] targetTitles) {

		// Initialize.
		Object[][] entries = null;

		// Check if not null.
		if (mapping != null) {
			Enumeration keys = mapping.keys();
			int i = 0;
			while (keys.hasMoreElements()) {
				// Get source object.
				Object sourceObject = keys.nextElement();
				// Get target objects.
				Object[] targets = (Object[]) mapping.get(sourceObject);
				// Initialize entries just once.
				if (entries == null) {
					// Row 0 is the header, hence size plus one rows. The column count comes from
					// the first enumerated array, so every array must be at least that long, and a
					// non-null targetTitles needs at least as many titles. An empty mapping leaves
					// entries null and yields the placeholder text.
					entries = new Object[mapping.size() + 1][targets.length + 1];
					entries[i][0] = "Source";
					for (int t = 0; t < targets.length; t++) {
						entries[i][1 + t] = (targetTitles != null ? targetTitles[t] : "Target " + (t + 1));
					}
					i++;
				}
				// Source.
				if (sourceObject instanceof FileObject) {
					entries[i][0] = VFSUtils.getDisplayURIUsernameOnly((FileObject) sourceObject, null);
				} else if (sourceObject instanceof VFSURI) {
					entries[i][0] = VFSUtils.getDisplayURIUsernameOnly((VFSURI) sourceObject, null);
				} else {
					entries[i][0] = String.valueOf(sourceObject);
				}
				// Targets.
				for (int t = 0; t < targets.length; t++) {
					if (targets[t] instanceof FileObject) {
						entries[i][1 + t] = VFSUtils.getDisplayURIUsernameOnly((FileObject) targets[t], null);
					} else if (targets[t] instanceof VFSURI) {
						entries[i][1 + t] = VFSUtils.getDisplayURIUsernameOnly((VFSURI) targets[t], null);
					} else {
						entries[i][1 + t] = String.valueOf(targets[t]);
					}
				}
				i++;
			}
		}

		// Return.
		return (entries != null ? "\n" + PlaceholderUtils.format(entries, 3, null) : "<Empty or invalid mapping>");
	}

	/**
	 * Returns the template's source Generate Template.
	 * 
	 * @param templateName The name of the template.
	 * @return The source Generate Template or <code>null</code> if no valid Generate Template option was specified or the template
	 *         does not exist.
	 */
	public String getSourceGenerateTemplate(String templateName) {
		// Validate.
		if (!this.cacheTemplates.containsKey(templateName)) {
			return null;
		}
		// Return.
		return SyncWindowModel.getSourceGenerateTemplate((Configuration) this.cacheTemplates.get(templateName));
	}

	/**
	 * Returns the Generate Template for the source panel.
	 * 
	 * @param config The template configuration.
	 * @return The source Generate Template or <code>null</code> if no Generate Template is defined.
	 */
	public static String getSourceGenerateTemplate(Configuration config) {
		// Get template.
		String template = (String) config.getObject("sources.template", String.class, null);
		// Validate.
		return ((template != null) && !template.isEmpty() ? template : null);
	}

	/**
	 * Returns whether to perform an on-demand refresh on the source using Generate Templates.
	 * 
	 * @param templateName The name of the template.
	 * @return Whether to perform an on-demand refresh on the source using Generate Templates for the template.
	 */
	public boolean getSourceGenerateTemplateRefresh(String templateName) {
		// Validate.
		if (!this.cacheTemplates.containsKey(templateName)) {
			return false;
		}
		// Return.
		return SyncWindowModel.getSourceGenerateTemplateRefresh((Configuration) this.cacheTemplates.get(templateName));
	}

	/**
	 * Returns whether to perform an on-demand refresh on the source using Generate Templates.
	 * 
	 * @param config The template configuration.
	 * @return Whether to perform on-demand refresh on the source using Generate Templates.
	 */
	public static boolean getSourceGenerateTemplateRefresh(Configuration config) {
		// Get option.
		return config.getBoolean("sources:checkBoxRefresh.selected", false);
	}

	/**
	 * Returns the targets Generate Templates for a given template.
	 * 
	 * @param templateName The name of the template for which to look for the templates.
	 * @return A dictionary with the templates per target set title as key or <code>null</code> if the template does not
	 *         exist.<br />
	 *         <br />
	 *         A template will not be added in the dictionary if it is not defined for a target set.
	 */
	public Hashtable getTargetGenerateTemplates(String templateName) {
		// Validate.
		if (!this.cacheTemplates.containsKey(templateName)) {
			return null;
		}
		// Return.
		return SyncWindowModel.getTargetGenerateTemplates((Configuration) this.cacheTemplates.get(templateName));
	}

	/**
	 * Returns the target panel templates for each target set.
	 * 
	 * @param config The template configuration.
	 * @return A dictionary with the templates per target set title as key or an empty dictionary if none was found.<br />
	 *         <br />
	 *         A template for a set will not be added in the dictionary if it is not defined. A <code>null</code> template will not also
	 *         be added.
	 */
	public static Hashtable getTargetGenerateTemplates(Configuration config) {
		// Initialize result.
		Hashtable templates = new Hashtable(0);
		// Get sets.
		int sets = config.getInt("targets", 0);
		for (int i = 0; i < sets; i++) {
			// Get set name.
			String set = (String) config.getObject("target_" + (i + 1) + ".title", String.class, "");
			// Get template.
			String template = (String) config.getObject("target_" + (i + 1) + ".template", String.class, null);
			// Add only if not null or empty.
			if ((template != null) && !template.trim().isEmpty()) {
				// Unlike the source template, a whitespace-only value is dropped here. Sets
				// sharing a title collapse to one key, the later set winning.
				templates.put(set, template);
			}
		}
		// Return.
		return templates;
	}

	/**
	 * Returns whether to perform on-demand refresh on the target panels using Generate Templates.
	 * 
	 * @param templateName The name of the template for which to place the on-demand refresh flags.
	 * @return A dictionary with the on-demand refresh flags per target set title as key or <code>null</code> if the template does
	 *         not exist.
	 */
	public Hashtable getTargetGenerateTemplatesRefresh(String templateName) {
		// Validate.
		if (!this.cacheTemplates.containsKey(templateName)) {
			return null;
		}
		// Return.
		return SyncWindowModel.getTargetGenerateTemplatesRefresh((Configuration) this.cacheTemplates.get(templateName));
	}

	/**
	 * Returns whether to perform on-demand refresh on the target panels using Generate Templates.
	 * 
	 * @param config The template configuration.
	 * @return A dictionary with the on-demand refresh flags per target set title as key or empty if none was found.
	 */
	public static Hashtable getTargetGenerateTemplatesRefresh(Configuration config) {
		// Initialize result.
		Hashtable refresh = new Hashtable(0);
		// Get sets.
		int sets = config.getInt("targets", 0);
		// Every set gets an entry, false when unset; sets sharing a title keep the later flag.
		for (int i = 0; i < sets; i++) {
			// Get set name.
			String set = (String) config.getObject("target_" + (i + 1) + ".title", String.class, "");
			// Get refresh flag.
			boolean refreshFlag = config.getBoolean("target_" + (i + 1) + ":checkBoxRefresh.selected", false);
			// Add.
			refresh.put(set, refreshFlag);
		}
		// Return.
		return refresh;
	}

	/**
	 * Returns a boolean indicating if the source/target must be flipped for a given template.
	 * 
	 * @param templateName The name of the template.
	 * @return Whether the source/target must be flipped for the specified template.
	 */
	public boolean getFlipSourceTarget(String templateName) {
		// Validate.
		if (!this.cacheTemplates.containsKey(templateName)) {
			return false;
		}
		// Return.
		return ((Configuration) this.cacheTemplates.get(templateName)).getBoolean("toggleSyncUp", false);
	}

	/**
	 * Returns the flip target set for a given template.
	 * 
	 * @param templateName The name of the template.
	 * @return The set name containing the flip target/path or <code>null</code> if no flip is defined, if multiple target sets are
	 *         expanded or if the template does not exist.
	 */
	public String getFlipTarget(String templateName) {
		// Validate.
		if (!this.cacheTemplates.containsKey(templateName)) {
			return null;
		}
		// Get template.
		Configuration config = (Configuration) this.cacheTemplates.get(templateName);
		// Find flip target.
		String flip = null;
		int sets = config.getInt("targets", 0);
		// Exactly one expanded set names the flip target; no expanded set or a missing title gives
		// null, and a second expanded set returns null at once.
		for (int i = 1; i <= sets; i++) {
			if (config.getBoolean("target_" + i + ".expanded", false)) {
				if (flip != null) {
					// Multiple flip targets are not valid.
					return null;
				}
				flip = (String) config.getObject("target_" + i + ".title", String.class, null);
			}
		}
		// Return.
		return flip;
	}

}
