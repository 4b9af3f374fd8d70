/*
 * Drives a paged container's scroll each frame: a horizontal position, a vertical offset and a
 * separate page offset all ease toward targets. onDrag adds to the targets in page units, and
 * setState and startAnimation move between numbered states. onFrame eases values only while state
 * is 2, and it switches the host's current page when position passes ±1. Results reach the
 * AlphaScroller handler (or the host's position indicator) and the host's page listener through
 * applyPosition, followed by a render request. beginSettle, resetState and onTouchUp call the
 * handler without a null check, so setStateHandler must run first.
 */
package com.mitara.launcher.widget;

import android.view.animation.AnimationUtils;

import com.mitara.launcher.widget.effect.AlphaScroller;
import com.melterio.callback.FrameListener;

public class PageListener implements FrameListener {

    AlphaScroller stateHandler = null;
    private PageContainer host = null;
    /**
     * position and targetPosition are in page widths, offsetY and targetOffsetY in page heights;
     * onFrame eases each current value toward its target, and pageOffset toward targetPageOffset.
     */
    float position = 0, targetPosition = 0, targetPageOffset = 0, lastDelta = 0, pageOffset = 0,
            offsetY = 0, targetOffsetY = 0;
    float dampingFactor;
    private boolean needsRedraw = false;
    private boolean dragging = false;
    private boolean translating = false;
    private boolean scaling = false;
    /**
     * settled means translation converged; despite the names, horizontalDone tracks the offsetY
     * easing and verticalDone the pageOffset easing.
     */
    boolean settled = false, horizontalDone = true, verticalDone = true;
    private boolean locked = false;
    boolean pageAnimating = false;
    protected boolean fadeEnabled;
    protected long lastTime;
    protected float fadeProgress;
    /**
     * onFrame only animates in state 2; startIdle and resetState give 1, and setState also accepts
     * 0 and 3.
     */
    public int state = 0;

    private AnimatorHolder animatorHolder;
    private float lastNanos;
    private long lastFrameNanos;
    private boolean firstFrame;

    public PageListener(PageContainer host) {
        this.host = host;
        fadeEnabled = false;
        // ln 0.75 is negative, so this is about -17.98; onFrame's exp(elapsed seconds ×
        // dampingFactor) gives 0.75 for a 0.016 s frame gap and smaller values for longer gaps.
        this.dampingFactor = 1f / (float) (0.016 / Math.log(0.75));
    }

    /**
     * Passing the handler already held does nothing; otherwise the old handler is released and the
     * new one is registered and attached to the host's current page. The handler must not be null,
     * since it is used at once.
     */
    public void setStateHandler(AlphaScroller handler) {
        if (handler != stateHandler) {
            if (stateHandler != null) {
                stateHandler.release();
            }
            stateHandler = handler;
            stateHandler.setListener(this);
            stateHandler.attach(host, host.currentPage);
        }

    }

    /**
     * Targets are zeroed in both axes; anim true only restamps lastTime through setState(3), while
     * false goes through setState(0) and may start settling.
     */
    public void startAnimation(long delay, boolean anim) {
        startWithFlags(delay, true, anim);
    }

    public void endTranslation() {
        translating = false;
    }

    public boolean isTranslating() {
        return translating;
    }

    public void endScaling() {
        scaling = false;
    }

    public boolean isScaling() {
        return scaling;
    }

    public void beginDrag() {
        dragging = true;
    }

