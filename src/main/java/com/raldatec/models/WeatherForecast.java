package com.raldatec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raldatec.models.params.Forecast;

import java.util.List;

/**
 * Gson model of a forecast response: the forecast entries in time order.
 */
public class WeatherForecast {
    @Expose
    @SerializedName("list")
    private List<Forecast> forecasts = null;

    /**
     * @return The forecasts
     */
    public List<Forecast> getForecasts() {
        return forecasts;
    }
}
