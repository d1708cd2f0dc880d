/*
 * Builds a wizard dialog that collects the settings for a checksum run and turns them into one
 * Configuration. The pages are chained by setNextPage: file selection, then algorithm check boxes,
 * then a mode choice that leads either through the format page to the intermediates page or
 * straight to the intermediates page. getConfiguration reads each page's result and writes it into
 * a template taken from an open GenerateOptionsWindow. configureUnit and storeUnit pass the same
 * prefix and configuration to the dialog and then to every page, in the same order.
 */
package com.lf.digester.wizard.generate;

import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.docking.DockingWindow;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.wizard.WizardDialog;
import com.lf.commons.wizard.page.CheckBoxPage;
import com.lf.commons.wizard.page.FileSystemPage;
import com.lf.commons.wizard.page.RadioButtonPage;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.generate.GenerateOptionsWindow;

import java.awt.Frame;
import java.awt.GridLayout;
import java.beans.Beans;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.border.EmptyBorder;

import lombok.SneakyThrows;

/**
 * Assistant for generating hash sums.
 */
public class GenerateWizard extends WizardDialog {
	/*
	 * The single pages.
	 */
	private FileSystemPage pageFile = null;
	/**
	 * Each page is created in the constructor and read again by getConfiguration, configureUnit
	 * and storeUnit, so none of them may stay null after the Frame constructor.
	 */
	private CheckBoxPage pageAlgorithm = null;
	private RadioButtonPage pageMode = null;
	private GenerateFormatPage pageFormat = null;
	private GenerateIntermediatePage pageIntermediates = null;
	
	/**
	 * Initializes a new instance of this class. This constructor is only for the Java Designer.
	 */
	@SuppressWarnings("javadoc")
	@SneakyThrows
	@Localized({
		// These keys are the ones the Frame constructor reads through
		// AppContext.getText(GenerateWizard.class, ...).
		@MessageEntry(key = "TITLE", text = "Generate Wizard"),
		@MessageEntry(key = "TITLE_ALGO_PAGE", text = "Please specify the checksum algorithms for calculation"),
		@MessageEntry(key = "OVERVIEW_ALGO_PAGE", text = "Checksum algorithm"),
		@MessageEntry(key = "TITLE_MODE_PAGE", text = "Do want to create files or just calculate checksums?"),
		@MessageEntry(key = "OVERVIEW_MODE_PAGE", text = "Calculation mode"),
		@MessageEntry(key = "TITLE_FILE_PAGE", text = "Please choose the target files for calculation"),
		@MessageEntry(key = "OVERVIEW_FILE_PAGE", text = "Target files")
	})
	public GenerateWizard() {
		super();
		// Outside design time this throws, and @SneakyThrows lets the checked
		// InstantiationException escape without a throws clause, so only the Frame constructor
		// builds a usable wizard.
		if (!Beans.isDesignTime()) throw new InstantiationException("Do not use this constructor!");
	}
	
