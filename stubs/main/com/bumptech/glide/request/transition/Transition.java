package com.bumptech.glide.request.transition;

/**
 * Stand-in for Glide's Transition (see com.bumptech.glide.Glide): the stand-in runs no transition
 * animations and always passes null.
 */
public interface Transition<R> {
}
