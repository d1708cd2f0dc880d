/*
 * Keeps a cache of named digest-generation option templates, each a Configuration keyed by widget
 * names, seeded with a built-in "<Default>" template. configureUnit fills the cache from a
 * configuration under keys prefixed with the unit id, and storeUnit writes the cache and the
 * selected template name back under the same keys. getTemplates and getTemplate hand out new
 * Configuration objects filled by ConfigUtils.copyVariables rather than the cached instances.
 * getDefaultTemplate and getDefaultSyncTemplate build the two fixed starting templates.
 */
package com.lf.digester.docking.generate;

import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.util.ObjectTable;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.digester.core.AppContext;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Generate options model.
 * 
 */
public class GenerateOptionsModel implements ConfigurableUnit {

	/** Cache of templates. */
	protected ObjectTable cacheTemplates = null;

	/** Default template. */
	protected Configuration templateDefault = null;

	/** Current selected template. */
	protected String currentTemplate = null;

	/**
	 * Constructor.
	 */
	public GenerateOptionsModel() {
		cacheTemplates = new ObjectTable(0);
		// "<Default>" is also the selection configureUnit falls back to when none is stored.
		currentTemplate = "<Default>";
		// getDefaultTemplate runs twice, so templateDefault and the cached "<Default>" entry are
		// separate objects and changes to one do not reach the other; both calls read the PGP
		// version from AppContext, so that context must be available before construction.
		templateDefault = getDefaultTemplate();
		cacheTemplates.put("<Default>", getDefaultTemplate());
	}

	/**
	 * Finalizer.
	 */
	@Override
	protected void finalize()  {
		try {
			// super.finalize() declares Throwable, which is rethrown through sneakyThrow so this
			// override needs no throws clause.
			super.finalize();
			// Clearing releases the cached templates when this model is collected.
			if (cacheTemplates != null) {
				cacheTemplates.clear();
			}
		} catch (Throwable aThrowable) {
			throw sneakyThrow(aThrowable);
		}
	}

