// Stand-in for the maker's commons library, which is not available: one page of a wizard dialog.
package com.lf.commons.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

import info.clearthought.layout.TableLayout;

/**
 * One page of a {@link WizardDialog}. The dialog asks it for its texts, icon and component, tells
 * it when it is added, about to be shown (pageBecomesShown), shown (pageIsShowing), about to be
 * hidden (pageIsHiding) and hidden (pageBecomesHidden), and asks it for the page that follows.
 */
public interface WizardPage {
  /** @return the title shown above the page */
  String getTitle();

  /** @return the short text shown in the dialog's overview */
  String getOverviewText();

  /** @return the icon shown beside the title, may be null */
  Icon getIcon();

  /** @return the component of the page */
  Component getComponent();

  /**
   * Called once when the dialog takes up the page.
   * @param dialog the dialog, through which the page enables Next and Finish
   */
  void pageAdded(WizardDialog dialog);

  /** Called before the page is shown; the page sets Next and Finish here. */
  void pageBecomesShown();

  /** Called after the page was hidden. */
  void pageBecomesHidden();

  /** Called after the page was shown. */
  void pageIsShowing();

  /** Called before the page is hidden. */
  void pageIsHiding();

  /** @param page the page that follows, null if this is the last one */
  void setNextPage(WizardPage page);

  /** @return the page that follows with the current input, null if the wizard ends here */
  WizardPage getNextPage();

  /** @return every page that may follow; a null entry means the wizard may end here */
  WizardPage[] getPossibleNextPages();

  /**
   * Sets the space around the page's content.
   * @param border the border
   */
  default void setEmptyBorder(EmptyBorder border) {
    if (getComponent() instanceof JComponent) ((JComponent) getComponent()).setBorder(border);
  }

  /**
   * Sets the vertical gap between the rows of the page's layout.
   * @param gap the gap in pixels
   */
  default void setVerticalGap(int gap) {
    if (!(getComponent() instanceof JComponent)) return;
    JComponent c = (JComponent) getComponent();
    LayoutManager layout = c.getLayout();
    if (layout instanceof GridLayout) ((GridLayout) layout).setVgap(gap);
    else if (layout instanceof BorderLayout) ((BorderLayout) layout).setVgap(gap);
    else if (layout instanceof TableLayout) ((TableLayout) layout).setVGap(gap);
    c.revalidate();
  }
}
