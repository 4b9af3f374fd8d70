/*
 * Receiver that dispatches launcher intents by their action. A resumed activity from another
 * package moves focus to its workspace cell. A theme change shows the progress dialog, applies the
 * theme intent and schedules a theme reapply. Phone-state and new-message broadcasts go to the app
 * monitor and to ShortcutManager, and a finish action closes the launcher. Every intent is dropped
 * while xContext or its scene is missing.
 */
package com.melterio.launcher.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mitara.launcher.widget.LauncherCell;
import com.melterio.log.Logger2;
import com.melterio.launcher.data.ShortcutManager;
import com.melterio.product.app.LauncherConfig;

class LauncherIntentReceiver extends BroadcastReceiver {
    final Launcher launcher;
    LauncherIntentReceiver(Launcher launcher) {
        super();
        this.launcher = launcher;
    }
    @Override
    public void onReceive(Context context, final Intent intent) {
        if (launcher.xContext == null || launcher.xContext.getScene() == null) {
            Logger2.log(0, "Intent [" + intent + "] arrived but XContext is not ready , ignore!");
            return;
        }
        String action = intent.getAction();
        if ("android.intent.action.ACTIVITY_RESUMED".equals(action)) {
            String mActivity = intent.getStringExtra("android.intent.extra.activiti_name");
            // Empty activity names and activities from the launcher's own package are ignored.
            if (!TextUtils.isEmpty(mActivity) && !mActivity.startsWith(launcher.getPackageName()) && context != null && launcher != null && launcher.getWorkspace() != null) {
                LauncherCell cell = launcher.getWorkspace().findItemByComponent(mActivity);
                // No focus change when no cell matches the component.
                if (cell != null) {
                    launcher.focusCell(cell);
                }
            }
        } else if ("com.melterio.action.theme_change".equals(action)) {
            if (launcher.progressDialog != null) {
                launcher.progressDialog.show();
            }
            // Stored on the launcher because ThemeReapplyTask reads it from there after 300 ms. A
            // second theme change inside that delay replaces it, so the earlier task applies the
            // newer intent.
            launcher.pendingThemeIntent = intent;
            launcher.uiHandler.postDelayed(new ThemeReapplyTask(this), 300);
            // Runs right away, before the delayed reapply.
            LauncherConfig.handleThemeIntent(context, launcher.pendingThemeIntent);
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            launcher.dataLoader.appMonitor.handlePhoneState();
        } else if ("com.melterio.launcher.new_message".equals(action)) {
            ShortcutManager.getInstance().onAction(6, intent);
        } else if ("android.intent.finish_this_activity".equals(action)) {
            launcher.finish();
        }
    }
}
