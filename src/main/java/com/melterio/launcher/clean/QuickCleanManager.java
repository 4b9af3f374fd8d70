/*
 * Lets any caller trigger a clean: startClean flips the shared stage under CleanManager's lock and
 * hands the work to a new thread, which sets the stage back when done.
 */
package com.melterio.launcher.clean;

import android.content.Context;
import android.util.Log;

/**
 * Runs one memory clean (CleanUtils.releaseMemory) on its own thread and keeps CleanManager's
 * stage up to date; a start while a pass runs is ignored.
 */
public class QuickCleanManager {
    public static final String TAG = "QuickCleanManager";
    private static QuickCleanManager instance;
    private final Context context;

    private QuickCleanManager(Context context) {
        this.context = context;
    }

    public static synchronized QuickCleanManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds no Activity.
            instance = new QuickCleanManager(context.getApplicationContext());
        }
        return instance;
    }

    public void startClean() {
        final CleanManager manager = CleanManager.getInstance();
        // Check and set happen under one lock, so two concurrent calls cannot both start a pass.
        synchronized (manager) {
            if (manager.cleanStage != CleanManager.CleanStage.FINISHED) {
                return;
            }
            manager.cleanStage = CleanManager.CleanStage.CLEANING;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long released = CleanUtils.releaseMemory(context);
                    // Negative results are logged as zero.
                    Log.d(TAG, "released " + CleanUtils.formatFileSize(context, Math.max(0, released)));
                } finally {
                    // In finally, so a throwing releaseMemory still returns the stage to FINISHED
                    // and later calls can start again.
                    manager.cleanStage = CleanManager.CleanStage.FINISHED;
                }
            }
        }, "quick-clean").start();
    }
}
