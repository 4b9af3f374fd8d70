package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mitara.launcher.widget.LauncherCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J6: an app icon long-pressed and dragged to the trash strip at the top of the screen starts the
 * system uninstaller for its package (ACTION_DELETE, package:<name>); the icon goes back to its page
 * until the package is really removed.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAppTest {

    @Test
    public void anAppDroppedOnTheTrashIsUninstalled() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        // Drops whatever the launcher started while starting up, so the next started activity read
        // below comes from the drop.
        shadowOf(home.launcher).clearNextStartedActivities();
        int page = home.showPageOf("Notes");
        LauncherCell cell = home.cellOf("Notes");
        assertNotNull("Notes has a cell", cell);
        float[] point = home.screenPoint(cell);

        // The finger goes straight up, keeping the same x, to y 2. That is the strip at the top of
        // the screen where the trash lies.
        home.drag(point[0], point[1], point[0], 2);

        Intent started = shadowOf(home.launcher).getNextStartedActivity();
        assertNotNull("the drop on the trash started an activity", started);
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package", started.getData().getScheme());
        assertEquals("com.example.notes", started.getData().getSchemeSpecificPart());
        // The uninstaller is only started here and the package stays installed, so the icon must
        // be back on the page it was shown on.
        assertTrue("Notes is back on its page: " + home.pages(), home.pages().get(page).contains("Notes"));
    }

    @Test
    public void aFolderDroppedOnTheTrashPutsItsItemsOnThePageAndTheDragEnds() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        home.showPageOf("Maps");
        // Dropping Notes onto Maps makes the cell that is looked up below as "Folder".
        home.dragOnto(home.cellOf("Notes"), home.cellOf("Maps"));
        float[] folder = home.screenPoint(home.cellOf("Folder"));

        home.drag(folder[0], folder[1], folder[0], 2);
        home.frames(90);
        List<List<String>> pages = home.pages();
        assertTrue("Notes and Maps are on the page: " + pages, pages.get(0).containsAll(List.of("Notes", "Maps")));

        // The drag has ended: a tap on an icon starts its app, and the database holds the screen.
        shadowOf(home.launcher).clearNextStartedActivities();
        float[] maps = home.screenPoint(home.cellOf("Maps"));
        home.tap(maps[0], maps[1]);
        assertNotNull("the tap started Maps", shadowOf(home.launcher).getNextStartedActivity());
        // A fresh launcher reads the database, so equal pages mean the state after the folder was
        // dropped was saved.
        home.controller.pause().stop().destroy();
        assertEquals(pages, new HomeScreen().start().pages());
    }
}
