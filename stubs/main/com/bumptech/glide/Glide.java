package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for Glide (com.github.bumptech.glide, not served by Maven Central here): just the
 * members the app calls. Glide.with(context).load(url).into(imageView) really loads the image:
 * it reads the http(s) URL, content/file/resource URI or file path on a background thread,
 * decodes it and sets it on the ImageView on the main thread. No caching, no transformations.
 */
public final class Glide {

    private Glide() {
    }

    public static RequestManager with(android.view.View view) {
        return with(view.getContext());
    }

    public static RequestManager with(androidx.fragment.app.Fragment fragment) {
        return with(fragment.requireContext());
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }
}
