package com.melterio.render;

/**
 * Nine-patch textures; RenderResources caches their descriptions by name.
 */
public class NinePatchManager {

    /**
     * The description of one nine-patch texture.
     */
    public static class NinePatchInfo {
    }
}
