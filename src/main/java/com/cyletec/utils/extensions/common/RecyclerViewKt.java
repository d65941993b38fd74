package com.cyletec.utils.extensions.common;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

/**
 * Includes extension methods related to {@link RecyclerView} class.
 */
public final class RecyclerViewKt {

    /**
     * Makes a scrolling on the horizontal way.
     *
     * @param $receiver An instance of Recycler View.
     * @param dxValue A value in pixels of the scrollable value.
     */
    @GeneratedJacocoIgnore
    public static void scrollDxBy( RecyclerView $receiver, int dxValue) {
        // Posting defers the scroll to a later message on the view's thread, after work already
        // queued such as a pending layout. A positive dxValue scrolls the content to the right,
        // and there is no vertical movement.
        $receiver.post(new Runnable() {
            @Override
            public final void run() {
                $receiver.scrollBy(dxValue, 0);
            }
        });
    }
}
