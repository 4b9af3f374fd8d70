/*
 * Runs once the airplane tile's click delay ends. It re-reads airplane mode into the tile, opens
 * the system airplane-mode settings screen and logs the click.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.Intent;
import android.provider.Settings;

import com.melterio.util.analytics.Analytics;

class AirplaneSettingsRunnable implements Runnable {
    final AirplaneTile owner;

    AirplaneSettingsRunnable(AirplaneTile airplanetile) {
        super();
        owner = airplanetile;
    }

    @Override
    public void run() {
        owner.refresh();
        // A failed startActivity is swallowed, so the analytics event below is still sent.
        try {
			Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            owner.hostContext.startActivity(intent);
        } catch(Exception exception) {
        }
        Analytics.onEventLabel(owner.hostContext, "click_control_center", "AirplaneModel");
    }
}
