package com.melterio.graphics;

/**
 * Utility methods for a "vec3" stored in a float array.
 */
public class Vec3Ops {

    /**
     * Shared, mutable scratch arrays; callers must not rely on their contents across calls, and
     * concurrent users would overwrite each other.
     */
    public static float[] scratch1 = new float[3];
    public static float[] scratch2 = new float[3];
    public static float[] scratch3 = new float[3];

    /**
     * Add a vec3, represented as a float array, to another vec3.
     */
    public static void add(float[] current, int index, float[] pos, int posIndex) {
        // Each vec3 occupies three consecutive floats starting at its index, so index + 2 must be
        // within the array.
        current[index + 0] += pos[posIndex + 0];
        current[index + 1] += pos[posIndex + 1];
        current[index + 2] += pos[posIndex + 2];
    }

    /**
     * Subtract a vec3, represented as a float array, from another vec3 and write the result to out.
     */
    public static void subtract(float[] current, int currentIndex, float[] pos, int posIndex, float[] out, int outIndex) {
        // Reads all inputs before writing only the out slots, so out may be the same array and
        // offset as current or pos.
        out[outIndex + 0] = current[currentIndex + 0] - pos[posIndex + 0];
        out[outIndex + 1] = current[currentIndex + 1] - pos[posIndex + 1];
        out[outIndex + 2] = current[currentIndex + 2] - pos[posIndex + 2];
    }

    /**
     * Scale a vec3, represented as a float array.
     */
    public static void scale(float[] a, int index, float scalar) {
        // Every component is multiplied in place; a scalar of 0 zeroes the vec3.
        a[index + 0] *= scalar;
        a[index + 1] *= scalar;
        a[index + 2] *= scalar;
    }

}
