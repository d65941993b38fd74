/*
 * Holds a journey's start, end and optional via point, and whether a suggestion chose it.
 */
package com.cyletec.jp.data.model

import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi

data class JourneyResults(
    val startPoi: RequestPoi,
    val endPoi: RequestPoi,
    val viaPoi: RequestPoi?,
    val isChosenBySuggestion: Boolean = false
)
