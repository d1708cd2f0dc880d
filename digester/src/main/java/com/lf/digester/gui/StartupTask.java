/*
 * Runs the application's startup steps once the main window exists. It marks the window busy and
 * adds a log-file tab to the first output window. For a community license with no key or an
 * expired one, it repeats a hint dialog until the user dismisses it or registers successfully. If
 * the command line supplied files or VFS objects, it removes duplicates, adjusts them through the
 * check-options window, builds a digest-check background task and starts it after a short delay.
 * Otherwise it shows a welcome message and the first-time dialog.
 */
package com.lf.digester.gui;

import com.lf.commons.config.Configuration;
import com.lf.commons.dialog.RegisterDialog;
import com.lf.commons.dialog.TaskDialog;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingWindow;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.tabbed.OutputLogFileTab;
import com.lf.commons.docking.tabbed.OutputWindow;
import com.lf.commons.docking.tabbed.ResultsWindow;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.task.BackgroundTask;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.misc.HintDialog;
import com.lf.commons.io.DigestCheckerDefaults;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.DialogCache;
import com.lf.digester.core.LicenseState;
import com.lf.digester.docking.check.CheckOptionsWindow;
import com.lf.digester.docking.check.DigestChecker;
import com.lf.vfslib.net.VFSUtils;

import java.io.File;
import java.net.URL;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.vfs2.FileObject;

/**
 * Startup behaviour.
 *
 */
class StartupTask implements Runnable
{
    /**
     * Checked for community edition, missing key and expiry, and handed to the register dialog so
     * registration can update it.
     */
    final LicenseState licenseManager;
    /**
     * Gives this task access to the main window, the core (settings, startup files, options) and
     * the gui object whose ready flag is set below.
     */
    final LicenseCheckTask window;


    StartupTask(final LicenseCheckTask window, final LicenseState licenseManager)
    {
        this.window = window;
        this.licenseManager = licenseManager;
    }


