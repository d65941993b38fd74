/*
 * Commands a host sends into the map: intent data, padding, accessibility, resume, journey
 * updates, back navigation and picture-in-picture changes, on top of now-state and assistance
 * consumption.
 */
package com.cyletec.map.feature.nowmap

import com.cyletec.core.common.ConsumeNowStateChanged
import com.cyletec.core.common.NowState
import com.cyletec.core.data.model.IntentData
import com.cyletec.map.layer.journey.ConsumeAssistanceDelegate
import com.cyletec.model.domain.journey.VibeJourney

interface NowMapDelegate: ConsumeNowStateChanged, ConsumeAssistanceDelegate {

    fun assignIntentData(intentData: IntentData?)

    /**
     * Calling with only top sets bottom to 5.
     */
    fun setMapPadding(top: Int, bottom: Int = 5)

    val mapViewSize: Pair<Int,Int>

    fun setAccessibilityMode(enableMode: Boolean, isForceEnable: Boolean = false)

    /**
     * Implementers may skip this override; the default ignores the state.
     */
    override fun onNowStateChanged(state: NowState) = Unit

    fun onResumeMap()

    fun onTurnOffIncognitoMode()

    fun onVibeJourneyUpdated(journey: VibeJourney)

    fun handleGoogleAPICount(isDebounced: Boolean)

    fun onGoBack(backReason: BackReason)

    fun onPiPModeChanged(inPipMode: Boolean)
}
