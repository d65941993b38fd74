/*
 * Lets callers read colors, dimensions, drawables, strings and the asset manager by resource id
 * without holding a Context themselves. ResourceProviderImpl implements it over a single Context.
 */
package com.cyletec.core.achitecture.resource;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public interface ResourceProvider {

    int getColor(@ColorRes int colorRes);

    int getDimensionPixelOffset(@DimenRes int dimenRes);

    float getDimensionInPixelSize(@DimenRes int dimenRes);

    Drawable getDrawable(@DrawableRes int drawableRes);

    String getString(@StringRes int stringRes);
    AssetManager getAssetManager();
}
