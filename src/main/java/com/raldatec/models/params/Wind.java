/*
 * Gson model of wind speed and direction read from "speed" and "deg"; either is null when absent.
 */
package com.raldatec.models.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Wind {
    @Expose
    @SerializedName("speed")
    private Double speed;
    @Expose
    @SerializedName("deg")
    private Double degree;

    /**
     * @return The speed
     */
    public Double getSpeed() {
        return speed;
    }

    /**
     * @return The degree
     */
    public Double getDegree() {
        return degree;
    }
}
