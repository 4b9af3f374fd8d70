package com.raldatec.models.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of rain volume, read from the "3h" key.
 */
public class Rain {

    @Expose
    @SerializedName("3h")
    private Double last3hVolume;

    /**
     * @return The volume for the last 3 hours
     */
    public Double getLast3hVolume() {
        return last3hVolume;
    }
}
