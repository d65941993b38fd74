/*
 * Groups the optional content parts of a feed item: basic text and image, nudge, styling, transit
 * guidance and notification. Each part maps to the JSON key named in its SerializedName annotation
 * and is stored and returned as is. Any part can be null when its key is absent from the JSON or
 * null was passed.
 */
package com.cyletec.model.domain.feed.content;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the content parts of a {@link com.cyletec.model.domain.feed.FeedItem}.
 */
public class ContentTemplate {
    @SerializedName("basic")
    private final FeedItemBasicContent basic;
    @SerializedName("nudge")
    private final FeedItemNudgeContent nudge;
    @SerializedName("styling")
    private final FeedItemStylingContent styling;
    /**
     * Transit guidance is a pair of title and value texts; see
     * CoreNavigationTransitGuidanceContent.
     */
    @SerializedName("transitGuidance")
    private final CoreNavigationTransitGuidanceContent transitGuidance;
    /**
     * The same notification type is also held directly by NudgeItem, outside any template.
     */
    @SerializedName("notification")
    private final FeedItemNotificationContent notification;

    public ContentTemplate(FeedItemBasicContent basic,
                           FeedItemNudgeContent nudge,
                           FeedItemStylingContent styling,
                           CoreNavigationTransitGuidanceContent transitGuidance,
                           FeedItemNotificationContent notification) {
        this.basic = basic;
        this.nudge = nudge;
        this.styling = styling;
        this.transitGuidance = transitGuidance;
        this.notification = notification;
    }

    public FeedItemBasicContent getBasic() {
        return basic;
    }

    public FeedItemNotificationContent getNotification() {
        return notification;
    }

    public FeedItemNudgeContent getNudge() {
        return nudge;
    }

    public FeedItemStylingContent getStyling() {
        return styling;
    }

    public CoreNavigationTransitGuidanceContent getTransitGuidance() {
        return transitGuidance;
    }
}
