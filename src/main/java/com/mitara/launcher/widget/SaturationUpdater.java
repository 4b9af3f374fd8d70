/*
 * Pushes each animated float into the material's Saturation uniform, then requests a render and
 * marks the cell's target draw dirty so the change appears. With a null material every frame is
 * skipped, including the render request.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;
import com.melterio.render.Material;

class SaturationUpdater implements AnimatorUpdateListener {
    final Material material;
    final LauncherCell host;

    SaturationUpdater(LauncherCell cell, Material mat) {
        host = cell;
        material = mat;
    }

    @Override
    public void onAnimationUpdate(PropertyAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        if (this.material != null) {
            this.material.setFloatValue("Saturation", value);
            this.host.mXContext.requestRender();
            this.host.setTargetDrawDirty();
        }
    }
}
