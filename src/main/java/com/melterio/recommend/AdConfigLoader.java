/*
 * Keeps one process-wide loader that fetches ad configs on its own HandlerThread and exposes them
 * as a map from package name to config list. Construction starts the thread and posts LOAD to a
 * ConfigRequestHandler on its looper. That handler later fills configMap, sets lastLoadTime and
 * calls the listener.
 */
package com.melterio.recommend;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.HashMap;

public class AdConfigLoader {

    private static AdConfigLoader instance;

    public static void init(Application application, InitListener listener) {
        // Only the first call creates the loader; later calls, and their listeners, are ignored.
        if (instance == null) {
            instance = new AdConfigLoader(application, listener);
        }
    }

    public static HashMap<String, ArrayList<AdConfig>> getAdConfigMap() {
        if (instance != null && instance.configMap != null) {
            try {
                // Shallow copy, so the lists inside are shared; the result stays null until a
                // response parses.
                return (HashMap<String, ArrayList<AdConfig>>) instance.configMap.clone();
            } catch (Exception e) {
            }
        }
        return null;
    }

    HashMap<String, ArrayList<AdConfig>> configMap;

    private HandlerThread workThread;

    Context context;

    private ConfigRequestHandler handler;

    InitListener listener;

    long lastLoadTime;

    private AdConfigLoader(Application application, InitListener listener) {
        context = application.getApplicationContext();
        this.listener = listener;
        workThread = new HandlerThread("xuiads-work-thread");
        workThread.start();
        handler = new ConfigRequestHandler(this, workThread.getLooper());
        handler.sendEmptyMessage(ConfigRequestHandler.LOAD);
    }

}
