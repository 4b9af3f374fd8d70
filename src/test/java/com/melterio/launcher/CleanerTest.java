/*
 * Tests the launcher's memory cleaner against a fake procfs: a temporary directory holds one
 * folder per pid with cmdline and cgroup files, and the melterio.proc system property points the
 * launcher at it. After the first shortcut's tap, the test runs frames until the shadow activity
 * manager records a killed package. The second shortcut's tap only records a start intent, and the
 * test builds the activity from it by hand. The procfs changes between the two runs, so each run
 * expects a different package.
 */
package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.melterio.launcher.clean.XuiCleanActivity;
import com.melterio.view.ContainerView;
import com.mitara.launcher.widget.LauncherCell;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** J14: the clean shortcut and the cleaner screen kill the other apps' processes found in procfs and show the memory freed. */
@RunWith(RobolectricTestRunner.class)
public class CleanerTest {

    @After
    public void procfsBack() {
        // Cleared after each test so that no later test reads this test's deleted temporary
        // procfs.
        System.clearProperty("melterio.proc");
    }

    /** One process as procfs holds it: its name in cmdline, its control groups in cgroup. */
    private static void process(File proc, int pid, String name, int uid) throws IOException {
        File dir = new File(proc, String.valueOf(pid));
        dir.mkdirs();
        // The NUL terminator matches how procfs ends the arguments in cmdline.
        Files.writeString(new File(dir, "cmdline").toPath(), name + "\0");
        // The uid is written into the cpuacct line's path, next to the pid.
        Files.writeString(new File(dir, "cgroup").toPath(),
                "3:cpuacct:/uid_" + uid + "/pid_" + pid + "\n2:cpu:/apps\n");
    }

    private static void install(HomeScreen home, String name, ComponentName target) {
        Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.GREEN);
        // The shortcut carries a 96 by 96 green icon. The 30 frames that follow let the broadcast
        // reach the workspace and add the cell.
        home.launcher.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, icon)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(target))
                .putExtra("duplicate", false));
        home.frames(30);
    }

    /**
     * Only direct children of the layer are checked, not nested nodes.
     */
    private static boolean shows(ContainerView layer, String name) {
        for (int i = 0; i < layer.numChildren(); i++) {
            if (name.equals(layer.getChildAt(i).getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cleanShortcutAndCleanerKillBackgroundApps() throws IOException {
        File proc = Files.createTempDirectory("proc").toFile();
        process(proc, 2001, "com.example.music", 10061);
        // This pid carries the launcher's own package name, beside the music app's process.
        process(proc, 2002, "com.melterio.launcher", 10050);
        System.setProperty("melterio.proc", proc.getPath());
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        ShadowActivityManager am = shadowOf((ActivityManager) home.launcher.getSystemService(Context.ACTIVITY_SERVICE));

        // The cleaner's own shortcut: a tap spins the windmill, then the memory is freed and the amount rises from it.
        install(home, "Clean", new ComponentName("com.melterio.launcher.xone", XuiCleanActivity.class.getName()));
        LauncherCell clean = home.cellOf("Clean");
        assertNotNull(clean);
        float[] at = home.screenPoint(clean);
        home.tap(at[0], at[1]);
        // Polls up to 60 rounds of 10 frames, about 9.6 s of simulated clock, because the windmill
        // animation runs before any kill is recorded.
        for (int i = 0; i < 60 && am.getBackgroundPackage() == null; i++) {
            home.frames(10);
        }
        assertEquals("com.example.music", am.getBackgroundPackage());
        assertTrue(shows(home.launcher.getOverlayLayer(), "text - 0 B"));

        // A shortcut to the cleaner screen starts it; it kills the app now in the background and tells what it freed.
        process(proc, 2003, "com.example.maps", 10062);
        // With pid 2001's cgroup gone, the second run is expected to report maps instead of music.
        new File(proc, "2001/cgroup").delete();
        install(home, "Cleaner", new ComponentName(home.launcher, XuiCleanActivity.class));
        // Clearing the queue makes the next read return the intent from this tap, not one from
        // earlier taps.
        shadowOf(home.launcher).clearNextStartedActivities();
        at = home.screenPoint(home.cellOf("Cleaner"));
        home.tap(at[0], at[1]);
        Intent started = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(XuiCleanActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(XuiCleanActivity.class, started).setup();
        // Drains every looper, not only the main one, so the activity's posted work has finished
        // before the assertions.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        assertEquals("com.example.maps", am.getBackgroundPackage());
        // The exact toast text is expected, with one process killed and 0 B freed.
        assertEquals("杀死 1 个进程, 释放0 B内存", ShadowToast.getTextOfLatestToast());
    }
}
