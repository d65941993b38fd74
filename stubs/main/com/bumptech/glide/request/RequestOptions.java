package com.bumptech.glide.request;

/**
 * Stand-in for Glide's RequestOptions (see com.bumptech.glide.Glide): only the decoding size
 * (override) that the app sets; RequestBuilder.apply takes it.
 */
public class RequestOptions {
    private int overrideWidth;
    private int overrideHeight;

    public RequestOptions override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }
}
