/*
 * Links ad loading to the launcher's recommend folder. Once both the ad utility and the launcher
 * context have reported in, every configured ad is registered with the loader, with this object as
 * listener. Ready ads are collected, and each refresh queues a scene task that adds or updates the
 * ad's icon in the current folder. checkRefresh, at most once per twelve hours, queues a task that
 * asks each ad icon in the folder to refresh, with the last time kept in shared preferences.
 */
package com.melterio.recommend;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.mitara.launcher.widget.Folder;
import com.melterio.callback.XContext;
import com.melterio.log.Logger2;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherApplication;
import com.melterio.util.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdsInfoManager2 implements AdsListener {

    private Handler workerHandler = null;
    /**
     * Set only by init, so getInstance returns null before init is called.
     */
    static AdsInfoManager2 instance = null;
    /**
     * Stays null until onInitFromContext. onAdRefresh, addIconToWorkspace and
     * refreshRecommendFolder dereference it, so they need that call first.
     */
    XContext launcherContext = null;
    private Context context = null;

    AdsInfoManager adLoader = null;
    private ArrayList<AdsInfo> adsInfos;

    private boolean adUtilInit = false;
    private boolean contextInit = false;
    /**
     * -1 means not yet read from preferences, 0 means no time was ever stored, and any other value
     * is a time in milliseconds.
     */
    private long lastRefreshTime = -1;

    /**
     * Starts a dedicated handler thread and keeps a handler on its looper.
     */
    public AdsInfoManager2(Application app, AdsInfoManager l) {
        context = app.getApplicationContext();
        HandlerThread handlerThread = new HandlerThread("ad_native_info");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
        adLoader = l;

        adsInfos = new ArrayList<>();
    }

    public static AdsInfoManager2 getInstance() {
        return instance;
    }

    public static void init(Application app, AdsInfoManager loader) {
        instance = new AdsInfoManager2(app, loader);
    }

    public void onAdUtilInitSuccess() {
        Logger2.log(0, "RecommendFolder.onAdUtilInitSuccess");
        adUtilInit = true;
        checkCreateFolder();
    }

    public void onInitFromContext(XContext cxt) {
        Logger2.log(0, "RecommendFolder.onInitFromContext");
        launcherContext = cxt;
        contextInit = true;
        checkCreateFolder();
    }

    /**
     * Both flags must be set, in either order. After that, each further call to
     * onAdUtilInitSuccess or onInitFromContext runs initAdIcon again.
     */
    private void checkCreateFolder() {
        Logger2.log(0,
                "RecommendFolder.checkCreateFolderAndAddDefaultIcon mAdUtilInit = "
                        + adUtilInit + " mContextInit = " + contextInit);

        if (!adUtilInit
                || !contextInit) {
            return;
        }

        initAdIcon();
    }

    /**
     * Hands each config of every list in the loader's map to adLoader and registers this manager
     * as its listener, so onAdReady and onAdRefresh are called for them. A null map does nothing.
     */
    private void initAdIcon() {
        Logger2.log(0, "RecommendFolder.initAdIcon.");

        Iterator<Map.Entry<String, ArrayList<AdConfig>>> iter;

        HashMap<String, ArrayList<AdConfig>> map = AdConfigLoader
                .getAdConfigMap();

        if (null != map) {
            iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, ArrayList<AdConfig>> entry = iter.next();
                String key = entry.getKey();
                ArrayList<AdConfig> configList = entry.getValue();

                for (int i = 0; i < configList.size(); i++) {
                    AdConfig adConfig = configList.get(i);
                    adLoader.addConfig(adConfig);
                    adLoader.registerListener(adConfig, this);
                }
            }
        }
    }

    /**
     * Counts only configs of type 1, in the map's iteration order and then list order. With lists
     * [type 1, type 2] and [type 1], index 0 gives the first config, index 1 gives the third, and
     * index 2 gives null.
     */
    public AdConfig getAdConfigByIndex(int index) {
        int hrsIndex = 0;

        Iterator<Map.Entry<String, ArrayList<AdConfig>>> iter;
        iter = AdConfigLoader.getAdConfigMap().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ArrayList<AdConfig>> entry = iter.next();
            ArrayList<AdConfig> configList = entry.getValue();
            for (int i = 0; i < configList.size(); i++) {
                AdConfig config = configList.get(i);

                if (config.getType() == 1) {
                    if (hrsIndex == index) {
                        return config;
                    }
                    hrsIndex++;
                }
            }
        }

        return null;
    }

    @Override
    public void onAdReady(AdConfig config) {
        AdsInfo info = adLoader.getAd(config);
        Logger2.log(0, "RecommendFolder.onADReady " + config.toString());

        // Configs for which the loader has no AdsInfo are not collected.
        if (info != null) {
            Log.e("t", "onADReady" + info.toString());
            adsInfos.add(info);
        }
    }

    @Override
    public void onAdFailed(AdConfig config, String msg) {
    }

    @Override
    public void onAdRefresh(AdConfig config) {
        Logger2.log(0, "RecommendFolder.onADIconReady " + config.toString());
        AddAdIconTask colAddAction = new AddAdIconTask(this, launcherContext, config);
        launcherContext.getScene().queueAction(colAddAction);
        launcherContext.requestRender();
    }

    /**
     * Does nothing when there is no AdsInfo for the config. Otherwise there are three outcomes: an
     * AdIcon with the same title already in the folder stops the method; an ad icon with the same
     * config gets the new title and texture; and only when neither exists is a new icon created
     * and added.
     */
    void addIconToWorkspace(AdConfig config, FolderInfo folderInfo) {
        AdsInfo info = adLoader.getAd(config);

        if (info == null) {
            return;
        }

        boolean find = false;
        AdIcon icon = null;

        // check whether added before
        Iterator<ItemInfo> iter = folderInfo.contents.iterator();
        while (iter.hasNext()) {
            ItemInfo it = iter.next();
            if (it instanceof AdIcon) {
                // Duplicates are judged by title, not by config, so two configs whose ads share a
                // title keep only one icon.
                if (it.title != null && it.title.equals(info.getTitle())) {
                    find = true;
                    Logger2.log(0, "RecommendFolder.addIconToWorkspace found same one." + config.getName());
                    Analytics.onEventLabel(launcherContext.getActivity(), "ad_info_duplicate", config.getName());
                    break;
                }
            }
        }

        if (!find) {
            icon = findAdIcon(folderInfo.contents, config);

            if (icon != null) {
                Logger2.log(0, "RecommendFolder.addIconToWorkspace. found exist.");

                icon.title = info.getTitle();
                // Textures are cached by ad title. An existing texture gets the new bitmap, and
                // otherwise a new one is created from it.
                icon.texture = launcherContext.getSceneLoader().getTexture(info.getTitle());
                if (icon.texture == null) {
                    icon.texture = launcherContext.getSceneLoader().createTexture(info.getBitmap(), info.getTitle(), true);
                } else {
                    launcherContext.getSceneLoader().updateTexture(info.getBitmap(),
                            info.getTitle());
                }

                Launcher launcher = Launcher.getInstance();
                if (launcher != null) {
                    Folder folderView = launcher.getFolderViewCache().findFolder(folderInfo);
                    if (folderView != null) {
                        // When a folder view is cached for this folder, its item with the same id
                        // is given the updated icon info.
                        folderView.getItemById(icon.id).setItemInfo(icon);
                    }
                }

                // Returning here keeps an existing ad icon updated in place instead of adding a
                // second one.
                return;
            }

            icon = createAdIcon(info);

            icon.texture = launcherContext.getSceneLoader().getTexture(info.getTitle());
            if (icon.texture == null) {
                icon.texture = launcherContext.getSceneLoader().createTexture(info.getBitmap(), info.getTitle(), true);
            } else {
                launcherContext.getSceneLoader().updateTexture(info.getBitmap(),
                        info.getTitle());
            }

            folderInfo.addItem(icon);
        }
    }

    /**
     * Item type 4 marks ad icons, and findAdIcon and RefreshFolderTask look for that value. The id
     * comes from the launcher provider's next id, so Launcher.getInstance must not be null here.
     */
    private AdIcon createAdIcon(AdsInfo info) {
        AdIcon icon = new AdIcon(info.getAdConfig());

        icon.itemType = 4;
        icon.lastActivateTime = System.currentTimeMillis();
        icon.iconTextureIndex = 0;
        icon.title = info.getTitle();
        icon.area = -100;

        icon.id = ((LauncherApplication) Launcher.getInstance().getApplicationContext()).getLauncherProvider().getNextId();

        return icon;

    }

    private void loadRefreshTime() {
        SharedPreferences pref = context.getSharedPreferences("pref_ad",
                Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored, which checkRefresh treats as the first run.
        lastRefreshTime = pref.getLong("last_refresh", 0);
    }

    private void saveRefreshTime() {
        SharedPreferences pref = context.getSharedPreferences("pref_ad",
                Context.MODE_PRIVATE);
        pref.edit().putLong("last_refresh", lastRefreshTime).commit();
    }

    /**
     * A first call with nothing stored only records the current time and refreshes nothing.
     * Math.abs also triggers a refresh when the clock has moved back by more than the interval.
     * Example: a stored 1,000,000 and a current 44,300,001 give a gap of 43,300,001 ms, above
     * 43,200,000, so the new time is saved and the folder is refreshed.
     */
    public void checkRefresh() {
        if (lastRefreshTime < 0) {
            loadRefreshTime();
            Logger2.log(0, "RecommendFolder.checkRefresh.load." + lastRefreshTime);
        }

        if (lastRefreshTime == 0) {
            lastRefreshTime = System.currentTimeMillis();
            saveRefreshTime();
            Logger2.log(0, "RecommendFolder.checkRefresh.init." + lastRefreshTime);

        } else {
            long currentTime = System.currentTimeMillis();
            // refresh at most every 12 hours
            if (Math.abs(lastRefreshTime - currentTime) > 43200000L) {
                Logger2.log(0, "RecommendFolder.checkRefresh.time.pass");
                lastRefreshTime = currentTime;
                saveRefreshTime();

                refreshRecommendFolder();
            } else {
                Logger2.log(0, "RecommendFolder.checkRefresh.time.ignore");
            }
        }
    }

    private void refreshRecommendFolder() {
        Logger2.log(0, "RecommendFolder.refreshRecommendFolder");

        // RefreshFolderTask finds the folder in execute and asks each ad icon there to refresh.
        RefreshFolderTask refreshAction = new RefreshFolderTask(this, launcherContext);
        launcherContext.getScene().queueAction(refreshAction);
        launcherContext.requestRender();
    }

    /**
     * Any item with itemType 4 is cast to AdIcon, so that type code must only be used by AdIcon
     * items. A null list returns null.
     */
    private AdIcon findAdIcon(ArrayList<ItemInfo> list, AdConfig config) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ItemInfo item = list.get(i);
                if (item.itemType == 4) {
                    AdIcon icon = (AdIcon) item;
                    if (icon.getAdConfig().equals(config)) {
                        return icon;
                    }
                }
            }
        }
        return null;
    }
}
