package com.melterio.util;

import java.util.Random;

/**
 * Float math helpers.
 * 
 */

public final class MathUtils{

    public static final Random random = new Random(System.currentTimeMillis());

    /**
     * Arcsine with the input clamped to [-1, 1].
     * 
     * @param x
     *            the sine value
     * @return asin(x), or ±PI/2 outside the range
     */
    public static float safeAsin(float x){
    	// Inputs at or beyond 1 give PI/2 and at or below -1 give -PI/2, so the result is never
    	// NaN for out-of-range values.
    	return -1.0f < x ? x < 1.0f ? (float) Math.asin(x) : (float) (Math.PI / 2)
        		: -(float) (Math.PI / 2);
    }
    

    public static float atan2(float y, float x){
        return (float)Math.atan2(y,x);
    }
    
    /**
     * Eliminate the redundancy of angle.
     *
     * @param angle
     * @return angle
     */
    public static float normalizeAngle(float angle){   	
    	// The remainder keeps the sign of angle, so it lies strictly between -2PI and 2PI.
    	float cleanAngle = angle % (2 * (float)Math.PI);   	
    	
    	float extraAngle = abs(cleanAngle);
    	if(extraAngle > (float)Math.PI){
    		cleanAngle = cleanAngle - Math.signum(cleanAngle) * (2 * (float)Math.PI);
    	}
    	
    	extraAngle = abs(cleanAngle);
    	// Reflects to PI - angle (or -PI - angle), which has the same sine but not the same cosine.
    	if(extraAngle > (float)(Math.PI / 2)){
    		cleanAngle = Math.signum(cleanAngle) * (float)Math.PI - cleanAngle;
    	}
    	
    	return cleanAngle;
    }

    /**
     * Sin value computed on the normalized angle.
     * @param angle
     * @return sin(angle)
     */
    public static float sinNormalized(float angle) {
    	float cleanAngle = normalizeAngle(angle);

    	// Both branches give the same value; cos(PI/2 - a) equals sin(a).
    	if (abs(cleanAngle) <= Math.PI / 4) {
    		return (float) Math.sin(cleanAngle);
    	} else {
    		return (float) Math.cos((Math.PI / 2) - cleanAngle);
    	}
    }

    /**
     * Cos value computed as the sine of the angle shifted by PI/2.
     * @param angle
     * @return cos(angle)
     */
    public static float cosNormalized(float angle) {
    	// Because the normalization keeps the sine only, shifting by PI/2 keeps the cosine result
    	// correct.
    	return sinNormalized(angle + (float)(Math.PI / 2));
    }
    
    /**
     * -x if x is negative
     * 
     * @param x the value to be get the absolute value.
     * @return The absolute value of x
     * 
     */
    final static public float abs(float x){
    	// Returns -0.0 for -0.0 input since -0.0 < 0 is false.
    	return x < 0 ? -x : x;
    }

    /**
     * @param x 
     * @return 1/sqrt(x)
     */
    public static float invSqrt(float x){
        // Zero gives infinity and negative input gives NaN.
        return (float)(1.0 / Math.sqrt(x));
    }
    /**
     * @param x 
     * @return sqrt(x)
     */
    public static float sqrt(float x){
        return (float)(Math.sqrt(x));
    }

    public static float tan(float x){
        return (float)(Math.tan(x));
    }


    /**
     * @param v
     * @return 1 if v>0, -1 if v<0, 0 else
     */
    static public int sign(int v){
        return v > 0 ? 1 : (v < 0 ? -1 : 0);
    }

    static public float signum(float v){
        return Math.signum(v);
    }
    

}
