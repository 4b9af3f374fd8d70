/*
 * Resolves requests against Android assets: open2 prefixes the base path and normalises slashes,
 * then openAsset opens the file and wraps it in an AssetResource, returning null when the asset is
 * missing.
 */
package com.melterio.asset;


import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

public class AssetFactory implements ResourceFactory {

    private static final Logger LOGGER = Logger
	    .getLogger(AssetFactory.class.getName());

    private String basePath = "";

    private AssetResource openAsset(AssetLoader l, ResourceRequest r, String path) throws IOException {
	AssetResource ret = null;
	try {
	    InputStream i = l.getContext().getResources().getAssets().open(path);
	    ret = i == null ? null : new AssetResource(this,l,r,path, i);
	} catch (IOException e) {
	    // not available as an asset; null is returned
	}
	return ret;
    }

	@Override
	public void setBasePath(String basePath2) {
		basePath=basePath2;
	}

    
	@Override
	public Resource open2(AssetLoader l, ResourceRequest r) {
	
	String path = basePath + r.getPath();
	// Asset names are relative, so "/img/a.png" becomes "img/a.png"; paths under /sdcard keep
	// their leading slash.
	if (!path.startsWith("/sdcard"))
	    if (path.startsWith("/"))
		path = path.substring(1);
	// E.g. base "data/" plus "/x" gives "data//x", reduced here to "data/x".
	path = path.replace("//", "/");

	Resource res = null;
	try {
	    res = openAsset(l,r,path);
	} catch (IOException e) {
	    throw new ResourceException("Failed to open asset " + path, e);

	}
	return res;
	}

}
