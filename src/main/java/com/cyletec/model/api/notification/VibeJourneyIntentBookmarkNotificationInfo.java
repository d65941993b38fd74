/*
 * Holds the bookmark ID, optional source ID and invalidated flag shared by the created, updated
 * and deleted journey intent bookmark notifications, and maps them to and from a Bundle under
 * three fixed keys. The Bundle constructor parses payloads taken from received Intents, while the
 * ID constructor serves the public subclass constructors before getPayload serializes the fields.
 */
package com.cyletec.model.api.notification;

import android.os.Bundle;

import com.cyletec.model.api.SdkEventInfo;

/**
 * Abstract base class for the VibeJourneyIntentBookmark notification information, carrying the
 * bookmark ID, an optional source ID and the invalidated flag.
 */
@Deprecated
abstract class VibeJourneyIntentBookmarkNotificationInfo extends SdkEventInfo {

    private static final String KEY_BOOKMARK_ID = "bookmarkId";
    private static final String KEY_SOURCE_ID = "sourceId";
    private static final String KEY_INVALIDATED = "invalidated";

    private final String bookmarkId;
    private final String sourceId;
    private final boolean invalidated;

    VibeJourneyIntentBookmarkNotificationInfo(final String type, final Bundle payload) {
        super(type);
        // Only the bookmark ID is mandatory: a missing source ID stays null and a missing
        // invalidated entry reads as false; a null payload or an absent bookmark ID throws.
        if (payload != null) {
            String bookmarkId = payload.getString(KEY_BOOKMARK_ID, null);
            String sourceId = payload.getString(KEY_SOURCE_ID, null);
            if (bookmarkId != null) {
                this.bookmarkId = bookmarkId;
                this.sourceId = sourceId;
                this.invalidated = payload.getBoolean(KEY_INVALIDATED, false);
                return;
            }
        }
        throw new IllegalArgumentException("Payload missing mandatory field(s)");
    }

    VibeJourneyIntentBookmarkNotificationInfo(
            final String type, final String bookmarkId, final String sourceId, final boolean invalidated) {
        super(type);
        this.bookmarkId = bookmarkId;
        this.sourceId = sourceId;
        this.invalidated = invalidated;
    }

    public String getBookmarkId() {
        return bookmarkId;
    }

    @Override
    protected Bundle getPayload() {
        Bundle payload = new Bundle();
        payload.putString(KEY_BOOKMARK_ID, bookmarkId);
        // sourceId is put even when null, and Bundle.getString then returns null for it, matching
        // what the parsing constructor accepts.
        payload.putString(KEY_SOURCE_ID, sourceId);
        payload.putBoolean(KEY_INVALIDATED, invalidated);
        return payload;
    }

    public String getSourceId() {
        return sourceId;
    }

    public boolean isInvalidated() {
        return invalidated;
    }
}
