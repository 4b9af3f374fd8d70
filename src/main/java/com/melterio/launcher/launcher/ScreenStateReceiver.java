/*
 * Receiver that acts only while the launcher app is in the foreground: on unlock it refreshes
 * simple mode, and on screen off it calls onScreenOff.
 */
package com.melterio.launcher.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitara.launcher.LauncherUtils;
import com.mitara.launcher.widget.WidgetMode;
import com.melterio.launcher.data.LauncherSettings;

class ScreenStateReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ScreenStateReceiver(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Every intent is dropped while the app is not in the foreground.
        boolean pkgContext = LauncherUtils.isAppInForeground(context);
        if (pkgContext) {
            String action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // Refresh simple mode when the user unlocks the screen
                if (LauncherSettings.getInstance().getDisplayModeValue() == WidgetMode.SIMPLE) {
                    // The time is cleared before refreshSimpleMode runs, so the refresh sees 0.
                    launcher.setLastActiveTime(0L);
                    launcher.refreshSimpleMode();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                launcher.onScreenOff();
            } else if (intent.getAction().equals("action_keyguard_to_dismiss")) {
            }
        }
    }
}
