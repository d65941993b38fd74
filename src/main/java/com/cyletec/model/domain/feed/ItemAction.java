/*
 * Describes an action attached to a feed item, read from JSON through the Gson key names on its
 * fields. It holds a title, whether it is the default action, an event name with an optional data
 * key and payload, and an optional link. Every field is final, so an instance does not change
 * after it is built.
 */
package com.cyletec.model.domain.feed;

import android.net.Uri;

import com.cyletec.UriJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * Represents an action item that can be attached to any {@link FeedItem}.
 */
public class ItemAction {
    @SerializedName("title")
    private final String title;
    @SerializedName("isDefault")
    private final boolean defaultAction;
    @SerializedName("event")
    private final String event;
    @SerializedName("dataKey")
    private final String dataKey;
    @SerializedName("eventData")
    private final String eventData;
    /**
     * The url value is converted between its JSON string and a Uri by UriJsonAdapter.
     */
    @SerializedName("url")
    @JsonAdapter(UriJsonAdapter.class)
    private final Uri uri;

    /**
     * No-argument constructor used by Gson. Keys missing from the JSON keep these placeholders;
     * for example, a missing title stays "Unknown title" and a missing isDefault stays false.
     */
    private ItemAction() {
        this("Unknown title", false, "Unknown event", null, null, null);
    }

    public ItemAction(String title, boolean defaultAction, String event, String dataKey, String eventData, Uri uri) {
        this.title = title;
        this.defaultAction = defaultAction;
        this.event = event;
        this.dataKey = dataKey;
        this.eventData = eventData;
        this.uri = uri;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getEvent() {
        return event;
    }

    public String getEventData() {
        return eventData;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isDefault() {
        return defaultAction;
    }
}
