package com.raldatec.interfaces;

import com.raldatec.models.WeatherForecast;

/**
 * For weather forecast
 */
public interface ForecastListener {
    /**
     * Callback method for successful parsed weather.
     *
     * @param forecast Weather forecast
     */
    void onResponse(WeatherForecast forecast);

    /**
     * Callback method for failure.
     *
     * @param message Error message describing the error.
     */
    void onError(String message);
}
