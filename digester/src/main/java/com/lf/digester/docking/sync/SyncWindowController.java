package com.lf.digester.docking.sync;

import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.dialog.CustomDialog;
import com.lf.commons.dialog.DialogUtils;
import com.lf.commons.dialog.InputDialog;
import com.lf.commons.dialog.options.SuppressedDialogUnit;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingWindow;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.tabbed.ResultsWindow;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.gui.ComponentUtils;
import com.lf.commons.gui.panels.CollapsibleComponent;
import com.lf.commons.gui.panels.CollapsiblePanel;
import com.lf.commons.gui.panels.CollapsiblePanelListener;
import com.lf.commons.gui.template.TemplateListener;
import com.lf.commons.gui.template.TemplatePanel;
import com.lf.commons.gui.status.MessageType;
import com.lf.commons.gui.validation.NameValidator;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ObjectTable;
import com.lf.commons.wizard.page.CheckBoxPage;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.docking.check.CheckOptionsWindow;
import com.lf.digester.wizard.sync.SyncWizard;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 Controller for the synchronize window. */
public class SyncWindowController extends MouseAdapter implements 
                            CollapsiblePanelListener,
                 TemplateListener,
                 ActionListener, 
                              ItemListener,
                            ChangeListener,
                                   DocumentListener,
                                   ListSelectionListener,
                                 TableModelListener {

// Attributes :
protected SyncWindow parent = null;
                                  // disables template item events

protected boolean itemEventTemplatesDisabled = false;
                                  // collapsible component popup menu
protected JPopupMenu popupMenuCollapsible;
                                  // popup menu item add
protected JMenuItem itemAdd;
                                  // popup menu item rename
protected JMenuItem itemRename;
                                  // popup menu item move up
protected JMenuItem itemMoveUp;
                                  // popup menu item move down
protected JMenuItem itemMoveDown;
                                  // popup menu item flip
protected JMenuItem itemFlip;
                                  // popup menu item close this
protected JMenuItem itemThis;
                                  // popup menu item close all
protected JMenuItem itemAll;


// Constructors :
/**
 Design time constructor only.
 @throws InstantiationException if not used at design time */
@Localized(
		 messages={
		@MessageEntry(key="ITEM_ADD",	     text="Add target set..."),
		@MessageEntry(key="ITEM_RENAME",	 text="Rename..."),
		@MessageEntry(key="ITEM_MOVE_UP",	 text="Move up"),
		@MessageEntry(key="ITEM_MOVE_DOWN", text="Move down"),
		@MessageEntry(key="ITEM_FLIP",	     text="Flip with source set"),
		@MessageEntry(key="ITEM_ALL",	     text="Close all"),
		@MessageEntry(key="ITEM_THIS",	     text="Close this"),
		@MessageEntry(key="BUTTON_DELETE",  text="Delete"),
        @MessageEntry(key="BUTTON_DELETE_ALL", text="Delete All")
		 }
	 )
public SyncWindowController() throws InstantiationException {
  
  // Only a bean builder may create a controller without a parent; at runtime this constructor
  // throws.
  if (!Beans.isDesignTime()) {
    
    throw new InstantiationException("Do not use this constructor!");
  }
}

/**
 Creates the controller.
 @param parent parent */
public SyncWindowController(SyncWindow parent) {
  
  // save the parent
  this.parent = parent;
  
 // (i18n) items
 this.itemAdd = new JMenuItem(AppContext.getMessage(getClass(), "ITEM_ADD"));
 // Item texts double as identifiers in actionPerformed, which compares them against the same
 // messages.
 this.itemRename = 
                          new JMenuItem(AppContext.getMessage(getClass(), "ITEM_RENAME"));
 this.itemMoveUp = 
                         new JMenuItem(AppContext.getMessage(getClass(), "ITEM_MOVE_UP"));
 this.itemMoveDown = 
                       new JMenuItem(AppContext.getMessage(getClass(), "ITEM_MOVE_DOWN"));
 this.itemFlip = 
                            new JMenuItem(AppContext.getMessage(getClass(), "ITEM_FLIP"));
 this.itemThis =
                             new JMenuItem(AppContext.getMessage(getClass(), "ITEM_THIS"));
 this.itemAll =
                              new JMenuItem(AppContext.getMessage(getClass(), "ITEM_ALL"));
  // assemble the popup menu
  this.popupMenuCollapsible = new JPopupMenu();
  // The menu groups the edit items, the flip item and the close items, divided by separators.
  this.popupMenuCollapsible.add(this.itemAdd);
  this.popupMenuCollapsible.add(this.itemRename);
  this.popupMenuCollapsible.add(this.itemMoveUp);
  this.popupMenuCollapsible.add(this.itemMoveDown);
  this.popupMenuCollapsible.addSeparator();
  this.popupMenuCollapsible.add(this.itemFlip);
  this.popupMenuCollapsible.addSeparator();
  this.popupMenuCollapsible.add(this.itemThis);
  this.popupMenuCollapsible.add(this.itemAll);
  // add popup menu action listener
  this.itemAdd.addActionListener(this);
  // One listener handles every item, dispatching on item text.
  this.itemRename.addActionListener(this);
  this.itemMoveUp.addActionListener(this);
  this.itemMoveDown.addActionListener(this);
  this.itemFlip.addActionListener(this);
  this.itemThis.addActionListener(this);
  this.itemAll.addActionListener(this);
}

// Methods :
/**
 <i>ChangeListener</i> implementation. 
 @param e change event */
@Override
public void stateChanged(ChangeEvent e) {
  
  // update components
  this.parent.updateComps();
}

/**
 <i>ListSelectionListener</i> implementation.
 @param e list selection event */
@Override
public void valueChanged(ListSelectionEvent e) {
  
  // is changing?
  if (e.getValueIsAdjusting()) {

    // Ignored while the selection is still adjusting, so updateComps runs once per finished
    // change.
    return;
  }
  // update components
  this.parent.updateComps();
}

/**
 <i>ActionListener</i> implementation. 
 -executed later on the event dispatching thread (contains sub interactions!)
 @param e action event */
@Override
public void actionPerformed(ActionEvent e) {
  
  // assemble final variable
  final ActionEvent f_e = e;
  
   // The work is deferred with invokeLater, so the dialogs opened below start only after the
   // current event has finished dispatching. Source and command are read from the final copy of
   // the event.
   Runnable runnable = null;
   
   // assemble runnable
   runnable = new Runnable() {
     
      // Popup menu items are told apart by their localized text, so the texts compared below must
      // stay the messages given to the items in the constructor. Their action command holds the
      // name of the target panel the popup was opened on, as set in maybeShowPopup. The flip,
      // close this and close all items return early. Add, rename and move items fall through to
      // the command checks further down.
      public void run() {
        
              // get source
  Object source = f_e.getSource();
  // convenience
  JMenuItem menuItem = 
                       source instanceof JMenuItem ?(JMenuItem)source : null;
  // is help?
  if ((source == SyncWindowController.this.parent.buttonHelp) || 
      (source == SyncWindowController.this.parent.buttonHelp2)) {
    
                         // show help
                         CoreSupport.showHelp(SyncWindowController.this.parent.helpID);
    // break
    return;
  }
  // application context
  AppContext appCtx = AppContext.getInstance();
  com.lf.digester.gui.MainWindow mainWindow = appCtx.getMainWindow();
  DockingManager dockingManager = mainWindow.getDockingManager();
  DigesterSettings settings =
    appCtx.getSettings();
  // The file system and VFS session windows may be missing and are then passed on as null. Without
  // a check options window, every action below is ignored, including the popup items. Only the
  // help buttons, handled above, still work.
  DockingWindow windows[] = 
                   null;
  // get the file system window controller
  windows = dockingManager.findWindows(FileSystemWindow.class);
  FileSystemWindow fileSystemWindow = 
    windows.length >= 1 ? (FileSystemWindow)windows[0] : null;
  // get vfs session window controller
  windows = dockingManager.findWindows(VFSSessionWindow.class);
  VFSSessionWindow vfsSessionWindow = 
    windows.length >= 1 ? (VFSSessionWindow)windows[0] : null;
  // get the check options template
  windows = SyncWindowController.this.parent.windowParams.dockingManager.findWindows(CheckOptionsWindow.class);
  // has no check options window?
  if (windows.length == 0) {
    
                         // break
                         return;
  }
  // convenience
  Configuration checkOptions = 
                            ((CheckOptionsWindow)windows[0]).getConfiguration();
  // has menu item?
  if (menuItem != null) {
    
                         // convenience
                         String command = menuItem.getActionCommand();
                         // is flip?
                         if (menuItem.getText().equals(AppContext.getMessage(SyncWindowController.class, "ITEM_FLIP"))) {
      
      // has command?
      if (command != null) {
        
          // find it
          CollapsiblePanel collapsiblePanel = 
                        (CollapsiblePanel)SyncWindowController.this.parent.panelTargets.getPanelMap().get(command);
          // found?
          if (collapsiblePanel != null) {
            
            // flip it
            SyncWindowController.this.parent.flipTargetAndSource((SourceTargetPanel)collapsiblePanel.getContentComponent());
          }
      }
      // break
      return;
    } 
                         // is this?
    else if (menuItem.getText().equals(
          AppContext.getMessage(SyncWindowController.class, "ITEM_THIS"))) {
      
      // has command?
      if (command != null) {
        
                               // find it
                               CollapsiblePanel collapsiblePanel = 
                                        (CollapsiblePanel)SyncWindowController.this.parent.panelTargets.getPanelMap().get(command);
                               // found?
                               if (collapsiblePanel != null) {
                
                                                 // close it (this)
                                                 SyncWindowController.this.closePanels(new CollapsiblePanel[] { 
                collapsiblePanel }
            );
                               }
      }
      // break
      return;
    } 
                         // is all?
    else if (menuItem.getText().equals(AppContext.getMessage(SyncWindowController.class, "ITEM_ALL"))) {
      
      // enumerate collapsible targets
      ObjectTable targetPanelMap = SyncWindowController.this.parent.panelTargets.getPanelMap();
      CollapsiblePanel vector[] = new CollapsiblePanel[0];
      // enumerate targets
      for (Iterator it = targetPanelMap.getValueVector().iterator();
          it.hasNext();) {
        // convenience
        CollapsiblePanel collapsiblePanel = (CollapsiblePanel)it.next();
        // append it to vector
        vector = (CollapsiblePanel[])ArrayUtils.append(vector, collapsiblePanel);
      }
      // close targets
      SyncWindowController.this.closePanels(vector);
      // break
      return;
    }
  }
  // get action command
  String actionCommand = f_e.getActionCommand();
  // is sync?
  if (actionCommand.equals(SyncWindowController.this.parent.buttonSync_I18N.getActionCommand())) {
    
                   // run in new thread
                   new Thread(new Runnable() {
      
      // The sync path runs on its own named thread rather than on the event dispatch thread. This
      // covers reading the template, the preselect dialog and starting the background task.
      public void run() {
        
                             // get template
                             Configuration template = SyncWindowController.this.parent.getTemplate();
        // (i18n) assemble results reporter
        ResultsWindow resultsWindow = null;
        // Stays null when checkBoxResults (default true) is off or no results window is open.
        com.lf.commons.docking.DockingWindow windows[] = 
                              null;
        // get the results window controller
        if (template.getBoolean("checkBoxResults", true)) {
          
                                   // get
                                   windows = 
                                                           dockingManager.findWindows(ResultsWindow.class);
                                   // has results window?
                                   if (windows.length >= 1) {
                    
                                                         // get controller
                                                         resultsWindow = (ResultsWindow)windows[0];
          }
        }
        // compile synchronizer settings
        ImageIcon icon = SyncWindowController.this.parent.getIcon();
        String templateName = SyncWindowController.this.parent.getTemplateName();
        boolean isToggleSyncUp = template.getBoolean("toggleSyncUp", false);
        // Only a sync up uses a single set name, the active target panel's. Otherwise it stays
        // null, and preselection is offered instead.
        String targetSetName =
          isToggleSyncUp ? SyncWindowController.this.parent.getActiveTargetPanelName() : null;
        // plain entry mapping needed
        com.lf.commons.util.ObjectTable entryMapping =
                        SyncWindowController.this.parent.getEntryMapping(true);
        // The source and target generate templates and their refresh flags are looked up by
        // template name in the model.
        String sourceGenerateTemplate = 
                SyncWindowController.this.parent.model.getSourceGenerateTemplate(templateName);
        boolean sourceGenerateTemplateRefresh = 
                SyncWindowController.this.parent.model.getSourceGenerateTemplateRefresh(templateName);
        Hashtable targetGenerateTemplates = 
                 SyncWindowController.this.parent.model.
                  getTargetGenerateTemplates(templateName);
        Hashtable targetGenerateTemplatesRefresh = 
                 SyncWindowController.this.parent.model.
                  getTargetGenerateTemplatesRefresh(templateName);
        // preselectTargetSets returns null on cancel or when every box is unchecked. Otherwise it
        // returns an array of the same length with unchecked sets set to null. Preselection is
        // skipped when syncing up from a single target set.
        String targetSetNames[] = 
                                                   SyncWindowController.this.parent.getTargetSetNames();
        // preselect target sets?
        if (template.getBoolean("checkBoxPreselect", false) &&
            !isToggleSyncUp) {
          
                                   // get selected target sets
                                   targetSetNames = 
                        preselectTargetSets(targetSetNames,templateName);
                                   // has selection?
                                   if (targetSetNames != null) {
            
            // convenience
            String vector[] = new String[0];
            // Collects the filtered copy of the entry mapping, keyed like the original.
            com.lf.commons.util.ObjectTable map = 
                                  new com.lf.commons.util.ObjectTable(0);
            // build new entry mapping and target names
            for (int i = 0;i < targetSetNames.length;i++) {
              
                                   // unselect?
                                   if (targetSetNames[i] == null) {
                
                // enum mapping
                Enumeration en = entryMapping.keys();
                while (en.hasMoreElements()) {
                  
                                              // convenience
                                              Object key = en.nextElement();
                  // Each entry mapping value is an array with one element per target set, in the
                  // same order as targetSetNames, so dropping set i means dropping element i from
                  // every value. Example: sets {A, B, C} with B deselected turn a value {a, b, c}
                  // into {a, c}, and the names become {A, C}.
                  Object value_i[] = (Object[])entryMapping.get(key);
                  Object vector_i[] = new Object[0];
                  // delete selection
                  for (int j = 0;j < value_i.length;j++) {
                    
                                               // copy selection
                                               if (targetSetNames[j] != null) {
                      
                                                 // append
                                                 vector_i = 
                                                                                     (Object[])com.lf.commons.util.ArrayUtils.append(
                        vector_i,value_i[j]);
                                               }
                                              }
                  // append object
                  map.put(key,vector_i);
                }
              } 
                                   // has to select:
                                   else {
                
                                 // append
                                 vector = 
                                   (String[])com.lf.commons.util.ArrayUtils.append(vector,targetSetNames[i]);
              }
            }
            // selection has changed?
            if (targetSetNames.length != vector.length) {
              
                                   // new selection and entry mapping
                                   targetSetNames = vector;
                                   // Names and mapping are replaced only when at least one set was
                                   // deselected, which shows as a shorter name array. Otherwise
                                   // the unfiltered originals stay in use.
                                   entryMapping = map;
            }
          }
        }
        // have no selection?
        if ((targetSetNames == null) || (targetSetNames.length == 0)) {
          
                                   // show cancel message
                                   String message = 
                                     AppContext.getMessage(SyncWindow.class, "PRESELECT_CANCELLED");
          // show message
          mainWindow.getDockingManager().getStatusBar().showMessage(message,
                                                                                                                                       MessageType.INFO,5000);
          // break
          return;
        }
        // show targets
        AppContext.log(Level.CONFIG,"targets=" + com.lf.commons.util.PlaceholderUtils.join(targetSetNames,", "));
        // show entry mapping
        AppContext.log(Level.CONFIG,SyncWindowModel.debugEntryMapping(entryMapping,
                                                                                                targetSetNames));
        // start sync task
        dockingManager.
          startBackgroundTask(
                       DigestSynchronizer.createBackgroundTask(icon,templateName,entryMapping,
                                                                                                                                       targetSetNames,template,resultsWindow,
                                                                                                true,false,checkOptions,
                                                                                                fileSystemWindow,vfsSessionWindow,
                                                                                                SyncWindowController.this.parent.generateWindow.getTemplates(),
                                                               null,-1L,sourceGenerateTemplate,
                                                               sourceGenerateTemplateRefresh,
                                                               targetGenerateTemplates,
                                                               targetGenerateTemplatesRefresh,
                                                               isToggleSyncUp,targetSetName),
                              icon,"SyncTaskDialogMessages",
                                                                                 null);
      }
    },"[digester] Sync Window Sync"
     ).start();
   } 
  // has command?
  else if (actionCommand.equals(
                     SyncWindowController.this.parent.buttonCLIArgs_I18N.getActionCommand())) {
    
    // assemble new dialog
    String caption = AppContext.getMessage(SyncWindow.class, "CLI_ARGS_BORDERTITLE");
    CustomDialog cliDialog = 
                 CustomDialog.createStyledTextDialog(mainWindow,
                                                                                                           caption,caption,null);
    // modify it
    JScrollPane scrollPane = (JScrollPane)cliDialog.getMainComponent();
    JEditorPane editorPane = (JEditorPane)scrollPane.getViewport().getView();
    cliDialog.setTitle(AppContext.getMessage(SyncWindow.class, "CLI_ARGS_TITLE"));
    // With cancel removed, OK, relabelled as close, is the only button left.
    Container parent2 = cliDialog.getButtonCancel().getParent();
    parent2.remove(cliDialog.getButtonCancel());
    cliDialog.getButtonOK().setText(AppContext.getMessage(SyncWindow.class, "CLI_ARGS_CLOSE"));
    cliDialog.setHelpID(AppContext.getHelpId("DIGESTER_HELP_ID_SYNC_CLI_ARGS"));
    cliDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
    // The dialog sits in the settings dialog cache under SyncCLIArgs only while execute runs.
    AppContext.getInstance().prepareDialog((JDialog)cliDialog);
    // store dialog in settings cache
    settings.putDialog("SyncCLIArgs",cliDialog);
    // Built from the current template, the entry mapping, the active target panel name and all
    // target set names, without any preselection.
    String vector[] = 
                     com.lf.digester.cli.CommandLineBuilder.buildSyncArgs(SyncWindowController.this.parent.getTemplate(),
                                                                                                                      false,
                                                          SyncWindowController.this.parent.getEntryMapping(false),
                                                            SyncWindowController.this.parent.getActiveTargetPanelName(),
                                                          SyncWindowController.this.parent.getTargetSetNames());
    // The arguments are joined with single spaces into one line of text.
    String arguments = com.lf.commons.util.PlaceholderUtils.join(vector," ");
    // set text
    editorPane.setText(arguments);
    // The shown command line is read-only.
    editorPane.setEditable(false);
    // execute it
    cliDialog.execute();
    // remove dialog from cache
    settings.removeDialog("SyncCLIArgs");
  } 
  // has command?
  else if (actionCommand.equals(SyncWindowController.this.parent.buttonAnt_I18N.getActionCommand())) {

    // assemble new dialog
    String caption = AppContext.getMessage(SyncWindow.class, "ANT_BORDERTITLE");
    // Same layout as the command line dialog, cached under SyncAnt while it runs.
    CustomDialog cliDialog = 
                 CustomDialog.createStyledTextDialog(mainWindow,
                                                                                                           caption,caption,null);
    // modify it
    JScrollPane scrollPane = (JScrollPane)cliDialog.getMainComponent();
    JEditorPane editorPane = (JEditorPane)scrollPane.getViewport().getView();
    cliDialog.setTitle(AppContext.getMessage(SyncWindow.class, "ANT_TITLE"));
    Container parent2 = cliDialog.getButtonCancel().getParent();
    parent2.remove(cliDialog.getButtonCancel());
    cliDialog.getButtonOK().setText(AppContext.getMessage(SyncWindow.class, "ANT_CLOSE"));
    cliDialog.setHelpID(AppContext.getHelpId("DIGESTER_HELP_ID_SYNC_ANT"));
    cliDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
    AppContext.getInstance().prepareDialog((JDialog)cliDialog);
    // store dialog in settings cache
    settings.putDialog("SyncAnt",cliDialog);
    String antXML =
      com.lf.digester.cli.CommandLineBuilder.buildSyncXml(SyncWindowController.this.parent.getTemplate(),
                                                        SyncWindowController.this.parent.getActiveTargetPanelName(),
                                                        SyncWindowController.this.parent.getEntryMapping(false),
                                                        SyncWindowController.this.parent.getTargetSetNames());
    // set text
    editorPane.setText(antXML);
    // execute it
    cliDialog.execute();
    // remove dialog from cache
    settings.removeDialog("SyncAnt");
  } 
  // has command?
  else if (actionCommand.equals(SyncWindowController.this.parent.buttonRenameTarget_I18N.getActionCommand()) || 
           (menuItem != null) && menuItem.getText().equals(AppContext.getMessage(SyncWindowController.class, "ITEM_RENAME"))) {
    
    // (i18n) assemble user dialog
    String caption1 = 
                                             AppContext.getMessage(SyncWindow.class, "ASK_RENAME");
    String subtitle = 
                                             AppContext.getMessage(SyncWindow.class, "HINT_UNIQUE_NAME");
    com.lf.commons.dialog.InputDialog inputDialog =
      InputDialog.createDefaultDialog(SyncWindowController.this.parent,
                                                                                                     SyncWindowController.this.parent.buttonRenameTarget_I18N.getIcon(),
                                                                                                     caption1,subtitle);
    // set helpid
    inputDialog.setHelpID(AppContext.getHelpId("DIGESTER_HELP_ID_INPUT_DIALOG_RENAME_SYNC_TARGET"));
    // find selected collapsible panel
    SourceTargetPanel targetPanel = 
                        SyncWindowController.this.parent.getActiveTargetPanel();
    // has menu item?
    if (menuItem != null) {
      
                         // find at command
                         targetPanel = 
                           SyncWindowController.this.parent.getTargetPanel(menuItem.getActionCommand());
    }
    // found any?
    if (targetPanel == null) {

      // break
      return;
    }
    // The old name serves both as the verifier's exception and as the default input. Entering it
    // unchanged leaves the panel untouched.
    String oldTarget = SyncWindowController.this.parent.getNameTargetPanel(targetPanel);
    // (i18n) set unique verifier
    String names[] =
      SyncWindowController.this.parent.getNamesTargetPanel();
    // alter array for unique name verifier
    for (int i = 0;i < names.length;i++) {
      
                         // same as old name?
                         if (names[i].equals(oldTarget)) {
        
        // alter entry
        names[i] = null;
                           // Only the first match is nulled out. The verifier then accepts the
                           // unchanged old name while still rejecting every other existing name.
                           break;
      }
    }    
    // The verifier receives the altered array, so the rename dialog accepts only names not used by
    // another target.
    inputDialog.addDocumentVerifier(new NameValidator(names));
    // (i18n) set default input (old sync target's name)
    inputDialog.setInputText(oldTarget,true);
    // allow escape on key stroke
    inputDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
    // prepare dialog
    AppContext.getInstance().prepareDialog((JDialog)inputDialog);
    // show default size
    final Dimension DIALOG_SIZE = new Dimension(440,220);
    // Fixed size of 440 by 220, set after prepareDialog.
    inputDialog.setSize(DIALOG_SIZE);
    // register dialog
    AppContext.registerDialog("InputDialogSyncTargetRename",inputDialog);
    // execute it
    final int I_INPUT = 
                                               inputDialog.execute();
    // unregister dialog
    AppContext.unregisterDialog("InputDialogSyncTargetRename");
    // cancelled (by escape or cancel)?
    if ((I_INPUT == JOptionPane.CANCEL_OPTION) || 
        (I_INPUT == JOptionPane.CLOSED_OPTION)) {
      
                   // done with it
                   return;
    } 
    // (i18n) get new name
    String newName = inputDialog.getInput();
    // has same name?
    if (newName.equals(oldTarget)) {
      
                   // done with it
                   return;
    }
    // rename it
    SyncWindowController.this.parent.renameTargetPanel(targetPanel,newName);
  } 
  // has target add command?
  else if (actionCommand.equals(SyncWindowController.this.parent.buttonAddTarget_I18N.getActionCommand()) || 
           (menuItem != null) && menuItem.getText().equals(AppContext.getMessage(SyncWindowController.class, "ITEM_ADD"))) {
    
    // (i18n) assemble user dialog
    String caption2 = 
                                               AppContext.getMessage(SyncWindow.class, "ASK_ADD_TARGET");
    String subtitle2 = 
                                               AppContext.getMessage(SyncWindow.class, "HINT_UNIQUE_NAME");
    final com.lf.commons.dialog.InputDialog inputDialog =
      InputDialog.createDefaultDialog(SyncWindowController.this.parent,
                                                                                                     SyncWindowController.this.parent.buttonRenameTarget_I18N.getIcon(),
                                                                                                     caption2,subtitle2);
    // set helpid
    inputDialog.setHelpID(AppContext.getHelpId("DIGESTER_HELP_ID_INPUT_DIALOG_ADD_SYNC_TARGET"));
    // set name verifier
    String names[] =
      SyncWindowController.this.parent.getNamesTargetPanel();
    // Unlike rename, every existing name is rejected here, since none of them belongs to the new
    // set.
    inputDialog.addDocumentVerifier(new NameValidator(names));
    // allow escape on key stroke
    inputDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
    // prepare dialog
    AppContext.getInstance().prepareDialog((JDialog)inputDialog);
    // show default size
    final Dimension DIALOG_SIZE = new Dimension(440,220);
    inputDialog.setSize(DIALOG_SIZE);
    // register dialog
    AppContext.registerDialog("InputDialogSyncTargetAdd",inputDialog);
    // execute it
    final int I_INPUT = 
                                               inputDialog.execute();
    // unregister dialog
    AppContext.unregisterDialog("InputDialogSyncTargetAdd");
    // cancelled (by escape or cancel)?
    if ((I_INPUT == JOptionPane.CANCEL_OPTION) || 
        (I_INPUT == JOptionPane.CLOSED_OPTION)) {
      
                   // done with it
                   return;
    } 
    // find selected collapsible panel
    SourceTargetPanel activePanel = 
                                                   SyncWindowController.this.parent.getActiveTargetPanel();
    // not found? take the first target panel
    if (activePanel == null) {

      // take first
      activePanel = 
                                            SyncWindowController.this.parent.getFirstBestTargetPanel();
    }
    // keep the active panel for the copy thread
    final SourceTargetPanel finalActivePanel = activePanel;
    // (i18n) get new name
    String newName = inputDialog.getInput();
    // add it
    com.lf.commons.gui.panels.CollapsiblePanel cp = 
                            SyncWindowController.this.parent.addTargetPanel(newName,true);
    // The new SourceTargetPanel is taken from the returned collapsible panel before the copy
    // thread starts.
    final SourceTargetPanel newPanel = 
                                                   (SourceTargetPanel)cp.getContentComponent();
    // has activated target panel?
    if (activePanel != null) {
                   // delayed execution of entry copy
                   new Thread(new Runnable() {
        
        // The new target takes over the options of the active panel, or of the first target when
        // none is active, through a temporary configuration under the "targets" unit. Its entries
        // are emptied afterwards, so only options are copied, not entries. When there is no panel
        // to copy from, only the components are updated.
        public void run() {
          
                        // build temporary configuration
                        Configuration newTemplate = new Configuration();
                        // store old target panel in configuration
                        finalActivePanel.storeUnit("targets",
                                                                                         newTemplate);
                        // configure new target panel with configuration
                        newPanel.configureUnit("targets",newTemplate);
                        // clear new target panel
                        newPanel.setEntries(new Object[0]);
                        // refresh updates
                        SyncWindowController.this.parent.updateComps();
                      }
      },"[digester] Sync Window Add"
       ).start();
    } 
    // has no active target:
    else {
      
                   // refresh updates
                   SyncWindowController.this.parent.updateComps();
    }
  } 
  // has top move command?
  else if (actionCommand.equals(SyncWindowController.this.parent.buttonUpTarget_I18N.getActionCommand()) || 
           (menuItem != null) && menuItem.getText().equals(AppContext.getMessage(SyncWindowController.class, "ITEM_MOVE_UP"))) {
    
    // find selected collapsible panel
    SourceTargetPanel targetPanel = 
                        SyncWindowController.this.parent.getActiveTargetPanel();
    // has menu item?
    if (menuItem != null) {
      
                         // find at command
                         targetPanel = 
                           SyncWindowController.this.parent.getTargetPanel(menuItem.getActionCommand());
    }
    // found any?
    if (targetPanel == null) {
      
                         // break
                         return;
    }
    // move it
    SyncWindowController.this.parent.panelTargets.moveUp(SyncWindowController.this.parent.getCollapsiblePanel(targetPanel));
    // refresh updates
    SyncWindowController.this.parent.updateComps();
  } 
  // has down move command?
  else if (actionCommand.equals(SyncWindowController.this.parent.buttonDownTarget_I18N.getActionCommand()) || 
           (menuItem != null) && menuItem.getText().equals(AppContext.getMessage(SyncWindowController.class, "ITEM_MOVE_DOWN"))) {
    
    // find selected collapsible panel
    SourceTargetPanel targetPanel = 
                        SyncWindowController.this.parent.getActiveTargetPanel();
    // has menu item?
    if (menuItem != null) {

      // find at command
      targetPanel = 
                                            SyncWindowController.this.parent.getTargetPanel(menuItem.getActionCommand());
    }
    // found any?
    if (targetPanel == null) {
      
                         // break
                         return;
    }
    // move it
    SyncWindowController.this.parent.panelTargets.moveDown(SyncWindowController.this.parent.getCollapsiblePanel(targetPanel));
    // refresh updates
    SyncWindowController.this.parent.updateComps();
  } 
  // is checkbox overwrite?
  else if (source == SyncWindowController.this.parent.checkBoxOverwrite_I18N) {

    // convenience
    JCheckBox checkBox = (JCheckBox)source;
    // is selected
    if (checkBox.isSelected()) {
      
                         // ask for confirmation
                         // get help id
                         String helpID = 
                                      AppContext.getHelpId("DIGESTER_HELP_ID_CHOICE_DIALOG_SYNC_DATALOSS");
                         // pause listeners
                         java.awt.event.ActionListener actionListeners[] = 
                           ComponentUtils.removeActionListeners(checkBox);
                         // Only turning overwrite on asks for confirmation; turning it off is
                         // accepted as is. The checkbox stays checked only if the data loss dialog
                         // is confirmed. Its action listeners are detached during the dialog and
                         // the setSelected call, then put back.
                         boolean isSelected = 
                           ChoiceDialog.showDataLossDialog(
                        SyncWindowController.this.parent.getDockingManager(),helpID);
                         // set selection
                         checkBox.setSelected(isSelected);
                         // restore listeners
                         ComponentUtils.addActionListeners(
                        checkBox,actionListeners);
      }
  } 
  // other action...
  else {
    
    
    // update
    SyncWindowController.this.parent.updateComps();
  }
        
      }
    };
   
   // show as invoke late
   SwingUtilities.invokeLater(runnable);
}

/**
 <i>ItemListener</i> implementation.
 @param e item event */
@Override
public void itemStateChanged(ItemEvent e) {
  
  // no selection?
  if (e.getStateChange() == ItemEvent.DESELECTED) {
    
                   // done
                   return;
  }
  // is templates?
  if (e.getSource() == 
      this.parent.panelSources.getComboBoxTemplates()) {
    
    // has sync wizard?
    if (
      com.lf.digester.core.DialogCache.getInstance().hasSharedInstance(
                      com.lf.digester.core.DialogCache.syncWizardId)) {
      
      // get
      SyncWizard wizard = (SyncWizard)com.lf.digester.core.DialogCache.getInstance().
                                                request(com.lf.digester.core.DialogCache.syncWizardId);
      // found it and is visible?
      if ((wizard != null) && 
          wizard.isShowing()) {
        
                         // done
                         return;
      }
    }
    // disabled?
    if (this.itemEventTemplatesDisabled) {
      
                         // done
                         return;
    }
    // get selected template
    String templateName =
            SyncWindowController.this.parent.panelSources.getGenerateTemplate();
    // has no name?
    if ((templateName == null) || 
        templateName.equals("")) {
      
                         // done
                         return;
    }
    // get template to apply
    Configuration template =
      SyncWindowController.this.parent.generateWindow.getTemplate(templateName,false);
    // found any?
    if (template == null) {
      
                         // done
                         return;
    }
    // check if choice dialog suppressed
    AppContext appCtx = AppContext.getInstance();
    // Reached only for a SELECTED event from the templates combo. This happens when no sync wizard
    // is showing, template events are not disabled, and the selected name maps to a template in
    // the generate window.
    DigesterSettings settings = appCtx.getSettings();
    // Unless suppressed under SUPPRESSED_SYNC_GENERATE_OPTIONS (shown by default), the user is
    // asked before the template's options replace the current checkboxes.
    if (!com.lf.commons.dialog.options.SuppressedDialogUnit.
        getShowDialog("OptionsSuppressed",((ApplicationContext)settings).getConfiguration(),
                             "SUPPRESSED_SYNC_GENERATE_OPTIONS",true)) {
      
                         // done
                         return;
    }
    // (DEBUG)
    AppContext.log(Level.CONFIG,"itemStateChanged(): template=" + templateName);
    // ask user
    com.lf.commons.dialog.ChoiceDialog dialog =
      ChoiceDialog.createAskingDialog(this.parent.getDockingManager());
    // set help id
    dialog.setHelpID(AppContext.getHelpId("DIGESTER_HELP_ID_CHOICE_DIALOG_SYNC_GENERATE_OPTIONS"));
    // set message text
    dialog.setMessageText(AppContext.getMessage(SyncWindow.class, "ASK_GENERATE_OPTIONS").
                          replaceAll("(%id%)",java.util.regex.Matcher.quoteReplacement(templateName))
      );
    // set flag text
    dialog.setFlagText(AppContext.getMessage(SyncWindow.class, "DIALOG_NO_SHOW"),
                       false);
    // allow escape on key stroke
    dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
    // prepare dialog
    AppContext.getInstance().prepareDialog((JDialog)dialog);
    // show default size
    final Dimension DIALOG_SIZE = new Dimension(500,270);
    dialog.setSize(DIALOG_SIZE);
    // add button apply
    JButton buttonApply = 
                    dialog.addButton(AppContext.getMessage(SyncWindow.class, "BUTTON_APPLY"));
    buttonApply.setName("BUTTON_APPLY");
    // add button cancel
    JButton buttonCancel = 
                    dialog.addButton(JOptionPane.CANCEL_OPTION);
    // Apply is choice 0 and cancel choice 1, matching the default button and the check after
    // execute. The "don't show" flag is saved whatever the answer, so cancelling with the flag set
    // still suppresses later prompts.
    buttonCancel.setName("BUTTON_CANCEL");
    // default to cancel
    dialog.setDefaultButton(1);
    // register dialog
    AppContext.registerDialog("ChoiceDialogSyncGenerateOptions",dialog);
    // execute it
    final int I_CHOICE = 
                                               dialog.execute();
    // set suppressed
    com.lf.commons.dialog.options.SuppressedDialogUnit.
      setShowDialog("OptionsSuppressed",((ApplicationContext)settings).getConfiguration(),
                                                                             "SUPPRESSED_SYNC_GENERATE_OPTIONS",!dialog.
                                                                                               isFlagSelected());
    // unregister dialog
    AppContext.unregisterDialog("ChoiceDialogSyncGenerateOptions");
    
    // closed?
    if ((I_CHOICE == 1) || 
        (I_CHOICE == JOptionPane.CLOSED_OPTION)) {
      
                         // done
                         return;
    }
    // apply options :
    // build compare checkboxes
    this.parent.checkBoxTimestampGNUBSD_I18N.setSelected(
                    template.getBoolean("checkBoxSkipTimestampGNUBSD",true));
    // Missing keys fall back to the defaults given: skip and format options on, hashes off except
    // MD5.
    this.parent.checkBoxTimestampPGP_I18N.setSelected(
                    template.getBoolean("checkBoxSkipTimestampPGP",true));
    this.parent.checkBoxTimestampXML_I18N.setSelected(
                    template.getBoolean("checkBoxSkipTimestampXML",true));
    this.parent.checkBoxEntrySizeXML_I18N.setSelected(
                    template.getBoolean("checkBoxSkipEntrySizeXML",true));
    this.parent.checkBoxEntryTimestampXML_I18N.setSelected(
                    template.getBoolean("checkBoxSkipEntryTimestampXML",true));
    this.parent.checkBoxGNUTarget_I18N.setSelected(template.getBoolean("checkBoxGNUTarget",true));
    this.parent.checkBoxGNUDir_I18N.setSelected(template.getBoolean("checkBoxGNUDir",true));
    this.parent.checkBoxBSDTarget_I18N.setSelected(template.getBoolean("checkBoxBSDTarget",true));
    this.parent.checkBoxBSDDir_I18N.setSelected(template.getBoolean("checkBoxBSDDir",true));
    this.parent.checkBoxPGPTarget_I18N.setSelected(template.getBoolean("checkBoxPGPTarget",true));
    this.parent.checkBoxXMLTarget_I18N.setSelected(template.getBoolean("checkBoxXMLTarget",true));
    this.parent.checkBoxXMLDir_I18N.setSelected(template.getBoolean("checkBoxXMLDir",true));
    // compute local flags
    final boolean HAS_FILE_SIZES = 
                                                   this.parent.checkBoxGNUTarget_I18N.isSelected() || this.parent.
      checkBoxGNUDir_I18N.isSelected() || 
                                                   this.parent.checkBoxBSDTarget_I18N.isSelected() || this.parent.
      checkBoxBSDDir_I18N.isSelected();
    // File sizes are on when any GNU, BSD or XML option is on, while the XML sub-options follow
    // XML alone. Example: with all GNU and BSD keys false and only checkBoxXMLDir true, file sizes
    // and all three XML sub-options end up selected.
    final boolean HAS_XML = 
                                                   this.parent.checkBoxXMLTarget_I18N.isSelected() || this.parent.
      checkBoxXMLDir_I18N.isSelected();
    // compute file size checkbox state
    this.parent.checkBoxFileSizes_I18N.setSelected(
                                                                                                   HAS_FILE_SIZES || 
                                                                                                   HAS_XML);
    // compute xml options checkbox state
    // select them, if XML is selected
    this.parent.checkBoxXMLFileSizes_I18N.setSelected(
                                                                                                   HAS_XML);
    this.parent.checkBoxXMLTimestamps_I18N.setSelected(
                                                                                                   HAS_XML);
    this.parent.checkBoxIntermediates_I18N.setSelected(
                                                                                                   HAS_XML);
    // compute hash checkboxes
    this.parent.checkBoxMD2_I18N.setSelected(template.getBoolean("checkBoxMD2",false));
    this.parent.checkBoxMD4_I18N.setSelected(template.getBoolean("checkBoxMD4",false));
    // MD5 is the only hash selected when the template has no hash keys.
    this.parent.checkBoxMD5_I18N.setSelected(template.getBoolean("checkBoxMD5",true));
    this.parent.checkBoxRIPEMD128_I18N.setSelected(template.getBoolean("checkBoxRIPEMD128",false));
    this.parent.checkBoxRIPEMD160_I18N.setSelected(template.getBoolean("checkBoxRIPEMD160",false));
    this.parent.checkBoxRIPEMD256_I18N.setSelected(template.getBoolean("checkBoxRIPEMD256",false));
    this.parent.checkBoxRIPEMD320_I18N.setSelected(template.getBoolean("checkBoxRIPEMD320",false));
    this.parent.checkBoxSHA1_I18N.setSelected(template.getBoolean("checkBoxSHA1",false));
    this.parent.checkBoxSHA224_I18N.setSelected(template.getBoolean("checkBoxSHA224",false));
    this.parent.checkBoxSHA256_I18N.setSelected(template.getBoolean("checkBoxSHA256",false));
    this.parent.checkBoxSHA384_I18N.setSelected(template.getBoolean("checkBoxSHA384",false));
    this.parent.checkBoxSHA512_I18N.setSelected(template.getBoolean("checkBoxSHA512",false));
    this.parent.checkBoxTiger_I18N.setSelected(template.getBoolean("checkBoxTiger",false));
    this.parent.checkBoxWhirlpool_I18N.setSelected(template.getBoolean("checkBoxWhirlpool",false));
    // show result
    String message = 
                                               AppContext.getMessage(SyncWindow.class, "GENERATE_OPTIONS_APPLIED");
    // The confirmation is shown in the status bar at INFO level for 5000 ms.
    appCtx.getMainWindow().getDockingManager().getStatusBar().showMessage(message,
                                                                                   MessageType.INFO,5000);
  } 
  // other action...
  else {
    
    // change template
    this.changeTemplate();
  }
}

/**
 <i>TemplateListener</i> implementation.
 @param template template panel
 @param command command
 @param object template's name
 @param newName other template's name */
 @Override
 public void templatesChanged(TemplatePanel template,int command,
                                          String object,String newName) {
  
  // find view source templates
  if (template == 
      this.parent.templatePanel) {

    // update old settings
    this.parent.
      updateTemplate(this.parent.templatePanel.getSelectedTemplate());
    // is copy?
    if (command == 1)  {
      
      // assemble a new configuration
      Configuration newConfig = new Configuration();
      // has new name?
      if (newName != null) {
        
        // The selected template's options are written back before the cache changes. For a copy,
        // newName is the template copied from and object the new one; without newName the default
        // template is copied. The variables go into a new Configuration instance instead of the
        // source being stored under two names.
        Configuration oldConfig = 
                                                 (Configuration)this.parent.model.cacheTemplates.get(newName);
        // copy old config
        ConfigUtils.copyVariables(oldConfig,newConfig);
      } 
      // has no reference config:
      else {
        
        // copy default config
        ConfigUtils.copyVariables(this.parent.model.
                                          templateDefault,newConfig);
      }
      this.parent.model.cacheTemplates.put(object,newConfig);
    } 
    // is delete:
    else if (command == 2) {
      
      // Deleting a template drops its cached options.
      this.parent.model.cacheTemplates.remove(object);
    } 
    // is rename:
    else if (command == 3) {
      
      // remove it
      Configuration oldConfig = 
                                               (Configuration)this.parent.model.cacheTemplates.remove(object);
      // Renaming moves the cached configuration from the key object to the key newName.
      this.parent.model.cacheTemplates.put(newName,oldConfig);
      // The renamed template stays selected, so the next changeTemplate saves it by its new name.
      this.parent.model.currentTemplate = newName;
    }
  } 
  // find view generate templates
  else {
    
      // update generate templates
      this.parent.updateGenerateTemplates();
  }
}

/**
 change template */
protected void changeTemplate() {
  
  // convenience
  String templateName =
    this.parent.templatePanel.getSelectedTemplate();
  // was not null?
  if ((this.parent.model.currentTemplate != null) && 
      !this.parent.model.currentTemplate.equals(templateName)) {
    
                   // update old options
                   this.parent.updateTemplate(this.parent.model.currentTemplate);
  }
  // The outgoing template's options are saved first, and only when the selection really changed.
  // Otherwise they would be overwritten when the new configuration is applied.
  this.parent.model.currentTemplate = templateName;
  // apply source options
  Configuration config =
    (Configuration)this.parent.model.cacheTemplates.get(
                      this.parent.model.currentTemplate);
  // The configuration comes from the template cache by the newly selected name.
  this.parent.setTemplate(config);
}

/**
 * Expanding or collapsing a target panel only triggers a components update.
 */
public void panelExpanded(CollapsiblePanel panel) {
	parent.updateComps();
}

public void panelCollapsed(CollapsiblePanel panel) {
	// update components
	parent.updateComps();
}

/**
 * Closing from the panel's own control goes through the same confirmation dialog as the popup
 * items.
 */
public void panelClosed(CollapsiblePanel panel) {

  // close panel
  this.closePanels(new CollapsiblePanel[] { panel });
}

/**
 close targets
 @param vector	   vector targets */
protected void closePanels(CollapsiblePanel vector[]) {
  
  // no panel?
  if ((vector == null) || (vector.length == 0)) {

    // break
    return;
  }
	// Set by Delete All; every remaining panel is then queued for removal without asking.
	boolean isCloseNoSave = false;
  // Set by Keep All; the current panel and every remaining one are then kept without asking.
  boolean isCloseAllNoSave = false;
  // Confirmed panels are collected here and removed only after the loop.
  Vector closeCandidates = new Vector(0);
  // enumerate them
  for (int i = 0;i < vector.length;i++) {
    
                   // convenience
                   CollapsiblePanel panel = vector[i];
    // has no save?
    if (isCloseNoSave) {
      
                         // append it to closes:
      closeCandidates.addElement(panel);
    } 
    // is close all:
    else if (!isCloseAllNoSave) {
      
      // create dialog
      ChoiceDialog dialog = 
                   ChoiceDialog.createWarningDialog(this.parent.getDockingManager());
      dialog.setHelpID(AppContext.getHelpId("DIGESTER_HELP_ID_CHOICE_DIALOG_TARGET_DELETE"));
      // get the target
      SourceTargetPanel targetPanel = 
                          (SourceTargetPanel)panel.getContentComponent();
      // find its name
      String name = 
                                               this.parent.getNameTargetPanel(targetPanel);
      // set message
      dialog.setMessageText(AppContext.getMessage(SyncWindow.class, "ASK_DELETE_TARGET").
                                                replaceAll("(%id%)",name)
        );
      // allow escape on key stroke
      dialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
      // prepare dialog
      AppContext.getInstance().prepareDialog((JDialog)dialog);
      // add size
      final Dimension DIALOG_SIZE =
                                                 new Dimension(440,220);
      dialog.setSize(DIALOG_SIZE);
      // The buttons are added in the order Delete, Delete All, Keep, Keep All, Cancel, which gives
      // the choice values 0 to 4 checked after execute.
      JButton deleteButton = dialog.addButton(AppContext.getMessage(getClass(), "BUTTON_DELETE"));
      deleteButton.setName("BUTTON_DELETE");
      
      JButton deleteAllButton = dialog.addButton(AppContext.getMessage(getClass(), "BUTTON_DELETE_ALL"));
      deleteAllButton.setName("BUTTON_DELETE_ALL");
      // The "all" buttons are enabled only when two or more panels are being closed.
      deleteAllButton.setEnabled(vector.length >= 2);
      
      JButton keepButton = dialog.addButton(CoreSupport.getMessage(ChoiceDialog.class, "BUTTON_KEEP"));
      keepButton.setName("BUTTON_KEEP");
      JButton keepAllButton = dialog.addButton(CoreSupport.getMessage(ChoiceDialog.class, "BUTTON_KEEP_ALL"));
      keepAllButton.setName("BUTTON_KEEP_ALL");
      keepAllButton.setEnabled(vector.length >= 2);
      
      JButton buttonCancel = dialog.addButton(JOptionPane.CANCEL_OPTION);
      buttonCancel.setName("BUTTON_CANCEL");
      dialog.setDefaultButton(4);
      
      // register dialog
      AppContext.registerDialog("ChoiceDialogSyncTargetDelete",dialog);
      // execute it
      final int I_CHOICE = dialog.execute();
      // unregister dialog
      AppContext.unregisterDialog("ChoiceDialogSyncTargetDelete");
      // is close yes?
      if (I_CHOICE == 0) {
        
                           // append it to closes
                           closeCandidates.addElement(panel);
      } 
      // is close yes all:
      else if (I_CHOICE == 1) {
        
                           // append it to closes
                           closeCandidates.addElement(panel);
        // close all of them
        isCloseNoSave = true;
      } 
      // is don't close:
      else if (I_CHOICE == 2) {
        
                           // continue
                           continue;
      } 
      // is keep all?
      else if (I_CHOICE == 3) {
        
                           isCloseAllNoSave = true;
      } 
      // closed or cancel
      else if ((I_CHOICE == JOptionPane.CLOSED_OPTION) || I_CHOICE == 4) {
        
                           // remove all to closes
                           closeCandidates.removeAllElements();
                           // break
                           break;
      }
    }
  }
  // Panels are removed only after every dialog has been answered, so cancelling or closing a later
  // dialog also drops panels already confirmed. Example: with three panels, Delete on the first
  // and Cancel on the second removes none of them.
  int max =
   
                   closeCandidates.size();
  for (int i = 0;i < max;i++) {
    // remove panel
    this.parent.removeTargetPanel(
                    (CollapsiblePanel)closeCandidates.elementAt(i));
  }
  closeCandidates.removeAllElements();
}

/**
 <i>DocumentListener</i> implementation.
 @param e document event */
@Override
public void changedUpdate(DocumentEvent e) {
  // nothing to do
}

/**
 <i>DocumentListener</i> implementation.
 @param e document event */
@Override
public void insertUpdate(DocumentEvent e) {
  
  // update
  this.parent.updateComps();
}

/**
 <i>DocumentListener</i> implementation.
 @param e document event */
@Override
public void removeUpdate(DocumentEvent e) {
  
  // update
  this.parent.updateComps();
}

/**
 <i>TableModelListener</i> implementation. 
 @param e table model event */
@Override
public void tableChanged(TableModelEvent e) {
  
  // update comps
  this.parent.updateComps();
}

/**
 Show the dialog box to preselect the target sets.
 @param setNames	    all set names
 @param template_name name of template
 @return set names with deselected ones set to null, or null if cancelled
         or nothing is selected */
protected String[] preselectTargetSets(String setNames[], 
      String template_name) {
  
  String subtitle =
                                               AppContext.formatMessage(SyncWindow.class, "PRESELECT_SUBTITLE",
                                                                                         new String[] { "%name%" },new String[] { 
      template_name }
    );
  String hint = AppContext.getMessage(SyncWindow.class, "PRESELECT_HINT");
  CustomDialog cbDialog =
                                               CustomDialog.createCheckBoxDialog(this.parent,subtitle,
                                                                                         subtitle,hint);
  // Holds the checkboxes in the same order as setNames, so index i of the result matches set i.
  // Every item starts out checked.
  java.util.Vector vector =
                                               new java.util.Vector(0);
  // get the page
  CheckBoxPage checkBoxPage = 
                  (CheckBoxPage)(Object)cbDialog.getMainComponent();
  // build checkbox panel
  for (int i = 0;i < setNames.length;i++) {
    
                   // add item
                   vector.addElement(checkBoxPage.addItem(setNames[i],setNames[i]));
                   // set item state
                   checkBoxPage.setSelectedItem(setNames[i]);
  }
  // Equal sizes keep the checkbox column aligned.
  ComponentUtils.equalizeSizes(vector);
  // pack it
  cbDialog.setSize(500,330);
  // set location
  final Dimension DIALOG_SIZE = 
                                               cbDialog.getSize();
  // Centered on the window containing the sync window when there is one; otherwise the dialog
  // keeps its default location.
  final Window windowParent = DialogUtils.getWindowParent(this.parent);
  // has parent?
  if (windowParent != null) {
    
    cbDialog.setLocation(DialogUtils.centerForWindow(windowParent,
      DIALOG_SIZE.width,
      DIALOG_SIZE.height));
  }
  final String TITLE = AppContext.getMessage(SyncWindow.class, "PRESELECT_TITLE");
  cbDialog.setTitle(TITLE);
  // set help location
  cbDialog.setHelpID(AppContext.getHelpId("DIGESTER_HELP_ID_SYNC_PRESELECT_DIALOG"));
  // allow escape on key stroke
  cbDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
  // prepare dialog
  AppContext.getInstance().prepareDialog((JDialog)cbDialog);
  // register dialog
  final String COMPONENT_NAME = "SyncPreselectDialog";
  // Registered under SyncPreselectDialog only while execute runs.
  CoreSupport.registerDialog(COMPONENT_NAME,cbDialog);
 
    // execute user dialog
    final int I_INPUT = cbDialog.execute();
    // unregister dialog
    CoreSupport.unregisterDialog(COMPONENT_NAME);
   
  // cancelled?
  if (I_INPUT == JOptionPane.CANCEL_OPTION) {
    
                   // clear selection
                   return null;
  }
  // count unselected sets
  int iUnselected = 0;
  // result target set names
  String resultSetNames[] = 
                                               new String[setNames.length];
  // Works on a copy so the caller's array is not changed. Unchecked sets become null in place,
  // keeping positions. Example: {A, B, C} with B unchecked returns {A, null, C}.
  System.arraycopy(setNames,0,resultSetNames,0,setNames.length);
  for (int i = 0;i < setNames.length;i++) {
    
                   // is selected?
                   JCheckBox field =
                     (JCheckBox)vector.elementAt(i);
                   // iUnselected counts unchecked sets. When it reaches the array length, null is
                   // returned just as for cancel.
                   if (!field.isSelected()) {
      
      // remove from target set names
      resultSetNames[i] = null;
                           // add unselected
                           iUnselected ++;
    }
  }
  // nothing selected?
  if (iUnselected == resultSetNames.length) {

                   // clear selection
                   return null;
  }
  // commit selection
  return resultSetNames;
}


/**
 Listens to the mouse.
 @param e mouse event */
@Override
public void mousePressed(MouseEvent e) {
  
  // Checked on press as well as on release, because depending on the platform the popup trigger
  // arrives with one or the other.
  this.maybeShowPopup(e);
}


/**
 Listens to the mouse.
 @param e mouse event */
@Override
public void mouseReleased(MouseEvent e) {
  
  this.maybeShowPopup(e);
}

/**
 Shows the popup menu of a collapsible target panel.
 @param e mouse event */
private void maybeShowPopup(MouseEvent e) {
  
  // popup trigger?
  if (e.isPopupTrigger()) {
                   
    // Exceptions, such as a source that isn't a CollapsibleComponent, are logged and no menu is
    // shown.
    try {
      
      // init
      String command = null;
      // get source panel
      Object source = e.getSource();
      // get collapsible panel
      CollapsiblePanel cp = 
                          this.parent.getCollapsiblePanel((CollapsibleComponent)source);
      command = this.parent.getNameTargetPanel(cp);
      // set menu item commands
      this.itemAdd.setActionCommand(command);
      // Every item carries the target panel's name as action command, so actionPerformed can find
      // the panel the menu was opened on.
      this.itemRename.setActionCommand(command);
      this.itemMoveUp.setActionCommand(command);
      this.itemMoveDown.setActionCommand(command);
      this.itemFlip.setActionCommand(command);
      this.itemThis.setActionCommand(command);
      this.itemAll.setActionCommand(command);
      // get target panel
      SourceTargetPanel targetPanel = 
                          (SourceTargetPanel)cp.getContentComponent();
      // find index
      int index = 
                         this.parent.getIndexTargetPanel(targetPanel);
      int size =
                                               this.parent.panelTargets.getPanelMap().size();
      // enable move items
      this.itemMoveUp.setEnabled(index >= 1);
      // Example: with three targets, index 0 disables Move up and index 2 disables Move down; an
      // index of -1 disables both.
      this.itemMoveDown.setEnabled((index >= 0) && 
                                                 (index < (size - 1)));
      // Shown at the mouse position within the component that received the event.
      this.popupMenuCollapsible.show(e.getComponent(),e.getX(),e.getY());
    } 
    // never should reach this point...
    catch (Exception ex) {
      
      // show it
      AppContext.logException(ex);
    }
  }
}
			  
}
