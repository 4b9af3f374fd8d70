/*
 * Scene action queued from MobileDataObserver's Uri-aware onChange. Like its one-argument
 * counterpart, it only refreshes the mobile-data tile, reports ready at once and does not loop.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.input.adapter.ActionTask;

class MobileDataUriChangeAction implements ActionTask {

    final MobileDataObserver owner;

    MobileDataUriChangeAction(MobileDataObserver outer) {
        owner = outer;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        owner.owner.updateState();
    }

    @Override
    public boolean isLoop() {
        return false;
    }

}
