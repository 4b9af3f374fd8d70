package com.melterio.launcher.data;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.mitara.launcher.ActivityNames;
import com.mitara.launcher.LauncherDataListener;
import com.mitara.launcher.LauncherUtils;
import com.melterio.callback.XContext;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherApplication;
import com.melterio.launcher.ui.ThemeManager;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.launcher.ui.views.IconStyle;
import com.melterio.log.Logger2;
import com.melterio.product.app.BaseApplication;
import com.melterio.render.RenderedText;
import com.melterio.render.TextTexture;
import com.melterio.util.AppMonitor;
import com.melterio.util.CallAndSmsListener;
import com.melterio.util.DebugLog;
import com.melterio.util.Reaper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LauncherModel extends BroadcastReceiver implements
        CallAndSmsListener {
    private static boolean loading = false;
    static WeakReference<LauncherDataListener> callbacks;
    private static Intent pendingIntent = null;
    public AppMonitor appMonitor;
    static BaseApplication application;
    private static LauncherModel instance;

    private static final Comparator<AppInfo> itemComparator = new AppInfoComparator();

    private static final Comparator<ResolveInfo> resolveComparator = new ResolveInfoComparator();

    // all loaded items, keyed by item id
    public static final ConcurrentHashMap<Long, ItemInfo> itemMap =
            new ConcurrentHashMap<Long, ItemInfo>();

    static final HashMap<Long, WidgetItem> widgetMap = new HashMap<Long, WidgetItem>();
    // perhaps you can use this map to find folder by container id
    public static final HashMap<Long, FolderInfo> folderMap =
            new HashMap<Long, FolderInfo>();

    private static final HandlerThread workerThread = new HandlerThread(
            "launcher-update-package");
    static final ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

    static {
        workerThread.start();
    }

    private static final Handler workerHandler = new WorkerHandler(
            workerThread.getLooper());

    private static int pageCount;
    boolean firstLoadPending = true;
    boolean dataReady = true;
    public static String lastLocale = null;
    public static String currentLocale = null;

    public int cellCount = 0;
    public int pageIndex = 0;

    public int cellIndex = 0;

    public static Handler getWorkerHandler() {
        return workerHandler;
    }

    public int pendingPage = -1;
    /** The messaging app whose icon shows the unread count (set by PageTask). */
    public static String pendingPackageName;
    public static String pendingClassName;
    public int rowCount = 0;

    Runnable updateTask = new UpdateTask(this);

    Runnable pageTask = new PageTask(this);

    private LauncherModel() {
    }

    private void registerReceivers(Context context) {
        appMonitor = new AppMonitor(context);
        appMonitor.setListener(this);
        appMonitor.startMonitoring();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    // === For private caches ===
    public void clearCaches() {
        itemMap.clear();
        folderMap.clear();
    }

    public void clearDatabase(Context context) {
        context.getContentResolver().delete(LauncherProvider.ITEM_INFOS_URI,
                null, null);
        context.getContentResolver().delete(LauncherProvider.PAGE_INFOS_URI,
                null, null);
        clearCaches();
    }

    // === For Database ===
    public static synchronized LauncherModel getInstance(BaseApplication app) {
        if (instance == null) {
            instance = new LauncherModel(app);
        }
        return instance;
    }

    private LauncherModel(BaseApplication app) {
        application = app;
        registerReceivers(app);
        initPageMetrics(app);
        pendingTasks.clear();
    }

    public static void loadItems(Context context) {
        Cursor cursor =
                context.getContentResolver().query(LauncherProvider.ITEM_INFOS_URI, null,
                null, null, "area ASC, pageIndex ASC, cellIndex ASC");
        if (cursor != null) {
            int count = cursor.getCount();
            ArrayList<Long> deleteItems = new ArrayList<Long>();
            if (count > 0) {
                XContext xcontext = new XContext();
                TextTexture textTexture = new TextTexture(xcontext,
                        com.melterio.product.app.LauncherConfig.launcherFont);
                while (cursor.moveToNext()) {
                    ItemInfo item = readItem(cursor);
                    if (item == null) {
                        continue;
                    }
                    if (!isPlaced(item)) {
                        deleteItems.add(item.id);
                        continue;
                    }
                    switch (item.itemType) {
                        case 0:
                            AppInfo appInfo = (AppInfo) item;
                            // if necessary icon values, reload them.
                            if (appInfo.icon == null) {
                                PackageManager packageManager =
                                        context.getPackageManager();
                                Intent intent =
                                        new Intent(Intent.ACTION_MAIN, null);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.setClassName(appInfo.packageName,
                                        appInfo.componentName);
                                List<ResolveInfo> list =
                                        packageManager.queryIntentActivities(
                                                intent, 0);
                                if (list == null || list.isEmpty()) {
                                    deleteItems.add(item.id);
                                    continue;
                                }
                                ResolveInfo info = list.get(0);
                                if (info != null) {
                                    appInfo.icon =
                                            LauncherUtils.softBitmapToBytes(
                                                    ((IconStyle) ((ThemeUiLoader) ThemeManager.peekInstance()
                                                            .getUiController()).iconUi)
                                                            .loadSoftIcon(
                                                                    context,
                                                                    info, packageManager, null),
                                                    appInfo.packageName,
                                                    appInfo.componentName);
                                    updateIcon(context, appInfo.icon,
                                            appInfo.id);
                                }
                            }
                            if (appInfo.iconOriginal == null
                                    && appInfo.title != null
                                    && !"".equals(appInfo.title.toString())) {
                                RenderedText renderedText =
                                        textTexture.createItem(appInfo.title.toString());
                                appInfo.iconOriginal =
                                        LauncherUtils.softBitmapToBytes(
                                                textTexture.renderBitmap(renderedText),
                                                renderedText.text, null);
                                updateTitleTex(context, appInfo.iconOriginal,
                                        appInfo.id);
                            }
                            // apps are placed like shortcuts
                        case 1:
                            switch (item.area) {
                                case -101:
                                case -100:
                                    break;
                                default:
                                    getOrCreateFolder(folderMap, item.area).addItem(item);
                                    break;
                            }
                            itemMap.put(item.id, item);
                            break;
                        case 2:
                            if (item instanceof FolderInfo) {
                                folderMap.put(item.id, (FolderInfo) item);
                                itemMap.put(item.id, item);
                            }
                            break;
                        case 3:
                            itemMap.put(item.id, item);
                            widgetMap.put(item.id, (WidgetItem) item);
                            break;
                        default:
                            break;
                    }// switch
                }
            }
            cursor.close();
            if (deleteItems != null && !deleteItems.isEmpty()) {
                for (Long id : deleteItems) {
                    itemMap.remove(id);
                    // delete item record
                    LauncherModel.deleteItemRecord(context, id);
                }

            }
            List<Long> deleteFolderItems = pruneFolders(folderMap);
            if (deleteFolderItems != null && !deleteFolderItems.isEmpty()) {
                for (Long id : deleteFolderItems) {
                    itemMap.remove(id);
                    folderMap.remove(id);
                    LauncherModel.deleteItemRecord(context, id);
                }
            }
        }
    }

    private static FolderInfo getOrCreateFolder(HashMap<Long, FolderInfo> folderMap,
            long id) {
        FolderInfo folder = folderMap.get(id);
        if (folder == null) {
            folder = new FolderInfo();
            folderMap.put(id, folder);
        }
        return folder;
    }

    public static boolean isPlaced(ItemInfo info) {
        if (info.cellIndex < 0) {
            return false;
        }
        if (info.pageIndex < 0 && -101 != info.area) {
            return false;
        }
        return true;
    }

    private static List<Long> pruneFolders(HashMap<Long, FolderInfo> folders) {
        long id = LauncherSettings.getRecommendFolderId(application);
        List<Long> deleteFolderInfo = new ArrayList<Long>();
        if (folders != null) {
            for (Iterator<Map.Entry<Long, FolderInfo>> ite =
                    folders.entrySet().iterator(); ite.hasNext();) {
                FolderInfo folder = ite.next().getValue();
                if (folder.id != id
                        && (!isPlaced(folder)
                                || folder.pageIndex < 0 && folder.area != -101
                                || folder.contents.size() == 0)) {
                    ite.remove();
                    deleteFolderInfo.add(folder.id);
                    for (ItemInfo item : folder.contents) {
                        deleteFolderInfo.add(item.id);
                    }
                }
            }
        }
        return deleteFolderInfo;
    }

    public static boolean isIconCacheStale() {
        return false;
    }

    // === Rebuild icons and titles if it's cleared by user ===
    public static void rebuildIconsAndTitles(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> apps = queryLauncherApps(context);
        XContext xcontext = new XContext();
        TextTexture textTexture = new TextTexture(xcontext,
                com.melterio.product.app.LauncherConfig.launcherFont);
        for (ResolveInfo info : apps) {
            String packageName = info.activityInfo.packageName;
            String activityName = info.activityInfo.name;
            IconStyle iconStyle =
                    ((IconStyle) ((ThemeUiLoader) ThemeManager.peekInstance().getUiController())
                            .iconUi);
            byte[] icon = null;
            if (iconStyle != null) {
                icon =
                        LauncherUtils.softBitmapToBytes(iconStyle
                                .loadSoftIcon(context, info, packageManager, null),
                                packageName, activityName);
            }
            String title = info.loadLabel(packageManager).toString();
            byte[] titleTexBytes = null;
            if (!"".equals(title.toString())) {
                RenderedText renderedText = textTexture.createItem(title);
                titleTexBytes =
                        LauncherUtils.softBitmapToBytes(
                                textTexture.renderBitmap(renderedText),
                                renderedText.text, null);
            }

            ContentValues values = new ContentValues();
            values.put("icon", icon);
            values.put("title", title);
            if (titleTexBytes != null) {
                values.put("titleTex", titleTexBytes);
            }
            context.getContentResolver()
                    .update(LauncherProvider.ITEM_INFOS_URI,
                            values,
                            "packageName=? and componentName=?",
                            new String[] { packageName, activityName });
        }
        LauncherSettings.setLocale(context, Locale.getDefault().getDisplayName());
    }

    // === Update locale labels when user switch locale ===
    public static void updateLocaleLabels(Context context) {
        String locale = LauncherSettings.getLocale(context);
        String newLocale = context.getResources().getConfiguration().locale
                .getDisplayName();
        boolean changeTitleBgs = LauncherSettings.isTitleBgChange(context);

        if (!newLocale.equals(locale) || changeTitleBgs) {
            // update the locale stored
            locale = Locale.getDefault().getDisplayName();
            LauncherSettings.setLocale(context, locale);

            LauncherSettings.setTitleBgChange(context, false);

            ArrayList<ContentValues> updateItems =
                    new ArrayList<ContentValues>();
            PackageManager packageManager = context.getPackageManager();
            Iterator<Map.Entry<Long, ItemInfo>> iter = itemMap.entrySet().iterator();
            XContext xcontext = new XContext();
            TextTexture textTexture = new TextTexture(xcontext,
                    com.melterio.product.app.LauncherConfig.launcherFont);
            while (iter.hasNext()) {
                ItemInfo item = iter.next().getValue();
                if (item.itemType == 0) {
                    AppInfo appInfo = (AppInfo) item;
                    List<ResolveInfo> activities =
                            LauncherUtils.queryLauncherActivities(context,
                                    appInfo.packageName);
                    for (ResolveInfo activity : activities) {
                        if (activity.activityInfo.name
                                .equals(appInfo.componentName)) {
                            ResolveInfo info = activity;
                            appInfo.title = info.loadLabel(packageManager);
                            ContentValues values = new ContentValues();
                            values.put("_id", item.id);
                            values.put("title",
                                    appInfo.title.toString());
                            if (appInfo.title != null
                                    && !"".equals(appInfo.title.toString())) {
                                RenderedText renderedText =
                                        textTexture.createItem(appInfo.title.toString());
                                appInfo.iconOriginal =
                                        LauncherUtils.softBitmapToBytes(
                                                textTexture.renderBitmap(renderedText),
                                                renderedText.text, null);
                                values.put("titleTex",
                                        appInfo.iconOriginal);
                            }
                            updateItems.add(values);
                            break;
                        }
                    }
                }
            }

            ((LauncherApplication) context.getApplicationContext())
                    .getLauncherProvider().updateItemsInTransaction(updateItems);

            if (callbacks != null) {
                final LauncherDataListener listener = callbacks.get();
                if (listener != null) {
                    listener.onPropertyChanged(
                            "locale_change", true);
                }
            }
        }
    }

    public static AppInfo createAppItem(Context context, ResolveInfo info) {
        PackageManager packageManager = context.getPackageManager();
        AppInfo appInfo = new AppInfo();
        appInfo.packageName = info.activityInfo.packageName;
        appInfo.componentName = info.activityInfo.name;
        appInfo.itemType = 0;
        appInfo.lastActivateTime = System.currentTimeMillis();

        IconStyle iconStyle =
                ((IconStyle) ((ThemeUiLoader) ThemeManager.peekInstance().getUiController())
                        .iconUi);
        if (null != iconStyle) {
            appInfo.icon =
                    LauncherUtils.softBitmapToBytes(
                            iconStyle.loadSoftIcon(context, info, packageManager, null),
                            appInfo.packageName, appInfo.componentName);
        }
        appInfo.title = info.loadLabel(packageManager);
        appInfo.area = -100;
        return appInfo;
    }

    public void addNewApps(Context context) {
        List<ResolveInfo> list = queryLauncherApps(context);
        boolean addNew = false;
        boolean initPos = true;
        int newPageCount = 0;
        int newItemCellIndex = 0;
        int newItemPageIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo info = list.get(i);
            if (info.activityInfo.packageName == null
                    || containsComponent(itemMap, info.activityInfo.packageName,
                            info.activityInfo.name)
                    ||
                    context.getApplicationInfo().packageName.equals(info.activityInfo.packageName)) {
                continue;
            }
            if (!addNew) {
                addNew = true;
            }
            if (initPos) {
                Pair<Integer, Integer> pair = getLastPageAndCell(context);
                newItemPageIndex = pair.first;
                newItemCellIndex = pair.second;
                initPos = false;
            }
            AppInfo appInfo = createAppItem(context, info);
            appInfo.pageIndex = newItemPageIndex;
            appInfo.cellIndex = newItemCellIndex;

            long id = insertAppItem(context, appInfo);
            appInfo.id = id;
            itemMap.put(id, appInfo);
            newItemCellIndex++;

            if (LauncherConfig.totalCells <= newItemCellIndex) {
                newItemPageIndex++;
                ContentValues pageValues = new ContentValues();
                pageValues.put("pageIndex",
                        newItemPageIndex);
                pageValues.put("pageTitle", "");
                pageValues.put("containment", 0);
                newPageCount =
                        insertPage(context, pageValues);
                newItemCellIndex = 0;
            }

        }

        if (addNew) {
            if (newPageCount != 0 && newItemCellIndex == 0) {
                deletePage(context, newPageCount);
            }
        }
    }

    public void loadAndNotify(Context context, Handler handler) {
        clearCaches();
        boolean iconCacheStale = isIconCacheStale();
        // if rebuild icons and titles if it's cleared
        if (iconCacheStale) {
            rebuildIconsAndTitles(context);
        }
        loadItems(context);
        if (!iconCacheStale) {
            updateLocaleLabels(context);
        }
        DebugLog.log("After load Data from database");
        arrangeItems(context);
        addNewApps(context);
        handler.sendEmptyMessage(1);
    }

    private void initPageMetrics(BaseApplication application) {

        cellCount =
                AppMonitor.getMissedCallCount(this.application) + AppMonitor
                        .getUnreadSmsCount(this.application);
        rowCount = AppMonitor.getUnreadMmsCount(this.application);

    }

    public void postUpdateTask(Context context) {
        final Runnable task = updateTask;
        workerHandler.removeCallbacks(task);
        workerHandler.postDelayed(task, 500);
    }

    public void postPendingUpdate(Context context) {
        setPendingPage(context, -1);
    }

    public void setPendingPage(Context context, int page) {
        final Runnable task = pageTask;
        workerHandler.removeCallbacks(task);
        workerHandler.postDelayed(task, 500);
        pendingPage = page;
    }

    public static ItemInfo readItem(Cursor cursor) {
        ItemInfo item = null;
        byte itemType = (byte) cursor.getInt(2);
        switch (itemType) {
            case 0:
                AppInfo appInfo = new AppInfo();
                appInfo.title = cursor.getString(6);
                appInfo.packageName = cursor.getString(12);
                appInfo.componentName = cursor.getString(13);
                appInfo.icon = cursor.getBlob(7);
                appInfo.id = cursor.getLong(0);
                appInfo.area = cursor.getInt(3);
                appInfo.pageIndex = cursor.getInt(4);
                appInfo.cellIndex = cursor.getInt(5);
                appInfo.lastActivateTime = cursor.getLong(9);
                appInfo.messagesNumber = cursor.getInt(10);
                appInfo.setNewlyInstalled(cursor.getInt(11) == 1);
                appInfo.iconOriginal = cursor.getBlob(20);
                item = appInfo;
                break;
            case 1:
                ShortcutItem shortcutItem = new ShortcutItem();
                shortcutItem.title = cursor.getString(6);
                Intent intent = new Intent();
                intent.putExtra("shortcut_intent", cursor.getString(1));
                shortcutItem.intent = intent;
                shortcutItem.title2 = cursor.getString(12);
                shortcutItem.packageName = cursor.getString(13);
                shortcutItem.icon = cursor.getBlob(7);
                shortcutItem.iconOriginal = cursor.getBlob(8);
                shortcutItem.id = cursor.getLong(0);
                shortcutItem.area = (byte) cursor.getInt(3);
                shortcutItem.pageIndex = cursor.getInt(4);
                shortcutItem.cellIndex = cursor.getInt(5);
                shortcutItem.lastActivateTime = cursor.getLong(9);
                shortcutItem.messagesNumber = cursor.getInt(10);
                shortcutItem.type = ShortcutType.fromIntent(intent);
                item = shortcutItem;
                break;

            case 2:
                long id = cursor.getLong(0);
                FolderInfo folderInfo = getOrCreateFolder(folderMap, id);
                folderInfo.title = cursor.getString(6);
                folderInfo.id = id;
                folderInfo.area = (byte) cursor.getInt(3);
                folderInfo.pageIndex = cursor.getInt(4);
                folderInfo.cellIndex = cursor.getInt(5);
                folderInfo.messagesNumber = cursor.getInt(10);
                item = folderInfo;
                break;
            case 3:
                long widgetId = cursor.getLong(0);
                WidgetItem widgetItem = new WidgetItem(1);
                widgetItem.packageName = cursor.getString(12);
                widgetItem.className = cursor.getString(13);
                widgetItem.id = widgetId;
                widgetItem.title = cursor.getString(6);
                widgetItem.area = cursor.getInt(3);
                widgetItem.pageIndex = cursor.getInt(4);
                widgetItem.cellIndex = cursor.getInt(5);
                widgetItem.spanX =
                        cursor.getInt(cursor
                                .getColumnIndex("span_x"));
                widgetItem.spanY =
                        cursor.getInt(cursor
                                .getColumnIndex("span_y"));
                item = widgetItem;
                break;
            default:
                break;
        }
        return item;
    }

    // === For Database ===
    public static int insertPage(Context context, ContentValues values) {
        long rtv =
                Integer.parseInt(context.getContentResolver()
                        .insert(LauncherProvider.PAGE_INFOS_URI, values)
                        .getLastPathSegment());
        return (int) rtv;
    }

    public static int insertPages(Context context, List<ContentValues> pageValues) {
        ContentValues[] values = new ContentValues[pageValues.size()];
        pageValues.toArray(values);
        return context.getContentResolver().bulkInsert(LauncherProvider.PAGE_INFOS_URI,
                values);
    }

    public static void deletePage(Context context, int id) {
        context.getContentResolver().delete(LauncherProvider.PAGE_INFOS_URI,
                "_id ='" + id + "'", null);
    }

    public static void updatePage(Context context, int id, ContentValues values) {
        context.getContentResolver().update(LauncherProvider.PAGE_INFOS_URI, values,
                "_id ='" + id + "'", null);
    }

    public static void deleteItemRecord(Context context, long id) {
        ContentResolver cr = context.getContentResolver();
        Runnable r = new RemoveItemTask(cr, id);
        r.run();
    }

    public static void removePackageItems(Context context, String pkg) {
        ContentResolver cr = context.getContentResolver();
        Runnable r = new RemovePackageTask(3, pkg, cr, pkg);
        if (LauncherApplication.isLoading()) {
            Log.d("LauncherModel", "removeItemInfoFromDatabase() isLoading, post pending.");
            // drop pending add/update tasks for this package
            Runnable tmpr = null;
            for (int i = pendingTasks.size() - 1; i >= 0; i--) {
                tmpr = pendingTasks.get(i);
                if (tmpr instanceof BaseTask) {
                    BaseTask t = (BaseTask) tmpr;
                    if ((t.order == 1 || t.order == 2) && pkg.equals(t.label)) {
                        pendingTasks.remove(i);
                    }
                }
            }
            pendingTasks.add(r);
        } else {
            Log.d("LauncherModel", "removeItemInfoFromDatabase() isLoading, post mWorker.");
            workerHandler.post(r);
        }
    }

    public static void removeItem(Context context, ItemInfo item) {
        if (item.area == -1) {
            deleteItemOnWorker(context, item);
        } else {
            updateItem(context, item);
        }
    }

    public static void deleteItemOnWorker(Context context, ItemInfo item) {
        ContentResolver cr = context.getContentResolver();
        Runnable r = new DeleteItemTask(item, cr);
        if (workerThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            workerHandler.post(r);
        }
    }

    // === For Database ===
    public static void updateCellPosition(Context context, long id, int pos, int span) {
        ContentResolver cr = context.getContentResolver();
        Runnable r = new UpdateCellTask(pos, span, cr, id);
        if (workerThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            workerHandler.post(r);
        }
    }

    public static void updateTitle(Context context, long id,
            CharSequence title, byte[] thumbnail) {
        ContentResolver cr = context.getContentResolver();
        Runnable r = new UpdateTitleTask(title, thumbnail, cr, id);
        r.run();
    }

    public static void syncAllItems(Context context) {
        ItemUpdateThread updater = new ItemUpdateThread(context);
        updater.run();
    }

    public static long insertItem(Context context, ItemInfo item) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        item.writeToValues(values);
        long rtv =
                Long.parseLong(cr.insert(LauncherProvider.ITEM_INFOS_URI, values)
                        .getLastPathSegment());
        return rtv;
    }

    public static long insertAppItem(Context context, AppInfo item) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        item.writeToValues(values);
        values.put("icon", item.icon);
        long rtv =
                Long.parseLong(cr.insert(LauncherProvider.ITEM_INFOS_URI, values)
                        .getLastPathSegment());
        return rtv;
    }

    public static int updateIcon(Context context, byte[] icon, long id) {
        int rtv = 0;
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("icon", icon);
        rtv =
                cr.update(LauncherProvider.ITEM_INFOS_URI, values,
                        "_id ='" + id
                                + "'",
                        null);
        return rtv;
    }

    public static int updateTitleTex(Context context, byte[] tex, long id) {
        int rtv = 0;
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("titleTex", tex);
        rtv =
                cr.update(LauncherProvider.ITEM_INFOS_URI, values,
                        "_id ='" + id
                                + "'",
                        null);
        return rtv;
    }

    public static void updateItem(Context context, ItemInfo item) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        item.writeToValues(values);
        cr.update(
                LauncherProvider.ITEM_INFOS_URI,
                values,
                "_id ='" + item.id
                        + "'", null);
    }

    // === Operate the app item by package name ===
    public static void addAppsForPackage(Context context, String packageName) {
        List<ResolveInfo> items = queryPackageActivities(context, packageName);
        if (items.size() > 0) {
            for (ResolveInfo info : items) {
                addApp2(context, info);
            }
        }
    }

    private static synchronized void addApp2(Context context,
            ResolveInfo info) {
        AddAppTask r = new AddAppTask(1, info.activityInfo.packageName, context,
                info);
        if (LauncherApplication.isLoading()) {
            Log.d("LauncherModel", "addApp() isLoading, post pending.");
            pendingTasks.add(r);
        } else {
            Log.d("LauncherModel", "addApp() isLoading, post mWorker.");
            workerHandler.post(r);
        }
    }

    public void handlePendingPackageTasks() {
        Log.d("LauncherModel", "handlePendingPackageTask()");
        if (pendingTasks.isEmpty()) {
            Log.d("LauncherModel", "handlePendingPackageTask() sPendingPackageRunnables empty.");
            return;
        }
        if (LauncherApplication.isLoading()) {
            PendingTask pendingTask = new PendingTask(this);
            workerHandler.postDelayed(pendingTask, 500);
            Log.d("LauncherModel", "handlePendingPackageTask() isLoading, run later.");
        } else {
            Log.d("LauncherModel", "handlePendingPackageTask() run list.");
            for (Iterator<Runnable> it = pendingTasks.iterator(); it.hasNext();) {
                Runnable tmpr = it.next();
                workerHandler.post(tmpr);
                it.remove();
            }
            pendingTasks.clear();
        }
    }

    public static ItemInfo createItemFromValues(ContentValues values) {
        ItemInfo item = null;
        byte itemType = values.getAsInteger("itemType").byteValue();
        switch (itemType) {
            case 0:
                AppInfo appInfo = new AppInfo();
                appInfo.title = values.getAsString("title");
                appInfo.packageName = values
                        .getAsString("packageName");
                appInfo.componentName = values
                        .getAsString("componentName");
                appInfo.icon = values.getAsByteArray("icon");
                appInfo.id = values.getAsLong("_id");
                appInfo.area = values.getAsInteger("area").byteValue();
                appInfo.pageIndex = values.getAsInteger("pageIndex");
                appInfo.cellIndex = values
                        .getAsInteger("cellIndex");
                appInfo.lastActivateTime = values
                        .getAsLong("lastActivateTime");
                appInfo.messagesNumber = values
                        .getAsInteger("messagesNumber");
                Integer newlyInstalledNum = values
                        .getAsInteger("newlyInstalled");
                if (newlyInstalledNum != null) {
                    appInfo.setNewlyInstalled(newlyInstalledNum == 1);
                }
                appInfo.iconOriginal = values
                        .getAsByteArray("titleTex");
                item = appInfo;
                break;
            case 1:
                ShortcutItem shortcutItem = new ShortcutItem();
                item = shortcutItem;
                shortcutItem.title = values.getAsString("title");
                Intent intent = new Intent();
                intent.putExtra("shortcut_intent",
                        values.getAsString("intent"));
                shortcutItem.intent = intent;
                shortcutItem.title2 = values
                        .getAsString("packageName");
                shortcutItem.packageName =
                        values.getAsString("componentName");
                shortcutItem.icon = values.getAsByteArray("icon");
                shortcutItem.iconOriginal =
                        values.getAsByteArray("iconori");
                shortcutItem.id =
                        values.getAsLong("_id");
                shortcutItem.area =
                        values.getAsInteger("area").byteValue();
                shortcutItem.pageIndex =
                        values.getAsInteger("pageIndex");
                shortcutItem.cellIndex =
                        values.getAsInteger("cellIndex");
                shortcutItem.lastActivateTime =
                        values.getAsLong("lastActivateTime");
                shortcutItem.messagesNumber =
                        values.getAsInteger("messagesNumber");
                shortcutItem.thumbnail =
                        values.getAsByteArray("titleTex");
                shortcutItem.type = ShortcutType.fromIntent(intent);
                break;

            case 2:
                FolderInfo folderInfo = new FolderInfo();
                item = folderInfo;
                folderInfo.title = values.getAsString("title");
                folderInfo.id = values.getAsLong("_id");
                folderInfo.area = values.getAsInteger("area").byteValue();
                folderInfo.pageIndex =
                        values.getAsInteger("pageIndex");
                folderInfo.cellIndex =
                        values.getAsInteger("cellIndex");
                break;

            case 3:
                WidgetItem widgetItem = new WidgetItem(1);
                widgetItem.id =
                        values.getAsLong("_id");
                widgetItem.packageName =
                        values.getAsString("packageName");
                widgetItem.className =
                        values.getAsString("componentName");
                widgetItem.title =
                        values.getAsString("title");
                widgetItem.area =
                        values.getAsInteger("area").byteValue();
                widgetItem.pageIndex =
                        values.getAsInteger("pageIndex");
                widgetItem.cellIndex =
                        values.getAsInteger("cellIndex");
                widgetItem.spanX =
                        values.getAsInteger("span_x");
                widgetItem.spanY =
                        values.getAsInteger("span_y");
                item = widgetItem;
                break;
            default:
                break;
        }
        return item;
    }

    public static void removePackage(Context context, String packageName) {
        removePackageItems(context, packageName);
    }

    public static void updatePackage(Context context, String packageName) {
        List<ResolveInfo> items = queryPackageActivities(context, packageName);
        UpdatePackageTask r = new UpdatePackageTask(2, packageName, context,
                packageName, items);
        if (LauncherApplication.isLoading()) {
            Log.d("LauncherModel", "updateAppPackage() isLoading, post pending.");
            pendingTasks.add(r);
        } else {
            Log.d("LauncherModel", "updateAppPackage() isLoading, post mWorker.");
            workerHandler.post(r);
        }

    }

    public void loadFirstLaunch(Context context, Handler handler) {
        clearDatabase(context);
        AppPriority.initLists();
        List<ResolveInfo> allApps = queryLauncherApps(context);
        Collections.sort(allApps, resolveComparator);// sort
        for (int i = 0; i < allApps.size(); i++) {
            ResolveInfo info = allApps.get(i);
            Logger2.log(0, "Id: " + i + " rsvInfo:"
                    + info.activityInfo.packageName + " activity:"
                    + info.activityInfo.name + " sid: "
                    + info.specificIndex);
        }
        ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        ArrayList<String> pageTitles = new ArrayList<String>();

        int[] cellCountAndPageCount = layoutFirstLaunchItems(context, list, allApps, pageTitles);
        int cellIndex = cellCountAndPageCount[0];
        int pageCount = cellCountAndPageCount[1];

        ContentValues[] values = new ContentValues[list.size()];
        list.toArray(values);
        int inserted =
                context.getContentResolver().bulkInsert(
                        LauncherProvider.ITEM_INFOS_URI, values);
        if (inserted > 0) {
            List<AppInfo> itemList = new ArrayList<AppInfo>();
            List<FolderInfo> folderList = new ArrayList<FolderInfo>();
            for (int i = 0; i < values.length; i++) {
                ItemInfo item = createItemFromValues(values[i]);
                if (item == null) {
                    continue;
                }
                switch (item.itemType) {
                    case 0:
                        itemList.add((AppInfo) item);
                        break;
                    case 2:
                        folderList.add((FolderInfo) item);
                        break;
                    default:
                        break;
                }
            }
            if (!folderList.isEmpty()) {
                for (int i = 0; i < folderList.size(); i++) {
                    ItemInfo item = folderList.get(i);
                    Logger2.log(0, "initDataWhenFirstLaunch put folder " + item.id);
                    folderMap.put(item.id, (FolderInfo) item);
                    itemMap.put(item.id, item);
                }
            }
            Collections.sort(itemList, itemComparator);
            for (int i = 0; i < itemList.size(); i++) {
                ItemInfo item = itemList.get(i);
                itemMap.put(item.id, item);
                if (item.area >= 0) {
                    long fid = item.area;
                    FolderInfo folderInfo = folderMap.get(fid);
                    if (folderInfo != null) {
                        folderInfo.addItem(item);
                    }
                }
            }

            List<ContentValues> pageValues = new ArrayList<ContentValues>();
            for (int i = 0; i < pageCount; i++) {
                ContentValues value = new ContentValues();
                value.put("pageIndex", i);
                value.put("pageTitle", pageTitles.get(i));
                if (i == (pageCount - 1)) {
                    value.put("containment", cellIndex);
                } else {
                    value.put("containment",
                            LauncherConfig.totalCells);
                }
                pageValues.add(value);
            }
            insertPages(context, pageValues);
        }
        arrangeItems(context);
        handler.sendEmptyMessage(1);
    }

    private int[] layoutFirstLaunchItems(Context context, ArrayList<ContentValues> list,
            List<ResolveInfo> allApps, ArrayList<String> pageTitles) {
        ArrayList<ResolveInfo> firstLoadApps = AppPriority.drainResolved();
        Logger2.log(1, "while init firstLoad we firstLoadItems ...");
        if (firstLoadApps != null) {
            @SuppressWarnings("unused")
            int size = firstLoadApps.size();
            allApps.removeAll(firstLoadApps);
            allApps.addAll(0, firstLoadApps);
        }
        // move the all-apps entry to the third slot
        for (int i = 0; i <= 2; i++) {
            if (i < allApps.size()) {
                ResolveInfo info = allApps.get(i);
                if (ActivityNames.allAppsActivityName.equals(info.activityInfo.name)) {
                    allApps.remove(i);
                    allApps.add(2, info);
                    break;
                }
            }
        }
        int dockCapacity =
                Math.min(LauncherConfig.hotseatCountX,
                        LauncherConfig.hotseatCountY);
        int pageIndex = 0;
        int cellIndex = 0;
        ContentValues values = null;
        PackageManager pm = context.getPackageManager();

        com.melterio.launcher.ui.LauncherConfig.spacingD = 4;
        com.melterio.launcher.ui.LauncherConfig.spacingE = 2;
        XContext xcontext = new XContext();
        TextTexture textTexture = new TextTexture(xcontext,
                com.melterio.product.app.LauncherConfig.launcherFont);
        ResolveInfo previous = null;
        for (int index = 0; index < allApps.size(); index++) {
            ResolveInfo info = allApps.get(index);
            // this launcher's own activities are skipped, except the all-apps and app wall entries
            if (!context.getApplicationInfo().packageName
                    .equals(info.activityInfo.packageName)
                    || ActivityNames.allAppsActivityName
                            .equals(info.activityInfo.name)
                    || ActivityNames.mobAppWallActivityName
                            .equals(info.activityInfo.name)) {
                values = new ContentValues();
                values.put("packageName", info.activityInfo.packageName);
                values.put("componentName", info.activityInfo.name);
                values.put("itemType", (byte) 0);
                values.put("lastActivateTime",
                        System.currentTimeMillis());
                values.put("messagesNumber", 0);
                IconStyle iconStyle =
                        ((IconStyle) ((ThemeUiLoader) ThemeManager.peekInstance().getUiController())
                                .iconUi);
                values.put("icon",
                        iconStyle != null ? LauncherUtils.softBitmapToBytes(
                                iconStyle.loadSoftIcon(context, info, pm, null),
                                info.activityInfo.packageName, info.activityInfo.name)
                                : null);
                String title = info.loadLabel(pm).toString();
                values.put("title", title);

                if (!"".equals(title.toString())) {
                    RenderedText renderedText =
                            textTexture.createItem(title);
                    values.put(
                            "titleTex",
                            LauncherUtils.softBitmapToBytes(
                                    textTexture.renderBitmap(renderedText),
                                    renderedText.text, null));
                }

                if (index < dockCapacity) {
                    values.put("area", (byte) -101);
                    values.put("pageIndex", -1);
                    values.put("cellIndex", index);
                    Logger2.log(0, "Id: " + index
                            + " rsvInfo:" + info.activityInfo.packageName
                            + " activity:" + info.activityInfo.name
                            + " sid: " + info.specificIndex + " pageIndex: "
                            + -1 + " cellIndex:" + index);
                } else {
                    if (cellIndex == LauncherConfig.totalCells
                            || previous != null
                            && previous.specificIndex != 12
                            && previous.specificIndex != info.specificIndex) {
                        if (pageIndex == 0) {
                            pageTitles.add(AppPriority.getPageTitle(context, previous.specificIndex));
                        }
                        if (info.specificIndex == 11) {
                            pageIndex++;
                            String title2 = AppPriority.getPageTitle(context, info.specificIndex);
                            pageTitles.add(title2);
                            Logger2.log(0, "new page [" + pageIndex + "] " + title2);
                            cellIndex = 1;
                        } else {
                            pageIndex++;
                            String title2 = AppPriority.getPageTitle(context, info.specificIndex);
                            pageTitles.add(title2);
                            Logger2.log(0, "new page [" + pageIndex + "] " + title2);
                            cellIndex = 0;
                        }
                    }
                    Logger2.log(0, "We are not infolder Id: " + index
                            + " area: -100 pageIndex: " + pageIndex
                            + " cellIndex:" + cellIndex
                            + " rsvInfo:" + info.activityInfo.packageName + " activity:" + info.activityInfo.name + " sid: " + info.specificIndex);
                    values.put("area", (byte) -100);
                    values.put("pageIndex", pageIndex);
                    values.put("cellIndex", cellIndex);
                    cellIndex++;
                }
                list.add(values);
            }
            previous = info;
        }
        if (pageTitles.size() <= pageIndex) {
            pageTitles.add(AppPriority.getPageTitle(context, previous.specificIndex));
        }
        Logger2.log(-1, "we out firstLoadItems ... and return " + cellIndex + " cells , " + pageIndex + " pages.");
        return new int[] { cellIndex, pageIndex + 1 };
    }

    private static boolean containsComponent(ConcurrentHashMap<Long, ItemInfo> map, String packageName,
            String componentName) {
        Iterator<Map.Entry<Long, ItemInfo>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, ItemInfo> entry = iter.next();
            ItemInfo itemInfo = entry.getValue();
            if (itemInfo.itemType == 0) {
                AppInfo appInfo = (AppInfo) itemInfo;
                if (packageName.equals(appInfo.packageName)
                        && componentName.equals(appInfo.componentName)) {
                    return true;
                }
            } else if (1 == itemInfo.itemType) {
                ShortcutItem shortcutItem = (ShortcutItem) itemInfo;
                if (packageName.equals(shortcutItem.title2)
                        && componentName.equals(shortcutItem.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasShortcutInDb(Context context, Intent intent, String name) {
        boolean result = false;
        Cursor c =
                context.getContentResolver().query(
                        LauncherProvider.ITEM_INFOS_URI,
                        new String[] { "title",
                                "intent" },
                        "title=? and intent=?",
                        new String[] { name, intent.toUri(0) }, null);
        try {
            result = c != null && c.moveToFirst();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    public static boolean isShortcutInstalled(Context context, Intent intent, String name) {
        if (hasShortcutInDb(context, intent, name)) {
            return true;
        }
        return isLauncherIntent(context, intent, name);
    }

    private static boolean isLauncherIntent(Context context, Intent queryIntent,
            String shortcutName) {
        boolean hasIntent = false;
        if (queryIntent == null) {
            return true;
        }
        Log.d("shortcut", queryIntent.toString());
        // judge the bundle data and uri
        Bundle bundleData = queryIntent.getExtras();
        if (bundleData != null && bundleData.size() > 0) {
            Logger2.log(0, "shortcut extras is not null");
            return false;
        }
        Uri mData = queryIntent.getData();
        if (mData != null) {
            Logger2.log(0, "shortcut getData is not null");
            return false;
        }

        ComponentName cn = queryIntent.getComponent();
        String action = queryIntent.getAction();
        Set<String> categories = queryIntent.getCategories();
        if (cn != null) {
            Intent testIntent = new Intent(Intent.ACTION_MAIN);
            testIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            String pkg = cn.getPackageName();
            testIntent.setPackage(pkg);
            List<ResolveInfo> resolveList =
                    context.getPackageManager().queryIntentActivities(testIntent,
                            PackageManager.GET_RESOLVED_FILTER);
            for (ResolveInfo resolveInfo : resolveList) {
                IntentFilter filter = resolveInfo.filter;
                if (filter != null && resolveInfo.activityInfo != null
                        && resolveInfo.activityInfo.applicationInfo != null) {
                    String name = resolveInfo.activityInfo.name;
                    hasIntent =
                            new ComponentName(cn.getPackageName(), name).getShortClassName()
                                    .equals(cn.getShortClassName());
                    if (!hasIntent || !filter.hasAction(Intent.ACTION_MAIN)
                            || !filter.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                        continue;
                    } else {
                        return true;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(action)) {
            Intent testIntent = new Intent(action);
            if (categories != null) {
                for (String category : categories) {
                    testIntent.addCategory(category);
                }
            }
            List<ResolveInfo> resolveList =
                    context.getPackageManager().queryIntentActivities(testIntent,
                            PackageManager.GET_RESOLVED_FILTER);
            for (ResolveInfo resolveInfo : resolveList) {
                IntentFilter filter = resolveInfo.filter;
                if (filter != null && filter.hasAction(Intent.ACTION_MAIN)
                        && filter.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ArrayList<ResolveInfo> queryLauncherApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<ResolveInfo> allApps =
                (ArrayList<ResolveInfo>) pm
                        .queryIntentActivities(mainIntent,
                                PackageManager.GET_RESOLVED_FILTER);

        Intent allAppsIntent =
                new Intent("Weldator.intent.ALLAPPS");
        allAppsIntent.setPackage(context.getPackageName());
        List<ResolveInfo> appsList = pm.queryIntentActivities(allAppsIntent, 0);
        if (appsList != null) {
            allApps.addAll(0, appsList);
        }

        Intent adIntent =
                new Intent("Weldator.intent.AD");
        adIntent.setPackage(context.getPackageName());
        List<ResolveInfo> adappsList = pm.queryIntentActivities(adIntent, 0);
        if (adappsList != null) {
            allApps.addAll(0, adappsList);
        }
        return allApps;
    }

    static List<ResolveInfo> queryPackageActivities(Context context,
            String pkg) {

        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(pkg);
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
        if (apps == null) {
            return new ArrayList<ResolveInfo>();
        }
        return apps;
    }

    public static ItemInfo updateMessagesNumber(String pkg, String component, int number) {
        if (itemMap != null) {
            long id = -1L;
            Iterator<Map.Entry<Long, ItemInfo>> iterator = itemMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, ItemInfo> entry = iterator.next();
                ItemInfo itemInfo = entry.getValue();
                int oldNumber = 0;
                String title = null;
                String packageName = null;
                if (itemInfo.itemType == 0) {
                    AppInfo appInfo = (AppInfo) itemInfo;
                    oldNumber = appInfo.messagesNumber;
                    title = appInfo.packageName;
                    packageName = appInfo.componentName;
                } else if (1 == itemInfo.itemType) {
                    ShortcutItem shortcutItem = (ShortcutItem) itemInfo;
                    oldNumber = shortcutItem.messagesNumber;
                    title = shortcutItem.title2;
                    packageName = shortcutItem.packageName;
                }
                if (pkg != null && component == null) {
                    PackageManager packageManager = application.getPackageManager();
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mainIntent.setPackage(pkg);
                    ResolveInfo resolveInfo =
                            packageManager.resolveActivity(mainIntent, 0);
                    if (resolveInfo != null) {
                        component = resolveInfo.activityInfo.name;
                    }
                }
                if (pkg != null && component != null
                        && pkg.equals(title) && component.equals(packageName)) {
                    if (number != oldNumber) {
                        id = entry.getKey();
                    }
                }
            }
            if (id > 0) {
                ItemInfo itemInfo = itemMap.get(id);
                if (itemInfo.itemType == 0) {
                    ((AppInfo) itemInfo).messagesNumber = number;
                } else if (itemInfo.itemType == 1) {
                    ((ShortcutItem) itemInfo).messagesNumber = number;
                }
                return itemInfo;
            }
        }
        return null;
    }

    public static boolean isLoading() {
        return loading;
    }

    public static void setLoading(boolean flag) {
        loading = flag;
    }

    public void setCallbacks(LauncherDataListener listener) {
        callbacks = new WeakReference<LauncherDataListener>(listener);
    }

    public static WeakReference<LauncherDataListener> getCallbacks() {
        return callbacks;
    }

    public static boolean updateItemFlag(Context context, long itemId, boolean clearFlag) {
        boolean result = true;

        ContentResolver contentResolver = context.getContentResolver();
        Runnable r = new UpdateFlagTask(clearFlag, contentResolver, itemId);

        try {
            r.run();
        } catch (Exception ex) {
            result = false;
        }

        return result;
    }

    private boolean arrangeItems(Context context) {
        List<ContentValues> values = new ArrayList<ContentValues>();
        LinkedList<LinkedList<ItemInfo>> pages = new LinkedList<LinkedList<ItemInfo>>();
        LinkedList<Integer> pageList = new LinkedList<Integer>();
        Iterator<ItemInfo> iter = itemMap.values().iterator();

        // ids of items to be removed
        LinkedList<ContentValues> IdValues = new LinkedList<ContentValues>();
        int newPageIndex = -1;
        while (iter.hasNext()) {
            ItemInfo item = iter.next();
            switch (item.area) {
                case -101:
                    if (item.pageIndex != -1) {
                        item.pageIndex = -1;
                        ContentValues value = new ContentValues();
                        value.put("_id", item.id);
                        value.put("pageIndex", -1);
                        values.add(value);
                    }
                    break;
                case -100:
                    break;
                default:
                    continue;
            }
            if (-100 == item.itemType && item.pageIndex == -1) {
                ContentValues id = new ContentValues();
                id.put("_id", item.id);
                IdValues.add(id);
                itemMap.remove(item.id);
            }
            if (!pageList.contains(item.pageIndex)) {
                LinkedList<ItemInfo> page = new LinkedList<ItemInfo>();
                page.addFirst(item);
                insertSortedByPage(pages, page);
                insertSortedInt(pageList, item.pageIndex);
                if (newPageIndex < item.pageIndex) {
                    newPageIndex = item.pageIndex;
                }
            } else {
                if (item instanceof FolderInfo) {
                    Log.d("Folder", "sortItemsInfoByCellIndexIfNeed Folder    "
                            + item.title);
                }
                insertSortedByCell(pages.get(pageList
                        .indexOf(item.pageIndex)), item);
            }
        }
        pageCount = pageList.size();
        int newPageCount;
        // If there is item in Dock, pageList will contain -1, otherwise it won't.
        if (pageList.contains(-1)) {
            pageCount--;
            newPageCount = -1;
        } else {
            newPageCount = 0;
        }
        boolean deleted = (newPageIndex != pageCount - 1);
        ItemInfo[][] arrangedItems = new ItemInfo[LauncherConfig.cellCountX][LauncherConfig.cellCountY];
        Iterator<LinkedList<ItemInfo>> pageIter = pages.iterator();
        while (pageIter.hasNext()) {
            LinkedList<ItemInfo> page = pageIter.next();

            // reset the arrangedItems to remove items that have already been scanned.
            for (int x = 0; x < LauncherConfig.cellCountX; x++) {
                for (int y = 0; y < LauncherConfig.cellCountY; y++) {
                    arrangedItems[x][y] = null;
                    Log.d("ss", "init cell x=" + x + "   y=" + y);
                }
            }
            Log.d("ss", "\n\n");
            logCellGrid(arrangedItems);

            // place each item at its stored cell
            Iterator<ItemInfo> itemPageIter = page.iterator();
            while (itemPageIter.hasNext()) {
                ItemInfo item = itemPageIter.next();
                boolean success = placeItemAt(arrangedItems, item);
                if (!success) {
                    ContentValues id = new ContentValues();
                    id.put("_id", item.id);
                    IdValues.add(id);
                    itemMap.remove(item.id);
                }
            }

            logCellGrid(arrangedItems);

            // move items toward the first free cell
            placeItemsInGrid(arrangedItems, values);

            logCellGrid(arrangedItems);

            if (deleted) {
                Iterator<ItemInfo> it = page.iterator();
                while (it.hasNext()) {
                    ItemInfo item = it.next();
                    itemMap.get(item.id).pageIndex = newPageCount;
                    ContentValues value = new ContentValues();
                    value.put("_id", item.id);
                    value.put("pageIndex", newPageCount);
                    values.add(value);
                }
                newPageCount++;
            }
        }
        if (!values.isEmpty()) {
            LauncherDbTasks.updateDatabaseWithValues((Launcher) context,
                    3, values);
        }
        if (!IdValues.isEmpty()) {
            LauncherDbTasks.saveItemsTask((Launcher) context, IdValues);
        }
        return true;
    }

    public final void logCellGrid(ItemInfo[][] cells) {
        StringBuilder sb = new StringBuilder();
        for (int x = 0; x < LauncherConfig.cellCountX; x++) {
            sb.delete(0, sb.capacity());
            sb.append("[");
            for (int y = 0; y < LauncherConfig.cellCountY; y++) {
                if (cells[x][y] != null) {
                    sb.append(cells[x][y].cellIndex).append("  ");
                } else {
                    sb.append("-1").append("  ");
                }
            }
            sb.append("]");
            Log.d("ss", sb.toString());
        }
    }

    private boolean placeItemsInGrid(ItemInfo[][] arrangedItems, List<ContentValues> values) {
        boolean found = false;
        int startX = 0;
        int startY = 0;
        final int[] result = new int[2];
        boolean foundStart = true;

        for (int y = 0; y < LauncherConfig.cellCountY; y++) {
            for (int x = 0; x < LauncherConfig.cellCountX; x++) {
                if (arrangedItems[x][y] == null) {
                    // remember the first free cell as the start coordinate
                    if (foundStart) {
                        foundStart = false;
                        startX = x;
                        startY = y;
                    }
                    continue;
                } else {
                    // only the item's origin cell triggers a move
                    if (arrangedItems[x][y].cellIndex == y * LauncherConfig.cellCountX + x) {
                        ItemInfo item = arrangedItems[x][y];
                        boolean success =
                                findFreeSlot(arrangedItems, startX, startY, item,
                                        result);
                        if (success) {
                            found = true;
                            if (startX == result[0] && startY == result[1]) {
                                // the start cell is taken now, so advance it past the item
                                boolean needReset =
                                        result[0] + item.spanX >= LauncherConfig.cellCountX;
                                startX = needReset ? 0 : result[0] + item.spanX;
                                startY = needReset ? result[1] + 1 : result[1];
                            }
                            for (int column = item.getColumn(); column < (item.getColumn() + item.spanX); column++) {
                                for (int row = item.getRow(); row < (item.getRow() + item.spanY); row++) {
                                    arrangedItems[column][row] = null;
                                }
                            }

                            item.cellIndex =
                                    result[1] * LauncherConfig.cellCountX
                                            + result[0];
                            ContentValues value = new ContentValues();
                            value.put(
                                    "_id", item.id);
                            value.put(
                                    "cellIndex",
                                    item.cellIndex);
                            values.add(value);

                            for (int column = item.getColumn(); column < (item.getColumn() + item.spanX); column++) {
                                for (int row = item.getRow(); row < (item.getRow() + item.spanY); row++) {
                                    arrangedItems[column][row] = item;
                                }
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    private boolean findFreeSlot(final ItemInfo[][] arrangedItems, final int oriX,
            final int oriY,
            final ItemInfo item, int[] result) {
        int x = oriX;
        int y = oriY;
        // only the first row starts at oriX, following rows start at column 0
        while (y < LauncherConfig.cellCountY && y + item.spanY <= LauncherConfig.cellCountY) {
            for (; x < LauncherConfig.cellCountX && x + item.spanX <= LauncherConfig.cellCountX; x++) {
                boolean available = true;
                for (int yCount = y; yCount < y + item.spanY; yCount++) {
                    for (int xCount = x; xCount < x + item.spanX; xCount++) {
                        if ((arrangedItems[xCount][yCount] != null)
                                && (arrangedItems[xCount][yCount].cellIndex != item.cellIndex)) {
                            available = false;
                            break;
                        }
                    }
                    if (!available) {
                        break;
                    }
                }
                if (available) {
                    result[0] = x;
                    result[1] = y;
                    return true;
                }
            }
            y++;
            x = 0;
        }
        return false;
    }

    private boolean placeItemAt(final ItemInfo[][] cells, ItemInfo item) {
        boolean success = false;
        final int column = item.getColumn();
        final int row = item.getRow();
        final int xCount = column + item.spanX;
        final int yCount = row + item.spanY;

        if (xCount > LauncherConfig.cellCountX
                || yCount > LauncherConfig.cellCountY) {
            // item does not fit at this position
            return false;
        }

        // First we check if we can fit the item exactly
        for (int x = column; x < xCount; x++) {
            for (int y = row; y < yCount; y++) {
                if (cells[x][y] != null) {
                    return false;
                }
            }
        }

        // Empty cell condition
        for (int x = item.getColumn(); x < (item.getColumn() + item.spanX); x++) {
            for (int y = item.getRow(); y < (item.getRow() + item.spanY); y++) {
                cells[x][y] = item;
            }
        }
        success = true;
        return success;
    }

    private static void insertSortedByCell(LinkedList<ItemInfo> items, ItemInfo item) {
        int insertIndex = -1;
        boolean inserted = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).cellIndex < item.cellIndex) {
                insertIndex = i;
                items.add(insertIndex + 1, item);
                inserted = true;
                break;
            }

        }
        if (!inserted) {
            items.addFirst(item);
        }
    }

    private static void insertSortedByPage(LinkedList<LinkedList<ItemInfo>> pages,
            LinkedList<ItemInfo> items) {
        int insertIndex = -1;
        boolean inserted = false;
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).getFirst().pageIndex < items.getFirst().pageIndex) {
                insertIndex = i;
                pages.add(insertIndex + 1, items);
                inserted = true;
                break;
            }

        }
        if (!inserted) {
            pages.addFirst(items);
        }
    }

    private static void insertSortedInt(LinkedList<Integer> pageList, int pageIndex) {
        int insertIndex = -1;
        boolean inserted = false;
        for (int i = pageList.size() - 1; i >= 0; i--) {
            if (pageList.get(i) < pageIndex) {
                insertIndex = i;
                pageList.add(insertIndex + 1, pageIndex);
                inserted = true;
                break;
            }

        }
        if (!inserted) {
            pageList.addFirst(pageIndex);
        }
    }

    public static int getPageCount() {
        return pageCount;
    }

    /**
     * @return Pair<pageIndex, cellIndex>
     */
    static Pair<Integer, Integer> getLastPageAndCell(Context context) {
        int pageIndex = 0;
        int cellIndex = 0;
        Cursor c = context.getContentResolver().query(
                LauncherProvider.ITEM_INFOS_URI,
                new String[] {
                        "pageIndex",
                        "cellIndex",
                        "span_x",
                        "span_y"
                },
                "area='-100'",
                null,
                "pageIndex DESC,cellIndex DESC");
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    pageIndex =
                            c.getInt(c
                                    .getColumnIndex("pageIndex"));
                    int lastCellIndex =
                            c.getInt(c
                                    .getColumnIndex("cellIndex"));
                    int spanX =
                            c.getInt(c
                                    .getColumnIndex("span_x"));
                    int spanY =
                            c.getInt(c
                                    .getColumnIndex("span_y"));
                    cellIndex = spanX + ((spanY - 1) * LauncherConfig.cellCountX + lastCellIndex);
                    if (lastCellIndex == LauncherConfig.totalCells - 1
                            || cellIndex >= LauncherConfig.totalCells) {
                        pageIndex++;
                        ContentValues pageValues = new ContentValues();
                        pageValues.put(
                                "pageIndex",
                                pageIndex);
                        pageValues.put(
                                "pageTitle",
                                context.getResources()
                                        .getString(2131230805));
                        pageValues.put(
                                "containment", 0);
                        insertPage(context, pageValues);
                        cellIndex = 0;
                    }
                }
            } finally {
                c.close();
            }
        }
        return new Pair<Integer, Integer>(pageIndex, cellIndex);
    }

    public void release() {
        appMonitor.stopMonitoring();
        callbacks = null;
        instance = null;
        loading = false;
        pendingIntent = null;
        clearCaches();
    }

    @Override
    public void onMissedCall(String number) {
        Logger2.log(1, "missed call.");

        postUpdateTask(application);

    }

    @Override
    public void onSmsCountChanged() {
        Logger2.log(1, "sms NUM change! ");

        Launcher launcher = Launcher.getInstance();
        if (launcher != null) {
            launcher.setMessageCountChanged(true);
        }
        postPendingUpdate(application);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            if (packageName != null && packageName.length() != 0) {
                String pendingPackage = context.getPackageName();
                if (!pendingPackage.equals(packageName)) {
                    boolean replace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                    if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                        if (replace) {
                            updatePackage(context, packageName);
                            reportAppEvent(context, REPLACE_PACKAGE, packageName);
                        } else {
                            LauncherModel.addAppsForPackage(context, packageName);
                            reportAppEvent(context, INSTALL_PACKAGE, packageName);
                        }
                    } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                        updatePackage(context, packageName);
                        reportAppEvent(context, REPLACE_PACKAGE, packageName);
                    } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                        if (!replace) {
                            removePackage(context, packageName);
                            reportAppEvent(context, UNINSTALL_PACKAGE, packageName);
                        }
                    }
                }
            }
        }
    }

    private static final int INSTALL_PACKAGE = 0;
    private static final int UNINSTALL_PACKAGE = 1;
    private static final int REPLACE_PACKAGE = 2;

    private static void reportAppEvent(Context context, int type, String pkgName) {
        HashMap<String, String> attributes = new HashMap<String, String>();

        switch (type) {
            case INSTALL_PACKAGE:
                attributes.put("app_install", pkgName);
                if (pkgName.contains("theme")) {
                    attributes.put("theme_install", pkgName);
                }
                break;
            case UNINSTALL_PACKAGE:
                attributes.put("app_remove", pkgName);
                if (pkgName.contains("theme")) {
                    attributes.put("theme_remove", pkgName);
                }
                break;
            case REPLACE_PACKAGE:
                attributes.put("app_replace", pkgName);
                break;
            default:
                break;
        }
        Reaper.sendEventMap(context, "app_install_event", attributes);
    }

}
