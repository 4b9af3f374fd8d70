/*
 * Delayed follow-up to a mobile-data tap that refreshes the tile, clearing toggling and any pulse.
 */
package com.melterio.launcher.ui.controlcenter;

class ConnectionRefreshTask implements Runnable {

	final ConnectionClickTask owner;

	ConnectionRefreshTask(ConnectionClickTask outer) {
		owner = outer;
	}

	@Override
	public void run() {
		owner.owner.updateState();
	}

}
