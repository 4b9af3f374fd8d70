/*
 * Listener receiving a FlipTile and whether its state is active.
 */
package com.mitara.launcher.widget;

public interface ItemStateListener {
	void setItemState(FlipTile flipTile, boolean active);
}
