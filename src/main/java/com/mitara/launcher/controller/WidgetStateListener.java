/*
 * Tween callback that finishes a cell's state change. When its tween completes, it frees the
 * controller's animator slot and sets the cell's final display mode.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.mitara.launcher.widget.ItemState;
import com.mitara.launcher.widget.LauncherCell;

class WidgetStateListener implements TweenCallback {
    public WidgetStateListener(DragReorderController controller, int slotIndex, LauncherCell widget, ItemState state) {
        this.controller = controller;
        this.slotIndex = slotIndex;
        this.widget = widget;
        this.state = state;
    }
    final DragReorderController controller;
    int slotIndex;
    LauncherCell widget;
    ItemState state;
    
    @Override
    public void onEvent(int type, BaseTween<?> event) {
        switch(type) {
            // animation finished
            case 8:
                // Slots are tagged with slotIndex + 2 as a byte, so slot 3 is cleared only when
                // the tween carries Byte 5. Any other tween leaves that slot's animator in place.
                if (event != null && new Byte((byte) (slotIndex + 2))
                        .equals(event.getUserData())) {
                    controller.cellAnimators[slotIndex] = null;
                }
        		// Runs whether or not the tag matched, and states other than these two keep the
        		// current mode.
        		switch (state) {
        		case ACTIVATING:
                    widget.setDisplayMode(ItemState.ACTIVE);
                    break;
        		case DEACTIVATING:
                    widget.setDisplayMode(ItemState.NORMAL);
                    break;
        		}
                break;                
            default:
                // Do nothing
                break;
        }
    }
};
