// Stand-in for the maker's commons library, which is not available: a wizard page with one radio button per choice.
package com.lf.commons.wizard.page;

import com.lf.commons.config.Configuration;
import com.lf.commons.wizard.WizardPage;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.LinkedHashMap;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A wizard page with one radio button per choice. Each choice names the page that follows when it
 * is selected. The result is the selected key under "SELECTION".
 */
public class RadioButtonPage extends BasicPage {
  private final GridLayout gridLayout = new GridLayout(0, 1);
  private final JPanel grid = new JPanel(gridLayout);
  private final ButtonGroup group = new ButtonGroup();
  private final LinkedHashMap<String, JRadioButton> buttons = new LinkedHashMap<>();
  private final LinkedHashMap<String, WizardPage> followers = new LinkedHashMap<>();

  /**
   * Creates an empty page.
   */
  public RadioButtonPage() {
    super(new BorderLayout());
    add(grid, BorderLayout.NORTH);
  }

  /**
   * Adds a choice.
   * @param key the choice key
   * @param text the shown text
   * @param nextPage the page that follows this choice, null to end the wizard there
   */
  public void addItem(String key, String text, WizardPage nextPage) {
    JRadioButton button = new JRadioButton(text);
    button.setName(key);
    button.addItemListener(e -> updateButtons());
    group.add(button);
    buttons.put(key, button);
    followers.put(key, nextPage);
    grid.add(button);
    grid.revalidate();
  }

  /**
   * @param key the key of the choice to select
   */
  public void setSelectedItem(String key) {
    JRadioButton button = buttons.get(key);
    if (button != null) button.setSelected(true);
  }

  /**
   * @param gap the vertical gap between the choices
   */
  @Override
  public void setVerticalGap(int gap) {
    gridLayout.setVgap(gap);
    grid.revalidate();
  }

  /**
   * @return a configuration with the selected key (String, null if none) under "SELECTION"
   */
  public Configuration getConfiguration() {
    Configuration config = new Configuration();
    config.setObject("SELECTION", selectedKey());
    return config;
  }

  private String selectedKey() {
    for (String key : buttons.keySet()) {
      if (buttons.get(key).isSelected()) return key;
    }
    return null;
  }

  protected void updateButtons() {
    if (dialog == null || !showing) return;
    String key = selectedKey();
    dialog.setEnabledNext(key != null && followers.get(key) != null);
    dialog.setEnabledFinish(key != null && followers.get(key) == null);
  }

  /** Restores the selected choice. */
  public void configureUnit(String prefix, Configuration config) {
    setSelectedItem(config.getObject(prefix + ":RadioButtonPage.selection", String.class, selectedKey()));
  }

  /** Stores the selected choice. */
  public void storeUnit(String prefix, Configuration config) {
    config.setObject(prefix + ":RadioButtonPage.selection", selectedKey());
  }

  /**
   * Sets the page that follows every choice.
   */
  public void setNextPage(WizardPage page) {
    followers.replaceAll((k, v) -> page);
  }

  /**
   * @return the page that follows the selected choice
   */
  public WizardPage getNextPage() {
    String key = selectedKey();
    return (key == null) ? null : followers.get(key);
  }

  /**
   * @return the pages of all choices
   */
  public WizardPage[] getPossibleNextPages() {
    return followers.values().toArray(new WizardPage[0]);
  }
}
