/*
 * Drives a ripple distortion on a Rectangle's first material. start() picks up the material,
 * randomises four corner offsets (two for the small type, four for the large type) and plays a
 * keyframed PropertyAnimator. On each frame the update listener passes the animated value to
 * applyProgress, which scales the corner offsets into shader parameters and requests a render. The
 * animator is created only on the first build, so the listener classes it carries are those of the
 * type built first; later builds reset it and set its play time from the stored progress.
 */
package com.mitara.launcher.controller;

import com.melterio.animation.DecelerateInterpolator;
import com.melterio.animation.Easing;
import com.melterio.animation.Keyframe;
import com.melterio.animation.PropertyAnimator;
import com.melterio.animation.PropertyValuesHolder;
import com.melterio.callback.XContext;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.render.Material;
import com.melterio.view.Rectangle;

import java.util.Random;

public class RippleController {
    /**
     * Passed to the DecelerateInterpolator stored in interpolator.
     */
    private static final float  easingValue             = 5.0f;

    public static final byte    RIPPLE_TYPE_SMALL       = 0;                                   /*a small ripple*/
    public static final byte    RIPPLE_TYPE_LARGE       = 1;                                   /*a large ripple*/

    private XContext            context;
    private PropertyAnimator    rippleAnimator;

    private Rectangle           view;
    private RippleParams        startParams             = new RippleParams(this);
    private RippleParams        endParams               = new RippleParams(this);
    /**
     * Seeded from the clock here, and seeded again from the clock on every startRipple, so
     * successive ripples use different offsets.
     */
    private final Random        random                  = new Random(System.currentTimeMillis() % Integer.MAX_VALUE);
    private Material            material                = null;
    private boolean             started;

    RippleCallback listener;

    private long                duration;
    private long                delay;
    private Easing              interpolator;
    private byte                type;
    private boolean             reversed;

    /**
     * The last animated value, written by the update listeners and reset to 0 by the end
     * listeners; multiplying it by duration gives the play time for a restart.
     */
    float                       progress;

    public RippleController(Rectangle view) {
        progress = 0.0f;
        started = false;
        duration = 700;
        // Starts at half the duration, 350 ms, and becomes 700 × 0.72 = 504 ms when the animator
        // is first built.
        delay = (long) (duration * 0.5f);
        reversed = false;
        interpolator = new DecelerateInterpolator(easingValue);
        type = RIPPLE_TYPE_SMALL;

        this.view = view;
        this.context = this.view.mXContext;
    }

    public void setType(byte _type) {
        type = _type;
    }

    /**
     * Only the x and y of each corner are used, multiplied by value; at value 1.3 a corner at
     * (-20, 10) is sent as (-26, 13). The lower corners of a small ripple are zero, so their
     * parameters stay zero.
     */
    void applyProgress(float value) {
        if (material != null) {
            material.setColorValue("ParamHolder2", startParams.leftUpper.x * value, startParams.leftUpper.y * value,
                    0.0f, 0.0f);
            material.setColorValue("ParamHolder1", startParams.rightUpper.x * value, startParams.rightUpper.y * value,
                    0.0f, 0.0f);
            material.setColorValue("ParamHolder3", startParams.leftLower.x * value, startParams.leftLower.y * value,
                    0.0f, 0.0f);
            material.setColorValue("ParamHolder4", startParams.rightLower.x * value, startParams.rightLower.y * value,
                    0.0f, 0.0f);
            // The view is marked dirty before the render request, so that the next frame redraws
            // it with the new parameters.
            view.setTargetDrawDirty();
            context.requestRender();
        }
    }

    private void startRipple(int index) {
        if (material != null) {
            // The previous corner set is copied to endParams before the build methods overwrite
            // startParams.
            endParams.copyFrom(startParams);
            random.setSeed(System.currentTimeMillis() % Integer.MAX_VALUE);
            switch (index) {
            case RIPPLE_TYPE_SMALL:
                buildSmallRipple();
                break;
            case RIPPLE_TYPE_LARGE:
                buildLargeRipple();
                break;
            default:
                break;
            }
        }
    }

