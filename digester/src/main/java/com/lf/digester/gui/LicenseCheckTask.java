package com.lf.digester.gui;

import com.lf.commons.dialog.RegisterDialog;
import com.lf.commons.io.FileUtils;
import com.lf.digester.core.AppContext;
import com.lf.digester.core.DialogCache;
import com.lf.digester.core.LicenseState;

import java.io.File;

/**
 * Checks the license state and then starts either the {@link StartupTask}
 * or, after registration, the {@link WelcomeTask}.
 */
class LicenseCheckTask implements Runnable {

    /**
     * The task keeps the GUI, context and window so that WelcomeTask can reach them through this
     * instance.
     */
    final AppContext core;
    final MainWindow mainWindow;
    final DigesterGUI gui;

    /**
     * Construct a new license check task for a specific combination of
     * {@link DigesterGUI}, {@link AppContext} and {@link MainWindow} instances
     * to work on.
     */
    LicenseCheckTask(DigesterGUI gui, AppContext core, MainWindow mainWindow) {
        this.gui = gui;
        this.core = core;
        this.mainWindow = mainWindow;
    }

    @Override
    public void run() { // implements Runnable ...

        // check the license state first
        final LicenseState licenseState = this.core.getLicenseState();
        // Without license data, or with status "OK", no dialog is shown and StartupTask runs on
        // its own thread instead.
        if (licenseState.getLicenseData() == null || licenseState.getStatus().equals("OK")) {

            // start startup task
            new Thread(new StartupTask(this, licenseState), "[digester] Digester GUI") //
                    .start();
            return;
        }

        // invoke the license check dialog
        final DialogCache cache = DialogCache.getInstance();
        final RegisterDialog dialog = (RegisterDialog) cache //
                .request(DialogCache.registerDialogId);
        dialog.setLicenseManager(licenseState);
        dialog.execute();

        // no valid license, we abort
        if (!licenseState.getStatus().equals("OK") || dialog.getLicenseManager() == null) {

            // exit the program with an exit status of 1
            AppContext.exit(1);
        }

        // Persists the license data, then makes the license file's presence match isRegistered():
        // an empty file when registered, no file otherwise. Failures are only logged, and the
        // welcome task still starts.
        try {

            // store license data
            byte[] licenseData = this.core.getLicenseState().getLicenseData();
            if (licenseData != null) {
                FileUtils.writeBytes(this.core.getLicenseStateFile().toString(), //
                        licenseData //
                );

                // now update the file presence ...
                File licenseFile = this.core.getLicenseFile();
                if (this.core.getLicenseState().isRegistered()) {

                    // empty file not found, write one
                    if (!licenseFile.exists()) {
                        FileUtils.writeBytes(licenseFile.toString(), new byte[0]);
                    }
                } else {

                    // file found, delete it
                    if (licenseFile.exists()) {
                        licenseFile.delete();
                    }
                }
            }
        } catch (Exception ex) {
            AppContext.logException(ex);
        }

        // we may/can call the welcome task
        new Thread(new WelcomeTask(this), "[digester] Digester GUI") //
                .start();
    }
}
