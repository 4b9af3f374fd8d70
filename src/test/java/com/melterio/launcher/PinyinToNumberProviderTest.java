/*
 * Plays another app's part against the pinyin-to-number provider through the application's
 * ContentResolver. It first asks which digit types a single letter, then inserts two T9 rows and
 * queries them by a digit prefix and by an initial digit. The `column` helper drains each cursor's
 * first column into a list and closes the cursor.
 */
package com.melterio.launcher;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * J18: another app asks the pinyin-to-number provider which keypad digit types a letter, stores its T9
 * rows and looks them up by the digits typed.
 */
@RunWith(RobolectricTestRunner.class)
public class PinyinToNumberProviderTest {
    /**
     * Each URI is this authority base plus a table path.
     */
    private static final String BASE = "content://com.example.testpinyintonumber.demo1/";

    private static List<String> column(Cursor c) {
        List<String> values = new ArrayList<>();
        // The try-with-resources block closes the cursor even if reading it throws.
        try (c) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    @Test
    public void theProviderAnswersDigitsAndT9Lookups() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals(List.of("6"), column(resolver.query(Uri.parse(BASE + "pinyintonumber"),
                new String[] {"number"}, "pinyin = ?", new String[] {"m"}, null)));

        Uri t9 = Uri.parse(BASE + "lookup_t9");
        String[][] apps = {{"com.example.mail", "Mail", "6245", "6"}, {"com.example.maps", "Maps", "6277", "6"}};
        for (String[] app : apps) {
            ContentValues row = new ContentValues();
            row.put("packagename", app[0]);
            row.put("title", app[1]);
            row.put("keynumber", app[2]);
            row.put("keynumberinitial", app[3]);
            resolver.insert(t9, row);
        }
        // The prefix "627%" matches Maps ("6277") but not Mail ("6245").
        assertEquals(List.of("Maps"), column(resolver.query(t9, new String[] {"title"}, "keynumber LIKE ?",
                new String[] {"627%"}, null)));
        // Both rows have the initial "6", and the sort order "title" puts Mail before Maps.
        assertEquals(List.of("Mail", "Maps"), column(resolver.query(t9, new String[] {"title"}, "keynumberinitial = ?",
                new String[] {"6"}, "title")));
    }
}
