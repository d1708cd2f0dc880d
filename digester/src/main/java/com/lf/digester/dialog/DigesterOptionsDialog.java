/*
 * Builds the application's preferences window as a tree of option pages, taking each page's unit
 * from the application context passed to the constructor. Both owner constructors hand owner and
 * model to the superclass and then run init, which checks for each known unit id, casts the stored
 * unit to its expected type and attaches it under a parent id. The suppressed-dialog,
 * drag-and-drop and support units are first filled with localized entries before being attached.
 * All display strings come from the @Localized block on the no-argument constructor and are looked
 * up by class and key. addCategoryUnit builds plain category pages from paired _TEXT and _TITLE
 * keys.
 */
package com.lf.digester.dialog;

import com.lf.commons.dialog.ChoiceDialog;
import com.lf.commons.dialog.DialogUtils;
import com.lf.commons.dialog.DownloadDialog;
import com.lf.commons.dialog.OptionsDialog;
import com.lf.commons.dialog.options.CategoryUnit;
import com.lf.commons.dialog.options.DialogUnit;
import com.lf.commons.dialog.options.DockingUnit;
import com.lf.commons.dialog.options.DownloadUnit;
import com.lf.commons.dialog.options.DragAndDropUnit;
import com.lf.commons.dialog.options.EditorWindowUnit;
import com.lf.commons.dialog.options.EnergyUnit;
import com.lf.commons.dialog.options.FileSystemWindowUnit;
import com.lf.commons.dialog.options.FileTypeUnit;
import com.lf.commons.dialog.options.FilesUnit;
import com.lf.commons.dialog.options.GUIUnit;
import com.lf.commons.dialog.options.OutputWindowUnit;
import com.lf.commons.dialog.options.SupportUnit;
import com.lf.commons.dialog.options.SuppressedDialogUnit;
import com.lf.commons.dialog.options.VFSWindowUnit;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.unit.ApplicationContext;
import com.lf.digester.core.AppContext;
import com.lf.digester.dialog.options.DataLimitsUnit;

import java.awt.Dialog;
import java.awt.Frame;
import java.beans.Beans;

/**
 * The page units themselves come from the model; this class only chooses which ids to show, how
 * they nest, and which entries three of them list.
 */
public class DigesterOptionsDialog extends OptionsDialog {

