/*
 * Mutable 3D vector of x, y and z, plus a w component that defaults to 1. Most arithmetic reads
 * and writes only x, y and z. Methods that change this instance return it for chaining, while
 * plus, minus, scaled, negated, lerp and cross build new instances whose w is 1. Matrix work goes
 * through Matrix2.transform, applied to this instance.
 */
package com.melterio.graphics;

import com.melterio.util.Matrix2;

public class Vector4 {

    private static Vector4 DEFAULT = new Vector4();

    // ---------- Constants -----------
    public static final Vector4 ZERO = new Vector4(0, 0, 0);
    /**
     * Comparisons with NaN are always false, so this value cannot be detected with equality
     * checks; test each component with Float.isNaN.
     */
    public static final Vector4 NAN_VALUE = new Vector4(Float.NaN, Float.NaN, Float.NaN);
    public static final Vector4 UNIT_X = new Vector4(1, 0, 0); // unit x vector
    public static final Vector4 UNIT_Y = new Vector4(0, 1, 0); // unit y vector
    public static final Vector4 UNIT_Z = new Vector4(0, 0, 1); // unit z vector
    public static final Vector4 ONE = new Vector4(1, 1, 1); // one vector
    public static final Vector4 AXIS_X = new Vector4(1, 0, 0); // x axis
    public static final Vector4 AXIS_Y = new Vector4(0, 1, 0); // y axis
    public static final Vector4 AXIS_Z = new Vector4(0, 0, 1); // z axis
    public static final Vector4 NEG_Z = new Vector4(0, 0, -1);
    /**
     * Starting minWith from a copy of this lets every finite component of the other vector replace
     * it; NEG_INFINITY does the same for maxWith.
     */
    public static final Vector4 POS_INFINITY = new Vector4(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY);
    public static final Vector4 NEG_INFINITY = new Vector4(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
    
    public float x, y, z;

    /**
     * set(Vector4), the arithmetic methods, length and toArray leave w out.
     */
    public float w;

    public Object clone() {
        return copy();
    }

    public Vector4() {
        this.x = 0f;
        this.y = 0f;
        this.z = 0f;
        this.w = 1f; // position by default
    }

    public Vector4(float x, float y) {
        this(x, y, 0f);
    }

    public Vector4(float x, float y, float z) {
        this(x, y, z, 1f);
    }

    public Vector4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public Vector4(Vector4 v) {
        // Rejects null explicitly so the failure names the problem rather than surfacing on a
        // field read.
        if (v == null)
            throw new NullPointerException("Must not be null!");
        this.x = v.x;
        this.y = v.y;
        this.z = v.z;
        this.w = v.w;
    }

    /**
     * Leaves w unchanged.
     */
    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies only x, y and z, so w keeps its current value, unlike the copy constructor.
     */
    public Vector4 set(Vector4 v) {
        this.x = v.x;
        this.y = v.y;
        this.z = v.z;
        return this;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getX() {
        return x;
    }

    /**
     * Multiplies by one reciprocal of the length. A zero length is left as is to avoid dividing by
     * zero, and a length of exactly 1 skips the work. For example, (3,0,4) has length 5 and
     * becomes (0.6,0,0.8).
     */
    public Vector4 normalize() {
        float len = length();
        if (len != 0.0f && len != 1.0f) {
            float inv = 1.0f / len;
            x *= inv;
            y *= inv;
            z = inv * z;
        }
        return this;
    }

    /**
     * Adds another vector to this vector.
     */
    public Vector4 add(Vector4 v) {
        x += v.x;
        y += v.y;
        z += v.z;
        return this;
    }

    /**
     * Adds the specified x, y and z values to this vector.
     */
    public Vector4 add(float x, float y, float z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    /**
     * Subtract a passed-in vector from this vector.
     */
    public Vector4 subtract(Vector4 v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
        return this;
    }

    /**
     * Add a passed-in vector to this vector, but do not modify this vector.
     */
    public Vector4 plus(Vector4 v) {
        // The result gets w 1 whatever the w of either input.
        return new Vector4(x + v.getX(), y + v.getY(), z + v.getZ());
    }

    /**
     * Subtract a passed-in vector to this vector, but do not modify this vector.
     */
    public Vector4 minus(Vector4 v) {
        return new Vector4(x - v.getX(), y - v.getY(), z - v.getZ());
    }

    /**
     * Scales the x, y, and z of this vector by the passed-in scalar. This method returns `this` for chaining.
     */
    public Vector4 scale(float f) {
        set(x * f, y * f, z * f);
        return this;
    }

    /**
     * Same effect as scale, through scaleInPlace.
     */
    public Vector4 scaleBy(float f) {
        scaleInPlace(f);
        return this;
    }

    public void scaleInPlace(float f) {
        x *= f;
        y *= f;
        z *= f;
    }

    /**
     * Changes this vector in place; negated leaves it untouched and returns a new vector with w 1.
     */
    public Vector4 negate() {
        x *= -1;
        y *= -1;
        z *= -1;
        return this;
    }

    public Vector4 negated() {
        return new Vector4(x * -1, y * -1, z * -1);
    }

    /**
     * Linearly interpolate from this Vector4 to a passed-in Vector4. Note that passing a float
     * outside of [0..1] is permitted and will not cause the resultant Vector4 to be clamped to
     * that range.
     */
    public final Vector4 lerp(Vector4 v, float f) {
        // f 0 gives this position and f 1 gives v; for example, x 2 toward 6 at f 0.25 gives 2 +
        // 4*0.25 = 3.
        return new Vector4(x + (v.x - x) * f, y + (v.y - y) * f, z + (v.z - z) * f);
    }

    public Vector4 scaled(float f) {
        return new Vector4(x * f, y * f, z * f);
    }

    /**
     * All three arguments are computed from the old values before set writes any of them, so the
     * result is correct even when v is this.
     */
    public Vector4 crossInPlace(Vector4 v) {
        set(y * v.z - v.y * z, z * v.x - v.z * x, x * v.y - v.x * y);
        return this;
    }

    /**
     * For UNIT_X cross UNIT_Y: c1 = 0*0 - 1*0 = 0, c2 = 0*0 - 0*1 = 0 and c3 = 1*1 - 0*0 = 1,
     * giving (0,0,1).
     */
    public Vector4 cross(Vector4 v) {
        float c1 = y * v.getZ() - v.getY() * z;
        float c2 = z * v.getX() - v.getZ() * x;
        float c3 = x * v.getY() - v.getX() * y;
        Vector4 v2 = new Vector4(c1, c2, c3);
        return v2;
    }

    /**
     * Ignores w.
     */
    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Unlike the arithmetic methods, keeps w.
     */
    public Vector4 copy() {
        return new Vector4(x, y, z, w);
    }

    /**
     * Rotates in place with Rodrigues' formula, computing every term from the old components
     * before writing them. about must be unit length, because the about*(about·v) term scales with
     * its squared length. Example: UNIT_X rotated about UNIT_Z by pi/2 gives rx = cos = 0, ry =
     * sin = 1 and rz = 0, so (0,1,0).
     */
    public final Vector4 rotate(Vector4 about, float radians) {
        float a_xx = about.x * x;
        float a_xy = about.x * y;
        float a_xz = about.x * z;
        float a_yx = about.y * x;
        float a_yy = about.y * y;
        float a_yz = about.y * z;
        float a_zx = about.z * x;
        float a_zy = about.z * y;
        float a_zz = about.z * z;
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        float rx = (float) (about.x * (a_xx + a_yy + a_zz) + (x * (about.y * about.y + about.z * about.z) - about.x * (a_yy + a_zz)) * cos + (a_yz + -a_zy) * sin);
        float ry = (float) ((a_zx - a_xz) * sin + (about.y * (a_xx + a_yy + a_zz) + (y * (about.x * about.x + about.z * about.z) - about.y * (a_xx + a_zz)) * cos));
        float rz = (float) ((-a_yx + a_xy) * sin + (about.z * (a_xx + a_yy + a_zz) + (z * (about.x * about.x + about.y * about.y) - (a_xx + a_yy) * about.z) * cos));
        x = rx;
        y = ry;
        z = rz;
        return this;
    }

    /**
     * Ignores w.
     */
    public static float distance(Vector4 v1, Vector4 v2) {
        float dX = v1.getX() - v2.getX();
        float dY = v1.getY() - v2.getY();
        float dZ = v1.getZ() - v2.getZ();
        return (float) Math.sqrt(dX * dX + dY * dY + dZ * dZ);
    }

    public float distance(Vector4 v1) {
        float dX = getX() - v1.getX();
        float dY = getY() - v1.getY();
        float dZ = getZ() - v1.getZ();
        return (float) Math.sqrt(dX * dX + dY * dY + dZ * dZ);
    }

    public static float distanceXZ(Vector4 v1, Vector4 v2) {
        float dX = v1.getX() - v2.getX();
        float dY = v1.getY() - v2.getY();
        return (float) Math.sqrt(dX * dX + dY * dY);
    }

    public float distanceXZ(Vector4 v2) {
        float dX = getX() - v2.getX();
        float dY = getY() - v2.getY();
        return (float) Math.sqrt(dX * dX + dY * dY);
    }

    public static float distanceSquared(Vector4 v1, Vector4 v2) {
        // Returns NaN instead of throwing when v2 is null; v1 must not be null. Skipping the
        // square root keeps it cheap for comparisons: (0,0,0) to (1,2,2) gives 1+4+4 = 9.
        float result = Float.NaN;
        if (v2 != null) {
            float dX = v1.x - v2.x;
            float dY = v1.y - v2.y;
            float dZ = v1.z - v2.z;
            result = dX * dX + dY * dY + dZ * dZ;
        }
        return result;
    }

    /**
     * toString, but without the w.
     */
    public String toString() {
        return x + "," + y + "," + z;
    }

    /**
     * Ignores w.
     */
    public float dot(Vector4 v) {
        return x * v.x + y * v.y + z * v.z;
    }
    /**
     * Reads only the first three elements, so the array needs at least three.
     */
    public float dot(float[] v) {
        return x * v[0] + y * v[1] + z * v[2];
    }

    /**
     * Unlike most methods, also averages w, so two positions with w 1 give w 1.
     */
    public static Vector4 midpoint(Vector4 v1, Vector4 v2) {
        return new Vector4((v1.x + v2.x) / 2, (v1.y + v2.y) / 2, (v1.z + v2.z) / 2, (v1.w + v2.w) / 2);
    }

    public void applyTo(Matrix2 m) {
        // Passes this instance to the matrix's transform.
        m.transform(this);
    }

    public void applyInverseTo(Matrix2 m) {
        // Builds a new Matrix2 from m and inverts that one instead of calling invert on m, then
        // applies it.
        Matrix2 inverse = new Matrix2(m);
        inverse.invert();
        applyTo(inverse);
    }

    public void setFromVector(Vector4 v) {
        // Builds a matrix with Matrix2.create from v's x, y and z, then passes this instance to
        // its transform.
        Matrix2 m = Matrix2.create(v.getX(), v.getY(), v.getZ());
        applyTo(m);
    }

    /**
     * Does not copy `w`.
     */
    public float[] toArray(float[] components) {
        // A null argument gets a new three-element array; a passed array needs at least three
        // slots.
        if (components == null) {
            components = new float[3];
        }
        components[0] = x;
        components[1] = y;
        components[2] = z;
        return components;
    }

    /**
     * Subtracts the passed-in vector from this vector in place.
     */
    public Vector4 subtractSwapped(Vector4 v) {
        set(x - v.getX(), y - v.getY(), z - v.getZ());
        return this;
    }

    /**
     * amt 0 keeps this, amt 1 takes other, and values outside 0..1 extrapolate; for example, x 10
     * toward 20 at 0.5 gives 15.
     */
    public Vector4 lerpInPlace(Vector4 other, float amt) {
        x = (1 - amt) * x + other.x * amt;
        y = (1 - amt) * y + other.y * amt;
        z = (1 - amt) * z + other.z * amt;
        return this;
    }

    /**
     * Keeps the larger value per component. Ties keep the current value, and a NaN in other is
     * ignored because the comparison is false.
     */
    public void maxWith(Vector4 other) {
        x = other.x > x ? other.x : x;
        y = other.y > y ? other.y : y;
        z = other.z > z ? other.z : z;
    }

    /**
     * Keeps the smaller value per component. Ties keep the current value, and a NaN in other is
     * ignored because the comparison is false.
     */
    public void minWith(Vector4 other) {
        x = other.x < x ? other.x : x;
        y = other.y < y ? other.y : y;
        z = other.z < z ? other.z : z;
    }

    /**
     * Subtract the given x/y/z vector components from this vector.
     */
    public Vector4 subtract(float x, float y, float z) {
        set(this.x - x, this.y - y, this.z - z);
        return this;
    }

}
