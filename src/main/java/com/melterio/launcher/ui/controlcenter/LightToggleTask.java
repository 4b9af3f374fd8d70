/*
 * Deferred tap handler for the flashlight tile: it toggles the light, then records a
 * "click_control_center" analytics event labelled for this tile.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.util.analytics.Analytics;

class LightToggleTask implements Runnable {
    final LightTile tile;

    LightToggleTask(LightTile lightTile) {
        this.tile = lightTile;
    }

    @Override
    public void run() {
        tile.toggleLight();
        Analytics.onEventLabel(tile.hostContext, "click_control_center", "LightModel");
    }
}
