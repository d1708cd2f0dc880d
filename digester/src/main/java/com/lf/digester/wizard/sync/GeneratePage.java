/*
 * A page of the sync wizard where the user names a new sync mapping, picks an optional generate
 * template and chooses which digest file formats to read. Each template's settings are kept as a
 * Configuration in the parent wizard's cacheTemplates table: loadTemplate copies one entry's
 * booleans into the checkboxes and storeTemplate writes them back. Key releases in the name field,
 * template combo box selections and every format checkbox toggle all end in updateComps.
 * updateComps checks the name, enables Next or Finish, and turns the algorithm and key options on
 * the parent's options page on or off. pageBecomesShown fills the template panel and the cache
 * while parent.currentTemplate is still null, so a parent must be passed to the constructor before
 * the page is shown.
 */
package com.lf.digester.wizard.sync;

import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.gui.ComponentUtils;
import com.lf.commons.gui.FieldValidator;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.NameFieldHelper;
import com.lf.commons.gui.template.TemplateListener;
import com.lf.commons.gui.template.TemplatePanel;
import com.lf.commons.gui.validation.NameValidator;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.ConfigurableUnitUtils;
import com.lf.commons.wizard.WizardDialog;
import com.lf.commons.wizard.WizardPage;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.generate.GenerateOptionsWindow;
import com.lf.digester.docking.sync.SyncWindow;
import com.lf.vfslib.net.VFSUtils;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.commons.vfs2.FileObject;

/**
 * Acts as its own item listener for the format checkboxes and the template combo box, and as a
 * configurable unit that persists only the sort toggle and the refresh checkbox.
 */
public class GeneratePage extends JPanel implements ConfigurableUnit, WizardPage, ItemListener {
	/**
	 * Resolved once when the class loads; getIcon hands its string form to the shared image loader
	 * as the lookup key.
	 */
	private static final URL IMAGE = GeneratePage.class.getResource("/com/lf/digester/resource/calculator_16.png");

	/**
	 * Set only by the SyncWizard constructor; at design time it stays null. Most runtime methods
	 * read its caches, windows and pages.
	 */
	private SyncWizard			parent		= null;
	/**
	 * Null means this page is the last one, so updateComps enables Finish instead of Next and
	 * getNextPage returns null.
	 */
	private WizardPage			nextPage	= null;
	/**
	 * Built in the constructor and rebuilt on every showing from the sync window's current
	 * template names, so names added in the meantime also count as taken.
	 */
	private FieldValidator	validator	= null;
	/**
	 * Counts calls to pageBecomesShown that get past the event dispatch thread check; only the
	 * first such call attaches a NameFieldHelper.
	 */
	private int							showncounter=0;
	/**
	 * Counts key releases in the name field. Until it reaches 1, updateComps validates the name
	 * but does not mark the field invalid, so an untouched field is not flagged on first showing.
	 */
	int typecounter=0;

	private JPanel panelSurrounder;
	private JPanel panelName;
	private JLabel labelName_I18N;
	protected JTextField textFieldName_I18N;
	private JLabel labelTemplate_I18N;
	private JPanel panelTemplate;
	protected TemplatePanel templatePanel;
	protected JCheckBox checkBoxRefresh_I18N;
	private JPanel panelFormat;
	private JLabel labelPerTarget_I18N;
	private JLabel labelPerDirectory_I18N;
	private JLabel labelGNUFile_I18N;
	protected JCheckBox checkBoxGNUTarget_I18N;
	protected JCheckBox checkBoxGNUDir_I18N;
	private JLabel labelBSDFile_I18N;
	protected JCheckBox checkBoxBSDTarget_I18N;
	protected JCheckBox checkBoxBSDDir_I18N;
	private JLabel labelPGPFile_I18N;
	protected JCheckBox checkBoxPGPTarget_I18N;
	private JLabel labelXMLFile_I18N;
	protected JCheckBox checkBoxXMLTarget_I18N;
	protected JCheckBox checkBoxXMLDir_I18N;
	protected JCheckBox checkBoxSubdirs_I18N;
	protected JCheckBox checkBoxIntermediates_I18N;

	@Localized(value={
			@MessageEntry(key="TITLE", text="Please specify the generate options to apply to the sources"),
			@MessageEntry(key="OVERVIEW_TEXT", text="Generate options"),
			@MessageEntry(key="CHECKBOX_INTERMEDATES_TEXT", text="Intermediate digests"),
			@MessageEntry(key="CHECKBOX_INTERMEDATES_TOOLTIP", text="Calculate intermediate message digests for Digester XML files?"),	
	})
	/**
	 * Creates new form GeneratePage
	 * @throws InstantiationException 
	 */
	public GeneratePage() throws InstantiationException {
		// The form is built before the check so a GUI builder can still display it.
		initComponents();
		// Outside design time this constructor always fails after building the form, so runtime
		// code has to use the SyncWizard constructor.
		if (!Beans.isDesignTime()) throw new InstantiationException("Do not use this constructor!");
	}

