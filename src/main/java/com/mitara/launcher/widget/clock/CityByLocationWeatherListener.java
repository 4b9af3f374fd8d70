/*
 * Adapts a CurrentWeatherListener reply to a GetCityByLocationListener: on success it logs the
 * city name and forwards that name and the city id, and on failure it forwards error code 1 with
 * the message.
 */
package com.mitara.launcher.widget.clock;

import android.util.Log;

import com.raldatec.interfaces.CurrentWeatherListener;
import com.raldatec.models.CurrentWeather;

final class CityByLocationWeatherListener implements CurrentWeatherListener {

	    final GetCityByLocationListener listener;

	    CityByLocationWeatherListener(GetCityByLocationListener getcitybylocationlistener)
	    {
	        listener = getcitybylocationlistener;
	    }

	    public void onResponse(CurrentWeather currentweather)    {
	        Log.d("WeatherUtilites", (new StringBuilder("getCityByLocation  :")).append(currentweather.getCityName()).toString());
	        listener.onCityFectched(currentweather.getCityName(), currentweather.getCityId());
	    }

	    public void onError(String s)
	    {
	        listener.onError(1, s);
	    }

}
