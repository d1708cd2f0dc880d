package com.lf.digester.docking.sync;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Updates the shared actions of a sync window when one of its components gains focus.
 * Temporary focus events are ignored.
 */
class SharedActionsFocusListener extends FocusAdapter {

	final SyncWindow syncWindow;
	
	// constructor ==================================================================================================================================
	
	SharedActionsFocusListener(final SyncWindow syncWindow) {
		this.syncWindow = syncWindow;
	}
	
	// methods ======================================================================================================================================
	
	@Override
	public void focusGained(FocusEvent event) {
		// A temporary focus change returns to the same component, so the shared actions need no
		// update.
		if (event.isTemporary()) return; // swallow event 
		// Focus on a component that is not yet valid is ignored.
		if (!((Component) event.getSource()).isValid()) return; // ignore events from components that are not valid
		syncWindow.updateSharedActions(); // turn this window's actions on
	}
	
}
