/*
 * One-shot ActionTask: it is always ready, does not loop, and when processed calls its FlipTile's
 * updateMaterial with false.
 */
package com.mitara.launcher.widget;

import com.melterio.input.adapter.ActionTask;

class ClosePanelAction implements ActionTask {
    final FlipTile owner;

    ClosePanelAction(FlipTile flipTile) {
        this.owner = flipTile;
    }

    public boolean readyToRun() {
        return true;
    }

    public void processAction() {
        this.owner.updateMaterial(false);
    }

    public boolean isLoop() {
        return false;
    }
}
