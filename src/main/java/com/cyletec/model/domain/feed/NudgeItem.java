/*
 * Models one nudge from the feed: its id, score, last-update time and type string, plus template
 * names, optional nudge and notification content, and related-journey data. Only the template list
 * is copied at construction. The content objects and the data are stored by reference and may be
 * null.
 */
package com.cyletec.model.domain.feed;

import com.cyletec.model.domain.feed.content.FeedItemNotificationContent;
import com.cyletec.model.domain.feed.content.FeedItemNudgeContent;

import java.util.ArrayList;
import java.util.List;

/**
 * A single nudge item holding optional nudge content and notification content.
 */
public class NudgeItem {
    private final String id;
    private final long lastUpdated;
    private final double score;
    private final String vibeType;
    private final List<String> contentTemplates = new ArrayList<>();
    /**
     * Nudge content and notification content are separate objects, so an item can carry either
     * one, both or neither.
     */
    private FeedItemNudgeContent nudgeContent;
    private FeedItemNotificationContent notificationContent;
    private NudgeData data;

    public NudgeItem(final String id,
                     final double score,
                     final long lastUpdated,
                     final String vibeType,
                     final List<String> contentTemplates,
                     final FeedItemNudgeContent nudgeContent,
                     final FeedItemNotificationContent notificationContent,
                     final NudgeData data) {
        this.id = id;
        this.score = score;
        this.lastUpdated = lastUpdated;
        this.vibeType = vibeType;
        // A null template list leaves the owned list empty. getContentTemplates returns that same
        // list, so changes made through it alter the item.
        if (contentTemplates != null) {
            this.contentTemplates.addAll(contentTemplates);
        }
        this.nudgeContent = nudgeContent;
        this.notificationContent = notificationContent;
        this.data = data;
    }

    public List<String> getContentTemplates() {
        return contentTemplates;
    }

    public NudgeData getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public FeedItemNotificationContent getNotificationContent() {
        return notificationContent;
    }

    public FeedItemNudgeContent getNudgeContent() {
        return nudgeContent;
    }

    public double getScore() {
        return score;
    }

    public String getVibeType() {
        return vibeType;
    }
}