    /**
     *
     * @see Runnable#run()
     */
    @Override
    public void run()
    {
        String[] files;
        FileObject[] urls;
        int result;

        window.mainWindow.setBusy(true);
        DockingManager dockingManager = window.core.getMainWindow().dockingManager;

        // add log file tab
        final DockingWindow[] outWindows = dockingManager.findWindows(OutputWindow.class);
        // Only the first output window gets the tab. With no output window, no tab is added and no
        // "LogFileTab" setting is stored.
        if (outWindows.length >= 1)
        {
            OutputWindow outputWindow = (OutputWindow)outWindows[0];
            OutputLogFileTab tabLogFile = new OutputLogFileTab(window.core.getLogFile(), null);
            outputWindow.addTab(tabLogFile);
            window.core.getSettings().putSetting("LogFileTab", tabLogFile);  // NOI18N
        }

        // Community Edition without license key or with an expired one: keep showing the hint.
        if (licenseManager.isCommunity() && ((licenseManager.getLicenseKey() == null) || licenseManager.isExpired()))
        {
            URL updateURL = window.core.getUpdateConfig().getUrl();
            boolean done = false;

            // Result 0 ends the loop. Result 2 and any other unlisted result leave done false, so
            // the hint is shown again.
            while (!done)
            {
                // show hint for community edition.
                result = HintDialog.show(30, updateURL != null ? String.valueOf(updateURL) : null,
                    window.core.getMainWindow(), "CommunityEditionHint"); // NOI18N
                switch (result)
                {
                case 0:
                    done = true;
                    break;

                case 1:
                    final RegisterDialog dlgRegister = (RegisterDialog)DialogCache.getInstance().
                        request(DialogCache.registerDialogId);

                    dlgRegister.setLicenseManager(licenseManager);
                    dlgRegister.execute();

                    // The loop ends only when the status reads "OK" and the dialog still holds a
                    // license manager. A cancelled or failed registration shows the hint again.
                    if (licenseManager.getStatus().equals("OK") &&
                            (dlgRegister.getLicenseManager() != null))
                        done = true;
                    break;

                case 2:
                default:
                    break;
                }
            }
        }

        // Are there files, that were passed on the command line?
        files = window.core.getStartupFiles();
        urls = window.core.getStartupObjects();
        // Taken when either list has at least one entry. Null and empty arrays count the same.
        if (!((files == null) || (files.length < 1)) ||
                !((urls == null) || (urls.length < 1)))
        {
            final DockingWindow[] fsWindows = dockingManager.findWindows(FileSystemWindow.class);
            // Without a file-system window (or, below, a check-options window) the method returns
            // early. That skips both the check and the welcome branch, so gui.ready is not set.
            if (fsWindows.length == 0)
                return;

            FileSystemWindow fsWindow = (FileSystemWindow)fsWindows[0];

            DockingWindow[] vfsWindows = dockingManager.findWindows(VFSSessionWindow.class);
            VFSSessionWindow vfsWindow = null;
            // The VFS session and results windows are optional. When either is absent, null is
            // passed to the task instead.
            if (vfsWindows.length >= 1)
                vfsWindow = (VFSSessionWindow)vfsWindows[0];

            ResultsWindow resultsWindow = null;
            DockingWindow[] resWindows = dockingManager.findWindows(ResultsWindow.class);
            if (resWindows.length >= 1)
                resultsWindow = (ResultsWindow)resWindows[0];

            DockingWindow[] chkWindows = dockingManager.findWindows(CheckOptionsWindow.class);
            if (chkWindows.length < 1)
                return;

            CheckOptionsWindow chkWindow = (CheckOptionsWindow)chkWindows[0];
            File[] startupFiles = new File[0];
            if (!((files == null) || (files.length < 1)))
            {
                // Paths are deduplicated by File equality, keeping first-seen order. For example
                // "a.txt", "b.txt", "a.txt" yields two files. The check-options window may then
                // adjust the selection.
                Vector cmdFiles = new Vector(0);
                File f;
                for (String file : files)
                {
                    f = new File(file);
                    if (cmdFiles.contains(f) == false)
                        cmdFiles.addElement(f);
                }
                startupFiles = new File[cmdFiles.size()];
                ArrayUtils.copyInto(cmdFiles, startupFiles);
                cmdFiles.removeAllElements();
                startupFiles = chkWindow.compensateFileSelection(startupFiles);
            }

            Configuration startupConfig = chkWindow.getConfiguration();
            // Starts empty and is ordered by the VFS file-object comparator. It is handed to the
            // check task as its target map.
            TreeMap targetList = new TreeMap(VFSUtils.getFileObjectComparator());
            FileObject[] selectedURLs = FileObject.EMPTY_ARRAY;
            if (!((urls == null) || (urls.length < 1)))
            {
                // Objects are deduplicated the same way by FileObject equality before the
                // check-options window adjusts them.
                Vector cmdObjects = new Vector(0);
                FileObject f;

                for (FileObject url : urls)
                {
                    f = url;
                    if (!cmdObjects.contains(f))
                        cmdObjects.addElement(f);
                }

                FileObject[] uniqueURLs = new FileObject[cmdObjects.size()];
                ArrayUtils.copyInto(cmdObjects, uniqueURLs);
                cmdObjects.removeAllElements();

                selectedURLs = chkWindow.compensateURLSelection(uniqueURLs);
            }

            // Adjustment can empty both selections. In that case no task is built or started.
            if (((startupFiles == null) || (startupFiles.length < 1)) &&
                ((selectedURLs == null) || (selectedURLs.length < 1)))
                return;

            final Icon menuIcon = window.mainWindow.menuItemCheckFile_I18N.getIcon();
            final DigestOptions options = window.core.getDigestOptions();

            // Builds the check task from the adjusted files and URLs. Nothing runs until
            // startBackgroundTask is called in the starter thread below.
            final BackgroundTask dlgProgress =
                DigestChecker.createBackgroundTask(menuIcon, startupFiles, startupConfig, resultsWindow,
                    fsWindow, true, false, selectedURLs, DigestCheckerDefaults.get(), null, vfsWindow, null,
                    null, targetList, 65535L, false, null, false, options);

            // The listener does its work on a new thread, so its sleeps never block the thread
            // that reports completion. When no target was checked, it polls every 50 ms until the
            // task dialog is hidden, waits one more second, then shows the URL-check dialog and
            // sets ready. When targets were checked, ready is not set here.
            dlgProgress.addFinishedListener(unused -> new Thread(() -> {
                final DigestChecker checker = (DigestChecker)dlgProgress.getTask();

                if (checker.getCheckedTargetCount() == 0)
                {
                    try
                    {
                        TaskDialog aTaskDialog = dlgProgress.getTaskDialog();
                        while ((aTaskDialog != null) && aTaskDialog.isVisible())
                            Thread.sleep(50);

                        Thread.sleep(1000);
                    }
                    catch (final Exception e)
                    {
                        ;
                    }

                    DigesterGUI.showUrlCheckDialog();
                    window.gui.ready = true;
                }
            }, "[digester] Digester GUI").start());

            // start the check task in a separate thread after a short delay
            Runnable runnable = () ->
            {
                // A 500 ms pause comes before the task is handed to the docking manager.
                // Interruption of the pause is ignored and the task still starts.
                try { Thread.sleep(500); }
                catch (final Exception e) { ; }

                dockingManager.startBackgroundTask(dlgProgress, menuIcon,
                    "CheckTaskDialog", null); // NOI18N
            };
            Thread thread = new Thread(runnable, "[digester] Task Starter");
            // Minimum priority only affects this starter thread, which does little more than sleep
            // and hand off the task.
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
        else
        {
            // open the first time dialog
            URL urlCheck = getClass().getResource("/com/lf/digester/resource/check_16.png"); // NOI18N
            // The check icon is loaded through the shared image loader, keyed by the resource URL
            // string.
            ImageIcon icoCheck = (ImageIcon)ImageLoader.getInstance().request(urlCheck.toString());
            String message = AppContext.getString(MainWindow.class, "WELCOME"); // NOI18N
            // Shows the localized WELCOME text with the check icon in the status bar. It then
            // checks earlier logs and opens the first-time dialog before marking the gui ready.
            window.mainWindow.statusBar.showMessage(message, icoCheck, 10000);
            DigesterGUI.checkPreviousLogs();
            DigesterGUI.showFirstTimeDialog();
            window.gui.ready = true;
        }
    }
}
