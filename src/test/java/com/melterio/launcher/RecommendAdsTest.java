package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.recommend.AdIcon;
import com.mitara.launcher.widget.LauncherCell;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import servers.AdConfigServer;
import servers.AdCreativeServer;

/**
 * J19: at its start the launcher fetches its ad configuration; the ads it lists for the launcher's
 * package (and no others) fill the recommend folder on the current page: web ads, and AdTiming and
 * Facebook placements once their SDK answers (the first Facebook placement is the control centre's).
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
        server.addWeb("com.melterio.launcher", "games", "Puzzle", "asset://Effects/snowflake.png", "https://ads.example/puzzle");
        server.addWeb("com.melterio.launcher", "tools", "Torch", "asset://Effects/snowflake.png", "https://ads.example/torch");
        server.addWeb("com.other.app", "games", "Other", "asset://Effects/snowflake.png", "https://ads.example/other");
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
        for (int i = 0; i < 200 && (folderCell == null || titles(folderCell).size() < 4); i++) {
            Thread.sleep(10);
            home.framesOnMainLooper(1);
            folderCell = home.cellOf(home.launcher.getString(R.string.recommend_folder_name));
        }
        assertNotNull("a recommend folder on the page: " + home.pages(), folderCell);
        assertEquals(List.of("Ad 2001", "Ad fb_2", "Puzzle", "Torch"), titles(folderCell));
    }

    private static List<String> titles(LauncherCell folderCell) {
        List<String> titles = new ArrayList<>();
        for (ItemInfo item : ((FolderInfo) folderCell.getItemInfo()).contents) {
            if (item instanceof AdIcon) {
                titles.add(HomeScreen.label(item));
            }
        }
        titles.sort(null);
        return titles;
    }
}
