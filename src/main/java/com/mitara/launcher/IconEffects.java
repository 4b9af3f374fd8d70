package com.mitara.launcher;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quint;

import com.melterio.view.Rectangle;

/**
 * Small icon animations run on the scene's tween manager (tween type 3 = scale on all three axes,
 * see RectangleAccessor).
 */
public class IconEffects {

    private static final IconEffects instance = new IconEffects();

    private IconEffects() {
    }

    public static IconEffects getInstance() {
        return instance;
    }

    /**
     * Scales the icon to the given factor on all axes over duration seconds.
     */
    public void animateScale(Rectangle icon, float scale, float duration) {
        // Tween.to starts from the icon's current scale, so a call during a running scale
        // continues from where that one stands.
        Tween.to(icon, 3, duration).target(scale, scale, scale).ease(Quint.INOUT)
                .start(icon.mXContext.getScene().getTweenManager());
    }
}
