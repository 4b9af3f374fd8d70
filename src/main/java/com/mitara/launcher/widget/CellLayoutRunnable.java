/*
 * Runnable that CellLayout posts to the UI thread on long click, carrying that layout.
 */
package com.mitara.launcher.widget;

class CellLayoutRunnable implements Runnable {
    final CellLayout layout;
    
    CellLayoutRunnable(CellLayout cellLayout) {
        layout = cellLayout;
    }
    
    @Override
    public void run() {
    }
}
