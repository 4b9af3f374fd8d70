/*
 * A content provider over two SQLite tables, one for launcher items and one for pages, each
 * reached through a directory URI or through an item URI that ends in a numeric id. A UriMatcher
 * maps each URI to one of four codes, and every operation switches on that code. The database
 * comes from the helper created in onCreate, which also registers this provider with the
 * application. insert and bulkInsert take item _id values from the helper's generator, and most
 * write methods notify observers of the URI. Beyond the ContentProvider methods, helpers update or
 * delete lists of rows inside one transaction.
 */
package com.melterio.launcher.data;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.mitara.launcher.XLogger;
import com.melterio.launcher.launcher.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

public class LauncherProvider extends ContentProvider {
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * The directory URI of the item table; appending an id gives the single-item form, which
     * matches as IFTEM.
     */
    public static final Uri ITEM_INFOS_URI = Uri.parse("content://com.melterio.launcher.xtwo.provider/table_iteminfos");

    public static final Uri PAGE_INFOS_URI = Uri.parse("content://com.melterio.launcher.xtwo.provider/table_pageinfos");

    // For Uri match
    private static final int IFTEMS = 1;
    private static final int IFTEM = 2;
    private static final int PAGES = 3;
    private static final int PAGE = 4;

    // The authority of this provider
    private static final String LAUNCHER_PROVIDER = "com.melterio.launcher.xtwo.provider";

    private static final String TABLE_ITEM_INFOS = "table_iteminfos";
    private static final String TABLE_PAGE_INFOS = "table_pageinfos";

    static {
        // The '#' pattern only matches a numeric segment, so table_iteminfos/12 maps to IFTEM,
        // while table_iteminfos/abc matches nothing.
        URI_MATCHER.addURI(LAUNCHER_PROVIDER, TABLE_ITEM_INFOS, IFTEMS);
        URI_MATCHER.addURI(LAUNCHER_PROVIDER, TABLE_ITEM_INFOS + "/#", IFTEM);
        URI_MATCHER.addURI(LAUNCHER_PROVIDER, TABLE_PAGE_INFOS, PAGES);
        URI_MATCHER.addURI(LAUNCHER_PROVIDER, TABLE_PAGE_INFOS + "/#", PAGE);
    }

