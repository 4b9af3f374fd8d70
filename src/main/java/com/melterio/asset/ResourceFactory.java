package com.melterio.asset;

/**
 * Finds the resource for a request in one place (packaged assets, files...); null when it is not there.
 */
public interface ResourceFactory {

    void setBasePath(String basePath);

    /**
     * Returns null, not an exception, when the resource is absent, so the next factory can be
     * tried.
     */
    Resource open2(AssetLoader loader, ResourceRequest request);
}
