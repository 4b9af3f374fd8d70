/*
 * Deferred tap action for the camera tile: it resets the tile's look, launches the resolved camera
 * activity and logs the click. A failed launch is swallowed.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.util.analytics.Analytics;

class CameraClickTask implements Runnable {

	final CameraModel owner;

	CameraClickTask(CameraModel outer) {
		owner = outer;
	}

	@Override
	public void run() {
		owner.showCamera();
		try {
			owner.hostContext.startActivity(owner.cameraIntent);
		} catch (Exception e) {
		}
		Analytics.onEventLabel(owner.hostContext, "click_control_center",
                "CameraModel");
	}
}
