/*
 * Walks the launcher's receivers in order within one test. A menu key press opens the menu and the
 * screen-off broadcast closes it. The refresh broadcast hides a page title that was made visible.
 * The screen-index command starts the launcher activity, and the finish broadcast ends the
 * activity. Frames run after each step, so the launcher acts before the check.
 */
package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.mitara.launcher.widget.PageWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J22: the launcher's own receivers act on the broadcasts they were registered for: screen off, the workspace refresh, the screen-index command, a launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class LauncherReceiversTest {

    @Test
    public void screenOffClosesTheMenuAndTheScreenIndexCommandRestartsHome() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        // A full press, down then up, so the key is handled as it is from a real keypad.
        home.launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        home.launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        home.frames(30);
        assertTrue(home.workspace().isMenuOpen());

        home.launcher.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        home.frames(30);
        assertFalse(home.workspace().isMenuOpen());

        // The refresh lays the pages out again for the current mode: in SIMPLE mode page titles hide.
        PageWidget page = home.workspace().getPagedView().getPageAt(0);
        // Shows the title first, so the check below passes only if the refresh hid it again.
        page.getTitleBar().setVisible(true);
        home.launcher.sendBroadcast(new Intent("com.melterio.launcher.refresh_workspace"));
        home.frames(5);
        assertFalse(page.getTitleBar().isVisible());

        // Cleared so the intent read below can only come from the screen-index command.
        shadowOf(home.launcher).clearNextStartedActivities();
        // The command carries screen index 1 in its extra.
        home.launcher.sendBroadcast(new Intent("com.smartimanos.launcher.ACTION_SCREEN_INDEX")
                .putExtra("current_screen_index", 1));
        home.frames(2);
        Intent started = shadowOf(home.launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.melterio.launcher.XLauncher", started.getComponent().getClassName());

        home.launcher.sendBroadcast(new Intent("android.intent.finish_this_activity"));
        home.frames(2);
        // isFinishing is true once finish() has been called, so the broadcast ended the activity.
        assertTrue(home.launcher.isFinishing());
    }
}
