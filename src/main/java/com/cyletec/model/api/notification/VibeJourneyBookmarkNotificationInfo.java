/*
 * Holds a bookmark ID and an optional journey ID for bookmark notifications and converts them to
 * and from an Android Bundle. Subclasses build it either from plain IDs or from a received
 * payload. getPayload writes the bookmark ID every time and adds the journey ID only when it is
 * set, so with a non-null bookmark ID the result can be read back by the Bundle constructor.
 */
package com.cyletec.model.api.notification;

import android.os.Bundle;

import com.cyletec.model.api.SdkEventInfo;

/**
 * Abstract base class for the journey bookmark notification information, carrying the bookmark ID
 * and an optional journey ID.
 */
@Deprecated
abstract class VibeJourneyBookmarkNotificationInfo extends SdkEventInfo {

    private static final String KEY_JOURNEY_ID = "journeyId";
    private static final String KEY_BOOKMARK_ID = "bookmarkId";

    private final String journeyId;
    private final String bookmarkId;

    VibeJourneyBookmarkNotificationInfo(final String type, final Bundle payload) {
        super(type);

        // A null payload, or one without a bookmark ID, falls through to the exception; the
        // journey ID may be absent and then stays null.
        if (payload != null) {
            String bookmarkId = payload.getString(KEY_BOOKMARK_ID, null);
            if (bookmarkId != null) {
                this.bookmarkId = bookmarkId;
                this.journeyId = payload.getString(KEY_JOURNEY_ID, null);
                return;
            }
        }
        throw new IllegalArgumentException("Payload missing mandatory field(s)");
    }

    VibeJourneyBookmarkNotificationInfo(final String type, final String bookmarkId, final String journeyId) {
        super(type);
        this.bookmarkId = bookmarkId;
        this.journeyId = journeyId;
    }

    public String getBookmarkId() {
        return bookmarkId;
    }

    public String getJourneyId() {
        return journeyId;
    }

    @Override
    protected Bundle getPayload() {
        Bundle payload = new Bundle();
        payload.putString(KEY_BOOKMARK_ID, bookmarkId);
        if (journeyId != null) {
            payload.putString(KEY_JOURNEY_ID, journeyId);
        }
        return payload;
    }
}
