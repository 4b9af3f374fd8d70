/*
 * A Lua command that opens the clock through ClockUtils, using the context passed to excute; the
 * constructor's context is not kept.
 */
package com.welrovan.theme.miui.xwidget;

import android.content.Context;

import com.mitara.launcher.widget.clock.ClockUtils;
import com.melterio.launcher.lua.LuaCommand;

public class GotoClockCommand implements LuaCommand {
    public GotoClockCommand(Context sourceContext) {
    }

    @Override
    public void excute(Context target) {
        ClockUtils.gotoClock(target);
    }
}
