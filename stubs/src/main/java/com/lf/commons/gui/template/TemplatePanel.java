// Stand-in for the maker's commons library, which is not available: a template chooser with add, copy, rename, delete and sort.
package com.lf.commons.gui.template;

import com.lf.commons.core.CoreSupport;
import com.lf.commons.gui.ImageLoader;
import com.lf.commons.gui.combo.ComboItem;
import com.lf.commons.i18n.Localized;
import com.lf.commons.i18n.MessageEntry;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * A combo box of named templates with buttons to add, copy, rename and delete templates and a
 * toggle that sorts the list. TemplateListeners are told before each change of the list; the
 * item events of the combo are passed to the panel's ItemListeners. A default template, when set,
 * is always listed first and can be selected but not renamed or deleted.
 */
public class TemplatePanel extends JPanel {
  private final JComboBox<ComboItem> comboBox = new JComboBox<>();
  private final JToggleButton buttonSort = new JToggleButton();
  private final JButton buttonAdd = new JButton();
  private final JButton buttonCopy = new JButton();
  private final JButton buttonRename = new JButton();
  private final JButton buttonDelete = new JButton();
  private final Vector<ComboItem> items = new Vector<>();
  private final Vector<TemplateListener> templateListeners = new Vector<>();
  private final Vector<ItemListener> itemListeners = new Vector<>();
  private String defaultName = null;
  private boolean editable = true;
  private boolean deletable = true;
  private boolean adjusting = false;

  /**
   * Creates an empty panel.
   */
  @Localized({
    @MessageEntry(key = "TOOLTIP_ADD", text = "New template"),
    @MessageEntry(key = "TOOLTIP_COPY", text = "Copy template"),
    @MessageEntry(key = "TOOLTIP_RENAME", text = "Rename template"),
    @MessageEntry(key = "TOOLTIP_DELETE", text = "Delete template"),
    @MessageEntry(key = "TOOLTIP_SORT", text = "Sort templates by name"),
    @MessageEntry(key = "TITLE_NAME", text = "Template"),
    @MessageEntry(key = "ASK_NAME", text = "Name of the template:"),
    @MessageEntry(key = "NEW_NAME", text = "Template %index%"),
    @MessageEntry(key = "NAME_INVALID", text = "The name is empty or already in use."),
    @MessageEntry(key = "ASK_DELETE", text = "Delete the template \"%name%\"?")
  })
  public TemplatePanel() {
    super(new BorderLayout(4, 0));
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    setup(buttonAdd, "add2_16.png", "TOOLTIP_ADD", toolBar);
    setup(buttonCopy, "document_16.png", "TOOLTIP_COPY", toolBar);
    setup(buttonRename, "pencil2_16.png", "TOOLTIP_RENAME", toolBar);
    setup(buttonDelete, "delete2_16.png", "TOOLTIP_DELETE", toolBar);
    setup(buttonSort, "layout_vertical_16.png", "TOOLTIP_SORT", toolBar);
    buttonAdd.addActionListener(e -> addNew(null));
    buttonCopy.addActionListener(e -> addNew(getSelectedTemplate()));
    buttonRename.addActionListener(e -> renameSelected());
    buttonDelete.addActionListener(e -> deleteSelected());
    buttonSort.addItemListener(e -> refill(getSelectedTemplate()));
    comboBox.addItemListener(e -> {
      updateButtons();
      if (adjusting) return;
      for (ItemListener l : new Vector<>(itemListeners)) l.itemStateChanged(e);
    });
    add(comboBox, BorderLayout.CENTER);
    add(toolBar, BorderLayout.EAST);
    updateButtons();
  }

  private static String text(String key) {
    return CoreSupport.getMessage(TemplatePanel.class, key);
  }

  private static void setup(AbstractButton button, String icon, String tipKey, JToolBar toolBar) {
    button.setIcon(ImageLoader.getInstance().request(String.valueOf(TemplatePanel.class.getResource("/com/lf/commons/resource/" + icon))));
    button.setToolTipText(text(tipKey));
    button.setFocusable(false);
    toolBar.add(button);
  }

  /** @param l told before templates are added, deleted or renamed */
  public void addTemplateListener(TemplateListener l) {
    templateListeners.addElement(l);
  }

  /** @param l told about the selection changes of the combo box (once, however often it is added) */
  public void addItemListener(ItemListener l) {
    if (!itemListeners.contains(l)) itemListeners.addElement(l);
  }

  /** @param l the listener to remove */
  public void removeItemListener(ItemListener l) {
    itemListeners.removeElement(l);
  }

  /** Same as {@link #removeItemListener(ItemListener)}. */
  public void resetTemplates(ItemListener l) {
    removeItemListener(l);
  }

  /**
   * Adds a template to the list, unless it is the hidden default or already listed. No item
   * event is fired.
   * @param name the template name (key)
   * @param label the shown text
   */
  public void addTemplate(String name, String label) {
    if (name == null || name.equals(defaultName) || indexOf(name) >= 0) return;
    items.addElement(new ComboItem(name, label));
    refill(getSelectedTemplate());
  }

  /**
   * Removes all templates but the default without firing item events.
   */
  public void removeAllTemplates() {
    items.removeAllElements();
    if (defaultName != null) items.addElement(new ComboItem(defaultName, defaultName));
    refill(null);
  }

  /**
   * Selects a template; the ItemListeners are told.
   * @param name the template name
   */
  public void selectTemplate(String name) {
    int index = -1;
    for (int i = 0; i < comboBox.getItemCount(); i++) {
      if (comboBox.getItemAt(i).getKey().equals(name)) index = i;
    }
    comboBox.setSelectedIndex(index);
  }

  /** Same as {@link #selectTemplate(String)}. */
  public void setSelectedTemplate(String name) {
    selectTemplate(name);
  }

