package com.lf.digester.docking.generate;

import com.lf.commons.docking.tabbed.TabListener;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.docking.tabbed.TabbedWindowTab;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.docking.result.GenerateResultsTab;

/**
 * A {@link TabListener} that removes the results-tab from the
 * model when the tab is removed from it's window.
 */
class DigestGenerator$1 implements TabListener
	{
	/**
	 * Model from which the results tab is removed.
	 */
	final DigesterSettings model;

	/**
	 * The tab that gets removed from the model.
	 */
	final GenerateResultsTab restab;

	final DigestGenerator owner;

	/**
	 * Binds one results tab to its model, so the listener cleans up only that tab.
	 */
	DigestGenerator$1(DigestGenerator generator, DigesterSettings digestModel, GenerateResultsTab resultsTab)
		{
		this.owner = generator;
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
		// This is the only callback that acts. It drops the tab from the model once its window has
		// removed it, and every other callback is a no-op.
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
