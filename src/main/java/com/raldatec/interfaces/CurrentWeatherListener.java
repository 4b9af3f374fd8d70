package com.raldatec.interfaces;

import com.raldatec.models.CurrentWeather;

/**
 * Receives the outcome of a current weather request, either a parsed response or an error message.
 */
public interface CurrentWeatherListener {

    /**
     * Callback method for successful current weather response.
     *
     * @param currentWeather current weather response.
     */
    void onResponse(CurrentWeather currentWeather);

    /**
     * Callback method for current weather error.
     *
     * @param message error message descriping the error.
     */
    void onError(String message);
}
