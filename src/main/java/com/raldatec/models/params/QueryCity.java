/*
 * Gson model of one city in a search result: id, name, coordinates and a nested block that holds
 * the country.
 */
package com.raldatec.models.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueryCity {
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("coord")
    private Coord coord;
    @Expose
    @SerializedName("sys")
    private Sys sys;

    /**
     * @return The id
     */
    public Long getId() {
        return id;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @return The coord {@link Coord}.
     */
    public Coord getCoord() {
        return coord;
    }

    /**
     * @return The country
     */
    public String getCountry() {
        // Reads the country from the nested sys object and returns null when that block is absent,
        // rather than throwing.
        return sys != null ? sys.getCountry() : null;
    }
}
