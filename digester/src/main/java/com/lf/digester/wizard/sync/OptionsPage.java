/*
 * A wizard page where the user picks digest algorithms with fourteen checkboxes and PGP signature
 * keys from a key table. Construction builds the Swing tree, localizes the borders, and wires an
 * item listener on every checkbox and a selection listener on the key table; each calls
 * updateComps. When the page is shown, it reloads the key list, applies the parent wizard's
 * current template if there is one, and then re-evaluates the buttons. updateComps combines this
 * page's state with the parent's generate page to enable Finish and Next. loadTemplate and
 * storeTemplate share the same key names, and configureUnit and storeUnit pass a prefixed id on to
 * the key panel.
 */
package com.lf.digester.wizard.sync;

import com.lf.commons.config.Configuration;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.CheckBoxBinder;
import com.lf.commons.gui.ComponentUtils;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.wizard.WizardDialog;
import com.lf.commons.wizard.WizardPage;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.generate.GenerateOptionsWindow;
import com.lf.digester.docking.generate.PGPKeyPanel;
import com.lf.digester.docking.sync.SyncWindow;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Options part of wizard.
 */
public class OptionsPage extends JPanel implements ConfigurableUnit, WizardPage, ItemListener  {

    /**
     * Classpath location of the page icon. getIcon hands its string form to the shared image
     * loader as the request key.
     */
    private static final URL IMAGE = OptionsPage.class.getResource("/com/lf/digester/resource/check_16.png");

    /* Members */
    private SyncWizard parent = null;
    /**
     * Stays null until setNextPage is called. updateComps enables Next only when this is non-null,
     * and both next-page getters return it as it is.
     */
    private WizardPage nextPage = null;

    /**
     * Design-time constructor for GUI builders. The TITLE and OVERVIEW_TEXT entries declared here
     * are the ones getTitle and getOverviewText look up later.
     */
    @Localized(value = {@MessageEntry(key = "TITLE", text = "Here you can setup the digest algorithms and PGP signature keys"),
            @MessageEntry(key = "OVERVIEW_TEXT", text = "Digest options")})
    public OptionsPage() throws InstantiationException {
        // The component tree is built before the check, so a builder running in design time gets a
        // complete page. Outside design time the half-built instance is then rejected.
        initComponents();
        // Reaching the throw means the page was created at runtime without a parent wizard, which
        // updateComps and loadTemplate need.
        if (! java.beans.Beans.isDesignTime ()) {
            throw new InstantiationException("Do not use this constructor!");
        }
    }

