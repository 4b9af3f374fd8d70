/*
 * Callbacks for tap gestures: touch down, touch up and click, each given the tap action and a
 * position.
 */
package com.mitara.launcher.controller;

import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;

public interface TouchListener {
    boolean onTouchDown(TapAction action, Vector4 position);

    boolean onTouchUp(TapAction action, Vector4 position);

    boolean onClick(TapAction action, Vector4 position);
}
