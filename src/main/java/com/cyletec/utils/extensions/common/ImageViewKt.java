package com.cyletec.utils.extensions.common;

import android.widget.ImageView;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Includes common methods.
 */
public final class ImageViewKt {

    /**
     * Loads the image located in the position URL.
     *
     * @param $receiver An Image View instance.
     * @param url An URL of the image to be set.
     */
    @GeneratedJacocoIgnore
    public static void setImageRemoteUrl(ImageView $receiver, String url) {
        // The request follows the lifecycle of this context. Loading into the same view again
        // replaces any earlier request for it.
        final RequestManager requestManager = Glide.with($receiver.getContext());
        requestManager.load(url).into($receiver);
    }
}
