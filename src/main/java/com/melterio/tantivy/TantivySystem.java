/*
 * Declares static native entry points into a native renderer, with no Java logic of its own. They
 * cover starting and tearing down rendering, handing over asset managers used to resolve paths,
 * and creating and configuring meshes, sub-meshes, render nodes and animation states. Native
 * objects are exchanged as int references: the create and get calls return them, and the other
 * calls take them back.
 */
package com.melterio.tantivy;

import android.content.res.AssetManager;

public class TantivySystem {    

    /** 渲染初始化 */
    public static native void nativeTantivyRenderInit();
    /** 渲染销毁 */
    public static native void nativeTantivyRenderDestroy();
    /** 设置默认的AssetManager, 方便查找URI路径 */
    public static native void nativeTantivyRenderSetDefautlAssetManager(AssetManager manager);

    /** 设置主题的AssetManager */
    public static native void nativeTantivyRenderSetThemeAssetManager(AssetManager manager);

    public static native int nativeMeshCreate();
    /** 创建一个Mesh */
    public static native int nativeMeshCreateRect(int subMeshRef, float left, float top, float right, float bottom);
    /**
     * Takes a mesh reference plus four edge coordinates, the reverse of nativeMeshCreateRect,
     * which takes a sub-mesh reference.
     */
    public static native int nativeSubMeshCreateRect(int meshRef, float left, float top, float right, float bottom);
    public static native void nativeRendreNodeLoadMesh(int renderNodeRef, String path);
    public static native int nativeRendreNodeGetAnimationState(int renderNodeRef, String stateName);
    public static native void nativeRenderNodeSetMaterial(int renderNodeRef, String materialPath);

    public static native int nativeSubRenderNodeCreate(int meshRef);
    public static native void nativeSubRenderNodeSetMesh(int renderNodeRef, int meshRef);
    public static native void nativeSubRenderNodeSetMaterial(int renderNodeRef, String materialPath);

    public static native int nativeMeshCreateForXView();

    public static native void nativeAnimationStateAddTime(int animationStateRef, float timeMs);
    public static native void nativeAnimationStateEnable(int animationStateRef, boolean enable);
    
}
