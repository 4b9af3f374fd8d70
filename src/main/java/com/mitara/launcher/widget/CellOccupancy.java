/*
 * Lets callers mark or clear a rectangular span of grid cells.
 */
package com.mitara.launcher.widget;

public interface CellOccupancy {
    public void setOccupied(int startx, int starty, int spanx, int spany, boolean occupied);
}
