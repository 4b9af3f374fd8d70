/*
 * Resolves a request to a Resource and turns it into an object. locate tries a URL, then an
 * existing absolute file, then each factory in order, and the loader is chosen by the request's
 * lower-case extension. Every failure to find, open or load surfaces as an unchecked
 * ResourceException. The Context stays until setContext replaces it or release clears it.
 */
package com.melterio.asset;

import android.content.Context;

import com.melterio.log.Logger2;
import com.melterio.shader.material.MaterialLoader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Looks a path up as a URL, a local file, then through the factories (the packaged assets), and
 * loads it with the loader of its extension: .j3md material definitions, images as Bitmaps, the
 * rest as text.
 */
public class AssetLoaderImpl implements AssetLoader {

    private final int logDepth;
    private Context context;
    private final ArrayList<ResourceFactory> factories = new ArrayList<ResourceFactory>();
    private final HashMap<String, Loader> loaders = new HashMap<String, Loader>();
    private final Loader textLoader = new StringLoader();

    /**
     * @param logDepth indent step passed to Logger2 for each load message
     * @param basePath prefix of every asset path, or null for none
     */
    public AssetLoaderImpl(int logDepth, Context context, String basePath) {
        this.logDepth = logDepth;
        this.context = context;
        AssetFactory assets = new AssetFactory();
        if (basePath != null) {
            assets.setBasePath(basePath);
        }
        factories.add(assets);
        loaders.put("j3md", new MaterialLoader());
        Loader images = new ObjectLoader();
        for (String ext : new String[] { "png", "jpg", "jpeg", "bmp", "webp", "gif" }) {
            loaders.put(ext, images);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Order matters: any path containing "://" is treated as a URL and never reaches the file or
     * factory checks, and a malformed or unreachable URL fails at once instead of falling through.
     */
    private Resource locate(ResourceRequest request) {
        String path = request.getPath();
        if (path.contains("://")) {
            try {
                return UrlResource.open(this, request, new URL(path));
            } catch (MalformedURLException e) {
                throw new ResourceException("Bad URL " + path, e);
            } catch (IOException e) {
                throw new ResourceException("Failed to open URL " + path, e);
            }
        }
        File file = new File(path);
        // Relative paths, and absolute ones that do not name an existing regular file, fall
        // through to the factories.
        if (file.isAbsolute() && file.isFile()) {
            return new FileResource(this, request, file);
        }
        // The first factory that returns non-null wins; null means that factory does not have the
        // path.
        for (ResourceFactory factory : factories) {
            Resource resource = factory.open2(this, request);
            if (resource != null) {
                return resource;
            }
        }
        throw new ResourceException("Resource not found: " + path);
    }

    /**
     * Logs before locating, so a path that is not found still leaves a log line; IOException from
     * the loader is wrapped with the path.
     */
    private Object load(ResourceRequest request, Loader loader) {
        Logger2.log(logDepth, "load " + request.getPath());
        Resource resource = locate(request);
        try {
            return loader.load(resource);
        } catch (IOException e) {
            throw new ResourceException("Failed to load " + request.getPath(), e);
        }
    }

    @Override
    public Object load(String path) {
        return loadAsset(new ResourceRequest(path));
    }

    @Override
    public Object loadAsset(ResourceRequest request) {
        // A path with no extension gives "" and, like any unregistered extension, falls back to
        // text; "Textures/rock.PNG" gives "png" and so the image loader.
        Loader loader = loaders.get(request.getExtension());
        return load(request, loader != null ? loader : textLoader);
    }

    @Override
    public String loadText(ResourceRequest request) {
        return (String) load(request, textLoader);
    }

    @Override
    public void release() {
        // Only drops the Context; factories and loaders stay usable, but getContext then returns
        // null.
        context = null;
    }
}
