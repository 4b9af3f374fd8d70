/*
 * Reads a resource's stream with BitmapFactory and returns the Bitmap, turning a null decode
 * result into a ResourceException.
 */
package com.melterio.asset;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image resource into a Bitmap.
 */
public class ResourceDecoder {

    private final Resource resource;

    public ResourceDecoder(Resource resource) {
        this.resource = resource;
    }

    public Bitmap decode() {
        InputStream in = resource.openStream();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new ResourceException("Failed to decode image " + resource.getRequest());
            }
            return bitmap;
        } finally {
            // Closes the stream even when decoding throws; a failing close is ignored so it cannot
            // replace the decoded result or the original exception.
            try {
                in.close();
            } catch (IOException e) {
                // nothing more to read
            }
        }
    }
}
