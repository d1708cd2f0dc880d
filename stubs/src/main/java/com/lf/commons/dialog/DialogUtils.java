// Stand-in for the maker's commons library, which is not available: window helpers and screen shots for the dialogs.
package com.lf.commons.dialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.unit.SettingsProvider;

/**
 * Static helpers shared by the commons dialogs: owner lookup, centring, modal showing from any
 * thread, Escape handling, display names of dialog types and screen shots.
 */
public class DialogUtils {

  @Localized({
    @MessageEntry(key = "TYPE_ChoiceDialog", text = "Message dialog"),
    @MessageEntry(key = "TYPE_DownloadDialog", text = "Download dialog"),
    @MessageEntry(key = "TYPE_CustomDialog", text = "Custom dialog"),
    @MessageEntry(key = "TYPE_InputDialog", text = "Input dialog"),
    @MessageEntry(key = "SAVE_TITLE", text = "Save Screen Shot"),
    @MessageEntry(key = "PNG_FILES", text = "PNG images (*.png)")
  })
  private DialogUtils() {
  }

  /** Text of this class's table, for the other dialogs of the package. */
  static String text(Class<?> owner, String key) {
    return CoreSupport.getMessage(owner, key);
  }

  /**
   * The frame or dialog that contains a component (the component itself if it is a window).
   * @param c the component, may be null
   * @return the window, or null for null or a component outside any window
   */
  public static Window getWindowParent(Component c) {
    if (c == null || c instanceof Window) {
      return (Window) c;
    }
    return SwingUtilities.getWindowAncestor(c);
  }

  /**
   * The top-left point that centres a window of the given size over a parent window, kept on
   * the screen; over the screen when there is no (visible) parent.
   * @param parent the parent window, may be null
   * @param width the width of the window to place
   * @param height the height of the window to place
   * @return the location
   */
  public static Point centerForWindow(Window parent, int width, int height) {
    Rectangle area = GraphicsEnvironment.isHeadless() ? new Rectangle(0, 0, 1024, 768)
        : GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    Rectangle base = (parent != null && parent.isShowing()) ? parent.getBounds() : area;
    int x = base.x + (base.width - width) / 2;
    int y = base.y + (base.height - height) / 2;
    // a window larger than its parent must not be pushed off the screen
    x = Math.max(area.x, Math.min(x, area.x + area.width - width));
    y = Math.max(area.y, Math.min(y, area.y + area.height - height));
    return new Point(x, y);
  }

  /**
   * The window that has the focus now, or the main window if none of the application has it.
   * @param mainWindow the application's main window
   * @return the active window
   */
  public static Window getActiveWindow(Window mainWindow) {
    Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    return active != null ? active : mainWindow;
  }

  /**
   * The localized type name of a dialog class, shown in the list of suppressed dialogs.
   * @param dialogClass the dialog class
   * @return its display name (the simple class name when the table has none)
   */
  public static String getDisplayType(Class<?> dialogClass) {
    String key = "TYPE_" + dialogClass.getSimpleName();
    String text = text(DialogUtils.class, key);
    return key.equals(text) ? dialogClass.getSimpleName() : text;
  }

