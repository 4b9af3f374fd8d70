/*
 * Same flow as WeatherDetailsListener: for a non-null f1, a new list is filled by
 * WeatherUtilites.saveWeatherDetails and handed to the callback, while a null f1 is dropped
 * without any callback.
 */
package com.mitara.launcher.widget.clock;

import android.content.Context;

import com.a.a.a.a.f;
import com.a.a.a.a.n;

import java.util.ArrayList;

final class WeatherDetailsListenerSecond implements n {
 final Context c;
 final  WeatherDataCallback getweather;

 WeatherDetailsListenerSecond(Context context, WeatherDataCallback weatherDataCallback)
 {
     this.c = context;
     this.getweather  = weatherDataCallback;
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
