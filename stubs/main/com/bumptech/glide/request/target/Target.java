package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

/**
 * Stand-in for Glide's Target (see com.bumptech.glide.Glide): receives the loaded resource.
 */
public interface Target<R> {

    void onResourceReady(R resource, Transition<? super R> transition);

    void onLoadFailed(Drawable errorDrawable);

    /** The request was cleared before or after it finished; the target lets go of its resource. */
    void onLoadCleared(Drawable placeholder);
}
