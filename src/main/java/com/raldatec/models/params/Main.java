/*
 * Gson model of the main measurement block: temperature with its minimum and maximum, pressure,
 * humidity, and pressure at sea and ground level. Every value is a boxed Double, so a missing key
 * reads as null rather than zero, and callers must check before unboxing.
 */
package com.raldatec.models.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Main {

    @Expose
    @SerializedName("temp")
    private Double temp;
    @Expose
    @SerializedName("pressure")
    private Double pressure;
    @Expose
    @SerializedName("humidity")
    private Double humidity;
    /**
     * Maps the snake-case keys "temp_min" and "temp_max" onto camel-case fields.
     */
    @Expose
    @SerializedName("temp_min")
    private Double tempMin;
    @Expose
    @SerializedName("temp_max")
    private Double tempMax;
    /**
     * The keys "sea_level" and "grnd_level" are stored under descriptive pressure names.
     */
    @Expose
    @SerializedName("sea_level")
    private Double seaLevelPressure;
    @Expose
    @SerializedName("grnd_level")
    private Double groundLevelPressure;

    /**
     * @return The temp
     */
    public Double getTemp() {
        return temp;
    }

    /**
     * @return The pressure
     */
    public Double getPressure() {
        return pressure;
    }

    /**
     * @return The humidity
     */
    public Double getHumidity() {
        return humidity;
    }

    /**
     * @return The tempMin
     */
    public Double getTempMin() {
        return tempMin;
    }

    /**
     * @return The tempMax
     */
    public Double getTempMax() {
        return tempMax;
    }

    /**
     * @return The seaLevelPressure
     */
    public Double getSeaLevelPressure() {
        return seaLevelPressure;
    }

    /**
     * @return The groundLevelPressure
     */
    public Double getGroundLevelPressure() {
        return groundLevelPressure;
    }
}
