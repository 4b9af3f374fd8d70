/*
 * Holds one set of ripple corner offsets as four vectors plus a mirrored flag; RippleController
 * fills startParams from these and keeps the previous set in endParams through copyFrom.
 */
package com.mitara.launcher.controller;

import com.melterio.graphics.Vector4;

public class RippleParams {
    final RippleController owner;

    Vector4 leftUpper;
    Vector4 rightUpper;
    Vector4 leftLower;
    Vector4 rightLower;
    boolean mirrored;

    public RippleParams(RippleController rippleController) {
        this.owner = rippleController;
        leftUpper = new Vector4();
        rightUpper = new Vector4();
        leftLower = new Vector4();
        rightLower = new Vector4();
        // Each corner starts as a new Vector4 and mirrored starts as true until a build sets it at
        // random.
        mirrored = true;
    }

    /**
     * Each corner is replaced by the result of the source vector's copy() rather than by the
     * source reference; the method returns this so calls can be chained.
     */
    public RippleParams copyFrom(RippleParams source) {
        leftUpper = source.leftUpper.copy();
        rightUpper = source.rightUpper.copy();
        leftLower = source.leftLower.copy();
        rightLower = source.rightLower.copy();
        mirrored = source.mirrored;
        return this;
    }

    @Override
    public String toString() {
        // The corners are printed in the order lower-left, lower-right, upper-right, upper-left.
        return "Param is : LL: " + leftLower.toString() + " , RL: " + rightLower + " , RU: " + rightUpper + " , LU: " + leftUpper;
    }
}
