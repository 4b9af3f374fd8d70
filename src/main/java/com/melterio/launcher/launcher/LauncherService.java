package com.melterio.launcher.launcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the application so the launcher's process is kept and restarted by the system while
 * it is the home app; it offers no binding.
 */
public class LauncherService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
