/*
 * Animator listener that spins a RotatingButton's icon about the Z axis by the animated angle and
 * repositions it from its start position using the stored center.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;
import com.melterio.graphics.Vector4;

class RotateUpdater implements AnimatorUpdateListener {
    final RotatingButton button;
    final Vector4 center;
    final Vector4 position;

    RotateUpdater(RotatingButton rotatingButton, Vector4 centerPoint, Vector4 startPosition) {
        button = rotatingButton;
        center = centerPoint;
        position = startPosition;
    }

    @Override
    public void onAnimationUpdate(PropertyAnimator animation) {
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        button.iconView.setRotate(0.0f, 0.0f, value);
        // shift the icon so that it turns about its own center
        Vector4 tmp = center.copy();
        tmp.rotate(Vector4.AXIS_Z, value);
        button.iconView.setPosition(center.minus(tmp).plus(position));
    }
}
