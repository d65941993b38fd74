/*
 * True for any non-null subscription status other than NOT_SUBSCRIBED; a null status yields false.
 */
package com.cyletec.utils.extensions.vibesdk;

import com.cyletec.model.domain.profile.SubscriptionStatus;

public final class SubscriptionStatusKt {
    public static final boolean isAbleToSubscribe(SubscriptionStatus $this$isAbleToSubscribe) {
        return $this$isAbleToSubscribe != SubscriptionStatus.NOT_SUBSCRIBED && $this$isAbleToSubscribe != null;
    }
}
