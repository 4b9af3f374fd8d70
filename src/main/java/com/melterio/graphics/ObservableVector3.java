/*
 * Holds an x, y, z triple whose constructor and setters each call markDirty, so the listener fires
 * on every change. toBuffer and toArray export the current coordinates.
 */
package com.melterio.graphics;

import com.melterio.util.Utils;

import java.nio.FloatBuffer;

public class ObservableVector3 extends ChangeNotifier {

    private float x;
    private float y;
    private float z;
    private FloatBuffer buffer;

    public ObservableVector3(float x, float y, float z, ChangeListener listener) {
        super(listener);
        this.x = x;
        this.y = y;
        this.z = z;
        this.buffer = toBuffer();
        markDirty();
    }

    public void setX(float val) {
        this.x = val;
        markDirty();
    }

    public void setY(float val) {
        this.y = val;
        markDirty();
    }

    public void setZ(float val) {
        this.z = val;
        markDirty();
    }

    /**
     * Returns a comma-delimited String in the format "x,y,z".
     */
    public String toString() {
        return x + "," + y + "," + z;
    }

    public FloatBuffer toBuffer() {
        // Builds a new three-float buffer from the current coordinates on each call.
        return Utils.makeFloatBuffer3(x, y, z);
    }

    public float [] toArray() {
        // The array has four slots and the fourth is 0, so (1,2,3) becomes {1,2,3,0}.
        float [] arr = new float[4];
        arr[0] = x;
        arr[1] = y;
        arr[2] = z;
        arr[3] = 0f;
        return arr;
    }
}
