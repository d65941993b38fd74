/*
 * Animates a drop pin by redrawing its bitmap icon frame by frame. playAnimation first steps a
 * progress bar through 101 frames, each rendered by inflateMarkerView from progressStep. It then
 * starts an endless pulse whose animator updates scaleStep and alphaStep and renders a new icon on
 * each update. All frame subscriptions live in the shared disposable container, and
 * resetPulseAnimation stops the pulse and restores the step fields.
 */
package com.cyletec.map.marker

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import com.cyletec.map.R
import com.cyletec.map.marker.base.BaseMarker
import com.cyletec.utils.extensions.common.applyObservableSchedulers
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.setLayoutSize
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.extensions.common.withDecimalNumber
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

internal class DropPinMarker(private val location: LatLng) : BaseMarker() {

    /**
     * Ends at 101 after playAnimation; once past PROGRESS_RANGE.last, the progress bar and its
     * image are hidden for the pulse phase.
     */
    private var progressStep = 0

    private var scaleStep = 0

    private var alphaStep = 1f

    private var pulseAnimator: ValueAnimator? = null

    /**
     * Holds only the latest pulse frame, so each update can drop the previous one from the
     * container instead of adding one entry per frame.
     */
    private var pulseFrameDisposable: Disposable? = null

    override val markerCacheKeyInternal: String
        get() = originIconCacheKey

    /**
     * Every step value is in the key, so each frame gets its own key.
     */
    override val originIconCacheKey: String
        get() = "drop-pin-${location.latitude}-${location.longitude}-$progressStep-$scaleStep-$alphaStep"

    override val position: LatLng
        get() = location

    override val zIndex: Float
        get() = MarkerLayerZIndex.DROP_PIN.value

    override val anchorU: Float
        get() = 0.5f

    override val anchorV: Float
        get() = 0.5f

    @SuppressLint("InflateParams")
    override fun inflateMarkerView(context: Context): View {
        val layoutInflater = LayoutInflater.from(context)

        return layoutInflater.inflate(R.layout.layout_drop_pin_marker, null)
            .apply {
                measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                findViewById<ProgressBar>(R.id.pb_drop_pin).apply {
                    progress = progressStep
                    visibility = (progressStep <= PROGRESS_RANGE.last).toVisibility()
                }
                findViewById<ImageView>(R.id.iv_progress_drop_in).apply {
                    visibility = (progressStep <= PROGRESS_RANGE.last).toVisibility()
                }
                // A scaleStep of 0 means no pulse, so the pulse image keeps its layout size and
                // alpha.
                if (scaleStep != 0) {
                    findViewById<ImageView>(R.id.iv_pulse_drop_in).apply {
                        setLayoutSize(scaleStep, scaleStep)
                        alpha = alphaStep
                    }
                }
            }
    }

    fun playAnimation(context: Context, onAnimationEnd: () -> Unit) {
        resetPulseAnimation()
        progressStep = 0
        // Disposes frames still pending from an earlier run.
        disposable.clear()
        // concatMap renders frames in order, each after the previous one plus a 10 ms delay, so
        // the 101 values take just over a second. On error the trace is printed and doOnComplete
        // never runs, so no pulse starts.
        disposable.add(Observable.fromIterable(PROGRESS_RANGE)
            .concatMap {
                progressStep++
                generateMarkerIconTask(context).toObservable().delay(10L, TimeUnit.MILLISECONDS)
            }
            .compose(applyObservableSchedulers())
            .doOnComplete {
                playPulseAnimation(context)
                onAnimationEnd.invoke()
            }
            .subscribe({
                // Frames are dropped while the marker is not on the map.
                marker?.setIcon(BitmapDescriptorFactory.fromBitmap(it))
            }, {
                it.printStackTrace()
            }))
    }

    private fun playPulseAnimation(context: Context) {
        // Each 1500 ms cycle grows scaleStep from 1 to 200 and then restarts.
        pulseAnimator = ValueAnimator.ofInt(
            1,
            200
        ).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = PULSE_ANIMATION_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }

        pulseAnimator?.addUpdateListener {
            scaleStep = it.animatedValue as Int
            // At fraction 0.25, alpha is 1 - 0.25 = 0.75 before withDecimalNumber(2).
            alphaStep = (1 - it.animatedFraction).withDecimalNumber(2)
            // delete removes the older frame without disposing it, so it may still set an icon.
            pulseFrameDisposable?.let { previous -> disposable.delete(previous) }
            pulseFrameDisposable = generateMarkerIconTask(context)
                .compose(applySingleSchedulers())
                .subscribe(
                    {
                        marker?.setIcon(BitmapDescriptorFactory.fromBitmap(it))
                    },
                    {
                        it.printStackTrace()
                    }).also { frame -> disposable.add(frame) }
        }
    }

    fun resetPulseAnimation() {
        pulseAnimator?.apply {
            // Listeners are removed before cancel, so no update renders another frame after the
            // reset.
            removeAllUpdateListeners()
            removeAllListeners()
            cancel()
        }
        scaleStep = 0
        alphaStep = 1f
    }

    companion object {
        private const val PROGRESS_ANIMATION_DURATION = 1000L
        private const val PULSE_ANIMATION_DURATION = 1500L
        private val PROGRESS_RANGE = 0..100
    }
}
