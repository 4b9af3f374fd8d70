package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J1: pressing HOME shows the installed apps on pages and in the dock, and a restart reads them back. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static List<String> allLabels(HomeScreen home) {
        List<String> labels = new ArrayList<>(home.dock());
        for (List<String> page : home.pages()) {
            labels.addAll(page);
        }
        return labels;
    }

    @Test
    public void theFirstStartLaysOutTheInstalledAppsAndARestartReadsThemBack() {
        HomeScreen.installApps();
        HomeScreen first = new HomeScreen().start();
        List<String> shown = allLabels(first);
        for (String[] app : HomeScreen.APPS) {
            assertTrue(app[1] + " is on the home screen: " + shown, shown.contains(app[1]));
        }
        // and the launcher's own All Apps entry
        assertTrue(shown.contains("All Apps"));
        assertEquals(HomeScreen.APPS.length + 1, shown.size());
        List<List<String>> pages = first.pages();
        List<String> dock = first.dock();
        first.controller.pause().stop().destroy();

        HomeScreen second = new HomeScreen().start();
        assertEquals(pages, second.pages());
        assertEquals(dock, second.dock());
    }
}
