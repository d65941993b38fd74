/*
 * Tells whether a card's leg is a private transit leg.
 */
package com.cyletec.sojotravel.extensions.sojo;

import com.cyletec.assistance.models.CardDataItem;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.utils.extensions.vibesdk.VibeLegKt;

import kotlin.jvm.internal.Intrinsics;

public final class CardDateItemKt {
    public static final boolean isPrivateLegCard(CardDataItem cardDataItem) {
        boolean isPrivate = false;
        Intrinsics.checkParameterIsNotNull(cardDataItem, "$this$isPrivateLegCard");
        VibeLeg leg = cardDataItem.getLeg();
        // A card without a leg counts as not private, so the result is false rather than an error.
        if (leg != null && VibeLegKt.isPrivateTransitLeg(leg)) {
            isPrivate = true;
        }
        return isPrivate;
    }
}
