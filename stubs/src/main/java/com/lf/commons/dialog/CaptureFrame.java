// Stand-in for the maker's commons library, which is not available: the screen capture window.
package com.lf.commons.dialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.docking.DockingManager;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.io.ds.ImageDataSource;

/**
 * Window that takes pictures of the screen or of one application window and prints, saves or
 * copies them. {@link #execute()} shows it and returns at once (it is not modal).
 */
public class CaptureFrame extends JFrame {

  private static final long serialVersionUID = 1L;

  private final JComboBox<String> target = new JComboBox<>();
  private final Vector<Window> windows = new Vector<>();
  private final JLabel preview = new JLabel();
  private DockingManager dockingManager;
  private BufferedImage image;

  /** Creates the window. */
  @Localized({
    @MessageEntry(key = "TITLE", text = "Screen Capture"),
    @MessageEntry(key = "SCREEN", text = "Whole screen"),
    @MessageEntry(key = "CAPTURE", text = "Capture"),
    @MessageEntry(key = "PRINT", text = "Print"),
    @MessageEntry(key = "SAVE", text = "Save"),
    @MessageEntry(key = "COPY", text = "Copy"),
    @MessageEntry(key = "UNTITLED", text = "(untitled window)")
  })
  public CaptureFrame() {
    super(text("TITLE"));
    JButton capture = new JButton(text("CAPTURE"));
    capture.addActionListener(e -> capture());
    JButton print = new JButton(text("PRINT"));
    print.addActionListener(e -> {
      if (image != null) {
        DialogUtils.printScreenShot(image, getTitle(), null);
      }
    });
    JButton save = new JButton(text("SAVE"));
    save.addActionListener(e -> {
      if (image != null) {
        DialogUtils.saveScreenShot(image, this, "FileDialogShot", null, null);
      }
    });
    JButton copy = new JButton(text("COPY"));
    copy.addActionListener(e -> {
      if (image != null) {
        DialogUtils.copyScreenShot(image);
      }
    });
    JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
    north.add(target);
    north.add(capture);
    JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    south.add(print);
    south.add(save);
    south.add(copy);
    getContentPane().add(north, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(preview), BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
  }

  private static String text(String key) {
    return CoreSupport.getMessage(CaptureFrame.class, key);
  }

  /** Takes the picture of the chosen target, hiding this window meanwhile. */
  private void capture() {
    int index = target.getSelectedIndex();
    Window window = index > 0 ? windows.get(index - 1) : null;
    setVisible(false);
    // taken a moment later, when the screen has been repainted where this window was
    javax.swing.Timer later = new javax.swing.Timer(300, e -> {
      image = DialogUtils.getScreenShot(window);
      preview.setIcon(image != null ? new ImageIcon(image) : null);
      setVisible(true);
    });
    later.setRepeats(false);
    later.start();
  }

  /** Lists the visible application windows as targets, the screen first. */
  private void listTargets() {
    target.removeAllItems();
    windows.clear();
    target.addItem(text("SCREEN"));
    for (Window window : Window.getWindows()) {
      if (window != this && window.isShowing()) {
        String title = window instanceof Frame ? ((Frame) window).getTitle()
            : window instanceof Dialog ? ((Dialog) window).getTitle() : null;
        windows.add(window);
        target.addItem(title == null || title.isEmpty() ? text("UNTITLED") : title);
      }
    }
  }

  /** @param keyCode the key (and the close box) that hides the window */
  public void allowEscapeOnKeyStroke(int keyCode) {
    DialogUtils.cancelOnKey(this, keyCode, e -> setVisible(false));
  }

  /** @param manager the docking manager whose windows are captured (the main window's content) */
  public void setDockingManager(DockingManager manager) {
    dockingManager = manager;
  }

  /** Shows the window with the current targets; returns at once. */
  public void execute() {
    listTargets();
    if (dockingManager != null && windows.contains(DialogUtils.getWindowParent(dockingManager))) {
      // the main window is the usual target
      target.setSelectedIndex(windows.indexOf(DialogUtils.getWindowParent(dockingManager)) + 1);
    }
    setVisible(true);
  }

  /** Drops the picture taken, before the window is disposed of. */
  public void reset() {
    image = null;
    preview.setIcon(null);
  }

  /**
   * Pictures of all showing application windows, for a support report.
   * @param withScreen whether a picture of the whole screen is added first
   * @return the pictures; none without a display
   */
  public static ImageDataSource[] captureAllWindows(boolean withScreen) {
    Vector<ImageDataSource> shots = new Vector<>();
    if (GraphicsEnvironment.isHeadless()) {
      return new ImageDataSource[0];
    }
    if (withScreen) {
      BufferedImage screen = DialogUtils.getScreenShot(null);
      if (screen != null) {
        shots.add(new ImageDataSource(text("SCREEN"), screen));
      }
    }
    int number = 1;
    for (Window window : Window.getWindows()) {
      BufferedImage shot = window.isShowing() ? DialogUtils.getScreenShot(window) : null;
      if (shot != null) {
        String title = window instanceof Frame ? ((Frame) window).getTitle()
            : window instanceof Dialog ? ((Dialog) window).getTitle() : null;
        shots.add(new ImageDataSource(title != null && !title.isEmpty() ? title : "window" + number, shot));
        number++;
      }
    }
    return shots.toArray(new ImageDataSource[0]);
  }
}
