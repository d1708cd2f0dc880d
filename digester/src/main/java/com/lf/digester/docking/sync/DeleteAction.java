/*
 * Binds a named Swing action, such as a keyboard shortcut, to a source/target panel's delete
 * button, so firing the action behaves like clicking that button.
 */
package com.lf.digester.docking.sync;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that triggers the delete button of a source/target panel.
 */
@SuppressWarnings("serial")
class DeleteAction extends AbstractAction {

	private final SourceTargetPanel panel;
	
	final SyncWindow syncWindow;
	
	// constructor ===================================================================================================================================
	
	DeleteAction(final SyncWindow syncWindow, final String name, final SourceTargetPanel panel) {
		super(name);
		this.syncWindow = syncWindow;
		this.panel = panel;
	}
	
	// methods =======================================================================================================================================

	public void actionPerformed(ActionEvent event) {
		// doClick fires the button's own listeners, so the delete logic lives only in the button's
		// handler and is not duplicated here.
		panel.getButtonDelete().doClick();
	}

}
