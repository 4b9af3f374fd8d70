/*
 * Checks that a tap on an icon starts that app's activity. tapAndGetStarted finds the cell by its
 * label, turns it into a screen point and taps there. It then takes the next started intent from
 * the activity's shadow and answers its component.
 */
package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.mitara.launcher.widget.LauncherCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J2: a tap on an icon, on a page or in the dock, starts that app's activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class LaunchAppTest {

    private static ComponentName tapAndGetStarted(HomeScreen home, String label) {
        LauncherCell cell = home.cellOf(label);
        assertNotNull(label + " has a cell", cell);
        float[] point = home.screenPoint(cell);
        home.tap(point[0], point[1]);
        // Taking the intent also removes it from the shadow's queue, so each call reads only what
        // its own tap started.
        Intent started = shadowOf(home.launcher).getNextStartedActivity();
        assertNotNull("a tap on " + label + " started an activity", started);
        return started.getComponent();
    }

    @Test
    public void aTapOnAnIconStartsItsApp() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        // Clears anything queued during start-up, so the first tap is not credited with it.
        shadowOf(home.launcher).clearNextStartedActivities();

        // Maps sits on a page and Camera in the dock, so both places are tapped.
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.MainActivity"),
                tapAndGetStarted(home, "Maps"));
        assertEquals(new ComponentName("com.example.camera", "com.example.camera.MainActivity"),
                tapAndGetStarted(home, "Camera"));
        // An empty queue here means neither tap started a second activity.
        assertNull(shadowOf(home.launcher).getNextStartedActivity());
    }
}
