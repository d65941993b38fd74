/*
 * Record of a feed nudge: id, score, timestamp, title, priority, constraint, nudge and
 * notification content, plus included and excluded tag lists. The constructor copies the given tag
 * lists into its own lists, so later changes to the caller's lists do not reach it. Of the two
 * lists, only the excluded tags are exposed read-only.
 */
package com.cyletec;

import com.cyletec.model.domain.feed.content.FeedItemNotificationContent;
import com.cyletec.model.domain.feed.content.FeedItemNudgeContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NudgeItemEntity {

    private final String id;

    private final long timestamp;

    private final String title;

    private final double score;

    private final int priority;

    private final NudgeConstraints condition;

    /**
     * Created empty for each instance; a null constructor argument leaves the matching list empty.
     */
    private final List<String> tags = new ArrayList<>();
    private final List<String> excludedTags = new ArrayList<>();

    /**
     * Returns the internal list itself, so callers can add or remove tags, unlike with
     * getExcludedTags.
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * Read-only view that still reflects the stored tags; any attempt to modify it throws
     * UnsupportedOperationException.
     */
    public List<String> getExcludedTags() {
        return Collections.unmodifiableList(excludedTags);
    }

    private final FeedItemNudgeContent nudgeContent;

    private final FeedItemNotificationContent notificationContent;

    public NudgeItemEntity(String id,
                     double score,
                     long timestamp,
                     String title,
                     NudgeConstraints condition,
                     List<String> tags,
                     FeedItemNudgeContent nudgeContent,
                     FeedItemNotificationContent notificationContent,
                     List<String> omitTags,
                     int priority) {
        this.id = id;
        this.score = score;
        this.timestamp = timestamp;
        this.title = title;
        this.condition = condition;
        if (tags != null) this.tags.addAll(tags);
        this.nudgeContent = nudgeContent;
        this.notificationContent = notificationContent;
        this.priority = priority;
        // omitTags is stored as excludedTags; elements are copied in order, with duplicates kept.
        if (omitTags != null) this.excludedTags.addAll(omitTags);
    }

    public NudgeConstraints getCondition() {
        return condition;
    }

    public String getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public long getTimestamp() {
        return timestamp;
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

    public String getTitle() {
        return title;
    }


}
