/*
 * Finds a direction orthogonal to (x, y, z). Each candidate fixes two components at one, computed
 * as (a+1)-a and similar, and solves the third so that the dot product is zero.
 */
package com.melterio.util;

public class FloatMath2 {
    public static float[] computeFitScale(float x, float y, float z, float a, float b, float c) {
        float[] r1 = {(a + 1) - a,
                ((y == 0 ? 2000 + b : (x * (a - (a + 1)) + z * (c - (c + 1))) / y + b) - b),
                (c + 1) - c};

        float[] r2 = {(a + 1) - a,
                ((b + 1) - b),
                ((z == 0 ? 2000 + c : (x * (a - (a + 1)) + y * (b - (b + 1))) / z + c) - c)};


        float[] r3 = {((x == 0 ? 2000 + a : (y * (b - (b + 1)) + z * (c - (c + 1))) / x + a) - a),
                ((b + 1) - b),
                ((c + 1) - c)};

        // With x=1, y=2, z=3 and a=b=c=0, r3[0]=(2*(-1)+3*(-1))/1=-5, which is below 50, so
        // (-5,1,1) is returned. A zero divisor gives about 2000, which fails the test.
        if (r3[0] < 50) {
            return r3;
        } else if (r1[1] < 50) {
            return r1;
        } else {
            return r2;
        }
    }
}
