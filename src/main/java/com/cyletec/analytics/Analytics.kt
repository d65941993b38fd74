/*
 * Acts as a single process-wide analytics facade that forwards screens, events, properties,
 * consents and session calls to a combined tracker, or, for the next call only, to one tracker
 * chosen with withTracker. While tracking is off, calls are dropped, except that the last visitor
 * id and a consent request are held and replayed on enabling. init must come before enabling,
 * because the combined tracker is built from the settings init stores.
 */
package com.cyletec.analytics

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.cyletec.analytics.models.TrackType
import com.cyletec.analytics.tracker.CombineTracker
import com.cyletec.analytics.tracker.Tracker

object Analytics {

    object Const {

        /**
         * Monitor shared by setTrackingEnabled, getTracker and cleanUp, so building the combined
         * tracker does not interleave with reading or resetting the one-time choice.
         */
        val LOCK_OBJECT = Any()
    }

    enum class ETracker {
        AT,
        VIBE
    }

    private val trackerProvider = TrackerProvider.INSTANCE

    private var context: Context? = null
    private var flavor: String? = null
    private var buildType: String? = null
    private var analyticKey: String? = null

    /**
     * Visitor id received while tracking was off; a later updateVid overwrites it, so only the
     * last one is replayed.
     */
    private var pendingVId: String? = null

    /**
     * Guards against building the combined tracker twice; turning tracking off and on again reuses
     * the existing one.
     */
    @VisibleForTesting
    var initialized: Boolean = false

    private var trackingEnabled: Boolean = false

    private var pendingSetupConsents = false

    /**
     * Screens and events queued by addToUntracked and addToUntrackedEvent, replayed in insertion
     * order by trackAllUntrackedScreen.
     */
    private val pendingTrackedScreen = arrayListOf<TrackType>()

    private lateinit var combineTracker: CombineTracker

    private var onetimeTracker: ETracker? = null

    private fun cleanUp() {
        synchronized(Const.LOCK_OBJECT) {
            onetimeTracker = null
        }
    }

    private fun getTracker(): Tracker? {
        synchronized(Const.LOCK_OBJECT) {
            // A chosen tracker takes precedence for this call only, since trackingRoutineBlock
            // clears it afterwards.
            return if (onetimeTracker != null) {
                trackerProvider.provideTrackersBy(onetimeTracker!!)
            } else {
                combineTracker
            }
        }
    }

    /**
     * Returns this for chaining, e.g. Analytics.withTracker(ETracker.AT).trackScreen("home") sends
     * that screen to one tracker only.
     */
    fun withTracker(tracker: ETracker): Analytics {
        onetimeTracker = tracker
        return this
    }

    /**
     * When tracking is disabled, neither the block nor the reset of the one-time choice runs.
     */
    private fun trackingRoutineBlock(block: () -> Unit) {
        if (trackingEnabled) {
            block()
            cleanUp()
        }
    }

    fun init(
            app: Context,
            flavor: String,
            buildType: String,
            analyticKey: String,
            trackingEnabled: Boolean
    ) {
        this.context = app
        this.flavor = flavor
        this.buildType = buildType
        this.analyticKey = analyticKey
        this.setTrackingEnabled(trackingEnabled)
    }

    fun setTrackingEnabled(trackingEnabled: Boolean) {
        synchronized(Const.LOCK_OBJECT) {
            this.trackingEnabled = trackingEnabled
            if (this.trackingEnabled) {
                if (!initialized) {
                    // The !! reads below throw if init has not stored the configuration yet.
                    combineTracker = CombineTracker(*trackerProvider.getTrackers())
                    combineTracker.init(
                        context = context!!,
                        flavor = flavor!!,
                        buildType = buildType!!,
                        analyticKey = analyticKey!!
                    )
                    initialized = true
                }
                // updateVid now sees trackingEnabled true and forwards the held id.
                pendingVId?.let {
                    updateVid(it)
                    pendingVId = null
                }
                if (pendingSetupConsents) {
                    setUpConsents()
                }
            }
        }
    }

    fun trackScreen(screenName: String) {
        trackingRoutineBlock {
            // Only screen tracking catches and logs tracker exceptions; the other calls here let
            // them propagate.
            try {
                getTracker()?.trackScreen(screenName)
            } catch (ex: Exception) {
                timber.log.Timber.e(ex)
            }
        }
    }

    fun trackEvent(
            eventName: String,
            type: String? = null,
            values: Map<String, Any>? = null,
            incrementLevelsValue: Int = 1
    ) {
        trackingRoutineBlock {
            getTracker()?.trackEvent(eventName, type, values, incrementLevelsValue)
        }
    }

    fun incrementCustomProperty(
            key: String,
            value: Int = 1
    ) {
        trackingRoutineBlock {
            getTracker()?.incrementCustomProperty(key, value)
        }
    }

    fun sendUserAttributes(properties: Map<String, Any>) {
        trackingRoutineBlock {
            getTracker()?.sendUserAttributes(properties)
        }
    }

    /**
     * With tracking off the request is only remembered for the next setTrackingEnabled(true); the
     * flag clears only after the tracker call returns.
     */
    fun setUpConsents() {
        if (trackingEnabled) {
            trackingRoutineBlock {
                getTracker()?.setupConsents()
                pendingSetupConsents = false
            }
        } else {
            pendingSetupConsents = true
        }
    }

    /**
     * With tracking off the id is stored instead: updateVid("a") then updateVid("b") before
     * enabling sends only "b".
     */
    fun updateVid(vid: String) {
        if (trackingEnabled) {
            trackingRoutineBlock {
                getTracker()?.updateVid(vid)
            }
        } else {
            pendingVId = vid
        }
    }

    fun onStopSession() {
        trackingRoutineBlock {
            getTracker()?.onStopSession()
        }
    }

    fun onStartSession(activity: Activity) {
        trackingRoutineBlock {
            getTracker()?.onStartSession(activity)
        }
    }

    /**
     * Queues only while tracking is enabled; with tracking off the name is dropped.
     */
    fun addToUntracked(screenName: String) {
        if (trackingEnabled) {
            pendingTrackedScreen.add(TrackType.View(screenName))
            cleanUp()
        }
    }

    fun addToUntrackedEvent(eventName: String) {
        if (trackingEnabled) {
            pendingTrackedScreen.add(TrackType.Event(eventName))
            cleanUp()
        }
    }

    /**
     * Each replayed call resets the one-time choice, so a tracker picked with withTracker
     * beforehand applies only to the first item; events replay with default arguments.
     */
    fun trackAllUntrackedScreen() {
        if (trackingEnabled) {
            pendingTrackedScreen.forEach {
                when (it) {
                    is TrackType.View -> trackScreen(it.screenName)
                    is TrackType.Event -> trackEvent(it.eventName)
                }
            }
            pendingTrackedScreen.clear()
            cleanUp()
        }
    }
}
