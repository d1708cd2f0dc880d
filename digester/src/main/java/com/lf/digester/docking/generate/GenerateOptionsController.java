/*
 * Reacts to events from the generate-options window that owns it. Field, checkbox and text edits
 * mostly just call parent.updateComps, and template-list changes keep parent.model.cacheTemplates
 * in step with the template panel. Button actions collect the current selections from the
 * file-system and VFS docking windows and match the chosen keys to signing key pairs. They then
 * either start a digest background task or show a read-only dialog with the matching command-line
 * arguments or Ant XML. Template switching depends on parent.model.currentTemplate: the template
 * being left is passed to parent.updateTemplate before the newly selected one is loaded from the
 * cache.
 */
package com.lf.digester.docking.generate;

import com.didisoft.pgp.KeyPairInformation;
import com.lf.commons.config.ConfigUtils;
import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.dialog.CustomDialog;
import com.lf.commons.docking.DockingWindow;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.tabbed.ResultsWindow;
import com.lf.commons.docking.vfs.VFSSessionTab;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.pgp.PgpSignatureReader;
import com.lf.commons.gui.template.TemplateListener;
import com.lf.commons.gui.template.TemplatePanel;
import com.lf.commons.gui.ComponentUtils;
import com.lf.commons.i18n.Localized;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.PlaceholderUtils;
import com.lf.commons.task.BackgroundTask;
import com.lf.digester.cli.CommandLineBuilder;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.check.CheckOptionsWindow;
import com.lf.digester.gui.MainWindow;
import com.lf.vfslib.net.VFSConnection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.io.File;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.vfs2.FileObject;

/**
 * Controller for digest options.
 *
 * @category  Gui
 */

public class GenerateOptionsController implements TemplateListener, ActionListener, ItemListener, ChangeListener, DocumentListener {

    /** parent window */
    protected GenerateOptionsWindow parent = null;


    /**
     * Dummy constructor, only allowed at design time.
     *
     * @throws InstantiationException
     */
    @Localized(keys = {})
    public GenerateOptionsController() throws InstantiationException {
        // The no-argument form only succeeds when Beans.isDesignTime() is true; at run time it
        // always throws, so real controllers must be built with their window.
        if (!Beans.isDesignTime())
            throw new InstantiationException("Do not use this constructor!");
    }


    /**
     * Creates a new digest options controller.
     *
     * @param  options      options panel
     * @throws IllegalArgumentException  argument is <code>null</code>
     */
    public GenerateOptionsController(GenerateOptionsWindow options) {
        // The parent window is the only state the controller holds, and every handler below
        // dereferences it without a null check.
        super();

        // Rejecting null here means a missing window fails at construction rather than at the
        // first event.
        if (options == null)
            throw new IllegalArgumentException("Options window is required");
        // The controller shares the window's components and model directly instead of keeping
        // copies.
        parent = options;
    }


