/*
 * Pairs a journey map focus with an optional location and an auto-focus switch; Gson serializes
 * the location through LocationJsonAdapter.
 */
package com.cyletec.assistance.models

import android.location.Location
import com.cyletec.assistance.utils.jsonadapter.LocationJsonAdapter
import com.google.gson.annotations.JsonAdapter

/**
 * Only disableAutoFocus is a var, so it can be changed on an existing instance without copy().
 */
data class JourneyMapFocusState(
    val focus: JourneyMapFocus,
    @field:JsonAdapter(LocationJsonAdapter::class)
    val location: Location? = null,
    var disableAutoFocus: Boolean = false
)
