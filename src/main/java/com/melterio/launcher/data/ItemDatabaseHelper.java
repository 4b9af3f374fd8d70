/*
 * Opens the launcher's SQLite database, which has an item table and a page table, and migrates
 * older schemas step by step. It hands out new item ids by counting up from the largest stored id,
 * which is read once at construction.
 */
package com.melterio.launcher.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ItemDatabaseHelper extends SQLiteOpenHelper {
    private final static int DATABASE_VERSION = 7;
    private long maxItemId = -1;

    public ItemDatabaseHelper(Context context) {
        super(context, "xui-launcher.db", null, DATABASE_VERSION);
        if (maxItemId == -1) {
            // getWritableDatabase opens the database and first runs onCreate or onUpgrade when
            // needed, so the max-id query sees the current schema.
            maxItemId = queryMaxItemId(getWritableDatabase());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE table_iteminfos"
                + " (_id INTEGER PRIMARY KEY," + " intent TEXT," + " itemType INTEGER,"
                + " area INTEGER," + " pageIndex INTEGER," + " cellIndex INTEGER,"
                + " title TEXT," + " icon BLOB," + " iconori BLOB," + " lastActivateTime TEXT,"
                + " messagesNumber INTEGER," + " newlyInstalled INTEGER DEFAULT 0,"
                + " packageName TEXT," + " componentName TEXT," + " data1 TEXT," + " data2 TEXT,"
                + " data3 TEXT," + "span_x INTEGER DEFAULT 1," + " span_y INTEGER DEFAULT 1,"
                + " appWidgetId INTEGER DEFAULT 0," + " titleTex BLOB);";
        db.execSQL(sql);
        sql = "CREATE TABLE table_pageinfos"
                + " (_id INTEGER PRIMARY KEY," + " pageIndex INTEGER," + " status INTEGER,"
                + " containment INTEGER," + " pageTitle TEXT," + " data1 TEXT," + " data2 TEXT,"
                + " data3 TEXT);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int actualVersion = oldVersion;
        // Each step raises actualVersion only after it succeeds, and the next step tests
        // actualVersion; e.g. from version 3, areas 0 and 1 become -100 and -101, then the span
        // and widget columns are added, then titleTex, reaching 7.
        if (oldVersion < 4) {
            db.execSQL("UPDATE table_iteminfos set area=-100 where area=0");
            db.execSQL("UPDATE table_iteminfos set area=-101 where area=1");
            actualVersion = 4;
        }

        if (actualVersion < 6) {
            Log.d("gecn1", "DBHelper->onUpgrade database version 6");
            db.beginTransaction();
            try {
                String addStr = "ALTER TABLE  table_iteminfos"
                        + " ADD COLUMN span_x INTEGER NOT NULL DEFAULT 1;";
                db.execSQL(addStr);
                addStr = "ALTER TABLE  table_iteminfos"
                        + " ADD COLUMN span_y INTEGER NOT NULL DEFAULT 1;";
                db.execSQL(addStr);
                addStr = "ALTER TABLE  table_iteminfos"
                        + " ADD COLUMN appWidgetId INTEGER NOT NULL DEFAULT -1;";
                db.execSQL(addStr);
                db.setTransactionSuccessful();
                actualVersion = 6;
            } catch (SQLException e) {
                Log.e("data.DBHelper", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }

        if (actualVersion < 7) {
            db.beginTransaction();
            try {
                String addStr = "ALTER TABLE  table_iteminfos"
                        + " ADD COLUMN titleTex BLOB;";
                db.execSQL(addStr);
                db.setTransactionSuccessful();
                actualVersion = 7;
            } catch (SQLException e) {
                Log.e("data.DBHelper", e.getMessage(), e);
            } finally {
                db.endTransaction();
            }
        }

        // Only the titleTex step sets version 7, so both tables are dropped and recreated exactly
        // when that last step did not complete.
        if (actualVersion != DATABASE_VERSION) {
            Log.w("data.DBHelper", "Destroying all old data.");
            db.execSQL("DROP TABLE IF EXISTS table_iteminfos");
            db.execSQL("DROP TABLE IF EXISTS table_pageinfos");
            onCreate(db);
        }
    }

    private long queryMaxItemId(SQLiteDatabase db) {
        long maxId = -1;
        Cursor c = db.rawQuery("SELECT MAX(_id) FROM table_iteminfos",
                null);
        // If the query returns no row, the id stays -1 and construction fails with the exception
        // below.
        if (c != null && c.moveToNext()) {
            maxId = c.getLong(0);
        }
        if (c != null) {
            c.close();
        }

        if (maxId == -1) {
            throw new RuntimeException("Error: could not query max item id");
        }

        return maxId;
    }

    /**
     * Ids are handed out from memory by incrementing, e.g. a stored maximum of 41 yields 42 and
     * then 43; the counter is never re-read, so rows written by other paths are not reflected in
     * it.
     */
    public long generateItemId() {
        if (maxItemId < 0) {
            throw new RuntimeException("Error: max item id was not initialized");
        }
        maxItemId += 1;
        return maxItemId;
    }

}
