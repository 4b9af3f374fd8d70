/*
 * Deletes the LoadAction's item record through LauncherModel on its own thread, away from the
 * thread that queued the action.
 */
package com.mitara.launcher.controller;

import com.melterio.launcher.data.LauncherModel;

class LoadThread extends Thread {
    final LoadAction owner;

    LoadThread(LoadAction action) {
        owner = action;
    }

    @Override
    public void run() {
        LauncherModel.deleteItemRecord(owner.owner.launcher, owner.time);
    }
}
