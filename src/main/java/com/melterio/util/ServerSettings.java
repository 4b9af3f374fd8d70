package com.melterio.util;

/**
 * The one place the servers' base addresses come from: the system property
 * "melterio.server.<name>" when set (runs and tests point it at another machine), else the address
 * the code names.
 */
public class ServerSettings {

    /** Ad configuration server. */
    public static final String AD_CONFIG = "adconfig";
    /** OpenWeatherMap-style weather and city-search server. */
    public static final String WEATHER = "weather";
    /** City-name suggestion server (the older city picker). */
    public static final String CITY_SEARCH = "citysearch";
    /** Online theme catalogue. */
    public static final String THEMES = "themes";
    /** Reverse-geocode server (R.string.map_url). */
    public static final String GEOCODE = "geocode";

    /**
     * The base address for name: the setting's value if given, else defaultBase. A base without
     * its own trailing slash is kept as given.
     */
    public static String base(String name, String defaultBase) {
        String value = System.getProperty("melterio.server." + name);
        // An empty property counts as unset.
        return value == null || value.length() == 0 ? defaultBase : value;
    }

    /**
     * url with its scheme and host swapped for the setting's base, when the setting is given.
     */
    public static String rebase(String name, String url) {
        String value = System.getProperty("melterio.server." + name);
        if (value == null || value.length() == 0 || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        int pathStart = schemeEnd < 0 ? -1 : url.indexOf('/', schemeEnd + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        // Only one of the two slashes is kept; base "B" gives "B/x?q=1" as well.
        if (value.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        }
        return value + path;
    }
}
