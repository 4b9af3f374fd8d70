/*
 * Static native bridge for UV lists, each named by an int id. nativeUVInit takes -1 to create an
 * empty list, or an existing id to create a list from it.
 */
package com.melterio.mesh;

public class NativeBufferList {
    //==================
    // Native
    //==================

    // UV Native
    public static native int nativeUVInit(int mNativeId, int size);

    public static native int nativeUVSize(int id);

    public static native float nativeUVGetPropertyU(int id, int index);

    public static native float nativeUVGetPropertyV(int id, int index);

    public static native void nativeUVAdd(int id, float u, float v);

    public static native void nativeUVSet(int id, int index, float u, float v);

    public static native void nativeUVClear(int id);

}
