package com.raldatec.models.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one weather condition: its id (e.g. 800 clear sky), group, description and icon.
 */
public class Weather {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("main")
    private String main;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("icon")
    private String icon;

    /**
     * @return The condition id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @return The condition group
     */
    public String getMain() {
        return main;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return The icon code
     */
    public String getIcon() {
        return icon;
    }
}
