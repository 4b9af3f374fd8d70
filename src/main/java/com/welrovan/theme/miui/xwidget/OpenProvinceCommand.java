/*
 * A LuaCommand that, when executed, starts the NewProvinceActivity of the caller's own package in
 * a new task and then tells the launcher that an activity is starting.
 */
package com.welrovan.theme.miui.xwidget;

import android.content.Context;
import android.content.Intent;

import com.mitara.launcher.widget.clock.WeatherUtilites;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.lua.LuaCommand;

public class OpenProvinceCommand implements LuaCommand {
    public OpenProvinceCommand(Context context) {

    }

    @Override
    public void excute(Context activity) {
        WeatherUtilites.hasWeatherData(activity);
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the given Context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(activity.getPackageName());
        intent.setClassName(activity.getPackageName(),
                "com.mitara.launcher.widget.clock.NewProvinceActivity");
        activity.startActivity(intent);
        Launcher.getInstance().setStartingActivity(true);
    };

}
