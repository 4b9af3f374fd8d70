/*
 * Drag hooks a layout supplies: drop acceptance at a cell, scale, end, cancel, status.
 */
package com.mitara.launcher.controller;

public interface LayoutListener {
        public boolean acceptDrop(int cellX, int cellY, int count);
        public float getDragScale();
        public void onDragEnd();
        public void onDragCancel();
        public boolean isDragging();
    };