	/**
	 * Initializes a new instance of this class.
	 * @param owner The owner of this wizard dialog.
	 */
	@SuppressWarnings("javadoc")
	public GenerateWizard(Frame owner) {
		super(owner);
		// One spacing value shared by every page so that rows line up the same on all of them.
		final int verticalGap = 10;
		
		super.setTitle(AppContext.getText(GenerateWizard.class, "TITLE"));
		URL url = GenerateWizard.class.getResource("/com/lf/digester/resource/calculator_16.png");
		// The loader's result is cast to ImageIcon to get the Image used as the window icon.
		super.setIconImage(((ImageIcon) ImageLoader.getInstance().request(url.toString())).getImage());
		
		// pageIntermediates
		pageIntermediates = new GenerateIntermediatePage();
		// Pages are built from last to first so that each page already exists when an earlier one
		// names it as its next page; pageIntermediates ends both paths and sets no next page.
		pageIntermediates.setSelection(GenerateIntermediatePage.BUTTON_EXPONENTIAL);
		pageIntermediates.setEmptyBorder(new EmptyBorder(25, 25, 25, 25));
		pageIntermediates.setVerticalGap(verticalGap);
	
		// pageFormat
		pageFormat = new GenerateFormatPage();
		// The selection is a bit mask, so OR-ing the two flags preselects both boxes.
		pageFormat.setSelection(GenerateFormatPage.BOX_GNU_TARGET | GenerateFormatPage.BOX_TIMESTAMP);
		pageFormat.setNextPage(pageIntermediates);
		pageFormat.setEmptyBorder(new EmptyBorder(25, 25, 25, 25));
		pageFormat.setVerticalGap(verticalGap);
		
		// pageMode
		pageMode = new RadioButtonPage();
		String text = AppContext.getText(GenerateOptionsWindow.class, "radioButtonNoFiles.text");
		// Each radio item carries its own next page: "calconly" jumps straight to
		// pageIntermediates and skips pageFormat, while "files" goes through pageFormat. The
		// labels reuse the texts of GenerateOptionsWindow.
		pageMode.addItem("calconly", text, pageIntermediates);
		text = AppContext.getText(GenerateOptionsWindow.class, "radioButtonFiles.text");
		pageMode.addItem("files", text, pageFormat);
		pageMode.setSelectedItem("files");
		text = AppContext.getText(GenerateWizard.class, "OVERVIEW_MODE_PAGE");
		pageMode.setOverviewText(text);
		text = AppContext.getText(GenerateWizard.class, "TITLE_MODE_PAGE");
		pageMode.setTitle(text);
		pageMode.setEmptyBorder(new EmptyBorder(25, 25, 25, 25));
		pageMode.setVerticalGap(verticalGap);
		
		// pageAlgorithm
		pageAlgorithm = new CheckBoxPage();
		// Items alternate between two families so the 7 by 2 grid set below, filled row by row,
		// puts MD2, MD4, MD5 and the four RIPEMD entries in the left column and SHA-1 through
		// SHA-512, Tiger and Whirlpool in the right; the 14 items fill it exactly.
		pageAlgorithm.addItem("checkBoxMD2", "MD2");
		pageAlgorithm.addItem("checkBoxSHA1", "SHA-1");
		pageAlgorithm.addItem("checkBoxMD4", "MD4");
		pageAlgorithm.addItem("checkBoxSHA224", "SHA-224");
		pageAlgorithm.addItem("checkBoxMD5", "MD5");
		pageAlgorithm.addItem("checkBoxSHA256", "SHA-256");
		pageAlgorithm.addItem("checkBoxRIPEMD128", "RIPEMD-128");
		pageAlgorithm.addItem("checkBoxSHA384", "SHA-384");
		pageAlgorithm.addItem("checkBoxRIPEMD160", "RIPEMD-160");
		pageAlgorithm.addItem("checkBoxSHA512", "SHA-512");
		pageAlgorithm.addItem("checkBoxRIPEMD256", "RIPEMD-256");
		pageAlgorithm.addItem("checkBoxTiger", "Tiger");
		pageAlgorithm.addItem("checkBoxRIPEMD320", "RIPEMD-320");
		pageAlgorithm.addItem("checkBoxWhirlpool", "Whirlpool");
		pageAlgorithm.setSelectedItem("checkBoxMD5");
		// With MD5 preselected and a minimum of one, the page starts in a state that already meets
		// its own limit.
		pageAlgorithm.setMinimumSelection(1);
		pageAlgorithm.setNextPage(pageMode);
		text = AppContext.getText(GenerateWizard.class, "OVERVIEW_ALGO_PAGE");
		pageAlgorithm.setOverviewText(text);
		text = AppContext.getText(GenerateWizard.class, "TITLE_ALGO_PAGE");
		pageAlgorithm.setTitle(text);
		pageAlgorithm.setEmptyBorder(new EmptyBorder(25, 25, 25, 25));
		pageAlgorithm.setGridLayout(new GridLayout(7, 2, 0, verticalGap));
		pageAlgorithm.installGroupPopup();
		
		// pageFile
		pageFile = new FileSystemPage();
		text = AppContext.getText(GenerateWizard.class, "TITLE_FILE_PAGE");
		pageFile.setTitle(text);
		text = AppContext.getText(GenerateWizard.class, "OVERVIEW_FILE_PAGE");
		pageFile.setOverviewText(text);
		pageFile.setNextPage(pageAlgorithm);
		// Browsing starts in the user's home directory; only files, several at once, can be
		// picked.
		pageFile.setCurrentDirectory(new File(System.getProperty("user.home")));
		pageFile.setFileSelectionMode(JFileChooser.FILES_ONLY);
		pageFile.setMultiSelectionEnabled(true);
		// The file page reports to the dialog's own status bar.
		pageFile.setStatusBar(super.statusBar);
		super.setStartingPage(pageFile);
	}
	