    /**
     * Creates and binds the components.
     *
     * @param parent the wizard containing this page.
     */
    public OptionsPage(SyncWizard parent) {

        // GUI initialization
        initComponents ();

        // do it only at runtime
        if (java.beans.Beans.isDesignTime ()) return;

        // language
        AppContext.localize(this, OptionsPage.class);
        // Replaces the literal English titles set in initComponents with localized ones taken from
        // other windows' bundles. It must run after initComponents, because that method creates
        // these panels.
        panelAlgosTitled.setBorder(new TitledBorder(AppContext.getString(SyncWindow.class, "BORDER_ALGOS")));
        // The key border title comes from GenerateOptionsWindow's bundle under BORDER_PGP_KEYS,
        // not from this class.
        panelPGPKeysTitled.setBorder(new TitledBorder(AppContext.getString(GenerateOptionsWindow.class, "BORDER_PGP_KEYS")));

        // parent link
        this.parent = parent;

        // add listener to checkboxes
        Vector v = new Vector(0);
        // Gathers every JCheckBox inside panelAlgos. These are the same fourteen boxes that
        // setEnabledAlgos later enables or disables.
        ComponentUtils.collectComponents(panelAlgos, v, JCheckBox.class.getName());
        Iterator iter = v.iterator();
        while (iter.hasNext()) {
            JCheckBox cb = (JCheckBox) iter.next();
            // Every toggle, whether selecting or deselecting, reaches itemStateChanged and so
            // updateComps, which keeps Finish in step with the algorithm choice.
            cb.addItemListener(this);
        }
        // The vector was only a scratch list for wiring and is emptied once the listeners are
        // attached.
        ComponentUtils.clear(v);

        // PGP key selection
        panelKeys.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // single selection only
        // Selection mode is single, so at most one key can be chosen. A change in selection can
        // flip oneKeySelected in updateComps, so the buttons are re-evaluated on each change.
        panelKeys.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateComps();
            }
        });

        // link checkbox to settings
        new CheckBoxBinder(checkBoxMD2_I18N);
    }

    /**
     * Reads TITLE from this class's bundle, as declared on the design-time constructor.
     */
    public String getTitle() {
        return (AppContext.getString(OptionsPage.class, "TITLE"));
    }

    public String getOverviewText() {
        return (AppContext.getString(OptionsPage.class, "OVERVIEW_TEXT"));
    }

    /**
     * Looks the icon up through the shared ImageLoader using the URL string as the key, and casts
     * the result to ImageIcon.
     */
    public ImageIcon getIcon() {
        return ((ImageIcon) ImageLoader.getInstance().request(IMAGE.toString()));
    }

    public Component getComponent() {
        return (this);
    }

    /**
     * No-op. Setup happens in the constructor, and per-visit work happens in pageBecomesShown.
     */
    public void pageAdded(WizardDialog parent) {
        // empty
    }

    /**
     * Runs on each visit. The keys are reloaded from the key manager every time, so the table
     * reflects the manager's current contents, not those at construction.
     */
    public void pageBecomesShown() {
        AppContext context = AppContext.getInstance();

        /* Keys selectable */
        panelKeys.setKeys(context.getKeyManager().getKeys(null));

        /* Preset template */
        if (parent.currentTemplate != null) {
            // A template is applied only when the parent has one selected. Otherwise the
            // checkboxes and key selection keep whatever the user last left.
            loadTemplate();
        }

        /* Update */
        updateComps();
    }

    /**
     * Loads settings from a template ...
     */
    protected void loadTemplate() {
        // Fetches the selected template from the parent's cache by name. Each algorithm key
        // defaults to false when absent, so a template without a given key leaves that box
        // unchecked.
        Configuration template = (Configuration) parent.cacheTemplates.get(parent.currentTemplate);

        /* Pre-select algorithms */
        checkBoxMD2_I18N.setSelected(template.getBoolean("checkBoxMD2", false));
        // setSelected fires an ItemEvent only when the state actually changes. Each such change
        // calls updateComps once more before pageBecomesShown makes its own final call.
        checkBoxMD4_I18N.setSelected(template.getBoolean("checkBoxMD4", false));
        checkBoxMD5_I18N.setSelected(template.getBoolean("checkBoxMD5", false));
        checkBoxRIPEMD128_I18N.setSelected(template.getBoolean("checkBoxRIPEMD128", false));
        checkBoxRIPEMD160_I18N.setSelected(template.getBoolean("checkBoxRIPEMD160", false));
        checkBoxRIPEMD256_I18N.setSelected(template.getBoolean("checkBoxRIPEMD256", false));
        checkBoxRIPEMD320_I18N.setSelected(template.getBoolean("checkBoxRIPEMD320", false));
        checkBoxSHA1_I18N.setSelected(template.getBoolean("checkBoxSHA1", false));
        checkBoxSHA224_I18N.setSelected(template.getBoolean("checkBoxSHA224", false));
        checkBoxSHA256_I18N.setSelected(template.getBoolean("checkBoxSHA256", false));
        checkBoxSHA384_I18N.setSelected(template.getBoolean("checkBoxSHA384", false));
        checkBoxSHA512_I18N.setSelected(template.getBoolean("checkBoxSHA512", false));
        checkBoxTiger_I18N.setSelected(template.getBoolean("checkBoxTiger", false));
        checkBoxWhirlpool_I18N.setSelected(template.getBoolean("checkBoxWhirlpool", false));

        /* Pre-select keys */
        panelKeys.loadFromTemplate("panelKeys", template);
    }

    /**
     * Stores settings to a template ...
     */
    protected void storeTemplate(Configuration target) {

        /* Algorithms */
        target.setBoolean("checkBoxMD2", checkBoxMD2_I18N.isSelected());
        // The key names must match loadTemplate exactly. Renaming one on either side breaks the
        // round trip, and that box then loads as false.
        target.setBoolean("checkBoxMD4", checkBoxMD4_I18N.isSelected());
        target.setBoolean("checkBoxMD5", checkBoxMD5_I18N.isSelected());
        target.setBoolean("checkBoxRIPEMD128", checkBoxRIPEMD128_I18N.isSelected());
        target.setBoolean("checkBoxRIPEMD160", checkBoxRIPEMD160_I18N.isSelected());
        target.setBoolean("checkBoxRIPEMD256", checkBoxRIPEMD256_I18N.isSelected());
        target.setBoolean("checkBoxRIPEMD320", checkBoxRIPEMD320_I18N.isSelected());
        target.setBoolean("checkBoxSHA1", checkBoxSHA1_I18N.isSelected());
        target.setBoolean("checkBoxSHA224", checkBoxSHA224_I18N.isSelected());
        target.setBoolean("checkBoxSHA256", checkBoxSHA256_I18N.isSelected());
        target.setBoolean("checkBoxSHA384", checkBoxSHA384_I18N.isSelected());
        target.setBoolean("checkBoxSHA512", checkBoxSHA512_I18N.isSelected());
        target.setBoolean("checkBoxTiger", checkBoxTiger_I18N.isSelected());
        target.setBoolean("checkBoxWhirlpool", checkBoxWhirlpool_I18N.isSelected());

        /* Keys */
        panelKeys.storeToTemplate("panelKeys", target);
    }

    /**
     * This and the next two hooks are deliberate no-ops. All of this page's work happens in the
     * constructor and pageBecomesShown.
     */
    public void pageBecomesHidden() {
        // empty
    }

    public void pageIsShowing() {
        // empty
    }

    public void pageIsHiding() {
        // empty
    }

    /**
     * Returns whatever setNextPage stored, which may be null.
     */
    public WizardPage getNextPage() {
        return (nextPage);
    }

    /**
     * Always an array of length two whose second slot is null. The first slot is nextPage, which
     * may also be null.
     */
    public WizardPage[] getPossibleNextPages() {
        return (new WizardPage[] {
            nextPage,
            null
        });
    }

    /**
     * Returns a new empty Configuration on each call. This page's choices travel through
     * storeTemplate and storeUnit instead.
     */
    public Configuration getConfiguration() {
        return (new Configuration());
    }

    /**
     * updateComps reads this field, so the Next button only reflects a change the next time
     * updateComps runs.
     */
    public void setNextPage(WizardPage page) {
        nextPage = page;
    }

    /**
     * Configures PGP keys.
     */
    public void configureUnit(String id, Configuration configuration) {

        // delegate
        panelKeys.configureUnit("panelKeys." + id, configuration);
    }

    /**
     * Stores configuration of PGP keys.
     */
    public void storeUnit(String id, Configuration configuration) {

        // delegate
        panelKeys.storeUnit("panelKeys." + id, configuration);
    }

    /**
     * No-op registration hooks. Configuration flows only through configureUnit and storeUnit.
     */
    public void unitRegistered(ApplicationContext context, String id) {
        // empty
    }

    public void unitUnregistered(ApplicationContext context, String id) {
        // empty
    }

    /**
     * Enables or disables next and finish based on current
     * state of components.
     */
    protected void updateComps() {

        // if some target is selected, an algorithm has to be selected
        boolean needAlgo = parent.pageGenerate.checkBoxGNUTarget_I18N.isSelected()
                || parent.pageGenerate.checkBoxGNUDir_I18N.isSelected()
                || parent.pageGenerate.checkBoxBSDTarget_I18N.isSelected()
                || parent.pageGenerate.checkBoxBSDDir_I18N.isSelected()
                || parent.pageGenerate.checkBoxXMLTarget_I18N.isSelected()
                || parent.pageGenerate.checkBoxXMLDir_I18N.isSelected();
        // True if any of the fourteen algorithm boxes is checked. A new checkbox must be added
        // here, in both template methods, and in initComponents to count.
        boolean oneAlgoSelected = checkBoxMD2_I18N.isSelected()
                || checkBoxMD4_I18N.isSelected()
                || checkBoxMD5_I18N.isSelected()
                || checkBoxRIPEMD128_I18N.isSelected()
                || checkBoxRIPEMD160_I18N.isSelected()
                || checkBoxRIPEMD256_I18N.isSelected()
                || checkBoxRIPEMD320_I18N.isSelected()
                || checkBoxSHA1_I18N.isSelected()
                || checkBoxSHA224_I18N.isSelected()
                || checkBoxSHA256_I18N.isSelected()
                || checkBoxSHA384_I18N.isSelected()
                || checkBoxSHA512_I18N.isSelected()
                || checkBoxTiger_I18N.isSelected()
                || checkBoxWhirlpool_I18N.isSelected();
        // A PGP key is required only when the generate page asks for PGP signature output.
        boolean enableKeys = parent.pageGenerate.checkBoxPGPTarget_I18N.isSelected(); // PGP file signature to be done?
        // True when the key table has a selection. Under single-selection mode the length here is
        // 0 or 1.
        boolean oneKeySelected = (panelKeys.getSelectedKeys().length >= 1); // any selected at all?

        // activate/deactivate buttons
        boolean formatSelected = parent.pageGenerate.updateComps();
        // Finish needs a format from the generate page's own updateComps, at least one algorithm
        // when any GNU, BSD or XML output is checked, and a key when PGP output is checked. For
        // example, with a format selected, GNU target checked, MD5 checked, and PGP unchecked,
        // this gives true && (false || true) && (true || ...) = true. Unchecking MD5 turns the
        // second term into false || false, which disables Finish.
        parent.setEnabledFinish(formatSelected && (!needAlgo || oneAlgoSelected) && (!enableKeys || oneKeySelected));
        // Next depends only on whether a next page exists, not on the validity checks above.
        parent.setEnabledNext(nextPage != null);
    }

    /**
     * Enables or disables all algorithm checkboxes.
     */
    protected void setEnabledAlgos(boolean enabled) {
        // Collects the same checkbox set as the constructor. The enabled flag only affects
        // interaction and does not change isSelected, so updateComps still counts disabled but
        // checked boxes.
        Vector v = new Vector(0);
        ComponentUtils.collectComponents(panelAlgos, v, JCheckBox.class.getName());
        Iterator iter = v.iterator();
        while (iter.hasNext()) {
            Component cb = (Component) iter.next();
            cb.setEnabled(enabled);
        }
        // Empties the scratch vector after use, as the constructor does.
        v.removeAllElements();
    }

    /**
     * Enables or disables PGP key panel.
     */
    protected void setEnabledKeys(boolean enabled) {
        // Sets the enabled state on the key panel and, through ComponentUtils, on what it
        // contains.
        ComponentUtils.setEnabledAll(panelKeys, enabled);
        if (enabled) {
            // After the blanket enable, the key panel recomputes its own button states. When
            // disabling, no refresh is needed, because the blanket disable already applies.
            panelKeys.updateButtons(); // update buttons
        }
    }

    /**
     * Builds the tree: a borderless scroll pane holding panelSurrounder, which stacks the titled
     * algorithm grid above the titled key panel. The literal English titles and labels here are
     * overwritten at runtime for the two borders only.
     */
    private void initComponents() {
        JScrollPane scrollPane1 = new JScrollPane();
        panelSurrounder = new JPanel();
        panelAlgosTitled = new JPanel();
        panelAlgos = new JPanel();
        checkBoxMD2_I18N = new JCheckBox();
        checkBoxRIPEMD128_I18N = new JCheckBox();
        checkBoxRIPEMD320_I18N = new JCheckBox();
        checkBoxSHA256_I18N = new JCheckBox();
        checkBoxTiger_I18N = new JCheckBox();
        checkBoxMD4_I18N = new JCheckBox();
        checkBoxRIPEMD160_I18N = new JCheckBox();
        checkBoxSHA1_I18N = new JCheckBox();
        checkBoxSHA384_I18N = new JCheckBox();
        checkBoxWhirlpool_I18N = new JCheckBox();
        checkBoxMD5_I18N = new JCheckBox();
        checkBoxRIPEMD256_I18N = new JCheckBox();
        checkBoxSHA224_I18N = new JCheckBox();
        checkBoxSHA512_I18N = new JCheckBox();
        panelPGPKeysTitled = new JPanel();
        panelKeys = new PGPKeyPanel();

        //======== this ========
        setBorder(null);
        // BorderLayout with the scroll pane in CENTER, so the scroll pane takes the whole page.
        setLayout(new BorderLayout());

        //======== scrollPane1 ========
        {
            scrollPane1.setViewportBorder(null);
            scrollPane1.setBorder(null);

            //======== panelSurrounder ========
            {
                // A 10-pixel margin on all sides of the stacked content.
                panelSurrounder.setBorder(new EmptyBorder(10, 10, 10, 10));
                // One column that fills the width and two rows at preferred height, separated by a
                // 10-pixel vertical gap: row 0 for algorithms, row 1 for keys.
                panelSurrounder.setLayout(new TableLayout(new double[][]{
                    {TableLayout.FILL},
                    {TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                ((TableLayout)panelSurrounder.getLayout()).setVGap(10);

                //======== panelAlgosTitled ========
                {
                    panelAlgosTitled.setBorder(new TitledBorder("Algorithms"));
                    // Two fill columns. panelAlgos is placed across both, so the grid stretches to
                    // the full width.
                    panelAlgosTitled.setLayout(new TableLayout(new double[][]{
                        {TableLayout.FILL, TableLayout.FILL},
                        {TableLayout.PREFERRED}}));

                    //======== panelAlgos ========
                    {
                        panelAlgos.setBorder(new EmptyBorder(5, 10, 5, 10));
                        // A grid of 5 columns by 3 rows, 15 cells in all. The fourteen checkboxes
                        // fill every cell except column 4 of row 2: MD2 to Tiger in row 0, MD4 to
                        // Whirlpool in row 1, and MD5 to SHA-512 in row 2.
                        panelAlgos.setLayout(new TableLayout(new double[][]{
                            {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED},
                            {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}}));
                        ((TableLayout)panelAlgos.getLayout()).setHGap(20);
                        ((TableLayout)panelAlgos.getLayout()).setVGap(5);

                        //---- checkBoxMD2_I18N ----
                        checkBoxMD2_I18N.setText("MD2");
                        checkBoxMD2_I18N.setToolTipText("Expect MD2 message digests");
                        // The constraints read column 0, row 0 to column 0, row 0, so the box
                        // fills a single cell. It is left-aligned horizontally and fills the cell
                        // vertically.
                        panelAlgos.add(checkBoxMD2_I18N, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.LEFT, TableLayout.FULL));

                        //---- checkBoxRIPEMD128_I18N ----
                        checkBoxRIPEMD128_I18N.setText("RIPEMD-128");
                        checkBoxRIPEMD128_I18N.setToolTipText("Expect RIPEMD128 hash files");
                        panelAlgos.add(checkBoxRIPEMD128_I18N, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.LEFT, TableLayout.FULL));

                        //---- checkBoxRIPEMD320_I18N ----
                        checkBoxRIPEMD320_I18N.setText("RIPEMD-320");
                        checkBoxRIPEMD320_I18N.setToolTipText("Expect RIPEMD320 hash files");
                        panelAlgos.add(checkBoxRIPEMD320_I18N, new TableLayoutConstraints(2, 0, 2, 0, TableLayout.LEFT, TableLayout.FULL));

                        //---- checkBoxSHA256_I18N ----
                        checkBoxSHA256_I18N.setText("SHA-256");
                        checkBoxSHA256_I18N.setToolTipText("Expect SHA-256 hashes");
                        panelAlgos.add(checkBoxSHA256_I18N, new TableLayoutConstraints(3, 0, 3, 0, TableLayout.LEFT, TableLayout.FULL));

                        //---- checkBoxTiger_I18N ----
                        checkBoxTiger_I18N.setText("Tiger");
                        checkBoxTiger_I18N.setToolTipText("Expect Tiger hashes");
                        panelAlgos.add(checkBoxTiger_I18N, new TableLayoutConstraints(4, 0, 4, 0, TableLayout.LEFT, TableLayout.FULL));

                        //---- checkBoxMD4_I18N ----
                        checkBoxMD4_I18N.setText("MD4");
                        checkBoxMD4_I18N.setToolTipText("Expect MD4 message digests");
                        panelAlgos.add(checkBoxMD4_I18N, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.LEFT, TableLayout.FULL));

                        //---- checkBoxRIPEMD160_I18N ----
                        checkBoxRIPEMD160_I18N.setText("RIPEMD-160");
                        checkBoxRIPEMD160_I18N.setToolTipText("Expect RIPEMD160 hash files");
                        panelAlgos.add(checkBoxRIPEMD160_I18N, new TableLayoutConstraints(1, 1, 1, 1, TableLayout.LEFT, TableLayout.FULL));

                        //---- checkBoxSHA1_I18N ----
                        checkBoxSHA1_I18N.setText("SHA-1");
                        checkBoxSHA1_I18N.setToolTipText("Expect SHA-1 hashes");
                        panelAlgos.add(checkBoxSHA1_I18N, new TableLayoutConstraints(2, 1, 2, 1, TableLayout.LEFT, TableLayout.FULL));

                        //---- checkBoxSHA384_I18N ----
                        checkBoxSHA384_I18N.setText("SHA-384");
                        checkBoxSHA384_I18N.setToolTipText("Expect SHA-384 hashes");
                        panelAlgos.add(checkBoxSHA384_I18N, new TableLayoutConstraints(3, 1, 3, 1, TableLayout.LEFT, TableLayout.FULL));

                        //---- checkBoxWhirlpool_I18N ----
                        checkBoxWhirlpool_I18N.setText("Whirlpool");
                        checkBoxWhirlpool_I18N.setToolTipText("Expect Whirlpool hashes");
                        panelAlgos.add(checkBoxWhirlpool_I18N, new TableLayoutConstraints(4, 1, 4, 1, TableLayout.LEFT, TableLayout.FULL));

                        //---- checkBoxMD5_I18N ----
                        checkBoxMD5_I18N.setText("MD5");
                        checkBoxMD5_I18N.setToolTipText("Expect MD5 message digests");
                        panelAlgos.add(checkBoxMD5_I18N, new TableLayoutConstraints(0, 2, 0, 2, TableLayout.LEFT, TableLayout.FULL));

                        //---- checkBoxRIPEMD256_I18N ----
                        checkBoxRIPEMD256_I18N.setText("RIPEMD-256");
                        checkBoxRIPEMD256_I18N.setToolTipText("Expect RIPEMD256 hash files");
                        panelAlgos.add(checkBoxRIPEMD256_I18N, new TableLayoutConstraints(1, 2, 1, 2, TableLayout.LEFT, TableLayout.FULL));

                        //---- checkBoxSHA224_I18N ----
                        checkBoxSHA224_I18N.setText("SHA-224");
                        checkBoxSHA224_I18N.setToolTipText("Expect SHA-224 hashes");
                        panelAlgos.add(checkBoxSHA224_I18N, new TableLayoutConstraints(2, 2, 2, 2, TableLayout.LEFT, TableLayout.FULL));

                        //---- checkBoxSHA512_I18N ----
                        checkBoxSHA512_I18N.setText("SHA-512");
                        checkBoxSHA512_I18N.setToolTipText("Expect SHA-512 hashes");
                        panelAlgos.add(checkBoxSHA512_I18N, new TableLayoutConstraints(3, 2, 3, 2, TableLayout.LEFT, TableLayout.FULL));
                    }
                    // Spans columns 0 to 1 of row 0, covering both fill columns of the titled
                    // panel.
                    panelAlgosTitled.add(panelAlgos, new TableLayoutConstraints(0, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));
                }
                panelSurrounder.add(panelAlgosTitled, new TableLayoutConstraints(0, 0, 0, 0, TableLayout.FULL, TableLayout.FULL));

                //======== panelPGPKeysTitled ========
                {
                    // This title is replaced in the constructor with the BORDER_PGP_KEYS text.
                    panelPGPKeysTitled.setBorder(new TitledBorder("Please select signature keys"));
                    panelPGPKeysTitled.setLayout(new BorderLayout());

                    //---- panelKeys ----
                    panelKeys.setBorder(new EmptyBorder(5, 0, 0, 0));
                    // The key panel takes the whole titled area, with a 5-pixel top inset below
                    // the border title.
                    panelPGPKeysTitled.add(panelKeys, BorderLayout.CENTER);
                }
                panelSurrounder.add(panelPGPKeysTitled, new TableLayoutConstraints(0, 1, 0, 1, TableLayout.FULL, TableLayout.FULL));
            }
            // With the content as the viewport view, the page scrolls instead of clipping when the
            // dialog is smaller than the preferred height of both sections.
            scrollPane1.setViewportView(panelSurrounder);
        }
        add(scrollPane1, BorderLayout.CENTER);
    }

    private JPanel panelSurrounder;
    private JPanel panelAlgosTitled;
    private JPanel panelAlgos;
    /**
     * The checkboxes are protected so that code in the package, such as the wizard, can read them.
     * Template keys drop the _I18N suffix from these names.
     */
    protected JCheckBox checkBoxMD2_I18N;
    protected JCheckBox checkBoxRIPEMD128_I18N;
    protected JCheckBox checkBoxRIPEMD320_I18N;
    protected JCheckBox checkBoxSHA256_I18N;
    protected JCheckBox checkBoxTiger_I18N;
    protected JCheckBox checkBoxMD4_I18N;
    protected JCheckBox checkBoxRIPEMD160_I18N;
    protected JCheckBox checkBoxSHA1_I18N;
    protected JCheckBox checkBoxSHA384_I18N;
    protected JCheckBox checkBoxWhirlpool_I18N;
    protected JCheckBox checkBoxMD5_I18N;
    protected JCheckBox checkBoxRIPEMD256_I18N;
    protected JCheckBox checkBoxSHA224_I18N;
    protected JCheckBox checkBoxSHA512_I18N;
    private JPanel panelPGPKeysTitled;
    /**
     * Key selection table whose chosen keys updateComps counts. Its own unit and template data are
     * stored under the "panelKeys" prefix.
     */
    protected PGPKeyPanel panelKeys;

    /**
     * Called for every checkbox wired in the constructor. It re-evaluates the buttons on each
     * state change.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        updateComps();
    }

}
