/*
 * Notifies that a journey intent bookmark was created, tagged with its own type string and built
 * on the shared intent bookmark base class. The nested Factory rebuilds an instance from a
 * received Intent's extras, and the abstract Receiver hands a new Factory to EventInfoReceiver.
 */
package com.cyletec.model.api.notification;

import android.content.Intent;
import android.os.Bundle;

import com.cyletec.EventInfoReceiver;
import com.cyletec.IntentEventInfoFactory;

/**
 * Notification about a newly created VibeJourneyIntentBookmark.
 *
 * @see VibeJourneyIntentBookmarkDeletedNotificationInfo
 * @see VibeJourneyIntentBookmarkUpdatedNotificationInfo
 */
@Deprecated
public class VibeJourneyIntentBookmarkCreatedNotificationInfo extends VibeJourneyIntentBookmarkNotificationInfo {

    private static final String TYPE = "VIBE_JOURNEY_INTENT_BOOKMARK_CREATED";

    private VibeJourneyIntentBookmarkCreatedNotificationInfo(final Bundle payload) {
        super(TYPE, payload);
    }

    /**
     * @param bookmarkId the ID of the created bookmark
     * @param sourceId the ID of the bookmark's source
     */
    public VibeJourneyIntentBookmarkCreatedNotificationInfo(final String bookmarkId, final String sourceId) {
        // A bookmark created through this constructor is never marked invalidated, so the flag is
        // fixed to false.
        super(TYPE, bookmarkId, sourceId, false);
    }

    public static class Factory extends IntentEventInfoFactory<VibeJourneyIntentBookmarkCreatedNotificationInfo> {

        public Factory() {
            super(TYPE);
        }

        @Override
        protected VibeJourneyIntentBookmarkCreatedNotificationInfo fromIntent(final Intent intent) {
            // Intents that hasEventInfo rejects yield null instead of an exception; accepted ones
            // whose extras lack a bookmark ID still make the base constructor throw.
            if (hasEventInfo(intent)) {
                return new VibeJourneyIntentBookmarkCreatedNotificationInfo(intent.getExtras());
            }
            return null;
        }
    }

    public abstract static class Receiver extends EventInfoReceiver<VibeJourneyIntentBookmarkCreatedNotificationInfo> {

        protected Receiver() {
            super(new Factory());
        }
    }
}
