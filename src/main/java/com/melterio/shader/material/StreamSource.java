package com.melterio.shader.material;

import com.melterio.asset.ResourceRequest;

import java.io.InputStream;

/**
 * Resource request for an InputStream that also carries the MaterialContext that created it.
 */
class StreamSource extends ResourceRequest<InputStream> {

    final MaterialContext loader;

    public StreamSource(MaterialContext loader, String key) {
        super(key);
        this.loader = loader;
    }
}
