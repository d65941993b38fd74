/*
 * Holds a scored group of feed items with an optional journey, and picks which item is in focus
 * right now. Items are copied into an unmodifiable list at construction. getFocusedItemId scans
 * that list from the end for the last item whose focus start has already passed.
 */
package com.cyletec.model.domain.feed;

import com.cyletec.model.domain.journey.VibeJourney;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class FeedGroup {
    private final String id;
    private final long lastUpdated;
    private final double score;
    private final List<FeedItem> items;
    private final VibeJourney journeyContent;

    public FeedGroup(String id,
                     double score,
                     long lastUpdated,
                     List<FeedItem> items,
                     VibeJourney journeyContent) {
        this.id = id;
        this.score = score;
        this.lastUpdated = lastUpdated;
        // A null list becomes an empty list. Otherwise a copy is wrapped, so neither the caller's
        // list nor users of getItems can change the group's items.
        this.items = items != null ? Collections.unmodifiableList(new ArrayList<>(items)) : Collections.emptyList();
        this.journeyContent = journeyContent;
    }

    public String getFocusedItemId() {
        final long now = System.currentTimeMillis();

        // Walks backwards, so the last item in list order with a positive focus start at or before
        // now wins. For example, with starts 0, 100 and 200 and now at 150, the item starting at
        // 100 is returned.
        for (final ListIterator<FeedItem> iterator = items.listIterator(items.size()); iterator.hasPrevious(); ) {
            final FeedItem feedItem = iterator.previous();

            if (feedItem.getFocusStartTimestamp() > 0 && feedItem.getFocusStartTimestamp() <= now) {
                return feedItem.getId();
            }
        }
        // With no focused item it falls back to the first item. For a group with no items, get(0)
        // throws IndexOutOfBoundsException.
        return getItems().get(0).getId();
    }

    public String getId() {
        return id;
    }

    public List<FeedItem> getItems() {
        return items;
    }

    public VibeJourney getJourneyContent() {
        return journeyContent;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public double getScore() {
        return score;
    }
}
