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
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.themecenter.local.LocalThemeActivity;
import com.melterio.launcher.ui.menu.panel.MenuItemView;
import com.melterio.launcher.ui.menu.panel.MenuPanel;
import com.melterio.view.ContainerView;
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

/** J15: a theme package installed on the device is picked in the local theme list and restyles the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    static final String THEME = "com.melterio.theme.miui.sample";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aThemePickedInTheLocalListRestylesTheLauncher() throws Exception {
        HomeScreen.installApps();
        installTheme();
        HomeScreen home = new HomeScreen().start();

        home.launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        home.launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        home.frames(90);
        Vector4 themesRow = menuRow(home, 0).getCenter(RenderNode.GLOBAL);
        shadowOf(home.launcher).clearNextStartedActivities();
        home.tap(themesRow.x, HomeScreen.HEIGHT - themesRow.y);
        home.frames(60);
        Intent started = shadowOf(home.launcher).getNextStartedActivity();

        assertEquals(LocalThemeActivity.class.getName(), started.getComponent().getClassName());

        // The list shows the default theme and the installed theme package; the user picks the package.
        ActivityController<LocalThemeActivity> list = Robolectric.buildActivity(LocalThemeActivity.class, started).setup();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        GridView grid = list.get().findViewById(R.id.grid);
        assertEquals(2, grid.getChildCount());
        assertEquals("Default theme", title(grid, 0));
        assertEquals("Sample theme", title(grid, 1));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(list.get().isFinishing());

        // The launcher task is brought back with the theme: wallpaper, icons and the dock's style are the theme's.
        home.controller.newIntent(shadowOf(list.get()).getNextStartedActivity());
        home.frames(60);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(home.launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(0xff228833, wallpaper.getPixel(1, 1));
        assertEquals(0xffcc3333, iconColour(home, "Mail"));
        assertNotEquals(0xffcc3333, iconColour(home, "Notes"));
        assertEquals(360f, LauncherUtils.getDockBoundary(WidgetMode.SIMPLE), 0f);

        // The theme-change broadcast switches back to the launcher's own theme the same way.
        home.launcher.sendBroadcast(new Intent("com.melterio.action.theme_change")
                .putExtra("theme_package", home.launcher.getPackageName()));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        home.frames(60);
        assertNotEquals(0xffcc3333, iconColour(home, "Mail"));
        assertEquals(300f, LauncherUtils.getDockBoundary(WidgetMode.SIMPLE), 0f);
    }

    private static String title(GridView grid, int i) {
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
        write(new File(dir, "assets/theme/package/xiaomi/smartdock.xml"), hostAsset("theme/smartdock.xml")
                .replace("\"dock_height@integer\"", "\"360px\""));
        File apk = new File(dir, "theme.apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "AndroidManifest.xml", "-S", "res", "-A", "assets",
                "-F", apk.getName()).directory(dir).inheritIO().start();
        assertEquals(0, aapt.waitFor());

        PackageInfo info = new PackageInfo();
        info.packageName = THEME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = THEME;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = "Sample theme";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        AssetManager assets = AssetManager.class.newInstance();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ReflectionHelpers.ClassParameter.from(String.class, apk.getPath()));
        Resources host = RuntimeEnvironment.getApplication().getResources();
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
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater())) {
            for (int y = 0; y < 4; y++) {
                z.write(0);
                for (int x = 0; x < 4; x++) {
                    z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(data, "IHDR", new byte[] {0, 0, 0, 4, 0, 0, 0, 4, 8, 2, 0, 0, 0});
        chunk(data, "IDAT", raw.toByteArray());
        chunk(data, "IEND", new byte[0]);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), out.toByteArray());
    }

    private static void chunk(DataOutputStream data, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        data.writeInt(body.length);
        data.write(type.getBytes(StandardCharsets.US_ASCII));
        data.write(body);
        data.writeInt((int) crc.getValue());
    }

    private static MenuItemView menuRow(HomeScreen home, int row) {
        ContainerView overlay = home.launcher.getOverlayLayer();
        for (int i = 0; i < overlay.numChildren(); i++) {
            if (overlay.getChildAt(i) instanceof MenuPanel) {
                MenuPanel panel = (MenuPanel) overlay.getChildAt(i);
                int n = 0;
                for (int j = 0; j < panel.numChildren(); j++) {
                    if (panel.getChildAt(j) instanceof MenuItemView && n++ == row) {
                        return (MenuItemView) panel.getChildAt(j);
                    }
                }
            }
        }
        throw new AssertionError("no menu panel");
    }
}
