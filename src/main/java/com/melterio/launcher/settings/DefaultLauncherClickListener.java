/*
 * Handles a click on the set-default-launcher preference. It passes MockHome and SettingActivity
 * to DefaultLauncherHelper.setComponentEnabled, opens the default-launcher settings, then disables
 * the preference. SettingActivity.onResume enables it again whenever this app is still not the
 * default.
 */
package com.melterio.launcher.settings;

import android.preference.Preference;

import com.melterio.launcher.defaultlauncher.DefaultLauncherHelper;

class DefaultLauncherClickListener implements Preference.OnPreferenceClickListener {
      final SettingActivity activity;

      DefaultLauncherClickListener(SettingActivity activity) {
          this.activity = activity;
      }

      /**
       * 当前launcher设置为非默认launcher时，点击后进入默认launcher选择界面。
       * 换用mock Activity作为Home级别监听。
       */
      @Override
      public boolean onPreferenceClick(Preference preference) {

          DefaultLauncherHelper.setComponentEnabled(activity, MockHome.class, SettingActivity.class);

          DefaultLauncherHelper.openDefaultSettings(activity);
          preference.setEnabled(false);
          return true;
      }
  }
