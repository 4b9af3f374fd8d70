package com.melterio.asset;

import java.io.IOException;

/**
 * Turns a located resource into the object it holds.
 */
public interface Loader {

    /**
     * May throw IOException; AssetLoaderImpl wraps it in a ResourceException with the path.
     */
    Object load(Resource resource) throws IOException;
}
