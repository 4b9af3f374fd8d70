/*
 * Callbacks for the phases of a long-click gesture: detection, processing, cancellation and
 * completion; only the completion callback also receives the picking hit result.
 */
package com.mitara.launcher.controller;

import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.longclick.LongClickAction;
import com.melterio.picking.HitResult;

public interface LongClickListener {
    boolean onLongClickDetected(LongClickAction action, Vector4 position);
    boolean onLongClickProcessing(LongClickAction action, Vector4 position);
    boolean onLongClickCancel(LongClickAction action);
    boolean onLongClicked(HitResult receiver, LongClickAction action, Vector4 position);
}
