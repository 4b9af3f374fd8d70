package com.mitara.launcher.launchershortcut;

import a.a.d;
import a.a.m;

/**
 * Runs when the spin finishes: resets the core's scale and starts the icon fade-in.
 */
class IconShowCallback implements m {
    final CleanLaucherShort owner;

    IconShowCallback(CleanLaucherShort owner) {
        this.owner = owner;
    }

    @Override
    public void a(int eventID, a.a.a_2<?> source) {
        d tg = this.owner.showIconAnimation();
        this.owner.gadgetView.setScaleFormCenter(1.0f, 1.0f, 1.0f);
        tg.a(this.owner.mXContext.getScene().getTweenManager());
    }
}
