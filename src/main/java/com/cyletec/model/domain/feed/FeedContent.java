/*
 * Bundles the feed groups and nudge items into one container. The constructor copies each given
 * list into a list owned by this object, and the getters return those owned lists directly.
 */
package com.cyletec.model.domain.feed;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of all current {@link FeedGroup}s and {@link NudgeItem}s.
 */
public class FeedContent {
    private final List<FeedGroup> feedGroups = new ArrayList<>();
    private final List<NudgeItem> nudgeItems = new ArrayList<>();

    /**
     * A null argument leaves the matching list empty instead of failing.
     */
    public FeedContent(final List<FeedGroup> feedGroups, final List<NudgeItem> nudgeItems) {
        if (feedGroups != null) {
            this.feedGroups.addAll(feedGroups);
        }
        if (nudgeItems != null) {
            this.nudgeItems.addAll(nudgeItems);
        }
    }

    public List<FeedGroup> getFeedGroups() {
        return feedGroups;
    }

    public List<NudgeItem> getNudgeItems() {
        return nudgeItems;
    }
}
