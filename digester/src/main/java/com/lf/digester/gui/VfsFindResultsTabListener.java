/*
 * Mirrors the file-system listener for virtual file system find tabs, using the "VFSFindResults"
 * key in the shared DigesterSettings store. Added tabs are registered, and removed tabs are
 * unregistered. The add and remove handlers cast to VFSFindTab, so this listener only fits windows
 * whose tabs are of that type. The remaining tab events are ignored.
 */
package com.lf.digester.gui;

import com.lf.commons.docking.tabbed.TabListener;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.docking.tabbed.TabbedWindowTab;
import com.lf.commons.docking.vfs.VFSFindTab;
import com.lf.digester.core.DigesterSettings;

/**
 * Manages the lifecycle of result tabs in the window that correspond to virtual
 * file system based find operations.
 */
class VfsFindResultsTabListener implements TabListener
{
	/**
	 * When true, the "VFSFindResults" set is cleared and recreated before each added tab is
	 * registered. When false, new tabs join the existing set.
	 */
	final boolean resetOnAdd;

	final DigesterSettings resultsManager;

	final MainWindow owner;

	VfsFindResultsTabListener(MainWindow owner, boolean resetOnAdd,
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
			resultsManager.clearResults("VFSFindResults");
			resultsManager.createResults("VFSFindResults");
		}
			
		resultsManager.addResultsTab("VFSFindResults",
			(VFSFindTab)tab);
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
		// Removal unregisters the tab but keeps the "VFSFindResults" set.
		resultsManager.removeResultsTab((VFSFindTab)tab);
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
		//nothing
	}
}
