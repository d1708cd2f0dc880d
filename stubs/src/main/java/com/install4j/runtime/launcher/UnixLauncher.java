// Stand-in for install4j's launcher runtime, which is not available: starts the named main class.
package com.install4j.runtime.launcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Starts a launcher's main class the way the installed launcher does: the class is loaded and its
 * static main method is called with the command-line arguments.
 */
public final class UnixLauncher {

  private UnixLauncher() {
  }

  /**
   * Loads the class and runs its main method.
   *
   * @param mainClassName the class to start
   * @param mode the launcher mode (only "launch" is used)
   * @param launcherHash the launcher's id
   * @param properties the launcher settings
   * @param args the command-line arguments
   */
  public static void start(String mainClassName, String mode, String launcherHash, Properties properties, String[] args) {
    Method main;
    try {
      main = Class.forName(mainClassName).getMethod("main", String[].class);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot start " + mainClassName, e);
    }
    try {
      main.invoke(null, (Object) args);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) throw (RuntimeException) cause;
      if (cause instanceof Error) throw (Error) cause;
      throw new IllegalStateException(cause);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
