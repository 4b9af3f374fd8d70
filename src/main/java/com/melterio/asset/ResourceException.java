package com.melterio.asset;

/**
 * Unchecked failure to find, open or load a resource.
 */
public class ResourceException extends RuntimeException {

    public ResourceException(String message) {
        super(message);
    }

    /**
     * Keeps the IOException or MalformedURLException behind a failed open or load.
     */
    public ResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
