package com.cyletec.map.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.cyletec.utils.extensions.common.DrawableKt;

/**
 * Utility for map markers bitmap caching.
 */
public final class CachingUtils {

    public static final CachingUtils INSTANCE = new CachingUtils();

    /**
     * Capacity is counted in bytes through sizeOf and capped at one eighth of the VM's maximum
     * heap. Least recently used bitmaps are evicted beyond that.
     */
    private static LruCache<String, Bitmap> memCache =
            new LruCache<String, Bitmap>(((int) (Runtime.getRuntime().maxMemory() / 8))) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap != null ? bitmap.getByteCount() : 0;
                }
            };

    private CachingUtils() {
    }

    public static Bitmap getBitmapFromMemCache(String key) {
        return memCache.get(key);
    }

    /**
     * Provide vehicle icon bitmap in needed size for provided resource.
     *
     * @param resId    resource id for the drawable icon.
     * @param density  dimension for the created bitmap.
     * @return Bitmap
     */
    public Bitmap getVehicleIconBitmap(int resId, float density) {
        // The key holds both density and resource, e.g. density 2.0 and resId 42 give "2.0-42", so
        // each size of an icon gets its own entry.
        String imageKey = "" + density + "-" + resId;
        Bitmap bitmap = getBitmapFromMemCache(imageKey);
        if (bitmap == null) {
            bitmap = DrawableKt.getBitmapFromResId(resId, density);
            saveBitmapToMemCache(imageKey, bitmap);
        }
        return bitmap;
    }

    /**
     * Save bitmap to the memory cache.
     *
     * @param key     - unique bitmap id.
     * @param bitmap  - bitmap to be saved.
     */
    public static void saveBitmapToMemCache(String key, Bitmap bitmap) {
        // LruCache throws NullPointerException for a null key or bitmap.
        memCache.put(key, bitmap);
    }

}
