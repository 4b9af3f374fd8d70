/*
 * Keeps an RGBA color as four shorts on a 0–255 scale and notifies its ChangeListener when built.
 * The constructor narrows each int to a short, caches a FloatBuffer of the components divided by
 * 255, and then calls markDirty.
 */
package com.melterio.graphics;

import com.melterio.util.Utils;

import java.nio.FloatBuffer;

public class ObservableShortColor extends ChangeNotifier {

    private short red;
    private short green;
    private short blue;
    private short alpha;

    private FloatBuffer buffer;

    public ObservableShortColor(int red, int green, int blue, int alpha, ChangeListener listener) {
        super(listener);
        // The narrowing cast wraps values outside the short range, so 70000 becomes 4464.
        this.red = (short) red;
        this.green = (short) green;
        this.blue = (short) blue;
        this.alpha = (short) alpha;
        this.buffer = toBuffer();
        markDirty();
    }

    public short red() {
        return red;
    }

    public short green() {
        return green;
    }

    public short blue() {
        return blue;
    }

    public short alpha() {
        return alpha;
    }

    public FloatBuffer toBuffer() {
        // Builds a new buffer on each call; red 255 becomes 1.0, and 128 becomes about 0.502.
        return Utils.makeFloatBuffer4(red() / 255f, green() / 255f, blue() / 255f, alpha() / 255f);
    }

    public String toString() {
        return "r:" + red + ", g:" + green + ", b:" + blue + ", a:" + alpha;
    }

    /**
     * Returns the raw 0–255 values, not the 0–1 values that go into the buffer.
     */
    public float[] toFloatArray() {
        return new float[] { red, green, blue, alpha };
    }
}
