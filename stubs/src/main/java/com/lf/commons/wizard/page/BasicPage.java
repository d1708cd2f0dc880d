// Stand-in for the maker's commons library, which is not available: what the library's wizard pages share.
package com.lf.commons.wizard.page;

import com.lf.commons.unit.ApplicationContext;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.wizard.WizardDialog;
import com.lf.commons.wizard.WizardPage;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * The title, overview text, follower page and dialog wiring of the library's wizard pages. While
 * the page is the dialog's current page, {@link #updateButtons()} sets the dialog's buttons.
 */
abstract class BasicPage extends JPanel implements WizardPage, ConfigurableUnit {
  private String title = null;
  private String overviewText = null;
  private WizardPage nextPage = null;
  /** The dialog the page belongs to, null until it is added. */
  protected WizardDialog dialog = null;
  /** True while the page is the dialog's current page; only then it sets the dialog's buttons. */
  protected boolean showing = false;

  /** @param layout the page's layout */
  protected BasicPage(LayoutManager layout) {
    super(layout);
  }

  /** Enables the dialog's buttons as the page's state allows. */
  protected abstract void updateButtons();

  /** @param text the title */
  public void setTitle(String text) {
    title = text;
  }

  /** @param text the overview text */
  public void setOverviewText(String text) {
    overviewText = text;
  }

  /** Nothing to prepare when registered. */
  public void unitRegistered(ApplicationContext context, String name) {
  }

  /** Nothing to release when unregistered. */
  public void unitUnregistered(ApplicationContext context, String name) {
  }

  public String getTitle() {
    return title;
  }

  public String getOverviewText() {
    return overviewText;
  }

  /** @return no icon: the page has none */
  public Icon getIcon() {
    return null;
  }

  public Component getComponent() {
    return this;
  }

  public void pageAdded(WizardDialog dialog) {
    this.dialog = dialog;
  }

  public void pageBecomesShown() {
    showing = true;
    updateButtons();
  }

  /** Nothing to do once hidden. */
  public void pageBecomesHidden() {
  }

  /** Nothing to do once shown. */
  public void pageIsShowing() {
  }

  /** From now on the page leaves the dialog's buttons alone. */
  public void pageIsHiding() {
    showing = false;
  }

  public void setNextPage(WizardPage page) {
    nextPage = page;
  }

  public WizardPage getNextPage() {
    return nextPage;
  }

  public WizardPage[] getPossibleNextPages() {
    return new WizardPage[] { nextPage };
  }
}
