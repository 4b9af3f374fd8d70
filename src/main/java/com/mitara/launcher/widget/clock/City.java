package com.mitara.launcher.widget.clock;

import android.util.Log;

/**
 * A supported city: its Chinese name and its English name.
 */
public class City {
    /**
     * Read directly by WeatherUtilites when the city is saved.
     */
    final String cityname;
    final String cityname_en;

    City(String cityname, String cityname_en) {
        this.cityname = cityname;
        this.cityname_en = cityname_en;
    }

    public String getcityname() {
        return cityname;
    }

    /**
     * Logs the city.
     */
    public void tostring() {
        // Logs the same text toString returns, at debug level.
        Log.d("City", "City [cityname=" + cityname + ", cityname_en=" + cityname_en + "]");
    }

    @Override
    public String toString() {
        return "City [cityname=" + cityname + ", cityname_en=" + cityname_en + "]";
    }
}
