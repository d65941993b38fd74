package com.cyletec.model.domain.profile;

import com.google.gson.annotations.SerializedName;

/**
 * Model to represent a mobility community.
 */
public class Community {

    @SerializedName("communityId")
    private final String communityId;

    /**
     * activeFrom and activeTo are boxed, so either may be null when absent.
     */
    @SerializedName("activeFrom")
    private final Long activeFrom;

    @SerializedName("activeTo")
    private final Long activeTo;

    @SerializedName("name")
    private final String name;

    @SerializedName("description")
    private final String description;

    @SerializedName("terms")
    private final String terms;

    /**
     * No SerializedName on the enum, so the JSON must hold the exact constant name to match.
     */
    @SerializedName("subscriptionStatus")
    private final SubscriptionStatus subscriptionStatus;

    /**
     * Constructs community object.
     *
     * @param communityId        identifier
     * @param activeFrom         community start date
     * @param activeTo           community end date
     * @param name               community name
     * @param description        community description
     * @param terms              community terms
     * @param subscriptionStatus status whether user is subscribed to the community
     */
    public Community(String communityId, Long activeFrom, Long activeTo, String name, String description,
                     String terms, SubscriptionStatus subscriptionStatus) {
        // No argument is checked; any may be null.
        this.communityId = communityId;
        this.activeFrom = activeFrom;
        this.activeTo = activeTo;
        this.name = name;
        this.description = description;
        this.terms = terms;
        this.subscriptionStatus = subscriptionStatus;
    }

    public Long getActiveFrom() {
        return activeFrom;
    }

    public Long getActiveTo() {
        return activeTo;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public String getTerms() {
        return terms;
    }
}
