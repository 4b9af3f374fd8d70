/*
 * Runnable that calls refreshState on its LightTile owner when run.
 */
package com.melterio.launcher.ui.controlcenter;

final class RefreshTask implements Runnable {
    RefreshTask(LightTile tile) {
        this.owner = tile;
    }

    public void run() {
        this.owner.refreshState();
    }

    final LightTile owner;
}
