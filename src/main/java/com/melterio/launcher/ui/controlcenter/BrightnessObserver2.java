/*
 * Content observer for the auto-brightness tile. On any change to the brightness level or mode it
 * rereads the mode into the tile, queues a scene action to repaint, and requests a render.
 * registerObserver and unregisterObserver bracket the tile's onStart and onStop.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

class BrightnessObserver2 extends ContentObserver {
	final AutoBrightnessModel owner;
	ContentResolver resolver;

	public BrightnessObserver2(AutoBrightnessModel outer, Handler handler) {
		super(handler);
		this.owner = outer;
		resolver = owner.hostContext.getContentResolver();
	}

	@Override
	public void onChange(boolean selfChange) {
		// The mode is stored before the queued action runs, so the repaint sees the new value.
		owner.autoMode = BrightnessHelper.getBrightnessMode(owner.hostContext);
		owner.getContext().getScene().queueAction(new BrightnessChangeAction(this));
		owner.getContext().requestRender();
	}

	public void registerObserver() {
		resolver.registerContentObserver(Settings.System
				.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, this);
		resolver.registerContentObserver(Settings.System
				.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, this);
	}

	public void unregisterObserver() {
		resolver.unregisterContentObserver(this);
	}
}
