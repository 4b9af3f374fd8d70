package com.melterio.launcher;

import static com.melterio.launcher.HomeScreen.contents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.view.RenderNode;
import com.mitara.launcher.widget.Folder;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.ListenerLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

/**
 * J5: an icon dropped on another makes a folder that holds both; another icon dropped on the folder
 * goes into it; a tap opens it; an icon dragged out of the open folder lands on the page; a tap on
 * the folder's name asks for a new one. After a restart the database gives all of it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class FolderTest {

    @Test
    public void anIconDroppedOnAnotherMakesAFolderThatOpens() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        home.showPageOf("Music");

        // The new folder takes the default name "Folder", which is how the next lines find it.
        home.dragOnto(home.cellOf("Notes"), home.cellOf("Music"));

        LauncherCell folderCell = home.cellOf("Folder");
        assertNotNull("a folder on the page: " + home.pages(), folderCell);
        assertTrue(folderCell.getItemInfo() instanceof FolderInfo);
        // Compared as sets, so the order of the items inside the folder does not matter.
        assertEquals(Set.of("Notes", "Music"), contents(folderCell));
        assertNull(home.cellOf("Notes"));
        assertNull(home.cellOf("Music"));

        home.dragOnto(home.cellOf("Maps"), home.cellOf("Folder"));
        assertEquals(Set.of("Notes", "Music", "Maps"), contents(home.cellOf("Folder")));
        assertNull(home.cellOf("Maps"));

        assertNull(home.workspace().getOpenFolder());
        Folder folder = open(home);
        assertNotNull("the tap opened the folder", folder);

        // Out of the folder, over the page's free second row, and let go there: the folder closes.
        LauncherCell notes = null;
        // Notes is found by its label because this test does not fix its place in the folder.
        for (LauncherCell cell : folder.getItems()) {
            if ("Notes".equals(HomeScreen.label(cell.getItemInfo()))) {
                notes = cell;
            }
        }
        float[] from = home.screenPoint(notes);
        // The target is in screen pixels and relies on the 1080x1920 qualifier of this class; at
        // another size the free second row sits elsewhere.
        home.drag(from[0], from[1], 142, 480);
        assertNull(home.workspace().getOpenFolder());
        assertNotNull("Notes on the page: " + home.pages(), home.cellOf("Notes"));
        assertEquals(Set.of("Music", "Maps"), contents(home.cellOf("Folder")));

        // A tap on the name of the open folder asks for a new name.
        folder = open(home);
        for (int i = 0; i < folder.numChildren(); i++) {
            if (folder.getChildAt(i) instanceof ListenerLabel) {
                Vector4 name = ((ListenerLabel) folder.getChildAt(i)).getCenter(RenderNode.GLOBAL);
                // The label's centre has y measured up from the bottom; tap takes y from the top,
                // so it is flipped against HEIGHT.
                home.tap(name.x, HomeScreen.HEIGHT - name.y);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the rename dialog", dialog);
        EditText field = dialog.findViewById(R.id.folder_rename_textview);
        assertEquals("Folder", field.getText().toString());
        field.setText("Work");
        // Dismissing the dialog is expected to keep the typed name; the 30 frames give the rename
        // time to reach the cell.
        dialog.dismiss();
        home.frames(30);
        assertEquals(Set.of("Music", "Maps"), contents(home.cellOf("Work")));

        // A full pause, stop and destroy, so the second start has to read the layout back from the
        // database instead of the first activity.
        home.controller.pause().stop().destroy();
        home = new HomeScreen().start();
        home.showPageOf("Work");
        assertEquals(Set.of("Music", "Maps"), contents(home.cellOf("Work")));
        assertNotNull(home.cellOf("Notes"));
        // Maps stayed in the folder, so there is no loose Maps cell on any page.
        assertNull(home.cellOf("Maps"));
    }

    @Test
    public void aDragInsideAnOpenFolderEndsSoItsItemsAnswerTaps() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        home.showPageOf("Maps");
        home.dragOnto(home.cellOf("Notes"), home.cellOf("Maps"));
        home.dragOnto(home.cellOf("Music"), home.cellOf("Folder"));
        Folder folder = open(home);

        // The first item is dragged onto the third's place, inside the folder.
        float[] first = home.screenPoint(folder.getItems().get(0));
        float[] third = home.screenPoint(folder.getItems().get(2));
        home.drag(first[0], first[1], third[0], third[1]);
        // After the move Notes is third and Maps first, which is why the tap below is expected to
        // start com.example.maps.
        assertEquals("Notes", HomeScreen.label(folder.getItems().get(2).getItemInfo()));

        // The drag has ended: a tap on an item in the folder starts its app.
        shadowOf(home.launcher).clearNextStartedActivities();
        float[] item = home.screenPoint(folder.getItems().get(0));
        home.tap(item[0], item[1]);
        Intent started = shadowOf(home.launcher).getNextStartedActivity();
        assertNotNull("the tap started an app", started);
        assertEquals("com.example.maps", started.getComponent().getPackageName());
    }

    /**
     * Returns null if the tap did not open the folder; callers check for that.
     */
    private static Folder open(HomeScreen home) {
        float[] point = home.screenPoint(home.cellOf("Folder"));
        home.tap(point[0], point[1]);
        return home.workspace().getOpenFolder();
    }
}
