/*
 * Represents a rotation as the quaternion (x, y, z, w), which is the identity by default. It
 * converts from Euler angles and angle-axis, and to Euler angles and a column-major 4x4 matrix.
 * multiply, normalize and the from* methods change this instance in place and return it for
 * chaining, so copy first when the original must survive. equals and hashCode compare the
 * components bitwise, and serialization writes and reads them in x, y, z, w order.
 */
package com.melterio.util;

import com.melterio.graphics.Vector4;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.logging.Logger;

public class Quaternion implements Externalizable, Cloneable {

    private static final Logger logger = Logger.getLogger(Quaternion.class.getName());

    private static final Vector4 UNIT_X = new Vector4();
    private static final Vector4 UNIT_Y = new Vector4();
    private static final Vector4 UNIT_Z = new Vector4();

    public float x = 0;
    public float y = 0;
    public float z = 0;
    public float w = 1;


    /**
     * copy is a field-wise Object.clone, and all four fields are primitives, so the clone shares
     * no state with this instance.
     */
    public Object clone() {
        return copy();
    }


    public void setIdentity() {
        w = 1;
        x = y = z = 0;
    }

    /**
     * angles[0], [1] and [2] are passed in that order as the yaw, roll and pitch parameters.
     */
    public void fromAngles(float[] angles) {
        if (angles.length != 3)
            throw new IllegalArgumentException("Angles array must have three elements");

        fromEulerAngles(angles[0], angles[1], angles[2]);
    }

    /**
     * Each angle is halved before its sine and cosine are taken: pitch feeds sr/cr, roll feeds
     * sp/cp and yaw feeds sy/cy. The combined result is renormalized to unit length at the end.
     */
    public Quaternion fromEulerAngles(float yaw, float roll, float pitch) {
        float angle;

        angle = (pitch * 0.5f);
        float sr = MathUtils.sinNormalized(angle);
        float cr = MathUtils.cosNormalized(angle);

        angle = (roll * 0.5f);
        float sp = MathUtils.sinNormalized(angle);
        float cp = MathUtils.cosNormalized(angle);

        angle = (yaw * 0.5f);
        float sy = MathUtils.sinNormalized(angle);
        float cy = MathUtils.cosNormalized(angle);

        float cpcy = cp * cy;
        float spcy = sp * cy;
        float cpsy = cp * sy;
        float spsy = sp * sy;

        w = cr * cpcy - sr * spsy;
        x = cr * cpsy + sr * spcy;
        y = cr * spcy + sr * cpsy;
        z = sr * cpcy - cr * spsy;

        normalize();
        return this;
    }

    public float[] toAngles(float[] angles) {
        // A null array allocates a new three-element one; otherwise the caller's array is filled
        // and returned.
        if (angles == null)
            angles = new float[3];
        else if (angles.length != 3)
            throw new IllegalArgumentException("Angles array must have three elements");

        float sqw = w * w;
        float sqx = x * x;
        float sqy = y * y;
        float sqz = z * z;
        float unit = sqx + sqy + sqz + sqw; // if normalised is one, otherwise is correction factor
        // test is compared with 0.499*unit rather than 0.499, so a quaternion of any length
        // reaches the same pole decision. Near the poles, index 0 is forced to 0 and index 2 to a
        // fixed ±1.5707964f.
        float test = x * y + z * w;
        if (test > 0.499 * unit) { // singularity at north pole
            angles[1] = 2 * MathUtils.atan2(x, w);
            angles[2] = 1.5707964f;
            angles[0] = 0;
        } else if (test < -0.499 * unit) { // singularity at south pole
            angles[1] = -2 * MathUtils.atan2(x, w);
            angles[2] = -1.5707964f;
            angles[0] = 0;
        } else {
            angles[1] = MathUtils.atan2(2 * y * w - 2 * x * z, sqx - sqy - sqz + sqw);
            // Dividing by unit corrects the asin argument for quaternions that aren't unit length.
            angles[2] = MathUtils.safeAsin(2 * test / unit);
            angles[0] = MathUtils.atan2(2 * x * w - 2 * y * z, -sqx + sqy - sqz + sqw);
        }

        return angles;
    }



