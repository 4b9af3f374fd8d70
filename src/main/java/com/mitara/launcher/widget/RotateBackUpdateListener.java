/*
 * Second half of the title bar flip. As switchMode's second animator moves t from 1 to 0, the bar
 * turns from -90 degrees back to flat, alpha rises from 0.2 to 1, and z returns from -99.7 to 0.3.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;
import com.melterio.graphics.Vector4;

class RotateBackUpdateListener implements AnimatorUpdateListener {
    final PageWidget page;

    RotateBackUpdateListener(PageWidget pageWidget) {
        page = pageWidget;
    }
    
    @Override
    public void onAnimationUpdate(PropertyAnimator prop) {
        float t = (Float) prop.getAnimatedValue();
        page.titleBar.setRotateFormCenter(-t * 3.1415927f * 0.5f, 0, 0);
        // For example, t = 0.5 gives -45 degrees, alpha 0.6 and z -49.7.
        page.titleBar.setAlpha(1f - t * 0.8f);

        Vector4 vector4 = page.titleBar.getPosition();
        vector4.z = 0.3f + t * (-100.f);
        page.titleBar.setPosition(vector4);
        page.titleBar.setSortRenderQueueDirty(2);
    }
}
