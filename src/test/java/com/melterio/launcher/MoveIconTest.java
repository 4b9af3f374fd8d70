package com.melterio.launcher;

import static com.melterio.launcher.HomeScreen.contents;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.mitara.launcher.widget.LauncherCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Set;

/**
 * J4: a long press picks an icon up; dragged onto another cell, to the screen's edge and on to the next
 * page, or out of the dock and into it, it stays where it is let go, the others make room (held on a full
 * dock's icon it makes a folder of both, held low on its cell the two change places), and after a
 * restart the database gives every item back in its new place. The display is as large as the rendered
 * surface, so the screen's edge is where the launcher looks for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class MoveIconTest {

    @Test
    public void draggedIconsStayWhereTheyWereDropped() {
        HomeScreen.installApps();
        // Fourteen more apps fill the first page to 16 icons, push Notes onto a second page and
        // put App 0 and App 1 in the dock.
        for (int i = 0; i < 14; i++) {
            HomeScreen.installApp("com.example.app" + i, "App " + i);
        }
        HomeScreen home = new HomeScreen().start();
        assertEquals(List.of(List.of("App 10", "App 11", "App 12", "App 13", "App 2", "App 3", "App 4", "App 5", "App 6",
                "App 7", "App 8", "App 9", "Clock", "Mail", "Maps", "Music"), List.of("Notes")), home.pages());
        assertEquals(List.of("Camera", "App 0", "All Apps", "App 1"), home.dock());
        // On the second page: out of the full dock, then another icon into the dock.
        home.swipe(900, 100);
        float[] dock = home.screenPoint(home.cellOf("App 1"));
        // A plain drag takes App 1 out of the dock to the second page's centre. The held drag then
        // puts Notes low at the right, into the dock's freed place.
        home.drag(dock[0], dock[1], HomeScreen.WIDTH / 2f, HomeScreen.HEIGHT / 2f);
        drag(home, home.cellOf("Notes"), HomeScreen.WIDTH - 120, HomeScreen.HEIGHT - 120, false);
        home.swipe(100, 900);
        assertEquals(0, home.showPageOf("Mail"));

        // Onto the first cell, off the icon's centre (a centre would make a folder): the others move on.
        float[] first = home.screenPoint(home.cellOf("App 10"));
        // A hundred pixels left of and below App 10's centre, so Mail lands on the first cell
        // rather than making a folder.
        drag(home, home.cellOf("Mail"), first[0] - 100, first[1] + 100, false);
        // Held at the right edge until the next page comes, then let go on an empty cell there.
        drag(home, home.cellOf("App 9"), HomeScreen.WIDTH / 2f + 127, HomeScreen.HEIGHT / 2f + 200, true);

        // Mail is first and the rest moved on by one. App 9 went to the second page after App 1,
        // so the first page now holds 15.
        List<List<String>> pages = List.of(List.of("Mail", "App 10", "App 11", "App 12", "App 13", "App 2", "App 3",
                "App 4", "App 5", "App 6", "App 7", "App 8", "Clock", "Maps", "Music"), List.of("App 1", "App 9"));
        assertEquals(pages, home.pages());
        assertEquals(List.of("Camera", "App 0", "All Apps", "Notes"), home.dock());

        // A new HomeScreen reads the layout back from the database, so equal lists prove the moves
        // were stored.
        home.controller.pause().stop().destroy();
        home = new HomeScreen().start();
        assertEquals(pages, home.pages());
        assertEquals(List.of("Camera", "App 0", "All Apps", "Notes"), home.dock());
    }

    @Test
    public void aDockIconDroppedOnAFullPageLosesNoIcon() {
        HomeScreen.installApps();
        for (int i = 0; i < 14; i++) {
            HomeScreen.installApp("com.example.app" + i, "App " + i);
        }
        HomeScreen home = new HomeScreen().start();
        List<List<String>> pages = home.pages();
        List<String> dock = home.dock();
        // The first page holds its 16 icons: the icon taken out of the dock and let go on it goes back.
        float[] from = home.screenPoint(home.cellOf("App 1"));
        float[] onto = home.screenPoint(home.cellOf("App 5"));
        // The same 100-pixel offset off App 5's centre keeps the drop from making a folder on a
        // page that is already full.
        home.drag(from[0], from[1], onto[0] - 100, onto[1] + 100);
        assertEquals(pages, home.pages());
        assertEquals(dock, home.dock());

        home.controller.pause().stop().destroy();
        home = new HomeScreen().start();
        assertEquals(pages, home.pages());
        assertEquals(dock, home.dock());
    }

    @Test
    public void aPageIconHeldOnAFullDocksIconMakesAFolderOfBoth() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        // With only the base apps, the dock's four places are all taken.
        assertEquals(List.of("Camera", "Clock", "All Apps", "Mail"), home.dock());
        float[] allApps = home.screenPoint(home.cellOf("All Apps"));
        // Let go on the All Apps icon's centre, so the two icons become a folder in that dock
        // place.
        drag(home, home.cellOf("Maps"), allApps[0], allApps[1], false);
        assertEquals(List.of(List.of("Music", "Notes")), home.pages());
        assertEquals(List.of("Camera", "Clock", "Folder", "Mail"), home.dock());
        assertEquals(Set.of("Maps", "All Apps"), contents(home.cellOf("Folder")));

        home.controller.pause().stop().destroy();
        home = new HomeScreen().start();
        assertEquals(List.of(List.of("Music", "Notes")), home.pages());
        assertEquals(List.of("Camera", "Clock", "Folder", "Mail"), home.dock());
        assertEquals(Set.of("Maps", "All Apps"), contents(home.cellOf("Folder")));
    }

    @Test
    public void aPageIconLetGoLowOnAFullDocksCellTakesItsPlace() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        // Held low on the All Apps cell (on its icon it would make a folder) and let go: they change places.
        float[] allApps = home.screenPoint(home.cellOf("All Apps"));
        // Ninety pixels below the icon's centre: low on its cell, so Maps and All Apps change
        // places instead of making a folder.
        drag(home, home.cellOf("Maps"), allApps[0], allApps[1] + 90, false);
        assertEquals(List.of(List.of("Music", "Notes", "All Apps")), home.pages());
        assertEquals(List.of("Camera", "Clock", "Maps", "Mail"), home.dock());

        home.controller.pause().stop().destroy();
        home = new HomeScreen().start();
        assertEquals(List.of(List.of("Music", "Notes", "All Apps")), home.pages());
        assertEquals(List.of("Camera", "Clock", "Maps", "Mail"), home.dock());
    }

    /**
     * A finger held on the icon until the long press fires (the timer runs in real time), moved to (x, y),
     * by way of the right edge when nextPage is set, held there a second and lifted.
     */
    private static void drag(HomeScreen home, LauncherCell cell, float x, float y, boolean nextPage) {
        float[] from = home.screenPoint(cell);
        // One down time t serves every event of the gesture, so they all read as one touch.
        long t = SystemClock.uptimeMillis();
        home.touch(MotionEvent.ACTION_DOWN, from[0], from[1], t);
        home.holdPastLongPress();
        if (nextPage) {
            float edge = HomeScreen.WIDTH - 1;
            // Ten equal steps out to the last pixel column. From x = 100 to an edge at 999, each
            // step moves 89.9 pixels.
            for (int i = 1; i <= 10; i++) {
                home.touch(MotionEvent.ACTION_MOVE, from[0] + (edge - from[0]) * i / 10f, from[1], t);
                home.frames(2);
            }
            // Held at the edge for 90 frames so the page turns; the drag must then be on page 1.
            home.frames(90);
            assertEquals(1, home.workspace().getPagedView().getCurrentPageIndex());
            // The rest of the move starts from the edge point on the new page.
            from = new float[] {edge, from[1]};
        }
        for (int i = 1; i <= 10; i++) {
            home.touch(MotionEvent.ACTION_MOVE, from[0] + (x - from[0]) * i / 10f, from[1] + (y - from[1]) * i / 10f, t);
            home.frames(2);
        }
        // Held there for a second, with the small moves of a real finger.
        for (int i = 0; i < 20; i++) {
            // x wobbles by 3 pixels on every event and y by 2 on every other pair, so the finger
            // never strays more than 3 pixels from (x, y).
            home.touch(MotionEvent.ACTION_MOVE, x + (i % 2 == 0 ? 3 : -3), y + (i % 4 < 2 ? 2 : -2), t);
            home.frames(3);
        }
        home.touch(MotionEvent.ACTION_UP, x, y, t);
        // Sixty frames let the drop and the other icons' moves settle before the layout is read.
        home.frames(60);
    }
}
