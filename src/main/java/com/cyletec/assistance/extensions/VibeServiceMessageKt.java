/*
 * Picks the message with the highest-ranked category from a collection. The receiver is only
 * null-checked and is otherwise unused.
 */
package com.cyletec.assistance.extensions;

import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.model.domain.journey.VibeServiceMessageCategory;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import java.util.Collection;
import java.util.Comparator;

public final class VibeServiceMessageKt {
    public static final VibeServiceMessage firstServiceMessage(VibeServiceMessage vibeServiceMessage, Collection<? extends VibeServiceMessage> collection) {
        Intrinsics.checkParameterIsNotNull(vibeServiceMessage, "$this$firstServiceMessage");
        // A null or empty collection gives null, so any non-null result comes from the collection.
        if (collection == null || collection.isEmpty()) {
            return null;
        }
        // sort by category priority and take the first message
        return CollectionsKt.firstOrNull(CollectionsKt.sortedWith(collection, new Comparator<VibeServiceMessage>() {
            @Override
            public final int compare(VibeServiceMessage first, VibeServiceMessage second) {
                VibeServiceMessageCategory category = first.getCategory();
                Intrinsics.checkExpressionValueIsNotNull(category, "it.category");
                Integer priority = category.getPriorityValue();
                VibeServiceMessageCategory otherCategory = second.getCategory();
                Intrinsics.checkExpressionValueIsNotNull(otherCategory, "it.category");
                return ComparisonsKt.compareValues(priority, Integer.valueOf(otherCategory.getPriorityValue()));
            }
        }));
    }
}
