package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.request.target.Target;

/**
 * Stand-in for Glide's RequestManager (see Glide.java): starts load requests for one context.
 */
public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(context, url);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return new RequestBuilder<>(context, uri != null ? uri.toString() : null);
    }

    /** A request whose result is handed to its target as a Bitmap. */
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, null, true);
    }

    /** Cancels the target's pending request, if any, and tells the target it is cleared. */
    public void clear(Target<?> target) {
        RequestBuilder.cancel(target);
        target.onLoadCleared(null);
    }
}
