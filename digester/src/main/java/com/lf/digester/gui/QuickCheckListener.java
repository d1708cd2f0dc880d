package com.lf.digester.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the quick-check "Go" button in step with the quick-check field: the button is enabled
 * exactly while the field holds some text.
 */
class QuickCheckListener implements DocumentListener {

  /**
   * The hinter that installed this listener; it leads to the main window.
   */
  final QuickCheckHinter hinter;

  /**
   * Initialize.
   */
  QuickCheckListener (QuickCheckHinter hinter) {
    super();
    this.hinter = hinter;
  }

  @Override
  public void insertUpdate (DocumentEvent e) {
    update();
  }

  @Override
  public void removeUpdate (DocumentEvent e) {
    update();
  }

  @Override
  public void changedUpdate (DocumentEvent e) {
    update();
  }

  /**
   * Enables the button when the field is not blank.
   */
  private void update () {
    MainWindow owner = hinter.owner;
    // Blank input cannot be checked, so only visible characters enable the button.
    owner.buttonGo_I18N.setEnabled(!owner.fieldQuickCheck_I18N.getTextField().getText().trim().isEmpty());
  }
}
