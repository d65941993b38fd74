package com.bumptech.glide.request;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for Glide's RequestOptions (see com.bumptech.glide.Glide): only the decoding size
 * (override), and the placeholder shown while loading and the drawable shown when the image cannot
 * be loaded (a drawable or a resource id); RequestBuilder.apply takes them.
 */
public class RequestOptions {
    private int overrideWidth;
    private int overrideHeight;
    private Drawable placeholder;
    private int placeholderId;
    private Drawable error;
    private int errorId;

    public RequestOptions placeholder(Drawable drawable) {
        placeholder = drawable;
        placeholderId = 0;
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        placeholder = null;
        return this;
    }

    public RequestOptions error(Drawable drawable) {
        error = drawable;
        errorId = 0;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        error = null;
        return this;
    }

    /** The placeholder for this context, or null when none is set. */
    public Drawable getPlaceholder(Context context) {
        return placeholderId != 0 ? ContextCompat.getDrawable(context, placeholderId) : placeholder;
    }

    /** The error drawable for this context, or null when none is set. */
    public Drawable getError(Context context) {
        return errorId != 0 ? ContextCompat.getDrawable(context, errorId) : error;
    }

    public RequestOptions override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    /** The stand-in keeps no disk cache: the strategy is accepted and not used. */
    public RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return this;
    }

    /** The stand-in runs no transition animations anyway. */
    public RequestOptions dontAnimate() {
        return this;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }
}
