package com.lf.digester.gui;

import com.lf.commons.docking.DockingWindow;
import com.lf.commons.docking.tabbed.OutputLogFileTab;
import com.lf.commons.docking.tabbed.OutputWindow;
import com.lf.commons.gui.ImageLoader;
import com.lf.digester.core.AppContext;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Adds the log file tab, shows the welcome message and starts the remaining
 * startup checks after a successful registration.
 */
class WelcomeTask implements Runnable {

    final LicenseCheckTask task;

    /**
     * Construct a new welcome task for a specific {@link LicenseCheckTask}
     * instance to work on.
     */
    WelcomeTask(LicenseCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() { // implements Runnable ...

        // Runs on its own thread, started by LicenseCheckTask.
        this.task.mainWindow.reloadWindows( //
                true //
        );
        DockingWindow[] windows = this.task.core //
                .getMainWindow().dockingManager //
                .findWindows(OutputWindow.class);
        // The log tab is added only to the first OutputWindow found; with none, the "LogFileTab"
        // setting is not set.
        if (windows.length >= 1) {
            final OutputWindow outputWindow = (OutputWindow) windows[0];
            OutputLogFileTab tabLog = new OutputLogFileTab(this.task.core.getLogFile(), null);
            outputWindow.addTab(tabLog);
            this.task.core.getSettings().putSetting("LogFileTab", tabLog);
        }

        // notify user
        final URL resourceURL = getClass().getResource("/com/lf/digester/resource/check_16.png");
        final ImageIcon icon = (ImageIcon) ImageLoader //
                .getInstance() //
                .request(resourceURL.toString());
        final String text = AppContext.getText(MainWindow.class, "WELCOME");
        // The welcome message is shown for 10 seconds (10 * 1000 ms).
        this.task.mainWindow.statusBar.showMessage(text, icon, 10 * 1000); // get attention
        DigesterGUI.checkPreviousLogs();
        // showFirstTimeDialog only returns after its dialog has closed, so ready becomes true
        // after that.
        DigesterGUI.showFirstTimeDialog();
        this.task.gui.ready = true;
    }
}