    /**
     * The caller's axis vector is normalized in place, so the Vector4 that was passed in is
     * changed.
     */
    public Quaternion fromAngleAxis(float angle, Vector4 axis) {
        axis.normalize();
        fromAngleNormalAxis(angle, axis);

        return this;
    }

    public Quaternion fromAngleNormalAxis(float angle, Vector4 axis) {
        // A zero axis yields the identity. Any other axis must already be unit length, because it
        // is scaled by the half-angle sine directly.
        if (axis.x == 0 && axis.y == 0 && axis.z == 0) {
            setIdentity();
        } else {
            float fHalfAngle = 0.5f * angle;
            float fSin = MathUtils.sinNormalized(fHalfAngle);
            w = MathUtils.cosNormalized(fHalfAngle);
            x = fSin * axis.x;
            y = fSin * axis.y;
            z = fSin * axis.z;
        }
        return this;
    }

    public Quaternion multiply(Quaternion q) {
        // Computes this*q, with this on the left, and stores the product in this. The old
        // components are held in locals because w is overwritten before x, y and z are assigned.
        // For example, identity times q yields q.
        float qw = w, qx = x, qy = y, qz = z;

        float newX = qx * q.w + qy * q.z - qz * q.y + qw * q.x;
        float newY = -qx * q.z + qy * q.w + qz * q.x + qw * q.y;
        float newZ = qx * q.y - qy * q.x + qz * q.w + qw * q.z;
        w = -qx * q.x - qy * q.y - qz * q.z + qw * q.w;
        x = newX;
        y = newY;
        z = newZ;

        return this;
    }

    public float norm() {
        // Returns the squared length, with no square root; normalize scales each component by its
        // inverse square root.
        return w * w + x * x + y * y + z * z;
    }

    public void normalize() {
        float n = norm();
        n = MathUtils.invSqrt(n);
        x *= n;
        y *= n;
        z *= n;
        w *= n;
    }

    public String toString() {
        return "com.jme.math.Quaternion: [x=" + x + " y=" + y + " z=" + z + " w=" + w + "]";
    }

    public boolean equals(Object o) {
        // The instanceof check also returns false for a null o.
        if (!(o instanceof Quaternion)) return false;
        if (this == o) return true;

        Quaternion comp = (Quaternion) o;

        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, which
        // matches floatToIntBits in hashCode.
        return (Float.compare(x, comp.x) == 0) && (Float.compare(y, comp.y) == 0)
                && (Float.compare(z, comp.z) == 0) && (Float.compare(w, comp.w) == 0);
    }

    public int hashCode() {
        int result = 37;
        result = 37 * result + Float.floatToIntBits(x);
        result = 37 * result + Float.floatToIntBits(y);
        result = 37 * result + Float.floatToIntBits(z);
        result = 37 * result + Float.floatToIntBits(w);
        return result;
    }

    public void readExternal(ObjectInput in) throws IOException {
        // Reads must follow the same x, y, z, w order that writeExternal writes.
        x = in.readFloat();
        y = in.readFloat();
        z = in.readFloat();
        w = in.readFloat();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeFloat(x);
        out.writeFloat(y);
        out.writeFloat(z);
        out.writeFloat(w);
    }


    public Quaternion copy() {
        try {
            return  (Quaternion) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(); // can not happen
        }
    }

    /**
     * The rotation as a 4x4 matrix, column-major like android.opengl.Matrix; assumes a unit
     * quaternion.
     */
    public Matrix2 toRotationMatrix() {
        // Only the upper 3x3 entries are set (indices 0-2, 4-6, 8-10), and the rest keep Matrix2's
        // initial values. An identity quaternion gives 1 at d[0], d[5] and d[10] and 0 in the
        // other set entries.
        Matrix2 m = new Matrix2();
        float[] d = m.data;
        d[0] = 1 - 2 * (y * y + z * z);
        d[1] = 2 * (x * y + z * w);
        d[2] = 2 * (x * z - y * w);
        d[4] = 2 * (x * y - z * w);
        d[5] = 1 - 2 * (x * x + z * z);
        d[6] = 2 * (y * z + x * w);
        d[8] = 2 * (x * z + y * w);
        d[9] = 2 * (y * z - x * w);
        d[10] = 1 - 2 * (x * x + y * y);
        return m;
    }
}
