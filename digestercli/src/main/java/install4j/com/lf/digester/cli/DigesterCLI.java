/*
 * Starts the program through the install4j Unix launcher: main sets two system properties, then
 * passes a target class name, fixed strings, the property set from getProperties and the unchanged
 * arguments to UnixLauncher.start.
 */
package install4j.com.lf.digester.cli;

import com.install4j.runtime.launcher.UnixLauncher;

import java.util.Properties;

/** Wrapper class: DigesterCLI */
public final class DigesterCLI {

  /**
   * Private so the class cannot be instantiated; it only has static members.
   */
  private DigesterCLI() {
  }  

  public static void main(String[] p_argv) {
    // Set before UnixLauncher.start runs, so they are already present during that call.
    System.setProperty("install4j.launcherId", "1178");
    System.setProperty("install4j.swt", "false");
    UnixLauncher.start("com.lf.digester.cli.DigesterCLI", "launch", "6c11a43b", getProperties(), p_argv);
  }

  /**
   * Builds a new Properties object on each call, filled only with fixed string values.
   */
  private static Properties getProperties() {
    Properties properties = new Properties();
    properties.setProperty("10005", "0");
    properties.setProperty("10011", "1");
    properties.setProperty("102", "0");
    properties.setProperty("104", "0");
    properties.setProperty("106", "1");
    properties.setProperty("125", "1");
    properties.setProperty("148", "0");
    properties.setProperty("158", "0");
    properties.setProperty("162", "0");
    properties.setProperty("164", "1");
    properties.setProperty("169", "0");
    properties.setProperty("executablePath", "digestercli");
    return properties;
  }
}
