/*
 * Per-frame scroll engine for a PagedView. Each frame it eases a fractional page offset, a
 * velocity and a settle position toward their targets, then passes them to the renderer chosen by
 * the view mode. onDrag adds to targetOffset and targetVelocity, and onFrame pulls the live values
 * toward them; when the offset passes a whole page, the current page changes and both offsets
 * shift by one. A fling is handed to a FlingAnimator, which writes offset and targetOffset
 * directly. state moves between 1 (stopped) and 2 (scrolling) through transitionTo, and the
 * scroller stops itself once offset, velocity and position have all settled.
 */
package com.mitara.launcher.widget;

import android.view.animation.AnimationUtils;

import com.mitara.launcher.widget.effect.PageEffect;
import com.melterio.callback.FrameListener;
import com.melterio.callback.KeyListener;

public class PageScroller implements FrameListener, KeyListener {
    /**
     * Set by startScrolling; stopScrolling hides the renderer picked by this value, so a start
     * must come before a stop.
     */
    public WidgetMode mode;

    /**
     * Fade progress from 0 to 1, moved by updateFade and read by getFadeAlpha.
     */
    protected float progress;

    protected long lastTime;

    /**
     * Fractional page offset from the current page; a value past +1 moves to the previous page and
     * one past -1 to the next.
     */
    float offset = 0;

    /**
     * Value the live offset eases toward, or decays toward while dragging.
     */
    float targetOffset = 0;

    float lastDelta = 0;

    /**
     * Kept within -1..1 while dragging.
     */
    float velocity = 0;

    float targetVelocity = 0;

    /**
     * Set when any value moved this frame, so applyScroll and a render run once per frame.
     */
    private boolean dirty = false;

    private boolean offsetAnimating = false;

    private boolean velocityAnimating = false;

    PagedView workspace = null;

    private boolean dragging = false;

    private FlingAnimator flingAnimator;

    /**
     * Page effect that renders SIMPLE mode; replaced through setHandler.
     */
    PageEffect scroller = null;

    /**
     * True once the offset animation reached its target with no drag under way; it is one of the
     * three conditions for stopping.
     */
    boolean snapped = false;

    /**
     * True unless the velocity is still easing this frame.
     */
    boolean cellAligned = true;

    /**
     * True unless the settle position is still easing this frame.
     */
    boolean pageAligned = true;

    private float lastNanoTime;

    private long lastDragNanos;

    /**
     * Set by onDrag so that the next drag frame closes only half the usual share of the gap.
     */
    private boolean kick;

    private float decayRate;
    /**
     * True from FlingAnimator.start until finishSettle runs; isFinished returns it.
     */
    boolean finished = false;

    /**
     * While set, currentPosition eases toward targetPosition in onFrame.
     */
    boolean settling = false;

    float targetPosition = 0f;

    float currentPosition = 0f;
    // 1: stopped, 2: scrolling
    public int state = 0;
    /**
     * When false, fade progress is never updated and getFadeAlpha returns 0.
     */
    protected boolean fadeIn;

    public PageScroller(PagedView workspace) {
        this.workspace = workspace;
        fadeIn = false;
        // decayRate is ln(0.75) / 0.016, about -18 per second, so a 16 ms frame gives exp(-0.288)
        // = 0.75 and closes 75% of the drag gap.
        decayRate = 1.0f / (float) (0.016 / Math.log(0.75));

    }

    /**
     * The old effect is released before the new one is attached at the current index. Passing the
     * same effect does nothing, and the argument must not be null.
     */
    public void setHandler(PageEffect scroller) {
        if (scroller != this.scroller) {
            if (this.scroller != null) {
                this.scroller.release();
            }

            this.scroller = scroller;
            this.scroller.setHost(this);

            this.scroller.attach(workspace, workspace.mCurrentIndex);
        }
    }

    /**
     * Eases offset and velocity back to zero. If reset is true it only restamps the fade clock;
     * otherwise it also tries to enter the scrolling state.
     */
    public void startAnimation(long time, boolean reset) {
        beginMotion(time, true, reset);
    }

    public void stopOffsetAnimation() {
        offsetAnimating = false;

    }

