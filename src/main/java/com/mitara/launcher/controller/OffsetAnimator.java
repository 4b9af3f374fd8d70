/*
 * Eases a pair of wallpaper offsets toward their targets one frame at a time. Each animate call
 * moves currentX and currentY by a share of the remaining gap that grows with the time since the
 * last call, and it snaps to the targets once both gaps are tiny. The owning WallpaperScroller
 * sets the X target and reads the current values after each step.
 */
package com.mitara.launcher.controller;

class OffsetAnimator {
    float dragFriction;
    float settleFriction;
    float currentX;
    float targetX;
    float currentY;
    float targetY;
    long lastUpdateTime;
    /**
     * Set once the X gap exceeds 0.07 and cleared only when the animator is at rest; while it is
     * set and not dragging, X eases with friction 0.75 instead of 0.5.
     */
    boolean flagged;
    boolean dragging;

    final WallpaperScroller owner;

    public OffsetAnimator(WallpaperScroller scroller) {
        owner = scroller;

        targetX = 0.0F;
        targetY = 0.5F;

        currentX = 0.0F;
        currentY = 0.5F;

        dragFriction = 0.35F;
        settleFriction = 0.35F;
    }

    public boolean animate() {
        boolean changed = false;
        if (Float.compare(currentX, targetX) != 0 || Float.compare(currentY, targetY) != 0) {
            changed = true;

            // Elapsed time is clamped to 1..33 ms, so a long pause, including the first call with
            // lastUpdateTime 0, moves no further than a single 33 ms step.
            long timeDiff = Math.max(1L, Math.min(33L, System.currentTimeMillis() - lastUpdateTime));

            float distance = Math.abs(targetX - currentX);
            if (!flagged) {
                if (distance > 0.07) {
                    flagged = true;
                }
            }

            float friction = (dragging) ? dragFriction : (flagged) ? 0.75F : 0.5F;
            float verticalFriction = settleFriction;

            float constantX = friction / 33.0F;
            float constantY = verticalFriction / 33.0F;

            float diffX = targetX - currentX;
            float diffY = targetY - currentY;

            if (Math.abs(diffX) < 1.0E-5F && Math.abs(diffY) < 1.0E-5F) {
                currentX = targetX;
                currentY = targetY;
            } else {
                float verticalChange = Math.min(1.0F, constantY * timeDiff);
                // Example: current 0, target 0.5, flagged, not dragging, 16 ms elapsed: 0.75 / 33
                // * 16 = 0.364 of the gap, so X moves to about 0.18.
                float changeX = Math.min(1.0F, constantX * timeDiff) * diffX;
                float changeY = verticalChange * diffY;

                currentX += changeX;
                currentY += changeY;
            }
            lastUpdateTime = System.currentTimeMillis();
        } else {
            flagged = false;
        }
        return changed;
    }

    public float getCurrentX() {
        return currentX;
    }

    public float getCurrentY() {
        return currentY;
    }

    public void setTargetX(float target) {
        // Targets outside 0..1 are clamped, e.g. 1.3 becomes 1.0.
        targetX = Math.max(0.0F, Math.min(target, 1.0F));
    }

    public void snapToTarget() {
        currentX = targetX;
        currentY = targetY;
    }
}
