/*
 * Builds the launcher settings screen from a preference XML resource and wires each entry to a
 * handler. The four switches and the slide-effect list report to onPreferenceChange, while the
 * version, set-default and rate entries get the small click listeners in this package. Handled
 * changes call LauncherModel.setLoading(true) and are reported through Reaper; the touch-point
 * switch reloads LauncherConfig instead of reporting. The set-default entry is enabled only while
 * this package is not the default launcher, checked in onCreate and again in onResume.
 */
package com.melterio.launcher.settings;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.mitara.launcher.LauncherUtils;
import com.melterio.launcher.defaultlauncher.DefaultLauncherHelper;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.product.app.LauncherConfig;
import com.melterio.util.Reaper;

/**
 * A single change listener serves every switch and the effect list, so onPreferenceChange must
 * tell them apart by key.
 */
public class SettingActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // must before super.oncreate
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        // The theme is applied before super.onCreate so the views built during it use that theme.
        this.setTheme(2131558407);
        super.onCreate(savedInstanceState);
        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        }
        addPreferencesFromResource(2131034113);

        SwitchPreference sloopPref = (SwitchPreference) this.findPreference("pref_slide_loop");
        sloopPref.setOnPreferenceChangeListener(this);

        SwitchPreference textPref = (SwitchPreference) this.findPreference("pref_icon_title_background");
        textPref.setOnPreferenceChangeListener(this);

        SwitchPreference preivewPref = (SwitchPreference) this.findPreference("pref_launcher_in_preview");
        preivewPref.setOnPreferenceChangeListener(this);

        SwitchPreference touchPointEffectPref = (SwitchPreference) this.findPreference("pref_touch_point_effect");
        touchPointEffectPref.setOnPreferenceChangeListener(this);

        // The effect list is optional here. When present, its value comes from stored preferences,
        // or from LauncherConfig.getSlideEffect if nothing is stored, and its summary shows the
        // matching entry label. For example, with nothing stored and a config effect of 1, the
        // value becomes "1" and the summary becomes the entry mapped to "1".
        final ListPreference effectPref = (ListPreference) this.findPreference("pref_slide_effect");
        if (effectPref != null) {

            SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(this);
            effectPref.setValue(spf.getString("pref_slide_effect",
                    String.valueOf(LauncherConfig.getSlideEffect(this))));
            effectPref.setSummary(effectPref.getEntry());
            effectPref.setOnPreferenceChangeListener(this);
        }

        // The click goes to AboutClickListener, which returns false, so the preference's own click
        // handling still runs.
        final PreferenceScreen version = (PreferenceScreen) this.findPreference("pref_version");
        version.setSummary(LauncherUtils.getVersionName(this));
        version.setOnPreferenceClickListener(new AboutClickListener(this));

        // Disabled when this package is already the default launcher. onResume repeats the check,
        // because DefaultLauncherClickListener sends the user to system settings, where the
        // default may change.
        final boolean isDefault = DefaultLauncherHelper.isDefaultLauncher(this, this.getPackageName());
        final PreferenceScreen setDefaultPref = (PreferenceScreen) this.findPreference("pref_set_default_launcher");
        setDefaultPref.setOnPreferenceClickListener(new DefaultLauncherClickListener(this));
        setDefaultPref.setEnabled(!isDefault);

        final PreferenceScreen rate = (PreferenceScreen) this.findPreference("pref_maket_rate");
        rate.setOnPreferenceClickListener(new RateClickListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returning true lets the preference store newValue; an unrecognised key returns false, which
     * rejects the change.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals("pref_slide_effect")) {
            // A non-string value is still accepted, but skips the summary, the loading flag and
            // the event.
            if (newValue instanceof String) {
                final String effectName = ((String) newValue);
                if (preference instanceof ListPreference) {
                    ((ListPreference) preference).setValue(effectName);
                }
                // The summary is read after setValue, so it names the newly chosen effect rather
                // than the previous one.
                preference.setSummary(((ListPreference) preference).getEntry());
                LauncherModel.setLoading(true);

                // Starts at -1, so a value that fails to parse sends no event. For example, "2"
                // sends slide_fold, while "7" parses but matches no case and is silent too.
                int effectId = -1;
                try {
                    effectId = Integer.parseInt(effectName);
                } catch (Exception e) {

                }
                if (effectId >= 0) {
                    switch (effectId) {
                    case 0:
                        Reaper.sendEvent(this, "settings_event", "slide_normal");
                        break;
                    case 1:
                        Reaper.sendEvent(this, "settings_event", "slide_warp");
                        break;
                    case 2:
                        Reaper.sendEvent(this, "settings_event", "slide_fold");
                        break;
                    }
                }
            }
            return true;
        } else if (preference.getKey().equals("pref_icon_title_background")) {
            LauncherModel.setLoading(true);
            // A SwitchPreference supplies a Boolean, which is unboxed here; true sends text_bg_on
            // and false sends text_bg_off.
            if ((Boolean)newValue) {
                Reaper.sendEvent(this, "settings_event", "text_bg_on");
            } else {
                Reaper.sendEvent(this, "settings_event", "text_bg_off");
            }
            return true;
        } else if (preference.getKey().equals("pref_slide_loop")) {
            LauncherModel.setLoading(true);
            if ((Boolean)newValue) {
                Reaper.sendEvent(this, "settings_event", "scroll_loop_on");
            } else {
                Reaper.sendEvent(this, "settings_event", "scroll_loop_off");
            }
            return true;
        } else if (preference.getKey().equals("pref_launcher_in_preview")) {
            LauncherModel.setLoading(true);
            if ((Boolean)newValue) {
                Reaper.sendEvent(this, "settings_event", "launch_overview_on");
            } else {
                Reaper.sendEvent(this, "settings_event", "launch_overview_off");
            }
            return true;
        } else if ("pref_touch_point_effect".equals(preference.getKey())) {
            LauncherModel.setLoading(true);
            LauncherConfig.loadTouchPointEffect(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Only the home item closes the screen, but every item returns true, so none falls through
        // to default menu handling.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    final void openMarket() {
        // The market URI carries this app's package id. If no activity can open it,
        // ActivityNotFoundException is caught and a long toast is shown instead of a crash.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(it);
        } catch(ActivityNotFoundException e) {
            Toast.makeText(this, 2131230793, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final boolean isDefault = DefaultLauncherHelper.isDefaultLauncher(this, this.getPackageName());
        final PreferenceScreen setDefaultPref = (PreferenceScreen) this.findPreference("pref_set_default_launcher");
        setDefaultPref.setEnabled(!isDefault);
    }

}
