/*
 * Base frame listener that holds a selected flag for subclasses to set and read.
 */
package com.mitara.launcher.widget;

import com.melterio.callback.FrameListener;

abstract class SelectableBase implements FrameListener {
    private boolean selected = false;
    
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    
    protected boolean isSelected() {
        return selected;
    }
}