    /**
     * Invoked when the target of the listener has changed its state.
     */
    @Override
    public void stateChanged(ChangeEvent evt) {
        // Any state change from a registered component only re-evaluates which controls are
        // enabled or visible; no settings are changed here.
        parent.updateComps();
    }


    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // The whole handler runs later on the event dispatch thread, after the current event has
        // finished, so the checkbox states it reads are already final.
        SwingUtilities.invokeLater(
            () -> {
                // Without a docking manager, no windows can be looked up and no task can be
                // started, so the event is dropped.
                if (parent.windowParams.dockingManager == null)
                    return ;

                Object src = evt.getSource();
                // Both help buttons are recognised by source identity, not by action command, and
                // they skip the window lookups below.
                if (src == parent.buttonHelp || src == parent.buttonHelp2) {
                    CoreSupport.showHelp(parent.helpID);
                }
                else {
                    DockingWindow[] windows = null;

                    // The file selection is taken only from the first FileSystemWindow found, and
                    // only while it is showing; otherwise files stays null.
                    FileSystemWindow fsWindow = null;
                    File[] files = null;
                    windows = parent.windowParams.dockingManager.findWindows(FileSystemWindow.class);
                    if (windows.length >= 1) {
                        fsWindow = (FileSystemWindow)windows[0];
                        if (fsWindow.getComponent().isShowing())
                            files = fsWindow.getActiveSelection();
                    }
                    // VFS files are read only if the first VFS window is showing and has a
                    // selected tab. Its selected connection, however, is read whenever such a
                    // window exists, even when hidden.
                    VFSSessionWindow vfsWindow = null;
                    FileObject[] vfsFiles = null;
                    windows = parent.windowParams.dockingManager.findWindows(VFSSessionWindow.class);
                    VFSConnection vfsConnection = null;
                    if (windows.length >= 1) {
                        vfsWindow = (VFSSessionWindow)windows[0];
                        if (vfsWindow.getComponent().isShowing()) {
                            VFSSessionTab vfsTab = (VFSSessionTab)vfsWindow.getSelectedTab();
                            if (vfsTab != null)
                                vfsFiles = vfsTab.getActiveSelection();
                        }
                        vfsConnection = vfsWindow.getSelectedConnection();
                    }

                    AppContext app = AppContext.getInstance();
                    MainWindow mainWin = app.getMainWindow();

                    // Each remaining branch is chosen by comparing this command with a component's
                    // action command, so such components need a non-null command.
                    String cmd = evt.getActionCommand();
                    // Generate branch: it collects the output window, check flags, template and
                    // keys, then starts a background digest task.
                    if (cmd.equals(parent.buttonGenerate_I18N.getActionCommand())) {
                        ResultsWindow resultsWindow = null;
                        windows = parent.windowParams.dockingManager.findWindows(ResultsWindow.class);
                        // When several results windows exist, only the first one is used; with
                        // none, null is passed on.
                        if (windows.length >= 1)
                            resultsWindow = (ResultsWindow)windows[0];

                        Configuration flags = null;
                        // Flags come from the first CheckOptionsWindow, if any; otherwise null is
                        // passed to the generator.
                        windows = parent.windowParams.dockingManager.findWindows(CheckOptionsWindow.class);
                        if (windows.length >= 1)
                            flags = ((CheckOptionsWindow)windows[0]).getConfiguration();

                        ImageIcon windowIcon = parent.getIcon();
                        Configuration lastSettings = parent.getTemplate();
                        String template = parent.getTemplateName();
                        Hashtable urlCache = parent.panelKeys.getURLCache();

                        DigestOptions opts = app.getDigestOptions();
                        // Each selected key's ID is normalised and looked up in the digest
                        // options. Only the keys found there become signing keys, in selection
                        // order. For example, three selected keys with one unknown ID yield a
                        // two-element array, and no selection yields an empty array rather than
                        // null.
                        KeyPairInformation[] keys = parent.panelKeys.getSelectedKeys();
                        KeyPairInformation[] signingKeys = new KeyPairInformation[0];
                        if (keys.length >= 1) {
                            for (KeyPairInformation key : keys) {
                                KeyPairInformation signingKey = opts.findKeyPair(PgpSignatureReader.normalizeKeyId(key.getKeyID()));
                                if (signingKey != null)
                                    signingKeys = (KeyPairInformation[])ArrayUtils.append(signingKeys, signingKey);
                            }
                        }

                        // Generate ...
                        BackgroundTask task =
                            DigestGenerator.createBackgroundTask(
                                windowIcon,
                                files,
                                template,
                                lastSettings,
                                resultsWindow,
                                fsWindow,
                                true,
                                false,
                                false,
                                flags,
                                vfsFiles,
                                null,
                                -1L,
                                vfsWindow,
                                signingKeys,
                                urlCache,
                                opts,
                                vfsConnection);
                        // The task runs through the docking manager under the "GenerateTaskDialog"
                        // name, with the window icon.
                        parent.windowParams.dockingManager.startBackgroundTask(task, windowIcon, "GenerateTaskDialog", null);
                    }
                    else if (cmd.equals(parent.buttonRefresh_I18N.getActionCommand())) {
                        // Refresh branch: it builds the same inputs as Generate, and the task call
                        // differs only in the third boolean argument, true here where Generate
                        // passes false.
                        ResultsWindow resultsWindow = null;
                        windows = parent.windowParams.dockingManager.findWindows(ResultsWindow.class);
                        if (windows.length >= 1)
                            resultsWindow = (ResultsWindow)windows[0];

                        Configuration flags = null;
                        windows = parent.windowParams.dockingManager.findWindows(CheckOptionsWindow.class);
                        if (windows.length >= 1)
                            flags = ((CheckOptionsWindow)windows[0]).getConfiguration();

                        ImageIcon windowIcon = parent.getIcon();
                        Configuration lastSettings = parent.getTemplate();
                        String template = parent.getTemplateName();
                        Hashtable urlCache = parent.panelKeys.getURLCache();

                        DigestOptions opts = app.getDigestOptions();
                        KeyPairInformation[] keys = parent.panelKeys.getSelectedKeys();
                        KeyPairInformation[] signingKeys = new KeyPairInformation[0];
                        if (keys.length >= 1) {
                            for (KeyPairInformation key : keys) {
                                KeyPairInformation signingKey = opts.findKeyPair(PgpSignatureReader.normalizeKeyId(key.getKeyID()));
                                if (signingKey != null)
                                    signingKeys = (KeyPairInformation[])ArrayUtils.append(signingKeys, signingKey);
                            }
                        }

                        // Refresh ...
                        BackgroundTask task =
                            DigestGenerator.createBackgroundTask(
                                windowIcon,
                                files,
                                template,
                                lastSettings,
                                resultsWindow,
                                fsWindow,
                                true,
                                false,
                                true,
                                flags,
                                vfsFiles,
                                null,
                                -1L,
                                vfsWindow,
                                signingKeys,
                                urlCache,
                                opts,
                                vfsConnection);
                        // Refresh reuses the same dialog name as Generate.
                        parent.windowParams.dockingManager.startBackgroundTask(task, windowIcon, "GenerateTaskDialog", null);
                    }
                    else if (cmd.equals(parent.checkBoxGNUTarget_I18N.getActionCommand())) {
                        // GNU and BSD target formats exclude each other. Ticking GNU while BSD is
                        // on clears BSD, and in that case updateComps is not called from here;
                        // otherwise the components are refreshed.
                        if (parent.checkBoxGNUTarget_I18N.isSelected() && parent.checkBoxBSDTarget_I18N.isSelected())
                            parent.checkBoxBSDTarget_I18N.setSelected(false);
                        else
                            parent.updateComps();
                    }
                    else if (cmd.equals(parent.checkBoxGNUDir_I18N.getActionCommand())) {
                        // Same exclusion for the directory format: ticking GNU directory output
                        // while BSD is on clears the BSD box.
                        if (parent.checkBoxGNUDir_I18N.isSelected() && parent.checkBoxBSDDir_I18N.isSelected())
                            parent.checkBoxBSDDir_I18N.setSelected(false);
                        else
                            parent.updateComps();
                    }
                    else if (cmd.equals(parent.checkBoxBSDTarget_I18N.getActionCommand())) {
                        // Mirror of the GNU target case: ticking BSD while GNU is on clears GNU.
                        if (parent.checkBoxBSDTarget_I18N.isSelected() && parent.checkBoxGNUTarget_I18N.isSelected())
                            parent.checkBoxGNUTarget_I18N.setSelected(false);
                        else
                            parent.updateComps();
                    }
                    else if (cmd.equals(parent.checkBoxBSDDir_I18N.getActionCommand())) {
                        // Mirror of the GNU directory case for the BSD directory box.
                        if (parent.checkBoxBSDDir_I18N.isSelected() && parent.checkBoxGNUDir_I18N.isSelected())
                            parent.checkBoxGNUDir_I18N.setSelected(false);
                        else
                            parent.updateComps();
                    }
                    else if (cmd.equals(parent.checkBoxURL_I18N.getActionCommand())) {
                        // Toggling the URL option only needs the dependent controls re-evaluated.
                        parent.updateComps();
                    }
                    else if (cmd.startsWith(parent.buttonCLIArgs_I18N.getActionCommand())) {
                        // The button is matched with startsWith, so its command may carry a
                        // suffix. The text after the last underscore picks refresh mode; for
                        // example, a command ending in "_refresh" gives true, and any other ending
                        // gives generate mode.
                        boolean isRefreshEvent = cmd.substring(cmd.lastIndexOf('_') + 1).equals("refresh");

                        String title = AppContext.getString(GenerateOptionsWindow.class, "CLI_ARGS_BORDERTITLE");
                        CustomDialog customDialog = CustomDialog.createStyledTextDialog(mainWin, title, title, null);
                        // This relies on the styled text dialog wrapping a JEditorPane in a
                        // JScrollPane; a different layout would fail on these casts.
                        JEditorPane textArea = (JEditorPane)((JScrollPane)customDialog.getMainComponent()).getViewport().getView();

                        customDialog.setTitle(isRefreshEvent ? AppContext.getString(GenerateOptionsWindow.class, "CLI_ARGS_TITLE_REFRESH")
                                                             : AppContext.getString(GenerateOptionsWindow.class, "CLI_ARGS_TITLE_GENERATE"));
                        // Cancel is removed and OK is relabelled, so the dialog only displays the
                        // arguments and has a single close action.
                        customDialog.getButtonCancel().getParent().remove(customDialog.getButtonCancel());
                        customDialog.getButtonOK().setText(AppContext.getString(GenerateOptionsWindow.class, "CLI_ARGS_CLOSE"));
                        // The help topic follows the mode: generate by default, switched to the
                        // refresh topic when the command ends in "refresh".
                        String helpID = AppContext.getHelpId("DIGESTER_HELP_ID_GENERATE_CLI_ARGS");
                        if (isRefreshEvent)
                            helpID = AppContext.getHelpId("DIGESTER_HELP_ID_REFRESH_CLI_ARGS");
                        customDialog.setHelpID(helpID);
                        customDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
                        // The dialog is registered with the application and also stored in the
                        // settings under "GenerateCLIArgs"; that entry is removed right after
                        // execute returns.
                        AppContext.getInstance().registerDialog((JDialog)customDialog);

                        DigesterSettings settings = app.getSettings();
                        settings.setDialog("GenerateCLIArgs", customDialog);

                        // The arguments are built from the current template and the same file and
                        // VFS selections a real run would use, then joined with single spaces for
                        // display.
                        String[] theArgs = CommandLineBuilder.buildGenerateArgs(parent.getTemplate(), files, vfsFiles, false, isRefreshEvent, true);
                        textArea.setText(PlaceholderUtils.join(theArgs, " "));
                        textArea.setEditable(false);

                        customDialog.execute();
                        settings.removeDialog("GenerateCLIArgs");
                    }
                    else if (cmd.startsWith(parent.buttonAnt_I18N.getActionCommand())) {
                        // Same suffix rule as the command-line button: text after the last
                        // underscore equal to "refresh" selects refresh mode.
                        boolean isRefreshEvent = cmd.substring(cmd.lastIndexOf('_') + 1).equals("refresh");

                        // This builds the same kind of close-only styled dialog as the
                        // command-line branch, with Ant-specific titles and help topics.
                        String title = AppContext.getString(GenerateOptionsWindow.class, "ANT_BORDERTITLE");
                        CustomDialog customDialog = CustomDialog.createStyledTextDialog(mainWin, title, title, null);
                        JEditorPane textArea = (JEditorPane)((JScrollPane)customDialog.getMainComponent()).getViewport().getView();

                        customDialog.setTitle(isRefreshEvent ? AppContext.getString(GenerateOptionsWindow.class, "ANT_TITLE_REFRESH")
                                                             : AppContext.getString(GenerateOptionsWindow.class, "ANT_TITLE_GENERATE"));
                        customDialog.getButtonCancel().getParent().remove(customDialog.getButtonCancel());
                        customDialog.getButtonOK().setText(AppContext.getString(GenerateOptionsWindow.class, "ANT_CLOSE"));
                        String helpID = AppContext.getHelpId("DIGESTER_HELP_ID_GENERATE_ANT");
                        if (isRefreshEvent)
                            helpID = AppContext.getHelpId("DIGESTER_HELP_ID_REFRESH_ANT");
                        customDialog.setHelpID(helpID);
                        customDialog.allowEscapeOnKeyStroke(KeyEvent.VK_ESCAPE);
                        AppContext.getInstance().registerDialog((JDialog)customDialog);

                        DigesterSettings settings = app.getSettings();
                        // The settings entry "GenerateAnt" exists only while the dialog is being
                        // executed.
                        settings.setDialog("GenerateAnt", customDialog);

                        // The Ant XML is built from the current template and selections, with the
                        // refresh flag from the command suffix, and is shown read-only.
                        String antXML = CommandLineBuilder.buildGenerateXml(parent.getTemplate(), files, vfsFiles, isRefreshEvent);
                        textArea.setText(antXML);
                        textArea.setEditable(false);

                        customDialog.execute();
                        settings.removeDialog("GenerateAnt");
                    }
                    else if (src == parent.checkBoxOverwrite_I18N || src == parent.checkBoxRefreshRemoveOther_I18N ||
                             src == parent.checkBoxRefreshRemoveArtifacts_I18N) {
                        // Only switching one of these three options on asks for confirmation;
                        // switching one off passes silently.
                        JCheckBox cb = (JCheckBox)src;
                        if (cb.isSelected()) {
                            String helpID = AppContext.getHelpId("DIGESTER_HELP_ID_CHOICE_DIALOG_GENERATE_DATALOSS");
                            // The checkbox's action listeners are captured before the data-loss
                            // dialog and reapplied after the box is set to the user's answer.
                            ActionListener[] listeners = ComponentUtils.getActionListeners(cb);
                            boolean isOverwrite =
                                ChoiceDialog.showDataLossDialog(parent.getDockingManager(), helpID);
                            // The box stays selected only if the user confirms the data-loss
                            // warning; declining unticks it again.
                            cb.setSelected(isOverwrite);
                            ComponentUtils.setActionListeners(cb, listeners);
                        }
                    }
                    else {
                        // Any other action just refreshes the dependent controls.
                        parent.updateComps();
                    }
                }
            }
        );
    }


    /**
     * Gives notification that an attribute or set of attributes changed.
     */
    @Override
    public void changedUpdate(DocumentEvent evt) {
    }


    /**
     * Gives notification that an update to the document has been made.
     */
    @Override
    public void insertUpdate(DocumentEvent evt) {
        // Inserted text may change which controls are valid, so the window is re-evaluated.
        parent.updateComps();
    }


    /**
     * Gives notification that an update to the document has been made.
     */
    @Override
    public void removeUpdate(DocumentEvent evt) {
        // Removals are handled like insertions; attribute-only changes, through changedUpdate, are
        // ignored.
        parent.updateComps();
    }


    /**
     * Invoked when an item has been selected or deselected. The code written for this method performs the operations
     * that need to occur when an item is selected (or deselected).
     */
    @Override
    public void itemStateChanged(ItemEvent evt) {
        // Ignore state changes of the old selected items
        if (evt.getStateChange() == ItemEvent.DESELECTED)
            return ;

        // Because DESELECTED events return early, a selection change reaches changeTemplate once,
        // from the SELECTED event.
        changeTemplate();
    }


    /**
     * Called if a template was changed.
     *
     * <ul>
     *   <li>1: A template was added.</li>
     *   <li>2: A template was deleted.</li>
     *   <li>3: A template was renamed.</li>
     * </ul>
     *
     * @param  sender       the sender of the message
     * @param  action       the kind of change
     * @param  oldName      the name of the added or removed template, or the old name of a renamed one
     * @param  newName      the template to copy from when adding (or <code>null</code> for the default), or the new name of a renamed one
     */
    @Override
    public void templatesChanged(TemplatePanel sender, int action, String oldName, String newName) {
        // Before the cache is changed, the template currently selected in the panel is handed to
        // updateTemplate.
        parent.updateTemplate(parent.templatePanel.getSelectedTemplate());

        // Add: a fresh configuration is filled from the template named by newName, or from the
        // defaults when newName is null, and cached under oldName. For example, adding "B" as a
        // copy of "A" arrives as oldName "B" and newName "A".
        if (action == 1) {
            Configuration newConfig = new Configuration();
            if (newName != null) {
                ConfigUtils.copyVariables((Configuration)parent.model.cacheTemplates.get(newName), newConfig);
            }
            else
                ConfigUtils.copyVariables(parent.model.templateDefault, newConfig);
            parent.model.cacheTemplates.put(oldName, newConfig);
        }
        else if (action == 2) {
            // Delete only drops the cache entry; the current-template name is left as it is.
            parent.model.cacheTemplates.remove(oldName);
        }
        else if (action == 3) {
            // Rename moves the same configuration object from the old key to the new one instead
            // of copying it.
            Configuration configTemplate = (Configuration)parent.model.cacheTemplates.remove(oldName);
            parent.model.cacheTemplates.put(newName, configTemplate);
            // The renamed template stays selected, so the next changeTemplate saves it by its new name.
            parent.model.currentTemplate = newName;
        }
    }


    /**
     * Changes the template.
     */
    protected void changeTemplate() {
        // This reads the name now selected in the template panel.
        String currentTemplate = parent.templatePanel.getSelectedTemplate();

        // The template being left is passed to updateTemplate only when one was recorded and its
        // name differs; reselecting the same name, or the first call with no recorded name, skips
        // this.
        if (parent.model.currentTemplate != null && !parent.model.currentTemplate.equals(currentTemplate))
            parent.updateTemplate(parent.model.currentTemplate);
        // The new name must be recorded before the lookup, because the lookup below uses the model
        // field.
        parent.model.currentTemplate = currentTemplate;

        // The selected template's configuration is taken from the cache and applied to the
        // window's controls.
        Configuration newConfig = (Configuration)parent.model.cacheTemplates.get(parent.model.currentTemplate);
        parent.setTemplate(newConfig);
    }

}
