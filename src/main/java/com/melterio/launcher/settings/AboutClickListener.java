/*
 * Handles clicks on the version preference by sending a settings_event / click_about event through
 * Reaper. It returns false, so the click is not consumed.
 */
package com.melterio.launcher.settings;

import android.preference.Preference;

import com.melterio.util.Reaper;

class AboutClickListener implements Preference.OnPreferenceClickListener {
      final SettingActivity activity;

      AboutClickListener(SettingActivity activity) {
          this.activity = activity;
      }

      @Override
      public boolean onPreferenceClick(Preference preference) {
          Reaper.sendEvent(activity, "settings_event", "click_about");
          return false;
      }
  }
