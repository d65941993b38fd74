/*
 * Defines the operations each analytics backend implements, from one-time init with build and key
 * settings to screen, event, property, consent and session calls.
 */
package com.cyletec.analytics.tracker

import android.app.Activity
import android.content.Context

interface Tracker {

    fun init(
            context: Context,
            flavor: String,
            buildType: String,
            analyticKey: String
    )

    fun trackScreen(screen: String)

    /**
     * incrementLevelsValue defaults to 1, matching what Analytics passes when callers omit it.
     */
    fun trackEvent(
            event: String,
            type: String?,
            values: Map<String, Any>?,
            incrementLevelsValue: Int = 1
    )

    fun incrementCustomProperty(property: String, value: Int = 1)

    fun updateVid(vId: String)

    fun sendUserAttributes(values: Map<String, Any>)

    fun setupConsents()

    fun onStartSession(activity: Activity)

    fun onStopSession()
}
