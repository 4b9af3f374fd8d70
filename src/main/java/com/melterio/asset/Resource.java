package com.melterio.asset;

import java.io.InputStream;

/**
 * One located resource: the request it answers, the loader that found it and a way to read it.
 */
public abstract class Resource {

    protected final AssetLoader loader;
    protected final ResourceRequest request;

    public Resource(AssetLoader loader, ResourceRequest request) {
        this.loader = loader;
        this.request = request;
    }

    public AssetLoader getAssetLoader() {
        return loader;
    }

    public ResourceRequest getRequest() {
        return request;
    }

    /**
     * Declares no checked exception; the caller closes the stream, as ResourceDecoder does in its
     * finally block.
     */
    public abstract InputStream openStream();
}
