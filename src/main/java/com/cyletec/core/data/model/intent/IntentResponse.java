/*
 * Immutable holder for a response made of two journey lists and an optional disruptions
 * notification state. The lists are required, but the notification state may be null and is then
 * returned as null by getDisruptionsAlarm.
 */
package com.cyletec.core.data.model.intent;

import com.cyletec.core.data.model.IntentData;
import com.cyletec.core.data.model.PrivateTransitItem;
import com.cyletec.model.domain.disruptions.DisruptionsNotificationState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class IntentResponse {
    private final DisruptionsNotificationState disruptionsAlarm;
    private final List<PrivateTransitItem> privateJourneyItems;
    private final List<IntentData> publicJourneyItems;

    public IntentResponse(List<IntentData> publicJourneyItems, List<PrivateTransitItem> privateJourneyItems, DisruptionsNotificationState disruptionsNotificationState) {
        Intrinsics.checkNotNullParameter(publicJourneyItems, "publicJourneyItems");
        Intrinsics.checkNotNullParameter(privateJourneyItems, "privateJourneyItems");
        this.publicJourneyItems = publicJourneyItems;
        this.privateJourneyItems = privateJourneyItems;
        // Stored by plain assignment, so the lists are kept by reference and not copied.
        this.disruptionsAlarm = disruptionsNotificationState;
    }

    /**
     * Kotlin default-argument bridge: bit 4 of mask marks the third argument as omitted. With mask
     * 4 the state is null whatever was passed, and with mask 0 the passed state is kept.
     */
    public /* synthetic */ IntentResponse(List publicItems, List privateItems, DisruptionsNotificationState disruptionsNotificationState, int mask, DefaultConstructorMarker marker) {
        this(publicItems, privateItems, (mask & 4) != 0 ? null : disruptionsNotificationState);
    }

    public final DisruptionsNotificationState getDisruptionsAlarm() {
        return this.disruptionsAlarm;
    }

    public final List<PrivateTransitItem> getPrivateJourneyItems() {
        return this.privateJourneyItems;
    }

    public final List<IntentData> getPublicJourneyItems() {
        return this.publicJourneyItems;
    }
}
