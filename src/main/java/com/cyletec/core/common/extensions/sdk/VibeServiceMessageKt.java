/*
 * Chooses the disruption icon for a departure detail from the categories of its service messages,
 * and tells whether a live-ticker message is invalidated for the current flavor. Disruption,
 * live-ticker and delay categories, checked through helper predicates, take priority and map to
 * the flavor's delay icon. Otherwise an information or planned-work message maps to the info icon,
 * and anything else gives no icon.
 */
package com.cyletec.core.common.extensions.sdk;

import com.cyletec.core.R;
import com.cyletec.core.common.extensions.MOTIconKt;
import com.cyletec.core.data.config.BuildConfigKt;
import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.model.domain.journey.VibeServiceMessageCategory;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * [VibeServiceMessage]
 */
public final class VibeServiceMessageKt {
    public static final boolean getInvalidatedLiveTickerByFlavor(@org.jetbrains.annotations.NotNull()
    com.cyletec.model.domain.journey.VibeServiceMessage message) {
        // True only for live-ticker messages, and only when BuildConfigKt.isSmrtFlavor() returns
        // true.
        return message.getCategory() == VibeServiceMessageCategory.LIVETICKER
                && BuildConfigKt.isSmrtFlavor();
    }

    @org.jetbrains.annotations.Nullable()
    public static final java.lang.Integer getDisruptionIconDepartureDetail(@org.jetbrains.annotations.NotNull()
    java.util.List<? extends com.cyletec.model.domain.journey.VibeServiceMessage> messages) {
        VibeServiceMessageCategory[] categories = new VibeServiceMessageCategory[2];
        categories[0] = VibeServiceMessageCategory.INFORMATION;
        categories[1] = VibeServiceMessageCategory.PLANNED_WORK;
        List<VibeServiceMessageCategory> infoCategories = CollectionsKt.listOf(categories);
        if (com.cyletec.utils.extensions.vibesdk.VibeServiceMessageKt.getHasAnyDisruptionCategory(messages)
                || com.cyletec.utils.extensions.vibesdk.VibeServiceMessageKt.getHasAnyLiveTickerCategory(messages)
                || com.cyletec.utils.extensions.vibesdk.VibeServiceMessageKt.getHasAnyDelayCategory(messages)) {
            return MOTIconKt.getDelayServiceIconByFlavour();
        }
        boolean hasInfoMessage = false;
        // Stops at the first INFORMATION or PLANNED_WORK message; an empty list, or one holding
        // only other categories, ends with a null result.
        for (VibeServiceMessage message : messages) {
            if (infoCategories.contains(message.getCategory())) {
                hasInfoMessage = true;
                break;
            }
        }
        if (!hasInfoMessage) {
            return null;
        }
        return R.drawable.icon_disruption_info;
    }
}
