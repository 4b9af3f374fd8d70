/*
 * Performs the Wi-Fi toggle once the click delay ends, and skips it while a switch-on is still
 * pending.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.util.analytics.Analytics;

class WifiToggleRunnable implements Runnable {
    final WifiTile owner;

    WifiToggleRunnable(WifiTile wifitile) {
        super();
        owner = wifitile;
    }

    @Override
    public void run() {
        if(!owner.toggling) {
            // Switching off needs no pulse. Switching on sets toggling first and queues
            // WifiToggleTask, so the overlay pulse is scheduled before setWifiEnabled(true) is
            // called.
            if(owner.wifiManager.isWifiEnabled()) {
                owner.wifiManager.setWifiEnabled(false);
            } else {
                owner.toggling = true;
                owner.getContext().getScene().queueAction(new WifiToggleTask(this));
                owner.getContext().requestRender();
                owner.wifiManager.setWifiEnabled(true);
            }
            // The click is logged only when a toggle was attempted.
            Analytics.onEventLabel(owner.hostContext, "click_control_center", "WifiModel click");
        }
    }
}
