/*
 * A one-shot scene action that TimeChangeReceiver creates for each broadcast. It is always ready
 * and never loops, so it runs once from the scene's queue, turns the broadcast action into clock
 * or weather updates, and requests a render.
 */
package com.welrovan.theme.miui.xwidget;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mitara.launcher.widget.clock.WeatherUtilites;
import com.melterio.input.adapter.ActionTask;

class ReceiverActionTask implements ActionTask {
    final TimeChangeReceiver receiver;
    final String action;
    final Context context;

    ReceiverActionTask(TimeChangeReceiver receiver,String action, Context context) {
        this.receiver = receiver;
        this.action = action;
        this.context = context;
    }


    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        // With no open Lua state, the task returns before any update or render request.
        if (receiver.clock.mLuaState == null || receiver.clock.mLuaState.isClosed()) {
            return;
        }
        // A time change or minute tick both refreshes weather data from the server and redraws the
        // time.
        if (Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIME_TICK.equals(action)) {
            WeatherUtilites.pullWeatherDataFromServer(
                    context, false);
            receiver.clock.updateTime(true);
        } else if ("com.weldator.apps.leos.widgets.weather.LOCATION_CHANGED"
                .equals(action)) {
            // A location change only triggers loadingWeather.
            receiver.clock.loadingWeather();
        } else if ("com.weldator.apps.launcher.widgets.weather.update_weather"
                .equals(action)) {
            // A weather update and a failed weather update both end in updateWeather(true), so the
            // display refreshes in either case.
            receiver.clock.updateWeather(true);
        } else if ("com.weldator.apps.launcher.widgets.weather.update_weather_failed"
                .equals(action)) {
            receiver.clock.updateWeather(true);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION
                .equals(action)) {
            // A connectivity change only pulls weather data; the clock is not updated directly
            // here.
            WeatherUtilites.pullWeatherDataFromServer(
                    context, false);
        }
        // Reached for every action, including ones that match no branch, once the Lua state is
        // open.
        receiver.host.requestRender();
    }

    @Override
    public boolean isLoop() {
        return false;
    }
};
