/*
 * Callback MainScene.update invokes each update after running actions.
 */
package com.melterio.scene;

public interface Updatable {

	public abstract void update();

}
