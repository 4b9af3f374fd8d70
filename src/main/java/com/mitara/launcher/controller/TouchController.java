/*
 * Base class for dragging items in a grid of cells; subclasses supply the cells, their slot
 * positions, extra per-cell animation and message handling. handleTouch and handleTouchAt add up
 * how far the touch has moved. In a zone near either edge, sized by the pager's drag scale, they
 * post a LongPressTask2 on messageHandler to page that way, and moving back to the middle or
 * onTouchEnd cancels it. findDropIndex hit-tests a point against cells, and moveItems shifts cells
 * one slot with staggered tweens. setPager must run before touches arrive, since handleTouchAt
 * reads the pager without a null check.
 */
package com.mitara.launcher.controller;

import android.content.Context;
import aurelienribon.tweenengine.equations.Quint;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.ViewConfiguration;

import com.mitara.launcher.widget.IndexedRectangle;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.util.StateBlender;
import com.melterio.view.Rectangle;

import java.util.ArrayList;

public abstract class TouchController {
    protected LayoutListener pager;
    // Where the dragged item would land now (pressHandler) and where it started (scene).
    protected CellPosition pressHandler;
    protected CellPosition scene;
    protected TweenManager sceneLayer;
    /**
     * 0 when no edge paging is armed, 1 once handleTouchAt has seen the touch in an edge zone.
     */
    protected int touchState = 0;
    protected final LongPressTask2 longPressTask = new LongPressTask2(this);
    protected long pressTime = -1L;
    /**
     * Pixels travelled since the last reset, truncated to int at each sample; compared with the
     * touch slop to pick the paging delay.
     */
    protected int totalMoved = 0;
    protected final int[] lastTouch = new int[2];
    /**
     * Set by findDropIndex to 1 when the point is left of the hit cell's center and to 0 when it
     * is right; it stays 2 until a hit happens.
     */
    public byte dragMode = 2;
    protected boolean dragStarted = false;
    protected boolean animating = false;
    protected final ArrayList<ControllerListener> listeners = new ArrayList<>();
    protected boolean locked = false;
    /**
     * Delay in seconds before each move tween starts; moveItems adds 0.01 for every item it
     * animates, which staggers them.
     */
    protected float iconDelay = 0.0F;
    /**
     * Built on the constructing thread's looper; runs the paging and vibrate Runnables and passes
     * messages to onMessage.
     */
    protected Handler messageHandler = new ControllerHandler(this);
    protected Launcher launcher;
    protected boolean dragging = false;
    final Vibrator vibrator;

    public TouchController(Launcher launcher) {
        this.launcher = launcher;
        this.vibrator = (Vibrator) this.launcher.getSystemService(Context.VIBRATOR_SERVICE);
        refreshScene();
    }

    /**
     * Removes any pending paging run and clears the direction, so a PressActionAdapter already
     * queued on the scene only resets state.
     */
    private void cancelPendingPress() {
        this.messageHandler.removeCallbacks(this.longPressTask);
        this.touchState = 0;
        this.longPressTask.setDirection(0);
        if (this.pager != null) {
            this.pager.isDragging();
        }
    }

    public void registerListener(ControllerListener listener) {
        this.listeners.add(listener);
    }

    protected abstract boolean canDrag();

    protected abstract Timeline buildCellAnimation(IndexedRectangle indexedRectangle, int i, float f);

    /**
     * Parallel timeline that moves the item to targetPosition over animTime with Quint in-out
     * easing after iconDelay, plus the subclass's buildCellAnimation timeline when that is
     * non-null.
     */
    protected Timeline createMoveTween(IndexedRectangle item, int newIndex, Vector4 targetPosition, float animTime) {
        Timeline tween = Timeline.createParallel();
        Timeline ifTween = null;
        if (tween != null) {
            tween.push(((Tween) Tween.to(item, 1, animTime).target(targetPosition.x, targetPosition.y, targetPosition.z).delay(this.iconDelay)).ease(Quint.INOUT));
            ifTween = buildCellAnimation(item, newIndex, animTime);
        }
        if (ifTween != null) {
            tween.push(ifTween);
        }
        return tween;
    }

    // Finds the item under the given point, first in [start, pageEnd], then in (pageEnd, lastIndex];
    // dragMode tells whether the point lies left (1) or right (0) of the item's center.
    protected int findDropIndex(Rectangle parent, Vector4 pos, int start, int lastIndex, int pageEnd, float half, float in, float out) {
        // The hit tests below use pos2, computed by StateBlender.blend from pos, the parent's
        // camera view matrix and its center.
        Vector4 pos2 = StateBlender.blend(parent.camera().getViewMatrix(), pos, parent.getCenter(1));
        int with = -1;
        for (int i = start; i <= pageEnd; i++) {
            IndexedRectangle ir = getCellAt(parent, i);
            if (ir != null && ir.isAvailable()) {
                Vector4 v = ir.getCenter(1);
                // A cell matches when pos2.y lies between its getPosition(1).y and center.y + in,
                // and pos2.x lies between center.x - half - out and center.x + half; e.g. center.x
                // 100, half 40 and out 10 accept x in (50, 140), and x 90 gives dragMode 1 while x
                // 120 gives 0.
                if (pos2.y < v.y + in && pos2.y > ir.getPosition(1).y && pos2.x < v.x + half && pos2.x > (v.x - half) - out) {
                    with = i;
                    if (pos2.x < v.x) {
                        this.dragMode = 1;
                        break;
                    }
                    this.dragMode = (byte) 0;
                    break;
                }
            }
        }
        // Null and unavailable cells are skipped; with no match the method returns -1 and dragMode
        // keeps its previous value.
        if (with == -1) {
            for (int i2 = pageEnd + 1; i2 <= lastIndex; i2++) {
                IndexedRectangle ir2 = getCellAt(parent, i2);
                if (ir2 != null && ir2.isAvailable()) {
                    Vector4 v2 = ir2.getCenter(1);
                    if (pos2.y < v2.y + in && pos2.y > ir2.getPosition(1).y && pos2.x < v2.x + half && pos2.x > (v2.x - half) - out) {
                        with = i2;
                        if (pos2.x < v2.x) {
                            this.dragMode = 1;
                            break;
                        }
                        this.dragMode = (byte) 0;
                        break;
                    }
                }
            }
        }
        return with;
    }