    public void endDrag() {
        dragging = false;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void startSettling() {
        setState(2);
    }

    public void startIdle() {
        setState(1);
    }

    public void startSettle() {
        beginSettle();
    }

    private void resetInternal() {
        resetState();
    }

    /**
     * Clearing settled keeps onFrame from going idle until a translation converges again; lastTime
     * restarts the fade clock.
     */
    public void beginSettle() {
        state = 2;
        settled = false;
        lastTime = AnimationUtils.currentAnimationTimeMillis();
        stateHandler.hide();
        host.onShown();
    }

    /**
     * Zeroes position and vertical offset and their targets; pageOffset and targetPageOffset keep
     * their values.
     */
    public void resetState() {
        state = 1;
        position = 0;
        targetPosition = 0;
        offsetY = 0;
        targetOffsetY = 0;
        host.scrollStarted = false;
        stateHandler.setup();
        host.onHidden();
    }

    /**
     * The host's page listener, when present, receives the raw position in page units.
     */
    void applyPosition() {
        if (stateHandler != null){
            stateHandler.updateScroll(host.currentPage, position, offsetY);
        } else {
            host.positionIndicator.updateScroll(host.currentPage, position, offsetY);
        }
        
        PageIndicator listener = host.getPageListener();
        if (listener != null) {
            listener.onPageScrolled(position);
        }
    }

    @Override
    public void onFrame(long currentTime) {
        // Outside state 2 nothing eases, so targets set by onDrag wait until a settle begins.
        if (state == 2) {
            if (translating || dragging)
                settled = false;
            if (translating) {
                // Each frame closes 19% of the gap: from 0 toward 1 it reads 0.19, then 0.3439;
                // within the threshold it snaps to the target and counts as settled.
                position = position + (targetPosition - position) * 0.19f;
                if (Math.abs(position - targetPosition) < 0.000925926f) {
                    settled = true;
                    endTranslation();
                    position = targetPosition;
                }
                needsRedraw = true;
            }

            // Reset every frame so an inactive or finished easing counts as done.
            horizontalDone = true;
            if (scaling) {
                offsetY = offsetY + (targetOffsetY - offsetY) * 0.22f;
                horizontalDone = false;
                if (Math.abs(offsetY - targetOffsetY) < 0.000925926f) {
                    horizontalDone = true;
                    endScaling();
                    offsetY = targetOffsetY;
                }
                needsRedraw = true;
            }

            verticalDone = true;
            if (pageAnimating) {
                // The 0.05 factor is slower than the other two, so a pending page move usually
                // holds off idle the longest.
                pageOffset = pageOffset + (targetPageOffset - pageOffset) * 0.05f;
                verticalDone = false;
                if (Math.abs(pageOffset - targetPageOffset) < 0.000925926f) {
                    verticalDone = true;
                    pageOffset = targetPageOffset;
                    endPagePending();
                }
                needsRedraw = true;
            }
            if (dragging) {
                float delta = targetPosition - position;
                final long propFrame = System.nanoTime();
                // Fraction of the remaining gap covered this frame, derived from the time since
                // the last frame; the first frame after onDrag halves it.
                float a = (float) (Math.exp((propFrame - lastFrameNanos) * 0.000000001f * dampingFactor));
                if (firstFrame) {
                    a *= 0.5f;
                    firstFrame = false;
                }
                lastFrameNanos = propFrame;
                position = position + delta * a;

                // Crossing a whole page hands over to the neighbour and rebases position and
                // target by one, so 1.2 on page 3 becomes 0.2 on page 2. At the first or last page
                // the index stays put but the values are still rebased.
                if (position > 1f) {
                    if (host.currentPage - 1 > -1) {
                        host.setCurrentPage(host.currentPage - 1);
                    }
                    position = position - 1f;
                    targetPosition = targetPosition - 1f;
                } else if (position < -1f) {
                    if (host.currentPage + 1 < host.pageFrame.numChildren()) {
                        host.setCurrentPage(host.currentPage + 1);
                    }
                    position = position + 1f;
                    targetPosition = targetPosition + 1f;
                }
                offsetY = offsetY + a * (targetOffsetY - offsetY);
                // Clamps offsetY to ±1 and keeps its sign.
                if (Math.abs(offsetY) >= 1f) {
                    offsetY = offsetY / Math.abs(offsetY);
                }
                // Set to -1, 0 or 1 from the sign of the remaining horizontal gap.
                host.scrollDirection = (int) Math.signum(delta);
                needsRedraw = true;
            }
            updateFade(dragging);
            if (needsRedraw) {
                applyPosition();
                needsRedraw = false;
                host.mXContext.requestRender();
            }
            // Idle is entered once translation has converged, provided scaling and the page
            // offset are done too.
            if ((settled && horizontalDone)) {
                if (verticalDone)
                    startIdle();
            }
        }
    }

    /**
     * Acts only when fadeEnabled. The floor term is 1 − |frac − 0.5| / 0.5, where frac is the
     * fractional part of position: it is 1 halfway between pages and 0 on a page (0.25 gives 0.5).
     * During a drag, progress rises 1/200 per millisecond up to 1, but never below that term.
     */
    public void updateFade(boolean balance) {
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        float epsilon = 0.5f;
        if (fadeEnabled) {
            if (balance) {
                if (fadeProgress < 1f) {
                    int fadeInMillis = 200;
                    int elapsedTime = (int) (currentTime - lastTime);
                    lastTime = currentTime;
                    fadeProgress = Math.min(1f, Math.max(1f - Math.abs(Math.abs(position
                                    - (int) position) - epsilon) / epsilon, fadeProgress
                                    + elapsedTime / (float) fadeInMillis));
                }
            } else if (currentTime >= lastTime) {
                // Runs only if the clock has not gone backwards; progress falls 1/200 per
                // millisecond, but not below the position term nor below 0.
                int fadeOutMillis = 200;
                int elapsedTime = (int) (currentTime - lastTime);
                lastTime = currentTime;
                fadeProgress = Math.max(0f, Math.max(1f - Math.abs(Math.abs(position - (int) position) - epsilon)
                                / epsilon, fadeProgress - elapsedTime / (float) fadeOutMillis));
            }
        }
    }

    /**
     * Going to 1 is only honoured from state 2. Going to 0 or 2 only starts a settle from state 1
     * or 0 while the host is not animating. Other values change nothing.
     */
    public void setState(int state) {
        long currTimeMils;
        switch (state) {
            case 1:
                if (this.state == 2) {
                    resetInternal();
                    this.state = 1;
                }
                break;
            case 0:
                currTimeMils = AnimationUtils.currentAnimationTimeMillis();
                lastTime = currTimeMils;
            // Case 0 falls through here after stamping lastTime.
            case 2:
                if ((this.state == 1 || this.state == 0)
                        && !host.animating) {
                    startSettle();
                    this.state = 2;
                }
                break;
            // Only restamps lastTime; state is unchanged.
            case 3:
                currTimeMils = AnimationUtils.currentAnimationTimeMillis();
                lastTime = currTimeMils;
                break;
        }
    }

    /**
     * Setting both easing flags makes onFrame pull position (when animatePage) and offsetY back to
     * their zeroed targets once the state is 2.
     */
    private void startWithFlags(long snapX, boolean animatePage, boolean fadeOut) {
        if (animatePage)
            targetPosition = 0f;
        targetOffsetY = 0f;
        translating = true;
        scaling = true;
        host.mXContext.requestRender();

        if (fadeOut) {
            setState(3);
        } else {
            setState(0);
        }
    }
    
    public void onTouchUp(float mDownMotionY, float y) {
        stateHandler.show();
    }

    /**
     * Pixels become page units, so 540 px on a 1080 px page adds 0.5. The frame clock restarts
     * here, so the next frame measures time from this drag.
     */
    public void onDrag(float deltaX, float deltaY) {
        lastDelta = deltaX;
        targetPosition += deltaX / (host.getPageWidth());
        targetOffsetY += deltaY / (host.getPageHeight());
        firstFrame = true;
        lastNanos = 0.000000001f * System.nanoTime();
        lastFrameNanos = System.nanoTime();
    }

    public boolean isLocked() {
        return locked;
    }

    public void updateAnimator() {
        if (animatorHolder != null)
            animatorHolder.stepAnimator();
    }

    private void endPagePending() {
        pageAnimating = false;
    }

    /**
     * True while a page move is still easing the page offset toward its target.
     */
    public boolean isSettling() {
        return pageAnimating;
    }

    /**
     * Finishes that page move at once.
     */
    public void settle() {
        pageOffset = targetPageOffset;
        endPagePending();
    }

    /**
     * Once the handler is dropped, applyPosition falls back to the host's position indicator.
     */
    public void detach() {
        if (stateHandler != null) {
            stateHandler.release();
            stateHandler = null;
        }
    }

    /**
     * Pushes the current values out without easing and asks for a render.
     */
    public void refresh() {
        applyPosition();
        host.mXContext.requestRender();
    }

}
