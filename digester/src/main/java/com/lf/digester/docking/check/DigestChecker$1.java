package com.lf.digester.docking.check;

import com.lf.commons.docking.tabbed.TabListener;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.docking.tabbed.TabbedWindowTab;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.docking.result.GenerateResultsTab;

/**
 * A {@link TabListener} that removes the results-tab from the
 * model when the tab is removed from it's window.
 */
class DigestChecker$1 implements TabListener
	{
	/**
	 * Model from which the results tab is removed.
	 */
	final DigesterSettings model;

	/**
	 * The tab that gets removed from the model.
	 */
	final GenerateResultsTab restab;

	final DigestChecker owner;

	/**
	 * Binds one results tab to its model, so the listener cleans up only that tab.
	 */
	DigestChecker$1(DigestChecker checker, DigesterSettings digestModel, GenerateResultsTab resultsTab)
		{
		this.owner = checker;
		this.model = digestModel;
		this.restab = resultsTab;
		}

	/**
	 * Not interested.
	 */
	@Override
	public void tabAdded(TabbedWindow tabbed, String title, TabbedWindowTab tab){}

	/**
	 * Not interested.
	 */
	@Override
	public void tabBecomesRemoved(TabbedWindowTab tab){}

	/**
	 * Removes the results-tab from the model.
	 */
	@Override
	public void tabRemoved(TabbedWindow tabbed, String title, TabbedWindowTab tab)
		{
		// This is the only callback that acts. It keeps the model from holding a tab its window no
		// longer shows.
		this.model.removeResultsTab(this.restab);
		}

	/**
	 * Not interested.
	 */
	@Override
	public void tabBecomesShown(TabbedWindowTab tab){}

	/**
	 * Not interested.
	 */
	@Override
	public void tabBecomesHidden(TabbedWindowTab tab){}

	/**
	 * Not interested.
	 */
	@Override
	public void tabIsShowing(TabbedWindowTab tab){}

	/**
	 * Not interested.
	 */
	@Override
	public void tabIsHiding(TabbedWindowTab tab){}
	}
