package com.lf.digester.gui;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Gives the toggle items of the status bar's popup menu their labels just before the menu is
 * shown, because the labels depend on what the status bar shows at that moment.
 */
class StatusBarPopupListener implements PopupMenuListener {

  /**
   * Owner.
   */
  final MainWindow owner;

  /**
   * Initialize.
   */
  StatusBarPopupListener (MainWindow owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void popupMenuWillBecomeVisible (PopupMenuEvent e) {
    owner.updatePopupMenuLabels();
  }

  @Override
  public void popupMenuWillBecomeInvisible (PopupMenuEvent e) {
    // nothing to update once the menu is gone
  }

  @Override
  public void popupMenuCanceled (PopupMenuEvent e) {
    // nothing to update once the menu is gone
  }
}
