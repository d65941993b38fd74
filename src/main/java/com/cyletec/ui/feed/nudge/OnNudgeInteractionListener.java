package com.cyletec.ui.feed.nudge;

/**
 * Notified when the user interacts with a nudge detail.
 * Result extras for these events are defined in {@link NudgeDetailActivityResult}.
 */
public interface OnNudgeInteractionListener {

    /**
     * Callback for when the nudge failed to load.
     *
     * @param errorDescription The error description.
     */
    void onFailedToLoad(String errorDescription);

    /**
     * Callback for when the user requests a new journey.
     */
    void didRequestNewJourney();

    /**
     * Callback for when the user selects a journey.
     *
     * @param placeId The ID of the selected place.
     */
    void didSelectJourney(String placeId);

    /**
     * Callback for when the user subscribes to a nudge's community.
     *
     * @param placeId The ID of the nudge's place.
     */
    void didSubscribeToCommunity(String placeId);

    /**
     * Callback for when the user unsubscribes from a nudge's community.
     *
     * @param placeId the ID of the nudge's place.
     */
    void didUnsubscribeFromCommunity(String placeId);

    /**
     * Callback for when the nudge is dismissed.
     */
    void onDismiss();
}
