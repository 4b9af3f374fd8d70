/*
 * Decides whether this is a first launch and loads the launcher data to match. An empty item table
 * marks a first launch and any row marks a normal one. A first launch loads default data, then
 * records the first-enter flag, the locale and the initialized marker. Otherwise the stored data
 * is loaded and reported through uiHandler.
 */
package com.melterio.launcher.launcher;

import android.database.Cursor;

import com.melterio.launcher.data.LauncherProvider;
import com.melterio.launcher.data.LauncherSettings;

import java.util.Locale;

class DatabaseInitTask implements Runnable {
    final Launcher launcher;
    DatabaseInitTask(Launcher launcher) {
        this.launcher = launcher;
    }
    @Override
    public void run() {
        // This stored value stands only when the query returns a null cursor; otherwise the row
        // count overrides it.
        launcher.firstEnter = LauncherSettings.isFirstEnter(launcher);
        Cursor cursor = launcher.getContentResolver().query(LauncherProvider.ITEM_INFOS_URI, null/* all columns */, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                launcher.firstEnter = true;
            } else {
                launcher.firstEnter = false;
                LauncherSettings.setFirstEnterDone(launcher);
            }
            cursor.close();
        }
        if (launcher.firstEnter) {
            launcher.dataLoader.loadFirstLaunch(launcher, launcher.uiHandler);
            // These markers are written only after loadFirstLaunch returns.
            LauncherSettings.setFirstEnterDone(launcher);
            LauncherSettings.setLocale(launcher, Locale.getDefault().getDisplayName());
            LauncherSettings.markDataInitialized(launcher);
        } else {
            launcher.dataLoader.loadAndNotify(launcher, launcher.uiHandler);
        }
    }
}
