/*
 * Frame update for a ScrollAreaIndicator's hide animation. It stores the animated value as the
 * indicator's alpha and uses it as both opacity and horizontal scale about the scale point.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;

class ScrollAreaHideListener implements AnimatorUpdateListener {

    final ScrollAreaIndicator area;
    
    ScrollAreaHideListener(ScrollAreaIndicator area) {
        this.area = area;
    }
    
    @Override
    public void onAnimationUpdate(PropertyAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        area.alpha = value;
        area.setAlpha(area.alpha);
        area.setScale(area.alpha, 1f, 1f, area.getScalePoint());
    }

}