	/**
	 * Returns default generate template.
	 * @return Template
	 */
	public Configuration getDefaultTemplate() {
		Configuration result = new Configuration();
		// The app context supplies only the PGP version below; every other value is a literal.
		AppContext appContext = AppContext.getInstance();
		// Each checkBox<Algorithm> flag pairs with the textField<Algorithm> extension of the same
		// suffix; here only SHA1 is on by default, so generation writes ".sha" files.
		result.setBoolean("checkBoxMD2", false);
		result.setBoolean("checkBoxMD4", false);
		result.setBoolean("checkBoxMD5", false);
		result.setBoolean("checkBoxRIPEMD128", false);
		result.setBoolean("checkBoxRIPEMD160", false);
		result.setBoolean("checkBoxRIPEMD256", false);
		result.setBoolean("checkBoxRIPEMD320", false);
		result.setBoolean("checkBoxSHA1", true);
		result.setBoolean("checkBoxSHA224", false);
		result.setBoolean("checkBoxSHA256", false);
		result.setBoolean("checkBoxSHA384", false);
		result.setBoolean("checkBoxSHA512", false);
		result.setBoolean("checkBoxTiger", false);
		result.setBoolean("checkBoxWhirlpool", false);
		result.setObject("textFieldMD2", ".md2");
		result.setObject("textFieldMD4", ".md4");
		result.setObject("textFieldMD5", ".md5");
		result.setObject("textFieldRIPEMD128", ".rip128");
		result.setObject("textFieldRIPEMD160", ".rip160");
		result.setObject("textFieldRIPEMD256", ".rip256");
		result.setObject("textFieldRIPEMD320", ".rip320");
		result.setObject("textFieldSHA1", ".sha");
		result.setObject("textFieldSHA224", ".sha224");
		result.setObject("textFieldSHA256", ".sha256");
		result.setObject("textFieldSHA384", ".sha384");
		result.setObject("textFieldSHA512", ".sha512");
		result.setObject("textFieldTiger", ".tiger");
		result.setObject("textFieldWhirlpool", ".wpool");
		result.setObject("comboBoxHexCase", "lower");
		// Radio buttons come in groups with exactly one true member, here "Files" over "NoFiles".
		result.setBoolean("radioButtonNoFiles", false);
		result.setBoolean("radioButtonFiles", true);
		result.setBoolean("checkBoxGNUTarget", true);
		result.setBoolean("checkBoxGNUDir", false);
		result.setBoolean("checkBoxBSDTarget", false);
		result.setBoolean("checkBoxBSDDir", false);
		result.setBoolean("checkBoxPGPTarget", false);
		result.setBoolean("checkBoxXMLTarget", false);
		result.setBoolean("checkBoxXMLDir", false);
		result.setBoolean("checkBoxOverwrite", false);
		result.setBoolean("checkBoxTimestamp", true);
		result.setBoolean("checkBoxResults", true);
		result.setObject("textFieldSummary", "summary");
		result.setObject("textFieldInclude", "");
		result.setObject("textFieldIgnore", "");
		result.setBoolean("checkBoxIgnoreDigests", true);
		result.setBoolean("checkBoxSubdirs", true);
		result.setBoolean("checkBoxVerbose", false);
		result.setBoolean("radioButtonPGPASCII", true);
		result.setBoolean("radioButtonPGPBinary", false);
		result.setObject("textFieldPGPExtension", ".asc");
		// Unlike the sync template, which leaves this empty, the generate default records the PGP
		// version reported at the time this template is built.
		result.setObject("textFieldPGPVersion", appContext.getPgp().getVersion());
		// Zero counts mean the keys panel starts with no keys and no URLs listed.
		result.setInt("panelKeys.keys.count", 0);
		result.setInt("panelKeys.urls.count", 0);
		result.setBoolean("checkBoxXMLPGP", false);
		result.setBoolean("checkBoxXMLPGPName", true);
		result.setBoolean("checkBoxXMLPGPID", false);
		result.setBoolean("checkBoxXMLPGPeMail", true);
		result.setBoolean("checkBoxXMLPGPURL", false);
		result.setObject("textFieldXMLExtension", ".digest");
		result.setObject("textFieldXMLComment", "");
		result.setObject("comboBoxDigestFormat", "hex");
		result.setBoolean("checkBoxAbsPath", true);
		result.setBoolean("checkBoxURL", false);
		result.setObject("textFieldURL", "");
		// Exponential intermediates are selected; the linear and exponential fields still get
		// values so switching modes shows defaults, all stored as strings.
		result.setBoolean("radioButtonNoIntermediates", false);
		result.setBoolean("radioButtonLinear", false);
		result.setBoolean("radioButtonExponential", true);
		result.setObject("textFieldLinearBytes", "10M");
		result.setObject("textFieldLinearMax", "5");
		result.setObject("comboBoxExpStarting", "8K");
		result.setObject("textFieldExpMax", "5");
		// Refresh defaults rewrite only the formats chosen for writing and ignore missing files.
		result.setBoolean("radioButtonRefreshWriteFormats", true);
		result.setBoolean("radioButtonRefreshAllFormats", false);
		result.setBoolean("checkBoxRefreshRemoveOther", false);
		result.setBoolean("checkBoxRefreshRemoveArtifacts", false);
		result.setBoolean("checkBoxRefreshIgnoreMissing", true);
		// All timestamp and entry-detail skip flags are on here, whereas the sync template turns
		// off the three timestamp skips.
		result.setBoolean("checkBoxSkipTimestampGNUBSD", true);
		result.setBoolean("checkBoxSkipTimestampPGP", true);
		result.setBoolean("checkBoxSkipTimestampXML", true);
		result.setBoolean("checkBoxSkipEntrySizeXML", true);
		result.setBoolean("checkBoxSkipEntryTimestampXML", true);
		return result;
	}

