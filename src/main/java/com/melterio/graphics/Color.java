/*
 * Mutable RGBA color with four public float fields and a set of preset constants. Instances are
 * changed in place by set and interpolate or duplicated by copy. equals and hashCode both work
 * from the exact float values, so they stay consistent with each other.
 */
package com.melterio.graphics;

import java.io.Serializable;

/**
 * An RGBA (red, green, blue, alpha) color represented as floats,
 * where 1f is meaningful max value for each component.
 */
public final class Color implements Serializable, Cloneable {
    /**
     * Presets are shared instances whose fields stay public and writable, so take copy() before
     * changing one.
     */
    public static final Color BLACK = new Color(0f, 0f, 0f, 1f);
    public static final Color WHITE = new Color(1f, 1f, 1f, 1f);
    public static final Color DARK_GRAY = new Color(0.2f, 0.2f, 0.2f, 1f);
    public static final Color GRAY = new Color(0.5f, 0.5f, 0.5f, 1f);
    public static final Color LIGHT_GRAY = new Color(0.8f, 0.8f, 0.8f, 1f);
    public static final Color RED = new Color(1f, 0f, 0f, 1f);
    public static final Color GREEN = new Color(0f, 1f, 0f, 1f);
    public static final Color BLUE = new Color(0f, 0f, 1f, 1f);
    public static final Color YELLOW = new Color(1f, 1f, 0f, 1f);
    public static final Color MAGENTA = new Color(1f, 0f, 1f, 1f);
    public static final Color CYAN = new Color(0f, 1f, 1f, 1f);
    /**
     * These components are written as 0–255 values divided by 255.
     */
    public static final Color ORANGE = new Color(251f / 255f, 130f / 255f, 0f, 1f);
    public static final Color BROWN = new Color(65f / 255f, 40f / 255f, 25f / 255f, 1f);
    public static final Color PINK = new Color(1f, 0.68f, 0.68f, 1f);
    public static final Color TRANSPARENT = new Color(0f, 0f, 0f, 0f);

    /**
     * Delegates to copy; the result is independent of this color because every field is a
     * primitive float.
     */
    public Object clone() {
        return copy();
    }

    /**
     * Defaults to opaque white.
     */
    public Color() {
        this.red = 1f;
        this.green = 1f;
        this.blue = 1f;
        this.alpha = 1f;
    }

    public Color(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    // ---------- Methods -----------

    public Color set(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        return this;
    }

    /**
     * A null source yields all zeros, the same values as TRANSPARENT, instead of throwing.
     */
    public Color set(Color c) {
        if (c == null) {
            red = 0;
            green = 0;
            blue = 0;
            alpha = 0;
        } else {
            this.red = c.red;
            this.green = c.green;
            this.blue = c.blue;
            this.alpha = c.alpha;
        }
        return this;
    }

    /**
     * Writes the blend into this; amt 0 gives a, amt 1 gives b, and amt is not clamped. For
     * example, red 0.2 to 0.6 at amt 0.5 gives 0.4. Each channel reads only its own inputs, so a
     * or b may be this color.
     */
    public void interpolate(Color a, Color b, float amt) {
        this.red = (1f - amt) * a.red + amt * b.red;
        this.green = (1f - amt) * a.green + amt * b.green;
        this.blue = (1f - amt) * a.blue + amt * b.blue;
        this.alpha = (1f - amt) * a.alpha + amt * b.alpha;
    }

    public String toString() {
        return "Color[" + red + ", " + green + ", " + blue + ", " + alpha + "]";
    }

    public Color copy() {
        try {
            return (Color) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(); // can not happen
        }
    }

    /**
     * Float.compare treats NaN as equal to NaN and 0f as different from -0f, which matches the
     * floatToIntBits values used by hashCode.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof Color) {
            if (this == obj)
                result = true;
            else {
                Color that = (Color) obj;
                result = ((Float.compare(this.red, that.red) == 0)
                        && (Float.compare(this.green, that.green) == 0)
                        && (Float.compare(this.blue, that.blue) == 0)
                        && Float.compare(this.alpha, that.alpha) == 0);
            }
        }
        return result;
    }

    public int hashCode() {
        // Each step adds 37*hash to hash, which multiplies it by 38 before adding the channel
        // bits; after red, hash is 37 + 1369 + bits = 1406 + bits, and overflow wraps.
        int hash = 37;
        hash += 37 * hash + Float.floatToIntBits(this.red);
        hash += 37 * hash + Float.floatToIntBits(this.green);
        hash += 37 * hash + Float.floatToIntBits(this.blue);
        hash += 37 * hash + Float.floatToIntBits(this.alpha);
        return hash;
    }


    // ---------- Public Fields -----------

    public float red, green, blue, alpha;
}
