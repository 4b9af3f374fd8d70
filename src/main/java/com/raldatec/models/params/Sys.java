package com.raldatec.models.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "sys" object: country code and sun times.
 */
public class Sys {
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("sunrise")
    private Long sunrise;
    @Expose
    @SerializedName("sunset")
    private Long sunset;

    /**
     * @return The country code
     */
    public String getCountry() {
        return country;
    }

    /**
     * @return The sunrise time in seconds
     */
    public Long getSunrise() {
        return sunrise;
    }

    /**
     * @return The sunset time in seconds
     */
    public Long getSunset() {
        return sunset;
    }
}
