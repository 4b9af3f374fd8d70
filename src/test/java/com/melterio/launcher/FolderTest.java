package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.mitara.launcher.widget.LauncherCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** J5: an icon dropped on another makes a folder that holds both; a tap on the folder opens it. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    @Test
    public void anIconDroppedOnAnotherMakesAFolderThatOpens() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        home.showPageOf("Mail");

        home.dragOnto(home.cellOf("Notes"), home.cellOf("Mail"));

        LauncherCell folderCell = home.cellOf("Folder");
        assertNotNull("a folder on the page: " + home.pages(), folderCell);
        assertTrue(folderCell.getItemInfo() instanceof FolderInfo);
        Set<String> inside = new HashSet<>();
        for (ItemInfo item : ((FolderInfo) folderCell.getItemInfo()).contents) {
            inside.add(HomeScreen.label(item));
        }
        assertEquals(Set.of("Notes", "Mail"), inside);
        assertNull(home.cellOf("Notes"));
        assertNull(home.cellOf("Mail"));

        assertNull(home.workspace().getOpenFolder());
        float[] point = home.screenPoint(folderCell);
        home.tap(point[0], point[1]);
        assertNotNull("the tap opened the folder", home.workspace().getOpenFolder());
    }
}
