/*
 * Float math and random helpers for the particle code, backed by one shared time-seeded Random.
 */
package com.melterio.effects.util;

import com.melterio.graphics.Vector4;

import java.util.Random;

/**
 * Mathematics Utils.
 */
public final class MathUtils {


    /**
     * Seeded from the clock, so sequences differ between runs.
     */
    public static final Random RANDOM = new Random(System.currentTimeMillis());

    /**
     * Clamps step to 0..1: a step of 0.25 between 2 and 6 gives 3.
     */
    public static float lerp(float step, float start, float end) {
        if (start == end || step <= 0f) {
            return start;
        }
        if (step >= 1f) {
            return end;
        }
        return (1f - step) * start + step * end;
    }

    /**
     * Folds an angle into -π/2..π/2 while keeping its sine: 2.5 rad becomes π - 2.5, about 0.64.
     */
    public static float normalizeAngle(float angle) {
        float n = angle % 6.2831855F;
        if (Math.abs(n) > 3.1415927F) {
            n -= Math.signum(n) * 6.2831855F;
        }
        if (Math.abs(n) > 1.5707964F) {
            n = Math.signum(n) * 3.1415927F - n;
        }
        return n;
    }

    public static float sinApprox(float angle) {
        angle = normalizeAngle(angle);
        if (Math.abs(angle) <= Math.PI / 4) {
            return (float) Math.sin(angle);
        } else {
            return (float) Math.cos(Math.PI / 2 - angle);
        }
    }

    public static float cos(float value) {
        return (float) Math.cos(value);
    }

    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static Vector4 transformPoint(Vector4 noraml, Vector4 start,
                                         Vector4 destination) {
        Vector4 edge = noraml.subtract(start);
        return destination
                .subtract(start)
                .cross(edge)
                .normalize();
    }

    public static float nextFloat() {
        return RANDOM.nextFloat();
    }

    /**
     * Both bounds are inclusive: nextInt(0, 3) returns 0, 1, 2 or 3.
     */
    public static int nextInt(int min, int max) {
        int result = min + (int) (nextFloat() * ((max - min) + 1));
        return result;
    }
}
