/*
 * Places markers for one map layer that sits in a chain of layers above and below it, so that
 * markers from different layers do not cover each other. render() runs only when no upper layer is
 * rendering and no first-load animation is running here or below. It clears this layer's recorded
 * rectangles, calls the subclass's onRender, and then renderNextLayer hands control to the lower
 * layer, so a render cascades downward. Marker bounds are estimated and then checked on one
 * single-thread scheduler before the overlap strategy decides each marker. Accepted bounds go into
 * addedMarkerRect, and the highlighted marker's cache key is kept in step with the strategy.
 */
package com.cyletec.map.layer

import android.graphics.RectF

import com.cyletec.map.extensions.isIntersect
import com.cyletec.map.extensions.isThisRect
import com.cyletec.map.feature.GoogleMapWrapper
import com.cyletec.map.layer.stops.NowPublicStationLayer
import com.cyletec.map.marker.base.BaseMarker
import com.cyletec.map.marker.publicstation.PlatformMarker
import com.cyletec.utils.impls.Optional
import com.google.android.gms.maps.model.Marker

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/// 链式 - 级联更新的 layer
abstract class ChainingMapLayer(mapRender: GoogleMapWrapper) : AbstractMapLayer(mapRender) {

    /**
     * Set when render() is refused during a first-load animation; reRenderIfNeed consumes it once
     * pending markers are done.
     */
    private var needRequestRender = false
    /**
     * True from the start of render() until renderNextLayer; upper and lower layers read it to
     * decide whether they may render.
     */
    private var isLayerRendering = false

    /**
     * The two links form the chain: overlap checks walk upward or downward through them, and
     * render and pending work cascade along them.
     */
    var lowerLayer: ChainingMapLayer? = null
    var upperLayer: ChainingMapLayer? = null

    //当前已高亮的 marker
    var highlightedMarker: BaseMarker? = null

    /**
     * Does nothing when the same marker is passed again; otherwise it clears the previous
     * highlight before applying the new one.
     */
    private fun changeHighlightMarker(highlightedMarker: BaseMarker) {
        if (highlightedMarker != this.highlightedMarker) {
            updateHighlightMarker(this.highlightedMarker, false)
            this.highlightedMarker = highlightedMarker
            updateHighlightMarker(this.highlightedMarker, true)
        }
    }

    /**
     * Must be assigned by the subclass before any marker is added, rendered or clicked, since
     * nearly every method reaches it.
     */
    protected lateinit var overlapCheckingStrategy: OverlapCheckingStrategy
    /// 首次加载遮盖动画
    internal var isFreshAnimation = true
    /**
     * A live view of the strategy's map, looked up by markerCacheKey to reuse a marker already on
     * the map.
     */
    private val addedMarkerMap
        get() = overlapCheckingStrategy.addedMakerMap
    /// 已添加的 Marker 所占的矩形区域
    internal val addedMarkerRect: MutableList<RectF> = mutableListOf()

    /**
     * Holds batch, pending-render and animation-delay subscriptions, so clearing it in
     * addBatchOfMarker also cancels a waiting handover to the lower layer.
     */
    private var renderDisposableBag = CompositeDisposable()
    private var freshAnimationDisposable: Disposable? = null

    /**
     * True if this layer is mid-render with the first-load animation, or if any lower layer is,
     * checked recursively down the chain.
     */
    private fun isFreshAnimationRunning(): Boolean = (isFreshAnimation && isLayerRendering) ||
        (lowerLayer?.isFreshAnimationRunning() ?: false)

    //如果有下层图层，先判断下层是否有重叠，有则直接认定重叠
    //如果下层没有和当前 marker 重叠，再判断当前 marker 的范围是否与本层其他已添加的矩形重叠
    internal fun isLowerOverlapped(markerRect: List<RectF>): Boolean =
        lowerLayer?.isLowerOverlapped(markerRect) ?: false ||
            addedMarkerRect.any { addedRect -> markerRect.any { innerRect -> !addedRect.isThisRect(innerRect) && addedRect.isIntersect(innerRect) } }

    //判断当前 marker 的范围是否本层或者上层有遮挡，PlatformMarker 不参与判断
    internal fun isOverlapped(marker: BaseMarker, markerRect: List<RectF>) =
        if (marker is PlatformMarker) false
        else isOverlapped(markerRect)

    /**
     * Checks every upper layer first, recursively, then this layer. Unlike isLowerOverlapped, it
     * skips no rectangle, so any intersection counts.
     */
    private fun isOverlapped(markerRect: List<RectF>): Boolean =
        upperLayer?.isOverlapped(markerRect) ?: false ||
            addedMarkerRect.any { addedRect -> markerRect.any { innerRect -> addedRect.isIntersect(innerRect) } }

    /**
     * Asks only about layers above this one, never about this layer itself.
     */
    private fun isUpperLayersRendering(): Boolean =
        upperLayer?.isLayerRendering ?: false || (upperLayer?.isUpperLayersRendering() ?: false)