    public void start() {
        // If the view's first material is null, nothing is built and the animator is not started;
        // otherwise start depends on the build having created rippleAnimator, which only happens
        // for the small and large types.
        material = view.getMaterial().get(0);
        if (material != null) {
            started = true;
            startRipple(type);
            rippleAnimator.start();
        }
    }

    public void cancel() {
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }
    }

    public void setListener(RippleCallback callback) {
        listener =  callback;
    }

    private void buildSmallRipple() {
        // With a view that is 200 wide and 100 high, xthreholdU = 50 and ythreholdU = 50, so
        // TargetHalfWidth and TargetHalfHeight are both set to the int 25.
        int xthreholdU = (int) (view.getWidthLocal() / 4);
        int ythreholdU = (int) (view.getHeightLocal() / 2);
        material.setFloatValue("TargetHalfWidth", xthreholdU / 2);
        material.setFloatValue("TargetHalfHeight", ythreholdU / 2);

        // Each upper x offset is a random 0..49 plus 50/13 ≈ 3.85, so it is never below about 3.85
        // in that example.
        float xLU = Math.abs(randomInt(xthreholdU) + (xthreholdU / 13.0f));
        float xRU = Math.abs(randomInt(xthreholdU) + (xthreholdU / 13.0f));
        float gap = Math.abs(xLU - xRU);
        // A gap above 7 is halved by raising the smaller offset; with xLU = 10 and xRU = 30 the
        // gap is 20, so xLU becomes 20 and the two sides end up 10 apart.
        if (gap > 7.0f) {
            if (xLU < xRU) {
                xLU += gap / 2.0f;
            } else {
                xRU += gap / 2.0f;
            }
        }

        // The left upper corner points left with a negated x; y is random below ythreholdU, and z
        // is random below xthreholdU / 7, which is 7 in the example above.
        startParams.leftUpper.set(-xLU, randomInt(ythreholdU), randomInt(xthreholdU / 7));
        startParams.rightUpper.set(xRU, randomInt(ythreholdU), randomInt(xthreholdU / 7));
        startParams.leftLower.set(0.0f, 0.0f, 0.0f);
        startParams.rightLower.set(0.0f, 0.0f, 0.0f);
        startParams.mirrored = random.nextBoolean();

        if (rippleAnimator != null) {
            rippleAnimator.reset();
            // With progress at 0.43 when restarted, play resumes at 0.43 × 700 = 301 ms; after an
            // end event progress is 0 and play starts at 0.
            rippleAnimator.setCurrentPlayTime((long) (progress * duration));
        } else {
            Keyframe key0 = Keyframe.ofFloat(0.0f, 0.0f);
            // The keyframes overshoot to 1.3 at 30 %, swing to -0.6 at 50 % and 0.43 at 72 %, then
            // dip to -0.2 at 90 % and settle at 0, giving a damped oscillation.
            Keyframe key1 = Keyframe.ofFloat(0.3f, 1.3f);
            Keyframe key2 = Keyframe.ofFloat(0.5f, -0.6f);
            Keyframe key3 = Keyframe.ofFloat(0.72f, 0.43f);
            delay = (long) (duration * 0.72f);
            Launcher launcher = (Launcher)context.getActivity();
            // The effect timer's delay is set to 504 ms, which is the time of the 0.72 keyframe.
            launcher.getEffectTimer().setDelay(delay);
            Keyframe key4 = Keyframe.ofFloat(0.90f, -0.2f);
            Keyframe key5 = Keyframe.ofFloat(1.0f, 0.0f);
            PropertyValuesHolder rippleHolder = PropertyValuesHolder.ofKeyframe("Ripple",
                    new Keyframe[] {key0, key1, key2, key3, key4, key5});

            rippleAnimator = PropertyAnimator.ofPropertyValuesHolder(context, new PropertyValuesHolder[] {rippleHolder});
            rippleAnimator.setDuration(duration);
            rippleAnimator.addUpdateListener(new RippleUpdateListener(this));
            rippleAnimator.addListener(new RippleAnimatorListener(this));
        }
    }

    private void buildLargeRipple() {
        // The large ripple divides both width and height by 8, so a 200 × 100 view gives
        // thresholds of 25 and 12 and half sizes of 12 and 6.
        int xthreholdU = (int) (view.getWidthLocal() / 8);
        int ythreholdU = (int) (view.getHeightLocal() / 8);
        material.setFloatValue("TargetHalfWidth", xthreholdU / 2);
        material.setFloatValue("TargetHalfHeight", ythreholdU / 2);

        float xLU = Math.abs(randomInt(xthreholdU) + (xthreholdU / 13.0f));
        float xRU = Math.abs(randomInt(xthreholdU) + (xthreholdU / 13.0f));
        float gapU = Math.abs(xLU - xRU);
        if (gapU > 7.0f) {
            if (xLU < xRU) {
                xLU += gapU / 2.0f;
            } else {
                xRU += gapU / 2.0f;
            }
        }
        // The lower pair is randomised and gap-balanced in the same way as the upper pair, but
        // independently of it.
        float xLL = Math.abs(randomInt(xthreholdU) + (xthreholdU / 13.0f));
        float xRL = Math.abs(randomInt(xthreholdU) + (xthreholdU / 13.0f));
        float gapL = Math.abs(xLL - xRL);
        if (gapL > 7.0f) {
            if (xLL < xRL) {
                xLL += gapL / 2.0f;
            } else {
                xRL += gapL / 2.0f;
            }
        }

        startParams.leftUpper.set(-xLU, randomInt(ythreholdU), randomInt(xthreholdU / 7));
        startParams.rightUpper.set(xRU, randomInt(ythreholdU), randomInt(xthreholdU / 7));
        // The lower corners take negated random y values, so they sit below the centre, while the
        // upper corners sit above it.
        startParams.leftLower.set(-xLL, -randomInt(ythreholdU), randomInt(xthreholdU / 7));
        startParams.rightLower.set(xRL, -randomInt(ythreholdU), randomInt(xthreholdU / 7));
        startParams.mirrored = random.nextBoolean();

        if (rippleAnimator != null) {
            rippleAnimator.reset();
            rippleAnimator.setCurrentPlayTime((long) (progress * duration));
        } else {
            Keyframe key0 = Keyframe.ofFloat(0.0f, 0.0f);
            Keyframe key1 = Keyframe.ofFloat(0.3f, 1.3f);
            Keyframe key2 = Keyframe.ofFloat(0.5f, -0.6f);
            Keyframe key3 = Keyframe.ofFloat(0.72f, 0.43f);
            delay = (long) (duration * 0.72f);
            Launcher launcher = (Launcher)context.getActivity();
            launcher.getEffectTimer().setDelay(delay);
            Keyframe key4 = Keyframe.ofFloat(0.90f, -0.2f);
            Keyframe key5 = Keyframe.ofFloat(1.0f, 0.0f);
            PropertyValuesHolder rippleHolder = PropertyValuesHolder.ofKeyframe("Ripple",
                    new Keyframe[] {key0, key1, key2, key3, key4, key5});

            rippleAnimator = PropertyAnimator.ofPropertyValuesHolder(context, new PropertyValuesHolder[] {rippleHolder});
            rippleAnimator.setDuration(duration);
            // The Second listener classes are attached only when the large type builds the
            // animator first.
            rippleAnimator.addUpdateListener(new SecondRippleUpdateListener(this));
            rippleAnimator.addListener(new SecondRippleAnimatorListener(this));
        }
    }

    /**
     * Returns 1 when nextInt throws, which it does for a maxValue of zero or less; a threshold
     * under 7 makes xthreholdU / 7 equal to 0, so z then becomes 1.
     */
    private int randomInt(int maxValue) {
        int value = 1;
        try {
            value = random.nextInt(maxValue);
        } catch (Exception e) {
        }
        return value;
    };
}
