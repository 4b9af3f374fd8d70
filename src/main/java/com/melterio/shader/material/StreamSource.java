package com.melterio.shader.material;

import com.melterio.asset.AssetLoader;
import com.melterio.asset.ResourceRequest;

import java.io.InputStream;

/**
 * Resource request for an InputStream that also carries the AssetLoader that created it.
 */
class StreamSource extends ResourceRequest<InputStream> {

    final AssetLoader loader;

    public StreamSource(AssetLoader loader, String key) {
        super(key);
        this.loader = loader;
    }
}
