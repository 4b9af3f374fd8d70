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

    /**
     * Moves point along the line from the camera to the depth of target. The camera position is
     * read from the column-major view matrix (eye = -R^T * t).
     */
    public static Vector4 blend(float[] viewMatrix, Vector4 point, Vector4 target) {
        float tx = viewMatrix[12];
        float ty = viewMatrix[13];
        float tz = viewMatrix[14];
        Vector4 eye = new Vector4(-(viewMatrix[0] * tx + viewMatrix[1] * ty + viewMatrix[2] * tz),
                -(viewMatrix[4] * tx + viewMatrix[5] * ty + viewMatrix[6] * tz),
                -(viewMatrix[8] * tx + viewMatrix[9] * ty + viewMatrix[10] * tz));
        return lerpZ(eye, point, target);
    }
}
