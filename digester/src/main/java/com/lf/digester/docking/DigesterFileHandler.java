/*
 * Routes open and edit requests so that files the check options window recognises as digest files
 * are handled here, while all other files go to the inherited DefaultFileHandler behaviour. Both
 * open variants split the input into recognised and other files, start one background check task
 * for the recognised batch unless called in background mode, then pass the rest to the superclass
 * and append its result. Both edit variants load recognised files into new text editor tabs in the
 * first editor window found. Local File arrays and VFS FileObject arrays take parallel paths, and
 * every path reads the CheckOptionsWindow given at construction.
 */
package com.lf.digester.docking;

import com.lf.commons.config.Configuration;
import com.lf.commons.dialog.options.FileTypeUnit;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingWindow;
import com.lf.commons.docking.editor.EditorTab;
import com.lf.commons.docking.editor.EditorWindow;
import com.lf.commons.docking.filesys.DefaultFileHandler;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.tabbed.ResultsWindow;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.editor.text.TextEditorKit;
import com.lf.commons.i18n.Localized;
import com.lf.commons.io.ds.FileDataSource;
import com.lf.commons.io.ds.URLDataSource;
import com.lf.commons.io.DigestCheckerDefaults;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.unit.ApplicationContext;
import com.lf.digester.core.AppContext;
import com.lf.digester.docking.check.CheckOptionsWindow;
import com.lf.digester.docking.check.DigestChecker;

import java.beans.Beans;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import org.apache.commons.vfs2.FileObject;

