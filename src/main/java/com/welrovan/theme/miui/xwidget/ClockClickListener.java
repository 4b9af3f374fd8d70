/*
 * Handles taps on the clock: a click opens the clock through ClockUtils, using the activity from
 * the XModelClock's context, and then marks the launcher as starting an activity. Touch-down and
 * touch-up return false, so this listener does not consume them.
 */
package com.welrovan.theme.miui.xwidget;

import com.mitara.launcher.controller.TouchListener;
import com.mitara.launcher.widget.clock.ClockUtils;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.launcher.launcher.Launcher;

class ClockClickListener implements TouchListener{
    final XModelClock clock;
    ClockClickListener(XModelClock clock)
    {
        super();
        this.clock = clock;
    }

    @Override
    public boolean onClick(TapAction action,Vector4 point) {
        ClockUtils.gotoClock(clock.mxContext.getActivity());
        Launcher.getInstance().setStartingActivity(true);
        // Returning true reports the tap as consumed.
        return true;
    }

    @Override
    public boolean onTouchUp(TapAction action, Vector4 point) {
        return false;
    }

    @Override
    public boolean onTouchDown(TapAction action, Vector4 point) {
        return false;
    }
}
