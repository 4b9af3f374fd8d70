package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melterio.graphics.Vector4;
import com.melterio.view.RenderNode;
import com.mitara.launcher.widget.PagedView;
import com.mitara.launcher.widget.WidgetMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * J7: a two-finger pinch on the workspace opens the page overview, which adds empty pages to fill
 * its grid; the dock's setting button there switches edit mode on. Icons tapped in edit mode are
 * picked; a long press packs them into a stack that the finger drags onto another page, where they
 * are unpacked. A page held by its title bar is dragged to another slot. The setting button leaves
 * edit mode, pinching out goes back to the pages and deletes the empty ones, and after a restart
 * the database gives the pages back as they were left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class EditModeTest {

    @Test
    public void iconsArePackedOntoAnotherPageAndPagesReorderedInTheOverview() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        PagedView paged = home.workspace().getPagedView();
        // After installApps the workspace has one page holding these three icons.
        assertEquals(List.of(List.of("Maps", "Music", "Notes")), home.pages());

        home.pinch(900, 200);
        assertEquals(WidgetMode.COMPLEX, paged.getViewMode());
        // The overview fills its grid with empty pages, so index 1 and later exist to drop onto.
        assertTrue("empty pages added: " + home.pages(), paged.getPageCount() > 1);
        home.tapSettingButton();
        assertEquals(WidgetMode.EDIT, paged.getViewMode());
        // Lets the mode change finish before positions are read; reading them earlier would give
        // the wrong places.
        home.frames(60);

        // Two icons picked, then the second one held and dragged with the pack onto the second page.
        float[] maps = home.screenPoint(home.cellOf("Maps"));
        home.tap(maps[0], maps[1]);
        float[] music = home.screenPoint(home.cellOf("Music"));
        home.tap(music[0], music[1]);
        Vector4 page = paged.getPageAt(1).getCenter(RenderNode.GLOBAL);
        // Holding Music, the second pick, carries both picked icons, and they land in the order
        // picked.
        home.drag(music[0], music[1], page.x, HomeScreen.HEIGHT - page.y);
        assertEquals(List.of("Notes"), home.pages().get(0));
        assertEquals(List.of("Maps", "Music"), home.pages().get(1));

        // The first page, held by its title bar, goes to the second slot.
        Vector4 bar = paged.getPageAt(0).getTitleBar().getCenter(RenderNode.GLOBAL);
        Vector4 slot = paged.getPageAt(1).getTitleBar().getCenter(RenderNode.GLOBAL);
        home.drag(bar.x, HomeScreen.HEIGHT - bar.y, slot.x, HomeScreen.HEIGHT - slot.y);
        assertEquals(List.of("Maps", "Music"), home.pages().get(0));
        assertEquals(List.of("Notes"), home.pages().get(1));

        home.tapSettingButton();
        assertEquals(WidgetMode.COMPLEX, paged.getViewMode());
        home.frames(60);
        // The opposite pinch leaves the overview and deletes the empty pages, leaving just these
        // two.
        home.pinch(200, 900);
        assertEquals(WidgetMode.SIMPLE, paged.getViewMode());
        List<List<String>> pages = List.of(List.of("Maps", "Music"), List.of("Notes"));
        assertEquals(pages, home.pages());

        // The new home screen reads the pages back only from the database.
        home.controller.pause().stop().destroy();
        assertEquals(pages, new HomeScreen().start().pages());
    }

    /** Starts the home screen and opens the overview in edit mode. */
    private static HomeScreen inEditMode() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        home.pinch(900, 200);
        home.tapSettingButton();
        home.frames(60);
        return home;
    }

    @Test
    public void aPinchInEditModeGoesBackToTheOverview() {
        HomeScreen home = inEditMode();
        PagedView paged = home.workspace().getPagedView();
        home.pinch(200, 900);
        assertEquals(WidgetMode.COMPLEX, paged.getViewMode());
    }

    @Test
    public void dropsAndTapsInTheOverviewReachThePageShownInTheirSlot() {
        HomeScreen home = inEditMode();
        PagedView paged = home.workspace().getPagedView();

        // Maps, picked and dragged onto the last row's middle slot, lands on the page shown there.
        float[] maps = home.screenPoint(home.cellOf("Maps"));
        home.tap(maps[0], maps[1]);
        // Index 7 is the last row's middle slot of a three-column grid.
        Vector4 slot8 = paged.getPageAt(7).getCenter(RenderNode.GLOBAL);
        home.drag(maps[0], maps[1], slot8.x, HomeScreen.HEIGHT - slot8.y);
        assertEquals(List.of("Maps"), home.pages().get(7));
        // Music, let go low over the dock, goes back to its page.
        float[] music = home.screenPoint(home.cellOf("Music"));
        home.tap(music[0], music[1]);
        // Twenty pixels above the screen's bottom lies over the dock, where a drop is refused.
        home.drag(music[0], music[1], music[0], HomeScreen.HEIGHT - 20);
        assertEquals(List.of("Music", "Notes"), home.pages().get(0));

        // Out of edit mode (the first tap on the setting button clears what is still picked), a tap
        // on that slot brings its page to the front.
        home.tapSettingButton();
        home.tapSettingButton();
        home.frames(60);
        // The slot's position taken in edit mode is reused here.
        home.tap(slot8.x, HomeScreen.HEIGHT - slot8.y);
        assertEquals(WidgetMode.SIMPLE, paged.getViewMode());
        assertEquals(List.of("Maps"), home.pages().get(paged.getCurrentPageIndex()));
    }
}
