package com.melterio.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.menu.panel.MenuItemView;
import com.melterio.launcher.ui.menu.panel.MenuPanel;
import com.melterio.view.ContainerView;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.PageWidget;
import com.mitara.launcher.widget.PagedView;
import com.mitara.launcher.widget.WorkspacePage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The launcher's host, as the start command and the tests use it: a few launchable apps installed in
 * the package manager, the HOME activity taken through create/start/resume, and frames run through the
 * renderer stand-in at a phone's screen size.
 */
public class HomeScreen {
    /**
     * These sizes are passed to onSurfaceChanged, and the fixed touch coordinates in the tests
     * assume the w1080dp-h1920dp qualifier that matches them.
     */
    public static final int WIDTH = 1080;
    public static final int HEIGHT = 1920;
    /**
     * Package and label pairs; the tests find cells by these labels.
     */
    public static final String[][] APPS = {
            {"com.example.mail", "Mail"}, {"com.example.camera", "Camera"}, {"com.example.music", "Music"},
            {"com.example.notes", "Notes"}, {"com.example.maps", "Maps"}, {"com.example.clock", "Clock"},
    };

    public ActivityController<Launcher> controller;
    public Launcher launcher;

    /** Installs one launchable app: its package, its MAIN/LAUNCHER activity and its label. */
    public static void installApp(String packageName, String label) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        // An activity that is already present is reused, so installing the same package twice does
        // not duplicate it.
        ActivityInfo activity = shadowOf(pm).addActivityIfNotPresent(component);
        // The label goes on both the activity and its application, so it resolves whichever of the
        // two the launcher reads.
        activity.nonLocalizedLabel = label;
        activity.applicationInfo.nonLocalizedLabel = label;
        // Exported, so the launcher can start it from another package.
        activity.exported = true;
        // MAIN plus LAUNCHER is the filter that queries for launchable apps match.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
    }

    public static void installApps() {
        for (String[] app : APPS) {
            installApp(app[0], app[1]);
        }
    }

    /** Presses HOME: the activity that answers the HOME intent is created, started and resumed. */
    public HomeScreen start() {
        // As on a device, unbindService calls no onServiceDisconnected.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // setup() takes the activity through create, start, postCreate, resume and makes it
        // visible.
        controller = Robolectric.buildActivity(Launcher.class, home).setup();
        launcher = controller.get();
        // The device reports the launcher as the task in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = launcher.getComponentName();
        shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        XContext xContext = launcher.getXContext();
        // The surface has to be created and sized before the first onDrawFrame; the GL arguments
        // are passed as null.
        xContext.onSurfaceCreated(null, null);
        xContext.onSurfaceChanged(null, WIDTH, HEIGHT);
        settle();
        return this;
    }

    /** Runs frames until the workspace has loaded, letting the main and worker threads run between them. */
    public void settle() {
        // At least 20 frames even when loading is already done, at most 200 (3.2 s of clock) if it
        // never ends, then 10 more.
        for (int i = 0; i < 200 && (launcher.isWorkspaceLoading() || i < 20); i++) {
            frames(1);
        }
        frames(10);
    }

    /** Runs n frames, 16 ms apart. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Posted work runs before the clock moves, and once more after the last frame, so
            // nothing the last frame posts is left waiting.
            idleAll();
            // 16 ms per frame, so 60 frames are about a second of clock.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            launcher.getXContext().onDrawFrame(null);
        }
        idleAll();
    }

    private static void idleAll() {
        // Every looper, worker threads' included, not only the main one.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    public void touch(int action, float x, float y, long downTime) {
        // Every event of one gesture carries the same downTime, while its eventTime is now;
        // metaState is 0.
        launcher.getXContext().onTouch(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A tap at a screen position (y from the top), then half a second of frames for what it starts. */
    public void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, t);
        frames(2);
        // The lift comes two frames (32 ms) after the press, well inside the long-press timeout,
        // so it counts as a tap.
        touch(MotionEvent.ACTION_UP, x, y, t);
        frames(30);
    }

    /** The screen position (y from the top) of a cell's centre, as the renderer would draw it. */
    public float[] screenPoint(LauncherCell cell) {
        Vector4 centre = cell.getCenter(RenderNode.GLOBAL);
        // Renderer y runs up from the bottom; for example, a centre at y 1500 is screen y 1920 -
        // 1500 = 420.
        return new float[] {centre.x, HEIGHT - centre.y};
    }

    /** The cell that shows the app with this label, on a page or in the dock. */
    public LauncherCell cellOf(String label) {
        List<ItemInfo> items = new ArrayList<>();
        // The dock is searched before the pages; its empty cells give null items, which the check
        // below skips.
        for (LauncherCell cell : workspace().getDock().getCells()) {
            items.add(cell.getItemInfo());
        }
        PagedView paged = workspace().getPagedView();
        for (int p = 0; p < paged.getPageCount(); p++) {
            items.addAll(paged.getPageAt(p).getItems());
        }
        for (ItemInfo item : items) {
            if (item != null && label.equals(label(item))) {
                // The live cell is looked up by the item's id rather than taken from the list.
                return workspace().findItemById(item.id);
            }
        }
        return null;
    }

    /** A horizontal swipe across the screen's middle, from x0 to x1, then a second of frames. */
    public void swipe(float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        float y = HEIGHT / 2f;
        touch(MotionEvent.ACTION_DOWN, x0, y, t);
        frames(1);
        for (int i = 1; i <= 8; i++) {
            // Eight equal moves; from 900 to 100 each step is 100 px.
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 8f, y, t);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x1, y, t);
        // 60 frames (about 1 s) let the page settle after the lift.
        frames(60);
    }

    public WorkspacePage workspace() {
        return launcher.getWorkspace();
    }

    /** The labels of each page's cells, page by page. */
    public List<List<String>> pages() {
        List<List<String>> pages = new ArrayList<>();
        PagedView paged = workspace().getPagedView();
        for (int p = 0; p < paged.getPageCount(); p++) {
            PageWidget page = paged.getPageAt(p);
            List<ItemInfo> items = page.getItems();
            // Sorted by cellIndex so the labels come in the page's order.
            items.sort((a, b) -> a.cellIndex - b.cellIndex);
            List<String> labels = new ArrayList<>();
            for (ItemInfo item : items) {
                labels.add(label(item));
            }
            pages.add(labels);
        }
        return pages;
    }

    /** The labels of the dock's cells. */
    public List<String> dock() {
        List<String> labels = new ArrayList<>();
        for (LauncherCell cell : workspace().getDock().getCells()) {
            if (cell.getItemInfo() != null) {
                labels.add(label(cell.getItemInfo()));
            }
        }
        return labels;
    }

    static String label(ItemInfo info) {
        return String.valueOf(info.title);
    }

    /** The labels of the items in a folder's cell. */
    static Set<String> contents(LauncherCell folderCell) {
        Set<String> inside = new HashSet<>();
        for (ItemInfo item : ((FolderInfo) folderCell.getItemInfo()).contents) {
            inside.add(label(item));
        }
        return inside;
    }

    /** What the home screen holds, as the start command prints it. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        List<List<String>> pages = pages();
        PagedView paged = workspace().getPagedView();
        out.append("Home screen: ").append(pages.size()).append(" pages, current page ")
                .append(paged.getCurrentPageIndex() + 1).append('\n');
        for (int p = 0; p < pages.size(); p++) {
            out.append("  page ").append(p + 1).append(": ").append(pages.get(p)).append('\n');
        }
        out.append("  dock: ").append(dock()).append('\n');
        return out.toString();
    }

    /**
     * A finger's drag: it presses at (x0, y0), holds still past the long-press timeout (the timer runs
     * in real time), moves to (x1, y1) in steps and lifts, then a second of frames.
     */
    public void drag(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x0, y0, t);
        holdPastLongPress();
        // Twelve moves of three frames each take 36 frames, about 576 ms of clock.
        for (int i = 1; i <= 12; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 12f, y0 + (y1 - y0) * i / 12f, t);
            frames(3);
        }
        // The icon hovers half a second over the target before the lift.
        frames(30);
        touch(MotionEvent.ACTION_UP, x1, y1, t);
        frames(60);
    }

    /** A tap on the dock's setting button, which the page overview shows. */
    public void tapSettingButton() {
        Vector4 button = workspace().getDock().settingButton.getCenter(RenderNode.GLOBAL);
        tap(button.x, HEIGHT - button.y);
    }

    /** The pressed finger holds still past the long-press timeout, whose timer runs in real time. */
    public void holdPastLongPress() {
        // 40 sleeps of 20 ms give at least 800 ms of real time, while the frames move the clock
        // 640 ms.
        for (int i = 0; i < 40; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked, so callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
            frames(1);
        }
    }

    /**
     * A finger drags one icon onto another: it presses on the first, holds past the long-press timeout,
     * moves towards the second and then steers until the lifted icon covers the lower part of the
     * target icon (as a user aims it by eye), waits half a second and lifts.
     */
    public void dragOnto(LauncherCell from, LauncherCell onto) {
        float[] p = screenPoint(from);
        float[] q = screenPoint(onto);
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, p[0], p[1], t);
        holdPastLongPress();
        for (int i = 1; i <= 8; i++) {
            touch(MotionEvent.ACTION_MOVE, p[0] + (q[0] - p[0]) * i / 8f, p[1] + (q[1] - p[1]) * i / 8f, t);
            frames(3);
        }
        float x = q[0];
        float y = q[1];
        // Each pass moves the finger by the gap between the held icon and the aim point: the
        // target's centre in x, and a quarter of its height below the centre in y. The y
        // correction is subtracted because screen y runs opposite to renderer y. For example, a
        // target centred at y 800 with height 200 is aimed at y 750.
        for (int i = 0; i < 6; i++) {
            Vector4 held = launcher.getDragController().getDragView().getCenter(RenderNode.GLOBAL);
            Vector4 target = onto.getCenter(RenderNode.GLOBAL);
            x += target.x - held.x;
            y -= target.y - onto.getHeight(RenderNode.GLOBAL) / 4f - held.y;
            touch(MotionEvent.ACTION_MOVE, x, y, t);
            frames(5);
        }
        frames(30);
        touch(MotionEvent.ACTION_UP, x, y, t);
        frames(60);
    }

    /** Two fingers moving from `from` apart to `to` apart (vertical and horizontal), then a second of frames. */
    public void pinch(float from, float to) {
        long t = SystemClock.uptimeMillis();
        float cx = WIDTH / 2f, cy = HEIGHT / 2f;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        for (int step = 0; step <= 10; step++) {
            // d is half the finger spacing: from 500 to 100 it runs from 250 down to 50, so the
            // fingers sit at (cx-250, cy-250) and (cx+250, cy+250) at the start.
            float d = (from + (to - from) * step / 10f) / 2f;
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            coords[0] = new MotionEvent.PointerCoords();
            coords[0].x = cx - d;
            coords[0].y = cy - d;
            coords[1] = new MotionEvent.PointerCoords();
            coords[1].x = cx + d;
            coords[1].y = cy + d;
            if (step == 0) {
                // The first finger goes down alone with one pointer, then the second as
                // POINTER_DOWN with its index 1 shifted into the action.
                launcher.getXContext().onTouch(MotionEvent.obtain(t, SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
                frames(1);
                launcher.getXContext().onTouch(MotionEvent.obtain(t, SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                        2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            } else {
                launcher.getXContext().onTouch(MotionEvent.obtain(t, SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            frames(1);
            if (step == 10) {
                // The fingers come to rest before they lift, as a pinch's do: no fling follows it.
                frames(8);
                // The second finger (index 1) lifts first; the final UP carries one pointer, so it
                // uses the first entries of props and coords.
                launcher.getXContext().onTouch(MotionEvent.obtain(t, SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                        2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
                frames(1);
                launcher.getXContext().onTouch(MotionEvent.obtain(t, SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            }
        }
        frames(60);
    }

    /** A quick one-finger flick from y0 to y1 (from the top) down the middle of the screen, then a second of frames. */
    public void flick(float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float x = WIDTH / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y0, t);
        frames(1);
        for (int i = 1; i <= 6; i++) {
            touch(MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 6f, t);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x, y1, t);
        frames(60);
    }

    /**
     * Runs n frames, 16 ms apart, idling only the main looper: for while worker threads run that
     * wait on the main thread (Glide) or quit when done (ad loaders); they run on their own.
     */
    public void framesOnMainLooper(int n) {
        for (int i = 0; i < n; i++) {
            // Only the main looper is idled; workers run on their own threads.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            launcher.getXContext().onDrawFrame(null);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes to the left, page by page, until the page that holds the label is in front; its index. */
    public int showPageOf(String label) {
        PagedView paged = workspace().getPagedView();
        // At most one swipe per page; if no page holds the label, the index of whatever page is
        // then in front is returned.
        for (int p = 0; p < paged.getPageCount() && !pages().get(paged.getCurrentPageIndex()).contains(label); p++) {
            swipe(900, 100);
        }
        return paged.getCurrentPageIndex();
    }

    /** flick, with frames that idle only the main looper (ad loaders' workers wait on it). */
    public void flickOnMainLooper(float y0, float y1) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float x = WIDTH / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y0, t);
        framesOnMainLooper(1);
        for (int i = 1; i <= 6; i++) {
            touch(MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 6f, t);
            framesOnMainLooper(1);
        }
        touch(MotionEvent.ACTION_UP, x, y1, t);
        for (int i = 0; i < 60; i++) {
            // 5 ms of real time between frames gives the workers room to run.
            Thread.sleep(5);
            framesOnMainLooper(1);
        }
    }

    /** The menu key opens the menu panel; then a second and a half of frames. */
    public void openMenu() {
        // Both the press and the release of the key are sent.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        frames(90);
    }

    /** The menu panel's rows, top to bottom. */
    public List<MenuItemView> menuRows() {
        ContainerView overlay = launcher.getOverlayLayer();
        for (int i = 0; i < overlay.numChildren(); i++) {
            if (overlay.getChildAt(i) instanceof MenuPanel) {
                MenuPanel panel = (MenuPanel) overlay.getChildAt(i);
                List<MenuItemView> rows = new ArrayList<>();
                for (int j = 0; j < panel.numChildren(); j++) {
                    ViewNode child = panel.getChildAt(j);
                    if (child instanceof MenuItemView) {
                        rows.add((MenuItemView) child);
                    }
                }
                return rows;
            }
        }
        // Callers must call openMenu first; otherwise there is no panel to find.
        throw new AssertionError("no menu panel in the overlay layer");
    }
}