public class DigesterFileHandler
    extends DefaultFileHandler
{
    /**
     * Set only by the full constructor and used to classify files and to reach the docking manager
     * and configuration; it stays null on the design-time path.
     */
    protected CheckOptionsWindow  chkwindow      = null;

    @Localized(value = {})
    public DigesterFileHandler()
    {
        // The InstantiationException thrown below is caught by this same try block and rethrown
        // through sneakyThrow, so the checked exception escapes a constructor that declares no
        // throws clause.
        try
        {
            // Only allowed at design time (bean builders)
            if (!Beans.isDesignTime())
            {
                throw new InstantiationException("Do not use this constructor!");
            }
        }
        catch (Throwable thrown)
        {
            // Written as a throw statement so the compiler sees the constructor end here, even
            // though sneakyThrow itself never returns normally.
            throw sneakyThrow(thrown);
        }
    }

    public DigesterFileHandler(ApplicationContext context,
                               String name,
                               FileTypeUnit unit,
                               EditorWindow window,
                               CheckOptionsWindow chkwindow)
    {
        // The last three superclass arguments are passed as null; the digest-specific behaviour
        // added here depends only on the check options window.
        super(context, name, unit, window, null, null, null);
        // Every open and edit method dereferences chkwindow, so it is rejected at construction
        // rather than failing later on first use.
        if (chkwindow == null)
        {
            throw new IllegalArgumentException("Check options window is required");
        }
        this.chkwindow = chkwindow;
    }

    public JMenuItem[] handle(File[] files)
    {
        // Always returns null, so this handler contributes no menu items for any file selection.
        return null;
    }

    @Override
    public File[] open(File[] files, boolean background)
    {
        File[] ofiles1 = new File[0];
        File[] ofiles2 = new File[0];
        // Partitions the input in order; for example [a.sha, b.txt, c.md5] with two recognised
        // files gives ofiles1 = [a.sha, c.md5] and ofiles2 = [b.txt].
        for (File file : files)
        {
            if (chkwindow.isDigesterFile(file, false))
            {
                ofiles1 = (File[]) ArrayUtils.append(ofiles1, file);
            }
            else
            {
                ofiles2 = (File[]) ArrayUtils.append(ofiles2, file);
            }
        }
        // With background set, recognised files start no check task, yet they are still returned
        // at the end as if handled.
        if ((ofiles1.length >= 1) && !background)
        {
            AppContext appContext = AppContext.getInstance();
            DockingManager manager = chkwindow.getDockingManager();
            FileSystemWindow fswindow = null;
            // Each window lookup takes the first match and leaves the variable null when none is
            // docked; the null is then passed into the task.
            DockingWindow[] windows = manager.findWindows(FileSystemWindow.class);
            if (windows.length >= 1)
            {
                fswindow = (FileSystemWindow) windows[0];
            }
            VFSSessionWindow vfswindow = null;
            windows = manager.findWindows(VFSSessionWindow.class);
            if (windows.length >= 1)
            {
                vfswindow = (VFSSessionWindow) windows[0];
            }
            ResultsWindow rswindow = null;
            windows = manager.findWindows(ResultsWindow.class);
            if (windows.length >= 1)
            {
                rswindow = (ResultsWindow) windows[0];
            }
            Icon icon = appContext.getWorkbench().getAppInfo().getIcon();
            Configuration config = chkwindow.getConfiguration();
            DigestOptions dgopts = appContext.getOptions();
            // Local files go in the second argument and the FileObject slot is null; the VFS open
            // method swaps these two positions.
            manager.startBackgroundTask(DigestChecker.createBackgroundTask(icon,
                                                                           ofiles1,
                                                                           config,
                                                                           rswindow,
                                                                           fswindow,
                                                                           true,
                                                                           false,
                                                                           null,
                                                                           DigestCheckerDefaults.getDefaults(),
                                                                           null,
                                                                           vfswindow,
                                                                           null,
                                                                           null,
                                                                           null,
                                                                           -1L,
                                                                           false,
                                                                           null,
                                                                           false,
                                                                           dgopts),
                                        icon,
                                        "CheckTaskDialog",
                                        null);
        }
        // Unrecognised files are delegated only after the check task has been started, and only
        // when there is at least one of them.
        if (ofiles2.length >= 1)
        {
            File[] xfiles = super.open(ofiles2, background);
            for (File file : xfiles)
            {
                // The result lists the recognised files first, followed by whatever the superclass
                // reports as opened; in the example above that is [a.sha, c.md5] plus the
                // superclass result for [b.txt].
                ofiles1 = (File[]) ArrayUtils.append(ofiles1, file);
            }
        }
        return ofiles1;
    }

    @Override
    public File[] edit(File[] files, boolean background)
    {
        File[] oeditables = new File[0];
        File[] ernot = new File[0];
        // The editor window is looked up through the application workbench, not through chkwindow,
        // unlike the open methods.
        DockingManager manager = AppContext.getInstance().getWorkbench().getDockingManager();
        DockingWindow[] windows = manager.findWindows(EditorWindow.class);
        // With no editor window docked, an empty array is returned at once and unrecognised files
        // are not passed to the superclass either.
        if (windows.length == 0)
        {
            return oeditables;
        }
        EditorWindow ed_window = (EditorWindow) windows[0];
        for (File file : files)
        {
            if (chkwindow.isDigesterFile(file, false))
            {
                oeditables = (File[]) ArrayUtils.append(oeditables, file);
            }
            else
            {
                ernot = (File[]) ArrayUtils.append(ernot, file);
            }
        }
        if (!background)
        {
            for (File file : oeditables)
            {
                try
                {
                    // Recognised files default to plain text; only those that chkwindow also
                    // classifies as XML get the XML content type.
                    String contentType = "text/plain";
                    if (chkwindow.isDigesterXMLFile(file))
                    {
                        contentType = "text/xml";
                    }
                    FileDataSource dsrc = new FileDataSource(contentType, file, 2);
                    TextEditorKit ekit = new TextEditorKit();
                    // The status bar comes from the inherited editwindow field's docking manager,
                    // while the tab itself is added to the first EditorWindow found above.
                    EditorTab tab = new EditorTab(dsrc, ekit, true, editwindow.getDockingManager()
                                                                              .getStatusBar());
                    tab.setHelpID(AppContext.getHelpId("COMMONS_HELP_ID_DATABASE_SESSION_WINDOW"));
                    // A tab whose editor is null is dropped silently, but its file still stays in
                    // the returned array.
                    if (tab.getEditor() != null)
                    {
                        ed_window.addTab(tab);
                        // The editor window is brought up only when it is hidden and set to
                        // automatic, so a window the user closed and configured otherwise stays
                        // closed.
                        if (!ed_window.isShowing() && ed_window.isAutomatic())
                        {
                            manager.showWindow(ed_window);
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Errors are reported per file and the loop moves on, so one unreadable file
                    // does not stop the remaining tabs from opening.
                    AppContext.handleError(ex);
                }
            }
        }
        if (ernot.length >= 1)
        {
            File[] xfiles = super.edit(ernot, background);
            for (File file : xfiles)
            {
                oeditables = (File[]) ArrayUtils.append(oeditables, file);
            }
        }
        // Returns every recognised file, whether or not a tab was created for it, followed by what
        // the superclass reports for the rest.
        return oeditables;
    }

    @Override
    public FileObject[] open(FileObject[] files, boolean background)
    {
        // Same partition-and-delegate flow as the File version, with recognition done by
        // isDigesterURL on VFS objects.
        FileObject[] ofiles1 = FileObject.EMPTY_ARRAY;
        FileObject[] ofiles2 = FileObject.EMPTY_ARRAY;
        for (FileObject file : files)
        {
            if (chkwindow.isDigesterURL(file, false))
            {
                ofiles1 = (FileObject[]) ArrayUtils.append(ofiles1, file);
            }
            else
            {
                ofiles2 = (FileObject[]) ArrayUtils.append(ofiles2, file);
            }
        }
        if ((ofiles1.length >= 1) && !background)
        {
            AppContext appContext = AppContext.getInstance();
            DockingManager manager = chkwindow.getDockingManager();
            FileSystemWindow fswindow = null;
            DockingWindow[] windows = manager.findWindows(FileSystemWindow.class);
            if (windows.length >= 1)
            {
                fswindow = (FileSystemWindow) windows[0];
            }
            VFSSessionWindow vfswindow = null;
            windows = manager.findWindows(VFSSessionWindow.class);
            if (windows.length >= 1)
            {
                vfswindow = (VFSSessionWindow) windows[0];
            }
            ResultsWindow rswindow = null;
            windows = manager.findWindows(ResultsWindow.class);
            if (windows.length >= 1)
            {
                rswindow = (ResultsWindow) windows[0];
            }
            Icon icon = appContext.getWorkbench().getAppInfo().getIcon();
            Configuration config = chkwindow.getConfiguration();
            DigestOptions dgopts = appContext.getOptions();
            // Here the second argument is null and the recognised FileObjects go in the eighth
            // position, the slot left null by the local file path.
            manager.startBackgroundTask(DigestChecker.createBackgroundTask(icon,
                                                                           null,
                                                                           config,
                                                                           rswindow,
                                                                           fswindow,
                                                                           true,
                                                                           false,
                                                                           ofiles1,
                                                                           DigestCheckerDefaults.getDefaults(),
                                                                           null,
                                                                           vfswindow,
                                                                           null,
                                                                           null,
                                                                           null,
                                                                           -1L,
                                                                           false,
                                                                           null,
                                                                           false,
                                                                           dgopts),
                                        icon,
                                        "CheckTaskDialog",
                                        null);
        }
        if (ofiles2.length >= 1)
        {
            // Delegation to the superclass happens after the task is started and only for objects
            // that were not recognised.
            FileObject[] xfiles = super.open(ofiles2, background);
            for (FileObject file : xfiles)
            {
                ofiles1 = (FileObject[]) ArrayUtils.append(ofiles1, file);
            }
        }
        return ofiles1;
    }

    @Override
    public FileObject[] edit(FileObject[] files, boolean background)
    {
        FileObject[] oeditables = FileObject.EMPTY_ARRAY;
        FileObject[] ernot = FileObject.EMPTY_ARRAY;
        DockingManager manager = AppContext.getInstance().getWorkbench().getDockingManager();
        DockingWindow[] windows = manager.findWindows(EditorWindow.class);
        // As with local files, a missing editor window ends the call early with an empty result
        // and no delegation.
        if (windows.length == 0)
        {
            return oeditables;
        }
        EditorWindow ed_window = (EditorWindow) windows[0];
        for (FileObject file : files)
        {
            if (chkwindow.isDigesterURL(file, false))
            {
                oeditables = (FileObject[]) ArrayUtils.append(oeditables, file);
            }
            else
            {
                ernot = (FileObject[]) ArrayUtils.append(ernot, file);
            }
        }
        if (!background)
        {
            for (FileObject file : oeditables)
            {
                try
                {
                    String contentType = "text/plain";
                    // isDigesterXMLURL chooses the content type for VFS objects in the same way
                    // isDigesterXMLFile does for local files.
                    if (chkwindow.isDigesterXMLURL(file))
                    {
                        contentType = "text/xml";
                    }
                    // Unlike FileDataSource, the URL data source takes an extra third argument,
                    // passed here as null.
                    URLDataSource dsrc = new URLDataSource(contentType, file, null, 2);
                    TextEditorKit ekit = new TextEditorKit();
                    EditorTab tab = new EditorTab(dsrc, ekit, true, editwindow.getDockingManager()
                                                                              .getStatusBar());
                    tab.setHelpID(AppContext.getHelpId("COMMONS_HELP_ID_DATABASE_SESSION_WINDOW"));
                    if (tab.getEditor() != null)
                    {
                        ed_window.addTab(tab);
                        if (!ed_window.isShowing() && ed_window.isAutomatic())
                        {
                            manager.showWindow(ed_window);
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Each failing FileObject is reported on its own and the remaining objects are
                    // still opened.
                    AppContext.handleError(ex);
                }
            }
        }
        if (ernot.length >= 1)
        {
            FileObject[] xfiles = super.edit(ernot, background);
            for (FileObject file : xfiles)
            {
                oeditables = (FileObject[]) ArrayUtils.append(oeditables, file);
            }
        }
        return oeditables;
    }

    // Rethrows any throwable without requiring it to be declared
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Because of type erasure the cast to T is unchecked and does nothing at run time, so the
        // original throwable propagates unchanged; T is inferred as RuntimeException at the call
        // site, which is why callers need no throws clause.
        throw (T) thrown;
    }
}
