/*
 * Holds one city search result: setters fill it while a reply is parsed, and getters fall back
 * between paired fields.
 */
package com.melterio.launcher.weather;

import android.text.TextUtils;

public class CityInfo {

    private String localCity;
    private String enCity;
    private String woeid;
    private String stateCode;
    private String countryCode;
    private String state;

    public CityInfo() {}

    /**
     * Returns the state code when one is set, so "CA" wins over "California"; the full state name
     * is used only when the code is null or empty.
     */
    public String getStateName() {
        if (!TextUtils.isEmpty(stateCode)) {
            return stateCode;
        }
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getWoeid() {
        return woeid;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Returns the local name when one is set; a null or empty local name falls back to the English
     * name.
     */
    public String getCityName() {
        if (TextUtils.isEmpty(localCity)) {
            return enCity;
        }
        return localCity;
    }

    public void setEnCity(String city) {
        this.enCity = city;
    }

    public void setLocalCity(String city) {
        this.localCity = city;
    }

    public void setWoeid(String woeid) {
        this.woeid = woeid;
    }

    @Override
    public String toString() {
        String str = "{ en_city:" + enCity + ";  local_city:" + localCity + "  city_ID:" + woeid + "}";
        return str;
    }
}
