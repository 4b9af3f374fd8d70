package com.melterio.input.adapter;

import com.melterio.scene.MainScene;
import com.melterio.view.RenderNode;

public class XPicker {
	
	public MainScene mScene;
	
	public int mNativeId = 0;
	
	public  XPicker(MainScene scene) {
		innerInit(scene);
	}
	
	/**
	 * Runs when the collector finalizes the object; destroy currently does nothing, so
	 * nativeDestroy is never called from this class.
	 */
	public void finalize() {
		destroy();
	}

	/**
	 * mScene must be non-null here, since its native id is passed on.
	 */
	public void innerInit(MainScene scene) {
		mScene = scene;
		//在本地层创建拾取对象
		mNativeId = nativeInit(this,mScene.nativeHandle);
	}
	
	public void destroy() {
	}
	
	
	// Native methods ------------------------------------------------------------

	/**
	 * Create the native picker object and return its id.
	 * 
	 * @param picker
	 * @param sceneId
	 * @return
	 */
	public native int nativeInit(XPicker picker,int sceneId);
	

	/**
	 *  Destroy the native picker linked to this id.
	 * 
	 * @param NativeId
	 */
	public native void nativeDestroy(int NativeId);
	
	/**
	 * 
	 * Get The Selected Node From Scene Layer
	 * 
	 * @param NativeId
	 * @param x
	 * @param y
	 * @return Node OrNull
	 */
	public native Object nativePickFromScene(int NativeId, float x, float y);

	public native Object nativePickFromView(int NativeId, int SceneId,float x, float y);
	
	//Toucher Methods ------------------------------------------------------------
	
	public RenderNode pickComponentAt(float x, float y) {
		// The cast throws if the native pick returns an object that is not a RenderNode; null
		// passes through.
		return (RenderNode)nativePickFromScene(mNativeId, x, y);
	}

}