    public boolean isOffsetAnimating() {
        return this.offsetAnimating;
    }

    public void stopVelocityAnimation() {
        velocityAnimating = false;
    }

    public boolean isVelocityAnimating() {
        return this.velocityAnimating;
    }

    public void beginDrag() {
        dragging = true;
    }

    /**
     * Also zeroes the workspace scroll velocity that onFrame set during the drag.
     */
    public void endDrag() {
        dragging = false;
        workspace.mLauncher.getWorkspace().setScrollVelocity(0.0f);
    }

    public boolean isDragging() {
        return dragging;
    }

    public void markDirty() {
        dirty = true;
    }

    public void activate() {
        transitionTo(2);

    }

    public void deactivate() {
        transitionTo(1);
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /**
     * Ease-out curve of progress: 0.5 gives 1 - 0.25 = 0.75, and 1 gives 1.
     */
    public float getFadeAlpha() {
        float percent = 0f;
        if (fadeIn) {
            float x = -progress + 1;
            percent = 1 - x * x;
        }
        return percent;
    }

    public void resumeScrolling() {
        startScrolling();
    }

    private void suspendScrolling() {
        stopScrolling();
    }

    public void startScrolling() {
        state = 2;
        // Captures the mode so that stopScrolling later hides the same renderer shown here.
        mode = workspace.mViewMode;
        this.lastTime = AnimationUtils.currentAnimationTimeMillis();
        switch (mode) {
        case SIMPLE:
            this.scroller.show();
            break;
        case COMPLEX:
            workspace.mPageOverlay.show();
            break;
        case AROUND:
            if (workspace.mAroundHelper != null) {
                workspace.mAroundHelper.show();
            }
            break;
        case EDIT:
            workspace.mPageOverlay.show();
            break;
        }
        workspace.refreshState();
    }

    /**
     * Zeroes offsets and velocities, hides the renderer for the captured mode, then resets the
     * workspace.
     */
    public void stopScrolling() {
        this.state = 1;
        snapped = false;
        offset = 0;
        targetOffset = 0;
        velocity = 0;
        targetVelocity = 0;
        this.workspace.mScrolled = false;
        switch (mode) {
        case SIMPLE:
            this.scroller.hide();
            break;
        case COMPLEX:
            workspace.mPageOverlay.hide();
            break;
        case AROUND:
            if (workspace.mAroundHelper != null) {
                workspace.mAroundHelper.hide();
            }
            break;
        case EDIT:
            workspace.mPageOverlay.hide();
            break;
        }
        workspace.onReset();
    }

    /**
     * Sends the offset and velocity to the renderer of the current view mode. In SIMPLE mode the
     * page overlay is used only when no page effect is set. The page indicator gets the offset in
     * every mode.
     */
    void applyScroll() {
        switch (workspace.mViewMode) {
        case COMPLEX:
            workspace.mPageOverlay.onScroll(workspace.mCurrentIndex, offset, velocity);
            break;
        case SIMPLE:
            // The wallpaper follows the pages (parallax).
            workspace.mLauncher.setPageOffset(workspace.mCurrentIndex, offset);
            if (this.scroller != null) {
                this.scroller.onScroll(workspace.mCurrentIndex, offset,
                        velocity);
            } else {
                workspace.mPageOverlay.onScroll(workspace.mCurrentIndex, offset,
                        velocity);
            }
            break;
        case AROUND:
            if (workspace.mAroundHelper != null) {
                workspace.mAroundHelper.onScroll(workspace.mCurrentIndex, offset,
                        velocity);
            }
            break;

        case EDIT:
            workspace.mPageOverlay.onScroll(workspace.mCurrentIndex, offset,velocity);
        default:
            break;
        }
        workspace.mLauncher.getWorkspace().getPageIndicator().onPageScrolled(offset);
    }

    /**
     * Does work only in state 2. Offset, velocity and position each move a fixed share of their
     * gap per frame and snap to the target once within 0.000925926; drag motion instead uses a
     * time-based decay.
     */
    @Override
    public void onFrame(long time) {
        if (state == 2) {
            if(workspace.mViewMode == WidgetMode.SIMPLE && !workspace.mAnimating)
                workspace.mLauncher.onPageScroll();
            // snapped is recomputed first, so a drag or a pending offset animation keeps it false
            // for this frame.
            snapped = snapped && !offsetAnimating && !dragging;

            // update offset
            if (offsetAnimating) {
                // 19% of the gap per frame: a gap of 1 leaves 0.81 after one frame.
                offset += (targetOffset - offset) * 0.19f;
                if (Math.abs(offset - targetOffset) < 0.000925926f) {
                    snapped = true;
                    stopOffsetAnimation();
                    offset = targetOffset;
                }
                dirty = true;
            }

            // update velocity
            cellAligned = true;
            if (this.velocityAnimating) {
                velocity += (targetVelocity - velocity) * 0.22f;
                cellAligned = false;
                if (Math.abs(velocity - targetVelocity) < 0.000925926f) {
                    cellAligned = true;
                    stopVelocityAnimation();
                    velocity = targetVelocity;
                }
                dirty = true;
            }

            // update position
            pageAligned = true;
            if (settling) {
                // Settling is slower, at 5% of the gap per frame.
                currentPosition += (targetPosition - currentPosition) * 0.05f;
                pageAligned = false;
                if (Math.abs(currentPosition - targetPosition) < 0.000925926f) {
                    pageAligned = true;
                    currentPosition = targetPosition;
                    clearSettling();
                }
                dirty = true;
            }

            // on drag
            if (dragging) {
                float dd = targetOffset - offset;
                long now = System.nanoTime();
                // The decay is the share of the gap closed, based on real time since the last
                // frame: 16 ms gives 0.75, or 0.375 right after onDrag because of the kick.
                float decay = (float) Math.exp((now - lastDragNanos) * 1.0E-9f * decayRate);
                if (kick) {
                    kick = false;
                    decay *= 0.5f;
                }
                lastDragNanos = now;
                offset += dd * decay;
                workspace.mLauncher.getWorkspace().setScrollVelocity(-dd * 500.0f);
                // Passing a whole page shifts offset and targetOffset together, which keeps the
                // remaining gap dd unchanged. At the first or last page outside AROUND mode the
                // page stays the same but the offsets still shift.
                if (offset > 1) {
                    if (workspace.mCurrentIndex - 1 > -1) {
                        workspace.setCurrentPage(workspace.mCurrentIndex - 1);
                    } else {
                        if (mode == WidgetMode.AROUND) {
                            workspace.setCurrentPage(workspace.mPageFrame.numChildren() - 1);
                        }
                    }
                    offset = offset - 1;
                    targetOffset = targetOffset - 1;
                } else if (offset < -1) {
                    if (workspace.mCurrentIndex + 1 < workspace.mPageFrame.numChildren()) {
                        workspace.setCurrentPage(workspace.mCurrentIndex + 1);
                    } else {
                        if (mode == WidgetMode.AROUND){
                            workspace.setCurrentPage(0);
                        }
                    }
                    offset = offset + 1;
                    targetOffset = targetOffset + 1;
                }
                velocity = velocity + (targetVelocity - velocity) * decay;
                // Clamps the velocity magnitude to 1, so -1.4 becomes -1.
                if (Math.abs(velocity) >= 1) {
                    velocity = velocity / Math.abs(velocity);
                }
                workspace.mScrollDirection = (int) Math.signum(dd);
                dirty = true;
            }

            // update fade process
            updateFade(dragging);
            if (dirty) {
                applyScroll();
                dirty = false;
                workspace.mXContext.requestRender();
            }
            // finish scrolling
            if (snapped && cellAligned && pageAligned) {
                deactivate();
            }
        }
    }

    /**
     * progress moves by 1 per 200 ms, rising while dragging and falling otherwise, but never below
     * a floor set by the offset. The floor is 1 - |frac - 0.5| / 0.5, where frac is the fractional
     * part of the offset; it is 1 halfway between pages and 0 on a page. An offset of 0.25 gives a
     * floor of 0.5.
     */
    public void updateFade(boolean dragging) {
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        if (fadeIn) {
            if (dragging) {
                if (progress < 1) {
                    int timeInterval = (int) (currentTime - lastTime);
                    lastTime = currentTime;
                    progress = Math.min(1, Math.max(1 - Math.abs(Math.abs(offset - (int) offset) - .5f) / .5f,
                            this.progress + (timeInterval / 200f)));
                }
            } else {
                // A clock that went backwards is skipped rather than raising progress.
                if (currentTime >= lastTime) {
                    int timeInterval = (int) (currentTime - lastTime);
                    lastTime = currentTime;
                    progress = Math.max(0, Math.max(1 - Math.abs(Math.abs(offset - (int) offset) - .5f) / .5f,
                            this.progress - (timeInterval / 200f)));
                }
            }
        }
    }

    public void resetFade() {
        this.lastTime = AnimationUtils.currentAnimationTimeMillis();
        this.progress = 0;
    }

    /**
     * Target 0 restamps the fade clock and then acts like 2. Target 2 starts scrolling only from
     * state 0 or 1 and only while the workspace is not animating. Target 1 stops only from state
     * 2, and target 3 just restamps the clock.
     */
    public void transitionTo(int nextState) {
        switch (nextState) {
        case 0:
            lastTime = AnimationUtils.currentAnimationTimeMillis();
            // falls through to start scrolling
        case 2:
            if ((state == 1 || state == 0)
                    && !workspace.mAnimating) {
                resumeScrolling();
                state = 2;
            }
            break;
        case 1:
            if (state == 2) {
                suspendScrolling();
                state = 1;
            }
            break;
        case 3:
            lastTime = AnimationUtils.currentAnimationTimeMillis();
            break;
        }
    }

    /**
     * Only motioning clears targetOffset; the velocity target is always cleared, and both easings
     * are switched on.
     */
    private void beginMotion(long finalX, boolean motioning, boolean reset) {
        if (motioning) {
            targetOffset = 0;
        }
        targetVelocity = 0;
        offsetAnimating = true;
        velocityAnimating = true;
        workspace.mXContext.requestRender();
        if (reset) {
            transitionTo(3);
        } else {
            transitionTo(0);
        }
    }

    /**
     * Passes the flick on to the page effect's setup, so a page effect must be set.
     */
    public void onFlick(float velX, float velY) {
        scroller.setup();
    }

    /**
     * Turns pixel deltas into page fractions: a 270 px horizontal drag on a 1080 px page adds 0.25
     * to targetOffset. The kick and the timestamp make the next frame measure its decay from this
     * moment.
     */
    public void onDrag(float distX, float distY) {
        lastDelta = distX;
        targetOffset += distX / workspace.getPageWidth();
        targetVelocity += distY / workspace.getPageHeight();
        kick = true;
        lastDragNanos = System.nanoTime();
    }

    public boolean isFinished() {

        return finished;
    }

    /**
     * Cancels a running fling before it starts a new one, and always returns true.
     */
    public boolean fling(float distance) {
        if (flingAnimator != null) {
            flingAnimator.cancel();
        }
        flingAnimator = new FlingAnimator(this, distance);
        flingAnimator.start();
        return true;
    }

    public void cancelFling() {
        if (flingAnimator != null) {
            flingAnimator.cancel();
        }
    }

    void setTargetPosition(float targetPosition) {
        settling = true;
        this.targetPosition = targetPosition;
    }

    private void clearSettling() {
        settling = false;
    }

    /**
     * Puts the settle position back to zero at once, without easing.
     */
    public void reset() {
        targetPosition = 0;
        currentPosition = 0;
        clearSettling();
    }

    public float getCurrentPosition() {
        return currentPosition;
    }

    /**
     * True exactly when state is 2, the scrolling state.
     */
    public boolean isAtRest() {
        return 2 == state;
    }

    /**
     * Outside SIMPLE mode it returns true for every key. In SIMPLE mode it returns false for a
     * negative key code on the first page or a positive one on the last page, and true otherwise.
     */
    @Override
    public boolean onKeyDown(int keyCode) {
        if(workspace.mViewMode != WidgetMode.SIMPLE){
            return true;
        } 
        if ((keyCode < 0 && workspace.getCurrentPageIndex() == 0)
                || (keyCode > 0 && workspace.getCurrentPageIndex() == workspace
                        .getPageCount() - 1)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode) {
        return false;
    }

}
