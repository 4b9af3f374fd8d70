package com.mitara.launcher.widget.clock;

/**
 * One day of weather as the widgets show it: the condition id (an OpenWeather code such as "800")
 * and the current, highest and lowest temperatures, all as text.
 */
public class WeatherDetails {
    /**
     * Any field may be null; saveWeather stores them under id, temp, high and low.
     */
    public String mWeatherId;
    /** current temperature */
    public String mcityTemperature;
    /** highest temperature */
    public String mcityTemperature1;
    /** lowest temperature */
    public String mcityTemperature2;
}
