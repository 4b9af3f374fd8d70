package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.view.RenderNode;
import com.mitara.launcher.R;
import com.mitara.launcher.widget.Folder;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.ListenerLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** J5: an icon dropped on another makes a folder that holds both; a tap on the folder opens it; it is renamed. */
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

        // A tap on the folder's name asks for a new one, which is kept after a restart.
        Folder folder = home.workspace().getOpenFolder();
        Vector4 name = null;
        for (int i = 0; i < folder.numChildren(); i++) {
            if (folder.getChildAt(i) instanceof ListenerLabel) {
                name = ((ListenerLabel) folder.getChildAt(i)).getCenter(RenderNode.GLOBAL);
            }
        }
        home.tap(name.x, HomeScreen.HEIGHT - name.y);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.folder_rename_textview)).setText("Work");
        dialog.dismiss();
        home.frames(30);
        home.controller.pause().stop().destroy();
        assertNotNull("the folder is called Work", new HomeScreen().start().cellOf("Work"));
    }
}
