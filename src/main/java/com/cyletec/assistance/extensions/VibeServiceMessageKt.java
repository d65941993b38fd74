package com.cyletec.assistance.extensions;

import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.model.domain.journey.VibeServiceMessageCategory;

import i.a0.d.Intrinsics;
import i.v.l_2;
import i.w.a_2;

import java.util.Collection;
import java.util.Comparator;

public final class VibeServiceMessageKt {
    /**
     * The receiver is not used to pick the result; only the collection decides it. A null or empty
     * collection yields null.
     */
    public static final VibeServiceMessage firstServiceMessage(VibeServiceMessage vibeServiceMessage, Collection<? extends VibeServiceMessage> collection) {
        Intrinsics.b(vibeServiceMessage, "$this$firstServiceMessage");
        if (collection == null || collection.isEmpty()) {
            return null;
        }
        // sort by category priority and take the first message
        return (VibeServiceMessage) l_2.e(l_2.a((Iterable) collection, (Comparator) new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                VibeServiceMessageCategory category = ((VibeServiceMessage) first).getCategory();
                Intrinsics.a((Object) category, "it.category");
                Integer num = category.getPriorityValue();
                VibeServiceMessageCategory otherCategory = ((VibeServiceMessage) second).getCategory();
                Intrinsics.a((Object) otherCategory, "it.category");
                return a_2.a(num, Integer.valueOf(otherCategory.getPriorityValue()));
            }
        }));
    }
}
