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

import java.util.List;

/**
 * J7: a two-finger pinch on the workspace opens the page overview, which adds empty pages to fill
 * its grid; the dock's setting button there switches edit mode on and off; pinching out goes back
 * to the pages, and the empty pages are deleted again.
 */
@RunWith(RobolectricTestRunner.class)
public class EditModeTest {

    @Test
    public void aPinchOpensTheOverviewWithNewPagesWhereEditModeIsToggledAndPinchingOutDeletesTheEmptyOnes() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        PagedView paged = home.workspace().getPagedView();
        List<List<String>> before = home.pages();
        assertEquals(WidgetMode.SIMPLE, paged.getViewMode());

        home.pinch(900, 200);
        assertEquals(WidgetMode.COMPLEX, paged.getViewMode());
        home.frames(60);
        assertTrue("empty pages added: " + home.pages(), paged.getPageCount() > before.size());
        assertTrue(home.pages().get(before.size()).isEmpty());

        Vector4 button = home.workspace().getDock().settingButton.getCenter(RenderNode.GLOBAL);
        home.tap(button.x, HomeScreen.HEIGHT - button.y);
        assertEquals(WidgetMode.EDIT, paged.getViewMode());
        home.frames(60);
        home.tap(button.x, HomeScreen.HEIGHT - button.y);
        assertEquals(WidgetMode.COMPLEX, paged.getViewMode());
        home.frames(60);

        home.pinch(200, 900);
        assertEquals(WidgetMode.SIMPLE, paged.getViewMode());
        assertEquals(before, home.pages());
    }
}
