package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitara.launcher.widget.PagedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * J21: the effects the launcher triggers run: the wallpaper parallax follows a swipe to the next
 * page and back (the launcher draws its own wallpaper, so the offset it holds is what moves).
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    private static float wallpaperX(HomeScreen home) {
        return ReflectionHelpers.getField(home.launcher, "wallpaperOffsetX");
    }

    @Test
    public void theWallpaperFollowsTheSwipes() {
        HomeScreen.installApps();
        for (int i = 0; i < 24; i++) {
            HomeScreen.installApp("com.example.app" + i, "App " + i);
        }
        HomeScreen home = new HomeScreen().start();
        PagedView paged = home.workspace().getPagedView();
        assertTrue(paged.getPageCount() > 1);
        assertEquals(0f, wallpaperX(home), 0.01f);

        home.swipe(900, 100);
        assertEquals(1, paged.getCurrentPageIndex());
        float onSecondPage = wallpaperX(home);
        assertTrue("the wallpaper moved with the swipe: " + onSecondPage, onSecondPage > 0.1f);

        home.swipe(100, 900);
        assertEquals(0, paged.getCurrentPageIndex());
        assertTrue("the wallpaper moved back: " + wallpaperX(home), wallpaperX(home) < onSecondPage - 0.1f);
    }
}
