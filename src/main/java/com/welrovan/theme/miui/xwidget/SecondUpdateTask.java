/*
 * A one-shot scene action that ClockHandler queues on each tick. It calls the Lua global
 * "updateSecondTime" with the clock's modelUtils and the number of seconds since the previous
 * tick, storing the current second in the handler for the next run.
 */
package com.welrovan.theme.miui.xwidget;

import android.util.Log;

import com.melterio.input.adapter.ActionTask;

import java.util.Calendar;
import java.util.Date;

import org.keplerproject.luajava.LuaState;

class SecondUpdateTask implements ActionTask {
    final ClockHandler handler;

    SecondUpdateTask(ClockHandler h) {
        this.handler = h;
    }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public void processAction() {
        // When the Lua state is gone, the task returns early and lastSecond is not updated.
        if (handler.clock.mLuaState == null || handler.clock.mLuaState.isClosed()) {
            return;
        }
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int currentSecond = calendar.get(Calendar.SECOND);
        handler.clock.mLuaState.getField(LuaState.LUA_GLOBALSINDEX, "updateSecondTime");
        handler.clock.mLuaState.pushJavaObject(handler.clock.modelUtils);
        //difference between the current second and the last one
        int elapsed = currentSecond - handler.lastSecond;
        // The count wraps around the minute: with a last second of 58 and a current second of 3, 3
        // - 58 = -55, plus 60 gives 5. Gaps of 60 seconds or more are reduced modulo 60.
        if (elapsed < 0) {
            elapsed += 60;
        }
        handler.clock.mLuaState.pushNumber(elapsed);
        handler.lastSecond = currentSecond;
        // Two arguments, no results. On failure the error message left on the stack is popped.
        if(handler.clock.mLuaState.pcall(2,0,0) == 0) {
            Log.d("lua", "============ lua second success");
        } else {
            Log.d("lua", "============ lua second  failed");
            handler.clock.mLuaState.pop(1);
        }
    }

    @Override
    public boolean readyToRun() {
        return true;
    }
}
