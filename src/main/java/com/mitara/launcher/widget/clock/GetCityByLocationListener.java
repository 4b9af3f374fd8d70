/*
 * Callback for a city lookup: an error code with message, or the city name and numeric id.
 */
package com.mitara.launcher.widget.clock;

interface GetCityByLocationListener {

	public abstract void onError(int i, String s);

	public abstract void onCityFectched(String s, long l);
}
