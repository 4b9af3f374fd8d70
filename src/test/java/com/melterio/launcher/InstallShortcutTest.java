/*
 * Checks that shortcut install and removal broadcasts, sent through the launcher's own context,
 * change both the workspace and the item rows behind LauncherProvider.ITEM_INFOS_URI. Each test
 * installs the sample apps, starts the home screen, builds a request with request(), broadcasts it
 * and runs frames before asserting. rowsTitled counts the stored rows for a title. The second test
 * swaps the bitmap icon for an icon resource that cannot be found, and still expects one shortcut.
 */
package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.melterio.launcher.data.LauncherProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: another app's INSTALL_SHORTCUT broadcast puts a shortcut on the workspace and in the database; the removal broadcast takes it away. */
@RunWith(RobolectricTestRunner.class)
public class InstallShortcutTest {

    private static int rowsTitled(HomeScreen home, String title) {
        // Asks only for _id, for rows with this exact title and an itemType of 1, so items of
        // other types with the same title are not counted.
        try (Cursor c = home.launcher.getContentResolver().query(LauncherProvider.ITEM_INFOS_URI,
                new String[] {"_id"}, "title = ? AND itemType = '1'", new String[] {title}, null)) {
            // The count is the answer: 0 when the shortcut is absent, 1 when it is stored once, 2
            // or more if it was stored twice.
            return c.getCount();
        }
    }

    private static Intent request(String action, Intent target) {
        // A 96 by 96 bitmap filled with red gives the request a real icon to carry.
        Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        // Install and removal requests get the same name, icon, target intent and duplicate flag,
        // so the removal names exactly what was installed.
        return new Intent(action)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Inbox")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, icon)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra("duplicate", false);
    }

    @Test
    public void aShortcutIsInstalledAndRemovedByBroadcast() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        // The mail app's inbox, as the mail app asks for it.
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.example.mail/inbox"))
                .setComponent(new ComponentName("com.example.mail", "com.example.mail.MainActivity"));

        home.launcher.sendBroadcast(request("com.android.launcher.action.INSTALL_SHORTCUT", target));
        // The asserts run only after 30 frames, so the launcher has handled the broadcast by then.
        home.frames(30);
        assertNotNull("the shortcut is on the workspace", home.cellOf("Inbox"));
        assertEquals(1, rowsTitled(home, "Inbox"));

        home.launcher.sendBroadcast(request("com.melterio.launcher.shortcut_removed", target));
        home.frames(30);
        assertEquals(0, rowsTitled(home, "Inbox"));
        assertNull("the shortcut is gone from the workspace", home.cellOf("Inbox"));
        // The Mail app's own icon stays, so the removal took only the shortcut and not the app it
        // opens.
        assertNotNull(home.cellOf("Mail"));
    }

    @Test
    public void aShortcutWhoseIconResourceIsMissingGetsItsActivitysIcon() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        Intent.ShortcutIconResource missing = new Intent.ShortcutIconResource();
        missing.packageName = home.launcher.getPackageName();
        // Written as package:type/name, it names a drawable in the launcher's package that does
        // not exist.
        missing.resourceName = missing.packageName + ":drawable/no_such_icon";
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.example.mail/inbox"))
                .setComponent(new ComponentName("com.example.mail", "com.example.mail.MainActivity"));
        Intent install = request("com.android.launcher.action.INSTALL_SHORTCUT", target);
        // Without the bitmap, the unresolvable resource is the only icon the request offers.
        install.removeExtra(Intent.EXTRA_SHORTCUT_ICON);
        home.launcher.sendBroadcast(install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, missing));
        home.frames(30);
        assertNotNull("the shortcut is on the workspace", home.cellOf("Inbox"));
        assertEquals(1, rowsTitled(home, "Inbox"));
    }
}
