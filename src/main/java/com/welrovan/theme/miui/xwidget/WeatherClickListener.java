/*
 * Handles taps on the weather area by opening the province screen inside the launcher's own
 * package, started in a new task, and then marks the launcher as starting an activity. Touch-down
 * and touch-up return false, so they are left unhandled.
 */
package com.welrovan.theme.miui.xwidget;

import android.content.Intent;

import com.mitara.launcher.controller.TouchListener;
import com.mitara.launcher.widget.clock.WeatherUtilites;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.launcher.launcher.Launcher;

class WeatherClickListener implements TouchListener {
    final XModelClock clock;

    WeatherClickListener(XModelClock clock)
    {
         super();
        this.clock = clock;
    }

    @Override
    public boolean onClick(TapAction action,Vector4 point) {
        WeatherUtilites.hasWeatherData(clock.mXContext
                .getActivity());

        Intent intent = new Intent(
                Intent.ACTION_MAIN, null);
        // A launcher-category MAIN intent aimed at an explicit class; setPackage and setClassName
        // name the same package, so only that component can receive it.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(clock.mXContext
                .getActivity().getPackageName());
         intent.setClassName(
         clock.mXContext
                .getActivity().getPackageName(),
                 "com.mitara.launcher.widget.clock.NewProvinceActivity");
        clock.mXContext
                .getActivity().startActivity(intent);

        // Set after startActivity, as ClockClickListener does for the clock.
        Launcher.getInstance().setStartingActivity(true);

        // The tap is reported as consumed.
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
};
