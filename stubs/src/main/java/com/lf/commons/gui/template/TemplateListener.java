// Stand-in for the maker's commons library, which is not available: notification about added, deleted and renamed templates.
package com.lf.commons.gui.template;

/**
 * Told by a {@link TemplatePanel} before its list of templates changes. Actions: 1 = added
 * (oldName = the new name, newName = the template it is copied from, or null for a fresh one),
 * 2 = deleted (oldName), 3 = renamed (oldName to newName). The panel calls templatesChanged;
 * implementations override either method.
 */
public interface TemplateListener {
  /**
   * @param sender the panel
   * @param action 1 added, 2 deleted, 3 renamed
   * @param oldName see the interface description
   * @param newName see the interface description
   */
  default void templatesChanged(TemplatePanel sender, int action, String oldName, String newName) {
    templateAction(sender, action, oldName, newName);
  }

  /**
   * Same as {@link #templatesChanged(TemplatePanel, int, String, String)} with the sender as Object.
   */
  default void templateAction(Object source, int action, String oldName, String newName) {
  }
}
