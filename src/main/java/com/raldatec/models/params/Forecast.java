package com.raldatec.models.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {@link Forecast} weather at certain time.
 */

public class Forecast {
    /**
     * Gson model of one forecast entry; every field is a boxed type and stays null when its key is
     * missing.
     */
    @Expose
    @SerializedName("dt")
    private Long forecastTime;
    @Expose
    @SerializedName("main")
    private Main main;
    @Expose
    @SerializedName("weather")
    private List<Weather> weather = null;
    @Expose
    @SerializedName("clouds")
    private Clouds clouds;
    @Expose
    @SerializedName("wind")
    private Wind wind;
    /**
     * Null when the entry carries no "rain" object, which callers must allow for.
     */
    @Expose
    @SerializedName("rain")
    private Rain rain;

    /**
     * @return The forecastTime
     */
    public Long getForecastTime() {
        return forecastTime;
    }

    /**
     * @return The main
     */
    public Main getMain() {
        return main;
    }

    /**
     * @return The weather
     */
    public List<Weather> getWeather() {
        return weather;
    }

    /**
     * @return The clouds
     */
    public Clouds getClouds() {
        return clouds;
    }

    /**
     * @return The wind
     */
    public Wind getWind() {
        return wind;
    }

    /**
     * @return The rain
     */
    public Rain getRain() {
        return rain;
    }
}
