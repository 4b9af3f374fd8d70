/*
 * Deferred tap action for the Bluetooth tile: it asks the owner to toggle the adapter and logs the
 * click even when the toggle throws.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.util.analytics.Analytics;

class BluetoothClickTask implements Runnable {

    final BluetoothModel owner;

    BluetoothClickTask(BluetoothModel outer) {
        owner = outer;
    }

    @Override
    public void run() {
        try {
        	owner.toggleBluetooth();
		} catch (Exception e) {
		}
        Analytics.onEventLabel(owner.hostContext, "click_control_center",
                "BluetoothModel click");
    }

}
