/*
 * Exercises the launcher's theme screens end to end under Robolectric. The first test builds a
 * real theme APK with aapt from generated one-colour PNGs and the launcher's own style assets. It
 * registers the APK with the shadow package manager together with a Resources over it, then picks
 * the theme in the local list reached through the launcher menu. It checks the wallpaper, two app
 * icons and the dock boundary, then reverts through the theme-change broadcast. The second test
 * serves 25 themes from a ThemeCatalogServer and pages through the online list, with private
 * helpers faking touches and idling the main looper so posted work runs before each check.
 */
package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.themecenter.OnlineThemeActivity;
import com.melterio.launcher.themecenter.local.LocalThemeActivity;
import com.melterio.view.RenderNode;
import com.mitara.launcher.LauncherUtils;
import com.mitara.launcher.widget.WidgetMode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import servers.ThemeCatalogServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * J15: a theme package installed on the device is picked in the local theme list and restyles the launcher; the
 * online theme list pages through the theme catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    /**
     * One name serves as the manifest package in the APK, the installed PackageInfo's package and
     * the key of the theme's Resources in ShadowPackageManager.resources.
     */
    static final String THEME = "com.melterio.theme.miui.sample";

    /**
     * JUnit gives each test a fresh folder and removes it afterwards; it holds the theme's sources
     * and the built APK.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aThemePickedInTheLocalListRestylesTheLauncher() throws Exception {
        HomeScreen.installApps();
        installTheme();
        HomeScreen home = new HomeScreen().start();

        // The list shows the default theme and the installed theme package; the user picks the package.
        ActivityController<LocalThemeActivity> list = openThemeList(home);
        GridView grid = list.get().findViewById(R.id.grid);
        assertEquals(2, grid.getChildCount());
        assertEquals("Default theme", title(grid, 0));
        assertEquals("Sample theme", title(grid, 1));
        tap(grid, grid.getChildAt(1));
        assertTrue(list.get().isFinishing());

        // The launcher task is brought back with the theme: wallpaper, icons and the dock's style are the theme's.
        home.controller.newIntent(shadowOf(list.get()).getNextStartedActivity());
        home.frames(60);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(home.launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper drawable was written as RGB 0x228833 with no alpha channel, so its pixel
        // decodes as opaque 0xff228833.
        assertEquals(0xff228833, wallpaper.getPixel(1, 1));
        // Mail's icon takes the 0xcc3333 of com_dot_example_dot_mail.png, whose name spells
        // com.example.mail with _dot_ for each dot; the theme has no drawable for Notes.
        assertEquals(0xffcc3333, iconColour(home, "Mail"));
        assertNotEquals(0xffcc3333, iconColour(home, "Notes"));
        // 360 is the literal height written into the theme's smartdock.xml; 300, checked after
        // reverting, is the launcher's own value.
        assertEquals(360f, LauncherUtils.getDockBoundary(WidgetMode.SIMPLE), 0f);

        // The theme-change broadcast switches back to the launcher's own theme the same way.
        home.launcher.sendBroadcast(new Intent("com.melterio.action.theme_change")
                .putExtra("theme_package", home.launcher.getPackageName()));
        // Idling lets the queued broadcast be delivered on the main looper before the frames are
        // drawn.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        home.frames(60);
        assertNotEquals(0xffcc3333, iconColour(home, "Mail"));
        assertEquals(300f, LauncherUtils.getDockBoundary(WidgetMode.SIMPLE), 0f);
    }

    @Test
    public void theOnlineListPagesThroughTheCatalogueAndOpensAThemesStorePage() throws Exception {
        ThemeCatalogServer server = new ThemeCatalogServer(0);
        for (int i = 1; i <= 25; i++) {
            // 25 themes are more than a first page of 20, so the list needs a second page for the
            // remaining 5.
            server.addTheme("com.example.theme" + i, "Theme " + i, "", 100 * i);
        }
        server.start();
        server.pointSettings();
        // The finally block stops the server even when an assertion fails.
        try {
            HomeScreen.installApps();
            HomeScreen home = new HomeScreen().start();
            ActivityController<LocalThemeActivity> local = openThemeList(home);
            local.get().findViewById(R.id.online_theme_enter).performClick();
            Intent started = shadowOf(local.get()).getNextStartedActivity();
            assertEquals(OnlineThemeActivity.class.getName(), started.getComponent().getClassName());

            // The first page: 20 themes of the catalogue.
            OnlineThemeActivity online = Robolectric.buildActivity(OnlineThemeActivity.class, started).setup().get();
            ListView themes = online.findViewById(R.id.list);
            awaitRows(themes, 20);
            // Position 0 is the list's header, so the themes start at position 1.
            assertEquals("Theme 1", rowTitle(themes, 1));

            // At the end of the list the user pulls up: the next page brings the last 5.
            themes.setSelection(themes.getCount() - 1);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            pull(themes, -200);
            awaitRows(themes, 25);
            themes.setSelection(themes.getCount() - 1);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // With the header at 0, Theme 25 sits at position 25 and the footer at 26.
            assertEquals("Theme 25", rowTitle(themes, 25));

            // A theme opens its store page.
            themes.setSelection(0);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // After setSelection(0) the first visible position is 0, so child 2 is position 2:
            // Theme 2, whose package com.example.theme2 appears in the store link.
            tap(themes, themes.getChildAt(2));
            Intent store = shadowOf(online).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.example.theme2", store.getDataString());
        } finally {
            server.stop();
        }
    }

    /** Opens the menu with the menu key and taps its themes row; answers the theme list it started. */
    private static ActivityController<LocalThemeActivity> openThemeList(HomeScreen home) {
        home.openMenu();
        Vector4 themesRow = home.menuRows().get(0).getCenter(RenderNode.GLOBAL);
        // Clearing first makes getNextStartedActivity answer the activity this tap starts rather
        // than an earlier one.
        shadowOf(home.launcher).clearNextStartedActivities();
        // The row's global y is flipped against HomeScreen.HEIGHT because a touch's y counts from
        // the top while the scene's y runs the other way.
        home.tap(themesRow.x, HomeScreen.HEIGHT - themesRow.y);
        home.frames(60);
        Intent started = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(LocalThemeActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LocalThemeActivity> list = Robolectric.buildActivity(LocalThemeActivity.class, started).setup();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return list;
    }

    /** Lets the catalogue's answers arrive until the list holds this many themes (between its header and footer). */
    private static void awaitRows(ListView list, int rows) throws InterruptedException {
        // Each try sleeps 20 ms of real time for the server's answers, then idles the looper 20 ms
        // so main-thread work runs; 250 tries allow about 5 s. getCount includes the header and
        // footer, hence the minus 2.
        for (int i = 0; i < 250 && list.getCount() - 2 != rows; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals(rows, list.getCount() - 2);
    }

    /** A finger pulls the list by dy (negative: upwards) and lifts. */
    private static void pull(ListView list, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Eight moves, 16 ms apart, each a further eighth of dy: for dy = -200 the finger goes to
        // y - 25, y - 50 and so on up to y - 200, where it lifts.
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 8, 0));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** A finger's tap on a row of a list or grid. */
    private static void tap(View list, View row) {
        long t = SystemClock.uptimeMillis();
        // A child's left and top are relative to its parent, so the tap lands at the row's centre
        // in the list's or grid's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart stay well under the long-press timeout, so the view sees a
        // click; the 300 ms idle then runs the click it posts.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** The title of the row at this list position, when it is on screen. */
    private static String rowTitle(ListView list, int position) {
        // Only visible rows have child views, so the position is made relative to the first
        // visible one; a row scrolled off screen has no child.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    private static String title(GridView grid, int i) {
        // The grid child is taken by index with no offset, which matches the position only while
        // the grid shows its first cell.
        return ((TextView) grid.getChildAt(i).findViewById(R.id.theme_title)).getText().toString();
    }

    /** The colour at the middle of the icon an app's cell shows. */
    private static int iconColour(HomeScreen home, String label) {
        AppInfo app = (AppInfo) home.cellOf(label).getItemInfo();
        Bitmap icon = BitmapFactory.decodeByteArray(app.icon, 0, app.icon.length);
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    /** Installs the theme package: a few drawables and one style file, built into a small APK by aapt. */
    private void installTheme() throws Exception {
        File dir = tmp.newFolder("theme");
        write(new File(dir, "AndroidManifest.xml"), "<manifest package=\"" + THEME + "\"/>");
        png(new File(dir, "res/drawable/preview_launcher_1.png"), 0x3366cc);
        png(new File(dir, "res/drawable/default_wallpaper.png"), 0x228833);
        png(new File(dir, "res/drawable/com_dot_example_dot_mail.png"), 0xcc3333);
        // The theme's style files: the default icon layout, and the default dock made taller.
        write(new File(dir, "assets/theme/package/xiaomi/icon.xml"), hostAsset("theme/icon.xml"));
        // The host's own smartdock.xml with its dock_height@integer reference replaced by a
        // literal 360px: the taller dock checked in the test.
        write(new File(dir, "assets/theme/package/xiaomi/smartdock.xml"), hostAsset("theme/smartdock.xml")
                .replace("\"dock_height@integer\"", "\"360px\""));
        File apk = new File(dir, "theme.apk");
        // aapt must be on the PATH; -M, -S and -A give the manifest, resources and assets, and -F
        // names the output. Running in dir keeps these paths relative, and inheritIO sends aapt's
        // output to the test's console.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "AndroidManifest.xml", "-S", "res", "-A", "assets",
                "-F", apk.getName()).directory(dir).inheritIO().start();
        // A non-zero exit fails the test here, before anything is installed.
        assertEquals(0, aapt.waitFor());

        PackageInfo info = new PackageInfo();
        info.packageName = THEME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = THEME;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = "Sample theme";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // AssetManager's constructor and addAssetPath are hidden from the public API, hence the
        // reflection; the result reads the APK's resources and assets.
        AssetManager assets = AssetManager.class.newInstance();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ReflectionHelpers.ClassParameter.from(String.class, apk.getPath()));
        Resources host = RuntimeEnvironment.getApplication().getResources();
        // Resources over the theme APK, using the host's display metrics and configuration, put in
        // the map Robolectric's package manager uses for a package's Resources.
        ShadowPackageManager.resources.put(THEME, new Resources(assets, host.getDisplayMetrics(), host.getConfiguration()));
    }

    private static String hostAsset(String name) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** A 4 x 4 PNG of one colour. */
    private static void png(File file, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // DeflaterOutputStream writes the zlib format that PNG's IDAT data requires.
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater())) {
            for (int y = 0; y < 4; y++) {
                // Each scanline starts with filter type 0 (none), followed by its raw pixel bytes.
                z.write(0);
                for (int x = 0; x < 4; x++) {
                    // Three bytes per pixel: for 0x228833 the shifts and byte casts give 0x22,
                    // 0x88 and 0x33.
                    z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // Width 4 and height 4 as big-endian ints, bit depth 8, colour type 2 (RGB without alpha),
        // then default compression, filter and interlace.
        chunk(data, "IHDR", new byte[] {0, 0, 0, 4, 0, 0, 0, 4, 8, 2, 0, 0, 0});
        chunk(data, "IDAT", raw.toByteArray());
        chunk(data, "IEND", new byte[0]);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), out.toByteArray());
    }

    private static void chunk(DataOutputStream data, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        // As PNG requires, the CRC covers the type and the body but not the length.
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        data.writeInt(body.length);
        data.write(type.getBytes(StandardCharsets.US_ASCII));
        data.write(body);
        data.writeInt((int) crc.getValue());
    }
}
