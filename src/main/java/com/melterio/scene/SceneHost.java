/*
 * Host that MainScene.init notifies to populate the new root view.
 */
package com.melterio.scene;

public interface SceneHost {

	public void onInitialize();

	public boolean isInitialized();

}
