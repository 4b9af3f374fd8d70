/*
 * Deferred tap handler for the launcher-settings tile. It resets the tile to its default look,
 * then starts SettingActivity from the host activity. Any exception from the launch is caught and
 * dropped, and the analytics event is logged either way.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.Intent;

import com.melterio.launcher.settings.SettingActivity;
import com.melterio.util.analytics.Analytics;

class OpenSettingsTask implements Runnable {
    final SettingTile tile;

    OpenSettingsTask(SettingTile settingTile) {
        this.tile = settingTile;
    }

    @Override
    public void run() {
        tile.refreshItem();
        try {
            Intent intent = new Intent(tile.getContext().getActivity(), SettingActivity.class);
            tile.getContext().getActivity().startActivity(intent);
        } catch (Exception ex) {
        }
        Analytics.onEventLabel(tile.hostContext, "click_control_center", "LauncherSettingsModel");
    }
}
