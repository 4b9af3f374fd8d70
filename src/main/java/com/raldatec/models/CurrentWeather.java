package com.raldatec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raldatec.models.params.Clouds;
import com.raldatec.models.params.Coord;
import com.raldatec.models.params.Main;
import com.raldatec.models.params.Sys;
import com.raldatec.models.params.Weather;
import com.raldatec.models.params.Wind;

import java.util.List;

/**
 * Gson model of a current weather response.
 */
public class CurrentWeather {
    @Expose
    @SerializedName("coord")
    private Coord coord;
    @Expose
    @SerializedName("weather")
    private List<Weather> weather = null;
    @Expose
    @SerializedName("main")
    private Main main;
    @Expose
    @SerializedName("wind")
    private Wind wind;
    @Expose
    @SerializedName("clouds")
    private Clouds clouds;
    @Expose
    @SerializedName("dt")
    private Long dt;
    @Expose
    @SerializedName("sys")
    private Sys sys;
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("cod")
    private Integer cod;

    /**
     * @return The coord
     */
    public Coord getCoord() {
        return coord;
    }

    /**
     * @return The weather conditions
     */
    public List<Weather> getWeather() {
        return weather;
    }

    /**
     * @return The main values (temperatures, pressure, humidity)
     */
    public Main getMain() {
        return main;
    }

    /**
     * @return The wind
     */
    public Wind getWind() {
        return wind;
    }

    /**
     * @return The clouds
     */
    public Clouds getClouds() {
        return clouds;
    }

    /**
     * @return The time of the data in seconds
     */
    public Long getTime() {
        return dt;
    }

    /**
     * @return The country
     */
    public String getCountry() {
        return sys != null ? sys.getCountry() : null;
    }

    /**
     * @return The city id, or 0 when missing
     */
    public long getCityId() {
        return id != null ? id : 0L;
    }

    /**
     * @return The city name
     */
    public String getCityName() {
        return name;
    }

    /**
     * @return The status code
     */
    public int getStatusCode() {
        return cod != null ? cod : 0;
    }
}
