package com.raldatec.interfaces;

import com.raldatec.models.QueryCities;

/**
 * Receives the outcome of a city search, either the matched cities or an error message.
 */
public interface QueryCitiesListener {

    /**
     * Callback method for successful parsed list of queries for cities.
     *
     * @param queryCities {@link QueryCities}.
     */
    void onResponse(QueryCities queryCities);

    /**
     * Callback method for failure.
     *
     * @param failureMessage message describing the error.
     */
    void onError(String failureMessage);
}
