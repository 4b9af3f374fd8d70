/*
 * Config for a web-type ad whose title, icon URL and target URL are parsed from the server
 * response.
 */
package com.melterio.recommend;

public class AdXuiConfig extends AdConfig {

    private String title;
    private String iconUrl;
    private String adsUrl;

    public AdXuiConfig(String title, String iconUrl, String adsUrl) {
        // Type 2 marks a web ad, and every instance gets id -1.
        super(2, -1);
        this.title = title;
        this.iconUrl = iconUrl;
        this.adsUrl = adsUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAdsUrl() {
        return adsUrl;
    }

    @Override
    public String toString() {
        return "AdXuiConfig [title=" + title + ", iconUrl=" + iconUrl + ", adsUrl=" + adsUrl + "]";
    }

}
