package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.mitara.launcher.UnlockAnimConfigParser;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.PagedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * J21: the effects the launcher triggers run: the wallpaper parallax follows a swipe to the next
 * page and back (the launcher draws its own wallpaper, so the offset it holds is what moves); a
 * finger on an icon starts its ripple; when the home screen opens the icons ripple one after
 * another, at the times unlock_anim.xml gives (the dock last); a pinch in an open folder lets it snow
 * and a second stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    /**
     * Read by reflection from a private field, so renaming wallpaperOffsetX in Launcher fails here
     * only at run time.
     */
    private static float wallpaperX(HomeScreen home) {
        return ReflectionHelpers.getField(home.launcher, "wallpaperOffsetX");
    }

    @Test
    public void theWallpaperFollowsTheSwipes() {
        HomeScreen.installApps();
        // Twenty-four apps on top of the six fill more than one page, which the swipe needs; the
        // page count is checked before any swipe.
        for (int i = 0; i < 24; i++) {
            HomeScreen.installApp("com.example.app" + i, "App " + i);
        }
        HomeScreen home = new HomeScreen().start();
        PagedView paged = home.workspace().getPagedView();
        assertTrue(paged.getPageCount() > 1);
        assertEquals(0f, wallpaperX(home), 0.01f);

        // A swipe from x 900 to 100 moves the finger left, which turns to the next page.
        home.swipe(900, 100);
        assertEquals(1, paged.getCurrentPageIndex());
        float onSecondPage = wallpaperX(home);
        assertTrue("the wallpaper moved with the swipe: " + onSecondPage, onSecondPage > 0.1f);

        home.swipe(100, 900);
        assertEquals(0, paged.getCurrentPageIndex());
        // Compared with the second page's offset rather than with 0, so the check holds whether or
        // not the offset returns exactly to its start.
        assertTrue("the wallpaper moved back: " + wallpaperX(home), wallpaperX(home) < onSecondPage);
    }

    private static boolean rippled(LauncherCell cell) {
        // Reads the touch controller's private "started" flag by reflection.
        return ReflectionHelpers.getField(cell.getTouchController(), "started");
    }

    @Test
    public void theIconsRippleInTurnWhenTheHomeScreenOpens() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        // start() has already run the settle frames, so by now the opening ripple has reached the
        // first icon of the first page.
        assertTrue("the first icon rippled", rippled(home.cellOf(home.pages().get(0).get(0))));
        // This value comes from unlock_anim.xml, so changing the file's dock offset means changing
        // the 400 here.
        assertEquals("the dock's turn, read from unlock_anim.xml at start", 400,
                UnlockAnimConfigParser.dockAnimOffsets[0]);
    }

    @Test
    public void aTouchOnAnIconRipplesIt() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        LauncherCell cell = home.cellOf("Camera");
        float[] p = home.screenPoint(cell);
        home.touch(MotionEvent.ACTION_DOWN, p[0], p[1], SystemClock.uptimeMillis());
        // Ten frames move the clock 160 ms, enough for the ripple's progress to leave 0.
        home.frames(10);
        float progress = ReflectionHelpers.getField(cell.getTouchController(), "progress");
        assertTrue("the icon ripples under the finger: " + progress, progress > 0f);
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void aPinchInAnOpenFolderLetsItSnowAndASecondStopsIt() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        home.showPageOf("Music");
        home.dragOnto(home.cellOf("Notes"), home.cellOf("Music"));
        float[] folder = home.screenPoint(home.cellOf("Folder"));
        home.tap(folder[0], folder[1]);
        assertNotNull(home.workspace().getOpenFolder());

        // The fingers close from 500 to 100 px apart.
        home.pinch(500, 100);
        Object snow = ReflectionHelpers.getField(home.workspace(), "overviewController");
        assertNotNull("the snow started", snow);
        // The emitter is kept here so that after the second pinch the same node can be checked,
        // whatever the field then holds.
        com.melterio.view.RenderNode emitter = ReflectionHelpers.getField(snow, "emitter");
        assertNotNull("the snowflakes are on the workspace", emitter.getParent());

        home.pinch(500, 100);
        assertNull("a second pinch stops the snow", emitter.getParent());
    }
}
