package com.lf.digester.gui;

import com.lf.digester.ChildJvm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Runs the GUI as users start it, under Xvfb, and drives it. The test JVM starts a child JVM
 * (one per scenario, since the program is a singleton and ends the process) whose main is this
 * class: it starts DigesterGUI with the arguments given and runs the scenario, a static method of
 * a test class, on its own thread. The scenario finds components and clicks them on the event
 * thread and prints its findings ("GUI key=value") for the test to assert on.
 */
public final class GuiDriver {

  private static String display;

  private GuiDriver() {
  }

  /**
   * @return the X display for the GUI: $DISPLAY, else an Xvfb of our own on a free number,
   *         ended with the test JVM
   */
  public static synchronized String display() throws IOException, InterruptedException {
    if (display != null) return display;
    if (System.getenv("DISPLAY") != null) return display = System.getenv("DISPLAY");
    int n = 90;
    while (new File("/tmp/.X" + n + "-lock").exists() || new File("/tmp/.X11-unix/X" + n).exists()) n++;
    Process xvfb = new ProcessBuilder("Xvfb", ":" + n, "-screen", "0", "1280x1024x24", "-nolisten", "tcp")
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    Runtime.getRuntime().addShutdownHook(new Thread(xvfb::destroyForcibly));
    for (int i = 0; i < 100 && !new File("/tmp/.X11-unix/X" + n).exists(); i++) Thread.sleep(100);
    return display = ":" + n;
  }

  /**
   * Starts the GUI in a child JVM with -configdir cfg under home and runs the scenario there.
   * @param scenario "class#method" of a static scenario method
   * @param args further command-line arguments of the GUI
   */
  public static ChildJvm run(Path home, String scenario, String... args) throws IOException, InterruptedException {
    List<String> all = new ArrayList<>(Arrays.asList(scenario, "-configdir", "cfg"));
    all.addAll(Arrays.asList(args));
    return ChildJvm.run(display(), home, GuiDriver.class.getName(), all.toArray(new String[0]));
  }

  /**
   * The child JVM: args[0] is the scenario, the rest goes to DigesterGUI. Ends the process when
   * the scenario is done (status 0), fails (2, with a picture failure.png in the user home) or
   * takes longer than 150 s (3).
   */
  public static void main(String[] args) throws Exception {
    String[] name = args[0].split("#");
    Method scenario = Class.forName(name[0]).getDeclaredMethod(name[1]);
    scenario.setAccessible(true);
    Thread watchdog = new Thread(() -> {
      try {
        Thread.sleep(150_000);
      } catch (InterruptedException e) {
        return;
      }
      say("timeout", "150 s");
      Thread.getAllStackTraces().forEach((t, s) -> System.err.println(t + " " + Arrays.toString(s)));
      Runtime.getRuntime().halt(3);
    });
    watchdog.setDaemon(true);
    watchdog.start();
    new Thread(() -> {
      try {
        scenario.invoke(null);
        System.exit(0);
      } catch (Throwable t) {
        t.printStackTrace();
        try {
          shot("failure");
        } catch (Exception e) {
          e.printStackTrace();
        }
        Runtime.getRuntime().halt(2);
      }
    }, "scenario").start();
    DigesterGUI.main(Arrays.copyOfRange(args, 1, args.length));
  }

  /** Prints a finding for the test: "GUI key=value". */
  public static void say(String key, Object value) {
    System.out.println("GUI " + key + "=" + value);
  }

  /** Runs the code on the event thread and returns its result. */
  public static <T> T onEdt(Callable<T> code) throws Exception {
    AtomicReference<T> result = new AtomicReference<>();
    AtomicReference<Exception> failure = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(code.call());
      } catch (Exception e) {
        failure.set(e);
      }
    });
    if (failure.get() != null) throw failure.get();
    return result.get();
  }

  /**
   * Waits up to 60 s for a component of the type, in any showing window (menus included), that
   * passes the test.
   */
  public static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
    for (int i = 0; i < 600; i++) {
      T found = first(type, test);
      if (found != null) return found;
      Thread.sleep(100);
    }
    throw new AssertionError("no " + type.getSimpleName() + " found");
  }

  private static <T extends Component> T first(Class<T> type, Predicate<T> test) throws Exception {
    return onEdt(() -> {
      for (Window w : Window.getWindows()) {
        T c = w.isShowing() ? search(w, type, test) : null;
        if (c != null) return c;
      }
      return null;
    });
  }

  private static <T extends Component> T search(Component c, Class<T> type, Predicate<T> test) {
    if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
    Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
        : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (Component child : children) {
      T found = search(child, type, test);
      if (found != null) return found;
    }
    return null;
  }

  /**
   * Waits for a showing button whose text starts with the text; when none shows within 3 s, an
   * item of the menu bar's menus with such a text is taken too (a dialog about to open wins over
   * a menu item of the same name).
   */
  public static AbstractButton button(String text) throws Exception {
    Predicate<AbstractButton> named = b -> b.getText() != null && b.getText().startsWith(text);
    for (int i = 0; i < 600; i++) {
      AbstractButton found = first(AbstractButton.class, named.and(Component::isShowing));
      if (found == null && i >= 30) found = first(AbstractButton.class, named.and(b -> b.getParent() instanceof JPopupMenu
          && ((JPopupMenu) b.getParent()).getInvoker() instanceof JMenu));
      if (found != null) return found;
      Thread.sleep(100);
    }
    throw new AssertionError("no button " + text);
  }

  /** Clicks the button later on the event thread (it may open a modal dialog). */
  public static void click(AbstractButton button) {
    SwingUtilities.invokeLater(button::doClick);
  }

  /** Clicks the button and waits up to 30 s for the program to end the process by itself. */
  public static void endWith(AbstractButton button) throws Exception {
    click(button);
    Thread.sleep(30_000);
    throw new AssertionError("the program did not end after " + button.getText());
  }

  /** Saves a picture of the screen as name.png in the user home. */
  public static void shot(String name) throws Exception {
    Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
    ImageIO.write(new Robot().createScreenCapture(screen), "png",
        new File(System.getProperty("user.home"), name + ".png"));
  }
}
