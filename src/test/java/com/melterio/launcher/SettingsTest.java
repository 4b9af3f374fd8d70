/*
 * Two Robolectric tests of the desktop settings screen. Each stops the launcher, drives
 * SettingActivity, then restarts and resumes the launcher so it reads the settings again. The
 * first opens settings from the launcher menu, changes every preference, sets the default launcher
 * and checks LauncherConfig, then flips the system hide-label setting. The second picks an effect
 * by its label and checks both the recorded event and the scroller the paged view uses. `click`
 * finds a preference's row in the root adapter and clicks that list position, idling the main
 * looper so the change is handled.
 */
package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.widget.ListView;

import com.melterio.graphics.Vector4;
import com.melterio.launcher.settings.MockHome;
import com.melterio.launcher.settings.SettingActivity;
import com.melterio.product.app.LauncherConfig;
import com.melterio.view.RenderNode;
import com.mitara.launcher.widget.effect.WarpingCardScroller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** J16: the desktop settings screen changes what each preference names; the hide-label system setting reaches the icons. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void eachSettingReachesTheLauncher() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        // These are the starting values: slide loop off and touch-point effect on. The switches
        // clicked later flip both.
        assertFalse(LauncherConfig.isSlideLoop());
        assertTrue(LauncherConfig.isTouchPointEffect());

        // Menu, then "Desktop settings".
        home.openMenu();
        // Index 4 takes the fifth menu row.
        Vector4 row = home.menuRows().get(4).getCenter(RenderNode.GLOBAL);
        shadowOf(home.launcher).clearNextStartedActivities();
        home.tap(row.x, HomeScreen.HEIGHT - row.y);
        // The settings activity is built from the intent this tap started, so it gets that intent
        // as the launcher made it.
        Intent started = shadowOf(home.launcher).getNextStartedActivity();
        home.controller.pause().stop();
        // Another home app is the default one.
        HomeScreen.installApp("com.example.home", "Other home");
        IntentFilter otherHome = new IntentFilter(Intent.ACTION_MAIN);
        otherHome.addCategory(Intent.CATEGORY_HOME);
        otherHome.addCategory(Intent.CATEGORY_DEFAULT);
        otherHome.setPriority(1);
        // The other home app's activity now answers MAIN with the HOME and DEFAULT categories, as
        // a home screen's does.
        shadowOf(home.launcher.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.example.home", "com.example.home.MainActivity"), otherHome);
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, started).setup();
        SettingActivity screen = settings.get();
        // Idling runs the work that setup posted before the preferences are clicked.
        ShadowLooper.idleMainLooper();

        // The user taps the slide effect and picks "Fold", then each switch.
        click(screen, "pref_slide_effect");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 is the entry whose summary reads "Fold"; after resuming, the launcher reads
        // slide effect 2.
        choices.getListView().performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        // `String.valueOf` turns the CharSequence summary into a String, and a null summary into
        // "null".
        assertEquals("Fold", String.valueOf(screen.findPreference("pref_slide_effect").getSummary()));
        // Each click toggles a switch. After resuming, loop and preview read on, the touch-point
        // effect off and the font background on.
        click(screen, "pref_slide_loop");
        click(screen, "pref_icon_title_background");
        click(screen, "pref_launcher_in_preview");
        click(screen, "pref_touch_point_effect");

        // Set as default: the mock home is switched on and HOME is asked for, so the system shows its chooser.
        shadowOf(screen).clearNextStartedActivities();
        click(screen, "pref_set_default_launcher");
        PackageManager pm = screen.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(screen, MockHome.class)));
        Intent home2 = shadowOf(screen).getNextStartedActivity();
        assertTrue(home2.hasCategory(Intent.CATEGORY_HOME));
        // Once the default launcher has been asked for, its row is disabled.
        assertFalse(screen.findPreference("pref_set_default_launcher").isEnabled());

        // Back to the launcher: it reads the changed settings again.
        settings.pause().stop().destroy();
        // Restart and resume take the stopped launcher through onRestart, onStart and onResume,
        // where it reads the changed settings.
        home.controller.restart().resume();
        home.frames(10);
        assertEquals(2, LauncherConfig.getSlideEffect(home.launcher));
        assertTrue(LauncherConfig.isSlideLoop());
        assertTrue(LauncherConfig.isLauncherInPreview());
        assertFalse(LauncherConfig.isTouchPointEffect());
        assertTrue(LauncherConfig.launcherFont.getBackground());

        // The hide-label system setting hides the icons' labels.
        assertTrue(home.cellOf("Maps").getLabelView().isVisible());
        // The launcher watches this system setting; the frames that follow let the change reach
        // the icon cells.
        Settings.System.putString(home.launcher.getContentResolver(), "launcher_hide_lable", "true");
        home.frames(10);
        assertFalse(home.cellOf("Maps").getLabelView().isVisible());
    }

    @Test
    public void theEffectPickedIsTheEffectShownAndRecorded() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        home.controller.pause().stop();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity screen = settings.get();
        click(screen, "pref_slide_effect");
        ListPreference effect = (ListPreference) screen.findPreference("pref_slide_effect");
        // The index is taken from the entry label, so the test holds whatever the order of
        // entries; a missing label gives -1.
        int warp = Arrays.asList(effect.getEntries()).indexOf("Warping card");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, warp, warp);
        ShadowLooper.idleMainLooper();
        String recorded = null;
        // The loop keeps the last settings_event broadcast, so the newest recorded key wins.
        for (Intent sent : shadowOf(screen.getApplication()).getBroadcastIntents()) {
            if ("settings_event".equals(sent.getStringExtra("event_id"))) {
                recorded = sent.getStringExtra("event_key");
            }
        }
        assertEquals("slide_warp", recorded);

        settings.pause().stop().destroy();
        home.controller.restart().resume();
        home.frames(10);
        // Reads the private field "scroller" of the paged view's `mScroller` by reflection to see
        // which effect is in use.
        Object shown = ReflectionHelpers.getField(home.workspace().getPagedView().mScroller, "scroller");
        assertTrue("the page effect: " + shown, shown instanceof WarpingCardScroller);
    }

    /** A tap on the preference's row in the settings list. */
    private static void click(SettingActivity screen, String key) {
        ListView list = screen.getListView();
        PreferenceScreen root = screen.getPreferenceScreen();
        Preference pref = screen.findPreference(key);
        // Positions in the root adapter match ListView positions, so the index found is the row to
        // click.
        for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
            if (root.getRootAdapter().getItem(i) == pref) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // The test fails if the preference has no row in the root adapter.
        throw new AssertionError("no row for " + key);
    }
}
