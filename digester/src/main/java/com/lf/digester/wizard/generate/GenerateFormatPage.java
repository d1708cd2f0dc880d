/*
 * Builds a wizard page with a grid of check boxes that choose GNU, BSD and XML output per target
 * and per directory, plus overwrite and timestamp options. The check boxes hold all of the user's
 * choices: setSelection fills them from bit flags, configureUnit and storeUnit load and save them
 * under fixed keys, and getConfiguration returns a snapshot of them. The page listens to its own
 * boxes, so each toggle and each showing of the page runs updateBoxes, which enables the dialog's
 * Next or Finish button. Next is offered only when an XML box is selected and a next page has been
 * set with setNextPage. No button changes until pageAdded supplies the dialog.
 */
package com.lf.digester.wizard.generate;

import com.lf.commons.config.Configuration;
import com.lf.commons.swing.ComponentFocus;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.ComponentUtils;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.ConfigurableUnitUtils;
import com.lf.commons.wizard.WizardDialog;
import com.lf.commons.wizard.WizardPage;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.generate.GenerateOptionsWindow;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Shows and handles a set of options that may be applied to the generate
 * process.
 * <p>
 * Labels are displayed in a sort of "grid" with columns representing target
 * and directory generation modes.
 */
public class GenerateFormatPage extends JPanel implements ConfigurableUnit,
	WizardPage, ItemListener
{
	/**
	 * Bit 01: GNU file per target box.
	 */
	public static final int BOX_GNU_TARGET = 1 << 1;
	
	/**
	 * Bit 02: GNU file per directory box.
	 */
	public static final int BOX_GNU_DIR = 1 << 2;
	
	/**
	 * Bit 03: BSD file per target box.
	 */
	public static final int BOX_BSD_TARGET = 1 << 3;
	
	/**
	 * Bit 04: BSD file per directory box.
	 */
	public static final int BOX_BSD_DIR = 1 << 4;
	
	/**
	 * Bit 05: Xml file per target box.
	 */
	public static final int BOX_XML_TARGET = 1 << 5;
	
	/**
	 * Bit 06: Xml file per directory box.
	 */
	public static final int BOX_XML_DIR = 1 << 6;
	
	/**
	 * Bit 07: Overwrite existing files box.
	 */
	public static final int BOX_OVERWRITE = 1 << 7;
	
	/**
	 * Bit 08: Apply target file timestamp box.
	 */
	public static final int BOX_TIMESTAMP = 1 << 8;
	
	/**
	 * The icon that is used for this wizard page.
	 */
	private static final URL IMAGE = GenerateFormatPage.class.getResource(
		"/com/lf/digester/resource/disk_blue_16.png");

	/**
	 * The dialog that is displaying this page. When <code>null</code> the
	 * boxes are not updated.
	 */
	private WizardDialog parent = null;

	/**
	 * The next page to be displayed after this page.
	 */
	private WizardPage nextPage = null;

	/**
	 * Sits inside the scroll pane and wraps the grid. It carries the 15-pixel border that
	 * setEmptyBorder can replace.
	 */
	private javax.swing.JPanel panelSurrounder;

	/**
	 * The TableLayout grid that holds every check box and label. The constructor collects the
	 * check boxes from this panel to attach listeners.
	 */
	private javax.swing.JPanel panelFormat;

	private javax.swing.JLabel labelPerTarget_I18N;

	private javax.swing.JLabel labelPerDirectory_I18N;

	private javax.swing.JLabel labelGNUFile_I18N;

	/**
	 * Column 1 of the GNU row. It is driven by BOX_GNU_TARGET in setSelection and stored under the
	 * key "checkBoxGNUTarget".
	 */
	protected javax.swing.JCheckBox checkBoxGNUTarget_I18N;

	protected javax.swing.JCheckBox checkBoxGNUDir_I18N;

	private javax.swing.JLabel labelBSDFile_I18N;

	protected javax.swing.JCheckBox checkBoxBSDTarget_I18N;

	protected javax.swing.JCheckBox checkBoxBSDDir_I18N;

	private javax.swing.JLabel labelXMLFile_I18N;

	/**
	 * The two XML boxes decide whether the page offers Next (more pages) or Finish in updateBoxes
	 * and getNextPage.
	 */
	protected javax.swing.JCheckBox checkBoxXMLTarget_I18N;

	protected javax.swing.JCheckBox checkBoxXMLDir_I18N;

	/**
	 * Not counted as a format choice in updateBoxes, and excluded from the adjustComponents call
	 * in the constructor.
	 */
	private javax.swing.JCheckBox checkBoxOverwrite;

	private javax.swing.JCheckBox checkBoxTimestamp;

	/**
	 * Builds a new page.
	 */
	@Localized({
		@MessageEntry(key = "TITLE", value = "Please specify the file formats and options"),
		@MessageEntry(key = "OVERVIEW_TEXT", value = "File options")
	})
	public GenerateFormatPage()
	{
		// The components must exist before the design-time check, because a GUI builder only shows
		// the English defaults set in initComponents.
		initComponents();
		
		if (Beans.isDesignTime())
		{
			return;
		}
		
		// I18N
		String sLabelPerTarget = AppContext.getString(
			GenerateOptionsWindow.class, "labelPerTarget.text");
		// The texts come from GenerateOptionsWindow's resource keys, not this class's, so this
		// page shows the same wording as that window. Each value replaces the default set in
		// initComponents.
		labelPerTarget_I18N.setText(sLabelPerTarget);
		String sLabelPerDirectory = AppContext.getString(
			GenerateOptionsWindow.class, "labelPerDirectory.text");
		labelPerDirectory_I18N.setText(sLabelPerDirectory);
		
		String sLabelGNUFile = AppContext.getString(
			GenerateOptionsWindow.class, "labelGNUFile.text");
		labelGNUFile_I18N.setText(sLabelGNUFile);
		String sLabelBSDFile = AppContext.getString(
			GenerateOptionsWindow.class, "labelBSDFile.text");
		labelBSDFile_I18N.setText(sLabelBSDFile);
		String sLabelXMLFile = AppContext.getString(
			GenerateOptionsWindow.class, "labelXMLFile.text");
		labelXMLFile_I18N.setText(sLabelXMLFile);
		
		String sCheckBoxGNUTarget = AppContext.getString(
			GenerateOptionsWindow.class, "checkBoxGNUTarget.tooltip");
		checkBoxGNUTarget_I18N.setToolTipText(sCheckBoxGNUTarget);
		String sCheckBoxGNUDir = AppContext.getString(
			GenerateOptionsWindow.class, "checkBoxGNUDir.tooltip");
		checkBoxGNUDir_I18N.setToolTipText(sCheckBoxGNUDir);
		
		String sCheckBoxBSDTarget = AppContext.getString(
			GenerateOptionsWindow.class, "checkBoxBSDTarget.tooltip");
		checkBoxBSDTarget_I18N.setToolTipText(sCheckBoxBSDTarget);
		String sCheckBoxBSDDir = AppContext.getString(
			GenerateOptionsWindow.class, "checkBoxBSDDir.tooltip");
		checkBoxBSDDir_I18N.setToolTipText(sCheckBoxBSDDir);
		
		String sCheckBoxXMLTarget = AppContext.getString(
			GenerateOptionsWindow.class, "checkBoxXMLTarget.tooltip");
		checkBoxXMLTarget_I18N.setToolTipText(sCheckBoxXMLTarget);
		String sCheckBoxXMLDir = AppContext.getString(
			GenerateOptionsWindow.class, "checkBoxXMLDir.tooltip");
		checkBoxXMLDir_I18N.setToolTipText(sCheckBoxXMLDir);		
		
		String sCheckBoxOverwrite = AppContext.getString(
			GenerateOptionsWindow.class, "checkBoxOverwrite.text");
		String sCheckBoxOverwriteTooltip = AppContext.getString(
			GenerateOptionsWindow.class, "checkBoxOverwrite.tooltip");
		checkBoxOverwrite.setText(sCheckBoxOverwrite);
		checkBoxOverwrite.setToolTipText(sCheckBoxOverwriteTooltip);
		String sCheckBoxTimestamp = AppContext.getString(
			GenerateOptionsWindow.class, "checkBoxTimestamp.text");
		String sCheckBoxTimestampTooltip = AppContext.getString(
			GenerateOptionsWindow.class, "checkBoxTimestamp.tooltip");
		checkBoxTimestamp.setText(sCheckBoxTimestamp);
		checkBoxTimestamp.setToolTipText(sCheckBoxTimestampTooltip);
		
		// Add item listeners
		Vector<Component> vChkBoxes = new Vector<Component>(0);
		// Every check box in the grid (six format boxes plus overwrite and timestamp) gets this
		// page as its item listener. Toggling any of them, by the user or through setSelected,
		// then runs updateBoxes.
		ComponentUtils.collectComponents(panelFormat, vChkBoxes, JCheckBox.class
			.getName());
		for (Component component : vChkBoxes)
		{
			((JCheckBox)component).addItemListener(this);
		}

		// The first list is emptied after use. The second list is collected again so the overwrite
		// and timestamp boxes can be taken out of it.
		vChkBoxes.removeAllElements();
		// Format check boxes only, without the overwrite and timestamp boxes
		Vector<Component> vAuxChkBoxes = new Vector<Component>(0);
		ComponentUtils.collectComponents(panelFormat, vAuxChkBoxes, JCheckBox.class
			.getName());
		// Removing these two boxes means adjustComponents only receives the six grid boxes in
		// columns 1 and 2.
		vAuxChkBoxes.remove(checkBoxOverwrite);
		vAuxChkBoxes.remove(checkBoxTimestamp);
		
		ComponentUtils.adjustComponents(vAuxChkBoxes);
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// WizardPage methods
	//
	
	/**
	 * @see WizardPage#getTitle()
	 */
	public String getTitle()
	{
		// "TITLE" and "OVERVIEW_TEXT" match the @MessageEntry keys declared on the constructor.
		return AppContext.getString(GenerateFormatPage.class, "TITLE");
	}
	
	/**
	 * @see WizardPage#getOverviewText()
	 */
	public String getOverviewText()
	{
		return AppContext.getString(GenerateFormatPage.class,
			"OVERVIEW_TEXT");
	}
	
	/**
	 * @see WizardPage#getIcon()
	 */
	public ImageIcon getIcon()
	{
		// The icon is requested with the resource URL's string form as its key, and the result is
		// cast to ImageIcon.
		return (ImageIcon) ImageLoader.getInstance()
			.request(IMAGE.toString());
	}

	/**
	 * @see WizardPage#getComponent()
	 */
	public Component getComponent()
	{
		return this;
	}
	
	/**
	 * @see WizardPage#pageAdded(WizardDialog)
	 */
	public void pageAdded(WizardDialog parent)
	{
		// Until this runs, parent is null and updateBoxes returns at once, so earlier selection
		// changes do not touch any buttons.
		this.parent = parent;
	}

	/**
	 * @see WizardPage#pageBecomesShown()
	 */
	public void pageBecomesShown()
	{
		// Recomputes the buttons on every showing, since setNextPage or configureUnit may have
		// changed state while the page was hidden.
		updateBoxes();
	}
	
	/**
	 * Updates the enabled states of the dialog's next and finish buttons
	 * depending on the user selections and sets the focus.
	 */
	private void updateBoxes()
	{
		// Item events fired by setSelection or configureUnit before the page joins a dialog land
		// here and are ignored.
		if (parent == null)
		{
			return;
		}

		// Only the six format boxes count as a choice. Overwrite and timestamp alone leave both
		// buttons disabled.
		boolean bOptionSelected = checkBoxGNUTarget_I18N.isSelected()
			|| checkBoxGNUDir_I18N.isSelected()
			|| checkBoxBSDTarget_I18N.isSelected()
			|| checkBoxBSDDir_I18N.isSelected()
			|| checkBoxXMLTarget_I18N.isSelected()
			|| checkBoxXMLDir_I18N.isSelected();
		boolean bXMLSelected = checkBoxXMLTarget_I18N.isSelected()
			|| checkBoxXMLDir_I18N.isSelected();
		
		// Next requires an XML box and a next page, while Finish requires a format box and no XML
		// box, so the two are never enabled together. Examples: only GNU target gives Finish on
		// and Next off. Only XML dir with a next page gives Next on and Finish off. XML dir with
		// no next page gives both off. Nothing selected gives both off.
		parent.setEnabledNext(bOptionSelected && bXMLSelected
			&& (this.nextPage != null));
		parent.setEnabledFinish(bOptionSelected && !bXMLSelected);
		
		// Set default focus
		if (checkBoxGNUTarget_I18N.isSelected())
		{
			// The focus target is the first selected box in grid order: GNU, BSD and XML rows,
			// then overwrite and timestamp. With nothing selected, the GNU target box is used as
			// the fallback below.
			new ComponentFocus(checkBoxGNUTarget_I18N);
		}
		else if (checkBoxGNUDir_I18N.isSelected())
		{
			new ComponentFocus(checkBoxGNUDir_I18N);
		}
		else if (checkBoxBSDTarget_I18N.isSelected())
		{
			new ComponentFocus(checkBoxBSDTarget_I18N);
		}
		else if (checkBoxBSDDir_I18N.isSelected())
		{
			new ComponentFocus(checkBoxBSDDir_I18N);
		}
		else if (checkBoxXMLTarget_I18N.isSelected())
		{
			new ComponentFocus(checkBoxXMLTarget_I18N);
		}
		else if (checkBoxXMLDir_I18N.isSelected())
		{
			new ComponentFocus(checkBoxXMLDir_I18N);
		}
		else if (checkBoxOverwrite.isSelected())
		{
			new ComponentFocus(checkBoxOverwrite);
		}
		else if (checkBoxTimestamp.isSelected())
		{
			new ComponentFocus(checkBoxTimestamp);
		}
		else
		{
			new ComponentFocus(checkBoxGNUTarget_I18N);
		}
	}

	/**
	 * @see WizardPage#pageBecomesHidden()
	 */
	public void pageBecomesHidden()
	{
		// nothing
	}
	
	/**
	 * @see WizardPage#pageIsShowing()
	 */
	public void pageIsShowing()
	{
		// nothing
	}

	/**
	 * @see WizardPage#pageIsHiding()
	 */
	public void pageIsHiding()
	{
		// nothing
	}

	/**
	 * @see WizardPage#getNextPage()
	 */
	public WizardPage getNextPage()
	{
		// Uses the same XML test as the Next rule in updateBoxes, so a null result goes with the
		// Finish case.
		boolean bSelected = checkBoxXMLDir_I18N.isSelected()
			|| checkBoxXMLTarget_I18N.isSelected();
		
		return bSelected ? this.nextPage : null;
	}
	
	/**
	 * @see WizardPage#getPossibleNextPages()
	 */
	public WizardPage[] getPossibleNextPages()
	{
		// Lists both outcomes of getNextPage: the configured next page, or null.
		return new WizardPage[]
		{
			this.nextPage,
			null
		};
	}
	
	/**
	 * Returns the current selections as a configuration.
	 */
	public Configuration getConfiguration()
	{
		// A new Configuration is built on each call, holding the current state of all eight boxes.
		// The keys are the box names without the _I18N suffix, the same keys configureUnit and
		// storeUnit use.
		Configuration config = new Configuration();
		config.setBoolean("checkBoxGNUTarget", checkBoxGNUTarget_I18N
			.isSelected());
		config.setBoolean("checkBoxGNUDir", checkBoxGNUDir_I18N
			.isSelected());
		
		config.setBoolean("checkBoxBSDTarget", checkBoxBSDTarget_I18N
			.isSelected());
		config.setBoolean("checkBoxBSDDir", checkBoxBSDDir_I18N
			.isSelected());
		
		config.setBoolean("checkBoxXMLTarget", checkBoxXMLTarget_I18N
			.isSelected());
		config.setBoolean("checkBoxXMLDir", checkBoxXMLDir_I18N
			.isSelected());
		
		config.setBoolean("checkBoxOverwrite", checkBoxOverwrite
			.isSelected());
		config.setBoolean("checkBoxTimestamp", checkBoxTimestamp
			.isSelected());
	
		return config;
	}
	
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Sets the next page that is to be executed after this page.
	 * 
	 * @param nextPage The next page, null if there is no next page after this
	 * page.
	 */
	public void setNextPage(WizardPage nextPage)
	{
		// updateBoxes reads this value, so the Next button only reflects a change on the next
		// showing of the page or the next box toggle.
		this.nextPage = nextPage;
	}
	
	/**
	 * Sets the bit flags representing either the default selection or a
	 * previously made selection.
	 * 
	 * @param flags The flags to be set.
	 */
	public void setSelection(int flags)
	{
		// Bit 0 (value 1) is never read. Every box is set, so a clear bit deselects its box.
		// Example: flags 162 (2 + 32 + 128) selects GNU target, XML target and overwrite, and
		// clears the rest.
		this.checkBoxGNUTarget_I18N.setSelected((flags & BOX_GNU_TARGET) == BOX_GNU_TARGET);
		this.checkBoxGNUDir_I18N.setSelected((flags & BOX_GNU_DIR) == BOX_GNU_DIR);
		
		this.checkBoxBSDTarget_I18N.setSelected((flags & BOX_BSD_TARGET) == BOX_BSD_TARGET);
		this.checkBoxBSDDir_I18N.setSelected((flags & BOX_BSD_DIR) == BOX_BSD_DIR);

		this.checkBoxXMLTarget_I18N.setSelected((flags & BOX_XML_TARGET) == BOX_XML_TARGET);
		this.checkBoxXMLDir_I18N.setSelected((flags & BOX_XML_DIR) == BOX_XML_DIR);
		
		// Each setSelected that changes a box's state fires an item event, so with a dialog
		// attached, the buttons are recomputed box by box while the flags are applied.
		this.checkBoxOverwrite.setSelected((flags & BOX_OVERWRITE) == BOX_OVERWRITE);
		this.checkBoxTimestamp.setSelected((flags & BOX_TIMESTAMP) == BOX_TIMESTAMP);
	}
	
	/**
	 * @see WizardPage#setEmptyBorder(EmptyBorder)
	 */
	public void setEmptyBorder(EmptyBorder emptyBorder)
	{
		// Replaces the default 15-pixel border that initComponents puts on panelSurrounder.
		panelSurrounder.setBorder(emptyBorder);
	}
	
	/**
	 * @see WizardPage#setVerticalGap(int)
	 */
	public void setVerticalGap(int value)
	{
		// nothing to do
	}
	
	///////////////////////////////////////////////////////////////////////////
	//
	// ConfigurableUnit methods
	//

	/**
	 * @see ConfigurableUnit#configureUnit(String, Configuration)
	 */
	public void configureUnit(String unitName, Configuration config)
	{
		// Each box is loaded under the same key that storeUnit writes and getConfiguration uses.
		// Any box whose state changes fires an item event and reruns updateBoxes.
		ConfigurableUnitUtils.loadValue(unitName, config, 
			checkBoxBSDDir_I18N, "checkBoxBSDDir");
		ConfigurableUnitUtils.loadValue(unitName, config, 
			checkBoxBSDTarget_I18N, "checkBoxBSDTarget");
		
		ConfigurableUnitUtils.loadValue(unitName, config, 
			checkBoxGNUDir_I18N, "checkBoxGNUDir");
		ConfigurableUnitUtils.loadValue(unitName, config, 
			checkBoxGNUTarget_I18N, "checkBoxGNUTarget");
		
		ConfigurableUnitUtils.loadValue(unitName, config, 
			checkBoxXMLDir_I18N, "checkBoxXMLDir");	
		ConfigurableUnitUtils.loadValue(unitName, config, 
			checkBoxXMLTarget_I18N, "checkBoxXMLTarget");
	
		ConfigurableUnitUtils.loadValue(unitName, config, 
			checkBoxOverwrite, "checkBoxOverwrite");
		ConfigurableUnitUtils.loadValue(unitName, config, 
			checkBoxTimestamp, "checkBoxTimestamp");
	}
	
	/**
	 * @see ConfigurableUnit#storeUnit(String, Configuration)
	 */
	public void storeUnit(String unitName, Configuration config)
	{
		// Writes the same eight keys that configureUnit reads, so a stored unit can be restored
		// box for box.
		ConfigurableUnitUtils.storeValue(unitName, config, 
			checkBoxBSDDir_I18N, "checkBoxBSDDir");
		ConfigurableUnitUtils.storeValue(unitName, config, 
			checkBoxBSDTarget_I18N, "checkBoxBSDTarget");
		
		ConfigurableUnitUtils.storeValue(unitName, config, 
			checkBoxGNUDir_I18N, "checkBoxGNUDir");
		ConfigurableUnitUtils.storeValue(unitName, config, 
			checkBoxGNUTarget_I18N, "checkBoxGNUTarget");
		
		ConfigurableUnitUtils.storeValue(unitName, config, 
			checkBoxXMLDir_I18N, "checkBoxXMLDir");
		ConfigurableUnitUtils.storeValue(unitName, config, 
			checkBoxXMLTarget_I18N, "checkBoxXMLTarget");
	
		ConfigurableUnitUtils.storeValue(unitName, config, 
			checkBoxOverwrite, "checkBoxOverwrite");
		ConfigurableUnitUtils.storeValue(unitName, config, 
			checkBoxTimestamp, "checkBoxTimestamp");
	}
	
	/**
	 * @see ConfigurableUnit#unitRegistered(ApplicationContext, String)
	 */
	public void unitRegistered(ApplicationContext context, String unitName)
	{
	}

	/**
	 * @see ConfigurableUnit#unitUnregistered(ApplicationContext, String)
	 */
	public void unitUnregistered(ApplicationContext context, String unitName)
	{
	}
	

	///////////////////////////////////////////////////////////////////////////
	private void initComponents()
	{
		// The scroll pane is only needed while building the page, so it is kept in a local
		// variable, not a field.
		javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane();
		panelSurrounder = new javax.swing.JPanel();
		panelFormat = new javax.swing.JPanel();
		labelPerTarget_I18N = new javax.swing.JLabel();
		labelPerDirectory_I18N = new javax.swing.JLabel();
		labelGNUFile_I18N = new javax.swing.JLabel();
		checkBoxGNUTarget_I18N = new javax.swing.JCheckBox();
		checkBoxGNUDir_I18N = new javax.swing.JCheckBox();
		labelBSDFile_I18N = new javax.swing.JLabel();
		checkBoxBSDTarget_I18N = new javax.swing.JCheckBox();
		checkBoxBSDDir_I18N = new javax.swing.JCheckBox();
		labelXMLFile_I18N = new javax.swing.JLabel();
		checkBoxXMLTarget_I18N = new javax.swing.JCheckBox();
		checkBoxXMLDir_I18N = new javax.swing.JCheckBox();
		checkBoxOverwrite = new javax.swing.JCheckBox();
		checkBoxTimestamp = new javax.swing.JCheckBox();
		//======== this ========
		setBorder(null);
		setName("this");
		setLayout(new BorderLayout());
		
		//======== scrollPane ========
		{
			scrollPane.setViewportBorder(null);
			scrollPane.setBorder(null);
			scrollPane.setName("scrollPane");
			
			//======== panelSurrounder ========
			{
				// Default padding around the grid, which setEmptyBorder can overwrite.
				panelSurrounder.setBorder(new EmptyBorder(15, 15, 15, 15));
				panelSurrounder.setName("panelSurrounder");
				panelSurrounder.setLayout(new BorderLayout());
				
				//======== panelFormat ========
				{
					panelFormat.setName("panelFormat");
					// Columns: labels, the per-target boxes, the per-directory boxes, a filler
					// that takes the spare width, and a zero-width edge. Rows: the header, the
					// GNU, BSD and XML rows, a 5-pixel spacer, overwrite, timestamp, and a 5-pixel
					// bottom spacer.
					panelFormat.setLayout(new TableLayout(new double[][]{
						{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, 0.0},
						{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, 5.0, TableLayout.PREFERRED, TableLayout.PREFERRED, 5.0}}));
					((TableLayout)panelFormat.getLayout()).setHGap(10);
					((TableLayout)panelFormat.getLayout()).setVGap(5);
					
					//---- labelPerTarget_I18N ----
					labelPerTarget_I18N.setText("Source/Target");
					labelPerTarget_I18N.setName("labelPerTarget_I18N");
					// TableLayoutConstraints takes first column, first row, last column, last row,
					// then horizontal and vertical alignment. This places the header at column 1,
					// row 0.
					panelFormat.add(labelPerTarget_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.CENTER, TableLayout.FULL));
					
					//---- labelPerDirectory_I18N ----
					labelPerDirectory_I18N.setText("Directory");
					labelPerDirectory_I18N.setName("labelPerDirectory_I18N");
					panelFormat.add(labelPerDirectory_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayout.CENTER, TableLayout.FULL));
					
					//---- labelGNUFile_I18N ----
					labelGNUFile_I18N.setText("GNU file per");
					labelGNUFile_I18N.setName("labelGNUFile_I18N");
					panelFormat.add(labelGNUFile_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.LEFT, TableLayout.FULL));
					
					//---- checkBoxGNUTarget_I18N ----
					checkBoxGNUTarget_I18N.setToolTipText("Read MD5SUM-compliant files for each source/target file (and each algorithm)");
					// All six format boxes start selected. Because that includes the XML boxes,
					// the page at first offers Next, not Finish, once a next page is set.
					checkBoxGNUTarget_I18N.setSelected(true);
					checkBoxGNUTarget_I18N.setName("checkBoxGNUTarget_I18N");
					panelFormat.add(checkBoxGNUTarget_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.CENTER, TableLayout.FULL));
					
					//---- checkBoxGNUDir_I18N ----
					checkBoxGNUDir_I18N.setToolTipText("Read fully MD5SUM-compliant files on a directory basis");
					checkBoxGNUDir_I18N.setSelected(true);
					checkBoxGNUDir_I18N.setName("checkBoxGNUDir_I18N");
					panelFormat.add(checkBoxGNUDir_I18N, new TableLayoutConstraints(2, 1, 2, 1, TableLayout.CENTER, TableLayout.FULL));
					
					//---- labelBSDFile_I18N ----
					labelBSDFile_I18N.setText("BSD file per");
					labelBSDFile_I18N.setName("labelBSDFile_I18N");
					panelFormat.add(labelBSDFile_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayout.LEFT, TableLayout.FULL));
					
					//---- checkBoxBSDTarget_I18N ----
					checkBoxBSDTarget_I18N.setToolTipText("Read fully BSD-compliant files for each source/target file (and each algorithm)");
					checkBoxBSDTarget_I18N.setSelected(true);
					checkBoxBSDTarget_I18N.setName("checkBoxBSDTarget_I18N");
					panelFormat.add(checkBoxBSDTarget_I18N, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.CENTER, TableLayout.FULL));
					
					//---- checkBoxBSDDir_I18N ----
					checkBoxBSDDir_I18N.setToolTipText("Read fully BSD-compliant files on a directory basis");
					checkBoxBSDDir_I18N.setSelected(true);
					checkBoxBSDDir_I18N.setName("checkBoxBSDDir_I18N");
					panelFormat.add(checkBoxBSDDir_I18N, new TableLayoutConstraints(2, 2, 2, 2, TableLayout.CENTER, TableLayout.FULL));
					
					//---- labelXMLFile_I18N ----
					labelXMLFile_I18N.setText("XML file per");
					labelXMLFile_I18N.setName("labelXMLFile_I18N");
					panelFormat.add(labelXMLFile_I18N, new TableLayoutConstraints(0, 3, 0, 3, TableLayout.LEFT, TableLayout.FULL));
					
					//---- checkBoxXMLTarget_I18N ----
					checkBoxXMLTarget_I18N.setToolTipText("Read digester specific XML files for each source/target file (containing all algorithms)");
					checkBoxXMLTarget_I18N.setSelected(true);
					checkBoxXMLTarget_I18N.setName("checkBoxXMLTarget_I18N");
					panelFormat.add(checkBoxXMLTarget_I18N, new TableLayoutConstraints(1, 3, 1, 3, TableLayout.CENTER, TableLayout.FULL));
					
					//---- checkBoxXMLDir_I18N ----
					checkBoxXMLDir_I18N.setToolTipText("Read digester specific XML files on a directory basis");
					checkBoxXMLDir_I18N.setSelected(true);
					checkBoxXMLDir_I18N.setName("checkBoxXMLDir_I18N");
					panelFormat.add(checkBoxXMLDir_I18N, new TableLayoutConstraints(2, 3, 2, 3, TableLayout.CENTER, TableLayout.FULL));
					
					//---- checkBoxOverwrite ----
					checkBoxOverwrite.setText("Overwrite existing files");
					checkBoxOverwrite.setName("checkBoxOverwrite");
					// Spans columns 0 to 3 of row 5, below the 5-pixel spacer row 4, so the longer
					// text is not squeezed into the label column.
					panelFormat.add(checkBoxOverwrite, new TableLayoutConstraints(0, 5, 3, 5, TableLayout.LEFT, TableLayout.FULL));
					
					//---- checkBoxTimestamp ----
					checkBoxTimestamp.setText("Apply target file timestamp");
					// Timestamp starts selected, while overwrite starts cleared.
					checkBoxTimestamp.setSelected(true);
					checkBoxTimestamp.setName("checkBoxTimestamp");
					panelFormat.add(checkBoxTimestamp, new TableLayoutConstraints(0, 6, 3, 6, TableLayout.LEFT, TableLayout.FULL));
				}
				panelSurrounder.add(panelFormat, BorderLayout.CENTER);
			}
			// The grid sits in a scroll pane so it stays reachable when the dialog is smaller than
			// the page.
			scrollPane.setViewportView(panelSurrounder);
		}
		add(scrollPane, BorderLayout.CENTER);
	}

	////////////////////////////////////////////////////////////////////////////
	//
	// ItemListener methods
	//
	
	/**
	 * @see ItemListener#itemStateChanged(java.awt.event.ItemEvent) 
	 */
	@Override
	public void itemStateChanged(ItemEvent evt)
	{
		// Any of the eight boxes lands here, so even toggling overwrite or timestamp recomputes
		// the buttons and the focus target.
		updateBoxes();
	}
}
