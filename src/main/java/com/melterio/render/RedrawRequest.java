package com.melterio.render;

/**
 * Records that a render was requested; the scene clears it at the start of each update and checks
 * it afterwards.
 */
public class RedrawRequest {

    private volatile boolean requested;

    public void request() {
        requested = true;
    }

    public void clear() {
        requested = false;
    }

    public boolean isRequested() {
        return requested;
    }
}
