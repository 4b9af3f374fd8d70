/*
 * Gson model of a city search response: a status code, a message and the list of matching cities.
 */
package com.raldatec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raldatec.models.params.QueryCity;

import java.util.List;

public class QueryCities {
    /**
     * Read from the JSON key "cod".
     */
    @Expose
    @SerializedName("cod")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("list")
    private List<QueryCity> queryCities = null;

    /**
     * @return The queryCities
     */
    public List<QueryCity> getQueysCities() {
        // Stays null when the response has no "list" key.
        return queryCities;
    }

    /**
     * @return The status code
     */
    public int getStatusCode() {
        return code;
    }

    /**
     * @return The message
     */
    public String statusMessage() {
        return message;
    }

}
