/*
 * Keeps the settings in step with the UI by dropping one transfer results tab from the settings
 * when a tab-removal event arrives. Each listener holds exactly one results tab. Only the removal
 * callback does work; every other tab event is ignored.
 */
package com.lf.digester.docking.sync;

import com.lf.commons.docking.tabbed.TabListener;
import com.lf.commons.docking.tabbed.TabbedWindow;
import com.lf.commons.docking.tabbed.TabbedWindowTab;
import com.lf.digester.core.DigesterSettings;
import com.lf.digester.docking.result.TransferResultsTab;

/**
 * Removes the given 'TransferResultsTab' from the settings once its tab has been removed from the UI.
 */
class ResultsTabRemovalListener implements TabListener {

	private final TransferResultsTab resultsTab;
	private final DigesterSettings settings;
	private final DigestSynchronizer synchronizer;
	
	// constructor =======================================================================================================

	ResultsTabRemovalListener(final DigestSynchronizer synchronizer, final DigesterSettings settings, final TransferResultsTab resultsTab) {
		this.synchronizer = synchronizer;
		this.settings = settings;
		this.resultsTab = resultsTab;
	}

	// methods ===========================================================================================================
	
	public void tabRemoved(TabbedWindow source, String position, TabbedWindowTab tab) {
		// The event arguments are not consulted: the held results tab is removed whatever tab the
		// event names, so each listener should be registered only where its own tab's removal is
		// reported.
		settings.removeResultsTab(resultsTab);
	}
	
	/**
	 * The remaining TabListener callbacks are intentionally empty, including tabBecomesRemoved, so
	 * the settings change only once removal has completed.
	 */
	public void tabAdded(TabbedWindow source, String position, TabbedWindowTab tab) {}
	public void tabBecomesShown(TabbedWindowTab tab) {}
	public void tabBecomesHidden(TabbedWindowTab tab) {}
	public void tabIsShowing(TabbedWindowTab tab) {}
	public void tabIsHiding(TabbedWindowTab tab) {}
	public void tabBecomesRemoved(TabbedWindowTab tab) {}

}
