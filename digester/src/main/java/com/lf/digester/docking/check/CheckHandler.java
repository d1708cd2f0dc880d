package com.lf.digester.docking.check;

import com.lf.commons.config.Configuration;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.docking.DockingWindow;
import com.lf.commons.docking.filesys.FileHandler;
import com.lf.commons.docking.filesys.FileSystemWindow;
import com.lf.commons.docking.tabbed.ResultsWindow;
import com.lf.commons.docking.vfs.VFSSessionWindow;
import com.lf.commons.pgp.DigestOptions;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.DigestCheckerDefaults;
import com.lf.digester.core.AppContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.commons.vfs2.FileObject;

/**
 * This is an implementation of {@link FileHandler} that is used
 * by the {@link FileSystemWindow} and {@link VFSSessionWindow}
 * to contribute menu items to their popup-menus.
 */
public class CheckHandler implements FileHandler, ActionListener
  {
  /**
   * Never null once built through the public constructor, and every handle and check call relies
   * on it. The design-time constructor leaves it null.
   */
  private CheckOptionsWindow checkWindow = null;

  /**
   * Only the most recent handle call sets these two fields, and at most one of them is non-null.
   * actionPerformed reads them later, so a menu action uses the selection of the last popup that
   * was built.
   */
  private File[] fileParams = null;
  private FileObject[] urlParams = null;

  /**
   * Constructor that throws an {@link InstantiationException}.
   * Do not use this constructor!
   * @throws InstantiationException Do not use this constructor!
   */
  @Localized(texts = {
          @MessageEntry(key = "ITEM_CHECK_FILE", text = "Check File"), // NOI18N
          @MessageEntry(key = "ITEM_CHECK_WINDOW", text = "Check") // NOI18N
          })
  public CheckHandler() throws InstantiationException
    {
    // Only usable at design time.
    if(!Beans.isDesignTime())
      throw new InstantiationException("Do not use this constructor!");
    }

  /**
   * Constructor with the check-options window as supplied argument.
   * @param checkWindow The check-options window.
   */
  public CheckHandler(CheckOptionsWindow checkWindow)
    {
    // Rejected here because every handle and check method dereferences checkWindow.
    if(checkWindow == null) throw new IllegalArgumentException(
      "Options window is required");
    this.checkWindow = checkWindow;
    }

  /**
   * Returns the menu items to be contributed by the handler
   * that are installed into the file-system popup-menu.
   * @param files The list of files in which an action was invoked.
   * @return The menu items to be contributed by the handler
   * that are installed into the file-system popup-menu.
   */
  public JMenuItem[] handle(File[] files)
    {
    // Caches them internally.
    this.fileParams = files;
    // Cleared so that actionPerformed takes the file branch, since it tests fileParams before
    // falling back to urlParams.
    this.urlParams = null;

    // Whether the given files contain path-relative digester-files.
    boolean isDigest = true;
    // Check whether the given selection is looking in a valid state.
    if(files.length > 0)
      for(int i = 0; i < files.length; i++)
        {
        // A file passes if it is a digester file itself or has a digest file for its target. The
        // first file that fails both tests disables the item and stops the loop. An empty
        // selection also disables it.
        if(! checkWindow.isDigesterFile(files[i], false) &&
           ! checkWindow.hasDigestFilePerTarget(files[i], false))
          {isDigest = false; break;}
        }
    else isDigest = false;

    // Update the check-options-window's components.
    checkWindow.updateComps();

    String title = AppContext.getString(
      CheckHandler.class, "ITEM_CHECK_FILE"); // NOI18N
    JMenuItem checkItem = new JMenuItem(title);
    checkItem.setActionCommand("checkfile"); // NOI18N
    checkItem.setEnabled(isDigest);
    // Register listener.
    checkItem.addActionListener(this);

    title = AppContext.getString(
      CheckHandler.class, "ITEM_CHECK_WINDOW"); // NOI18N
    JMenuItem windowItem = new JMenuItem(title);
    windowItem.setActionCommand("checkwindow"); // NOI18N
    // Mirrors the options window's check button as it is when the menu is built. updateComps runs
    // first so that this state is current.
    windowItem.setEnabled(checkWindow.buttonCheck_I18N.isEnabled());
    // Register listener.
    windowItem.addActionListener(this);

    // Always three entries, with the last one null.
    return new JMenuItem[]{checkItem, windowItem, null};
    }

  /**
   * Returns an new file-array with all of those files
   * that have been successfully opened.
   * <p>
   * Returns an empty array, since we only want to check files and do not
   * want to open files.
   * @param files The list of files in which an action was invoked.
   * @param isExtraWindow Whether an extra window should be opened.
   * @return Always an empty array.
   */
  public File[] open(File[] files, boolean isExtraWindow)
    {return new File[0];}

  /**
   * Returns an new file-array with all of those files
   * that have been successfully handled.
   * <p>
   * Returns an empty array, since we only want to check files and do not
   * want to edit files.
   * @param files The list of files in which an action was invoked.
   * @param isExtraWindow Whether an extra window should be opened.
   * @return Always an empty array.
   */
  public File[] edit(File[] files, boolean isExtraWindow)
    {return new File[0];}

  /**
   * Returns an new file-array with all of those files
   * that have been successfully handled.
   * <p>
   * Returns an empty array, since we only want to check files and do not
   * want to hex-edit files.
   * @param files The list of files in which an action was invoked.
   * @return Always an empty array.
   */
  public File[] hexedit(File[] files)
    {return new File[0];}

  /**
   * Listener interface for the contributed popup-menu items.
   * @param event The event given by the popup-menu-item.
   */
  @Override
  public void actionPerformed(final ActionEvent event)
    {
    // The ActionEvent is final so it can be read inside the deferred Runnable, which runs on the
    // Swing event queue after this call returns.
    SwingUtilities.invokeLater(() -> {
            // Check initial settings
            String command = event.getActionCommand();
            // These command strings must match the values given to setActionCommand in both handle
            // methods. Any other command does nothing.
            if(command.equals("checkfile")) // NOI18N
        {
                // Test whether the files are given from opened system-file window.
                if(CheckHandler.this.fileParams != null)
            check(CheckHandler.this.fileParams);
                // Test whether URLs are given from vfs-window.
        else if(SwingUtilities.isEventDispatchThread())
          // Check the detected urls in an extra thread if and only if
          // we are invoked from the UI-thread.
          new Thread(() -> CheckHandler.this.check(CheckHandler.this.urlParams),
                                      "[digester] Check Handler").start(); // NOI18N
        }
            // Check whether should be checked with set options.
      else if(command.equals("checkwindow")) // NOI18N
        // Perform the button-action
                CheckHandler.this.checkWindow.buttonCheck_I18N.doClick();
            });
    }

  /**
   * Call the check-option-windows action to check.
   * Takes the first {@link DockingWindow} of class
   * {@link FileSystemWindow} which has been added to
   * the {@link DockingManager} of the given options-window
   * and checks the given files.
   * @param files The list of files to check.
   */
  private void check(File[] files)
    {
    // Query the docking-manager for it's windows.
    DockingManager manager = checkWindow.getDockingManager();
    // Only the first FileSystemWindow is used. If there is none, or it is not showing, the check
    // quietly does nothing.
    DockingWindow[] windows = manager.findWindows(FileSystemWindow.class);

    // Exit immediately if we have not found a showing windows-object.
        if(windows.length == 0 || !windows[0].getComponent().isShowing()) return;
    // Finally get the window.
    FileSystemWindow fswin = (FileSystemWindow)windows[0];

    // Get result-window for results to be shown.
    ResultsWindow rwin = null;
    // rwin stays null when no ResultsWindow is registered, and it is passed on as null.
    DockingWindow[] rswins = manager.findWindows(ResultsWindow.class);
        if(rswins.length >= 1) rwin = (ResultsWindow)rswins[0];

    // Call the normal action.
    files = checkWindow.compensateFileSelection(files);
    ImageIcon icon = checkWindow.getIcon();
    Configuration opts = checkWindow.getConfiguration();
    // For a file check, the files go in the second argument and the file-system window in the
    // fifth. The URL slot, the eighth, stays null.
    DigestOptions digestOptions = AppContext.getInstance().getDigestOptions();

    // Reuse manager and run checking.
        manager.startBackgroundTask(DigestChecker.createBackgroundTask(icon,
                                                                       files, opts, rwin, fswin, true,
                                         false, null, DigestCheckerDefaults.getDefault(), null, null, null, null, null, -1L, false, null, false, digestOptions),
                                    icon, "CheckTaskDialog", null); // NOI18N
    }

  /**
   * Call the check-option-windows action to check.
   * Takes the first {@link DockingWindow} of class
   * {@link VFSSessionWindow} which has been added to
   * the {@link DockingManager} of the given options-window
   * and checks the given URLs.
   * @param fileObjects The list of URLs to check.
   */
  private void check(FileObject[] fileObjects)
    {
    // Query the docking-manager for it's windows.
    DockingManager manager = checkWindow.getDockingManager();
    // Only the first VFSSessionWindow is used. If there is none, or it is not showing, the check
    // quietly does nothing.
    DockingWindow[] windows = manager.findWindows(VFSSessionWindow.class);

    // Exit immediately if we have not found a showing windows-object.
        if(windows.length == 0 || !windows[0].getComponent().isShowing()) return;
    // Finally get the window.
    VFSSessionWindow fswin = (VFSSessionWindow)windows[0];

    // Get result-window for results to be shown.
    ResultsWindow rwin = null;
    // rwin stays null when no ResultsWindow is registered.
    DockingWindow[] rswins = manager.findWindows(ResultsWindow.class);
        if(rswins.length >= 1) rwin = (ResultsWindow)rswins[0];

    // Call the normal action.
    fileObjects = checkWindow.compensateURLSelection(fileObjects);
    ImageIcon icon = checkWindow.getIcon();
    Configuration opts = checkWindow.getConfiguration();
    // For a URL check, the file slots, the second and fifth, stay null. The URLs go in the eighth
    // argument and the VFS window in the eleventh.
    DigestOptions digestOptions = AppContext.getInstance().getDigestOptions();

    // Reuse manager and run checking.
        manager.startBackgroundTask(DigestChecker.createBackgroundTask(icon,
                                       null, opts, rwin, null, true, false,
                                       fileObjects, DigestCheckerDefaults.getDefault(), null, fswin, null, null, null, -1L,
                                       false, null, false, digestOptions),
                                    icon, "CheckTaskDialog", null); // NOI18N
    }

  /**
   * Returns the menu items to be contributed by the handler
   * that are installed into the VFS popup-menu.
   * @param fileObjects The list of URLs in which an action was invoked.
   * @return The menu items to be contributed by the handler
   * that are installed into the VFS popup-menu.
   */
  public JMenuItem[] handle(FileObject[] fileObjects)
    {
    // Caches them internally.
    this.fileParams = null;
    // fileParams is cleared so that actionPerformed skips the file branch and uses these URLs
    // instead.
    this.urlParams = fileObjects;

    // Whether the given URLs are digester-files.
    boolean isDigest = true;
    // Check whether the given selection is looking in a valid state.
    if(fileObjects.length > 0)
      for(int i = 0; i < fileObjects.length; i++)
        {
        // Test their path for being processed.
        if(!checkWindow.isDigesterURL(fileObjects[i], false)) isDigest = false;
        }
    else isDigest = false;

    // Update the check-options-window's components.
    checkWindow.updateComps();

    String title = AppContext.getString(
      CheckHandler.class, "ITEM_CHECK_FILE"); // NOI18N
    JMenuItem checkItem = new JMenuItem(title);
    checkItem.setActionCommand("checkfile"); // NOI18N
    // Enabled only for a non-empty selection in which every URL passes isDigesterURL.
    checkItem.setEnabled(isDigest);
    // Register listener.
    checkItem.addActionListener(this);

    title = AppContext.getString(
      CheckHandler.class, "ITEM_CHECK_WINDOW"); // NOI18N
    JMenuItem windowItem = new JMenuItem(title);
    windowItem.setActionCommand("checkwindow"); // NOI18N
    // Mirrors the options window's check button after updateComps has refreshed it.
    windowItem.setEnabled(checkWindow.buttonCheck_I18N.isEnabled());
    // Register listener.
    windowItem.addActionListener(this);

    // Always three entries, with the last one null, matching the file-based handle.
    return new JMenuItem[]{checkItem, windowItem, null};
    }

  /**
   * Returns an new file-object array with all of those file objects
   * that have been successfully opened.
   * <p>
   * Returns an empty array, since we only want to check files and do not
   * want to open files.
   * @param fileObjects The list of URLs in which an action was invoked.
   * @param isExtraWindow Whether an extra window should be opened.
   * @return Always an empty array.
   */
  public FileObject[] open(FileObject[] fileObjects, boolean isExtraWindow)
    {return FileObject.EMPTY_ARRAY;}

  /**
   * Returns an new file-object array with all of those file objects
   * that have been successfully edited.
   * <p>
   * Returns an empty array, since we only want to check files and do not
   * want to edit files.
   * @param fileObjects The list of URLs in which an action was invoked.
   * @param isExtraWindow Whether an extra window should be opened.
   * @return Always an empty array.
   */
  public FileObject[] edit(FileObject[] fileObjects, boolean isExtraWindow)
    {return FileObject.EMPTY_ARRAY;}

  /**
   * Returns an new file-object array with all of those file objects
   * that have been successfully hex-edited.
   * <p>
   * Returns an empty array, since we only want to check files and do not
   * want to hex-edit files.
   * @param fileObjects The list of URLs in which an action was invoked.
   * @return Always an empty array.
   */
  public FileObject[] hexedit(FileObject[] fileObjects)
    {return FileObject.EMPTY_ARRAY;}
  }
