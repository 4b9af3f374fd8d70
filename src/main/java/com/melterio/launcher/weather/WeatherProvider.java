/*
 * Base for a city search backend: it builds query URLs, parses responses into cities, and hashes
 * by its base URL.
 */
package com.melterio.launcher.weather;

import java.util.List;

public abstract class WeatherProvider {
    public abstract String buildQueryUrl(String paramString);

    public abstract String getBaseUrl();

    public abstract List<CityInfo> parseCities(String paramString);

    @Override
    public int hashCode() {
        StringBuilder result = new StringBuilder(getBaseUrl());
        result.append(WeatherProvider.class.getName());
        return result.toString().hashCode();
    }
}
