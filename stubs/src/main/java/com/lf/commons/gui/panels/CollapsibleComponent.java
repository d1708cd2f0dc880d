// Stand-in for the maker's commons library, which is not available: marks a component that belongs to a collapsible panel.
package com.lf.commons.gui.panels;

/**
 * Marks the header or content component of a {@link CollapsiblePanel}.
 */
public interface CollapsibleComponent {
}
