/*
 * Opens the menu with the menu key and taps its six rows by index through tapRow. For five rows it
 * checks the intent each one started. The edit row, tapped last, instead switches the paged view
 * from SIMPLE to COMPLEX and starts nothing. A receiver registered on the launcher collects the
 * event_key of every event broadcast. At the end the test checks that each row's key arrived.
 */
package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melterio.graphics.Vector4;
import com.melterio.launcher.settings.SettingActivity;
import com.melterio.launcher.shortcutselect.SelectWidgetAndShortcutActivity;
import com.melterio.launcher.themecenter.local.LocalThemeActivity;
import com.melterio.launcher.ui.menu.panel.MenuItemView;
import com.melterio.view.RenderNode;
import com.mitara.launcher.widget.WidgetMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J11: the menu key opens the menu panel; a tap on each row does what the row says. */
@RunWith(RobolectricTestRunner.class)
public class MenuPanelTest {

    @Test
    public void eachMenuRowDoesWhatItSays() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        List<String> events = new ArrayList<>();
        // Registered on the launcher itself, so every event broadcast with this action is heard
        // while the test runs.
        home.launcher.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the key is kept; a broadcast without one adds null.
                events.add(intent.getStringExtra("event_key"));
            }
        }, new IntentFilter("com.melterio.util.action.Reaper"));

        // Themes, wallpaper, add, desktop settings and system settings each start their screen.
        Intent started = tapRow(home, 0);
        assertEquals(LocalThemeActivity.class.getName(), started.getComponent().getClassName());
        started = tapRow(home, 1);
        // The wallpaper row does not start a picker directly: it wraps ACTION_SET_WALLPAPER in a
        // chooser titled "Choose wallpaper".
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent target = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SET_WALLPAPER, target.getAction());
        assertEquals("Choose wallpaper", String.valueOf(started.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        started = tapRow(home, 2);
        assertEquals(SelectWidgetAndShortcutActivity.class.getName(), started.getComponent().getClassName());
        started = tapRow(home, 4);
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        started = tapRow(home, 5);
        // System settings is started by action, with FLAG_ACTIVITY_NEW_TASK set, so it runs in its
        // own task.
        assertEquals("android.settings.SETTINGS", started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Edit screen starts nothing: the pages leave the plain home view for the overview.
        assertEquals(WidgetMode.SIMPLE, home.workspace().getPagedView().getViewMode());
        // Its result is ignored because this row starts no activity.
        tapRow(home, 3);
        assertEquals(WidgetMode.COMPLEX, home.workspace().getPagedView().getViewMode());
        assertFalse(home.workspace().isMenuOpen());

        // One more frame runs before the event check.
        home.frames(1);
        // containsAll ignores order and extra entries, so the keys may arrive in any order or more
        // than once.
        assertTrue(events.containsAll(List.of("to_theme", "to_wallpaper", "to_add", "to_preference", "to_settings", "to_edit_page")));
    }

    /** Opens the menu with the menu key, taps the row at this place from the top, and answers the activity it started. */
    private static Intent tapRow(HomeScreen home, int row) {
        home.openMenu();
        assertTrue(home.workspace().isMenuOpen());
        MenuItemView item = home.menuRows().get(row);
        // The centre is taken in global render coordinates.
        Vector4 centre = item.getCenter(RenderNode.GLOBAL);
        // Cleared after opening the menu, so the intent returned belongs to this tap alone.
        shadowOf(home.launcher).clearNextStartedActivities();
        // The render y is mirrored against HEIGHT to give a touch y, so a centre at y = 300 is
        // tapped at HEIGHT − 300.
        home.tap(centre.x, HomeScreen.HEIGHT - centre.y);
        // The menu must already be closed by the tap, before any frame runs.
        assertFalse(home.workspace().isMenuOpen());
        home.frames(60);
        // Null when the row started nothing, as the edit row does.
        return shadowOf(home.launcher).getNextStartedActivity();
    }
}
