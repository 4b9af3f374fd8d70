/*
 * Holds the fixed pieces of a weather server query: the city parameter "c=" and the "&"-prefixed
 * forecast-day and locale parameters that follow it, with 1 as the default forecast days.
 */
package com.mitara.launcher.widget.clock;

class QueryParams {
    public static final String KIDCServer = "http://www.weather-server.example/";
    public static final String kCityParam = "c=";
    public static final int kDefaultFDays = 1;
    public static final String kForecastDaysParam = "&f=";
    public static final String kLocaleParam = "&l=";
    public static final String kServerIPParam = "rwthr01";
    public static final String kWeatherQuery = "query?";
    public static final String kWeatherURL = "weather/1.0/";
    final WeatherUtilites weatherUtilites;

    /**
     * Private, so only code inside this class can create an instance holding the WeatherUtilites
     * reference.
     */
    private QueryParams(WeatherUtilites weatherutils)
    {
        weatherUtilites = weatherutils;
    }
}
