/*
 * Presents one wizard page for choosing how intermediate digests are generated: none, linear (a
 * byte interval plus an optional maximum count) or exponential (a starting size from a fixed list
 * plus an optional maximum count). The constructor builds the Swing tree, replaces its built-in
 * texts with strings looked up under GenerateOptionsWindow keys, and registers the page as
 * listener on its radio buttons and text fields. Each radio change or text edit runs updateBoxes,
 * which enables only the selected mode's controls, colours fields that fail to parse pink, and
 * sets the owning WizardDialog's Next and Finish buttons. That validation stays inactive until
 * pageAdded has stored the dialog. The chosen settings leave the page through getConfiguration and
 * storeUnit, and come back in through setSelection and configureUnit.
 */
package com.lf.digester.wizard.generate;

import com.lf.commons.config.Configuration;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.ComponentUtils;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.util.ArrayUtils;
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
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//*****************************************************************************
/**
 * Implements a wizard page where the user can specify the intermediate digest generation.<br>
 * <br>
 * <br>
 */
//*****************************************************************************

public class GenerateIntermediatePage
      extends JPanel 
      implements ConfigurableUnit, WizardPage, ItemListener, DocumentListener {

   /**
    * Single-bit masks (2, 4 and 8) for setSelection; a caller may OR them together, and
    * setSelection tests each bit on its own.
    */
   public final static int BUTTON_NO_INTERMEDIATES = 1 << 1;
   public final static int BUTTON_LINEAR = 1 << 2;
   public final static int BUTTON_EXPONENTIAL = 1 << 3;
   
   /**
    * Resolved once when the class loads; getIcon hands the URL's string form to ImageLoader as the
    * request key.
    */
   private static final URL IMAGE =  GenerateIntermediatePage.class.getResource("/com/lf/digester/resource/calculator_16.png");
   
   /**
    * Owning dialog, stored by pageAdded; while it is null, updateBoxes returns at once, so events
    * fired during construction neither validate nor touch any buttons.
    */
   private WizardDialog parent = null;

   // Construction
   // ------------------------------------------------------------------------

   @Localized(messages = {
      @MessageEntry(key = "TITLE", text = "Do you like intermediate digests to be calculated?"),
      @MessageEntry(key = "OVERVIEW_TEXT", text = "Intermediate digests")  
   })
   public GenerateIntermediatePage() {
      // initComponents must run before the lookups below, because they write into the components
      // it creates.
      super();
      initComponents();
      // In a GUI builder at design time the AppContext lookups and listener wiring are skipped, so
      // the builder shows the literal texts set in initComponents.
      if (Beans.isDesignTime()) {
         return;
      }
      
      // Texts and tooltips are looked up under GenerateOptionsWindow's keys rather than this
      // class's, so this page and that window share one set of strings; each lookup overwrites the
      // default set in initComponents.
      String sText_radioNoIntermediates = AppContext.getString(GenerateOptionsWindow.class, "radioButtonNoIntermediates.text");
      String sTooltip_radioNoIntermediates = AppContext.getString(GenerateOptionsWindow.class, "radioButtonNoIntermediates.tooltip");
      radioButtonNoIntermediates.setText(sText_radioNoIntermediates);
      radioButtonNoIntermediates.setToolTipText(sTooltip_radioNoIntermediates);

      String sText_radioLinear = AppContext.getString(GenerateOptionsWindow.class, "radioButtonLinear.text");
      String sTooltip_radioLinear = AppContext.getString(GenerateOptionsWindow.class, "radioButtonLinear.tooltip");
      radioButtonLinear.setText(sText_radioLinear);
      radioButtonLinear.setToolTipText(sTooltip_radioLinear);

      String sText_labelLinearBytes = AppContext.getString(GenerateOptionsWindow.class, "labelLinearBytes.text");
      String sTooltip_labelLinearBytes = AppContext.getString(GenerateOptionsWindow.class, "labelLinearBytes.tooltip");
      labelLinearBytes.setText(sText_labelLinearBytes);
      labelLinearBytes.setToolTipText(sTooltip_labelLinearBytes);

      // Setting the text field's content replaces its default value as well as its label; no
      // listener is attached yet, so this fires no validation.
      String sText_textFieldLinearBytes = AppContext.getString(GenerateOptionsWindow.class, "textFieldLinearBytes.text");
      String sTooltip_textFieldLinearBytes = AppContext.getString(GenerateOptionsWindow.class, "textFieldLinearBytes.tooltip");
      textFieldLinearBytes.setText(sText_textFieldLinearBytes);
      textFieldLinearBytes.setToolTipText(sTooltip_textFieldLinearBytes);

      String sText_labelLinearMax = AppContext.getString(GenerateOptionsWindow.class, "labelLinearMax.text");
      String sTooltip_labelLinearMax = AppContext.getString(GenerateOptionsWindow.class, "labelLinearMax.tooltip");
      labelLinearMax.setText(sText_labelLinearMax);
      labelLinearMax.setToolTipText(sTooltip_labelLinearMax);

      String sText_textFieldLinearMax = AppContext.getString(GenerateOptionsWindow.class, "textFieldLinearMax.text");
      String sTooltip_textFieldLinearMax = AppContext.getString(GenerateOptionsWindow.class, "textFieldLinearMax.tooltip");
      textFieldLinearMax.setText(sText_textFieldLinearMax);
      textFieldLinearMax.setToolTipText(sTooltip_textFieldLinearMax);

      String sText_radioExponential = AppContext.getString(GenerateOptionsWindow.class, "radioButtonExponential.text");
      String sTooltip_radioExponential = AppContext.getString(GenerateOptionsWindow.class, "radioButtonExponential.tooltip");
      radioButtonExponential.setText(sText_radioExponential);
      radioButtonExponential.setToolTipText(sTooltip_radioExponential);

      String sText_labelExpStarting = AppContext.getString(GenerateOptionsWindow.class, "labelExpStarting.text");
      String sTooltip_labelExpStarting = AppContext.getString(GenerateOptionsWindow.class, "labelExpStarting.tooltip");
      labelExpStarting.setText(sText_labelExpStarting);
      labelExpStarting.setToolTipText(sTooltip_labelExpStarting);

      // The combo box gets only a tooltip, because its visible entries are the size items added
      // below.
      String sTooltip_comboExpStarting = AppContext.getString(GenerateOptionsWindow.class, "comboBoxExpStarting.tooltip");
      comboBoxExpStarting.setToolTipText(sTooltip_comboExpStarting);

      String sText_labelExpMax= AppContext.getString(GenerateOptionsWindow.class, "labelExpMax.text");
      String sTooltip_labelExpMax = AppContext.getString(GenerateOptionsWindow.class, "labelExpMax.tooltip");
      labelExpMax.setText(sText_labelExpMax);
      labelExpMax.setToolTipText(sTooltip_labelExpMax);

      String sText_textFieldExpMax= AppContext.getString(GenerateOptionsWindow.class, "textFieldExpMax.text");
      String sTooltip_textFieldExpMax = AppContext.getString(GenerateOptionsWindow.class, "textFieldExpMax.tooltip");
      textFieldExpMax.setText(sText_textFieldExpMax);
      textFieldExpMax.setToolTipText(sTooltip_textFieldExpMax);
      
      // Each of these labels sits alone in the PREFERRED-width column of its own row panel, so no
      // row sees the others' label widths; the call is given all four labels together.
      ComponentUtils.equalizeSizes(new Component[] {
            labelLinearBytes, labelLinearMax, labelExpStarting, labelExpMax
      });
      
      // Listeners are attached only after all texts are set. A switch between grouped radio
      // buttons fires one ItemEvent for the button that loses selection and one for the button
      // that gains it, so updateBoxes runs twice per switch.
      radioButtonNoIntermediates.addItemListener(this);
      radioButtonLinear.addItemListener(this);
      radioButtonExponential.addItemListener(this);
      
      // Every inserted or removed character re-runs validation; a setText on a field fires a
      // remove and then an insert, so it validates twice.
      textFieldLinearBytes.getDocument().addDocumentListener(this);
      textFieldLinearMax.getDocument().addDocumentListener(this);
      textFieldExpMax.getDocument().addDocumentListener(this);

      // Ten power-of-two sizes from 1K to 512K, stored as plain strings; getConfiguration later
      // passes the selected string, e.g. "8K", through unchanged.
      comboBoxExpStarting.addItem("1K");
      comboBoxExpStarting.addItem("2K");
      comboBoxExpStarting.addItem("4K");
      comboBoxExpStarting.addItem("8K");
      comboBoxExpStarting.addItem("16K");
      comboBoxExpStarting.addItem("32K");
      comboBoxExpStarting.addItem("64K");
      comboBoxExpStarting.addItem("128K");
      comboBoxExpStarting.addItem("256K");
      comboBoxExpStarting.addItem("512K");
      // Must match one of the items above exactly; on a non-editable combo box, setSelectedItem
      // with an item that is not in the list leaves the selection unchanged.
      comboBoxExpStarting.setSelectedItem("8K");
   }


   @Override
   public String getTitle() {
      return AppContext.getString(GenerateIntermediatePage.class, "TITLE");
   }
   
   @Override
   public String getOverviewText() {
      return AppContext.getString(GenerateIntermediatePage.class, "OVERVIEW_TEXT");
   }
   
   @Override
   public ImageIcon getIcon() {
      return (ImageIcon) ImageLoader.getInstance().request(IMAGE.toString());
   }

   /**
    * The page is its own Swing component, so the dialog embeds this panel directly.
    */
   @Override
   public Component getComponent() {
      return this;
   }

   /**
    * Storing the dialog is what lets updateBoxes reach the dialog's Next and Finish buttons from
    * then on.
    */
   @Override
   public void pageAdded(WizardDialog dialog) {
      parent = dialog;
   }



   /**
    * Re-validates every time the page appears, so the dialog's buttons match this page's state
    * even if no listener has fired since another page changed them.
    */
   @Override
   public void pageBecomesShown() {
      updateBoxes();
   }
   
   /**
    * Enables the selected mode's controls, validates that mode's fields, and sets the dialog's
    * buttons. It is the single handler behind every item and document event and behind
    * pageBecomesShown.
    */
   private void updateBoxes() {
      if (parent == null) {
         return;
      }

      // Only the selected mode's inputs are editable; with "No intermediates" selected all four
      // are disabled. Disabled fields keep their text and are not validated.
      textFieldLinearBytes.setEnabled(radioButtonLinear.isSelected());
      textFieldLinearMax.setEnabled(radioButtonLinear.isSelected());
      comboBoxExpStarting.setEnabled(radioButtonExponential.isSelected());
      textFieldExpMax.setEnabled(radioButtonExponential.isSelected());
      
      // Each checked field is reset to the look and feel's default background before parsing, so a
      // field that was pink turns normal again once its text becomes valid.
      Color bgcolor = UIManager.getDefaults().getColor("TextField.background");

      boolean error = false;
      if (radioButtonLinear.isSelected()) {
         String text = textFieldLinearBytes.getText();
         textFieldLinearBytes.setBackground(bgcolor);
         try {
            // The interval must be accepted by ArrayUtils.parseSize; any exception, not only a
            // parse error, marks the page invalid. The field is checked even when blank, unlike
            // the two maximum fields.
            ArrayUtils.parseSize(text);
         }
         catch (Exception ignore) {
            error = true;
            // A component's background is painted only when it is opaque, so opacity is forced on
            // to make the pink visible; it is not switched off again later.
            textFieldLinearBytes.setOpaque(true);
            textFieldLinearBytes.setBackground(Color.PINK);
         }
         text = textFieldLinearMax.getText();
         textFieldLinearMax.setBackground(bgcolor);
         // The maximum is optional: blank or whitespace-only text passes. Otherwise the trimmed
         // text must be a Java int, so "5" and " 5 " pass, "-3" also passes, but "5K" and
         // "2147483648" fail.
         if (!text.trim().isEmpty()) {
            try {
               Integer.parseInt(text.trim());
            }
            catch (Exception e) {
               error = true;
               textFieldLinearMax.setOpaque(true);
               textFieldLinearMax.setBackground(Color.PINK);
            }
         }
      }
      else if (radioButtonExponential.isSelected()) {
         // Only the maximum needs checking in this mode, because the starting size can only be one
         // of the fixed combo box entries.
         String text = textFieldExpMax.getText();
         textFieldExpMax.setBackground(bgcolor);
         if (!text.trim().isEmpty()) {
            try {
               Integer.parseInt(text.trim());
            }
            catch (Exception e) {
               error = true;
               textFieldExpMax.setOpaque(true);
               textFieldExpMax.setBackground(Color.PINK);
            }
         }
      }
      // This page offers no next page, so each validating run disables Next and enables Finish
      // only when no field failed; with "No intermediates" selected, error stays false and Finish
      // is enabled.
      parent.setEnabledNext(false);
      parent.setEnabledFinish(!error);
   }

   /**
    * The remaining page lifecycle hooks need no action, because all refreshing is done in
    * pageBecomesShown.
    */
   @Override
   public void pageBecomesHidden() {
      ;
   }
   
   @Override
   public void pageIsShowing() {
      ;
   }

   @Override
   public void pageIsHiding() {
      ;
   }

   @Override
   public void setNextPage(WizardPage page) {
      ;
   }

   /**
    * Both next-page queries answer null rather than a page or an empty array, so callers must
    * handle null here.
    */
   @Override
   public WizardPage getNextPage() {
      return null;
   }
   
   @Override
   public WizardPage[] getPossibleNextPages() {
      return null;
   }

   /**
    * Takes a snapshot of every control, including those of modes that are not selected. Texts are
    * the raw, unvalidated field contents, and the combo box value is its selected String. Keys
    * equal the component names.
    */
   public Configuration getConfiguration() {
      Configuration config = new Configuration();
      config.setBoolean("radioButtonNoIntermediates", radioButtonNoIntermediates.isSelected());
      config.setBoolean("radioButtonLinear", radioButtonLinear.isSelected());
      config.setBoolean("radioButtonExponential", radioButtonExponential.isSelected());

      config.setObject("textFieldLinearBytes", textFieldLinearBytes.getText());
      config.setObject("textFieldLinearMax", textFieldLinearMax.getText());
      config.setObject("comboBoxExpStarting", comboBoxExpStarting.getSelectedItem());
      config.setObject("textFieldExpMax", textFieldExpMax.getText());
      return config;
   }

   /**
    * Each button is set from its own bit, in the order none, linear, exponential. Because the
    * buttons share a ButtonGroup, setSelected(false) does not clear the group's selected button; a
    * value of 0 therefore leaves the current choice in place. For 2|8 = 10, "No intermediates" is
    * selected first and then exponential takes over, so the last set bit wins. Changes fire item
    * events and so revalidate.
    */
   public void setSelection(int selection) {
      radioButtonNoIntermediates.setSelected(
            ( selection & BUTTON_NO_INTERMEDIATES ) == BUTTON_NO_INTERMEDIATES);
      radioButtonLinear.setSelected(
            ( selection & BUTTON_LINEAR ) == BUTTON_LINEAR);
      radioButtonExponential.setSelected(
            ( selection & BUTTON_EXPONENTIAL ) == BUTTON_EXPONENTIAL);
   }


   /**
    * Replaces the 15-pixel default margin set in initComponents.
    */
   @Override
   public void setEmptyBorder(EmptyBorder empty) {
      panelSurrounder.setBorder(empty);
   }

   /**
    * Installs a fresh GridLayout rather than changing the gap on the existing one; it keeps seven
    * rows and one column to match the seven children added to panelMain.
    */
   @Override
   public void setVerticalGap(int gap) {
      panelMain.setLayout(new GridLayout(7, 1, 0, gap));
   }

   /**
    * Restores saved values under the given pid into the controls, using the same keys that
    * storeUnit writes. Restoring a radio button or text field fires the listeners, so validation
    * runs again.
    */
   @Override
   public void configureUnit(String pid, Configuration config) {
      ConfigurableUnitUtils.configure(pid, config, radioButtonLinear, "radioButtonLinear");
      ConfigurableUnitUtils.configure(pid, config, radioButtonNoIntermediates, "radioButtonNoIntermediates");
      ConfigurableUnitUtils.configure(pid, config, textFieldLinearBytes, "textFieldLinearBytes");
      ConfigurableUnitUtils.configure(pid, config, textFieldLinearMax, "textFieldLinearMax");
      ConfigurableUnitUtils.configure(pid, config, comboBoxExpStarting, "comboBoxExpStarting");
      ConfigurableUnitUtils.configure(pid, config, textFieldExpMax, "textFieldExpMax");
   }

   /**
    * The keys here must stay identical to configureUnit's for values to survive a save and reload;
    * the combo box is written with storeSelection instead of store.
    */
   @Override
   public void storeUnit(String pid, Configuration config) {
      ConfigurableUnitUtils.store(pid, config, radioButtonLinear, "radioButtonLinear");
      ConfigurableUnitUtils.store(pid, config, radioButtonNoIntermediates, "radioButtonNoIntermediates");
      ConfigurableUnitUtils.store(pid, config, textFieldLinearBytes, "textFieldLinearBytes");
      ConfigurableUnitUtils.store(pid, config, textFieldLinearMax, "textFieldLinearMax");
      ConfigurableUnitUtils.storeSelection(pid, config, comboBoxExpStarting, "comboBoxExpStarting");
      ConfigurableUnitUtils.store(pid, config, textFieldExpMax, "textFieldExpMax");
   }

   /**
    * Registration needs no action; configuration is handled entirely through configureUnit and
    * storeUnit.
    */
   @Override
   public void unitRegistered(ApplicationContext context, String pid) {
   }

   @Override
   public void unitUnregistered(ApplicationContext context, String pid) {
   }


   /**
    * Builds the page as a scroll pane holding panelSurrounder, which carries the margin;
    * panelSurrounder holds panelMain at NORTH. panelMain is a 7x1 grid whose rows are, in order: a
    * radio button, a radio button, the linear interval row, the linear maximum row, a radio
    * button, the exponential start row and the exponential maximum row.
    */
   private void initComponents() {
      JScrollPane scrollPane = new JScrollPane();
      panelSurrounder = new JPanel();
      panelMain = new JPanel();
      radioButtonNoIntermediates = new JRadioButton();
      radioButtonLinear = new JRadioButton();
      // The row panels are locals because nothing but layout ever refers to them.
      JPanel panel1 = new JPanel();
      labelLinearBytes = new JLabel();
      textFieldLinearBytes = new JTextField();
      JPanel panel2 = new JPanel();
      labelLinearMax = new JLabel();
      textFieldLinearMax = new JTextField();
      radioButtonExponential = new JRadioButton();
      JPanel panel3 = new JPanel();
      labelExpStarting = new JLabel();
      comboBoxExpStarting = new JComboBox<>();
      JPanel panel4 = new JPanel();
      labelExpMax = new JLabel();
      textFieldExpMax = new JTextField();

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
            panelSurrounder.setBorder(new EmptyBorder(15, 15, 15, 15));
            panelSurrounder.setName("panelSurrounder");
            panelSurrounder.setLayout(new BorderLayout());

            //======== panelMain ========
            {
               panelMain.setBorder(null);
               panelMain.setName("panelMain");
               // The 10-pixel row gap is the default that setVerticalGap replaces.
               panelMain.setLayout(new GridLayout(7, 1, 0, 10));

               //---- radioButtonNoIntermediates ----
               radioButtonNoIntermediates.setText("No intermediates");
               radioButtonNoIntermediates.setName("radioButtonNoIntermediates");
               panelMain.add(radioButtonNoIntermediates);

               //---- radioButtonLinear ----
               radioButtonLinear.setText("Linear mode");
               radioButtonLinear.setName("radioButtonLinear");
               panelMain.add(radioButtonLinear);

               //======== panel1 ========
               {
                  panel1.setName("panel1");
                  // Columns are a fixed 10-pixel indent, the label, the input, and a FILL column;
                  // the FILL column absorbs extra width, so the input keeps its preferred width,
                  // which is set by setColumns(8).
                  panel1.setLayout(new TableLayout(new double[][]{
                        {10, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                        {TableLayout.FILL}}));
                  ((TableLayout)panel1.getLayout()).setHGap(5);

                  //---- labelLinearBytes ----
                  labelLinearBytes.setText("Create every");
                  labelLinearBytes.setName("labelLinearBytes");
                  // The constraint places the label in column 1, row 0, filling that cell; the
                  // input below goes into column 2.
                  panel1.add(labelLinearBytes, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));

                  //---- textFieldLinearBytes ----
                  textFieldLinearBytes.setColumns(8);
                  textFieldLinearBytes.setText("10M");
                  textFieldLinearBytes.setToolTipText("<html>\nCreate intermediate digests for digester XML files for faster error detection.<br>\nPlease specify a byte range after which an intermediate digest is stored.<br>\nYou can use abbreviations like 10M to store intermediate digests every 10 MB.<br>\nThe possible values are (K)ilobytes, (M)egabytes, (G)igabytes, (T)erabytes. \n</html>");
                  textFieldLinearBytes.setName("textFieldLinearBytes");
                  panel1.add(textFieldLinearBytes, new TableLayoutConstraints(2, 0, 2, 0, TableLayout.FULL, TableLayout.FULL));
               }
               panelMain.add(panel1);

               //======== panel2 ========
               {
                  panel2.setName("panel2");
                  panel2.setLayout(new TableLayout(new double[][]{
                        {10, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                        {TableLayout.FILL}}));
                  ((TableLayout)panel2.getLayout()).setHGap(5);

                  //---- labelLinearMax ----
                  labelLinearMax.setText("Max digests");
                  labelLinearMax.setName("labelLinearMax");
                  panel2.add(labelLinearMax, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));

                  //---- textFieldLinearMax ----
                  textFieldLinearMax.setColumns(8);
                  textFieldLinearMax.setText("5");
                  textFieldLinearMax.setToolTipText("Create a maximum number of intermediates to keep the digester XML files small");
                  textFieldLinearMax.setName("textFieldLinearMax");
                  panel2.add(textFieldLinearMax, new TableLayoutConstraints(2, 0, 2, 0, TableLayout.FULL, TableLayout.FULL));
               }
               panelMain.add(panel2);

               //---- radioButtonExponential ----
               radioButtonExponential.setText("Exponential mode");
               radioButtonExponential.setToolTipText("Store intermediate message digests every 2 pow (s+n), n=0,1,2,... bytes (exponential mode)\n");
               // Exponential mode is the initial choice; the constructor never changes it.
               radioButtonExponential.setSelected(true);
               radioButtonExponential.setName("radioButtonExponential");
               panelMain.add(radioButtonExponential);

               //======== panel3 ========
               {
                  panel3.setName("panel3");
                  panel3.setLayout(new TableLayout(new double[][]{
                        {10, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                        {TableLayout.FILL}}));
                  ((TableLayout)panel3.getLayout()).setHGap(5);

                  //---- labelExpStarting ----
                  labelExpStarting.setText("Starting at");
                  labelExpStarting.setName("labelExpStarting");
                  panel3.add(labelExpStarting, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));

                  //---- comboBoxExpStarting ----
                  comboBoxExpStarting.setToolTipText("<html>\nA starting position of 8K means that the first intermediate digest be calculated<br>\nat position 8192 (=2 pow 13), the second at 16.384 (=2 pow 14), and so on.<br>\nIt is efficient to detect mismatches as early as possible so more intermediates should<br>\nbe generated for the very first blocks of a (large) target file than for the rest of it.\n</html>\n");
                  comboBoxExpStarting.setName("comboBoxExpStarting");
                  panel3.add(comboBoxExpStarting, new TableLayoutConstraints(2, 0, 2, 0, TableLayout.FULL, TableLayout.FULL));
               }
               panelMain.add(panel3);

               //======== panel4 ========
               {
                  panel4.setName("panel4");
                  panel4.setLayout(new TableLayout(new double[][]{
                        {10, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
                        {TableLayout.FILL}}));
                  ((TableLayout)panel4.getLayout()).setHGap(5);

                  //---- labelExpMax ----
                  labelExpMax.setText("Max digests");
                  labelExpMax.setName("labelExpMax");
                  panel4.add(labelExpMax, new TableLayoutConstraints(1, 0, 1, 0, TableLayout.FULL, TableLayout.FULL));

                  //---- textFieldExpMax ----
                  textFieldExpMax.setColumns(8);
                  textFieldExpMax.setToolTipText("Create a maximum number of intermediates to keep the digester XML files small");
                  textFieldExpMax.setName("textFieldExpMax");
                  panel4.add(textFieldExpMax, new TableLayoutConstraints(2, 0, 2, 0, TableLayout.FULL, TableLayout.FULL));
               }
               panelMain.add(panel4);
            }
            // Placing panelMain at NORTH keeps the grid at its preferred height instead of
            // stretching the rows to fill the viewport.
            panelSurrounder.add(panelMain, BorderLayout.NORTH);
         }
         scrollPane.setViewportView(panelSurrounder);
      }
      add(scrollPane, BorderLayout.CENTER);

      // Button group
      ButtonGroup buttonGroup = new ButtonGroup();
      // The group makes the three modes mutually exclusive; the group object is a local, but each
      // button's model holds a reference to it, so it stays alive.
      buttonGroup.add(radioButtonNoIntermediates);
      buttonGroup.add(radioButtonLinear);
      buttonGroup.add(radioButtonExponential);
   }

   /**
    * Called for both deselection and selection, so every mode switch is revalidated.
    */
   @Override
   public void itemStateChanged(ItemEvent e) {
      updateBoxes();
   }

   /**
    * changedUpdate reports attribute changes, not text changes, so there is nothing to validate
    * here.
    */
   @Override
   public void changedUpdate(DocumentEvent e) {
   }

   /**
    * Insert and remove updates cover every edit to the three watched text fields.
    */
   @Override
   public void insertUpdate(DocumentEvent e) {
      updateBoxes();
   }

   @Override
   public void removeUpdate(DocumentEvent e) {
      updateBoxes();
   }


   // Variables
   // ------------------------------------------------------------------------
   
   private JPanel panelSurrounder;
   private JPanel panelMain;
   private JRadioButton radioButtonNoIntermediates;
   private JRadioButton radioButtonLinear;
   private JLabel labelLinearBytes;
   private JTextField textFieldLinearBytes;
   private JLabel labelLinearMax;
   private JTextField textFieldLinearMax;
   private JRadioButton radioButtonExponential;
   private JLabel labelExpStarting;
   /**
    * Raw-typed combo box whose items are all Strings.
    */
   private JComboBox comboBoxExpStarting;
   private JLabel labelExpMax;
   private JTextField textFieldExpMax;
}
