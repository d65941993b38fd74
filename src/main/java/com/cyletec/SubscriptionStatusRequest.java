/*
 * Gson request body that serializes one SubscriptionStatus under the JSON key
 * "subscriptionStatus".
 */
package com.cyletec;

import com.cyletec.model.domain.profile.SubscriptionStatus;
import com.google.gson.annotations.SerializedName;

public class SubscriptionStatusRequest {
    @SerializedName("subscriptionStatus")
    private final SubscriptionStatus subscriptionStatus;

    public SubscriptionStatusRequest(SubscriptionStatus subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }
}
