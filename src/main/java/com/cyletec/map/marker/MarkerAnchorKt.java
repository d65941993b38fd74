package com.cyletec.map.marker;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class MarkerAnchorKt {
    private static final List<MarkerAnchor> BUBBLE_ANCHORS = CollectionsKt.listOf(new MarkerAnchor[]{
            MarkerAnchor.TOP_LEFT,
            MarkerAnchor.TOP_RIGHT,
            MarkerAnchor.CENTER_TOP,
            MarkerAnchor.CENTER_BOTTOM,
            MarkerAnchor.CENTER_LEFT,
            MarkerAnchor.CENTER_RIGHT,
            MarkerAnchor.BOTTOM_RIGHT,
            MarkerAnchor.BOTTOM_LEFT
    });

    public static final List<MarkerAnchor> getBUBBLE_ANCHORS() {
        return BUBBLE_ANCHORS;
    }

    // Picks one of the bubble anchors at random
    public static final MarkerAnchor randomAnchor() {
        // Math.random() lies in [0, 1), so with eight entries the product lies in [0, 8) and
        // truncation gives an index from 0 to 7, always valid. CENTER is not in the list, so it is
        // never picked.
        int randomIndex = (int) (Math.random() * BUBBLE_ANCHORS.size());
        return BUBBLE_ANCHORS.get(randomIndex);
    }
}
