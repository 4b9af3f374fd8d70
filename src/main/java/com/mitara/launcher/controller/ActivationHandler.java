/*
 * Tween-completion callback that finishes a cell's activation or deactivation: it frees the
 * controller's animator slot for that cell and then switches the cell's display mode to match the
 * transition that just ended.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.mitara.launcher.widget.ItemState;
import com.mitara.launcher.widget.LauncherCell;

class ActivationHandler implements TweenCallback {
    final CellDragController controller;
    int stateIndex;
    LauncherCell widget;
    ItemState state;

    public ActivationHandler(CellDragController controller, int stateIndex, LauncherCell cell, ItemState state) {
        this.controller = controller;
        this.stateIndex = stateIndex;
        this.widget = cell;
        this.state = state;
    }

    @Override
    public void onEvent(int id, BaseTween<?> d) {
        // Only event 8, the tween engine's COMPLETE event, is handled; all other events are
        // ignored.
        switch (id) {
            case 8:
                // The slot is cleared only when the finishing tween carries the tag
                // Byte(stateIndex + 2), e.g. stateIndex 3 needs tag 5; any other tag, or none,
                // leaves the slot in place.
                if (d != null && new Byte((byte) (stateIndex + 2)).equals(d.getUserData())) {
                    controller.cellAnimators[stateIndex] = null;
                }

                // States other than ACTIVATING and DEACTIVATING leave the display mode unchanged.
                switch (state) {
                    case ACTIVATING:
                        widget.setDisplayMode(ItemState.ACTIVE);
                        break;
                    case DEACTIVATING:
                        widget.setDisplayMode(ItemState.NORMAL);
                        break;
                }
                break;
        }
    }
}
