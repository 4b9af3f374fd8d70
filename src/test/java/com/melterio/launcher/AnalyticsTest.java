package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.umeng.a.a.p;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J20: an event the launcher sends on the Reaper broadcast bus (a long press on the empty desktop
 * opens the menu: "open_menu", "by_longclick") is received by the bus and reaches the analytics
 * layer (Analytics, the Umeng stand-in's report).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static int reported(HomeScreen home, String id, String label) throws Exception {
        JSONArray events = p.a(home.launcher).b(Long.MAX_VALUE).getJSONArray("ekv");
        int count = 0;
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = (JSONObject) events.get(i);
            if (id.equals(event.optString("id")) && label.equals(event.optString("label"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aLongPressOnTheDesktopReportsOpenMenuToAnalytics() throws Exception {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        int before = reported(home, "open_menu", "by_longclick");

        home.drag(HomeScreen.WIDTH / 2f, 1300, HomeScreen.WIDTH / 2f, 1300);

        assertTrue("the long press opened the menu", home.workspace().isMenuOpen());
        assertEquals(before + 1, reported(home, "open_menu", "by_longclick"));
    }
}