    protected abstract IndexedRectangle getCellAt(Rectangle rectangle, int i);

    public long getPressTime() {
        return this.pressTime;
    }

    protected abstract Vector4 getCellPosition(Rectangle rectangle, int i);

    protected boolean handleTouch(float x, float y) {
        return handleTouchAt(x, y, (int) LauncherConfig.screenWidth);
    }

    protected boolean handleTouchAt(float x, float y, int areaWidth) {
        Launcher launcher = this.launcher;
        int touchSlop = ViewConfiguration.get(launcher).getScaledWindowTouchSlop();
        // Adds the straight-line step, e.g. from (100, 200) to (103, 204) adds 5; lastTouch is not
        // reset here, so the first sample after a reset counts from the last stored point.
        this.totalMoved = (int) (this.totalMoved + Math.sqrt(Math.pow(this.lastTouch[0] - x, 2.0d) + Math.pow(this.lastTouch[1] - y, 2.0d)));
        this.lastTouch[0] = (int) x;
        this.lastTouch[1] = (int) y;
        // The wait is 750 ms while the touch has moved less than the slop and 500 ms after that.
        int delay = this.totalMoved < touchSlop ? 750 : 500;
        float sideArea = this.pager.getDragScale();
        // Near the left or right edge, schedule paging in that direction.
        if (x < sideArea) {
            // A zone arms only from state 0, and the state becomes 1 even if acceptDrop or canDrag
            // refuses, so there is no retry until the touch leaves the zone; e.g. areaWidth 1080
            // with drag scale 60 gives zones x < 60 and x > 1020.
            if (this.touchState == 0) {
                this.touchState = 1;
                if (this.pager.acceptDrop((int) x, (int) y, -1) && canDrag()) {
                    this.longPressTask.setDirection(-1);
                    this.messageHandler.postDelayed(this.longPressTask, (long) delay);
                    return true;
                }
            }
        } else if (x > areaWidth - sideArea) {
            if (this.touchState == 0) {
                this.touchState = 1;
                if (this.pager.acceptDrop((int) x, (int) y, 1) && canDrag()) {
                    this.longPressTask.setDirection(1);
                    this.messageHandler.postDelayed(this.longPressTask, (long) delay);
                    return true;
                }
            }
        } else {
            cancelPendingPress();
        }
        return false;
    }

    public boolean isAnimating() {
        return this.animating;
    }

    public abstract void onDragEnd();

    public abstract void onDragStart();

    public abstract void onMessage(Message message);

    public void onTouchEnd(ScrollAction touchEvent, Vector4 hitPoint) {
        cancelPendingPress();
    }

    public void refreshScene() {
        this.sceneLayer = this.launcher.xContext.getScene().getTweenManager();
    }

    public void unregisterListener(ControllerListener listener) {
        this.listeners.remove(listener);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPager(LayoutListener pager) {
        this.pager = pager;
    }

    // Shifts the items between the old and the new index by one slot, animated or directly.
    protected Timeline moveItems(Rectangle parent, int newCenter, int oldCenter, boolean firstDrag, float delay) {
        Timeline tweenGroup = null;
        // Only the first drag builds a timeline; otherwise cells jump straight to their slots and
        // the method returns null.
        if (firstDrag) {
            tweenGroup = Timeline.createParallel();
        }
        int delta;
        int to;
        // Moving forward, cells oldCenter+1 through newCenter each shift down one slot; e.g. old 2
        // and new 5 move cells 3, 4 and 5 to slots 2, 3 and 4.
        if (oldCenter < newCenter) {
            delta = (oldCenter + 1) - 1;
            to = newCenter + 1;
            while (true) {
                delta++;
                if (delta >= to) {
                    break;
                }
                // The target position is fetched before the cell is reindexed; a missing cell or
                // position leaves that index untouched.
                Vector4 itemPos = getCellPosition(parent, delta - 1);
                IndexedRectangle ir = getCellAt(parent, delta);
                if (!(ir == null || itemPos == null)) {
                    if (firstDrag) {
                        tweenGroup.push(createMoveTween(ir, delta - 1, itemPos, delay));
                        this.iconDelay += 0.01f;
                    } else {
                        ir.setPosition(itemPos);
                    }
                    ir.setIndex(delta - 1);
                }
            }
        } else if (oldCenter > newCenter) {
            delta = (oldCenter - 1) + 1;
            to = newCenter - 1;
            while (true) {
                delta--;
                if (delta <= to) {
                    break;
                }
                Vector4 itemPos = getCellPosition(parent, delta + 1);
                IndexedRectangle ir = getCellAt(parent, delta);
                if (!(ir == null || itemPos == null)) {
                    if (firstDrag) {
                        tweenGroup.push(createMoveTween(ir, delta + 1, itemPos, delay));
                        this.iconDelay += 0.01f;
                    } else {
                        ir.setPosition(itemPos);
                    }
                    ir.setIndex(delta + 1);
                }
            }
        }
        // Equal centers move nothing, and the method returns an empty timeline on the first drag
        // and null otherwise.
        return tweenGroup;
    }

    protected void vibrateLater() {
        this.messageHandler.post(new VibrateTask(this));
    }
}
