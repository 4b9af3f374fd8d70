/*
 * Rectangle that carries an index and a hover index, both -1 until set. The index has accessors,
 * while hoverIndex is a public field read and written directly.
 */
package com.mitara.launcher.widget;

import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.view.Rectangle;

public abstract class IndexedRectangle extends Rectangle {
    
    protected int index = -1;
    public int hoverIndex = -1; 

    public IndexedRectangle(XContext parent, float width, float height,
            float h, float v, int x, int y, ShortColor color) {
        super(parent, width, height, h, v, x, y, color);
    }

    public int getIndex() {
        return index;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
}
