/*
 * Carries one tap gesture update: the cursor, the point where it happened, and a phase code read
 * back through getPhase.
 */
package com.melterio.input.gesture.tap;

import com.melterio.graphics.Vector4;
import com.melterio.input.event.Cursor2;
import com.melterio.input.gesture.GestureBase;
import com.melterio.input.gesture.GestureType;
import com.melterio.view.RenderNode;

public class TapAction extends GestureBase{

    /** The point. */
    private Vector4 point;

    /** The action. */
    private int action;

    /** The pointer. */
    private Cursor2 pointer;

    public TapAction(GestureType source, int id, RenderNode scene, Cursor2 pointer, Vector4 point, int action){
        super(source, id, scene);
        this.pointer = pointer;
        this.point = point;
        this.action = action;
        // Replaces the id passed to the base constructor with the id of the pointer's last event,
        // so the pointer must already have one.
        this.setId(pointer.getLastEvent().getId());
    }

    /**
     * Gets the point.
     *
     * @return the point
     */
    public Vector4 getPoint(){
        return point;
    }

    /**
     * Gets the action.
     *
     * @return the action
     */
    public int getPhase(){
        return action;
    }
}
