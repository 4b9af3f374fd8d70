package com.melterio.launcher.data;

/**
 * Tries the package tasks held back during loading again.
 */
final class PendingTask implements Runnable {
    final LauncherModel model;

    PendingTask(LauncherModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        model.handlePendingPackageTasks();
    }
}
