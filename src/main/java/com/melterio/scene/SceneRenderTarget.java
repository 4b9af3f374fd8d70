/*
 * Render target built from a scene alone; FboRenderTarget extends it.
 */
package com.melterio.scene;

public class SceneRenderTarget extends RenderTarget {
	
	public SceneRenderTarget(MainScene mainScene) {
		super(mainScene);
	}

}
