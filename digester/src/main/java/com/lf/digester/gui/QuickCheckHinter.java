package com.lf.digester.gui;

import com.lf.commons.gui.ComponentUtils;
import com.lf.digester.core.AppContext;

/**
 * Quick-check display extension.
 *
 */
class QuickCheckHinter implements Runnable {

  /**
   * Owner.
   */
  final MainWindow owner;

  /**
   * Initialize.
   */
  QuickCheckHinter (MainWindow owner) {
    super();
    this.owner = owner;
  }

  /**
   * (overridden)
   *
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run () {

    // register hint and checker on quick-check entry field
    String hint = AppContext.getText(MainWindow.class, "QUICK_CHECK_HINT");
    // The hint and the listener go on the inner text field, not on the fieldQuickCheck_I18N
    // wrapper.
    ComponentUtils.setHint(owner.fieldQuickCheck_I18N.getTextField(), hint);
    owner.fieldQuickCheck_I18N.getTextField().getDocument().addDocumentListener(
        new QuickCheckListener(this));

    // disable 'perform check' button initially
    owner.buttonGo_I18N.setEnabled(false);
  }
}
