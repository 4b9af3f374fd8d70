/*
 * Reacts to a current-weather reply. On success it stores the result through
 * WeatherUtilites.saveOpenWeather and then broadcasts the update action. On error it logs the
 * message and broadcasts the failure action instead, so receivers hear exactly one of the two for
 * each reply.
 */
package com.mitara.launcher.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.raldatec.interfaces.CurrentWeatherListener;
import com.raldatec.models.CurrentWeather;

final class OpenWeatherSaveListener implements CurrentWeatherListener
{
	    final Context context;

	    OpenWeatherSaveListener(Context context1)
	    {
	        context = context1;
	    }

	    public void onResponse(CurrentWeather currentweather)    {
	        // Saving comes before the broadcast, so anything reacting to the update action can
	        // read what was just stored.
	        WeatherUtilites.saveOpenWeather(context, currentweather);
	        context.sendBroadcast(new Intent("com.weldator.apps.launcher.widgets.weather.update_weather"));
	    }

	    public void onError(String s)
	    {
	        // The new Exception() is passed only so the log line carries a stack trace of where
	        // onError ran.
	        Log.d("WeatherUtilites", (new StringBuilder("updateOpenWeatherData error message  ")).append(s).toString(), new Exception());
	        context.sendBroadcast(new Intent("com.weldator.apps.launcher.widgets.weather.update_weather_failed"));
	    
	    }
	
}
