package com.melterio.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J24: the launcher database the provider serves; item ids continue after the stored ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemDatabaseHelperTest {

    @Test
    public void newItemIdsFollowTheLargestStoredId() {
        Application app = RuntimeEnvironment.getApplication();
        ItemDatabaseHelper first = new ItemDatabaseHelper(app);
        SQLiteDatabase db = first.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("_id", 41L);
        row.put("title", "Mail");
        db.insert("table_iteminfos", null, row);
        first.close();

        ItemDatabaseHelper reopened = new ItemDatabaseHelper(app);
        long id = reopened.generateItemId();
        assertEquals(42L, id);
        assertTrue(reopened.generateItemId() > id);
        reopened.close();
    }
}
