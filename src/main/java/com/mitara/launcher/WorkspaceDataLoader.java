/*
 * Reads launcher entries from a content provider in two queries: the rows for one screen, then the
 * rows whose screen_index is -1, each ordered by icon_index. Both sets become ItemInfo objects
 * numbered by one running sort counter and are returned as one array with screen rows first. The
 * screen row count is kept so WorkspaceController can split the array.
 */
package com.mitara.launcher;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.melterio.launcher.launcher.CommandDispatcher;

import junit.framework.Assert;

public class WorkspaceDataLoader{
    ContentResolver resolver;
    Context context;
    static final Uri ENTRIES_URI = Uri.parse("content://com.mitara.launcher.provider/entries");
    CommandDispatcher commandDispatcher;
    boolean loaded = false;
    /**
     * Holds the screen row count from the most recent loadEntries call, and 0 before any call.
     */
    private int workspaceCount = 0;

    public WorkspaceDataLoader(Context context) {
        Assert.assertNotNull(context);
        this.context = context;
        initialize();
    }

    private void initialize() {
        //创建命令分发器
        commandDispatcher = new CommandDispatcher(context);
        //获取内容解析器
        resolver = context.getContentResolver();
    }

    public int getWorkspaceCount() {
        return workspaceCount;
    }

    // 读取指定屏幕的条目，并在其后追加 screen_index 为 -1 的条目
    public ItemInfo[] loadEntries(int screenIndex) {
        ContentProviderClient client = resolver.acquireContentProviderClient(ENTRIES_URI);
        Cursor c = null;
        ItemInfo[] screenItems = null;
        ItemInfo[] entries = null;
        long sort = 0L;
        // A missing provider fails this assertion before the try block, so no release is
        // attempted.
        Assert.assertNotNull(client);
        try {
            c = client.query(ENTRIES_URI, null,
                    "screen_index=?",
                    new String[] {""+screenIndex},
                    "icon_index ASC");
            if (screenItems == null) {
                // The array is sized from the row count and filled by cursor position, which runs
                // from 0 after each moveToNext.
                screenItems = new ItemInfo[c.getCount()];
            }
            while (c.moveToNext()) {
                int i = c.getPosition();

                ItemInfo entry = new ItemInfo(WorkspaceDataLoader.this);
                screenItems[i] = entry;
                final int indexId = c.getColumnIndex("icon_index");

                readEntry(entry, c);
                // Cells follow a three-wide grid: icon_index 7 gives cellX 1 and cellY 2.
                entry.cellX = c.getInt(indexId) % 3;
                entry.cellY = c.getInt(indexId) / 3;;
                entry.icon = c.getBlob(c.getColumnIndex("icon"));
                entry.title = c.getString(c.getColumnIndex("title"));
                entry.messageCount = c.getInt(c.getColumnIndex("message_count"));
                int position = c.getInt(c.getColumnIndex("position"));
                // Position 1 maps to side 0 and -1 to side 1; other values keep the default 0.
                if (position == 1)
                    entry.side = 0;
                else if (position == -1)
                    entry.side = 1;
                // The running counter overwrites the sortOrder that readEntry took from column 0.
                entry.sortOrder = sort;
                sort++;
            }

            workspaceCount = screenItems.length;
            // The first cursor is closed here because c is reused and the finally block only
            // closes the last one.
            c.close();

            c = client.query(ENTRIES_URI, null,
                    "screen_index=?",
                    new String[] {"-1"},
                    "icon_index ASC");
            ItemInfo[] bookmarkItems = null;
            if (bookmarkItems == null) {
                bookmarkItems = new ItemInfo[c.getCount()];
            }
            while (c.moveToNext()) {
                int i = c.getPosition();
                ItemInfo entry = new ItemInfo(WorkspaceDataLoader.this);
                bookmarkItems[i] = entry;
                final int indexId = c.getColumnIndex("icon_index");
                readEntry(entry, c);
                // Bookmark rows keep the raw icon_index as cellX and are always placed on side 1.
                entry.cellX = c.getInt(indexId);
                entry.icon = c.getBlob(c.getColumnIndex("icon"));
                entry.title = c.getString(c.getColumnIndex("title"));
                entry.messageCount = c.getInt(c.getColumnIndex("message_count"));
                int position = c.getInt(c.getColumnIndex("position"));
                entry.side = 1;
                // The counter continues from the screen rows, so bookmarks sort after them.
                entry.sortOrder = sort;
                sort++;
            }

             bookmarkItems.clone();

            entries = new ItemInfo[screenItems.length + bookmarkItems.length];
            if (bookmarkItems != null) {
                System.arraycopy(screenItems, 0, entries, 0, screenItems.length);
                System.arraycopy(bookmarkItems, 0, entries, screenItems.length, bookmarkItems.length);
            }
        }catch (RemoteException e) {
            e.printStackTrace();
        }finally {
            if (c != null) {
                c.close();
            }
            client.release();
        }

        return entries;
    }


    private void readEntry(ItemInfo entry, Cursor c) {
        // Columns are read by position: 0 for sort order, 3 for screen index, and 1 and 2 for
        // package and class names, which are kept only for screen 0.
        entry.sortOrder = c.getInt(0);
        entry.setScreenIndex(c.getInt(3));

        if (entry.getScreenIndex() == 0) {
            entry.setPackageName(c.getString(1));
            entry.setClassName(c.getString(2));
        }
    }
}