  /**
   * @return the name of the selected template, or null
   */
  public String getSelectedTemplate() {
    ComboItem item = (ComboItem) comboBox.getSelectedItem();
    return (item == null) ? null : (String) item.getKey();
  }

  /** Same as {@link #getSelectedTemplate()}. */
  public String getSelectedName() {
    return getSelectedTemplate();
  }

  /**
   * @param name the default template name, listed first and never renamed or deleted
   */
  public void setDefaultName(String name) {
    defaultName = name;
    // The windows select it by name on a fresh start, so it must be in the list.
    if (indexOf(name) < 0) items.insertElementAt(new ComboItem(name, name), 0);
    refill(getSelectedTemplate());
  }

  /** Same as {@link #setDefaultName(String)}. */
  public void setDefaultTemplate(String name) {
    setDefaultName(name);
  }

  /** @param b true to offer the delete button */
  public void setDeletable(boolean b) {
    deletable = b;
    buttonDelete.setVisible(b);
    updateButtons();
  }

  /** @param b true to offer the add, copy and rename buttons */
  public void setEditable(boolean b) {
    editable = b;
    buttonAdd.setVisible(b);
    buttonCopy.setVisible(b);
    buttonRename.setVisible(b);
    updateButtons();
  }

  /** @param b true to offer the sort toggle */
  public void setSortable(boolean b) {
    buttonSort.setVisible(b);
  }

  /** @return the sort toggle (a JToggleButton) */
  public AbstractButton getSortButton() {
    return buttonSort;
  }

  /** Same as {@link #getSortButton()}. */
  public AbstractButton getSortToggle() {
    return buttonSort;
  }

  /** Same as {@link #getSortButton()}. */
  public AbstractButton getToggleButtonSort() {
    return buttonSort;
  }

  /** @return the combo box of templates (entries are ComboItems) */
  public JComboBox getComboBox() {
    return comboBox;
  }

  /** Same as {@link #getComboBox()}. */
  public JComboBox getTemplateComboBox() {
    return comboBox;
  }

  private int indexOf(String name) {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).getKey().equals(name)) return i;
    }
    return -1;
  }

  /** Fills the combo in list or sorted order and selects the named template, without item events. */
  private void refill(String selected) {
    Vector<ComboItem> shown = new Vector<>(items);
    if (buttonSort.isSelected()) shown.sort((a, b) -> a.getKey().equals(defaultName) ? -1 : b.getKey().equals(defaultName) ? 1
        : String.valueOf(a).compareToIgnoreCase(String.valueOf(b)));
    adjusting = true;
    try {
      comboBox.removeAllItems();
      for (ComboItem item : shown) comboBox.addItem(item);
      int index = -1;
      for (int i = 0; i < shown.size(); i++) {
        if (shown.get(i).getKey().equals(selected)) index = i;
      }
      comboBox.setSelectedIndex(index);
    } finally {
      adjusting = false;
    }
    updateButtons();
  }

  private void updateButtons() {
    boolean selected = comboBox.getSelectedItem() != null;
    boolean own = selected && !getSelectedTemplate().equals(defaultName);
    buttonAdd.setEnabled(editable);
    buttonCopy.setEnabled(editable && selected);
    buttonRename.setEnabled(editable && own);
    buttonDelete.setEnabled(deletable && own);
  }

  private void fire(int action, String oldName, String newName) {
    for (TemplateListener l : new Vector<>(templateListeners)) l.templatesChanged(this, action, oldName, newName);
  }

  /** Asks for a name that is not empty, not the default and not listed; null if cancelled. */
  private String askName(String suggestion) {
    String name = suggestion;
    while (true) {
      name = (String) JOptionPane.showInputDialog(this, text("ASK_NAME"), text("TITLE_NAME"), JOptionPane.QUESTION_MESSAGE, null, null, name);
      if (name == null) return null;
      name = name.trim();
      if (!name.isEmpty() && !name.equals(defaultName) && indexOf(name) < 0) return name;
      JOptionPane.showMessageDialog(this, text("NAME_INVALID"), text("TITLE_NAME"), JOptionPane.ERROR_MESSAGE);
    }
  }

  private void addNew(String copyFrom) {
    int index = items.size() + 1;
    String suggestion;
    do {
      suggestion = text("NEW_NAME").replace("%index%", String.valueOf(index++));
    } while (indexOf(suggestion) >= 0);
    String name = askName(suggestion);
    if (name == null) return;
    // Listeners store the new template first, so the selection below finds it.
    fire(1, name, copyFrom);
    items.addElement(new ComboItem(name, name));
    refill(getSelectedTemplate());
    selectTemplate(name);
  }

  private void renameSelected() {
    String oldName = getSelectedTemplate();
    if (oldName == null) return;
    String newName = askName(oldName);
    if (newName == null) return;
    fire(3, oldName, newName);
    items.set(indexOf(oldName), new ComboItem(newName, newName));
    // Same template under a new name: no selection change is reported.
    refill(newName);
  }

  private void deleteSelected() {
    String name = getSelectedTemplate();
    if (name == null) return;
    String question = text("ASK_DELETE").replace("%name%", name);
    if (JOptionPane.showConfirmDialog(this, question, text("TITLE_NAME"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
    int index = comboBox.getSelectedIndex();
    items.removeElementAt(indexOf(name));
    // The neighbour is selected while the deleted template is still known to the listeners,
    // so they can save the outgoing one; then they drop it.
    Object neighbour = (comboBox.getItemCount() > 1) ? comboBox.getItemAt(index > 0 ? index - 1 : 1) : null;
    comboBox.setSelectedItem(neighbour);
    fire(2, name, null);
    refill(getSelectedTemplate());
  }
}
