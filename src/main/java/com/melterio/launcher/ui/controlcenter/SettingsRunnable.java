/*
 * Runs once the settings tile's click delay ends. It resets the tile to its default look, opens
 * the system settings screen and logs the click.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.Intent;

import com.melterio.util.analytics.Analytics;

class SettingsRunnable implements Runnable {
    final SettingsTile owner;

    SettingsRunnable(SettingsTile settingstile) {
        super();
        owner = settingstile;
    }

    @Override
    public void run() {
        owner.refresh();
        // A failure to start the activity is swallowed, so the click is still logged.
        try {
            Intent intent = new Intent("android.settings.SETTINGS");
            intent.setFlags(0x10200000);
            owner.hostContext.startActivity(intent);
        } catch(Exception exception) {
        }
        Analytics.onEventLabel(owner.hostContext, "click_control_center", "SystemSettingsModel");
    }
}
