/*
 * Keeps a DigesterSettings results store in step with file-system find tabs. Each added tab is
 * registered under the "FindResults" key, and each removed tab is unregistered. The other tab
 * events are ignored. Both handlers cast the tab to FileSystemFindTab, so attaching this listener
 * to a window holding other tab types throws ClassCastException.
 */
package com.lf.digester.gui;

import com.lf.commons.docking.filesys.FileSystemFindTab;
import com.lf.commons.docking.tabbed.TabListener;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.docking.tabbed.TabbedWindowTab;
import com.lf.digester.core.DigesterSettings;

/**
 * Manages the lifecycle of result tabs in the window that correspond to file
 * system based find operations.
 */
class FindResultsTabListener implements TabListener
{
	/**
	 * When true, tabAdded clears and then recreates the "FindResults" set before registering the
	 * tab, so each new tab starts on a fresh set.
	 */
	final boolean resetOnAdd;

	final DigesterSettings resultsManager;

	final MainWindow owner;

	FindResultsTabListener(MainWindow owner, boolean resetOnAdd,	
		DigesterSettings resultsManager)
	{
		this.owner = owner;
		this.resetOnAdd = resetOnAdd;
		this.resultsManager = resultsManager;
	}
	
	@Override
	public void tabAdded(TabbedWindow window, String tabName, 
		TabbedWindowTab tab)
	{
		if (resetOnAdd)
		{
			resultsManager.clearResults("FindResults");
			resultsManager.createResults("FindResults");
		}
			
		resultsManager.addResultsTab("FindResults", 
			(FileSystemFindTab)tab);
	}
	
	@Override
	public void tabBecomesRemoved(TabbedWindowTab tab)
	{
		// nothing
	}
	
	@Override
	public void tabRemoved(TabbedWindow window, String tabName, 
		TabbedWindowTab tab)
	{
		// Only the tab is unregistered; the "FindResults" set itself is left in place.
		resultsManager.removeResultsTab((FileSystemFindTab)tab);
	}
	
	@Override
	public void tabBecomesShown(TabbedWindowTab tab)
	{
		// nothing
	}
	
	@Override
	public void tabBecomesHidden(TabbedWindowTab tab)
	{
		// nothing
	}
	
	@Override
	public void tabIsShowing(TabbedWindowTab tab)
	{
		// nothing
	}
	
	@Override
	public void tabIsHiding(TabbedWindowTab tab)
	{
		// nothing
	}
}
