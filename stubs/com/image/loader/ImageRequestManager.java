// Replacement for the image-loading library com.image.loader (no registry serves it): the
// request the code builds is handed on to Glide 3.
package com.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

public class ImageRequestManager {
    private final Context context;

    private ImageRequestManager(Context context) {
        this.context = context;
    }

    public static ImageRequestManager with(Context context) {
        return new ImageRequestManager(context);
    }

    public Request load(String url) {
        return new Request(Glide.with(context).load(url));
    }

    public static class Request {
        private DrawableRequestBuilder<String> builder;

        Request(DrawableRequestBuilder<String> builder) {
            this.builder = builder;
        }

        /** The library's default look: centre-cropped, faded in. */
        public Request applyDefaults() {
            builder = builder.centerCrop().crossFade();
            return this;
        }

        public void into(ImageView view) {
            builder.into(view);
        }
    }
}
