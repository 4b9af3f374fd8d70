package com.melterio.launcher.data;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the model's worker thread; the model posts its database tasks to it.
 */
final class WorkerHandler extends Handler {

    WorkerHandler(Looper looper) {
        super(looper);
    }
}
