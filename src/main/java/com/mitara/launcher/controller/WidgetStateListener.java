package com.mitara.launcher.controller;

import a.a.a_2;
import a.a.m;

import com.mitara.launcher.widget.ItemState;
import com.mitara.launcher.widget.LauncherCell;

class WidgetStateListener implements m {
    public WidgetStateListener(DragController controller, int slotIndex, LauncherCell widget, ItemState state) {
        this.controller = controller;
        this.slotIndex = slotIndex;
        this.widget = widget;
        this.state = state;
    }
    final DragController controller;
    int slotIndex;
    LauncherCell widget;
    ItemState state;
    
    @Override
    public void a(int type, a_2<?> event) {
        switch(type) {
            // animation finished
            case 8:
                // The animator slot is cleared only when the event tag equals slotIndex + 2, so
                // slot 0 matches tag 2.
                if (event != null && new Byte((byte) (slotIndex + 2))
                        .equals(event.j())) {
                    controller.cellAnimators[slotIndex] = null;
                }
        		// Transitional states settle here: ACTIVATING becomes ACTIVE and DEACTIVATING
        		// becomes NORMAL; other states stay unchanged.
        		switch (state) {
        		case ACTIVATING:
                    widget.setItemState(ItemState.ACTIVE);
                    break;
        		case DEACTIVATING:
                    widget.setItemState(ItemState.NORMAL);
                    break;
        		}
                break;                
            default:
                // Do nothing
                break;
        }
    }
};
