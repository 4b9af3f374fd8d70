// Plain stand-in for the AdTiming SDK's ad content bean (an ad service no registry serves to this
// build).
package com.norlanex.mdt.sdk.bean;

public class AdInfo {
    private final String title;
    private final String desc;
    private final int type;
    private final String iconUrl;
    private final String callToActionText;
    private final Img img;

    public AdInfo(String title, String desc, int type, String iconUrl, String callToActionText, Img img) {
        this.title = title;
        this.desc = desc;
        this.type = type;
        this.iconUrl = iconUrl;
        this.callToActionText = callToActionText;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public Img getImg() {
        return img;
    }

    @Override
    public String toString() {
        return "AdInfo{title=" + title + ", type=" + type + ", iconUrl=" + iconUrl + "}";
    }
}