    /**
     * Every key read below through AppContext.getString is declared here, so a new suppressed
     * dialog, gesture or support category needs its entry added to this list as well as to init.
     */
    @Localized(value = {
        @MessageEntry(key = "TITLE", text = "Digester Preferences"),
        @MessageEntry(key = "EXTENSIONS_TEXT", text = "Extensions"),
        @MessageEntry(key = "EXTENSIONS_TITLE", text = "Here you can configure the extensions recognized by this application"),
        @MessageEntry(key = "FILES_TEXT", text = "Files"),
        @MessageEntry(key = "FILES_TITLE", text = "Here you can finetune common settings to deal with files"),

        @MessageEntry(key = "SUPPRESSED_EDT_HANG", text = "Frozen GUI has been detected"),
        @MessageEntry(key = "SUPPRESSED_APP_DIED", text = "Application has been interrupted"),

        @MessageEntry(key = "SUPPRESSED_CHECKER_MAX_FILES", text = "The number of files to be checked is large"),
        @MessageEntry(key = "SUPPRESSED_CHECKER_MAX_LENGTH", text = "The amount of data to be checked is large"),
        @MessageEntry(key = "SUPPRESSED_CHECKER_URL_DOWNLOAD", text = "Select URLs to be downloaded"),
        @MessageEntry(key = "SUPPRESSED_CHECKER_MAX_URLS", text = "The number of URLs to be checked is large"),
        @MessageEntry(key = "SUPPRESSED_CHECKER_MAX_URLS_LENGTH", text = "The amount of URL data to be checked is large"),

        @MessageEntry(key = "SUPPRESSED_GENERATOR_MAX_FILES", text = "The number of files to be generated is large"),
        @MessageEntry(key = "SUPPRESSED_GENERATOR_MAX_LENGTH", text = "The amount of URL data to be generated is large"),
        @MessageEntry(key = "SUPPRESSED_GENERATOR_MAX_URLS", text = "The number of URLs to be generated is large"),
        @MessageEntry(key = "SUPPRESSED_GENERATOR_MAX_URLS_LENGTH", text = "The amount of URL data to be generated is large"),

        @MessageEntry(key = "SUPPRESSED_SYNC_MAX_FILES", text = "The number of files to be transferred is large"),
        @MessageEntry(key = "SUPPRESSED_SYNC_MAX_LENGTH", text = "The amount of URL data to be transferred is large"),
        @MessageEntry(key = "SUPPRESSED_SYNC_MAX_URLS", text = "The number of URLs to be transferred is large"),
        @MessageEntry(key = "SUPPRESSED_SYNC_MAX_URLS_LENGTH", text = "The amount of URL data to be transferred is large"),
        @MessageEntry(key = "SUPPRESSED_SYNC_GENERATE_OPTIONS", text = "Apply generate/refresh options to sync window"),
        @MessageEntry(key = "SUPPRESSED_ALGORITHMS", text = "Dialog to select the algorithms for downloads"),
        @MessageEntry(key = "SUPPRESSED_RESTART_JNLP", text = "The application should be restarted (JNLP reload)"),
        @MessageEntry(key = "SUPPRESSED_FIRST_TIME_DIALOG", text = "The dialog for first-time users"),
        @MessageEntry(key = "SUPPRESSED_URL_CHECK_DIALOG", text = "The failed download check dialog"),
        @MessageEntry(key = "SUPPRESSED_VFSTAB_CLOSE", text = "Dialog as hint if network session is closed"),

        @MessageEntry(key = "DND_FSWINDOW_DRAG_TYPE", text = "File System Window Drag"),
        @MessageEntry(key = "DND_FSWINDOW_DRAG_DESC", text = "Enable dragging files/folders from file system window"),

        @MessageEntry(key = "DND_VFSWINDOW_DRAG_TYPE", text = "Network Files Window Drag"),
        @MessageEntry(key = "DND_VFSWINDOW_DRAG_DESC", text = "Enable dragging files/folders from network files window"),

        @MessageEntry(key = "DND_SYNC_DROP_TYPE", text = "Sync Window Drop"),
        @MessageEntry(key = "DND_SYNC_DROP_DESC", text = "Enable dropping files/folders into sync window"),

        @MessageEntry(key = "SUPPORT_MESSAGE_TYPE", text = "Messages"),
        @MessageEntry(key = "SUPPORT_MESSAGE_DESC", text = "Add user-defined messages"),
        @MessageEntry(key = "SUPPORT_ATTACHMENT_TYPE", text = "Attachments"),
        @MessageEntry(key = "SUPPORT_ATTACHMENT_DESC", text = "Add user-defined attachments of a maximum size"),
        @MessageEntry(key = "SUPPORT_LICENSE_TYPE", text = "License Info"),
        @MessageEntry(key = "SUPPORT_LICENSE_DESC", text = "Add licensing information"),
        @MessageEntry(key = "SUPPORT_LOG_TYPE", text = "Log Files"),
        @MessageEntry(key = "SUPPORT_LOG_DESC", text = "Add log files created by this application"),
        @MessageEntry(key = "SUPPORT_STATUS_TYPE", text = "Status Info"),
        @MessageEntry(key = "SUPPORT_STATUS_DESC", text = "Add runtime environment values used by this application"),
        @MessageEntry(key = "SUPPORT_SCREENSHOT_TYPE", text = "Screen Shots"),
        @MessageEntry(key = "SUPPORT_SCREENSHOT_DESC", text = "Add screen shots for the application windows and full screen")

    })
    public DigesterOptionsDialog() {
        // only allowed for GUI builders; the checked exception is thrown undeclared
        try {
            // When design time is reported, the constructor returns normally and the dialog is
            // built with no title, no units and no model-driven setup, because init is never
            // called.
            if (!Beans.isDesignTime()) {
                // InstantiationException is checked and is not declared by this constructor, so it
                // cannot simply be thrown here; the catch below passes it through sneakyThrow
                // instead.
                throw new InstantiationException("Do not use this constructor!");
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns, so the outer throw is never reached at run time; it only
            // lets the compiler see that this path ends, and the caller receives the original
            // InstantiationException unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * init must run after super so that the model field it reads has already been set by the
     * superclass constructor, since this class never assigns it.
     */
    public DigesterOptionsDialog(Frame dialogOwner, ApplicationContext model) {
        super(dialogOwner, model);
        init();
    }

    /**
     * Same setup as the Frame-owned constructor, for a dialog opened from another dialog.
     */
    public DigesterOptionsDialog(Dialog dialogOwner, ApplicationContext model) {
        super(dialogOwner, model);
        init();
    }

    /**
     * Each block is guarded by containsUnit, so a model lacking an id simply leaves that page out;
     * a unit stored under a known id but of another type fails the cast with ClassCastException.
     */
    private void init() {
        // Passes the class literal rather than getClass(), so a subclass still reads TITLE from
        // this class's entries.
        setTitle(AppContext.getString(DigesterOptionsDialog.class, "TITLE"));
        // Tree mode is chosen before any units are added, so the parent ids given to addUnit below
        // shape a hierarchy.
        setViewingMode(MODE_TREE);

        // files
        if (model.containsUnit("OptionsFiles")) {
            // Added with a null parent id; the extension, limit and download units that follow
            // name "OptionsFiles" as parent, and this call comes before them.
            addUnit("OptionsFiles", (FilesUnit) model.getUnit("OptionsFiles"), null);
        }

        // extensions
        if (model.containsUnit("OptionsFileTypes")) {
            // Nested under the files page when both ids are present in the model.
            addUnit("OptionsFileTypes", (FileTypeUnit) model.getUnit("OptionsFileTypes"), "OptionsFiles");
        }

        // limits
        if (model.containsUnit("OptionsLimits")) {
            // DataLimitsUnit is this application's own unit type, unlike the common units around
            // it.
            addUnit("OptionsLimits", (DataLimitsUnit) model.getUnit("OptionsLimits"), "OptionsFiles");
        }

        // download
        if (model.containsUnit("OptionsDownload")) {
            // The last of the three units placed under the files page.
            addUnit("OptionsDownload", (DownloadUnit) model.getUnit("OptionsDownload"), "OptionsFiles");
        }

        // docking
        if (model.containsUnit("OptionsDocking")) {
            // Parent for the four window units that follow, and added before all of them.
            addUnit("OptionsDocking", (DockingUnit) model.getUnit("OptionsDocking"), null);
        }

        // FS window
        if (model.containsUnit("OptionsFileSystem")) {
            // First of four window pages that share "OptionsDocking" as their parent.
            addUnit("OptionsFileSystem", (FileSystemWindowUnit) model.getUnit("OptionsFileSystem"), "OptionsDocking");
        }

        // VFS window
        if (model.containsUnit("OptionsVFS")) {
            // Same nesting as the file system window page.
            addUnit("OptionsVFS", (VFSWindowUnit) model.getUnit("OptionsVFS"), "OptionsDocking");
        }

        // Editor
        if (model.containsUnit("OptionsEditor")) {
            // Same nesting under the docking page.
            addUnit("OptionsEditor", (EditorWindowUnit) model.getUnit("OptionsEditor"), "OptionsDocking");
        }

        // Output
        if (model.containsUnit("OptionsOutput")) {
            // Last unit placed under the docking page.
            addUnit("OptionsOutput", (OutputWindowUnit) model.getUnit("OptionsOutput"), "OptionsDocking");
        }

        // Dialogs
        if (model.containsUnit("OptionsDialogs")) {
            // Added before the suppressed-dialog unit, which names this id as its parent.
            addUnit("OptionsDialogs", (DialogUnit) model.getUnit("OptionsDialogs"), null);
        }

        // Suppressed
        if (model.containsUnit("OptionsSuppressed")) {
            // Each addDialog call passes an id equal to its message key, a type label and a
            // localized description; the id and the description key are the same string, so
            // renaming one means renaming both here and in the annotation. Most type labels come
            // from DialogUtils.getDisplayType for ChoiceDialog or DownloadDialog, while cases 17
            // and 19 use the TITLE string of AlgorithmDialog and FirstTimeDialog as their label
            // instead.
            SuppressedDialogUnit suppressedDialogUnit = (SuppressedDialogUnit) model.getUnit("OptionsSuppressed");

            // case 1: hanging UI
            suppressedDialogUnit.addDialog("SUPPRESSED_EDT_HANG",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_EDT_HANG"));

            // case 2: crash program
            suppressedDialogUnit.addDialog("SUPPRESSED_APP_DIED",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_APP_DIED"));

            // case 3: download selected URLs
            suppressedDialogUnit.addDialog("SUPPRESSED_CHECKER_URL_DOWNLOAD",
                    DialogUtils.getDisplayType(DownloadDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_CHECKER_URL_DOWNLOAD"));

            // case 4: check too many files
            suppressedDialogUnit.addDialog("SUPPRESSED_CHECKER_MAX_FILES",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_CHECKER_MAX_FILES"));

            // case 5: check too much data
            suppressedDialogUnit.addDialog("SUPPRESSED_CHECKER_MAX_LENGTH",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_CHECKER_MAX_LENGTH"));

            // case 6: check too many URLs
            suppressedDialogUnit.addDialog("SUPPRESSED_CHECKER_MAX_URLS",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_CHECKER_MAX_URLS"));

            // case 7: check too much URL data
            suppressedDialogUnit.addDialog("SUPPRESSED_CHECKER_MAX_URLS_LENGTH",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_CHECKER_MAX_URLS_LENGTH"));

            // case 8: generate too many files
            suppressedDialogUnit.addDialog("SUPPRESSED_GENERATOR_MAX_FILES",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_GENERATOR_MAX_FILES"));

            // case 9: generate too much data
            suppressedDialogUnit.addDialog("SUPPRESSED_GENERATOR_MAX_LENGTH",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_GENERATOR_MAX_LENGTH"));

            // case 10: generate too many URLs
            suppressedDialogUnit.addDialog("SUPPRESSED_GENERATOR_MAX_URLS",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_GENERATOR_MAX_URLS"));

            // case 11: generate too many URL data
            suppressedDialogUnit.addDialog("SUPPRESSED_GENERATOR_MAX_URLS_LENGTH",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_GENERATOR_MAX_URLS_LENGTH"));

            // case 12: sync too many files
            suppressedDialogUnit.addDialog("SUPPRESSED_SYNC_MAX_FILES",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_SYNC_MAX_FILES"));

            // case 13: sync too much data
            suppressedDialogUnit.addDialog("SUPPRESSED_SYNC_MAX_LENGTH",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_SYNC_MAX_LENGTH"));

            // case 14: sync too many URLs
            suppressedDialogUnit.addDialog("SUPPRESSED_SYNC_MAX_URLS",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_SYNC_MAX_URLS"));

            // case 15: sync too much URL data
            suppressedDialogUnit.addDialog("SUPPRESSED_SYNC_MAX_URLS_LENGTH",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_SYNC_MAX_URLS_LENGTH"));

            // case 16: apply generate/refresh options to sync window
            suppressedDialogUnit.addDialog("SUPPRESSED_SYNC_GENERATE_OPTIONS",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_SYNC_GENERATE_OPTIONS"));

            // case 17: select algorithms for download
            suppressedDialogUnit.addDialog("SUPPRESSED_ALGORITHMS",
                    AppContext.getString(AlgorithmDialog.class, "TITLE"),
                    AppContext.getString(getClass(), "SUPPRESSED_ALGORITHMS"));

            // case 18: restart application (JNLP reload)
            suppressedDialogUnit.addDialog("SUPPRESSED_RESTART_JNLP",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_RESTART_JNLP"));

            // case 19: first time start dialog
            suppressedDialogUnit.addDialog("SUPPRESSED_FIRST_TIME_DIALOG",
                    AppContext.getString(FirstTimeDialog.class, "TITLE"),
                    AppContext.getString(getClass(), "SUPPRESSED_FIRST_TIME_DIALOG"));

            // case 20: URL failed check dialog
            suppressedDialogUnit.addDialog("SUPPRESSED_URL_CHECK_DIALOG",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_URL_CHECK_DIALOG"));

            // case 21: VFS tab closed
            suppressedDialogUnit.addDialog("SUPPRESSED_VFSTAB_CLOSE",
                    DialogUtils.getDisplayType(ChoiceDialog.class),
                    AppContext.getString(getClass(), "SUPPRESSED_VFSTAB_CLOSE"));

            // All 21 dialog entries are registered on the unit before it is handed to addUnit
            // under the dialogs page.
            addUnit("OptionsSuppressed", suppressedDialogUnit, "OptionsDialogs");

        }

        // DnD
        if (model.containsUnit("OptionsDragAndDrop")) {
            // Each gesture id gets its label and description from the id plus _TYPE and _DESC,
            // e.g. "DND_SYNC_DROP" reads "DND_SYNC_DROP_TYPE" ("Sync Window Drop") and
            // "DND_SYNC_DROP_DESC".
            DragAndDropUnit dragAndDropUnit = (DragAndDropUnit) model.getUnit("OptionsDragAndDrop");

            // drag files from file system window
            dragAndDropUnit.addGesture("DND_FSWINDOW_DRAG",
                    AppContext.getString(getClass(), "DND_FSWINDOW_DRAG_TYPE"),
                    AppContext.getString(getClass(), "DND_FSWINDOW_DRAG_DESC"));

            // drag files from VFS window
            dragAndDropUnit.addGesture("DND_VFSWINDOW_DRAG",
                    AppContext.getString(getClass(), "DND_VFSWINDOW_DRAG_TYPE"),
                    AppContext.getString(getClass(), "DND_VFSWINDOW_DRAG_DESC"));

            // drop files into sync window
            dragAndDropUnit.addGesture("DND_SYNC_DROP",
                    AppContext.getString(getClass(), "DND_SYNC_DROP_TYPE"),
                    AppContext.getString(getClass(), "DND_SYNC_DROP_DESC"));

            // Attached with a null parent id after its three gestures are registered.
            addUnit("OptionsDragAndDrop", dragAndDropUnit, null);
        }

        // GUI
        if (model.containsUnit("OptionsGUI")) {
            // Added as is, with no extra entries and a null parent id.
            addUnit("OptionsGUI", (GUIUnit) model.getUnit("OptionsGUI"), null);
        }

        // Support
        if (model.containsUnit("OptionsSupport")) {
            // Categories follow the same naming as gestures: "SUPPORT_LOG" reads
            // "SUPPORT_LOG_TYPE" for its label and "SUPPORT_LOG_DESC" for its description, six
            // categories in all.
            SupportUnit supportUnit = (SupportUnit) model.getUnit("OptionsSupport");

            // add messages
            supportUnit.addCategory("SUPPORT_MESSAGE",
                AppContext.getString(getClass(), "SUPPORT_MESSAGE_TYPE"),
                AppContext.getString(getClass(), "SUPPORT_MESSAGE_DESC"));

            // add files of a given length
            supportUnit.addCategory("SUPPORT_ATTACHMENT",
                    AppContext.getString(getClass(), "SUPPORT_ATTACHMENT_TYPE"),
                    AppContext.getString(getClass(), "SUPPORT_ATTACHMENT_DESC"));

            // get license info
            supportUnit.addCategory("SUPPORT_LICENSE",
                    AppContext.getString(getClass(), "SUPPORT_LICENSE_TYPE"),
                    AppContext.getString(getClass(), "SUPPORT_LICENSE_DESC"));

            // add log file(s)
            supportUnit.addCategory("SUPPORT_LOG",
                    AppContext.getString(getClass(), "SUPPORT_LOG_TYPE"),
                    AppContext.getString(getClass(), "SUPPORT_LOG_DESC"));

            // add environment info
            supportUnit.addCategory("SUPPORT_STATUS",
                    AppContext.getString(getClass(), "SUPPORT_STATUS_TYPE"),
                    AppContext.getString(getClass(), "SUPPORT_STATUS_DESC"));

            // get screenshots of windows
            supportUnit.addCategory("SUPPORT_SCREENSHOT",
                    AppContext.getString(getClass(), "SUPPORT_SCREENSHOT_TYPE"),
                    AppContext.getString(getClass(), "SUPPORT_SCREENSHOT_DESC"));

            // Attached with a null parent id only after all six categories are registered.
            addUnit("OptionsSupport", supportUnit, null);
        }

        // Energy
        if (model.containsUnit("OptionsEnergy")) {
            // Last page added, so it is attached after every unit above that is present in the
            // model.
            addUnit("OptionsEnergy", (EnergyUnit) model.getUnit("OptionsEnergy"), null);
        }

    }

    /**
     * Creates a page that holds only a label and a title, built from a key prefix rather than a
     * unit taken from the model.
     */
    @Override
    protected void addCategoryUnit(String id, String key, String parentId) {
        // The suffix is appended to the prefix, so key "FILES" reads "FILES_TEXT" ("Files"); only
        // the FILES and EXTENSIONS prefixes have both entries in the annotation above.
        String localizedText = AppContext.getString(DigesterOptionsDialog.class, key + "_TEXT");
        // For "EXTENSIONS" this reads "EXTENSIONS_TITLE", the longer sentence describing the page.
        String localizedTitle = AppContext.getString(DigesterOptionsDialog.class, key + "_TITLE");
        // The new CategoryUnit is attached under the given parentId, like the model-backed units
        // in init.
        addUnit(id, new CategoryUnit(localizedText, localizedTitle), parentId);
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler asks for no throws
     * clause, yet at run time the cast is unchecked and the original Throwable, checked or not, is
     * thrown as it is.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return type is never produced; it only lets callers write
        // throw sneakyThrow(e).
        throw (T) thrown;
    }

}
