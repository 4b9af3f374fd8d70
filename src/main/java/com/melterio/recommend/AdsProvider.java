/*
 * A source of one ad: load() fetches it and getAdsInfo() returns the current result.
 */
package com.melterio.recommend;

public interface AdsProvider {

    void load();

    AdsInfo getAdsInfo();

}
