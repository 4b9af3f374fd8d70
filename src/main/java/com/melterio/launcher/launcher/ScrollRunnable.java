/*
 * Reusable Runnable holding a scroll position and offset. setScroll stores the pair, and run
 * applies the last stored pair to the launcher's scroller; both start at 0.
 */
package com.melterio.launcher.launcher;

class ScrollRunnable implements Runnable {
    final Launcher launcher;
    
    private int position;
    private float offset;
    
    ScrollRunnable(Launcher launcher){
        this.launcher = launcher;
        position = 0;
        offset = 0f;
    }
    
    public void setScroll(int pos, float off){
        this.position = pos;
        this.offset = off;
    }

    @Override
    public void run() {
        launcher.scroller.setScrollPosition(position, offset);
    }

}
