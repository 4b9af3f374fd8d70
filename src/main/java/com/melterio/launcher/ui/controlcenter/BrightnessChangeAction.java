/*
 * Scene action queued by BrightnessObserver2. It repaints the auto-brightness tile from the
 * autoMode the observer has already stored, reports ready at once and does not loop.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.input.adapter.ActionTask;

class BrightnessChangeAction implements ActionTask {

	final BrightnessObserver2 owner;

	BrightnessChangeAction(BrightnessObserver2 outer) {
		owner = outer;
	}

	@Override
	public boolean readyToRun() {
		return true;
	}

	@Override
	public void processAction() {
		owner.owner.updateState();
	}

	@Override
	public boolean isLoop() {
		return false;
	}

}
