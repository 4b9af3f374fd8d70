/*
 * Tests the launcher's content provider through a ContentResolver, the way another app would reach
 * it. The first test inserts, queries, updates and deletes item rows and a page row without
 * starting the launcher. The second test starts the launcher and renames its page 0 by a selection
 * with arguments.
 */
package com.melterio.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.melterio.launcher.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J24: other apps read and write the launcher's items and pages through its content provider. */
@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {

    /**
     * Answers the title of the first row the URI selects, or null when it selects none.
     */
    private static String title(ContentResolver resolver, Uri item) {
        try (Cursor c = resolver.query(item, new String[] {"title"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void itemsAndPagesAreInsertedQueriedUpdatedAndDeleted() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues item = new ContentValues();
        item.put("title", "Mail");
        item.put("area", -100);
        item.put("pageIndex", 0);
        item.put("cellIndex", 3);
        Uri first = resolver.insert(LauncherProvider.ITEM_INFOS_URI, item);
        item.put("title", "Maps");
        Uri second = resolver.insert(LauncherProvider.ITEM_INFOS_URI, item);
        assertNotNull(first);
        // Each insert answers the new row's URI, and the later insert gets the larger id.
        assertTrue(ContentUris.parseId(second) > ContentUris.parseId(first));
        assertEquals("Mail", title(resolver, first));

        ContentValues rename = new ContentValues();
        rename.put("title", "Post");
        // An update on an item URI changes only that row: the count is 1 and Maps keeps its title.
        assertEquals(1, resolver.update(first, rename, null, null));
        assertEquals("Post", title(resolver, first));
        assertEquals("Maps", title(resolver, second));

        assertEquals(1, resolver.delete(first, null, null));
        // Two inserts less one delete leave 1, which holds only if no other items were stored
        // before this test.
        try (Cursor all = resolver.query(LauncherProvider.ITEM_INFOS_URI, null, null, null, null)) {
            assertEquals(1, all.getCount());
        }

        ContentValues page = new ContentValues();
        page.put("pageIndex", 0);
        page.put("pageTitle", "Home");
        // Pages have their own URI; the query selects by pageIndex with an argument, and the
        // delete by the page's URI removes its 1 row.
        Uri pageUri = resolver.insert(LauncherProvider.PAGE_INFOS_URI, page);
        try (Cursor pages = resolver.query(LauncherProvider.PAGE_INFOS_URI, new String[] {"pageTitle"},
                "pageIndex = ?", new String[] {"0"}, null)) {
            assertTrue(pages.moveToFirst());
            assertEquals("Home", pages.getString(0));
        }
        assertEquals(1, resolver.delete(pageUri, null, null));
    }

    @Test
    public void aPageUpdateTakesItsSelectionArguments() {
        HomeScreen.installApps();
        HomeScreen home = new HomeScreen().start();
        ContentValues title = new ContentValues();
        title.put("pageTitle", "Games");
        // The started launcher has a page 0, so this selection with its argument matches exactly
        // one row.
        assertEquals(1, home.launcher.getContentResolver().update(LauncherProvider.PAGE_INFOS_URI, title,
                "pageIndex=?", new String[] {"0"}));
    }
}
