package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.LauncherProvider;
import com.melterio.view.RenderNode;
import com.mitara.launcher.widget.WidgetMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J6 in edit mode: a picked shortcut dragged onto the dock's trash opens a dialog that asks; Cancel
 * puts the shortcut back, OK deletes it from the page and the database; for an app OK starts the
 * uninstaller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class TrashDialogTest {

    private static int rows(HomeScreen home, String title) {
        try (Cursor c = home.launcher.getContentResolver().query(LauncherProvider.ITEM_INFOS_URI,
                new String[] {"_id"}, "title = ?", new String[] {title}, null)) {
            return c.getCount();
        }
    }

    /** Holds the shortcut, drags it onto the trash and lifts; the dialog that asks is returned. */
    private static AlertDialog dropOnTrash(HomeScreen home, String label) {
        // The shortcut's cell centre, in the screen coordinates that drag takes.
        float[] from = home.screenPoint(home.cellOf(label));
        Vector4 trash = home.workspace().getDock().getDropArea().getCenter(RenderNode.GLOBAL);
        // The trash centre comes in scene coordinates, whose y grows upward, so it is flipped to a
        // y measured from the top.
        home.drag(from[0], from[1], trash.x, HomeScreen.HEIGHT - trash.y);
        // Buttons dismiss the dialog, so after a Cancel the old dialog may still be the latest;
        // isShowing tells a new one from it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("the trash asks", dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void aShortcutOnTheTrashIsDeletedOnlyWhenTheDialogIsConfirmed() {
        // Apps go in before the start, so Mail and Maps are on the pages for the later asserts.
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.example.mail/inbox"))
                .setComponent(new ComponentName("com.example.mail", "com.example.mail.MainActivity"));
        // The shortcut arrives through the install-shortcut broadcast; 30 frames let the launcher
        // place it and store its row.
        home.launcher.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Inbox")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888))
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target));
        home.frames(30);
        assertEquals(1, rows(home, "Inbox"));

        // Pinching in opens edit mode; 60 frames let the switch finish before Inbox is picked with
        // a tap.
        home.pinch(900, 200);
        home.tapSettingButton();
        home.frames(60);
        float[] inbox = home.screenPoint(home.cellOf("Inbox"));
        home.tap(inbox[0], inbox[1]);

        // Cancel must keep both the cell and the row, so this runs before the confirmed drop.
        dropOnTrash(home, "Inbox").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        home.frames(60);
        assertTrue("Inbox is back: " + home.pages(), home.pages().get(0).contains("Inbox"));
        assertTrue(home.cellOf("Inbox").isVisible());
        assertEquals(1, rows(home, "Inbox"));

        dropOnTrash(home, "Inbox").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        home.frames(60);
        assertNull("Inbox is gone: " + home.pages(), home.cellOf("Inbox"));
        assertEquals(0, rows(home, "Inbox"));
        // Deleting the shortcut leaves the Mail app it points to.
        assertNotNull(home.cellOf("Mail"));

        // For an app, OK starts the system uninstaller for its package (a tap on the setting button
        // first clears the selection).
        home.tapSettingButton();
        float[] maps = home.screenPoint(home.cellOf("Maps"));
        home.tap(maps[0], maps[1]);
        // Earlier starts are cleared so the next started activity can only come from this drop.
        shadowOf(home.launcher).clearNextStartedActivities();
        dropOnTrash(home, "Maps").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        home.frames(1);
        Intent uninstall = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // ACTION_DELETE takes the package as a "package:" URI.
        assertEquals("package:com.example.maps", uninstall.getDataString());

        // Taps on the setting button clear what is still picked, then leave edit mode.
        for (int i = 0; i < 3; i++) {
            home.tapSettingButton();
        }
        home.frames(60);
        home.pinch(200, 900);
        // SIMPLE mode shows edit mode was left.
        assertEquals(WidgetMode.SIMPLE, home.workspace().getPagedView().getViewMode());
    }
}
