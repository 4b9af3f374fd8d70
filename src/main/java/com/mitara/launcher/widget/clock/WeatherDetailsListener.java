/*
 * When gotWeatherInfo receives a non-null f1, it creates a fresh list, lets
 * WeatherUtilites.saveWeatherDetails fill it from f1 using the context, and passes it to the
 * callback. A null f1 produces no callback at all, so no broadcast follows.
 */
package com.mitara.launcher.widget.clock;

import android.content.Context;

import com.a.a.a.a.f;
import com.a.a.a.a.n;

import java.util.ArrayList;

final class WeatherDetailsListener implements n {
	    final Context c;
	    final WeatherDataCallback getweather;
	    WeatherDetailsListener(Context context, WeatherDataCallback weatherDataCallback)
	    {
	          this.c = context;
	          this.getweather = weatherDataCallback;
	    }

	    public void gotWeatherInfo(f f1)
	    {
	        if(f1 != null)
	        {
	            ArrayList<WeatherDetails> arraylist = new ArrayList<WeatherDetails>();
	            WeatherUtilites.saveWeatherDetails(c, f1, arraylist);
	            getweather.doweathercallback(arraylist);
	        }
	    }
	
}
