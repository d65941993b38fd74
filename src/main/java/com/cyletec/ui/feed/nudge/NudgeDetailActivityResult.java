package com.cyletec.ui.feed.nudge;

/**
 * Extras to use as activity result from nudge detail.
 */
public final class NudgeDetailActivityResult {

    /**
     * Result when the nudge detail failed to load.
     */
    public static final int RESULT_FAILED_TO_LOAD = 666;

    /**
     * The class name prefix keeps these keys apart from other extras in the same Intent. For
     * example, didSelectJourney becomes
     * com.cyletec.ui.feed.nudge.NudgeDetailActivityResult.didSelectJourney.
     */
    private static final String PREFIX = NudgeDetailActivityResult.class.getName() + '.';

    /**
     * @see OnNudgeInteractionListener#didSubscribeToCommunity(String)
     */
    public static final String EXTRA_DID_SUBSCRIBE_TO_COMMUNITY = PREFIX + "didSubscribeToCommunity";

    /**
     * @see OnNudgeInteractionListener#didUnsubscribeFromCommunity(String)
     */
    public static final String EXTRA_DID_UNSUBSCRIBE_FROM_COMMUNITY = PREFIX + "didUnsubscribeFromCommunity";

    /**
     * @see OnNudgeInteractionListener#didSelectJourney(String)
     */
    public static final String EXTRA_DID_SELECT_JOURNEY = PREFIX + "didSelectJourney";

    /**
     * @see OnNudgeInteractionListener#didRequestNewJourney()
     */
    public static final String EXTRA_DID_REQUEST_NEW_JOURNEY = PREFIX + "didRequestNewJourney";

    /**
     * @see OnNudgeInteractionListener#onFailedToLoad(String)
     */
    public static final String EXTRA_ERROR_DESCRIPTION = PREFIX + "error";

    /**
     * Holds only constants and is never instantiated.
     */
    private NudgeDetailActivityResult() {
    }
}
