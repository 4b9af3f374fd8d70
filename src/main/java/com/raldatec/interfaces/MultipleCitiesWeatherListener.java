package com.raldatec.interfaces;

import com.raldatec.models.MultipleCitiesWeathers;

/**
 * Receives the outcome of a weather request covering several cities at once.
 */
public interface MultipleCitiesWeatherListener {

    /**
     * Callback method for successful parsed weather.
     *
     * @param multipleCitiesWeathers multiple cities weather.
     */
    void onResponse(MultipleCitiesWeathers multipleCitiesWeathers);

    /**
     * Callback method for failure.
     *
     * @param failureMessage message describing the error.
     */
    void onError(String failureMessage);
}
