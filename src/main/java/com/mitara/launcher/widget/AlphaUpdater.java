/*
 * Fades a launcher cell's children on each animator frame by applying one minus the animated float
 * as their alpha; for example, an animated 0.25 gives an alpha of 0.75.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;

class AlphaUpdater implements AnimatorUpdateListener {
    final LauncherCell host;

    AlphaUpdater(LauncherCell cell) {
        host = cell;
    }

    @Override
    public void onAnimationUpdate(PropertyAnimator animation) {
        host.applyAlphaToChildren(1.0f - ((Float) animation.getAnimatedValue()).floatValue());
    }
}
