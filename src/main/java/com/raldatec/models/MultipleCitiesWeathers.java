package com.raldatec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a several-cities weather response.
 */
public class MultipleCitiesWeathers {
    @Expose
    @SerializedName("list")
    private List<CurrentWeather> weathers = null;

    /**
     * @return The current weather of each city
     */
    public List<CurrentWeather> getWeathers() {
        return weathers;
    }
}
