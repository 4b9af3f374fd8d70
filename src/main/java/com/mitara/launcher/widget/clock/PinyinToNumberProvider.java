/*
 * Keeps an app-private SQLite database whose schema version must equal DATABASE_VERSION, and
 * serves it to other components through content URIs. At creation the stored version is checked,
 * and on a mismatch the whole database file is overwritten with the copy bundled in the app's
 * assets. Queries read one of two tables chosen by URI. Inserts and deletes go only to the lookup
 * table and notify observers, while updates write to that table for any URI.
 */
package com.mitara.launcher.widget.clock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PinyinToNumberProvider extends ContentProvider {
    //log TAG
    private final String TAG = "pinyintonumber";
    /**
     * Gates only the info and verbose logs; the copy error log and the delete row-count log are
     * written regardless.
     */
    private final boolean DEBUG = true;
    /**
     * Compared with SQLite's stored user version, so any other value, including 0 on a fresh file,
     * makes copyDb replace the file.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Used both as the private file name and as the asset name, so the copy maps the bundled file
     * onto the very path that is opened.
     */
    private static final String DATABASE_NAME = "pinyinToNumber.db";
    private static final int MATCHE_NUMBER_CODE = 1;
    private static final int MATCHE_NUMBER_CODE_2 = 2;

    public static final String AUTHORITY = "com.example.testpinyintonumber.demo1";
    public static final String CONTENT_PINYIN_TO_NUMBER_URL = "pinyintonumber";
    public static final String CONTENT_LOOKUP_T9_URL = "lookup_t9";
    public static final String TB_NAME =  "lookup_t9";
    private SQLiteDatabase mDb;
    private final static UriMatcher s_urlMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        s_urlMatcher.addURI(AUTHORITY, CONTENT_PINYIN_TO_NUMBER_URL,
                MATCHE_NUMBER_CODE);
        s_urlMatcher.addURI(AUTHORITY, CONTENT_LOOKUP_T9_URL, MATCHE_NUMBER_CODE_2);
    }

    /**
     * Column names exposed for callers building projections, selections and ContentValues against
     * these tables.
     */
    public static final String COLUME_ID = BaseColumns._ID;
    public static final String COLUME_HIDDEN = "hidden";
    public static final String COLUME_PACKAGE = "packagename";
    public static final String COLUME_TITLE = "title";
    public static final String COLUME_CLSNAME = "classname";
    public static final String COLUME_KEYNUMBER = "keynumber";
    public static final String COLUME_KEYNUMBERINITIAL = "keynumberinitial";
    public static final String COLUME_SORTKEY = "sortkey";
    public static final String COLUME_HISTORY_TIME = "history_time";

    @Override
    public boolean onCreate() {
        // Returns false when opening or copying the database failed.
        return copyDb();
    }

    private boolean copyDb() {
        boolean ok = true;
        Context context = getContext();
        try {
            File file = getContext().getFileStreamPath(DATABASE_NAME);
            boolean f1 = file.canRead();
            boolean f2 = file.canWrite();
            boolean f3 = file.canExecute();
            boolean f4 = file.isFile();
            String path = file.getAbsolutePath();
            // getTotalSpace reports the size of the partition holding the file, not the file's
            // length.
            long size = file.getTotalSpace();
            if (DEBUG) Log.i(TAG,
                             "getdb file info: canRead=" + f1 +
                             ",canWrite=" + f2 +
                             ",canExcute=" + f3 +
                             ",isFile=" + f4 +
                             ",absoluetPath=" + path +
                             ",size=" + size);
            // Creates an empty database when the file is absent; its version then reads 0, which
            // differs from 2 and forces the asset copy on first start.
            mDb = SQLiteDatabase.openOrCreateDatabase(context
                    .getFileStreamPath(DATABASE_NAME), null);
            int version = mDb.getVersion();
            if (DEBUG) Log.v(TAG, "copyDb ==== Database version : " + version);
            if (version != DATABASE_VERSION) {
                ok = createTable(mDb);
            }
        } catch (SQLException e) {
            ok = false;
        }
        return ok;
    }

    /**
     * Replaces the whole database file with the asset rather than creating a table, then reopens
     * mDb on the result. If the copy fails, mDb is still reopened but left unstamped, so the next
     * start tries again.
     */
    private boolean createTable(final SQLiteDatabase db) {
        boolean ok = true;
        if (DEBUG) Log.i(TAG, "AppsCategoryProvider createTable ");
        FileOutputStream fos = null;
        InputStream is = null;
        Context context = getContext();
        try {
            // openFileOutput and getFileStreamPath resolve to the same private file, so this write
            // replaces the database file that mDb opened; that connection is closed first and
            // reopened after the copy.
            db.close();
            fos = context.openFileOutput(DATABASE_NAME, Context.MODE_PRIVATE);
            is = context.getAssets().open(DATABASE_NAME);
            byte buf[] = new byte[1024];
            int len = 0;
            // Writes only the len bytes actually read; a 300-byte final chunk writes 300 bytes,
            // not the whole 1024-byte buffer.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            if (DEBUG) Log.i(TAG, "copy db file sucess..");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ok = false;
        } finally {
            // Each stream is null-checked because the exception may occur before one or both were
            // opened.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // The version is stamped only after a successful copy so later starts skip copying while
        // the stored version stays at DATABASE_VERSION.
        mDb = SQLiteDatabase.openOrCreateDatabase(context
                .getFileStreamPath(DATABASE_NAME), null);
        if (ok) {
            mDb.setVersion(DATABASE_VERSION);
        }
        return ok;
    }

    @Override
    public Cursor query(Uri url, String[] projin, String selection,
            String[] selectionArgs, String sortOrder) {
        int code = s_urlMatcher.match(url);
        if (DEBUG) Log.i(TAG, "url = " + url);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (code) {
            case MATCHE_NUMBER_CODE:
                if (DEBUG) Log.i(TAG, "query number ");
                // Each URI path doubles as the table name, so pinyintonumber reads table
                // pinyintonumber and lookup_t9 reads table lookup_t9.
                qb.setTables(CONTENT_PINYIN_TO_NUMBER_URL);
                break;
            case MATCHE_NUMBER_CODE_2:
                qb.setTables(CONTENT_LOOKUP_T9_URL);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + url);
        }
        // No grouping or having; a null projection returns every column.
        return qb.query(mDb, projin, selection, selectionArgs, null, null,
                sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (s_urlMatcher.match(uri)) {
            case MATCHE_NUMBER_CODE_2:
                // A failed insert returns -1 without throwing; that id is discarded, observers are
                // still notified, and null is returned.
                mDb.insert(TB_NAME, null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return null;
    }

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        int count = 0;
        switch (s_urlMatcher.match(url)) {
            case MATCHE_NUMBER_CODE_2:
                // A null where clause deletes every row, and count is the number of rows removed.
                count = mDb.delete(TB_NAME, where, whereArgs);
                Log.i("yyy"," delete rows: "+count);
                getContext().getContentResolver().notifyChange(url, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + url);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where,String[] whereArgs) {
        // The URI is not matched here, so every update targets TB_NAME and sends no change
        // notification; it returns the number of rows changed.
        int n = mDb.update(TB_NAME, values, where, whereArgs);
        return n;
    }
}
