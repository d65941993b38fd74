package com.bumptech.glide.load.engine;

/**
 * Stand-in for Glide's DiskCacheStrategy (see com.bumptech.glide.Glide): the strategies the app
 * names. The stand-in keeps no disk cache, so the choice is only recorded.
 */
public final class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
