/*
 * Content observer for the badge-hiding system setting. On each change it rereads the value; only
 * when that value differs from the cached LauncherSettings.badgeHidden does it update the cache
 * and notify the live launcher listener under launcher_hide_badge.
 */
package com.melterio.launcher.launcher;

import android.database.ContentObserver;
import android.os.Handler;

import com.mitara.launcher.LauncherDataListener;
import com.melterio.launcher.data.LauncherSettings;

class HideBadgeObserver extends ContentObserver {
    final LauncherApplication application;

    HideBadgeObserver(LauncherApplication application, Handler handler) {
        super(handler);
        this.application = application;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Without a live launcher the cache stays unchanged, so the next change is compared
        // against the old cached value.
        if (application.mLauncher != null) {
            LauncherDataListener l = application.mLauncher.get();
            if (l != null) {

                boolean hidden = LauncherSettings.isBadgeHidden(application
                        .getApplicationContext());
                if (hidden != LauncherSettings.badgeHidden) {
                    LauncherSettings.badgeHidden = hidden;
                    l.onPropertyChanged("launcher_hide_badge", Boolean.valueOf(hidden));
                }
            }
        }
    }

}
