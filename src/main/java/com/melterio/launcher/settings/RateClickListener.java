/*
 * Forwards clicks on the rate preference to SettingActivity.openMarket and returns true, so the
 * click counts as handled.
 */
package com.melterio.launcher.settings;

import android.preference.Preference;

class RateClickListener implements Preference.OnPreferenceClickListener {
      final SettingActivity activity;

      RateClickListener(SettingActivity activity) {
          this.activity = activity;
      }

      @Override
      public boolean onPreferenceClick(Preference preference) {
          activity.openMarket();
          return true;
      }
  }
