/*
 * Recognizes taps from one tracked cursor. onPress starts tracking and emits a press action, and
 * onMove gives up on the tap once the cursor strays past touchSlop from downPoint. onRelease, or
 * that early give-up, runs handleRelease, which checks the elapsed time, a camera hit test and the
 * distance, then emits actions with different phase codes. downPoint, downTime and lastTapTime are
 * shared between these calls, so a press must come before its move or release.
 */
package com.melterio.input.gesture.tap;

import com.melterio.graphics.Vector4;
import com.melterio.input.event.Cursor2;
import com.melterio.input.event.PointerEvent;
import com.melterio.input.gesture.GestureType;
import com.melterio.input.gesture.recognizer.GestureRecognizer;
import com.melterio.log.Logger2;
import com.melterio.scene.MainScene;
import com.melterio.math.GeometryUtil;
import com.melterio.view.RenderNode;

public class TapRecognizer extends GestureRecognizer{

    /**
     * When a pointer goes down, it should stay in the same location until it goes up.
     */
    private Vector4 downPoint;
    /**
     * Largest distance, measured with Vector4.distanceXZ, that the cursor may move from downPoint
     * and still count as a tap; 18 by default.
     */
    private float touchSlop;
    private MainScene scene;
    private int doubleTapInterval = 300;
    private boolean doubleTapEnabled;
    /**
     * Timestamp of the last single tap while double tap is on, or -1 when no tap is waiting for a
     * second one.
     */
    private long lastTapTime;
    private long downTime;
    private long tapTimeout = 200;

    /**
     * Instantiates a new tap processor.
     *
     * @param scene the scene
     */
    public TapRecognizer(MainScene scene){
        this(scene, 18f);
    }

    public TapRecognizer(MainScene scene, float touchSlop){
        this(scene, touchSlop, false, 300);
    }

    public TapRecognizer(MainScene scene, float touchSlop, boolean doubleTapEnabled, int doubleTapInterval){
        this(scene, touchSlop, doubleTapEnabled, doubleTapInterval, false);
    }

    public TapRecognizer(MainScene scene, float touchSlop, boolean doubleTapEnabled, int doubleTapInterval,
            boolean eternal){
        super(eternal);
        this.scene = scene;
        this.touchSlop = touchSlop;
        setPriority(1);
        // Event logging starts off, and double tap is off by default with a 300 ms window.
        setEnabled(false);
        this.doubleTapEnabled = doubleTapEnabled;
        this.doubleTapInterval = doubleTapInterval;
        lastTapTime = -1;
    }

    @Override
    public void onPress(Cursor2 pointer, PointerEvent event){
        // Set on every press, even one that is not tracked, so a second finger going down restarts
        // the tap timer.
        this.downTime = System.currentTimeMillis();
        if (getPointers().length == 0 && isCountAllowed(getRequiredCount())
                && isPointersAllowed(new Cursor2[] { pointer })){
            track(new Cursor2[] { pointer });
            downPoint = pointer.getLastPoint();
            emit(new TapAction(this, 0, event.getNode(), pointer, downPoint, 3));
        }
    }

    @Override
    public void onMove(Cursor2 pointer, PointerEvent event){
        if (getTrackedPointers().contains(pointer)){
            Vector4 point = pointer.getLastPoint();
            // With a slop of 18, moving 20 units along x from the down point gives a distance of
            // 20, which ends the tap at once and stops tracking the cursor.
            if (Vector4.distanceXZ(downPoint, point) > touchSlop){
                handleRelease(pointer, event);
                untrack(new Cursor2[] { pointer });
            }
        }
    }

    @Override
    public void onRelease(Cursor2 pointer, PointerEvent event){
        if (getTrackedPointers().contains(pointer)){
            Cursor2[] cs = getCurrentPointers();
            // If other cursors are still down and the count is allowed, tracking passes to the
            // first of them and no release action is emitted yet.
            if (cs.length > 0 && isCountAllowed(getRequiredCount())){
                track(new Cursor2[] { cs[0] });
            }else{
                handleRelease(pointer, event);
            }
        }
    }

    private void handleRelease(Cursor2 pointer, PointerEvent event){
        // Example: a press at 1000 ms and a release at 1250 ms give 250, which is above the 200 ms
        // timeout, so only the timeout is logged and nothing is emitted.
        if (System.currentTimeMillis() - downTime <= tapTimeout){
            Vector4 point = pointer.getLastPoint();
            // Else validate that it was within the same bounds of the press
            if (event.getNode().getScene().getCamera() == null){
                emit(new TapAction(this, 2, event.getNode(), pointer, point,
                        Vector4.distanceXZ(downPoint, point) <= touchSlop ? 5 : 4));
            }else{
                if (event.getNode().touchDelegate().pickTouch(
                        GeometryUtil.createRay(scene, event.getNode().getScene().getCamera(),
                                pointer.getLastEvent().getPosX(), pointer.getLastEvent().getPosY())) != null
                        || event.getNode() instanceof RenderNode){
                    if (Vector4.distanceXZ(downPoint, point) <= touchSlop){
                        if (isDoubleTapEnabled()){
                            long timestamp = pointer.getLastEvent().getTimestamp();
                            // Example with a 300 ms interval: a tap at 1000 stores 1000 and emits
                            // phase 5; a tap at 1250 is 250 apart, so it resets the store to -1
                            // and emits phase 6; a third tap at 1700 counts as a new first tap.
                            if (lastTapTime != -1 && timestamp - lastTapTime <= getDoubleTapInterval()){
                                lastTapTime = -1;
                                emit(new TapAction(this, 2, event.getNode(), pointer, point, 6));
                            }else{
                                lastTapTime = timestamp;
                                emit(new TapAction(this, 2, event.getNode(), pointer, point, 5));
                            }
                        }else{
                            // With double tap off, a tap within the slop emits phase 4 and then
                            // phase 5, in that order.
                            emit(new TapAction(this, 2, event.getNode(), pointer, point, 4));
                            emit(new TapAction(this, 2, event.getNode(), pointer, point, 5));
                        }
                    }else{
                        emit(new TapAction(this, 2, event.getNode(), pointer, point, 4));
                    }
                }else{
                    emit(new TapAction(this, 2, event.getNode(), pointer, point, 4));
                }
            }
        }else{
            Logger2.log(0, "Tap Action Time Out !");
        }
    }

    @Override
    public void onCancel(Cursor2 pointer, GestureType recognizer){
        // Emits phase 4 at the position of the cursor's last event, whether or not the cursor was
        // tracked.
        emit(new TapAction(this, 2, pointer.getLastEvent().getNode(), pointer, new Vector4(
                pointer.getLastEvent().getPosX(), pointer.getLastEvent().getPosY()), 4));
    }

    @Override
    public void onRemove(Cursor2 pointer){
        int i = getTrackedPointers().size();
        if (i >= 1){

        }

    }

    @Override
    public String getName(){
        return "Tap Processor";
    }

    /**
     * Checks if is double tap enabled.
     *
     * @return true, if is double tap enabled
     */
    public boolean isDoubleTapEnabled(){
        return doubleTapEnabled;
    }

    /**
     * Gets the double tap interval.
     *
     * @return the double tap interval
     */
    public int getDoubleTapInterval(){
        return doubleTapInterval;
    }

}
