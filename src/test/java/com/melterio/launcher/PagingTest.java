package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.mitara.launcher.widget.PageIndicator;
import com.mitara.launcher.widget.PagedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J3: with the fold effect chosen in the settings, a swipe to the left brings the next page in and one to
 * the right brings the first back; the page indicator follows.
 */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

    @Test
    public void aSwipeMovesToTheNextPageAndBack() {
        HomeScreen.installApps();
        // Twenty-four more apps make more than one page.
        for (int i = 0; i < 24; i++) {
            HomeScreen.installApp("com.example.app" + i, "App " + i);
        }
        // commit, not apply, so the effect is written before the launcher starts and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_slide_effect", "2").commit();
        HomeScreen home = new HomeScreen().start();
        PagedView paged = home.workspace().getPagedView();
        PageIndicator indicator = home.workspace().getPageIndicator();
        assertTrue("more than one page: " + home.pages(), paged.getPageCount() > 1);
        assertEquals(0, paged.getCurrentPageIndex());

        // A swipe from x 900 to 100, a leftward swipe, brings in the next page.
        home.swipe(900, 100);
        assertEquals(1, paged.getCurrentPageIndex());
        assertEquals(1, indicator.getCurrentPage());

        home.swipe(100, 900);
        assertEquals(0, paged.getCurrentPageIndex());
        assertEquals(0, indicator.getCurrentPage());
    }
}
