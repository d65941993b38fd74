package com.bumptech.glide.request.target;

/**
 * Stand-in for Glide's CustomTarget (see com.bumptech.glide.Glide): a target whose subclass
 * handles the loaded resource (onResourceReady) and the failure (onLoadFailed) itself.
 */
public abstract class CustomTarget<T> implements Target<T> {
}
