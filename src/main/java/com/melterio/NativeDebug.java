/*
 * Keeps a map from integer render-node IDs to names, reached through a lazily created shared
 * instance, and declares native methods that return counts and the ID at an index for meshes,
 * materials and render nodes.
 */
package com.melterio;

import java.util.HashMap;

public class NativeDebug {
	HashMap<Integer, String> renderNodeNames;
	private static NativeDebug instance = null;

	public static final int TYPE_CHECK_ALL = 0;
	public static final int TYPE_CHECK_MESH = 1;
	public static final int TYPE_CHECK_MATERIAL = 2;
	
	public static NativeDebug getInstance(){
		if(instance == null){
			instance = new NativeDebug();
		}
		return instance;
	}
	public NativeDebug(){
		init();
	}

	/**
	 * Swaps in a new empty map, so calling this again forgets every name added before.
	 */
	public void init() {
		if (renderNodeNames != null) {
			renderNodeNames = null;
		}
		renderNodeNames = new HashMap<Integer, String>();
	}

	public void addRenderNode(int nodeID, String name) {
		renderNodeNames.put(nodeID, name);
	}

	public void removeRenderNode(int nodeID) {
		renderNodeNames.remove(nodeID);
	}

	/**
	 * Returns null when no name is stored for the ID.
	 */
	public String getRenderNodeName(int nodeID) {
		return renderNodeNames.get(nodeID);
	}

	/**
	 * Works the same as addRenderNode: put overwrites any earlier name for the ID.
	 */
	public void setRenderNodeName(int nodeID, String name) {
		renderNodeNames.put(nodeID, name);
	}
	/**
	 * 检查Natvice层对象的关联点计数
	 */
	public native int nativeGetMeshCounter();
	public native int nativeGetMaterialCounter();
	public native int nativeGetRenderNodeCounter();
	
	/**
	 * 获取mesh和material等唯一ID。
	 */
	public native int nativeGetMesh(int index);
	public native int nativeGetMaterial(int index);
	public native int nativeGetRenderNode(int index);
}
