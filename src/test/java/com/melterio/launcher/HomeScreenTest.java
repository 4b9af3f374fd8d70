/*
 * Checks the launcher's first-run layout and that a restart reads it back. Apps are installed
 * through HomeScreen and a launcher is started; the dock and page labels are then gathered into
 * one list and compared with what was installed. One test destroys the first launcher and starts
 * another to see the same pages and dock. The last test checks engine pieces directly: cloning a
 * container and an emitter, and storing a colour channel above 127.
 */
package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melterio.callback.XContext;
import com.melterio.effects.particlesystem.emitter.ParticleEmitter;
import com.melterio.effects.particlesystem.particle.ParticleType;
import com.melterio.graphics.ShortColor;
import com.melterio.mesh.ColorBufferList;
import com.melterio.view.ContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J1: pressing HOME shows the installed apps on pages and in the dock, and a restart reads them back. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The dock's labels come first, then each page's in order, and duplicates are kept, so
     * counting the list catches an app shown twice.
     */
    private static List<String> allLabels(HomeScreen home) {
        List<String> labels = new ArrayList<>(home.dock());
        for (List<String> page : home.pages()) {
            labels.addAll(page);
        }
        return labels;
    }

    private static final List<String> PHONE = List.of("Phone", "Contacts", "Messages", "Browser");
    private static final List<String> OWN = List.of("Instagram", "Twitter", "Airbnb", "BBM");

    /**
     * An ordinary phone: its dialer, contacts, messages and browser, and four apps of the user's own
     * that the first-run order puts with the all-apps entry, so that no page breaks.
     */
    private static HomeScreen startOnAPhone() {
        // Packages line up index by index with the labels, PHONE then OWN, so the dialer is
        // labelled Phone and com.bbm is labelled BBM.
        String[] packages = {"com.android.dialer", "com.android.contacts", "com.android.mms", "com.android.browser",
                "com.instagram.android", "com.twitter.android", "com.airbnb.android", "com.bbm"};
        List<String> labels = new ArrayList<>(PHONE);
        labels.addAll(OWN);
        for (int i = 0; i < packages.length; i++) {
            HomeScreen.installApp(packages[i], labels.get(i));
        }
        return new HomeScreen().start();
    }

    @Test
    public void onAPhoneTheFirstStartShowsEveryApp() {
        List<String> shown = allLabels(startOnAPhone());
        assertTrue(shown + "", shown.containsAll(PHONE) && shown.containsAll(OWN) && shown.contains("All Apps"));
        // Nine is the eight installed apps plus All Apps, so no app is shown twice.
        assertEquals(9, shown.size());
    }

    @Test
    public void onAPhoneTheFirstStartFillsTheDock() {
        // The dock holds exactly the four phone apps, in this order.
        assertEquals(PHONE, startOnAPhone().dock());
    }

    @Test
    public void theFirstStartLaysOutTheInstalledAppsAndARestartReadsThemBack() {
        HomeScreen.installApps();
        HomeScreen first = new HomeScreen().start();
        List<String> shown = allLabels(first);
        for (String[] app : HomeScreen.APPS) {
            assertTrue(app[1] + " is on the home screen: " + shown, shown.contains(app[1]));
        }
        // and the launcher's own All Apps entry
        assertTrue(shown.contains("All Apps"));
        // One entry for each installed app plus All Apps.
        assertEquals(HomeScreen.APPS.length + 1, shown.size());
        List<List<String>> pages = first.pages();
        List<String> dock = first.dock();
        // The first launcher goes through pause, stop and destroy before the second starts, so
        // what the second shows comes from a new launcher.
        first.controller.pause().stop().destroy();

        HomeScreen second = new HomeScreen().start();
        assertEquals(pages, second.pages());
        assertEquals(dock, second.dock());
    }

    /** The scene's copies are nodes of their own, and a colour channel above 127 is kept whole. */
    @Test
    public void theEnginesCopiesStandApartAndItsColoursKeepTheirValues() {
        HomeScreen.installApps();
        XContext xContext = new HomeScreen().start().launcher.getXContext();
        ContainerView container = new ContainerView(xContext);
        ContainerView child = new ContainerView(xContext);
        container.addChild(child);
        ContainerView copy = container.clone();
        assertEquals(1, copy.numChildren());
        // The copy holds its own child, whose parent is the copy, while the original child keeps
        // the original container as parent.
        assertSame(copy, copy.getChildAt(0).getParent());
        assertSame(container, child.getParent());

        ParticleEmitter emitter = new ParticleEmitter(xContext, "flash", ParticleType.Triangle, 4);
        // Disabling the clone must leave the original emitter running.
        emitter.clone().setEnabled(false);
        assertTrue("the original emitter still runs", emitter.isEnabled());

        ColorBufferList colours = new ColorBufferList(1);
        // 200 is above 127, the top of a signed byte, so reading back 200 shows the channel did
        // not wrap to a negative value.
        colours.add(new ShortColor(200, 0, 0, 255));
        assertEquals(200, colours.getColor(0).red);
    }
}
