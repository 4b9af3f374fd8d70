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
        assertEquals(List.of(List.of("Clock"), List.of("All Apps"), List.of("Mail", "Maps", "Music", "Notes")),
                home.pages());

        home.pinch(900, 200);
        assertEquals(WidgetMode.COMPLEX, paged.getViewMode());
        assertTrue("empty pages added: " + home.pages(), paged.getPageCount() > 1);
        Vector4 button = home.workspace().getDock().settingButton.getCenter(RenderNode.GLOBAL);
        home.tap(button.x, HomeScreen.HEIGHT - button.y);
        assertEquals(WidgetMode.EDIT, paged.getViewMode());
        home.frames(60);

        // Two icons picked, then the second one held and dragged with the pack onto the first page.
        float[] mail = home.screenPoint(home.cellOf("Mail"));
        home.tap(mail[0], mail[1]);
        float[] maps = home.screenPoint(home.cellOf("Maps"));
        home.tap(maps[0], maps[1]);
        Vector4 page = paged.getPageAt(0).getCenter(RenderNode.GLOBAL);
        home.drag(maps[0], maps[1], page.x, HomeScreen.HEIGHT - page.y);
        assertEquals(List.of("Clock", "Mail", "Maps"), home.pages().get(0));
        assertEquals(List.of("Music", "Notes"), home.pages().get(2));

        // That page, held by its title bar, goes to the second slot.
        Vector4 bar = paged.getPageAt(0).getTitleBar().getCenter(RenderNode.GLOBAL);
        Vector4 slot = paged.getPageAt(1).getTitleBar().getCenter(RenderNode.GLOBAL);
        home.drag(bar.x, HomeScreen.HEIGHT - bar.y, slot.x, HomeScreen.HEIGHT - slot.y);
        assertEquals(List.of("All Apps"), home.pages().get(0));
        assertEquals(List.of("Clock", "Mail", "Maps"), home.pages().get(1));

        home.tap(button.x, HomeScreen.HEIGHT - button.y);
        assertEquals(WidgetMode.COMPLEX, paged.getViewMode());
        home.frames(60);
        home.pinch(200, 900);
        assertEquals(WidgetMode.SIMPLE, paged.getViewMode());
        List<List<String>> pages = List.of(List.of("All Apps"), List.of("Clock", "Mail", "Maps"), List.of("Music", "Notes"));
        assertEquals(pages, home.pages());

        home.controller.pause().stop().destroy();
        assertEquals(pages, new HomeScreen().start().pages());
    }
}
