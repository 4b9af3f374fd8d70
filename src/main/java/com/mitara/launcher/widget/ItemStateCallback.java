/*
 * Callback receiving a FlipTile and whether its state is active.
 */
package com.mitara.launcher.widget;

public interface ItemStateCallback {
	void setItemState(FlipTile flipTile, boolean active);
}
