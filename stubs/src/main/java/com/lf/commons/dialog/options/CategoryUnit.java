// Stand-in for the maker's commons library, which is not available: an options page (a category node, and the base of the option units).
package com.lf.commons.dialog.options;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import com.lf.commons.config.Configuration;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;

/**
 * A page of the options dialog. As it stands it is a plain category node with a text (the
 * name in the tree) and a title (the line on top of the page); the option units extend it
 * and add fields that are kept in the settings under {@code unitKey + ":" + name}.
 */
public class CategoryUnit extends JPanel implements ConfigurableUnit {

  private static final long serialVersionUID = 1L;

  /** One field of the page and the value it had when last loaded or stored. */
  private static final class Field {
    final String name;
    final JComponent component;
    Object loaded;

    Field(String name, JComponent component) {
      this.name = name;
      this.component = component;
    }

    Object get() {
      if (component instanceof JCheckBox) {
        return ((JCheckBox) component).isSelected();
      } else if (component instanceof JSpinner) {
        return ((Number) ((JSpinner) component).getValue()).intValue();
      } else if (component instanceof JComboBox) {
        return ((JComboBox<?>) component).getSelectedIndex();
      }
      return ((JTextField) component).getText();
    }

    void load(Configuration config, String key) {
      Object current = get();
      if (current instanceof Boolean) {
        ((JCheckBox) component).setSelected(config.getBoolean(key, (Boolean) current));
      } else if (component instanceof JSpinner) {
        ((JSpinner) component).setValue(config.getInt(key, (Integer) current));
      } else if (component instanceof JComboBox) {
        JComboBox<?> combo = (JComboBox<?>) component;
        int index = config.getInt(key, (Integer) current);
        combo.setSelectedIndex(index >= 0 && index < combo.getItemCount() ? index : 0);
      } else {
        ((JTextField) component).setText(config.getObject(key, String.class, (String) current));
      }
      loaded = get();
    }

    void store(Configuration config, String key) {
      Object value = get();
      // Only what was changed on the page is written, so values that the program set through
      // the static setters since the page was loaded are not overwritten with stale ones.
      if (Objects.equals(value, loaded)) {
        return;
      }
      if (value instanceof Boolean) {
        config.setBoolean(key, (Boolean) value);
      } else if (value instanceof Integer) {
        config.setInt(key, (Integer) value);
      } else {
        config.setObject(key, value);
      }
      loaded = value;
    }
  }

  private final String text;
  private final String title;
  private final JPanel form = new JPanel(new GridBagLayout());
  private final Vector<Field> fields = new Vector<>();
  private String unitKey;
  private Configuration config;

  /**
   * Creates a page.
   * @param text the name shown in the options tree
   * @param title the line shown on top of the page
   */
  public CategoryUnit(String text, String title) {
    super(new BorderLayout(0, 10));
    this.text = text;
    this.title = title;
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    add(new JLabel(title), BorderLayout.NORTH);
    JPanel top = new JPanel(new BorderLayout());
    top.add(form, BorderLayout.NORTH);
    add(top, BorderLayout.CENTER);
  }

  /** @return the name shown in the options tree */
  public String getText() {
    return text;
  }

  /** @return the line shown on top of the page */
  public String getTitle() {
    return title;
  }

  @Override
  public String toString() {
    return text;
  }

  /** The settings key of a value of a unit. */
  static String key(String unitKey, String name) {
    return unitKey + ":" + name;
  }

  /** Adds a labelled field; fields added after registration are loaded at once. */
  private <C extends JComponent> C addField(String name, String label, C component) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = fields.size();
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(2, 0, 2, 8);
    if (component instanceof JCheckBox) {
      ((JCheckBox) component).setText(label);
      c.gridwidth = 2;
      form.add(component, c);
    } else {
      form.add(new JLabel(label), c);
      c.gridx = 1;
      c.weightx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      form.add(component, c);
    }
    Field field = new Field(name, component);
    fields.add(field);
    if (config != null) {
      field.load(config, key(unitKey, name));
    }
    return component;
  }

  /** Adds a check box kept as a boolean. */
  protected JCheckBox addFlag(String name, String label) {
    return addField(name, label, new JCheckBox());
  }

  /** Adds a number field kept as an int. */
  protected JSpinner addNumber(String name, String label, int min, int max) {
    return addField(name, label, new JSpinner(new SpinnerNumberModel(min, min, max, 1)));
  }

  /** Adds a text field kept as a String. */
  protected JTextField addText(String name, String label) {
    return addField(name, label, new JTextField(20));
  }

  /** Adds a choice kept as the int index of the chosen item. */
  protected JComboBox<String> addChoice(String name, String label, String[] items) {
    return addField(name, label, new JComboBox<>(items));
  }

  /**
   * Adds a check box for a key of a list page once: the options dialog is built again on the
   * same unit, and repeats the calls.
   */
  protected void addEntry(String name, String label) {
    if (!getFields().contains(name)) {
      addFlag(name, label);
    }
  }

  /** @return the names of the fields of the page, in order */
  protected Vector<String> getFields() {
    Vector<String> names = new Vector<>();
    for (Field field : fields) {
      names.add(field.name);
    }
    return names;
  }

  /** Writes key to Boolean defaults of a list page. */
  static void storeFlags(String unitKey, Configuration defaults, Map<?, ?> flags) {
    for (Map.Entry<?, ?> entry : flags.entrySet()) {
      defaults.setBoolean(key(unitKey, String.valueOf(entry.getKey())), Boolean.TRUE.equals(entry.getValue()));
    }
  }

  /**
   * Loads the page from the settings.
   * @param key the unit key
   * @param config the settings
   */
  @Override
  public void configureUnit(String key, Configuration config) {
    this.unitKey = key;
    this.config = config;
    for (Field field : fields) {
      field.load(config, key(key, field.name));
    }
  }

  /**
   * Writes the values changed on the page into the settings.
   * @param key the unit key
   * @param config the settings
   */
  @Override
  public void storeUnit(String key, Configuration config) {
    for (Field field : fields) {
      field.store(config, key(key, field.name));
    }
  }

  /**
   * Remembers the key the unit is registered under.
   * @param context the application context
   * @param key the unit key
   */
  @Override
  public void unitRegistered(ApplicationContext context, String key) {
    unitKey = key;
  }

  /**
   * Forgets the settings the page was loaded from.
   * @param context the application context
   * @param key the unit key
   */
  @Override
  public void unitUnregistered(ApplicationContext context, String key) {
    config = null;
  }
}
