// Stand-in for the maker's commons library, which is not available: Swing helpers for collecting, sizing, enabling and wiring components.
package com.lf.commons.gui;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.swing.BalloonTip;
import com.lf.commons.swing.toolbar.ToolBarItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

import org.apache.commons.vfs2.FileObject;

/**
 * Static Swing helpers: collecting descendants by class, giving groups of components one size,
 * enabling trees, moving action listeners, tool bar and menu helpers for the main window, hints
 * and icon helpers. Its texts (image type descriptions, popup entries) are read through the text lookup.
 */
public final class ComponentUtils {
  private static final String POPUP_KEY = "ComponentUtils.popup";
  private static final String TOOLBAR_POPUP_KEY = "ComponentUtils.toolBarPopup";
  private static final String BACKGROUND_KEY = "ComponentUtils.background";
  private static final Color INVALID_BACKGROUND = new Color(255, 200, 200);

  @Localized({
    @MessageEntry(key = "IMAGE_BMP", text = "BMP Image"),
    @MessageEntry(key = "IMAGE_JPEG", text = "JPEG Image"),
    @MessageEntry(key = "IMAGE_WBMP", text = "WBMP Image"),
    @MessageEntry(key = "IMAGE_PNG", text = "PNG Image"),
    @MessageEntry(key = "IMAGE_GIF", text = "GIF Image"),
    @MessageEntry(key = "TOOLBAR_VISIBLE", text = "Tool Bar"),
    @MessageEntry(key = "TOOLBAR_LABELS", text = "Text Labels")
  })
  private ComponentUtils() {
  }

  /**
   * Appends every descendant of root whose class name equals className, menus included.
   * @param root the container to search
   * @param target the list the matches are appended to
   * @param className the exact class name
   */
  public static void collectComponents(Container root, Vector target, String className) {
    // Menu items live in the popup of a JMenu, not among its components.
    Component[] children = (root instanceof JMenu) ? ((JMenu) root).getMenuComponents() : root.getComponents();
    for (Component child : children) {
      if (child.getClass().getName().equals(className)) target.addElement(child);
      if (child instanceof Container) collectComponents((Container) child, target, className);
    }
  }

  /**
   * Empties the list; the listed components are not touched.
   * @param v the list
   */
  public static void clearList(Vector v) {
    v.removeAllElements();
  }

  /**
   * Same as {@link #clearList(Vector)}.
   */
  public static void clear(Vector v) {
    clearList(v);
  }

  /**
   * Lines up the collected boxes by giving them one size; the list is kept.
   * @param v the components
   */
  public static void clearAll(Vector v) {
    equalizeSizes(v);
  }

  /**
   * Gives every component the largest preferred size of the group, so grid columns line up.
   * @param components the components
   */
  public static void equalizeSizes(Vector components) {
    equalizeSizes((Component[]) components.toArray(new Component[0]));
  }

  /**
   * Gives every component the largest preferred size of the group; null entries are skipped.
   * @param components the components
   */
  public static void equalizeSizes(Component[] components) {
    int width = 0;
    int height = 0;
    for (Component c : components) {
      if (c == null) continue;
      // Reset first so a repeated call measures the natural size again.
      c.setPreferredSize(null);
      Dimension d = c.getPreferredSize();
      width = Math.max(width, d.width);
      height = Math.max(height, d.height);
    }
    Dimension size = new Dimension(width, height);
    for (Component c : components) {
      if (c == null) continue;
      c.setPreferredSize(size);
      c.setMinimumSize(size);
    }
  }

  /** Same as {@link #equalizeSizes(Vector)}. */
  public static void adjustComponents(Vector components) {
    equalizeSizes(components);
  }

  /** Same as {@link #equalizeSizes(Vector)}. */
  public static void prepareComponents(Vector components) {
    equalizeSizes(components);
  }

  /** Same as {@link #equalizeSizes(Vector)}. */
  public static void registerStateComponents(Vector components) {
    equalizeSizes(components);
  }

  /** Same as {@link #equalizeSizes(Vector)}. */
  public static void groupCheckBoxes(Vector checkBoxes) {
    equalizeSizes(checkBoxes);
  }

  /** Same as {@link #equalizeSizes(Component[])}. */
  public static void groupCheckBoxes(JCheckBox[] boxes) {
    equalizeSizes(boxes);
  }

