package com.cyletec.model.domain.profile;

/**
 * Enum to represent the subscription status.
 */
public enum SubscriptionStatus {
    /**
     * No SerializedName, so the JSON must use these exact upper-case names.
     */
    UNKNOWN,
    SUBSCRIBED,
    NOT_SUBSCRIBED
}
