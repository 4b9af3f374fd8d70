/*
 * Quintic ease-out computed as (t - 1)^5 + 1, so 0 maps to 0, 1 maps to 1 and 0.5 maps to 0.96875.
 */
package com.mitara.launcher.widget;

import android.view.animation.Interpolator;

final class QuintOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        input -= 1.0f;
        return input * (input * input * input * input) + 1.0f;
    }
}
