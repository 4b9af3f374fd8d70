package com.raldatec.models.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  Representes snow forecast object.
 */

public class Snow {
    /**
     * Read from the "3h" key, as in Rain; null when it is absent.
     */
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