	/**
	 * Create a new generate wizard page
	 * 
	 * @param parent
	 *          the parent instance
	 */
	public GeneratePage(SyncWizard parent) {
		initComponents();
		// At design time the page returns with only the form built: parent and validator stay null
		// and no listeners are attached.
		if (Beans.isDesignTime()) {
			return;
		}
		AppContext.injectFields(this, GeneratePage.class);
		
		// Replaces the hard-coded "Format Options" title from initComponents with a text from
		// SyncWindow's messages.
		this.panelFormat.setBorder(new TitledBorder(AppContext.getMessage(SyncWindow.class, "BORDER_FORMATS")));

		this.parent = parent;

		// The format tooltips come from GenerateOptionsWindow's messages, so these checkboxes show
		// the same texts as the generate options window and override the tooltips set in
		// initComponents.
		String tooltip = AppContext.getMessage(GenerateOptionsWindow.class,"checkBoxGNUTarget.tooltip");
		this.checkBoxGNUTarget_I18N.setToolTipText(tooltip);
		tooltip = AppContext.getMessage(GenerateOptionsWindow.class,"checkBoxGNUDir.tooltip");
		this.checkBoxGNUDir_I18N.setToolTipText(tooltip);
		tooltip = AppContext.getMessage(GenerateOptionsWindow.class,"checkBoxBSDTarget.tooltip");
		this.checkBoxBSDTarget_I18N.setToolTipText(tooltip);
		tooltip = AppContext.getMessage(GenerateOptionsWindow.class,"checkBoxBSDDir.tooltip");
		this.checkBoxBSDDir_I18N.setToolTipText(tooltip);
		tooltip = AppContext.getMessage(GenerateOptionsWindow.class,"checkBoxPGPTarget.tooltip");
		this.checkBoxPGPTarget_I18N.setToolTipText(tooltip);
		tooltip = AppContext.getMessage(GenerateOptionsWindow.class,"checkBoxXMLTarget.tooltip");
		this.checkBoxXMLTarget_I18N.setToolTipText(tooltip);
		tooltip = AppContext.getMessage(GenerateOptionsWindow.class,"checkBoxXMLDir.tooltip");
		this.checkBoxXMLDir_I18N.setToolTipText(tooltip);
		String text = AppContext.getMessage(GenerateOptionsWindow.class,"checkBoxSubdirs.text");
		tooltip = AppContext.getMessage(GenerateOptionsWindow.class,"checkBoxSubdirs.tooltip");
		this.checkBoxSubdirs_I18N.setText(text);
		this.checkBoxSubdirs_I18N.setToolTipText(tooltip);
		
		// These keys come from this class's own @Localized entries. The lookup uses getClass(), so
		// a subclass instance asks under its own class.
		text=AppContext.getMessage(getClass(), "CHECKBOX_INTERMEDATES_TEXT");
		tooltip=AppContext.getMessage(getClass(), "CHECKBOX_INTERMEDATES_TOOLTIP");
		this.checkBoxIntermediates_I18N.setText(text);
		this.checkBoxIntermediates_I18N.setToolTipText(tooltip);

		// Every checkbox in panelFormat, including Subdirs and Intermediates, gets this page as
		// item listener, so any toggle reaches itemStateChanged and reruns updateComps.
		Vector v = new Vector(0);
		ComponentUtils.collectComponents(this.panelFormat, v, JCheckBox.class.getName());
		for (Iterator i = v.iterator(); i.hasNext();) {
			((JCheckBox) i.next()).addItemListener(this);
		}
		v.removeAllElements();

		// A fresh collection is gathered for grouping. The Subdirs and Intermediates checkboxes
		// are removed first, so the grouping is applied to the seven format checkboxes only.
		v = new Vector(0);
		ComponentUtils.collectComponents(this.panelFormat, v, JCheckBox.class.getName());
		v.remove(this.checkBoxSubdirs_I18N);
		v.remove(this.checkBoxIntermediates_I18N);
		ComponentUtils.groupCheckBoxes(v);

		// Sort starts selected; configureUnit can later replace this with the stored state.
		this.templatePanel.getSortButton().setSelected(true);

		// listen to template actions
		this.templatePanel.addTemplateListener(new TemplateListener() {
			@Override
      public void templateAction(Object source, int actionID, String oldName, String newName) {
				// Each template action first passes the panel's selected template to the parent,
				// then adjusts the cache by action id.
				parent.updateTemplate(templatePanel.getSelectedTemplate());
				switch (actionID) {
					// Id 1 caches a configuration under oldName. With a newName, the variables of
					// the entry cached under newName are copied into a new Configuration. Without
					// one, the default sync template is used.
					case 1:
						Configuration conf;
						if (newName!=null) {
							conf = new Configuration();
							ConfigUtils.copyVariables((Configuration) parent.cacheTemplates.get(newName), conf);
						} else {
							/* No source template given: start from the defaults */
							conf = parent.generateWindow.getDefaultSyncTemplate();
						}
						parent.cacheTemplates.put(oldName, conf);
						break;

					// Id 2 drops oldName's cached configuration.
					case 2:
						parent.cacheTemplates.remove(oldName);
						break;

					// Id 3 moves the cached configuration from oldName to newName. If oldName had
					// no entry, the value moved is null.
					case 3:
						conf = (Configuration) parent.cacheTemplates.remove(oldName);
						parent.cacheTemplates.put(newName, conf);
						break;
				}
			}
		});

		// set grouping
		ComponentUtils.groupCheckBoxes(new JCheckBox[] { this.checkBoxGNUTarget_I18N, this.checkBoxBSDTarget_I18N });
		// The per-target pair (GNU, BSD) and the per-directory pair (GNU, BSD) are grouped
		// separately, on top of the earlier grouping of all seven.
		ComponentUtils.groupCheckBoxes(new JCheckBox[] { this.checkBoxGNUDir_I18N, this.checkBoxBSDDir_I18N });

		// The names of the sync window's existing templates are appended one by one, so the
		// validator built next can compare the typed mapping name against them.
		Hashtable tmpls = parent.syncWindow.getTemplates();
		String[] takenNames = { "" };

		for (Enumeration e = tmpls.keys(); e.hasMoreElements();) {
			takenNames = (String[]) ArrayUtils.append(takenNames, (String) e.nextElement());
		}
		this.validator = new NameValidator(takenNames);

		this.textFieldName_I18N.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent ke) {
				// The count is raised before updateComps, so even the first keystroke lets an
				// invalid name be marked.
				typecounter++;
				updateComps();
			}
		});

		// The helper is constructed around the name field and not kept in a field.
		new NameFieldHelper(this.textFieldName_I18N);
	}

	/**
	 * @inheritDoc
	 */
	public String getTitle() {
		// Both texts come from the @Localized entries declared on the constructor.
		return AppContext.getMessage(GeneratePage.class, "TITLE");
	}

	/**
	 * @inheritDoc
	 */
	public String getOverviewText() {
		return AppContext.getMessage(GeneratePage.class, "OVERVIEW_TEXT");
	}

	/**
	 * @inheritDoc
	 */
	public ImageIcon getIcon() {
		return (ImageIcon) ImageLoader.getInstance().request(IMAGE.toString());
	}

	/**
	 * @inheritDoc
	 */
	public Component getComponent() {
		// The page's visible component is the panel itself.
		return this;
	}

	/**
	 * @inheritDoc
	 */
	public void pageAdded(WizardDialog dlg) {
	}

	/**
	 * @inheritDoc
	 */
	public void pageBecomesShown() {
		/* When called off the event dispatch thread, rerun on the event dispatch thread */
		if(!SwingUtilities.isEventDispatchThread()) {
			// Off the event dispatch thread the method queues itself on that thread and returns.
			// The body therefore runs on that thread, including the directory checks on the
			// selected sources.
			SwingUtilities.invokeLater(this::pageBecomesShown);
			return;
		}
		
		// This block runs only while no current template exists. It assigns one, so later showings
		// skip straight to updateComps.
		if (this.parent.currentTemplate == null) {
			Hashtable tmpls = this.parent.generateWindow.getTemplates();
			Configuration def = null;
			String[] takenNames = new String[0];

			// Every generate template name counts as taken and is cached as returned by
			// getTemplate(name, true). "<Default>" is cached but not offered in the template
			// panel.
			for (Enumeration e = tmpls.keys(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				takenNames = (String[]) ArrayUtils.append(takenNames, name);
				if (!name.equals("<Default>")) this.templatePanel.addTemplate(name, name);
				this.parent.cacheTemplates.put(name, this.parent.generateWindow.getTemplate(name, true));
			}

			// The new template gets the NEW_TEMPLATE text, made distinct from the taken names, and
			// is then added and selected in the panel.
			this.parent.currentTemplate = PlaceholderUtils.uniqueName(AppContext.getMessage(SyncWizard.class, "NEW_TEMPLATE"), takenNames);
			this.templatePanel.addTemplate(this.parent.currentTemplate, this.parent.currentTemplate);
			this.templatePanel.selectTemplate(this.parent.currentTemplate);
			// def is stored in the cache by reference, so setting checkBoxSubdirs on it below also
			// changes the cached entry that loadTemplate reads.
			def = this.parent.generateWindow.getDefaultSyncTemplate();
			this.parent.cacheTemplates.put(this.parent.currentTemplate, def);
			// Sources may be local Files or VFS FileObjects. Any element that is not a File is
			// cast to FileObject.
			Object[] source = this.parent.pageSources.getSelectedFiles();
			boolean subdirs = false;
			// The scan stops at the first directory. For sources {a.txt, dir/} the second element
			// sets subdirs to true. If every source is a plain file, or there are no sources, it
			// stays false.
			for (int i = 0; i < source.length; i++) {
				if (source[i] instanceof File) {
					if (((File) source[i]).isDirectory()) {
						subdirs = true;
						break;
					}
				} else {
					if (VFSUtils.isDirectory((FileObject)source[i],false)) {
						subdirs = true;
						break;
					}
				}
			}
			def.setBoolean("checkBoxSubdirs",subdirs);
			// The checkboxes are loaded from the new template, including the subdirectory flag
			// just derived.
			loadTemplate();
			// The listener is attached only after the panel has been filled and selected, so those
			// initial additions and the selection do not call parent.changeTemplate.
			this.templatePanel.addItemListener(this);
		}
		// Runs on every showing, so Next/Finish and the options page reflect the current
		// checkboxes and name.
		updateComps();

		// Same taken-name collection as in the constructor, repeated so the validator sees sync
		// templates created since construction.
		Hashtable tmpls = this.parent.syncWindow.getTemplates();
		String[] takenNames = { "" };

		for (Enumeration e = tmpls.keys(); e.hasMoreElements();) {
			takenNames = (String[]) ArrayUtils.append(takenNames, (String) e.nextElement());
		}
		this.validator = new NameValidator(takenNames);

		// A NameFieldHelper is attached on the first showing only.
		if (this.showncounter == 0) {
			new NameFieldHelper(this.textFieldName_I18N);
		}
		this.showncounter++;
	}

	protected void loadTemplate() {
		// currentTemplate must have an entry in cacheTemplates. Missing keys default to false,
		// except Intermediates, which defaults to true.
		Configuration map = (Configuration) this.parent.cacheTemplates.get(this.parent.currentTemplate);
		this.checkBoxGNUTarget_I18N.setSelected(map.getBoolean("checkBoxGNUTarget",false));
		this.checkBoxGNUDir_I18N.setSelected(map.getBoolean("checkBoxGNUDir",false));
		this.checkBoxBSDTarget_I18N.setSelected(map.getBoolean("checkBoxBSDTarget",false));
		this.checkBoxBSDDir_I18N.setSelected(map.getBoolean("checkBoxBSDDir",false));
		this.checkBoxPGPTarget_I18N.setSelected(map.getBoolean("checkBoxPGPTarget",false));
		this.checkBoxXMLTarget_I18N.setSelected(map.getBoolean("checkBoxXMLTarget",false));
		this.checkBoxXMLDir_I18N.setSelected(map.getBoolean("checkBoxXMLDir",false));
		this.checkBoxSubdirs_I18N.setSelected(map.getBoolean("checkBoxSubdirs",false));
		this.checkBoxIntermediates_I18N.setSelected(map.getBoolean("checkBoxIntermediates",true));
	}

	protected void storeTemplate(Configuration map) {
		// Writes the same nine keys that loadTemplate reads, so storing and then loading restores
		// the checkboxes. The refresh checkbox and the name field are not part of a template.
		map.setBoolean("checkBoxGNUTarget", this.checkBoxGNUTarget_I18N.isSelected());
		map.setBoolean("checkBoxGNUDir", this.checkBoxGNUDir_I18N.isSelected());
    map.setBoolean("checkBoxBSDTarget", this.checkBoxBSDTarget_I18N.isSelected());
		map.setBoolean("checkBoxBSDDir", this.checkBoxBSDDir_I18N.isSelected());
		map.setBoolean("checkBoxPGPTarget", this.checkBoxPGPTarget_I18N.isSelected());
		map.setBoolean("checkBoxXMLTarget", this.checkBoxXMLTarget_I18N.isSelected());
		map.setBoolean("checkBoxXMLDir", this.checkBoxXMLDir_I18N.isSelected());
		map.setBoolean("checkBoxSubdirs", this.checkBoxSubdirs_I18N.isSelected());
		map.setBoolean("checkBoxIntermediates", this.checkBoxIntermediates_I18N.isSelected());
	}

	protected boolean updateComps() {
		// The name is checked on every call, but the field is only marked invalid after
		// typecounter shows the user has typed.
		boolean nameValid = this.validator.validate(this.textFieldName_I18N);
		if(typecounter>=1) ComponentUtils.setInvalid(this.textFieldName_I18N, !nameValid);
		// True if any of the seven format checkboxes is selected. The value is returned to the
		// caller and does not affect Next/Finish.
		boolean formatSelected = this.checkBoxGNUTarget_I18N.isSelected() || this.checkBoxGNUDir_I18N.isSelected() || this.checkBoxBSDTarget_I18N.isSelected()
		    || this.checkBoxBSDDir_I18N.isSelected() || this.checkBoxPGPTarget_I18N.isSelected() || this.checkBoxXMLTarget_I18N.isSelected()
		    || this.checkBoxXMLDir_I18N.isSelected();
		// Same set minus PGP. For example, with only PGP per target checked, algorithms are
		// disabled, keys are enabled and formatSelected is true.
		boolean enableAlgos = this.checkBoxGNUTarget_I18N.isSelected() || this.checkBoxGNUDir_I18N.isSelected() || this.checkBoxBSDTarget_I18N.isSelected()
		    || this.checkBoxBSDDir_I18N.isSelected() || this.checkBoxXMLTarget_I18N.isSelected() || this.checkBoxXMLDir_I18N.isSelected();
		// Intermediate digests are offered only for the XML formats, per target or per directory.
		boolean enableIntermediates = this.checkBoxXMLTarget_I18N.isSelected() || this.checkBoxXMLDir_I18N.isSelected();

		this.checkBoxIntermediates_I18N.setEnabled(enableIntermediates);

		this.parent.pageOptions.setEnabledAlgos(enableAlgos);
		this.parent.pageOptions.setEnabledKeys(this.checkBoxPGPTarget_I18N.isSelected());

		// At most one of Next and Finish is enabled, chosen by whether a next page is set. An
		// invalid name disables both.
		parent.setEnabledNext(this.nextPage != null && nameValid);
		parent.setEnabledFinish(this.nextPage == null && nameValid);
		return formatSelected;
	}

	/**
	 * @inheritDoc
	 */
	public void pageBecomesHidden() {
	}

	/**
	 * @inheritDoc
	 */
	public void pageIsShowing() {
	}

	/**
	 * @inheritDoc
	 */
	public void pageIsHiding() {
	}

	/**
	 * @inheritDoc
	 */
	public WizardPage getNextPage() {
		return this.nextPage;
	}

	/**
	 * @inheritDoc
	 */
	public WizardPage[] getPossibleNextPages() {
		// The null entry lets the wizard treat this page as possibly the last one.
		return new WizardPage[] { this.nextPage, null };
	}

	/**
	 * @inheritDoc
	 */
	public Configuration getConfiguration() {
		// Returns a new empty Configuration on each call. The page's template settings live in the
		// parent's cacheTemplates, not here.
		return new Configuration();
	}

	/**
	 * Set the next page
	 * 
	 * @param nextPage
	 *          the next page
	 */
	public void setNextPage(WizardPage nextPage) {
		this.nextPage = nextPage;
	}

	//=============================================================================================
	// ConfigurableUnit interface
	//=============================================================================================

	/**
	 * @inheritDoc
	 */
	public void configureUnit(String prefix,Configuration map) {
		// Loads the sort toggle and refresh checkbox under the given prefix. storeUnit writes the
		// same two keys, so the pair round-trips.
		ConfigurableUnitUtils.load(prefix, map, (JToggleButton) templatePanel.getSortButton(),"toggleButtonSort");
		ConfigurableUnitUtils.load(prefix, map, this.checkBoxRefresh_I18N,"checkBoxRefresh");
	}

	/**
	 * @inheritDoc
	 */
	public void storeUnit(String prefix,Configuration map) {
		// Mirrors configureUnit with the same prefix and key names.
		ConfigurableUnitUtils.store(prefix, map, (JToggleButton) templatePanel.getSortButton(),"toggleButtonSort");
		ConfigurableUnitUtils.store(prefix, map, this.checkBoxRefresh_I18N,"checkBoxRefresh");
	}

	/**
	 * @inheritDoc
	 */
	public void unitRegistered(ApplicationContext context, String name) {
	}

	/**
	 * @inheritDoc
	 */
	public void unitUnregistered(ApplicationContext context, String name) {
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Builds the static form. Texts and tooltips set here are defaults that the runtime
		// constructor partly replaces with localized messages.
		JScrollPane scrollPane = new JScrollPane();
		this.panelSurrounder = new JPanel();
		this.panelName = new JPanel();
		this.labelName_I18N = new JLabel();
		this.textFieldName_I18N = new JTextField();
		this.labelTemplate_I18N = new JLabel();
		this.panelTemplate = new JPanel();
		this.templatePanel = new TemplatePanel();
		this.checkBoxRefresh_I18N = new JCheckBox();
		this.panelFormat = new JPanel();
		this.labelPerTarget_I18N = new JLabel();
		this.labelPerDirectory_I18N = new JLabel();
		this.labelGNUFile_I18N = new JLabel();
		this.checkBoxGNUTarget_I18N = new JCheckBox();
		this.checkBoxGNUDir_I18N = new JCheckBox();
		this.labelBSDFile_I18N = new JLabel();
		this.checkBoxBSDTarget_I18N = new JCheckBox();
		this.checkBoxBSDDir_I18N = new JCheckBox();
		this.labelPGPFile_I18N = new JLabel();
		this.checkBoxPGPTarget_I18N = new JCheckBox();
		this.labelXMLFile_I18N = new JLabel();
		this.checkBoxXMLTarget_I18N = new JCheckBox();
		this.checkBoxXMLDir_I18N = new JCheckBox();
		this.checkBoxSubdirs_I18N = new JCheckBox();
		this.checkBoxIntermediates_I18N = new JCheckBox();

		//======== this ========
		setBorder(null);
		setName("this");
		setLayout(new BorderLayout());

		//======== scrollPane ========
		{
			scrollPane.setViewportBorder(null);
			scrollPane.setBorder(null);
			scrollPane.setName("scrollPane");

			//======== this.panelSurrounder ========
			{
				this.panelSurrounder.setBorder(new EmptyBorder(10, 10, 10, 10));
				this.panelSurrounder.setName("panelSurrounder");
				// One fill column with two rows: the name panel above the format panel, 20 pixels
				// apart.
				this.panelSurrounder.setLayout(new TableLayout(new double[][]{ { TableLayout.FILL },
					    { TableLayout.PREFERRED, TableLayout.PREFERRED } }));
				((TableLayout) this.panelSurrounder.getLayout()).setVGap(20);

				//======== this.panelName ========
				{
					this.panelName.setBorder(new EmptyBorder(5, 5, 0, 5));
					this.panelName.setName("panelName");
					// Column 0 has zero width and acts as a left margin. Labels sit in column 1
					// and the inputs in the filling column 2.
					this.panelName
					    .setLayout(new TableLayout(new double[][]{ { 0.0, TableLayout.PREFERRED, TableLayout.FILL },
						    { TableLayout.PREFERRED, TableLayout.PREFERRED } }));
					((TableLayout) this.panelName.getLayout()).setHGap(5);
					((TableLayout) this.panelName.getLayout()).setVGap(5);

					//---- this.labelName_I18N ----
					this.labelName_I18N.setText("Sync mapping name:");
					this.labelName_I18N.setToolTipText("Here you can specify a name for the new sync mapping, requires to be unique ");
					this.labelName_I18N.setName("labelName_I18N");
					this.panelName.add(this.labelName_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayoutConstraints.FULL,
					    TableLayoutConstraints.FULL));

					//---- this.textFieldName_I18N ----
					this.textFieldName_I18N.setColumns(30);
					this.textFieldName_I18N.setToolTipText("Here you can specify a name for the new sync mapping, requires to be unique ");
					this.textFieldName_I18N.setName("textFieldName_I18N");
					this.panelName.add(this.textFieldName_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.FULL,
					    TableLayoutConstraints.FULL));

					//---- this.labelTemplate_I18N ----
					this.labelTemplate_I18N.setText("Generate template:");
					this.labelTemplate_I18N.setToolTipText("Please choose a generate/refresh template to be executed before the synchronization (optional)");
					this.labelTemplate_I18N.setName("labelTemplate_I18N");
					this.panelName.add(this.labelTemplate_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.FULL,
					    TableLayoutConstraints.FULL));

					//======== this.panelTemplate ========
					{
						this.panelTemplate.setBorder(new EmptyBorder(5, 0, 0, 5));
						this.panelTemplate.setName("panelTemplate");
						// Template chooser, a fixed 10-pixel spacer column, then the refresh
						// checkbox.
						this.panelTemplate.setLayout(new TableLayout(new double[][]{
							{ TableLayout.PREFERRED, 10, TableLayout.PREFERRED },
							{ TableLayout.PREFERRED } }));
						((TableLayout) this.panelTemplate.getLayout()).setHGap(5);
						((TableLayout) this.panelTemplate.getLayout()).setVGap(5);

						//---- this.templatePanel ----
						this.templatePanel.setName("templatePanel");
						this.panelTemplate.add(this.templatePanel, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL,
						    TableLayoutConstraints.FULL));

						//---- this.checkBoxRefresh_I18N ----
						this.checkBoxRefresh_I18N.setText("Refresh");
						this.checkBoxRefresh_I18N.setToolTipText("Enable this flag to execute the generate template in refresh mode");
						// Refresh starts selected until configureUnit loads a stored value.
						this.checkBoxRefresh_I18N.setSelected(true);
						this.checkBoxRefresh_I18N.setName("checkBoxRefresh_I18N");
						this.panelTemplate.add(this.checkBoxRefresh_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.LEFT,
						    TableLayoutConstraints.FULL));
					}
					this.panelName.add(this.panelTemplate, new TableLayoutConstraints(2, 1, 2, 1, TableLayoutConstraints.FULL,
					    TableLayoutConstraints.FULL));
				}
				this.panelSurrounder.add(this.panelName, new TableLayoutConstraints(0, 0, 0, 0, TableLayoutConstraints.FULL,
				    TableLayoutConstraints.FULL));

				//======== this.panelFormat ========
				{
					this.panelFormat.setBorder(new TitledBorder("Format Options"));
					this.panelFormat.setName("panelFormat");
					// Zero-width edge columns surround a label column, the per-target and
					// per-directory columns and a filler. Row 0 holds the headers, rows 1 to 4 the
					// formats, row 5 is a 5-pixel gap, rows 6 and 7 hold Subdirs and
					// Intermediates, and row 8 is a bottom gap.
					this.panelFormat.setLayout(new TableLayout(new double[][]{
						{ 0.0, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, 0.0 },
						{ TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,
						    5, TableLayout.PREFERRED, TableLayout.PREFERRED, 5 } }));
					((TableLayout) this.panelFormat.getLayout()).setHGap(10);
					((TableLayout) this.panelFormat.getLayout()).setVGap(5);

					//---- this.labelPerTarget_I18N ----
					this.labelPerTarget_I18N.setText("Source/Target");
					this.labelPerTarget_I18N.setName("labelPerTarget_I18N");
					// Headers and checkboxes are centred in their columns, row labels are left
					// aligned.
					this.panelFormat.add(this.labelPerTarget_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

					//---- this.labelPerDirectory_I18N ----
					this.labelPerDirectory_I18N.setText("Directory");
					this.labelPerDirectory_I18N.setName("labelPerDirectory_I18N");
					this.panelFormat.add(this.labelPerDirectory_I18N, new TableLayoutConstraints(3, 0, 3, 0, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

					//---- this.labelGNUFile_I18N ----
					this.labelGNUFile_I18N.setText("GNU file per");
					this.labelGNUFile_I18N.setName("labelGNUFile_I18N");
					this.panelFormat.add(this.labelGNUFile_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

					//---- this.checkBoxGNUTarget_I18N ----
					this.checkBoxGNUTarget_I18N.setToolTipText("Read MD5SUM-compliant files for each source/target file (and each algorithm)");
					this.checkBoxGNUTarget_I18N.setName("checkBoxGNUTarget_I18N");
					this.panelFormat.add(this.checkBoxGNUTarget_I18N, new TableLayoutConstraints(2, 1, 2, 1, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

					//---- this.checkBoxGNUDir_I18N ----
					this.checkBoxGNUDir_I18N.setToolTipText("Read fully MD5SUM-compliant files on a directory basis");
					this.checkBoxGNUDir_I18N.setName("checkBoxGNUDir_I18N");
					this.panelFormat.add(this.checkBoxGNUDir_I18N, new TableLayoutConstraints(3, 1, 3, 1, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

					//---- this.labelBSDFile_I18N ----
					this.labelBSDFile_I18N.setText("BSD file per");
					this.labelBSDFile_I18N.setName("labelBSDFile_I18N");
					this.panelFormat.add(this.labelBSDFile_I18N, new TableLayoutConstraints(1, 2, 1, 2, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

					//---- this.checkBoxBSDTarget_I18N ----
					this.checkBoxBSDTarget_I18N
					    .setToolTipText("Read fully BSD-compliant files for each source/target file (and each algorithm)");
					this.checkBoxBSDTarget_I18N.setName("checkBoxBSDTarget_I18N");
					this.panelFormat.add(this.checkBoxBSDTarget_I18N, new TableLayoutConstraints(2, 2, 2, 2, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

					//---- this.checkBoxBSDDir_I18N ----
					this.checkBoxBSDDir_I18N.setToolTipText("Read fully BSD-compliant files on a directory basis");
					this.checkBoxBSDDir_I18N.setName("checkBoxBSDDir_I18N");
					this.panelFormat.add(this.checkBoxBSDDir_I18N, new TableLayoutConstraints(3, 2, 3, 2, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

					//---- this.labelPGPFile_I18N ----
					this.labelPGPFile_I18N.setText("PGP file per");
					this.labelPGPFile_I18N.setName("labelPGPFile_I18N");
					this.panelFormat.add(this.labelPGPFile_I18N, new TableLayoutConstraints(1, 3, 1, 3, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
					
					//---- this.checkBoxPGPTarget_I18N ----
					this.checkBoxPGPTarget_I18N.setToolTipText("Read PGP signature files for each source/target file");
					this.checkBoxPGPTarget_I18N.setName("checkBoxPGPTarget_I18N");
					// PGP has only a per-target checkbox, so cell (3, 3) stays empty.
					this.panelFormat.add(this.checkBoxPGPTarget_I18N,
					    new TableLayoutConstraints(2, 3, 2, 3, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

					//---- this.labelXMLFile_I18N ----
					this.labelXMLFile_I18N.setText("XML file per");
					this.labelXMLFile_I18N.setName("labelXMLFile_I18N");
					this.panelFormat.add(this.labelXMLFile_I18N, new TableLayoutConstraints(1, 4, 1, 4, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

					//---- this.checkBoxXMLTarget_I18N ----
					this.checkBoxXMLTarget_I18N
					    .setToolTipText("Read digester specific XML files for each source/target file (containing all algorithms)");
					this.checkBoxXMLTarget_I18N.setName("checkBoxXMLTarget_I18N");
					this.panelFormat.add(this.checkBoxXMLTarget_I18N, new TableLayoutConstraints(2, 4, 2, 4, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

					//---- this.checkBoxXMLDir_I18N ----
					this.checkBoxXMLDir_I18N.setToolTipText("Read digester specific XML files on a directory basis");
					this.checkBoxXMLDir_I18N.setName("checkBoxXMLDir_I18N");
					this.panelFormat.add(this.checkBoxXMLDir_I18N, new TableLayoutConstraints(3, 4, 3, 4, TableLayoutConstraints.CENTER, TableLayoutConstraints.FULL));

					//---- this.checkBoxSubdirs_I18N ----
					this.checkBoxSubdirs_I18N.setText("Include sub-directories");
					this.checkBoxSubdirs_I18N.setToolTipText("Process sub-directories automatically?");
					this.checkBoxSubdirs_I18N.setName("checkBoxSubdirs_I18N");
					// Spans columns 1 to 4 so the longer text is not squeezed into the label
					// column.
					this.panelFormat.add(this.checkBoxSubdirs_I18N, new TableLayoutConstraints(1, 6, 4, 6, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));

					//---- this.checkBoxIntermediates_I18N ----
					this.checkBoxIntermediates_I18N.setText("Intermediate digests");
					this.checkBoxIntermediates_I18N.setToolTipText("Create intermediate digests for Digester XML files?");
					this.checkBoxIntermediates_I18N.setName("checkBoxIntermediates_I18N");
					this.panelFormat.add(this.checkBoxIntermediates_I18N, new TableLayoutConstraints(1, 7, 4, 7, TableLayoutConstraints.LEFT, TableLayoutConstraints.FULL));
				}
				this.panelSurrounder.add(this.panelFormat, new TableLayoutConstraints(0, 1, 0, 1, TableLayoutConstraints.FULL,
				    TableLayoutConstraints.FULL));
			}
			scrollPane.setViewportView(this.panelSurrounder);
		}
		add(scrollPane, BorderLayout.CENTER);
	}

	@Override
	public void itemStateChanged(ItemEvent ie) {
		// Only events from the template combo box switch templates. Events from the checkboxes
		// skip this branch and only rerun updateComps.
		if (ie.getSource() == this.templatePanel.getComboBox()) {
			// Only selecting a template in the combo box changes the template. A deselection returns before
			// updateComps.
			if (ie.getStateChange() == ItemEvent.DESELECTED) {
				// ignore "deselect" events
				return;
			}
			// The parent switches templates before updateComps recomputes the enabled states.
			this.parent.changeTemplate();
		}
		// Every event that gets this far, from a checkbox toggle or a template selection, reruns
		// the validation and enabling logic.
		this.updateComps();
	}
}
