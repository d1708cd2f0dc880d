package com.lf.digester;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a main class in a child JVM with the test class path, the way users start the programs,
 * with its own user home and no display, and collects what it prints.
 */
public final class ChildJvm {

  /** The command-line launcher users start as digestercli. */
  public static final String CLI = "install4j.com.lf.digester.cli.DigesterCLI";

  public final int exitCode;
  public final String out;
  public final String err;

  private ChildJvm(int exitCode, String out, String err) {
    this.exitCode = exitCode;
    this.out = out;
    this.err = err;
  }

  /**
   * Runs the main class with the user home set to home and returns when it has ended.
   */
  public static ChildJvm run(Path home, String mainClass, String... args) throws IOException, InterruptedException {
    return run(null, home, mainClass, args);
  }

  /**
   * Same as {@link #run(Path, String, String...)}, on the X display given (null: none).
   */
  public static ChildJvm run(String display, Path home, String mainClass, String... args) throws IOException, InterruptedException {
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    List<String> command = new ArrayList<>(Arrays.asList(java, "-cp", classPath, "-Duser.home=" + home,
        "-Duser.language=en", "-Duser.country=US", mainClass));
    command.addAll(Arrays.asList(args));
    ProcessBuilder builder = new ProcessBuilder(command).directory(home.toFile());
    builder.environment().remove("DISPLAY");
    if (display != null) builder.environment().put("DISPLAY", display);
    Path out = Files.createTempFile(home, "out", ".txt");
    Path err = Files.createTempFile(home, "err", ".txt");
    Process process = builder.redirectOutput(out.toFile()).redirectError(err.toFile()).start();
    if (!process.waitFor(180, TimeUnit.SECONDS)) {
      process.destroyForcibly();
      throw new IllegalStateException("no end after 180 s: " + command);
    }
    return new ChildJvm(process.exitValue(), Files.readString(out, StandardCharsets.UTF_8),
        Files.readString(err, StandardCharsets.UTF_8));
  }

  /** Runs the command line headless with its configuration directory cfg under home. */
  public static ChildJvm cli(Path home, String... args) throws IOException, InterruptedException {
    List<String> all = new ArrayList<>(Arrays.asList("-headless", "-configdir", "cfg"));
    all.addAll(Arrays.asList(args));
    return run(home, CLI, all.toArray(new String[0]));
  }

  @Override
  public String toString() {
    return "exit " + exitCode + "\n--- out:\n" + out + "\n--- err:\n" + err;
  }
}
