// Stand-in for the maker's commons library, which is not available: the search-options panel of the file system and network windows.
package com.lf.commons.docking.search;

import com.lf.commons.config.Configuration;
import com.lf.commons.core.CoreSupport;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;
import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Search options shared by the file system and network windows: a name pattern with the
 * wildcards * and ?, case sensitivity and whether sub-folders are searched.
 */
public class FileSearchOptionsView extends JPanel implements ConfigurableUnit {
  private final String title;
  private final JTextField textFieldPattern = new JTextField("*", 20);
  private final JCheckBox checkBoxCase = new JCheckBox();
  private final JCheckBox checkBoxSubfolders = new JCheckBox();

  /**
   * Creates the panel.
   * @param tabTitle its title in the search options window
   */
  @Localized({
      @MessageEntry(key = "PATTERN", text = "File name (* and ? allowed):"),
      @MessageEntry(key = "CASE", text = "Case sensitive"),
      @MessageEntry(key = "SUBFOLDERS", text = "Search sub-folders")
  })
  public FileSearchOptionsView(String tabTitle) {
    super(new GridBagLayout());
    this.title = tabTitle;
    checkBoxCase.setText(CoreSupport.getMessage(FileSearchOptionsView.class, "CASE"));
    checkBoxSubfolders.setText(CoreSupport.getMessage(FileSearchOptionsView.class, "SUBFOLDERS"));
    checkBoxSubfolders.setSelected(true);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    c.insets = new Insets(4, 6, 2, 6);
    add(new JLabel(CoreSupport.getMessage(FileSearchOptionsView.class, "PATTERN")), c);
    add(textFieldPattern, c);
    add(checkBoxCase, c);
    c.weighty = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    add(checkBoxSubfolders, c);
  }

  /** @return the title of the view */
  public String getTitle() {
    return title;
  }

  /**
   * Tells whether a file name matches the pattern.
   * @param name the base name
   * @return true if it matches
   */
  public boolean matches(String name) {
    StringBuilder regex = new StringBuilder();
    for (char ch : textFieldPattern.getText().trim().toCharArray()) {
      if (ch == '*') regex.append(".*");
      else if (ch == '?') regex.append('.');
      else regex.append(Pattern.quote(String.valueOf(ch)));
    }
    int flags = checkBoxCase.isSelected() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
    return Pattern.compile(regex.length() == 0 ? ".*" : regex.toString(), flags).matcher(name).matches();
  }

  /** @return the name pattern as typed */
  public String getPattern() {
    return textFieldPattern.getText().trim();
  }

  /** @return whether sub-folders are searched */
  public boolean isRecursive() {
    return checkBoxSubfolders.isSelected();
  }

  @Override
  public void configureUnit(String keyPrefix, Configuration config) {
    textFieldPattern.setText(config.getObject(keyPrefix + ":textFieldPattern.text", String.class, textFieldPattern.getText()));
    checkBoxCase.setSelected(config.getBoolean(keyPrefix + ":checkBoxCase.selected", checkBoxCase.isSelected()));
    checkBoxSubfolders.setSelected(config.getBoolean(keyPrefix + ":checkBoxSubfolders.selected", checkBoxSubfolders.isSelected()));
  }

  @Override
  public void storeUnit(String keyPrefix, Configuration config) {
    config.setObject(keyPrefix + ":textFieldPattern.text", textFieldPattern.getText());
    config.setBoolean(keyPrefix + ":checkBoxCase.selected", checkBoxCase.isSelected());
    config.setBoolean(keyPrefix + ":checkBoxSubfolders.selected", checkBoxSubfolders.isSelected());
  }

  @Override
  public void unitRegistered(ApplicationContext context, String key) {
    // Loaded by configureUnit
  }

  @Override
  public void unitUnregistered(ApplicationContext context, String key) {
    // Saved by storeUnit
  }
}
