/*
 * Gson model of a longitude and latitude read from "lon" and "lat"; both are boxed, so either one
 * is null when missing from the JSON.
 */
package com.raldatec.models.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coord {
    @Expose
    @SerializedName("lon")
    private Double lon;
    @Expose
    @SerializedName("lat")
    private Double lat;

    /**
     * @return The lon
     */
    public Double getLon() {
        return lon;
    }

    /**
     * @return The lat
     */
    public Double getLat() {
        return lat;
    }
}
