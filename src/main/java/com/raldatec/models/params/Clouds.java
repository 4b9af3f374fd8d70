/*
 * Gson model holding the cloudiness read from the key "all"; it is a boxed Double, so it is null
 * when the key is missing.
 */
package com.raldatec.models.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Clouds {
    @Expose
    @SerializedName("all")
    private Double cloudiness;

    /**
     * @return The cloudiness
     */
    public Double getCloudiness() {
        return cloudiness;
    }

}
