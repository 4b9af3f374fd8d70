/*
 * Receives the lifecycle of a ripple run by RippleController: onStart, one onProgress per
 * animation frame, and onEnd.
 */
package com.mitara.launcher.controller;

public interface RippleCallback {
    void onStart();
    /**
     * progress is the animated keyframe value and not a time fraction; it runs from 0 through 1.3,
     * -0.6, 0.43 and -0.2 and back to 0.
     */
    void onProgress(float progress);
    void onEnd();
}
