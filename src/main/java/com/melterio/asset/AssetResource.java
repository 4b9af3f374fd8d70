/*
 * Asset-backed resource that hands out the stream opened by the factory once, then reopens the
 * asset by path on each later openStream call.
 */
package com.melterio.asset;


import java.io.IOException;
import java.io.InputStream;

class AssetResource extends Resource
{

    private InputStream stream;

    private final String assetPath;
	final AssetFactory owner;

    public AssetResource(AssetFactory owner,AssetLoader l,ResourceRequest r, String assetPath,
	    InputStream stream)
    {
        super(l, r);
        this.owner=owner;
        this.assetPath = assetPath;
        this.stream = stream;
    }

    @Override
    public InputStream openStream()
    {
	if (stream != null)
	{
	    InputStream ret = stream;
	    // Cleared so the pre-opened stream goes to one caller only, who must close it.
	    stream = null;
	    return ret;
	} else
	    try
	    {
		return loader.getContext()
			.getResources().getAssets().open(assetPath);
	    } catch (IOException e)
	    {
		throw new ResourceException("Failed to open asset " + assetPath, e);
	    }
    }
}
