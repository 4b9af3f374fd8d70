/*
 * Content observer that watches the system brightness level and brightness mode for a
 * BrightnessPanel. On any change it stores the current mode in the panel and queues a
 * RefreshBrightnessAction on the scene, which redraws the slider from the new values. register and
 * unregister are called around the panel's started period.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class BrightnessObserver extends ContentObserver {
    ContentResolver resolver;
    final BrightnessPanel panel;

    public BrightnessObserver(BrightnessPanel panel, Handler handler) {
        super(handler);
        this.panel = panel;
        this.resolver = panel.hostContext.getContentResolver();
    }

    public void onChange(boolean selfChange) {
        // The mode is updated here, on the handler's looper, before the queued action reads it in
        // updatePercent.
        panel.brightnessMode = BrightnessHelper.getBrightnessMode(panel.hostContext);
        panel.getContext().getScene().queueAction(new RefreshBrightnessAction(this));
        panel.getContext().requestRender();
    }

    public void register() {
        // notifyForDescendants is false, so only these exact setting URIs trigger onChange.
        this.resolver.registerContentObserver(Settings.System.getUriFor("screen_brightness"), false, this);
        this.resolver.registerContentObserver(Settings.System.getUriFor("screen_brightness_mode"), false, this);
    }

    public void unregister() {
        // A single call removes this observer from both URIs it was registered on.
        this.resolver.unregisterContentObserver(this);
    }
}
