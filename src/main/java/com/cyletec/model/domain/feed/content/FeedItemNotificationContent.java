/*
 * Holds the texts and timing for a notification built from a feed item, and decides whether it can
 * still be scheduled. The display time is compared with System.currentTimeMillis, so it is in
 * epoch milliseconds. showImmediate is a deprecated alias of isImmediate.
 */
package com.cyletec.model.domain.feed.content;

import com.google.gson.annotations.SerializedName;

/**
 * The notification content part of the {@link ContentTemplate}. It holds the content necessary for
 * the presentation of a notification.
 */
public class FeedItemNotificationContent {
    @SerializedName("titleText")
    private final String titleText;
    @SerializedName("subtitleText")
    private final String subtitleText;
    @SerializedName("bodyText")
    private final String bodyText;
    /**
     * Also accepts the JSON key displayDate in place of displayTimestamp.
     */
    @SerializedName(alternate = {"displayDate"}, value = "displayTimestamp")
    private final long displayTimestamp;
    @SerializedName("showImmediate")
    private final boolean immediate;

    /**
     * No-argument constructor used by Gson. Keys absent from the JSON leave the body text
     * "unknown", the timestamp 0 and immediate false.
     */
    private FeedItemNotificationContent() {
        this(null, null, "unknown", 0, false);
    }

    public FeedItemNotificationContent(final String titleText,
                                       final String subtitleText,
                                       final String bodyText,
                                       final long displayTimestamp,
                                       final boolean immediate) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.displayTimestamp = displayTimestamp;
        this.immediate = immediate;
    }

    /**
     * Returns true only for a set timestamp that is still in the future. A value of 0 means unset
     * and returns false, and a timestamp one second in the past also returns false.
     */
    public boolean canSchedule() {
        if (displayTimestamp == 0) {
            return false;
        }
        return displayTimestamp > System.currentTimeMillis();
    }

    public String getBodyText() {
        return bodyText;
    }

    public long getDisplayTimestamp() {
        return displayTimestamp;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isImmediate() {
        return immediate;
    }

    @Deprecated
    public boolean showImmediate() {
        return isImmediate();
    }
}
