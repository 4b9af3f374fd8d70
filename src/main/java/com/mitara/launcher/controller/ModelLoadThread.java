/*
 * Background thread that deletes item records for its owning ReloadModelAction, passing that
 * action's launcher and start time.
 */
package com.mitara.launcher.controller;

import com.melterio.launcher.data.LauncherModel;

class ModelLoadThread extends Thread {
    final ReloadModelAction owner;

    ModelLoadThread(ReloadModelAction action) {
        owner = action;
    }

    @Override
    public void run() {
        LauncherModel.deleteItemRecord(owner.controller.launcher, owner.startTime);
    }
}
