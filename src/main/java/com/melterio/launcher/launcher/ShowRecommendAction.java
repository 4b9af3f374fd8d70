/*
 * Engine action that refreshes the launcher's workspace and then resumes ads through AdManager;
 * the refresh always runs first, and the action does not repeat.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.adapter.ActionTask;
import com.melterio.recommend.AdManager;

class ShowRecommendAction implements ActionTask {
    final Launcher launcher;

    ShowRecommendAction(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        launcher.refreshWorkspace();
        AdManager.resumeAds();
    }

    @Override
    public boolean isLoop() {
        return false;
    }

}
