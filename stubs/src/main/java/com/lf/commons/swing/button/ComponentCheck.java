// Stand-in for the maker's commons library, which is not available: decides whether a popup item is enabled.
package com.lf.commons.swing.button;

import java.awt.Component;

/**
 * Decides whether an {@link ActionMenuItem} is available for a component.
 */
public interface ComponentCheck {
  /**
   * @param component the component the menu belongs to
   * @return true if the item is to be enabled
   */
  boolean isComponentPresent(Component component);
}
