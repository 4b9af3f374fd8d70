package com.melterio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Settings;

import com.mitara.launcher.widget.LauncherCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J10: new-message broadcasts, missed calls and unread SMS put counts on their apps' icons; the hide-badge setting hides them. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    @Test
    public void countsShowOnTheirAppsAndTheSettingHidesThem() {
        HomeScreen.installApps();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        HomeScreen.installApp("com.example.phone", "Phone");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(new ComponentName("com.example.phone", "com.example.phone.MainActivity"), dial);
        HomeScreen.installApp("com.example.sms", "Messages");
        IntentFilter sendto = new IntentFilter(Intent.ACTION_SENDTO);
        sendto.addCategory(Intent.CATEGORY_DEFAULT);
        sendto.addDataScheme("smsto");
        shadowOf(pm).addIntentFilterForActivity(new ComponentName("com.example.sms", "com.example.sms.MainActivity"), sendto);
        Robolectric.setupContentProvider(PhoneStore.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneStore.class, "sms");
        HomeScreen home = new HomeScreen().start();
        assertEquals(0, home.cellOf("Mail").getItemInfo().messagesNumber);

        // A request that names no package is left aside; the next ones still count.
        home.launcher.sendBroadcast(new Intent("com.melterio.launcher.new_message")
                .putExtra("extra_componentname", "com.example.mail.MainActivity")
                .putExtra("extra_message_count", 5));
        home.frames(10);
        // Another app's new-message broadcast.
        home.launcher.sendBroadcast(new Intent("com.melterio.launcher.new_message")
                .putExtra("extra_packagename", "com.example.mail")
                .putExtra("extra_componentname", "com.example.mail.MainActivity")
                .putExtra("extra_message_count", 3));
        home.frames(10);
        LauncherCell mail = home.cellOf("Mail");
        assertEquals(3, mail.getItemInfo().messagesNumber);
        assertTrue(mail.getChildByName("MsgNumView").isVisible());
        assertEquals(0, home.cellOf("Camera").getItemInfo().messagesNumber);

        // A missed call and an unread SMS arrive in the phone's stores.
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "5550100");
        call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
        call.put(CallLog.Calls.NEW, 1);
        home.launcher.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        ContentValues sms = new ContentValues();
        sms.put("number", "5550100");
        sms.put("read", 0);
        home.launcher.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        home.frames(60);
        assertEquals(1, home.cellOf("Phone").getItemInfo().messagesNumber);
        assertTrue(home.cellOf("Phone").getChildByName("MsgNumView").isVisible());
        assertEquals(1, home.cellOf("Messages").getItemInfo().messagesNumber);
        assertTrue(home.cellOf("Messages").getChildByName("MsgNumView").isVisible());

        Settings.System.putString(home.launcher.getContentResolver(), "launcher_hide_badge", "true");
        home.frames(10);
        assertFalse(home.cellOf("Messages").getChildByName("MsgNumView").isVisible());
        assertFalse(home.cellOf("Phone").getChildByName("MsgNumView").isVisible());
    }

    /** The phone's call log or SMS store, as the system keeps it: rows, and change notices on each insert. */
    public static class PhoneStore extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, new INTEGER, date INTEGER, read INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query("calls", projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert("calls", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
