/*
 * Lists nudge kinds: UNKNOWN, campaigns, and journey-leg disruption, cancellation, information,
 * planned work and delay.
 */
package com.cyletec.model.domain.feed.content;

/**
 * Represents the {@link FeedItemNudgeContent} type.
 */
public enum NudgeType {
    UNKNOWN,
    JOURNEY_LEG_DISRUPTION,
    JOURNEY_LEG_CANCELLATION,
    JOURNEY_LEG_INFORMATION,
    JOURNEY_LEG_PLANNED_WORK,
    CAMPAIGN,
    JOURNEY_LEG_DELAY
}
