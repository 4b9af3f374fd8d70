/*
 * Mutable RGBA color with public short fields that default to 255 each, which is opaque white.
 */
package com.melterio.graphics;

/**
 * An analog of {@link com.melterio.graphics.Color} that uses short values.
 */
public class ShortColor {

    public short red;
    public short green;
    public short blue;
    public short alpha;

    public ShortColor() {
        this.red = 255;
        this.green = 255;
        this.blue = 255;
        this.alpha = 255;
    }

    public ShortColor(int red, int green, int blue, int alpha) {
        this.red = (short) red;
        this.green = (short) green;
        this.blue = (short) blue;
        this.alpha = (short) alpha;
    }

    /**
     * The casts truncate toward zero, so 127.9f becomes 127. The floats are not scaled from 0–1,
     * so 1f stays 1.
     */
    public ShortColor(float red, float green, float blue, float alpha) {
        this.red = (short) red;
        this.green = (short) green;
        this.blue = (short) blue;
        this.alpha = (short) alpha;
    }

    public String toString() {
        return "r:" + red + ", g:" + green + ", b:" + blue + ", a:" + alpha;
    }
}
