/*
 * Tween callback run after the cleaning layers fade out: it hides them, shows the icon, frees
 * memory through CleanUtils and hands the amount freed to the launcher's release animation.
 */
package com.mitara.launcher.launchershortcut;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import android.graphics.PointF;

import com.melterio.graphics.Vector4;
import com.melterio.launcher.clean.CleanUtils;
import com.melterio.launcher.launcher.Launcher;

class ReleaseMemoryCallback implements TweenCallback {
    final CleanLaucherShort owner;

    ReleaseMemoryCallback(CleanLaucherShort owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int eventID, BaseTween<?> source) {
        this.owner.backgroundView.setDrawAble(false);
        this.owner.windmillView.setDrawAble(false);
        this.owner.gadgetView.setDrawAble(false);
        this.owner.iconView.setDrawAble(true);
        this.owner.mXContext.requestRender();
        // The returned long is passed unchanged to animateMemoryRelease.
        long memoryReleased = CleanUtils.releaseMemory(this.owner.mXContext.getActivity());
        Launcher launcher = (Launcher) this.owner.getContext().getActivity();
        // The release animation is anchored at the windmill layer's getPosition(1) x and y.
        Vector4 vect = this.owner.windmillView.getPosition(1);
        launcher.animateMemoryRelease(new PointF(vect.x, vect.y), memoryReleased);
    }
}
