/*
 * Resolves every lookup through the one Context given at construction. Colors and drawables go
 * through ContextCompat so they are read the same way across API levels.
 */
package com.cyletec.core.achitecture.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public final class ResourceProviderImpl implements ResourceProvider {

    private final Context context;

    public ResourceProviderImpl(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public AssetManager getAssetManager() {
        return context.getAssets();
    }

    @Override
    public int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    @Override
    public int getDimensionPixelOffset(@DimenRes int dimenRes) {
        // Truncates the raw pixel value toward zero. The size variant below rounds instead and
        // gives at least 1 px for a non-zero dimension. For example, 2.6 px gives an offset of 2
        // and a size of 3.
        return context.getResources().getDimensionPixelOffset(dimenRes);
    }

    @Override
    public float getDimensionInPixelSize(@DimenRes int dimenRes) {
        // The value is a whole pixel count widened to float, never a fractional size.
        return (float) context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public Drawable getDrawable(@DrawableRes int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // Turns ContextCompat's nullable result into an immediate NullPointerException, so this
        // method never returns null.
        if (drawable == null) {
            throw new NullPointerException();
        }
        return drawable;
    }

    @Override
    public String getString(@StringRes int stringRes) {
        return context.getString(stringRes);
    }
}
