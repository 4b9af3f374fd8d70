package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.LauncherProvider;
import com.melterio.launcher.shortcutselect.SelectWidgetAndShortcutActivity;
import com.melterio.launcher.shortcutselect.ShortcutPickerActivity;
import com.melterio.launcher.shortcutselect.WidgetPickerActivity;
import com.melterio.view.RenderNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** J8: the menu's "add" leads through the pickers; the picked shortcut and xwidget land on the workspace and in the database. */
@RunWith(RobolectricTestRunner.class)
public class AddItemTest {

    @Test
    public void aPickedShortcutAndXWidgetAreAdded() throws Exception {
        HomeScreen.installApps();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The mail app makes shortcuts; a clock package offers an xwidget.
        ComponentName maker = new ComponentName("com.example.mail", "com.example.mail.InboxShortcut");
        shadowOf(pm).addActivityIfNotPresent(maker).nonLocalizedLabel = "Inbox shortcut";
        shadowOf(pm).addIntentFilterForActivity(maker, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        installXWidgetPackage(pm);
        // The mail app answers the xwidget action too, but names no descriptor: the picker leaves it out.
        ComponentName bare = new ComponentName("com.example.mail", "com.example.mail.Widget");
        shadowOf(pm).addReceiverIfNotPresent(bare);
        shadowOf(pm).addIntentFilterForReceiver(bare, new IntentFilter("android.xwidget.action.xwidget"));
        HomeScreen home = new HomeScreen().start();

        Activity chooser = openFromAdd(home, SelectWidgetAndShortcutActivity.class);
        tap(chooser.findViewById(R.id.shortcutchooser));
        Activity picker = answer(home, chooser, ShortcutPickerActivity.class);
        AdapterView<?> grid = picker.findViewById(R.id.shortcut_picker_grid);
        assertEquals(1, grid.getCount());
        tap(grid.getChildAt(0));
        answer(home, picker, null);
        // The maker is asked for its shortcut and answers as the mail app would.
        ShadowActivity.IntentForResult ask = shadowOf(home.launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, ask.intent.getAction());
        assertEquals(maker, ask.intent.getComponent());
        Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.BLUE);
        shadowOf(home.launcher).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Inbox")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, icon)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.example.mail/inbox"))
                        .setComponent(new ComponentName("com.example.mail", "com.example.mail.MainActivity"))));
        home.frames(30);
        assertNotNull("the shortcut is on the workspace", home.cellOf("Inbox"));
        assertEquals(1, rows(home, "Inbox", 1));

        chooser = openFromAdd(home, SelectWidgetAndShortcutActivity.class);
        tap(chooser.findViewById(R.id.widgetchooser));
        picker = answer(home, chooser, WidgetPickerActivity.class);
        AdapterView<?> list = picker.findViewById(R.id.wiget_picker_list);
        assertEquals(1, list.getCount());
        tap(list.getChildAt(0));
        answer(home, picker, null);
        assertNotNull("the xwidget is on the workspace", home.cellOf("Big clock"));
        assertEquals(1, rows(home, "Big clock", 3));
    }

    /**
     * A clock package as aapt builds it: its receiver answers the xwidget action and names its descriptor;
     * the receiver's class is the xwidget, here the launcher's own clock, found through the parent class loader.
     */
    private static void installXWidgetPackage(PackageManager pm) throws Exception {
        File dir = Files.createTempDirectory("xwidget").toFile();
        new File(dir, "res/xml").mkdirs();
        Files.writeString(new File(dir, "AndroidManifest.xml").toPath(),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"com.example.bigclock\"/>");
        Files.writeString(new File(dir, "res/xml/clock.xml").toPath(),
                "<xwidget-provider widget_name=\"Big clock\" widget_x=\"4\" widget_y=\"2\"/>");
        File apk = new File(dir, "bigclock.apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "AndroidManifest.xml", "-S", "res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .directory(dir).inheritIO().start();
        assertEquals(0, aapt.waitFor());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.bigclock";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(pm).installPackage(info);
        int descriptor = RuntimeEnvironment.getApplication().createPackageContext(info.packageName, 0)
                .getResources().getIdentifier("clock", "xml", info.packageName);
        ComponentName widget = new ComponentName(info.packageName, "com.mitara.launcher.widget.clock.XClockWidget");
        ActivityInfo receiver = shadowOf(pm).addReceiverIfNotPresent(widget);
        receiver.metaData = new Bundle();
        receiver.metaData.putInt("android.appwidget.provider", descriptor);
        shadowOf(pm).addOrUpdateReceiver(receiver);
        shadowOf(pm).addIntentFilterForReceiver(widget, new IntentFilter("android.xwidget.action.xwidget"));
    }

    /** Opens the menu with the menu key, taps its "add" row and runs the screen that it starts. */
    private static Activity openFromAdd(HomeScreen home, Class<? extends Activity> expected) {
        home.openMenu();
        Vector4 centre = home.menuRows().get(2).getCenter(RenderNode.GLOBAL);
        home.tap(centre.x, HomeScreen.HEIGHT - centre.y);
        home.frames(60);
        return run(home, expected);
    }

    /** Runs the screen the launcher started for a result. */
    private static Activity run(HomeScreen home, Class<? extends Activity> expected) {
        ShadowActivity.IntentForResult started = shadowOf(home.launcher).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The finished screen's answer goes back to the launcher, which may start the next screen. */
    private static Activity answer(HomeScreen home, Activity screen, Class<? extends Activity> next) {
        assertTrue(screen.isFinishing());
        shadowOf(home.launcher).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        home.frames(30);
        return next == null ? null : run(home, next);
    }

    /** A finger's tap on a view of an Android screen. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static int rows(HomeScreen home, String title, int itemType) {
        try (Cursor c = home.launcher.getContentResolver().query(LauncherProvider.ITEM_INFOS_URI,
                new String[] {"_id"}, "title = ? AND itemType = ?", new String[] {title, String.valueOf(itemType)}, null)) {
            return c.getCount();
        }
    }
}
