/*
 * Callbacks for the begin, move and end phases of a scroll gesture, each given the action and a
 * position vector.
 */
package com.mitara.launcher.controller;

import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.scroll.ScrollAction;

public interface ScrollListener {
    boolean onScrollBegin(ScrollAction action, Vector4 position);
    boolean onScroll(ScrollAction action, Vector4 position);
    boolean onScrollEnd(ScrollAction action, Vector4 position);
}
