/*
 * Static helpers that read and write the system screen-brightness mode and level through
 * Settings.System, and apply a level to an Activity window. Read failures fall back to defaults,
 * and write failures are swallowed.
 */
package com.melterio.launcher.ui.controlcenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessHelper {

	public static int getBrightnessMode(Context context) {
		// Returns 0, the manual mode, when the setting cannot be read.
		int mode = 0;
		try {
			mode = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception e) {
		}
		return mode;
	}

	public static int getBrightness(Context context) {
		// Falls back to 255, the top of the 0–255 scale used by applyWindowBrightness, when the
		// read fails.
		int brightness = 255;
		try {
			brightness = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
		}
		return brightness;
	}

	public static void setBrightnessMode(Context context, int mode) {
		try {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
			// 通知刷新
			notifyBrightnessChanged(context);
		} catch (Exception e) {
		}
	}

	/**
	 * Notifies the SCREEN_BRIGHTNESS URI even after a mode change, so observers registered only on
	 * the level URI also hear about it.
	 */
	private static void notifyBrightnessChanged(Context context) {
		Uri uri = Settings.System
				.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		context.getContentResolver().notifyChange(uri, null);
	}

	public static void setBrightness(Context context, int progress) {
		try {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, progress);
		} catch (Exception e) {
		}

		// Runs even when the settings write fails, so the current window still changes brightness.
		applyWindowBrightness(context, progress);
	}

	/**
	 * context must be an Activity, or the cast throws ClassCastException to the caller, because
	 * this call sits outside any catch.
	 */
	public static void applyWindowBrightness(Context context, int progress) {
		// 根据进度设置窗体亮度
		Window win = ((Activity) context).getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Maps 0–255 to 0.0–1.0, so 128 becomes about 0.502. Only a negative progress falls back
		// to BRIGHTNESS_OVERRIDE_NONE, which lets the system value apply.
		float tmpFloat = (float) progress / 255;
		if (tmpFloat < 0)
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		else
			lp.screenBrightness = tmpFloat;
		win.setAttributes(lp);
	}
}
