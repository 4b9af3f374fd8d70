package com.melterio.asset;

import android.content.Context;

/**
 * Finds resources by path through its factories and loads them with the loader registered for
 * their extension.
 */
public interface AssetLoader {

    Context getContext();

    void setContext(Context context);

    /**
     * Same as loadAsset with a new request for the path, so the loader is picked by the path's
     * extension.
     */
    Object load(String path);

    Object loadAsset(ResourceRequest request);

    /**
     * Always loads through the text loader, whatever loader the extension has.
     */
    String loadText(ResourceRequest request);

    void release();
}
