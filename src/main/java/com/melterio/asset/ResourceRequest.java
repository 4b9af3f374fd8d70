package com.melterio.asset;

/**
 * Names one resource by its path; the type parameter tells what loading it gives.
 */
public class ResourceRequest<T> {

    protected final String path;

    public ResourceRequest(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * The folder part of the path with its trailing slash, or "" when the path has no folder.
     */
    public String getFolder() {
        int idx = path.lastIndexOf('/');
        // Example: "textures/ui/icon.png" gives "textures/ui/"; "icon.png" gives "".
        return idx < 0 ? "" : path.substring(0, idx + 1);
    }

    /**
     * The text after the last dot of the file name, lower case, or "" when there is none.
     */
    public String getExtension() {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash: "a.b/file" gives "", "img.PNG" gives "png", and
        // a trailing dot gives "".
        return dot <= slash ? "" : path.substring(dot + 1).toLowerCase();
    }

    @Override
    public boolean equals(Object other) {
        // Equality ignores the type parameter, so two requests for one path are equal whatever
        // they load to.
        return other instanceof ResourceRequest && path.equals(((ResourceRequest<?>) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
