/*
 * Deferred tap action for the auto-brightness tile: it toggles the owner's mode, writes it to
 * system settings, repaints the tile and logs the click.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.util.analytics.Analytics;

class AutoBrightnessClickTask implements Runnable {

	final AutoBrightnessModel owner;

	AutoBrightnessClickTask(AutoBrightnessModel outer) {
		owner = outer;
	}

	@Override
	public void run() {
		// Any value other than 1 becomes 1, so an unexpected stored mode switches to automatic.
		if (owner.autoMode == 1)
			owner.autoMode = 0;
		else
			owner.autoMode = 1;
		BrightnessHelper.setBrightnessMode(owner.hostContext, owner.autoMode);
		owner.updateState();
		Analytics.onEventLabel(owner.hostContext, "click_control_center",
                "AutoBrightnessModel");
	}

}
