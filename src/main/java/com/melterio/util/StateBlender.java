package com.melterio.util;

import com.melterio.graphics.Vector4;
import com.melterio.math.GeometryUtil2;
import com.melterio.math.LerpFunction;

public class StateBlender {

    /**
     * Equal z on from and to leaves nothing to solve, so from itself is returned, not a copy.
     */
    public static Vector4 lerpZ(Vector4 current, Vector4 from, Vector4 to) {
        if(from.z==to.z){
            return from;
        }

        return GeometryUtil2.solveAlongAxis(new LerpFunction(current, from), Vector4.AXIS_Z, to);
    }
}
