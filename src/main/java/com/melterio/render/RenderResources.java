/*
 * Holds the context this render code works with, the TextureManager the context returns from
 * getSceneLoader, and a cache map of nine-patch info keyed by string.
 */
package com.melterio.render;

import com.melterio.callback.XContext;

import java.util.HashMap;

public class RenderResources {
    private XContext context = null;
    private TextureManager textureManager = null;
    private HashMap<String, NinePatchManager.NinePatchInfo> ninePatchCache = new HashMap<>();

    public RenderResources(XContext context) {
        // A null context is rejected at once because the texture manager is read from it on the
        // next lines.
        if (context == null) {
            throw new NullPointerException("context can not be null.");
        }
        this.context = context;
        this.textureManager = context.getSceneLoader();
    }
}
