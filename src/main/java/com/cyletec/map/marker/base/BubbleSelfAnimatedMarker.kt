/*
 * Animates a bubble map marker by showing a new frame bitmap on each timer tick. The outer class
 * lazily builds a private controller that holds the frame index and the timer subscription.
 * start() begins the ticks, and remove() stops them before the marker itself is removed. On each
 * tick the controller moves to the next frame and renders that frame's view into a bitmap with
 * IconGenerator, caching it in memory. It then either adds the marker to the map or replaces its
 * icon. Once keepAnimating is false, the next tick stops the controller and resets the frame index
 * to 0.
 */
package com.cyletec.map.marker.base

import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.annotation.ColorRes
import com.cyletec.map.feature.GoogleMapWrapper
import com.cyletec.map.utils.CachingUtils
import com.cyletec.utils.extensions.common.getIntervalSchedulers
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.ui.IconGenerator
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

abstract class BubbleSelfAnimatedMarker(
    private val googleMap: GoogleMapWrapper,
    @ColorRes
    anyBubbleColorRes: Int
) : BubbleMarker(anyBubbleColorRes), MarkerCanBeSelfAnimated {

    override val markerCacheKeyInternal: String get() = ""

    /**
     * The same instance is passed twice: once as the marker to draw and once as the source of
     * frames and timing.
     */
    private val bubbleSelfAnimatedMarkerHelper: SelfAnimatedMarkerController by lazy {
        SelfAnimatedMarkerController(this, this, googleMap)
    }

    override fun remove() {
        // The timer is stopped before removal so that later ticks no longer update this marker.
        bubbleSelfAnimatedMarkerHelper.stop()
        super.remove()
    }

    fun start() {
        bubbleSelfAnimatedMarkerHelper.start()
    }

    private class SelfAnimatedMarkerController(
        private val baseMarker: BaseMarker,
        private val selfAnimatedMarker: MarkerCanBeSelfAnimated,
        private val googleMap: GoogleMapWrapper
    ) {
        private var framePointer: Int = 0
        private var disposable: Disposable? = null

        /**
         * Worked once, on first use: for example, 1000 ms of total time over 8 frames gives one
         * tick every 125 ms.
         */
        private val intervalInMillis by lazy {
            selfAnimatedMarker.totalTimeForAllFrames / selfAnimatedMarker.totalFrames
        }

        private val iconGenerator by lazy { IconGenerator(googleMap.context) }

        // Renders the current frame, reusing a cached bitmap per frame when available
        private fun getMarkerImageBitmap(): Bitmap {
            // The key includes the frame index and the keepAnimating flag, so each frame in each
            // state gets its own cached bitmap.
            val iconCacheKey =
                "${baseMarker.originIconCacheKeyInternal}--$framePointer--${selfAnimatedMarker.keepAnimating}"
            return CachingUtils.getBitmapFromMemCache(iconCacheKey) ?: selfAnimatedMarker.invalidateView(
                baseMarker.requireView(googleMap.context),
                framePointer
            )
                .let { view ->
                    (view.parent as? ViewGroup)?.removeView(view)
                    // The view was detached from any earlier parent first, because a view can have
                    // only one parent. It is then rendered with its background cleared.
                    iconGenerator.setContentView(view)
                    iconGenerator.setBackground(null)
                    (iconGenerator.makeIcon() ?: throw NullPointerException()).also { bitmap ->
                        CachingUtils.saveBitmapToMemCache(iconCacheKey, bitmap)
                    }
                }
        }

        private fun invalidateMarkerInternal() {
            val markerImageBitmap = getMarkerImageBitmap()
            // The first rendered frame adds the marker to the map; later frames only swap the
            // icon.
            if (baseMarker.marker == null) {
                baseMarker.addToMapWithBitmap(googleMap, markerImageBitmap)
            } else {
                baseMarker.marker?.setIcon(BitmapDescriptorFactory.fromBitmap(markerImageBitmap))
            }
        }

        fun start() {
            // Any earlier subscription is disposed so that calling start() again never runs two
            // timers.
            disposable?.dispose()
            disposable = getIntervalSchedulers(period = intervalInMillis, unit = TimeUnit.MILLISECONDS)
                .subscribe({
                    if (!selfAnimatedMarker.keepAnimating) {
                        stop()
                    } else {
                        // The index wraps with modulo: with 4 frames, 3 becomes 0. The first tick
                        // after start therefore shows frame 1.
                        framePointer = (framePointer + 1) % selfAnimatedMarker.totalFrames
                        invalidateMarkerInternal()
                    }
                }, {
                    it.printStackTrace()
                })
        }

        fun stop() {
            // The index is reset so that a later start() counts again from frame 0.
            framePointer = 0
            disposable?.dispose()
        }
    }
}
