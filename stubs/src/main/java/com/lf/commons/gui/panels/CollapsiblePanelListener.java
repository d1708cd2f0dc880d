// Stand-in for the maker's commons library, which is not available: notification about a collapsible panel.
package com.lf.commons.gui.panels;

/**
 * Told when a {@link CollapsiblePanel} is expanded, collapsed or closed by the user.
 */
public interface CollapsiblePanelListener {
  /** @param panel the panel that was expanded */
  void panelExpanded(CollapsiblePanel panel);

  /** @param panel the panel that was collapsed */
  void panelCollapsed(CollapsiblePanel panel);

  /** @param panel the panel whose close button was pressed (it is not removed by itself) */
  void panelClosed(CollapsiblePanel panel);
}
