/*
 * Engine action, logged as the save-state step, that closes an open folder. It returns at once
 * when there is no workspace or no open folder, so closeFolder runs only when something is open.
 */
package com.melterio.launcher.launcher;

import android.util.Log;

import com.melterio.input.adapter.ActionTask;

class SaveStateAction implements ActionTask {
    final Launcher launcher;

    SaveStateAction(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        if (launcher.workspace == null || launcher.workspace.getOpenFolder() == null) {
            return;
        }
        Log.d("Launcher", "onSaveInstanceState run in engine.");
        launcher.closeFolder();
    }

    @Override
    public boolean isLoop() {
        return false;
    }
}
