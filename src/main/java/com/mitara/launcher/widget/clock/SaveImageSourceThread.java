/*
 * Writes a string under "image_src_time" and an int under "image_src" into the "weather_widget"
 * preferences on its own thread, so the caller's thread does not wait for the write.
 */
package com.mitara.launcher.widget.clock;

import android.content.Context;
import android.content.SharedPreferences;

final class SaveImageSourceThread extends Thread
{

	final Context context;
    final String update;
    final int icon;


    SaveImageSourceThread(Context context, String s, int i)
    {
        this.context = context;
        update = s;
        icon = i;
    }

   @Override
    public void run()
    {
        // MODE_MULTI_PROCESS, so other processes reading "weather_widget" see the change.
        SharedPreferences.Editor editor = context.getSharedPreferences("weather_widget", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("image_src_time", update);
        editor.putInt("image_src", icon);
        // commit() writes synchronously and blocks until done, which here only holds up this
        // background thread.
        editor.commit();
    }
	
}
