/*
 * Receives launcher broadcasts and, while enabled, forwards shortcut installs, shortcut removals
 * and widget additions to the ShortcutManager singleton as action codes 7, 8 and 9.
 * External-application availability and settings-changed broadcasts are accepted but do nothing,
 * as does any other action. The enabled flag is static and stays false until setEnabled(true), so
 * broadcasts that arrive earlier are dropped.
 */
package com.melterio.launcher.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LauncherReceiver extends BroadcastReceiver{
    /**
     * The handler is fetched once, when the receiver instance is built.
     */
    ShortcutManager handler = ShortcutManager.getInstance();

    /**
     * The method is called when receive broadcast.
     * 
     * @param context context.
     * @param intent intent.
     */
    @Override
	public void onReceive(Context context, Intent intent) {
		// Every intent is logged, even while the receiver is disabled.
		Log.d("widget", "======== intent is " + intent.toString());
		if (!enabled) {
			return;
		}
		String action = intent.getAction();
		if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
				|| Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
			// ignored
		} else if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(action)) {
			handler.onAction(7, intent);
		} else if ("com.melterio.launcher.shortcut_removed".equals(action)) {
			handler.onAction(8, intent);
		} else if ("com.melterio.launcher.intent.action.LAUNCHER_SETTINGS_CHANGED".equals(action)) {
			// ignored
		} else if ("com.android.launcher.action.ADD_WIDGET".equals(action)) {
			handler.onAction(9, intent);
		}
	}

	/**
	 * Shared by all receiver instances, since it is static.
	 */
	private static boolean enabled = false;
    /**
     * enable or not.
     * @param enable true enable, or false disable.
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
