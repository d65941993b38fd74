/*
 * Defines an abstract Google Maps marker whose icon is drawn from an Android view that each
 * subclass inflates. Subclasses supply the position, the cache keys and the view. The base class
 * turns the view into a bitmap with IconGenerator and keeps the unscaled icon and each scaled copy
 * in a shared in-memory bitmap cache. It then adds or updates the map marker on the main thread,
 * and plays scale changes (animated adds, highlight toggles) as a series of icons set one after
 * another. All async work goes into one CompositeDisposable, which remove() clears.
 */
package com.cyletec.map.marker.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.Size
import android.view.View
import android.view.ViewGroup
import com.cyletec.map.feature.GoogleMapWrapper
import com.cyletec.map.utils.CachingUtils
import com.cyletec.utils.extensions.common.applyObservableSchedulers
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.bringToBehindOf
import com.cyletec.utils.extensions.common.bringToFrontOf
import com.cyletec.utils.extensions.common.scaleBy
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.IconGenerator
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.sign

abstract class BaseMarker {

    var marker: Marker? = null
        /**
         * Assigning a new marker first removes the old one from the map, so a second addToMap
         * replaces the marker instead of leaving a duplicate behind.
         */
        private set(value) {
            field?.remove()
            field = value
        }

    var isHighLight: Boolean = false
        protected set

    var isOverlapped: Boolean = false

    protected abstract val position: LatLng
    protected open val anchorU: Float = 0.5f
    protected open val anchorV: Float = 1f

    /**
     * Holds the result of the last estimateMarkerBoundsAsync call, in degrees (left/right are
     * longitudes, top/bottom are latitudes), and stays empty until that Single has run.
     */
    var bounds: List<RectF> = emptyList()

    // Caching the marker views depending on the cache key
    private val viewCache = mutableMapOf<String, View>()

    val disposable = CompositeDisposable()

    var tag: Any? = null

    protected abstract val markerCacheKeyInternal: String
    val markerCacheKey: String
        get() = "%s_scale_%.2f".format(markerCacheKeyInternal, scaleFactor)
    protected abstract val originIconCacheKey: String
    /**
     * Anchor markers get the anchor appended, so icons and cached views for different anchors
     * never share an entry; viewCache is keyed on this value too.
     */
    val originIconCacheKeyInternal: String
        get() = when (this) {
            is SupportAnchorMarker -> originIconCacheKey.plus("_anchor_$markerAnchor")
            else -> originIconCacheKey
        }

    open val scaleFactor: Float
        get() = 1.0f
    open val zIndex: Float
        get() = 1f

    val isAdded: Boolean get() = marker != null

    /**
     * Reads the live marker position once the marker is added, otherwise the declared position;
     * setting it before the marker exists has no effect.
     */
    var dynamicPosition: LatLng
        get() {
            return marker?.position ?: position
        }
        set(value) {
            marker?.position = value
        }

    protected abstract fun inflateMarkerView(context: Context): View

