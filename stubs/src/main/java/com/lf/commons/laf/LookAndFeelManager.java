// Stand-in for the maker's commons library, which is not available: switches the look and feel and scales the fonts.
package com.lf.commons.laf;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.unit.ApplicationContext;

/**
 * The application's look and feel service: offers the installed looks and feels in a menu,
 * switches between them, keeping the choice in the application's settings, and scales all default
 * fonts by a percentage.
 */
public class LookAndFeelManager {
  /** The settings key of the look and feel chosen in the menu (its class name). */
  public static final String SETTINGS_KEY = "LookAndFeel:className";
  private static LookAndFeelManager instance = null;
  /** Default fonts of the current look and feel before scaling, by UIManager key. */
  private final Hashtable<Object, Font> baseFonts = new Hashtable<>();
  private int fontScale = 100;

  private LookAndFeelManager() {
  }

  /**
   * @return the shared manager
   */
  public static synchronized LookAndFeelManager getInstance() {
    if (instance == null) instance = new LookAndFeelManager();
    return instance;
  }

  /**
   * Adds one radio item per installed look and feel to the menu; choosing one switches to it.
   * The items go above the last fixedEntries entries of the menu and the separator over them.
   * @param menu the menu
   * @param selectCurrent true to check the item of the current look and feel
   * @param fixedEntries number of entries at the end of the menu that stay below the items
   */
  public void populateMenu(JMenu menu, boolean selectCurrent, int fixedEntries) {
    int index = menu.getMenuComponentCount();
    int counted = 0;
    while (index > 0 && counted < fixedEntries) {
      index--;
      if (!(menu.getMenuComponent(index) instanceof JSeparator)) counted++;
    }
    if (index > 0 && menu.getMenuComponent(index - 1) instanceof JSeparator) index--;
    ButtonGroup group = new ButtonGroup();
    String current = UIManager.getLookAndFeel().getClass().getName();
    for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
      JRadioButtonMenuItem item = new JRadioButtonMenuItem(info.getName());
      item.setSelected(selectCurrent && info.getClassName().equals(current));
      item.addActionListener(e -> setLookAndFeel(info.getClassName()));
      group.add(item);
      menu.insert(item, index++);
    }
  }

  /**
   * @return true if the current look and feel is Nimbus
   */
  public boolean isNimbus() {
    return "Nimbus".equals(UIManager.getLookAndFeel().getName());
  }

  /**
   * Scales all default fonts of the look and feel.
   * @param percent the size in percent of the look and feel's own sizes
   * @param apply true to update the open windows at once
   */
  public void setFontSizeScale(int percent, boolean apply) {
    fontScale = Math.max(10, percent);
    // Nimbus builds each style once: a new instance builds them with the new fonts
    if (apply && isNimbus()) install(UIManager.getLookAndFeel().getClass().getName());
    applyFontScale(UIManager.getLookAndFeelDefaults());
    if (apply) updateWindows();
  }

  private void setLookAndFeel(String className) {
    if (!install(className)) return;
    // the application's settings keep the choice, so that the next start can use it again
    ApplicationContext context = CoreSupport.getInstance().getContext();
    if (context != null) context.getSettings().setObject(SETTINGS_KEY, className);
    applyFontScale(UIManager.getLookAndFeelDefaults());
    updateWindows();
  }

  /**
   * Sets a new instance of the look and feel with its fonts scaled beforehand: Nimbus keeps the
   * defaults it is given and builds styles from them while it is being set.
   */
  private boolean install(String className) {
    try {
      LookAndFeel lookAndFeel = (LookAndFeel) Class.forName(className).getDeclaredConstructor().newInstance();
      UIDefaults defaults = lookAndFeel.getDefaults();
      // The new look and feel brings its own fonts, which are the new base for the scale.
      baseFonts.clear();
      applyFontScale(defaults);
      UIManager.setLookAndFeel(lookAndFeel);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  // The scaled fonts replace the look and feel's own, so that none of them outlives a switch.
  private void applyFontScale(UIDefaults defaults) {
    if (baseFonts.isEmpty()) {
      for (Enumeration<Object> keys = defaults.keys(); keys.hasMoreElements();) {
        Object key = keys.nextElement();
        Object value = defaults.get(key);
        if (value instanceof Font) baseFonts.put(key, (Font) value);
      }
    }
    for (Object key : baseFonts.keySet()) {
      Font base = baseFonts.get(key);
      defaults.put(key, new FontUIResource(base.deriveFont(base.getSize2D() * fontScale / 100f)));
    }
  }

  private static void updateWindows() {
    if (GraphicsEnvironment.isHeadless()) return;
    Runnable update = () -> {
      for (Window window : Window.getWindows()) SwingUtilities.updateComponentTreeUI(window);
    };
    if (SwingUtilities.isEventDispatchThread()) update.run();
    else SwingUtilities.invokeLater(update);
  }
}