	/**
	 * Returns default sync template.
	 * @return Template
	 */
	public Configuration getDefaultSyncTemplate() {
		// Differs from getDefaultTemplate in that MD5 and SHA1 are both on, output goes to XML per
		// directory, overwrite is on, the three timestamp skips, IgnoreMissing and all XML PGP
		// fields are off, and the PGP version is empty; it does not touch AppContext.
		Configuration result = new Configuration();
		result.setBoolean("checkBoxMD2", false);
		result.setBoolean("checkBoxMD4", false);
		result.setBoolean("checkBoxMD5", true);
		result.setBoolean("checkBoxRIPEMD128", false);
		result.setBoolean("checkBoxRIPEMD160", false);
		result.setBoolean("checkBoxRIPEMD256", false);
		result.setBoolean("checkBoxRIPEMD320", false);
		result.setBoolean("checkBoxSHA1", true);
		result.setBoolean("checkBoxSHA224", false);
		result.setBoolean("checkBoxSHA256", false);
		result.setBoolean("checkBoxSHA384", false);
		result.setBoolean("checkBoxSHA512", false);
		result.setBoolean("checkBoxTiger", false);
		result.setBoolean("checkBoxWhirlpool", false);
		result.setObject("comboBoxHexCase", "lower");
		result.setObject("textFieldMD2", ".md2");
		result.setObject("textFieldMD4", ".md4");
		result.setObject("textFieldMD5", ".md5");
		result.setObject("textFieldRIPEMD128", ".rip128");
		result.setObject("textFieldRIPEMD160", ".rip160");
		result.setObject("textFieldRIPEMD256", ".rip256");
		result.setObject("textFieldRIPEMD320", ".rip320");
		result.setObject("textFieldSHA1", ".sha");
		result.setObject("textFieldSHA224", ".sha224");
		result.setObject("textFieldSHA256", ".sha256");
		result.setObject("textFieldSHA384", ".sha384");
		result.setObject("textFieldSHA512", ".sha512");
		result.setObject("textFieldTiger", ".tiger");
		result.setObject("textFieldWhirlpool", ".wpool");
		result.setBoolean("radioButtonNoFiles", false);
		result.setBoolean("radioButtonFiles", true);
		result.setBoolean("checkBoxGNUTarget", false);
		result.setBoolean("checkBoxGNUDir", false);
		result.setBoolean("checkBoxBSDTarget", false);
		result.setBoolean("checkBoxBSDDir", false);
		result.setBoolean("checkBoxPGPTarget", false);
		result.setBoolean("checkBoxXMLTarget", false);
		result.setBoolean("checkBoxXMLDir", true);
		result.setBoolean("checkBoxOverwrite", true);
		result.setBoolean("checkBoxTimestamp", true);
		result.setBoolean("checkBoxResults", true);
		result.setObject("textFieldSummary", "summary");
		result.setObject("textFieldInclude", "");
		result.setObject("textFieldIgnore", "");
		result.setBoolean("checkBoxIgnoreDigests", true);
		result.setBoolean("checkBoxSubdirs", true);
		result.setBoolean("checkBoxVerbose", false);
		result.setBoolean("radioButtonPGPASCII", true);
		result.setBoolean("radioButtonPGPBinary", false);
		result.setObject("textFieldPGPExtension", ".asc");
		result.setObject("textFieldPGPVersion", "");
		result.setInt("panelKeys.keys.count", 0);
		result.setInt("panelKeys.urls.count", 0);
		result.setObject("textFieldXMLExtension", ".digest");
		result.setObject("textFieldXMLComment", "");
		result.setObject("comboBoxDigestFormat", "hex");
		result.setBoolean("checkBoxAbsPath", true);
		result.setBoolean("checkBoxURL", false);
		result.setObject("textFieldURL", "");
		result.setBoolean("checkBoxXMLPGP", false);
		result.setBoolean("checkBoxXMLPGPID", false);
		result.setBoolean("checkBoxXMLPGPName", false);
		result.setBoolean("checkBoxXMLPGPeMail", false);
		result.setBoolean("checkBoxXMLPGPURL", false);
		result.setBoolean("radioButtonNoIntermediates", false);
		result.setBoolean("radioButtonLinear", false);
		result.setBoolean("radioButtonExponential", true);
		result.setObject("textFieldLinearBytes", "10M");
		// Both max fields here are stored as Integer 5, while getDefaultTemplate stores the String
		// "5", so readers of these keys see either type depending on the template.
		result.setObject("textFieldLinearMax", 5);
		result.setObject("comboBoxExpStarting", "8K");
		result.setObject("textFieldExpMax", 5);
		result.setBoolean("radioButtonRefreshWriteFormats", true);
		result.setBoolean("radioButtonRefreshAllFormats", false);
		result.setBoolean("checkBoxRefreshRemoveOther", false);
		result.setBoolean("checkBoxRefreshRemoveArtifacts", false);
		result.setBoolean("checkBoxSkipTimestampGNUBSD", false);
		result.setBoolean("checkBoxSkipTimestampPGP", false);
		result.setBoolean("checkBoxSkipTimestampXML", false);
		result.setBoolean("checkBoxSkipEntrySizeXML", true);
		result.setBoolean("checkBoxSkipEntryTimestampXML", true);
		result.setBoolean("checkBoxRefreshIgnoreMissing", false);
		return result;
	}

