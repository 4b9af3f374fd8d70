package com.melterio.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.weldator.iosapp.kulauncher.allapps.AllAppsActivity;
import com.weldator.iosapp.kulauncher.allapps.adapter.AppsAdapter;
import com.weldator.iosapp.kulauncher.allapps.model.AppRow;
import com.weldator.iosapp.kulauncher.allapps.model.SearchableAppInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J17: the launcher's All Apps icon opens the drawer; it lists the apps in A-Z sections (a Chinese
 * label under its pinyin's letter), a touch on the index bar brings a section to the top, the filter
 * matches a label through its pinyin, and a tap on an app starts it and closes the drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AllAppsTest {

    @Test
    public void theDrawerListsSectionsJumpsFiltersAndStartsTheTappedApp() throws Exception {
        HomeScreen.installApps();
        HomeScreen.installApp("com.example.weixin", "微信");
        for (int i = 0; i < 40; i++) {
            HomeScreen.installApp("com.example.zulu" + i, "Zulu " + i);
        }
        HomeScreen home = new HomeScreen().start();
        shadowOf(home.launcher).clearNextStartedActivities();
        home.showPageOf("All Apps");
        float[] icon = home.screenPoint(home.cellOf("All Apps"));
        home.tap(icon[0], icon[1]);
        Intent open = shadowOf(home.launcher).getNextStartedActivity();
        assertNotNull("the All Apps icon started an activity", open);
        assertEquals(AllAppsActivity.class.getName(), open.getComponent().getClassName());

        AllAppsActivity drawer = Robolectric.buildActivity(AllAppsActivity.class, open).setup().get();
        ListView list = drawer.findViewById(android.R.id.list);
        AppsAdapter adapter = (AppsAdapter) list.getAdapter();
        waitFor(() -> adapter.getCount() > 0);
        assertArrayEquals(new Object[] {"C", "M", "N", "W", "Z"}, adapter.getSections());
        AppRow w = adapter.getItem(adapter.getPositionForSection(3));
        assertEquals("微信", w.apps[0].searchName);

        // The filter matches the Chinese label through its pinyin ("wx": wei xin).
        adapter.getFilter().filter("wx");
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("微信", adapter.getItem(0).apps[0].searchName);
        adapter.getFilter().filter("");
        waitFor(() -> adapter.getCount() > 1);

        // A finger on the index bar's "M" key brings the M section to the top of the list.
        View bar = drawer.findViewById(com.weldator.iosapp.kulauncher.R.id.index_bar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        tap(drawer, at[0] + bar.getWidth() / 2f, at[1] + bar.getHeight() * 1.5f / 5f);
        waitFor(() -> list.getFirstVisiblePosition() == adapter.getPositionForSection(1));

        // A tap on Mail, in the top row, starts it and closes the drawer.
        View mail = null;
        for (View cell : list.getChildAt(0).getTouchables()) {
            if (cell.getTag() instanceof SearchableAppInfo && "Mail".equals(((SearchableAppInfo) cell.getTag()).searchName)) {
                mail = cell;
            }
        }
        assertNotNull("Mail has a cell in the M row", mail);
        mail.getLocationInWindow(at);
        tap(drawer, at[0] + mail.getWidth() / 2f, at[1] + mail.getHeight() / 2f);
        Intent started = shadowOf(drawer).getNextStartedActivity();
        assertNotNull("the tap on Mail started an activity", started);
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.MainActivity"), started.getComponent());
        assertTrue(drawer.isFinishing());
    }

    /** A finger's tap at a window position, held for a tenth of a second. */
    private static void tap(AllAppsActivity drawer, float x, float y) {
        long t = SystemClock.uptimeMillis();
        View root = drawer.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the filter's thread and the main looper run until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(condition.getAsBoolean());
    }
}
