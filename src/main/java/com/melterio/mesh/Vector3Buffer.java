/*
 * Interface for a 3-float vector list that Mesh uses for positions, normals and tangents. Its data
 * is reached either through buffer() or, when that is null, through getNativeID().
 */
package com.melterio.mesh;

import com.melterio.graphics.Vector4;

import java.nio.FloatBuffer;

public interface Vector3Buffer {
    public int size();
    public int capacity();
    public void clear();

    public Vector4 getAsNumber3d(int index);
    public Vector3Buffer clone();
    public void add(Vector4 number3d);
    public void add(float x, float y, float z);
    public void set(int index,float x,float y,float z);
    /**
     * For Number3dBufferListC this is the reserved float count, three per vector.
     */
    public int limit();
    public void overwrite(float[] numbers);

    public void getArray(int index,float[] array);

    public void putArray(int index,float[] data,int offset,int count);
    public int getNativeID();

    public FloatBuffer buffer();
}
