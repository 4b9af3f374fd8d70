/*
 * Deferred tap action for the mobile-data tile. It is ignored while a switch-on is pending.
 * Otherwise it turns data off, or it sets toggling, starts the pulse and turns data on, and in
 * both cases it schedules a refresh after 2000.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.util.analytics.Analytics;

class ConnectionClickTask implements Runnable {

	final ConnectionModel owner;

	ConnectionClickTask(ConnectionModel outer) {
		owner = outer;
	}

	@Override
	public void run() {
		if (!owner.toggling) {
			if (owner.isMobileDataEnabled())
				owner.setMobileData(false);
			else {
				owner.toggling = true;
				owner.onVisibilityChanged(true);
				owner.setMobileData(true);
			}
			owner.postDelayed(new ConnectionRefreshTask(this), 2000);
			Analytics.onEventLabel(owner.hostContext, "click_control_center",
                    "ConnectionModel click");
		}
	}

}