	/**
	 * Gets the configuration the user entered.
	 * @return The entered configuration.
	 */
	public Configuration getConfiguration() {
		// Any exit button other than 1 yields null, as does having no GenerateOptionsWindow in the
		// docking root window.
		if (getExitButton() != 1) return null;
		DockingWindow[] windows = AppContext.getContext().getDocking().getRootWindow().findWindows(GenerateOptionsWindow.class);
		if (windows.length == 0) return null;
		
		// The first matching window supplies the template, and the steps below overwrite its
		// values with the wizard's answers.
		Configuration config = ((GenerateOptionsWindow) windows[0]).getTemplate();
		config.setObject("SELECTION", pageFile.getConfiguration().getObject("SELECTION", String[].class));
		
		// Every algorithm key is written, true or false, so no setting from the template survives
		// for an algorithm the user left unchecked.
		String[] algorithms = pageAlgorithm.getConfiguration().getObject("SELECTION_ARRAY", String[].class);
		config.setBoolean("checkBoxMD2", CheckBoxPage.isItemSelected(algorithms, "checkBoxMD2"));
		config.setBoolean("checkBoxMD4", CheckBoxPage.isItemSelected(algorithms, "checkBoxMD4"));
		config.setBoolean("checkBoxMD5", CheckBoxPage.isItemSelected(algorithms, "checkBoxMD5"));
		config.setBoolean("checkBoxRIPEMD128", CheckBoxPage.isItemSelected(algorithms, "checkBoxRIPEMD128"));
		config.setBoolean("checkBoxRIPEMD160", CheckBoxPage.isItemSelected(algorithms, "checkBoxRIPEMD160"));
		config.setBoolean("checkBoxRIPEMD256", CheckBoxPage.isItemSelected(algorithms, "checkBoxRIPEMD256"));
		config.setBoolean("checkBoxRIPEMD320", CheckBoxPage.isItemSelected(algorithms, "checkBoxRIPEMD320"));
		config.setBoolean("checkBoxSHA1", CheckBoxPage.isItemSelected(algorithms, "checkBoxSHA1"));
		config.setBoolean("checkBoxSHA224", CheckBoxPage.isItemSelected(algorithms, "checkBoxSHA224"));
		config.setBoolean("checkBoxSHA256", CheckBoxPage.isItemSelected(algorithms, "checkBoxSHA256"));
		config.setBoolean("checkBoxSHA384", CheckBoxPage.isItemSelected(algorithms, "checkBoxSHA384"));
		config.setBoolean("checkBoxSHA512", CheckBoxPage.isItemSelected(algorithms, "checkBoxSHA512"));
		config.setBoolean("checkBoxTiger", CheckBoxPage.isItemSelected(algorithms, "checkBoxTiger"));
		config.setBoolean("checkBoxWhirlpool", CheckBoxPage.isItemSelected(algorithms, "checkBoxWhirlpool"));
		
		String selection = pageMode.getConfiguration().getObject("SELECTION", String.class);
		// Exactly one of the two mode keys ends up true; any selection other than "files" counts
		// as the no-files mode.
		config.setBoolean("radioButtonFiles", selection.equals("files"));
		config.setBoolean("radioButtonNoFiles", !selection.equals("files"));
		
		// Both pages are copied even when the "calconly" path skipped pageFormat, so its default
		// selection still reaches the result.
		ConfigUtils.copyVariables(pageFormat.getConfiguration(), config);
		ConfigUtils.copyVariables(pageIntermediates.getConfiguration(), config);
		
		// These options have no page in the wizard, so fixed values replace whatever the template
		// held.
		config.setBoolean("checkBoxIgnoreDigests", false);
		config.setBoolean("checkBoxResults", true);
		config.setBoolean("checkBoxSubdirs", false);
		config.setObject("textFieldInclude", "");
		config.setObject("textFieldIgnore", "");
		
		return config;
	}
	
	@Override
	public void configureUnit(String namePrefix, Configuration config) {
		// Restores the dialog's own state first, then each page under the same prefix; storeUnit
		// writes them in the matching order.
		super.configureUnit(namePrefix, config);
		pageFile.configureUnit(namePrefix, config);
		pageAlgorithm.configureUnit(namePrefix, config);
		pageMode.configureUnit(namePrefix, config);
		pageFormat.configureUnit(namePrefix, config);
		pageIntermediates.configureUnit(namePrefix, config);
	}
	
	@Override
	public void storeUnit(String namePrefix, Configuration config) {
		super.storeUnit(namePrefix, config);
		pageFile.storeUnit(namePrefix, config);
		pageAlgorithm.storeUnit(namePrefix, config);;
		pageMode.storeUnit(namePrefix, config);
		pageFormat.storeUnit(namePrefix, config);
		pageIntermediates.storeUnit(namePrefix, config);
	}
	
	/**
	 * Registration and unregistration need no work for this wizard.
	 */
	public void unitRegistered(ApplicationContext context, String name) {
	}
	
	public void unitUnregistered(ApplicationContext context, String name) {
	}
}