	/**
	 * Configure unit.
	 * @param anUnitId Unit ID
	 * @param aConfiguration Configuration
	 */
	public void configureUnit(String anUnitId, Configuration aConfiguration) {

		// Templates are stored 1-based: for unit "gen" with a count of 2 the keys are
		// "gen:template_1.id", "gen:template_1", "gen:template_2.id" and "gen:template_2"; with no
		// count key the default 0 skips the loop.
		int count = aConfiguration.getInt(anUnitId + ":templates", 0);
		String id;
		Configuration template;
		for (int i = 1; i <= count; i++) {
			// Each entry has its own try, so a bad entry is reported through
			// AppContext.handleException and the remaining ones still load.
			try {
				id = (String)aConfiguration.getObject(anUnitId + ":template_" + i + ".id", String.class);
				template = (Configuration)aConfiguration.getObject(anUnitId + ":template_" + i, Configuration.class);
				cacheTemplates.put(id, template);
			} catch (Exception anException) {
				AppContext.handleException(anException);
			}
		}
		// The stored selection is taken as is and not checked against the cached names; if the key
		// is absent it becomes "<Default>".
		currentTemplate = (String)aConfiguration.getObject(anUnitId + ":templates.selection", String.class, "<Default>");
	}

	/**
	 * Store unit.
	 * @param anUnitId Unit ID
	 * @param aConfiguration Configuration
	 */
	public void storeUnit(String anUnitId, Configuration aConfiguration) {
		// Every key starting with unitId + ":template" is removed first, covering ":templates",
		// ":templates.selection" and all ":template_N" entries, so when 5 templates shrink to 3
		// the old template_4 and template_5 keys do not survive.
		aConfiguration.removeStartsWith(anUnitId + ":template");
		// The count equals the number of entries, matching indices 1 to size written by the loop
		// and read back by configureUnit.
		aConfiguration.setInt(anUnitId + ":templates", cacheTemplates.size());
		int count = 1;
		String templateName;
		Configuration template;
		// Indices follow the cache's key enumeration order, which may differ from load order;
		// configureUnit relies only on the count and on each index pairing an id with its
		// template.
		Enumeration enumTemplates = cacheTemplates.keys();
		while (enumTemplates.hasMoreElements()) {
			templateName = (String)enumTemplates.nextElement();
			aConfiguration.setObject(anUnitId + ":template_" + count + ".id", templateName);
			template = (Configuration)cacheTemplates.get(templateName);
			aConfiguration.setObject(anUnitId + ":template_" + count, template);
			count++;
		}
		// Written last because the removal at the start also deleted the previous selection key.
		aConfiguration.setObject(anUnitId + ":templates.selection", currentTemplate);
	}

	/**
	 * Unit unregistered.
	 * @param anApplicationContext Application Context
	 * @param anUnitId Unit ID
	 */
	public void unitUnregistered(ApplicationContext anApplicationContext, String anUnitId) {}

	/**
	 * Unit registered.
	 * @param anApplicationContext Application Context
	 * @param anUnitId Unit ID
	 */
	public void unitRegistered(ApplicationContext anApplicationContext, String anUnitId) {}

	/**
	 * Returns templates.
	 * @return Hashtable of Configurations with key being id
	 */
	public Hashtable getTemplates() {
		// The returned table holds new Configuration objects, so adding or removing entries in it
		// leaves the cache unchanged.
		Hashtable result = new Hashtable(0);
		String templateName;
		Configuration template;
		Enumeration enumTemplates = cacheTemplates.keys();
		while (enumTemplates.hasMoreElements()) {
			templateName = (String)enumTemplates.nextElement();
			template = new Configuration();
			// Values are transferred with copyVariables into a fresh Configuration rather than
			// returning the cached instance.
			ConfigUtils.copyVariables((Configuration)cacheTemplates.get(templateName), template);
			result.put(templateName, template);
		}
		return result;
	}

	/**
	 * Returns specific template.
	 * @param aTemplateId Template ID
	 * @return Template or null if not found
	 */
	public Configuration getTemplate(String aTemplateId) {
		Configuration configuration = (Configuration)cacheTemplates.get(aTemplateId);
		// An unknown id yields null instead of an empty template.
		if (configuration == null) return null;
		Configuration result = new Configuration();
		ConfigUtils.copyVariables(configuration, result);
		return result;
	}

	/**
	 * Prints each cached template's name followed by ConfigUtils.debugVariables output to standard
	 * output.
	 */
	protected void debugTemplates() {
		String templateName;
		Configuration template;
		Enumeration enumTemplates = cacheTemplates.keys();
		while (enumTemplates.hasMoreElements()) {
			templateName = (String)enumTemplates.nextElement();
			template = (Configuration)cacheTemplates.get(templateName);
			System.out.println("Template: " + templateName);
			System.out.println(ConfigUtils.debugVariables(template));
		}
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable aThrowable) throws T {
		// The cast to T is unchecked, so the throwable is rethrown unchanged at runtime; the
		// method never returns, and its RuntimeException return type only lets callers write
		// "throw sneakyThrow(...)".
		throw (T) aThrowable;
	}

}
