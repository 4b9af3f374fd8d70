/*
 * Callbacks for the press, release and cancel phases of a press gesture.
 */
package com.mitara.launcher.controller;

import com.melterio.input.gesture.action.press.PressAction;

public interface PressListener {
    boolean onPressed(PressAction action);
    boolean onReleased(PressAction action);
    boolean onCancelled(PressAction action);
}