  /**
   * Takes a picture of a component's window, or of the whole screen.
   * @param c the component whose window is taken; null for the whole screen
   * @return the picture, null when no picture can be taken (headless, window not shown)
   */
  public static BufferedImage getScreenShot(Component c) {
    if (GraphicsEnvironment.isHeadless()) {
      return null;
    }
    try {
      Rectangle area;
      if (c == null) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        area = new Rectangle(0, 0, screen.width, screen.height);
      } else {
        Window window = getWindowParent(c);
        if (window == null || !window.isShowing()) {
          return null;
        }
        area = window.getBounds();
      }
      return new Robot().createScreenCapture(area);
    } catch (Exception e) {
      // no permission or no screen device: the callers treat null as "nothing to do"
      return null;
    }
  }

  /**
   * Prints a picture on a printer the user chooses, scaled to the page.
   * @param image the picture
   * @param jobName the print job name
   * @param attributes unused (always null)
   */
  public static void printScreenShot(BufferedImage image, String jobName, Object attributes) {
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setJobName(jobName);
    job.setPrintable((g, format, page) -> {
      if (page > 0) {
        return java.awt.print.Printable.NO_SUCH_PAGE;
      }
      double scale = Math.min(1.0, Math.min(format.getImageableWidth() / image.getWidth(),
          format.getImageableHeight() / image.getHeight()));
      ((java.awt.Graphics2D) g).translate(format.getImageableX(), format.getImageableY());
      ((java.awt.Graphics2D) g).scale(scale, scale);
      g.drawImage(image, 0, 0, null);
      return java.awt.print.Printable.PAGE_EXISTS;
    });
    try {
      if (job.printDialog()) {
        job.print();
      }
    } catch (Exception e) {
      CoreSupport.log(java.util.logging.Level.WARNING, "Printing failed: " + e);
    }
  }

  /**
   * Asks for a file and writes a picture there as PNG.
   * @param image the picture
   * @param parent the parent of the file dialog
   * @param dialogKey the key under which the file dialog keeps its folder
   * @param settings the application settings (file chooser style)
   * @param p5 unused (always null)
   * @return the file written, or null when cancelled or failed
   */
  public static File saveScreenShot(BufferedImage image, Component parent, String dialogKey,
      SettingsProvider settings, Object p5) {
    FileFilter png = new FileNameExtensionFilter(text(DialogUtils.class, "PNG_FILES"), "png");
    File[] files = FileSystemDialog.showDefaultDialog(parent, text(DialogUtils.class, "SAVE_TITLE"),
        null, new FileFilter[] {png}, false, png, 0, false, null, settings, dialogKey,
        FileSystemDialog.SHOW_SAVE, null, null, null, null);
    if (files == null || files.length == 0) {
      return null;
    }
    File file = files[0];
    if (!file.getName().toLowerCase().endsWith(".png")) {
      file = new File(file.getPath() + ".png");
    }
    try {
      return ImageIO.write(image, "png", file) ? file : null;
    } catch (Exception e) {
      CoreSupport.log(java.util.logging.Level.WARNING, "Screen shot not saved: " + e);
      return null;
    }
  }

  /**
   * Puts a picture on the system clipboard.
   * @param image the picture
   */
  public static void copyScreenShot(BufferedImage image) {
    Transferable data = new Transferable() {
      @Override
      public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {DataFlavor.imageFlavor};
      }

      @Override
      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.imageFlavor.equals(flavor);
      }

      @Override
      public Object getTransferData(DataFlavor flavor) {
        return image;
      }
    };
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(data, null);
  }

  /**
   * Shows a window and, if it is modal, waits until it is hidden; off the event thread the
   * showing is handed to the event thread, as a modal dialog must be shown there.
   */
  static void showAndWait(Window window) {
    if (SwingUtilities.isEventDispatchThread()) {
      window.setVisible(true);
      return;
    }
    try {
      SwingUtilities.invokeAndWait(() -> window.setVisible(true));
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      window.dispose();
    } catch (java.lang.reflect.InvocationTargetException e) {
      throw new IllegalStateException(e.getCause());
    }
  }

  /** Runs a task on the event thread and returns its result, from any thread. */
  static <T> T onEventThread(java.util.function.Supplier<T> task) {
    if (SwingUtilities.isEventDispatchThread()) {
      return task.get();
    }
    java.util.concurrent.atomic.AtomicReference<T> result = new java.util.concurrent.atomic.AtomicReference<>();
    try {
      SwingUtilities.invokeAndWait(() -> result.set(task.get()));
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (java.lang.reflect.InvocationTargetException e) {
      throw new IllegalStateException(e.getCause());
    }
    return result.get();
  }

  /**
   * Lets a key (and the close box) cancel a window: both run the given action.
   */
  static void cancelOnKey(RootPaneContainer window, int keyCode, ActionListener cancel) {
    window.getRootPane().registerKeyboardAction(cancel, KeyStroke.getKeyStroke(keyCode, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
    if (window instanceof JDialog) {
      ((JDialog) window).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    } else if (window instanceof javax.swing.JFrame) {
      ((javax.swing.JFrame) window).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }
    ((Window) window).addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        cancel.actionPerformed(null);
      }
    });
  }

  /** The window of a parent component, for the owner of a new dialog. */
  static Window owner(Component parent) {
    Window w = getWindowParent(parent);
    return w instanceof java.awt.Frame || w instanceof Dialog ? w : null;
  }
}
