// Stand-in for the maker's commons library, which is not available: installer actions; this program is not installed by an installer.
package com.lf.commons.installer;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

import java.io.File;
import java.util.logging.Level;

/**
 * Installer actions (update check, restart, uninstall, memory setting). The program runs without
 * an installer runtime, so it counts as not installed: none of these actions is performed, and
 * each says so in the log.
 */
public final class Installer {

  @Localized(entries = {
      @MessageEntry(key = "NOT_INSTALLED", text = "The program was not installed by an installer: %action% is not available")
  })
  private Installer() {
  }

  /**
   * Tells whether the program runs from an installation.
   * @return false: there is no installer runtime
   */
  public static boolean isAvailable() {
    return false;
  }

  /**
   * Same as {@link #isAvailable()}.
   * @return false
   */
  public static boolean isInstalled() {
    return isAvailable();
  }

  /**
   * Would write the maximum heap size into the launcher's options file; without an installation
   * there is none to update.
   * @param megabytes the heap size
   * @return the options file that could not be updated
   */
  public static File setMaxMemory(int megabytes) {
    notInstalled("setting the maximum memory to " + megabytes + " MB");
    String launcher = new File(System.getProperty("exe4j.moduleName", "java")).getName().replaceFirst("[.]exe$", "");
    return new File(System.getProperty("user.dir"), launcher + ".vmoptions");
  }

  /**
   * Would check for updates; not available without an installation. The exit callback is not run.
   * @param actionId the installer action id
   * @param beforeExit the callback to run before an update exits the program
   */
  public static void checkForUpdates(String actionId, Runnable beforeExit) {
    notInstalled(actionId);
  }

  /**
   * Would restart the program; not available without an installation. The exit callback is not run.
   * @param actionId the installer action id
   * @param beforeExit the callback to run before the restart
   */
  public static void restart(String actionId, Runnable beforeExit) {
    notInstalled(actionId);
  }

  /**
   * Would uninstall the program; not available without an installation. The exit callback is not run.
   * @param actionId the installer action id
   * @param beforeExit the callback to run before uninstalling
   */
  public static void uninstall(String actionId, Runnable beforeExit) {
    notInstalled(actionId);
  }

  private static void notInstalled(String action) {
    CoreSupport.log(Level.WARNING, CoreSupport.getMessage(Installer.class, "NOT_INSTALLED",
        new String[] {"%action%"}, new String[] {action}));
  }
}
