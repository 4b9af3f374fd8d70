/*
 * Bluetooth tile that mirrors the default adapter's state. onStart registers a receiver for
 * adapter-state and A2DP connection changes and then refreshes, and onStop unregisters it. A tap
 * posts BluetoothClickTask, which reverses the current or pending state, and a long press opens
 * the system Bluetooth settings. While the adapter is turning on the overlay pulses, and every
 * other refresh stops the pulse first.
 */
package com.melterio.launcher.ui.controlcenter;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.mitara.launcher.controller.LongClickListener;
import com.melterio.callback.XContext;
import com.melterio.util.analytics.Analytics;

public class BluetoothModel extends BaseTile implements LongClickListener {

    /**
     * Null when the device has no Bluetooth adapter, and onStart then skips the refresh.
     */
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothReceiver receiver;
    private IntentFilter filter;

    public BluetoothModel(XContext clx, float w, float h) {
        super(clx, w, h);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        receiver = new BluetoothReceiver(this);

        filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
    }

    @Override
    public void onStart() {
        try {
            hostContext.registerReceiver(receiver, filter);
        } catch (Exception e) {

        }
        if (bluetoothAdapter != null) {
            updateState();
        }
    }

    @Override
    public void onStop() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, and the
        // catch keeps onStop from failing in that case.
        try {
            hostContext.unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onActivate() {
        postDelayed(new BluetoothClickTask(this), 200);
        return true;
    }

    final void updateState() {
        // The pulse is stopped before the switch, so the overlay sits at full alpha unless
        // STATE_TURNING_ON restarts it. STATE_TURNING_OFF shows the default look with no pulse,
        // and unknown states keep whatever look the tile already had.
        onVisibilityChanged(false);
        switch (getAdapterState()) {
            case BluetoothAdapter.STATE_ON:
                showActive();
                break;
            case BluetoothAdapter.STATE_OFF:
            case BluetoothAdapter.STATE_TURNING_OFF:
                showDefault();
                break;

            case BluetoothAdapter.STATE_TURNING_ON:
                onVisibilityChanged(true);
                break;
            default:
                break;
        }
    }

    private int getAdapterState() {
        return bluetoothAdapter.getState();
    }

    /**
     * A transitional state is reversed: while turning off it calls enable, and while turning on it
     * calls disable. Unlisted states do nothing.
     */
    final void toggleBluetooth() {
        switch (getAdapterState()) {
            case BluetoothAdapter.STATE_OFF:
                bluetoothAdapter.enable();
                break;
            case BluetoothAdapter.STATE_ON:
                bluetoothAdapter.disable();
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                bluetoothAdapter.enable();
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                bluetoothAdapter.disable();
                break;
            default:
                break;
        }
    }

    /**
     * true starts an endlessly repeating yoyo tween on the overlay toward target 0.2. false kills
     * every tween on the overlay and resets its alpha to 1.
     */
    private void onVisibilityChanged(boolean visible) {
        if (visible) {
            ((Tween) Tween.to(overlay, 12, 0.2f).target(0.2f).ease(Linear.INOUT)
                    .repeatYoyo(-1, 0.0f)).start(getContext().getScene().getTweenManager());
        } else {
            getContext().getScene().getTweenManager().killTarget(overlay);
            overlay.setAlpha(1f);
        }
    }

    @Override
    protected void onLongPress() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        hostContext.startActivity(intent);
        Analytics.onEventLabel(hostContext, "click_control_center",
                "BluetoothModel longclick");
    }
}