    /**
     * Created in onCreate; every method takes its database from it, so none of them may run before
     * onCreate.
     */
    private ItemDatabaseHelper dbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int nRet = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
        case IFTEMS:
            nRet = db.delete(TABLE_ITEM_INFOS, selection, selectionArgs);
            break;
        case IFTEM:
            // Path segment 0 is the table name and segment 1 is the id. With a selection,
            // table_iteminfos/5 plus pageIndex>2 deletes WHERE _id=5 AND (pageIndex>2).
            String itemId = uri.getPathSegments().get(1);
            StringBuilder where = new StringBuilder();
            where.append("_id" + "=" + itemId);
            if (!TextUtils.isEmpty(selection)) {
                where.append(" AND (" + selection + ")");
            }
            nRet = db.delete(TABLE_ITEM_INFOS, where.toString(), selectionArgs);
            break;
        case PAGES:
            nRet = db.delete(TABLE_PAGE_INFOS, selection, selectionArgs);
            break;
        case PAGE:
            String pageId = uri.getPathSegments().get(1);
            where = new StringBuilder();
            where.append("_id" + "=" + pageId);
            if (!TextUtils.isEmpty(selection)) {
                where.append(" AND (" + selection + ")");
            }
            nRet = db.delete(TABLE_PAGE_INFOS, where.toString(), selectionArgs);
            break;
        // An unmatched URI deletes nothing and returns 0, yet observers are still notified below.
        default:
            break;
        }

        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);

        return nRet;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (URI_MATCHER.match(uri)) {
        case IFTEMS:
            type = "vnd.android.cursor.dir/vnd.mitara.iteminfos";
            break;
        case IFTEM:
            type = "vnd.android.cursor.item/vnd.mitara.iteminfos";
            break;
        case PAGES:
            type = "vnd.android.cursor.dir/vnd.mitara.pageinfos";
            break;
        case PAGE:
            type = "vnd.android.cursor.item/vnd.mitara.pageinfos";
            break;
        // Any URI the matcher does not know gives a null type.
        default:
            break;
        }
        return type;
    }

    /**
     * Works like insert, but it never generates an _id, so an item row keeps whatever _id the
     * caller put in values, if any.
     */
    public Uri insertRecord(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri result = null;
        try {
            if (URI_MATCHER.match(uri) == IFTEMS) {
                long id = db.insert(TABLE_ITEM_INFOS, "", values);

                // db.insert reports failure as -1. The SQLException thrown then is not a
                // SQLiteException, so it reaches the caller instead of becoming a null result.
                if (id == -1l) {
                    throw new SQLException();
                } else {
                    result = ContentUris.withAppendedId(ITEM_INFOS_URI, id);
                    getContext().getContentResolver().notifyChange(result, null);
                }
            } else if (URI_MATCHER.match(uri) == PAGES) {
                long id = db.insert(TABLE_PAGE_INFOS, "", values);
                if (id == -1l) {
                    throw new SQLException();
                }
                result = ContentUris.withAppendedId(PAGE_INFOS_URI, id);
                getContext().getContentResolver().notifyChange(result, null);
            } else {
                // Single-row URIs land here as well, because inserts only accept the two directory
                // URIs.
                throw new IllegalArgumentException();
            }
        } catch (SQLiteException e) {
            result = null;
        }

        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri result = null;
        try {
            if (URI_MATCHER.match(uri) == IFTEMS) {
                // The generated id is written into the caller's ContentValues, so the caller sees
                // the new _id after the call.
                values.put("_id", dbHelper.generateItemId());
                long id = db.insert(TABLE_ITEM_INFOS, "", values);

                if (id == -1l) {
                    throw new SQLException();
                } else {
                    result = ContentUris.withAppendedId(ITEM_INFOS_URI, id);
                    getContext().getContentResolver().notifyChange(result, null);
                }
            } else if (URI_MATCHER.match(uri) == PAGES) {
                long id = db.insert(TABLE_PAGE_INFOS, "", values);

                if (id == -1l) {
                    throw new SQLException();
                }

                result = ContentUris.withAppendedId(PAGE_INFOS_URI, id);
                getContext().getContentResolver().notifyChange(result, null);
            } else {
                throw new IllegalArgumentException();
            }
        } catch (SQLiteException e) {
            result = null;
        }

        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        String tableName = null;
        boolean insertFailed = false;
        int inserted = 0;
        try {
            // A URI that matches neither directory leaves tableName null.
            if (URI_MATCHER.match(uri) == IFTEMS) {
                tableName = TABLE_ITEM_INFOS;
            }
            if (URI_MATCHER.match(uri) == PAGES) {
                tableName = TABLE_PAGE_INFOS;
            }
            // Null entries are skipped, but they still count in the values.length returned on
            // success.
            for (int i = 0, N = values.length; i < N; i++) {
                if (values[i] == null) {
                    continue;
                }
                if (TABLE_ITEM_INFOS.equals(tableName)) {
                    // Only item rows get a generated _id; page rows use whatever id the insert
                    // returns.
                    values[i].put("_id", dbHelper.generateItemId());
                }
                long id = db.insert(tableName, null, values[i]);
                // The loop stops at the first failed insert, and the rows inserted before it stay
                // in the open transaction.
                if (id < 0) {
                    insertFailed = true;
                    break;
                }
                // The returned id is written back into each entry, so callers can read the stored
                // ids from their own array.
                values[i].put("_id", id);
                inserted++;
            }
            if (!insertFailed) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rows inserted before the failure are still committed
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            db.setTransactionSuccessful();
            db.endTransaction();
            throw e;
        }
        // Example: with 5 entries where the third fails, two rows are committed, observers are
        // notified and the method returns 0.
        if (insertFailed) {
            // Rows inserted before the failed one are still committed
            db.setTransactionSuccessful();
            db.endTransaction();
            if (inserted > 0) {
                notifyChangeIfNeeded(uri);
            }
            return 0;
        }
        // A caught Exception also reaches this point, so that path commits, notifies and returns
        // the full array length.
        db.endTransaction();
        notifyChangeIfNeeded(uri);
        return values.length;
    }

    /**
     * Notifies unless the URI carries a notify parameter whose value is not "true". For example,
     * ?notify=false suppresses the notice, while no parameter or notify=true sends it.
     */
    private void notifyChangeIfNeeded(Uri uri) {
        final String notifyUri = uri.getQueryParameter("notify");
        if (notifyUri == null || "true".equals(notifyUri)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public boolean onCreate() {
        // The cast below throws ClassCastException unless the provider's context is the
        // LauncherApplication.
        dbHelper = new ItemDatabaseHelper(getContext());
        ((LauncherApplication) getContext()).setLauncherProvider(this);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            // For single-row URIs, appendWhere adds an _id condition that the builder combines
            // with the caller's selection.
            if (URI_MATCHER.match(uri) == IFTEMS || URI_MATCHER.match(uri) == IFTEM) {
                qb.setTables(TABLE_ITEM_INFOS);
                if (URI_MATCHER.match(uri) == IFTEM) {
                    qb.appendWhere("_id" + "=" + "'" + uri.getLastPathSegment() + "'");
                }

                c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                if (c != null) {
                    // Registering the URI lets the cursor refresh when the write methods call
                    // notifyChange for it.
                    c.setNotificationUri(getContext().getContentResolver(), uri);
                }
            } else if (URI_MATCHER.match(uri) == PAGES || URI_MATCHER.match(uri) == PAGE) {
                qb.setTables(TABLE_PAGE_INFOS);

                if (URI_MATCHER.match(uri) == PAGE) {
                    qb.appendWhere("_id" + "=" + "'" + uri.getLastPathSegment() + "'");
                }

                c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                if (c != null) {
                    c.setNotificationUri(getContext().getContentResolver(), uri);
                }
            } else {
                throw new IllegalArgumentException();
            }
        } catch (SQLiteException e) {
            c = null;
        } catch (Exception e) {
            c = null;
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int myUpDateCount = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Single-row URIs ignore the caller's selection and arguments and match only the id
            // parsed from the last segment.
            if (URI_MATCHER.match(uri) == IFTEM) {
                myUpDateCount = db.update(TABLE_ITEM_INFOS, values,
                        "_id" + "=" + "'" + Long.parseLong(uri.getLastPathSegment()) + "'", null);
                getContext().getContentResolver().notifyChange(uri, null);
            } else if (URI_MATCHER.match(uri) == IFTEMS) {
                myUpDateCount = db.update(TABLE_ITEM_INFOS, values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
            } else if (URI_MATCHER.match(uri) == PAGE) {
                myUpDateCount = db.update(TABLE_PAGE_INFOS, values,
                        "_id" + "=" + "'" + Long.parseLong(uri.getLastPathSegment()) + "'", null);
                getContext().getContentResolver().notifyChange(uri, null);
            } else if (URI_MATCHER.match(uri) == PAGES) {
                myUpDateCount = db.update(TABLE_PAGE_INFOS, values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
            } else {
                // Only SQLiteException becomes a count of 0; this exception for an unknown URI
                // reaches the caller.
                throw new IllegalArgumentException();
            }

        } catch (SQLiteException e) {
            myUpDateCount = 0;
        }

        return myUpDateCount;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        ContentProviderResult[] results;
        SQLiteDatabase mOpenHelper = dbHelper.getWritableDatabase();
        // All operations run in one transaction. The base applyBatch calls this provider's insert,
        // update and delete, so an exception from any of them ends the transaction without marking
        // it successful, and the whole batch rolls back.
        mOpenHelper.beginTransaction();
        try {
            results = super.applyBatch(operations);
            mOpenHelper.setTransactionSuccessful();
        } finally {
            mOpenHelper.endTransaction();
        }

        return results;
    }

    /**
     * Updates each item row, matched by the _id inside its own ContentValues, within one
     * transaction, so an exception rolls every update back. The _id is also written as a column
     * value. No observers are notified, and the method returns false after both success and
     * failure.
     */
    public boolean updateItemsInTransaction(List<ContentValues> iteminfoList) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues contentValues : iteminfoList) {
                db.update(TABLE_ITEM_INFOS, contentValues,
                        "_id" + "='" + contentValues.getAsInteger("_id") + "'", null);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                // no op
            }
        }
        return false;
    }

    /**
     * Deletes the item rows whose _id values appear in the list, all in one transaction that an
     * exception rolls back. Observers are not notified, and false is returned in every case.
     */
    public boolean deleteItemsInTransaction(List<ContentValues> itemInfoIds) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues contentValues : itemInfoIds) {
                db.delete(TABLE_ITEM_INFOS,
                        "_id" + "='" + contentValues.getAsInteger("_id") + "'", null);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return false;
    }

    /**
     * Like updateItemsInTransaction but for page rows. Each ContentValues supplies its own _id,
     * and the result is false in every case.
     */
    public boolean updatePagesInTransaction(List<ContentValues> pageinfoList) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues contentValues : pageinfoList) {
                db.update(TABLE_PAGE_INFOS, contentValues,
                        "_id" + "='" + contentValues.getAsInteger("_id") + "'", null);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return false;
    }

    /**
     * Logs every page row, ordered by pageIndex, between begin and end markers, reading through
     * the content resolver and therefore through query. Any error while reading ends the listing
     * quietly, and the status field is always logged as 0.
     */
    public void dumpPages() {
        XLogger.debug("Begin ==========================================================================");

        Cursor c = getContext().getContentResolver().query(LauncherProvider.PAGE_INFOS_URI, null, null, null,
                "pageIndex" + " ASC");

        try {
            if (null != c && c.moveToFirst()) {
                int idIndex = c.getColumnIndex("_id");
                int pageIndex = c.getColumnIndex("pageIndex");
                int pageName = c.getColumnIndex("pageTitle");

                do {
                    XLogger.debug(
                            ("DEBUG : page index[" + c.getInt(pageIndex) + "], id [" + c.getInt(idIndex)
                                    + "], status [" + 0 + "], name [" + c.getString(pageName)) + "]");
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // no op
        } finally {
            if (c != null) {
                c.close();
            }
        }

        XLogger.debug("End   ==========================================================================");
    }

    /**
     * Draws from the same generator that insert and bulkInsert use for item row ids.
     */
    public long getNextId() {
        return dbHelper.generateItemId();
    }
}
