/*
 * Callback that TextTexture calls on each listener after setStyle has redrawn its text.
 */
package com.melterio.render;

public interface ChangeListener {
	public void onUpdate();
}
