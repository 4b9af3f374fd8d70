package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.clean.XuiCleanActivity;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.ui.controlcenter.AdPanel;
import com.melterio.recommend.AdIcon;
import com.melterio.recommend.adtiming.AdtStartDialog;
import com.melterio.recommend.facebook.FaceBookStartDialog;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;
import com.mitara.launcher.widget.Folder;
import com.mitara.launcher.widget.LauncherCell;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import servers.AdConfigServer;
import servers.AdCreativeServer;

/**
 * J19: at its start the launcher fetches its ad configuration; the ads it lists for the launcher's
 * package (and no others) fill the recommend folder on the current page: web ads, and AdTiming and
 * Facebook placements once their SDK answers. The first Facebook placement fills the control
 * centre's ad panel; a tap on an ad in the folder opens its dialog or its page. The cleaner's ad
 * fills its card; a tap on the card opens it.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the configuration is fetched once per process (AdConfigLoader), so this
// test must not share the classes of tests whose launcher started without the server.
@Config(instrumentedPackages = "servers")
public class RecommendAdsTest {
    private static AdConfigServer server;
    private static AdCreativeServer creatives;

    /** Before the application starts, which fetches the configuration once. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new AdConfigServer(0);
        server.start();
        server.pointSettings();
        creatives = new AdCreativeServer(0);
        creatives.start();
        creatives.pointSettings();
        creatives.addNetwork("adtiming", 0xff8000);
        creatives.addNetwork("facebook", 0x3b5998);
        // The launcher's own package has two web ads, one AdTiming and two Facebook placements.
        // The other package's ad must not show.
        server.addWeb("com.melterio.launcher", "games", "Puzzle", "asset://Effects/snowflake.png", "https://ads.example/puzzle");
        server.addWeb("com.melterio.launcher", "tools", "Torch", "asset://Effects/snowflake.png", "https://ads.example/torch");
        server.addWeb("com.other.app", "games", "Other", "asset://Effects/snowflake.png", "https://ads.example/other");
        // cc_1 is the first Facebook placement, the one the control centre's panel takes; the
        // folder lists fb_2.
        server.addFacebook("com.melterio.launcher", "games", "cc_1");
        server.addAdTiming("com.melterio.launcher", "games", "2001");
        server.addFacebook("com.melterio.launcher", "tools", "fb_2");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        creatives.stop();
    }

    @Test
    public void theAdsOfItsPackageFillTheRecommendFolder() throws Exception {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        LauncherCell folderCell = null;
        // Polls for up to 200 rounds of 10 ms plus a frame, until the folder exists and holds four
        // ads.
        for (int i = 0; i < 200 && (folderCell == null || titles(folderCell).size() < 4); i++) {
            Thread.sleep(10);
            home.framesOnMainLooper(1);
            folderCell = home.cellOf(home.launcher.getString(R.string.recommend_folder_name));
        }
        assertNotNull("a recommend folder on the page: " + home.pages(), folderCell);
        // The titles are sorted, so the order in which the ads arrive does not matter.
        assertEquals(List.of("Ad 2001", "Ad fb_2", "Puzzle", "Torch"), titles(folderCell));

        // The control centre's ad panel: its ad loads once the panel was hidden twice (AdPanel).
        Rectangle adImage = (Rectangle) ControlCenterTest.find(home, AdPanel.class).getChildAt(1);
        // Before the panel has been hidden, the ad image has no material.
        assertEquals(0, adImage.materials().getMaterials().size());
        // Open, hide, open, hide, open: the image must show on the third opening, after two
        // hidings.
        for (int i = 0; i < 3; i++) {
            home.flickOnMainLooper(1700, 800);
            assertTrue(home.workspace().isControlCenterOpen());
            if (i < 2) {
                home.flickOnMainLooper(400, 1300);
            }
        }
        assertEquals("the ad image shows", 1, adImage.materials().getMaterials().size());
        // Closes the control centre again before the folder is tapped.
        home.flickOnMainLooper(400, 1300);

        // A tap on an ad in the opened folder opens its dialog (AdTiming, Facebook) or its page (web).
        float[] at = home.screenPoint(folderCell);
        home.tap(at[0], at[1]);
        Folder folder = home.workspace().getOpenFolder();
        assertNotNull("the recommend folder opens", folder);
        clickAd(home, folder, "Ad 2001");
        Intent dialog = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(AdtStartDialog.class.getName(), dialog.getComponent().getClassName());
        // The dialog activity is built from the started intent to read the title it shows.
        Activity shown = Robolectric.buildActivity(AdtStartDialog.class, dialog).setup().get();
        assertEquals("Ad 2001", ((TextView) shown.findViewById(R.id.dialogTitleText)).getText().toString());
        clickAd(home, folder, "Ad fb_2");
        dialog = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(FaceBookStartDialog.class.getName(), dialog.getComponent().getClassName());
        shown = Robolectric.buildActivity(FaceBookStartDialog.class, dialog).setup().get();
        assertEquals("Ad fb_2", ((TextView) shown.findViewById(R.id.tittle)).getText().toString());
        clickAd(home, folder, "Puzzle");
        // The web ad's page is started from the application context, so it is read from the
        // application's shadow.
        assertEquals("https://ads.example/puzzle",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // The cleaner asks for its ad each time its ripple ends and loads it at every fourth asking
        // (AdsInfoManager.getAd); once loaded, the ad fills the cleaner's card.
        Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        // A shortcut to the cleaner activity is installed by broadcast so it gets a cell on the
        // page.
        home.launcher.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Cleaner").putExtra(Intent.EXTRA_SHORTCUT_ICON, icon)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN)
                        .setComponent(new ComponentName(home.launcher, XuiCleanActivity.class))));
        home.framesOnMainLooper(30);
        Rectangle adView = openCleaner(home);
        assertFalse("no ad yet", adView.isVisible());
        // The first opening showed no ad, so the cleaner is opened up to six more times until the
        // card shows.
        for (int i = 0; i < 6 && !adView.isVisible(); i++) {
            adView = openCleaner(home);
        }
        assertTrue("the ad card shows", adView.isVisible());
        assertEquals(0f, adView.getPosition().y, 0f);
        assertEquals("the ad image shows", 1, ((Rectangle) adView.getChildAt(0)).materials().getMaterials().size());

        // A tap on the card opens its ad, as a tap on the AdTiming ad in the folder does.
        Vector4 card = adView.getCenter(RenderNode.GLOBAL);
        float y = HomeScreen.HEIGHT - card.y;
        long t = SystemClock.uptimeMillis();
        // The touch goes straight to the cleaner's XContext, since the card is in the cleaner
        // activity's scene, not the home screen's.
        adView.mXContext.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, card.x, y, 0));
        cleanerFrames(adView.mXContext, 2);
        adView.mXContext.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, card.x, y, 0));
        cleanerFrames(adView.mXContext, 30);
        dialog = shadowOf(home.launcher).getNextStartedActivity();
        assertEquals(AdtStartDialog.class.getName(), dialog.getComponent().getClassName());
    }

    /** Opens the cleaner from its shortcut and runs its frames until its ripple has ended; its ad card. */
    private static Rectangle openCleaner(HomeScreen home) throws InterruptedException {
        float[] at = home.screenPoint(home.cellOf("Cleaner"));
        // A tap, with frames that idle only the main looper (the ad loaders' workers wait on it).
        long t = SystemClock.uptimeMillis();
        home.touch(MotionEvent.ACTION_DOWN, at[0], at[1], t);
        home.framesOnMainLooper(2);
        home.touch(MotionEvent.ACTION_UP, at[0], at[1], t);
        home.framesOnMainLooper(30);
        Intent started = shadowOf(home.launcher).getNextStartedActivity();
        XuiCleanActivity cleaner = Robolectric.buildActivity(XuiCleanActivity.class, started).setup().get();
        XContext xContext = ReflectionHelpers.getField(cleaner, "xuiContext");
        // The surface callbacks are called by hand, with the home screen's width and height,
        // before any frame is drawn.
        xContext.onSurfaceCreated(null, null);
        xContext.onSurfaceChanged(null, HomeScreen.WIDTH, HomeScreen.HEIGHT);
        // The ripple runs 4 s.
        cleanerFrames(xContext, 300);
        return ReflectionHelpers.getField(ReflectionHelpers.getField(cleaner, "contentView"), "adView");
    }

    /** n of the cleaner's frames, 16 ms apart, idling only the main looper. */
    private static void cleanerFrames(XContext xContext, int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            // The 2 ms real sleep gives worker threads time to run. The clock then moves on a
            // frame's 16 ms.
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            xContext.onDrawFrame(null);
        }
    }

    /** A tap on the ad's cell in the open folder. */
    private static void clickAd(HomeScreen home, Folder folder, String title) {
        for (LauncherCell cell : folder.getItems()) {
            // The ad's cell is found by its label.
            if (title.equals(HomeScreen.label(cell.getItemInfo()))) {
                float[] at = home.screenPoint(cell);
                home.tap(at[0], at[1]);
                return;
            }
        }
        throw new AssertionError("no " + title + " in the folder");
    }

    private static List<String> titles(LauncherCell folderCell) {
        List<String> titles = new ArrayList<>();
        // Only AdIcon items count. The sort makes the list independent of when each ad arrived.
        for (ItemInfo item : ((FolderInfo) folderCell.getItemInfo()).contents) {
            if (item instanceof AdIcon) {
                titles.add(HomeScreen.label(item));
            }
        }
        titles.sort(null);
        return titles;
    }
}
