/*
 * Reads and clears a stored theme event in the default shared preferences. If the stored value was
 * non-empty, it then sends that value to Reaper as a theme_event.
 */
package com.melterio.launcher.launcher;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.melterio.util.Reaper;

import java.util.HashMap;

class ThemeApplyReporter implements Runnable {
    final Launcher launcher;

    ThemeApplyReporter(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(launcher);
        SharedPreferences.Editor editor = settings.edit();

        String theme_event_key = "theme_applay_launcher_none";
        String saved_theme = settings.getString(theme_event_key, "");
        // The key is emptied and committed synchronously before anything is sent, so each stored
        // value is reported at most once, even if sending fails.
        editor.putString(theme_event_key, "");
        editor.commit();

        if (!TextUtils.isEmpty(saved_theme)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(theme_event_key, saved_theme);
            Reaper.sendEventMap(launcher, "theme_event", map);
        }
    }
}
