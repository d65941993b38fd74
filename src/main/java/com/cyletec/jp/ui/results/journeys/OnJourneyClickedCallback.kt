package com.cyletec.jp.ui.results.journeys

import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.utils.model.ReplacementVibeJourney

/**
 * A callback interface for journey clicked event.
 */
interface OnJourneyClickedCallback {
    /**
     * Called on a journey clicked event.
     *
     * @param journey The clicked journey
     */
    fun onJourneyItemClicked(journey: ReplacementVibeJourney)

    /**
     * Called on an inter modal journey clicked event.
     *
     * @param journey The inter modal journey
     */
    fun onInterModalJourneyItemClicked(journey: ReplacementVibeJourney)

    /**
     * Called on a private transit journey clicked event.
     *
     * @param privateTransitItem the clicked private transit journey
     * @param isFallback is the click originated from a fallback or not
     */
    fun onPrivateTransitJourneyItemClicked(
        privateTransitItem: PrivateTransitItem,
        isFallback: Boolean = false
    )
}