    open fun addToMap(
        map: GoogleMapWrapper,
        withAnimate: Boolean = false,
        onMarkerAdded: () -> Unit = {}
    ) {
        // With animation, the first icon is built at scale 0.1 and playAnimate grows it to
        // scaleFactor; onMarkerAdded runs after the last frame, or at once without animation, and
        // never if icon generation fails.
        disposable.add(generateMarkerIconTask(
            context = map.context,
            scaleFactor = if (withAnimate) 0.1f else scaleFactor
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmap ->
                marker = map.addMarker(MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .anchor(anchorU, anchorV)
                    .zIndex(zIndex))
                if (withAnimate) {
                    playAnimate(
                        marker = marker!!,
                        context = map.context,
                        onAnimationEnd = onMarkerAdded
                    )
                } else {
                    onMarkerAdded.invoke()
                }
            }, { throwable ->
                Timber.e("Can't add marker cause by ${throwable.message}")
            }))
    }

    fun bringToBehindOf(currentZoom: Float) {
        marker?.bringToBehindOf(currentZoom)
    }

    fun bringToFrontOf(currentZoom: Float) {
        marker?.bringToFrontOf(currentZoom)
    }

    /**
     * Runs synchronously and skips the caches and scaling; the given bitmap is used as is.
     */
    fun addToMapWithBitmap(
        map: GoogleMapWrapper,
        bitmap: Bitmap
    ) {
        marker = map.addMarker(MarkerOptions()
            .position(position)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            .anchor(anchorU, anchorV)
            .zIndex(zIndex))
    }

    /**
     * Takes the icon size in pixels from the cached original icon, or by measuring the view, then
     * converts it to degrees with the map's per-pixel spans. Example: width 40, anchorU 0.5,
     * diffLngPerPixel 0.001 gives left = lng - 0.02 and right = lng + 0.02; with anchorV 1, bottom
     * equals the latitude and top lies a full icon height above it.
     */
    open fun estimateMarkerBoundsAsync(googleMap: GoogleMapWrapper): Single<List<RectF>> {
        val iconRectSingle = CachingUtils.getBitmapFromMemCache(originIconCacheKeyInternal)?.let {
            Single.just(Size((it.width * scaleFactor).toInt(), (it.height * scaleFactor).toInt()))
        } ?: Single.fromCallable {
            val view = requireView(context = googleMap.context)
            // UNSPECIFIED lets the view report its natural wrap size; the callable runs on the
            // main thread because of the subscribeOn below.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            Size((view.measuredWidth * scaleFactor).toInt(), (view.measuredHeight * scaleFactor).toInt())
        }
        return iconRectSingle
            .subscribeOn(AndroidSchedulers.mainThread())
            .map { iconRect ->
                bounds = listOf(
                    RectF(
                        (dynamicPosition.longitude - iconRect.width * anchorU * googleMap.diffLngPerPixel)
                            .toFloat(),
                        (dynamicPosition.latitude + iconRect.height * anchorV * googleMap.diffLatPerPixel)
                            .toFloat(),
                        (dynamicPosition.longitude + iconRect.width * (1 - anchorU) * googleMap.diffLngPerPixel)
                            .toFloat(),
                        (dynamicPosition.latitude - iconRect.height * (1 - anchorV) * googleMap.diffLatPerPixel)
                            .toFloat()
                    )
                )
                bounds
            }
    }

    /**
     * For a key "pin" and scale 0.1 this yields "pin_scale_0.10", so scales that agree to two
     * decimals share one cache entry.
     */
    protected fun getScaledIconCacheKey(scaleFactor: Float = this.scaleFactor): String =
        originIconCacheKeyInternal.plus("_scale_%.2f".format(scaleFactor))

    open fun isThisMarker(marker: com.google.android.gms.maps.model.Marker): Boolean =
        this.marker == marker

    /**
     * Returns false when the marker is not on the map.
     */
    open fun isVisible(): Boolean = marker?.isVisible ?: false

    open fun remove() {
        // Clearing first cancels pending icon builds and animations, so they cannot set an icon on
        // a marker that has already been removed.
        disposable.clear()
        marker?.remove()
        marker = null
    }

    open fun setHighlight(isHighLight: Boolean, mapWrapper: GoogleMapWrapper) {
        // The old scale is read before the flag flips, so an overridden scaleFactor that depends
        // on isHighLight animates from its previous value to its new one.
        val oldScale = scaleFactor
        this.isHighLight = isHighLight
        marker?.let {
            playAnimate(
                marker = it,
                context = mapWrapper.context,
                startScaleFactor = oldScale
            )
            it.zIndex = zIndex
        }
    }

    open fun setVisible(isVisible: Boolean) {
        marker?.isVisible = isVisible
    }

    /**
     * Renders the view into a bitmap; the null background means only the view's own pixels are
     * drawn.
     */
    private fun makeIconFromView(context: Context): Single<Bitmap> {
        return Single.fromCallable {
            IconGenerator(context).run {
                val markerView = requireView(context = context)
                (markerView.parent as? ViewGroup)?.removeView(markerView)
                // The cached view is detached from any earlier parent first, because
                // setContentView adds it to IconGenerator's own container and a view can have only
                // one parent.
                setContentView(markerView)
                setBackground(null)
                makeIcon()
            }
        }
    }

    /**
     * Always re-renders from the view, skipping the cache lookups; scaleIconBitmap then overwrites
     * the cached original and scaled entries, so later generateMarkerIconTask calls see the new
     * icon.
     */
    protected fun invalidateMarkerView(context: Context) {
        val iconSingle = makeIconFromView(context = context)
            .scaleIconBitmap(scaleFactor)
        disposable.add(
            iconSingle.compose(applySingleSchedulers())
                .subscribe({ bitmap ->
                    marker?.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                }, { throwable ->
                    throwable.printStackTrace()
                }))
    }

    fun updateMarkerIcon(context: Context) {
        disposable.add(generateMarkerIconTask(context = context)
            .map {
                BitmapDescriptorFactory.fromBitmap(it)
            }
            .compose(applySingleSchedulers())
            .subscribe({
                marker?.setIcon(it)
                // Anchor markers may change their anchor along with the icon, so the anchor is
                // reapplied after the new icon is set.
                if (this is SupportAnchorMarker) {
                    marker?.setAnchor(anchorU, anchorV)
                }
            }, { throwable ->
                Timber.e("Can't update marker icon cause by ${throwable.message}")
            }))
    }

    protected fun generateMarkerIconTask(
        context: Context,
        scaleFactor: Float = this.scaleFactor
    ): Single<Bitmap> =
        CachingUtils.getBitmapFromMemCache(getScaledIconCacheKey(scaleFactor))?.let {
            Single.just(it)
        } ?: (CachingUtils.getBitmapFromMemCache(originIconCacheKeyInternal)?.let {
            Single.just(it)
        } ?: makeIconFromView(context = context))
            .scaleIconBitmap(scaleFactor)

    private fun Single<Bitmap>.scaleIconBitmap(scaleFactor: Float): Single<Bitmap> =
        subscribeOn(AndroidSchedulers.mainThread())
        .doOnError { it.printStackTrace() }
        .flatMap { originIcon ->
            Single.fromCallable {
                CachingUtils.saveBitmapToMemCache(
                    originIconCacheKeyInternal,
                    originIcon
                )
                // A scale of exactly 1.0 returns the original icon and stores no scaled copy.
                if (scaleFactor == 1.0f) {
                    originIcon
                } else {
                    originIcon.scaleBy(scaleFactor)
                        .let {
                            CachingUtils.saveBitmapToMemCache(
                                getScaledIconCacheKey(scaleFactor),
                                it
                            )
                            it
                        }
                }
            }.subscribeOn(Schedulers.io())
        }


    private fun playAnimate(
        marker: Marker,
        context: Context,
        startScaleFactor: Float = 0.1f,
        endScaleFactor: Float = this.scaleFactor,
        onAnimationEnd: () -> Unit = {}
    ) {
        val list = mutableListOf(startScaleFactor)
        // Example: start 0.1 and end 1.0 give a step of 0.09; 0.09 / 0.05 truncates to 1, so
        // stepResolved = 0.05 + 0.05 = 0.10. If start equals end, the sign is 0, the loop never
        // runs and the list is just [start, end].
        val step = (endScaleFactor - startScaleFactor) / 10
        // Snap the step to a multiple of 0.05 that is larger than the raw step
        val stepResolved =
            step.sign * (0.05f +
                    (abs(step) / 0.05f)
                        .toInt() * 0.05f)

        // Adds frames while the next one stays short of the end; with the example above the list
        // becomes about 0.1, 0.2 … 0.9, and the end value is appended afterwards.
        while ((stepResolved > 0 && list.last() + stepResolved < endScaleFactor) ||
            (stepResolved < 0 && list.last() + stepResolved > endScaleFactor)
        ) {
            list += list.last() + stepResolved
        }
        list += endScaleFactor

        // concatMap keeps the frames in order. Each frame waits ANIMATION_DURATION / list.size ms
        // (30 ms for 10 frames), so the whole sequence takes about ANIMATION_DURATION plus the
        // time to build the icons. onAnimationEnd runs only on completion, not on error.
        disposable.add(
            Observable.fromIterable(list)
                .concatMap { scale ->
                    generateMarkerIconTask(context, scaleFactor = scale)
                        .toObservable()
                        .delay(ANIMATION_DURATION / list.size, TimeUnit.MILLISECONDS)
                }
                .compose(applyObservableSchedulers())
                .doOnComplete { onAnimationEnd() }
                .subscribe({
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(it))
                }, {
                    it.printStackTrace()
                }))
    }

    fun requireView(context: Context): View {
        // Keeps one view per origin key, inflated on first use and reused afterwards, so changes
        // to a subclass's view persist across icon rebuilds.
        return viewCache.getOrPut(originIconCacheKeyInternal) { inflateMarkerView(context) }
    }

    companion object {
        /**
         * Total length in milliseconds, split evenly across the frames of playAnimate.
         */
        const val ANIMATION_DURATION = 300L
    }
}