  /**
   * Marks a field as invalid by a light red background, or restores its own background.
   * @param field the field
   * @param invalid true to mark it
   */
  public static void setInvalid(JComponent field, boolean invalid) {
    Object saved = field.getClientProperty(BACKGROUND_KEY);
    if (invalid) {
      if (saved == null) field.putClientProperty(BACKGROUND_KEY, field.getBackground());
      field.setBackground(INVALID_BACKGROUND);
    } else if (saved != null) {
      field.setBackground((Color) saved);
      field.putClientProperty(BACKGROUND_KEY, null);
    }
  }

  /**
   * Enables or disables a component and all of its descendants.
   * @param c the component
   * @param enabled the new state
   */
  public static void setEnabledAll(Component c, boolean enabled) {
    c.setEnabled(enabled);
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) setEnabledAll(child, enabled);
    }
  }

  /** Same as {@link #setEnabledAll(Component, boolean)}. */
  public static void setComponentEnabled(Component c, boolean enabled) {
    setEnabledAll(c, enabled);
  }

  /**
   * Removes all action listeners of a button, so it can be changed without notifying them.
   * @param b the button
   * @return the removed listeners, to be given back with addActionListeners
   */
  public static ActionListener[] removeActionListeners(AbstractButton b) {
    ActionListener[] listeners = b.getActionListeners();
    for (ActionListener l : listeners) b.removeActionListener(l);
    return listeners;
  }

  /** Same as {@link #removeActionListeners(AbstractButton)}. */
  public static ActionListener[] getActionListeners(AbstractButton b) {
    return removeActionListeners(b);
  }

  /**
   * Adds the listeners to the button in their original order.
   * @param b the button
   * @param listeners the listeners
   */
  public static void addActionListeners(AbstractButton b, ActionListener[] listeners) {
    // getActionListeners lists them in the order they were added.
    for (ActionListener l : listeners) b.addActionListener(l);
  }

  /** Same as {@link #addActionListeners(AbstractButton, ActionListener[])}. */
  public static void setActionListeners(AbstractButton b, ActionListener[] listeners) {
    addActionListeners(b, listeners);
  }

  /**
   * Links toggle buttons: selecting or deselecting one does the same to the others.
   * @param buttons the buttons; null entries are skipped
   */
  public static void linkButtons(AbstractButton[] buttons) {
    for (AbstractButton button : buttons) {
      if (button == null) continue;
      button.addItemListener(e -> {
        boolean selected = e.getStateChange() == ItemEvent.SELECTED;
        // setSelected fires only on a real change, so the echo from the others stops here.
        for (AbstractButton other : buttons) {
          if (other != null && other != button) other.setSelected(selected);
        }
      });
    }
  }

  /**
   * Keeps the column widths of several tables in step.
   * @param tables the tables; null entries are skipped
   */
  public static void linkTables(JTable[] tables) {
    boolean[] busy = { false };
    for (JTable table : tables) {
      if (table == null) continue;
      table.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
        public void columnMarginChanged(ChangeEvent e) {
          if (busy[0]) return;
          busy[0] = true;
          try {
            TableColumnModel source = table.getColumnModel();
            for (JTable other : tables) {
              if (other == null || other == table) continue;
              TableColumnModel target = other.getColumnModel();
              int n = Math.min(source.getColumnCount(), target.getColumnCount());
              for (int i = 0; i < n; i++) target.getColumn(i).setPreferredWidth(source.getColumn(i).getWidth());
            }
          } finally {
            busy[0] = false;
          }
        }
        public void columnAdded(TableColumnModelEvent e) { }
        public void columnRemoved(TableColumnModelEvent e) { }
        public void columnMoved(TableColumnModelEvent e) { }
        public void columnSelectionChanged(ListSelectionEvent e) { }
      });
    }
  }

  /**
   * @return true if the screen is scaled (more than 120 dpi or a scaling transform)
   */
  public static boolean isHiDPI() {
    if (GraphicsEnvironment.isHeadless()) return false;
    double scale = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
      .getDefaultConfiguration().getDefaultTransform().getScaleX();
    return scale > 1.0 || Toolkit.getDefaultToolkit().getScreenResolution() > 120;
  }

  /**
   * Reads an image file into an icon.
   * @param image the image file
   * @return the icon
   * @throws IOException if the file cannot be read or is no image
   */
  public static ImageIcon loadIcon(FileObject image) throws IOException {
    try (InputStream in = image.getContent().getInputStream()) {
      Image img = ImageIO.read(in);
      if (img == null) throw new IOException("Not an image: " + image);
      return new ImageIcon(img);
    }
  }

  /**
   * @param icon the icon
   * @param size the new width and height in pixels
   * @return the icon scaled to size x size
   */
  public static ImageIcon scaleIcon(ImageIcon icon, int size) {
    return new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
  }

  /**
   * @param toolBar the tool bar
   * @param actionCommand the action command of the item's button
   * @return the tool bar item whose button or action button has the command, or null
   */
  public static ToolBarItem findToolBarItem(JToolBar toolBar, String actionCommand) {
    for (Component c : toolBar.getComponents()) {
      if (!(c instanceof ToolBarItem)) continue;
      ToolBarItem item = (ToolBarItem) c;
      if (hasCommand(item.getButton(), actionCommand) || hasCommand(item.getActionButton(), actionCommand)) return item;
    }
    return null;
  }

  /**
   * @param toolBar the tool bar
   * @param actionCommand the action command
   * @return the button with that command (inside a tool bar item or directly on the bar), or null
   */
  public static AbstractButton findToolBarButton(JToolBar toolBar, String actionCommand) {
    for (Component c : toolBar.getComponents()) {
      if (c instanceof ToolBarItem && hasCommand(((ToolBarItem) c).getButton(), actionCommand)) return ((ToolBarItem) c).getButton();
      if (c instanceof AbstractButton && hasCommand((AbstractButton) c, actionCommand)) return (AbstractButton) c;
    }
    return null;
  }

  private static boolean hasCommand(AbstractButton b, String command) {
    return b != null && command != null && command.equals(b.getActionCommand());
  }

  /**
   * Adds a check item to the menu that shows or hides the target.
   * @param menu the menu
   * @param target the component to show or hide
   * @param text the item text
   * @return the new item
   */
  public static JCheckBoxMenuItem createVisibilityMenuItem(JMenu menu, Component target, String text) {
    JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, target.isVisible());
    item.setName(text);
    item.addItemListener(e -> {
      target.setVisible(item.isSelected());
      if (target.getParent() != null) target.getParent().revalidate();
    });
    menu.add(item);
    return item;
  }

  /**
   * Shows the popup on the platform's popup trigger over the component. Adding the same popup
   * twice installs it once.
   * @param c the component
   * @param popup the popup
   */
  public static void addPopupMenu(Component c, JPopupMenu popup) {
    if (c instanceof JComponent) {
      JComponent jc = (JComponent) c;
      if (jc.getClientProperty(POPUP_KEY) == popup) return;
      jc.putClientProperty(POPUP_KEY, popup);
    }
    c.addMouseListener(popupListener(popup));
  }

  private static MouseListener popupListener(JPopupMenu popup) {
    return new MouseAdapter() {
      public void mousePressed(MouseEvent e) { maybeShow(e); }
      public void mouseReleased(MouseEvent e) { maybeShow(e); }
      private void maybeShow(MouseEvent e) {
        if (e.isPopupTrigger()) popup.show(e.getComponent(), e.getX(), e.getY());
      }
    };
  }

  /**
   * Fills the menu with common window sizes that fit on the screen; choosing one resizes the frame.
   * @param menu the menu
   * @param frame the frame to resize
   */
  public static void populateResolutionsMenu(JMenu menu, JFrame frame) {
    int[][] sizes = { { 800, 600 }, { 1024, 768 }, { 1280, 720 }, { 1280, 1024 }, { 1366, 768 }, { 1600, 900 }, { 1920, 1080 } };
    Rectangle screen = frame.getGraphicsConfiguration().getBounds();
    menu.removeAll();
    for (int[] size : sizes) {
      if (size[0] > screen.width || size[1] > screen.height) continue;
      JMenuItem item = new JMenuItem(size[0] + " x " + size[1]);
      item.addActionListener(e -> {
        frame.setExtendedState(JFrame.NORMAL);
        frame.setSize(size[0], size[1]);
        frame.validate();
      });
      menu.add(item);
    }
  }

  /**
   * Makes Enter in the field click the button.
   * @param field the field
   * @param button the button
   */
  public static void bindEnterKey(JTextField field, AbstractButton button) {
    field.addActionListener(e -> {
      if (button.isEnabled()) button.doClick();
    });
  }

  /**
   * Creates and installs a listener that lays the status bar out again whenever the window it
   * sits in is moved or resized, so its memory display keeps its place.
   * @param statusBar the status bar
   * @param window the window
   * @return the installed listener
   */
  public static HierarchyBoundsListener createHierarchyBoundsListener(Component statusBar, Component window) {
    HierarchyBoundsListener listener = new HierarchyBoundsAdapter() {
      public void ancestorResized(HierarchyEvent e) {
        if (e.getChanged() == window) {
          statusBar.revalidate();
          statusBar.repaint();
        }
      }
    };
    statusBar.addHierarchyBoundsListener(listener);
    return listener;
  }

  /**
   * Shows or hides the text labels of all tool bar items.
   * @param toolBar the tool bar
   * @param visible true to show them
   */
  public static void setToolBarLabelsVisible(JToolBar toolBar, boolean visible) {
    for (Component c : toolBar.getComponents()) {
      if (c instanceof ToolBarItem) ((ToolBarItem) c).setTextVisible(visible);
    }
    toolBar.revalidate();
    toolBar.repaint();
  }

  /**
   * Gives the tool bar a popup with the two check entries "Tool Bar" and "Text Labels", which
   * click the given items (the labels item need not be in a menu) and, for the labels, show or
   * hide the labels. A new call replaces the earlier popup.
   * @param toolBar the tool bar
   * @param toolBarItem the menu item that shows or hides the tool bar
   * @param labelsItem the menu item that shows or hides the labels
   * @param labelsVisible whether the labels are shown now
   */
  public static void addToolBarPopupMenu(JToolBar toolBar, JCheckBoxMenuItem toolBarItem, JCheckBoxMenuItem labelsItem, boolean labelsVisible) {
    setToolBarLabelsVisible(toolBar, labelsVisible);
    JPopupMenu popup = new JPopupMenu();
    JCheckBoxMenuItem bar = new JCheckBoxMenuItem(CoreSupport.getMessage(ComponentUtils.class, "TOOLBAR_VISIBLE"));
    JCheckBoxMenuItem labels = new JCheckBoxMenuItem(CoreSupport.getMessage(ComponentUtils.class, "TOOLBAR_LABELS"));
    bar.addActionListener(e -> toolBarItem.doClick());
    labels.addActionListener(e -> {
      labelsItem.doClick();
      setToolBarLabelsVisible(toolBar, labelsItem.isSelected());
    });
    popup.add(bar);
    popup.add(labels);
    // The entries mirror the menu items each time the popup opens.
    popup.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
      public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
        bar.setSelected(toolBarItem.isSelected());
        labels.setSelected(labelsItem.isSelected());
      }
      public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) { }
      public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) { }
    });
    Object old = toolBar.getClientProperty(TOOLBAR_POPUP_KEY);
    if (old != null) toolBar.removeMouseListener((MouseListener) old);
    MouseListener listener = popupListener(popup);
    toolBar.putClientProperty(TOOLBAR_POPUP_KEY, listener);
    toolBar.addMouseListener(listener);
  }

  /**
   * Paints a grey placeholder text in the field while it is empty and has no focus.
   * @param field the field
   * @param hint the placeholder text
   */
  public static void setHint(JTextField field, String hint) {
    Border inner = field.getBorder();
    field.setBorder(new Border() {
      public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        if (inner != null) inner.paintBorder(c, g, x, y, width, height);
        if (field.getText().isEmpty() && !field.hasFocus() && hint != null) {
          Insets in = getBorderInsets(c);
          Color color = UIManager.getColor("TextField.inactiveForeground");
          g.setColor(color != null ? color : Color.GRAY);
          g.setFont(field.getFont());
          int baseline = in.top + (height - in.top - in.bottom + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2;
          g.drawString(hint, in.left, baseline);
        }
      }
      public Insets getBorderInsets(Component c) {
        return (inner != null) ? inner.getBorderInsets(c) : new Insets(2, 2, 2, 2);
      }
      public boolean isBorderOpaque() {
        return inner != null && inner.isBorderOpaque();
      }
    });
    // The placeholder depends on the focus and the text, so repaint on their changes.
    field.addFocusListener(new FocusListener() {
      public void focusGained(FocusEvent e) { field.repaint(); }
      public void focusLost(FocusEvent e) { field.repaint(); }
    });
    field.getDocument().addDocumentListener(new DocumentListener() {
      public void insertUpdate(DocumentEvent e) { field.repaint(); }
      public void removeUpdate(DocumentEvent e) { field.repaint(); }
      public void changedUpdate(DocumentEvent e) { field.repaint(); }
    });
  }

  /**
   * Same as {@link BalloonTip#show(String, JComponent, String, int, boolean)}.
   */
  public static void showHint(String id, JComponent anchor, String text, int seconds, boolean centered) {
    BalloonTip.show(id, anchor, text, seconds, centered);
  }
}
