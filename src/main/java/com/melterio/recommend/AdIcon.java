/*
 * A launcher item that stands for one ad: it keeps the ad's config and returns its assigned
 * texture as the icon.
 */
package com.melterio.recommend;

import com.melterio.launcher.data.ItemInfo;
import com.melterio.render.Texture;

public class AdIcon extends ItemInfo {

    Texture texture = null;
    public AdConfig adConfig = null;

    public AdIcon(AdConfig config) {
        adConfig = config;
    }

    @Override
    public Texture getIconTexture() {
        return texture;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }
}