    /**
     * With layers A (top), B and C, a call from C recurses to A. If A's flag is unset, B checks
     * its own flag, and if set, B renders and returns true. C then clears its flag without
     * rendering, so only the topmost flagged layer renders.
     */
    private fun reRenderIfNeed(): Boolean =
        upperLayer?.let {
            val needRender = it.reRenderIfNeed()
            if (needRender) {
                needRequestRender = false
                return true
            } else return@let null
        } ?: if (needRequestRender) {
            needRequestRender = false
            render()
            true
        } else false

    /**
     * First-load animation ends for this layer only if no markers remain pending when its render
     * finishes.
     */
    internal fun renderNextLayer() {
        if (overlapCheckingStrategy.pendingMarkers.isEmpty()) {
            isFreshAnimation = false
        }
        isLayerRendering = false
        lowerLayer?.render()
    }

    /// 更新 marker 显示上高亮状态
    private fun updateHighlightMarker(marker: BaseMarker?, isHighlight: Boolean) {
        marker?.run {
            // The key is read before setHighlight so the strategy can find the entry stored under
            // the previous key.
            val oldMarkerKey = markerCacheKey
            //不判断 isHighlight，总是执行 updateMarkerKey，保证 key 随高亮状态同步更新
            setHighlight(isHighlight, mapWrapper)
            overlapCheckingStrategy.updateMarkerKey(this, oldMarkerKey)
        }
    }

