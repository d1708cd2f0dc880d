// Stand-in for the maker's commons library, which is not available: a snapshot of the Java runtime for status reports.
package com.lf.commons.runtime;

import java.lang.management.ManagementFactory;
import java.util.Properties;

/**
 * The Java runtime's data at the time of creation: version, vendor, memory, processors, threads
 * and uptime.
 */
public class RuntimeInfo {
  private final Properties properties = new Properties();

  /**
   * Takes the snapshot.
   */
  public RuntimeInfo() {
    Runtime runtime = Runtime.getRuntime();
    properties.setProperty("java.version", System.getProperty("java.version"));
    properties.setProperty("java.vendor", System.getProperty("java.vendor"));
    properties.setProperty("java.vm.name", System.getProperty("java.vm.name"));
    properties.setProperty("java.home", System.getProperty("java.home"));
    properties.setProperty("memory.max", String.valueOf(runtime.maxMemory()));
    properties.setProperty("memory.total", String.valueOf(runtime.totalMemory()));
    properties.setProperty("memory.free", String.valueOf(runtime.freeMemory()));
    properties.setProperty("processors", String.valueOf(runtime.availableProcessors()));
    properties.setProperty("threads", String.valueOf(Thread.activeCount()));
    properties.setProperty("uptime.ms", String.valueOf(ManagementFactory.getRuntimeMXBean().getUptime()));
  }

  /**
   * Returns the data.
   * @return name to value
   */
  public Properties getProperties() {
    return properties;
  }
}
