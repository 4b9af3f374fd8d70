package com.melterio.launcher.data;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handler of the model's worker thread. Besides the posted tasks it writes the database updates
 * LauncherDbTasks sends: a map from the update flag to its rows, then optional tasks to run after.
 * Flag 0 (pages added or removed) stores every item's place and the page rows, flag 2 (items
 * moved) every item's place on the pages and in the dock, flag 6 the page rows given; any other
 * flag updates the item rows given.
 */
final class WorkerHandler extends Handler {

    WorkerHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        List<Object> payload = (List<Object>) msg.obj;
        Map<Integer, List<ContentValues>> tasks = (Map<Integer, List<ContentValues>>) payload.get(0);
        Launcher launcher = Launcher.getInstance();
        LauncherProvider provider = ((LauncherApplication) LauncherModel.application).getLauncherProvider();
        for (Map.Entry<Integer, List<ContentValues>> task : tasks.entrySet()) {
            List<ContentValues> values = task.getValue();
            switch (task.getKey()) {
                case 0:
                case 2:
                    if (launcher != null && launcher.getWorkspace() != null) {
                        List<ContentValues> items = new ArrayList<ContentValues>();
                        LauncherDbTasks.collectPageItems(items, launcher);
                        LauncherDbTasks.collectDockItems(items, launcher);
                        provider.updateItemsInTransaction(items);
                        if (task.getKey() == 0) {
                            List<ContentValues> pages = new ArrayList<ContentValues>();
                            LauncherDbTasks.collectPageValues(pages, launcher);
                            LauncherDbTasks.replacePageRows(launcher, pages);
                        }
                    }
                    break;
                case 6:
                    if (launcher != null) {
                        LauncherDbTasks.replacePageRows(launcher, values);
                    }
                    break;
                default:
                    provider.updateItemsInTransaction(values);
                    break;
            }
        }
        if (payload.size() > 1) {
            for (Object after : (List<Object>) payload.get(1)) {
                ((Runnable) after).run();
            }
        }
    }
}
