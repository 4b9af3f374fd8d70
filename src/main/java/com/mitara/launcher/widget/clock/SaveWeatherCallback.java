/*
 * Final step for a fetched weather detail list. A non-null, non-empty list is saved under the city
 * name given at construction and the update action is broadcast. A null or empty list saves
 * nothing and broadcasts the failure action.
 */
package com.mitara.launcher.widget.clock;

import android.content.Context;
import android.content.Intent;

import java.util.List;

final class SaveWeatherCallback implements WeatherDataCallback
{

	    final String cityname;
	    final Context context;

	    SaveWeatherCallback(Context context1, String s)
	    {
	        context = context1;
	        cityname = s;
	    }

	    public void doweathercallback(List<WeatherDetails> list)
	    {
	        if(list != null && list.size() > 0)
	        {
	            // The save runs before the broadcast so receivers of the update action find the
	            // new data stored.
	            WeatherUtilites.saveWeather(context, list, cityname);
	            context.sendBroadcast(new Intent("com.weldator.apps.launcher.widgets.weather.update_weather"));
	        } else
	        {
	            context.sendBroadcast(new Intent("com.weldator.apps.launcher.widgets.weather.update_weather_failed"));
	        }
	    }

	    
	
}
