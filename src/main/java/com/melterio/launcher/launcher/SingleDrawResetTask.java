/*
 * Points the scene host's draw layer back at the scene's render target, then turns off single-draw
 * on the host's native side.
 */
package com.melterio.launcher.launcher;

class SingleDrawResetTask implements Runnable {
    final Launcher launcher;
    SingleDrawResetTask(Launcher launcher) {
        this.launcher = launcher;
    }
    @Override
    public void run() {
        launcher.sceneHost.getDrawLayer().setTargetId(launcher.scene.renderTarget.nativeHandle);
        launcher.sceneHost.nativeSetSingleDraw(launcher.sceneHost.mNativeId,false);
    }
}