    /**
     * 去除 overlap 后，添加 makers
     */
    fun addBatchOfMarker(markers: List<BaseMarker>, onFinished: (()-> Unit)? = null) {
        // Cancels any batch still in flight, so only the latest call's markers reach
        // removeUnUseMarkers.
        renderDisposableBag.clear()
        overlapCheckingStrategy.pendingMarkers.clear()
        val addedMarkers = mutableListOf<BaseMarker>()
        // A hidden layer processes an empty list, which completes at once and passes an empty list
        // to removeUnUseMarkers.
        val markersToAdd = if (layerVisibility) markers else listOf()
        val scheduler = Schedulers.single()
        val flow =
            Observable.fromIterable(markersToAdd).let {
                if (isFreshAnimation) {
                    // During the first-load animation, concatMap handles markers one at a time in
                    // list order. Emissions for NowPublicStationLayer are each held 1000 ms first.
                    val freshAnimationDelay = if (this is NowPublicStationLayer) 1000L else 0L
                    it.delay(freshAnimationDelay, TimeUnit.MILLISECONDS)
                        .concatMap { marker ->
                            addMarkerWithoutOverlap(marker, scheduler)
                        }
                } else it
                    .flatMap {
                        // flatMap may interleave markers, but every check runs on the same
                        // single-thread scheduler, so strategy and rectangle updates never run
                        // concurrently.
                        addMarkerWithoutOverlap(it, scheduler)
                    }
            }
        val disposable = flow
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { addedMarker ->
                    addedMarker.value?.run(addedMarkers::add)
                },
                { it.printStackTrace() },
                {
                    // Runs on the main thread after every marker is processed, with only the
                    // markers the strategy accepted.
                    overlapCheckingStrategy.removeUnUseMarkers(addedMarkers)
                    onFinished?.invoke()
                }
            )
        renderDisposableBag.add(disposable)
    }

    /**
     * 添加 marker
     */
    private fun addMarkerWithoutOverlap(marker: BaseMarker, scheduler: Scheduler): Observable<Optional<BaseMarker>> {
        // If a marker with the same cache key is already on the map, the existing one is offered
        // to the strategy instead of adding a new one.
        val addedMarker = addedMarkerMap[marker.markerCacheKey]
        return if (addedMarker != null) {
            marker.estimateMarkerBoundsAsync(mapWrapper)
                .flatMap {
                    Single.fromCallable<Optional<BaseMarker>> {
                        val result =
                            overlapCheckingStrategy.useExistMarker(addedMarker, isOverlapped(marker, it))
                        // Bounds are recorded only when the strategy returns a marker, so rejected
                        // markers never block later ones.
                        if (result != null) {
                            addedMarkerRect.addAll(it)
                        }
                        return@fromCallable Optional.ofNullable(result)
                    }
                        .subscribeOn(scheduler)
                }
        } else {
            // Same flow as above, but the strategy is asked to add the new marker, and it is told
            // whether the first-load animation is on.
            marker.estimateMarkerBoundsAsync(mapWrapper)
                .flatMap {
                    Single.fromCallable<Optional<BaseMarker>> {
                        val result = overlapCheckingStrategy.addNewMarker(marker, isOverlapped(marker, it), isFreshAnimation)
                        if (result != null)
                            addedMarkerRect.addAll(it)
                        return@fromCallable Optional.ofNullable(result)
                    }
                        .subscribeOn(scheduler)
                }
        }.onErrorReturn { Optional.ofNullable(null) }.toObservable()
    }

    fun getPoiMarker(marker: Marker): BaseMarker? =
        overlapCheckingStrategy.findMarker(marker)

    protected open fun handleMarkerClicked(marker: BaseMarker): Boolean = false

    /**
     * Returns null when findMarker returns null for the clicked marker. For a non-clickable layer
     * it returns true without highlighting. Otherwise the subclass's handleMarkerClicked gives the
     * result.
     */
    open override fun onMarkerClicked(marker: Marker): Boolean? {
        getPoiMarker(marker)?.run {
            return if (layerClickable) {
                if (this != highlightedMarker) {
                    changeHighlightMarker(this)
                    internalLayerCallback?.onLayerHighlighted(this@ChainingMapLayer)
                }
                handleMarkerClicked(this)
            } else true
        }
        return null
    }

    /**
     * Looks for an already added marker that matches first. Failing that, it highlights the given
     * marker before adding it, so it enters the strategy in its highlighted state.
     */
    protected fun highlightMarker(marker: BaseMarker, matcherBlock: (BaseMarker) -> Boolean) {
        val addedHighlightMarker = overlapCheckingStrategy.addedMakerMap.values.firstOrNull(matcherBlock)
        if (addedHighlightMarker != null) {
            changeHighlightMarker(addedHighlightMarker)
        } else {
            marker.setHighlight(true, mapWrapper)
            // The second argument is true only when the strategy is a SoftOverlapCheckingStrategy.
            val newMarker = overlapCheckingStrategy.addNewMarker(marker, overlapCheckingStrategy is SoftOverlapCheckingStrategy)
            newMarker?.run { changeHighlightMarker(this) }
        }
    }

    override fun onDebounceCameraIdle(cameraState: Int?) {
        super.onDebounceCameraIdle(cameraState)
        // When cameraState equals 1, the pending animation delay is cancelled and the first-load
        // animation is turned off.
        if (cameraState == 1) {
            freshAnimationDisposable?.dispose()
            isFreshAnimation = false
        }
    }

    override fun unHighLight() {
        updateHighlightMarker(highlightedMarker, false)
        highlightedMarker = null
    }

    protected abstract fun onRender(onRendered: () -> Unit)

    fun render() {
        // A call that is blocked only because an upper layer is rendering is not recorded in
        // needRequestRender.
        if (isUpperLayersRendering() || isFreshAnimationRunning()) {
            if (isFreshAnimationRunning())
                needRequestRender = true
            return
        }
        isLayerRendering = true
        addedMarkerRect.clear()
        onRender {
            // With the first-load animation on, the handover to the lower layer waits 300 ms; an
            // error in that delay still hands over.
            if (isFreshAnimation) {
                freshAnimationDisposable =
                    Single.just(true)
                        .delay(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ renderNextLayer() })
                        { renderNextLayer() }
                renderDisposableBag.add(freshAnimationDisposable!!)
            } else {
                renderNextLayer()
            }
        }
    }

    protected fun renderPendingMarkers() {
        // If the layer above still has pending markers, that layer goes first. Its completion then
        // calls back down the chain to this layer.
        if (upperLayer?.overlapCheckingStrategy?.pendingMarkers?.isEmpty() == false) {
            upperLayer?.renderPendingMarkers()
            return
        }
        val scheduler = Schedulers.single()
        val renderedMarkers =
            Observable.fromIterable(overlapCheckingStrategy.pendingMarkers)
                .flatMap {
                    it.estimateMarkerBoundsAsync(mapWrapper)
                        .flatMap { rect ->
                            Single.fromCallable<BaseMarker> {
                                // Pending markers are checked against lower layers, the opposite
                                // direction from addBatchOfMarker.
                                overlapCheckingStrategy.renderPendingMarker(it, isLowerOverlapped(rect), isFreshAnimation)
                                return@fromCallable it
                            }.subscribeOn(scheduler)
                        }.toObservable()
                }.onErrorResumeNext(Observable.empty())

        val disposable =
            renderedMarkers.subscribe({}, {}, {
                // After this layer's pending markers are done, work passes to the lower layer. The
                // bottom layer instead calls reRenderIfNeed to run any render that was deferred.
                this.isFreshAnimation = false
                overlapCheckingStrategy.pendingMarkers.clear()
                lowerLayer?.run {
                    renderPendingMarkers()
                } ?: reRenderIfNeed()
            })
        renderDisposableBag.add(disposable)
    }

    override fun showLayer() {
        super.showLayer()
        // Keeps the strategy's visibility in step with the layer's own show and hide state.
        overlapCheckingStrategy.setVisibility(true)
    }

    override fun hideLayer() {
        super.hideLayer()
        overlapCheckingStrategy.setVisibility(false)
    }
}
